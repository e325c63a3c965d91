/*
 * Reads a 64-byte little-endian stove record into a StoveLogEntry and writes it out as JSON.
 * logEntryFromBytes is the checked entry point. It rejects a wrong size or blank count bytes and
 * checks the stored 16-bit hash against the remaining 62 bytes. Only then does it run the
 * byte-array constructor, which reads each field at a fixed offset.
 */
package ls.co.ace.acecommon.model

import org.json.JSONObject

import ls.co.ace.acecommon.util.LogUtil

import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Every field defaults to zero here. The byte-array constructor fills them from offsets 0 through
 * 47, and bytes 48 to 63 are covered by the hash but not kept.
 */
class StoveLogEntry(
    private var hash: Short = 0,
    var entryCount: Int = 0,
    private var timeStamp: Long = 0,
    private var fanSeconds: Int = 0,
    private var usbLampSeconds: Int = 0,
    private var usbPhoneSeconds: Int = 0,
    private var battVoltage: Short = 0,
    private var inpVoltage: Short = 0,
    var version: Int = 0,
    private var remainingCredit: Long = 0,

    private var sequenceNumber: Short = 0,

    private var chargeCurrent: Byte = 0,
    private var potMeter: Byte = 0,
    private var event: Byte = 0,
    private var paymentScheme: Byte = 0
) : Serializable {
    companion object {
        /**
         * Each helper copies its slice and reads it little-endian, so an offset running past the
         * array end throws rather than reading short.
         */
        private fun shortFromBytes(b: ByteArray, off: Int): Short {
            val bb = ByteBuffer.wrap(b.copyOfRange(off, off + 2))
            bb.order(ByteOrder.LITTLE_ENDIAN)
            return bb.short
        }

        private fun intFromBytes(b: ByteArray, off: Int): Int {
            val bb = ByteBuffer.wrap(b.copyOfRange(off, off + 4))
            bb.order(ByteOrder.LITTLE_ENDIAN)
            return bb.int
        }

        @Suppress("SameParameterValue")
        private fun longFromBytes(b: ByteArray, off: Int): Long {
            val bb = ByteBuffer.wrap(b.copyOfRange(off, off + 8))
            bb.order(ByteOrder.LITTLE_ENDIAN)
            return bb.long
        }

        /**
         * Starts at 0x8408 and folds in each byte, shifting left once and XORing 0x8408 when bit
         * 15 of the input is set. For a first byte 0x00, c becomes 0x8408, so crc becomes 0x10810
         * xor 0x8408 = 0x18C18.
         */
        private fun verifyHash(b: ByteArray, expectedHash: Int): Boolean {
            var crc = 0x8408
            val poly = 0x8408
            for (byteVal in b) {
                var c = byteVal.toInt() and 0xFF
                // a zero sum keeps the plain byte value
                val sum = crc + c
                if (sum != 0)
                    c = sum
                crc = if ((c and 0x8000) != 0)
                    (c shl 1) xor poly
                else
                    c shl 1
            }
            // crc is never masked between bytes, so only its low 16 bits are compared with the
            // expected value.
            val hash = crc and 0xFFFF
            val verified = hash == expectedHash
            if (!verified)
                LogUtil.d("ALA", "Non-match of CRC: " + hash.toString(16) + ", expected " + expectedHash.toString(16))
            return verified
        }

        fun logEntryFromBytes(bytes: ByteArray): StoveLogEntry? {
            if (bytes.size != 64)
                return null
            // A record whose bytes 2 to 5 are all 0xFF is treated as empty and dropped before any
            // hash work.
            if (intFromBytes(bytes, 2).toLong() and 0xFFFF_FFFFL == 0xFFFF_FFFFL)
                return null
            // The hash covers bytes 2 to 63 and is compared with bytes 0 and 1 read as an unsigned
            // value.
            if (verifyHash(bytes.copyOfRange(2, bytes.size), shortFromBytes(bytes, 0).toInt() and 0xFFFF))
                return StoveLogEntry(bytes)
            return null
        }
    }

    /**
     * This constructor does no size check of its own and needs at least 48 bytes.
     * logEntryFromBytes calls it only with a 64-byte array that passed the hash.
     */
    constructor(bytes: ByteArray) : this() {
        var curBytePos = 0
        hash = shortFromBytes(bytes, curBytePos)
        curBytePos += 2
        entryCount = intFromBytes(bytes, curBytePos)
        curBytePos += 4
        timeStamp = longFromBytes(bytes, curBytePos)
        curBytePos += 8
        fanSeconds = intFromBytes(bytes, curBytePos)
        curBytePos += 4
        usbLampSeconds = intFromBytes(bytes, curBytePos)
        curBytePos += 4
        usbPhoneSeconds = intFromBytes(bytes, curBytePos)
        curBytePos += 4
        battVoltage = shortFromBytes(bytes, curBytePos)
        curBytePos += 2
        inpVoltage = shortFromBytes(bytes, curBytePos)
        curBytePos += 2
        version = intFromBytes(bytes, curBytePos)
        curBytePos += 4
        remainingCredit = longFromBytes(bytes, curBytePos)
        curBytePos += 8

        sequenceNumber = shortFromBytes(bytes, curBytePos)
        curBytePos += 2

        chargeCurrent = bytes[curBytePos]
        ++curBytePos
        potMeter = bytes[curBytePos]
        ++curBytePos
        event = bytes[curBytePos]
        ++curBytePos
        paymentScheme = bytes[curBytePos]
    }

    /**
     * Signed fields are widened and masked so the JSON shows unsigned values, while timeStamp and
     * remainingCredit are written as signed Longs.
     */
    fun asJSONObject(): JSONObject {
        val json = JSONObject()

        json.put("entryCount", entryCount.toLong() and 0xFFFF_FFFF)
        json.put("timeStamp", timeStamp)
        json.put("fanSeconds", fanSeconds.toLong() and 0xffffffff)
        json.put("usbLampSeconds", usbLampSeconds.toLong() and 0xffffffff)
        json.put("usbPhoneSeconds", usbPhoneSeconds.toLong() and 0xffffffff)
        // The two voltages keep only their low byte, so a stored 0x0132 is written as 50.
        json.put("battVoltage", battVoltage.toInt() and 0xff)
        json.put("inpVoltage", inpVoltage.toInt() and 0xff)
        json.put("version", version.toLong() and 0xffffffff)
        json.put("remainingCredit", remainingCredit)
        json.put("sequenceNumber", sequenceNumber.toInt() and 0xffff)
        json.put("chargeCurrent", chargeCurrent.toInt() and 0xff)
        json.put("potMeter", potMeter.toInt() and 0xff)
        json.put("event", event.toInt() and 0xff)
        json.put("paymentScheme", paymentScheme.toInt() and 0xff)

        return json
    }
}
