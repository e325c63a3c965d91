package ls.co.ace.acecommon.model

import ls.co.ace.acecommon.util.hexStringToByteArray

/** Captures the details of a stove credit update */
class StoveCreditUpdate {
    var serialNumber: String = ""
    var extraSecondsCredit: Int = 0
    var sequenceNumber: Short = 0
    var randomFillerData1: String = ""
    var randomFillerData2: String = ""

    fun toBytes(): ByteArray {
        // Fields are joined in order as hex text; extra seconds take 8 digits, e.g. 3600 gives
        // "00000e10".
        val extraSecondsString = extraSecondsCredit.toString(16).padStart(8, '0')
        // The sequence number takes 4 digits, read unsigned: 5 gives "0005", 0x8000 gives "8000".
        val sequenceNumberString = sequenceNumber.toUShort().toString(16).padStart(4, '0')
        val hexString = serialNumber + randomFillerData1 + extraSecondsString + sequenceNumberString + randomFillerData2
        return hexString.hexStringToByteArray()
    }
}
