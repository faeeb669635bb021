package com.lormezo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

/**
 * A foreground service that keeps the live sockets connected while the user is logged in.
 */
class AppBackgroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, buildNotification(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        )
        if (!SessionManager(this).isLoggedIn()) {
            stopSelf()
            return START_NOT_STICKY
        }
        NotificationHelper.connectWebSocketNotifications(this)
        return START_STICKY
    }

    private fun buildNotification() = run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.background_service_title), NotificationManager.IMPORTANCE_MIN)
            )
        }
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.background_service_title))
            .setContentText(getString(R.string.background_service_desc))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "background_service_channel"
        private const val NOTIFICATION_ID = 4201

        fun startService(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, AppBackgroundService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, AppBackgroundService::class.java))
        }
    }
}
