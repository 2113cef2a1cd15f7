/*
 * Shows a sector's constituent stocks in a column-draggable list with pull-to-refresh, and
 * requests rows from the middleware according to the list's mode. Paged mode (hkMode set and
 * hkLevel2 not set) loads fixed pages of 20 rows through pulls and requestByMode. Scroll-window
 * mode (all other cases) sizes the adapter to the full total and fetches a window around the
 * visible rows when scrolling stops. Replies arrive in receive, are parsed into an
 * AndroidColumnDragableTableModel and posted to the UI thread. The model's scrollPos, rows and
 * totalSize then drive both row lookup in getListItemView and the next request's start row.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import unnamed.HkUsBankuaiGeguRefreshTask;
import unnamed.HkUsBankuaiGeguRefreshTimeoutHandler;
import unnamed.InstanceIdManager;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.app.event.struct.EQHQStockInfo;
import com.evtanix.android.component.model.ColumnDragableTableModelProcessor;

public class HkUsBankuaiGeguRefreshView extends PullToRefreshExpandableListView implements AbsListView.OnScrollListener, Component, NetWorkClinet, DragableListViewItemExt.DragableHeaderClickListener, PullToRefreshExpandableListView.OnRefreshListener {
    /**
     * Used as the fourth column id in IDS.
     */
    private static int sortId = 34387;
    /**
     * Delay in milliseconds (20000 ms, 20 seconds) before the timeout message is sent after a pull
     * starts in onRefresh.
     */
    private static int refreshTimeout = 20000;
    private static int timeoutMessage = 0;
    /**
     * Step between pages in buildPagingRequest; the row counts in the request strings are a
     * separate literal 20.
     */
    private static int pageSize = 20;

    /**
     * Mode value that makes buildPagingRequest reload the page starting at the model's current
     * scrollPos.
     */
    private static int modeCurrent = 0;

    /**
     * Values stored in refreshState and exposed through the static getters below.
     */
    private static int stateRefreshing = 0;
    private static int stateRequest = 1;
    private static int stateDataChanged = 2;
    /**
     * The %s is filled with sortOrder in getSortText when no sort state with request text is
     * stored.
     */
    public static String DEFAULT_REQUEST_MESSAGE = "sortid=34818\n" + "sortorder=%s";
    /**
     * Column ids, matched by index with TABLE_HEADS; both arrays have seven entries and are handed
     * together to DataCollect.
     */
    public static final int[] IDS = new int[]{
            55,
            10,
            34818,
            sortId,
            13,
            19,
            4
    };
    public static final String[] TABLE_HEADS = new String[]{
            "股票名称",
            "最新",
            "涨幅",
            "涨跌",
            "成交量",
            "成交额",
            "代码"
    };
    private GeguAdapter adapter;
    /**
     * Set to true only by parseRuntimeParam and never cleared in this class; together with
     * hkLevel2 it chooses paged mode or scroll-window mode.
     */
    private boolean hkMode;
    private boolean hkLevel2;
    private String stockCode;
    private int sortOrder;
    /**
     * Holds the window of rows last received: scrollPos is its first absolute row, rows its
     * length, totalSize the full list length.
     */
    private AndroidColumnDragableTableModel model;
    public int mColumnFixWidth;
    public int mColumnWidth;
    private ColumnDragableTable.DataCollect dataCollect;
    protected ArrayList<Integer> fixedColumnIds;
    /**
     * One of stateRequest, stateRefreshing or stateDataChanged, set after each kind of request is
     * sent.
     */
    private int refreshState;
    /**
     * Starts at -1 so the first idle scroll check differs from any valid first visible position.
     */
    private int lastFirstPosition;
    private Handler handler;

    // Accessors used by the helper classes outside this package.
    public static AndroidColumnDragableTableModel updateModel(HkUsBankuaiGeguRefreshView view, AndroidColumnDragableTableModel model) {
        view.model = model;
        return model;
    }

    public static boolean isHkMode(HkUsBankuaiGeguRefreshView view) {
        return view.hkMode;
    }

    public static int getTimeoutMessage() {
        return timeoutMessage;
    }

    public static boolean isHkLevel2Mode(HkUsBankuaiGeguRefreshView view) {
        return view.hkLevel2;
    }

    public static int getPageSize() {
        return pageSize;
    }

    public static GeguAdapter getGeguAdapter(HkUsBankuaiGeguRefreshView view) {
        return view.adapter;
    }

    public static int getStateRefreshing() {
        return stateRefreshing;
    }

    public static AndroidColumnDragableTableModel getModelOf(HkUsBankuaiGeguRefreshView view) {
        return view.model;
    }

    public static int getStateDataChanged() {
        return stateDataChanged;
    }

    public static int getRefreshStateOf(HkUsBankuaiGeguRefreshView view) {
        return view.refreshState;
    }

    public static Handler getTimeoutHandler(HkUsBankuaiGeguRefreshView view) {
        return view.handler;
    }

    public HkUsBankuaiGeguRefreshView(Context context) {
        super(context);
        this.dataCollect = new ColumnDragableTable.DataCollect(0, 0, 0, 0, IDS, TABLE_HEADS);
        this.fixedColumnIds = null;
        this.lastFirstPosition = -1;
        // Bound to the main looper, so the delayed timeout message is handled on the UI thread.
        this.handler = new HkUsBankuaiGeguRefreshTimeoutHandler(this, Looper.getMainLooper());
        // Runs last because it registers this view as its own refresh listener.
        this.init();
    }

    public HkUsBankuaiGeguRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataCollect = new ColumnDragableTable.DataCollect(0, 0, 0, 0, IDS, TABLE_HEADS);
        this.fixedColumnIds = null;
        this.lastFirstPosition = -1;
        this.handler = new HkUsBankuaiGeguRefreshTimeoutHandler(this, Looper.getMainLooper());
        this.init();
    }

    private void init() {
        // Column ids 4 and 5 passed to the parser in receive as the fixed columns.
        this.fixedColumnIds = new ArrayList();
        this.fixedColumnIds.add(Integer.valueOf(4));
        this.fixedColumnIds.add(Integer.valueOf(5));
        this.getHeaderLayout().setPullLabel("下拉刷新");
        this.getHeaderLayout().setReleaseLabel("松开刷新页面");
        this.getFooterLayout().setPullLabel("上拉刷新");
        this.getFooterLayout().setReleaseLabel("松开加载更多");
        // Pull gestures now call back into onRefresh with the pull direction as the mode.
        this.setOnRefreshListener(this);
    }

    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        // getListMoveItemScrollX reads horizontal drag offsets only from this
        // ColumnDragableListView type.
        ListView listView = new ColumnDragableListView(context, attrs);
        return listView;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter and scroll listener exist only after inflation, so receive-driven updates
        // and scroll checks depend on this having run.
        this.adapter = new GeguAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this);
        this.updateColumnWidths();
    }

    private void updateColumnWidths() {
        // Starts from the dimension resources; the screen width may then widen the movable columns
        // to fill the row.
        this.mColumnWidth = (int) this.getResources().getDimension(2131230988);
        this.mColumnFixWidth = (int) this.getResources().getDimension(2131230991);
        int screenWidth = HexinUtils.getWindowWidth();
        if (screenWidth > 0) {
            // Between three and four columns: widen to fill exactly three, rounding up. Example:
            // fix 200, column 150, screen 720 gives 650 < 720 < 800, and (720 - 200) / 3 = 173
            // with remainder 1, so 174.
            if (screenWidth > this.mColumnFixWidth + this.mColumnWidth * 3 && screenWidth < this.mColumnFixWidth + this.mColumnWidth * 4) {
                if ((screenWidth - this.mColumnFixWidth) % 3 == 0) {
                    this.mColumnWidth = (screenWidth - this.mColumnFixWidth) / 3;
                } else {
                    this.mColumnWidth = (screenWidth - this.mColumnFixWidth) / 3 + 1;
                }
            } else if (screenWidth >= this.mColumnFixWidth + this.mColumnWidth * 4) {
                if ((screenWidth - this.mColumnFixWidth) % 4 == 0) {
                    this.mColumnWidth = (screenWidth - this.mColumnFixWidth) / 4;
                } else {
                    this.mColumnWidth = (screenWidth - this.mColumnFixWidth) / 4 + 1;
                }
            }
        }

        // Written to static fields, so every ColumnDragableTable uses these widths.
        ColumnDragableTable.mColumnFixWidth = this.mColumnFixWidth;
        ColumnDragableTable.mColumnWidth = this.mColumnWidth;
    }

    public View getListItemView(int index, View convertView, ViewGroup parent, AndroidColumnDragableTableModel data, String[] emptyRowData, int[] itemHandStates) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // In scroll-window mode the adapter position is an absolute row, but the model holds only
        // rows from scrollPos on. Example: scrollPos 40 and position 45 become model row 5.
        if (!this.hkMode || this.hkLevel2) {
            int offset = data.getScrollPos();
            if (offset > 0) {
                index -= offset;
            }
        }

        if (data instanceof AndroidColumnDragableTableModel) {
            DragableListViewItem stockitem = null;
            if (convertView == null) {
                convertView = inflater.inflate(2130903069, null);
                stockitem = (DragableListViewItem) convertView;
            } else {
                stockitem = (DragableListViewItem) convertView;
            }

            stockitem.setFontType(1);
            if (data != null) {
                // Read before the range check, so placeholder rows also receive this value.
                String testChuangType = data.getValueById(index, 34338);
                // Rows outside the loaded window show a placeholder filled with the loading text
                // until their data arrives.
                if (index >= 0 && index < data.getRows()) {
                    stockitem.setValues(data.getValues()[index], ColumnDragableTableModelProcessor.getColor(data.getColors()[index]), data.getValueById(index, 4), this.mColumnWidth, this.mColumnFixWidth, data.filterIndex, data.getStockType(index), testChuangType);
                } else {
                    stockitem.setValues(data.createDefStrings("载入中……"), itemHandStates, null, this.mColumnWidth, this.mColumnFixWidth, data.filterIndex, 1, testChuangType);
                }
            }
        }

        return convertView;
    }

    public int getListMoveItemScrollX() {
        // Returns 0 when the list is missing or is not a ColumnDragableListView.
        return this.listView != null && this.listView instanceof ColumnDragableListView ? ((ColumnDragableListView) this.listView).getItemScrollX() : 0;
    }

    public void receive(StuffBaseStruct msg) {
        // Drops any message that is not a StuffTableStruct, and any message that arrives while
        // dataCollect has no sort ids.
        if (this.dataCollect != null && msg instanceof StuffTableStruct && this.dataCollect.sortIds != null) {
            AndroidColumnDragableTableModel data = ColumnDragableTableModelProcessor.parseReceiveData(msg, this.dataCollect, this.fixedColumnIds);
            if (data != null) {
                // Parsing happens on the calling thread; the model is handed to the task via post,
                // so it is applied on the UI thread.
                this.post(new HkUsBankuaiGeguRefreshTask(this, data));
            }
        }
    }

    public void request() {
        this.refreshState = stateRequest;
        // Ends any pull animation still showing before the new request goes out.
        this.onRefreshComplete();
        if (this.hkMode && !this.hkLevel2) {
            // Paged mode reloads the current page; scroll-window mode fetches the rows around what
            // is visible.
            this.requestByMode(modeCurrent);
        } else {
            this.requestPage(true);
        }

    }

    private void requestPage(boolean fillBottomRows) {
        String requestMsg = this.buildVisibleRequest(fillBottomRows);
        // The page id depends only on hkMode, so it is the same in both list modes.
        int page = this.hkMode ? 1357 : 1354;
        MiddlewareProxy.request(2283, page, HKUSTradeUtils.getInstanceId(this), requestMsg);
    }

    private String buildVisibleRequest(boolean fillBottomRows) {
        String sort = this.getSortText();
        if (this.listView != null && fillBottomRows) {
            int visibleStart = this.listView.getFirstVisiblePosition();
            int visibleEnd = this.listView.getLastVisiblePosition();
            // Asks for 12 rows above and 12 below the visible range, at least 20 rows. Example:
            // visible 30 to 37 gives start 18 and count 31; visible 0 to 8 gives start 0 and count
            // 32.
            int start1 = Math.max(visibleStart - 12, 0);
            int count1 = Math.max(visibleEnd - visibleStart + 24, 20);
            return this.formatRequest(start1, count1, sort);
        } else {
            // Without a list, or when fillBottomRows is false, only the first 20 rows are
            // requested.
            return this.formatRequest(0, 20, sort);
        }
    }

    private void requestByMode(int mode) {
        int page = this.hkMode ? 1357 : 1354;
        String requestMsg = this.buildPagingRequest(mode);
        MiddlewareProxy.request(2283, page, HKUSTradeUtils.getInstanceId(this), requestMsg);
    }

    // Mode 2 moves one page forward, mode 1 one page back.
    private String buildPagingRequest(int mode) {
        int start = 0;
        String sort = this.getSortText();
        // With no model yet, every mode starts at row 0; unknown modes also fall back to 0.
        if (this.model != null) {
            if (mode == 2) {
                start = this.model.scrollPos + pageSize;
                // Past the end the start stays on the current page. Example: scrollPos 40,
                // totalSize 55: 40 + 20 = 60 ≥ 55, so start stays 40.
                if (start >= this.model.totalSize) {
                    start = this.model.scrollPos;
                }
            } else if (mode == 1) {
                start = this.model.scrollPos - pageSize;
                // Clamped at the top. Example: scrollPos 10 gives 10 - 20 = -10, so start is 0.
                if (start <= 0) {
                    start = 0;
                }
            } else if (mode == modeCurrent) {
                start = this.model.scrollPos;
            }
        }

        return this.formatRequest(start, 20, sort);
    }

    private String getSortText() {
        // A stored sort state with non-empty request text overrides the default sort built from
        // sortOrder.
        SortItemDataState sortStateData = ColumnDragableTable.getSortStateData(5000);
        String sort = sortStateData != null && !TextUtils.isEmpty(sortStateData.getSortRequestText()) ? sortStateData.getSortRequestText() : String.format(DEFAULT_REQUEST_MESSAGE, new Object[]{Integer.valueOf(this.sortOrder)});
        return sort;
    }

    private String formatRequest(int start, int count, String sort) {
        StringBuffer sb = new StringBuffer("stockcode=");
        // Example with stockCode ABC, 20 rows from 0: "stockcode=ABC\nrowcount=20\nstartrow=0\n"
        // followed by the sort text.
        sb.append(this.stockCode).append("\n").append("rowcount=").append(count).append("\n").append("startrow=").append(start).append("\n").append(sort);
        return sb.toString();
    }

    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String super_spzs) {
        return 0;
    }

    public void onBackground() {
    }

    public void onForeground() {
        // Pull gestures are enabled only in paged mode; scroll-window mode loads through scrolling
        // instead.
        this.setPullToRefreshEnabled(this.hkMode && !this.hkLevel2);
    }

    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
        // Clears any pending timeout message so it is not handled after removal.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    public void onActivity() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void parseRuntimeParam(EQParam param) {
        // Only value type 1 carrying an EQHQStockInfo is read; anything else leaves code, mode and
        // sort order unchanged.
        if (param != null && param.getValueType() == 1) {
            Object value = param.getValue();
            if (value != null && value instanceof EQHQStockInfo) {
                EQHQStockInfo position = (EQHQStockInfo) value;
                this.stockCode = position.mStockCode;
                if (position.getCtrlID() == 4098) {
                    this.hkMode = true;
                }

                this.sortOrder = position.getSortOrder();
            }
        }

    }

    public void dataSetChanged(int position) {
        // Jumps back to the top and asks for the first 20 rows, because the old window no longer
        // matches the new ordering.
        this.listView.setSelection(0);
        this.requestPage(false);
        this.refreshState = stateDataChanged;
        this.onRefreshComplete();
    }

    public void defaultRequest() {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading is checked only once scrolling stops, only
        // when the first visible row has moved since the last check, and only in scroll-window
        // mode.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.listView != null && this.listView.getFirstVisiblePosition() != this.lastFirstPosition && (!this.hkMode || this.hkLevel2)) {
            this.lastFirstPosition = this.listView.getFirstVisiblePosition();
            this.loadMoreIfNeeded();
        }

    }

    protected void loadMoreIfNeeded() {
        if (this.model != null && this.listView != null) {
            // Loads when the list shows rows above the model's window, or when rows loaded below
            // the window end still exist in the total. Example: scrollPos 20, rows 30, totalSize
            // 100: last 55 ≥ 50 and 55 < 100, so a request is sent.
            int first = this.listView.getFirstVisiblePosition();
            int last = this.listView.getLastVisiblePosition();
            if (first < this.model.scrollPos || last >= this.model.scrollPos + this.model.rows && this.model.rows > 0 && last < this.model.totalSize) {
                this.requestPage(true);
            }
        }
    }

    public void setModel(AndroidColumnDragableTableModel model) {
        this.model = model;
    }

    public void onRefresh(int mode) {
        // The timeout is scheduled before the request, so it runs even if the request fails to
        // return.
        this.handler.sendEmptyMessageDelayed(timeoutMessage, refreshTimeout);
        this.requestByMode(mode);
        this.refreshState = stateRefreshing;
    }

    public boolean isHk() {
        return this.hkMode;
    }

    public void setIsHkLevel2(boolean level2) {
        this.hkLevel2 = level2;
    }

    public boolean isHkLevel2() {
        return this.hkLevel2;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public AndroidColumnDragableTableModel getModel() {
        return this.model;
    }

    public class GeguAdapter extends BaseAdapter {
        /**
         * Stays null until the first non-null setData, so getCount returns 0 until then.
         */
        private AndroidColumnDragableTableModel data = null;
        private int[] itemStates;

        private GeguAdapter() {
        }

        public void setData(AndroidColumnDragableTableModel data) {
            // A null model keeps the previous data, but listeners are still notified.
            if (data != null) {
                this.data = data;
                // Prefers the id list length over cols when ids are present.
                int size = this.data.cols;
                if (this.data.getIds() != null) {
                    size = this.data.getIds().length;
                }

                this.itemStates = new int[size];

                for (int i = 0; i < size; ++i) {
                    if (i == 0) {
                        this.itemStates[i] = -1;
                    } else {
                        this.itemStates[i] = -1;
                    }
                }
            }

            this.notifyDataSetChanged();
        }

        public int getCount() {
            int rowCount = 0;
            if (this.data != null) {
                // Paged mode shows only the loaded rows; scroll-window mode reserves a row for
                // every item in totalSize, falling back to rows when the total is 0 or below.
                if (HkUsBankuaiGeguRefreshView.this.hkMode && !HkUsBankuaiGeguRefreshView.this.hkLevel2) {
                    rowCount = this.data.getRows();
                } else {
                    rowCount = this.data.getTotalSize();
                    if (rowCount <= 0) {
                        rowCount = this.data.getRows();
                    }
                }
            }

            return rowCount;
        }

        public Object getItem(int position) {
            return null;
        }

        public boolean isEnabled(int position) {
            return true;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = HkUsBankuaiGeguRefreshView.this.getListItemView(position, convertView, parent, this.data, null, this.itemStates);
            View arrows = view.findViewById(2131558717);
            // Hides this child on every row.
            arrows.setVisibility(View.GONE);
            if (view instanceof DragableListViewItem) {
                int listViewScrollX = HkUsBankuaiGeguRefreshView.this.getListMoveItemScrollX();
                DragableListViewItem item = (DragableListViewItem) view;
                View scrollView = item.getScrollableView();
                // Recycled rows keep their old horizontal offset, so each row is scrolled to match
                // the list's current column drag.
                if (listViewScrollX != scrollView.getScrollX()) {
                    scrollView.scrollTo(listViewScrollX, view.getScrollY());
                }
            }
            return view;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
