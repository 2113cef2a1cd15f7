/*
 * Shows a table of split entries fetched from the middleware and lets the user confirm a split of
 * one row. request() checks the login state and either redirects to login or buffers a paged query
 * on FRAME_ID/PAGE_ID. receive() gets the replies. Table replies go through MyHandler into
 * handleTableData, which builds a fresh model and refreshes the header and list. Text replies open
 * a result or confirmation dialog, and confirming sends a request on CONFIRM_PAGE_ID. The fields
 * instanceid, msgid and content are shared by these paths and the static accessors.
 */
package com.evtanix.android.weituo.component.jt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/*
 * 组合拆散列表界面
 */
public class JinTongZHCSPage extends ColumnDragableTableWeiTuo
		implements Component, NetWorkClinet, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Paired with PAGE_ID for list queries and with CONFIRM_PAGE_ID for the request sent from the
	 * dialog's OK button.
	 */
	public static final int FRAME_ID = 3216;

	public static final int PAGE_ID = 21734;
	public static final int CONFIRM_PAGE_ID = 21735;
	/**
	 * Message.what for table replies, which MyHandler routes to handleTableData.
	 */
	public static final int UPDATE_TABLE_DATA = 1;

	public static final int UPDATE_TEXT_DATA = 2;

	/**
	 * MyHandler shows the login-first toast for this code.
	 */
	public static final int HANDLER_LOGIN_FIRST = 3; //登陆

	// 标题
	private String title;

	// 内容
	private String content;

	/**
	 * Last queue id stored by getInstanceId, or -1 if the queue was full. showRetMsgDialog reuses
	 * it to re-query.
	 */
	private int instanceid;
	
	/**
	 * Id of the last text reply; showRetMsgDialog re-queries only when it is nonzero.
	 */
	private int msgid;

	// 返回
	private Button back;

	public JinTongZHCSPage(Context context) {
		this(context, null);
	}

	public JinTongZHCSPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Wires the back button, list, header and handler. receive() and request() send messages
	 * through handler, so this must run first; onPageFinishInflate calls it.
	 */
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
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onActivity() {
	}

	/**
	 * Counterpart of QueueManagement.getId in getInstanceId; it drops this page's queue
	 * registration.
	 */
	public void onRemove() {
		QueueManagement.remove(this);
	}

	@Override
	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnFh:
			MiddlewareProxy.executorAction(new EQBackAction(1));
			break;
		}

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (model != null) {

			// Only taps inside the loaded window [scrollPos, scrollPos + rows) are accepted. The
			// position is then shifted to a model row: with scrollPos 20 and position 25, row 5 is
			// read.
			if (position >= model.scrollPos && position < model.scrollPos + model.rows) {

				int i = model.getScrollPos();
				if (i > 0) {
					position = position - i;
				}

				title = "组合拆散确认";

				// Each cell is read from the model row by its column id.
				content = "操作：" + model.getValueById(position, 2606) + "\n" + "产品名称：" + model.getValueById(position, 2607)
						+ "\n" + "产品代码：" + model.getValueById(position, 2201) + "\n" + "组合代码：" + model.getValueById(position, 2625)
						+ "\n" + "当前数量：" + model.getValueById(position, 2201) + "\n" + "买入均价：" + model.getValueById(position, 2625)
						+ "\r\n" + "你是否确认以上组合拆散？";
				showDialog(title, content, getContext());
			}
		}

	}

	@Override
	public void receive(StuffBaseStruct baseStruct) {

		if (baseStruct instanceof StuffTextStruct) {
			// Refreshes instanceid before any dialog, so a later re-query in showRetMsgDialog uses
			// the current id.
			getInstanceId();
			final StuffTextStruct struct = (StuffTextStruct) baseStruct;
			content = struct.getContent();
			title = struct.getCaption();
			msgid = struct.getId();
			// A caption equal to the kfsjj_text_data_title string marks a result message. Any
			// other non-empty caption opens the confirmation dialog instead, and an empty or null
			// caption shows nothing.
			if (getResources().getString(R.string.kfsjj_text_data_title).equals(title)) {

				post(new Runnable() {
					@Override
					public void run() {
						showRetMsgDialog(msgid, content);
					}
				});

			} else {
				if (title != null && !"".equals(title)) {
					showDialog(title, content, getContext());
				}
			}
		} else if (baseStruct instanceof StuffTableStruct) {
			final StuffTableStruct struct = (StuffTableStruct) baseStruct;
			// Table data is handed to MyHandler rather than processed here, so handleTableData
			// runs on the handler's thread.
			Message message = new Message();
			message.what = UPDATE_TABLE_DATA;
			message.obj = struct;
			handler.sendMessage(message);
		}
	}

	/**
	 * 登录
	 */
	private void gotoWeituoLoginFirst() {

		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		// After the toast message is queued, jumps to frame 2602 with the action marked as not
		// running in the UI thread.
		EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
		eqGotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(eqGotoFrameAction);
	}

	@Override
	public void request() {
		// When not logged in, no query is sent; the user is redirected instead.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {

			gotoWeituoLoginFirst();
			return;
		}
		int instanceId = getInstanceId();
		// The first load asks for 20 rows starting at 0. The two control values of REQUEST_STRING1
		// are start and count.
		String requestString = String.format(REQUEST_STRING1, 0, 20);
		MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_ID, instanceId, requestString);
	}

	/**
	 * Each call asks QueueManagement for an id. On QueueFullException the trace is printed and -1
	 * is both stored and returned.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		instanceid = instanceId;
		return instanceId;
	}

	// --------------------
	//
	// NetWorking
	//
	// --------------------

	/**
	 * 请求的字符串
	 */
	private static String REQUEST_STRING1 = "ctrlcount=2\n" + "ctrlid_0=36694\n" + "ctrlvalue_0=%s\n"
			+ "ctrlid_1=36695\n" + "ctrlvalue_1=%s";

	@Override
	protected void refreshTableItems() {
		if (model == null) {
			return;
		}

		super.refreshTableItems();
		int firstPos = listview.getFirstVisiblePosition();
		int lastPos = listview.getLastVisiblePosition();

		int pos = model.scrollPos;
		// A new query is sent once the visible range leaves the loaded window. With scrollPos 0
		// and rows 20, a last visible position of 25 satisfies 25 >= 20 and triggers a request;
		// mBusy marks it as pending.
		if (firstPos < pos || (lastPos >= pos + model.rows && model.rows > 0)) {
			mBusy = true;
			MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
		}
	}

	/**
	 * @return 请求词条内容
	 */
	private String getRequestText() {
		// Without a loaded model the query starts at 0 for 100 rows.
		int firstPos = 0;
		int maxrows = 100;
		if (model != null && model.rows > 0) {//主界面初始化时，直接查询100条，创建页面后，翻页查询
			int start = listview.getFirstVisiblePosition();
			int end = listview.getLastVisiblePosition();
			// Pads the window by 20 rows on each side, capped at 100. With visible rows 30 to 40,
			// start is 10 and count is min(50, 100) = 50.
			firstPos = Math.max(start - 20, 0);

			maxrows = Math.min(end - start + 40, 100);
		}
		ListStateStruct stateBean = ((HexinApplication) getContext().getApplicationContext()).getMarketListState();
		//如果应用中保存了列表的firstVisiblePosition，则以其作为起始位置
		if (stateBean != null && stateBean.firstVisiblePosition != -1) {
			firstPos = stateBean.firstVisiblePosition;
		}
		String requestText = String.format(REQUEST_STRING1, firstPos, maxrows);

		return requestText;
	}

	//显示确认对话框
	public void showDialog(final String title, final String content, Context context) {
		// View.post runs the dialog construction on the UI thread, so receive() and onItemClick
		// can both call this method.
		post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				TextView textView = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
				textView.setText(title);
				TextView tv_content = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
				tv_content.setLineSpacing(3.4f, 2.0f);
				tv_content.setText(content);
				Button btn_cancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button btn_ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming allocates a fresh instance id and sends the split request,
						// whose ctrlvalue_0 is empty.
						MiddlewareProxy.request(FRAME_ID, CONFIRM_PAGE_ID, getInstanceId(), "ctrlcount=1\r\nctrlid_0=2102\r\nctrlvalue_0=");
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 显示返回的结果
	 */
	public void showRetMsgDialog(final int infoId, String content) {

		// This method is not posted itself; receive() wraps it in post(). The OK button re-queries
		// PAGE_ID with an empty request string when infoId is nonzero.
		new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice)).setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (infoId != 0) {
					MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceid, "", true, false);
				}
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * 处理表格数据
	 * @param struct
	 */
	private void handleTableData(final StuffTableStruct struct) {
		// Struct data is column-major, indexed by head id. It is copied into row-major values and
		// colors arrays sized rows by head ids.
		int rowNum = struct.getRow();
		int colNum = struct.getCol();

		final String[] ret = struct.getTableHead();
		//列表票id
		int[] ids = struct.getTableHeadId();
		// Without head ids nothing changes, and the previous model stays in place.
		if (ids == null) {
			return;
		}

		columnColors = new int[ids.length];

		for (int i = 0; i < ids.length; i++) {
			// Every header column is drawn in opaque white.
			columnColors[i] = 0xffffffff;
		}

		// A negative row count stops after the header colours are reset.
		if (rowNum < 0) {
			return;
		}
		int[][] colors = new int[rowNum][ids.length];//颜色值
		String[][] values = new String[rowNum][ids.length];//表格内容

		for (int i = 0; i < ids.length; i++) {

			int mid = ids[i];
			String[] rets = struct.getData(mid);
			int[] color = struct.getDataColor(mid); //字体颜色部分属性

			//获得表格颜色，内容
			if (rets != null && color != null) {
				for (int k = 0; k < rowNum; k++) {
					values[k][i] = rets[k];
					colors[k][i] = color[k];
				}
			}
		}

		// A new model replaces the old one on every reply. totalSize equals rows and scrollPos is
		// 0, so the whole reply counts as loaded from the top.
		final AndroidColumnDragableTableModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = rowNum;
		model.cols = colNum;
		model.values = values;
		model.colors = colors;
		model.tableHeads = ret;
		model.totalSize = rowNum;
		//设置滚动位置
		model.scrollPos = 0;
		simpleListAdapter.setItems(model);
		this.model = model;
		// The header and adapter refresh are posted to mHandler, after the model is assigned.
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				header.setModel(model);
				header.setValues(ret, columnColors);

				listview.setListHeader(header);

				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}

			}
		});

		// A reply with zero rows or zero columns still installs the empty model, and then shows
		// the "no entries" toast.
		if (rowNum != 0 && colNum != 0) {
			return;
		}

		post(new Runnable() {
			public void run() {
				Toast.makeText(getContext(), "没有组合拆散信息", Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * Rebuilt per table reply, passed to the header via setValues, and exposed through
	 * getHeaderIds.
	 */
	private int[] columnColors;

	private String[] table_Heads = null;
	private int[] defaultMlds;

	/**
	 * The constructor's ids and tableHeads are overwritten in handleTableData right after
	 * creation, and ctrlId is 0.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();
			ctrlId = 0;
			ids = defaultMlds;
			tableHeads = table_Heads;
		}
	}

	/** 
	 * 消息处理 
	 * */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TABLE_DATA:
				if (msg.obj instanceof StuffTableStruct) {
					final StuffTableStruct struct = (StuffTableStruct) msg.obj;
					handleTableData(struct);
				}
				break;
			case HANDLER_LOGIN_FIRST:
				// Shows the login_first string for 4000 with flag 1.
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created in init; it serves both table updates and the login toast.
	 */
	private MyHandler handler;

	/**
	 * These static accessors give the separate dialog listeners and message task access to private
	 * state.
	 */
	public static int getQueryInstanceId(JinTongZHCSPage page) {
		// Returns the stored id without allocating a new one. getDismantleInstanceId, by contrast,
		// allocates a new id and overwrites instanceid.
		return page.instanceid;
	}

	public static int getDismantleInstanceId(JinTongZHCSPage page) {
		return page.getInstanceId();
	}

	public static int getRetMsgTitle(JinTongZHCSPage page) {
		// Returns the id of the last text reply, not a caption.
		return page.msgid;
	}

	public static String getRetMsgContent(JinTongZHCSPage page) {
		// Holds whichever was set last: a reply's text or the row confirmation text built in
		// onItemClick.
		return page.content;
	}

	/** The header colours, set with the column names. */
	public static int[] getHeaderIds(JinTongZHCSPage page) {
		// Null until a table reply with head ids has arrived.
		return page.columnColors;
	}
}
