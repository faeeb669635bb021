// Stand-in for the app's backend server, which can't be had here: a MockWebServer on 127.0.0.1
// that serves the app's REST API (/api/app/v1/, see BackendApi.kt), its media files (/media/) and
// its two WebSockets (/ws/chats/, /ws/notifications/), all answered from in-memory state loaded
// from stubs/backend/seed.json. Started in-process by the tests and by the start command (stubs/host).
package com.lormezo.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ServerSocketFactory
import okhttp3.WebSocket
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class BackendStub(seedFile: File = File("stubs/backend/seed.json")) {
    private val seed: JsonObject = JsonParser.parseString(seedFile.readText(Charsets.UTF_8)).asJsonObject
    private val server = MockWebServer()
    private var started = false
    private val api = BackendApi(this)

    /** Guards [state] and [media]; every request is answered while holding it. */
    internal val lock = Any()

    /** Live in-memory state: the seed's collections. Media URLs in it are server-relative ("/media/..."). */
    val state = JsonObject()

    /** Stored files by URL path. */
    internal val media = HashMap<String, MediaFile>()
    internal val chatSockets = CopyOnWriteArraySet<WebSocket>()
    internal val notificationSockets = CopyOnWriteArraySet<WebSocket>()

    /** Set by a test to hold a request, given its path and query, before it is answered; reset() clears it. */
    @Volatile var beforeAnswer: ((String) -> Unit)? = null

    /** WebSocket upgrades answered but not yet open; pushes wait briefly for them. */
    internal val pendingUpgrades = AtomicInteger()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = api.handle(request)
        }
        // MockWebServer flushes headers and body separately; without TCP_NODELAY every answer
        // waits ~40 ms for the client's delayed ACK.
        server.serverSocketFactory = object : ServerSocketFactory() {
            override fun createServerSocket(): ServerSocket = object : ServerSocket() {
                override fun accept(): Socket = super.accept().apply { tcpNoDelay = true }
            }
            // The default ServerSocketFactory's overloads return bound sockets, but these throw,
            // so only the no-argument factory method above, which returns an unbound socket, can
            // be used.
            override fun createServerSocket(port: Int) = throw UnsupportedOperationException()
            override fun createServerSocket(port: Int, backlog: Int) = throw UnsupportedOperationException()
            override fun createServerSocket(port: Int, backlog: Int, address: InetAddress?) = throw UnsupportedOperationException()
        }
        reset()
    }

    @Synchronized
    fun start(): BackendStub {
        if (!started) {
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            started = true
        }
        return this
    }

    internal val origin: String get() = "http://127.0.0.1:${start().server.port}"
    val baseUrl: String get() = "$origin/api/app/v1/"
    val chatSocketUrl: String get() = "ws://127.0.0.1:${start().server.port}/ws/chats/?token="
    val notificationSocketUrl: String get() = "ws://127.0.0.1:${start().server.port}/ws/notifications/?token="

    fun useForApp() {
        System.setProperty("lormezo.api.base_url", baseUrl)
        System.setProperty("lormezo.ws.chat_url", chatSocketUrl)
        System.setProperty("lormezo.ws.notifications_url", notificationSocketUrl)
    }

    /** Puts the state back to the seed, drops uploaded files and closes open sockets. */
    fun reset() {
        beforeAnswer = null
        closeSockets()
        synchronized(lock) {
            state.keySet().toList().forEach { state.remove(it) }
            seed.deepCopy().entrySet().forEach { (k, v) -> state.add(k, v) }
            media.clear()
            media.putAll(BackendMedia.seedFiles)
        }
    }

    /**
     * A customer writes [text] in chat [chatId]: stores the message (from_me false), raises the
     * chat's unread count, stores a new_message notification and pushes both sockets.
     * Returns the stored message as the REST API shows it. Throws for an unknown chat.
     */
    fun deliverCustomerMessage(chatId: String, text: String): JsonObject {
        val (message, push) = synchronized(lock) { api.deliver(chatId, text) }
        broadcast(chatSockets, JsonObject().apply {
            addProperty("type", "chat_message")
            add("message", message.deepCopy().apply { addProperty("chat_id", chatId) })
        })
        broadcast(notificationSockets, push)
        return message
    }

    /** Stores a notification (topic taken from data.topic_id, if any) and pushes it on the notification socket. */
    fun pushNotification(title: String, body: String, data: JsonObject = JsonObject()): JsonObject {
        val stored = synchronized(lock) { api.addNotification(title, body, data) }
        broadcast(notificationSockets, JsonObject().apply {
            addProperty("type", "notification"); addProperty("title", title); addProperty("body", body)
            add("data", data.deepCopy())
        })
        return stored
    }

    fun shutdown() {
        closeSockets()
        synchronized(this) { if (started) server.shutdown() }
    }

    private fun broadcast(sockets: Set<WebSocket>, payload: JsonObject) {
        val until = System.currentTimeMillis() + 2000
        while (pendingUpgrades.get() > 0 && System.currentTimeMillis() < until) Thread.sleep(5)
        val text = payload.toString()
        sockets.forEach { it.send(text) }
    }

    private fun closeSockets() {
        (chatSockets + notificationSockets).forEach { it.close(1001, "reset") }
        chatSockets.clear()
        notificationSockets.clear()
    }

    companion object {
        /** One started stand-in per JVM (per class loader), already installed with useForApp(). */
        val shared: BackendStub by lazy { BackendStub().start().also { it.useForApp() } }
    }
}
