/*
 * Displays the connection text held in ServerInfoStore and keeps it current. Each onForeground
 * shows the stored text at once and then sends a new server-info request through
 * HangqingServerInfoNetwork. When the answer comes back, onServerInfoReceived passes it to the
 * store and shows the text again. View changes go through post, so binary replies and text updates
 * are applied on the UI thread, whichever thread delivered them.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.webjs.HangqingServerInfoNetwork;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

import unnamed.ConnectInfoResultTask;
import unnamed.ConnectInfoTextTask;
import unnamed.HqServerInfoListener;
import unnamed.ServerInfoStore;

/**
 * 连接信息: shows what the quote server tells of the connection (server info, reply 2200, and the
 * extra info, reply 2699), asked for each time the page comes to the front.
 */
public class ConnectInfo extends LinearLayout implements Component, NetWorkClinet {

    private TextView infoTextView;

    public ConnectInfo(Context context) {
        super(context);
    }

    public ConnectInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoTextView = (TextView) findViewById(R.id.content);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // If the layout has no view with id content, the text view stays null; only this colour
        // step checks for that.
        if (infoTextView != null) {
            infoTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        }
    }

    @Override
    public void onForeground() {
        // The stored text is shown first, so the page is not blank while the new request is
        // outstanding.
        refreshInfo(this);
        request();
    }

    /** Asks the quote server for its info; the answer comes to onServerInfoReceived. */
    @Override
    public void request() {
        // A fresh network object and listener are made on every call.
        new HangqingServerInfoNetwork(new HqServerInfoListener(this)).requestHQServerInfo();
    }

    /** A binary reply sent to this page; read on the UI thread. */
    @Override
    public void receive(StuffBaseStruct struct) {
        post(new ConnectInfoResultTask(this, struct));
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

    public static void refreshInfo(ConnectInfo info) {
        // The text is read from the store when refreshInfo runs, not when the posted task runs.
        info.post(new ConnectInfoTextTask(info, ServerInfoStore.getInstance().getInfoText()));
    }

    public static TextView getInfoTextView(ConnectInfo info) {
        return info.infoTextView;
    }

    public static void onServerInfoReceived(ConnectInfo info, String serverInfo) {
        // The store handles the info before refreshInfo reads its text.
        ServerInfoStore.getInstance().handleInfo(serverInfo);
        refreshInfo(info);
    }
}
