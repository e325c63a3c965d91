/*
 * Callback for a tapped order, given the order and its adapter position.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import ls.co.ace.aceloyaltyapp.api.model.Order

interface OnOrderHistoryItemClickListener {
    fun onOrderHistoryItemClick(order: Order, position: Int)
}
