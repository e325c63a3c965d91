/*
 * Carries config data; only syncStatus must be passed, the other two fields have defaults.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

data class Config(
    val tokenUrl: String? = null,
    val updateImmediate: Boolean? = false,
    val syncStatus: SyncStatus,
) : Serializable
