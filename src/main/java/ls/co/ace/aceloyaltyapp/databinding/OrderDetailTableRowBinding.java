package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ls.co.ace.aceloyaltyapp.R;

/**
 * A view binding class for the order_detail_table_row.xml layout file.
 */
public final class OrderDetailTableRowBinding implements ViewBinding {

    /**
     * The root view of the order_detail_table_row.xml layout.
     */
    private final TableRow rootView;

    /**
     * The TextView for displaying the item name.
     */
    public final TextView itemName;

    /**
     * The TextView for displaying the item price.
     */
    public final TextView itemPrice;

    /**
     * The TextView for displaying the item quantity.
     */
    public final TextView itemQuantity;

    /**
     * Private constructor for the binding class.
     *
     * @param rootView      The root view of the order_detail_table_row.xml layout.
     * @param itemName      The TextView for displaying the item name.
     * @param itemPrice     The TextView for displaying the item price.
     * @param itemQuantity  The TextView for displaying the item quantity.
     */
    private OrderDetailTableRowBinding(
            TableRow rootView,
            TextView itemName,
            TextView itemPrice,
            TextView itemQuantity
    ) {
        this.rootView = rootView;
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.itemQuantity = itemQuantity;
    }

    /**
     * Gets the root view of the layout.
     *
     * @return The root view of the layout.
     */
    @Override
    @NonNull
    public TableRow getRoot() {
        return rootView;
    }

    /**
     * Inflates and binds the views for the given layout.
     *
     * @param inflater The LayoutInflater to inflate the layout.
     * @return An instance of the binding class.
     */
    @NonNull
    public static OrderDetailTableRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated row gets no layout params from a parent and is not attached
        // anywhere. The caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, binds, and attaches views for the given layout to a parent ViewGroup.
     *
     * @param inflater   The LayoutInflater to inflate the layout.
     * @param parent     The parent ViewGroup to attach the views to.
     * @param attachToParent If true, attach the root view to the parent.
     * @return An instance of the binding class.
     */
    @NonNull
    public static OrderDetailTableRowBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the row itself rather than
        // the parent. The parent is still passed so the row's layout params are built for that
        // parent type.
        View root = inflater.inflate(R.layout.order_detail_table_row, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so parent must then be non-null or this
            // call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views within the layout.
     *
     * @param rootView The root view of the layout.
     * @return An instance of the binding class.
     */
    @NonNull
    public static OrderDetailTableRowBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last ID tried. After a break it names the first view, in lookup
        // order, that came back null, and only that one is reported.
        missingId:
        {
            id = R.id.item_name;
            TextView itemName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.item_price;
            TextView itemPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (itemPrice == null) {
                break missingId;
            }

            id = R.id.item_quantity;
            TextView itemQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (itemQuantity == null) {
                break missingId;
            }

            // The root cast runs only after all three lookups succeed. A root that is not a
            // TableRow throws ClassCastException here, not the missing-view error.
            return new OrderDetailTableRowBinding((TableRow) rootView, itemName, itemPrice, itemQuantity);
        }
        // getResourceName gives the full package:type/entry name for the message. An ID unknown to
        // these resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
