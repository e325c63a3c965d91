/*
 * Turns the date of the last sync into a day count and a status of OK, WARN or OVERDUE, using the
 * thresholds in SyncStatus. It also maps them to a colour and display text. days and status are
 * computed lazily on first access, and status reads days.
 */
package ls.co.ace.aceloyaltyapp.util

import android.content.Context

import androidx.core.content.ContextCompat.getColor

import java.util.Date

import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.SyncStatus

class SyncRewardUtil(date: Date?, syncStatus: SyncStatus) {
    enum class Status {
        OK,
        WARN,
        OVERDUE,
    }

    private fun calculateDays(date: Date?): Int =
        date?.let {
            // Both dates are formatted to dd/MM/yyyy and parsed back, so the time of day is
            // dropped and whole calendar days are compared. Synced yesterday 23:00 and now 08:00
            // gives 86,400,000 ms, which is 1 day. A null date yields -1.
            val now = Util.stringToDateInFormat(Util.dateToStringInFormat(Date(), "dd/MM/yyyy"), "dd/MM/yyyy")
            val then = Util.stringToDateInFormat(Util.dateToStringInFormat(date, "dd/MM/yyyy"), "dd/MM/yyyy")
            ((now.time - then.time) / (1000 * 86400)).toInt()
        } ?: -1

    private fun getStatus(days: Int, syncStatus: SyncStatus) =
        if (days <= syncStatus.warn && days >= syncStatus.ok) {
            Status.OK
        } else if (days <= syncStatus.overdue && days >= syncStatus.warn + 1) {
            Status.WARN
        } else {
            Status.OVERDUE
        }

    fun colorCode(context: Context): Int =
        when (status) {
            Status.OK -> getColor(context, R.color.payment_state_completed)
            Status.WARN -> getColor(context, R.color.payment_state_processing)
            Status.OVERDUE -> getColor(context, R.color.payment_state_failed)
        }

    fun textForDays(context: Context): String =
        when (days) {
            0 -> {
                context.getString(R.string.toll_collection_synced_today)
            }
            1 -> {
                context.getString(R.string.toll_collection_synced_yesterday)
            }
            -1 -> {
                context.getString(R.string.synced_never)
            }
            else -> {
                context.getString(R.string.synced_days, days)
            }
        }

    val days: Int by lazy {
        calculateDays(date)
    }

    val status by lazy {
        getStatus(days, syncStatus)
    }
}
