/*
 * Carries firmware as raw bytes along with its version name.
 */
package ls.co.ace.acecommon.api.model

data class FirmwareUpdateResult(
    val versionName: String,
    val byteArray : ByteArray
)
