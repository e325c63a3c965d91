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
import androidx.appcompat.widget.AppCompatImageView;

import ls.co.ace.aceloyaltyapp.R;

/**
 * A class to bind the views of the raw_product.xml layout.
 */
public final class RawProductBinding implements ViewBinding {
    /**
     * The root layout of the raw_product.xml file.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The image view for quantity minus button.
     */
    @NonNull
    public final AppCompatImageView imgQtyMinus;

    /**
     * The image view for quantity plus button.
     */
    @NonNull
    public final AppCompatImageView imgQtyPlus;

    /**
     * The text view for displaying discount original price.
     */
    @NonNull
    public final TextView tvDiscountOriginalPrice;

    /**
     * The text view for displaying original price.
     */
    @NonNull
    public final TextView tvOriginalPrice;

    /**
     * The text view for displaying product name.
     */
    @NonNull
    public final TextView tvProductName;

    /**
     * The text view for displaying product quantity.
     */
    @NonNull
    public final TextView tvProductQty;

    /**
     * The plain view inside the product row.
     */
    @NonNull
    public final View view;

    /**
     * Constructor for the RawProductBinding class.
     *
     * @param rootView             The root RelativeLayout of the raw_product.xml layout.
     * @param imgQtyMinus          The image view for quantity minus button.
     * @param imgQtyPlus           The image view for quantity plus button.
     * @param tvDiscountOriginalPrice The text view for displaying discount original price.
     * @param tvOriginalPrice      The text view for displaying original price.
     * @param tvProductName        The text view for displaying product name.
     * @param tvProductQty         The text view for displaying product quantity.
     * @param view                 The plain view inside the product row.
     */
    private RawProductBinding(
            @NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView imgQtyMinus,
            @NonNull AppCompatImageView imgQtyPlus,
            @NonNull TextView tvDiscountOriginalPrice,
            @NonNull TextView tvOriginalPrice,
            @NonNull TextView tvProductName,
            @NonNull TextView tvProductQty,
            @NonNull View view
    ) {
        this.rootView = rootView;
        this.imgQtyMinus = imgQtyMinus;
        this.imgQtyPlus = imgQtyPlus;
        this.tvDiscountOriginalPrice = tvDiscountOriginalPrice;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvProductName = tvProductName;
        this.tvProductQty = tvProductQty;
        this.view = view;
    }

    /**
     * Get the root view of the raw_product.xml layout.
     *
     * @return The root RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout and return an instance of the RawProductBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The RawProductBinding instance.
     */
    @NonNull
    public static RawProductBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no parent layout params are applied and the row stays detached until the
        // caller adds getRoot().
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout and return an instance of the RawProductBinding class.
     *
     * @param inflater   The LayoutInflater used to inflate the layout.
     * @param parent     The parent ViewGroup for the layout.
     * @param attachToRoot Whether to attach the inflated layout to the parent ViewGroup.
     * @return The RawProductBinding instance.
     */
    @NonNull
    public static RawProductBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // false keeps the inflated RelativeLayout as the result so bind can cast it. The parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.raw_product, parent, false);
        if (attachToRoot) {
            // Runs only when attachToRoot is true, and then parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views in the raw_product.xml layout.
     *
     * @param rootView The root View of the raw_product.xml layout.
     * @return The RawProductBinding instance.
     */
    @NonNull
    public static RawProductBinding bind(@NonNull View rootView) {
        // Bind views with IDs found in the layout XML
        int id;
        // There are seven lookups in this order. On the first null, id keeps that ID and the
        // message reports only it.
        missingId: {
            id = R.id.imgQtyMinus;
            // The minus and plus controls must be AppCompatImageViews. Click handling for quantity
            // is attached to these image views, not to buttons.
            AppCompatImageView imgQtyMinus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgQtyMinus == null) {
                break missingId;
            }

            id = R.id.imgQtyPlus;
            AppCompatImageView imgQtyPlus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgQtyPlus == null) {
                break missingId;
            }

            id = R.id.tvDiscountOriginalPrice;
            // Both price fields are required TextViews. Showing only one price must be done
            // through visibility, because removing either from the layout makes bind throw.
            TextView tvDiscountOriginalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDiscountOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tvOriginalPrice;
            TextView tvOriginalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tvProductName;
            TextView tvProductName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) {
                break missingId;
            }

            id = R.id.tvProductQty;
            TextView tvProductQty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProductQty == null) {
                break missingId;
            }

            id = R.id.view;
            // The result is kept as a plain View with no cast, so any widget type is accepted
            // under R.id.view. Only its absence fails.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Return the RawProductBinding instance
            return new RawProductBinding(
                    (RelativeLayout) rootView,
                    imgQtyMinus,
                    imgQtyPlus,
                    tvDiscountOriginalPrice,
                    tvOriginalPrice,
                    tvProductName,
                    tvProductQty,
                    view
            );
        }
        // Throw an exception if any required view is missing
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of the first missing ID. The root must also
        // be a RelativeLayout, which is checked only by the cast after all lookups succeed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
