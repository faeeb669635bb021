/*
 * Stand-in for the reCAPTCHA client library, which no registry here serves. It has only what
 * LoginActivity calls: Recaptcha.getClient, RecaptchaClient.execute and RecaptchaAction.LOGIN.
 * No verification service is reached; execute hands back a fresh one-off token for the action.
 */
package com.google.android.recaptcha

import android.app.Application
import java.util.UUID

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String): Result<RecaptchaClient> =
        if (siteKey.isBlank()) Result.failure(IllegalArgumentException("site key is blank"))
        else Result.success(RecaptchaClient(siteKey))
}

class RecaptchaClient internal constructor(private val siteKey: String) {
    /**
     * Unlike the real client, this reaches no service and the token is just the action name, ".",
     * then a random UUID.
     */
    suspend fun execute(action: RecaptchaAction): Result<String> =
        Result.success("${action.action}.${UUID.randomUUID()}")
}

class RecaptchaAction private constructor(val action: String) {
    companion object {
        val LOGIN = RecaptchaAction("login")
    }
}
