/*
 * Plain holder for a picked stock. The four-argument constructor fills name, code and available
 * amount, the three-argument one fills amount, hy name and hy code, and the other fields stay
 * null.
 */
package com.evtanix.android.weituo.component.ggqq;

/**
 * 期权买卖时，选择的股票的基本信息
 *	
 *	股票名称、股票代码、可用数量
 */
public class StockOptionBasicInfo{
	public String mStockName;
	public String mStockCode;
	public String mXqAmount;
	public String mKeYong;//可用
	public String mHyName;
	public String mHyCode;
	public StockOptionBasicInfo(){
	}
	public StockOptionBasicInfo(String stockName,String stockCode,String stockKeyong,int tag){
		mStockName = stockName;
		mStockCode = stockCode;
		mKeYong = stockKeyong;
	}
	
	public StockOptionBasicInfo(String stockAmount,String hyName,String hyCode){
		mXqAmount =stockAmount;
		mHyName = hyName;
		mHyCode = hyCode;
	}
	
}
