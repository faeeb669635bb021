/*
 * Holds optional admin contact channels, each defaulting to null when not supplied.
 */
package com.lormezo.api

data class AdminContactInfoDto(
    val email: String? = null,
    val website: String? = null,
    val whatsapp: String? = null,
    val facebook: String? = null,
    val instagram: String? = null
)
