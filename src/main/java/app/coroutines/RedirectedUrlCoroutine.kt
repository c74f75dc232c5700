package app.coroutines

import callback.TypeCallback
import com.velbevel.devplayer.viewmodels.PlayerViewModel
import kotlinx.coroutines.withContext

/**
 * Coroutine: Resolves the redirected stream URL and posts the
 * callback result to the PlayerViewModel.
 */
internal suspend fun RedirectedUrlCoroutine(
    viewModel: PlayerViewModel,
    url: String,
) {
    val repository = viewModel.urlRepository
    val callback = object : TypeCallback {
        override fun onResult(type: String) {
            viewModel.redirectedUrlData.postValue(type)
        }
    }
    // Only the redirectedUrl call moves to the repository's io dispatcher; the caller's context
    // resumes once it returns.
    withContext(repository.dispatcher.io) {
        redirectedUrl(repository, url, callback)
    }
}
