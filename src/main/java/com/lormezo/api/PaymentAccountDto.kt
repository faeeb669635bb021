package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * PaymentAccountDto — payment account data.
 */
data class PaymentAccountDto(
    val id: String? = null,
    @SerializedName("account_owner_name") val accountOwnerName: String? = null,
    @SerializedName("account_number") val accountNumber: String? = null,
    @SerializedName("account_type") val accountType: String? = null,
    @SerializedName("is_active") val isActive: Boolean? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
)
