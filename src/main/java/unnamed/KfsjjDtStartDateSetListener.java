/*
 * Start-date callback of KFSJJjjdtDJ. The picked date is stored as the start date in the page's
 * compact form and as display text in its dashed form.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtDJ;

public class KfsjjDtStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final KFSJJjjdtDJ page;

    public KfsjjDtStartDateSetListener(KFSJJjjdtDJ dj) {
        page = dj;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        KFSJJjjdtDJ.setStartDate(page, KFSJJjjdtDJ.accessCompactDate(page, year, monthOfYear, dayOfMonth));
        KFSJJjjdtDJ.setStartDateText(page, KFSJJjjdtDJ.accessDashDate(page, year, monthOfYear, dayOfMonth));
        // The text just stored is read back, so the view shows exactly what setStartDateText kept.
        KFSJJjjdtDJ.getStartDateView(page).setText(KFSJJjjdtDJ.getStartDateText(page));
    }
}
