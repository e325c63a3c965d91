/*
 * Gives a fragment typed access to the views of the fragment_make_payment layout, so it can work
 * with its payment form without repeated lookups. Callers get an instance from either inflate
 * overload, which inflates the layout and passes its root to bind, or by calling bind on a tree
 * that already exists. bind resolves thirteen child views by id in a fixed order and passes them,
 * with the root, to the private constructor. If any of them is absent, bind throws
 * NullPointerException naming the first missing id. Every field is final and set once, so the
 * object keeps the references it found at bind time.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentMakePaymentBinding implements ViewBinding {
  /**
   * The inflated layout root stays private and is reached only through getRoot. bind casts it to
   * ConstraintLayout, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as an AppCompatTextView, not a Button type, so only TextView methods are available
   * through this field.
   */
  @NonNull
  public final AppCompatTextView btnMakePayment;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextInputEditText edtPaymentAmt;

  @NonNull
  public final TextInputEditText edtPaymentPhone;

  @NonNull
  public final TextInputEditText edtPaymentReferance;

  @NonNull
  public final TextInputLayout inputAmt;

  @NonNull
  public final TextInputLayout inputPhone;

  @NonNull
  public final TextInputLayout inputReference;

  @NonNull
  public final LinearLayout layoutMakePayment;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final FrameLayout spinnerFrameLayout;

  @NonNull
  public final Spinner spinnerPayment;

  @NonNull
  public final AppCompatTextView txtPaymentCurrency;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before this runs.
   */
  private FragmentMakePaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnMakePayment, @NonNull ImageButton closeButton,
      @NonNull TextInputEditText edtPaymentAmt, @NonNull TextInputEditText edtPaymentPhone,
      @NonNull TextInputEditText edtPaymentReferance, @NonNull TextInputLayout inputAmt,
      @NonNull TextInputLayout inputPhone, @NonNull TextInputLayout inputReference,
      @NonNull LinearLayout layoutMakePayment, @NonNull ProgressBar loadingIndicator,
      @NonNull FrameLayout spinnerFrameLayout, @NonNull Spinner spinnerPayment,
      @NonNull AppCompatTextView txtPaymentCurrency) {
    this.rootView = rootView;
    this.btnMakePayment = btnMakePayment;
    this.closeButton = closeButton;
    this.edtPaymentAmt = edtPaymentAmt;
    this.edtPaymentPhone = edtPaymentPhone;
    this.edtPaymentReferance = edtPaymentReferance;
    this.inputAmt = inputAmt;
    this.inputPhone = inputPhone;
    this.inputReference = inputReference;
    this.layoutMakePayment = layoutMakePayment;
    this.loadingIndicator = loadingIndicator;
    this.spinnerFrameLayout = spinnerFrameLayout;
    this.spinnerPayment = spinnerPayment;
    this.txtPaymentCurrency = txtPaymentCurrency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container to build its layout parameters from,
   * and the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentMakePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because with true it is dereferenced by
   * addView.
   */
  @NonNull
  public static FragmentMakePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from parent without attaching it, so the call returns the layout root itself rather than
    // parent.
    View root = inflater.inflate(R.layout.fragment_make_payment, parent, false);
    if (attachToParent) {
      // Attached only after inflation, so bind below still receives the layout root and not the
      // container.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, not only one from inflate, but the root must be a
   * ConstraintLayout for the cast in the return statement.
   */
  @NonNull
  public static FragmentMakePaymentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id set to it, for the error below.
    int id;
    // Lookups run in this order and stop at the first miss, so when several views are absent only
    // the earliest in this sequence is reported.
    missingId: {
      id = R.id.btnMakePayment;
      // findChildViewById searches below rootView and returns null, rather than throwing, when no
      // view has the id.
      AppCompatTextView btnMakePayment = ViewBindings.findChildViewById(rootView, id);
      if (btnMakePayment == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.edtPaymentAmt;
      TextInputEditText edtPaymentAmt = ViewBindings.findChildViewById(rootView, id);
      if (edtPaymentAmt == null) {
        break missingId;
      }

      id = R.id.edtPaymentPhone;
      TextInputEditText edtPaymentPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPaymentPhone == null) {
        break missingId;
      }

      id = R.id.edtPaymentReferance;
      TextInputEditText edtPaymentReferance = ViewBindings.findChildViewById(rootView, id);
      if (edtPaymentReferance == null) {
        break missingId;
      }

      id = R.id.inputAmt;
      TextInputLayout inputAmt = ViewBindings.findChildViewById(rootView, id);
      if (inputAmt == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      TextInputLayout inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.inputReference;
      TextInputLayout inputReference = ViewBindings.findChildViewById(rootView, id);
      if (inputReference == null) {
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

      id = R.id.spinnerFrameLayout;
      FrameLayout spinnerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFrameLayout == null) {
        break missingId;
      }

      id = R.id.spinnerPayment;
      Spinner spinnerPayment = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPayment == null) {
        break missingId;
      }

      id = R.id.txtPaymentCurrency;
      AppCompatTextView txtPaymentCurrency = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentCurrency == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException from this cast instead of the NullPointerException below.
      return new FragmentMakePaymentBinding((ConstraintLayout) rootView, btnMakePayment,
          closeButton, edtPaymentAmt, edtPaymentPhone, edtPaymentReferance, inputAmt, inputPhone,
          inputReference, layoutMakePayment, loadingIndicator, spinnerFrameLayout, spinnerPayment,
          txtPaymentCurrency);
    }
    // getResourceName turns the int id into its readable name. For example, if btnMakePayment and
    // closeButton are found but edtPaymentAmt is not, id holds R.id.edtPaymentAmt and the message
    // ends with that entry's package:id/edtPaymentAmt name.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets either a complete binding or this exception, never a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
