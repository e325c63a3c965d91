/*
 * Shows a cancellable popup that lists the payments of the first stove in a DashboardResult
 * through PaymentHistoryAdapter, with a close button that dismisses it.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.loan.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ls.co.ace.aceloyaltyapp.api.model.DashboardResult
import ls.co.ace.aceloyaltyapp.databinding.DialogLoanHistoryBinding
import ls.co.ace.aceloyaltyapp.ui.dashboard.loan.PaymentHistoryAdapter

class LoanHistoryDialog {
    companion object {
        fun dismissHistoryOnClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        fun showDialog(context: Context, dashboardResult: DashboardResult){
            val dialog = Dialog(context)
            dialog.window?.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
            dialog.setCancelable(true)
            dialog.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = DialogLoanHistoryBinding.inflate(inflater)
            dialog.setContentView(binding.root)

            // Only the first stove's payments are listed. stoves must be non-null and non-empty
            // and that stove's payments non-null, or this line throws before the dialog is shown.
            val adapter = PaymentHistoryAdapter(dashboardResult.stoves!![0].payments!!)
            binding.recycleLoanHistory.adapter = adapter
            dialog.show()

            // A back press or an outside touch also closes the dialog, since it was made
            // cancellable above.
            binding.btnClose.setOnClickListener { view -> dismissHistoryOnClick(dialog, view) }

        }
    }
}
