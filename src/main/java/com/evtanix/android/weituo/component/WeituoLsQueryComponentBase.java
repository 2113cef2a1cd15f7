/*
 * A history query view that lets the user pick a start and end date, checks the range, and sends
 * it to the middleware as a request string. It builds itself in init() when the page finishes
 * inflating: that step creates the handler, the date listeners, the default range and the theme
 * colours, so it must run before request() or receive(). The date pickers, the query button and
 * request() all share the yyyyMMdd strings mStartTimeStr and mEndTimeStr. Table replies reach
 * receive(), pass through MyHandler and are handed to handleTableDataReply with the shared model.
 * Text replies are shown in an alert dialog.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeituoLsQueryComponentBase extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnFocusChangeListener {
	/**
	 * Request body prefix. getRequestDateInterval appends the start date here, then
	 * BUTTON_REQUEST_2, then the end date.
	 */
	public final static String BUTTON_REQUEST_1 = "reqctrl=2032\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
	public final static String BUTTON_REQUEST_2 = "\nctrlid_1=36634\nctrlvalue_1="; 
	 public static final int UPDATE_TABLE_DATA = 1;
	/**
	 * These page ids are static and not final, so changing them redirects the requests of every
	 * instance.
	 */
	public static int DRWT_FRAME_ID = 2604;
	public static int DRWT_PAGE_ID = 2032;
	/**
	 * The dialog codes and the handler message codes are separate sets, so DIALOG_ENDTIME and
	 * HANDLER_LOGIN_FIRST can both be 2.
	 */
	private static final int DIALOG_STARTTIME = 1;
	private static final int DIALOG_ENDTIME = 2;
	public static final int HANDLER_LOGIN_FIRST = 2;
	/**
	 * Holds yyyyMMdd. showDatePickerDialog cuts it at offsets 4, 6 and 8, so it must stay exactly
	 * eight digits.
	 */
	public  String mStartTimeStr = null;
	public  String mEndTimeStr = null;
	public  String displayStartDate = null;
	 public  String displayEndDate = null;
	private Button btnCx;
	private EditText startDateEt, endDateEt;

	/**
	 * Text of the most recent text reply, overwritten by each one.
	 */
	private String content = "";
	/**
	 * Passed to handleTableDataReply, and read for scrollPos and rows when deciding whether to
	 * load more rows.
	 */
	private AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
	private RelativeLayout timely;
	/**
	 * Subclasses can set this false to skip the login gate in request().
	 */
	protected boolean needCheckLoginState = true;
	private MyHandler handler;
	private DatePickerDialog.OnDateSetListener mEndDateSetListener;
	private DatePickerDialog.OnDateSetListener mStartDateSetListener;
	private TextView mStartView, mEndview;
	/**
	 * Read once in init(), so a subclass must set it before onPageFinishInflate runs.
	 */
	protected boolean isNeedTimeLy = true;
	private LinearLayout btnLy;
	public WeituoLsQueryComponentBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public WeituoLsQueryComponentBase(Context context) {
		this(context,null);
		
	}

	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();

		}
	}
	/**
	 * Inflates the layout into this view, wires the listeners, creates the handler and date
	 * listeners, sets the default date range and applies theme colours and backgrounds.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_weituo_lswtandcj, this);
		timely = (RelativeLayout) findViewById(com.evtanix.gmg.optimize.R.id.content);
		btnLy=(LinearLayout) findViewById(R.id.btn_ly);
		startDateEt = (EditText) findViewById(R.id.history_begin);
		startDateEt.setOnClickListener(this);
		startDateEt.setOnFocusChangeListener(this);
		endDateEt = (EditText) findViewById(R.id.history_end);
		endDateEt.setOnClickListener(this);
		endDateEt.setOnFocusChangeListener(this);
		btnCx = (Button) findViewById(R.id.btn_cx);
		btnCx.setOnClickListener(this);
		
		// simpleListAdapter, listview, header and mHandler are fields of the superclass.
		this.simpleListAdapter = new SimpleListAdapter();

		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		handler = new MyHandler();
		// DatePicker months are 0-based, and parseDateToString adds one. Picking a date only
		// stores and shows it; the query waits for the button or request().
		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				/* 开始日期的动作 */
				mStartTimeStr = parseDateToString(year, month, day);
				displayStartDate = mStartTimeStr;
				startDateEt.setText(displayStartDate);
			}
		};

		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				/* 结束日期的动作 */
				mEndTimeStr = parseDateToString(year, month, day);
				displayEndDate = mEndTimeStr;
				endDateEt.setText(displayEndDate);
			}
		};
		// initDate ignores these arguments and works from the current time.
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR); // 获取年份
		int month = ca.get(Calendar.MONTH); // 获取月份
		int day = ca.get(Calendar.DATE); // 获取日
		initDate(year, month, day);
		setDateLyShow(isNeedTimeLy);
		btnCx.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));  
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		int color=ThemeManager.getColor(getContext(), R.color.text_dark_color);
		mStartView = (TextView) findViewById(R.id.start_time_str);
		mStartView.setTextColor(color);
		mEndview = (TextView) findViewById(R.id.end_time_str);
		mEndview.setTextColor(color);
		startDateEt.setTextColor(color);
		startDateEt.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chaxun_edit_bg));
		endDateEt.setTextColor(color);
		endDateEt.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chaxun_edit_bg));
		ImageView view=(ImageView) findViewById(R.id.start_end_img);
		view.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.start_end_time_img));
		if(timely!=null){
			timely.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		}
		View line=findViewById(R.id.aligntop);
		if(line!=null){
			line.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_chaxun_shuru_content_bg));
		}
	}
	   private void setDateLyShow(boolean isShow){
	        	if(isShow){
	        		timely.setVisibility(View.VISIBLE);
	        		btnLy.setVisibility(View.VISIBLE);
	        	}else{
	        		timely.setVisibility(View.GONE);
	        		btnLy.setVisibility(View.GONE);
	        	}
	        }
	/**
	 * Start is today minus 8 days and end is start plus 7, which is yesterday. The text fields are
	 * not filled here; request() copies these values into them.
	 */
	public void initDate(int year, int month, int dayOfMonth) {
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, -8);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		mStartTimeStr = dateFormat.format(calendar.getTime());
		displayStartDate = mStartTimeStr;

		calendar.add(Calendar.DAY_OF_MONTH, 7);
		mEndTimeStr = dateFormat.format(calendar.getTime());
		displayEndDate = mEndTimeStr;
	}

	/**
	 * 更新并转换日期为一指定的格式，如：20090909
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	public String parseDateToString(int year, int month, int day) {
		// Expects a 0-based month. For example month 0 and day 5 give the year followed by "01"
		// and "05".
		return String.valueOf(year) + pad(month + 1) + pad(day);
	}

	/**
	 * 转换日期为一定要显时的格式（2009－09－09）
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	public String parseToDisplayDateString(int year, int month, int day) {
		// Same padding, joined with dashes: month 11 and day 25 give year-12-25.
		return String.valueOf(year) + "-" + pad(month + 1) + "-" + pad(day);
	}

	/**
	 * 时间日期下拉框 小于10 补0
	 * 
	 * @param c
	 * @return String
	 */
	private static String pad(int c) {
		// Adds at most one zero, so 7 becomes "07" and 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onRemove() {
		// Removes this component from QueueManagement, the same registry getInstanceId asks for
		// the id sent with each request.
		QueueManagement.remove(this);
	}

	@Override
	public void onPageFinishInflate() {
		// Setup waits until inflation is done so that findViewById can locate the child views.
		init();
	}

	@Override
	public void parseRuntimeParam(EQParam eqParam) {

	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.history_begin) {
			showDatePickerDialog(DIALOG_STARTTIME);
		} else if (id == R.id.history_end) {
			showDatePickerDialog(DIALOG_ENDTIME);
		} else if (id == R.id.btn_cx) {
			RequestFromMiddlewareProxy();
		}
	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct instanceof StuffTableStruct) {
			StuffTableStruct tableStruct = (StuffTableStruct) stuffBaseStruct;
			Message msg = new Message();
			msg.what = WeituoLsQueryComponentBase.UPDATE_TABLE_DATA;
			msg.obj = tableStruct;
			handler.sendMessage(msg);
		} else if (stuffBaseStruct instanceof StuffTextStruct) {
			content = ((StuffTextStruct) stuffBaseStruct).getContent();
			// A null text reply is dropped without a dialog. Each dialog shows its own reply's
			// text, copied to a local.
			if (content == null) {
				return;
			}
			final String message = content;

			post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
					dialog.setTitle(getResources().getString(R.string.revise_notice));
					dialog.setMessage(message);
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					Dialog d = dialog.create();
					d.show();

				}

			});
		}

	}

	@Override
	public void request() {
		// The login prompt only happens when the user is not logged in and needCheckLoginState is
		// true.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState() && needCheckLoginState) {
			gotoWeituoLoginFirst();
		} else {
			getInstanceId();
			// Copies the stored range into the fields, because initDate sets only the strings.
			endDateEt.setText(displayEndDate);
			startDateEt.setText(displayStartDate);
			RequestFromMiddlewareProxy();
		}
	}
	
	/**
	 * Both dates must pass isNumberDecimal; otherwise nothing happens and no message is shown.
	 * Comparing the yyyyMMdd numbers matches date order because every part has a fixed width. A
	 * span of 30 days is allowed: day 1 to day 31 of one month passes, while day 1 to the 1st of
	 * the next month after a 31-day month gives 31 and is rejected.
	 */
	private void RequestFromMiddlewareProxy() {
		String startTime=mStartTimeStr;
		String endTime=mEndTimeStr;
		if (HexinUtils.isNumberDecimal(startTime) && HexinUtils.isNumberDecimal(endTime)) {
			
			int startDate=Integer.parseInt(	startTime);
			int endDate=Integer.parseInt(endTime);
			if(startDate>endDate){
				Toast toast=Toast.makeText(getContext(), getResources().getString(R.string.wt_history_query_fail_day_tip), Toast.LENGTH_LONG);
				toast.show();
				showEmptyView();
				return ;
			}else{
				SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
				try {
					Date sDate=	sdf.parse(startTime);
					Date eDate=	sdf.parse(endTime);
					// The millisecond difference is divided with integer division, so any partial
					// day is dropped.
					long dayNum=(eDate.getTime()-sDate.getTime())/(1000*3600*24);
					if(dayNum>30){
						Toast toast=Toast.makeText(getContext(), getResources().getString(R.string.wt_history_query_limit_day_tip), Toast.LENGTH_LONG);
						toast.show();
						showEmptyView();
						return ;
					}else{
						middlewareRequest(startTime, endTime);
					}
					
				} catch (ParseException e) {
					// A parse failure is only logged and sends no request.
					e.printStackTrace();
				}
			
			}
			
		}
	}

	/**
	 * Sends the instance id along, so replies come back through receive().
	 */
	protected void middlewareRequest(String startTime, String endTime) {
		MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(), getRequestDateInterval(startTime, endTime)
				.toString());
	}

	/**
	 * The result is prefix + start + BUTTON_REQUEST_2 + end.
	 */
	protected StringBuffer getRequestDateInterval(String startTime,String endTime) {
			return new StringBuffer(BUTTON_REQUEST_1).append(startTime)
					.append(BUTTON_REQUEST_2).append(endTime);
		
	}

	/**
	 * Returns null in this class; refreshTableItems sends whatever a subclass returns here.
	 */
	protected String getRequestText() {
		return null;
	}
	@Override
	public void lock() {
		//此处无实现
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		//此处无实现
	}

	/**
	 * Runs on the looper of the thread that created it in init().
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TABLE_DATA:
				if (msg.obj instanceof StuffTableStruct) {
					// The reply is applied to the shared model.
					handleTableDataReply((StuffTableStruct) msg.obj, model);
				}
				break;

			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, Toast.LENGTH_LONG).show();
				break;
			}

		}
	}

	/**
	 * Queues the login toast first, then runs the frame switch action without requiring the UI
	 * thread.
	 */
	private void gotoWeituoLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);

		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	/**
	 * Returns -1 when QueueManagement reports a full queue, and that -1 is then sent with the
	 * request.
	 */
	protected int getInstanceId() {
		int mid = -1;
		try {
			mid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return mid;
	}
	@Override
	protected void refreshTableItems() {
		if (model == null) {
			return;
			
		}
		
		super.refreshTableItems();
		int firstVisibleItem = listview.getFirstVisiblePosition();
		// Despite its name, this is the last visible position, not a count.
		int visibleCount = listview.getLastVisiblePosition();

		if (firstVisibleItem < model.scrollPos
				|| (visibleCount >= (model.scrollPos + model.rows) && model.rows > 0)) {
			mBusy = true;
			MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(), getRequestText());
		}
	}

	@Override
	public void unlock() {
		//此处无实现
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus opens the same picker as a click, so reaching the field by focus also
		// shows the dialog.
		if (hasFocus) {
			int id = v.getId();
			if (id == R.id.history_begin) {
				showDatePickerDialog(DIALOG_STARTTIME);
			} else if (id == R.id.history_end) {
				showDatePickerDialog(DIALOG_ENDTIME);
			}
		}
	}

	/**
	 * Opens the dialog on the stored date, falling back to today when none is stored. For "…0315",
	 * substring(4, 6) is "03", which becomes month index 2. Any dateStatus other than the two
	 * codes shows nothing.
	 */
	private void showDatePickerDialog(int dateStatus) {
		Dialog dialog = null;
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR); // 获取年份
		int month = ca.get(Calendar.MONTH); // 获取月份
		int day = ca.get(Calendar.DATE); // 获取日
		if (dateStatus == DIALOG_STARTTIME) {
			if (this.mStartTimeStr != null) {
				year = Integer.parseInt(mStartTimeStr.substring(0, 4));
				month = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
				day = Integer.parseInt(mStartTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
		} else if (dateStatus == DIALOG_ENDTIME) {
			if (this.mEndTimeStr != null) {
				year = Integer.parseInt(mEndTimeStr.substring(0, 4));
				month = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
				day = Integer.parseInt(mEndTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
		}
		if (dialog != null) {
			dialog.show();
			
		}
	}
}
