/*
 * Shows the dashboard for the first stove in the dashboard result held by MainActivity, and keeps
 * the info panel, child panels and bell icon in step with it. On each resume, fetchAndShowData
 * checks the login, turns on the refresh spinner and requests the dashboard, and
 * handleDashboardResult passes a successful result to MainActivity.onDashboardRefresh.
 * displayDashboardInfo runs whenever the activity's dashboardResult LiveData emits, and it picks
 * child fragments for three containers. Stove sync events arrive through a static listener on
 * AceLoyaltyApp, set in onResume and cleared in onPause, and they switch the info panel; success
 * and failure schedule a return to the default panel on a main-looper handler. The notification
 * messages LiveData drives the bell icon.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.home

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController

import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.launch

import ls.co.ace.acecommon.api.model.LoginResultCode
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.acecommon.util.ErrorUtil
import ls.co.ace.acecommon.util.JsonParseUtil
import ls.co.ace.aceloyaltyapp.AceLoyaltyApp
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.ACEConnectManager
import ls.co.ace.aceloyaltyapp.api.NotificationMessagesManager
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.api.model.DashboardNavigationType
import ls.co.ace.aceloyaltyapp.api.model.DashboardResult
import ls.co.ace.aceloyaltyapp.api.model.GetDashboardResultCode
import ls.co.ace.aceloyaltyapp.api.model.LoanType
import ls.co.ace.aceloyaltyapp.databinding.FragmentHomeBinding
import ls.co.ace.aceloyaltyapp.service.StoveSyncEvent
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.dashboard.daysremaining.DaysRemainingFragment
import ls.co.ace.aceloyaltyapp.ui.dashboard.daysremaining.DaysRemainingFullyOwnedFragment
import ls.co.ace.aceloyaltyapp.ui.dashboard.daysremaining.OnShopClick
import ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel.InfoPanelFragmentListener
import ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel.InfoPanelManager
import ls.co.ace.aceloyaltyapp.ui.dashboard.loanprogress.LoanProgressFragment
import ls.co.ace.aceloyaltyapp.ui.dashboard.notifications.NotificationPriority
import ls.co.ace.aceloyaltyapp.ui.dashboard.notifications.PushNotificationMessage
import ls.co.ace.aceloyaltyapp.ui.dashboard.ownership.OwnershipFragment
import ls.co.ace.aceloyaltyapp.ui.dashboard.syncreward.SyncRewardFragment

import org.koin.android.ext.android.inject

/**
 * Displays the main dashboard.
 */
class HomeFragment : Fragment()
{
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so code that can run after the view is gone must read _binding instead.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated; reading infoPanelFragmentListener before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _infoPanelFragmentListener: InfoPanelFragmentListener
    private val userManager: UserManager by inject()
    private val aceConnectManager: ACEConnectManager by inject()
    private val notificationManager: NotificationMessagesManager by inject()
    /**
     * Built when the fragment is constructed, before any view exists; this class calls its show
     * methods only from onViewCreated onward.
     */
    private val infoPanelManager = InfoPanelManager(this)
    /**
     * Posts to the main thread so delayed panel switches run on the UI thread; onDestroyView and
     * every sync event clear all of its pending callbacks.
     */
    private val defaultPanelHandler = Handler( Looper.getMainLooper() )

    val infoPanelFragmentListener: InfoPanelFragmentListener get() = _infoPanelFragmentListener

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so it is active only while the fragment is started;
        // back then finishes the activity instead of popping anything.
        requireActivity().onBackPressedDispatcher.addCallback( this ) { handleBackPress() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Drops any pending default-panel switch so none runs after the view is destroyed.
        defaultPanelHandler.removeCallbacksAndMessages( null )
        _binding = null
    }

    override fun onPause()
    {
        super.onPause()
        // Cleared here and set again in onResume, so only a resumed HomeFragment receives sync
        // events.
        AceLoyaltyApp.stoveSyncEventListener = null
    }

    override fun onResume()
    {
        super.onResume()
        Log.d("ALA", "HomeFragment onResume")
        addFirebaseAnalyticsEventHomeScreenView()
        // Refetches on every resume, including a return from another screen.
        fetchAndShowData()
        AceLoyaltyApp.stoveSyncEventListener = ::onStoveSyncEvent
    }

    private fun addFirebaseAnalyticsEventHomeScreenView()
    {
        val params = bundleOf(FirebaseAnalytics.Param.SCREEN_CLASS to "HomeFragment",
            FirebaseAnalytics.Param.SCREEN_NAME to "HomeFragment")
        ( activity as MainActivity ).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    private fun addFirebaseAnalyticsEventShopNow()
    {
        val params = bundleOf(FirebaseAnalytics.Param.ITEM_ID to "home_btn_shop",
            FirebaseAnalytics.Param.CONTENT_TYPE to "home_btn_shop")
        ( activity as MainActivity ).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Disables swipe-to-refresh while the info panel is being swiped, so the two gestures
        // don't compete.
        _infoPanelFragmentListener = object: InfoPanelFragmentListener
        {
            override fun onSwipeStateChange( isSwiping: Boolean )
            {
                binding.swipeRefresh.isEnabled = !isSwiping
            }
        }

        binding.swipeRefresh.setOnRefreshListener( this::refreshDashboard )
        binding.topButtonBar.btnCallMe.setOnClickListener( this::openCallMeFragment )
        binding.topButtonBar.btnProfile.setOnClickListener( this::openProfileFragment)

        (activity as MainActivity).dashboardResult.observe( viewLifecycleOwner ) { displayDashboardInfo( it ) }
        notificationManager.getAllMessages().observe( viewLifecycleOwner ) { updateCommunicationsIcon( it ) }

        // The result of the FCM token check is passed to a callback that ignores it.
        userManager.validateFCMTokenForUpdate( ::ignoreLoginResult )
        // Tips show before any dashboard data arrives; displayDashboardInfo may replace them
        // later.
        infoPanelManager.showTips()
    }

    private fun ignoreLoginResult(resultCode: LoginResultCode, errorResult: ApiError?)
    {
        // Nothing to do here.
    }

    private fun displayDashboardInfo(dashboardInfo: DashboardResult?)
    {
        // Only the first stove is used; a null result or null or empty stoves leaves the screen
        // unchanged.
        if( dashboardInfo == null || dashboardInfo.stoves.isNullOrEmpty() ) return;

        // The legend is shown only for REGULAR loans.
        infoPanelManager.isShowLegend = dashboardInfo.stoves[ 0 ].loanType == LoanType.REGULAR
        infoPanelManager.tips = dashboardInfo.tips

        // Uses the same rule as showDefaultPanel: a must-pay reminder shows the credit warning,
        // otherwise tips.
        if ( dashboardInfo.stoves[ 0 ].showMustPayReminder )
        {
            infoPanelManager.showCreditWarning()
        }
        else
        {
            infoPanelManager.showTips()
        }

        showDaysRemaining( dashboardInfo )
        showOwnerShip( dashboardInfo )
        showSyncStatus( dashboardInfo )
        binding.swipeRefresh.isRefreshing = false
    }

    private fun openCallMeFragment( view: View )
    {
        // Ignored until the activity holds a dashboard result.
        if( getDashboardResult() == null ) return

        ( activity as MainActivity ).showCallMeFragment( DashboardNavigationType.Home )
    }

    private fun openProfileFragment( view: View )
    {
        if( getDashboardResult() == null ) return

        ( activity as MainActivity ).showProfileFragment( DashboardNavigationType.Home )
    }

    private fun fetchAndShowData()
    {
        // When logged out, navigates to login, logs the user out and skips both fetches.
        if ( !userManager.isLoggedIn() )
        {
            requireActivity().findNavController( R.id.navHostFragment ).navigate( R.id.loginFragment )
            ( requireActivity() as MainActivity ).logoutUser()
            return;
        }

        // The spinner is cleared in handleDashboardResult's finally block or when
        // displayDashboardInfo runs.
        binding.swipeRefresh.isRefreshing = true;
        aceConnectManager.getDashboardInfo( this::handleDashboardResult )
        // Runs at the same time as the dashboard request, in a coroutine that is cancelled when
        // the fragment is destroyed.
        lifecycleScope.launch { notificationManager.fetchNewMessages() }
    }

    /**
     * UNKNOWN_ERROR shows the network panel only if an earlier result is cached; otherwise nothing
     * changes. Exceptions, such as requireActivity when the fragment is detached, are printed. The
     * finally block uses _binding because the callback may arrive after the view is destroyed.
     */
    private fun handleDashboardResult(resultCode: GetDashboardResultCode, dashboardResult: DashboardResult?, error: ApiError?)
    {
        try
        {
            when( resultCode )
            {
                GetDashboardResultCode.SUCCESS ->
                    // This activity will notify us via a LiveData instance when the dashboardResult changes, hence update the UI
                    ( requireActivity() as MainActivity ).onDashboardRefresh( dashboardResult )

                GetDashboardResultCode.NETWORK_ERROR ->
                {
                    showNetworkError( );
                }

                GetDashboardResultCode.UNKNOWN_ERROR ->
                {
                    if( getDashboardResult() != null )
                    {
                        showNetworkError( );
                    }
                }
            }
        }
        catch(e: Exception)
        {
            e.printStackTrace()
        }
        finally
        {
            _binding ?.swipeRefresh ?.isRefreshing = false
        }
    }

    /**
     * The default delay is 5000 ms, or 5 s, after which the panel returns to the credit warning or
     * tips. A later sync event or the view's end cancels it.
     */
    private fun showDefaultPanelDelayed(delay: Long = 5000 )
    {
        defaultPanelHandler.postDelayed( this::showDefaultPanel, delay )
    }

    /**
     * Reads the activity's cached result through isLowCredit; requireActivity throws if the
     * fragment is detached, which the catch absorbs.
     */
    private fun showDefaultPanel()
    {
        try
        {
            if ( isLowCredit() )
            {
                infoPanelManager.showCreditWarning()
            }
            else
            {
                infoPanelManager.showTips()
            }
        }
        catch(e: Exception)
        {
            e.printStackTrace()
        }

    }

    /**
     * Example: with the default 5000 ms, the connect-internet panel stays for 5 s and then gives
     * way to the credit warning or tips.
     */
    private fun showNetworkError( delay: Long = 5000)
    {
        infoPanelManager.showConnectInternet()
        showDefaultPanelDelayed( delay )
    }

    private fun showServerErrorDialog()
    {
        infoPanelManager.showServerError()
        ErrorUtil.showDialog( requireContext(), null, false, getString(R.string.error_alert_message), null )
    }

    /**
     * Logs the shop-now analytics event before opening the shop menu.
     */
    private val daysFullyOwnedListener : OnShopClick = object : OnShopClick
    {
        override fun onShopClick()
        {
            addFirebaseAnalyticsEventShopNow()
            (requireActivity() as MainActivity).openShopMenu()
        }
    }

    private fun showDaysRemaining( dashboardInfo: DashboardResult )
    {
        if(dashboardInfo.stoves.isNullOrEmpty()) return

        // Full payment wins over loan type: 100 percent paid shows the fully-owned panel even for
        // PAYGO. Otherwise PAYGO shows days remaining and any other type shows loan progress; for
        // example, 60 percent paid on a REGULAR loan gives LoanProgressFragment.
        if ( dashboardInfo.stoves[ 0 ].percentagePaid == 100 )
        {
            val fullyOwnedFragment = getOrInsertFragment<DaysRemainingFullyOwnedFragment>( R.id.days_remaining_container )
            fullyOwnedFragment.onShopClick = daysFullyOwnedListener
        }
        else if ( dashboardInfo.stoves[ 0 ].loanType == LoanType.PAYGO )
        {
            val daysRemainingFragment = getOrInsertFragment<DaysRemainingFragment>( R.id.days_remaining_container )
            daysRemainingFragment.daysRemaining = getDaysRemaining( dashboardInfo )
            daysRemainingFragment.showCreditWarning = isLowCredit()
            // A null graceDays is passed as 0.
            daysRemainingFragment.setGraceDays( dashboardInfo.stoves[ 0 ].graceDays ?: 0 )
        }
        else
        {
            val loanProgressFragment = getOrInsertFragment<LoanProgressFragment>( R.id.days_remaining_container )
            loanProgressFragment.setInfo(
                dashboardInfo.stoves[ 0 ].paidSoFar,
                dashboardInfo.stoves[ 0 ].dueSoFar,
                dashboardInfo.stoves[ 0 ].currency?: "-" );
        }
    }

    private fun showOwnerShip( dashboardInfo: DashboardResult )
    {
        if( dashboardInfo.stoves.isNullOrEmpty() ) return

        val ownershipFragment = getOrInsertFragment<OwnershipFragment>( R.id.ownership_container )
        // A null percentagePaid shows as 0.
        ownershipFragment.setOwnership( dashboardInfo.stoves[ 0 ].percentagePaid?: 0 )
    }

    private fun showSyncStatus( dashboardInfo: DashboardResult )
    {
        if ( dashboardInfo.stoves.isNullOrEmpty() ) return

        val lastSyncDate = JsonParseUtil.parseDate( dashboardInfo.stoves[ 0 ].lastSyncDate )
        val srFragment = getOrInsertFragment<SyncRewardFragment>( R.id.sync_reward_container )

        // Without config, the sync status is not set and last-sync-days visibility is left as it
        // was.
        dashboardInfo.config ?.let {
            srFragment.setSyncStatus( lastSyncDate, it.syncStatus )
            srFragment.isLastSyncDaysVisible.value = true
        }

        // True only when syncRewards has at least one element; null or empty hides the reward.
        srFragment.isSyncRewardVisible.value = dashboardInfo.syncRewards.isNullOrEmpty() != true

    }

    /**
     * Reuses the child fragment in the container if it is already a T; otherwise creates one
     * through its no-argument constructor and replaces the container's content. Callers set
     * properties on the instance right away, before the asynchronous commit runs. Example: the
     * container holds DaysRemainingFragment and the stove becomes 100 percent paid, so the cast
     * fails and a DaysRemainingFullyOwnedFragment replaces it.
     */
    private inline fun <reified T: Fragment> getOrInsertFragment( containerviewId: Int ) : T
    {
        val fragment = childFragmentManager.findFragmentById( containerviewId ) as? T
            ?: T::class.java.getDeclaredConstructor().newInstance().also {
                insertFragment( it, containerviewId )
            }

        return fragment
    }

    private fun insertFragment( fragment: Fragment, containerView: Int)
    {
        try
        {
            // Each replacement is added to the child back stack. commitAllowingStateLoss does not
            // throw when the state is already saved, but such a commit can be lost on restore.
            childFragmentManager.beginTransaction().replace( containerView, fragment, null )
                .setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN )
                .addToBackStack( null )
                .commitAllowingStateLoss()
        }
        catch( e: Exception )
        {
            e.printStackTrace()
        }
    }

    private fun getDashboardResult(): DashboardResult?
    {
        return ( requireActivity() as MainActivity ).getDashboardResult()
    }

    private fun isLowCredit(): Boolean
    {
        // Returns the first stove's showMustPayReminder through a non-local return; no cached
        // result, null stoves or an empty list give false.
        return getDashboardResult() ?.let { dashboardResult ->
            dashboardResult.stoves ?.let {
                it.firstOrNull() ?.let {
                    return it.showMustPayReminder
                }
            }
        } ?: false
    }

    private fun getDaysRemaining( dashboardInfo: DashboardResult ) : Int
    {
        // Missing stoves or a null daysOfCreditLeft give 0.
        return dashboardInfo.stoves ?.firstOrNull() ?.daysOfCreditLeft ?: 0
    }

    private fun refreshDashboard()
    {
        fetchAndShowData()
    }

    private fun handleBackPress()
    {
        requireActivity().finish()
    }

    private fun onStoveSyncEvent( stoveSyncEvent: StoveSyncEvent )
    {
        Log.d("ALA", "Sync event received: ${ stoveSyncEvent.name }" )
        // The newer panel stays: an earlier success's or failure's return to the default is
        // dropped.
        defaultPanelHandler.removeCallbacksAndMessages( null )

        // Only SyncSuccess and SyncFail schedule a return to the default panel; every other
        // event's panel stays until something else changes the panel.
        when( stoveSyncEvent )
        {
            StoveSyncEvent.InternetSyncDone -> infoPanelManager.showConnectStove()
            StoveSyncEvent.InternetConnectionLost -> infoPanelManager.showConnectInternetForSync()
            StoveSyncEvent.StoveCreditSyncInProgress -> infoPanelManager.showStoveProgress()
            StoveSyncEvent.InternetSyncInProgress -> infoPanelManager.showInternetProgress()
            StoveSyncEvent.SyncSuccess ->
            {
                infoPanelManager.showSyncSuccess()
                showDefaultPanelDelayed()
            }

            StoveSyncEvent.SyncFail ->
            {
                infoPanelManager.showSyncFail()
                showDefaultPanelDelayed()
            }

            StoveSyncEvent.CheckFirmwareVersion -> infoPanelManager.showFirmwareUpdate()
            StoveSyncEvent.StoveConnected -> infoPanelManager.showStoveConnect()
        }
    }

    private fun updateCommunicationsIcon( messages: List<PushNotificationMessage> )
    {
        binding.topButtonBar.btnCallMe.setImageDrawable( getCommunicationsButtonIcon( messages ) )
    }

    private fun getCommunicationsButtonIcon( messages: List<PushNotificationMessage> ) : Drawable?
    {
        // Picks the highest priority among unread messages, using the priority's own ordering.
        // Example: unread LOW and HIGH give the high-priority bell. No unread messages give null
        // and the no-messages bell, which is also the fallback when a drawable lookup returns
        // null.
        return when( messages.filter{ !it.read }.maxByOrNull { it.priority } ?.priority )
        {
            NotificationPriority.HIGH -> ResourcesCompat.getDrawable( resources, R.drawable.bell_icon_high_priority, null )
            NotificationPriority.MEDIUM -> ResourcesCompat.getDrawable( resources, R.drawable.bell_icon_medium_priority, null )
            NotificationPriority.LOW -> ResourcesCompat.getDrawable( resources, R.drawable.bell_icon_low_priority, null )
            else -> ResourcesCompat.getDrawable( resources, R.drawable.bell_icon_no_messages, null )
        } ?: ResourcesCompat.getDrawable( resources, R.drawable.bell_icon_no_messages, null )
    }
}
