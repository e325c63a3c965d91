/*
 * Callback that receives refreshed dashboard data, which may be null.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.home

import ls.co.ace.aceloyaltyapp.api.model.DashboardResult

interface OnDashboardInfoRefresh {
    fun onDashboardRefresh(dashboardResult: DashboardResult?)
}
