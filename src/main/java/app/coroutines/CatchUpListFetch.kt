/*
 * Fetches catch-up EPG listings for one stream from the server URL stored in shared preferences,
 * toggling loading around the call and publishing either the listings or null.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.viewmodels.CatchUpViewModel
import preferences.AppPreferences
import result.Resource

suspend fun CatchUpListFetch(viewModel: CatchUpViewModel, streamId: String) {
    viewModel.loading.value = true
    // Missing preferences or a missing key both yield an empty URL.
    val url = AppPreferences.sharedPreferences?.getString("url", "") ?: ""

    when (val result = viewModel.repository.fetchCatchUpList(streamId, url)) {
        is Resource.Success -> {
            val items = result.data
            viewModel.loading.value = false
            viewModel.epgListings.value = items
        }

        is Resource.Error -> {
            viewModel.toast.showToast(R.string.error_server_internal)
            viewModel.epgListings.value = null
            viewModel.loading.value = false
        }
    }
}
