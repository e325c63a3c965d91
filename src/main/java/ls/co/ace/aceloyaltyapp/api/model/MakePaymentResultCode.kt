/*
 * Enum with four fixed outcomes: success, failure, unknown error and network error.
 */
package ls.co.ace.aceloyaltyapp.api.model

enum class MakePaymentResultCode
{
    SUCCESS,
    FAIL,
    UNKNOWN_ERROR,
    NETWORK_ERROR,
}
