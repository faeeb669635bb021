/*
 * Shows the user's chat list in a RecyclerView: it first fills the list from a JSON copy kept in
 * shared preferences, then from the server's chat endpoint, and saves that copy again after each
 * successful fetch. Server data passes through parseChatDtoList, is mapped to ChatItem on an IO
 * coroutine, and is handed to the adapter on the main thread. While the fragment is started it
 * listens to WebSocketChatManager so each incoming message updates that chat's preview row. A long
 * press opens a dialog to copy the phone number or toggle its skip-ID status. Every background job
 * checks _binding before touching views, because the view can be destroyed while a request is
 * still running.
 */
package com.lormezo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormezo.api.ApiClient
import com.lormezo.api.getAsStringOrNull
import com.lormezo.databinding.FragmentChatsBinding
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * It is registered as a chat message listener in onStart and removed in onStop, so live previews
 * arrive only while the fragment is started.
 */
class ChatsFragment : Fragment(), WebSocketChatManager.ChatMessageListener {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so coroutine callbacks test _binding first.
     */
    private var _binding: FragmentChatsBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in setupChatList; onChatMessageReceived checks isInitialized because a socket event
     * can arrive before the adapter exists.
     */
    private lateinit var chatListAdapter: ChatListAdapter
    /**
     * Holds the latest search so a new query cancels the previous one, and an older response
     * cannot overwrite a newer result.
     */
    private var searchJob: kotlinx.coroutines.Job? = null

    companion object {
        private const val TAG = "ChatsFragment"
        /**
         * Shared-preferences file and key that store the last server chat list as a JSON array of
         * ChatItem.
         */
        private const val PREF_CACHE = "chats_cache_store"
        private const val KEY_CHATS_JSON = "cached_chats_list"

        /**
         * Extracts a list of ChatDto from a JSON array, or from a "results", "data" or "chats" array of a JSON object
         */
        fun parseChatDtoList(jsonElement: com.google.gson.JsonElement): List<com.lormezo.api.ChatDto> {
            val gson = Gson()
            val chatList = mutableListOf<com.lormezo.api.ChatDto>()
            try {
                // In both the array and the object case, each element is parsed on its own, so a
                // malformed item is logged and skipped while the rest are kept.
                if (jsonElement.isJsonArray) {
                    val array = jsonElement.asJsonArray
                    for (element in array) {
                        try {
                            val chat = gson.fromJson(element, com.lormezo.api.ChatDto::class.java)
                            if (chat != null) chatList.add(chat)
                        } catch (e: Exception) {
                            Log.e(TAG, "Error parsing individual ChatDto item: ${e.message}")
                        }
                    }
                } else if (jsonElement.isJsonObject) {
                    val obj = jsonElement.asJsonObject
                    // The keys are tried in the order results, data, chats, and the first one
                    // holding an array wins; for example {"data":[..],"chats":[..]} uses data. An
                    // object with none of these keys yields an empty list.
                    val chatsArray = when {
                        obj.has("results") && obj.get("results").isJsonArray -> obj.getAsJsonArray("results")
                        obj.has("data") && obj.get("data").isJsonArray -> obj.getAsJsonArray("data")
                        obj.has("chats") && obj.get("chats").isJsonArray -> obj.getAsJsonArray("chats")
                        else -> null
                    }
                
                    if (chatsArray != null) {
                        for (element in chatsArray) {
                            try {
                                val chat = gson.fromJson(element, com.lormezo.api.ChatDto::class.java)
                                if (chat != null) chatList.add(chat)
                            } catch (e: Exception) {
                                Log.e(TAG, "Error parsing ChatDto item in object: ${e.message}")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any item added before an outer failure is still returned. A primitive or
                // JsonNull input falls through both branches and gives an empty list.
                Log.e(TAG, "Error in parseChatDtoList: ${e.message}")
            }
            return chatList
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the loads, because loadChatsFromApi reads chatListAdapter.itemCount and
        // the cache callback calls updateData.
        setupChatList()

        // Try to load cached data instantly first
        loadCachedChats()

        // Load fresh data from server
        loadChatsFromApi()
    }

    private fun setupChatList() {
        binding.rvChatList.layoutManager = LinearLayoutManager(requireContext())
        chatListAdapter = ChatListAdapter(
            emptyList(),
            onChatClicked = { selectedChat ->
                openChatDetail(selectedChat)
            },
            onChatLongClicked = { selectedChat ->
                showChatOptionsDialog(selectedChat)
            }
        )
        binding.rvChatList.adapter = chatListAdapter
    }

    private fun loadCachedChats() {
        // With no attached context nothing is loaded; the application context is captured so the
        // IO work does not hold the fragment's context.
        val ctx = context ?: return
        val appCtx = ctx.applicationContext ?: return

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val cachedList = getCachedChatItems(appCtx)
            withContext(Dispatchers.Main) {
                // An empty cache leaves the views untouched, so the empty-state text is not shown
                // before the server has answered.
                if (_binding != null && cachedList.isNotEmpty()) {
                    binding.tvEmptyChats.visibility = View.GONE
                    binding.rvChatList.visibility = View.VISIBLE
                    chatListAdapter.updateData(cachedList)
                }
            }
        }
    }

    private fun loadChatsFromApi() {
        // The spinner is shown only when nothing is displayed yet, so refreshing an already filled
        // list does not show it again.
        if (chatListAdapter.itemCount == 0) {
            binding.pbLoading.visibility = View.VISIBLE
        }

        val ctx = context ?: return
        val appCtx = ctx.applicationContext ?: return

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            var fetchedChatItems = emptyList<ChatItem>()
            var isApiSuccessful = false
            try {
                val response = ApiClient.getApiService(appCtx).getChats()
                Log.d(TAG, "getChats Response Code: ${response.code()}")
                // Success needs both a 2xx code and a non-null body; anything else leaves
                // isApiSuccessful false and falls to the failure branch in finally.
                if (response.isSuccessful && response.body() != null) {
                    val rawList = parseChatDtoList(response.body()!!)
                    Log.d(TAG, "Parsed ${rawList.size} chats from API on IO thread")
                    
                    fetchedChatItems = rawList.map { dto ->
                        ChatItem(
                            id = dto.chatId,
                            name = dto.displayName,
                            lastMessage = dto.lastMessageText,
                            time = dto.formattedTime,
                            phoneNumber = dto.phoneNumber,
                            unreadCount = dto.unreadCount,
                            isOnline = dto.isOnline
                        )
                    }
                    isApiSuccessful = true
                    // Save to local cache
                    saveChatItemsToCache(appCtx, fetchedChatItems)
                } else {
                    Log.e(TAG, "API call failed with code: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception loading chats from API: ${e.message}", e)
            } finally {
                // Runs after success, failure or exception, so the spinner is always hidden once
                // the request ends, as long as the view still exists.
                withContext(Dispatchers.Main) {
                    if (_binding == null) return@withContext
                    binding.pbLoading.visibility = View.GONE
                    
                    if (isApiSuccessful) {
                        // A successful but empty answer replaces any cached rows with the
                        // empty-state text.
                        if (fetchedChatItems.isEmpty()) {
                            binding.tvEmptyChats.visibility = View.VISIBLE
                            binding.rvChatList.visibility = View.GONE
                            chatListAdapter.updateData(emptyList())
                        } else {
                            binding.tvEmptyChats.visibility = View.GONE
                            binding.rvChatList.visibility = View.VISIBLE
                            chatListAdapter.updateData(fetchedChatItems)
                        }
                    } else {
                        // Check if we have data displayed (from cache or previous successful load)
                        if (chatListAdapter.itemCount == 0) {
                            binding.tvEmptyChats.visibility = View.VISIBLE
                            binding.rvChatList.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Extract cached chats
     */
    private fun getCachedChatItems(context: Context): List<ChatItem> {
        // Any read or parse error yields an empty list, so a corrupt cache only skips the instant
        // display and the server load still proceeds.
        return try {
            val prefs = context.getSharedPreferences(PREF_CACHE, Context.MODE_PRIVATE)
            val json = prefs.getString(KEY_CHATS_JSON, null) ?: return emptyList()
            // The TypeToken keeps the List<ChatItem> element type, which Gson needs to build
            // ChatItem objects instead of generic maps.
            val type = object : TypeToken<List<ChatItem>>() {}.type
            Gson().fromJson<List<ChatItem>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Save loaded chats to cache
     */
    private fun saveChatItemsToCache(context: Context, items: List<ChatItem>) {
        try {
            val jsonString = Gson().toJson(items)
            val prefs = context.getSharedPreferences(PREF_CACHE, Context.MODE_PRIVATE)
            // The ktx edit extension applies the change without committing synchronously, so the
            // write finishes in the background.
            prefs.edit {
                putString(KEY_CHATS_JSON, jsonString)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error saving chats to cache: ${e.message}")
        }
    }

    private fun openChatDetail(chatItem: ChatItem) {
        // The unread badge is cleared locally, and the cache is rewritten from the adapter's
        // current list, so the next cached display also shows the chat as read.
        if (chatItem.unreadCount > 0) {
            chatListAdapter.clearUnreadCount(chatItem.id)
            val appCtx = context?.applicationContext
            if (appCtx != null) {
                saveChatItemsToCache(appCtx, chatListAdapter.getChats())
            }
        }

        val intent = Intent(requireContext(), ChatActivity::class.java)
        // The chat id, name, phone number and online flag are passed to ChatActivity as
        // string-keyed extras.
        intent.putExtra("extra_chat_id", chatItem.id)
        intent.putExtra("extra_contact_name", chatItem.name)
        intent.putExtra("extra_phone_number", chatItem.phoneNumber)
        intent.putExtra("extra_is_online", chatItem.isOnline)
        startActivity(intent)
    }

    private fun showChatOptionsDialog(chat: ChatItem) {
        val phone = chat.phoneNumber
        // Without a phone number, two of the three options would have nothing to act on, so the
        // chat opens directly.
        if (phone.isNullOrBlank()) {
            openChatDetail(chat)
            return
        }

        val ctx = context ?: return
        val appCtx = ctx.applicationContext ?: return

        // Initialize with placeholder for Skip ID, load actual status asynchronously
        val placeholderSkip = "جاري التحقق من أرقام التخطي..."
        // The array is kept in a variable because entry 2 is replaced with the real label once the
        // skip status is known.
        val options = arrayOf<CharSequence>(
            "فتح المحادثة",
            "نسخ رقم الهاتف ($phone)",
            placeholderSkip
        )

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(chat.name)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> openChatDetail(chat)
                    1 -> {
                        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Phone Number", phone)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(requireContext(), "تم نسخ الرقم إلى الحافظة 📋", Toast.LENGTH_SHORT).show()
                    }
                    2 -> {
                        // The toggle does not depend on the label shown, so tapping the
                        // placeholder before the check finishes still toggles the number.
                        toggleSkipIdFromList(phone)
                    }
                }
            }
            .create()

        dialog.show()

        // Now load skip status asynchronously and update dialog if it is still showing
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val isSkipped = SkipIdsHelper.checkIsSkipped(appCtx, phone)
            withContext(Dispatchers.Main) {
                // If the dialog was dismissed before the check returned, nothing is updated.
                if (dialog.isShowing) {
                    options[2] = if (isSkipped) "حذف من أرقام التخطي (Skip ID)" else "إضافة إلى أرقام التخطي (Skip ID)"
                    (dialog.listView?.adapter as? android.widget.ArrayAdapter<*>)?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Toggle skipped status of this phone number through background helper
     */
    private fun toggleSkipIdFromList(phone: String) {
        val ctx = context ?: return
        val appCtx = ctx.applicationContext ?: return

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The helper returns whether the change succeeded and the new skipped state, which
            // selects the toast text.
            val (success, isNowSkipped) = SkipIdsHelper.toggleSkipPhoneNumber(appCtx, phone)
            
            withContext(Dispatchers.Main) {
                if (success) {
                    val msg = if (isNowSkipped) getString(R.string.skip_id_added_success) else getString(R.string.skip_id_removed_success)
                    Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), getString(R.string.skip_id_error), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // ─── Search Logic ───
    fun performSearch(query: String?) {
        searchJob?.cancel()
        // A null, empty or whitespace-only query becomes null, so the search parameter is omitted
        // rather than sent blank.
        val cleanQuery = query?.trim()?.takeIf { it.isNotEmpty() }

        val ctx = context ?: return
        val appCtx = ctx.applicationContext ?: return

        searchJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 🌐 Pass to server search params
                val response = ApiClient.getApiService(appCtx).getChats(
                    search = cleanQuery,
                    pageSize = 100
                )
                // Search results are not written to the cache, and a failed response or exception
                // only logs, leaving the current list on screen.
                if (response.isSuccessful && response.body() != null) {
                    val rawList = parseChatDtoList(response.body()!!)
                    val items = rawList.map { dto ->
                        ChatItem(
                            id = dto.chatId,
                            name = dto.displayName,
                            lastMessage = dto.lastMessageText,
                            time = dto.formattedTime,
                            phoneNumber = dto.phoneNumber,
                            unreadCount = dto.unreadCount,
                            isOnline = dto.isOnline
                        )
                    }

                    // Uses the same visibility rules as the success branch of loadChatsFromApi:
                    // empty results show the empty-state text, otherwise the rows are shown.
                    withContext(Dispatchers.Main) {
                        if (_binding != null) {
                            if (items.isEmpty()) {
                                binding.tvEmptyChats.visibility = View.VISIBLE
                                binding.rvChatList.visibility = View.GONE
                                chatListAdapter.updateData(emptyList())
                            } else {
                                binding.tvEmptyChats.visibility = View.GONE
                                binding.rvChatList.visibility = View.VISIBLE
                                chatListAdapter.updateData(items)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Search error: ${e.message}")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        context?.let { WebSocketChatManager.getInstance(it).addListener(this) }
    }

    override fun onResume() {
        super.onResume()
        // Reload the chat list every time the fragment resumes
        loadChatsFromApi()
    }

    override fun onStop() {
        super.onStop()
        context?.let { WebSocketChatManager.getInstance(it).removeListener(this) }
    }

    override fun onChatMessageReceived(chatId: String, messageData: JsonObject) {
        try {
            // The preview takes content, then text, then an empty string; the timestamp below
            // likewise prefers sent_at over created_at.
            val preview = messageData.get("content").getAsStringOrNull() 
                ?: messageData.get("text").getAsStringOrNull() ?: ""
            val networkTimestamp = messageData.get("sent_at").getAsStringOrNull() 
                ?: messageData.get("created_at").getAsStringOrNull() ?: ""
            
            // Extract just the time
            var formattedTime = networkTimestamp
            // For a timestamp shaped like yyyy-MM-ddTHH:mm:ss, characters 11 to 15 are HH:mm, so a
            // 19-character value becomes its five-character time. Shorter values are shown
            // unchanged.
            if (formattedTime.length >= 16) {
                try {
                    formattedTime = formattedTime.substring(11, 16) // simple HH:mm extraction
                } catch (e: Exception) {}
            }

            // A message can arrive before onViewCreated has created the adapter; in that case the
            // event is dropped.
            if (::chatListAdapter.isInitialized) {
                chatListAdapter.updateLastMessage(chatId, preview, formattedTime)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in onChatMessageReceived: ${e.message}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so views can be released; later background callbacks see null and
        // skip their UI work.
        _binding = null
    }
}
