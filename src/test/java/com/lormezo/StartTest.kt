/*
 * Checks which activity SplashActivity starts, signed out and signed in, after
 * AppTestSupport.freshStart resets the app before each test.
 */
package com.lormezo

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        AppTestSupport.freshStart()
    }

    private fun splashLeadsTo(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the main looper's clock so work the splash posted with a delay of up to 1200 ms
        // runs; nextStartedActivity is then the intent it launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun splashLeadsToLoginWhenLoggedOut() {
        assertEquals(LoginActivity::class.java.name, splashLeadsTo().component!!.className)
    }

    @Test
    fun splashLeadsToMainWhenLoggedIn() {
        AppTestSupport.loginSeedUser()
        val next = splashLeadsTo()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Masking with and isolates the CLEAR_TASK bit, so other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
