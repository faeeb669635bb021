/*
 * Checks the settings screen of MainActivity, the About Us and topic-notifications activities it
 * opens, and their failure states. setUp opens settings from the drawer and pops one started
 * service off Robolectric's queue, so later nextStartedService calls see only services the tests
 * start. Started activities are read from the shadow's queue rather than launched, and the About
 * and topics screens are then built from those recorded intents. tearDown resets the night mode,
 * which AppCompatDelegate keeps process-wide across tests.
 */
package com.lormezo

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    /**
     * A getter, so after a dark-mode change or a resume it looks up the current fragment's view.
     */
    private val screen get() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()

    @Before
    fun setUp() {
        controller = AppTestSupport.loggedInMain()
        AppTestSupport.fromDrawer(main, R.id.nav_settings)
        AppTestSupport.waitUntil("settings") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.isResumed == true }
        // Pops the service already started while opening, so the first switch check reads the one
        // the switch starts.
        shadowOf(main).nextStartedService
    }

    @After
    fun tearDown() {
        // The night mode set in a test would otherwise leak into the tests that follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun click(id: Int) = screen.findViewById<View>(id).performClick()
    /**
     * Each call removes the next started intent from the queue, so calls must match clicks one to
     * one.
     */
    private fun opened() = shadowOf(main).nextStartedActivity

    @Test
    fun eachSwitchAndRowDoesItsPart() {
        click(R.id.switchNotifications)
        assertEquals("تم تفعيل نغمة الإشعارات", ShadowToast.getTextOfLatestToast())
        // Switching on starts the same background service that switching off stops.
        click(R.id.switchBackgroundService)
        assertEquals(AppBackgroundService::class.java.name, shadowOf(main).nextStartedService.component!!.className)
        click(R.id.switchBackgroundService)
        assertEquals(AppBackgroundService::class.java.name, shadowOf(main).nextStoppedService.component!!.className)

        val status = { screen.findViewById<TextView>(R.id.tvBatteryOptimizationStatus).text.toString() }
        assertEquals("طلب الإلغاء", status())
        click(R.id.layoutBatteryOptimization)
        val ask = opened()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.action)
        assertEquals(Uri.parse("package:${main.packageName}"), ask.data)
        // Marking the package as exempt only shows after pause and resume, because the status is
        // read again on resume.
        shadowOf(main.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(main.packageName, true)
        controller.pause().resume()
        assertEquals("غير مقيد", status())

        click(R.id.layoutAboutUs)
        assertEquals(AboutUsActivity::class.java.name, opened().component!!.className)
        click(R.id.layoutTopicNotifications)
        assertEquals(TopicNotificationsActivity::class.java.name, opened().component!!.className)
        click(R.id.layoutNotificationSettings)
        val system = opened()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.action)
        assertEquals(main.packageName, system.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        // The night mode is global, and the waits cover the configuration change that applies it
        // to the activity.
        click(R.id.switchDarkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppTestSupport.waitUntil("night") { main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES }
        click(R.id.switchDarkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        AppTestSupport.waitUntil("day") { main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_NO }
    }

    @Test
    fun aboutUsShowsTheGivenContactsOpensTheirLinksAndGoesBack() {
        click(R.id.layoutAboutUs)
        // Building from the recorded intent gives the screen the same extras that settings sent.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, opened()).setup().get()
        // The content becomes visible once the contact details have loaded.
        AppTestSupport.waitUntil("contacts") { about.findViewById<View>(R.id.contentLayout).visibility == View.VISIBLE }
        val shown = listOf(R.id.layoutEmail, R.id.layoutWebsite, R.id.layoutWhatsapp, R.id.layoutFacebook, R.id.layoutInstagram)
            .map { about.findViewById<View>(it).visibility == View.VISIBLE }
        // Only the first four of the five contact rows are expected to be visible.
        assertEquals(listOf(true, true, true, true, false), shown)
        assertEquals("support@lormezo.example", about.findViewById<TextView>(R.id.tvEmail).text.toString())

        // Each click records one started activity, which the lambda then takes off the queue and
        // returns.
        val link = { id: Int -> about.findViewById<View>(id).performClick(); shadowOf(about).nextStartedActivity }
        val mail = link(R.id.layoutEmail)
        // Email goes through a chooser whose wrapped intent holds the mailto Uri.
        assertEquals(Intent.ACTION_CHOOSER, mail.action)
        assertEquals(Uri.parse("mailto:support@lormezo.example"), (mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.data)
        assertEquals(Uri.parse("https://www.lormezo.example"), link(R.id.layoutWebsite).data)
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=966500000000"), link(R.id.layoutWhatsapp).data)
        assertEquals(Uri.parse("https://facebook.com/lormezo.example"), link(R.id.layoutFacebook).data)

        // The navigation icon is the toolbar's ImageButton child, and clicking it must finish the
        // activity.
        val toolbar = about.findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun refusedRequestsLeaveEachScreenInItsFailureState() {
        // An invalid token makes both the topics request and the notifications request fail.
        SessionManager(main).saveAuthToken("not-a-token")
        click(R.id.layoutTopicNotifications)
        val topics = Robolectric.buildActivity(TopicNotificationsActivity::class.java, opened()).setup().get()
        AppTestSupport.waitUntil("topics failure") { ShadowToast.getTextOfLatestToast() == "فشل في تحميل المواضيع" }
        assertEquals(View.VISIBLE, topics.findViewById<View>(R.id.tvEmptyState).visibility)

        // performIdentifierAction runs the drawer item as a tap on it would.
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_notifications, 0)
        AppTestSupport.waitUntil("notifications empty state") {
            main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is NotificationsFragment &&
                screen.findViewById<View>(R.id.tvEmptyNotifications).visibility == View.VISIBLE
        }
        // The loading spinner must be hidden once the failure has been handled.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.pbLoading).visibility)
    }
}
