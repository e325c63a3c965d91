package ls.co.ace.aceloyaltyapp.ui.dashboard.notifications

/**
 * A message's priority. Declared lowest first, so the ordinal orders them: the bell on the home
 * top bar shows the highest among the unread messages.
 */
enum class NotificationPriority {
    LOW, MEDIUM, HIGH
}
