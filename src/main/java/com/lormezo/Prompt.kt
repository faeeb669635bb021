package com.lormezo

/**
 * A prompt as the screens show it. createdAt is the server's ISO time or the cache's yyyy/MM/dd.
 */
data class Prompt(
    val id: String,
    val title: String,
    val description: String,
    val content: String,
    val createdAt: String
) {
    /**
     * The date part only, as yyyy/MM/dd: "2026-01-05T10:00:00Z" gives "2026/01/05"; any other
     * value is shown as it is.
     */
    fun getFormattedDate(): String =
        if (createdAt.contains("T")) createdAt.substringBefore("T").replace('-', '/') else createdAt
}
