/*
 * Pairs a credit response string with a flag telling whether the sync succeeded.
 */
package ls.co.ace.acecommon.api.model

data class CreditResult(
    val creditResponse: String,
    val syncSuccess: Boolean
)
