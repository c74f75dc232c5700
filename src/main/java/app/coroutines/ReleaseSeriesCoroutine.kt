/*
 * Saves series progress when an episode's player is released, then posts the released flag. The
 * episode's own watch-time record is updated or created first, then the linked stream row is
 * pointed at that episode and season, keyed by the series id rather than a stream id.
 */
package app.coroutines

import cache.SeriesCache
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.PlayerViewModel
import util.RecentWatchState

/**
 * Suspends release of series episode playback: when watch time is over 100,
 * flags series history as changed, persists the episode record locally,
 * updates the linked stream's season/episode pointers, then signals release.
 */
internal suspend fun ReleaseSeriesCoroutine(
    isAdShow: Boolean,
    watchtime: Long,
    episodeSeasonModel: EpisodeSeasonModel?,
    viewModel: PlayerViewModel,
    released: Boolean,
    dataModel: StreamDataModel?,
) {
    // Playback of 100 or less, or any ad showing, skips every write but still posts the flag
    // below; e.g. watchtime 100 saves nothing, 101 saves.
    if (!isAdShow && watchtime > 100L) {
        RecentWatchState.seriesChanged = true
        SeriesCache.items = null

        if (episodeSeasonModel != null) {
            val episodeId = episodeSeasonModel.id
            val matched = viewModel.streamRepository.checkSeriesWatched(episodeId)
            if (matched) {
                viewModel.streamRepository.setSeriesWatchTime(episodeId, watchtime)
            } else {
                episodeSeasonModel.watchTime = watchtime
                viewModel.streamRepository.recordSeriesEpisode(episodeSeasonModel)
            }

            if (dataModel != null) {
                // A missing episode id or season number is stored as 0, here and in the update
                // below.
                dataModel.episodeId = episodeSeasonModel.id ?: 0
                dataModel.seasonNumber = episodeSeasonModel.seasonNumber ?: 0

                val streamKey = dataModel.seriesId
                val exists = viewModel.streamRepository.checkStreamExists(streamKey, "series")
                if (exists) {
                    viewModel.streamRepository.updateSeriesStream(
                        episodeSeasonModel.id ?: 0,
                        episodeSeasonModel.seasonNumber ?: 0,
                        streamKey,
                    )
                } else {
                    // The saved data model already carries the episode and season set above.
                    viewModel.streamRepository.saveStream(dataModel)
                }
            }
        }
    }

    viewModel.isPlayerReleased.postValue(released)
}
