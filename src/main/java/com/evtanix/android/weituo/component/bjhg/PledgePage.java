/*
 * Same windowed table page as the purchase list, except that every request text begins with
 * reqtype=262144 and is sent under FRAME_ID. request sends rows 0 to 19. Each StuffTableStruct
 * reply is routed from receive through MyHandler into handleTableData, which copies cells into a
 * new model and refreshes header and list. While the user scrolls, refreshTableItems checks the
 * visible rows against the model's window and asks for a new one built by getRequestText. Requests
 * go out with FRAME_ID, 2039 and the queue id from getInstanceId.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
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

public class PledgePage extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component,
									NetWorkClinet{
	
	private String[] table_Heads = null;
	
	/**
	 * The two %s slots take the start row and then the row count. The reqtype line leads every
	 * request this page sends.
	 */
	private static String REQUEST_STRING = "reqtype=262144\n" +
							"ctrlcount=2\n" +
							"ctrlid_0=36694\n" +
							"ctrlvalue_0=%s\n" +
							"ctrlid_1=36695\n" +
							"ctrlvalue_1=%s";
	private static final int REPUR_TABLE_UPDATE = 7;
	/**
	 * Has no looper argument and is built in init, so it runs on the thread that inflates the
	 * page.
	 */
	private MyHandler handler;
	
	/**
	 * 列对应的颜色
	 */
	private int[] columnColors;
	/**
	 * 界面默认mlds
	 */
	private int[] defaultMlds;
	/**
	 * 标题按钮
	 */
	private Button btnBack;
	
	/**
	 * 请求数据使用的页面id
	 */
	private int FRAME_ID = 2990;
	
	public PledgePage(Context context) {
		super(context);
	}

	public PledgePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		// init wires the button, list, adapter, header and handler before the superclass's
		// onFinishInflate runs.
		init();
		super.onFinishInflate();
	}
	
	private void init(){
		handler = new MyHandler();
		
		btnBack = (Button)findViewById(R.id.btnJs);
		btnBack.setOnClickListener(this);
		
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

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnJs){
			// The back button opens the frame given by 1 and 2978, not the one this page requests
			// data with.
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void receive(StuffBaseStruct stuffbasestruct) {
		// Only table replies are handled. They are queued on MyHandler, so that model and view
		// updates happen on the handler's thread.
		if (stuffbasestruct instanceof StuffTableStruct) {
			StuffTableStruct tableData = (StuffTableStruct) stuffbasestruct;
			
			Message msg = new Message();
			msg.what = REPUR_TABLE_UPDATE;
			msg.obj = tableData;
			handler.sendMessage(msg);
		} 
	}
	
	@Override
	public void request() {
		sendRequest(0, 20);
	}
	
	@Override
	protected void refreshTableItems() {
		if (this.model == null) {
			return;
		}

		super.refreshTableItems();
		int firstVisiblePos = listview.getFirstVisiblePosition();
		int lastVisiblePos = listview.getLastVisiblePosition();
		int firstPos = model.scrollPos;
		// The condition is true when the list scrolled above the first loaded row, or, with at
		// least one row, past the last. Example: scrollPos 20 and rows 30 hold rows 20 to 49, so
		// visible rows 18 to 25 or 44 to 50 re-request.
		if (firstVisiblePos < firstPos || (lastVisiblePos >= (firstPos + model.rows) && model.rows > 0)) {

			mBusy = true;
			MiddlewareProxy.request(FRAME_ID, 2039, getInstanceId(),
					getRequestText());
		}
	}
	
	private String getRequestText() {
		int top = 0;
		int size = 100;
		int cacheCount = 40;
		// The window keeps 20 rows above the first visible one and adds 40 to the visible count,
		// up to 100. Example: visible rows 5 to 14 give top max(-15, 0) = 0 and size 50. Before
		// any rows arrive, it is top 0 and size 100.
		if (model != null && model.rows > 0) {
			int firstVisiblePos = listview.getFirstVisiblePosition();
			int lastVisiblePos = listview.getLastVisiblePosition();
			top = Math.max(firstVisiblePos - cacheCount / 2, 0);
			size = Math.min(lastVisiblePos - firstVisiblePos + cacheCount, 100);
		}
		HexinApplication hexinApplication = (HexinApplication) getContext().getApplicationContext();
		ListStateStruct listStruct = hexinApplication.getMarketListState();
		// A saved list position other than -1 replaces the computed top while no rows are loaded,
		// but the computed size is kept.
		if (listStruct != null && (listStruct.firstVisiblePosition != -1) && (model == null || model.rows <= 0)) {
			top = listStruct.firstVisiblePosition;
		}
		return String.format(REQUEST_STRING, top, size);
	}
	
	private void sendRequest(int first, int size) {
		// Clamps a negative start to 0 and a negative size to 20 before formatting.
		first = first < 0 ? 0 : first;
		size = size < 0 ? 20 : size;
		
		String requestString = String.format(REQUEST_STRING, first, size);
		MiddlewareProxy.request(FRAME_ID, 2039, getInstanceId(), requestString);
	}
	
	private int getInstanceId() {
		// -1 is returned if QueueManagement throws QueueFullException; that exception is printed,
		// not rethrown.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	private void handleTableData(StuffTableStruct tableData) {
		final AndroidMarketOrderTableLandscapeModel model;
		final String[] columnNames;

		int rows = tableData.getRow();
		int cols = tableData.getCol();
		columnNames = tableData.getTableHead();

		int[] ids = tableData.getTableHeadId();
		// Without head ids, nothing changes.
		if (ids == null) {
			return;
		}
		// After head ids are present, the colors are reset to -1 even if the row check below
		// rejects the reply and keeps the old model.
		this.columnColors = new int[ids.length];
		for (int i=0;i<ids.length;i++) {
			columnColors[i] = -1;
		}
		if (rows < 0) {
			return;
		}
		int[][] colors = new int[rows][ids.length];
		String[][] values = new String[rows][ids.length];

		// Copies one column at a time by head id. A column missing its data or color array leaves
		// null values and 0 colors in that column.
		for (int i = 0, col = ids.length; i < col; i++) {
			int mld = ids[i];
			String[] data = tableData.getData(mld);
			int[] color = tableData.getDataColor(mld);
			if (data == null || color == null) {
				continue;
			}
			for (int j = 0; j < rows; j++) {
				values[j][i] = data[j];
				colors[j][i] = color[j];
			}
		}

		model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = rows;
		model.cols = cols;
		model.values = values;
		model.colors = colors;
		model.tableHeads = columnNames;

		// A field is read only when bits 12 to 14 of its type mask equal 8192. A null value then
		// gives 0.
		if ((tableData.getDataType(34056) & 0x7000) == 8192) {
			Object totalRecord = tableData.getExtData(34056);
			model.totalSize = (totalRecord != null) ? ((Integer) totalRecord).intValue() : 0;
		}

		if ((tableData.getDataType(34055) & 0x7000) == 8192) {
			Object firstRecord = tableData.getExtData(34055);
			model.scrollPos = (firstRecord != null) ? ((Integer) firstRecord).intValue() : 0;
		}

		// From here on, refreshTableItems checks scrolling against this model's scrollPos and
		// rows.
		simpleListAdapter.setItems(model);
		this.model = model;

		// The header and adapter update is posted, so it runs after this message with the final
		// model and column names.
		this.mHandler.post(new Runnable() {

			@Override
			public void run() {
				header.setModel(model);
				header.setValues(columnNames, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
		// An empty reply still installs the model above and then shows the no-record toast through
		// this view's queue.
		if (rows == 0 || cols == 0) {
			// 无记录时提示
			post(new Runnable() {
				public void run() {
					Toast t = Toast.makeText(getContext(),
							getResources().getString(R.string.no_record_return),
							Toast.LENGTH_LONG);
					t.show();
				}
			});
		}
	}
	
	@Override
	public int OnNotifyProcess(String text) {
		return 0;
	}

	@Override
	public void onActivity() {}

	@Override
	public void onPageFinishInflate() {}

	@Override
	public void onRemove() {}

	@Override
	public void onBackground() {}

	@Override
	public void onForeground() {}

	@Override
	public void parseRuntimeParam(EQParam param) {}

	@Override
	public void unlock() {}

	@Override
	public void lock() {}
	
	/**
	 * receive当前为子线程，需要回主线程来刷UI
	 *
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REPUR_TABLE_UPDATE) {
				if (msg.obj instanceof StuffTableStruct) {
					handleTableData((StuffTableStruct) msg.obj);
				}
			}
		}
	}
	
	/**
	 * handleTableData replaces the default ids and heads set here with the reply's own, leaving
	 * ctrlId at 0.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();
			this.ctrlId = 0;
			this.ids = defaultMlds;
			this.tableHeads = table_Heads;
		}
	}
}
