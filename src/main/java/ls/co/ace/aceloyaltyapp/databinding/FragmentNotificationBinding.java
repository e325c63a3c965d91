/*
 * Binds the fragment_notification layout, giving typed access to an icon view, a prompt text view
 * and the ConstraintLayout root. inflate builds the view tree and hands it to bind. bind looks up
 * the two children by id and reuses the root as notificationLayout. A missing child ends bind with
 * NullPointerException naming its resource.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImageView;

  /**
   * Same object as rootView, since bind stores the cast root in both fields, so changes made
   * through either one affect a single view.
   */
  @NonNull
  public final ConstraintLayout notificationLayout;

  @NonNull
  public final TextView promptTextView;

  private FragmentNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImageView, @NonNull ConstraintLayout notificationLayout,
      @NonNull TextView promptTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.notificationLayout = notificationLayout;
    this.promptTextView = promptTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters, and attaching is done separately below. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id set to it, for the error below.
    int id;
    missingId: {
      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, so it can never be reported missing. A
      // root of another type throws ClassCastException here, before promptTextView is checked.
      ConstraintLayout notificationLayout = (ConstraintLayout) rootView;

      id = R.id.promptTextView;
      TextView promptTextView = ViewBindings.findChildViewById(rootView, id);
      if (promptTextView == null) {
        break missingId;
      }

      return new FragmentNotificationBinding((ConstraintLayout) rootView, iconImageView,
          notificationLayout, promptTextView);
    }
    // id holds the last id assigned before the break, for example R.id.promptTextView when only
    // the icon was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
