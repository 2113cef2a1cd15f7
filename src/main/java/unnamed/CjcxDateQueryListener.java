/*
 * Turns a chosen date range into a query: the start and end strings go unchanged into fields 36633
 * and 36634 of the owner's request0.
 */
package unnamed;

import com.evtanix.android.view.Date2Select;
import com.evtanix.android.weituo.otc.OTCCJCX;

public class CjcxDateQueryListener implements Date2Select.OnDateLister {
    final OTCCJCX owner;

    public CjcxDateQueryListener(OTCCJCX owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryDateClick(String startDate, String endDate) {
        int[] fields = {36633, 36634};
        String[] values = {startDate, endDate};
        owner.request0(RequestParamFactory.create(fields, values).build());
    }
}
