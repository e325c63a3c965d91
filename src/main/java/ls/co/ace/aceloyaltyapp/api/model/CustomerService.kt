/*
 * Groups contact phone numbers, a fuel button flag and optional working hours text.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

data class CustomerService(
    val phoneNumbers: ArrayList<PhoneNumber>,
    val showFuelButton: Boolean,
    val workingHours: String? = null,
) : Serializable
