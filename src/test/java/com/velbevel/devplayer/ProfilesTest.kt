/*
 * Covers profile login and management and the account and DNS refresh in the log view model.
 * Logins run SingleLoginTask and listUsers runs AllUserListFetch, both on the multi-user view
 * model's scope; tests then read LiveData, SharedPreferences keys and toast texts. Failures come
 * from wrong credentials, an expired account and the DOWN host. The refresh tests change a stored
 * profile or a panel or JSON PN URL between calls, so one test walks several branches in order.
 */
package com.velbevel.devplayer

import androidx.lifecycle.viewModelScope
import app.coroutines.AllUserListFetch
import app.coroutines.DeleteUserDataTask
import app.coroutines.SingleLoginTask
import app.coroutines.UpdateUserProfileTask
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import preferences.AppPreferences

class ProfilesTest : AppTest() {
    private val users get() = app.multiUserViewModel

    /**
     * remember decides whether the profile is stored: without it only userLogin is set and the
     * list stays empty.
     */
    private fun login(model: MultiUserDBModel, remember: Boolean) =
        run(users.viewModelScope.launch { SingleLoginTask(users, model, remember) })

    private fun listUsers(): List<MultiUserDBModel> {
        run(users.viewModelScope.launch { AllUserListFetch(users) })
        // allUsers must be non-null once the fetch has run, or the !! throws.
        return users.allUsers.value!!
    }

    @Test
    fun rememberedLoginStoresTheProfileAsCurrent() {
        val model = remember()
        assertEquals(true, users.rememberUserLive.value)
        assertEquals(false, users.loading.value)
        assertEquals(listOf("Demo"), listUsers().map { it.name })
        val prefs = AppPreferences.sharedPreferences!!
        // A remembered login writes the profile id as userId and the player_api URL with its
        // credentials as url.
        assertEquals(model.id, prefs.getString("userId", null))
        assertEquals("$panel/player_api.php?username=demo&password=demo123", prefs.getString("url", null))
    }

    @Test
    fun loginWithoutRememberSetsUserLoginOnly() {
        login(user(), false)
        assertTrue(AppPreferences.sharedPreferences!!.getBoolean("userLogin", false))
        assertTrue(listUsers().isEmpty())
    }

    @Test
    fun failedLoginsToast() {
        login(user("wrong"), true)
        assertEquals("Wrong username or password", toast())
        // The Old account must be reported as expired and the DOWN host as unreachable, and none
        // of these failed logins may leave a stored profile.
        login(MultiUserDBModel(null, "Old", panel, "old", "old123"), true)
        assertEquals("This account has expired", toast())
        login(user(url = DOWN), true)
        assertEquals("The server could not be reached", toast())
        assertEquals(false, users.loading.value)
        assertTrue(listUsers().isEmpty())
    }

    @Test
    fun editProfile() {
        val model = remember()
        model.name = "Living room"
        // The edit goes through editProfileViewModel although the coroutine runs on the multi-user
        // scope; the renamed profile must then be the only one listed.
        run(users.viewModelScope.launch { UpdateUserProfileTask(app.editProfileViewModel, model) })
        assertEquals(listOf("Living room"), listUsers().map { it.name })
    }

    @Test
    fun deleteProfileWithItsData() {
        val id = remember().id!!
        run(app.streamCatViewModel.addFavourite(StreamDataModel("101", "News One", "live")))
        run(app.streamCatViewModel.addParentalControlCategory(CategoryModel("News", "live"), true))
        // Deleting the profile must also remove its favourites and its parental lock.
        run(users.viewModelScope.launch { DeleteUserDataTask(users, id) })
        assertTrue(listUsers().isEmpty())
        assertFalse(db.exists("SELECT 1 FROM favourites"))
        assertFalse(app.playerViewModel.streamRepository.isChannelLocked("live", "News"))
    }

    @Test
    fun refreshAccountBranches() {
        val log = app.logViewModel
        val model = remember()
        // With valid credentials the account is active and no expiry is set.
        run(log.loadNext(false))
        assertEquals(true, log.isActive.value)
        assertNull(log.expiry.value)

        model.password = "wrong"
        // The edited model is saved with updateUserProfile before loadNext; a wrong password must
        // then give expiry -1 and the wrong-password toast.
        app.multiUserViewModel.repository.updateUserProfile(model)
        run(log.loadNext(true))
        assertEquals(-1, log.expiry.value)
        assertEquals("Wrong username or password", toast())

        model.url = DOWN
        app.multiUserViewModel.repository.updateUserProfile(model)
        run(log.loadNext(true))
        // The DOWN host leaves the account inactive.
        assertEquals(false, log.isActive.value)
        assertEquals("The server could not be reached", toast())

        app.multiUserViewModel.repository.updateUserProfile(MultiUserDBModel(model.id, "Old", panel, "old", "old123"))
        // expiry is reset first so that -1 proves this expired-account refresh set it, not the
        // earlier wrong-password one.
        log.expiry.value = null
        run(log.loadNext(false))
        assertEquals(-1, log.expiry.value)
        assertEquals("Your account has expired, please renew it", toast())
        assertEquals(false, log.isLoading.value)
    }

    @Test
    fun dnsRefreshFromThePanelDocument() {
        val log = app.logViewModel
        // dnsList is emptied beforehand, so two entries prove the panel document filled it; a DOWN
        // panel URL must then toast failure and stop loading.
        log.dnsList = emptyList()
        run(log.fetchFirePanel(true, false))
        assertEquals(2, log.dnsList.size)
        assertEquals("DNS list refreshed", toast())
        AppPreferences.editor!!.putString("panelUrl", "$DOWN/panel.json").commit()
        run(log.fetchFirePanel(true, false))
        assertEquals("DNS list refresh failed", toast())
        assertEquals(false, log.isLoading.value)
        remember()
        AppPreferences.editor!!.putString("panelUrl", "$panel/player_api.php").commit()
        run(log.fetchFirePanel(false, false))
        until { log.isActive.value == true }
    }

    @Test
    fun dnsListFromTheJsonPn() {
        val log = app.logViewModel
        log.dnsList = emptyList()
        // Entries keep the order of the JSON PN document; a DOWN URL gives only the generic error
        // toast and ends loading.
        run(log.fetchJsonPn(false))
        assertEquals(listOf("http://dns-one.example", "http://dns-two.example"), log.dnsList)
        AppPreferences.editor!!.putString("jsonPnUrl", "$DOWN/pn.json").commit()
        run(log.fetchJsonPn(false))
        assertEquals("Something went wrong", toast())
        assertEquals(false, log.isLoading.value)
    }
}
