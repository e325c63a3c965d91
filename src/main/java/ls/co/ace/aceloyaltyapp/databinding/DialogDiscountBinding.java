/*
 * Holds typed references to the views of the dialog_discount layout: a close button, an image, and
 * header and body texts, under a RelativeLayout root. Both inflate overloads inflate the layout
 * and pass the result to bind. bind finds each child by id in a fixed order and returns a binding
 * only when all four are found. Otherwise it throws with the resource name of the first missing
 * id.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import ls.co.ace.aceloyaltyapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDiscountBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final AppCompatButton btnClose;

    public final AppCompatImageView imgPopup;

    public final TextView txtBody;

    public final TextView txtHeader;

    private DialogDiscountBinding(RelativeLayout rootView,
            AppCompatButton btnClose, AppCompatImageView imgPopup,
            TextView txtBody, TextView txtHeader) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.imgPopup = imgPopup;
        this.txtBody = txtBody;
        this.txtHeader = txtHeader;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogDiscountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogDiscountBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters; the root is added to it below, and only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_discount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogDiscountBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported.
        int id;
        // Any null lookup breaks out of this block, so the constructor runs only after all four
        // views have been found.
        missingId: {
            id = R.id.btn_close;
            AppCompatButton btnClose = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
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

            // Checked last, so the header is reported only when every earlier view was found.
            id = R.id.txt_header;
            TextView txtHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtHeader == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a layout with a different root type throws
            // ClassCastException here.
            return new DialogDiscountBinding((RelativeLayout) rootView, btnClose, imgPopup, txtBody,
                    txtHeader);
        }
        // getResourceName gives the readable name of the id that failed, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
