/*
 * Holds the full order list in one MutableLiveData and derives two LiveData lists from it.
 * isActive decides which list each order goes to, so every order lands in exactly one of them.
 * Callers write orderHistory, and both derived lists recompute on every new value.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import java.util.Locale

import ls.co.ace.aceloyaltyapp.api.model.Order

class OrderHistoryViewModel : ViewModel() {
    val orderHistory = MutableLiveData<List<Order>?>(emptyList())
    /**
     * The map runs on each new value; a null value makes the !! throw a NullPointerException.
     */
    val activeOrders = orderHistory.map { orders -> orders!!.filter { order -> isActive(order) } }
    val completedOrders = orderHistory.map { orders -> orders!!.filterNot { order -> isActive(order) } }

    private fun isActive(order: Order): Boolean {
        // Status is compared case-insensitively; a null or unrecognised status counts as active.
        // For example, "Delivered" with payment status "PAID" or a blank payment status is
        // completed, while "Delivered" with "pending" stays active.
        return when (order.status?.lowercase(Locale.ROOT)) {
            "cancelled" -> {
                // we do not consider cancelled orders to be active
                false
            }
            "delivered" -> {
                // delivered orders stay active until they are paid
                !order.paymentStatus.isNullOrBlank()
                        && order.paymentStatus?.lowercase(Locale.ROOT) != "paid"
            }
            else -> {
                true
            }
        }
    }

}
