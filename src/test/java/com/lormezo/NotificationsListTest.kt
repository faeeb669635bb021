/*
 * Tests the notifications screen reached from the drawer. It covers the rows the screen draws, the
 * all and unread filter chips, tapping a row, mark-all-read and the toolbar query. For each, it
 * checks the effect on the tray, the drawer badge and backend state. Rows are read straight from
 * laid-out RecyclerView children. Backend notifications are edited in place through stored() to
 * simulate changes made elsewhere. Every test starts from a logged-in MainActivity and
 * openNotifications, which waits for the four seeded rows.
 */
package com.lormezo

import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.NotificationCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationsListTest {

    private val backend get() = AppTestSupport.backend
    private lateinit var main: MainActivity
    private val toolbar get() = main.findViewById<MaterialToolbar>(R.id.toolbar)
    private val navView get() = main.findViewById<NavigationView>(R.id.navView)
    /**
     * Throws if no fragment is shown. It is always read fresh, because filters and searches may
     * redraw the view.
     */
    private val screen get() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
    /**
     * The system tray, used to post a notification and then check that the screen clears it.
     */
    private val tray get() = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        main = AppTestSupport.loggedInMain().get()
    }

    /**
     * Returns the live JsonObject from backend state, so addProperty on it changes what the server
     * will serve. first() throws if the id is missing.
     */
    private fun stored(id: String) = backend.state.getAsJsonArray("notifications").map { it.asJsonObject }.first { it.get("id").asString == id }
    private fun serverUnread() = backend.state.getAsJsonArray("notifications").count { !it.asJsonObject.get("is_read").asBoolean }
    /**
     * Returns null when the menu item has no count view, which is how the shell shows zero unread.
     */
    private fun badge() = (navView.menu.findItem(R.id.nav_notifications).actionView as? TextView)?.text?.toString()
    private fun resId(drawable: Drawable?) = shadowOf(drawable).createdFromResId

    /** The shown rows as (title, message, time, dot shown), laid out as the screen draws them. */
    private fun rows(): List<List<Any>> {
        val rv = screen.findViewById<RecyclerView>(R.id.rvNotifications)
        // An invisible list counts as no rows, so the empty state reads as an empty list.
        if (rv.visibility != View.VISIBLE) return emptyList()
        // Robolectric does not lay out views on its own. An exact 1080 by 4000 pass makes the
        // layout manager create a child for every row that fits, which is room enough for the four
        // rows here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        val lm = rv.layoutManager!!
        return (0 until lm.childCount).map { lm.getChildAt(it)!! }.map { row ->
            listOf(R.id.tvTitle, R.id.tvMessage, R.id.tvTime).map { row.findViewById<TextView>(it).text.toString() } +
                (row.findViewById<View>(R.id.vUnreadBadge).visibility == View.VISIBLE)
        }
    }

    private fun openNotifications(): List<List<Any>> {
        main.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        navView.menu.performIdentifierAction(R.id.nav_notifications, 0)
        // Four is the number of seeded notifications.
        AppTestSupport.waitUntil("rows") { rows().size == 4 }
        return rows()
    }

    @Test
    fun theListShowsRowsFiltersUnreadClearsTheTrayAndRefreshesTheBadge() {
        // A tray notification is posted before the screen opens, to prove that opening the screen
        // clears it.
        tray.notify(7, NotificationCompat.Builder(main, WebSocketNotificationManager.CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher).build())
        AppTestSupport.waitUntil("badge") { badge() == "2" }
        // This notification is marked read on the server before the screen loads, so the list
        // fetches it already read and only the first row keeps its dot.
        stored("2").addProperty("is_read", true)

        val shown = openNotifications()
        assertEquals(listOf("رسالة جديدة", "أحمد علي: وهل يصل اليوم؟", "2026-11-28T09:16:00Z", true), shown[0])
        assertEquals(listOf("تحديث النظام", "رسالة جديدة", "تم قبول الدفع"), shown.drop(1).map { it[0] })
        assertEquals(listOf(true, false, false, false), shown.map { it[3] })
        assertTrue(shadowOf(tray).allNotifications.isEmpty())
        // The badge falls from 2 to 1 because opening the screen fetches the count again after the
        // change above.
        AppTestSupport.waitUntil("badge refreshed") { badge() == "1" }

        screen.findViewById<View>(R.id.chipFilterUnread).performClick()
        AppTestSupport.waitUntil("unread only") { rows().size == 1 }
        // Changed on the server while the unread filter is active. The second unread filter can
        // only come out empty if switching chips reloads from the server.
        stored("1").addProperty("is_read", true)
        screen.findViewById<View>(R.id.chipFilterAll).performClick()
        AppTestSupport.waitUntil("all again") { rows().size == 4 }
        screen.findViewById<View>(R.id.chipFilterUnread).performClick()
        AppTestSupport.waitUntil("empty state") { screen.findViewById<View>(R.id.tvEmptyNotifications).visibility == View.VISIBLE }
        // The empty state replaces the list rather than sitting above it.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rvNotifications).visibility)
    }

    @Test
    fun tappingARowMarksItReadOnTheServerAndLowersTheBadge() {
        openNotifications()
        AppTestSupport.waitUntil("badge") { badge() == "2" }
        val rv = screen.findViewById<RecyclerView>(R.id.rvNotifications)
        rv.getChildAt(0).findViewById<View>(R.id.containerNotification).performClick()
        // Checked without waiting, so the dot clears locally before the server confirms.
        assertEquals(listOf(false, true, false, false), rows().map { it[3] })
        AppTestSupport.waitUntil("badge fell") { badge() == "1" }
        assertTrue(stored("1").get("is_read").asBoolean)
        // Of the two seeded unread notifications, one remains unread after the tap.
        assertEquals(1, serverUnread())
    }

    @Test
    fun markAllReadClearsDotsTrayAndBadge() {
        openNotifications()
        AppTestSupport.waitUntil("badge") { resId(toolbar.navigationIcon) == R.drawable.ic_menu_badge }
        // Posted after the screen opened, so mark-all-read itself must clear the tray.
        tray.notify(8, NotificationCompat.Builder(main, WebSocketNotificationManager.CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher).build())
        screen.findViewById<View>(R.id.btnMarkAllRead).performClick()
        assertTrue(rows().none { it[3] == true })
        assertTrue(shadowOf(tray).allNotifications.isEmpty())
        assertEquals(main.getString(R.string.all_marked_read), ShadowToast.getTextOfLatestToast())
        AppTestSupport.waitUntil("plain icon") { resId(toolbar.navigationIcon) == R.drawable.ic_menu }
        assertNull(navView.menu.findItem(R.id.nav_notifications).actionView)
        assertEquals(0, serverUnread())
    }

    @Test
    fun aToolbarQueryFiltersByTitleOrMessage() {
        openNotifications()
        val searchView = toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        // The padded query still matches a single title, so the query is trimmed before matching.
        searchView.setQuery("  ميزة ", false)
        assertEquals(listOf("تحديث النظام"), rows().map { it[0] })
        searchView.setQuery("رسالة جديدة", false)
        // This query matches titles, yet the rows are compared by message, which shows that both
        // matching rows come through.
        assertEquals(listOf("أحمد علي: وهل يصل اليوم؟", "Mona Hassan: Yes, in 3-5 days?"), rows().map { it[1] })
        searchView.setQuery("", false)
        // An empty query restores every row. All three results are checked without waiting, so the
        // query filters the rows already loaded.
        assertEquals(4, rows().size)
    }
}
