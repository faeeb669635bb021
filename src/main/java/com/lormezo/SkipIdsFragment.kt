/*
 * Shows a server-held list of skip phone numbers and lets the user add, delete, clear and copy
 * them. Each change runs an ApiClient call on Dispatchers.IO in the view lifecycle scope, then
 * switches to Main to update the shared binding. A successful change ends with loadPhoneNumbers,
 * which refreshes the list, count and empty state. The binding exists only between onCreateView
 * and onDestroyView, so every Main-thread block checks _binding first. currentSearchQuery keeps
 * the last filter so reloads after changes keep it.
 */
package com.lormezo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import com.lormezo.api.AddPhoneNumbersRequest
import com.lormezo.api.ApiClient
import com.lormezo.api.DeletePhoneNumberRequest
import com.lormezo.databinding.DialogAddSkipIdBinding
import com.lormezo.databinding.FragmentSkipIdsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SkipIdsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; coroutine callbacks can finish after the
     * view is gone, so they test this field before touching views.
     */
    private var _binding: FragmentSkipIdsBinding? = null
    /**
     * Throws if read while no view exists, so it is only read on paths where the view is alive.
     */
    private val binding get() = _binding!!
    /**
     * Created in setupRecyclerView; the load callback reads it, so it must be set before the first
     * load.
     */
    private lateinit var adapter: SkipIdsAdapter
    /**
     * The filter last passed to loadPhoneNumbers; null means no filter. Reloads after add, delete
     * or clear reuse it through the default argument.
     */
    private var currentSearchQuery: String? = null
    private var searchJob: Job? = null
    /**
     * Latest load coroutine; each new load cancels it before starting.
     */
    private var loadJob: Job? = null
    
    companion object {
        private const val TAG = "SkipIdsFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        _binding = FragmentSkipIdsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before loadPhoneNumbers because the load result is written through
        // adapter.updateData and adapter.itemCount.
        setupRecyclerView()
        setupClickListeners()
        
        // Load phone numbers
        loadPhoneNumbers()
    }

    private fun setupRecyclerView() {
        // Starts with no rows; the first callback copies the item's number, the second asks before
        // deleting it.
        adapter = SkipIdsAdapter(
            emptyList(),
            { item -> copyToClipboard(item.phoneNumber) },
            { item -> confirmDeletePhoneNumber(item) }
        )
        binding.rvSkipIds.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSkipIds.adapter = adapter
    }

    private fun setupClickListeners() {
        // FAB to add phone numbers
        binding.fabAddSkipId.setOnClickListener {
            showAddPhoneNumbersDialog()
        }

        // Clear all button
        binding.btnClearAll.setOnClickListener {
            confirmClearAllPhoneNumbers()
        }
    }

    /**
     * The default is read at call time, so loadPhoneNumbers() reuses the stored query while
     * performSearch passes a new one. It is stored before the request, so later reloads keep it
     * even if this load fails.
     */
    private fun loadPhoneNumbers(search: String? = currentSearchQuery) {
        currentSearchQuery = search
        binding.pbLoading.visibility = View.VISIBLE
        
        // The application context keeps the IO block from holding the Activity; a detached
        // fragment makes no request.
        val context = context?.applicationContext ?: return

        // A newer load cancels the older one, so a late answer can't replace newer results.
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Defaults used when the response fails or an exception is thrown: an empty list and
            // success false.
            var numbers = emptyList<SkipPhoneNumberItem>()
            var success = false
            try {
                val response = ApiClient.getApiService(context).getSkipPhoneNumbers(search)
                
                if (response.isSuccessful && response.body() != null) {
                    numbers = SkipIdsHelper.parsePhoneNumberList(response.body()!!)
                    success = true
                } else {
                    Log.e(TAG, "Failed to fetch skip phone numbers: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception loading phone numbers: ${e.message}", e)
            } finally {
                // Update UI on main thread
                withContext(Dispatchers.Main) {
                    // The view may have been destroyed while the request ran; then no UI update is
                    // made.
                    if (_binding == null) return@withContext
                    
                    binding.pbLoading.visibility = View.GONE
                    
                    if (success) {
                        // Example: three numbers set the count text with 3 and show the list and
                        // clear-all button; zero numbers show the empty message and hide both.
                        binding.tvPhoneCount.text = getString(R.string.skip_ids_count, numbers.size)
                        
                        if (numbers.isEmpty()) {
                            binding.rvSkipIds.visibility = View.GONE
                            binding.tvEmptySkipIds.visibility = View.VISIBLE
                            binding.btnClearAll.visibility = View.GONE
                        } else {
                            binding.rvSkipIds.visibility = View.VISIBLE
                            binding.tvEmptySkipIds.visibility = View.GONE
                            binding.btnClearAll.visibility = View.VISIBLE
                        }
                        
                        adapter.updateData(numbers)
                    } else {
                        // Keep the current list; show the empty state only if nothing is listed
                        if (adapter.itemCount == 0) {
                            binding.tvEmptySkipIds.visibility = View.VISIBLE
                            binding.rvSkipIds.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun showAddPhoneNumbersDialog() {
        // Inflated without a parent because the AlertDialog hosts the view.
        val dialogBinding = DialogAddSkipIdBinding.inflate(layoutInflater)
        
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.save) { dialogInterface, _ ->
                val inputText = dialogBinding.etPhoneNumbers.text.toString().trim()
                // Rejects input that is blank after trimming before any splitting.
                if (inputText.isEmpty()) {
                    Toast.makeText(requireContext(), getString(R.string.error_empty_phone), Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                
                // Split by comma, semicolon or line breaks, trim each and drop empty entries
                val phoneNumbers = inputText.split(",", ";", "\n", "\r")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                
                // Input made only of separators, such as ",;", passes the first check but leaves
                // nothing here.
                if (phoneNumbers.isEmpty()) {
                    Toast.makeText(requireContext(), getString(R.string.error_empty_phone), Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                
                addPhoneNumbers(phoneNumbers)
                dialogInterface.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()
        
        dialog.show()
    }

    private fun addPhoneNumbers(phoneNumbers: List<String>) {
        val context = context?.applicationContext ?: return
        binding.pbLoading.visibility = View.VISIBLE
        
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            var success = false
            try {
                // All numbers go in one request; success depends only on an HTTP success code, and
                // the body is not read.
                val response = ApiClient.getApiService(context).addSkipPhoneNumbers(
                    AddPhoneNumbersRequest(phoneNumbers)
                )
                if (response.isSuccessful) {
                    success = true
                } else {
                    Log.e(TAG, "Error adding phone numbers: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception adding phone numbers: ${e.message}", e)
            } finally {
                withContext(Dispatchers.Main) {
                    if (_binding == null) return@withContext
                    
                    if (success) {
                        Toast.makeText(requireContext(), getString(R.string.phone_added), Toast.LENGTH_SHORT).show()
                        // The reload keeps the spinner up until it finishes and applies the
                        // current filter.
                        loadPhoneNumbers()
                    } else {
                        // No reload follows a failure, so the spinner is hidden here.
                        binding.pbLoading.visibility = View.GONE
                        Toast.makeText(requireContext(), "فشل في إضافة رقم الهاتف", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun confirmDeletePhoneNumber(item: SkipPhoneNumberItem) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_phone_number)
            .setMessage(getString(R.string.delete_phone_confirm, item.phoneNumber))
            .setPositiveButton(R.string.delete) { dialogInterface, _ ->
                deletePhoneNumber(item.phoneNumber)
                // The delete runs in its own coroutine, so closing the dialog does not wait for
                // it.
                dialogInterface.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    private fun deletePhoneNumber(phoneNumber: String) {
        val context = context?.applicationContext ?: return
        binding.pbLoading.visibility = View.VISIBLE
        
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            var success = false
            try {
                // The number is sent both inside DeletePhoneNumberRequest and as a separate
                // argument.
                val response = ApiClient.getApiService(context).deleteSkipPhoneNumber(
                    DeletePhoneNumberRequest(phoneNumber),
                    phoneNumber
                )
                if (response.isSuccessful) {
                    success = true
                } else {
                    Log.e(TAG, "Error deleting phone number: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception deleting phone number: ${e.message}", e)
            } finally {
                withContext(Dispatchers.Main) {
                    if (_binding == null) return@withContext
                    
                    if (success) {
                        Toast.makeText(requireContext(), getString(R.string.phone_deleted), Toast.LENGTH_SHORT).show()
                        // Reloading refreshes the count and can switch to the empty state when the
                        // last number was removed.
                        loadPhoneNumbers()
                    } else {
                        // Hidden here because no reload follows a failure.
                        binding.pbLoading.visibility = View.GONE
                        Toast.makeText(requireContext(), "فشل في حذف رقم الهاتف", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun confirmClearAllPhoneNumbers() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.clear_all_phones)
            .setMessage(R.string.clear_all_phones_confirm)
            .setPositiveButton(R.string.delete) { dialogInterface, _ ->
                clearAllPhoneNumbers()
                // Dismissed after clearAllPhoneNumbers has launched its request.
                dialogInterface.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    private fun clearAllPhoneNumbers() {
        val context = context?.applicationContext ?: return
        binding.pbLoading.visibility = View.VISIBLE
        
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            var success = false
            try {
                // The same endpoint as a single delete, called with only clearAll set to true and
                // no number.
                val response = ApiClient.getApiService(context).deleteSkipPhoneNumber(
                    clearAll = true
                )
                if (response.isSuccessful) {
                    success = true
                } else {
                    Log.e(TAG, "Error clearing phone numbers: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception clearing phone numbers: ${e.message}", e)
            } finally {
                withContext(Dispatchers.Main) {
                    if (_binding == null) return@withContext
                    
                    if (success) {
                        Toast.makeText(requireContext(), getString(R.string.all_phones_cleared), Toast.LENGTH_SHORT).show()
                        // The reload shows the empty state when the server returns no numbers.
                        loadPhoneNumbers()
                    } else {
                        binding.pbLoading.visibility = View.GONE
                        Toast.makeText(requireContext(), "فشل في مسح الأرقام", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun copyToClipboard(text: String) {
        // Cast is valid because CLIPBOARD_SERVICE yields a ClipboardManager.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "Phone Number" is the clip label, not the copied content.
        val clip = ClipData.newPlainText("Phone Number", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), "تم نسخ رقم الهاتف إلى الحافظة", Toast.LENGTH_SHORT).show()
    }

    fun performSearch(query: String?) {
        // Cancels the previous search coroutine before starting a new one.
        searchJob?.cancel()
        // Example: "  " becomes null, which removes the filter; " 0501 " becomes "0501".
        val search = query?.trim()?.takeIf { it.isNotEmpty() }
        
        // A blank query clears the search filter
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            loadPhoneNumbers(search)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the destroyed view be released; callbacks that finish later see null and skip their
        // UI updates.
        _binding = null
    }
}
