/*
 * Runnable that passes the captured data message, with its contract, to JhlcTSJSConract.handleData
 * on whatever thread runs it.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.jhlc.JhlcTSJSConract;

public class TSJSContractRunnable implements Runnable {
    final JhlcTSJSConract conract;
    final StuffBaseStruct data;

    public TSJSContractRunnable(JhlcTSJSConract jhlcTSJSConract, StuffBaseStruct dataMessage) {
        this.conract = jhlcTSJSConract;
        this.data = dataMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        JhlcTSJSConract.handleData(conract, data);
    }
}
