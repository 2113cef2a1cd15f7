package com.evtanix.android.feedback;

/**
 * 
 * 数据源回退接口
 */
public interface SourceCallBack {
    /**
     * 原始页面回退回调
     */
    void goalPageBackGround();
    
    /**
     * 原始页面结束回调
     */
    void goalPageFinish();
}
