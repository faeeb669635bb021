/*
 * Shows a dialog that lists payment accounts fetched from the server. onCreateDialog inflates the
 * binding, attaches an empty adapter, wires the close button and starts the fetch before it builds
 * the AlertDialog. The fetch coroutine then switches between the progress bar, the list and the
 * empty-state view, and fills the adapter. The binding is valid from onCreateDialog until
 * onDestroyView clears it.
 */
package com.lormezo

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.lormezo.api.ApiClient
import com.lormezo.api.parsePaymentAccounts
import com.lormezo.databinding.DialogPaymentAccountsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentAccountsDialogFragment : DialogFragment() {

    private var _binding: DialogPaymentAccountsBinding? = null
    /**
     * Throws if read before onCreateDialog sets _binding or after onDestroyView clears it.
     */
    val binding get() = _binding!!

    /**
     * Created with an empty list so the RecyclerView has an adapter before any data arrives;
     * fetchPaymentAccounts later replaces its contents through updateAccounts.
     */
    lateinit var adapter: PaymentAccountsAdapter

    companion object {
        fun newInstance(): PaymentAccountsDialogFragment {
            return PaymentAccountsDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogPaymentAccountsBinding.inflate(layoutInflater)

        // Setup RecyclerView
        adapter = PaymentAccountsAdapter(emptyList())
        binding.rvAccounts.adapter = adapter

        // Setup Close button
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // Fetch accounts
        fetchPaymentAccounts()

        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the width can be stretched to the full screen
        // here while the height follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun fetchPaymentAccounts() {
        // Begins in the loading state, with only the progress bar visible.
        binding.pbLoading.visibility = View.VISIBLE
        binding.rvAccounts.visibility = View.GONE
        binding.tvEmptyState.visibility = View.GONE

        lifecycleScope.launch {
            // If the fragment is detached, the coroutine ends without touching the views.
            val ctx = context ?: return@launch
            val sessionManager = SessionManager(ctx)
            val token = sessionManager.getAuthToken()
            // With a missing or empty token, no request is made: the progress bar hides and a
            // toast appears, while the list and empty state stay hidden.
            if (token.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    binding.pbLoading.visibility = View.GONE
                    Toast.makeText(ctx, "يرجى تسجيل الدخول مجدداً", Toast.LENGTH_SHORT).show()
                }
                return@launch
            }

            try {
                val api = ApiClient.getApiService(ctx)
                val response = api.getPaymentAccounts()
                withContext(Dispatchers.Main) {
                    binding.pbLoading.visibility = View.GONE
                    // A non-empty parsed list shows the RecyclerView and an empty one shows the
                    // empty state. A failed or bodyless response shows the empty state plus a
                    // toast.
                    if (response.isSuccessful && response.body() != null) {
                        val accounts = parsePaymentAccounts(response.body()!!)
                        if (accounts.isNotEmpty()) {
                            adapter.updateAccounts(accounts)
                            binding.rvAccounts.visibility = View.VISIBLE
                        } else {
                            binding.tvEmptyState.visibility = View.VISIBLE
                        }
                    } else {
                        binding.tvEmptyState.visibility = View.VISIBLE
                        Toast.makeText(ctx, "فشل في جلب حسابات الدفع", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request or from parsing shows the empty state and a toast
                // that includes the exception message.
                withContext(Dispatchers.Main) {
                    binding.pbLoading.visibility = View.GONE
                    binding.tvEmptyState.visibility = View.VISIBLE
                    Toast.makeText(ctx, "خطأ في الاتصال: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
