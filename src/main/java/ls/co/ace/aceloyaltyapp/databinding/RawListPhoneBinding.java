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

import ls.co.ace.aceloyaltyapp.R;

/**
 * This class is responsible for binding views in the raw_list_phone.xml layout.
 */
public final class RawListPhoneBinding implements ViewBinding {
    /**
     * The root layout of the raw_list_phone.xml file.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The text view for the phone number.
     */
    @NonNull
    public final TextView textPhoneNumber;

    /**
     * Constructor for the RawListPhoneBinding class.
     *
     * @param rootView        The root LinearLayout of the raw_list_phone.xml layout.
     * @param textPhoneNumber The text view for the phone number.
     */
    private RawListPhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView textPhoneNumber) {
        this.rootView = rootView;
        this.textPhoneNumber = textPhoneNumber;
    }

    /**
     * Get the root view of the raw_list_phone.xml layout.
     *
     * @return The root LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout and return an instance of the RawListPhoneBinding class.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return The RawListPhoneBinding instance.
     */
    @NonNull
    public static RawListPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no parent layout params are applied and the row is left detached for the
        // caller to add.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout and return an instance of the RawListPhoneBinding class.
     *
     * @param inflater   The LayoutInflater used to inflate the layout.
     * @param parent     The parent ViewGroup for the layout.
     * @param attachToRoot Whether to attach the inflated layout to the parent ViewGroup.
     * @return The RawListPhoneBinding instance.
     */
    @NonNull
    public static RawListPhoneBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot
    ) {
        // false keeps the inflated LinearLayout as the returned view. With true the inflater would
        // return the parent, which bind cannot cast.
        View root = inflater.inflate(R.layout.raw_list_phone, parent, false);
        if (attachToRoot) {
            // Only reached when attachToRoot is true. parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views in the raw_list_phone.xml layout.
     *
     * @param rootView The root View of the raw_list_phone.xml layout.
     * @return The RawListPhoneBinding instance.
     */
    @NonNull
    public static RawListPhoneBinding bind(@NonNull View rootView) {
        // Bind views with IDs found in the layout XML
        int id;
        // There is a single required child. If it is absent, id still holds R.id.textPhoneNumber
        // and the message names it. The root must also be a LinearLayout or the cast below throws.
        missingId: {
            id = R.id.textPhoneNumber;
            TextView textPhoneNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textPhoneNumber == null) {
                break missingId;
            }

            // Return the RawListPhoneBinding instance
            return new RawListPhoneBinding((LinearLayout) rootView, textPhoneNumber);
        }
        // Throw an exception if any required view is missing
        String missingId = rootView.getResources().getResourceName(id);
        // The missing-view failure surfaces as a NullPointerException with the resource name, not
        // as a null binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
