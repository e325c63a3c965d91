/*
 * Bundles a controller id with optional firmware, credit and log requests.
 */
package ls.co.ace.aceloyaltyapp.api

data class SyncRequest(
        val controllerId: String,
        val firmware: FirmwareRequest?,
        val credit: CreditRequest?,
        val log: LogRequest?
)
