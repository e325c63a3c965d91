/*
 * Describes a payment method that implements NamedObject through label and code, and is
 * Serializable.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable
import ls.co.ace.aceloyaltyapp.ui.dashboard.loan.NamedObject

/**
 * Every field defaults to an empty string; only description is nullable.
 */
data class PaymentMethods(override var label: String = "",
                          override var code: String = "",
                          var phoneHint: String = "",
                          var logoUrl: String = "",
                          var description: String? = ""
) :
    NamedObject,
    Serializable
