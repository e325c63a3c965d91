/*
 * Shows how long ago the last sync happened, along with the reward or status state, driven by
 * three LiveData values. The host calls setSyncStatus with a date and a SyncStatus, which are
 * wrapped in a SyncRewardUtil and posted. An observer then refreshes the day text, its color and
 * the stove image. The two public visibility flags can be set at any time; observers registered in
 * onViewCreated apply them to the live view, and the latest values are replayed to each newly
 * created view.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.syncreward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import java.util.Date

import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.model.SyncStatus
import ls.co.ace.aceloyaltyapp.databinding.FragmentSyncStatusBinding
import ls.co.ace.aceloyaltyapp.util.SyncRewardUtil

class SyncRewardFragment : Fragment() {

    private var _binding: FragmentSyncStatusBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window; every handler reaches it
     * only through observers bound to viewLifecycleOwner, so they run only while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Public so the host can hide the days row; it starts true, so the row shows until the host
     * says otherwise.
     */
    val isLastSyncDaysVisible = MutableLiveData(true)
    val isSyncRewardVisible = MutableLiveData(true)
    /**
     * Starts with no date and an empty SyncStatus, so the first view shows whatever SyncRewardUtil
     * derives for a missing date until setSyncStatus is called.
     */
    private val syncRewardUtil: MutableLiveData<SyncRewardUtil> = MutableLiveData(SyncRewardUtil(null, SyncStatus()))

    private fun handleSyncRewardUtil(syncRewardUtil: SyncRewardUtil) {
        updateUI(syncRewardUtil)
    }

    private fun handleLastSyncDaysVisible(visible: Boolean) {
        binding.relativeSyncDays.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * True shows the rewards title with the days label; false switches the title to status and
     * removes the days label from layout entirely.
     */
    private fun handleSyncRewardVisible(visible: Boolean) {
        if (visible) {
            binding.syncRewardTextview.text = getString(R.string.rewards)
            binding.syncDaysTextview.visibility = View.VISIBLE
        } else {
            binding.syncRewardTextview.text = getString(R.string.status)
            binding.syncDaysTextview.visibility = View.GONE
        }
    }

    /**
     * Both text and color come from SyncRewardUtil using the context; the one color goes to both
     * day labels so they always match. The when has no else, so adding a Status constant stops
     * this from compiling until it gets an image.
     */
    private fun updateUI(syncRewardUtil: SyncRewardUtil) {
        binding.lastSyncDayText.text = syncRewardUtil.textForDays(requireContext())
        val color = syncRewardUtil.colorCode(context = requireContext())
        binding.lastSyncDayText.setTextColor(color)
        binding.syncDaysTextview.setTextColor(color)
        binding.phoneStoveImg.setImageResource(
            when (syncRewardUtil.status) {
                SyncRewardUtil.Status.OK -> R.drawable.syncstove
                SyncRewardUtil.Status.WARN -> R.drawable.syncstove_warn
                SyncRewardUtil.Status.OVERDUE -> R.drawable.syncstove_overdue
            }
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSyncStatusBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view tree; any binding access after
        // this throws.
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so delivery stops at onDestroyView and a recreated view
        // receives the latest value of each LiveData at once.
        syncRewardUtil.observe(viewLifecycleOwner, ::handleSyncRewardUtil)
        isLastSyncDaysVisible.observe(viewLifecycleOwner, ::handleLastSyncDaysVisible)
        isSyncRewardVisible.observe(viewLifecycleOwner, ::handleSyncRewardVisible)
    }

    /**
     * May be called before the view exists; the value is held and applied when the observer
     * attaches. Setting value must happen on the main thread.
     */
    fun setSyncStatus(lastSyncDate: Date?, syncStatus: SyncStatus) {
        LogUtil.d("SyncRewardStatus", "setSyncStatus: $lastSyncDate")
        syncRewardUtil.value = SyncRewardUtil(lastSyncDate, syncStatus)
    }

}
