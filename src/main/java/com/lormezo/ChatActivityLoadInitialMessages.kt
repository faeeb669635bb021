package com.lormezo

import kotlin.jvm.internal.Ref

/**
 * Replaces the whole list, then redraws everything and jumps to the newest message.
 */
internal fun ChatActivity.applyLoadedMessages(fetchedMessages: Ref.ObjectRef<List<ChatMessage>>) {
    messageList.clear()
    messageList.addAll(fetchedMessages.element)
    messageAdapter.notifyDataSetChanged()
    // Skip scrolling when empty, since size - 1 would be -1.
    if (messageList.isNotEmpty()) {
        binding.rvMessages.scrollToPosition(messageList.size - 1)
    }
}
