package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

/**
 * Both lists may be null apart from empty. Serializing works only if Product and Order are
 * Serializable too.
 */
data class ShopDetail (
        val products:ArrayList<Product>?,
        val orderHistory:ArrayList<Order>?
):Serializable
