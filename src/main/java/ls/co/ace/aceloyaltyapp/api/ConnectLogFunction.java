package ls.co.ace.aceloyaltyapp.api;

import completion.Completion;

import functional.TernaryFunction;
import functional.UnaryFunction;

import request.RequestData;
import request.RequestScope;

import ls.co.ace.acecommon.backend.log.AMAStoveBackendLogService;

/**
 * Holds a UnaryFunction handler rather than a TernaryFunction. It passes the handler with the cast
 * scope, data and completion to an error, result or log routine.
 */
public final class ConnectLogFunction implements TernaryFunction {
    public final UnaryFunction handler;
    public final int type;

    public ConnectLogFunction(UnaryFunction handler, int type) {
        this.type = type;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        RequestScope scope = (RequestScope) first;
        RequestData data = (RequestData) second;
        Completion completion = (Completion) third;
        switch (this.type) {
            case 0:
                return ACEConnectManagerImpl.invokeErrorHandler(this.handler, scope, data, completion);
            case 1:
                return ACEConnectManagerImpl.invokeResultHandler(this.handler, scope, data, completion);
            case 2:
                return AMAStoveBackendLogService.invokeLogRequest(this.handler, scope, data, completion);
            // Types other than 0, 1 and 2 fall through to the log service's error handler.
            default:
                return AMAStoveBackendLogService.invokeLogErrorHandler(this.handler, scope, data, completion);
        }
    }
}
