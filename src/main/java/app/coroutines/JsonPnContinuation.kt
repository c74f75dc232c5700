/*
 * Fetches a json response and, on success, continues to loadNext. On an Error it stops loading and
 * shows a generic error. Other response kinds do nothing.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.viewmodels.LogViewModel
import repository.LogRepository
import result.Resource
import utils.AppUtils

internal class JsonPnContinuation(private val viewModel: LogViewModel, private val showMessages: Boolean) {

    suspend operator fun invoke() {
        val response = (viewModel.profileStore as LogRepository).fetchJsonPn()
        when (response) {
            is Resource.Success -> {
                val data = response.data
                // An absent or empty dns keeps the previous list but still goes on to loadNext.
                if (!data.dns.isNullOrEmpty()) {
                    viewModel.dnsList = AppUtils.splitToList(data.dns!!)
                }
                viewModel.loadNext(showMessages)
            }

            else -> {}
        }

        if (response is Resource.Error) {
            viewModel.isLoading.value = false
            viewModel.message.showError(R.string.something_went_wrong)
        }
    }
}
