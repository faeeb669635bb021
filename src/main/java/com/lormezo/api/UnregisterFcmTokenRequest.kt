/*
 * Wraps a required registration id, which Gson writes as registration_id.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class UnregisterFcmTokenRequest(
    @SerializedName("registration_id") val registrationId: String
)
