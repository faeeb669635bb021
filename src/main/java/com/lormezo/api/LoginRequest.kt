/*
 * Carries login credentials, with Gson mapping the optional token to recaptcha_token.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val username: String,
    val password: String,
    @SerializedName("recaptcha_token")
    val recaptchaToken: String? = null
)
