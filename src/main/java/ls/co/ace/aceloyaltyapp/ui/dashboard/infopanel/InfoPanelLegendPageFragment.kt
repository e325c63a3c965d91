/*
 * Static page that only inflates the legend layout, with no arguments or state; InfoPanelFragment
 * places it first when the legend is enabled.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ls.co.ace.aceloyaltyapp.R

class InfoPanelLegendPageFragment : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_info_legend_page, container, false)
    }
}
