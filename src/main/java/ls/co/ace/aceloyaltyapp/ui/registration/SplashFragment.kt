/*
 * Decides whether the app opens on the dashboard or on registration, and asks for any missing
 * runtime permissions first. Once the view exists, it checks location permissions, plus
 * notifications on API 33 and later, and launches one system request if any are missing. It then
 * schedules navigation half a second later, without waiting for the request's result. When that
 * delayed callback runs, it reads userManager.isLoggedIn() to choose the destination, and it does
 * nothing if the fragment has lost its activity or the activity is finishing.
 */
package ls.co.ace.aceloyaltyapp.ui.registration

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.databinding.FragmentSplashBinding

import org.koin.android.ext.android.inject

class SplashFragment : Fragment() {

    private val userManager: UserManager by inject()

    /**
     * Set in onCreateView and cleared in onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: FragmentSplashBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    // Permissions
    private val locationPermissionRequest =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            handlePermissionResult(permissions)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSplashBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var permissions =
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is added to the
        // requested set only on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS,
            )
        }
        // hasPermissions is true only when every permission in the array is granted, so a single
        // missing one triggers a request for the whole set.
        if (!hasPermissions(requireActivity(), permissions)) {
            locationPermissionRequest.launch(
                permissions,
            )
        }
        // Runs on every view creation, whether or not a permission dialog was just shown.
        launchNextActivity()
    }

    private fun launchNextActivity() {
        Log.d("ALA", "LAUNCH NEXT")
        // The main-looper Handler delays navigation by 500 ms; the lambda holds this fragment, so
        // navigateNext re-checks that an activity is still attached.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                navigateNext(this)
            },
            500,
        )
    }

    private fun hasPermissions(
        context: Context,
        permissions: Array<String>,
    ): Boolean = permissions.all {
        // all() returns true for an empty array, so an empty list counts as fully granted.
        ActivityCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        permissions.entries.all {
            it.value
        }
    }

    private fun launchDashboard() {
        Log.d("ALA", "Launching dashboard")
        findNavController().navigate(R.id.action_splashFragment_to_dashboard)
    }

    private fun launchRegistration() {
        // Stored customer data is removed before the registration screen opens.
        userManager.clearCustomer()
        findNavController().navigate(R.id.action_splashFragment_to_registrationFragment)
    }

    private fun navigateNext(splashFragment: SplashFragment) {
        // activity is checked for null first because requireActivity() throws when the fragment is
        // detached, which can happen during the 500 ms delay.
        if (splashFragment.activity != null &&
            !splashFragment.requireActivity().isFinishing
        ) {
            if (splashFragment.userManager.isLoggedIn()) {
                launchDashboard()
            } else {
                launchRegistration()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed.
        _binding = null
    }
}
