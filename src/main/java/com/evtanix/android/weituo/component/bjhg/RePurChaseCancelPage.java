/*
 * Lists repurchase appointments that can be cancelled, and sends a cancel order for a row the user
 * confirms. request() and refreshRequest() ask for the list. receive() routes table results
 * through MyHandler to handleTableData(), which rebuilds the model from row 0; a text result is
 * shown as a toast and triggers a new list request. Tapping a loaded row builds a summary with
 * builderString(), and showDialog() posts a confirm dialog whose buttons call notifyDialogClick().
 * Only the OK path sends a cancel request, using values from the model captured when the dialog
 * opened. init() from onFinishInflate() must run first, because it creates the handler, list and
 * header.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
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
import com.evtanix.android.theme.ThemeManager;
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
import com.evtanix.plat.android.R;

public class RePurChaseCancelPage extends ColumnDragableTableWeiTuo implements
	View.OnClickListener, Component, NetWorkClinet,
	RePurchaseList.ItemClickSelectListner {

	/**
	 * MyHandler compares msg.what with the literal 5 rather than this constant, so the two must
	 * stay equal.
	 */
	private static final int UPDATEADAPTERRECIVEDATA = 5;
	private String tipContent;
	private String content;
	private int[] columnColors;
	private int[] defaultMlds;
	private Button bthBack;
	private static final String canceltip = "您是否确认撤消预约购回该产品?";
	
	private String[] table_Heads = null;
	private MyHandler handler;
	/**
	 * Set by showDialog so notifyDialogClick reads the row from the table shown when the dialog
	 * opened, even if handleTableData has since replaced model.
	 */
	private AndroidColumnDragableTableModel dialogModel;
	

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			// obj is cast without a type check, so any message with code 5 must carry a
			// StuffTableStruct.
			if (Integer.valueOf(msg.what).intValue() == 5) {
				RePurChaseCancelPage.this.handleTableData((StuffTableStruct) msg.obj);
			}
			super.handleMessage(msg);
		}
	}

	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			this.ctrlId = 0;
			this.ids = defaultMlds;
			this.tableHeads = table_Heads;
		}
	}

	public RePurChaseCancelPage(Context context) {
		super(context);
	}

	public RePurChaseCancelPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		init();
		super.onFinishInflate();
	}


	private void init() {
		this.handler = new MyHandler();

		this.bthBack = ((Button) findViewById(R.id.btnJs));
		this.bthBack.setOnClickListener(this);

		this.simpleListAdapter = new SimpleListAdapter();
		this.listview = ((ColumnDragableListView) findViewById(R.id.dragable_listview));
		this.listview.setAdapter(this.simpleListAdapter);
		this.listview.setOnScrollListener(this);
		this.listview.setOnItemClickListener(this);
		this.listview.setDragableListViewTouchListener(this);

		this.header = ((DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header));
		this.header.setSortable(false);
		header.setMhandler(mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
		// The summary is built before the range check. Because scrollPos is always 0 here, only
		// positions 0 to rows-1 open a dialog; with 3 rows, positions 0, 1 and 2 qualify.
		content = builderString(position);
		if ((model != null) && (position >= model.scrollPos)
				&& (position < model.scrollPos + model.rows)) {
			tipContent = canceltip;
			showDialog("预约撤销确认", content, getContext(),tipContent, position);
		}
	}

	/**
	 * Items 1 to 3 are always present, while 4 to 6 are appended only when the value is not "--"
	 * and keep their fixed numbers, so a missing item 4 leaves 3 followed by 5. Returns null when
	 * there is no model or any lookup throws.
	 */
	private String builderString(int position) {
		try {
			if (model != null) {
				String repurRate = model.getValueById(position, 2131); // 购回金额
				String yearProfit = model.getValueById(position, 2276); // 到期年收益
				String preRate = model.getValueById(position, 2277); // 提前终止年收益率

				StringBuffer buffer = new StringBuffer();

				buffer.append("1.产品代码:  "
						+ model.getValueById(position, 2102) + "\n");
				buffer.append("2.产品名称:  "
						+ model.getValueById(position, 2103) + "\n");
				buffer.append("3.预约日期:  "
						+ model.getValueById(position, 2141));

				if (!"--".equals(repurRate)) {
					buffer.append("\n4.购回金额:  " + repurRate);
				}
				if (!"--".equals(yearProfit)) {
					buffer.append("\n5.到期年收益:  " + yearProfit);
				}
				if (!"--".equals(preRate)) {
					buffer.append("\n6.提前终止年收益率:  " + preRate);
				}
				return buffer.toString();
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public void showDialog(String title, String content, Context context,
		String tipText, int position) {
		// Captured before posting, so a table refresh that arrives while the dialog is open does
		// not change which data the cancel request uses.
		dialogModel = model;
		// Holds copies of the arguments until run(); the dialog itself is built with the page's
		// getContext(), not the stored context field.
		class DialogRunnable implements Runnable {

			private String content;
			private String title;
			private Context context;
			private String tipText;
			private int position;

			public DialogRunnable(String title, String content,
					Context context, String tipText, int position) {
				this.title = title;
				this.content = content;
				this.context = context;
				this.tipText = tipText;
				this.position = position;
			}

			@Override
			public void run() {
				final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				((TextView)dialog.findViewById(R.id.weituo_confirm_type))
						.setText(this.title);
				((TextView)dialog.findViewById(R.id.weituo_confirm_text)).setText(this.content);
				((TextView)dialog.findViewById(R.id.weituo_tip_text))
						.setText(this.tipText);
				((Button)dialog.findViewById(R.id.dialog_button_cancle))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The cancel button passes false, so notifyDialogClick sends
								// nothing.
								notifyDialogClick(false,position);
								dialog.dismiss();
							}
						});
				((Button)dialog.findViewById(R.id.dialog_button_ok))
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								notifyDialogClick(true,position);
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		}
		// Posting queues the dialog on the view's thread, so this method can be called from a
		// handler or click without building the UI inline.
		post(new DialogRunnable(title, content, context, tipText, position));
	}

	/**
	 * 回到交易界面
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnJs){
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
		}
		
	}

	/**
	 * 重写
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 重写
	 */
	public void onRemove() {
	}

	/**
	 * 重写
	 */
	public void parseRuntimeParam(EQParam param) {
	}

	/**
	 * 请求
	 */
	public void requestHelp(StuffBaseStruct stuffbasestruct) {
	}

	/**
	 * 重写
	 */
	public int OnNotifyProcess(String confirm) {
		return 0;
	}

	/**
	 * 显示后
	 */
	public void onForeground() {
		//设置背景颜色
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

	}

	/**
	 * 隐藏时
	 */
	public void onBackground() {
	}

	public void onActivity() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	/**
	 * 重写
	 */
	public void onPageFinishInflate() {

	}

	/**
	 * 选中
	 */
	public void notifySelectStock(int selectstock) {

	}

	/**
	 * 点击对话框按钮时
	 */
	public void notifyDialogClick(boolean confirm, int selectstock) {
		// Sends request 2975/2006 with reqctrl 5113 and four control pairs, whose values are taken
		// from columns 2102, 2141, 2196 and 2135 of the chosen row and joined with CRLF
		// separators.
		if (confirm) {
			// The row is read from the model shown when the dialog opened.
			AndroidColumnDragableTableModel shownModel = dialogModel != null ? dialogModel : model;
			MiddlewareProxy
				.request(
					2975,
					2006,
					getInstanceid(),
					"\r\nreqctrl=5113\r\nctrlcount=4\r\nctrlid_0=2102\r\nctrlvalue_0="
						+ shownModel.getValueById(selectstock,2102) + "\r\nctrlid_1=36672\r\nctrlvalue_1="
						+ shownModel.getValueById(selectstock,2141) + "\r\nctrlid_2=36673\r\nctrlvalue_2="
						+ shownModel.getValueById(selectstock,2196) + "\r\nctrlid_3=36770\r\nctrlvalue_3="
						+ shownModel.getValueById(selectstock,2135));
		}
	}

	public void receive(StuffBaseStruct stuffbasestruct) {
		try {
			if ((stuffbasestruct instanceof StuffTableStruct)) {
				StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffbasestruct;
				Message msg = new Message();
				msg.what = UPDATEADAPTERRECIVEDATA;
				msg.obj = stuffTableStruct;
				this.handler.sendMessage(msg);
			} else if ((stuffbasestruct instanceof StuffTextStruct)){
				// The server's text reply replaces content, is shown for 2000 ms, and then the
				// list is requested again.
				this.content = ((StuffTextStruct)stuffbasestruct).getContent();
                HXToast.makeText(getContext(),this.content, 2000, 0).show();
                refreshRequest();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void request() {
		refreshRequest();
	}

	private void refreshRequest() {
		// Sent with a null payload, so the request carries no control parameters, unlike the
		// cancel request.
		MiddlewareProxy.request(2982, 2006, getInstanceid(), null);
	}

	/**
	 * Returns -1 when the queue is full; the request is still sent with that id.
	 */
	private int getInstanceid() {
		int mInstanceId = -1;
		try {
			mInstanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return mInstanceId;
	}

	/**
	 * Builds the grid the same way as the table pages use, except that the whole reply is treated
	 * as a single loaded block.
	 */
	private void handleTableData(StuffTableStruct stuffTableStruct) {
		int row = stuffTableStruct.getRow();
		int col = stuffTableStruct.getCol();
		String[] tableHeads = stuffTableStruct.getTableHead();

		int[] tableHeadsId = stuffTableStruct.getTableHeadId();

		if (tableHeadsId == null) {
			return;
		}

		this.columnColors = new int[tableHeadsId.length];
		for (int i = 0; i < tableHeadsId.length; i++) {
			this.columnColors[i] = -1;
		}
		int numCol = tableHeadsId.length;

		if (row < 0) {
			return;
		}

		int[][] colors = new int[row][numCol];
		String[][] values = new String[row][numCol];

		for (int j = 0; j < numCol && j < numCol; j++) {
			int id = tableHeadsId[j];
			
			String[] values_t = stuffTableStruct.getData(id);
			int[] colors_t = stuffTableStruct.getDataColor(id);
			
			// A column lacking either values or colours keeps null strings and 0 colours; each
			// present array must hold at least row entries.
			if (values_t != null && colors_t != null) {
				for (int i = 0; i < row; i++) {
					values[i][j] = values_t[i];
					colors[i][j] = colors_t[i];
				}
			}
		}
		AndroidMarketOrderTableLandscapeModel modle = new AndroidMarketOrderTableLandscapeModel();
		modle.ids = tableHeadsId;
		modle.rows = row;
		modle.cols = col;

		modle.values = values;
		modle.colors = colors;
		modle.tableHeads = tableHeads;

		// Example: 5 rows give totalSize 5 and scrollPos 0, so onItemClick accepts positions 0 to
		// 4.
		modle.totalSize = row;
		modle.scrollPos = 0;

		this.simpleListAdapter.setItems(modle);
		this.model = modle;
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				RePurChaseCancelPage.this.header.setModel(modle);
				RePurChaseCancelPage.this.header.setValues(tableHeads, RePurChaseCancelPage.this.columnColors);
				RePurChaseCancelPage.this.listview.setListHeader(header);
				if (RePurChaseCancelPage.this.simpleListAdapter != null)
					RePurChaseCancelPage.this.simpleListAdapter
						.notifyDataSetChanged();
			}
		});
		// An empty reply still replaces the model, clearing the list before the toast appears.
		if (row == 0 || col == 0) {
			RePurChaseCancelPage.this.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(
						RePurChaseCancelPage.this.getContext(),
						RePurChaseCancelPage.this.getResources().getString(
							R.string.no_record_return),
						Toast.LENGTH_LONG).show();
				}
			});
		}
	}

}
