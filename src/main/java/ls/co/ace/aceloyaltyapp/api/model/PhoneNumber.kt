/*
 * A serializable phone number entry with optional country and label.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

/**
 * tollFree has no default, so every constructor call must pass it, even as null.
 */
data class PhoneNumber(
    val country: String? = null,
    val label: String? = null,
    val phoneNumber: String? = null,
    val tollFree: Boolean?
) : Serializable
