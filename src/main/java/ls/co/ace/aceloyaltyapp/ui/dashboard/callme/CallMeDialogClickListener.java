package ls.co.ace.aceloyaltyapp.ui.dashboard.callme;

import android.content.DialogInterface;

import ls.co.ace.acecommon.model.ApiError;

/**
 * Keeps the ApiError so the dialog button can later pass it, with the fragment, to openErrorUrl.
 */
public final class CallMeDialogClickListener implements DialogInterface.OnClickListener {
    public final ApiError error;
    public final CallMeFragment fragment;

    public CallMeDialogClickListener(
            ApiError error,
            CallMeFragment fragment) {
        this.error = error;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CallMeFragment.openErrorUrl(error, fragment, dialog, which);
    }
}
