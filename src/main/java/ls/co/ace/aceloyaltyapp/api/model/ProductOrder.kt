/*
 * Pairs a product code with an ordered quantity, defaulting to empty and zero.
 */
package ls.co.ace.aceloyaltyapp.api.model

data class ProductOrder(var productCode: String = "", var quantity: Int = 0)
