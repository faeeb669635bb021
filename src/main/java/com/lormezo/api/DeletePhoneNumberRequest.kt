/*
 * Delete body whose single phone_number key may be sent as null.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class DeletePhoneNumberRequest(
    @SerializedName("phone_number") val phoneNumber: String? = null
)
