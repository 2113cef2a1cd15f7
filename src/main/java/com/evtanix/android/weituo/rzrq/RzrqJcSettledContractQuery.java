/*
 * Queries settled lending records, and also historical lending orders or contracts, over a date
 * range. Two EditTexts show the start and end dates. Each date opens a DatePickerDialog, whose
 * listeners write back through the static setters. The dates are kept both as yyyyMMdd strings for
 * the request and as yyyy-MM-dd strings for display. request() fills in a default range.
 * sendRefreshRequest sends both dates as controls 36633 and 36634 to the page and function ids
 * that parseRuntimeParam selected. Error replies and an invalid range are shown in an alert
 * dialog.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.Calendar;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.SettleEndDateListener;
import unnamed.SettleStartDateListener;
import unnamed.SettledQueryDismissListener;
import unnamed.SortState;
import unnamed.TitleBarViewFactory;

/**
 * 融资融券，已了结出借合约查询页面
 * 
 */
public class RzrqJcSettledContractQuery extends WeiTuoColumnDragableTable implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText startDateView; // 起始时间
    private EditText endDateView; // 结束时间
    private Button queryButton; // 查询按钮

    private DatePickerDialog.OnDateSetListener startDateListener; // 开始时间监听
    private DatePickerDialog.OnDateSetListener endDateListener; // 结束时间监听

    /**
     * Compact yyyyMMdd form. showDatePicker slices it by fixed offsets and the query button
     * compares it as an integer; an empty string means the date is unset.
     */
    private String startDate = ""; // (格式 20140210);
    private String endDate = ""; // (格式 20140210)
    private String errorMessage = ""; // 合同查询错误提示
    /**
     * Defaults 3157/20382 select the settled-contract query; parseRuntimeParam switches to
     * 3160/20384 or 3161/20386.
     */
    private int requestFunctionId = 20382;
    private int pageId = 3157;
    /**
     * Tracks the row layout state; head_row and expand_row clicks reload only when this state
     * actually changes.
     */
    private boolean isCollapsed = true;

    private ImageView clearStartButton;
    private ImageView clearEndButton;

    /**
     * Dashed yyyy-MM-dd form written into the EditTexts.
     */
    private String startDateText = null;
    private String endDateText = null;

    /**
     * These static accessors give the separate date listeners access to private state.
     */
    public static void setStartDate(RzrqJcSettledContractQuery query, String date) {
        query.startDate = date;
    }

    public static void setEndDate(RzrqJcSettledContractQuery query, String date) {
        query.endDate = date;
    }

    public static void setStartDateText(RzrqJcSettledContractQuery query, String text) {
        query.startDateText = text;
    }

    public static void setEndDateText(RzrqJcSettledContractQuery query, String text) {
        query.endDateText = text;
    }

    public static String getStartDateText(RzrqJcSettledContractQuery query) {
        return query.startDateText;
    }

    public static String getEndDateText(RzrqJcSettledContractQuery query) {
        return query.endDateText;
    }

    public static EditText getStartDateView(RzrqJcSettledContractQuery query) {
        return query.startDateView;
    }

    public static EditText getEndDateView(RzrqJcSettledContractQuery query) {
        return query.endDateView;
    }

    /**
     * Both wrappers take a zero-based month, as Calendar and DatePickerDialog supply it.
     */
    public static String formatCompactDateOf(RzrqJcSettledContractQuery query, int year, int month, int day) {
        return query.formatCompactDate(year, month, day);
    }

    public static String formatDashedDateOf(RzrqJcSettledContractQuery query, int year, int month, int day) {
        return query.formatDashedDate(year, month, day);
    }
    public RzrqJcSettledContractQuery(Context context) {
        super(context);
    }

    public RzrqJcSettledContractQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // init must run after super.onFinishInflate so that the child views exist for
        // findViewById.
        init();
    }

    public void init() {
        startDateView = (EditText) findViewById(R.id.rzrq_start_date);
        // The tag holds the label that showDatePicker uses as the dialog title. Each clear icon
        // gets the same tag as its field, so both open an identically titled picker.
        startDateView.setTag(getResources().getString(R.string.hxm_rzrq_start_date));
        startDateView.setOnClickListener(this);
        startDateView.setOnFocusChangeListener(this);
        endDateView = (EditText) findViewById(R.id.rzrq_end_date);
        endDateView.setTag(getResources().getString(R.string.hxm_rzrq_end_date));
        endDateView.setOnClickListener(this);
        endDateView.setOnFocusChangeListener(this);
        // 开始结束时间设置
        startDateListener = new SettleStartDateListener(this);
        endDateListener = new SettleEndDateListener(this);
        
        clearStartButton = (ImageView) findViewById(R.id.delete_start_time_button);
        clearStartButton.setTag(getResources().getString(R.string.hxm_rzrq_start_date));
        clearStartButton.setOnClickListener(this);
        
        clearEndButton = (ImageView) findViewById(R.id.delete_end_time_button);
        clearEndButton.setTag(getResources().getString(R.string.hxm_rzrq_end_date));
        clearEndButton.setOnClickListener(this);

        // 查询按钮
        queryButton = (Button) findViewById(R.id.query_button);
        queryButton.setOnClickListener(this);
    }
    
    @Override
    public void applyTheme() {
    	// Dereferences the views found in init, so it depends on init having run first.
    	super.applyTheme();
    	int editBg = ThemeManager.getDrawableRes(getContext(), R.drawable.hxme_rzrq_date_bg);
    	int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
    	int hintColor = ThemeManager.getColor(getContext(), R.color.list_inputhint_color);
    	findViewById(R.id.start_date_part).setBackgroundResource(editBg);
    	findViewById(R.id.end_date_part).setBackgroundResource(editBg);
    	startDateView.setTextColor(textColor);
    	startDateView.setHintTextColor(hintColor);
    	endDateView.setTextColor(textColor);
    	endDateView.setHintTextColor(hintColor);
    	queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxsearch_button_bg));
        ImageView searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_search_icon));
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        // Only value type 5 carries a MenuItemData; any other value keeps the defaults.
        if (data != null && data.getValueType() == 5) {
            final int type = ((MenuListViewWeituo.MenuItemData) (data.getValue())).type;
            if (type == 3160) { // 历史出借委托查询
                pageId = 3160;
                requestFunctionId = 20384;
            } else if (type == 3161) { // 历史出借合约查询
                pageId = 3161;
                requestFunctionId = 20386;
            }
        }
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.no_settled_contract_record_tip);
    }

    /**
     * 弹出信息提示框
     */
    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        errorMessage = errorResponse.getContent();
        errorResponse.getId();
        showMsgDialog(0, errorMessage);
    }

    public void showMsgDialog(int dialogType, String msgContent) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(this.getResources().getString(R.string.alert_dialog_message))
                .setMessage(msgContent)
                .setPositiveButton("确定", new SettledQueryDismissListener(this)).create();
        dialog.show();
    }
    
    /**
     * 请求开始前，设置起始时间
     */
    @Override
    public void request() {
        // Example: on 2014-02-10, start becomes 2014-02-04 ("20140204"). Calendar months are
        // zero-based, and the formatters add 1.
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.add(Calendar.DAY_OF_MONTH, -6); //日累加-6天
        int year = calendar.get(Calendar.YEAR);  //获取年月日
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        startDate = formatCompactDate(year, month, day);
        startDateText = formatDashedDate(year, month, day);
        startDateView.setText(startDateText);
        // The calendar now sits on the start date. Adding 6 returns to today for the history
        // pages; adding 7 gives tomorrow, e.g. 2014-02-11, for the settled-contract page.
        if (pageId == 3160 || pageId == 3161) {
        	calendar.add(Calendar.DAY_OF_MONTH, 6);
        } else {
        	calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        endDate = formatCompactDate(year, month, day);
        endDateText = formatDashedDate(year, month, day);
        endDateView.setText(endDateText);
        sendRefreshRequest();
    }

    /**
     * 发送刷新请求
     */
    public void sendRefreshRequest() {
        // When not logged in, no request is sent; the base requestData opens the login frame.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else {
            // Request body with two controls: 36633 carries the start date and 36634 the end date,
            // both in yyyyMMdd.
            StringBuffer buffer = new StringBuffer("");
            buffer.append("ctrlcount=2\n")
                    .append("ctrlid_0=36633\n")
                    .append("ctrlvalue_0=")
                    .append(startDate)
                    .append("\n")
                    .append("ctrlid_1=36634\n")
                    .append("ctrlvalue_1=")
                    .append(endDate);
            MiddlewareProxy.request(pageId, requestFunctionId, getInstanceId(), buffer.toString());
        }
    }

    /**
     * 请求更多数据
     */
    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            int firstVisibleRow = listview.getFirstVisiblePosition();
            int lastVisibleRow = listview.getLastVisiblePosition();
            // 表体数据中(可见表头的第一项或者最后一项小于返回数据的第一项 或者 可见表头最后一项大于返回数据的最后一项)
            if (firstVisibleRow < model.scrollPos
                    || (lastVisibleRow >= model.scrollPos + model.rows && model.rows > 0)) {
                MiddlewareProxy.request(pageId, requestFunctionId, getInstanceId(), "");
            }
        }
    }

    /**
     * 页面按钮事件
     */
    @Override
    public void onClick(View v) {
        int componentId = v.getId();
        if (componentId == R.id.title_bar_back) {
            // The soft keyboard is hidden before the back action, so it does not stay open over
            // the previous page.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else if (componentId == R.id.delete_start_time_button || componentId == R.id.rzrq_start_date) {
            showDatePicker(1, v);
        } else if (componentId == R.id.delete_end_time_button || componentId == R.id.rzrq_end_date) {
            showDatePicker(2, v);
        } else if (componentId == R.id.query_button) { // 查询
            String start = startDate;
            String end = endDate;
            boolean compare = false;
            // Parsing yyyyMMdd as an int keeps date order, e.g. 20140205 > 20140204 is rejected as
            // a start after the end. If either date is empty, the check is skipped and the request
            // is sent.
            if (start != null && !"".equals(start) && end != null && !"".equals(end)
                    && Integer.parseInt(start) > Integer.parseInt(end)) {
                compare = true;
            }
            if (compare) {
                showMsgDialog(0, "开始时间不能大于结束时间");
            } else {
                sendRefreshRequest();
            }
        } else if (componentId == R.id.head_row) {
        	if (!isCollapsed) {
				reloadRecords();
				isCollapsed = true;
        	}
        } else if (componentId == R.id.expand_row) {
        	if (isCollapsed) {
				reloadRecords();
				isCollapsed = false;
        	}
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus also opens the picker, so the picker appears when a field gains focus by other
        // means than a click.
        if (hasFocus) {
            int componentId = v.getId();
            if (componentId == R.id.rzrq_start_date) { // 开始时间设置
                showDatePicker(1, v);
            } else if (componentId == R.id.rzrq_end_date) // 结束时间设置
            {
                showDatePicker(2, v);
            }
        }
    }
    
    private void reloadRecords() {
    	// Clears the adapter's data model.
    	simpleListAdapter.clearDataModel();
    }

    /**
	 * Format date as 'yyyyMMdd'
	 */
	private String formatCompactDate(int year, int month, int day) {
		// Example: (2014, 1, 5) gives "20140205".
		return year + padTwoDigits(month + 1) + padTwoDigits(day);
	}

	/**
	 * Format date as 'yyyy-MM-dd'
	 */
	private String formatDashedDate(int year, int month, int day) {
		return year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day);
	}

	/**
	 * Integer to string with 2 digits
	 */
	private static String padTwoDigits(int i) {
		// Pads only single digits, e.g. 5 becomes "05" and 12 stays "12".
		return (i >= 10) ? String.valueOf(i) : "0" + String.valueOf(i);
	}

    private void showDatePicker(int dateType, View v) {
        // The picker starts at today unless a stored date exists. In that case substrings 0-4, 4-6
        // and 6-8 of yyyyMMdd give year, month and day, and the month is reduced by 1 to be
        // zero-based.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = null;
        if (dateType == 1) {
            if (startDate != null && !"".equals(startDate)) {
                year = Integer.parseInt(startDate.substring(0, 4));
                month = Integer.parseInt(startDate.substring(4, 6)) - 1;
                day = Integer.parseInt(startDate.substring(6, 8));
            }
            dialog = new DatePickerDialog(getContext(), getDatePickerTheme(),startDateListener, year, month, day);
        } else if (dateType == 2) {
            if (endDate != null && !"".equals(endDate)) {
                year = Integer.parseInt(endDate.substring(0, 4));
                month = Integer.parseInt(endDate.substring(4, 6)) - 1;
                day = Integer.parseInt(endDate.substring(6, 8));
            }
            dialog = new DatePickerDialog(getContext(), getDatePickerTheme(),endDateListener, year, month, day);
        }
        if (dialog != null) {
            // Uses the label tag set in init as the dialog title.
            dialog.setTitle(v.getTag().toString());
            dialog.show();
        }
    }
    
    @Override
    public void savePageState() {
        SortState sortState = new SortState();
        sortState.index = listview.getFirstVisiblePosition();
        // The first visible position is passed to the application only when the list has rows.
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext())
                    .setLandscapePage(sortState);
        }
    }
    
    @Override
    public TitleBarStruct getTitleStruct() {
    	String title = "已了结出借合约查询";
    	// 3161 falls through to default, which only breaks, so its title is kept. Any other
    	// pageId, including the default 3157, keeps the initial title.
    	switch (pageId) {
		case 3160:
	        title = "历史出借委托查询";
			break;
		case 3161:
	        title = "历史出借合约查询";
		default:
			break;
		}
    	TitleBarStruct pageViewConfig = new TitleBarStruct();
    	TextView titleView = (TextView) TitleBarViewFactory.createTextView(getContext(), title);
    	pageViewConfig.setMiddleView(titleView);
    	return pageViewConfig;
    }
    
    protected int getDatePickerTheme() {
        // API 11 and above use the Holo panel style. 0 makes DatePickerDialog fall back to its
        // default theme.
        if (Build.VERSION.SDK_INT >= 11) {
            return android.R.style.Theme_Holo_Panel;
        } else {
            return 0;
        }
    }

}
