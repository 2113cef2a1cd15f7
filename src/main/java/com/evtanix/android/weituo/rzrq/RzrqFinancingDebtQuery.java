/*
 * Financing debt query table. A date range plus a repaid or unrepaid flag is sent as three control
 * values to frame 2604, using REQUEST_ID as the page id. The menu item passed to parseRuntimeParam
 * chooses the flag. request() fills a default range ending today when either date is empty. The
 * date fields and their icons open a DatePickerDialog with listener objects built around this
 * page. The static accessors let outside code read and replace both the yyyyMMdd request values
 * and the yyyy-MM-dd display texts. The query button refuses a start later than the end before
 * resending.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.Calendar;

import unnamed.AlertDialogRunnable;
import unnamed.DebtQueryEndDateListener;
import unnamed.DebtQueryStartDateListener;

/**
 * 融资融券的融资负债查询：已偿还（菜单 2666）或未偿还（菜单 2678）的融资负债，按日期区间查询。
 */
public class RzrqFinancingDebtQuery extends WeiTuoColumnDragableTable implements View.OnClickListener,
		View.OnFocusChangeListener {

	private static final int FRAMEID_RZFZYCH_QUERY = 2666;// 融资负债已偿还查询
	private static final int FRAMEID_RZFZWCH_QUERY = 2678;// 融资负债未偿还查询
	/**
	 * Used both as the base-class requestType and as the page id of the query request.
	 */
	private static final int REQUEST_ID = 1975;// 融资负债

	private EditText startDateEdit;// 开始日期
	private EditText endDateEdit;// 结束日期
	private ImageView startDateButton;// 开始日期选择按钮
	private ImageView endDateButton;// 结束日期选择按钮
	private Button queryButton;// 查询按钮
	private DatePickerDialog.OnDateSetListener startDateListener;// 开始时间选择器
	private DatePickerDialog.OnDateSetListener endDateListener;// 结束时间选择器

	private int dateType = 0;// 0 未偿还，1 已偿还，作为ctrlvalue_2发送
	// 条件开始时间 yyyyMMdd
	private String startDate = "";
	// 条件结束时间 yyyyMMdd
	private String endDate = "";
	// 开始时间（日期控件显示）
	private String startDateText = null;
	// 结束时间（日期控件显示）
	private String endDateText = null;

	public RzrqFinancingDebtQuery(Context context) {
		super(context);
	}

	public RzrqFinancingDebtQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// requestType is a base-class field; it is set to the same id that sendRequest uses as
		// page id.
		requestType = REQUEST_ID;
		startDateEdit = (EditText) findViewById(R.id.rzrq_query_start_date_text);
		// Each date field opens the picker on click and also on gaining focus, because the first
		// tap on an EditText may only give it focus without firing a click.
		startDateEdit.setOnClickListener(this);
		startDateEdit.setOnFocusChangeListener(this);
		endDateEdit = (EditText) findViewById(R.id.rzrq_query_end_date_text);
		endDateEdit.setOnClickListener(this);
		endDateEdit.setOnFocusChangeListener(this);
		startDateButton = (ImageView) findViewById(R.id.rzrq_query_start_date_button);
		startDateButton.setOnClickListener(this);
		endDateButton = (ImageView) findViewById(R.id.rzrq_query_end_date_button);
		endDateButton.setOnClickListener(this);
		queryButton = (Button) findViewById(R.id.query);
		queryButton.setOnClickListener(this);
		// Built once and reused by every picker shown; each takes this page as its argument.
		startDateListener = new DebtQueryStartDateListener(this);
		endDateListener = new DebtQueryEndDateListener(this);
	}

	/**
	 * 菜单类型决定查询已偿还还是未偿还的负债
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 5 carries a MenuItemData. Other params, and menu types other than 2666
		// and 2678, leave dateType as it was (0 by default, unrepaid).
		if (param != null && param.getValueType() == 5) {
			int type = ((MenuListViewWeituo.MenuItemData) param.getValue()).type;
			if (type == FRAMEID_RZFZYCH_QUERY) {
				dateType = 1;
			} else if (type == FRAMEID_RZFZWCH_QUERY) {
				dateType = 0;
			}
		}
	}

	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.rzrq_nodata_datebind);
	}

	/**
	 * 首次请求：截至今天的七天
	 */
	@Override
	public void request() {
		// The default range is applied only while a date is still empty, so a range chosen earlier
		// survives later request() calls.
		if (startDate == null || "".equals(startDate) || endDate == null || "".equals(endDate)) {
			setDefaultDateRange();
		}
		sendRequest();
	}

	/**
	 * 设置默认时间区间（截至今天，初始七天）
	 */
	private void setDefaultDateRange() {
		// Both the request value and the display text are built from the same calendar fields, and
		// the EditText is filled at once.
		Calendar cal = Calendar.getInstance();
		endDate = formatDate(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		endDateText = formatDisplayDate(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		endDateEdit.setText(endDateText);
		// Calendar.add moves the month or year back as needed, so the start can fall in an earlier
		// month or year; it is always seven days before today.
		cal.add(Calendar.DAY_OF_MONTH, -7);
		startDate = formatDate(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		startDateText = formatDisplayDate(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		startDateEdit.setText(startDateText);
	}

	/**
	 * 发送查询请求，未登录时先去登录
	 */
	private void sendRequest() {
		// When logged out, no query text is built; the inherited requestData() is called instead.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
			return;
		}
		// Controls: 36633 is the start date, 36634 the end date, 36647 the repaid flag, all under
		// reqctrl 5113.
		StringBuffer sb = new StringBuffer();
		sb.append("reqctrl=5113");
		sb.append("\nctrlcount=3");
		sb.append("\nctrlid_0=36633");
		sb.append("\nctrlvalue_0=").append(startDate);
		sb.append("\nctrlid_1=36634");
		sb.append("\nctrlvalue_1=").append(endDate);
		sb.append("\nctrlid_2=36647");
		sb.append("\nctrlvalue_2=").append(dateType);
		MiddlewareProxy.request(2604, REQUEST_ID, getInstanceId(), sb.toString());
	}

	@Override
	public void handleTipsMessage(StuffTextStruct tips) {
		post(new AlertDialogRunnable(this, tips.getCaption(), tips.getContent()));
	}

	@Override
	public void onClick(View v) {
		if (v == startDateEdit || v == startDateButton) {
			showDatePicker(1);
		} else if (v == endDateEdit || v == endDateButton) {
			showDatePicker(2);
		} else if (v == queryButton) {
			// 时间校验
			if (!"".equals(startDate) && !"".equals(endDate)
					&& Integer.parseInt(startDate) > Integer.parseInt(endDate)) {
				post(new AlertDialogRunnable(this, getResources().getString(R.string.simple_tips), "开始时间不能大于结束时间"));
				return;
			}
			sendRequest();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus opens a picker; losing focus does nothing.
		if (hasFocus) {
			if (v == startDateEdit) {
				showDatePicker(1);
			} else if (v == endDateEdit) {
				showDatePicker(2);
			}
		}
	}

	/**
	 * 显示日期选择框，1：开始日期；2：结束日期。已选日期时从该日期打开，否则从今天打开
	 */
	private void showDatePicker(int which) {
		// A stored 8-character yyyyMMdd value is split back into year, zero-based month and day,
		// e.g. month digits 03 give 2. Any other length, or null, opens the picker at today.
		String date = which == 1 ? startDate : endDate;
		Calendar cld = Calendar.getInstance();
		int year = cld.get(Calendar.YEAR);
		int month = cld.get(Calendar.MONTH);
		int day = cld.get(Calendar.DAY_OF_MONTH);
		if (date != null && date.length() == 8) {
			year = Integer.parseInt(date.substring(0, 4));
			month = Integer.parseInt(date.substring(4, 6)) - 1;
			day = Integer.parseInt(date.substring(6, 8));
		}
		// The listener passed matches which, so the start and end fields each get their own
		// listener.
		new DatePickerDialog(getContext(), HexinUtils.getDatePickerTheme(),
				which == 1 ? startDateListener : endDateListener, year, month, day).show();
	}

	private static String pad(int c) {
		// Left-pads one-digit values with a zero, e.g. 7 becomes 07, so each month and day takes
		// two characters.
		return c >= 10 ? String.valueOf(c) : "0" + c;
	}

	/** 年月日转为 yyyyMMdd，月份从0开始 */
	public static String formatDate(RzrqFinancingDebtQuery page, int year, int month, int day) {
		// month is the zero-based Calendar index, hence the +1; e.g. month 0 and day 5 append 0105
		// to the year.
		return year + pad(month + 1) + pad(day);
	}

	/** 年月日转为 yyyy-MM-dd，月份从0开始 */
	public static String formatDisplayDate(RzrqFinancingDebtQuery page, int year, int month, int day) {
		// Same fields joined with dashes, the form shown in the date EditTexts.
		return year + "-" + pad(month + 1) + "-" + pad(day);
	}

	public static void setStartDateValue(RzrqFinancingDebtQuery page, String value) {
		// The setters only store values; they do not update the EditTexts, which outside code
		// reaches through getStartDateView and getEndDateView.
		page.startDate = value;
	}

	public static void setEndDateValue(RzrqFinancingDebtQuery page, String value) {
		page.endDate = value;
	}

	public static void setStartDateText(RzrqFinancingDebtQuery page, String text) {
		page.startDateText = text;
	}

	public static void setEndDateText(RzrqFinancingDebtQuery page, String text) {
		page.endDateText = text;
	}

	public static String getStartDateText(RzrqFinancingDebtQuery page) {
		return page.startDateText;
	}

	public static String getEndDateText(RzrqFinancingDebtQuery page) {
		return page.endDateText;
	}

	public static EditText getStartDateView(RzrqFinancingDebtQuery page) {
		return page.startDateEdit;
	}

	public static EditText getEndDateView(RzrqFinancingDebtQuery page) {
		return page.endDateEdit;
	}
}
