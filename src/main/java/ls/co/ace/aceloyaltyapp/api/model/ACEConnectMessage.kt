/*
 * Stores a message as a Room entity keyed by uid; readAt defaults to null, and type and payload
 * may be null.
 */
package ls.co.ace.aceloyaltyapp.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity
data class ACEConnectMessage (
    @PrimaryKey var uid: Long,
    val timestamp: Long,
    val readAt: Long? = null,
    val type: String?,
    val payload: String?,
) : Serializable
