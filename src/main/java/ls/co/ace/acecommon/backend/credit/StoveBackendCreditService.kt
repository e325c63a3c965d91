/*
 * Declares the contract for stove credit calls. One call exchanges a stove request for a token,
 * and the other reads the credit on a stove; both report asynchronously through a callback that
 * carries an outcome enum.
 */
package ls.co.ace.acecommon.backend.credit

interface StoveBackendCreditService {
    enum class Result {
        SUCCESS,
        ALREADY_UP_TO_DATE,
        INVALID_DATA,
        NOT_LOGGED_IN,
        SERVER_UNREACHABLE,
        NO_INTERNET,
        UNKNOWN_ERROR
    }
    enum class GetCurrentCreditOnStoveResult{
        SUCCESS,
        FAIL
    }

    fun getTokenBytesForRequest(
        customerId: String?,
        controllerId: String,
        requestBytes: ByteArray,
        stoveRequestTime: Long,
        resultCallback: (Result, String, ByteArray?) -> Unit
    )

    fun getCurrentCreditOnStove(
        controllerId: String,
        requestBytes: ByteArray,
        resultHandler: (GetCurrentCreditOnStoveResult, Int?) -> Unit
    )
}
