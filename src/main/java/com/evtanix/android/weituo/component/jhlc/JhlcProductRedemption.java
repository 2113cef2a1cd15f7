/*
 * Runs a redemption screen. It requests a holdings table, fills a draggable list and a product
 * picker from it, and sends redemption and per-product queries through MiddlewareProxy. Replies
 * arrive in receive, which branches on struct type: a table rebuilds the list and the parallel
 * product name and code arrays, a text struct opens a dialog, and a control struct fills two
 * status fields. bankIndex is the selection shared by list taps, the popup picker and the request
 * builder. The QueueManagement id taken when holdings are requested is reused by later requests
 * and released in onRemove.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class JhlcProductRedemption extends ColumnDragableTableWeiTuo implements Component, ComponentContainer, NetWorkClinet, AdapterView.OnItemSelectedListener,View.OnClickListener,View.OnTouchListener,HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister,PopupWindow.OnDismissListener{

	/**
	 * Frame id sent with every request; both constructors set it to 3013.
	 */
	private int frameId;
	private String [] table_Heads = null;
	/**
	 * Placeholder entry that replaces the product list when a table comes back empty.
	 */
	private String [] defaultNoData = {"没有可赎回产品"};
	/**
	 * Placeholder shown before any table arrives; init installs it but leaves bankIndex at -1 so
	 * it can't be redeemed.
	 */
	private String [] defaultData = {"请选择赎回产品"};
	/**
	 * Header colours, rebuilt on each table with -1 in every slot.
	 */
	private int [] columnColors;
	/**
	 * Page id of the holdings table, requested on entry and again after a redemption result with
	 * id 3004.
	 */
	private static final int PAGEID_CHICANG = 20208;
	/**
	 * The three SHUHUI parts are joined around code, share count and name. For example, code A01,
	 * share 100 and name X give
	 * "ctrlcount=3\r\nctrlid_0=36676\r\nctrlvalue_0=A01\r\nctrlid_1=36677\r\nctrlvalue_1=100\r\nctrlid_2=36686\r\nctrlvalue_2=X".
	 */
	private static String SHUHUI_PART_0 = "ctrlcount=3\r\nctrlid_0=36676\r\nctrlvalue_0=";
	private static String SHUHUI_PART_1 = "\r\nctrlid_1=36677\r\nctrlvalue_1=";
	private static String SHUHUI_PART_2 = "\r\nctrlid_2=36686\r\nctrlvalue_2=";
	//产品查询请求数据
	private static String PRODUCT_PART_0 = "ctrlcount=1\r\nctrlid_0=36676\r\nctrlvalue_0=";
	
	/**
	 * Request kinds that getPageId maps to pages 20210, 20211 and 20209, and that getRequestText
	 * maps to request bodies.
	 */
	private static int REQUEST_SHUHUI = 0;
	private static int REQUEST_SHUHUI_CONFIRM = 1;
	private static int REQUEST_SHUHUI_PRODUCT = 2;
	
	/**
	 * Name and code arrays run in parallel, one entry per table row, read from table columns 2607
	 * and 2606; one index picks the same product in both.
	 */
	private String [] productNameList;
	private String [] productCodeList;
	private TextView  currentBankName;
	private Button     btnOption;
	private EditText   shuHuiFenE;//赎回份额
	private Button     btnBack;
	private RelativeLayout bankSpinner;
	private int pageId;
	private boolean hasData = false;
	private int instanceid;
	/**
	 * -1 means no product may be redeemed; the button checks it along with isChoose.
	 */
	private int bankIndex;//点击的是购买记录中哪条银行信息，从0开始
	private boolean isChoose;//产品是否选择
	private boolean isFromChiCang;
	/**
	 * Row to select automatically once the next holdings table arrives; it is only used while
	 * isFromChiCang is true.
	 */
	private int chiCangPosition = -1;//从持仓列表中选中的位置
	
	//窗口弹出框相关
	private PopupWindow popupWindow;
	private HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView;
	
	private int defaultMlds[];//id列表
	
	/**
	 * Status fields: the first gets control 36680, the second gets table column 2616, the third
	 * gets control 36681.
	 */
	private int textValues[] = { R.id.status_value_1,R.id.status_value_2,R.id.status_value_3 };
	
	/**
	 * Layout-inflation constructor; it sets the same defaults as the one-argument form.
	 */
	public JhlcProductRedemption(Context context, AttributeSet attrs) {
		super(context, attrs);
		frameId = 3013;
		pageId = 20208;
		bankIndex = -1;
		isFromChiCang = false;
		isChoose = false;
	}
	
	public JhlcProductRedemption(Context context) {
		super(context);
		frameId = 3013;
		bankIndex = -1;
		isFromChiCang = false;
		isChoose = false;
		pageId = 20208;
	}
	
	/**
	 * Table model whose ids and heads start from the fields; receive overwrites ids, rows, cols,
	 * values, colors and heads before use.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel () {
			super();
			ctrlId = 5000;
			ids = defaultMlds;
			tableHeads = table_Heads;
		}
	}

	@Override
	public void onClick(View v) {
		// btnMore goes back one step.
		if (v.getId() == R.id.btnMore) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
		else if (v.getId() == R.id.button_option){
			// The empty-share check runs before the product check, so an empty form reports the
			// share first.
			if (shuHuiFenE.getText().toString() == null || "".equals(shuHuiFenE.getText().toString())) {
				showAlert("请输入赎回份额!");
			}
			else if (bankIndex < 0 || !isChoose) {
				showAlert("请选择产品代码!");
			}
			else {
				requestRenGou(REQUEST_SHUHUI);
			}
		}
		else if (v.getId() == R.id.bank_row) {
			showPopWindow();
		}
	}
	
	/**
	 * 显示银行选择列表
	 */
	private void showPopWindow(){
		// With no product names there is nothing to pick, so the popup is not shown.
		if (productNameList != null && productNameList.length > 0) {
			hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_spinner_expand_list, null);
			hexinSpinnerExpandView.setAdapter(getContext(), productNameList, 1, this); // 创建适配器
			// The popup width matches the product row, so it drops down flush beneath it.
			popupWindow = new PopupWindow(bankSpinner);
			popupWindow.setWidth(bankSpinner.getWidth());// 宽度
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 高度自适应
			// A background drawable is set so that the outside-touch dismissal set below takes
			// effect on older Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 点击外部可关闭
			popupWindow.setOutsideTouchable(true);
			// 获取焦点
			popupWindow.setFocusable(true);

			popupWindow.setContentView(hexinSpinnerExpandView);
			popupWindow.showAsDropDown(bankSpinner, 0, 0);
			popupWindow.setOnDismissListener(this);
		}
	}

	@Override
	public void receive(final StuffBaseStruct struct) {
		if (struct instanceof StuffTableStruct) {
			StuffTableStruct baseStruct = (StuffTableStruct) struct;
			final int row = baseStruct.getRow();
			final int col = baseStruct.getCol();
			final String[] columnNames = baseStruct.getTableHead();//列头名字
			int[] instanceIds = baseStruct.getTableHeadId();//列
			int[][] tableColor; // 单元格颜色
			String[][] tableValue;// 单元格值
			if (instanceIds == null) {
				return;
			}
			// Each table rebuilds the colours because its column count may differ from the last
			// one.
			columnColors = new int[instanceIds.length];
			for (int i = 0; i < instanceIds.length; i++) {
				columnColors[i] = -1;
			}
			
			tableColor = new int[row][instanceIds.length];
			tableValue = new String[row][instanceIds.length];

			// The product arrays are read straight from the table before any row check, so an
			// empty table can leave them null until the empty-table branch installs the
			// placeholder.
			productNameList = baseStruct.getData(2607);
			productCodeList = baseStruct.getData(2606);
			
			int count = instanceIds.length;

			for (int i = 0; i < count && i < columnColors.length; i++) {
				int id = instanceIds[i];
				String[] columnValue = baseStruct.getData(id);
				int[] columnDataColors = baseStruct.getDataColor(id);
				// A column missing its values or its colours is skipped, leaving nulls and zeros
				// in that column.
				if (columnValue == null || columnDataColors == null) {
					continue;
				}

				for (int j = 0; j < row; j++) {
					tableValue[j][i] = columnValue[j];
					tableColor[j][i] = columnDataColors[j];
				}
			}
			
			final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
			model.ids = instanceIds;

			model.rows = row;
			// cols comes from the struct and may differ from the number of ids used to size the
			// arrays.
			model.cols = col;

			model.values = tableValue;
			model.colors = tableColor;
			model.tableHeads = columnNames;
			super.model = model;
			// List views are updated on the handler's thread; the model is built off it.
			mHandler.post(new Runnable() {
				public void run() {
					simpleListAdapter.setItems(model);
					header.setModel(model);
					header.setValues(columnNames, columnColors);
					listview.setListHeader(header);

					if (simpleListAdapter != null) {
						simpleListAdapter.notifyDataSetChanged();
					}
					//如果选中了持仓列表，进行相应的处理
					if(isFromChiCang 
							&& chiCangPosition != -1
							&& chiCangPosition < model.rows){
						JhlcProductRedemption.this.onDragableItemSelect(chiCangPosition);
					}
				}
			});
			
			// An empty table replaces the product list with the one-entry placeholder and leaves
			// bankIndex at -1, after the lists read above.
			if (row == 0 || col == 0) {
				post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getContext(), getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();
						updateSpinner(defaultNoData);
						bankIndex = -1;
					}
				});
			}
		} else if (struct instanceof StuffTextStruct) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					showTransferConfirmAlert(struct);
				}
			});
		} else if (struct instanceof StuffCtrlStruct) {
			StuffCtrlStruct baseStruct = (StuffCtrlStruct) struct;
			// Each control content is split on newlines and only its second line is shown; with
			// fewer than two lines, or a null content, the field keeps its old text.
			final String content = baseStruct.getCtrlContent(36681);
			final String jingzhi = baseStruct.getCtrlContent(36680);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					TextView tv = (TextView) findViewById(textValues[2]);
					String text = null;
					if(content != null){
						String[] contents = content.split("\n");
						if(contents.length > 1){
							text = contents[1];
						}
						if(text != null){
							tv.setText(text);
						}
					}
					
					tv = (TextView) findViewById(textValues[0]);
					text = null;
					if(jingzhi != null){
						String[] jingzhis = jingzhi.split("\n");
						if(jingzhis.length > 1){
							text = jingzhis[1];
						}
						if(text != null){
							tv.setText(text);
						}
					}
				}
			});
			
		}

	}

	@Override
	public void request() {
		// Buffers the holdings request. getInstanceId also stores the queue id in instanceid for
		// later requests.
		MiddlewareProxy.addRequestToBuffer(frameId, PAGEID_CHICANG, getInstanceId(), "");
	}
	
	private void requestRenGou(int typeFlag) {
		// The page follows typeFlag, but the body always comes from the redemption text. It reuses
		// the instanceid stored by the last getInstanceId call.
		MiddlewareProxy.request(frameId, getPageId(typeFlag), instanceid, getRequestText(REQUEST_SHUHUI));
	}
	
	/**
	 * 取得赎回或产品查询的请求文本
	 */
	private String getRequestText(int typeFlag) {
		// Needs bankIndex to be a valid index into both product arrays. Any typeFlag other than
		// the two handled, including the confirm flag, gives an empty string.
		StringBuffer stringBuffer = new StringBuffer();
		if (typeFlag == REQUEST_SHUHUI) {
			stringBuffer.append(SHUHUI_PART_0)
			.append(productCodeList[bankIndex])
			.append(SHUHUI_PART_1)
			.append(shuHuiFenE.getText().toString())
			.append(SHUHUI_PART_2)
			.append(productNameList[bankIndex]);
		}
		else if (typeFlag == REQUEST_SHUHUI_PRODUCT) {
			stringBuffer.append(PRODUCT_PART_0)
			.append(productCodeList[bankIndex]);
		}

		return stringBuffer.toString();
	}

	private int getPageId(int typeFlag) {
		// Stores the chosen page in the pageId field; an unknown flag returns whatever was stored
		// last.
		if (typeFlag == REQUEST_SHUHUI) {
			pageId = 20210; //赎回
		}
		else if (typeFlag == REQUEST_SHUHUI_CONFIRM) {
			pageId = 20211; //赎回确认
		}
		else if (typeFlag == REQUEST_SHUHUI_PRODUCT) {
			pageId = 20209;
		}
		return pageId;
	}
	
	private int getInstanceId(){
		// Falls back to -1 when the queue is full, and still returns that value to the caller.
		instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	@Override
	public void onPageFinishInflate() {
		// Views exist only after inflation, so every findViewById lookup is made here.
		init();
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
		header.setMhandler(this.mHandler);
		
		shuHuiFenE = (EditText) findViewById(R.id.subscription_money_value);
		btnOption = (Button) findViewById(R.id.button_option);
		btnOption.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.btnMore);
		btnBack.setOnClickListener(this);
		
		bankSpinner = (RelativeLayout) findViewById(R.id.bank_row);
		bankSpinner.setOnClickListener(this);
		currentBankName = (TextView) findViewById(R.id.bank_name);
		// updateSpinner sets bankIndex to 0 and updateCurrentBankName sets isChoose to true, so
		// bankIndex is set back to -1 to block a redemption of the placeholder.
		updateSpinner(defaultData);
		updateCurrentBankName(0);
		bankIndex = -1;
	}

	private void updateSpinner(String [] banks) {
		// A null or empty array leaves the list, the label and bankIndex unchanged.
		if (banks != null && banks.length > 0) {
			bankIndex = 0;
			currentBankName.setText(banks[0]);
			productNameList = banks;
		}
	}
	
	private void updateCurrentBankName(int position) {
		// Needs position to index the current list; the check only guards against a null list.
		if(productNameList != null && !"".equals(productNameList)){
			currentBankName.setText(productNameList[position]);
			isChoose = true;
		}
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
		final Activity activity = AppEntryHolder.getEQAppFrame().getUIManager().getActivity();
		View focusView = activity.getCurrentFocus();
		if (focusView != null) {
			// Hides the soft keyboard left open by the share input before the screen goes away.
			InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		// Releases the queue id so no further replies reach this view.
		QueueManagement.remove(this);
		if (model != null) {
			model = null;
		}
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam eQParam) {
		// Type 8 carries an Integer row. A negative row turns off automatic selection, and a
		// non-negative row is kept until the next table arrives.
		if(eQParam != null && eQParam.getValueType() == 8){
			Integer initData = (Integer)eQParam.getValue();
			if(initData < 0){
				isFromChiCang = false;
			} else {
				isFromChiCang = true;
				this.chiCangPosition = initData;				
			}
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		String str = getResources().getString(R.string.jhlc_shuhui);
		// An empty title string yields no title bar struct.
		if (str == null || "".equals(str)) {
			return null;
		}
		TitleBarStruct tb = new TitleBarStruct();
		tb.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), str));
		return tb;
	}

	@Override
	public void onDismiss() {
		
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false, so the touch still reaches the view's other handlers.
		if(event.getAction() == MotionEvent.ACTION_UP ){
			if( bankIndex < 0 ){
				if(hasData){
					if(v.getId() == R.id.product_code_spinner){
						if(productNameList != null){
							isChoose = true;
							updateSpinner(productNameList);
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long arg3) {
		// Sets bankIndex and then loads the detail, which sets it again.
		bankIndex = pos;
		setDetailData(bankIndex);
	}

	@Override 
	public void onNothingSelected(AdapterView<?> adapterView) {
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
	public int OnNotifyProcess(String actionId) {
		return 0;
	}
	
    /**
     * 处理点击选中时间 并通知componentCotainer
     * 
     * @param position
     */
    @Override
    public void onDragableItemSelect(int position) {
        // Loads the detail and sends the product query before marking the row as chosen for
        // redemption.
        setDetailData(position);
        bankIndex = position;
        isChoose = true;
        super.onDragableItemSelect(position);
    }
	
	/**
	 * 显示系统提示框
	 * 
	 * @param struct
	 *            提示struct
	 */
	private void showTransferConfirmAlert(final StuffBaseStruct struct) {
		if (struct == null) {
			return;
		}
		if (struct instanceof StuffTextStruct) {
			StuffTextStruct text = (StuffTextStruct) struct;
			String caption = text.getCaption();
			String content = text.getContent();
			// A struct with no content shows nothing; a missing caption falls back to a default.
			if (content == null) {
				return;
			}
			if (caption == null) {
				caption = "提示:";
			}
			final int DIALOG_BUY_CONFIRM = 3016;
			final int DIALOG_SOLD = 3004;
			final int textId = text.getId();
			Dialog confirmDialog = null;
			// Id 3016 asks the user to confirm. OK sends the confirm page with an empty body on
			// the stored instanceid and clears the share field.
			if (textId == DIALOG_BUY_CONFIRM) {
				confirmDialog = new AlertDialog.Builder(getContext())
				.setTitle(caption)
				.setMessage(content)
				.setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MiddlewareProxy.request(frameId, getPageId(REQUEST_SHUHUI_CONFIRM), instanceid, "");
						shuHuiFenE.setText("");
						dialog.dismiss();
					}
				})
				.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
			} else {
				confirmDialog = new AlertDialog.Builder(getContext())
				.setTitle(caption)
				.setMessage(content)
				.setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// After a result with id 3004, the holdings are requested again under a
						// new queue id. The current row is kept so it is reselected when the table
						// returns.
						if(textId == DIALOG_SOLD){
							MiddlewareProxy.request(frameId, PAGEID_CHICANG, getInstanceId(), "");
							isFromChiCang = true;
							if(bankIndex >= 0 ){
								chiCangPosition = bankIndex;
							} 
						}
					}
				}).create();
			}

			confirmDialog.show();
		}
	}
	
	/**
	 * 显示提示框
	 */
	private void showAlert(String message) {
		// A null or empty message shows no dialog; the button and the dismiss listener do nothing
		// beyond closing it.
		if (message == null || "".equals(message)) {
			return;
		}
		Dialog dialog = new AlertDialog.Builder(getContext())
		.setTitle("提示！")
		.setMessage(message)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		dialog.show();
	}
	
	/**
	 * 刷新页面上的数据
	 *@param position 是选中的position
	 */
	private void setDetailData(int position){
		if(model != null){
			// Accepts positions from -1 up to rows - 1. Inside that range it fills the detail
			// field and the product label, then sends the per-product query when the table has
			// rows.
			if (model.rows > position && position >= -1) {
				TextView tv = (TextView) findViewById(textValues[1]);
				String value = model.getValueById(position,2616);
				tv.setText(value);
				
				value = model.getValueById(position,2607);
				currentBankName.setText(value);
				bankIndex = position;
				if(model != null && model.rows > 0){//选完之后发送请求
					MiddlewareProxy.request(frameId, getPageId(REQUEST_SHUHUI_PRODUCT), instanceid, getRequestText(REQUEST_SHUHUI_PRODUCT));
				}
			}
		}
	}

	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout currentView, int position, long id, int clickType) {
		bankIndex = position;
		updateCurrentBankName(bankIndex);
		setDetailData(bankIndex);
		// A position with no matching code, such as a placeholder entry, resets bankIndex so the
		// redeem button refuses it.
		if (productCodeList == null || bankIndex >= productCodeList.length) {
			bankIndex = -1;
		}
		popupWindow.dismiss();
	}
}
