package app.coroutines

import cache.MovieCache
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.PlayerViewModel
import util.RecentWatchState

/**
 * Suspends release of VOD movie playback: when watch time is over 100 and
 * dataModel is given, flags movie history as changed, then updates the
 * stored watch time or saves the movie with its watch time.
 * Always fires release with the flag afterwards.
 */
internal suspend fun ReleaseMovieCoroutine(
    flag: Boolean,
    watchtime: Long,
    dataModel: StreamDataModel?,
    viewModel: PlayerViewModel,
    released: Boolean,
) {
    // Nothing is recorded when flag is true or watch time is 100 or less; released is still posted
    // below.
    if (!flag && watchtime > 100L && dataModel != null) {
        RecentWatchState.movieChanged = true
        MovieCache.items = null

        val matched = viewModel.streamRepository.checkStreamExists(dataModel.streamId, dataModel.streamType)
        if (matched) {
            viewModel.streamRepository.setMovieWatchTime(dataModel.streamId, watchtime)
        } else {
            // A new entry carries the watch time as a string on the model.
            dataModel.watchTime = watchtime.toString()
            viewModel.streamRepository.saveStream(dataModel)
        }
    }

    viewModel.isPlayerReleased.postValue(released)
}
