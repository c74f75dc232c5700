/*
 * The base for Robolectric tests. Before each test it writes the stub panel addresses into
 * "app_prefs", launches AppActivity and waits for the DNS list. Its helpers idle the main looper
 * in a polling loop, because view model coroutines resume there. They also build or remember a
 * demo profile and import the stub playlist. The stub panel starts when the companion is first
 * used.
 */
package com.velbevel.devplayer

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.coroutines.ImportTypeCallback
import app.coroutines.SingleLoginTask
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import repository.AppDatabase
import stubs.PanelStub

/** Starts AppActivity with its settings on the stub panel, as a user would. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var app: AppActivity

    @Before
    fun start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit()
            .putString("panelUrl", "$panel/panel.json").putString("jsonPnUrl", "$panel/pn.json").commit()
        app = launch()
        until { app.logViewModel.dnsList.isNotEmpty() }
    }

    fun launch(): AppActivity = Robolectric.buildActivity(AppActivity::class.java).setup().get()

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms, so it waits about
     * five seconds plus work time before failing.
     */
    fun until(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Waits until a launched coroutine has completed.
     */
    fun run(job: Job) = until { job.isCompleted }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Lazy, so it is built only for tests that use it, with the first launched activity as its
     * context.
     */
    val db by lazy { AppDatabase(app) }

    fun user(password: String = "demo123", url: String = panel) = MultiUserDBModel(null, "Demo", url, "demo", password)

    /** Logs in as the stub's active user and remembers the profile. */
    fun remember(model: MultiUserDBModel = user()) = model.also {
        // Runs the login task in the profile view model's scope and waits for it to complete.
        run(app.multiUserViewModel.viewModelScope.launch { SingleLoginTask(app.multiUserViewModel, it, true) })
    }

    /** Imports the stub's playlist through the import callback and waits until loading ends. */
    fun import(password: String = "demo123") {
        ImportTypeCallback(app.importViewModel).onResult("$panel/get.php?username=demo&password=$password")
        until { app.importViewModel.isLoading.value != null }
    }

    companion object {
        /**
         * Port 0 lets the stub take any free port, and the address uses the port it got.
         */
        val panel = "http://127.0.0.1:${PanelStub.start(0).address.port}"
        const val DOWN = "http://127.0.0.1:9"
    }
}
