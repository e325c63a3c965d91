/*
 * Shows a delivery code both as text and as an image that Util.encodeAsBitmap builds from the same
 * string. The dialog is full width and cannot be closed by back or an outside tap. It is returned,
 * so the caller can dismiss it as well as the close button.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.databinding.DialogOrderDeliveryCodeBinding

class OrderDeliveryCodeDialog {

    companion object {
        fun showDialog(context: Context, deliveryCode: String): Dialog {
            val dialog = Dialog(context)
            dialog.setCancelable(false)

            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val binding =
                DialogOrderDeliveryCodeBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

            binding.tvDeliveryCode.text = deliveryCode
            // Text and image are filled before setContentView and show(), so the dialog never
            // appears without them.
            binding.ivDeliveryCode.setImageBitmap(Util.encodeAsBitmap(deliveryCode))

            dialog.setContentView(binding.root)
            dialog.show()

            binding.btnClose.setOnClickListener { dialog.dismiss() }

            return dialog
        }
    }
}
