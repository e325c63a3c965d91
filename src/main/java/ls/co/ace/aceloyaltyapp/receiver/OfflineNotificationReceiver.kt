/*
 * Shows a payment reminder notification during the last seven days before a paid-until date, and
 * again once that date has passed. schedule sets a daily inexact alarm that broadcasts the intent
 * built by createIntent, which carries the date as an extra. onReceive reads the date back and
 * gets a day count from Util.getDaysRemaining. From that count it picks the message, then posts
 * one notification that opens MainActivity.
 */
package ls.co.ace.aceloyaltyapp.receiver

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.util.Date
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.util.NotificationUtil

class OfflineNotificationReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Serves as both the alarm's PendingIntent request code and the notification id.
         */
        private const val NOTIF_ID = 22
        private const val PAID_UNTIL_DATE = "paidUntilDate"

        fun createIntent(context: Context, paidUntilDate: Date): Intent {
            val intent = Intent(context, OfflineNotificationReceiver::class.java)
            intent.putExtra(PAID_UNTIL_DATE, paidUntilDate)
            return intent
        }

        /**
         * Sends createIntent daily from a week before paidUntilDate, also while the app is closed.
         * A new date replaces the earlier alarm.
         */
        fun schedule(context: Context, paidUntilDate: Date) {
            // FLAG_UPDATE_CURRENT puts the new date extra into the matching PendingIntent. The
            // first trigger is seven days before the date: a date of 30 June first fires around 23
            // June. Because the type is RTC, the alarm does not wake a sleeping device and fires
            // once the device wakes. A start time already in the past fires right away.
            val pendingIntent = PendingIntent.getBroadcast(context, NOTIF_ID, createIntent(context, paidUntilDate),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setInexactRepeating(AlarmManager.RTC,
                paidUntilDate.time - 7 * AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("ALA", "OfflineNotificationReceiver: Received broadcast")

        val paidUntilDate = intent.getSerializableExtra(PAID_UNTIL_DATE) as Date

        val daysRemaining = Util.getDaysRemaining(paidUntilDate)

        Log.d("ALA", "OfflineNotificationReceiver: days remaining: $daysRemaining.")

        // Inexact delivery can fire before the window opens, and a count of 8 or more ends the
        // broadcast without a notification.
        if (daysRemaining > 7) {
            Log.d(
                "ALA",
                "OfflineNotificationReceiver: days remaining: $daysRemaining. Ignoring broadcast"
            )

            return
        }

        val title = context.resources.getString(R.string.adult_plan_payment_offline_title)
        val expiredMessage =
            context.resources.getString(R.string.adult_plan_payment_offline_message_expired)
        // A positive count fills the countdown string, so 3 formats that message with 3. A count
        // of zero or below uses the expired text.
        val daysRemainingMessage = if (daysRemaining > 0) {
            context.resources.getString(
                R.string.adult_plan_payment_offline_message,
                daysRemaining
            )
        } else {
            expiredMessage
        }

        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        // FLAG_IMMUTABLE exists only from API 23, so it is added only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }

        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            flags
        )

        val builder = NotificationCompat.Builder(context, NotificationUtil.CHANNEL_ID_PAYMENT_UPDATES)
        builder.setSmallIcon(R.drawable.ic_alert)
        builder.color = ContextCompat.getColor(context, R.color.primary)
        builder.setContentTitle(title)
        builder.setContentText(daysRemainingMessage)
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setContentIntent(pendingIntent)
        // Tapping the notification opens MainActivity and removes the notification.
        builder.setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(context)

        // Without this permission the reminder is dropped silently, and the next daily alarm tries
        // again.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        val notification = builder.build()
        // A null tag with the fixed id makes each day's notification replace the previous one
        // instead of adding another.
        notificationManager.notify(null, NOTIF_ID, notification)
    }
}
