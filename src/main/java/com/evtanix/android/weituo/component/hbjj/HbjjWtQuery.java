/*
 * Shows a date-ranged query screen whose result is a draggable table. onPageFinishInflate runs
 * initComponent, which binds the date fields, the query button and the list, fills both dates with
 * today and creates MyHandler. The query button sends a request through MiddlewareProxy for
 * FRAME_ID and the current PAGE_ID. receive() hands each StuffTableStruct reply to MyHandler,
 * which runs handleTableData; that builds a table model and posts the header and adapter refresh
 * onto mHandler. The date picker listeners write mStartTimeStr and mEndTimeStr, which the query
 * button and the picker dialogs read; parseRuntimeParam needs handler, so it must come after
 * initComponent.
 */
package com.evtanix.android.weituo.component.hbjj;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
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
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;

public class HbjjWtQuery extends ColumnDragableTableWeiTuo implements Component, View.OnClickListener, View.OnFocusChangeListener, NetWorkClinet, ComponentContainer{

	/**
	 * 帧id
	 */
	private static final int FRAME_ID=3015;
	/**
	 * 页面id
	 */
	private int PAGE_ID=20408;
	/**
	 * 从成交查询中进入的参数
	 */
	private boolean isCj = false;
	/**
	 * A ranged query body is BUTTON_REQUEST_1, then the start date, then BUTTON_REQUEST_2, then
	 * the end date. This gives two control id/value pairs, with the eight-digit start date in
	 * ctrlvalue_0 and the end date in ctrlvalue_1.
	 */
	public static final String BUTTON_REQUEST_1="reqctrl=2026\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
	public static final String BUTTON_REQUEST_2="\nctrlid_1=36634\nctrlvalue_1=";
	
	/**
	 * Rebuilt on every reply in handleTableData with one entry per column id, each set to -1, and
	 * passed to the header with the column titles.
	 */
	private int[] columnColors;
	private int[] defaultMlds;
	/**
	 * The what codes used by MyHandler (3, 1 and HANDLER_LOGIN_FIRST 4) are all distinct, so each
	 * message selects exactly one case.
	 */
	private static final int UPDATE_TABLE_DATA=3;
	private static final int HBJJ_CJ_PAGE_STYLE=1;
	/**
	 * 开始日期字符串
	 */
	private String mStartTimeStr=null;
	/**
	 * 结束日期字符串
	 */
	private String mEndTimeStr=null;
	/**
	 * Shown in the edit texts only; requests and comparisons always use the compact strings above.
	 */
	private String displayStartDate =null;
	private String displayEndDate =null;
	/**
	 * 表格头
	 */
	private String[] table_Heads =null;
	private MyHandler handler;
	/**
	 * 文本框
	 */
	private EditText startDateEt,endDateEt;
	/**
	 * 图片
	 */
	private ImageView startImage,endImage;
	/**
	 * 查询按钮
	 */
	private Button queryButton;

	private DatePickerDialog.OnDateSetListener mStartDateSetListener,mEndDateSetListener;


	public HbjjWtQuery(Context context) {
		super(context);
	}

	public HbjjWtQuery(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * The views and listeners are set up before handler is created. receive, the login path of
	 * request, and parseRuntimeParam all send to handler, so they depend on this method having
	 * run.
	 */
	private void initComponent() {
		initTimeSelectComponent();
		initListView();
		handler = new MyHandler();
	}


	private void initListView() {
		simpleListAdapter = new SimpleListAdapter();
		
		listview = (ColumnDragableListView)findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		
		header = (DragableListViewItemExtWeiTuo)findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		// The header is given the inherited mHandler, not this class's handler; handleTableData
		// also posts its UI refresh to mHandler.
		header.setMhandler(mHandler);
	}	
	
	/**
	 * 执行查询时间的赋值
	 */
	private void initTimeSelectComponent() {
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
		queryButton = (Button) findViewById(R.id.btn_cx);
		queryButton.setOnClickListener(this);
		queryButton.setVisibility(View.VISIBLE);
		// Each picker listener updates the compact string that drives requests and the display
		// string shown in the field, so both always describe the same day.
		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
			
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mStartTimeStr = EQUtils.parseDateToString(year, monthOfYear, dayOfMonth);
				displayStartDate = EQUtils.parseToDisplayDateString(year, monthOfYear,
						dayOfMonth);
				startDateEt.setText(displayStartDate);
				
			}
		};
		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
			
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mEndTimeStr = EQUtils.parseDateToString(year, monthOfYear, dayOfMonth);
				displayEndDate = EQUtils.parseToDisplayDateString(year, monthOfYear,
						dayOfMonth);
				endDateEt.setText(displayEndDate);

			}
		};
		initDateToComponent();

	}
	/**
	 * 起始时间和结束时间,都传当前时间
	 */
	private void initDateToComponent() {
		mEndTimeStr=EQUtils.getDateToString();
		displayEndDate=EQUtils.getDisplayDateToString();
		endDateEt.setText(displayEndDate);
		mStartTimeStr=EQUtils.getDateToString();
		displayStartDate=EQUtils.getDisplayDateToString();
		startDateEt.setText(displayStartDate);
	}
	
	
	/**
	 * Only gaining focus opens a picker, so the date fields are filled through the dialog rather
	 * than by typing.
	 */
	public void onFocusChange(View view, boolean bFocus) {
		if (bFocus) {
			switch (view.getId()) {
			case R.id.start_date_et:
				showDatePickerDialog(DIALOG_STARTTIME);
				break;
			case R.id.end_date_et:
				showDatePickerDialog(DIALOG_ENDTIME);
				break;
			default:
				break;
			}
		}
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnFh:
			// Goes back through the middleware action executor with argument 1.
			MiddlewareProxy.executorAction(new EQBackAction(1));
			break;
		case R.id.start_date_iv:
		case R.id.start_date_et:
			showDatePickerDialog(DIALOG_STARTTIME);
			break;
		case R.id.end_date_iv:
		case R.id.end_date_et:
			showDatePickerDialog(DIALOG_ENDTIME);
			break;
		case R.id.btn_cx:
			queryBtnClick();
			break;
		default:
			break;
		}
	}

	/**
	 * There are three outcomes. If the start parses larger than the end (for example, a start one
	 * day after the end), only a toast is shown. If both dates are today, an empty body is sent.
	 * Otherwise a ranged body is built from both dates.
	 */
	private void queryBtnClick() {
		String startTimeStr = mStartTimeStr;
		String endTimeStr = mEndTimeStr;
		int start = Integer.parseInt(startTimeStr);
		int end = Integer.parseInt(endTimeStr);
		if (start > end) {
			HXToast.makeText(getContext(), "开始时间不能大于结束时间",4000
					, 0).show();
		} else if (isToday(startTimeStr) && isToday(endTimeStr)) {
				// -1 means the request queue was full; getInstanceId has already shown a toast, so
				// nothing is sent.
				int instanceId = getInstanceId();
				if (instanceId != -1) {
					MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceId, "");
				}
		} else {
			StringBuffer sb = new StringBuffer(BUTTON_REQUEST_1);
			sb.append(startTimeStr).append(BUTTON_REQUEST_2).append(endTimeStr);
			int instanceId = getInstanceId();
			if (instanceId != -1) {
				MiddlewareProxy.request(FRAME_ID,PAGE_ID, instanceId, sb.toString());
			}
		}
	}

	/**
	 * 判断时间,是不是今天
	 */
	private boolean isToday(String timeStr) {
		// Compares against EQUtils.getDateToString, the same call initDateToComponent uses to fill
		// the compact fields, so a date left untouched matches. A null input yields false.
		String currentData = EQUtils.getDateToString();
		if (timeStr != null && timeStr.equals(currentData)) {
			return true;
		}
		return false;

	}
	
	private static final int DIALOG_STARTTIME = 1;
	private static final int DIALOG_ENDTIME = 2;

	/**
	 * The stored month is 1-12, but DatePickerDialog takes 0-11, so one is subtracted: a stored
	 * "03" opens the picker on month index 2. If the compact string is null, zeros are passed for
	 * year, month and day.
	 */
	private void showDatePickerDialog(int id) {
		DatePickerDialog dialog = null;
		switch (id) {
		case DIALOG_STARTTIME:
			int startYear = 0;
			int startMonthOfYear = 0;
			int startDayOfMonth = 0;
			if (mStartTimeStr != null) {
				String startYearStr = mStartTimeStr.substring(0, 4);
				startYear = Integer.parseInt(startYearStr);
				String startMonthOfYearStr = mStartTimeStr.substring(4, 6);
				startMonthOfYear = Integer.parseInt(startMonthOfYearStr) - 1;
				String startDayOfMonthStr = mStartTimeStr.substring(6, 8);
				startDayOfMonth = Integer.parseInt(startDayOfMonthStr);
			}
			dialog = new DatePickerDialog(getContext(),
					mStartDateSetListener, startYear, startMonthOfYear,
					startDayOfMonth);
			break;
		case DIALOG_ENDTIME:
			int endYear = 0;
			int endMonthOfYear = 0;
			int endDayOfMonth = 0;
			if (mEndTimeStr != null) {
				String endYearStr = mEndTimeStr.substring(0, 4);
				endYear = Integer.parseInt(endYearStr);
				String endMonthOfYearStr = mEndTimeStr.substring(4, 6);
				endMonthOfYear = Integer.parseInt(endMonthOfYearStr) - 1;
				String endDayOfMonthStr = mEndTimeStr.substring(6, 8);
				endDayOfMonth = Integer.parseInt(endDayOfMonthStr);
			}
			dialog = new DatePickerDialog(getContext(),
					mEndDateSetListener, endYear, endMonthOfYear, endDayOfMonth);
			break;
		default:
			break;
		}
		if (dialog != null) {
			dialog.show();
		}
	}
	
	
	/**
	 * The constructor fills in defaults, but handleTableData later replaces ids and tableHeads
	 * with the values from the reply.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			ctrlId = 0;
			ids = defaultMlds;
			tableHeads = table_Heads;
		}
	}
	
	/**
	 * errCode is not used; only errMsg is shown, under the revise_notice title, with a single
	 * button that dismisses the dialog.
	 */
	public void showMsgDialog(int errCode, String errMsg) {
		new AlertDialog.Builder(getContext()).setTitle(
				getResources().getString(R.string.revise_notice))
				.setMessage(errMsg).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	
	/**
	 * 初始化表格化数据
	 * 
	 * @param stuffTableStruct
	 */
	private void handleTableData(StuffTableStruct stuffTableStruct) {
		// Builds a row-by-column grid where the columns follow the header id order. Column j comes
		// from getData and getDataColor for id mlds[j]. If either is null, that column keeps null
		// text and 0 colours. The inner loop reads indexes 0..row-1 from both arrays.
		int row = stuffTableStruct.getRow();
		int col = stuffTableStruct.getCol();
		final String[] tableHeads = stuffTableStruct.getTableHead();
		int[] mlds = stuffTableStruct.getTableHeadId();
		if (mlds == null)
			return;
		columnColors = new int[mlds.length];
		for (int i = 0; i < mlds.length; i++) {
			columnColors[i] = -1;
		}

		// A negative row count stops here, after columnColors is rebuilt but before the model and
		// adapter change, so the table keeps its previous contents.
		if (row < 0)
			return;
		int[][] colorArray = new int[row][mlds.length];
		String[][] contents = new String[row][mlds.length];
		for (int j = 0; j < mlds.length; j++) {
			if (j >= mlds.length)
				break;
			int mld = mlds[j];
			String[] content = stuffTableStruct.getData(mld);
			int[] color = stuffTableStruct.getDataColor(mld);
			if (content == null || color == null)
				continue;
			for (int k = 0; k < row; k++) {
				contents[k][j] = content[k];
				colorArray[k][j] = color[k];
			}
		}

		final AndroidMarketOrderTableLandscapeModel androidAndroidColumnDragableTableModel = new AndroidMarketOrderTableLandscapeModel();
		androidAndroidColumnDragableTableModel.ids = mlds;
		androidAndroidColumnDragableTableModel.rows = row;
		androidAndroidColumnDragableTableModel.cols = col;
		androidAndroidColumnDragableTableModel.values = contents;
		androidAndroidColumnDragableTableModel.colors = colorArray;
		androidAndroidColumnDragableTableModel.tableHeads = tableHeads;
		// totalSize equals row, so the whole reply is treated as one page, and scrollPos 0 starts
		// the view at the top.
		androidAndroidColumnDragableTableModel.totalSize = row;
		androidAndroidColumnDragableTableModel.scrollPos = 0;
		simpleListAdapter
				.setItems(androidAndroidColumnDragableTableModel);
		model = androidAndroidColumnDragableTableModel;
		// The header and list are updated inside a Runnable posted to mHandler, so those view
		// calls run on that handler's thread and not inside this method.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				header.setModel(androidAndroidColumnDragableTableModel);
				header.setValues(tableHeads, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
		
		// A reply with zero rows or zero columns still installs the empty model. It then posts a
		// notice dialog saying no data matched.
		if(row != 0 && col != 0){
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				showMsgDialog(0, "没有符合条件的数据");
			}
		});
	}

	/**
	 * A Handler created without a Looper argument binds to the thread that creates it, here the
	 * one running initComponent. Messages sent from receive on any thread are therefore handled on
	 * that thread.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TABLE_DATA:
				if (msg.obj instanceof StuffTableStruct) {
					StuffTableStruct stuffTableStruct = (StuffTableStruct) msg.obj;
					handleTableData(stuffTableStruct);
				}
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(HbjjWtQuery.this.getContext(),
						HbjjWtQuery.this.getContext().getResources().getString(R.string.login_first),
						4000, 1)
						.show();
				break;
			case HBJJ_CJ_PAGE_STYLE:
				request();
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Replies that are not StuffTableStruct are dropped; table replies are passed to handler as
	 * UPDATE_TABLE_DATA.
	 */
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct instanceof StuffTableStruct) {
			StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
			Message message = new Message();
			message.what = UPDATE_TABLE_DATA;
			message.obj = stuffTableStruct;
			handler.sendMessage(message);
		}
	}

	/**
	 * Used for the automatic query after parseRuntimeParam. When logged in, it queues an empty
	 * body through addRequestToBuffer, while the query button sends immediately through
	 * MiddlewareProxy.request.
	 */
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
				.isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			int instanceId = getInstanceId();

			if (instanceId != -1) {
				MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_ID, instanceId,
						"");
			}
		}
	}
	
	public static final int HANDLER_LOGIN_FIRST = 4;

	/**
	 * The login toast is queued on handler first. Then a frame change to 2602 is executed, flagged
	 * to run off the UI thread.
	 */
	private void gotoWeituoLoginFirst() {
		Message message = new Message();
		message.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(message);
		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	private int getInstanceId() {
		// This returns -1 when the queue is full. Callers skip their request in that case.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			// The toast is posted to this view because the exception may be caught off the UI
			// thread.
			post(new Runnable() {
				@Override
				public void run() {
					HXToast.makeText(getContext(), "请求过于频繁,请稍后再试", 4000, 0).show();
				}
			});
		}
		return instanceId;
	}

	/**
	 * Entry point of the setup chain; the other lifecycle hooks that touch views or handler rely
	 * on it having run.
	 */
	public void onPageFinishInflate() {
		initComponent();
	}

	public boolean getBottomVisiable() {
		return false;
	}
	
	public void lock() {
		
	}

	
	public void onActivity() {
		
	}

	
	public void onBackground() {
		
	}

	
	public void onComponentContainerBackground() {
		
	}

	
	public void onComponentContainerForeground() {
		
	}

	
	public void onComponentContainerRemove() {
		
	}

	
	/**
	 * Colours are re-read from ThemeManager each time the page comes to the foreground, so a theme
	 * change shows on return. This needs the views bound by initComponent.
	 */
	public void onForeground() {
		initTheme();
	}
	
	
	private void initTheme() {
		int startEndTime = ThemeManager.getColor(getContext(),R.color.text_dark_color);
		setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));
		startDateEt.setTextColor(startEndTime);
		startDateEt.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
		endDateEt.setTextColor(startEndTime);
		endDateEt.setBackgroundColor(ThemeManager.getColor(getContext(),R.color.new_while));
		queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
		ImageView timeImg = (ImageView) findViewById(R.id.start_end_img);
		timeImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.start_end_time_img));
	}	
	
	
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	
	public void onRemove() {
		
	}
	
	
	/**
	 * isCj and PAGE_ID are reset on every call. Only a parameter of value type 5 whose Integer
	 * value is 2981 switches to page 20413 and sets isCj. It then posts HBJJ_CJ_PAGE_STYLE so
	 * request() runs later from the handler.
	 */
	public void parseRuntimeParam(EQParam parseRuntimeParam) {
		isCj = false;
		PAGE_ID = 20408;
		if (parseRuntimeParam != null && 5 == parseRuntimeParam.getValueType()&& ((Integer)parseRuntimeParam.getValue()).intValue() == 2981) {
			isCj = true;
			PAGE_ID = 20413;
			handler.sendEmptyMessage(HBJJ_CJ_PAGE_STYLE);
		}
	}
	
	
	/**
	 * The title depends on isCj, so it reflects the last parseRuntimeParam call: a text view title
	 * in the isCj case, and a string resource otherwise.
	 */
	public TitleBarStruct getTitleStruct() {
		if (isCj) {
			TitleBarStruct titleBarStruct =new  TitleBarStruct();
			titleBarStruct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), "货币基金成交查询"));
			return titleBarStruct;
		} else {
			TitleBarStruct titleBarStruct =new  TitleBarStruct();
			titleBarStruct.setTitle(getContext().getResources().getString(R.string.hbjj_sswtcx_title));
			return titleBarStruct;
		}
	}
	
	
	public void unlock() {
		
	}
	
	
	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}
}
