/*
 * Wraps the ACE Connect endpoints for tasks, the dashboard, notification messages, the shop,
 * payments and sync behind callback-style methods. Each public method builds a JSON body or query,
 * usually adds the auth header from getHeaders, and hands the request to sessionManager. The
 * lambda it passes forwards the reply, together with this instance, to a private companion
 * callback. Each callback classifies the reply by HTTP status code, or for payments by Fuel's
 * Result, turns the JSON into model objects with the private parsers or Gson, and calls the
 * caller's handler once on each path. The only state is the two injected managers, and the
 * dashboard callback also writes the OAuth token URL back into sessionManager.
 */
package ls.co.ace.aceloyaltyapp.api

import android.util.Log

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import ls.co.ace.acecommon.api.model.SyncResult
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.acecommon.session.SessionManager
import ls.co.ace.acecommon.util.ErrorUtil
import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage
import ls.co.ace.aceloyaltyapp.api.model.CreateSalesforceTaskResultCode
import ls.co.ace.aceloyaltyapp.api.model.DashboardResult
import ls.co.ace.aceloyaltyapp.api.model.GetDashboardResultCode
import ls.co.ace.aceloyaltyapp.api.model.MakePayment
import ls.co.ace.aceloyaltyapp.api.model.MakePaymentResult
import ls.co.ace.aceloyaltyapp.api.model.MakePaymentResultCode
import ls.co.ace.aceloyaltyapp.api.model.ProductListResultCode
import ls.co.ace.aceloyaltyapp.api.model.SalesforceTask
import ls.co.ace.aceloyaltyapp.api.model.ShopDetail
import ls.co.ace.aceloyaltyapp.api.model.ShopOrder
import ls.co.ace.aceloyaltyapp.api.model.ShopOrderResultCode

/**
 * Each public call posts or gets through sessionManager, then a companion callback maps the reply
 * to a result code and passes it to the caller's handler. A null response makes every
 * `response?.statusCode` check null, so it lands in the else branch.
 */
class ACEConnectManagerImpl(private val sessionManager: SessionManager, private val userManager: UserManager) :
    ACEConnectManager {
    /**
     * Requests a task of type "callMeBack" for the customer, and createSalesforceTaskCallback
     * classifies the outcome.
     */
    override fun createCallMeTask(
        customerId: String,
        resultHandler: (CreateSalesforceTaskResultCode, SalesforceTask?, ApiError?) -> Unit
    ) {
        createSalesforceTask(customerId, "callMeBack", resultHandler)
    }

    /**
     * Same flow as createCallMeTask, differing only in the task type "fuelRequest".
     */
    override fun createFuelTask(
        customerId: String,
        resultHandler: (CreateSalesforceTaskResultCode, SalesforceTask?, ApiError?) -> Unit
    ) {
        createSalesforceTask(customerId, "fuelRequest", resultHandler)
    }

    private fun createSalesforceTask(
        customerId: String,
        taskType: String,
        resultHandler: (CreateSalesforceTaskResultCode, SalesforceTask?, ApiError?) -> Unit
    ) {
        val body = JSONObject()
        body.put("customerId", customerId)
        body.put("taskType", taskType)
        // The customerId and taskType body is posted with null headers, so unlike most calls here
        // no X-ACE-Auth-Token header from getHeaders is attached.
        sessionManager.doPost(
            "ACEConnectTask", null,
            body
        ) { request, response, result ->
            createSalesforceTaskCallback(resultHandler, this, request, response, result)
        }
    }

    /**
     * Reads the reply's capitalised fields, and any missing field becomes an empty string, so a
     * 200 with an empty object still yields a task whose six fields are all "". It returns null
     * only when no JSON reached it.
     */
    private fun newSalesforceTask(json: FuelJson?): SalesforceTask? {
        json ?: return null
        val jsonObj = json.obj()
        val ownerId = jsonObj.optString("OwnerId", "")
        val subject = jsonObj.optString("Subject", "")
        val status = jsonObj.optString("Status", "")
        val priority = jsonObj.optString("Priority", "")
        val whatId = jsonObj.optString("WhatId", "")
        val id = jsonObj.optString("Id", "")

        return SalesforceTask(ownerId, subject, status, priority, whatId, id)
    }

    override fun getDashboardInfo(resultHandler: (GetDashboardResultCode, DashboardResult?, ApiError?) -> Unit) {
        // The device's default language goes into the query, so an English default locale gives
        // /ACEConnectMain?lang=en.
        val url = "/ACEConnectMain?lang=${Locale.getDefault().language}"
        val headers = getHeaders()
        sessionManager.doGet(url, headers, null) { request, response, result ->
            getDashboardInfoCallback(resultHandler, this, request, response, result)
        }
    }

    override fun getNotificationMessages(
        latestSavedMessage: String?,
        resultHandler: (List<ACEConnectMessage>?, ApiError?) -> Unit
    ) {
        val headers = getHeaders()
        // latestSavedMessage may be null, so the list can hold a null value for "latestMessage".
        val params = listOf("latestMessage" to latestSavedMessage)
        // The messages are fetched with GET from the same /ACEConnectMessage path that
        // markNotificationAsRead posts to.
        sessionManager.doGet("/ACEConnectMessage", headers, params) { request, response, result ->
            getNotificationMessagesCallback(this, resultHandler, request, response, result)
        }
    }

    override fun getShopData(resultHandler: (ProductListResultCode, ShopDetail?, ApiError?) -> Unit) {
        val headers = getHeaders()
        // Shop data is fetched with the auth header and no query parameters.
        sessionManager.doGet("ACEConnectShop", headers, null) { request, response, result ->
            getShopDataCallback(resultHandler, this, request, response, result)
        }
    }

    override fun makePayment(
        makePayment: MakePayment,
        resultHandler: (MakePaymentResultCode, MakePaymentResult?, ApiError?) -> Unit
    ) {
        // The payment goes out in its asJSONObject form, and makePaymentCallback classifies the
        // reply by Result rather than by status code.
        val json = makePayment.asJSONObject()
        val headers = getHeaders()
        sessionManager.doPost("ACEConnectRequestPayment", headers, json) { request, response, result ->
            makePaymentCallback(resultHandler, this, request, response, result)
        }
    }

    override fun markNotificationAsRead(messageId: Long, readAt: Long, resultHandler: (ApiError?) -> Unit) {
        val headers = getHeaders()
        // The message id is sent under "uid" and the read time under "readAt", both as longs.
        val body = JSONObject().apply {
            put("uid", messageId)
            put("readAt", readAt)
        }
        sessionManager.doPost("/ACEConnectMessage", headers, body) { request, response, result ->
            markNotificationAsReadCallback(resultHandler, request, response, result)
        }
    }

    override fun shopCalculation(
        shopOrder: ShopOrder,
        resultHandler: (ShopOrderResultCode, String, ApiError?) -> Unit
    ) {
        // shopCalculation and shopOrder post the same ShopOrder JSON to different endpoints, and
        // both callbacks return the raw reply text instead of a parsed object.
        val json = shopOrder.asJSONObject()
        val headers = getHeaders()
        sessionManager.doPost("ACEConnectShopBasketCalculation", headers, json) { request, response, result ->
            shopCalculationCallback(resultHandler, request, response, result)
        }

    }

    override fun shopOrder(
        shopOrder: ShopOrder,
        resultHandler: (ShopOrderResultCode, String, ApiError?) -> Unit
    ) {
        val json = shopOrder.asJSONObject()
        val headers = getHeaders()
        sessionManager.doPost("ACEConnectShopOrder", headers, json) { request, response, result ->
            shopOrderCallback(resultHandler, request, response, result)
        }
    }

    override fun sync(syncRequest: SyncRequest, resultHandler: (SyncResult?) -> Unit) {

        val headers = null
        // The request object is serialised by Gson into a JSON string rather than a JSONObject,
        // and it is posted with null headers, so no auth token header is sent.
        val body = Gson().toJson(syncRequest)
        sessionManager.doPost("ACEConnectSync", headers, body) { request, response, result ->
            syncCallback(resultHandler, request, response, result)
        }
    }

    /**
     * A new map is built on each call, so the token is re-read from userManager every time. When
     * no token is current the map is empty and the call still goes out without X-ACE-Auth-Token.
     */
    private fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val authToken = userManager.currentAuthToken()
        if (authToken != null) {
            headers["X-ACE-Auth-Token"] = authToken
        }
        return headers
    }

    /**
     * Logs the raw dashboard JSON and maps it onto DashboardResult by Gson field names. A null
     * input gives null, which the dashboard callback reports as UNKNOWN_ERROR.
     */
    private fun newDashboardResult(json: FuelJson?): DashboardResult? {

        if (json != null) {
            val jsonObj = json.obj()
            LogUtil.d("ALA",jsonObj.toString())
            return Gson().fromJson(jsonObj.toString(), DashboardResult::class.java)
        }
        return null
    }


    /**
     * Null or blank content, such as an empty success body, returns null before json.obj() is
     * reached. The payment callback still reports SUCCESS, just with a null result.
     */
    private fun newMakePaymentResult(json: FuelJson?): MakePaymentResult? {
        LogUtil.d("ALA","tostr: $json content: ${json?.content}")
        if (json == null || json.content.isBlank()) {
            return null
        }
        val jsonObj = json.obj()
        LogUtil.d("ALA",jsonObj.toString())
        return Gson().fromJson(jsonObj.toString(), MakePaymentResult::class.java)

    }

    /**
     * Uses the same Gson mapping as the dashboard parser, but here a null result is passed on as
     * the detail of a SUCCESS reply.
     */
    private fun shopDetail(json: FuelJson?): ShopDetail? {
        if (json != null) {
            val jsonObj = json.obj()
            LogUtil.d("ALA",jsonObj.toString())
            return Gson().fromJson(jsonObj.toString(), ShopDetail::class.java)
        }
        return null
    }

    /**
     * Expects the body to be a JSON array. It is parsed with JSONArray, re-serialised, mapped by
     * Gson into an array of messages and copied into a list.
     */
    private fun toMessagesList(json: FuelJson?): List<ACEConnectMessage>? {
        json ?: return null
        val jsonArray = JSONArray(json.content)
        return Gson()
            .fromJson(jsonArray.toString(), Array<ACEConnectMessage>::class.java)
            .toList()
    }

    /**
     * Decodes the failed response's raw body bytes as text and lets ErrorUtil build the ApiError;
     * the payment callback's 400 branch relies on this.
     */
    fun newApiError(error: FuelError): ApiError? {
        return ErrorUtil.newApiError(FuelJson(error.response.body().toByteArray().decodeToString()))
    }

    companion object {
        // region Callbacks
        private fun syncCallback(
            resultCallback: (SyncResult?) -> Unit,
            request: Request,
            response: Response?,
            result: Result<FuelJson, FuelError>
        ) {
            // Only status 200 is examined, so any other code, including -1, yields null. On 200 a
            // Success payload's content is mapped by Gson onto SyncResult, while a Failure leads
            // to null.
            if (response?.statusCode == 200) {
                Log.d("ALA", "ACE Connect Sync status 200")
                val json = when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> null
                }
                // The run block executes only when json is null, because also returns the non-null
                // json, so resultCallback fires exactly once on either path.
                json?.also {
                    val jsonString = it.content
                    Log.d("ALA", "json is $jsonString")
                    resultCallback(Gson().fromJson(jsonString, SyncResult::class.java))
                } ?: run {
                    Log.d("ALA", "json is empty")
                    LogUtil.d("ALA", "Upload sync failed")
                    resultCallback(null)
                }
            } else {
                LogUtil.d("ALA", "Upload sync failed")
                resultCallback(null)
            }
        }

        private fun getDashboardInfoCallback(
            resultHandler: (GetDashboardResultCode, DashboardResult?, ApiError?) -> Unit,
            aceConnectManager: ACEConnectManagerImpl,
            request: Request,
            response: Response?,
            result: Result<FuelJson, FuelError>
        ) {
            when (response?.statusCode) {

                200 -> {
                    val json = when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> null
                    }
                    val dashboardResult = aceConnectManager.newDashboardResult(json)
                    if (dashboardResult != null) {
                        // The handler runs before setOAuthTokenUrl, so code inside the handler
                        // still sees the previous token URL. The new URL is stored only when both
                        // config and tokenUrl are non-null.
                        resultHandler(GetDashboardResultCode.SUCCESS, dashboardResult, null)
                        val url = dashboardResult.config?.tokenUrl
                        if (url != null) {
                            aceConnectManager.sessionManager.setOAuthTokenUrl(url)
                        }
                    } else {
                        // A 200 whose Result was a Failure reaches here through a null json and is
                        // reported without an ApiError.
                        resultHandler(GetDashboardResultCode.UNKNOWN_ERROR, null, null)
                    }
                }
                // ErrorUtil gets the success payload, or the failure's error body (Fuel fails every non-2xx).
                400 -> resultHandler(GetDashboardResultCode.UNKNOWN_ERROR, null, ErrorUtil.newApiError(
                    when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> FuelJson(String(result.error.response.data))
                    }
                ))
                -1 -> resultHandler(GetDashboardResultCode.NETWORK_ERROR, null, null)
                else -> resultHandler(GetDashboardResultCode.UNKNOWN_ERROR, null, null)
            }
        }

        private fun getShopDataCallback(
            resultHandler: (ProductListResultCode, ShopDetail?, ApiError?) -> Unit,
            aceConnectManager: ACEConnectManagerImpl,
            request: Request,
            response: Response?,
            result: Result<FuelJson, FuelError>
        ) {
            when (response?.statusCode) {
                200 -> {
                    val json = when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> null
                    }
                    val detail = aceConnectManager.shopDetail(json)
                    // A 200 always reports SUCCESS, even when shopDetail returns null, so handlers
                    // must cope with a null detail.
                    resultHandler(ProductListResultCode.SUCCESS, detail, null)
                }
                // Only a 400 yields an ApiError; -1 becomes NETWORK_ERROR and every other code
                // becomes UNKNOWN_ERROR, both without error details.
                400 -> resultHandler(ProductListResultCode.FAIL, null, ErrorUtil.newApiError(
                    when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> FuelJson(String(result.error.response.data))
                    }
                ))
                -1 -> resultHandler(ProductListResultCode.NETWORK_ERROR, null, null)
                else -> resultHandler(ProductListResultCode.UNKNOWN_ERROR, null, null)
            }
        }

        private fun getNotificationMessagesCallback(
            aceConnectManager: ACEConnectManagerImpl,
            resultCallback: (List<ACEConnectMessage>?, ApiError?) -> Unit,
            request: Request,
            response: Response?,
            result: Result<FuelJson, FuelError>
        ) {
            when (response?.statusCode) {
                200 -> {
                    val json = when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> null
                    }
                    // The parsed list may be null when the Result was a Failure, and then the log
                    // shows the size as null.
                    val messages = aceConnectManager.toMessagesList(json)
                    LogUtil.d("NotificationMessages", "ACEConnectManagerImpl.getNotificationMessages messages: ${messages?.size}")
                    resultCallback(messages, null)
                }
                // Both -1 and a 200 with no parsed list reach the caller as (null, null), so a
                // null list without an error does not by itself indicate a network failure.
                400 -> resultCallback(null, ErrorUtil.newApiError(
                    when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> FuelJson(String(result.error.response.data))
                    }
                ))
                -1 -> resultCallback(null, null)
                else -> resultCallback(null, when (result) {
                    is Result.Success -> result.value as? ApiError
                    is Result.Failure -> null
                })
            }
        }

        private fun makePaymentCallback(
            resultHandler: (MakePaymentResultCode, MakePaymentResult?, ApiError?) -> Unit,
            aceConnectManager: ACEConnectManagerImpl,
            request: Request,
            response: Response?,
            result: Result<FuelJson, FuelError>
        ) {
            // Unlike the other callbacks, this one branches on the Result first, so any successful
            // reply counts as SUCCESS whatever its exact code, such as 201 or 204. Status codes
            // are consulted only for failures, where 400 maps to FAIL, -1 to NETWORK_ERROR and
            // anything else to UNKNOWN_ERROR.
            when (result) {
                is Result.Success -> resultHandler(MakePaymentResultCode.SUCCESS, aceConnectManager.newMakePaymentResult(result.value),
                    null
                )
                is Result.Failure -> {
                    // This branch builds its ApiError from the failure's own body through
                    // newApiError(FuelError).
                    when (response?.statusCode) {
                        400 -> resultHandler(MakePaymentResultCode.FAIL, null, aceConnectManager.newApiError(
                            result.error
                        ))
                        -1 -> resultHandler(MakePaymentResultCode.NETWORK_ERROR, null, null)
                        else -> resultHandler(MakePaymentResultCode.UNKNOWN_ERROR, null, null)
                    }
                }
            }
        }

        private fun createSalesforceTaskCallback(
            resultHandler: (CreateSalesforceTaskResultCode, SalesforceTask?, ApiError?) -> Unit,
            aceConnectManager: ACEConnectManagerImpl,
            request: Request,
            response: Response?,
            result: Result<FuelJson, FuelError>
        ) {
            // The cases are checked in order: 200, 409, -1, any 5xx, then 403. For example, 503
            // gives SERVICE_UNAVAILABLE, while 404 or 401 fall through to TASK_CREATION_FAILED.
            // Only the 403 branch carries an ApiError.
            when (response?.statusCode) {
                // A 200 whose Result is a Failure still reports TASK_CREATED, but with a null
                // task.
                200 -> resultHandler(CreateSalesforceTaskResultCode.TASK_CREATED,
                    aceConnectManager.newSalesforceTask(
                        when (result) {
                            is Result.Success -> result.value
                            is Result.Failure -> null
                        }
                    ), null)
                // A 409 is reported as an existing task and comes with no task object.
                409 -> resultHandler(CreateSalesforceTaskResultCode.TASK_ALREADY_CREATED, null, null)
                -1 -> resultHandler(CreateSalesforceTaskResultCode.NETWORK_ERROR, null, null)
                in 500..599 -> resultHandler(CreateSalesforceTaskResultCode.SERVICE_UNAVAILABLE, null, null)
                403 -> resultHandler(CreateSalesforceTaskResultCode.FORBIDDEN,
                    null,
                    ErrorUtil.newApiError(when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> FuelJson(String(result.error.response.data))
                    })
                )
                else -> resultHandler(CreateSalesforceTaskResultCode.TASK_CREATION_FAILED, null, null)
            }
        }

        private fun shopCalculationCallback(
            resultHandler: (ShopOrderResultCode, String, ApiError?) -> Unit,
            request: Request,
            response: Response?,
            result: Result<FuelJson, FuelError>
        ) {
            // Inside the 200 and 400 branches, response can be used directly because a matched
            // code means it was not null. The body is read from the response itself rather than
            // from result.
            when (response?.statusCode) {
                200 -> {
                    // On success the handler receives the raw response text, and every other
                    // branch passes an empty string in its place.
                    resultHandler(ShopOrderResultCode.SUCCESS,response.body().toByteArray().decodeToString(), null)
                }
                400 -> {
                    resultHandler(ShopOrderResultCode.FAIL,"", ErrorUtil.newApiError(FuelJson(response.body().toByteArray().decodeToString())))
                }
                (-1) -> {
                    resultHandler(ShopOrderResultCode.NETWORK_ERROR,"", null)
                }
                else -> {
                    resultHandler(ShopOrderResultCode.UNKNOWN_ERROR,"", null)
                }
            }
        }

        private fun shopOrderCallback(
            resultHandler: (ShopOrderResultCode, String, ApiError?) -> Unit,
            request: Request,
            response: Response?,
            result: Result<FuelJson, FuelError>
        ) {
            // Uses the same mapping as shopCalculationCallback: the raw body text on 200, an
            // ApiError built from the body on 400, and an empty string otherwise.
            when (response?.statusCode) {
                200 -> {
                    resultHandler(ShopOrderResultCode.SUCCESS,response.body().toByteArray().decodeToString(), null)
                }
                400 -> {
                    resultHandler(ShopOrderResultCode.FAIL,"", ErrorUtil.newApiError(FuelJson(response.body().toByteArray().decodeToString())))
                }
                (-1) -> {
                    resultHandler(ShopOrderResultCode.NETWORK_ERROR,"", null)
                }
                else -> {
                    resultHandler(ShopOrderResultCode.UNKNOWN_ERROR,"", null)
                }
            }
        }

        private fun markNotificationAsReadCallback(
            resultCallback: (ApiError?) -> Unit,
            request: Request,
            response: Response?,
            result: Result<FuelJson, FuelError>
        ) {
            // A null ApiError after a 200 means the message was marked read. There is no separate
            // -1 case, so it goes to else with the other values; a failure there is reported with
            // its status code and message.
            when (response?.statusCode) {
                200 -> resultCallback(null)
                // Only a 400 builds its ApiError from the reply body. A failed 500 goes to else
                // and becomes ApiError("500", Fuel's error message, null). A null response yields
                // the code text "null", because the interpolated statusCode is null.
                400 -> resultCallback(ErrorUtil.newApiError(
                    when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> FuelJson(String(result.error.response.data))
                    }
                ))
                else -> resultCallback(when (result) {
                    is Result.Success -> result.value as? ApiError
                    is Result.Failure -> ApiError("${response?.statusCode}", result.error.message ?: "", null)
                })
            }
        }
        // endregion
    }
}
