/*
 * Request body carrying a list of phone numbers, which Gson writes under the phone_numbers key.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class AddPhoneNumbersRequest(
    @SerializedName("phone_numbers") val phoneNumbers: List<String>
)
