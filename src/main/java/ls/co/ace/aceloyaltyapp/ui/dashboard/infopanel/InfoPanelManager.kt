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
     * Set by the progress screens and cleared only by sync success or failure. While it is set,
     * tips, the internet prompt and the credit warning are ignored, so they cannot replace a
     * progress message.
     */
    private var isSynchrozingStove = false

    /**
     * Assigning tips rebuilds the panel at once, so set isShowLegend beforehand for it to take
     * effect.
     */
    var tips: ArrayList<Tip>? = null
        set(value) {
            field = value
            showTips()
        }

    var isShowLegend = false

    /**
     * Each call replaces whatever panel is showing; nothing is added to the back stack.
     */
    private fun insertInfoPanelFragment(infoPanelFragment: Fragment) {
        val transaction = homeFragment.childFragmentManager.beginTransaction()
        transaction.replace(R.id.info_panel_container, infoPanelFragment)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Allows the switch after the host has saved its state; such a change can be lost if that
        // state is restored.
        transaction.commitAllowingStateLoss()
    }


    fun showConnectInternet() {
        if (isSynchrozingStove) {
            return
        }
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165428,
                        2131034154, homeFragment.resources.getString(2131951752)))
    }

    fun showServerError() {
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165429, 2131034154,
                        homeFragment.resources.getString(2131951755)))
    }


    fun showStoveProgress() {

        isSynchrozingStove = true
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165468, 2131034180,
                        homeFragment.resources.getString(2131951760)))
    }

    fun showInternetProgress() {

        isSynchrozingStove = true
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165468, 2131034180,
                        homeFragment.resources.getString(2131951756)))
    }

    fun showFirmwareUpdate() {

        isSynchrozingStove = true
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165468, 2131034180,
                        homeFragment.resources.getString(2131951759)))
    }


    fun showSyncSuccess() {
        isSynchrozingStove = false
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165466, 2131034162,
                        homeFragment.resources.getString(2131951761)))
    }

    fun showSyncFail() {
        isSynchrozingStove = false
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165467, 2131034154,
                        homeFragment.resources.getString(2131951762)))
    }

    fun showStoveConnect() {
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165466, 2131034162,
                        homeFragment.resources.getString(2131951758)))
    }

    fun showCreditWarning() {
        if (isSynchrozingStove) {
            return
        }
        insertInfoPanelFragment(
                SingleIconNotificationFragment.newInstance(2131165369, 2131034180,
                        homeFragment.resources.getString(2131951754)))
    }

    fun showConnectInternetForSync() {
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165428, 2131034154,
                        homeFragment.resources.getString(2131951753)))
    }

    fun showConnectStove() {
        insertInfoPanelFragment(
                NotificationFragment.newInstance(2131165467, 2131034180,
                        homeFragment.resources.getString(2131951757)))
    }

    /**
     * Passes tips as they are, including null, which InfoPanelFragment turns into a single
     * placeholder tip.
     */
    fun showTips() {
        try {
            if (isSynchrozingStove) {
                return
            }
            val infoPanelFragment = InfoPanelFragment()
            infoPanelFragment.infoPanelFragmentListener = homeFragment.infoPanelFragmentListener
            val arguments = Bundle()
            arguments.putSerializable("tips", tips)
            arguments.putBoolean("showLegend", isShowLegend)
            infoPanelFragment.arguments = arguments
            insertInfoPanelFragment(infoPanelFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
