/*
 * On each timer tick, calls setDefaultHandler("", 10) while nMaxWait is zero or more, and cancels
 * the given timer once it is negative. nMaxWait is never changed here.
 */
package unnamed;

import com.zalravel.tzt.android.base.TztVideoBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WaitTimeoutTask extends TimerTask {
    final TztVideoBaseActivity activity;
    private final Timer timer;
    public WaitTimeoutTask(TztVideoBaseActivity activity, Timer timer) { this.activity = activity; this.timer = timer; }
    @Override
    public void run() {
        if(activity.nMaxWait >= 0)
            activity.setDefaultHandler("", 10);
        else
            timer.cancel();
    }
}
