package ls.co.ace.aceloyaltyapp.ui.dashboard.callme;

import android.view.View;

/**
 * One listener class for the call-me screen. 0 is done, 1 is call me, 2 is the phone button, and
 * any other value closes.
 */
public final class CallMeClickListener implements View.OnClickListener {
    public final CallMeFragment fragment;
    public final int type;

    public CallMeClickListener(CallMeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                CallMeFragment.onDoneClick(fragment, view);
                return;
            case 1:
                CallMeFragment.onCallMeClick(fragment, view);
                return;
            case 2:
                CallMeFragment.onPhoneButtonClick(fragment, view);
                return;
            default:
                CallMeFragment.onCloseClick(fragment, view);
                return;
        }
    }
}
