package ls.co.ace.aceloyaltyapp.ui.dashboard.loan

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import ls.co.ace.acecommon.api.ACEApi
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.model.PaymentMethods

/**
 * Spinner adapter whose position 0 is a hint row, so each payment method sits one position after
 * its index in items.
 */
class PaymentMethodSpinnerAdapter internal constructor (
    private val context: Context,
    private val items: List<PaymentMethods>,
    private val aceApi: ACEApi
) : BaseAdapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        // An empty items list still yields one row, the hint.
        return items.size + 1 // Hint (position 0) plus items
    }

    override fun getItem(position: Int): PaymentMethods? {
        return when (position) {
            0 -> null
            else -> items[position - 1]
        }
    }

    override fun getItemId(position: Int): Long {
        // The hint row gets id -1 and item ids match list indexes: position 3 gives id 2, which is
        // items[2].
        return position.toLong() - 1
    }

    override fun isEnabled(position: Int): Boolean {
        // The hint row shows but cannot be chosen from the dropdown.
        return position != 0 // Disable selection of the hint
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row may come from either branch, so each branch sets the visibility of every
        // view it uses.
        val root = convertView ?: layoutInflater.inflate(R.layout.item_loan_payment_method, parent, false)

        val logoView = root.findViewById<ImageView>(R.id.img_payment_method_logo)
        val labelView = root.findViewById<TextView>(R.id.txt_payment_method_label)
        val descriptionView = root.findViewById<TextView>(R.id.txt_payment_method_description)
        val hintView = root.findViewById<TextView>(R.id.txt_payment_method_hint)

        if (position == 0) {
            // Show the hint TextView and hide the other views
            logoView.visibility = View.GONE
            labelView.visibility = View.GONE
            descriptionView.visibility = View.GONE
            hintView.visibility = View.VISIBLE
            hintView.setText(R.string.select_payment_method)
            hintView.setTextColor(ContextCompat.getColor(context, R.color.black_transparent_60))
            return root
        }

        // Show the other views and hide the hint TextView
        logoView.visibility = View.VISIBLE
        labelView.visibility = View.VISIBLE
        hintView.visibility = View.GONE

        val paymentMethod = items[position - 1]

        // Methods without a description collapse that line rather than showing an empty one.
        descriptionView.visibility = if (paymentMethod.description == null) {
            View.GONE
        } else {
            View.VISIBLE
        }

        labelView.text = paymentMethod.label
        descriptionView.text = paymentMethod.description

        // The logo loads later through the callback. A null response or bytes that do not decode
        // leave the image view unchanged, and so does a logo that comes after the row was rebound
        // to another method.
        logoView.tag = paymentMethod.logoUrl
        aceApi.getImage(paymentMethod.logoUrl) { bytes ->
            if (bytes == null || logoView.tag != paymentMethod.logoUrl) {
                return@getImage
            }

            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

            if (bitmap == null) {
                return@getImage
            }

            // Make sure tint is clear (when setting the image view image)
            logoView.imageTintList = null

            Glide.with(context.applicationContext)
                .load(bitmap)
                .into(logoView)
        }

        return root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The dropdown uses the same row layout, so the hint appears there too, disabled by
        // isEnabled.
        return getView(position, convertView, parent)
    }



}
