/*
 * Extends the base navigation bar by keeping its user title in step with name changes. On inflate
 * it sets the title and registers as a user change listener. onNameChanged sends a
 * WHAT_NAME_CHANGE message to HuaxinNaviBarHandler, whose handling ends in refresh, so the title
 * is rewritten on the handler's thread rather than the caller's. Session id changes are ignored.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.evtanix.android.component.FirstPageNaviBar;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.environment.UserChangeListener;

import unnamed.HuaxinNaviBarHandler;
import unnamed.NaviBarKeyListener;

/**
 * First-page navigation bar of this broker: the base bar, whose user title follows the user's
 * name changes through the handler (message 0 refreshes it).
 */
public class FirstPageNaviBarHuaxin extends FirstPageNaviBar implements UserChangeListener {

    /**
     * Built during construction, so messages are handled on the looper of the thread that created
     * the view.
     */
    private Handler handler = new HuaxinNaviBarHandler(this);

    public FirstPageNaviBarHuaxin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FirstPageNaviBarHuaxin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstPageNaviBarHuaxin(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnKeyListener(new NaviBarKeyListener(this));
        // The title is set once here so it shows the current name before any change arrives.
        setActionBarTitle();
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // Without UserInfo no listener is registered, and the title stays as set at inflate.
        if (userInfo != null) {
            userInfo.addUserChangeListener(this);
        }
    }

    /** Message 0 of the handler: shows the current user's name again. */
    public static void refresh(FirstPageNaviBarHuaxin navBar) {
        navBar.setActionBarTitle();
    }

    @Override
    public void onNameChanged(String oldName, String newName) {
        // The title is not changed directly; sendToTarget queues the message on the handler.
        Message msg = new Message();
        msg.what = WHAT_NAME_CHANGE;
        msg.setTarget(handler);
        msg.sendToTarget();
    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {
    }

    @Override
    public String getUserLicense() {
        return "FirstPageNaviBarHuaxin";
    }

    @Override
    public boolean isMultiable() {
        return false;
    }
}
