/*
 * Holds the values shown for one new-stock subscription as a flat mutable object with thirty
 * String fields and three boolean flags. Callers create it either empty or with the eight-argument
 * constructor, then fill further fields through setters. Nothing validates, parses or links
 * fields, so each getter returns the last value set, or null for a String never set. The listed
 * status exists twice, as a String and as a boolean, each with its own accessors.
 */
package com.evtanix.android.weituo.hkustrade.bean;

/**
 * 新股显示参数
 */
public class XinguEntity {

    /**
     * Free text with no link to the other fields; it stays null until setTips is called.
     */
    private String mTips;
    /**
     * 新股代码
     */
    private String mStockCode;
    /**
     * 新股名称
     */
    private String mStockName;
    /**
     * 委托编号
     */
    private String mOrderNumber;
    /**
     * 申购方式
     */
    private String mSubscriptionMethod;
    /**
     * 申购数量
     */
    private String mSubscriptionNumber;
    /**
     * 申购价格
     */
    private String mSubscriptionPrice;
    private String mPriceUnit;
    /**
     * 现金
     */
    private String mCashDeadline;
    /**
     * mCashCost and mFinancingCost are set independently, and no code in this class ties either of
     * them to the isCash flag.
     */
    private String mCashCost;
    /**
     * 融资
     */
    private String mFinancingDeadline;
    /**
     * Of the financing fields, only mFinancingDeadline and mFinancingProportion can be set by the
     * constructor; the rest start null and are filled only by their setters.
     */
    private String mFinancingProportion;
    private String mFinancingNumber;
    private String mFinancingType;
    private String mFinancingPrice;
    private String mFinancingCost;
    /**
     * 申购、上市
     */
    private String mSubscriptionDate;
    private String mListDay;
    private String mRefundDate;
    private String mListedDate;
    private String mDistributeNumber;
    private String mCurrency;
    private String mFinancingRate;
    private String mDistributeDate;
    /**
     * String form of the listed status, read through getListed() and written through
     * setListed(String); it is independent of the boolean isListed.
     */
    private String mListed;
    private String mFundAccount;
    private String mAmountAvailable;
    private String mDelegateNumber;
    private String mPayable;
    /**
     * 是否上市
     */
    private boolean isListed = false;
    /**
     * 是否现金
     */
    private boolean isCash = true;
    /**
     * 状态
     */
    private String mState;
    /**
     * 是否可修改
     */
    private boolean modifiable = false;

    /**
     * Leaves every String field null and the flags at their declared defaults: isListed false,
     * isCash true, modifiable false.
     */
    public XinguEntity() {
    }

    /**
     * Sets only these eight fields, in this parameter order, while every other String stays null
     * and the flags keep their defaults. All parameters are Strings, so swapping two arguments,
     * such as subscriptionPrice and priceUnit, still compiles and silently stores values in the
     * wrong fields.
     */
    public XinguEntity(String stockCode, String stockName, String subscriptionPrice, String priceUnit,
                       String cashDeadline, String financingDeadline, String listDay,
                       String financingProportion) {
        this.mStockCode = stockCode;
        this.mStockName = stockName;
        this.mSubscriptionPrice = subscriptionPrice;
        this.mPriceUnit = priceUnit;
        this.mCashDeadline = cashDeadline;
        this.mFinancingDeadline = financingDeadline;
        this.mListDay = listDay;
        this.mFinancingProportion = financingProportion;
    }

    public String getStockCode() {
        return mStockCode;
    }

    public void setStockCode(String stockCode) {
        this.mStockCode = stockCode;
    }

    public String getStockName() {
        return mStockName;
    }

    public void setStockName(String stockName) {
        this.mStockName = stockName;
    }

    public String getOrderNumber() {
        return mOrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.mOrderNumber = orderNumber;
    }

    public String getSubscriptionMethod() {
        return mSubscriptionMethod;
    }

    public void setSubscriptionMethod(String subscriptionMethod) {
        this.mSubscriptionMethod = subscriptionMethod;
    }

    public String getSubscriptionNumber() {
        return mSubscriptionNumber;
    }

    public void setSubscriptionNumber(String subscriptionNumber) {
        this.mSubscriptionNumber = subscriptionNumber;
    }

    public String getSubscriptionPrice() {
        return mSubscriptionPrice;
    }

    public void setSubscriptionPrice(String subscriptionPrice) {
        this.mSubscriptionPrice = subscriptionPrice;
    }

    public String getCashCost() {
        return mCashCost;
    }

    public void setCashCost(String cashCost) {
        this.mCashCost = cashCost;
    }

    public String getFinancingCost() {
        return mFinancingCost;
    }

    public void setFinancingCost(String financingCost) {
        this.mFinancingCost = financingCost;
    }

    public String getFinancingNumber() {
        return mFinancingNumber;
    }

    public void setFinancingNumber(String financingNumber) {
        this.mFinancingNumber = financingNumber;
    }

    public String getFinancingProportion() {
        return mFinancingProportion;
    }

    public void setFinancingProportion(String financingProportion) {
        this.mFinancingProportion = financingProportion;
    }

    public String getFinancingType() {
        return mFinancingType;
    }

    public void setFinancingType(String financingType) {
        this.mFinancingType = financingType;
    }

    public String getFinancingPrice() {
        return mFinancingPrice;
    }

    public void setFinancingPrice(String financingPrice) {
        this.mFinancingPrice = financingPrice;
    }

    public String getSubscriptionDate() {
        return mSubscriptionDate;
    }

    public void setSubscriptionDate(String subscriptionDate) {
        this.mSubscriptionDate = subscriptionDate;
    }

    public String getDistributeNumber() {
        return mDistributeNumber;
    }

    public void setDistributeNumber(String distributeNumber) {
        this.mDistributeNumber = distributeNumber;
    }

    public String getState() {
        return mState;
    }

    /**
     * mState is free-form text; no code here checks it against a set of allowed values or links it
     * to modifiable.
     */
    public void setState(String state) {
        this.mState = state;
    }

    public String getTips() {
        return mTips;
    }

    public void setTips(String tips) {
        mTips = tips;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        this.mCurrency = currency;
    }

    public String getFinancingRate() {
        return mFinancingRate;
    }

    public void setFinancingRate(String financingRate) {
        this.mFinancingRate = financingRate;
    }

    public String getRefundDate() {
        return mRefundDate;
    }

    public void setRefundDate(String refundDate) {
        this.mRefundDate = refundDate;
    }

    public String getListedDate() {
        return mListedDate;
    }

    public void setListedDate(String listedDate) {
        this.mListedDate = listedDate;
    }

    public String getDistributeDate() {
        return mDistributeDate;
    }

    public void setDistributeDate(String distributeDate) {
        this.mDistributeDate = distributeDate;
    }

    /**
     * Returns only the String field; the boolean listed status is read with isListed(), so
     * getListed() never reflects setListed(boolean).
     */
    public String getListed() {
        return mListed;
    }

    /**
     * Overloaded with setListed(boolean) below, and the argument type picks the field:
     * setListed(someText) changes only mListed, while setListed(true) changes only isListed. A
     * null argument resolves to this String version, since null cannot be passed as a primitive
     * boolean.
     */
    public void setListed(String listed) {
        this.mListed = listed;
    }

    public String getFundAccount() {
        return mFundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.mFundAccount = fundAccount;
    }

    public String getAmountAvailable() {
        return mAmountAvailable;
    }

    public void setAmountAvailable(String amountAvailable) {
        this.mAmountAvailable = amountAvailable;
    }

    public String getDelegateNumber() {
        return mDelegateNumber;
    }

    public void setDelegateNumber(String delegateNumber) {
        this.mDelegateNumber = delegateNumber;
    }

    public String getPayable() {
        return mPayable;
    }

    public void setPayable(String payable) {
        this.mPayable = payable;
    }

    public String getPriceUnit() {
        return mPriceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        mPriceUnit = priceUnit;
    }

    public String getCashDeadline() {
        return mCashDeadline;
    }

    public void setCashDeadline(String cashDeadline) {
        mCashDeadline = cashDeadline;
    }

    public String getFinancingDeadline() {
        return mFinancingDeadline;
    }

    public void setFinancingDeadline(String financingDeadline) {
        mFinancingDeadline = financingDeadline;
    }

    public String getListDay() {
        return mListDay;
    }

    public void setListDay(String listDay) {
        mListDay = listDay;
    }

    /**
     * False until setListed(boolean) is called; a call to setListed(String) never changes it.
     */
    public boolean isListed() {
        return isListed;
    }

    public void setListed(boolean listed) {
        isListed = listed;
    }

    /**
     * Starts false; only setModifiable changes it, and nothing here derives it from mState or any
     * other field.
     */
    public boolean isModifiable() {
        return modifiable;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    /**
     * Starts true, so a new entity reports cash until setCash(false) is called; no other field is
     * updated when this flag changes.
     */
    public boolean isCash() {
        return isCash;
    }

    public void setCash(boolean cash) {
        isCash = cash;
    }
}
