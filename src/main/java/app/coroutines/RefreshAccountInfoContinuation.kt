/*
 * Refreshes the stored user's account and updates the view model's active, expiry and loading
 * state from the answer. The user id comes from shared preferences and defaults to "-1". The user
 * row is read on the IO dispatcher. A success with auth 1 and an Active status marks the account
 * active. Any other success sets expiry to -1.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.viewmodels.LogViewModel
import kotlinx.coroutines.withContext
import preferences.AppPreferences
import repository.LogRepository
import result.Resource

internal class RefreshAccountInfoContinuation(
    private val viewModel: LogViewModel, private val notify: Boolean
) {
    suspend operator fun invoke() {
        val rawUserId: String = AppPreferences.sharedPreferences?.getString("userId", "-1") ?: "-1"
        val userDb = withContext((viewModel.profileStore as LogRepository).dispatcher.io) {
            (viewModel.profileStore as LogRepository).loadUser(rawUserId)
        } ?: return
        viewModel.isLoading.value = true
        when (val result = (viewModel.profileStore as LogRepository).refreshAccount(userDb)) {
            is Resource.Error -> {
                // An Error marks the account inactive even if it was active before.
                viewModel.isActive.value = false
                viewModel.isLoading.value = false
                if (notify) {
                    viewModel.message.showError(R.string.error_server_internal)
                }
            }

            is Resource.Success -> {
                val userInfo = result.data.user_info
                if (userInfo != null && userInfo.auth == 1) {
                    // The comparison ignores case, so "active" or "ACTIVE" also pass.
                    if (userInfo.status.equals("Active", true)) {
                        viewModel.isActive.value = true
                        // Expiry becomes 365 only when no expDate is given; with a date, expiry
                        // keeps its previous value here.
                        if (userInfo.expDate.isNullOrEmpty()) {
                            viewModel.expiry.value = 365
                        }
                        if (notify) {
                            viewModel.message.showSuccess(R.string.Refreshed)
                        }
                    } else {
                        // This error is shown even when notify is false, and isActive is left
                        // unchanged here and in the auth failure branch.
                        viewModel.expiry.value = -1
                        viewModel.message.showError(R.string.account_expire_message)
                    }
                } else {
                    if (notify) {
                        viewModel.message.showError(R.string.validation_un_pw_error)
                    }
                    viewModel.expiry.value = -1
                }
                viewModel.isLoading.value = false
            }
        }
    }
}
