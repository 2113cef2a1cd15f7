package com.evtanix.app.event.struct;

import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

import java.util.HashMap;

/**
 * 基本的行情信息
 * 
 * 
 */
public class EQBasicStockInfo implements Cloneable {

    /**
     * 股票名
     */
    public String mStockName;

    /**
     * 股票代码
     */
    public String mStockCode;

    /**
     * 股票现价
     */
    public String mPrice;

    /**
     * 市场编号,string类型的市场编号,可能是"-1","USA_1","USA_6","USA_9"..
     */
    public String mMarket;

    /**
     * 短拼
     */
    public String mStockPingY;

    /** 交易市场代码 */
    public int mMarketType = 0;

    /**
     * 如果是基金，需要代码对应的股票类型
     */
    public int mStockType = 0;

    /**
     * 可用资金<br>
     * type:10045
     */
    public String onHandValue;

    /**
     * 计价货币<br>
     * type:10097
     */
    public String currency;

    /**
     * 挂单金额<br>
     * type:655472
     */
    public String mWtAmount;

    /**
     * 持仓数量<br>
     * type:1033
     */
    public String wtStockVolumn;

    /**
     * 可用数量<br>
     * type:136913
     */
    public String mCanSellNum;

    /**
     * 持仓成本金额<br>
     * type:655473
     */
    public String mFzAmount;

    /**
     * 现金价格<br>
     * type:1048
     */
    public String wtStockPrice;

    /**
     * 股票市场名字<br>
     * type:21002
     */
    public String mMarketName;

    /**
     * 交易类别（买入OR卖出）<br>
     * type:655362
     */
    public String wtPanBie;

    /**
     * 合同编号<br>
     * type：655533 <br>
     * 用于撤单
     */
    public String htbh;

    public String getHtbh() {
        return htbh;
    }

    public void setHtbh(String htbh) {
        this.htbh = htbh;
    }

    /**
     * 申报委托的个数.
     */
    public int mWTOrderNum;

    /**
     * 需要添加到买入卖出的数据信息<br>
     * <b>Key</b>:字段名<br>
     * <b>Value</b>:委托信息<br>
     * 注意：这里的key，对应的字段名是放服务器使用的字段名，注意，客户端的返回数据有时也会变更！
     */
    public HashMap<String, String> mMoreParams;

    private boolean isJumpFromChiCangPage = false;// 是否从直接持仓页面跳转

    /**
     * 投资交割单跳转过来时，是否需要带上marketid
     */
    private boolean mJumpNeedMarketId = true;

    public EQBasicStockInfo() {

    }

    /**
     * Copies only name, code, price, market and market type. Pinyin, trade fields, mMoreParams and
     * the jump flags keep their defaults.
     */
    public EQBasicStockInfo(EQBasicStockInfo other) {
        mStockName = other.mStockName;
        mStockCode = other.mStockCode;
        mPrice = other.mPrice;
        mMarket = other.mMarket;
        mMarketType = other.mMarketType;
    }

    public EQBasicStockInfo(String stockName, String stockCode) {
        mStockName = stockName;
        mStockCode = stockCode;
    }

    public EQBasicStockInfo(String stockName, String stockCode, int marketType) {
        mStockName = stockName;
        mStockCode = stockCode;
        mMarketType = marketType;
    }

    public EQBasicStockInfo(String stockName, String stockCode, String market) {
        mStockName = stockName;
        mStockCode = stockCode;
        mMarket = market;
    }



    public EQBasicStockInfo(String stockName, String stockCode, String market, String stockPingY) {
        mStockName = stockName;
        mStockCode = stockCode;
        mMarket = market;
        mStockPingY = stockPingY;
    }



    /**
     * Valid only when mMarket is non-null, non-blank, and not the literal "null" or "-1". For
     * example, "USA_1" passes while " " and "-1" fail. The "null" and "-1" checks use the
     * untrimmed value.
     */
    public boolean isMarketIdValiable() {
        return (mMarket != null && !"".equals(mMarket.trim()) && !"null".equals(mMarket) && !"-1".equals(mMarket)) ? true
                : false;
    }

    /**
     * Check whether the stock name is valiable.
     * 
     * @return
     */
    public boolean isStockNameValiable() {
        // Same test as the market check, without the "-1" exclusion.
        return (mStockName != null && !"".equals(mStockName.trim()) && !"null".equals(mStockName)) ? true
                : false;
    }

    /**
     * Check whether the stock code is valiable.
     * 
     * @return
     */
    public boolean isStockCodeValiable() {
        // Same rule as isStockNameValiable.
        return (mStockCode != null && !"".equals(mStockCode.trim()) && !"null".equals(mStockCode)) ? true
                : false;
    }

    /**
     * True only for a non-empty numeric price with a positive order count. For example, "10.5"
     * with 2 gives true, and with 0 gives false.
     */
    public boolean isNeedFillPriceAndOrderNum() {
        boolean isNeedFill = false;

        if (this.mPrice != null && this.mWTOrderNum > 0 && !"".equals(mPrice)
                && HexinUtils.isNumerical(mPrice)) {
            isNeedFill = true;
        }
        return isNeedFill;
    }

    /**
     * clear price and order number data.
     */
    public void clearPriceAndOrderNumData() {
        // After this, isNeedFillPriceAndOrderNum returns false.
        mPrice = null;
        mWTOrderNum = 0;
    }

    /**
     * set more params..
     * 
     * @param moreParams
     *            : HashMap<String, String>
     */
    public void setMoreParams(HashMap<String, String> moreParams) {
        // Keeps the caller's map itself, so later changes to that map show here.
        mMoreParams = moreParams;
    }

    /**
     * get more params..
     * 
     * @return : HashMap<String, String>
     */
    public HashMap<String, String> getMoreParams() {
        return mMoreParams;
    }

    /**
     * 获取oderProPamas的额外value.
     * 
     * @param key
     *            字段名
     * @param defaultValue
     *            设置默认的value.
     * @return
     */
    public String getMoreParamValue(String key, String defaultValue) {
        // A missing map, a missing key and a null stored value all yield defaultValue.
        if (mMoreParams == null) {
            return defaultValue;
        }
        String value = mMoreParams.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * 判断stock信息 包括股票代码 和市场id这2个维度
     * 
     * @param stockInfo
     *            要比较的股票信息
     * @return
     */
    public boolean isSameStockInfo(EQBasicStockInfo stockInfo) {
        // Name and type are ignored, and two null markets count as the same.
        if (stockInfo == null) {
            return false;
        }
        return TextUtils.equals(mStockCode, stockInfo.mStockCode)
                && TextUtils.equals(mMarket, stockInfo.mMarket);
    }

    /**
     * Shallow copy, so mMoreParams is shared with the copy. Object.clone does not throw here
     * because the class is Cloneable; if it did, this object itself would be returned.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Always builds a plain EQBasicStockInfo, even when called on a subclass, with the same five
     * fields as the copy constructor.
     */
    public EQBasicStockInfo cloneStockInfo() {
        EQBasicStockInfo stockInfo = new EQBasicStockInfo();
        stockInfo.mStockName = mStockName;
        stockInfo.mStockCode = mStockCode;
        stockInfo.mPrice = mPrice;
        stockInfo.mMarket = mMarket;
        stockInfo.mMarketType = mMarketType;
        return stockInfo;
    }

    public void setJumpNeedMarketId(boolean mJumpNeedMarketId) {
        this.mJumpNeedMarketId = mJumpNeedMarketId;
    }

    public boolean isJumpFromChiCangPage() {
        return isJumpFromChiCangPage;
    }

    public void setJumpFromChiCangPage(boolean isJumpFromChiCangPage) {
        this.isJumpFromChiCangPage = isJumpFromChiCangPage;
    }


    /** The code a stock search line carries in its fourth field (code|name|market|resultCode). */
    public String resultCode;

    /** The market order number that a stock list table row carries in its sixth column. */
    public int marketOrder;

    /** The category a stock search line carries in its third field (code|name|category|market), set by the trading page and the search view. */
    public String category;

    /** The lgt (community) category of the stock's discussion, when the opener gives one. */
    public String categoryId;
}
