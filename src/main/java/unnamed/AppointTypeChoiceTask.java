/*
 * Builds and shows a single-choice alert dialog on the securities screen's context. It lists the
 * shared type items, checks the screen's current type index and passes each pick to the screen's
 * type choice listener. It shows a dialog, so it must run on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;

public class AppointTypeChoiceTask implements Runnable {

    final RzrqZrtYyjrAppointSecurities securities;

    public AppointTypeChoiceTask(RzrqZrtYyjrAppointSecurities securities) {
        this.securities = securities;
    }

    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(securities.getContext());
        builder.setSingleChoiceItems(RzrqZrtYyjrAppointSecurities.getTypeItems(), RzrqZrtYyjrAppointSecurities.getSelectedTypeIndex(securities), RzrqZrtYyjrAppointSecurities.getTypeChoiceListener(securities));
        builder.show();
    }
}
