package com.evtanix.android.weituo.flashorder;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * Adds a changeOrderNum overload that also takes the current price, so quantity steps can depend
 * on it.
 */
public interface IFlashTradeGGTPresenter extends IFlashOrderPresenter {
	/**
	 * 增减数量
	 * @param num
	 * @param currentChangeNum
	 * @param currPrice
	 */
	public void changeOrderNum(String num, int currentChangeNum, double currPrice);
	
	/**
	 * 处理交易市场显示
	 * @param viewType
	 * @param isHGT
	 */
	public void handleTradeMarketChanged(int viewType,boolean isHGT);
	
	/**
	 * 映射该账号港股通的交易权限
	 * @param eqBasicStockInfo
	 * @param baseAccount
	 */
	public void mappingTradePermission(EQBasicStockInfo eqBasicStockInfo, BaseAccount baseAccount);
	
	/**
	 * 上报新的CBAS
	 * @param exchangeCode
	 * @param eqBasicStockInfo
	 */
	public void sendCBASByKeycode(int exchangeCode, EQBasicStockInfo eqBasicStockInfo);
	
	public void sendCBAS(String event, EQBasicStockInfo eqBasicStockInfo, int orderType);
}
