/*
 * Holds firmware content as a Base64 string together with its version string.
 */
package ls.co.ace.acecommon.api.model

data class FirmwareResult(
    val firmwareBase64: String,
    val version: String
)
