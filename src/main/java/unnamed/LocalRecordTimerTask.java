package unnamed;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

import java.util.TimerTask;

/**
 * Local recording tick. Each run sends MSG_LOCALRECORD (1) to the activity's UiHandler, which
 * shows the recording time on the UI thread.
 */
public class LocalRecordTimerTask extends TimerTask {
    final TztSingleSelfVideoActivity activity;

    public LocalRecordTimerTask(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void run() {
        if (activity.mHandler != null) {
            activity.mHandler.sendEmptyMessage(1);
        }
    }
}
