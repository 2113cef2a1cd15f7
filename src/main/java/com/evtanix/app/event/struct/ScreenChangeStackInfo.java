/*
 * Pairs a destination page Id, fixed at construction, with an optional stock info set afterwards;
 * getStockInfo returns null until setStockInfo runs.
 */
package com.evtanix.app.event.struct;

public class ScreenChangeStackInfo {
	private EQBasicStockInfo mStockInfo;
	private int mToPageId;
	public ScreenChangeStackInfo(int toPageId){
		this.mToPageId = toPageId;
	}
	public void setStockInfo(EQBasicStockInfo stockInfo){
		this.mStockInfo = stockInfo;
	}
	public EQBasicStockInfo getStockInfo(){
		return mStockInfo;
	}
	public int getToPageId(){
		return mToPageId;
	}
}
