/*
 * Shows a table query in a list with draggable columns, gated on login. request sends page 3841
 * with function id 22319 under an instance id from InstanceIdManager. Replies come into receive
 * and are posted to MessageHandler: tables are rendered by showTableData, and text replies appear
 * in a dialog. showTableData turns the column-keyed reply into a row-by-column TableModel, sets it
 * on the adapter and as model, and posts an update, plus a toast runnable when there are no rows.
 * onRemove releases the instance id.
 */
package com.evtanix.android.weituo.shvote;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogUtils;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.ToastWindow;
import unnamed.VoteQueryToastRunnable;
import unnamed.VoteQueryUpdateRunnable;

/**
 * 深证通的查询
 */
public class SzVoteQuery extends ColumnDragableTableWeiTuo implements
		Component, NetWorkClinet {

	/**
	 * One entry per column, reset to -1 for each new table; read through getSortIndexes.
	 */
	private int[] sortIndexes;
	private MessageHandler handler;
	private int functionId = 22319;
	private String[] headerTitles = null; // 表格标题名称
	private int[] columnKeys = null; // 表格标题对应的键值

	public static int[] getSortIndexes(SzVoteQuery query) {
		return query.sortIndexes;
	}

	public SzVoteQuery(Context context) {
		super(context);
	}

	public SzVoteQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
		applyTheme();
	}

	public int OnNotifyProcess(String notifyContent) {
		return 0;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	/**
	 * Must run before any request or reply, since it creates handler on the calling thread's
	 * looper and both receive and requestLogin post to it. Header sorting is turned off.
	 */
	private void initViews() {
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.drag_list);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.header_layout_id);
		header.setSortable(false);
		header.setMhandler(mHandler);
		handler = new MessageHandler();
	}

	private void applyTheme() {
		// 设置背景颜色
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.wt_framework_bg_bright));

		header.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.wt_list_item_title));

		listview.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.wt_framework_bg_bright));

		listview.setDivider(new ColorDrawable(ThemeManager.getColor(
				getContext(), R.color.dragable_list_divider)));
		listview.setDividerHeight(1);
		listview.setSelector(ThemeManager.getDrawableRes(getContext(),
				R.drawable.wt_list_item_selector_bright));
	}

	@Override
	public void receive(StuffBaseStruct response) {
		// Table replies become message 1 and text replies message 2; any other reply type is
		// dropped.
		if (response instanceof StuffTableStruct) {
			StuffTableStruct t = (StuffTableStruct) response;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = t;
			handler.sendMessage(msg);
		} else if (response instanceof StuffTextStruct) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 显示表格
	 */
	private void showTableData(StuffTableStruct table) {
		// row and totalRow both come from getRow, so the empty check below fires exactly when the
		// table has no rows.
		int row = table.getRow();
		int totalRow = table.getRow();
		String[] titles = table.getTableHead();
		int[] keys = table.getTableHeadId();
		// With no column keys, nothing is built or shown.
		if (keys != null) {
			// 排序开始
			sortIndexes = new int[keys.length];
			for (int i = 0; i < keys.length; i++) {
				sortIndexes[i] = -1;
			}
			// 排序结束
			int col = keys.length;
			String[][] strings = new String[row][col];
			int[][] colors = new int[row][col];
			if (row >= 0) {
				// Reply data is column-major: each key yields a column of strings and colors,
				// copied down into the [row][col] arrays. A key missing either array leaves that
				// column with null strings and color 0. Example: 3 rows and 2 keys give 3 by 2
				// arrays.
				for (int i = 0; i < col && i < keys.length; i++) {
					int key = keys[i];
					String[] t1 = table.getData(key);
					int[] t2 = table.getDataColor(key);
					if (t1 != null && t2 != null) {
						for (int j = 0; j < row; j++) {
							strings[j][i] = t1[j];
							colors[j][i] = t2[j];
						}
					}
				}
				TableModel tm = new TableModel();
				tm.ids = keys;
				tm.rows = row;
				tm.totalSize = totalRow;
				tm.values = strings;
				tm.colors = colors;
				tm.tableHeads = titles;
				tm.rows = row;
				tm.scrollPos = 0;
				simpleListAdapter.setItems(tm);
				model = tm;
				// The header and list refresh is posted to mHandler with the titles, after the
				// adapter and model are already set.
				mHandler.post(new VoteQueryUpdateRunnable(this, tm, titles));
				if (row == 0 || totalRow == 0) {
					this.post(new VoteQueryToastRunnable(this));
				}
			}
		}
	}

	@Override
	public void request() {
		requestTableData();
	}

	@Override
	public void onRemove() {
		InstanceIdManager.releaseInstanceId(this);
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

	@Override
	public void onActivity() {
	}

	private void requestTableData() {
		boolean isLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
		if (!isLogin) {
			requestLogin();
		} else {
			RequestParam requestParam = RequestParamFactory.create();
			MiddlewareProxy.request(3841, functionId, getInstanceId(),
					requestParam.build());
		}
	}

	/**
	 * Returns -1 when the manager throws QueueFullException; that -1 goes to
	 * MiddlewareProxy.request unchanged.
	 */
	private int getInstanceId() {
		int retValue = -1;
		try {
			retValue = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return retValue;
	}
	
	private void requestLogin(){
		// Message 0 shows the notice toast; frame 2602 is then opened with the flag set not to run
		// on the UI thread.
		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessage(msg);
		EQGotoFrameAction request=new EQGotoFrameAction(0, 2602);
		request.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(request);
	}
	
	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showTableData((StuffTableStruct) msg.obj);
				break;
			case 0:
				ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.wt_dynamic_login_notice), 4000, 1).show();
				break;
			case 2:
				// A text reply shows its content in a dialog that has only a cancel button and no
				// listener; a null struct shows nothing.
				StuffTextStruct error = (StuffTextStruct) msg.obj;
				if (error != null)
					DialogUtils.show(getContext(), getResources().getString(R.string.alert_dialog_message), error.getContent(),
							getResources().getString(R.string.button_cancel),null);
				break;
			}
		}
	}

	public class TableModel extends AndroidColumnDragableTableModel {

		/**
		 * columnKeys and headerTitles are never assigned in this class, so ids and tableHeads
		 * start null; showTableData sets both right after construction.
		 */
		public TableModel() {
			super();
			this.ctrlId = 0;
			this.ids = columnKeys;
			this.tableHeads = headerTitles;
		}
	}
}
