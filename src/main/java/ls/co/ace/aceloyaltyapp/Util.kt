package ls.co.ace.aceloyaltyapp

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Util {
    /**
     * Formats date with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd" gives "2024-03-01".
     */
    fun dateToStringInFormat(date: Date, format: String): String =
        SimpleDateFormat(format, Locale.US).format(date)

    /**
     * Parses dateString with a SimpleDateFormat pattern; throws ParseException when it does not fit.
     */
    fun stringToDateInFormat(dateString: String, format: String): Date =
        SimpleDateFormat(format, Locale.US).parse(dateString)!!

    /**
     * Whole calendar days from today until date: tomorrow gives 1, today 0, yesterday -1.
     */
    fun getDaysRemaining(date: Date): Int {
        val midnight = { d: Date -> Calendar.getInstance().apply { time = d; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis }
        return Math.round((midnight(date) - midnight(Date())) / 86_400_000.0).toInt()
    }
}
