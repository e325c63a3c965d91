/*
 * Holds typed references to the delivery-code dialog: a close button, two image views and three
 * text views. Either inflate overload ends in bind, which must find all six children by ID before
 * the private constructor runs. The first child that cannot be found aborts with a
 * NullPointerException naming it. getRoot returns the same LinearLayout that bind was given.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import ls.co.ace.aceloyaltyapp.R;

public final class DialogOrderDeliveryCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatImageView imgPopup;

  @NonNull
  public final AppCompatImageView ivDeliveryCode;

  @NonNull
  public final TextView tvDeliveryCode;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvMessage;

  private DialogOrderDeliveryCodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnClose, @NonNull AppCompatImageView imgPopup,
      @NonNull AppCompatImageView ivDeliveryCode, @NonNull TextView tvDeliveryCode,
      @NonNull TextView tvHeader, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgPopup = imgPopup;
    this.ivDeliveryCode = ivDeliveryCode;
    this.tvDeliveryCode = tvDeliveryCode;
    this.tvHeader = tvHeader;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderDeliveryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderDeliveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the returned view is the layout's own root, which bind needs;
    // parent still shapes the LayoutParams.
    View root = inflater.inflate(R.layout.dialog_order_delivery_code, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderDeliveryCodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each miss breaks out with id naming the failed view, and the remaining lookups are skipped.
    // Both image views are searched separately, so a layout that has imgPopup but lacks
    // ivDeliveryCode fails with R.id.ivDeliveryCode.
    missingId: {
      id = R.id.btnClose;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imgPopup;
      AppCompatImageView imgPopup = ViewBindings.findChildViewById(rootView, id);
      if (imgPopup == null) {
        break missingId;
      }

      id = R.id.ivDeliveryCode;
      AppCompatImageView ivDeliveryCode = ViewBindings.findChildViewById(rootView, id);
      if (ivDeliveryCode == null) {
        break missingId;
      }

      id = R.id.tvDeliveryCode;
      TextView tvDeliveryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCode == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new DialogOrderDeliveryCodeBinding((LinearLayout) rootView, btnClose, imgPopup,
          ivDeliveryCode, tvDeliveryCode, tvHeader, tvMessage);
    }
    // Converts the numeric ID to its full resource name so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
