package ls.co.ace.aceloyaltyapp.ui.dashboard.daysremaining

/**
 * Callback a host sets on DaysRemainingFullyOwnedFragment to react to shop taps.
 */
interface OnShopClick {
    /**
     * This method is called when the user clicks on the shop layout.
     */
    fun onShopClick()
}
