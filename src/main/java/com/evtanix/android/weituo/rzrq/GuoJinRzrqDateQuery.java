/*
 * Base page for margin-account queries over a date range, with a date pair, a query button, a
 * result table and an empty-result notice. Subclasses supply the request, the default range in
 * months, the date-picker listeners and the header and empty-result tasks. request() checks login,
 * fills in a default range the first time, and calls sendQuery; the picker listeners keep the
 * dates current through the static setters. receive() turns a table reply into a table model and
 * posts the adapter update, header task and empty-notice task in that order to the UI thread. Each
 * date is held twice: yyyyMMdd for requests and yyyy-MM-dd for display.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.Calendar;


/**
 * 融资融券的日期区间查询页（负债、交割单、资金流水）：开始/结束日期、查询按钮、结果表与无数据提示。
 * 子类给出请求（功能号、页面号与请求文本）、默认区间，以及日期选择、表头与无数据的处理类。
 */
public abstract class GuoJinRzrqDateQuery extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
		View.OnClickListener, View.OnFocusChangeListener {
	private EditText startDateEt;// 开始日期
	private EditText endDateEt;// 结束日期
	private ImageView startDateIv;
	private ImageView endDateIv;
	private Button queryBtn;// 查询
	private TextView emptyView;// 无数据提示
	private DatePickerDialog.OnDateSetListener startDateListener;
	private DatePickerDialog.OnDateSetListener endDateListener;

	/** 请求用的日期 yyyyMMdd */
	private String startDateValue = "";
	/**
	 * An empty string means no date has been chosen; request() fills in the default range only
	 * while either value is empty.
	 */
	private String endDateValue = "";
	/** 显示用的日期 yyyy-MM-dd */
	private String startDateText;
	/**
	 * Set together with the request values in request(), and afterwards only through the static
	 * setters.
	 */
	private String endDateText;
	/** 表头文字颜色 */
	private int[] headerColors;

	public GuoJinRzrqDateQuery(Context context) {
		super(context);
	}

	public GuoJinRzrqDateQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		emptyView = (TextView) findViewById(R.id.empty_view);
		startDateEt = (EditText) findViewById(R.id.start_date_et);
		startDateEt.setOnClickListener(this);
		startDateEt.setOnFocusChangeListener(this);
		endDateEt = (EditText) findViewById(R.id.end_date_et);
		endDateEt.setOnClickListener(this);
		endDateEt.setOnFocusChangeListener(this);
		startDateIv = (ImageView) findViewById(R.id.start_date_iv);
		startDateIv.setOnClickListener(this);
		endDateIv = (ImageView) findViewById(R.id.end_date_iv);
		endDateIv.setOnClickListener(this);
		queryBtn = (Button) findViewById(R.id.btn_cx);
		queryBtn.setOnClickListener(this);
		// The listeners are created here so they already exist by the time showDatePicker first
		// runs.
		startDateListener = createStartDateListener();
		endDateListener = createEndDateListener();
	}

	/**
	 * Asks QueueManagement on every call instead of caching; -1 is returned when the queue is
	 * full.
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

	/**
	 * 首次进入默认查询截至今天、往前 defaultRangeMonths() 个月的区间
	 */
	@Override
	public void request() {
		// Without a login, the page goes to frame 2602 and sends no query.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
			action.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(action);
			return;
		}
		if ("".equals(startDateValue) || "".equals(endDateValue)) {
			Calendar calendar = Calendar.getInstance();
			endDateValue = buildDateValue(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			endDateText = buildDateText(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			// Calendar clamps the day, so going back one month from the 31st into a 30-day month
			// lands on the 30th; with 0 months the start equals the end, i.e. only today.
			calendar.add(Calendar.MONTH, -defaultRangeMonths());
			startDateValue = buildDateValue(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			startDateText = buildDateText(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			startDateEt.setText(startDateText);
			endDateEt.setText(endDateText);
		}
		// Sent on every call, whether or not the dates were filled in just now.
		sendQuery(startDateValue, endDateValue);
	}

	/** 默认查询区间的月数，0 为只查今天 */
	protected abstract int defaultRangeMonths();

	/** 发出区间查询，日期为 yyyyMMdd */
	protected abstract void sendQuery(String startValue, String endValue);

	protected abstract DatePickerDialog.OnDateSetListener createStartDateListener();

	protected abstract DatePickerDialog.OnDateSetListener createEndDateListener();

	/** 按新表的表头刷新表头的任务 */
	protected abstract Runnable createHeaderTask(AndroidColumnDragableTableModel tableModel, String[] heads);

	/** 显示无数据提示的任务 */
	protected abstract Runnable createEmptyTask();

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffTableStruct) {
			StuffTableStruct table = (StuffTableStruct) struct;
			int rows = table.getRow();
			int[] ids = table.getTableHeadId();
			String[] heads = table.getTableHead();
			// A reply missing head ids or head text is ignored and the table on screen is left as
			// it was.
			if (ids == null || heads == null) {
				return;
			}
			// Sized rows × number of head ids; getCol() is kept separately in cols and is not used
			// for sizing.
			String[][] values = new String[rows][ids.length];
			int[][] colors = new int[rows][ids.length];
			for (int col = 0; col < ids.length; col++) {
				String[] data = table.getData(ids[col]);
				int[] dataColors = table.getDataColor(ids[col]);
				// A column without data or colors keeps null values and 0 colors.
				if (data == null || dataColors == null) {
					continue;
				}
				// Bounded by the shortest of rows and the two arrays: with rows 5 and 3 data
				// items, rows 0 to 2 are filled and rows 3 and 4 stay null.
				for (int row = 0; row < rows && row < data.length && row < dataColors.length; row++) {
					values[row][col] = data[row];
					colors[row][col] = dataColors[row];
				}
			}
			AndroidColumnDragableTableModel tableModel = new AndroidColumnDragableTableModel();
			tableModel.ids = ids;
			tableModel.rows = rows;
			tableModel.cols = table.getCol();
			tableModel.values = values;
			tableModel.colors = colors;
			tableModel.tableHeads = heads;
			tableModel.totalSize = rows;
			tableModel.scrollPos = 0;
			// 每个表头一个颜色位，均为 -1
			headerColors = new int[heads.length];
			for (int i = 0; i < heads.length; i++) {
				headerColors[i] = -1;
			}
			// The model is swapped on the receiving thread while the adapter is updated on the UI
			// thread; the posts run in order: items, header, then the empty notice or hiding it.
			model = tableModel;
			post(new Runnable() {
				@Override
				public void run() {
					simpleListAdapter.setItems(tableModel);
				}
			});
			post(createHeaderTask(tableModel, heads));
			// An empty table shows the subclass's empty task; any rows hide the notice again.
			if (rows == 0) {
				post(createEmptyTask());
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						emptyView.setVisibility(View.GONE);
					}
				});
			}
		} else if (struct instanceof StuffTextStruct) {
			final StuffTextStruct text = (StuffTextStruct) struct;
			post(new Runnable() {
				@Override
				public void run() {
					// handleTextDataReply comes from the superclass and runs on the UI thread.
					handleTextDataReply(text);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v == startDateEt || v == startDateIv) {
			showDatePicker(true);
		} else if (v == endDateEt || v == endDateIv) {
			showDatePicker(false);
		} else if (v == queryBtn) {
			// Resends the current request values as they stand, with no check that the start is
			// before the end.
			sendQuery(startDateValue, endDateValue);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus opens the picker too, so the date fields open it on the first touch.
		if (hasFocus && (v == startDateEt || v == endDateEt)) {
			showDatePicker(v == startDateEt);
		}
	}

	/**
	 * 从已选日期打开日期选择框，未选时从今天打开
	 */
	private void showDatePicker(boolean start) {
		String value = start ? startDateValue : endDateValue;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Anything other than 8 characters, including the initial empty string, opens on today;
		// the month digits are reduced by 1 because the dialog counts months from 0, so "03" opens
		// month index 2.
		if (value != null && value.length() == 8) {
			year = Integer.parseInt(value.substring(0, 4));
			month = Integer.parseInt(value.substring(4, 6)) - 1;
			day = Integer.parseInt(value.substring(6, 8));
		}
		new DatePickerDialog(getContext(), HexinUtils.getDatePickerTheme(),
				start ? startDateListener : endDateListener, year, month, day).show();
	}

	private static String twoDigits(int n) {
		// Pads single digits: 5 gives "05", 12 gives "12".
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/** yyyy-MM-dd，月份从0开始 */
	public static String buildDateText(GuoJinRzrqDateQuery page, int year, int month, int day) {
		// The month is shifted back to 1-based: month 0 and day 5 give the year followed by
		// "-01-05".
		return year + "-" + twoDigits(month + 1) + "-" + twoDigits(day);
	}

	/** yyyyMMdd，月份从0开始 */
	public static String buildDateValue(GuoJinRzrqDateQuery page, int year, int month, int day) {
		// Same digits without separators: month 0 and day 5 give the year followed by "0105".
		return year + twoDigits(month + 1) + twoDigits(day);
	}

	public static void setStartDateText(GuoJinRzrqDateQuery page, String text) {
		// Only the field changes; the EditText text is not touched here.
		page.startDateText = text;
	}

	public static void setEndDateText(GuoJinRzrqDateQuery page, String text) {
		page.endDateText = text;
	}

	public static String getStartDateText(GuoJinRzrqDateQuery page) {
		return page.startDateText;
	}

	public static String getEndDateText(GuoJinRzrqDateQuery page) {
		return page.endDateText;
	}

	public static void setStartDateValue(GuoJinRzrqDateQuery page, String value) {
		// This value is what the query button and request() send next.
		page.startDateValue = value;
	}

	public static void setEndDateValue(GuoJinRzrqDateQuery page, String value) {
		page.endDateValue = value;
	}

	public static EditText getStartDateView(GuoJinRzrqDateQuery page) {
		return page.startDateEt;
	}

	public static EditText getEndDateView(GuoJinRzrqDateQuery page) {
		return page.endDateEt;
	}

	public static TextView getEmptyView(GuoJinRzrqDateQuery page) {
		return page.emptyView;
	}

	/** 表头各列的文字颜色 */
	public static int[] getHeaderIds(GuoJinRzrqDateQuery page) {
		// Returns headerColors: null before the first table reply, then one -1 per header.
		return page.headerColors;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		// Frees the queue id taken by getInstanceId.
		QueueManagement.remove(this);
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}
}
