/*
 * Shows a searchable list of topics, each with its own notification switch, plus one switch for
 * notifications that have no topic, and keeps the local preferences in step with the server.
 * onCreate sets up the views, then starts a settings fetch and a topic fetch that run at the same
 * time on the IO dispatcher. Every switch change goes through updateNotificationSetting. It sends
 * the request, then either syncs the preferences from the server's reply or undoes the local
 * change and shows a toast. Search text is debounced and passed to fetchTopics, which cancels any
 * earlier topic fetch.
 */
package com.lormezo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.lormezo.api.ApiClient
import com.lormezo.api.UpdateNotificationSettingsRequest
import com.lormezo.api.parseTopicDtos
import com.lormezo.databinding.ActivityTopicNotificationsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicNotificationsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTopicNotificationsBinding
    private lateinit var adapter: TopicNotificationAdapter
    private lateinit var prefsManager: TopicPreferencesManager
    /**
     * Holds the pending debounced search; each keystroke cancels it and replaces it.
     */
    private var searchJob: Job? = null
    /**
     * The topic request still in flight, if any; the next fetchTopics call cancels it.
     */
    private var topicsJob: Job? = null
    /**
     * Numbers each update request so that only the newest reply syncs the preferences. It is
     * incremented on the main thread and read from IO coroutines.
     */
    @Volatile private var updateCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTopicNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prefsManager = TopicPreferencesManager(this)

        setupToolbar()
        setupNoTopicSwitch()
        setupSearchInput()
        // Must run before the fetches below, because their main-thread callbacks use the lateinit
        // adapter.
        setupRecyclerView()

        // 1. Sync local settings from server
        fetchNotificationSettings()

        // 2. Fetch all topics
        fetchTopics()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupSearchInput() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Debounce search
                searchJob?.cancel()
                // Only text left unchanged for 350 ms triggers a fetch, so typing "abc" quickly
                // sends one request for "abc". A blank or whitespace-only query becomes null,
                // which means no search filter.
                searchJob = lifecycleScope.launch {
                    delay(350)
                    val query = s?.toString()?.trim()
                    fetchTopics(if (query.isNullOrBlank()) null else query)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setupRecyclerView() {
        // The adapter reads the muted state from prefsManager and reports each toggle as a topicId
        // and a checked flag.
        adapter = TopicNotificationAdapter(prefsManager) { topicId, isChecked ->
            // isChecked = true means NOTIFICATIONS ARE ENABLED (Allowed topic)
            // isChecked = false means NOTIFICATIONS ARE MUTED (Muted topic)
            val action = if (isChecked) "unmute_topic" else "mute_topic"
            updateNotificationSetting(UpdateNotificationSettingsRequest(action = action, topicId = topicId))
        }
        binding.rvTopics.adapter = adapter
        binding.rvTopics.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    fun setupNoTopicSwitch() {
        // The listener is detached before isChecked is set, so the programmatic change does not
        // send a request to the server.
        binding.switchNoTopicNotification.setOnCheckedChangeListener(null)
        binding.switchNoTopicNotification.isChecked = !prefsManager.isMuteNoTopic()
        binding.switchNoTopicNotification.setOnCheckedChangeListener { _, isChecked ->
            // isChecked = true means allowed (mute_no_topic = false)
            val muteNoTopic = !isChecked
            // The preference is saved before the server answers; a failed request reverts it and a
            // successful response overwrites it.
            prefsManager.setMuteNoTopic(muteNoTopic)
            updateNotificationSetting(
                UpdateNotificationSettingsRequest(
                    action = "set_mute_no_topic",
                    mute = muteNoTopic
                )
            )
        }
    }

    private fun fetchNotificationSettings() {
        // Preferences are synced off the main thread; only the view updates switch to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val api = ApiClient.getApiService(this@TopicNotificationsActivity)
                val response = api.getNotificationSettings()
                if (response.isSuccessful && response.body() != null) {
                    val settings = response.body()!!
                    prefsManager.syncSettings(settings.mutedTopics, settings.muteNoTopicNotifications)
                    withContext(Dispatchers.Main) {
                        binding.switchNoTopicNotification.setOnCheckedChangeListener(null)
                        binding.switchNoTopicNotification.isChecked = !prefsManager.isMuteNoTopic()
                        // Re-attaches the listener after the switch shows the synced value, so the
                        // sync is not sent back to the server as a user change.
                        setupNoTopicSwitch()
                        // Redraws every row so its switch reflects the newly synced muted topics.
                        adapter.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                // A failure is only logged; the switch and rows keep the locally stored values.
                Log.e("TopicNotifications", "Error fetching notification settings", e)
            }
        }
    }

    private fun updateNotificationSetting(request: UpdateNotificationSettingsRequest) {
        // The counter is taken on the main thread before the launch, so a later call always gets a
        // higher number. For example, two quick toggles get 1 and 2.
        val update = ++updateCount
        lifecycleScope.launch(Dispatchers.IO) {
            // Stays false for an HTTP error, a null body or an exception; each of these leads to
            // the revert below.
            var saved = false
            try {
                val api = ApiClient.getApiService(this@TopicNotificationsActivity)
                val response = api.updateNotificationSettings(request)
                if (response.isSuccessful && response.body() != null) {
                    saved = true
                    val settings = response.body()!!
                    // The reply to the latest change replaces the local muted state; an older
                    // reply arriving later would undo a newer change.
                    if (update == updateCount) prefsManager.syncSettings(settings.mutedTopics, settings.muteNoTopicNotifications)
                }
            } catch (e: Exception) {
                Log.e("TopicNotifications", "Error updating notification settings", e)
            }
            // A change the server did not store is undone locally and the user is told.
            if (!saved) withContext(Dispatchers.Main) {
                // Restores the state from before the toggle. A failed "unmute_topic" marks the
                // topic muted again, and a failed "mute_topic" marks it unmuted.
                if (request.topicId != null) prefsManager.setTopicMuted(request.topicId, request.action == "unmute_topic")
                // mute is set only by the no-topic switch; its opposite is the value stored before
                // the toggle.
                request.mute?.let { prefsManager.setMuteNoTopic(!it) }
                // Re-reads the reverted preference with the listener detached, so flipping the
                // switch back sends no new request.
                setupNoTopicSwitch()
                adapter.notifyDataSetChanged()
                Toast.makeText(this@TopicNotificationsActivity, "فشل في حفظ الإعداد", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun fetchTopics(searchQuery: String? = null) {
        // Only the progress bar is visible until the reply arrives or the request fails.
        binding.progressBar.visibility = View.VISIBLE
        binding.rvTopics.visibility = View.GONE
        binding.tvEmptyState.visibility = View.GONE

        // A newer fetch cancels the older one, so a late answer can't replace newer results.
        topicsJob?.cancel()
        topicsJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                val api = ApiClient.getApiService(this@TopicNotificationsActivity)
                // One page of at most 1000 topics is requested; any topics beyond that are not
                // shown.
                val response = api.getNotificationTopics(searchQuery, page = 1, pageSize = 1000)
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    if (response.isSuccessful) {
                        val topics = parseTopicDtos(response.body())
                        // An empty result shows the empty state. The adapter keeps its earlier
                        // topics, but the list stays hidden.
                        if (topics.isNotEmpty()) {
                            binding.rvTopics.visibility = View.VISIBLE
                            adapter.setTopics(topics)
                        } else {
                            binding.tvEmptyState.visibility = View.VISIBLE
                        }
                    } else {
                        // A non-successful response leaves the list hidden even if it showed
                        // topics before.
                        Toast.makeText(this@TopicNotificationsActivity, "فشل في تحميل المواضيع", Toast.LENGTH_SHORT).show()
                        binding.tvEmptyState.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    binding.tvEmptyState.visibility = View.VISIBLE
                    Log.e("TopicNotifications", "Network error fetching topics", e)
                    Toast.makeText(this@TopicNotificationsActivity, "خطأ في الشبكة", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
