package ls.co.ace.aceloyaltyapp

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.math.BigDecimal
import java.math.RoundingMode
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
     * The amount with two decimals after its currency, e.g. (12.5, "LSL") gives "LSL 12.50".
     */
    fun formatCurrency(amount: BigDecimal, currency: String?): String =
        listOfNotNull(currency, amount.setScale(2, RoundingMode.HALF_UP).toPlainString()).joinToString(" ")

    /**
     * A shop amount (whole currency units) shown as formatCurrency shows it.
     */
    fun toCurrencyString(amount: Int, currency: String?): String =
        formatCurrency(BigDecimal(amount), currency)

    /**
     * A QR code of text, black on white, 512 px square; throws WriterException if text can't be
     * encoded.
     */
    fun encodeAsBitmap(text: String): Bitmap? {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512)
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
