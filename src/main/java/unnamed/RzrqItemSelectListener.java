/*
 * Passes the stock list adapter's position callback on to the screen's onItemClick. It gives null
 * for the list and the view and -1 as the id, so only the position carries data.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

//股票列表按照选择后的操作
public class RzrqItemSelectListener implements StockListAdapter.PositionListener {
    final RzrqTransaction transaction;

    public RzrqItemSelectListener(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    @Override
    public void onPositionChanged(int position) {
        transaction.onItemClick(null, null, position, -1L);
    }
}
