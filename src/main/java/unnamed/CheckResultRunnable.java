/*
 * Stores a state code and a message when it is built, and passes both to the activity's
 * OnCheckResult when run, so the call can be posted as a single unit.
 */
package unnamed;

import com.zalravel.tzt.android.base.TztVideoBaseActivity;

public class CheckResultRunnable implements Runnable {
    final TztVideoBaseActivity activity;
    private final int state;
    private final String message;
    public CheckResultRunnable(TztVideoBaseActivity activity, int state, String message) {
        this.activity = activity;
        this.state = state;
        this.message = message;
    }
    @Override
    public void run() { activity.OnCheckResult(state, message); }
}
