/*
 * Registers the app's two notification channels, general and payment updates, with the system.
 * Their names and descriptions come from string resources. createNotificationChannels is the entry
 * point and calls the private helper once per channel. On devices below Android 8.0 the helper
 * does nothing, since channels only exist from that version on.
 */
package ls.co.ace.aceloyaltyapp.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

import ls.co.ace.aceloyaltyapp.R

class NotificationUtil {
    companion object {
        /**
         * Notifications must be posted with one of these IDs to land in the matching channel. A
         * changed ID registers a separate new channel rather than renaming the old one.
         */
        const val CHANNEL_ID_GENERAL = "General"
        const val CHANNEL_ID_PAYMENT_UPDATES = "PaymentUpdates"

        /**
         * Create a notification channel
         */
        private fun createNotificationChannel(
            context: Context,
            name: CharSequence,
            descriptionText: String,
            channelId: String,
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("ALA", "Creating notification channel: $name")
                // Once a channel exists, the app cannot change its importance, lights or vibration
                // settings; only the user can.
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(channelId, name, importance).apply {
                    description = descriptionText
                    enableLights(true)
                    enableVibration(true)
                    setShowBadge(true)
                }
                // Register the channel with the system.
                val notificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE,
                ) as NotificationManager
                // Registering an ID that already exists creates no duplicate; only its name and
                // description are updated.
                notificationManager.createNotificationChannel(channel)
            }
        }

        /**
         * Create notification channels
         */
        fun createNotificationChannels(context: Context) {
            // name and descriptionText are reused for the second channel below.
            var name = context.getString(R.string.channel_name_general)
            var descriptionText = context.getString(R.string.channel_description_general)
            createNotificationChannel(
                context,
                name,
                descriptionText,
                CHANNEL_ID_GENERAL,
            )

            // Payment updates notification channel
            name = context.getString(R.string.channel_name_payment_updates)
            descriptionText =
                context.getString(R.string.channel_description_payment_updates)
            createNotificationChannel(
                context,
                name,
                descriptionText,
                CHANNEL_ID_PAYMENT_UPDATES,
            )
        }
    }
}
