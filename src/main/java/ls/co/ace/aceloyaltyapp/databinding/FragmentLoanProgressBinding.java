/*
 * Wraps the fragment_loan_progress layout. Its LinearLayout root is also exposed as
 * daysRemainingLayout, along with a text view, an amount layout, an icon and two more text views
 * found by ID. The inflate overloads inflate the layout without attaching it and pass the root to
 * bind. bind verifies each child in declaration order and throws a NullPointerException naming the
 * first missing ID. Instances are built only after every lookup succeeds.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentLoanProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; it is the layout root, not a separate child.
   */
  @NonNull
  public final LinearLayout daysRemainingLayout;

  @NonNull
  public final AppCompatTextView daysRemainingTextView;

  @NonNull
  public final LinearLayout layoutAmount;

  @NonNull
  public final AppCompatImageView loanProgressIcon;

  @NonNull
  public final TextView tvAmountBehind;

  @NonNull
  public final TextView tvCurrency;

  /**
   * Private, so bind is the only path to an instance and no field can hold null.
   */
  private FragmentLoanProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout daysRemainingLayout,
      @NonNull AppCompatTextView daysRemainingTextView, @NonNull LinearLayout layoutAmount,
      @NonNull AppCompatImageView loanProgressIcon, @NonNull TextView tvAmountBehind,
      @NonNull TextView tvCurrency) {
    this.rootView = rootView;
    this.daysRemainingLayout = daysRemainingLayout;
    this.daysRemainingTextView = daysRemainingTextView;
    this.layoutAmount = layoutAmount;
    this.loanProgressIcon = loanProgressIcon;
    this.tvAmountBehind = tvAmountBehind;
    this.tvCurrency = tvCurrency;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoanProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoanProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Attaching happens below, so
    // bind always gets the layout root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_loan_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoanProgressBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The root itself fills daysRemainingLayout. The cast comes before any lookup, so a
      // non-LinearLayout root fails with ClassCastException instead of the missing-ID message.
      LinearLayout daysRemainingLayout = (LinearLayout) rootView;

      id = R.id.days_remaining_text_view;
      // The implicit cast from the generic lookup requires this view to be an AppCompatTextView or
      // a subclass; any other type throws ClassCastException.
      AppCompatTextView daysRemainingTextView = ViewBindings.findChildViewById(rootView, id);
      if (daysRemainingTextView == null) {
        break missingId;
      }

      id = R.id.layout_amount;
      LinearLayout layoutAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAmount == null) {
        break missingId;
      }

      id = R.id.loan_progress_icon;
      AppCompatImageView loanProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (loanProgressIcon == null) {
        break missingId;
      }

      id = R.id.tv_amount_behind;
      TextView tvAmountBehind = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountBehind == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      return new FragmentLoanProgressBinding((LinearLayout) rootView, daysRemainingLayout,
          daysRemainingTextView, layoutAmount, loanProgressIcon, tvAmountBehind, tvCurrency);
    }
    // For example, if tv_amount_behind is missing, the three earlier lookups succeed and id equals
    // R.id.tv_amount_behind. tv_currency is never searched, and the message names
    // tv_amount_behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
