/*
 * Holds an attachment's url and type from JSON, and either can be null.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class AttachmentDto(
    @SerializedName("url") val url: String? = null,
    @SerializedName("type") val type: String? = null
)
