/*
 * When run, sends request 2645 with 22410 through MiddlewareProxy; its text comes from the bank
 * page the holder refers to, read at run time, and the last argument is null.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;
import com.evtanix.middleware.MiddlewareProxy;

public class AppointmentRequest2645Task implements Runnable {
    final WeituoAppointmenStockToBank.RequestClient holder;

    public AppointmentRequest2645Task(WeituoAppointmenStockToBank.RequestClient holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2645, 22410, WeituoAppointmenStockToBank.getBankRequestText(this.holder.bank), null);
    }
}
