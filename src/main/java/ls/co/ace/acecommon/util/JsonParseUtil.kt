package ls.co.ace.acecommon.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object JsonParseUtil {
    /**
     * Backend dates come as ISO 8601 date-times (with or without zone) or as plain yyyy-MM-dd.
     */
    private val DATE_FORMATS = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSX",
        "yyyy-MM-dd'T'HH:mm:ssX",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd"
    )

    /**
     * Null for a null or unparseable value.
     */
    fun parseDate(value: String?): Date? {
        value ?: return null
        for (format in DATE_FORMATS) {
            try {
                return SimpleDateFormat(format, Locale.US).parse(value)
            } catch (e: ParseException) {
                // try the next format
            }
        }
        return null
    }
}
