package ls.co.ace.aceloyaltyapp.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ls.co.ace.aceloyaltyapp.R;

/**
 * This class is responsible for binding the views of the payment_method_spinner_item.xml layout.
 */
public final class PaymentMethodSpinnerItemBinding implements ViewBinding {
    /**
     * The constraint layout in the root view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The TextView to display the payment method description.
     */
    @NonNull
    public final TextView paymentMethodDescription;

    /**
     * The TextView to display the payment method hint.
     */
    @NonNull
    public final TextView paymentMethodHint;

    /**
     * The ImageView to display the payment method icon.
     */
    @NonNull
    public final ImageView paymentMethodIcon;

    /**
     * The TextView to display the payment method name.
     */
    @NonNull
    public final TextView paymentMethodName;

    /**
     * The LinearLayout to contain the textual information.
     */
    @NonNull
    public final LinearLayout textContainer;

    /**
     * Constructor for PaymentMethodSpinnerItemBinding.
     *
     * @param rootView              The constraint layout in the root view.
     * @param paymentMethodDescription The TextView displaying the payment method description.
     * @param paymentMethodHint      The TextView displaying the payment method hint.
     * @param paymentMethodIcon      The ImageView displaying the payment method icon.
     * @param paymentMethodName      The TextView displaying the payment method name.
     * @param textContainer          The LinearLayout containing the textual information.
     */
    private PaymentMethodSpinnerItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView paymentMethodDescription,
            @NonNull TextView paymentMethodHint,
            @NonNull ImageView paymentMethodIcon,
            @NonNull TextView paymentMethodName,
            @NonNull LinearLayout textContainer
    ) {
        this.rootView = rootView;
        this.paymentMethodDescription = paymentMethodDescription;
        this.paymentMethodHint = paymentMethodHint;
        this.paymentMethodIcon = paymentMethodIcon;
        this.paymentMethodName = paymentMethodName;
        this.textContainer = textContainer;
    }

    /**
     * Gets the root view of the layout.
     *
     * @return The root view of the layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and returns an instance of the PaymentMethodSpinnerItemBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return An instance of the PaymentMethodSpinnerItemBinding class.
     */
    @NonNull
    public static PaymentMethodSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the item gets no parent layout params and stays detached. The caller
        // places getRoot() itself, for example when returning it from a spinner adapter.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns an instance of the PaymentMethodSpinnerItemBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param parent   The parent ViewGroup for the layout.
     * @param attachToRoot Whether the inflated root should be attached to the parent.
     * @return An instance of the PaymentMethodSpinnerItemBinding class.
     */
    @NonNull
    public static PaymentMethodSpinnerItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // Passing false keeps the return value as the inflated ConstraintLayout rather than the
        // parent, which bind requires. The parent is passed only to build layout params.
        View root = inflater.inflate(R.layout.payment_method_spinner_item, parent, false);
        if (attachToRoot) {
            // Only reached when attachToRoot is true, so parent must then be non-null or this
            // throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views in the layout to their corresponding variables.
     *
     * @param rootView The root view of the layout.
     * @return An instance of the PaymentMethodSpinnerItemBinding class.
     */
    @NonNull
    public static PaymentMethodSpinnerItemBinding bind(@NonNull View rootView) {
        int id;
        // There are five lookups in fixed order, and the first null ends the block. id is left on
        // the failing ID, so the message names exactly that view.
        missingId: {
            id = R.id.payment_method_description;
            TextView paymentMethodDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodDescription == null) {
                break missingId;
            }

            id = R.id.payment_method_hint;
            TextView paymentMethodHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodHint == null) {
                break missingId;
            }

            id = R.id.payment_method_icon;
            // The null check catches only a view that is absent. A view of another widget type
            // under this ID throws ClassCastException instead of taking the missing-view path.
            ImageView paymentMethodIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodIcon == null) {
                break missingId;
            }

            id = R.id.payment_method_name;
            TextView paymentMethodName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodName == null) {
                break missingId;
            }

            id = R.id.text_container;
            LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (textContainer == null) {
                break missingId;
            }

          // The root must be a ConstraintLayout. The cast is checked only here, after every child
          // was found.
          return new PaymentMethodSpinnerItemBinding((ConstraintLayout) rootView, paymentMethodDescription,
              paymentMethodHint, paymentMethodIcon, paymentMethodName, textContainer);
        }
        // The exception thrown is a NullPointerException carrying the resource name, for example
        // "…:id/payment_method_hint" when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
