/*
 * Handles a dialog click, but chooses its action from a code fixed at construction rather than
 * from the button index passed in. Code 1 clears focus on the securities screen, code 2 clears it
 * and then focuses the amount input, and any other code does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;

public class AppointChoiceListener implements android.content.DialogInterface.OnClickListener {

    final RzrqZrtYyjrAppointSecurities securities;
    final int which;

    public AppointChoiceListener(RzrqZrtYyjrAppointSecurities zrtyyjrappointsecurities, int i) {
        securities = zrtyyjrappointsecurities;
        which = i;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch(which)
        {
        default:
            break;

        case 1:
            securities.clearFocus();
            break;

        case 2:
            securities.clearFocus();
            RzrqZrtYyjrAppointSecurities.getAmountInput(securities).requestFocus();
            break;
        }
    }
}
