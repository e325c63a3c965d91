/*
 * Holds the app name and version and the device's OS, brand and model; osName defaults to
 * "Android".
 */
package ls.co.ace.acecommon.session

data class UserAgentInfo(
    val appName: String,
    val appVersion: String,
    val osName: String = "Android",
    val osVersion: String,
    val brand: String,
    val model: String
)
