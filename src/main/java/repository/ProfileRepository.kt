package repository

import android.content.ContentValues
import com.velbevel.devplayer.models.MultiUserDBModel
import preferences.AppPreferences
import store.ProfileStore

/** The stored profiles and the login to their panels. */
class ProfileRepository(private val db: AppDatabase) : ProfileStore {
    val dispatchers = AppDispatchers

    fun getAllUsers() = db.users("SELECT * FROM users")

    fun deleteUserAndData(profileId: String) {
        // Favourites and locks are keyed by the profile id, so they are removed with the profile.
        db.delete("users", "id = ?", profileId)
        db.delete("favourites", "user_id = ?", profileId)
        db.delete("parental", "playlist_id = ?", profileId)
    }

    suspend fun singleLogin(model: MultiUserDBModel, isLoginUser: Boolean) = login(model)

    /** Stores the profile, or updates the one with its id or login, and makes it the current one. */
    fun updateRememberedUser(model: MultiUserDBModel) {
        // A profile without an id reuses the stored one with the same url and username, if there
        // is one.
        model.id = model.id ?: db.query(
            "SELECT id FROM users WHERE url = ? AND username = ?", model.url, model.username
        ) { it.getString(0) }.firstOrNull()
        // Updates when an id is known. When there is no id, or the update matches no row, it
        // inserts and takes the new rowid as the id.
        if (model.id == null || updateUserProfile(model) == 0) {
            model.id = db.writableDatabase.insert("users", null, values(model)).toString()
        }
        // currentUserId reads "userId", so switching it here changes which favourites and locks
        // apply.
        AppPreferences.editor?.apply {
            putString("userId", model.id)
            putString("url", loginUrl(model))
            apply()
        }
    }

    fun updateUserProfile(model: MultiUserDBModel) =
        db.writableDatabase.update("users", values(model), "id = ?", arrayOf(model.id))

    /**
     * id is left out, so an insert lets AUTOINCREMENT choose it and an update never changes it.
     */
    private fun values(model: MultiUserDBModel) = ContentValues().apply {
        put("name", model.name)
        put("url", model.url)
        put("username", model.username)
        put("password", model.password)
    }
}
