/*
 * Timer task for the activity's wait: each run calls the activity's default handler while nMaxWait
 * is zero or more, and cancels the timer once it goes negative.
 */
package unnamed;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SelfVideoWaitTimeoutTask extends TimerTask {
    final TztSingleSelfVideoActivity activity;
    private final Timer timer;

    public SelfVideoWaitTimeoutTask(TztSingleSelfVideoActivity outer, Timer timer) {
        this.activity = outer;
        this.timer = timer;
    }

    public void run() {
        if (activity.nMaxWait >= 0) {
            activity.setDefaultHandler("", 10);
        } else {
            timer.cancel();
        }
    }
}
