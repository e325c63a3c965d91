/*
 * Runs the login call with the qrCode and dob arguments and turns its result code into a message
 * screen. Each resume rereads the arguments and logs a login event through the host MainActivity.
 * It then starts UserManager.login unless an argument is missing or a call is already in flight.
 * The callback clears the running flag and goes through the companion onLoginResult to
 * handleRegistrationResult. That method hides the progress bar, stores the code and navigates to
 * ACEResultMessageFragment with texts, error flag and code in a bundle. A result that arrives
 * after the view is gone is dropped.
 */
package ls.co.ace.aceloyaltyapp.ui.registration

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import org.koin.android.ext.android.inject

import ls.co.ace.acecommon.api.model.LoginResultCode
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.api.model.LoginResult
import ls.co.ace.aceloyaltyapp.databinding.FragmentLoginBinding
import ls.co.ace.aceloyaltyapp.ui.MainActivity

class LoginFragment : Fragment() {
    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws without a view; handleRegistrationResult checks _binding first because the login
     * callback can arrive after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Both this and dateOfBirth are refilled from arguments on each resume; null in either keeps
     * launchLogin from starting a call.
     */
    private var qrCode: String? = null
    private var dateOfBirth: String? = null
    /**
     * Resolved lazily by Koin on first access, which happens at the first launchLogin that passes
     * its checks.
     */
    private val userManager: UserManager by inject()

    private var lastResult: LoginResultCode = LoginResultCode.SUCCESS

    /**
     * Prevents a second call when the fragment resumes again before the callback fires. It is a
     * plain field, so a recreated fragment starts at false.
     */
    private var loginRunning = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Arguments are read again and login relaunched on every resume, unless one is still running.
     * The analytics event is logged each time, even when login is skipped.
     */
    override fun onResume() {
        super.onResume()
        qrCode = requireArguments().getString("qrCode")
        dateOfBirth = requireArguments().getString("dob")
        addFirebaseAnalyticsEventForLogin()
        launchLogin()
    }

    private fun addFirebaseAnalyticsEventForLogin() {
        val params = Bundle().apply {
            putString("method", "aceconnect")
        }
        (activity as MainActivity).firebaseAnalytics.logEvent("login", params)
    }

    companion object {
        private fun onLoginResult(
            fragment: LoginFragment,
            loginResultCode: LoginResultCode,
            result: LoginResult?,
            e: ApiError?
        ) {
            fragment.handleRegistrationResult(loginResultCode, result, e)
        }
    }

    private fun handleRegistrationResult(
        resultCode: LoginResultCode,
        loginResult: LoginResult?,
        error: ApiError?
    ) {
        // Returning here drops the result without navigating; because loginRunning was already
        // cleared in the callback, the next resume starts a fresh attempt.
        if (_binding == null) {
            Log.d("ALA", "LoginFragment Binding is null. ")
            return
        }
        binding.loginProgressBar.visibility = View.INVISIBLE
        lastResult = resultCode
        // Branches differ only in string resources and the code passed on. The hint is empty for
        // SUCCESS and SERVICE_UNAVAILABLE, and STOVE_NOT_FOUND and unknown errors reuse the
        // account-not-found hint. Only SUCCESS is not an error, and only it leads home from the
        // message screen. Any code not listed falls to else and is forwarded as UNKNOWN_ERROR.
        when (resultCode) {
            LoginResultCode.SUCCESS -> {
                val name = loginResult?.customerName ?: ""
                // The title resource is used as a format string with the customer name as its
                // argument; a null result or name gives an empty string.
                val title = String.format(getString(R.string.RegSuccessTitle), name)
                val body = getString(R.string.RegSuccessBody)
                val buttonTitle = getString(R.string.ok)
                val isError = false
                navigateToACEResultMessage(
                    title,
                    body,
                    "",
                    buttonTitle,
                    isError,
                    LoginResultCode.SUCCESS
                )
            }
            LoginResultCode.CUSTOMER_NOT_FOUND -> {
                val title = getString(R.string.RegAccountNotFoundTitle)
                val body = getString(R.string.RegAccountNotFoundBody)
                val hint = getString(R.string.RegAccountNotFoundHint)
                val buttonTitle = getString(R.string.cancel)
                val isError = true
                navigateToACEResultMessage(
                    title,
                    body,
                    hint,
                    buttonTitle,
                    isError,
                    LoginResultCode.CUSTOMER_NOT_FOUND
                )
            }
            LoginResultCode.STOVE_NOT_FOUND -> {
                val title = getString(R.string.RegSSNotFoundTitle)
                val body = getString(R.string.RegSSNotFoundBody)
                val hint = getString(R.string.RegAccountNotFoundHint)
                val buttonTitle = getString(R.string.cancel)
                val isError = true
                navigateToACEResultMessage(
                    title,
                    body,
                    hint,
                    buttonTitle,
                    isError,
                    LoginResultCode.STOVE_NOT_FOUND
                )
            }
            LoginResultCode.INCORRECT_DATE_OF_BIRTH -> {
                val title = getString(R.string.RegIncorrectDOBTitle)
                val body = getString(R.string.RegIncorrectDOBBody)
                val hint = getString(R.string.RegIncorrectDOBHint)
                val buttonTitle = getString(R.string.cancel)
                val isError = true
                navigateToACEResultMessage(
                    title,
                    body,
                    hint,
                    buttonTitle,
                    isError,
                    LoginResultCode.INCORRECT_DATE_OF_BIRTH
                )
            }
            LoginResultCode.SERVICE_UNAVAILABLE -> {
                val title = getString(R.string.RegServiceUnavailableTitle)
                val body = getString(R.string.RegServiceUnavailableBody)
                // Although labelled try again, Done on the message screen pops back past this
                // login screen rather than repeating the call here.
                val buttonTitle = getString(R.string.tryAgain)
                val isError = true
                navigateToACEResultMessage(
                    title,
                    body,
                    "",
                    buttonTitle,
                    isError,
                    LoginResultCode.SERVICE_UNAVAILABLE
                )
            }
            LoginResultCode.NETWORK_ERROR -> {
                val title = getString(R.string.RegNetworkErrorTitle)
                val body = getString(R.string.RegNetworkErrorBody)
                val hint = getString(R.string.RegNetworkErrorHint)
                val buttonTitle = getString(R.string.tryAgain)
                val isError = true
                navigateToACEResultMessage(
                    title,
                    body,
                    hint,
                    buttonTitle,
                    isError,
                    LoginResultCode.NETWORK_ERROR
                )
            }
            LoginResultCode.UNKNOWN_ERROR -> {
                val title = getString(R.string.RegUnknownErrorTitle)
                val body = getString(R.string.RegUnknownErrorBody)
                val hint = getString(R.string.RegAccountNotFoundHint)
                val buttonTitle = getString(R.string.cancel)
                val isError = true
                navigateToACEResultMessage(
                    title,
                    body,
                    hint,
                    buttonTitle,
                    isError,
                    LoginResultCode.UNKNOWN_ERROR
                )
            }
            else -> {
                val title = getString(R.string.RegUnknownErrorTitle)
                val body = getString(R.string.RegUnknownErrorBody)
                val hint = getString(R.string.RegAccountNotFoundHint)
                val buttonTitle = getString(R.string.cancel)
                val isError = true
                navigateToACEResultMessage(
                    title,
                    body,
                    hint,
                    buttonTitle,
                    isError,
                    LoginResultCode.UNKNOWN_ERROR
                )
            }
        }
    }

    private fun launchLogin() {
        // Returning early starts nothing and leaves the progress bar in its current state.
        if (qrCode == null || dateOfBirth == null || loginRunning) {
            return
        }
        binding.loginProgressBar.visibility = View.VISIBLE
        loginRunning = true

        // The checks above make both values non-null here. The flag is cleared before the result
        // is handled, so even a result dropped for a missing view lets a later resume retry.
        userManager.login(qrCode!!, dateOfBirth!!) { loginResultCode, result, e ->
            loginRunning = false
            onLoginResult(this, loginResultCode, result, e)
        }
    }

    private fun navigateToACEResultMessage(
        title: String?,
        body: String?,
        hint: String?,
        buttonTitle: String?,
        isError: Boolean,
        resultCode: LoginResultCode
    ) {
        // These keys, and the ones added below, must match exactly what ACEResultMessageFragment
        // reads in onResume; the code travels as a Serializable and is cast back there.
        val bundle: Bundle = bundleOf(
            "titleExtra" to title,
            "bodyExtra" to body

        )
        bundle.putString("hintExtra", hint)
        bundle.putString("buttonTitleExtra", buttonTitle)
        bundle.putBoolean("isErrorExtra", isError)
        bundle.putSerializable("loginResultCode", resultCode)
        // The controller is found through the activity's navHostFragment rather than from this
        // fragment. A detached fragment has no activity, so nothing navigates. The action must
        // exist from the current destination, or navigate throws.
        activity?.let {
            Navigation.findNavController(it, R.id.navHostFragment).navigate(
                R.id.action_navigateTo_ACEResultMessageFragment_from_loginFragment,
                bundle,
                null
            )
        }
    }
}
