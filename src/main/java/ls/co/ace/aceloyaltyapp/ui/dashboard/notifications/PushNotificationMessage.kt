package ls.co.ace.aceloyaltyapp.ui.dashboard.notifications

import C1.F_2

import E4.f_2
import E4.g_2

import M2.l0_2

import M4.c_2

import android.content.Context
import android.graphics.Bitmap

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

  sealed class Payload {

    data class PaymentDue(val currency: String?, val amount: BigDecimal?, val dueAt: String?, val reference: String? = null) : Payload()

    data class PaymentReceived(val currency: String?, val amount: BigDecimal?, val reference: String? = null) : Payload()

    data class OrderPaymentReceived(val currency: String?, val amount: BigDecimal?, val reference: String? = null, val deliveryCode: String?) : Payload()

    /**
     * data keeps the whole parsed payload re-serialized, not just the fields read into the other
     * properties.
     */
    data class Custom(val title: String? = null, val body: String? = null, val priority: String? = null, val channelId: String? = null, val data: String?) : Payload()

    companion object {
      fun from(message: ACEConnectMessage): Payload {
        val json = message.payload
        // Parse the whole payload as JSON; trailing content after the document is rejected.
        val jsonElement = StringReader(json).let {
          try {
            val reader = M4.a_2(it)
            val element = l0_2.a(reader)

            if (element !is g_2 && reader.U() != 10) {
              throw f_2("Did not consume the entire document.")
            }

            element
          } catch (e: c_2) {
            throw f_2(e)
          } catch (e: IOException) {
            throw f_2(e)
          } catch (e: NumberFormatException) {
            throw f_2(e)
          }
        }

        // The type is matched case-insensitively, and a null or unrecognised type falls through to
        // Custom.
        return when (message.type?.lowercase()) {
          "payment_due" -> PaymentDue(
            jsonElement.f().h("currency")?.g(),
            jsonElement.f().h("amount")?.e(),
            jsonElement.f().h("dueAt")?.g(),
            jsonElement.f().h("reference")?.g()
          )
          "payment_received" -> PaymentReceived(
            jsonElement.f().h("currency")?.g(),
            jsonElement.f().h("amount")?.e(),
            jsonElement.f().h("reference")?.g()
          )
          "order_payment_received" -> OrderPaymentReceived(
            jsonElement.f().h("currency")?.g(),
            jsonElement.f().h("amount")?.e(),
            jsonElement.f().h("reference")?.g(),
            jsonElement.f().h("deliveryCode")?.g()
          )
          else -> Custom(
            jsonElement.f().h("title")?.g(),
            jsonElement.f().h("body")?.g(),
            jsonElement.f().h("priority")?.g(),
            jsonElement.f().h("channelId")?.g(),
            jsonElement.toString()
          )
        }
      }
    }
  }

  /**
   * Parsed once in the constructor, so a payload that is not valid JSON makes construction throw
   * f_2 rather than failing later in a getter.
   */
  val payload: Payload = Payload.from(entity)

  fun getBody(): String =
    when (val payload = payload) {
      is Payload.PaymentDue -> {
        // dueAt is read as yyyyMMdd with an English locale, then shown in the device's default
        // date style.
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
   * Only PaymentDue carries an action; every other payload gives null.
   */
  fun getAction(): NotificationAction? =
    when (val payload = payload) {
      is Payload.PaymentDue -> NotificationAction.MAKE_PAYMENT
      else -> null
    }

  fun getHeader(): String =
    when (val payload = payload) {
      is Payload.PaymentDue -> {
        context.getString(R.string.notification_payment_due_title)
      }
      is Payload.PaymentReceived,
      is Payload.OrderPaymentReceived -> {
        context.getString(R.string.notification_payment_received_title)
      }
      is Payload.Custom -> payload.title ?: ""
    }

  fun getImage(): Bitmap? =
    when(val payload = payload) {
      is Payload.OrderPaymentReceived -> {
        // If the delivery code fails to encode, the notification is shown without an image instead
        // of failing.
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

  fun getPriority(): NotificationPriority =
    when (val payload = payload) {
      is Payload.PaymentDue -> NotificationPriority.HIGH
      is Payload.PaymentReceived -> NotificationPriority.LOW
      is Payload.OrderPaymentReceived -> NotificationPriority.LOW
      is Payload.Custom -> {
        // Unlike the message type, priority is matched case-sensitively, and a missing or unknown
        // value gives LOW.
        when (payload.priority) {
          "high" -> NotificationPriority.HIGH
          "medium" -> NotificationPriority.MEDIUM
          "low" -> NotificationPriority.LOW
          else -> NotificationPriority.LOW
        }
      }
    }

  /**
   * entity.timestamp is taken as milliseconds since the epoch.
   */
  fun getTimestamp(): Date =
    Date(entity.timestamp)

  fun getUid(): Long =
    entity.uid

  /**
   * A message counts as read as soon as readAt is set, whatever its value.
   */
  fun getRead(): Boolean =
    entity.readAt != null

}
