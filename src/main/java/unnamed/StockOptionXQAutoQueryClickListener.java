/*
 * Query button listener: a click has the owner page's request helper send a request with the
 * numbers 3619 and 22033 and a null third argument.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

public class StockOptionXQAutoQueryClickListener implements View.OnClickListener {
    final StockOptionXQAuto owner;

    public StockOptionXQAutoQueryClickListener(StockOptionXQAuto owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StockOptionXQAuto.getRequestHelper(owner).sendRequest(3619, 22033, null);
    }
}
