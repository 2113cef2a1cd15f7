/*
 * Shows the rows of a table fetched from the middleware as a column-draggable list and lets the
 * user confirm ending the automatic renewal of one row. Views and the message handler are bound in
 * init, which runs from onForeground, so that call must come before any table data arrives.
 * request and text replies ask for rows from 0, receive hands table replies to MyHandler, and
 * handleTableData builds a new model and refreshes the header and adapter. A tap inside the loaded
 * row window opens a confirmation dialog, and confirming sends a request built from that row's
 * values.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 *	回购续做冻结页面
 */
public class RePurChaseStopPage extends ColumnDragableTableWeiTuo
		implements View.OnClickListener,Component,NetWorkClinet,RePurchaseList.ItemClickSelectListner{

	/**
	 * Message code under which receive passes table replies to MyHandler; handleMessage acts on no
	 * other code.
	 */
	private static final int UPDATEADAPTERRECIVEDATA=5;
	
	private	String[] table_Heads = null;
	
	private int[] defaultMlds ; //默认的mld字段
	
	/**
	 * Holds the dialog text built for the last tapped row, and is overwritten by the text of any
	 * text reply in receive.
	 */
	private String content ;
	
	private String tipContent;
	
	/**
	 * Two control pairs whose %s slots take the start row and the row count, as filled by
	 * sendRequest and getRequestText.
	 */
	private static  String REQUEST_STRING = 
			"ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

	private static final String stoptip = "您是否确认终止该自动续约?";
	
	private Button bthBack;
	
	private int[] columnColors;
	
	private MyHandler  handler;

	/**
	 * Model captured when the dialog opens, so a confirm reads the row from the table the user saw
	 * even if a newer reply has replaced model meanwhile.
	 */
	private AndroidColumnDragableTableModel dialogModel;

	public RePurChaseStopPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RePurChaseStopPage(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}
	
	
	/**
	 * Binds the back button, list, adapter and header and creates the handler; it runs on each
	 * onForeground, so each return to the foreground makes a new handler and adapter.
	 */
	private void init(){
		handler = new MyHandler();
		bthBack = (Button)findViewById(R.id.btnJs);
		bthBack.setOnClickListener(this);
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView)findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo)findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // Built before the range check; builderString returns null when there is no model or a
		 // value lookup throws.
		 content =  builderString(position);
		if(model != null){
			// Only rows inside the loaded window open the dialog: with scrollPos 20 and rows 40,
			// positions 20 to 59 qualify and position 60 does nothing.
			if(position >= model.scrollPos && position < model.scrollPos + model.rows){
				tipContent = stoptip;
				int tempPosition = -1;
				tempPosition = position;
				dialogModel = model;
				showDialog("停止续做确认", content, getContext(), tipContent,tempPosition);
			}
		}
	}
	
	/***
	 * 弹出确认框
	 */
	public void showDialog( final String title,  final String content, final Context context, final String tip,final int position){
		
				// Posted to the view's queue so the dialog is created on the UI thread whatever
				// thread calls showDialog.
				post(new Runnable() {
					public void run() {		
						final Dialog dialog = new Dialog(getContext(),R.style.WeituoConfirmDialog);
						dialog.setContentView(R.layout.component_repurchase_confirm);

						TextView t = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
						t.setText(title);
						
						TextView t1 = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
						t1.setText(content);
						
						TextView t2 = (TextView) dialog.findViewById(R.id.weituo_tip_text);
						t2.setText(tip);

						// 取消按钮
						Button cancelBt = (Button) dialog.findViewById(R.id.dialog_button_cancle);
						cancelBt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Both buttons report the choice with the same row index before
								// dismissing; only a true value leads to a request.
								notifyDialogClick(false, position);
								dialog.dismiss();
								
							}
						});

						// 确定按钮
						Button okBt = (Button) dialog.findViewById(R.id.dialog_button_ok);
						okBt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								notifyDialogClick(true, position);
								dialog.dismiss();
							}
						});
						dialog.show();			
					}
				});
	}
	
	
	/**
	 * 组织产品名称，产品代码等信息
	 */
	private String builderString (int position){
		
		// Any exception from a value lookup is swallowed and turns into a null result.
		try {
			if(model != null){
				StringBuffer sb = new StringBuffer();
				sb.append("1.产品代码:  ").append(model.getValueById(position, 2102)).append("\n");
				sb.append("2.产品名称:  ").append(model.getValueById(position, 2103)).append("\n");
				sb.append("3.到期日期:  ").append(model.getValueById(position, 2278)).append("\n");
				sb.append("4.成交日期:  ").append(model.getValueById(position, 2139)).append("\n");
				sb.append("5.成交编号:  ").append(model.getValueById(position, 2130));
				return sb.toString();
			}
		} catch (Exception e) {
		}
			
		return null;
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it leaves this page by running a goto-frame action for
		// frame 2978.
		if (v.getId() == R.id.btnJs) {
			EQGotoFrameAction gotoFrame = new EQGotoFrameAction(1, 2978);
			MiddlewareProxy.executorAction(gotoFrame);
		}
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onForeground() {
		// Views are bound here rather than in onFinishInflate, so nothing is wired until the page
		// is shown.
		init();
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
	}

	/**
	 * 弹出确认框点击事件
	 * @param isSure 确定还是取消   true为确认，false为取消
	 * @param position 所选行
	 */
	@Override
	public void notifyDialogClick(boolean isSure,int position) {
		if(isSure){
			// Sent only on confirm; cancel sends nothing. The five values are read from the model
			// that was current when the dialog opened, using the row index captured then.
			AndroidColumnDragableTableModel m = dialogModel != null ? dialogModel : model;
			// The request text begins with a line break and reqctrl=5113, then five id/value pairs
			// separated by CRLF; the reply comes back through receive.
			MiddlewareProxy.request(
					2983,
					2007,
					getInstanceid(),
					"\r\n"
					+ "reqctrl=5113"
					+ "\r\n"
					+ "ctrlcount=5"+ "\r\n"
					+ "ctrlid_0=2102"
					+ "\r\n"
					+ "ctrlvalue_0="
					+m.getValueById(position, 2102)+ "\r\n"

					+ "ctrlid_1=2141"
					+ "\r\n"
					+ "ctrlvalue_1="
					+m.getValueById(position, 2141) + "\r\n"

					+ "ctrlid_2=2139"
					+ "\r\n"
					+ "ctrlvalue_2="
					+m.getValueById(position, 2139) + "\r\n"
					
					+ "ctrlid_3=2130"
					+ "\r\n"
					+ "ctrlvalue_3="
					+m.getValueById(position, 2130) + "\r\n"
					
					+ "ctrlid_4=2135"
					+ "\r\n"
					+ "ctrlvalue_4="
					+m.getValueById(position, 2135)
					
					);
		}
	}

	@Override
	public void notifySelectStock(int position) {
		
	}

	@Override
	public void parseRuntimeParam(EQParam e) {
	}

	@Override
	public void requestHelp(StuffBaseStruct e) {
	}

	@Override
	public void unlock() {
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only UPDATEADAPTERRECIVEDATA is handled; other codes just pass to the base Handler.
			switch (Integer.valueOf(msg.what)) {
			
			case UPDATEADAPTERRECIVEDATA:
				handleTableData((StuffTableStruct) msg.obj);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	
	
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {
			super();
			ctrlId = 0;
			// The ids and heads set here are replaced by handleTableData right after construction.
			ids = defaultMlds;
			tableHeads = table_Heads;
		}

	}

	@Override
	public void receive(StuffBaseStruct data) {
		try {
			// 数据推送或者解析
			if (data instanceof StuffTableStruct) {
				StuffTableStruct tableData = (StuffTableStruct) data;
				Message msg = new Message();
				msg.what = UPDATEADAPTERRECIVEDATA;
				msg.obj = tableData;
				// Table replies go through the handler so handleTableData runs on the thread whose
				// looper the handler was created on in init.
				handler.sendMessage(msg);

			} else if (data instanceof StuffTextStruct) {
				content = ((StuffTextStruct) data).getContent();
				// Text replies are toasted with a duration argument of 2000 and followed by a
				// fresh request for rows from 0, so the list reloads after a confirm.
				HXToast.makeText(getContext(), content, 2000, 0).show();
				refreshRequest();
			}
		} catch (Exception e) {
			// Failures while handling a reply are only printed, so the page keeps its current
			// table.
			e.printStackTrace();
		}
	}

	@Override
	public void request() {
		refreshRequest();
	}
	
	private void refreshRequest() {
		// Always asks for the first 20 rows, dropping any scrolled position.
		sendRequest(0, 20);
	}

	@Override
	protected void refreshTableItems() {
		if(model == null) {
			return;
		}
		
		super.refreshTableItems();

		int start = listview.getFirstVisiblePosition();
		int end = listview.getLastVisiblePosition();
		// With && binding tighter than ||, this asks for more rows when the first visible row is
		// above the loaded window, or when rows exist and the last visible row is at or past its
		// end; scrollPos 20, rows 40, visible 15 to 30 triggers a request.
		if (start < model.scrollPos || end >= model.scrollPos + model.rows&& model.rows > 0) {
			mBusy = true;
			MiddlewareProxy.request(
					2983,
					2007,
					getInstanceid(),
					getRequestText()
					);
		}
	}
	
	private String getRequestText() {
		// With no rows loaded the request starts at row 0 for 100 rows.
		int pos = 0;
		int count = 100;
		if(model != null && model.rows > 0) {
			int start = listview.getFirstVisiblePosition();
			int end = listview.getLastVisiblePosition();
			// Keeps 20 rows of margin above the view and asks for the visible span plus 40, capped
			// at 100: visible 15 to 30 gives pos 0 and count 55.
			pos = Math.max(start - 20, 0);
			count = Math.min(end - start + 40, 100);
		}

		HexinApplication app = (HexinApplication)getContext().getApplicationContext();
		ListStateStruct stateStruct = app.getMarketListState();
		// A saved list position other than -1 wins over the computed start row while no rows are
		// loaded.
		if (stateStruct != null && stateStruct.firstVisiblePosition != -1 && (model == null || model.rows <= 0)) {
			pos = stateStruct.firstVisiblePosition;
		}
		
		return String.format(REQUEST_STRING, pos, count);
	}
	

	/**
	 * 发数据请求
	 * 
	 * @param pos
	 * @param count
	 */
	private void sendRequest(int pos, int count) {
		// Negative arguments are replaced: pos becomes 0 and count becomes 20.
		if (pos < 0) {
			pos = 0;
		}
		if (count < 0) {
			count = 20;
		}
		String requestStr = String.format(REQUEST_STRING, pos, count);
		MiddlewareProxy.request(
				2983,
				2007,
				getInstanceid(),
				requestStr
				);
	}


	/**
	 * 获取实例Id
	 * 
	 * @return instanceid
	 */
	private int getInstanceid() {
		// Stays -1 when QueueManagement throws QueueFullException, and requests then go out with
		// -1.
		int instanceid = -1;// 实例id
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}
	



	/**
	 * Copies each column of the reply into row-major arrays, builds a fresh model, and swaps it
	 * into the adapter and the field before the header refresh.
	 */
	private void handleTableData(StuffTableStruct data) {
		int row = data.getRow();
		int col = data.getCol();
		int[] ids = data.getTableHeadId();
		final String[] colHeadLef = data.getTableHead();
		
		if (ids == null) {
			return;
		}

		// Every header column gets white, whatever colours the reply carries.
		columnColors = new int[ids.length];
		for(int j = 0; j < ids.length; j++) {
			columnColors[j] = Color.WHITE;
		}
		
		// A negative row count stops here, after the colours are reset but before any model is
		// replaced.
		if (row < 0) {
			return;
		}
		String[][] values = new String[row][ids.length];
		int[][] colors = new int[row][ids.length];

		for (int j = 0; j < ids.length && j < ids.length; j++) {
			int id = ids[j];
			String[] s = data.getData(id);
			int[] c = data.getDataColor(id);

			// A column without data or colours is skipped, leaving its cells null and its colours
			// 0.
			if (s == null || c == null) {
				continue;
			}
			for (int i = 0; i < row; i++) {
				values[i][j] = s[i];
				colors[i][j] = c[i];
			}
		}

		final AndroidColumnDragableTableModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = row;
		model.cols = col;
		model.values = values;
		model.colors = colors;
		model.tableHeads = colHeadLef;
		model.tableHeads = colHeadLef;
		
		Object obj;
		int dateType = data.getDataType(34056);
		// The extra value is read as an Integer only when the type bits under mask 0x7000 equal
		// 8192; otherwise totalSize keeps the value the new model starts with, and the same test
		// guards scrollPos below.
		if((dateType & 0x7000) == 8192) {
			  obj = data.getExtData(34056);
			  model.totalSize = obj == null ? 0 : ((Integer)obj).intValue();
		}
		dateType = data.getDataType(34055);
		if((dateType & 0x7000) == 8192) {
			  obj = data.getExtData(34055);
			  model.scrollPos= obj == null ? 0 : ((Integer)obj).intValue();
		}

		// Adapter and field switch at once; the header update and the change notice go through
		// mHandler.
		simpleListAdapter.setItems(model);
		this.model = model;
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				header.setModel(model);
				header.setValues(colHeadLef,columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});

		// An empty reply, with zero rows or zero columns, still installs the empty model and then
		// shows the no-record toast.
		if (row != 0 && col != 0) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				Toast t = Toast
						.makeText(
								getContext(),
								getResources().getString(
										R.string.no_record_return), Toast.LENGTH_LONG);
				t.show();
			}
		});
	}
	
}
