/*
 * Catalogue screen state. Favourite and parental-lock changes start as continuation objects in
 * viewModelScope, while deletePlaylist does its own work. repository and streamRepository are the
 * same object under two names. The LiveData hold the deleting flag and the recently added movie
 * and series lists.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coroutines.AddFavouriteContinuation
import app.coroutines.AddParentalControlCategoryContinuation
import app.coroutines.BaseViewModel
import app.coroutines.DeleteAllFromFavouriteContinuation
import app.coroutines.DeleteParentalControlCategoryContinuation
import app.coroutines.ParentalPasswordCoroutine
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.AppDispatchers
import repository.ImportRepository
import repository.StreamCatRepository
import toast.ToastMaker

class StreamCatViewModel(
    val repository: StreamCatRepository,
    val importRepository: ImportRepository,
    val message: ToastMaker
) : BaseViewModel() {

    val streamRepository = repository
    val deleting = MutableLiveData<Boolean>()
    val recentlyAddedMovie = MutableLiveData<ArrayList<StreamDataModel>>()
    val recentlyAddedSeries = MutableLiveData<ArrayList<StreamDataModel>>()

    /** Deletes the category's channels, then ends deleting. */
    suspend fun deletePlaylist(categoryId: String?) {
        // The delete runs on the IO dispatcher, and the caller resumes on its own context
        // afterwards.
        withContext(AppDispatchers.io) { repository.deletePlaylist(categoryId) }
        // This is set through value, so call deletePlaylist from a main-thread coroutine; the flag
        // clears only after the rows are gone.
        deleting.value = false
    }

    fun addFavourite(stream: StreamDataModel?) =
        viewModelScope.launch { AddFavouriteContinuation(stream, this@StreamCatViewModel)() }

    fun deleteAllFromFavourite(userId: String?, type: String?) =
        viewModelScope.launch { DeleteAllFromFavouriteContinuation(this@StreamCatViewModel, userId, type)() }

    fun addParentalControlCategory(category: CategoryModel, enable: Boolean) =
        viewModelScope.launch { AddParentalControlCategoryContinuation(this@StreamCatViewModel, category, enable)() }

    /**
     * Clears every lock stored under that playlist id, which is the profile id that
     * addParentalControlCategory records.
     */
    fun deleteParentalControlCategory(playlistId: String?) =
        viewModelScope.launch { DeleteParentalControlCategoryContinuation(this@StreamCatViewModel, playlistId)() }

    fun updateParentalPassword(pin: String) = viewModelScope.launch { ParentalPasswordCoroutine(this@StreamCatViewModel, pin) }
}
