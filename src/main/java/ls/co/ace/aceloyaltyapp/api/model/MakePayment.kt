package ls.co.ace.aceloyaltyapp.api.model

import org.json.JSONObject

data class MakePayment(
    val paymentMethod: String = "",
    val amount: Int = 0,
    val currency: String = "",
    val paymentReference: String = "",
    val phoneNumber: String = "")
{
    fun asJSONObject(): JSONObject
    {
        val json = JSONObject()
        // Every field is written, so empty defaults and a zero amount are included.
        json.put("paymentMethod", paymentMethod)
        json.put("amount", amount)
        json.put("currency", currency)
        json.put("paymentReference", paymentReference)
        json.put("phoneNumber", phoneNumber)
        return json
    }
}
