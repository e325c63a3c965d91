/*
 * Holds typed references to the views of the activity_payment_web_view layout: an app bar, a
 * toolbar and a WebView, under a ConstraintLayout root. Both inflate overloads inflate the layout
 * and pass the result to bind. bind finds each child by id in a fixed order and builds the binding
 * only when all three are present. Otherwise it throws with the name of the first id it could not
 * find.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ls.co.ace.aceloyaltyapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPaymentWebViewBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final AppBarLayout appbarlayout;

    public final WebView paymentWebView;

    public final MaterialToolbar toolbar;

    private ActivityPaymentWebViewBinding(ConstraintLayout rootView,
            AppBarLayout appbarlayout, WebView paymentWebView,
            MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appbarlayout = appbarlayout;
        this.paymentWebView = paymentWebView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityPaymentWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPaymentWebViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout parameters; the root is added to it afterwards, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_payment_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPaymentWebViewBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported.
        int id;
        // A null lookup breaks out of this block to the exception below, with id naming the view
        // that was missing.
        missingId: {
            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            id = R.id.paymentWebView;
            WebView paymentWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (paymentWebView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a layout whose root is another type throws
            // ClassCastException here.
            return new ActivityPaymentWebViewBinding((ConstraintLayout) rootView, appbarlayout,
                    paymentWebView, toolbar);
        }
        // The numeric id is turned into its resource name so that the message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
