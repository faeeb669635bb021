/*
 * Holds a notification parsed by Gson whose values may arrive under several keys; the getters take
 * the first present key and never return null.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

data class NotificationDto(
    val id: String? = null,
    val uuid: String? = null,
    val title: String? = null,
    val message: String? = null,
    val body: String? = null,
    val content: String? = null,
    val verb: String? = null,
    @SerializedName("is_read") val isRead: Boolean? = null,
    val unread: Boolean? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    val timestamp: String? = null
) {
    /**
     * When id and uuid are both missing or blank, the current time in milliseconds is returned, so
     * repeated calls may differ.
     */
    fun getNotificationId(): String = (id ?: uuid)?.takeIf { it.isNotBlank() } ?: System.currentTimeMillis().toString()
    fun getNotificationTitle(): String = (title ?: verb)?.takeIf { it.isNotBlank() } ?: "إشعار جديد"
    fun getNotificationMessage(): String = message ?: body ?: content ?: ""
    /**
     * Without is_read, unread is inverted; with neither, false.
     */
    fun checkIsRead(): Boolean = isRead ?: (unread?.let { !it } ?: false)
    fun getFormattedTime(): String = createdAt ?: timestamp ?: ""
}
