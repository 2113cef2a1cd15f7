/*
 * Shows a fixed table in a draggable list and inside a component container whose title comes from
 * a string resource. request() checks the login state, takes a queue id and buffers a request for
 * the DRWT frame/page constants. receive() passes only table replies to MyHandler, which hands
 * each one, with the single model field, to the inherited handleTableDataReply. MyHandler is
 * created in onPageFinishInflate, so it must run before request or receive. onRemove gives the
 * queue id back.
 */
package com.evtanix.android.weituo.component.yhlc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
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

public class YhlcDrwt extends ColumnDragableTableWeiTuo  implements Component, ComponentContainer, NetWorkClinet, View.OnClickListener,
AdapterView.OnItemClickListener{
	/**
	 * 更新Table显示
	 */
	public static final int UPDATE_TABLE_DATA = 1;
	/**
	 * 没有登录的时候提示信息
	 */
	public static final int HANDLER_LOGIN_FIRST = 2;
	
	/**
	 * 堆栈控制ID
	 */
	private int instanceid;
    
	/**
	 * Assigned only in init(), which onPageFinishInflate calls.
	 */
	private MyHandler handler;
	
	/**
	 * Uses the no-arg Handler constructor, so it handles messages on the looper of the thread that
	 * runs init().
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),4000
						,1).show();
				break;
			case UPDATE_TABLE_DATA:
				if(msg.obj instanceof StuffTableStruct) {
					// Passes the same model field on every reply; its initializer makes it
					// non-null from construction.
					handleTableDataReply((StuffTableStruct)msg.obj,model);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Reads no styled attributes; the ids sent are always the two constants below.
	 */
	public YhlcDrwt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YhlcDrwt(Context context) {
		this(context, null);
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
		handler = new MyHandler();
	}

	@Override
	public void onPageFinishInflate() {
		init();
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onActivity() {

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

	@Override
	public void onRemove() {
		// Releases the id taken in getInstanceId.
		QueueManagement.remove(this);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		// Any other struct type is dropped, so text replies are not shown here.
		if(stuff instanceof StuffTableStruct) {
			StuffTableStruct pStuff = (StuffTableStruct) stuff;
			Message msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = pStuff;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Neither parseRuntimeParam nor the constructor changes these, so every request uses this
	 * pair.
	 */
	public static final int DRWT_FRAME_ID = 3094;
	public static final int DRWT_PAGE_ID = 20369;
	@Override
	public void request() {
		boolean isHqLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
		if (!isHqLogin) {
			gotoWeituoLoginFirst();
		} else {
			// If the queue is full, instanceid stays -1 and the request below is not sent.
			if (getInstanceId() != -1) {
				MiddlewareProxy.addRequestToBuffer(DRWT_FRAME_ID, DRWT_PAGE_ID, instanceid, "");
			}
		}
	}
	
	/**
	 * Queues the login toast on MyHandler, then executes a goto-frame action for 2602 with its
	 * UI-thread flag turned off.
	 */
	private void gotoWeituoLoginFirst(){
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false); 
		MiddlewareProxy.executorAction(action);
	}
	
	/**
	 * Catches QueueFullException and stores -1 in instanceid, so request() skips sending.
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel{
  	}
	/**
	 * One instance for the component's whole life, reused by every handleTableDataReply call.
	 */
	private AndroidMarketOrderTableLandscapeModel model=new AndroidMarketOrderTableLandscapeModel();

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// A new struct on each call, carrying only the title string.
		TitleBarStruct struct = new TitleBarStruct();
		struct.setTitle(getResources().getString(R.string.yhlc_drwt_title));
		return struct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuitem) {
		return false;
	}

	@Override
	public int OnNotifyProcess(String obj) {
		return 0;
	}

}
