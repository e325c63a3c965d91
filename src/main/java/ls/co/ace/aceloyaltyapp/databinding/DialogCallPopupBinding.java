/*
 * Holds typed references to the views of the dialog_call_popup layout: a close button, an image, a
 * RecyclerView for phone entries and a working-hours text, under a LinearLayout root. Both inflate
 * overloads inflate the layout and pass the result to bind. bind finds each child by id in a fixed
 * order and builds the binding only when all four are present. Otherwise it throws naming the
 * first id it could not resolve. The RecyclerView is only referenced here; its adapter is set
 * elsewhere.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import ls.co.ace.aceloyaltyapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCallPopupBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final AppCompatButton btnClose;

    public final AppCompatImageView imgPopup;

    public final RecyclerView recyclePhone;

    public final TextView textWorkingHour;

    private DialogCallPopupBinding(LinearLayout rootView, AppCompatButton btnClose,
            AppCompatImageView imgPopup, RecyclerView recyclePhone,
            TextView textWorkingHour) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.imgPopup = imgPopup;
        this.recyclePhone = recyclePhone;
        this.textWorkingHour = textWorkingHour;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogCallPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogCallPopupBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the parent only supplies layout parameters;
        // attachment happens below when requested.
        View root = inflater.inflate(R.layout.dialog_call_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogCallPopupBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported.
        int id;
        // Breaking out of this labeled block skips the constructor and reaches the exception with
        // id still holding the failed lookup.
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

            // Only a RecyclerView is accepted at this id; a view of another class throws
            // ClassCastException instead of the missing-view error.
            id = R.id.recycle_phone;
            RecyclerView recyclePhone = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclePhone == null) {
                break missingId;
            }

            id = R.id.textWorkingHour;
            TextView textWorkingHour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textWorkingHour == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with a different root type throws
            // here.
            return new DialogCallPopupBinding((LinearLayout) rootView, btnClose, imgPopup,
                    recyclePhone, textWorkingHour);
        }
        // The numeric id is turned into its resource name so that the message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
