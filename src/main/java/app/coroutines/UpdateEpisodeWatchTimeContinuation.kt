/*
 * Records an episode's watch time, passing a possibly null episode id to the repository on the IO
 * dispatcher; it returns nothing and shows no message.
 */
package app.coroutines

import com.velbevel.devplayer.viewmodels.PlayerViewModel
import kotlinx.coroutines.withContext

internal class UpdateEpisodeWatchTimeContinuation(
    private val viewModel: PlayerViewModel,
    private val episodeId: Int?,
    private val watchTime: Long
) {
    suspend operator fun invoke() {
        withContext(viewModel.importRepository.dispatcher.io) {
            viewModel.importRepository.updateEpisodeWatchTime(episodeId, watchTime)
        }
    }
}
