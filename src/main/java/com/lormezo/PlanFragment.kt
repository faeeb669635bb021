/*
 * Shows the tenant's subscription plan, monthly message usage, enabled modules and subscription
 * history, and offers actions to renew the plan, recharge messages or open the payment and
 * message-charge history screens. Opening the view and each refresh call loadTenantPlanInfo, which
 * fetches plan info on the IO dispatcher and, on success, hands it to bindPlanInfo on the main
 * thread; bindPlanInfo then calls the module and history binders. When the plan request fails, a
 * separate monthly-message endpoint fills only the usage fields. Every UI write after a network
 * call first checks that the view binding still exists, because the request can outlive the view.
 */
package com.lormezo

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.lormezo.api.ApiClient
import com.lormezo.api.EnabledModulesDto
import com.lormezo.api.TenantPlanInfoResponse
import com.lormezo.databinding.FragmentPlanBinding
import com.google.android.material.chip.Chip

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlanFragment : Fragment() {

    private var _binding: FragmentPlanBinding? = null
    /**
     * Non-null accessor that throws if used outside the window between onCreateView and
     * onDestroyView; background code checks _binding directly instead of going through this
     * getter.
     */
    private val binding get() = _binding!!

    companion object {
        private const val TAG = "PlanFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentPlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup refresh & renew actions
        binding.btnRefreshPlan.setOnClickListener {
            loadTenantPlanInfo()
        }

        binding.btnRenewPlan.setOnClickListener {
            // After a successful submission the dialog calls back here, so the plan screen reloads
            // and reflects the new request.
            val dialog = SubmitPaymentRequestDialogFragment()
            dialog.onRequestSubmittedListener = {
                // Refresh to see pending state or updates if any
                loadTenantPlanInfo()
            }
            dialog.show(parentFragmentManager, "SubmitPaymentRequestDialog")
        }

        binding.btnPaymentHistory.setOnClickListener {
            // Replaces this fragment in the shared container and keeps it on the back stack, so
            // Back returns to the plan screen, which reloads in onViewCreated when its view is
            // recreated.
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, PaymentRequestsFragment())
                .addToBackStack(null)
                .commit()
        }

        binding.btnRechargeMessages.setOnClickListener {
            // Same refresh-on-submit wiring as the renew dialog, but for message recharge
            // requests.
            val dialog = SubmitMessageChargeRequestDialogFragment.newInstance()
            dialog.onRequestSubmittedListener = {
                // Refresh to update budget/progress
                loadTenantPlanInfo()
            }
            dialog.show(parentFragmentManager, "SubmitMessageChargeRequestDialog")
        }

        binding.btnMessageChargeHistory.setOnClickListener {
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, MessageChargeRequestsFragment())
                .addToBackStack(null)
                .commit()
        }

        // Initial Fetch
        loadTenantPlanInfo()
    }

    private fun loadTenantPlanInfo() {
        // Taken before launching, so the background work never needs the fragment's own context;
        // if the fragment is already detached, nothing loads and the spinner is not shown.
        val ctx = context?.applicationContext ?: return

        binding.pbPlanLoading.visibility = View.VISIBLE

        // Tied to the view lifecycle, so the coroutine is cancelled when the view is destroyed
        // rather than when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            var planInfo: TenantPlanInfoResponse? = null
            var success = false
            try {
                val apiService = ApiClient.getApiService(ctx)
                val response = apiService.getTenantPlanInfo()

                // A successful status with an empty body counts as a failure, so the fallback
                // request below also runs in that case.
                if (response.isSuccessful && response.body() != null) {
                    planInfo = response.body()
                    success = true
                } else {
                    Log.e(TAG, "Error fetching tenant plan info: ${response.code()}")
                    
                    // Fall back to the monthly message counts
                    val fallbackResp = apiService.getTenantMaxMessagesMonth()
                    if (fallbackResp.isSuccessful && fallbackResp.body() != null) {
                        val maxMsgResp = fallbackResp.body()!!
                        val maxCount = maxMsgResp.maxCountMessagesInMonth ?: 0
                        val currentCount = maxMsgResp.currentMonthMessagesCount ?: 0
                        val addBalance = maxMsgResp.additionalMessageBalance ?: 0
                        // When the server omits the total, it is derived, e.g. 1000 monthly plus
                        // 200 extra gives 1200.
                        val totalAllowed = maxMsgResp.totalAllowedMessages ?: (maxCount + addBalance)
                        
                        withContext(Dispatchers.Main) {
                            // The view may have been destroyed while the request ran, so writing
                            // through binding here would throw without this check.
                            if (_binding != null) {
                                binding.tvCurrentMonthMessages.text = formatNumber(currentCount)
                                binding.tvMaxMonthMessages.text = formatNumber(maxCount)
                                binding.tvAdditionalMessageBalance.text = formatNumber(addBalance)
                                binding.tvTotalAllowedMessages.text = formatNumber(totalAllowed)
                                
                                // Guarding on zero keeps the progress from becoming NaN or
                                // infinite; e.g. 250 used of 1000 gives 25.0, bar at 25.
                                val percentage = if (totalAllowed > 0) (currentCount.toDouble() / totalAllowed.toDouble()) * 100.0 else 0.0
                                // Usage above the allowance, e.g. 1200 of 1000, gives 120.0; the
                                // bar is clamped to 100 while the label still shows the raw value.
                                binding.progressMonthlyUsage.progress = percentage.toInt().coerceIn(0, 100)
                                binding.tvMonthlyUsagePercentage.text = getString(R.string.monthly_usage_percentage_format, percentage)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Network and parsing errors land here, and success stays false, so the finally
                // block reports a failure.
                Log.e(TAG, "Exception fetching tenant plan info: ${e.message}", e)
            } finally {
                // Runs on every outcome, so the spinner is always hidden; the toast shows whenever
                // success is false, even after the fallback has filled the usage fields.
                withContext(Dispatchers.Main) {
                    if (_binding != null) {
                        binding.pbPlanLoading.visibility = View.GONE
                        if (success && planInfo != null) {
                            // planInfo is smart-cast to non-null here because the condition checks
                            // it.
                            bindPlanInfo(planInfo)
                        } else if (planInfo == null && !success) {
                            Toast.makeText(requireContext(), "فشل في تحديث بيانات الخطة", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindPlanInfo(info: TenantPlanInfoResponse) {
        // Only the context is checked here; the binding is assumed present because the only caller
        // checks _binding first.
        val context = context ?: return

        // Top Section
        val tenantName = info.tenantName ?: info.tenantId ?: "المنظمة"
        // The name falls back from tenantName to tenantId to a fixed Arabic label.
        binding.tvTenantName.text = "اسم المؤسسة: $tenantName"

        val plan = info.plan
        val planName = plan?.name ?: "الخطة الحالية"
        val planPrice = plan?.price
        // A price of "29" for a plan named "Pro" produces "Pro (29 $)"; a null or blank price adds
        // nothing.
        val priceDisplay = if (!planPrice.isNullOrBlank()) " ($planPrice $)" else ""
        binding.tvPlanName.text = "$planName$priceDisplay"

        // Plan Description
        if (!plan?.description.isNullOrBlank()) {
            binding.tvPlanDescription.visibility = View.VISIBLE
            // The !! cannot fail here, because a non-blank description implies plan is non-null.
            binding.tvPlanDescription.text = plan!!.description
        } else {
            binding.tvPlanDescription.visibility = View.GONE
        }

        // AI Model
        val modelId = info.modelId ?: plan?.modelId
        if (!modelId.isNullOrBlank()) {
            binding.tvAiModel.visibility = View.VISIBLE
            binding.tvAiModel.text = "AI Model: $modelId"
        } else {
            binding.tvAiModel.visibility = View.GONE
        }

        // Subscription Status
        val isValid = info.isSubscriptionValid ?: false
        // The text comes from the display string, then the raw status, then a label derived from
        // isValid, while the tint below depends only on isValid, so a "valid" text could appear on
        // red if the server disagrees with itself.
        val statusDisplay = info.subscriptionStatusDisplay ?: info.subscriptionStatus ?: if (isValid) "نشط" else "غير نشط"
        binding.tvSubscriptionStatus.text = statusDisplay

        val statusColorRes = if (isValid) R.color.whatsapp_accent else android.R.color.holo_red_light
        binding.tvSubscriptionStatus.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, statusColorRes))

        // Subscription Dates
        val startDateStr = formatIsoDate(info.planStartDate)
        val endDateStr = formatIsoDate(info.planEndDate)
        // The row appears when either date exists, so a missing end date leaves a trailing "start
        // - ".
        if (startDateStr.isNotEmpty() || endDateStr.isNotEmpty()) {
            binding.tvSubscriptionDates.visibility = View.VISIBLE
            binding.tvSubscriptionDates.text = "تاريخ الاشتراك: $startDateStr - $endDateStr"
        } else {
            binding.tvSubscriptionDates.visibility = View.GONE
        }

        // Usage Statistics
        // Calculate fallback if usage properties are null
        val planMaxCountFromPlan = plan?.maxCountMessagesInMonth ?: 0
        // The usage block wins; without it the plan's own monthly cap is used, then 0.
        val usageMaxCount = info.usage?.maxCountMessagesInMonth ?: planMaxCountFromPlan
        val usageCurrentCount = info.usage?.currentMonthMessagesCount ?: 0
        val usageAdditionalBalance = info.usage?.additionalMessageBalance ?: 0
        val usageTotalAllowed = info.usage?.totalAllowedMessages ?: (usageMaxCount + usageAdditionalBalance)

        binding.tvCurrentMonthMessages.text = formatNumber(usageCurrentCount)
        binding.tvMaxMonthMessages.text = formatNumber(usageMaxCount)
        binding.tvAdditionalMessageBalance.text = formatNumber(usageAdditionalBalance)
        binding.tvTotalAllowedMessages.text = formatNumber(usageTotalAllowed)

        // Progress
        val percentage = if (usageTotalAllowed > 0) {
            (usageCurrentCount.toDouble() / usageTotalAllowed.toDouble()) * 100.0
        } else 0.0
        binding.progressMonthlyUsage.progress = percentage.toInt().coerceIn(0, 100)
        binding.tvMonthlyUsagePercentage.text = getString(R.string.monthly_usage_percentage_format, percentage)

        // Plan Limits & Points
        val maxDocs = plan?.maxDocuments
        // A zero or negative limit is hidden as well as a missing one.
        if (maxDocs != null && maxDocs > 0) {
            binding.tvMaxDocuments.visibility = View.VISIBLE
            binding.tvMaxDocuments.text = "حد المستندات: ${formatNumber(maxDocs)}"
        } else {
            binding.tvMaxDocuments.visibility = View.GONE
        }

        // Plan Points List
        binding.llPlanPoints.removeAllViews()
        // Points whose isActive is null are treated as active; only an explicit false hides a
        // point.
        val activePoints = plan?.points?.filter { it.isActive ?: true }
        if (!activePoints.isNullOrEmpty()) {
            // The title shows when any active point exists, even if every one of them has blank
            // text and no bullet gets added.
            binding.tvPlanPointsTitle.visibility = View.VISIBLE
            for (point in activePoints) {
                if (!point.text.isNullOrBlank()) {
                    val tvPoint = TextView(context).apply {
                        text = "• ${point.text}"
                        // setPadding takes raw pixels, so this spacing does not scale with screen
                        // density.
                        setPadding(0, 4, 0, 4)
                        setTextColor(ContextCompat.getColor(context, R.color.whatsapp_text_secondary))
                        textSize = 14f
                    }
                    binding.llPlanPoints.addView(tvPoint)
                }
            }
        } else {
            binding.tvPlanPointsTitle.visibility = View.GONE
        }

        // Enabled Modules
        bindEnabledModules(info.enabledModules)

        // Subscription History
        bindSubscriptionHistory(info.subscriptionsHistory)
    }

    private fun bindEnabledModules(modules: EnabledModulesDto?) {
        val context = context ?: return
        // Chips are removed before the null check, so a response without module data clears chips
        // left from an earlier load.
        binding.cgEnabledModules.removeAllViews()
        if (modules == null) return

        // This list fixes the order in which chips appear; each label pairs with one flag from the
        // DTO.
        val moduleList = listOf(
            "المحادثات (Chats)" to modules.hasChatsModule,
            "قاعدة المعرفة (Knowledge)" to modules.hasKnowledgeModule,
            "الإجابات (Answers)" to modules.hasAnswersModule,
            "العملاء (Customers)" to modules.hasCustomersModule,
            "المهام (Tasks)" to modules.hasTasksModule,
            "الطلبات (Orders)" to modules.hasOrdersModule,
            "الكتالوج (Catalog)" to modules.hasCatalogModule,
            "المواضيع والتسميات (Topics/Tags)" to modules.hasTopicsTagsModule,
            "نماذج الذكاء الاصطناعي (AI Models)" to modules.hasAiModelsModule,
            "مسارات العمل (Workflows)" to modules.hasWorkflowsModule
        )

        for ((name, hasModule) in moduleList) {
            // Only an explicit true adds a chip; false and null are skipped alike.
            if (hasModule == true) {
                val chip = Chip(context).apply {
                    text = name
                    isCheckable = false
                    setChipBackgroundColorResource(R.color.white)
                    setChipStrokeColorResource(R.color.whatsapp_primary)
                    chipStrokeWidth = 2f
                    setTextColor(ContextCompat.getColor(context, R.color.whatsapp_primary))
                }
                binding.cgEnabledModules.addView(chip)
            }
        }
    }

    private fun bindSubscriptionHistory(history: List<com.lormezo.api.SubscriptionHistoryItemDto>?) {
        val context = context ?: return
        binding.llSubscriptionHistory.removeAllViews()

        // A null or empty history hides the whole card instead of showing an empty one.
        if (history.isNullOrEmpty()) {
            binding.cardSubscriptionHistory.visibility = View.GONE
            return
        }

        binding.cardSubscriptionHistory.visibility = View.VISIBLE
        for (item in history) {
            // Each entry becomes a vertical block of a bold plan-and-status line over a date line.
            val itemLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(0, 8, 0, 8)
            }

            val tvPlanName = TextView(context).apply {
                val planName = item.planName ?: "خطة"
                // A missing status still renders as empty parentheses, e.g. "Basic ()".
                val status = item.status ?: ""
                text = "$planName ($status)"
                textSize = 14f
                setTextColor(ContextCompat.getColor(context, R.color.whatsapp_text_primary))
                setTypeface(null, Typeface.BOLD)
            }

            val startDate = formatIsoDate(item.startDate)
            val endDate = formatIsoDate(item.endDate)
            val tvDates = TextView(context).apply {
                text = "من $startDate إلى $endDate"
                textSize = 12f
                setTextColor(ContextCompat.getColor(context, R.color.whatsapp_text_secondary))
            }

            itemLayout.addView(tvPlanName)
            itemLayout.addView(tvDates)

            // A one-pixel full-width line is appended after every entry, including the last.
            val divider = View(context).apply {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
                params.setMargins(0, 8, 0, 8)
                layoutParams = params
                setBackgroundColor(ContextCompat.getColor(context, R.color.gray_divider))
            }

            binding.llSubscriptionHistory.addView(itemLayout)
            binding.llSubscriptionHistory.addView(divider)
        }
    }

    private fun formatIsoDate(rawDate: String?): String {
        // Null or blank input yields an empty string, which callers use to decide whether a date
        // row shows at all.
        if (rawDate.isNullOrBlank()) return ""
        return try {
            // Simply parse YYYY-MM-DDTHH:mm:ss formats or just show standard dates
            if (rawDate.contains("T")) {
                // The time portion after "T" is dropped; "YYYY-MM-DDThh:mm:ss" becomes
                // "DD/MM/YYYY" by reversing the three dash-separated parts.
                val datePart = rawDate.substringBefore("T")
                if (datePart.contains("-")) {
                    val dateParts = datePart.split("-")
                    if (dateParts.size == 3) {
                        // Return DD/MM/YYYY
                        return "${dateParts[2]}/${dateParts[1]}/${dateParts[0]}"
                    }
                }
                // A date part that does not split into exactly three pieces is returned as-is,
                // without its time.
                datePart
            } else {
                // Strings without "T" are shown unchanged, so a plain "YYYY-MM-DD" is not
                // reordered.
                rawDate
            }
        } catch (e: Exception) {
            rawDate
        }
    }

    private fun formatNumber(num: Int): String {
        return try {
            // Grouping follows the device locale, e.g. 12345 becomes "12,345" under an English
            // locale.
            java.text.NumberFormat.getNumberInstance(java.util.Locale.getDefault()).format(num)
        } catch (e: Exception) {
            num.toString()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy and is what the _binding checks in the
        // background code detect.
        _binding = null
    }
}
