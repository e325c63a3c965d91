/*
 * Adapts completed orders for a RecyclerView, with OrderDiffUtil diffing submitted lists. Each row
 * shows the order name, the overall status with its decoration and the details. Unlike the active
 * list, payment status is never used and there are no action buttons. Tapping anywhere on the row
 * reports the order and its bind-time position to the single listener.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.model.Order
import ls.co.ace.aceloyaltyapp.databinding.RawCompletedOrderHistoryBinding

class CompletedOrderHistoryAdapter(
    private val context: Context,
    private val onOrderHistoryItemClickListener: OnOrderHistoryItemClickListener
) :
    ListAdapter<Order, CompletedOrderHistoryAdapter.ViewHolder>(OrderDiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RawCompletedOrderHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = getItem(position)
        holder.binding.tvOrderName.text = context.getString(R.string.order_n, order.id)
        holder.binding.tvPaymentStatus.setValueAndDecoration(
            order.status,
            order.statusDecoration
        )
        holder.binding.tvOrderDetails.setOrderDetails(order)
        // The whole row root is the click target, with the position fixed when the row was bound.
        holder.binding.root.setOnClickListener {
            onOrderHistoryItemClickListener.onOrderHistoryItemClick(order, position)
        }
    }


    class ViewHolder(val binding: RawCompletedOrderHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
