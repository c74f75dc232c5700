/*
 * Checks what the player view model stores when playback ends: watch history from releaseLive,
 * releaseMovie and releaseSeries, and watch-time reset on completion. It also covers zapping by
 * channel number, redirect resolution, adding an external player and a queued file download.
 * watchTime and episode read positions back with SQL, so the tests see what was persisted, not
 * just view-model state. The download test sends the completion broadcast itself and then waits
 * for the progress flag to clear.
 */
package com.velbevel.devplayer

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.coroutines.AddExternalPlayerTask
import com.velbevel.blackflix.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.ExoPlayerHelper
import com.velbevel.devplayer.utils.workmanager.FileDownloadWorker
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

class PlayerTest : AppTest() {
    private val player get() = app.playerViewModel
    private val movie = StreamDataModel("201", "The Movie", "movie", "Films")

    /**
     * Watch time comes back as text, hence comparisons with strings such as "500", and as null
     * when the stream has no recent row.
     */
    private fun watchTime(id: String, type: String) =
        db.query("SELECT watch_time FROM recent WHERE stream_id = ? AND stream_type = ?", id, type) { it.getString(0) }
            .firstOrNull()

    /**
     * single() makes the check fail if the episode row is missing or repeated.
     */
    private fun episode(id: Int) = db.query("SELECT watch_time FROM episodes WHERE id = ?", "$id") { it.getLong(0) }.single()

    /**
     * Releases episode episodeId of season 1 of series 301 at position 500 plus the id, so
     * series(7) stores 507 for episode 7 and each episode gets a distinct value.
     */
    private fun series(episodeId: Int) =
        run(player.releaseSeries(false, 500L + episodeId, EpisodeSeasonModel(episodeId, 1), true,
            StreamDataModel("$episodeId", "The Series", "series", "Shows", seriesId = "301")))

    @Test
    fun releaseRecordsWatchHistory() {
        // A live stream released at 500 is kept in history, while releaseBranches shows one
        // released at 100 is not; isPlayerReleased turns true in both cases.
        run(player.releaseLive(500, StreamDataModel("101", "News One", "live", "News"), true))
        assertTrue(player.streamRepository.checkStreamExists("101", "live"))
        assertEquals(true, player.isPlayerReleased.value)
        // The last argument false leaves isPlayerReleased false.
        run(player.releaseMovie(false, 500, movie, false))
        assertEquals("500", watchTime("201", "movie"))
        assertEquals(false, player.isPlayerReleased.value)
        series(7)
        assertEquals(507L, episode(7))
        // The series row in recent holds the episode just released.
        assertEquals(7, db.query("SELECT episode_id FROM recent WHERE stream_id = '301'") { it.getInt(0) }.single())
    }

    @Test
    fun releaseBranches() {
        run(player.releaseLive(100, StreamDataModel("102", "News Two", "live", "News"), true))
        assertFalse(player.streamRepository.checkStreamExists("102", "live"))
        assertEquals(true, player.isPlayerReleased.value)
        // A later release at 900 overwrites 500, but one with the first argument true is not
        // written, so the value stays "900".
        run(player.releaseMovie(false, 500, movie, true))
        run(player.releaseMovie(false, 900, movie, true))
        run(player.releaseMovie(true, 1200, movie, true))
        assertEquals("900", watchTime("201", "movie"))
        series(7)
        series(8)
        // Likewise a true first argument leaves episode 7 at 507.
        run(player.releaseSeries(true, 1000, EpisodeSeasonModel(7, 1), true, null))
        assertEquals(507L, episode(7))
        // Only one series row remains, pointing at the latest episode, 8.
        assertEquals(listOf(8), db.query("SELECT episode_id FROM recent WHERE stream_type = 'series'") { it.getInt(0) })
    }

    @Test
    fun completionResetsWatchTime() {
        series(7)
        // With treatSeriesAsStream on, completing a "series" item leaves the position at 507; with
        // it off, completing a "recent_watch_series" item resets it to 0.
        AppPreferences.editor!!.putBoolean("treatSeriesAsStream", true).commit()
        run(player.onComplete("series", EpisodeSeasonModel(7, 1), null))
        until { episode(7) == 507L }
        AppPreferences.editor!!.putBoolean("treatSeriesAsStream", false).commit()
        run(player.onComplete("recent_watch_series", EpisodeSeasonModel(7, 1), null))
        until { episode(7) == 0L }
        run(player.releaseMovie(false, 500, movie, true))
        // Completing the movie resets its stored watch time to "0".
        run(player.onComplete("movie", null, movie))
        until { watchTime("201", "movie") == "0" }
    }

    @Test
    fun zapping() {
        import()
        remember()
        run(app.streamCatViewModel.addParentalControlCategory(CategoryModel("Sports", "live"), true))
        // An unknown number must toast no_channel_found, and 103 sits in the locked Sports
        // category so it must toast channel_locked. 101 must become the current stream, with
        // News's streams as the zapping list.
        run(player.zapping("999"))
        until { player.toastMessage.value == R.string.no_channel_found }
        run(player.zapping("103"))
        until { player.toastMessage.value == R.string.channel_locked }
        run(player.zapping("101"))
        assertEquals("101", ExoPlayerHelper.currentStream!!.streamId)
        assertEquals("News", ExoPlayerHelper.currentCategory!!.categoryId)
        assertEquals(listOf("101", "102"), player.categoryStreams.value!!.map { it.streamId })
    }

    @Test
    fun redirectedUrl() {
        // The expected value has the form of PanelStub's 302 Location, the host plus "/play" plus
        // the path; the DOWN host must give an empty string.
        run(player.redirectedUrl("$panel/live/demo/demo123/101.ts"))
        until { player.redirectedUrlData.value == "$panel/play/live/demo/demo123/101.ts" }
        run(player.redirectedUrl("$DOWN/live/demo/demo123/101.ts"))
        until { player.redirectedUrlData.value == "" }
    }

    @Test
    fun addExternalPlayerOnce() {
        val vm = app.externalPlayerViewModel
        run(vm.viewModelScope.launch { AddExternalPlayerTask(vm, "org.videolan.vlc", "VLC") })
        assertEquals("VLC added as an external player", toast())
        assertEquals(true, vm.loading.value)
        // Adding the same package a second time must be refused with its own toast.
        run(vm.viewModelScope.launch { AddExternalPlayerTask(vm, "org.videolan.vlc", "VLC") })
        assertEquals("This player is already added", toast())
    }

    @Test
    fun downloadIsQueuedAndItsCompletionClearsTheFlag() {
        val input = Data.Builder().putString("url", "$panel/movie/demo/demo123/201.mp4").putString("title", "The Movie")
            .putString("container_extension", "mp4").putString("stream_id", "201").build()
        val worker = TestListenableWorkerBuilder.from(app, FileDownloadWorker::class.java).setInputData(input).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        val downloads = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = shadowOf(shadowOf(downloads).getRequest(worker.downloadId))
        assertEquals("$panel/movie/demo/demo123/201.mp4", request.uri.toString())
        // The destination ends with the title, its space turned to an underscore, plus the
        // container_extension.
        assertTrue(request.destination.path!!.endsWith("NovaPlay/The_Movie.mp4"))
        val prefs = AppPreferences.sharedPreferences!!
        assertTrue(prefs.getBoolean("isDownloadingProgress", false))
        // The broadcast carries the worker's downloadId, and receiving it must clear
        // isDownloadingProgress, which the worker set to true.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, worker.downloadId))
        until { !prefs.getBoolean("isDownloadingProgress", true) }
    }
}
