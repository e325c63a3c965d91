package ls.co.ace.aceloyaltyapp.api;

import completion.Completion;

import functional.BinaryFunction;
import functional.TernaryFunction;

import functiontype.AnyFunction;

import request.RequestData;
import request.RequestScope;

/**
 * Target and callback are stored untyped. Their required classes depend on type and are checked
 * only by the casts in invoke.
 */
public final class UserManagerFunction implements TernaryFunction {
    public final AnyFunction callback;
    public final Object target;
    public final int type;

    public UserManagerFunction(Object target, AnyFunction callback, int type) {
        this.type = type;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        RequestScope scope = (RequestScope) first;
        RequestData data = (RequestData) second;
        Completion completion = (Completion) third;
        // Type 0 needs a UserManagerImpl with a BinaryFunction, and 1 an ACEConnectManagerImpl
        // with a BinaryFunction. Any other value needs a UserManagerImpl with a TernaryFunction. A
        // mismatch throws ClassCastException.
        switch (this.type) {
            case 0:
                return UserManagerImpl$registerDeviceToken$2.invokeRegisterRequest((UserManagerImpl) this.target, (BinaryFunction) this.callback, scope, data, completion);
            case 1:
                return ACEConnectManagerImpl.invokePairedRequest((ACEConnectManagerImpl) this.target, (BinaryFunction) this.callback, scope, data, completion);
            default:
                return UserManagerImpl.invokeUserRequest((UserManagerImpl) this.target, (TernaryFunction) this.callback, scope, data, completion);
        }
    }
}
