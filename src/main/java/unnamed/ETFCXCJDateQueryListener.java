/*
 * Date picker callback that re-runs the owner's request on each query click; the chosen start and
 * end dates are not passed on here.
 */
package unnamed;

import com.evtanix.android.view.Date2Select;
import com.evtanix.android.weituo.etf.ETFCXCJ;

public class ETFCXCJDateQueryListener implements Date2Select.OnDateLister {
    final ETFCXCJ owner;

    public ETFCXCJDateQueryListener(ETFCXCJ owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryDateClick(String startDate, String endDate) {
        owner.request();
    }
}
