/*
 * Backs a spinner with a hint row at position 0, followed by the given objects shown by their
 * label. Every position after 0 is shifted by one to reach the list, so getCount, getItem and
 * getItemId all account for the extra row. The collapsed view and the dropdown rows share the
 * text-filling logic in getView, and isEnabled makes the hint unselectable.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.loan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import ls.co.ace.aceloyaltyapp.R

class HintedSpinnerAdapter<T : NamedObject>(
    private val context: Context,
    private val objects: List<T>,
    @StringRes private val hintTextResId: Int
) : BaseAdapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        // Three objects give a count of 4; an empty list gives 1, just the hint.
        return objects.size + 1 // Add 1 for the hint item
    }

    override fun getItem(position: Int): T? {
        if (position == 0) {
            return null // Return null for the hint item
        }

        // Position 1 maps to objects[0], and the last position maps to objects[size - 1].
        return objects[position - 1] // Adjust the position to skip the hint item
    }

    override fun getItemId(position: Int): Long {
        // The hint gets id -1, and items get their list index, starting at 0.
        return (position - 1).toLong() // Adjust the position to skip the hint item
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused as is; both layouts must have a TextView as their root, or the
        // cast throws.
        val view = convertView ?: layoutInflater.inflate(R.layout.hint_spinner_item, parent, false)
        val textView = view as TextView

        if (position == 0) {
            textView.setText(hintTextResId)
            textView.setTextColor(ContextCompat.getColor(context, R.color.black_100))
        } else {
            val item = getItem(position)
            textView.text = item?.label
            textView.setTextColor(Color.BLACK)
        }

        return textView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The dropdown inflates its own layout and passes it as convertView, so getView fills it
        // in without inflating again.
        val view = convertView ?: layoutInflater.inflate(R.layout.spinner_dropdown_item, parent, false)
        return getView(position, view, parent)
    }

    override fun isEnabled(position: Int): Boolean {
        // Position 0 cannot be picked from the dropdown, so a real selection always maps to a
        // non-null item.
        return position != 0 // Disable the hint item
    }
}
