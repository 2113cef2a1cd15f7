/*
 * Shows a scrollable table of transfer query results. request() queues an empty query for frame
 * 2621 and page 20120 under the id from QueueManagement. The reply arrives in receive() as a
 * StuffTableStruct. analysisRecivedData then copies the columns listed in IDS into row-by-column
 * value and color arrays and wraps them in a model. That model is handed to the list adapter and
 * header on mHandler's thread.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.lang.reflect.Array;

/**
 * 银证在线-查询转帐
 * 
 */
public class GuoJinWeiTuoTransferResult extends ColumnDragableTableWeiTuo
		implements Component, NetWorkClinet {

	private final static int FRAME_ID = 2621;// 查询转账

	private final static int PAGE_ID = 20120;

	// 各列名称
	private String[] NAMES = { "日期", "成交时间",
			"\u94f6\u884c\u540d\u79f0",
			"操作", "\u8d27币\u5355\u4f4d", "\u53d1\u751f\u91d1\u989d", "合同编号", "备注",

	};

	/**
	 * Field ids fetched from the reply table, one per display column, in display order.
	 */
	private int[] IDS = { 2104, 2142, 2138, 2109, 2239, 2110, 2135, 2105 };

	private int[] columnColors;
	private int[] defaultMlds;

	/**
	 * 初始化列表的列名
	 */
	private String[] table_Heads = null;

	private int instanceid = -1;

	/**
	 * inflater
	 */
	public LayoutInflater inflater;

	/**
	 * 创建一个新的实例 GuoJinWeiTuoTransferResult.
	 * 
	 * @param context
	 */
	public GuoJinWeiTuoTransferResult(Context context) {
		super(context);
	}

	public GuoJinWeiTuoTransferResult(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		inflater = LayoutInflater.from(getContext());// 获得一个LayoutInflater
		try {
			// The id is taken here and released in onRemove; if the queue is full it stays -1.
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void receive(StuffBaseStruct stuffbasestruct) {
		if (stuffbasestruct instanceof StuffTableStruct) {
			StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffbasestruct;
			analysisRecivedData(stuffTableStruct);
		}
	}

	@Override
	public void onRemove() {
		// Releases the queue id taken in init.
		QueueManagement.remove(this);
	}

	@Override
	public int OnNotifyProcess(String pStuff) {
		return 0;
	}

  @Override
  public void lock() {
  }


  @Override
  public void unlock() {
  }

	@Override
	public void parseRuntimeParam(EQParam eqparam) {
	}

	@Override
	public void onBackground() {
	}

  @Override
  public void onActivity() {
  }

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void request() {
		// Buffers the query rather than sending it on the spot; the empty string means it carries
		// no parameters.
		MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_ID, instanceid, "");
	}

	private int analysisRecivedData(StuffTableStruct stuffTableStruct) {
		final int row = stuffTableStruct.getRow();
		final int col = stuffTableStruct.getCol();
		final String[] columnNames = NAMES;
		final int[] ids = IDS;

		if (ids == null) {
			return -1;
		}

		columnColors = new int[ids.length];
		for (int j = 0; j < ids.length; j++) {
			columnColors[j] = -1;
		}

		final int colint = ids.length;

		// Both arrays are row by IDS.length. A column whose data or colors are missing is skipped,
		// leaving null values and 0 colors in that column. Each column returned must have at least
		// row entries.
		int[][] colors = (int[][]) Array.newInstance(int.class, row, colint);
		String[][] values = (String[][]) Array.newInstance(String.class, row,
				colint);

		for (int i = 0; i < colint && i < colint; i++) {
			final int id = ids[i];
			String[] str = stuffTableStruct.getData(id);
			int[] color = stuffTableStruct.getDataColor(id);
			if (str == null || color == null) {
				continue;
			}

			for (int j = 0; j < row; j++) {
				values[j][i] = str[j];
				colors[j][i] = color[j];
			}
		}

		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = row;

		model.cols = col;
		model.values = values;
		model.colors = colors;
		model.tableHeads = columnNames;

		// The model's ids and tableHeads set in its constructor are overwritten just above with
		// IDS and NAMES.
		this.model = model;

		// 此处必须运行在UI线程中

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				simpleListAdapter.setItems(model);
				header.setModel(model);
				header.setValues(columnNames, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}

			}
		});

		return row;
	}

	/**
	 * The constructor seeds ids and tableHeads from defaultMlds and table_Heads;
	 * analysisRecivedData replaces both right after construction.
	 */
	class AndroidMarketOrderTableLandscapeModel extends
			AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();

			ids = defaultMlds;
			tableHeads = table_Heads;
		}
	}
}
