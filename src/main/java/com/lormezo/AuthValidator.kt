package com.lormezo

/**
 * Login form checks: a blank field is invalid.
 */
object AuthValidator {
    fun isValidUsername(username: String): Boolean = username.isNotBlank()

    fun isValidPassword(password: String): Boolean = password.isNotBlank()
}
