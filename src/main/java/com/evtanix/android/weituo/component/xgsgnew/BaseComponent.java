/*
 * Gives the new-share query screens a LinearLayout that meets the Component lifecycle contract
 * with empty callbacks. Subclasses override only the hooks they need.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

/**
 * 新股申购查询组件基类
 */
public class BaseComponent extends LinearLayout implements Component {


    public BaseComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BaseComponent(Context context) {
        super(context);
    }

    /**
     * Returns 0 without reading the notification text. A subclass that reacts to notifications has
     * to override this.
     */
    @Override
    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }
    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onActivity() {

    }
}
