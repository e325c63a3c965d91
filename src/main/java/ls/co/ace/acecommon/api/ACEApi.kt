/*
 * Declares the contract for a remote service: fetching an image, checking for firmware updates,
 * registering a stove, and uploading credit requests and stove logs. The first two report through
 * callbacks, while the others are suspend functions. Upload calls report their outcome as a
 * ResultType.
 */
package ls.co.ace.acecommon.api

import ls.co.ace.acecommon.api.model.FirmwareUpdateResult
import ls.co.ace.acecommon.api.model.GeoLocation
import ls.co.ace.acecommon.api.model.GetFirmwareUpdateResultCode
import ls.co.ace.acecommon.api.model.SyncResult
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.acecommon.model.StoveLogEntry

interface ACEApi {
    enum class Result {
        SUCCESS,
        UNKNOWN_ERROR
    }

    /**
     * resultType is a var, so a caller can change the outcome after construction, while the other
     * fields stay fixed.
     */
    data class UploadSyncResult(val uploadSyncResult: SyncResult?, var resultType: ResultType, val message: String? = null)
    /**
     * Because byteArray is an array, the generated equals and hashCode compare it by reference,
     * not by content.
     */
    data class UploadResult(val byteArray: ByteArray?, val resultType: ResultType, val message: String? = null)

    /**
     * Shared outcome for the upload calls, both inside the result wrappers and as the direct
     * return of the log uploads.
     */
    enum class ResultType {
        Processed,
        NotProcessed,
        Rejected
    }

    data class RegisterStoveResult(
        val result: Result,
        val message: String,
    )

    /**
     * The image bytes, possibly null, come back through resultHandler rather than as a return
     * value.
     */
    fun getImage(imageUrl: String, resultHandler: (ByteArray?) -> Unit)
    fun getFirmwareUpdateV2(controllerId: String, clientVersionName: String, resultHandler: (GetFirmwareUpdateResultCode, FirmwareUpdateResult?, ApiError?) -> Unit)
    suspend fun registerStove(qrCode: String, controllerId: String): RegisterStoveResult
    var factoryNeverAskLocationPermission: Boolean
    suspend fun factoryUploadCreditRequest(controllerId: String, bytes: ByteArray, lastModified: Long): UploadResult
    suspend fun uploadCreditRequest(customerId: String, controllerId: String, bytes: ByteArray, lastModified: Long): UploadResult
    suspend fun uploadStoveLogs(customerId: String, controllerId: String, logs: List<StoveLogEntry>): ResultType
    /**
     * Differs from uploadStoveLogs by also sending an upload source, a location and a stove
     * request time alongside the logs.
     */
    suspend fun uploadStoveLogsV2(
        uploadCustomerId: String,
        controllerId: String,
        uploadSource: String,
        logs: List<StoveLogEntry>,
        geoLocation: GeoLocation,
        stoveRequestTime: Long,
    ): ResultType
}
