package com.evtanix.app.event.struct;

/**
 * Stock info passed to and from the agreement-number (约定号) page of the 股转 trade: the frame it
 * comes from plus the counterparty seat, agreement number, counterparty account, volume and price.
 */
public class EQGZStockInfo extends EQBasicStockInfo {

    /**
     * Frame that sent this info: 3301 buy or 3302 sale going to the agreement page, 3304 coming
     * back from it.
     */
    public String mframeId;

    /**
     * 对方席位
     */
    public String mxiWei;

    /**
     * 约定号
     */
    public String myueDingHao;

    /**
     * 对方账号
     */
    public String mAccount;

    public EQGZStockInfo(String frameId, String stockCode) {
        super(null, stockCode);
        mframeId = frameId;
    }

    public EQGZStockInfo(EQGZStockInfo other) {
        super(other);
        mframeId = other.mframeId;
        mxiWei = other.mxiWei;
        myueDingHao = other.myueDingHao;
        mAccount = other.mAccount;
        mWtAmount = other.mWtAmount;
    }
}
