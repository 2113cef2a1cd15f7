/*
 * Provides a title bar with a back button for the query pages. After inflation, init loads the
 * title strings from a resource array into the static TITLES, finds the views, wires the back
 * button and applies the theme's global background color. The back button sends EQBackAction(1)
 * through MiddlewareProxy. MyHandler sets the title on an UPDATE_TITLE message, choosing the fixed
 * GZ_TITLES when the is_gzzq property is 1 and TITLES otherwise; the Component callbacks do
 * nothing.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class RzrqQueryPageNavi extends LinearLayout implements Component, View.OnClickListener {

    private TextView mTitleTv = null;
    private Button mBackBtn = null;

    public static final int UPDATE_TITLE = 0x01; // 消息，更新标题
    private int titleindex = 0;
    /**
     * Static, so it is shared by all instances and reloaded by each instance's init.
     */
    public static String[] TITLES;
    public static final String[] GZ_TITLES = {"资金股份综合查询", "资金股份综合查询", "资金股份综合查询"};

    public RzrqQueryPageNavi(Context context) {
        super(context);
    }

    public RzrqQueryPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        // 从资源读取标题
        TITLES = getResources().getStringArray(R.array.rzrq_fzcx_title);
        mTitleTv = (TextView) findViewById(R.id.navi_title);
        mBackBtn = (Button) findViewById(R.id.backBtn);
        mBackBtn.setOnClickListener(this);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    class MyHandler extends Handler {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TITLE:
                    if (MiddlewareProxy.getFunctionManager().getProperty("is_gzzq", 0) == 1) {
                        // titleindex starts at 0 and is not reassigned in this class, so index 0
                        // of the chosen array is shown.
                        mTitleTv.setText(GZ_TITLES[titleindex]);
                    } else {
                        mTitleTv.setText(TITLES[titleindex]);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Matched by reference against the button found in init.
        if (v == mBackBtn) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }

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
    public int OnNotifyProcess(String arg0) {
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
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

}
