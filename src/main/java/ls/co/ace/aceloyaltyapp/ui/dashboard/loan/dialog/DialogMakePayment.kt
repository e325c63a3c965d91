/*
 * Builds and shows a one-off payment popup whose header, optional currency, message, image, button
 * text and cancel button visibility all come from the caller. showPopupWindow creates the Dialog,
 * inflates its binding and wires both buttons. The cancel button goes to dismissPopupOnClick. The
 * main button goes to handlePopupButtonClick, which routes by PopupType to the listener and then
 * closes the dialog. PopupType also decides whether the popup can be cancelled by a back press or
 * an outside touch.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.loan.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import ls.co.ace.aceloyaltyapp.databinding.DialogMakePaymentBinding
import ls.co.ace.aceloyaltyapp.ui.dashboard.loan.OnButtonClickListener

class DialogMakePayment {
    companion object {
        fun dismissPopupOnClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Confirm calls onConfirmButtonClick and Success calls onSuccessButtonClick, while Error
         * calls neither, so its button only closes the popup. The dialog is dismissed after the
         * listener in every case.
         */
        fun handlePopupButtonClick(popupType: PopupType, buttonClickListener: OnButtonClickListener, dialog: Dialog, view: View) {
            if (popupType == PopupType.Confirm) {
                buttonClickListener.onConfirmButtonClick()
            } else if (popupType == PopupType.Success) {
                buttonClickListener.onSuccessButtonClick()
            }

            dialog.dismiss()
        }


        fun showPopupWindow(
            context: Context,
            popupType: PopupType,
            @DrawableRes image: Int,
            listener: OnButtonClickListener,
            headerText: String,
            currency: String,
            isVisibleCurrency: Boolean,
            message: String,
                            isCancelButtonVisible: Boolean,
            buttonText: String): Dialog {
            val dialog = Dialog(context)
            dialog.window?.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)

            // A Success popup cannot be dismissed by a back press or an outside touch, so it
            // closes only through its buttons; Confirm and Error popups can be cancelled that way.
            if (popupType == PopupType.Success)
            {
                dialog.setCancelable(false)
            }
            else
            {
                dialog.setCancelable(true)
            }

            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = DialogMakePaymentBinding.inflate(inflater)

            dialog.setContentView(binding.root)
            // The dialog is shown before its views are filled; the text, image and click listeners
            // set below still take effect because the binding holds the same views the dialog
            // displays.
            dialog.show()

            binding.txtHeader.text = headerText
            if (isVisibleCurrency) {
                binding.txtCurrency.visibility = View.VISIBLE
                binding.txtCurrency.text = currency
            } else {
                binding.txtCurrency.visibility = View.GONE
            }
            binding.txtMessage.text=message
            if (isCancelButtonVisible){
                binding.btnCancel.visibility = View.VISIBLE
            } else {
                binding.btnCancel.visibility = View.GONE

            }
            binding.btnRequest.text = buttonText
            binding.imgPopup.setImageResource(image)
            binding.btnCancel.setOnClickListener { view -> dismissPopupOnClick(dialog, view) }
            binding.btnRequest.setOnClickListener { view -> handlePopupButtonClick(popupType, listener, dialog, view) }

            return dialog
        }
    }

    enum class PopupType {
        Confirm,
        Success,
        Error
    }
}
