/*
 * Shows an ownership percentage from 0 to 100 as a stove image and a caption. Callers store the
 * value through setOwnership, which clamps it and refreshes the UI only while a view exists.
 * onViewCreated applies the stored value once the layout is inflated, so a value set before the
 * view exists is not lost. At exactly 100 the gauge bands are switched off and the untinted green
 * stove drawable is shown. Below 100 a tinted image with a partial fill is drawn.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.ownership

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.content.res.ResourcesCompat
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.databinding.FragmentOwnershipBinding

/**
 * A [Fragment] that shows the stove ownership progress.
 */
class OwnershipFragment : Fragment() {

    private var _binding: FragmentOwnershipBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Lives on the fragment rather than the view, so onViewCreated can reapply it each time a new
     * view is created.
     */
    private var ownership: Int = 0

    /**
     * Picks a branch on exact equality with 100, so 99 still shows the tinted partial fill at 99%.
     * Exceptions from resource lookups or binding access are printed and swallowed, which can
     * leave the view partly updated instead of crashing.
     */
    private fun updateUI() {
        try {
            if (ownership == 100) {
                binding.stoveImageView.setDrawProgress(false)
                // The tint is cleared so the green drawable shows its own colours instead of the
                // partial-state tint.
                binding.stoveImageView.imageTintList = null
                binding.stoveImageView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ace_stove_green,
                        null
                    )
                )
                binding.ownershipTextView.text = getString(R.string.ownership_ace_shareholder)
            } else {
                // setDrawProgress does not invalidate on its own, so the progress assignment on
                // the next line is what triggers the redraw with bands on.
                binding.stoveImageView.setDrawProgress(true)
                binding.stoveImageView.progress = ownership
                val color = ResourcesCompat.getColor(resources, R.color.stove_drawable_tint, null)
                binding.stoveImageView.imageTintList = ColorStateList.valueOf(color)
                binding.ownershipTextView.text = getString(R.string.ownership_partial)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getOwnership(): Int = ownership

    /**
     * Compares before clamping, so setting 150 while 100 is stored still runs updateUI once.
     * Values are clamped into range, so 150 becomes 100 and -5 becomes 0.
     */
    fun setOwnership(value: Int) {
        if (value != ownership) {
            ownership = value
            if (ownership > 100) {
                ownership = 100
            } else if (ownership < 0) {
                ownership = 0
            }

            // Before onCreateView or after onDestroyView there is no view, so the value is only
            // stored here and applied later by onViewCreated.
            if (this.view != null) {
                updateUI()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentOwnershipBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the old view hierarchy, and any
        // later binding access throws instead.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies whatever setOwnership stored earlier, including the default 0.
        updateUI()
    }

}
