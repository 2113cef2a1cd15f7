/*
 * Displays one of two fixed texts, chosen by a page type that arrives through parseRuntimeParam.
 * The type is stored in pageType. The text is applied later, when the handler created in
 * onFinishInflate processes a message on the looper of the thread that inflated the view.
 * getTitleStruct reads the same field so that only the introduction page gets a title. The
 * remaining lifecycle callbacks do nothing.
 */
package com.evtanix.android.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

public class AboutUsShenWanTextPage extends RelativeLayout implements Component, ComponentContainer {
    /**
     * Defaults to the user agreement until a runtime param sets another type.
     */
    private int pageType = PAGETYPE_USER_AGREEMENT;
    private TextView contentTV;
    private MyHandler mHandler;
    public static final int PAGETYPE_USER_AGREEMENT = 1; 
    public static final int PAGETYPE_APP_INTRUDUCTION = 2; 
    
    /**
     * 构造函数
     * @param context 参数
     * @param attrs 参数
     */
    public AboutUsShenWanTextPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * parseRuntimeParam depends on mHandler, which is created here, so inflation must finish
     * before a runtime param is delivered.
     */
    protected void onFinishInflate() {
        contentTV = (TextView) findViewById(R.id.content_tv);
        mHandler = new MyHandler();
    }

    private static final int HANDLE_MSG_UPDATE_PAGE_VIEW = 0;

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only HANDLE_MSG_UPDATE_PAGE_VIEW is handled. A pageType other than 1 or 2 leaves the
            // current text unchanged.
            switch (msg.what) {
            case HANDLE_MSG_UPDATE_PAGE_VIEW:
                // 更新页面
                if (pageType == PAGETYPE_USER_AGREEMENT) {
                    contentTV.setText(R.string.sys_about_us_user_agreement);
                } else if (pageType == PAGETYPE_APP_INTRUDUCTION) {
                    contentTV.setText(R.string.sys_about_us_app_introduction);
                }
                break;
            }
        }
    };

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public int OnNotifyProcess(String nofifyString) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 0 is accepted. The value is cast to Integer, so a value of another class
        // throws ClassCastException and a null value throws NullPointerException on unboxing.
        if (param != null && param.getValueType() == 0) {
            // 获取界面类型
            int type = (Integer) param.getValue();
            pageType = type;
            // The field is updated at once, but the text changes only when the handler runs the
            // message. A call to getTitleStruct in between already sees the new type.
            mHandler.sendEmptyMessage(HANDLE_MSG_UPDATE_PAGE_VIEW);
        }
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
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        // Only pageType 2 gets a title, "软件说明". For the user agreement or any other type, null is
        // returned instead of an empty struct.
        String title = null;
        if(pageType == PAGETYPE_APP_INTRUDUCTION){
            title = "软件说明";
        }
        if(title != null){
            titleBarStruct.setTitle(title);
        }
        return title != null?titleBarStruct:null;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

}
