/*
 * Tests TopicNotificationsActivity, reached from the settings screen, which shows one switch per
 * topic plus one switch for notifications without a topic. setUp mutes topic 2 on the server
 * before MainActivity starts, then follows the settings row's intent to build the topic screen.
 * The test checks that the switches mirror the server. It checks that toggling saves both to the
 * server's notification_settings and to TopicPreferencesManager. It also checks that the search
 * box filters after a delay and that the saved mutes decide which live push reaches the tray.
 */
package com.lormezo

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationsTopicsTest {

    private val backend get() = AppTestSupport.backend
    private lateinit var main: MainActivity
    private lateinit var screen: TopicNotificationsActivity
    /**
     * A live object from backend state, so reads see the app's saves as they arrive.
     */
    private val settings get() = backend.state.getAsJsonObject("notification_settings")

    @Before
    fun setUp() {
        AppTestSupport.freshStart()
        AppTestSupport.loginSeedUser()
        // The mute is added before the shell starts, so the app can only learn of it from the
        // server.
        settings.getAsJsonArray("muted_topics").add("2")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestSupport.fromDrawer(main, R.id.nav_settings)
        AppTestSupport.waitUntil("settings") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SettingsFragment }
        main.findViewById<View>(R.id.layoutTopicNotifications).performClick()
        // The topic screen is built from the intent that the settings row started.
        screen = Robolectric.buildActivity(TopicNotificationsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Each shown topic row as (title, subtitle, switch on), laid out as the screen draws them. */
    private fun rows(): List<Triple<String, String, Boolean>> {
        val rv = screen.findViewById<RecyclerView>(R.id.rvTopics)
        if (rv.visibility != View.VISIBLE) return emptyList()
        // An exact 1080 by 2000 layout pass makes the layout manager create the visible rows,
        // which Robolectric would otherwise leave unbuilt.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 2000)
        val lm = rv.layoutManager!!
        return (0 until lm.childCount).map { lm.getChildAt(it)!! }.map { row ->
            Triple(row.findViewById<TextView>(R.id.tvTopicTitle).text.toString(), row.findViewById<TextView>(R.id.tvTopicSubtitle).text.toString(),
                row.findViewById<SwitchMaterial>(R.id.switchTopicNotification).isChecked)
        }
    }

    /**
     * Finds the shown row by its title and clicks its switch; first() throws if no row has that
     * title.
     */
    private fun clickRowSwitch(title: String) {
        val lm = screen.findViewById<RecyclerView>(R.id.rvTopics).layoutManager!!
        (0 until lm.childCount).map { lm.getChildAt(it)!! }.first { it.findViewById<TextView>(R.id.tvTopicTitle).text == title }
            .findViewById<View>(R.id.switchTopicNotification).performClick()
    }

    private fun search(text: String) {
        screen.findViewById<EditText>(R.id.etSearch).setText(text)
        // 400 ms of looper time is past the search delay measured in the test below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun mutedOnServer() = settings.getAsJsonArray("muted_topics").map { it.asString }.toSet()

    @Test
    fun topicSwitchesFollowTheServerAreSavedBothWaysAndGateTheNextLiveNotification() {
        val prefs = TopicPreferencesManager(screen)
        // A switch is on when its topic is not muted, so topic 2's row starts with its switch off.
        AppTestSupport.waitUntil("topics and settings") { rows().size == 2 && prefs.getMutedTopics() == setOf("2") }
        assertEquals(listOf(Triple("تحديثات النظام", "الميزات الجديدة والصيانة", true), Triple("الفواتير والاشتراكات", "المدفوعات وحالة الاشتراك", false)), rows())
        // Notifications without a topic start unmuted.
        assertTrue(screen.findViewById<SwitchMaterial>(R.id.switchNoTopicNotification).isChecked)

        screen.findViewById<EditText>(R.id.etSearch).setText("الفواتير")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // After 300 ms both rows remain, and after 100 ms more only the match does. The search
        // therefore applies between 300 and 400 ms after typing.
        assertEquals(2, rows().size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        AppTestSupport.waitUntil("search result") { rows().map { it.first } == listOf("الفواتير والاشتراكات") }

        clickRowSwitch("الفواتير والاشتراكات")
        // Turning the muted topic's switch on removes that topic from the server's muted list.
        AppTestSupport.waitUntil("topic 2 unmuted") { mutedOnServer().isEmpty() }
        search("")
        AppTestSupport.waitUntil("both topics") { rows().size == 2 }
        clickRowSwitch("تحديثات النظام")
        AppTestSupport.waitUntil("topic 1 muted") { mutedOnServer() == setOf("1") }
        // This switch mutes, on the server, the notifications that carry no topic_id.
        screen.findViewById<View>(R.id.switchNoTopicNotification).performClick()
        AppTestSupport.waitUntil("no-topic muted") { settings.get("mute_no_topic_notifications").asBoolean }
        // After the saves, the local prefs match the server.
        AppTestSupport.waitUntil("saved locally") { prefs.getMutedTopics() == setOf("1") && prefs.isMuteNoTopic() }

        AppTestSupport.waitUntil("notification socket") { backend.notificationSockets.isNotEmpty() }
        // Of the three pushes, topic 1 and the topicless one are now muted, so only the topic 2
        // push appears.
        backend.pushNotification("صيانة", "صيانة مجدولة", JsonObject().apply { addProperty("topic_id", "1") })
        backend.pushNotification("عام", "بلا موضوع", JsonObject())
        backend.pushNotification("فاتورة", "صدرت فاتورة", JsonObject().apply { addProperty("topic_id", "2") })
        val tray = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        AppTestSupport.waitUntil("posted") { tray.allNotifications.isNotEmpty() }
        assertEquals(listOf("فاتورة"), tray.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) })
    }
}
