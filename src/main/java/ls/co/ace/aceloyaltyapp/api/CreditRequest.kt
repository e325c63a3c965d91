package ls.co.ace.aceloyaltyapp.api

/**
 * The stove's 48-byte credit request in Base64, and how many seconds ago the stove made it.
 */
data class CreditRequest(
    val request: String,
    val requestTimeShift: Long
)
