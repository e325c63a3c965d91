/*
 * Binds the sync status layout, exposing its text views, image and two relative layouts as typed
 * fields. The inflate methods build the hierarchy and feed its root to bind. bind finds each
 * required child by ID in a fixed order and returns a new instance when all are present; otherwise
 * it throws with the first missing ID. The root ConstraintLayout is held both privately for
 * getRoot and publicly as ownershipLayout.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentSyncStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lastSyncDayText;

  /**
   * Not a child: bind stores the root here, so this field and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout ownershipLayout;

  @NonNull
  public final AppCompatImageView phoneStoveImg;

  @NonNull
  public final RelativeLayout relativeSyncDays;

  @NonNull
  public final RelativeLayout relativeSyncReward;

  @NonNull
  public final AppCompatTextView syncDaysTextview;

  @NonNull
  public final AppCompatTextView syncRewardTextview;

  private FragmentSyncStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lastSyncDayText, @NonNull ConstraintLayout ownershipLayout,
      @NonNull AppCompatImageView phoneStoveImg, @NonNull RelativeLayout relativeSyncDays,
      @NonNull RelativeLayout relativeSyncReward, @NonNull AppCompatTextView syncDaysTextview,
      @NonNull AppCompatTextView syncRewardTextview) {
    this.rootView = rootView;
    this.lastSyncDayText = lastSyncDayText;
    this.ownershipLayout = ownershipLayout;
    this.phoneStoveImg = phoneStoveImg;
    this.relativeSyncDays = relativeSyncDays;
    this.relativeSyncReward = relativeSyncReward;
    this.syncDaysTextview = syncDaysTextview;
    this.syncRewardTextview = syncRewardTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSyncStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this inflater call. Attaching happens in the step below and, when
    // requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sync_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSyncStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // id is set before each lookup, so a break leaves it naming the absent view for the error
    // after the block.
    missingId: {
      id = R.id.lastSyncDayText;
      AppCompatTextView lastSyncDayText = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncDayText == null) {
        break missingId;
      }

      // Taken from the root with no lookup, while id still holds R.id.lastSyncDayText. A root that
      // is not a ConstraintLayout fails here with ClassCastException instead of the missing-view
      // message.
      ConstraintLayout ownershipLayout = (ConstraintLayout) rootView;

      id = R.id.phoneStoveImg;
      AppCompatImageView phoneStoveImg = ViewBindings.findChildViewById(rootView, id);
      if (phoneStoveImg == null) {
        break missingId;
      }

      id = R.id.relativeSyncDays;
      RelativeLayout relativeSyncDays = ViewBindings.findChildViewById(rootView, id);
      if (relativeSyncDays == null) {
        break missingId;
      }

      id = R.id.relativeSyncReward;
      RelativeLayout relativeSyncReward = ViewBindings.findChildViewById(rootView, id);
      if (relativeSyncReward == null) {
        break missingId;
      }

      id = R.id.syncDaysTextview;
      AppCompatTextView syncDaysTextview = ViewBindings.findChildViewById(rootView, id);
      if (syncDaysTextview == null) {
        break missingId;
      }

      id = R.id.syncRewardTextview;
      // Last required child. If only this one is absent, the five earlier lookups succeed and the
      // error names syncRewardTextview.
      AppCompatTextView syncRewardTextview = ViewBindings.findChildViewById(rootView, id);
      if (syncRewardTextview == null) {
        break missingId;
      }

      return new FragmentSyncStatusBinding((ConstraintLayout) rootView, lastSyncDayText,
          ownershipLayout, phoneStoveImg, relativeSyncDays, relativeSyncReward, syncDaysTextview,
          syncRewardTextview);
    }
    // Reached only through a break. getResourceName gives the package:type/entry name of the saved
    // ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
