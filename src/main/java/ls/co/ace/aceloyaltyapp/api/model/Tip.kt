/*
 * Serializable tip with optional message text and image URL, both defaulting to null.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

data class Tip(
    val message: String? = null,
    val imageUrl: String? = null
) : Serializable
