/*
 * Maps a chat record from JSON into a Kotlin object and derives the text a chat list shows from
 * its loosely typed fields. The derived properties never throw. Each one checks several source
 * fields in a fixed order of preference and ends at a fixed Arabic label or an empty string.
 * lastMessageText parses a JSON element that may be a string or an object, and it uses
 * getPlatformText whenever that element yields nothing usable.
 */
package com.lormezo.api

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class ChatDto(
    val id: String? = null,
    val title: String? = null,
    val name: String? = null,
    val platform: String? = null,
    @SerializedName("platform_username") val platformUsername: String? = null,
    @SerializedName("platform_userid") val platformUserId: String? = null,
    @SerializedName("platform_chat_id") val platformChatId: String? = null,
    @SerializedName("is_active") val isActive: Boolean? = null,
    @SerializedName("messages_count") val messagesCount: Int? = null,
    @SerializedName("unread_messages_count") val unreadMessagesCount: Int? = null,
    @SerializedName("count_not_read") val countNotRead: Int? = null,
    @SerializedName("last_message_id") val lastMessageId: String? = null,
    @SerializedName("last_message_date") val lastMessageDate: String? = null,
    val status: String? = null,
    @SerializedName("last_message") val lastMessageRaw: JsonElement? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
) {
    // Computed properties
    // Taken once per object, so a chat without an id gives the same id on every read.
    @Transient private val fallbackChatId = System.currentTimeMillis().toString()
    val chatId: String get() = id ?: fallbackChatId
    /**
     * Takes the first positive count. For example, unreadMessagesCount 0 with countNotRead 3 gives
     * 3. Both null or non-positive gives 0.
     */
    val unreadCount: Int get() = unreadMessagesCount?.takeIf { it > 0 } ?: (countNotRead?.takeIf { it > 0 } ?: 0)
    /**
     * A null isActive counts as false.
     */
    val isOnline: Boolean get() = status == "open" || isActive == true
    
    val displayName: String get() {
        // For a title "Ali - 0555", this returns "Ali". For "-x", the extracted part is empty, so
        // the code falls through and returns the whole trimmed title.
        if (!title.isNullOrBlank() && title.contains("-")) {
            val extracted = title.substringBefore("-").trim()
            if (extracted.isNotEmpty()) return extracted
        }
        if (!title.isNullOrBlank()) return title.trim()
        if (!platformUsername.isNullOrBlank()) return platformUsername
        if (!name.isNullOrBlank()) return name
        return "محادثة"
    }
    
    val lastMessageText: String get() {
        try {
            if (lastMessageRaw == null || lastMessageRaw.isJsonNull) return getPlatformText()
            
            var textContent: String? = null
            var hasAttachment = false

            if (lastMessageRaw.isJsonPrimitive) {
                textContent = lastMessageRaw.asString
            } else if (lastMessageRaw.isJsonObject) {
                val obj = lastMessageRaw.asJsonObject
                when {
                    // content wins over text. If either holds an object or array, asString throws
                    // and the catch below returns the platform summary.
                    obj.has("content") && !obj.get("content").isJsonNull -> textContent = obj.get("content").asString
                    obj.has("text") && !obj.get("text").isJsonNull -> textContent = obj.get("text").asString
                }
                if (obj.has("attachments") && obj.get("attachments").isJsonArray && obj.getAsJsonArray("attachments").size() > 0) {
                    hasAttachment = true
                }
                if (obj.has("attachment_urls") && obj.get("attachment_urls").isJsonArray && obj.getAsJsonArray("attachment_urls").size() > 0) {
                    hasAttachment = true
                }
            }

            val cleanContent = if (!textContent.isNullOrBlank()) {
                var str = textContent.trim()
                // Remove quotes if it looks like a JSON string
                if (str.startsWith("\"") && str.endsWith("\"") && str.length >= 2) {
                    str = str.substring(1, str.length - 1).trim()
                }
                // A literal null token counts as no text, so the attachment or platform fallback
                // can apply.
                if (str.equals("null", ignoreCase = true) || str.equals("\"null\"", ignoreCase = true)) {
                    ""
                } else str
            } else ""

            // The order of preference is real text, then the attachment label, then the platform
            // summary.
            return when {
                cleanContent.isNotEmpty() -> cleanContent
                hasAttachment -> "📎 مرفق"
                else -> getPlatformText()
            }
        } catch (e: Exception) {
            return getPlatformText()
        }
    }
    
    private fun getPlatformText(): String {
        // Matching ignores case and accepts both spellings. An unknown platform is shown as it was
        // given.
        val platformName = when(platform?.lowercase()) {
            "whatsapp" -> "واتساب"
            "messenger", "messanger" -> "ماسينجر"
            else -> platform ?: ""
        }
        val messagesText = if (messagesCount != null && messagesCount > 0) "$messagesCount رسائل" else ""
        val parts = listOf(platformName, messagesText).filter { it.isNotBlank() }
        // For whatsapp with 3 messages, both parts are joined with a bullet. With neither part,
        // the code returns a fixed label.
        return if (parts.isEmpty()) "محادثة جديدة" else parts.joinToString(" • ")
    }
    
    /**
     * This returns the text after the first dash of the title. If there is none, it returns
     * platformUserId when that is non-null and otherwise platformChatId. A blank result becomes
     * null.
     */
    val phoneNumber: String? get() {
        if (!title.isNullOrBlank() && title.contains("-")) {
            val afterDash = title.substringAfter("-").trim()
            if (afterDash.isNotEmpty()) return afterDash
        }
        return (platformUserId ?: platformChatId)?.takeIf { it.isNotBlank() }
    }
    
    val formattedTime: String get() {
        // updatedAt is preferred over lastMessageDate, then createdAt.
        val raw = updatedAt ?: (lastMessageDate ?: createdAt ?: "")
        if (raw.isBlank()) return ""
        try {
            if (raw.contains("T")) {
                var datePart = raw.substringBefore("T")
                // take(5) keeps the "HH:mm" part and drops seconds and zone.
                var timePart = raw.substringAfter("T").take(5)
                
                if (datePart.contains("-")) {
                    val parts = datePart.split("-")
                    // Turns YYYY-MM-DD into DD/MM/YYYY. Other shapes are left as they are.
                    if (parts.size == 3) datePart = "${parts[2]}/${parts[1]}/${parts[0]}"
                }
                
                val hour = timePart.substringBefore(":").toIntOrNull()
                val min = timePart.substringAfter(":")
                if (hour != null) {
                    val ampm = if (hour >= 12) "م" else "ص"
                    // Converts to a 12-hour clock. Hour 0 gives 12 with the morning marker, 12
                    // stays 12 with the evening marker, and 13 gives 01.
                    val h = if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
                    timePart = String.format(Locale.getDefault(), "%02d:%s %s", h, min, ampm)
                }
                return "$datePart • $timePart"
            }
        } catch (e: Exception) {}
        // Strings without a T are returned unchanged.
        return raw
    }
}
