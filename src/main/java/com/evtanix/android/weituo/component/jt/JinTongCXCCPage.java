/*
 * Shows two linked tables fed by the middleware: an upper list fetched with request 21736 and a
 * lower list, inside CFLayout, fetched with request 21737 for one value taken from the upper
 * list's column 2288. request() starts the flow; replies arrive in receive(), pass through a
 * MyHandler, and handleTableData sends each table to one list or the other by the shared isCFtable
 * flag, which each send path sets before or after sending. When an upper table arrives, the lower
 * table for its first row is requested at once; tapping an upper row requests the lower table for
 * that row instead. The back button jumps to frame 2978.
 */
package com.evtanix.android.weituo.component.jt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

public class JinTongCXCCPage extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component, NetWorkClinet {

	private static final int REPUR_TABLE_UPDATE = 7;//收到反馈数据
	/**
	 * Format with two %s slots filled with the start row and the row count; getRequestText and
	 * sendRequest both use it.
	 */
	private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

	public LinearLayout CFLayout;
	public ColumnDragableListView listview1;
	public DragableListViewItemExtWeiTuo header1;
	private int[] columnColors;// 标题颜色
	/**
	 * True while the next reply is expected to be the lower table; handleTableData reads it to
	 * pick the target list and clears it when it fills the lower list.
	 */
	public boolean isCFtable = false;
	public String zhdm;
	/**
	 * One value per row of the last upper table, copied from column id 2288 and indexed from that
	 * table's first loaded row; null until an upper table arrives.
	 */
	private String[] zhdms = null;
	/**
	 * Given to header1 and used to post lower-table view updates, while handler below only carries
	 * incoming tables to handleTableData.
	 */
	protected MyHandler mHandler1 = new MyHandler();
	private MyHandler handler;

	private Button btnBack;

	public JinTongCXCCPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JinTongCXCCPage(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		init();
		super.onFinishInflate();
	}

	private void init() {
		isCFtable = false;
		handler = new MyHandler();

		// Only the upper list gets an item click listener, so only its rows choose a zhdm; both
		// lists share this page's scroll and touch listeners.
		btnBack = (Button) findViewById(R.id.btnJs);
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

		simpleListAdapter1 = new SimpleListAdapter();

		listview1 = (ColumnDragableListView) findViewById(R.id.dragable_listview1);
		listview1.setAdapter(simpleListAdapter1);
		listview1.setOnScrollListener(this);
		listview1.setDragableListViewTouchListener(this);
		header1 = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header1);
		header1.setSortable(false);
		header1.setMhandler(mHandler1);

		CFLayout = (LinearLayout) findViewById(R.id.cfglb_layout);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnJs) {
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
		}
	}

	public SimpleListAdapter simpleListAdapter1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (model != null) {
			// Only rows inside the loaded window [scrollPos, scrollPos + rows) map to zhdms; e.g.
			// scrollPos 20, rows 40, position 25 gives p = 5, and with scrollPos 0 p is the
			// position itself.
			if (position >= model.scrollPos
					&& position < model.scrollPos + model.rows) {
				int scrollPos = model.getScrollPos();
				int p = 0;
				if (scrollPos > 0) {
					p = position - scrollPos;
				} else {
					p = position;
				}

				zhdm = zhdms[p];
				// Asks for the first 20 rows of the lower table for the chosen value.
				sendCFRequest(0, 20);
			}
		}
	}

	private String[] table_Heads = null;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public int OnNotifyProcess(String text) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		// Other struct types are ignored; the table goes to handler instead of being parsed here,
		// so parsing and the view posts happen in handleMessage.
		if (stuff instanceof StuffTableStruct) {
			StuffTableStruct tableStruct = (StuffTableStruct) stuff;
			Message msg = new Message();
			msg.what = REPUR_TABLE_UPDATE;
			msg.obj = tableStruct;
			handler.sendMessage(msg);
		}
	}

	private int[] defaultMlds;

	class AndroidMarketOrderTableLandscapeModel extends
			AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			// The ids and tableHeads set here are replaced by handleTableData right after
			// construction.
			ctrlId = 0;
			ids = defaultMlds;
			tableHeads = table_Heads;
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REPUR_TABLE_UPDATE && msg.obj instanceof StuffTableStruct) {
				handleTableData((StuffTableStruct) msg.obj);
			}
		}
	}
	
	@Override
	protected void refreshTableItems() {
		if (model == null) {
			return;
		}
		super.refreshTableItems();
		
		int firstVisPos = listview.getFirstVisiblePosition();
		int lastVisPos = listview.getLastVisiblePosition();
		int scrollPos = model.scrollPos;
		// Parsed as firstVisPos < scrollPos || (lastVisPos past the window && rows > 0), so a
		// refetch happens when the visible rows leave the loaded window.
		if (firstVisPos < scrollPos || lastVisPos >= scrollPos + model.rows
				&& model.rows > 0) {
			mBusy = true;
			MiddlewareProxy.request(3218, 21736, getInstanceId(),
					getRequestText());
		}
	}

	/**
	 * 获取请求内容
	 * 
	 * @return
	 */
	private String getRequestText() {
		int start = 0;
		int count = 100;
		if (model != null && model.rows > 0) {
			int firstVisPos = listview.getFirstVisiblePosition();
			int lastVisPos = listview.getLastVisiblePosition();

			// Loads from 20 rows above the first visible row and at most 100 rows; e.g. visible
			// rows 30..39 give start 10, count 49. Before any table has loaded, 0 and 100 are
			// used.
			start = Math.max(firstVisPos - 20, 0);
			count = Math.min(lastVisPos - firstVisPos + 40, 100);
		}

		return String.format(REQUEST_STRING, start, count);
	}
	
	/**
	 * 发送查询持仓请求
	 */
	private void sendRequest(int start,int count){
		// A negative start becomes 0 and a negative count becomes 20; a zero count is passed
		// through unchanged.
		if(start < 0){
			start = 0;
		}
		if(count < 0){
			count = 20;
		}
		String content = String.format(REQUEST_STRING, start,count);
		MiddlewareProxy.request(3218, 21736, getInstanceId(), content);
		// Cleared after sending so the reply lands in the upper list.
		isCFtable = false;
	}

	/**
	 * 查询持仓
	 * 
	 * @param start
	 * @param count
	 */
	private void sendCFRequest(int start, int count) {
		// Set before sending so the reply is routed to the lower list.
		isCFtable = true;
		if (start < 0) {
			start = 0;
		}
		if (count < 0) {
			count = 20;
		}

		MiddlewareProxy
				.request(
						3218,
						21737,
						getInstanceId(),
						"ctrlcount=3\nctrlid_0=36694\nctrlvalue_0=" + start
								+ "\nctrlid_1=36695\nctrlvalue_1=" + count
								+ "\nctrlid_2=36633\nctrlvalue_2=" + zhdm);
	}

	/**
	 * 获取实例ID
	 * 
	 * @return
	 */
	private int getInstanceId() {
		// Stays -1 when the queue is full; the exception is only printed.
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
		return instanceid;
	}

	/**
	 * <处理表格数据>
	 * 
	 * @param tdata
	 */
	private void handleTableData(StuffTableStruct tdata) {
		int rows = tdata.getRow();
		int cols = tdata.getCol();
		String[] tableHead = tdata.getTableHead();
		int[] ids = tdata.getTableHeadId();
		// Without head ids nothing is shown and the previous model stays in place.
		if (ids == null) {
			return;
		}
		// Every header column is white; getHeaderIds hands out this array.
		columnColors = new int[ids.length];// 标题颜色
		for (int i = 0; i < ids.length; i++) {
			columnColors[i] = Color.WHITE;
		}
		int[][] parsedColor = new int[rows][ids.length];// 默认颜色
		String[][] parsedData = new String[rows][ids.length];// 数据
		if ((rows < 0)) {
			return;
		}

		// A column missing either its data or its colours is left null with colour 0 in every row.
		for (int col = 0; col < ids.length && col < ids.length; col++) {
			int id = ids[col];
			String[] deweightData = tdata.getData(id);
			int[] tmpColor = tdata.getDataColor(id);
			if (deweightData == null) {
				continue;
			}
			if (tmpColor == null) {
				continue;
			}
			// Expects each column's data and colour arrays to hold at least rows entries.
			for (int row = 0; row < rows; row++) {
				parsedData[row][col] = deweightData[row];
				parsedColor[row][col] = tmpColor[row];
			}
		}
		AndroidMarketOrderTableLandscapeModel data = new AndroidMarketOrderTableLandscapeModel();
		data.ids = ids;
		data.rows = rows;
		data.cols = cols;
		data.values = parsedData;
		data.colors = parsedColor;
		data.tableHeads = tableHead;

		// 总数
		if ((tdata.getDataType(34056) & 0x7000) == 8192) {
			Object ext = tdata.getExtData(34056);
			data.totalSize = (ext != null) ? ((Integer) ext).intValue() : 0;
		}

		// 起始位置
		if ((tdata.getDataType(34055) & 0x7000) == 8192) {
			Object ext = tdata.getExtData(34055);
			data.scrollPos = (ext != null) ? ((Integer) ext).intValue() : 0;
		}

		// The flag is cleared here, so a later reply with no new lower request goes to the upper
		// list.
		if (isCFtable) {// 持仓列表
			isCFtable = false;
			simpleListAdapter1.setItems(data);
			mHandler1.post(new Runnable() {
				// 切换到主线程更新显示
				public void run() {
					header1.setModel(data);
					header1.setValues(tableHead, columnColors);
					listview1.setListHeader(header1);
					if (simpleListAdapter1 != null) {
						simpleListAdapter1.notifyDataSetChanged();
					}
				}
			});

		} else {// 持仓产品
			simpleListAdapter.setItems(data);
			// Only the upper table becomes model, which onItemClick and refreshTableItems use for
			// the row window.
			model = data;
			mHandler.post(new Runnable() {
				// 切换到主线程更新显示
				public void run() {
					header.setModel(data);
					header.setValues(tableHead, columnColors);
					listview.setListHeader(header);
					if (simpleListAdapter != null) {
						simpleListAdapter.notifyDataSetChanged();
					}
				}
			});

			// The array is reused when the row count matches; e.g. 3 rows fill zhdms[0..2] from
			// whichever column has id 2288, and with no such column the entries keep older values
			// or stay null.
			if (zhdms == null || zhdms.length != rows) {
				zhdms = new String[rows];
			}
			for (int i = 0; i < rows; i++) {
				for (int y = 0; y < ids.length; y++) {
					if (2288 == ids[y]) {
						zhdms[i] = parsedData[i][y];
					}
				}
			}
			// With zero rows zhdms has length 0, so the lower layout is hidden and a toast shown;
			// otherwise the first row's lower table is requested at once and the flag is set after
			// sending.
			if (zhdms != null && zhdms.length > 0) {
				MiddlewareProxy.request(3218, 21737, getInstanceId(),
								"ctrlcount=3\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20\nctrlid_2=36633\nctrlvalue_2="
										+ zhdms[0]);
				isCFtable = true;
				CFLayout.setVisibility(View.VISIBLE);
			} else {
				CFLayout.setVisibility(View.INVISIBLE);
				Toast.makeText(getContext(), "无持仓产品",
						Toast.LENGTH_LONG).show();
			}
		}

		// Runs after either branch, so an empty table also gets the no-record toast, posted on the
		// view's queue.
		if (rows == 0 || cols == 0) {
			post(new Runnable() {
				public void run() {
					Toast.makeText(
							getContext(),
							getResources().getString(
									R.string.no_record_return),
							Toast.LENGTH_LONG).show();
				}
			});
			return;
		}

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void request() {
		// Entry point: asks for the first 20 rows of the upper table.
		sendRequest(0,20);
	}

	@Override
	public void unlock() {

	}

	/** The header colours, set with the column names. */
	public static int[] getHeaderIds(JinTongCXCCPage page) {
		// Null until a table with head ids has been handled.
		return page.columnColors;
	}
}
