/*
 * Fills a TextView with an order's date and formatted total through a string template; a missing
 * date or total is passed as null.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import android.widget.TextView
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.Order

fun TextView.setOrderDetails(order: Order) {
    text = context.getString(
        R.string.order_details_placeholder,
        order.dateOrdered?.toDateString(),
        order.totalPrice?.let { Util.formatCurrency(it, order.currency) }
    )
}
