/*
 * Holds a backup repository, toast maker and content resolver as public properties, plus three
 * Boolean live data holders named for success, error and progress, each starting with no value.
 */
package com.velbevel.devplayer.viewmodels

import android.content.ContentResolver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import repository.BackupRepository
import toast.ToastMaker

class BackUpViewModel(
    val repository: BackupRepository,
    val toast: ToastMaker,
    val contentResolver: ContentResolver
) : ViewModel() {

    val successLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Boolean>()
}
