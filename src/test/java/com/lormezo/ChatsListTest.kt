/*
 * Robolectric tests of the chat list on MainActivity, run against the shared BackendStub after a
 * fresh start with the seed user logged in. Each test calls start to build the activity, then
 * reads rows through the adapter and their view holders. AppTestSupport.waitUntil covers data that
 * arrives from network threads. The tests cover the cached list shown before the server answers,
 * search and the empty state, live previews from the chat socket, and the long-press menu for
 * copying and the skip list.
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
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatsListTest {

    private val backend get() = AppTestSupport.backend
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by start rather than setUp, so a test can prepare state such as the cache before the
     * activity exists. Reading main before start throws.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    /**
     * Looked up on every read, so it follows whatever list the activity currently shows.
     */
    private val list get() = main.findViewById<RecyclerView>(R.id.rvChatList)
    private val adapter get() = list.adapter as ChatListAdapter

    @Before
    fun setUp() {
        AppTestSupport.freshStart()
        AppTestSupport.loginSeedUser()
    }

    private fun start() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun names() = adapter.getChats().map { it.name }

    /**
     * Scrolls before fetching the holder, since only laid-out rows have one.
     */
    private fun row(chatId: String): View {
        val pos = adapter.getChats().indexOfFirst { it.id == chatId }
        list.scrollToPosition(pos)
        AppTestSupport.waitUntil("row $chatId") { list.findViewHolderForAdapterPosition(pos) != null }
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun shown(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theCachedListShowsFirstThenTheServersChatsOrNone() {
        // commit writes synchronously, so the cached list is stored before start reads it.
        app.getSharedPreferences("chats_cache_store", Context.MODE_PRIVATE).edit()
            .putString("cached_chats_list", Gson().toJson(listOf(ChatItem("9", "من الذاكرة", "قديمة", "أمس")))).commit()
        // The stand-in answers nothing while its lock is held, so only the cache can fill the list.
        synchronized(backend.lock) {
            start()
            // The null check covers polls made before the activity's list view can be found.
            AppTestSupport.waitUntil("cached row") { list != null && names() == listOf("من الذاكرة") }
        }
        // Once the lock is released, the server's four rows replace the cached one entirely.
        AppTestSupport.waitUntil("server rows") { names() == listOf("أحمد علي", "سارة محمد", "Mona Hassan", "خالد عمر") }

        val ahmed = row("101")
        assertEquals("وهل يصل اليوم؟", text(ahmed, R.id.tvLastMessage))
        assertEquals("28/11/2026 • 09:16 ص", text(ahmed, R.id.tvTime))
        assertEquals("+966501112233", text(ahmed, R.id.tvPhoneNumber))
        assertEquals(View.TEXT_DIRECTION_LTR, ahmed.findViewById<View>(R.id.tvPhoneNumber).textDirection)
        assertEquals("2", text(ahmed, R.id.tvUnreadBadge))
        assertTrue(shown(ahmed, R.id.tvUnreadBadge) && shown(ahmed, R.id.vOnlineStatus))
        val khaled = row("103")
        assertFalse(shown(khaled, R.id.tvUnreadBadge) || shown(khaled, R.id.vOnlineStatus))

        // Emptied in place, so the stub keeps the same array object.
        backend.state.getAsJsonArray("chats").apply { while (size() > 0) remove(0) }
        // Pausing and resuming makes the screen fetch the now-empty list.
        controller.pause().resume()
        AppTestSupport.waitUntil("empty state") { main.findViewById<View>(R.id.tvEmptyChats).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyStateAndClearingItBringsAllBack() {
        start()
        // 4 is the number of seed chats.
        AppTestSupport.waitUntil("chats") { adapter.itemCount == 4 }
        val search = main.findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // With submit false, only the query text changes, and no search is submitted.
        search.setQuery("لا يوجد", false)
        AppTestSupport.waitUntil("empty state") { main.findViewById<View>(R.id.tvEmptyChats).visibility == View.VISIBLE }
        search.setQuery("", false)
        AppTestSupport.waitUntil("all chats") { adapter.itemCount == 4 && list.visibility == View.VISIBLE }
    }

    @Test
    fun aDeliveredMessageUpdatesItsRowsPreviewAndTime() {
        start()
        // Both are needed: the rows to update and the socket that carries the delivery.
        AppTestSupport.waitUntil("chats and socket") { adapter.itemCount == 4 && backend.chatSockets.size == 1 }
        val sent = backend.deliverCustomerMessage("103", "هل وصل المبلغ؟")
        AppTestSupport.waitUntil("preview") { text(row("103"), R.id.tvLastMessage) == "هل وصل المبلغ؟" }
        // For an ISO timestamp like yyyy-MM-ddTHH:mm:ssZ, characters 11 to 15 are HH:mm, which is
        // what the row shows here.
        assertEquals(sent.get("created_at").asString.substring(11, 16), text(row("103"), R.id.tvTime))
    }

    @Test
    fun longPressCopiesThePhoneAndTogglesItsSkipEntry() {
        start()
        AppTestSupport.waitUntil("chats") { adapter.itemCount == 4 }
        // Each call long-presses the row again, so every dialog is new and reflects the current
        // skip state.
        fun options(): AlertDialog {
            row("101").performLongClick()
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        fun pick(dialog: AlertDialog, which: Int) =
            dialog.listView.performItemClick(null, which, which.toLong())
        fun skipItem(dialog: AlertDialog) = dialog.listView.adapter.getItem(2).toString()
        val skipped = { backend.state.getAsJsonArray("skip_phone_numbers").map { it.asJsonObject.get("phone_number").asString } }

        pick(options(), 1)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertEquals("+966501112233", clip)

        var dialog = options()
        // The third option's label settles only after the skip state is fetched, so the test waits
        // on it before picking.
        AppTestSupport.waitUntil("skip state known") { skipItem(dialog) == "إضافة إلى أرقام التخطي (Skip ID)" }
        pick(dialog, 2)
        AppTestSupport.waitUntil("added") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.skip_id_added_success) }
        assertTrue("+966501112233" in skipped())

        dialog = options()
        AppTestSupport.waitUntil("skip state known") { skipItem(dialog) == "حذف من أرقام التخطي (Skip ID)" }
        pick(dialog, 2)
        AppTestSupport.waitUntil("removed") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.skip_id_removed_success) }
        assertFalse("+966501112233" in skipped())

        // An invalid token makes the skip request fail, which must show the error toast.
        SessionManager(app).saveAuthToken("not-a-token")
        pick(options(), 2)
        AppTestSupport.waitUntil("error") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.skip_id_error) }
    }
}
