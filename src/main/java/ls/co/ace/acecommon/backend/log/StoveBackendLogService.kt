/*
 * Declares the contract for uploading stove logs. There is a customer-scoped upload and a V2
 * upload that adds source, location and a clock offset; both report a single Result through a
 * callback.
 */
package ls.co.ace.acecommon.backend.log

import ls.co.ace.acecommon.api.model.GeoLocation
import ls.co.ace.acecommon.model.StoveLogEntry

interface StoveBackendLogService {
    enum class Result {
        SUCCESS,
        INVALID_DATA,
        NOT_LOGGED_IN,
        SERVER_UNREACHABLE,
        NO_INTERNET,
        UNKNOWN_ERROR
    }

    fun uploadStoveLogs(
        customerId: String?,
        controllerId: String,
        logs: List<StoveLogEntry>,
        resultCallback: (Result) -> Unit
    )

    fun uploadStoveLogsV2(
        uploadCustomerId: String?,
        controllerId: String,
        uploadSource: String,
        logs: List<StoveLogEntry>,
        geoLocation: GeoLocation,
        stoveRequestTime: Long,
        resultCallback: (Result) -> Unit
    )
}
