/*
 * Shows a notification panel with three icons, a background fill colour and a message, all
 * supplied as fragment arguments. Callers build it with newInstance, which stores the values in
 * the arguments bundle. onCreate copies them into nullable fields, onCreateView inflates the
 * binding, and onViewCreated resolves the colour and applies everything to the views. The binding
 * exists only between onCreateView and onDestroyView.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import ls.co.ace.aceloyaltyapp.databinding.FragmentTripleIconNotificationBinding

class TripleIconNotificationFragment : Fragment() {

    private var _binding: FragmentTripleIconNotificationBinding? = null
    /**
     * Non-null accessor for the view binding; it is valid only while the view exists, and reading
     * it before onCreateView or after onDestroyView throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private var leftIconResourceId: Int? = null
    private var middleIconResourceId: Int? = null
    private var rightIconResourceId: Int? = null
    private var backgroundColorId: Int? = null
    private var message: String? = null

    companion object {
        /**
         * Values go into the arguments bundle rather than a constructor because the system can
         * recreate the fragment and restores its arguments. The keys must match those read in
         * onCreate.
         */
        fun newInstance(
            leftIconResourceId: Int,
            middleIconResourceId: Int,
            rightIconResourceId: Int,
            backgroundColorId: Int,
            message: String
        ): Fragment {
            val fragment = TripleIconNotificationFragment()
            val args = Bundle().apply {
                putInt("leftIconResourceId", leftIconResourceId)
                putInt("middleIconResourceId", middleIconResourceId)
                putInt("rightIconResourceId", rightIconResourceId)
                putInt("backgroundColorId", backgroundColorId)
                putString("message", message)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment was created without arguments, every field stays null and the !! calls
        // in onViewCreated throw. If a bundle exists but lacks a key, getInt returns 0 rather than
        // null.
        leftIconResourceId = arguments?.getInt("leftIconResourceId")
        middleIconResourceId = arguments?.getInt("middleIconResourceId")
        rightIconResourceId = arguments?.getInt("rightIconResourceId")
        backgroundColorId = arguments?.getInt("backgroundColorId")
        message = arguments?.getString("message")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTripleIconNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment instance lives on, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // backgroundColorId is a colour resource id, resolved here to an ARGB int. A null theme
        // means theme attributes are not resolved.
        val color = ResourcesCompat.getColor(
            resources,
            backgroundColorId!!,
            null
        )

        val backgroundTintFilter = ColorStateList.valueOf(color)

        // Set the icons, fill color, and prompt message
        binding.singleIconNotificationLayout.backgroundTintList = backgroundTintFilter
        // The left and right icons take the same tint as the background, while the middle icon
        // keeps its own colours.
        binding.leftInfoImageView.imageTintList = backgroundTintFilter
        binding.leftInfoImageView.setImageResource(leftIconResourceId!!)
        binding.middleInfoImageView.setImageResource(middleIconResourceId!!)
        binding.rightInfoImageView.setImageResource(rightIconResourceId!!)
        binding.rightInfoImageView.imageTintList = backgroundTintFilter
        binding.promptTextView.text = message
    }
}
