package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.evtanix.android.component.news.AbsNewsBaseWithHangQing;
import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.middleware.data.news.NewsDataBaseProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.business.InformationUtils;

import unnamed.NewsBaseFileLoadRunnable;
import unnamed.NewsBaseHandler;
import unnamed.NewsData;
import unnamed.NewsParser;
import unnamed.NewsRequestManager;
import unnamed.XmlNode;

/**
 * A news list (with the quotes of its stocks, AbsNewsBaseWithHangQing). It requests an XML news
 * address through a NewsRequestManager, or, with a processor, any news address through
 * InformationUtils. Each status change of the request reaches onStatusChanged on the thread that
 * made the view (NewsBaseHandler), which also opens and closes the pull-to-refresh view around it;
 * an XML reply, or a cache file read by loadCacheFile (status 8), reaches postResult, a processed
 * reply handleStruct(StuffBaseNewsStruct).
 */
public abstract class NewsBase extends AbsNewsBaseWithHangQing implements
        NewsRequestManager.NewsStatusListener, InformationUtils.InformationListener {

    public PullToRefreshExpandableListView pullRefreshView;
    protected NewsRequestManager requestManager;
    protected NewsParser parser = new NewsParser();
    protected InformationUtils infoUtils;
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
        infoUtils = new InformationUtils(context, null);
        infoUtils.registerInformationListener(this);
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
     * Requests a news address whose reply the processor reads; the struct comes to
     * handleStruct(StuffBaseNewsStruct).
     */
    protected void request(String url, NewsDataBaseProcessor processor, String filePath, String cacheFileName) {
        if (url != null) {
            infoUtils.requestByPolicy(url, processor, filePath, cacheFileName, false);
        }
    }

    public boolean isRequesting() {
        return infoUtils.isRequesting() || requestManager.getStatus() == 1;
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

    @Override
    public void handleStruct(StuffBaseNewsStruct struct) {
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
    public void onRemove() {
        super.onRemove();
        requestManager.removeListener(this);
        requestManager.cancelRequest();
        infoUtils.removeInformationListener(this);
        infoUtils.cancel();
    }

    /**
     * The list's name in its log lines; subclasses give their own.
     */
    protected String getClassName() {
        return "NewsBase";
    }

    @Override
    public String getUserLicense() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isMultiable() {
        return false;
    }
}
