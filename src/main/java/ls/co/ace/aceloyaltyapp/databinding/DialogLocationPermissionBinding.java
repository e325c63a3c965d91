/*
 * Holds typed references to the location-permission dialog's buttons and image so callers can
 * reach them without their own ID lookups. Both inflate overloads end in bind, which finds every
 * required child by ID and only then calls the private constructor. A missing child stops
 * construction with a NullPointerException that names its ID. getRoot returns the same view that
 * bind received.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import ls.co.ace.aceloyaltyapp.R;

public final class DialogLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNeverAsk;

  @NonNull
  public final AppCompatButton btnNo;

  @NonNull
  public final AppCompatButton btnYes;

  @NonNull
  public final AppCompatImageView imgPopup;

  private DialogLocationPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNeverAsk, @NonNull AppCompatButton btnNo,
      @NonNull AppCompatButton btnYes, @NonNull AppCompatImageView imgPopup) {
    this.rootView = rootView;
    this.btnNeverAsk = btnNeverAsk;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.imgPopup = imgPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no parent LayoutParams, and the view
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than
    // parent, which bind needs; parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.dialog_location_permission, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationPermissionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out with id still holding that view's ID. Lookups run in this
    // order, so if btnNo and imgPopup were both absent, btnNo is reported.
    missingId: {
      id = R.id.btnNeverAsk;
      AppCompatButton btnNeverAsk = ViewBindings.findChildViewById(rootView, id);
      if (btnNeverAsk == null) {
        break missingId;
      }

      id = R.id.btnNo;
      AppCompatButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      AppCompatButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.imgPopup;
      AppCompatImageView imgPopup = ViewBindings.findChildViewById(rootView, id);
      if (imgPopup == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view.
      return new DialogLocationPermissionBinding((LinearLayout) rootView, btnNeverAsk, btnNo,
          btnYes, imgPopup);
    }
    // Converts the numeric ID to its full "package:type/entry" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
