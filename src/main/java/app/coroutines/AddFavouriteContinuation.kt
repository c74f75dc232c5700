/*
 * Adds a stream to favourites off the calling thread, then reports success; a null stream does
 * nothing and shows no message.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.withContext

internal class AddFavouriteContinuation(
    private val stream: StreamDataModel?,
    private val catViewModel: StreamCatViewModel
) {
    suspend operator fun invoke() {
        if (stream != null) {
            withContext(catViewModel.importRepository.dispatcher.io) {
                catViewModel.importRepository.addFavourite(stream)
            }
            // Runs only after the IO block has finished, back on the caller's context.
            catViewModel.message.showSuccess(R.string.add_to_fav)
        }
    }
}
