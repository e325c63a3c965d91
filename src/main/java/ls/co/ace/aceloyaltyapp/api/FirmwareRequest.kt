package ls.co.ace.aceloyaltyapp.api

/**
 * The firmware version installed on the stove, so the backend can offer a newer one.
 */
data class FirmwareRequest(
    val version: String
)
