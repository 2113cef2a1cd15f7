/*
 * Packages a deal and its register info so the static JhlcCashProductRegisterDeal.dispatchReply
 * call can be deferred and run wherever this Runnable is executed.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.jhlc.JhlcCashProductRegisterDeal;

public class DealRunnable implements Runnable {

    final JhlcCashProductRegisterDeal deal;
    final StuffBaseStruct registerInfo;

    public DealRunnable(JhlcCashProductRegisterDeal deal, StuffBaseStruct registerInfo) {
        this.deal = deal;
        this.registerInfo = registerInfo;
    }

    @Override
    public void run() {
        JhlcCashProductRegisterDeal.dispatchReply(this.deal, this.registerInfo);
    }

}
