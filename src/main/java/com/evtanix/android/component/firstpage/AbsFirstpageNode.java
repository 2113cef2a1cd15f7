/*
 * Base class for first-page module views that load content from a cache and from the web and show
 * it on the main thread. requestContent calls the subclass's requestCache and requestWeb with this
 * node as the listener. Data they report through notifyNodeDataArrive is posted to a main-looper
 * Handler and handed to onContentUpdate. The node joins the theme listeners when inflated and
 * leaves them in onRemove.
 */
package com.evtanix.android.component.firstpage;

import unnamed.NodeDataListener;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

/**
 * 首页的各个模块的抽象类， 涉及到多主题
 */
public abstract class AbsFirstpageNode extends LinearLayout implements
        Component,
        NodeDataListener,
        OnThemeChangeListener {

    /**
     * Bound to the main looper so that onContentUpdate runs on the UI thread, whatever thread
     * delivers the data.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    protected FirstpageNodeEnity firstpageNodeEnity;

    private String mCacheName = null;

    public AbsFirstpageNode(Context context) {
        super(context);
    }

    public AbsFirstpageNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ThemeManager.addThemeChangeListener(this);
    }
    
    @Override
    public void onRemove() {
        ThemeManager.removeThemeChangeListener(this);
    }

    public void setEnity(FirstpageNodeEnity enity) {
        this.firstpageNodeEnity = enity;
    }

    public FirstpageNodeEnity getFirstpageNodeEnity() {
        return firstpageNodeEnity;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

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
    public int OnNotifyProcess(String msg) {
        return 0;
    }

    @Override
    public void notifyThemeChanged() {

    }

    public String getCacheFileName(String cacheDir) {
        if (firstpageNodeEnity == null || cacheDir == null){
            return null;
        }
        // The name is built once from tjID and the first cacheDir and then reused, so later calls
        // return it even when a different cacheDir is passed. For example, tjID 7 with cacheDir
        // "ads" gives "7_ads".
        if (mCacheName == null) {
            mCacheName = firstpageNodeEnity.tjID + "_" + cacheDir;
        }
        return mCacheName;
    }

    /**
     * requestCache : 请求cache数据
     */
    protected abstract void requestCache(FirstpageNodeEnity enity,
                                         NodeDataListener nodeDataListener);

    /**
     * requestWeb : 请求web数据
     */
    protected abstract void requestWeb(FirstpageNodeEnity enity,
                                       NodeDataListener listener);

    /**
     * onContentUpdate : 显示数据
     */
    protected abstract void onContentUpdate(Object data);

    /**
     * 请求刷新网页数据。
     *
     * @param isNeedRequestCache 是否需要同时申请缓存数据。
     */
    public void requestContent(boolean isNeedRequestCache) {
        // The cache request is issued before the web request, and both report back to this node
        // through notifyNodeDataArrive.
        if (isNeedRequestCache) {
            requestCache(firstpageNodeEnity, this);
        }
        requestWeb(firstpageNodeEnity, this);
    }

    @Override
    public void notifyNodeDataArrive(final Object obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onContentUpdate(obj);
            }
        });
    }

}
