/*
 * Writes an edited profile model through the active profile repository, running updateUserProfile
 * on that repository's IO dispatcher.
 */
package app.coroutines

import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.EditProfileViewModel
import kotlinx.coroutines.withContext
import repository.ProfileRepository

suspend fun UpdateUserProfileTask(viewModel: EditProfileViewModel, model: MultiUserDBModel) {
    // Casts viewModel.activeProfile; any other type throws ClassCastException here.
    val user = viewModel.activeProfile as ProfileRepository
    withContext(user.dispatchers.io) {
        user.updateUserProfile(model)
    }
}
