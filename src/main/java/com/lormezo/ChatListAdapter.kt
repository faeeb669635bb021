/*
 * Shows chat summaries in a RecyclerView, filling one row layout per ChatItem with name, last
 * message, time, optional phone number, avatar, unread badge and online dot, and passing taps and
 * long presses to the caller's callbacks. The adapter holds a single list: updateData replaces all
 * of it and redraws every row, while clearUnreadCount and updateLastMessage find one entry by id,
 * swap in an edited copy and refresh only that row.
 */
package com.lormezo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormezo.databinding.ItemChatBinding

class ChatListAdapter(
    private var chats: List<ChatItem>, // var to allow updates
    private val onChatClicked: (ChatItem) -> Unit,
    private val onChatLongClicked: ((ChatItem) -> Unit)? = null
) : RecyclerView.Adapter<ChatListAdapter.ChatViewHolder>() {

    class ChatViewHolder(val binding: ItemChatBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val binding = ItemChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val chatItem = chats[position]
        val binding = holder.binding

        binding.tvName.text = chatItem.name
        binding.tvLastMessage.text = chatItem.lastMessage
        binding.tvTime.text = chatItem.time

        // Handle phone number display
        if (chatItem.phoneNumber.isNullOrBlank()) {
            binding.tvPhoneNumber.visibility = View.GONE
        } else {
            binding.tvPhoneNumber.visibility = View.VISIBLE
            binding.tvPhoneNumber.text = chatItem.phoneNumber
        }

        // An avatarResId of 0 names no drawable, so the placeholder is used instead of passing 0
        // to setImageResource.
        val avatarResToLoad = if (chatItem.avatarResId != 0) chatItem.avatarResId else R.drawable.ic_avatar_placeholder
        binding.ivAvatar.setImageResource(avatarResToLoad)

        if (chatItem.unreadCount > 0) {
            binding.tvUnreadBadge.visibility = View.VISIBLE
            // Counts above 99 are capped for display, for example 150 shows "99+" while 7 shows
            // "7".
            binding.tvUnreadBadge.text = if (chatItem.unreadCount > 99) "99+" else chatItem.unreadCount.toString()
        } else {
            binding.tvUnreadBadge.visibility = View.GONE
        }
        binding.vOnlineStatus.visibility = if (chatItem.isOnline) View.VISIBLE else View.GONE

        // Listeners are set again on every bind, so a recycled row always reports the item it
        // currently shows.
        binding.root.setOnClickListener { onChatClicked(chatItem) }
        binding.root.setOnLongClickListener {
            onChatLongClicked?.invoke(chatItem)
            // Returns true even when no long-click callback was given, so the long press counts as
            // handled.
            true
        }
    }

    override fun getItemCount() = chats.size

    /**
     * Returns the list currently held, which reflects any edits made by the methods below.
     */
    fun getChats(): List<ChatItem> = chats // Getter for the current list

    fun updateData(newChats: List<ChatItem>) {
        this.chats = newChats // Update the internal list
        notifyDataSetChanged()
    }
    // Clear unread count for a chat
    fun clearUnreadCount(chatId: String) {
        // indexOfFirst gives -1 for an unknown id, and the method then does nothing.
        val chatIndex = chats.indexOfFirst { it.id == chatId }
        if (chatIndex != -1 && chats[chatIndex].unreadCount > 0) {
            // A new mutable copy is built and reassigned rather than edited in place, so a list
            // passed to updateData or returned by getChats is not changed.
            chats = chats.toMutableList().apply {
                this[chatIndex] = this[chatIndex].copy(unreadCount = 0)
            }
            notifyItemChanged(chatIndex)
        }
    }

    // Update last message and time for a chat
    fun updateLastMessage(chatId: String, lastMessage: String, time: String) {
        val chatIndex = chats.indexOfFirst { it.id == chatId }
        // Unlike clearUnreadCount, this refreshes the row even when the text and time are
        // unchanged.
        if (chatIndex != -1) {
            chats = chats.toMutableList().apply {
                this[chatIndex] = this[chatIndex].copy(lastMessage = lastMessage, time = time)
            }
            notifyItemChanged(chatIndex)
        }
    }
}
