/*
 * Deletes a profile and its stored data through the repository, switching to its IO dispatcher for
 * the call.
 */
package app.coroutines

import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import kotlinx.coroutines.withContext

suspend fun DeleteUserDataTask(viewModel: MultiUserViewModel, profileId: String) {
    val repository = viewModel.repository
    withContext(repository.dispatchers.io) {
        repository.deleteUserAndData(profileId)
    }
}
