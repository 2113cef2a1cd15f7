/*
 * Lists orders that can be cancelled and sends a cancel request for the row the user confirms.
 * request() and refresh() load the list from frame 3082, page 20365. Table replies go through
 * MyHandler to handleTableData, which builds a new model and updates the header and adapter.
 * Tapping a row stores its codes in fields, builds a summary and shows a confirmation dialog whose
 * OK button sends those fields to page 20359. Any text reply then re-requests the list and, when
 * it has a caption, posts a notice; init, run from onPageFinishInflate, must come before request()
 * and receive() because it creates their handler.
 */
package com.evtanix.android.weituo.component.yhlc;

import unnamed.CdRefreshClickListener;
import unnamed.CdShowRetMsgTask;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * 
 * 撤单页面，有确认和刷新提示
 * 
 */
public class YhlcCd extends ColumnDragableTableWeiTuo implements Component,
		NetWorkClinet, View.OnClickListener, AdapterView.OnItemClickListener,
		ComponentContainer {

	// 框架id和页面id
	public static final int CEDAN_FRAME_ID = 3082;
	/**
	 * Page used for loading the list; the cancel itself is sent to page 20359 on the same frame.
	 */
	public static final int CEDAN_PAGE_ID = 20365;

	// 自定义handler，用于向handler传递表格数据和登录提示请求
	private MyHandler handler;
	public final static int UPDATE_TABLE_DATA = 1;
	public final static int UPDATE_TEXT_DATA = 2;
	public final static int HANDLER_LOGIN_FIRST = 3;

	// 成员变量
	private int instanceid;

	private String[] table_Heads = null;

	private int[] defaultMlds;

	/**
	 * msgid, content and title hold the last text reply; content and title are also overwritten by
	 * each row tap with the confirmation text.
	 */
	private int msgid;
	private String content; // 弹出框提示内容
	private String title; // 弹出框标题
	private int[] columnColors;
	/**
	 * The next four fields hold the tapped row's values for ids 2102, 2135, 2141 and 2631 and stay
	 * set until the next tap.
	 */
	private String fundCode;
	private String contractCode;
	private String wtrq;
	private String jjgsdm;

	/**
	 * The four parts are joined with row values in between: for fund code A, contract B, date C
	 * and code D the lines read reqctrl=2026, ctrlcount=4, then ctrlid_0=36676 with value A,
	 * ctrlid_1=2135 with B, ctrlid_2=2141 with C and ctrlid_3=2631 with D.
	 */
	public final static String CEDAN_REQUEST_1 = "reqctrl=2026\nctrlcount=4\nctrlid_0=36676\nctrlvalue_0=";
	public final static String CEDAN_REQUEST_2 = "\nctrlid_1=2135\nctrlvalue_1=";
	public final static String CEDAN_REQUEST_3 = "\nctrlid_2=2141\nctrlvalue_2=";
	public final static String CEDAN_REQUEST_4 = "\nctrlid_3=2631\nctrlvalue_3=";

	/**
	 * Static accessors for unnamed.CdSubmitClickListener, which builds the same cancel request
	 * from the chosen row.
	 */
	public static String getProductCode(YhlcCd page) {
		return page.fundCode;
	}

	public static String getValue2135(YhlcCd page) {
		return page.contractCode;
	}

	public static String getValue2141(YhlcCd page) {
		return page.wtrq;
	}

	public static String getValue2631(YhlcCd page) {
		return page.jjgsdm;
	}

	public YhlcCd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YhlcCd(Context context) {
		this(context, null);
	}

	/**
	 * 初始化，简单表格与头部布局
	 */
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

	/*
	 * 将view成员变量对应起来
	 */
	@Override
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
		// Releases this page's queue slot when the page is removed.
		QueueManagement.remove(this);
	}

	@Override
	public void lock() {

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void parseRuntimeParam(EQParam eqParam) {

	}

	@Override
	public void unlock() {

	}

	@Override
	public int OnNotifyProcess(String message) {
		return 0;
	}

	/**
	 * Static entry that reloads the list from outside the class.
	 */
	public static void handleClick(YhlcCd page) {
		page.refresh();
	}

	/**
	 * These expose the last text reply's id and content, as set in receive() or, for content, by a
	 * row tap.
	 */
	public static int getRetMsgId(YhlcCd page) {
		return page.msgid;
	}

	public static String getRetMsgContent(YhlcCd page) {
		return page.content;
	}

	/**
	 * Sends the list request at once with an empty parameter string, taking a fresh queue id
	 * first.
	 */
	private void refresh() {
		int iid = getInstanceId();
		MiddlewareProxy.request(CEDAN_FRAME_ID, CEDAN_PAGE_ID, iid, "");
	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct barStruct = new TitleBarStruct();
		View view = TitleBarViewBuilder.createButtonView(getContext(), "刷新");
		// The title bar's right-hand refresh button gets a listener bound to this page.
		view.setOnClickListener(new CdRefreshClickListener(this));

		barStruct.setTitle(getResources().getString(R.string.yhlc_cd_title));
		barStruct.setRightView(view);

		return barStruct;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap counts only inside the loaded window from scrollPos to scrollPos + rows - 1;
		// positions outside it are ignored.
		if (model != null && position >= model.scrollPos
				&& position < model.scrollPos + model.rows) {

			int offset = model.getScrollPos();

			// Turns the list position into a row index of model using the offset from
			// getScrollPos: with offset 20, position 25 becomes row 5, and with offset 0 the
			// position is used as is.
			if (offset > 0) {

				position = position - offset;
			}

			// Column ids 2135, 2141 and 2631 match the ctrlid values in CEDAN_REQUEST_2 to
			// CEDAN_REQUEST_4, and 2102 fills ctrlvalue_0.
			fundCode = model.getValueById(position, 2102);
			contractCode = model.getValueById(position, 2135);
			wtrq = model.getValueById(position, 2141);
			jjgsdm = model.getValueById(position, 2631);

			title = getResources().getString(R.string.kfsjj_jjcd_confirm_title);

			StringBuffer stringBuffer = new StringBuffer();
			// The property yhlc_cp_cd_dailog_model picks the summary layout and defaults to 10000.
			// Value 0 lists operation, name, code, price and quantity; 10000 lists name, code and
			// amount; any other value leaves content empty, but the dialog still opens.
			int param = MiddlewareProxy.getFunctionManager().getProperty(
					"yhlc_cp_cd_dailog_model", 10000);
			if (param == 0) {
				stringBuffer.append("操作：");
				stringBuffer.append(model.getValueById(position, 2109));
				stringBuffer.append("\n名称：");
				stringBuffer.append(model.getValueById(position, 2103));
				stringBuffer.append("\n代码：");
				stringBuffer.append(model.getValueById(position, 2102));
				stringBuffer.append("\n价格：");
				stringBuffer.append(model.getValueById(position, 2127));
				stringBuffer.append("\n数量：");
				stringBuffer.append(model.getValueById(position, 2126));
				stringBuffer.append("\r\n你是否确认以上委托？");
			} else if (param == 10000) {
				stringBuffer.append("名称：");
				stringBuffer.append(model.getValueById(position, 2103));
				stringBuffer.append("\n代码：");
				stringBuffer.append(model.getValueById(position, 2102));
				stringBuffer.append("\n金额：");
				stringBuffer.append(model.getValueById(position, 2624));
				stringBuffer.append("\r\n你是否确认以上委托？");
			}
			content = stringBuffer.toString();
			showDialog(title, content, getContext());
		}
	}

	@Override
	public void receive(StuffBaseStruct nextStuff) {
		if (nextStuff instanceof StuffTextStruct) {
			// Every text reply first re-requests the table so the list reflects the cancel. It
			// then shows any non-empty title in a plain notice.
			MiddlewareProxy.request(CEDAN_FRAME_ID, CEDAN_PAGE_ID,
					getInstanceId(), "", true, false);
			StuffTextStruct textData = (StuffTextStruct) nextStuff; // 声明一个文本类型的结构对象
			content = textData.getContent(); // 获取提示框的内容
			title = textData.getCaption(); // 获取提示框的标题
			msgid = textData.getId(); // 这条消息的id
			// With a null or empty caption no notice appears, yet content, title and msgid have
			// already been replaced.
			if (title != null && !"".equals(title)) {
				// View.post queues the notice task on the UI thread.
				post(new CdShowRetMsgTask(this));
			}
		} else if (nextStuff instanceof StuffTableStruct) {
			// Table replies go to MyHandler so handleTableData runs on the handler's thread.
			StuffTableStruct tableData = (StuffTableStruct) nextStuff;
			Message msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = tableData;
			handler.sendMessage(msg);
		}

	}

	private void gotoWeituoLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
		gotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoFrameAction);
	}

	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
				.isLoginState()) {// 没登陆
			gotoWeituoLoginFirst();
		} else {
			int iid = getInstanceId();
			MiddlewareProxy.addRequestToBuffer(CEDAN_FRAME_ID, CEDAN_PAGE_ID,
					iid, "");
		}
	}

	public int getInstanceId() {
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		instanceid = id;
		return id;
	}

	/**
	 * Builds and shows the confirmation dialog on the UI thread through post. title and content
	 * are fixed when the dialog is made, but the OK button reads fundCode, contractCode, wtrq and
	 * jjgsdm only when it is pressed.
	 */
	public void showDialog(final String title, final String content,
			Context context) {
		post(new Runnable() {

			@Override
			public void run() {

				final Dialog dialog = new Dialog(getContext(),
						R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				TextView dialogTitle = (TextView) dialog
						.findViewById(R.id.weituo_confirm_type);
				dialogTitle.setText(title);

				TextView dialogContent = (TextView) dialog
						.findViewById(R.id.weituo_confirm_text);
				// Adds 3.4 pixels and doubles the line height for the summary text.
				dialogContent.setLineSpacing(3.4f, 2f);
				dialogContent.setText(content);

				Button cancleButton = (Button) dialog
						.findViewById(R.id.dialog_button_cancle);
				cancleButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				Button okButton = (Button) dialog
						.findViewById(R.id.dialog_button_ok);
				okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StringBuffer sb = new StringBuffer();
						sb.append(CEDAN_REQUEST_1);
						sb.append(fundCode);

						sb.append(CEDAN_REQUEST_2);
						sb.append(contractCode);

						sb.append(CEDAN_REQUEST_3);
						sb.append(wtrq);

						// When the row has no 2631 value, the fourth control pair is left out.
						if (jjgsdm != null) {
							sb.append(CEDAN_REQUEST_4);
							sb.append(jjgsdm);
						}

						// A text reply to this request reaches receive(), which reloads the list
						// and may show its caption.
						MiddlewareProxy
								.request(CEDAN_FRAME_ID, 20359,
										getInstanceId(), sb.toString());
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});
	}

	/**
	 * Plain notice titled with revise_notice whose single 确定 button only dismisses it; it builds
	 * the dialog directly, so it must be called on the UI thread.
	 */
	public void showRetMsgDialog(int msgid, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(
				getResources().getString(R.string.revise_notice)).setMessage(
				content);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void handleTableData(StuffTableStruct stuff) {
		int row = stuff.getRow();
		int col = stuff.getCol();
		final String[] tableHead = stuff.getTableHead();
		int[] resID = stuff.getTableHeadId();
		// Without header ids nothing changes, not even columnColors.
		if (resID == null) {
			return;
		}

		columnColors = new int[resID.length];

		// Every column color is set to -1 before the row count is checked, so a negative count
		// leaves only this reset behind.
		int colorIndex = -1;
		for (int i = 0; i < columnColors.length; i++) {
			columnColors[i] = colorIndex;
		}

		if (row < 0) {
			return;
		}
		// Arrays are sized by the header id count, not by col; columns whose data or color array
		// is missing keep null text and color 0.
		String[][] data = new String[row][resID.length];
		int[][] color = new int[row][resID.length];
		for (int j = 0; j < resID.length; j++) {
			String[] allItem = stuff.getData(resID[j]);
			int[] _color = stuff.getDataColor(resID[j]);
			if (allItem == null || _color == null) {
				continue;
			}
			for (int i = 0; i < row; i++) {
				// Each column array must hold at least row entries, or this index throws.
				data[i][j] = allItem[i];
				color[i][j] = _color[i];
			}
		}

		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = resID;
		model.rows = row;
		model.cols = col;
		model.values = data;
		model.colors = color;
		model.tableHeads = tableHead;
		// scrollPos 0 makes the tap window in onItemClick start at position 0 for the whole reply.
		model.totalSize = row;
		model.scrollPos = 0;
		simpleListAdapter.setItems(model);

		// onItemClick reads rows from this field, so it switches to the new table before the
		// header update posted below has run.
		this.model = model;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				header.setModel(model);
				header.setValues(tableHead, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});

		// An empty table is still installed, clearing the old rows, and a long toast reports that
		// there are no cancel entries.
		if (row == 0 || col == 0) {
			post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getContext(), "没有撤单信息", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	class AndroidMarketOrderTableLandscapeModel extends
			AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {
			// These defaults are overwritten by handleTableData right after construction.
			this.ids = defaultMlds;
			this.tableHeads = table_Heads;
		}

	}

	/**
	 * 自定义handler
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TABLE_DATA:
				if (msg.obj instanceof StuffTableStruct) {
					handleTableData(((StuffTableStruct) msg.obj));
				}
				break;
			case UPDATE_TEXT_DATA:
				if (msg.obj instanceof StuffTextStruct) {
				}
				break;
			case HANDLER_LOGIN_FIRST:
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
