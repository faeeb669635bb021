/*
 * Groups tag, topic and category lists; absent lists stay null.
 */
package com.lormezo.api

data class TaxonomyResponse(
    val tags: List<TagDto>? = null,
    val topics: List<TopicDto>? = null,
    val categories: List<CategoryDto>? = null
)
