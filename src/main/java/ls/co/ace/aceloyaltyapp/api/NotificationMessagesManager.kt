/*
 * Keeps locally stored connect messages in step with the server and hands them to the UI as
 * PushNotificationMessage objects. Stored rows reach the UI as LiveData read from the DAO.
 * fetchNewMessages sends the server the latest stored message, saves what comes back and returns
 * it. setRead dismisses the system notification, then records the read time locally and on the
 * server. Inserts and read updates run on background IO coroutines.
 */
package ls.co.ace.aceloyaltyapp.api

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage
import ls.co.ace.aceloyaltyapp.database.notificationMessages.ACEConnectMessageDAO
import ls.co.ace.aceloyaltyapp.service.ACEFCMService
import ls.co.ace.aceloyaltyapp.ui.dashboard.notifications.PushNotificationMessage
import java.util.Date
import kotlin.coroutines.resume

class NotificationMessagesManager(private val context: Context, private val userManager: UserManager, private val aceConnectManager: ACEConnectManager, private val aceConnectMessageDAO: ACEConnectMessageDAO) {
    /**
     * The mapping runs again each time the DAO's LiveData emits, and null rows are dropped before
     * wrapping.
     */
    private val allMessages = aceConnectMessageDAO.getAll().map { list ->
        list.filterNotNull().map { PushNotificationMessage(context, it) }
    }

    fun insert(vararg message: ACEConnectMessage):Job {
        // Each call starts a new IO scope not tied to any lifecycle; callers can join the returned
        // Job if they need the insert finished.
        return CoroutineScope(Dispatchers.IO).launch {
            aceConnectMessageDAO.insert(*message)
        }
    }

    class UserNotLoggedInException : Exception("User is not logged in")

    suspend fun fetchNewMessages(): List<PushNotificationMessage> {
        return if (userManager.isLoggedIn()) {
            // first() suspends until the LiveData emits once, so this waits for the database read.
            val latestMessage = aceConnectMessageDAO.latestMessage().asFlow().first()
            LogUtil.d("NotificationMessages", "fetchNewMessages: $latestMessage")
            // Suspends until the server answers with the new messages; a failed call gives none.
            suspendCancellableCoroutine { continuation ->
                aceConnectManager.getNotificationMessages(latestMessage) { messages, apiError ->
                    if (messages == null || apiError != null) {
                        LogUtil.d("NotificationMessages", "fetchNewMessages: error $apiError")
                    }
                    // A non-null list is used even when apiError is also set; the error is only
                    // logged.
                    if (messages != null) {
                        val filteredMessages = messages.filterNotNull()
                        // The insert is launched without waiting, so the returned list can arrive
                        // before the rows are stored.
                        insert(*filteredMessages.toTypedArray())
                        continuation.resume(filteredMessages.map {
                            PushNotificationMessage(
                                context,
                                it
                            )
                        })
                    } else {
                        continuation.resume(emptyList())
                    }
                }
            }
        } else {
            LogUtil.d("NotificationMessages", "fetchNewMessages: user not logged in")
            // Callers must catch this, because no empty list is returned when the user is logged
            // out.
            throw UserNotLoggedInException()
        }
    }

    fun getAllMessages() : LiveData<List<PushNotificationMessage>> {
        return allMessages
    }

    fun setRead(notification:PushNotificationMessage) {
        ACEFCMService.dismissNotification(context, notification)
        // The notification is dismissed even when it was already read, since the read check comes
        // afterwards.
        var readAt = Date().time
        if(notification.read)
            return
        CoroutineScope(Dispatchers.IO).launch {
            aceConnectMessageDAO.setReadAt(notification.uid, readAt)
            // The empty callback ignores the server result, so a failed call leaves only the local
            // read time set.
            aceConnectManager.markNotificationAsRead(notification.uid, readAt) { }
        }
    }
}
