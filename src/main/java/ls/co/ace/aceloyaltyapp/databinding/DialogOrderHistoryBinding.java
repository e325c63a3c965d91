/*
 * Holds typed references to the order-history dialog's close button, image and four text views.
 * Callers reach bind through either inflate overload or call it directly on an existing view. bind
 * searches for each required child by ID in a fixed order before the private constructor runs. A
 * missing child ends the search with a NullPointerException naming it.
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

public final class DialogOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final AppCompatImageView imgPopup;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final TextView txtOrderPlaced;

  @NonNull
  public final TextView txtOrderSent;

  @NonNull
  public final TextView txtProductList;

  /**
   * Private, so only bind builds instances, and only once all six views exist.
   */
  private DialogOrderHistoryBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull AppCompatImageView imgPopup, @NonNull TextView txtHeader,
      @NonNull TextView txtOrderPlaced, @NonNull TextView txtOrderSent,
      @NonNull TextView txtProductList) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgPopup = imgPopup;
    this.txtHeader = txtHeader;
    this.txtOrderPlaced = txtOrderPlaced;
    this.txtOrderSent = txtOrderSent;
    this.txtProductList = txtProductList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root's layout_ attributes unresolved and the view
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the dialog's root instead of parent.
    View root = inflater.inflate(R.layout.dialog_order_history, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderHistoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out with id still holding that view's ID. For example, if
    // txtOrderSent is missing, the four earlier views are found, txtProductList is never searched,
    // and R.id.txtOrderSent is reported.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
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

      id = R.id.txtOrderPlaced;
      TextView txtOrderPlaced = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderPlaced == null) {
        break missingId;
      }

      id = R.id.txtOrderSent;
      TextView txtOrderSent = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderSent == null) {
        break missingId;
      }

      id = R.id.txtProductList;
      TextView txtProductList = ViewBindings.findChildViewById(rootView, id);
      if (txtProductList == null) {
        break missingId;
      }

      // Reached only after every lookup returned a non-null view.
      return new DialogOrderHistoryBinding((RelativeLayout) rootView, btnClose, imgPopup, txtHeader,
          txtOrderPlaced, txtOrderSent, txtProductList);
    }
    // The full resource name, in "package:type/entry" form, makes the message point at the exact
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
