package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ls.co.ace.aceloyaltyapp.R;

/**
 * This class is responsible for binding views in the raw_completed_order_history.xml layout.
 */
public final class RawCompletedOrderHistoryBinding implements ViewBinding {
    /**
     * The root layout of the raw_completed_order_history.xml file.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The image view for the arrow indicating order details.
     */
    @NonNull
    public final ImageView detailsArrow;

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
     * Constructor for the RawCompletedOrderHistoryBinding class.
     *
     * @param rootView       The root ConstraintLayout of the raw_completed_order_history.xml layout.
     * @param detailsArrow   The image view for the arrow indicating order details.
     * @param tvOrderDetails The text view for order details.
     * @param tvOrderName    The text view for the order name.
     * @param tvPaymentStatus The text view for the payment status.
     */
    private RawCompletedOrderHistoryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView detailsArrow,
            @NonNull TextView tvOrderDetails,
            @NonNull TextView tvOrderName,
            @NonNull TextView tvPaymentStatus
    ) {
        this.rootView = rootView;
        this.detailsArrow = detailsArrow;
        this.tvOrderDetails = tvOrderDetails;
        this.tvOrderName = tvOrderName;
        this.tvPaymentStatus = tvPaymentStatus;
    }

    /**
     * Get the root view of the raw_completed_order_history.xml layout.
     *
     * @return The root ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout and return an instance of the RawCompletedOrderHistoryBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The RawCompletedOrderHistoryBinding instance.
     */
    @NonNull
    public static RawCompletedOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // The row is created without a parent, so it gets no layout params from one and is not
        // attached. The caller must add getRoot() itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout and return an instance of the RawCompletedOrderHistoryBinding class.
     *
     * @param inflater   The LayoutInflater used to inflate the layout.
     * @param parent     The parent ViewGroup for the layout.
     * @param attachToRoot Whether to attach the inflated layout to the parent ViewGroup.
     * @return The RawCompletedOrderHistoryBinding instance.
     */
    @NonNull
    public static RawCompletedOrderHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // Passing false keeps the inflated ConstraintLayout as the result for bind. The parent is
        // passed only to build layout params.
        View root = inflater.inflate(R.layout.raw_completed_order_history, parent, false);
        if (attachToRoot) {
            // Runs only for attachToRoot true, and a null parent then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views in the raw_completed_order_history.xml layout.
     *
     * @param rootView The root View of the raw_completed_order_history.xml layout.
     * @return The RawCompletedOrderHistoryBinding instance.
     */
    @NonNull
    public static RawCompletedOrderHistoryBinding bind(@NonNull View rootView) {
        // Bind views with IDs found in the layout XML
        int id;
        // There are four lookups, checked in this order. On a break, id keeps the ID that returned
        // null, which is the one the message reports.
        missingId: {
            id = R.id.detailsArrow;
            // detailsArrow must be an ImageView or a subclass. A view of another type under this
            // ID throws ClassCastException rather than the missing-view error.
            ImageView detailsArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (detailsArrow == null) {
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

            // Return the RawCompletedOrderHistoryBinding instance
            return new RawCompletedOrderHistoryBinding(
                    (ConstraintLayout) rootView,
                    detailsArrow,
                    tvOrderDetails,
                    tvOrderName,
                    tvPaymentStatus
            );
        }
        // Throw an exception if any required view is missing
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view in lookup order is named, even if later ones are also
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
