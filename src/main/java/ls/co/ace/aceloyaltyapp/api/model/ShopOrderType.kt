/*
 * Two constants, Calculation and Order, distinguishing shop order kinds.
 */
package ls.co.ace.aceloyaltyapp.api.model

enum class ShopOrderType {
    Calculation,Order;

}
