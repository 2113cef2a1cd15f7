/*
 * Extends the base stock info with display state for a trading screen: button tip texts,
 * visibility flags, a supported trade type, the qsIds list and several buy and sell prompt texts.
 * Most members are plain accessors. getmUnitPrice picks the price tick for an up or down price
 * step from the stock's market, and setmEQBasicStockInfo assigns a fixed set of fields from a
 * plain base instance into this one.
 */
package com.evtanix.app.event.struct;

import com.evtanix.android.component.HkUsStockPriceStepUtil;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class TrasactionStockInfo extends EQBasicStockInfo {

    /**
     * Fixed tick returned by getmUnitPrice for A50 instruments, whatever the current price or
     * direction.
     */
    public static final double A50_PRICE_UNIT = 2.5;

    /*
     * 左侧两个按钮的文字描述
     */
    private String mZuoKongTip;

    private String mZuoDuoTip;

    /*
     * 是否展示期权下单，指数
     */
    private boolean isShowXiaDan = false;

    private boolean isShowIndex = false;

    /**
     * Declared here with the same name as the base class field, so it hides that field:
     * getmMarketType and setmMarketType use this one, starting at 1, while code holding the object
     * as EQBasicStockInfo sees the base field.
     */
    private int mMarketType = 1;

    /**
     * Starts empty and only grows: setmQsId appends each Id, so repeated calls, duplicates
     * included, accumulate entries, and getmQsId returns this same list object.
     */
    private List<String> qsIds = new ArrayList<String>();

    /*
     * 每个股票对应的支持交易类型为多个，可能是买卖，可能是卖空卖
     */
    private int mSupportType = -1;

    private String mGouMaiLiText;

    private String mT0text;

    private String mFengXianTiShiMaiChuText;

    private String mFengXianTiShiMaiRuText;

    private String mCanBuyText;

    private String mCanSaleText;

    private String mCurrentStockType;

    /**
     * Holds the tick from the last getmUnitPrice call; every call overwrites it, and nothing else
     * sets it.
     */
    private double mUnitPrice;

    public String getmCurrentStockType() {
        return mCurrentStockType;
    }

    public void setmCurrentStockType(String currentStockType) {
        this.mCurrentStockType = currentStockType;
    }

    public double getmUnitPrice(boolean priceUp, double currentPrice) {
        // The HK check runs first and needs an exact match on mCurrentStockType; a null type makes
        // equals return false and falls through to the later branches. The HK helper receives the
        // price, the stock code and the direction.
        if ("HK".equals(mCurrentStockType)) {
            mUnitPrice = HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(currentPrice, mStockCode, priceUp);
        } else if (StockMarketUtils.isA50(this)) {// a50交易标的
            mUnitPrice = A50_PRICE_UNIT;
        }
        else {
            // Every stock that is neither HK nor A50 gets its tick from the general step helper,
            // using only the current price and direction.
            mUnitPrice = HexinUtils.getMeiPriceStep(currentPrice, priceUp);
        }
        return mUnitPrice;
    }

    public String getmZuoKongTip() {
        return mZuoKongTip;
    }

    public void setmZuoKongTip(String mZuoKongTip) {
        this.mZuoKongTip = mZuoKongTip;
    }

    public String getmZuoDuoTip() {
        return mZuoDuoTip;
    }

    public void setmZuoDuoTip(String mZuoDuoTip) {
        this.mZuoDuoTip = mZuoDuoTip;
    }

    public boolean isShowXiaDan() {
        return isShowXiaDan;
    }

    public void setShowXiaDan(boolean isShowXiaDan) {
        this.isShowXiaDan = isShowXiaDan;
    }

    public boolean isShowIndex() {
        return isShowIndex;
    }

    public void setShowIndex(boolean isShowIndex) {
        this.isShowIndex = isShowIndex;
    }

    public int getmMarketType() {
        return mMarketType;
    }

    public void setmMarketType(int marketType) {
        this.mMarketType = marketType;
    }

    public List<String> getmQsId() {
        return qsIds;
    }

    public void setmQsId(String qsId) {
        this.qsIds.add(qsId);
    }

    public void setmEQBasicStockInfo(EQBasicStockInfo info) {
        // Assigns eleven base fields from info to this object; qsIds, the texts, the flags and the
        // cached tick keep their values. The mMarketType line reads the base field of info but
        // writes this class's own hiding field.
        this.mMarket = info.mMarket;
        this.mStockCode = info.mStockCode;
        this.mStockName = info.mStockName;
        this.mMoreParams = info.mMoreParams;
        this.mWTOrderNum = info.mWTOrderNum;
        this.mPrice = info.mPrice;
        this.mStockPingY = info.mStockPingY;
        this.mMarketType = info.mMarketType;
        this.mWtAmount = info.mWtAmount;
        this.mFzAmount = info.mFzAmount;
        this.mStockType = info.mStockType;
    }

    public String getmGouMaiLiText() {
        return mGouMaiLiText;
    }

    public void setmGouMaiLiText(String mGouMaiLiText) {
        this.mGouMaiLiText = mGouMaiLiText;
    }

    public String getmT0text() {
        return mT0text;
    }

    public void setmT0text(String to) {
        this.mT0text = to;
    }

    public String getfengXianTiShiMaiRuText() {
        return mFengXianTiShiMaiRuText;
    }

    public void setmFengXianTiShiMaiRuText(String fengXianTiShiMaiRu) {
        this.mFengXianTiShiMaiRuText = fengXianTiShiMaiRu;
    }

    public void setmFengXianTiShiMaiChuText(String fengXianTiShiMaiChu) {
        this.mFengXianTiShiMaiChuText = fengXianTiShiMaiChu;
    }

    public String getfengXianTiShiMaiChuText() {
        return mFengXianTiShiMaiChuText;
    }

    public int getmSupportType() {
        return mSupportType;
    }

    public void setmSupportType(int supportType) {
        this.mSupportType = supportType;
    }

    public String getmCanSaleText() {
        return mCanSaleText;
    }

    public void setmCanSaleText(String mCanSaleText) {
        this.mCanSaleText = mCanSaleText;
    }

    public String getmCanBuyText() {
        return mCanBuyText;
    }

    public void setmCanBuyText(String mCanBuyText) {
        this.mCanBuyText = mCanBuyText;
    }
}
