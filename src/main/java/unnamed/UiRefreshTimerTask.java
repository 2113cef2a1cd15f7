/*
 * Timer task that on each run asks PushTipHelper for the IPO tip and hands the answer to a new
 * UiRefreshCallback.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;

import java.util.TimerTask;

/**
 * Timer task that requests the IPO tip.
 */
public class UiRefreshTimerTask extends TimerTask {

    final HexinApplication application;

    public UiRefreshTimerTask(HexinApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Uses the application singleton rather than the stored application field.
        PushTipHelper.requestIpoTip(HexinApplication.getInstance(), new UiRefreshCallback(this));
    }
}
