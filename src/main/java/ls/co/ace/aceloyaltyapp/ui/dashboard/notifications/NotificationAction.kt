/*
 * Lists the actions a notification row can trigger on a message.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.notifications

enum class NotificationAction {
    MAKE_PAYMENT, SET_READ
}
