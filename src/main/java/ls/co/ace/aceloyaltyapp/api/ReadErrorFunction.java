package ls.co.ace.aceloyaltyapp.api;

import functional.UnaryFunction;

import ls.co.ace.acecommon.model.ApiError;

public final class ReadErrorFunction implements UnaryFunction {
    @Override
    public final Object invoke(Object error) {
        // A non-null argument that is not an ApiError fails the cast.
        return NotificationMessagesManager$setRead$1.onError((ApiError) error);
    }
}
