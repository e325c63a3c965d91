/*
 * Collects a date of birth and forwards it as "dob", together with the qrCode argument, to the
 * login screen. If the host activity's intent carries a non-empty dob extra, the picker is skipped
 * and navigation happens straight away on resume. Otherwise the Done button formats the picked
 * date as year-month-day and takes the same route through doLogin.
 */
package ls.co.ace.aceloyaltyapp.ui.registration

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.databinding.FragmentBirthDatePickerBinding

class BirthDatePickerFragment : Fragment() {
    private var _binding: FragmentBirthDatePickerBinding? = null

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBirthDatePickerBinding.inflate(inflater, container, false)
        // The month is zero-based, so a new picker opens on 1 January 1980. Set here and not on
        // resume, so a date picked before the app was left stays picked.
        binding.datePicker.updateDate(1980, 0, 1)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun doLogin(dob: String) {
        val uri = Uri.parse(dob)
        val dobStr = uri.toString()
        val navController = findNavController()
        val bundle = Bundle()
        // qrCode is passed on unchanged; a missing key forwards null, which makes the login screen
        // skip its attempt.
        bundle.putString("qrCode", requireArguments().getString("qrCode"))
        bundle.putString("dob", dobStr)
        navController.navigate(
            R.id.action_navigateTo_loginFragment_from_birthDatePicker,
            bundle, null
        )
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so while the activity's intent holds a non-empty dob, each return
        // to this screen forwards to login again.
        val dob = requireActivity().intent?.extras?.getString("dob")?.let {
            if (it.isNotEmpty()) it else null
        }
        if (dob != null) {
            doLogin(dob)
        }

        // Future dates cannot be picked.
        binding.datePicker.maxDate = System.currentTimeMillis()
        binding.doneButton.setOnClickListener { view -> onDoneClicked(this, view) }
    }

    companion object {
        private fun onDoneClicked(fragment: BirthDatePickerFragment, view: View) {
            val day = fragment.binding.datePicker.dayOfMonth
            val month = fragment.binding.datePicker.month + 1
            val year = fragment.binding.datePicker.year
            // Example: picking 5 March 1990 gives month index 2, which becomes "1990-03-05". %4d
            // pads years below 1000 with spaces, not zeros.
            val dobStr = String.format("%4d-%02d-%02d", year, month, day)
            fragment.doLogin(dobStr)
        }
    }
}
