/*
 * Stores per-topic mute flags and one flag for muting notifications that have no topic, all in a
 * private SharedPreferences file. Muted topics live in a single string set. Single-topic updates
 * rewrite the whole set, while syncSettings writes both values in one batch and skips any null
 * argument.
 */
package com.lormezo

import android.content.Context
import android.content.SharedPreferences

class TopicPreferencesManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREF_NAME = "TopicPreferences"
        private const val KEY_MUTED_TOPICS = "muted_topics"
        private const val KEY_MUTE_NO_TOPIC = "mute_no_topic_notifications"
    }

    fun getMutedTopics(): Set<String> {
        return prefs.getStringSet(KEY_MUTED_TOPICS, emptySet()) ?: emptySet()
    }

    fun setTopicMuted(topicId: String, isMuted: Boolean) {
        // The stored set is copied before changing it. Adding an id already present, or removing
        // one that is absent, leaves it unchanged.
        val mutedSet = getMutedTopics().toMutableSet()
        if (isMuted) {
            mutedSet.add(topicId)
        } else {
            mutedSet.remove(topicId)
        }
        prefs.edit().putStringSet(KEY_MUTED_TOPICS, mutedSet).apply()
    }

    fun isTopicMuted(topicId: String): Boolean {
        return getMutedTopics().contains(topicId)
    }

    fun syncSettings(mutedTopics: List<String>?, muteNoTopic: Boolean?) {
        val editor = prefs.edit()
        mutedTopics?.let {
            // A non-null list replaces the whole stored set and duplicates collapse. For example,
            // an empty list unmutes every topic.
            editor.putStringSet(KEY_MUTED_TOPICS, it.toSet())
        }
        muteNoTopic?.let {
            editor.putBoolean(KEY_MUTE_NO_TOPIC, it)
        }
        editor.apply()
    }

    fun setMuteNoTopic(mute: Boolean) {
        prefs.edit().putBoolean(KEY_MUTE_NO_TOPIC, mute).apply()
    }

    fun isMuteNoTopic(): Boolean {
        return prefs.getBoolean(KEY_MUTE_NO_TOPIC, false)
    }
}
