package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * Current month message usage.
 */
data class TenantUsageDto(
    @SerializedName("max_count_messages_in_month") val maxCountMessagesInMonth: Int? = null,
    @SerializedName("current_month_messages_count") val currentMonthMessagesCount: Int? = null,
    @SerializedName("additional_message_balance") val additionalMessageBalance: Int? = null,
    @SerializedName("total_allowed_messages") val totalAllowedMessages: Int? = null,
)
