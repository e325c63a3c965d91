/*
 * Puts a FakeAppUpdateManager into MainActivity's appUpdateManager field by reflection after
 * create() and before start(), then plays the flexible update flow through the fake: confirmation,
 * download, a pause and resume, and completion. The Restart snackbar's action must then start the
 * install.
 */
package ls.co.ace.aceloyaltyapp.update

import android.os.Looper
import android.widget.TextView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import ls.co.ace.aceloyaltyapp.logIn
import ls.co.ace.aceloyaltyapp.BackendRule
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The store's update (FakeAppUpdateManager in the test's own hands) offered once a dashboard arrives. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun flexibleUpdateStartsAndOffersARestartWhenDownloaded() {
        // Mpho Mokoena's config does not ask for an immediate update.
        logIn("ACE-100101", "1985-03-14")
        // Marks an update with version code 2 as available.
        val fake = FakeAppUpdateManager(RuntimeEnvironment.getApplication()).apply { setUpdateAvailable(2) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // Replaced through reflection after create(), so the calls from start() on go to the fake.
        MainActivity::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }
            .set(controller.get(), fake as AppUpdateManager)
        val activity = controller.start().resume().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the splash

        waitUntil { fake.isConfirmationDialogVisible }
        assertEquals(AppUpdateType.FLEXIBLE, fake.typeForUpdateInProgress)
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        // Pausing and resuming mid-download checks that the flow survives the activity leaving the
        // foreground.
        controller.pause().resume() // the user looks elsewhere while it downloads
        fake.downloadCompletes()
        // Runs the work posted on completion, such as showing the snackbar.
        shadowOf(Looper.getMainLooper()).idle()

        // The snackbar's action button is found by Material's own id.
        val restart = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals(activity.getString(ls.co.ace.aceloyaltyapp.R.string.restart), restart.text.toString())
        restart.performClick()
        assertTrue(fake.isInstallSplashScreenVisible)
    }
}
