/*
 * Shows a scrollable table of repurchase records fetched through the middleware, and returns to
 * the trading frame when the back button is pressed. request() asks for the first 20 rows, and the
 * reply arrives in receive(), which hands each table result to MyHandler. handleTableData() then
 * builds a model, installs it in the adapter and header, and shows a toast when nothing came back.
 * refreshTableItems() sends a new windowed request whenever the visible rows leave the loaded
 * block, and getRequestText() sizes that window. init() must run from onFinishInflate() before any
 * of these, because it creates the handler, list and header they use.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class RePurChaseAllPage extends ColumnDragableTableWeiTuo implements
	View.OnClickListener, Component, NetWorkClinet, ComponentContainer {

	/**
	 * Message code set by receive() and checked by MyHandler; the two must stay equal or table
	 * replies are dropped.
	 */
	private static final int REPUR_TABLE_UPDATE = 7;
	private Button btnBack;
	private RePurChaseAllPage.MyHandler handler;
	private int[] columnColors;
	/**
	 * Filled by String.format with the row offset first and the row count second.
	 */
	private static String REQUEST_STRING="ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
	/**
	 * Copied into every new model by its constructor; handleTableData overwrites the model's heads
	 * right after.
	 */
	private String[] table_Heads = null;

	private int[] defaultMlds;
	


	public RePurChaseAllPage(Context context) {
		super(context);
	}


	public RePurChaseAllPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	protected void onFinishInflate() {
		// init() runs before the superclass callback, so the list, adapter, header and handler are
		// already set when super.onFinishInflate() executes.
		init();
		super.onFinishInflate();
	}
	
	

	
	private void init() {
		this.handler = new RePurChaseAllPage.MyHandler();	
		
		this.btnBack = ((Button)findViewById(R.id.btnJs));
		this.btnBack.setOnClickListener(this);
		
		this.simpleListAdapter = new SimpleListAdapter();
		this.listview = ((ColumnDragableListView)findViewById(R.id.dragable_listview));
		this.listview.setAdapter(this.simpleListAdapter);
		this.listview.setOnScrollListener(this);
		this.listview.setOnItemClickListener(this);
		this.listview.setDragableListViewTouchListener(this);

		this.header = ((DragableListViewItemExtWeiTuo)findViewById(R.id.dragable_listview_header));
		this.header.setSortable(false);
		// The header gets the base class's mHandler, the same handler that handleTableData posts
		// header updates to, not this page's MyHandler.
		header.setMhandler(mHandler);
	}

	/**
	 * 回到交易界面
	 */
	@Override
	public void onClick(View v) {
		// Only a click on btnJs navigates; clicks from any other view are ignored.
		if (v.getId() == R.id.btnJs){
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
		}
		
	}


	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public boolean getBottomVisiable() {
		return false;
	}

	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	public void onRemove() {

	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	public void parseRuntimeParam(EQParam param) {

	}

	public TitleBarStruct getTitleStruct() {
		return null;
	}

	
	/**
	 * 收到服务器返回的消息
	 */
	@Override
	public void receive(StuffBaseStruct stuffbasestruct) {
		try {
	
		// Non-table structs are dropped. Table data is not processed here but sent through
		// MyHandler, so handleTableData runs on the thread whose looper the handler was bound to
		// when init() created it.
		if ((stuffbasestruct instanceof StuffTableStruct)) {		
					StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffbasestruct;
					Message msg = new Message();
					msg.what = REPUR_TABLE_UPDATE;
					msg.obj = stuffTableStruct;
					this.handler.sendMessage(msg);
				}			
		 

		} catch (Exception e) {
			// Any exception while dispatching is printed and swallowed, leaving the current model
			// in place.
			e.printStackTrace();
		}
	}
	

	public void request() {
		// The initial load asks for 20 rows starting at row 0.
		sendRequest(0, 20);
	}
	
	

	/**
	 * After the base refresh, compares the visible range with the loaded block [scrollPos,
	 * scrollPos+rows); e.g. scrollPos 40, rows 60 and first visible 30 gives 30 < 40, so a new
	 * window is requested and mBusy is set.
	 */
	protected void refreshTableItems() {
		if (model == null) {
			return;
		}
		super.refreshTableItems();
		int first = listview.getFirstVisiblePosition();
		int last = listview.getLastVisiblePosition();
		int pos = model.scrollPos;
		// Because && binds tighter than ||, a visible row above the block always triggers a
		// request, while a row past the end triggers one only when rows > 0.
		if (first < pos || last >= (pos + model.rows) && model.rows > 0) {
			mBusy = true;
			String text = getRequestText();
			MiddlewareProxy.request(2984, 2008, getInstanceId(), text);
		}
	}
	
	private String getRequestText(){
		int offset = 0;
		int count = 100;
		if (model != null && model.rows > 0) {
			int visiblefirst = listview.getFirstVisiblePosition();
			int visiblelast = listview.getLastVisiblePosition();
			// 以可见区域为中心，前后各多取 20 行，最多 100 行
			offset = Math.max(visiblefirst - 20, 0);
			// Example: visible rows 50 to 59 give offset 30 and count min(49, 100) = 49; with no
			// model or zero rows the defaults offset 0, count 100 stay.
			count = Math.min(visiblelast - visiblefirst + 40, 100);
		}
		HexinApplication application = (HexinApplication) getContext().getApplicationContext();
		ListStateStruct state = application.getMarketListState();
		if(state != null){
			// A saved first visible position other than -1 replaces the computed offset while no
			// rows are loaded; the count is kept.
			if(state.firstVisiblePosition != -1 && (model == null || model.rows <= 0)){
				offset = state.firstVisiblePosition;
			}
		}
		
		return String.format(REQUEST_STRING, offset, count);
	}
	
	
	/**
	 * A negative offset is clamped to 0 and a negative count becomes 20; a zero count is sent
	 * unchanged.
	 */
	private void sendRequest(int offset, int count) {
		if (offset < 0) {
			offset = 0;
		}
		if (count < 0) {
			count = 20;
		}
		String text = String.format(REQUEST_STRING, offset, count);
		// Uses the same request ids and instance id as refreshTableItems, so initial and windowed
		// loads go out the same way.
		MiddlewareProxy.request(2984, 2008, getInstanceId(), text);
	}
	
		/**
		 * Returns -1 when QueueManagement throws QueueFullException; callers still send their
		 * request with that id.
		 */
		private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);

		} catch (QueueFullException exception) {
			exception.printStackTrace();
		}
		return instanceId;
	}
	
	
	/**
	 * 处理返回数据
	 * @param tablestruct
	 */
	private void handleTableData(StuffTableStruct tablestruct) {
		// Column j of the grid is filled from the data for header id j. columnColors is reset to
		// all -1 before the row check, so a negative row count returns with new colours but the
		// old model.
		int row = tablestruct.getRow();
		int col = tablestruct.getCol();
		String[] tableHeads = tablestruct.getTableHead();
		int[] tableHeadsId = tablestruct.getTableHeadId();
		// Without header ids nothing is rebuilt and the current model stays.
		if (tableHeadsId == null) {
			return;
		}
		this.columnColors = new int[tableHeadsId.length];
		for (int i = 0; i < tableHeadsId.length; i++) {
			this.columnColors[i] = -1;
		}
		
		int numCol = tableHeadsId.length;
		if (row < 0) {
			return;
		}
		int[][] colors = new int[row][numCol];
		String[][] values = new String[row][numCol];

		for (int j = 0; j < numCol && j < numCol; j++) {
			int id = tableHeadsId[j];

			String[] values_t = tablestruct.getData(id);
			int[] colors_t = tablestruct.getDataColor(id);

			// A column lacking either values or colours keeps null strings and 0 colours.
			if (values_t == null || colors_t == null) {
				continue;
			}

			// Each column array must hold at least row entries, since exactly row elements are
			// copied.
			for (int i = 0; i < row; i++) {
				values[i][j] = values_t[i];
				colors[i][j] = colors_t[i];
			}
		}

		AndroidMarketOrderTableLandscapeModel modle = new AndroidMarketOrderTableLandscapeModel();
		modle.ids = tableHeadsId;
		modle.rows = row;
		// cols comes from the struct's column count, which may differ from numCol, the grid width.
		modle.cols = col;
		modle.values = values;
		modle.colors = colors;
		modle.tableHeads = tableHeads;

		int type = tablestruct.getDataType(34056);
		// The ext value is read only when the type's 0x7000 bits equal 8192 (0x2000), e.g. type
		// 0x2001; otherwise totalSize keeps its default, and a null value gives 0.
		if (((type & 0x7000) == 8192)) {
			Object obj = tablestruct.getExtData(34056);
			if(obj != null){
				modle.totalSize = ((Integer)obj).intValue();
			}else{
				modle.totalSize = 0;
			}
		}
		int tablestructType = tablestruct.getDataType(34055);
		if ((tablestructType & 0x7000) == 8192) {
			Object obj = tablestruct.getExtData(34055);
			if(obj!=null){
				// This is the block start that refreshTableItems compares with the visible rows.
				modle.scrollPos = ((Integer)obj).intValue();
			}else{
				modle.scrollPos = 0;
			}
		}
		
		
		// Adapter and model are swapped on the current thread, while header and list redraw are
		// posted to mHandler.
		simpleListAdapter.setItems(modle);
		this.model = modle;	
		
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				header.setModel(modle);
				header.setValues(tableHeads, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}			
		});
		
	    // A reply with zero rows or zero columns still replaces the model with an empty one before
	    // the toast is shown.
	    if (row == 0 || col==0) {
			post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(
						getContext(),
						getResources().getString(
							R.string.no_record_return),
						Toast.LENGTH_LONG).show();
				}
			});
		  }
	}
	
	
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			
		
			// Both the message code and the payload type must match before the cast.
			if (((msg.what == REPUR_TABLE_UPDATE) && ((msg.obj instanceof StuffTableStruct)))){
				handleTableData((StuffTableStruct) msg.obj);
			}				
		}
	}

	
	/**
	 * Each instance starts with ctrlId 0 and the page's defaultMlds and table_Heads, which
	 * handleTableData then replaces for ids and heads.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		
		public AndroidMarketOrderTableLandscapeModel() {
			this.ctrlId = 0;
			this.ids = defaultMlds;
			this.tableHeads = table_Heads;
		}
		
		
	}
	/**
	 * The lifecycle and container callbacks from here down have empty bodies, so those events
	 * change nothing on this page.
	 */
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
	public void onActivity() {
		
	}


	@Override
	public void onComponentContainerForeground() {
		
	}


	@Override
	public void onComponentContainerBackground() {
		
	}


	@Override
	public void lock() {
		
	}


	@Override
	public void unlock() {
		
	}


	@Override
	public void onComponentContainerRemove() {
		
	}
	
}
