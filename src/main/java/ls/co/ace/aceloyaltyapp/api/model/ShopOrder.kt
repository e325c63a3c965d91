/*
 * Wraps a list of product orders and builds a JSONObject with one "products" array of
 * code-and-quantity entries.
 */
package ls.co.ace.aceloyaltyapp.api.model

import org.json.JSONArray
import org.json.JSONObject

data class ShopOrder (
        var productOrderList:ArrayList<ProductOrder>
) {
        fun asJSONObject(): JSONObject {
                val result = JSONObject();
                val products = JSONArray();
                // Only productCode and quantity are copied per entry; an empty list still yields
                // "products": [].
                productOrderList.forEach { productOrder ->
                        val jsonObject = JSONObject();
                        jsonObject.put("productCode", productOrder.productCode)
                        jsonObject.put("quantity", productOrder.quantity)
                        products.put(jsonObject)
                }
                result.put("products", products);
                return result;
        }
}
