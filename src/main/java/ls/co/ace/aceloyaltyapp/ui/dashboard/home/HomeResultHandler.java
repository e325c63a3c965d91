package ls.co.ace.aceloyaltyapp.ui.dashboard.home;

import T1.B_2;
import T1.x_2;

import W5.d_2;

import ls.co.ace.acecommon.api.model.LoginResultCode;
import ls.co.ace.acecommon.backend.credit.AMAStoveBackendCreditService;
import ls.co.ace.acecommon.model.ApiError;
import ls.co.ace.aceloyaltyapp.api.model.DashboardResult;
import ls.co.ace.aceloyaltyapp.api.model.GetDashboardResultCode;
import ls.co.ace.aceloyaltyapp.api.model.LoginResult;
import ls.co.ace.aceloyaltyapp.ui.registration.LoginFragment;

/**
 * Three-argument result callbacks shared by unrelated owners. Type 0 expects a HomeFragment, 1 a
 * LoginFragment, and any other value a W5.c_2 for the credit service.
 */
public final class HomeResultHandler implements d_2 {
    public final Object owner;
    public final int type;

    public HomeResultHandler(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }
    
    @Override
    public final Object invoke(Object code, Object response, Object error) {
        switch (type) {
            case 0:
                return HomeFragment
                        .handleDashboardResult(
                                (HomeFragment) owner,
                                (GetDashboardResultCode) code,
                                (DashboardResult) response,
                                (ApiError) error);
            case 1:
                return LoginFragment
                        .onLoginResult(
                                (LoginFragment) owner,
                                (LoginResultCode) code,
                                (LoginResult) response,
                                (ApiError) error);
            default:
                return AMAStoveBackendCreditService
                        .onCurrentCreditResult(
                                (W5.c_2) owner,
                                (x_2) code,
                                (B_2) response,
                                (Z1.c_2) error);
        }
    }
}
