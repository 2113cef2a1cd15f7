/*
 * Runs a history query page. The user picks begin and end dates in WTTimeSetView, queryByDateRange
 * validates them, and requestRefresh sends a text request tagged with this view's instance id.
 * Replies come back through receive: a table becomes row-by-column arrays and a text reply becomes
 * a message, and each is posted to the UI thread through the runnables that use the accessors
 * below. HistoryAdapter holds the latest rows and draws eight of the nine columns, with a buy or
 * sell icon chosen from one column's text. A runtime param can switch requests to a filtered
 * variant, and onRemove gives the instance id back.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.view.WTTimeSetView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.Calendar;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.DateUtil;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.HistoryDialogRunnable;
import unnamed.HistoryQueryClickListener;
import unnamed.HistoryQueryTextRunnable;
import unnamed.HistoryQueryUpdateRunnable;
import unnamed.InstanceIdManager;
import unnamed.PageWrapper;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.EQUtils;
import unnamed.TitleBarViewFactory;

public class WeituoHistoryQuery extends WeiTuoActionbarFrame implements View.OnClickListener, View.OnFocusChangeListener, NetWorkClinet
{
    public static final String TAG = "WeituoHistoryQuery";
    /**
     * Set by a type-5 param carrying frame 0x1223; it switches requestRefresh to frame 0x501d and
     * adds a third control. This class never clears it.
     */
    private boolean hasCtrlFilter;
    private HistoryAdapter adapter;
    private WTTimeSetView timeSetView;
    private TextView messageText;
    private ListView listView;
    private Button queryButton;
    /**
     * Set to 0 in both constructors and read only through getCurrentIndex; nothing in this class
     * changes it.
     */
    private int currentIndex;
    /**
     * Column ids read from each reply table in display order. The position in this array is the
     * column index the adapter uses, so index 6 holds the text checked for buy or sell.
     */
    private int[] columnIds = new int[] {
        0x837, 0x85d, 0x851,
        0x0000,
        0x850, 0x845, 0x83d, 0x853, 0x836
    };

    // Accessors for the listeners and runnables this page posts (HistoryQueryUpdateRunnable,
    // HistoryQueryTextRunnable, HistoryQueryClickListener, HistoryDialogDismissListener)
    public static HistoryAdapter getAdapter(WeituoHistoryQuery query) {
        return query.adapter;
    }

    public static void refreshResults(WeituoHistoryQuery query) {
        query.showResults();
    }

    public static void showMessageOf(WeituoHistoryQuery query, String text) {
        query.showMessage(text);
    }

    public static void queryByDate(WeituoHistoryQuery query) {
        query.queryByDateRange();
    }

    public static int getCurrentIndex(WeituoHistoryQuery query) {
        return query.currentIndex;
    }

    public WeituoHistoryQuery(Context context) {
        super(context);
        currentIndex = 0;
    }

    public WeituoHistoryQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentIndex = 0;
    }

    /**
     * Builds arrays of rows × 9 and hands them over with post, so the adapter and views are
     * updated on the UI thread.
     */
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) message;
            int rows = table.getRow();
            int cols = columnIds.length;
            int[][] colors = new int[rows][cols];
            String[][] values = new String[rows][cols];
            for (int col = 0; col < cols; col++) {
                if (col < columnIds.length) {
                    int columnId = columnIds[col];
                    // If a column's data or colors come back null, that column keeps null strings
                    // and color 0 in every row; a 5-row table missing one id gives that column
                    // five nulls.
                    String[] colValues = table.getData(columnId);
                    int[] colColors = table.getDataColor(columnId);
                    if (colValues != null && colColors != null) {
                        for (int row = 0; row < rows; row++) {
                            values[row][col] = colValues[row];
                            colors[row][col] = colColors[row];
                        }
                    }
                }
            }
            post(new HistoryQueryUpdateRunnable(this, values, colors));
        }
        // Checked separately from the table case: a text reply is shown as a message instead of
        // rows.
        if (message instanceof StuffTextStruct) {
            StuffTextStruct error = (StuffTextStruct) message;
            String msg = error.getContent();
            post(new HistoryQueryTextRunnable(this, msg));
        }
    }

    public void showDialog(String title, String message) {
        post(new HistoryDialogRunnable(this, title, message));
    }

    public void onClick(View v) {
        if (v.getId() == 2131559337) {
            queryByDateRange();
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
    }

    public void request() {
        requestRefresh();
    }

    /**
     * Builds key=value lines separated by CRLF. The begin and end dates from the time view become
     * controls 36633 and 36634, followed by reqctrl and a cap of 400 rows. Without the filter the
     * text ends "ctrlvalue_1=<end>\r\nreqctrl=4223\r\nrowcount=400\r\n" and goes to frame 0x720.
     */
    public void requestRefresh() {
        int frameId = 0x720;
        StringBuilder query = new StringBuilder();
        query.append("ctrlcount=3\r\n");
        query.append("ctrlid_0=36633\r\n");
        query.append("ctrlvalue_0=").append(timeSetView.getBeginTime()).append("\r\n");
        query.append("ctrlid_1=36634\r\n");
        query.append("ctrlvalue_1=").append(timeSetView.getEndTime());
        if (hasCtrlFilter) {
            frameId = 0x501d;
            query.append("\r\n");
            query.append("ctrlid_2=2109\r\n");
            query.append("ctrlvalue_2=").append("gznhg");
        }
        query.append("\r\n").append("reqctrl=4223\r\n").append("rowcount=400\r\n");
        // If getInstanceId hits QueueFullException, the request still goes out with id -1.
        MiddlewareProxy.request(0xa33, frameId, getInstanceId(), query.toString());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up only after the base class has inflated the children.
        initViews();
    }

    /**
     * Recolors the background, the 1 px list divider, the selector, the labels and the query
     * button from the current theme; it runs on each foreground, so a theme change shows on
     * return.
     */
    private void applyTheme() {
        int textColor = ThemeManager.getColor(getContext(), 2131493832);
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), 2131493505)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), 2130838752));
        timeSetView.initBackgroundRes();
        messageText.setTextColor(textColor);
        ((TextView) findViewById(2131558932)).setTextColor(textColor);
        ((TextView) findViewById(2131561374)).setTextColor(ThemeManager.getColor(getContext(), 2131493841));
        ((TextView) findViewById(2131561377)).setTextColor(ThemeManager.getColor(getContext(), 2131493841));
        ((TextView) findViewById(2131558933)).setTextColor(textColor);
        ((TextView) findViewById(2131558934)).setTextColor(textColor);
        ((TextView) findViewById(2131558935)).setTextColor(textColor);
        ((RelativeLayout) findViewById(2131559345)).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130837963));
        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838486));
    }

    /**
     * Must run before any method that uses these fields; onFinishInflate calls it once.
     */
    private void initViews() {
        timeSetView = (WTTimeSetView) findViewById(2131559336);
        messageText = (TextView) findViewById(2131558712);
        listView = (ListView) findViewById(2131558936);
        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);
        queryButton = (Button) findViewById(2131559337);
        queryButton.setOnClickListener(this);
    }

    /**
     * Hides the message, shows the list and redraws it from whatever the adapter currently holds.
     */
    private void showResults() {
        messageText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null msg still hides the list but leaves the message view's text and visibility as they
     * were.
     */
    private void showMessage(String msg) {
        listView.setVisibility(View.GONE);
        if (msg != null) {
            messageText.setText(msg);
            messageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns -1 when allocation throws QueueFullException.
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

    public void onForeground() {
        applyTheme();
    }

    public void onRemove() {
        // Frees the id taken by getInstanceId when the page is removed.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Type 30 carries a menu event: 6812 navigates to frame 0x6ba and 6813 re-sends the query.
        // Type 5 carries a frame id.
        if (param.getValueType() == 30) {
            Object value = param.getValue();
            EQMenuEventInfo msg = (EQMenuEventInfo) value;
            switch (msg.getMenuId()) {
            case 6812:
                EQGotoFrameAction request = new EQGotoFrameAction(1, 0x6ba);
                MiddlewareProxy.executorAction(request);
                break;

            case 6813:
                requestRefresh();
                break;
            }
        } else if (param.getValueType() == 5) {
            // The value must be an Integer, or the cast throws.
            int frameId = ((Integer) param.getValue()).intValue();
            if (frameId == 0x1223) {
                hasCtrlFilter = true;
            }
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        // The right-side refresh icon is tagged and routed to HistoryQueryClickListener.
        View footer = TitleBarViewFactory.createIconView(getContext(), 2130838362);
        footer.setTag("hexintj_shuaxin");
        footer.setOnClickListener(new HistoryQueryClickListener(this));
        config.setRightView(footer);
        Object page = MiddlewareProxy.getUiManager().getCurFocusPage();
        // A custom title is set only when the focused page is a PageWrapper and the resource
        // string is non-empty; otherwise the default title stays.
        if (page instanceof PageWrapper && !TextUtils.isEmpty(getResources().getString(2131166669))) {
            config.setTitle(getResources().getString(2131166669));
        }
        return config;
    }

    /**
     * Checks run in order: neither date after today, begin not after end, then DateUtil's check
     * with the day limit. Only error code 5 sends the request; any other code shows its
     * description in a dialog.
     */
    private void queryByDateRange() {
        String beginDate = timeSetView.getBeginTime();
        String endDate = timeSetView.getEndTime();
        int limit = 0;
        if (10000 == MiddlewareProxy.getFunctionManager().getInt("history_query_is_limit", 0)) {
            // The limit is a string resource parsed as an integer; when the flag is not exactly
            // 10000 it stays 0.
            limit = Integer.valueOf(getContext().getString(2131166671)).intValue();
        }
        // Dates are yyyyMMdd strings, so as integers their numeric order matches calendar order,
        // because year digits come before month and day digits. A non-numeric string would throw
        // NumberFormatException here.
        int beginDateInt = Integer.parseInt(beginDate);
        int endDateInt = Integer.parseInt(endDate);
        int currentDateInt = Integer.parseInt(getCurrentTime());
        if (beginDateInt > currentDateInt || endDateInt > currentDateInt) {
            Toast.makeText(getContext(), getResources().getString(2131165843), Toast.LENGTH_SHORT).show();
            return;
        }
        if (beginDateInt > endDateInt) {
            Toast.makeText(getContext(), getResources().getString(2131165842), Toast.LENGTH_SHORT).show();
            return;
        }
        DateUtil.setQueryLimitDays(limit);
        int errorCode = DateUtil.checkQueryDate("yyyyMMdd", beginDate, endDate);
        if (errorCode == 5) {
            requestRefresh();
        } else {
            String errorMsg = DateUtil.getErrorDescription(getContext(), errorCode);
            showDialog(getResources().getString(2131165241), errorMsg);
        }
    }

    /**
     * Today's date from the device calendar in the default time zone, formatted by EQUtils for
     * comparison with the picked dates.
     */
    private String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return EQUtils.parseDateToString(year, month, day);
    }

    /**
     * Holds the latest rows and colors; its count is 0 until setData accepts a non-empty pair.
     */
    public class HistoryAdapter extends BaseAdapter
    {
        private String[][] cellValues;
        private int[][] cellColors;

        HistoryAdapter() {
        }

        public int getCount() {
            return cellValues == null ? 0 : cellValues.length;
        }

        public Object getItem(int position) {
            // Returns a boxed 0 rather than a row when there is no data.
            if (cellValues == null || cellValues.length == 0) {
                return Integer.valueOf(0);
            }
            return cellValues[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A row layout is inflated only when there is no recycled view to reuse.
                view = LayoutInflater.from(getContext()).inflate(2130904768, null);
            }
            ThemeManager.getColor(getContext(), 2131493841);
            ImageView iconView = (ImageView) view.findViewById(2131563880);
            // Text in column 6 containing 买 gets the buy icon, 卖 gets the sell icon, and anything
            // else, a null cell included, clears the icon.
            if (cellValues[position][6] != null && cellValues[position][6].contains("买")) {
                iconView.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130839883));
            } else if (cellValues[position][6] != null && cellValues[position][6].contains("卖")) {
                iconView.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130839885));
            } else {
                iconView.setImageBitmap(null);
            }
            // Columns 0 to 7 fill the row's eight text views in order.
            setCellText((TextView) view.findViewById(2131563846), cellValues[position][0], cellColors[position][0]);
            setCellText((TextView) view.findViewById(2131559522), cellValues[position][1], cellColors[position][1]);
            setCellText((TextView) view.findViewById(2131559523), cellValues[position][2], cellColors[position][2]);
            setCellText((TextView) view.findViewById(2131559524), cellValues[position][3], cellColors[position][3]);
            setCellText((TextView) view.findViewById(2131559526), cellValues[position][4], cellColors[position][4]);
            setCellText((TextView) view.findViewById(2131563847), cellValues[position][5], cellColors[position][5]);
            setCellText((TextView) view.findViewById(2131563848), cellValues[position][6], cellColors[position][6]);
            setCellText((TextView) view.findViewById(2131563849), cellValues[position][7], cellColors[position][7]);
            return view;
        }

        private void setCellText(TextView tv, String text, int colorId) {
            if (tv != null) {
                tv.setText(text);
                // The server color value is converted by HexinUtils.getTransformedColor before
                // use.
                tv.setTextColor(HexinUtils.getTransformedColor(colorId, getContext()));
            }
        }

        public void setData(String[][] texts, int[][] colors) {
            // Rejects null, mismatched or empty input, so passing 0 rows keeps the previous rows
            // on screen.
            if (texts != null && colors != null && texts.length == colors.length && texts.length > 0) {
                cellValues = texts;
                cellColors = colors;
            }
        }
    }
}
