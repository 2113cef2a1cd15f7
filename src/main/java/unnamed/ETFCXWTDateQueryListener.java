/*
 * Date picker callback that builds a new request parameter with the start date under control 36633
 * and the end date under 36634, then passes the result to the owner's request0.
 */
package unnamed;

import com.evtanix.android.view.Date2Select;
import com.evtanix.android.weituo.etf.ETFCXWT;

public class ETFCXWTDateQueryListener implements Date2Select.OnDateLister {
    final ETFCXWT owner;

    public ETFCXWTDateQueryListener(ETFCXWT owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryDateClick(String startDate, String endDate) {
        RequestParam param = RequestParamFactory.create();
        param.putCtrl(36633, startDate);
        param.putCtrl(36634, endDate);
        owner.request0(param.build());
    }
}
