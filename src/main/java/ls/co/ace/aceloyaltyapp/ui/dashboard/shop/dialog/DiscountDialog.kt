/*
 * Shows a dialog built from DialogDiscountBinding, with the window's default background replaced
 * by a transparent one. Back, an outside tap or the close button dismisses it, and no result is
 * passed back to the caller.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import ls.co.ace.aceloyaltyapp.databinding.DialogDiscountBinding

class DiscountDialog {

    companion object {

        fun showDialog(context: Context) {
            val dialog = Dialog(context)

            dialog.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setCancelable(true)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val binding =
                DialogDiscountBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

            dialog.setContentView(binding.root)
            dialog.show()

            // Dismissing is the button's only effect, and no listener is involved.
            binding.btnClose.setOnClickListener { dialog.dismiss() }
        }
    }
}
