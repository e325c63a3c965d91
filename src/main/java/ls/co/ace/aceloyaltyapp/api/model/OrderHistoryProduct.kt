/*
 * Holds one product line of an order as a Serializable value.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Only price is mutable; quantity defaults to 0.
 */
data class OrderHistoryProduct(
        val quantity: Int? = 0,
        val name: String? = null,
        val currency: String? = null,
        var price: BigDecimal? = BigDecimal.ZERO
) : Serializable {

}
