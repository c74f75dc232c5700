/*
 * Exposes a main repository and toast maker, with a Boolean loading live data and a live data for
 * an ArrayList of EpgListing, both starting without a value.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import app.coroutines.BaseViewModel
import com.velbevel.devplayer.models.EpgListing
import repository.MainRepository
import toast.ToastMaker
import java.util.ArrayList

class CatchUpViewModel(
    val repository: MainRepository,
    val toast: ToastMaker
) : BaseViewModel() {

    val loading = MutableLiveData<Boolean>()
    val epgListings = MutableLiveData<ArrayList<EpgListing>>()

}
