/*
 * Shows a list of a trading account's orders and sends a withdrawal request for the row the user
 * picks. Data flows from MiddlewareProxy into receive, which turns a table response into parallel
 * text and colour arrays. It then posts them to the UI thread through WithdrawalsDataTask;
 * WithdrawalsAdapter holds them and draws eight columns per row. Text responses are routed by id
 * to a result dialog, a confirm dialog or a title task. Views are looked up in onFinishInflate,
 * and the refresh icon only once getTitleStruct has run, so those fields stay null until then.
 */
package com.evtanix.android.weituo.hkustrade.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.hkustrade.WeituoTitleBuilder;
import unnamed.WithdrawalsItemClickListener;
import unnamed.WithdrawalsDataTask;
import unnamed.WithdrawalsTitleTask;
import unnamed.WithdrawalsResultDialogTask;
import unnamed.WithdrawalsConfirmTask;
import unnamed.WithdrawalsRefreshClickListener;
import unnamed.ClearAnimationTask;
import unnamed.TradeStatusUtils;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class WeituoUsWithdrawalsView extends WeiTuoActionbarFrame implements Component, NetWorkClinet{
    /**
     * Position i here becomes column i of every row built in receive. The adapter reads display
     * text from columns 0 to 7 and the order index from column 12, the last entry, so reordering
     * this array shifts what each view shows.
     */
    private static final int[] COLUMN_IDS = { 2103, 2140, 2127, 3638, 2126, 2128, 2109, 2946, 2102, 2116, 2121, 3639, 999 };
    private LinearLayout containerLayout;
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    private TextView titleView4;
    private ListView listView;
    private TextView emptyText;
    /**
     * Created in initViews, so it is null until inflation finishes; getPriceType checks for that,
     * but requestWithdrawal calls getIndex on it directly.
     */
    private WithdrawalsAdapter adapter;
    
    private ImageView refreshIcon;
    /**
     * Assigned in getTitleStruct together with refreshIcon, from the same title builder.
     */
    private RotateAnimation rotateAnimation;
    private RelativeLayout refreshLayout;
    
    /**
     * Must run after the layout's children exist, which is why onFinishInflate calls it; the
     * fields it sets are used by applyTheme, showList and showEmptyMessage.
     */
    private void initViews() {
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);
        titleView1 = (TextView) findViewById(R.id.title_1);
        titleView2 = (TextView) findViewById(R.id.title_2);
        titleView3 = (TextView) findViewById(R.id.title_3);
        titleView4 = (TextView) findViewById(R.id.title_4);
        listView = (ListView) findViewById(R.id.listview);
        emptyText = (TextView) findViewById(R.id.empty_text);
        
        adapter = new WithdrawalsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WithdrawalsItemClickListener(this));
    }
    /**
     * Runs on every onForeground, so the colours follow whatever theme is active when the page
     * returns; the titles and the empty text use the same colour resource.
     */
    private void applyTheme() {
        int titleColor = ThemeManager.getColor(getContext(), R.color.myhexin_style_notity_text_color_light);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.weituo_column_divider_color);
        int textcolor = ThemeManager.getColor(getContext(), R.color.myhexin_style_notity_text_color_light);
        int bgColor = ThemeManager.getColor(getContext(), R.color.myhexin_style_bg);
        
        this.setBackgroundColor(bgColor);
        containerLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_container_round_corner));
        titleView1.setTextColor(titleColor);
        titleView2.setTextColor(titleColor);
        titleView3.setTextColor(titleColor);
        titleView4.setTextColor(titleColor);
        findViewById(R.id.divider_line_1).setBackgroundColor(dividerColor);
        findViewById(R.id.divider_line_2).setBackgroundColor(dividerColor);
        findViewById(R.id.divider_line_3).setBackgroundColor(dividerColor);
        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.finance_listitem_bg));
        emptyText.setTextColor(textcolor);
    }
    
    /**
     * One key/value pair produced by parseItems from each object in a JSON "content" array.
     */
    public static class ListItem {
        String key;
        String value;
        
        public String getKey() {
            return key;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public String getValue() {
            return value;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }
    

    /**
     * Keeps rows and flags as parallel arrays: flags[r][c] is the colour code for the text in
     * rows[r][c]. It starts with an empty rows array and null flags, so the list shows nothing
     * until setData accepts data.
     */
    public class WithdrawalsAdapter extends BaseAdapter {
        private String[][] rows = new String[0][0];
        private int[][] flags;

        WithdrawalsAdapter() {
        }
        
        @Override
        public int getCount() {
            return rows == null ? 0 : rows.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the whole String[] row, not a single cell, or null when the position is past
            // the end.
            return (rows == null || rows.length <= i) ? null : rows[i];
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so listeners must identify rows by position.
            return 0;
        }

        /**
         * 获取选中行的委托索引
         */
        public int getIndex(int position) {
            // The index comes from column 12 and is parsed as a double, then truncated: "17.0"
            // gives 17. A non-numeric value or an out-of-range position gives -1.
            int retValue = -1;
            if (rows != null && rows.length > position && position >= 0) {
                String strIndex = rows[position][12];
                if (HexinUtils.isNumerical(strIndex)) {
                    retValue = (int) Double.parseDouble(strIndex);
                }
            }
            return retValue;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as is; new ones are inflated without a parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.weituo_us_withdrawals_item, null);
            }
            // Each block below changes its view only when both the text cell and the flag cell
            // exist; otherwise a recycled row keeps its earlier text, colour and icon. A null cell
            // still passes the bounds checks and is set as the text.
            ImageView imageView = (ImageView) convertView.findViewById(R.id.stock_status_icon);
            
            if (isValidCell(rows, position, 0) && isValidFlagCell(flags, position, 0)) {
                setTextAndColor((TextView) convertView.findViewById(R.id.hk_us_title_1), rows[position][0], 
                        HexinUtils.getTransformedHkUsColor(flags[position][0], getContext()));
            }
            if (isValidCell(rows, position, 1) && isValidFlagCell(flags, position, 1)) {
                // Column 1 is passed through formatDateTime, so a qualifying value is shown on two
                // lines.
                setTextAndColor((TextView) convertView.findViewById(R.id.hk_us_title_2), formatDateTime(rows[position][1]), 
                        HexinUtils.getTransformedHkUsColor(flags[position][1], getContext()));
            }
            if (isValidCell(rows, position, 2) && isValidFlagCell(flags, position, 2)) {
                setTextAndColor((TextView) convertView.findViewById(R.id.hk_us_title_3), rows[position][2], 
                        HexinUtils.getTransformedHkUsColor(flags[position][2], getContext()));
                // The icon is chosen by comparing the status column's colour with the theme's buy
                // colour: equal gives the green tip, and any other colour gives the red tip.
                int statusColor = HexinUtils.getTransformedHkUsColor(flags[position][2], getContext());
                if (statusColor == ThemeManager.getColor(getContext(), R.color.hk_us_buy_color)) {
                    imageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.common_green_use_tip));
                } else {
                    imageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.common_red_use_tip));
                }
            }
            if (isValidCell(rows, position, 3) && isValidFlagCell(flags, position, 3)) {
                setTextAndColor((TextView) convertView.findViewById(R.id.hk_us_title_4), rows[position][3], 
                        HexinUtils.getTransformedHkUsColor(flags[position][3], getContext()));
            }
            if (isValidCell(rows, position, 4) && isValidFlagCell(flags, position, 4)) {
                setTextAndColor((TextView) convertView.findViewById(R.id.hk_us_title_5), rows[position][4], 
                        HexinUtils.getTransformedHkUsColor(flags[position][4], getContext()));
            }
            if (isValidCell(rows, position, 5) && isValidFlagCell(flags, position, 5)) {
                setTextAndColor((TextView) convertView.findViewById(R.id.hk_us_title_6), rows[position][5], 
                        HexinUtils.getTransformedHkUsColor(flags[position][5], getContext()));
            }
            if (isValidCell(rows, position, 6) && isValidFlagCell(flags, position, 6)) {
                setTextAndColor((TextView) convertView.findViewById(R.id.hk_us_title_7), rows[position][6], 
                        HexinUtils.getTransformedHkUsColor(flags[position][6], getContext()));
            }
            if (isValidCell(rows, position, 7) && isValidFlagCell(flags, position, 7)) {
                setTextAndColor((TextView) convertView.findViewById(R.id.hk_us_title_8), rows[position][7], 
                        HexinUtils.getTransformedHkUsColor(flags[position][7], getContext()));
            }
            return convertView;
        }
        
        private String formatDateTime(String orgDate) {
            String newDateTime = orgDate;
            // Only a 16-character value containing a colon is split: its first 8 characters stay
            // on line one and the other 8 move to line two. Any other value, including null, is
            // returned unchanged.
            if (orgDate != null && orgDate.length() == 16 && orgDate.contains(":")) {
                newDateTime = orgDate.substring(0, 8) + "\n" + orgDate.substring(8);
            }
            return newDateTime;
        }
        
        private void setTextAndColor(TextView view, String text, int color) {
            if (view != null) {
                view.setText(text);
                view.setTextColor(color);
            }
        }
        
        /**
         * These are bounds checks only: a row exists and is long enough for the column. The cell's
         * content is not examined.
         */
        private boolean isValidCell(String[][] data, int row, int col) {
            return data != null && data.length > row 
                    && data[row] != null && data[row].length > col;
        }
        
        private boolean isValidFlagCell(int[][] flags, int row, int col) {
            return flags != null && flags.length > row
                    && flags[row] != null && flags[row].length > col;
        }
       
        /**
         * New data is taken only if both arrays are non-null, have equal length and are non-empty.
         * An empty result therefore leaves the previous rows in place. The arrays are stored by
         * reference, not copied.
         */
        public void setData(String[][] rows, int[][] flags) {
            if (rows != null && flags != null) {
                if (rows.length == flags.length && rows.length > 0) {
                    this.rows = rows;
                    this.flags = flags;
                }
            }
        }
    };

    public WeituoUsWithdrawalsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeituoUsWithdrawalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoUsWithdrawalsView(Context context) {
        super(context);
    }

    @Override
    public void parseRuntimeParam(EQParam tPacket) {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * Child views exist only from here on, so view lookup happens here rather than in the
     * constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onForeground() {
        applyTheme();
    }

    @Override
    public void onRemove() {
        // Returns the instance id that getInstanceId obtained from InstanceIdManager for this
        // view.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * Returns 0 for every message.
     */
    public int OnNotifyProcess(String msg) {
        return 0;
    }
    
    /**
     * 根据选中行发送委托请求
     */
    public void requestWithdrawal(int position) {
        // The body is CRLF-separated key=value lines: a fixed request type, keydown=ok, a control
        // count of 1, the row's index, the market string and the price type code. A row without a
        // numeric index sends index=-1. A null market or price type is appended by StringBuilder
        // as the text "null".
        StringBuilder requestBuilder = new StringBuilder();

        String ctrlId = getStockTypeView();
        String priceType = getPriceType(position);
        int index = adapter.getIndex(position);
        requestBuilder.append("reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\n")
        .append("index=").append(index).append("\r\n")
        .append("strStockType =").append(ctrlId).append("\r\n")
        .append("jypb=").append(priceType).append("\r\n");
        // Each call fetches an instance id again through getInstanceId, which yields 0 if
        // allocation fails.
        MiddlewareProxy.request(2683, 22023, getInstanceId(), requestBuilder.toString());
    }

    /**
     * Reads column 3 of the row. A value containing "市价" anywhere becomes "1", a value exactly
     * equal to "限价" becomes "2", and anything else, a missing row or a missing adapter gives null.
     */
    private String getPriceType(int position) {
        String priceType = null;
        if (adapter == null) {
            return priceType;
        }
        String[] item = (String[]) adapter.getItem(position);
        if (item != null && item.length > 3) {
            priceType = item[3];
        }
        if (priceType != null) {
            if (priceType.contains("市价")) {
                priceType = "1";
            } else {
                if (priceType.contentEquals("限价")) {
                    priceType = "2";
                } else {
                    priceType = null;
                }
            }
        }
        return priceType;
    }
    
    /**
     * Maps the current account type to a market string: 4 gives "HKEX", 3 gives "US", and any
     * other type gives null.
     */
    private String getStockTypeView() {
        String strPageId = null;
        int accountType = TradeStatusUtils.getCurrentAccountType();
        if (accountType == 4) {
            strPageId = "HKEX";
        } else if (accountType == 3) {
            strPageId = "US";
        }
        return strPageId;
    }
    
    /**
     * Uses different request ids from requestData and sends an empty body.
     */
    public void requestRefresh() {
        MiddlewareProxy.request(3713, 22038, getInstanceId(), "");
    }
    
    /**
     * With a null message the list is still hidden, but the empty text is left unchanged and its
     * visibility is not set.
     */
    private void showEmptyMessage(String msg) {
        listView.setVisibility(View.GONE);
        if (msg != null) {
            emptyText.setText(msg);
            emptyText.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void request() {
        requestRefresh();
    }
    
    /**
     * On QueueFullException the stack trace is printed and 0 is returned, so callers never see the
     * exception.
     */
    private int getInstanceId() {
        int instanceId = 0;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    /**
     * Notifying the adapter makes the list run getView again over whatever rows setData last
     * accepted.
     */
    private void showList() {
        emptyText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Posting moves dialog creation onto the view's UI thread; exitType carries the text id, 3008
     * or 3009, that triggered it.
     */
    private void showResultDialog(String msg, String title, int exitType) {
        post(new WithdrawalsResultDialogTask(this, msg, title, exitType));
    }
    
    /**
     * The task is given the title before the message, the reverse of this method's parameter
     * order.
     */
    public void showDialog(String msg, String title, Context context) {
        post(new WithdrawalsConfirmTask(this, title, msg));
    }
    /**
     * True only when the text parses as a JSON object; a JSON array, plain text or null-free
     * non-object input yields false.
     */
    private boolean isValidJson(String message) {
        boolean ret = true;
        try {
            new JSONObject(message);
        } catch (JSONException ex) {
            ret = false;
        }
        return ret;
    }
    
    private void requestData() {
        MiddlewareProxy.request(3707, 22007, getInstanceId(), "");
    }
    
    @Override
    public void receive(StuffBaseStruct dataMessage) {
        // Runs first for every response, whatever its type, so the refresh icon is cleared even on
        // errors.
        stopRefreshAnimation();
        if (dataMessage instanceof StuffTableStruct) {
            StuffTableStruct struct = (StuffTableStruct) dataMessage;
            int rowCount = struct.getRow();
            // The table is rowCount by 13. Cells of a column whose data or colour array is missing
            // stay null with flag 0.
            int[][] flags = new int[rowCount][COLUMN_IDS.length];
            String[][] data = new String[rowCount][COLUMN_IDS.length];
            for (int i = 0; i < COLUMN_IDS.length && i < COLUMN_IDS.length; i++) {
                int columnId = COLUMN_IDS[i];
                String[] columnData = struct.getData(columnId);
                int[] columnFlag = struct.getDataColor(columnId);
                // A column is copied only when both its text and its colour arrays are present, so
                // text is never shown without a colour code.
                if (columnData != null && columnFlag != null) {
                    for (int j = 0; j < data.length; j++) {
                        data[j][i] = columnData[j];
                        flags[j][i] = columnFlag[j];
                    }
                }
            }
            // post runs the task on the view's UI thread, so the adapter update and the list
            // refresh happen there.
            post(new WithdrawalsDataTask(this, data, flags));
        } else if (dataMessage instanceof StuffTextStruct) {
            StuffTextStruct error = (StuffTextStruct) dataMessage;
            int code = error.getId();
            // Ids 3008 and 3009 open a result dialog, 3024 opens a confirm dialog, and every other
            // id goes to WithdrawalsTitleTask with the whole struct.
            switch (code) {
            case 3008:
            case 3009:
                showResultDialog(error.getContent(), error.getCaption(), code);
                break;
            case 3024:
                showDialog(error.getContent(), error.getCaption(), getContext());
                break;
            default:
                post(new WithdrawalsTitleTask(this, error));
                break;
            }
        }
    }
    
    /**
     * The "content" field is itself a string holding a JSON array. For example,
     * {"content":"[{\"key\":\"a\",\"value\":\"b\"}]"} yields one item with key a and value b. An
     * empty or missing content, or a JSONException, yields an empty list, never null.
     */
    private List<ListItem> parseItems(String json) {
        List<ListItem> items = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            String content = jsonObj.optString("content");
            if (!TextUtils.isEmpty(content)) {
                JSONArray param = new JSONArray(content);
                if (param != null) {
                    for (int i = 0; i < param.length(); i++) {
                        JSONObject tmpObj = param.optJSONObject(i);
                        String key = tmpObj.optString("key");
                        String value = tmpObj.optString("value");
                        ListItem item = new ListItem();
                        item.setKey(key);
                        item.setValue(value);
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
    
    @Override
    public TitleBarStruct getTitleStruct() {
        // Builds the title bar with a refresh button. The refresh click listener, refreshIcon and
        // rotateAnimation are all bound here, so they stay null until the frame asks for the
        // title.
        WeituoTitleBuilder factory = new WeituoTitleBuilder();
        TitleBarStruct titleConfig = factory.buildWeituoNaviLabelWidthRefreshBtn(1, 1, getContext());
        // 3000: refresh layout, 3001: refresh icon in the title bar
        refreshLayout = (RelativeLayout) titleConfig.getRightView().findViewById(3000);
        refreshLayout.setOnClickListener(new WithdrawalsRefreshClickListener(this));
        refreshIcon = (ImageView) titleConfig.getRightView().findViewById(3001);
        rotateAnimation = factory.getRefreshAnimation();
        return titleConfig;
    }

    /**
     * 清除刷新图标的动画
     */
    private void stopRefreshAnimation() {
        // Posted, so clearing the animation runs on the UI thread even when receive is called
        // elsewhere.
        post(new ClearAnimationTask(this));
    }

    // Accessors for the page's list, refresh icon and dialog helpers in package unnamed
    public static WithdrawalsAdapter getAdapter(WeituoUsWithdrawalsView view) {
        return view.adapter;
    }

    public static ImageView getRefreshIcon(WeituoUsWithdrawalsView view) {
        return view.refreshIcon;
    }

    /**
     * This is the only way from outside the class to reach the private requestData, which loads
     * the order table. Refreshes use requestRefresh with different ids.
     */
    public static void requestData(WeituoUsWithdrawalsView view) {
        view.requestData();
    }

    public static boolean isValidJson(WeituoUsWithdrawalsView view, String message) {
        return view.isValidJson(message);
    }

    public static List<ListItem> parseItems(WeituoUsWithdrawalsView view, String json) {
        return view.parseItems(json);
    }

    public static void showList(WeituoUsWithdrawalsView view) {
        view.showList();
    }

    /**
     * A null message hides the list without showing any empty text.
     */
    public static void showEmptyMessage(WeituoUsWithdrawalsView view, String msg) {
        view.showEmptyMessage(msg);
    }
}
