package com.lormezo

/**
 * One attachment of a message: its URL and its type ("image", "video", "audio" or another).
 */
data class AttachmentItem(
    val url: String,
    val type: String
) {
    /** The URL's last path segment, without its query: ".../media/ab/report.txt?x=1" gives "report.txt". */
    val fileName: String
        get() = url.substringBefore('?').trimEnd('/').substringAfterLast('/')
}
