/*
 * Picks the jump for a caller's Bundle, where a non-empty stock code selects the stock-aware
 * subclass and anything else the plain page jump, then runs it at once.
 */
package com.evtanix.android.supprtthirdqs.api;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * sdk跳转界面工厂，生成对应的跳转动作 
 */
public class SdkFrameFactory {

    /**
     * 根据传递过来的参数生成对应的跳转界面动作
     * @return sdk界面跳转动作实例
     */
    private final static SdkAction createFrame(Bundle bundle) {
        if ( bundle != null ) {
            String stockcode = bundle.getString("param_stock_code");
            if ( !TextUtils.isEmpty(stockcode)) {
                return new SdkGotoFrameAction(bundle);
            }
            return new SdkAction(bundle);
        } 
        // A null Bundle is swapped for an empty one, so initParam passes and a jump with frame id
        // 0 is still sent.
        bundle = new Bundle();
        return new SdkAction(bundle);
    }
    
    /**
     * 产生sdk页面跳转
     * @param bundle 参数集合
     */
    public static final void gotoFrame(Bundle bundle) {
        SdkAction sdkAction = createFrame(bundle);
        sdkAction.gotoFrame();
    }
}
