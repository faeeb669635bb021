/*
 * Test helpers that put each Robolectric test in a known starting state and drive the app as a
 * user would. freshStart disconnects and nulls the app's static socket managers and API service,
 * resets the shared BackendStub, and clears AppCompat's static delegate set. loginSeedUser then
 * writes a session using a token from the stub's users, and loggedInMain chains both before
 * launching MainActivity. waitUntil pumps the main looper in a polling loop, so results posted
 * from network threads are delivered before a test asserts.
 */
package com.lormezo

import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import com.lormezo.api.ApiClient
import com.lormezo.stub.BackendStub
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Shared by the tests: the backend stand-in, reset per test, and the app's singletons dropped so
 * each test's Application builds its own.
 */
object AppTestSupport {

    /**
     * A getter rather than a stored value, so every read goes to BackendStub.shared.
     */
    val backend: BackendStub get() = BackendStub.shared

    /**
     * Default user for loginSeedUser. It must match a username in the stub's users array, or
     * tokenOf throws.
     */
    const val USERNAME = "demo"
    const val PASSWORD = "demo123"

    /** Call first in each test (from @Before). */
    fun freshStart(): BackendStub {
        val stub = backend
        // The app's sockets close first: a manager that saw the server close them would reconnect
        // with the previous test's session.
        for ((cls, field) in listOf(
            WebSocketNotificationManager::class.java to "instance",
            WebSocketChatManager::class.java to "INSTANCE",
            ApiClient::class.java to "apiService"
        )) {
            // The fields are private statics, so they are reached by reflection with null as the
            // receiver. The as? casts let one loop serve all three: only a field holding a manager
            // of that class gets disconnect, and the ApiClient field is just nulled.
            val f = cls.getDeclaredField(field).apply { isAccessible = true }
            (f.get(null) as? WebSocketNotificationManager)?.disconnect()
            (f.get(null) as? WebSocketChatManager)?.disconnect()
            f.set(null, null)
        }
        // Runs only after the loop, when the app's sockets have already been closed.
        stub.reset()
        // AppCompat keeps every live activity's delegate in a static set, and earlier tests leave
        // theirs alive; a night-mode switch would then recreate those too.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        // Returned so a test can seed or inspect the stub right after the reset.
        return stub
    }

    /**
     * Reads the stub's current users array. first throws NoSuchElementException when no user has
     * that name.
     */
    fun tokenOf(username: String): String = backend.state.getAsJsonArray("users")
        .map { it.asJsonObject }.first { it.get("username").asString == username }.get("token").asString

    /** Logs a seed user in as LoginActivity would leave it. */
    fun loginSeedUser(username: String = USERNAME) {
        // Saves the session directly with the user's token from the stub, so the app starts
        // authenticated without passing through LoginActivity.
        SessionManager(RuntimeEnvironment.getApplication()).saveSession(username, tokenOf(username))
    }

    /** A fresh start with the seed user logged in, on Main as the splash screen leads there. */
    fun loggedInMain(): ActivityController<MainActivity> {
        // freshStart must come first, so the token is read from the reset state and the session
        // exists before setup creates the activity.
        freshStart()
        loginSeedUser()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Picks a drawer item as the user would: open the drawer, tap the item. */
    fun fromDrawer(main: MainActivity, itemId: Int) {
        main.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        // performIdentifierAction runs the item's action as a tap on it would, with no flags.
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(itemId, 0)
    }

    /** Runs the main looper until the condition holds; network calls finish on their own threads meanwhile. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 8000, condition: () -> Boolean) {
        // The deadline uses wall-clock time because the awaited work runs on real threads, not on
        // Robolectric's paused clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs every main-looper task already due, including results that background callbacks
            // posted.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Checked after the condition, so a condition met on the final poll still passes. fail
            // throws, which ends the loop.
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // Gives background threads time to progress between pumps. With the 8000 ms default,
            // this allows roughly 400 polls.
            Thread.sleep(20)
        }
    }
}
