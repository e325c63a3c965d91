/*
 * Shows a swipeable pager of tips, optionally led by a legend page, built from the "tips" list and
 * "showLegend" flag in its arguments. It also tells an optional listener when the user starts or
 * stops dragging the pager. View work is done in onViewCreated, where the adapter reads the flag
 * stored there, and the binding exists only between onCreateView and onDestroyView.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.model.Tip
import ls.co.ace.aceloyaltyapp.databinding.FragmentInfoPanelBinding

class InfoPanelFragment : Fragment() {

    private var _binding: FragmentInfoPanelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Set in onViewCreated before the adapter is attached; the adapter reads it on every getCount
     * and getItem call.
     */
    private var showLegend = false
    private var pagerAdapter: ScreenSlidePagerAdapter? = null

    /**
     * Assigned by the creator right after construction; it is not part of the arguments bundle.
     */
    var infoPanelFragmentListener: InfoPanelFragmentListener? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInfoPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy isn't held by the fragment.
        _binding = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any failure during setup is logged and swallowed, which can leave the pager partly set
        // up.
        try {
            binding.pageIndicator.setupWithViewPager(binding.pager, false)
            var tips = arguments?.getSerializable("tips") as ArrayList<Tip>?
            showLegend = arguments?.getBoolean("showLegend") ?: false
            // A missing or empty list becomes one placeholder tip with no image, so the pager
            // never has zero tip pages; with showLegend true that gives two pages, legend then
            // placeholder.
            if (tips == null) {
                tips = arrayListOf()
            }

            if (tips.size == 0) {
                tips.add(Tip(resources.getString(R.string.tip_placeholder), null))
            }

            pagerAdapter = ScreenSlidePagerAdapter(childFragmentManager, tips)
            binding.pager.adapter = pagerAdapter
            // MOVE reports swiping as true and UP or CANCEL reports false, while DOWN is ignored;
            // returning false leaves the event to the pager so it still scrolls.
            binding.pager.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        infoPanelFragmentListener?.onSwipeStateChange(false)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        infoPanelFragmentListener?.onSwipeStateChange(true)
                    }
                }
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pager adapter with one page per tip, preceded by the legend page when it is shown.
     */
    inner class ScreenSlidePagerAdapter(
            fm: FragmentManager,
            val tips: List<Tip>
    ) : FragmentStatePagerAdapter(fm) {

        /**
         * The legend adds one page in front of the tips, for example 3 tips with the legend gives
         * 4 pages.
         */
        override fun getCount(): Int {
            if (showLegend) {
                return tips.size + 1
            }
            return tips.size
        }

        /**
         * With the legend shown, page 0 is the legend and every later page shifts back by one, so
         * position 3 maps to tips[2] with tipNo 3; tipNo is the 1-based index in the tip list
         * whether or not the legend is shown.
         */
        override fun getItem(position: Int): Fragment {

            var position = position
            if (showLegend) {
                if (position == 0) {
                    return InfoPanelLegendPageFragment()
                }
                position -= 1
            }

            val fragment = InfoPanelPageFragment()
            val bundle = Bundle()
            bundle.putSerializable("tip", tips[position])
            // Stored as a boxed Serializable Int and read back the same way by
            // InfoPanelPageFragment.
            bundle.putSerializable("tipNo", position + 1)
            fragment.arguments = bundle
            return fragment
        }
    }
}
