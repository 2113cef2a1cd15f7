package unnamed;

import com.evtanix.android.weituo.otc.OTCDZHT;

public class RiskTipRunnable implements Runnable {
    final OTCDZHT owner;

    public RiskTipRunnable(OTCDZHT owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Shows the owner's riskTip text in a dialog with a fixed title.
        OTCDZHT.showDialog(owner, "风险提示", owner.riskTip);
    }
}
