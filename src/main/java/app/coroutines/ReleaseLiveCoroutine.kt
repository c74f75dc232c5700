package app.coroutines

import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.PlayerViewModel
import util.RecentWatchState

/**
 * Suspends release of live TV playback: when watch time is over 100 and
 * dataModel is given, flags live history as changed, updates the stored
 * stream if it already exists, then saves the stream.
 * Always fires release with the flag afterwards.
 */
internal suspend fun ReleaseLiveCoroutine(
    watchtime: Long,
    dataModel: StreamDataModel?,
    viewModel: PlayerViewModel,
    flag: Boolean,
) {
    // Watch times of 100 or less are not recorded; release is still signalled below.
    if (watchtime > 100L && dataModel != null) {
        RecentWatchState.liveChanged = true

        // An existing entry has its type set to live before the stream is saved again.
        val matched = viewModel.streamRepository.checkStreamExists(dataModel.streamId, dataModel.streamType)
        if (matched) {
            viewModel.streamRepository.setLiveStreamType(dataModel.streamId, "live")
        }

        viewModel.streamRepository.saveStream(dataModel)
    }

    viewModel.isPlayerReleased.postValue(flag)
}
