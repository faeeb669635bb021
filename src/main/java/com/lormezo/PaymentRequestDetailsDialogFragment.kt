/*
 * Shows one payment request in an alert dialog built from an inflated layout binding. newInstance
 * stores the request both in a field and as JSON in the arguments. onCreateDialog inflates the
 * binding and restores the request from that JSON when the field is empty, then bindDetails fills
 * the views before the dialog is created. Optional fields (tenant, creation date, notes,
 * attachment, id) hide their views when blank, and the attachment and id rows add open and copy
 * actions. The binding lives from onCreateDialog until onDestroyView clears it.
 */
package com.lormezo

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.lormezo.api.PaymentRequestDto
import com.lormezo.databinding.DialogPaymentRequestDetailsBinding

class PaymentRequestDetailsDialogFragment : DialogFragment() {

    private var _binding: DialogPaymentRequestDetailsBinding? = null
    /**
     * Throws if read before onCreateDialog sets the binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    /**
     * Set directly by newInstance; a fragment recreated by the framework starts with this null.
     */
    private var item: PaymentRequestDto? = null

    companion object {
        private const val ARG_REQUEST = "request_json"

        fun newInstance(request: PaymentRequestDto): PaymentRequestDetailsDialogFragment {
            val fragment = PaymentRequestDetailsDialogFragment()
            fragment.item = request
            // Also kept as JSON in the arguments, from which a recreated dialog reads it back.
            fragment.arguments = Bundle().apply { putString(ARG_REQUEST, Gson().toJson(request)) }
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogPaymentRequestDetailsBinding.inflate(layoutInflater)
        // Runs before bindDetails, which returns early on a null item; if the arguments hold no
        // JSON, the dialog shows the layout unfilled.
        if (item == null) item = arguments?.getString(ARG_REQUEST)?.let { Gson().fromJson(it, PaymentRequestDto::class.java) }
        val builder = AlertDialog.Builder(requireContext())
            .setView(binding.root)

        bindDetails()

        return builder.create()
    }

    private fun bindDetails() {
        val request = item ?: return
        val context = context ?: return

        // Falls back from planName to plan, then to a fixed placeholder when both are null.
        binding.tvDetailPlanName.text = "الخطة: ${request.planName ?: request.plan ?: "غير محدد"}"

        val tenantName = request.tenantName ?: request.tenant
        if (!tenantName.isNullOrBlank()) {
            binding.tvDetailTenantName.visibility = View.VISIBLE
            binding.tvDetailTenantName.text = "المؤسسة: $tenantName"
        } else {
            binding.tvDetailTenantName.visibility = View.GONE
        }

        binding.tvDetailAccountName.text = "اسم الحساب: ${request.accountName ?: "غير محدد"}"
        // The first dollar sign is literal, so an amount of 12.50 shows as $12.50, and a null
        // amount shows 0.00.
        binding.tvDetailAmount.text = "المبلغ: $${request.amount ?: "0.00"}"

        binding.tvDetailStatus.text = request.getFormattedStatus()
        // Lowercasing lets APPROVED or Approved match; a null or unknown status takes the accent
        // color.
        val statusColorRes = when (request.status?.lowercase()) {
            "approved" -> R.color.whatsapp_blue_tick
            "rejected" -> R.color.red_badge
            else -> R.color.whatsapp_accent
        }
        binding.tvDetailStatus.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, statusColorRes)
        )

        val createdAt = request.getFormattedCreatedAt()
        if (!createdAt.isNullOrBlank()) {
            binding.tvDetailCreatedAt.visibility = View.VISIBLE
            binding.tvDetailCreatedAt.text = "تاريخ الطلب: $createdAt"
        } else {
            binding.tvDetailCreatedAt.visibility = View.GONE
        }

        val notes = request.notes
        if (!notes.isNullOrBlank()) {
            binding.tvDetailNotes.visibility = View.VISIBLE
            binding.tvDetailNotes.text = "ملاحظات الإدارة: $notes"
        } else {
            binding.tvDetailNotes.visibility = View.GONE
        }

        val attachmentUrl = request.attachment
        if (!attachmentUrl.isNullOrBlank()) {
            binding.btnOpenAttachment.visibility = View.VISIBLE
            binding.btnOpenAttachment.setOnClickListener {
                // startActivity throws when no app can handle the parsed URI; the catch reports
                // that in a short toast instead of crashing.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl))
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(context, "تعذر فتح المرفق", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            binding.btnOpenAttachment.visibility = View.GONE
        }

        // A null id becomes an empty string, which hides the id text and its copy button.
        val reference = request.id ?: ""
        if (reference.isNotBlank()) {
            binding.tvDetailUuid.text = "المعرف: $reference"
            binding.btnCopyUuid.setOnClickListener {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Payment Request UUID", reference)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, getString(R.string.uuid_copied), Toast.LENGTH_SHORT).show()
            }
        } else {
            binding.tvDetailUuid.visibility = View.GONE
            binding.btnCopyUuid.visibility = View.GONE
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the released view hierarchy is not held past the view's lifetime.
        _binding = null
    }
}
