/*
 * Shows a screen with two ways to reach customer service: a dial list built from the phone numbers
 * in the activity's dashboard result, and a call-back request sent through the injected API
 * manager. onCreate turns the numbers into display labels and onViewCreated wires the buttons.
 * Each popup reports back here: the phone list through an OnItemClickListener and the call-back
 * dialog through onYesButtonClick. A yes starts createCallMeTask, whose asynchronous result
 * switches the layout to a success view, an error view with retry or okay, or a blocking version
 * dialog. The analytics helpers and onCreate cast the host activity to MainActivity.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.callme

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.ACEConnectManager
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.api.model.CreateSalesforceTaskResultCode
import ls.co.ace.aceloyaltyapp.api.model.CustomerService
import ls.co.ace.aceloyaltyapp.api.model.PhoneNumber
import ls.co.ace.aceloyaltyapp.api.model.SalesforceTask
import ls.co.ace.aceloyaltyapp.databinding.FragmentCallmeBinding
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.dashboard.notifications.NotificationMessagesListFragment
import org.koin.android.ext.android.inject

class CallMeFragment : Fragment(), CallMeBackDialog.OnButtonClickListener {
    /**
     * Non-null only between onCreateView and onDestroyView; read it through binding.
     */
    private var _binding: FragmentCallmeBinding? = null
    private var labels : List<String> = emptyList()
    private var customerService: CustomerService? = null
    /**
     * Filled once in onCreate from the user manager and sent with every call-back request,
     * including retries.
     */
    private var customerId: String = ""
    private var workingHours: String = ""

    /**
     * Set only when customerService exists, and reading it before then throws. Its indices line up
     * with labels, so an adapter position picks the matching number.
     */
    lateinit var phoneNumbers : ArrayList<PhoneNumber>

    /**
     * Throws when used outside the view's lifetime, which is why handleCreateTaskResult checks
     * view first.
     */
    private val binding get() = _binding!!

    private val aceApi : ACEConnectManager by inject()
    private val userManager : UserManager by inject()

    private fun addFirebaseAnalyticsEventCallMeBackCreateTask() {
        val bundle = bundleOf(
            FirebaseAnalytics.Param.CONTENT_TYPE to "callmeback_btn_yes",
            FirebaseAnalytics.Param.ITEM_ID to "callmeback_btn_yes"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    private fun addFirebaseAnalyticsEventCallMeBackPopupDialog() {
        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_CLASS to "CallMeBackDialog",
            FirebaseAnalytics.Param.SCREEN_NAME to "CallMeBackDialog"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    private fun addFirebaseAnalyticsEventCallMeScreenView() {
        val bundle = bundleOf(
           FirebaseAnalytics.Param.SCREEN_CLASS to "CallMeFragment",
            FirebaseAnalytics.Param.SCREEN_NAME to "CallMeFragment"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    private fun addFirebaseAnalyticsEventCallPopupDialog() {
        val bundle = bundleOf(
           FirebaseAnalytics.Param.SCREEN_CLASS to "CallPopupDialog",
            FirebaseAnalytics.Param.SCREEN_NAME to "CallPopupDialog"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
      /**
       * Logs a screen_view event that carries the dialed number under the item list name
       * parameter, unlike the other helpers, which send class and screen names.
       */
      fun addFirebaseAnalyticsEventSelectPhoneNumber(phoneNo:String) {
        val extras = Bundle()
          extras.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, phoneNo)
        (activity as MainActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, extras)
    }



    private fun close() {
        findNavController().navigateUp()
    }

    /**
     * Shows the spinner and passes a handler whose retry lambda calls this method again. A
     * network-error retry therefore sends a fresh request with the same customerId and a new
     * handler.
     */
    private fun createCallMeTask() {
        binding.loadingIndicator.visibility = View.VISIBLE
        aceApi.createCallMeTask(
            customerId, getCreateTaskHandler { createCallMeTask() }
        )
    }

    /**
     * Adapts the API manager's three-argument callback into handleCreateTaskResult and captures
     * the retry action.
     */
    private fun getCreateTaskHandler(retry: () -> Unit): (CreateSalesforceTaskResultCode, SalesforceTask?, ApiError?) -> Unit =
        { resultCode, task, error ->
            handleCreateTaskResult(retry, resultCode, task, error)
        }

    /**
     * Hides the spinner, then picks the view by result code. Both created codes show the done
     * view. A network error offers retry. An unavailable service or failed creation offers only
     * okay. Forbidden shows a dialog only for the incompatible_version error code.
     */
    private fun handleCreateTaskResult(retry: () -> Unit, resultCode: CreateSalesforceTaskResultCode, task: SalesforceTask?, error: ApiError?) {
        // The result can arrive after the view is destroyed, when binding would throw.
        if (view == null) {
            Log.d("ALA", "registerCallMeTask view already gone")
            return
        }

        binding.loadingIndicator.visibility = View.GONE
        when (resultCode) {
            CreateSalesforceTaskResultCode.TASK_CREATED -> setupDoneView()
            CreateSalesforceTaskResultCode.TASK_ALREADY_CREATED -> setupDoneView()
            // The retry button first restores the call-me view, then runs the request again, which
            // shows the spinner.
            CreateSalesforceTaskResultCode.NETWORK_ERROR -> {
                showErrorView(getString(R.string.callme_error_title_first),
                    getString(R.string.callme_error_body_first),
                    getString(R.string.retry)) { invokeRetry(retry) }
            }
            // The okay action is empty, so tapping it only swaps the error view back for the
            // call-me view.
            CreateSalesforceTaskResultCode.SERVICE_UNAVAILABLE, CreateSalesforceTaskResultCode.TASK_CREATION_FAILED -> {
                showErrorView(getString(R.string.callme_error_title_second),
                    getString(R.string.callme_error_body_second),
                    getString(R.string.okay)) { }
            }
            // Any other forbidden error code leaves the screen as it was, with the spinner hidden.
            CreateSalesforceTaskResultCode.FORBIDDEN -> {
                // The server rejects this app version; the dialog opens the link it sends
                if (error != null && error.code == "incompatible_version") {
                    // The dialog is not cancelable, so OK is the only way out, and it hands the
                    // error's url to an ACTION_VIEW intent.
                    MaterialAlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.ErrorAlertDialogTheme))
                        .apply {
                            setCancelable(false)
                            setMessage(error.message)
                            setPositiveButton("OK") { _, _ -> openErrorUrl(error) }
                            create().show()
                        }
                }

            }
        }
    }

    private fun openErrorUrl(error: ApiError) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(error.url)))


    private fun invokeRetry(retry: () -> Unit) = retry()

    private fun onCloseClick(view: View) = close()

    private fun onCallMeClick(view: View) = openCallMeBackPopup()

    private fun onDoneClick(view: View) = close()

    private fun onPhoneButtonClick(view: View) {
        // The listener reads phoneNumbers at tap time.
        val listener = object : OnItemClickListener{
            override fun onItemClick(position: Int?) {
                // position must be non-null and inside phoneNumbers, and the chosen entry must
                // have a number, or the assertions throw. ACTION_DIAL only fills the dialer with
                // tel: plus the number, so the user still presses call.
                val phoneNumber= phoneNumbers[position!!].phoneNumber!!
                addFirebaseAnalyticsEventSelectPhoneNumber(phoneNumber)
                val intent= Intent(Intent.ACTION_DIAL)
                intent.data= Uri.parse("tel:"+phoneNumber)
                startActivity(intent)
            }
        }
        // The adapter gets labels, not numbers. A toll-free entry labelled Sales shows as Sales
        // followed by the toll_free text in parentheses, while a tap dials the number at the same
        // index.
        val adapter = PhoneAdapter(labels, listener)

        // Each tap builds a new adapter and dialog; the screen-view event is logged after the
        // dialog is shown.
        CallPopupDialog.showPopupWindow(requireContext(), adapter, workingHours)
        addFirebaseAnalyticsEventCallPopupDialog()
    }

    private fun openCallMeBackPopup() {
        addFirebaseAnalyticsEventCallMeBackPopupDialog()
        // Passing the fragment itself as listener sends the dialog's buttons back to
        // onYesButtonClick and onNoButtonClick.
        CallMeBackDialog.showPopupWindow(requireContext(), this)
    }

    /**
     * Replaces the request UI with the success layout and makes Done navigate up. Nothing in this
     * class turns these views back during the same view's lifetime.
     */
    private fun setupDoneView() {
        binding.btnCall.visibility = View.GONE
        binding.btnCallMe.visibility = View.GONE
        binding.bodyTextView.visibility= View.GONE
        binding.titleTextView.visibility= View.GONE
        binding.btnDone.visibility = View.VISIBLE
        binding.notificationMessagesCard.visibility = View.GONE
        binding.layoutSuccessView.visibility= View.VISIBLE
        binding.successTitleTextView.visibility= View.VISIBLE
        binding.successTitleTextView.setText(R.string.callme_done_title)
        binding.successBodyTextView.setText(R.string.callme_done_body)
        binding.btnDone.setOnClickListener { onDoneClick(it) }
    }

    /**
     * Swaps the whole call-me view for the included error layout and fills its texts. Each call
     * replaces the button listener, so only the latest onClick runs.
     */
    private fun showErrorView(title: String, message: String, buttonMessage: String, onClick: () -> Unit) {
        binding.callMeView.visibility = View.GONE
        binding.errorView.root.visibility = View.VISIBLE
        binding.errorView.errorTitleTextView.setText(title)
        binding.errorView.errorBodyTextView.setText(message)
        binding.errorView.errorButton.setText(buttonMessage)
        binding.errorView.errorButton.setOnClickListener {
            binding.callMeView.visibility = View.VISIBLE
            binding.errorView.root.visibility = View.GONE
            onClick()
        }
    }

    /**
     * Runs before the view exists, so it only reads data; onPhoneButtonClick uses the labels it
     * builds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When dashboardResult or its customerService is null, labels stay empty and phoneNumbers
        // unset, so the phone list has no row to tap.
        val dashboard = (activity as MainActivity).dashboardResult.value
        this.customerService = dashboard?.customerService
        this.customerId = userManager.currentCustomerId().toString()
        customerService?.let { service ->
            workingHours = service.workingHours ?: ""
            // A non-null customerService must carry a phone list, or the assertion throws.
            phoneNumbers = service.phoneNumbers!!
            val listLabel = ArrayList<String>(phoneNumbers.size)
            for (number in phoneNumbers) {
                var phoneNumber = number.label ?: ""
                // Only a true tollFree adds the suffix; null or false keep the bare label. A null
                // label becomes an empty string, leaving just a space and the parenthesised
                // suffix.
                if (number.tollFree == true) {
                    val tollFree = resources.getString(R.string.toll_free)
                    phoneNumber = "${phoneNumber} (${tollFree})"
                }
                listLabel.add(phoneNumber)
            }
            this.labels = listLabel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentCallmeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views, and later task results see view as null and
        // return early.
        _binding = null

    }
    override fun onResume() {
        super.onResume()
        addFirebaseAnalyticsEventCallMeScreenView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getFragment returns the fragment hosted in that container view. It gets this fragment's
        // own arguments, so whatever was passed to the call-me screen also reaches the
        // notification list.
        val fragment : NotificationMessagesListFragment =
            binding.notificationMessagesList.getFragment()
        fragment.setArguments(this.getArguments())
        binding.btnCall.setOnClickListener { onPhoneButtonClick(it) }
        binding.tvVersion.text = "v2.4.1"
        binding.btnCallMe.setOnClickListener { onCallMeClick(it) }
        binding.closeButton.setOnClickListener { onCloseClick(it) }

    }

    /**
     * The dialog dismisses itself after this returns.
     */
    override fun onYesButtonClick() {
        addFirebaseAnalyticsEventCallMeBackCreateTask()
        createCallMeTask()
    }

    /**
     * Declining changes nothing here; CallMeBackDialog still dismisses itself after calling this.
     */
    override fun onNoButtonClick() {

    }

}
