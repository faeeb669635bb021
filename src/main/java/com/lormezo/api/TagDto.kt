/*
 * Holds a tag's id and name; either may be null.
 */
package com.lormezo.api

data class TagDto(
    val id: String? = null,
    val name: String? = null
)
