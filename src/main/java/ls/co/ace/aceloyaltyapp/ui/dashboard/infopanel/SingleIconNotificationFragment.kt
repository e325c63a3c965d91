/*
 * Shows a status notice like NotificationFragment, but its icon is tinted with the same color as
 * the background. The same argument keys flow from newInstance into onCreate and then
 * onViewCreated.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.content.res.ResourcesCompat
import ls.co.ace.aceloyaltyapp.databinding.FragmentSingleIconNotificationBinding

class SingleIconNotificationFragment : Fragment() {

    private var _binding: FragmentSingleIconNotificationBinding? = null
    private val binding get() = _binding!!

    private var iconResourceId: Int? = null
    private var backgroundColorId: Int? = null
    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle these fields stay null, so the fragment has to be built through
        // newInstance for onViewCreated to work.
        iconResourceId = arguments?.getInt("iconResourceId")
        backgroundColorId = arguments?.getInt("backgroundColorId")
        message = arguments?.getString("message")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSingleIconNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.promptTextView.text = message

        val backgroundColor =
                backgroundColorId?.let { ResourcesCompat.getColor(resources, it, null) }

        binding.singleIconNotificationLayout.backgroundTintList =
                ColorStateList.valueOf(backgroundColor!!)
        binding.infoImageView.setImageResource(iconResourceId!!)
        // The icon takes the same resolved color as the background tint.
        binding.infoImageView.imageTintList = ColorStateList.valueOf(backgroundColor)

    }

    companion object {
        /**
         * These keys must match the ones read in onCreate.
         */
        fun newInstance(iconResourceId: Int, backgroundColorId: Int, message: String): Fragment {
            val fragment = SingleIconNotificationFragment()
            val arguments = Bundle()
            arguments.putInt("iconResourceId", iconResourceId)
            arguments.putInt("backgroundColorId", backgroundColorId)
            arguments.putString("message", message)
            fragment.arguments = arguments
            return fragment
        }
    }
}
