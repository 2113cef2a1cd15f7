/*
 * Runnable that passes the captured data message, with its contract, to JhlcKJDXConract.handleData
 * on whatever thread runs it.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.jhlc.JhlcKJDXConract;

public class KJDXContractRunnable implements Runnable {
    final JhlcKJDXConract contract;
    final StuffBaseStruct data;

    public KJDXContractRunnable(JhlcKJDXConract kJDXContract, StuffBaseStruct dataMessage) {
        this.contract = kJDXContract;
        this.data = dataMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        JhlcKJDXConract.handleData(contract, data);
    }
}
