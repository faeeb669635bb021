/*
 * Drives the skip-numbers screen, reached from the navigation drawer, under Robolectric. Each test
 * compares what the list, counter, dialogs, toasts and clipboard show with what the backend's
 * skip_phone_numbers array holds afterwards. setUp opens the main activity, switches to the screen
 * and waits until the SEED numbers are listed, so every test starts from that list. waitForNumbers
 * polls until the counter, adapter size, laid-out rows and row texts all agree with an expected
 * list. press idles the main looper after each dialog click so the click's posted work is done
 * before the next assertion.
 */
package com.lormezo

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A tall screen, so that every listed number is laid out. */
@Config(qualifiers = "h900dp")
@RunWith(RobolectricTestRunner::class)
class SkipIdsTest {

    private val backend get() = AppTestSupport.backend
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // The activity must exist before fromDrawer can switch screens, and waitForNumbers comes
        // last because the list fills in asynchronously.
        main = AppTestSupport.loggedInMain().get()
        AppTestSupport.fromDrawer(main, R.id.nav_skip_ids)
        waitForNumbers(SEED)
    }

    private fun rv() = main.findViewById<RecyclerView>(R.id.rvSkipIds)
    /**
     * The !! throws when position i has no view holder yet, for instance while the list is still
     * being laid out.
     */
    private fun row(i: Int) = rv().findViewHolderForAdapterPosition(i)!!.itemView
    private fun count() = main.findViewById<TextView>(R.id.tvPhoneCount).text.toString()
    private fun listed() = (0 until rv().adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.tvPhoneNumber).text.toString() }
    /**
     * Reads the backend's array directly, so assertions on it check what the server side kept, and
     * in which order, apart from what the screen shows.
     */
    private fun stored() = backend.state.getAsJsonArray("skip_phone_numbers").map { it.asJsonObject.get("phone_number").asString }
    /**
     * Always the most recently shown dialog, so after a second click it is the new one; the cast
     * fails if that dialog is not an appcompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitForNumbers(numbers: List<String>) = AppTestSupport.waitUntil("numbers $numbers") {
        // The view-holder check comes before listed(), so && stops while the last row is still
        // unbound and row()'s !! is never reached; an empty list skips the check because it has no
        // last position. For SEED this waits for the count string formatted with 3, three adapter
        // items, a holder at position 2 and the three texts in order.
        count() == main.getString(R.string.skip_ids_count, numbers.size) && rv().adapter!!.itemCount == numbers.size &&
            (numbers.isEmpty() || rv().findViewHolderForAdapterPosition(numbers.size - 1) != null) && listed() == numbers
    }

    @Test
    fun theDrawerListsTheNumbersWithTheirCountAndTheToolbarSearchNarrowsThem() {
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SkipIdsFragment)
        assertEquals(main.getString(R.string.skip_ids_title), main.findViewById<MaterialToolbar>(R.id.toolbar).title)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btnClearAll).visibility)
        val searchView = main.findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // Only the third seeded number contains 000222; the second differs in its last three
        // digits, so the list narrows to one entry.
        searchView.setQuery("000222", false)
        waitForNumbers(listOf("+966555000222"))
    }

    @Test
    fun numbersSplitByCommaSemicolonOrNewlineAreAddedAndAnEmptyBoxIsRefused() {
        main.findViewById<View>(R.id.fabAddSkipId).performClick()
        // Only separators and blanks, so nothing is left after splitting and the add must be
        // refused with the empty-phone toast.
        dialog().findViewById<EditText>(R.id.etPhoneNumbers)!!.setText(" ,; ")
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(main.getString(R.string.error_empty_phone), ShadowToast.getTextOfLatestToast())

        main.findViewById<View>(R.id.fabAddSkipId).performClick()
        dialog().findViewById<EditText>(R.id.etPhoneNumbers)!!.setText("+20100111, +20100222;\n+20100333")
        press(AlertDialog.BUTTON_POSITIVE)
        // The new numbers are expected after the seeded ones, in the order they were typed.
        waitForNumbers(SEED + listOf("+20100111", "+20100222", "+20100333"))
        assertEquals(main.getString(R.string.phone_added), ShadowToast.getTextOfLatestToast())
        assertEquals(SEED + listOf("+20100111", "+20100222", "+20100333"), stored())
    }

    @Test
    fun aNumberIsCopiedAndIsDeletedOnlyAfterConfirming() {
        row(1).findViewById<View>(R.id.btnCopyPhone).performClick()
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(SEED[1], clip.getItemAt(0).text.toString())

        row(1).findViewById<View>(R.id.btnDeletePhone).performClick()
        assertEquals(main.getString(R.string.delete_phone_confirm, SEED[1]), dialog().findViewById<TextView>(android.R.id.message)!!.text)
        press(AlertDialog.BUTTON_NEGATIVE)
        // Cancelling must leave the backend list untouched.
        assertEquals(SEED, stored())

        row(1).findViewById<View>(R.id.btnDeletePhone).performClick()
        press(AlertDialog.BUTTON_POSITIVE)
        waitForNumbers(listOf(SEED[0], SEED[2]))
        assertEquals(main.getString(R.string.phone_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(SEED[0], SEED[2]), stored())
    }

    @Test
    fun clearAllReachesTheServerAndLeavesTheEmptyState() {
        main.findViewById<View>(R.id.btnClearAll).performClick()
        assertEquals(main.getString(R.string.clear_all_phones_confirm), dialog().findViewById<TextView>(android.R.id.message)!!.text)
        press(AlertDialog.BUTTON_POSITIVE)
        waitForNumbers(emptyList())
        assertEquals(main.getString(R.string.all_phones_cleared), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), stored())
        // With the list empty, the empty-state view shows and the clear-all button is hidden, the
        // reverse of what the first test checks.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvEmptySkipIds).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnClearAll).visibility)
    }

    private companion object {
        /**
         * Must match the backend's initial numbers in the same order, since setUp waits for
         * exactly this list and the tests index into it.
         */
        val SEED = listOf("+201001234567", "+966555000111", "+966555000222")
    }
}
