/*
 * Shows a popup that lists phone entries through whatever RecyclerView adapter the caller builds,
 * with divider lines between rows and the working-hours text below. Each call creates, shows and
 * configures a new dialog and keeps no reference to it. Row taps are handled entirely by the
 * adapter.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.callme

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.databinding.DialogCallPopupBinding

class CallPopupDialog {

    companion object {
        @Suppress("unused_parameter")
        private fun dismissDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        fun showPopupWindow(
            context: Context,
            adapter: RecyclerView.Adapter<*>,
            workingHours : String
        ) {
            // Back or a tap outside also closes it, and the transparent window background lets the
            // layout's own shape show.
            val dialog = Dialog(context).apply {
                window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                setCancelable(true)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = DialogCallPopupBinding.inflate(inflater)
            dialog.setContentView(binding.root)
            dialog.show()

            binding.recyclePhone.adapter = adapter

            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // The divider drawable must resolve, or the assertion throws before the close button
            // is wired.
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider)!!)

            binding.recyclePhone.addItemDecoration(dividerItemDecoration)

            binding.textWorkingHour.text = workingHours

            // Only this button, back or an outside tap closes the dialog; a row tap leaves it
            // open.
            binding.btnClose.setOnClickListener{ dismissDialog(dialog, it) }
        }
    }
}
