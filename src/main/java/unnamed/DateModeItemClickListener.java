/*
 * Spinner counterpart of the dialog confirm, where the clicked position selects the mode directly
 * instead of a stored selectedMode. Positions 0 to 2 load the preset day span from modes_days and
 * hand the new start and end dates to the query listener if one is set. Position 3 only shows the
 * custom date input.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtanix.android.view.Date2SelectStyle2;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;

/** Applies the date mode chosen in the spinner; item 3 shows the custom date input. */
public class DateModeItemClickListener implements HexinSpinnerExpandViewWeiTuo.OnSpinnerItemClickListener {
    final Date2SelectStyle2 style;
    public DateModeItemClickListener(Date2SelectStyle2 s) { this.style = s; }

    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> adapterView, LinearLayout linearLayout, int position, long id, int attachInfo) {
        if (position == 3) {
            style.customDateLayout.setVisibility(View.VISIBLE);
        } else {
            style.dayBefore = Date2SelectStyle2.modes_days[position];
            style.setDefaultDate(style.dayBefore);
            style.customDateLayout.setVisibility(View.GONE);
            if (style.queryDateListener != null) {
                style.queryDateListener.onQueryDateClick(style.startDate, style.endDate);
            }
        }
        style.modeTitleView.setText(Date2SelectStyle2.modes_titles[position]);
        // The spinner popup closes in both branches, after the title has been updated.
        Date2SelectStyle2.getSpinnerPopup(style).dismiss();
    }
}
