/*
 * Lists the news items of the current stock as tappable rows in a vertical layout. request() picks
 * an address by the stock's market. When nothing is listed yet and a per-stock cache file exists,
 * it first runs a cache loader on the thread pool, then asks the request manager for the live
 * list. Parsed documents reach the private showNews, through handleStruct or the static bridge the
 * load tasks call. It turns the document's seq/title/ctime/url values into NewsRow objects on the
 * calling thread, then posts the swap of rows and the rebuild of the views to the main thread.
 * Status changes go through notifyLoadState, which shows a centred message only while no row is
 * listed. Subclasses swap the read key, cache folder, read recorder and cache loader.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserEnity;
import com.evtanix.android.component.fenshitab.interfaces.TabNetWorkClient;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChartUrlFactory;
import unnamed.LocalFileLoadTask;
import unnamed.NewsData;
import unnamed.NewsReadedInsertTask;
import unnamed.NewsRequestManager;
import unnamed.XmlDocument;
import unnamed.XmlNode;

/**
 * 个股资讯: the news list of the stock shown in the time-share page's news tab (and in the stock
 * news pages). The address comes from ChartUrlFactory by the stock's market; the reply (or a
 * cached copy of it) is read by the task's parser into its items (seq, title, ctime, url). A tap
 * marks the news read and opens it in the news detail page.
 */
public class FenshiGGNewsComponent extends LinearLayout implements Component, TabNetWorkClient,
        NewsRequestManager.NewsStatusListener {

    /** Read-state key of these news. */
    private static final String NEWS_SOURCE = "FenshiGGNewsComponent";
    /** 资讯详情页 */
    private static final int FRAME_NEWS_DETAIL = 5069;
    /** Load states: 1 requesting, 2 shown, 4..7 failed (see NewsRequestTask). */
    private static final int STATE_LOADING = 1;
    /**
     * notifyLoadState treats every state other than these two as a connection failure.
     */
    private static final int STATE_DONE = 2;

    /**
     * Set by parseRuntimeParam, and request() does nothing while it is null; its mStockCode names
     * the cache file and its mMarket picks the address.
     */
    protected EQBasicStockInfo stockInfo;
    /**
     * Built lazily by request() and reset to null when the stock code changes, so the next request
     * builds it for the new stock.
     */
    private ChartUrlFactory.UrlTask newsConfig;
    /**
     * Created in onFinishInflate; before that, request, onForeground and onBackground skip it.
     */
    private NewsRequestManager requestManager;
    /**
     * Main-looper handler, so showNews and notifyLoadState may be called from pool threads while
     * views are only touched on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced only inside the posted runnable and cleared by parseRuntimeParam; whether it is
     * empty decides if request loads the cache, if onForeground requests, and if the state message
     * shows.
     */
    protected final List<NewsRow> rows = new ArrayList<NewsRow>();

    /**
     * Holds one item view plus a 1px divider per row, recreated by buildRows.
     */
    private LinearLayout listLayout;
    private TextView stateText;

    /**
     * One news item; seq, ctime and url are null when the document has fewer values than titles,
     * and read starts from the stored read state.
     */
    protected static class NewsRow {
        String seq;
        String title;
        String ctime;
        String url;
        boolean read;
    }

    public FenshiGGNewsComponent(Context context) {
        super(context);
    }

    public FenshiGGNewsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are built in code here, so buildRows and notifyLoadState return without drawing
        // until this has run.
        setOrientation(VERTICAL);
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(VERTICAL);
        addView(listLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        stateText = new TextView(getContext());
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_666666));
        int padding = dip(20);
        stateText.setPadding(padding, padding, padding, padding);
        stateText.setVisibility(View.GONE);
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // No listener is registered here; onForeground adds this component as one.
        requestManager = new NewsRequestManager(getContext(), null);
    }

    // ------- members the load tasks use -------

    public static ChartUrlFactory.UrlTask getNewsConfig(FenshiGGNewsComponent component) {
        // Static accessors let the load tasks read the config and push a parsed node into the
        // private showNews.
        return component.newsConfig;
    }

    public static void showNews(FenshiGGNewsComponent component, XmlNode node, boolean fromCache) {
        component.showNews(node, fromCache);
    }

    /**
     * Shows the load state: a message while nothing is listed yet, nothing once news is shown.
     */
    public void notifyLoadState(final int state) {
        // Posted, so callers on any thread are fine.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateText == null) {
                    return;
                }
                // State 2 with zero rows shows the no-data text; with rows it hides the message.
                if (state == STATE_DONE) {
                    stateText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    stateText.setText(R.string.nodata);
                } else if (rows.isEmpty()) {
                    // Reached only on an empty list: state 1 shows the waiting text, and any other
                    // state, e.g. 4, shows the can't-connect text; with rows listed, these states
                    // leave the view as is.
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(state == STATE_LOADING ? R.string.waiting_dialog_notice : R.string.cant_connect_server);
                }
            }
        });
    }

    private void showNews(XmlNode node, boolean fromCache) {
        // Any other node leaves the current rows untouched.
        if (!(node instanceof XmlDocument)) {
            return;
        }
        XmlDocument doc = (XmlDocument) node;
        // The four value arrays are matched by index, and titles set how many rows there can be.
        String[] seq = doc.getValues("seq");
        String[] title = doc.getValues("title");
        String[] ctime = doc.getValues("ctime");
        String[] url = doc.getValues("url");
        final List<NewsRow> list = new ArrayList<NewsRow>();
        // With 3 titles and 2 seq values, the third row gets a null seq, so isRead gives false and
        // markRead does not record it.
        for (int i = 0; i < title.length; i++) {
            if (title[i] == null) {
                continue;
            }
            NewsRow row = new NewsRow();
            // Rows with a null title are skipped, so the row count can be below the title count.
            row.title = title[i].trim();
            row.seq = i < seq.length ? seq[i] : null;
            row.ctime = i < ctime.length ? ctime[i] : null;
            row.url = i < url.length ? url[i] : null;
            // The read state is looked up here, off the main thread, before the post.
            row.read = isRead(row.seq);
            list.add(row);
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clear, fill and rebuild run in one main-thread task, so the list is never drawn
                // half filled.
                rows.clear();
                rows.addAll(list);
                buildRows();
            }
        });
    }

    // ------- what a subclass list does otherwise -------

    /** Read-state key of these news. */
    protected String getNewsSource() {
        return NEWS_SOURCE;
    }

    /** Name of the cache folder, per stock. */
    protected String getCacheFolder() {
        // Folder under the app cache dir; getCacheFile builds <cacheDir>/<folder>/<code>.xml from
        // it.
        return "ggnews";
    }

    /** Records the row as read. */
    protected void markRead(NewsRow row) {
        // Both seq and ctime are needed; the record is written on the thread pool.
        if (row.seq != null && row.ctime != null) {
            HexinThreadPool.getThreadPool().execute(new NewsReadedInsertTask(this, row.ctime, row.seq));
        }
    }

    /** Loads the cached copy of the list. */
    protected Runnable newCacheLoadTask(String path) {
        // request() runs whatever Runnable is returned here on the thread pool.
        return new LocalFileLoadTask(this, path);
    }

    private boolean isRead(String seq) {
        try {
            // seq must parse as a long; a non-numeric seq counts as unread instead of throwing.
            return seq != null && MiddlewareProxy.getNewsState(Long.parseLong(seq), getNewsSource()) == MiddlewareProxy.NEWS_READED;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void buildRows() {
        if (listLayout == null) {
            return;
        }
        // Every call drops and recreates all row views, so it must run on the main thread.
        listLayout.removeAllViews();
        int padding = dip(12);
        int titleColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int readColor = ThemeManager.getColor(getContext(), R.color.gray_666666);
        int timeColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        for (final NewsRow row : rows) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            TextView titleView = new TextView(getContext());
            titleView.setText(row.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Read rows are drawn in gray, unread ones in the light text colour.
            titleView.setTextColor(row.read ? readColor : titleColor);
            item.addView(titleView);
            // The time line is added only when ctime is non-empty.
            if (!TextUtils.isEmpty(row.ctime)) {
                TextView timeView = new TextView(getContext());
                timeView.setText(row.ctime);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                timeView.setTextColor(timeColor);
                item.addView(timeView);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNews(row);
                }
            });
            listLayout.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            View line = new View(getContext());
            line.setBackgroundColor(lineColor);
            // Divider height is 1 pixel, not dp.
            listLayout.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
        if (stateText != null) {
            // Same rule as the done state: the no-data text shows only on an empty list.
            stateText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            stateText.setText(R.string.nodata);
        }
    }

    private void openNews(NewsRow row) {
        // The first tap marks the row read and redraws before opening, so the gray title is
        // already there on return; later taps skip this.
        if (!row.read) {
            row.read = true;
            markRead(row);
            buildRows();
        }
        // A row without url is still marked read but opens nothing.
        if (TextUtils.isEmpty(row.url)) {
            return;
        }
        // The entity carries the news title string and the row's url to the detail frame.
        CommonBrowserEnity entity = new CommonBrowserEnity();
        entity.title = getResources().getString(R.string.zixun_title);
        entity.url = row.url;
        EQGotoFrameAction action = new EQGotoFrameAction(1, FRAME_NEWS_DETAIL);
        action.setParam(new EQGotoParam(19, entity));
        MiddlewareProxy.executorAction(action);
    }

    private File getCacheFile() {
        // Without a stock code there is no cache file, so request skips the cache load.
        if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
            return null;
        }
        // For code 600000 and folder ggnews this gives <cacheDir>/ggnews/600000.xml.
        return new File(getContext().getCacheDir(), getCacheFolder() + File.separator + stockInfo.mStockCode + ".xml");
    }

    private int dip(int value) {
        // dp to px, truncated: dip(20) at density 1.5 gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ------- requests -------

    @Override
    public void request() {
        // Nothing is sent before a stock is parsed and the view inflated.
        if (stockInfo == null || requestManager == null) {
            return;
        }
        if (newsConfig == null) {
            // A non-numeric market falls back to 0.
            int market = 0;
            try {
                market = Integer.parseInt(stockInfo.mMarket);
            } catch (NumberFormatException e) {
                market = 0;
            }
            newsConfig = new ChartUrlFactory().createUrlTask(getContext(), market, stockInfo);
        }
        // The factory may give no task, and then nothing is requested.
        if (newsConfig == null) {
            return;
        }
        File cache = getCacheFile();
        // The cache is read only while nothing is shown and the file exists; it runs alongside the
        // network request.
        if (rows.isEmpty() && cache != null && cache.exists()) {
            HexinThreadPool.getThreadPool().execute(newCacheLoadTask(cache.getPath()));
        }
        String url = newsConfig.buildUrl(newsConfig.suffix);
        // A null url sends no network request.
        if (url != null) {
            requestManager.requestByPolicy(url, newsConfig.parser, null, null, true);
        }
    }

    @Override
    public void onRequestRemove() {
        if (requestManager != null) {
            requestManager.cancelRequest();
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
    }

    @Override
    public void changeInfoStatus(int status) {
        // Status values are read as in notifyLoadState.
        notifyLoadState(status);
    }

    @Override
    public void handleStruct(NewsData data) {
        // Non-XmlNode data is ignored; live data is passed on with fromCache false.
        if (data instanceof XmlNode) {
            showNews((XmlNode) data, false);
        }
    }

    // ------- page lifecycle -------

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        if (requestManager != null) {
            // Removing before adding keeps the listener from being registered twice.
            requestManager.removeListener(this);
            requestManager.addListener(this);
        }
        // Requests only when nothing is listed; a filled list is not refreshed on return.
        if (rows.isEmpty()) {
            request();
        }
    }

    @Override
    public void onBackground() {
        if (requestManager != null) {
            // Data and status callbacks stop while in the background.
            requestManager.removeListener(this);
        }
    }

    @Override
    public void onRemove() {
        // Stops listening first, then cancels the pending request.
        onBackground();
        onRequestRemove();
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
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
            // A new stock code clears the rows, drops the address and redraws the empty list; the
            // same code keeps the rows and only takes the new info object.
            if (stockInfo == null || !TextUtils.equals(stockInfo.mStockCode, info.mStockCode)) {
                rows.clear();
                newsConfig = null;
                buildRows();
            }
            stockInfo = info;
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        // Notices are not handled.
        return 0;
    }
}
