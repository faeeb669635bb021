package com.lormezo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Notification permission, the live sockets and the notification tray.
 */
object NotificationHelper {
    private const val REQUEST_CODE_POST_NOTIFICATIONS = 1001

    /** Asks for POST_NOTIFICATIONS on API 33 and up, once it is not granted yet. */
    fun requestNotificationPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE_POST_NOTIFICATIONS)
        }
    }

    /** Opens the notification socket and the chat socket; each manager ignores a second call. */
    fun connectWebSocketNotifications(context: Context) {
        WebSocketNotificationManager.getInstance(context).connect()
        WebSocketChatManager.getInstance(context).connect()
    }

    fun clearNotificationBar(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
