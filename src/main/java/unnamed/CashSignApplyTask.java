package unnamed;

import com.evtanix.android.weituo.component.jhlc.JhlcCashSign;

/** Runnable that applies sign request data. */
public class CashSignApplyTask implements Runnable {
    final JhlcCashSign sign;
    final DataMessage request;

    public CashSignApplyTask(JhlcCashSign s, DataMessage data) {
        this.sign = s;
        this.request = data;
    }

    /**
     * Runs applyData later, wherever the task is posted, with the request captured at
     * construction.
     */
    @Override
    public void run() {
        JhlcCashSign.applyData(sign, request);
    }
}
