/*
 * Logs one user in through the repository and, on success, accepts the result only when user_info
 * reports auth 1 and an Active status, ignoring case. An accepted login either persists the
 * remembered user on the IO dispatcher or sets the userLogin preference flag, depending on
 * isLoginUser. Every other outcome ends in a toast.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import kotlinx.coroutines.withContext
import preferences.AppPreferences
import result.Resource

suspend fun SingleLoginTask(
    viewModel: MultiUserViewModel,
    model: MultiUserDBModel,
    isLoginUser: Boolean
) {
    viewModel.loading.value = true
    val repository = viewModel.repository
    when (val result = repository.singleLogin(model, isLoginUser)) {
        is Resource.Success -> {
            viewModel.loading.value = false
            val userInfo = result.data.user_info
            // A null user_info fails this check and falls through to the credentials error toast.
            if (userInfo?.auth == 1) {
                if (userInfo.status.equals("Active", ignoreCase = true)) {
                    // rememberUserLive is set only for accepted logins, before the persisting
                    // step.
                    viewModel.rememberUserLive.value = isLoginUser
                    if (isLoginUser) {
                        withContext(repository.dispatchers.io) {
                            repository.updateRememberedUser(model)
                        }
                    } else {
                        AppPreferences.editor?.apply {
                            putBoolean("userLogin", true)
                            apply()
                        }
                    }
                } else {
                    viewModel.toast.showToast(R.string.account_expire)
                }
            } else {
                viewModel.toast.showToast(R.string.validation_un_pw_error)
            }
        }

        is Resource.Error -> {
            viewModel.loading.value = false
            viewModel.toast.showToast(R.string.error_server_internal)
        }
    }
}
