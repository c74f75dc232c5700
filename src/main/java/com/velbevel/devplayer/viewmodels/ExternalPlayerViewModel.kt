/*
 * Keeps an external player repository and toast maker and offers three live data holders, for a
 * loading flag, installed apps and ExternalPlayerModelClass lists, each starting with no value.
 */
package com.velbevel.devplayer.viewmodels

import android.content.pm.ApplicationInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velbevel.devplayer.models.ExternalPlayerModelClass
import repository.ExternalPlayerRepository
import toast.ToastMaker
import java.util.ArrayList

class ExternalPlayerViewModel(
    val repository: ExternalPlayerRepository,
    val toastMaker: ToastMaker
) : ViewModel() {

    // Live data created but never kept
    init {
        MutableLiveData<Any>()
    }

    val loading = MutableLiveData<Boolean>()
    /**
     * Holds platform ApplicationInfo entries, each describing one installed package.
     */
    val installedApps = MutableLiveData<ArrayList<ApplicationInfo>>()

    val players = MutableLiveData<ArrayList<ExternalPlayerModelClass>>()

}
