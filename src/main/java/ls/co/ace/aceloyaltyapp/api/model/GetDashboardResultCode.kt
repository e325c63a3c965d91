package ls.co.ace.aceloyaltyapp.api.model

/**
 * Marks a dashboard fetch as successful or failed by network or unknown error.
 */
enum class GetDashboardResultCode {
    SUCCESS,
    NETWORK_ERROR,
    UNKNOWN_ERROR,
}
