/*
 * Fund query table page. request() asks the middleware for page 21529 with an instance id taken
 * from InstanceIdManager. receive hands text replies to a dialog and table replies into the single
 * table model. onPageFinishInflate must run before data arrives, because it connects the list
 * adapter and header that the table handling fills. onRemove returns the instance id taken by
 * request.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.MicroloanQueryDialogTask;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;

/**
 * 微贷资金查询
 *
 */
public class WeituoMicroloanFundQuery extends ColumnDragableTableWeiTuo implements
		Component, NetWorkClinet {

	/**
	 * Adds nothing to the base table model; it exists so this page has its own model type.
	 */
	class TableModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
		public TableModel() {
			super();
		}
	}
	
	/**
	 * One model reused for every table reply received by this page.
	 */
	private WeituoMicroloanFundQuery.TableModel tableModel = new WeituoMicroloanFundQuery.TableModel();

	public WeituoMicroloanFundQuery(Context context) {
		super(context);
	}

	public WeituoMicroloanFundQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void receive(StuffBaseStruct msg) {
		if (msg instanceof StuffTextStruct) {
			StuffTextStruct err = (StuffTextStruct) msg;
			// The dialog task is posted to this view's message queue, so it runs on the UI thread.
			showDialog(err.getContent());
		} else if (msg instanceof StuffTableStruct) {
			StuffTableStruct stuff = (StuffTableStruct) msg;
			handleTableDataReply(stuff, tableModel);
		}
	}

	public void showDialog(String msg) {
		this.post(new MicroloanQueryDialogTask(this, msg));
	}

	public void request() {
		// Sends no content string; the instance id is -1 when allocation failed.
		MiddlewareProxy.request(2601, 21529, getInstanceId(), null);
	}

	private int getInstanceId() {
		int instance = -1;
		try {
			instance = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instance;
	}

	public void onPageFinishInflate() {
        //设置数据表格
		simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
		// The layout must contain the stocklist and header views; this page acts as the list's
		// scroll, item-click and drag-touch listener.
		listview = ((ColumnDragableListView) findViewById(R.id.stocklist));
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		
		header = ((DragableListViewItemExtWeiTuo) findViewById(R.id.header));
		// Header sorting is disabled, and the header reports through the inherited mHandler.
		header.setSortable(false);
		header.setMhandler(mHandler);
	}

	public int OnNotifyProcess(String param) {
		return 0;
	}

	public void onBackground() {
	}

	public void onForeground() {
	}

	public void onRemove() {
		// Releases the id allocated in getInstanceId; without this the id would stay registered to
		// this view.
		InstanceIdManager.releaseInstanceId(this);
	}

	public void onActivity() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void parseRuntimeParam(EQParam param) {
	}
}
