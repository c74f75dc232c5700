/*
 * Exposes the given profile repository as activeProfile, typed as ProfileStore, which
 * ProfileRepository must be assignable to.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.ViewModel
import repository.ProfileRepository
import store.ProfileStore

class EditProfileViewModel(

    repository: ProfileRepository,
    ): ViewModel() {
   val activeProfile: ProfileStore = repository
}
