/*
 * Finds a stock in the runtime data manager's list of viewed stocks. For a technique id,
 * getLookedStockInfo returns the first list entry that the ID convertor links to that technique.
 * If none matches, it builds an entry from the technique's default stock code. getlookEdStockInfo
 * simply returns the list head. Both return null when nothing is found.
 */
package com.evtanix.app;

import com.evtanix.app.event.struct.EQLookedStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.Log;
import com.evtanix.util.business.IDConvertor;

import java.util.ArrayList;

/**
 * 
 * 我看过的股票管理类
 * 
 */
public class EQChargeFunctionManager {

	/**
	 * 具体某一技术指标获取我看过
	 */
	public static EQLookedStockInfo getLookedStockInfo(int techId) {
		EQLookedStockInfo ret = null;
		// Used both for matching in the loop and for the default code in the fallback.
		IDConvertor idConvert = AppEntryHolder.getEQAppFrame().getEQIDConvertor();
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if (null != runtimeDataManager) {
			ArrayList<EQLookedStockInfo> infos = runtimeDataManager
					.getLookedStockInfoList();
			if (null != infos) {
				for (EQLookedStockInfo eqLookedStockInfo : infos) {
					// An entry whose mMarket is not an integer is logged and skipped, so the
					// search goes on with the next entry. Example: mMarket "abc" throws
					// NumberFormatException, and the loop moves on.
					try {
						if (idConvert.containsTech(techId,
								Integer.parseInt(eqLookedStockInfo.mMarket),
								eqLookedStockInfo.mStockCode)) {
							ret = eqLookedStockInfo;
							break;
						}
					} catch (NumberFormatException e) {
						Log.e("EQChargeFunctionManager", e.getMessage()
								+ " getLookedStockInfo() the market is "
								+ eqLookedStockInfo.mMarket );
					}
				}
			}
		}
		// Also runs when the runtime data manager or its list is null. Name and market are looked
		// up from the code through MiddlewareProxy, and the new entry is not added to the list.
		if (ret == null) {
			String stock = idConvert.getDefaultStockCodeForTech(techId);
			if (stock != null) {
				String name = MiddlewareProxy.getStockName(stock);
				String market = MiddlewareProxy.getStockMarket(stock);
				ret = new EQLookedStockInfo(stock, name,
						market, -1);
			}
		}
		return ret;
	}

	/**
	 * 获取我看过第一只股票
	 */
	public static EQLookedStockInfo getlookEdStockInfo() {
		EQLookedStockInfo ret = null;
		RuntimeDataManager runtimeDataManager = MiddlewareProxy
				.getmRuntimeDataManager();
		if (null != runtimeDataManager) {
			ArrayList<EQLookedStockInfo> infos = runtimeDataManager
					.getLookedStockInfoList();
			// The size check makes an empty list return null instead of throwing. "First" follows
			// the list's own order.
			if (null != infos && infos.size() > 0) {
				ret = infos.get(0);
			}
		}
		return ret;
	}

}
