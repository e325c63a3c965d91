package ls.co.ace.aceloyaltyapp.ui.dashboard.callme;

/**
 * Returns the result of CallMeFragment.doNothing each time it is invoked.
 */
public final class CallMeSupplier implements W5.a_2 {
    @Override
    public final Object invoke() {
        return CallMeFragment.doNothing();
    }
}
