/*
 * Tests the prompts list as reached from the bottom tab, from the drawer and from a standalone
 * PromptsActivity. It covers listing, search, a details dialog with copy, edit and close, saving
 * edits, and behaviour when the server refuses requests. Rows are found through
 * findViewHolderForAdapterPosition, which needs each row laid out, and dialogs through
 * ShadowDialog's latest dialog. Button presses are followed by idling the main looper. Failure
 * paths swap the saved auth token for an invalid one, and PromptRepository is read directly to
 * compare the local copy with the backend's prompts array.
 */
package com.lormezo

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A tall screen, so that every seed row is laid out. */
@Config(qualifiers = "h900dp")
@RunWith(RobolectricTestRunner::class)
class PromptsTest {

    private val backend get() = AppTestSupport.backend
    /**
     * Held directly, since these tests never recreate the activity.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        main = AppTestSupport.loggedInMain().get()
    }

    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    /**
     * Takes an activity so the same helpers serve PromptsActivity as well as MainActivity.
     */
    private fun rv(a: Activity = main) = a.findViewById<RecyclerView>(R.id.rvPrompts)
    /**
     * Throws when row i is not laid out, which is why waitForRows checks that the last row exists.
     */
    private fun row(i: Int, a: Activity = main) = rv(a).findViewHolderForAdapterPosition(i)!!.itemView
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun titles(a: Activity = main) = (0 until rv(a).adapter!!.itemCount).map { text(row(it, a), R.id.tvPromptTitle) }
    /**
     * Always the most recently shown dialog, so an edit dialog opened from a details dialog
     * replaces it as the result.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Idling after the click runs posted dismissals and any follow-up dialog before the next
     * assertion.
     */
    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun clip(a: Activity = main) = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    /**
     * Returns the live backend record, so later reads see edits made on the server side, and it
     * throws if no record has that id.
     */
    private fun seed(id: String) = backend.state.getAsJsonArray("prompts").map { it.asJsonObject }.first { it.get("id").asString == id }

    private fun openFromBottomTab() {
        main.findViewById<View>(R.id.navigation_prompts).performClick()
        // Three rows are the backend's initial prompts.
        waitForRows(3)
    }

    private fun openFromDrawer() {
        // Unlike openFromBottomTab this does not wait, so callers must wait for rows themselves.
        AppTestSupport.fromDrawer(main, R.id.nav_prompts)
    }

    private fun waitForRows(n: Int, a: Activity = main) = AppTestSupport.waitUntil("$n prompt rows") {
        // The ?. calls let the check simply return false while the list or its adapter is not in
        // place yet.
        rv(a)?.adapter?.itemCount == n && rv(a).visibility == View.VISIBLE && rv(a).findViewHolderForAdapterPosition(n - 1) != null
    }

    @Test
    fun theBottomTabListsEachPromptsTitleDescriptionContentAndDate() {
        openFromBottomTab()
        assertTrue(shown() is PromptsFragment)
        assertEquals(main.getString(R.string.prompts_title), main.findViewById<MaterialToolbar>(R.id.toolbar).title)
        val first = row(0)
        assertEquals("ترحيب", text(first, R.id.tvPromptTitle))
        assertEquals("رسالة ترحيب بالعملاء الجدد", text(first, R.id.tvPromptDescription))
        assertEquals("أهلاً بك! كيف يمكننا مساعدتك اليوم؟", text(first, R.id.tvPromptContent))
        assertEquals("2026/10/01", text(first, R.id.tvCreatedAt))
    }

    @Test
    fun aFailingServerShowsTheCachedListAndNoPromptsShowTheEmptyText() {
        openFromDrawer()
        waitForRows(3)
        val session = SessionManager(RuntimeEnvironment.getApplication())
        // An invalid token makes the server refuse the next load.
        session.saveAuthToken("not-a-token")
        // Going to chats and back creates a new PromptsFragment, so the list is loaded afresh.
        main.findViewById<View>(R.id.navigation_chats).performClick()
        main.findViewById<View>(R.id.navigation_prompts).performClick()
        AppTestSupport.waitUntil("new fragment") { (shown() as? PromptsFragment)?.isResumed == true }
        waitForRows(3)
        // These rows can only come from what the first load cached locally.
        assertEquals(listOf("ترحيب", "مواعيد العمل", "Shipping"), titles())

        session.saveAuthToken(AppTestSupport.tokenOf(AppTestSupport.USERNAME))
        // Empties the live array in place, so the state keeps the same JsonArray object.
        backend.state.getAsJsonArray("prompts").apply { while (size() > 0) remove(0) }
        main.findViewById<View>(R.id.navigation_chats).performClick()
        main.findViewById<View>(R.id.navigation_prompts).performClick()
        AppTestSupport.waitUntil("empty text") { main.findViewById<View>(R.id.tvEmptyPrompts)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, rv().visibility)
    }

    @Test
    fun theToolbarSearchAsksTheServerForMatchingPrompts() {
        openFromBottomTab()
        val searchView = main.findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // Passing false means the query is only typed, not submitted, yet the server search still
        // runs.
        searchView.setQuery("ship", false)
        waitForRows(1)
        assertEquals(listOf("Shipping"), titles())
        // The local list still holds all three prompts, so search results do not overwrite the
        // cache.
        assertEquals(3, PromptRepository(main).getAllPrompts().size)
    }

    @Test
    fun aRowTapShowsThePromptAndItsButtonsCopyEditAndClose() {
        openFromBottomTab()
        row(1).performClick()
        val shown = dialog()
        assertEquals("مواعيد العمل", shown.findViewById<TextView>(R.id.tvShowPromptTitle)!!.text)
        assertEquals("الرد على أسئلة المواعيد", shown.findViewById<TextView>(R.id.tvShowPromptDescription)!!.text)
        assertEquals(seed("2").get("content").asString, shown.findViewById<TextView>(R.id.tvShowPromptContent)!!.text.toString())
        assertEquals("2026/10/02", shown.findViewById<TextView>(R.id.tvShowPromptDate)!!.text)

        // Neutral copies the content and closes the dialog.
        press(AlertDialog.BUTTON_NEUTRAL)
        assertEquals(seed("2").get("content").asString, clip())
        assertEquals(main.getString(R.string.prompt_copied), ShadowToast.getTextOfLatestToast())
        assertTrue(!shown.isShowing)

        row(1).performClick()
        // Positive opens the edit dialog with the content filled in, and negative there cancels
        // it.
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(main.getString(R.string.edit_prompt), dialog().findViewById<TextView>(R.id.tvDialogTitle)!!.text)
        assertEquals(seed("2").get("content").asString, dialog().findViewById<EditText>(R.id.etPromptContent)!!.text.toString())
        press(AlertDialog.BUTTON_NEGATIVE)

        row(1).performClick()
        // dialog() still returns this details dialog because no newer dialog was opened after it.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(!dialog().isShowing)
    }

    @Test
    fun theRowsCopyButtonPutsTheContentOnTheClipboard() {
        openFromBottomTab()
        row(2).findViewById<View>(R.id.btnCopyPrompt).performClick()
        assertEquals("Orders ship within 3-5 business days.", clip())
        assertEquals(main.getString(R.string.prompt_copied), ShadowToast.getTextOfLatestToast())
    }

    private fun editFirstPrompt(content: String) {
        // The list refresh may arrive after the toast, so both waits are needed before row 0 can
        // be checked.
        row(0).findViewById<View>(R.id.btnEditPrompt).performClick()
        dialog().findViewById<EditText>(R.id.etPromptContent)!!.setText(content)
        press(AlertDialog.BUTTON_POSITIVE)
        AppTestSupport.waitUntil("saved") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.prompt_saved) }
        AppTestSupport.waitUntil("new content listed") { text(row(0), R.id.tvPromptContent) == content }
    }

    @Test
    fun savingAnEditPutsItOnTheServerAndListsTheNewContent() {
        openFromBottomTab()
        editFirstPrompt("مرحباً بك من جديد")
        assertEquals("مرحباً بك من جديد", seed("1").get("content").asString)
        assertEquals("ترحيب", seed("1").get("title").asString)
    }

    @Test
    fun whenThePutFailsTheCachedCopyIsEditedAndTheNextLoadSendsIt() {
        openFromBottomTab()
        val session = SessionManager(RuntimeEnvironment.getApplication())
        session.saveAuthToken("not-a-token")
        // With the token refused, the save still reports success and lists the new text, while the
        // server copy stays unchanged.
        editFirstPrompt("نسخة محلية")
        assertEquals("أهلاً بك! كيف يمكننا مساعدتك اليوم؟", seed("1").get("content").asString)
        assertEquals("نسخة محلية", PromptRepository(main).getAllPrompts().first { it.id == "1" }.content)
        // Adds a second local change while still offline, run inside runBlocking from the test
        // thread.
        runBlocking { PromptRepository(main).addPrompt("جديدة", "", "أضيفت دون اتصال") }

        // With a valid token, reloading the tab pushes both local changes: the edit reaches prompt
        // 1 and the new prompt is appended, giving four rows.
        session.saveAuthToken(AppTestSupport.tokenOf(AppTestSupport.USERNAME))
        main.findViewById<View>(R.id.navigation_chats).performClick()
        main.findViewById<View>(R.id.navigation_prompts).performClick()
        waitForRows(4)
        assertEquals("نسخة محلية", seed("1").get("content").asString)
        assertEquals("أضيفت دون اتصال", backend.state.getAsJsonArray("prompts").last().asJsonObject.get("content").asString)
        assertEquals(4, PromptRepository(main).getAllPrompts().size)
    }

    @Test
    fun promptsActivityStartedDirectlyListsViewsCopiesEditsAndClosesOnBack() {
        // setup() runs create through resume, so the activity loads its own list without
        // MainActivity.
        val activity = Robolectric.buildActivity(PromptsActivity::class.java).setup().get()
        waitForRows(3, activity)
        row(0, activity).performClick()
        assertEquals("ترحيب", dialog().findViewById<TextView>(R.id.tvShowPromptTitle)!!.text)
        press(AlertDialog.BUTTON_NEUTRAL)
        assertEquals(seed("1").get("content").asString, clip(activity))

        row(2, activity).findViewById<View>(R.id.btnEditPrompt).performClick()
        dialog().findViewById<EditText>(R.id.etPromptContent)!!.setText("Ships in 2 days.")
        press(AlertDialog.BUTTON_POSITIVE)
        AppTestSupport.waitUntil("edited") { rv(activity).findViewHolderForAdapterPosition(2)?.itemView?.let { text(it, R.id.tvPromptContent) } == "Ships in 2 days." }
        assertEquals(activity.getString(R.string.prompt_saved), ShadowToast.getTextOfLatestToast())
        assertEquals("Ships in 2 days.", seed("3").get("content").asString)

        // The navigation icon is the toolbar's ImageButton child, and clicking it must finish the
        // activity.
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbarPrompts)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }
}
