/*
 * Receives true while the tip pager is being dragged and false when the touch ends.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel

interface InfoPanelFragmentListener {
    fun onSwipeStateChange(isSwiping: Boolean)
}
