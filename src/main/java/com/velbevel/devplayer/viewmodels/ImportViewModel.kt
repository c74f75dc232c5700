/*
 * Holds the import screen's repositories and context, plus LiveData for loading, message text and
 * the import outcome.
 */
package com.velbevel.devplayer.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.coroutines.BaseViewModel
import repository.ImportRepository
import repository.MainRepository

class ImportViewModel(
    val mainRepository: MainRepository,
    val importRepository: ImportRepository,
    val resourceProvider: Context
) : BaseViewModel() {
    /**
     * This stays null until an import sets it; AppTest.import waits for it to become non-null.
     */
    val isLoading = MutableLiveData<Boolean>()
    val message = MutableLiveData<String>()
    val importResult = MutableLiveData<Boolean>()
}
