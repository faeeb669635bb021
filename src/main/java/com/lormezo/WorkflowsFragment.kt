/*
 * Shows a list of workflows fetched from the server, with status chips that filter by active state
 * and a public search entry point. Every list refresh goes through loadWorkflows, which runs the
 * request on IO, parses whichever JSON shape comes back into WorkflowDto items, and then updates
 * the progress bar, count, empty view and adapter on the main thread. Row and dialog actions
 * toggle a workflow's status or copy its UUID, and a toggle reloads the list whether it succeeded
 * or failed. UI updates after a request check _binding first, because requests can finish after
 * onDestroyView has cleared it.
 */
package com.lormezo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormezo.api.ApiClient
import com.lormezo.api.ToggleWorkflowStatusRequest
import com.lormezo.api.WorkflowDto
import com.lormezo.databinding.DialogWorkflowDetailsBinding
import com.lormezo.databinding.FragmentWorkflowsBinding
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WorkflowsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Coroutines test it for null before
     * touching views, because the binding getter throws once it is null.
     */
    private var _binding: FragmentWorkflowsBinding? = null
    private val binding get() = _binding!!

    /**
     * Created in setupRecyclerView from onViewCreated, before the first load, whose completion
     * calls adapter.updateWorkflows.
     */
    private lateinit var adapter: WorkflowAdapter

    /**
     * Used as the default isActive for every reload. The chip listener sets it to true for
     * chipActive and false for chipInactive.
     */
    private var activeFilter: Boolean? = null // null means ALL
    /**
     * Stored by loadWorkflows so chip changes and toggle reloads reuse the last search.
     * performSearch passes null for a blank query, which clears it.
     */
    private var currentSearchQuery: String? = null
    /**
     * Job of the launcher coroutine started by performSearch.
     */
    private var searchJob: Job? = null
    private var loadJob: Job? = null

    companion object {
        private const val TAG = "WorkflowsFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWorkflowsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapter and chip listener are wired before the first load, since the load's completion
        // uses the adapter.
        setupRecyclerView()
        setupFilterChips()
        loadWorkflows()
    }

    private fun setupRecyclerView() {
        adapter = WorkflowAdapter(
            workflows = emptyList(),
            onItemClicked = { workflow -> showWorkflowDetailsDialog(workflow) },
            onToggleStatusClicked = { workflow, newStatus -> toggleWorkflowStatus(workflow, newStatus) },
            onCopyUuidClicked = { workflow -> copyToClipboard("Workflow UUID", workflow.workflowUuid) }
        )

        binding.rvWorkflows.layoutManager = LinearLayoutManager(requireContext())
        binding.rvWorkflows.adapter = adapter
    }

    private fun setupFilterChips() {
        // Only the first checked id is used. If no chip is checked, or an unlisted chip is, the
        // filter becomes null and all workflows are loaded.
        binding.chipGroupStatus.setOnCheckedStateChangeListener { group, checkedIds ->
            val checkedId = checkedIds.firstOrNull()
            activeFilter = when (checkedId) {
                R.id.chipActive -> true
                R.id.chipInactive -> false
                else -> null
            }
            loadWorkflows()
        }
    }

    /**
     * The defaults let callers reload with the current search and filter. A passed search
     * overwrites currentSearchQuery before the request, so later reloads keep it. If the fragment
     * has no context, it returns without starting a request.
     */
    private fun loadWorkflows(search: String? = currentSearchQuery, isActive: Boolean? = activeFilter) {
        currentSearchQuery = search
        binding.pbLoading.visibility = View.VISIBLE
        val appContext = context?.applicationContext ?: return

        // A newer load cancels the older one, so a late answer can't replace newer results.
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Both flags are read in finally, so the UI is updated on success and on failure
            // alike.
            var success = false
            var workflowsList: List<WorkflowDto> = emptyList()
            try {
                val apiService = ApiClient.getApiService(appContext)
                val response = apiService.getWorkflows(
                    search = search,
                    isActive = isActive,
                    pageSize = 50
                )

                val body = response.body()
                // A non-successful code or an empty body leaves success false and only logs the
                // status code.
                if (response.isSuccessful && body != null) {
                    workflowsList = parseWorkflowList(body)
                    success = true
                } else {
                    Log.e(TAG, "Failed to fetch workflows: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception loading workflows: ${e.message}", e)
            } finally {
                withContext(Dispatchers.Main) {
                    // The view may have been destroyed while the request ran. Returning here
                    // avoids the binding getter throwing.
                    if (_binding == null) return@withContext
                    binding.pbLoading.visibility = View.GONE
                    if (success) {
                        binding.tvWorkflowsCount.text = getString(R.string.workflows_count, workflowsList.size)
                        if (workflowsList.isEmpty()) {
                            binding.rvWorkflows.visibility = View.GONE
                            binding.tvEmptyWorkflows.visibility = View.VISIBLE
                        } else {
                            binding.rvWorkflows.visibility = View.VISIBLE
                            binding.tvEmptyWorkflows.visibility = View.GONE
                        }
                        adapter.updateWorkflows(workflowsList)
                    } else {
                        // On failure the current list stays in the adapter. The empty message
                        // appears only if nothing was shown before.
                        Toast.makeText(context, "فشل في تحميل مسارات العمل", Toast.LENGTH_SHORT).show()
                        if (adapter.itemCount == 0) {
                            binding.tvEmptyWorkflows.visibility = View.VISIBLE
                            binding.rvWorkflows.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts three shapes: a bare array of objects; an object wrapping an array, under the first
     * matching known key or else its first array-valued entry; or a single object that looks like
     * one workflow. Non-object array elements are skipped, so {"data":[{...},5]} yields one item.
     * Any exception is logged and the items parsed so far are returned, so the result can be
     * partial or empty but is never null.
     */
    private fun parseWorkflowList(jsonElement: JsonElement): List<WorkflowDto> {
        val gson = Gson()
        val list = mutableListOf<WorkflowDto>()

        try {
            if (jsonElement.isJsonArray) {
                val jsonArray = jsonElement.asJsonArray
                for (item in jsonArray) {
                    if (item.isJsonObject) {
                        gson.fromJson(item, WorkflowDto::class.java)?.let { list.add(it) }
                    }
                }
            } else if (jsonElement.isJsonObject) {
                val jsonObject = jsonElement.asJsonObject
                // These keys are checked in this order. If two of them hold arrays, the earlier
                // one in this list wins.
                val arrayKeys = listOf("results", "data", "workflows", "items", "list", "payload")
                var foundArray: JsonArray? = null
                for (key in arrayKeys) {
                    if (jsonObject.has(key) && jsonObject.get(key).isJsonArray) {
                        foundArray = jsonObject.getAsJsonArray(key)
                        break
                    }
                }

                if (foundArray == null) {
                    // Fallback: the first array-valued field in the object's iteration order,
                    // whatever its name.
                    for (entry in jsonObject.entrySet()) {
                        if (entry.value.isJsonArray) {
                            foundArray = entry.value.asJsonArray
                            break
                        }
                    }
                }

                if (foundArray != null) {
                    for (item in foundArray) {
                        if (item.isJsonObject) {
                            gson.fromJson(item, WorkflowDto::class.java)?.let { list.add(it) }
                        }
                    }
                } else if (jsonObject.has("id") || jsonObject.has("uuid") || jsonObject.has("name") || jsonObject.has("title")) {
                    gson.fromJson(jsonObject, WorkflowDto::class.java)?.let { list.add(it) }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing workflow list: ${e.message}")
        }
        return list
    }

    /**
     * Does nothing for an empty UUID. The job is not stored, so a later list load does not cancel
     * it. Either way the list is then reloaded, so the displayed status comes from the server.
     */
    private fun toggleWorkflowStatus(workflow: WorkflowDto, newStatus: Boolean) {
        val uuid = workflow.workflowUuid
        if (uuid.isEmpty()) return
        val appContext = context?.applicationContext ?: return

        // Hidden again in finally, then shown once more by the reload that follows.
        binding.pbLoading.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            var success = false
            try {
                val apiService = ApiClient.getApiService(appContext)
                val request = ToggleWorkflowStatusRequest(isActive = newStatus)
                val response = apiService.toggleWorkflowStatus(uuid, request)
                // Only the status code is checked; the response body is ignored.
                if (response.isSuccessful) {
                    success = true
                } else {
                    Log.e(TAG, "Failed to toggle workflow status: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception toggling workflow status: ${e.message}", e)
            } finally {
                withContext(Dispatchers.Main) {
                    if (_binding == null) return@withContext
                    binding.pbLoading.visibility = View.GONE
                    if (success) {
                        Toast.makeText(requireContext(), getString(R.string.workflow_status_toggled), Toast.LENGTH_SHORT).show()
                        loadWorkflows() // Reload list to show updated status
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.workflow_status_failed), Toast.LENGTH_SHORT).show()
                        loadWorkflows()
                    }
                }
            }
        }
    }

    /**
     * Fills the dialog at once from the row's DTO. When there is a UUID, it then fetches the
     * workflow again and overwrites the title, description and status in the open dialog.
     */
    private fun showWorkflowDetailsDialog(workflow: WorkflowDto) {
        val dialogBinding = DialogWorkflowDetailsBinding.inflate(layoutInflater)

        dialogBinding.tvDialogTitle.text = workflow.workflowName
        val uuid = workflow.workflowUuid
        if (uuid.isNotEmpty()) {
            dialogBinding.tvDetailUuid.text = getString(R.string.workflow_uuid_label, uuid)
            dialogBinding.tvDetailUuid.visibility = View.VISIBLE
        } else {
            dialogBinding.tvDetailUuid.visibility = View.GONE
        }

        val desc = workflow.workflowDescription
        if (desc.isNotEmpty()) {
            dialogBinding.tvDetailDescription.text = desc
            dialogBinding.tvDetailDescription.visibility = View.VISIBLE
        } else {
            dialogBinding.tvDetailDescription.visibility = View.GONE
        }

        val dateStr = workflow.formattedDate
        if (dateStr.isNotEmpty()) {
            dialogBinding.tvDetailDate.text = getString(R.string.workflow_created_at, dateStr)
            dialogBinding.tvDetailDate.visibility = View.VISIBLE
        } else {
            dialogBinding.tvDetailDate.visibility = View.GONE
        }

        // Taken when the dialog opens and replaced by the fresh fetch below; the toggle button
        // flips this value.
        var isActive = workflow.isWorkflowActive
        dialogBinding.tvDetailStatus.text = workflow.formattedStatus
        if (isActive) {
            dialogBinding.tvDetailStatus.setBackgroundResource(R.drawable.bg_unread_badge)
        } else {
            dialogBinding.tvDetailStatus.setBackgroundColor(Color.GRAY)
        }

        val alertDialog = AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.toggle_status) { dialog, _ ->
                dialog.dismiss()
                // isActive is read when the button is pressed. If the fresh fetch has finished by
                // then, the toggle is relative to the server's value: a row showing active but
                // fetched as inactive sends true.
                toggleWorkflowStatus(workflow, !isActive)
            }
            .setNeutralButton(R.string.copy) { dialog, _ ->
                dialog.dismiss()
                // copyToClipboard ignores a blank UUID, so this button only closes the dialog
                // then.
                copyToClipboard("Workflow UUID", uuid)
            }
            .setNegativeButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        alertDialog.show()

        if (uuid.isNotEmpty()) {
            val appContext = context?.applicationContext ?: return
            // Runs in the view's lifecycle scope, not the dialog's. It is cancelled when the
            // fragment view is destroyed, but it keeps running after the dialog is closed.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val apiService = ApiClient.getApiService(appContext)
                    val response = apiService.getWorkflowByUuid(uuid)
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        // The detail body is parsed as a single object; unlike the list, no
                        // wrapper keys are searched.
                        val freshDto = Gson().fromJson(body, WorkflowDto::class.java)
                        if (freshDto != null) {
                            withContext(Dispatchers.Main) {
                                dialogBinding.tvDialogTitle.text = freshDto.workflowName
                                // An empty fresh description leaves whatever the dialog already
                                // shows.
                                if (freshDto.workflowDescription.isNotEmpty()) {
                                    dialogBinding.tvDetailDescription.text = freshDto.workflowDescription
                                    dialogBinding.tvDetailDescription.visibility = View.VISIBLE
                                }
                                dialogBinding.tvDetailStatus.text = freshDto.formattedStatus
                                isActive = freshDto.isWorkflowActive
                                if (isActive) {
                                    dialogBinding.tvDetailStatus.setBackgroundResource(R.drawable.bg_unread_badge)
                                } else {
                                    dialogBinding.tvDetailStatus.setBackgroundColor(Color.parseColor("#757575"))
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Failed fetching workflow detail: ${e.message}")
                }
            }
        }
    }

    private fun copyToClipboard(label: String, text: String) {
        // Blank text is ignored, with no toast. The label is both the clip's description and the
        // name shown in the confirmation toast.
        if (text.isBlank()) return
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), "تم نسخ $label إلى الحافظة", Toast.LENGTH_SHORT).show()
    }

    fun performSearch(query: String?) {
        // The previous search's launcher is cancelled here; loadWorkflows cancels its own earlier
        // request.
        searchJob?.cancel()
        // Surrounding whitespace is trimmed and blank input becomes null, clearing the search: "
        // ab " becomes "ab" and "   " becomes null. The current chip filter is kept.
        val cleanedQuery = query?.trim()?.takeIf { it.isNotEmpty() }
        // This coroutine runs on the main dispatcher and only calls loadWorkflows, which starts
        // the IO request itself.
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            loadWorkflows(search = cleanedQuery, isActive = activeFilter)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets pending coroutines see that the view is gone, and stops the
        // fragment from holding the old views.
        _binding = null
    }
}
