/*
 * Holds one payment request as read from JSON by Gson, with every field an optional string. It
 * turns the status and creation time into display text. Both methods only read the fields and
 * change nothing.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class PaymentRequestDto(
    val id: String? = null,
    val tenant: String? = null,
    @SerializedName("tenant_name") val tenantName: String? = null,
    val plan: String? = null,
    @SerializedName("plan_name") val planName: String? = null,
    @SerializedName("account_name") val accountName: String? = null,
    val amount: String? = null,
    val attachment: String? = null,
    val status: String? = null,
    val notes: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
) {
    fun getFormattedStatus(): String {
        // Matching ignores case for the three known values. Any other status is shown as received,
        // and a null status falls back to the same Arabic label as pending.
        return when (status?.lowercase()) {
            "pending" -> "قيد الانتظار"
            "approved" -> "مقبول / معتمد"
            "rejected" -> "مرفوض"
            else -> status ?: "قيد الانتظار"
        }
    }

    fun getFormattedCreatedAt(): String {
        if (createdAt.isNullOrBlank()) return ""
        return try {
            // Only timestamps with a T separator are reshaped. For input shaped like
            // YYYY-MM-DDTHH:MM:SS the result is DD/MM/YYYY HH:MM.
            if (createdAt.contains("T")) {
                val datePart = createdAt.substringBefore("T")
                // take(5) keeps hours and minutes only and drops seconds and any zone suffix.
                val timePart = createdAt.substringAfter("T").take(5)
                val dates = datePart.split("-")
                if (dates.size == 3) {
                    val year = dates[0]
                    val month = dates[1]
                    val day = dates[2]
                    "$day/$month/$year $timePart"
                } else {
                    "$datePart $timePart"
                }
            } else {
                createdAt
            }
        } catch (e: Exception) {
            createdAt
        }
    }
}
