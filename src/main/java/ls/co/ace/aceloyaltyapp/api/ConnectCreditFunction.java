package ls.co.ace.aceloyaltyapp.api;

import completion.Completion;

import functional.TernaryFunction;

import request.RequestData;
import request.RequestScope;

import ls.co.ace.acecommon.backend.credit.AMAStoveBackendCreditService;

/**
 * Adapts a TernaryFunction call to one of three request routines chosen by type. The arguments
 * must be a RequestScope, a RequestData and a Completion, in that order.
 */
public final class ConnectCreditFunction implements TernaryFunction {
    public final TernaryFunction delegate;
    public final int type;

    public ConnectCreditFunction(TernaryFunction delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        RequestScope scope = (RequestScope) first;
        RequestData data = (RequestData) second;
        Completion completion = (Completion) third;
        switch (this.type) {
            case 0:
                return ACEConnectManagerImpl.invokeRequest(this.delegate, scope, data, completion);
            case 1:
                return ACEConnectManagerImpl.invokeMessagesRequest(this.delegate, scope, data, completion);
            // Any type other than 0 or 1, including negative values, goes to the credit service.
            default:
                return AMAStoveBackendCreditService.invokeCreditRequest(this.delegate, scope, data, completion);
        }
    }
}
