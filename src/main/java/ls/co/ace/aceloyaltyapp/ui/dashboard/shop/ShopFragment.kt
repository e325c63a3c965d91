/*
 * Shows the shop screen, where the user sets product quantities, has them priced by the server,
 * and sends a fuel order; it also shows a sync-reward discount banner and two order history tabs.
 * initData sets up the banner from the activity's dashboard result, wires the listeners and the
 * history pager, then calls getShopDetail, whose response fills productList and the adapter
 * through setShopDetail. Each plus or minus tap turns item clicks off and sends the non-zero
 * quantities to shopCalculation. That response turns clicks back on and writes the totals into the
 * three total fields. Requesting fuel reads the shown total back, opens a confirm dialog and, when
 * showWarningPopup is set, a full-price warning before calling shopOrder; closing the success
 * dialog reloads the shop.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.shop

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import org.json.JSONObject
import org.koin.android.ext.android.inject
import java.util.Date
import ls.co.ace.acecommon.model.ApiError
import ls.co.ace.acecommon.util.ErrorUtil
import ls.co.ace.acecommon.util.JsonParseUtil
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.ACEConnectManager
import ls.co.ace.aceloyaltyapp.api.model.DashboardNavigationType
import ls.co.ace.aceloyaltyapp.api.model.Product
import ls.co.ace.aceloyaltyapp.api.model.ProductListResultCode
import ls.co.ace.aceloyaltyapp.api.model.ProductOrder
import ls.co.ace.aceloyaltyapp.api.model.ProductPrice
import ls.co.ace.aceloyaltyapp.api.model.ShopDetail
import ls.co.ace.aceloyaltyapp.api.model.ShopOrder
import ls.co.ace.aceloyaltyapp.api.model.ShopOrderResultCode
import ls.co.ace.aceloyaltyapp.api.model.ShopOrderType
import ls.co.ace.aceloyaltyapp.databinding.FragmentShopBinding
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog.DiscountDialog
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog.OrderConfirmDialog
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog.OrderSuccessDialog
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.dialog.WarningFullPriceDiscountDialog

/**
 * Serves as the adapter's plus and minus listener, since setShopDetail passes this to
 * ProductAdapter. It is also the listener handed to ErrorUtil.handleApiError on every FAIL result.
 */
class ShopFragment : Fragment(), OnProductClickListener, ErrorUtil.OnInvalidTokenClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView. Between those points, binding throws, so a
     * network callback that lands after the view is gone fails inside its try block and is only
     * printed.
     */
    private var _binding: FragmentShopBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned only in setShopDetail, and only when the product list is not empty.
     * callShopCalculationForFinalPrice and openConfirmPopup read it, so they must not run before a
     * non-empty product list has arrived.
     */
    private lateinit var productList: ArrayList<Product>
    private val aceConnectManager: ACEConnectManager by inject()
    /**
     * Null until the first non-empty product list. enableDisableProductListItemClick dereferences
     * it with !!.
     */
    private var productAdapter: ProductAdapter? = null
    /**
     * True when the first sync reward is expired or has no validUntil. When it is true, confirming
     * an order goes through WarningFullPriceDiscountDialog before anything is sent.
     */
    private var showWarningPopup = false
    /**
     * Scoped to the activity, so the history written in setShopDetail outlives this fragment's
     * view. Any fragment of the same activity that also uses activityViewModels sees the same
     * value.
     */
    private val orderHistoryModel: OrderHistoryViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentShopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets asynchronous callbacks tell a live view from a destroyed one. The calculation
        // callback checks _binding before re-enabling clicks.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only when the view is first created, so coming back to this
        // screen counts as a new screen view.
        addFirebaseAnalyticsEventShopScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception during setup is printed and swallowed. Whatever was wired before the
        // failure stays wired, and the rest is skipped.
        try {
            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs one unit of the product at the price the user actually pays. For example, with price
     * 20, discountPrice 18 and discountEligible true, the value is 18. With discountEligible false
     * or null, the value is 20.
     */
    private fun addFirebaseAnalyticsEventAddProduct(product: Product) {
        // log add_to_cart
        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.CURRENCY,
            product.currency
        )
        // Whichever price is chosen must be non-null; there is no try here, so a null throws out
        // of onPlusClick.
        val productPrice = if (product.discountEligible == null) {
            product.price!!

        } else {
            if (product.discountEligible == true) {
                product.discountPrice!!
            } else {
                product.price!!
            }
        }

        bundle.putDouble(
            FirebaseAnalytics.Param.VALUE,
            productPrice.toDouble()
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.ADD_TO_CART,
            bundle
        )
    }

    /**
     * Mirrors the add event with the same price choice, for example 18 for an eligible product
     * with a discountPrice of 18. It logs a single unit per tap, not the whole line quantity.
     */
    private fun addFirebaseAnalyticsEventRemoveProduct(product: Product) {
        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.CURRENCY,
            product.currency
        )
        val productPrice = if (product.discountEligible == null) {
            product.price!!

        } else {
            if (product.discountEligible == true) {
                product.discountPrice!!
            } else {
                product.price!!
            }
        }

        bundle.putDouble(
            FirebaseAnalytics.Param.VALUE,
            productPrice.toDouble()
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.REMOVE_FROM_CART,
            bundle
        )
    }

    /**
     * Logged when the order is actually sent. The currency and value come from the text on screen,
     * so they are whatever the last calculation response displayed.
     */
    private fun addFirebaseAnalyticsEventCreateOrder() {
        // log purchase
        try {
            // Digits and dots are kept in their original order, and letters are gathered
            // separately. A total shown as "R 45.00" therefore logs currency "R" and value 45.0.
            val totalPriceToString = binding.txtYourTotal.text
            val totalPriceStringBuilder = StringBuilder()
            for (char in totalPriceToString) {
                if (char.isDigit() || char == '.') {
                    totalPriceStringBuilder.append(char)
                }
            }
            val currencyStringBuilder = StringBuilder()
            for (char in totalPriceToString) {
                if (char.isLetter()) {
                    currencyStringBuilder.append(char)
                }
            }
            val bundle = Bundle()
            bundle.putString(
                FirebaseAnalytics.Param.CURRENCY,
                currencyStringBuilder.toString()
            )
            bundle.putDouble(
                FirebaseAnalytics.Param.VALUE,
                totalPriceStringBuilder.toString().toDouble()
            )
            (activity as MainActivity).firebaseAnalytics.logEvent(
                FirebaseAnalytics.Event.PURCHASE,
                bundle
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * SCREEN_CLASS and SCREEN_NAME are set to the same fixed label.
     */
    private fun addFirebaseAnalyticsEventShopScreenView() {
        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_CLASS to "ShopFragment",
            FirebaseAnalytics.Param.SCREEN_NAME to "ShopFragment"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundle
        )
    }

    /**
     * Called from the request button before the confirm dialog opens. It is therefore logged
     * whatever the user chooses in that dialog.
     */
    private fun addFirebaseAnalyticsEventRequestFuel() {
        // log begin_checkout
        try {

            // This is the same text parsing as the purchase event: "ABC 1,212.50" gives currency
            // "ABC" and value 1212.5. Text with no digits throws, and nothing is logged.
            val totalPriceToString = binding.txtYourTotal.text
            val totalPriceStringBuilder = StringBuilder()
            for (char in totalPriceToString) {
                if (char.isDigit() || char == '.') {
                    totalPriceStringBuilder.append(char)
                }
            }
            val currencyStringBuilder = StringBuilder()
            for (char in totalPriceToString) {
                if (char.isLetter()) {
                    currencyStringBuilder.append(char)
                }
            }
            val bundle = Bundle()
            bundle.putString(
                FirebaseAnalytics.Param.CURRENCY,
                currencyStringBuilder.toString()
            )
            bundle.putDouble(
                FirebaseAnalytics.Param.VALUE,
                totalPriceStringBuilder.toString().toDouble()
            )
            (activity as MainActivity).firebaseAnalytics.logEvent(
                FirebaseAnalytics.Event.BEGIN_CHECKOUT,
                bundle
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logged right after OrderConfirmDialog.showDialog returns, as a screen view named after the
     * dialog.
     */
    private fun addFirebaseAnalyticsEventOrderConfirm() {
        // log screen_view
        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_CLASS to "OrderConfirmDialog",
            FirebaseAnalytics.Param.SCREEN_NAME to "OrderConfirmDialog"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundle
        )
    }

    /**
     * Logged after the warning dialog is shown, the same way as the confirm dialog event.
     */
    private fun addFirebaseAnalyticsEventOrderWarningDialog() {
        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_CLASS to "WarningFullPriceDiscountDialog",
            FirebaseAnalytics.Param.SCREEN_NAME to "WarningFullPriceDiscountDialog"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundle
        )
    }

    /**
     * Runs once per view creation. The back callback is tied to this fragment's lifecycle, so it
     * is removed when the fragment is destroyed. The banner and top-bar listeners depend on the
     * activity's dashboard result, but the shop request and the history pager are set up either
     * way.
     */
    private fun initData() {
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            })
        // The request button stays disabled until a calculation finds at least one quantity above
        // zero. The spinner runs until getShopDetail answers.
        binding.btnRequestFuel.isEnabled = false
        binding.swipeRefresh.isRefreshing = true
        binding.linearPreviousOrder.visibility = View.GONE
        val mainActivity = activity as MainActivity
        // The dashboard result is read once, not observed. If it is null here, the banner keeps
        // its layout defaults and the top-bar buttons get no listeners.
        val dashBoardResponse = mainActivity.dashboardResult.value
        if (dashBoardResponse != null) {
            // Only the first reward in syncRewards decides the banner text, its colour and
            // showWarningPopup.
            if (dashBoardResponse.syncRewards?.isNotEmpty() == true) {
                if (dashBoardResponse.syncRewards?.get(0)?.validUntil != null) {
                    val validUntilValue =
                        dashBoardResponse.syncRewards?.get(0)?.validUntil!!
                    val rewardValidDate = JsonParseUtil.parseDate(validUntilValue)
                    val currentDate = Date()
                    val currentDateStringValue =
                        Util.dateToStringInFormat(
                            currentDate,
                            "yyyy-MM-dd"
                        )

                    // Any reward at all shows the discount rows, expired or not. Only the banner
                    // colour and text tell the two cases apart.
                    binding.txtSyncReward.visibility = View.VISIBLE
                    binding.relativeDiscount.visibility = View.VISIBLE
                    binding.relativeYourTotal.visibility = View.VISIBLE
                    binding.txtYourTotalHeader.text = getString(R.string.your_total_incl_discount)
                    // The reward counts as expired only if its parsed date is not after now and
                    // the raw validUntil text differs from today's "yyyy-MM-dd" string. A reward
                    // whose validUntil equals today's date therefore stays active for the whole
                    // day, even though the parsed date is already in the past. This only works if
                    // validUntil uses exactly that format. A date that does not parse is expired.
                    if (rewardValidDate?.after(Date()) != true && validUntilValue != currentDateStringValue) {
                        showWarningPopup = true
                        binding.frameLayoutOffer.backgroundTintList =
                            ContextCompat.getColorStateList(
                                requireContext(),
                                R.color.theme_light_red
                            )
                        binding.txtSyncReward.text = getString(R.string.txt_discount_title_expired)
                    } else {
                        showWarningPopup = false
                        binding.frameLayoutOffer.backgroundTintList =
                            ContextCompat.getColorStateList(
                                requireContext(),
                                R.color.theme_orange
                            )
                        binding.txtSyncReward.text =
                            dashBoardResponse.syncRewards?.get(0)?.title
                    }

                } else {
                    // A reward without validUntil is treated exactly like an expired one: red
                    // banner, expired title, and the warning before ordering.
                    showWarningPopup = true
                    binding.frameLayoutOffer.backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.theme_light_red)
                    binding.txtSyncReward.text = getString(R.string.txt_discount_title_expired)
                }


            } else {
                // With no rewards there is nothing to discount, so the discount lines are hidden,
                // the plain total header is used, and no warning is shown.
                binding.txtSyncReward.visibility = View.GONE
                binding.relativeDiscount.visibility = View.GONE
                binding.relativeTotal.visibility = View.GONE
                binding.txtYourTotalHeader.text = getString(R.string.your_total)
                showWarningPopup = false
            }

            // Wired only inside the dashboard-result branch, so these buttons do nothing when that
            // result is null.
            binding.topButtonBar.btnCallMe.setOnClickListener { v ->
                onCallMeClick(v)
            }
            binding.topButtonBar.btnProfile.setOnClickListener { v ->
                onProfileClick(v)
            }
        }

        // Pulling to refresh reloads the whole shop detail through the same path as the first
        // load.
        binding.swipeRefresh.setOnRefreshListener { onSwipeRefresh() }
        getShopDetail()
        binding.btnRequestFuel.setOnClickListener { v ->
            onRequestFuelClick(v)
        }
        binding.txtDiscountHeader.setOnClickListener { v ->
            onDiscountHeaderClick(v)
        }
        // Two pages: position 0 is active orders, and every other position is completed orders.
        // configureOrderHistoryTab uses the same split for the tab labels.
        val tabHistoryPagerAdapter: FragmentStateAdapter =
            object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return 2
                }

                override fun createFragment(position: Int): Fragment {
                    return if (position == 0) {
                        OrderHistoryFragment.ActiveOrders()
                    } else OrderHistoryFragment.CompletedOrders()
                }
            }
        binding.orderHistoryPager.adapter = tabHistoryPagerAdapter
        // attach() links the tabs to the pager, so selecting a tab or swiping a page keeps both in
        // step. Labels come from configureOrderHistoryTab.
        TabLayoutMediator(
            binding.orderHistoryTabLayout,
            binding.orderHistoryPager
        ) { tab: TabLayout.Tab, position: Int ->
            this.configureOrderHistoryTab(
                tab,
                position
            )
        }.attach()
    }

    private fun onCallMeClick(view: View) {
        (activity as MainActivity).showCallMeFragment(DashboardNavigationType.Shop)
    }

    private fun onProfileClick(view: View) {
        (activity as MainActivity).showProfileFragment(DashboardNavigationType.Shop)
    }

    /**
     * Sets the spinner itself as well, because this method is also a plain entry point and not
     * only the swipe gesture.
     */
    private fun onSwipeRefresh() {
        binding.swipeRefresh.isRefreshing = true
        getShopDetail()
    }

    /**
     * Logs begin_checkout first, then opens the confirm dialog, which may lead to the warning
     * dialog or the order.
     */
    private fun onRequestFuelClick(view: View) {
        addFirebaseAnalyticsEventRequestFuel()
        openConfirmPopup()
    }

    private fun onDiscountHeaderClick(view: View) {
        openDiscountPopup()
    }

    /**
     * Clicks stay off until the calculation response arrives. The product passed in is stored back
     * at position in productList inside callShopCalculationForFinalPrice.
     */
    override fun onMinusClick(product: Product, position: Int) {
        enableDisableProductListItemClick(false)
        addFirebaseAnalyticsEventRemoveProduct(product)
        callShopCalculationForFinalPrice(ShopOrderType.Calculation, product, position)
    }

    /**
     * Same sequence as onMinusClick, but it logs an add-to-cart event instead of a removal.
     */
    override fun onPlusClick(product: Product, position: Int) {
        enableDisableProductListItemClick(false)
        addFirebaseAnalyticsEventAddProduct(product)
        callShopCalculationForFinalPrice(ShopOrderType.Calculation, product, position)
    }

    /**
     * Navigates to the splash destination first, then asks the activity to log the user out.
     */
    override fun onInvalidTokenDialogDismiss() {
        findNavController().navigate(
            R.id.nav_splash,
            null,
            null
        )
        (activity as MainActivity).logoutUser()
    }


    /**
     * Builds the order from every product with a quantity above zero. For quantities [0, 2, 1],
     * two ProductOrder entries are sent and the request button turns on. If every quantity is
     * zero, an empty list is still sent and the button turns off. For Calculation, prod must be
     * non-null and position must be a valid index. Order passes null and 0, which are never read.
     */
    private fun callShopCalculationForFinalPrice(
        orderType: ShopOrderType,
        prod: Product?,
        position: Int
    ) {
        binding.swipeRefresh.isRefreshing = true
        val prodArray = ArrayList<ProductOrder>()
        var atleastQuantityAdded = false
        for (product in productList) {
            // The ProductOrder is built before the quantity check. Code and productQty must
            // therefore be non-null for every product, including those at zero.
            val productOrder = ProductOrder(product.code!!, product.productQty!!)
            if (product.productQty!! > 0) {
                prodArray.add(productOrder)
                atleastQuantityAdded = true
            }
        }
        // Recomputed on every calculation and every order, so the button always follows the
        // current quantities.
        binding.btnRequestFuel.isEnabled = atleastQuantityAdded
        val shopOrderRequest = ShopOrder(productOrderList = prodArray)
        if (orderType == ShopOrderType.Calculation) {
            productList[position] = prod!!
            // Item clicks are enabled again when the calculation's response arrives, so a newer
            // request never overlaps an older one.
            callRequestFuelApiForCalculation(shopOrderRequest)
        } else {
            callRequestFuelApiForOrder(shopOrderRequest)
        }
    }

    /**
     * Sets the request button's clickability and the adapter's flag together, then rebinds every
     * row after the flag changes.
     */
    private fun enableDisableProductListItemClick(isEnable: Boolean) {
        binding.btnRequestFuel.isClickable = isEnable
        productAdapter!!.isClick = isEnable
        productAdapter!!.notifyDataSetChanged()
    }


    /**
     * Clicks are turned back on first, whatever the result code, but only while the view still
     * exists. Only a successful, parsed response updates the three total fields and stops the
     * spinner there.
     */
    private fun callRequestFuelApiForCalculation(shopOrderRequest: ShopOrder) {
        aceConnectManager.shopCalculation(shopOrderRequest) { resultCode, response, error ->
            if (_binding != null) enableDisableProductListItemClick(true)
            when (resultCode) {
                ShopOrderResultCode.SUCCESS -> {
                    try {
                        // The response must be a JSON object. Gson then maps that text onto
                        // ProductPrice.
                        val jObjResponse = JSONObject(response!!)
                        val productPrice = (Gson().fromJson(
                            jObjResponse.toString(),
                            ProductPrice::class.java
                        ))
                        if (productPrice != null) {
                            // Each amount is formatted with the response's currency. An amount
                            // that is missing becomes null, which leaves its text field empty.
                            val totalPriceToString = if (productPrice.totalPrice != null) {
                                Util.toCurrencyString(
                                    productPrice.totalPrice!!,
                                    productPrice.currency
                                )
                            } else {
                                null
                            }
                            val totalProductPriceToString =
                                if (productPrice.subTotalPrice != null) {
                                    Util.toCurrencyString(
                                        productPrice.subTotalPrice!!,
                                        productPrice.currency
                                    )
                                } else {
                                    null
                                }
                            val discountPriceToString = if (productPrice.discount != null) {
                                Util.toCurrencyString(
                                    productPrice.discount!!,
                                    productPrice.currency
                                )
                            } else {
                                null
                            }
                            binding.txtTotal.text = totalProductPriceToString
                            binding.txtDiscount.text = discountPriceToString
                            binding.txtYourTotal.text = totalPriceToString

                            binding.swipeRefresh.isRefreshing = false
                        }

                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }

                // Hides the shop section and hands the error to ErrorUtil. The message comes from
                // the error code, and only invalid_token sets the logout flag.
                ShopOrderResultCode.FAIL -> {
                    Log.d("ALA", "Get shopOrder Fail  $error")
                    try {
                        binding.swipeRefresh.isRefreshing = false
                        binding.linearShopData.visibility = View.GONE
                        val errorMessage = getErrorMessageFromErrorCode(error!!)
                        val isLogout = this.isLogout(error)
                        ErrorUtil.handleApiError(
                            requireActivity(),
                            error, isLogout, errorMessage,
                            this
                        )
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }

                // Replaces the shop section with the no-internet layout. A later successful
                // getShopDetail swaps them back in setShopDetail.
                ShopOrderResultCode.NETWORK_ERROR -> {
                    Log.d("ALA", "Get shopOrder Fail  $error")
                    try {
                        binding.linearShopData.visibility = View.GONE
                        binding.layoutNoInternet.visibility = View.VISIBLE
                        binding.swipeRefresh.isRefreshing = false
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }

                // Shows a generic unknown-error dialog and leaves the shop section as it is.
                ShopOrderResultCode.UNKNOWN_ERROR -> {
                    Log.d("ALA", "Get shopOrder Fail  $error")
                    try {
                        binding.swipeRefresh.isRefreshing = false
                        ErrorUtil.showDialog(
                            requireContext(),
                            null, false, getString(R.string.unknown_error), null
                        )
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Same result handling as the calculation, except that success opens the success dialog. This
     * callback does not itself turn item clicks back on.
     */
    private fun callRequestFuelApiForOrder(shopOrderRequest: ShopOrder) {
        aceConnectManager.shopOrder(shopOrderRequest) { resultCode, response, error ->
            when (resultCode) {
                ShopOrderResultCode.SUCCESS -> {
                    try {
                        // The dialog is opened before the spinner stops; closing it reloads the
                        // shop detail and shows the active orders tab.
                        openSuccessPopup(response)
                        binding.swipeRefresh.isRefreshing = false
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }

                // Handled like a failed calculation: the shop section is hidden and ErrorUtil
                // decides the dialog and the logout.
                ShopOrderResultCode.FAIL -> {
                    Log.d("ALA", "Get shopOrder Fail  $error")
                    try {
                        binding.swipeRefresh.isRefreshing = false
                        binding.linearShopData.visibility = View.GONE
                        val errorMessage = getErrorMessageFromErrorCode(error!!)
                        val isLogout = this.isLogout(error)
                        ErrorUtil.handleApiError(
                            requireActivity(),
                            error, isLogout, errorMessage,
                            this
                        )
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }

                ShopOrderResultCode.NETWORK_ERROR -> {
                    Log.d("ALA", "Get shopOrder Fail  $error")
                    try {
                        binding.linearShopData.visibility = View.GONE
                        binding.layoutNoInternet.visibility = View.VISIBLE
                        binding.swipeRefresh.isRefreshing = false
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }

                ShopOrderResultCode.UNKNOWN_ERROR -> {
                    Log.d("ALA", "Get shopOrder Fail  $error")
                    try {
                        binding.swipeRefresh.isRefreshing = false
                        ErrorUtil.showDialog(
                            requireContext(),
                            null, false, getString(R.string.unknown_error), null
                        )
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }
            }
        }

    }

    /**
     * Called at start-up, on swipe refresh and after the success dialog is closed. Every branch
     * ends by stopping the spinner, except when an exception is thrown first.
     */
    private fun getShopDetail() {
        aceConnectManager.getShopData { resultCode, shopDetail, failResponse ->
            when (resultCode) {
                ProductListResultCode.SUCCESS -> {
                    try {
                        // A null shop detail is shown as an empty one: both empty states in the
                        // shop section, and the spinner stops.
                        if (shopDetail != null) {
                            setShopDetail(shopDetail)
                        } else {
                            setShopDetail(ShopDetail(ArrayList(), ArrayList()))
                        }

                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }

                // Same no-internet handling as the order calls. Swiping down retries this request.
                ProductListResultCode.NETWORK_ERROR -> {
                    Log.d("ALA", "Get Product List Fail  $failResponse")
                    try {
                        binding.linearShopData.visibility =
                            View.GONE
                        binding.layoutNoInternet.visibility =
                            View.VISIBLE
                        binding.swipeRefresh.isRefreshing = false
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }

                // failResponse must be non-null here; otherwise the !! throws into the catch below
                // and no dialog is shown.
                ProductListResultCode.FAIL -> {
                    Log.d("ALA", "Get Product List Fail  $failResponse")
                    try {
                        binding.swipeRefresh.isRefreshing = false
                        binding.linearShopData.visibility = View.GONE
                        val errorMessage = getErrorMessageFromErrorCode(failResponse!!)
                        val isLogout = this.isLogout(failResponse)
                        ErrorUtil.handleApiError(
                            requireActivity(),
                            failResponse, isLogout, errorMessage,
                            this
                        )
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }

                // Shows the same unknown-error dialog as the order calls, with no logout.
                ProductListResultCode.UNKNOWN_ERROR -> {
                    Log.d("ALA", "Get shopOrder Fail  $failResponse")
                    try {
                        binding.swipeRefresh.isRefreshing = false
                        ErrorUtil.showDialog(
                            requireContext(),
                            null, false, getString(R.string.unknown_error), null
                        )
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * products and orderHistory must both be non-null. Otherwise the exception is printed, and the
     * shop section and no-internet layout keep their previous visibility.
     */
    private fun setShopDetail(shopDetail: ShopDetail) {
        try {
            if (shopDetail.products!!.isNotEmpty()) {
                showProductData(true)

                // productList and the adapter are given the same list instance. Quantities stored
                // through productList are therefore the ones the adapter holds.
                productList = shopDetail.products!!
                productAdapter = ProductAdapter(
                    requireContext(),
                    shopDetail.products!!, this
                )
                binding.recycleProducts.adapter = productAdapter
                // The first product's currency is used to show zero in all three totals. A fresh
                // list therefore always starts at zero with the request button off, until the next
                // calculation.
                val currency: String? = shopDetail.products!![0].currency
                val totalPriceToString = Util.toCurrencyString(0, currency)
                binding.txtTotal.text = totalPriceToString
                binding.txtDiscount.text = totalPriceToString
                binding.txtYourTotal.text = totalPriceToString
                binding.btnRequestFuel.isEnabled = false
                binding.swipeRefresh.isRefreshing = false
            } else {
                showProductData(false)
                binding.swipeRefresh.isRefreshing = false
            }
            // The history is pushed to the shared view model only when it is non-empty. An empty
            // history leaves the model's earlier value in place and only switches to the
            // empty-state text.
            if (shopDetail.orderHistory!!.isNotEmpty()) {
                binding.linearPreviousOrder.visibility = View.VISIBLE
                orderHistoryModel.orderHistory.value = shopDetail.orderHistory
                showOrderHistoryData(true)
            } else {
                showOrderHistoryData(false)
            }

            // Reached on every successful parse, so a retry after a network error brings the shop
            // section back.
            binding.linearShopData.visibility = View.VISIBLE
            binding.layoutNoInternet.visibility = View.GONE
        } catch (excp: Exception) {
            excp.printStackTrace()
        }
    }

    /**
     * Lists each product with a quantity above zero as one line. For example, quantities 2 and 1
     * give "2 x A\n1 x B\n". The total line reuses the on-screen total, such as "Total: R 45.00".
     */
    private fun openConfirmPopup() {
        val productsStringBuilder = StringBuilder()
        for (product in productList) {
            if (product.productQty!! > 0) {
                productsStringBuilder.append(product.productQty).append(" x ")
                    .append(product.name)
                productsStringBuilder.append('\n')
            }
        }
        val itemDetails = productsStringBuilder.toString()
        val totalPrice = String.format("Total: %s", binding.txtYourTotal.text)
        OrderConfirmDialog.showDialog(
            requireContext(),
            itemDetails,
            totalPrice,
            object : OrderConfirmDialog.OnOrderConfirmListener {
                // The purchase event is logged once, when the order is sent: here, or on the
                // warning path in onRequestFullPrice.
                override fun onRequestFuel() {
                    if (showWarningPopup) {
                        openWarningPopup()
                    } else {
                        addFirebaseAnalyticsEventCreateOrder()
                        enableDisableProductListItemClick(false)
                        callShopCalculationForFinalPrice(ShopOrderType.Order, null, 0)
                    }
                }
            })
        addFirebaseAnalyticsEventOrderConfirm()
    }

    /**
     * On confirmation, clicks are turned off and the order is sent, and only then is the purchase
     * event logged. The confirm path does the same steps in the opposite order.
     */
    private fun openWarningPopup() {
        WarningFullPriceDiscountDialog.showDialog(
            requireContext(),
            object : WarningFullPriceDiscountDialog.OnFullPriceDiscountListener {
                override fun onRequestFullPrice() {
                    enableDisableProductListItemClick(false)
                    callShopCalculationForFinalPrice(ShopOrderType.Order, null, 0)
                    addFirebaseAnalyticsEventCreateOrder()
                }
            })
        addFirebaseAnalyticsEventOrderWarningDialog()
    }

    private fun openDiscountPopup() {
        DiscountDialog.showDialog(requireContext())
    }

    /**
     * The message argument is not passed to the dialog. Closing the dialog reloads the shop, which
     * resets quantities and totals, and moves the history pager to active orders.
     */
    private fun openSuccessPopup(message: String?) {
        OrderSuccessDialog.showDialog(
            requireContext(),
            object : OrderSuccessDialog.OnSuccessOrderDialogListener {
                override fun onCloseClick() {
                    getShopDetail()
                    binding.orderHistoryPager.currentItem = 0
                }
            })
    }

    /**
     * The product list and its empty-state text are mutually exclusive: exactly one of them is
     * visible.
     */
    private fun showProductData(show: Boolean) {
        if (show) {
            binding.linearProducts.visibility = View.VISIBLE
            binding.txtNoProducts.visibility = View.GONE
        } else {
            binding.linearProducts.visibility = View.GONE
            binding.txtNoProducts.visibility = View.VISIBLE
        }
    }

    /**
     * Toggles linearPreviousOrder and its empty-state text the same way, so the history section
     * and its empty text are never shown together.
     */
    private fun showOrderHistoryData(show: Boolean) {
        if (show) {
            binding.linearPreviousOrder.visibility = View.VISIBLE
            binding.txtNoOrderHistory.visibility = View.GONE
        } else {
            binding.linearPreviousOrder.visibility = View.GONE
            binding.txtNoOrderHistory.visibility = View.VISIBLE
        }
    }

    /**
     * Position 0 is labelled active and every other position completed, matching the pager's
     * createFragment.
     */
    private fun configureOrderHistoryTab(tab: TabLayout.Tab, position: Int) {
        tab.text = if (position == 0) {
            getString(R.string.active)
        } else {
            getString(R.string.completed)
        }
    }

    /**
     * Maps three known codes to local messages. Any other code returns null, and that null is
     * passed on to ErrorUtil.handleApiError as the message.
     */
    private fun getErrorMessageFromErrorCode(error: ApiError): String? {
        var errorMessage: String? = null
        if (error.code == "validation_error") {
            errorMessage = getString(R.string.validation_error)
        } else if (error.code == "unknown_error") {
            errorMessage = getString(R.string.unknown_error_message)
        } else if (error.code == "invalid_token") {
            errorMessage = getString(R.string.error_invalid_token)
        }
        return errorMessage
    }

    /**
     * Only invalid_token leads to logout; every other code, including unknown_error, returns
     * false.
     */
    private fun isLogout(error: ApiError): Boolean {
        var isLogout = false
        if (error.code == "invalid_token") {
            isLogout = true
        }
        return isLogout
    }

    /**
     * Back on this screen opens the activity's home menu instead of popping the fragment.
     */
    private fun handleBackPress() {
        (requireActivity() as MainActivity).openHomeMenu()
    }
}
