/*
 * Holds parallel lists of stock names, codes and market Ids plus a current index, and turns them
 * into EQBasicStockInfo objects. The lists line up by position: entry i of each list describes the
 * same stock, and transform2StockInfo relies on that alignment.
 */
package com.evtanix.app.event.struct;

import com.evtanix.util.Log;
import com.evtanix.util.data.List;

import java.util.ArrayList;

public class TitleLabelListStruct {
	private List stockNameList;
	private List stockCodeList;
	private List stockMarketIdList;
	private int stockListIndex;
	private boolean isSameMarket = false;
	public List getStockNameList() {
		return stockNameList;
	}
	public void setStockNameList(List stockNameList) {
		this.stockNameList = stockNameList;
	}
	public List getStockCodeList() {
		return stockCodeList;
	}
	public void setStockCodeList(List stockCodeList) {
		this.stockCodeList = stockCodeList;
	}
	
	public int getStockListIndex() {
		return stockListIndex;
	}
	public void setStockListIndex(int stockListIndex) {
		this.stockListIndex = stockListIndex;
	}
	public List getStockMarketIdList() {
		return stockMarketIdList;
	}
	public void setStockMarketIdList(List stockMarketIdList) {
		this.stockMarketIdList = stockMarketIdList;
	}
	public boolean isSameMarket() {
		return isSameMarket;
	}
	public void setSameMarket(boolean isSameMarket) {
		this.isSameMarket = isSameMarket;
	}
	/**
	 * 将独立的集合转换为EQBasicStockInfo列表
	 * 
	 * 
	 * @return 返回生成的集合
	 */
	public java.util.List<EQBasicStockInfo> transform2StockInfo() {
		// Returns null, not an empty list, when names or codes are missing or their sizes differ,
		// since pairing by index needs equal lengths.
		if(stockNameList == null
				|| stockCodeList == null 
				|| stockNameList.size() != stockCodeList.size()){
			return null;
		}
		// Market Ids are used only when present with exactly one per code; for example 3 codes
		// with 2 market Ids falls back to the name-and-code constructor for all three stocks.
		boolean needAddMarket = (stockMarketIdList==null ||(stockCodeList.size() != stockMarketIdList.size()))
		                          ?false:true;
		java.util.List<EQBasicStockInfo> infoList = new ArrayList<EQBasicStockInfo>();
		EQBasicStockInfo info = null;
		String stockName = null;
      	String stockCode = null;
		for(int i=0;i<stockCodeList.size();i++){
			stockName = (String) stockNameList.get(i);
		    stockCode = (String) stockCodeList.get(i);
		    if(needAddMarket){
		    	String marketId = (String)stockMarketIdList.get(i);
		    	info = new EQBasicStockInfo(stockName, stockCode,marketId);
		    }else{
		    	info = new EQBasicStockInfo(stockName, stockCode);
		    }
		    infoList.add(info);
		    Log.d("LandCurve", info.toString());
		}
		return infoList;
	}
	public void updateStockName(int storckIndex,String stockName){
		// Replaces the name by removing and then inserting at the same index, so the list length
		// and its alignment with the code list are kept.
		stockNameList.removeAt(storckIndex);
		stockNameList.insert(stockName,storckIndex);
	}
	
}
