/*
 * Holds one workflow as Gson fills it and turns its nullable fields into display values: ids and
 * names fall back field by field, null text becomes empty, and the status becomes one of two fixed
 * labels.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * One workflow of the tenant. The raw fields are nullable and the screens read the computed
 * properties, which never are.
 */
data class WorkflowDto(
    val id: String? = null,
    val uuid: String? = null,
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    @SerializedName("is_active") val isActive: Boolean? = null,
    @SerializedName("created_at") val createdAt: String? = null
) {
    /**
     * uuid wins over id; with both null the result is empty.
     */
    val workflowUuid: String get() = uuid ?: id ?: ""
    val workflowName: String get() = name ?: title ?: ""
    val workflowDescription: String get() = description ?: ""
    val isWorkflowActive: Boolean get() = isActive ?: false
    val formattedStatus: String get() = if (isWorkflowActive) "نشط" else "غير نشط"

    /** "YYYY-MM-DDTHH:MM..." as "YYYY/MM/DD HH:MM"; other values unchanged, null as "". */
    val formattedDate: String
        get() = createdAt?.let {
            // For "2026-01-05T10:00:00Z" the date becomes "2026/01/05" and take(5) keeps "10:00"
            // of the time, giving "2026/01/05 10:00".
            if (it.contains("T")) "${it.substringBefore("T").replace('-', '/')} ${it.substringAfter("T").take(5)}" else it
        } ?: ""
}
