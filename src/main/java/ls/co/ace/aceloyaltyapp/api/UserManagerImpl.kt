/*
 * Keeps the logged-in customer's id, unique number, auth token and last FCM token upload date in
 * preference-delegated properties, and performs login and device-token registration through the
 * session manager. Login checks its inputs, clears the stored customer id and posts the
 * credentials. On a 200 it stores the id and token, then chains into token registration, so the
 * caller's callback fires only once registration has reported. Registration skips the network
 * unless no upload date is stored or the stored one is old enough, then fetches the FCM token and
 * posts device details from an IO coroutine. HTTP statuses are mapped onto LoginResultCode values.
 */
package ls.co.ace.aceloyaltyapp.api

import android.content.Context
import android.os.Build
import android.util.Log
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ls.co.ace.acecommon.SharedPreferencesKeys
import ls.co.ace.acecommon.api.model.LoginResultCode
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.acecommon.session.SessionManager
import ls.co.ace.acecommon.util.ErrorUtil
import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.acecommon.util.StringPreferenceDelegate
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.LoginResult
import org.json.JSONObject

class UserManagerImpl(private val context: Context, val sessionManager: SessionManager) : UserManager {

    override fun currentCustomerId(): String? {
        return currentCustomerId
    }

    override fun currentCustomerUniqueNumber(): String? {
        return currentCustomerUniqueNumber
    }

    override fun currentAuthToken(): String? {
        return authToken
    }

    /**
     * Both the id and the token must be present; the unique number plays no part in this check.
     */
    override fun isLoggedIn(): Boolean {
        return currentCustomerId != null && authToken != null
    }

    /**
     * Nulling tokenLastUploadDate makes the next registerDeviceToken call treat the upload as due,
     * so a newly logged-in customer always gets a fresh upload attempt.
     */
    override fun clearCustomer() {
        currentCustomerId = null
        authToken = null
        currentCustomerUniqueNumber = null
        tokenLastUploadDate = null
    }
    /**
     * Each property reads and writes through StringPreferenceDelegate under its own key; assigning
     * null is how login and clearCustomer reset them.
     */
    private var currentCustomerId: String? by StringPreferenceDelegate(context, SharedPreferencesKeys.CURRENT_CUSTOMER_ID)
    private var currentCustomerUniqueNumber: String? by StringPreferenceDelegate(context, SharedPreferencesKeys.CURRENT_CUSTOMER_UNIQUE_NO)
    private var authToken: String? by StringPreferenceDelegate(context, SharedPreferencesKeys.AUTHTOKEN)
    private var tokenLastUploadDate: String? by StringPreferenceDelegate(context, SharedPreferencesKeys.TOKEN_LAST_UPLOAD_DATE)

    /**
     * Empty inputs return their specific codes before any network call is made; otherwise the
     * result arrives asynchronously from doPost's callback.
     */
    override fun login(qrCode: String, dateOfBirth: String, resultCallback: (LoginResultCode, LoginResult?, ApiError?) -> Unit) {
        if (qrCode.isEmpty()) {
            LogUtil.e("ALA", "Empty stove QR code!")
            resultCallback(LoginResultCode.STOVE_NOT_FOUND, null, null)
            return
        }

        if (dateOfBirth.isEmpty()) {
            LogUtil.e("ALA", "Empty date of birth!")
            resultCallback(LoginResultCode.INCORRECT_DATE_OF_BIRTH, null, null)
            return
        }

        // Clearing the id first means a failed login leaves isLoggedIn false, and any registration
        // attempt reports CUSTOMER_NOT_FOUND; the old auth token is left in place.
        currentCustomerId = null

        val requestBody = JSONObject().apply {
            put("dateOfBirth", dateOfBirth)
            put("stoveSerial", qrCode)
        }
        sessionManager.doPost("ACEConnectLogin", null, requestBody
        ) { call: Request, response: Response?, result: Result<FuelJson, FuelError> ->
            Log.d("ALA", "Login status code: ${response?.statusCode}")
            // A null response matches none of the status branches and ends in UNKNOWN_ERROR.
            when (response?.statusCode) {
                200 -> {
                    val jsonResult = when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> null
                    }

                    jsonResult?.let {
                        it.obj()
                        // The raw JSON text, not the parsed object, is what Gson maps into
                        // LoginResult below.
                        val resp = it.content
                        Log.d("ALA", "Login call success")

                        Log.d("ALA", "login request is ${response.url}")

                        try {
                            // Any Gson parsing exception lands in the catch and is reported as
                            // UNKNOWN_ERROR with no LoginResult.
                            val result = Gson().fromJson(resp, LoginResult::class.java)

                            LogUtil.d("ALA", "Found user id: ${result.customerId}")

                            // Store user ID and auth token to disk
                            currentCustomerId = result.customerId
                            // Both values must be stored before registration, because
                            // registerDeviceToken reads currentCustomerId and returns
                            // CUSTOMER_NOT_FOUND when it is null.
                            authToken = result.authToken

                            // The code the caller gets is the registration outcome. A login whose
                            // token upload fails still passes the LoginResult, and the stored id
                            // and token remain set.
                            registerDeviceToken { loginResult, apiError ->
                                resultCallback(loginResult, result, apiError)
                            }

                        } catch (e: Exception) {
                            LogUtil.d("ALA", "No user id")
                            resultCallback(LoginResultCode.UNKNOWN_ERROR, null, null)
                        }
                    } ?: run {
                        LogUtil.d("ALA", "No Json")
                        resultCallback(LoginResultCode.UNKNOWN_ERROR, null, null)
                    }
                }
                403 -> {
                    // On a failure result the error body is rebuilt from the raw response bytes,
                    // so ErrorUtil always receives a FuelJson.
                    val errorJson = when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> FuelJson(String(result.error.response.data))
                    }
                    resultCallback(LoginResultCode.FORBIDDEN, null, ErrorUtil.newApiError(errorJson))
                }
                400 -> {
                    // Only a body whose "code" is "invalid_credentials" becomes
                    // CUSTOMER_NOT_FOUND. An empty body or any other code, e.g. {"code":"locked"},
                    // stays UNKNOWN_ERROR.
                    var errorCode = LoginResultCode.UNKNOWN_ERROR
                    if (response.body().toByteArray().isNotEmpty()) {
                        val responseJsonStr = response.body().toByteArray().toString(Charsets.UTF_8)
                        val json = JSONObject(responseJsonStr)
                        val code = json.optString("code", "")
                        when (code) {
                            "invalid_credentials" -> errorCode = LoginResultCode.CUSTOMER_NOT_FOUND
                        }
                    }
                    resultCallback(errorCode, null, null)
                }
                -1 -> resultCallback(LoginResultCode.NETWORK_ERROR, null, null)
                in 500..599 -> resultCallback(LoginResultCode.SERVICE_UNAVAILABLE, null, null)
                else -> resultCallback(LoginResultCode.UNKNOWN_ERROR, null, null)
            }
        }
    }

    /**
     * Uploads only when the upload is due; otherwise it reports SUCCESS straight away without a
     * request.
     */
    override fun validateFCMTokenForUpdate(resultCallback: (LoginResultCode, ApiError?) -> Unit) {
        registerDeviceToken(resultCallback)
    }

    /**
     * This overload uploads unconditionally. The coroutine only builds the body and starts doPost,
     * and the callback is invoked from doPost's response handler.
     */
    override fun registerDeviceToken(customerId: String, token: String, resultCallback: (LoginResultCode, ApiError?) -> Unit) {

        Log.d("ALA", "Registering customer $customerId with new FCM token: $token")

        GlobalScope.launch(Dispatchers.IO) {
            val requestBody = JSONObject().apply {
                put("deviceId", token)
                put("deviceBrand", Build.BRAND)
                put("deviceModel", Build.MODEL)
                put("androidVersion", Build.VERSION.RELEASE)
                put("imei", "")
            }
            sessionManager.doPost(
                "Customer/$customerId/AndroidPhone", null, requestBody
            ) { call: Request, response: Response?, result: Result<FuelJson, FuelError> ->
                when (response?.statusCode) {
                    200 -> {
                        LogUtil.d("ALA", "Successfully registered android phone")
                        // The date is recorded only on a 200, as yyyy-MM-dd, which is the format
                        // isLastUploadDateMoreThan30DaysAgo parses.
                        tokenLastUploadDate = Util.dateToStringInFormat(Date(), "yyyy-MM-dd")
                        resultCallback(LoginResultCode.SUCCESS, null)
                    }
                    403 -> {
                        val errorJson = when (result) {
                            is Result.Success -> result.value
                            is Result.Failure -> FuelJson(String(result.error.response.data))
                        }
                        resultCallback(LoginResultCode.FORBIDDEN, ErrorUtil.newApiError(errorJson))
                    }
                    // A 404 here means the customer id in the path was not found.
                    404 -> resultCallback(LoginResultCode.CUSTOMER_NOT_FOUND, null)
                    -1 -> resultCallback(LoginResultCode.NETWORK_ERROR, null)
                    in 500..599 -> resultCallback(LoginResultCode.SERVICE_UNAVAILABLE, null)
                    else -> resultCallback(LoginResultCode.UNKNOWN_ERROR, null)
                }
            }
        }
    }

    // Fetches a new FCM token and uploads it when none was uploaded yet or the last upload is 30+ days old
    private fun registerDeviceToken(resultCallback: (LoginResultCode, ApiError?) -> Unit) {
        // The id is copied into a local so that the null check smart-casts and the listener uses
        // the same id even if the property changes.
        val customerId = currentCustomerId
        if (customerId == null) {
            resultCallback(LoginResultCode.CUSTOMER_NOT_FOUND, null)
            return
        }
        // The !! is reached only when the null test is false, because || short-circuits.
        val needRegistration = tokenLastUploadDate == null || isLastUploadDateMoreThan30DaysAgo(tokenLastUploadDate!!)
        if (needRegistration) {
            // The token fetch is asynchronous, so the callback fires later from the completion
            // listener.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.d("ALA", "Retrieve token unsuccessful")
                    resultCallback(LoginResultCode.UNKNOWN_ERROR, null)
                    return@addOnCompleteListener
                }

                val token = task.result
                Log.d("ALA", "FCM token: $token")
                // A successful task with a null token is still reported as UNKNOWN_ERROR.
                if (token != null) {
                    registerDeviceToken(customerId, token, resultCallback)
                } else {
                    resultCallback(LoginResultCode.UNKNOWN_ERROR, null)
                }
            }
        } else {
            // An upload within the window counts as success without contacting the server.
            resultCallback(LoginResultCode.SUCCESS, null)
        }
    }

    private fun isLastUploadDateMoreThan30DaysAgo(tokenLastUploadDate: String): Boolean {
        // Formatting today and parsing it back drops the time of day, so both dates sit at the
        // start of their day and differ by whole days.
        val date = Util.stringToDateInFormat(Util.dateToStringInFormat(Date(), "yyyy-MM-dd"), "yyyy-MM-dd")
        val lastUploadDate = Util.stringToDateInFormat(tokenLastUploadDate, "yyyy-MM-dd")
        val differenceMilliSecs: Long = date.time - lastUploadDate.time
        // The +1 counts the days inclusively. A date stored 29 days ago gives 29 + 1 = 30, which
        // returns true; one stored 28 days ago gives 29, which returns false.
        val differenceDays: Long = (differenceMilliSecs / (1000 * 60 * 60 * 24)) + 1
        return differenceDays >= 30
    }
}
