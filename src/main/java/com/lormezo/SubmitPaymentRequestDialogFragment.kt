/*
 * Shows a dialog where the user picks a plan and billing duration, enters an account name and
 * amount, optionally attaches a photo, and sends a payment request to the API. On creation it
 * inflates the layout, wires the buttons and fetches plans on the IO dispatcher; when plans arrive
 * it fills both dropdowns and pre-fills the amount from the selected plan's price for the selected
 * duration. A picked image is re-encoded as a JPEG data URI and held until submission. Each
 * background job switches to the main thread and checks that the binding still exists before
 * touching views, and a successful submit notifies the listener and dismisses.
 */
package com.lormezo

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.lormezo.api.ApiClient
import com.lormezo.api.CreatePaymentRequest
import com.lormezo.api.PlanDetailDto
import com.lormezo.api.parsePlans
import com.lormezo.databinding.DialogSubmitPaymentRequestBinding
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubmitPaymentRequestDialogFragment : DialogFragment() {
    private var _binding: DialogSubmitPaymentRequestBinding? = null
    /**
     * Throws if read before onCreateDialog or after onDestroyView, so background callbacks test
     * _binding before using this.
     */
    private val binding get() = _binding!!

    private var availablePlans: List<PlanDetailDto> = emptyList()
    private var selectedPlan: PlanDetailDto? = null
    /**
     * Indexes both durations and durationKeys and selects the branch in updatePrice; the default 0
     * matches the first duration label shown.
     */
    private var selectedDurationIndex: Int = 0
    /**
     * Set only by processSelectedImage; null means the request is sent without an attachment.
     */
    private var selectedImageBase64: String? = null

    /**
     * Invoked only after the server accepts the request, just before the dialog dismisses.
     */
    var onRequestSubmittedListener: (() -> Unit)? = null

    /**
     * Order must stay aligned with durationKeys and with the index cases in updatePrice: 0 is
     * monthly, 1 semi-annual, 2 annual.
     */
    private val durations = listOf("شهري", "نصف سنوي", "سنوي")
    // Sent for the duration at the same index.
    private val durationKeys = listOf("monthly", "semi_annual", "annual")

    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * constructed; a null uri (user cancelled) is ignored.
     */
    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let { processSelectedImage(it) }
        }

    /**
     * The view is inflated here rather than in onCreateView because the AlertDialog hosts it, and
     * setupView and loadAvailablePlans both need the binding, so they must run after inflation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogSubmitPaymentRequestBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(requireContext()).setView(binding.root)

        setupView()
        loadAvailablePlans()

        return builder.create()
    }

    private fun setupView() {
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnSubmit.setOnClickListener { submitPaymentRequest() }
        binding.btnPickImage.setOnClickListener { pickImageLauncher.launch("image/*") }
        binding.btnViewPaymentAccounts.setOnClickListener {
            PaymentAccountsDialogFragment.newInstance().show(parentFragmentManager, "PaymentAccountsDialog")
        }
    }

    /**
     * Decoding, compressing and encoding all run on IO. If the stream cannot be decoded to a
     * bitmap nothing changes and no message is shown. A 300000-byte JPEG becomes 4 × 300000 / 3 =
     * 400000 Base64 characters plus the data-URI prefix; NO_WRAP keeps it free of line breaks.
     */
    private fun processSelectedImage(uri: Uri) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val inputStream = requireContext().contentResolver.openInputStream(uri)
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()

                if (bitmap != null) {
                    val outputStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                    val imageBytes = outputStream.toByteArray()
                    val base64String = Base64.encodeToString(imageBytes, Base64.NO_WRAP)
                    selectedImageBase64 = "data:image/jpeg;base64,$base64String"

                    withContext(Dispatchers.Main) {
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

    /**
     * Returns silently when detached. Plans come from the plan list first; only if that yields
     * nothing is the tenant's current plan used as the single option. An exception in either call
     * leaves whatever plans were gathered before it.
     */
    private fun loadAvailablePlans() {
        val context = context ?: return
        val appContext = context.applicationContext ?: return
        
        binding.pbSubmitting.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            var plans: List<PlanDetailDto> = emptyList()
            try {
                val api = ApiClient.getApiService(appContext)
                val plansResponse = api.getPlans()
                
                if (plansResponse.isSuccessful && plansResponse.body() != null) {
                    plans = parsePlans(plansResponse.body()!!)
                }

                // Fall back to the tenant's current plan when no plan list is available
                if (plans.isEmpty()) {
                    val response = api.getTenantPlanInfo()
                    if (response.isSuccessful) {
                        response.body()?.plan?.let { currentPlan ->
                            plans = listOf(currentPlan)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching plans: ${e.message}", e)
            } finally {
                // Runs on every path, so the spinner is hidden and the dropdown rebuilt, possibly
                // with an empty list, whenever the view still exists.
                withContext(Dispatchers.Main) {
                    if (_binding != null) {
                        binding.pbSubmitting.visibility = View.GONE
                        availablePlans = plans
                        setupPlanDropdown()
                    }
                }
            }
        }
    }

    /**
     * With no plans the dropdowns get no adapters and selectedPlan stays null, so submitting only
     * shows the choose-a-plan toast. A plan named "Pro" priced "10" is labelled "Pro ($10)"; a
     * blank price drops the parentheses and a null name uses the fallback label.
     */
    private fun setupPlanDropdown() {
        val context = context ?: return
        if (availablePlans.isEmpty()) return

        val planNames = availablePlans.map {
            val priceStr = if (!it.price.isNullOrBlank()) " ($" + it.price + ")" else ""
            (it.name ?: "خطة") + priceStr
        }
        val adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, planNames)
        binding.actvPlan.setAdapter(adapter)
        
        val durationAdapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, durations)
        binding.actvDuration.setAdapter(durationAdapter)

        if (availablePlans.isNotEmpty()) {
            selectedPlan = availablePlans[0]
            binding.actvPlan.setText(planNames[0], false)
            binding.actvDuration.setText(durations[0], false)
            updatePrice()
        }

        binding.actvPlan.setOnItemClickListener { _, _, position, _ ->
            if (position >= 0 && position < availablePlans.size) {
                selectedPlan = availablePlans[position]
                updatePrice()
            }
        }

        // The adapter holds three labels, so position is 0 to 2 and is later used directly as an
        // index into durationKeys.
        binding.actvDuration.setOnItemClickListener { _, _, position, _ ->
            selectedDurationIndex = position
            updatePrice()
        }
    }

    /**
     * Picks the duration-specific price and falls back to the base price; for index 1 with
     * semiAnnualPrice null and price "60", the amount becomes "60". When the chosen text is null
     * or blank the amount field keeps its current content, which may be a value the user typed or
     * the previous plan's price.
     */
    private fun updatePrice() {
        val plan = selectedPlan ?: return
        val priceText = when (selectedDurationIndex) {
            0 -> plan.monthlyPrice ?: plan.price
            1 -> plan.semiAnnualPrice ?: plan.price
            2 -> plan.annualPrice ?: plan.price
            else -> plan.price
        }

        // Pre-fill the amount with the price for the chosen duration
        if (!priceText.isNullOrBlank()) {
            binding.etAmount.setText(priceText)
        }
    }

    /**
     * Checks run in order (plan with an id, account name, amount) and stop at the first failure;
     * each passing field has its error cleared. The amount is sent as trimmed text with no numeric
     * check here.
     */
    private fun submitPaymentRequest() {
        val plan = selectedPlan
        if (plan == null || plan.id == null) {
            Toast.makeText(requireContext(), "يرجى اختيار الخطة", Toast.LENGTH_SHORT).show()
            return
        }

        val accountName = binding.etAccountName.text?.toString()?.trim().orEmpty()
        val amountStr = binding.etAmount.text?.toString()?.trim().orEmpty()
        val attachment = selectedImageBase64

        if (accountName.isEmpty()) {
            binding.tilAccountName.error = getString(R.string.error_fill_required_fields)
            return
        } else {
            binding.tilAccountName.error = null
        }

        if (amountStr.isEmpty()) {
            binding.tilAmount.error = getString(R.string.error_fill_required_fields)
            return
        } else {
            binding.tilAmount.error = null
        }

        val context = context ?: return
        val appContext = context.applicationContext ?: return

        binding.pbSubmitting.visibility = View.VISIBLE
        // Disabled so repeated taps cannot send duplicate requests while one is in flight; the
        // finally block re-enables it.
        binding.btnSubmit.isEnabled = false

        lifecycleScope.launch(Dispatchers.IO) {
            var success = false
            var errorMsg: String? = null

            try {
                val api = ApiClient.getApiService(appContext)
                val request = CreatePaymentRequest(
                    planId = plan.id,
                    accountName = accountName,
                    amount = amountStr,
                    attachment = if (attachment.isNullOrBlank()) null else attachment,
                    duration = durationKeys[selectedDurationIndex]
                )
                
                val response = api.createPaymentRequest(request)
                if (response.isSuccessful) {
                    success = true
                } else {
                    // A non-success response reports its HTTP status code; an exception reports
                    // its message, which may be null, in which case the generic failure text is
                    // shown.
                    errorMsg = "خطأ من السيرفر: ${response.code()}"
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error submitting payment request: ${e.message}", e)
                errorMsg = e.message
            } finally {
                withContext(Dispatchers.Main) {
                    if (_binding != null) {
                        binding.pbSubmitting.visibility = View.GONE
                        binding.btnSubmit.isEnabled = true
                        // On success the toast shows, the listener runs, and then the dialog
                        // dismisses, in that order.
                        if (success) {
                            Toast.makeText(requireContext(), getString(R.string.payment_request_submitted_success), Toast.LENGTH_LONG).show()
                            onRequestSubmittedListener?.invoke()
                            dismiss()
                        } else {
                            Toast.makeText(requireContext(), errorMsg ?: "فشل في إرسال طلب الدفع", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes pending coroutines skip their UI updates once the view is
        // gone.
        _binding = null
    }

    companion object {
        /**
         * Public tag for callers showing the dialog, separate from the private log tag below.
         */
        const val TAG_DIALOG = "SubmitPaymentRequestDialogFragment"
        private const val TAG = "SubmitPaymentDialog"
        fun newInstance(): SubmitPaymentRequestDialogFragment = SubmitPaymentRequestDialogFragment()
    }
}
