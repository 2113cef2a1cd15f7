package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanBcxq;

public class BcxqViewSwitchReverseRunnable implements Runnable {
    final WeituoMicroloanBcxq bcxq;

    public BcxqViewSwitchReverseRunnable(WeituoMicroloanBcxq weituomicroloanbcxq) {
        bcxq = weituomicroloanbcxq;
    }

    @Override
    public void run() {
        // Reverses the switch: shows the main view and hides the detail view.
        WeituoMicroloanBcxq.getMainView(bcxq).setVisibility(0);
        WeituoMicroloanBcxq.getDetailView(bcxq).setVisibility(8);
    }
}
