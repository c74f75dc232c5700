/*
 * Gives the player its repositories and output LiveData, and starts each playback event as a
 * coroutine in viewModelScope. The events are completion, release of a live, movie or series
 * stream, zapping, and redirect lookup. Each coroutine function receives this view model and
 * reaches the repositories through it, as recordStreamCompletion uses
 * streamRepository.setWatchTime.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coroutines.BaseViewModel
import app.coroutines.OnCompleteCoroutine
import app.coroutines.RedirectedUrlCoroutine
import app.coroutines.ReleaseLiveCoroutine
import app.coroutines.ReleaseMovieCoroutine
import app.coroutines.ReleaseSeriesCoroutine
import app.coroutines.ZappingCoroutine
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import kotlinx.coroutines.launch
import repository.ImportRepository
import repository.MainRepository
import repository.StreamCatRepository

class PlayerViewModel(
    val streamRepository: StreamCatRepository,
    val importRepository: ImportRepository,
    val urlRepository: MainRepository
) : BaseViewModel() {
    val isPlayerReleased = MutableLiveData<Boolean>()
    val redirectedUrlData = MutableLiveData<String>()
    val toastMessage = MutableLiveData<Int>()
    val categoryStreams = MutableLiveData<ArrayList<StreamDataModel>>()

    /**
     * Runs the query on the calling thread and assigns value, which LiveData accepts only on the
     * main thread, so call this from the main thread.
     */
    fun loadCategoryStreams(type: String, categoryId: String, streamType: String) {
        categoryStreams.value = streamRepository.getCategoryStreams(categoryId, streamType)
    }

    /**
     * Each launcher returns the Job, so callers can wait for it or cancel it.
     */
    fun onComplete(typeData: String, episode: EpisodeSeasonModel?, stream: StreamDataModel?) =
        viewModelScope.launch { OnCompleteCoroutine(typeData, episode, stream, this@PlayerViewModel) }

    fun releaseLive(watchtime: Long, stream: StreamDataModel?, flag: Boolean) =
        viewModelScope.launch { ReleaseLiveCoroutine(watchtime, stream, this@PlayerViewModel, flag) }

    fun releaseMovie(flag: Boolean, watchtime: Long, stream: StreamDataModel?, released: Boolean) =
        viewModelScope.launch { ReleaseMovieCoroutine(flag, watchtime, stream, this@PlayerViewModel, released) }

    /**
     * The arguments are forwarded in the coroutine's own order, which differs from this method's;
     * the view model goes fourth.
     */
    fun releaseSeries(
        isAdShow: Boolean, watchtime: Long, episode: EpisodeSeasonModel?, released: Boolean, stream: StreamDataModel?
    ) = viewModelScope.launch {
        ReleaseSeriesCoroutine(isAdShow, watchtime, episode, this@PlayerViewModel, released, stream)
    }

    fun zapping(streamId: String) = viewModelScope.launch { ZappingCoroutine(this@PlayerViewModel, streamId) }

    fun redirectedUrl(url: String) = viewModelScope.launch { RedirectedUrlCoroutine(this@PlayerViewModel, url) }
}
