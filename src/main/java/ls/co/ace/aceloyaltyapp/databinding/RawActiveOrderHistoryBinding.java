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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import ls.co.ace.aceloyaltyapp.R;

/**
 * This class is responsible for binding views in the raw_active_order_history.xml layout.
 */
public final class RawActiveOrderHistoryBinding implements ViewBinding {
    /**
     * The root layout of the raw_active_order_history.xml file.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The linear layout containing the delivery code button.
     */
    @NonNull
    public final LinearLayout btnDeliveryCode;

    /**
     * The app compat text view for the delivery code button.
     */
    @NonNull
    public final AppCompatTextView btnDeliveryCodeText;

    /**
     * The linear layout containing the order details button.
     */
    @NonNull
    public final LinearLayout btnDetails;

    /**
     * The linear layout containing the "Pay Now" button.
     */
    @NonNull
    public final LinearLayout btnPayNow;

    /**
     * The app compat text view for the "Pay Now" button.
     */
    @NonNull
    public final AppCompatTextView btnPayNowText;

    /**
     * The linear layout for the expanded section of the raw_active_order_history.xml layout.
     */
    @NonNull
    public final LinearLayout llExpandedSection;

    /**
     * The text view for order details.
     */
    @NonNull
    public final TextView tvOrderDetails;

    /**
     * The text view for the order name.
     */
    @NonNull
    public final TextView tvOrderName;

    /**
     * The text view for the payment status.
     */
    @NonNull
    public final TextView tvPaymentStatus;

    /**
     * Constructor for the RawActiveOrderHistoryBinding class.
     *
     * @param rootView              The root ConstraintLayout of the raw_active_order_history.xml layout.
     * @param btnDeliveryCode       The linear layout containing the delivery code button.
     * @param btnDeliveryCodeText   The app compat text view for the delivery code button.
     * @param btnDetails            The linear layout containing the order details button.
     * @param btnPayNow             The linear layout containing the "Pay Now" button.
     * @param btnPayNowText         The app compat text view for the "Pay Now" button.
     * @param llExpandedSection     The linear layout for the expanded section of the raw_active_order_history.xml layout.
     * @param tvOrderDetails        The text view for order details.
     * @param tvOrderName           The text view for the order name.
     * @param tvPaymentStatus       The text view for the payment status.
     */
    private RawActiveOrderHistoryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout btnDeliveryCode,
            @NonNull AppCompatTextView btnDeliveryCodeText,
            @NonNull LinearLayout btnDetails,
            @NonNull LinearLayout btnPayNow,
            @NonNull AppCompatTextView btnPayNowText,
            @NonNull LinearLayout llExpandedSection,
            @NonNull TextView tvOrderDetails,
            @NonNull TextView tvOrderName,
            @NonNull TextView tvPaymentStatus
    ) {
        this.rootView = rootView;
        this.btnDeliveryCode = btnDeliveryCode;
        this.btnDeliveryCodeText = btnDeliveryCodeText;
        this.btnDetails = btnDetails;
        this.btnPayNow = btnPayNow;
        this.btnPayNowText = btnPayNowText;
        this.llExpandedSection = llExpandedSection;
        this.tvOrderDetails = tvOrderDetails;
        this.tvOrderName = tvOrderName;
        this.tvPaymentStatus = tvPaymentStatus;
    }

    /**
     * Get the root view of the raw_active_order_history.xml layout.
     *
     * @return The root ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout and return an instance of the RawActiveOrderHistoryBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The RawActiveOrderHistoryBinding instance.
     */
    @NonNull
    public static RawActiveOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row gets no parent layout params and is not attached. The caller
        // adds getRoot() to its list container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout and return an instance of the RawActiveOrderHistoryBinding class.
     *
     * @param inflater   The LayoutInflater used to inflate the layout.
     * @param parent     The parent ViewGroup for the layout.
     * @param attachToRoot Whether to attach the inflated layout to the parent ViewGroup.
     * @return The RawActiveOrderHistoryBinding instance.
     */
    @NonNull
    public static RawActiveOrderHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // false keeps the inflated ConstraintLayout as the returned view, because with true the
        // inflater returns the parent instead. The parent is still used for layout params.
        View root = inflater.inflate(R.layout.raw_active_order_history, parent, false);
        if (attachToRoot) {
            // Runs only when attachToRoot is true, so a null parent then throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views in the raw_active_order_history.xml layout.
     *
     * @param rootView The root View of the raw_active_order_history.xml layout.
     * @return The RawActiveOrderHistoryBinding instance.
     */
    @NonNull
    public static RawActiveOrderHistoryBinding bind(@NonNull View rootView) {
        // Bind views with IDs found in the layout XML
        int id;
        // There are nine lookups in this order. The first null breaks out with id still set to it,
        // so a layout missing several views reports only the earliest one listed here.
        missingId: {
            id = R.id.btnDeliveryCode;
            // btnDeliveryCode, btnDetails and btnPayNow are LinearLayouts, not Buttons. Clicks
            // must be wired on these containers, and the label views are separate fields.
            LinearLayout btnDeliveryCode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnDeliveryCode == null) {
                break missingId;
            }

            id = R.id.btnDeliveryCodeText;
            // The cast requires an AppCompatTextView or a subclass under this ID. A view of
            // another type throws ClassCastException, not the missing-view error.
            AppCompatTextView btnDeliveryCodeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnDeliveryCodeText == null) {
                break missingId;
            }

            id = R.id.btnDetails;
            LinearLayout btnDetails = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnDetails == null) {
                break missingId;
            }

            id = R.id.btnPayNow;
            LinearLayout btnPayNow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnPayNow == null) {
                break missingId;
            }

            id = R.id.btnPayNowText;
            AppCompatTextView btnPayNowText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnPayNowText == null) {
                break missingId;
            }

            // llExpandedSection is required like every other view here. Hiding it must be done
            // through visibility, because removing it from the layout makes bind throw.
            id = R.id.llExpandedSection;
            LinearLayout llExpandedSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llExpandedSection == null) {
                break missingId;
            }

            id = R.id.tvOrderDetails;
            TextView tvOrderDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderDetails == null) {
                break missingId;
            }

            id = R.id.tvOrderName;
            TextView tvOrderName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderName == null) {
                break missingId;
            }

            id = R.id.tvPaymentStatus;
            TextView tvPaymentStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentStatus == null) {
                break missingId;
            }

            // Return the RawActiveOrderHistoryBinding instance
            return new RawActiveOrderHistoryBinding(
                    (ConstraintLayout) rootView,
                    btnDeliveryCode,
                    btnDeliveryCodeText,
                    btnDetails,
                    btnPayNow,
                    btnPayNowText,
                    llExpandedSection,
                    tvOrderDetails,
                    tvOrderName,
                    tvPaymentStatus
            );
        }
        // Throw an exception if any required view is missing
        String missingId = rootView.getResources().getResourceName(id);
        // Callers that catch failures by type must catch NullPointerException here. The text
        // carries the full resource name of the first missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
