package com.lormezo

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * The base of the logged-in screens: the session, the toolbar's status-bar inset and log out.
 */
open class BaseActivity : AppCompatActivity() {

    val sessionManager: SessionManager by lazy { SessionManager(this) }

    /** Pads the view by the status bar's height on top of its own padding, so it stays below the bar. */
    fun applyTopWindowInsets(view: View) {
        val initialTop = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.updatePadding(top = initialTop + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }
    }

    /** Ends the session, closes both sockets, stops the background service and opens Login alone. */
    fun logoutUser() {
        WebSocketNotificationManager.getInstance(this).disconnect()
        WebSocketChatManager.getInstance(this).disconnect()
        AppBackgroundService.stopService(this)
        sessionManager.clearSession()
        startActivity(Intent(this, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }
}
