package com.lormezo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.lormezo.databinding.ActivityChatBinding

/**
 * One conversation.
 */
class ChatActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityChatBinding
    internal val messageList = mutableListOf<ChatMessage>()
    internal lateinit var messageAdapter: MessageAdapter
    internal var isCurrentNumberSkipped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        messageAdapter = MessageAdapter(messageList)
    }

    internal fun updateQuickSkipButtonState(phoneNumber: String) {
    }

    internal fun updateDialogSkipButton(button: MaterialButton, isSkipped: Boolean) {
    }
}
