/*
 * Hosts the app's bottom-navigation shell and keeps the latest dashboard result in LiveData for
 * the fragments to observe. Fragments push fresh data through onDashboardRefresh, which stores it,
 * writes it as JSON to a cache file and enables the loans and rewards tabs. It also starts a
 * one-time Play in-app update check and schedules an offline notification. On create, a logged-in
 * user gets the cached result straight away, before any refresh arrives. Logout clears the cache,
 * the customer, the database, the preferences and the Firebase state, then restarts navigation at
 * registration. The update listener is registered by the first update check, removed in onPause
 * and added again in onResume.
 */
package ls.co.ace.aceloyaltyapp.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson

import java.io.File

import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.receiver.OfflineNotificationReceiver
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.api.model.DashboardNavigationType
import ls.co.ace.aceloyaltyapp.api.model.DashboardResult
import ls.co.ace.aceloyaltyapp.database.AppDatabase
import ls.co.ace.aceloyaltyapp.databinding.ActivityMainBinding
import ls.co.ace.aceloyaltyapp.ui.dashboard.home.OnDashboardInfoRefresh
import ls.co.ace.aceloyaltyapp.ui.dashboard.loan.OnButtonClickListener
import ls.co.ace.aceloyaltyapp.ui.dashboard.loan.dialog.DialogMakePayment

import org.koin.android.ext.android.inject

class MainActivity : AppCompatActivity(), OnDashboardInfoRefresh {

    /**
     * Resolved lazily by Koin on first access.
     */
    private val userManager: UserManager by inject()
    private lateinit var binding: ActivityMainBinding
    /**
     * The private mutable holder is exposed read-only through dashboardResult; its value is null
     * until a cache load or refresh sets it, and null again after logout.
     */
    private val mDashboardResult: MutableLiveData<DashboardResult> = MutableLiveData()
    val dashboardResult: LiveData<DashboardResult> get() = mDashboardResult


    /**
     * Keeps the Play update check to one run per activity instance, however many refreshes arrive;
     * a recreated activity starts again from false.
     */
    private var alreadyExecutedForAppUpdate = false
    /**
     * Stays null until the first update check creates it, so onPause and onResume do nothing
     * before that.
     */
    private var appUpdateManager: AppUpdateManager? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * setContentView must come before init, because setNavigationGraph reads binding.navView and
     * the nav host fragment from the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
        // Only a logged-in user gets cached data; otherwise the LiveData stays empty until a
        // refresh.
        if (userManager.isLoggedIn()) loadDashboardCache()

    }

    private fun init() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics = Firebase.analytics

        // The runtime notification permission exists only from API 33, so older devices are never
        // asked; a device with notifications already enabled is not asked either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerCompat.from(this).areNotificationsEnabled())
            requestNotificationPermission()
        setNavigationGraph(false)
    }

    /**
     * Returns true only when the permission is already granted; otherwise it sends the request
     * (API 33 and up) and returns false, since the user's answer arrives later and asynchronously.
     */
    private fun requestNotificationPermission(): Boolean {
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 200)
            }
            return false
        }
        return true
    }

    /**
     * deleteDashboardCache runs first, so observers receive a null result before the graph is
     * swapped to the registration start screen.
     */
    fun logoutUser() {
        deleteDashboardCache() // delete cached dashboard result
        userManager.clearCustomer() // clear the current customer
        deleteDatabase() // clear app database
        setNavigationGraph(true) // reset navigation graph
        clearSharedPreferences() // clear shared preferences
        resetFirebaseUser()
    }

    private fun clearSharedPreferences() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().apply()
    }

    private fun deleteDatabase() {
        // A local Koin delegate, resolved only when resetDb is reached.
        val appDatabase: AppDatabase by inject()
        appDatabase.resetDb()
    }

    /**
     * Inflates a new graph on each call and picks its start screen from isRegister: main for a
     * logged-in flow, register after logout.
     */
    private fun setNavigationGraph(isRegister: Boolean) {
        val nav = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = nav.navController
        val navGraph = navController.navInflater.inflate(R.navigation.mobile_navigation)
        if (!isRegister) navGraph.setStartDestination(R.id.nav_main)
        else navGraph.setStartDestination(R.id.nav_register)
        navController.setGraph(navGraph, null)
        binding.navView.setupWithNavController(navController)

        // The card is shown only on these four top-level tabs and hidden on every other
        // destination, such as the call-me and profile screens.
        val fragments = listOf(R.id.navigation_loans, R.id.navigation_home, R.id.menu_rewards, R.id.navigation_shop)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (fragments.contains(destination.id)) binding.cardView.visibility = View.VISIBLE
            else binding.cardView.visibility = View.GONE
        }

        binding.navView.itemBackground = ContextCompat.getDrawable(this, R.drawable.bottom_nav_item_color)

        // Rewards and loans start disabled; validateRewardMenu and validateLoanMenu enable them
        // once a dashboard result supports them.
        binding.navView.menu.findItem(R.id.menu_rewards).isEnabled = false
        binding.navView.menu.findItem(R.id.navigation_loans).isEnabled = false
    }

    //region Navigation
    fun openHomeMenu() {
        // Triggers the menu item as if it were tapped, so the navigation set up by
        // setupWithNavController switches tabs and updates the selection.
        binding.navView.menu.performIdentifierAction(R.id.navigation_home, 0)
    }

    fun openShopMenu() {
        binding.navView.menu.performIdentifierAction(R.id.navigation_shop, 0)
    }

    /**
     * Adds the current customer-service data to the bundle, or null if no dashboard is loaded. It
     * then navigates to the call-me screen of the caller's tab; any other type does nothing. A
     * navigation error, for example from a destination that lacks the action, is printed and
     * ignored.
     */
    fun showCallMeFragment(dashboardNavigationType: DashboardNavigationType, bundle: Bundle = Bundle()) {
        try {
            bundle.putSerializable("CustomerService", getDashboardResult()?.customerService)
            when (dashboardNavigationType) {
                DashboardNavigationType.Home -> Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.menu_call_me_home, bundle, null)
                DashboardNavigationType.Loan -> Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.menu_call_me_loan, bundle, null)
                DashboardNavigationType.Shop -> Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.menu_call_me_shop, bundle, null)
                DashboardNavigationType.Rewards -> Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.menu_call_me_rewards, bundle, null)
                else -> {}
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Follows the same tab-to-destination mapping as showCallMeFragment, but passes the whole
     * dashboard result, which must therefore be Serializable to go into the bundle.
     */
    fun showProfileFragment(dashboardNavigationType: DashboardNavigationType) {
        try {
            val bundle = Bundle()
            bundle.putSerializable("DashboardResult", getDashboardResult())
            when (dashboardNavigationType) {
                DashboardNavigationType.Home -> Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.menu_profile_home, bundle, null)
                DashboardNavigationType.Loan -> Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.menu_profile_loan, bundle, null)
                DashboardNavigationType.Shop -> Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.menu_profile_shop, bundle, null)
                DashboardNavigationType.Rewards -> Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.menu_profile_rewards, bundle, null)
                else -> {}
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    //endregion

    //region Deep Linking
    override fun onNewIntent(intent: Intent?) {
        // Handles intents delivered to this existing instance. Only a URI whose path is exactly
        // /paymentsuccess is acted on; a null intent, a null URI or any other path is only logged.
        super.onNewIntent(intent)
        val action: String? = intent?.action
        val data: Uri? = intent?.data
        LogUtil.d("ALA", "Deeplink action: $action")
        LogUtil.d("ALA", "Deeplink data: $data")
        LogUtil.d("ALA", "Deeplink datapath: ${data?.path}")
        when (data?.path) {
            "/paymentsuccess" -> {
                val popupType: DialogMakePayment.PopupType = DialogMakePayment.PopupType.Success
                // Both buttons are no-ops, so the popup simply closes without further action.
                val listener = object : OnButtonClickListener {
                    override fun onConfirmButtonClick() {
                        /*DO NOTHING*/
                    }

                    override fun onSuccessButtonClick() {
                        /*DO NOTHING*/
                    }
                }
                val confirmMessage = this.getString(R.string.dialog_suspend_title)
                val sadSuspendMessage = this.getString(R.string.dialog_sad_suspend_msg)
                val confirmButton = this.getString(R.string.are_you_sure)
                DialogMakePayment.showPopupWindow(
                    this,
                    popupType,
                    R.drawable.ic_icon_warning,
                    listener,
                    confirmMessage,
                    "USD",
                    false,
                    sadSuspendMessage,
                    false,
                    confirmButton
                )
            }
        }
    }
    //endregion

    override fun onPause() {
        super.onPause()
        // Stops install-state callbacks while the activity is paused, so no snackbar is built on a
        // paused screen.
        if (appUpdateManager != null)
            appUpdateManager!!.unregisterListener(updateListener)
    }

    override fun onResume() {
        super.onResume()
        // Registers again what onPause removed, so a flexible update that finishes downloading
        // after the user returns still offers a restart.
        appUpdateManager?.registerListener(updateListener)
    }

    //region Dashboard Refresh
    override fun onDashboardRefresh(dashboardResult: DashboardResult?) {
        // A null result is ignored, which keeps the current LiveData value and the cache file.
        if (dashboardResult != null) {
            mDashboardResult.value = dashboardResult
            //region save dashboard-cache
            saveDashboardCache(dashboardResult)
            //endregion
            checkForAppUpdate(dashboardResult)
            validateRewardMenu(dashboardResult)
            validateLoanMenu(dashboardResult)
            // Only the first stove counts; its paidUntil text is parsed as yyyy-MM-dd and handed
            // to the receiver for scheduling. With no stoves or no paidUntil, nothing is
            // scheduled.
            dashboardResult.stoves?.firstOrNull()?.paidUntil?.let { OfflineNotificationReceiver.schedule(this, Util.stringToDateInFormat(it, "yyyy-MM-dd")) }

        }
    }

    /**
     * The item is enabled only when the first stove has a loanType; a missing or empty stove list
     * leaves it as it was, which is disabled at startup.
     */
    private fun validateLoanMenu(dashboardResult: DashboardResult) {
        val stoves = dashboardResult.stoves
        if (stoves.isNullOrEmpty())
            return
        val navLoanMenu = binding.navView.menu.findItem(R.id.navigation_loans)
        val loanType = stoves.first().loanType
        navLoanMenu.isEnabled = loanType != null
    }

    private fun validateRewardMenu(dashboardResult: DashboardResult) {
        val syncRewards = dashboardResult.syncRewards
        // Past this early return the list is never empty, so the item below is only ever enabled
        // here, never disabled.
        if (syncRewards.isNullOrEmpty()) return
        val navRewardMenu = binding.navView.menu.findItem(R.id.menu_rewards)
        navRewardMenu.isEnabled = syncRewards.isNotEmpty()
    }
    //endregion

    //region App Update
    private fun checkForAppUpdate(dashboardResult: DashboardResult) {
        // Without a config, nothing runs and the flag stays false, so a later refresh that carries
        // a config can still start the check.
        val config = dashboardResult.config ?: return
        if (!alreadyExecutedForAppUpdate) {
            checkForAppUpdate(config.updateImmediate)
            alreadyExecutedForAppUpdate = true
        }
    }

    /**
     * Immediate is chosen only when Play allows it and the server flag is exactly true. Otherwise
     * a flexible update is started if allowed. For example, with updateImmediate null and both
     * types allowed, the flexible flow runs. The device token is sent again before either flow
     * starts.
     */
    private fun checkForAppUpdate(updateImmediate: Boolean?) {
        try {
            //region Google Play In-App Update
            // Creates instance of the manager, unless a test has handed in a fake one.
            if (appUpdateManager == null) appUpdateManager = AppUpdateManagerFactory.create(this)
            // Register listener
            appUpdateManager!!.registerListener(updateListener)
            // Returns a task that provides the app update info.
            val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
            Log.d("AAA", "Checking for updates")
            // Checks that the platform will allow the specified type of update.

            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) && updateImmediate == true) {
                    Log.d("AAA", "IMMEDIATE Update available")
                    updateFCMToken()
                    appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, UPDATE_REQUEST_CODE)
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    Log.d("AAA", "FLEXIBLE Update available")
                    updateFCMToken()
                    appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, UPDATE_REQUEST_CODE)
                } else {
                    Log.d("AAA", "No Update available")
                    Log.d("AAA", appUpdateInfo.updateAvailability().toString())
                }
            }
            //endregion
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Shows the restart snackbar once a flexible update has been downloaded (install status 11).
    private val updateListener = InstallStateUpdatedListener { state ->
        Log.d("AAA", "update01:$state")
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar()
        }
    }

    /**
     * Snackbar.make throws when binding.container has no suitable parent, so that case returns
     * quietly. The indefinite snackbar stays up until the user acts. Its restart action calls
     * completeUpdate, which installs the downloaded update and restarts the app.
     */
    private fun showUpdateSnackbar() {
        val snackbar =
            try {
                Snackbar.make(binding.container, this.getString(R.string.update_download), Snackbar.LENGTH_INDEFINITE)
            } catch (ex: Exception) {
                ex.printStackTrace()
                return
            }
        try {
            val actionText = this.getString(R.string.restart)
            val listener = View.OnClickListener { appUpdateManager!!.completeUpdate() }
            snackbar.setAction(actionText, listener)
            snackbar.setActionTextColor(
                ContextCompat.getColor(this, R.color.secondary_text)
            )
            snackbar.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    //endregion

    //region Save and Load dashboard cache
    private fun saveDashboardCache(dashboardResult: DashboardResult) {
        try {
            // Gson serialises the whole result. createNewFile does nothing if the file already
            // exists, and writeText then overwrites its content, so the file always holds only the
            // latest result. Any failure is printed, and the refresh carries on.
            val json = Gson().toJson(dashboardResult)
            val cacheFile = File(cacheDir, "dashboardResultCache")
            cacheFile.createNewFile()
            cacheFile.writeText(json)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun loadDashboardCache() {
        // Leaves the LiveData untouched when the file is missing or cannot be parsed.
        getDashboardResultFromCache(this)?.also {
            mDashboardResult.value = it
        }
    }

    private fun deleteDashboardCache() {
        try {
            // Cleared before the file step, so observers receive null even if the deletion fails.
            mDashboardResult.value = null
            val cacheFile = File(cacheDir, "dashboardResultCache")
            if (cacheFile.exists())
                cacheFile.delete()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    //endregion

    private fun resetFirebaseUser() {
        // Both calls are asynchronous and not awaited; logout carries on straight away.
        FirebaseMessaging.getInstance().deleteToken()
        firebaseAnalytics.resetAnalyticsData()
    }

    private fun updateFCMToken() {
        // The id is read now, before the token callback. A null id or a null token makes the !!
        // throw inside that callback, so a logged-in customer is required. The registration result
        // is ignored.
        val customerId = userManager.currentCustomerId()
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val fcmToken: String? = task.result
                Log.d("ALA", "FCM token received")
                userManager.registerDeviceToken(customerId!!, fcmToken!!) { _, _ -> }
            }
        }
    }

    /**
     * Renamed on the JVM because the dashboardResult property already generates a
     * getDashboardResult getter.
     */
    @JvmName("getDashboardResultValue")
    fun getDashboardResult(): DashboardResult? = mDashboardResult.value


    companion object {
        /**
         * The request code passed to both update flows.
         */
        private const val UPDATE_REQUEST_CODE = 500

        /**
         * Works from any Context, without an activity instance. It returns null when the file is
         * missing, unreadable or malformed. Gson also gives null for an empty file.
         */
        fun getDashboardResultFromCache(context: Context): DashboardResult? {
            try {
                val cacheFile = File(context.cacheDir, "dashboardResultCache")
                if (cacheFile.exists()) {
                    val json = cacheFile.bufferedReader().use { it.readText() }
                    return Gson().fromJson(
                        json,
                        DashboardResult::class.java
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return null
        }
    }

}
