/*
 * Carries the data needed for a page jump: a frame id, an object name, a web resource id and a
 * stock code, plus flags telling where the jump came from. It is filled through its constructors
 * or setters and does no checking. Unset strings stay null, the booleans stay false and mBackType
 * stays 0.
 */
package com.evtanix.android.component.model;

/**
 * cbas跳转页面相关数据
 * 
 */
public class CbasJumpPageModel {

    // cbas跳转的frameid
    private String mFrameId;
    // cbas对象，具体到条目
    private String mCbasObj;
    // web资源id，具体到条目
    private String mWebResourceId;
    // 股票代码
    private String mStockCode;
    // 是否来自web页面
    private boolean isFromWeb = false;

    /**
     * Kept apart from mCbasObj and set only through setSpecialCbasObj; none of the constructors
     * touch it.
     */
    private String mSpecialCbasObj;
    
    /**
     * Public with no accessor; callers read and write it directly.
     */
    public int mBackType=0;
    
    /**
     * 是否由客户端控件跳转web
     */
    public boolean isFromClient2Web=false;
    

    /**
     * Leaves every string field null.
     */
    public CbasJumpPageModel() {
        super();
    }

    public CbasJumpPageModel(String mFrameId) {
        super();
        this.mFrameId = mFrameId;
    }

    /**
     * Stock code and the special object stay null until their setters are called.
     */
    public CbasJumpPageModel(String mFrameId, String mCbasObj,
            String mWebResourceId) {
        super();
        this.mFrameId = mFrameId;
        this.mCbasObj = mCbasObj;
        this.mWebResourceId = mWebResourceId;
    }

    public String getmFrameId() {
        return mFrameId;
    }

    public void setmFrameId(String mFrameId) {
        this.mFrameId = mFrameId;
    }

    public String getmCbasObj() {
        return mCbasObj;
    }

    public void setmCbasObj(String mCbasObj) {
        this.mCbasObj = mCbasObj;
    }

    public String getmWebResourceId() {
        return mWebResourceId;
    }

    public void setmWebResourceId(String mWebResourceId) {
        this.mWebResourceId = mWebResourceId;
    }

    public String getmStockCode() {
        return mStockCode;
    }

    public void setmStockCode(String mStockCode) {
        this.mStockCode = mStockCode;
    }

    /**
     * False unless setFromWeb(true) has been called.
     */
    public boolean isFromWeb() {
        return isFromWeb;
    }

    public void setFromWeb(boolean isFromWeb) {
        this.isFromWeb = isFromWeb;
    }

    public void setSpecialCbasObj(String specialCbasObj){
    	mSpecialCbasObj = specialCbasObj;
    }
    
    public String getSpecialCbasObj(){
    	return mSpecialCbasObj;
    }
}
