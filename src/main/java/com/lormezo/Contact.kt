package com.lormezo

// Data class for an entry in the user list
data class Contact(val id: String, val name: String, val status: String, val avatarResId: Int = R.drawable.ic_avatar_placeholder, val isOnline: Boolean = false)
