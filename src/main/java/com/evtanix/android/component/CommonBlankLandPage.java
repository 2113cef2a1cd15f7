/*
 * Defers the work a page switch asks for until the page is shown. parseRuntimeParam reads the
 * runtime parameter, keeps either the Intent or the frame id and stock read from a Bundle, and
 * picks a task built around this page. onForeground then posts that task to the main thread once.
 * The static getters read the stored fields back for code that holds a page reference.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import unnamed.PageDataLoadTask;
import unnamed.StartLandPageTask;

/**
 * The blank page of the landscape route (frames 2829 and 2828): on 2829 (param 92, the intent Hexin.openLandscapeFrame
 * builds) it starts the landscape activity; on 2828 (param 91, the extras LandscapeActivity was started with) it goes
 * on to the landscape frame with the stock.
 */
public class CommonBlankLandPage extends LinearLayout implements Component {

    private Intent startIntent;
    private int targetFrameId;
    private Object frameParam;
    /**
     * Set by parseRuntimeParam and cleared by onForeground once it has been posted; null means
     * there is nothing to run.
     */
    private Runnable pendingTask;

    public CommonBlankLandPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Intent getStartIntent(CommonBlankLandPage page) {
        return page.startIntent;
    }

    public static int getTargetFrameId(CommonBlankLandPage page) {
        return page.targetFrameId;
    }

    public static Object getFrameParam(CommonBlankLandPage page) {
        return page.frameParam;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param == null) {
            return;
        }
        // A matching type with the wrong value object, or any other type, changes nothing, so a
        // task picked by an earlier call stays pending.
        if (param.getValueType() == 92 && param.getValue() instanceof Intent) {
            startIntent = (Intent) param.getValue();
            pendingTask = new StartLandPageTask(this);
        } else if (param.getValueType() == 91 && param.getValue() instanceof Bundle) {
            Bundle bundle = (Bundle) param.getValue();
            // A missing landscapeFrameId key gives 0, and missing stock keys give a null name,
            // code or market.
            targetFrameId = bundle.getInt("landscapeFrameId");
            frameParam = new EQBasicStockInfo(bundle.getString("stockName"), bundle.getString("stockCode"),
                    bundle.getString("stockMarket"));
            pendingTask = new PageDataLoadTask(this);
        }
    }

    @Override
    public void onForeground() {
        if (pendingTask != null) {
            // Posting runs the task on a later turn of the main loop, after onForeground returns.
            // Clearing it afterwards means a second foreground without a new parameter does
            // nothing.
            new Handler(Looper.getMainLooper()).post(pendingTask);
            pendingTask = null;
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
