/*
 * Confirms the mode that the dialog's radio buttons stored in selectedMode. Modes 0 to 2 load a
 * preset day span from modes_days, reset the dates and pass the start and end dates to the query
 * listener if one is set. Mode 3 only opens the custom input and reports nothing yet.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.view.Date2SelectStyle2;

/** Applies the date mode selected in the dialog; mode 3 shows the custom date input. */
public class DateModeDialogListener implements DialogFactory.ButtonClickListener {
    final Date2SelectStyle2 style;
    public DateModeDialogListener(Date2SelectStyle2 s) { this.style = s; }

    @Override
    public void onButtonClick(View view, Dialog dialog) {
        if (style.selectedMode == 3) {
            style.customDateLayout.setVisibility(View.VISIBLE);
        } else {
            style.dayBefore = Date2SelectStyle2.modes_days[style.selectedMode];
            style.setDefaultDate(style.dayBefore);
            style.customDateLayout.setVisibility(View.GONE);
            if (style.queryDateListener != null) {
                style.queryDateListener.onQueryDateClick(style.startDate, style.endDate);
            }
        }
        // Runs for every mode including 3, so modes_titles must have an entry at index 3.
        style.modeTitleView.setText(Date2SelectStyle2.modes_titles[style.selectedMode]);
        dialog.dismiss();
    }
}
