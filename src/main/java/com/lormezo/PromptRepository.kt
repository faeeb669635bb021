/*
 * Keeps prompts as a JSON array in private SharedPreferences and keeps that cache in step with a
 * remote API. Fetching, adding and updating try the API first and fall back to the cache when it
 * fails. Adds and updates made this way are recorded by id in two string sets, and the next fetch
 * sends them to the server before it reads the list. Every write goes through saveAll, which
 * rewrites the whole array, and every read goes through getAllPrompts, which parses it again, so
 * each call gets a new mutable list.
 */
package com.lormezo

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.core.content.edit

import com.lormezo.api.ApiClient
import com.lormezo.api.ApiService
import com.lormezo.api.CreatePromptRequest
import com.lormezo.api.PromptDto
import com.lormezo.api.UpdatePromptRequest
import com.google.gson.Gson
import com.google.gson.JsonElement

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CancellationException

import org.json.JSONArray
import org.json.JSONObject

class PromptRepository(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    // Fetch prompts from API and cache locally
    suspend fun fetchPromptsFromApi(searchQuery: String? = null): List<Prompt> {
        return try {
            val apiService = ApiClient.getApiService(context)
            // Prompts saved or edited while the API failed go to the server first.
            sendPendingPrompts(apiService)
            // At most one page of 100 items is requested, and anything past it is neither returned
            // nor cached.
            val response = apiService.getPrompts(
                search = searchQuery,
                pageSize = 100
            )
            
            // A failed response, an empty body or any exception other than cancellation returns
            // the cached list, so callers cannot tell fresh data from cached data.
            if (response.isSuccessful && response.body() != null) {
                // Missing fields get defaults: a new random id, a fixed placeholder title, the
                // category or an empty string for the description, and today's date.
                val promptDtos = parsePromptDtoList(response.body()!!)
                val prompts = promptDtos.map { dto ->
                    Prompt(
                        id = dto.id ?: UUID.randomUUID().toString(),
                        title = dto.title ?: "مطالبة",
                        description = dto.description ?: dto.category ?: "",
                        content = dto.content ?: "",
                        createdAt = dto.createdAt ?: getCurrentDate()
                    )
                }
                // Only the unfiltered list replaces the whole cache with this page of at most 100
                // items; a search's matches leave the cache as it was.
                if (searchQuery == null) saveAll(prompts)
                prompts
            } else {
                getAllPrompts() // fallback to cache
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            getAllPrompts() // fallback to cache
        }
    }

    /**
     * Sends each prompt that addPrompt or updatePrompt kept only in the cache. An id is done once
     * the server has stored it; a refusal or network error throws, so the fetch shows the cache and
     * the rest wait for the next fetch.
     */
    private suspend fun sendPendingPrompts(apiService: ApiService) {
        val cached = getAllPrompts()
        for (id in pendingIds(KEY_PENDING_NEW)) {
            // check throws IllegalStateException on a failed response, and that exception reaches
            // the fetch's catch before the id is cleared. An id whose prompt is no longer cached,
            // for example after deletePrompt, is cleared without sending anything.
            cached.firstOrNull { it.id == id }?.let { check(apiService.createPrompt(CreatePromptRequest(it.title, it.description, it.content)).isSuccessful) }
            setPending(KEY_PENDING_NEW, id, false)
        }
        // Edits are sent after creations, each to the cached prompt's id with its current title,
        // description and content.
        for (id in pendingIds(KEY_PENDING_EDIT)) {
            cached.firstOrNull { it.id == id }?.let { check(apiService.updatePrompt(id, UpdatePromptRequest(it.title, it.description, it.content)).isSuccessful) }
            setPending(KEY_PENDING_EDIT, id, false)
        }
    }

    /**
     * getStringSet cannot return null here because a non-null default is given. toSet copies the
     * result, since the set SharedPreferences hands out must not be modified.
     */
    private fun pendingIds(key: String): Set<String> = prefs.getStringSet(key, emptySet())!!.toSet()

    private fun setPending(key: String, id: String, pending: Boolean) {
        // Reads the set, adds or removes one id and stores the result as a new set. For example,
        // with {a}, adding b stores {a, b}, and removing an absent id stores the set unchanged.
        prefs.edit { putStringSet(key, if (pending) pendingIds(key) + id else pendingIds(key) - id) }
    }
    
    private fun parsePromptDtoList(json: JsonElement): List<PromptDto> {
        val gson = Gson()
        val list = mutableListOf<PromptDto>()
        
        try {
            // Accepts a bare array, or an object whose results, data or prompts member is an
            // array, tried in that order; any other shape yields an empty list.
            when {
                json.isJsonArray -> {
                    json.asJsonArray.forEach { element ->
                        gson.fromJson(element, PromptDto::class.java)?.let { list.add(it) }
                    }
                }
                json.isJsonObject -> {
                    val obj = json.asJsonObject
                    val resultsArray = when {
                        obj.has("results") && obj.get("results").isJsonArray -> obj.getAsJsonArray("results")
                        obj.has("data") && obj.get("data").isJsonArray -> obj.getAsJsonArray("data")
                        obj.has("prompts") && obj.get("prompts").isJsonArray -> obj.getAsJsonArray("prompts")
                        else -> null
                    }
                    resultsArray?.forEach { element ->
                        gson.fromJson(element, PromptDto::class.java)?.let { list.add(it) }
                    }
                }
            }
        } catch (e: Exception) {
            // A parse error stops the loop but keeps the items read before it, so a partly bad
            // response returns a partial list.
            Log.e("PromptRepository", "Error parsing prompts: ${e.message}")
        }
        return list
    }

    /**
     * Callers change the returned list and pass it to saveAll to persist it. An entry lacking id,
     * title or content ends parsing, so only the entries before it are returned.
     */
    fun getAllPrompts(): MutableList<Prompt> {
        val json = prefs.getString(KEY_PROMPTS, "[]") ?: "[]"
        val list = mutableListOf<Prompt>()
        try {
            val arr = JSONArray(json)
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                list.add(
                    Prompt(
                        id = obj.getString("id"),
                        title = obj.getString("title"),
                        description = obj.optString("description", obj.optString("category", "")),
                        content = obj.getString("content"),
                        createdAt = obj.optString("createdAt", getCurrentDate())
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    // Add prompt via API and cache
    suspend fun addPrompt(title: String, description: String, content: String): Prompt {
        try {
            val apiService = ApiClient.getApiService(context)
            val request = CreatePromptRequest(
                title = title,
                description = description,
                content = content
            )
            val response = apiService.createPrompt(request)
            
            // A failed response or an empty body throws no exception, yet it also falls through to
            // the local save below.
            if (response.isSuccessful && response.body() != null) {
                val dto = response.body()!!
                val prompt = Prompt(
                    id = dto.id ?: UUID.randomUUID().toString(),
                    title = dto.title ?: title,
                    description = dto.description ?: description,
                    content = dto.content ?: content,
                    createdAt = dto.createdAt ?: getCurrentDate()
                )
                val current = getAllPrompts()
                // New prompts go to the front, so the cache lists the newest first.
                current.add(0, prompt)
                saveAll(current)
                return prompt
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("PromptRepository", "Error adding prompt: ${e.message}")
        }
        // Fall back to storing the prompt locally; the next fetch sends it
        val current = getAllPrompts()
        val prompt = Prompt(
            id = UUID.randomUUID().toString(),
            title = title,
            description = description,
            content = content,
            createdAt = getCurrentDate()
        )
        current.add(0, prompt)
        saveAll(current)
        // The local UUID is recorded as pending, and the cached entry keeps that id until an
        // unfiltered fetch rewrites the cache with the server's list.
        setPending(KEY_PENDING_NEW, prompt.id, true)
        return prompt
    }

    // Update prompt via API and cache
    suspend fun updatePrompt(id: String, title: String, description: String, content: String): Boolean {
        try {
            val apiService = ApiClient.getApiService(context)
            val request = UpdatePromptRequest(
                title = title,
                description = description,
                content = content
            )
            val response = apiService.updatePrompt(id, request)
            
            if (response.isSuccessful && response.body() != null) {
                val dto = response.body()!!
                // If the server omits createdAt, the cached date is replaced by today's date.
                val updatedPrompt = Prompt(
                    id = dto.id ?: id,
                    title = dto.title ?: title,
                    description = dto.description ?: description,
                    content = dto.content ?: content,
                    createdAt = dto.createdAt ?: getCurrentDate()
                )
                val prompts = getAllPrompts()
                val idx = prompts.indexOfFirst { it.id == id }
                // A prompt missing from the cache is added at the front rather than dropped.
                if (idx != -1) {
                    prompts[idx] = updatedPrompt
                } else {
                    prompts.add(0, updatedPrompt)
                }
                saveAll(prompts)
                return true
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("PromptRepository", "Error updating prompt: ${e.message}")
        }
        // Fall back to updating the cached copy; the next fetch sends it
        val prompts = getAllPrompts()
        val idx = prompts.indexOfFirst { it.id == id }
        // Returns false when the id is not in the cache, and then records nothing as pending.
        return if (idx != -1) {
            // copy keeps the id and the original creation date and changes only the three edited
            // fields.
            prompts[idx] = prompts[idx].copy(title = title, description = description, content = content)
            saveAll(prompts)
            // A prompt still waiting to be created is sent with this content anyway.
            if (id !in pendingIds(KEY_PENDING_NEW)) setPending(KEY_PENDING_EDIT, id, true)
            true
        } else false
    }

    /**
     * Removes only the cached copy; no API call is made and the pending sets are left as they are.
     */
    fun deletePrompt(id: String): Boolean {
        val prompts = getAllPrompts()
        val removed = prompts.removeIf { it.id == id }
        if (removed) {
            saveAll(prompts)
        }
        return removed
    }

    /**
     * Rewrites the whole array in list order with all five fields. The core-ktx edit applies
     * asynchronously, so later reads in this process see the change at once while the disk write
     * finishes in the background.
     */
    private fun saveAll(prompts: List<Prompt>) {
        val arr = JSONArray()
        prompts.forEach { prompt ->
            val obj = JSONObject()
            obj.put("id", prompt.id)
            obj.put("title", prompt.title)
            obj.put("description", prompt.description)
            obj.put("content", prompt.content)
            obj.put("createdAt", prompt.createdAt)
            arr.put(obj)
        }
        prefs.edit {
            putString(KEY_PROMPTS, arr.toString())
        }
    }

    private fun getCurrentDate(): String {
        // Only the day is kept, formatted as year/month/day with the device's default locale, and
        // a new formatter is made on each call.
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * Key names for the preferences file, the cached array and the two pending-id sets.
     */
    companion object {
        private const val PREF_NAME = "prompts_store"
        private const val KEY_PROMPTS = "prompts_json"
        private const val KEY_PENDING_NEW = "pending_new_ids"
        private const val KEY_PENDING_EDIT = "pending_edit_ids"
    }
}
