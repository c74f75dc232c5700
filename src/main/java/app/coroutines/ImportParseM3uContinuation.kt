/*
 * Parses the M3U playlist at a url on the IO dispatcher while feeding parser progress into the
 * view model's message. Any parsed entries are then saved in a second IO step. Loading is switched
 * off whether the result was empty or saved.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.viewmodels.ImportViewModel
import kotlinx.coroutines.withContext
import listeners.TypeListener

internal class ImportParseM3uContinuation(private val viewModel: ImportViewModel, private val url: String) {

    suspend operator fun invoke() {
        val list = withContext(viewModel.mainRepository.dispatcher.io) {
            viewModel.mainRepository.parseM3u(url, ParseM3uCallback(viewModel))
        }
        // Null or empty parse output skips saving and leaves the last progress message in place.
        if (list.isNullOrEmpty()) {
            viewModel.isLoading.value = false
        } else {
            viewModel.apply {
                message.value =
                    resourceProvider.getString(R.string.saving_file)
                withContext(viewModel.importRepository.dispatcher.io) {
                    viewModel.importRepository.saveM3u(list)
                }
                isLoading.value = false
            }
        }
    }

    // Forwards progress messages from the parser to the view model
    private class ParseM3uCallback(private val viewModel: ImportViewModel) : TypeListener {
        override fun onType(type: String) {
            // postValue lets this update come from the IO thread running parseM3u.
            viewModel.message.postValue(type)
        }
    }
}
