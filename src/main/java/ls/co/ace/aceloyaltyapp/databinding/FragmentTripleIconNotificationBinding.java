/*
 * Holds typed references to the triple icon notification layout: an icon container, left, middle
 * and right images with background images on the left and right, and a prompt text. The inflate
 * methods build the hierarchy and pass its root to bind. bind finds seven children by ID and
 * either constructs the binding or throws, naming the first missing one. The root ConstraintLayout
 * is also exposed as singleIconNotificationLayout, the same field name the single icon binding
 * uses for its root.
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

public final class FragmentTripleIconNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout child found by ID in bind, distinct from the root even though both have the
   * same type.
   */
  @NonNull
  public final ConstraintLayout iconContainer;

  @NonNull
  public final AppCompatImageView leftInfoImageBackgroundView;

  @NonNull
  public final AppCompatImageView leftInfoImageView;

  /**
   * Unlike the left and right images, the middle image has no background image field.
   */
  @NonNull
  public final AppCompatImageView middleInfoImageView;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final AppCompatImageView rightInfoImageBackgroundView;

  @NonNull
  public final AppCompatImageView rightInfoImageView;

  /**
   * Filled from a cast of the root in bind, not from a lookup, so it is the object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout singleIconNotificationLayout;

  private FragmentTripleIconNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout iconContainer,
      @NonNull AppCompatImageView leftInfoImageBackgroundView,
      @NonNull AppCompatImageView leftInfoImageView,
      @NonNull AppCompatImageView middleInfoImageView, @NonNull TextView promptTextView,
      @NonNull AppCompatImageView rightInfoImageBackgroundView,
      @NonNull AppCompatImageView rightInfoImageView,
      @NonNull ConstraintLayout singleIconNotificationLayout) {
    this.rootView = rootView;
    this.iconContainer = iconContainer;
    this.leftInfoImageBackgroundView = leftInfoImageBackgroundView;
    this.leftInfoImageView = leftInfoImageView;
    this.middleInfoImageView = middleInfoImageView;
    this.promptTextView = promptTextView;
    this.rightInfoImageBackgroundView = rightInfoImageBackgroundView;
    this.rightInfoImageView = rightInfoImageView;
    this.singleIconNotificationLayout = singleIconNotificationLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripleIconNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripleIconNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is supplied, letting the parent shape the
    // layout params. Attaching waits for the explicit addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_triple_icon_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripleIconNotificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // Lookups follow field order, each storing its ID first. If iconContainer and both left images
    // exist but middleInfoImageView does not, id ends as R.id.middleInfoImageView and the last
    // three lookups are skipped.
    missingId: {
      id = R.id.iconContainer;
      ConstraintLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.leftInfoImageBackgroundView;
      AppCompatImageView leftInfoImageBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (leftInfoImageBackgroundView == null) {
        break missingId;
      }

      id = R.id.leftInfoImageView;
      AppCompatImageView leftInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftInfoImageView == null) {
        break missingId;
      }

      id = R.id.middleInfoImageView;
      AppCompatImageView middleInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (middleInfoImageView == null) {
        break missingId;
      }

      id = R.id.promptTextView;
      TextView promptTextView = ViewBindings.findChildViewById(rootView, id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.rightInfoImageBackgroundView;
      AppCompatImageView rightInfoImageBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (rightInfoImageBackgroundView == null) {
        break missingId;
      }

      id = R.id.rightInfoImageView;
      AppCompatImageView rightInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightInfoImageView == null) {
        break missingId;
      }

      // No lookup here, and id still holds R.id.rightInfoImageView. A root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      ConstraintLayout singleIconNotificationLayout = (ConstraintLayout) rootView;

      return new FragmentTripleIconNotificationBinding((ConstraintLayout) rootView, iconContainer,
          leftInfoImageBackgroundView, leftInfoImageView, middleInfoImageView, promptTextView,
          rightInfoImageBackgroundView, rightInfoImageView, singleIconNotificationLayout);
    }
    // Reached only after a break. The saved ID becomes its package:type/entry resource name, so
    // the message names the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
