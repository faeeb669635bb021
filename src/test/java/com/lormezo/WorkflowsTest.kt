/*
 * Drives the workflows screen, reached from the navigation drawer, under Robolectric. Each test
 * checks the rows, chips, toolbar search, status switch, details dialog and clipboard against the
 * backend's workflows array. setUp waits until NAMES is listed, so tests start from the seeded
 * order. Some tests change backend.state directly, removing or renaming a workflow, so that the
 * app then meets a server that differs from what it last loaded. waitUntil polling is used
 * wherever the screen updates only after a request returns.
 */
package com.lormezo

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.JsonObject
import com.lormezo.api.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A tall screen, so that every listed workflow is laid out. */
@Config(qualifiers = "h900dp")
@RunWith(RobolectricTestRunner::class)
class WorkflowsTest {

    private val backend get() = AppTestSupport.backend
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        main = AppTestSupport.loggedInMain().get()
        AppTestSupport.fromDrawer(main, R.id.nav_workflows)
        waitForNames(NAMES)
    }

    private fun rv() = main.findViewById<RecyclerView>(R.id.rvWorkflows)
    private fun row(i: Int) = rv().findViewHolderForAdapterPosition(i)!!.itemView
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun names() = (0 until rv().adapter!!.itemCount).map { text(row(it), R.id.tvWorkflowName) }
    /**
     * Indexes the backend array, which follows the on-screen order only while nothing has been
     * removed; after a removal the later indices shift.
     */
    private fun stored(i: Int): JsonObject = backend.state.getAsJsonArray("workflows")[i].asJsonObject
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Expects a non-empty list, since the position check uses names.size - 1.
     */
    private fun waitForNames(names: List<String>) = AppTestSupport.waitUntil("workflows $names") {
        // The counter is read through the content view, so it is found anywhere in the activity's
        // layout.
        text(main.findViewById(android.R.id.content), R.id.tvWorkflowsCount) == main.getString(R.string.workflows_count, names.size) &&
            rv().adapter!!.itemCount == names.size && rv().findViewHolderForAdapterPosition(names.size - 1) != null && names() == names
    }

    @Test
    fun theDrawerListsWorkflowsWhichTheChipsAndToolbarSearchFilter() {
        assertEquals(main.getString(R.string.workflows_title), main.findViewById<MaterialToolbar>(R.id.toolbar).title)
        val first = row(0)
        assertEquals("يرسل رسالة ترحيب لكل محادثة جديدة", text(first, R.id.tvWorkflowDescription))
        assertEquals(main.getString(R.string.workflow_uuid_label, stored(0).get("uuid").asString), text(first, R.id.tvWorkflowUuid))
        assertEquals("نشط", text(first, R.id.tvWorkflowStatus))
        assertTrue(first.findViewById<SwitchMaterial>(R.id.switchStatus).isChecked)
        assertEquals("غير نشط", text(row(2), R.id.tvWorkflowStatus))
        assertFalse(row(2).findViewById<SwitchMaterial>(R.id.switchStatus).isChecked)

        main.findViewById<View>(R.id.chipInactive).performClick()
        // The seeded data has the first two workflows active and the third inactive, so the
        // inactive chip leaves only the last name and the active chip only the first two.
        waitForNames(NAMES.drop(2))
        main.findViewById<View>(R.id.chipActive).performClick()
        waitForNames(NAMES.take(2))
        main.findViewById<View>(R.id.chipAll).performClick()
        waitForNames(NAMES)
        (main.findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView).setQuery("cart", false)
        // With the all chip selected again, the query matches only the English name, which
        // contains cart.
        waitForNames(NAMES.drop(2))
    }

    @Test
    fun theSwitchSendsTheNewStateAndTheListShowsIt() {
        row(0).findViewById<View>(R.id.switchStatus).performClick()
        AppTestSupport.waitUntil("toggled") { ShadowToast.showedToast(main.getString(R.string.workflow_status_toggled)) }
        // The server must already hold the new state when the toast appears, before the row is
        // checked.
        assertFalse(stored(0).get("is_active").asBoolean)
        AppTestSupport.waitUntil("row shows inactive") { text(row(0), R.id.tvWorkflowStatus) == "غير نشط" }
        assertFalse(row(0).findViewById<SwitchMaterial>(R.id.switchStatus).isChecked)
        // Called with its uuid alone, the toggle sends an empty body and the server flips the state.
        assertTrue(runBlocking { ApiClient.getApiService(main).toggleWorkflowStatus(stored(0).get("uuid").asString) }.isSuccessful)
        // The direct call bypasses the screen, so only the backend's state is checked; it flips
        // back to active.
        assertTrue(stored(0).get("is_active").asBoolean)
    }

    @Test
    fun theDetailsDialogTogglesTooAndARefusedToggleSaysSo() {
        row(2).performClick()
        // Row 2 starts inactive, so the dialog's positive button must make it active.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestSupport.waitUntil("toggled") { ShadowToast.showedToast(main.getString(R.string.workflow_status_toggled)) }
        assertTrue(stored(2).get("is_active").asBoolean)
        AppTestSupport.waitUntil("row shows active") { text(row(2), R.id.tvWorkflowStatus) == "نشط" }

        // The row for the second workflow stays on screen, so its switch sends a toggle for a
        // workflow the server no longer has. The refusal toast follows, and the reloaded list
        // drops that row.
        backend.state.getAsJsonArray("workflows").remove(1)
        row(1).findViewById<View>(R.id.switchStatus).performClick()
        AppTestSupport.waitUntil("refused") { ShadowToast.showedToast(main.getString(R.string.workflow_status_failed)) }
        waitForNames(listOf(NAMES[0], NAMES[2]))
    }

    @Test
    fun theUuidIsCopiedAndTheCardOpensDetailsRefreshedFromTheServer() {
        row(1).findViewById<View>(R.id.btnCopyUuid).performClick()
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(stored(1).get("uuid").asString, clip.getItemAt(0).text.toString())

        // Renamed on the backend only, so the dialog's title shows the new name only once the
        // details have been fetched again.
        stored(1).addProperty("name", "تأكيد الطلبات والشحن")
        row(1).performClick()
        val details = dialog()
        // The uuid, description, creation time and status are checked at once, before the refetch
        // finishes, so they must match what the row already held.
        assertEquals(main.getString(R.string.workflow_uuid_label, stored(1).get("uuid").asString), details.findViewById<TextView>(R.id.tvDetailUuid)!!.text.toString())
        assertEquals("يؤكد الطلب ويرسل رقم التتبع", details.findViewById<TextView>(R.id.tvDetailDescription)!!.text)
        assertEquals(main.getString(R.string.workflow_created_at, "2026/09/05 10:00"), details.findViewById<TextView>(R.id.tvDetailDate)!!.text)
        assertEquals("نشط", details.findViewById<TextView>(R.id.tvDetailStatus)!!.text)
        AppTestSupport.waitUntil("fresh name") { details.findViewById<TextView>(R.id.tvDialogTitle)!!.text == "تأكيد الطلبات والشحن" }
    }

    private companion object {
        /**
         * Must match the backend's initial workflows in the same order: setUp waits for exactly
         * this list and tests address rows by index.
         */
        val NAMES = listOf("الرد الآلي على الترحيب", "تأكيد الطلبات", "Abandoned cart reminder")
    }
}
