package com.lormezo

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ChatConversationTest {

    private val backend get() = AppTestSupport.backend
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTestSupport.freshStart()
        AppTestSupport.loginSeedUser()
    }

    private fun open(intent: Intent): ActivityController<ChatActivity> =
        Robolectric.buildActivity(ChatActivity::class.java, intent).setup()

    private fun serverTexts(chatId: String) = backend.state.getAsJsonArray("messages").map { it.asJsonObject }
        .filter { it.get("chat").asString == chatId }.map { it.get("content").asString }

    @Test
    fun tappingAChatOpensItsHeaderAndMessagesOldestFirst() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = { main.findViewById<RecyclerView>(R.id.rvChatList) }
        AppTestSupport.waitUntil("chat rows") { list()?.findViewHolderForAdapterPosition(0) != null }
        val pos = (list().adapter as ChatListAdapter).getChats().indexOfFirst { it.id == "101" }
        list().findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)

        val chat = open(intent).get()
        assertEquals("أحمد علي", chat.findViewById<TextView>(R.id.tvHeaderName).text)
        assertEquals("+966501112233", chat.findViewById<TextView>(R.id.tvHeaderStatus).text)
        AppTestSupport.waitUntil("messages") { chat.messageList.size == 4 }
        assertEquals(serverTexts("101"), chat.messageList.map { it.messageText })
        val rv = chat.findViewById<RecyclerView>(R.id.rvMessages)
        AppTestSupport.waitUntil("scrolled to newest") { (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == 3 }

        // A notification tap puts the id as an Int.
        val fromNotification = open(Intent(app, ChatActivity::class.java).putExtra("extra_chat_id", 103)).get()
        AppTestSupport.waitUntil("messages of 103") { fromNotification.messageList.map { it.messageText } == serverTexts("103") }
    }
}
