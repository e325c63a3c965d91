package ls.co.ace.aceloyaltyapp.api.model

import H7.a_2
import H7.c_2

data class ShopOrder (
        var productOrderList:ArrayList<ProductOrder>
) {
        /**
         * Adds one entry per ProductOrder, in list order, holding productCode and quantity. All
         * entries go under the label "products".
         */
        fun asJSONObject(): c_2 {
                val result = c_2();
                val products = a_2();
                productOrderList.forEach { productOrder ->
                        val productCode = productOrder.productCode;
                        val quantity = productOrder.quantity;
                        val jsonObject = c_2();
                        jsonObject.p(productCode,"productCode")
                        jsonObject.p(quantity,"quantity")
                        products.f(jsonObject)
                }
                result.p(products,"products");
                return result;
        }
}
