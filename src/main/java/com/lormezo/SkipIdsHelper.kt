package com.lormezo

import android.content.Context
import android.util.Log
import com.lormezo.api.AddPhoneNumbersRequest
import com.lormezo.api.ApiClient
import com.lormezo.api.DeletePhoneNumberRequest
import com.google.gson.JsonArray
import com.google.gson.JsonElement

/**
 * Helper class for managing skip phone numbers
 * Handles checking, adding, and deleting phone numbers from the skip list
 */
object SkipIdsHelper {
    private const val TAG = "SkipIdsHelper"

    /**
     * Normalize a phone number for comparison (remove everything except digits and +)
     */
    fun normalizePhoneNumber(phone: String): String {
        return phone
            .replace(Regex("[^0-9+]"), "") // Keep only digits and +
            .trim()
    }

    /**
     * Check if a phone number is already in the skip list.
     * Returns true if the phone number is marked to skip.
     */
    suspend fun checkIsSkipped(context: Context, phoneNumber: String): Boolean {
        if (phoneNumber.isBlank()) {
            return false
        }

        val normalized = normalizePhoneNumber(phoneNumber)
        
        // Also check normalized version without + signs
        val normalizedNoPlus = normalized.replace("+", "")

        // Input with no digits, such as "+" or "()", would otherwise send an empty query, so it is
        // treated as not skipped.
        if (normalizedNoPlus.isEmpty()) {
            return false
        }

        try {
            val apiService = ApiClient.getApiService(context)
            // The server is queried with digits only. The returned list may hold near matches, so
            // each item is checked again below.
            val response = apiService.getSkipPhoneNumbers(normalizedNoPlus)

            if (response.isSuccessful && response.body() != null) {
                // Parse response to check if our phone number is in the list
                val phoneNumbers = parsePhoneNumberList(response.body()!!)
                
                // Check if the normalized phone number matches any in the list
                return phoneNumbers.any { item ->
                    val itemNormalized = normalizePhoneNumber(item.phoneNumber)
                    // Items are also compared without plus signs, so "+201234567" and "201234567"
                    // count as the same number.
                    val itemNormalizedNoPlus = itemNormalized.replace("+", "")
                    
                    // Check multiple formats; partial matches only count for numbers of at least 6 digits
                    itemNormalized == normalized ||
                    itemNormalizedNoPlus == normalizedNoPlus ||
                    (normalizedNoPlus.length >= 6 && itemNormalizedNoPlus.contains(normalizedNoPlus)) ||
                    (itemNormalizedNoPlus.length >= 6 && normalizedNoPlus.contains(itemNormalizedNoPlus))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking if skipped: ${e.message}", e)
        }

        // Network errors, unsuccessful responses and empty bodies all end here, so callers cannot
        // tell "not skipped" from "check failed".
        return false
    }

    /**
     * Add a phone number to the skip list.
     * Returns true if successful.
     */
    suspend fun addSkipPhoneNumber(context: Context, phoneNumber: String): Boolean {
        if (phoneNumber.isBlank()) {
            return false
        }

        try {
            val apiService = ApiClient.getApiService(context)
            val request = AddPhoneNumbersRequest(
                phoneNumbers = listOf(phoneNumber.trim())
            )

            val response = apiService.addSkipPhoneNumbers(request)
            return response.isSuccessful
        } catch (e: Exception) {
            Log.e(TAG, "Error adding skip phone number: ${e.message}", e)
        }

        return false
    }

    /**
     * Delete a phone number from the skip list.
     * Returns true if successful.
     */
    suspend fun deleteSkipPhoneNumber(context: Context, phoneNumber: String): Boolean {
        if (phoneNumber.isBlank()) {
            return false
        }

        try {
            val apiService = ApiClient.getApiService(context)
            val request = DeletePhoneNumberRequest(
                phoneNumber = phoneNumber.trim()
            )

            // The trimmed number goes both in the request body and as a separate call argument.
            val response = apiService.deleteSkipPhoneNumber(request, phoneNumber.trim())
            return response.isSuccessful
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting skip phone number: ${e.message}", e)
        }

        return false
    }

    /**
     * Toggle a phone number in the skip list.
     * If it's in the list, remove it. If it's not in the list, add it.
     * Returns a pair: (success: Boolean, isNowSkipped: Boolean)
     */
    suspend fun toggleSkipPhoneNumber(context: Context, phoneNumber: String): Pair<Boolean, Boolean> {
        // Each toggle makes two network calls. The state read here decides whether the number is
        // added or deleted, and a failed check leads to an add.
        val isCurrentlySkipped = checkIsSkipped(context, phoneNumber)

        return if (isCurrentlySkipped) {
            // Remove it
            val success = deleteSkipPhoneNumber(context, phoneNumber)
            // A failed delete reports the number as still skipped. A failed add reports it as not
            // skipped.
            Pair(success, !success)
        } else {
            // Add it
            val success = addSkipPhoneNumber(context, phoneNumber)
            Pair(success, success)
        }
    }

    /**
     * Parse the API response and extract phone numbers
     */
    fun parsePhoneNumberList(jsonElement: JsonElement): List<SkipPhoneNumberItem> {
        val result = mutableListOf<SkipPhoneNumberItem>()

        try {
            // Accepts a bare array, or an object wrapping one under "phone_numbers", "results" or
            // "data", tried in that order. Any other shape yields an empty list.
            val arrayElement: JsonArray? = when {
                jsonElement.isJsonArray -> jsonElement.asJsonArray
                jsonElement.isJsonObject -> {
                    val obj = jsonElement.asJsonObject
                    when {
                        obj.has("phone_numbers") && obj.get("phone_numbers").isJsonArray -> 
                            obj.getAsJsonArray("phone_numbers")
                        obj.has("results") && obj.get("results").isJsonArray -> 
                            obj.getAsJsonArray("results")
                        obj.has("data") && obj.get("data").isJsonArray -> 
                            obj.getAsJsonArray("data")
                        else -> null
                    }
                }
                else -> null
            }

            if (arrayElement != null) {
                arrayElement.forEach { element ->
                    when {
                        element.isJsonPrimitive -> {
                            // If it's a string (phone number directly)
                            val phoneNum = element.asString.trim()
                            if (phoneNum.isNotEmpty()) {
                                result.add(
                                    SkipPhoneNumberItem(phoneNum)
                                )
                            }
                        }
                        element.isJsonObject -> {
                            val obj = element.asJsonObject
                            // The first non-null key among "phone_number", "number" and "phone"
                            // wins. Objects with none of them are skipped.
                            val phoneNum = when {
                                obj.has("phone_number") && !obj.get("phone_number").isJsonNull -> 
                                    obj.get("phone_number").asString
                                obj.has("number") && !obj.get("number").isJsonNull -> 
                                    obj.get("number").asString
                                obj.has("phone") && !obj.get("phone").isJsonNull -> 
                                    obj.get("phone").asString
                                else -> null
                            }
                            
                            phoneNum?.let {
                                if (it.isNotBlank()) {
                                    result.add(
                                        SkipPhoneNumberItem(it.trim())
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A parse error keeps the items collected before it instead of discarding them all.
            Log.e(TAG, "Error parsing phone numbers: ${e.message}")
        }

        // Duplicates are removed by exact trimmed text, so differently formatted copies of one
        // number remain.
        return result.distinctBy { it.phoneNumber }
    }
}
