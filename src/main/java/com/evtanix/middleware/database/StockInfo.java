package com.evtanix.middleware.database;

import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * The class stores stock information.
 */
public class StockInfo {
	/**
	 * The code of the stock.
	 */
	private String code;
	/**
	 * The name of the stock.
	 */
	private String name;

	/**
	 * 股票简拼
	 */
	private String pinYin;

	/**
	 * 市场类型
	 */
	private String market;
	/**
	 * 重要性评价
	 */
	private String star;

	/**
	 * 构造函数
	 * 
	 * @param mCode
	 * @param mName
	 */
	protected StockInfo(String mCode, String mName) {
		code = mCode;
		name = mName;
	}

	// 增加市场类型
	protected StockInfo(String mCode, String mName, String market) {
		// The two- and three-argument constructors are protected, so code outside the package and
		// its subclasses must use the five-argument one. These constructors leave pinYin and star
		// null.
		code = mCode;
		name = mName;
		this.market = market;
	}

	public StockInfo(String mCode, String mName, String mPinYin, String m_Type,
			String mStar) {
		code = mCode;
		name = mName;
		pinYin = mPinYin;
		market = m_Type;
		star = mStar;
	}

	/**
	 * Get the code of the stock.
	 * @return String. The code of the stock.
	 */
	public String getCode() {
		return code;
	}
	/**
	 * Get the name of the stock.
	 * @return String. The name of the stock.
	 */
	public String getName() {
		return name;
	}
	/**
	 * 设置自选股的名称
	 * @param mStockName
	 */
	public void setStockName(String mStockName) {
		name = mStockName;
	}
	/**
	 * 取拼音
	 * @return
	 */
	public String getPinYin() {
		return pinYin;
	}

	/**
	 * 取市场类型
	 * @return
	 */
	public String getMarket() {
		return market;
	}

	/**
	 * Get the star of the stock.
	 * @return
	 */
	public String getStar() {
		return star;
	}
	/**
	 * 股票是否相同
	 * @param mEQBasicStock
	 * @return
	 */
	public boolean isSame(EQBasicStockInfo mEQBasicStock) {
		// True only when both sides have non-null market and code and both match exactly. An entry
		// without a market never matches.
		if(market!=null&&code!=null&&mEQBasicStock!=null&&
				mEQBasicStock.mMarket!=null&&mEQBasicStock.mStockCode!=null) {
			if(market.equals(mEQBasicStock.mMarket)&&
					code.equals(mEQBasicStock.mStockCode))
				return true;
		}
		return false;
	}
}
