/*
 * Shows margin-trading order records in a draggable table: today's orders, today's fills, and
 * dated order and fill history, where a row on today's orders can be withdrawn. The views must be
 * bound by onFinishInflate before parseRuntimeParam runs, because parseRuntimeParam reads a menu
 * type into pageType and shows or hides the date controls. requestRefresh then sends a query
 * chosen by pageType, tagged with the instance id from QueueManagement. receive turns a table
 * reply into the model and posts header and status updates, and sends text replies to dialogs.
 * Static accessors let the separate listener and task classes read and change this view's state.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.base.MenuListViewWeituo;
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

import unnamed.RecordCloseClickListener;
import unnamed.RecordConfirmDialogTask;
import unnamed.RecordDismissListener;
import unnamed.RecordEndDateSetListener;
import unnamed.RecordHeaderUpdater;
import unnamed.RecordMessageShower;
import unnamed.RecordResetClickListener;
import unnamed.RecordStartDateSetListener;
import unnamed.RecordStatusTextUpdater;

/**
 * 融资融券委托记录：当日委托、当日成交及按日期查询的历史委托、历史成交。当日委托可点击撤单。
 */
public class GuoJinRzrqWeituoRecord extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
		View.OnClickListener {
	/** 撤单请求 */
	private static final int REQUEST_WITHDRAW = 1965;

	/**
	 * -1 means no known page, and requestRefresh then sends nothing.
	 */
	private int pageType = -1;// 页面类型
	private EditText startDateEdit;
	private EditText endDateEdit;
	private ImageView startDateIcon;
	private ImageView endDateIcon;
	private Button queryButton;
	private TextView statusView;// 表格的说明文字
	private String statusText;
	/**
	 * Both dates are 8-digit yyyyMMdd strings, which lets onClick compare them as text.
	 */
	private String startDate;// yyyyMMdd
	private String endDate;// yyyyMMdd
	private int[] headerColors;
	/** 撤单请求的内容 */
	private StringBuffer requestBuffer = new StringBuffer();
	/** 提示框显示中，不再弹出新的 */
	private boolean showingDialog = false;
	/**
	 * Each instance builds its own date listeners bound to this view.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new RecordStartDateSetListener(this);
	private DatePickerDialog.OnDateSetListener endDateListener = new RecordEndDateSetListener(this);

	public GuoJinRzrqWeituoRecord(Context context) {
		super(context);
	}

	public GuoJinRzrqWeituoRecord(Context context, AttributeSet attrs) {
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
		statusView = (TextView) findViewById(R.id.list_top_tv);
		startDateEdit = (EditText) findViewById(R.id.start_date_et);
		startDateEdit.setOnClickListener(this);
		endDateEdit = (EditText) findViewById(R.id.end_date_et);
		endDateEdit.setOnClickListener(this);
		startDateIcon = (ImageView) findViewById(R.id.open_date_button);
		startDateIcon.setOnClickListener(this);
		endDateIcon = (ImageView) findViewById(R.id.close_date_button);
		endDateIcon.setOnClickListener(this);
		queryButton = (Button) findViewById(R.id.query_btn);
		queryButton.setOnClickListener(this);
		// 默认查询最近一周
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, which formatDate expects; for example month index 2 and day
		// 5 become "03" and "05".
		endDate = formatDate(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Calendar.add carries into earlier months and years, so the start date stays valid near
		// the start of a month.
		calendar.add(Calendar.DATE, -7);
		startDate = formatDate(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		startDateEdit.setText(startDate);
		endDateEdit.setText(endDate);
	}

	/**
	 * Returns -1 when QueueFullException is thrown, and the caller still sends its request with
	 * that id.
	 */
	public static int getInstanceId(GuoJinRzrqWeituoRecord record) {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(record);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// A null parameter or one whose value type is not 5 returns here, before the reset below,
		// so the previous pageType is kept.
		if (param == null || param.getValueType() != 5) {
			return;
		}
		Object value = param.getValue();
		int type = 0;
		if (value instanceof MenuListViewWeituo.MenuItemData) {
			type = ((MenuListViewWeituo.MenuItemData) value).type;
		} else if (value instanceof Integer) {
			type = ((Integer) value).intValue();
		}
		// Reset first so that an unmapped type leaves the page at -1.
		pageType = -1;
		switch (type) {
		case 2651:// 当日委托
			pageType = 0;
			break;
		case 2663:// 当日成交
			pageType = 1;
			break;
		case 2664:
			pageType = 2;
			break;
		case 2665:
			pageType = 3;
			break;
		case 2949:// 历史委托
			pageType = 10;
			break;
		case 2950:// 历史成交
			pageType = 11;
			break;
		default:
			break;
		}
		// 只有历史查询显示日期条件
		int visibility = (pageType == 10 || pageType == 11) ? View.VISIBLE : View.GONE;
		startDateEdit.setVisibility(visibility);
		endDateEdit.setVisibility(visibility);
		startDateIcon.setVisibility(visibility);
		endDateIcon.setVisibility(visibility);
		queryButton.setVisibility(visibility);
	}

	@Override
	public void request() {
		requestRefresh(this);
	}

	/**
	 * 按页面类型发送查询，未登录时先去登录
	 */
	public static void requestRefresh(GuoJinRzrqWeituoRecord record) {
		// When not logged in, jumps to frame 2602 and returns without querying; nothing here
		// resends the query afterwards.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
			action.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(action);
			return;
		}
		int instanceId = getInstanceId(record);
		// Pages 1 and 10 share request 2014, and pages 2 and 11 share 2015; the history pages add
		// the date parameters, and -1 or any other value sends nothing.
		switch (record.pageType) {
		case 0:
			MiddlewareProxy.request(2606, 2012, instanceId, null);
			break;
		case 1:
			MiddlewareProxy.request(2606, 2014, instanceId, null);
			break;
		case 2:
			MiddlewareProxy.request(2606, 2015, instanceId, null);
			break;
		case 10:
			MiddlewareProxy.request(2606, 2014, instanceId, record.buildQueryParams());
			break;
		case 11:
			MiddlewareProxy.request(2606, 2015, instanceId, record.buildQueryParams());
			break;
		default:
			break;
		}
	}

	/**
	 * Builds newline-separated key=value pairs: four controls, the last two holding the raw
	 * yyyyMMdd start and end dates.
	 */
	private String buildQueryParams() {
		StringBuilder builder = new StringBuilder();
		builder.append("reqctrl=2026\nctrlcount=4");
		builder.append("\nctrlid_0=36694\nctrlvalue_0=0");
		builder.append("\nctrlid_1=36695\nctrlvalue_1=20");
		builder.append("\nctrlid_2=36633\nctrlvalue_2=").append(startDate);
		builder.append("\nctrlid_3=36634\nctrlvalue_3=").append(endDate);
		return builder.toString();
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffTableStruct) {
			StuffTableStruct table = (StuffTableStruct) struct;
			int rows = table.getRow();
			int[] ids = table.getTableHeadId();
			String[] heads = table.getTableHead();
			// With no header ids or names, the reply is dropped and the previous model stays.
			if (ids == null || heads == null) {
				return;
			}
			// Sized rows by header ids, so a column whose data or colors are missing keeps null
			// values and 0 colors.
			String[][] values = new String[rows][ids.length];
			int[][] colors = new int[rows][ids.length];
			for (int col = 0; col < ids.length; col++) {
				String[] data = table.getData(ids[col]);
				int[] dataColors = table.getDataColor(ids[col]);
				if (data == null || dataColors == null) {
					continue;
				}
				// Stops at the shortest of rows, data length and color length, so short server
				// arrays cannot index out of bounds.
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
			// The model and caption are set on the calling thread before the UI updates are
			// posted, so they are already in place when the posted tasks run.
			model = tableModel;
			statusText = table.getCaption();
			post(new RecordHeaderUpdater(this, tableModel, heads));
			post(new RecordStatusTextUpdater(this));
			// An empty table also posts a message task.
			if (rows == 0) {
				post(new RecordMessageShower(this));
			}
		} else if (struct instanceof StuffTextStruct) {
			handleTipsMessage((StuffTextStruct) struct);
		}
	}

	/**
	 * 3008 关闭提示后刷新；3020、3024 需确认后再发送 1969、2013；其他只提示
	 */
	private void handleTipsMessage(final StuffTextStruct tips) {
		switch (tips.getId()) {
		// Passing true makes the dismiss listener refresh after this notice is closed.
		case 3008:
			showStatusDialog(tips.getContent(), true);
			break;
		case 3020:
			post(new RecordConfirmDialogTask(this, tips.getCaption(), tips.getContent(), 1969));
			break;
		case 3024:
			post(new RecordConfirmDialogTask(this, tips.getCaption(), tips.getContent(), 2013));
			break;
		default:
			showStatusDialog(tips.getContent(), false);
			break;
		}
	}

	private void showStatusDialog(final String message, final boolean refresh) {
		// A null or empty message shows no dialog.
		if (message == null || "".equals(message)) {
			return;
		}
		// Posted so the dialog is built and shown on the view's UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(getContext())
						.setTitle(getResources().getString(R.string.revise_notice))
						.setMessage(message)
						.setPositiveButton(getResources().getString(R.string.button_ok), new RecordCloseClickListener(GuoJinRzrqWeituoRecord.this))
						.create();
				dialog.setOnDismissListener(new RecordDismissListener(GuoJinRzrqWeituoRecord.this, refresh));
				dialog.show();
			}
		});
	}

	/**
	 * 弹出提示信息，已有提示框显示时不再弹出
	 */
	public void showMsgDialog(int type, String message) {
		// While a dialog is flagged as showing, new messages are dropped; the flag is cleared only
		// through setShowingDialog.
		if (showingDialog) {
			return;
		}
		showingDialog = true;
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage(message)
				.setPositiveButton(getResources().getString(R.string.button_ok), new RecordResetClickListener(this))
				.create();
		// Not cancelable, so back cannot close it; only the OK button, whose listener is
		// RecordResetClickListener, dismisses it.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 当日委托点击一行：确认后撤单
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are clickable only on today's orders, with a model present and the position inside
		// the model's rows.
		if (pageType != 0 || model == null || position < 0 || position >= model.rows) {
			return;
		}
		String orderNo = model.getValueById(position, 2135);// 委托编号
		String code = model.getValueById(position, 2102);// 证券代码
		String name = model.getValueById(position, 2103);// 证券名称
		// Cleared before the three controls (order number, code and the value of column 2139) are
		// written; the confirm task is posted with REQUEST_WITHDRAW.
		requestBuffer.setLength(0);
		requestBuffer.append("reqctrl=5114\nctrlcount=3");
		requestBuffer.append("\nctrlid_0=2135\nctrlvalue_0=").append(orderNo);
		requestBuffer.append("\nctrlid_1=2102\nctrlvalue_1=").append(code);
		requestBuffer.append("\nctrlid_2=2139\nctrlvalue_2=").append(model.getValueById(position, 2139));
		String message = "委托编号：" + orderNo + "\n证券代码：" + code + "\n证券名称：" + name + "\n你是否确认撤单？";
		post(new RecordConfirmDialogTask(this, "撤单确认", message, REQUEST_WITHDRAW));
	}

	@Override
	public void onClick(View v) {
		if (v == startDateEdit || v == startDateIcon) {
			showDatePicker(startDate, startDateListener);
		} else if (v == endDateEdit || v == endDateIcon) {
			showDatePicker(endDate, endDateListener);
		} else if (v == queryButton) {
			// Equal-length digit strings compare in date order, so an equal start and end date is
			// allowed.
			if (startDate.compareTo(endDate) > 0) {
				showMsgDialog(0, "起始日期不能大于截至日期");
				return;
			}
			requestRefresh(this);
		}
	}

	private void showDatePicker(String date, DatePickerDialog.OnDateSetListener listener) {
		// Splits yyyyMMdd into parts and subtracts 1 from the month because DatePickerDialog
		// months start at 0.
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6)) - 1;
		int day = Integer.parseInt(date.substring(6, 8));
		new DatePickerDialog(getContext(), HexinUtils.getDatePickerTheme(), listener, year, month, day).show();
	}

	private static String padTwoDigits(int number) {
		// 5 gives "05" and 12 gives "12".
		return number >= 10 ? String.valueOf(number) : "0" + number;
	}

	/** yyyyMMdd，月份从0开始 */
	public static String formatDate(GuoJinRzrqWeituoRecord record, int year, int month, int day) {
		// The int year joined with strings gives text; year, month index 11 and day 3 give the
		// year followed by "1203".
		return year + padTwoDigits(month + 1) + padTwoDigits(day);
	}

	/**
	 * Sets only the field; the EditText text is not changed here.
	 */
	public static void setStartDate(GuoJinRzrqWeituoRecord record, String date) {
		record.startDate = date;
	}

	public static void setEndDate(GuoJinRzrqWeituoRecord record, String date) {
		record.endDate = date;
	}

	public static String getStartDate(GuoJinRzrqWeituoRecord record) {
		return record.startDate;
	}

	public static String getEndDate(GuoJinRzrqWeituoRecord record) {
		return record.endDate;
	}

	public static EditText getStartDateView(GuoJinRzrqWeituoRecord record) {
		return record.startDateEdit;
	}

	public static EditText getEndDateView(GuoJinRzrqWeituoRecord record) {
		return record.endDateEdit;
	}

	public static int[] getHeaderColors(GuoJinRzrqWeituoRecord record) {
		return record.headerColors;
	}

	public static int getPageType(GuoJinRzrqWeituoRecord record) {
		return record.pageType;
	}

	public static TextView getStatusView(GuoJinRzrqWeituoRecord record) {
		return record.statusView;
	}

	public static String getStatusText(GuoJinRzrqWeituoRecord record) {
		return record.statusText;
	}

	public static StringBuffer getRequestBuffer(GuoJinRzrqWeituoRecord record) {
		return record.requestBuffer;
	}

	public static void setShowingDialog(GuoJinRzrqWeituoRecord record, boolean showing) {
		record.showingDialog = showing;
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
		// Frees this view's id in QueueManagement.
		QueueManagement.remove(this);
	}

	@Override
	public void onActivity() {
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}
}
