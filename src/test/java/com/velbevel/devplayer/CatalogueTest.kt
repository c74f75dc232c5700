/*
 * Exercises catalogue features: importing an M3U list into the stream repository, catch-up EPG
 * listings, favourites, parental-control categories, recently-added lists and the delete-playlist
 * dialog. Each test sets up state with import() or remember(). It then drives
 * app.streamCatViewModel or another view model and checks LiveData, the repository, preferences or
 * the latest toast. Coroutines are launched on the view model's own viewModelScope and passed to
 * run, and results that settle later are checked through until.
 */
package com.velbevel.devplayer

import android.widget.Button
import androidx.lifecycle.viewModelScope
import app.coroutines.CatchUpListFetch
import app.coroutines.DeletePlaylistDialog
import app.coroutines.ImportTypeCallback
import app.coroutines.RecentlyAddedMovieFetch
import app.coroutines.RecentlyAddedSeriesFetch
import com.velbevel.blackflix.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import preferences.AppPreferences

class CatalogueTest : AppTest() {
    /**
     * A getter rather than a stored value, so every use reads app.streamCatViewModel afresh
     * instead of keeping the instance seen when the test object was built.
     */
    private val cat get() = app.streamCatViewModel

    /**
     * Gives stream ids in repository order, with type defaulting to "live"; after import(),
     * channels("News") gives ["101", "102"].
     */
    private fun channels(category: String, type: String = "live") =
        cat.repository.getCategoryStreams(category, type).map { it.streamId }

    @Test
    fun importM3uStoresTheChannels() {
        import()
        assertEquals(false, app.importViewModel.isLoading.value)
        assertEquals("Saving channels…", app.importViewModel.message.value)
        assertEquals(listOf("101", "102"), channels("News"))
        // Non-live entries keep a URL ending in .mp4, matching how PanelStub's get.php answer
        // writes every non-live line as host/type/username/password/id.
        assertEquals("$panel/movie/demo/demo123/201.mp4", cat.repository.getChannel("201")!!.url)
    }

    @Test
    fun importBranches() {
        // An empty result handed straight to the callback must end with importResult false.
        ImportTypeCallback(app.importViewModel).onResult("")
        until { app.importViewModel.importResult.value == false }
        import("wrong")
        // An import with "wrong" is expected to fail, so loading must end and nothing may be
        // stored under News.
        assertEquals(false, app.importViewModel.isLoading.value)
        assertTrue(channels("News").isEmpty())
    }

    @Test
    fun catchUpListings() {
        remember()
        val vm = app.catchUpViewModel
        run(vm.viewModelScope.launch { CatchUpListFetch(vm, "101") })
        assertEquals(listOf("Morning News", "Noon News"), vm.epgListings.value!!.map { it.title })
        // Pointing the stored url at DOWN makes the same fetch fail, which must clear the
        // listings, stop loading and toast the unreachable-server text.
        AppPreferences.editor!!.putString("url", "$DOWN/player_api.php?username=demo&password=demo123").commit()
        run(vm.viewModelScope.launch { CatchUpListFetch(vm, "101") })
        assertNull(vm.epgListings.value)
        assertEquals(false, vm.loading.value)
        assertEquals("The server could not be reached", toast())
    }

    @Test
    fun favourites() {
        val id = remember().id
        run(cat.addFavourite(StreamDataModel("201", "The Movie", "movie")))
        assertEquals("Added to favourites", toast())
        run(cat.deleteAllFromFavourite(id, "movie"))
        assertEquals("Deleted successfully", toast())
        // A second delete-all on an already empty favourites list must show no toast, so the toast
        // count is taken before it and compared after.
        val shown = ShadowToast.shownToastCount()
        run(cat.deleteAllFromFavourite(id, "movie"))
        assertEquals(shown, ShadowToast.shownToastCount())
    }

    @Test
    fun parentalControl() {
        val id = remember().id
        val news = CategoryModel("News", "live")
        // The Boolean picks lock or unlock: true locks News, false removes the lock again, and
        // deleteParentalControlCategory(id) clears the locks of the whole profile.
        run(cat.addParentalControlCategory(news, true))
        assertTrue(cat.repository.isChannelLocked("live", "News"))
        run(cat.addParentalControlCategory(news, false))
        assertFalse(cat.repository.isChannelLocked("live", "News"))
        run(cat.addParentalControlCategory(news, true))
        run(cat.deleteParentalControlCategory(id))
        assertFalse(cat.repository.isChannelLocked("live", "News"))
        run(cat.updateParentalPassword("4321"))
        assertEquals("4321", AppPreferences.sharedPreferences!!.getString("parentalPassword", null))
    }

    @Test
    fun recentlyAddedNewestFirst() {
        import()
        run(cat.viewModelScope.launch { RecentlyAddedMovieFetch(cat) })
        run(cat.viewModelScope.launch { RecentlyAddedSeriesFetch(cat) })
        // Expected newest first, so 202 comes before 201.
        assertEquals(listOf("202", "201"), cat.recentlyAddedMovie.value!!.map { it.streamId })
        assertEquals(listOf("301"), cat.recentlyAddedSeries.value!!.map { it.streamId })
    }

    @Test
    fun deletePlaylistThroughItsDialog() {
        import()
        DeletePlaylistDialog(cat, app, CategoryModel("News", "live"))
        // Cancelling must dismiss the dialog and leave both News channels in place.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.buttonNegative).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(2, channels("News").size)
        DeletePlaylistDialog(cat, app, CategoryModel("News", "live"))
        // A second dialog is built because the first was dismissed; its positive button must read
        // Delete.
        val delete = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.buttonPositive)
        assertEquals("Delete", delete.text)
        delete.performClick()
        // Deletion is awaited through the deleting flag; then only News is emptied while Sports
        // keeps 103.
        until { cat.deleting.value == false }
        assertTrue(channels("News").isEmpty())
        assertEquals(listOf("103"), channels("Sports"))
    }
}
