/*
 * Sync states sent to the app-wide listener, including the server sync job's four.
 */
package ls.co.ace.aceloyaltyapp.service

enum class StoveSyncEvent {
    StoveConnected,
    InternetSyncDone,
    StoveCreditSyncInProgress,
    InternetConnectionLost,
    InternetSyncInProgress,
    CheckFirmwareVersion,
    SyncSuccess,
    SyncFail
}
