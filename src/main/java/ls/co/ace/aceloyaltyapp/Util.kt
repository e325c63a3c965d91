package ls.co.ace.aceloyaltyapp

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.math.BigDecimal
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
        listOfNotNull(currency, String.format(Locale.US, "%,.2f", amount)).joinToString(" ")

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
}
