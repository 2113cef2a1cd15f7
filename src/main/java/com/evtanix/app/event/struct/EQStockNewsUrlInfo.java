/*
 * Pairs a news page path with an optional stock; the one-argument constructor leaves getStockInfo
 * returning null.
 */
package com.evtanix.app.event.struct;

/**
 * 带股票信息tab新闻页。
 */
public class EQStockNewsUrlInfo {
	private String mUrl;
	private EQBasicStockInfo mStockInfo;
	
	public EQStockNewsUrlInfo(String path) {
		this.mUrl = path;
	}
	
	public EQStockNewsUrlInfo(String path, EQBasicStockInfo stockInfo) {
		this.mUrl = path;
		this.mStockInfo = stockInfo;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public EQBasicStockInfo getStockInfo() {
		return mStockInfo;
	}
}
