/*
 * Lets RecyclerView's diffing treat two orders as the same item when their ids match, and as
 * unchanged when equals holds.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import androidx.recyclerview.widget.DiffUtil
import ls.co.ace.aceloyaltyapp.api.model.Order

class OrderDiffUtil : DiffUtil.ItemCallback<Order>() {
    override fun areItemsTheSame(old: Order, new: Order): Boolean = old.id == new.id
    override fun areContentsTheSame(old: Order, new: Order): Boolean = old == new
}
