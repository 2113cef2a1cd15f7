/*
 * Shows one value from the middleware in a full-width text line and requests it again each time
 * the page comes forward. request allocates an instance id and buffers the request. receive takes
 * the first entry of column 34404 from a table reply and hands it, as a MSG_VALUE message, to a
 * handler bound to the main looper. The static getters give that handler the text view and the
 * formatting. The id is released when the page goes to the background or is removed.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.InstanceIdManager;
import unnamed.PriceBottomHandler;

/**
 * 沪港通个股价格区下方的一行：沪股通当日剩余额度。请求与回包字段取自行情沪股通标题栏
 * （HangQingHGTTitle：2370/1343，markettype=HGT，字段 34404 的第一项）；回包经 PriceBottomHandler
 * 在主线程填入。
 */
public class PriceHGTBottom extends LinearLayout implements Component, NetWorkClinet {

    /**
     * This is the only what code sent, so the handler must handle it for the text to change.
     */
    private static final int MSG_VALUE = 1;

    private TextView valueView;
    private int instanceId;
    /**
     * Bound to the main looper, so value messages reach valueView on the UI thread even if receive
     * runs on another thread.
     */
    private final Handler handler = new PriceBottomHandler(this, Looper.getMainLooper());

    public PriceHGTBottom(Context context) {
        super(context);
    }

    public PriceHGTBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TextView getValueView(PriceHGTBottom bottom) {
        return bottom.valueView;
    }

    /**
     * 数值原样显示，空数值显示 "--"（同 HangQingHGTTitle 的额度栏；代码没有给出额度的标签）。
     */
    public static String formatValue(PriceHGTBottom bottom, String value) {
        // Null or "" becomes "--". Any other value is returned unchanged, so "12.3" stays "12.3".
        return value == null || value.length() == 0 ? "--" : value;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        valueView = new TextView(getContext());
        valueView.setGravity(Gravity.CENTER_VERTICAL);
        // Starts as "--" until the first value arrives.
        valueView.setText(formatValue(this, null));
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        valueView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            // Only the first entry is used. A missing or empty column sends no message, so the
            // previous text stays.
            String[] values = ((StuffTableStruct) data).getData(34404);
            if (values != null && values.length > 0) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_VALUE;
                msg.obj = values[0];
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void request() {
        // On a full queue no request is buffered and the text keeps its last value.
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return;
        }
        MiddlewareProxy.addRequestToBuffer(2370, 1343, instanceId, "markettype=HGT");
    }

    @Override
    public void onForeground() {
        // Theme colors are applied before each request, so a theme change made while the page was
        // hidden shows on return.
        initTheme();
        request();
    }

    @Override
    public void onBackground() {
        // Each onForeground allocates a new id, and this release pairs with it.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
        // Drops pending value messages so the handler does not update a removed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageFinishInflate() {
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
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
