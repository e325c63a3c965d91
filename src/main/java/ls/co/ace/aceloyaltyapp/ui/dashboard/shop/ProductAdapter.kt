/*
 * Fills each shop row with one Product's name, prices, quantity and plus/minus buttons, and turns
 * taps on those buttons into quantity changes reported to an OnProductClickListener.
 * onCreateViewHolder inflates a RawProductBinding row, and onBindViewHolder resets every part of
 * it, so a recycled row keeps nothing from its previous product. The Product objects are shared
 * with the caller: the click handlers change productQty on them directly, and the listener decides
 * what happens next.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.Product
import ls.co.ace.aceloyaltyapp.databinding.RawProductBinding

class ProductAdapter(
    private val context: Context,
    private val productList: List<Product>,
    listener: OnProductClickListener
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    private val onProductClickListener: OnProductClickListener = listener
    /**
     * When false, rows bound afterwards get disabled plus and minus buttons. Rows already on
     * screen keep their state until they are rebound.
     */
    var isClick = true

    override fun getItemCount(): Int = productList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = productList[position]

        holder.binding.tvProductName.text = item.name

        holder.binding.tvOriginalPrice.text = item.price?.let {
            Util.toCurrencyString(
                it, item.currency
            )
        }

        holder.binding.tvDiscountOriginalPrice.text = item.discountPrice?.let {
            Util.toCurrencyString(
                it, item.currency
            )
        }

        // productQty must be non-null, or the !! throws. A count of 0 shows the unselected minus
        // icon, and 1 or more shows the selected one.
        if (item.productQty!! > 0) {
            holder.binding.imgQtyMinus.setImageResource(R.drawable.minus_selected)
        } else {
            holder.binding.imgQtyMinus.setImageResource(R.drawable.minus_unselected)
        }

        if (isClick) {
            holder.binding.imgQtyMinus.isEnabled = true
            holder.binding.imgQtyPlus.isEnabled = true
        } else {
            holder.binding.imgQtyMinus.isEnabled = false
            holder.binding.imgQtyPlus.isEnabled = false
        }

        // Without a discount price, the strike-through is cleared and the discount text is hidden.
        // Both are reset because a recycled row may still carry them.
        if (item.discountPrice == null) {
            holder.binding.tvOriginalPrice.paintFlags = 0
            holder.binding.tvDiscountOriginalPrice.visibility = View.GONE
        } else {
            holder.binding.tvDiscountOriginalPrice.visibility = View.VISIBLE
            // discountEligible must be non-null whenever discountPrice is set. If eligible, the
            // original price is struck through in gray and the discount is shown in red; if not,
            // both prices are drawn plainly.
            if (item.discountEligible!!) {
                holder.binding.tvOriginalPrice.paintFlags =
                    holder.binding.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.binding.tvDiscountOriginalPrice.setTextColor(
                    ContextCompat.getColor(context, R.color.red_500)
                )
                holder.binding.tvOriginalPrice.setTextColor(
                    ContextCompat.getColor(context, R.color.gray_500)
                )
            } else {
                holder.binding.tvOriginalPrice.paintFlags = 0
                holder.binding.tvDiscountOriginalPrice.setTextColor(
                    ContextCompat.getColor(context, R.color.title_l_black_900)
                )
                holder.binding.tvOriginalPrice.setTextColor(
                    ContextCompat.getColor(context, R.color.body_text)
                )
            }
        }

        holder.binding.tvProductQty.text = item.productQty.toString()

        // The count is raised on the shared Product before the listener runs, so the listener sees
        // the new value. The row is not redrawn here, and position is the one captured at bind
        // time.
        holder.binding.imgQtyPlus.setOnClickListener {
            item.productQty = item.productQty!! + 1
            onProductClickListener.onPlusClick(item, position)
        }

        holder.binding.imgQtyMinus.setOnClickListener {
            // At 0 the tap is ignored and the listener is not called. From 3, a tap sets 2 and
            // then calls onMinusClick.
            if (item.productQty != 0) {
                item.productQty = item.productQty!! - 1
                onProductClickListener.onMinusClick(item, position)
            }
        }

        // The divider view is hidden only under the last row.
        if (position == productList.size - 1) {
            holder.binding.view.visibility = View.GONE
        } else {
            holder.binding.view.visibility = View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RawProductBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: RawProductBinding) : RecyclerView.ViewHolder(binding.root)
}
