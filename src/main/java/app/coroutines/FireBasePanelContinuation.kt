/*
 * Fetches the panel response and, on success with a non-empty dns string, replaces the view
 * model's dns list with that string split into a list. A refresh ends loading and reports the
 * outcome to the user. A normal load goes on through loadNext after either a success or an error.
 * Responses that are neither Success nor Error change nothing.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.viewmodels.LogViewModel
import repository.LogRepository
import result.Resource
import utils.AppUtils

internal class FireBasePanelContinuation(
    private val viewModel: LogViewModel,
    private val isRefresh: Boolean,
    private val isFirstLoad: Boolean
) {

    suspend operator fun invoke() {
        val response = (viewModel.profileStore as LogRepository).fetchFirePanel()
        when (response) {
            is Resource.Success -> {

                val data = response.data
                if (isRefresh) viewModel.isLoading.value = false
                // A missing dns value is handled like an empty one.
                val dns = data.dns?.stringValue?.value ?: ""
                // On a refresh, an empty dns value stops loading but shows no message and keeps
                // the old list.
                if (dns.isNotEmpty()) {
                    viewModel.dnsList = AppUtils.splitToList(dns)
                    if (isRefresh) {
                        viewModel.message.showSuccess(R.string.refresh_dns_successfully)
                    } else {
                        viewModel.loadNext(isFirstLoad)
                    }
                } else if (!isRefresh) {
                    viewModel.loadNext(isFirstLoad)
                }
            }

            else -> {}
        }

        // Errors are handled here because the when above ignores them; a refresh reports the
        // failure, while a normal load continues anyway.
        if (response is Resource.Error) {
            if (isRefresh) {
                viewModel.isLoading.value = false
                viewModel.message.showError(R.string.refresh_dns_failed)
            } else {
                viewModel.loadNext(isFirstLoad)
            }
        }
    }
}
