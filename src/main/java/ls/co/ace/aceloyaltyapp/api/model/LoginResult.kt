/*
 * Immutable data class carrying a customer id, customer name and authentication token, all as
 * strings.
 */
package ls.co.ace.aceloyaltyapp.api.model

data class LoginResult(val customerId: String,
                       val customerName: String,
                       val authToken: String)
