/*
 * Holds typed references to the views of the dialog_full_price layout: cancel and request buttons,
 * an image, and header and body texts, under a RelativeLayout root. Both inflate overloads inflate
 * the layout and pass the result to bind. bind finds each of the five children by id in a fixed
 * order and builds the binding only when all are present. Otherwise it throws with the name of the
 * first id it could not find. The buttons are typed as plain Button rather than AppCompatButton.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ls.co.ace.aceloyaltyapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogFullPriceBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final Button btnCancel;

    public final Button btnRequest;

    public final AppCompatImageView imgPopup;

    public final TextView txtBody;

    public final TextView txtHeader;

    private DialogFullPriceBinding(RelativeLayout rootView, Button btnCancel,
            Button btnRequest, AppCompatImageView imgPopup,
            TextView txtBody, TextView txtHeader) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnRequest = btnRequest;
        this.imgPopup = imgPopup;
        this.txtBody = txtBody;
        this.txtHeader = txtHeader;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogFullPriceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogFullPriceBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the parent only supplies layout parameters; the root
        // is added below only when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_full_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogFullPriceBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported.
        int id;
        // A failed lookup breaks out of this labeled block to the exception, with id holding the
        // view that was missing.
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            // Looked up after btn_cancel, so if both are absent the error names btn_cancel.
            id = R.id.btn_request;
            Button btnRequest = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRequest == null) {
                break missingId;
            }

            id = R.id.img_popup;
            AppCompatImageView imgPopup = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgPopup == null) {
                break missingId;
            }

            id = R.id.txt_body;
            TextView txtBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtBody == null) {
                break missingId;
            }

            id = R.id.txt_header;
            TextView txtHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtHeader == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a layout whose root is another type throws
            // ClassCastException here.
            return new DialogFullPriceBinding((RelativeLayout) rootView, btnCancel, btnRequest,
                    imgPopup, txtBody, txtHeader);
        }
        // The numeric id is turned into its resource name so that the message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
