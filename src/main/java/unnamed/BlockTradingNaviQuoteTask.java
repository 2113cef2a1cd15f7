/*
 * Runnable that a requester schedules after its delay: it builds the order query from the navi
 * page and sends it through the requester with the page's trade type and the fixed value 22400.
 */
package unnamed;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

class BlockTradingNaviQuoteTask implements Runnable {
    final BlockTradingNaviQuoteRequester requester;

    BlockTradingNaviQuoteTask(BlockTradingNaviQuoteRequester requester) {
        this.requester = requester;
    }

    @Override
    public void run() {
        int tradeType = BlockTradingNaviType.getTradeType(requester.naviType);
        String orderQuery = BlockTradingNaviType.callBuildOrderQuery(requester.naviType, true);
        requester.sendRequest(tradeType, 22400, orderQuery);
    }
}
