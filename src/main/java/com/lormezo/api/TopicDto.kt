/*
 * Reads a loosely shaped topic object whose id, title and count can arrive under several
 * alternative keys. It resolves one id, title, subtitle and mute state from them, and falls back
 * to stored preferences for the mute state.
 */
package com.lormezo.api

import com.lormezo.TopicPreferencesManager
import com.google.gson.annotations.SerializedName

data class TopicDto(
    val id: String? = null,
    val uuid: String? = null,
    val title: String? = null,
    val name: String? = null,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("topic_id") val topicId: String? = null,
    @SerializedName("topic_name") val topicName: String? = null,
    @SerializedName("topic_title") val topicTitle: String? = null,
    val description: String? = null,
    @SerializedName("notifications_count") val notificationsCount: Int? = null,
    @SerializedName("count") val count: Int? = null,
    @SerializedName("is_muted") val isMuted: Boolean? = null,
    val muted: Boolean? = null
) {
    /**
     * Takes the first non-null of id, uuid and topicId, so a blank id yields "" without trying
     * uuid.
     */
    fun resolveTopicId(): String = (id ?: uuid ?: topicId)?.takeIf { it.isNotBlank() } ?: ""

    fun resolveTopicTitle(): String = when {
        !title.isNullOrBlank() -> title
        !displayName.isNullOrBlank() -> displayName
        !name.isNullOrBlank() -> name
        !topicTitle.isNullOrBlank() -> topicTitle
        !topicName.isNullOrBlank() -> topicName
        else -> "موضوع إشعار"
    }

    fun resolveTopicSubtitle(): String? {
        if (description != null && description.isNotBlank()) return description
        // count is used only when notificationsCount is null, so notificationsCount 0 with count 3
        // still gives null.
        val total = notificationsCount ?: count
        return if (total != null && total > 0) "$total إشعار" else null
    }

    /**
     * Payload flags win, isMuted before muted; prefsManager is asked only when both are null and
     * the id is non-blank.
     */
    fun checkIsMuted(prefsManager: TopicPreferencesManager): Boolean {
        if (isMuted != null) return isMuted
        if (muted != null) return muted
        val topicId = resolveTopicId()
        if (topicId.isNotBlank()) return prefsManager.isTopicMuted(topicId)
        return false
    }
}
