/*
 * Shows a table of orders fetched from the middleware and lets the user pick a row and confirm it
 * through a round of requests. request sends the page request when the user is logged in;
 * otherwise it shows a login toast and switches frame. receive passes table replies through
 * MyHandler into handleTableData, which builds the list model, and turns text replies into
 * dialogs. Tapping a row sends its position to the confirm page. initView must run, through
 * onPageFinishInflate, before request or receive, since both use the handler it creates.
 */
package com.evtanix.android.weituo.component.hbjj;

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

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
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

public class HbjjWtChedan extends ColumnDragableTableWeiTuo implements Component, View.OnClickListener, NetWorkClinet, AdapterView.OnItemClickListener {

	/**
	 * handleTableData replaces ids, tableHeads and every other field it uses right after
	 * constructing one, so these constructor defaults do not reach the list.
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
	 * Created with no Looper argument inside initView, so it handles messages on the looper of the
	 * thread that ran initView; receive and gotoWeituoLoginFirst send it messages instead of
	 * touching views directly.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
				break;
			// Table data is handled here, on the thread that
			// created this handler in initView, rather than on the thread that called receive.
			case UPDATE_TABLE_DATA:
				if (msg.obj instanceof StuffTableStruct) {
					handleTableData((StuffTableStruct) msg.obj);
				}
				break;
			}
		}
	}

	public static final int PAGE_ID = 20409;

	public static final int CONFIRM_PAGE_ID = 20410;

	/**
	 * 请求撤单的详细内容
	 */
	public static final String CHEDAN_REQUEST_1 = "reqctrl=2026\nctrlcount=4\nctrlid_0=36676\nctrlvalue_0=";

	public static final String CHEDAN_REQUEST_2 = "\nctrlid_1=2942\nctrlvalue_1=";

	public static final String CHEDAN_REQUEST_3 = "\nctrlid_2=2141\nctrlvalue_2=";

	public static final String CHEDAN_REQUEST_4 = "\nctrlid_3=3880\nctrlvalue_3=";

	/**
	 * 更新table数据
	 */
	public static final int UPDATE_TABLE_DATA = 1;

	/**
	 * 用户没有登录，提示先登录
	 */
	public static final int HANDLER_LOGIN_FIRST = 3;

	/**
	 * 表格头的名字
	 */
	private String[] table_Heads = null;

	private int[] defaultMlds;
	/**
	 * Rebuilt by each handleTableData call as one opaque white entry per column id, then handed to
	 * the header.
	 */
	private int[] columnColors;
	/**
	 * Null until initView runs, so a request or receive call before onPageFinishInflate would fail
	 * when sending to it.
	 */
	private MyHandler handler;
	public static final int FRAME_ID = 3014;

	public HbjjWtChedan(Context context) {
		this(context, null);
	}

	public HbjjWtChedan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
		initView();
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onForeground() {
		initTheme();
	}

	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
	}

	private void initView() {
		// handleTableData later fills this adapter and posts header updates, so it relies on the
		// adapter, listview and header fields being set here first.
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
	public void lock() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnFh) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The raw list position is forwarded unchanged as the row index.
		confirmRequest(position);
	}

	private void confirmRequest(int index) {
		// Tapping the third row, position 2, sends "ctrlcount=1\nctrlid_0=36761\nctrlvalue_0=2\n"
		// to CONFIRM_PAGE_ID.
		String request = "ctrlcount=1\nctrlid_0=36761\nctrlvalue_0=" + index + "\n";
		MiddlewareProxy.request(FRAME_ID, CONFIRM_PAGE_ID, getInstanceId(), request);
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffTableStruct) {// 用于表格的加载
			StuffTableStruct tableStruct = (StuffTableStruct) struct;
			Message msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = tableStruct;
			handler.sendMessage(msg);
		} else if (struct instanceof StuffTextStruct) {
			final StuffTextStruct textStruct = (StuffTextStruct) struct;
			String caption = textStruct.getCaption();
			String content = textStruct.getContent();
			// Only a caption equal to the kfsjj_text_data_title string gets the notice dialog,
			// whose OK button reloads the table; any other caption gets the confirm dialog, whose
			// OK button sends onConfirmRequest.
			if (getResources().getString(R.string.kfsjj_text_data_title).equals(caption)) {
				post(new Runnable() {
					@Override
					public void run() {
						showRetMsgDialog(textStruct.getContent());
					}
				});
			} else {
				showDialog(caption, content, getContext());
			}
		}
	}

	@Override
	public void request() {
		// When not logged in, nothing is sent to the page; the user gets the login toast and a
		// frame switch instead.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			// The body is empty; replies come back through receive.
			MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_ID, getInstanceId(), "");
		}
	}

	public void showRetMsgDialog(String text) {
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage(text)
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Reloads the table before closing, so the list is fetched again
								// after the user reads the notice.
								refreshWtInfo();
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	private void refreshWtInfo() {
		// Same frame, page and empty body as request, but sent with MiddlewareProxy.request
		// instead of addRequestToBuffer.
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
	}

	public void showDialog(final String title, final String content, Context context) {
		post(new Runnable() {
			@Override
			public void run() {
				// The whole dialog is built inside post, so its views are created on this view's
				// UI thread whatever thread receive runs on.
				final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				TextView textTitle = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
				textTitle.setText(title);
				TextView message = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
				// Adds 3.4 pixels of extra spacing and doubles the line height.
				message.setLineSpacing(3.4f, 2.0f);
				message.setText(content);
				Button button_cancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
				button_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button button_ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
				button_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only dismisses; OK sends the final request first and then
						// dismisses.
						onConfirmRequest();
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	private void onConfirmRequest() {
		// Fixed body with no row data; it goes to page 20411 of the same frame.
		MiddlewareProxy.request(FRAME_ID, 20411, getInstanceId(), "reqctrl=4630");
	}

	@Override
	public void unlock() {
	}

	private void handleTableData(StuffTableStruct tableStruct) {
		int row = tableStruct.getRow();
		int col = tableStruct.getCol();
		final String[] tableheads = tableStruct.getTableHead();
		int[] ids = tableStruct.getTableHeadId();

		// With no column ids, the method returns before touching columnColors or the adapter, so
		// the previous table stays on screen.
		if (ids == null) {
			return;
		}

		columnColors = new int[ids.length];
		for (int j = 0; j < ids.length; ++j)
		{
			columnColors[j] = 0xFFFFFFFF;
		}

		// Rows by columns: with row 3 and two ids, datas is 3 by 2 and datas[j][i] holds row j of
		// column ids[i].
		String datas[][] = new String[row][ids.length];
		int colors[][] = new int[row][ids.length];
		if ((row < 0)) {
			return;
		}

		for (int i = 0, size = ids.length; i < size && i < ids.length; ++i) {
			int id = ids[i];
			String[] coldata = tableStruct.getData(id);
			int[] colorInfo = tableStruct.getDataColor(id);
			// A column that lacks data or colors is skipped, so its cells stay null with color 0
			// instead of aborting the table.
			if (coldata == null || colorInfo == null) {
				continue;
			}
			// Each returned column must hold at least row entries, or this copy throws
			// ArrayIndexOutOfBoundsException.
			for (int j = 0; j < row; ++j) {
				datas[j][i] = coldata[j];
				colors[j][i] = colorInfo[j];
			}
		}

		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = row;
		model.cols = col;
		model.values = datas;
		model.colors = colors;
		model.tableHeads = tableheads;
		model.totalSize = row;
		model.scrollPos = 0;
		// The adapter gets the model on the current thread, while the header and
		// notifyDataSetChanged are posted through mHandler.
		simpleListAdapter.setItems(model);
		this.model = model;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				header.setModel(model);
				header.setValues(tableheads, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
		// The empty model is still installed above, so the list clears before this toast appears.
		if (row == 0 || col == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					HXToast.makeText(getContext(), "没有撤单信息", 4000, 0).show();
				}
			});
		}
	}

	private int getInstanceId() {
		// Stays -1 if QueueManagement throws QueueFullException, and requests then go out with
		// that id.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	private void gotoWeituoLoginFirst() {
		// The toast goes through handler so it shows on the handler's thread, while the frame
		// switch below is started right away.
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		final EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		// Marked not to run in the UI thread, so the action is not tied to the thread that called
		// request.
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}
}
