/*
 * Gives typed access to twenty-one views of the fragment_order_detail layout and to its
 * ConstraintLayout root. Either inflate overload inflates the layout and passes the root to bind,
 * and bind can also be called on a tree that already exists. bind looks up each view by id in
 * declaration order and stops at the first one absent, throwing NullPointerException that names
 * it. Otherwise it passes all twenty-two references to the private constructor. Nothing here sets
 * text, visibility or listeners, and the references stay fixed for the object's lifetime.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentOrderDetailBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is the object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so only ViewGroup and LinearLayout methods are reachable through this
   * field.
   */
  @NonNull
  public final LinearLayout btnDeliveryCode;

  @NonNull
  public final AppCompatTextView btnDeliveryCodeText;

  /**
   * Held as an AppCompatTextView, so only TextView methods are available here.
   */
  @NonNull
  public final AppCompatTextView btnMakePayment;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutMakePayment;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Only the table itself is bound, so views inside it are reachable as fields only if they carry
   * one of the ids below.
   */
  @NonNull
  public final TableLayout table;

  /**
   * Pairs such as tvDateDelivered and tvDateDeliveredTitle are independent fields linked by name
   * only, so showing, hiding or changing one leaves the other untouched.
   */
  @NonNull
  public final TextView tvDateDelivered;

  @NonNull
  public final TextView tvDateDeliveredTitle;

  @NonNull
  public final TextView tvDateOrdered;

  @NonNull
  public final TextView tvDateOrderedTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderStatusTitle;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvPaymentStatusTitle;

  @NonNull
  public final TextView tvSubTotal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private and reached only through bind, which has already checked each of the twenty-one child
   * arguments for null.
   */
  private FragmentOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnDeliveryCode, @NonNull AppCompatTextView btnDeliveryCodeText,
      @NonNull AppCompatTextView btnMakePayment, @NonNull ImageButton closeButton,
      @NonNull LinearLayout layoutButtons, @NonNull LinearLayout layoutMakePayment,
      @NonNull ProgressBar loadingIndicator, @NonNull TableLayout table,
      @NonNull TextView tvDateDelivered, @NonNull TextView tvDateDeliveredTitle,
      @NonNull TextView tvDateOrdered, @NonNull TextView tvDateOrderedTitle,
      @NonNull TextView tvDescription, @NonNull TextView tvDiscount, @NonNull TextView tvOrderStatus,
      @NonNull TextView tvOrderStatusTitle, @NonNull TextView tvPaymentStatus,
      @NonNull TextView tvPaymentStatusTitle, @NonNull TextView tvSubTotal, @NonNull TextView tvTitle,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnDeliveryCode = btnDeliveryCode;
    this.btnDeliveryCodeText = btnDeliveryCodeText;
    this.btnMakePayment = btnMakePayment;
    this.closeButton = closeButton;
    this.layoutButtons = layoutButtons;
    this.layoutMakePayment = layoutMakePayment;
    this.loadingIndicator = loadingIndicator;
    this.table = table;
    this.tvDateDelivered = tvDateDelivered;
    this.tvDateDeliveredTitle = tvDateDeliveredTitle;
    this.tvDateOrdered = tvDateOrdered;
    this.tvDateOrderedTitle = tvDateOrderedTitle;
    this.tvDescription = tvDescription;
    this.tvDiscount = tvDiscount;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderStatusTitle = tvOrderStatusTitle;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvPaymentStatusTitle = tvPaymentStatusTitle;
    this.tvSubTotal = tvSubTotal;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects, even when parent is given.
    View root = inflater.inflate(R.layout.fragment_order_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout for the final cast, and every listed id must exist
   * somewhere below it.
   */
  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id set to it, for the error below.
    int id;
    // The block ends either by returning a full binding or by breaking out with id naming the
    // first view not found.
    missingId: {
      id = R.id.btnDeliveryCode;
      LinearLayout btnDeliveryCode = ViewBindings.findChildViewById(rootView, id);
      if (btnDeliveryCode == null) {
        break missingId;
      }

      id = R.id.btnDeliveryCodeText;
      AppCompatTextView btnDeliveryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (btnDeliveryCodeText == null) {
        break missingId;
      }

      // Resource ids are app-wide, so this is the same R.id.btnMakePayment used in
      // FragmentMakePaymentBinding. bind tells the layouts apart only by which views the tree
      // holds.
      id = R.id.btnMakePayment;
      AppCompatTextView btnMakePayment = ViewBindings.findChildViewById(rootView, id);
      if (btnMakePayment == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layoutMakePayment;
      LinearLayout layoutMakePayment = ViewBindings.findChildViewById(rootView, id);
      if (layoutMakePayment == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // Each lookup casts its result to the declared type, so a view with this id that is not a
      // TableLayout throws ClassCastException rather than being reported missing.
      id = R.id.table;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.tvDateDelivered;
      TextView tvDateDelivered = ViewBindings.findChildViewById(rootView, id);
      if (tvDateDelivered == null) {
        break missingId;
      }

      id = R.id.tvDateDeliveredTitle;
      TextView tvDateDeliveredTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateDeliveredTitle == null) {
        break missingId;
      }

      id = R.id.tvDateOrdered;
      TextView tvDateOrdered = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOrdered == null) {
        break missingId;
      }

      id = R.id.tvDateOrderedTitle;
      TextView tvDateOrderedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOrderedTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvOrderStatus;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tvOrderStatusTitle;
      TextView tvOrderStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatusTitle == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatus;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatusTitle;
      TextView tvPaymentStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatusTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTotal;
      TextView tvSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTotal == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup, so it is reached only after the twenty views before it were all found.
      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast runs only after every lookup passed. A non-ConstraintLayout root therefore fails
      // with ClassCastException here rather than the NullPointerException below.
      return new FragmentOrderDetailBinding((ConstraintLayout) rootView, btnDeliveryCode,
          btnDeliveryCodeText, btnMakePayment, closeButton, layoutButtons, layoutMakePayment,
          loadingIndicator, table, tvDateDelivered, tvDateDeliveredTitle, tvDateOrdered,
          tvDateOrderedTitle, tvDescription, tvDiscount, tvOrderStatus, tvOrderStatusTitle,
          tvPaymentStatus, tvPaymentStatusTitle, tvSubTotal, tvTitle, tvTotal);
    }
    // For example, if only tvTotal is absent, id still holds R.id.tvTotal from the step above, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
