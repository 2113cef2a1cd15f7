/*
 * Lets the user pick a start and end date, checks them, sends a query through MiddlewareProxy, and
 * lists the returned table rows in a ListView. init runs from onFinishInflate. It binds the views,
 * installs the listeners and fills in a default one-week range, so every method that touches the
 * views depends on inflation having finished. Replies arrive in receive: a table reply is copied
 * into the values and colors arrays that SimpleTableAdapter reads, while a text reply clears the
 * list and is shown in an alert dialog. Array swaps and dialogs are posted to the view, so the UI
 * is only touched on the view's thread. The QueueManagement id that tags each request is released
 * again in onRemove.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.HexinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeituoHistoryWeituoQueryCommon extends LinearLayout implements Component, NetWorkClinet,
        View.OnClickListener, View.OnFocusChangeListener, ComponentContainer {

    /**
     * Page id sent with every query in requestRefresh.
     */
    public static final int PAGEID = 1825;

    /**
     * Frame id used both as the query's frame and when logging dialog dismissal.
     */
    public static final int FRAMEID = 2611;

    private EditText mEditBegin;

    private EditText mEditEnd;

    private Button mButton;

    private Button refreshButton;

    public static final String TAG = "WeituoHistoryQuery";

    /**
     * Selector values passed to showDatePickerDialog; any other value opens no picker.
     */
    private static final int DIALOG_STARTTIME = 1;

    private static final int DIALOG_ENDTIME = 2;

    /**
     * Dialog id reported whenever a dialog from showDialog is dismissed; it is only read, so it
     * stays 0.
     */
    private int DIALOGID_0 = 0;

    /**
     * Last start date as yyyyMMdd, set by setQueryTime or the start picker; showDatePickerDialog
     * reads it to preset the picker.
     */
    private String displayStartDate = null;

    private String displayEndDate = null;

    /**
     * Per-row, per-column colors paired with values; it stays null until the first table reply,
     * and the adapter only reads it once values has rows.
     */
    private int[][] colors;

    /**
     * Starts empty so the adapter reports zero rows before any reply.
     */
    private String[][] values = new String[0][0];

    /**
     * Text views for a row's columns in order; getView fills only as many as the shortest of this
     * array, the row and its colors, so with nine ids only the first eight columns are shown.
     */
    private static final int[] resultResID = {
            R.id.result0,
            R.id.result1,
            R.id.result2,
            R.id.result3,
            R.id.result4,
            R.id.result5,
            R.id.result6,
            R.id.result7
    };

    /**
     * Column ids read from a table reply, in display order; position 6 is the column getView
     * inspects for the buy or sell marker.
     */
    private int ids[] = {
            // 股东代码
            2103,
            // 股票名称
            2139,
            // 成交价格
            2127,
            // 委托编号
            2129,
            // 成交时间
            2126,
            // 委托状态
            2128,
            // 买卖标识
            2109,
            // 委托价格
            2105,
            // 委托数量
            2102
    };

    private ListView listView;

    private SimpleTableAdapter simpleTableAdapter;

    /**
     * Used when the view is inflated from XML; the child views are bound later, in
     * onFinishInflate.
     */
    public WeituoHistoryWeituoQueryCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoHistoryWeituoQueryCommon(Context context) {
        super(context);
    }

    /**
     * Handles a reply: a table fills the list, a text reply empties it and shows the message;
     * other struct types are ignored.
     */
    public void receive(StuffBaseStruct stuffbasestruct) {

        if (stuffbasestruct instanceof StuffTableStruct) {
            StuffTableStruct struct = (StuffTableStruct) stuffbasestruct;
            int length = struct.getRow(); // 获取总行数
            // Arrays are rows by columns, e.g. 3 rows and 9 ids give 3x9 arrays; a column missing
            // from the reply keeps null text and color 0 for every row.
            final int[][] newColors = new int[length][ids.length];
            final String[][] newValues = new String[length][ids.length];
            for (int j = 0; j < ids.length; j++) {

                if (j >= ids.length)
                    break;
                int id = ids[j];

                String[] datas = struct.getData(id); // 获取该列内容
                int[] cols = struct.getDataColor(id); // 获取该列颜色

                // A column lacking either its text or its colors is skipped as a whole rather than
                // filled half-way.
                if (datas == null || cols == null) {
                    continue;
                }

                // 遍历每一行
                for (int i = 0; i < length; i++) {

                    newValues[i][j] = datas[i];
                    newColors[i][j] = cols[i];

                }

            }
            // The arrays are replaced together with the adapter refresh on the view's thread.
            this.post(new Runnable() {

                public void run() {

                    // Both arrays are swapped before notifying, so getView never pairs new text
                    // with old colors.
                    colors = newColors;
                    values = newValues;
                    simpleTableAdapter.notifyDataSetChanged();
                }
            });

        }
        // A text reply first empties the table, then reports its caption and content in a dialog.
        if (stuffbasestruct instanceof StuffTextStruct) {
            StuffTextStruct struct = (StuffTextStruct) stuffbasestruct;
            final String caption = struct.getCaption();
            final String content = struct.getContent();
            int id = struct.getId();
            // 清空全部颜色和数据
            this.post(new Runnable() {

                public void run() {

                    values = new String[0][0];
                    colors = new int[0][0];
                    simpleTableAdapter.notifyDataSetChanged();
                }
            });
            // showDialog posts its own work, so it is called directly; it is posted after the
            // clearing runnable, so the list is emptied before the dialog appears.
            showDialog(caption, content);
        }
    }

    /**
     * Safe to call from any thread because building and showing the dialog is posted to the view;
     * the OK button only closes it.
     */
    public void showDialog(final String title, final String content) {

        // 弹框。
        this.post(new Runnable() {

            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(title);
                builder.setMessage(content);
                builder.setPositiveButton(R.string.button_ok, null);
                final Dialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface d) {

                        // Every dismissal, whether by OK or by cancelling, is logged with this
                        // frame and DIALOGID_0.
                        MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(FRAMEID, DIALOGID_0);
                    }

                });
                dialog.show();
            }
        });
    }

    /**
     * Entry point for callers outside the screen; unlike the buttons, it sends the query without
     * running checkQueryDate.
     */
    public void request() {
        requestRefresh();
    }

    /**
     * Builds a CRLF-separated key=value request with two controls, carrying the begin and end
     * field text, plus a row limit of 400.
     */
    public void requestRefresh() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ctrlcount=2\r\n");
        buffer.append("ctrlid_0=36633\r\n");
        // The dates are sent exactly as shown in the fields, which is why the buttons validate
        // them first.
        buffer.append("ctrlvalue_0=" + mEditBegin.getText() + "\r\n");
        buffer.append("ctrlid_1=36634\r\n");
        buffer.append("ctrlvalue_1=" + mEditEnd.getText() + "\r\n");
        buffer.append("rowcount=400\r\n");
        buffer.append("reqctrl=2025\r\n");
        // getInstanceId returns -1 if the queue is full, and the request is still sent with that
        // id.
        MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), buffer.toString());
    }

    /**
     * The children only exist once inflation finishes, so init must not run earlier, e.g. in a
     * constructor.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();

    }

    private void init() {
        // 设置背景颜色
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // 日期选择
        mEditBegin = (EditText) findViewById(R.id.history_begin);
        // TYPE_NULL stops direct typing, so dates only change through the pickers or setQueryTime.
        mEditBegin.setInputType(InputType.TYPE_NULL);
        mEditBegin.setOnClickListener(this);
        mEditBegin.setOnFocusChangeListener(this);
        mEditEnd = (EditText) findViewById(R.id.history_end);
        mEditEnd.setInputType(InputType.TYPE_NULL);
        mEditEnd.setOnClickListener(this);
        mEditEnd.setOnFocusChangeListener(this);
        mButton = (Button) findViewById(com.evtanix.gmg.optimize.R.id.search_button);
        simpleTableAdapter = new SimpleTableAdapter();
        listView = (ListView) findViewById(R.id.codelist);
        listView.setAdapter(simpleTableAdapter);
        // Search button: validates, sends the query, then hides the soft keyboard.
        mButton.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                // 检查日期
                if (!checkQueryDate()) {
                    return;
                }
                // The request is sent before the keyboard is hidden; a failed date check returns
                // early after checkQueryDate has shown its own dialog.
                requestRefresh();
                Button editView = (Button) arg0;
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                inputManager.hideSoftInputFromWindow(editView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        // Refresh button runs the same check and request but leaves the keyboard alone.
        refreshButton = (Button) findViewById(R.id.confirm);
        refreshButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                if (!checkQueryDate()) {
                    return;
                }
                requestRefresh();
            }

        });
        // 选择开始时间
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

            // Keeps the picked date so that reopening the picker starts from it, and puts it in
            // the field that checkQueryDate and requestRefresh read.
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {

                displayStartDate = EQUtils.parseDateToString(year, month, day);
                mEditBegin.setText(displayStartDate);

            }
        };
        // 选择结束日期
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker arg0, int year, int month, int day) {

                displayEndDate = EQUtils.parseDateToString(year, month, day);
                mEditEnd.setText(displayEndDate);
            }
        };

        // Runs last because it writes into mEditBegin and mEditEnd, which are bound above.
        setQueryTime();

    }

    /**
     * Registers this view with QueueManagement so that replies can be routed back to it; -1 means
     * no id could be assigned.
     */
    private int getInstanceId() {

        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Returns false and shows a dialog if either field does not parse as yyyyMMdd or the end falls
     * before the start; an equal start and end pass.
     */
    private boolean checkQueryDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String startDateStr = mEditBegin.getText().toString();
        String endDateStr = mEditEnd.getText().toString();
        Date startDate;
        Date endDate;
        String promptTitle = getResources().getString(R.string.system_info);
        String errorMessage;
        try {
            startDate = sdf.parse(startDateStr);
        } catch (ParseException e1) {
            errorMessage = getResources().getString(R.string.start_date_error);
            showDialog(promptTitle, errorMessage);
            return false;
        }
        try {
            endDate = sdf.parse(endDateStr);
        } catch (ParseException e1) {
            errorMessage = getResources().getString(R.string.end_date_error);
            showDialog(promptTitle, errorMessage);
            return false;
        }

        // Whole days from start to end, e.g. an end one day after the start gives 86400000 /
        // 86400000 = 1; only a negative result is rejected.
        long dayCount = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
        if (dayCount < 0) {
            errorMessage = getResources().getString(R.string.date_is_error);
            showDialog(promptTitle, errorMessage);
            return false;
        }
        return true;

    }

    /**
     * Default range: seven days back from now up to today, both written as yyyyMMdd to the fields
     * and to the display fields.
     */
    private void setQueryTime() {

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Subtracting 7 from DATE lets Calendar roll back across month and year boundaries.
        calendar.add(Calendar.DATE, -7);
        // 默认查询时间为一周
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        displayStartDate = sdf.format(calendar.getTime());
        displayEndDate = sdf.format(date);
        mEditBegin.setText(displayStartDate);
        mEditEnd.setText(displayEndDate);

    }

    /**
     * Opens a picker preset to the stored date for the chosen field, or to today if none is stored
     * yet.
     */
    private void showDatePickerDialog(int type) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = null;
        if (type == DIALOG_STARTTIME) {
            if (displayStartDate != null) {
                year = Integer.parseInt(displayStartDate.substring(0, 4));
                // The stored strings must be 8-digit yyyyMMdd; the month is turned 0-based for
                // DatePickerDialog, e.g. "05" becomes 4.
                month = Integer.parseInt(displayStartDate.substring(4, 6)) - 1;
                day = Integer.parseInt(displayStartDate.substring(6, 8));
            }
            datePickerDialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
        } else if (type == DIALOG_ENDTIME) {
            if (displayEndDate != null) {
                year = Integer.parseInt(displayEndDate.substring(0, 4));
                month = Integer.parseInt(displayEndDate.substring(4, 6)) - 1;
                day = Integer.parseInt(displayEndDate.substring(6, 8));
            }

            datePickerDialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);

        }
        // Stays null for a type other than start or end, so nothing is shown.
        if (datePickerDialog != null) {

            datePickerDialog.show();
        }

    }

    private DatePickerDialog.OnDateSetListener mStartDateSetListener;

    private DatePickerDialog.OnDateSetListener mEndDateSetListener;

    /**
     * Tapping either date field opens its picker; other ids fall through.
     */
    public void onClick(View arg0) {

        switch (arg0.getId()) {

            case R.id.history_begin:
                showDatePickerDialog(DIALOG_STARTTIME);
                break;
            case R.id.history_end:
                showDatePickerDialog(DIALOG_ENDTIME);

                break;
            default:
                break;
        }

    }

    public void lock() {

    }

    public void onActivity() {

    }

    public void onBackground() {

    }

    public void onComponentContainerBackground() {

    }

    public void onComponentContainerForeground() {

    }

    public void onComponentContainerRemove() {

    }

    /**
     * Menu items are not handled, so false is returned for each one.
     */
    public boolean onMenuItemSelected(MenuItem menuItem) {

        return false;
    }

    public void onPageFinishInflate() {

    }

    /**
     * The theme is reapplied each time the screen comes to the front.
     */
    public void onForeground() {
        initTheme();

    }

    /**
     * Colors the background, list divider and selector, the input area, the date fields, the
     * labels, the splitter views and the refresh button from ThemeManager; it uses mEditBegin,
     * mEditEnd and refreshButton, so init must have run.
     */
    private void initTheme() {

        int ztColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // 设置分割线
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        // The divider height is set after setDivider because the new drawable replaces the
        // previous height.
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        findViewById(R.id.aligntop).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.weituo_chaxun_shuru_content_bg));
        ((RelativeLayout) findViewById(com.evtanix.gmg.optimize.R.id.content)).setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_chaxun_shuru_outside_bg));
        ((ImageView) findViewById(R.id.start_end_img)).setImageResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.start_end_time_img));
        mEditBegin.setTextColor(ztColor);
        mEditBegin.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chaxun_edit_bg));
        mEditEnd.setTextColor(ztColor);
        mEditEnd.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chaxun_edit_bg));

        ((TextView)findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.shizhi)).setTextColor(ztColor);
        ((TextView)findViewById(R.id.start_time_str)).setTextColor( ThemeManager.getColor(getContext(), R.color.text_light_color));
        ((TextView)findViewById(R.id.end_time_str)).setTextColor( ThemeManager.getColor(getContext(), R.color.text_light_color));
        ((TextView)findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.yingkui)).setTextColor(ztColor);

        ((TextView)findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.chicangandcanuse)).setTextColor(ztColor);
        ((TextView)findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.chengbenandnewprice)).setTextColor(ztColor);
        
        ((TextView)findViewById(R.id.weituo_history_split1)).setBackgroundColor( ThemeManager.getColor(getContext(), R.color.list_divide_color));
        ((TextView)findViewById(R.id.weituo_history_split2)).setBackgroundColor( ThemeManager.getColor(getContext(), R.color.list_divide_color));
        refreshButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.refresh_button_img));

    }

    /**
     * Releases the id taken by getInstanceId.
     */
    public void onRemove() {

        QueueManagement.remove(this);

    }

    /**
     * No title bar struct is supplied for this screen.
     */
    public TitleBarStruct getTitleStruct() {

        return null;
    }

    /**
     * Focus reaching a date field also opens its picker, in addition to a tap via onClick.
     */
    public void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {
            switch (view.getId()) {

                case R.id.history_begin:
                    showDatePickerDialog(DIALOG_STARTTIME);
                    break;
                case R.id.history_end:
                    showDatePickerDialog(DIALOG_ENDTIME);

                    break;
                default:
                    break;
            }
        }

    }

    public void unlock() {

    }

    /**
     * Reads the enclosing values and colors directly, so it sees an update only after receive
     * swaps the arrays and calls notifyDataSetChanged.
     */
    class SimpleTableAdapter extends BaseAdapter {

        public int getCount() {

            // One list row per table row; 0 before any reply or after a text reply.
            return values.length;
        }

        /**
         * Rows are built from values by position, so no item object or stable id is returned.
         */
        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        /**
         * Reuses convertView when given, sets the buy or sell icon from column 6, then writes each
         * shown column's text and color.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_result_table_item, null);
            }
            ImageView buyOrSaleimg = (ImageView) convertView.findViewById(R.id.buysale_image);
            // Column 6 decides the icon: text containing "买" gets the buy icon, text containing
            // "卖" gets the sell icon, and anything else gets none.
            if (values[position][6] == null) {
                buyOrSaleimg.setImageBitmap(null);
            } else if (values[position][6].contains("买")) {
                buyOrSaleimg.setImageResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.weituo_withdrawals_buy_icon));
            } else if (values[position][6].contains("卖")) {
                buyOrSaleimg.setImageResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.weituo_withdrawals_sale_icon));
                // Sell rows have every color in the shared colors array overwritten with cyan, so
                // the change lasts until the next reply replaces the array.
                for (int i = 0; i < colors[position].length; i++) {
                    colors[position][i] = Color.CYAN;
                }
            } else if (values[position][6].equals("申")) {
                buyOrSaleimg.setImageBitmap(null);
                for (int i = 0; i < colors[position].length; i++) {
                    colors[position][i] = Color.RED;
                }
            }else  {
                buyOrSaleimg.setImageBitmap(null);
            }
            // The bound is the shortest of the three lengths, so a short row or color array cannot
            // index past its end.
            for (int i = 0; i < resultResID.length && i < values[position].length && i < colors[position].length; i++) {
                setData((TextView) convertView.findViewById(resultResID[i]), values[position][i], colors[position][i]);
            }
            return convertView;
        }

        /**
         * Skips a column whose TextView is missing from the layout; the reply's color value is
         * converted through HexinUtils before use.
         */
        private void setData(TextView tv, String text, int colorId) {

            if (tv != null) {
                tv.setText(text);
                tv.setTextColor(HexinUtils.getTransformedColor(colorId, getContext()));
            }

        }

    }

    /**
     * No notification is acted on, and 0 is always returned.
     */
    public int OnNotifyProcess(String arg0) {

        return 0;
    }

    public boolean getBottomVisiable() {

        return false;
    }

    public void parseRuntimeParam(EQParam arg0) {

    }
}
