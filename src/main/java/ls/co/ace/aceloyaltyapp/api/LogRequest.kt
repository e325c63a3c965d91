package ls.co.ace.aceloyaltyapp.api

import ls.co.ace.acecommon.api.model.GeoLocation
import ls.co.ace.acecommon.model.StoveLogEntry

/**
 * Stove log entries to upload, with who uploaded them, from where, and how many seconds ago they
 * were read.
 */
data class LogRequest(
    val uploadCustomerId: String?,
    val uploadSource: String,
    val uploadLocation: GeoLocation,
    val requestTimeShift: Long,
    val logs: List<StoveLogEntry>
)
