package com.lormezo

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lormezo.api.ApiClient
import com.lormezo.api.Base64Attachment
import com.lormezo.api.CreateMessageRequest
import com.lormezo.api.MessageDto
import com.lormezo.api.detectFileType
import com.lormezo.api.fileToBase64Attachment
import com.lormezo.api.uriToBase64Attachment
import com.lormezo.databinding.ActivityChatBinding
import com.lormezo.databinding.DialogUserDetailsBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One conversation: its messages, sending text, files and voice notes, live messages from the chat
 * socket, and the contact's skip-list state.
 */
class ChatActivity : AppCompatActivity(), WebSocketChatManager.ChatMessageListener {

    internal lateinit var binding: ActivityChatBinding
    internal val messageList = mutableListOf<ChatMessage>()
    internal lateinit var messageAdapter: MessageAdapter
    internal var isCurrentNumberSkipped = false

    private var chatId = ""
    private var contactName = ""
    private var phoneNumber = ""
    private var isOnline = false

    /** The recorder of the voice note being recorded; null when not recording. */
    internal var mediaRecorder: MediaRecorder? = null
        private set
    private var recordingFile: File? = null
    private var recordingStartedAt = 0L
    private val timerHandler = Handler(Looper.getMainLooper())
    private val timerRunnable = object : Runnable {
        override fun run() {
            val seconds = (SystemClock.elapsedRealtime() - recordingStartedAt) / 1000
            binding.tvRecordingTimer.text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
            timerHandler.postDelayed(this, 1000)
        }
    }

    /** The system file picker; a cancelled pick gives null and sends nothing. */
    private val pickFileLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) sendFileAttachment(uri)
    }

    companion object {
        private const val TAG = "ChatActivity"
        private const val REQUEST_RECORD_AUDIO = 2001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The chat list puts the id as a String, a notification tap as an Int.
        @Suppress("DEPRECATION")
        chatId = intent.extras?.get("extra_chat_id")?.toString() ?: ""
        contactName = intent.getStringExtra("extra_contact_name") ?: ""
        phoneNumber = intent.getStringExtra("extra_phone_number") ?: ""
        isOnline = intent.getBooleanExtra("extra_is_online", false)

        setupHeader()
        setupMessageList()
        setupInput()

        if ((contactName.isBlank() || phoneNumber.isBlank()) && chatId.isNotBlank()) loadContactFromChats() else updateQuickSkipButtonState(phoneNumber)
        loadInitialMessages()
    }

    private fun setupHeader() {
        binding.toolbarChat.setNavigationOnClickListener { finish() }
        binding.toolbarChat.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_clear_chat) {
                clearChat()
                true
            } else {
                false
            }
        }

        showContact()
        binding.ivHeaderAvatar.setImageResource(R.drawable.ic_avatar_placeholder)

        for (view in listOf(binding.ivHeaderAvatar, binding.tvHeaderName, binding.tvHeaderStatus)) {
            view.setOnClickListener { showUserDetailsDialog() }
        }
        binding.btnQuickSkipId.setOnClickListener { toggleSkip(null) }
    }

    private fun showContact() {
        binding.tvHeaderName.text = contactName
        binding.tvHeaderStatus.text = phoneNumber.ifBlank { if (isOnline) getString(R.string.online) else "" }
    }

    /**
     * A notification tap gives the chat id alone: the name, phone and online state come from the
     * chat's row of GET chats/, as the chat list reads it; then the skip state is checked.
     */
    private fun loadContactFromChats() {
        lifecycleScope.launch(Dispatchers.IO) {
            val dto = try {
                val body = ApiClient.getApiService(applicationContext).getChats().body()
                body?.let { ChatsFragment.parseChatDtoList(it) }?.firstOrNull { it.id == chatId }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading the chat's contact: ${e.message}", e)
                null
            }
            withContext(Dispatchers.Main) {
                if (isDestroyed) return@withContext
                if (dto != null) {
                    contactName = contactName.ifBlank { dto.displayName }
                    phoneNumber = phoneNumber.ifBlank { dto.phoneNumber ?: "" }
                    isOnline = dto.isOnline
                    showContact()
                }
                updateQuickSkipButtonState(phoneNumber)
            }
        }
    }

    private fun setupMessageList() {
        messageAdapter = MessageAdapter(messageList)
        binding.rvMessages.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.rvMessages.adapter = messageAdapter
    }

    private fun setupInput() {
        binding.btnSend.setOnClickListener { sendTextMessage() }
        binding.btnAttach.setOnClickListener { pickFileLauncher.launch("*/*") }
        binding.btnMic.setOnClickListener {
            if (mediaRecorder != null) {
                stopRecordingAndSend()
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
            } else {
                startRecording()
            }
        }
        binding.btnCancelRecording.setOnClickListener { cancelRecording() }
    }

    // ─── Messages ───

    private fun loadInitialMessages() {
        if (chatId.isBlank()) return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = ApiClient.getApiService(applicationContext).getChatMessages(chatId)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Oldest first, so the newest ends up at the bottom.
                    val fetchedMessages = parseMessageDtos(body)
                        .sortedBy { it.sentAt ?: it.createdAt ?: "" }
                        .map { toChatMessage(it) }
                    withContext(Dispatchers.Main) {
                        if (!isDestroyed) applyLoadedMessages(fetchedMessages)
                    }
                } else {
                    Log.e(TAG, "getChatMessages failed with code: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading messages: ${e.message}", e)
            }
        }
    }

    /** A bare array, or the array under "results" or "data"; items that do not parse are dropped. */
    private fun parseMessageDtos(json: JsonElement): List<MessageDto> {
        val array = when {
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("results")?.isJsonArray == true -> json.asJsonObject.getAsJsonArray("results")
            json.isJsonObject && json.asJsonObject.get("data")?.isJsonArray == true -> json.asJsonObject.getAsJsonArray("data")
            else -> return emptyList()
        }
        val gson = Gson()
        return array.mapNotNull { element ->
            try {
                gson.fromJson(element, MessageDto::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing message: ${e.message}")
                null
            }
        }
    }

    private fun toChatMessage(dto: MessageDto): ChatMessage {
        val attachments = dto.attachments.orEmpty().mapNotNull { a ->
            val url = a.url?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            AttachmentItem(url, a.type?.takeIf { it.isNotBlank() } ?: detectFileType(url))
        }
        return ChatMessage(
            id = dto.id ?: "msg_${System.nanoTime()}",
            messageText = dto.content ?: "",
            time = timeOf(dto.sentAt ?: dto.createdAt),
            isSentByMe = dto.fromMe == true,
            type = if (attachments.any { it.type == "audio" }) MessageType.VOICE_NOTE else MessageType.TEXT,
            attachments = attachments
        )
    }

    /** HH:mm of an ISO timestamp such as "2026-11-28T09:10:00Z"; shorter text is shown as it is. */
    private fun timeOf(timestamp: String?): String {
        val raw = timestamp ?: return ""
        return if (raw.length >= 16) raw.substring(11, 16) else raw
    }

    /** The current time as the server's timestamps show it (UTC). */
    private fun nowTime(): String =
        SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    private fun sendTextMessage() {
        val text = binding.etMessage.text.toString().trim()
        if (text.isEmpty() || chatId.isBlank()) return
        binding.etMessage.text.clear()

        lifecycleScope.launch(Dispatchers.IO) {
            val sent = postMessage(CreateMessageRequest(chat = chatId, content = text))
            withContext(Dispatchers.Main) {
                if (isDestroyed) return@withContext
                if (sent != null) {
                    appendMessage(toChatMessage(sent))
                } else {
                    // The text goes back into the box so it can be sent again.
                    if (binding.etMessage.text.isEmpty()) binding.etMessage.setText(text)
                    Toast.makeText(this@ChatActivity, "تعذر إرسال الرسالة", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun appendMessage(message: ChatMessage) {
        messageAdapter.addMessage(message)
        binding.rvMessages.scrollToPosition(messageAdapter.itemCount - 1)
    }

    /** POSTs the message; returns the server's copy, or null on any failure. */
    private suspend fun postMessage(request: CreateMessageRequest): MessageDto? {
        return try {
            val response = ApiClient.getApiService(applicationContext).createChatMessage(chatId, request)
            val body = response.body()
            if (response.isSuccessful && body != null && body.isJsonObject) {
                Gson().fromJson(body, MessageDto::class.java)
            } else {
                Log.e(TAG, "createChatMessage failed with code: ${response.code()}")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error sending message: ${e.message}", e)
            null
        }
    }

    /**
     * Shows the attachment at once under a temporary id, then sends it and swaps in the server's
     * id; if sending fails the message stays shown with its temporary id.
     */
    private fun sendFileAttachment(uri: Uri) {
        if (chatId.isBlank()) return
        val tempId = "temp_file_${System.currentTimeMillis()}"
        val type = detectFileType(contentResolver.getType(uri) ?: "")
        addFileAttachmentMessage(
            ChatMessage(tempId, "", nowTime(), isSentByMe = true, attachments = listOf(AttachmentItem(uri.toString(), type)))
        )

        val appCtx = applicationContext
        lifecycleScope.launch(Dispatchers.IO) {
            val attachment = uriToBase64Attachment(appCtx, uri)
            val sent = attachment?.let { sendAttachment(it) }
            withContext(Dispatchers.Main) {
                if (isDestroyed) return@withContext
                val serverId = sent?.id
                if (serverId != null) {
                    replaceFileAttachmentId(serverId, tempId)
                } else {
                    Toast.makeText(this@ChatActivity, "تعذر إرسال الملف", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private suspend fun sendAttachment(attachment: Base64Attachment): MessageDto? =
        postMessage(CreateMessageRequest(chat = chatId, content = "", base64Attachments = listOf(attachment)))

    /**
     * Deletes each shown message that has a server id (not a temporary one) on the server, then
     * empties the list. At the first refusal it stops: only the messages already deleted leave.
     */
    private fun clearChat() {
        val shown = messageList.map { it.id }
        val serverIds = shown.filterNot { it.startsWith("temp_") || it.startsWith("msg_") }
        lifecycleScope.launch(Dispatchers.IO) {
            val deleted = mutableSetOf<String>()
            try {
                val apiService = ApiClient.getApiService(applicationContext)
                for (id in serverIds) {
                    val response = apiService.deleteMessage(id)
                    if (!response.isSuccessful) {
                        Log.e(TAG, "deleteMessage failed with code: ${response.code()}")
                        break
                    }
                    deleted.add(id)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting messages: ${e.message}", e)
            }
            withContext(Dispatchers.Main) {
                if (isDestroyed) return@withContext
                val cleared = deleted.size == serverIds.size
                val gone = if (cleared) shown.toSet() else deleted
                messageList.removeAll { it.id in gone }
                messageAdapter.notifyDataSetChanged()
                Toast.makeText(this@ChatActivity, if (cleared) getString(R.string.chat_cleared) else "تعذر مسح المحادثة", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onChatMessageReceived(chatId: String, messageData: JsonObject) {
        if (chatId != this.chatId) return
        try {
            val dto = Gson().fromJson(messageData, MessageDto::class.java)
            // A message already shown (same id) is not added twice.
            if (dto.id != null && messageList.any { it.id == dto.id }) return
            appendMessage(toChatMessage(dto))
        } catch (e: Exception) {
            Log.e(TAG, "Error in onChatMessageReceived: ${e.message}", e)
        }
    }

    // ─── Voice notes ───

    private fun startRecording() {
        val file = File(cacheDir, "voice_note_${System.currentTimeMillis()}.m4a")
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(this)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            Log.e(TAG, "Could not start recording: ${e.message}", e)
            recorder.release()
            file.delete()
            Toast.makeText(this, "تعذر بدء التسجيل", Toast.LENGTH_SHORT).show()
            return
        }
        mediaRecorder = recorder
        recordingFile = file
        recordingStartedAt = SystemClock.elapsedRealtime()
        binding.llInputArea.visibility = View.GONE
        binding.llRecordingArea.visibility = View.VISIBLE
        timerHandler.post(timerRunnable)
    }

    /** Stops the recorder; returns false if it had recorded nothing usable. */
    private fun stopRecorder(): Boolean {
        val recorder = mediaRecorder ?: return false
        mediaRecorder = null
        timerHandler.removeCallbacks(timerRunnable)
        binding.llRecordingArea.visibility = View.GONE
        binding.llInputArea.visibility = View.VISIBLE
        // stop() throws when it was stopped right after start, with no audio.
        val stopped = try {
            recorder.stop()
            true
        } catch (e: RuntimeException) {
            Log.e(TAG, "Recording stop failed: ${e.message}")
            false
        }
        recorder.release()
        return stopped
    }

    private fun cancelRecording() {
        stopRecorder()
        recordingFile?.delete()
        recordingFile = null
    }

    private fun stopRecordingAndSend() {
        val duration = binding.tvRecordingTimer.text.toString()
        val file = recordingFile
        recordingFile = null
        if (!stopRecorder() || file == null || !file.exists() || file.length() == 0L) {
            file?.delete()
            Toast.makeText(this, "التسجيل قصير جداً", Toast.LENGTH_SHORT).show()
            return
        }
        if (chatId.isBlank()) return

        val tempId = "temp_voice_${System.currentTimeMillis()}"
        addFileAttachmentMessage(
            ChatMessage(
                tempId, "", nowTime(), isSentByMe = true, type = MessageType.VOICE_NOTE,
                mediaUri = file.absolutePath, audioDuration = duration
            )
        )

        val appCtx = applicationContext
        lifecycleScope.launch(Dispatchers.IO) {
            val sent = fileToBase64Attachment(appCtx, file, "audio/m4a")?.let { sendAttachment(it) }
            withContext(Dispatchers.Main) {
                if (isDestroyed) return@withContext
                val serverId = sent?.id
                if (serverId != null) {
                    replaceVoiceNoteId(serverId, tempId)
                } else {
                    Toast.makeText(this@ChatActivity, "تعذر إرسال الرسالة الصوتية", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // ─── Skip list ───

    internal fun updateQuickSkipButtonState(phoneNumber: String) {
        val appCtx = applicationContext
        lifecycleScope.launch(Dispatchers.IO) {
            val skipped = SkipIdsHelper.checkIsSkipped(appCtx, phoneNumber)
            withContext(Dispatchers.Main) {
                isCurrentNumberSkipped = skipped
                applyQuickSkipButtonState(skipped)
            }
        }
    }

    /** Adds or removes the contact's number; onComplete gets whether it worked. */
    private fun toggleSkip(onComplete: ((Boolean) -> Unit)?) {
        val phone = phoneNumber
        val appCtx = applicationContext
        binding.btnQuickSkipId.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            val (success, isNowSkipped) = SkipIdsHelper.toggleSkipPhoneNumber(appCtx, phone)
            withContext(Dispatchers.Main) {
                binding.btnQuickSkipId.isEnabled = true
                notifySkipToggleResult(success, isNowSkipped, phone, onComplete)
            }
        }
    }

    internal fun updateDialogSkipButton(button: MaterialButton, isSkipped: Boolean) {
        if (isSkipped) {
            button.text = getString(R.string.remove_from_skip_ids)
            button.setIconResource(R.drawable.ic_delete)
            button.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_light))
        } else {
            button.text = getString(R.string.add_to_skip_ids)
            button.setIconResource(R.drawable.ic_skip)
            button.setTextColor(ContextCompat.getColor(this, R.color.whatsapp_primary))
        }
    }

    private fun showUserDetailsDialog() {
        val dialogBinding = DialogUserDetailsBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).create()

        dialogBinding.ivDialogAvatar.setImageResource(R.drawable.ic_avatar_placeholder)
        dialogBinding.tvDialogContactName.text = contactName
        dialogBinding.tvDialogPhoneNumber.text = phoneNumber
        dialogBinding.tvDialogStatus.text = if (isOnline) getString(R.string.online) else ""

        dialogBinding.btnCopyPhone.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("Phone Number", phoneNumber))
            Toast.makeText(this, "تم نسخ الرقم إلى الحافظة 📋", Toast.LENGTH_SHORT).show()
        }

        // The button waits for the server's answer before it offers add or remove.
        val skipButton = dialogBinding.btnToggleSkipId
        skipButton.isEnabled = false
        skipButton.text = getString(R.string.checking_skip_status)
        val appCtx = applicationContext
        lifecycleScope.launch(Dispatchers.IO) {
            val skipped = SkipIdsHelper.checkIsSkipped(appCtx, phoneNumber)
            withContext(Dispatchers.Main) {
                isCurrentNumberSkipped = skipped
                finishSkipButtonUpdate(skipButton, skipped)
            }
        }
        skipButton.setOnClickListener {
            skipButton.isEnabled = false
            toggleSkip { finishSkipButtonUpdate(skipButton, isCurrentNumberSkipped) }
        }

        dialogBinding.btnCloseDialog.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    // ─── Lifecycle ───

    override fun onStart() {
        super.onStart()
        val chatSocket = WebSocketChatManager.getInstance(this)
        chatSocket.addListener(this)
        chatSocket.connect()
    }

    override fun onStop() {
        super.onStop()
        WebSocketChatManager.getInstance(this).removeListener(this)
    }

    override fun onDestroy() {
        if (mediaRecorder != null) cancelRecording()
        timerHandler.removeCallbacks(timerRunnable)
        if (::messageAdapter.isInitialized) messageAdapter.releaseAllPlayers()
        super.onDestroy()
    }
}
