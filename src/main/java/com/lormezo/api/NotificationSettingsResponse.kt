/*
 * Holds whether notifications without a topic are muted and which topics are muted.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class NotificationSettingsResponse(
    @SerializedName("mute_no_topic_notifications") val muteNoTopicNotifications: Boolean? = false,
    @SerializedName("muted_topics") val mutedTopics: List<String>? = emptyList()
)
