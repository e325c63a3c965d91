/*
 * Checks Home for three stoves served by the backend stub. openHome logs in, starts MainActivity
 * and polls until both the dashboard result and the ownership text exist. Each test then reads
 * single TextViews through text, or the visible texts of the info panel through panel. Sync events
 * go through the app-wide listener, and a network loss is made by stopping the stub and then
 * pausing and resuming the activity.
 */
package ls.co.ace.aceloyaltyapp.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import ls.co.ace.aceloyaltyapp.logIn
import ls.co.ace.aceloyaltyapp.startApp
import ls.co.ace.aceloyaltyapp.AceLoyaltyApp
import ls.co.ace.aceloyaltyapp.BackendRule
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.service.StoveSyncEvent
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val backend = BackendRule()

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Reads controller on each use, so it throws until openHome has set the lateinit field.
     */
    private val activity get() = controller.get()

    /**
     * Logs in with the stove's serial and birth date, then starts the app, whose splash goes on to
     * Home. The login is kept even when this host has no push token to register.
     */
    private fun openHome(stoveSerial: String, dateOfBirth: String) {
        logIn(stoveSerial, dateOfBirth)
        controller = startApp()
        waitUntil { activity.getDashboardResult() != null && text(R.id.ownershipTextView) != null }
    }

    /**
     * Yields null while the view is not in the hierarchy, which the waitUntil conditions rely on.
     */
    private fun text(id: Int): String? = activity.findViewById<TextView?>(id)?.text?.toString()

    /** The texts shown in the info panel. */
    private fun panel(): List<String> {
        // Walks depth-first in child order, and a view that is not shown drops its whole subtree,
        // since its children are not shown either; a visible group holding a gone TextView and a
        // visible one reading "A" gives ["A"].
        fun texts(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(activity.findViewById(R.id.info_panel_container))
    }

    @Test
    fun paygoStoveShowsDaysRemainingWithGraceDays() {
        openHome("ACE-100101", "1985-03-14")
        waitUntil { text(R.id.numDaysTextView) == "20" }
        assertEquals("+3", text(R.id.graceDaysTextView))
        assertEquals(activity.getString(R.string.ownership_partial), text(R.id.ownershipTextView))
        assertEquals(activity.getString(R.string.synced_days, 2), text(R.id.lastSyncDayText))
        // The first tip's picture comes from the backend and replaces the tinted default icon.
        waitUntil { activity.findViewById<ImageView>(R.id.info_image_background_view).imageTintList == null }
    }

    @Test
    fun fullyPaidStoveShowsOwnedPanel() {
        openHome("ACE-100301", "1978-07-30")
        waitUntil { activity.findViewById<View?>(R.id.layoutShop)?.isShown == true }
        assertEquals(activity.getString(R.string.ownership_ace_shareholder), text(R.id.ownershipTextView))
        // The top bar's profile button opens the profile.
        activity.findViewById<View>(R.id.btnProfile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.profileFragment, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
    }

    @Test
    fun regularLoanBehindShowsAmountBehindAndCreditWarning() {
        openHome("ACE-100401", "1995-05-21")
        waitUntil { text(R.id.tv_amount_behind) == "-200.00" }
        assertEquals("LSL", text(R.id.tv_currency))
        assertTrue(activity.findViewById<View>(R.id.layout_amount).isShown)
        // Exactly one entry is expected: with the loan behind, no tips are listed beside the
        // credit warning.
        assertEquals(listOf(activity.getString(R.string.info_credit_warning)), panel())
    }

    @Test
    fun stoveSyncEventsChangeInfoPanelThenTipsReturn() {
        openHome("ACE-100101", "1985-03-14")
        // The !! fails the test if Home has not registered a listener by now.
        val listener = AceLoyaltyApp.stoveSyncEventListener!!
        listener(StoveSyncEvent.StoveCreditSyncInProgress)
        waitUntil { panel() == listOf(activity.getString(R.string.info_stove_sync_progress)) }
        listener(StoveSyncEvent.SyncSuccess)
        waitUntil { panel() == listOf(activity.getString(R.string.info_sync_success)) }
        // Moves the main looper's clock 5 s forward so delayed work posted after the success
        // message can run before a tip is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitUntil { panel().contains("Keep the stove's fan vents clean for a hotter flame.") }
    }

    @Test
    fun networkFailureShowsConnectInternetPanel() {
        openHome("ACE-100101", "1985-03-14")
        backend.stub.stop()
        // With the stub down, whatever the resumed screen requests fails; the days figure checked
        // below must still show the earlier value.
        controller.pause().resume()
        waitUntil { panel() == listOf(activity.getString(R.string.info_connect_internet)) }
        assertEquals("20", text(R.id.numDaysTextView))
    }
}
