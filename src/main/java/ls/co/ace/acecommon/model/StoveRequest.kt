/*
 * Splits a stove request into readable fields. Fixed byte ranges become hex strings, a signed
 * big-endian sequence number and a local date text, and toString prints one field per line.
 */
package ls.co.ace.acecommon.model

import ls.co.ace.acecommon.util.toHex

import java.nio.ByteBuffer
import java.util.Date

class StoveRequest(bytes: ByteArray) {
    var serialNumber = ""
    private var stoveTime = ""
    var sequenceNumber: Short
    private var lastLogLineHash = ""
    private var randomFillerData = ""

    init {
        serialNumber = bytes.copyOfRange(0, 6).toHex()
        // stove time in seconds, big-endian
        val stoveSeconds = ByteBuffer.wrap(bytes.copyOfRange(6, 14)).long
        stoveTime = Date(stoveSeconds * 1000).toString()
        // The request needs at least 32 bytes. ByteBuffer defaults to big-endian, so bytes 0x00
        // 0x05 read as 5.
        sequenceNumber = ByteBuffer.wrap(bytes.copyOfRange(14, 16)).short
        lastLogLineHash = bytes.copyOfRange(16, 18).toHex()
        randomFillerData = bytes.copyOfRange(18, 32).toHex()
    }

    override fun toString(): String {
        return "serialNumber: $serialNumber\nstoveTime: $stoveTime\nsequenceNumber: $sequenceNumber\nlastLogLineHash: $lastLogLineHash\nrandomFillerData: $randomFillerData"
    }
}
