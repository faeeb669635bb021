/*
 * Shows a list of skip phone numbers, one row per item, with copy and delete buttons. Each button
 * passes the row's item to a callback from the owner. The adapter never changes the list itself,
 * so after a delete the owner must call updateData with the new list.
 */
package com.lormezo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormezo.databinding.ItemSkipIdBinding

class SkipIdsAdapter(
    private var phoneNumbers: List<SkipPhoneNumberItem>,
    private val onCopyClicked: (SkipPhoneNumberItem) -> Unit,
    private val onDeleteClicked: (SkipPhoneNumberItem) -> Unit
) : RecyclerView.Adapter<SkipIdsAdapter.SkipIdViewHolder>() {

    class SkipIdViewHolder(val binding: ItemSkipIdBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkipIdViewHolder {
        val binding = ItemSkipIdBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SkipIdViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SkipIdViewHolder, position: Int) {
        val phoneItem = phoneNumbers[position]
        
        // عرض رقم الهاتف
        holder.binding.tvPhoneNumber.text = phoneItem.phoneNumber
        
        // زر نسخ رقم الهاتف
        holder.binding.btnCopyPhone.setOnClickListener {
            // Listeners are set again on every bind, so a recycled row passes its current item and
            // not the one it showed before.
            onCopyClicked(phoneItem)
        }
        
        // زر حذف رقم الهاتف
        holder.binding.btnDeletePhone.setOnClickListener {
            onDeleteClicked(phoneItem)
        }
    }

    override fun getItemCount(): Int = phoneNumbers.size

    fun updateData(newItems: List<SkipPhoneNumberItem>) {
        this.phoneNumbers = newItems
        // Redraws every row with no item animations.
        notifyDataSetChanged()
    }
}
