/*
 * Declares objects that expose a mutable code and a mutable label.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.loan

interface NamedObject {

    var code: String
    var label: String
}
