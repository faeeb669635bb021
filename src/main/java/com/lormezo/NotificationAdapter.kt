package com.lormezo

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormezo.databinding.ItemNotificationBinding

/**
 * The notification rows. A tap marks the row read at once (its dot goes) and hands it on.
 */
class NotificationAdapter(
    private var notifications: List<NotificationItem>,
    private val onNotificationClicked: (NotificationItem) -> Unit
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    fun updateData(newNotifications: List<NotificationItem>) {
        notifications = newNotifications
        notifyDataSetChanged()
    }

    /** isRead is a var, so the shown items change in place. */
    fun markAllAsRead() {
        notifications.forEach { it.isRead = true }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun getItemCount() = notifications.size

    inner class ViewHolder(private val binding: ItemNotificationBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: NotificationItem) {
            binding.tvTitle.text = item.title
            binding.tvMessage.text = item.message
            binding.tvTime.text = item.time
            binding.vUnreadBadge.visibility = if (item.isRead) View.GONE else View.VISIBLE
            binding.tvTitle.setTypeface(null, if (item.isRead) Typeface.NORMAL else Typeface.BOLD)
            binding.containerNotification.setOnClickListener {
                if (!item.isRead) {
                    item.isRead = true
                    notifyItemChanged(bindingAdapterPosition)
                }
                onNotificationClicked(item)
            }
        }
    }
}
