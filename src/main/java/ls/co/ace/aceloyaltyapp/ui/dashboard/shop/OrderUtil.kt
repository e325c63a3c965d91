/*
 * Extension helpers for order rows and screens. They toggle a row button's visibility and enabled
 * state, colour a status label by a colour name, open the payment screen for an order with a fixed
 * reference, and reformat API timestamps. setValueAndDecoration maps the name to a pair of colour
 * resources and hands it to the private setDecoration, which applies them.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import java.util.Locale

import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.Order
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.payment.MakePaymentFragment

/**
 * Null hides the view and sets no listener. False keeps the view visible but disabled. A
 * non-null state shows the view again, as recycled rows may have hidden it.
 */
fun View.setClickableState(state: Boolean?, onClickListener: View.OnClickListener) {
    // The listener is set even when state is false, but a disabled view does not deliver clicks.
    if (state != null) {
        setOnClickListener(onClickListener)
        isEnabled = state
        visibility = View.VISIBLE
    } else visibility = View.GONE
}

// first is the text color, second the background tint
private fun Pair<Int?, Int?>.setDecoration(
    textView: TextView
) {
    // A null first falls back to black and a null second clears the tint, so an unknown colour
    // resets a recycled view.
    val textColor = first ?: android.R.color.black
    val backgroundColor = second


    textView.setTextColor(
        ResourcesCompat.getColor(textView.resources, textColor, null)
    )
    textView.backgroundTintList = backgroundColor?.let { ContextCompat.getColorStateList(textView.context, it) }
}

fun TextView.setValueAndDecoration(value: String?, decorationString: String?) {
    text = value

    // Lowercased with Locale.ROOT, so "Orange" and "ORANGE" match; a null or unknown name gives
    // (null, null), which means black text and no tint.
    when (decorationString?.lowercase(Locale.ROOT)) {
        "orange" -> Pair(
            R.color.solid_orange,
            R.color.tint_orange
        )
        "blue" -> Pair(
            R.color.solid_blue,
            R.color.tint_soft_blue
        )
        "pink" -> Pair(
            R.color.solid_pink,
            R.color.tint_pink
        )
        "green" -> Pair(
            R.color.solid_green,
            R.color.tint_green
        )
        else -> Pair(null, null)
    }.setDecoration(this)

}

fun Fragment.showMakePayment(
    order: Order,
    @IdRes actionId: Int,
    onDismissSuccessDialog: DialogInterface.OnDismissListener? = null
) {
    // Requires a MainActivity host; if no dashboard result has arrived yet, payment methods and
    // the phone number are passed as null.
    val dashboardResult = (requireActivity() as MainActivity).dashboardResult.value
    val navController = findNavController()
    val bundle = Bundle()
    // The prefix goes before the order id, so id 1042 becomes "R-1042", while referenceDisplay
    // shows the bare id.
    val paymentReference = "${PAYMENT_REFERENCE_PREFIX}${order.id}"
    // Amount and reference are not editable, so the user pays exactly the order total against this
    // order's reference.
    bundle.putSerializable(
        MakePaymentFragment.FIELDS_CONFIG,
        MakePaymentFragment.FieldsConfig(
            amount = order.totalPrice,
            amountEditable = false,
            currency = order.currency,
            referenceDisplay = order.id,
            referenceEditable = false,
            paymentMethods = dashboardResult?.paymentMethods,
            paymentReference = paymentReference,
            phoneNumber = dashboardResult?.customer?.fullPhoneNumber,
            requestSuccessfulDialogHeader = getString(R.string.order_placed_title),
            requestSuccessfulDialogBody = getString(R.string.order_placed_message),
            onDismissSuccessDialog = onDismissSuccessDialog
        )
    )
    // actionId must be an action reachable from the current destination; ActiveOrders, for
    // example, passes the history-to-payments action.
    navController.navigate(actionId, bundle, null)
}
/**
 * Converts an ISO-style date-time with seconds into day/month/year, dropping the time of day.
 */
fun String.toDateString(): String {
    return this.let { dateString ->
        Util.reformatDateString(
            dateString,
            "yyyy-MM-dd'T'HH:mm:ss", // The format of the input string
            "dd/MM/yyyy" // The format of the output string
        )
    }
}

/**
 * Put in front of the order id to build the payment reference in showMakePayment.
 */
const val PAYMENT_REFERENCE_PREFIX = "R-"
