/*
 * Shows the rewards tab of the dashboard by watching MainActivity's dashboardResult and redrawing
 * on each non-null value. The first sync reward's title and expiry set the offer's enabled or
 * greyed look. When stoves exist, a SyncRewardFragment is placed in the sync_reward container and
 * SyncRewardUtil colours the sync texts. The top-bar buttons, the shop card and the back press all
 * hand navigation to MainActivity. _binding is set in onCreateView, so binding must not be read
 * before that. Analytics are logged on every resume and before opening the shop.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.reward

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date
import ls.co.ace.acecommon.util.JsonParseUtil
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.DashboardNavigationType
import ls.co.ace.aceloyaltyapp.api.model.DashboardResult
import ls.co.ace.aceloyaltyapp.api.model.SyncStatus
import ls.co.ace.aceloyaltyapp.databinding.FragmentRewardBinding
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.dashboard.syncreward.SyncRewardFragment
import ls.co.ace.aceloyaltyapp.util.SyncRewardUtil

class RewardFragment : Fragment() {

    private var _binding: FragmentRewardBinding? = null

    /**
     * The non-null assertion makes any read before onCreateView has assigned _binding throw a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    @SuppressLint("StringFormatInvalid")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRewardBinding.inflate(inflater, container, false)
        val root: View = binding.root

        val mainActivity = requireActivity() as MainActivity
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. A
        // null emission is ignored and leaves the last rendered state on screen.
        mainActivity.dashboardResult.observe(viewLifecycleOwner) { dashboardResult ->
            if (dashboardResult != null) {
                showSyncStatus(dashboardResult)
            }
        }

        binding.topButtonBar.btnCallMe.setOnClickListener { mainActivity.showCallMeFragment(
            DashboardNavigationType.Rewards) }
        binding.topButtonBar.btnProfile.setOnClickListener {
            mainActivity.showProfileFragment(
                DashboardNavigationType.Rewards
            )
        }
        // The select-content event is logged before navigating, so it is recorded even if opening
        // the shop menu switches screens at once.
        binding.cardShop.setOnClickListener {
            addFirebaseAnalyticsEventShopClick()
            mainActivity.openShopMenu()
        }
        // The callback is owned by this fragment's lifecycle, so it is removed with the fragment.
        // While the fragment is started, back opens the home menu instead of the default back
        // handling.
        mainActivity.onBackPressedDispatcher.addCallback(this) {
            mainActivity.openHomeMenu()
        }
        return root
    }

    @SuppressLint("StringFormatInvalid")
    private fun showSyncStatus(dashboardResult : DashboardResult) {
        // Only the first sync reward is shown. If the list is null or empty, the offer views keep
        // whatever state they already had.
        if(dashboardResult.syncRewards!=null && dashboardResult.syncRewards!!.isNotEmpty()){
            binding.txtOffer.text = dashboardResult.syncRewards!![0].title
            if(dashboardResult.syncRewards!![0].validUntil != null){
                val validUntil = dashboardResult.syncRewards!![0].validUntil
                val date = JsonParseUtil.parseDate(validUntil)
                // Today is formatted as yyyy-MM-dd, so the string match below only works when
                // validUntil arrives in exactly that form.
                val todayDate = Util.dateToStringInFormat(Date(),"yyyy-MM-dd")
                // The string match keeps an offer enabled on the day it ends, even when the parsed
                // date is no longer after the current moment. An unparsable date counts as expired.
                if(date?.after(Date()) == true || validUntil == todayDate){
                    // Valid offer: the layout is clickable, the icon is visible, and the text and
                    // border use the red-on-white style.
                    binding.layoutOffer.isEnabled = true
                    binding.txtOffer.setTextColor(ContextCompat.getColor(requireActivity(), R.color.reward_offer_valid))
                    binding.imgOffer.visibility = View.VISIBLE
                    binding.layoutOffer.background = ContextCompat.getDrawable(requireActivity(),R.drawable.bg_border_red_bg_white_button)
                }else{
                    // Expired or unparsable offer: the layout is disabled, the icon is removed
                    // from layout, and the grey style is applied.
                    binding.layoutOffer.isEnabled = false
                    binding.imgOffer.visibility = View.GONE
                    binding.txtOffer.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_10))
                    binding.layoutOffer.background = ContextCompat.getDrawable(requireActivity(),R.drawable.bg_border_gray_bg_gray_button)
                }
            }else{
                // A missing validUntil gets the same disabled look as an expired one.
                binding.layoutOffer.isEnabled = false
                binding.imgOffer.visibility = View.GONE
                binding.txtOffer.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_10))
                binding.layoutOffer.background = ContextCompat.getDrawable(requireActivity(),R.drawable.bg_border_gray_bg_gray_button)
            }
        }
        // Each emission that has stoves builds a new SyncRewardFragment and replaces whatever
        // occupies sync_reward. Repeated updates therefore swap in fresh child instances.
        if (dashboardResult.stoves != null && dashboardResult.stoves!!.isNotEmpty()) {
            val syncRewardFragment = SyncRewardFragment()
            insertFragment(syncRewardFragment, R.id.sync_reward)
            val config = dashboardResult.config
            if (config != null) {
                // Only the first stove's lastSyncDate decides the status.
                val lastSyncDate = JsonParseUtil.parseDate(dashboardResult.stoves!![0].lastSyncDate)
                val util = SyncRewardUtil(lastSyncDate, config.syncStatus)
                val syncStatusColor = util.colorCode(requireContext())
                // The when covers all three statuses, so the text is always set once config is
                // present.
                binding.syncRewardTextview.text = when (util.status) {
                    SyncRewardUtil.Status.OK -> {
                        getString(R.string.sync_reward_ok_action)
                    }

                    SyncRewardUtil.Status.WARN -> {
                        getString(R.string.sync_reward_warn_action)
                    }

                    SyncRewardUtil.Status.OVERDUE -> {
                        getString(R.string.sync_reward_overdue_action)
                    }
                }
                binding.lastSyncDayText.text = util.textForDays(requireContext())
                binding.lastSyncDayText.setTextColor(syncStatusColor)
                binding.lastSyncTitleTextview.setTextColor(syncStatusColor)
                // The child receives the same last-sync date and thresholds that coloured this
                // fragment's texts, so both show one status.
                syncRewardFragment.setSyncStatus(lastSyncDate, config.syncStatus)
            }
            // This flag is cleared even when config is null, while the day count itself is shown
            // by this fragment's lastSyncDayText.
            syncRewardFragment.isLastSyncDaysVisible.value = false
        }
    }

    /**
     * Replaces the container's content through the child fragment manager and pushes an unnamed
     * back-stack entry. commitAllowingStateLoss avoids the exception a normal commit throws after
     * state is saved. Any other exception is caught and only printed.
     */
    private fun insertFragment(fragment: Fragment, container: Int) {
        try {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(container, fragment)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The ranges are inclusive at the top. With ok=0, warn=7 and overdue=14, day 7 is green, day 8
     * is orange, and day 15 or day -1 is red. As a side effect it also sets syncRewardTextview's
     * action text.
     */
    private fun getColorCodeFromSyncDay(
        syncDay: Int,
        syncStatus: SyncStatus
    ): Int {
        if (syncDay >= syncStatus.ok && syncDay <= syncStatus.warn) {
            binding.syncRewardTextview.text = getString(R.string.sync_reward_ok_action)
            return ContextCompat.getColor(requireActivity(), R.color.green)
        } else if (syncDay > syncStatus.warn && syncDay <= syncStatus.overdue) {
            binding.syncRewardTextview.text = getString(R.string.sync_reward_warn_action)
            return ContextCompat.getColor(requireActivity(), R.color.orange)
        } else {
            binding.syncRewardTextview.text = getString(R.string.sync_reward_overdue_action)
            return ContextCompat.getColor(requireActivity(), R.color.red)
        }
    }

    /**
     * Runs on every resume, so returning to this tab from another screen logs a new screen view.
     */
    override fun onResume() {
        super.onResume()
        addFirebaseAnalyticsEventRewardScreenView()
    }

    private fun addFirebaseAnalyticsEventRewardScreenView() {
        // The simple class name serves as both the screen class and the screen name.
        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_CLASS to RewardFragment::class.java.simpleName,
            FirebaseAnalytics.Param.SCREEN_NAME to RewardFragment::class.java.simpleName
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundle
        )
    }

    private fun addFirebaseAnalyticsEventShopClick() {
        // The same fixed identifier fills both the content type and the item id.
        val bundle = bundleOf(
            FirebaseAnalytics.Param.CONTENT_TYPE to "rewards_btn_shop",
            FirebaseAnalytics.Param.ITEM_ID to "rewards_btn_shop"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT,
            bundle
        )
    }
}
