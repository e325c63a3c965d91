package ls.co.ace.aceloyaltyapp.ui.dashboard.home;

import W5.b_2;

import androidx.activity.p_2;

import java.util.List;

import ls.co.ace.aceloyaltyapp.api.model.DashboardResult;
import ls.co.ace.aceloyaltyapp.service.StoveSyncEvent;

/**
 * These are one-argument callbacks for HomeFragment. Type picks both the handler and the cast of
 * param, so a mismatch throws ClassCastException. Other values update the communications icon.
 */
public final class HomeCallbackAdapter implements b_2 {
    public final HomeFragment fragment;
    public final int type;
    public HomeCallbackAdapter(HomeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param) {
        switch (type) {
            case 0:
                return HomeFragment.onStoveSyncEvent(fragment, (StoveSyncEvent) param);
            case 1:
                return HomeFragment.onBackPressed(fragment, (p_2) param);
            case 2:
                return HomeFragment.displayDashboard(fragment, (DashboardResult) param);
            default:
                return HomeFragment.updateCommunicationsIcon(fragment, (List) param);
        }
    }
}
