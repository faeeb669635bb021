/*
 * Exercises MainActivity, the logged-in shell: its drawer, bottom tabs, toolbar title, back
 * handling, search box, unread badge, logout and account deletion. It also covers the background
 * service and the two socket managers the shell starts. setUp builds the shell through
 * AppTestSupport.loggedInMain and keeps its ActivityController. Every view accessor reads through
 * controller.get(), so after controller.recreate() the accessors reach the new activity instance.
 * Screens are identified by the fragment in fragmentContainer. Results that depend on the backend
 * or the sockets are awaited with waitUntil, while effects that happen at once are asserted right
 * after the click.
 */
package com.lormezo

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.Insets
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.robolectric.RuntimeEnvironment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    private val backend get() = AppTestSupport.backend
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * This is evaluated again on each use. recreate() swaps the instance that controller.get()
     * returns, so a cached reference would point at the destroyed activity.
     */
    private val main get() = controller.get()
    private val toolbar get() = main.findViewById<MaterialToolbar>(R.id.toolbar)
    private val navView get() = main.findViewById<NavigationView>(R.id.navView)
    private val drawer get() = main.findViewById<DrawerLayout>(R.id.drawerLayout)

    @Before
    fun setUp() {
        controller = AppTestSupport.loggedInMain()
    }

    /**
     * Returns null until a fragment has been committed to the container.
     */
    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * performIdentifierAction fires the NavigationView item listener as a tap would. Waiting for
     * isResumed makes sure the fragment transaction has run, not just been queued.
     */
    private fun drawerSelect(itemId: Int) {
        drawer.openDrawer(GravityCompat.START)
        navView.menu.performIdentifierAction(itemId, 0)
        AppTestSupport.waitUntil("fragment shown") { shown()?.isResumed == true }
    }

    /**
     * Robolectric records which resource a drawable was inflated from, which lets the test tell
     * the plain and badged menu icons apart.
     */
    private fun resId(drawable: Drawable?) = shadowOf(drawable).createdFromResId

    @Test
    fun drawerAndBottomTabsLoadTheirScreensAndBackWalksHome() {
        // The chats screen is the one the shell shows first.
        AppTestSupport.waitUntil("chats") { shown() is ChatsFragment }
        assertEquals(main.getString(R.string.app_name), toolbar.title)
        assertEquals(AppTestSupport.USERNAME, navView.getHeaderView(0).findViewById<TextView>(R.id.tvNavHeaderUsername).text)

        drawerSelect(R.id.nav_profile)
        assertTrue(shown() is ProfileFragment)
        assertEquals(main.getString(R.string.nav_profile), toolbar.title)

        // With the drawer open, the first back press only closes the drawer and leaves the profile
        // screen in place.
        drawer.openDrawer(GravityCompat.START)
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(shown() is ProfileFragment)
        // From any other screen, back returns to chats instead of leaving the app.
        main.onBackPressedDispatcher.onBackPressed()
        AppTestSupport.waitUntil("back to chats") { shown() is ChatsFragment }
        // At chats, back finishes the activity.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
        // Where back only moved the task away, the handler still walks home afterwards.
        drawerSelect(R.id.nav_profile)
        main.onBackPressedDispatcher.onBackPressed()
        AppTestSupport.waitUntil("chats again") { shown() is ChatsFragment }
    }

    @Test
    fun aRecreatedShellKeepsItsTitleAndViewSoBackAndTabsActAsBefore() {
        drawerSelect(R.id.nav_profile)
        // After recreation, the title and the shown fragment are restored rather than reset to the
        // start screen.
        controller.recreate()
        assertEquals(main.getString(R.string.nav_profile), toolbar.title)
        main.onBackPressedDispatcher.onBackPressed()
        AppTestSupport.waitUntil("chats") { shown() is ChatsFragment }
        controller.recreate()
        val chats = shown()
        // Tapping the tab of the screen already shown must not replace that screen. Idling the
        // main looper first runs any transaction the click posted, so assertSame sees the final
        // state.
        main.findViewById<View>(R.id.navigation_chats).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertSame(chats, shown())
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun startAsksForNotificationsKeepsTheToolbarBelowTheStatusBarAndStartsTheService() {
        // single() also fails if any other permission was requested in the same call.
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        val top = toolbar.paddingTop
        // This applies a status bar inset of 63 at the top. With a starting padding of 8, the
        // toolbar must end at 71, so the inset is added to the toolbar's own padding rather than
        // replacing it.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 63, 0, 0)).build()
        ViewCompat.dispatchApplyWindowInsets(toolbar, insets)
        assertEquals(top + 63, toolbar.paddingTop)

        // Takes the service intent that MainActivity started; it is reused below to start the
        // service by hand.
        val started = shadowOf(main).nextStartedService
        assertEquals(AppBackgroundService::class.java.name, started.component!!.className)
        AppTestSupport.waitUntil("sockets open") { backend.notificationSockets.size == 1 && backend.chatSockets.size == 1 }
        // Both managers are closed first, so the later check shows that the service's start
        // command itself reopens the sockets.
        WebSocketNotificationManager.getInstance(main).disconnect()
        WebSocketChatManager.getInstance(main).disconnect()
        AppTestSupport.waitUntil("sockets closed") { backend.notificationSockets.isEmpty() && backend.chatSockets.isEmpty() }
        // Robolectric does not run started services on its own, so the service is created and
        // given one start command (flags 0, start id 1) explicitly.
        val service = Robolectric.buildService(AppBackgroundService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(main.getString(R.string.background_service_title),
            shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)
        AppTestSupport.waitUntil("sockets reopened") { backend.notificationSockets.size == 1 && backend.chatSockets.size == 1 }
    }

    @Test
    fun aQuickChatReconnectLeavesOneSocketAfterTheOldOnesClose() {
        AppTestSupport.waitUntil("chat socket open") { backend.chatSockets.size == 1 }
        // A snapshot of the socket that existed before the reconnects, used to tell new sockets
        // from old ones.
        val old = backend.chatSockets.toSet()
        // The second connect starts while the first one's socket is still opening.
        WebSocketChatManager.getInstance(main).run { disconnect(); connect(); disconnect(); connect() }
        // The wait ends only when one socket remains and it is none of the old ones.
        AppTestSupport.waitUntil("new socket") { backend.chatSockets.let { it.size == 1 && it.none(old::contains) } }
        // The old sockets' closes reach the app, then any retry they scheduled would run.
        Thread.sleep(300)
        // Advances the paused main looper's clock by six seconds, so any reconnect scheduled
        // within that time runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        // A real sleep gives the socket work off the main thread time to reach the backend before
        // the count is taken.
        Thread.sleep(500)
        assertEquals(1, backend.chatSockets.size)
    }

    @Test
    fun aTypedQueryReachesTheShownScreen() {
        AppTestSupport.waitUntil("chats") { shown() is ChatsFragment }
        val searchView = toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        assertEquals(main.getString(R.string.search_hint), searchView.queryHint)
        // Passing false sets the text without submitting it, so the shown screen must react to
        // text changes alone.
        searchView.setQuery("Mona", false)
        // Reads the names from the chat list adapter on each call, so the wait always sees fresh
        // data.
        val names = { (shown()!!.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvChatList).adapter as ChatListAdapter).getChats().map { it.name } }
        AppTestSupport.waitUntil("search result") { names() == listOf("Mona Hassan") }
    }

    @Test
    fun unreadBadgeFollowsTheServersCount() {
        // The badged icon appears once the unread count fetched from the server is above zero.
        AppTestSupport.waitUntil("badge") { resId(toolbar.navigationIcon) == R.drawable.ic_menu_badge }
        val badge = navView.menu.findItem(R.id.nav_notifications).actionView as TextView
        val unread = backend.state.getAsJsonArray("notifications").count { !it.asJsonObject.get("is_read").asBoolean }
        assertEquals(unread.toString(), badge.text)
        // The count is forced to left-to-right, whatever the layout direction.
        assertEquals(View.TEXT_DIRECTION_LTR, badge.textDirection)

        // Marks every notification read directly in backend state; the app only notices on its
        // next fetch.
        backend.state.getAsJsonArray("notifications").forEach { it.asJsonObject.addProperty("is_read", true) }
        // Pausing and then resuming makes the shell fetch the count again.
        controller.pause().resume()
        AppTestSupport.waitUntil("plain icon") { resId(toolbar.navigationIcon) == R.drawable.ic_menu }
        // With nothing unread, the menu item's count view is removed rather than left showing
        // zero.
        assertNull(navView.menu.findItem(R.id.nav_notifications).actionView)
    }

    @Test
    fun logoutEndsTheSessionAndOpensLoginAlone() {
        AppTestSupport.waitUntil("sockets") { backend.notificationSockets.size == 1 && backend.chatSockets.size == 1 }
        drawer.openDrawer(GravityCompat.START)
        navView.menu.performIdentifierAction(R.id.nav_logout, 0)
        // This is asserted without waiting, so the logout click clears the session before it
        // returns.
        assertFalse(SessionManager(main).isLoggedIn())
        assertNull(SessionManager(main).getAuthToken())
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Logout also stops the background service that the shell started.
        assertEquals(AppBackgroundService::class.java.name, shadowOf(main).nextStoppedService.component!!.className)
        AppTestSupport.waitUntil("sockets closed") { backend.notificationSockets.isEmpty() && backend.chatSockets.isEmpty() }
    }

    @Test
    fun deletingTheAccountAsksFirstThenLogsOutForGood() {
        drawerSelect(R.id.nav_profile)
        val profile = shown()!!.requireView()
        assertEquals(AppTestSupport.USERNAME, profile.findViewById<TextView>(R.id.tvProfileUsername).text)
        profile.findViewById<View>(R.id.btnDeleteAccount).performClick()
        // The delete button opens a confirmation dialog before anything is sent.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.delete_account_confirm_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestSupport.waitUntil("logged out") { !SessionManager(main).isLoggedIn() }
        assertEquals(main.getString(R.string.account_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The user record is gone from backend state, so the deletion reached the server.
        assertTrue(backend.state.getAsJsonArray("users").none { it.asJsonObject.get("username").asString == AppTestSupport.USERNAME })
    }

    @Test
    fun aRefusedDeletionKeepsTheUserIn() {
        drawerSelect(R.id.nav_profile)
        // Overwrites the stored token so that the server refuses the deletion.
        SessionManager(RuntimeEnvironment.getApplication()).saveAuthToken("not-a-token")
        shown()!!.requireView().findViewById<View>(R.id.btnDeleteAccount).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestSupport.waitUntil("failure toast") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.delete_account_failed) }
        assertTrue(SessionManager(main).isLoggedIn())
        // as? yields null if another screen replaced the profile, and assertNotNull catches that.
        assertNotNull(shown() as? ProfileFragment)
    }
}
