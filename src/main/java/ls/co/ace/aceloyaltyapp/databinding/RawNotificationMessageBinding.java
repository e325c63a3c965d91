package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ls.co.ace.aceloyaltyapp.R;

/**
 * This class is responsible for binding views in the raw_notification_message.xml layout.
 */
public final class RawNotificationMessageBinding implements ViewBinding {
    /**
     * The root layout of the raw_notification_message.xml file.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The text view for the action button.
     */
    @NonNull
    public final TextView actionButton;

    /**
     * The linear layout for the header section.
     */
    @NonNull
    public final LinearLayout headerLayout;

    /**
     * The text view for the notification body.
     */
    @NonNull
    public final TextView notificationBody;

    /**
     * The text view for the notification header.
     */
    @NonNull
    public final TextView notificationHeader;

    /**
     * The app compat image view for the notification image.
     */
    @NonNull
    public final AppCompatImageView notificationImage;

    /**
     * The text view for the notification timestamp.
     */
    @NonNull
    public final TextView notificationTimestamp;

    /**
     * The image view for the priority icon.
     */
    @NonNull
    public final ImageView priorityIcon;

    /**
     * The image view for the unread icon.
     */
    @NonNull
    public final ImageView unreadIcon;

    /**
     * Constructor for the RawNotificationMessageBinding class.
     *
     * @param rootView             The root LinearLayout of the raw_notification_message.xml layout.
     * @param actionButton         The text view for the action button.
     * @param headerLayout         The linear layout for the header section.
     * @param notificationBody     The text view for the notification body.
     * @param notificationHeader   The text view for the notification header.
     * @param notificationImage    The app compat image view for the notification image.
     * @param notificationTimestamp The text view for the notification timestamp.
     * @param priorityIcon         The image view for the priority icon.
     * @param unreadIcon           The image view for the unread icon.
     */
    private RawNotificationMessageBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView actionButton,
            @NonNull LinearLayout headerLayout,
            @NonNull TextView notificationBody,
            @NonNull TextView notificationHeader,
            @NonNull AppCompatImageView notificationImage,
            @NonNull TextView notificationTimestamp,
            @NonNull ImageView priorityIcon,
            @NonNull ImageView unreadIcon
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.notificationBody = notificationBody;
        this.notificationHeader = notificationHeader;
        this.notificationImage = notificationImage;
        this.notificationTimestamp = notificationTimestamp;
        this.priorityIcon = priorityIcon;
        this.unreadIcon = unreadIcon;
    }

    /**
     * Get the root view of the raw_notification_message.xml layout.
     *
     * @return The root LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout and return an instance of the RawNotificationMessageBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The RawNotificationMessageBinding instance.
     */
    @NonNull
    public static RawNotificationMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no parent layout params are applied and the item is left detached for
        // the caller to place.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout and return an instance of the RawNotificationMessageBinding class.
     *
     * @param inflater   The LayoutInflater used to inflate the layout.
     * @param parent     The parent ViewGroup for the layout.
     * @param attachToRoot Whether to attach the inflated layout to the parent ViewGroup.
     * @return The RawNotificationMessageBinding instance.
     */
    @NonNull
    public static RawNotificationMessageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // false keeps the inflated LinearLayout as the returned view for bind. The parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.raw_notification_message, parent, false);
        if (attachToRoot) {
            // Reached only when attachToRoot is true, and a null parent then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views in the raw_notification_message.xml layout.
     *
     * @param rootView The root View of the raw_notification_message.xml layout.
     * @return The RawNotificationMessageBinding instance.
     */
    @NonNull
    public static RawNotificationMessageBinding bind(@NonNull View rootView) {
        // Bind views with IDs found in the layout XML
        int id;
        // There are eight lookups in fixed order, and the first null stops the rest. id keeps the
        // failing ID, so the message names that view only.
        missingId: {
            id = R.id.action_button;
            // actionButton is cast to TextView, so any TextView subclass fits. Another widget type
            // throws ClassCastException instead of the missing-view error.
            TextView actionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.header_layout;
            // headerLayout must be a LinearLayout. Its children are still looked up from rootView,
            // not from this container.
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.notification_body;
            TextView notificationBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationBody == null) {
                break missingId;
            }

            id = R.id.notification_header;
            TextView notificationHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationHeader == null) {
                break missingId;
            }

            id = R.id.notification_image;
            // notificationImage needs an AppCompatImageView under its ID. priorityIcon and
            // unreadIcon below accept any ImageView.
            AppCompatImageView notificationImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (notificationImage == null) {
                break missingId;
            }

            id = R.id.notification_timestamp;
            TextView notificationTimestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notificationTimestamp == null) {
                break missingId;
            }

            id = R.id.priority_icon;
            ImageView priorityIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (priorityIcon == null) {
                break missingId;
            }

            id = R.id.unread_icon;
            ImageView unreadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (unreadIcon == null) {
                break missingId;
            }

            // Return the RawNotificationMessageBinding instance
            return new RawNotificationMessageBinding(
                    (LinearLayout) rootView,
                    actionButton,
                    headerLayout,
                    notificationBody,
                    notificationHeader,
                    notificationImage,
                    notificationTimestamp,
                    priorityIcon,
                    unreadIcon
            );
        }
        // Throw an exception if any required view is missing
        String missingId = rootView.getResources().getResourceName(id);
        // Every one of the eight views is required. A layout variant that drops one, such as the
        // image, makes bind throw NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
