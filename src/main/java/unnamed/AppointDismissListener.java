/*
 * Makes the securities screen's date picker button clickable again when the dialog it listens to
 * is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;

public class AppointDismissListener implements DialogInterface.OnDismissListener {

    final RzrqZrtYyjrAppointSecurities securities;

    public AppointDismissListener(RzrqZrtYyjrAppointSecurities zrtyyjrappointsecurities) {
        securities = zrtyyjrappointsecurities;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
        // The null check lets this listener be attached even on a screen that has no date picker
        // button.
        if(RzrqZrtYyjrAppointSecurities.getDatePickerButton(securities) != null)
            RzrqZrtYyjrAppointSecurities.getDatePickerButton(securities).setClickable(true);
    }
}
