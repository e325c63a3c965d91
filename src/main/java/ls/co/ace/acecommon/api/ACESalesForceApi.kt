/*
 * Adapts callback-based stove backend services and the session manager's HTTP calls to the ACEApi
 * interface. Each suspend method wraps one callback in suspendCoroutine and turns the service's
 * result enum or the HTTP outcome into an ACEApi result type. Credit and log uploads go through
 * the two stove backend services. Factory credit update, registration, firmware lookup and image
 * fetch call sessionManager.doPost or doGet directly. An instance keeps two pieces of state: a
 * location-permission flag persisted as a string preference, and an in-memory image cache bounded
 * by total bytes and shared by every getImage call.
 */
package ls.co.ace.acecommon.api

import android.content.Context
import android.util.Base64
import android.util.Log
import android.util.LruCache
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import java.net.HttpURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ls.co.ace.acecommon.SharedPreferencesKeys
import ls.co.ace.acecommon.Version
import ls.co.ace.acecommon.api.model.FirmwareUpdateResult
import ls.co.ace.acecommon.api.model.GeoLocation
import ls.co.ace.acecommon.api.model.GetFirmwareUpdateResultCode
import ls.co.ace.acecommon.backend.credit.StoveBackendCreditService
import ls.co.ace.acecommon.backend.log.StoveBackendLogService
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.acecommon.model.StoveCreditRequestFileSize
import ls.co.ace.acecommon.model.StoveLogEntry
import ls.co.ace.acecommon.session.SessionManager
import ls.co.ace.acecommon.util.ErrorUtil
import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.acecommon.util.StringPreferenceDelegate
import org.json.JSONObject

/**
 * Implements ACEApi on top of the session manager and the two stove backend services.
 * getFirmwareUpdateV2 and getImage report through handler callbacks; every other operation
 * suspends until its callback answers.
 */
internal class ACESalesForceApi(
    context: Context,
    private val sessionManager: SessionManager,
    private val stoveBackendLogService: StoveBackendLogService,
    private val stoveBackendCreditService: StoveBackendCreditService
) : ACEApi {

    /**
     * Raw preference value stored under the factory location-permission key; it is null until
     * something has been written.
     */
    private var factoryNeverAskLocationPermissionValue: String? by StringPreferenceDelegate(
        context,
        SharedPreferencesKeys.FACTORY_NEVER_ASK_LOCATION_PERMISSION
    )

    /**
     * String?.toBoolean() gives true only for "true" in any letter case, so an unset preference
     * reads as false. The setter always writes "true" or "false".
     */
    override var factoryNeverAskLocationPermission: Boolean
        get() = factoryNeverAskLocationPermissionValue.toBoolean()
        set(value) {
            factoryNeverAskLocationPermissionValue = value.toString()
        }

    /**
     * Keyed by image URL, with a capacity of 100 * 1024 = 102400 units, shared across all getImage
     * calls on this instance.
     */
    private var imageCache: LruCache<String, ByteArray> = object: LruCache<String, ByteArray>(
        100 * 1024 // Limit cache to 100KB
    ) {
        // Counting bytes instead of entries makes the limit a byte budget. With a 60000-byte image
        // cached, adding a 50000-byte one gives 110000 and evicts the least recently used entry.
        // An entry larger than 102400 bytes on its own is evicted as soon as it is put.
        override fun sizeOf(key: String, byteArray: ByteArray): Int {
            return byteArray.size
        }
    }

    override suspend fun uploadCreditRequest(
        customerId: String,
        controllerId: String,
        bytes: ByteArray,
        lastModified: Long
    ): ACEApi.UploadResult {
        // suspendCoroutine holds the caller until the credit service callback resumes it. Each
        // branch below resumes exactly once; a second resume would throw IllegalStateException.
        return suspendCoroutine { cont: Continuation<ACEApi.UploadResult> ->
            stoveBackendCreditService.getTokenBytesForRequest(
                customerId, controllerId, bytes, lastModified
            ) { result, response, newToken ->

                when(result) {
                    // A SUCCESS result counts as Processed only when a token arrived. Without a
                    // token, it falls back to NotProcessed and carries the response text.
                    StoveBackendCreditService.Result.SUCCESS -> {
                        newToken?.let {
                            Log.d("ALA", "Received credit response.")
                            cont.resume(ACEApi.UploadResult(it, ACEApi.ResultType.Processed))
                        } ?: run {
                            Log.d("ALA", "Invalid token from server")
                            cont.resume(ACEApi.UploadResult(null, ACEApi.ResultType.NotProcessed, response))
                        }
                    }
                    // Invalid data is reported as Processed, with no token and with the server's
                    // response text, so it is not grouped with transport failures.
                    StoveBackendCreditService.Result.INVALID_DATA -> {
                        Log.d("ALA", "INVALID_DATA: message")
                        cont.resume(ACEApi.UploadResult(null, ACEApi.ResultType.Processed, response))
                    }
                    // Up-to-date is also Processed with a null token. The caller can tell it apart
                    // from INVALID_DATA only by the message.
                    StoveBackendCreditService.Result.ALREADY_UP_TO_DATE -> {
                        Log.d("ALA", "ALREADY_UP_TO_DATE: $response")
                        cont.resume(ACEApi.UploadResult(null, ACEApi.ResultType.Processed, response))
                    }
                    else -> {
                        // Every other service result ends as NotProcessed, with the response both
                        // logged and returned.
                        Log.d("ALA", response)
                        cont.resume(ACEApi.UploadResult(null, ACEApi.ResultType.NotProcessed, response))
                    }
                }
            }
        }
    }

    override suspend fun uploadStoveLogs(
        customerId: String,
        controllerId: String,
        logs: List<StoveLogEntry>
    ): ACEApi.ResultType {
        // Only SUCCESS is distinguished here. Invalid data and every other failure collapse into
        // NotProcessed.
        return suspendCoroutine { cont: Continuation<ACEApi.ResultType> ->
            stoveBackendLogService.uploadStoveLogs(
                customerId, controllerId, logs
            ) { result: StoveBackendLogService.Result ->
                when(result) {
                    StoveBackendLogService.Result.SUCCESS -> {
                        LogUtil.d("ALA", "Successfully uploaded logs")
                        cont.resume(ACEApi.ResultType.Processed)
                    }
                    else -> {
                        LogUtil.d("ALA", "Failed to upload logs")
                        cont.resume(ACEApi.ResultType.NotProcessed)
                    }
                }
            }
        }
    }

    override suspend fun uploadStoveLogsV2(
        uploadCustomerId: String,
        controllerId: String,
        uploadSource: String,
        logs: List<StoveLogEntry>,
        geoLocation: GeoLocation,
        stoveRequestTime: Long
    ): ACEApi.ResultType {
        // Unlike uploadStoveLogs, this variant maps INVALID_DATA to Rejected, keeping refused data
        // separate from failures that may succeed on another attempt.
        return suspendCoroutine { cont: Continuation<ACEApi.ResultType> ->
            stoveBackendLogService.uploadStoveLogsV2(
                uploadCustomerId,
                controllerId,
                uploadSource,
                logs,
                geoLocation,
                stoveRequestTime
            ) { result: StoveBackendLogService.Result ->
                when(result) {
                    StoveBackendLogService.Result.SUCCESS -> {
                        LogUtil.d("ALA", "Successfully uploaded logs")
                        cont.resume(ACEApi.ResultType.Processed)
                    }
                    StoveBackendLogService.Result.INVALID_DATA -> {
                        LogUtil.d("ALA", "Failed to upload logs. Rejected.")
                        cont.resume(ACEApi.ResultType.Rejected)
                    }
                    else -> {
                        LogUtil.d("ALA", "Failed to upload logs")
                        cont.resume(ACEApi.ResultType.NotProcessed)
                    }
                }
            }
        }
    }

    override suspend fun factoryUploadCreditRequest(controllerId: String, bytes: ByteArray, lastModified: Long): ACEApi.UploadResult {
        return suspendCoroutine { cont: Continuation<ACEApi.UploadResult> ->
            if (bytes.size != StoveCreditRequestFileSize) {
                Log.d("ALA", "INVALID_DATA: message")
                cont.resume(ACEApi.UploadResult(null, ACEApi.ResultType.Processed, null))
                // Leaves the lambda after resuming, so the request body below is never built for
                // bad input.
                return@suspendCoroutine
            }
            // Build the JSON request body
            val data = JSONObject()
            // NO_WRAP keeps the encoded request on one line, with no newline characters inside the
            // JSON string.
            val base64Request = Base64.encodeToString(bytes, Base64.NO_WRAP)
            data.put("controllerId", controllerId)
            // The requestTimeShift that follows subtracts lastModified from the current time in
            // seconds, so lastModified is taken as seconds. For example, now = 5000 s and
            // lastModified = 4880 gives 120.
            data.put("request", base64Request)
            // Divide by 1000 to convert current time in milliseconds to seconds
            data.put("requestTimeShift", (System.currentTimeMillis() / 1000) - lastModified)

            // The body text is worked out before the result is checked, so the success and failure
            // branches alike can hand the server's text back as the message.
            sessionManager.doPost("/Factory/CreditUpdate", null, data) { _, response, result ->
                val body: String = response?.let {
                    // When the raw body bytes are empty, responseMessage is used as the message. With
                    // no response at all, the body is an empty string.
                    if (response.body().toByteArray().isEmpty()) {
                        response.responseMessage
                    } else {
                        String(response.body().toByteArray())
                    }
                } ?: ""

                // A successful result still needs a FuelJson value; any other value type goes to
                // the no-JSON branch as NotProcessed.
                if (result is Result.Success) {
                    (result.value as? FuelJson)?.let {
                        val data = it.obj()
                        // getLong requires extraTime to be present and numeric; org.json throws
                        // JSONException otherwise. The value is only logged.
                        val extraTime = data.getLong("extraTime")
                        LogUtil.d("ALA", "Extra time: $extraTime")

                        // A missing stoveToken defaults to an empty string, so it takes the same
                        // path as an explicit empty token: credit already up to date.
                        val newToken = data.optString("stoveToken", "")
                        if (newToken.isNotEmpty()) {
                            // Base64.DEFAULT tolerates line breaks in the token and throws
                            // IllegalArgumentException on malformed input.
                            val decodedData = Base64.decode(newToken, Base64.DEFAULT)
                            LogUtil.d("ALA", "Get stove token succeeded")

                            decodedData?.let {
                                Log.d("ALA", "Received credit response.")
                                cont.resume(ACEApi.UploadResult(decodedData, ACEApi.ResultType.Processed))
                            } ?: run {
                                Log.d("ALA", "Invalid token from server")
                            }
                        } else {
                            LogUtil.d("ALA", "No stove token, credit already up-to-date")
                            Log.d("ALA", "ALREADY_UP_TO_DATE: $body")
                            // No new token with a successful response is reported as Processed,
                            // with the body as the message.
                            cont.resume(ACEApi.UploadResult(null, ACEApi.ResultType.Processed, body))
                        }
                    } ?: run {
                        LogUtil.d("ALA", "Get stove token FAILED (no JSON)")
                        Log.d("ALA", body)
                        // A success that carried no JSON object is treated as a failed attempt.
                        cont.resume(ACEApi.UploadResult(null, ACEApi.ResultType.NotProcessed, body))
                    }
                } else {
                    LogUtil.d("ALA", "Get stove token FAILED")
                    Log.d("ALA", body)
                    // Any failed result, whatever its HTTP status, becomes NotProcessed with the
                    // response body or status message.
                    cont.resume(ACEApi.UploadResult(null, ACEApi.ResultType.NotProcessed, body))
                }
            }
        }
    }

    override suspend fun registerStove(
        qrCode: String,
        controllerId: String
    ): ACEApi.RegisterStoveResult {
        // Only the Success or failure of the result decides the outcome. Any failure status maps
        // to UNKNOWN_ERROR, and the body text is returned either way.
        return suspendCoroutine { cont: Continuation<ACEApi.RegisterStoveResult> ->
            val data = JSONObject()
            data.put("qrCode", qrCode)
            data.put("controllerId", controllerId)

            sessionManager.doPost("/Factory/Registration", null, data) { _, response, result ->
                val body: String = response?.let {
                    if (response.body().toByteArray().isEmpty()) {
                        response.responseMessage
                    } else {
                        String(response.body().toByteArray())
                    }
                } ?: ""

                if (result is Result.Success) {
                    LogUtil.d("ALA", "Register stove succeeded")
                    cont.resume(
                        ACEApi.RegisterStoveResult(
                            ACEApi.Result.SUCCESS,
                            body
                        )
                    )
                } else {
                    LogUtil.d("ALA", "Register stove FAILED")
                    cont.resume(
                        ACEApi.RegisterStoveResult(
                            ACEApi.Result.UNKNOWN_ERROR,
                            body
                        )
                    )
                }
            }
        }
    }

    override fun getFirmwareUpdateV2(controllerId: String, clientVersionName: String, resultHandler: (GetFirmwareUpdateResultCode, FirmwareUpdateResult?, ApiError?) -> Unit) {
        val endPoint = "ACEConnectFirmwareUpdate"
        val params = listOf(Pair("controllerId", controllerId), Pair("clientVersion", clientVersionName))

        // Sends controllerId and clientVersion as query parameters; the handler decides purely on
        // the HTTP status.
        sessionManager.doGet(endPoint, null, params) { _, response, result ->
            val status = response?.let { response.statusCode }
            // On failure the raw response bytes are parsed as JSON, so a 403 error payload can
            // still be turned into an ApiError below.
            val data = if (result is Result.Success) result.value else FuelJson(String(response.data))

            when (status) {
                HttpURLConnection.HTTP_OK -> {
                    Log.d("ALA", "getFirmwareUpdate status 200")
                    if (data != null) {
                        val json = data.obj()
                        // getString throws JSONException when version or firmwareBase64 is absent
                        // from a 200 response.
                        val latestVersion = json.getString("version")
                        val updateBase64 = json.getString("firmwareBase64")
                        val clientVersionObj = Version(clientVersionName)
                        val latestVersionObj = Version(latestVersion)
                        // Only a strictly higher server version yields an update. When
                        // isHigherThan returns false, control falls through to
                        // NO_UPDATE_AVAILABLE.
                        if (latestVersionObj.isHigherThan(clientVersionObj)) {
                            Log.d("ALA", "Newer version found: $latestVersion")
                            val update = newFirmwareUpdate(latestVersion, updateBase64)
                            resultHandler(GetFirmwareUpdateResultCode.UPDATE_AVAILABLE, update, null)
                            // Returns early so the no-update handler call below is skipped after
                            // an update has been reported.
                            return@doGet
                        }
                    }
                    Log.d("ALA", "Client/cached version is same as server version")
                    resultHandler(GetFirmwareUpdateResultCode.NO_UPDATE_AVAILABLE, null, null)
                    return@doGet
                }
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    // Only the forbidden case passes an ApiError, built from the parsed error
                    // payload.
                    resultHandler(GetFirmwareUpdateResultCode.FORBIDDEN, null, ErrorUtil.newApiError(data))
                    return@doGet
                }
                // A 404 means no firmware is available and is not an error. The -1 status is
                // reported as a network error.
                HttpURLConnection.HTTP_NOT_FOUND, -1 -> {
                    if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                        Log.d("ALA", "getFirmwareUpdate status 404")
                        resultHandler(GetFirmwareUpdateResultCode.NO_UPDATE_AVAILABLE, null, null)
                    }
                    else {
                        Log.d("ALA", "getFirmwareUpdate network error.")
                        resultHandler(GetFirmwareUpdateResultCode.NETWORK_ERROR, null, null)
                    }
                }
                in 500..599 -> {
                    // Any status from 500 to 599 counts as the service being unavailable.
                    resultHandler(GetFirmwareUpdateResultCode.SERVICE_UNAVAILABLE, null, null)
                    return@doGet
                }
                else -> {
                    // Any status not matched above, such as 401 or a redirect, becomes
                    // UNKNOWN_ERROR.
                    resultHandler(GetFirmwareUpdateResultCode.UNKNOWN_ERROR, null, null)
                    return@doGet
                }
            }
        }
    }

    private fun newFirmwareUpdate(version: String, firmwareBase64: String): FirmwareUpdateResult {
        // Decodes the base64 payload from the server into the raw firmware bytes handed to the
        // caller.
        val data = Base64.decode(firmwareBase64, Base64.DEFAULT)
        return FirmwareUpdateResult(version, data)
    }

    override fun getImage(imageUrl: String, resultHandler: (ByteArray?) -> Unit) {
        // Check to see if image is cached
        imageCache.get(imageUrl)?.let { bytes ->
            Log.d("ALA", "Image cache hit: ${imageUrl}")
            // A cache hit calls the handler at once on the caller's thread, without any network
            // request.
            resultHandler(bytes)
        } ?: run {
            val endPoint = "Images"
            val params = listOf(Pair("imageUrl", imageUrl))

            // The Fuel result is ignored; only the status code and raw body bytes decide the
            // outcome.
            sessionManager.doGet(endPoint, null, params) { _, response, _ ->
                val status = response?.let { response.statusCode }

                if (response == null || status != HttpURLConnection.HTTP_OK) {
                    // Failures are not cached, so a later call for the same URL tries the request
                    // again.
                    resultHandler(null)
                } else {
                    // Add image to cache and return
                    imageCache.put(imageUrl, response.body().toByteArray())
                    // The bytes just stored are also returned. They may be evicted immediately if
                    // they exceed the cache's 102400-byte limit.
                    resultHandler(response.body().toByteArray())
                }
            }
        }
    }
}
