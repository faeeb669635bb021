/*
 * Keeps one shared WebSocket connection to a chat endpoint, authenticated by a token appended to
 * the URL, and forwards "chat_message" events to registered listeners on the main thread. connect
 * opens the socket only when the session reports a login and a token. OkHttp callbacks then update
 * the connected and connecting flags. A close or failure schedules another connect after 5 seconds
 * through the main-thread handler, unless disconnect has cleared shouldReconnect.
 */
package com.lormezo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lormezo.api.getAsStringOrNull
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Instances come only through getInstance, which passes the application context.
 */
class WebSocketChatManager private constructor(context: Context) {

    interface ChatMessageListener {
        fun onChatMessageReceived(chatId: String, messageData: JsonObject)
    }

    private val appContext = context.applicationContext
    // These fields are read and written on the main thread and on OkHttp's threads, hence volatile.
    @Volatile private var webSocket: WebSocket? = null
    /**
     * Cleared only by disconnect and set again by connect; while it is false, scheduleReconnect
     * posts nothing.
     */
    @Volatile private var shouldReconnect = true
    private val handler = Handler(Looper.getMainLooper())
    private val gson = Gson()
    /**
     * Copy-on-write, so listeners added or removed from other threads do not disturb the
     * main-thread loop in handleMessage.
     */
    private val listeners = CopyOnWriteArrayList<ChatMessageListener>()

    /**
     * A read timeout of 0 lets an idle socket stay open indefinitely, while 30-second pings keep
     * the connection alive.
     */
    private val client = OkHttpClient.Builder()
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    @Volatile private var isConnected = false
    @Volatile private var isConnecting = false

    fun addListener(listener: ChatMessageListener) {
        // The contains check keeps a listener from being registered twice, so each message reaches
        // it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ChatMessageListener) {
        listeners.remove(listener)
    }

    fun connect() {
        // Prevents a second socket while one is open or opening. Both flags are reset on the
        // close, failure and disconnect paths, which lets connect run again.
        if (isConnected || isConnecting) {
            Log.d(TAG, "Chat WebSocket already connected or connecting")
            return
        }
        val sessionManager = SessionManager(appContext)
        val token = sessionManager.getAuthToken()
        
        if (!sessionManager.isLoggedIn() || token.isNullOrBlank()) {
            Log.w(TAG, "User not logged in or token missing. Cannot connect Chat WebSocket.")
            return
        }

        // Re-enables reconnection after an earlier disconnect.
        shouldReconnect = true
        isConnecting = true

        val fullWsUrl = "$WS_CHAT_BASE_URL$token"
        // The token is part of the URL, so it is left out of the log
        Log.d(TAG, "Connecting to Chat WebSocket: $WS_CHAT_BASE_URL***")

        val request = Request.Builder()
            .url(fullWsUrl)
            .build()

        // Each callback first checks that its socket is still the stored one. Events from a socket
        // cleared by disconnect or replaced by a later connect therefore change no state.
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.d(TAG, "Chat WebSocket connected successfully!")
                if (webSocket !== this@WebSocketChatManager.webSocket) return
                isConnected = true
                isConnecting = false
                // A successful open cancels any retry still pending from an earlier failure.
                handler.removeCallbacks(reconnectRunnable)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                Log.d(TAG, "Chat WebSocket message received: $text")
                if (webSocket !== this@WebSocketChatManager.webSocket) return
                handleMessage(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "Chat WebSocket closing: $code / $reason")
                if (webSocket !== this@WebSocketChatManager.webSocket) return
                // Answers the server's close with a normal close code; the reconnect waits for
                // onClosed.
                webSocket.close(1000, null)
                isConnected = false
                isConnecting = false
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "Chat WebSocket closed: $code / $reason")
                if (webSocket !== this@WebSocketChatManager.webSocket) return
                isConnected = false
                isConnecting = false
                scheduleReconnect()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "Chat WebSocket failure: ${t.message}", t)
                if (webSocket !== this@WebSocketChatManager.webSocket) return
                isConnected = false
                isConnecting = false
                scheduleReconnect()
            }
        })
    }

    fun disconnect() {
        shouldReconnect = false
        handler.removeCallbacks(reconnectRunnable)
        // After the field is nulled, this socket's remaining callbacks fail the identity check, so
        // none of them schedules a reconnect.
        webSocket?.close(1000, "User disconnected")
        webSocket = null
        isConnected = false
        isConnecting = false
        Log.d(TAG, "Chat WebSocket disconnected")
    }

    private val reconnectRunnable = Runnable {
        Log.d(TAG, "Attempting Chat WebSocket reconnection...")
        connect()
    }

    private fun scheduleReconnect() {
        // No retry after disconnect or once the session is logged out.
        if (!shouldReconnect) return
        val sessionManager = SessionManager(appContext)
        if (!sessionManager.isLoggedIn()) return

        // Removing before posting keeps at most one retry pending when closes or failures arrive
        // in quick succession.
        handler.removeCallbacks(reconnectRunnable)
        handler.postDelayed(reconnectRunnable, 5000)
    }

    private fun handleMessage(text: String) {
        try {
            // Input that parses to no object, or has no string "type", is dropped. Malformed JSON
            // throws and is logged by the outer catch.
            val root = gson.fromJson(text, JsonObject::class.java) ?: return
            val type = root.get("type")?.getAsStringOrNull() ?: return

            if (type == "chat_message") {
                // The payload may be wrapped in a "message" object
                val messageData = if (root.has("message") && root.get("message").isJsonObject) {
                    root.getAsJsonObject("message")
                } else {
                    root
                }
                
                // For {"type":"chat_message","message":{"chat":"7"}}, chatId is "7" and listeners
                // get the inner object. With neither key present, chatId is the empty string.
                val chatId = messageData.get("chat_id")?.getAsStringOrNull() 
                    ?: messageData.get("chat")?.getAsStringOrNull() ?: ""

                // Dispatch moves from OkHttp's thread to the main thread. An exception in one
                // listener is logged and the rest still run.
                handler.post {
                    for (listener in listeners) {
                        try {
                            listener.onChatMessageReceived(chatId, messageData)
                        } catch (e: Exception) {
                            Log.e(TAG, "Error in listener onChatMessageReceived: ${e.message}", e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing Chat WebSocket message", e)
        }
    }

    companion object {
        private const val TAG = "WebSocketChatMgr"
        /**
         * A JVM system property can override the endpoint, and the token is appended directly
         * after it.
         */
        private val WS_CHAT_BASE_URL = System.getProperty("lormezo.ws.chat_url", "wss://chat.example/ws/chats/?token=")
        @Volatile
        private var INSTANCE: WebSocketChatManager? = null
        
        fun getInstance(context: Context): WebSocketChatManager {
            // The volatile field lets the fast path skip the lock once an instance exists. The
            // second check inside the lock stops two threads from each creating one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: WebSocketChatManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
