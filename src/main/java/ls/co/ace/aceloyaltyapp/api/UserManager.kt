/*
 * Contract for customer login, device-token registration and the current session's token and ids.
 * The asynchronous calls report a LoginResultCode and an optional ApiError through a callback
 * instead of returning a value.
 */
package ls.co.ace.aceloyaltyapp.api

import ls.co.ace.acecommon.api.model.LoginResultCode
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.aceloyaltyapp.api.model.LoginResult

interface UserManager {

    fun registerDeviceToken(customerId: String, token:String, resultCallback: (result: LoginResultCode, error: ApiError?)->Unit)

    fun validateFCMTokenForUpdate(resultCallback: (result: LoginResultCode, error: ApiError?)->Unit)

    /**
     * Both loginResult and error are nullable, so callbacks must check them alongside the result
     * code.
     */
    fun login(qrCode: String, dateOfBirth: String, resultCallback: (result: LoginResultCode, loginResult: LoginResult?, error: ApiError?) -> Unit)

    fun clearCustomer()

    fun currentAuthToken() : String?

    fun isLoggedIn() : Boolean

    fun currentCustomerId() : String?

    fun currentCustomerUniqueNumber() : String?

}
