package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import unnamed.NewsData;
import unnamed.NewsGroupFileLoadTask;
import unnamed.NewsGroupMessageHandler;
import unnamed.XmlDocument;
import unnamed.XmlNode;

/**
 * Base of the news lists in the time-share page's tabs: the stock news list of FenshiGGNewsComponent
 * (same address by the stock's market, same seq/title/ctime/url rows, same tap to the news detail
 * page), with the cached copy loaded by NewsGroupFileLoadTask, the read marks kept by subclass
 * (getNewsSource, markRead) and, back in the foreground, the list redrawn from the kept node
 * (message 0 of NewsGroupMessageHandler).
 */
public class FenshiNewsGroupBase extends FenshiGGNewsComponent {

    /** Load states: 2 shown, 8 shown from the cache. */
    protected static final int STATE_DONE = 2;
    protected static final int STATE_CACHE_DONE = 8;
    protected static final int MSG_REFRESH = 0;

    protected Handler messageHandler;
    /** 最近一次显示的资讯节点 */
    private XmlNode newsNode;

    public FenshiNewsGroupBase(Context context) {
        super(context);
    }

    public FenshiNewsGroupBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageHandler = new NewsGroupMessageHandler(this);
    }

    // ------- members the load tasks use -------

    public static XmlNode getNewsNode(FenshiNewsGroupBase group) {
        return group.newsNode;
    }

    /**
     * Keeps the node and shows its items.
     */
    public void showNews(XmlNode node) {
        if (!(node instanceof XmlDocument)) {
            return;
        }
        newsNode = node;
        showNews(this, node, false);
    }

    /**
     * Shows the load state; shown from the cache counts as shown.
     */
    public void setLoadState(int state) {
        notifyLoadState(state == STATE_CACHE_DONE ? STATE_DONE : state);
    }

    // ------- hooks of the subclasses -------

    @Override
    protected String getNewsSource() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getCacheFolder() {
        return "fenshinews";
    }

    @Override
    protected void markRead(NewsRow row) {
    }

    @Override
    protected Runnable newCacheLoadTask(String path) {
        return new NewsGroupFileLoadTask(this, path, getNewsConfig(this).parser);
    }

    // ------- requests -------

    @Override
    public void changeInfoStatus(int status) {
        setLoadState(status);
    }

    @Override
    public void handleStruct(NewsData data) {
        if (data instanceof XmlNode) {
            showNews((XmlNode) data);
        }
    }

    // ------- page lifecycle -------

    @Override
    public void onForeground() {
        boolean shown = !rows.isEmpty();
        super.onForeground();
        if (shown && newsNode != null && messageHandler != null) {
            // Back from a news page: redraw from the kept node, with the read marks and theme colours.
            messageHandler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
            if (stockInfo == null || !TextUtils.equals(stockInfo.mStockCode, info.mStockCode)) {
                newsNode = null;
            }
        }
        super.parseRuntimeParam(param);
    }
}
