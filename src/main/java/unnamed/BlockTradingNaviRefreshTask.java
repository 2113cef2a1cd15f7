/*
 * Runnable that sets up a navi trading page in a fixed order through the page's helpers: default
 * values, then listeners, then the pop-up keyboard, then the search adapters.
 */
package unnamed;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

public class BlockTradingNaviRefreshTask implements Runnable {
    final BlockTradingNaviType naviType;

    public BlockTradingNaviRefreshTask(BlockTradingNaviType naviType) {
        this.naviType = naviType;
    }

    @Override
    public void run() {
        BlockTradingNaviType.callInitDefaults(naviType);
        BlockTradingNaviType.callBindListeners(naviType);
        BlockTradingNaviType.callShowPopupKeyboard(naviType);
        BlockTradingNaviType.callInitSearchAdapters(naviType);
    }
}
