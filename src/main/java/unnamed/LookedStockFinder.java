/*
 * Finds a stock for a given charge type by walking the runtime list of recently viewed stocks in
 * order and returning the first one whose parsed market and code pass containsTech. Entries whose
 * market is not a number are logged and skipped. If none matches, it builds an entry from the
 * default code for that charge type, and returns null when that code is null too.
 */
package unnamed;

import com.evtanix.app.event.struct.EQLookedStockInfo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.business.IDConvertor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 近期股票查找类.
 *
 */
public class LookedStockFinder {
	
	/**
	 * 通过交易范围类型查找最近的股票.
	 * 
	 * @param chargeType 交易范围类型
	 * @return 股票实体，null 则表示没有.
	 */
	public static EQLookedStockInfo findLookedStock(int chargeType) {
		IDConvertor weituoData = AppEntryHolder.getEQAppFrame().getEQIDConvertor();
		
		EQLookedStockInfo looked = null;
		RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
		if (runtimeData != null) {
			ArrayList<EQLookedStockInfo> stocks = runtimeData.getLookedStockInfoList();
			if (stocks != null) {
				for (EQLookedStockInfo stockEntity : stocks) {
					try {
						if (weituoData.containsTech(chargeType,
								Integer.parseInt(stockEntity.mMarket), stockEntity.mStockCode)) {
							looked = stockEntity;
							break;
						}
					} catch (NumberFormatException e) {
						LogUtils.logError("EQChargeFunctionManager", e.getMessage() + " getLookedStockInfo() the market is " + stockEntity.mMarket);
					}
				}
			} 
		} 
		//假如上述请求返回的股票不满足条件，则查找默认股票.
		if (looked == null) {
			String defCode = weituoData.getDefaultStockCodeForTech(chargeType);
			if (defCode != null) {
				// The fallback entry carries only the code, with the other fields null and -1.
				looked = new EQLookedStockInfo(defCode, null, null, -1);
			}
		}
		return looked;
	}

}
