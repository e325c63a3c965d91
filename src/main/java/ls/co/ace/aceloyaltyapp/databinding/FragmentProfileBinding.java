/*
 * Holds typed references to the views the profile screen's layout needs, found once so callers
 * avoid repeated findViewById calls. Both inflate overloads turn the fragment_profile layout into
 * a view tree and hand it to bind. bind looks up each required child in a fixed order and either
 * builds the holder or throws, naming the first absent id. The root RelativeLayout is returned by
 * getRoot and also stored in the constraintLayout field, so both refer to the same object. All
 * fields are final, so the references do not change after construction.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to RelativeLayout, so a layout whose root has
   * another type fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView aceLogo;

  @NonNull
  public final Button btnShareQr;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Not looked up by id: bind stores the root view itself here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout constraintLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView custIdTextView;

  @NonNull
  public final TextView lastSyncDateText;

  @NonNull
  public final TextView lastSyncTitleTextview;

  @NonNull
  public final FrameLayout layoutLogout;

  @NonNull
  public final TextView loyaltyLevelTextview;

  @NonNull
  public final LinearLayout qrHeaderLinearLayout;

  @NonNull
  public final AppCompatImageView qrImageView;

  @NonNull
  public final LinearLayout qrLayout;

  @NonNull
  public final ImageView star1imageView;

  @NonNull
  public final ImageView star2imageView;

  @NonNull
  public final ImageView star3imageView;

  @NonNull
  public final ImageView star4imageView;

  @NonNull
  public final ImageView star5imageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View view;

  /**
   * Only stores references and performs no checks, relying on bind to have rejected any absent
   * view; being private, it leaves bind as the sole way to create an instance.
   */
  private FragmentProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView aceLogo, @NonNull Button btnShareQr,
      @NonNull ImageButton closeButton, @NonNull RelativeLayout constraintLayout,
      @NonNull LinearLayout contentLayout, @NonNull TextView custIdTextView,
      @NonNull TextView lastSyncDateText, @NonNull TextView lastSyncTitleTextview,
      @NonNull FrameLayout layoutLogout, @NonNull TextView loyaltyLevelTextview,
      @NonNull LinearLayout qrHeaderLinearLayout, @NonNull AppCompatImageView qrImageView,
      @NonNull LinearLayout qrLayout, @NonNull ImageView star1imageView,
      @NonNull ImageView star2imageView, @NonNull ImageView star3imageView,
      @NonNull ImageView star4imageView, @NonNull ImageView star5imageView,
      @NonNull TextView titleTextView, @NonNull View view) {
    this.rootView = rootView;
    this.aceLogo = aceLogo;
    this.btnShareQr = btnShareQr;
    this.closeButton = closeButton;
    this.constraintLayout = constraintLayout;
    this.contentLayout = contentLayout;
    this.custIdTextView = custIdTextView;
    this.lastSyncDateText = lastSyncDateText;
    this.lastSyncTitleTextview = lastSyncTitleTextview;
    this.layoutLogout = layoutLogout;
    this.loyaltyLevelTextview = loyaltyLevelTextview;
    this.qrHeaderLinearLayout = qrHeaderLinearLayout;
    this.qrImageView = qrImageView;
    this.qrLayout = qrLayout;
    this.star1imageView = star1imageView;
    this.star2imageView = star2imageView;
    this.star3imageView = star3imageView;
    this.star4imageView = star4imageView;
    this.star5imageView = star5imageView;
    this.titleTextView = titleTextView;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes from the XML have
   * no container to build layout params from; use the three-argument form when a container is
   * known.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, so the returned root is the
    // layout itself, not the parent; passing the parent still lets the inflater build layout
    // params for it. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required children in declaration order and stops at the first absent one; for
   * example, if close_button is missing, ace_logo and btn_share_qr are still found, id is left as
   * R.id.close_button, and the exception names that id.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw, so
    // reaching the code after the block always means a lookup came back null.
    missingId: {
      id = R.id.ace_logo;
      AppCompatImageView aceLogo = ViewBindings.findChildViewById(rootView, id);
      if (aceLogo == null) {
        break missingId;
      }

      id = R.id.btn_share_qr;
      Button btnShareQr = ViewBindings.findChildViewById(rootView, id);
      if (btnShareQr == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root itself fills this slot instead of a lookup; the cast throws ClassCastException if
      // rootView is not a RelativeLayout, and id keeps its previous value since nothing is looked
      // up here.
      RelativeLayout constraintLayout = (RelativeLayout) rootView;

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cust_id_textView;
      TextView custIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (custIdTextView == null) {
        break missingId;
      }

      id = R.id.lastSyncDate_text;
      TextView lastSyncDateText = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncDateText == null) {
        break missingId;
      }

      id = R.id.last_sync_title_textview;
      TextView lastSyncTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncTitleTextview == null) {
        break missingId;
      }

      id = R.id.layout_logout;
      FrameLayout layoutLogout = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogout == null) {
        break missingId;
      }

      id = R.id.loyalty_level_textview;
      TextView loyaltyLevelTextview = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyLevelTextview == null) {
        break missingId;
      }

      id = R.id.qr_header_linearLayout;
      LinearLayout qrHeaderLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrHeaderLinearLayout == null) {
        break missingId;
      }

      id = R.id.qr_imageView;
      AppCompatImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.qr_layout;
      LinearLayout qrLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.star1_imageView;
      ImageView star1imageView = ViewBindings.findChildViewById(rootView, id);
      if (star1imageView == null) {
        break missingId;
      }

      id = R.id.star2_imageView;
      ImageView star2imageView = ViewBindings.findChildViewById(rootView, id);
      if (star2imageView == null) {
        break missingId;
      }

      id = R.id.star3_imageView;
      ImageView star3imageView = ViewBindings.findChildViewById(rootView, id);
      if (star3imageView == null) {
        break missingId;
      }

      id = R.id.star4_imageView;
      ImageView star4imageView = ViewBindings.findChildViewById(rootView, id);
      if (star4imageView == null) {
        break missingId;
      }

      id = R.id.star5_imageView;
      ImageView star5imageView = ViewBindings.findChildViewById(rootView, id);
      if (star5imageView == null) {
        break missingId;
      }

      id = R.id.title_textView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field.
      return new FragmentProfileBinding((RelativeLayout) rootView, aceLogo, btnShareQr, closeButton,
          constraintLayout, contentLayout, custIdTextView, lastSyncDateText, lastSyncTitleTextview,
          layoutLogout, loyaltyLevelTextview, qrHeaderLinearLayout, qrImageView, qrLayout,
          star1imageView, star2imageView, star3imageView, star4imageView, star5imageView,
          titleTextView, view);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, such as one
    // ending in id/close_button; it throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
