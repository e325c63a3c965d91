/*
 * Keeps, per controller, the entry count of the last uploaded log entry in the default shared
 * preferences, and holds the upload source tag that log requests carry.
 */
package ls.co.ace.aceloyaltyapp.service

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

class SyncUtil {
    companion object {
        const val UPLOAD_SOURCE = "ACE_CONNECT"

        /**
         * Controller "A1" maps to the key "A1_last_log_entry", so each controller has its own
         * value.
         */
        private fun getKey(controllerId: String): String {
            return "${controllerId}_last_log_entry"
        }

        fun loadLastLogEntryNumber(
            context: Context,
            controllerId: String
        ) : Int {
            // Int.MIN_VALUE is returned when nothing has been saved for this controller.
            val loadLastLogEntryNumber =
                PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    SyncUtil.getKey(
                        controllerId
                    ), Int.MIN_VALUE
                )
            Log.d("ALA", "loadLastLogEntryNumber: $loadLastLogEntryNumber")
            return loadLastLogEntryNumber
        }

        fun saveLastLogEntryNumber(
            context: Context,
            controllerId: String,
            lastLogEntryNumber: Int
        ) {
            Log.d("ALA", "saveLastLogEntryNumber: $lastLogEntryNumber")
            // apply() writes to disk in the background, but the new value is visible to the next
            // load at once.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(
                SyncUtil.getKey(
                    controllerId
                ), lastLogEntryNumber).apply()
        }
    }
}
