/*
 * Sends stove credit requests to the backend through SessionManager.doPost and turns each reply
 * into a result enum for the caller's callback. getTokenBytesForRequest first checks the customer
 * and the request size. It then wraps the raw request bytes as Base64 in JSON, adds a clock
 * offset, and posts to a customer-scoped path; onTokenBytesResult decodes a returned stove token,
 * or reports that none was needed. getCurrentCreditOnStove posts the request bytes to a path with
 * no customer, and onCurrentCreditResult reads the credit amount from the reply. Results reach the
 * caller only through the callbacks, since every method returns Unit.
 */
package ls.co.ace.acecommon.backend.credit

import android.util.Base64
import android.util.Log
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result.Failure
import com.github.kittinunf.result.Result.Success
import ls.co.ace.acecommon.model.StoveCreditRequestFileSize
import ls.co.ace.acecommon.session.SessionManager
import ls.co.ace.acecommon.util.LogUtil
import org.json.JSONObject

class AMAStoveBackendCreditService(
    private val sessionManager: SessionManager
) : StoveBackendCreditService {
    /**
     * Reports a Result, a message and token bytes, and the bytes are non-null only with SUCCESS. A
     * null customer or a wrong request size calls back at once, before any network call is made.
     */
    override fun getTokenBytesForRequest(
        customerId: String?,
        controllerId: String,
        requestBytes: ByteArray,
        stoveRequestTime: Long,
        resultCallback: (StoveBackendCreditService.Result, String, ByteArray?) -> Unit
    ) {
        // Without a customerId the customer-scoped URL cannot be built, so this case is reported
        // as not logged in.
        if (customerId == null) {
            resultCallback(StoveBackendCreditService.Result.NOT_LOGGED_IN, "Not logged in", null)
            return
        }

        // Only requests of exactly 48 bytes are accepted
        if (requestBytes.size != StoveCreditRequestFileSize) {
            resultCallback(StoveBackendCreditService.Result.INVALID_DATA, "Invalid data", null)
            return
        }

        // NO_WRAP keeps the Base64 on one line with no trailing newline, so the JSON string holds
        // only the encoded bytes.
        val requestBase64 = Base64.encodeToString(requestBytes, Base64.NO_WRAP)

        val jsonObject = JSONObject()
        jsonObject.put("controllerId", controllerId)
        jsonObject.put("request", requestBase64)
        // Phone time in seconds minus stoveRequestTime; for example, a phone at 1000 s and a stove
        // value of 940 gives 60.
        jsonObject.put("requestTimeShift", (System.currentTimeMillis() / 1000) - stoveRequestTime)

        // The path is relative and scoped to the customer, and it is passed to doPost unchanged.
        val url = "Customer/$customerId/Stove/Credit"

        // The lambda runs when doPost delivers its outcome, and it hands that outcome and the
        // caller's callback to onTokenBytesResult.
        sessionManager.doPost(url, null, jsonObject) { request, response, result ->
            onTokenBytesResult(resultCallback, request, response, result)
        }
    }

    /**
     * Unlike getTokenBytesForRequest, this method has no customer or size check, so requestBytes
     * of any length is encoded and sent; the handler gets an amount only with SUCCESS.
     */
    override fun getCurrentCreditOnStove(controllerId: String, requestBytes: ByteArray, resultHandler: (StoveBackendCreditService.GetCurrentCreditOnStoveResult, Int?) -> Unit) {
        val jsonObject = JSONObject()

        val base64String = Base64.encodeToString(requestBytes, Base64.NO_WRAP)
        jsonObject.put("request", base64String)
        jsonObject.put("controllerId", controllerId)

        val url = "Stove/Credit"

        Log.d("ALA", "getCurrentCreditOnStove request URL: $url")
        Log.d("ALA", "getCurrentCreditOnStove request body: $jsonObject")

        sessionManager.doPost(url, null, jsonObject) { request, response, result ->
            onCurrentCreditResult(resultHandler, request, response, result)
        }
    }

    companion object {
        /**
         * Maps the outcome of a token request onto Result; requestInfo is not read.
         */
        private fun onTokenBytesResult(
            resultCallback: (StoveBackendCreditService.Result, String, ByteArray?) -> Unit,
            requestInfo: Request,
            response: Response?,
            result: com.github.kittinunf.result.Result<*, *>
        ) {
            // The response body is used as message; an empty body falls back to the status message
            val message = response?.body()?.toByteArray()?.let { bytes ->
                if (bytes.isEmpty()) {
                    response.responseMessage
                } else {
                    String(bytes)
                }
            } ?: ""

            // When there is no response or body, the message is an empty string. It is built
            // before this branch, so success and failure paths both pass it on.
            when (result) {
                is Success -> {
                    // A Success whose value is not FuelJson is reported as UNKNOWN_ERROR.
                    val json = result.value as? FuelJson
                    if (json != null) {
                        val jsonObject = json.obj()
                        // Read with getLong, so the reply must contain extraTime; the value is
                        // only logged.
                        val extraTime = jsonObject.getLong("extraTime")

                        LogUtil.d("ALA", "Extra time: $extraTime")

                        // Because the default is empty, a missing stoveToken and an empty one both
                        // lead to ALREADY_UP_TO_DATE.
                        val newTokenBase64 = jsonObject.optString("stoveToken", "")
                        if(newTokenBase64.isNotEmpty()){
                            // Base64.DEFAULT decoding also accepts a token that the server split
                            // across lines.
                            val newToken = Base64.decode(newTokenBase64, Base64.DEFAULT)

                            LogUtil.d("ALA", "Get stove token succeeded")
                            resultCallback(StoveBackendCreditService.Result.SUCCESS, message, newToken)
                        }else{
                            LogUtil.d("ALA", "No stove token, credit already up-to-date")
                            resultCallback(StoveBackendCreditService.Result.ALREADY_UP_TO_DATE, message, null)
                        }
                    } else {
                        LogUtil.d("ALA", "Get stove token FAILED (no JSON)")
                        resultCallback(StoveBackendCreditService.Result.UNKNOWN_ERROR, message, null)
                    }
                }
                is Failure -> {
                    // Every Failure maps to UNKNOWN_ERROR, so SERVER_UNREACHABLE and NO_INTERNET
                    // are never produced by this class.
                    LogUtil.d("ALA", "Get stove token FAILED")
                    resultCallback(StoveBackendCreditService.Result.UNKNOWN_ERROR, message, null)
                }
            }

        }

        /**
         * Maps the outcome of the credit query; requestInfo is unused and the response is only
         * logged.
         */
        private fun onCurrentCreditResult(
            resultHandler: (StoveBackendCreditService.GetCurrentCreditOnStoveResult, Int?) -> Unit,
            requestInfo: Request,
            response: Response?,
            result: com.github.kittinunf.result.Result<*, *>
        ) {
            Log.d("ALA", "getCurrentCreditOnStove response message: ${response?.responseMessage}")

            if (result is Success) {
                val jsonBody = result.value as? FuelJson
                if (jsonBody != null) {
                    // getInt requires a creditAmount key in the reply body.
                    val creditAmount = jsonBody.obj().getInt("creditAmount")
                    resultHandler(StoveBackendCreditService.GetCurrentCreditOnStoveResult.SUCCESS, creditAmount)
                } else {
                    Log.d("ALA", "getCurrentCreditOnStove response: $result")
                    resultHandler(StoveBackendCreditService.GetCurrentCreditOnStoveResult.FAIL, null)
                }
            } else {
                // Any non-Success result carries no amount, so FAIL is always paired with null.
                Log.d("ALA", "getCurrentCreditOnStove response code2: $result")
                resultHandler(StoveBackendCreditService.GetCurrentCreditOnStoveResult.FAIL, null)
            }
        }
    }

}
