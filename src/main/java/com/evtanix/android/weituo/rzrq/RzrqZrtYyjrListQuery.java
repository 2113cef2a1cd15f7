/*
 * Shows one of several margin refinancing reservation lists in a draggable table. The menu type
 * passed at runtime picks the frame ID, page ID and title. request() fills a seven-day date range
 * ending today and calls sendRefreshRequest, which sends the query through MiddlewareProxy; only
 * the history frames include the dates. Date pickers are opened from the edits or icons and write
 * their result back through the static accessors. Server tips are shown in alert dialogs or posted
 * confirm dialogs. init runs from onFinishInflate and must finish before setTableModel, because
 * some models change the visibility of views that init looks up.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.Calendar;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.RzrqZrtYyjrConfirmDialogTask;
import unnamed.RzrqYyjrEndDateSetListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.QueryDialogDismissListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;
import unnamed.RzrqYyjrStartDateSetListener;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TitleBarViewFactory;

/**
 * 融资融券-转融通预约借入相关的列表查询组件
 */
public class RzrqZrtYyjrListQuery extends WeiTuoColumnDragableTable
        implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * 页面ID
     */
    private int pageId = 20711;
    /**
     * 框架ID，默认撤单
     */
    private int frameId = 3124;

    /**
     * 标题
     */
    private String title = "撤单";

    /**
     * 开始日期 yyyyMMdd
     */
    private String startDateCompact = "";
    /**
     * 结束日期 yyyyMMdd
     */
    private String endDateCompact = "";

    /**
     * 错误信息
     */
    private String errorMessage = "";

    /**
     * 开始日期在页面上的显示格式
     */
    private String startDateDisplay = null;

    /**
     * 结束日期在页面上的显示格式
     */
    private String endDateDisplay = null;

    /**
     * 开始日期编辑框
     */
    private EditText startDateEdit;

    /**
     * 结束日期编辑框
     */
    private EditText endDateEdit;

    /**
     * 查询按钮
     */
    private Button queryButton;

    /**
     * Icon beside the start date edit; clicking it opens the same start date picker as the edit.
     */
    private ImageView startDateIcon;

    private ImageView endDateIcon;

    /**
     * 历史查询专用布局
     */
    private LinearLayout historyDateLayout;

    /**
     * Shown together with historyDateLayout, and only for the history models 3126, 3128 and 3130
     * in setTableModel.
     */
    private LinearLayout historyDateLayoutExtra;

    /**
     * listener
     */
    private DatePickerDialog.OnDateSetListener startDateListener;
    /**
     * Created in init with this component, so a picked date can be written back through the static
     * setters and edit getters.
     */
    private DatePickerDialog.OnDateSetListener endDateListener;

    /**
     * tab layout
     */
    private LinearLayout tabLayout;
    /**
     * 第一个tab
     */
    private Button firstTabButton;
    /**
     * 第二个tab
     */
    private Button secondTabButton;

    /**
     * 当前是否选中第一个tab
     */
    private boolean firstTabChecked = true;

    /**
     * These static accessors give the separate date listeners and the confirm dialog access to
     * private state.
     */
    public static void setStartDateCompact(RzrqZrtYyjrListQuery query, String date) {
        query.startDateCompact = date;
    }

    public static void setEndDateCompact(RzrqZrtYyjrListQuery query, String date) {
        query.endDateCompact = date;
    }

    public static void setStartDateDisplay(RzrqZrtYyjrListQuery query, String date) {
        query.startDateDisplay = date;
    }

    public static void setEndDateDisplay(RzrqZrtYyjrListQuery query, String date) {
        query.endDateDisplay = date;
    }

    public static String getStartDateDisplay(RzrqZrtYyjrListQuery query) {
        return query.startDateDisplay;
    }

    public static String getEndDateDisplay(RzrqZrtYyjrListQuery query) {
        return query.endDateDisplay;
    }

    public static EditText getStartDateEdit(RzrqZrtYyjrListQuery query) {
        return query.startDateEdit;
    }

    public static EditText getEndDateEdit(RzrqZrtYyjrListQuery query) {
        return query.endDateEdit;
    }

    /**
     * The month is zero-based, as Calendar and DatePickerDialog give it, so dates picked in the
     * listeners are formatted the same way as the defaults in request().
     */
    public static String formatCompactDate(RzrqZrtYyjrListQuery query, int year, int month, int day) {
        return query.formatCompactDate(year, month, day);
    }

    public static String formatDisplayDate(RzrqZrtYyjrListQuery query, int year, int month, int day) {
        return query.formatDisplayDate(year, month, day);
    }

    /**
     * Reflects the most recent setTableModel call; before any call it stays 3124.
     */
    public static int getFrameId(RzrqZrtYyjrListQuery query) {
        return query.frameId;
    }

    public static int getPageId(RzrqZrtYyjrListQuery query) {
        return query.pageId;
    }
    public RzrqZrtYyjrListQuery(Context context) {
        super(context);
    }

    public RzrqZrtYyjrListQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // init runs after super.onFinishInflate, when the child views exist for findViewById.
        init();
    }

    /**
     * 初始化视图
     */
    public void init() {

        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);

        // The page type is read from the function configuration and defaults to 0. Types 1 and 2
        // both hide the tab bar; any other value leaves it as the layout declares.
        int zrtPageType = MiddlewareProxy.getFunctionManager().getInt(
                "rzrq_zrt_page_type", 0);
        switch (zrtPageType) {
            case 1:
                tabLayout.setVisibility(View.GONE);
                break;
            case 2:
                tabLayout.setVisibility(View.GONE);
                break;
        }

        firstTabButton = (Button) findViewById(R.id.first_tab_button);
        firstTabButton.setOnClickListener(this);

        secondTabButton = (Button) findViewById(R.id.second_tab_button);
        secondTabButton.setOnClickListener(this);

        // 查询框
        startDateEdit = (EditText) findViewById(R.id.start_date_edit);
        startDateEdit.setOnClickListener(this);
        startDateEdit.setOnFocusChangeListener(this);

        endDateEdit = (EditText) findViewById(R.id.end_date_edit);
        endDateEdit.setOnClickListener(this);
        endDateEdit.setOnFocusChangeListener(this);

        // Both listeners are built here, so showDatePicker can only open a picker after init has
        // run.
        startDateListener = new RzrqYyjrStartDateSetListener(this);
        endDateListener = new RzrqYyjrEndDateSetListener(this);

        // 与历史查询相关的布局
        historyDateLayout = (LinearLayout) findViewById(R.id.history_date_layout);
        historyDateLayoutExtra = (LinearLayout) findViewById(R.id.other_layout);

        startDateIcon = (ImageView) findViewById(R.id.tv_start_date);
        startDateIcon.setOnClickListener(this);
        endDateIcon = (ImageView) findViewById(R.id.tv_end_date);
        endDateIcon.setOnClickListener(this);

        queryButton = (Button) findViewById(R.id.query_btn);
        queryButton.setOnClickListener(this);
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        // Only value type 5 is treated as a menu item; the cast to MenuItemData depends on that. A
        // type of -1 keeps the current model, which is 3124 by default.
        if (data != null && data.getValueType() == 5) {
            int type = ((MenuListViewWeituo.MenuItemData) data.getValue()).type;
            // 菜单参数
            if (type != -1) {
                setTableModel(type);
            }
        }
    }

    /**
     * Maps a menu type to frame ID, page ID and title. A model not listed here leaves all three
     * unchanged. The history date rows are only ever made visible here, never hidden again.
     */
    public void setTableModel(int model) {
        if (model == 3122) {
            frameId = 3122;
            pageId = 20705;
            title = "预约展期申请";
        } else if (model == 3124) {
            frameId = 3124;
            pageId = 20711;
            title = "撤单";
        } else if (model == 3125) {
            frameId = 3125;
            pageId = 20714;
            title = "未了结合约查询";
        } else if (model == 3126) {
            frameId = 3126;
            historyDateLayout.setVisibility(View.VISIBLE);
            historyDateLayoutExtra.setVisibility(View.VISIBLE);
            pageId = 20715;
            title = "已了结合约查询";
        } else if (model == 3127) {
            frameId = 3127;
            pageId = 20716;
            title = "当日委托查询";
        } else if (model == 3128) {
            frameId = 3128;
            pageId = 20717;
            historyDateLayout.setVisibility(View.VISIBLE);
            historyDateLayoutExtra.setVisibility(View.VISIBLE);
            title = "历史委托查询";
        } else if (model == 3129) {
            frameId = 3129;
            pageId = 20718;
            title = "当日合约查询";
        } else if (model == 3130) {
            frameId = 3130;
            pageId = 20719;
            historyDateLayout.setVisibility(View.VISIBLE);
            historyDateLayoutExtra.setVisibility(View.VISIBLE);
            title = "历史合约查询";
        } else if (model == 3132) {
            frameId = 3132;
            pageId = 20722;
            title = "意向行情查询";
        } else if (model == 3133) {
            frameId = 3133;
            pageId = 20723;
            title = "未合单申请查询";
        } else if (model == 3141) {
            // 3141 reuses page 20714 and keeps whatever title was set before.
            frameId = 3141;
            pageId = 20714;
        }
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.no_jilu_tip);
    }

    @Override
    public void handleTipsMessage(StuffTextStruct tipContent) {
        // Stored in the field before the switch, so every branch shows the same content.
        errorMessage = tipContent.getContent();
        int errorId = tipContent.getId();
        switch (errorId) {
            // Label order does not affect matching: 3008 refreshes and then falls into the message
            // dialog, 3024 and 3068 still reach postDialogMessage, and any other ID only shows the
            // dialog.
            case 3008:
                sendRefreshRequest();
                // 注意：这里需要接着走此处default里面的逻辑，不能break;
            default:
                showMsgDialog(0, errorMessage);
                break;
            case 3024:
            case 3068:
                postDialogMessage(tipContent);
                break;
        }
    }

    /**
     * 需要Dialog提示的，post出去显示
     * 
     * @param tipContent
     */
    private void postDialogMessage(StuffTextStruct tipContent) {
        String title = tipContent.getCaption();
        String reason = tipContent.getContent();
        // The task is posted to the view's message queue, so the dialog is built on the UI thread
        // later. Nothing is shown when both caption and content are null.
        if (title != null || reason != null) {
            post(new RzrqZrtYyjrConfirmDialogTask(this, title, reason));
        }
    }

    /**
     * @param type
     * @param errorMessage 给Dialog显示
     */
    public void showMsgDialog(int type, String errorMessage) {
        // A one-button alert whose positive button listener receives this component.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.dialog_alert_title));
        builder.setMessage(errorMessage);
        builder.setPositiveButton("确定", new QueryDialogDismissListener(this));
        builder.create().show();
    }

    @Override
    public void request() {
        // 默认查询最近7天，日期显示以'-'分割
        // 把结束日期显示为当前日期
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is what formatCompactDate and formatDisplayDate
        // expect.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        endDateCompact = formatCompactDate(year, month, day);
        endDateDisplay = formatDisplayDate(year, month, day);
        endDateEdit.setText(endDateDisplay);

        // 把开始日期显示为当前日期-6
        c.add(Calendar.DAY_OF_MONTH, -6);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        startDateCompact = formatCompactDate(year, month, day);
        startDateDisplay = formatDisplayDate(year, month, day);
        startDateEdit.setText(startDateDisplay);

        // The query goes out with the range just written into the fields and edits.
        sendRefreshRequest();
    }

    public void sendRefreshRequest() {
        // When not logged in, nothing is sent. The base requestData opens the login frame instead.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
            return;
        }

        StringBuffer sb = new StringBuffer("");
        // Only frames 3128 and 3130 send dates: start under control 36633 and end under 36634, as
        // newline-separated key=value lines such as ctrlcount=2, ctrlid_0=36633,
        // ctrlvalue_0=<start>. Every other frame sends an empty string.
        if ((frameId == 3128) || (frameId == 3130)) {
            sb.append("ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=")
                    .append(startDateCompact).append("\nctrlid_1=36634\nctrlvalue_1=")
                    .append(endDateCompact);
        }
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 无效点击忽略
        if (model == null ||
                position < model.scrollPos || position >= model.scrollPos + model.rows) {
            return;
        }

        // 预约展期时点击动作
        if (RzrqZrtYyjrListQuery.this.frameId == 3122) {
            // Converts the list position into an index inside the loaded block; position 25 with
            // scrollPos 20 becomes row 5.
            int headerCount = model.getScrollPos();
            if (headerCount > 0) {
                position = position - headerCount;
            }
            // For 3122 the index field carries the row's column 999 value, not the row number.
            final String STKCOUNT = model.getValueById(position, 999);
            StringBuilder sb = new StringBuilder("reqtype=");
            sb.append("196608");
            sb.append("\n");
            sb.append("index=");
            sb.append(STKCOUNT);
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
        } else if (RzrqZrtYyjrListQuery.this.frameId == 3124) {
            int headerCount = model.getScrollPos();
            if (headerCount > 0) {
                position = position - headerCount;
            }
            StringBuilder sb = new StringBuilder("reqtype=");
            // 撤单详细
            sb.append("196608");
            sb.append("\n");
            sb.append("index=");
            // For 3124 the index field carries the row number within the block.
            sb.append(position);
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
        } else if (RzrqZrtYyjrListQuery.this.frameId == 3141) {
            // 点击列表项跳转到二级页面
            String wtbh = model.getValueById(position - model.scrollPos, 2102);
            EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, wtbh);
            EQGotoFrameAction action = new EQGotoFrameAction(1, 3140);
            action.setParam(new EQGotoParam(0, stockInfo));
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void requestMoreDataIfNeeded() {
        // A null model means no table has arrived yet, so nothing is requested.
        if (model != null) {
            // 计算可见区域的起始行和结束行
            final int firstPosition = listview.getFirstVisiblePosition();
            final int lastPosition = listview.getLastVisiblePosition();

            final int headerCount = model.scrollPos;
            // This is parsed as first < header || (last past the block && rows > 0). With
            // scrollPos 20 and rows 30, a first visible position of 15 triggers a request, and so
            // does a last visible position of 50.
            if (firstPosition < headerCount || (lastPosition >= headerCount + model.rows) &&
                    model.rows > 0) {
                MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wt_back_0) {
            // The soft keyboard is hidden from this view's window before the back action is
            // posted.
            InputMethodManager imService = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imService.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            EQBackAction aq = new EQBackAction(1);
            MiddlewareProxy.executorAction(aq);
        } else if (view.getId() == R.id.tv_start_date ||
                view.getId() == R.id.start_date_edit) {
            showDatePicker(1);
        } else if (view.getId() == R.id.tv_end_date ||
                view.getId() == R.id.end_date_edit) {
            showDatePicker(2);
        } else if (view.getId() == R.id.query_btn) {
            // Both dates are eight-digit yyyyMMdd strings, so integer order matches calendar
            // order. If either date is empty, the check is skipped and the query is sent.
            String start = startDateCompact;
            String end = endDateCompact;
            if ((start != null) && !"".equals(start) && (end != null) &&
                    !"".equals(end) &&
                    (Integer.parseInt(start) > Integer.parseInt(end))) {
                showMsgDialog(0, "开始时间不能大于结束时间");
                return;
            }
            sendRefreshRequest();
        } else if (view.getId() == R.id.first_tab_button) {
            // toggleFilter clears the list, so it runs only when the selected
            // tab actually changes, and the flag is updated to match.
            if (!firstTabChecked) {
                toggleFilter();
                firstTabChecked = true;
            }
        } else if (view.getId() == R.id.second_tab_button) {
            if (firstTabChecked) {
                toggleFilter();
                firstTabChecked = false;
            }
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The picker opens only when focus is gained, not when it is lost.
        if (hasFocus) {
            int id = view.getId();
            if (id == R.id.start_date_edit) {
                showDatePicker(1);
            } else if (id == R.id.end_date_edit) {
                showDatePicker(2);
            }
        }
    }

    /**
     * 切换列表显示和查询
     */
    private void toggleFilter() {
        // Only the adapter's data is cleared here; no new request is sent.
        simpleListAdapter.clearDataModel();
    }

    /**
     * 根据年月日构造日期，格式为：yyyyMMdd
     * 
     * @param year
     * @param month 月的值为0-11
     * @param day
     * @return String
     */
    private String formatCompactDate(int year, int month, int day) {
        // month + 1 turns the zero-based month into calendar numbering; month 0 and day 5 become
        // "01" and "05" after the year.
        return year + padTwoDigits(month + 1) +
                padTwoDigits(day);
    }

    /**
     * 根据年月日构造日期，格式为：yyyy-MM-dd
     * 
     * @param year
     * @param month 月的值为0-11
     * @param day
     * @return String
     */
    private String formatDisplayDate(int year, int month, int day) {
        return year + "-" + padTwoDigits(month + 1) + "-" +
                padTwoDigits(day);
    }

    /**
     * 日期补0
     * 
     * @param num
     * @return String
     */
    private static String padTwoDigits(int num) {
        // Pads values below 10 with a leading zero: 9 gives "09", 12 gives "12".
        return num >= 10 ? String.valueOf(num) : "0" + String.valueOf(num);
    }

    /**
     * 弹出DatePickerDialog
     * 
     * @param type 1：点击了开始日期, 2:点击了结束日期
     */
    private void showDatePicker(int type) {

        // 默认是日期控件
        DatePickerDialog datePickerDialog = null;
        // The picker starts at today's date when no date has been stored yet.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // 点击了开始日期
        if (type == 1) {
            if (startDateCompact != null && !"".equals(startDateCompact)) {
                // The substring positions follow yyyyMMdd. One is subtracted from the month to
                // give the picker its zero-based value.
                year = Integer.parseInt(startDateCompact.substring(0, 4));
                month = Integer.parseInt(startDateCompact.substring(4, 6)) - 1;
                day = Integer.parseInt(startDateCompact.substring(6, 8));
            }
            datePickerDialog = new DatePickerDialog(
                    getContext(), startDateListener, year, month, day);
        }
        // 点击了结束日期
        else if (type == 2) {
            if (endDateCompact != null && !"".equals(endDateCompact)) {
                year = Integer.parseInt(endDateCompact.substring(0, 4));
                month = Integer.parseInt(endDateCompact.substring(4, 6)) - 1;
                day = Integer.parseInt(endDateCompact.substring(6, 8));
            }
            datePickerDialog = new DatePickerDialog(
                    getContext(), endDateListener, year, month, day);
        }
        // A type other than 1 or 2 leaves the dialog null, so nothing is shown.
        if (datePickerDialog != null) {
            datePickerDialog.show();
        }
    }

    @Override
    public void savePageState() {
        final SortState sortState = new SortState();
        // Only the first visible position is saved. It is passed to the application only when the
        // list has items, so an empty list leaves any earlier saved state in place.
        sortState.index = listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            // 只在列表有数据时保存位置
            HexinApplication app = (HexinApplication) getContext().getApplicationContext();
            app.setLandscapePage(sortState);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        // Uses the title from the last setTableModel call; "撤单" is used if none was set.
        TextView titleView = (TextView) TitleBarViewFactory.createTextView(getContext(), title);
        pageViewConfig.setMiddleView(titleView);
        return pageViewConfig;
    }

}
