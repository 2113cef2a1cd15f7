/*
 * Shows one of four record-query screens as a column-draggable table, with an optional start and
 * end date filter. parseRuntimeParam picks the frame id, page id, title and date-bar visibility,
 * and request then checks login, fills in default dates and sends the first query. Replies come
 * back through receive: a table goes through MyHandler to handleTableData, which builds the model
 * the adapter and header draw, and a text reply is shown in a dialog. On some screens a row click
 * opens a detail frame with a ParamBean. State shared across the class includes the yyyyMMdd date
 * strings, the date suffix kept in sb for paging requests, and three feature flags read in init
 * that turn paging off.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.Calendar;

/**
 * 
 * 投票及公司行为等的查询
 * 
 */
public class HKTPQueryList extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener,
        View.OnFocusChangeListener, ComponentContainer {

    /**
     * Picker ids passed to showDatePickerDialog; they pick which stored date seeds the dialog and
     * which listener gets the chosen date.
     */
    private final static int DIALOG_STARTTIME = 1;

    private final static int DIALOG_ENDTIME = 2;

    /**
     * Message codes handled by MyHandler: table data to render, or a login-required toast.
     */
    public final static int UPDATE_TABLE_DATA = 3;

    public final static int HANDLER_LOGIN_FIRST = 4;

    private Button back;

    private Button chaxun;

    /**
     * Holds the text of the latest text reply so the posted Runnable can show it in the dialog.
     */
    private String content = "";

    private MyHandler handler;

    /**
     * Start date as yyyyMMdd, the form sent in the query and parsed back by showDatePickerDialog;
     * it is null until request or the start listener sets it.
     */
    private String mStartTimeStr = null;

    private String mEndTimeStr = null;

    private String displayStartDate = null;

    private String displayEndDate = null;

    private EditText startDateEt;

    private EditText endDateEt;

    /**
     * Suffixes appended after the paging header, each followed by a date value: the start date
     * follows the first and the end date follows the second.
     */
    public static final String BUTTON_REQUEST_1 = "\nctrlid_2=36633\nctrlvalue_2=";

    public static final String BUTTON_REQUEST_2 = "\nctrlid_3=36634\nctrlvalue_3=";

    private String[] table_Heads = null;

    private int[] defaultMlds;

    private int[] columnColors;

    /**
     * Turned on in init when its feature property equals 10000; when set, frames 3318 and 3199
     * show the date bar, default to a one-month range and skip paged loading.
     */
    private boolean isGsxwAndTpxxHaveDate;

    /**
     * Turned on in init by its own property; for frame 3317 it enables row-click navigation.
     */
    private boolean isShowSerialNumber;
    
    /**
     * Turned on in init by its own property; when set, frames 3316 and 3317 keep the date bar,
     * default to a seven-day range and skip paged loading.
     */
    private boolean isGsxwsbAndTpsbHaveDate;

    private LinearLayout datepickerui;

    private ImageView startImage;

    private ImageView endImage;

    /**
     * Set by parseRuntimeParam to one of 3316, 3317, 3318 or 3199, and -1 otherwise; it is sent
     * with every request and decides the default range and row-click handling.
     */
    private int frameId = -1;

    private int pageId = -1;

    private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    /**
     * Paging header: the first %s is the start row and the second is the row count. Both query
     * paths fill it with String.format.
     */
    private static String REQUEST_STRING2 = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    /**
     * Keeps the date suffix built by the last query so that getRequestText can append the same
     * dates to paging requests.
     */
    StringBuffer sb = null;

    private String titleString;
    
    /**
     * Row clicks only navigate when this is true. It is set for frames 3318 and 3199, and for 3317
     * only when serial numbers are shown.
     */
    private boolean isNeedGoto = false;

    public HKTPQueryList(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public HKTPQueryList(Context paramContext) {
        super(paramContext);
    }

    protected void onFinishInflate() {
        // init runs first, so the views, listeners, adapter and flags are ready before the
        // superclass finishes its own inflate work.
        init();
        super.onFinishInflate();
    }

    private void init() {
        // Created on the inflating thread, so its messages are handled there; this lets receive
        // hand table data off to be drawn.
        handler = new MyHandler();
        back = (Button) findViewById(R.id.btnFh);
        back.setOnClickListener(this);
        datepickerui = (LinearLayout) findViewById(R.id.datepickerui);
        chaxun = (Button) findViewById(R.id.btn_cx);
        chaxun.setOnClickListener(this);
        startImage = (ImageView) findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        endImage = (ImageView) findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);
        startDateEt = (EditText) findViewById(R.id.start_date_et);
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);
        endDateEt = (EditText) findViewById(R.id.end_date_et);
        endDateEt.setOnClickListener(this);
        endDateEt.setOnFocusChangeListener(this);

        // Wires the adapter, scroll, item-click and drag listeners to the list; refreshTableItems
        // and onItemClick depend on these callbacks.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);

        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);

        header.setSortable(false);
        header.setMhandler(mHandler);

        // 初始化年月日
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker paramAnonymousDatePicker, int paramAnonymousInt1,
                    int paramAnonymousInt2, int paramAnonymousInt3) {
                // Saves the chosen date in both forms: the compact one for the query and the
                // dashed one for the text box. The query only changes when Query is pressed.
                mStartTimeStr = parseDateToString(paramAnonymousInt1, paramAnonymousInt2, paramAnonymousInt3);
                displayStartDate = parseToDisplayDateString(paramAnonymousInt1, paramAnonymousInt2, paramAnonymousInt3);
                startDateEt.setText(displayStartDate);
            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker paramAnonymousDatePicker, int paramAnonymousInt1,
                    int paramAnonymousInt2, int paramAnonymousInt3) {
                mEndTimeStr = parseDateToString(paramAnonymousInt1, paramAnonymousInt2, paramAnonymousInt3);
                displayEndDate = parseToDisplayDateString(paramAnonymousInt1, paramAnonymousInt2, paramAnonymousInt3);
                endDateEt.setText(displayEndDate);
            }
        };
        titleString = getResources().getString(R.string.ggt_gsxwxxcx_title);
        // Each of the three flags is enabled only by the exact value 10000; any other value,
        // including the default 0, leaves it false.
        if (MiddlewareProxy.getFunctionManager().getProperty("is_ggt_gsxw_and_tpxx_have_date", 0) == 10000) {
            isGsxwAndTpxxHaveDate = true;
        }
        if (MiddlewareProxy.getFunctionManager().getProperty("is_ggt_gsxwsb_show_serial_number", 0) == 10000) {
            isShowSerialNumber = true;
        }
        if(MiddlewareProxy.getFunctionManager().getProperty("is_ggtriqi", 0) == 10000){
            isGsxwsbAndTpsbHaveDate = true;
        }
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    private String parseDateToString(int year, int monthOfYear, int dayOfMonth) {
        // Turns the picker's zero-based month into a calendar month, then pads it. For example,
        // month index 2 and day 7 become "03" and "07", giving year followed by "0307".
        return year + pad(monthOfYear + 1) + pad(dayOfMonth);
    }

    private String parseToDisplayDateString(int year, int monthOfYear, int dayOfMonth) {
        return year + "-" + pad(monthOfYear + 1) + "-" + pad(dayOfMonth);
    }

    private static String pad(int c) {
        // Left-pads one-digit values with a zero, so 3 gives "03" and 12 stays "12"; this keeps
        // yyyyMMdd at eight characters so the substring parsing in showDatePickerDialog stays
        // aligned.
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    public void receive(StuffBaseStruct paramStuffBaseStruct) {

        // Table replies are passed to handler to be drawn; text replies are saved in content and
        // shown in a modal dialog posted to this view.
        if (paramStuffBaseStruct instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) paramStuffBaseStruct;
            Message message = new Message();
            message.what = UPDATE_TABLE_DATA;
            message.obj = table;
            handler.sendMessage(message);
        } else if (paramStuffBaseStruct instanceof StuffTextStruct) {
            content = ((StuffTextStruct) paramStuffBaseStruct).getContent();
            post(new Runnable() {

                public void run() {

                    new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice))
                            .setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            }).create().show();

                }

            });

        }

    }

    public void request() {
        // When not logged in, no query is sent; the user is shown a toast and sent to frame 2602
        // instead.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {

            // Registers this view with QueueManagement before the query goes out.
            // RequestFromMiddlewareProxy calls it again to get the id it sends.
            getInstanceId();

            Calendar c = Calendar.getInstance();
            int eYear = c.get(Calendar.YEAR);
            int eMonth = c.get(Calendar.MONTH);
            int eDay = c.get(Calendar.DATE);

            // 设置默认日期
            int mSYear = c.get(Calendar.YEAR);
            int mSMonth = c.get(Calendar.MONTH);
            int mSDay = c.get(Calendar.DATE);
            // The end date is always today. The start date defaults to today, is moved back one
            // month for 3318 and 3199 under one flag, or back seven days for 3316 and 3317 under
            // the other; Calendar.add carries the change across month and year boundaries.
            if (isGsxwAndTpxxHaveDate && (frameId == 3318 || frameId == 3199)) {
                c.add(Calendar.MONTH, -1);
                mSYear = c.get(Calendar.YEAR);
                mSMonth = c.get(Calendar.MONTH);
                mSDay = c.get(Calendar.DATE);
            } else if (isGsxwsbAndTpsbHaveDate && (frameId == 3316 || frameId == 3317)) {
                c.add(Calendar.DAY_OF_YEAR, -7);
                mSYear = c.get(Calendar.YEAR);
                mSMonth = c.get(Calendar.MONTH);
                mSDay = c.get(Calendar.DATE);
            }
            // Both date pairs must be set before RequestFromMiddlewareProxy, which parses them as
            // integers.
            mStartTimeStr = parseDateToString(mSYear, mSMonth, mSDay);
            displayStartDate = parseToDisplayDateString(mSYear, mSMonth, mSDay);
            startDateEt.setText(displayStartDate);
            mEndTimeStr = parseDateToString(eYear, eMonth, eDay);
            displayEndDate = parseToDisplayDateString(eYear, eMonth, eDay);
            endDateEt.setText(displayEndDate);
            RequestFromMiddlewareProxy();
        }
    }

    private int getInstanceId() {
        int instanceId = -1;
        try {
            // If the queue is full the exception is printed and -1 is returned, and that -1 is
            // what gets sent with the request.
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Queues the login-required toast on handler, then runs the goto-frame action off the UI
     * thread.
     */
    private void gotoWeituoLoginFirst() {
        Message message = new Message();
        message.what = HANDLER_LOGIN_FIRST;
        this.handler.sendMessage(message);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);

    }

    public void onRemove() {
        // Drops the registration made by QueueManagement.getId when the component is taken away.
        QueueManagement.remove(this);

    }

    public void parseRuntimeParam(EQParam paramEQParam) {

        // Only value type 5 carries the target frame as an Integer; other params, or null, leave
        // frameId, pageId and the title as they were.
        if ((paramEQParam != null) && (paramEQParam.getValueType() == 5)) {

            switch (((Integer) paramEQParam.getValue()).intValue()) {

                case 3316: {
                    frameId = 3316;
                    pageId = 21614;
                    // 投票申报查询
                    if(!isGsxwsbAndTpsbHaveDate){
                        // Without the date flag, the declaration-query screens hide the date bar,
                        // and the dates seeded by request are still sent unchanged.
                        datepickerui.setVisibility(View.GONE);
                    }
                    titleString = "投票申报查询";
                    break;
                }
                case 3317: {
                    frameId = 3317;
                    pageId = 21615;
                    // 公司行为申报查询
                    if(!isGsxwsbAndTpsbHaveDate){
                        datepickerui.setVisibility(View.GONE);
                    }
                    if(isShowSerialNumber){
                        // 3317 needs a serial number from each row for its detail screen, so
                        // navigation depends on that column being shown.
                        isNeedGoto = true;
                    }
                    titleString = "公司行为申报查询";
                    break;
                }
                case 3318: {
                    frameId = 3318;
                    pageId = 21618;
                    if (isGsxwAndTpxxHaveDate) {
                        datepickerui.setVisibility(View.VISIBLE);
                    } else {
                        datepickerui.setVisibility(View.GONE);
                    }
                    isNeedGoto = true;
                    titleString = "投票信息查询";
                    break;
                }
                case 3199: {
                    frameId = 3199;
                    pageId = 21619;
                    if (isGsxwAndTpxxHaveDate) {
                        datepickerui.setVisibility(View.VISIBLE);
                    } else {
                        datepickerui.setVisibility(View.GONE);
                    }
                    isNeedGoto = true;
                    titleString = "公司行为信息查询";
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long id) {
    	if(isNeedGoto){
    		if ((this.model != null)
					&& (paramInt >= model.scrollPos && paramInt < model.scrollPos + model.rows)) {
				ParamBean bean = new ParamBean();
				if (this.frameId == 3318) {
					int scrollPos = model.getScrollPos();
					if (scrollPos > 0) {
						// Turns the list position into a row index in model.values. With scrollPos
						// 40, position 45 reads row 5.
						paramInt -= scrollPos;
					}
					bean.stockCode = model.getValueById(paramInt, 2102);
					bean.additionParam = model.getValueById(paramInt,2622);
					bean.spproposalNum = model.getValueById(paramInt,2135);
					EQGotoFrameAction action = new EQGotoFrameAction(1, 3197);
					action.setParam(new EQGotoParam(0, bean));
					MiddlewareProxy.executorAction(action);
				} else if (this.frameId == 3199) {
					int scrollPos = model.getScrollPos();
					if (scrollPos > 0) {
						paramInt -= scrollPos;
					}
					bean.stockCode = model.getValueById(paramInt, 2102);
					bean.additionParam = model.getValueById(paramInt,2137);
					String businessType = model.getValueById(paramInt,2619);
					// 3199 and 3317 both open frame 3198 and pass the business type as an index
					// into ggt_gsxw_match_list; 3317 also passes the serial number.
					bean.businessIndex = convertBusiTypeToIndex(businessType);
					EQGotoFrameAction action = new EQGotoFrameAction(1,3198);
					action.setParam(new EQGotoParam(0, bean));
					MiddlewareProxy.executorAction(action);
				} else if(this.frameId == 3317) {
					int scrollPos = model.getScrollPos();
					if (scrollPos > 0) {
						paramInt -= scrollPos;
					}
					bean.stockCode = model.getValueById(paramInt, 2102);
					bean.additionParam = model.getValueById(paramInt,2137);
					bean.serialNum = model.getValueById(paramInt,2200);
					String businessType = model.getValueById(paramInt,2619);
					bean.businessIndex = convertBusiTypeToIndex(businessType);
					EQGotoFrameAction action = new EQGotoFrameAction(1,3198);
					action.setParam(new EQGotoParam(0, bean));
					MiddlewareProxy.executorAction(action);
				}
			}
    	}
    }

    /**
     * Returns the index of the first entry in ggt_gsxw_match_list that businessType starts with,
     * so array order settles overlapping prefixes. When nothing matches it returns 0, the same as
     * a match on the first entry.
     */
    private int convertBusiTypeToIndex(String businessType) {
        int index = 0;
        String[] array = getResources().getStringArray(R.array.ggt_gsxw_match_list);
        for (int i = 0; i < array.length; i++) {
            if (businessType.startsWith(array[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void onClick(View paramView) {
        int id = paramView.getId();
        switch (id) {
            case R.id.btnFh: {
                // The back button pops one frame; the Query button re-sends using the dates now
                // stored.
                MiddlewareProxy.executorAction(new EQBackAction(1));
                break;
            }
            case R.id.btn_cx: {
                RequestFromMiddlewareProxy();
                break;

            }
            case R.id.start_date_iv:
            // Tapping either the icon or the text box opens the same picker for that date.
            case R.id.start_date_et: {
                showDatePickerDialog(DIALOG_STARTTIME);
                break;

            }
            case R.id.end_date_iv:
            case R.id.end_date_et: {
                showDatePickerDialog(DIALOG_ENDTIME);
                break;
            }

            default:
                break;
        }
    }

    private void RequestFromMiddlewareProxy() {
        String beginTimeStr = mStartTimeStr;
        String endTimeStr = mEndTimeStr;
        // yyyyMMdd strings compare in date order when read as integers, so a start later than the
        // end shows a toast and sends nothing.
        if (Integer.parseInt(beginTimeStr) > Integer.parseInt(endTimeStr)) {
            Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();

        } else {

            sb = new StringBuffer(BUTTON_REQUEST_1);
            String moreParam = sb.append(beginTimeStr).append(BUTTON_REQUEST_2).append(endTimeStr).toString();
            int size = 0;
            // A row count of 0 is used when either date flag is on; without both flags the count
            // comes from the row-limit resource.
            if (!isGsxwsbAndTpsbHaveDate && !isGsxwAndTpxxHaveDate) {
                size = Integer.parseInt(getResources().getString(R.string.ggt_gsxg_tp_query_row_limit));
            }
            // The first request always starts at row 0, and the date suffix built here stays in sb
            // for later paging requests.
            String param = String.format(REQUEST_STRING2, Integer.valueOf(0), Integer.valueOf(size)) + moreParam;
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), param);
        }
    }

    protected void refreshTableItems() {
        // Paging only runs without both date flags. With a flag on, handleTableData keeps the
        // whole reply with scrollPos 0, so no more rows are fetched.
        if (this.model == null || isGsxwAndTpxxHaveDate || isGsxwsbAndTpsbHaveDate) {
            return;
        }
        super.refreshTableItems();
        int i = this.listview.getFirstVisiblePosition();
        int j = this.listview.getLastVisiblePosition();

        int scrollPos = this.model.scrollPos;
        if (this.mBusy) {
            return;
        }

        // A new page is requested when the first visible row is above the loaded window, or the
        // last visible row is past its end; an empty window (rows 0) never triggers the second
        // test.
        if ((i < scrollPos) || ((j >= scrollPos + this.model.rows) && (this.model.rows > 0))) {
            // mBusy is set before sending, and while it stays true the check above returns early,
            // so scrolling does not send repeat requests.
            this.mBusy = true;
            int instanceId = getInstanceId();
            MiddlewareProxy.request(this.frameId, this.pageId, instanceId, getRequestText());
        }

    }

    private String getRequestText() {
        int first = 0;
        int len = 100;

        if (this.model != null && this.model.rows > 0) {
            int first0 = this.listview.getFirstVisiblePosition();
            int last0 = this.listview.getLastVisiblePosition();
            int i0 = last0 - first0;

            // 可见行前后各多取unit行来预取，避免出现空白
            int unit = 20;
            // Adds 20 rows of prefetch on each side. With first visible 30 and last 45, this gives
            // first = 10 and len = 15 + 40 = 55; if the visible span were 70, len would be capped
            // at 100.
            int j0 = i0 + unit * 2;

            first = first0 - unit;
            if (first < 0) {
                first = 0;
            }

            if (j0 > 100) {
                len = 100;
            } else {
                len = j0;
            }
        }

        // 列表有保存的滚动位置时，从该位置开始请求
        HexinApplication app = (HexinApplication) getContext().getApplicationContext();
        ListStateStruct state = app.getMarketListState();

        // A saved list state with a real position overrides the computed start row; the length is
        // kept.
        if (state != null && state.firstVisiblePosition != -1) {
            first = state.firstVisiblePosition;
        }

        String str = String.format(REQUEST_STRING2, Integer.valueOf(first), Integer.valueOf(len));
        // Appends the same date suffix built by the last query, so each page uses the same range.
        return str + sb;
    }

    /**
     * 开始日期和结束日期
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;

    /**
     * 显示Dialog
     */
    private void showDatePickerDialog(int id) {
        DatePickerDialog dialog = null;
        Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DATE);
        switch (id) {
            case DIALOG_STARTTIME:
                if (this.mStartTimeStr != null) {
                    // Reads yyyyMMdd back by position and takes one from the month, because
                    // DatePickerDialog months start at zero; "03" becomes index 2.
                    mYear = Integer.parseInt(this.mStartTimeStr.substring(0, 4));
                    mMonth = Integer.parseInt(this.mStartTimeStr.substring(4, 6));
                    mMonth -= 1;
                    mDay = Integer.parseInt(this.mStartTimeStr.substring(6, 8));
                }
                dialog = new DatePickerDialog(getContext(), mStartDateSetListener, mYear, mMonth, mDay);
                break;

            case DIALOG_ENDTIME:
                if (this.mEndTimeStr != null) {
                    mYear = Integer.parseInt(this.mEndTimeStr.substring(0, 4));
                    mMonth = Integer.parseInt(this.mEndTimeStr.substring(4, 6));
                    mMonth -= 1;
                    mDay = Integer.parseInt(this.mEndTimeStr.substring(6, 8));
                }
                dialog = new DatePickerDialog(getContext(), mEndDateSetListener, mYear, mMonth, mDay);
                break;
        }

        // For any id other than the two picker constants, dialog stays null and nothing is shown.
        if (dialog != null) {
            dialog.show();
        }
    }

    class MyHandler extends Handler {

        /**
         * Runs on the thread that built the handler, so handleTableData and the toast run there,
         * not on the caller of receive.
         */
        public void handleMessage(Message paramMessage) {

            switch (paramMessage.what) {
                case UPDATE_TABLE_DATA:// 1.获取通知消息。
                    if (paramMessage.obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) paramMessage.obj);
                    }
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000,
                            1).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes defaultMlds and table_Heads when it is built; handleTableData then overwrites ids and
     * tableHeads with the reply's own values.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = 0;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * Carries the selected row's values to the detail frame. Which fields are filled depends on
     * frameId; the rest keep their defaults.
     */
    class ParamBean {

        public String stockCode;
        public String additionParam;
        public int businessIndex;
        public String spproposalNum;
        public String serialNum;
    }

    private void handleTableData(StuffTableStruct paramStuffTableStruct) {

        if (paramStuffTableStruct instanceof StuffTableStruct) {

            final AndroidColumnDragableTableModel model = new AndroidMarketOrderTableLandscapeModel();
            int row = paramStuffTableStruct.getRow();
            final int col = paramStuffTableStruct.getCol();
            final String[] columnHeader = paramStuffTableStruct.getTableHead();
            int[] ids = paramStuffTableStruct.getTableHeadId();
            // A reply without column ids, or with a negative row count, is dropped and the current
            // model stays on screen.
            if (ids == null) {
                return;
            }
            columnColors = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                columnColors[i] = 0xffffffff;
            }

            if (row < 0)
                return;
            String strs[][] = new String[row][ids.length];
            int colors[][] = new int[row][ids.length];

            // Fills the grid column by column. A column whose values or colors are missing stays
            // null in every row, and every column colour is reset to opaque white.
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                String[] valueStr = paramStuffTableStruct.getData(id);
                int[] colorDatas = paramStuffTableStruct.getDataColor(id);
                if (valueStr == null || colorDatas == null)
                    continue;
                for (int j = 0; j < row; j++) {
                    // Empty cells are shown as "--"; other values and their colors are copied as
                    // they are.
                    if ("".equals(valueStr[j])) {
                        strs[j][i] = "--";
                    } else {
                        strs[j][i] = valueStr[j];
                    }
                    colors[j][i] = colorDatas[j];
                }
            }
            model.ids = ids;
            model.rows = row;
            model.cols = col;
            model.colLens = paramStuffTableStruct.getColLens();
            model.values = strs;
            model.colors = colors;
            model.tableHeads = columnHeader;
            // 根据是否使用分页来确定列表的滚动位置
            if ((paramStuffTableStruct.getDataType(34056) & 0x7000) == 8192) {
                // -----------------------int类型-----------------------------
                Object total = paramStuffTableStruct.getExtData(34056);
                // When the reply has no usable total, the model counts only the rows received, and
                // a missing scroll position becomes 0.
                model.totalSize = (total != null ? ((Integer) total).intValue() : row);
            } else {
                model.totalSize = row;
            }

            if ((paramStuffTableStruct.getDataType(34055) & 0x7000) == 8192) {
                // -----------------------int类型-----------------------------
                Object position = paramStuffTableStruct.getExtData(34055);
                model.scrollPos = (position != null ? ((Integer) position).intValue() : 0);
            } else {
                model.scrollPos = 0;
            }
            // In date mode the reply is the whole result, so paging data from the server is
            // ignored.
            if (isGsxwAndTpxxHaveDate || isGsxwsbAndTpsbHaveDate) {
                model.totalSize = row;
                model.scrollPos = 0;
            }
            // The model is given to the adapter and stored before the header update is posted, so
            // onItemClick and refreshTableItems already see the new rows.
            simpleListAdapter.setItems(model);
            HKTPQueryList.this.model = model;

            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    header.setModel(model);
                    header.setValues(columnHeader, columnColors, model.colLens);
                    listview.setListHeader(header);

                    if (simpleListAdapter != null) {
                        simpleListAdapter.notifyDataSetChanged();
                    }
                }
            });

            // A reply with no rows or no columns still replaces the table, and a toast tells the
            // user there is no data.
            if (row == 0 || col == 0) {
                post(new Runnable() {

                    public void run() {
                        Toast.makeText(getContext(), "没有数据列表信息", Toast.LENGTH_LONG).show();
                    }

                });
            }
        }

    }

    @Override
    public void onFocusChange(View paramView, boolean paramBoolean) {
        // Gaining focus opens the picker, in addition to the click listener set on the same boxes;
        // losing focus does nothing.
        if (paramBoolean) {
            switch (paramView.getId()) {
                case R.id.start_date_et:
                    showDatePickerDialog(DIALOG_STARTTIME);
                    break;
                case R.id.end_date_et:
                    showDatePickerDialog(DIALOG_ENDTIME);
                    break;
            }
        }
    }

    /**
     * Shows titleString, which comes from a resource in init and is replaced by the screen name in
     * parseRuntimeParam.
     */
    public TitleBarStruct getTitleStruct() {

        TitleBarStruct titleStruct = new TitleBarStruct();
        TextView titleView = (TextView) TitleBarViewBuilder.createTextView(getContext(), titleString);
        titleStruct.setMiddleView(titleView);

        return titleStruct;
    }

    /**
     * The lifecycle, lock and container callbacks do nothing; the queue registration is released
     * only in onRemove.
     */
    public void onForeground() {

    }

    public void onBackground() {

    }

    public void lock() {

    }

    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public int OnNotifyProcess(String arg0) {
        // Returns 0 for every notification and does not read the text.
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        // Reports the bottom bar as hidden, and menu items as not handled by returning false.
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
        
    }
}
