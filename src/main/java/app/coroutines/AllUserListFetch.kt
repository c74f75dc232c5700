/*
 * Loads every user from the repository on its IO dispatcher and publishes the list in allUsers.
 */
package app.coroutines

import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import kotlinx.coroutines.withContext

suspend fun AllUserListFetch(viewModel: MultiUserViewModel) {
    val repository = viewModel.repository
    viewModel.allUsers.value = withContext(repository.dispatchers.io) {
        repository.getAllUsers()
    }
}
