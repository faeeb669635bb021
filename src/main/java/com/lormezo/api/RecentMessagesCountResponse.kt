/*
 * Carries a chat's recent message count; an absent count key keeps 0, while a JSON null gives
 * null.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class RecentMessagesCountResponse(
    @SerializedName("platform_chat_id") val platformChatId: String? = null,
    @SerializedName("recent_messages_count") val recentMessagesCount: Int? = 0,
    val hours: Double? = null,
    @SerializedName("time_threshold") val timeThreshold: String? = null
)
