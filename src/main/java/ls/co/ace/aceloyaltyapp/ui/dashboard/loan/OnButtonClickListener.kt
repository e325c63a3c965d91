/*
 * Callback contract with one hook for confirm clicks and one for success clicks.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.loan

interface OnButtonClickListener {
    fun onConfirmButtonClick()

    fun onSuccessButtonClick()
}
