/*
 * Price amounts as nullable Ints defaulting to zero, plus optional currency.
 */
package ls.co.ace.aceloyaltyapp.api.model

data class ProductPrice (
    val totalPrice:Int? = 0 ,
    val subTotalPrice:Int? = 0 ,
    val discount:Int? = 0 ,
    val currency:String? = null
)
