/*
 * Shows a yes/no popup asking whether the user wants a call back, and reports the choice to the
 * caller's OnButtonClickListener. showPopupWindow builds a new dialog on each call, inflates the
 * layout, shows it, then wires both buttons. Each handler calls the listener first and dismisses
 * the dialog after that.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.callme

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import ls.co.ace.aceloyaltyapp.databinding.DialogCallBackBinding

class CallMeBackDialog {

    interface OnButtonClickListener {
        fun onYesButtonClick()
        fun onNoButtonClick()
    }

    companion object {
        @Suppress("unused_parameter")
        private fun handleYesClick(listener: OnButtonClickListener, dialog: Dialog, view: View) {
            listener.onYesButtonClick()
            dialog.dismiss()
        }

        @Suppress("unused_parameter")
        private fun handleNoClick(listener: OnButtonClickListener, dialog: Dialog, view: View) {
            listener.onNoButtonClick()
            dialog.dismiss()
        }

        fun showPopupWindow(context: Context, listener: OnButtonClickListener) {
            val dialog = Dialog(context).apply {
                window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                // Back or a tap outside closes the dialog without calling either listener method.
                setCancelable(true)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = DialogCallBackBinding.inflate(inflater)
            dialog.setContentView(binding.root)
            dialog.show()

            binding.btnYes.setOnClickListener { handleYesClick(listener, dialog, it) }
            binding.btnNo.setOnClickListener{ handleNoClick(listener, dialog, it) }
        }
    }
}
