/*
 * A click posts empty message 6 to the owner page's UI handler; nothing else happens in this
 * listener.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

public class StockOptionXQRefreshClickListener implements View.OnClickListener {
    final StockOptionXQ owner;

    public StockOptionXQRefreshClickListener(StockOptionXQ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StockOptionXQ.getUiHandler(owner).sendEmptyMessage(6);
    }
}
