/*
 * Tells the two loan kinds apart: REGULAR and PAYGO.
 */
package ls.co.ace.aceloyaltyapp.api.model

enum class LoanType {
    REGULAR,
    PAYGO
}
