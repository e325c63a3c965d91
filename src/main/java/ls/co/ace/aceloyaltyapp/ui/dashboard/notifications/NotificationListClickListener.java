/*
 * Routes a click on a notification list view to one of two static handlers on the stored fragment,
 * picked by the type fixed at construction.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.notifications;

import android.view.View;

public final class NotificationListClickListener implements View.OnClickListener {
    public final NotificationMessagesListFragment fragment;
    public final int type;
    public NotificationListClickListener(NotificationMessagesListFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only type 0 reaches the header handler; any other value, negatives included, falls
        // through to the filter handler.
        switch (type) {
            case 0:
                NotificationMessagesListFragment.onHeaderClick(fragment, view);
                return;
            default:
                NotificationMessagesListFragment.onFilterClick(fragment, view);
                return;
        }
    }
}
