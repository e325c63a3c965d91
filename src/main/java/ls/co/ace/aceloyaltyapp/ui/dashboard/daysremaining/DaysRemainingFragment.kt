/*
 * Displays a day count inside a hexagonal dial drawn by PrettyHexDialDrawable, plus an optional
 * grace-day badge. The day count, grace days and credit-warning flag are kept in fields, so they
 * can be set before the view exists. Each setter redraws only when its value changes and the view
 * is present, and onViewCreated applies whatever was stored. updateUI picks the dial's colours and
 * fill fraction from those fields and hands the drawable to the image view.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.daysremaining

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.content.res.ResourcesCompat
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.databinding.FragmentDaysRemainingBinding

class DaysRemainingFragment : Fragment() {
    /**
     * Recreated in every onCreateView, so it lives alongside the current view rather than the
     * whole fragment.
     */
    private var prettyHex: PrettyHexDialDrawable? = null

    private var _binding: FragmentDaysRemainingBinding? =
        null // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    private var _creditWarning = false
    private var days = 0
    private var graceDays = 0

    /**
     * Converts with the system display density, e.g. 10dp at density 2.0 gives 20px.
     */
    private fun dpToPx(dp: Float): Float {
        val metrics = Resources.getSystem().displayMetrics
        return dp * metrics.density
    }

    @SuppressLint("SetTextI18n")
    private fun updateUI() {
        try {
            // Show or hide grace days TextView based on graceDays value
            if (graceDays > 0) {
                binding.graceDaysTextView.text = "+$graceDays"
                binding.graceDaysTextView.visibility = View.VISIBLE
            } else {
                binding.graceDaysTextView.visibility = View.GONE
            }

            binding.numDaysTextView.text = daysRemaining.toString()
            // The background uses energy for a week or more and error otherwise.
            val bgResId = if (daysRemaining >= 7) R.color.energy else R.color.error
            // The checks run in order so the later, stricter one wins: 2 or 3 days give rage, 1 or
            // fewer give warning, and the credit warning overrides both.
            var fgResId = R.color.dimmed_gray
            if (days <= 3) fgResId = R.color.rage
            if (days <= 1) fgResId = R.color.warning
            if (showCreditWarning) fgResId = R.color.credit_warning
            prettyHex?.setBackgroundColor(ResourcesCompat.getColor(resources, bgResId, null))
            prettyHex?.setForegroundColor(ResourcesCompat.getColor(resources, fgResId, null))

            if (days <= 0) {
                prettyHex?.progress = 0F
            } else {
                // The dial fills by the position within a seven-day cycle, e.g. 10 days gives 3/7,
                // about 0.43; zero or negative days leave it empty.
                prettyHex?.progress = (days % 7F) / 7F
            }
            binding.daysRemainingImageView.setImageDrawable(prettyHex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getGraceDays(): Int {
        return graceDays
    }

    fun setGraceDays(graceDays: Int) {
        val needsUpdate = this.graceDays != graceDays
        this.graceDays = graceDays
        // Before onCreateView or after onDestroyView the view is null, so the value is only stored
        // and waits for onViewCreated.
        if (view != null && needsUpdate) {
            updateUI()
        }
    }

    var daysRemaining: Int
        get() = days
        set(value) {
            val needsUpdate = days != value
            days = value
            if (view != null && needsUpdate) {
                updateUI()
            }
        }

    var showCreditWarning: Boolean
        get() = _creditWarning
        set(value) {
            if (_creditWarning != value) {
                _creditWarning = value
                if (view != null) {
                    updateUI()
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        prettyHex = PrettyHexDialDrawable(dpToPx(10F), dpToPx(13F))
        _binding = FragmentDaysRemainingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUI()
    }
}
