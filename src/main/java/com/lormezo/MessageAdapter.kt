/*
 * Binds a shared list of chat messages into two row layouts, sent and received, chosen per item
 * from isSentByMe. Each bind shows the trimmed text and the time, then builds one attachment view
 * per item. Those items come from the message's attachment list or, when that list is empty, from
 * its single mediaUri, typed by message type or by detectFileType. Images load over HTTP on the IO
 * dispatcher. Audio and video each get an ExoPlayer stored in activePlayers under the attachment's
 * root view, and these players are released when a row is recycled or when releaseAllPlayers is
 * called. Taps open in-app image or document dialogs or forward audio rows to a callback, and a
 * long press copies the text or the first media link.
 */
package com.lormezo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AlertDialog
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView

import com.lormezo.api.detectFileType
import com.lormezo.databinding.ItemAttachmentBinding
import com.lormezo.databinding.ItemMessageReceivedBinding
import com.lormezo.databinding.ItemMessageSentBinding

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The messages list is held by reference and is changed by addMessage, so the caller and the
 * adapter work on one list. Both callbacks are optional and are skipped when null.
 */
class MessageAdapter(
    private val messages: MutableList<ChatMessage>,
    private val onAudioMessageClick: ((ChatMessage) -> Unit)? = null,
    private val onMessageLongClick: ((ChatMessage) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // المشغلات المرتبطة بواجهة كل مرفق لتحريرها لاحقاً
    private val activePlayers = mutableMapOf<View, ExoPlayer>()

    /**
     * Row type codes returned by getItemViewType and matched in onCreateViewHolder. Any value
     * other than VIEW_TYPE_SENT yields the received layout.
     */
    companion object {
        private const val VIEW_TYPE_SENT = 1
        private const val VIEW_TYPE_RECEIVED = 2
    }

    /**
     * Direction alone picks the layout, so it also decides which binding class the holder carries
     * when it reaches onBindViewHolder and onViewRecycled.
     */
    override fun getItemViewType(position: Int): Int {
        return if (messages[position].isSentByMe) {
            VIEW_TYPE_SENT
        } else {
            VIEW_TYPE_RECEIVED
        }
    }

    // تحرير جميع المشغلات النشطة
    fun releaseAllPlayers() {
        // Releasing every player first and then clearing the map means a later recycle finds no
        // entry for these views and does nothing more.
        activePlayers.values.forEach { it.release() }
        activePlayers.clear()
    }

    // تحرير مشغلات المرفقات عند إعادة تدوير الـ View
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Any holder that is not a SentMessageViewHolder is cast to the received type, which
        // matches the only two holder kinds onCreateViewHolder creates.
        val llAttachments = when (holder) {
            is SentMessageViewHolder -> holder.binding.llAttachments
            else -> (holder as ReceivedMessageViewHolder).binding.llAttachments
        }

        // Walks the row's current attachment children and releases the player registered for each
        // one. Image and file cards have no entry, so the lookup is null and the release is
        // skipped. Removing the key drops the map's reference to the view.
        for (i in 0 until llAttachments.childCount) {
            val child = llAttachments.getChildAt(i)
            activePlayers[child]?.release()
            activePlayers.remove(child)
        }
    }

    /**
     * Inflates with attachToParent false because RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_SENT -> {
                val binding = ItemMessageSentBinding.inflate(inflater, parent, false)
                SentMessageViewHolder(binding)
            }
            else -> {
                val binding = ItemMessageReceivedBinding.inflate(inflater, parent, false)
                ReceivedMessageViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        val context = holder.itemView.context

        // Both bindings expose the same four views under the same names, so one helper binds
        // either kind. run makes the binding the receiver, so those names resolve to its fields.
        when (holder) {
            is SentMessageViewHolder -> {
                holder.binding.run {
                    bindMessageData(tvMessage, tvTime, llAttachments, root, message, context)
                }
            }
            is ReceivedMessageViewHolder -> {
                holder.binding.run {
                    bindMessageData(tvMessage, tvTime, llAttachments, root, message, context)
                }
            }
        }
    }

    /**
     * Sets every part of the row on each call, because a recycled holder still carries the
     * previous message's text, attachment views and listeners.
     */
    private fun bindMessageData(
        tvMessage: TextView,
        tvTime: TextView,
        llAttachments: LinearLayout,
        root: View,
        message: ChatMessage,
        context: Context
    ) {
        val cleanText = message.messageText.trim()
        // Text that is empty after trimming, or that is the word null (bare or in double quotes,
        // any case), hides the text view. For example, "  NULL " trims to NULL and is hidden,
        // while "nullable" is shown.
        val isLiteralNull = cleanText.equals("null", ignoreCase = true) || cleanText.equals("\"null\"", ignoreCase = true)

        if (cleanText.isNotEmpty() && !isLiteralNull) {
            tvMessage.visibility = View.VISIBLE
            tvMessage.text = cleanText
        } else {
            tvMessage.visibility = View.GONE
        }

        tvTime.text = message.time

        // Explicit attachments win: when that list is non-empty, mediaUri is ignored even if it is
        // set. Otherwise a non-blank mediaUri becomes one item.
        val displayList = mutableListOf<AttachmentItem>()

        if (message.attachments.isNotEmpty()) {
            displayList.addAll(message.attachments)
        } else if (!message.mediaUri.isNullOrBlank()) {
            // VOICE_NOTE and IMAGE map to fixed type strings, and every other message type relies
            // on detectFileType applied to the URI.
            val inferredType = when (message.type) {
                MessageType.VOICE_NOTE -> "audio"
                MessageType.IMAGE -> "image"
                else -> detectFileType(message.mediaUri)
            }
            displayList.add(AttachmentItem(message.mediaUri, inferredType))
        }

        if (displayList.isNotEmpty()) {
            llAttachments.visibility = View.VISIBLE
            // Clears the previous bind's attachment views before adding new ones, so cards do not
            // pile up as a row is rebound.
            llAttachments.removeAllViews()
            val inflater = LayoutInflater.from(context)

            displayList.forEach { attachItem ->
                val viewBinding = ItemAttachmentBinding.inflate(inflater, llAttachments, false)

                // Only the exact strings image, video and audio get their own branches. Any other
                // type string, including an unrecognised one, falls to the generic file card.
                when (attachItem.type) {
                    "image" -> {
                        viewBinding.llAttachmentCard.visibility = View.VISIBLE
                        viewBinding.ivAttachmentIcon.setImageResource(R.drawable.ic_image)
                        viewBinding.tvAttachmentTitle.text = "صورة 🖼️"
                        viewBinding.tvAttachmentSubtitle.text = attachItem.fileName

                        // The download runs on the IO dispatcher, and only a decoded bitmap
                        // touches the views, after switching to Main because views may only be
                        // changed on the UI thread. When loading fails, the preview keeps the
                        // visibility the layout gives it.
                        CoroutineScope(Dispatchers.IO).launch {
                            val bitmap = loadBitmapFromUrl(attachItem.url)
                            if (bitmap != null) {
                                withContext(Dispatchers.Main) {
                                    viewBinding.ivAttachmentPreview.setImageBitmap(bitmap)
                                    viewBinding.ivAttachmentPreview.visibility = View.VISIBLE
                                }
                            }
                        }

                        // The tap fetches the full image again inside a dialog instead of reusing
                        // the preview bitmap.
                        viewBinding.root.setOnClickListener {
                            showInAppImageDialog(context, attachItem.url)
                        }
                    }
                    "video" -> {
                        viewBinding.ivAttachmentPreview.visibility = View.GONE
                        viewBinding.llAttachmentCard.visibility = View.GONE
                        viewBinding.pcvAudioAttachment.visibility = View.GONE
                        viewBinding.pvVideoAttachment.visibility = View.VISIBLE

                        // Media usage with a music content type. Passing true to
                        // setAudioAttributes lets the player manage audio focus when it plays.
                        val audioAttributes = AudioAttributes.Builder()
                            .setUsage(C.USAGE_MEDIA)
                            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                            .build()

                        // Each video attachment gets its own player. prepare starts buffering the
                        // URI, but playback waits for the user because playWhenReady stays at its
                        // default of false.
                        val exo = ExoPlayer.Builder(context).build()
                        exo.setAudioAttributes(audioAttributes, true)

                        // تسجيل المشغل لضمان التنظيف اللاحق
                        activePlayers[viewBinding.root] = exo

                        viewBinding.pvVideoAttachment.player = exo
                        exo.setMediaItem(MediaItem.fromUri(attachItem.url))
                        exo.prepare()
                    }
                    "audio" -> {
                        // Follows the video branch, but the player is bound to the audio control
                        // view, so only playback controls are shown.
                        viewBinding.ivAttachmentPreview.visibility = View.GONE
                        viewBinding.llAttachmentCard.visibility = View.GONE
                        viewBinding.pvVideoAttachment.visibility = View.GONE
                        viewBinding.pcvAudioAttachment.visibility = View.VISIBLE

                        val audioAttributes = AudioAttributes.Builder()
                            .setUsage(C.USAGE_MEDIA)
                            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                            .build()

                        val exo = ExoPlayer.Builder(context).build()
                        exo.setAudioAttributes(audioAttributes, true)

                        // تسجيل المشغل لمنع تسريب الذاكرة
                        activePlayers[viewBinding.root] = exo

                        viewBinding.pcvAudioAttachment.player = exo
                        exo.setMediaItem(MediaItem.fromUri(attachItem.url))
                        exo.prepare()
                    }
                    else -> {
                        // Generic file card: the file name becomes the title and a fixed label the
                        // subtitle, and a tap opens the text preview dialog.
                        viewBinding.ivAttachmentPreview.visibility = View.GONE
                        viewBinding.llAttachmentCard.visibility = View.VISIBLE
                        viewBinding.ivAttachmentIcon.setImageResource(R.drawable.ic_attach)
                        viewBinding.tvAttachmentTitle.text = attachItem.fileName
                        viewBinding.tvAttachmentSubtitle.text = "مرفق ملف"

                        viewBinding.root.setOnClickListener {
                            showInAppDocumentDialog(context, attachItem)
                        }
                    }
                }
                llAttachments.addView(viewBinding.root)
            }
        } else {
            llAttachments.visibility = View.GONE
            llAttachments.removeAllViews()
        }

        // A row counts as playable when any shown item is audio or the message is a voice note.
        // For example, an IMAGE message whose attachment list holds an audio item still triggers
        // the callback.
        val hasAudioToTrigger = displayList.any { it.type == "audio" } || message.type == MessageType.VOICE_NOTE

        // The listener is set on every bind, even for rows without audio, so a recycled row cannot
        // keep an older message's action. For non-audio rows the tap does nothing.
        root.setOnClickListener {
            if (hasAudioToTrigger) {
                onAudioMessageClick?.invoke(message)
            }
        }

        // The same listener is also placed on the text view so a long press there copies too.
        // Returning true consumes the event, so no ordinary click follows it.
        val onLongClickListener = View.OnLongClickListener {
            copyMessageToClipboard(context, message)
            onMessageLongClick?.invoke(message)
            true
        }

        root.setOnLongClickListener(onLongClickListener)
        tvMessage.setOnLongClickListener(onLongClickListener)
    }

    /**
     * Blocking call, so callers run it on Dispatchers.IO. Any failure returns null: a malformed or
     * non-HTTP URL, a connect or read stall past 5000 ms, or an HTTP error status that makes
     * inputStream throw. decodeStream also returns null for bytes it cannot decode. The finally
     * block runs on every path, even when the connection is still null.
     */
    private fun loadBitmapFromUrl(urlString: String): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            val url = URL(urlString)
            connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.doInput = true
            connection.connect()
            connection.inputStream.use { inputStream -> BitmapFactory.decodeStream(inputStream) }
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * The dialog uses the platform's black full-screen no-title theme and is shown at once. The
     * spinner stays until the fetch ends, then hides on both success and failure, and a failure
     * adds a toast.
     */
    private fun showInAppImageDialog(context: Context, url: String) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_image_viewer, null)
        val ivFullImage = dialogView.findViewById<ImageView>(R.id.ivFullImage)
        val btnClose = dialogView.findViewById<View>(R.id.btnCloseImageViewer)
        val pb = dialogView.findViewById<ProgressBar>(R.id.pbImageLoading)

        val dialog = AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            .setView(dialogView)
            .create()

        btnClose.setOnClickListener { dialog.dismiss() }

        pb.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = loadBitmapFromUrl(url)
            withContext(Dispatchers.Main) {
                pb.visibility = View.GONE
                if (bitmap != null) {
                    ivFullImage.setImageBitmap(bitmap)
                } else {
                    Toast.makeText(context, "تعذر تحميل الصورة", Toast.LENGTH_SHORT).show()
                }
            }
        }

        dialog.show()
    }

    /**
     * Plays a URL with the platform VideoView and MediaController inside a dialog. The spinner
     * hides on either prepare or error.
     */
    private fun showInAppVideoDialog(context: Context, url: String) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_video_viewer, null)
        val videoView = dialogView.findViewById<VideoView>(R.id.vvFullVideo)
        val btnClose = dialogView.findViewById<View>(R.id.btnCloseVideoViewer)
        val pb = dialogView.findViewById<ProgressBar>(R.id.pbVideoLoading)

        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()

        // stopPlayback is wrapped so that an exception from it cannot keep the dialog from
        // closing.
        btnClose.setOnClickListener {
            try {
                videoView.stopPlayback()
            } catch (e: Exception) {}
            dialog.dismiss()
        }

        val mediaController = MediaController(context)
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)

        videoView.setVideoURI(Uri.parse(url))
        videoView.setOnPreparedListener { mp ->
            pb.visibility = View.GONE
            mp.isLooping = false
            videoView.start()
        }
        // Returning true marks the error as handled, so VideoView shows its own error dialog no
        // longer and only the toast appears.
        videoView.setOnErrorListener { _, _, _ ->
            pb.visibility = View.GONE
            Toast.makeText(context, "تعذر تشغيل الفيديو داخل التطبيق", Toast.LENGTH_SHORT).show()
            true
        }

        dialog.show()
    }

    /**
     * Shows a text preview of a file attachment: the whole response is read into memory, decoded
     * as UTF-8 and cut to its first 2000 characters. For example, a 10000-character text file
     * shows only its opening part.
     */
    private fun showInAppDocumentDialog(context: Context, attachment: AttachmentItem) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_document_viewer, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDocTitle)
        val tvContent = dialogView.findViewById<TextView>(R.id.tvDocContent)
        val pb = dialogView.findViewById<ProgressBar>(R.id.pbDocLoading)
        val btnClose = dialogView.findViewById<View>(R.id.btnCloseDoc)

        tvTitle.text = attachment.fileName

        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()

        btnClose.setOnClickListener { dialog.dismiss() }

        pb.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.IO).launch {
            var fileContent = ""
            // Typed as URLConnection so non-HTTP URLs can still be read. The safe cast in finally
            // disconnects only HTTP connections.
            var connection: java.net.URLConnection? = null
            try {
                val url = URL(attachment.url)
                connection = url.openConnection()
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                val bytes = connection.getInputStream().use { it.readBytes() }
                fileContent = String(bytes, Charsets.UTF_8).take(2000)

            } catch (e: Exception) {
                // On any failure, the preview falls back to a short summary holding the file name
                // and URL instead of leaving the spinner area empty.
                fileContent = "تفاصيل المستند:\n• الاسم: ${attachment.fileName}\n• الرابط: ${attachment.url}"
            } finally {
                (connection as? HttpURLConnection)?.disconnect()
            }

            withContext(Dispatchers.Main) {
                pb.visibility = View.GONE
                tvContent.text = fileContent
            }
        }

        dialog.show()
    }

    /**
     * Prefers the raw message text unless it is blank or exactly null in any case, then the first
     * attachment URL, then mediaUri. When all of these are empty, nothing is copied and no toast
     * is shown. Any exception shows a failure toast rather than escaping the long-click handler.
     */
    private fun copyMessageToClipboard(context: Context, message: ChatMessage) {
        try {
            val contentToCopy = if (message.messageText.isNotBlank() && !message.messageText.equals("null", ignoreCase = true)) {
                message.messageText
            } else {
                message.attachments.firstOrNull()?.url ?: message.mediaUri ?: ""
            }

            if (contentToCopy.isNotBlank()) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("ChatMessage", contentToCopy)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, "تم النسخ إلى الحافظة", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "تعذر نسخ الرسالة", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getItemCount(): Int = messages.size

    /**
     * Appends to the shared list and notifies only the new last position, so existing rows are not
     * rebound. Other changes to the list need their own matching notify call to keep RecyclerView
     * in step.
     */
    fun addMessage(message: ChatMessage) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    /**
     * Holders keep only the view binding, so onBindViewHolder and onViewRecycled can reach the
     * row's views by name.
     */
    class ReceivedMessageViewHolder(val binding: ItemMessageReceivedBinding) : RecyclerView.ViewHolder(binding.root)
    class SentMessageViewHolder(val binding: ItemMessageSentBinding) : RecyclerView.ViewHolder(binding.root)
}
