/*
 * Maps the rewards screen's layout to typed fields for the shop card, offer image and text,
 * last-sync details and a sync-reward control. bind resolves each required child of
 * fragment_reward in order. For the top button bar, it wraps the found view in a nested
 * FragmentDashboardButtonBarBinding, so the bar's own children are reached through that object. A
 * missing child stops bind at that point and the exception names its id; the LinearLayout root is
 * returned by getRoot.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardShop;

  @NonNull
  public final AppCompatImageView imgOffer;

  @NonNull
  public final TextView lastSyncDayText;

  @NonNull
  public final TextView lastSyncTitleTextview;

  @NonNull
  public final RelativeLayout layoutOffer;

  @NonNull
  public final LinearLayout relativeLastSync;

  @NonNull
  public final LinearLayout relativeSyncDetail;

  @NonNull
  public final FrameLayout syncReward;

  @NonNull
  public final AppCompatTextView syncRewardTextview;

  /**
   * Holds a nested binding rather than a plain view, so callers use topButtonBar's own fields to
   * reach views inside the bar.
   */
  @NonNull
  public final FragmentDashboardButtonBarBinding topButtonBar;

  @NonNull
  public final AppCompatTextView txtOffer;

  private FragmentRewardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardShop,
      @NonNull AppCompatImageView imgOffer, @NonNull TextView lastSyncDayText,
      @NonNull TextView lastSyncTitleTextview, @NonNull RelativeLayout layoutOffer,
      @NonNull LinearLayout relativeLastSync, @NonNull LinearLayout relativeSyncDetail,
      @NonNull FrameLayout syncReward, @NonNull AppCompatTextView syncRewardTextview,
      @NonNull FragmentDashboardButtonBarBinding topButtonBar,
      @NonNull AppCompatTextView txtOffer) {
    this.rootView = rootView;
    this.cardShop = cardShop;
    this.imgOffer = imgOffer;
    this.lastSyncDayText = lastSyncDayText;
    this.lastSyncTitleTextview = lastSyncTitleTextview;
    this.layoutOffer = layoutOffer;
    this.relativeLastSync = relativeLastSync;
    this.relativeSyncDetail = relativeSyncDetail;
    this.syncReward = syncReward;
    this.syncRewardTextview = syncRewardTextview;
    this.topButtonBar = topButtonBar;
    this.txtOffer = txtOffer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, then adds the root by hand, so the
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries ids in field order and stops at the first null; the root must also be a LinearLayout for
   * the final cast.
   */
  @NonNull
  public static FragmentRewardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.card_shop;
      LinearLayout cardShop = ViewBindings.findChildViewById(rootView, id);
      if (cardShop == null) {
        break missingId;
      }

      id = R.id.img_offer;
      AppCompatImageView imgOffer = ViewBindings.findChildViewById(rootView, id);
      if (imgOffer == null) {
        break missingId;
      }

      id = R.id.lastSyncDay_text;
      TextView lastSyncDayText = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncDayText == null) {
        break missingId;
      }

      id = R.id.last_sync_title_textview;
      TextView lastSyncTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncTitleTextview == null) {
        break missingId;
      }

      id = R.id.layout_offer;
      RelativeLayout layoutOffer = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffer == null) {
        break missingId;
      }

      id = R.id.relative_last_sync;
      LinearLayout relativeLastSync = ViewBindings.findChildViewById(rootView, id);
      if (relativeLastSync == null) {
        break missingId;
      }

      id = R.id.relative_sync_detail;
      LinearLayout relativeSyncDetail = ViewBindings.findChildViewById(rootView, id);
      if (relativeSyncDetail == null) {
        break missingId;
      }

      id = R.id.sync_reward;
      FrameLayout syncReward = ViewBindings.findChildViewById(rootView, id);
      if (syncReward == null) {
        break missingId;
      }

      id = R.id.sync_reward_textview;
      AppCompatTextView syncRewardTextview = ViewBindings.findChildViewById(rootView, id);
      if (syncRewardTextview == null) {
        break missingId;
      }

      id = R.id.top_button_bar;
      // Kept as a plain View because its children are bound separately by the wrapper built just
      // below.
      View topButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (topButtonBar == null) {
        break missingId;
      }
      // Runs before txt_offer is checked, so any exception from the nested bind propagates out of
      // this method before the txt_offer lookup happens.
      FragmentDashboardButtonBarBinding binding_topButtonBar = FragmentDashboardButtonBarBinding.bind(topButtonBar);

      id = R.id.txt_offer;
      AppCompatTextView txtOffer = ViewBindings.findChildViewById(rootView, id);
      if (txtOffer == null) {
        break missingId;
      }

      // All eleven lookups succeeded at this point; the nested binding, not the bar's view, is
      // passed to the constructor.
      return new FragmentRewardBinding((LinearLayout) rootView, cardShop, imgOffer, lastSyncDayText,
          lastSyncTitleTextview, layoutOffer, relativeLastSync, relativeSyncDetail, syncReward,
          syncRewardTextview, binding_topButtonBar, txtOffer);
    }
    // For example, if sync_reward_textview is absent, id still holds R.id.sync_reward_textview, so
    // the message ends with id/sync_reward_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
