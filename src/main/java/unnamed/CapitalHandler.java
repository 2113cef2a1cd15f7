/*
 * Handles stock search results (message 1005) on the looper it is given, which
 * AbstractCapitalManager sets to the main looper. Each result contributes its code and market;
 * when the result's market id is not valid, manager.getTradeMarket is tried, and the stock is
 * skipped if that gives nothing. Codes and markets are joined with "|" and passed to
 * buildHangqingRequest.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

class CapitalHandler extends Handler {
	final AbstractCapitalManager manager;

	CapitalHandler(AbstractCapitalManager manager, Looper looper){
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1005:
				ArrayList<EQBasicStockInfo> searchResult = new ArrayList<EQBasicStockInfo>();
				// A null payload counts as an empty result; both buffers then stay empty and
				// buildHangqingRequest sends nothing.
				if (msg.obj != null) {
					searchResult = (ArrayList<EQBasicStockInfo>) msg.obj;
				}
				StringBuffer stockCode = new StringBuffer();
				StringBuffer marketCode = new StringBuffer();
				if (searchResult.size() > 0) {
					for (EQBasicStockInfo stockinfo : searchResult) {
						String code = stockinfo.mStockCode;
						String tradeMarket = stockinfo.mMarket;
						if (!stockinfo.isMarketIdValiable()) {
							tradeMarket = manager.getTradeMarket(code);
							if (TextUtils.isEmpty(tradeMarket)) {
								continue;
							}
						}
						stockCode.append(code).append("|");
						marketCode.append(tradeMarket).append("|");
					}
				}
				// size is the number of results, counting any stock skipped for lack of a market.
				int size = searchResult.size();
				manager.buildHangqingRequest(stockCode, marketCode, size);
				break;
			default:
				break;
		}
	}
}
