package ls.co.ace.acecommon

/**
 * A stove QR code holds the stove serial that login sends as stoveSerial: letters, digits and
 * dashes only, so links and free text from other QR codes are turned down.
 */
fun String.isValidACEQRCode(): Boolean = matches(Regex("[A-Za-z0-9-]+"))
