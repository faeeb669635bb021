package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * Tenant plan info response. Contains tenant_id, tenant_name,
 * model_id, plan, plan_start_date, plan_end_date, subscription_status,
 * subscription_status_display, is_subscription_valid, price_per_extra_message,
 * usage, enabled_modules, subscriptions_history.
 */
data class TenantPlanInfoResponse(
    @SerializedName("tenant_id") val tenantId: String? = null,
    @SerializedName("tenant_name") val tenantName: String? = null,
    @SerializedName("model_id") val modelId: String? = null,
    val plan: PlanDetailDto? = null,
    @SerializedName("plan_start_date") val planStartDate: String? = null,
    @SerializedName("plan_end_date") val planEndDate: String? = null,
    @SerializedName("subscription_status") val subscriptionStatus: String? = null,
    @SerializedName("subscription_status_display") val subscriptionStatusDisplay: String? = null,
    @SerializedName("is_subscription_valid") val isSubscriptionValid: Boolean? = null,
    @SerializedName("price_per_extra_message") val pricePerExtraMessage: Double? = null,
    val usage: TenantUsageDto? = null,
    @SerializedName("enabled_modules") val enabledModules: EnabledModulesDto? = null,
    @SerializedName("subscriptions_history") val subscriptionsHistory: List<SubscriptionHistoryItemDto>? = null,
)
