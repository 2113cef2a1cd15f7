/*
 * Holds one trade record as public fields, with quantity and price kept as text that isValidData
 * checks.
 */
package com.evtanix.plugininterface;

import com.evtanix.util.HexinUtils;

public class DRCJModel {
	public String stockCode;
	public String stockName;
	public String chengjiaoNum;
	public String chengjiaoPrice;
	public Boolean isBuy;   // 记录买入或者卖出
	public String chengjiaoDate; //记录交易日期
	public double shiXianYingKui;//记录统计界面的每条已卖出的的实现盈亏
	@Override
	public String toString() {
		return "DRCJModel [stockCode=" + stockCode + ", chengjiaoNum="
				+ chengjiaoNum + ", chengjiaoPrice=" + chengjiaoPrice
				+ ", isBuy=" + isBuy + "]";
	}
	public boolean isValidData() {
		if (stockCode == null) {
			return false;
		}
		// The numeric checks run before either parse, and the chain stops at the first failure, so
		// a "--" code or a quantity of "0" returns false.
		if (stockCode != null 
				&& !stockCode.equals("--") 
				&& HexinUtils.isNumerical(chengjiaoNum)
				&& HexinUtils.isNumerical(chengjiaoPrice)
				&& Double.parseDouble(chengjiaoPrice) > 0
				&& Double.parseDouble(chengjiaoNum) > 0){
			return true;
		}
		return false;
	}
	
	
}
