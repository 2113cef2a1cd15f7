/*
 * Passes the start and end dates chosen in a Date2Select to ListViewWDate.queryByDate for the list
 * it wraps.
 */
package unnamed;

import com.evtanix.android.view.Date2Select;
import com.evtanix.android.view.base.ListViewWDate;

public class QueryDateListener implements Date2Select.OnDateLister {
    final ListViewWDate listView;

    public QueryDateListener(ListViewWDate listView) {
        this.listView = listView;
    }

    @Override
    public void onQueryDateClick(String startDate, String endDate) {
        ListViewWDate.queryByDate(this.listView, startDate, endDate);
    }
}
