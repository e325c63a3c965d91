/*
 * Shows the customer's stove loan on the dashboard: paid-so-far progress, total, remaining,
 * overdue and next-due amounts, the last payment, and a copyable payment reference. Data flows
 * from the activity's dashboardResult observer into initData, which reads only the first stove,
 * builds a PaymentDetail from it and writes the views. Clicks lead to the history dialog, the
 * call-me and profile screens, or, through showMakePayment, to the payment screen with a
 * serialized FieldsConfig. Firebase screen-view and select-content events are logged on resume and
 * on some of those clicks.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.loan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.ArrayList
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.DashboardNavigationType
import ls.co.ace.aceloyaltyapp.api.model.DashboardResult
import ls.co.ace.aceloyaltyapp.api.model.PaymentDetail
import ls.co.ace.aceloyaltyapp.api.model.PaymentMethods
import ls.co.ace.aceloyaltyapp.api.model.Stove
import ls.co.ace.aceloyaltyapp.databinding.FragmentLoanBinding
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.dashboard.loan.dialog.LoanHistoryDialog
import ls.co.ace.aceloyaltyapp.ui.payment.MakePaymentFragment

class LoanFragment : Fragment() {

    private var _binding: FragmentLoanBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered once for this view, before any dashboard data, so back returns to the home
        // menu even when there is none yet.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            (requireActivity() as MainActivity).openHomeMenu()
        }
        (activity as MainActivity).dashboardResult.observe(viewLifecycleOwner) {
            // Runs on every emission, and each pass rewrites the views and replaces the click
            // listeners, since setOnClickListener keeps only the latest one.
            initData(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        addFirebaseAnalyticsEventLoanScreenView()
    }

    /**
     * Logged on every onResume, so each return to this screen counts as a new screen view.
     */
    private fun addFirebaseAnalyticsEventLoanScreenView() {
        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_CLASS to "LoanFragment",
            FirebaseAnalytics.Param.SCREEN_NAME to "LoanFragment"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    private fun addFirebaseAnalyticsEventLoanPaymentHistory() {
        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_CLASS to "LoanHistoryDialog",
            FirebaseAnalytics.Param.SCREEN_NAME to "LoanHistoryDialog"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    private fun addFirebaseAnalyticsEventCopyReference() {
        val bundle = bundleOf(
            FirebaseAnalytics.Param.CONTENT_TYPE to "loans_btn_copy_ref",
            FirebaseAnalytics.Param.ITEM_ID to "loans_btn_copy_ref"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * A null result leaves the views as inflated, and so does a null or empty stove list, so only
     * results with at least one stove are shown.
     */
    private fun initData(dashboardResult: DashboardResult?) {
        if (dashboardResult == null) {
            return
        }

        dashboardResult.stoves?.let {
            if (it.isNotEmpty()) {
                val stove = it.first()
                // A missing payment-method list becomes empty, which disables the make-payment
                // layout below.
                val paymentMethodList = dashboardResult.paymentMethods ?: arrayListOf()

                // The first entry of the stove's payments is shown as the last payment; a null or
                // empty list gives null, which later hides the last-payment block.
                val loanPayment = stove.payments?.let { payments ->
                    if (payments.isNotEmpty()) payments[0] else null
                }

                // Needs dateOfPayment to be non-null on that payment, because the `!!` throws
                // otherwise.
                val lastPaymentDate = loanPayment?.let {
                    Util.stringToDateInFormat(it.dateOfPayment!!, "yyyy-MM-dd'T'HH:mm:ss")
                }
                // With no payment the currency is empty and the amount zero; with one, a null
                // currencyIsoCode throws.
                val currency = if (loanPayment != null) loanPayment.currencyIsoCode!! else ""
                val lastPaymentAmount = if (loanPayment != null) loanPayment.amount else BigDecimal.ZERO

                binding.apply {
                    // Make payment
                    layoutMakePayment.isEnabled = paymentMethodList.isNotEmpty()
                    layoutMakePayment.setOnClickListener {
                        showMakePayment(stove, paymentMethodList, dashboardResult.customer?.fullPhoneNumber)
                    }
                }

                // Null stove totals fall back to zero, so the progress bar and amount texts always
                // get a value; the payment reference is the stove serial code.
                val loanPayemntDetail = with(stove) {
                    PaymentDetail(
                        paidSoFar = paidSoFar ?: BigDecimal.ZERO,
                        totalAmount = totalAmount ?: BigDecimal.ZERO,
                        remainingBalance = remainingBalance ?: BigDecimal.ZERO,
                        currency = currency,
                        lastPaymentAmount = lastPaymentAmount,
                        lastPaymentDate = lastPaymentDate,
                        paymentReference = stoveSerialCode
                    )
                }

                val nextDueDate = stove.nextDueDate?.let { nextDueDate ->
                    Util.stringToDateInFormat(nextDueDate, "yyyy-MM-dd")
                }

                // Max is set before progress because ProgressBar clamps progress to the current
                // max. Both are amounts times 100, so 250.50 paid of 1000 gives a progress of
                // 25050 out of 100000.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.progressBar.max = loanPayemntDetail.totalAmount!!.toProgress()
                    binding.progressBar.progress = loanPayemntDetail.paidSoFar!!.toProgress()
                }
                binding.tvPaidSoFar.text = getString(
                    R.string.amount_paid_so_far,
                    Util.formatCurrency(loanPayemntDetail.paidSoFar)
                )

                binding.tvTotalAmount.text = Util.formatCurrency(loanPayemntDetail.totalAmount)
                binding.tvRemainingBalance.text =
                    Util.formatCurrency(loanPayemntDetail.remainingBalance)
                binding.tvRemainingCurrency.text = stove.currency

                binding.tvOverdue.text = Util.formatCurrency(stove.arrearsAmount ?: BigDecimal.ZERO)
                binding.tvOverdueCurrency.text = stove.currency

                // With no due date, the title gets an empty string in place of the date.
                val nextPaymentDate =
                    nextDueDate?.let { Util.dateToStringInFormat(it, "dd/MM/yyyy") }
                binding.tvDueTitle.text =
                    getString(R.string.date_next_due_amount, nextPaymentDate ?: "")
                binding.tvDue.text =
                    Util.formatCurrency(stove.nextDueAmount ?: BigDecimal.ZERO)
                binding.tvDueCurrency.text = stove.currency

                // The last-payment block is visible only when a first payment exists. Its amount
                // text is left unchanged when that payment's amount is null.
                if (loanPayment != null) {
                    binding.tvPaymentDate.text =
                        Util.dateToStringInFormat(loanPayemntDetail.lastPaymentDate!!, "dd/MM/yyyy")
                    binding.tvPaymentCurrency.text = loanPayemntDetail.currency
                    binding.tvPaymentAmount.let {
                        loanPayemntDetail.lastPaymentAmount?.let { amount ->
                            it.text = Util.formatCurrency(amount)
                        }
                    }
                    binding.lastLoanPayemntLayout.visibility = View.VISIBLE
                } else {
                    binding.lastLoanPayemntLayout.visibility = View.GONE
                }
                // A missing serial code shows as a dash but copies as an empty string.
                binding.paymentReferenceTextView.text = loanPayemntDetail.paymentReference ?: "-"
                binding.paymentReferenceTextView.setOnClickListener {
                    addFirebaseAnalyticsEventCopyReference()
                    Util.copyToClipboard(requireActivity(), loanPayemntDetail.paymentReference ?: "")
                }

                // The history dialog gets the whole dashboard result, not just the first stove.
                binding.relativeLoanHistory.setOnClickListener {
                    addFirebaseAnalyticsEventLoanPaymentHistory()
                    showLoanPaymentHistory(dashboardResult)
                }

                // Handle top button bar click listeners
                binding.topButtonBar.btnCallMe.setOnClickListener {
                    (activity as MainActivity).showCallMeFragment(DashboardNavigationType.Loan)
                }
                binding.topButtonBar.btnProfile.setOnClickListener {
                    (activity as MainActivity).showProfileFragment(DashboardNavigationType.Loan)
                }
            }
        }
    }

    private fun showLoanPaymentHistory(dashboardResult: DashboardResult) {
        LoanHistoryDialog.showDialog(requireContext(), dashboardResult)
    }

    /**
     * Opens the payment screen with its fields set from the stove's deposit state. The bundle
     * carries navigation_source set to loan and the FieldsConfig under
     * MakePaymentFragment.FIELDS_CONFIG.
     */
    private fun showMakePayment(stove: Stove, paymentMethodList: ArrayList<PaymentMethods>, phoneNumber: String?) {
        val bundle = Bundle()
        bundle.putString("navigation_source", "loan")
        // Extract loan deposit and regular payment configuration
        val isLoanPaymentEnabled = stove.loanDepositRemainingAmount == null || (stove.loanDepositRemainingAmount.signum() == 0)
        // Deposit payments prefix the reference, so serial ABC123 with 50 deposit left gives
        // D-ABC123, while referenceDisplay stays ABC123.
        val reference = if (isLoanPaymentEnabled) stove.stoveSerialCode else "D-${stove.stoveSerialCode}"

        // The prefilled amount is the remaining deposit only when it is above zero; for regular
        // payments and negative deposits it is null.
        val regularAmount = stove.loanDepositRemainingAmount?.takeIf { it > BigDecimal.ZERO }

        // The reference and amount fields are editable only for regular loan payments.
        val fieldsConfig = MakePaymentFragment.FieldsConfig(
            amount = regularAmount,
            referenceEditable = isLoanPaymentEnabled,
            currency = stove.currency,
            referenceDisplay = stove.stoveSerialCode,
            amountEditable = isLoanPaymentEnabled,
            paymentMethods = paymentMethodList,
            paymentReference = reference,
            phoneNumber = phoneNumber
        )
        bundle.putSerializable(MakePaymentFragment.FIELDS_CONFIG, fieldsConfig)
        findNavController().navigate(R.id.action_loan_to_payment, bundle, null)
    }

    /**
     * Scales to hundredths for the progress bar, and toInt drops any remaining fraction, so 12.345
     * becomes 1234.
     */
    private fun BigDecimal.toProgress() = multiply(BigDecimal.valueOf(100)).toInt()
}
