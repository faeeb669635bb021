package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * Asks the server to send a test push to one registered device.
 */
data class TestFcmNotificationRequest(
    @SerializedName("registration_id") val registrationId: String,
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null
)
