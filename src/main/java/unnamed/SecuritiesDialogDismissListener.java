/*
 * Dialog button handler that dismisses the dialog delivering the click whatever button index
 * arrives, so one instance can serve any dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjeBookableSecurities;

public class SecuritiesDialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final RzrqZrtYyjeBookableSecurities securities;

    public SecuritiesDialogDismissListener(RzrqZrtYyjeBookableSecurities securities1) {
        securities = securities1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
