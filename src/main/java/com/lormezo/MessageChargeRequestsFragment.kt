/*
 * Lists message charge requests and lets the user filter them by status, submit a new request or
 * open one for details. onViewCreated wires the list, the status chips and the new-request button,
 * then runs the first load. Each load fetches on the IO dispatcher inside the view lifecycle
 * scope, then switches to Main to update the adapter, progress bar and empty state, but only while
 * the binding still exists. selectedStatus is shared by the chip listener and later reloads, so a
 * reload after submitting keeps the current filter.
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
import com.lormezo.api.MessageChargeRequestDto
import com.lormezo.api.parseMessageChargeRequests
import com.lormezo.databinding.FragmentMessageChargeRequestsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessageChargeRequestsFragment : Fragment() {

    private var _binding: FragmentMessageChargeRequestsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Set in setupRecyclerView, which onViewCreated calls before the first load, so the load's
     * callback always finds it initialised.
     */
    private lateinit var adapter: MessageChargeRequestsAdapter
    /**
     * Null means no filter and loads every status; it is the default argument of
     * loadMessageChargeRequests.
     */
    private var selectedStatus: String? = null
    private var currentSearchQuery: String? = null
    /**
     * Holds the latest load so that the next call can cancel it.
     */
    private var loadJob: Job? = null

    companion object {
        private const val TAG = "MessageChargeRequestsFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMessageChargeRequestsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupFilterChips()
        setupNewRequestButton()
        loadMessageChargeRequests()
    }

    private fun setupRecyclerView() {
        // The list starts empty and is filled only by updateRequests after a successful load.
        adapter = MessageChargeRequestsAdapter(emptyList()) { request ->
            showRequestDetailsDialog(request)
        }

        binding.rvMessageChargeRequests.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this is needed because inside apply, adapter alone names the
            // RecyclerView's own property.
            adapter = this@MessageChargeRequestsFragment.adapter
        }
    }

    private fun setupFilterChips() {
        // Only the first checked chip counts. With chipApproved checked the filter becomes
        // "approved"; with no chip checked or an unknown id it becomes null and all statuses load.
        binding.cgStatusFilter.setOnCheckedStateChangeListener { _, checkedIds ->
            selectedStatus = when (checkedIds.firstOrNull()) {
                R.id.chipPending -> "pending"
                R.id.chipApproved -> "approved"
                R.id.chipRejected -> "rejected"
                else -> null
            }
            loadMessageChargeRequests(selectedStatus)
        }
    }

    private fun setupNewRequestButton() {
        binding.btnNewMessageChargeRequest.setOnClickListener {
            showSubmitRequestDialog()
        }
    }

    /**
     * The default is read at call time, so calls with no argument reuse whatever filter is
     * current.
     */
    fun loadMessageChargeRequests(statusFilter: String? = selectedStatus) {
        selectedStatus = statusFilter

        // Returns without doing anything when the fragment is not attached to a context.
        val appContext = context?.applicationContext ?: return

        binding.pbLoading.visibility = View.VISIBLE
        binding.tvEmptyState.visibility = View.GONE

        // Tied to the view lifecycle, so the request is cancelled when the view is destroyed. A
        // newer load cancels the older one, so a late answer can't show rows for another status.
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Stays empty on failure; success alone decides whether the adapter's rows are
            // replaced.
            var requests: List<MessageChargeRequestDto> = emptyList()
            var success = false

            try {
                val apiService = ApiClient.getApiService(appContext)
                // Asks for a single page of 100; no further pages are fetched here.
                val responseEnvelope = apiService.getMessageChargeRequests(
                    status = statusFilter,
                    pageSize = 100
                )

                // A non-successful status or a null body counts as a failure, and only the status
                // code is logged.
                if (responseEnvelope.isSuccessful && responseEnvelope.body() != null) {
                    requests = parseMessageChargeRequests(responseEnvelope.body()!!)
                    success = true
                } else {
                    Log.e(TAG, "Error fetching payment requests: ${responseEnvelope.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception fetching payment requests: ${e.message}", e)
            } finally {
                // The UI is updated even when an error escapes the request
                withContext(Dispatchers.Main) {
                    // The view can be destroyed while the request runs, so nothing is touched once
                    // the binding has been cleared.
                    if (_binding != null) {
                        binding.pbLoading.visibility = View.GONE
                        if (success) {
                            adapter.updateRequests(requests)
                            if (requests.isEmpty()) {
                                binding.tvEmptyState.visibility = View.VISIBLE
                            } else {
                                binding.tvEmptyState.visibility = View.GONE
                            }
                        } else {
                            Toast.makeText(requireContext(), "فشل في تحميل سجل شحن الرسائل", Toast.LENGTH_SHORT).show()
                            // On failure the rows already shown are kept; the empty state appears
                            // only if the list has none.
                            if (adapter.itemCount == 0) {
                                binding.tvEmptyState.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showSubmitRequestDialog() {
        val dialog = SubmitMessageChargeRequestDialogFragment()
        // After a submission the list reloads using the current status filter.
        dialog.onRequestSubmittedListener = {
            loadMessageChargeRequests()
        }
        dialog.show(parentFragmentManager, "SubmitMessageChargeRequestDialog")
    }

    private fun showRequestDetailsDialog(request: MessageChargeRequestDto) {
        val dialog = MessageChargeRequestDetailsDialogFragment.newInstance(request)
        dialog.show(parentFragmentManager, "MessageChargeRequestDetailsDialog")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the views, and loads check it before they touch the UI.
        _binding = null
    }
}
