package ls.co.ace.acecommon.model

/**
 * Byte sizes for the stove credit request and response, both 48.
 */
const val StoveCreditRequestFileSize = 48
const val StoveCreditResponseFileSize = 48
