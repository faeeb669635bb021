/*
 * Demo request as read back, adding an id, a status and timestamps to the fields sent when one is
 * created.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key absent from the JSON reads as null.
 */
data class DemoRequestDto(
    val id: String? = null,
    @SerializedName("full_name") val fullName: String? = null,
    @SerializedName("contact_method") val contactMethod: String? = null,
    @SerializedName("suitable_time") val suitableTime: String? = null,
    val notes: String? = null,
    val status: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
)
