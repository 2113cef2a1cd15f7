/*
 * Runnable that holds one sign page and one request structure, and passes them to
 * JhlcCashSign.applyData only when run, so the call can be posted and run later.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.jhlc.JhlcCashSign;

/** Runnable that applies sign request data. */
public class CashSignApplyTask implements Runnable {
    final JhlcCashSign sign;
    final StuffBaseStruct request;

    public CashSignApplyTask(JhlcCashSign s, StuffBaseStruct data) {
        this.sign = s;
        this.request = data;
    }

    @Override
    public void run() {
        JhlcCashSign.applyData(sign, request);
    }
}
