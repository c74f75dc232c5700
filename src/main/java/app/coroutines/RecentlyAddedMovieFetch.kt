/*
 * Publishes the repository's recently added items of type "movie" in recentlyAddedMovie.
 */
package app.coroutines

import com.velbevel.devplayer.viewmodels.StreamCatViewModel

suspend fun RecentlyAddedMovieFetch(viewModel: StreamCatViewModel) {
    viewModel.recentlyAddedMovie.value =
        viewModel.repository.fetchRecentlyAdded("movie")
}
