/*
 * Holds a login result: a required token and an optional username.
 */
package com.lormezo.api

data class LoginResponse(val token: String, val username: String? = null)
