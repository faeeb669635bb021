/*
 * Stores login state, the username and an optional auth token in a private SharedPreferences file,
 * so they survive app restarts. Each write uses apply(), which updates the in-memory values at
 * once and saves to disk in the background.
 */
package com.lormezo

import android.content.Context
import android.content.SharedPreferences

class SessionManager(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREF_NAME = "user_session"
        private const val KEY_IS_LOGGED_IN = "is_logged_in"
        private const val KEY_USERNAME = "username"
        private const val KEY_AUTH_TOKEN = "auth_token"
    }

    fun saveSession(username: String, token: String? = null) {
        val editor = prefs.edit()
        editor.putBoolean(KEY_IS_LOGGED_IN, true)
        editor.putString(KEY_USERNAME, username)
        // A null or blank token leaves any token already stored in place.
        if (!token.isNullOrBlank()) {
            editor.putString(KEY_AUTH_TOKEN, token)
        }
        editor.apply()
    }

    fun saveAuthToken(token: String) {
        prefs.edit().putString(KEY_AUTH_TOKEN, token).apply()
    }

    fun getAuthToken(): String? {
        return prefs.getString(KEY_AUTH_TOKEN, null)
    }

    fun isLoggedIn(): Boolean {
        return prefs.getBoolean(KEY_IS_LOGGED_IN, false)
    }

    fun getUsername(): String {
        // Returns "" when no username has been saved.
        return prefs.getString(KEY_USERNAME, "") ?: ""
    }

    fun clearSession() {
        // Removes every key in this file, so isLoggedIn becomes false and getAuthToken returns
        // null.
        prefs.edit().clear().apply()
    }
}
