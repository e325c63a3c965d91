package ls.co.ace.aceloyaltyapp.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.api.NotificationMessagesManager
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.ui.dashboard.notifications.NotificationAction
import ls.co.ace.aceloyaltyapp.ui.dashboard.notifications.PushNotificationMessage
import ls.co.ace.aceloyaltyapp.util.NotificationUtil
import org.koin.android.ext.android.inject

class ACEFCMService : com.google.firebase.messaging.FirebaseMessagingService() {

    private val userManager: UserManager by inject()

    private val notificationMessagesManager: NotificationMessagesManager by inject()

    /**
     * Computed once per service instance and then reused. It is false when there is no cached
     * dashboard result or its payment method list is empty.
     */
    private val paymentMethodsAvailable: Boolean by lazy {
        MainActivity
            .getDashboardResultFromCache(applicationContext)
            ?.paymentMethods
            ?.isNotEmpty() == true
    }

    /**
     * Creates a new Bitmap that is wider than [original] by 2x [paddingDp] units.
     * The original bitmap is drawn in the horizontal center of the new bitmap.
     * The padding is added as transparent space on the left and right sides.
     *
     * @param original The source Bitmap to pad.
     * @param paddingDp The amount of padding to add on *each* side, in density-independent pixels (dp).
     * @return A new Bitmap with the added padding.
     */
    private fun addPaddingToBitmap(original: Bitmap, paddingDp: Int): Bitmap {
        // Convert the padding from DP to pixels for accurate drawing
        val paddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            paddingDp.toFloat(),
            resources.displayMetrics
        ).toInt()

        // 1. Calculate new dimensions
        val newWidth = original.width + (paddingPx * 2) // Padding on left and right
        // Only the width grows, so the image keeps its height and no vertical padding is added.
        val newHeight = original.height

        // 2. Create a new, empty Bitmap of the required size
        // Use the original bitmap's config (e.g., ARGB_8888) to support transparency
        val newBitmap = Bitmap.createBitmap(newWidth, newHeight, original.config)

        // 3. Create a Canvas to draw on the new bitmap
        val canvas = Canvas(newBitmap)

        // 4. Define the destination X position (horizontally centered)
        // With padding on both sides, the start X position is simply the paddingPx.
        val leftPositionPx = paddingPx.toFloat()

        // 5. Ensure the background is transparent (often default, but good practice)
        canvas.drawColor(Color.TRANSPARENT)

        // 6. Draw the original bitmap onto the canvas at the calculated center position
        canvas.drawBitmap(
            original,
            leftPositionPx, // X position (the padded space until the image starts)
            0f,             // Y position (0, as we didn't add vertical padding)
            null
        )

        return newBitmap
    }

    /**
     * Derives the tag, id and channel that identify one posted notification. dismissNotification
     * rebuilds them from the same message to cancel it, so both must keep producing the same pair.
     */
    class Notification(message: PushNotificationMessage) {
        /**
         * Assumes uid fits in an Int. A notification is addressed by tag and id together, so the
         * same id with different tags gives separate notifications.
         */
        val id: Int = message.uid.toInt()
        val payload: PushNotificationMessage.Payload = message.payload
        val tag: String?

        val channelId: String

        init {
            // Custom payloads get no tag, so they are told apart by id alone.
            tag = when (payload) {
                is PushNotificationMessage.Payload.PaymentDue -> payload.reference
                is PushNotificationMessage.Payload.PaymentReceived -> payload.reference
                is PushNotificationMessage.Payload.OrderPaymentReceived -> payload.reference
                is PushNotificationMessage.Payload.Custom -> null
            }

            // Custom payloads with no channel fall back to "General". All payment payloads share
            // "PaymentUpdates".
            channelId = when (payload) {
                is PushNotificationMessage.Payload.PaymentDue -> NotificationUtil.CHANNEL_ID_PAYMENT_UPDATES
                is PushNotificationMessage.Payload.PaymentReceived -> NotificationUtil.CHANNEL_ID_PAYMENT_UPDATES
                is PushNotificationMessage.Payload.OrderPaymentReceived -> NotificationUtil.CHANNEL_ID_PAYMENT_UPDATES
                is PushNotificationMessage.Payload.Custom -> payload.channelId ?: NotificationUtil.CHANNEL_ID_GENERAL
            }
        }
    }

    private fun getDeepLinkToNotificationMessage(notification: PushNotificationMessage, action: NotificationAction? = null): PendingIntent {
        return NavDeepLinkBuilder(this)
            .setComponentName(MainActivity::class.java)
            .setGraph(R.navigation.mobile_navigation)
            .addDestination(R.id.nav_notification_messages)
            .addDestination(R.id.nav_notification_message_details, null)
            .setArguments(Bundle().apply {
                // Both keys are read by the destination. The action is null when the notification
                // body itself is tapped.
                putSerializable(INTENT_NOTIFICATION, notification.entity)
                putSerializable(INTENT_ACTION, action)
            })
            .createPendingIntent()
    }

    /**
     * Creates a generic pending intent that redirects to the [MainActivity].
     */
    private fun getDefaultPendingIntent(): PendingIntent {
        // Create an Intent for the activity you want to start
        val resultIntent = Intent(this, MainActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT means every default tap reuses one
        // PendingIntent.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Create the PendingIntent
        return PendingIntent.getActivity(
            this, 0, resultIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists only from M onward, so older versions get
                // FLAG_UPDATE_CURRENT alone.
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
    }

    /**
     * Data-only messages carry no notification block and show nothing here. Messages without
     * "message_id" all use id 1234, so a later one replaces an earlier one with the same tag.
     */
    private fun maybeShowGeneralMessageNotification(message: RemoteMessage) {
        val notification = message.notification ?: return
        // If the generalized message is available, show a notification.
        maybeShowNotification(
            tag = message.data["tag"],
            id = message.data["message_id"]?.toInt() ?: 1234,
            title = notification.title,
            body = notification.body,
            channelId = NotificationUtil.CHANNEL_ID_GENERAL
        )
    }

    private fun maybeShowNotification(
        tag: String?,
        id: Int,
        title: String?,
        body: String?,
        bigPicture: Bitmap? = null,
        channelId: String,
        actions: List<NotificationCompat.Action>? = null,
        pendingIntent: PendingIntent? = null,
    ) {
        // Header
        if (title == null) {
            return // Notifications have a header.
        }
        // A missing title or body drops the notification silently.
        if (body == null) {
            return // Notification bodies are not optional
        }

        // Build a notification.
        NotificationCompat.Builder(this, channelId).run {
            setSmallIcon(R.drawable.sys_ic_notification)
            setContentTitle(title)
            setColor(
                ContextCompat.getColor(
                    this@ACEFCMService,
                    R.color.notification
                )
            )
            setAutoCancel(true)
            setContentIntent(pendingIntent ?: getDefaultPendingIntent())
            actions?.forEach { action -> addAction(action) }
            // With a picture, the body moves into the summary text instead of the content text.
            if (bigPicture != null) {
                setStyle(NotificationCompat.BigPictureStyle().run {
                    bigPicture(padBitmapToFitNotification(bigPicture))
                    setSummaryText(body)
                })
            } else {
                setContentText(body)
            }
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(tag, id, build())
        }
    }

    private fun padBitmapToFitNotification(original: Bitmap): Bitmap {
        // The padding is width/10 in dp, not px. For example, a 500 px wide image gets 50 dp per
        // side; at density 2 that is 100 px each, giving 700 px.
        return addPaddingToBitmap(original, original.width / 10)
    }

    override fun onMessageReceived(message: RemoteMessage) {

        maybeShowGeneralMessageNotification(message)

        // The general message is shown even when logged out. Stored messages are fetched only for
        // a logged-in user.
        if (!userManager.isLoggedIn()) {
            return
        }

        // This scope is not tied to the service lifecycle, and notifications are posted from an IO
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            for (pushMessage in notificationMessagesManager.fetchNewMessages()) {
                val notification = Notification(pushMessage)
                pushMessage.run {
                    maybeShowNotification(
                        tag = notification.tag,
                        id = notification.id,
                        title = header,
                        body = body,
                        bigPicture = image,
                        channelId = notification.channelId,
                        pendingIntent = getDeepLinkToNotificationMessage(pushMessage),
                        actions = listOf(
                            when (action) {
                                // The pay button appears only for MAKE_PAYMENT when cached payment
                                // methods exist. Every other case leaves the action list empty.
                                NotificationAction.MAKE_PAYMENT -> if (paymentMethodsAvailable) {
                                    NotificationCompat.Action(
                                        null,
                                        getString(R.string.notification_action_make_payment),
                                        getDeepLinkToNotificationMessage(pushMessage, action)
                                    )
                                } else {
                                    null
                                }
                                else -> null
                            }
                        ).filterNotNull()
                    )
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d("ALA", "onNewToken: $token")

        // The token is registered only when a customer id is known, and the result is ignored.
        userManager.currentCustomerId()?.let { currentCid ->
            userManager.registerDeviceToken(
                currentCid,
                token
            ) { _, _ -> }
        }
    }

    companion object {

        const val INTENT_NOTIFICATION = "intent_notification"
        const val INTENT_ACTION = "intent_action"

        fun dismissNotification(context: Context, message: PushNotificationMessage) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).run {
                val notification = Notification(message)
                this.cancel(
                    notification.tag,
                    notification.id
                )
            }
        }

    }
}
