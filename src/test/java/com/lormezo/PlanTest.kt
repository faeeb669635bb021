/*
 * Drives the plan, renewal, top-up and payment-history screens of a logged-in MainActivity under
 * Robolectric, against the backend that AppTestSupport provides. It checks both what these screens
 * show and what they send back. Each test reaches a screen from the drawer or a button, then waits
 * with AppTestSupport.waitUntil for the fragment or dialog to appear. It then reads views by id
 * and compares them with the backend's JSON state, which a test may also edit before a reload.
 * Shared helpers locate the container fragment and the showing dialog of a given DialogFragment
 * type, and they simulate picking an image or a dropdown entry, so each test only lists steps and
 * expected values.
 */
package com.lormezo

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import java.io.File
import java.text.NumberFormat
import java.util.concurrent.CountDownLatch
import java.time.YearMonth
import java.time.ZoneOffset
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlanTest {

    /**
     * A getter, so each use reads whatever AppTestSupport.backend holds at that moment rather than
     * a value captured when the test class was built.
     */
    private val backend get() = AppTestSupport.backend
    /**
     * Set in setUp and kept, so that tests can pause, resume or recreate the activity through it.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter because recreate() makes the controller hold a new activity instance, and a cached
     * reference would still point at the destroyed one.
     */
    private val main get() = controller.get()

    @Before
    fun setUp() {
        // Every test starts on MainActivity already logged in.
        controller = AppTestSupport.loggedInMain()
    }

    /**
     * Null until some fragment has been placed in the container.
     */
    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    /**
     * Throws if no fragment is shown or it has no view yet, so call it only after waitShown or
     * waitUntil has passed.
     */
    private fun screen() = shown()!!.requireView()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Gson hands back the live objects from the backend's state, so edits made through these, such
     * as the balance change in the first test, are what the next request sees.
     */
    private fun tenant() = backend.state.getAsJsonObject("tenant")
    private fun stored(coll: String) = backend.state.getAsJsonArray(coll).map { it.asJsonObject }

    /**
     * The reified T keeps the type at run time for both the is-check and the wait label, and the
     * isResumed check keeps a fragment that is still being attached from counting.
     */
    private inline fun <reified T> waitShown() = AppTestSupport.waitUntil("${T::class.simpleName}") { shown() is T && shown()!!.isResumed }

    private fun openPlan(): View {
        AppTestSupport.fromDrawer(main, R.id.nav_plan)
        waitShown<PlanFragment>()
        // The plan name is filled only after the plan data arrives, so a non-empty name means the
        // other fields are ready for assertions.
        AppTestSupport.waitUntil("plan") { text(screen(), R.id.tvPlanName).isNotEmpty() }
        return screen()
    }

    private inline fun <reified T : DialogFragment> dialog(): Dialog {
        // Only a dialog that is currently showing counts, so an instance that was dismissed but is
        // still in the manager is skipped, and the last match is the newest one.
        val shown = { main.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.dialog?.takeIf { it.isShowing } }
        AppTestSupport.waitUntil("${T::class.simpleName}") { shown() != null }
        // The lookup runs again after the wait, so the returned dialog is the one showing now.
        return shown()!!
    }

    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    /** Monthly messages as the stand-in counts them: the tenant's base plus this month's messages. */
    private fun currentMonthMessages(): Int {
        // YearMonth.toString gives the ISO year-month form, which is the prefix of an ISO
        // created_at timestamp in the same UTC month.
        val month = YearMonth.now(ZoneOffset.UTC).toString()
        // For example, a base of 40 and 3 stored messages created this month give 43.
        return tenant().get("month_messages_base").asInt + stored("messages").count { it.get("created_at").asString.startsWith(month) }
    }

    /** Picks a receipt image through the dialog's GetContent launcher, answered with a file Uri. */
    private fun pickReceipt(d: Dialog) {
        d.findViewById<View>(R.id.btnPickImage).performClick()
        // The shadow records the launched GetContent request instead of starting a picker, and the
        // test answers that request itself.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val file = File(main.cacheDir, "receipt.png")
        // A real 8x8 PNG is written so that the returned Uri can actually be decoded for the
        // preview.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Answering with the same intent the launcher sent lets Robolectric route the result back
        // to the dialog's registered callback.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The preview becomes visible only after the picked image has loaded, which shows that the
        // result reached the dialog.
        AppTestSupport.waitUntil("receipt preview") { d.findViewById<View>(R.id.ivAttachmentPreview).visibility == View.VISIBLE }
    }

    /** Chooses a dropdown entry as a tap on it would. */
    private fun choose(field: AutoCompleteTextView, position: Int) {
        field.showDropDown()
        // Showing the dropdown posts work to the main looper, and idling runs that work so the
        // list exists before a selection is set.
        shadowOf(Looper.getMainLooper()).idle()
        field.listSelection = position
        // performCompletion replaces the text with the selected entry and fires the item-click
        // listener, so the dialog reacts as it would to a tap.
        field.performCompletion()
    }

    private fun assertServedImage(url: String) {
        // This is a real HTTP call made outside the app, so the URL must be reachable from the
        // test process.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
            assertEquals("image/jpeg", it.header("Content-Type"))
            assertTrue(it.body!!.bytes().isNotEmpty())
        }
    }

    /**
     * Throws if nothing has been copied, because primaryClip is then null.
     */
    private fun clipboardText() =
        (main.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun planScreenShowsTheTenantsPlanUsageAndHistoryAndRefreshReloads() {
        val plan = openPlan()
        assertEquals(main.getString(R.string.plan_title), main.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).title)
        assertEquals("اسم المؤسسة: متجر لورميزو التجريبي", text(plan, R.id.tvTenantName))
        assertEquals("الاحترافية (249.00 $)", text(plan, R.id.tvPlanName))
        assertEquals("للأعمال المتنامية", text(plan, R.id.tvPlanDescription))
        assertEquals("AI Model: pro-model", text(plan, R.id.tvAiModel))
        val status = plan.findViewById<TextView>(R.id.tvSubscriptionStatus)
        assertEquals("نشط", status.text.toString())
        // The status badge's colour is read from its background tint, so the active state is
        // checked by colour as well as by text.
        assertEquals(main.getColor(R.color.whatsapp_accent), status.backgroundTintList!!.defaultColor)
        assertEquals("تاريخ الاشتراك: 01/11/2026 - 01/11/2027", text(plan, R.id.tvSubscriptionDates))

        // The default-locale number format matches how the screen groups digits, so expected
        // numbers are formatted the same way instead of being written out.
        val nf = NumberFormat.getNumberInstance()
        val current = currentMonthMessages()
        // In order: this month's count, the plan's monthly limit, the extra balance, and the total
        // of limit plus balance, so 5000 + 300 = 5300.
        assertEquals(listOf(nf.format(current), nf.format(5000), "300", nf.format(5300)),
            listOf(R.id.tvCurrentMonthMessages, R.id.tvMaxMonthMessages, R.id.tvAdditionalMessageBalance, R.id.tvTotalAllowedMessages).map { text(plan, it) })
        // For example, 53 messages give 53 * 100 / 5300 = 1.0 percent, and the progress bar holds
        // the truncated value 1.
        val percent = current * 100.0 / 5300
        assertEquals(main.getString(R.string.monthly_usage_percentage_format, percent), text(plan, R.id.tvMonthlyUsagePercentage))
        assertEquals(percent.toInt(), plan.findViewById<ProgressBar>(R.id.progressMonthlyUsage).progress)
        assertEquals("حد المستندات: 20", text(plan, R.id.tvMaxDocuments))
        assertEquals(2, plan.findViewById<LinearLayout>(R.id.llPlanPoints).childCount)
        assertEquals(7, plan.findViewById<ChipGroup>(R.id.cgEnabledModules).childCount)
        val history = plan.findViewById<LinearLayout>(R.id.llSubscriptionHistory)
        assertEquals(4, history.childCount)
        // Each history row is a LinearLayout whose first child is a label joining the plan name
        // and the status.
        assertEquals("الأساسية (expired)", ((history.getChildAt(0) as LinearLayout).getChildAt(0) as TextView).text.toString())

        // Editing the live tenant object changes what the next fetch returns, so the refresh must
        // reload from the server rather than redraw cached values.
        tenant().addProperty("additional_message_balance", 700)
        plan.findViewById<View>(R.id.btnRefreshPlan).performClick()
        // Waiting on the new balance proves the reload arrived, after which the total becomes 5000
        // + 700 = 5700.
        AppTestSupport.waitUntil("reloaded") { text(plan, R.id.tvAdditionalMessageBalance) == "700" }
        assertEquals(nf.format(5700), text(plan, R.id.tvTotalAllowedMessages))
    }

    @Test
    fun withoutATenantPlanTheUsageComesFromTheMonthlyCounts() {
        // Without plan_id this test expects the plan fetch to fail with the failure toast, while
        // the monthly counts still load.
        tenant().remove("plan_id")
        AppTestSupport.fromDrawer(main, R.id.nav_plan)
        waitShown<PlanFragment>()
        AppTestSupport.waitUntil("failure toast") { ShadowToast.getTextOfLatestToast() == "فشل في تحديث بيانات الخطة" }
        // openPlan cannot be used here, because its wait needs a non-empty plan name and the name
        // stays empty in this case.
        val plan = screen()
        val current = currentMonthMessages()
        // With no plan the monthly limit shows 0, so the total equals the extra balance alone: 0 +
        // 300 = 300.
        assertEquals(listOf(NumberFormat.getNumberInstance().format(current), "0", "300", "300"),
            listOf(R.id.tvCurrentMonthMessages, R.id.tvMaxMonthMessages, R.id.tvAdditionalMessageBalance, R.id.tvTotalAllowedMessages).map { text(plan, it) })
        assertEquals(main.getString(R.string.monthly_usage_percentage_format, current * 100.0 / 300), text(plan, R.id.tvMonthlyUsagePercentage))
        // The text keeps the exact ratio against 300, while the bar is expected to be full at 100.
        assertEquals(100, plan.findViewById<ProgressBar>(R.id.progressMonthlyUsage).progress)
        assertEquals("", text(plan, R.id.tvPlanName))
    }

    @Test
    fun renewingThePlanSendsAPendingRequestWithItsReceipt() {
        val plan = openPlan()
        plan.findViewById<View>(R.id.btnRenewPlan).performClick()
        val d = dialog<SubmitPaymentRequestDialogFragment>()
        val amount = d.findViewById<EditText>(R.id.etAmount)
        // The amount is filled only once the plans list has loaded with its first entry
        // preselected, so that price marks the dialog as ready.
        AppTestSupport.waitUntil("plans") { amount.text.toString() == "99.00" }
        assertEquals("الأساسية ($99.00)", d.findViewById<TextView>(R.id.actvPlan).text.toString())
        // Choosing the second plan and then the third duration must recompute the amount, and the
        // annual choice gives 2499.00.
        choose(d.findViewById(R.id.actvPlan), 1)
        choose(d.findViewById(R.id.actvDuration), 2)
        assertEquals("سنوي", d.findViewById<TextView>(R.id.actvDuration).text.toString())
        assertEquals("2499.00", amount.text.toString())

        // Submitting before the account name and receipt are set must only raise the
        // required-field error on the name field.
        d.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(main.getString(R.string.error_fill_required_fields), d.findViewById<TextInputLayout>(R.id.tilAccountName).error)
        d.findViewById<EditText>(R.id.etAccountName).setText("سارة محمد")
        pickReceipt(d)
        d.findViewById<View>(R.id.btnSubmit).performClick()
        AppTestSupport.waitUntil("submitted") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.payment_request_submitted_success) }
        assertFalse(d.isShowing)
        // The duration is stored under its API value, not under the label the dropdown shows.
        assertEquals("annual", stored("payment_requests").last().get("duration").asString)

        plan.findViewById<View>(R.id.btnPaymentHistory).performClick()
        waitShown<PaymentRequestsFragment>()
        val rv = screen().findViewById<RecyclerView>(R.id.rvPaymentRequests)
        // Three entries are expected: the two requests the backend already holds plus this one.
        // The childCount check makes sure a row is laid out before it is read.
        AppTestSupport.waitUntil("history") { rv.adapter!!.itemCount == 3 && rv.childCount > 0 }
        // The newest request is listed first, so row 0 is the one just submitted.
        val row = rv.getChildAt(0)
        assertEquals(listOf("الاحترافية", "الحساب: سارة محمد", "$2499.00", "قيد الانتظار"),
            listOf(R.id.tvPlanName, R.id.tvAccountName, R.id.tvAmount, R.id.tvStatus).map { text(row, it) })
        row.performClick()
        // The attachment opens through an ACTION_VIEW intent, and its URL is then fetched to prove
        // the uploaded receipt is served.
        dialog<PaymentRequestDetailsDialogFragment>().findViewById<View>(R.id.btnOpenAttachment).performClick()
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertServedImage(view.dataString!!)
    }

    @Test
    fun paymentAccountsListTheStandInsAccountsAndATapCopiesTheNumber() {
        openPlan().findViewById<View>(R.id.btnRenewPlan).performClick()
        dialog<SubmitPaymentRequestDialogFragment>().findViewById<View>(R.id.btnViewPaymentAccounts).performClick()
        val rv = dialog<PaymentAccountsDialogFragment>().findViewById<RecyclerView>(R.id.rvAccounts)
        // Waits until both accounts are laid out as rows.
        AppTestSupport.waitUntil("accounts") { rv.childCount == 2 }
        val row = rv.getChildAt(1)
        assertEquals(listOf("Lormezo LLC", "STC Pay", "0500000000"),
            listOf(R.id.tvAccountOwnerName, R.id.tvAccountType, R.id.tvAccountNumber).map { text(row, it) })
        // A row tap copies only the account number and shows a confirmation toast.
        row.performClick()
        assertEquals("0500000000", clipboardText())
        assertEquals("تم نسخ رقم الحساب", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun paymentHistoryFiltersByStatusAndShowsARequestsDetails() {
        AppTestSupport.fromDrawer(main, R.id.nav_payment_requests)
        waitShown<PaymentRequestsFragment>()
        val list = screen()
        val rv = list.findViewById<RecyclerView>(R.id.rvPaymentRequests)
        AppTestSupport.waitUntil("requests") { rv.childCount == 2 }
        assertEquals(listOf("الاحترافية", "الحساب: محمد عبدالله", "$2499.00", "مقبول / معتمد", "30/10/2026 12:00"),
            listOf(R.id.tvPlanName, R.id.tvAccountName, R.id.tvAmount, R.id.tvStatus, R.id.tvDate).map { text(rv.getChildAt(0), it) })

        list.findViewById<View>(R.id.chipPending).performClick()
        // An empty filter must both clear the adapter and show the empty-state view.
        AppTestSupport.waitUntil("none pending") { rv.adapter!!.itemCount == 0 && list.findViewById<View>(R.id.tvEmptyState).isShown }
        list.findViewById<View>(R.id.chipRejected).performClick()
        AppTestSupport.waitUntil("rejected") { rv.childCount == 1 }
        assertEquals("مرفوض", text(rv.getChildAt(0), R.id.tvStatus))
        // Chips switched quickly: the older chip's answer, held until the newer one is shown, is dropped.
        val held = CountDownLatch(1)
        // beforeAnswer runs on the backend's serving thread, since the test keeps waiting on the
        // main thread while it blocks. Only the pending-filter answer is held, and the approved
        // one passes through.
        backend.beforeAnswer = { if ("status=pending" in it) held.await() }
        list.findViewById<View>(R.id.chipPending).performClick()
        list.findViewById<View>(R.id.chipApproved).performClick()
        // The newer chip's results are shown while the older answer is still held.
        AppTestSupport.waitUntil("approved") { rv.childCount == 1 && text(rv.getChildAt(0), R.id.tvStatus) == "مقبول / معتمد" }
        // Releasing the held answer, sleeping and then idling the main looper gives the stale
        // response time to arrive and be handled. The count staying at 1 shows that it was not
        // applied.
        held.countDown()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, rv.adapter!!.itemCount)

        rv.getChildAt(0).performClick()
        dialog<PaymentRequestDetailsDialogFragment>()
        // The open dialog survives the activity's recreation with its request.
        controller.recreate()
        val d = dialog<PaymentRequestDetailsDialogFragment>()
        assertEquals("الخطة: الاحترافية", d.findViewById<TextView>(R.id.tvDetailPlanName).text.toString())
        assertEquals("ملاحظات الإدارة: تم التفعيل", d.findViewById<TextView>(R.id.tvDetailNotes).text.toString())
        d.findViewById<View>(R.id.btnOpenAttachment).performClick()
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The attachment link joins the backend origin with the stored media path.
        assertEquals(backend.origin + "/media/seed/photo.png", view.dataString)
        d.findViewById<View>(R.id.btnCopyUuid).performClick()
        // The copied identifier is this request's id.
        assertEquals("1", clipboardText())
        assertEquals(main.getString(R.string.uuid_copied), ShadowToast.getTextOfLatestToast())
        d.findViewById<View>(R.id.btnClose).performClick()

        // The list screen's own button opens the same submit dialog that the plan screen uses.
        screen().findViewById<View>(R.id.btnNewPaymentRequest).performClick()
        dialog<SubmitPaymentRequestDialogFragment>()
    }

    @Test
    @Config(qualifiers = "ar")
    fun buyingExtraMessagesConvertsCountAndAmountAndSendsAPendingRequest() {
        // The @Config qualifier runs this test with the Arabic resources.
        openPlan().findViewById<View>(R.id.btnRechargeMessages).performClick()
        val d = dialog<SubmitMessageChargeRequestDialogFragment>()
        val count = d.findViewById<EditText>(R.id.etMessagesCount)
        val amount = d.findViewById<EditText>(R.id.etAmount)
        // The count field stays disabled until the price arrives, so being enabled means
        // conversions can run.
        AppTestSupport.waitUntil("price") { count.isEnabled }
        // Focusing a field first makes it the one being edited, so the other field is derived from
        // it. Here an amount of 2 gives 50 messages.
        amount.requestFocus()
        amount.setText("2")
        assertEquals("50", count.text.toString())
        // With the count focused, the conversion runs the other way at the same rate: 250 messages
        // at 25 per unit give 10.00.
        count.requestFocus()
        count.setText("250")
        assertEquals("10.00", amount.text.toString())

        d.findViewById<EditText>(R.id.etAccountName).setText("سارة محمد")
        pickReceipt(d)
        d.findViewById<View>(R.id.btnSubmit).performClick()
        AppTestSupport.waitUntil("submitted") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.message_charge_request_submitted_success) }
        val r: JsonObject = stored("message_charge_requests").last()
        // All four fields are read as strings: the count and the amount as typed, and the new
        // request as pending.
        assertEquals(listOf("250", "10.00", "pending", "سارة محمد"), listOf("messages_count", "amount", "status", "account_name").map { r.get(it).asString })
        // The attachment is stored as a path, so it is joined with the origin before being
        // fetched.
        assertServedImage(backend.origin + r.get("attachment").asString)
    }

    @Test
    fun topUpHistoryOpensFromThePlanFiltersAndShowsDetails() {
        openPlan().findViewById<View>(R.id.btnMessageChargeHistory).performClick()
        waitShown<MessageChargeRequestsFragment>()
        val list = screen()
        val rv = list.findViewById<RecyclerView>(R.id.rvMessageChargeRequests)
        // The backend holds a single approved top-up at the start.
        AppTestSupport.waitUntil("top-ups") { rv.childCount == 1 }
        assertEquals(listOf("300 رسالة", "$12.00", "مقبول / معتمد"), listOf(R.id.tvMessagesCount, R.id.tvAmount, R.id.tvStatus).map { text(rv.getChildAt(0), it) })

        list.findViewById<View>(R.id.chipPending).performClick()
        AppTestSupport.waitUntil("none pending") { rv.adapter!!.itemCount == 0 && list.findViewById<View>(R.id.tvEmptyState).isShown }
        list.findViewById<View>(R.id.chipApproved).performClick()
        AppTestSupport.waitUntil("approved") { rv.childCount == 1 }

        rv.getChildAt(0).performClick()
        dialog<MessageChargeRequestDetailsDialogFragment>()
        controller.recreate()
        val d = dialog<MessageChargeRequestDetailsDialogFragment>()
        assertEquals("عدد الرسائل الإضافية: 300", d.findViewById<TextView>(R.id.tvDetailMessagesCount).text.toString())
        assertEquals("المؤسسة: متجر لورميزو التجريبي", d.findViewById<TextView>(R.id.tvDetailTenantName).text.toString())
        // This top-up has no attachment, so the open button is hidden.
        assertEquals(View.GONE, d.findViewById<View>(R.id.btnOpenAttachment).visibility)
        d.findViewById<View>(R.id.btnClose).performClick()
        assertFalse(d.isShowing)

        // The history screen's own button opens the same submit dialog that the plan screen uses.
        screen().findViewById<View>(R.id.btnNewMessageChargeRequest).performClick()
        dialog<SubmitMessageChargeRequestDialogFragment>()
    }
}
