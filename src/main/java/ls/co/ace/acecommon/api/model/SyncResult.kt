/*
 * Groups the credit, firmware and log results of one sync, and any of them may be null.
 */
package ls.co.ace.acecommon.api.model

data class SyncResult(
    val credit: CreditResult?,
    val firmware: FirmwareResult?,
    val log: LogResult?
)
