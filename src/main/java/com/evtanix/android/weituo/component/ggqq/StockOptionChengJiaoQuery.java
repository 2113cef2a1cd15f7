/*
 * Lets the user pick a query date range and loads the embedded stock list for it. A row shows the
 * current range, and tapping it opens a drop-down popup with a date-range panel whose fields open
 * date-picker dialogs. The range lives in displayStartDate and displayEndDate as yyyy/MM/dd
 * strings: picker callbacks and the panel's confirm button write them, checkQueryDate vets them,
 * and updateDateTv and request read them. request asks the list for today's data when the range is
 * exactly today, and for history otherwise. onFinishInflate must run before the other methods,
 * since it finds the child views and fills the today, week and month preset strings.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDateChoiceExpandView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StockOptionChengJiaoQuery extends LinearLayout implements
		Component, View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener,
		HexinDateChoiceExpandView.IHexinDateChoiceExpandListOnClickLister, ComponentContainer {

	/**
	 * Row holding the date label and arrow; clicking it opens the popup, and it also anchors and
	 * sizes that popup.
	 */
	private RelativeLayout mLayoutWtDate;

	private TextView dateTv;
	/**
	 * Date-range panel inflated once with no parent and reused as the content of every popup built
	 * by showWindowSelectDate.
	 */
	private HexinDateChoiceExpandView hexinDateChoiceExpandView;
	/**
	 * Replaced with a new window on every open, and null until the first open, which onBackground
	 * checks for.
	 */
	private PopupWindow popupWindow;
	private DatePickerDialog.OnDateSetListener mStartDateSetListener;
	private DatePickerDialog.OnDateSetListener mEndDateSetListener;
	private StockOptionQueryStockList mStockOptionQueryStockList;

	/**
	 * Bound to the thread that runs init, so picker dialogs requested by the panel open on a later
	 * turn of that thread's message loop.
	 */
	private MyHandler mHandler;

	/**
	 * Today, seven days back and one month back, all yyyy/MM/dd and fixed at inflate time;
	 * judgeDateType and getStartDateWithType compare with and return these exact strings.
	 */
	private String todyStr = "";
	private String aWeekTimeStr;
	private String aMothTimeStr;

	private ImageView mImageArrow;

	/**
	 * Message codes for MyHandler, chosen by which panel view was clicked.
	 */
	private final static int HANDLER_SHOW_START_TIME_DIALOG = 1;
	private final static int HANDLER_SHOW_END_TIME_DIALOG = 2;

	// 开始的日期
	private String displayStartDate = null;
	// 结束的日期
	private String displayEndDate = null;
	/**
	 * Today as built by parseToDisplayDateString, used only in the today label.
	 */
	private String displayTodayDate = null;
	/**
	 * Refresh image placed in the title bar; a new one is built on each getTitleStruct call.
	 */
	private View refreshView = null;

	private class MyHandler extends Handler {

		public MyHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			String dateStr = "";
			switch (msg.what) {
			case HANDLER_SHOW_START_TIME_DIALOG:
				// 开始日期
				dateStr = (String) msg.obj;
				// msg.obj carries the field's current text, or null, which opens the picker on the
				// current date.
				showDatePickerDialog(dateStr, mStartDateSetListener);
				break;
			case HANDLER_SHOW_END_TIME_DIALOG:
				// 结束日期
				dateStr = (String) msg.obj;
				showDatePickerDialog(dateStr, mEndDateSetListener);
				break;
			default:
				break;
			}
		}

	}

	public StockOptionChengJiaoQuery(Context context) {
		super(context);
	}

	public StockOptionChengJiaoQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionChengJiaoQuery(Context context, AttributeSet set,
			int defStyle) {
		super(context, set, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// init must come first, because initDateStr writes into dateTv, which init looks up.
		init();
		initDateStr();
		super.onFinishInflate();
	}

	private void init() {
		mHandler = new MyHandler();

		mLayoutWtDate = (RelativeLayout) findViewById(R.id.weituo_date_layout);

		mLayoutWtDate.setOnClickListener(this);
		mLayoutWtDate.setOnTouchListener(this);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		hexinDateChoiceExpandView = (HexinDateChoiceExpandView) inflater
				.inflate(R.layout.component_weituo_stock_option_date_choice,
						null);
		dateTv = (TextView) findViewById(R.id.weituo_query_date);
		mImageArrow = (ImageView) findViewById(R.id.arrow_image);

		// Both listeners update the bound at once, before the panel's confirm button is pressed;
		// onComfinButtonClick later overwrites both bounds with the panel's values.
		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				displayStartDate = parseToDisplayDateString(year, monthOfYear,
						dayOfMonth);
				hexinDateChoiceExpandView.setStartDateEt(displayStartDate);

			}
		};
		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				displayEndDate = parseToDisplayDateString(year, monthOfYear,
						dayOfMonth);
				hexinDateChoiceExpandView.setEndDateEt(displayEndDate);
			}
		};
		// Null after onRemove, which onForeground checks for.
		mStockOptionQueryStockList = (StockOptionQueryStockList) 
				findViewById(R.id.chengjiao_stock_list);
	}

	/**
	 * 初始化日期
	 */
	private void initDateStr() {
		SimpleDateFormat searchDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		cal.setTime(date);
		displayTodayDate = parseToDisplayDateString(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		dateTv.setText("今日  " + displayTodayDate);
		todyStr = searchDateFormat.format(cal.getTime());
		
		// The initial range runs from today to today, so the first request asks for today's data.
		displayEndDate = displayStartDate = todyStr;
		// 前7天时间
		cal.add(Calendar.DAY_OF_MONTH, -7);
		aWeekTimeStr = searchDateFormat.format(cal.getTime());
		// 前一个月的时间
		cal.setTime(date);
		cal.add(Calendar.MONTH, -1);
		aMothTimeStr = searchDateFormat.format(cal.getTime());
	}

	/**
	 * 返回显示的日期字符串: yyyy/mm/dd
	 */
	private String parseToDisplayDateString(int year, int monthOfYear,
			int dayOfMonth) {
		StringBuilder builder = new StringBuilder();
		// monthOfYear is zero-based as in Calendar and DatePicker, hence the +1; pad gives two
		// digits so the result matches the yyyy/MM/dd strings it is compared with.
		builder.append(year).append("/").append(pad(monthOfYear + 1))
				.append("/").append(pad(dayOfMonth));
		return builder.toString();
	}

	private static String pad(int input) {
		// Adds a leading zero below ten: pad(3) gives 03, while pad(12) gives 12.
		if (input >= 10) {
			return String.valueOf(input);
		} else {
			return "0" + String.valueOf(input);
		}
	}

	/**
	 * 显示Date的Dialog
	 */
	private void showDatePickerDialog(String dateStr, DatePickerDialog.OnDateSetListener onDate) {
		Calendar cal = Calendar.getInstance();
		int yearInt = cal.get(Calendar.YEAR);
		int monthInt = cal.get(Calendar.MONTH);
		int dayInt = cal.get(Calendar.DAY_OF_MONTH);
		if (dateStr != null) {
			// Expects three slash-separated numbers, year/month/day with a one-based month, as the
			// panel fields hold; the month is turned back into zero-based form for the dialog.
			String[] tempData = dateStr.split("/");
			yearInt = Integer.valueOf(tempData[0]);
			monthInt = Integer.valueOf(tempData[1]) - 1;
			dayInt = Integer.valueOf(tempData[2]);
		}

		// A picked day reaches the given listener, which stores it into the start or end bound.
		DatePickerDialog dialog = new DatePickerDialog(getContext(), onDate,
				yearInt, monthInt, dayInt);
		dialog.setTitle("选择日期");
		dialog.show();
	}

	@Override
	public int OnNotifyProcess(String nodeStr) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onForeground() {
		// Each time the page comes forward, the label is refreshed and the current range is
		// requested again.
		updateDateTv();

		if (mStockOptionQueryStockList != null) {
			mStockOptionQueryStockList.initTheme();
			mStockOptionQueryStockList.setDatas(1);
			request();
		}
	}

	@Override
	public void onBackground() {
		// popupWindow stays null until the popup has been opened once.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onRemove() {
		if (mStockOptionQueryStockList != null) {
			mStockOptionQueryStockList.onRemove();
			mStockOptionQueryStockList = null;
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
		refreshView = TitleBarViewBuilder.createImageView(getContext(),
				R.drawable.hk_refresh_img);
		// Refresh reruns request with the stored range without checking it again.
		refreshView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});
		titleStruct.setRightView(refreshView);
		titleStruct.setTitle(getContext().getResources().getString(
				R.string.ggqq_weituo_query_title));
		return titleStruct;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the click listener on the same row still
		// fires.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == mLayoutWtDate) {
			showWindowSelectDate();
		}
	}

	@Override
	public void onDateChoiceClick(View v, String dateStr) {
		// Clicks on any other view leave the obtained message unsent.
		Message msg = Message.obtain();
		int viewID = v.getId();
		switch (viewID) {
		case R.id.start_date_iv:
		case R.id.start_date_et:
			msg.what = HANDLER_SHOW_START_TIME_DIALOG;
			msg.obj = dateStr;
			// The dialog opens on a later turn of the message loop, after this click has returned.
			mHandler.sendMessage(msg);
			break;
		case R.id.end_date_iv:
		case R.id.end_date_et:
			msg.what = HANDLER_SHOW_END_TIME_DIALOG;
			msg.obj = dateStr;
			mHandler.sendMessage(msg);
			break;
		default:
			break;
		}

	}

	/**
	 * 查询
	 */
	@Override
	public void onComfinButtonClick(String fromStr, String toStr) {
		// Bounds are stored before the check, so after a failed check they keep the rejected
		// values while the popup stays open.
		displayStartDate = fromStr;
		displayEndDate = toStr;

		if (!checkQueryDate()) {
			return;
		}

		// Dismissing runs the listener that turns the arrow back and clears the panel.
		popupWindow.dismiss();
		updateDateTv();
		request();
	}

	/**
	 * 验证查询日期是否有效： 1. 查询日期格式必须正确 2. 结束日期不能小于开始日期
	 */
	private boolean checkQueryDate() {
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd");
		Date startDate;
		Date endDate;
		String title = getResources().getString(R.string.system_info);
		try {
			// SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
			// failing; only text that does not match the pattern reaches these catch blocks.
			startDate = simpleDate.parse(displayStartDate);
		} catch (ParseException e) {
			showDialog(title, getResources().getString(
					R.string.start_date_error));
			return false;
		}

		try {
			endDate = simpleDate.parse(displayEndDate);
		} catch (ParseException e) {
			showDialog(title, getResources().getString(R.string.end_date_error));
			return false;
		}

		// Both dates parse to local midnight, so the millisecond difference divided by a day's
		// milliseconds counts days: an end three days before the start gives -3 and is rejected,
		// while equal dates give 0 and pass.
		int days = (int) ((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
		if (days < 0) {
			showDialog(title, getResources().getString(R.string.date_is_error));
			return false;
		}
		if (days >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public void showDialog(final String title, final String message) {
		// Posted to the view's queue, so the dialog is built on the UI thread after the current
		// call returns.
		post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = DialogFactory.getOneBtnDialog(
						getContext(), title, message,
						getResources().getString(R.string.button_ok));
				// The dialog's only button just closes it.
				dialog.findViewById(R.id.ok_btn).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		});
	}

	@Override
	public void onDismiss() {
		// Runs on every popup dismissal, through the listener set in showWindowSelectDate.
		if (hexinDateChoiceExpandView != null) {
			hexinDateChoiceExpandView.clearData();
		}
	}

	@Override
	public int judgeDateType(String fromStr, String toStr) {
		// Null bounds or an empty start count as a custom range. Example: a start equal to
		// aWeekTimeStr and an end equal to todyStr give WEEK, but the same start with any other
		// end gives COMMON.
		if (fromStr != null && toStr != null && !"".equals(fromStr)) {
			if (fromStr.equals(toStr) && fromStr.equals(todyStr)) {
				return HexinDateChoiceExpandView.TODAY;
			} else if (fromStr.equals(aWeekTimeStr) && toStr.equals(todyStr)) {
				return HexinDateChoiceExpandView.WEEK;
			} else if (fromStr.equals(aMothTimeStr) && toStr.equals(todyStr)) {
				return HexinDateChoiceExpandView.MONTH;
			} else {
				return HexinDateChoiceExpandView.COMMON;
			}
		} else {
			return HexinDateChoiceExpandView.COMMON;
		}
	}

	@Override
	public String getStartDateWithType(int type) {
		// Any type other than TODAY or WEEK, COMMON included, yields the month-back start.
		if (type == HexinDateChoiceExpandView.TODAY) {
			return todyStr;
		} else if (type == HexinDateChoiceExpandView.WEEK) {
			return aWeekTimeStr;
		} else {
			return aMothTimeStr;
		}
	}

	@Override
	public String getEndDateWithType() {
		// Every preset range ends today.
		return todyStr;
	}

	private void updateDateTv() {
		// A null bound or a range of today alone shows the today label. The date in that label
		// comes from inflate time, not from the range itself.
		if (displayStartDate == null || displayEndDate == null
				|| (displayStartDate.equals(displayEndDate) && displayStartDate.equals(todyStr))) {
			dateTv.setText("今日  " + displayTodayDate);
		} else {
			dateTv.setText(displayStartDate + "-" + displayEndDate);
		}
	}

	/**
	 * 显示日期选择的弹出窗口
	 */
	private void showWindowSelectDate() {
		// The arrow points down while the popup is open; the dismiss listener turns it back to the
		// right.
		mImageArrow.setImageResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.stock_option_arrow_down));
		hexinDateChoiceExpandView.initTheme();
		hexinDateChoiceExpandView.setListeners(this);
		// Prefills the panel with the stored bounds, which after a rejected confirm are the
		// rejected values.
		hexinDateChoiceExpandView.setDate(displayStartDate, displayEndDate);
		popupWindow = new PopupWindow(mLayoutWtDate);
		float mLeftStartX = getResources().getDimension(
				R.dimen.weituo_login_popwindow_margin_left);

		float mLeftStartY = getResources().getDimension(
				R.dimen.weituo_login_popwindow_margin_top);
		// Widened by the left margin on each side and shifted left and up by the margins, so the
		// popup overhangs the row equally on both sides.
		popupWindow.setWidth(mLayoutWtDate.getWidth() + (int) (mLeftStartX * 2));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background together with outside-touchable and focusable lets a tap outside or the
		// back key close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// 设置显示的窗口内容
		popupWindow.setContentView(hexinDateChoiceExpandView);

		// 设置显示为dropdown
		popupWindow.showAsDropDown(mLayoutWtDate, -(int) mLeftStartX,
				-(int) mLeftStartY);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mImageArrow.setImageResource(ThemeManager.getDrawableRes(
						getContext(), R.drawable.stock_option_arrow_right));
				StockOptionChengJiaoQuery.this.onDismiss();
			}
		});
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * 向服务器请求数据
	 */
	private void request() {
		// A today-only range uses the today request; any other range, the week and month presets
		// included, goes out as history with slashes stripped, so yyyy/MM/dd becomes yyyyMMdd.
		if (judgeDateType(displayStartDate, displayEndDate) == HexinDateChoiceExpandView.TODAY) {
			mStockOptionQueryStockList.requestTodayData();
		} else {
			String start = displayStartDate.replace("/", "");
			String end = displayEndDate.replace("/", "");
			mStockOptionQueryStockList.requestHistoryData(start, end);
		}
	}

	// Accessors for the page's date and popup helpers in package unnamed
	public static String formatDate(StockOptionChengJiaoQuery query, int year, int monthOfYear, int dayOfMonth) {
		// Gives the same yyyy/MM/dd form, from a zero-based month, as the page's own pickers.
		return query.parseToDisplayDateString(year, monthOfYear, dayOfMonth);
	}

	public static String getStartDate(StockOptionChengJiaoQuery query) {
		return query.displayStartDate;
	}

	/**
	 * These setters skip checkQueryDate and updateDateTv, so a new bound changes neither the label
	 * nor the list until a later foreground, confirm or refresh.
	 */
	public static void setStartDate(StockOptionChengJiaoQuery query, String date) {
		query.displayStartDate = date;
	}

	public static String getEndDate(StockOptionChengJiaoQuery query) {
		return query.displayEndDate;
	}

	public static void setEndDate(StockOptionChengJiaoQuery query, String date) {
		query.displayEndDate = date;
	}

	public static HexinDateChoiceExpandView getDatePanel(StockOptionChengJiaoQuery query) {
		return query.hexinDateChoiceExpandView;
	}

	public static ImageView getArrowImage(StockOptionChengJiaoQuery query) {
		return query.mImageArrow;
	}

	public static void showPopupWindow(StockOptionChengJiaoQuery query) {
		// Opens the popup just as a click on the date row would; onFinishInflate must have run
		// first.
		query.showWindowSelectDate();
	}
}
