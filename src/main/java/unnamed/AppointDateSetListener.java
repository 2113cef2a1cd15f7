/*
 * Date picker callback that builds two strings from the picked date with the securities screen's
 * formatters. It stores one as the request date and one as the display date, then writes the
 * display date into the date view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;

public class AppointDateSetListener implements DatePickerDialog.OnDateSetListener {

    final RzrqZrtYyjrAppointSecurities securities;

    public AppointDateSetListener(RzrqZrtYyjrAppointSecurities zrtyyjrappointsecurities) {
        securities = zrtyyjrappointsecurities;
    }

    /**
     * i, j and k are the picker's year, zero-based month and day; both formatters get them
     * unchanged, so any month shift happens inside the formatters.
     */
    public void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        RzrqZrtYyjrAppointSecurities.setRequestDate(securities, RzrqZrtYyjrAppointSecurities.formatRequestDate(securities, i, j, k));
        RzrqZrtYyjrAppointSecurities.setDisplayDate(securities, RzrqZrtYyjrAppointSecurities.formatDisplayDate(securities, i, j, k));
        RzrqZrtYyjrAppointSecurities.getDateView(securities).setText(RzrqZrtYyjrAppointSecurities.getDisplayDate(securities));
    }
}
