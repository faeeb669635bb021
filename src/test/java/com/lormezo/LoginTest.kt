/*
 * Drives the login screen, and the demo-request screen it links to, under Robolectric against the
 * shared test backend from AppTestSupport. Each test starts from AppTestSupport.freshStart, fills
 * in fields and clicks. It then checks field errors, toasts, the stored session, the started
 * intent and what the backend recorded. Replies from the network arrive off the test thread, so
 * every check that depends on one waits behind AppTestSupport.waitUntil.
 */
package com.lormezo

import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * This is a getter, not a stored value, so each read returns whatever AppTestSupport.backend
     * holds at that moment.
     */
    private val backend get() = AppTestSupport.backend

    @Before
    fun setUp() {
        AppTestSupport.freshStart()
    }

    /**
     * Builds a resumed LoginActivity, types into both fields and clicks login. It does not wait,
     * so callers must wait for any network result themselves.
     */
    private fun loginWith(username: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<android.widget.EditText>(R.id.etUsername).setText(username)
        activity.findViewById<android.widget.EditText>(R.id.etPassword).setText(password)
        activity.findViewById<View>(R.id.btnLogin).performClick()
        return activity
    }

    @Test
    fun blankFieldsShowTheirErrorsAndSendNothing() {
        // The username is a single space, so the username error only appears if blank text counts
        // as empty.
        val activity = loginWith(" ", "")
        val til = { id: Int -> activity.findViewById<com.google.android.material.textfield.TextInputLayout>(id).error }
        assertEquals(activity.getString(R.string.error_empty_username), til(R.id.tilUsername))
        assertEquals(activity.getString(R.string.error_empty_password), til(R.id.tilPassword))
        // nextStartedActivity is null when nothing was launched, which shows that validation
        // stopped the login before it left the screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndKeepsTheUserOut() {
        val activity = loginWith(AppTestSupport.USERNAME, "wrong")
        AppTestSupport.waitUntil("error toast") { ShadowToast.getTextOfLatestToast() != null }
        // The toast starts with a fixed prefix and then an opening brace, so the server's error
        // body is shown as it was received.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خطأ: {"))
        assertFalse(SessionManager(activity).isLoggedIn())
    }

    @Test
    fun rightCredentialsSaveTheSessionConnectBothSocketsAndOpenMain() {
        val activity = loginWith(AppTestSupport.USERNAME, AppTestSupport.PASSWORD)
        // peek leaves the intent queued, so the nextStartedActivity call below can still take it
        // and inspect it.
        AppTestSupport.waitUntil("Main started") { shadowOf(activity).peekNextStartedActivity() != null }
        val session = SessionManager(RuntimeEnvironment.getApplication())
        assertTrue(session.isLoggedIn())
        assertEquals(AppTestSupport.tokenOf(AppTestSupport.USERNAME), session.getAuthToken())
        assertEquals(activity.getString(R.string.welcome_user, AppTestSupport.USERNAME), ShadowToast.getTextOfLatestToast())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Masking with the flag checks that CLEAR_TASK is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Exactly one socket of each kind must exist, so login opens each connection only once.
        AppTestSupport.waitUntil("both sockets open") { backend.chatSockets.size == 1 && backend.notificationSockets.size == 1 }
    }

    @Test
    fun requestDemoShowsTheGivenContactsChecksTheFormAndSendsIt() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tvRequestDemo).performClick()
        val intent = shadowOf(login).nextStartedActivity
        // The demo screen is built from the intent that login started, so any extras that intent
        // carries reach it.
        val activity = Robolectric.buildActivity(RequestDemoActivity::class.java, intent).setup().get()
        AppTestSupport.waitUntil("contacts") { activity.findViewById<View>(R.id.contactLayout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iconWhatsapp).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iconInstagram).visibility)
        // The website icon shows on the white screen.
        val website = activity.findViewById<android.widget.ImageView>(R.id.iconWebsite)
        // The cast throws if the icon is not a GradientDrawable. Its fill must not be white, or
        // the icon would not show against the white background.
        assertTrue(website.isShown && (website.drawable as android.graphics.drawable.GradientDrawable).color!!.defaultColor != android.graphics.Color.WHITE)
        activity.findViewById<View>(R.id.iconWhatsapp).performClick()
        // The contact icon must launch a web link whose query starts with a phone parameter.
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().startsWith("https://api.whatsapp.com/send?phone="))

        // Submitting with both fields empty must show both errors.
        activity.findViewById<View>(R.id.btnSubmitRequest).performClick()
        val til = { id: Int -> activity.findViewById<com.google.android.material.textfield.TextInputLayout>(id).error }
        assertEquals(activity.getString(R.string.error_empty_full_name), til(R.id.tilFullName))
        assertEquals(activity.getString(R.string.error_empty_contact_method), til(R.id.tilContactMethod))

        activity.findViewById<android.widget.EditText>(R.id.etFullName).setText("ليلى حسن")
        activity.findViewById<android.widget.EditText>(R.id.etContactMethod).setText("+966555000111")
        activity.findViewById<View>(R.id.btnSubmitRequest).performClick()
        // The screen finishes itself once the server accepts the request.
        AppTestSupport.waitUntil("screen closed") { activity.isFinishing }
        assertEquals(activity.getString(R.string.request_demo_success), ShadowToast.getTextOfLatestToast())
        // last() reads the newest entry of the backend's demo_requests array, which is the entry
        // this submission added.
        val stored = backend.state.getAsJsonArray("demo_requests").last().asJsonObject
        assertEquals("ليلى حسن", stored.get("full_name").asString)
    }
}
