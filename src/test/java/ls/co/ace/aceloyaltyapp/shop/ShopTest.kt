/*
 * Robolectric tests that log in, launch MainActivity, move to the shop and check the product list,
 * basket totals, order dialogs, the order history tabs, order detail and the delivery code's QR
 * image against the BackendRule's backend. Each test begins with openShop, which waits for the
 * dashboard and then for a fully loaded product list before anything is tapped. The helpers reach
 * screens through the activity and the NavHostFragment's current child fragment. Dialogs are read
 * through ShadowDialog.getLatestDialog, so each tap that opens a new dialog changes what dialog()
 * returns. Placed orders are checked on the backend through backend.stub.orders().
 */
package ls.co.ace.aceloyaltyapp.shop

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import ls.co.ace.aceloyaltyapp.logIn
import ls.co.ace.aceloyaltyapp.startApp
import ls.co.ace.aceloyaltyapp.BackendRule
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.OrderDetailFragment
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.OrderHistoryFragment
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.ShopFragment
import ls.co.ace.aceloyaltyapp.ui.payment.MakePaymentFragment
import ls.co.ace.aceloyaltyapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Shop and orders (jobs 6 and 7), driven through MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Set only by openShop, so any helper that touches it first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    /** Logs in with the stove and birth date, opens the app and goes to the shop through the bottom nav. */
    private fun openShop(stove: String, dateOfBirth: String) {
        logIn(stove, dateOfBirth)
        activity = startApp().get() // home loads the dashboard
        // The shop menu is opened only once the dashboard result has arrived.
        waitUntil { activity.dashboardResult.value != null }
        activity.openShopMenu()
        // Needs both at least one product row and a finished refresh, so later taps land on the
        // loaded list rather than a half-filled one.
        waitUntil { products().childCount > 0 && !shop().requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing }
    }

    /**
     * The last child of the NavHostFragment's child manager is the current destination; first
     * throws NoSuchElementException if there is no NavHostFragment.
     */
    private fun host() = activity.supportFragmentManager.fragments.first { it is NavHostFragment }.childFragmentManager.fragments.last()
    private fun shop() = host() as ShopFragment
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun products() = activity.findViewById<RecyclerView>(R.id.recycleProducts)
    /**
     * The cast fails if no dialog has been shown yet.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog() as Dialog

    /** Taps + on the product row and waits for the stand-in's new total. */
    private fun plus(row: Int, total: String) {
        // The row is a RecyclerView child index, which matches the product's position only while
        // all rows are laid out, as they are for three products.
        products().getChildAt(row).findViewById<View>(R.id.imgQtyPlus).performClick()
        // The text must match exactly, so a wrong total keeps this polling.
        waitUntil { text(R.id.txtYourTotal) == total }
    }

    /** The history tab's list, once the order with [orderId] is in it. */
    private fun historyTab(tab: Int, orderId: String): RecyclerView {
        activity.findViewById<ViewPager2>(R.id.orderHistoryPager).currentItem = tab
        lateinit var list: RecyclerView
        waitUntil {
            // Looked up again on each poll, because the tab's fragment may appear only after the
            // switch; tab 0 takes the ActiveOrders fragment, any other tab the other one.
            list = shop().childFragmentManager.fragments.filterIsInstance<OrderHistoryFragment>()
                .first { (it is OrderHistoryFragment.ActiveOrders) == (tab == 0) }.binding.recycleOrderHistory
            rowOf(list, orderId) != null
        }
        return list
    }

    /**
     * Only laid-out children are searched; the row must read exactly "Order " plus the id, and
     * null means none does.
     */
    private fun rowOf(list: RecyclerView, orderId: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tvOrderName).text == "Order $orderId" }

    @Test
    fun shopListsTheProductsAndTotalsTheBasket() {
        openShop("ACE-100101", "1985-03-14")
        val names = (0 until products().childCount).map { products().getChildAt(it).findViewById<TextView>(R.id.tvProductName).text }
        assertEquals(listOf("Fuel pellets 10 kg", "Fuel pellets 25 kg", "USB lamp"), names)
        assertEquals("LSL 0.00", text(R.id.txtYourTotal))

        plus(0, "LSL 50.00")
        plus(0, "LSL 100.00")
        plus(2, "LSL 220.00")
        // Gross is 2 × 60 for the 10 kg bags plus 120 for the lamp, 240; less the 20 discount it
        // gives the 220 shown as your total.
        assertEquals("LSL 240.00", text(R.id.txtTotal))
        assertEquals("LSL 20.00", text(R.id.txtDiscount))
        assertTrue(activity.findViewById<View>(R.id.btnRequestFuel).isEnabled)
    }

    @Test
    fun removingTheLastItemKeepsTheListWithZeroTotals() {
        openShop("ACE-100101", "1985-03-14")
        plus(0, "LSL 50.00")
        // Minus takes the only item back to zero, and the list must stay on screen rather than
        // being replaced.
        products().getChildAt(0).findViewById<View>(R.id.imgQtyMinus).performClick()
        waitUntil { text(R.id.txtYourTotal) == "LSL 0.00" }
        assertEquals("LSL 0.00", text(R.id.txtTotal))
        assertTrue(products().isShown)
    }

    @Test
    fun orderShowsSuccessThenStandsInActiveHistory() {
        openShop("ACE-100101", "1985-03-14")
        plus(1, "LSL 120.00")
        activity.findViewById<View>(R.id.btnRequestFuel).performClick()
        assertEquals("Total: LSL 120.00", dialog().findViewById<TextView>(R.id.txtTotal).text)
        // One line per item as quantity, " x ", name, each ending in a newline.
        assertEquals("1 x Fuel pellets 25 kg\n", dialog().findViewById<TextView>(R.id.txtProductList).text)
        // Requesting replaces the latest dialog, so the next dialog() calls read the success
        // dialog with its txtBody.
        dialog().findViewById<View>(R.id.btnRequest).performClick()

        // Waits until the order has reached the backend and the latest dialog is the showing
        // success dialog.
        waitUntil { backend.stub.orders().isNotEmpty() && dialog().findViewById<View>(R.id.txtBody) != null && dialog().isShowing }
        val order = backend.stub.orders().single()
        assertEquals("PELLETS-25", order.getAsJsonArray("products")[0].asJsonObject["productCode"].asString)
        dialog().findViewById<View>(R.id.btnClose).performClick()

        // The active tab is searched by the id the backend gave the new order.
        val row = rowOf(historyTab(0, order["id"].asString), order["id"].asString)!!
        assertEquals("Unpaid", row.findViewById<TextView>(R.id.tvPaymentStatus).text)
        // An unpaid order offers Pay now but no delivery code.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btnPayNow).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.btnDeliveryCode).visibility)
    }

    @Test
    fun expiredRewardWarnsOfFullPriceBeforeTheOrder() {
        openShop("ACE-100201", "1990-11-02")
        // This customer pays the full 60 for a 10 kg bag, where the other customer's total rose by
        // 50.
        plus(0, "LSL 60.00")
        assertEquals(activity.getString(R.string.txt_discount_title_expired), text(R.id.txtSyncReward))
        activity.findViewById<View>(R.id.btnRequestFuel).performClick()
        dialog().findViewById<View>(R.id.btnRequest).performClick()

        val warning = dialog()
        // The first request only opens a full-price warning with its own btn_request, and nothing
        // has been sent yet.
        assertTrue(warning.isShowing && warning.findViewById<View>(R.id.btn_request) != null)
        assertTrue(backend.stub.orders().isEmpty())
        // Only confirming the warning sends the order.
        warning.findViewById<View>(R.id.btn_request).performClick()
        waitUntil { backend.stub.orders().isNotEmpty() }
    }

    @Test
    fun completedOrderIsListedUnderCompleted() {
        openShop("ACE-100101", "1985-03-14")
        // Waiting for 10002 first makes sure the active list has loaded, so the missing 10001 row
        // means something.
        assertNull(rowOf(historyTab(0, "10002"), "10001"))
        val row = rowOf(historyTab(1, "10001"), "10001")!!
        assertEquals("Delivered", row.findViewById<TextView>(R.id.tvPaymentStatus).text)
    }

    @Test
    fun orderDetailShowsItsLinesAndTotalsAndOpensThePaymentForm() {
        openShop("ACE-100101", "1985-03-14")
        rowOf(historyTab(0, "10002"), "10002")!!.findViewById<View>(R.id.btnDetails).performClick()
        // Waits for the detail fragment to become the destination and to have its view.
        waitUntil { host() is OrderDetailFragment && host().view != null }

        val table = activity.findViewById<TableLayout>(R.id.table)
        // Starts at 1 to skip the table's header row.
        val lines = (1 until table.childCount).map { i ->
            (table.getChildAt(i) as TableRow).let { r -> listOf(R.id.tv_name, R.id.tv_quantity, R.id.tv_price).map { r.findViewById<TextView>(it).text } }
        }
        // 3 × 60 + 120 gives the 300 subtotal; less the 30 discount that is the 270 total.
        assertEquals(listOf(listOf("Fuel pellets 10 kg", "3", "LSL 60.00"), listOf("USB lamp", "1", "LSL 120.00")), lines)
        assertEquals("LSL 300.00", text(R.id.tvSubTotal))
        assertEquals("LSL 30.00", text(R.id.tvDiscount))
        assertEquals("LSL 270.00", text(R.id.tvTotal))

        // Pay opens the payment form; the activity's state can still be saved (e.g. for the payment page).
        activity.findViewById<View>(R.id.layoutMakePayment).performClick()
        waitUntil { host() is MakePaymentFragment && host().view != null }
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, it) }
        // writeBundle throws if anything in the saved state cannot be written to a Parcel, which
        // fails the test.
        Parcel.obtain().apply { writeBundle(state) }.recycle()
    }

    @Test
    fun deliveryCodeDialogShowsTheCodeAndItsQrImage() {
        openShop("ACE-100101", "1985-03-14")
        rowOf(historyTab(0, "10002"), "10002")!!.findViewById<View>(R.id.btnDeliveryCode).performClick()

        assertEquals("4821", dialog().findViewById<TextView>(R.id.tvDeliveryCode).text)
        val qr = (dialog().findViewById<ImageView>(R.id.ivDeliveryCode).drawable as BitmapDrawable).bitmap
        // Copies the bitmap's ARGB pixels row by row, with the width as the stride.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // HybridBinarizer turns the luminance into black and white; decode throws if it finds no
        // QR code, so the image itself must carry the code.
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals("4821", decoded.text)
    }
}
