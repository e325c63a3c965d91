/*
 * Holds typed references to the views of the dialog_call_back layout: yes and no buttons, an image
 * and a working-hours text, under a LinearLayout root. Both inflate overloads inflate the layout
 * and pass the result to bind. bind finds each child by id in a fixed order and returns a binding
 * only when all four are found. Otherwise it throws with the resource name of the first missing
 * one.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import ls.co.ace.aceloyaltyapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCallBackBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final AppCompatButton btnNo;

    public final AppCompatButton btnYes;

    public final AppCompatImageView imgPopup;

    public final TextView textWorkingHour;

    private DialogCallBackBinding(LinearLayout rootView, AppCompatButton btnNo,
            AppCompatButton btnYes, AppCompatImageView imgPopup,
            TextView textWorkingHour) {
        this.rootView = rootView;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.imgPopup = imgPopup;
        this.textWorkingHour = textWorkingHour;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogCallBackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogCallBackBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; the root is attached below and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_call_back, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogCallBackBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported.
        int id;
        // A failed lookup breaks out of this labeled block, skipping the constructor and leaving
        // id set to the view that was not found.
        missingId: {
            id = R.id.btn_no;
            AppCompatButton btnNo = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnNo == null) {
                break missingId;
            }

            // Looked up after btn_no, so if both buttons are missing the error names btn_no.
            id = R.id.btn_yes;
            AppCompatButton btnYes = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnYes == null) {
                break missingId;
            }

            id = R.id.img_popup;
            AppCompatImageView imgPopup = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgPopup == null) {
                break missingId;
            }

            id = R.id.textWorkingHour;
            TextView textWorkingHour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textWorkingHour == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with a different root type throws
            // ClassCastException here.
            return new DialogCallBackBinding((LinearLayout) rootView, btnNo, btnYes, imgPopup,
                    textWorkingHour);
        }
        // getResourceName gives the readable name of the failed id for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
