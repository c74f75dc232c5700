/*
 * Shared HTTP helpers. getJson fetches and parses on IO and wraps any failure as Resource.Error.
 * loginUrl and login build and send the player API call for a profile.
 */
package repository

import com.google.gson.Gson
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.UserAuthModelClass
import kotlinx.coroutines.withContext
import result.Resource
import java.net.URL

/** GETs url on io and reads its JSON as type. */
internal suspend fun <T> getJson(url: String, type: Class<T>): Resource<T> = withContext(AppDispatchers.io) {
    try {
        // !! makes a null parse result throw, so it is reported as an Error just like a network
        // failure.
        Resource.Success(Gson().fromJson(URL(url).readText(), type)!!)
    } catch (e: Exception) {
        Resource.Error(e.message)
    }
}

/** The profile's player API address, with its user and password. */
internal fun loginUrl(model: MultiUserDBModel) =
    "${model.url}/player_api.php?username=${model.username}&password=${model.password}"

internal suspend fun login(model: MultiUserDBModel) = getJson(loginUrl(model), UserAuthModelClass::class.java)
