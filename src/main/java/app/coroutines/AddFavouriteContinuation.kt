package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.withContext
import repository.ImportRepository

internal class AddFavouriteContinuation(
    private val stream: StreamDataModel?,
    private val catViewModel: StreamCatViewModel
) {
    suspend operator fun invoke() {
        // A null stream does nothing and shows no message.
        if (stream != null) {
            withContext((catViewModel.importRepository as ImportRepository).dispatcher.io) {
                (catViewModel.importRepository as ImportRepository).addFavourite(stream)
            }
            // The success message follows only a completed write.
            catViewModel.message.showSuccess(R.string.add_to_fav)
        }
    }
}
