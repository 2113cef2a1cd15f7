package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class ShowRetMsgRunnable4 implements Runnable {
    final YhlcRgxd view;

    public ShowRetMsgRunnable4(final YhlcRgxd view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showRetMsgDialog(YhlcRgxd.getRetMsgId(view), YhlcRgxd.getRetMessage(view));
    }
}
