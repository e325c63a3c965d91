/*
 * Shows a fixed layout with a shop area whose taps are forwarded to the optional onShopClick
 * callback. The binding is only usable between onCreateView and onDestroyView, where it is
 * cleared.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.daysremaining

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ls.co.ace.aceloyaltyapp.databinding.FragmentDaysRemainingFullyOwnedBinding

class DaysRemainingFullyOwnedFragment : Fragment() {
    /**
     * Read at tap time, so it can be assigned or replaced after the view is created; while it is
     * null, taps do nothing.
     */
    var onShopClick: OnShopClick? = null

    private var _binding: FragmentDaysRemainingFullyOwnedBinding? =
        null // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDaysRemainingFullyOwnedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutShop.setOnClickListener {
            if (onShopClick != null) {
                onShopClick!!.onShopClick()
            }
        }
    }
}
