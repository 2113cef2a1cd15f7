/*
 * Shows a list of LOF entries fetched from the middleware in a column-draggable table, and runs a
 * request, confirm and result exchange on a row the user taps. onForeground sends the list request
 * (PAGEID), and receive turns the table reply into a model that is posted to the adapter and
 * header. A row tap sends localRequest, a 3024 text reply opens a two-button dialog whose OK sends
 * confirmRequest, and a 3008 or 3009 reply shows a result dialog that refreshes or clears the list
 * when it closes. init, run from onFinishInflate, must have built the adapter, list and header
 * before any reply arrives.
 */
package com.evtanix.android.weituo.component.lof;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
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

public class LOFWithDrawals extends ColumnDragableTableWeiTuo implements NetWorkClinet, Component, View.OnClickListener {
	
	public static final String TAG = "LOFWithDrawals";
	
/**
 * Frame id sent with every middleware request and with the dialog-dismiss record.
 */
private static final int FRAMEID = 3129;
	
	private static final int PAGEID = 22222;
	
	private static final int WEITUOCONFIRMPAGEID = 22223;
	
	private static final int WEITUOCONFIRMREQUESTPAGEID = 22224;

	public final static int PUTONG_WEITUO_PAGE = 0;
	
	private String[] table_Heads = null;
	
	private int  DIALOGID_0 = 0;

	/**
	 * Table model whose constructor fills ctrlId, ids and tableHeads; receive then overwrites ids,
	 * tableHeads and every data field.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();
			ctrlId = PUTONG_WEITUO_PAGE;
			ids = defaultMlds;
			tableHeads = table_Heads;
		}
	}

	private int[] columnColors;
	private int[] defaultMlds;
	private Button btnBack;

	public LOFWithDrawals(Context context) {
		super(context);
	}

	public LOFWithDrawals(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each time the page comes to the front it asks for the list again and reapplies the
	 * background color.
	 */
	@Override
	public void onForeground() {
		refreshRequest();
		initTheme();
	}

	@Override
	public void onPageFinishInflate() {

	}

	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	/**
	 * Unregisters the instance, so the id from getInstanceId is freed.
	 */
	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
	}
	
	public int OnNotifyProcess(String msg) {
		return 0;
	}

	/**
	 * Table replies rebuild the list model; text replies are routed by their id to navigation, the
	 * confirm dialog or the result dialog, and other ids are ignored.
	 */
	@Override
	public void receive(StuffBaseStruct stuffbasestruct) {
		if (stuffbasestruct instanceof StuffTableStruct) {
			StuffTableStruct tablestruct = (StuffTableStruct) stuffbasestruct;

			int row = tablestruct.getRow(); // 行数
			int col = tablestruct.getCol(); // 列
			// 从table中获取表头

			String[] columnNames = tablestruct.getTableHead();//获取表头
			int[] tableHeadId = tablestruct.getTableHeadId();
			if(tableHeadId == null){
				return;
			}
			// Header colors are reset to -1 for every column before the row check, so they are
			// replaced even when the reply is then dropped for a negative row count.
			columnColors = new int[tableHeadId.length];
			//默认是白色
			for(int i =0 ; i< tableHeadId.length ;i++){
				columnColors[i] = -1;
			}
			
			
			if (row < 0) {
				return;
			}
			// Arrays are sized rows by head ids, e.g. 3 rows and 5 head ids give 3x5 grids filled
			// column by column.
			int[][] tmpColors = new int[row][tableHeadId.length];
			String[][] dat = new String[row][tableHeadId.length];

			for (int i = 0; i < tableHeadId.length; i++) {
				int columnId = tableHeadId[i];
				String[] _tmpData = tablestruct.getData(columnId);
				int[] _tmpColor = tablestruct.getDataColor(columnId);
				// A column lacking data or colors is skipped, leaving null cells and color 0 in
				// that column of every row.
				if(_tmpData == null || _tmpColor == null){
					continue;
				}

				for (int j = 0; j < row; j++) {
					dat[j][i] = _tmpData[j];
					tmpColors[j][i] = _tmpColor[j];
				}
				
			}

			final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
			model.ids = tableHeadId;
			model.rows = row;
			model.cols = col;
			model.values = dat;
			model.colors = tmpColors;
			model.tableHeads = columnNames;
			// totalSize and scrollPos default to the received row count and 0, and are replaced
			// only when the reply flags extra data for ids 34056 and 34055; missing extra data
			// gives 0.
			model.totalSize = row;
			model.scrollPos = 0;
			
			if((tablestruct.getDataType(34056)&0x7000) == 8192){
				Object obj = tablestruct.getExtData(34056);
				model.totalSize = obj==null? 0 : (Integer)obj;	
			}
			if((tablestruct.getDataType(34055)&0x7000) == 8192){
				Object obj = tablestruct.getExtData(34055);
				model.scrollPos = obj==null? 0 : (Integer)obj;
			}
			// The model is installed even when it has no rows, so an empty reply empties the list
			// and also shows the toast below.
			this.model = model;
			// Adapter, header and list changes are posted to the handler so they run on the UI thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					simpleListAdapter.setItems(model);
					header.setModel(model);
					header.setValues(columnNames, columnColors);
			        listview.setListHeader(header);
					if (null != simpleListAdapter) 
						simpleListAdapter.notifyDataSetChanged();
					
				}
			});

			if (row == 0 || col == 0)
				post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getContext(), "没有列表信息", Toast.LENGTH_LONG).show();
					}
				});

		} else if (stuffbasestruct instanceof StuffTextStruct) {// 文本类型
			StuffTextStruct tst = (StuffTextStruct) stuffbasestruct;
			int id = tst.getId();
			String caption = tst.getCaption();
			String content = tst.getContent();
			switch (id) {
			case 3000:
				// Moves to frame 2602 without the action being marked to run on the UI thread.
				EQGotoFrameAction gotoFram = new EQGotoFrameAction(0, 2602);
				gotoFram.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(gotoFram);
				break;
			case 3024:
				showDialog(caption, content, getContext());
				break;
			case 3008:
			case 3009:
				showDialog(caption, content, id);
				break;
			}
		}
	}

	/**
	 * 委托结果对话框
	 * 
	 * @param dialogTitle
	 *            title
	 * @param dialogContent
	 *            content
	 * @param type
	 *            id
	 */
	private void showDialog(final String dialogTitle,
			final String dialogContent, final int type) {
		// Runs through post because receive may be called off the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder mybuilder = new AlertDialog.Builder(getContext());
				mybuilder.setTitle(dialogTitle);
				mybuilder.setMessage(dialogContent);
				mybuilder.setPositiveButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							// The OK handler does nothing; the list update comes only from the
							// dismiss listener, which also fires on back or outside taps.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				Dialog dialog = mybuilder.create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {

						// With more than one row left the list is requested again; with one row or
						// none it is cleared locally without a request.
						if (3008 == type || 3009 == type) {
							if (null != simpleListAdapter) {
								if (simpleListAdapter.getCount() > 1) {
									refreshRequest();
								} else {
									updateLIstViewToNull();
								}

							}
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 清空列表
	 */
	private void updateLIstViewToNull() {
		// Empties the adapter and redraws, leaving the header as it was.
		simpleListAdapter.clearData();
		simpleListAdapter.notifyDataSetChanged();
	}

	/**
	 * 确认对话框，点击确定后发送确认请求
	 */
	public void showDialog(final String title, final String content,
			Context context) {
		post(new Runnable() {
			@Override
			public void run() {
				String ok = getResources().getString(R.string.label_ok_key);
				String cancel = getResources().getString(R.string.button_cancel);
				final Dialog dialog = DialogFactory.getTwoBtnDialog(
						getContext(), title, content, cancel, ok);
				Button cancelBtn = (Button) dialog
						.findViewById(R.id.cancel_btn);
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm request goes out before dismiss, and the dismiss listener
						// records the close with FRAMEID and DIALOGID_0 whichever button was
						// pressed.
						confirmRequest();
						dialog.dismiss();
					}

				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								MiddlewareProxy.getUserBehaviorInstance()
										.saveDialogDismissOperation(FRAMEID, DIALOGID_0);
							}
						});
				dialog.show();
			}
		});

	}

	/**
	 * Sends an empty parameter string; the reply is expected as a 3008 or 3009 text handled by
	 * receive.
	 */
	private void confirmRequest() {
		MiddlewareProxy.request(FRAMEID, WEITUOCONFIRMREQUESTPAGEID,
				getInstanceId(), "");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		init();
	}

	/**
	 * Wires the list's scroll and touch events back to this table and turns off header sorting, so
	 * tapping a header does not reorder rows.
	 */
	private void init() {
		simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				localRequest(position);
			}
		});
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		btnBack = (Button) findViewById(R.id.btnJs);
		btnBack.setOnClickListener(this);
	}

	/**
	 * 返回
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is handled; EQBackAction(1) is handed to the middleware.
		if (v.getId() == R.id.btnJs) {
			EQBackAction eqbAction = new EQBackAction(1);
			MiddlewareProxy.executorAction(eqbAction);
		}
	}

	// 以选中行号作为控件值发送请求
	protected void localRequest(int position) {
		MiddlewareProxy.request(FRAMEID, WEITUOCONFIRMPAGEID,
				getInstanceId(),
				"ctrlcount=1\nctrlid_0=34816\nctrlvalue_0=" + position + "\r\n");
	}

	@Override
	public void request() {

	}

	/**
	 * A null parameter string asks for the page without control values.
	 */
	private void refreshRequest() {
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), null);
	}

	/**
	 * Registers the view with QueueManagement to get the id that ties replies back to it; if the
	 * queue is full the exception is printed and 0 is returned.
	 */
	private int getInstanceId() {
		int id = 0;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}


	@Override
	public void lock() {
	}
	
	@Override
	public void unlock() {
	}
	
	
	@Override
	public void init(Context context, AttributeSet attrs) {
	}
}
