/*
 * Shows a list of phone-number strings in a RecyclerView, one row per entry, and reports taps back
 * through an OnItemClickListener. Each row's text comes from the list at bind time, and the
 * listener receives the row's index rather than the number itself.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.callme

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ls.co.ace.aceloyaltyapp.databinding.RawListPhoneBinding

class PhoneAdapter(
    private val mPhoneNumberList: List<String>,
    private val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<PhoneAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return mPhoneNumberList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(RawListPhoneBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val phoneNumber = mPhoneNumberList[position]
        holder.binding.textPhoneNumber.text = phoneNumber
        // The listener is reattached on every bind, so a recycled row reports the position it was
        // most recently bound to.
        holder.binding.textPhoneNumber.setOnClickListener { onItemClickListener.onItemClick(position) }
    }

    class ViewHolder(val binding: RawListPhoneBinding) : RecyclerView.ViewHolder(binding.root)

}
