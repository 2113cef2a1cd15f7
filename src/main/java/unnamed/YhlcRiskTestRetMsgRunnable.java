package unnamed;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

public class YhlcRiskTestRetMsgRunnable implements Runnable {
    final YhlcRiskTest page;

    public YhlcRiskTestRetMsgRunnable(final YhlcRiskTest page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Shows the return message of a failed evaluation in the page's alert dialog.
        YhlcRiskTest.showMessage(this.page, YhlcRiskTest.getRetMsg(this.page));
    }
}
