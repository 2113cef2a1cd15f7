/*
 * Holds the parameters of a jump into this app from another app as plain mutable fields with
 * getters and setters. The string constants name parameter keys and two type values; nothing in
 * this class reads them. The four-argument constructor fills only the weixin-prefixed frame id,
 * stock code and stock name plus the type. The nine-argument constructor fills every param field
 * and both flags, and the no-argument constructor keeps all defaults.
 */
package com.evtanix.util.data;

/**
 * 从外部应用跳转入本应用的数据模型
 */
public class JumpFromOtherAppDataMode{

    public static final String PARAM_STOCK_NAME = "param_stock_name";
    public static final String PARAM_STOCK_CODE = "param_stock_code";
    public static final String PARAM_TYPE = "param_type";
    public static final String PARAM_TARGET_PAGEID = "param_target_pageid";
    public static final String PARAM_EFFECTIVE_PAGELIST = "param_effective_pagelist";
    public static final String PARAM_CLASS_NAME = "param_class_name";
    public static final String PARAM_PACKAGE_NAME = "param_package_name";
    public static final String APP_WEIXIN = "weixin_app";
    public static final String STOCK_ASSISTANT_TYPE = "stock_assistant";
    
    private String paramStockName = ""; //股票名称
    private String paramStockCode = ""; //股票代码
    private String paramType = ""; //跳转类型
    /**
     * -1 is the default when no target page was given.
     */
    private int paramTargetPageid = -1; //目标界面id
    /**
     * Left null unless a constructor or setter supplies an array.
     */
    private int[] paramEffectivePageList; //有效的pageid列表
    private String paramClassName = ""; //类名
    private String paramPackageName = ""; //包名
    private boolean isSeamlessSwitch = false; //是否为无缝切换
    private boolean isFirstTime = false; //是否为第一次跳转
    
    /**
     * The weixin-prefixed fields default to -1 and null, unlike the param strings, which default
     * to "".
     */
    private int weixinFrameId = -1;
    private String weixinStockCode = null;
    private String weixinStockName = null;

    public JumpFromOtherAppDataMode(){
        
    }
    
    /**
     * Leaves the param stock name, code, target page, class and package at their defaults; only
     * the type is shared with the other constructor.
     */
    public JumpFromOtherAppDataMode(int frameId, String stockcode, String stockName, String type){

        weixinFrameId = frameId;
        weixinStockCode = stockcode;
        weixinStockName = stockName;
        paramType = type;

    }
    
    /**
     * Takes the stock name before the stock code, so callers must pass them in that order.
     */
    public JumpFromOtherAppDataMode(String stockName, String stockCode, int targetPageId, int[] effectivePageList, String className, String packageName, boolean seamlessSwitch, String type, boolean isFirstTime) {
         
        paramStockCode = stockCode;
        paramStockName = stockName;
        paramTargetPageid = targetPageId;
        // The caller's array is stored by reference, so later changes to it show through the
        // getter.
        paramEffectivePageList = effectivePageList;
        paramClassName = className;
        paramPackageName = packageName;
        isSeamlessSwitch = seamlessSwitch;
        paramType = type;
        this.isFirstTime = isFirstTime;
    }

    public String getParamStockName() {
        return paramStockName;
    }

    public void setParamStockName(String paramStockName) {
        this.paramStockName = paramStockName;
    }

    public String getParamStockCode() {
        return paramStockCode;
    }

    public void setParamStockCode(String paramStockCode) {
        this.paramStockCode = paramStockCode;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public int getParamTargetPageid() {
        return paramTargetPageid;
    }

    public void setParamTargetPageid(int paramTargetPageid) {
        this.paramTargetPageid = paramTargetPageid;
    }

    public int[] getParamEffectivePageList() {
        // Returns the stored array itself, not a copy.
        return paramEffectivePageList;
    }

    public void setParamEffectivePageList(int[] paramEffectivePageList) {
        this.paramEffectivePageList = paramEffectivePageList;
    }

    public String getParamClassName() {
        return paramClassName;
    }

    public void setParamClassName(String paramClassName) {
        this.paramClassName = paramClassName;
    }

    public String getParamPackageName() {
        return paramPackageName;
    }

    public void setParamPackageName(String paramPackageName) {
        this.paramPackageName = paramPackageName;
    }

    public boolean isSeamlessSwitch() {
        return isSeamlessSwitch;
    }

    public void setSeamlessSwitch(boolean isSeamlessSwitch) {
        this.isSeamlessSwitch = isSeamlessSwitch;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean isFirstTime) {
        this.isFirstTime = isFirstTime;
    }

    public int getWeixinFrameId() {
        return weixinFrameId;
    }

    public void setWeixinFrameId(int weixinFrameId) {
        this.weixinFrameId = weixinFrameId;
    }

    public String getWeixinStockCode() {
        return weixinStockCode;
    }

    public void setWeixinStockCode(String weixinStockCode) {
        this.weixinStockCode = weixinStockCode;
    }
    
    public String getWeixinStockName() {
        return weixinStockName;
    }

    public void setWeixinStockName(String weixinStockName) {
        this.weixinStockName = weixinStockName;
    }
}
