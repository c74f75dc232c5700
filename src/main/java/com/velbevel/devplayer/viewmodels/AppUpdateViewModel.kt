/*
 * Declares a BaseViewModel whose constructor takes a main repository, a profile repository and a
 * toast maker without keeping any of them as properties.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import app.coroutines.BaseViewModel
import repository.MainRepository
import repository.ProfileRepository
import toast.ToastMaker

class AppUpdateViewModel(
    repository: MainRepository,
    profileRepo: ProfileRepository,
    toast: ToastMaker,
) : BaseViewModel() {

    // Live data created but never kept
    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }
}
