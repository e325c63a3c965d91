/*
 * Shows a one-line status notice with an icon on a tinted background. newInstance stores the icon
 * id, color id and text in the arguments; onCreate copies them into fields and onViewCreated
 * applies them to the freshly inflated view.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.content.res.ResourcesCompat
import ls.co.ace.aceloyaltyapp.databinding.FragmentNotificationBinding

class NotificationFragment : Fragment() {

    private var _binding: FragmentNotificationBinding? = null
    private val binding get() = _binding!!

    private var iconResourceId: Int? = null
    private var backgroundColorId: Int? = null
    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no bundle was set, and getInt returns 0 for a missing key.
        iconResourceId = requireArguments().getInt("iconResourceId")
        backgroundColorId = requireArguments().getInt("backgroundColorId")
        message = arguments?.getString("message")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNotificationBinding.inflate(inflater, container, false)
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

        // The color is set as a tint over the layout's existing background drawable, keeping its
        // shape.
        binding.notificationLayout.backgroundTintList = ColorStateList.valueOf(backgroundColor!!)
        binding.iconImageView.setImageResource(iconResourceId!!)
    }

    companion object {
        /**
         * These keys must match the ones read in onCreate.
         */
        fun newInstance(iconResourceId: Int, backgroundColorId: Int, message: String): Fragment {
            val fragment = NotificationFragment()
            val arguments = Bundle()
            arguments.putInt("iconResourceId", iconResourceId)
            arguments.putInt("backgroundColorId", backgroundColorId)
            arguments.putString("message", message)
            fragment.arguments = arguments
            return fragment
        }
    }
}
