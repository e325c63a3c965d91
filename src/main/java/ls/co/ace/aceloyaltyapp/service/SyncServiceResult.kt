/*
 * Outcome values for a sync: upload failed, exception, or success.
 */
package ls.co.ace.aceloyaltyapp.service

enum class SyncServiceResult {
    UploadFailed, ExceptionOccurred, Success
}
