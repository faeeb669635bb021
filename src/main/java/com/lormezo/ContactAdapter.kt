/*
 * Lists contacts in a RecyclerView by reusing the chat row layout, showing each contact's name,
 * status, avatar and online dot and reporting taps through the click callback. The contact list is
 * fixed when the adapter is built, since no method replaces or edits it.
 */
package com.lormezo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormezo.databinding.ItemChatBinding

// Adapter for RecyclerView to display the contact list
class ContactAdapter(
    private val contacts: List<Contact>,
    private val onContactClicked: (Contact) -> Unit
) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {

    class ContactViewHolder(val binding: ItemChatBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val binding = ItemChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts[position]
        val binding = holder.binding

        binding.tvName.text = contact.name
        // The status text goes into the field the chat list uses for the last message.
        binding.tvLastMessage.text = contact.status // Using status here
        // The time text is blanked and the unread badge hidden on every bind, because the shared
        // layout has no contact data for them.
        binding.tvTime.text = "" // Not used in this list
        binding.tvUnreadBadge.visibility = View.GONE // Not used here
        binding.ivAvatar.setImageResource(contact.avatarResId)
        binding.vOnlineStatus.visibility = if (contact.isOnline) View.VISIBLE else View.GONE

        // The listener captures this bind's contact, so a reused row reports the right one.
        binding.root.setOnClickListener {
            onContactClicked(contact)
        }
    }

    override fun getItemCount(): Int = contacts.size
}
