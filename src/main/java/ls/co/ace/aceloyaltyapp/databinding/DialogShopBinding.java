/*
 * Holds typed references to the shop dialog's cancel and request buttons, its image and four text
 * views; its field set matches the order-confirmation binding, but it inflates its own layout.
 * Either inflate overload ends in bind, which finds all seven children by ID before the private
 * constructor runs. The first missing child aborts with a NullPointerException carrying its
 * resource name.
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

public final class DialogShopBinding implements ViewBinding {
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
   * Private, so each instance is created by bind only after all seven views were found.
   */
  private DialogShopBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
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
  public static DialogShopBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved and the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the shop layout's root rather than parent;
    // parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.dialog_shop, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShopBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to that view, skipping later lookups. If only
    // txtTerm is missing, six lookups run, the sixth fails, and R.id.txtTerm ends up in the
    // message.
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

      // Reached only when all seven lookups found their views.
      return new DialogShopBinding((RelativeLayout) rootView, btnCancel, btnRequest, imgPopup,
          txtHeader, txtProductList, txtTerm, txtTotal);
    }
    // The "package:type/entry" name identifies exactly which view the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
