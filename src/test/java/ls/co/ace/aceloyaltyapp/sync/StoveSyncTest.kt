/*
 * Tests for syncing a stove over a USB accessory with the backend. A Robolectric UsbManager shadow
 * hands the app a file descriptor from a StoveStub, and the tests run the stove sync job (4321)
 * and server sync job (5432) by hand, then check what reached the backend, what the stove received
 * and which files stay on the phone. connectStove must come first: it sets the shared stove,
 * attaches and grants the accessory, logs in, starts the app and broadcasts that USB is connected.
 * The last test uses ACEAOAAccessoryManager with no accessory open.
 */
package ls.co.ace.aceloyaltyapp.sync

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.PersistableBundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStub
import ls.co.ace.acecommon.accessory.ACEAOAAccessoryManager
import ls.co.ace.acecommon.stove.StoveFileManager
import ls.co.ace.aceloyaltyapp.logIn
import ls.co.ace.aceloyaltyapp.startApp
import ls.co.ace.aceloyaltyapp.BackendRule
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.service.ServerSyncService
import ls.co.ace.aceloyaltyapp.service.StoveSyncService
import ls.co.ace.aceloyaltyapp.service.SyncUtil
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowUsbManager
import stove.StoveStub
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Robolectric's UsbManager, whose openAccessory connects to the attached stand-in stove. */
@Implements(UsbManager::class)
class StoveUsbManager : ShadowUsbManager() {
    @Implementation
    override fun openAccessory(accessory: UsbAccessory): ParcelFileDescriptor? = stove?.open()

    companion object {
        // Held in the companion so tests can set it without finding the shadow instance;
        // openAccessory reads it at call time.
        var stove: StoveStub? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StoveUsbManager::class])
class StoveSyncTest {
    @get:Rule val backend = BackendRule()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var home: MainActivity
    private val controllerId = "CTRL-100101"
    /**
     * The two log entries are numbered 1 and 2, which is why the last saved entry number becomes
     * 2.
     */
    private val stove = StoveStub(controllerId, "2.0.0").log(1, 1_700_000_000, 90).log(2, 1_700_003_600, 89)

    private fun connectStove() {
        StoveUsbManager.stove = stove
        // Shadow.extract returns this class's shadow for the app's USB service, so the accessory
        // is attached where openAccessory will find it.
        Shadow.extract<StoveUsbManager>(app.getSystemService(Context.USB_SERVICE)).run {
            setAttachedUsbAccessory(stove.accessory())
            grantPermission(stove.accessory())
        }
        logIn("ACE-100101", "1985-03-14")
        home = startApp().get() // the splash, then Home
        // The USB_STATE broadcast with connected set tells the app that a USB connection is up.
        app.sendBroadcast(Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true))
    }

    private fun networkReturns() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Calls onAvailable on each registered network callback with a shadow network of id 1.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    private fun pendingJob(id: Int) = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob(id)

    /** Runs a scheduled job the way JobScheduler would, until it calls jobFinished. */
    private fun runJob(service: Class<out JobService>, id: Int) {
        assertNotNull(pendingJob(id))
        val job = Robolectric.buildService(service).create().get()
        // Carries the job id with empty extras; every other argument is null, zero or false.
        val params = JobParameters(null, null, id, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null)
        // onStartJob returning true means the work goes on in the background, so the wait allows
        // up to 30 seconds for jobFinished; false means it is already done.
        if (job.onStartJob(params)) waitUntil(30_000) { shadowOf(job).isJobFinished }
    }

    /**
     * The backend's sync requests for this controller, or an empty list if none arrived.
     */
    private fun uploads(): List<com.google.gson.JsonObject> = backend.stub.syncRequests()[controllerId] ?: emptyList()

    /**
     * NO_WRAP leaves out line breaks, so the string can match the JSON field exactly.
     */
    private fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** Whether Home's info panel shows the text. */
    private fun homeShows(text: Int) = home.window.decorView.texts().contains(app.getString(text))

    private fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull((this as? TextView)?.text?.toString())

    @Test
    fun stoveIsSyncedWithTheBackend() {
        // Read before connecting, so it is the request the first sync must carry.
        val firstRequest = stove.creditRequest()
        connectStove()
        waitUntil { pendingJob(4321) != null && homeShows(R.string.info_stove_connected) }
        runJob(StoveSyncService::class.java, 4321)

        // The credit request, the logs and the firmware version went up in one sync...
        val sync = uploads().first()
        assertEquals(b64(firstRequest), sync.getAsJsonObject("credit")["request"].asString)
        assertEquals(2, sync.getAsJsonObject("log").getAsJsonArray("logs").size())
        assertEquals("CUST-0001", sync.getAsJsonObject("log")["uploadCustomerId"].asString)
        assertEquals("2.0.0", sync.getAsJsonObject("firmware")["version"].asString)
        // ...the stove took the credit response and the newer firmware, and its next request followed.
        assertEquals(1, stove.creditResponses().size)
        assertTrue(String(stove.firmware()!!).startsWith("ACEONE firmware 2.1.0"))
        // Taking the credit response leads the stove to a fresh request, which makes a second
        // upload.
        waitUntil { uploads().size == 2 }
        assertEquals(b64(stove.creditRequest()), uploads()[1].getAsJsonObject("credit")["request"].asString)
        assertEquals(2, SyncUtil.loadLastLogEntryNumber(app, controllerId))
        waitUntil { homeShows(R.string.info_sync_success) }
    }

    @Test
    fun offlineSyncIsKeptAndUploadedWhenTheNetworkReturns() {
        val request = stove.creditRequest()
        connectStove()
        waitUntil { pendingJob(4321) != null }
        // Stopping the backend makes the upload in this sync fail.
        backend.stub.stop()
        runJob(StoveSyncService::class.java, 4321)

        val files = GlobalContext.get().get<StoveFileManager>()
        assertArrayEquals(request, files.readCreditRequestFile(controllerId)!!.byteArray)
        assertEquals(2, files.readLogFile(controllerId)!!.logEntries.size)
        // Still Int.MIN_VALUE, as no log upload has succeeded.
        assertEquals(Int.MIN_VALUE, SyncUtil.loadLastLogEntryNumber(app, controllerId))
        waitUntil { homeShows(R.string.info_connect_internet_for_sync) }

        // A network that does not reach the backend yet: the upload fails and the files stay.
        networkReturns()
        runJob(ServerSyncService::class.java, 5432)
        assertNotNull(files.readCreditRequestFile(controllerId))
        waitUntil { homeShows(R.string.info_sync_unsuccessful) }

        // Restarts the backend on the rule's port from the stub files, so the next network return
        // can succeed.
        backend.stub = BackendStub.start(BackendRule.PORT, File("stubs/backend"))
        networkReturns()
        runJob(ServerSyncService::class.java, 5432)

        assertEquals(b64(request), uploads().single().getAsJsonObject("credit")["request"].asString)
        assertEquals(2, uploads().single().getAsJsonObject("log").getAsJsonArray("logs").size())
        assertNull(files.readCreditRequestFile(controllerId))
        assertNull(files.readLogFile(controllerId))
        assertNotNull(files.readCreditResponseFile(controllerId))
        // After the upload the request and log files are deleted, the credit response is kept and
        // the last entry number becomes 2.
        assertEquals(2, SyncUtil.loadLastLogEntryNumber(app, controllerId))
        waitUntil { homeShows(R.string.info_please_connect_stove) }
    }

    @Test
    fun exchangesWithAStoveThatIsGoneEndAtOnce() {
        // No accessory is open, so every read gives -1: each exchange ends instead of reading on.
        val accessory = ACEAOAAccessoryManager(app)
        // A single worker thread lets get() below bound the wait to 10 seconds, so a read that
        // blocks fails with a TimeoutException instead of hanging the test.
        val answers = Executors.newSingleThreadExecutor().submit<List<Any>> {
            listOf(accessory.sendFirmware(ByteArray(600)), accessory.sendCreditResponse(ByteArray(48)), accessory.getLogs(0))
        }
        assertEquals(listOf(false, false, emptyList<Any>()), answers.get(10, TimeUnit.SECONDS))
    }
}
