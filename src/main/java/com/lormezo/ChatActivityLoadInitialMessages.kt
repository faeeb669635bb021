/*
 * Fills the chat with freshly fetched messages and shows the newest one.
 */
package com.lormezo

internal fun ChatActivity.applyLoadedMessages(fetchedMessages: List<ChatMessage>) {
    messageList.clear()
    messageList.addAll(fetchedMessages)
    messageAdapter.notifyDataSetChanged()
    // The guard avoids scrolling to index -1 when the fetch returned no messages.
    if (messageList.isNotEmpty()) {
        binding.rvMessages.scrollToPosition(messageList.size - 1)
    }
}
