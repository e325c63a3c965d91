/*
 * Holds customer data where every field is nullable and defaults to null, so any subset may be
 * left out.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

data class Customer(
    val creditScore: Int? = null,
    val customerUniqueNumber: String? = null,
    val id: String? = null,
    val name: String? = null,
    val syncStatus: String? = null,
    val fullPhoneNumber: String? = null,
): Serializable
