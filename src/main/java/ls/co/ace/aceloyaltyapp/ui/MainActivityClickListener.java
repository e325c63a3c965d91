package ls.co.ace.aceloyaltyapp.ui;

import android.view.View;

import ls.co.ace.aceloyaltyapp.ui.dashboard.reward.RewardFragment;

/**
 * One listener class for several buttons. Type 0 handles the update snackbar click, 1 the call-me
 * click, and any other value opens the profile.
 */
public final class MainActivityClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                MainActivity.onUpdateSnackbarClick(activity, view);
                return;
            case 1:
                RewardFragment.onCallMeClick(activity, view);
                return;
            default:
                RewardFragment.onProfileClick(activity, view);
                return;
        }
    }
}
