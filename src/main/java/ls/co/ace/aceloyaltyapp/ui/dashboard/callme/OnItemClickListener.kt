/*
 * Callback for a tapped row, given its adapter position, possibly null.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.callme

interface OnItemClickListener{
    fun onItemClick(position: Int?)
}
