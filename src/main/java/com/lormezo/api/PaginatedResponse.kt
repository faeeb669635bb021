package com.lormezo.api

// ── Paginated Response ──────────────────────────────────

data class PaginatedResponse<T>(
    val count:    Int?      = null,
    val next:     String?   = null,
    val previous: String?   = null,
    val results:  List<T>?  = null,
    val data:     List<T>?  = null,
    val chats:    List<T>?  = null,
    val messages: List<T>?  = null,
)
