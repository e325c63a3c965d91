/*
 * Drives the Loans tab and the payment form. openLoans logs in, starts the app, waits until the
 * dashboard enables the Loans tab, opens it and waits until the reference line shows the stove
 * serial. Payment tests open the form and call confirmPayment, then check what the backend stub
 * recorded in payments() and which activities the shadow saw started. The session test swaps
 * backend.stub for a new instance mid-test, and the deep-link test feeds an intent to an activity
 * that is already running.
 */
package ls.co.ace.aceloyaltyapp.loan

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.google.android.material.textfield.TextInputLayout
import ls.co.ace.aceloyaltyapp.logIn
import ls.co.ace.aceloyaltyapp.startApp
import ls.co.ace.aceloyaltyapp.BackendRule
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.payment.PaymentWebViewActivity
import ls.co.ace.aceloyaltyapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The Loans tab and the payment form against the backend stand-in (stubs/backend/data.json):
 * Mpho Mokoena's stove ACE-100101 (1,500 total, 900 paid, last payment 4 days ago, paid up for 20
 * more days; M-Pesa and EcoCash) and Lerato Nthabiseng's ACE-100201 (250 of its deposit still
 * owed; EcoCash only).
 */
@RunWith(RobolectricTestRunner::class)
class LoanPaymentTest {
    @get:Rule val backend = BackendRule()

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun loanScreenShowsTheStoveAndItsPaymentHistory() {
        val activity = openLoans("ACE-100101", "1985-03-14")
        assertEquals("1,500.00", activity.text(R.id.tv_total_amount))
        assertEquals(context.getString(R.string.amount_paid_so_far, "900.00"), activity.text(R.id.tv_paid_so_far))
        // 1,500 total less 900 paid leaves 600.
        assertEquals("600.00", activity.text(R.id.tv_remaining_balance))
        assertEquals("0.00", activity.text(R.id.tv_overdue))
        // day(20) is today plus 20 days in dd/MM/yyyy, the pattern the screen is expected to use.
        assertEquals(context.getString(R.string.date_next_due_amount, day(20)), activity.text(R.id.tv_due_title))
        assertEquals("150.00", activity.text(R.id.tv_due))
        assertEquals(day(-4), activity.text(R.id.tv_payment_date))
        assertEquals("150.00", activity.text(R.id.tv_payment_amount))
        assertEquals("LSL", activity.text(R.id.tv_payment_currency))

        activity.findViewById<View>(R.id.payment_reference_text_view).performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping the reference copies the serial to the clipboard as the first clip item.
        assertEquals("ACE-100101", clipboard.primaryClip!!.getItemAt(0).text.toString())

        activity.findViewById<View>(R.id.relative_loan_history).performClick()
        // Runs the main looper so the history dialog is showing before ShadowDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val history = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycle_loan_history)
        assertEquals(5, history.adapter!!.itemCount)
        // Position 0 is the newest payment, matching day(-4); a holder that was not laid out would
        // be null and fail the !!.
        val newest = history.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(day(-4), newest.findViewById<TextView>(R.id.tvPaymentDate).text.toString())
        assertEquals("Installment", newest.findViewById<TextView>(R.id.tvPaymentType).text.toString())
    }

    @Test
    fun depositStillOwedIsPaidWithItsReferenceAndOpensThePaymentPage() {
        val activity = openLoans("ACE-100201", "1990-11-02")
        activity.findViewById<View>(R.id.layout_make_payment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The deposit is offered as it stands; the form shows the serial but pays "D-<serial>".
        val amount = activity.findViewById<TextView>(R.id.edtPaymentAmt)
        assertEquals("250", amount.text.toString())
        // The deposit amount is fixed: the field is disabled, so it cannot be edited.
        assertFalse(amount.isEnabled)
        assertEquals("ACE-100201", activity.text(R.id.edtPaymentReferance))
        assertEquals("+26662345678", activity.text(R.id.edtPaymentPhone))

        confirmPayment(activity)
        var page: Intent? = null
        // Each poll drains started intents until one targets PaymentWebViewActivity; intents for
        // other activities read on the way are consumed and not looked at again.
        waitUntil {
            page = generateSequence { shadowOf(activity).nextStartedActivity }
                .firstOrNull { it.component?.className == PaymentWebViewActivity::class.java.name }
            page != null
        }
        // single() also checks that exactly one payment was posted.
        val payment = backend.stub.payments().single()
        assertEquals("D-ACE-100201", payment.get("paymentReference").asString)
        assertEquals(250, payment.get("amount").asInt)
        assertEquals("ECOCASH", payment.get("paymentMethod").asString)

        val webLink = page!!.getStringExtra("url")!!
        // The page URL ends in /pay/ followed by the id the backend gave this payment.
        assertTrue(webLink.endsWith("/pay/" + payment.get("id").asString))
        // Starting the payment activity with the same intent shows that its WebView loads exactly
        // that URL.
        val web = Robolectric.buildActivity(PaymentWebViewActivity::class.java, page).setup().get()
        assertEquals(webLink, shadowOf(web.findViewById<WebView>(R.id.paymentWebView)).lastLoadedUrl)
    }

    @Test
    fun badPhoneNumberShowsItsErrorOnTheForm() {
        val activity = openLoans("ACE-100101", "1985-03-14")
        activity.findViewById<View>(R.id.layout_make_payment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Index 1 is the second payment method; the expected error names the method whose phone
        // check rejects "12345".
        activity.findViewById<Spinner>(R.id.spinnerPayment).setSelection(1)
        activity.findViewById<TextView>(R.id.edtPaymentAmt).text = "150.00"
        activity.findViewById<TextView>(R.id.edtPaymentPhone).text = "12345"

        confirmPayment(activity)
        val phone = activity.findViewById<TextInputLayout>(R.id.inputPhone)
        waitUntil { phone.error != null }
        assertEquals("Phone number not valid for M-Pesa", phone.error.toString())
        // A rejected number is shown on the input layout, and no payment reaches the backend.
        assertTrue(backend.stub.payments().isEmpty())
    }

    @Test
    fun expiredSessionOnThePaymentFormLogsOut() {
        val activity = openLoans("ACE-100201", "1990-11-02")
        activity.findViewById<View>(R.id.layout_make_payment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A restarted backend knows no token: the payment is answered invalid_token.
        backend.stub.stop()
        // The new stub uses the same port and the same data folder, so the app still reaches it,
        // but the tokens from the earlier login are gone.
        backend.stub = BackendStub.start(BackendRule.PORT, File("stubs/backend"))

        confirmPayment(activity)
        // Waits for the expired-session alert; its positive button is then expected to log out and
        // open registration.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_register, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
        assertFalse(GlobalContext.get().get<UserManager>().isLoggedIn())
    }

    @Test
    fun paymentSuccessLinkShowsItsDialogOnTheRunningActivity() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("aceconnect://payment/paymentsuccess"))
        // Checks first that the manifest routes the link to MainActivity, before the link is
        // delivered.
        assertEquals(MainActivity::class.java.name, context.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A second of looper time lets startup run before the link arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // newIntent hands the link to the running activity rather than starting a new one.
        controller.newIntent(link)
        shadowOf(Looper.getMainLooper()).idle()
        // DialogMakePayment's success popup: one button, no currency, closed only by its button.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog is not cancelable, so back presses and outside taps do not close it.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btnCancel).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.txtCurrency).visibility)
    }

    /** Logs in through the app's UserManager, starts the app and opens the Loans tab once the dashboard has enabled it. */
    private fun openLoans(stove: String, dateOfBirth: String): MainActivity {
        logIn(stove, dateOfBirth)
        val activity = startApp().get()
        val loans = activity.findViewById<View>(R.id.navigation_loans)
        // The tab starts disabled and is clicked only once it is enabled.
        waitUntil { loans.isEnabled }
        loans.performClick()
        // The ?. chain covers the moment before the Loans screen is inflated.
        waitUntil { activity.findViewById<TextView>(R.id.payment_reference_text_view)?.text?.toString() == stove }
        return activity
    }

    /** Taps Pay, then Yes on the confirmation popup. */
    private fun confirmPayment(activity: MainActivity) {
        activity.findViewById<View>(R.id.layoutMakePayment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // btnRequest is the Yes button of the confirmation dialog shown last.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnRequest).performClick()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun day(offset: Long) = LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
}
