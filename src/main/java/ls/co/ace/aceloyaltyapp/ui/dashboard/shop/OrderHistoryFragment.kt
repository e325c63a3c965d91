/*
 * Shows one list of orders, either still active or completed, in a RecyclerView fed by a view
 * model shared with the host activity. The sealed base inflates the layout. It also handles a tap
 * on a row by opening the order details screen, using payment methods and the phone number from
 * the activity's latest dashboard result. Each nested subclass picks its adapter and the filtered
 * LiveData it observes, and active rows add a pay action that goes through showMakePayment.
 * onCreateView has to run before onViewCreated, because binding throws while _binding is null.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.model.Order
import ls.co.ace.aceloyaltyapp.databinding.FragmentOrderHistoryBinding
import ls.co.ace.aceloyaltyapp.ui.MainActivity

/**
 * Sealed, so its only variants are the two nested subclasses, and each supplies its own
 * onViewCreated.
 */
sealed class OrderHistoryFragment: Fragment() {

    private var _binding: FragmentOrderHistoryBinding? = null
    /**
     * Non-null accessor that throws if it is read before onCreateView sets _binding.
     */
    val binding get() = _binding!!
    /**
     * activityViewModels scopes the model to the host activity, so both subclasses share one
     * instance and see the same orderHistory.
     */
    val orderHistoryModel by activityViewModels<OrderHistoryViewModel>()

    /**
     * Shared by both subclasses; the position argument is ignored.
     */
    val detailsClickListener = object: OnOrderHistoryItemClickListener {
        override fun onOrderHistoryItemClick(order: Order, position: Int) {
            showOrderDetails(order)
        }
    }

    private fun showOrderDetails(order: Order) {
        // Takes only the current value, so if no dashboard result has arrived yet, payment methods
        // fall back to an empty list and the phone number to null; any host other than
        // MainActivity makes the cast throw.
        val dashboardResult = (activity as MainActivity).dashboardResult.value
        val configuration =
            OrderDetailFragment.Config(
                order = order,
                paymentMethods = dashboardResult?.paymentMethods ?: ArrayList(),
                phoneNumber = dashboardResult?.customer?.fullPhoneNumber
            )

        // The config travels in the bundle built by OrderDetailFragment.getBundle, with no
        // navigation options.
        findNavController().navigate(
            R.id.action_order_history_to_order_details,
            OrderDetailFragment.getBundle(configuration), null)
    }

    class ActiveOrders: OrderHistoryFragment() {

        /**
         * Opens the payment screen for the tapped order with no dismiss listener.
         */
        private val payClickListener = object: OnOrderHistoryItemClickListener {
            override fun onOrderHistoryItemClick(order: Order, position: Int) {
                showMakePayment(order, R.id.action_order_history_to_payments)
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val recyclerView: RecyclerView = binding.recycleOrderHistory
            val adapter = ActiveOrderHistoryAdapter(requireContext(), detailsClickListener, payClickListener)
            // The observer is tied to the view lifecycle, so it stops with the view and is
            // registered again when the view is recreated; each emission replaces the adapter's
            // whole list.
            orderHistoryModel.activeOrders.observe(viewLifecycleOwner) {
                adapter.submitList(it)
            }
            recyclerView.adapter = adapter
        }
    }

    class CompletedOrders: OrderHistoryFragment() {

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val recyclerView: RecyclerView = binding.recycleOrderHistory
            val adapter = CompletedOrderHistoryAdapter(requireContext(), detailsClickListener)
            // Same flow as the active tab, but it observes the completed list and rows get no pay
            // action.
            orderHistoryModel.completedOrders.observe(viewLifecycleOwner) {
                adapter.submitList(it)
            }
            recyclerView.adapter = adapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        // Forces a fresh layout pass every time the fragment resumes.
        binding.root.requestLayout()
        super.onResume()
    }

}
