/*
 * Prompt body with a title and content; the description is optional.
 */
package com.lormezo.api

data class CreatePromptRequest(
    val title: String,
    val description: String? = null,
    val content: String
)
