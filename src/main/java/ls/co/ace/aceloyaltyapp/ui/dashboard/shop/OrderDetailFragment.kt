/*
 * Shows the details of one order. onViewCreated reads a Config that getBundle stored under CONFIG,
 * then fills in the title, the description, the two statuses, a product table with totals, and the
 * dates. It also wires up the pay and delivery-code buttons. Each optional field that is null
 * hides its own views instead of showing an empty value. The binding is set in onCreateView, so
 * every view access below depends on that call having run first.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import java.io.Serializable
import java.math.BigDecimal
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.Order
import ls.co.ace.aceloyaltyapp.api.model.PaymentMethods
import ls.co.ace.aceloyaltyapp.databinding.FragmentOrderDetailBinding
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog.OrderDeliveryCodeDialog

class OrderDetailFragment : Fragment() {

    /**
     * This is the argument payload. It is Serializable so that getBundle can put it into a Bundle.
     */
    data class Config(
        val order: Order,
        val paymentMethods: ArrayList<PaymentMethods>,
        val phoneNumber: String?
    ) : Serializable

    private var _binding: FragmentOrderDetailBinding? = null
    /**
     * This throws if it is read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { navigateBack() }

        // The cast throws if there are no arguments or if nothing is stored under CONFIG, so this
        // fragment must be opened with getBundle.
        val config = (arguments?.getSerializable(CONFIG) as Config)
        val order = config.order
        binding.tvTitle.text = getString(R.string.detail_order_title, order.id.toString())

        // The let block's value is Unit, never null, so the elvis fallback runs only when info
        // itself is null.
        order.info?.let {
            binding.tvDescription.text = it
        } ?: hideViews(binding.tvDescription)

        // A null status hides both the value and its title label, so no orphan heading is left.
        order.status?.let {
            binding.tvOrderStatus.setValueAndDecoration(it, order.statusDecoration)
        } ?: hideViews(binding.tvOrderStatus, binding.tvOrderStatusTitle)

        order.paymentStatus?.let {
            binding.tvPaymentStatus.setValueAndDecoration(it, order.paymentStatusDecoration)
        } ?: hideViews(binding.tvPaymentStatus, binding.tvPaymentStatusTitle)

        populateTable(order)

        // A "-" placeholder is shown when the date is missing.
        binding.tvDateOrdered.text =
            order.dateOrdered?.toDateString() ?: "-"
        binding.tvDateDelivered.text =
            order.dateOfDelivery?.toDateString() ?: "-"

        binding.layoutMakePayment.setClickableState(config.order.payButtonState) {
            showMakePayment(
                order = order,
                actionId = R.id.makePaymentFragment,
                onDismissSuccessDialog = DialogInterface.OnDismissListener {
                    // leave the order detail once the payment dialog is dismissed
                    navigateBack()
                }
            )
        }

        // The dialog opens only when a delivery code exists; with a null code the click does
        // nothing.
        binding.btnDeliveryCode.setClickableState(order.deliveryCodeButtonState) {
            order.deliveryCode?.let {
                OrderDeliveryCodeDialog.showDialog(requireContext(), it)
            }
        }

        // hide layout if no button exists
        if (order.deliveryCodeButtonState == null && order.payButtonState == null) {
            hideViews(binding.layoutButtons)
        }
    }

    private fun populateTable(order: Order) {
        // A null product list adds no rows, but the totals below are still filled in.
        order.products?.forEachIndexed { index, product ->

            val price: BigDecimal = product.price ?: BigDecimal.ZERO
            val tableRow = layoutInflater.inflate(
                R.layout.product_detail_table_row,
                binding.table,
                false
            ) as TableRow

            val tvName: TextView = tableRow.findViewById(R.id.tv_name)
            val tvQuantity: TextView = tableRow.findViewById(R.id.tv_quantity)
            val tvPrice: TextView = tableRow.findViewById(R.id.tv_price)
            tvName.text = product.name
            tvQuantity.text = "${product.quantity}"
            tvPrice.text = "${Util.formatCurrency(price, product.currency)}"

            // The offset keeps the table's first child in place above the products: product 0 goes
            // to position 1, and product 1 goes to position 2.
            binding.table.addView(tableRow, index + 1)
        }


        // The totals come from the order fields and are not summed from the rows. Missing values
        // show as zero in the order's currency.
        val subTotal: BigDecimal = order.subTotalPrice ?: BigDecimal.ZERO
        val discount: BigDecimal = order.discount ?: BigDecimal.ZERO
        val total: BigDecimal = order.totalPrice ?: BigDecimal.ZERO

        binding.tvSubTotal.text = "${Util.formatCurrency(subTotal, order.currency)}"
        binding.tvDiscount.text = "${Util.formatCurrency(discount, order.currency)}"
        binding.tvTotal.text = "${Util.formatCurrency(total, order.currency)}"
    }

    /**
     * GONE also frees the layout space, so the neighbouring views close the gap.
     */
    private fun hideViews(vararg views: View) {
        views.forEach {
            it.visibility = View.GONE
        }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    companion object {
        const val CONFIG = "config"

        /**
         * This builds the arguments that onViewCreated reads back under the same CONFIG key.
         */
        fun getBundle(config: Config): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(CONFIG, config)
            return bundle
        }
    }
}
