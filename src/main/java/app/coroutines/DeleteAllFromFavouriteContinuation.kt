package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.withContext
import repository.ImportRepository

internal class DeleteAllFromFavouriteContinuation(
    private val viewModel: StreamCatViewModel,
    private val userId: String?,
    private val streamType: String?
) {

    /**
     * Deletes every favourite for this user and stream type on IO; success shows only when the
     * repository reports a deletion.
     */
    suspend operator fun invoke() {
        val isDelete =
            withContext((viewModel.importRepository as ImportRepository).dispatcher.io) {
                (viewModel.importRepository as ImportRepository).deleteAllFromFavourite(userId, streamType)
            }
        if (isDelete) {
            viewModel.message.showSuccess(R.string.delete_successfully)
        }
    }
}
