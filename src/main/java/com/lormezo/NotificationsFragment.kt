/*
 * Shows the user's server notifications in a list with All/Unread filter chips, a mark-all-read
 * button and a text search. A load fetches on an IO coroutine, parses the JSON body into DTOs,
 * maps them to NotificationItem and hands them to the adapter on the main thread. The last
 * successful fetch is cached in allNotifications, which performSearch filters locally without
 * another request. Each load and each read-marking call ends by asking MainActivity to refresh its
 * unread count. The view binding exists only between onCreateView and onDestroyView, so coroutine
 * callbacks test it before touching views.
 */
package com.lormezo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormezo.api.ApiClient
import com.lormezo.api.NotificationDto
import com.lormezo.databinding.FragmentNotificationsBinding
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationsFragment : Fragment() {

    private var _binding: FragmentNotificationsBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView, which is
     * why the asynchronous code checks _binding directly instead.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: NotificationAdapter

    /**
     * Records which chip is active so a click on the chip that is already selected does not start
     * a reload; it starts false to match the initial all-notifications load.
     */
    private var isUnreadFilter = false
    /**
     * Holds the list from the last successful parse and is the source for performSearch; a failed
     * request or a null body leaves the previous contents in place.
     */
    private var allNotifications: List<NotificationItem> = emptyList()

    companion object {
        private const val TAG = "NotificationsFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupListeners()
        
        // Clear system notification bar badge/list when user visits the screen
        NotificationHelper.clearNotificationBar(requireContext())
        
        loadNotifications(isUnreadOnly = false)
    }

    private fun setupRecyclerView() {
        // Starts with an empty list; the click callback here only sends the server read request
        // for that item's id.
        adapter = NotificationAdapter(emptyList()) { notification ->
            markSingleAsRead(notification.id)
        }
        
        binding.rvNotifications.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNotifications.adapter = adapter
    }

    private fun setupListeners() {
        binding.chipFilterAll.setOnClickListener {
            // Reloads only on a real switch from Unread to All; the Unread chip below mirrors this
            // check.
            if (isUnreadFilter) {
                isUnreadFilter = false
                loadNotifications(isUnreadOnly = false)
            }
        }

        binding.chipFilterUnread.setOnClickListener {
            if (!isUnreadFilter) {
                isUnreadFilter = true
                loadNotifications(isUnreadOnly = true)
            }
        }

        binding.btnMarkAllRead.setOnClickListener {
            markAllAsRead()
        }
    }

    private fun loadNotifications(isUnreadOnly: Boolean) {
        binding.pbLoading.visibility = View.VISIBLE
        binding.tvEmptyNotifications.visibility = View.GONE

        // Network and parsing run on Dispatchers.IO inside the view lifecycle scope, so the job is
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Stays empty unless parsing succeeds, so any error path ends in the empty state
            // rather than showing rows.
            var notifications: List<NotificationItem> = emptyList()

            try {
                // Passes true for the unread filter and null otherwise, never false.
                val response = ApiClient.getApiService(requireContext())
                    .getNotifications(if (isUnreadOnly) true else null)

                Log.d(TAG, "getNotifications Response Code: ${response.code()}")

                // A successful status with a null body is handled the same as a failed call.
                if (response.isSuccessful && response.body() != null) {
                    val dtoList = parseNotificationDtoList(response.body()!!)
                    Log.d(TAG, "Parsed ${dtoList.size} notifications from API")

                    notifications = dtoList.map { dto ->
                        NotificationItem(
                            id = dto.getNotificationId(),
                            title = dto.getNotificationTitle(),
                            message = dto.getNotificationMessage(),
                            isRead = dto.checkIsRead(),
                            time = dto.getFormattedTime()
                        )
                    }
                    allNotifications = notifications
                } else {
                    Log.e(TAG, "API call failed with code: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception loading notifications: ${e.message}", e)
            } finally {
                // The finally block covers success, HTTP error and exception alike, hiding the
                // spinner; it switches to Main because views may only be changed on the UI thread.
                withContext(Dispatchers.Main) {
                    // The view may have been destroyed while the request was in flight, and the
                    // binding accessor would then throw.
                    if (_binding != null) {
                        binding.pbLoading.visibility = View.GONE
                        
                        if (notifications.isEmpty()) {
                            binding.tvEmptyNotifications.visibility = View.VISIBLE
                            binding.rvNotifications.visibility = View.GONE
                            adapter.updateData(emptyList())
                        } else {
                            binding.tvEmptyNotifications.visibility = View.GONE
                            binding.rvNotifications.visibility = View.VISIBLE
                            adapter.updateData(notifications)
                        }

                        // Refresh the unread badge count in the activity
                        (activity as? MainActivity)?.fetchUnreadNotificationsCount()
                    }
                }
            }
        }
    }

    private fun markSingleAsRead(notificationId: String) {
        // Launched without a dispatcher argument, so it uses the lifecycle scope's main
        // dispatcher; the unread count is refreshed whether the request succeeds, fails or throws.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = ApiClient.getApiService(requireContext())
                    .markNotificationAsRead(notificationId)
                if (response.isSuccessful) {
                    Log.d(TAG, "Notification $notificationId marked as read on server")
                } else {
                    Log.w(TAG, "Failed to mark notification $notificationId as read on server: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error marking notification as read: ${e.message}")
            } finally {
                (activity as? MainActivity)?.fetchUnreadNotificationsCount()
            }
        }
    }

    private fun markAllAsRead() {
        // The adapter, the system tray and the toast are all updated before the server replies,
        // and none of them is rolled back if the request fails.
        adapter.markAllAsRead()
        NotificationHelper.clearNotificationBar(requireContext())
        Toast.makeText(requireContext(), getString(R.string.all_marked_read), Toast.LENGTH_SHORT).show()

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = ApiClient.getApiService(requireContext()).markAllNotificationsAsRead()
                if (response.isSuccessful) {
                    Log.d(TAG, "All notifications marked as read on server")
                } else {
                    Log.w(TAG, "Failed to mark all notifications as read: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error marking all as read: ${e.message}")
            } finally {
                (activity as? MainActivity)?.fetchUnreadNotificationsCount()
            }
        }
    }

    /**
     * Accepts either a bare JSON array or an object wrapping one, and returns whatever items could
     * be parsed; unrecognised shapes give an empty list instead of an error.
     */
    private fun parseNotificationDtoList(jsonElement: JsonElement): List<NotificationDto> {
        val gson = Gson()
        val resultList = mutableListOf<NotificationDto>()
        
        try {
            if (jsonElement.isJsonArray) {
                val array = jsonElement.asJsonArray
                for (item in array) {
                    // Each item has its own try, so one malformed entry is logged and skipped
                    // while the others are kept; for example, three items with the second broken
                    // yield two DTOs.
                    try {
                        val dto = gson.fromJson(item, NotificationDto::class.java)
                        if (dto != null) {
                            resultList.add(dto)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing NotificationDto item: ${e.message}")
                    }
                }
            } else if (jsonElement.isJsonObject) {
                val obj = jsonElement.asJsonObject
                
                // Parse wrapper property possibilities
                val dataArray = when {
                    obj.has("results") && obj.get("results").isJsonArray -> obj.getAsJsonArray("results")
                    obj.has("data") && obj.get("data").isJsonArray -> obj.getAsJsonArray("data")
                    obj.has("notifications") && obj.get("notifications").isJsonArray -> obj.getAsJsonArray("notifications")
                    else -> null
                }

                if (dataArray != null) {
                    for (item in dataArray) {
                        try {
                            val dto = gson.fromJson(item, NotificationDto::class.java)
                            if (dto != null) {
                                resultList.add(dto)
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "Error parsing NotificationDto item in object: ${e.message}")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing notifications: ${e.message}")
        }
        
        return resultList
    }

    /**
     * Perform search filter on cached notifications from server
     */
    fun performSearch(query: String?) {
        // Trimming means "  Order " searches for "Order", which matches a title such as "order
        // shipped" because comparison ignores case.
        val searchQuery = query?.trim()
        // Null, empty or whitespace-only queries show the whole cache.
        val filteredList = if (searchQuery.isNullOrEmpty()) {
            allNotifications
        } else {
            allNotifications.filter { item ->
                item.title.contains(searchQuery, ignoreCase = true) ||
                item.message.contains(searchQuery, ignoreCase = true)
            }
        }

        // Search can be called from outside while the view is gone, so view updates are skipped
        // without a binding.
        if (_binding != null) {
            if (filteredList.isEmpty()) {
                binding.tvEmptyNotifications.visibility = View.VISIBLE
                binding.rvNotifications.visibility = View.GONE
            } else {
                binding.tvEmptyNotifications.visibility = View.GONE
                binding.rvNotifications.visibility = View.VISIBLE
                adapter.updateData(filteredList)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not retained; later callbacks then
        // see null and skip their view work.
        _binding = null
    }
}
