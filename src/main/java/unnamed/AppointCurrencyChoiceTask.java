/*
 * Builds and shows a single-choice alert dialog on the securities screen's context. The dialog
 * lists the shared currency items, checks the screen's current currency index and sends each pick
 * to the screen's currency choice listener. Showing a dialog needs the UI thread, so this has to
 * run there.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;

public class AppointCurrencyChoiceTask implements Runnable {

    final RzrqZrtYyjrAppointSecurities securities;

    public AppointCurrencyChoiceTask(RzrqZrtYyjrAppointSecurities securities) {
        this.securities = securities;
    }

    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(securities.getContext());
        builder.setSingleChoiceItems(RzrqZrtYyjrAppointSecurities.getCurrencyItems(), RzrqZrtYyjrAppointSecurities.getSelectedCurrencyIndex(securities), RzrqZrtYyjrAppointSecurities.getCurrencyChoiceListener(securities));
        builder.show();
    }
}
