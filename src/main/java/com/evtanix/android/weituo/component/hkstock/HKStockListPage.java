/*
 * Shows a date-ranged table of trade or order records and lets the user pick the range, check it
 * and query again. parseRuntimeParam picks one of four modes: a page type, a request page id and
 * the column ids to read. It then asks the handler to retitle the headers and, for the two history
 * modes, show the date row. onFinishInflate wires the views and creates that handler, so it must
 * run before parseRuntimeParam. Queries send both date texts through MiddlewareProxy. receive
 * copies the reply into new arrays and posts the swap of values and colors onto the view's thread,
 * where SimpleTableAdapter reads them.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 港股通市场部分页面控件
 */
public class HKStockListPage extends WeiTuoActionbarFrame implements Component, NetWorkClinet,
        View.OnFocusChangeListener, View.OnClickListener {

    /**
     * 刷新页面视图的消息标识
     */
    public static final int UPDATE_PAGE_VIEW = 1;
    /**
     * Ids that tell showDatePickerDialog which date field to edit and which listener gets the
     * chosen date.
     */
    private static final int DIALOG_STARTTIME = 1;
    private static final int DIALOG_ENDTIME = 2;

    /**
     * @values
     *          请求得到表格中的具体数据
     * @colors
     *          请求得到表格中的具体数据对应的颜色
     * @ChengjiaoID
     *          成交请求中具体数据对应的数据id
     * @WeituoID
     *          委托请求中具体数据对应的数据id
     * @mIds
     *          当前页面具体数据对应的数据id
     * @DIALOGID_0
     *          DialogId;
     * @pageType
     *          当前页面页面id；
     * @mPageID
     *          当前请求的页面id
     */
    private String[][] values = new String[0][0];
    private int[][] colors;
    /**
     * Column ids read from a trade reply, in table column order; receive places column i of each
     * row from id i, so the adapter's fixed cell positions 0 to 8 follow this order.
     */
    private int[] ChengjiaoID = new int[]{2103, 2141, 2129, 0, 2128, 2117, 2109, 2131, 0, 2142, 2167};
    /**
     * Column ids read from an order reply; it has ten entries, so the adapter's highest read index
     * 8 stays in range.
     */
    private int[] WeituoID = new int[]{2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 0, 2167};
    /**
     * Starts as the trade column ids to match the default page type 3186, and is switched only by
     * parseRuntimeParam.
     */
    private int[] mIds = ChengjiaoID;
    /**
     * Sent with each dialog dismissal to the user-behaviour recorder.
     */
    private int DIALOGID_0 = 0;
    /**
     * The default pair 3186 and PAGEID_GGT_DRCJ is what stays in force when parseRuntimeParam gets
     * an unknown value or is never called.
     */
    private int pageType = 3186;
    private int mPageID = 21609;
    /**
     * 港股通当日成交请求的id
     */
    public static final int PAGEID_GGT_DRCJ = 21609;
    /**
     * 港股通当日委托请求的id
     */
    public static final int PAGEID_GGT_DRWT = 21610;

    /**
     * 港股通历史成交请求的id
     */
    public static final int PAGEID_GGT_LSCJ = 21611;
    /**
     * 港股通历史委托请求的id
     */
    public static final int PAGEID_GGT_LSWT = 21612;

    /**
     * @isLimitDays
     *          表示查询是否有限制
     * @limitDays
     *          表示查询的天数
     */
    private boolean isLimitDays;
    /**
     * Only read when isLimitDays is true; init sets it from a string resource, or 30 if that
     * string does not parse.
     */
    private int limitDays;
    /**
     * @listView
     *          展示的列表
     * @dateLayout
     *          展示当前日期的布局
     * @mButton
     *          查询按钮
     * @mRefreshImg
     *          重新加载按钮
     */
    private ListView listView;
    private RelativeLayout dateLayout;
    private Button mButton;
    private Button mRefreshImg;
    /**
     * @mEditBegin
     *          起始的日期
     * @mEditEnd
     *          结束日期
     * @mFace
     *          显示日期的字体
     * @handler
     *          主线程刷新页面信息
     * @simpleTableAdapter
     *          自定义适配器
     */
    private Typeface mFace;
    private EditText mEditBegin;
    private EditText mEditEnd;
    private MyHandler handler;
    private SimpleTableAdapter simpleTableAdapter;
    /**
     * Built in init; each writes the picked date back into its field as eight digits.
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;
    /**
     * 表头的组件信息
     */
    private TextView titleTV1;
    private TextView titleTV2;
    private TextView titleTV3;
    private TextView titleTV4;
    /**
     * Views and listeners are not found here but in onFinishInflate, so fields such as listView
     * stay null until the layout is inflated.
     */
    public HKStockListPage(Context context) {
        super(context);
    }
    /**
     * Constructor used by layout inflation; setup likewise waits for onFinishInflate.
     */
    public HKStockListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Handles a reply: a table struct becomes new value and color grids, and a text struct becomes
     * a message dialog.
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        if (struct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) struct;
            // The grids have one row per reply row and one column per id in mIds, whatever the
            // reply's own column count.
            int row = tableStruct.getRow();
            int col = mIds.length;
            final int[][] newColors = new int[row][col];
            final String[][] newValues = new String[row][col];
            for (int i = 0; i < col; i++) {
                if (i >= mIds.length) {
                    break;
                }
                int id = mIds[i];
                // If a column's data or colors come back null, that column stays null text and
                // color 0 in every row.
                String[] data = tableStruct.getData(id);
                int[] dataColor = tableStruct.getDataColor(id);
                if (data != null && dataColor != null) {
                    for (int j = 0; j < row; j++) {
                        newValues[j][i] = data[j];
                        newColors[j][i] = dataColor[j];
                    }
                }
            }
            // The grids are built off the view thread and swapped in together on it, so getView
            // never sees values from one reply with colors from another.
            post(new Runnable() {
                @Override
                public void run() {
                    colors = newColors;
                    values = newValues;
                    simpleTableAdapter.notifyDataSetChanged();
                }
            });
            // The empty grid is still posted first, so an empty reply clears the old rows before
            // the toast appears.
            if (row == 0) {
                post(new Runnable() { // toast
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "没有数据列表信息", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
        }
        if (struct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) struct;
            // A text reply with id 3005 also empties the table; every text reply, with any id, is
            // then shown as a dialog.
            if (textStruct.getId() == 3005) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        values = new String[0][0];
                        simpleTableAdapter.notifyDataSetChanged();
                    }
                });
            }
            showDialog(textStruct.getCaption(), textStruct.getContent());
        }
    }
    /**
     * Builds and shows the dialog on the view's thread, so it may be called from receive as well
     * as from click handlers.
     */
    public void showDialog(final String title, final String content) {
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(), title, content, getResources()
                        .getString(R.string.button_ok));
                tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2611, DIALOGID_0);
                    }
                });
                tipDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });
                tipDialog.show();
            }
        });
    }
    @Override
    public void request() {
        requestRefresh();
    }
    public void requestRefresh() {
        String startDate = mEditBegin.getText().toString();
        String endDate = mEditEnd.getText().toString();
        // Two controls in CRLF-separated key=value lines: control 36633 carries the start text and
        // 36634 the end text, in yyyyMMdd form as the pickers write it.
        String reString = "ctrlcount=2\r\n" + "ctrlid_0="
                + 36633 + "\r\n" + "ctrlvalue_0=" + startDate + "\r\n" + "ctrlid_1="
                + 36634 + "\r\n" + "ctrlvalue_1=" + endDate;
        // The reply comes back through receive; the instance id is -1 if the queue had no free
        // slot.
        MiddlewareProxy.request(1830, mPageID, getInstanceId(), reString);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The typeface is loaded before init because init applies it to the date fields only if it
        // is already set.
        initTypeface(getContext());
        init();
    }
    /**
     * Applies theme colors and drawables to the list, date row, headers and buttons; it uses
     * fields set in init, so it must not run before inflation.
     */
    private void initTheme() {
        int textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        findViewById(R.id.aligntop).setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_chaxun_shuru_content_bg));
        RelativeLayout dateLay = (RelativeLayout) findViewById(R.id.date_layout);
        dateLay.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_chaxun_shuru_outside_bg));
        ImageView startEndDateImg = (ImageView) findViewById(R.id.start_end_img);
        startEndDateImg.setImageResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.start_end_time_img));
        mEditBegin.setTextColor(textDarkColor);
        mEditBegin.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_chaxun_edit_bg));
        mEditEnd.setTextColor(textDarkColor);
        mEditEnd.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_chaxun_edit_bg));
        TextView titleText1 = (TextView) findViewById(R.id.title_text_1);
        titleText1.setTextColor(textDarkColor);
        TextView startTimeStr = (TextView) findViewById(R.id.start_time_str);
        startTimeStr.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        TextView endTimeStr = (TextView) findViewById(R.id.end_time_str);
        endTimeStr.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        TextView titleText2 = (TextView) findViewById(R.id.title_text_2);
        titleText2.setTextColor(textDarkColor);
        TextView titleText3 = (TextView) findViewById(R.id.title_text_3);
        titleText3.setTextColor(textDarkColor);
        TextView titleText4 = (TextView) findViewById(R.id.title_text_4);
        titleText4.setTextColor(textDarkColor);
        TextView split1 = (TextView) findViewById(R.id.weituo_history_split1);
        split1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        TextView split2 = (TextView) findViewById(R.id.weituo_history_split2);
        split2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        LinearLayout titleLinerLayout = (LinearLayout) findViewById(R.id.title);
        titleLinerLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.dragable_list_title_bg));
        mRefreshImg.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.refresh_button_img));
        mButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_btn_buy_bg));
    }
    /**
     * Uses the application-wide digit typeface, loading it from assets once and caching it on the
     * application when none is cached; on any failure mFace stays null and the fields keep their
     * default font.
     */
    private void initTypeface(Context context) {
        try {
            mFace = ((HexinApplication) context.getApplicationContext()).getDigitalTypeFace();
            if (mFace == null) {
                mFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + "THSMoneyfont-Medium.otf");
                ((HexinApplication) context.getApplicationContext()).setDigitalTypeFace(mFace);
            }
        } catch (Exception e) {
            Log.e("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
    }
    /**
     * Finds and wires the views, sets the default date range and creates the handler, then reads
     * whether history queries have a day limit.
     */
    private void init() {
        listView = (ListView) findViewById(R.id.codelist);
        dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
        mEditBegin = (EditText) findViewById(R.id.history_begin);
        // Both focus and click listeners are set: on a field that is focusable in touch mode, the
        // tap that gives focus fires only the focus change, and later taps fire the click.
        mEditBegin.setOnFocusChangeListener(this);
        mEditBegin.setOnClickListener(this);
        mEditEnd = (EditText) findViewById(R.id.history_end);
        mEditEnd.setOnFocusChangeListener(this);
        mEditEnd.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.btn_query);
        mButton.setOnClickListener(this);
        titleTV1 = (TextView) findViewById(R.id.title_text_1);
        titleTV2 = (TextView) findViewById(R.id.title_text_2);
        titleTV3 = (TextView) findViewById(R.id.title_text_3);
        titleTV4 = (TextView) findViewById(R.id.title_text_4);
        mRefreshImg = (Button) findViewById(R.id.refresh_buttom);
        mRefreshImg.setOnClickListener(this);
        if (mFace != null) {
            mEditBegin.setTypeface(mFace);
            mEditEnd.setTypeface(mFace);
        }
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dateStr = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                mEditBegin.setText(dateStr);
            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dateStr = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                mEditEnd.setText(dateStr);
            }
        };
        simpleTableAdapter = new SimpleTableAdapter();
        listView.setAdapter(simpleTableAdapter);
        // Must follow finding mEditBegin and mEditEnd, since it writes the default range into
        // them.
        setQueryTime();
        handler = new MyHandler();
        // The day limit is on only when the property is exactly 10000; for any other value
        // isLimitDays stays false and limitDays is unused.
        if (MiddlewareProxy.getFunctionManager().getProperty("history_query_is_limit", 0) == 10000) {
            isLimitDays = true;
            try {
                String str = getResources().getString(R.string.history_quesy_limit_days);
                limitDays = Integer.parseInt(str);
            } catch (Exception e) {
                limitDays = 30;
            }
        }
    }
    @Override
    public void onClick(View v) {
        if (v == mRefreshImg) {
            if (!checkQueryDate()) {
                return;
            }
            requestRefresh();
        } else {
            if (v == mButton) {
                if (!checkQueryDate()) {
                    return;
                }
                requestRefresh();
                Button tmpButton = (Button) v;
                InputMethodManager imm = (InputMethodManager) getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tmpButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                if (v == mEditBegin) {
                    showDatePickerDialog(DIALOG_STARTTIME);
                } else {
                    if (v == mEditEnd) {
                        showDatePickerDialog(DIALOG_ENDTIME);
                    }
                }
            }
        }
    }
    /**
     * Registers this view with the queue and returns its slot id, or -1 if the queue is full.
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
     * Returns true only if both fields parse as yyyyMMdd, the end is not before the start, and the
     * range fits any day limit; each failure shows its own dialog.
     */
    private boolean checkQueryDate() {
        // SimpleDateFormat is lenient by default, so a text such as month 13 rolls into the next
        // year instead of failing the parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String title = getResources().getString(R.string.system_info);
        String content;
        Date startDate;
        try {
            startDate = dateFormat.parse(mEditBegin.getText().toString());
        } catch (ParseException e) {
            content = getResources().getString(R.string.start_date_error);
            showDialog(title, content);
            return false;
        }
        Date endDate;
        try {
            endDate = dateFormat.parse(mEditEnd.getText().toString());
        } catch (ParseException e) {
            content = getResources().getString(R.string.end_date_error);
            showDialog(title, content);
            return false;
        }
        // Whole days, truncated: with the start seven days before the end, the difference is
        // 604,800,000 ms, divided by 86,400,000 gives 7; the divisor fits in int.
        int diffDays = (int) ((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
        if (diffDays < 0) {
            content = getResources().getString(R.string.date_is_error);
            showDialog(title, content);
            return false;
        } else {
            if (diffDays >= 0) {
                // The limit is inclusive: with limitDays 30, a 30-day difference passes and 31
                // fails.
                if (isLimitDays && diffDays > limitDays) {
                    content = "查询日期不得超过" + limitDays + "天";
                    showDialog("系统信息", content);
                    return false;
                }
                return true;
            }
            return false;
        }
    }
    /**
     * Sets the default range: the start is seven days before now and the end is six days after
     * that, so the end is yesterday and the difference is 6 days.
     */
    private void setQueryTime() {
        Date endTime = new Date(new Date().getTime());
        Calendar cal = Calendar.getInstance();
        cal.setTime(endTime);
        cal.add(Calendar.DAY_OF_MONTH, -7);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        String startTime = fmt.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, 6);
        String end = fmt.format(cal.getTime());
        mEditEnd.setText(end);
        mEditBegin.setText(startTime);
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v == mEditBegin) {
                showDatePickerDialog(DIALOG_STARTTIME);
            } else {
                if (v == mEditEnd) {
                    showDatePickerDialog(DIALOG_ENDTIME);
                }
            }
        }
    }
    @Override
    public int OnNotifyProcess(String query) {
        return 0;
    }
    /**
     * Opens a picker on the field's current date when the text is exactly eight digits, otherwise
     * on today's date.
     */
    private void showDatePickerDialog(int datePickerId) {
        DatePickerDialog dpd = null;
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        String startDate = mEditBegin.getText().toString();
        String endDate = mEditEnd.getText().toString();
        if (datePickerId == DIALOG_STARTTIME) {
            if (startDate != null && startDate.matches("\\d{8}")) {
                mYear = Integer.parseInt(startDate.substring(0, 4));
                // The field holds a 1-based month and DatePickerDialog wants a 0-based one, so
                // "03" becomes 2.
                mMonth = Integer.parseInt(startDate.substring(4, 6)) - 1;
                mDay = Integer.parseInt(startDate.substring(6, 8));
            }
            dpd = new DatePickerDialog(getContext(), mStartDateSetListener,
                    mYear, mMonth, mDay);
        } else {
            if (datePickerId == DIALOG_ENDTIME) {
                if (endDate != null && endDate.matches("\\d{8}")) {
                    mYear = Integer.parseInt(endDate.substring(0, 4));
                    mMonth = Integer.parseInt(endDate.substring(4, 6)) - 1;
                    mDay = Integer.parseInt(endDate.substring(6, 8));
                }
                dpd = new DatePickerDialog(getContext(), mEndDateSetListener,
                        mYear, mMonth, mDay);
            }
        }
        // An unknown id leaves dpd null and no dialog is shown.
        if (dpd != null) {
            dpd.show();
        }
    }
    /**
     * Turns a picker date into yyyyMMdd: the 0-based month gets +1 and month and day are
     * zero-padded, so month 0 and day 5 give "01" and "05" after the year.
     */
    private String parseToDisplayDateString(int year, int month, int day) {
        StringBuffer ret = new StringBuffer();
        ret.append(year).append(pad(month + 1)).append(pad(day));
        return ret.toString();
    }
    /**
     * Pads values below 10 with one leading zero, e.g. 7 gives "07" and 12 stays "12".
     */
    private static String pad(int c) {
        return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }
    @Override
    public void onForeground() {
        initTheme();
    }
    @Override
    public void onActivity() {
    }
    @Override
    public void onBackground() {
    }
    @Override
    public void onRemove() {
        QueueManagement.remove(this);
    }
    @Override
    public void onPageFinishInflate() {
    }
    @Override
    public void lock() {
    }
    @Override
    public void unlock() {
    }
    @Override
    public void parseRuntimeParam(EQParam arg0) {
        if (arg0.getValueType() == 5) {
            switch ((Integer) arg0.getValue()) {
                //港股通当日委托
                case 3187:
                    pageType = 3187;
                    mPageID = PAGEID_GGT_DRWT;
                    mIds = WeituoID;
                    break;
                //港股通历史成交
                case 3188:
                    pageType = 3188;
                    mPageID = PAGEID_GGT_LSCJ;
                    mIds = ChengjiaoID;
                    break;
                //港股通历史委托
                case 3189:
                    pageType = 3189;
                    mPageID = PAGEID_GGT_LSWT;
                    mIds = WeituoID;
                    break;
                default:
                    break;
            }
            // Sent for every type-5 value, even an unknown one, so the headers are refreshed
            // through the handler rather than directly.
            handler.sendEmptyMessage(UPDATE_PAGE_VIEW); //加载页面
        }
    }
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct barStruct = new TitleBarStruct();
        String title = null;
        switch (pageType) {
            case 3187:
                title = getResources().getString(R.string.ggt_drwt_title);
                break;
            case 3188:
                title = getResources().getString(R.string.ggt_lscj_title);
                break;
            case 3189:
                title = getResources().getString(R.string.ggt_lswt_title);
                break;
            default:
                break;
        }
        if (title != null) {
            barStruct.setTitle(title);
            return barStruct;
        }
        return null;
    }
    /**
     * Sets header texts for the current mode; the history modes 3188 and 3189 also show the date
     * row and query button.
     */
    private void updateView() {
        String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
        int isShow = MiddlewareProxy.getFunctionManager().
                getProperty("ggt_drwt_query_show_average_price", 0);
        switch (pageType) {
            case 3186:
                titleTV1.setText("成交时间");
                titleTV2.setText(R.string.ggt_chengjiao_query_header_cjj);
                titleTV3.setText("成交量");
                titleTV4.setText("成交额");
                break;
            case 3187:
                // The order-price header is used only when the "qsid" config equals "166" or the
                // property equals 10000; otherwise the layout's header stays.
                if ("166".equals(qsid) || isShow == 10000) {
                    titleTV2.setText(R.string.weituojia);
                }
                break;
            case 3188:
                dateLayout.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.VISIBLE);
                titleTV1.setText("成交时间");
                titleTV2.setText(R.string.ggt_chengjiao_query_header_cjj);
                titleTV3.setText("成交量");
                titleTV4.setText("成交额");
                break;
            case 3189:
                if ("166".equals(qsid) || isShow == 10000) {
                    titleTV2.setText(R.string.weituojia);
                }
                dateLayout.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    /**
     * Runs updateView on the looper of the thread that ran init.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HKStockListPage.UPDATE_PAGE_VIEW) {
                updateView();
            }
        }
    }
    /**
     * Renders one row per entry in values, using the matching entry in colors.
     */
    class SimpleTableAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // 获取的是Value的数目信息
            return values.length;
        }
        @Override
        public Object getItem(int arg0) {
            return null;
        }
        @Override
        public long getItemId(int arg0) {
            return 0;
        }
        @Override
        public View getView(int index, View convertView, ViewGroup arg2) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_result_table_item2, null);
            }
            int defaultColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
            //表格前面的买卖图标
            ImageView buymImageView = (ImageView) view.findViewById(R.id.buysale_image);
            // The color of column 2 picks the icon: the theme's new_blue gives the sell icon,
            // new_red the buy icon, and any other color clears the image.
            if (HexinUtils.getTransformedColor(colors[index][2], getContext()) == ThemeManager
                    .getColor(getContext(), R.color.new_blue)) {
                buymImageView.setImageResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.weituo_withdrawals_sale_icon));
            } else if (HexinUtils.getTransformedColor(colors[index][2], getContext()) == ThemeManager
                    .getColor(getContext(), R.color.new_red)) {
                buymImageView.setImageResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.weituo_withdrawals_buy_icon));
            } else {
                buymImageView.setImageURI(null);
            }
            //表格中的具体数据
            setData((TextView) view.findViewById(R.id.result0), values[index][0], colors[index][0]);
            setData((TextView) view.findViewById(R.id.result1), values[index][1], colors[index][1]);
            // Column 8 is drawn in the default light text color and ignores its reply color;
            // columns past 8, present only in the trade ids, are not shown.
            setData((TextView) view.findViewById(R.id.result8), values[index][8], defaultColor);
            setData((TextView) view.findViewById(R.id.result2), values[index][2], colors[index][2]);
            setData((TextView) view.findViewById(R.id.result3), values[index][3], colors[index][3]);
            setData((TextView) view.findViewById(R.id.result4), values[index][4], colors[index][4]);
            setData((TextView) view.findViewById(R.id.result5), values[index][5], colors[index][5]);
            setData((TextView) view.findViewById(R.id.result6), values[index][6], colors[index][6]);
            setData((TextView) view.findViewById(R.id.result7), values[index][7], colors[index][7]);
            return view;
        }
        /**
         * Skips cells whose view the row layout lacks; the reply color is converted by
         * HexinUtils.getTransformedColor before use.
         */
        private void setData(TextView t, String data, int color) {
            if (t != null) {
                t.setText(data);
                color = HexinUtils.getTransformedColor(color, getContext());
                t.setTextColor(color);
            }
        }
    }

    // Accessors for the page's list and date helpers in package unnamed
    public static BaseAdapter getAdapter(HKStockListPage page) {
        return page.simpleTableAdapter;
    }

    /**
     * Returns the list found in init, or null before inflation.
     */
    public static ListView getListView(HKStockListPage page) {
        return page.listView;
    }

    /**
     * Formats with the same rules as the pickers: 0-based month in, yyyyMMdd out.
     */
    public static String formatDate(HKStockListPage page, int year, int month, int day) {
        return page.parseToDisplayDateString(year, month, day);
    }

    /**
     * Returns the start date field, whose text is sent as control 36633.
     */
    public static EditText getStartDateView(HKStockListPage page) {
        return page.mEditBegin;
    }

    /**
     * Returns the end date field, whose text is sent as control 36634.
     */
    public static EditText getEndDateView(HKStockListPage page) {
        return page.mEditEnd;
    }
}
