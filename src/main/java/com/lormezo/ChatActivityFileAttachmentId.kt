/*
 * Replaces a message's temporary id with the server's id, keeping its other fields; an unknown
 * temporary id changes nothing.
 */
package com.lormezo

internal fun ChatActivity.replaceFileAttachmentId(serverMsgId: String, tempId: String) {
    val idx = messageList.indexOfFirst { it.id == tempId }
    if (idx != -1) {
        messageList[idx] = messageList[idx].copy(id = serverMsgId)
    }
}
