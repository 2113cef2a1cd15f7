/*
 * Shows the logged-in account's stock holdings as a list under a header, fetching the table
 * through MiddlewareProxy, caching it on the account and updating rows on the main thread.
 * Requests go out through request or the refresh methods. Replies come into receive and reach
 * handleResponse through a main-looper task; it caches the table, turns rows into StockListItem
 * objects and posts a task that shows them. When WTFlagManager's isCurrentLoginYYBCanUseNewCal is
 * true, the DrcjCapitalManager also parses each table and calls back into updateCaptialView,
 * updateStockListView and requestHangqing, whose results replace the list and the cached data. Two
 * modes run throughout: one while the ChicangCallback reports ZCXX data, whose cache entry is read
 * back with getData(2), and one otherwise, read back with getData(1).
 */
package com.evtanix.android.weituo.component;

import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.data.WTCCLBDataItem;
import com.evtanix.android.weituo.data.WTZHZCDataItem;
import com.evtanix.android.weituo.view.ChiCangFunctionButton;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.HexinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.AbstractCapitalManager;
import unnamed.ChiCangReloadTask;
import unnamed.ChiCangSyncTimeTask;
import unnamed.DrcjCapitalManager;
import com.evtanix.android.ui.Component;
import unnamed.ListRefreshTask;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.StockEntryUpdateTask;
import unnamed.StockListShowTask;
import unnamed.StockListToggleTask;
import unnamed.ToggleState;
import unnamed.WeiTuoDataManager;
import unnamed.ZcxxUpdateTask;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.ykfx.YKManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinCBASUtil;

public class WeiTuoChicangStockListNew extends RelativeLayout implements AdapterView.OnItemClickListener, Component, NetWorkClinet, AbstractCapitalManager.CapitalListener, YKManager.YKSyncAccountListener {

    /**
     * Each constant is both the position of a field in stockFieldIds and that field's slot in a
     * StockListItem's arrays; for example, stockcode 9 picks id 2102 and values[9]. Positions 3
     * and 5 have no constant.
     */
    public static final int chenben = 6;
    public static final int chicang = 7;
    public static final int keyong = 10;
    public static final int refreshhq = 11;
    public static final int shizhi = 8;
    public static final int stockcode = 9;
    public static final int stockname = 0;
    public static final int trademarket = 12;
    public static final int xianjia = 4;
    public static final int yingkui = 1;
    public static final int yingkuibi = 2;
    /**
     * Field ids read from every table row, in the order the index constants expect. setValue
     * stores only the ids it names, so 34818 and 34387 are read from the table but end up in no
     * slot.
     */
    private static final int[] stockFieldIds = {
            2103, 2147, 3616, 34818, 2124, 34387, 2122, 2117, 2125, 2102, 2121, 2108, 2167
    };

    /**
     * updateCaptialView pulls values out of the capital table by their positions in this array.
     */
    private static final int[] captialFieldIds = AbstractCapitalManager.capitalFieldIds;
    private LinearLayout titleLayout;
    private TextView headerText1;
    private TextView headerText2;
    private TextView headerText3;
    private TextView headerText4;
    private TextView emptyHintView;
    private View headerDivider1;
    private View headerDivider2;
    private ListView listView;
    private StockListAdapter adapter;
    private ArrayList<OnStockSelectListener> selectListeners;
    /**
     * Set true once handleResponse finishes a non-ZCXX reply, even if parsing threw, and cleared
     * by clearData. The ZCXX branch returns before setting it.
     */
    private boolean receivedData;
    /**
     * Created on the first requestHangqing and reused after that; onRemove releases its instance
     * id.
     */
    private HangqingRequester hangqingRequester;
    private TransactionScrollView scrollView;
    /**
     * Row whose function buttons are shown, or -1 for none. expandPending asks the next layout
     * pass to scroll that row into view, and scrollToExpanded clears it.
     */
    private int selectedPosition = -1;
    private boolean expandPending;

    /**
     * Bound to the looper of the thread that builds the view; list show, toggle and refresh tasks
     * are posted through it.
     */
    private Handler handler = new Handler();

    /**
     * When true, a row tap hands the stock to the select listeners instead of expanding the row,
     * and reply code 3031 swaps the list for the empty hint.
     */
    private boolean inTransaction = false;
    private WeiTuoChicangPage.ChicangCallback zhzcConnection = null;

    /**
     * Gates updateZCXI, updateStockListView and requestHangqing, so nothing is pushed to the UI
     * while the page is in the background.
     */
    private boolean foreground = false;

    /**
     * Receives each table in fillStockList, the capital reply in PositionRequester and quote
     * tables in HangqingRequester; initViews makes this view its listener.
     */
    private DrcjCapitalManager yingkuiManager = new DrcjCapitalManager();

    /**
     * 缓存的持仓数据的时间, 无缓存时为0
     */
    private long lastRequestTime = 0L;

    public WeiTuoChicangStockListNew(Context paramContext) {
        super(paramContext);
    }

    public WeiTuoChicangStockListNew(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public WeiTuoChicangStockListNew(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public boolean isReceiveDataSuccess() {
        return receivedData;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up only after inflation, so initTheme and every method that touches the
        // header, list or hint needs this to have run.
        initViews();
    }

    private void initViews() {
        titleLayout = (LinearLayout) this.findViewById(R.id.title_layout);
        headerDivider1 = this.findViewById(R.id.divider_1);
        headerDivider2 = this.findViewById(R.id.divider_2);
        headerText1 = (TextView) findViewById(R.id.header_text_1);
        headerText2 = (TextView) findViewById(R.id.header_text_2);
        emptyHintView = (TextView) findViewById(R.id.empty_hint_txt);
        headerText3 = (TextView) findViewById(R.id.header_text_3);
        headerText4 = (TextView) findViewById(R.id.header_text_4);
        listView = (ListView) findViewById(R.id.wtjy_listview);
        // An existing adapter is kept if the view is inflated again; onRemove is what sets it to
        // null.
        if (adapter == null) {
            adapter = new StockListAdapter();
        }
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

        // Registers this view for the capital manager's callbacks, such as updateCaptialView and
        // updateStockListView.
        yingkuiManager.listener = this;
        yingkuiManager.autoRefresh = WTFlagManager.getInstance().isCurrentLoginYYBCanUseNewCal();
    }

    /**
     * This callback decides the mode: while it is set and reports ZCXX data, requests, replies and
     * caching take the ZCXX path.
     */
    public void setZHZCConnection(WeiTuoChicangPage.ChicangCallback cb) {
        zhzcConnection = cb;
    }

    /**
     * Recolours the header, hint, dividers and list. It runs on every onForeground, so a theme
     * change shows when the page returns. It needs initViews to have found every view it touches.
     */
    public void initTheme() {
        int color_white = ThemeManager.getColor(getContext(), R.color.text_light_color);
        titleLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxsdk_color_33));
        headerText1.setTextColor(color_white);
        headerText2.setTextColor(color_white);
        headerText3.setTextColor(color_white);
        headerText4.setTextColor(color_white);
        emptyHintView.setTextColor(color_white);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divider_color);
        headerDivider1.setBackgroundColor(dividerColor);
        headerDivider2.setBackgroundColor(dividerColor);
        findViewById(R.id.nana_divider1).setBackgroundColor(dividerColor);
        findViewById(R.id.nana_divider2).setBackgroundColor(dividerColor);
        findViewById(R.id.nana_divider3).setBackgroundColor(dividerColor);

        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(1);
        listView.setSelector(R.color.transparent);
    }

    /**
     * Allocates an id for this view from InstanceIdManager. When the queue is full, the exception
     * is printed and -1 is returned and passed on to the middleware as it is.
     */
    private int getInstanceId() {
        int id = -1;
        try {
            id = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void receive(StuffBaseStruct message) {
        // Handling is posted to the main looper, so the list and its views are only changed on the
        // UI thread.
        new Handler(Looper.getMainLooper())
                .post(new StockEntryUpdateTask(WeiTuoChicangStockListNew.this, message));
    }

    /**
     * These static accessors take the owner and expose handleResponse and private fields to code
     * outside this class.
     */
    public static void handleDataMessage(WeiTuoChicangStockListNew owner, StuffBaseStruct message, boolean sync) {
        owner.handleResponse(message, sync);
    }

    public static WeiTuoChicangPage.ChicangCallback getZhzcConnection(WeiTuoChicangStockListNew owner) {
        return owner.zhzcConnection;
    }

    public static long getLastRequestTime(WeiTuoChicangStockListNew owner) {
        return owner.lastRequestTime;
    }

    public static void setLastRequestTime(WeiTuoChicangStockListNew owner, long time) {
        owner.lastRequestTime = time;
    }

    public static ListView getListView(WeiTuoChicangStockListNew owner) {
        return owner.listView;
    }

    public static TextView getEmptyView(WeiTuoChicangStockListNew owner) {
        return owner.emptyHintView;
    }

    public static StockListAdapter getAdapter(WeiTuoChicangStockListNew owner) {
        return owner.adapter;
    }

    /**
     * Turns one reply into cached data and list updates. With ZCXX data, only table replies are
     * handled. Otherwise, tables fill the list and text replies are notices told apart by getId.
     * Exceptions are printed and swallowed.
     */
    private void handleResponse(StuffBaseStruct message, boolean sync) {
        try {
            BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
            // 综合资产的持仓处理
            if (zhzcConnection != null && zhzcConnection.isHaveZCXX()) {
                if (message instanceof StuffTableStruct) {
                    StuffTableStruct stuff = (StuffTableStruct) message;

                    WTZHZCDataItem zhzcData = new WTZHZCDataItem();
                    zhzcData.setPayload(message);
                    zhzcData.setType(WeiTuoDataManager.nextId());
                    // In this branch a sync reply is not written to the cache, whereas tables in
                    // the non-ZCXX branch below are cached whether sync or not.
                    if (!sync && account != null && account.getDataCacheManager() != null) {
                        account.getDataCacheManager()//
                                .setData(zhzcData);
                    }

                    // Rows go into the cached item's own stockList, and its valueMap goes to the
                    // capital manager together with the table.
                    fillStockList(stuff, zhzcData.stockList, zhzcData.valueMap);

                    notifyZhzcChanged();
                }

                // Returning here skips the receivedData update at the end of the method.
                return;
            }
            // 非综合资产的持仓处理
            WTCCLBDataItem cclbData = new WTCCLBDataItem();
            // Each reply gets a new id from WeiTuoDataManager.nextId as its type.
            cclbData.setType(WeiTuoDataManager.nextId());
            if (message instanceof StuffTableStruct) {
                StuffTableStruct stuff = (StuffTableStruct) message;
                // With the toggle flag set, the table also goes to the callback so it can resolve
                // personal capital.
                if (zhzcConnection != null && ToggleState.getInstance().isFlagSet()) {
                    zhzcConnection.resolvePersonalCapital(stuff);
                }

                cclbData.setPayload(message);
                if (account != null && account.getDataCacheManager() != null) {
                    account.getDataCacheManager()//
                            .setData(cclbData);
                }

                fillStockList(stuff, cclbData.stockList, null);

                notifyZhzcChanged();
            } else if (message instanceof StuffTextStruct) {
                StuffTextStruct response = (StuffTextStruct) message;
                response.getCaption();
                response.getContent();
                int errorCode = response.getId();
                if (errorCode == 3000) {
                    CharSequence news = getResources().getString(R.string.frame_320300);
                    CharSequence toast = getResources().getString(R.string.frame_320300_toast);
                }

                if (errorCode != 3000) {
                    // Any code other than 3000 sets the payload to null explicitly before the item
                    // is cached.
                    cclbData.setPayload((StuffBaseStruct) null);
                    if (inTransaction || receivedData) {
                        // Only code 3031 while inTransaction hides the list and shows the empty
                        // hint; other codes leave the views as they are.
                        if (inTransaction && errorCode == 3031) {
                            listView.setVisibility(GONE);
                            emptyHintView.setVisibility(VISIBLE);
                        }
                    }
                }

                // Text replies, like ZCXX tables, are cached only when the reply is not sync.
                if (!sync && account != null && account.getDataCacheManager() != null) {
                    account.getDataCacheManager().setData(cclbData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached after an exception, because the catch does not rethrow.
        receivedData = true;
    }

    /**
     * Builds one StockListItem per table row and posts the result to the UI thread. Rows are built
     * only when stockList is null and the table has rows. Each field's values and colours arrays
     * are indexed by row; a null cell becomes "" and a missing colour array gives -1. For example,
     * a 3-row table yields 3 items, each filled from 13 field reads.
     */
    private void fillStockList(StuffTableStruct stuff, ArrayList<StockListItem> stockList, Hashtable<Integer, String> capital) {
        ArrayList<StockListItem> srcList = new ArrayList<StockListItem>();
        final int rowCount = stuff.getRow();

        if (stockList == null && rowCount > 0) {
            for (int i = 0; i < rowCount; i++) {
                StockListItem stockItem = new StockListItem();
                for (int j = 0; j < stockFieldIds.length; j++) {
                    String[] values = stuff.getData(stockFieldIds[j]);
                    int[] colors = stuff.getDataColor(stockFieldIds[j]);
                    String dataValue = null;
                    int dataColor = -1;
                    // A field missing from the table leaves dataValue null, while a present but
                    // null cell becomes an empty string.
                    if (values != null && values.length > 0) {
                        dataValue = values[i];
                        if (dataValue == null) {
                            dataValue = "";
                        }
                    }
                    if (colors != null && colors.length > 0) {
                        dataColor = colors[i];
                    }
                    stockItem.setValue(stockFieldIds[j], dataValue, dataColor);
                }
                srcList.add(stockItem);
            }
        }
        // No rows and no given list posts StockListToggleTask. Otherwise StockListShowTask gets
        // both the given list and the freshly built one, which stays empty when stockList was
        // non-null.
        if (rowCount <= 0 && stockList == null) {
            handler.post(new StockListToggleTask(this));
        } else {
            handler.post(new StockListShowTask(this, stockList, srcList));
        }

        // The setting is read on every call, so turning yingkui off stops parsing here even though
        // autoRefresh was copied only once in initViews.
        if (WTFlagManager.getInstance().isCurrentLoginYYBCanUseNewCal()) {
            yingkuiManager.refreshStockList(stuff, capital, true);
        }

    }

    public DrcjCapitalManager getmWeiTuoChiCangYKManager() {
        return yingkuiManager;
    }

    /**
     * Forwards capital values to the UI only while in the foreground with a callback attached; the
     * task is posted through View.post.
     */
    public void updateZCXI(String zcVal1, String keyong, String stockval,
                           String zcVal2, String zcVal3, String zcVal4) {
        if (this.foreground && zhzcConnection != null) {
            post(new ZcxxUpdateTask(this, zcVal1, keyong, stockval, zcVal2, zcVal3, zcVal4));
        }
    }

    /**
     * Posts a ChiCangSyncTimeTask after each table reply, but only when a callback is attached.
     */
    private void notifyZhzcChanged() {
        if (zhzcConnection != null) {
            post(new ChiCangSyncTimeTask(this));
        }
    }

    /**
     * Replays a cached reply through ChiCangReloadTask on the main looper; a null message is
     * ignored.
     */
    private void postResponse(final StuffBaseStruct message) {
        if (message != null) {
            new Handler(Looper.getMainLooper()).post(
                    new ChiCangReloadTask(this, message));
        }
    }

    @Override
    public void request() {
        if (zhzcConnection != null && zhzcConnection.isHaveZCXX()){
            requestByRefreshByFrameid(2620, false);
        } else {
            requestByRefreshByFrameid(2605, false);
        }
    }

    /**
     * Resets list visibility and flags and empties the adapter. lastRequestTime 0 marks that no
     * cached data is behind the view.
     */
    public void clearData() {
        this.listView.setVisibility(VISIBLE);
        this.emptyHintView.setVisibility(GONE);
        this.receivedData = false;
        lastRequestTime = 0L;
        if (adapter != null) {
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Forced reload that never reads the cache. Without a callback, or with neither ZCXX data nor
     * the toggle flag, it goes through PositionRequester, which fetches capital first and
     * positions after. Otherwise it makes one direct 2620/1891 request.
     */
    public void requestByRefresh() {
        lastRequestTime = 0l;
        if (zhzcConnection == null
                || (!zhzcConnection.isHaveZCXX() && !ToggleState.getInstance().isFlagSet())) {
            new PositionRequester().request();
        } else {
            MiddlewareProxy.request(2620, 1891, getInstanceId(), "");
        }
    }

    /**
     * manual true sends at once with request, and false queues the request with
     * addRequestToBuffer. In ZCXX mode a cached entry with a payload is replayed instead of asking
     * the server, and its timestamp goes into lastRequestTime. Without such an entry, a 1891
     * request for frameId is made.
     */
    public void requestByRefreshByFrameid(final int frameId, boolean manual) {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (zhzcConnection == null || !zhzcConnection.isHaveZCXX()) {
            // 非综合资产的持仓处理
            lastRequestTime = 0l;
            if (manual) {
                // A manual refresh with the toggle flag set always uses frame 2620, while the
                // buffered path keeps the given frameId with 1891.
                if (ToggleState.getInstance().isFlagSet()) {
                    MiddlewareProxy.request(2620, 1891, getInstanceId(), "");
                } else {
                    MiddlewareProxy.request(frameId, 1808, getInstanceId(), "");
                }
            } else {
                if (ToggleState.getInstance().isFlagSet()) {
                    MiddlewareProxy.addRequestToBuffer(frameId, 1891, getInstanceId(), "");
                } else {
                    MiddlewareProxy.addRequestToBuffer(frameId, 1808, getInstanceId(), "");
                }
            }
        } else {
            // 综合资产的持仓处理
            WTZHZCDataItem zhzcData = null;
            if (account != null && account.getDataCacheManager() != null) {
                // The ZCXX entry is read from slot 2, as in updateCaptialView and
                // updateStockListView.
                zhzcData = (WTZHZCDataItem) account.getDataCacheManager().getData(2);
            }

            if (zhzcData != null && zhzcData.getPayload() != null) {
                lastRequestTime = zhzcData.getTimestamp();
                postResponse(zhzcData.getPayload());
            } else {
                lastRequestTime = 0l;
                if (manual) {
                    MiddlewareProxy.request(frameId, 1891, getInstanceId(), "");
                } else {
                    MiddlewareProxy.addRequestToBuffer(frameId, 1891, getInstanceId(), "");
                }
            }
        }
    }

    /**
     * Two-step load. Its request asks for 2601/1807 under its own instance id. Its receive hands
     * the reply to the capital manager, then requests 2605/1808 under the view's id and releases
     * its own id, so each run takes one reply.
     */
    public class PositionRequester implements NetWorkClinet {

        @Override
        public void request() {

            try {
                MiddlewareProxy.request(2601, 1807,
                        InstanceIdManager.allocateInstanceId(this), "", true, false);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void receive(StuffBaseStruct message) {
            yingkuiManager.refreshCapital(message, null, true);

            // Positions are requested only after the capital reply is handled, so the capital
            // manager has the capital before the position table reaches fillStockList.
            MiddlewareProxy.request(2605, 1808, getInstanceId(), "");
            InstanceIdManager.releaseInstanceId(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String result) {


        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout pass checks for a pending expansion, because the expanded row's height is
        // known only once it has been laid out.
        scrollToExpanded();
    }

    /**
     * Scrolls the outer scroll view so that a newly expanded row shows. The limit is the scroll
     * view's visible bottom minus the row's height. For example, a bottom of 1000 and a height of
     * 200 give 800, and a row top of 900 then scrolls by 100. expandPending is cleared first, so
     * one tap scrolls at most once.
     */
    private void scrollToExpanded() {
        if (scrollView != null && listView != null && selectedPosition >= 0 && expandPending) {
            expandPending = false;

            Rect listViewRect = new Rect();
            scrollView.getGlobalVisibleRect(listViewRect);

            // getChildAt counts the list's current child views, and selectedPosition is used here
            // as that child index.
            View expandItem = listView.getChildAt(selectedPosition);
            if (expandItem != null) {
                int height = expandItem.getHeight();

                Rect expandItemRect = new Rect();
                expandItem.getGlobalVisibleRect(expandItemRect);

                int visibleBottomY = listViewRect.bottom - height;
                if (expandItemRect.top > visibleBottomY) {
                    int offset = expandItemRect.top - visibleBottomY;
                    scrollView.smoothScrollBy(0, offset);
                }
            }
        }
    }

    public void setmTransactionScrollView(TransactionScrollView mTransactionScrollView) {
        this.scrollView = mTransactionScrollView;
    }

    @Override
    public void onBackground() {
        // Stops the real-time quote data for 2250 that HangqingRequester asks for, and stops
        // listening for YK account sync.
        setonForegroundFlag(false);

        MiddlewareProxy.requestStopRealTimeData(2250);
        YKManager.getInstance().removeYKSyncAccountListener(this);
    }

    @Override
    public void onForeground() {
        // The list is shown and the hint hidden on each return to the foreground, undoing the 3031
        // state.
        initTheme();
        setonForegroundFlag(true);
        YKManager.getInstance().addYKSyncAccountListener(this);
        listView.setVisibility(View.VISIBLE);
        emptyHintView.setVisibility(View.GONE);
    }

    public void setonForegroundFlag(boolean fg) {
        this.foreground = fg;
    }

    @Override
    public void onRemove() {
        // 当删除时候调用
        InstanceIdManager.releaseInstanceId(this);
        adapter = null;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        if (hangqingRequester != null) {
            InstanceIdManager.releaseInstanceId(hangqingRequester);
        }

        yingkuiManager.reset(true);

        YKManager.getInstance().removeYKSyncAccountListener(this);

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
        if (param.getValueType() == 30) {
            final int notificationType = ((EQMenuEventInfo) param.getValue()).getMenuId();
            switch (notificationType) {
                case 6813:
                    requestByRefresh();
                    break;
                default:
                    break;
            }
        }


    }

    public void setInTransaction(boolean b) {
        this.inTransaction = b;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final List<StockListItem> model = getModel();
        if (model != null && model.size() > 0 && position < model.size()) {
            StockListItem item = model.get(position);
            String code = item.getValue(stockFieldIds[stockname]);
            String marketId = item.getValue(stockFieldIds[stockcode]);

            if (inTransaction) {
                EQBasicStockInfo info = new EQBasicStockInfo(code, marketId);
                if (selectListeners != null && selectListeners.size() > 0) {
                    for (OnStockSelectListener l : selectListeners) {
                        l.notifySelectStock(info);
                    }
                }
            } else {
                if (this.selectedPosition == position) {
                    this.selectedPosition = -1;
                    expandPending = false;
                } else {
                    this.selectedPosition = position;
                    expandPending = true;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Opens frameId in the page navigation, with the two given strings wrapped in EQTechStockInfo
     * under param type 21.
     */
    private void sendStockAction(int frameId, String code, String marketId) {
        boolean SDK_INT_OK = HexinUtils.isSdkUserForIceCream();
        if (SDK_INT_OK) {
            EQGotoFrameAction lAction = new EQGotoPageNaviAction(1, WeituoNewUtil.getPageNaviId(), frameId);
            EQTechStockInfo params = new EQTechStockInfo(code, marketId);
            EQGotoParam param = new EQGotoParam(21, params);
            lAction.setParam(param);
            MiddlewareProxy.executorAction(lAction);
        } else {
            EQGotoFrameAction lstockAction = new EQGotoPageNaviAction(1, WeituoNewUtil.getPageNaviId(), frameId);
            EQTechStockInfo requestParams = new EQTechStockInfo(code, marketId);
            EQGotoParam lActionParam = new EQGotoParam(21, requestParams);
            lstockAction.setParam(lActionParam);
            MiddlewareProxy.executorAction(lstockAction);
        }
    }

    /**
     * One list row. Values and colours are kept in arrays indexed by the constants above and are
     * filled either field by field through setValue or all at once through setData. Lookups take a
     * field id and map it to a slot.
     */
    public static class StockListItem implements Serializable {
        private static final long serialVersionUID = -1205800861414456942L;
        private String[] values = new String[stockFieldIds.length];
        private int[] colors = new int[stockFieldIds.length];

        /**
         * Replaces both arrays with the caller's without checks. They must follow the slot order
         * and be long enough for every slot the getters read, up to index 12.
         */
        public void setData(String[] v, int[] c) {
            values = v;
            colors = c;
        }

        public void setValue(int fieldId, String value, int color) {
            switch (fieldId) {
                case 2103:
                    values[stockname] = value;
                    colors[stockname] = color;
                    break;
                case 2147:
                    values[yingkui] = value;
                    colors[yingkui] = color;
                    break;
                case 3616:
                    values[yingkuibi] = value;
                    colors[yingkuibi] = color;
                    break;
                case 2124:
                    values[xianjia] = value;
                    colors[xianjia] = color;
                    break;
                case 2122:
                    values[chenben] = value;
                    colors[chenben] = color;
                    break;
                case 2117:
                    values[chicang] = value;
                    colors[chicang] = color;
                    break;
                case 2125:
                    values[shizhi] = value;
                    colors[shizhi] = color;
                    break;
                case 2121:  //可用
                    // Drops the fractional part, so "1200.00" becomes "1200". A value starting
                    // with ".", such as ".5", is kept because the dot is at index 0.
                    if (value != null && value.contains(".") && value.indexOf(".") > 0) {
                        int index = value.indexOf(".");
                        value = value.substring(0, index);
                    }
                    values[keyong] = value;
                    colors[keyong] = color;
                    break;
                case 2102:
                    values[stockcode] = value;
                    colors[stockcode] = color;
                    break;
                case 2108:
                    values[refreshhq] = value;
                    colors[refreshhq] = color;
                    break;
                case 2167:
                    values[trademarket] = value;
                    colors[trademarket] = color;
                    break;
                default:
                    break;
            }
        }

        /**
         * Reverse of setValue: ids 34818 and 34387, and any id not listed, give null.
         */
        public String getValue(int fieldId) {
            String value = null;
            switch (fieldId) {
                case 2103:
                    value = values[stockname];
                    break;
                case 2147:
                    value = values[yingkui];
                    break;
                case 3616:
                    value = values[yingkuibi];
                    break;
                case 2124:
                    value = values[xianjia];
                    break;
                case 2122:
                    value = values[chenben];
                    break;
                case 2117:
                    value = values[chicang];
                    break;
                case 2125:
                    value = values[shizhi];
                    break;
                case 2121:
                    value = values[keyong];
                    break;
                case 2102:
                    value = values[stockcode];
                    break;
                case 2108:
                    value = values[refreshhq];
                    break;
                case 2167:
                    value = values[trademarket];
                    break;
                default:
                    break;
            }
            return value;
        }

        /** The value as its callers name it: what getValue gives for the same key. */
        public String getDataValue(int fieldId) {
            return getValue(fieldId);
        }

        public String getStockName() {
            return getValue(2103);
        }

        public String getStockCode() {
            return getValue(2102);
        }

        /**
         * Covers fewer ids than getValue: 2108, 2167 and unlisted ids give null. bindItemViews
         * asks only for ids in its switch, and all of those are covered here, so its intValue call
         * gets a non-null value.
         */
        public Integer getColor(int fieldId) {
            Integer color = null;
            switch (fieldId) {
                case 2103:
                    color = colors[stockname];
                    break;
                case 2147:
                    color = colors[yingkui];
                    break;
                case 3616:
                    color = colors[yingkuibi];
                    break;
                case 2124:
                    color = colors[xianjia];
                    break;
                case 2122:
                    color = colors[chenben];
                    break;
                case 2117:
                    color = colors[chicang];
                    break;
                case 2125:
                    color = colors[shizhi];
                    break;
                case 2121:
                    color = colors[keyong];
                    break;
                case 2102:
                    color = colors[stockcode];
                    break;
                default:
                    break;
            }
            return color;
        }
    }

    /**
     * Returns the adapter's rows, or null when the adapter is gone or has no list yet.
     */
    private List<StockListItem> getModel() {
        List<StockListItem> items = null;
        if (adapter != null) {
            items = adapter.getItems();
        }
        return items;
    }

    /**
     * Row source for the ListView and receiver of the function-button clicks. stockOperator is
     * looked up again on each setItems and on YK sync, and it is passed along with the detail-page
     * request.
     */
    public class StockListAdapter extends BaseAdapter implements ChiCangFunctionButton.FunctionClickListener {

        private List<StockListItem> items;
        private YKAccount stockOperator;

        private StockListAdapter() {
        }

        @Override
        public int getCount() {
            return (items != null && items.size() > 0) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null && items.size() > 0 && items.size() > position) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (items != null && items.size() > 0 && items.size() > position) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.view_hexin_chicang_item, null);
                    ChiCangFunctionButton functionButton = (ChiCangFunctionButton) convertView
                            .findViewById(R.id.item_function_btn);
                    if (functionButton != null) {
                        functionButton.setOnChicangFunctionClickListener(this);
                    }
                }

                StockListItem item = items.get(position);

                // 股票的各个属性
                bindItemViews(convertView, item);


                if (item != null) {
                    convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                            R.drawable.list_bg_selector));
                    ChiCangFunctionButton functionButton = (ChiCangFunctionButton) convertView
                            .findViewById(R.id.item_function_btn);
                    View functionItemDivider = convertView.findViewById(R.id.divider);
                    functionItemDivider.setBackgroundColor(ThemeManager.getColor(getContext(),
                            R.color.list_divider_color));
                    functionButton.setPosition(position);
                    functionButton.setDetailVisibility(GONE);

                    if (selectedPosition == position) {
                        functionButton.setVisibility(VISIBLE);
                        functionItemDivider.setVisibility(VISIBLE);
                        functionButton.initTheme();
                    } else {
                        if (functionButton.getVisibility() == VISIBLE) {
                            functionButton.setVisibility(GONE);
                            functionItemDivider.setVisibility(GONE);
                        }
                    }
                }
            } else {
                convertView = null;
            }
            return convertView;
        }

        public void setItems(List<StockListItem> items) {
            this.items = items;
            initOperator();
        }

        private void initOperator() {
            stockOperator = YKAccountFactory.getInstance().getYKAccountWithCurrentWeituoAccount();
        }

        public List<StockListItem> getItems() {
            return items;
        }

        @Override
        public void onFunctionClick(int position, int n) {

            StockListItem item = (StockListItem) getItem(position);

            if (item != null) {
                String code = item.getValue(stockFieldIds[stockname]);
                String marketId = item.getValue(stockFieldIds[stockcode]);
                String traMarketId = item.getValue(stockFieldIds[trademarket]);

                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(marketId)) {
                    selectedPosition = -1;
                    switch (n) {
                        case 0:
                            HexinCBASUtil.logEvent("chicangmairu");
                            sendStockAction(2682, code, marketId);
                            break;
                        case 1:
                            HexinCBASUtil.logEvent("chicangmaichu");
                            sendStockAction(2604, code, marketId);
                            break;
                        case 2:
                            HexinCBASUtil.logEvent("chicangkanhangqing");
                            EQGotoUnknownFrameAction lAction = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, null);
                            lAction.setAddToStackDirect(true);
                            EQGotoParam param = new EQGotoParam(1, new EQBasicStockInfo(code, marketId));
                            param.setUsedForAll();
                            lAction.setParam(param);
                            MiddlewareProxy.executorAction(lAction);
                            break;
                        case 3:
                            HexinCBASUtil.logEvent("mingxi");
                            StockListModel model = toStockModel(item);
                            EQGotoFrameAction request = new EQGotoFrameAction(1, 2153);
                            EQGotoParam param1 = new EQGotoParam(52, model);
                            request.setParam(param1);
                            YKManager.getInstance().executorGoToNextPageAction(request, stockOperator, "");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Writes the text and colour of eight fields into one row view. Loop positions without a case
     * (3, 5, 9, 11, 12) have no view and are skipped. Null text becomes "", and colours pass
     * through HexinUtils.getTransformedColor.
     */
    private void bindItemViews(View stockView, StockListItem item) {
        if (stockFieldIds != null && stockFieldIds.length > 0 && item != null) {
            int size = stockFieldIds.length;

            for (int i = 0; i < size; i++) {
                String value = null;
                TextView view = null;

                switch (i) {
                    case chicang:
                        view = (TextView) stockView.findViewById(R.id.chicang_chicang);
                        break;
                    case shizhi:
                        view = (TextView) stockView.findViewById(R.id.chicang_shizhi);
                        break;
                    case xianjia:
                        view = (TextView) stockView.findViewById(R.id.chicang_xianjia);
                        break;
                    case chenben:
                        view = (TextView) stockView.findViewById(R.id.chicang_chengben);
                        break;
                    case stockname:
                        view = (TextView) stockView.findViewById(R.id.chicang_stockname);
                        break;
                    case yingkui:
                        view = (TextView) stockView.findViewById(R.id.chicang_yingkui);
                        break;
                    case yingkuibi:
                        view = (TextView) stockView.findViewById(R.id.chicang_yingkuibi);
                        break;
                    case keyong:
                        view = (TextView) stockView.findViewById(R.id.chicang_keyong);
                        break;
                    default:
                        break;
                }

                if (view != null) {
                    value = item.getValue(stockFieldIds[i]);
                    if (value == null) {
                        value = "";
                    }
                    int color = item.getColor(stockFieldIds[i]).intValue();
                    if (view != null) {
                        view.setText(value);
                        color = HexinUtils.getTransformedColor(color, getContext());
                        view.setTextColor(color);
                    }
                }
            }
        }
    }

    /**
     * The list is created on the first add. Duplicates are kept, so a listener added twice is
     * notified twice, and a single remove drops only one copy.
     */
    public void addItemClickStockSelectListner(OnStockSelectListener l) {
        if (selectListeners == null) {
            selectListeners = new ArrayList<OnStockSelectListener>();
        }
        selectListeners.add(l);
    }

    public void removeItemClickStockSelectListner(OnStockSelectListener l) {
        if (selectListeners != null) {
            selectListeners.remove(l);
        }
    }

    public interface OnStockSelectListener {
        public void notifySelectStock(EQBasicStockInfo info);
    }

    /**
     * Copies the row into a StockListModel, or returns null when the 2103 or 2102 value is empty;
     * the refreshhq slot goes into needRefresh.
     */
    private StockListModel toStockModel(StockListItem item) {
        StockListModel model = null;
        if (item != null) {
            String stockName = item.getValue(stockFieldIds[stockname]);
            String stockCode = item.getValue(stockFieldIds[stockcode]);
            if (!TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(stockCode)) {
                String yingkuiValue = item.getValue(stockFieldIds[yingkui]);
                String yingkuibiValue = item.getValue(stockFieldIds[yingkuibi]);
                String xianjia = item.getValue(stockFieldIds[WeiTuoChicangStockListNew.xianjia]);
                String chenbenValue = item.getValue(stockFieldIds[WeiTuoChicangStockListNew.chenben]);
                String chicangValue = item.getValue(stockFieldIds[chicang]);
                String shizhiValue = item.getValue(stockFieldIds[shizhi]);
                String keyongValue = item.getValue(stockFieldIds[keyong]);
                String refreshhqValue = item.getValue(stockFieldIds[refreshhq]);
                model = new StockListModel();
                model.stockname = stockName;
                model.stockCode = stockCode;
                model.yingkui = yingkuiValue;
                model.yingkuibi = yingkuibiValue;
                model.xianjia = xianjia;
                model.chenben = chenbenValue;
                model.chicang = chicangValue;
                model.shizhi = shizhiValue;
                model.keyong = keyongValue;
                model.needRefresh = refreshhqValue;

            }
        }
        return model;
    }

    @Override
    public void updateCaptialView(Hashtable<Integer, String> hashMap) {

        if (hashMap != null) {
            String zcVal1 = hashMap.get(captialFieldIds[0]);
            String stockval = hashMap.get(captialFieldIds[3]);
            String keyong = hashMap.get(captialFieldIds[1]);
            String zcVal3 = hashMap.get(captialFieldIds[2]);
            String zcVal4 = hashMap.get(captialFieldIds[4]);
            String zcVal5 = hashMap.get(captialFieldIds[8]);
            String zcVal6 = hashMap.get(captialFieldIds[7]);
            // The argument order differs from the index order: index 4 goes in as zcVal2, index 2
            // as zcVal3 and index 8 as zcVal4.
            updateZCXI(zcVal1, keyong, stockval, zcVal4, zcVal3, zcVal5);
            BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
            if (zhzcConnection != null && zhzcConnection.isHaveZCXX()) {
                // 更新综合资产的数据缓存
                WTZHZCDataItem zhzcData = null;
                if (account != null && account.getDataCacheManager() != null) {
                    zhzcData = (WTZHZCDataItem) account.getDataCacheManager().getData(2);
                }

                if (zhzcData != null) {
                    Object clone = hashMap.clone();
                    if (clone instanceof Hashtable<?, ?>) {
                        zhzcData.setValueMap((Hashtable<Integer, String>) clone);
                    }
                }
            }
        }
    }


    @Override
    public void updateStockListView(ArrayList<StockListModel> list) {
        if (foreground && list != null) {
            ArrayList<StockListItem> stockItems = new ArrayList<WeiTuoChicangStockListNew.StockListItem>();
            WTZHZCDataItem zhzcData = null;
            WTCCLBDataItem cclbData = null;
            BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
            for (StockListModel stockModel : list) {
                StockListItem item = new StockListItem();
                item.setData(stockModel.getData(), stockModel.getDataColorList());
                stockItems.add(item);
            }

            handler.post(new ListRefreshTask(this, stockItems));

            if (zhzcConnection == null || !zhzcConnection.isHaveZCXX()) {
                // 更新非综合资产的数据缓存
                if (account != null && account.getDataCacheManager() != null) {
                    cclbData = (WTCCLBDataItem) account.getDataCacheManager()//
                            .getData(1);
                }

                if (cclbData != null && cclbData.getPayload() != null) {
                    cclbData.setStockList(stockItems);
                }
            } else {
                // 更新综合资产的数据缓存
                if (account != null && account.getDataCacheManager() != null) {
                    zhzcData = (WTZHZCDataItem) account.getDataCacheManager()//
                            .getData(2);
                }

                if (zhzcData != null && zhzcData.getPayload() != null) {
                    zhzcData.setStockList(stockItems);
                }
            }
        }
    }

    @Override
    public void requestHangqing(String stockCode) {
        if (stockCode != null && !"".equals(stockCode) && foreground) {
            if (hangqingRequester == null) {
                hangqingRequester = new HangqingRequester();
            }
            hangqingRequester.stockCode = stockCode;
            hangqingRequester.request();
        }
    }

    /**
     * Quote fetcher for a single code; each reply table goes to the capital manager's
     * analyzeHangqingTable.
     */
    class HangqingRequester implements NetWorkClinet {
        public String stockCode = "";

        @Override
        public void receive(StuffBaseStruct message) {
            if (message instanceof StuffTableStruct && yingkuiManager != null) {
                yingkuiManager.analyzeHangqingTable(message);
            }
        }

        @Override
        public void request() {
            if (!"".equals(stockCode)) {
                try {
                    // Each call takes a new instance id; the request is added to the real-time
                    // buffer and also sent at once, without the buffer.
                    int instanceId = InstanceIdManager.allocateInstanceId(this);

                    MiddlewareProxy.justAddRequestToBufferForRealdata(2250, 1307, instanceId,
                            stockCode);
                    MiddlewareProxy.request(2250, 1307, instanceId, stockCode, false, false);
                } catch (QueueFullException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isNeedUpdateStockListView() {
        return WTFlagManager.getInstance().isCurrentLoginYYBCanUseNewCal();
    }

    @Override
    public void notifySyncSucc() {
        if (adapter != null) {
            adapter.initOperator();
            adapter.notifyDataSetChanged();
        }
    }

}
