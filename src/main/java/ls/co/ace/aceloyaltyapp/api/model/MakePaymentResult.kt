/*
 * Immutable data class carrying a deep link, web link and Android package name as strings.
 */
package ls.co.ace.aceloyaltyapp.api.model

data class MakePaymentResult(val deepLink: String,
                             val webLink: String,
                             val androidPackageName: String)
