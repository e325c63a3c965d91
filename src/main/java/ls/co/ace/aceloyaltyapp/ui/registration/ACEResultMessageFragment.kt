/*
 * Shows the outcome of a login as a title, body, hint and one button, all read from the arguments
 * that the login screen packs. onResume fills the texts, colors them blue or red from the error
 * flag, and wires the button to the companion onDoneClicked with the passed result code. Success
 * and the system back button both lead to the home graph. Any other code unwinds the back stack
 * past the login screen. The back handler is registered in onCreate against this fragment's
 * lifecycle, so it is active only while the fragment is at least started.
 */
package ls.co.ace.aceloyaltyapp.ui.registration

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import ls.co.ace.acecommon.api.model.LoginResultCode
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.databinding.FragmentAceresultMessageBinding

class ACEResultMessageFragment : Fragment() {

    private var _binding: FragmentAceresultMessageBinding? = null

    private val binding get() = _binding!!

    /**
     * Blue by default, red when isError; the single color is shared by title, body and button,
     * while the hint keeps its layout color.
     */
    private fun updateTextColorForError(isError: Boolean) {
        var color = ContextCompat.getColor(requireActivity(), R.color.ace_blue)
        if (isError) {
            color = ContextCompat.getColor(requireActivity(), R.color.ace_red)
        }
        binding.errorTitleTextView.setTextColor(color)
        binding.errorBodyTextView.setTextColor(color)
        binding.errorDoneButton.setTextColor(color)

    }

    companion object {
        /**
         * Only SUCCESS leads home. Every other code pops back to the loginFragment destination.
         */
        private fun onDoneClicked(code: LoginResultCode, fragment: ACEResultMessageFragment, view: View) {
            if (code == LoginResultCode.SUCCESS) {
                fragment.navigateToHome()
                return
            }
            with(fragment) {
                val navController = fragment.findNavController()
                // Pops down to loginFragment, keeping it, and returns true only if that
                // destination is on the stack; the second pop then removes the login screen too,
                // so the user lands on whatever preceded it. If login is not on the stack, nothing
                // is popped.
                if (navController.popBackStack(R.id.loginFragment, false)) {
                    navController.popBackStack()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back never pops this screen; it always heads home, even after an error. Owning the
        // callback with this fragment removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.i("TAG", "handleOnBackPressed: Exit")
                navigateToHome()
            }
        })
    }

    /**
     * A failed navigation, such as the action not existing from the current destination, is caught
     * and only printed, which leaves the user on this screen.
     */
    private fun navigateToHome() {
        try {
            val navController= findNavController()
            navController.navigate(R.id.action_navigateTo_ACEResultMessageFragment_to_home_graph, null, null)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAceresultMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A missing arguments bundle throws, as does the non-null cast when loginResultCode is
        // absent; a missing text key simply leaves that view empty.
        with(requireArguments()) {
            binding.errorTitleTextView.text = getString("titleExtra")
            binding.errorBodyTextView.text = getString("bodyExtra")
            binding.errorHintTextView.text = getString("hintExtra")
            binding.errorDoneButton.text = getString("buttonTitleExtra")
            val isError = getBoolean("isErrorExtra")
            val loginResultCode = getSerializable("loginResultCode") as LoginResultCode
            updateTextColorForError(isError)
            // Reassigned on every resume, replacing the earlier listener, so the button always
            // carries the code from the current arguments.
            binding.errorDoneButton.setOnClickListener { view ->
                onDoneClicked(loginResultCode, this@ACEResultMessageFragment, view)
            }
        }
    }
}
