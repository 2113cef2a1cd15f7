/*
 * Builds a trade first page from two sets of configured entries, a grid and a list, and keeps two
 * grid cells' descriptions live: the bond repo cell (4625) shows the top rate and the new-stock
 * cell (3848) shows today's new-stock count. Configuration arrives through the ListDataCallback
 * methods, first from the cache in onForeground and then fresh from requestData. Each delivery is
 * parsed into BannerItem lists, which go to the handler as messages, and each delivery ends the
 * pull-to-refresh. Grid getView keeps the description views of those two cells, and
 * updateGuoZhaiView and showNewStockCount later write into them. Rate requests run only while the
 * loading flag is set and the user is logged in, and they stop in onBackground and onRemove.
 */
package com.evtanix.android.weituo.component.dynamicwt;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.hangqing.HQDataModel;
import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.guozhai.GuoZhaiTopYieldNetwork;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.JSONTools;
import com.evtanix.util.config.SPConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerItem;
import unnamed.DynamicPageTwoHandler;
import unnamed.FirstPageImageLoader;
import unnamed.FirstPageQsCache;
import unnamed.ItemActionClickListener;
import unnamed.ListDataCallback;
import unnamed.ListItemActionClickListener;
import unnamed.LoadNewStockRunnable;
import unnamed.RefreshCompleteRunnable;
import unnamed.UmsStatistics;

/**
 * 动态配置的交易首页（宫格 + 入口列表）：宫格为首页券商配置的类型 20、入口为类型 9（FirstPageQsCache），
 * 每项按跳转链接里的 webid 打开页面或网页；宫格里有国债逆回购（4625）时显示最高年化利率，新股申购（3848）显示今日新股数。
 */
public class DynamicWeiTuoFirstPageTwo extends LinearLayout implements Component, ListDataCallback,
        View.OnClickListener {

    /**
     * Content types read from FirstPageQsCache in onForeground: 9 fills the entry list and 20
     * fills the grid.
     */
    private static final int TYPE_ENTRY_LIST = 9;
    private static final int TYPE_GRID = 20;
    /**
     * What codes of the messages sent to the handler: parsed list items, parsed grid items, and a
     * new-stock list.
     */
    private static final int MSG_UPDATE_LIST = 2;
    private static final int MSG_UPDATE_GRID = 3;
    private static final int MSG_NEW_STOCK = 4;
    /** 国债逆回购和新股申购的页面id */
    private static final int FRAME_GUOZHAI = 4625;
    private static final int FRAME_NEW_STOCK = 3848;
    /**
     * Trade login frame that sendRequest opens, carrying what to show after login.
     */
    private static final int FRAME_WT_LOGIN = 2602;
    /**
     * Browser frame that buildStockRequest gives the jump URL as is, instead of a browser entity.
     */
    private static final int FRAME_BROWSER_RAW_URL = 5002;
    /**
     * Shared-preference file and key whose stored JSON onForeground parses, so the last new-stock
     * count shows before a fresh load.
     */
    private static final String SP_NAME = "sp_weituo_firstpage_dynamic";
    private static final String SP_KEY_NEW_STOCK = "sp_key_firstpage_dynamic_newstock";

    private PullToRefreshScrollView refreshScrollView;
    private GridView gridView;
    private ListView listView;
    private GridItemAdapter gridAdapter;
    private ListItemAdapter listAdapter;
    /**
     * Created with the view, so parsed items, bond network replies and new-stock lists all go
     * through this one handler; onRemove clears its queue.
     */
    private final DynamicPageTwoHandler handler = new DynamicPageTwoHandler(this);

    /** 国债逆回购宫格的说明，显示最高年化利率 */
    private TextView guoZhaiView;
    /** 新股申购宫格的说明，显示今日新股数 */
    private TextView stockCountView;
    /**
     * Last known new-stock list as parsed from JSON; grid getView reapplies it when it builds the
     * new-stock cell, so a count that arrived earlier still shows.
     */
    private List newStockList;
    /** 宫格里有国债逆回购时为 true，这时登录后定时请求国债利率 */
    private boolean loading;
    private GuoZhaiTopYieldNetwork guoZhaiNetwork;

    /** 已登录时点击的无网址入口：要打开的页面，onClick 据此跳转 */
    private int pendingFrameId;
    /**
     * Set together with pendingFrameId through the static accessors; onClick(null) consumes it
     * once.
     */
    private boolean pendingJump;

    /**
     * 宫格
     */
    public class GridItemAdapter extends BaseAdapter {
        /**
         * Lets the click listeners built in getView reach the page from the adapter.
         */
        public final DynamicWeiTuoFirstPageTwo page = DynamicWeiTuoFirstPageTwo.this;
        private ArrayList<BannerItem> items;

        public void setItems(ArrayList<BannerItem> items) {
            this.items = items;
        }

        public BannerItem getItemAt(int position) {
            // Gives null for a missing list or an out-of-range position, so a click on a stale
            // position yields null instead of an exception.
            return items == null || position < 0 || position >= items.size() ? null : items.get(position);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call, so the description views kept below always
            // belong to the most recently built cell.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.menu_group_item_cell, parent, false);
            BannerItem item = items.get(position);
            TextView name = (TextView) view.findViewById(R.id.menu_name);
            TextView desc = (TextView) view.findViewById(R.id.menu_desc);
            ImageView icon = (ImageView) view.findViewById(R.id.menu_image);
            name.setText(item.title);
            name.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            desc.setTextColor(ThemeManager.getColor(getContext(), R.color.mgkh_text_gray));
            desc.setText(item.secondTitle);
            // When no bitmap comes back, the cell keeps the icon from the layout.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
                    item.imageUrl, null, false);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            }
            // The description TextView of the repo or new-stock cell is kept so that rate and
            // count updates can write into it directly, without rebuilding the grid.
            if (item.frameId == FRAME_GUOZHAI) {
                guoZhaiView = desc;
            } else if (item.frameId == FRAME_NEW_STOCK) {
                stockCountView = desc;
                // Applies any list already loaded, since the count can arrive before this cell
                // exists.
                showNewStockCount(newStockList);
            }
            // The listener gets the adapter and the position, and it reads the item back through
            // getItemAt.
            view.setOnClickListener(new ItemActionClickListener(this, position));
            return view;
        }
    }

    /**
     * 入口列表
     */
    public class ListItemAdapter extends BaseAdapter {
        public final DynamicWeiTuoFirstPageTwo page = DynamicWeiTuoFirstPageTwo.this;
        private ArrayList<BannerItem> items;

        public void setItems(ArrayList<BannerItem> items) {
            this.items = items;
        }

        public BannerItem getItemAt(int position) {
            return items == null || position < 0 || position >= items.size() ? null : items.get(position);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused here, unlike in the grid, so every part of the row is set again
            // below.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.firstpage_entrypage_item, parent, false);
            }
            BannerItem item = items.get(position);
            TextView title = (TextView) view.findViewById(R.id.qs_entry_title);
            title.setText(item.title);
            title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            ImageView icon = (ImageView) view.findViewById(R.id.qs_entry_icon);
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
                    item.imageUrl, null, false);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else {
                icon.setImageDrawable(null);
            }
            // Same as the grid: the listener gets the adapter and the position and reads the item
            // back through getItemAt.
            view.setOnClickListener(new ListItemActionClickListener(this, position));
            return view;
        }
    }

    public DynamicWeiTuoFirstPageTwo(Context context) {
        super(context);
    }

    public DynamicWeiTuoFirstPageTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.content_scroll);
        gridView = (GridView) findViewById(R.id.gridview);
        listView = (ListView) findViewById(R.id.listview);
        gridAdapter = new GridItemAdapter();
        gridView.setAdapter(gridAdapter);
        listAdapter = new ListItemAdapter();
        listView.setAdapter(listAdapter);
        // A pull refreshes both the configuration and the new-stock list; the configuration
        // callbacks post RefreshCompleteRunnable to end the refresh.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<android.widget.FrameLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<android.widget.FrameLayout> view) {
                FirstPageQsCache.getInstance().requestData(DynamicWeiTuoFirstPageTwo.this);
                HexinThreadPool.getThreadPool().execute(new LoadNewStockRunnable(DynamicWeiTuoFirstPageTwo.this));
            }
        });
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // Cached configuration is pushed through the same callbacks first, so the page fills at
        // once; requestData then delivers fresh data the same way and replaces it.
        FirstPageQsCache cache = FirstPageQsCache.getInstance();
        cache.reloadFromCache();
        notifyGridListDataArrive(cache.getContentByType(TYPE_GRID));
        notifyEntryListDataArrive(cache.getContentByType(TYPE_ENTRY_LIST));
        cache.requestData(this);
        // 先显示上次的新股数，再重新拉取
        List cached = parseJson(SPConfig.getStringSPValue(getContext(), SP_NAME, SP_KEY_NEW_STOCK));
        if (cached != null) {
            newStockList = cached;
            sendStockMessage(newStockList);
        }
        HexinThreadPool.getThreadPool().execute(new LoadNewStockRunnable(this));
        // The bond rate is requested only when the grid has the repo cell and the user is logged
        // in; otherwise the cell keeps its configured text.
        if (loading && isLoginState()) {
            startRequestTimer(false);
        }
    }

    @Override
    public void onBackground() {
        // Stops rate requests while the page is hidden; onForeground restarts them if both
        // conditions still hold.
        stopRequestTimer();
    }

    @Override
    public void onRemove() {
        stopRequestTimer();
        // Drops queued messages so nothing updates the views after removal.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageFinishInflate() {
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
    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    /* 首页配置数据（在线程池线程回调） */

    @Override
    public void notifyListDataArrive(Object data) {
        // 资讯列表不在本页显示，只结束下拉刷新
        post(new RefreshCompleteRunnable(this));
    }

    @Override
    public void notifyEntryListDataArrive(Object data) {
        // Nothing is sent for non-String data or when parsing gives null, but the refresh still
        // ends.
        ArrayList<BannerItem> items = parseItems(data);
        if (items != null) {
            handler.obtainMessage(MSG_UPDATE_LIST, items).sendToTarget();
        }
        post(new RefreshCompleteRunnable(this));
    }

    @Override
    public void notifyGridListDataArrive(Object data) {
        ArrayList<BannerItem> items = parseItems(data);
        if (items != null) {
            handler.obtainMessage(MSG_UPDATE_GRID, items).sendToTarget();
        }
        post(new RefreshCompleteRunnable(this));
    }

    /**
     * 解析一组入口（FirstPageQsCache.parseBanners），把跳转链接里的 webid、url、bcode、needWtLogin 填进入口读的字段
     */
    private static ArrayList<BannerItem> parseItems(Object data) {
        // Anything but a String, null included, yields null and no update.
        if (!(data instanceof String)) {
            return null;
        }
        ArrayList<BannerItem> items = FirstPageQsCache.getInstance().parseBanners((String) data);
        if (items != null) {
            // Copies the link fields into the fields the adapters and listeners read; for example,
            // webId 4625 becomes frameId 4625, which grid getView then matches as the repo cell.
            for (BannerItem item : items) {
                item.frameId = item.webId;
                item.callbackType = item.webIdName;
                item.jumpUrl = item.url;
                item.clickUrl = item.bcode;
                item.actionParam = item.needWtLogin;
            }
        }
        return items;
    }

    /**
     * 新股列表（接口返回的 data 数组），解析不了时为 null
     */
    public List parseJson(String json) {
        // Null and empty input both give null, which onForeground treats as no cached list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only the top-level "data" member is parsed, and any other member is ignored.
            return JSONTools.parseJSONArray(new JSONObject(json).optString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void sendStockMessage(List list) {
        handler.obtainMessage(MSG_NEW_STOCK, list).sendToTarget();
    }

    private void showNewStockCount(List list) {
        // Does nothing until the grid has built the new-stock cell.
        if (stockCountView == null) {
            return;
        }
        // A null or empty list leaves the previous text; a list of three entries gives
        // "今日有3支新股申购", with the whole string in new_red.
        if (list != null && list.size() > 0) {
            String desc = String.format("今日有%s支新股申购", list.size());
            stockCountView.setText(HexinUtils.getSpannbleString(desc, 0, desc.length(), R.color.new_red));
        }
    }

    /**
     * 用行情数据刷新国债逆回购宫格的说明：名称 + 利率%
     */
    public void updateGuoZhaiView(HQDataModel hqDataModel) {
        // Skips when the repo cell is not built yet or the reply has no rows.
        if (guoZhaiView == null || hqDataModel == null || hqDataModel.rows <= 0) {
            return;
        }
        // Both values come from row 0 under ids 55 and 10; if either is empty, the cell text stays
        // unchanged.
        String hqName = hqDataModel.getValueById(0, 55);
        String hqShowData = hqDataModel.getValueById(0, 10);
        if (!TextUtils.isEmpty(hqName) && !TextUtils.isEmpty(hqShowData)) {
            String desc = hqName + " " + hqShowData + "%";
            // The span starts after the name, so only the space, value and % are colored: a
            // 4-character name and "2.50" give a 10-character string, colored from index 4 to 10.
            guoZhaiView.setText(HexinUtils.getSpannbleString(desc, hqName.length(), desc.length(),
                    R.color.wt_dryk_red_color));
        }
    }

    /**
     * 请求国债最高利率（2250/3103），通讯层按缓冲请求刷新
     */
    private void startRequestTimer(boolean isGpzbBuyAfterRequest) {
        // A new network object is made on each call; its replies go to the page handler, and the
        // flag is passed on to MiddlewareProxy.requestFlush.
        guoZhaiNetwork = new GuoZhaiTopYieldNetwork(handler);
        guoZhaiNetwork.addRequestToBuffer(2250);
        MiddlewareProxy.requestFlush(isGpzbBuyAfterRequest);
    }

    private void stopRequestTimer() {
        // The null check and reset make repeated stops harmless and let the next start build a
        // fresh network.
        if (guoZhaiNetwork != null) {
            guoZhaiNetwork.onRemove();
            guoZhaiNetwork = null;
        }
    }

    private boolean isLoginState() {
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        // A missing runtime data manager counts as logged out.
        return runtimeData != null && runtimeData.isLoginState();
    }

    /**
     * 已登录交易时入口直接跳转，否则先去登录
     */
    public boolean bindClickListeners() {
        // Returns only the login state; nothing is bound here.
        return isLoginState();
    }

    /**
     * 入口的版本不高于本机版本时才能打开（空版本总能打开）
     */
    private boolean isVersionSupported(String version) {
        // Entries without a version always pass, and so does any entry when the app's version name
        // is unknown.
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        String current = runtimeData != null ? runtimeData.getVersionName() : null;
        // The entry opens when compareVersion(entry, current) is zero or below.
        return current == null || AbsFirstpageNodeQs.compareVersion(version, current) <= 0;
    }

    /**
     * 记点击统计
     */
    private void openUrl(String bcode) {
        // Only records bcode as a statistics event when it is non-empty; nothing is opened.
        if (!TextUtils.isEmpty(bcode)) {
            UmsStatistics.onEvent(getContext(), bcode);
        }
    }

    /**
     * 打开入口的网页：5002 直接带网址，其余页面带浏览器参数
     */
    private EQAction buildStockRequest(BannerItem item) {
        // Returns the action without executing it.
        EQGotoFrameAction request = new EQGotoFrameAction(1, item.frameId);
        if (item.frameId == FRAME_BROWSER_RAW_URL) {
            request.setParam(new EQGotoParam(19, item.jumpUrl));
        } else {
            request.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(item.title, item.jumpUrl,
                    null, item.noChangeTitle)));
        }
        return request;
    }

    /**
     * 未登录时先去交易登录，登录后打开 frameId
     */
    public void buildRequest(int frameId) {
        // Goto param 52 carries frameId into the login frame that sendRequest opens.
        sendRequest(new EQGotoParam(52, frameId));
    }

    /**
     * 去交易登录，param 为登录后要做的事
     */
    public void sendRequest(EQParam param) {
        // Always opens the trade login frame; the caller's param says what follows login.
        EQGotoFrameAction login = new EQGotoFrameAction(0, FRAME_WT_LOGIN);
        login.setParam(param);
        MiddlewareProxy.executorAction(login);
    }

    /**
     * 入口点击后（view 为 null）打开选中的页面
     */
    @Override
    public void onClick(View v) {
        // Only a null-view call with a pending jump acts, and real view clicks are ignored; the
        // flag is cleared first, so a repeat call opens nothing.
        if (v == null && pendingJump) {
            pendingJump = false;
            EQGotoFrameAction pageAction = new EQGotoFrameAction(0, pendingFrameId);
            pageAction.setParam(new EQGotoParam(0, Integer.valueOf(2000)));
            MiddlewareProxy.executorAction(pageAction);
        }
    }

    public void setListViewHeightBasedOnChildren(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        // Sums every row measured without constraints, then adds one divider between each pair of
        // rows: three 100px rows with a 2px divider give 300 + 2 × 2 = 304.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // Fixing the height to the total of all rows lets the list lie at full length inside the
        // outer scroll view.
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = totalHeight + list.getDividerHeight() * (adapter.getCount() - 1);
        list.setLayoutParams(params);
    }

    /* 监听类读写本页用的入口 */

    public static TextView getGuoZhaiView(DynamicWeiTuoFirstPageTwo page) {
        return page.guoZhaiView;
    }

    public static ListItemAdapter getListAdapter(DynamicWeiTuoFirstPageTwo page) {
        return page.listAdapter;
    }

    public static ListView getListView(DynamicWeiTuoFirstPageTwo page) {
        return page.listView;
    }

    public static GridItemAdapter getGridAdapter(DynamicWeiTuoFirstPageTwo page) {
        return page.gridAdapter;
    }

    public static void setLoading(DynamicWeiTuoFirstPageTwo page, boolean loading) {
        page.loading = loading;
    }

    public static boolean isLoading(DynamicWeiTuoFirstPageTwo page) {
        return page.loading;
    }

    public static boolean isInLoginState(DynamicWeiTuoFirstPageTwo page) {
        return page.isLoginState();
    }

    public static void startRequestTimerFor(DynamicWeiTuoFirstPageTwo page, boolean isGpzbBuyAfterRequest) {
        page.startRequestTimer(isGpzbBuyAfterRequest);
    }

    public static void stopRequestTimerFor(DynamicWeiTuoFirstPageTwo page) {
        page.stopRequestTimer();
    }

    public static void showNewStockCountFor(DynamicWeiTuoFirstPageTwo page, List list) {
        page.showNewStockCount(list);
    }

    public static List getNewStockList(DynamicWeiTuoFirstPageTwo page) {
        return page.newStockList;
    }

    public static void setNewStockList(DynamicWeiTuoFirstPageTwo page, List list) {
        page.newStockList = list;
    }

    public static TextView getStockCountView(DynamicWeiTuoFirstPageTwo page) {
        return page.stockCountView;
    }

    public static void sendStockMessageFor(DynamicWeiTuoFirstPageTwo page, List list) {
        page.sendStockMessage(list);
    }

    public static PullToRefreshScrollView getRefreshScrollView(DynamicWeiTuoFirstPageTwo page) {
        return page.refreshScrollView;
    }

    public static boolean isVersionSupportedFor(DynamicWeiTuoFirstPageTwo page, String version) {
        return page.isVersionSupported(version);
    }

    public static void openUrlFor(DynamicWeiTuoFirstPageTwo page, String bcode) {
        page.openUrl(bcode);
    }

    public static EQAction buildStockRequestFor(DynamicWeiTuoFirstPageTwo page, BannerItem item) {
        return page.buildStockRequest(item);
    }

    /**
     * Writes pendingFrameId, as setCurrentIndex does.
     */
    public static void setSelectedIndex(DynamicWeiTuoFirstPageTwo page, int frameId) {
        page.pendingFrameId = frameId;
    }

    public static void setCurrentIndex(DynamicWeiTuoFirstPageTwo page, int frameId) {
        page.pendingFrameId = frameId;
    }

    /**
     * Writes pendingJump, as setPendingFlag does.
     */
    public static void setVisibleFlag(DynamicWeiTuoFirstPageTwo page, boolean pending) {
        page.pendingJump = pending;
    }

    public static void setPendingFlag(DynamicWeiTuoFirstPageTwo page, boolean pending) {
        page.pendingJump = pending;
    }
}
