package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * DTO for the tenant max messages per month response.
 */
data class TenantMaxMessagesMonthResponse(
    @SerializedName("max_count_messages_in_month") val maxCountMessagesInMonth: Int? = 0,
    @SerializedName("current_month_messages_count") val currentMonthMessagesCount: Int? = 0,
    @SerializedName("additional_message_balance") val additionalMessageBalance: Int? = 0,
    @SerializedName("total_allowed_messages") val totalAllowedMessages: Int? = 0
)
