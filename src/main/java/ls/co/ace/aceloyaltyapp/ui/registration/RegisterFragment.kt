/*
 * Shows a terms checkbox whose state enables the next button. If the activity's intent extras
 * carry a non-empty qrCode, next goes straight to register_dest with those extras. Otherwise it
 * opens the QR scanner and sends the scanner's result bundle to register_dest. Pressing back
 * finishes the whole activity.
 */
package ls.co.ace.aceloyaltyapp.ui.registration

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.databinding.FragmentRegistrationBinding

class RegisterFragment : Fragment() {

    private var _binding: FragmentRegistrationBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private fun launchQRScanner() {
        // Registered before navigating so the scanner's result reaches this fragment; it is
        // delivered once this fragment is started again.
        setFragmentResultListener(QRScannerFragment.SCAN_REQUEST) { _, bundle ->
            activity?.run {
                val navController = Navigation.findNavController(this, R.id.navHostFragment)
                navController.navigate(R.id.register_dest, bundle, null)
            }
        }

        activity?.run {
            Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.scan_qr_dest, null, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to this fragment's lifecycle, so back closes the activity only while this screen
        // is active.
        requireActivity().onBackPressedDispatcher.addCallback(this@RegisterFragment) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegistrationBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Listeners are set again on every resume, including after returning from the scanner.
        binding.nextButton.setOnClickListener {
            val extras = requireActivity().intent?.extras
            val qrCode = extras?.getString("qrCode")
            if (extras != null && !qrCode.isNullOrEmpty()) {
                // Copies every extra, not just qrCode, into the arguments.
                val bundle = Bundle(extras)
                findNavController().navigate(R.id.register_dest, bundle, null)
            } else {
                launchQRScanner()
            }
        }

        binding.checkBox.isChecked = false
        binding.textPrivacy.run {
            // The string resource is parsed as HTML, and LinkMovementMethod makes its links
            // clickable.
            text = this@RegisterFragment.resources.getString(R.string.terms_privacy_policy).let {
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }

            movementMethod = LinkMovementMethod.getInstance()
        }

        // The box was just unchecked, so next starts disabled on every resume until the terms are
        // accepted again.
        binding.nextButton.isEnabled = binding.checkBox.isChecked
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            binding.nextButton.isEnabled = isChecked
        }
    }
}
