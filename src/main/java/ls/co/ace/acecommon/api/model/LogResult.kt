/*
 * Reports only whether a log sync succeeded.
 */
package ls.co.ace.acecommon.api.model

data class LogResult(
    val syncSuccess: Boolean
)
