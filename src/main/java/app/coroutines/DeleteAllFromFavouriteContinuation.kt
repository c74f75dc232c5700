/*
 * Clears favourites for a user and stream type on the IO dispatcher; both keys may be null and go
 * to the repository unchanged.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.withContext

internal class DeleteAllFromFavouriteContinuation(
    private val viewModel: StreamCatViewModel,
    private val userId: String?,
    private val streamType: String?
) {

    suspend operator fun invoke() {
        val isDelete =
            withContext(viewModel.importRepository.dispatcher.io) {
                viewModel.importRepository.deleteAllFromFavourite(userId, streamType)
            }
        // A false result shows no message at all, not even an error.
        if (isDelete) {
            viewModel.message.showSuccess(R.string.delete_successfully)
        }
    }
}
