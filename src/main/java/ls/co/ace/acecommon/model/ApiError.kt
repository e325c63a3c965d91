/*
 * Immutable value bundling an error code, message and optional URL.
 */
package ls.co.ace.acecommon.model

data class ApiError(val code: String, val message: String, val url: String?)
