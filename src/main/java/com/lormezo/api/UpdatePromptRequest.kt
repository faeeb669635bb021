/*
 * Holds optional title, description and content, each null unless set.
 */
package com.lormezo.api

data class UpdatePromptRequest(
    val title: String? = null,
    val description: String? = null,
    val content: String? = null
)
