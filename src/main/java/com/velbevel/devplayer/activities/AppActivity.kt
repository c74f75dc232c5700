/*
 * Boots the app. onCreate points the shared preferences holder at "app_prefs", builds one database
 * helper and toast maker, and wraps that database in repositories. It passes those repositories to
 * eight view models, which it keeps as fields. The view models are constructed directly, so each
 * new activity gets its own set. A static reference to the newest instance lets other code reach
 * the activity and its view models. The last step starts the first panel fetch.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.os.Bundle
import com.velbevel.devplayer.viewmodels.CatchUpViewModel
import com.velbevel.devplayer.viewmodels.EditProfileViewModel
import com.velbevel.devplayer.viewmodels.ExternalPlayerViewModel
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.velbevel.devplayer.viewmodels.LogViewModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import com.velbevel.devplayer.viewmodels.PlayerViewModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import preferences.AppPreferences
import repository.AppDatabase
import repository.ExternalPlayerRepository
import repository.ImportRepository
import repository.LogRepository
import repository.MainRepository
import repository.ProfileRepository
import repository.StreamCatRepository
import toast.ToastMaker

/** The start: sets up preferences, database and repositories, the view models, and the first load. */
class AppActivity : Activity() {
    lateinit var streamCatViewModel: StreamCatViewModel
    lateinit var multiUserViewModel: MultiUserViewModel
    lateinit var editProfileViewModel: EditProfileViewModel
    lateinit var logViewModel: LogViewModel
    lateinit var importViewModel: ImportViewModel
    lateinit var playerViewModel: PlayerViewModel
    lateinit var catchUpViewModel: CatchUpViewModel
    lateinit var externalPlayerViewModel: ExternalPlayerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set first, so activity() already returns this instance to anything started
        // below; a later launch replaces it.
        instance = this
        // Preferences must exist before the fetch at the end, because LogRepository reads its
        // addresses through them; one editor is created here and shared by every writer.
        AppPreferences.sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE).also {
            AppPreferences.editor = it.edit()
        }
        // All repositories share this one helper, so they all see the same tables.
        val db = AppDatabase(this)
        val toast = ToastMaker(this)
        val profiles = ProfileRepository(db)
        val streams = StreamCatRepository(db)
        val imports = ImportRepository(db)
        // MainRepository holds no database; it only reads over the network.
        val main = MainRepository()
        streamCatViewModel = StreamCatViewModel(streams, imports, toast)
        multiUserViewModel = MultiUserViewModel(profiles, toast)
        editProfileViewModel = EditProfileViewModel(profiles)
        // LogRepository also gets the activity, so it can read the default panel addresses from
        // string resources.
        logViewModel = LogViewModel(LogRepository(this, db), toast)
        // The import view model keeps this activity as its context.
        importViewModel = ImportViewModel(main, imports, this)
        playerViewModel = PlayerViewModel(streams, imports, main)
        catchUpViewModel = CatchUpViewModel(main, toast)
        externalPlayerViewModel = ExternalPlayerViewModel(ExternalPlayerRepository(db), toast)
        // Launches the first-load panel fetch, without a refresh, in the log view model's scope;
        // the tests wait for dnsList to fill after this.
        logViewModel.fetchFirePanel(false, true)
    }

    companion object {
        /**
         * Because this is lateinit, calling activity() before any onCreate throws.
         */
        private lateinit var instance: AppActivity

        /**
         * Returns the most recently created AppActivity.
         */
        fun activity() = instance
    }
}
