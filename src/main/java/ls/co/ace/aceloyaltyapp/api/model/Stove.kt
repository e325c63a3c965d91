/*
 * Holds one stove loan's payment state as an immutable, Java-serializable value: money amounts as
 * BigDecimal, dates as plain strings, and day counts and percentages as integers.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Every parameter except payments has a default, so payments must always be passed, though it may
 * be null; only daysOfCreditLeft and showMustPayReminder cannot be null.
 */
data class Stove(
    val daysOfCreditLeft: Int = 0,

    val dueSoFar: BigDecimal? = BigDecimal.ZERO,

    val graceDays: Int? = 0,

    val currency: String? = null,

    val payments: ArrayList<Payment>?,

    val lastSyncDate: String? = null,

    val loanType: LoanType? = LoanType.REGULAR,

    val loanDepositRemainingAmount: BigDecimal? = BigDecimal.ZERO,

    val paidSoFar: BigDecimal? = BigDecimal.ZERO,

    val paidUntil: String? = null,

    val percentagePaid: Int? = 0,

    val showMustPayReminder: Boolean = false,

    val stoveSerialCode: String? = null,

    val totalAmount: BigDecimal? = BigDecimal.ZERO,

    val remainingBalance: BigDecimal? = BigDecimal.ZERO,
    val nextDueDate: String? = null,
    val nextDueAmount: BigDecimal? = BigDecimal.ZERO,
    val arrearsAmount: BigDecimal? = BigDecimal.ZERO
) : Serializable
