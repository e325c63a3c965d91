/*
 * Four outcome constants for a shop order attempt, with no fields.
 */
package ls.co.ace.aceloyaltyapp.api.model

enum class ShopOrderResultCode {
    SUCCESS,FAIL,NETWORK_ERROR,UNKNOWN_ERROR;
}
