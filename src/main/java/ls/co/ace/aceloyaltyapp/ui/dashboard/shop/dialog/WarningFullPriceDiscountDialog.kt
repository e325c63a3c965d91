/*
 * Shows a warning dialog built from DialogFullPriceBinding, with a cancel button and a request
 * button. Request dismisses the dialog and then calls
 * OnFullPriceDiscountListener.onRequestFullPrice. Cancel, back and outside taps only dismiss it,
 * so the caller is told only when the user agrees.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import ls.co.ace.aceloyaltyapp.databinding.DialogFullPriceBinding

class WarningFullPriceDiscountDialog {

    companion object {
        fun showDialog(context: Context, listener: OnFullPriceDiscountListener) {
            val dialog = Dialog(context)

            dialog.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setCancelable(true)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val binding =
                DialogFullPriceBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

            dialog.setContentView(binding.root)
            dialog.show()

            binding.btnCancel.setOnClickListener { dialog.dismiss() }

            binding.btnRequest.setOnClickListener {
                dialog.dismiss()
                listener.onRequestFullPrice()
            }
        }
    }

    /**
     * onRequestFullPrice is called once per request tap, after the dialog has already been
     * dismissed.
     */
    interface OnFullPriceDiscountListener {
        fun onRequestFullPrice()
    }

}
