/*
 * Holds one notification; only its read flag can change after creation.
 */
package com.lormezo

data class NotificationItem(
    val id: String,
    val title: String,
    val message: String,
    var isRead: Boolean,
    val time: String
)
