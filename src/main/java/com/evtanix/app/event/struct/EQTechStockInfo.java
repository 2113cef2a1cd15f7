/*
 * Carries a stock's identity from the base class plus one pending action for a quote window:
 * either a switch to a technical indicator or a switch to a page navigation with its controller.
 * Each setter that records an action also stamps mInfoType. Callers therefore test which action is
 * pending with isType against the two type constants, not by inspecting the Ids, which stay 0 when
 * unset.
 */
package com.evtanix.app.event.struct;

/**
 * 借助此类，除去为股票的属性，扩展股票携带当前使用的某个技术指标的信息。
 *
 */
public class EQTechStockInfo extends EQBasicStockInfo {
    /** 切换至某个技术指标 */
    public static int TECHINFO_TYPE_CHANGE_TECH = 1;
    /** 切换至页面导航 */
    public static int TECHINFO_TYPE_CHANGE_PAGENAVI = 2;
    
    /** 需要操作或者说要跳转到的技术指标Id */
    private int mTechId = 0;

    /** 操作或者说期望跳转到的页面导航标识Id */
    private int mPageNaviId = 0;

    /** 操作或者说期望跳转到的页面导航控制者Id */
    private int mControllerId = 0;

    /** 主要用于区分本次动作，部分情况下，使用Id不一定能区分清楚 */
    private int mInfoType;

    public EQTechStockInfo() {
        super();
    }

    public EQTechStockInfo(String stockName, String stockCode) {
        super(stockName, stockCode);
    }

    /**
     * 
     * @param stockName 股票名称
     * @param stockCode 股票代码
     * @param marketType 市场类型
     */
    public EQTechStockInfo(String stockName, String stockCode, int marketType) {
        super(stockName, stockCode, marketType);
    }
    
    public EQTechStockInfo(String stockName, String stockCode, String marketId) {
        super(stockName, stockCode, marketId);
    }
    
    /**
     * copy constructor
     */
    public EQTechStockInfo(EQTechStockInfo techStockInfo){
        // Base fields come from the base copy constructor; of this class's own fields only the
        // indicator Id is assigned here, so the info type, page-navigation Id and controller Id
        // keep their defaults.
        super(techStockInfo);
        this.mTechId = techStockInfo.mTechId;
    }

    /**
     * 设置当前行情窗口需要跳转的技术指标Id
     * 
     * @param techid
     *            需要跳转到的技术指标Id
     */
    public void setTech(int techid) {
        // Marks the pending action as an indicator switch; a later setPageNavi overwrites this
        // type, so isType reports only the last action set.
        mInfoType = TECHINFO_TYPE_CHANGE_TECH;
        mTechId = techid;
    }

    /**
     * 获取当前行情窗口需要跳转的技术指标Id
     * 
     * @return int 需要跳转到的技术指标Id
     */
    public int getTech() {
        return mTechId;
    }

    /**
     * 判断操作类型
     * 
     * @param type
     * @return
     */
    public boolean isType(int type) {
        // Example: after setTech(5), isType(TECHINFO_TYPE_CHANGE_TECH) is true and
        // isType(TECHINFO_TYPE_CHANGE_PAGENAVI) is false; before any setter mInfoType is 0, which
        // matches neither constant.
        return mInfoType == type;
    }

    /**
     * 设置当前行情窗口的页面导航标识Id和控制行情窗口Id
     * 
     * @param pagenaviId
     *            操作或者说期望跳转到的页面导航标识Id
     * @param controllerId
     *            操作或者说期望跳转到的页面导航控制者Id
     */
    public void setPageNavi(int pagenaviId, int controllerId) {
        mPageNaviId = pagenaviId;
        mControllerId = controllerId;
        mInfoType = TECHINFO_TYPE_CHANGE_PAGENAVI;
    }

    /**
     * 获取操作或者说期望跳转到的页面导航控制者Id
     * 
     * @return
     */
    public int getControllerId() {
        return mControllerId;
    }

    /**
     * 设置操作或者说期望跳转到的页面导航控制者Id
     * 
     * @param controllerId
     */
    public void setControllerId(int controllerId) {
        // Changes only the controller Id; unlike setPageNavi it leaves mInfoType as it is.
        mControllerId = controllerId;
    }

    /**
     * 获取操作或者说期望跳转到的页面导航标识Id
     * 
     * @return
     */
    public int getmPageNaviId() {
        return mPageNaviId;
    }

}
