/*
 * Shows push notification messages in a RecyclerView list, where tapping a row expands it and
 * collapses the row that was expanded before. Which row is expanded is kept outside the adapter in
 * a NotificationMessageSelector, which is asked on every bind and switched on every click. Each
 * bind first applies the expanded or collapsed look, then fills in the text, image, timestamp,
 * icons and action button listeners. An ActionHandler decides which actions a message offers and
 * carries them out, including SET_READ when an unread row is tapped. List updates are diffed by
 * uid, and full equality decides whether a row is redrawn.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.databinding.RawNotificationMessageBinding

class NotificationMessagesAdapter(
    private val notificationMessageSelector: NotificationMessageSelector,
    private val actionHandler: ActionHandler,
) : ListAdapter<PushNotificationMessage, NotificationMessagesAdapter.ViewHolder>(pushNotificationMessageDiffCallback) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = getItem(position)
        // Expansion is looked up by uid rather than position, so it stays with the message if the
        // list is reordered.
        val isExpanded = notificationMessageSelector.isSelected(notification.uid)
        holder.toggleExpand(isExpanded, notification)
        // The listener captures the position at bind time, and onItemClick uses it to redraw the
        // clicked row.
        holder.bind(notification, NotificationClickListener(notification, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RawNotificationMessageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // The parent's context is kept so the holder can resolve colours in toggleExpand.
        return ViewHolder(parent.context, binding)
    }

    inner class ViewHolder(private val context: Context, private val binding: RawNotificationMessageBinding)
        : RecyclerView.ViewHolder(binding.root) {
        /**
         * Maps each action that has its own button to that button; only MAKE_PAYMENT has one,
         * while SET_READ is fired by tapping the row.
         */
        private val actionButtons = mapOf(
            NotificationAction.MAKE_PAYMENT to binding.actionButton,
        )

        /**
         * Only attaches click listeners; whether a button is shown is decided in toggleExpand
         * using the same isAvailable check.
         */
        private fun setActionButtons(notification: PushNotificationMessage, actionHandler: ActionHandler) {
            actionButtons
                .filter { (action) -> actionHandler.isAvailable(action, notification) }
                .forEach { (action, button) ->
                    button.setOnClickListener { actionHandler.handle(action, notification) }
                }
        }

        private fun setPriorityIcon(notification: PushNotificationMessage) {
            // LOW priority shows no icon; MEDIUM and HIGH each pick a new or opened variant based
            // on the read flag.
            when (notification.priority) {
                NotificationPriority.LOW -> binding.priorityIcon.visibility = View.GONE
                NotificationPriority.MEDIUM -> {
                    binding.priorityIcon.visibility = View.VISIBLE
                    val icon = when (notification.read) {
                        true -> R.drawable.priority_icon_medium_opened
                        false -> R.drawable.priority_icon_medium_new
                    }
                    binding.priorityIcon.setImageResource(icon)
                }
                NotificationPriority.HIGH -> {
                    binding.priorityIcon.visibility = View.VISIBLE
                    val icon = when (notification.read) {
                        true -> R.drawable.priority_icon_high_opened
                        false -> R.drawable.priority_icon_high_new
                    }
                    binding.priorityIcon.setImageResource(icon)
                }
            }
        }

        private fun setUnreadIcon(notification: PushNotificationMessage) {
            // Only the drawable is chosen here; toggleExpand decides whether the unread icon is
            // visible.
            val icon = when (notification.priority) {
                NotificationPriority.LOW -> R.drawable.unread_icon_low
                NotificationPriority.MEDIUM -> R.drawable.unread_icon_medium
                NotificationPriority.HIGH -> R.drawable.unread_icon_high
            }
            binding.unreadIcon.setImageResource(icon)
        }

        fun bind(notification: PushNotificationMessage, onClickListener: View.OnClickListener) {
            binding.root.setOnClickListener(onClickListener)
            binding.notificationHeader.text = notification.header
            binding.notificationBody.text = notification.body
            // A null image leaves any earlier bitmap in a recycled view, but toggleExpand hides
            // the image view whenever image is null, so that bitmap is not shown.
            if (notification.image != null) binding.notificationImage.setImageBitmap(notification.image)

            // Formats the time as 24-hour hours and minutes, then a bullet, then day-month-year in
            // the device locale.
            val timestamp = SimpleDateFormat("HH:mm • dd-MM-yyyy", Locale.getDefault()).format(notification.timestamp)
            binding.notificationTimestamp.text = timestamp

            setUnreadIcon(notification)
            setPriorityIcon(notification)
            setActionButtons(notification, actionHandler)
        }

        /**
         * Must run on every bind, because a recycled view still carries the previous row's
         * background, line limit and visibilities.
         */
        fun toggleExpand(isExpanded: Boolean, notification: PushNotificationMessage) {
            if (isExpanded) {
                binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.lightest_grey))
                // Expanded rows show the whole body, and collapsed rows are cut to two lines.
                binding.notificationBody.maxLines = Int.MAX_VALUE
                binding.notificationImage.visibility = if (notification.image != null) View.VISIBLE else View.GONE
                binding.unreadIcon.visibility = View.GONE
                // Action buttons appear only when the row is expanded, and then only if the
                // handler reports that action as available for this message.
                actionButtons.forEach { (action, button) ->
                    val isVisible = actionHandler.isAvailable(action, notification)
                    button.visibility = if (isVisible) View.VISIBLE else View.GONE
                }
            } else {
                // Collapsed unread rows get a different background from read ones, while expanded
                // rows always use lightest_grey.
                val bgColorId = if (notification.read) R.color.lightest_grey else R.color.very_light_grey
                binding.root.setBackgroundColor(ContextCompat.getColor(context, bgColorId))
                binding.notificationBody.maxLines = 2
                binding.notificationImage.visibility = View.GONE
                actionButtons.forEach { (_, button) -> button.visibility = View.GONE }
                // The unread marker shows only on collapsed unread rows.
                binding.unreadIcon.visibility = if (notification.read) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Switches the selection and looks up the row of the uid that switchSelection returns, so the
     * old row and the tapped row are both redrawn. For example, with row 3 expanded, a tap on row
     * 5 redraws rows 3 and 5.
     */
    private fun onItemClick(message: PushNotificationMessage, position: Int, view: View) {
        val previouslyExpandedId = notificationMessageSelector.switchSelection(message.uid)
        // SET_READ is sent only for unread messages, so further taps on a read message do not send
        // it again.
        if (!message.read) actionHandler.handle(NotificationAction.SET_READ, message)
        // Redraw both the previously selected item and the clicked one
        val previousPosition = currentList.indexOfFirst { it.uid == previouslyExpandedId }
        notifyItemChanged(previousPosition)
        notifyItemChanged(position)
    }

    /**
     * Holds the message and position from one bind, so onItemClick knows which row was tapped.
     */
    private inner class NotificationClickListener(
        private val notification: PushNotificationMessage,
        private val position: Int,
    ): View.OnClickListener {
        override fun onClick(view: View) {
            onItemClick(notification, position, view)
        }
    }

    /**
     * Keeps the expanded row's uid; switchSelection returns the uid that was selected before, or
     * null.
     */
    interface NotificationMessageSelector {
        fun switchSelection(notificationId: Long): Long?
        fun isSelected(notificationId: Long): Boolean
    }

    /**
     * isAvailable is checked on every bind and on every expanded redraw, and handle performs the
     * chosen action.
     */
    interface ActionHandler {
        fun handle(action: NotificationAction, notification: PushNotificationMessage)
        fun isAvailable(action: NotificationAction, notification: PushNotificationMessage): Boolean
    }

    companion object {
        val pushNotificationMessageDiffCallback = object : DiffUtil.ItemCallback<PushNotificationMessage>() {
            // Rows are matched by uid, so an updated copy of a message counts as the same row.
            override fun areItemsTheSame(
                oldItem: PushNotificationMessage,
                newItem: PushNotificationMessage,
            ) = oldItem.uid == newItem.uid

            // Uses the item's equals, so a change it detects, such as in read, makes DiffUtil
            // rebind that row.
            override fun areContentsTheSame(
                oldItem: PushNotificationMessage,
                newItem: PushNotificationMessage,
            ) = oldItem == newItem
        }
    }
}
