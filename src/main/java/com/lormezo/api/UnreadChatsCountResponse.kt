/*
 * Holds nullable unread message and chat counts under snake_case JSON keys, both defaulting to
 * zero.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class UnreadChatsCountResponse(
    @SerializedName("unread_messages_count")
    val unreadMessagesCount: Int? = 0,
    @SerializedName("unread_chats_count")
    val unreadChatsCount: Int? = 0
)
