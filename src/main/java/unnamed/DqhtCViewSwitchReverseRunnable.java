package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanDqhtC;

public class DqhtCViewSwitchReverseRunnable implements Runnable {
    final WeituoMicroloanDqhtC dqhtC;

    public DqhtCViewSwitchReverseRunnable(WeituoMicroloanDqhtC weituomicroloandqhtc) {
        dqhtC = weituomicroloandqhtc;
    }

    @Override
    public void run() {
        // Shows the list (0 is View.VISIBLE) and hides the empty tip.
        WeituoMicroloanDqhtC.getListView(dqhtC).setVisibility(0);
        WeituoMicroloanDqhtC.getEmptyTipView(dqhtC).setVisibility(8);
    }
}
