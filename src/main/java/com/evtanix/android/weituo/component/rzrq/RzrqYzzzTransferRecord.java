/*
 * Shows a table of transfer records: request() asks the middleware for frame 2606 using the queue
 * id obtained in init(), and receive() turns the returned table into a model that fills the
 * draggable list and its header. init() runs from onFinishInflate, so the view must be inflated
 * from a layout holding the dragable_listview and dragable_listview_header ids. Parsing happens on
 * the calling thread, while every view update is posted to mHandler. The id taken in init() is
 * handed back to QueueManagement in onRemove().
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

/**
 * 转帐委托
 */
public class RzrqYzzzTransferRecord extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet {

	private int instanceid = -1;// 页面唯一标识ID
	public LayoutInflater inflater;
	private int[] defaultMlds;// 默认字段ID

	private int[] columnColors;
	private String[] table_Heads = null;

	private static final int FRAME_ID = 2606;

	public RzrqYzzzTransferRecord(Context context) {
		super(context);
	}

	public RzrqYzzzTransferRecord(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * Wires the base class's list, adapter and header fields together; sorting by tapping the
	 * header is turned off.
	 */
	private void init() {
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		inflater = LayoutInflater.from(getContext());
		// If the queue is full the exception is only printed, instanceid stays -1, and later
		// requests carry -1.
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public int OnNotifyProcess(String obj) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void receive(StuffBaseStruct data) {
		// Any other data type is ignored, and the row count returned by the parser is discarded.
		if (data instanceof StuffTableStruct) {
			analysisRecivedData((StuffTableStruct) data);
		}

	}

	@Override
	public void request() {
		// Relies on init() having run so that instanceid holds the registered queue id; the value
		// 2011 is passed unchanged.
		MiddlewareProxy.request(FRAME_ID, 2011, instanceid, "");
	}

	/**
	 * Copies the reply column by column into row-major arrays: with 3 rows and 4 header ids,
	 * fillData is 3 by 4 and column i is filled from data.getData(mlds[i]). Returns -1 when there
	 * are no header ids, otherwise the row count.
	 */
	private int analysisRecivedData(StuffTableStruct data) {
		final int rowNum = data.getRow();
		final int colum = data.getCol();
		final String[] tableHeads = data.getTableHead();
		final int[] mlds = data.getTableHeadId();
		if (mlds == null) {
			return -1;
		}
		// One header colour per column, all black, later passed to header.setValues.
		this.columnColors = new int[mlds.length];
		for(int i = 0 ; i<mlds.length;i++){
			columnColors[i] = Color.BLACK;
		}
		String[][] fillData = new String[rowNum][mlds.length];
		int[][] fillColor = new int[rowNum][mlds.length];
		for (int i = 0; i < mlds.length && i < mlds.length; i++) {
			int mld = mlds[i];
			String[] columnData = data.getData(mld);
			int[] columnColor = data.getDataColor(mld);
			// A column missing its values or colours is skipped, leaving nulls in fillData and 0
			// in fillColor for that column.
			if (columnData == null || columnColor == null) {
				continue;
			}
			// Assumes each column array holds at least rowNum entries.
			for (int j = 0; j < rowNum; j++) {
				fillData[j][i] = columnData[j];
				fillColor[j][i] = columnColor[j];
			}
		}
		// The constructor's default ids and heads are replaced below by the values from the reply.
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = mlds;
		model.rows = rowNum;
		model.cols = colum;
		model.values = fillData;
		model.colors = fillColor;
		model.tableHeads = tableHeads;
		this.model = model;
		// The adapter, header and list refresh are posted through mHandler, so they run on the
		// handler's thread rather than the caller's.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				simpleListAdapter.setItems(model);
				header.setModel(model);
				header.setValues(tableHeads,columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});

		return rowNum;
	}

	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {
			super();
			this.ids = defaultMlds;
			this.tableHeads = table_Heads;
		}

	}
}
