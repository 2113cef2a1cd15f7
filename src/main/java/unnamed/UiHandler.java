package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

/**
 * UI-thread handler of the single self-video page. MSG_LOCALRECORD (1), sent by
 * LocalRecordTimerTask, shows the current recording time in the timer view.
 */
public class UiHandler extends Handler {
    final TztSingleSelfVideoActivity activity;

    public UiHandler(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.timer.setText(activity.format(activity.hour) + ":" + activity.format(activity.minute) + ":"
                        + activity.format(activity.second));
                break;
            default:
                break;
        }
    }
}
