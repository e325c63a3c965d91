/*
 * Names four dashboard navigation targets, in declaration order.
 */
package ls.co.ace.aceloyaltyapp.api.model

enum class DashboardNavigationType {
    Home, Loan, Shop, Rewards
}
