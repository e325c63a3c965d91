package ls.co.ace.aceloyaltyapp.api.model

import H7.c_2

data class MakePayment(
    val paymentMethod: String = "",
    val amount: Int = 0,
    val currency: String = "",
    val paymentReference: String = "",
    val phoneNumber: String = "")
{
    fun asJSONObject(): c_2
    {
        val json = c_2()
        // Each call passes the value first and the field name second. Every field is written, so
        // empty defaults and a zero amount are included.
        json.p(paymentMethod, "paymentMethod")
        json.p(amount, "amount")
        json.p(currency, "currency")
        json.p(paymentReference, "paymentReference")
        json.p(phoneNumber, "phoneNumber")
        return json
    }
}
