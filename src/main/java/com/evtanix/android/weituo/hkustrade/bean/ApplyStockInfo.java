/*
 * Holds one new-share subscription record as mutable String and boolean fields. Each field is
 * reached through a plain getter and setter that does no parsing, validation or other work.
 * Prices, quantities, amounts and rates stay as text, so a reader must parse them before doing
 * arithmetic or comparing. Several fields with similar names are independent of one another, and
 * nothing in the class keeps them in step. Fields are declared both above and below the accessors
 * that use them, which Java permits, so a field's position says nothing about its group.
 */
package com.evtanix.android.weituo.hkustrade.bean;

/**
 * Without equals or hashCode overrides, two instances holding the same values are unequal under
 * equals, so list lookups and de-duplication match by identity only. Accessors read and write the
 * fields directly with no synchronization.
 */
public class ApplyStockInfo {

    /**
     * Each of these starts as null until its setter runs, and getters return that null rather than
     * an empty string. Values such as applyPrice are text: comparing "10.00" with "9.50" by String
     * order puts "10.00" first, so convert to numbers before comparing.
     */
    private String stockCode;
    private String companyName;
    private String lowestNumber;
    private String lowerPrice;
    private String applyDate;
    private String applyPrice;
    private String applyStockNumber;
    private String applyStockAmount;
    private String applyCost;


    //新股查询返回
    private String financeRatio;//融资比率

    public String getFinanceRatio() {
        return financeRatio;
    }

    public void setFinanceRatio(String financeRatio) {
        this.financeRatio = financeRatio;
    }


    /**
     * Returns financeInterest, which is declared further down beside financeDeposit; it is a
     * separate field from mFinancingRate.
     */
    public String getFinanceInterest() {
        return financeInterest;
    }

    public void setFinanceInterest(String financeInterest) {
        this.financeInterest = financeInterest;
    }

    /**
     * Fields with the m prefix keep it in their accessor names, so this is getmCurrencyName, not
     * getCurrencyName; its value is independent of mCurrency.
     */
    public String getmCurrencyName() {
        return mCurrencyName;
    }

    public void setmCurrencyName(String mCurrencyName) {
        this.mCurrencyName = mCurrencyName;
    }

    public String getFinanceDeposit() {
        return financeDeposit;
    }

    public void setFinanceDeposit(String financeDeposit) {
        this.financeDeposit = financeDeposit;
    }

    private String financeInterest;//融资利率
    private String financeDeposit;//融资保证金额

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    /**
     * Held alongside stockCode, but nothing ties a code to its market, so each must be set on its
     * own.
     */
    private String stockMarket;//市场代码
    /**
     * orderMoney is distinct from mPayable, applyCost and applyFinanceCost; setting one leaves the
     * others unchanged.
     */
    private String orderMoney;//委托金额

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    /**
     * Reads mApplyData, a different field from applyDate despite the similar name; setApplyDate
     * does not change what this returns.
     */
    public String getmApplyData() {
        return mApplyData;
    }

    public void setmApplyData(String mApplyData) {
        this.mApplyData = mApplyData;
    }


    /**
     * applyType and applyTypeTag are two separate strings; this class never derives one from the
     * other.
     */
    private String applyType;
    /**
     * One of four deadline strings, with rzDeadline, mCashDeadline and mFinancingDeadline; each
     * has its own setter and none defaults from another.
     */
    private String applyDeadline;
    private String mOneHandNumber;

    public String getmOneHandNumber() {
        return mOneHandNumber;
    }

    public void setmOneHandNumber(String mOneHandNumber) {
        this.mOneHandNumber = mOneHandNumber;
    }

    private String mApplyData;

    /**
     * applyCost and applyFinanceCost are stored separately, and no total across them is computed
     * here.
     */
    public String getApplyCost() {
        return applyCost;
    }

    public void setApplyCost(String applyCost) {
        this.applyCost = applyCost;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLowestNumber() {
        return lowestNumber;
    }

    public void setLowestNumber(String lowestNumber) {
        this.lowestNumber = lowestNumber;
    }

    public String getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(String lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public String getApplyDeadline() {
        return applyDeadline;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setApplyDeadline(String applyDeadline) {
        this.applyDeadline = applyDeadline;
    }

    public String getRzDeadline() {
        return rzDeadline;
    }

    public void setRzDeadline(String rzDeadline) {
        this.rzDeadline = rzDeadline;
    }

    public String getMarketDate() {
        return marketDate;
    }

    public void setMarketDate(String marketDate) {
        this.marketDate = marketDate;
    }

    public String getApplyStockAmount() {
        return applyStockAmount;
    }

    public void setApplyStockAmount(String applyStockAmount) {
        this.applyStockAmount = applyStockAmount;
    }

    /**
     * The mFinancing accessors below cover count, proportion, price, rate and deadline as
     * unrelated strings, apart from financeRatio and financeInterest above.
     */
    public String getmFinancingNumber() {
        return mFinancingNumber;
    }

    public void setmFinancingNumber(String mFinancingNumber) {
        this.mFinancingNumber = mFinancingNumber;
    }

    public String getmFinancingProportion() {
        return mFinancingProportion;
    }

    public void setmFinancingProportion(String mFinancingProportion) {
        this.mFinancingProportion = mFinancingProportion;
    }

    public String getmFinancingPrice() {
        return mFinancingPrice;
    }

    public void setmFinancingPrice(String mFinancingPrice) {
        this.mFinancingPrice = mFinancingPrice;
    }

    public String getApplyTypeTag() {
        return applyTypeTag;
    }

    public void setApplyTypeTag(String applyTypeTag) {
        this.applyTypeTag = applyTypeTag;
    }

    public String getmDistributeNumber() {
        return mDistributeNumber;
    }

    public void setmDistributeNumber(String mDistributeNumber) {
        this.mDistributeNumber = mDistributeNumber;
    }

    public String getApplyPrice() {
        return applyPrice;
    }

    public void setApplyPrice(String applyPrice) {
        this.applyPrice = applyPrice;
    }

    public String getmState() {
        return mState;
    }

    public void setmState(String mState) {
        this.mState = mState;
    }

    public String getmTips() {
        return mTips;
    }

    public void setmTips(String mTips) {
        this.mTips = mTips;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getmFinancingRate() {
        return mFinancingRate;
    }

    public void setmFinancingRate(String mFinancingRate) {
        this.mFinancingRate = mFinancingRate;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getmListedDate() {
        return mListedDate;
    }

    public void setmListedDate(String mListedDate) {
        this.mListedDate = mListedDate;
    }

    public String getmDistributeDate() {
        return mDistributeDate;
    }

    public void setmDistributeDate(String mDistributeDate) {
        this.mDistributeDate = mDistributeDate;
    }

    /**
     * Returns the String mListed, not the boolean isListed; the two are never kept in step, so
     * check which one a caller reads.
     */
    public String getmListed() {
        return mListed;
    }

    public void setmListed(String mListed) {
        this.mListed = mListed;
    }

    public String getmFundAccount() {
        return mFundAccount;
    }

    public void setmFundAccount(String mFundAccount) {
        this.mFundAccount = mFundAccount;
    }

    public String getmAmountAvailable() {
        return mAmountAvailable;
    }

    public void setmAmountAvailable(String mAmountAvailable) {
        this.mAmountAvailable = mAmountAvailable;
    }

    public String getmDelegateNumber() {
        return mDelegateNumber;
    }

    public void setmDelegateNumber(String mDelegateNumber) {
        this.mDelegateNumber = mDelegateNumber;
    }

    public String getmPayable() {
        return mPayable;
    }

    public void setmPayable(String mPayable) {
        this.mPayable = mPayable;
    }

    public String getmPriceUnit() {
        return mPriceUnit;
    }

    public void setmPriceUnit(String mPriceUnit) {
        this.mPriceUnit = mPriceUnit;
    }

    public String getmCashDeadline() {
        return mCashDeadline;
    }

    public void setmCashDeadline(String mCashDeadline) {
        this.mCashDeadline = mCashDeadline;
    }

    public String getmFinancingDeadline() {
        return mFinancingDeadline;
    }

    public void setmFinancingDeadline(String mFinancingDeadline) {
        this.mFinancingDeadline = mFinancingDeadline;
    }

    public String getmListDay() {
        return mListDay;
    }

    public void setmListDay(String mListDay) {
        this.mListDay = mListDay;
    }

    /**
     * Boolean flag read through isListed and written through setListed; a new instance reports
     * false until setListed(true) is called.
     */
    public boolean isListed() {
        return isListed;
    }

    public void setListed(boolean listed) {
        isListed = listed;
    }

    /**
     * A new instance returns true here, so a record never passed setCash(false) reads as true.
     */
    public boolean isCash() {
        return isCash;
    }

    public void setCash(boolean cash) {
        isCash = cash;
    }

    /**
     * Starts false; only setModifiable(true) makes this return true.
     */
    public boolean isModifiable() {
        return modifiable;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    /**
     * orderNumber is a separate string from mDelegateNumber and stockCode.
     */
    private String orderNumber;

    public String getApplyStockNumber() {
        return applyStockNumber;
    }

    public void setApplyStockNumber(String applyStockNumber) {
        this.applyStockNumber = applyStockNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getApplyFinanceCost() {
        return applyFinanceCost;
    }

    public void setApplyFinanceCost(String applyFinanceCost) {
        this.applyFinanceCost = applyFinanceCost;
    }

    /**
     * The fields from here down back the accessors above; none is initialized except the three
     * booleans, so every String begins as null.
     */
    private String rzDeadline;
    private String marketDate;
    private String mFinancingNumber;
    private String mFinancingProportion;
    private String mFinancingPrice;
    private String applyTypeTag;
    /**
     * mDistributeNumber and mDistributeDate are separate strings set one at a time.
     */
    private String mDistributeNumber;//分配股数
    private String mState;//状态
    private String mTips;//说明
    private String mCurrency;//交易币币种

    private String refund;

    private String mListed;
    private String mListedDate;
    private String mDistributeDate;
    private String mFinancingRate;

    private String applyFinanceCost;

    private boolean isListed = false;//用来区分新股是否上市

    private String mPayable;//金额


    //新股返回的数据需要设定
    private String mPriceUnit;//价格
    private String mCurrencyName;//交易币币种名字
    private String mListDay;//上市前天数
    private String mCashDeadline;//申请截止日
    private String mFinancingDeadline;//融资起息日
    //新股查询返回结束

    private String mFundAccount;//资金账户
    private String mAmountAvailable;//可用余额

    /**
     * Set independently of stockCode, so the two may hold different values in the same record.
     */
    private String mDelegateNumber;//证券代码（行情返回）

    private boolean isCash = true;//现金认购
    private boolean modifiable = false;//alterable
}
