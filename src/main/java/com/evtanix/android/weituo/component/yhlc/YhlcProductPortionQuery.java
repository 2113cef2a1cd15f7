/*
 * Shows one server table in a column-draggable list. The frame and page ids start at 3087 and
 * 20352; a styled attribute value of 2 switches them to 3090 and 20355, and parseRuntimeParam can
 * switch them again. request sends a buffered request only when the user is logged in and a queue
 * id is obtained; otherwise it shows a login toast and opens frame 2602. Table replies become the
 * list model through handleTableData, and text replies open a dialog, both on MyHandler's thread.
 * onRemove releases the queue id.
 */
package com.evtanix.android.weituo.component.yhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.TitleBarViewBuilder;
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
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.lang.reflect.Array;

/**
 * 金融产品份额查询
 * 
 */
public class YhlcProductPortionQuery extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener, AdapterView.OnItemClickListener, ComponentContainer {
	
	private String titleTextString;// 标题名称
	private int frame_id = 3087;
	private int page_id = 20352;
	/**
	 * Set by getInstanceId and read by request.
	 */
	private int instanceid;
	private MyHandler handler;
	
	public static final int UPDATE_TABLE_DATA = 1;
	public static final int HANDLER_LOGIN_FIRST = 2;
	public static final int UPDATE_TEXT_DATA = 3;
	
	/**
	 * Rebuilt for each table with one white entry per column id.
	 */
	private int[] columnColors;
	private Button back;

	public YhlcProductPortionQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This init reads attributes during construction; the no-argument init runs later from
		// onPageFinishInflate, once child views exist.
		this.init(context, attrs);
	}

	public YhlcProductPortionQuery(Context context) {
		this(context, null);
	}
	
	@Override
	public void init(Context context, AttributeSet attrs) {

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.yhlcTransaction);
		// Reads attribute index 0 with a default of 1; only the value 2 changes the ids.
		int t = ta.getInt(0, 1);
		switch (t) {
			case 2:
				page_id = 20355;
				frame_id = 3090;
				break;
		}
		// The TypedArray has to be recycled after reading.
		ta.recycle();
	}

	private void init() {
		back = (Button) findViewById(R.id.btnFh);
		back.setOnClickListener(this);
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		// The handler exists only after onPageFinishInflate, and request and receive both post
		// through it.
		handler = new MyHandler();
	}

	@Override
	public void onPageFinishInflate() {
		init();
	}

	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			// getInstanceId stores the id in the field before the request reads it, so this call
			// must come first.
			if (getInstanceId() != -1) {
				MiddlewareProxy.addRequestToBuffer(frame_id, page_id, instanceid, "");
			}
		}

	}

	private void gotoWeituoLoginFirst() {
		// The login toast is queued on the handler before frame 2602 is opened.
		Message message = new Message();
		message.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(message);

		EQGotoFrameAction eqFrame = new EQGotoFrameAction(0, 2602);
		eqFrame.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(eqFrame);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValueType() == 5) {
			// frame_id takes the param value before the switch, so an unlisted value keeps the new
			// frame id with the previous page_id and title.
			frame_id = (Integer) param.getValue();
			switch (frame_id) {
			// 产品信息查询
				case 3807:
					titleTextString = getResources().getString(R.string.yhlc_cpxx_query_title);
					frame_id = 3807;
					page_id = 20370;
					break;
				// 基金评测查询
				case 3808:
					titleTextString = "基金评测查询";
					frame_id = 3808;
					page_id = 20374;
					break;
				// 理财评测信息查询
				case 3809:
					titleTextString = "样例理财评测信息查询";
					frame_id = 3809;
					page_id = 20375;
					break;
				// 当日委托查询
				case 3094:
					titleTextString = "当日委托查询";
					frame_id = 3094;
					page_id = 20369;
					break;
				 // 账户信息
				case 3090:
					titleTextString = "账户信息";
					frame_id = 3090;
					page_id = 20355;
					break;
				// 产品份额查询
				case 3087:
					titleTextString = "产品份额查询";
					frame_id = 3087;
					page_id = 20352;
					break;
				default:
					break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			// Sends a back action with argument 1.
			EQBackAction eqAction = new EQBackAction(1);
			MiddlewareProxy.executorAction(eqAction);
		}
	}

	@Override
	public void receive(StuffBaseStruct stuffTableStruct) {
		if (stuffTableStruct instanceof StuffTableStruct) {
			StuffTableStruct t = (StuffTableStruct) stuffTableStruct;
			Message msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = t;
			handler.sendMessage(msg);
		} else if (stuffTableStruct instanceof StuffTextStruct) {
			Message msg = new Message();
			msg.what = UPDATE_TEXT_DATA;
			msg.obj = stuffTableStruct;
			handler.sendMessage(msg);
		}
	}

	private void handleTableData(StuffTableStruct table) {
		int row = table.getRow(); // 行数
		int col = table.getCol(); // 列数
		String[] columnNames = table.getTableHead(); // 列名
		int[] keys = table.getTableHeadId(); // 列Id
		// With no column ids, the method returns before the list or header is touched.
		if (keys == null) {
			return;
		}
		columnColors = new int[keys.length];
		for (int i = 0; i < keys.length; i++) {
			columnColors[i] = Color.WHITE;
		}
		// Both grids are sized rows by columns; for example, 3 rows and 4 ids give 3x4 arrays
		// filled column by column below.
		int[][] colors = (int[][]) Array.newInstance(int.class, new int[] {
				row, keys.length });
		String[][] values = (String[][]) Array.newInstance(String.class,
				new int[] { row, keys.length });
		if (row < 0) {
			return;
		}
		for (int i = 0; i < keys.length && i < columnColors.length; i++) {
			int key = keys[i];

			String data[] = table.getData(key);
			int tempColor[] = table.getDataColor(key);

			// A column with missing data or colors is skipped, leaving null text and 0 colors in
			// that column.
			if (data == null || tempColor == null)
				continue;

			for (int j = 0; j < row; j++) {
				values[j][i] = data[j];
				colors[j][i] = tempColor[j];
			}
		}
		// totalSize equals the row count, and scrollPos 0 shows the table from its first row.
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = keys;
		model.rows = row;
		model.cols = col;
		model.values = values;
		model.colors = colors;
		model.tableHeads = columnNames;
		model.totalSize = row;
		model.scrollPos = 0;
		simpleListAdapter.setItems(model);
		this.model = model;
		// The adapter already holds the new model; the header and the refresh run on mHandler's
		// thread.
		mHandler.post(new Runnable() {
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

		// An empty table still replaces the model, then the no-data toast is posted to the view.
		if (row == 0 || col == 0) {
			this.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), R.string.no_data_return, Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int updateid = msg.what;
			switch (updateid) {
				case UPDATE_TABLE_DATA:
					if (msg.obj instanceof StuffTableStruct) {
						StuffTableStruct stuffTableStruct = (StuffTableStruct) msg.obj;
						handleTableData(stuffTableStruct);
					}
					break;
				case HANDLER_LOGIN_FIRST:
					HXToast.makeText(getContext(),
							getContext().getResources().getString(R.string.login_first),
							4000, 1).show();
					break;
				case UPDATE_TEXT_DATA:
					StuffTextStruct textData = (StuffTextStruct) msg.obj;
					showRetMsgDialog(textData);
					break;
			}
		}
	}

	private int getInstanceId() {
		// Falls back to -1 when the queue is full, and caches the result in the field.
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		this.instanceid = instanceid;
		return instanceid;
	}

	/**
	 * Adds no members; it only gives the base model a local type.
	 */
	class AndroidMarketOrderTableLandscapeModel extends
			AndroidColumnDragableTableModel {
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
		// Releases the id that getInstanceId took from QueueManagement.
		QueueManagement.remove(this);
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		
		return false;
	}

	@Override
	public void onComponentContainerRemove() {
		
		
	}

	@Override
	public void onComponentContainerForeground() {
		
		
	}

	@Override
	public void onComponentContainerBackground() {
		
		
	}

	@Override
	public boolean getBottomVisiable() {
		
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// titleTextString stays null until parseRuntimeParam matches one of its listed frame ids.
		View view = TitleBarViewBuilder.createTextView(getContext(),
				titleTextString);
		((TextView) view).setText(titleTextString);
		TitleBarStruct titleStruct = new TitleBarStruct();
		titleStruct.setMiddleView(view);
		titleStruct.setTitleBarMiddleVisible(true);
		titleStruct.setTitleBarVisible(true);
		return titleStruct;
	}

	/**
	 * Shows the reply text in a one-button notice dialog.
	 */
	private void showRetMsgDialog(StuffTextStruct textData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
	    .setTitle(getResources().getString(R.string.revise_notice))
        .setMessage(textData.getContent())
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            }
        });
		builder.create().show();
	}

}
