/*
 * Task record of six strings, each required, none nullable or defaulted.
 */
package ls.co.ace.aceloyaltyapp.api.model

data class SalesforceTask(
        val ownerId:String,
        val subject:String,
        val status:String,
        val priority:String,
        val whatId:String,
        val id:String)
