/*
 * Callbacks for a product's plus and minus controls, each given the product and its list position.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import ls.co.ace.aceloyaltyapp.api.model.Product

interface OnProductClickListener {
    fun onPlusClick(product: Product, position: Int)
    fun onMinusClick(product: Product, position: Int)
}
