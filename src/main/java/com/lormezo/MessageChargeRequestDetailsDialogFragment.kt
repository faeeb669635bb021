/*
 * Shows one message charge request in an alert dialog, with buttons to open its attachment URL,
 * copy its id to the clipboard and close. newInstance hands the request over both as a field and
 * as a JSON argument. onCreateDialog inflates the view binding, restores the request from that
 * argument when the field is empty, then calls bindDetails to fill and wire the views. The binding
 * lives from onCreateDialog until onDestroyView clears it.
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
import com.lormezo.api.MessageChargeRequestDto
import com.lormezo.databinding.DialogMessageChargeRequestDetailsBinding

class MessageChargeRequestDetailsDialogFragment : DialogFragment() {

    private var _binding: DialogMessageChargeRequestDetailsBinding? = null
    /**
     * The getter throws a NullPointerException whenever _binding is null, so binding may only be
     * read after inflation in onCreateDialog and before onDestroyView.
     */
    private val binding get() = _binding!!

    private var item: MessageChargeRequestDto? = null

    companion object {
        private const val ARG_REQUEST = "request_json"

        fun newInstance(request: MessageChargeRequestDto): MessageChargeRequestDetailsDialogFragment {
            val fragment = MessageChargeRequestDetailsDialogFragment()
            // The request is kept in this field and, as JSON, in the arguments, from which a
            // recreated dialog reads it back. When it is null, bindDetails fills nothing.
            fragment.item = request
            fragment.arguments = Bundle().apply { putString(ARG_REQUEST, Gson().toJson(request)) }
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogMessageChargeRequestDetailsBinding.inflate(layoutInflater)
        // A fragment recreated by the system skips newInstance, so the field starts null and the
        // request is parsed back from its JSON argument; if the argument is missing, the field
        // stays null.
        if (item == null) item = arguments?.getString(ARG_REQUEST)?.let { Gson().fromJson(it, MessageChargeRequestDto::class.java) }
        val builder = AlertDialog.Builder(requireContext())
            .setView(binding.root)

        // This has to come after the inflation above, because bindDetails writes through binding.
        bindDetails()

        return builder.create()
    }

    private fun bindDetails() {
        // Without a request or an attached context, the views keep their layout defaults.
        val req = item ?: return
        val context = context ?: return

        // Messages Count
        binding.tvDetailMessagesCount.text = "عدد الرسائل الإضافية: ${req.messagesCount ?: 0}"

        // Tenant
        val tenant = req.tenantName ?: req.tenant
        if (!tenant.isNullOrBlank()) {
            binding.tvDetailTenantName.visibility = View.VISIBLE
            binding.tvDetailTenantName.text = "المؤسسة: $tenant"
        } else {
            binding.tvDetailTenantName.visibility = View.GONE
        }

        // Account
        binding.tvDetailAccountName.text = "اسم الحساب: ${req.accountName ?: "غير محدد"}"

        // Amount
        binding.tvDetailAmount.text = "المبلغ: $${req.amount ?: "0.00"}"

        // Status & Color
        binding.tvDetailStatus.text = req.formattedStatus
        // The status is lowercased before matching, so "Approved" and "APPROVED" both pick the
        // blue-tick colour, while null or any unknown value falls back to the accent colour.
        val statusColorRes = when (req.status?.lowercase()) {
            "approved" -> R.color.whatsapp_blue_tick
            "rejected" -> R.color.red_badge
            else -> R.color.whatsapp_accent
        }
        binding.tvDetailStatus.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, statusColorRes))

        // Created At
        val createdAt = req.formattedCreatedAt
        if (!createdAt.isNullOrBlank()) {
            binding.tvDetailCreatedAt.visibility = View.VISIBLE
            binding.tvDetailCreatedAt.text = "تاريخ الطلب: $createdAt"
        } else {
            binding.tvDetailCreatedAt.visibility = View.GONE
        }

        // Notes
        val notes = req.notes
        if (!notes.isNullOrBlank()) {
            binding.tvDetailNotes.visibility = View.VISIBLE
            binding.tvDetailNotes.text = "ملاحظات الإدارة: $notes"
        } else {
            binding.tvDetailNotes.visibility = View.GONE
        }

        // Attachment
        val attachmentUrl = req.attachment
        if (!attachmentUrl.isNullOrBlank()) {
            binding.btnOpenAttachment.visibility = View.VISIBLE
            binding.btnOpenAttachment.setOnClickListener {
                try {
                    // If no installed app handles the URI, startActivity throws, and the catch
                    // shows a toast instead of crashing.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl))
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(context, "تعذر فتح المرفق", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            binding.btnOpenAttachment.visibility = View.GONE
        }

        // UUID
        val rawUuid = req.id ?: ""
        if (rawUuid.isNotBlank()) {
            binding.tvDetailUuid.text = "المعرف: $rawUuid"
            binding.btnCopyUuid.setOnClickListener {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Only the raw id goes to the clipboard, without the label prefix shown in
                // tvDetailUuid.
                val clip = ClipData.newPlainText("Message Charge Request UUID", rawUuid)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, getString(R.string.uuid_copied), Toast.LENGTH_SHORT).show()
            }
        } else {
            binding.tvDetailUuid.visibility = View.GONE
            binding.btnCopyUuid.visibility = View.GONE
        }

        // Close
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
