/*
 * Lists login outcomes: success, customer or stove not found, wrong date of birth, or failures.
 */
package ls.co.ace.acecommon.api.model

enum class LoginResultCode {
    SUCCESS,
    CUSTOMER_NOT_FOUND,
    STOVE_NOT_FOUND,
    INCORRECT_DATE_OF_BIRTH,
    SERVICE_UNAVAILABLE,
    NETWORK_ERROR,
    UNKNOWN_ERROR,
    FORBIDDEN,
}
