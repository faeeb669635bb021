/*
 * Pushes notifications and a customer message through the test backend's live socket, under the
 * Arabic locale. It checks what the app posts to the tray and how topic mutes and the no-topic
 * mute filter those posts. It also checks where the taps lead. posted() keys tray entries by
 * title. A tap is followed by taking the saved intent from the entry's PendingIntent and then
 * either building the target activity or delivering the intent to the running shell with
 * newIntent.
 */
package com.lormezo

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class NotificationsLiveTest {

    private val backend get() = AppTestSupport.backend
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    private val tray get() = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        controller = AppTestSupport.loggedInMain()
        // setUp waits for the notification socket, because pushes sent before it opens would never
        // reach the app.
        AppTestSupport.waitUntil("notification socket") { backend.notificationSockets.isNotEmpty() }
    }

    /**
     * Entries are keyed by title, so titles must be unique; the !! throws on an entry without one.
     */
    private fun posted(): Map<String, Notification> =
        shadowOf(tray).allNotifications.associateBy { it.extras.getString(Notification.EXTRA_TITLE)!! }

    private fun badge() = (main.findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.nav_notifications).actionView as? TextView)?.text?.toString()

    /**
     * Builds the payload object whose topic_id decides which topic mute applies.
     */
    private fun topic(id: String) = JsonObject().apply { addProperty("topic_id", id) }

    @Test
    @Config(qualifiers = "ar")
    fun pushedNotificationsArePostedUnlessMutedAndTheirTapsOpenTheirScreens() {
        AppTestSupport.waitUntil("badge") { badge() == "2" }
        val prefs = TopicPreferencesManager(main)
        // Topic 2 is muted locally before the pushes, so only the topic 1 notification reaches the
        // tray.
        prefs.setTopicMuted("2", true)
        backend.pushNotification("فاتورة", "صدرت فاتورة جديدة", topic("2"))
        backend.pushNotification("صيانة", "صيانة مجدولة الليلة", topic("1"))
        AppTestSupport.waitUntil("posted") { posted().isNotEmpty() }
        val update = posted().values.single()
        assertEquals(WebSocketNotificationManager.CHANNEL_ID, update.channelId)
        assertNotNull(tray.getNotificationChannel(WebSocketNotificationManager.CHANNEL_ID))
        assertEquals("صيانة مجدولة الليلة", update.extras.getString(Notification.EXTRA_TEXT))
        // The badge goes from 2 to 4 because both pushes count as unread on the server, muted or
        // not.
        AppTestSupport.waitUntil("badge refreshed") { badge() == "4" }

        backend.deliverCustomerMessage("103", "متى يصل الطلب؟")
        AppTestSupport.waitUntil("chat notification") { posted().containsKey("خالد عمر") }
        // The chat entry is keyed by the contact's name, and its tap intent targets ChatActivity.
        val chatTap = shadowOf(posted().getValue("خالد عمر").contentIntent).savedIntent
        assertEquals(ChatActivity::class.java.name, chatTap.component!!.className)
        // The tap carries the chat id alone; the header and the skip state come from the chat's row.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatTap).setup().get()
        AppTestSupport.waitUntil("contact") { chat.findViewById<TextView>(R.id.tvHeaderName).text.toString() == "خالد عمر" }
        assertEquals("+201001234567", chat.findViewById<TextView>(R.id.tvHeaderStatus).text.toString())
        AppTestSupport.waitUntil("skip state") { chat.findViewById<TextView>(R.id.btnQuickSkipId).text.toString() == "حذف للتخطي" }

        // With no-topic muting on, the push without a topic_id is dropped while the topic 1 push
        // still posts.
        prefs.setMuteNoTopic(true)
        backend.pushNotification("بلا موضوع", "لن يظهر", JsonObject())
        backend.pushNotification("صيانة ثانية", "تظهر", topic("1"))
        AppTestSupport.waitUntil("second update") { posted().containsKey("صيانة ثانية") }
        assertEquals(setOf("صيانة", "خالد عمر", "صيانة ثانية"), posted().keys)

        // Delivers the update's tap to the running shell rather than to a new activity, and the
        // shell must switch to the notifications screen.
        controller.newIntent(shadowOf(update.contentIntent).savedIntent)
        AppTestSupport.waitUntil("notifications screen") {
            main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is NotificationsFragment
        }
    }
}
