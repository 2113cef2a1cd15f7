/*
 * When run, redraws the page using the page's current data, which is read at run time and not when
 * the task is built.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;

public class AppointmentRefreshTask implements Runnable {
    final WeituoAppointmenStockToBank bank;

    public AppointmentRefreshTask(WeituoAppointmenStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void run() {
        WeituoAppointmenStockToBank.refreshView(bank, WeituoAppointmenStockToBank.getCurrentData(bank));
    }
}
