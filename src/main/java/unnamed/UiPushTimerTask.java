/*
 * Timer task that on each run asks PushTipHelper for the winning tip and hands the answer to a new
 * UiPushCallback.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;

import java.util.TimerTask;

/**
 * Timer task that requests the winning tip.
 */
public class UiPushTimerTask extends TimerTask {

    final HexinApplication application;

    public UiPushTimerTask(HexinApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Uses the application singleton rather than the stored application field.
        PushTipHelper.requestWinningTip(HexinApplication.getInstance(), new UiPushCallback(this));
    }
}
