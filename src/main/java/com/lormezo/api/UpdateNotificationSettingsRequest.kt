/*
 * Pairs a required action string with optional topic_id and mute fields.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class UpdateNotificationSettingsRequest(
    val action: String,
    @SerializedName("topic_id") val topicId: String? = null,
    val mute: Boolean? = null
)
