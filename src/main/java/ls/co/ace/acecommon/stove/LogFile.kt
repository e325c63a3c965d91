/*
 * A Java-serializable bundle of stove log entries, their location and a modification time that the
 * reader sets in seconds.
 */
package ls.co.ace.acecommon.stove

import java.io.Serializable

import ls.co.ace.acecommon.api.model.GeoLocation
import ls.co.ace.acecommon.model.StoveLogEntry

data class LogFile(
    var logEntries: List<StoveLogEntry>,
    var location: GeoLocation,
    var lastModified: Long = 0
) : Serializable
