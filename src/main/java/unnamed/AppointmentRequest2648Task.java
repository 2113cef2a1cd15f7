/*
 * When run, sends request 2648 with 22411 through MiddlewareProxy, using the holder's request text
 * as built at run time and null as the last argument.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;
import com.evtanix.middleware.MiddlewareProxy;

public class AppointmentRequest2648Task implements Runnable {
    final WeituoAppointmenStockToBank.RequestClient holder;

    public AppointmentRequest2648Task(WeituoAppointmenStockToBank.RequestClient holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2648, 22411, WeituoAppointmenStockToBank.RequestClient.getRequestText(this.holder), null);
    }
}
