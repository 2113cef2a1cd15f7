/*
 * Dialog button handler that dismisses the dialog delivering the click, whichever button index
 * arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;

public class AppointDialogCancelListener implements android.content.DialogInterface.OnClickListener {

    final RzrqZrtYyjrAppointSecurities securities;

    public AppointDialogCancelListener(RzrqZrtYyjrAppointSecurities zrtyyjrappointsecurities) {
        securities = zrtyyjrappointsecurities;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Because it dismisses through the callback's own argument, one instance can serve any
        // dialog it is attached to.
        dialoginterface.dismiss();
    }
}
