/*
 * Shows a status-filterable list of payment requests fetched from the API, with dialogs to submit
 * a new request or view one. onViewCreated wires up the list, the chip group and the button, then
 * starts the first load. Chip changes and successful submissions call loadPaymentRequests again,
 * which fetches off the main thread and pushes the rows into the adapter. selectedStatus holds the
 * filter that the chips and later reloads share, and loadJob holds the fetch in flight. The
 * binding exists only between onCreateView and onDestroyView.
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
import com.lormezo.api.PaymentRequestDto
import com.lormezo.api.parsePaymentRequests
import com.lormezo.databinding.FragmentPaymentRequestsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentRequestsFragment : Fragment() {

    private var _binding: FragmentPaymentRequestsBinding? = null
    /**
     * Throws if read while the view doesn't exist, so code that may run after onDestroyView checks
     * _binding first.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: PaymentRequestsAdapter
    private var selectedStatus: String? = null
    private var currentSearchQuery: String? = null
    private var loadJob: Job? = null

    companion object {
        private const val TAG = "PaymentRequestsFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPaymentRequestsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupFilterChips()
        setupNewRequestButton()
        
        // Initial load
        loadPaymentRequests()
    }

    private fun setupRecyclerView() {
        // Starts with no rows until the first load finishes, and tapping a row opens its details
        // dialog.
        adapter = PaymentRequestsAdapter(emptyList()) { request ->
            showRequestDetailsDialog(request)
        }
        binding.rvPaymentRequests.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPaymentRequests.adapter = adapter
    }

    private fun setupFilterChips() {
        binding.cgStatusFilter.setOnCheckedStateChangeListener { _, checkedIds ->
            val checkedId = checkedIds.firstOrNull()
            selectedStatus = when (checkedId) {
                R.id.chipPending -> "pending"
                R.id.chipApproved -> "approved"
                R.id.chipRejected -> "rejected"
                else -> null
            }
            loadPaymentRequests(selectedStatus)
        }
    }

    private fun setupNewRequestButton() {
        binding.btnNewPaymentRequest.setOnClickListener {
            showSubmitRequestDialog()
        }
    }

    /**
     * The default is read at call time, so a call with no argument, such as after a submission,
     * reloads with the last chosen filter.
     */
    fun loadPaymentRequests(statusFilter: String? = selectedStatus) {
        selectedStatus = statusFilter
        // Returns before touching the binding when the fragment is not attached.
        val appContext = context?.applicationContext ?: return
        binding.pbLoading.visibility = View.VISIBLE
        binding.tvEmptyState.visibility = View.GONE
        
        // Fetch on the IO dispatcher, then update the UI on the main thread. A newer load cancels
        // the older one, so a late answer can't show rows for another status.
        loadJob?.cancel()
        // Tied to the view's lifecycle scope, so the fetch is cancelled when the view is
        // destroyed.
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            var isSuccess = false
            var result: List<PaymentRequestDto> = emptyList()
            
            try {
                val apiService = ApiClient.getApiService(appContext)
                // Asks only for the first 100 rows, and no further pages are requested here.
                val response = apiService.getPaymentRequests(
                    status = statusFilter,
                    pageSize = 100
                )
                val body = response.body()
                // Success needs both a successful status and a non-null body, and anything else is
                // logged with its HTTP code.
                if (response.isSuccessful && body != null) {
                    result = parsePaymentRequests(body)
                    isSuccess = true
                } else {
                    Log.e(TAG, "Error fetching payment requests: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception fetching payment requests: ${e.message}", e)
            } finally {
                // Running in finally hides the spinner after both success and failure.
                withContext(Dispatchers.Main) {
                    // The view may have been destroyed while the request was running.
                    if (_binding == null) return@withContext
                    binding.pbLoading.visibility = View.GONE
                    
                    if (isSuccess) {
                        adapter.updateRequests(result)
                        if (result.isEmpty()) {
                            binding.tvEmptyState.visibility = View.VISIBLE
                        } else {
                            binding.tvEmptyState.visibility = View.GONE
                        }
                    } else {
                        Toast.makeText(requireContext(), "فشل في تحميل سجل المدفوعات", Toast.LENGTH_SHORT).show()
                        // On failure the rows already shown stay, and the empty state appears only
                        // when nothing is displayed.
                        if (adapter.itemCount == 0) {
                            binding.tvEmptyState.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun showSubmitRequestDialog() {
        val dialog = SubmitPaymentRequestDialogFragment().apply {
            onRequestSubmittedListener = {
                // Refresh list after successful submission
                loadPaymentRequests()
            }
        }
        dialog.show(parentFragmentManager, "SubmitPaymentRequestDialog")
    }

    private fun showRequestDetailsDialog(request: PaymentRequestDto) {
        val dialog = PaymentRequestDetailsDialogFragment.newInstance(request)
        dialog.show(parentFragmentManager, "PaymentRequestDetailsDialog")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the views, since the fragment can outlive its view.
        _binding = null
    }
}
