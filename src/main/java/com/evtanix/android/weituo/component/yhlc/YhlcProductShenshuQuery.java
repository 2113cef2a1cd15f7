/*
 * Shows a date-range query screen whose results fill a table with draggable columns. The XML
 * attribute read in init(Context, AttributeSet) and the frame id passed to parseRuntimeParam
 * choose frameId, pageId, the title and the default dates. request() works out a default date
 * range and sends the first query through MiddlewareProxy. sendRefreshRequest() sends later
 * queries after a login check, and the query button calls it once the dates pass validation.
 * Responses come in through receive() and are posted to MyHandler: table data is rebuilt into a
 * new model and shown in the header and list, and text data is shown in a dialog. The date pickers
 * update the compact and display date strings but send nothing themselves.
 */
package com.evtanix.android.weituo.component.yhlc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ISavePageState;
import com.evtanix.plat.android.R;

import java.util.Calendar;

public class YhlcProductShenshuQuery extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component,
		NetWorkClinet, ISavePageState, View.OnFocusChangeListener, SoftKeyboard.OnImeActionListener,
		StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, View.OnKeyListener,
		View.OnTouchListener, ComponentContainer {

	/**
	 * Both ids go into every MiddlewareProxy.request call; init(Context, AttributeSet) and
	 * parseRuntimeParam overwrite them, and frameId also decides the default range in request().
	 */
	private int pageId = 20353;// 请求Id
	private int frameId = 3088;

	/**
	 * Compact dates from parseDateToString, eight digits as year, two-digit month and two-digit
	 * day; the query button compares them as integers and showDatePickerDialog parses them back by
	 * position.
	 */
	private String mStartTimeStr = "";// 查询开始日期
	private String mEndTimeStr = "";// 查询结束日期
	/**
	 * Today's compact date; sendRefreshRequest sends an empty body only when both range ends equal
	 * this value.
	 */
	private String newTimeStr = "";// 当前时间

	// 界面初始化变量
	private TitleBarStruct titleBarStruct;

	private Button btnBack; // 返回
	private EditText startDateEt; // 开始时间
	private EditText endDateEt; // 结束时间
	private ImageView startImage; // 开始时间按钮
	private ImageView endImage; // 结束时间按钮
	private Button queryBtn; // 查询按钮

	/**
	 * Text of the last text response, shown at once in a dialog.
	 */
	private String content = "";
	/** 设置开始日期 **/
	private String displayStartDate = null;
	/** 设置结束时间 **/
	private String displayEndDate = null;
	/**
	 * Created in init(); receive() posts every response here, so table rebuilding and dialogs run
	 * on this handler's thread.
	 */
	private MyHandler myHandler; // 处理静态表更新
	/**
	 * Rebuilt for each table with one white entry per column id and passed to the header.
	 */
	private int columnColors[];
	/**
	 * True and false mark the two list modes; the mode buttons clear the list only when the mode
	 * actually changes.
	 */
	private boolean flag = true;
	private String titleTextString;
	/**
	 * With HISTORY_QUERY_2 and the two compact dates, forms a newline-separated key=value body
	 * carrying two control values, the start date and then the end date.
	 */
	private static final String HISTORY_QUERY_1 = "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
	private static final String HISTORY_QUERY_2 = "\nctrlid_1=36634\nctrlvalue_1=";
	private static final int HANDLER_AUTO_SEARCH = 2;
	private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 3;
	private static final int HANDLER_CODE_REQUEST = 4;
	/**
	 * Message codes that MyHandler switches on; receive() picks one by the runtime type of the
	 * response.
	 */
	private static final int HANDLER_TABLE_UPDATE = 5;// 表格类请求处理
	private static final int HANDLER_TEXT_UPDATE = 6;// 文本类请求处理
	private static final int DIALOG_STARTTIME = 1; // 选择开始时间对话框
	private static final int DIALOG_ENDTIME = 2; // 选择结束时间对话框
	private DatePickerDialog.OnDateSetListener mStartDateSetListener; // 开始时间日期监听
	private DatePickerDialog.OnDateSetListener mEndDateSetListener; // 结束时间日期监听

	/**
	 * Only this constructor reads the XML attribute; the one-argument constructor keeps the
	 * default pageId and frameId.
	 */
	public YhlcProductShenshuQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public YhlcProductShenshuQuery(Context context) {
		super(context);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		// Reads attribute index 0 of the yhlcTransaction styleable, defaulting to 1; value 2
		// switches to pageId 20354 and frameId 3089, and any other value keeps the defaults.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.yhlcTransaction);
		final int index0 = ta.getInt(0, 1);
		switch (index0) {
		case 1:
			break;
		case 2:
			pageId = 20354;
			frameId = 3089;
			break;
		default:
			break;
		}
		// Returns the TypedArray to the framework pool, as required after obtainStyledAttributes.
		ta.recycle();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Runs after inflation because every findViewById below needs the inflated children.
		init();
	}

	public void init() {
		// Starts with an empty model so refreshTableItems has something to read before the first
		// response.
		model = new AndroidMarketOrderTableLandscapeModel();
		btnBack = (Button) findViewById(R.id.btnFh);
		btnBack.setOnClickListener(this);

		super.simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(super.simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		// The header shares the superclass handler, the same one that setTableStruct and
		// clearListData post their UI refreshes to.
		header.setMhandler(mHandler);

		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);

		myHandler = new MyHandler();

		// 注册更新日期的dialog监听器
		startDateEt = (EditText) findViewById(R.id.start_date_et);
		startDateEt.setOnClickListener(this);
		startDateEt.setOnFocusChangeListener(this);

		endDateEt = (EditText) findViewById(R.id.end_date_et);
		endDateEt.setOnClickListener(this);
		endDateEt.setOnFocusChangeListener(this);

		// Both listeners store the picked date in compact and display form and update the field,
		// but send no request; the query button does that.
		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				startDateEt.setText(displayStartDate);
			}
		};

		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				endDateEt.setText(displayEndDate);
			}
		};

		startImage = (ImageView) findViewById(R.id.start_date_iv);
		startImage.setOnClickListener(this);
		endImage = (ImageView) findViewById(R.id.end_date_iv);
		endImage.setOnClickListener(this);
		queryBtn = (Button) findViewById(R.id.btn_cx);
		queryBtn.setOnClickListener(this);

		// Sets newTimeStr to today; setTodayTime may set it again later with the same computation.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		newTimeStr = parseDateToString(year, month, day);
	}

	/**
	 * Looks up or registers this view's id in QueueManagement; if the queue is full it prints the
	 * stack trace and returns -1, which the request calls still pass on.
	 */
	public int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void onRemove() {
		if (model != null) {
			model = null;
		}
		if (simpleListAdapter != null) {
			simpleListAdapter = null;
		}
		QueueManagement.remove(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// Created lazily here or in setTitile; the title stays null unless parseRuntimeParam
		// matched a known frame id.
		if (titleBarStruct == null) {
			titleBarStruct = new TitleBarStruct();
		}
		titleBarStruct.setTitle(titleTextString);
		return titleBarStruct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public int OnNotifyProcess(String name) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Value type 5 carries an Integer frame id. Frames 3092 and 3093 also preset today's date
		// through setTodayTime, which writes to startDateEt, so this must run after init(). An
		// unknown id is stored as frameId but leaves pageId and the title unchanged.
		if (param != null) {
			int valueType = param.getValueType();
			if (valueType == 5) {
				frameId = (Integer) param.getValue();
				switch (frameId) {
				case 3092:
					titleTextString = "产品成交查询";
					frameId = 3092;
					setTodayTime();
					pageId = 20368;
					break;
				case 3093:
					titleTextString = "历史委托查询";
					frameId = 3093;
					pageId = 20353;
					setTodayTime();
					break;
				case 3089:
					titleTextString = "产品交割查询";
					frameId = 3089;
					pageId = 20354;
					break;
				case  3088:
					titleTextString = getResources().getString(R.string.yhlc_sswt_title);
					frameId = 3088;
					pageId = 20353;
					break;
				default:
					break;
				}
				setTitile();
			}
		}
	}

	/**
	 * Sets only the start string and newTimeStr; mEndTimeStr is left as it was even though both
	 * fields show today.
	 */
	private void setTodayTime() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		mStartTimeStr = parseDateToString(year, month, day);
		newTimeStr = mStartTimeStr;
		displayStartDate = parseToDisplayDateString(year, month, day);
		startDateEt.setText(displayStartDate);
		endDateEt.setText(displayStartDate);
	}

	/**
	 * 设置标题栏状态
	 */
	private void setTitile() {
		if (null == this.titleBarStruct) {
			this.titleBarStruct = new TitleBarStruct();
		}
		this.titleBarStruct.setTitle(titleTextString);
	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		// Other StuffBaseStruct subtypes and null are ignored.
		if (null != stuffBaseStruct) {
			Message msg;
			if (stuffBaseStruct instanceof StuffTableStruct) {// 表格类
				StuffTableStruct tableStruct = (StuffTableStruct) stuffBaseStruct;
				msg = new Message();
				msg.what = HANDLER_TABLE_UPDATE;
				msg.obj = tableStruct;
				myHandler.sendMessage(msg);
			} else if (stuffBaseStruct instanceof StuffTextStruct) {
				StuffTextStruct textStruct = (StuffTextStruct) stuffBaseStruct;
				msg = new Message();
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = textStruct;
				myHandler.sendMessage(msg);
			}
		}
	}

	private void setTableStruct(StuffTableStruct tableStruct) {
		// The table is filled column by column: for head id i, data[j] goes into datas[j][i]. For
		// example, 3 rows and 2 ids give 3x2 arrays. A column whose data or colors are null stays
		// null and 0. The width comes from ids.length, not col.
		int row = tableStruct.getRow();
		int col = tableStruct.getCol();
		final String[] columnNames = tableStruct.getTableHead();
		int[] ids = tableStruct.getTableHeadId();

		// Without head ids there are no columns, so the current table is left unchanged.
		if (ids == null) {
			return;
		}
		columnColors = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			columnColors[i] = Color.WHITE;
		}
		String datas[][] = new String[row][ids.length];
		int colors[][] = new int[row][ids.length];
		for (int i = 0; i < ids.length && i < ids.length; i++) {
			int id = ids[i];
			String[] data = tableStruct.getData(id);
			int[] color = tableStruct.getDataColor(id);

			if (data != null && color != null) {
				for (int j = 0; j < row; j++) {
					datas[j][i] = data[j];
					colors[j][i] = color[j];
				}
			}
		}
		// A fresh model is built and then swapped in, so the old model is only replaced once the
		// new one is complete.
		final AndroidMarketOrderTableLandscapeModel tempModel = new AndroidMarketOrderTableLandscapeModel();
		tempModel.ids = ids;
		tempModel.rows = row;
		tempModel.cols = col;
		tempModel.values = datas;
		tempModel.colors = colors;
		tempModel.tableHeads = columnNames;

		simpleListAdapter.setItems(tempModel);
		model = tempModel;

		// Header values and the adapter refresh are posted to the shared handler, so the header
		// gets the new model before the list redraws.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 先设置标题栏
				header.setModel(tempModel);
				header.setValues(columnNames, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});

		// An empty result still replaces the table and then posts a "no records" dialog through
		// View.post.
		if (row == 0 || col == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					showMsgDialog(0, getResources().getString(R.string.no_history_wt_return));
				}
			});
		}

	}

	private void handleTextStruct(StuffTextStruct textStruct) {
		content = textStruct.getContent();
		textStruct.getId();
		showMsgDialog(0, content);
	}

	/**
	 * Builds a notice dialog whose only button dismisses it.
	 */
	public void showMsgDialog(int arg1, String msgHint) {
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice))
				.setMessage(msgHint).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	@Override
	public void request() {

		// Default ranges, traced through the two Calendar.add calls: frame 3089 starts six days
		// back and then moves forward five, so the range runs from six days ago to yesterday.
		// Frame 3088 goes back one and forward one, so it runs from yesterday to today. Every
		// other frame runs from today to today.
		Calendar c = Calendar.getInstance();
		// 计算查询起始日期
		if (frameId == 3089) {
			c.add(Calendar.DATE, -6);
		} else if (frameId == 3088) {
			c.add(Calendar.DATE, -1);
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		mStartTimeStr = parseDateToString(year, month, day);
		displayStartDate = parseToDisplayDateString(year, month, day);
		startDateEt.setText(displayStartDate);
		// 计算查询结束日期
		if (frameId == 3089) {
			c.add(Calendar.DATE, 5);
		} else if (frameId == 3088) {
			c.add(Calendar.DATE, 1);
		}
		int year2 = c.get(Calendar.YEAR);
		int month2 = c.get(Calendar.MONTH);
		int day2 = c.get(Calendar.DAY_OF_MONTH);
		mEndTimeStr = parseDateToString(year2, month2, day2);
		displayEndDate = parseToDisplayDateString(year2, month2, day2);
		endDateEt.setText(displayEndDate);

		// Only frame 3088 sends the date body. Other frames send an empty body even though the
		// date fields were just updated.
		if (frameId == 3088) {
			StringBuffer sb = new StringBuffer();
			sb.append("");
			sb.append(HISTORY_QUERY_1).append(mStartTimeStr).append(HISTORY_QUERY_2).append(mEndTimeStr);
			MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
		} else {
			MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
		}
	}

	/**
	 * 发送刷新请求
	 */
	public void sendRefreshRequest() {

		// 判断是否登录,如果没有登录，则先进入登录界面
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
			return;
		}
		// Today-to-today sends an empty body, the same as the first request for non-3088 frames;
		// any other range sends both dates.
		if (newTimeStr.equals(mStartTimeStr) && mStartTimeStr.equals(mEndTimeStr)) {
			MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("");
			sb.append(HISTORY_QUERY_1).append(mStartTimeStr).append(HISTORY_QUERY_2).append(mEndTimeStr);
			MiddlewareProxy.request(frameId, pageId, getInstanceId(), sb.toString());
		}
	}

	private void gotoWeituoLoginFirst() {
		// The toast is posted to the view's thread, and the frame switch is queued with
		// setRuningInUIThread(false).
		post(new Runnable() {
			@Override
			public void run() {
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
						4000, 1).show();
			}
		});
		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	@Override
	protected void refreshTableItems() {
		// A null model means onRemove has run or no table exists yet.
		if (model == null) {
			return;
		}
		super.refreshTableItems();

		int firstVisible = listview.getFirstVisiblePosition();
		int lastVisible = listview.getLastVisiblePosition();

		int scrollPos = model.scrollPos;
		// Requests again when the visible rows leave the loaded window. For example, with
		// scrollPos 0 and 20 rows, a last visible position of 20 triggers a request, and so does a
		// first visible position below scrollPos. An empty window never triggers through the
		// second test.
		if (firstVisible < scrollPos || (lastVisible >= scrollPos + model.rows && model.rows > 0)) {
			mBusy = true;
			MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnFh) {
			InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before going back so it does not stay over the previous
			// page.
			imManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			MiddlewareProxy.executorAction(new EQBackAction(1));
		} else if (id == R.id.start_date_iv) {// 开始时间控件
			showDatePickerDialog(DIALOG_STARTTIME);
		} else if (id == R.id.start_date_et) {// 选择开始时间文本框
			showDatePickerDialog(DIALOG_STARTTIME);
		} else if (id == R.id.end_date_iv) {// 结束时间控件
			showDatePickerDialog(DIALOG_ENDTIME);
		} else if (id == R.id.end_date_et) {// 选择结束时间
			showDatePickerDialog(DIALOG_ENDTIME);
		} else if (id == R.id.btn_cx) {// 查询按钮
			// Compact dates compare correctly as integers because the digits run from year to day.
			// The check is skipped when either date is empty.
			String startDate = mStartTimeStr;
			String endDate = mEndTimeStr;
			if (startDate != null && !"".equals(startDate)) {
				if (endDate != null && !"".equals(endDate)) {
					int start = Integer.parseInt(startDate);
					int end = Integer.parseInt(endDate);
					if (start > end) {
						showMsgDialog(0, "开始时间不能大于结束时间");
						return;
					}
				}
			}
			sendRefreshRequest();
		} else if (id == R.id.change_to_fancing_btn) {
			if (!flag) {
				clearListData();
				flag = true;
			}
		} else if (id == R.id.change_to_securities_btn) {
			if (flag) {
				clearListData();
				flag = false;
			}
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onImeAction(int actionId, View v) {

	}

	@Override
	public boolean hideSoftKeyboard() {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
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
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	// 处理静态表格和委托列表请求结果
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_TEXT_UPDATE:
				StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
				handleTextStruct(textStruct);
				break;
			case HANDLER_TABLE_UPDATE:
				StuffTableStruct tableStruct = (StuffTableStruct) msg.obj;
				setTableStruct(tableStruct);
				break;
			default:
				break;
			}
		}
	}

	private void clearListData() {
		// Replaces the model with an empty one rather than clearing it in place, and posts the
		// adapter refresh to the shared handler.
		model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = null;
		model.rows = 0;
		model.cols = 0;
		model.values = null;
		model.colors = null;
		model.totalSize = 0;
		model.scrollPos = 0;
		model.tableHeads = null;
		simpleListAdapter.setItems(model);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/** 日期转字符串 **/
	private String parseDateToString(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		// Calendar months start at 0, so one is added. For example, month index 0 and day 5 give
		// the year followed by "0105".
		sb.append(year).append(pad(month + 1)).append(pad(day));
		return sb.toString();
	}

	/** 显示日期时间转换 **/
	private String parseToDisplayDateString(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		// Same fields as the compact form, joined with hyphens, for example the year then
		// "-01-05".
		sb.append(year).append("-").append(pad(month + 1)).append("-").append(pad(day));
		return sb.toString();
	}

	/** 不足两位时补零 **/
	private static String pad(int c) {
		// Values below 10 get a leading zero: 9 becomes "09" and 12 stays "12".
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	private void showDatePickerDialog(int dialogId) {
		// The picker opens at today unless the matching compact date is set, in which case the
		// year, month and day are read from fixed positions 0-4, 4-6 and 6-8, and the month is
		// turned back into a 0-based index.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = null;
		if (dialogId == DIALOG_STARTTIME) {
			if (mStartTimeStr != null && !"".equals(mStartTimeStr)) {
				year = Integer.parseInt(mStartTimeStr.substring(0, 4));
				month = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
				day = Integer.parseInt(mStartTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
		} else if (dialogId == DIALOG_ENDTIME) {
			if (mEndTimeStr != null && !"".equals(mEndTimeStr)) {
				year = Integer.parseInt(mEndTimeStr.substring(0, 4));
				month = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
				day = Integer.parseInt(mEndTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
		}
		// An unknown dialogId leaves dialog null, so nothing is shown.
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * 保存列表第一个可见行的位置
	 */
	@Override
	public void savePageState() {
		// Keeps only the first visible row, and stores it in the application only when the list
		// has rows.
		ListStateStruct listState = new ListStateStruct();
		listState.firstVisiblePosition = listview.getFirstVisiblePosition();
		if (listview.getCount() > 0) {
			((HexinApplication) getContext().getApplicationContext()).setMarketListState(listState);
		}
	}

	/**
	 * Adds nothing to AndroidColumnDragableTableModel; it only gives the table models a concrete
	 * type.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();
		}
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		// Opens the matching picker when a date field gains focus, as well as when it is clicked.
		if (b) {
			int id = view.getId();
			if (id == R.id.start_date_et) {// 选择开始时间文本框
				showDatePickerDialog(DIALOG_STARTTIME);
			} else if (id == R.id.end_date_et) {// 选择结束时间
				showDatePickerDialog(DIALOG_ENDTIME);
			}
		}

	}
}
