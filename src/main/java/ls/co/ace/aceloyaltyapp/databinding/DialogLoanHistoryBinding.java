/*
 * Holds typed references to the views of the dialog_loan_history layout: a close control, an image
 * and a RecyclerView for history entries. The root is a NestedScrollView. Both inflate overloads
 * inflate the layout and pass the result to bind. bind finds each child by id in a fixed order and
 * returns a binding only when all three exist. Otherwise it throws naming the first missing id.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ls.co.ace.aceloyaltyapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLoanHistoryBinding implements ViewBinding {

    private final NestedScrollView rootView;

    /**
     * The close control is a text view, not a button, so a click listener on it is needed for it
     * to act as one.
     */
    public final AppCompatTextView btnClose;

    public final AppCompatImageView imgPopup;

    public final RecyclerView recycleLoanHistory;

    private DialogLoanHistoryBinding(NestedScrollView rootView,
            AppCompatTextView btnClose, AppCompatImageView imgPopup,
            RecyclerView recycleLoanHistory) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.imgPopup = imgPopup;
        this.recycleLoanHistory = recycleLoanHistory;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static DialogLoanHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogLoanHistoryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; the root is attached below, and only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_loan_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogLoanHistoryBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported.
        int id;
        // Breaking out of this block skips the constructor and reaches the exception with id still
        // set to the failed lookup.
        missingId: {
            id = R.id.btn_close;
            // btn_close must be an AppCompatTextView in this layout; a different class at this id
            // throws ClassCastException instead of the missing-view error.
            AppCompatTextView btnClose = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.img_popup;
            AppCompatImageView imgPopup = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgPopup == null) {
                break missingId;
            }

            id = R.id.recycle_loan_history;
            RecyclerView recycleLoanHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recycleLoanHistory == null) {
                break missingId;
            }

            // The root is cast to NestedScrollView, so a layout with a different root type throws
            // here.
            return new DialogLoanHistoryBinding((NestedScrollView) rootView, btnClose, imgPopup,
                    recycleLoanHistory);
        }
        // getResourceName gives the readable name of the missing id for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
