/*
 * Shows a paged, column-draggable table of records fetched from the middleware for a date range
 * picked with two date dialogs. init() wires the views and listeners after inflation. request()
 * presets the range to the last seven days and sends the first page, and the query button sends
 * again with the picked range. Replies reach receive() and pass through MyHandler to
 * handleTableData(), which builds the table model and refreshes the header and list. When
 * scrolling leaves the loaded rows, refreshTableItems() asks for another page through
 * getRequestText(), which reuses the range kept in sb and the isDay flag set by the last query.
 */
package com.evtanix.android.component.wjs;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.Calendar;

public class WeiTuoTransferResultCRJ extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, OnClickListener,
		OnFocusChangeListener {
	// 开始时间对话框
	private static final int DIALOG_STARTTIME = 1;
	// 结束时间对话框
	private static final int DIALOG_ENDTIME = 2;
	// 开始时间的请求数据
	public static final String BUTTON_REQUEST_1 = "\nctrlid_2=36633\nctrlvalue_2=";
	// 结束时间的请求数据
	public static final String BUTTON_REQUEST_2 = "\nctrlid_3=36634\nctrlvalue_3=";
	// 回购消息id
	private static final int REPUR_TABLE_UPDATE = 7;

	/**
	 * Page request template where the first %s is the start row and the second is the number of
	 * rows; it is sent on its own when isDay is true.
	 */
	private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
	/**
	 * Has the same paging fields as REQUEST_STRING, but callers append the BUTTON_REQUEST_1 and
	 * BUTTON_REQUEST_2 date fields after it.
	 */
	private static String REQUEST_STRING2 = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
	private Button btnBack, chaxun;
	private String[] table_Heads = null;
	private int[] defaultMlds;
	private int[] columnColors;
	private TextView title;
	private WeiTuoTransferResultCRJ.MyHandler handler;
	// 开始时间
	private EditText startDateEt;
	// 开始时间的图标
	private ImageView startImage;
	// 结束时间的图标
	private ImageView endImage;
	// 结束时间
	private EditText endDateEt;
	// 开始时间日期选择器监听对象
	private OnDateSetListener mStartDateSetListener;
	// 结束时间日期选择器监听对象
	private OnDateSetListener mEndDateSetListener;
	/**
	 * Selected dates as eight-digit year-month-day text, as sent in requests and compared in
	 * onClick(); they stay null until request() or a picker sets them.
	 */
	private String mStartTimeStr = null;
	private String mEndTimeStr = null;
	/**
	 * The same dates joined by dashes, shown in the two EditTexts.
	 */
	private String displayStartDate = null;
	private String displayEndDate = null;
	/**
	 * 是否是当日
	 */
	private Boolean isDay = false;
	/**
	 * Date-range suffix of the last query (BUTTON_REQUEST_1, start, BUTTON_REQUEST_2, end), set by
	 * request() and by the query button and appended by getRequestText(); it is null before either
	 * runs.
	 */
	StringBuffer sb = null;

	public WeiTuoTransferResultCRJ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoTransferResultCRJ(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// init() runs before super.onFinishInflate(), so listview, header and the adapter are
		// already assigned when the superclass step runs.
		init();
		super.onFinishInflate();
	}

	private void init() {
		// 初始化界面对象
		handler = new WeiTuoTransferResultCRJ.MyHandler();
		btnBack = (Button) findViewById(R.id.btnJs);
		title = (TextView) findViewById(R.id.chicang_set_navi_title);
		btnBack.setOnClickListener(this);
		chaxun = (Button) findViewById(R.id.btn_cx);
		chaxun.setOnClickListener(this);
		startImage = (ImageView) findViewById(R.id.start_date_iv);
		startImage.setOnClickListener(this);
		endImage = (ImageView) findViewById(R.id.end_date_iv);
		endImage.setOnClickListener(this);
		startDateEt = (EditText) findViewById(R.id.start_date_et);
		// Each date field opens its picker on a click and also on gaining focus (see
		// onFocusChange()).
		startDateEt.setOnClickListener(this);
		startDateEt.setOnFocusChangeListener(this);
		endDateEt = (EditText) findViewById(R.id.end_date_et);
		endDateEt.setOnClickListener(this);
		endDateEt.setOnFocusChangeListener(this);
		mStartDateSetListener = new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Picker months are zero-based and the parse helpers add one, so both the stored
				// string and the shown text use calendar months.
				WeiTuoTransferResultCRJ.this.mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				WeiTuoTransferResultCRJ.this.displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				startDateEt.setText(displayStartDate);
			}
		};
		mEndDateSetListener = new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				WeiTuoTransferResultCRJ.this.mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				WeiTuoTransferResultCRJ.this.displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				endDateEt.setText(displayEndDate);
			}
		};
		// The list and its header use this view as scroll, item-click and drag listener; header
		// sorting is off and the header reports to the inherited mHandler.
		simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
	}

	/**
	 * Builds the request form of a date: the year, then a two-digit month and day, so year Y with
	 * month index 8 and day 7 gives Y followed by "0907". month is zero-based, as Calendar.MONTH
	 * and DatePicker supply it.
	 */
	private String parseDateToString(int year, int month, int day) {
		StringBuilder dateStr = new StringBuilder();
		dateStr.append(year).append(pad(month + 1)).append(pad(day));
		return dateStr.toString();
	}

	/**
	 * Uses the same fields as parseDateToString() joined by dashes, for display only.
	 */
	private String parseToDisplayDateString(int year, int month, int day) {
		StringBuilder dateStr = new StringBuilder();
		dateStr.append(year).append("-").append(pad(month + 1)).append("-").append(pad(day));
		return dateStr.toString();
	}

	/** Helper function to pad an integer to 2 digits */
	private static String pad(int c) {
		// Values below 10 get one leading zero, so 3 becomes "03" and 12 stays "12"; callers pass
		// only month+1 or a day of month.
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public void receive(StuffBaseStruct stuffbasestruct) {
		// The table is forwarded as a REPUR_TABLE_UPDATE message so handleTableData() runs on the
		// handler's thread, not the caller's; other struct types are ignored.
		try {
			if (stuffbasestruct instanceof StuffTableStruct) {
				StuffTableStruct table = (StuffTableStruct) stuffbasestruct;
				Message msg = new Message();
				msg.what = REPUR_TABLE_UPDATE;
				msg.obj = table;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void request() {
		// 初始化时间的时候
		Calendar calendar = Calendar.getInstance();
		int nowYear = calendar.get(Calendar.YEAR);
		int nowMonth = calendar.get(Calendar.MONTH);
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Today's fields are read before the calendar moves back seven days, so the default range
		// covers the last seven days up to today, and Calendar handles crossing a month or year
		// end.
		calendar.add(Calendar.DAY_OF_MONTH, -7);

		int startYear = calendar.get(Calendar.YEAR);
		int startMonth = calendar.get(Calendar.MONTH);
		int startDay = calendar.get(Calendar.DAY_OF_MONTH);
		mEndTimeStr = parseDateToString(nowYear, nowMonth, nowDay);
		displayEndDate = parseToDisplayDateString(nowYear, nowMonth, nowDay);
		endDateEt.setText(displayEndDate);
		mStartTimeStr = parseDateToString(startYear, startMonth, startDay);
		displayStartDate = parseToDisplayDateString(startYear, startMonth, startDay);
		startDateEt.setText(displayStartDate);
		String startTimeStr_before7days = mStartTimeStr;// 开始时间 7天前
		String endTime_today = mEndTimeStr;// 给出结束时间 正好是当前时间
		// sb is kept as a field so that later page requests from getRequestText() reuse this
		// range.
		sb = new StringBuffer(BUTTON_REQUEST_1);
		sb.append(startTimeStr_before7days).append(BUTTON_REQUEST_2).append(endTime_today);
		// 判断开始和结束时间是否都是今日
		if (startTimeStr_before7days.equals(parseDateToString(nowYear, nowMonth, nowDay)) && endTime_today.equals(parseDateToString(nowYear, nowMonth, nowDay))) {
			isDay = true;
		} else {
			isDay = false;
		}
		// Asks for the first page, rows 0 through 19.
		sendRequest(0, 20, sb.toString());
	}

	@Override
	protected void refreshTableItems() {
		// No reply has arrived yet, so there is no loaded window to compare against.
		if (this.model == null) {
			return;
		}
		super.refreshTableItems();
		int firstVP = this.listview.getFirstVisiblePosition();
		int lastVP = this.listview.getLastVisiblePosition();
		int to = this.model.scrollPos;

		// Asks for a new page when the visible rows leave the loaded window from scrollPos to
		// scrollPos+rows. For example, with scrollPos 20 and rows 50, a first visible row of 15
		// triggers it (15 < 20), and so does a last visible row of 70 (70 >= 70).
		if (firstVP < to || (lastVP >= (this.model.scrollPos + this.model.rows) && this.model.rows > 0)) {
			mBusy = true;
			if (isDay) {
				MiddlewareProxy.request(2621, 20120, getInstanceId(), getRequestText());
			} else {
				MiddlewareProxy.request(2621, 20120, getInstanceId(), getRequestText());
			}
		}
	}

	/**
	 * Sizes the page window around the visible rows: first visible 50 and last 60 give startNo 30
	 * and maxNum min(10 + 40, 100) = 50. Without a loaded model the defaults of 0 and 100 are
	 * used.
	 */
	private String getRequestText() {
		int startNo = 0;
		int maxNum = 100;

		if (this.model != null && this.model.rows > 0) {
			// 从首个可见行前20行开始请求，最多请求100行
			int firstVP = this.listview.getFirstVisiblePosition();
			int lastVP = this.listview.getLastVisiblePosition();
			startNo = Math.max(firstVP - 20, 0);
			maxNum = Math.min((lastVP - firstVP) + 40, 100);
		}

		// 滚动状态优先
		ListStateStruct lss = ((HexinApplication) getContext().getApplicationContext()).getMarketListState();
		// A stored market list position replaces startNo whenever it is not -1; maxNum is kept.
		if (lss != null && lss.firstVisiblePosition != -1) {
			startNo = lss.firstVisiblePosition;
		}
		if (isDay) {
			return String.format(WeiTuoTransferResultCRJ.REQUEST_STRING, startNo, maxNum);
		} else {
			// sb is the field filled by request() and by the query button. Paging therefore reuses
			// the date range of the last query.
			return String.format(WeiTuoTransferResultCRJ.REQUEST_STRING2, startNo, maxNum) + sb;
		}
	}

	/**
	 * A negative start is clamped to 0 and a negative count becomes 20; request_string is used
	 * only in the dated form, when isDay is false.
	 */
	private void sendRequest(int startNo, int maxNum, String request_string) {
		if (startNo < 0) {
			startNo = 0;
		}
		if (maxNum < 0) {
			maxNum = 20;
		}
		String requestText = "";
		if (isDay) {
			requestText = String.format(WeiTuoTransferResultCRJ.REQUEST_STRING, startNo, maxNum);
			MiddlewareProxy.request(2621, 20120, getInstanceId(), requestText);
		} else {
			requestText = String.format(WeiTuoTransferResultCRJ.REQUEST_STRING2, startNo, maxNum) + request_string;
			MiddlewareProxy.request(2621, 20120, getInstanceId(), requestText);
		}
	}

	private int getInstanceId() {
		// Stays -1 when getId throws because the queue is full, and the request then goes out with
		// that id.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {

			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			int type = param.getValueType();
			// Only parameters of type 5 are read: value 2977 or 3054 picks one of two title
			// strings, and any other value keeps the current title.
			if (type == 5) {
				int value = (Integer) param.getValue();
				if (value == 2977) {
					String s = getResources().getString(R.string.repurchase_title_history_weituo);
					title.setText(s);
				} else if (value == 3054) {
					String s = getResources().getString(R.string.repurchase_title_order_weituo);
					title.setText(s);
				}
			}
		}
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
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

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public int OnNotifyProcess(String commandLineStr) {
		return 0;
	}

	/**
	 * Receives the table messages posted by receive() and ignores other message codes.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REPUR_TABLE_UPDATE) {
				if (msg.obj instanceof StuffTableStruct) {
					StuffTableStruct struct = (StuffTableStruct) msg.obj;
					handleTableData(struct);
				}
			}
		}

	}

	/**
	 * The model starts from defaultMlds and table_Heads, but handleTableData() overwrites ids and
	 * tableHeads with the reply's own headers.
	 */
	class AndroidMarketOrderTableLandscapeModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {
			this.ctrlId = 0;
			this.ids = defaultMlds;
			this.tableHeads = table_Heads;
		}
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnJs:// 返回
			// Back button: hands the middleware an EQGotoFrameAction for frame 2978.
			EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 2978);
			MiddlewareProxy.executorAction(eqGotoFrameAction);
			break;
		case R.id.btn_cx:
			String startTimeStr = mStartTimeStr;
			String endTiem = mEndTimeStr;
			// Both strings are eight-digit year-month-day, so integer order matches date order.
			// request() or a picker must have set them first, or parseInt fails on null.
			int start = Integer.parseInt(startTimeStr);
			int end = Integer.parseInt(endTiem);
			if (start > end) {
				Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();
				return;
			}
			// This local sb is not the field. The field is set to the chosen range here, and
			// getRequestText() appends that range to later page requests.
			this.sb = new StringBuffer(BUTTON_REQUEST_1).append(startTimeStr).append(BUTTON_REQUEST_2).append(endTiem);
			// Builds the first page (rows 0 to 19) of the chosen range, separately from the field.
			StringBuffer sb = new StringBuffer(String.format(REQUEST_STRING2, 0, 20));
			sb.append(BUTTON_REQUEST_1).append(startTimeStr).append(BUTTON_REQUEST_2).append(endTiem);
			// 判断开始和结束时间是否都是今日
			Calendar calendar = Calendar.getInstance();
			int nowYear = calendar.get(Calendar.YEAR);
			int nowMonth = calendar.get(Calendar.MONTH);
			int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
			// When both dates are today, the request goes out with no text and isDay switches
			// later paging to the undated REQUEST_STRING form; otherwise the dated first-page
			// request is sent.
			if (startTimeStr.equals(parseDateToString(nowYear, nowMonth, nowDay)) && endTiem.equals(parseDateToString(nowYear, nowMonth, nowDay))) {
				isDay = true;
				MiddlewareProxy.request(2621, 20120, getInstanceId(), null);
			} else {
				isDay = false;
				MiddlewareProxy.request(2621, 20120, getInstanceId(), sb.toString());
			}
			break;
		case R.id.start_date_iv:
		case R.id.start_date_et:
			showDatePickerDialog(DIALOG_STARTTIME);
			break;
		case R.id.end_date_iv:
		case R.id.end_date_et:
			showDatePickerDialog(DIALOG_ENDTIME);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示日期的对话框
	 */
	private void showDatePickerDialog(int id) {
		DatePickerDialog dialog = null;
		int nowYear;
		int month;
		int day;
		// 初始化时间
		Calendar calendar = Calendar.getInstance();
		nowYear = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case WeiTuoTransferResultCRJ.DIALOG_STARTTIME:// 开始时间
			if (mStartTimeStr != null) {
				nowYear = Integer.parseInt(mStartTimeStr.substring(0, 4));
				month = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
				day = Integer.parseInt(mStartTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), this.mStartDateSetListener, nowYear, month, day);
			break;
		case WeiTuoTransferResultCRJ.DIALOG_ENDTIME:// 结束时间
			if (mEndTimeStr != null) {
				nowYear = Integer.parseInt(mEndTimeStr.substring(0, 4));
				month = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
				day = Integer.parseInt(mEndTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), this.mEndDateSetListener, nowYear, month, day);
			break;
		default:
			break;
		}
		// An unknown id leaves dialog null, so nothing is shown.
		if (dialog != null)
			dialog.show();
	}

	/**
	 * Copies the reply column by column into row-major arrays, builds a new model, then posts the
	 * header and adapter refresh to mHandler.
	 */
	private void handleTableData(StuffTableStruct struct) {
		int row = struct.getRow();
		int col = struct.getCol();
		final String[] tableHeads = struct.getTableHead();
		int[] ids = struct.getTableHeadId();
		// Without header ids nothing changes, not even the column colors.
		if (ids == null) {
			return;
		}
		// Every header column is drawn white, whatever the cell colors are.
		columnColors = new int[ids.length];
		for (int id = 0; id < ids.length; id++) {
			columnColors[id] = Color.WHITE;
		}
		if (row < 0)
			return;
		// The arrays are sized by ids.length, not by col.
		int[][] colors = new int[row][ids.length];
		String[][] values = new String[row][ids.length];

		for (int i = 0; i < ids.length && i < ids.length; i++) {
			int id = ids[i];
			String[] data = struct.getData(id);
			int[] dataColor = struct.getDataColor(id);
			// A column that lacks data or colors keeps null values and color 0 in every row. data
			// and dataColor are read for rows 0 to row-1, so each needs at least row entries.
			if (data != null && dataColor != null) {
				for (int j = 0; j < row; j++) {
					values[j][i] = data[j];
					colors[j][i] = dataColor[j];
				}
			}
		}
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = row;
		model.cols = col;
		model.values = values;
		model.colors = colors;
		model.tableHeads = tableHeads;

		// Extra values are read only when their type bits, masked with 0x7000, equal 8192;
		// otherwise totalSize and scrollPos keep the model's defaults. A null value becomes 0.
		if ((struct.getDataType(34056) & 0x7000) == 8192) {
			Object obj = struct.getExtData(34056);
			model.totalSize = obj != null ? (Integer) obj : 0;
		}
		if ((struct.getDataType(34055) & 0x7000) == 8192) {
			Object obj = struct.getExtData(34055);
			model.scrollPos = obj != null ? (Integer) obj : 0;
		}

		// The adapter and this.model are replaced before the posted refresh runs, so
		// refreshTableItems() and getRequestText() already see the new window.
		this.simpleListAdapter.setItems(model);
		this.model = model;
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				header.setModel(model);
				header.setValues(tableHeads, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
		// An empty result, with no rows or no columns, posts the no-record notice through
		// View.post; otherwise the swipe hint is shown at once.
		if (row == 0 || col == 0) {// 当列为0也提示
			post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();
				}
			});
		} else {
			Toast.makeText(getContext(), "左滑获得更多信息", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus opens a picker; losing focus does nothing.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.start_date_et:
				showDatePickerDialog(WeiTuoTransferResultCRJ.DIALOG_STARTTIME);
				break;
			case R.id.end_date_et:
				showDatePickerDialog(WeiTuoTransferResultCRJ.DIALOG_ENDTIME);
				break;
			default:
				break;
			}
		}
	}

}
