/*
 * Robolectric tests for push messages, the offline payment reminder and calls made while the
 * backend is down. Notifications are read from Robolectric's shadow NotificationManager, and the
 * notifications property reads them again on each access so that waits see new ones. login grants
 * POST_NOTIFICATIONS before logging in, so the app may post. The database, DAO and managers come
 * from Koin's GlobalContext.
 */
package ls.co.ace.aceloyaltyapp.sync

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.navigation.NavController
import com.google.firebase.messaging.RemoteMessage
import ls.co.ace.aceloyaltyapp.logIn
import ls.co.ace.aceloyaltyapp.BackendRule
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.ACEConnectManager
import ls.co.ace.aceloyaltyapp.api.NotificationMessagesManager
import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage
import ls.co.ace.aceloyaltyapp.database.AppDatabase
import ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO
import ls.co.ace.aceloyaltyapp.receiver.OfflineNotificationReceiver
import ls.co.ace.aceloyaltyapp.service.ACEFCMService
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.waitUntil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import ls.co.ace.acecommon.model.ApiError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule val backend = BackendRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored list, so each waitUntil poll sees newly posted notifications.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun login(serial: String, dateOfBirth: String) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        logIn(serial, dateOfBirth)
    }

    /**
     * A missing text becomes the string "null" rather than throwing.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun pushMessagesAreStoredAndNotifiedWithTheirLink() {
        login("ACE-100101", "1985-03-14")
        // The database is a process-wide singleton that outlives each test's Application.
        runBlocking { GlobalContext.get().get<AppDatabase>().resetDb().join() }
        val service = Robolectric.buildService(ACEFCMService::class.java).create().get()
        // The push carries no data, yet three notifications follow, so their content comes from
        // the backend rather than from the message.
        service.onMessageReceived(RemoteMessage(Bundle()))

        val latest = GlobalContext.get().get<ACEConnectMessageDAO>().latestMessage()
        // LiveData updates its value only while observed, so the empty observer keeps it active
        // for the wait below.
        latest.observeForever { }
        waitUntil { latest.value == "103" && notifications.size == 3 }
        // Picks the payment-due notification by its title and takes the Intent saved inside its
        // PendingIntent.
        val link = shadowOf(notifications.first { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(R.string.notification_payment_due_title) }.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, link.component!!.className)
        // Into the message list (the nested graph starts at it), with the message for it to open.
        assertEquals(R.id.nav_notification_messages, link.getIntArrayExtra(NavController.KEY_DEEP_LINK_IDS)!!.last())
        // The message with uid 103 travels as a serializable deep-link extra for the message list
        // to open.
        assertEquals(103L, (link.getBundleExtra(NavController.KEY_DEEP_LINK_EXTRAS)!!.getSerializable(ACEFCMService.INTENT_NOTIFICATION) as ACEConnectMessage).uid)

        // A new token must reach the backend for the logged-in customer.
        service.onNewToken("fcm-token-2")
        waitUntil { backend.stub.deviceTokens()["CUST-0001"] == "fcm-token-2" }
    }

    @Test
    fun reminderCountsTheLastWeekThenSaysExpired() {
        login("ACE-100201", "1990-11-02") // paid until ten days ago
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Moves the main looper's clock on by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the splash
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        waitUntil { alarms.scheduledAlarms.isNotEmpty() }
        // Fires the single scheduled alarm's PendingIntent at once instead of waiting for its
        // time.
        alarms.scheduledAlarms.single().operation!!.send()
        waitUntil { notifications.isNotEmpty() }
        assertEquals(app.getString(R.string.adult_plan_payment_offline_message_expired), notifications.single().text())

        // A date three days ahead makes the reminder count 3 days; single() below also checks it
        // replaced the expired notice.
        app.sendBroadcast(OfflineNotificationReceiver.createIntent(app, Date(System.currentTimeMillis() + 3 * AlarmManager.INTERVAL_DAY)))
        waitUntil { notifications.single().text() != app.getString(R.string.adult_plan_payment_offline_message_expired) }
        assertEquals(app.getString(R.string.adult_plan_payment_offline_message, 3), notifications.single().text())
    }

    @Test
    fun aBackendThatIsDownGivesNoNewMessagesAndAFailedReadMark() {
        login("ACE-100101", "1985-03-14")
        backend.stub.stop()
        // Runs on GlobalScope so the fetch proceeds while the test thread polls isCompleted.
        val messages = GlobalScope.async { GlobalContext.get().get<NotificationMessagesManager>().fetchNewMessages() }
        var readMark: ApiError? = null
        // Set by the callback, so a null error can still be told apart from no answer.
        var answered = false
        GlobalContext.get().get<ACEConnectManager>().markNotificationAsRead(103, 1) { readMark = it; answered = true }
        waitUntil { messages.isCompleted && answered }
        // A failed fetch yields an empty list rather than an exception.
        assertEquals(emptyList<Any>(), runBlocking { messages.await() })
        assertNotNull(readMark)
    }
}
