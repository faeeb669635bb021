/*
 * Holds a nullable active flag that Gson maps to the is_active JSON key.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class ToggleWorkflowStatusRequest(
    @SerializedName("is_active") val isActive: Boolean? = null
)
