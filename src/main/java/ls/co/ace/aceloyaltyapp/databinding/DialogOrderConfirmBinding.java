/*
 * Holds typed references to the order-confirmation dialog's two buttons, image and four text
 * views. Callers use either inflate overload, or pass an existing view to bind. bind looks each of
 * the seven children up by ID before the private constructor runs. If any child is missing, bind
 * throws a NullPointerException naming the first one it failed to find, so callers never get a
 * binding with an absent view.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ls.co.ace.aceloyaltyapp.R;

public final class DialogOrderConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRequest;

  @NonNull
  public final AppCompatImageView imgPopup;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final TextView txtProductList;

  @NonNull
  public final TextView txtTerm;

  @NonNull
  public final TextView txtTotal;

  /**
   * Private, so every instance comes from bind after all seven lookups succeeded.
   */
  private DialogOrderConfirmBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnRequest, @NonNull AppCompatImageView imgPopup,
      @NonNull TextView txtHeader, @NonNull TextView txtProductList, @NonNull TextView txtTerm,
      @NonNull TextView txtTotal) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRequest = btnRequest;
    this.imgPopup = imgPopup;
    this.txtHeader = txtHeader;
    this.txtProductList = txtProductList;
    this.txtTerm = txtTerm;
    this.txtTotal = txtTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are dropped and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that the inflater returns the dialog's root, not parent;
    // attachment is done separately below.
    View root = inflater.inflate(R.layout.dialog_order_confirm, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null one throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderConfirmBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A miss breaks out with id still set to the failed view, and later lookups are skipped. With
    // txtProductList and txtTotal both absent, the fifth lookup fails first, so
    // R.id.txtProductList is the one reported.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRequest;
      Button btnRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnRequest == null) {
        break missingId;
      }

      id = R.id.imgPopup;
      AppCompatImageView imgPopup = ViewBindings.findChildViewById(rootView, id);
      if (imgPopup == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txtProductList;
      TextView txtProductList = ViewBindings.findChildViewById(rootView, id);
      if (txtProductList == null) {
        break missingId;
      }

      id = R.id.txtTerm;
      TextView txtTerm = ViewBindings.findChildViewById(rootView, id);
      if (txtTerm == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new DialogOrderConfirmBinding((RelativeLayout) rootView, btnCancel, btnRequest,
          imgPopup, txtHeader, txtProductList, txtTerm, txtTotal);
    }
    // Converts the ID to its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
