/*
 * When run, sends request 2621 with 1829 through MiddlewareProxy, using the holder's request text
 * as built at run time and null as the last argument.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;
import com.evtanix.middleware.MiddlewareProxy;

public class AppointmentRequest2621Task implements Runnable {
    final WeituoAppointmenStockToBank.RequestClient holder;

    public AppointmentRequest2621Task(WeituoAppointmenStockToBank.RequestClient holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2621, 1829, WeituoAppointmenStockToBank.RequestClient.getRequestText(this.holder), null);
    }
}
