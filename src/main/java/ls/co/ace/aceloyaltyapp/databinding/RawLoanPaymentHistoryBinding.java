package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ls.co.ace.aceloyaltyapp.R;

/**
 * This class is responsible for binding views in the raw_loan_payment_history.xml layout.
 */
public final class RawLoanPaymentHistoryBinding implements ViewBinding {
    /**
     * The root layout of the raw_loan_payment_history.xml file.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The root relative layout, exposed as the payment container.
     */
    @NonNull
    public final RelativeLayout relativePayment;

    /**
     * The text view for the payment amount.
     */
    @NonNull
    public final TextView tvPaymentAmount;

    /**
     * The text view for the payment currency.
     */
    @NonNull
    public final TextView tvPaymentCurrency;

    /**
     * The text view for the payment date.
     */
    @NonNull
    public final TextView tvPaymentDate;

    /**
     * The text view for the payment type.
     */
    @NonNull
    public final TextView tvPaymentType;

    /**
     * The view associated with the payment details.
     */
    @NonNull
    public final View view;

    /**
     * Constructor for the RawLoanPaymentHistoryBinding class.
     *
     * @param rootView          The root RelativeLayout of the raw_loan_payment_history.xml layout.
     * @param relativePayment   The root relative layout, exposed as the payment container.
     * @param tvPaymentAmount   The text view for the payment amount.
     * @param tvPaymentCurrency The text view for the payment currency.
     * @param tvPaymentDate     The text view for the payment date.
     * @param tvPaymentType     The text view for the payment type.
     * @param view               The view associated with the payment details.
     */
    private RawLoanPaymentHistoryBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout relativePayment,
            @NonNull TextView tvPaymentAmount,
            @NonNull TextView tvPaymentCurrency,
            @NonNull TextView tvPaymentDate,
            @NonNull TextView tvPaymentType,
            @NonNull View view
    ) {
        this.rootView = rootView;
        // In every instance built by bind, this field and rootView are the same RelativeLayout
        // object.
        this.relativePayment = relativePayment;
        this.tvPaymentAmount = tvPaymentAmount;
        this.tvPaymentCurrency = tvPaymentCurrency;
        this.tvPaymentDate = tvPaymentDate;
        this.tvPaymentType = tvPaymentType;
        this.view = view;
    }

    /**
     * Get the root view of the raw_loan_payment_history.xml layout.
     *
     * @return The root RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout and return an instance of the RawLoanPaymentHistoryBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The RawLoanPaymentHistoryBinding instance.
     */
    @NonNull
    public static RawLoanPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the row gets no parent layout params and is not attached. The caller
        // adds getRoot() to its container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout and return an instance of the RawLoanPaymentHistoryBinding class.
     *
     * @param inflater   The LayoutInflater used to inflate the layout.
     * @param parent     The parent ViewGroup for the layout.
     * @param attachToRoot Whether to attach the inflated layout to the parent ViewGroup.
     * @return The RawLoanPaymentHistoryBinding instance.
     */
    @NonNull
    public static RawLoanPaymentHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // false keeps the inflated RelativeLayout as the result so bind can cast it. The parent is
        // passed only for layout params.
        View root = inflater.inflate(R.layout.raw_loan_payment_history, parent, false);
        if (attachToRoot) {
            // Runs only when attachToRoot is true, so a null parent then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views in the raw_loan_payment_history.xml layout.
     *
     * @param rootView The root View of the raw_loan_payment_history.xml layout.
     * @return The RawLoanPaymentHistoryBinding instance.
     */
    @NonNull
    public static RawLoanPaymentHistoryBinding bind(@NonNull View rootView) {
        // The root layout itself serves as the payment container
        RelativeLayout relativePayment = (RelativeLayout) rootView;

        // Bind views with IDs found in the layout XML
        int id;
        // relativePayment was cast before this block. A root that is not a RelativeLayout
        // therefore throws ClassCastException before any child ID is checked.
        missingId: {
            id = R.id.tvPaymentAmount;
            TextView tvPaymentAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentAmount == null) {
                break missingId;
            }

            id = R.id.tvPaymentCurrency;
            TextView tvPaymentCurrency = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentCurrency == null) {
                break missingId;
            }

            id = R.id.tvPaymentDate;
            TextView tvPaymentDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentDate == null) {
                break missingId;
            }

            id = R.id.tvPaymentType;
            TextView tvPaymentType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentType == null) {
                break missingId;
            }

            // R.id.view is also used by RawProductBinding. The lookup is scoped to this rootView,
            // so each layout resolves its own view.
            id = R.id.view;
            // No cast is applied, so any widget type is accepted under this ID. Only its absence
            // fails.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Return the RawLoanPaymentHistoryBinding instance
            return new RawLoanPaymentHistoryBinding(
                    relativePayment,
                    relativePayment,
                    tvPaymentAmount,
                    tvPaymentCurrency,
                    tvPaymentDate,
                    tvPaymentType,
                    view
            );
        }
        // Throw an exception if any required view is missing
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing ID in lookup order is reported, as a NullPointerException
        // carrying the full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
