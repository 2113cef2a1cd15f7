package com.evtanix.android.weituo.component.ggqq;

/**
 * 期权交易时的当前标的券：代码和名称
 *
 * StockOptionTransaction builds it from the underlying's reply; StockOptionQqhyPopupWindow matches
 * bdqCode against the codes it requests to pick the list position.
 */
public class StockOptionBdq {
	public String bdqCode;
	public String bdqName;

	public StockOptionBdq(String bdqCode, String bdqName) {
		this.bdqCode = bdqCode;
		this.bdqName = bdqName;
	}
}
