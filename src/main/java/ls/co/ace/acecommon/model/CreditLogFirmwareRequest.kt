package ls.co.ace.acecommon.model

import H7.a_2
import H7.c_2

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

    /**
     * Builds the upload body with credit, log and firmware sections, and logs the result at debug
     * level.
     */
    fun asJSONObject(): c_2 {
        val creditLogFirmwareObject = c_2()

        // 1. Handle controllerId
        creditLogFirmwareObject.p(this.controllerId , "controllerId")

        // 2. Handle credit details
        val creditDetails = c_2().let {
            // The credit section exists only when bytes are present; otherwise null is passed for
            // "credit".
            when{
                (this.bytes != null) -> {
                    // NO_WRAP keeps the Base64 text on one line with no inserted newlines.
                    it.p( Base64.encodeToString(this.bytes, Base64.NO_WRAP),"request" )
                    if(this.lastModified != null){
                        // Seconds since lastModified, which must be epoch seconds: now 1000 and
                        // lastModified 940 give 60.
                        it.p((System.currentTimeMillis()/1000) - this.lastModified!!, "requestTimeShift")
                    } else {
                        // Without lastModified, the whole current epoch-seconds value is sent as
                        // the shift.
                        it.p(System.currentTimeMillis()/1000, "requestTimeShift")
                    }
                    it
                }
                else -> {
                    null
                }
            }
        }
        creditLogFirmwareObject.p( creditDetails, "credit")

        // 3. Handle log details
        val logDetails = c_2().apply {
            this.p(this@CreditLogFirmwareRequest.customerId, "uploadCustomerId")
            this.p(this@CreditLogFirmwareRequest.uploadSource, "uploadSource")

            // Location object
            this.p(c_2().apply {
                this.p(this@CreditLogFirmwareRequest.geoLocation.latitude, "latitude")
                this.p(this@CreditLogFirmwareRequest.geoLocation.longitude, "longitude")
            }, "uploadLocation")

            // Request time shift for logs
            if(this@CreditLogFirmwareRequest.lastModifiedForLogs != null){
                // Same shift rule as for credit, but a missing value is sent as null, not the
                // current time.
                this.p((System.currentTimeMillis()/1000) - this@CreditLogFirmwareRequest.lastModifiedForLogs!!, "requestTimeShift")
            } else {
                this.p(null, "requestTimeShift")
            }

            // Logs array
            val logsArray = a_2()
            // Both branches yield the same array, so "logs" is always set, and is empty when logs
            // is null or empty.
            when{
                !this@CreditLogFirmwareRequest.logs.isNullOrEmpty() -> {
                    this@CreditLogFirmwareRequest.logs!!.forEach {
                        logsArray.f(it.asJSONObject())
                    }
                    logsArray
                }
                else -> {
                    logsArray
                }
            }.also {
                this.p(it, "logs")
            }
        }
        creditLogFirmwareObject.p( logDetails, "log" )

        // 4. Handle firmware details
        val firmwareDetails = c_2().apply {
            this.p(this@CreditLogFirmwareRequest.firmwareVersion, "version")
        }
        creditLogFirmwareObject.p( firmwareDetails, "firmware" )

        // 5. Log the JSON
        Log.d("ALA", "Json to api CreditLogFirmware $creditLogFirmwareObject")
        return creditLogFirmwareObject
    }
}
