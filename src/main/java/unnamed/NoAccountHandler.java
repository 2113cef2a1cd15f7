/*
 * Dispatches messages on the given looper to the page's static triggers by their what code: 1
 * shows the no-account dialog, 2 the no-account confirm, 3 a confirm dialog built from two
 * strings, and 4 runs an action. Other codes and null messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoNoAccountPage;

public class NoAccountHandler extends Handler {
    final WeituoNoAccountPage page;

    public NoAccountHandler(WeituoNoAccountPage page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    WeituoNoAccountPage.triggerShowNoAccountDialog(this.page);
                    return;
                case 2:
                    WeituoNoAccountPage.triggerShowNoAccountConfirm(this.page);
                    return;
                case 3:
                    // Case 3 needs obj to be a String array of at least two items; elements 0 and
                    // 1 are passed in that order, and any other obj is dropped.
                    if (msg.obj instanceof String[]) {
                        String[] strs = (String[]) msg.obj;
                        if (strs != null && strs.length > 1) {
                            WeituoNoAccountPage.triggerConfirmDialog(this.page, strs[0], strs[1]);
                            return;
                        }
                        return;
                    }
                    return;
                case 4:
                    // Case 4 passes arg1 unchanged as the action value.
                    WeituoNoAccountPage.triggerExecuteAction(this.page, msg.arg1);
                    return;
                default:
                    return;
            }
        }
    }
}
