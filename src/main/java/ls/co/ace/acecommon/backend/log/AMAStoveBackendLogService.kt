/*
 * Uploads stove log entries to the backend through SessionManager.doPost. uploadStoveLogs posts to
 * a customer-scoped path and requires a customer id. uploadStoveLogsV2 posts to a controller path,
 * adds the upload source, location and a clock offset, and treats the customer id as optional.
 * Both turn each entry into JSON with asJSONObject in list order, and both refuse an empty list
 * before any network call. The companion handlers map the reply to Result: the first by Fuel's
 * Success or Failure, the second by HTTP status code.
 */
package ls.co.ace.acecommon.backend.log

import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result.Failure
import com.github.kittinunf.result.Result.Success
import java.net.HttpURLConnection
import ls.co.ace.acecommon.api.model.GeoLocation
import ls.co.ace.acecommon.model.StoveLogEntry
import ls.co.ace.acecommon.session.SessionManager
import ls.co.ace.acecommon.util.LogUtil
import org.json.JSONArray
import org.json.JSONObject

class AMAStoveBackendLogService(
    val sessionManager: SessionManager
) : StoveBackendLogService {
    /**
     * A null customer or an empty list calls back at once, without sending a request.
     */
    override fun uploadStoveLogs(
        customerId: String?,
        controllerId: String,
        logs: List<StoveLogEntry>,
        resultCallback: (StoveBackendLogService.Result) -> Unit
    ) {
        if (customerId == null) {
            resultCallback(StoveBackendLogService.Result.NOT_LOGGED_IN)
            return
        }

        // An empty list calls back UNKNOWN_ERROR, the same value a failed upload gives.
        if (logs.size > 0) {
            val array = JSONArray()
            for (entry in logs) {
                array.put(entry.asJSONObject())
            }

            val json = JSONObject()
            json.put("controllerId", controllerId)
            json.put("logs", array)

            LogUtil.d("ALA", json.toString())

            val url = "Customer/$customerId/Stove/Logs"

            sessionManager.doPost(url, null, json) { request, response, result ->
                onUploadStoveLogsResult(resultCallback, request, response, result)
            }
        } else {
            LogUtil.d("ALA", "Trying to upload empty log list?")
            resultCallback(StoveBackendLogService.Result.UNKNOWN_ERROR)
        }
    }

    /**
     * A null uploadCustomerId does not stop this upload, unlike in uploadStoveLogs.
     */
    override fun uploadStoveLogsV2(
        uploadCustomerId: String?,
        controllerId: String,
        uploadSource: String,
        logs: List<StoveLogEntry>,
        geoLocation: GeoLocation,
        stoveRequestTime: Long,
        resultCallback: (StoveBackendLogService.Result) -> Unit
    ) {
        if (logs.size > 0) {
            val array = JSONArray()
            for (entry in logs) {
                array.put(entry.asJSONObject())
            }

            val json = JSONObject()
            // For null the put is skipped, so the body has no uploadCustomerId key at all rather
            // than a null value.
            uploadCustomerId?.let { json.put("uploadCustomerId", it) }
            json.put("controllerId", controllerId)
            json.put("uploadSource", uploadSource)
            json.put("logs", array)
            // Same seconds offset as the credit request; for example, a phone at 1000 s and a
            // stove value of 940 gives 60.
            json.put("requestTimeShift", (System.currentTimeMillis() / 1000) - stoveRequestTime)

            // Latitude and longitude go into a nested uploadLocation object, not into top-level
            // keys.
            val location = JSONObject()
            location.put("latitude", geoLocation.latitude)
            location.put("longitude", geoLocation.longitude)
            json.put("uploadLocation", location)

            LogUtil.d("ALA", json.toString())

            val url = "Controller/Logs"

            sessionManager.doPost(url, null, json) { request, response, result ->
                onUploadStoveLogsV2Result(resultCallback, request, response, result)
            }
        } else {
            LogUtil.d("ALA", "Trying to upload empty log list?")
            resultCallback(StoveBackendLogService.Result.UNKNOWN_ERROR)
        }
    }

    companion object {
        /**
         * Ignores the status code and body; only whether Fuel reported Success decides the Result.
         */
        private fun onUploadStoveLogsResult(
            resultCallback: (StoveBackendLogService.Result) -> Unit,
            requestInfo: Request,
            response: Response?,
            result: com.github.kittinunf.result.Result<*, *>
        ) {
            when (result) {
                is Success -> {
                    LogUtil.d("ALA", "Uploading logs succeeded")
                    resultCallback(StoveBackendLogService.Result.SUCCESS)
                }
                is Failure -> {
                    LogUtil.d("ALA", "Uploading logs failed")
                    resultCallback(StoveBackendLogService.Result.UNKNOWN_ERROR)
                }
            }
        }

        /**
         * Decides from the status code alone and ignores result. Only 200 counts as success, so
         * another 2xx code gives UNKNOWN_ERROR. A null response also fails both checks and ends as
         * UNKNOWN_ERROR.
         */
        private fun onUploadStoveLogsV2Result(
            resultCallback: (StoveBackendLogService.Result) -> Unit,
            requestInfo: Request,
            response: Response?,
            result: com.github.kittinunf.result.Result<*, *>
        ) {
            if (response?.statusCode == HttpURLConnection.HTTP_OK) {
                LogUtil.d("ALA", "Uploading logs succeeded")
                resultCallback(StoveBackendLogService.Result.SUCCESS)
            } else {
                // A 404 means the backend will not process these logs
                if (response?.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    LogUtil.d("ALA", "Uploading logs failed. Won't process")
                    // This is the only place INVALID_DATA is returned, which separates the 404
                    // case from other failures.
                    resultCallback(StoveBackendLogService.Result.INVALID_DATA)
                } else {
                    LogUtil.d("ALA", "Uploading logs failed")
                    resultCallback(StoveBackendLogService.Result.UNKNOWN_ERROR)
                }
            }
        }
    }
}
