/*
 * Holds a category's id and name, both nullable and defaulting to null.
 */
package com.lormezo.api

data class CategoryDto(
  val id: String? = null,
  val name: String? = null,
)
