package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * One chat message as the server sends it. Every field is nullable, so missing JSON keys stay null.
 */
data class MessageDto(
    val id: String? = null,
    val chat: String? = null,
    val content: String? = null,
    @SerializedName("from_me") val fromMe: Boolean? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("sent_at") val sentAt: String? = null,
    val attachments: List<AttachmentDto>? = null
)
