/*
 * A screen that queries the server for a start-to-end date range and shows the reply in a
 * draggable table. init wires the date fields, picker dialogs and query button. request fills a
 * default range and calls sendRefreshRequest, which sends the two yyyyMMdd strings under the
 * current frameId and pageId. Replies reach receive, are passed through MyHandler, and become
 * either a new table model (setTableStruct) or a message dialog (handleTextStruct).
 * parseRuntimeParam has to run before request and getTitleStruct, because the frame it picks
 * decides the default end date and the title.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.evtanix.android.component.TitleBarViewBuilder;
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

public class RzrqJcSettledContractQuery extends ColumnDragableTableWeiTuo implements View.OnClickListener,
		Component,NetWorkClinet,
		ISavePageState, View.OnFocusChangeListener, SoftKeyboard.OnImeActionListener,
		StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener,
		View.OnKeyListener, View.OnTouchListener,ComponentContainer {

	/**
	 * The request body is a key=value list: ctrlcount=2, then id/value pairs. This part ends right
	 * after ctrlvalue_0= so the start date can be appended; HISTORY_QUERY_2 begins with the
	 * newline that closes that value.
	 */
	private static final String HISTORY_QUERY_1= "ctrlcount=2\n"
		+"ctrlid_0=36633\n"
		+"ctrlvalue_0=";
	private static final String HISTORY_QUERY_2 ="\n"
		+"ctrlid_1=36634\n"
		+"ctrlvalue_1=";
	
	/**
	 * getTitleStruct picks one of these three titles by frameId.
	 */
	private static final String LSCJHY_TITILE = "历史出借合约查询";
	private static final String LSCJWT_TITILE = "历史出借委托查询";
	private static final String YLJCJHY_TITILE = "已了结出借合约查询";
	/**起始时间**/
	private EditText startDateEt;
	/**结束时间**/
	private EditText endDateEt;
	/**图片，用来弹出日期dialog**/
	private ImageView startImage;
	private ImageView endImage;
	private DatePickerDialog.OnDateSetListener mStartDateSetListener;
	private DatePickerDialog.OnDateSetListener mEndDateSetListener;
	private Button queryBtn;
	/**传给服务器的时间参数**/
	private String mStartTimeStr = "";
	private String mEndTimeStr = "";
	private String content = "";
	/**展示给用户的时间**/
	private String displayStartDate = null;
	private String displayEndDate = null;
	/**
	 * These defaults are used unless parseRuntimeParam switches the pair to 3160/20384 or
	 * 3161/20386; they go into every MiddlewareProxy.request.
	 */
	private int pageId = 20382;
	private int frameId = 3157;
	/**
	 *	新的handler
	 **/
	private MyHandler myHandler;

	/** 自动提示*/
	private static final int HANDLER_AUTO_SEARCH = 2;
	/** 更新标题栏*/
	private static final int HANDLER_CHANGE_TITLE = 3;
	/** 更新表格数据 */
	private static final int HANDLER_TABLE_UPDATE = 5;
	/** 更新文本数据 */
	private static final int HANDLER_TEXT_UPDATE = 6;

	/**
	 * Type codes passed to showDatePickerDialog to choose which field and listener the picker
	 * uses.
	 */
	private static final int DIALOG_STARTTIME = 1;
	private static final int DIALOG_ENDTIME = 2;
	
	/**
	 * table的字体颜色
	 */
	private int[] columnColors;
	/**
	 * 当前选中的选项卡，true 对应 change_to_fancing_btn
	 */
	private boolean flag = true;

	public RzrqJcSettledContractQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RzrqJcSettledContractQuery(Context context) {
		super(context);
	}
	
	/**
	 * 
	 * 在此初始化对象
	 * */
	@Override
	public void onFinishInflate() {
		// init runs after super.onFinishInflate so findViewById can reach the inflated children.
		super.onFinishInflate();
		init();
	}

	public void init(){
		// The model and adapter are created before setAdapter so the list never binds to a null
		// adapter.
		model = new AndroidMarketOrderTableLandscapeModel();
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);	
		myHandler = new MyHandler();
		
		startDateEt = (EditText) findViewById(R.id.start_date_et);
		startDateEt.setOnClickListener(this);
		startDateEt.setOnFocusChangeListener(this);
		
		endDateEt = (EditText) findViewById(R.id.end_date_et);
		endDateEt.setOnClickListener(this);
		endDateEt.setOnFocusChangeListener(this);
	
		// Each date listener writes both the server string and the display string, so the two stay
		// in step with the field text.
		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// DatePicker months are zero-based; both helpers add one before formatting.
				mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth); 
				startDateEt.setText(displayStartDate);
			} 
		};
		
		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				
				mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				displayEndDate = parseToDisplayDateString(year,monthOfYear, dayOfMonth);
				endDateEt.setText(displayEndDate);
			} 
		};
		
		
		startImage = (ImageView)findViewById(R.id.start_date_iv);
		startImage.setOnClickListener(this);
		
		endImage = (ImageView)findViewById(R.id.end_date_iv);
		endImage.setOnClickListener(this);
		
		queryBtn = (Button) findViewById(R.id.btn_cx);
		queryBtn.setOnClickListener(this);
	}
	
	public int getInstanceId() {
		int instanceId = -1;
		// Registers this component with QueueManagement; on QueueFullException the stack trace is
		// printed and -1 is returned as the id.
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void onRemove() {
		if(model != null){
			model = null;
		}
		if(simpleListAdapter != null){
			simpleListAdapter = null;
		}
		// Undoes the registration made by getInstanceId.
		QueueManagement.remove(this);
	}
	
	
	/**
	 * 根据传入的int参数切换框架号与页面号（3160、3161）
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only a value of type 5 is read, as an Integer; any value other than 3160 or 3161 leaves
		// the current frame and page unchanged.
		if (param != null && 5 == param.getValueType()) {
			int value = (Integer) param.getValue();
			if (value == 3160) {
				frameId = 3160;
				pageId = 20384;
			} else if (value == 3161) {
				frameId = 3161;
				pageId = 20386;
			}
		}
	}

	@Override
	public void receive(final StuffBaseStruct stuffBaseStruct) {
		// Null and any struct type other than table or text are dropped; the two known types are
		// handed to myHandler so the view is updated on the handler's thread.
		if (stuffBaseStruct != null) {
			if (stuffBaseStruct instanceof StuffTableStruct) {
				// 数据结构体是表格数据类型
				StuffTableStruct tableStruct = (StuffTableStruct) stuffBaseStruct;
				Message msg = new Message();
				msg.what = HANDLER_TABLE_UPDATE;
				msg.obj = tableStruct;
				myHandler.sendMessage(msg);
			} else if (stuffBaseStruct instanceof StuffTextStruct) {
				// 数据结构体是文本数据类型
				StuffTextStruct textStruct = (StuffTextStruct) stuffBaseStruct;
				Message msg = new Message();
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = textStruct;
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Rebuilds the table from a server table struct. It copies each column by its header id into
	 * row-major arrays, installs a new model, posts the header and list refresh to mHandler, and
	 * shows a no-result dialog when the struct has zero rows or columns.
	 */
	private void setTableStruct(StuffTableStruct tableStruct) {
		final int rows = tableStruct.getRow();
		final int cols = tableStruct.getCol();
		final String[] names = tableStruct.getTableHead();
		final int[] ids = tableStruct.getTableHeadId();
		// Without header ids no column can be read, so the current table is left as it is.
		if (ids == null) {
			return;
		}
		
		columnColors = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			columnColors[i] = Color.WHITE;
		}
		
		// Arrays are sized rows by ids.length; for example 3 rows and 4 ids give 3x4 arrays where
		// values[i][j] is row i of the column with id ids[j].
		String[][] values = new String[rows][ids.length];
		int[][] colors = new int[rows][ids.length];
		final int len = ids.length; 
		for (int j = 0; j < len && j < len; j++) {// 表格的列
			int key = ids[j];
			String[] v = tableStruct.getData(key);
			int[] c = tableStruct.getDataColor(key);// 颜色值
			// A column with no data or no colors is skipped, so its cells stay null with color 0.
			if (v == null || c == null) {
				continue;
			}
			// Assumes every column array has at least rows entries.
			for (int i = 0; i < rows; i++) {
				values[i][j] = v[i];
				colors[i][j] = c[i];
			}
		}
		
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = rows;
		model.cols = cols;
		model.values = values;
		model.colors = colors;
		model.tableHeads = names;
		// If the adapter is null (onRemove clears it), the new model is dropped and the view keeps
		// its previous model.
		if (simpleListAdapter == null) {
			return;
		}
		simpleListAdapter.setItems(model);
		
		this.model = model;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				header.setModel(model);
				header.setValues(names, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
		// The no-result dialog is posted only when rows or cols is zero.
		if (rows != 0 && cols != 0) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				showMsgDialog(0,getResources().getString(R.string.no_security_return));
			}
		});
	}
	/**
	 * 处理文本数据结构。
	 */
	private void handleTextStruct(StuffTextStruct textStruct) {
		// The switch has only a default branch, so every text struct ends up in the dialog.
		content = textStruct.getContent();
		int id = textStruct.getId();
		switch (id) {
		default:
			break;
		}
		showMsgDialog(0,content);
	}
	
	/**
	 * 展示弹框（所有的提示用的dialog都是统一处理）
	 * @param type 弹框类型
	 * @param content 提示内容
	 */
	public void showMsgDialog (int type,String content)
	{
		String title = getResources().getString(R.string.revise_notice);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		AlertDialog dialog = builder.setTitle(title).setMessage(content).setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
	@Override
	public void request() {
		Calendar calendar = Calendar.getInstance();
		// 起始日期为六天前
		calendar.add(Calendar.DATE, -6);
    	int year = calendar.get(Calendar.YEAR);
    	int monthOfYear = calendar.get(Calendar.MONTH);
    	int day = calendar.get(Calendar.DAY_OF_MONTH);
    	mStartTimeStr = parseDateToString(year, monthOfYear, day);
    	displayStartDate = parseToDisplayDateString(year, monthOfYear, day);
    	startDateEt.setText(displayStartDate);
    	
    	
    	
		// Adding 6 after subtracting 6 returns to today; adding 7 gives tomorrow. Calendar.add
		// carries across month and year ends.
		if(frameId == 3160 || frameId == 3161){
			// 结束日期为当天
			calendar.add(Calendar.DATE, 6);
		}else{
			// 结束日期为次日
			calendar.add(Calendar.DATE, 7);
		}
		
    	int year2 = calendar.get(Calendar.YEAR);
    	int monthOfYear2 = calendar.get(Calendar.MONTH);
    	int day2 = calendar.get(Calendar.DAY_OF_MONTH);
    	mEndTimeStr = parseDateToString(year2, monthOfYear2, day2);
    	displayEndDate = parseToDisplayDateString(year2,monthOfYear2, day2);
    	endDateEt.setText(displayEndDate);
		sendRefreshRequest();
	}

	/**
	 * 请求服务器
	 */
	public void sendRefreshRequest() {
		// When not logged in, no request is sent; the user gets a toast and is moved to the login
		// frame.
		if(!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()){
			//发送登录请求
			gotoWeituoLoginFirst();
		}else{
			StringBuffer stringBuffer = new StringBuffer("");
			stringBuffer.append(HISTORY_QUERY_1);
			stringBuffer.append(mStartTimeStr);
			stringBuffer.append(HISTORY_QUERY_2);
			stringBuffer.append(mEndTimeStr);
			String request = stringBuffer.toString();
			// The body reads ctrlcount=2, ctrlid_0=36633, ctrlvalue_0=<start>, ctrlid_1=36634,
			// ctrlvalue_1=<end>, one per line, with the dates in yyyyMMdd.
			MiddlewareProxy.request(frameId, pageId, getInstanceId(), request);
		}
	}
	
	/**
	 * 跳转到委托登录界面
	 */
	private void gotoWeituoLoginFirst() {
		post(new Runnable() {
			
			@Override
			public void run() {
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000,
						1).show();
			}
		});
		// The frame switch runs through MiddlewareProxy with the UI-thread flag off, while the
		// toast is posted to this view.
		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}
	
	
	@Override
	protected void refreshTableItems(){
		// refreshTableItems keeps paging in step: the model holds rows starting at scrollPos. If
		// the visible range starts before that window, or reaches past the end of a non-empty one,
		// it sets mBusy and sends an empty-body request for the same frame and page. For example,
		// scrollPos 20 and 20 rows: first visible 15 or last visible 40 sends a request, while
		// 22..35 does not.
		if(model == null){
			return ;
		}
		super.refreshTableItems();
		int first = listview.getFirstVisiblePosition();
		int last = listview.getLastVisiblePosition();
		int scroll = model.scrollPos;
		if((first < scroll) || (last >= scroll + model.rows && model.rows > 0)){
			mBusy = true;
			MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
		}
	}
	
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
    	if(id == R.id.btnFh){
    		// The soft keyboard is hidden before the back action so it does not stay open over the
    		// previous page.
    		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	EQBackAction action = new EQBackAction(1);
			MiddlewareProxy.executorAction(action);
    	}else if(id == R.id.start_date_iv || id == R.id.start_date_et){
    		showDatePickerDialog(DIALOG_STARTTIME);
    	}else if(id == R.id.end_date_iv || id == R.id.end_date_et){
    		showDatePickerDialog(DIALOG_ENDTIME);
		}else if(id == R.id.btn_cx ){
			String tempStart = mStartTimeStr;
			String tempEnd = mEndTimeStr;
			// yyyyMMdd strings sort the same way as their integer values, so a numeric compare
			// orders the dates. The check is skipped when either date is empty, and the request is
			// then sent anyway.
			if (tempStart != null && !"".equals(tempStart) && tempEnd != null && !"".equals(tempEnd))
			{
				if (Integer.parseInt(tempStart) > Integer.parseInt(tempEnd))
				{
					showMsgDialog(0, "开始时间不能大于结束时间");
					return ;
				}
			}
			sendRefreshRequest();
		}else if(id == R.id.change_to_fancing_btn){
			// Tabs clear the table only when switching away from the tab that is already selected.
			if(!flag){
				clearListData();
				flag = true ;
			}
		}else if( id== R.id.change_to_securities_btn){
			if(flag){
				clearListData();
				flag = false ;
			}
		}
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The date fields open the picker on focus as well as on click.
		if(hasFocus){
			int id = view.getId();
			if(id == R.id.start_date_et){
				showDatePickerDialog(DIALOG_STARTTIME);
			}else if(id==R.id.end_date_et){
				showDatePickerDialog(DIALOG_ENDTIME);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}


	@Override
	public void onActivity() {
		
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onPageFinishInflate() {
		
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
	public void onForeground() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public int OnNotifyProcess(String pageName) {
		return 0;
	}
	
	/**
	 * Table model type used for every model this view creates; it adds nothing to
	 * AndroidColumnDragableTableModel.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel{
		public AndroidMarketOrderTableLandscapeModel(){
			super();
		}
	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem mi){
		return false;
	}
	
	private void clearListData(){
		// The adapter gets a fresh empty model rather than a reset of the old one;
		// notifyDataSetChanged is posted to mHandler so the list redraws as empty.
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
				if(simpleListAdapter != null){
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 描述：将给定的3个int合并为一个8位的日期字符串
	 * 返回：一个8位的日期字符串
	 * */
	private String parseDateToString(int year, int monthOfYear, int dayOfMonth){
		// For year Y, monthOfYear 0 and day 7 this yields Y+"01"+"07", eight characters for a
		// four-digit year; the display form below gives Y-01-07.
		return year + pad(monthOfYear + 1) + pad(dayOfMonth);
	}
	/**
	 * 描述：将给定的3个int合并为一个带-的日期字符串
	 * 返回：一个带-的日期字符串
	 * */
	private String parseToDisplayDateString(int year, int monthOfYear, int dayOfMonth){
		return year + "-" + pad(monthOfYear + 1) +"-"+  pad(dayOfMonth);
	}
	/**
	 * 根据需求，将个位的数字前面补0
	 * */
	private static String pad(int c){
		// Single-digit values get a leading zero: 9 becomes "09", while 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	/**
	 * 弹出日期选择dialog
	 * @param type
	 */
	private void showDatePickerDialog (int type)
	{
		// The picker opens on today unless that field already holds a date; then the yyyyMMdd
		// string is split by position and the month turned back to zero-based, so "…0315" opens on
		// month index 2, day 15.
		Calendar calendar = Calendar.getInstance();
    	int year = calendar.get(Calendar.YEAR);
    	int month = calendar.get(Calendar.MONTH);
    	int day = calendar.get(Calendar.DAY_OF_MONTH);
    	DatePickerDialog dialog = null;
		if(type == DIALOG_STARTTIME)
		{
			if(mStartTimeStr != null&&!"".equals(mStartTimeStr)){
				//结构是yyyyMMdd
				year = Integer.parseInt(mStartTimeStr.substring(0, 4));
				month = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
				day = Integer.parseInt(mStartTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
		}else if(type == DIALOG_ENDTIME)
		{
			if(mEndTimeStr != null&&!"".equals(mEndTimeStr)){
				//结构是yyyyMMdd
				year = Integer.parseInt(mEndTimeStr.substring(0, 4));
				month = Integer.parseInt(mEndTimeStr.substring(4, 6)) - 1;
				day = Integer.parseInt(mEndTimeStr.substring(6, 8));
			}
			dialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
		}
		if(dialog != null){
			dialog.show();
		}
	}
	/**
	 * 处理表格与文本数据的更新消息
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_AUTO_SEARCH:
				break;
			case HANDLER_CHANGE_TITLE:
				break;
			case HANDLER_TABLE_UPDATE:
				setTableStruct((StuffTableStruct) msg.obj);
				break;
			case HANDLER_TEXT_UPDATE:
				handleTextStruct((StuffTextStruct) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * @return true if the hide operation succeed;otherwise false
	 */
	@Override
	public boolean hideSoftKeyboard() {
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	@Override
	public void savePageState() {
		// The first visible row is saved to the application only when the list has rows, so an
		// empty list does not overwrite an earlier saved state.
		ListStateStruct listState = new ListStateStruct();
		listState.firstVisiblePosition = listview.getFirstVisiblePosition();
		if (listview.getCount() > 0) {
			((HexinApplication) getContext().getApplicationContext())
					.setMarketListState(listState);
		}
	}

	@Override
	public void onImeAction(int actionId, View v) {
		
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		// Frames other than 3160 and 3161 keep the same title as 3157.
		String title = YLJCJHY_TITILE;
		switch (frameId) {
		case 3157:
			title =YLJCJHY_TITILE ;
			break;
		case 3160:
			title = LSCJWT_TITILE ;
			break;
		case 3161:
			title = LSCJHY_TITILE ;
			break;

		default:
			break;
		}
		titleBarStruct.setMiddleView(TitleBarViewBuilder.createTextView(
				getContext(),title));
		return titleBarStruct;
	}
	
}
