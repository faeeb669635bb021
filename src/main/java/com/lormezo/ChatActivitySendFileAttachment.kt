/*
 * Appends a newly sent file message to the adapter and smoothly scrolls to it.
 */
package com.lormezo

internal fun ChatActivity.addFileAttachmentMessage(chatMsg: ChatMessage) {
    messageAdapter.addMessage(chatMsg)
    // Checked so an empty adapter never scrolls to position -1.
    if (messageAdapter.itemCount > 0)
        binding.rvMessages.smoothScrollToPosition(messageAdapter.itemCount - 1)
}
