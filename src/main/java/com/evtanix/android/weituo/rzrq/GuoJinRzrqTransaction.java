/*
 * Order-entry page for margin purchases. A code entered through queryByCode goes to uiHandler,
 * which hides the search area and asks for the quote. The control reply fills market, name and
 * price, then RequestHandler asks for the available quantity under its own queue id. Text replies
 * either show a confirmation dialog, which arms pendingRefresh so the next reply refreshes the
 * debt list, or a result dialog. submitOrder checks the inputs and sends a limit or market order.
 * Many helper classes outside read and change this page's state through the static accessors.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.rzrq.RzrqDebtQueryPage;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.BuyCountTextUpdater;
import unnamed.SellCountTextUpdater;
import unnamed.StockQueryRequest;
import unnamed.StockQueryRetryRequest;
import unnamed.TransactionAmountWatcher;
import unnamed.TransactionAnimationListener;
import unnamed.GuoJinRzrqConfirmCancelListener;
import unnamed.TransactionChoiceDialogRunnable;
import unnamed.TransactionClickListener;
import unnamed.TransactionCodeWatcher;
import unnamed.GuoJinRzrqConfirmDismissListener;
import unnamed.TransactionFlushListener;
import unnamed.TransactionFocusListener;
import unnamed.TransactionHideKeyboardRunnable;
import unnamed.TransactionQueryRightListener;
import unnamed.TransactionRefreshRunnable;
import unnamed.TransactionReloadRunnable;

/**
 * 融资融券买券还券：输入代码查询价格与可买数量，填价格、数量后委托，可选沪深市价委托方式；
 * 委托确认后刷新下方的负债明细。
 */
public class GuoJinRzrqTransaction extends LinearLayout implements Component, ComponentContainer, NetWorkClinet,
		View.OnClickListener {
	/** 买券还券 */
	private static final int PAGE_ID = 1992;
	/** 买券还券（市价） */
	private static final int PAGE_ID_MARKET_PRICE = 1983;
	/** 市价委托时价格的取值 */
	private static final String PRICE_TYPE_RTM = "-1";

	/**
	 * Message codes for uiHandler; MSG_QUERY_CODE is passed in from outside through queryByCode.
	 */
	private static final int MSG_CTRL = 1;
	private static final int MSG_TEXT = 2;
	private static final int MSG_QUERY_CODE = 8;

	private EditText stockCodeInput;
	private TextView stockNameView;
	private EditText priceInput;
	private EditText amountInput;
	private TextView availableCountView;// 可买/可卖数量
	private TextView resultView;// 预计金额
	private View tipView;// 金额的说明
	private Button marketPriceButton;// 市价委托方式
	private CheckBox queryCheckBox;// 市价委托
	private Button submitButton;
	private LinearLayout searchLayout;// 代码输入时的搜索区
	private RzrqDebtQueryPage refreshClient;// 下方的负债明细
	/** 弹出对话框时置为不可点的按钮，对话框消失后恢复 */
	private View dialogTriggerView;

	/**
	 * Set by RequestHandler just before it posts the updater task that shows it.
	 */
	private String availableCount;
	private String previousCode;
	private boolean codeQueryEnabled = true;
	/**
	 * Set when a confirmation dialog is shown and cleared by the next reply of any kind, which
	 * also schedules the refresh.
	 */
	private boolean pendingRefresh = false;
	private RequestHandler requestClient;

	/** 市场 "0"、"1" 各自的市价委托方式 */
	private String marketFlag;
	/**
	 * Filled by loadMarketOptions from the same split as the matching code arrays, so names and
	 * codes line up by index.
	 */
	private String[] optionsForFlagZero;
	private String[] optionsForFlagOne;
	private String[] optionCodesForFlagZero;
	private String[] optionCodesForFlagOne;
	/**
	 * Index into the current market's option arrays; reset to 0 whenever a reply carries a market.
	 */
	private int checkedOption = 0;
	/**
	 * Code of the selected option, sent as control 2213 with market orders; it keeps its last
	 * value, or null, when no option list matches.
	 */
	private String marketCode;
	private DialogInterface.OnClickListener optionClickListener = new OptionClickListener();

	/**
	 * Bound to the main looper because receive() may run on another thread; all view updates from
	 * replies go through here.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CTRL:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case MSG_TEXT:
				showTextReply((StuffTextStruct) msg.obj);
				break;
			case MSG_QUERY_CODE:
				hideSearchLayout();
				requestStock((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	public GuoJinRzrqTransaction(Context context) {
		super(context);
	}

	public GuoJinRzrqTransaction(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		stockCodeInput = (EditText) findViewById(R.id.stock_code_input);
		stockCodeInput.addTextChangedListener(new TransactionCodeWatcher(this));
		stockNameView = (TextView) findViewById(R.id.stock_name);
		priceInput = (EditText) findViewById(R.id.price_input);
		amountInput = (EditText) findViewById(R.id.quantity_input);
		amountInput.addTextChangedListener(new TransactionAmountWatcher(this));
		availableCountView = (TextView) findViewById(R.id.available_quantity);
		resultView = (TextView) findViewById(R.id.cost_label);
		tipView = findViewById(R.id.hide_label2);
		marketPriceButton = (Button) findViewById(R.id.transaction_shijia);
		marketPriceButton.setOnClickListener(new TransactionClickListener(this));
		queryCheckBox = (CheckBox) findViewById(R.id.transaction_cb_shijia);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		searchLayout = (LinearLayout) findViewById(R.id.search_code_layout);
		refreshClient = (RzrqDebtQueryPage) findViewById(R.id.rzfzmx_stock_list);
		loadMarketOptions();
	}

	/**
	 * 沪深两市的市价委托方式，格式为 "代码|名称|代码|名称"
	 */
	private void loadMarketOptions() {
		// The keys are read exactly as spelled, "marketdeicde0" and "marketdeicde1"; a null map
		// leaves all option arrays null.
		HashMap<String, String> marketParams = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getMarketDec();
		if (marketParams == null) {
			return;
		}
		String[][] zero = splitOptions(marketParams.get("marketdeicde0"));
		if (zero != null) {
			optionCodesForFlagZero = zero[0];
			optionsForFlagZero = zero[1];
		}
		String[][] one = splitOptions(marketParams.get("marketdeicde1"));
		if (one != null) {
			optionCodesForFlagOne = one[0];
			optionsForFlagOne = one[1];
		}
	}

	/**
	 * Pairs code|name: "a|A|b|B" gives codes [a, b] and names [A, B]; an odd last part is dropped
	 * ("a|A|b" keeps one pair), and null or empty input gives null.
	 */
	private static String[][] splitOptions(String value) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		String[] parts = value.split("\\|");
		int count = parts.length / 2;
		String[][] result = new String[2][count];
		for (int i = 0; i < count; i++) {
			result[0][i] = parts[2 * i];
			result[1][i] = parts[2 * i + 1];
		}
		return result;
	}

	/**
	 * Not cached: each call asks QueueManagement again and gets -1 if the queue is full.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
			action.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(action);
			return;
		}
		if (refreshClient != null) {
			// The debt list is reloaded only when the layout contains it.
			post(new TransactionReloadRunnable(this));
		}
	}

	/**
	 * Control values come as lines; "head\nvalue" gives "value", a single line gives "" and null
	 * stays null, so callers can tell an absent control from an empty one.
	 */
	private static String secondLine(String value) {
		if (value == null) {
			return null;
		}
		String[] lines = value.split("\n");
		return lines.length > 1 ? lines[1] : "";
	}

	/**
	 * 查询股票：价格、名称、市场
	 */
	private void requestStock(String code) {
		// With the market-order box checked the query carries a second control, 36845=Y, so
		// ctrlcount becomes 2.
		StringBuilder request = new StringBuilder("reqtype=262144\nctrlcount=").append(queryCheckBox.isChecked() ? 2 : 1)
				.append("\nctrlid_0=2102\nctrlvalue_0=").append(code);
		if (queryCheckBox.isChecked()) {
			request.append("\nctrlid_1=36845\nctrlvalue_1=Y");
		}
		MiddlewareProxy.request(2604, PAGE_ID, getInstanceId(), request.toString());
	}

	private void hideSearchLayout() {
		if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
			animation.setAnimationListener(new TransactionAnimationListener(this, searchLayout, true));
			searchLayout.startAnimation(animation);
		}
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffCtrlStruct) {
			// Replies are handed to uiHandler so the views are only touched on the main thread.
			uiHandler.obtainMessage(MSG_CTRL, struct).sendToTarget();
		} else if (struct instanceof StuffTextStruct) {
			uiHandler.obtainMessage(MSG_TEXT, struct).sendToTarget();
		}
		// 委托确认后的第一个回包到达时刷新负债明细
		if (pendingRefresh && refreshClient != null) {
			pendingRefresh = false;
			// A one-shot executor runs the refresh 100 ms later; shutdown() right after scheduling
			// still lets that delayed task run, by the executor's default policy, and then frees
			// its thread.
			ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
			service.schedule(new TransactionRefreshRunnable(this), 100, TimeUnit.MILLISECONDS);
			service.shutdown();
		}
	}

	private void setCtrlStruct(StuffCtrlStruct data) {
		// A reply carrying the market resets the selection to the first option of that market.
		String market = secondLine(data.getCtrlContent(2167));
		if (market != null) {
			marketFlag = market;
			checkedOption = 0;
			showOption();
		}
		String name = secondLine(data.getCtrlContent(2103));
		if (name != null) {
			stockNameView.setText(name);
		}
		String price = secondLine(data.getCtrlContent(2127));
		// An absent price leaves the input as it was; an empty one clears it but, by the next
		// check, sends no quantity query.
		if (price != null) {
			priceInput.setText(price);
		}
		if (!TextUtils.isEmpty(price)) {
			if (requestClient == null) {
				// Created once and reused, so the count queries keep one queue id.
				requestClient = new RequestHandler();
			}
			requestClient.request();
		}
	}

	/**
	 * 市价委托方式按钮显示当前选中的一项
	 */
	private void showOption() {
		// Only flags "0" and "1" pick an option list; any other flag leaves the button text and
		// marketCode unchanged.
		String[] names = "0".equals(marketFlag) ? optionsForFlagZero : "1".equals(marketFlag) ? optionsForFlagOne : null;
		String[] codes = "0".equals(marketFlag) ? optionCodesForFlagZero : "1".equals(marketFlag) ? optionCodesForFlagOne : null;
		if (names != null && codes != null && checkedOption < names.length) {
			marketPriceButton.setText(names[checkedOption]);
			marketCode = codes[checkedOption];
		}
	}

	/**
	 * 3016、3020、3056 为委托确认；其余为结果提示，确定后刷新
	 */
	private void showTextReply(StuffTextStruct text) {
		int id = text.getId();
		String title = text.getCaption();
		String content = text.getContent();
		// A reply with neither caption nor content shows nothing.
		if (title == null && content == null) {
			return;
		}
		if (id == 3016 || id == 3020 || id == 3056) {
			dialogTriggerView = submitButton;
			// The submit button stays unclickable while the confirmation dialog is up.
			submitButton.setClickable(false);
			AlertDialog dialog = new AlertDialog.Builder(getContext())
					.setTitle(title)
					.setMessage(content)
					.setPositiveButton("确认买入", new TransactionQueryRightListener(this))
					.setNegativeButton(getResources().getString(R.string.dialog_cancel), new GuoJinRzrqConfirmCancelListener(this))
					.create();
			dialog.setOnDismissListener(new GuoJinRzrqConfirmDismissListener(this));
			dialog.show();
			// Set after show(), so the refresh waits for the next reply received, whatever its
			// type.
			pendingRefresh = true;
		} else {
			new AlertDialog.Builder(getContext())
					.setTitle(title)
					.setMessage(content)
					.setPositiveButton(getResources().getString(R.string.button_ok), new TransactionFlushListener(this))
					.create().show();
		}
	}

	/**
	 * 市价委托方式按钮：弹出沪深市价委托方式的单选框
	 */
	public void handleClick() {
		post(new TransactionChoiceDialogRunnable(this));
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// The keyboard hiding is posted and runs after submitOrder has returned, including
			// after any error dialog it opens.
			post(new TransactionHideKeyboardRunnable(this, amountInput));
			submitOrder();
		}
	}

	/**
	 * 校验代码、价格（市价时不校验）、数量后发送委托
	 */
	private void submitOrder() {
		String code = stockCodeInput.getText().toString();
		String price = priceInput.getText().toString();
		String amount = amountInput.getText().toString();
		boolean marketPrice = queryCheckBox.isChecked();
		// Only the length is checked here: exactly 6 characters, digits or not.
		if (code.length() != 6) {
			showError(getResources().getString(R.string.invalid_stock_code), 0);
			return;
		}
		// A price is required only for limit orders, since a market order sends PRICE_TYPE_RTM
		// instead.
		if (!marketPrice && TextUtils.isEmpty(price)) {
			showError(getResources().getString(R.string.rzrq_mcjgbnwk), 2);
			return;
		}
		if (TextUtils.isEmpty(amount)) {
			showError(getResources().getString(R.string.rzrq_mcsbnwk), 1);
			return;
		}
		// Only whole digits pass: "100" is sent, while "1.5" or "-1" are rejected.
		if (!amount.matches("\\d+")) {
			showError(getResources().getString(R.string.invalid_quantity), 1);
			return;
		}
		StringBuilder request = new StringBuilder();
		// A limit order sends 3 controls: code 2102, price 2127 and amount 36615. A market order
		// sends 4, with price "-1" and control 2213 carrying marketCode, e.g. code, -1, 100 and
		// the chosen option code.
		request.append("ctrlcount=").append(marketPrice ? 4 : 3);
		request.append("\nctrlid_0=2102\nctrlvalue_0=").append(code);
		request.append("\nctrlid_1=2127\nctrlvalue_1=").append(marketPrice ? PRICE_TYPE_RTM : price);
		request.append("\nctrlid_2=36615\nctrlvalue_2=").append(amount);
		if (marketPrice) {
			request.append("\nctrlid_3=2213\nctrlvalue_3=").append(marketCode);
		}
		// Market orders go to PAGE_ID_MARKET_PRICE, limit orders to PAGE_ID, both under frame
		// 2604.
		MiddlewareProxy.request(2604, marketPrice ? PAGE_ID_MARKET_PRICE : PAGE_ID, getInstanceId(), request.toString());
	}

	/**
	 * 输入有误的提示；确定后 focusMode 1 聚焦数量，2 聚焦价格
	 */
	private void showError(String message, int focusMode) {
		new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage(message)
				.setPositiveButton(getResources().getString(R.string.button_ok), new TransactionFocusListener(this, focusMode))
				.create().show();
	}

	/**
	 * 预计金额 = 价格 × 数量
	 */
	private void showAmount() {
		try {
			// Price 10.5 and amount 200 give "￥2100.00"; if either field does not parse, the
			// amount is hidden while tipView keeps its current visibility.
			double sum = Double.parseDouble(priceInput.getText().toString())
					* Double.parseDouble(amountInput.getText().toString());
			resultView.setText("￥" + new DecimalFormat("0.00").format(sum));
			resultView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.VISIBLE);
		} catch (NumberFormatException e) {
			resultView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 市价委托方式单选框的选择与取消
	 */
	private class OptionClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Item taps give an index of 0 or more; negative values are dialog button ids and
			// leave the selection alone, but every click closes the dialog.
			if (which >= 0) {
				checkedOption = which;
				showOption();
			}
			dialog.dismiss();
		}
	}

	/**
	 * 按价格查询可买（可卖）数量，用自己的实例号收回包；连续输入时只发最后一次
	 */
	public class RequestHandler implements NetWorkClinet {
		public final GuoJinRzrqTransaction transaction = GuoJinRzrqTransaction.this;
		/**
		 * A separate queue id so quantity replies arrive in this class's receive(), not the
		 * page's; -1 if the queue was full.
		 */
		public int accountCode = -1;
		private ScheduledExecutorService executor = null;

		public RequestHandler() {
			try {
				accountCode = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void receive(StuffBaseStruct struct) {
			if (!(struct instanceof StuffCtrlStruct)) {
				return;
			}
			StuffCtrlStruct reply = (StuffCtrlStruct) struct;
			String buyCount = secondLine(reply.getCtrlContent(36614));
			String sellCount = secondLine(reply.getCtrlContent(36620));
			// The buy quantity wins; the sell quantity is shown only when the buy value is absent
			// or empty.
			if (!TextUtils.isEmpty(buyCount)) {
				availableCount = buyCount.trim();
				post(new BuyCountTextUpdater(this));
			} else if (!TextUtils.isEmpty(sellCount)) {
				availableCount = sellCount.trim();
				post(new SellCountTextUpdater(this));
			}
		}

		@Override
		public void request() {
			// The estimated amount is refreshed on every call, even when no query follows.
			showAmount();
			String price = priceInput.getText().toString();
			if (TextUtils.isEmpty(price)) {
				return;
			}
			// Sends the price as control 2127 and the current code input as control 2102.
			StringBuilder text = new StringBuilder("reqtype=262144\nctrlcount=2\nctrlid_0=2127\nctrlvalue_0=").append(price);
			text.append("\nctrlid_1=2102\nctrlvalue_1=").append(stockCodeInput.getText().toString());
			// The first call schedules the query 20 ms ahead; each later call kills the previous
			// executor, cancelling a query not yet sent, and schedules a new one, so rapid calls
			// within 20 ms send only the last.
			if (executor == null) {
				executor = Executors.newSingleThreadScheduledExecutor();
				executor.schedule(new StockQueryRequest(this, text.toString()), 20, TimeUnit.MILLISECONDS);
			} else {
				executor.shutdownNow();
				executor = Executors.newSingleThreadScheduledExecutor();
				executor.schedule(new StockQueryRetryRequest(this, text.toString()), 20, TimeUnit.MILLISECONDS);
			}
		}
	}

	// Accessors for the page's listener and task classes, which live outside this class.
	public static TextView getAvailableCountView(GuoJinRzrqTransaction t) { return t.availableCountView; }
	public static String getAvailableCount(GuoJinRzrqTransaction t) { return t.availableCount; }
	/**
	 * Always the limit-order page id, whether or not market order is selected.
	 */
	public static int getPageId(GuoJinRzrqTransaction t) { return PAGE_ID; }
	public static int getInstanceId(GuoJinRzrqTransaction t) { return t.getInstanceId(); }
	public static EditText getStockCodeInput(GuoJinRzrqTransaction t) { return t.stockCodeInput; }
	public static EditText getPriceInput(GuoJinRzrqTransaction t) { return t.priceInput; }
	public static EditText getAmountInput(GuoJinRzrqTransaction t) { return t.amountInput; }
	public static TextView getResultView(GuoJinRzrqTransaction t) { return t.resultView; }
	public static View getTipView(GuoJinRzrqTransaction t) { return t.tipView; }
	public static RequestHandler getRequestClient(GuoJinRzrqTransaction t) { return t.requestClient; }
	public static void setRequestClient(GuoJinRzrqTransaction t, RequestHandler client) { t.requestClient = client; }
	public static RzrqDebtQueryPage getRefreshClient(GuoJinRzrqTransaction t) { return t.refreshClient; }
	public static View getDialogTriggerView(GuoJinRzrqTransaction t) { return t.dialogTriggerView; }
	public static CheckBox getQueryCheckBox(GuoJinRzrqTransaction t) { return t.queryCheckBox; }
	public static String getMarketFlag(GuoJinRzrqTransaction t) { return t.marketFlag; }
	public static String[] getOptionsForFlagZero(GuoJinRzrqTransaction t) { return t.optionsForFlagZero; }
	public static String[] getOptionsForFlagOne(GuoJinRzrqTransaction t) { return t.optionsForFlagOne; }
	public static int getCheckedOption(GuoJinRzrqTransaction t) { return t.checkedOption; }
	public static DialogInterface.OnClickListener getOptionClickListener(GuoJinRzrqTransaction t) { return t.optionClickListener; }
	public static boolean isCodeQueryEnabled(GuoJinRzrqTransaction t) { return t.codeQueryEnabled; }
	public static void setCodeQueryEnabled(GuoJinRzrqTransaction t, boolean enabled) { t.codeQueryEnabled = enabled; }
	public static void setPreviousCode(GuoJinRzrqTransaction t, String code) { t.previousCode = code; }

	/** 代码输入满六位后查询该股票 */
	public static void queryByCode(GuoJinRzrqTransaction t, String code, int what) {
		// The caller chooses the message code; uiHandler handles it on the main thread, and
		// MSG_QUERY_CODE hides the search area and queries the code.
		t.uiHandler.obtainMessage(what, code).sendToTarget();
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// No custom title bar for this page.
		return null;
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
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		// Frees this page's queue id and, if the quantity handler exists, its id too, and stops
		// any count query it has not yet sent.
		QueueManagement.remove(this);
		if (requestClient != null) {
			QueueManagement.remove(requestClient);
			if (requestClient.executor != null) {
				requestClient.executor.shutdownNow();
			}
		}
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
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}
}
