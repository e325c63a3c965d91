/*
 * Serializable set of warn, overdue and ok counts, each defaulting to zero.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

data class SyncStatus(
    val warn: Int = 0,
    val overdue: Int = 0,
    val ok: Int = 0
) : Serializable
