package ls.co.ace.aceloyaltyapp

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.math.BigDecimal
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
     * The amount alone, grouped with two decimals, e.g. 1500 gives "1,500.00"; the currency is shown
     * beside it. Null counts as zero.
     */
    fun formatCurrency(amount: BigDecimal?): String =
        String.format(Locale.US, "%,.2f", amount ?: BigDecimal.ZERO)

    /**
     * Puts text on the clipboard as plain text.
     */
    fun copyToClipboard(activity: Activity, text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    /**
     * Re-formats a date string from one SimpleDateFormat pattern to another; throws
     * ParseException when it does not fit inFormat.
     */
    fun reformatDateString(dateString: String, inFormat: String, outFormat: String): String =
        dateToStringInFormat(stringToDateInFormat(dateString, inFormat), outFormat)

    /**
     * The amount grouped with two decimals after its currency, e.g. (1500, "LSL") gives
     * "LSL 1,500.00".
     */
    fun formatCurrency(amount: BigDecimal, currency: String?): String =
        listOfNotNull(currency, formatCurrency(amount)).joinToString(" ")

    /**
     * A shop amount (whole currency units) shown as formatCurrency shows it.
     */
    fun toCurrencyString(amount: Int, currency: String?): String =
        formatCurrency(BigDecimal(amount), currency)

    /**
     * The text as a 400x400 black-on-white QR code; throws WriterException when it cannot be encoded.
     */
    fun encodeAsBitmap(text: String): Bitmap? {
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Whole calendar days from today until date: tomorrow gives 1, today 0, yesterday -1.
     */
    fun getDaysRemaining(date: Date): Int {
        val midnight = { d: Date -> Calendar.getInstance().apply { time = d; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis }
        return Math.round((midnight(date) - midnight(Date())) / 86_400_000.0).toInt()
    }
}
