/*
 * Exposes the children of the single icon notification layout as typed fields. The inflate methods
 * build the hierarchy and pass its root to bind, which looks up the three required children by ID
 * and throws, naming the first one absent. The root ConstraintLayout is held twice, as the private
 * rootView and as the public singleIconNotificationLayout.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentSingleIconNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView infoImageBackgroundView;

  @NonNull
  public final AppCompatImageView infoImageView;

  @NonNull
  public final TextView promptTextView;

  /**
   * Same object as the root: bind fills it from a cast of the root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout singleIconNotificationLayout;

  private FragmentSingleIconNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView infoImageBackgroundView,
      @NonNull AppCompatImageView infoImageView, @NonNull TextView promptTextView,
      @NonNull ConstraintLayout singleIconNotificationLayout) {
    this.rootView = rootView;
    this.infoImageBackgroundView = infoImageBackgroundView;
    this.infoImageView = infoImageView;
    this.promptTextView = promptTextView;
    this.singleIconNotificationLayout = singleIconNotificationLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleIconNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleIconNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and attaches afterwards only on request, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_single_icon_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleIconNotificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // Each ID is stored before its lookup, so a break leaves the missing view's ID for the message
    // after the block. If infoImageBackgroundView is found but infoImageView is not, the error
    // names infoImageView and promptTextView is never searched.
    missingId: {
      id = R.id.infoImageBackgroundView;
      AppCompatImageView infoImageBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageBackgroundView == null) {
        break missingId;
      }

      id = R.id.infoImageView;
      AppCompatImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.promptTextView;
      TextView promptTextView = ViewBindings.findChildViewById(rootView, id);
      if (promptTextView == null) {
        break missingId;
      }

      // The root is the layout itself, so no lookup is done and id still holds
      // R.id.promptTextView. A root that is not a ConstraintLayout throws ClassCastException here
      // rather than the missing-view error.
      ConstraintLayout singleIconNotificationLayout = (ConstraintLayout) rootView;

      return new FragmentSingleIconNotificationBinding((ConstraintLayout) rootView,
          infoImageBackgroundView, infoImageView, promptTextView, singleIconNotificationLayout);
    }
    // Reached only after a break. The saved ID is turned into its package:type/entry resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
