/*
 * Shows a confirmation dialog with a product list text and a total price text, both passed in
 * ready to display. Confirming dismisses the dialog and then calls
 * OnOrderConfirmListener.onRequestFuel. Cancelling, pressing back or tapping outside only
 * dismisses it, so the caller hears nothing in those cases.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import ls.co.ace.aceloyaltyapp.databinding.DialogOrderConfirmBinding

class OrderConfirmDialog {

    companion object {
        fun showDialog(
            context: Context, productList: String, totalPrice: String,
            listener: OnOrderConfirmListener,
        ) {
            val dialog = Dialog(context)

            dialog.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setCancelable(true)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val binding =
                DialogOrderConfirmBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

            dialog.setContentView(binding.root)
            dialog.show()

            // Both strings are shown exactly as given; any formatting has to be done by the
            // caller.
            binding.txtProductList.text = productList
            binding.txtTotal.text = totalPrice

            binding.btnCancel.setOnClickListener { dialog.dismiss() }

            binding.btnRequest.setOnClickListener {
                dialog.dismiss()
                listener.onRequestFuel()
            }
        }
    }

    /**
     * Implemented by the caller to act once the user confirms; it is called after the dialog is
     * dismissed.
     */
    interface OnOrderConfirmListener {
        fun onRequestFuel()
    }

}
