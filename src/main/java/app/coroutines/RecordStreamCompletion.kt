/*
 * Resets a stream's saved watch time to zero on the IO dispatcher once playback finishes.
 */
package app.coroutines

import com.velbevel.devplayer.viewmodels.PlayerViewModel
import kotlinx.coroutines.withContext
import repository.AppDispatchers

/** A finished stream starts from the beginning next time, as a finished episode does. */
suspend fun recordStreamCompletion(viewModel: PlayerViewModel, streamId: String?, type: String) {
    withContext(AppDispatchers.io) {
        // The type loses its "recent_watch_" prefix, so "recent_watch_movie" updates the history
        // row stored under "movie".
        viewModel.streamRepository.setWatchTime(streamId, type.removePrefix("recent_watch_"), 0L)
    }
}
