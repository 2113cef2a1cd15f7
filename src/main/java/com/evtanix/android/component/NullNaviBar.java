/*
 * Implements Component with every callback empty and OnNotifyProcess returning 0, so it can fill
 * any Component slot without reacting to lock, lifecycle, parameter or notification calls.
 */
package com.evtanix.android.component;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

public class NullNaviBar implements Component {

    @Override
    public void lock() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String messageObj) {
        return 0;
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onActivity() {

    }

}
