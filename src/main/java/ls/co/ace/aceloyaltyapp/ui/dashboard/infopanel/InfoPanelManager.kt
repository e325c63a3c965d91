/*
 * Drives the home screen's info panel by replacing whatever fragment sits in info_panel_container
 * with a tips pager or a status notification. Every show method goes through
 * insertInfoPanelFragment, so only the latest call is visible. A private sync flag is raised by
 * the progress and firmware calls and cleared by the sync success or fail calls; while it is
 * raised, tips, the connect-internet notice and the credit warning are ignored, so a sync status
 * isn't covered by them. isShowLegend has to be set before tips is assigned, because assigning
 * tips shows the pager at once.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.model.Tip
import ls.co.ace.aceloyaltyapp.ui.dashboard.home.HomeFragment

/**
 * Keeps one fragment at a time in the home fragment's info_panel_container, switching between
 * tips and status notifications.
 */
class InfoPanelManager(private val homeFragment: HomeFragment) {

    /**
     * True from showStoveProgress, showInternetProgress or showFirmwareUpdate until
     * showSyncSuccess or showSyncFail; all other show methods leave it unchanged.
     */
    private var isSynchronizingStove = false

    /**
     * Every assignment, even of the same list, rebuilds the pager; null is passed through and
     * shown as the placeholder tip.
     */
    var tips: ArrayList<Tip>? = null
        set(value) {
            field = value
            showTips()
        }

    /**
     * Read only when showTips builds a new pager, so changing it alone doesn't refresh the panel.
     */
    var isShowLegend = false

    private fun insertInfoPanelFragment(infoPanelFragment: Fragment) {
        val transaction = homeFragment.childFragmentManager.beginTransaction()
        transaction.replace(R.id.info_panel_container, infoPanelFragment)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Allows the commit after the host's state is saved, at the cost that the swap can be lost
        // if that saved state is later restored.
        transaction.commitAllowingStateLoss()
    }


    fun showConnectInternet() {
        // Ignored during sync so the sync status stays visible.
        if (isSynchronizingStove) {
            return
        }
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_no_internet,
                        R.color.info_panel_error, homeFragment.resources.getString(R.string.info_connect_internet)))
    }

    fun showServerError() {
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_server_error, R.color.info_panel_error,
                        homeFragment.resources.getString(R.string.info_error_server)))
    }


    fun showStoveProgress() {

        isSynchronizingStove = true
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_stove_sync_progress, R.color.info_panel_notice,
                        homeFragment.resources.getString(R.string.info_stove_sync_progress)))
    }

    fun showInternetProgress() {

        isSynchronizingStove = true
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_stove_sync_progress, R.color.info_panel_notice,
                        homeFragment.resources.getString(R.string.info_internet_sync_progress)))
    }

    fun showFirmwareUpdate() {

        isSynchronizingStove = true
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_stove_sync_progress, R.color.info_panel_notice,
                        homeFragment.resources.getString(R.string.info_stove_firmware_update)))
    }


    /**
     * Clears the sync flag but doesn't bring back the tips; a later showTips call or tips
     * assignment is needed for that.
     */
    fun showSyncSuccess() {
        isSynchronizingStove = false
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_stove_sync_success, R.color.info_panel_success,
                        homeFragment.resources.getString(R.string.info_sync_success)))
    }

    fun showSyncFail() {
        isSynchronizingStove = false
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_stove_sync_failed, R.color.info_panel_error,
                        homeFragment.resources.getString(R.string.info_sync_unsuccessful)))
    }

    fun showStoveConnect() {
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_stove_sync_success, R.color.info_panel_success,
                        homeFragment.resources.getString(R.string.info_stove_connected)))
    }

    /**
     * Skipped during sync; uses the single-icon layout, which tints its icon with the notice
     * color.
     */
    fun showCreditWarning() {
        if (isSynchronizingStove) {
            return
        }
        insertInfoPanelFragment(
                SingleIconNotificationFragment.newInstance(R.drawable.ic_credit_warning, R.color.info_panel_notice,
                        homeFragment.resources.getString(R.string.info_credit_warning)))
    }

    fun showConnectInternetForSync() {
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_no_internet, R.color.info_panel_error,
                        homeFragment.resources.getString(R.string.info_connect_internet_for_sync)))
    }

    fun showConnectStove() {
        insertInfoPanelFragment(
                NotificationFragment.newInstance(R.drawable.ic_stove_sync_failed, R.color.info_panel_notice,
                        homeFragment.resources.getString(R.string.info_please_connect_stove)))
    }

    fun showTips() {
        try {
            if (isSynchronizingStove) {
                return
            }
            val infoPanelFragment = InfoPanelFragment()
            // The listener is copied when the pager is created, so a later change to the home
            // fragment's listener isn't seen by this pager.
            infoPanelFragment.infoPanelFragmentListener = homeFragment.infoPanelFragmentListener
            val arguments = Bundle()
            // Read back by InfoPanelFragment as an ArrayList<Tip>.
            arguments.putSerializable("tips", tips)
            arguments.putBoolean("showLegend", isShowLegend)
            infoPanelFragment.arguments = arguments
            insertInfoPanelFragment(infoPanelFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
