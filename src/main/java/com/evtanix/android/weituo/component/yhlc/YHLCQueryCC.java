/*
 * Shows a server-supplied table in a column-draggable list and loads it through the middleware
 * queue. request() checks the login state. Without a login it posts a login-first notice to
 * MyHandler and switches to frame 2602. With one it takes a queue id and buffers a request for
 * frame 3116, page 20360. Table replies reach receive(), which hands them to MyHandler so that
 * handleTableDataReply fills the shared model on the handler's thread. onPageFinishInflate must
 * run first, because init creates the handler that request() and receive() both post to.
 */
package com.evtanix.android.weituo.component.yhlc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

public class YHLCQueryCC extends ColumnDragableTableWeiTuo implements
		Component, NetWorkClinet {

	/**
	 * Last id handed out by QueueManagement for this page, rewritten on each getInstanceId call,
	 * including -1 when the queue is full.
	 */
	private int instanceid;// 请求id

	public final static int UPDATE_TABLE_DATA = 1;// 表格数据数据消息
	public final static int HANDLER_LOGIN_FIRST = 2;// 登录提示

	public static final int DRWT_FRAME_ID = 3116;
	public static final int CXCC_PAGE_ID = 20360;// YHLCQueryCC页面id

	private MyHandler handler;// 自定义handler

	/**
	 * Built once with the page and passed to handleTableDataReply on every table reply; its own
	 * constructor sets nothing.
	 */
	private AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();

	public YHLCQueryCC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YHLCQueryCC(Context context) {
		super(context, null);
	}

	private void init() {
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);

		// A Handler made with no Looper argument binds to the thread running init, so table
		// updates and the login toast run on that thread.
		handler = new MyHandler();
	}

	public void onPageFinishInflate() {
		init();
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

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		// Only table replies are handled; any other struct is dropped.
		if (stuff instanceof StuffTableStruct) {
			StuffTableStruct tableData = (StuffTableStruct) stuff;
			Message msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = tableData;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
				.isLoginState()) {// 没登录
			gotoWeituoLoginFirst();
		} else {
			int iid = getInstanceId();
			if (iid == -1) {
				return;
			}
			MiddlewareProxy.addRequestToBuffer(DRWT_FRAME_ID, CXCC_PAGE_ID,
					iid, "reqctrl=2026");
		}

	}

	/**
	 * 跳转到登录界面：先显示登录提示信息，再跳转，bRuningInUIThread设置为false。
	 */
	private void gotoWeituoLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		// Frame 2602 is opened off the UI thread, while the toast queued just before is shown by
		// MyHandler.
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
		gotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoFrameAction);
	}

	/**
	 * Returns -1 when the queue is full; the -1 is still stored, and request() then sends nothing.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		instanceid = id;
		return id;
	}

	class AndroidMarketOrderTableLandscapeModel extends
			AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {

		}

	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TABLE_DATA:
				if (msg.obj instanceof StuffTableStruct) {
					handleTableDataReply((StuffTableStruct) msg.obj, model);
				}
				break;
			case HANDLER_LOGIN_FIRST:
				// HANDLER_LOGIN_FIRST shows the login_first string; the following default case is
				// only a break, so falling into it changes nothing.
				HXToast.makeText(
						getContext(),
						getContext().getResources().getString(
								R.string.login_first), 4000, 1).show();
			default:
				break;
			}
		}
	}
}
