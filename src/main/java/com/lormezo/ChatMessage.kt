package com.lormezo

// Data class to hold individual chat message details
data class ChatMessage(
    val id: String, // Unique identifier
    val messageText: String,
    val time: String,
    val isSentByMe: Boolean,
    val isRead: Boolean = true,
    val type: MessageType = MessageType.TEXT,
    val mediaUri: String? = null,
    val audioDuration: String? = null,
    val attachments: List<AttachmentItem> = emptyList() // Media attachments
)
