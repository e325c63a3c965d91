/*
 * Gives typed access to the fragment_notification_messages_list layout: a RecyclerView, two text
 * views, an image view, a plain View, and the ConstraintLayout root, which is also exposed as
 * content. The inflate overloads build the tree and call bind. bind casts the root, then resolves
 * five children by id in order, failing with NullPointerException on the first one that is absent.
 * The resulting object only holds references and never fills or shows the list itself.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentNotificationMessagesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Aliases rootView, because bind stores the same cast root in both fields.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView noNotificationsText;

  @NonNull
  public final ImageView notificationFilterIcon;

  /**
   * Typed as a plain View, so a view of any class with this id satisfies the lookup without a
   * ClassCastException.
   */
  @NonNull
  public final View notificationHeaderDivider;

  @NonNull
  public final TextView notificationListHeader;

  /**
   * This binding sets no adapter or layout manager on it, so those come from the caller or the
   * layout.
   */
  @NonNull
  public final RecyclerView notificationListView;

  private FragmentNotificationMessagesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull TextView noNotificationsText,
      @NonNull ImageView notificationFilterIcon, @NonNull View notificationHeaderDivider,
      @NonNull TextView notificationListHeader, @NonNull RecyclerView notificationListView) {
    this.rootView = rootView;
    this.content = content;
    this.noNotificationsText = noNotificationsText;
    this.notificationFilterIcon = notificationFilterIcon;
    this.notificationHeaderDivider = notificationHeaderDivider;
    this.notificationListHeader = notificationListHeader;
    this.notificationListView = notificationListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationMessagesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationMessagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. With attachToParent true, parent must be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.fragment_notification_messages_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationMessagesListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id set to it, for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException and no missing-view check runs.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.noNotificationsText;
      TextView noNotificationsText = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationsText == null) {
        break missingId;
      }

      id = R.id.notificationFilterIcon;
      ImageView notificationFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationFilterIcon == null) {
        break missingId;
      }

      id = R.id.notificationHeaderDivider;
      View notificationHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationHeaderDivider == null) {
        break missingId;
      }

      id = R.id.notificationListHeader;
      TextView notificationListHeader = ViewBindings.findChildViewById(rootView, id);
      if (notificationListHeader == null) {
        break missingId;
      }

      id = R.id.notificationListView;
      // Checked last, so this id is reported missing only when the four lookups before it
      // succeeded.
      RecyclerView notificationListView = ViewBindings.findChildViewById(rootView, id);
      if (notificationListView == null) {
        break missingId;
      }

      return new FragmentNotificationMessagesListBinding((ConstraintLayout) rootView, content,
          noNotificationsText, notificationFilterIcon, notificationHeaderDivider,
          notificationListHeader, notificationListView);
    }
    // Turns the stored id into its resource name for the message, for example the entry for
    // noNotificationsText when that first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
