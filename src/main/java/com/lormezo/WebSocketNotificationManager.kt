/*
 * Keeps one process-wide WebSocket open to a notification endpoint while a user session exists,
 * and turns incoming "notification" messages into system notifications. connect() opens the socket
 * with the session token appended to the base URL. The listener callbacks keep the connected and
 * connecting flags current, and on close or failure they post a delayed reconnect to the
 * main-thread handler, which calls connect() again. disconnect() clears shouldReconnect and drops
 * the socket reference, so later callbacks and reconnects stop. Each accepted message goes through
 * the muting checks in handleMessage, then to showNotification, then to notifyListeners, which
 * calls the registered listeners on the main thread.
 */
package com.lormezo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.lormezo.api.getAsStringOrNull
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class WebSocketNotificationManager private constructor(context: Context) {

    /**
     * Only the application context is kept, because the instance lives in a static field for the
     * life of the process.
     */
    private val appContext = context.applicationContext
    // Read and written on the main thread and on OkHttp's threads, hence volatile.
    @Volatile private var webSocket: WebSocket? = null
    /**
     * Stops connect() from opening a second socket while the first handshake is still pending;
     * every callback of the current socket clears it, and so does disconnect().
     */
    @Volatile private var isConnecting = false
    @Volatile private var isConnected = false
    /**
     * Every connect() that passes its checks sets this to true, and disconnect() sets it to false;
     * scheduleReconnect does nothing while it is false.
     */
    @Volatile private var shouldReconnect = true

    /**
     * Reconnects and listener callbacks run on the main thread, whichever OkHttp thread triggered
     * them.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    // OkHttpClient must enable infinite timeout / pings to keep connection alive:
    private val client = OkHttpClient.Builder()
        .readTimeout(0, TimeUnit.MILLISECONDS) // Infinite read timeout
        .connectTimeout(15, TimeUnit.SECONDS)
        .pingInterval(30, TimeUnit.SECONDS) // Keep-alive pings to prevent connection from dying
        .build()

    /**
     * A single shared instance lets removeCallbacks cancel a pending attempt, and calling
     * connect() re-reads the login state and token on every retry.
     */
    private val reconnectRunnable = Runnable {
        Log.d(TAG, "Attempting WebSocket reconnection...")
        connect()
    }

    /**
     * Guarded by synchronizing on the list itself; notifyListeners iterates over a copy taken
     * under that lock.
     */
    private val listeners = mutableListOf<NotificationReceivedListener>()

    interface NotificationReceivedListener {
        fun onNotificationReceived()
    }

    fun connect() {
        if (isConnected || isConnecting) {
            Log.d(TAG, "WebSocket already connected or connecting")
            return
        }

        // The token is read again on each call, so a reconnect after a new login uses the current
        // token.
        val sessionManager = SessionManager(appContext)
        val authToken = sessionManager.getAuthToken()

        if (!sessionManager.isLoggedIn() || authToken.isNullOrBlank()) {
            Log.w(TAG, "User not logged in or auth token missing. Cannot connect WebSocket.")
            return
        }

        shouldReconnect = true
        isConnecting = true
        // The token is appended as it is to a base URL that ends in the token query parameter; the
        // log line prints only the base, so the token stays out of the logs.
        val wsUrl = WS_BASE_URL + authToken
        Log.d(TAG, "Connecting to WebSocket: $WS_BASE_URL")

        val request = Request.Builder()
            .url(wsUrl)
            .build()

        // The field is assigned before the handshake finishes, and each callback compares its
        // socket to this field by identity. Events from a socket that a later connect() replaced,
        // or that disconnect() dropped (field null), are therefore ignored.
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.d(TAG, "WebSocket connected successfully!")
                if (webSocket !== this@WebSocketNotificationManager.webSocket) return
                isConnected = true
                isConnecting = false
                // Clear any pending reconnect attempts since we are now happily connected
                handler.removeCallbacks(reconnectRunnable)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                Log.d(TAG, "WebSocket message received: $text")
                if (webSocket !== this@WebSocketNotificationManager.webSocket) return
                handleMessage(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "WebSocket closing: $code / $reason")
                if (webSocket !== this@WebSocketNotificationManager.webSocket) return
                // The server began the close, so replying with 1000 completes the handshake;
                // onClosed follows and schedules the reconnect.
                webSocket.close(1000, null)
                isConnected = false
                isConnecting = false
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "WebSocket closed: $code / $reason")
                if (webSocket !== this@WebSocketNotificationManager.webSocket) return
                isConnected = false
                isConnecting = false
                // After any end of the current socket, whether a close or a failure, another
                // attempt follows in 5 s unless disconnect() ran or the user logged out.
                scheduleReconnect()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "WebSocket failure: ${t.message}", t)
                if (webSocket !== this@WebSocketNotificationManager.webSocket) return
                isConnected = false
                isConnecting = false
                scheduleReconnect()
            }
        })
    }

    fun disconnect() {
        shouldReconnect = false
        handler.removeCallbacks(reconnectRunnable)
        webSocket?.close(1000, "User disconnected or logged out")
        webSocket = null
        isConnected = false
        isConnecting = false
        Log.d(TAG, "WebSocket disconnected")
    }

    /**
     * Removing the pending runnable first keeps at most one attempt queued. Example: a failure at
     * t=0 queues a retry for t=5 s; if that connect() fails too, the next retry is queued for t=10
     * s, a steady 5 s interval with no backoff.
     */
    private fun scheduleReconnect() {
        if (!shouldReconnect) return
        val sessionManager = SessionManager(appContext)
        if (!sessionManager.isLoggedIn()) return

        handler.removeCallbacks(reconnectRunnable)
        handler.postDelayed(reconnectRunnable, 5000L) // Try reconnect after 5 seconds
    }

    fun addListener(listener: NotificationReceivedListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: NotificationReceivedListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * The snapshot is taken under the lock, so adding or removing listeners during the callbacks
     * does not affect this iteration. The callbacks are posted because handleMessage runs on an
     * OkHttp thread.
     */
    private fun notifyListeners() {
        val listenersCopy = synchronized(listeners) { ArrayList(listeners) }
        handler.post {
            listenersCopy.forEach { it.onNotificationReceived() }
        }
    }

    /**
     * Expects a JSON object with a string "type"; any other type is dropped silently. Any
     * exception, including malformed JSON, is logged and the message is dropped.
     */
    private fun handleMessage(text: String) {
        try {
            val json = gson.fromJson(text, JsonObject::class.java) ?: return
            val type = json.get("type").getAsStringOrNull() ?: return

            if (type == "connection_established") {
                val msg = json.get("message").getAsStringOrNull() ?: "Connected"
                Log.i(TAG, "WebSocket Connection Established: $msg")
                return
            }

            if (type == "notification") {
                // Parse muting conditions
                val dataObj = if (json.has("data") && json.get("data").isJsonObject) {
                    json.getAsJsonObject("data")
                } else null

                val topicId = dataObj?.get("topic_id")?.getAsStringOrNull()

                val topicPrefs = TopicPreferencesManager(appContext)
                // A present topic_id is checked only against its own topic mute; otherwise the
                // global no-topic mute applies. Example:
                // {"type":"notification","data":{"topic_id":"7"}} consults topic "7" only and
                // never isMuteNoTopic.
                if (!topicId.isNullOrBlank()) {
                    if (topicPrefs.isTopicMuted(topicId)) {
                        Log.d(TAG, "Notification suppressed because topic $topicId is muted.")
                        return
                    }
                } else {
                    if (topicPrefs.isMuteNoTopic()) {
                        Log.d(TAG, "Notification suppressed because no-topic notifications are muted.")
                        return
                    }
                }

                // The title falls back to the app name, and the body falls back to "message", then
                // to an empty string.
                val title = json.get("title").getAsStringOrNull() ?: appContext.getString(R.string.app_name)
                val body = json.get("body").getAsStringOrNull() ?: json.get("message").getAsStringOrNull() ?: ""
                
                showNotification(title, body, json)
                notifyListeners()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling WebSocket notification message", e)
        }
    }

    /**
     * By default a tap opens MainActivity at the notifications destination. A data.type of
     * "new_message" with a non-null chat_id opens ChatActivity for that chat instead, and any
     * error while parsing the data keeps the default intent.
     */
    private fun showNotification(title: String, messageBody: String, jsonObject: JsonObject? = null) {
        var intent = Intent(appContext, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra(MainActivity.EXTRA_NAV_TARGET, R.id.nav_notifications)
        }

        // Route directly to the chat if data contains a specific chat_id
        if (jsonObject != null && jsonObject.has("data")) {
            try {
                val dataObj = jsonObject.getAsJsonObject("data")
                if (dataObj != null && dataObj.has("type")) {
                    val dataType = dataObj.get("type").getAsStringOrNull()
                    if (dataType == "new_message") {
                        val chatIdJsonEl = dataObj.get("chat_id")
                        if (chatIdJsonEl != null && !chatIdJsonEl.isJsonNull) {
                            // A chat_id that cannot be read as an int throws here, and the catch
                            // below keeps the MainActivity intent.
                            val chatId = chatIdJsonEl.asInt
                            // Override the intent to open ChatActivity directly
                            intent = Intent(appContext, ChatActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                putExtra("extra_chat_id", chatId)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing notification data payload", e)
            }
        }

        // The request code comes from the current time truncated to Int, so each notification
        // usually gets its own PendingIntent instead of FLAG_UPDATE_CURRENT rewriting the extras
        // of an earlier one.
        val pendingIntent = PendingIntent.getActivity(
            appContext, System.currentTimeMillis().toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android 8 and later the channel's settings govern sound and importance; the builder's
        // priority and sound apply on older versions. Re-creating an existing channel ID does not
        // reset the user's changes to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "إشعارات المحادثات والتحديثات اللحظية عبر الويب سوكت"
                enableVibration(true)
                enableLights(true)
                lightColor = android.graphics.Color.GREEN
                setShowBadge(true)
            }
            notificationManager.createNotificationChannel(channel)
        }

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(appContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)

        // The ID falls in the range 0..99999; for example, a time of ...123456789 ms gives 56789.
        val notificationId = (System.currentTimeMillis() % 100000).toInt()
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    companion object {
        private const val TAG = "WebSocketNotifMgr"
        /**
         * The system property overrides the default base URL when it is set.
         */
        private val WS_BASE_URL = System.getProperty("lormezo.ws.notifications_url", "wss://nlp.notify-host.example/ws/notifications/?token=")
        const val CHANNEL_ID = "chat_notifications_channel"
        const val CHANNEL_NAME = "إشعارات المحادثات"

        @Volatile
        private var instance: WebSocketNotificationManager? = null

        /**
         * Double-checked locking: the first caller's application context is used, and the context
         * passed on any later call is ignored.
         */
        fun getInstance(context: Context): WebSocketNotificationManager {
            return instance ?: synchronized(this) {
                instance ?: WebSocketNotificationManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
