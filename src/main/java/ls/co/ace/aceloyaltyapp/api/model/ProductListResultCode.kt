/*
 * Outcome codes for fetching a product list, separating network from unknown failures.
 */
package ls.co.ace.aceloyaltyapp.api.model

enum class ProductListResultCode {
    SUCCESS,
    FAIL,
    NETWORK_ERROR,
    UNKNOWN_ERROR
}
