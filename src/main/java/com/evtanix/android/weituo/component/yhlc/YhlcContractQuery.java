/*
 * Shows one server table in a draggable list, picking which frame/page pair to request from a
 * styled attribute or a runtime jump id. init(context, attrs) runs in the constructor and sets the
 * default pair, and parseRuntimeParam may replace it before request() sends it. request() checks
 * login, takes a queue id and buffers the request. receive() wraps each reply in a Message for
 * MyHandler: tables go to handleTableData, which builds the model, and text goes to a dialog.
 * MyHandler is created in onPageFinishInflate, so inflation must finish before request or receive
 * is used.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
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

public class YhlcContractQuery extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener,
		AdapterView.OnItemClickListener{
	/**
	 * Defaults match user_attr 1; whichever pair is current when request() runs is the one sent.
	 */
	private int frame_id=3084;
	private int page_id=20362;
	/**
	 * 更新Table显示
	 */
	public static final int UPDATE_TABLE_DATA = 1;
	/**
	 * 没有登录的时候提示信息
	 */
	public static final int HANDLER_LOGIN_FIRST = 2;
	/**
	 * 显示返回的文本信息
	 */
	public static final int UPDATE_TEXT_DATA = 3;
	/**
	 * Adds nothing to the base model; handleTableData creates a fresh one for each table reply.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel{
  	}
    /**
	 * 堆栈控制ID
	 */
	private int instanceid;
	/**
	 * 返回按钮
	 */
	private Button back;
	
	/**
	 * Null until init() runs from onPageFinishInflate; receive and gotoWeituoLoginFirst both post
	 * to it.
	 */
	private MyHandler handler;
	
	/**
	 * Built with the no-arg Handler constructor, so it runs on the looper of the thread that calls
	 * init().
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
					handleTableData((StuffTableStruct)msg.obj);
				}
				break;
			case UPDATE_TEXT_DATA:
				// The cast is unchecked; receive only sends this code with a StuffTextStruct.
				showRetMsgDialog((StuffTextStruct) msg.obj);
				break;
			default:
				break;
			}
		}
	}
	
	public YhlcContractQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public YhlcContractQuery(Context context) {
		this(context, null);
	}
	
	@Override
	public void init(Context context, AttributeSet att) {
		TypedArray ta = context
				.obtainStyledAttributes(att, R.styleable.yhlcTransaction);
		int user_attr = ta.getInt(0, 1);
		if(user_attr==1){
			page_id = 20362;
			frame_id = 3084;
		}else if(user_attr==2){
			page_id = 20361;
			frame_id = 3085;
		}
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
		// The header gets the inherited mHandler, not MyHandler, which is created just after.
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
	public void onRemove() {
		// Gives back the queue id that getInstanceId took, so later replies are not routed here.
		QueueManagement.remove(this);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 5 is handled, and its value is cast to Integer; jump ids other than 3029
		// and 3030 leave the current pair unchanged.
		if (param != null && param.getValueType() == 5) {
			int jumpId = (Integer) param.getValue();
			if (jumpId == 3029) {
				frame_id = 3029;
				page_id = 20472;
			}else if(jumpId==3030){
				frame_id=3030;
				page_id=20473;
			}
		}

	}

	@Override
	public void onClick(View v) {
		if(v==back){
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		// Types other than table and text replies are dropped.
		if(stuff instanceof StuffTableStruct) {
			StuffTableStruct pStuff = (StuffTableStruct) stuff;
			Message msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = pStuff;
			handler.sendMessage(msg);
		}else if(stuff instanceof StuffTextStruct){
			Message msg = new Message();
			msg.what = UPDATE_TEXT_DATA;
			msg.obj=stuff;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Builds a row × column matrix, one column per header id. For example, row=3 and ids {a,b}
	 * fill values[0..2][0] from getData(a) and values[0..2][1] from getData(b). A column whose
	 * values or colors are null keeps nulls and zeros. Null ids return before columnColors
	 * changes; a negative row returns after it has been reset.
	 */
	private void handleTableData(final StuffTableStruct data) {
		int row = data.getRow();
		int col = data.getCol();
		final String[] items = data.getTableHead();
		final int[] itemids = data.getTableHeadId();
		if(itemids == null){
			return;
		}
		// Every header column is drawn white.
		columnColors = new int[itemids.length];
		for(int i=0;i< itemids.length;i++){
			columnColors[i]=Color.WHITE;
		}
		 if (row < 0) {
			 return;
		 }
		int[][] color = new int[row][itemids.length];
		String[][] values = new String[row][itemids.length];
		 int nCol = itemids.length;
		 for (int i = 0; i < nCol && i < itemids.length; i++) {
			 int nInstid = itemids[i];
			 String[] values_keys = data.getData(nInstid);
			 int[] colors_keys = data.getDataColor(nInstid);
			 if(values_keys != null && colors_keys != null){
				 // Each column array must hold at least row entries, or the copy throws.
				 for (int nRow = 0; nRow < row; nRow++) {
					 values[nRow][i] = values_keys[nRow];
					 color[nRow][i] = colors_keys[nRow];
				 }
			 }
		 }
		 final AndroidMarketOrderTableLandscapeModel model=new AndroidMarketOrderTableLandscapeModel();
		 model.ids = itemids;
		 model.rows = row;
		 // cols comes from the reply, while the matrix width comes from the id count; the two can
		 // differ.
		 model.cols = col;
		 model.values = values;
		 model.colors = color;
		 model.tableHeads = items;
		 model.totalSize = row;
		 model.scrollPos = 0;
		 // The adapter gets the model at once, but the header is only rebuilt when the posted
		 // runnable runs.
		 simpleListAdapter.setItems(model);
		 this.model=model;
		 mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				header.setModel(model);
				header.setValues(items, columnColors);
				listview.setListHeader(header);
				if(simpleListAdapter!=null){
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
		 // A row or col of zero still installs the empty model first, then posts a toast through
		 // View.post.
		 if (row == 0 || col == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), R.string.no_data_return, Toast.LENGTH_LONG).show();
				}
			});
		 }
	}
	
	@Override
	public void request() {
		boolean isHqLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();

		if (!isHqLogin) {
			gotoWeituoLoginFirst();
		} else {
			// If the queue is full, instanceid stays -1 and no request is sent.
			if (getInstanceId() == -1) {
				return;
			}
			// getInstanceId above has just stored the id in instanceid.
			MiddlewareProxy.addRequestToBuffer(frame_id, page_id, instanceid, "");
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
	 * Stores the result even on failure, so instanceid is -1 after a QueueFullException.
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
	public int OnNotifyProcess(String obj) {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	/**
	 * The positive button only dismisses the dialog; nothing else reacts to it.
	 */
	private void showRetMsgDialog(StuffTextStruct data) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getResources().getString(R.string.revise_notice));
		builder.setMessage(data.getContent());
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	/**
	 * handleTableData refills this for each reply, and the posted header runnable reads it.
	 */
	private int[] columnColors;	
	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

}
