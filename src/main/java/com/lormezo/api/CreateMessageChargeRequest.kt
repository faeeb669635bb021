/*
 * Charge body for a batch of messages: the amount is sent as a JSON string, and the attachment is
 * optional.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class CreateMessageChargeRequest(
    @SerializedName("messages_count") val messagesCount: Int,
    @SerializedName("account_name") val accountName: String,
    val amount: String,
    val attachment: String? = null
)
