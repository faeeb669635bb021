/*
 * Turns local files and content URIs into base64 data-URL attachments, and reads loosely shaped
 * backend JSON into Kotlin values. The attachment builders load the whole source into memory,
 * encode it on one line and wrap it as data:<mime>;base64,<payload>. The JSON helpers accept
 * either a bare value or array, or an object that wraps it, and pick the first matching key in a
 * fixed order. The attachment and JSON helpers catch exceptions and return null, 0 or an empty
 * list instead of throwing, so a caller cannot tell a malformed response from an empty one.
 */
package com.lormezo.api

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import android.util.Log
import com.google.gson.JsonElement
import java.io.File

/**
 * Reads the entire file into memory and names the attachment after the file; with the default MIME
 * type, voice.m4a becomes data:audio/m4a;base64,... and any exception during reading or encoding
 * is logged and turned into null.
 */
fun fileToBase64Attachment(
    context: Context,
    file: File,
    mimeType: String = "audio/m4a"
): Base64Attachment? {
    return try {
        // NO_WRAP keeps the payload on one line, since the default flags insert line breaks that
        // would corrupt the data URL.
        val base64 = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        val dataUrl = "data:$mimeType;base64,$base64"
        Base64Attachment(
            name = file.name,
            data = dataUrl
        )
    } catch (e: Exception) {
        Log.e("Base64Helper", "Error encoding file to Base64: ${e.message}", e)
        null
    }
}

/**
 * Builds an attachment from a content URI, taking the MIME type from the resolver and the name
 * from the provider's display-name column; returns null when the stream cannot be opened or any
 * step throws.
 */
fun uriToBase64Attachment(
    context: Context,
    uri: Uri
): Base64Attachment? {
    return try {
        val contentResolver = context.contentResolver

        // Try to get MIME type
        val mimeType = contentResolver.getType(uri) ?: "application/octet-stream"

        // Best-effort to get file name
        var fileName = "attachment"
        // The query may return null, or a cursor without a DISPLAY_NAME column; in those cases,
        // and when the row set is empty or the name is blank, the name stays attachment.
        val cursor = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex != -1 && it.moveToFirst()) {
                fileName = it.getString(nameIndex)?.takeIf { name -> name.isNotBlank() } ?: fileName
            }
        }

        // The elvis return exits the whole function with null rather than producing an empty
        // attachment.
        val inputStream = contentResolver.openInputStream(uri)
            ?: return null

        // use closes the stream even if readBytes throws; the full content sits in memory and then
        // again, about a third larger, as base64 text.
        val bytes = inputStream.use { it.readBytes() }

        val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        val dataUrl = "data:$mimeType;base64,$base64"

        Base64Attachment(
            name = fileName,
            data = dataUrl
        )
    } catch (e: Exception) {
        Log.e("Base64Helper", "Error encoding Uri to Base64: ${e.message}", e)
        null
    }
}

// Helper: read field as String safely
fun JsonElement?.getAsStringOrNull(): String? {
    if (this == null || this.isJsonNull) return null
    return try {
        when {
            // Primitives come back as their text, so the number 42 yields "42" and true yields
            // "true"; arrays fall through to null.
            this.isJsonPrimitive -> this.asString
            this.isJsonObject -> {
                val obj = this.asJsonObject
                when {
                    // Keys are tried in the order content, text, message, and each value is read
                    // recursively, so {"content":{"text":"hi"}} yields hi and
                    // {"text":"a","message":"b"} yields a; an object with none of them falls back
                    // to its own JSON text.
                    obj.has("content") && !obj.get("content").isJsonNull -> obj.get("content").getAsStringOrNull()
                    obj.has("text") && !obj.get("text").isJsonNull -> obj.get("text").getAsStringOrNull()
                    obj.has("message") && !obj.get("message").isJsonNull -> obj.get("message").getAsStringOrNull()
                    else -> obj.toString()
                }
            }
            else -> null
        }
    } catch (_: Exception) {
        null
    }
}

// Helper: read field as Boolean safely
fun JsonElement?.getAsBooleanOrNull(): Boolean? {
    if (this == null || this.isJsonNull) return null
    return try {
        when {
            // Only real booleans and strings count: a string equal to true in any letter case
            // gives true, any other string such as yes or 1 gives false, and numbers, arrays and
            // objects give null.
            this.isJsonPrimitive -> {
                val prim = this.asJsonPrimitive
                when {
                    prim.isBoolean -> prim.asBoolean
                    prim.isString -> prim.asString.equals("true", ignoreCase = true)
                    else -> null
                }
            }
            else -> null
        }
    } catch (_: Exception) {
        null
    }
}

/**
 * Classifies a URL by substring match on its lowercased text, so keywords anywhere in the path or
 * query count, not just the extension.
 */
fun detectFileType(url: String): String {
    val lowerUrl = url.lowercase()

    // Branch order settles overlaps: .../images/clip.mp3 contains both image and .mp3 but returns
    // audio because audio is checked first, and anything unmatched, like report.pdf, is file.
    return when {
        lowerUrl.contains("audio") || lowerUrl.contains(".ogg") ||
                lowerUrl.contains(".mp3") || lowerUrl.contains(".wav") ||
                lowerUrl.contains(".m4a") || lowerUrl.contains(".aac") ||
                lowerUrl.contains(".opus") -> "audio"
        lowerUrl.contains("image") || lowerUrl.contains(".jpg") ||
                lowerUrl.contains(".jpeg") || lowerUrl.contains(".png") ||
                lowerUrl.contains(".gif") || lowerUrl.contains(".webp") -> "image"
        lowerUrl.contains("video") || lowerUrl.contains(".mp4") ||
                lowerUrl.contains(".mkv") || lowerUrl.contains(".avi") -> "video"
        else -> "file"
    }
}

// TopicDto parsing helper - can handle both JsonArray and JsonObject responses
fun parseTopicDtos(jsonElement: JsonElement?): List<TopicDto> {
    if (jsonElement == null || jsonElement.isJsonNull) return emptyList()

    return try {
        val gson = com.google.gson.Gson()
        // The anonymous TypeToken subclass captures the generic List<TopicDto> type, which Gson
        // needs to build TopicDto elements instead of plain maps.
        val listType = object : com.google.gson.reflect.TypeToken<List<TopicDto>>() {}.type

        when {
            jsonElement.isJsonArray -> {
                // Response is directly an array: [{...}, {...}]
                gson.fromJson(jsonElement, listType) ?: emptyList()
            }
            jsonElement.isJsonObject -> {
                val jsonObject = jsonElement.asJsonObject
                // Try to find array in common field names
                val arrayField = when {
                    // Wrapper keys are tried as results, data, topics, items, and a key whose
                    // value is not an array is skipped, so {"results":{},"data":[...]} parses
                    // data.
                    jsonObject.has("results") && jsonObject.get("results").isJsonArray -> {
                        jsonObject.getAsJsonArray("results")
                    }
                    jsonObject.has("data") && jsonObject.get("data").isJsonArray -> {
                        jsonObject.getAsJsonArray("data")
                    }
                    jsonObject.has("topics") && jsonObject.get("topics").isJsonArray -> {
                        jsonObject.getAsJsonArray("topics")
                    }
                    jsonObject.has("items") && jsonObject.get("items").isJsonArray -> {
                        jsonObject.getAsJsonArray("items")
                    }
                    else -> null
                }

                // An object without any of these array keys yields an empty list, the same as an
                // empty response.
                if (arrayField != null) {
                    gson.fromJson(arrayField, listType) ?: emptyList()
                } else {
                    emptyList()
                }
            }
            else -> emptyList()
        }
    } catch (e: Exception) {
        // An element Gson cannot map throws here, which discards the whole list rather than just
        // the bad entry.
        Log.e("TopicDtoParser", "Error parsing topics: ${e.message}")
        emptyList()
    }
}

// Unread notifications count parsing helper
fun parseUnreadNotificationsCount(jsonElement: JsonElement): Int {
    // Returns the count from a bare number or from one of several wrapper shapes, and 0 whenever
    // nothing usable is found or parsing throws.
    return try {
        when {
            // asInt also parses numeric strings, so "5" gives 5, while a non-numeric primitive
            // such as true throws and is caught as 0.
            jsonElement.isJsonPrimitive -> jsonElement.asInt
            jsonElement.isJsonObject -> {
                val jsonObject = jsonElement.asJsonObject
                // Try common field names for unread count
                when {
                    // Top-level keys win in the order unread_count, count, unread, so
                    // {"count":3,"unread_count":1} gives 1; a present key holding a non-number
                    // throws and yields 0 instead of trying the next key.
                    jsonObject.has("unread_count") && !jsonObject.get("unread_count").isJsonNull -> {
                        jsonObject.get("unread_count").asInt
                    }
                    jsonObject.has("count") && !jsonObject.get("count").isJsonNull -> {
                        jsonObject.get("count").asInt
                    }
                    jsonObject.has("unread") && !jsonObject.get("unread").isJsonNull -> {
                        jsonObject.get("unread").asInt
                    }
                    // The nested data object is consulted only when none of the top-level keys
                    // exist, and it checks unread_count then count, so {"data":{"count":4}} gives
                    // 4.
                    jsonObject.has("data") && jsonObject.get("data").isJsonObject -> {
                        val dataObj = jsonObject.getAsJsonObject("data")
                        when {
                            dataObj.has("unread_count") && !dataObj.get("unread_count").isJsonNull -> {
                                dataObj.get("unread_count").asInt
                            }
                            dataObj.has("count") && !dataObj.get("count").isJsonNull -> {
                                dataObj.get("count").asInt
                            }
                            else -> 0
                        }
                    }
                    else -> 0
                }
            }
            else -> 0
        }
    } catch (e: Exception) {
        // Unlike the list parsers, failures here are not logged.
        0
    }
}

// Payment requests parsing helper
fun parsePaymentRequests(jsonElement: JsonElement?): List<PaymentRequestDto> {
    // Accepts a bare array or an object whose results field is an array; unlike parseTopicDtos no
    // other wrapper key is checked, so {"data":[...]} gives an empty list.
    if (jsonElement == null || jsonElement.isJsonNull) return emptyList()

    return try {
        val gson = com.google.gson.Gson()
        val listType = object : com.google.gson.reflect.TypeToken<List<PaymentRequestDto>>() {}.type

        when {
            jsonElement.isJsonArray -> {
                // The elvis covers a null result from fromJson so callers always receive a list.
                gson.fromJson(jsonElement, listType) ?: emptyList()
            }
            jsonElement.isJsonObject -> {
                val jsonObject = jsonElement.asJsonObject
                val arrayField = when {
                    jsonObject.has("results") && jsonObject.get("results").isJsonArray -> {
                        jsonObject.getAsJsonArray("results")
                    }
                    else -> null
                }

                if (arrayField != null) {
                    gson.fromJson(arrayField, listType) ?: emptyList()
                } else {
                    emptyList()
                }
            }
            else -> emptyList()
        }
    } catch (e: Exception) {
        // Only the message is logged, not the stack trace, and any parse failure empties the whole
        // result.
        Log.e("PaymentRequestParser", "Error parsing payment requests: ${e.message}")
        emptyList()
    }
}

// Plans parsing helper
fun parsePlans(jsonElement: JsonElement?): List<PlanDetailDto> {
    // Same array-or-results handling as parsePaymentRequests, typed for plan details.
    if (jsonElement == null || jsonElement.isJsonNull) return emptyList()

    return try {
        val gson = com.google.gson.Gson()
        val listType = object : com.google.gson.reflect.TypeToken<List<PlanDetailDto>>() {}.type

        when {
            jsonElement.isJsonArray -> {
                gson.fromJson(jsonElement, listType) ?: emptyList()
            }
            jsonElement.isJsonObject -> {
                val jsonObject = jsonElement.asJsonObject
                val arrayField = when {
                    jsonObject.has("results") && jsonObject.get("results").isJsonArray -> {
                        jsonObject.getAsJsonArray("results")
                    }
                    else -> null
                }

                if (arrayField != null) {
                    gson.fromJson(arrayField, listType) ?: emptyList()
                } else {
                    emptyList()
                }
            }
            else -> emptyList()
        }
    } catch (e: Exception) {
        Log.e("PlansParser", "Error parsing plans: ${e.message}")
        emptyList()
    }
}

// Message charge requests parsing helper
fun parseMessageChargeRequests(jsonElement: JsonElement?): List<MessageChargeRequestDto> {
    // Same array-or-results handling as the other results-only parsers, typed for message charge
    // requests; a results value that is not an array also gives an empty list.
    if (jsonElement == null || jsonElement.isJsonNull) return emptyList()

    return try {
        val gson = com.google.gson.Gson()
        val listType = object : com.google.gson.reflect.TypeToken<List<MessageChargeRequestDto>>() {}.type

        when {
            jsonElement.isJsonArray -> {
                gson.fromJson(jsonElement, listType) ?: emptyList()
            }
            jsonElement.isJsonObject -> {
                val jsonObject = jsonElement.asJsonObject
                val arrayField = when {
                    jsonObject.has("results") && jsonObject.get("results").isJsonArray -> {
                        jsonObject.getAsJsonArray("results")
                    }
                    else -> null
                }

                if (arrayField != null) {
                    gson.fromJson(arrayField, listType) ?: emptyList()
                } else {
                    emptyList()
                }
            }
            else -> emptyList()
        }
    } catch (e: Exception) {
        Log.e("MessageChargeReqParser", "Error parsing message charge requests: ${e.message}")
        emptyList()
    }
}

// Payment accounts parsing helper
fun parsePaymentAccounts(jsonElement: JsonElement?): List<PaymentAccountDto> {
    // Same array-or-results handling, typed for payment accounts; a bare primitive such as a
    // string gives an empty list.
    if (jsonElement == null || jsonElement.isJsonNull) return emptyList()

    return try {
        val gson = com.google.gson.Gson()
        val listType = object : com.google.gson.reflect.TypeToken<List<PaymentAccountDto>>() {}.type

        when {
            jsonElement.isJsonArray -> {
                gson.fromJson(jsonElement, listType) ?: emptyList()
            }
            jsonElement.isJsonObject -> {
                val jsonObject = jsonElement.asJsonObject
                val arrayField = when {
                    jsonObject.has("results") && jsonObject.get("results").isJsonArray -> {
                        jsonObject.getAsJsonArray("results")
                    }
                    else -> null
                }

                if (arrayField != null) {
                    gson.fromJson(arrayField, listType) ?: emptyList()
                } else {
                    emptyList()
                }
            }
            else -> emptyList()
        }
    } catch (e: Exception) {
        // Logs under a tag of its own, then returns an empty list like the other parsers.
        Log.e("PaymentAccountsParser", "Error parsing payment accounts: ${e.message}")
        emptyList()
    }
}
