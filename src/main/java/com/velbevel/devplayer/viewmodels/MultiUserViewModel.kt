/*
 * State for the profile screen: the stored profiles, a loading flag and a remember-user flag, held
 * as LiveData. It also holds the profile repository and toast maker that the login task receives
 * along with this view model.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import app.coroutines.BaseViewModel
import com.velbevel.devplayer.models.MultiUserDBModel
import repository.ProfileRepository
import toast.ToastMaker

class MultiUserViewModel(val repository: ProfileRepository, val toast: ToastMaker) : BaseViewModel() {
    val allUsers = MutableLiveData<ArrayList<MultiUserDBModel>>()
    val loading = MutableLiveData<Boolean>()
    val rememberUserLive = MutableLiveData<Boolean>()
}
