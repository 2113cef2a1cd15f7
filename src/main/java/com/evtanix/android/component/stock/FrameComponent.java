/*
 * A LinearLayout that satisfies Component with every callback left empty, so subclasses override
 * only the callbacks they need, and a super call from any of them does nothing.
 */
package com.evtanix.android.component.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

public class FrameComponent extends LinearLayout implements Component {

    public FrameComponent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FrameComponent(Context context) {
        super(context);
    }

    @Override
    public void parseRuntimeParam(EQParam eqparam) {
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
    public int OnNotifyProcess(String s) {
        // No notification handling here; 0 is returned for every string.
        return 0;
    }

    @Override
    public void onActivity() {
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

}
