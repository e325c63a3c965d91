/*
 * Holds one order's status, dates, currency, prices and line items, with the line items as
 * OrderHistoryProduct entries, as a Serializable value.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Only products has no default and must always be passed, though it may be null; the three price
 * fields are var and start at BigDecimal.ZERO.
 */
data class Order(
        val id: String? = null,
        val status: String? = null,
        val statusDecoration: String? = null,
        val paymentStatus: String? = null,
        val paymentStatusDecoration: String? = null,
        val info: String? = null,
        val dateSent: String? = null,
        val dateOrdered: String? = null,
        val dateOfDelivery: String? = null,
        val currency: String? = null,
        var subTotalPrice: BigDecimal? = BigDecimal.ZERO,
        var discount: BigDecimal? = BigDecimal.ZERO,
        var totalPrice: BigDecimal? = BigDecimal.ZERO,
        val products: ArrayList<OrderHistoryProduct>?,
        val payButtonState: Boolean? = null,
        val deliveryCode: String? = null,
        val deliveryCodeButtonState: Boolean? = null
) : Serializable {

}
