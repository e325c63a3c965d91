/*
 * Bundles the dashboard data; only config has a default, and customerService and tips are the only
 * fields that can never be null.
 */
package ls.co.ace.aceloyaltyapp.api.model

import java.io.Serializable

data class DashboardResult(
    val config: Config? = null,
    val customer: Customer?,
    val customerService: CustomerService,
    val payments: ArrayList<Payment>?,
    val paymentMethods: ArrayList<PaymentMethods>?,
    val stoves: ArrayList<Stove>?,
    val tips: ArrayList<Tip>,
    val syncRewards: ArrayList<SyncReward>?,
) : Serializable
