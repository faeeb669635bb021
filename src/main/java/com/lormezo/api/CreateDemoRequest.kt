/*
 * Demo request body: the name and contact method are required, while the suitable time and notes
 * may be left null.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class CreateDemoRequest(
    @SerializedName("full_name") val fullName: String,
    @SerializedName("contact_method") val contactMethod: String,
    @SerializedName("suitable_time") val suitableTime: String? = null,
    val notes: String? = null
)
