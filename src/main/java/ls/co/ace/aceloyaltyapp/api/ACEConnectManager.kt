/*
 * States the backend calls the customer screens make, each answering asynchronously through the
 * handler it is given; the Koin module binds it to ACEConnectManagerImpl. Most handlers get a
 * result code, the parsed result or null, and an ApiError or null; getNotificationMessages,
 * markNotificationAsRead and sync have no code.
 */
package ls.co.ace.aceloyaltyapp.api

import ls.co.ace.acecommon.api.model.SyncResult
import ls.co.ace.acecommon.model.ApiError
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
 * The customer's backend calls. Every result arrives through the handler passed in.
 */
interface ACEConnectManager {
    /**
     * createCallMeTask and createFuelTask share one handler shape; both take the customer id and
     * hand back a SalesforceTask or null.
     */
    fun createCallMeTask(customerId: String, resultHandler: (CreateSalesforceTaskResultCode, SalesforceTask?, ApiError?) -> Unit)

    fun createFuelTask(customerId: String, resultHandler: (CreateSalesforceTaskResultCode, SalesforceTask?, ApiError?) -> Unit)

    fun getDashboardInfo(resultHandler: (GetDashboardResultCode, DashboardResult?, ApiError?) -> Unit)

    /**
     * Only messages newer than latestSavedMessage (the highest stored uid), or all when it is null.
     */
    fun getNotificationMessages(latestSavedMessage: String?, resultHandler: (List<ACEConnectMessage>?, ApiError?) -> Unit)

    fun getShopData(resultHandler: (ProductListResultCode, ShopDetail?, ApiError?) -> Unit)

    fun makePayment(makePayment: MakePayment, resultHandler: (MakePaymentResultCode, MakePaymentResult?, ApiError?) -> Unit)

    fun markNotificationAsRead(messageId: Long, readAt: Long, resultHandler: (ApiError?) -> Unit)

    /**
     * Unlike the other results, the String passed to the two shop handlers is never null, so
     * callers need no null check.
     */
    fun shopCalculation(shopOrder: ShopOrder, resultHandler: (ShopOrderResultCode, String, ApiError?) -> Unit)

    fun shopOrder(shopOrder: ShopOrder, resultHandler: (ShopOrderResultCode, String, ApiError?) -> Unit)

    fun sync(syncRequest: SyncRequest, resultHandler: (SyncResult?) -> Unit)
}
