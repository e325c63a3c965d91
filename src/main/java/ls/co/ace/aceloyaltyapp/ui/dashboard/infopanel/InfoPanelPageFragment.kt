/*
 * Renders one tip page: its message, a numbered heading and a tinted default icon. When the tip
 * carries an image URL, the bytes are requested through ACEApi and, once decoded, replace the
 * default icon via Glide with the tint removed. The "tip" and "tipNo" arguments come from
 * InfoPanelFragment's pager adapter.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.infopanel

import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import androidx.core.content.res.ResourcesCompat
import ls.co.ace.acecommon.api.ACEApi
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.model.Tip
import ls.co.ace.aceloyaltyapp.databinding.FragmentInfoPageBinding
import org.koin.android.ext.android.inject

class InfoPanelPageFragment : Fragment() {

    private var _binding: FragmentInfoPageBinding? = null
    private val binding get() = _binding!!

    /**
     * Resolved through Koin the first time it is used.
     */
    private val aceApi: ACEApi by inject()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInfoPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val tip = arguments?.getSerializable("tip") as Tip?
            val tipNo = arguments?.getSerializable("tipNo")

            binding.promptTextView.text = tip?.message
            binding.tipTextView.text = getString(R.string.tip_number, tipNo)
            binding.infoImageBackgroundView.imageTintList =
                ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.tip_icon_tint, null))
            binding.infoImageBackgroundView.setImageResource(R.drawable.ic_tip_default)

            tip?.imageUrl?.let { imageUrl ->
                aceApi.getImage(imageUrl) { bytes ->
                    // The view may already be destroyed when the image arrives
                    if (bytes != null && _binding != null) {
                        // decodeByteArray returns null for bytes it can't decode, and then the
                        // default icon stays.
                        val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

                        image?.let {
                            binding.infoImageBackgroundView.imageTintList = null
                            // The image is loaded from the in-memory bitmap with Glide's disk
                            // cache turned off.
                            Glide.with(requireActivity()).load(it).apply(RequestOptions().diskCacheStrategy(
                                DiskCacheStrategy.NONE)).into(binding.infoImageBackgroundView)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
