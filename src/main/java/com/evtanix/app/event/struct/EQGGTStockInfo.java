/*
 * Stock info that adds a trade channel to EQBasicStockInfo; the channel stays 0 unless it is set
 * through the two-argument copy constructor or setTradeChannel.
 */
package com.evtanix.app.event.struct;

/**
 * 这是港证券交易的数据信息.
 */
public class EQGGTStockInfo extends EQBasicStockInfo {

    /**
     * the channel id of the param.<br>
     * <b>1</b>:港股通<br>
     * <b>2</b>:港证券<br>
     */
    private int mTradeChannel = 0;

    public EQGGTStockInfo() {
    }

    /**
     * Copies name, code, price, market and market type from other, like the base copy constructor,
     * and leaves the channel at 0.
     */
    public EQGGTStockInfo(EQBasicStockInfo other) {
        mStockName = other.mStockName;
        mStockCode = other.mStockCode;
        mPrice = other.mPrice;
        mMarket = other.mMarket;
        mMarketType = other.mMarketType;
    }

    /**
     * Copies only name, code and market, so price stays null and market type stays 0 here, unlike
     * the one-argument copy; the channel is set from tunnelChannelId.
     */
    public EQGGTStockInfo(EQBasicStockInfo other, int tunnelChannelId) {
        mStockName = other.mStockName;
        mStockCode = other.mStockCode;
        mMarket = other.mMarket;
        mTradeChannel = tunnelChannelId;
    }

    public EQGGTStockInfo(String stockName, String stockCode) {
        super(stockName, stockCode);
    }

    public EQGGTStockInfo(String stockName, String stockCode, String market) {
        super(stockName, stockCode, market);
    }

    public EQGGTStockInfo(String stockName, String stockCode, String market, String stockPingY) {
        super(stockName, stockCode, market, stockPingY);
    }

    public int getTradeChannel() {
        return mTradeChannel;
    }

    public void setTradeChannel(int mTradeChannel) {
        this.mTradeChannel = mTradeChannel;
    }
}
