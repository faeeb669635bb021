/*
 * Robolectric tests of the chat screen, ChatActivity, run against the shared BackendStub. Each
 * test starts clean with the seed user logged in, opens a chat by intent and waits for its
 * messages before driving the UI. Helpers read the stub's JSON state (chats, messages,
 * skip_phone_numbers) directly, so assertions compare what the screen shows with what the server
 * stored. Network calls finish on other threads, so every check that depends on them goes through
 * AppTestSupport.waitUntil instead of asserting at once.
 */
package com.lormezo

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatConversationTest {

    /**
     * Getters, so each use reads the current stub and Application rather than ones captured when
     * the test instance was built.
     */
    private val backend get() = AppTestSupport.backend
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Login comes after freshStart, so the session holds a token taken from the freshly reset
        // state.
        AppTestSupport.freshStart()
        AppTestSupport.loginSeedUser()
    }

    /**
     * setup takes the activity through create, start and resume, with this intent as its launch
     * intent.
     */
    private fun open(intent: Intent): ActivityController<ChatActivity> =
        Robolectric.buildActivity(ChatActivity::class.java, intent).setup()

    /**
     * first throws when the id is not among the stub's chats, so an unknown id fails the test
     * immediately.
     */
    private fun chatRow(id: String) = backend.state.getAsJsonArray("chats").map { it.asJsonObject }.first { it.get("id").asString == id }

    /** Opens a seed chat as the chat list would and waits for its messages. */
    private fun openChat(id: String): ActivityController<ChatActivity> {
        val chat = chatRow(id)
        // The id is passed as a String here, together with the name and phone taken from the
        // stub's chat row.
        val controller = open(Intent(app, ChatActivity::class.java).putExtra("extra_chat_id", id)
            .putExtra("extra_contact_name", chat.get("name").asString).putExtra("extra_phone_number", chat.get("phone").asString))
        // Loading counts as done once the screen holds as many messages as the stub stores for
        // this chat.
        AppTestSupport.waitUntil("messages") { controller.get().messageList.size == serverMessages(id).size }
        return controller
    }

    /**
     * Filters the stub's single messages array by its chat field. The array's order is what the
     * tests compare against the screen's order.
     */
    private fun serverMessages(chatId: String) = backend.state.getAsJsonArray("messages").map { it.asJsonObject }
        .filter { it.get("chat").asString == chatId }

    private fun serverTexts(chatId: String) = serverMessages(chatId).map { it.get("content").asString }

    /**
     * Read fresh on each call, so it reflects changes the app has just made.
     */
    private fun skipped() = backend.state.getAsJsonArray("skip_phone_numbers").map { it.asJsonObject.get("phone_number").asString }

    private fun rowOf(chat: ChatActivity, position: Int): View {
        val rv = chat.findViewById<RecyclerView>(R.id.rvMessages)
        // A RecyclerView only has holders for laid-out rows, so the list scrolls first and the
        // test waits for the layout pass that creates the holder.
        rv.scrollToPosition(position)
        AppTestSupport.waitUntil("row $position") { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Takes the first child of the row's attachments container.
     */
    private fun attachmentOf(chat: ChatActivity, position: Int): View =
        rowOf(chat, position).findViewById<LinearLayout>(R.id.llAttachments).getChildAt(0)

    /**
     * primaryClip is null until something is copied, so the !! fails the test if nothing was.
     */
    private fun clipboardText() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun tappingAChatOpensItsHeaderAndMessagesOldestFirst() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = { main.findViewById<RecyclerView>(R.id.rvChatList) }
        AppTestSupport.waitUntil("chat rows") { list()?.findViewHolderForAdapterPosition(0) != null }
        // The row's position is looked up by chat id, since the order comes from the adapter.
        val pos = (list().adapter as ChatListAdapter).getChats().indexOfFirst { it.id == "101" }
        list().findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        // The click only records the start on the shadow. nextStartedActivity returns that intent,
        // which open then launches for real.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)

        val chat = open(intent).get()
        assertEquals("أحمد علي", chat.findViewById<TextView>(R.id.tvHeaderName).text)
        assertEquals("+966501112233", chat.findViewById<TextView>(R.id.tvHeaderStatus).text)
        // 4 is the seed message count of chat 101. Position 3 in the wait below is the last of
        // those 4, which is the newest message.
        AppTestSupport.waitUntil("messages") { chat.messageList.size == 4 }
        assertEquals(serverTexts("101"), chat.messageList.map { it.messageText })
        val rv = chat.findViewById<RecyclerView>(R.id.rvMessages)
        AppTestSupport.waitUntil("scrolled to newest") { (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == 3 }

        // A notification tap puts the id as an Int.
        val fromNotification = open(Intent(app, ChatActivity::class.java).putExtra("extra_chat_id", 103)).get()
        // No name or phone extras are given. The wait passes once chat 103's messages are loaded,
        // which shows an Int id is accepted.
        AppTestSupport.waitUntil("messages of 103") { fromNotification.messageList.map { it.messageText } == serverTexts("103") }
    }

    @Test
    fun aTypedTextIsPostedShownAsSentAndTheBoxClears() {
        val chat = openChat("101").get()
        val box = chat.findViewById<EditText>(R.id.etMessage)
        val send = chat.findViewById<View>(R.id.btnSend)
        // Text of only spaces is not sent: the box keeps it as typed.
        box.setText("  ")
        send.performClick()
        assertEquals("  ", box.text.toString())

        box.setText("الطلب في الطريق")
        send.performClick()
        // The box clears on the click itself, before the post completes, so this check needs no
        // wait.
        assertEquals("", box.text.toString())
        // 5 is the 4 seed messages plus the new one.
        AppTestSupport.waitUntil("sent message shown") { chat.messageList.size == 5 }
        val stored = serverMessages("101").last()
        assertEquals(5, serverMessages("101").size)
        assertEquals("الطلب في الطريق", stored.get("content").asString)
        assertTrue(stored.get("from_me").asBoolean)
        val shown = chat.messageList.last()
        // The shown message carries the id the server assigned.
        assertEquals(stored.get("id").asString, shown.id)
        assertEquals("الطلب في الطريق", shown.messageText)
        assertTrue(shown.isSentByMe)
    }

    @Test
    fun aPickedFileShowsAtOnceIsSentAsBase64AndTakesTheServersId() {
        val chat = openChat("101").get()
        chat.findViewById<View>(R.id.btnAttach).performClick()
        // The pick request is captured, not handled. receiveResult below feeds the picker's answer
        // back into the activity.
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Written to the activity's cache dir so that a file Uri can point at it.
        val file = File(chat.cacheDir, "order.txt").apply { writeText("طلب رقم 7") }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        // Checked without waiting: the message appears at once with a temp_ id, before the upload
        // returns.
        assertEquals(5, chat.messageList.size)
        assertTrue(chat.messageList.last().id.startsWith("temp_"))
        AppTestSupport.waitUntil("stored") { serverMessages("101").size == 5 }
        val stored = serverMessages("101").last()
        val url = stored.getAsJsonArray("attachments")[0].asJsonObject.get("url").asString
        // The stub keeps the decoded upload under the attachment URL, so matching text shows the
        // bytes survived encoding and decoding.
        assertEquals("طلب رقم 7", String(backend.media[url]!!.bytes))
        // The temp_ id is replaced on the same message once the server answers.
        AppTestSupport.waitUntil("server id") { chat.messageList.last().id == stored.get("id").asString }
    }

    @Test
    fun theMicAsksForPermissionRecordsAndSendsM4aOrCancels() {
        val chat = openChat("101").get()
        val mic = chat.findViewById<View>(R.id.btnMic)
        val recordingArea = chat.findViewById<View>(R.id.llRecordingArea)
        mic.performClick()
        // The first tap without the permission only requests it, and recording does not start.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(chat).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(View.GONE, recordingArea.visibility)
        // Granting on the application shadow lets the next tap's permission check pass directly.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)

        mic.performClick()
        assertEquals(View.VISIBLE, recordingArea.visibility)
        assertEquals(View.GONE, chat.findViewById<View>(R.id.llInputArea).visibility)
        // Three seconds of looper time run the timer's ticks. The display is minutes and seconds,
        // so 3 s reads 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("00:03", chat.findViewById<TextView>(R.id.tvRecordingTimer).text)
        // Robolectric's MediaRecorder writes nothing, so the test plays the microphone.
        val recorder = shadowOf(chat.mediaRecorder)
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.outputFormat)
        // Writes some content at the recorder's output path, so there is a file to upload.
        val recorded = File(recorder.outputPath).apply { writeBytes(byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112)) }
        assertEquals(chat.cacheDir, recorded.parentFile)
        // A tap while recording stops it and sends the file.
        mic.performClick()
        assertEquals(View.GONE, recordingArea.visibility)
        assertTrue(chat.messageList.last().id.startsWith("temp_"))
        AppTestSupport.waitUntil("stored") { serverMessages("101").size == 5 }
        val stored = serverMessages("101").last()
        val url = stored.getAsJsonArray("attachments")[0].asJsonObject.get("url").asString
        // The upload's content type matches the MPEG_4 output format asserted above.
        assertEquals("audio/m4a", backend.media[url]!!.contentType)
        AppTestSupport.waitUntil("server id") { chat.messageList.last().id == stored.get("id").asString }

        mic.performClick()
        // The output path is read again after this tap starts a new recording.
        val second = File(shadowOf(chat.mediaRecorder).outputPath).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Cancel deletes the recording and sends nothing, so both counts stay at 5.
        chat.findViewById<View>(R.id.btnCancelRecording).performClick()
        assertEquals(View.GONE, recordingArea.visibility)
        assertFalse(second.exists())
        assertEquals(5, chat.messageList.size)
        assertEquals(5, serverMessages("101").size)
    }

    @Test
    fun attachmentsShowPreviewPlayersAndViewersAndAreReleasedOnClose() {
        // Appended to chat 102 before opening, so it loads after the seed messages and becomes row
        // 3, the video row.
        backend.state.getAsJsonArray("messages").add(JsonParser.parseString(
            """{"id":"1013","chat":"102","content":"","from_me":false,"created_at":"2026-11-27T14:06:00Z","attachments":[{"url":"/media/seed/clip.mp4","type":"video"}]}"""))
        val controller = openChat("102")
        val chat = controller.get()

        val image = attachmentOf(chat, 0)
        // The preview loads asynchronously, and its visibility is the sign that the image arrived.
        AppTestSupport.waitUntil("image preview") { image.findViewById<View>(R.id.ivAttachmentPreview).visibility == View.VISIBLE }
        image.performClick()
        // getLatestDialog returns the viewer the tap just opened.
        val viewer = ShadowDialog.getLatestDialog()
        AppTestSupport.waitUntil("full image") { viewer.findViewById<ImageView>(R.id.ivFullImage).drawable != null }
        viewer.dismiss()

        attachmentOf(chat, 1).performClick()
        val document = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog fills its text only after fetching the file. The !! fails the test if the
        // text view is absent.
        AppTestSupport.waitUntil("document text") { document.findViewById<TextView>(R.id.tvDocContent)!!.text.startsWith("قائمة الأسعار") }
        document.dismiss()

        val audio = attachmentOf(chat, 2).findViewById<PlayerControlView>(R.id.pcvAudioAttachment)
        assertEquals(View.VISIBLE, audio.visibility)
        // Only the tail of the player's media URI is compared.
        assertTrue(audio.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/media/seed/voice-note.wav"))

        val video = attachmentOf(chat, 3).findViewById<PlayerView>(R.id.pvVideoAttachment)
        assertEquals(View.VISIBLE, video.visibility)
        // Kept so the test can check after the activity is destroyed that this player was
        // released.
        val player = video.player as ExoPlayer

        // A long press on a message row copies that message's text.
        rowOf(chat, 0).performLongClick()
        assertEquals("هذه صورة المنتج", clipboardText())

        controller.pause().stop().destroy()
        assertTrue(player.isReleased)
    }

    @Test
    fun aMessageDeliveredIntoTheOpenChatAppears() {
        val chat = openChat("101").get()
        // Live delivery needs the screen's chat socket, so the test waits until the stub has one
        // open.
        AppTestSupport.waitUntil("chat socket") { backend.chatSockets.size == 1 }
        // A message for another chat goes out first. Ending at exactly 5 messages, with chat 101's
        // text last, shows it was not added here.
        backend.deliverCustomerMessage("102", "لمحادثة أخرى")
        backend.deliverCustomerMessage("101", "هل من جديد؟")
        AppTestSupport.waitUntil("live message") { chat.messageList.size == 5 }
        assertEquals("هل من جديد؟", chat.messageList.last().messageText)
        assertFalse(chat.messageList.last().isSentByMe)
    }

    @Test
    fun theQuickButtonAndTheDetailsDialogToggleTheSkipList() {
        val chat = openChat("103").get()
        val quick = chat.findViewById<MaterialButton>(R.id.btnQuickSkipId)
        // Chat 103's number starts in the seed skip list, so the button first shows its removal
        // label.
        AppTestSupport.waitUntil("shown as skipped") { quick.text == "حذف للتخطي" }
        quick.performClick()
        AppTestSupport.waitUntil("removed") { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.skip_id_removed_success) }
        // The stub's list changed, not just the button.
        assertFalse("+201001234567" in skipped())
        AppTestSupport.waitUntil("shown as not skipped") { quick.text == "تخطي" }

        // Tapping the header name opens the contact details dialog.
        chat.findViewById<View>(R.id.tvHeaderName).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val toggle = dialog.findViewById<MaterialButton>(R.id.btnToggleSkipId)
        assertEquals("+201001234567", dialog.findViewById<TextView>(R.id.tvDialogPhoneNumber).text)
        // The dialog loads the skip state itself, and after the removal it offers adding.
        AppTestSupport.waitUntil("dialog checked") { toggle.text == chat.getString(R.string.add_to_skip_ids) }
        dialog.findViewById<View>(R.id.btnCopyPhone).performClick()
        assertEquals("+201001234567", clipboardText())
        toggle.performClick()
        // The wait also requires the toggle to be enabled again before the toast is read.
        AppTestSupport.waitUntil("added") { toggle.isEnabled && toggle.text == chat.getString(R.string.remove_from_skip_ids) }
        assertEquals(chat.getString(R.string.skip_id_added_success), ShadowToast.getTextOfLatestToast())
        assertTrue("+201001234567" in skipped())
        // A change made in the dialog also updates the quick button.
        AppTestSupport.waitUntil("quick button follows") { quick.text == "حذف للتخطي" }
        dialog.findViewById<View>(R.id.btnCloseDialog).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    @Config(qualifiers = "ar")
    fun clearChatDeletesTheMessagesOnTheServerAndARefusalKeepsWhatIsLeft() {
        val controller = openChat("101")
        val chat = controller.get()
        chat.findViewById<Toolbar>(R.id.toolbarChat).menu.performIdentifierAction(R.id.action_clear_chat, 0)
        AppTestSupport.waitUntil("cleared") { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.chat_cleared) }
        // Success empties the screen's adapter as well as the stub's stored messages.
        assertEquals(0, chat.findViewById<RecyclerView>(R.id.rvMessages).adapter!!.itemCount)
        assertEquals(0, serverMessages("101").size)
        controller.pause().stop().destroy()
        // Reopened: its load (which zeroes the unread count) brings nothing back.
        val row = chatRow("101")
        // Set to 1 so that its drop to 0 shows the reopened screen's load reached the server.
        row.addProperty("unread_messages_count", 1)
        // Opened with only the id, not through openChat, whose count wait would pass at once
        // because 0 equals 0.
        val reopened = open(Intent(app, ChatActivity::class.java).putExtra("extra_chat_id", "101")).get()
        AppTestSupport.waitUntil("reloaded") { row.get("unread_messages_count").asInt == 0 }
        AppTestSupport.waitUntil("nothing back") { reopened.messageList.isEmpty() }

        // The server refuses the second message (gone already): the first leaves the list, the rest stay.
        val other = openChat("103").get()
        // Index 1 is removed from the stub only, so the screen still lists it and will ask the
        // server to delete it.
        backend.state.getAsJsonArray("messages").remove(serverMessages("103")[1])
        other.findViewById<Toolbar>(R.id.toolbarChat).menu.performIdentifierAction(R.id.action_clear_chat, 0)
        AppTestSupport.waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "تعذر مسح المحادثة" }
        // Worked through for 3 messages: the first is deleted on both sides, and the second is
        // refused, so it stays on screen though gone from the stub. The third is never attempted,
        // so it stays on both.
        assertEquals(listOf("تم إلغاء الطلب بنجاح.", "شكراً لكم"), other.messageList.map { it.messageText })
        assertEquals(listOf("شكراً لكم"), serverTexts("103"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "ar-w360dp-h640dp-xhdpi")
    fun screenshotOfAConversation() {
        val chat = openChat("102").get()
        val rv = chat.findViewById<RecyclerView>(R.id.rvMessages)
        AppTestSupport.waitUntil("image preview") {
            rv.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivAttachmentPreview)?.visibility == View.VISIBLE
        }
        // Half a second more of looper time lets pending layout and animation settle before
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val root = chat.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and mkdirs creates the folder on the
        // first run.
        File("target/screenshots/chat.png").apply { parentFile!!.mkdirs() }.outputStream().use {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
