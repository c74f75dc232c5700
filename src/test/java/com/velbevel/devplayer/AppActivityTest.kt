/*
 * Checks that startup reads the DNS list from the stub panel, and that a launch after remembering
 * a profile refreshes the account.
 */
package com.velbevel.devplayer

import org.junit.Assert.assertEquals
import org.junit.Test

class AppActivityTest : AppTest() {
    @Test
    fun firstLoadReadsDnsListThenRefreshesTheAccount() {
        // Expects the stub panel's two DNS entries once the first launch has finished.
        assertEquals(listOf("http://dns-one.example", "http://dns-two.example"), app.logViewModel.dnsList)
        remember()
        // A second launch runs the first load again, now with a remembered profile in preferences.
        val next = launch()
        until { next.logViewModel.isActive.value == true }
        assertEquals("Account refreshed", toast())
    }
}
