/*
 * Describes a plan as deserialized by Gson, with snake_case JSON keys mapped through
 * SerializedName. Monthly, semi-annual and annual prices are kept as strings and the extra-message
 * price as a double. Feature points are a list of PlanPointDto, and every field may be null.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class PlanDetailDto(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val price: String? = null,
    @SerializedName("monthly_price") val monthlyPrice: String? = null,
    @SerializedName("semi_annual_price") val semiAnnualPrice: String? = null,
    @SerializedName("annual_price") val annualPrice: String? = null,
    val points: List<PlanPointDto>? = null,
    @SerializedName("max_documents") val maxDocuments: Int? = null,
    @SerializedName("max_count_messages_in_month") val maxCountMessagesInMonth: Int? = null,
    @SerializedName("price_per_extra_message") val pricePerExtraMessage: Double? = null,
    @SerializedName("model_id") val modelId: String? = null,
    @SerializedName("is_active") val isActive: Boolean? = null
)
