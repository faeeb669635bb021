/*
 * Feeds a RecyclerView with payment request rows, each inflated through a view binding held by its
 * view holder. onBindViewHolder fills plan, account, amount, status and date, and wires a row
 * click back to the callback given at construction. updateRequests swaps the whole list.
 */
package com.lormezo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lormezo.api.PaymentRequestDto
import com.lormezo.databinding.ItemPaymentRequestBinding

class PaymentRequestsAdapter(
    private var requests: List<PaymentRequestDto>,
    private val onItemClicked: (PaymentRequestDto) -> Unit
) : RecyclerView.Adapter<PaymentRequestsAdapter.PaymentRequestViewHolder>() {

    class PaymentRequestViewHolder(val binding: ItemPaymentRequestBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentRequestViewHolder {
        val binding = ItemPaymentRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PaymentRequestViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PaymentRequestViewHolder, position: Int) {
        val item = requests[position]
        val context = holder.itemView.context

        holder.binding.tvPlanName.text = item.planName ?: item.plan ?: "خطة اشتراك"

        if (!item.accountName.isNullOrBlank()) {
            holder.binding.tvAccountName.text = "الحساب: ${item.accountName}"
        } else {
            holder.binding.tvAccountName.text = "الحساب: غير محدد"
        }

        // A blank or null amount leaves the text empty instead of showing a bare dollar sign.
        holder.binding.tvAmount.text = if (!item.amount.isNullOrBlank()) "$" + item.amount else ""
        
        holder.binding.tvStatus.text = item.getFormattedStatus()
        // Same status-to-color mapping as the details dialog; an unknown or null status gets the
        // accent color.
        val statusColorRes = when (item.status?.lowercase()) {
            "approved" -> R.color.whatsapp_blue_tick
            "rejected" -> R.color.red_badge
            else -> R.color.whatsapp_accent
        }
        holder.binding.tvStatus.backgroundTintList = android.content.res.ColorStateList.valueOf(
            ContextCompat.getColor(context, statusColorRes)
        )

        holder.binding.tvDate.text = item.getFormattedCreatedAt()

        // Set on every bind so a recycled holder reports its current item, not the one it first
        // showed.
        holder.binding.root.setOnClickListener {
            onItemClicked(item)
        }
    }

    override fun getItemCount() = requests.size

    fun updateRequests(newRequests: List<PaymentRequestDto>) {
        requests = newRequests
        // Replaces the list reference and redraws every row, since no per-item change is computed.
        notifyDataSetChanged()
    }
}
