package ls.co.ace.aceloyaltyapp.ui.dashboard.callme;

import android.app.Dialog;
import android.view.View;

/**
 * Serves both buttons of the call-me-back dialog. Type 0 runs the yes handler and any other value
 * the no handler. The dialog goes along with each.
 */
public final class CallMeBackButtonListener implements View.OnClickListener {
    public final int type;
    public final CallMeBackDialog.OnButtonClickListener listener;

    public final Dialog dialog;

    public CallMeBackButtonListener(
            CallMeBackDialog.OnButtonClickListener listener,
            Dialog dialog,
            int type) {
        this.type = type;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                CallMeBackDialog.Companion.handleYesClick(listener, dialog, view);
                return;
            default:
                CallMeBackDialog.Companion.handleNoClick(listener, dialog, view);
                return;
        }
    }

}
