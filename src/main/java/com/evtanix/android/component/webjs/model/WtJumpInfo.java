package com.evtanix.android.component.webjs.model;

/**
 * Holds a jump target; frameid stays -1 and stockinfo stays null until set.
 */
public class WtJumpInfo {
	
	public int frameid = -1;//跳转frameid
	public StockInfo stockinfo;
	       
	public WtJumpInfo() {

	}
	
	/**
	 * @return the frameid
	 */
	public int getFrameId() {
		return frameid;
	}
	/**
	 * @param frameid the frameid to set
	 */
	public void setFrameId(int frameid) {
		this.frameid = frameid;
	}
	/**
	 * @return the stockinfo
	 */
	public StockInfo getStockInfo() {
		return stockinfo;
	}
	/**
	 * @param stockinfo the stockinfo to set
	 */
	public void setStockInfo(StockInfo stockinfo) {
		this.stockinfo = stockinfo;
	}

	/**
	 * The stock of the jump, as the page sends it.
	 */
	public static class StockInfo {
		public String stockname;
		public String stockcode;
		public String marketid;
	}
	

}
