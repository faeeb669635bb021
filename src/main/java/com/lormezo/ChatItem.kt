package com.lormezo

// Data class to hold information for each chat list item
data class ChatItem(
    val id: String,
    val name: String,
    val lastMessage: String,
    val time: String,
    val phoneNumber: String? = null, // Optional phone number for display in RV
    val unreadCount: Int = 0,
    val avatarResId: Int = R.drawable.ic_avatar_placeholder,
    val isOnline: Boolean = false
)
