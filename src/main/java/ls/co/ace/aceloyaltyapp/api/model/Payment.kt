/*
 * Holds one payment record as a Serializable value.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Only amount is non-null, defaulting to BigDecimal.ZERO; every property is read-only.
 */
data class Payment(
        val amount: BigDecimal = BigDecimal.ZERO,
        val currencyIsoCode: String? = null,
        val dateOfPayment: String? = null,
        val description: String? = null,
        val type: String? = null
) : Serializable {

}
