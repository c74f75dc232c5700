/*
 * Same as the movie fetch but with type "series", published in recentlyAddedSeries.
 */
package app.coroutines

import com.velbevel.devplayer.viewmodels.StreamCatViewModel

suspend fun RecentlyAddedSeriesFetch(viewModel: StreamCatViewModel) {
    viewModel.recentlyAddedSeries.value =
        viewModel.repository.fetchRecentlyAdded("series")
}
