/*
 * Wraps one received message, parses its JSON payload into a typed Payload, and derives display
 * values from it. The message type chooses which Payload variant is built. The body, header,
 * action, image and priority getters then branch on that variant, using string resources for the
 * three payment kinds and the payload's own fields for Custom. Parsing happens once at
 * construction. Every getter recomputes its value on each access, so a bitmap or a formatted
 * string is rebuilt on every read.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.notifications

import android.content.Context
import android.graphics.Bitmap

import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException

import java.io.IOException
import java.io.StringReader
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.ACEConnectMessage

class PushNotificationMessage(private val context: Context, val entity: ACEConnectMessage) {

  /**
   * There is one variant per recognised message type. Custom is the fallback for any other type,
   * so every message maps to exactly one variant.
   */
  sealed class Payload {

    data class PaymentDue(val currency: String?, val amount: BigDecimal?, val dueAt: String?, val reference: String? = null) : Payload()

    data class PaymentReceived(val currency: String?, val amount: BigDecimal?, val reference: String? = null) : Payload()

    data class OrderPaymentReceived(val currency: String?, val amount: BigDecimal?, val reference: String? = null, val deliveryCode: String?) : Payload()

    data class Custom(val title: String? = null, val body: String? = null, val priority: String? = null, val channelId: String? = null, val data: String?) : Payload()

    companion object {
      /**
       * Every field read goes through asJsonObject, so the payload must be a JSON object. A key
       * that is absent gives a null field rather than an error.
       */
      fun from(message: ACEConnectMessage): Payload {
        val json = message.payload
        // Parse the whole payload as JSON; trailing content after the document is rejected.
        val jsonElement = StringReader(json).let {
          try {
            val reader = JsonReader(it)
            val element = JsonParser.parseReader(reader)

            // When the parsed element is JsonNull, the trailing-content check is skipped.
            if (element !is JsonNull && reader.peek() != JsonToken.END_DOCUMENT) {
              throw JsonSyntaxException("Did not consume the entire document.")
            }

            element
          } catch (e: MalformedJsonException) {
            // Reader-level failures are rewrapped so that callers only have to catch
            // JsonSyntaxException.
            throw JsonSyntaxException(e)
          } catch (e: IOException) {
            throw JsonSyntaxException(e)
          } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
          }
        }

        // Types are matched case-insensitively, so "Payment_Due" selects PaymentDue. A null or
        // unknown type falls through to Custom.
        return when (message.type?.lowercase()) {
          "payment_due" -> PaymentDue(
            jsonElement.asJsonObject.get("currency")?.asString,
            jsonElement.asJsonObject.get("amount")?.asBigDecimal,
            jsonElement.asJsonObject.get("dueAt")?.asString,
            jsonElement.asJsonObject.get("reference")?.asString
          )
          "payment_received" -> PaymentReceived(
            jsonElement.asJsonObject.get("currency")?.asString,
            jsonElement.asJsonObject.get("amount")?.asBigDecimal,
            jsonElement.asJsonObject.get("reference")?.asString
          )
          "order_payment_received" -> OrderPaymentReceived(
            jsonElement.asJsonObject.get("currency")?.asString,
            jsonElement.asJsonObject.get("amount")?.asBigDecimal,
            jsonElement.asJsonObject.get("reference")?.asString,
            jsonElement.asJsonObject.get("deliveryCode")?.asString
          )
          else -> Custom(
            jsonElement.asJsonObject.get("title")?.asString,
            jsonElement.asJsonObject.get("body")?.asString,
            jsonElement.asJsonObject.get("priority")?.asString,
            jsonElement.asJsonObject.get("channelId")?.asString,
            jsonElement.toString()
          )
        }
      }
    }
  }

  /**
   * Parsed once in the constructor, so a payload that is not valid JSON makes construction throw
   * JsonSyntaxException rather than failing later in a getter.
   */
  val payload: Payload = Payload.from(entity)

  val body: String get() =
    when (val payload = payload) {
      is Payload.PaymentDue -> {
        // dueAt is parsed with the pattern yyyyMMdd and reformatted in the device's default date
        // style. A null dueAt is passed as a null format argument.
        context.getString(
          R.string.notification_payment_due_body, payload.amount, payload.currency, payload.dueAt?.let { DateFormat.getDateInstance().format(SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(it) ?: Date()) }
        )
      }
      is Payload.PaymentReceived -> {
        context.getString(
          R.string.notification_payment_received_body, payload.amount, payload.currency
        )
      }
      is Payload.OrderPaymentReceived -> {
        context.getString(
          R.string.notification_order_payment_received_body, payload.amount, payload.currency, payload.reference
        )
      }
      is Payload.Custom -> payload.body ?: ""
    }

  /**
   * Only a PaymentDue payload carries an action. Every other variant yields null.
   */
  val action: NotificationAction? get() =
    when (val payload = payload) {
      is Payload.PaymentDue -> NotificationAction.MAKE_PAYMENT
      else -> null
    }

  val header: String get() =
    when (val payload = payload) {
      is Payload.PaymentDue -> {
        context.getString(R.string.notification_payment_due_title)
      }
      is Payload.PaymentReceived,
      is Payload.OrderPaymentReceived -> {
        // Both received-payment variants deliberately share one title string.
        context.getString(R.string.notification_payment_received_title)
      }
      is Payload.Custom -> payload.title ?: ""
    }

  val image: Bitmap? get() =
    when(val payload = payload) {
      is Payload.OrderPaymentReceived -> {
        // The delivery code is encoded into a bitmap by Util.encodeAsBitmap. Any exception from
        // encoding yields null, so the notification is still shown, just without an image.
        payload.deliveryCode?.let { deliveryCode ->
          try {
            Util.encodeAsBitmap(deliveryCode)
          } catch (e: Exception) {
            null
          }
        }
      }
      else -> {
        null
      }
    }

  val priority: NotificationPriority get() =
    when (val payload = payload) {
      is Payload.PaymentDue -> NotificationPriority.HIGH
      is Payload.PaymentReceived -> NotificationPriority.LOW
      is Payload.OrderPaymentReceived -> NotificationPriority.LOW
      is Payload.Custom -> {
        // The priority string must match "high", "medium" or "low" exactly, including case. Any
        // other value or null falls back to LOW, the same as the payment-received types.
        when (payload.priority) {
          "high" -> NotificationPriority.HIGH
          "medium" -> NotificationPriority.MEDIUM
          "low" -> NotificationPriority.LOW
          else -> NotificationPriority.LOW
        }
      }
    }

  val timestamp: Date get() =
    Date(entity.timestamp)

  val uid: Long get() =
    entity.uid

  /**
   * A message counts as read whenever readAt is set, whatever its value.
   */
  val read: Boolean get() =
    entity.readAt != null

}
