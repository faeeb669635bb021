/*
 * Holds one prompt record read from JSON; every field is nullable, so absent keys leave null.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class PromptDto(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val content: String? = null,
    val category: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
