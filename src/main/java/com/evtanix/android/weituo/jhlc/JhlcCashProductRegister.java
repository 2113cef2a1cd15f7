/*
 * Shows a form for registering a cash product: the user picks a company and a product from two
 * spinners, enters a trigger amount and submits. request() queues the initial query. reset() reads
 * product names, company names and tip texts from columns of the table model, puts a placeholder
 * in front of the company list, groups rows by company and fills both spinners. Spinner picks
 * arrive in the five-argument onItemClick, which keeps productIndex and companyIndex in step. The
 * submit click checks those indexes and the amount, then sendRequest builds a ctrl-field request
 * from the chosen model row, while server text replies reach showResultDialog through
 * handleTipsMessage.
 */
package com.evtanix.android.weituo.jhlc;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.CashRegisterDismissClickListener;
import unnamed.CashRegisterConfirmClickListener;
import unnamed.CashRegisterClearClickListener;
import unnamed.CashProductRegisterClickListener;
import unnamed.CashProductRegisterDismissListener;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * 现金产品登记
 * 
 */
public class JhlcCashProductRegister extends WeiTuoColumnDragableTable implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, HexinSpinnerExpandView.SpinnerExpandListener {
	/**
	 * Static, so it is shared by every instance and read through getViewMode; no shown code
	 * changes it.
	 */
	private static int viewMode = 1;
	private String[] productItems;//所有产品的产品名称列表(包括重复的)no
	private String[] companyItems;//所有产品的产品发行公司列表(包括重复的)no
	private String[] companyNames;//在上个列表前加入占位项得到的名称列表
	/**
	 * Holds the same array as productItems after reset; getRequestText matches the spinner text
	 * against it to find the model row.
	 */
	private String[] productNames;
	private String[] productTipTexts;//产品提示文字
	/**
	 * Copy of whatever list the product spinner currently offers; productIndex indexes into it.
	 */
	private String[] productOptions;
	/**
	 * Copy of the company spinner's list; when it is filled from companyNames, entry 0 is the
	 * placeholder, so indexes line up with getCompanyIndex.
	 */
	private String[] companyOptions;
	private int productIndex = 0;
	/**
	 * 0 means the placeholder is selected, which is why the submit check demands at least 1.
	 */
	private int companyIndex = 0;
	private HexinSpinnerView productSpinner;
	private Button submitButton;
	private HexinSpinnerView companySpinner;
	private LinearLayout tipLayout;
	private TextView tipText;
	private EditText amountEdit;
	private String[] productPlaceholder = { "请选择产品名称" };//占位提示
	private String[] companyPlaceholder = { "请选择产品公司" };
	private String[] noProductMessage = { "没有可登记产品" };
	/**
	 * functionId is used for both the buffered initial query and the submit request;
	 * bufferRequestId only for the initial query.
	 */
	private int functionId = 3022;
	private int bufferRequestId = 20224;
	/**
	 * Passed on every submit, but getRequestCode ignores its argument, so each submit uses request
	 * code 20225.
	 */
	private static int requestAction = 0;
	//访问服务器时需要的各部分请求字串
	private static String requestCountPart = "ctrlcount=4\nctrlid_0=36801\nctrlvalue_0=";
	private static String requestIdPart1 = "\nctrlid_1=36803\nctrlvalue_1=";
	private static String requestIdPart2 = "\nctrlid_2=36804\nctrlvalue_2=";
	private static String requestIdPart3 = "\nctrlid_3=36802\nctrlvalue_3=";
	/**
	 * Maps each company name to its product names in row order; indexesByCompany holds the
	 * matching row numbers in the same order.
	 */
	private HashMap<String, ArrayList<String>> productsByCompany = new HashMap<String, ArrayList<String>>();
	private HashMap<String, ArrayList<Integer>> indexesByCompany = new HashMap<String, ArrayList<Integer>>();

	/**
	 * Type tags that the five-argument onItemClick uses to tell which spinner list a pick came
	 * from.
	 */
	public static final int COMPANY_LIST_TEXT = 1;
	public static final int PRODUCT_LIST_TEXT = 0;

	// 供对话框监听类访问的方法
	public static int getFunctionId(JhlcCashProductRegister register) {
		return register.functionId;
	}

	public static int getViewMode() {
		return viewMode;
	}

	/**
	 * Always yields 20225, because getRequestCode ignores the action.
	 */
	public static int requestCodeFor(JhlcCashProductRegister register, int action) {
		return register.getRequestCode(action);
	}

	public static EditText getAmountEdit(JhlcCashProductRegister register) {
		return register.amountEdit;
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param attrs
	 */
	public JhlcCashProductRegister(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public JhlcCashProductRegister(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.radio_crc) {
			EQBackAction action = new EQBackAction(1);// 产生切换事件的Action
			MiddlewareProxy.executorAction(action);// 分发该Action
		} else if (v.getId() == R.id.bottom_submit_btn) {
			// The checks run in order and the first one that fails shows its message and stops;
			// only when all pass is the request sent. A null model skips the row-count check.
			if (amountEdit.getText().toString() == null || "".equals(amountEdit.getText().toString())) {
				this.showMessage("请输入触发金额!");
			} else if (productIndex < 0) {// 检查是否选中了产品项目
				this.showMessage("请选择产品代码!");
			} else if (companyIndex < 1) {
				this.showMessage("请选择产品公司!");
			} else if (model != null && model.rows < 1) {
				this.showMessage("没有可登记的现金产品!");
			} else {
				this.sendRequest(requestAction);//默认参数
			}
		} else if (v == productSpinner) {
			// The 0 passed here equals PRODUCT_LIST_TEXT, the type the five-argument onItemClick
			// handles for product picks.
			productSpinner.updateSpinner(productOptions, 0, this);
		}
	}

	/**
	 * 提示字符串
	 * 
	 * @return
	 */
	@Override
	public String getNoDataTipStr() {
		return getContext().getResources().getString(R.string.kszh_query_crctype_no_tip);
	}

	@Override
	public void handleTipsMessage(StuffTextStruct data) {
		showResultDialog((StuffBaseStruct) data);
	}

	@Override
	public void reset() {
		productItems = model.getValueById(2607);
		companyNames = model.getValueById(2623);//名称没有群排序且有重复
		productTipTexts = model.getValueById(2634);
		// companyItems keeps the raw column without the placeholder, so getCompanyIndex can index
		// it by row number; companyNames is replaced in the next step.
		companyItems = companyNames;
		productNames = productItems;
		// Must run before setCompanyItems, because it swaps companyNames for the
		// placeholder-prefixed copy. For a column {"X","Y"} the list becomes
		// {placeholder,"X","Y"}, length 3, so index 1 ("X") is shown.
		mapProductsToCompany(companyNames);
		setProductItems(productItems);
		if (companyNames != null && companyNames.length > 1) {
			setCompanyItems(companyNames, 1);//默认选中第二个
		} else {
			setCompanyItems(companyNames, 0);
		}
		// An empty model overrides both spinners with the no-product message at company index 0,
		// so the companyIndex check blocks any submit.
		if (model.getRows() == 0 || model.getCols() == 0) {
			setCompanyItems(noProductMessage, 0);
			setProductItems(noProductMessage);
		}
	}

	/**
	 * 发送初始请求
	 * 
	 */
	@Override
	public void request() {
		// The initial query carries empty request text; its reply fills the model that reset
		// reads.
		MiddlewareProxy.addRequestToBuffer(functionId, bufferRequestId, getInstanceId(), "");
	}

	/**
	 * 发送请求
	 */
	private void sendRequest(int action) {
		// getRequestText runs once as a check and again to build the text; on failure it has
		// already shown its error and nothing is sent.
		if (getRequestText() != null) {
			MiddlewareProxy.request(functionId, getRequestCode(action), getInstanceId(), getRequestText());
		}
	}

	/**
	 * 根据产品公司找到其所属产品列表
	 * 
	 * @param productCompanyList
	 */
	private void mapProductsToCompany(String[] productCompanyList) {
		// Builds the placeholder-prefixed list first, so each row's company is compared against
		// that list.
		setCompanyNames(productCompanyList);
		productCompanyList = companyNames;
		ArrayList<String> productList;
		ArrayList<Integer> indexList;
		// For each model row, the company and product at that row are appended to the lists for
		// that company, keeping both maps in the same order.
		for (int row = 0; row < model.rows; row++) {//all the items
			String company = model.getValueById(row, 2623);
			String product = model.getValueById(row, 2607);
			for (int i = 0; i < productCompanyList.length; i++) {
				if (productCompanyList[i].equals(company)) {//如果匹配项存在
					if (productsByCompany.containsKey(company)) {
						productsByCompany.get(company).add(product);
						indexesByCompany.get(company).add(row);
						continue;
					} else {
						productList = new ArrayList<String>();
						productList.add(product);
						productsByCompany.put(company, productList);
						//下面是Index的存储
						indexList = new ArrayList<Integer>();
						indexList.add(row);
						indexesByCompany.put(company, indexList);
					}
				}
			}
		}
	}

	/**
	 * 设置companyNames
	 * 
	 * @param productCompanyList
	 */
	private void setCompanyNames(String[] productCompanyList) {
		// Null or empty input leaves companyNames as it was.
		if (productCompanyList == null || productCompanyList.length < 1) {
			return;
		}
		String tempCompany;
		ArrayList<String> companyList = new ArrayList<String>();
		// The placeholder goes first so that spinner index 0 means no company chosen and real
		// companies start at 1.
		companyList.add(companyPlaceholder[0]);
		for (int i = 0, len = productCompanyList.length; i < len; i++) {
			tempCompany = productCompanyList[i];
			companyList.add(tempCompany);
		}
		//由于List含有重复值,所以获得的companyList也含有重复值
		this.companyNames = new String[companyList.size()];
		companyList.toArray(companyNames);
	}

	/**
	 * 获取请求字串（只提交一个品种的如下内容<br />
	 * 格式:ctrlcount=4\nctrlid_0=36801\nctrlvalue_0=产品字段\nctrlid_1=36803<br />
	 * \nctrlvalue_1=触发金额\nctrlid_2=36804\nctrlvalue_2=0<br />
	 * \nctrlid_3=36802\nctrlvalue_3=产品字段
	 * 
	 * @return String 选中产品无效时为null
	 */
	private String getRequestText() {
		int selectedProIndex = -1;
		StringBuffer sb = new StringBuffer();
		// With companyIndex 0, the product index is used directly as the row. Otherwise the row is
		// found by matching the spinner text against productNames. The row at productIndex is used
		// when its name matches, otherwise the first row with that name.
		if (companyIndex == 0) {
			selectedProIndex = productIndex;
		} else {
			String selectedText = productSpinner.getSpinnerText();
			if (productIndex < productNames.length && selectedText.equals(productNames[productIndex])) {
				selectedProIndex = productIndex;
			}
			for (int i = 0; i < productNames.length && selectedProIndex == -1; i++) {
				if (selectedText.equals(productNames[i])) {
					selectedProIndex = i;
				}
			}
		}
		// Stays -1 only when the spinner text matches no product name; then an error is shown and
		// null tells sendRequest not to send.
		if (selectedProIndex == -1) {
			showMessage("数据处理异常");
			return null;
		}
		// Takes columns 2606 and 2631 of the selected row; the amount is sent as typed and
		// ctrlvalue_2 is fixed at 0.
		sb
		.append(requestCountPart)//#36803：触发金额
				.append(model.getValueById(selectedProIndex, 2606)).append(requestIdPart1).append(amountEdit.getText().toString()).append(requestIdPart2)
				.append(0).append(requestIdPart3).append(model.getValueById(selectedProIndex, 2631));
		return sb.toString();
	}

	private int getRequestCode(int action) {
		// The action is ignored; every call returns the same code.
		return 20225;
	}

	@Override
	public void onPageFinishInflate() {
		initViews6();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews6() {
		// tipLayout, tipText and productSpinner must be found before setProductItems, and
		// companySpinner before setCompanyItems, because both methods use them.
		tipLayout = (LinearLayout) findViewById(R.id.notice_company_layout);
		tipText = (TextView) findViewById(R.id.notice_company_tip);
		productSpinner = (HexinSpinnerView) findViewById(R.id.select_product_spinner);
		productSpinner.setOnClickListener(this);
		productSpinner.setOnTouchListener(this);
		setProductItems(productPlaceholder);//become to productOptions
		companySpinner = (HexinSpinnerView) findViewById(R.id.select_company_spinner);
		// The company spinner cannot be opened; its value changes only through selectCompany when
		// a product is picked.
		companySpinner.setEnabled(false);
		setCompanyItems(companyPlaceholder, 0);
		amountEdit = (EditText) findViewById(R.id.amount_edit);
		submitButton = (Button) findViewById(R.id.bottom_submit_btn);
		submitButton.setOnClickListener(this);//设置监听
	}

	/**
	 * 换肤
	 */
	@Override
	public void applyTheme() {
		super.applyTheme();
		Context context = getContext();
		int textColor = ThemeManager.getColor(context, R.color.weituo_color);
		int tipColor = ThemeManager.getColor(context, R.color.yczh_hint_info);
		int amountEditBgResId = ThemeManager.getDrawableRes(context, R.drawable.yelloweditborder);
		int submitBtnColorId = ThemeManager.getDrawableRes(context, R.drawable.alert_dialog_btn);
		int bgColor = ThemeManager.getColor(context, R.color.white_bg);
		// Applies the theme colours and backgrounds to the page, button, amount field and the
		// title and tip labels.
		setBackgroundColor(bgColor);
		setBackgroundColor(bgColor);
		submitButton.setBackgroundResource(submitBtnColorId);
		amountEdit.setBackgroundResource(amountEditBgResId);
		amountEdit.setTextColor(textColor);
		amountEdit.setHintTextColor(tipColor);
		((TextView) findViewById(R.id.trigger_amount_title_tip)).setTextColor(textColor);
		((TextView) findViewById(R.id.select_company_title_tip)).setTextColor(textColor);
		((TextView) findViewById(R.id.select_product_title_tip)).setTextColor(textColor);
		((TextView) findViewById(R.id.notice_product_title_tip)).setTextColor(textColor);
		((TextView) findViewById(R.id.notice_company_tip)).setTextColor(textColor);
	}

	/**
	 * 更新表头内容（设置产品列表）
	 * 
	 * @param productItems void
	 */
	private void setProductItems(String[] productItems) {
		// Null leaves the spinner, options and index unchanged. Otherwise the first entry is shown
		// and productIndex returns to 0.
		if (productItems != null) {
			productSpinner.updateSpinnerText(productItems[0]);
			this.productOptions = productItems.clone();//更新下拉列表
			this.productIndex = 0;//选中productOptions[this.productIndex]
			// The tip always shows the first tip text, whichever list was passed, including the
			// placeholder; with no tip texts the tip area is hidden.
			if (productTipTexts != null && productTipTexts.length > 0) {
				tipLayout.setVisibility(View.VISIBLE);
				tipText.setText(productTipTexts[0]);
			} else {
				tipLayout.setVisibility(View.GONE);
				tipText.setText(null);
			}
		}
	}

	/**
	 * 更新表头内容（设置产品公司）
	 * 
	 * @param companyItems
	 * @param companyIndex
	 *        void
	 */
	private void setCompanyItems(String[] companyItems, int companyIndex) {
		// Null leaves index, text and options unchanged; companyIndex must be a valid index into
		// the given array.
		if (companyItems != null) {
			this.companyIndex = companyIndex;
			companySpinner.updateSpinnerText(companyItems[companyIndex]);
			this.companyOptions = companyItems.clone();//更新下拉列表要用
		}
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// The grouping maps are dropped when the page is removed.
		productsByCompany = null;
		indexesByCompany = null;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct pageViewStruct = null;
		String pageNameString = getResources().getString(R.string.ksbj_crx_product_name);
		// An empty page name yields a null title struct, so no middle view is set.
		if (pageNameString != null && !"".equals(pageNameString)) {
			pageViewStruct = new TitleBarStruct();
			pageViewStruct.setMiddleView(TitleBarViewFactory.createTextView(getContext(), pageNameString));
		}
		return pageViewStruct;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * 根据产品下标获得该产品所属公司的下标
	 * 
	 * @param productIndex
	 * @return 公司下标，未找到时为-1
	 */
	public int getCompanyIndex(int productIndex) {
		// Looks up the raw company of row productIndex and returns its first match in the prefixed
		// list. For raw {"X","Y","X"} the list is {placeholder,"X","Y","X"}; row 2 gives "X" and
		// returns 1.
		if (companyNames != null) {
			for (int index = 0; index < companyNames.length; index++) {
				if (companyNames[index].equals(companyItems[productIndex])) {
					return index;
				}
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A table row click is turned into a product pick for that row.
		setDetailData(position);
	}

	/**
	 * 显示请求结果
	 * 
	 * @param response
	 */
	private void showResultDialog(StuffBaseStruct response) {
		String message = null, title = null;
		// Only a StuffTextStruct with non-null content produces any output; a missing caption
		// becomes a default title.
		if (response != null && response instanceof StuffTextStruct) {
			StuffTextStruct errorResponse = (StuffTextStruct) response;
			title = errorResponse.getCaption();
			message = errorResponse.getContent();
			if (message != null) {
				title = title != null ? title : "提示:";
				int action = errorResponse.getId();
				AlertDialog alertDialog = null;
				// Id 3016 gets a confirm/cancel dialog, id 3102 goes to frame 3020 carrying the
				// reply with no dialog, and any other id gets a close-only dialog.
				if (action != 3016) {
					if (action == 3102) {
						EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3020);
						actionRequest.setParam(new EQGotoParam(5, response));
						MiddlewareProxy.executorAction(actionRequest);
						return;
					} else {
						alertDialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message) // 设置内容
								.setNegativeButton(getResources().getString(R.string.button_close), new CashRegisterClearClickListener(this)) //设置关闭按钮
								.create();
					}
				} else {
					alertDialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message) // 设置内容
							.setPositiveButton(getResources().getString(R.string.button_ok), new CashRegisterConfirmClickListener(this)).setNegativeButton(getResources().getString(R.string.button_cancel), new CashRegisterDismissClickListener(this)).create();
				}
				alertDialog.show();
			}
		}
	}

	/**
	 * 显示提示消息
	 * 
	 * @param message void
	 */
	private void showMessage(String message) {
		// A null or empty message shows nothing.
		if (message != null && !"".equals(message)) {
			Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示！") // 设置标题
					.setMessage(message).setPositiveButton("确定", new CashProductRegisterClickListener(this)).create();//设置按钮1
			dialog.setOnDismissListener(new CashProductRegisterDismissListener(this));
			dialog.show();
		}
	}

	/**
	 * 设置每行数据
	 * 
	 * @param position void
	 */
	private void setDetailData(int position) {
		// The position must be below the row count; the full product list is reloaded so the
		// position maps to that row, then it is handled as a product pick.
		if (model != null && model.rows > position && position >= -1) {
			setProductItems(productItems);
			this.onItemClick(null, null, position, 0L, 0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * 下拉列表选中项的处理
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @param type PRODUCT_LIST_TEXT或COMPANY_LIST_TEXT
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, int type) {
		if (type == PRODUCT_LIST_TEXT) {
			productSpinner.dismissPop();
			// position indexes productOptions, so it must come from the list currently shown.
			productSpinner.updateSpinnerText(productOptions[position]);
			this.productIndex = position;
			if (this.companyIndex == -1) {
				this.showMessage("请先选择产品公司");
			} else {//只需要修改当前的选项
				// The company is found through the raw column, so the product at position is
				// assumed to be row position; when no match is found the company stays as it was.
				int newCompanyIndex = this.getCompanyIndex(this.productIndex);
				if (newCompanyIndex != -1) {
					selectCompany(newCompanyIndex);
				}
			}
			// The tip changes only when a tip exists for this position; otherwise the previous tip
			// stays.
			if (productTipTexts != null && position < productTipTexts.length) {
				tipLayout.setVisibility(View.VISIBLE);
				tipText.setText(productTipTexts[position]);
			}
		} else if (type == COMPANY_LIST_TEXT) {
			// Uses the current companyIndex, not the clicked position; the product list goes back
			// to the placeholder for index 0, otherwise to the full product list with productIndex
			// reset to 0.
			int companyIndex = this.companyIndex;
			if (productItems != null) {//先刷行List,在更新产品项
				if (companyIndex == 0) {
					setProductItems(productPlaceholder);
				} else {
					ArrayList<String> productsToAdapt = productsByCompany.get(companyNames[companyIndex]);
					setProductItems(productNames);
				}
			}
		}
	}

	/**
	 * 勾选对应的公司
	 * 
	 * @param position void
	 */
	private void selectCompany(int position) {
		// Only the index and the shown text change; companyOptions is left as it is, so position
		// must be within it.
		companyIndex = position;
		companySpinner.updateSpinnerText(companyOptions[position]);
	}
}
