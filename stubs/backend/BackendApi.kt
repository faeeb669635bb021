// Stand-in for the app's backend server, which can't be had here: the request handlers. Routes
// /api/app/v1/* REST calls, /media/* files and the /ws/* socket upgrades, answering every call from
// BackendStub.state (the caller holds no lock; handle() takes BackendStub.lock).
package com.lormezo.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

internal class BackendApi(private val stub: BackendStub) {
    /** Thrown by handlers to answer with [code] and a JSON [body]. */
    private class HttpError(val code: Int, val body: JsonElement) : RuntimeException()

    private class Call(val url: HttpUrl, val body: JsonObject, val user: JsonObject?) {
        fun q(name: String): String? = url.queryParameter(name)?.takeIf { it.isNotBlank() }
    }

    private class Route(val method: String, pattern: String, val open: Boolean, val run: (Call, List<String>) -> MockResponse) {
        val regex = Regex(pattern.replace("{}", "([^/]+)"))
    }

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val state get() = stub.state

    private val routes = listOf(
        Route("POST", "login", true) { c, _ -> login(c) },
        Route("DELETE", "delete-account", false) { c, _ -> deleteAccount(c) },
        Route("GET", "admin-contact-info", true) { _, _ -> json(200, state.get("admin_contact_info")) },
        Route("POST", "demo-requests", true) { c, _ -> createDemoRequest(c) },
        Route("GET", "chats", false) { c, _ -> listChats(c) },
        Route("GET", "chats/{}/messages", false) { c, p -> listMessages(c, p[0]) },
        Route("POST", "chats/{}/messages", false) { c, p -> createMessage(c, p[0]) },
        Route("DELETE", "messages/{}", false) { _, p -> deleteMessage(p[0]) },
        Route("GET", "tenant/phone-numbers", false) { c, _ -> listPhones(c) },
        Route("POST", "tenant/phone-numbers", false) { c, _ -> addPhones(c, replace = false) },
        Route("PUT", "tenant/phone-numbers", false) { c, _ -> addPhones(c, replace = true) },
        Route("DELETE", "tenant/phone-numbers", false) { c, _ -> deletePhones(c) },
        Route("GET", "prompts", false) { c, _ -> page(c, items("prompts").filter { c.matches(it, "title", "description", "content", "category") }) },
        Route("POST", "prompts", false) { c, _ -> createPrompt(c) },
        Route("GET", "prompts/{}", false) { _, p -> json(200, get("prompts", p[0])) },
        Route("PUT", "prompts/{}", false) { c, p -> updatePrompt(c, p[0]) },
        Route("GET", "workflows", false) { c, _ -> listWorkflows(c) },
        Route("GET", "workflows/{}", false) { _, p -> json(200, workflowJson(get("workflows", p[0]))) },
        Route("POST", "workflows/{}/toggle-status", false) { c, p -> toggleWorkflow(c, p[0]) },
        Route("GET", "tenant/plan", false) { _, _ -> json(200, tenantPlan()) },
        Route("GET", "tenant/max-messages-month", false) { _, _ -> json(200, usage()) },
        Route("GET", "plans", false) { c, _ -> page(c, items("plans").filter { c.matches(it, "name", "description") }) },
        Route("GET", "payment-accounts", false) { c, _ -> page(c, items("payment_accounts")) },
        Route("GET", "payment-requests", false) { c, _ -> listRequests(c, "payment_requests", "plan_name", "account_name", "notes") },
        Route("POST", "payment-requests", false) { c, _ -> createPaymentRequest(c) },
        Route("GET", "payment-requests/{}", false) { _, p -> json(200, requestJson(get("payment_requests", p[0]))) },
        Route("GET", "message-charge-requests", false) { c, _ -> listRequests(c, "message_charge_requests", "account_name", "notes") },
        Route("POST", "message-charge-requests", false) { c, _ -> createChargeRequest(c) },
        Route("GET", "message-charge-requests/{}", false) { _, p -> json(200, requestJson(get("message_charge_requests", p[0]))) },
        Route("GET", "notifications", false) { c, _ -> listNotifications(c) },
        Route("GET", "notifications/unread-count", false) { _, _ -> json(200, obj("unread_count" to items("notifications").count { !bool(it, "is_read") })) },
        Route("POST", "notifications/mark-read", false) { _, _ -> markAllRead() },
        Route("POST", "notifications/{}/mark-read", false) { _, p -> markRead(p[0]) },
        Route("GET", "notifications-topics", false) { c, _ -> page(c, items("notification_topics").filter { c.matches(it, "title", "description") }.map(::topicJson)) },
        Route("GET", "notifications-settings", false) { _, _ -> json(200, state.get("notification_settings")) },
        Route("POST", "notifications-settings", false) { c, _ -> updateSettings(c) },
    )

    // ---- dispatch ----

    fun handle(r: RecordedRequest): MockResponse = try {
        stub.beforeAnswer?.invoke(r.path ?: "")
        val url = r.requestUrl ?: throw HttpError(400, detail("Bad request."))
        val segs = url.pathSegments.filter { it.isNotEmpty() }
        when {
            segs.firstOrNull() == "media" -> synchronized(stub.lock) { serveMedia(url.encodedPath) }
            segs.size == 2 && segs[0] == "ws" -> socket(segs[1], url.queryParameter("token"))
            segs.take(3) == listOf("api", "app", "v1") -> synchronized(stub.lock) { rest(r, url, segs.drop(3).joinToString("/")) }
            else -> throw HttpError(404, detail("Not found."))
        }
    } catch (e: HttpError) {
        json(e.code, e.body)
    } catch (e: Exception) {
        json(500, detail("Stand-in error: $e"))
    }

    private fun rest(r: RecordedRequest, url: HttpUrl, path: String): MockResponse {
        val candidates = routes.filter { it.regex.matches(path) }
        if (candidates.isEmpty()) throw HttpError(404, detail("Not found."))
        val route = candidates.firstOrNull { it.method == r.method }
        val user = userByToken(r.getHeader("Authorization")?.trim()?.takeIf { it.startsWith("Token ") }?.substring(6)?.trim())
        if (route?.open != true && user == null) {
            val msg = if (r.getHeader("Authorization") == null) "لم يتم تقديم بيانات الدخول." else "رمز الدخول غير صالح."
            return json(401, detail(msg)).setHeader("WWW-Authenticate", "Token")
        }
        route ?: throw HttpError(405, detail("Method \"${r.method}\" not allowed."))
        val text = r.body.readUtf8()
        val body = if (text.isBlank()) JsonObject() else try {
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject ?: throw IllegalStateException()
        } catch (e: Exception) {
            throw HttpError(400, detail("JSON parse error."))
        }
        return route.run(Call(url, body, user), route.regex.matchEntire(path)!!.groupValues.drop(1))
    }

    private fun serveMedia(path: String): MockResponse {
        val f = stub.media[path] ?: throw HttpError(404, detail("Not found."))
        return MockResponse().setHeader("Content-Type", f.contentType).setBody(Buffer().write(f.bytes))
    }

    private fun socket(kind: String, token: String?): MockResponse {
        val set = when (kind) {
            "chats" -> stub.chatSockets
            "notifications" -> stub.notificationSockets
            else -> throw HttpError(404, detail("Not found."))
        }
        if (synchronized(stub.lock) { userByToken(token) } == null) throw HttpError(401, detail("رمز الدخول غير صالح."))
        stub.pendingUpgrades.incrementAndGet()
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            var opened = false
            override fun onOpen(webSocket: WebSocket, response: Response) {
                opened = true
                set.add(webSocket)
                stub.pendingUpgrades.decrementAndGet()
                webSocket.send(obj("type" to "connection_established", "message" to "Connected to $kind").toString())
            }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                set.remove(webSocket); webSocket.close(1000, null)
            }
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { set.remove(webSocket) }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                set.remove(webSocket)
                if (!opened) stub.pendingUpgrades.decrementAndGet()
            }
        })
    }

    // ---- auth ----

    private fun userByToken(token: String?) = token?.let { t -> items("users").firstOrNull { str(it, "token") == t } }

    private fun login(c: Call): MockResponse {
        required(c.body, "username", "password")
        val user = items("users").firstOrNull { str(it, "username") == str(c.body, "username") && str(it, "password") == str(c.body, "password") }
            ?: throw HttpError(400, obj("non_field_errors" to listOf("اسم المستخدم أو كلمة المرور غير صحيحة.")))
        return json(200, obj("token" to str(user, "token"), "username" to str(user, "username")))
    }

    private fun deleteAccount(c: Call): MockResponse {
        state.getAsJsonArray("users").remove(c.user)
        return MockResponse().setResponseCode(204)
    }

    private fun createDemoRequest(c: Call): MockResponse {
        required(c.body, "full_name", "contact_method")
        val now = now()
        val d = obj(
            "id" to nextId("demo_requests"), "full_name" to str(c.body, "full_name"), "contact_method" to str(c.body, "contact_method"),
            "suitable_time" to str(c.body, "suitable_time"), "notes" to str(c.body, "notes"), "status" to "pending",
            "created_at" to now, "updated_at" to now,
        )
        state.getAsJsonArray("demo_requests").add(d)
        return json(201, d)
    }

    // ---- chats & messages ----

    private fun messagesOf(chatId: String?) = items("messages").filter { str(it, "chat") == chatId }.sortedBy { str(it, "created_at") }

    private fun chatJson(c: JsonObject): JsonObject {
        val msgs = messagesOf(str(c, "id"))
        val last = msgs.lastOrNull()
        val updated = last?.let { str(it, "created_at") } ?: str(c, "created_at")
        val name = str(c, "name")
        val phone = str(c, "phone")
        return obj(
            "id" to str(c, "id"), "title" to "$name - $phone", "name" to name, "platform" to (str(c, "platform") ?: "whatsapp"),
            "platform_username" to name, "platform_userid" to phone, "platform_chat_id" to phone,
            "status" to str(c, "status"), "is_active" to (str(c, "status") == "open"),
            "unread_messages_count" to int(c, "unread_messages_count"), "messages_count" to msgs.size,
            "last_message" to last?.let { obj("id" to str(it, "id"), "content" to str(it, "content"), "from_me" to bool(it, "from_me"), "attachments" to attachmentsJson(it), "created_at" to str(it, "created_at")) },
            "last_message_id" to last?.let { str(it, "id") }, "last_message_date" to updated,
            "created_at" to str(c, "created_at"), "updated_at" to updated,
        )
    }

    private fun listChats(c: Call): MockResponse {
        val unread = c.q("unread")?.let(::truthy)
        val list = items("chats").map(::chatJson).filter { ch ->
            (c.q("status") == null || str(ch, "status") == c.q("status")) &&
                (unread == null || (int(ch, "unread_messages_count") > 0) == unread) &&
                (c.matches(ch, "title") || c.matches(ch.get("last_message")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject(), "content"))
        }
        return page(c, list.sortedByDescending { str(it, "updated_at") })
    }

    private fun attachmentsJson(m: JsonObject) = JsonArray().apply {
        m.getAsJsonArray("attachments")?.forEach { a -> add(a.asJsonObject.deepCopy().apply { addProperty("url", abs(str(this, "url"))) }) }
    }

    private fun messageJson(m: JsonObject) = obj(
        "id" to str(m, "id"), "chat" to str(m, "chat"), "content" to (str(m, "content") ?: ""), "from_me" to bool(m, "from_me"),
        "created_at" to str(m, "created_at"), "sent_at" to str(m, "created_at"), "attachments" to attachmentsJson(m),
    )

    private fun listMessages(c: Call, chatId: String): MockResponse {
        val chat = get("chats", chatId)
        chat.addProperty("unread_messages_count", 0)
        return page(c, messagesOf(chatId).filter { c.matches(it, "content") }.map(::messageJson))
    }

    private fun addMessage(chatId: String, content: String, fromMe: Boolean, attachments: JsonArray): JsonObject {
        val m = obj("id" to nextId("messages"), "chat" to chatId, "content" to content, "from_me" to fromMe, "created_at" to now(), "attachments" to attachments)
        state.getAsJsonArray("messages").add(m)
        return m
    }

    private fun createMessage(c: Call, chatId: String): MockResponse {
        get("chats", chatId)
        val attachments = JsonArray()
        c.body.getAsJsonArray("attachment_urls")?.forEach { u ->
            attachments.add(obj("url" to u.asString, "type" to BackendMedia.typeOfUrl(u.asString)))
        }
        (c.body.get("base64_attachments")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()).forEach { a ->
            val o = a.takeIf { it.isJsonObject }?.asJsonObject ?: throw HttpError(400, obj("base64_attachments" to listOf("Expected {name, data}.")))
            val (path, mime) = storeDataUri(str(o, "data"), str(o, "name"), "base64_attachments")
            attachments.add(obj("url" to path, "type" to BackendMedia.typeOfMime(mime), "name" to path.substringAfterLast('/')))
        }
        val content = str(c.body, "content") ?: ""
        if (content.isBlank() && attachments.size() == 0) throw HttpError(400, obj("content" to listOf("هذا الحقل مطلوب.")))
        val fromMe = c.body.get("from_me")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: true
        return json(201, messageJson(addMessage(chatId, content, fromMe, attachments)))
    }

    private fun deleteMessage(id: String): MockResponse {
        state.getAsJsonArray("messages").remove(get("messages", id))
        return MockResponse().setResponseCode(204)
    }

    /** Used by BackendStub.deliverCustomerMessage: returns (message JSON, notification-socket payload). */
    fun deliver(chatId: String, text: String): Pair<JsonObject, JsonObject> {
        val chat = items("chats").firstOrNull { str(it, "id") == chatId } ?: throw IllegalArgumentException("Unknown chat $chatId")
        val m = addMessage(chatId, text, false, JsonArray())
        chat.addProperty("unread_messages_count", int(chat, "unread_messages_count") + 1)
        val data = obj("type" to "new_message", "chat_id" to (chatId.toLongOrNull() ?: chatId))
        addNotification(str(chat, "name") ?: "", text, data)
        return messageJson(m) to obj("type" to "notification", "title" to str(chat, "name"), "body" to text, "data" to data)
    }

    // ---- skip phone numbers ----

    private fun digits(s: String?) = s.orEmpty().filter { it.isDigit() }

    private fun listPhones(c: Call): MockResponse {
        val s = c.q("search")
        val list = items("skip_phone_numbers").filter {
            s == null || (if (digits(s).isNotEmpty()) digits(str(it, "phone_number")).contains(digits(s)) else c.matches(it, "phone_number"))
        }
        return page(c, list)
    }

    private fun addPhones(c: Call, replace: Boolean): MockResponse {
        val sent = c.body.get("phone_numbers")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString.trim() }?.filter { it.isNotEmpty() }
            ?: throw HttpError(400, obj("phone_numbers" to listOf("هذا الحقل مطلوب.")))
        val arr = state.getAsJsonArray("skip_phone_numbers")
        if (replace) while (arr.size() > 0) arr.remove(0)
        val added = mutableListOf<String>()
        for (p in sent) {
            if (items("skip_phone_numbers").any { phoneKey(str(it, "phone_number")) == phoneKey(p) }) continue
            arr.add(obj("id" to nextId("skip_phone_numbers"), "phone_number" to p, "created_at" to now()))
            added += p
        }
        val all = items("skip_phone_numbers").map { str(it, "phone_number") }
        return json(if (!replace && added.isNotEmpty()) 201 else 200, obj("added" to added, "count" to all.size, "phone_numbers" to all))
    }

    private fun phoneKey(p: String?) = digits(p).ifEmpty { p.orEmpty() }

    private fun deletePhones(c: Call): MockResponse {
        val arr = state.getAsJsonArray("skip_phone_numbers")
        if (c.q("clear_all")?.let(::truthy) == true || bool(c.body, "clear_all")) {
            val n = arr.size()
            while (arr.size() > 0) arr.remove(0)
            return json(200, obj("deleted" to n))
        }
        val p = str(c.body, "phone_number")?.takeIf { it.isNotBlank() } ?: c.q("phone_number")
            ?: throw HttpError(400, obj("phone_number" to listOf("هذا الحقل مطلوب.")))
        val hit = items("skip_phone_numbers").firstOrNull { phoneKey(str(it, "phone_number")) == phoneKey(p) }
            ?: throw HttpError(404, detail("الرقم غير موجود في القائمة."))
        arr.remove(hit)
        return json(200, obj("deleted" to 1, "phone_number" to str(hit, "phone_number")))
    }

    // ---- prompts & workflows ----

    private fun createPrompt(c: Call): MockResponse {
        required(c.body, "title", "content")
        val p = obj(
            "id" to nextId("prompts"), "title" to str(c.body, "title"), "description" to (str(c.body, "description") ?: ""),
            "category" to (str(c.body, "category") ?: ""), "content" to str(c.body, "content"), "created_at" to now(),
        )
        state.getAsJsonArray("prompts").add(p)
        return json(201, p)
    }

    private fun updatePrompt(c: Call, id: String): MockResponse {
        val p = get("prompts", id)
        for (k in listOf("title", "content")) if (c.body.has(k) && str(c.body, k).isNullOrBlank()) throw HttpError(400, obj(k to listOf("لا يمكن أن يكون هذا الحقل فارغاً.")))
        for (k in listOf("title", "description", "content", "category")) str(c.body, k)?.let { p.addProperty(k, it) }
        p.addProperty("updated_at", now())
        return json(200, p)
    }

    private fun workflowJson(w: JsonObject) = w.deepCopy().apply { addProperty("uuid", str(w, "uuid") ?: str(w, "id")) }

    private fun listWorkflows(c: Call): MockResponse {
        val active = c.q("is_active")?.let(::truthy)
        return page(c, items("workflows").filter { (active == null || bool(it, "is_active") == active) && c.matches(it, "name", "description") }.map(::workflowJson))
    }

    private fun toggleWorkflow(c: Call, id: String): MockResponse {
        val w = get("workflows", id)
        val v = c.body.get("is_active")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: !bool(w, "is_active")
        w.addProperty("is_active", v)
        w.addProperty("updated_at", now())
        return json(200, workflowJson(w))
    }

    // ---- plan & usage ----

    private fun tenant() = state.getAsJsonObject("tenant")

    private fun usage(): JsonObject {
        val t = tenant()
        val max = items("plans").firstOrNull { str(it, "id") == str(t, "plan_id") }?.let { int(it, "max_count_messages_in_month") } ?: 0
        val month = YearMonth.now(ZoneOffset.UTC).toString()
        val current = int(t, "month_messages_base") + items("messages").count { str(it, "created_at")?.startsWith(month) == true }
        val extra = int(t, "additional_message_balance")
        return obj("max_count_messages_in_month" to max, "current_month_messages_count" to current, "additional_message_balance" to extra, "total_allowed_messages" to max + extra)
    }

    private fun tenantPlan(): JsonObject {
        val t = tenant()
        val plan = items("plans").firstOrNull { str(it, "id") == str(t, "plan_id") }
            ?: throw HttpError(404, detail("لا توجد خطة مشترك بها لهذه المؤسسة."))
        val out = JsonObject()
        for (k in listOf("tenant_id", "tenant_name", "model_id", "plan_start_date", "plan_end_date", "subscription_status", "subscription_status_display", "price_per_extra_message")) out.add(k, t.get(k))
        val end = str(t, "plan_end_date")?.take(10)
        out.addProperty("is_subscription_valid", str(t, "subscription_status") == "active" && end != null && end >= LocalDate.now(ZoneOffset.UTC).toString())
        out.add("plan", plan)
        out.add("usage", usage())
        out.add("enabled_modules", t.get("enabled_modules"))
        out.add("subscriptions_history", t.get("subscriptions_history"))
        return out
    }

    // ---- payment & message-charge requests ----

    private fun requestJson(r: JsonObject) = r.deepCopy().apply { add("attachment", el(str(r, "attachment")?.let(::abs))) }

    private fun listRequests(c: Call, coll: String, vararg searchKeys: String): MockResponse =
        page(c, items(coll).filter { (c.q("status") == null || str(it, "status") == c.q("status")) && c.matches(it, *searchKeys) }
            .sortedByDescending { str(it, "created_at") }.map(::requestJson))

    private fun amount(b: JsonObject, errs: JsonObject): String? {
        val a = str(b, "amount")?.trim()
        if (a.isNullOrEmpty()) { errs.add("amount", el(listOf("هذا الحقل مطلوب."))); return null }
        val n = a.toBigDecimalOrNull()
        if (n == null || n < BigDecimal.ZERO) { errs.add("amount", el(listOf("يرجى إدخال رقم صحيح."))); return null }
        return n.setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    private fun newRequest(c: Call, coll: String, errs: JsonObject, vararg extra: Pair<String, Any?>): MockResponse {
        if (str(c.body, "account_name").isNullOrBlank()) errs.add("account_name", el(listOf("هذا الحقل مطلوب.")))
        val amount = amount(c.body, errs)
        if (errs.size() > 0) throw HttpError(400, errs)
        val att = str(c.body, "attachment")?.takeIf { it.isNotBlank() }?.let { a ->
            if (a.startsWith("data:")) storeDataUri(a, "receipt", "attachment").first else a
        }
        val now = now()
        val r = obj("id" to nextId(coll), "tenant" to str(tenant(), "tenant_id"), "tenant_name" to str(tenant(), "tenant_name"), *extra,
            "account_name" to str(c.body, "account_name"), "amount" to amount, "attachment" to att, "status" to "pending", "notes" to "",
            "created_at" to now, "updated_at" to now)
        state.getAsJsonArray(coll).add(r)
        return json(201, requestJson(r))
    }

    private fun createPaymentRequest(c: Call): MockResponse {
        val errs = JsonObject()
        val plan = items("plans").firstOrNull { str(it, "id") == str(c.body, "plan_id") }
        if (plan == null) errs.add("plan_id", el(listOf("الخطة غير موجودة.")))
        return newRequest(c, "payment_requests", errs, "plan" to plan?.let { str(it, "id") }, "plan_name" to plan?.let { str(it, "name") },
            "duration" to str(c.body, "duration"))
    }

    private fun createChargeRequest(c: Call): MockResponse {
        val errs = JsonObject()
        val count = str(c.body, "messages_count")?.toDoubleOrNull()?.takeIf { it >= 1 && it % 1 == 0.0 }?.toLong()
        if (count == null) errs.add("messages_count", el(listOf("يرجى إدخال عدد رسائل صحيح.")))
        return newRequest(c, "message_charge_requests", errs, "messages_count" to count)
    }

    // ---- notifications ----

    private fun notificationJson(n: JsonObject): JsonObject {
        val topic = str(n, "topic_id")?.let { t -> items("notification_topics").firstOrNull { str(it, "id") == t } }
        return n.deepCopy().apply { add("topic", el(topic?.let { str(it, "title") })) }
    }

    /** Stores a notification; its topic comes from data.topic_id. Returns it as the REST API shows it. */
    fun addNotification(title: String, message: String, data: JsonObject): JsonObject {
        val n = obj("id" to nextId("notifications"), "title" to title, "message" to message, "is_read" to false,
            "topic_id" to str(data, "topic_id"), "data" to data.deepCopy(), "created_at" to now())
        state.getAsJsonArray("notifications").add(n)
        return notificationJson(n)
    }

    private fun listNotifications(c: Call): MockResponse {
        val unread = c.q("unread")?.let(::truthy)
        return page(c, items("notifications").filter { unread == null || !bool(it, "is_read") == unread }
            .sortedWith(compareByDescending<JsonObject> { str(it, "created_at") }.thenByDescending { str(it, "id")?.toLongOrNull() })
            .map(::notificationJson))
    }

    private fun markRead(id: String): MockResponse {
        val n = get("notifications", id)
        n.addProperty("is_read", true)
        return json(200, notificationJson(n))
    }

    private fun markAllRead(): MockResponse {
        val unread = items("notifications").filter { !bool(it, "is_read") }
        unread.forEach { it.addProperty("is_read", true) }
        return json(200, obj("marked_read" to unread.size, "unread_count" to 0))
    }

    private fun settings() = state.getAsJsonObject("notification_settings")
    private fun mutedTopics() = settings().getAsJsonArray("muted_topics")

    private fun topicJson(t: JsonObject) = obj(
        "id" to str(t, "id"), "title" to str(t, "title"), "description" to str(t, "description"),
        "notifications_count" to items("notifications").count { str(it, "topic_id") == str(t, "id") },
        "is_muted" to mutedTopics().any { it.asString == str(t, "id") },
    )

    private fun updateSettings(c: Call): MockResponse {
        when (str(c.body, "action")) {
            "mute_topic", "unmute_topic" -> {
                val id = str(c.body, "topic_id") ?: throw HttpError(400, obj("topic_id" to listOf("هذا الحقل مطلوب.")))
                get("notification_topics", id)
                mutedTopics().remove(JsonPrimitive(id))
                if (str(c.body, "action") == "mute_topic") mutedTopics().add(id)
            }
            "set_mute_no_topic" -> {
                val v = listOf("mute", "mute_no_topic_notifications").firstNotNullOfOrNull { k -> c.body.get(k)?.takeIf { it.isJsonPrimitive }?.asBoolean }
                    ?: throw HttpError(400, obj("mute" to listOf("هذا الحقل مطلوب.")))
                settings().addProperty("mute_no_topic_notifications", v)
            }
            else -> throw HttpError(400, obj("action" to listOf("إجراء غير معروف.")))
        }
        return json(200, settings())
    }

    // ---- helpers ----

    /** Decodes a data URI, stores it under /media/<uuid>/<name> and returns (path, mime). */
    private fun storeDataUri(uri: String?, name: String?, field: String): Pair<String, String> {
        val (mime, bytes) = uri?.let(BackendMedia::decodeDataUri) ?: throw HttpError(400, obj(field to listOf("Expected a data:<mime>;base64,... URI.")))
        val path = "/media/${UUID.randomUUID()}/${BackendMedia.safeName(name, mime)}"
        stub.media[path] = MediaFile(mime, bytes)
        return path to mime
    }

    private fun abs(url: String?) = if (url != null && url.startsWith("/")) stub.origin + url else url

    private fun page(c: Call, all: List<JsonObject>): MockResponse {
        val size = c.q("page_size")?.toIntOrNull()?.coerceIn(1, 1000) ?: 100
        val page = c.q("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val from = (page - 1).toLong() * size
        fun link(p: Int) = c.url.newBuilder().host("127.0.0.1").setQueryParameter("page", p.toString()).build().toString()
        return json(200, obj(
            "count" to all.size, "next" to if (from + size < all.size) link(page + 1) else null,
            "previous" to if (page > 1) link(page - 1) else null, "results" to all.drop(from.coerceAtMost(all.size.toLong()).toInt()).take(size),
        ))
    }

    private fun Call.matches(o: JsonObject, vararg keys: String): Boolean {
        val s = q("search")?.lowercase() ?: return true
        return keys.any { str(o, it)?.lowercase()?.contains(s) == true }
    }

    private fun required(b: JsonObject, vararg keys: String) {
        val missing = keys.filter { str(b, it).isNullOrBlank() }
        if (missing.isNotEmpty()) throw HttpError(400, obj(*missing.map { it to listOf("هذا الحقل مطلوب.") }.toTypedArray()))
    }

    private fun items(coll: String): List<JsonObject> = state.getAsJsonArray(coll)?.map { it.asJsonObject } ?: emptyList()

    private fun get(coll: String, id: String) = items(coll).firstOrNull { str(it, "id") == id } ?: throw HttpError(404, detail("Not found."))

    private fun nextId(coll: String) = ((items(coll).maxOfOrNull { str(it, "id")?.toLongOrNull() ?: 0L } ?: 0L) + 1).toString()

    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

    private fun truthy(v: String) = v.lowercase() in setOf("true", "1", "yes")

    private fun str(o: JsonObject, k: String): String? = o.get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    private fun int(o: JsonObject, k: String) = str(o, k)?.toDoubleOrNull()?.toInt() ?: 0
    private fun bool(o: JsonObject, k: String) = o.get(k)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false

    private fun detail(msg: String) = obj("detail" to msg)

    private fun json(code: Int, body: JsonElement?) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body ?: JsonNull.INSTANCE))

    private fun el(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is JsonElement -> v
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Iterable<*> -> JsonArray().apply { v.forEach { add(el(it)) } }
        else -> JsonPrimitive(v.toString())
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, el(v)) } }
}
