/*
 * Covers the Rewards, profile, call-me and message screens. open empties the database, logs in,
 * starts MainActivity and waits until its dashboard LiveData holds a value. Tests then reach
 * screens through MainActivity's show methods or the nav controller. They check views, intents the
 * application saw started, rows in the Room DAO, and the tasks and read marks the backend stub
 * recorded. The last test logs in and stops the stub before the activity starts, so no dashboard
 * is ever present.
 */
package ls.co.ace.aceloyaltyapp.rewards

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import ls.co.ace.aceloyaltyapp.logIn
import ls.co.ace.aceloyaltyapp.startApp
import ls.co.ace.aceloyaltyapp.BackendRule
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage
import ls.co.ace.aceloyaltyapp.api.model.DashboardNavigationType
import ls.co.ace.aceloyaltyapp.database.AppDatabase
import ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.dashboard.notifications.NotificationAction
import ls.co.ace.aceloyaltyapp.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Native graphics makes bitmap drawing and PNG compression produce real output, which the share
 * test reads back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's screen, tall enough for the call-me screen to show its message list
@Config(qualifiers = "w360dp-h760dp")
class RewardsTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Resolved from Koin on each access, so it sees the instance the running app uses.
     */
    private val userManager get() = GlobalContext.get().get<UserManager>()

    /** Logs in through the app's UserManager, then opens the main screen until Home has the dashboard. */
    private fun open(stoveSerial: String = "ACE-100101", dateOfBirth: String = "1985-03-14"): MainActivity {
        // The database object outlives a test in Robolectric's sandbox: start with empty tables.
        runBlocking { GlobalContext.get().get<AppDatabase>().resetDb().join() }
        logIn(stoveSerial, dateOfBirth)
        val activity = startApp().get()
        // The dashboard's LiveData must hold a value before any test continues.
        waitUntil { activity.dashboardResult.value != null }
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Throws through !! when the graph has no current destination.
     */
    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.navHostFragment).currentDestination!!.id

    /** The rows the message list shows, with their headers. */
    private fun MainActivity.messageRows(): List<Pair<String, View>> {
        val list = findViewById<RecyclerView>(R.id.notificationListView)
        // Only rows laid out in the RecyclerView are read, so rows below the visible area would be
        // missing.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.notification_header).text.toString() to it }
    }

    private fun offerOf(activity: MainActivity): View {
        activity.findViewById<View>(R.id.menu_rewards).performClick()
        waitUntil { activity.findViewById<View>(R.id.layout_offer) != null }
        // Both stoves get the same offer text; only its state differs.
        assertEquals("Sync reward: fuel pellets at a discount", activity.text(R.id.txt_offer))
        return activity.findViewById(R.id.layout_offer)
    }

    @Test
    fun rewardsShowsAValidOfferEnabled() {
        val activity = open()
        assertTrue(offerOf(activity).isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.img_offer).visibility)
    }

    @Test
    fun rewardsShowsAnExpiredOfferDisabled() {
        val activity = open("ACE-100201", "1990-11-02")
        // An expired offer is disabled, and its image is GONE rather than merely invisible.
        assertFalse(offerOf(activity).isEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.img_offer).visibility)
    }

    @Test
    fun profileShowsTheCustomerNumberAndSharesTheQrCodeAsPng() {
        val activity = open()
        activity.showProfileFragment(DashboardNavigationType.Home)
        waitUntil { activity.findViewById<View>(R.id.cust_id_textView) != null }
        assertEquals("ACE-LS-000001", activity.text(R.id.cust_id_textView))

        activity.findViewById<View>(R.id.btn_share_qr).performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The share goes through a chooser, whose EXTRA_INTENT carries the ACTION_SEND intent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file is handed out as a FileProvider content URI under images/ in the cache, not as
        // a file path.
        assertEquals("content://ls.co.ace.aceloyaltyapp.fileprovider/images/shared_QR_image.png", uri.toString())
        val png = File(activity.cacheDir, "images/shared_QR_image.png").readBytes()
        // A PNG file opens with byte 0x89 followed by the ASCII letters P, N and G, so bytes 1 to
        // 3 read "PNG".
        assertEquals("PNG", String(png, 1, 3))
    }

    @Test
    fun logoutClearsTheCustomerAndReturnsToRegistration() {
        val activity = open()
        activity.showProfileFragment(DashboardNavigationType.Home)
        waitUntil { activity.findViewById<View>(R.id.layout_logout) != null }
        activity.findViewById<View>(R.id.layout_logout).performClick()
        // btnYes confirms the logout in the dialog the tap opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnYes).performClick()
        waitUntil { activity.destination() == R.id.nav_register }
        assertFalse(userManager.isLoggedIn())
        // Both the login flag and the stored customer id are cleared.
        assertEquals(null, userManager.currentCustomerId())
    }

    @Test
    fun callMeDialsTheChosenNumber() {
        val activity = open()
        activity.showCallMeFragment(DashboardNavigationType.Home)
        waitUntil { activity.findViewById<View>(R.id.btnCall) != null }
        activity.findViewById<View>(R.id.btnCall).performClick()
        val phones = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycle_phone)
        // The list fills asynchronously; two rows are expected, and the second is the toll-free
        // line.
        waitUntil { phones.childCount == 2 }
        val tollFree = phones.getChildAt(1).findViewById<TextView>(R.id.textPhoneNumber)
        assertEquals("Toll-free line (toll free)", tollFree.text.toString())

        tollFree.performClick()
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // ACTION_DIAL only fills the dialer with the number; no call is placed.
        assertEquals("tel:80022000", dial.dataString)
    }

    @Test
    fun callBackRequestShowsDoneAndASecondOneIsAlreadyRequested() {
        val activity = open()
        // The same request is sent twice, from a fresh call-me screen each time; both rounds must
        // end on the done screen and return to Home.
        repeat(2) {
            activity.showCallMeFragment(DashboardNavigationType.Home)
            waitUntil { activity.findViewById<View>(R.id.btnCallMe) != null }
            activity.findViewById<View>(R.id.btnCallMe).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
            waitUntil { activity.findViewById<View>(R.id.layoutSuccessView).visibility == View.VISIBLE }
            assertEquals(activity.getString(R.string.callme_done_title), activity.text(R.id.successTitleTextView))
            activity.findViewById<View>(R.id.btnDone).performClick()
            waitUntil { activity.destination() == R.id.navigation_home }
        }
        // The second request found the first one open on the backend.
        assertEquals(1, backend.stub.tasks().size)
    }

    @Test
    fun openingAMessageMarksItReadOnTheBackendAndInTheDatabase() {
        val activity = open()
        activity.showCallMeFragment(DashboardNavigationType.Home)
        // Waits for the list view and for three rows, one per stored message.
        waitUntil { activity.findViewById<View>(R.id.notificationListView) != null && activity.messageRows().size == 3 }
        // Newest first: the payment due, then the order's and the loan's payments received
        assertEquals(listOf("Payment due", "Payment received", "Payment received"), activity.messageRows().map { it.first })

        // Row 0 is the payment-due message, uid 103.
        activity.messageRows()[0].second.performClick()
        val dao = GlobalContext.get().get<ACEConnectMessageDAO>()
        // observeForever keeps the LiveData active, so Room keeps it current while the test polls
        // value.
        val stored = dao.getAll().apply { observeForever { } }
        waitUntil { backend.stub.readMarks().containsKey(103L) && stored.value?.first { it.uid == 103L }?.readAt != null }
        // The read time stored locally must equal the one the backend recorded for uid 103.
        assertEquals(backend.stub.readMarks()[103L], stored.value!!.first { it.uid == 103L }.readAt)
    }

    @Test
    fun aPaymentDueMessageOpensThePaymentForm() {
        val activity = open()
        // The payload carries amount 150 and the stove's reference, which the form is expected to
        // show as "150" and as the same reference.
        val message = ACEConnectMessage(103, 0, null, "payment_due",
            """{"currency":"LSL","amount":150,"dueAt":"20300101","reference":"ACE-100101"}""")
        // As the push notification's Make payment action opens it
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.nav_notification_messages,
            Bundle().apply {
                // Both values go in as Serializable under the keys the message screen is expected
                // to read.
                putSerializable("intent_notification", message)
                putSerializable("intent_action", NotificationAction.MAKE_PAYMENT)
            })
        // The message screen forwards to the payment form by itself; the test only waits for that
        // destination.
        waitUntil { activity.destination() == R.id.makePaymentFragment }
        assertEquals("150", activity.text(R.id.edtPaymentAmt))
        assertEquals("ACE-100101", activity.text(R.id.edtPaymentReferance))
    }

    @Test
    fun callMeBeforeAnyDashboardOffersNoNumberToDial() {
        // The tables are reset here because this test does not go through open().
        runBlocking { GlobalContext.get().get<AppDatabase>().resetDb().join() }
        logIn("ACE-100101", "1985-03-14")
        backend.stub.stop() // offline from the start: no dashboard arrives, and none is cached
        val activity = startApp().get()
        activity.showCallMeFragment(DashboardNavigationType.Home)
        waitUntil { activity.findViewById<View>(R.id.btnCall) != null }
        activity.findViewById<View>(R.id.btnCall).performClick()
        // With no dashboard, the phone list's adapter has no items to offer.
        assertEquals(0, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycle_phone).adapter!!.itemCount)
    }
}
