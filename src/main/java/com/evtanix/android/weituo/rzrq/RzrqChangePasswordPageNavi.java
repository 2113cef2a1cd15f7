/*
 * Hosts the credit-account password management page. On inflation it paints its background from
 * the theme and hides its WeiTuoButtonBar when the rzrq_zjmmxg function flag is 10000. Every
 * Component callback is empty, so the view's only work is that setup at inflation.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeiTuoButtonBar;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

/**
 * 融资融券密码管理页面
 *
 */

public class RzrqChangePasswordPageNavi extends LinearLayout implements
        Component {
    private WeiTuoButtonBar mWeiTuoButtonBar;
    public RzrqChangePasswordPageNavi(Context context) {
        super(context);
    }

    public RzrqChangePasswordPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        setBackgroundColor(ThemeManager.getColor(
                getContext(), 2131493245));
        mWeiTuoButtonBar = (WeiTuoButtonBar)findViewById(2131560201);
        // 10000 is also the default, so the bar stays hidden unless the flag is set to some other
        // value.
        if(10000==MiddlewareProxy.getFunctionManager().getFunctionValue("rzrq_zjmmxg", 10000)){
            mWeiTuoButtonBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinishInflate() {
    }
    
    @Override
    public void onBackground() {   
    }

    @Override
    public void onActivity() {   
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void lock() {   
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {   
    }

    @Override
    public void onForeground() {
       
    }

    /**
     * Returns 0 and does nothing else.
     */
    public int OnNotifyProcess(String arg0) {
        return 0;
    }
}
