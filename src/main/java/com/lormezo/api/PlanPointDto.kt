/*
 * Holds one point of a plan, with optional order and active flag read from JSON.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class PlanPointDto(
    val id: String? = null,
    val text: String? = null,
    val order: Int? = null,
    @SerializedName("is_active") val isActive: Boolean? = null
)
