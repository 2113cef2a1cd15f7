package unnamed;

import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Code suggestion list of the margin batch collateral order page: a chosen position goes the
 * page's item-click path (null views and id -1: only the position is given).
 */
public class SuggestItemListener implements StockListAdapter.PositionListener {
    final DbpplTransaction page;

    public SuggestItemListener(DbpplTransaction page) {
        this.page = page;
    }

    @Override
    public void onPositionChanged(int position) {
        page.onItemClick(null, null, position, -1L);
    }
}
