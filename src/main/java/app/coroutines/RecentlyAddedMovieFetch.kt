package app.coroutines

import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import repository.StreamCatRepository

/**
 * Casts the repository; any other repository type throws ClassCastException.
 */
suspend fun RecentlyAddedMovieFetch(viewModel: StreamCatViewModel) {
    // Same as the series fetch, but with the "movie" type.
    viewModel.recentlyAddedMovie.value =
        (viewModel.repository as StreamCatRepository).fetchRecentlyAdded("movie")
}
