package ls.co.ace.aceloyaltyapp.ui;

import A.Z_2;
import A.d_2;
import A.e_2;

import C.L_2;
import C.M_2;

import T2.n1;

import V.i_2;

import X2.g_2;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.inputmethod.InputConnection;

import f5.f_2;

import i1.j_2;

import java.util.Map;

import ls.co.ace.aceloyaltyapp.ui.dashboard.home.HomeFragment;
import ls.co.ace.aceloyaltyapp.ui.dashboard.shop.ShopFragment;
import ls.co.ace.aceloyaltyapp.ui.registration.QRScannerFragment;

import n.v_2;

import r0.W_2;
import r0.z_2;

import t.j0_2;

// One class serves several callback interfaces; type picks the target where an interface has more than one.
public final class ActivityCallbackDispatcher implements g_2, j_2, d.b_2, V.j_2, L_2 {
    public final int type;
    public final Object target;

    public ActivityCallbackDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public Object N(i_2 r) {
        switch (type) {
            case 5: {
                t.i_2 imp2 = (t.i_2) target;
                // Throws NullPointerException for a null target before anything is queued.
                imp2.getClass();
                d_2 cf = new d_2(25, imp2, r);
                imp2.X.execute(cf);
                return "updateSessionConfigAsync";
            }
            default: {
                // Every type other than 5 lands here, so the target must then be an f_2.
                f_2 imp = (f_2) target;
                imp.e = r;
                return "WaitForRepeatingRequestStart[" + imp + "]";
            }
        }
    }

    @Override
    public void a(Object param) {
        // This cast does not depend on type. The target must be a QRScannerFragment and the result
        // a Map.
        QRScannerFragment frag = (QRScannerFragment) target;
        Map result = (Map) param;
        QRScannerFragment.onPermissionsResult(frag, result);
    }

    @Override
    public void b(M_2 image) {
        t.j0_2 l = (t.j0_2) target;
        l.getClass();

        // An IllegalStateException while taking the latest image is logged and dropped, so this
        // callback never throws it. A null image is skipped.
        try {
            Z_2 i = image.k();
            if (i != null) {
                l.X.m(i);
            }
        } catch (IllegalStateException e) {
            e_2.b("ZslControlImpl",
                    "Failed to acquire latest image " +
                            "IllegalStateException = " +
                            e.getMessage());
        }
    }

    @Override
    public void c() {
        // Type 1 refreshes the home dashboard. Every other value treats the target as a
        // ShopFragment.
        switch (type) {
            case 1: {
                HomeFragment refreshable = (HomeFragment) target;
                HomeFragment.refreshDashboard(refreshable);
                break;
            }
            default: {
                ShopFragment refreshable1 = (ShopFragment) target;
                ShopFragment.onSwipeRefresh(refreshable1);
                break;
            }
        }
    }

    // Passes content committed by the IME on to the view's content receiver.
    public boolean d(z_2 inputContentInfo, int flags, Bundle opts) {
        // Below API 25, or without the read grant flag, no permission is requested and opts passes
        // through unchanged.
        if (Build.VERSION.SDK_INT >= 25
                && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((w0.g_2) inputContentInfo.X).d();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // Returning false tells the IME the content was not accepted.
                return false;
            }
            final Parcelable inputContentInfoApi = (Parcelable) ((w0.g_2) inputContentInfo.X).b();
            // The extra is added to a copy, so the caller's bundle is left as it was. A null opts
            // gets a fresh bundle.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoApi);
        }
        w0.g_2 contentInfo = (w0.g_2) inputContentInfo.X;
        ClipData clip = new ClipData(contentInfo.a(), new ClipData.Item(contentInfo.c()));
        r0.c_2 builder;
        // API 31 and up builds through n1. Older versions fill the fields of r0.d_2 directly with
        // the same clip and value.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            builder = new n1(clip, 2);
        } else {
            r0.d_2 b = new r0.d_2();
            b.X = clip;
            b.Y = 2;
            builder = b;
        }

        builder.P(contentInfo.e());
        builder.u(opts);
        r0.f_2 payload = builder.a();
        r0.f_2 remain = W_2.n((v_2) target, payload);
        // A null remainder means the receiver took the whole payload. Anything left over reports
        // failure to the IME.
        if (remain == null) {
            return true;
        }

        return false;
    }

    @Override
    public void onSuccess(Object o) {
        // The task result is passed on untouched. The target must be an A7.a_2.
        A7.a_2 frag =  (A7.a_2) target;
        MainActivity.onUpdateTaskSuccess(frag, o);
    }
}
