/*
 * Shows the view's return message dialog with the stored message id and text, both read when the
 * task runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class YhlcRgxdRetMsgRunnable implements Runnable {
    final YhlcRgxd view;

    public YhlcRgxdRetMsgRunnable(final YhlcRgxd view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showRetMsgDialog(YhlcRgxd.getRetMsgId(view), YhlcRgxd.getRetMessage(view));
    }
}
