package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * A request to buy extra messages. Every field is nullable, so missing JSON keys stay null.
 */
data class MessageChargeRequestDto(
    val id: String? = null,
    val tenant: String? = null,
    @SerializedName("tenant_name") val tenantName: String? = null,
    @SerializedName("messages_count") val messagesCount: Int? = null,
    @SerializedName("account_name") val accountName: String? = null,
    val amount: String? = null,
    val attachment: String? = null,
    val status: String? = null,
    val notes: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
) {
    /** Shown as a payment request's status is. */
    val formattedStatus: String
        get() = PaymentRequestDto(status = status).getFormattedStatus()

    /** "YYYY-MM-DDTHH:MM..." as "DD/MM/YYYY HH:MM", as a payment request's date is. */
    val formattedCreatedAt: String
        get() = PaymentRequestDto(createdAt = createdAt).getFormattedCreatedAt()
}
