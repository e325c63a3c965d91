/*
 * Holds a payment summary with nullable BigDecimal amounts defaulting to zero, plus currency and
 * last-payment details.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.math.BigDecimal
import java.util.Date

/**
 * remainingBalance is stored as passed, not derived from totalAmount and paidSoFar, and is the
 * only read-only field.
 */
data class PaymentDetail (
    var paidSoFar: BigDecimal? = BigDecimal.ZERO,
    var totalAmount: BigDecimal? = BigDecimal.ZERO,
    val remainingBalance: BigDecimal? = BigDecimal.ZERO,
    var currency: String? = "",
    var lastPaymentAmount: BigDecimal? = BigDecimal.ZERO,
    var lastPaymentDate: Date? = null,
    var paymentReference: String? = null
)
