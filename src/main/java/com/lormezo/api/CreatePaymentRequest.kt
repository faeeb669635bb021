package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * Payment body for a plan. amount is a JSON string, and attachment is optional. duration names the
 * paid period as the plan's price fields do: "monthly", "semi_annual" or "annual".
 */
data class CreatePaymentRequest(
    @SerializedName("plan_id") val planId: String,
    @SerializedName("account_name") val accountName: String,
    val amount: String,
    val attachment: String? = null,
    val duration: String? = null
)
