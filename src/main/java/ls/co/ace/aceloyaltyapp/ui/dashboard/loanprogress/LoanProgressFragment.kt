/*
 * Shows whether a loan's payments are behind, exactly on track or ahead by comparing the amount
 * paid so far with the amount due so far. setInfo stores the values and redraws, and onResume
 * redraws again, so values passed before the view exists are shown once it is created and resumed.
 * updateUI changes nothing until both amounts are set and the binding is alive.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.loanprogress

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.databinding.FragmentLoanProgressBinding
import java.math.BigDecimal

class LoanProgressFragment : Fragment() {

    private var _binding: FragmentLoanProgressBinding? = null

    private val binding get() = _binding!!

    private var paidSoFar: BigDecimal? = null
    private var dueSoFar: BigDecimal? = null
    private var currency = "-"

    @SuppressLint("SetTextI18n")
    private fun updateUI() {
        if (paidSoFar == null || dueSoFar == null) return

        // This check keeps binding's !! from running while no view exists, such as before
        // onCreateView or after onDestroyView clears _binding.
        if (this.view == null) {
            return
        }

        if (paidSoFar!! < dueSoFar!!) {
            binding.apply {
                loanProgressIcon.setImageResource(R.drawable.ic_warning)
                layoutAmount.visibility = View.VISIBLE

                // Shows the shortfall with a leading minus. For example, paid 150 and due 200
                // gives "-" followed by 50 as formatted by Util.formatCurrency, shown next to the
                // stored currency.
                val amountString = Util.formatCurrency(dueSoFar!!.subtract(paidSoFar))
                tvAmountBehind.text = "-$amountString"

                tvCurrency.text = currency
            }

            return
        }

        // compareTo ignores BigDecimal scale, so 100.0 and 100.00 count as equal here, which
        // equals would not.
        if (paidSoFar!!.compareTo(dueSoFar) == 0) {
            binding.apply {
                loanProgressIcon.setImageResource(R.drawable.ic_check_circle)
                layoutAmount.visibility = View.INVISIBLE
            }

            return
        }

        if (paidSoFar!! > dueSoFar!!) {
            binding.apply {
                loanProgressIcon.setImageResource(R.drawable.ic_arrow_upward)
                layoutAmount.visibility = View.INVISIBLE
            }

            return
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoanProgressBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        updateUI()
    }

    fun setInfo(paidSoFar: BigDecimal?, dueSoFar: BigDecimal?, currency: String) {
        this.paidSoFar = paidSoFar
        this.dueSoFar = dueSoFar
        this.currency = currency

        updateUI()
    }
}
