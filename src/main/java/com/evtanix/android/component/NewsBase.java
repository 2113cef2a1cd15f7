package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinThreadPool;

import unnamed.NewsBaseFileLoadRunnable;
import unnamed.NewsBaseHandler;
import unnamed.NewsData;
import unnamed.NewsParser;
import unnamed.NewsRequestManager;
import unnamed.XmlNode;

/**
 * A news list that requests its news through a NewsRequestManager. Each status change of the
 * request reaches onStatusChanged on the thread that made the view (NewsBaseHandler), which also
 * opens and closes the pull-to-refresh view around it; the parsed reply, or a cache file read by
 * loadCacheFile (status 8), reaches postResult.
 */
public abstract class NewsBase extends ListView implements Component,
        NewsRequestManager.NewsStatusListener {

    public PullToRefreshExpandableListView pullRefreshView;
    protected NewsRequestManager requestManager;
    protected NewsParser parser = new NewsParser();
    private int status;
    private Handler statusHandler;

    public NewsBase(Context context) {
        super(context);
        baseInit(context, null);
    }

    public NewsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseInit(context, attrs);
    }

    public NewsBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseInit(context, attrs);
    }

    private void baseInit(Context context, AttributeSet attrs) {
        statusHandler = new NewsBaseHandler(this);
        requestManager = new NewsRequestManager(context, null);
        requestManager.addListener(this);
        initAttributes(context, attrs);
    }

    /**
     * Reads the subclass's attributes; called once from the constructor.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
    }

    public static int getStatus(NewsBase base) {
        return base.status;
    }

    public void setPullToRefresh(PullToRefreshExpandableListView view) {
        pullRefreshView = view;
    }

    /**
     * Asked by the pull-to-refresh view when it is pulled.
     */
    public void requestWhenPullToFresh() {
    }

    protected void request(String url) {
        if (url != null) {
            requestManager.requestByPolicy(url, parser, null, null, true);
        }
    }

    /**
     * Reads a cache file in the background; its news comes as status 8.
     */
    protected void loadCacheFile(String path) {
        HexinThreadPool.getThreadPool().execute(new NewsBaseFileLoadRunnable(this, path, parser));
    }

    @Override
    public void changeInfoStatus(int newStatus) {
        status = newStatus;
        statusHandler.sendEmptyMessage(0);
    }

    @Override
    public void handleStruct(NewsData data) {
        setNewsData(data);
    }

    public void setNewsData(NewsData data) {
        if (data instanceof XmlNode) {
            postResult((XmlNode) data);
        }
    }

    /**
     * A parsed reply; called on the thread that parsed it.
     */
    protected void postResult(XmlNode node) {
    }

    /**
     * A new status of the request (1 requesting, 2 done, 4, 5, 6, 7 failed, 8 cache read), on the
     * view's thread.
     */
    public void onStatusChanged(int newStatus) {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        requestManager.removeListener(this);
        requestManager.cancelRequest();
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
