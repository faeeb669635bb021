/*
 * Lists message charge requests as RecyclerView rows. Each row shows the count, account, amount,
 * date and a status colour. Tapping a row passes that row's request to the onItemClicked callback.
 * updateRequests swaps in a new list and redraws every row.
 */
package com.lormezo

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lormezo.api.MessageChargeRequestDto
import com.lormezo.databinding.ItemMessageChargeRequestBinding

class MessageChargeRequestsAdapter(
    private var requests: List<MessageChargeRequestDto>,
    private val onItemClicked: (MessageChargeRequestDto) -> Unit
) : RecyclerView.Adapter<MessageChargeRequestsAdapter.MessageChargeRequestViewHolder>() {

    class MessageChargeRequestViewHolder(val binding: ItemMessageChargeRequestBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageChargeRequestViewHolder {
        val binding = ItemMessageChargeRequestBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MessageChargeRequestViewHolder(binding)
    }

    /**
     * Each bind sets every field again, so a recycled row never keeps text, tint or click target
     * from its previous request.
     */
    override fun onBindViewHolder(holder: MessageChargeRequestViewHolder, position: Int) {
        val dto = requests[position]
        val context = holder.itemView.context

        // Messages Count
        holder.binding.tvMessagesCount.text = "${dto.messagesCount ?: 0} رسالة"

        // Account Name
        if (!dto.accountName.isNullOrBlank()) {
            holder.binding.tvAccountName.text = "الحساب: ${dto.accountName}"
        } else {
            holder.binding.tvAccountName.text = "الحساب: غير محدد"
        }

        // Amount
        val amountText = if (!dto.amount.isNullOrBlank()) "$${dto.amount}" else ""
        holder.binding.tvAmount.text = amountText

        // Status & Color
        holder.binding.tvStatus.text = dto.formattedStatus
        
        // This uses the same case-insensitive mapping as the details dialog, so a row and its
        // dialog share the same status colour.
        val statusColorRes = when (dto.status?.lowercase()) {
            "approved" -> R.color.whatsapp_blue_tick
            "rejected" -> R.color.red_badge
            else -> R.color.whatsapp_accent
        }
        holder.binding.tvStatus.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, statusColorRes))

        // Date
        holder.binding.tvDate.text = dto.formattedCreatedAt

        // Item Click
        holder.binding.root.setOnClickListener {
            // The lambda captures the dto of this bind, and it is replaced whenever the holder is
            // rebound to another position.
            onItemClicked(dto)
        }
    }

    override fun getItemCount() = requests.size

    fun updateRequests(newRequests: List<MessageChargeRequestDto>) {
        this.requests = newRequests
        // The whole list is redrawn with no per-item diffing, so rows change without move or
        // insert animations.
        notifyDataSetChanged()
    }
}
