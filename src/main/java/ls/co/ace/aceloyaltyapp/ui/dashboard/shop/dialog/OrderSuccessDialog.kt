/*
 * Shows an order success dialog that back and outside taps cannot close, so its close button is
 * the only way out. That button dismisses the dialog first and then calls
 * OnSuccessOrderDialogListener.onCloseClick, giving the caller one fixed point at which to
 * continue.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import ls.co.ace.aceloyaltyapp.databinding.DialogOrderSuccessBinding

class OrderSuccessDialog {

    companion object {

        fun showDialog(context: Context, listener: OnSuccessOrderDialogListener) {
            val dialog = Dialog(context)

            dialog.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setCancelable(false)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val binding =
                DialogOrderSuccessBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

            dialog.setContentView(binding.root)
            dialog.show()

            binding.btnClose.setOnClickListener {
                dialog.dismiss()
                listener.onCloseClick()
            }
        }
    }

    /**
     * onCloseClick is reached only from the close button, after the dialog has been dismissed.
     */
    interface OnSuccessOrderDialogListener {
        fun onCloseClick()
    }

}
