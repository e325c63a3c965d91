package ls.co.ace.aceloyaltyapp.ui.dashboard.loan;

import android.view.View;

/**
 * Type 0 handles the call-me button. Every other value handles the profile button of the loan
 * screen.
 */
public final class LoanClickListener implements View.OnClickListener {
    public final LoanFragment fragment;
    public final int type;
    public LoanClickListener(LoanFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                LoanFragment.onCallMeClick(fragment, view);
                return;
            default:
                LoanFragment.onProfileClick(fragment, view);
                return;
        }
    }
}
