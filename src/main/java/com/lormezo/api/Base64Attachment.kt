package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * Base64 attachments wire format.
 */
data class Base64Attachment(
  @SerializedName("name") val name: String,
  @SerializedName("data") val data: String,
)
