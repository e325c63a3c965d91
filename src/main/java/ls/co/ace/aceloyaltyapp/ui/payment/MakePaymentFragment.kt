/*
 * Lets the user make a payment from a form whose fields are prefilled, and optionally locked, from
 * a FieldsConfig passed in the fragment arguments. The make-payment button stays enabled only
 * while validateForm passes. Tapping it opens a confirmation popup, and that popup's confirm
 * callback, onConfirmButtonClick, builds a MakePayment request and hands it to ACEConnectManager.
 * The result code picks what follows: a web view and deep link, a success popup, or error dialogs
 * that also mark the offending field. paymentReference is shared state written by initData, the
 * reference watcher and the QR scan result, and read by validation and the request.
 */
package ls.co.ace.aceloyaltyapp.ui.payment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView

import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.Serializable
import java.math.BigDecimal

import org.koin.android.ext.android.inject

import ls.co.ace.acecommon.api.ACEApi
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.acecommon.util.ErrorUtil
import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.ACEConnectManager
import ls.co.ace.aceloyaltyapp.api.model.MakePayment
import ls.co.ace.aceloyaltyapp.api.model.MakePaymentResult
import ls.co.ace.aceloyaltyapp.api.model.MakePaymentResultCode
import ls.co.ace.aceloyaltyapp.api.model.PaymentMethods
import ls.co.ace.aceloyaltyapp.databinding.FragmentMakePaymentBinding
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.dashboard.loan.OnButtonClickListener
import ls.co.ace.aceloyaltyapp.ui.dashboard.loan.PaymentMethodSpinnerAdapter
import ls.co.ace.aceloyaltyapp.ui.dashboard.loan.dialog.DialogMakePayment
import ls.co.ace.aceloyaltyapp.ui.registration.QRScannerFragment

class MakePaymentFragment : Fragment(), OnButtonClickListener,
    ErrorUtil.OnInvalidTokenClickListener {
    /**
     * Both services are resolved lazily by Koin on first use.
     */
    private val aceConnectManager: ACEConnectManager by inject()
    private val aceApi: ACEApi by inject()
    /**
     * Set in onCreateView; the binding getter throws if it is read before that.
     */
    private var _binding: FragmentMakePaymentBinding? = null
    private val binding get() = _binding!!

    /**
     * The reference actually sent. It is seeded from the config, then replaced by typed text or a
     * scanned QR code. validateForm requires it to be non-empty, which the !! in callMakePayment
     * relies on.
     */
    private var paymentReference: String? = null
    /**
     * Copied from the config in initData and attached only to the success popup.
     */
    private var onDismissSuccessDialog: DialogInterface.OnDismissListener? = null
    /**
     * Holds a spinner adapter position, not a list index. Position 0, and having nothing selected,
     * both leave it null.
     */
    private var selectedPaymentMethod: Int? = null

    /**
     * Serializable so it can travel in the fragment arguments under FIELDS_CONFIG.
     * onDismissSuccessDialog is not written along with it: a saved and restored config has none.
     */
    data class FieldsConfig(
        val amount: BigDecimal? = null,
        val amountEditable: Boolean = true,
        val currency: String? = null,
        val referenceDisplay: String? = null,
        val referenceEditable: Boolean = true,
        val paymentMethods: ArrayList<PaymentMethods>? = null,
        val paymentReference: String?,
        val phoneNumber: String? = null,
        val requestSuccessfulDialogHeader: String? = null,
        val requestSuccessfulDialogBody: String? = null,
        @Transient val onDismissSuccessDialog: DialogInterface.OnDismissListener? = null
    ) : Serializable

    /**
     * Read back from the displayed text, so the request and the popups use whatever initData put
     * in that view.
     */
    private val paymentCurrency get() = binding.txtPaymentCurrency.text.toString()

    companion object {
        const val FIELDS_CONFIG = "fields_config"
        const val NAVIGATION_SOURCE = "navigation_source"
    }

    /**
     * Logged from onConfirmButtonClick just before the request is built. It records amount,
     * currency, method code and the navigation source taken from the arguments.
     */
    private fun addFirebaseAnalyticsEventConfirmDialog() {
        val eventParams = Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, paymentCurrency)
            putDouble(FirebaseAnalytics.Param.VALUE, binding.edtPaymentAmt.text.toString().toDouble())
            putString(FirebaseAnalytics.Param.PAYMENT_TYPE, (binding.spinnerPayment.selectedItem as PaymentMethods).code)
            putString(NAVIGATION_SOURCE, arguments?.getString(NAVIGATION_SOURCE))
        }
        (activity as MainActivity).firebaseAnalytics.logEvent("make_loan_payment", eventParams)
    }

    private fun addFirebaseAnalyticsEventMakeLoanPaymentScreenView() {
        val eventParams = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MakePaymentFragment")
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "MakePaymentFragment")
        }
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, eventParams)
    }

    private fun addFirebaseAnalyticsEventViewDialog() {
        val eventParams = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, "DialogMakePayment")
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "DialogMakePayment")
        }
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, eventParams)
    }

    /**
     * The result code's enum name is sent as the event value.
     */
    private fun addFirebaseAnalyticsPaymentResultEvent(resultCode: MakePaymentResultCode) {
        val eventParams = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MakePaymentFragment")
            putString(FirebaseAnalytics.Param.VALUE, resultCode.name)
            putString(NAVIGATION_SOURCE, arguments?.getString(NAVIGATION_SOURCE))
        }
        (activity as MainActivity).firebaseAnalytics.logEvent("make_loan_payment_result", eventParams)
    }

    /**
     * The config is used here only for the success dialog texts. The amount text is parsed as a
     * BigDecimal and then truncated to an Int, so "12.75" is sent as 12.
     */
    private fun callMakePayment(config: FieldsConfig) {
        val amount = binding.edtPaymentAmt.text.toString()
        val method = binding.spinnerPayment.selectedItem as PaymentMethods

        val makePayment = MakePayment(
            method.code,
            amount.toBigDecimal().toInt(),
            paymentCurrency,
            paymentReference!!,
            binding.edtPaymentPhone.text.toString()
        )
        // Stays visible until the callback hides it, whatever the result.
        binding.loadingIndicator.visibility = View.VISIBLE
        // The callback logs analytics first, then hides the indicator, then takes one branch per
        // result code.
        aceConnectManager.makePayment(makePayment) { resultCode, result, error ->
            addFirebaseAnalyticsPaymentResultEvent(resultCode)
            binding.loadingIndicator.visibility = View.GONE
            when (resultCode) {
                MakePaymentResultCode.SUCCESS -> {
                    Log.d("ALA", "Make Payment Success $result")
                    if (result != null) {
                        // Continue the payment in the web view and the provider's app
                        findNavController().popBackStack()
                        val intent = Intent(requireActivity(), PaymentWebViewActivity::class.java)
                        LogUtil.d("ALA", "")
                        intent.putExtra("url", result.webLink)
                        startActivity(intent)
                        // Runs after the web view is started. If the deep link cannot be opened,
                        // the exception is swallowed and only the web view remains.
                        openDeepLink(result)
                    } else {
                        // A success with no result shows a popup; texts from the config win over
                        // the default strings.
                        openSuccessPopup(
                            config.requestSuccessfulDialogHeader ?: getString(R.string.your_payment_is_being_processed),
                            config.requestSuccessfulDialogBody ?: getString(R.string.success_dialog_body_text)
                        )
                    }
                }
                MakePaymentResultCode.FAIL -> {
                    Log.d("ALA", "Make Payment Fail")
                    // openErrorPopup does nothing when error is null.
                    openErrorPopup(error)
                }
                MakePaymentResultCode.UNKNOWN_ERROR -> {
                    Log.d("ALA", "Make Payment Fail")
                    ErrorUtil.showDialog(requireContext(), null, false, getString(R.string.unknown_error), null)
                }
                MakePaymentResultCode.NETWORK_ERROR -> {
                    Log.d("ALA", "Make Payment Fail")
                    ErrorUtil.showDialog(requireContext(), null, false, getString(R.string.network_error), null)
                }
            }
        }
    }

    /**
     * Maps server error codes to the field they concern. Unknown codes leave the form unchanged,
     * and the error popup is shown afterwards either way.
     */
    private fun handleErrorCode(errorCode: String, errorMessage: String?) {
        when (errorCode) {
            "request_payment_invalid_reference" -> {
                binding.inputReference.error = errorMessage
                binding.edtPaymentReferance.isFocusable = true
                binding.edtPaymentReferance.setBackgroundResource(R.drawable.edittext_bottom_line_error)
            }
            "request_payment_invalid_phone_number" -> {
                binding.inputPhone.error = errorMessage
                binding.edtPaymentPhone.isFocusable = true
                binding.edtPaymentPhone.setBackgroundResource(R.drawable.edittext_bottom_line_error)
            }
            "request_payment_invalid_payment_method" -> {
                // Writes the message into the label of the row currently shown by the spinner and
                // recolors it.
                binding.spinnerPayment.selectedView.findViewById<TextView>(R.id.txt_payment_method_label).run {
                    requestFocus()
                    setText(errorMessage)
                    setTextColor(ContextCompat.getColor(requireActivity(), R.color.huluQRtitleColor))
                }
            }
        }
    }

    /**
     * Called once from onViewCreated with the config taken from the arguments.
     */
    private fun initData(fieldConfig: FieldsConfig) {
        paymentReference = fieldConfig.paymentReference
        onDismissSuccessDialog = fieldConfig.onDismissSuccessDialog
        // setIfEmpty fills a field only when it has no text, so existing content is kept.
        fieldConfig.currency?.let {
            binding.txtPaymentCurrency.setIfEmpty(it)
        }
        fieldConfig.amount?.let {
            // Uses BigDecimal.toString, so a configured 150.00 shows as "150.00".
            binding.edtPaymentAmt.setIfEmpty(it.toString())
        }
        // A locked amount is disabled and gets no watcher, so only its initial text affects the
        // button state.
        binding.edtPaymentAmt.run {
            isEnabled = fieldConfig.amountEditable
            if (fieldConfig.amountEditable) {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        updateMakePaymentButtonState()
                    }

                    override fun afterTextChanged(p0: Editable?) {
                    }

                })
            }
        }

        // The field shows referenceDisplay when given, but paymentReference stays the configured
        // reference until the user edits the field.
        binding.edtPaymentReferance.setIfEmpty(fieldConfig.referenceDisplay ?: fieldConfig.paymentReference ?: "")
        binding.inputReference.run {
            isEnabled = fieldConfig.referenceEditable
            isEndIconVisible = fieldConfig.referenceEditable
        }
        if (fieldConfig.referenceEditable) {
            binding.edtPaymentReferance.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each edit replaces paymentReference with the whole field text.
                    paymentReference = text.toString()
                    updateMakePaymentButtonState()
                }

                override fun afterTextChanged(p0: Editable?) {
                }

            })
            // The result listener is registered before navigating so the scanned code is delivered
            // on return. setText also fires the watcher above, which writes the same value again.
            binding.inputReference.setEndIconOnClickListener {
                setFragmentResultListener(QRScannerFragment.SCAN_REQUEST) { _, bundle ->
                    bundle.getString("qrCode")?.let {
                        paymentReference = it
                        binding.edtPaymentReferance.setText(it)
                    }
                }
                findNavController().navigate(R.id.action_global_qrScannerFragment, null, null)
            }
        }


        // Taps on the surrounding frame are forwarded to the spinner.
        binding.spinnerFrameLayout.setOnClickListener { binding.spinnerPayment.performClick() }
        // The form is re-validated on click; a failure only shows a snackbar.
        binding.layoutMakePayment.setOnClickListener {
            if (validateForm()) {
                openConfirmationPopup()
            } else {
                Snackbar.make(binding.root, "Validation failed", Snackbar.LENGTH_SHORT).show()
            }
        }

        // Unlike the fields above, the phone number overwrites any existing text.
        fieldConfig.phoneNumber?.let {
            binding.edtPaymentPhone.setText(it)
        }

        // Added after the prefill, so that setText does not fire it; the final
        // updateMakePaymentButtonState covers the initial state.
        binding.edtPaymentPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateMakePaymentButtonState()
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        fieldConfig.paymentMethods?.let {
            if (it.isNotEmpty()) {
                // With exactly one method and no selection yet, position 1, the first real method,
                // is preselected.
                if (it.size == 1 && binding.spinnerPayment.selectedItemPosition == Spinner.INVALID_POSITION) {
                    selectedPaymentMethod = 1
                }
                // The first method's hint is shown until a selection replaces it.
                binding.edtPaymentPhone.hint = it[0].phoneHint
                binding.spinnerFrameLayout.visibility = View.VISIBLE
                binding.spinnerPayment.adapter = PaymentMethodSpinnerAdapter(requireActivity(), it, aceApi)

                binding.spinnerPayment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Position 0 counts as no method. Position p maps to list index p-1, so
                        // position 3 reads it[2].
                        if (position != 0) {
                            selectedPaymentMethod = position
                            binding.edtPaymentPhone.hint = it[position - 1].phoneHint
                        } else {
                            selectedPaymentMethod = null
                        }
                        updateMakePaymentButtonState()
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                        selectedPaymentMethod = null
                        updateMakePaymentButtonState()
                    }

                }

                // Applies the preselection; the resulting onItemSelected call reruns the button
                // state.
                selectedPaymentMethod?.let { binding.spinnerPayment.setSelection(it) }
            }
        }

        // Sets the initial button state, since the setText calls made before the watchers were
        // attached did not trigger it.
        updateMakePaymentButtonState()
    }


    private fun openConfirmationPopup() {
        this.addFirebaseAnalyticsEventViewDialog()
        // Shows the raw amount text followed by the currency, for example "100 X" when the
        // currency is "X".
        val text = "${binding.edtPaymentAmt.text} $paymentCurrency"
        DialogMakePayment.showPopupWindow(
            requireActivity(),
            DialogMakePayment.PopupType.Confirm,
            R.drawable.img_question_mark,
            this,
            this.getString(R.string.confirm_text),
            text,
            true,
            this.getString(R.string.confirm_dialog_body),
            true,
            this.getString(R.string.yes)
        )
    }

    /**
     * Any exception from parsing the link or starting the activity is ignored.
     */
    private fun openDeepLink(makePaymentResult: MakePaymentResult) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(makePaymentResult.deepLink))
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    /**
     * invalid_token shows a session-expired dialog with this fragment as listener, so dismissal
     * reaches onInvalidTokenDialogDismiss. Other codes mark the matching field and then show the
     * error popup.
     */
    private fun openErrorPopup(error: ApiError?) {
        error?.let {
            if (it.code == "invalid_token") {
                ErrorUtil.showDialog(requireContext(), null, true, getString(R.string.session_expired), this)
                return
            }

            this.handleErrorCode(error.code, error.message)

            DialogMakePayment.showPopupWindow(
                requireActivity(),
                DialogMakePayment.PopupType.Error,
                R.drawable.img_warning_circle,
                this,
                this.getString(R.string.your_payment_failed),
                paymentCurrency,
                false,
                this.getString(R.string.error_dialog_error_text),
                false,
                this.getString(R.string.no)
            )
        }
    }

    /**
     * The config's dismiss listener is attached only when present; a config restored from
     * serialized arguments carries none.
     */
    private fun openSuccessPopup(title: String, body: String) {
        val dialog = DialogMakePayment.showPopupWindow(
            requireActivity(),
            DialogMakePayment.PopupType.Success,
            R.drawable.img_success_circle,
            this,
            title,
            paymentCurrency,
            false,
            body,
            false,
            this.getString(R.string.no)
        )
        onDismissSuccessDialog?.let {
            dialog.setOnDismissListener(it)
        }
    }

    /**
     * Called from every watcher, from the spinner listener and at the end of initData.
     */
    private fun updateMakePaymentButtonState() {
        binding.layoutMakePayment.isEnabled = validateForm()
    }

    /**
     * Checks only that each value is present; the amount is not parsed here.
     */
    private fun validateForm(): Boolean {
        if (binding.edtPaymentAmt.text.toString().isEmpty()) return false
        if (paymentReference.isNullOrEmpty()) return false
        if (binding.edtPaymentPhone.text.toString().isEmpty()) return false
        if (binding.spinnerPayment.selectedItem == null) return false

        return true
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated here and read through binding everywhere else.
        _binding = FragmentMakePaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with this fragment as lifecycle owner, so back press pops this destination
        // only while the fragment is active.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().popBackStack()
        }
        binding.closeButton.setOnClickListener { findNavController().popBackStack() }
        addFirebaseAnalyticsEventMakeLoanPaymentScreenView()

        // The config is a precondition: the cast throws if it is absent from the arguments.
        val config = arguments?.getSerializable(FIELDS_CONFIG) as FieldsConfig
        initData(config)
    }

    /**
     * Invoked by DialogMakePayment through OnButtonClickListener once the user confirms. The
     * config is read again from the arguments.
     */
    override fun onConfirmButtonClick() {
        this.addFirebaseAnalyticsEventConfirmDialog()
        val config = requireArguments().getSerializable(FIELDS_CONFIG) as FieldsConfig
        callMakePayment(config)
    }

    /**
     * The success popup's button closes this screen.
     */
    override fun onSuccessButtonClick() {
        findNavController().popBackStack()
    }

    /**
     * Navigates to login first, then logs the user out through the activity.
     */
    override fun onInvalidTokenDialogDismiss() {
        findNavController().navigate(R.id.action_global_login, null, null)
        (activity as MainActivity).logoutUser()
    }

    /**
     * Member extension, so it is usable only inside this fragment.
     */
    fun TextView.setIfEmpty(value: String) {
        if (text.isEmpty()) {
            setText(value)
        }
    }
}
