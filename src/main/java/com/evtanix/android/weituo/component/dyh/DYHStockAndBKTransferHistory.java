/*
 * Shows transfer records in a column-draggable table and fills it from the middleware one block at
 * a time. request queues a first query for 20 rows from position 0. Replies arriving through
 * receive or setData are handed to MyHandler, and handleTableData builds an
 * AndroidMarketOrderTableLandscapeModel and pushes it to the adapter and header. When the visible
 * rows leave the block last loaded, refreshTableItems sends a windowed query built by
 * getRequestText. The listview, header, adapter and model fields are shared with the parent table
 * class and are set up by init.
 */
package com.evtanix.android.weituo.component.dyh;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

/**
 * 调拨记录
 * 
 */
public class DYHStockAndBKTransferHistory extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
		DYHInternalTransferContainer.DataBackListener, AdapterView.OnItemClickListener {

	/** 更新界面 **/
	public final static int UPDATE_TABLE_DATA = 1;
	/** 未登陆提示 **/
	public final static int HANDLER_LOGIN_FIRST = 2;
	/** 申请流水id **/
	private int instanceid = -1;
	
	/**
	 * table_Heads and defaultMlds keep their null value in this class and serve only as
	 * constructor defaults for AndroidMarketOrderTableLandscapeModel; handleTableData then
	 * replaces both with the reply's heads and ids.
	 */
	private String[] table_Heads = null;

	private int[] defaultMlds  = null;
	
	/**
	 * Rebuilt on every reply with one -1 entry per header id, then handed to the header together
	 * with the head texts.
	 */
	private int[] columnColors;

	/**
	 * Created in init, and receive and setData post to it, so replies can only be taken after
	 * onFinishInflate has run.
	 */
	private DYHStockAndBKTransferHistory.MyHandler handler;

	public DYHStockAndBKTransferHistory(Context context, AttributeSet set) {
		super(context, set);
	}

	public DYHStockAndBKTransferHistory(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 设置界面
		init();
	}

	/**
	 * Binds the list to the inherited adapter, registers this view for scroll, item-click and
	 * drag-touch events, and turns off header sorting before creating the reply handler.
	 */
	private void init() {
		// 构造Adapter
		simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		
		handler = new DYHStockAndBKTransferHistory.MyHandler();

	}

	/**
	 * Runs on the thread that executed init, so the model is built and the adapter is touched
	 * there rather than on whatever thread called receive or setData.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TABLE_DATA: // 刷新界面
				Object objData = msg.obj;
				if (objData instanceof StuffTableStruct) {
					handleTableData((StuffTableStruct) objData);
				}
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000,
						1).show();
				break;
			}
		}
	}
	
	/**
	 * Only table replies are used; the struct travels as the message object and is unwrapped again
	 * in MyHandler.
	 */
	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffTableStruct) {
			StuffTableStruct tableStructData = (StuffTableStruct) struct;
			Message message = new Message();
			message.what = UPDATE_TABLE_DATA;
			message.obj = tableStructData;
			handler.sendMessage(message);
		}
	}
	
	
	/**
	 * Copies the reply one column at a time into row-major arrays: for header id i, getData and
	 * getDataColor give that column, which fills values[j][i] and colors[j][i] for every row j.
	 * With no header ids it returns at once; with a negative row count it returns after
	 * columnColors has already been reset.
	 */
	private void handleTableData(final StuffTableStruct gridData) {
		int rows = gridData.getRow();
		int cols = gridData.getCol();
		final String[] tableHead = gridData.getTableHead();
		int[] ids = gridData.getTableHeadId();
		if (ids == null) {
			return;
		}
		int idsLen = ids.length;
		columnColors = new int[idsLen];
		for (int i = 0; i < idsLen; i++) {
			columnColors[i] = -1;
		}
		if (rows < 0) {
			return;
		}
		String[][] values = new String[rows][idsLen];
		int[][] colors = new int[rows][idsLen];

		for (int i = 0; i < idsLen && i < idsLen; i++) {
			int moldId = ids[i];
			String[] valueTmp = gridData.getData(moldId);
			int[] colorsTmp = gridData.getDataColor(moldId);
			// A column with missing values or colours is skipped, which leaves nulls in values and
			// zeros in colors for it; a column that is present must hold at least rows entries.
			if (valueTmp == null || colorsTmp == null) {
				continue;
			}
			for (int j = 0; j < rows; j++) {
				values[j][i] = valueTmp[j];
				colors[j][i] = colorsTmp[j];
			}
		}
		// 请求结果封装数据
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = rows;
		model.cols = cols;
		model.values = values;
		model.colors = colors;
		model.tableHeads = tableHead;
		// totalSize starts as the number of rows received and scrollPos starts at 0. The two
		// ext-data reads below replace them only when the data type masked with 0x7000 equals
		// 8192, and a missing object gives 0.
		model.totalSize = rows;
		model.scrollPos = 0;
		// 总行数
		if (((gridData.getDataType(34056) & 0x7000) == 8192)) {
			Object intObj = gridData
					.getExtData(34056);
			model.totalSize = intObj != null ? ((Integer) intObj).intValue()
					: 0;
		}
		// 分页起始位置
		if (((gridData.getDataType(34055) & 0x7000) == 8192)) {
			Object intObj = gridData
					.getExtData(34055);
			model.scrollPos = intObj != null ? ((Integer) intObj).intValue()
					: 0;
		}
		// The adapter and the shared model are updated at once, while the header and list refresh
		// are posted through mHandler.
		simpleListAdapter.setItems(model);
		this.model = model;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				header.setModel(model);
				header.setValues(tableHead, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null)
					simpleListAdapter.notifyDataSetChanged();
			}
		});
		// A reply with no rows or no columns still replaces the table, leaving it empty, and also
		// posts a no-data toast.
		if (rows == 0 || cols == 0) {
			this.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), R.string.no_data_return,
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * 发送请求数据
	 */
	@Override
	public void request() {
		// First query with five controls: empty start and end dates, 0 for 36717, start position 0
		// and count 20. It is only queued through addRequestToBuffer, unlike refreshTableItems,
		// which sends at once.
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount").append('=').append(5).append("\r\n");
		sb.append("ctrlid_0").append('=').append("3619").append("\r\n");//开始日期
		sb.append("ctrlvalue_0").append('=').append("").append("\r\n");
		sb.append("ctrlid_1").append('=').append("3620").append("\r\n");//结束日期
		sb.append("ctrlvalue_1").append('=').append("").append("\r\n");
		sb.append("ctrlid_2").append('=').append("36717").append("\r\n");//划拨品种
		sb.append("ctrlvalue_2").append('=').append("0").append("\r\n");
		sb.append("ctrlid_3").append('=').append("36722").append("\r\n");//起始位置
		sb.append("ctrlvalue_3").append('=').append("0").append("\r\n");
		sb.append("ctrlid_4").append('=').append("36723").append("\r\n");//请求个数
		sb.append("ctrlvalue_4").append('=').append("20");

		MiddlewareProxy.addRequestToBuffer(2907, 20015, getInstanceid(), sb.toString());

	}
	
	/**
	 * Asks for a window around the visible rows: start is the first visible row minus 20 (not
	 * below 0), and the count is the visible span plus 40, capped at 100. For first 30 and last 45
	 * this gives start 10 and count 55. Before any rows are loaded it asks for 100 rows from 0. A
	 * sixth control, 36732 with value 1, is added here but not in request.
	 */
	private String getRequestText() {

		int start = 0;
		int request_num = 100;
		if (model != null && model.rows > 0) {
			int firstVisiblePosition = listview.getFirstVisiblePosition();
			int lastVisiblePosition = listview.getLastVisiblePosition();
			start = Math.max(firstVisiblePosition - 20, 0);
			request_num = Math.min((lastVisiblePosition - firstVisiblePosition)
					+ 40, 100);
		}
		String requestStr = "ctrlcount=6\r\nctrlid_0=3619\r\nctrlvalue_0=\r\n"
				+ "ctrlid_1=3620\r\nctrlvalue_1=\r\n"
				+ "ctrlid_2=36717\r\nctrlvalue_2=0\r\n"
				+ "ctrlid_3=36722\r\nctrlvalue_3=" + start + "\r\n"
				+ "ctrlid_4=36723\r\nctrlvalue_4=" + request_num + "\r\n"
				+ "ctrlid_5=36732\r\nctrlvalue_5=1";
		return requestStr;
	}
	
	@Override
	protected void refreshTableItems() {
		// Nothing is fetched until a first reply has produced a model.
		if (model == null)
			return;
		super.refreshTableItems();
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		int lastVisiblePosition = listview.getLastVisiblePosition();
		int scrollPos = model.scrollPos;
		// The loaded block covers scrollPos to scrollPos + rows - 1. With scrollPos 10 and 55
		// rows, showing rows 60 to 70 sends a request because 70 >= 65, while showing 12 to 40
		// does not. An empty block can only trigger through the first test.
		if (firstVisiblePosition < scrollPos
				|| (lastVisiblePosition >= (scrollPos + model.rows) && model.rows > 0)) {// 显示范围超出请求范围，需进行数据请求
			mBusy = true;
			MiddlewareProxy.request(2907, 20015, getInstanceid(),
					getRequestText());
		}
	}
	
	/**
	 * Fetches this view's queue id on every call and stores it. If the queue is full, the
	 * exception is printed and the previously stored value, -1 at first, is returned.
	 */
	public int getInstanceid() {
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	/**
	 * The lifecycle, notify and lock callbacks below do nothing for this table.
	 */
	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public int OnNotifyProcess(String xmlData) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	/**
	 * The same value is passed as the second argument of both queries.
	 */
	@Override
	public int getPageId() {
		return 20015;
	}

	/**
	 * The constructor sets ctrlId to 0 and takes ids and heads from the outer fields;
	 * handleTableData fills the rest.
	 */
	class AndroidMarketOrderTableLandscapeModel extends
			ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();
			ctrlId = 0;
			ids = defaultMlds;
			tableHeads = table_Heads;
		}
	}

	/**
	 * Same path as receive: table structures go to MyHandler, and anything else is ignored.
	 */
	@Override
	public void setData(StuffBaseStruct struct) {
		if (struct instanceof StuffTableStruct) {
			StuffTableStruct tableStructData = (StuffTableStruct) struct;
			Message message = new Message();
			message.what = UPDATE_TABLE_DATA;
			message.obj = tableStructData;
			handler.sendMessage(message);
		}
	}

	/**
	 * Empties the adapter and redraws the list; the model field keeps its last value.
	 */
	@Override
	public void notifyRequest() {
		simpleListAdapter.setItems(null);
		simpleListAdapter.notifyDataSetChanged();
	}

	
}
