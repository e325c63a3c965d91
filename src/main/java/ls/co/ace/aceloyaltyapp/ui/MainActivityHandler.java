package ls.co.ace.aceloyaltyapp.ui;

/**
 * Holds the activity so callbacks of this interface can reach it.
 */
public final class MainActivityHandler implements F3.b_2 {
    public final MainActivity activity;
    
    public MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }
}
