package ls.co.ace.aceloyaltyapp.ui.dashboard.notifications;

import android.view.View;

import androidx.recyclerview.widget.K_2;

import ls.co.ace.aceloyaltyapp.api.model.Order;
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.CompletedOrderHistoryAdapter;

/**
 * Shared by two RecyclerView adapters. Type 0 needs a NotificationMessagesAdapter with a
 * PushNotificationMessage, and any other value a CompletedOrderHistoryAdapter with an Order. The
 * position is fixed when the listener is built, not read at click time.
 */
public final class NotificationClickListener implements View.OnClickListener {
    public final K_2 adapter;
    public final int type;
    public final Object item;
    public final int position;

    public NotificationClickListener(
            K_2 adapter,
            Object item,
            int position,
            int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                NotificationMessagesAdapter
                        .onItemClick((NotificationMessagesAdapter) adapter, (PushNotificationMessage) item, position, view);
                return;
            default:
                CompletedOrderHistoryAdapter
                        .onItemClick((CompletedOrderHistoryAdapter) adapter, (Order) item, position, view);
                return;
        }
    }
}
