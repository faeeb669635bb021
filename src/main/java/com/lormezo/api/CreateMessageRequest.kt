/*
 * Message body that needs only content: fromMe defaults to true, URL attachments default to an
 * empty list and base64 attachments default to null.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class CreateMessageRequest(
    val chat: String? = null,
    val content: String,
    @SerializedName("from_me") val fromMe: Boolean = true,
    @SerializedName("attachment_urls") val attachmentUrls: List<String> = emptyList(),
    @SerializedName("base64_attachments") val base64Attachments: List<Base64Attachment>? = null
)
