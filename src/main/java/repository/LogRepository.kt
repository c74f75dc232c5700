/*
 * Fetches the panel and update JSON from addresses kept in preferences, falling back to string
 * resources, and reads or refreshes a stored profile. The network calls go through getJson, so
 * they move to IO themselves and return a Resource.
 */
package repository

import android.content.Context
import com.velbevel.blackflix.R
import com.velbevel.devplayer.firebase.models.FirePanelResponse
import com.velbevel.devplayer.models.AppUpdateDataModel
import com.velbevel.devplayer.models.MultiUserDBModel
import preferences.AppPreferences
import store.ProfileStore

/** The DNS lists and the current account. */
class LogRepository(private val context: Context, private val db: AppDatabase) : ProfileStore {
    val dispatcher = AppDispatchers

    suspend fun fetchFirePanel() = getJson(setting("panelUrl", R.string.panel_url), FirePanelResponse::class.java)

    suspend fun fetchJsonPn() = getJson(setting("jsonPnUrl", R.string.json_pn_url), AppUpdateDataModel::class.java)

    fun loadUser(id: String) = db.users("SELECT * FROM users WHERE id = ?", id).firstOrNull()

    suspend fun refreshAccount(user: MultiUserDBModel) = login(user)

    /**
     * A saved preference wins, and the resource is used only when the key is absent; the tests use
     * this to point at the stub panel.
     */
    private fun setting(key: String, default: Int) =
        AppPreferences.sharedPreferences?.getString(key, null) ?: context.getString(default)
}
