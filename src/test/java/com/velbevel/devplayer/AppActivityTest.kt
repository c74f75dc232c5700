package com.velbevel.devplayer

import com.velbevel.devplayer.activities.AppActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppActivityTest {
    @Test
    fun launches() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        assertNotNull(activity.playerViewModel)
    }
}
