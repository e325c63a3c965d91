package ls.co.ace.aceloyaltyapp

import java.text.SimpleDateFormat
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
}
