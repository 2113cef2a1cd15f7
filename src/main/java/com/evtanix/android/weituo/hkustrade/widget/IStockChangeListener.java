/*
 * Callback that receives the new stock's info when the stock changes.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * 股票切换监听
 */
public interface IStockChangeListener {

	void stockChanged(EQBasicStockInfo stockInfo);
	

}
