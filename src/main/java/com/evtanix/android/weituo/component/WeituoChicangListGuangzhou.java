/*
 * Requests a table page from the middleware and shows the reply in a column-draggable table, with
 * a refresh button, message dialogs and row clicks. requestRefresh sends frame 2605, page 20503
 * and an instance id from QueueManagement; onRemove takes the view off that queue again. receive
 * turns a StuffTableStruct into a StockListAdapter that becomes the table model, then posts a
 * header update to the handler; a StuffTextStruct instead becomes a dialog. A row click reads
 * name, code and one extra field from the model, then either hands them to registered listeners
 * while inTransaction is set, or opens frame 2607 with those values.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.NoFundsToastTask;
import unnamed.ChicangHeaderUpdateTask;
import unnamed.GuangzhouChicangDialogRunnable;
import unnamed.GuangzhouChicangRefreshClickListener;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class WeituoChicangListGuangzhou extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component,ComponentContainer, NetWorkClinet {

	private Button refreshButton;
	private LinearLayout refreshLayout;
	private int selectedIndex = 0;

	/**
	 * Page and frame ids sent by requestRefresh.
	 */
	public static final int PAGEID = 20503;
	public static final int FRAMEID = 2605;

	/**
	 * Chooses the row-click path: true notifies stock-select listeners, false navigates to frame
	 * 2607.
	 */
	private boolean inTransaction = false;
	private ArrayList<WeiTuoChicangStockList.OnStockSelectListener> stockSelectListeners;

	/* 初始列头 */
	private int[] columnKeys;

	private String[] columnTitles = null;

	/* 当前列头 */
	private int[] columnIndexes;

	public WeituoChicangListGuangzhou(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeituoChicangListGuangzhou(Context context) {
		super(context);
	}

	/**
	 * The dialog is posted to the view's message queue, so it runs on the UI thread even when
	 * receive is called from elsewhere.
	 */
	public void showDialog(String title, String message) {
		post(new GuangzhouChicangDialogRunnable(this, title, message));
	}

	@Override
	public void request() {
		requestRefresh();
	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct instanceof StuffTableStruct) {
			StuffTableStruct cbas = (StuffTableStruct) stuffBaseStruct;
			int rowCount = cbas.getRow(); // 实际行数
			int currentPage = cbas.getCol(); // 列数
			String[] titles = cbas.getTableHead(); // 列头
			int[] keys = cbas.getTableHeadId(); // 列号

			/* 保存列头展示顺序 */
			if (keys == null) {
				return;
			}
			// Reset to -1 for every key on each table reply before the row count is checked, so a
			// reply with a negative row count still clears it.
			columnIndexes = new int[keys.length];
			for (int i = 0; i < keys.length; i++) {
				columnIndexes[i] = -1;
			}

			final int clumnCount = keys.length;
			if (rowCount < 0) {
				return;
			}
			int[][] colors = new int[rowCount][clumnCount];
			String[][] contents = new String[rowCount][clumnCount];

			// Cells are filled column by column from the key's data and colour arrays; a column
			// missing either array keeps null text and colour 0.
			for (int column = 0; column < clumnCount; column++) {
				if (column >= clumnCount) {
					break;
				}
				int key = keys[column];
				String[] data = cbas.getData(key);
				int[] datacolor = cbas.getDataColor(key);
				if (data != null && datacolor != null) {
					// Each data and colour array is read for every row index, so both must hold at
					// least rowCount entries.
					for (int row = 0; row < rowCount; row++) {
						contents[row][column] = data[row];
						colors[row][column] = datacolor[row];
					}
				}
			}
			StockListAdapter stockListAdapter = new StockListAdapter();
			stockListAdapter.ids = keys;
			stockListAdapter.rows = rowCount;
			stockListAdapter.cols = currentPage;
			stockListAdapter.values = contents;
			stockListAdapter.colors = colors;
			stockListAdapter.tableHeads = titles;
			// Defaults to the rows received; it is replaced by the extra data of key 34056 when
			// that key's data type has 0x7000 bits equal to 8192, for example a type of 0x2001
			// masks to 0x2000, which is 8192.
			stockListAdapter.totalSize = rowCount;
			stockListAdapter.scrollPos = 0;
			int syqdtsF = cbas.getDataType(34056);
			int sdtsLx2 = syqdtsF & 0x7000;
			if (sdtsLx2 == 8192) {
				Object rxValue = cbas.getExtData(34056);
				// Missing extra data gives 0, which also triggers the toast below.
				stockListAdapter.totalSize = rxValue != null ? (Integer) rxValue : 0;
			}
			// A total of -1 or 0 posts NoFundsToastTask; the table model is still replaced
			// afterwards.
			if (stockListAdapter.totalSize == -1 || stockListAdapter.totalSize == 0) {
				post(new NoFundsToastTask(this));
			}

			// Same type test as above, but for key 34055, which sets the initial scroll position
			// instead; it stays 0 otherwise.
			int syqdtsF2 = cbas.getDataType(34055);
			int sdtsLx22 = syqdtsF2 & 0x7000;
			if (sdtsLx22 == 8192) {
				Object rxValue = cbas.getExtData(34055);
				stockListAdapter.scrollPos = rxValue != null ? (Integer) rxValue : 0;
			}
			// The model is assigned directly in receive, while the header update is posted through
			// mHandler along with the titles.
			model =stockListAdapter;
			mHandler.post(new ChicangHeaderUpdateTask(this, stockListAdapter, titles));
		}
		// Checked independently of the table test, so a text reply shows a dialog with its caption
		// and content.
		if (stuffBaseStruct instanceof StuffTextStruct) {
			StuffTextStruct msg = (StuffTextStruct) stuffBaseStruct;
			msg.getId();
			showDialog(msg.getCaption(), msg.getContent());
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String value) {
		return 0;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Wires the draggable list to this view's scroll, touch and item-click callbacks; the header
	 * is not sortable and shares mHandler.
	 */
	private void initViews() {
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.listview_dragable);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		listview.setOnItemClickListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);
		refreshButton = (Button) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new GuangzhouChicangRefreshClickListener(this));
	}

	/**
	 * 请求当前页面
	 * 
	 */
	public void requestRefresh() {
		// The instance id is -1 when the queue is full, and the request is still sent with that
		// value.
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), "");
	}

	/**
	 * 获得当前页的instanceId
	 * 
	 * @return instanceId
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			// The id ties this view to replies delivered through QueueManagement; onRemove drops
			// that registration.
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden refresh area takes no layout space.
	 */
	public void setRefreshButtonVisibility(boolean visibility) {
		if (visibility) {
			refreshLayout.setVisibility(VISIBLE);
		} else {
			refreshLayout.setVisibility(GONE);
		}
	}

	/**
	 * Returns the array of -1 entries set by the last table reply, or null before any reply
	 * arrives.
	 */
	public static int[] getColumnIndexes(WeituoChicangListGuangzhou weituoChicangListGuangzhou) {
		return weituoChicangListGuangzhou.columnIndexes;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
		String name = null;
		String code = null;
		String reservedField = null;
		// Does nothing until a table reply has set the model.
		if (model != null) {
			for (int i = 0; i < model.getIds().length; i++) {
				int columnId = model.getIds()[i];
				// Column ids decide the fields: 2102 gives the name, 2103 the code, 2121 the extra
				// field; if the reply lacks a column, that value stays null.
				if (columnId == 2102)
					name = model.getValues()[position][i];
				else if (columnId == 2103)
					code = model.getValues()[position][i];
				else if (columnId == 2121)
					reservedField = model.getValues()[position][i];
			}
			if(inTransaction){
				EQBasicStockInfo info = new EQBasicStockInfo(code, name);
				// mCanSellNum is set only when column 2121 was present.
				if(reservedField!=null)
					info.mCanSellNum = reservedField;
				// Listeners are notified in the order they were added.
				if(stockSelectListeners!=null && stockSelectListeners.size()>0){
					for (WeiTuoChicangStockList.OnStockSelectListener res : stockSelectListeners) {
						res.notifySelectStock(info);
					}
				}
			}
			else{
				// Both branches target frame 2607 and carry the same stock parameter under key 21,
				// with page navigation from 2607 to 4004; only the action type and its constructor
				// arguments differ.
				if(HexinUtils.isSdkUserForIceCream()){
					EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2607);
					EQTechStockInfo params = new EQTechStockInfo(code, name);
					params.setPageNavi(2607, 4004);
					actionRequest.setParam(new EQGotoParam(21, params));
					MiddlewareProxy.executorAction(actionRequest);
				}
				else{
					EQGotoChargeFrameAction requestPacket = new EQGotoChargeFrameAction(1, 2607, (byte) 1, 0);
					EQTechStockInfo params = new EQTechStockInfo(code, name);
					params.setPageNavi(2607, 4004);
					requestPacket.setParam(new EQGotoParam(21, params));
					MiddlewareProxy.executorAction(requestPacket);
				}
			}
		}
	}

	public void setInTransaction(boolean inTransaction) {
		this.inTransaction = inTransaction;
	}

	@Override
	public void onClick(View paramView) {

	}

	/**
	 * 添加单击股票选择回调
	 */
	public void addItemClickStockSelectListner(WeiTuoChicangStockList.OnStockSelectListener stockSelectListener) {
		// The list is created on first add; adding the same listener twice makes it get every
		// click twice.
		if (stockSelectListeners == null) {
			stockSelectListeners = new ArrayList<WeiTuoChicangStockList.OnStockSelectListener>();
		}
		stockSelectListeners.add(stockSelectListener);
	}

	/**
	 * 移除单击股票选择回调
	 */
	public void removeItemClickStockSelectListner(WeiTuoChicangStockList.OnStockSelectListener stockSelectListener){
		// Removes one occurrence of the listener; nothing happens if none were ever added.
		if(stockSelectListeners!=null)
			stockSelectListeners.remove(stockSelectListener);
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
		// This component hides the title bar entirely.
		titleStruct.setTitleBarVisible(false);
		return titleStruct;
	}
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	public class StockListAdapter extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
		/**
		 * Starts from the columnKeys and columnTitles fields with control id 0; receive overwrites
		 * ids and tableHeads right after construction.
		 */
		public StockListAdapter() {
			ctrlId = 0;
			ids = columnKeys;
			tableHeads = columnTitles;
		}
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
}
