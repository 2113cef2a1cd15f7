/*
 * Forwards a position change from a stock list adapter to the navi page's item-click handler,
 * passing the position with null views and an id of -1.
 */
package unnamed;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

public class BlockTradingNaviItemListener implements StockListAdapter.PositionListener {
    final BlockTradingNaviType naviType;

    public BlockTradingNaviItemListener(BlockTradingNaviType naviType) {
        this.naviType = naviType;
    }

    @Override
    public void onPositionChanged(int position) {
        naviType.onItemClick(null, null, position, -1L);
    }
}
