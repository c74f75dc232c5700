package app.coroutines

import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import kotlinx.coroutines.withContext
import repository.ProfileRepository

suspend fun AllUserListFetch(viewModel: MultiUserViewModel) {
    val user = viewModel.repository as ProfileRepository
    // The query runs on io, and the result is assigned on the caller's context.
    viewModel.allUsers.value = withContext(user.dispatchers.io) {
        user.getAllUsers()
    }
}
