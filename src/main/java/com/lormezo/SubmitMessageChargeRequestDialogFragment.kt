/*
 * Collects a request to buy extra messages (a message count, a source account name, an amount and
 * an optional receipt image) and posts it to the API. When the dialog is created, the view is
 * inflated and the count and amount fields are linked by two text watchers. The per-message price
 * is then fetched on an IO coroutine, with those fields disabled until it finishes. A picked image
 * is re-encoded as JPEG and kept as a base64 data URI, which submission reads later. Submission
 * checks three fields in order and sends the request on IO. Back on Main it checks that the
 * binding still exists before it touches any view.
 */
package com.lormezo

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.lormezo.api.ApiClient
import com.lormezo.api.CreateMessageChargeRequest
import com.lormezo.databinding.DialogSubmitMessageChargeRequestBinding
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built through newInstance with no arguments. The host assigns onRequestSubmittedListener itself
 * after creating the dialog.
 */
class SubmitMessageChargeRequestDialogFragment : DialogFragment() {

    private var _binding: DialogSubmitMessageChargeRequestBinding? = null
    /**
     * Throws if read before onCreateDialog or after onDestroyView, so coroutine callbacks test
     * _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Invoked on Main only after the server accepts a request, and just before the dialog
     * dismisses itself.
     */
    var onRequestSubmittedListener: (() -> Unit)? = null
    
    // Price per extra message (fetched from the tenant plan info)
    private var pricePerMessage: Double = 0.0
    
    /**
     * Null until an image is picked, and replaced by each later pick. It is written from the IO
     * thread in processSelectedImage.
     */
    private var selectedImageBase64: String? = null
    
    // Image picker launcher
    private val pickImageLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let { processSelectedImage(it) }
    }

    /**
     * The binding is inflated here rather than in onCreateView because AlertDialog hosts it
     * through setView. setupView dereferences binding, so it must run after inflation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogSubmitMessageChargeRequestBinding.inflate(layoutInflater)

        val builder = AlertDialog.Builder(requireContext())
            .setView(binding.root)

        setupView()

        return builder.create()
    }

    private fun setupView() {
        setupConversionLogic()
        // Runs after the watchers are attached. They ignore input while pricePerMessage is still
        // 0.0, so nothing converts until the fetch sets a price.
        fetchMessagePrice()

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnSubmit.setOnClickListener { submitMessageChargeRequest() }
        
        binding.btnPickImage.setOnClickListener {
            // Restricts the picker to image MIME types. A cancelled pick delivers a null URI,
            // which the launcher callback ignores.
            pickImageLauncher.launch("image/*")
        }
        
        binding.btnViewPaymentAccounts.setOnClickListener {
            val accountsDialog = PaymentAccountsDialogFragment.newInstance()
            // Shown through parentFragmentManager, so it opens beside this dialog rather than as a
            // child of it.
            accountsDialog.show(parentFragmentManager, "PaymentAccountsDialog")
        }
    }
    
    private fun setupConversionLogic() {
        // Flag to prevent infinite loops during update
        var isUpdating = false

        binding.etMessagesCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only the focused field drives the other one. A zero or negative price turns
                // conversion off completely.
                if (isUpdating || pricePerMessage <= 0 || !binding.etMessagesCount.hasFocus()) return
                isUpdating = true
                
                val count = s?.toString()?.toIntOrNull() ?: 0
                val total = count * pricePerMessage
                
                binding.etAmount.setText(if (total > 0) String.format(Locale.US, "%.2f", total) else "")
                isUpdating = false
            }
        })

        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (isUpdating || pricePerMessage <= 0 || !binding.etAmount.hasFocus()) return
                isUpdating = true
                
                val amount = s?.toString()?.toDoubleOrNull() ?: 0.0
                // toInt truncates. An amount of 7.49 at 0.05 gives 149.8, which becomes 149
                // messages. Text that is not a number gives 0, which clears the count field.
                val count = (amount / pricePerMessage).toInt()
                
                binding.etMessagesCount.setText(if (count > 0) count.toString() else "")
                isUpdating = false
            }
        })
    }

    private fun fetchMessagePrice() {
        // If the fragment is detached, this returns before the fields are disabled, so they stay
        // editable and the price stays 0.0.
        val appContext = context?.applicationContext ?: return
        
        // Disable the inputs while the price is being fetched
        binding.etMessagesCount.isEnabled = false
        binding.etAmount.isEnabled = false
        
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val apiService = ApiClient.getApiService(appContext)
                val response = apiService.getTenantPlanInfo()
                
                if (response.isSuccessful && response.body() != null) {
                    val planInfo = response.body()!!
                    // The top-level price is preferred, then the nested plan price, then 0.0. A
                    // response that fails or has no body leaves the price untouched.
                    pricePerMessage = planInfo.pricePerExtraMessage ?: planInfo.plan?.pricePerExtraMessage ?: 0.0
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching message price", e)
            } finally {
                // Runs after success, an exception or a failed response alike. The fields are
                // re-enabled even without a price, so both can then be typed by hand.
                withContext(Dispatchers.Main) {
                    if (_binding != null) {
                        binding.etMessagesCount.isEnabled = true
                        binding.etAmount.isEnabled = true
                        if (pricePerMessage <= 0) {
                             Toast.makeText(requireContext(), "تحذير: لم يتم جلب سعر الرسالة الإضافية", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
    
    private fun processSelectedImage(uri: Uri) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Read image from URI
                val inputStream = requireContext().contentResolver.openInputStream(uri)
                // decodeStream returns null for data it cannot decode. That case falls through
                // silently, with no preview and no toast.
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()
                
                if (bitmap != null) {
                    // Compress image to reduce size
                    val outputStream = java.io.ByteArrayOutputStream()
                    // Re-encodes at quality 80 as JPEG whatever the source format was. The image
                    // keeps its full resolution.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                    val imageBytes = outputStream.toByteArray()
                    
                    // Encode to Base64
                    val base64String = android.util.Base64.encodeToString(imageBytes, android.util.Base64.NO_WRAP)
                    // The data-URI prefix makes the string self-describing. This whole string is
                    // what gets sent as the attachment.
                    selectedImageBase64 = "data:image/jpeg;base64,$base64String"
                    
                    withContext(Dispatchers.Main) {
                        // Show preview
                        binding.ivAttachmentPreview.visibility = View.VISIBLE
                        binding.ivAttachmentPreview.setImageBitmap(bitmap)
                        binding.btnPickImage.text = getString(R.string.pick_image) + " (تم الاختيار)"
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error processing image", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "فشل في معالجة الصورة", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun submitMessageChargeRequest() {
        // All field values are read on Main before the coroutine starts.
        val messagesCountStr = binding.etMessagesCount.text?.toString()?.trim() ?: ""
        val fromAccount = binding.etAccountName.text?.toString()?.trim() ?: ""
        val amount = binding.etAmount.text?.toString()?.trim() ?: ""
        val attachmentUrl = selectedImageBase64

        if (messagesCountStr.isEmpty()) {
             binding.tilMessagesCount.error = getString(R.string.error_fill_required_fields)
             return
        } else {
             binding.tilMessagesCount.error = null
        }

        // Text such as "12a" passes the emptiness check and becomes 0. Validation stops at the
        // first empty field, clearing the errors of fields already checked.
        val messagesCount = messagesCountStr.toIntOrNull() ?: 0
        
        if (fromAccount.isEmpty()) {
            binding.tilAccountName.error = getString(R.string.error_fill_required_fields)
            return
        } else {
            binding.tilAccountName.error = null
        }

        if (amount.isEmpty()) {
            binding.tilAmount.error = getString(R.string.error_fill_required_fields)
            return
        } else {
            binding.tilAmount.error = null
        }
        
        // The amount is sent as the trimmed raw string, not parsed. A detached fragment aborts the
        // submission without any feedback.
        val appContext = context?.applicationContext ?: return
        
        binding.pbSubmitting.visibility = View.VISIBLE
        // Disabling the button blocks duplicate requests while one is in flight.
        binding.btnSubmit.isEnabled = false

        lifecycleScope.launch(Dispatchers.IO) {
            var success = false
            var errorMessage: String? = null
            
            try {
                val apiService = ApiClient.getApiService(appContext)
                // Pass strings to the DTO
                val request = CreateMessageChargeRequest(
                    messagesCount,
                    fromAccount,
                    amount,
                    attachmentUrl.takeIf { !it.isNullOrBlank() }
                )
                
                val response = apiService.createMessageChargeRequest(request)
                
                if (response.isSuccessful) {
                    success = true
                } else {
                    // A non-2xx status reaches the user only as its numeric code.
                    errorMessage = "خطأ من السيرفر: ${response.code()}"
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error submitting message charge request: ${e.message}", e)
                errorMessage = e.message
            } finally {
                withContext(Dispatchers.Main) {
                    // If the view was destroyed during the request, all UI work is skipped, and
                    // that includes the listener call.
                    if (_binding == null) return@withContext
                    
                    binding.pbSubmitting.visibility = View.GONE
                    binding.btnSubmit.isEnabled = true

                    if (success) {
                        Toast.makeText(requireContext(), getString(R.string.message_charge_request_submitted_success), Toast.LENGTH_LONG).show()
                        onRequestSubmittedListener?.invoke()
                        dismiss()
                    } else {
                        val error = errorMessage ?: "فشل في إرسال طلب الشحن"
                        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references. Pending coroutines see null here and skip their view updates.
        _binding = null
    }

    companion object {
        private const val TAG = "SubmitMessageChargeDialog"
        /**
         * TAG labels log entries. TAG_DIALOG is a public name that hosts can use when showing this
         * dialog.
         */
        const val TAG_DIALOG = "SubmitMessageChargeRequestDialogFragment"

        fun newInstance(): SubmitMessageChargeRequestDialogFragment {
            return SubmitMessageChargeRequestDialogFragment()
        }
    }
}
