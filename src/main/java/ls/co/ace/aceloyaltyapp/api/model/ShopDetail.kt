package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

/**
 * Both lists may be null apart from empty. Product and Order are Serializable too, so a detail
 * with its lists serializes whole.
 */
data class ShopDetail (
        val products:ArrayList<Product>?,
        val orderHistory:ArrayList<Order>?
):Serializable
