/*
 * Shows an HTML text in a Browser with agree and back buttons, and shows the server's answer to
 * agreeing as a dialog. parseRuntimeParam takes a text reply from the runtime parameter. For id
 * 3102 it Base64-decodes the reply as GBK HTML trimmed after the closing html tag, then sends the
 * text to ReplyHandler, which loads it into the browser on the handler's thread. The agree button
 * sends request 3020. Text replies that arrive through receive are posted to the handler as a
 * DealRunnable, and dispatchReply is the static route to the private showReplyDialog. The handler
 * and browser are created in onFinishInflate, so parseRuntimeParam and receive depend on inflation
 * having finished.
 */
package com.evtanix.android.component.jhlc;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.util.Base64;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.JhlcRegisterConfirmClickListener;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DealRunnable;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;

public class JhlcCashProductRegisterDeal extends LinearLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet {

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that runs
     * onFinishInflate. Message code 1 carries the HTML string in obj, which is loaded with a null
     * base and history URL; other codes are ignored.
     */
    class ReplyHandler extends Handler {

        private ReplyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    browser.loadDataWithBaseURL(null, msg.obj.toString(), "text/html", "UTF-8", null);
                    break;
                default:
                    break;
            }
        }
    }
    private Button submitButton;//提交按钮
    private Button backButton;//返回按钮
    /**
     * Holds the last text reply taken from a runtime parameter; a non-text value leaves the
     * previous reply in place.
     */
    private StuffTextStruct reply;
    private ReplyHandler handler;
    private Browser browser;

    public JhlcCashProductRegisterDeal(Context context) {
        super(context);
    }

    public JhlcCashProductRegisterDeal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        browser = (Browser) findViewById(R.id.jhlc_cash_product_agreement_browser);
        // Both the handler and the browser come into existence here, and the message and post
        // calls elsewhere depend on them.
        handler = new ReplyHandler();
        backButton = (Button) findViewById(R.id.jhlc_btn_cash_product_back);
        submitButton = (Button) findViewById(R.id.jhlc_btn_cash_product_agree);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        super.onFinishInflate();
    }

    public void onClick(View v) {
        int id = v.getId();
        // Agree sends request 3020 on page 20225 with "reqctrl=2026" and a newly allocated
        // instance id; back executes EQBackAction(1).
        if (id == R.id.jhlc_btn_cash_product_agree) {//提交请求
            StringBuilder param = new StringBuilder();
            param.append("reqctrl=");
            param.append(2026);
            MiddlewareProxy.request(3020, 20225, getInstanceId(), param.toString());
        } else if (id == R.id.jhlc_btn_cash_product_back) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    public void request() {

    }

    /**
     * Null and non-text replies are dropped. Text replies are posted so that the dialog is built
     * on the handler's thread rather than the caller's.
     */
    public void receive(StuffBaseStruct data) {
        if (data == null) {
            return;
        }

        if (data instanceof StuffTextStruct) {
            handler.post(new DealRunnable(this, data));
        }
    }

    private void showReplyDialog(StuffBaseStruct data) {
        if (data != null && data instanceof StuffTextStruct) {
            StuffTextStruct response = (StuffTextStruct) data;
            String title = response.getCaption();
            String message = response.getContent();
            // A reply without content shows nothing, and a missing caption falls back to a fixed
            // prompt title; the dialog has only a negative button.
            if (message != null) {
                if (title == null) {
                    title = "提示:";
                }
                new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(message)
                        .setNegativeButton(getResources().getString(2131165230), new JhlcRegisterConfirmClickListener(this))
                        .create()
                        .show();
            }
        }
    }
    public static void dispatchReply(JhlcCashProductRegisterDeal container, StuffBaseStruct data) {
        container.showReplyDialog(data);
    }

    /**
     * Each call allocates a new id for this object. If the queue is full, the exception is printed
     * and -1 is returned, and the caller still uses it.
     */
    public int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    public void onBackground() {

    }

    public void onForeground() {

    }

    public void onRemove() {

    }

    public void onActivity() {

    }

    public void lock() {

    }

    public void unlock() {

    }

    public void parseRuntimeParam(EQParam data) {

        if (data != null) {
            StuffBaseStruct ob = (StuffBaseStruct) data.getValue();
            // Only a StuffTextStruct replaces the stored reply.
            if (ob instanceof StuffTextStruct) {
                reply = (StuffTextStruct) ob;
            }
            String message = reply.getContent();
            if (message != null) {
                // Reply 3102 carries Base64 HTML, while other ids are shown as plain text. When
                // the content ends with %3d, every %3d in it becomes '=' before decoding.
                if (reply.getId() == 3102) {
                    if (message.endsWith("%3d")) { // 还原被转义的结尾 '='
                        message = message.replace("%3d", "=");
                    }
                    byte[] htmlByte = Base64.decode(message, 0);
                    try {
                        message = new String(htmlByte, "GBK");
                        // Cuts everything after the first closing html tag. For example, in
                        // "<html>a</html>xy" the tag is at index 7, so 7+7=14 characters are kept,
                        // giving "<html>a</html>". A tag at index 0 is not trimmed, because the
                        // test is > 0.
                        int indexEndHtml = message.indexOf("</html>");
                        if (indexEndHtml > 0) {
                            message = message.substring(0, indexEndHtml + "</html>".length());
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        message = "文本内容解析错误";
                    }
                }
                // Loading goes through the handler, not the browser directly, so the WebView call
                // happens on the handler's thread.
                Message m = new Message();
                m.what = 1;
                m.obj = message;
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Each button is detached from its current parent before being given to the title bar, because
     * an Android View can have only one parent. Submit goes on the right and back on the left.
     */
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        if (submitButton.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) submitButton.getParent();
            viewGroup.removeView(submitButton); // 从父控件中移除
        }
        if (backButton.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) backButton.getParent();
            viewGroup.removeView(backButton); // 从父控件中移除
        }
        config.setRightView(submitButton);
        config.setLeftView(backButton);
        config.setTitleBarMiddleVisible(true);
        config.setTitleBarVisible(true);
        return config;
    }

    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }
}
