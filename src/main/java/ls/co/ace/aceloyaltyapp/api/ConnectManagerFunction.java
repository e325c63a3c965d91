package ls.co.ace.aceloyaltyapp.api;

import completion.Completion;

import functional.TernaryFunction;

import request.RequestData;
import request.RequestScope;

public final class ConnectManagerFunction implements TernaryFunction {
    public final TernaryFunction delegate;
    public final int type;
    public final ACEConnectManagerImpl manager;

    /**
     * This constructor always fixes type at 0, so every call becomes a connect request.
     */
    public ConnectManagerFunction(TernaryFunction delegate, ACEConnectManagerImpl manager) {
        this.type = 0;
        this.delegate = delegate;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        RequestScope scope = (RequestScope) first;
        RequestData data = (RequestData) second;
        Completion completion = (Completion) third;
        // Type 0 connects, 1 asks for status and 2 updates. Any other value disconnects.
        switch (this.type) {
            case 0:
                return ACEConnectManagerImpl.invokeConnectRequest(this.delegate, this.manager, scope, data, completion);
            case 1:
                return ACEConnectManagerImpl.invokeStatusRequest(this.delegate, this.manager, scope, data, completion);
            case 2:
                return ACEConnectManagerImpl.invokeUpdateRequest(this.delegate, this.manager, scope, data, completion);
            default:
                return ACEConnectManagerImpl.invokeDisconnectRequest(this.delegate, this.manager, scope, data, completion);
        }
    }

    /**
     * The parameter order differs from the other constructor: the manager comes first and the
     * delegate second.
     */
    public ConnectManagerFunction(ACEConnectManagerImpl manager, TernaryFunction delegate, int type) {
        this.type = type;
        this.manager = manager;
        this.delegate = delegate;
    }
}
