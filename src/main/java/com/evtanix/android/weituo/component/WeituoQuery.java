/*
 * Drives a query screen that asks the middleware for a table and keeps nine chosen columns of it.
 * Frame id, page id and a history flag come from XML attributes. In history mode a date-range
 * panel and a query button are shown, onClick checks the chosen dates and calls refreshRequest,
 * and the request text carries those dates. request and refreshRequest go either to the configured
 * frame and page or, once parseRuntimeParam has switched gznhgMode on, to fixed frame 2609 pages.
 * receive fills the string and colour-int arrays and posts UI work, and requestExit, reached
 * through sortData, re-orders both arrays together by column 1.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.view.WTQueryView;
import com.evtanix.android.weituo.view.WTTimeSetView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.Arrays;
import java.util.Calendar;

import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.PageWrapper;
import unnamed.QueryEmptyRunnable;
import unnamed.QueryRefreshClickListener;
import unnamed.QueryResultRunnable;
import unnamed.ShowQueryDialogRunnable;
import unnamed.ColumnSortComparator;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.DateUtil;
import com.evtanix.util.EQUtils;
import unnamed.TitleBarViewFactory;

/**
 *历史查询界面
 */
public class WeituoQuery extends WeiTuoActionbarFrame implements View.OnClickListener, NetWorkClinet {

    public static final String TAG = "WeituoQuery";

    /**
     * Set from attribute index 2. It controls the dates in requests, the query button, the time
     * panel and the second entry of fieldIds.
     */
    private boolean historyMode;

    private Button queryButton;

    /**
     * Row-major cell texts, rows by fieldIds.length columns. It starts empty so that requestExit
     * works before any data arrives.
     */
    private String[][] stringValues = new String[0][0];

    /**
     * Colour values that match stringValues cell for cell. It is null until the first table is
     * received.
     */
    private int[][] numericValues;

    private int frameId;

    private int pageId;

    private WTQueryView queryView;

    /**
     * Column ids read from each received table, in column order. readAttributes swaps the second
     * entry in history mode.
     */
    private int[] fieldIds = new int[] { 2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2102 };

    private WTTimeSetView timeSetView;

    /**
     * Switched on only by parseRuntimeParam, and never switched off in this class.
     */
    private boolean gznhgMode = false;

    /**
     * Re-orders the given query's stored rows by running its requestExit.
     */
    public static void sortData(WeituoQuery query) {
        query.requestExit();
    }

    /**
     * These static accessors hand out the live arrays and view, not copies, so a caller's changes
     * affect the query itself.
     */
    public static String[][] getStringValues(WeituoQuery query) {
        return query.stringValues;
    }

    public static int[][] getNumericValues(WeituoQuery query) {
        return query.numericValues;
    }

    public static WTQueryView getQueryView(WeituoQuery query) {
        return query.queryView;
    }

    public static int getFrameId(WeituoQuery query) {
        return query.frameId;
    }

    /**
     * Built from code alone, no attributes are read, so frameId and pageId stay 0 and historyMode
     * stays false.
     */
    public WeituoQuery(Context context) {
        super(context);
    }

    public WeituoQuery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public WeituoQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Reads indices 0, 1 and 2 of WTQUERY as frame id, page id and history flag. The TypedArray is
     * recycled before the values are validated.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray ary = context.obtainStyledAttributes(attrs, R.styleable.WTQUERY);

            frameId = ary.getInteger(0, 0);
            pageId = ary.getInteger(1, 0);
            historyMode = ary.getBoolean(2, false);

            ary.recycle();

            // Both ids must be positive, so a layout that omits them fails at inflation with
            // IllegalArgumentException.
            if (frameId <= 0 || pageId <= 0) {
                throw new IllegalArgumentException("Param error! frameid=" + frameId + ", pageid=" + pageId);
            }
            if (historyMode) {
                // 历史查询时，使用2139替换2140字段
                fieldIds = new int[] { 2103, 2139, 2127, 2129, 2126, 2128, 2109, 2105, 2102 };
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three views must exist in the inflated layout, because the query button is
        // dereferenced right away.
        timeSetView = (WTTimeSetView) findViewById(R.id.wtqueryview);
        queryView = (WTQueryView) findViewById(R.id.wt_query_main);

        queryButton = (Button) findViewById(R.id.wt_query_butt);
        queryButton.setOnClickListener(this);
        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxc_button_bg));
        // Only history mode lets the user start a query by button; otherwise data comes only from
        // request calls.
        if (historyMode) {
            queryButton.setVisibility(View.VISIBLE);
        }
        else {
            queryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) message;
            int rowCount = table.getRow();

            // Each table replaces both arrays on the UI thread, which have matching shapes:
            // rowCount rows by fieldIds.length columns.
            final int[][] numbers = new int[rowCount][fieldIds.length];
            final String[][] strings = new String[rowCount][fieldIds.length];

            // Walks columns in fieldIds order. A column whose text or colour data is null is
            // skipped, which leaves nulls and zeros in that column for every row.
            for (int f = 0; f < fieldIds.length && f < fieldIds.length; f++) {
                int id = fieldIds[f];
                String[] sdms = table.getData(id);
                int[] ydms = table.getDataColor(id);

                if (sdms == null || ydms == null) {
                    continue;
                }
                // Each returned column is read for rowCount entries, so every non-null column must
                // hold at least that many.
                for (int r = 0; r < rowCount; r++) {
                    strings[r][f] = sdms[r];
                    numbers[r][f] = ydms[r];
                }
            }

            // 刷新界面
            post(new Runnable() {
                @Override
                public void run() {
                    numericValues = numbers;
                    stringValues = strings;
                }
            });
            // Posted after the array swap on the same queue, so it runs once both arrays are
            // replaced. For a 3-row table it receives rowCount 3.
            post(new QueryResultRunnable(this, rowCount));
        }
        else if (message instanceof StuffTextStruct) {
            // A text reply, such as an empty-result message, has its content passed to
            // QueryEmptyRunnable.
            StuffTextStruct errmsg = (StuffTextStruct) message;
            final String msg = errmsg.getContent();
            //如果查询为空时，表格清空
            post(new QueryEmptyRunnable(this, msg));
        }
    }

    @Override
    public void request() {
        // In gznhgMode the configured frameId and pageId are ignored. History mode uses page 20507
        // with dated text; otherwise page 20506 is used with one fixed control.
        if (gznhgMode) {
            if (historyMode) {
                MiddlewareProxy.addRequestToBuffer(2609, 20507, getInstanceId(), getGznhgRequestText());
            }
            else {
                MiddlewareProxy
                        .addRequestToBuffer(2609, 20506, getInstanceId(), "ctrlcount=1\r\nctrlid_0=2109\r\nctrlvalue_0=gznhg");
            }

        }
        else {
            // Sends the configured frame, page and text through addRequestToBuffer, while
            // refreshRequest sends the same values through MiddlewareProxy.request.
            MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceId(), getRequestText());
        }
    }

    /**
     * Uses the same routing as request. It is called by the refresh menu item and by a passing
     * date check in onClick.
     */
    public void refreshRequest() {
        if (gznhgMode) {
            if (historyMode) {
                MiddlewareProxy.request(2609, 20507, getInstanceId(), getGznhgRequestText());
            }
            else {
                MiddlewareProxy.request(2609, 20506, getInstanceId(), "ctrlcount=1\r\nctrlid_0=2109\r\nctrlvalue_0=gznhg");
            }

        }
        else {
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), getRequestText());
        }
    }

    /**
     * Builds CRLF-separated control lines: begin and end dates under ids 36633 and 36634, plus a
     * 2109=gznhg control and reqctrl. Outside history mode it returns an empty string.
     */
    private String getGznhgRequestText() {
        StringBuilder sb = new StringBuilder();
        if (historyMode) {
            // 历史查询
            String beginDateStr = timeSetView.getBeginTime();
            String endDateStr = timeSetView.getEndTime();
            sb.append("ctrlcount=5\r\n");
            sb.append("ctrlid_2=36633\r\n");
            sb.append("ctrlvalue_2=").append(beginDateStr).append("\r\n");
            sb.append("ctrlid_3=36634\r\n");
            sb.append("ctrlvalue_3=").append(endDateStr).append("\r\n");
            sb.append("ctrlid_4=2109\r\n");
            sb.append("ctrlvalue_4=gznhg").append("\r\n");
            sb.append("reqctrl=2025").append("\r\n");
        }
        return sb.toString();
    }

    /**
     * Outside history mode the text is empty. In history mode it sends the two dates, reqctrl=2025
     * and rowcount=200, with no CRLF after the last line.
     */
    private String getRequestText() {
        String text = "";
        if (historyMode) {
            // 历史查询
            String beginDateStr = timeSetView.getBeginTime();
            String endDateStr = timeSetView.getEndTime();

            StringBuilder sb = new StringBuilder();
            sb.append("ctrlcount=2").append("\r\n");
            sb.append("ctrlid_0=36633").append("\r\n");
            sb.append("ctrlvalue_0=").append(beginDateStr).append("\r\n");
            sb.append("ctrlid_1=36634").append("\r\n");
            sb.append("ctrlvalue_1=").append(endDateStr).append("\r\n");
            sb.append("reqctrl=2025").append("\r\n");

            sb.append("rowcount=200");
            text = sb.toString();
        }
        return text;
    }

    @Override
    public void onForeground() {
        // The date panel is shown and themed only in history mode, matching the query button set
        // up in onFinishInflate.
        if (historyMode) {
            timeSetView.setVisibility(View.VISIBLE);
            timeSetView.initBackgroundRes();
        }
        else {
            timeSetView.setVisibility(View.GONE);
        }
        queryView.initBackgroundRes();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.gray_ffffff));
    }

    @Override
    public void onRemove() {
        // Returns the id that getInstanceId allocates for this view.
        InstanceIdManager.releaseInstanceId(this);

    }

    /**
     * Allocates an id for this view on each call. When the id queue is full it returns -1, and the
     * request still goes out with that value.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
        }
        return instanceId;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Value type 30 carries a menu event and type 5 carries an Integer tag.
        switch (param.getValueType()) {
            case 30:
                EQMenuEventInfo msg = (EQMenuEventInfo) param.getValue();
                switch (msg.getMenuId()) {
                    // Menu 6812 jumps to frame 1722; 6813 resends the query.
                    case 6812:
                        EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 1722);
                        MiddlewareProxy.executorAction(actionRequest);
                        break;
                    case 6813:
                        // refresh
                        refreshRequest();
                        break;

                    default:
                        break;
                }
                break;
            case 5:
                int tag = ((Integer) param.getValue()).intValue();
                // Only tag 4643 switches gznhgMode on; any other tag leaves the mode unchanged.
                if (tag == 4643) {
                    gznhgMode = true;
                }

            default:
                break;
        }

    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        // The refresh icon on the right is always added, and its clicks go to
        // QueryRefreshClickListener.
        View titleView = TitleBarViewFactory.createIconView(getContext(), R.drawable.title_icon_refresh);
        titleView.setTag("hexintj_shuaxin");
        titleView.setOnClickListener(new QueryRefreshClickListener(this));

        struct.setRightView(titleView);
        // A title is set only when the focused page is a PageWrapper and the chosen string is not
        // empty. Non-history mode uses history_query and history mode uses todaydeal.
        if (MiddlewareProxy.getUiManager().getCurFocusPage() instanceof PageWrapper) {
            if (!historyMode) {
                if (!TextUtils.isEmpty(getResources().getString(R.string.history_query))) {
                    struct.setTitle(getResources().getString(R.string.history_query));
                }
            }
            else {
                if (!TextUtils.isEmpty(getResources().getString(R.string.todaydeal))) {
                    struct.setTitle(getResources().getString(R.string.todaydeal));
                }
            }
        }
        return struct;
    }

    @Override
    public void onClick(View view) {
        if (view == queryButton) {
            String beginDateStr = timeSetView.getBeginTime();
            String endDateStr = timeSetView.getEndTime();

            // The limit stays 0 unless the history_query_is_limit function value is exactly 10000,
            // in which case it is parsed from a string resource.
            int dateLimit = 0;
            if (MiddlewareProxy.getFunctionManager().getIntValue(
                    "history_query_is_limit", 0) == 10000) {
                dateLimit = Integer.valueOf(getContext().getString(R.string.history_query_time_limit));
            }
            // Dates are yyyyMMdd strings compared as integers, so numeric order matches calendar
            // order. If either date is later than today, the query_than_current_time toast is
            // shown.
            if (Integer.parseInt(endDateStr) <= Integer.parseInt(getCurrentTime())
                    && Integer.parseInt(beginDateStr) <= Integer.parseInt(getCurrentTime())) {
                // A begin date numerically above the end date is rejected with a toast before
                // DateUtil is consulted.
                if (Integer.parseInt(beginDateStr) > Integer.parseInt(endDateStr)) {
                    Toast.makeText(getContext(), getResources().getString(R.string.startdate_longer_enddate),
                            Toast.LENGTH_SHORT).show();
                }
                else {

                    DateUtil.setQueryLimitDays(dateLimit);
                    // checkQueryDate uses the limit set just before it. Only result 5 sends the
                    // query; any other result becomes a dialog message through
                    // getErrorDescription.
                    int dateRst = DateUtil.checkQueryDate("yyyyMMdd", beginDateStr, endDateStr);
                    if (dateRst == 5) {
                        refreshRequest();
                    }
                    else {
                        String msg = DateUtil.getErrorDescription(getContext(), dateRst);
                        showDialog(getResources().getString(R.string.alert_dialog_message), msg);
                    }
                }
            }
            else {
                Toast.makeText(getContext(),
                        getResources().getString(R.string.query_than_current_time), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Reads today's year, month and day from the default Calendar. The month is passed as the
     * zero-based Calendar value, and formatting is left to EQUtils.parseDateToString.
     */
    private String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return EQUtils.parseDateToString(year, month, day);

    }

    /**
     * Posting lets callers on any thread request the dialog.
     */
    public void showDialog(String title, String message) {
        post(new ShowQueryDialogRunnable(this, title, message));
    }

    /**
     * Pairs one row's texts with its colour values so that sorting moves them together.
     */
    public class RowData {
        public String[] stringRow;

        int[] intRow;

        RowData() {
        }
    }

    /**
     * 请求数据后的数据交换
     */
    private void requestExit() {
        // Relies on numericValues having at least as many rows as stringValues, which receive
        // keeps by giving both the same row count. With no data yet, both loops do nothing.
        RowData[] rows = new RowData[stringValues.length];
        for (int i = 0; i < stringValues.length; i++) {
            rows[i] = new RowData();
            rows[i].stringRow = stringValues[i];
            rows[i].intRow = numericValues[i];
        }

        // Column 1 holds field 2140, or 2139 in history mode, and the order comes from
        // ColumnSortComparator.
        sortByColumn(rows, 1);

        // Rebuilds both arrays from the sorted pairs, so row i of each array still describes the
        // same record.
        numericValues = new int[rows.length][];
        stringValues = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            stringValues[i] = rows[i].stringRow;
            numericValues[i] = rows[i].intRow;
        }
    }

    /**
     * Compares the column index with the row count, so with index 1 a table of zero or one row is
     * left as it is.
     */
    private void sortByColumn(RowData[] rows, int index) {
        if (index < rows.length) {
            Arrays.sort(rows, new ColumnSortComparator(this,index));
        }
    }

}
