/*
 * Immutable, serializable reward entry with an optional title and an optional expiry string.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

data class SyncReward(
    val validUntil: String? = null,

    val title: String? = null
) : Serializable
