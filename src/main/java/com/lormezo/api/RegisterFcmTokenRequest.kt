/*
 * Request body for registering a device token; deviceType defaults to android.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class RegisterFcmTokenRequest(
    @SerializedName("registration_id") val registrationId: String,
    @SerializedName("device_type") val deviceType: String = "android"
)
