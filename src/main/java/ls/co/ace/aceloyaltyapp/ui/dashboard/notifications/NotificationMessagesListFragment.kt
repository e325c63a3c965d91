/*
 * Keeps the shown list in step with the stored messages: the database LiveData replaces messages,
 * and showMessages filters them and hands them to the adapter. selectedId is the state shared with
 * the adapter, which calls isSelected and switchSelection to expand one row, and isAvailable and
 * handle to offer and run a row's action. A deep link's arguments are consumed after the observer
 * is registered, so the row they name is expanded once the list arrives.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.NotificationMessagesManager
import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage
import ls.co.ace.aceloyaltyapp.databinding.FragmentNotificationMessagesListBinding
import ls.co.ace.aceloyaltyapp.service.ACEFCMService
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.payment.MakePaymentFragment
import org.koin.android.ext.android.inject

/**
 * Lists the stored push messages, newest as the database gives them. One row at a time is
 * expanded; opening an unread row marks it read. Hosted in CallMeFragment, and the target of a push
 * notification's deep link, whose arguments name the message to expand and the action to run.
 */
class NotificationMessagesListFragment : Fragment(),
    NotificationMessagesAdapter.NotificationMessageSelector, NotificationMessagesAdapter.ActionHandler {

    private var _binding: FragmentNotificationMessagesListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the observer is bound to
     * viewLifecycleOwner, so it stops before the binding is cleared.
     */
    private val binding get() = _binding!!

    private val notificationMessagesManager: NotificationMessagesManager by inject()
    /**
     * One adapter for the fragment's life, re-attached to each new list view.
     */
    private val adapter = NotificationMessagesAdapter(this, this)

    private var selectedId: Long? = null
    private var showUnreadOnly = false
    private var messages: List<PushNotificationMessage> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNotificationMessagesListBinding.inflate(inflater, container, false)
        binding.notificationListView.adapter = adapter
        binding.notificationListHeader.setOnClickListener(NotificationListClickListener(this, 0))
        binding.notificationFilterIcon.setOnClickListener(NotificationListClickListener(this, 1))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notificationMessagesManager.getAllMessages().observe(viewLifecycleOwner) {
            messages = it
            showMessages()
        }
        openMessageFromArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showMessages() {
        // The selected row is kept even when read, so marking the open message read does not make
        // it vanish under the unread filter.
        val shown = if (showUnreadOnly) messages.filter { !it.read || it.uid == selectedId } else messages
        adapter.submitList(shown)
        binding.noNotificationsText.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The deep link's message is expanded and its action run once; the arguments are cleared so a
     * return from the payment form does not open it again.
     */
    private fun openMessageFromArguments() {
        val args = arguments ?: return
        val message = args.getSerializable(ACEFCMService.INTENT_NOTIFICATION) as ACEConnectMessage? ?: return
        val action = args.getSerializable(ACEFCMService.INTENT_ACTION) as NotificationAction?
        args.remove(ACEFCMService.INTENT_NOTIFICATION)
        args.remove(ACEFCMService.INTENT_ACTION)
        val notification = PushNotificationMessage(requireContext(), message)
        selectedId = notification.uid
        // An unread message is marked read first, and SET_READ as the requested action is then
        // skipped, so it never runs twice: unread plus MAKE_PAYMENT gives setRead and then
        // openPayment.
        if (!notification.read) handle(NotificationAction.SET_READ, notification)
        if (action != null && action != NotificationAction.SET_READ) handle(action, notification)
    }

    /**
     * Returns the previous selection so the adapter can redraw it: with 3 selected, tapping 7
     * selects 7 and returns 3; tapping 7 again clears the selection and returns 7.
     */
    override fun switchSelection(notificationId: Long): Long? {
        val previous = selectedId
        selectedId = if (previous == notificationId) null else notificationId
        return previous
    }

    override fun isSelected(notificationId: Long): Boolean = selectedId == notificationId

    override fun isAvailable(action: NotificationAction, notification: PushNotificationMessage): Boolean =
        notification.action == action

    override fun handle(action: NotificationAction, notification: PushNotificationMessage) {
        when (action) {
            NotificationAction.SET_READ -> notificationMessagesManager.setRead(notification)
            // MAKE_PAYMENT needs the notification's payload to be PaymentDue; the cast throws
            // otherwise.
            NotificationAction.MAKE_PAYMENT -> openPayment(notification.payload as PushNotificationMessage.Payload.PaymentDue)
        }
    }

    private fun openPayment(payment: PushNotificationMessage.Payload.PaymentDue) {
        // The host must be MainActivity; before its dashboard has loaded the value is null, and
        // the payment methods and phone number go to the form as null.
        val dashboardResult = (requireActivity() as MainActivity).dashboardResult.value
        val config = MakePaymentFragment.FieldsConfig(
            amount = payment.amount,
            currency = payment.currency,
            paymentMethods = dashboardResult?.paymentMethods,
            paymentReference = payment.reference,
            phoneNumber = dashboardResult?.customer?.fullPhoneNumber
        )
        findNavController().navigate(R.id.makePaymentFragment, bundleOf(MakePaymentFragment.FIELDS_CONFIG to config))
    }

    private fun onHeaderClick() {
        // Only the list's visibility flips; the filter and the selection stay as they were.
        binding.notificationListView.visibility =
            if (binding.notificationListView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun onFilterClick() {
        // The icon's selected state mirrors the filter, and the list is re-filtered from the
        // messages already held, without a new query.
        showUnreadOnly = !showUnreadOnly
        binding.notificationFilterIcon.isSelected = showUnreadOnly
        showMessages()
    }

    companion object {
        /** The header collapses or opens the list. */
        @JvmStatic
        fun onHeaderClick(fragment: NotificationMessagesListFragment, view: View) = fragment.onHeaderClick()

        /** The filter switches between all messages and the unread ones. */
        @JvmStatic
        fun onFilterClick(fragment: NotificationMessagesListFragment, view: View) = fragment.onFilterClick()
    }
}
