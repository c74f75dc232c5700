/*
 * Switches live playback to the channel with the given stream id: it looks the channel up, shows a
 * toast and stops if it is missing, has no category or is locked, and otherwise makes it the
 * current stream and loads its category's live streams.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.players.exo.ExoPlayerHelper
import com.velbevel.devplayer.viewmodels.PlayerViewModel

/**
 * Coroutine: Resolves a channel by stream id and plays it.
 * Checks the channel lock before zapping to another channel.
 */
internal suspend fun ZappingCoroutine(
    viewModel: PlayerViewModel,
    streamId: String,
) {
    val result = viewModel.streamRepository.getChannel(streamId)

    if (result == null) {
        viewModel.toastMessage.postValue(R.string.no_channel_found)
        return
    }

    val categoryId = result.categoryId
    // Null and empty category ids get the same toast as a missing channel.
    if (categoryId.isNullOrEmpty()) {
        viewModel.toastMessage.postValue(R.string.no_channel_found)
        return
    }

    val isLocked = viewModel.streamRepository.isChannelLocked(result.streamType, categoryId)
    if (isLocked) {
        viewModel.toastMessage.postValue(R.string.channel_locked)
    } else {
        ExoPlayerHelper.currentStream = result
        val categoryModel = CategoryModel()
        categoryModel.categoryId = categoryId
        ExoPlayerHelper.currentCategory = categoryModel
        viewModel.loadCategoryStreams("live", categoryId, "live")
    }
}
