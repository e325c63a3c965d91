/*
 * Holds typed references to the views of the activity_main layout: a card, a fragment container
 * for navigation and a bottom navigation bar. The root RelativeLayout is exposed both as the root
 * and as container. Both inflate overloads end in bind, which looks each child up by id in a fixed
 * order. The binding is built only when every lookup succeeds, and the first missing view stops
 * the process and is reported by its resource name.
 */
package ls.co.ace.aceloyaltyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;

import ls.co.ace.aceloyaltyapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final MaterialCardView cardView;

    /**
     * Same object as the root view; bind casts it rather than looking it up by id.
     */
    public final RelativeLayout container;

    public final FragmentContainerView navHostFragment;

    public final BottomNavigationView navView;

    private ActivityMainBinding(RelativeLayout rootView,
            MaterialCardView cardView, RelativeLayout container,
            FragmentContainerView navHostFragment,
            BottomNavigationView navView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.container = container;
        this.navHostFragment = navHostFragment;
        this.navView = navView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so that the parent only supplies layout parameters;
        // the view is added by hand below when requested.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported.
        int id;
        // Breaking out of this labeled block skips the constructor and falls through to the
        // exception, with id still holding the lookup that failed.
        missingId: {
            id = R.id.cardView;
            MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.navHostFragment;
            FragmentContainerView navHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            id = R.id.navView;
            BottomNavigationView navView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            // The root itself serves as container, so this step needs no lookup and cannot report
            // a missing view.
            RelativeLayout container = (RelativeLayout) rootView;

            return new ActivityMainBinding((RelativeLayout) rootView, cardView, container,
                    navHostFragment, navView);
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
