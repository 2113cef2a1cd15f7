/*
 * Counts up the recording time once a second through the activity's handler. It shares the second,
 * minute and hour counters with the ready countdown and stops when m_pCanRun is cleared.
 */
package unnamed;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class VideoTimerRunnable implements Runnable {
    final TztSingleSelfVideoActivity activity;

    public VideoTimerRunnable(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void run() {
        if (!activity.m_pCanRun) {
            return;
        }

        // A tick that finds 0 starts recording, and a tick that finds 15 finishes it and stops the
        // chain without incrementing. For example, 0 shows 00:00:01, the tick at 14 shows
        // 00:00:15, and the next tick calls OnVideoFinish.
        if (activity.second == 0) {
            activity.OnVideoStart();
            activity.handler.postDelayed(this, 1000);

        } else if (activity.second == 15) {
            activity.OnVideoFinish();
            return;
        } else {
            activity.handler.postDelayed(this, 1000);
        }

        activity.second++;
        if (activity.second >= 60) {
            activity.minute++;
            activity.second = activity.second % 60;
        }
        if (activity.minute >= 60) {
            activity.hour++;
            activity.minute = activity.minute % 60;
        }
        activity.timer.setText(activity.format(activity.hour) + ":" + activity.format(activity.minute) + ":"
                + activity.format(activity.second));
    }
}
