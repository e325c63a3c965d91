/*
 * A serializable product record with whole-number prices and an order quantity.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

/**
 * price and discountPrice default to null, finalPrice and productQty to zero; only productQty can
 * be changed.
 */
data class Product(
    val name: String? = null,
    val code: String? = null,
    val currency: String? = null,
    val discountEligible: Boolean? = false,
    val price: Int? = null,
    val discountPrice: Int? = null,
    val finalPrice: Int? = 0,
    var productQty: Int? = 0
) : Serializable
