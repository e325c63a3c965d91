/*
 * Builds one JSON payload that combines a controller's credit request bytes, its uploaded stove
 * log entries and its firmware version. asJSONObject reads the mutable fields each time it is
 * called and writes four top-level keys: controllerId, credit, log and firmware. Each time shift
 * is the current epoch seconds minus a stored lastModified value, so the output depends on when
 * the call is made.
 */
package ls.co.ace.acecommon.model

import org.json.JSONArray
import org.json.JSONObject

import android.util.Base64
import android.util.Log

import ls.co.ace.acecommon.api.model.GeoLocation

data class CreditLogFirmwareRequest (var controllerId: String,
                                     var firmwareVersion: String?,
                                     var customerId: String?,
                                     var bytes: ByteArray?,
                                     var lastModified: Long?,

                                     var uploadSource: String,
                                     var geoLocation: GeoLocation,

                                     var lastModifiedForLogs: Long?,
                                     var logs: List<StoveLogEntry>?) {

    fun asJSONObject(): JSONObject {
        val creditLogFirmwareObject = JSONObject()

        // 1. Handle controllerId
        creditLogFirmwareObject.put("controllerId", this.controllerId)

        // 2. Handle credit details
        val creditDetails = JSONObject().let {
            // The when yields an object only when bytes are present, otherwise null; org.json's
            // put with a null value drops the key, so "credit" is then absent.
            when{
                (this.bytes != null) -> {
                    // NO_WRAP keeps the Base64 text on one line with no trailing newline.
                    it.put("request", Base64.encodeToString(this.bytes, Base64.NO_WRAP))
                    if(this.lastModified != null){
                        // Example: now 1,000,100 and lastModified 1,000,000 gives a shift of 100.
                        it.put("requestTimeShift", (System.currentTimeMillis()/1000) - this.lastModified!!)
                    } else {
                        // Without lastModified, the shift is the full current epoch seconds, as if
                        // lastModified were zero.
                        it.put("requestTimeShift", System.currentTimeMillis()/1000)
                    }
                    it
                }
                else -> {
                    null
                }
            }
        }
        creditLogFirmwareObject.put("credit", creditDetails)

        // 3. Handle log details
        val logDetails = JSONObject().apply {
            // A null customerId drops this key instead of writing a JSON null.
            this.put("uploadCustomerId", this@CreditLogFirmwareRequest.customerId)
            this.put("uploadSource", this@CreditLogFirmwareRequest.uploadSource)

            // Location object
            this.put("uploadLocation", JSONObject().apply {
                this.put("latitude", this@CreditLogFirmwareRequest.geoLocation.latitude)
                this.put("longitude", this@CreditLogFirmwareRequest.geoLocation.longitude)
            })

            // Request time shift for logs
            if(this@CreditLogFirmwareRequest.lastModifiedForLogs != null){
                this.put("requestTimeShift", (System.currentTimeMillis()/1000) - this@CreditLogFirmwareRequest.lastModifiedForLogs!!)
            } else {
                // Putting null drops the key, so the log object has no requestTimeShift here.
                this.put("requestTimeShift", null)
            }

            // Logs array
            val logsArray = JSONArray()
            // Both branches return the same array, so null or empty logs still produce an empty
            // "logs" array.
            when{
                !this@CreditLogFirmwareRequest.logs.isNullOrEmpty() -> {
                    this@CreditLogFirmwareRequest.logs!!.forEach {
                        logsArray.put(it.asJSONObject())
                    }
                    logsArray
                }
                else -> {
                    logsArray
                }
            }.also {
                this.put("logs", it)
            }
        }
        creditLogFirmwareObject.put("log", logDetails)

        // 4. Handle firmware details
        val firmwareDetails = JSONObject().apply {
            // A null firmwareVersion leaves "firmware" as an empty object.
            this.put("version", this@CreditLogFirmwareRequest.firmwareVersion)
        }
        creditLogFirmwareObject.put("firmware", firmwareDetails)

        // 5. Log the JSON
        Log.d("ALA", "Json to api CreditLogFirmware $creditLogFirmwareObject")
        return creditLogFirmwareObject
    }
}
