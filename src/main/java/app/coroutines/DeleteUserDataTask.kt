package app.coroutines

import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import kotlinx.coroutines.withContext
import repository.ProfileRepository

suspend fun DeleteUserDataTask(viewModel: MultiUserViewModel, profileId: String) {
    val user = viewModel.repository as ProfileRepository
    // Deletion runs on the repository's io dispatcher, off the caller's thread.
    withContext(user.dispatchers.io) {
        user.deleteUserAndData(profileId)
    }
}
