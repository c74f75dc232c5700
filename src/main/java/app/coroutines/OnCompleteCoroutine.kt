/*
 * Records that playback finished: series episodes get their watch time reset to zero, and other
 * content gets a completion record by stream id. Both writes are launched in the view model's
 * scope, so this returns without waiting for them.
 */
package app.coroutines

import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.PlayerViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import util.AppSettings

/**
 * Handles playback completion. For series episodes: resets the episode
 * watch time. Otherwise: records the completed stream.
 */
internal suspend fun OnCompleteCoroutine(
    typeData: String,
    episodeSeasonModel: EpisodeSeasonModel?,
    dataModel: StreamDataModel?,
    viewModel: PlayerViewModel,
) {
    val isSeries = typeData == "recent_watch_series"

    // With treatSeriesAsStream() on, series types fall through to the stream branch.
    if ((isSeries || typeData == "series") && !AppSettings.treatSeriesAsStream()) {
        if (episodeSeasonModel != null) {
            viewModel.viewModelScope.launch {
                UpdateEpisodeWatchTimeContinuation(viewModel, episodeSeasonModel.id, 0L)()
            }
        }
        return
    }

    if (dataModel != null) {
        viewModel.viewModelScope.launch {
            recordStreamCompletion(viewModel, dataModel.streamId, typeData)
        }
    }
}
