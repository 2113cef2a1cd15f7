/*
 * A table page that queries server records for a start and end date and shows the reply in a list
 * with draggable columns. The user picks a range from a drop-down popup. The three preset ranges
 * send a request at once. The custom entry reveals two date boxes, filled through date picker
 * dialogs and sent by the query button after validation. requestByDate packs two yyyyMMdd strings
 * into a TextParam and sends it under this page's queue instance id. receive forwards each reply
 * to the UI handler, and table replies become a new model shown by the adapter and header.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 两融按申请日期范围查询的表格页面
 * 
 */
public class RzrqHyzqQuery extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component,
		NetWorkClinet, HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister, View.OnFocusChangeListener {
	private HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView;

	private PopupWindow popupWindow;

	/**
	 * Page id sent with every request, together with FRAME_ID.
	 */
	public static final int HYZQ_QUERY_PAGEID = 20038;

	private static final int FRAME_ID = 2693;

	// 默认数据
	private String[] table_Heads = null;

	private int[] defaultMlds = null;

	private int[] columnColors;

	/**
	 * What codes for MyUIHandler; receive sends the table, ctrl and text codes.
	 */
	public static final int UPDATE_TABLE_DATA = 3;

	public static final int UPDATE_CTRL_DATA = 4;

	public static final int UPDATE_TEXT_DATA = 5;

	public static final int HANDLER_LOGIN_FIRST = 6;

	public static final int CLEAR_DATA = 7;

	/**
	 * 用户选中的时间范围，今天.近1周，近1月，自定义
	 */
	private LinearLayout llytSqrqArea; // 申请日期控件整体

	private TextView tvSqrq; // 申请日期，下拉框的值

	/**
	 * The order matters. onHexinSpinnerItemClick switches on positions 0 to 3 of this array, and
	 * onClick compares the label with index 3 to decide whether the query button acts.
	 */
	private String[] DATERANGE = { "今天", "近一周", "近一个月", "自定义" };

	/**
	 * 日期选择控件
	 */
	private LinearLayout llytDatepicker;

	private EditText etBegin;

	private EditText etEnd;

	/**
	 * Passed to showDatePickerDialog to choose which box seeds the dialog and which listener
	 * receives the picked date.
	 */
	private static final int DIALOG_STARTTIME = 1; // 指定开始日期的DIALOG

	private static final int DIALOG_ENDTIME = 2; // 指定结束日期的DIALOG

	/**
	 * 日期查询按钮
	 */
	private Button btnQuery;

	private DatePickerDialog.OnDateSetListener mStartDateSetListener;

	private DatePickerDialog.OnDateSetListener mEndDateSetListener;

	/**
	 * Created in init with no looper argument, so it binds to the looper of the thread that runs
	 * init. receive uses it, so init must run before any reply arrives.
	 */
	private MyUIHandler handler;

	/**
	 * 运行在UI线程的handler，用于把收到的数据刷新到界面
	 */
	class MyUIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Unknown codes fall through silently. Each case also checks the object's type, so a
			// message whose obj has the wrong type is dropped.
			switch (msg.what) {
			case UPDATE_TABLE_DATA: {
				if (msg.obj instanceof StuffTableStruct) {
					StuffTableStruct stuffTableStruct = (StuffTableStruct) msg.obj;
					setTableStruct(stuffTableStruct);
				}
			}
				break;
			case UPDATE_CTRL_DATA: {
				if (msg.obj instanceof StuffCtrlStruct) {
					handleCtrlData((StuffCtrlStruct) msg.obj);
				}
			}
				break;
			case UPDATE_TEXT_DATA: {
				if (msg.obj instanceof StuffTextStruct) {
					handleTextData((StuffTextStruct) msg.obj);
				}
			}
				break;
			case HANDLER_LOGIN_FIRST: {
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
						4000, 1).show();
			}
				break;
			}

		}
	}

	public RzrqHyzqQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init() {
		// Created first because replies passed to receive need it.
		handler = new MyUIHandler();
		// 日期范围控件
		llytSqrqArea = (LinearLayout) findViewById(R.id.llyt_hyzq_sqrq_area);
		tvSqrq = (TextView) findViewById(R.id.tv_sqrq);
		findViewById(R.id.iv_sqrq).setOnClickListener(this);
		// 日期选择区域
		llytDatepicker = (LinearLayout) findViewById(R.id.llyt_datepicker);
		tvSqrq.setOnClickListener(this);
		// Stays hidden until the custom range is chosen in the popup.
		llytDatepicker.setVisibility(View.GONE);
		// 查询按钮
		btnQuery = (Button) findViewById(R.id.btn_query);
		btnQuery.setOnClickListener(this);
		// 日期框
		etBegin = (EditText) findViewById(R.id.et_qsrq);
		etBegin.setOnFocusChangeListener(this);
		etBegin.setOnClickListener(this);
		etEnd = (EditText) findViewById(R.id.et_jzrq);
		etEnd.setOnFocusChangeListener(this);
		etEnd.setOnClickListener(this);

		// Both listeners write the picked date in the same yyyyMMdd form that checkQueryDate
		// parses and requestByDate sends.
		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String date = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				etBegin.setText(date);
			}
		};

		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String date = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				etEnd.setText(date);
			}
		};

		// Wires the inherited list, adapter and header. Header sorting is turned off, and the
		// header gets the inherited mHandler.
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
	}

	private void showPopWindow() {
		// A fresh spinner view and popup are built on every open, replacing the field;
		// onHexinSpinnerItemClick dismisses whichever popup is current.
		hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(
				R.layout.component_weituo_spinner_expand_list, null);
		hexinSpinnerExpandView.setAdapter(getContext(), DATERANGE, 1, this);
		popupWindow = new PopupWindow(getContext());
		// 设置PopupWindow的宽高，宽等于申请日期控件的宽
		popupWindow.setWidth(llytSqrqArea.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Giving the popup a background and making it outside-touchable lets a tap outside close
		// it. Because it is not focusable, it does not take key focus from the page.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
		popupWindow.setContentView(hexinSpinnerExpandView);
		popupWindow.showAsDropDown(llytSqrqArea, 0, 0);
	}

	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout view, int position, long id, int page) {
		// Presets request from N days back to today. For example, position 1 sends
		// getDateDistanceToString(7, false) as the start and today's string as the end. Position 3
		// only shows the date boxes and sends nothing.
		switch (position) {
		case 0:
			llytDatepicker.setVisibility(View.GONE);
			requestByDate(EQUtils.getDateToString(), EQUtils.getDateToString());

			break;
		case 1:
			llytDatepicker.setVisibility(View.GONE);
			requestByDate(EQUtils.getDateDistanceToString(7, false), EQUtils.getDateToString());
			break;
		case 2:
			llytDatepicker.setVisibility(View.GONE);
			requestByDate(EQUtils.getDateDistanceToString(30, false), EQUtils.getDateToString());
			break;
		case 3:
			llytDatepicker.setVisibility(View.VISIBLE);
			break;
		}
		// The label is set even for the custom entry, and the query button later checks it.
		tvSqrq.setText(DATERANGE[position]);
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_sqrq || id == R.id.iv_sqrq) {
			showPopWindow();
		} else if (id == R.id.et_qsrq) {
			showDatePickerDialog(DIALOG_STARTTIME);
		} else if (id == R.id.et_jzrq) {
			showDatePickerDialog(DIALOG_ENDTIME);
		} else if (id == R.id.btn_query) {
			// The button sends only while the custom range is selected, because the presets
			// already requested on selection. It sends only if both boxes parse and the end is not
			// before the start.
			if (tvSqrq.getText().toString().trim().equals(DATERANGE[3])) {
				if (checkQueryDate()) {
					requestByDate(etBegin.getText().toString(), etEnd.getText().toString());
				}
			}
		}
	}

	/**
	 * 方法功能： 检验用户自定义日期的合法性
	 */
	private boolean checkQueryDate(){
		// SimpleDateFormat is lenient by default, so out-of-range digits such as month 13 roll
		// over instead of failing. Empty or non-numeric text throws ParseException, which shows
		// the matching error toast.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        String msg = getResources().getString(R.string.system_info);

	    Date dtBegin = null;
	    Date dtEnd = null;
        
	    try {
	    	dtBegin = sdf.parse(etBegin.getText().toString());
		} catch (ParseException e) {
            msg = getResources().getString(R.string.start_date_error);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			return false;
		}

	    try {
	    	dtEnd = sdf.parse(etEnd.getText().toString());
		} catch (ParseException e) {
            msg = getResources().getString(R.string.end_date_error);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			return false;
		}
        
        // Whole days from begin to end, truncated by integer division. Both parse to midnight, so
        // the same day gives 0 and passes. An end five days before the begin gives -5 and shows
        // the date error.
        int above = (int)((dtEnd.getTime() - dtBegin.getTime()) / (1000 * 60 * 60 * 24));
        
        if (above < 0){
            msg = getResources().getString(R.string.date_is_error);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            return false;
        }
		return above >= 0;

	}
	
	/*
	 * DatePickerDialog的弹出方法，以输入框中已有的日期作为初始日期
	 */
	private void showDatePickerDialog(int dialogflag) {
		DatePickerDialog dialog = null;
		// Starts from today; a readable box overrides it below.
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);

		String starttime = etBegin.getText().toString();
		String endtime = etEnd.getText().toString();

		if (dialogflag == DIALOG_STARTTIME) {
			// The box text is read as year, month and day in positions 0-4, 4-6 and 6-8. The month
			// is turned back to zero-based for the dialog, so "07" becomes 6. An empty, short or
			// non-digit box leaves the dialog on today.
			if (!TextUtils.isEmpty(starttime) && starttime.length() >= 8 && TextUtils.isDigitsOnly(starttime)) {
				cyear = Integer.parseInt(starttime.substring(0, 4));
				cmonth = Integer.parseInt(starttime.substring(4, 6)) - 1;
				cday = Integer.parseInt(starttime.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mStartDateSetListener, cyear, cmonth, cday);
		} else if (dialogflag == DIALOG_ENDTIME) {
			if (!TextUtils.isEmpty(endtime) && endtime.length() >= 8 && TextUtils.isDigitsOnly(endtime)) {
				cyear = Integer.parseInt(endtime.substring(0, 4));
				cmonth = Integer.parseInt(endtime.substring(4, 6)) - 1;
				cday = Integer.parseInt(endtime.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mEndDateSetListener, cyear, cmonth, cday);
		}
		// The dialog stays null only for a flag other than the two constants.
		if (null != dialog) {
			dialog.show();
		}
	}
	
    private String parseToDisplayDateString(int year, int month, int day)
    {
        // DatePicker months are zero-based, hence the +1. Month 0 and day 5 append "01" and "05"
        // after the four-digit year.
        return String.valueOf(year) + pad(month + 1) + pad(day);
    }
    
    private static String pad(int c)
    {
        // Pads single digits to two characters, so 9 becomes "09" and 12 stays "12".
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

	private void requestByDate(String starttime, String endtime) {
		System.out.println(starttime + " " + endtime);
		// Pairs the two strings with two field ids in order, start first, then end.
		TextParam param = ParamFactory.createParam(new int[] { 36633, 36634 }, new String[] { starttime, endtime });
		// If the queue was full, getInstanceId yields -1 and that value is sent as is.
		MiddlewareProxy.request(FRAME_ID, HYZQ_QUERY_PAGEID, getInstanceId(), param.parseString());
	}

	// 处理从网络获得的数据
	@Override
	public void receive(StuffBaseStruct stuffbasestruct) {
		// Each reply type is wrapped in a message, so display work runs on the handler's thread
		// rather than the caller's. Struct types other than these three are ignored.
		if (stuffbasestruct instanceof StuffTextStruct) {
			StuffTextStruct textdata = (StuffTextStruct) stuffbasestruct;
			Message msg = handler.obtainMessage();
			msg.what = UPDATE_TEXT_DATA;
			msg.obj = textdata;
			handler.sendMessage(msg);
		} else if (stuffbasestruct instanceof StuffCtrlStruct) {
			StuffCtrlStruct ctrldata = (StuffCtrlStruct) stuffbasestruct;
			Message obtainMessage = handler.obtainMessage();
			obtainMessage.what = UPDATE_CTRL_DATA;
			obtainMessage.obj = ctrldata;
			handler.sendMessage(obtainMessage);
		} else if (stuffbasestruct instanceof StuffTableStruct) {
			// 如果获取到的数据是一个表格的数据，则将其转换成一个表格
			StuffTableStruct tableData = (StuffTableStruct) stuffbasestruct;
			Message message = handler.obtainMessage();
			message.what = UPDATE_TABLE_DATA;
			message.obj = tableData;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (model != null) {
			// A click is honoured only for rows inside the loaded window, from scrollPos up to but
			// not including scrollPos plus rows.
			if (position < model.scrollPos || position >= (model.scrollPos + model.rows)) {
				return;
			}
			model.getScrollPos();
		}

	}

	@Override
	public void request() {
		// The page's first load uses today as both start and end, matching the first preset.
		requestByDate(EQUtils.getDateToString(), EQUtils.getDateToString());
	}

	@Override
	public void onPageFinishInflate() {
		init();
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		// Drops the model and adapter and removes the page from QueueManagement, which
		// getInstanceId draws ids from.
		if (model != null) {
			model = null;
		}
		if (simpleListAdapter != null) {
			simpleListAdapter = null;
		}
		QueueManagement.remove(this);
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

	// 获取当前页面的instanceid，失败时返回-1
	private int getInstanceId() {
		// Stays -1 when QueueManagement throws QueueFullException.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public int OnNotifyProcess(String functionId) {
		return 0;
	}

	/**
	 * Model whose constructor seeds ids and tableHeads from the page fields; setTableStruct then
	 * overwrites both with the reply's values.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			this.ids = defaultMlds;
			this.tableHeads = table_Heads;
		}
	}

	/**
	 * 方法功能：填充表格数据到界面
	 */
	private void setTableStruct(StuffTableStruct stuffTableStruct) {
		// 得到行数
		int rows = stuffTableStruct.getRow();
		// 得到列数
		int cols = stuffTableStruct.getCol();
		final String[] tableHeads = stuffTableStruct.getTableHead();
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		// 取 数组中 第一行数，所有的行投id都相同。
		int[] ids = stuffTableStruct.getTableHeadId();

		// A reply with no head ids is ignored, and the current table stays on screen.
		if (ids == null) {
			return;
		}

		// 表头颜色
		columnColors = new int[ids.length];
		// Every header column is painted white, one entry per head id.
		for (int i = 0; i < ids.length; i++) {
			columnColors[i] = Color.WHITE;
		}

		// 行数非法时不填充
		if (rows < 0) {
			return;
		}
		// 填充表格每一列的值
		int[][] colors = new int[rows][ids.length];
		String[][] values = new String[rows][ids.length];

		for (int i = 0; i < ids.length; i++) {
			int id = ids[i];
			String[] data = stuffTableStruct.getData(id);
			int[] dataColor = stuffTableStruct.getDataColor(id);
			// A column with no data or no colours keeps null values and zero colours. Otherwise
			// each array must hold at least rows entries, or the copy below goes out of bounds.
			if (data == null || dataColor == null) {
			} else {
				for (int j = 0; j < rows; j++) {
					values[j][i] = data[j];
					colors[j][i] = dataColor[j];
				}
			}
		}
		model.ids = ids;
		model.rows = rows;
		model.cols = cols;
		model.values = values;
		model.colors = colors;
		model.tableHeads = tableHeads;
		model.totalSize = rows;
		// The whole reply fits in one page: totalSize equals rows and scrolling restarts at the
		// top.
		model.scrollPos = 0;
		this.simpleListAdapter.setItems(model);
		// Stored after the adapter gets it; onItemClick reads this field for its row bounds.
		this.model = model;
		// Header and list refresh are posted through mHandler, so they run as a later message
		// after this one finishes.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				header.setModel(model);
				// columnColors 填充颜色数据；tableHeads填充数据;
				header.setValues(tableHeads, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 方法功能：处理文本数据回复
	 * 
	 * @param textData
	 */
	private void handleTextData(StuffTextStruct textData) {
		super.handleTextDataReply(textData);
	}

	private void handleCtrlData(StuffCtrlStruct ctrlData) {
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gaining focus opens the same dialog that a click on the box opens. Losing focus does
		// nothing.
		if(hasFocus){
			if(view == etBegin){
				showDatePickerDialog(DIALOG_STARTTIME);				
			}
			else if(view == etEnd){
				showDatePickerDialog(DIALOG_ENDTIME);
			}
		}
	}
}
