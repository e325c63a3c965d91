/*
 * Wraps the fragment_loan layout, whose root is a NestedScrollView. It exposes a payment button, a
 * guideline, several layouts, a progress bar, a nested button-bar binding and many text views as
 * public final fields. Both inflate overloads inflate the layout without attaching it and pass the
 * root to bind. bind checks each child ID in the order the fields are declared and converts the
 * top_button_bar view into a nested binding. It calls the private constructor only when every
 * lookup has succeeded. The first missing view ends the search with a NullPointerException naming
 * its resource ID, so views later in the order are not checked in that call.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ls.co.ace.aceloyaltyapp.R;

public final class FragmentLoanBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as AppCompatTextView, so the view under btn_make_payment must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatTextView btnMakePayment;

  /**
   * A Guideline is itself a View, so it is found and held like any other child even though it
   * draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout lastLoanPayemntLayout;

  @NonNull
  public final LinearLayout layoutMakePayment;

  @NonNull
  public final TextView paymentReferenceTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLoanHistory;

  /**
   * A nested binding rather than a view. The home layout binding uses the same binding type, so
   * both screens reach their button bars through the same set of fields.
   */
  @NonNull
  public final FragmentDashboardButtonBarBinding topButtonBar;

  @NonNull
  public final TextView tvDue;

  @NonNull
  public final TextView tvDueCurrency;

  @NonNull
  public final TextView tvDueTitle;

  @NonNull
  public final TextView tvOverdue;

  @NonNull
  public final TextView tvOverdueCurrency;

  @NonNull
  public final TextView tvOverdueTitle;

  @NonNull
  public final TextView tvPaidSoFar;

  @NonNull
  public final TextView tvPaymentAmount;

  @NonNull
  public final TextView tvPaymentAmountTitle;

  @NonNull
  public final TextView tvPaymentCurrency;

  @NonNull
  public final TextView tvPaymentDate;

  @NonNull
  public final TextView tvPaymentDateTitle;

  @NonNull
  public final TextView tvPaymentTitle;

  @NonNull
  public final TextView tvReferenceTitle;

  @NonNull
  public final TextView tvRemainingBalance;

  @NonNull
  public final TextView tvRemainingCurrency;

  @NonNull
  public final TextView tvRemainingTitle;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Private, and bind is its only caller. The arguments follow the field order, and each one has
   * been null-checked before it arrives.
   */
  private FragmentLoanBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView btnMakePayment, @NonNull Guideline guideline,
      @NonNull ConstraintLayout lastLoanPayemntLayout, @NonNull LinearLayout layoutMakePayment,
      @NonNull TextView paymentReferenceTextView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout relativeLoanHistory,
      @NonNull FragmentDashboardButtonBarBinding topButtonBar, @NonNull TextView tvDue,
      @NonNull TextView tvDueCurrency, @NonNull TextView tvDueTitle, @NonNull TextView tvOverdue,
      @NonNull TextView tvOverdueCurrency, @NonNull TextView tvOverdueTitle,
      @NonNull TextView tvPaidSoFar, @NonNull TextView tvPaymentAmount,
      @NonNull TextView tvPaymentAmountTitle, @NonNull TextView tvPaymentCurrency,
      @NonNull TextView tvPaymentDate, @NonNull TextView tvPaymentDateTitle,
      @NonNull TextView tvPaymentTitle, @NonNull TextView tvReferenceTitle,
      @NonNull TextView tvRemainingBalance, @NonNull TextView tvRemainingCurrency,
      @NonNull TextView tvRemainingTitle, @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.btnMakePayment = btnMakePayment;
    this.guideline = guideline;
    this.lastLoanPayemntLayout = lastLoanPayemntLayout;
    this.layoutMakePayment = layoutMakePayment;
    this.paymentReferenceTextView = paymentReferenceTextView;
    this.progressBar = progressBar;
    this.relativeLoanHistory = relativeLoanHistory;
    this.topButtonBar = topButtonBar;
    this.tvDue = tvDue;
    this.tvDueCurrency = tvDueCurrency;
    this.tvDueTitle = tvDueTitle;
    this.tvOverdue = tvOverdue;
    this.tvOverdueCurrency = tvOverdueCurrency;
    this.tvOverdueTitle = tvOverdueTitle;
    this.tvPaidSoFar = tvPaidSoFar;
    this.tvPaymentAmount = tvPaymentAmount;
    this.tvPaymentAmountTitle = tvPaymentAmountTitle;
    this.tvPaymentCurrency = tvPaymentCurrency;
    this.tvPaymentDate = tvPaymentDate;
    this.tvPaymentDateTitle = tvPaymentDateTitle;
    this.tvPaymentTitle = tvPaymentTitle;
    this.tvReferenceTitle = tvReferenceTitle;
    this.tvRemainingBalance = tvRemainingBalance;
    this.tvRemainingCurrency = tvRemainingCurrency;
    this.tvRemainingTitle = tvRemainingTitle;
    this.tvTotalAmount = tvTotalAmount;
  }

  /**
   * Returns the scroll view root. Every field's view is a descendant of it, since bind found each
   * one under this root.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no container layout parameters are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the view returned is the layout's own root, which bind
    // expects, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_loan, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoanBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // For example, if tv_overdue is missing, the lookups from btn_make_payment through
    // tv_due_title succeed, and id is R.id.tv_overdue at the break. tv_overdue_currency and
    // everything after it are never searched.
    missingId: {
      id = R.id.btn_make_payment;
      // findChildViewById is generic, so each assignment carries an implicit cast. A view of
      // another type under the ID throws ClassCastException instead of the missing-ID error.
      AppCompatTextView btnMakePayment = ViewBindings.findChildViewById(rootView, id);
      if (btnMakePayment == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.last_loan_payemnt_layout;
      ConstraintLayout lastLoanPayemntLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastLoanPayemntLayout == null) {
        break missingId;
      }

      id = R.id.layout_make_payment;
      LinearLayout layoutMakePayment = ViewBindings.findChildViewById(rootView, id);
      if (layoutMakePayment == null) {
        break missingId;
      }

      id = R.id.payment_reference_text_view;
      TextView paymentReferenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentReferenceTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relative_loan_history;
      RelativeLayout relativeLoanHistory = ViewBindings.findChildViewById(rootView, id);
      if (relativeLoanHistory == null) {
        break missingId;
      }

      // Looked up as a plain View because only the binding that wraps it is kept.
      id = R.id.top_button_bar;
      View topButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (topButtonBar == null) {
        break missingId;
      }
      // The nested bind runs partway through the sequence, so anything it throws surfaces before
      // tv_due and the later IDs are examined.
      FragmentDashboardButtonBarBinding binding_topButtonBar = FragmentDashboardButtonBarBinding.bind(topButtonBar);

      id = R.id.tv_due;
      TextView tvDue = ViewBindings.findChildViewById(rootView, id);
      if (tvDue == null) {
        break missingId;
      }

      id = R.id.tv_due_currency;
      TextView tvDueCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvDueCurrency == null) {
        break missingId;
      }

      id = R.id.tv_due_title;
      TextView tvDueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDueTitle == null) {
        break missingId;
      }

      id = R.id.tv_overdue;
      TextView tvOverdue = ViewBindings.findChildViewById(rootView, id);
      if (tvOverdue == null) {
        break missingId;
      }

      id = R.id.tv_overdue_currency;
      TextView tvOverdueCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvOverdueCurrency == null) {
        break missingId;
      }

      id = R.id.tv_overdue_title;
      TextView tvOverdueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOverdueTitle == null) {
        break missingId;
      }

      id = R.id.tv_paid_so_far;
      TextView tvPaidSoFar = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidSoFar == null) {
        break missingId;
      }

      id = R.id.tv_payment_amount;
      TextView tvPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmount == null) {
        break missingId;
      }

      id = R.id.tv_payment_amount_title;
      TextView tvPaymentAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmountTitle == null) {
        break missingId;
      }

      id = R.id.tv_payment_currency;
      TextView tvPaymentCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentCurrency == null) {
        break missingId;
      }

      id = R.id.tv_payment_date;
      TextView tvPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDate == null) {
        break missingId;
      }

      id = R.id.tv_payment_date_title;
      TextView tvPaymentDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDateTitle == null) {
        break missingId;
      }

      id = R.id.tv_payment_title;
      TextView tvPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTitle == null) {
        break missingId;
      }

      id = R.id.tv_reference_title;
      TextView tvReferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceTitle == null) {
        break missingId;
      }

      id = R.id.tv_remaining_balance;
      TextView tvRemainingBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingBalance == null) {
        break missingId;
      }

      id = R.id.tv_remaining_currency;
      TextView tvRemainingCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingCurrency == null) {
        break missingId;
      }

      id = R.id.tv_remaining_title;
      TextView tvRemainingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only here, after all lookups. A root of another type
      // fails with ClassCastException even though every child was found.
      return new FragmentLoanBinding((NestedScrollView) rootView, btnMakePayment, guideline,
          lastLoanPayemntLayout, layoutMakePayment, paymentReferenceTextView, progressBar,
          relativeLoanHistory, binding_topButtonBar, tvDue, tvDueCurrency, tvDueTitle, tvOverdue,
          tvOverdueCurrency, tvOverdueTitle, tvPaidSoFar, tvPaymentAmount, tvPaymentAmountTitle,
          tvPaymentCurrency, tvPaymentDate, tvPaymentDateTitle, tvPaymentTitle, tvReferenceTitle,
          tvRemainingBalance, tvRemainingCurrency, tvRemainingTitle, tvTotalAmount);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
