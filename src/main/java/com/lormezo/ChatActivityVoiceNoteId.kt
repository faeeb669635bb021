/*
 * Gives a voice note message the server's id in place of its temporary one; an unknown temporary
 * id changes nothing.
 */
package com.lormezo

internal fun ChatActivity.replaceVoiceNoteId(serverMsgId: String, tempId: String) {
    val idx = messageList.indexOfFirst { it.id == tempId }
    if (idx != -1) {
        messageList[idx] = messageList[idx].copy(id = serverMsgId)
    }
}
