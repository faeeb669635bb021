package com.lormezo

/**
 * One number on the tenant's skip list.
 */
data class SkipPhoneNumberItem(val phoneNumber: String)
