package ls.co.ace.acecommon.util

/**
 * Two lowercase hex digits per byte, e.g. bytes 0x0A, 0xFF give "0aff".
 */
fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it.toInt() and 0xFF) }

/**
 * Reads two hex digits per byte, e.g. "0aff" gives bytes 0x0A, 0xFF.
 */
fun String.hexStringToByteArray(): ByteArray = chunked(2).map { it.toInt(16).toByte() }.toByteArray()
