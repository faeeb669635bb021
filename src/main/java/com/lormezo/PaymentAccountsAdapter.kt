/*
 * Shows payment accounts in a RecyclerView, one row each, and copies an account number to the
 * clipboard when its row or copy icon is tapped. Missing owner, type or number fields show fixed
 * placeholder text. updateAccounts swaps the held list and redraws all rows.
 */
package com.lormezo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.lormezo.api.PaymentAccountDto
import com.lormezo.databinding.ItemPaymentAccountBinding

class PaymentAccountsAdapter(
    private var accounts: List<PaymentAccountDto>
) : RecyclerView.Adapter<PaymentAccountsAdapter.PaymentAccountViewHolder>() {

    class PaymentAccountViewHolder(val binding: ItemPaymentAccountBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentAccountViewHolder {
        /**
         * Passes false for attachToRoot, because RecyclerView attaches the row to the list itself.
         */
        val binding = ItemPaymentAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PaymentAccountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PaymentAccountViewHolder, position: Int) {
        val account = accounts[position]

        with(holder.binding) {
            // Display the account data
            tvAccountOwnerName.text = account.accountOwnerName ?: "حساب"
            tvAccountType.text = account.accountType ?: "غير محدد"
            tvAccountNumber.text = account.accountNumber ?: "غير محدد"

            // Function to copy account number
            val copyAction = {
                val numberToCopy = account.accountNumber ?: ""
                if (numberToCopy.isNotBlank()) {
                    // Reached only for a non-blank number, so a null or blank number copies
                    // nothing and shows no toast.
                    val context = holder.itemView.context
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Payment Account Number", numberToCopy)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "تم نسخ رقم الحساب", Toast.LENGTH_SHORT).show()
                }
            }

            // Listeners are set again on every bind, so a recycled row copies the account it now
            // shows.
            ivCopyIcon.setOnClickListener { copyAction() }
            root.setOnClickListener { copyAction() }
        }
    }

    override fun getItemCount(): Int = accounts.size

    fun updateAccounts(newAccounts: List<PaymentAccountDto>) {
        accounts = newAccounts
        // Rebinds every row, since no per-item changes are worked out.
        notifyDataSetChanged()
    }
}
