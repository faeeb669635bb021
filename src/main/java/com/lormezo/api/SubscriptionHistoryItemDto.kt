/*
 * Holds one subscription history entry from JSON, mapping snake_case keys to camelCase fields;
 * dates stay raw strings.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class SubscriptionHistoryItemDto(
    val id: String? = null,
    val plan: String? = null,
    @SerializedName("plan_name") val planName: String? = null,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    val status: String? = null
)
