/*
 * Adapts a list of active orders for a RecyclerView, with OrderDiffUtil computing changes between
 * submitted lists. Each row shows the order name, a status, the details and three buttons. Details
 * and Pay now both report through an OnOrderHistoryItemClickListener, so the caller tells them
 * apart only by which listener instance fires. The delivery-code button opens
 * OrderDeliveryCodeDialog directly. The two helper functions turn the order's payButtonState and
 * deliveryCodeButtonState flags into a true, false or null state for setClickableState.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.model.Order
import ls.co.ace.aceloyaltyapp.databinding.RawActiveOrderHistoryBinding
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog.OrderDeliveryCodeDialog

class ActiveOrderHistoryAdapter(
    private val context: Context,
    private val onOrderHistoryItemClickListener: OnOrderHistoryItemClickListener,
    private val onPayNowClickListener: OnOrderHistoryItemClickListener
) :
    ListAdapter<Order, ActiveOrderHistoryAdapter.ViewHolder>(OrderDiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RawActiveOrderHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = getItem(position)
        holder.binding.tvOrderName.text = context.getString(R.string.order_n, order.id)
        // Payment status wins when present; otherwise the row shows the overall order status with
        // its own decoration.
        if (order.paymentStatus != null) {
            holder.binding.tvPaymentStatus.setValueAndDecoration(
                order.paymentStatus,
                order.paymentStatusDecoration
            )
        } else {
            holder.binding.tvPaymentStatus.setValueAndDecoration(
                order.status,
                order.statusDecoration
            )
        }
        holder.binding.tvOrderDetails.setOrderDetails(order)
        // The position captured here is the one at bind time and is passed unchanged to the
        // listener.
        holder.binding.btnDetails.setOnClickListener {
            onOrderHistoryItemClickListener.onOrderHistoryItemClick(
                order,
                position
            )
        }
        holder.binding.btnPayNow.setClickableState(
            getPayNowButtonState(order),
            View.OnClickListener { onPayNowClickListener.onOrderHistoryItemClick(order, position) })
        holder.binding.btnDeliveryCode.setClickableState(
            getDeliveryCodeButtonState(order),
            View.OnClickListener { order.deliveryCode?.let { OrderDeliveryCodeDialog.showDialog(context, it) } })
    }

    /**
     * When payButtonState is true the result is null. When it is null or false,
     * deliveryCodeButtonState is passed through unchanged, including null.
     */
    private fun getDeliveryCodeButtonState(order: Order): Boolean? {
        if (order.payButtonState == null || !order.payButtonState!!) {
            return order.deliveryCodeButtonState
        }
        return null
    }

    /**
     * pay=true with delivery null or false gives true, and pay=false with delivery null gives
     * false. Every other combination gives null, for example pay=true with delivery=true, or pay
     * null.
     */
    private fun getPayNowButtonState(order: Order): Boolean? {
        if (order.payButtonState == true && (order.deliveryCodeButtonState == null || !order.deliveryCodeButtonState!!)) {
            return true
        }
        if (order.payButtonState == false && order.deliveryCodeButtonState == null) {
            return false
        }
        return null
    }


    class ViewHolder(val binding: RawActiveOrderHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
