/*
 * Shows the products that allow rapid withdrawal, lets the user pick one and enter a share amount,
 * then confirms and submits the withdrawal through MiddlewareProxy. request() and refreshList()
 * ask for the product list (page 20260). receive() turns the table reply into the table model and
 * the spinner labels. Choosing a product sends a per-product query (page 20235) whose control
 * reply fills avaliableFund. The button checks the entered amount against that value before a
 * confirmation dialog appears. The static accessors let the separate runnable and listener classes
 * reach private state. action_type, listPosition and the product arrays are shared between these
 * steps, and receive() posts all of its view work to a handler or to the view queue instead of
 * doing it in place.
 */
package com.evtanix.android.weituo.component.jhlc;

import unnamed.RapidWithdrawalsAdapterRunnable;
import unnamed.RapidWithdrawalsTextRunnable;
import unnamed.RapidWithdrawalsEmptyRunnable;
import unnamed.RapidWithdrawalsOkListener;
import unnamed.RapidWithdrawalsResultRunnable;
import unnamed.RapidWithdrawalsRunnable;
import unnamed.RapidWithdrawalsSubmitListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * <p>
 * Description: [快速取款]页面组件
 * </p>
 */
public class JhlcRapidWithdrawals extends ColumnDragableTableWeiTuo implements Component, ComponentContainer,
		NetWorkClinet, View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener, View.OnTouchListener {

	/**
	 * Table model for this page; receive() replaces ids, rows, cols, values, colors and tableHeads
	 * right after construction, so only ctrlId 5000 survives from this constructor.
	 */
	class AndroidMarketOrderTableLandscapeModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {
			ctrlId = 5000;
			ids = defaultMlds;
			tableHeads = table_heads;
		}
	}

	// 字段的显示颜色
	private int[] columnColors;

	// 画面displayName[]
	private String[] table_heads = null;

	/**
	 * Passed as the frame argument in every MiddlewareProxy call made by this page.
	 */
	private int frameId = 0xBE3;

	// 画面ID
	// 查询所选产品的可用份额(20235)
	public static final int PAGE_ID_CASH_WITHDRAWDATE = 20235;

	// 提交快速取款委托(20246)
	public static final int PAGE_ID_CASH_WITHDRAWBALANCE = 20246;

	// 快速取款产品列表查询(20260)
	public static final int PAGE_ID_CASH_INFORMATIONWITHDRAW = 20260;

	/**
	 * Used only by request() and refreshList(); per-product queries go through requestSet with an
	 * explicit page id instead.
	 */
	private int pageId = PAGE_ID_CASH_INFORMATIONWITHDRAW;

	public JhlcRapidWithdrawals(Context context) {
		super(context);
	}

	public JhlcRapidWithdrawals(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Spinner spProductName;

	private EditText getAmount; // 可申请份额(可赎回份额)输入框

	private Button btnOption;

	private TextView availableAmount; // 可用份额

	/**
	 * Zero-based product index, one less than the spinner position because entry 0 is the prompt;
	 * it is reset to 0 when the prompt is chosen, so 0 means both "first product" and "none".
	 */
	private int listPosition = 0;

	/**
	 * Shown in the spinner by init() until a list arrives; onClick rejects a selection whose text
	 * equals this entry.
	 */
	private String[] defaultData = { "没有可快速取款的产品" };

	private String[] noData = { "" };

	/**
	 * Indexed like the model rows and replaced by column 2606 on every table reply; getRequestText
	 * reads it by listPosition.
	 */
	private String[] productCodeList = { "" };

	private String[] productSpinnerShow;

	private String[] productCompany;

	private String[] productNameList;

	private ArrayAdapter<String> adapter = null;

	/**
	 * Set only from control 36806 of a StuffCtrlStruct reply; onClick treats null, empty or "--"
	 * as no redeemable share.
	 */
	private String avaliableFund = null;   //可用份额

	private int instanceid;

	private int[] defaultMlds;

	/**
	 * The request text is CRLF-separated key=value lines; for code "A1" the query form is
	 * "ctrlcount=3\r\nctrlid_0=36801\r\nctrlvalue_0=A1".
	 */
	private static String CREL_0 = "ctrlcount=3\r\nctrlid_0=36801\r\nctrlvalue_0=";

	private static String CREL_1 = "\r\nctrlid_1=36805\r\nctrlvalue_1=";

	private static String CREL_2 = "\r\nctrlid_2=36802\r\nctrlvalue_2=";

	/**
	 * getRequestText reads this flag: onItemSelected sets 0 before querying, and
	 * showTransferConfirmAlert(int) sets 1 before the confirmation dialog, so text built after
	 * confirming carries amount and company.
	 */
	private int action_type = 0; // 0:查询可用份额;1:快速取款委托

	@Override
	public void onClick(View v) {
		// Checks run in order: empty amount, no product, missing available share, then the numeric
		// comparison; a NumberFormatException from either parse ends in the format message.
		if (v.getId() == R.id.button_option) {
			try {
				if(getAmount.getText().toString() == null || "".equals(getAmount.getText().toString())){
					showAlert("请输入赎回份额!");
					return;
				}
				// Position 0 is the "请选择产品" prompt, so position 3 gives index 2, the third
				// product, and position 0 gives -1, which is rejected.
				int index = spProductName.getSelectedItemPosition() - 1;
				if (index < 0 || spProductName.getSelectedItem().toString().equals(defaultData[0])) {
					showAlert("请选择产品!");
					return;
				}
				if(avaliableFund == null || "".equals(avaliableFund) || "--".equals(avaliableFund)){
					showAlert("没有可赎回份额！");
					return;
				}
				// Equality passes: with available "100.00", entering 100 opens the confirmation,
				// while 150 shows the too-large message.
				if (Double.parseDouble(avaliableFund) >= Double.parseDouble(getAmount.getText().toString())) { // 判断用户输入的可申请份额是否有效
					showTransferConfirmAlert(index);
				} else {
					showAlert("您输入份额大于可赎回份额！");
					return;
				}

			} catch (NumberFormatException e) {
				showAlert("请输入正确的可赎回份额！");
			}
		}
	}

	private void refreshList() {
		MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		// The reply type decides the branch: table means product list, control means available
		// share, text means a submission result.
		if (struct instanceof StuffTableStruct) {
			StuffTableStruct stuffTableStruct = (StuffTableStruct) struct;
			int row = stuffTableStruct.getRow();
			int col = stuffTableStruct.getCol();
			String[] tableHead = stuffTableStruct.getTableHead();
			int[] ids = stuffTableStruct.getTableHeadId();
			if (ids == null) {
				return;
			}
			columnColors = new int[ids.length];
			for (int k = 0; k < ids.length; k++) {
				columnColors[k] = -1;
			}
			// Rows by product and columns in the order of ids; a column with no data or no color
			// array keeps null values and 0 colors.
			String[][] tempValues = new String[row][ids.length];
			int[][] tempColors = new int[row][ids.length];

			int length = ids.length;
			int index = 0;
			// All three product arrays are replaced wholesale on each table reply, and
			// DelArrayRepeat rebuilds the spinner labels from names and codes.
			productNameList = stuffTableStruct.getData(2607); // 产品名称字段
			productCodeList = stuffTableStruct.getData(2606); // 产品代码字段
			productCompany = stuffTableStruct.getData(2623);// 基金公司字段
			DelArrayRepeat(productNameList, productCodeList);

			while (index < length && index < length) {
				int resId = ids[index];
				String[] tempData = stuffTableStruct.getData(resId);
				int[] colorData = stuffTableStruct.getDataColor(resId);
				if (tempData != null) {
					if (colorData != null) {
						for (int k = 0; k < row; k++) {
							String tempStr = tempData[k];
							tempValues[k][index] = tempStr;
							int colorStr = colorData[k];
							tempColors[k][index] = colorStr;
						}

					}
				}
				index++;
			}
			AndroidMarketOrderTableLandscapeModel tempModel = new AndroidMarketOrderTableLandscapeModel();
			tempModel.ids = ids;
			tempModel.rows = row;
			tempModel.cols = col;
			tempModel.values = tempValues;
			tempModel.colors = tempColors;
			tempModel.tableHeads = tableHead;
			// The whole model is swapped in before the UI runnable is posted, so later reads see
			// the new rows.
			this.model = tempModel;

			mHandler.post(new RapidWithdrawalsRunnable(this));
			// When the table has no rows or no columns, an extra runnable is queued through the
			// view's own post after the handler one.
			if (row == 0 || col == 0) {
				post(new RapidWithdrawalsEmptyRunnable(this));
				return;
			}

		} else if (struct instanceof StuffCtrlStruct) {
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
			// The share is stored in avaliableFund before posting, so onClick can validate as soon
			// as the reply is handled; 36825 carries the message shown by the posted runnable.
			String availableBalanceValue = ctrlStruct.getCtrlContent(36806); // 可用份额的控件id
			final String content_msg = ctrlStruct.getCtrlContent(36825);
			avaliableFund = availableBalanceValue;
			mHandler.post(new RapidWithdrawalsTextRunnable(this, content_msg));
		} else if (struct instanceof StuffTextStruct) { // 委托结果显示
			// The text reply is handed to the result runnable; handleData(page, StuffBaseStruct)
			// leads to the dialog overload that expects a StuffTextStruct.
			final StuffBaseStruct textStruct = struct;
			mHandler.post(new RapidWithdrawalsResultRunnable(this, textStruct));
		}
	}

	@Override
	public void request() {
		MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceId(), "");

	}

	/**
	 * Each static accessor only forwards to a private field or method of the given page.
	 */
	public static String getInfoText(JhlcRapidWithdrawals page) {
		return page.avaliableFund;
	}

	public static TextView getInfoView(JhlcRapidWithdrawals page) {
		return page.availableAmount;
	}

	public static int getItemLayout(JhlcRapidWithdrawals page) {
		return R.layout.simple_spinner_item;
	}

	public static void setSpinnerAdapter(JhlcRapidWithdrawals page, ArrayAdapter<String> adapter) {
		page.adapter = adapter;
	}

	public static ArrayAdapter<String> getSpinnerAdapter(JhlcRapidWithdrawals page) {
		return page.adapter;
	}

	public static Spinner getSpinner(JhlcRapidWithdrawals page) {
		return page.spProductName;
	}

	public static String[] getLastData(JhlcRapidWithdrawals page) {
		return page.productSpinnerShow;
	}

	public static String[] getDefaultData(JhlcRapidWithdrawals page) {
		return page.defaultData;
	}

	public static void handleData(JhlcRapidWithdrawals page, String[] data) {
		page.updateSpinner(data);
	}

	public static void handleData(JhlcRapidWithdrawals page, StuffBaseStruct data) {
		page.showTransferConfirmAlert(data);
	}

	public static void showMessage(JhlcRapidWithdrawals page, String message) {
		page.showAlert(message);
	}

	public static void resetInput(JhlcRapidWithdrawals page) {
		page.clearDetail();
	}

	public static void refreshQuery(JhlcRapidWithdrawals page) {
		page.refreshList();
	}

	/** The last product picked in the spinner: the withdrawal request is for it. */
	public static int getSelection(JhlcRapidWithdrawals page) {
		return page.listPosition;
	}

	public static String buildRequestText(JhlcRapidWithdrawals page, int position) {
		return page.getRequestText(position);
	}

	public static void sendRequest(JhlcRapidWithdrawals page, String text, int id) {
		page.requestSet(text, id);
	}

	private void requestSet(String text, int id) {
		MiddlewareProxy.request(frameId, id, getInstanceId(), text);
	}

	/**
	 * po indexes productCodeList and productCompany; with action 1, code "A1", amount "50" and
	 * company "C", the result is CREL_0+"A1"+CREL_1+"50"+CREL_2+"C", and the company part is
	 * dropped when the array or entry is null.
	 */
	private String getRequestText(int po) {
		StringBuffer req = new StringBuffer();
		if (action_type == 0) {
			req.append(CREL_0).append(productCodeList[po]);
		} else {
			req.append(CREL_0).append(productCodeList[po]).append(CREL_1).append(getAmount.getText());
			if (productCompany != null && productCompany[po] != null) {
				req.append(CREL_2).append(productCompany[po]);
			}
		}
		return req.toString();
	}

	/**
	 * 获取instanceId
	 * 
	 * @return instanceId
	 */
	private int getInstanceId() {
		// The field is overwritten on every call and the method returns -1 when QueueManagement
		// throws QueueFullException.
		instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException exception) {
			exception.printStackTrace();
		}
		return instanceid;
	}

	@Override
	public void onPageFinishInflate() {
		init();
	}

	/**
	 * Must run before any click or selection, since those handlers dereference these views; the
	 * spinner starts with defaultData.
	 */
	private void init() {
		spProductName = (Spinner) findViewById(R.id.product_code_value);// 产品名称
		spProductName.setOnItemSelectedListener(this);
		spProductName.setOnTouchListener(this);
		getAmount = (EditText) findViewById(R.id.get_amount_value);// 可赎回份额
		btnOption = (Button) findViewById(R.id.button_option);
		btnOption.setOnClickListener(this);
		availableAmount = (TextView) findViewById(R.id.available_amount_value);// 可用份额
		updateSpinner(defaultData);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evtanix.android.ui.Component#lock()
	 */
	@Override
	public void lock() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evtanix.android.ui.Component#unlock()
	 */
	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evtanix.android.ui.Component#onBackground()
	 */
	@Override
	public void onBackground() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evtanix.android.ui.Component#onForeground()
	 */
	@Override
	public void onForeground() {
		// Reapplies the theme background every time the page comes to the foreground.
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evtanix.android.ui.Component#onRemove()
	 */
	@Override
	public void onRemove() {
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public int OnNotifyProcess(String text) {
		return 0;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onActivity() {

	}

	/**
	 * 更新spinner
	 * 
	 * @param data
	 */
	private void updateSpinner(final String[] data) {
		// Posting to the view's queue makes the adapter change run on the UI thread whoever calls
		// this.
		post(new RapidWithdrawalsAdapterRunnable(this, data));
	}

	/**
	 * 显示取款申请的提示对话框
	 */
	private void showTransferConfirmAlert(StuffBaseStruct msg) {
		// msg is cast to StuffTextStruct, so it must be one; a null content shows nothing, a null
		// caption falls back to "提示:", and the OK listener gets the reply's id.
		if (msg == null) {
			return;
		}
		String caption = "提示:";
		StuffTextStruct temp = ( StuffTextStruct ) msg;
		String temptitle = temp.getCaption();
		String tempcontent = temp.getContent();
		int tempid = temp.getId();
		if (tempcontent == null) {
			return;
		}
		if (temptitle != null) {
			caption = temptitle;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		final AlertDialog dialog = builder.setTitle(caption).setMessage(tempcontent)
				.setNegativeButton(getResources().getString(R.string.label_ok_key), new RapidWithdrawalsOkListener(this, tempid)).create();
		dialog.show();
	}

	/**
	 * po is zero-based; column 2607 supplies the name and 2606 the code for the confirmation text.
	 */
	private void showTransferConfirmAlert(int po) { // po为列表中产品的下标，从0开始
		if ( model != null && model.rows > po && po >= -1) {
			String pN = model.getValueById(po, 2607);
			String pC = model.getValueById(po, 2606);
			String appAmt = getAmount.getText().toString();
			if (model.rows > 0) {
				StringBuffer tip = new StringBuffer();
				tip.append(getResources().getString(R.string.product_code)).append(pC)
				.append(getResources().getString(R.string.product_name)).append(pN + "\n").append("赎回份额：")
				.append(appAmt + "份\n").append("是否确认以上委托？");
				action_type = 1;
				showTransferConfirmAlert("快速取款确认", tip.toString());
			}
		}
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param title
	 * @param msg
	 */
	private void showTransferConfirmAlert(String title, String msg) {
		// The positive button hands the page to the submit listener; cancel only dismisses,
		// leaving action_type at 1 until the next product selection resets it.
		new AlertDialog.Builder(getContext())
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(getResources().getString(R.string.button_ok),
						new RapidWithdrawalsSubmitListener(this))
				.setNegativeButton(getResources().getString(R.string.button_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * 生成产品下拉框的显示内容（首项为提示，其后为“代码-名称”）
	 * 
	 * @param arrays
	 * @param productcode
	 */
	public void DelArrayRepeat(String[] arrays, String[] productcode) {
		// Output is one longer than the names: names ["X","Y"] with codes ["1"] give
		// ["请选择产品","1-X","Y"]; null names leave the previous labels in place.
		if (arrays == null) {
			return;
		}
		productSpinnerShow = new String[arrays.length + 1];
		productSpinnerShow[0] = "请选择产品";
		for (int i = 0; i < arrays.length; i++) {
			if ((productcode != null) && (productcode.length > i)) {
				productSpinnerShow[i + 1] = productcode[i] + "-" + arrays[i];
			} else {
				productSpinnerShow[i + 1] = arrays[i];
			}
		}
	}

	/**
	 * 清除界面数据
	 */
	private void clearDetail() {
		// The spinner gets the single empty entry from noData and the amount box is emptied;
		// avaliableFund is left as it was.
		updateSpinner(noData);
		getAmount.setText("");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Choosing a real product sends the share query (page 20235) with the action-0 text for
		// that product.
		if (position >= 1) {
			listPosition = position - 1; // 选中的是第几个产品
			action_type = 0;
			String text = getRequestText(listPosition);
			requestSet(text, PAGE_ID_CASH_WITHDRAWDATE);
		}else{   //点回到产品首选项时
			getAmount.setText(""); //清空可申请份额
			listPosition = 0;
		}
		// The share is also shown at once from model column 2616; a null or empty value leaves the
		// previous text.
		if ( model != null && model.rows > position - 1 && position - 1 >= 0) {
			String avaliableNum = model.getValueById(position - 1, 2616); // 可用份额字段
			if(avaliableNum != null && !"".equals(avaliableNum)){
				availableAmount.setText(avaliableNum);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	/**
	 * 
	 * 重载alert
	 * 
	 * @param message
	 */
	private void showAlert(String message) {
		// A null or empty message shows no dialog at all.
		if (message != null && !"".equals(message)) {
			AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示！").setMessage(message).setPositiveButton(
					"确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
			dialog.show();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// The title bar has only a middle text view.
		View view = TitleBarViewBuilder.createTextView(getContext(), getResources().getString(
				R.string.jhlc_rapid_withdrawals_title));
		TitleBarStruct itemList = new TitleBarStruct();
		itemList.setMiddleView(view);
		return itemList;
	}

	@Override
	public boolean getBottomVisiable() {
		// Returning false keeps the bottom area hidden for this page.
		return false;
	}
}
