/*
 * Shows query results as a column-draggable table: the styled transaction type and the runtime
 * page type decide which MiddlewareProxy request is sent and what the title is. When no login
 * success time is recorded, requests go to requestData instead. Returned StuffTableStruct data is
 * copied into an AndroidColumnDragableTableModel and sent to uiHandler2 as message 1. For some
 * page types, a start/end date bar with pickers and a query button sends paged history requests
 * through requestRange. The startDate and endDate fields use yyyyMMdd strings and are shared with
 * the separate date listener classes through the static accessors at the end. Item clicks either
 * open a cancel-confirmation dialog or move to another frame with values from the clicked row.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.kfsjj.KFSJJList;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.util.HexinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.EQUtils;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import unnamed.LoginState;
import com.evtanix.plat.android.R;
import unnamed.RequestParamFactory;
import unnamed.RequestParam;
import com.evtanix.app.event.param.EQParam;
import unnamed.RzrqWeituoRecordConfirmClickListener;
import unnamed.RzrqWeituoRecordConfirmDialogTask;
import unnamed.RzrqWeituoRecordDialogCloseListener;
import unnamed.RzrqWeituoRecordDismissClickListener;
import unnamed.RzrqWeituoRecordDismissRefreshListener;
import unnamed.RzrqWeituoRecordEndDateListener;
import unnamed.RzrqWeituoRecordStartDateListener;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

/**
 * Table page whose behaviour is chosen by transactionType (from the layout) and pageType3 (from
 * the layout type or the runtime parameter); it also handles clicks on the date bar.
 */
public class RzrqWeituoRecord extends WeiTuoColumnDragableTable implements View.OnClickListener {
    /**
     * Read from styled attribute index 0 (default 0) in init. It picks the request family in
     * _request and the click handling in onItemClick.
     */
    private int transactionType;
    /**
     * True only when function value "zjhq_is_mx" equals 10000. In onItemClick it makes the old and
     * new selected rows redraw, and in _request it picks the 1978 request.
     */
    private boolean isMx;
    /**
     * True only when function value "mqhq_is_hz" equals 10000. Together with inMqhqPage it makes
     * transactionType 4 send the 1972 request.
     */
    private boolean isHzQuery;
    /**
     * 条目点击动作
     */
    private ItemClickAction itemClickAction;
    /**
     * Present only when the inflated layout contains query_layout; every date-bar field below is
     * looked up only in that case.
     */
    private LinearLayout queryLayout;
    private int queryType;// 查询类型，是否支持历史查询
    /**
     * Static, so every instance shares it. onRemove resets it to -1, and onItemClick sets it to
     * the row index inside the loaded block.
     */
    public static int listViewSelPos = -1;// 当前选中下标
    private EditText startDateEdit, endDateEdit;
    private Button queryButton;
    /**
     * Maps each code in column 2102 to the summed quantity of column 3663. getZjhqFzsl rebuilds it
     * for each table received while inZjhqPage is set.
     */
    public HashMap<String, Integer> hmzjhqFzsl;
    /**
     * 查询条件布局
     */
    private RelativeLayout startDateLayout, endDateLayout;
    /**
     * 开始时间和截至时间的布局icon
     */
    private ImageView startDateIcon, endDateIcon;
    /**
     * Set on the first onForeground after a background, and cleared again by onBackground.
     */
    private boolean isForeground = false;
    /**
     * Page selector. initViews20 sets 8 or 9 from transactionType, and parseRuntimeParam
     * overwrites it, using -1 for unknown types. _request, onItemClick and getTitleStruct all
     * switch on it.
     */
    private int pageType3;// 页面类型
    /**
     * 查询的开始日期
     */
    private String startDate = null;
    /**
     * End of the query range as a yyyyMMdd string. Because every date has the same fixed-width
     * format, compareTo in onClick orders dates chronologically.
     */
    private String endDate = null;
    /**
     * Today's date as yyyyMMdd. It is set only while the query layout exists, by setTodayDates or
     * setDefaultDateRange.
     */
    private String todayDate = null;
    /**
     * Not read or written by any method here.
     */
    private int lastIndex = -1;
    /**
     * Makes request() send at most once until onBackground or setHasRequest clears it.
     */
    private boolean hasRequested = false;
    /**
     * Created lazily in handleTableData. It is cleared there when the server reports scroll
     * position -1, and cleared before each new date query.
     */
    private ArrayList<KFSJJList.ListItem> resultList;
    /**
     * Value of config "qsid". With transactionType 2, the value "53" selects the 2012 request
     * instead of 1963.
     */
    private String branchId;// 券商类型
    /**
     * Set from outside by the three setters. They pick the request and the click target for
     * transactionType 4.
     */
    private boolean inMqhqPage = false, inZjhqPage = false, inGhrqfyPage = false;
    /**
     * Column 2135 of the last table received while transactionType is 2.
     */
    private String[] contractNos;

    // 限制历史查询
    private boolean limitHistoryQuery;
    /**
     * Parsed from a string resource in init; any failure to read or parse it falls back to 30.
     */
    private int maxQueryDays;
    /**
     * Created only when limitHistoryQuery is set, and used only inside the span checks guarded by
     * that same flag.
     */
    private SimpleDateFormat dateFormat2;

    /**
     * Row index within the loaded model that getContractId, getGDZH and getKCRQ read from. It
     * starts at 0 and is updated by onItemClick.
     */
    private int selectedPos;

    /**
     * 开始日期日历显示
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new RzrqWeituoRecordStartDateListener(this);

    /**
     * 截至日期日历显示
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new RzrqWeituoRecordEndDateListener(this);

    /**
     * Does not call init, so transactionType stays 0 and every function-value flag stays false for
     * views built without attributes.
     */
    public RzrqWeituoRecord(Context context) {
        super(context);
    }

    public RzrqWeituoRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // The styled array is recycled right after reading index 0, so no attribute may be read
        // from it later.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RzrqTransaction);
        transactionType = typedArray.getInt(0, 0);
        typedArray.recycle();
        // Each of these switches is on only when the function value is exactly 10000; a missing
        // key gives the default 0, so the switch stays off.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("zjhq_is_mx", 0) == 10000) {
            isMx = true;
        }
        if (MiddlewareProxy.getFunctionManager()
                .getFunctionValue("mqhq_is_hz", 0) == 10000) {
            isHzQuery = true;
        }
        selectedPos = 0;
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("history_query_is_limit", 0) == 10000) {
            limitHistoryQuery = true;
            try {
                // Any exception, including a missing resource or non-numeric text, is caught
                // below, so maxQueryDays is never left at 0 once the limit is on.
                maxQueryDays = Integer.parseInt(getResources().getString(
                        2131166671));
            } catch (Exception e) {
                maxQueryDays = 30;
            }

            dateFormat2 = new SimpleDateFormat("yyyyMMdd");
        }
    }

    /**
     * Runs from onFinishInflate. It sets the starting page type, wires the date bar when the
     * layout has one, fills the initial dates, and prepares the code-total map and branchId.
     */
    private void initViews20() {
        // transactionType 3 maps to page 8 and 4 maps to page 9; all other values leave pageType3
        // as it was (0 by default).
        if (transactionType != 0) {
            if (transactionType == 3) {
                pageType3 = 8;
            } else if (transactionType == 4) {
                pageType3 = 9;
            }
        }
        queryLayout = (LinearLayout) findViewById(R.id.query_layout);
        queryType = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_rzrq_his_query_type", 0);
        // The date bar views are looked up and given click listeners only here. Later code that
        // uses them (applyTheme, and parseRuntimeParam for types 2949, 2950 and 3328) depends on
        // this lookup having run.
        if (queryLayout != null) {
            startDateLayout = (RelativeLayout) findViewById(R.id.start_date_layout);
            endDateLayout = (RelativeLayout) findViewById(R.id.end_date_layout);
            queryButton = (Button) findViewById(R.id.query_btn);
            queryButton.setOnClickListener(this);
            startDateEdit = (EditText) findViewById(R.id.start_date_et);
            startDateEdit.setOnClickListener(this);
            endDateEdit = (EditText) findViewById(R.id.end_date_et);
            endDateEdit.setOnClickListener(this);
            startDateIcon = (ImageView) findViewById(R.id.open_date_button);
            startDateIcon.setOnClickListener(this);
            endDateIcon = (ImageView) findViewById(R.id.close_date_button);
            endDateIcon.setOnClickListener(this);
            // 初始化查询日期
            if (queryType != 10000 && !LoginState.getQsid91()) {
                setTodayDates();
            } else {
                setDefaultDateRange();
            }
        }
        // Created after the view lookup whatever the layout holds, so onRemove and getZjhqFzsl can
        // use it.
        hmzjhqFzsl = new HashMap<String, Integer>();
        branchId = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity()).getConfig("qsid");

    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        // Null checks are needed because the date-bar views exist only when the layout contained
        // query_layout.
        if(queryButton != null){
            queryButton.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), 2130838486));
        }

        if(startDateLayout != null && endDateLayout != null){
            startDateLayout.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), 2130838532));
            endDateLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    2130838532));
        }
        if(startDateEdit != null && endDateEdit != null){
            startDateEdit.setHintTextColor(ThemeManager.getColor(getContext(),
                    2131493841));
            startDateEdit.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
            endDateEdit.setHintTextColor(ThemeManager.getColor(getContext(),
                    2131493841));
            endDateEdit.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
        }
    }

    /**
     * Sets todayDate, both range fields and both edit boxes to today's yyyyMMdd string. _request
     * then treats this state as a "today" query with no range parameters, unless queryType is
     * 10000.
     */
    private void setTodayDates(){
        Date todayDat = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        todayDate = dateFormat.format(todayDat);
        startDate = todayDate;
        endDate = todayDate;
        startDateEdit.setText(todayDate);
        endDateEdit.setText(todayDate);
    }

    /**
     * The start date is today shifted by the configured integer resource. The end date is the
     * calendar shifted back by the same amount, which is today again. For example, a value of -7
     * gives a start seven days before today and an end of today.
     */
    private void setDefaultDateRange(){
        int queryDefaultDays = getResources().getInteger(
                2131623986);
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // Calendar.add handles month and year rollover, so a shift across a month boundary still
        // gives a valid yyyyMMdd date.
        calendar.add(Calendar.DATE, queryDefaultDays);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        todayDate = dateFormat.format(today);
        String startDateString = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, - queryDefaultDays);
        String endDateString = dateFormat.format(calendar.getTime());
        startDate = startDateString;
        endDate = endDateString;
        startDateEdit.setText(startDate);
        endDateEdit.setText(endDate);
    }

    @Override
    public void onFinishInflate() {
        // The views are looked up and pageType3 is set before the base class's onFinishInflate
        // runs.
        initViews20();
        super.onFinishInflate();
    }

    /**
     * Callback that onItemClick gives a JSONArray holding the clicked row's code and market name.
     */
    public interface ItemClickAction {
        void clickAction(JSONArray jsonArray);
    }

    @Override
    public void request() {
        // Sends at most once per foreground cycle; onBackground clears the flag so the next
        // request() sends again.
        if (!hasRequested) {
            _request();
            hasRequested = true;
        }
    }

    /**
     * 对不同界面发送请求
     */
    public void _request() {// 登陆判断
        // A login success time of 0 or less means no successful login, so requestData is called
        // instead of any query.
        if (WeituoAccountManager.getInstance().getLastLoginAccount().getLoginSuccessTime() <= 0) {
            requestData();// 发送登陆请求
        } else {
            if (transactionType == 0) {
                    String reqTxt = null;
                    // reqTxt stays null when both boxes show today and queryType is not 10000; the
                    // server then gets no range parameters. Otherwise it asks for rows 0 to 19 of
                    // the stored range.
                    if (!(todayDate.equals(startDateEdit.getText().toString())
                            && todayDate.equals(endDateEdit.getText().toString()) && queryType != 10000)) {
                        reqTxt = buildQueryParams(0, 20, startDate, endDate);
                    }
                    // The span is whole days between the two yyyyMMdd dates. For example, with
                    // maxQueryDays 30, a 31-day span shows the dialog and sends nothing. A parse
                    // failure only prints the trace, and the request is still sent.
                    if (limitHistoryQuery && (pageType3 == 10 || pageType3 == 11)) {
                        try {
                            long days = (dateFormat2.parse(endDate).getTime() - dateFormat2.parse(startDate)
                                    .getTime()) / (1000 * 3600 * 24);
                            if (days > maxQueryDays) {
                                showMsgDialog(0, "查询日期不得超过" + maxQueryDays + "天");
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (pageType3 == 10) {
                        MiddlewareProxy.request(2606, 2014,
                                getInstanceId(), reqTxt);
                    } else if (pageType3 == 11) {
                        MiddlewareProxy.request(2606, 2015,
                                getInstanceId(), reqTxt);
                    }
                // The plain page types send fixed requests with no date text; page 14 adds a
                // reqctrl line, and pages 8 and 9 use other request families.
                if (pageType3 == 0) {
                    MiddlewareProxy.request(
                            2606, 2012,
                            getInstanceId(), null);
                } else if (pageType3 == 1) {
                    MiddlewareProxy.request(
                            2606, 2014,
                            getInstanceId(), null);
                } else if (pageType3 == 2) {
                    MiddlewareProxy.request(
                            2606, 2015,
                            getInstanceId(), null);
                } else if (pageType3 == 16) {// 信用合约
                    MiddlewareProxy.request(
                            2606, 20032,
                            getInstanceId(), null);
                } else if (pageType3 == 14) {
                    MiddlewareProxy.request(
                            2606, 2017,
                            getInstanceId(), "reqctrl=" + 2027);
                } else if (pageType3 == 8) {
                    MiddlewareProxy.request(2689, 1973, getInstanceId(), null);
                } else if (pageType3 == 9) {
                    MiddlewareProxy.request(2604, 1972, getInstanceId(), null);
                }
            } else if (transactionType == 1) {
                MiddlewareProxy.request(2605, 2010, getInstanceId(), null);
            } else if (transactionType == 2) {
                if ("53".equals(branchId)) {
                    MiddlewareProxy.request(2609, 2012, getInstanceId(), null);
                } else {
                    MiddlewareProxy.request(2609, 1963, getInstanceId(), null);
                }
            } else if (transactionType == 3) {
                MiddlewareProxy.request(2689, 1973, getInstanceId(), null);
            } else if (transactionType == 4) {
                if (isHzQuery && inMqhqPage) {
                    MiddlewareProxy.request(2604, 1972, getInstanceId(), null);
                } else if (isMx && inZjhqPage | inMqhqPage | inGhrqfyPage) {
                    MiddlewareProxy.request(2604, 1978, getInstanceId(), "reqctrl=5113\n", true, false);
                } else {
                    MiddlewareProxy.request(2604, 1972, getInstanceId(), null);
                }
            } else if (transactionType == 5) {
                MiddlewareProxy.request(3063, 20030, getInstanceId(), null);
            }
        }
    }

    /**
     * 按指定范围请求数据
     */
    private void requestRange(int startIndex, int requestSize, String startDt, String endDt) {
        // Paged form of the date query. It uses the same login check, range text and day-span
        // limit as _request, but takes a caller-given start index, size and dates. It sends only
        // for pages 10 and 11.
        if (WeituoAccountManager.getInstance().getLastLoginAccount().getLoginSuccessTime() <= 0) {
            requestData();// 发送登陆请求
        } else {
            if (transactionType == 0) {
                String reqTxt = null;
                if (!(todayDate.equals(startDateEdit.getText().toString())
                        && todayDate.equals(endDateEdit.getText().toString()) && queryType != 10000)) {
                    reqTxt = buildQueryParams(startIndex, requestSize, startDt, endDt);
                }
                if (limitHistoryQuery && (pageType3 == 10 || pageType3 == 11)) {
                    try {
                        long days = (dateFormat2.parse(endDt).getTime() - dateFormat2.parse(startDt)
                                .getTime()) / (1000 * 3600 * 24);
                        if (days > maxQueryDays) {
                            showMsgDialog(0, "查询日期不得超过" + maxQueryDays + "天");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (pageType3 == 10) {
                    MiddlewareProxy.request(2606, 2014,
                            getInstanceId(), reqTxt);
                } else if (pageType3 == 11) {
                    MiddlewareProxy.request(2606, 2015,
                            getInstanceId(), reqTxt);
                }
            }
        }
    }

    /**
     * Builds four control lines after reqctrl: start index, row count, start date and end date.
     * For example, (0, 20, s, e) gives
     * "reqctrl=2026\nctrlcount=4\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20"
     * followed by the two date pairs.
     */
    private String buildQueryParams(int startIndex, int requestSize, String startDt, String endDt) {
        StringBuilder builder = new StringBuilder();
        builder.append("reqctrl=").append(2026).append("\nctrlcount=4");
        builder.append("\nctrlid_0=36694\nctrlvalue_0=").append(startIndex);
        builder.append("\nctrlid_1=36695\nctrlvalue_1=").append(requestSize);
        builder.append("\nctrlid_2=36633\nctrlvalue_2=").append(startDt);
        builder.append("\nctrlid_3=36634\nctrlvalue_3=").append(endDt);
        return builder.toString();
    }

    public void setItemClickAction(ItemClickAction action) {
        this.itemClickAction = action;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        isForeground = false;
        // Clearing the flag lets the next request() after returning to the foreground fetch fresh
        // data.
        hasRequested = false;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Only records the foreground state; the fetch itself waits for request().
        if (!isForeground) {
            isForeground = true;
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // listViewSelPos is static, so resetting it here also clears the selection seen by any
        // other instance.
        hmzjhqFzsl.clear();
        listViewSelPos = -1;
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        // A null parameter keeps the current pageType3.
        if (data == null) {
            return;
        }
        int inputType = data.getValueType();
        // Only value type 5 is used. The page code comes from a MenuItemData's type or a plain
        // Integer, and is 0 otherwise.
        if (inputType == 5) {
            Object value = data.getValue();
            int type = 0;
            if (value instanceof MenuListViewWeituo.MenuItemData) {
                type = ((MenuListViewWeituo.MenuItemData) value).type;
            } else if (value instanceof Integer) {
                type = ((Integer) value).intValue();
            }
            // With transactionType 2, code 2659 is handled as 2661, which gives page type 7.
            if (type == 2659 && transactionType == 2) {
                type = 2661;
            }
            // Reset first so that an unknown code leaves -1; _request then sends nothing for
            // transactionType 0 and getTitleStruct returns null.
            pageType3 = -1;
            switch (type) {
                case 2651:
                    pageType3 = 0;
                    break;
                case 2663:
                    pageType3 = 1;
                    break;
                case 2664:
                    pageType3 = 2;
                    break;
                case 2665:
                    pageType3 = 3;
                    break;
                case 2661:
                    pageType3 = 7;
                    break;
                case 2676:
                    pageType3 = 8;
                    break;
                case 2677:
                    pageType3 = 9;
                    break;
                case 2949:
                    pageType3 = 10;
                    // Pages 10, 11 and 17 show the date bar, so they need query_layout and
                    // query_btn to have been found during inflation.
                    queryLayout.setVisibility(View.VISIBLE);
                    queryButton.setVisibility(View.VISIBLE);

                    break;
                case 2950:
                    pageType3 = 11;
                    queryLayout.setVisibility(View.VISIBLE);
                    queryButton.setVisibility(View.VISIBLE);
                    break;
                case 2961:
                    pageType3 = 14;
                    break;
                case 3325:// 信用负债资产
                    pageType3 = 15;
                    break;
                case 3327:// 信用合约
                    pageType3 = 16;
                    break;
                case 3328:// 信用合约已平仓
                    pageType3 = 17;
                    queryLayout.setVisibility(View.VISIBLE);
                    queryButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The refresh button bypasses the hasRequested guard and always re-sends.
        if (v.getId() == R.id.refresh_btn) {
            _request();
        } else if (v.getId() == R.id.query_btn) {
            // The checks run in order on yyyyMMdd strings: start after end, start after today,
            // start equal to today on a history-only setup, then end after EQUtils' current date.
            // Only when all of them pass does the query send.
            if (startDate.compareTo(endDate) > 0) {
                showToast("起始日期不能大于截至日期");
            } else if (startDate.compareTo(todayDate) > 0) {
                showToast("查询日期大于当前日期");
            } else if (queryType == 10000 && startDate.compareTo(todayDate) == 0) {
                showToast("只支持历史查询，起始日期应小于今日");
            } else if (Integer.parseInt(endDate) > Integer.parseInt(EQUtils.getDateToString())) {
                showMsgDialog(0, "日期选择不能大于当前日期");
            } else if (startDate.compareTo(endDate) <= 0) {
                // Earlier results are dropped and paging restarts at index 0 with 20 rows.
                if (resultList != null) {
                    resultList.clear();
                }
                requestRange(0, 20, startDate, endDate);
            }
        } else if (v == startDateEdit || v == startDateIcon) {
            // Both the edit box and its icon open the same picker: 1 for the start date, 2 for the
            // end date.
            showDatePicker(1);
        } else if (v == endDateEdit || v == endDateIcon) {
            showDatePicker(2);
        }
    }

    @Override
    public void handleTipsMessage(StuffTextStruct errorInfo) {
        // Tip 3008 shows a dialog that refreshes on dismiss, 3020 and 3024 post a confirm task
        // with kind 1969 or 2013, and every other id shows a dialog without refresh.
        switch (errorInfo.getId()) {
            case 3008:
                showStatusDialog(errorInfo, true);
                break;
            case 3020:
                postResultMessage(errorInfo, 1969);
                break;
            case 3024:
                postResultMessage(errorInfo, 2013);
                break;
            default:
                showStatusDialog(errorInfo, false);
                break;
        }
    }

    /**
     * Shows nothing unless both the server text and the title resource are non-empty. The dismiss
     * listener gets isRefresh, which decides whether closing leads to a refresh.
     */
    private void showStatusDialog(StuffTextStruct errorInfo, boolean isRefresh) {
        String statusString = errorInfo.getContent();
        String contentString = getResources().getString(2131167013);
        if (statusString != null && !"".equals(statusString) && contentString != null
                && !"".equals(contentString)) {
            String message = statusString;
            String title = contentString;
            String buttonString = getResources().getString(2131165209);
            Dialog initDialog = DialogFactory.createSingleButtonDialog(getContext(), (title != null ? title.toString() : ""),
                    message != null ? message.toString() : "", buttonString);
            // 点击确定按钮后关闭对话框。
            Button button = (Button) initDialog.findViewById(R.id.btn_left);
            button.setOnClickListener(new RzrqWeituoRecordDismissClickListener(this, initDialog));
            initDialog.setOnDismissListener(new RzrqWeituoRecordDismissRefreshListener(this, isRefresh));
            initDialog.show();
        }
    }

    private void postResultMessage(StuffTextStruct errorInfo, int kind) {
        String title = errorInfo.getCaption();
        String message = errorInfo.getContent();
        // Skipped only when both caption and content are null. View.post runs the dialog task
        // later on the UI thread.
        if (!(title == null && message == null)) {
            post(new RzrqWeituoRecordConfirmDialogTask(this, title, message, kind));
        }
    }

    @Override
    public void handleTableData(StuffTableStruct struct) {
        // Each header id gives one model column. Cell [row][column] comes from struct.getData(id),
        // and its colour from getDataColor(id).
        int rowCount = struct.getRow();// 行
        int colCount = struct.getCol();// 列
        String[] columnNames = struct.getTableHead();
        int[] ids = struct.getTableHeadId();
        if (ids != null && columnNames != null) {
            ArrayList<Integer> rows = new ArrayList<Integer>();
            String[][] cells = null;
            int[][] intCells = null;
            // Arrays are sized by ids.length, not getCol. A column whose data or colours are
            // missing keeps null text and colour 0.
            cells = new String[rowCount][ids.length];
            intCells = new int[rowCount][ids.length];
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                String[] column = struct.getData(id);
                int[] columnInt = struct.getDataColor(id);
                if (column != null && columnInt != null) {
                    // The row loop stops at the shortest of rowCount and the two column arrays, so
                    // short columns never go out of bounds.
                    for (int j = 0; j < rowCount && j < column.length && j < columnInt.length; j++) {
                        cells[j][i] = column[j];
                        intCells[j][i] = columnInt[j];
                    }
                }
            }
            // requestType is not assigned in this class. The filter index list stays empty, so no
            // rows are filtered.
            AndroidColumnDragableTableModel listModel = new AndroidColumnDragableTableModel(requestType);
            listModel.setIds(ids);
            listModel.setRows(rowCount);
            listModel.setCols(colCount);
            listModel.setValues(cells);
            listModel.setColors(intCells);
            listModel.setTableHeads(columnNames);
            listModel.setFilterIndex(rows);
            listModel.setExtraIds(struct.getExtraIds());
            if (resultList == null) {
                resultList = new ArrayList<KFSJJList.ListItem>();
            }
            Object startPosObj = struct.getExtData(34056);
            // The total size comes from ext 34056 and the scroll position from ext 34055. Each
            // defaults to 0 when absent.
            listModel.totalSize = startPosObj != null ? ((Integer) startPosObj).intValue() : 0;
            Object count = struct.getExtData(34055);
            // A non-null ext value must be an Integer, or these casts throw ClassCastException.
            listModel.scrollPos = (count != null) ? (Integer) count : 0;
            // The server marks a fresh result set with scroll position -1; the accumulated resultList
            // is dropped then.
            if (listModel.scrollPos == -1) {
                resultList.clear();
            }
            // 合约列表
            if (transactionType == 2) {
                // Only the contract-number column (2135) is kept, for the transfer-cancel page.
                contractNos = struct.getData(2135);
            }
            if (inZjhqPage) {
                // Totals are summed from the new listModel before it is posted to uiHandler2.
                getZjhqFzsl(listModel);
            }
            // The model is handed to uiHandler2 as message 1 and is not stored here;
            // requestMoreDataIfNeeded and onItemClick read the inherited model field.
            Message message = new Message();
            message.what = 1;
            message.obj = listModel;
            uiHandler2.sendMessage(message);
        }

    }

    @Override
    public String getNoDataTipStr() {
        // Text shown when the table has no rows.
        return getResources().getString(
                2131167550);
    }

    /**
     * 按证券代码汇总数量
     */
    private void getZjhqFzsl(AndroidColumnDragableTableModel model) {
        // Totals come from the given model. Rows whose 3663 cell is not an integer string are
        // skipped. For example, rows
        // (A,"100"), (A,"50"), (B,"30") give {A=150, B=30}.
        hmzjhqFzsl.clear();
        // A null model leaves the map empty, because it was cleared above.
        if (model != null) {
            int rowCount = model.getRows();
            for (int i = 0; i < rowCount; i++) {
                String zqdm = model.getValueById(i, 2102);
                // A code already in the map adds the new row's quantity to its total; a new code
                // starts its total with that quantity.
                if (hmzjhqFzsl.containsKey(zqdm)) {
                    int newFzsl = hmzjhqFzsl.get(zqdm);
                    Object obj = model.getValueById(i,
                            3663);
                    if (obj instanceof String) {
                        String sqsl = (String) obj;
                        try {
                            int sqslInt = Integer.parseInt(sqsl.trim());
                            sqslInt += newFzsl;
                            hmzjhqFzsl.put(zqdm, sqslInt);
                        } catch (NumberFormatException e) {

                        }
                    }
                } else {
                    Object obj = model.getValueById(i,
                            3663);
                    if (obj instanceof String) {
                        String sqsl = (String) obj;
                        try {
                            int sqslInt = Integer.parseInt(sqsl.trim());
                            hmzjhqFzsl.put(zqdm, sqslInt);
                        } catch (NumberFormatException e) {
                        }
                    }

                }
            }
        }
    }

    /**
     * 功能descript：弹出提示信息对话框
     *
     * @param message
     *            显示的消息
     */
    public void showMsgDialog(int index, String message) {
        // Single-button dialog whose left button only closes it. The day-span limit and the
        // future-end-date check use it.
        String buttonString = getResources().getString(2131165209);
        Dialog initDialog = null;
        initDialog = DialogFactory.createSingleButtonDialog(getContext(),
                getResources().getString(2131165241), message != null ? message.toString() : "", buttonString);
        // 点击确定按钮后关闭对话框。
        Button button = (Button) initDialog.findViewById(R.id.btn_left);
        button.setOnClickListener(new RzrqWeituoRecordDialogCloseListener(this, initDialog));
        initDialog.show();
    }


    /**
     * 弹出日期选择器，供用户选择日期
     *
     * @param type
     *            日期类型（开始或截至时间）
     *            <p>
     *            日期描述 1 开始时间 2 截至时间
     *            </p>
     */
    private void showDatePicker(int type) {
        // Today is the fallback. The edit text is then parsed as yyyyMMdd, and the month is
        // lowered by one because DatePickerDialog counts months from 0.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Dialog dialog = null;
        String startDate = startDateEdit.getText().toString();
        String endDate = endDateEdit.getText().toString();
        if (type == 1) {
            if (startDate != null) {
                // The edit text must be at least eight digits, or substring or parseInt throws.
                // getText().toString() never returns null, so the text is always parsed.
                year = Integer.parseInt(startDate.substring(0, 4));
                month = Integer.parseInt(startDate.substring(4, 6)) - 1;
                day = Integer.parseInt(startDate.substring(6, 8));
            }
            dialog = new DatePickerDialog(getContext(), HexinUtils.getDatePickerTheme(), startDateListener,
                    year, month, day);

        } else if (type == 2) {
            if (endDate != null) {
                year = Integer.parseInt(endDate.substring(0, 4));
                month = Integer.parseInt(endDate.substring(4, 6)) - 1;
                day = Integer.parseInt(endDate.substring(6, 8));
            }
            dialog = new DatePickerDialog(getContext(), HexinUtils.getDatePickerTheme(), endDateListener,
                    year, month, day);
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 功能descript：将日期格式化成yyyyMMdd模式
     *
     * @param year
     *            年份
     * @param month
     *            月份
     * @param day
     *            天
     * @return yyyyMMdd模式的字符串
     */
    private String formatDate(int year, int month, int day) {
        // Adds the 0-based month back to 1-based. For example, formatDate(y, 0, 5) gives y
        // followed by "0105".
        return year + padTwoDigits(month + 1) + padTwoDigits(day);
    }

    /**
     * 功能descript：如果数字小于10那么左补一位零
     *
     * @param number
     *            需要补零的数字
     * @return 补充零后的数字字符串。
     */
    private static String padTwoDigits(int number) {
        // For example, 7 gives "07" and 12 gives "12"; negative numbers only get a leading "0".
        return (number >= 10 ? String.valueOf(number) : "0" + String.valueOf(number));
    }

    /**
     * 功能descript：弹出提示信息
     *
     * @param msg
     *            显示的消息
     */
    private void showToast(String msg) {
        // Null or empty messages are ignored.
        if (msg != null && !"".equals(msg)) {
            DialogUtils.showMessage(getContext(), msg);
        }
    }

    @Override
    public void requestMoreDataIfNeeded() {
        // The model holds rows scrollPos to scrollPos+rows-1. For example, with scrollPos 20 and
        // rows 20, a first visible row of 15 is before the block. The request then starts 12 rows
        // earlier, at 3, and is clamped at 0.
        if (model != null) {
            int location = listview.getFirstVisiblePosition();
            int endLocation = listview.getLastVisiblePosition();
            int startPos = model.scrollPos;
            int endPos = startPos + model.rows;
            // 可见范围超出已加载数据时请求新的数据
            if (location < startPos || (model.rows > 0 && endLocation >= endPos)) {
                location -= 12;
                requestRange(Math.max(location, 0), 20, startDate, endDate);
            }
        }
    }

    /**
     * With isHzQuery it selects the 1972 summary request. On page 9 it opens the frame-2654 click
     * path.
     */
    public void setInMQHQPage(boolean inMQHQPage) {
        this.inMqhqPage = inMQHQPage;
    }

    /**
     * Makes handleTableData rebuild the code totals and sends clicks on page 9 to frame 2653.
     */
    public void setInZJHQPage(boolean inZJHQPage) {
        this.inZjhqPage = inZJHQPage;
    }

    /**
     * Sends clicks on page 9 to frame 2685, with totals computed from the clicked row or from all
     * loaded rows.
     */
    public void setInGHRQFYPage(boolean inGHRQFYPage) {
        this.inGhrqfyPage = inGHRQFYPage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (transactionType == 2) {
            // Transfer-cancel page. It builds a reqctrl 5114 request from the row's 2135, 2102 and
            // 2139 values, and the positive button of the confirmation dialog sends it.
            if (model.rows != 0 && model.rows > position) {
                RequestParam content = RequestParamFactory.create(ParamEnum.Reqctrl, 5114)
                        .putCtrl(2135, model.getValueById(position, 2135))
                        .putCtrl(2102, model.getValueById(position, 2102))
                        .putCtrl(2139, model.getValueById(position, 2139));

                DialogUtils.LineBuilder lineBuilder = new DialogUtils.LineBuilder()
                        .addLine("委托编号", model.getValueById(position, 2135))
                        .addLineUnchecked("操作类别", model.getValueById(position, 2109))
                        .addLineUnchecked("证券代码", model.getValueById(position, 2102))
                        .addLineUnchecked("证券名称", model.getValueById(position, 2103))
                        .addLineUnchecked("划转数量", model.getValueById(position, 2126))
                        .addText("你是否确认以上撤单委托？");

                // 弹出对话框
                new DialogUtils.DialogBuilder(getContext())
                        .setTitle("划转撤单确认")
                        .setLineBuilder(lineBuilder)
                        .setPositiveListener(new RzrqWeituoRecordConfirmClickListener(this, content))
                        .setDefaultNegative()
                        .showDialog();
            }

        } else if (transactionType == 0 && pageType3 != 1) {
            if (pageType3 == 0 || pageType3 == 1) {
                MiddlewareProxy.request(
                        2606, 2012,
                        getInstanceId(),
                        "reqtype=196608\nkeydown=ok\nindex=" + position);
            } else if (pageType3 == 8) {
            } else if (pageType3 == 9) {
            }
        } else if (transactionType == 4 && pageType3 == 9 && inMqhqPage) {
            // Only positions inside the loaded block are handled. They become model rows by
            // subtracting scrollPos; for example, scrollPos 20 and position 25 give row 5.
            if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
                int index = model.getScrollPos();
                if (index > 0) {
                    position -= index;
                }
                listViewSelPos = position;
                if (isMx) {
                    // 只刷新原选中项和新选中项
                    if (listview.getChildAt(selectedPos) != null) {
                        fillItemValues((DragableListViewItem) listview.getChildAt(selectedPos), selectedPos, model);
                    }
                    if (listview.getChildAt(listViewSelPos) != null) {
                        fillItemValues((DragableListViewItem) listview.getChildAt(listViewSelPos), listViewSelPos, model);
                    }
                }
                selectedPos = listViewSelPos;
                String code = model.getValueById(position, 2102);
                String name = model.getValueById(position, 2103);
                // The market name, code, name and the 3663 quantity go to frame 2654 in an
                // EQBasicStockInfo.
                String skwh = MiddlewareProxy.getMarketNameFromList(model, position);
                EQBasicStockInfo stockInfo = new EQBasicStockInfo(name, code);
                stockInfo.mMarketName = skwh;
                stockInfo.mFzAmount = model.getValueById(position, 3663);
                EQGotoFrameAction action = new EQGotoFrameAction(1,
                        2654);
                action.setParam(new EQGotoParam(0, stockInfo));
                MiddlewareProxy.executorAction(action);
            }
        } else if (transactionType == 4
                && pageType3 == 9 && inZjhqPage) {
            if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
                int index = model.getScrollPos();
                if (index > 0) {
                    position -= index;
                }
                selectedPos = position;
                String code = model.getValueById(position, 2102);
                String name = model.getValueById(position, 2103);
                EQBasicStockInfo stockInfo = new EQBasicStockInfo(name, code);
                stockInfo.mFzAmount = model.getValueById(position, 3663);
                EQGotoFrameAction action = new EQGotoFrameAction(1,
                        2653);
                // The frame-2653 parameter is "code:quantity", with the quantity taken from column
                // 3663.
                String param = code + ":" + model.getValueById(position, 3663);
                action.setParam(new EQGotoParam(0, param));
                MiddlewareProxy.executorAction(action);
            }
        } else if (transactionType == 4 && pageType3 == 9 && inGhrqfyPage) {
            if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
                int index = model.getScrollPos();
                if (index > 0) {
                    position -= index;
                }
                selectedPos = position;
                String code = model.getValueById(position, 2106);
                String name = model.getValueById(position, 2135);
                String shareAmount = model.getValueById(position, 3632);
                String yesterdaySelledAmount = model.getValueById(position, 2965);
                double totalFZHLNumberOld = 0;
                double totalKYQJNumberOld = 0;
                // Per-row totals are 3632 minus 3665 and 2965 minus 3666. Any parse failure leaves
                // the values reached so far, so a failure in the first expression leaves both at
                // 0.
                try {
                    totalFZHLNumberOld = Double.parseDouble(model.getValueById(position, 3632))
                            - Double.parseDouble(model.getValueById(position, 3665));
                    totalKYQJNumberOld = Double.parseDouble(model.getValueById(position, 2965))
                            - Double.parseDouble(model.getValueById(position, 3666));

                } catch (Exception exception) {

                }
                // When function value "aaa" is 0, totals are summed over every loaded row. For
                // example, (100,40) and (50,10) in 3632/3665 give 100.0. Any unparsable row resets
                // both totals to 0 and stops.
                if (MiddlewareProxy.getFunctionManager().getFunctionValue("aaa", 0) == 0) {
                    totalFZHLNumberOld = 0;
                    totalKYQJNumberOld = 0;
                    for (int i = 0; i < model.rows; i++) {
                        try {
                            totalFZHLNumberOld += Double.parseDouble(model
                                    .getValueById(i, 3632))
                                    - Double.parseDouble(model
                                    .getValueById(i, 3665));
                            totalKYQJNumberOld += Double.parseDouble(model
                                    .getValueById(i, 2965))
                                    - Double.parseDouble(model
                                    .getValueById(i, 3666));
                        } catch (Exception e) {
                            totalFZHLNumberOld = 0;
                            totalKYQJNumberOld = 0;
                            break;
                        }
                    }
                }
                // String concatenation of a double always includes a decimal part, so 100 is sent
                // as "100.0".
                String totalFZHLNumber = "" + totalFZHLNumberOld;
                String totalKYQJNumber = "" + totalKYQJNumberOld;
                EQGotoFrameAction action = new EQGotoFrameAction(1,
                        2685);
                // The frame-2685 parameter is "code:name:total1:total2", using columns 2106 and
                // 2135 for the first two parts.
                String param = code + ":" + name + ":" + totalFZHLNumber + ":" + totalKYQJNumber;
                action.setParam(new EQGotoParam(0, param));
                MiddlewareProxy.executorAction(action);
            }
        }
        // Runs after any branch above. position may already be adjusted to a model row.
        // JSONArray.put(index, value) places the values at slots 2102 and 2108 and fills lower
        // slots with null.
        if (itemClickAction != null) {
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray.put(2102, model.getValueById(position, 2102));
                jsonArray.put(2108, MiddlewareProxy.getMarketNameFromList(model, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemClickAction.clickAction(jsonArray);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        String title = null;
        // Pages 0 and -1, and any unlisted value, have no title, so null is returned.
        switch (pageType3) {
            case 0:
                break;
            case 1:
                title = getResources().getString(2131168096);
                break;
            case 2:
                title = getResources().getString(2131168097);
                break;
            case 3:
                title = getResources().getString(
                        2131168169);
                break;
            case 7:
                title = getResources().getString(2131165802);
                break;
            case 8:
                title = getResources().getString(2131168153);
                break;
            case 9:
                title = getResources().getString(2131168149);
                break;
            case 10:
                title = getResources().getString(2131168132);
                break;
            case 11:
                title = getResources().getString(2131168133);
                break;
            case 14:
                title = getResources().getString(2131168098);
                break;
            case 15:
                title = "信用负债资产";
                break;
            case 16:
                title = "信用合约";
                break;
            case 17:
                title = "信用合约已平仓";
                break;
            default:
                break;
        }
        if (title != null) {// 有标题时设置标题
            titleStruct.setTitle(title);
        } else {
            titleStruct = null;
        }
        return titleStruct;
    }


    /**
     * Lets a caller force or cancel the next fetch through request().
     */
    public void setHasRequest(boolean hasRequest) {
        this.hasRequested = hasRequest;
    }

    public void setIsMx(boolean isMx) {
        this.isMx = isMx;
    }

    /**
     * Reads the selectedPos row; the "--" placeholder becomes an empty string. getGDZH and getKCRQ
     * apply the same rule to columns 2106 and 2104.
     */
    public String getContractId() {
        String contractId = model.getValueById(selectedPos, 2135);
        return "--".equals(contractId) ? "" : contractId;
    }

    public String getGDZH() {
        String gdzh = model.getValueById(selectedPos, 2106);
        return "--".equals(gdzh) ? "" : gdzh;
    }

    public String getKCRQ() {
        String kcrq = model.getValueById(selectedPos, 2104);
        return "--".equals(kcrq) ? "" : kcrq;
    }

    /**
     * These static accessors give the separate date listeners access to private state.
     */
    public static String formatDate(RzrqWeituoRecord record, int year, int month, int day) {
        return record.formatDate(year, month, day);
    }

    /**
     * Only updates the field; the edit box is not touched here.
     */
    public static void setStartDate(RzrqWeituoRecord record, String date) {
        record.startDate = date;
    }

    public static void setEndDate(RzrqWeituoRecord record, String date) {
        record.endDate = date;
    }

    public static String getStartDate(RzrqWeituoRecord record) {
        return record.startDate;
    }

    public static String getEndDate(RzrqWeituoRecord record) {
        return record.endDate;
    }

    /**
     * Returns the start box so a listener can show the picked date; it is null when the layout had
     * no date bar.
     */
    public static EditText getStartDateEdit(RzrqWeituoRecord record) {
        return record.startDateEdit;
    }

    public static EditText getEndDateEdit(RzrqWeituoRecord record) {
        return record.endDateEdit;
    }

}
