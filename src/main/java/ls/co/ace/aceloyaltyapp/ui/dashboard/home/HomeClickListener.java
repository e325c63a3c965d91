package ls.co.ace.aceloyaltyapp.ui.dashboard.home;

import android.view.View;

/**
 * Type 0 opens the call-me screen. Every other value opens the profile screen from the stored
 * fragment.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int type;
    public HomeClickListener(HomeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                HomeFragment.openCallMeFragment(fragment, view);
                return;
            default:
                HomeFragment.openProfileFragment(fragment, view);
                return;
        }
    }
}
