/*
 * Binds the payment list given at construction to RecyclerView rows, one row per entry.
 * onCreateViewHolder inflates a row binding that the ViewHolder keeps, and onBindViewHolder fills
 * it with the payment at that position. The item count is the list's size.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.loan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.Payment
import ls.co.ace.aceloyaltyapp.databinding.RawLoanPaymentHistoryBinding

class PaymentHistoryAdapter(private val paymentList: List<Payment>) :
    RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RawLoanPaymentHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val payment = paymentList[position]
        holder.binding.apply {
            tvPaymentAmount.text = Util.formatCurrency(payment.amount)
            tvPaymentCurrency.text = payment.currencyIsoCode
            tvPaymentType.text = payment.type
            // The timestamp string goes through Util's parser with the stored pattern and back out
            // with a day-first pattern. A null dateOfPayment throws at the `!!`.
            tvPaymentDate.text = Util.dateToStringInFormat(
                Util.stringToDateInFormat(payment.dateOfPayment!!, "yyyy-MM-dd'T'HH:mm:ss"),
                "dd/MM/yyy"
            )
            view.visibility = View.VISIBLE
        }
    }

    override fun getItemCount() = paymentList.size

    class ViewHolder(val binding: RawLoanPaymentHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
