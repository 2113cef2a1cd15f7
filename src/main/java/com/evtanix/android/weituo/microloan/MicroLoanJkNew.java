/*
 * A loan application form for borrowing against pledged securities. On inflate it binds its
 * widgets, reads two function settings and requests the loan products. The middleware calls
 * receive: table and text replies go through UiHandler to the UI thread, and one control reply
 * type is handled on the calling thread. A product table fills the spinner and starts the holdings
 * query in ccQuery, which calls back updateChicangList and notifySelectStockBehav. Picking a
 * holding enables the inputs, and submit validates them and opens a confirmation dialog whose OK
 * sends the loan. selectedProduct, selectedHolding, selectedPurposeId and popupWindow are shared
 * by all of these steps.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import unnamed.EditTextRestorer;
import unnamed.InstanceIdManager;
import unnamed.JkCloseListener;
import unnamed.JkConfirmListener;
import unnamed.JkPopupDismissListener;
import unnamed.JkSubmitListener;
import unnamed.LoanLimitWatcher;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.TitleBarViewFactory;

public class MicroLoanJkNew extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		Component, ComponentContainer, NetWorkClinet,
		MicroLoanCcQuery.StockSelectListener {

	/**
	 * Same length and index order as purposeNames; both are rebuilt from the text reply of frame
	 * 3124.
	 */
	private String[] purposeIds;
	/** 资金用途名称 **/
	private String[] purposeNames;
	/** 是否可以变更用途 */
	private int changeableMode;
	/** 产品列表信息 **/
	private ArrayList<LoanProduct> products;
	/** 可质押证券列表信息 **/
	private ArrayList<Holding> holdings;
	/** 限额输入文本监听 **/
	private TextWatcher limitWatcher = new LoanLimitWatcher(this);
	/**
	 * Created in initData with the no-argument Handler constructor, so it is bound to the looper
	 * of the thread that inflates the view.
	 */
	private UiHandler uiHandler;

	private LinearLayout maxQuantityLayout; // 最多数量布局
	private RelativeLayout purposeLayout; // 资金用途布局
	private RelativeLayout stockLayout;

	private Button submitButton; // 提交按钮
	private EditText amountEdit; // 借款金额输入框
	private EditText quantityEdit; // 质押数量输入框
	private TextView emptyTipView; // 无持仓显示

	private TextView stockText; // 股票
	private TextView priceText; // 价格
	private TextView rateText;
	private TextView remainText;

	/**
	 * Cached popup list for holdings; updateHoldings sets it to null so the next click builds a
	 * list on the new stockAdapter.
	 */
	private ListView stockListView;

	/**
	 * Cached popup list for purposes; applyHolding sets it to null so it is rebuilt on the next
	 * click.
	 */
	private ListView purposeListView;
	private TextView purposeText; // 用途

	private String selectedPurposeId;
	private BaseAdapter purposeAdapter;
	private BaseAdapter stockAdapter;
	/**
	 * At most one popup is shown at a time; showPopup dismisses the previous one, and
	 * onPopupDismissed clears this field.
	 */
	private PopupWindow popupWindow;
	private Holding selectedHolding;
	private LoanProduct selectedProduct;

	/**
	 * Used to shift the popup left and up by these amounts and to widen it by twice popupOffsetX.
	 */
	private float popupOffsetX;
	private float popupOffsetY;

	/**
	 * Starts as an empty array; toArray then allocates an array that fits the labels built in
	 * loadProducts.
	 */
	private String[] productLabels;
	private Spinner spinner;
	private MicroLoanCcQuery ccQuery;

	public MicroLoanJkNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MicroLoanJkNew(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initData must run before sendRequest so that uiHandler exists before any reply reaches
		// receive.
		bindViews();
		initData();
		sendRequest();
	}

	private void bindViews() {
		spinner = (Spinner) findViewById(R.id.product_spinner);
		ccQuery = (MicroLoanCcQuery) findViewById(R.id.chicangquery);

		stockLayout = (RelativeLayout) findViewById(R.id.stock_name);
		purposeLayout = (RelativeLayout) findViewById(R.id.purpose_layout);
		maxQuantityLayout = (LinearLayout) findViewById(R.id.max_quantity_layout);

		stockText = (TextView) findViewById(R.id.stockText);
		priceText = (TextView) findViewById(R.id.priceText);
		rateText = (TextView) findViewById(R.id.rate);
		remainText = (TextView) findViewById(R.id.remain);
		purposeText = (TextView) findViewById(R.id.purposeText);

		quantityEdit = (EditText) findViewById(R.id.quantity);
		amountEdit = (EditText) findViewById(R.id.amount);
		emptyTipView = (TextView) findViewById(R.id.listview_empty_content_tip);

		submitButton = (Button) findViewById(R.id.submit_button);

		spinner.setOnItemSelectedListener(this);
		stockLayout.setOnClickListener(this);
		purposeLayout.setOnClickListener(this);
		maxQuantityLayout.setOnClickListener(this);

		quantityEdit.setOnFocusChangeListener(this);
		// Only the amount field gets the limit watcher; the quantity field is checked when it
		// loses focus.
		amountEdit.addTextChangedListener(limitWatcher);

		submitButton.setOnClickListener(this);
	}

	private void initData() {
		products = new ArrayList<LoanProduct>();
		holdings = new ArrayList<Holding>();
		uiHandler = new UiHandler();
		productLabels = new String[0];
		Resources res = getResources();
		popupOffsetX = res.getDimension(R.dimen.listview_popup_offset_x);
		popupOffsetY = res.getDimension(R.dimen.listview_popup_offset_y);
		// A setting value of 10000 switches the label format and the ctrlvalue_4 field; any other
		// value, including the default 0, uses the purpose id.
		changeableMode = MiddlewareProxy.getFunctionManager().getFunctionValue("new_microloan_zjyt_can_change", 0);
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String json) {
		return 0;
	}

	@Override
	public void onBackground() {
		// Detaches this page as the stock-select listener while it is in the background;
		// onForeground attaches it again.
		ccQuery.removeItemClickStockSelectListnerBehav();
	}

	@Override
	public void onForeground() {
		if (ccQuery != null) {
			ccQuery.addItemClickStockSelectListnerBehav(this);
		}
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
	}

	@Override
	public TitleBarStruct getTitleStruct() {
        
        TitleBarStruct config = null;
        // When this setting is non-zero the method returns null; when it is 0 the title bar shows
        // the fixed title text.
        int config_title = MiddlewareProxy.getFunctionManager().getFunctionValue(
                "microloan_title_transform_by_pagenavi", 0);
        if(config_title == 0){
            config = new TitleBarStruct();
            String label = getContext().getResources().getString(R.string.new_microloan_zjyt_title);
            config.setMiddleView(TitleBarViewFactory.createTextView(getContext(),label));
        }
        return config;
    }

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem paramMenuItem) {
		return false;
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public void request() {
	}

	public void sendRequest() {
		// Sent with empty parameters; the product table comes back through receive and
		// loadProducts.
		MiddlewareProxy.request(3298, 21510, getInstanceId(), "");
	}

	@Override
	public void receive(StuffBaseStruct message) {
		// Table and text replies are posted with what 1 and 2 so UiHandler handles them on the UI
		// thread; control replies are handled here, and any other message type is ignored.
		if (message instanceof StuffTableStruct) {
			StuffTableStruct table = (StuffTableStruct) message;
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = table;
			uiHandler.sendMessage(msg);
		} else if (message instanceof StuffTextStruct) {
			StuffTextStruct response = (StuffTextStruct) message;
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = response;
			uiHandler.sendMessage(msg);
		} else if (message instanceof StuffCtrlStruct) {
			StuffCtrlStruct reply = (StuffCtrlStruct) message;
			if (reply.getCtrlContent(2219) != null) {
				String type = reply.getCtrlContent(2219);
				// Only control type "querycsje" is handled, and a missing 2219 value is skipped.
				if ("querycsje".equals(type)) {
					handleMaxAmountReply(reply);
				}
			}
		}
	}

	private void handleMaxAmountReply(StuffCtrlStruct reply) {
		String max = reply.getCtrlContent(3015);
		// A reply of "0" is ignored; any other value, including null, is passed to
		// EditTextRestorer and posted to the UI thread.
		if (!"0".equals(max)) {
			post(new EditTextRestorer(this, max));
		}
	}

	private int getInstanceId() {
		int instanceId = -1;
		// Each call asks InstanceIdManager for an id; if its queue is full the stack trace is
		// printed and -1 is returned.
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;

	}

	/** 处理表格数据返回 */
	public void handleTableDataReply(StuffTableStruct table) {
		// Tables coming through UiHandler are read as products; holdings tables arrive through
		// updateChicangList from ccQuery.
		loadProducts(table);
	}

	/** 处理短文数据返回 */
	public void handleTextDataReply(StuffTextStruct response) {
		// Frame 3124 carries the purpose list; any other frame id is treated as an error, and its
		// text is shown in a dialog.
		int frameId = response.getId();
		if (frameId == 3124) {
			String content = response.getContent();
			if (content != null) {
				// The purpose row becomes clickable only once a purpose list has arrived;
				// resetHoldingView makes it unclickable again.
				purposeLayout.setClickable(true);
				// Content alternates id and name, so "01|A|02|B" gives purposeIds ["01","02"] and
				// purposeNames ["A","B"]; even indexes are ids and odd ones are names.
				String[] array = content.split("\\|");
				purposeIds = new String[array.length / 2];
				purposeNames = new String[array.length / 2];
				int index1 = 0;
				int index2 = 0;
				for (int i = 0; i < array.length; i++) {
					if (i % 2 == 0) {
						purposeIds[index1] = array[i];
						index1++;
					} else {
						purposeNames[index2] = array[i];
						index2++;
					}
				}

				purposeAdapter = new ArrayAdapter<String>(getContext(),
						R.layout.simple_listview_item, purposeNames);
			}
		} else {
			/* 错误返回 */
			String content = response.getContent();
			showMessageDialog(content);
		}
	}

	/** 更新持仓列表表格数据 */
	private void updateHoldings(StuffTableStruct table) {
		int row = table.getRow();

		// Tables without a head id are ignored. With zero rows, the holdings view is hidden and
		// submit is disabled.
		if (table.getTableHeadId() != null) {
			if (row <= 0) {
				ccQuery.setVisibility(View.GONE);
				emptyTipView.setVisibility(View.VISIBLE);
				submitButton.setClickable(false);
			} else {
				// Clears the previous selection and inputs before the new rows replace the
				// holdings list.
				resetHoldingView();
				ccQuery.setVisibility(View.VISIBLE);
				emptyTipView.setVisibility(View.GONE);
				String[] code = table.getData(2103);
				String[] name = table.getData(2102);
				String[] value = table.getData(2125);
				String[] pledge = table.getData(2121);
				String[] pledgeRate = table.getData(2718);
				String[] price = table.getData(2124);
				String[] remain = table.getData(2306);
				String[] id = table.getData(2021);
				holdings = new ArrayList<Holding>();

				String[] items = new String[row];
				// Each column array is indexed by row, so row i of every column makes one Holding,
				// and its label is "code\tname".
				for (int i = 0; i < row; i++) {
					Holding hold = new Holding();
					hold.setCode(code[i]);
					hold.setName(name[i]);
					hold.setPledgeQuantity(pledge[i]);
					hold.setPrice(price[i]);
					hold.setRemain(remain[i]);
					hold.setId(id[i]);
					holdings.add(hold);
					items[i] = code[i] + "\t" + name[i];
				}

				stockAdapter = new ArrayAdapter<String>(getContext(),
						R.layout.simple_listview_item, items);
				stockListView = null;
			}
		}
	}

	/** 填充产品表格 **/
	private void loadProducts(StuffTableStruct table) {
		// The columns are parallel, and the loop runs over the length of the 2321 column.
		String[] period = table.getData(2724);
		String[] maxNumber = table.getData(2594);
		String[] rate = table.getData(2321);
		String[] ratePedge = table.getData(3909);
		String[] id = table.getData(2200);
		LoanProduct p;
		ArrayList<String> spinnerItems = new ArrayList<String>();
		for (int i = 0; i < rate.length; i++) {
			p = new LoanProduct();
			p.setCode(rate[i]);
			p.setDays(period[i]);
			p.setProductId(id[i]);
			p.setRate(ratePedge[i]);
			p.setLimit(maxNumber[i]);
			// The spinner position later indexes this list in onItemSelected, so labels and
			// products must be added in the same order.
			products.add(p);

			// With 10000 the label is the product code, a newline, then limit, period, "天" and the
			// formatted rate; otherwise a fixed prefix replaces the limit.
			if(changeableMode==10000){
				spinnerItems.add(rate[i] + "\n" + maxNumber[i] + period[i] + "天"
						+ "   利率" + getRealInterestRate(ratePedge[i]));
			}else{
				spinnerItems.add(rate[i] + "\n极融e" + period[i] + "天"
						+ "   利率" + getRealInterestRate(ratePedge[i]));
			}
		}

		// With at least one product, the first is preselected and ccQuery is asked for holdings;
		// with none, the spinner and the holdings view stay as they are.
		if (rate.length >= 1) {
			productLabels = spinnerItems.toArray(productLabels);
			selectedProduct = products.get(0);
			setSpinnerItems(productLabels, spinner);
			ccQuery.request();
		}
	}

	/**
	 * Appends a percent sign unless one is present: "3.5" gives "3.5%", "3.5%" stays, and null or
	 * empty gives "".
	 */
	public String getRealInterestRate(String interestRate) {
		String result = "";
		if (TextUtils.isEmpty(interestRate)) {
			result = "";
		} else {
			if (interestRate.contains("%")) {
				result = interestRate;
			} else {
				result = interestRate + "%";
			}
		}
		return result;
	}

	/** 填充下拉框数据 */
	private void setSpinnerItems(String[] items, Spinner spinner) {
		// A null array leaves the spinner's current adapter in place.
		if (items != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getContext(), R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == stockLayout) {
			// Each popup list is built on the first click and reused until the field holding it is
			// set to null.
			if (stockListView == null) {
				stockListView = createListView(stockAdapter);
			}
			showPopup(stockAdapter, stockListView, stockLayout);
		} else if (v == purposeLayout) {
			if (purposeListView == null) {
				purposeListView = createListView(purposeAdapter);
			}
			showPopup(purposeAdapter, purposeListView, purposeLayout);
		} else if (v == maxQuantityLayout) {
			// Fills in the holding's full pledgeable quantity and sends it at once, as leaving the
			// field would.
			if (selectedHolding != null) {
				String max = selectedHolding.getPledgeQuantity();
				quantityEdit.setText(max);
				submitQuantity(max);
			}
		} else if (v == submitButton) {
			String stock = stockText.getText().toString(); // 股票名称
			String ziJWYCV = quantityEdit.getText().toString(); // 质押品数量
			String dkje = amountEdit.getText().toString(); // 借款金额
			String zjytV = purposeText.getText().toString(); // 资金用途
			String errorMessage = "";
			// Checks run in order, and only the first failure is shown as a toast. The stock and
			// purpose texts count as empty while they show their placeholder strings.
			if (stock == null || stock.equals("")
					|| stock.equals(getResources().getString(R.string.stock_auto_select_str))) {
				errorMessage = "请先选择质押证券";
			} else if (ziJWYCV == null || ziJWYCV.equals("")) {
				errorMessage = "请输入质押证券数量";
			} else if (dkje == null || dkje.equals("")) {
				errorMessage = "请输入借款金额";
			} else if (zjytV == null || zjytV.equals("")
					|| zjytV.equals(getResources().getString(R.string.zjytV_str) )
					|| selectedPurposeId == null) {
				errorMessage = "请选择资金用途";
			} else {
				// validateQuantity shows its own toast on failure, so this branch returns without
				// a second message.
				if (!validateQuantity(ziJWYCV)) {
					return;
				}
				double amount;
				// An amount that cannot be parsed is treated as 0 and so gets the "must be greater
				// than 0" message.
				try {
					amount = Double.parseDouble(dkje);
				} catch (NumberFormatException e) {
					amount = 0;
				}
				if (amount <= 0) {
					errorMessage = "借款金额必须大于0";
				} else {
					// Builds the summary shown for confirmation; the loan is sent only from the
					// dialog's OK button, through handleSubmitClick.
					StringBuilder message = new StringBuilder();
					message.append("借款金额：").append(dkje).append("元").append("\n");
					message.append("借款周期/利率：").append(selectedProduct.getDays())
							.append("天 / ")
							.append(selectedProduct.getRate()).append("\n");
					message.append("质押证券：").append(selectedHolding.getCode())
							.append(" ").append(selectedHolding.getName())
							.append("\n");
					message.append("质押数量：").append(ziJWYCV).append("股").append("\n\n");
					message.append("资金用途：").append(zjytV);

					showConfirmDialog("借款确认", message.toString());
					return;
				}
			}
			Toast toast = Toast.makeText(getContext(), errorMessage,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes products, which loadProducts filled in spinner order; the chosen
		// product id is sent to ccQuery as a one-control request.
		selectedProduct = products.get(position);
		String request = "ctrlcount=1\nctrlid_0=2200\nctrlvalue_0="
				+ selectedProduct.getProductId();
		ccQuery.request0(request);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Only the purpose popup list is compared here; clicks from every other list, including
		// the stock popup, are treated as holding choices.
		if (adapter == purposeListView) {
			dismissPopup();
			purposeText.setText(purposeNames[position]);
			purposeText.setTextColor(getResources().getColor(R.color.webview_text_color));
			selectedPurposeId = purposeIds[position];
		} else {
			listItemClick(position);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// This listener is registered only on quantityEdit, so losing focus there sends the
		// entered quantity.
		if (!hasFocus) {
			String value = quantityEdit.getText().toString();
			submitQuantity(value);
		}
	}

	@Override
	public void notifySelectStockBehav(int position) {
		// Called by ccQuery when a row is picked in its own list, and handled the same way as a
		// pick in the stock popup.
		listItemClick(position);
	}

	@Override
	public void updateChicangList(StuffTableStruct table) {
		updateHoldings(table);
	}

	public void listItemClick(int position){
		dismissPopup();
		// The position indexes the current holdings list, which updateHoldings rebuilt in row
		// order.
		selectedHolding = holdings.get(position);
		applyHolding(selectedHolding);
		String request = "ctrlcount=1\nctrlid_0=2167\nctrlvalue_0="
				+ selectedHolding.getId();
		// Requests data for the chosen holding id; applyHolding has already cleared the earlier
		// inputs.
		MiddlewareProxy.request(3298, 21547, getInstanceId(), request);
	}
	/**
	 * Returns false with no toast when the value is empty, when no holding is chosen or when
	 * HexinUtils.isNumerical rejects it. With 1000 pledgeable, "1500" shows the over-limit toast,
	 * "0" shows the must-be-positive toast and "800" passes.
	 */
	private boolean validateQuantity(String value) {
		boolean result = false;
		if (value != null && !value.equals("") && (selectedHolding != null)) {
			if (HexinUtils.isNumerical(value)) {
				double val = Double.parseDouble(value);
				if (val <= 0) {
					Toast.makeText(getContext(), "输入的质押数量必须大于0",
							Toast.LENGTH_SHORT).show();
				} else if (val > Double.parseDouble(selectedHolding
						.getPledgeQuantity())) {
					Toast.makeText(getContext(), "质押数量超过了可质押数量",
							Toast.LENGTH_SHORT).show();
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	private void submitQuantity(String quantity) {
		// Needs selectedProduct set, which loadProducts does when the first product arrives. Sends
		// four controls: holding name, product id, quantity and product days.
		if (validateQuantity(quantity)) {
			StringBuilder builder = new StringBuilder();
			builder.append("ctrlcount=4").append("\n")
					.append("ctrlid_0=36676").append("\n").append("ctrlvalue_0=")
					.append(selectedHolding.getName()).append("\n")
					.append("ctrlid_1=36748").append("\n").append("ctrlvalue_1=")
					.append(selectedProduct.getProductId()).append("\n")
					.append("ctrlid_2=36719").append("\n").append("ctrlvalue_2=")
					.append(quantity).append("\n").append("ctrlid_3=36753")
					.append("\n").append("ctrlvalue_3=")
					.append(selectedProduct.getDays());
			MiddlewareProxy.request(3298, 21512, getInstanceId(),
					builder.toString());
		}
	}

	private void clearInputs() {
		selectedPurposeId = null;
		quantityEdit.setText("");
		amountEdit.setText("");
		// Restoring the placeholder text and clearing selectedPurposeId makes the submit check
		// treat the purpose as not chosen.
		purposeText.setText(R.string.zjytV_str);
		purposeText.setTextColor(getResources().getColor(R.color.textsize_6));
	}

	/**
	 * Returns the form to the no-holding state: quantity and amount are disabled and max quantity
	 * is not clickable until applyHolding runs.
	 */
	private void resetHoldingView() {
		stockText.setText(R.string.stock_auto_select_str);
		submitButton.setClickable(true);
		stockLayout.setClickable(true);
		purposeLayout.setClickable(false);
		maxQuantityLayout.setClickable(false);
		priceText.setText("——");
		rateText.setText("——");
		remainText.setText("——");
		stockText.setTextColor(getResources().getColor(R.color.webview_text_color));
		remainText.setTextColor(getResources().getColor(R.color.textsize_6));
		submitButton.setBackgroundColor(getResources().getColor(R.color.origin_disabled_text));
		quantityEdit.setEnabled(false);
		amountEdit.setEnabled(false);
		selectedHolding = null;
		clearInputs();
	}

	private void applyHolding(Holding holding) {
		stockText.setText(holding.getCode() + "\t" + holding.getName());
		priceText.setText(holding.getPrice());
		// rateText shows the pledgeable quantity, the same value the max-quantity click copies
		// into the quantity field.
		rateText.setText(holding.getPledgeQuantity());
		remainText.setText(holding.getRemain());
		remainText.setTextColor(Color.RED);
		maxQuantityLayout.setClickable(true);
		quantityEdit.setEnabled(true);
		amountEdit.setEnabled(true);
		// Forces the purpose popup list to be rebuilt on the next click.
		purposeListView = null;
		clearInputs();
	}

	private ListView createListView(BaseAdapter adapter) {
		ListView listView = new ListView(getContext());
		listView.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.listview_shape));
		listView.setDivider(new ColorDrawable(ThemeManager.getColor(
				getContext(), R.color.item_divide_color)));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getDrawableRes(getContext(),
				R.drawable.bank_listview_shape));
		listView.setAdapter(adapter);
		// Rows from both popups are routed to onItemClick, which tells them apart by comparing the
		// list view.
		listView.setOnItemClickListener(this);
		return listView;
	}

	private void showPopup(BaseAdapter adapter, ListView listView, View parent) {
		// Does nothing when the adapter is null or has no rows, for example before the purpose
		// reply has arrived.
		if (adapter != null && adapter.getCount() > 0) {
			dismissPopup();
			popupWindow = createPopupWindow(parent, listView);
			popupWindow
					.showAsDropDown(parent, -(int) popupOffsetX, -(int) popupOffsetY);
			popupWindow.setOnDismissListener(new JkPopupDismissListener(this));
		}
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private PopupWindow createPopupWindow(View parent, ListView listView) {
		PopupWindow popupWindow = new PopupWindow(getContext());
		// The width covers the parent plus popupOffsetX on each side; with the left shift in
		// showAsDropDown it overhangs both edges equally, so a 600 px parent with a 10 px offset
		// gives a 620 px popup starting 10 px to the left.
		int width = parent.getWidth() + (int) (popupOffsetX * 2);
		popupWindow.setWidth(width);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable, together with outside-touchable and focusable, lets a tap outside
		// the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setContentView(listView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		return popupWindow;
	}

	private void showMessageDialog(String str) {
		Dialog dia = DialogFactory.createSingleButtonDialog(getContext(), "提示",
				str, getContext().getResources().getString(R.string.new_microloan_zjyt_confirm));
		// The dialog's only button is read as btn_left, and JkConfirmListener is attached to it.
		Button button = (Button) dia.findViewById(R.id.btn_left);
		button.setOnClickListener(new JkConfirmListener(this, dia));
		dia.show();
	}

	/**
	 * One row of the holdings table, with every value kept as the string the server sent.
	 */
	class Holding {
		private String code;
		private String name;
		private String pledgeQuantity;
		private String price;
		private String id;
		private String remain;

		private Holding() {
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPledgeQuantity() {
			return pledgeQuantity;
		}

		public void setPledgeQuantity(String pledgeQuantity) {
			this.pledgeQuantity = pledgeQuantity;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getRemain() {
			return remain;
		}

		public void setRemain(String remain) {
			this.remain = remain;
		}

	}

	/** 产品信息 **/
	class LoanProduct {
		private String code;
		private String rate;
		private String productId;
		private String days;
		private String limit;

		private LoanProduct() {
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getRate() {
			// Returns the rate with a percent sign added, so the confirmation text and the loan
			// request both carry the formatted value.
			return getRealInterestRate(rate);
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public String getDays() {
			return days;
		}

		public void setDays(String days) {
			this.days = days;
		}

		public String getLimit() {
			return limit;
		}

		public void setLimit(String limit) {
			this.limit = limit;
		}

	}

	private void showConfirmDialog(String title, String message) {
		Dialog jkConfirm = DialogFactory.createTwoButtonDialog(getContext(),
				title, message,
				getContext().getResources().getString(R.string.new_microloan_zjyt_submit),
				getContext().getResources().getString(R.string.new_microloan_zjyt_confirm));
		Button ok = (Button) jkConfirm
				.findViewById(R.id.btn_right);
		Button close = (Button) jkConfirm
				.findViewById(R.id.btn_left);
		// btn_right gets the submit listener and btn_left the close listener.
		ok.setOnClickListener(new JkSubmitListener(this, jkConfirm));
		close.setOnClickListener(new JkCloseListener(this, jkConfirm));
		jkConfirm.show();
	}

	private void submitLoanRequest() {
		// selectedHolding is null again after a new holdings table has reset the form, so a
		// confirmation opened earlier cannot send stale inputs.
		if (selectedHolding == null) {
			showMessageDialog("输入信息已过期，请重新输入");
			return;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("ctrlcount=9").append("\n").append("ctrlid_0=36676")
				.append("\n").append("ctrlvalue_0=")
				.append(selectedHolding.getName()).append("\n")
				.append("ctrlid_1=36748").append("\n").append("ctrlvalue_1=")
				.append(selectedProduct.getProductId()).append("\n")
				.append("ctrlid_2=36719").append("\n").append("ctrlvalue_2=")
				.append(quantityEdit.getText().toString()).append("\n")
				.append("ctrlid_3=36725").append("\n").append("ctrlvalue_3=")
				.append(amountEdit.getText().toString()).append("\n")
				.append("ctrlid_4=36749").append("\n").append("ctrlvalue_4=");

		// ctrlvalue_4 carries the product limit when changeableMode is 10000 and the purpose id
		// otherwise; ctrlvalue_8 carries the purpose id in both cases.
		if(changeableMode==10000){
			builder.append(selectedProduct.getLimit());
		}else{
			builder.append(selectedPurposeId);
		}
		builder.append("\n").append("ctrlid_5=36752").append("\n")
				.append("ctrlvalue_5=").append(selectedProduct.getRate())
				.append("\n").append("ctrlid_6=36753").append("\n")
				.append("ctrlvalue_6=").append(selectedProduct.getDays())
				.append("\n").append("ctrlid_7=36754").append("\n")
				.append("ctrlvalue_7=").append(selectedProduct.getProductId())
				.append("\n").append("ctrlid_8=36755").append("\n")
				.append("ctrlvalue_8=").append(selectedPurposeId);
		MiddlewareProxy.request(3107, 21512, getInstanceId(),
				builder.toString());
	}

	/** 消息处理者 */
	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Codes 1 and 2 match what receive sets for table and text replies; other codes, or an
			// object of the wrong type, are ignored.
			switch (msg.what) {
			case 1:
				if (msg.obj instanceof StuffTableStruct) {
					handleTableDataReply((StuffTableStruct) msg.obj);
				}
				break;
			case 2:
				if (msg.obj instanceof StuffTextStruct) {
					handleTextDataReply((StuffTextStruct) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	}

	/*
	 * Static accessors for the separate popup, dialog and amount listeners of this page
	 * (unnamed.Jk*, EditTextRestorer, LoanLimitWatcher).
	 */
	public static void onPopupDismissed(MicroLoanJkNew page) {
		// The next popup is built anew by showPopup.
		page.popupWindow = null;
	}

	/** OK on the loan confirmation dialog sends the loan. */
	public static void handleSubmitClick(MicroLoanJkNew page) {
		page.submitLoanRequest();
	}

	/** OK on a message dialog: the inputs are entered again. */
	public static void handleConfirmClick(MicroLoanJkNew page) {
		// Clearing drops selectedPurposeId as well, so a purpose must be chosen again before
		// submit passes.
		page.clearInputs();
	}

	/**
	 * Lets the separate listener classes reach the amount field, which is private to this page.
	 */
	public static EditText getAmountInput(MicroLoanJkNew page) {
		return page.amountEdit;
	}

	/** The holding's remaining borrowable amount, "——" while no holding is chosen. */
	public static TextView getMaxAmountView(MicroLoanJkNew page) {
		return page.remainText;
	}

}
