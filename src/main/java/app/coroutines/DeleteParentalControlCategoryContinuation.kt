/*
 * Deletes parental-control categories for a playlist id, which may be null, on the IO dispatcher,
 * suspending until done and showing nothing to the user.
 */
package app.coroutines

import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.withContext

internal class DeleteParentalControlCategoryContinuation(
    private val viewModel: StreamCatViewModel,
    private val playlistId: String?
) {
    suspend operator fun invoke() {
        withContext(viewModel.importRepository.dispatcher.io) {
            viewModel.importRepository.deleteParentalControlCategory(playlistId)
        }
    }
}
