/*
 * Shows a draggable-column position table and turns a tapped row into navigation to a stock page.
 * init runs after inflation and wires the list, its header and the adapter. It also takes a queue
 * id from QueueManagement, which request() sends with frame 2952 and page 20101. receive converts
 * a column-based StuffTableStruct reply into a row-major model and publishes it to the adapter and
 * header through mHandler. onItemClick reads name, code and buyable quantity from that model and
 * opens currentFrameId with them.
 */
package com.evtanix.android.weituo.component.xsb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

public class XinSBChicangList extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet{
	private static final int PAGE_ID_CHICHANG = 20101;
	
	private static final int ID_STOCK_NAME = 2103; // 股票名称
	private static final int ID_STOCK_CODE = 2102; // 股票代码
	
	private static final int ID_CAN_BUY = 2121;// 可买数量
	
	private int[] columnColors;
	/**
	 * Stays -1 if QueueManagement throws QueueFullException, and request() then sends that -1.
	 */
	private int instanceid = -1;
	// 当前界面所属frameid
	private int currentFrameId = 2952;
	
	/**
	 * Sets only the frame opened on a row tap; request() keeps using 2952 regardless of this
	 * value.
	 */
	public void setTableType(int type){
		this.currentFrameId = type;
	}
	
	public XinSBChicangList(Context c) {
		super(c);
	}

	public XinSBChicangList(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	/**
	 * These Component lifecycle hooks are empty, and no code in this class calls request() itself.
	 */
	public void onForeground() {

	}
	
	public void onBackground() {

	}
	
	public void onRemove() {

	}

	public void parseRuntimeParam(EQParam param) {

	}
	
	public void lock() {

	}
	public void unlock() {

	}
	public void onActivity() {

	}
	public void onPageFinishInflate() {

	}
	
	public int OnNotifyProcess(String content) {
		return 0;
	}
	
	
	
	
	private void init() {
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);

		// 表格头部自定义组件
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);

		header.setSortable(false);
		header.setMhandler(mHandler);

		// Empty model used until the first reply replaces it.
		model = new AndroidMarketOrderTableLandscapeModel();
		
		try{
			instanceid = QueueManagement.getId(this);
		}
		catch(QueueFullException exception){
			exception.printStackTrace();
		}
	}
	
	
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

		
		public AndroidMarketOrderTableLandscapeModel() {

		}
		
		
	}
	
	@Override
	public void receive(StuffBaseStruct struct) {

		if (struct instanceof StuffTableStruct) {

			StuffTableStruct data = (StuffTableStruct) struct;

			int row = data.getRow();
			int col = data.getCol();

			String[] tableHeads = data.getTableHead();
			int[] ids = data.getTableHeadId();

			if (ids == null) {
				return;
			}

			// 列头颜色，
			columnColors = new int[ids.length];
			for (int i = 0; i < ids.length; i++) {
				// -1是一个特殊值
				columnColors[i] = -1;

			}

			// The arrays are sized by the header id count rather than col. A column whose data or
			// colours come back null keeps null and 0 cells. Each returned column array must hold
			// at least row entries. Example: row 2 and ids {2102, 2103} put the second row's 2102
			// value in values[1][0].
			int[][] colors = new int[row][ids.length];
			String[][] values = new String[row][ids.length];

			// 将返回的表格进行创建，表格是以列为单位
			for (int j = 0; j < ids.length; j++) {// 第一步，取某列
				int id = ids[j];
				String[] columnValue = data.getData(id);
				int[] columnColor = data.getDataColor(id);

				if (columnValue == null || columnColor == null) {
					continue;
				}

				for (int i = 0; i < row; i++) {// 第二步，取该列多少行

					values[i][j] = columnValue[i];
					colors[i][j] = columnColor[i];
				}

			}

			// model is replaced before the posted UI refresh runs, so onItemClick reads the new
			// rows even while the list may still show the old ones.
			final AndroidColumnDragableTableModel m = new AndroidMarketOrderTableLandscapeModel();
			m.ids = ids;
			m.rows = row;
			// cols keeps the reply's column count, although the arrays are sized by ids.length.
			m.cols = col;
			m.values = values;
			m.colors = colors;
			m.tableHeads = tableHeads;
			m.totalSize = row;
			m.scrollPos = 0;
			model = m;

			// The adapter, header and list refresh run through mHandler.
			mHandler.post(new Runnable() {
				public void run() {
					simpleListAdapter.setItems(m);
					// 填充头部
					header.setModel(m);
					header.setValues(tableHeads, columnColors);
					listview.setListHeader(header);
					if (simpleListAdapter != null) {
						simpleListAdapter.notifyDataSetChanged();
					}
				}
			});

		}
	}

	@Override
	public void request() {
		MiddlewareProxy.request(2952, PAGE_ID_CHICHANG, instanceid, "");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as the model row and values are read by column id; a null
		// buyable quantity just leaves mWtAmount unset.
		final String stockName = model.getValueById( position, ID_STOCK_NAME);
		final String stockCode = model.getValueById( position, ID_STOCK_CODE);
		final String keyongShuLiang = model.getValueById(position, ID_CAN_BUY);
		EQBasicStockInfo info = new EQBasicStockInfo(stockName, stockCode);
		if (keyongShuLiang != null) {
			info.mWtAmount = keyongShuLiang;
		}
		EQGotoFrameAction action = new EQGotoFrameAction(1, currentFrameId);
		// The stock info travels as goto parameter type 0 to the frame chosen by setTableType,
		// which is 2952 by default.
		action.setParam(new EQGotoParam(0, info));
		MiddlewareProxy.executorAction(action);
	}
	
}
