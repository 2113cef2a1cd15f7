/*
 * For message 1, releases the instance id of the view's status receiver and sets the fund status
 * to 2; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.view.chicang.ZCListIfundSlideView;

public class IfundStatusHandler extends Handler {
    final ZCListIfundSlideView view;

    /**
     * The no-argument Handler constructor uses the creating thread's Looper, so this handler must
     * be built on a thread that has one.
     */
    public IfundStatusHandler(ZCListIfundSlideView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            InstanceIdManager.releaseInstanceId(ZCListIfundSlideView.getStatusReceiver(this.view));
            this.view.updateIfundCurrentStatus(2);
        }
    }
}
