package ls.co.ace.aceloyaltyapp.ui.dashboard.loan;

import W5.b_2;

import androidx.activity.p_2;

import ls.co.ace.aceloyaltyapp.api.model.DashboardResult;

/**
 * Type 0 expects a back-press callback and any other value a DashboardResult. A wrong pairing
 * throws ClassCastException.
 */
public final class LoanCallbackAdapter implements b_2 {
    public final LoanFragment fragment;
    public final int type;
    public LoanCallbackAdapter(LoanFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param) {
        switch (type) {
            case 0:
                return LoanFragment.onBackPressed(fragment, (p_2) param);
            default:
                return LoanFragment.onDashboardResult(fragment, (DashboardResult) param);
        }
    }
}
