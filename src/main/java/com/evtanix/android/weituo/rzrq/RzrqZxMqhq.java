/*
 * A screen for buying stock to repay a borrowed position. The user picks a stock code, the server
 * returns its name, limit prices, available quantity and quoted price, and the user adjusts price
 * and quantity, chooses a repay mode and, optionally, a contract number, then submits. Most user
 * actions post a message to MessageHandler, which resets the form, writes the code and sends a
 * stock query; handleAlertMessage fills the form from the reply, and handleTipsMessage opens a
 * confirmation dialog whose buttons come back through onClick. The repay-mode labels and the
 * contract numbers are static, so every instance shares them. initViews23 must run before any
 * other method, and onForeground must create the keyboard before onBackground or onRemove runs.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.SearchLogAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.DialogFactory;
import unnamed.RzrqCodeInputWatcher;
import unnamed.RzrqChoiceDialogRunnable;
import unnamed.RzrqDecimalInputWatcher;
import unnamed.MqhqHistoryHideAnimationListener;
import unnamed.RzrqMqhqInputEventListener;
import unnamed.RzrqMqhqMsgDismissOnClickListener;
import unnamed.DialogClickableOnDismissListener;
import unnamed.NoOpDialogClickListener;
import unnamed.RzrqMqhqFocusSwitchClickListener;
import unnamed.RzrqRepayModeChoiceDialogRunnable;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;

/**
 * Serves as the click, touch and item-click listener for its own widgets and for the confirmation
 * dialog buttons, and as the price-selection listener for the quote panel; onClick tells the
 * sources apart by view id or by object identity.
 */
public class RzrqZxMqhq extends WeiTuoColumnDragableTable implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		OnHideSoftKeyboardListener, StockWDMMView.StockWDMMSelectChangeListner
{
	private static int queryFuncId = 2604;
	/**
	 * Second argument of every order, stock-query and cancel request this class sends through
	 * MiddlewareProxy.request.
	 */
	private static int tradeFuncId = 20752;
	// 正整数
	private final static Pattern POSITIVE_INT_PATTERN = Pattern.compile("[1-9]\\d*");
	// 0-9组合的数字
	private final static Pattern DIGITS_PATTERN = Pattern.compile("[0-9]*");
	/**
	 * Not final: checkPriceInput replaces it on every call with a pattern that accepts one or more
	 * decimals, so the one-to-three-decimal limit written here applies only until the first check.
	 */
	private static Pattern PRICE_PATTERN = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
	/**
	 * Labels for the repay-mode choices; each index matches repayModeValues. The array is static,
	 * so when initViews23 swaps in other labels, every instance shows them.
	 */
	private static String[] repayModeNames = { "按顺序还券", "按编号还券" };
	/**
	 * Sent as ctrlvalue_3 of the order. A value of 1 is the only one that lets the contract button
	 * open its picker.
	 */
	private final static int[] repayModeValues = { 0, 1 };
	/**
	 * Contract numbers from the table rows whose code matches the current stock, filled by
	 * setWaterNumbers; null when there are none. The order sends "0" in place of a number while
	 * this is null.
	 */
	private static String[] contractNumbers = null;
	private MessageHandler messageHandler;
	private StockWDMMView stockView;
	private AutoCompleteTextView codeInput;
	private EditText priceInput;
	private EditText amountInput;
	private TextView lowLimitView;
	private TextView highLimitView;
	private Button submitButton;
	private Button dialogCancelButton, dialogConfirmButton;
	private StockListAdapter suggestAdapter;
	private String pendingCode;
	private TextView nameView;
	private ListView historyList;
	private SearchLogAdapter historyAdapter;
	private Animation slideAnimation;
	private TextView minusButton;
	private TextView plusButton;
	private Button repayModeButton;
	private Button contractButton;
	private TextView availableView;
	private HexinCommonSoftKeyboard keyboard;
	private String stockName;
	private String lowLimit;
	private String highLimit;
	private String availableQty;
	private Dialog confirmDialog;
	/**
	 * Right margin of the top bar, in pixels, when the quote panel is hidden; see the expanded
	 * margin below.
	 */
	private int collapsedMargin;
	/**
	 * Margin used when the quote panel is shown. With a scaledDensity of 2, the collapsed margin
	 * is (int)(8+1)=9 and this one is (int)(20+1)=21.
	 */
	private int expandedMargin;
	private String searchText;
	private ChoiceListener repayModeListener;
	private ChoiceListener contractListener;

	/**
	 * Two-decimal format that getFormatForStep returns for any step with fewer than three
	 * decimals.
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");

	/**
	 * applyTheme reads this field and the next one rather than fixed ids, so after
	 * setPriceButtonPictures switches them, a theme change keeps the alternate images.
	 */
	private int upIconRes = 2130838504;
	private int downIconRes = 2130838516;

	/**
	 * Guards initViews23, so listeners and adapters are attached only once even if inflation
	 * completes again.
	 */
	private boolean initialized = false;
	/**
	 * Index into repayModeValues and repayModeNames; ChoiceListener sets it and clear resets it to
	 * 0.
	 */
	private int repayModeIndex = 0;
	/**
	 * Index into contractNumbers; reset to 0 by clear and by setWaterNumbers.
	 */
	private int contractIndex = 0;
	/**
	 * Stock passed in by parseRuntimeParam; request() replays it when credit login is active, and
	 * it is cleared when the confirmation is cancelled.
	 */
	private EQBasicStockInfo stockInfo = null;
	/**
	 * While true, handleAlertMessage drops server replies, so a reply that arrives after the page
	 * is hidden does not write into the form.
	 */
	private boolean inBackground = false;
	private boolean skipPriceFill = false;
	/**
	 * Amount the minus and plus buttons subtract or add; setAddAndSubButtonText derives it from
	 * the decimals of the quoted price.
	 */
	private double priceStep = 0.01;
	/**
	 * Set to 10000 when the function switch is on; in that case the plus and minus buttons use the
	 * alternate images and show the step as their text.
	 */
	private int pictureFlag = -1;

	public RzrqZxMqhq(Context context)
	{
		super(context);
	}

	public RzrqZxMqhq(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		// Builds and wires the views once the layout has been inflated, because findViewById needs
		// the children in place.
		initViews23();
	}

	private void initViews23()
	{
		if (initialized)
		{
			return;
		}
		initialized = true;

		final FunctionManager manager = MiddlewareProxy.getFunctionManager();
		// Replaces the shared static labels when the function value is 10000; because the array is
		// static, the change persists for later instances too.
		if (manager != null
				&& manager.getFunctionValue("rzrq_zx_mqhq_hqfs", 0) == 10000)
		{
			RzrqZxMqhq.repayModeNames = new String[] { "按顺序还券", "按合约编号还券" };
		}

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		this.collapsedMargin = (int) (4 * dm.scaledDensity + 1);
		this.expandedMargin = (int) (dm.scaledDensity * 10 + 1);

		// The handler binds to the looper of the thread running this method, so messages posted
		// from callbacks are handled one at a time, in order, on that thread.
		messageHandler = new MessageHandler();

		stockView = (StockWDMMView) findViewById(R.id.wtdl_stockcodename);
		stockView.addStockWDMMSelectChangeListner(this);

		codeInput = (AutoCompleteTextView) findViewById(R.id.wt_stockcode);
		codeInput.setOnItemClickListener(this);
		codeInput.setOnClickListener(this);
		codeInput.addTextChangedListener(new RzrqCodeInputWatcher(this));

		// Starts with no cursor; the suggestion list is filled later as the code field's text
		// changes.
		suggestAdapter = new StockListAdapter(getContext(), null, true);
		suggestAdapter.setShowPrices(true);
		suggestAdapter.setChangeListener(this);
		codeInput.setAdapter(suggestAdapter);

		nameView = (TextView) findViewById(R.id.stock_name);

		historyList = (ListView) findViewById(R.id.search_log_list);
		historyList.setOnItemClickListener(this);
		historyList.setOnTouchListener(this);

		Cursor mCursor = this.getSearchLogCursor();
		historyAdapter = new SearchLogAdapter(this.getContext(), mCursor);
		FileIOUtil.closeQuietly(mCursor);
		historyList.setAdapter(historyAdapter);
		// The history section stays hidden while the log is empty; refreshSearchLog shows it again
		// once the log has entries.
		if (historyAdapter.getCount() <= 0)
		{
			((LinearLayout) findViewById(R.id.history)).setVisibility(View.GONE);
		}

		// Slide-out animation that animateSearchPanel plays on the history section.
		slideAnimation = AnimationUtils.loadAnimation(getContext(),
				2130968601);
		minusButton = (TextView) findViewById(R.id.wt_num_sub);
		plusButton = (TextView) findViewById(R.id.wt_num_add);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);

		repayModeButton = (Button) findViewById(R.id.wt_rzrq_repay_mode);
		repayModeButton.setOnClickListener(this);
		contractButton = (Button) findViewById(R.id.wt_rzrq_contract);
		contractButton.setOnClickListener(this);
		TextView tvBillid = (TextView) findViewById(R.id.wt_rzrq_billid);

		if (manager != null
				&& manager.getFunctionValue("rzrq_zx_mqhq_bhmc", 0) == 10000)
		{
			tvBillid.setHint("合约编号");
		}

		availableView = (TextView) findViewById(R.id.wt_available_qty);
		lowLimitView = (TextView) findViewById(R.id.stock_low_price);
		highLimitView = (TextView) findViewById(R.id.stock_high_price);

		amountInput = (EditText) findViewById(R.id.wt_au_stock_amount);
		amountInput.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.buy_button);
		submitButton.setOnClickListener(this);

		priceInput = (EditText) findViewById(R.id.wt_stock_price);
		priceInput.setOnClickListener(this);
		priceInput.addTextChangedListener(new RzrqDecimalInputWatcher(this));

		// Type 1 makes the listener update the repay mode, type 2 the contract number; both start
		// at index 0.
		repayModeListener = new ChoiceListener(0, 1);
		contractListener = new ChoiceListener(0, 2);

		// With no function manager the flag becomes 0, which selects the default plus and minus
		// icons.
		pictureFlag = manager != null ? manager.getFunctionValue("pt_jiaoyi_price_picture_adapter", 0) : 0;
		if (pictureFlag == 10000)
		{
			setPriceButtonPictures();
		}
		else
		{
			resetPlusMinusIcons();
		}

	}

	@Override
	public void applyTheme()
	{
		super.applyTheme();

		int textColor = ThemeManager.getColor(getContext(),
				2131493832);
		int textColorGray = ThemeManager.getColor(getContext(),
				2131493841);
		int rzrqTextBtnBg = ThemeManager.getDrawableRes(getContext(),
				2130838569);
		ThemeManager.getColor(getContext(), 2131492938);

		int drawableRes = ThemeManager.getDrawableRes(getContext(),
			2130838532);

		nameView.setTextColor(textColor);
		availableView.setTextColor(textColor);
		codeInput.setTextColor(textColor);
		codeInput.setHintTextColor(textColorGray);
		codeInput.setBackgroundResource(drawableRes);

		priceInput.setTextColor(textColor);
		priceInput.setHintTextColor(textColorGray);
		priceInput.setBackgroundResource(drawableRes);

		// Uses the icon fields, not fixed ids, so the images follow the set chosen by
		// setPriceButtonPictures.
		minusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),upIconRes));

		plusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),downIconRes));

		highLimitView.setTextColor(ThemeManager.getColor(getContext(),2131493639));

		lowLimitView.setTextColor(ThemeManager.getColor(getContext(),2131493636));

		repayModeButton.setBackgroundResource(rzrqTextBtnBg);
		repayModeButton.setTextColor(textColor);

		contractButton.setBackgroundResource(rzrqTextBtnBg);
		contractButton.setTextColor(textColor);


		amountInput.setBackgroundResource(drawableRes);
		amountInput.setTextColor(textColor);
		amountInput.setHintTextColor(textColorGray);

		submitButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), 2130838486));

		final TextView labelAmount = (TextView) findViewById(R.id.label_amount);
		labelAmount.setHintTextColor(textColorGray);

		final TextView tvBillid = (TextView) findViewById(R.id.wt_rzrq_billid);
		tvBillid.setHintTextColor(textColorGray);

		final TextView labelContract = (TextView) findViewById(R.id.wt_rzrq_contract_label);
		labelContract.setTextColor(textColor);

		final LinearLayout historyLayout = (LinearLayout) findViewById(R.id.history);
		historyLayout.setBackgroundColor(ThemeManager.getColor(getContext(),
				2131493245));
		final TextView label = (TextView) historyLayout.findViewById(R.id.label_history);
		label.setTextColor(textColor);
		label.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838530));

	}

	/**
	 * Uses the default image ids directly and leaves the icon fields alone, so a later applyTheme
	 * still uses whatever the fields hold.
	 */
	private void resetPlusMinusIcons()
	{
		minusButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), 2130838504));
		plusButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), 2130838516));

	}

	/**
	 * Puts the step back to 0.01 and shows it as "0.01" on both buttons; clear calls this only
	 * when the picture mode is on.
	 */
	private void resetPriceStep()
	{
		if (priceStep != 0.01)
		{
			priceStep = 0.01;
		}
		minusButton.setText(String.valueOf(priceStep));
		plusButton.setText(String.valueOf(priceStep));

	}

	/**
	 * Switches the icon fields to the alternate images and shows the current step as text, so a
	 * step of 0.001 appears as "0.001" on both buttons.
	 */
	private void setPriceButtonPictures()
	{
		upIconRes = 2130838505;
		downIconRes = 2130838517;
		minusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), upIconRes));
		minusButton.setText(String.valueOf(priceStep));
		plusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), downIconRes));
		plusButton.setText(String.valueOf(priceStep));
	}

	public Cursor getSearchLogCursor()
	{
		// Callers pass the returned cursor to the history adapter and then close it themselves.
		Cursor result = MiddlewareProxy.querySearchLog(10);
		return result;
	}

	/**
	 * Marks the page as in the background before anything else, so late replies are ignored. It
	 * also dismisses and drops any open confirmation dialog so that a stale confirmation does not
	 * survive the switch.
	 */
	@Override
	public void onBackground()
	{
		super.onBackground();
		keyboard.onBackground();
		inBackground = true;
		showSearchPanel(false);
		refreshAdapters();
		if (this.confirmDialog != null && this.confirmDialog.isShowing())
		{
			this.confirmDialog.dismiss();
			this.confirmDialog = null;
		}
	}

	@Override
	public void onForeground()
	{
		super.onForeground();
		inBackground = false;
		// Reveals the search panel and starts the history slide-out; initKeyboard runs last, after
		// clearFocus, so a keyboard removed in onRemove is rebuilt.
		this.animateSearchPanel(false);
		clearFocus();
		this.initKeyboard();
	}

	@Override
	public void onRemove()
	{
		super.onRemove();
		// The keyboard is dropped here; initKeyboard builds a new one the next time the page comes
		// to the foreground.
		keyboard.onRemove();
		keyboard = null;
		if (suggestAdapter != null)
		{
			suggestAdapter.setChangeListener(this);
		}
	}

	@Override
	public void parseRuntimeParam(EQParam paramEQRequest)
	{
		if (paramEQRequest == null)
		{
			return;
		}

		Object value = paramEQRequest.getValue();
		// Only a stock-info value is acted on: it is stored, its quote is requested, and a what=1
		// message makes the handler reset the form, fill in the code and send the stock query.
		// Other values are ignored.
		if (value instanceof EQBasicStockInfo)
		{
			this.stockInfo = (EQBasicStockInfo) value;
			stockView.setStockInfo(stockInfo);
			stockView.request();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = stockInfo.mStockCode;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void request()
	{
		// Without credit login the base class's requestData runs. With login, a stored stock is
		// replayed the same way parseRuntimeParam loads it, and a table refresh is queued.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isRzrqXYLoginState())
		{
			requestData();
		}
		else
		{
			if (this.stockInfo != null)
			{
				stockView.setStockInfo(stockInfo);
				stockView.request();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = stockInfo.mStockCode;
				messageHandler.sendMessage(msg);
			}
			sendRefreshRequest();
		}
	}

	/**
	 * 发送刷新请求。
	 */
	public void sendRefreshRequest()
	{
		// Queues a refresh with an empty payload through the buffered request path instead of
		// sending it right away.
		MiddlewareProxy
				.addRequestToBuffer(
						3141,
						20754,
						getInstanceId(),
						"");
	}

	private void submitOrder()
	{
		// buildOrderRequest returns null when validation fails, and it has already posted the
		// error message in that case, so nothing is sent. "2027" becomes the reqctrl value; the
		// first argument is not read.
		final String content = buildOrderRequest("36615", "2027");

		if (content != null)
		{
			MiddlewareProxy
					.request(
							3141,
							tradeFuncId,
							getInstanceId(),
							content);
		}
	}

	/**
	 * Checks the code, then the price, then the quantity, and stops at the first failure, which it
	 * reports with a what=2 message holding a MessageInfo. Only when all three pass does it build
	 * the request and disable the submit button.
	 */
	private String buildOrderRequest(String t, String num)
	{
		final String SPLITTER = "\n";
		String content = null;
		final String code = codeInput.getText().toString();
		final String price = priceInput.getText().toString();
		// 数量
		final String quantity = amountInput.getText().toString();
		final MessageInfo info = new MessageInfo();
		Message msg = new Message();
		msg.what = 2;
		// Only the length is checked, so any six characters pass, for example "60000A".
		if (!this.isValidStockCode(code))
		{
			info.code = 0;
			info.text = getResources().getString(2131168421);
			msg.obj = info;
			messageHandler.sendMessage(msg);
		}
		else
		{
			final int decimalDigits = this.getDecimalDigits(code);
			final int tipCode = this.checkPriceInput(price, decimalDigits);
			
			// A tipCode of 3 means the price passed. info.code marks the failing field for
			// RzrqMqhqFocusSwitchClickListener: 0 code, 1 price, 2 quantity.
			if (tipCode != 3)
			{
				info.code = 1;
				if (tipCode == 0)
				{
					info.text = getResources().getString(2131168187);
				}
				else if (tipCode == 1)
				{
					info.text = getResources()
						.getString(2131168666);
				}
				else if (tipCode == 2)
				{
					// getDecimalDigits returns 3 for every code, so this branch always picks the
					// first of the two messages.
					if (decimalDigits == 3)
					{
						info.text = getResources().getString(
								2131168667);
					}
					else
					{
						info.text = getResources().getString(
								2131168668);
					}
				}
				msg.obj = info;
				messageHandler.sendMessage(msg);
			}
			else if (!this.isValidVolume(quantity))
			{
				info.code = 2;
				// The volume is classified again for each branch. Here it is never 3, since
				// isValidVolume failed. For example, "150" gives 2, "2000000" gives 1, and "abc"
				// or "0" gives 0.
				if (this.classifyVolume(quantity) == 1)
				{
					info.text = getResources().getString(
							2131168671);
				}
				else if (this.classifyVolume(quantity) == 2)
				{
					info.text = getResources().getString(
							2131165586);
				}
				else if (this.classifyVolume(quantity) == 0)
				{
					info.text = getResources().getString(
							2131165585);
				}
				msg.obj = info;
				messageHandler.sendMessage(msg);
			}
			else
			{
				final StringBuilder buffer = new StringBuilder();
				// For code 600000, price 10.50, quantity 200, mode index 0 and no contract
				// numbers, this builds "ctrlcount=5", the five id/value pairs with ctrlvalue_3=0
				// and ctrlvalue_4=0, and finally "reqctrl=2027", one pair per line.
				buffer
						.append("ctrlcount=").append(5).append(SPLITTER)
						.append("ctrlid_0=").append("2102").append(SPLITTER) // 证券代码
						.append("ctrlvalue_0=").append(code).append(SPLITTER)
						.append("ctrlid_1=").append("2127").append(SPLITTER) // 价格
						.append("ctrlvalue_1=").append(price).append(SPLITTER)
						.append("ctrlid_2=").append("36615").append(SPLITTER) // 数量
						.append("ctrlvalue_2=").append(quantity).append(
								SPLITTER)
						.append("ctrlid_3=").append("36766").append(SPLITTER) // 分笔还券
						.append("ctrlvalue_3=").append(
								repayModeValues[repayModeIndex]).append(SPLITTER)
						.append("ctrlid_4=").append("2135").append(SPLITTER) // 合约编号
						.append("ctrlvalue_4=").append(
								contractNumbers != null
										&& contractNumbers.length > contractIndex ? contractNumbers[contractIndex]
										: "0").append(SPLITTER)
						.append("reqctrl=").append(num);
				content = buffer.toString();
				// Blocks double submits. The confirm and cancel handlers in onClick make the
				// button clickable again.
				submitButton.setClickable(false);
			}
		}
		return content;
	}

	/**
	 * 根据 A股股代码来判断
	 */
	private boolean isValidStockCode(String code)
	{
		// Only the length is tested; the content of the code is not.
		return code != null && code.length() == 6;
	}

	/**
	 * @return 0: 股价或涨跌停价为null 1：股价(必须为大于0的有效数值) 2:股价必须为数值或整数 3: 通过检测
	 */
	private int checkPriceInput(String priceText, int decimalDigits)
	{
		if (priceText == null || priceText.length() <= 0 || highLimit == null
				|| highLimit.length() <= 0 || lowLimit == null
				|| lowLimit.length() <= 0)
		{
			return 0;
		}
		PRICE_PATTERN = Pattern.compile("[0-9]\\d*\\.\\d+");
		// 创建 Matcher 对象
		Matcher digitMatcher = DIGITS_PATTERN.matcher(priceText);
		Matcher priceMatcher = PRICE_PATTERN.matcher(priceText);
		if (!digitMatcher.matches() && !priceMatcher.matches()) {
			return 2;
		}
		try {
			// 判读数字 ，包括整数、浮点数等
			final float value = Float.parseFloat(priceText);
			if (value <= 0) {
				// 数字是负数或者 0
				return 1;
			}
		} catch(Exception e) {
			// not a number
			return 3;
		}
		return 3;
	}

	/**
	 * Passes only when classifyVolume returns 3.
	 */
	private boolean isValidVolume(String volumeText)
	{
		return volumeText != null && classifyVolume(volumeText) == 3;
	}

	/**
	 * 用于验证交易数量的合法性
	 * 
	 * @return int 0：非法 1:超出最大数量 2:整百检测不通过 3：正确
	 */
	private int classifyVolume(String volumeText)
	{
		boolean result = this.isDigital(volumeText);
		int returnResult = 0;
		if (result)
		{
			try
			{
				final int number = Integer.parseInt(volumeText);
				if (number > 1000000)
				{
					returnResult = 1;
				}
				else if (number % 100 != 0)
				{
					returnResult = 2;
				}
				else
				{
					returnResult = 3;
				}
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return returnResult;
	}

	/**
	 * 是否是正整数
	 */
	public boolean isDigital(String str)
	{
		Matcher positiveIntMatcher = POSITIVE_INT_PATTERN.matcher(str);
		// matches() requires the whole string to fit the pattern, not just a prefix.
		return positiveIntMatcher.matches();
	}

	/**
	 * Called when the page goes to the background: it releases the suggestion cursor and empties
	 * the history list. refreshSearchLog reloads the history later.
	 */
	private void refreshAdapters()
	{
		if (suggestAdapter != null)
		{
			suggestAdapter.closeCursor();
		}
		if (historyAdapter != null)
		{
			historyAdapter.clearItems();
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Layout views are matched by id; the dialog buttons and the plus and minus buttons are
	 * matched by reference. msg and info are built up front, but only the branches that report an
	 * error send them.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		final MessageInfo info = new MessageInfo();
		final Message msg = new Message();
		if (id == R.id.wt_search_stock)
		{
			final RelativeLayout searchLayout = (RelativeLayout) this
					.findViewById(R.id.auto_complete);
			// When the search panel is showing, the search button triggers a back action;
			// otherwise it reveals the quote panel and empties the whole form, code included.
			if (searchLayout.getVisibility() == View.VISIBLE)
			{
				this.hideSoftKeyboard();
				MiddlewareProxy.executorAction(new EQBackAction(1));

			}
			else
			{
				this.hideSoftKeyboard();
				this.showSearchPanel(true);
				this.clear(true);
				this.clearFocus();
			}
		}
		else if (id == R.id.buy_button)
		{
				this.hideSoftKeyboard();
				String stockCode = codeInput.getText().toString();
				// The code is stored in the runtime data before submitting. The amount is cleared
				// only after submitOrder, which has already read it synchronously, and it is
				// cleared whether or not validation passed.
				if (stockCode != null && !"".equals(stockCode))
				{
					AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setBuyStockCode(stockCode);
					this.submitOrder();
					amountInput.setText(null);
				}
				else
				{
					info.code = 0;
					info.text = getResources().getString(2131168415);
					msg.what = 2;
					msg.obj = info;
					messageHandler.sendMessage(msg);
			}
		}
		else if (v == dialogCancelButton)
		{
			// Cancel re-enables submitting, sends reqctrl=2028 to the trade function, then resets
			// the quote panel, the form and the stored stock.
			this.submitButton.setClickable(true);
			MiddlewareProxy
					.request(
							3141,
							tradeFuncId,
							getInstanceId(), "reqctrl=2028");
			this.clearStockView();
			this.clear(true);
			this.stockInfo = null;
			if (this.confirmDialog != null)
			{
				this.confirmDialog.dismiss();
			}
		}
		else if (v == dialogConfirmButton)
		{
			// Confirm closes the dialog and re-enables submitting. A code of six or more
			// characters is then reposted as what=1, so the form is reset and reloaded from a
			// fresh stock query.
			if (this.confirmDialog != null)
			{
				this.confirmDialog.dismiss();
			}
			this.submitButton.setClickable(true);
			if (codeInput.getText().toString().length() < 6)
			{
				msg.what = 2;
				info.code = 0;
				info.text = getResources().getString(2131168421);
				msg.obj = info;
				messageHandler.sendMessage(msg);
			}
			else
			{
				msg.what = 1;
				msg.obj = codeInput.getText().toString();
				messageHandler.sendMessage(msg);
			}
		}
		else if (v == minusButton)
		{
			// An empty price does nothing. For example, with 10.00 and a step of 0.01 the result
			// is 9.99, shown as "9.99"; with a lower limit of 9.95 and a price of 9.95, the result
			// 9.94 is raised back to 9.95.
			String priceStr = priceInput.getText().toString();
			if (priceStr != null && !"".equals(priceStr))
			{
				priceInput.requestFocus();
				double currentPrice = Double.parseDouble(priceStr);
				currentPrice -= priceStep;
				if (lowLimit != null)
				{
					double lowLmt = Double.parseDouble(lowLimit);
					if (currentPrice <= lowLmt)
					{
						currentPrice = lowLmt;
					}
				}

				// The step is turned into text so its decimals choose the format: 0.01 gives
				// "0.01", which uses two decimals, and 0.001 gives "0.001", which uses three.
				priceInput.setText(getFormatForStep(priceStep + "")
						.format(currentPrice));
				final Editable etext = priceInput.getText();
				if (etext != null)
				{
					String str = etext.toString();
					if (str != null)
					{
						// Moves the caret to the end so further typing appends to the new price.
						Selection.setSelection(etext, str.length());
					}
				}
			}
		}
		else if (v == plusButton)
		{
			String priceStr = priceInput.getText().toString();
			if (priceStr != null && !"".equals(priceStr))
			{
				priceInput.requestFocus();
				double currentPrice = Double.parseDouble(priceStr);
				// Same as minus, but capped at the upper limit instead: for example, with 10.99, a
				// step of 0.01 and an upper limit of 11.00, the result is 11.00.
				currentPrice += priceStep;
				if (highLimit != null)
				{
					double highLmt = Double.parseDouble(highLimit);
					if (currentPrice >= highLmt)
					{
						currentPrice = highLmt;
					}
				}
				priceInput.setText(getFormatForStep(priceStep + "").format(
						currentPrice));
				final Editable etext = priceInput.getText();
				if (etext != null)
				{
					String str = etext.toString();
					if (str != null)
					{
						Selection.setSelection(etext, str.length());
					}
				}
			}
		}
		else if (id == R.id.wt_rzrq_repay_mode)
		{
			this.hideSoftKeyboard();
			this.showSingleChoiceDialog(id);
		}
		else if (id == R.id.wt_rzrq_contract)
		{
			// The contract picker opens only when the selected repay mode has value 1 and at least
			// one contract number is loaded; otherwise the click is ignored.
			if (1 == repayModeValues[repayModeIndex]
					&& contractNumbers != null && contractNumbers.length > 0)
			{
				this.hideSoftKeyboard();
				this.showSingleChoiceDialog(id);
			}
		}
	}

	/**
	 * Counts the characters after the point. Fewer than three returns the shared two-decimal
	 * format, so "0.01" gives priceFormat. Three or more builds a pattern with that many zeros, so
	 * "0.001" gives "#0.000".
	 */
	private DecimalFormat getFormatForStep(String step)
	{
		String stepStr = step.substring(step.indexOf(".") + 1);
		int deci = stepStr.length();

		DecimalFormat format = null;
		if (deci < 3)
		{
			format = priceFormat;
		}
		else
		{
			StringBuffer formatStr = new StringBuffer("#0.");
			for (int i = 0; i < deci; i++)
			{
				formatStr.append("0");
			}
			format = new DecimalFormat(formatStr.toString());
		}
		return format;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		String stockCode = null;
		// There are three sources: the history list, the inherited table list (code read from
		// column 2102 of the model), and the suggestion dropdown. History and suggestion picks are
		// also written to the search log. Every pick goes through queryStock with what=3, which
		// also loads contract numbers.
		if (parent == historyList)
		{
			if (historyAdapter == null)
			{
				return;
			}

			stockCode = historyAdapter.getNameAt(position);
			this
					.recordSearchHistory((EQBasicStockInfo) historyAdapter
							.getItem(position));
		}
		else if (parent == listview)
		{
			stockCode = model.getValueById(position, 2102);
		}
		else
		// 搜索下拉列表
		{
			if (historyAdapter == null)
			{
				return;
			}
			stockCode = suggestAdapter.getCodeAt(position);
			int marketId = suggestAdapter.getMarketAt(position);
			recordSearchHistory(new EQBasicStockInfo("", stockCode, "" + marketId));
		}
		this.queryStock(stockCode, 3);
	}

	/**
	 * Acts only while the quote panel is gone. It returns true when it showed the panel, and
	 * handleOnKeyEvent uses that value as its result.
	 */
	private boolean showSearchPanel(boolean animate)
	{
		boolean result = false;
		if (stockView.getVisibility() == View.GONE)
		{
			this.showStockPanel();
			this.animateSearchPanel(animate);
			result = true;
		}
		return result;
	}

	/**
	 * Collapses the quote area and shrinks the top bar's right margin to the collapsed value.
	 */
	private void hideStockPanel()
	{
		stockView.setVisibility(View.GONE);
		nameView.setVisibility(View.GONE);
		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.edit_mask);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar
				.getLayoutParams();
		params.rightMargin = this.collapsedMargin;
		topBar.setLayoutParams(params);
	}

	private void showStockPanel()
	{
		stockView.setVisibility(View.VISIBLE);
		nameView.setVisibility(View.VISIBLE);
		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.edit_mask);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar
				.getLayoutParams();
		params.rightMargin = this.expandedMargin;
		topBar.setLayoutParams(params);
	}

	/**
	 * INVISIBLE hides the panels but keeps their space in the layout; animateSearchPanel checks
	 * for this same state when it reveals them again.
	 */
	private void clearSearchPanels()
	{
		((RelativeLayout) findViewById(R.id.auto_complete))
				.setVisibility(View.INVISIBLE);
		((RelativeLayout) findViewById(R.id.auto_list_bg))
				.setVisibility(View.INVISIBLE);

		this.refreshSearchLog();
	}

	/**
	 * This only shows the history section when entries exist; it never hides it.
	 */
	private void refreshSearchLog()
	{
		final Cursor mCursor = this.getSearchLogCursor();
		if (historyAdapter != null)
		{
			historyAdapter.changeCursor(mCursor);
		}
		else
		{
			historyAdapter = new SearchLogAdapter(this.getContext(), mCursor);
			historyAdapter.notifyDataSetChanged();
		}
		FileIOUtil.closeQuietly(mCursor);

		if (historyAdapter.getCount() > 0)
		{
			((LinearLayout) this.findViewById(R.id.history))
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示搜索面板，搜索记录和搜索结果。
	 */
	private void animateSearchPanel(boolean showHistoryLog)
	{
		final RelativeLayout searchPanel = (RelativeLayout) this
				.findViewById(R.id.auto_complete);
		// Only an INVISIBLE panel is revealed; a panel that is GONE stays hidden.
		if (searchPanel.getVisibility() == View.INVISIBLE)
		{
			searchPanel.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.auto_list_bg))
					.setVisibility(View.VISIBLE);
		}

		final LinearLayout historyLayout = (LinearLayout) findViewById(R.id.history);
		if (historyLayout.getVisibility() == View.VISIBLE)
		{
			// The listener receives showHistoryLog and the history layout, and the slide runs only
			// while the history section is visible.
			slideAnimation
					.setAnimationListener(new MqhqHistoryHideAnimationListener(this, historyLayout, showHistoryLog));
			historyLayout.startAnimation(slideAnimation);
		}
	}

	private void initKeyboard()
	{
		// A keyboard is built only when none exists or its listeners are gone. Each input is
		// registered with the type number passed to its holder, and the whole keyboard is then
		// registered with the current page.
		if (this.keyboard == null || !this.keyboard.isListenersExist())
		{
			this.keyboard = new HexinCommonSoftKeyboard(getContext());
			final HexinCommonSoftKeyboard.HexinEditTextHolder codeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(codeInput,
					0);
			this.keyboard.registeEditToKeyboard(codeField);
			final HexinCommonSoftKeyboard.HexinEditTextHolder priceField = new HexinCommonSoftKeyboard.HexinEditTextHolder(priceInput,
					2);
			this.keyboard.registeEditToKeyboard(priceField);
			final HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput,
					3);
			this.keyboard.registeEditToKeyboard(amountField);
			final RzrqMqhqInputEventListener listener = new RzrqMqhqInputEventListener(this);
			this.keyboard.registeHexinEditAndSoftKeyboardListener(listener);
			MiddlewareProxy.registeHexinKeyboardToCurrentPage(this.keyboard);

		}
	}

	public void handleOnImeActionEvent(int actionId, View view)
	{
		// Decides on the code field's IME action id. The first suggestion wins; otherwise the
		// typed text is used only if EQUtils.checkStockCode accepts it.
		if (codeInput != null
				&& codeInput.getImeActionId() == 7)
		{
			if (suggestAdapter.getCount() > 0)
			{
				try
				{
					String stockCode = suggestAdapter.getCodeAt(0);
					int marketId = suggestAdapter.getMarketAt(0);
					recordSearchHistory(new EQBasicStockInfo("", stockCode, ""
							+ marketId));
					queryStock(stockCode, 3);
				}
				catch (Exception e)
				{

				}
			}
			else
			{
				// With no suggestion, a typed code that passes the check is queried with what=4,
				// which keeps the typed text in the field, because clear(false) does not erase the
				// code.
				String stockCode = this.codeInput.getText().toString();
				if (EQUtils.checkStockCode(stockCode))
				{
					queryStock(stockCode, 4);
				}
			}
		}
	}

	public void handleOnFocusChangeEvent(View v, boolean hasFocus)
	{
		// When the code field gains focus, the caret goes to the end, the quote panel collapses,
		// and the search panels are hidden while the history reloads.
		if (hasFocus && v == codeInput)
		{
			final Editable content = this.codeInput.getText();
			if (content != null)
			{
				String str = content.toString();
				if (str != null)
				{
					Selection.setSelection(content, str.length());
				}
			}

			this.hideStockPanel();
			this.clearSearchPanels();
		}
	}

	public boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Only key-down events are handled. For Back with a keyboard present, the base result is
		// replaced; when the code field owns the keyboard, the result is whether the quote panel
		// was shown again.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			result = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK && keyboard != null)
			{
				result = keyboard.hideSoftKeyboard();
				if (keyboard.getCurrentEditText() == codeInput)
				{
					result = this.showSearchPanel(false);
				}
			}
		}
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		// Dragging the history list hides the keyboard; returning false lets the list still
		// scroll.
		if (v == historyList && MotionEvent.ACTION_MOVE == action)
		{
			this.hideSoftKeyboard();
		}
		return false;
	}

	public void clear(boolean clearCode)
	{
		// Puts back the placeholder labels and sets both limits to null, so checkPriceInput
		// returns 0 until the next reply. Both choice indices go back to 0. Passing false keeps
		// the typed code. The shared transaction stock is cleared too.
		if (pictureFlag == 10000)
		{
			resetPriceStep();
		}
		this.nameView.setText("股票名称");
		this.lowLimitView.setText("跌停价");
		this.highLimitView.setText("涨停价");
		lowLimit = null;
		highLimit = null;
		this.availableView.setText("可买数量");
		this.repayModeIndex = 0;
		this.contractIndex = 0;
		this.repayModeButton.setText(repayModeNames[0]);
		this.contractButton.setText(null);
		if (clearCode)
		{
			this.codeInput.setText(null);
		}
		this.priceInput.setText(null);
		this.amountInput.setText(null);
		this.clearFocus();
		AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setTransStock((EQBasicStockInfo)null);
	}

	private void clearStockView()
	{
		stockView.clearData();
	}

	/**
	 * Hides the keyboard and requests a quote for the code with no name. The handler message is
	 * posted only when the code is non-null.
	 */
	private void queryStock(String code, int msgWhat)
	{
		this.hideSoftKeyboard();
		EQBasicStockInfo info = new EQBasicStockInfo(null, code);
		stockView.setStockInfo(info);
		stockView.request();
		if (code != null)
		{
			Message msg = new Message();
			msg.what = msgWhat;
			msg.obj = code;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Writes the entry and then reloads the history cursor so the list shows it at once.
	 */
	private void recordSearchHistory(EQBasicStockInfo stock)
	{
		if (stock != null)
		{
			MiddlewareProxy.recordSearchLog(stock);
			Cursor mCursor = getSearchLogCursor();
			historyAdapter.changeCursor(mCursor);
			FileIOUtil.closeQuietly(mCursor);
		}
	}

	/**
	 * Ignores a null code. The query itself reads the code field, not this argument, so the
	 * handler sets the field text first.
	 */
	private void onCodeChanged(String stockCode)
	{
		if (codeInput == null || stockCode == null)
		{
			return;
		}
		requestStockInfo();
	}

	private void requestStockInfo()
	{
		final String content = this.buildStockQueryRequest("2026");
		if (content != null)
		{
			MiddlewareProxy
					.request(
							3141,
							tradeFuncId,
							getInstanceId(),
							content);
		}
	}

	/**
	 * For code 600000 this yields "reqtype=262144", "ctrlcount=1", "ctrlid_0=2102",
	 * "ctrlvalue_0=600000" and "reqctrl=2026", one per line.
	 */
	private String buildStockQueryRequest(String num)
	{
		final String SPLITTER = "\n";
		String code = this.codeInput.getText().toString();
		final StringBuilder buffer = new StringBuilder();
		buffer
				.append("reqtype=").append(262144).append(SPLITTER)
				.append("ctrlcount=").append(1).append(SPLITTER)
				.append("ctrlid_0=").append("2102").append(SPLITTER) // 证券代码
				.append("ctrlvalue_0=").append(code).append(SPLITTER)
				.append("reqctrl=").append(num);
		return buffer.toString();
	}

	@Override
	public String getNoDataTipStr()
	{
		String nodata = getResources().getString(
				2131167550);
		return nodata;
	}

	@Override
	public void handleAlertMessage(StuffCtrlStruct cdr)
	{
		// Ignored when the reply is null or the page is in the background. For each field the
		// content is split on newlines and the second line is used when there is one, so
		// "x\n10.50" yields "10.50".
		if (cdr != null && !this.inBackground)
		{
			this.stockName = cdr.getCtrlContent(2103);
			// 解析name
			if (stockName != null)
			{
				String[] rawData = stockName.split("\n");
				if (rawData.length > 1)
				{
					stockName = rawData[1];
				}
				if (this.nameView != null)
				{
					this.nameView.setText(stockName);
				}
			}
			// getDecimalDigits returns 3, so formatPriceText leaves the prices below unchanged.
			final int decimalDigits = codeInput != null ? this.getDecimalDigits(codeInput.getText().toString()) : 3;
			// 解析lowLmt
			lowLimit = cdr.getCtrlContent(36617);
			if (lowLimit != null)
			{
				String[] rawData = lowLimit.split("\n");
				if (rawData.length > 1)
				{
					lowLimit = this.formatPriceText(rawData[1], decimalDigits);
				}
				if (this.lowLimitView != null)
				{
					this.lowLimitView.setText("跌停" + lowLimit);
				}
			}

			// 解析highLmt
			highLimit = cdr.getCtrlContent(36616);

			if (highLimit != null)
			{
				String[] rawData = highLimit.split("\n");
				if (rawData.length > 1)
				{
					highLimit = this.formatPriceText(rawData[1], decimalDigits);
				}
				if (this.highLimitView != null)
				{
					this.highLimitView.setText("涨停" + highLimit);
				}

			}

			// 解析enableQty
			availableQty = cdr.getCtrlContent(3016);
			if (availableQty != null)
			{
				String[] rawData = availableQty.split("\n");
				if (rawData.length > 1)
				{
					// An empty second line is shown as "0".
					availableQty = rawData[1] == null
							|| "".equals(rawData[1]) ? "0" : rawData[1];
				}
				if (this.availableView != null)
				{
					this.availableView.setText("可买" + availableQty + "股");
				}
				
			}

			String price = cdr.getCtrlContent(2127);
			if (price != null)
			{
				String[] rawData = price.split("\n");
				if (rawData.length > 1)
				{
					price = this.formatPriceText(rawData[1], decimalDigits);
				}
				if (priceInput != null)
				{
					priceInput.setText(price);
				}
			}
			// The step follows the decimals of the quoted price. "10.52" gives 0.01 and "1.234"
			// gives 0.001. "10", with no point, or no price gives 0.01.
			this.setAddAndSubButtonText(price);
			if (pictureFlag == 10000)
			{
				setPriceButtonPictures();
			}

			// Focus moves to the quantity field, because once a reply has loaded, that is the
			// field left to fill.
			amountInput.requestFocus();
		}
	}

	@Override
	public void handleTipsMessage(StuffTextStruct errorResponse)
	{
		// Id 3071 opens the order confirmation; any other id shows its content in a plain message
		// dialog.
		switch (errorResponse.getId())
		{
		case 3071:
		{
			handleTradeResult(errorResponse);
		}
			break;
		default:
			this.showMsgDialog(0, errorResponse.getContent());

			break;
		}
	}

	/**
	 * Divides 1 by 10 once per digit after the point. Only the field changes; the button labels
	 * are updated only when setPriceButtonPictures runs afterward.
	 */
	private void setAddAndSubButtonText(String price)
	{
		if (price == null || price.indexOf(".") < 0)
		{
			this.priceStep = 0.01;
			return;
		}
		String subPrice = price.substring(price.indexOf(".") + 1);
		int size = subPrice.length();
		double step = 1;
		for (int k = 0; k < size; k++)
		{
			step /= 10;
		}
		this.priceStep = step;
	}

	private String formatPriceText(String priceText, int decimalDigits)
	{
		String price = priceText;
		// Three decimals leaves the text as it is. For other counts, taking 2 as the example:
		// "10.5678" is cut to "10.56", "10" becomes "10.00", and text starting with a point
		// becomes "0.00".
		if (priceText != null && decimalDigits != 3)
		{
			// 先判断是否有小数点
			final int pointIndex = priceText.indexOf(".");
			final StringBuffer buffer = new StringBuffer();
			if (pointIndex > 0)
			{
				buffer.append(priceText.substring(0, pointIndex
						+ decimalDigits + 1));
			}
			else if (pointIndex < 0)
			{
				buffer.append(priceText).append(".");
				for (int i = 0; i < decimalDigits; i++)
				{
					buffer.append("0");
				}
			}
			else
			{
				buffer.append("0.");
				for (int i = 0; i < decimalDigits; i++)
				{
					buffer.append("0");
				}
			}
			price = buffer.toString();
		}
		return price;
	}

	/**
	 * @return 价格小数位
	 */
	private int getDecimalDigits(String stockCode)
	{
		// Every code gets 3, so the price error message and formatPriceText always take their
		// three-decimal path.
		return 3;
	}

	/**
	 * 设置代码对应的合约编号
	 */
	private void setWaterNumbers(String stockCode)
	{
		// With no table data or no code, it returns early and contractNumbers keeps its previous
		// value.
		if (this.model == null || this.model.rows <= 0 || stockCode == null)
		{
			return;
		}
		int size = 0;
		// Two passes over the table: the first counts the rows whose code matches, the second
		// copies their contract numbers in table order. For example, rows with codes A, B, A give
		// two numbers, from rows 0 and 2. The first number is shown on the button.
		for (int i = 0; i < model.rows; i++)
		{
			if (stockCode.equals(model.getValueById(i, 2102)))
			{
				size++;
			}
		}

		if (size > 0)
		{
			contractNumbers = new String[size];
			contractIndex = 0;
			int index = 0;
			for (int i = 0; i < model.rows; i++)
			{
				if (stockCode.equals(model.getValueById(i, 2102)))
				{
					contractNumbers[index] = model.getValueById(i, 2135);
					index++;
				}
			}
			contractButton.setText(contractNumbers[contractIndex]);
		}
		else
		{
			contractNumbers = null;
		}
	}

	public void showMsgDialog(int type, String msg)
	{
		// Shows the message with a fixed title and an OK button; the type argument does not affect
		// the dialog.
		new AlertDialog.Builder(this.getContext())
				.setTitle(
					getResources().getString(2131165241))
				.setMessage(msg).setPositiveButton("确定", new RzrqMqhqMsgDismissOnClickListener(this))
				.create().show();
	}

	private void handleTradeResult(StuffTextStruct errorResponse)
	{
		int code = errorResponse.getId();
		String title = errorResponse.getCaption();
		String msg = errorResponse.getContent();

		// A reply with no caption or no content is dropped.
		if (title == null || msg == null)
		{
			return;
		}

		final Resources resources = getResources();
		if (code == 3071)
		{
			ThemeManager.getDrawableRes(getContext(),
					2130838486);
			String btnLeft = getResources().getString(2131165208);
			String btnRight = getResources().getString(2131165209);
			// The left button becomes the confirm button and the right one the cancel button; both
			// are routed to onClick, which matches them by reference.
			confirmDialog = DialogFactory.createTwoButtonDialog(getContext(),
					"专项买券还券确认", msg, btnLeft, btnRight);
			this.dialogConfirmButton = (Button) confirmDialog
					.findViewById(R.id.btn_left);
			this.dialogConfirmButton = (Button) confirmDialog
					.findViewById(R.id.btn_left);
			this.dialogConfirmButton.setOnClickListener(this);
			this.dialogCancelButton = (Button) confirmDialog
					.findViewById(R.id.btn_right);
			this.dialogCancelButton.setOnClickListener(this);
			this.confirmDialog.setOnDismissListener(new DialogClickableOnDismissListener(this));
			this.confirmDialog.show();
		}
		else
		{
			this.stockView.requestStopRealTimeData();
			new AlertDialog.Builder(getContext()).setTitle(title)
					.setMessage(msg).setNegativeButton(
							resources.getString(2131165230), new NoOpDialogClickListener(this))
					.create().show();
		}
	}

	/**
	 * info.code is passed to the button listener along with the dialog, and a null info shows
	 * nothing.
	 */
	private void showMessage(MessageInfo info)
	{
		if (info != null)
		{
			final int index = info.code;
			final String msg = info.text;
			new AlertDialog.Builder(getContext()).setTitle(
					getResources().getString(2131168468)).setMessage(
					msg).setNegativeButton(
					getResources().getString(2131165230),
					new RzrqMqhqFocusSwitchClickListener(this, index)).create().show();

		}
	}

	/**
	 * what=1 does a full reset, fills in the code and sends the query. what=2 shows a validation
	 * message. what=3, a pick from a list, also reshows the search panel and loads contract
	 * numbers. what=4, a typed code, keeps the field text. Any other value is ignored.
	 */
	class MessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
			{
				clear(true);
				if (getCodeInput(RzrqZxMqhq.this) != null)
				{
					getCodeInput(RzrqZxMqhq.this).setText((String) msg.obj);
				}
				onCodeChanged((String) msg.obj);
				break;
			}
			case 2:

				MessageInfo info = (MessageInfo) msg.obj;
				showMessage(info);
				break;
			case 3:
				showSearchPanel(true);
				clear(true);
				clearFocus();
				if (getCodeInput(RzrqZxMqhq.this) != null)
				{
					getCodeInput(RzrqZxMqhq.this).setText((String) msg.obj);
				}
				clearFocus();
				onCodeChanged((String) msg.obj);
				// Contract numbers come from the table model that is already loaded, not from the
				// reply to the query just sent.
				applyWaterNumbers(RzrqZxMqhq.this, (String) msg.obj);
				break;
			case 4:
				showSearchPanel(false);
				clear(false);
				onCodeChanged((String) msg.obj);
				break;
			}
		}
	}

	/**
	 * Carries one validation message: code is the index of the failing field, and text is the
	 * message shown.
	 */
	public class MessageInfo
	{
		private int code;
		private String text;

		MessageInfo()
		{
		}
	}

	/**
	 * These static accessors expose private fields and methods of an instance to the helper
	 * classes built in this file, such as the text watchers, the dialog runnables and the
	 * listeners.
	 */
	public static AutoCompleteTextView getCodeInput(RzrqZxMqhq instance)
	{
		return instance.codeInput;
	}

	public static String setPendingCode(RzrqZxMqhq instance, String text)
	{
		instance.pendingCode = text;
		return text;
	}

	public static void queryStockFor(RzrqZxMqhq instance, String text, int msgWhat)
	{
		instance.queryStock(text, msgWhat);
	}

	public static boolean setSkipPriceFill(RzrqZxMqhq instance, boolean flag)
	{
		instance.skipPriceFill = flag;
		return flag;
	}

	public static String getSearchText(RzrqZxMqhq instance)
	{
		return instance.searchText;
	}

	public static String setSearchText(RzrqZxMqhq instance, String text)
	{
		instance.searchText = text;
		return text;
	}

	public static void applyWaterNumbers(RzrqZxMqhq instance, String code)
	{
		instance.setWaterNumbers(code);
	}

	public static boolean isSkipPriceFill(RzrqZxMqhq instance)
	{
		return instance.skipPriceFill;
	}

	public static EditText getPriceInput(RzrqZxMqhq instance)
	{
		return instance.priceInput;
	}

	public static EditText getAmountInput(RzrqZxMqhq instance)
	{
		return instance.amountInput;
	}

	public static void collapseStockPanel(RzrqZxMqhq instance)
	{
		instance.hideStockPanel();
	}

	public static void hideSearchPanels(RzrqZxMqhq instance)
	{
		instance.clearSearchPanels();
	}

	public static String[] getRepayModeNames()
	{
		// Returns the shared static array itself, so a caller that changes it changes the labels
		// for every instance.
		return repayModeNames;
	}

	public static Button getSubmitButton(RzrqZxMqhq instance)
	{
		return instance.submitButton;
	}

	public static String[] getContractNumbers()
	{
		return contractNumbers;
	}

	public static int getRepayModeIndex(RzrqZxMqhq instance)
	{
		return instance.repayModeIndex;
	}

	public static ChoiceListener getRepayModeListener(RzrqZxMqhq instance)
	{
		return instance.repayModeListener;
	}

	public static int getContractIndex(RzrqZxMqhq instance)
	{
		return instance.contractIndex;
	}

	public static ChoiceListener getContractListener(RzrqZxMqhq instance)
	{
		return instance.contractListener;
	}

	/**
	 * Left empty, so live price updates never overwrite the price field.
	 */
	@Override
	public void notifyUpdateCurrentPrice(double price, int decimal) {
	}

	@Override
	public void notifySelectPrice(String price)
	{
		// Blank values and "--" are ignored; a real price is copied into the field, which then
		// takes focus with the caret at the end.
		if (price != null && !"".equals(price) && !"--".equals(price))
		{
			priceInput.setText(price);
			priceInput.requestFocus();
			final Editable etext = priceInput.getText();
			if (etext != null)
			{
				String str = etext.toString();
				if (str != null)
				{
					Selection.setSelection(etext, str.length());
				}
			}
		}
	}
	
	@Override
	public boolean hideSoftKeyboard() {
		// Returns false when there is no keyboard, for example after onRemove.
		return keyboard != null ? keyboard.hideSoftKeyboard() : false;
	}

	/**
	 * 显示单选对话框
	 */
	public void showSingleChoiceDialog(int type)
	{
		// The dialog is posted to run on a later pass of the message loop rather than being shown
		// inside the click. The contract dialog is posted only when contract numbers exist.
		switch (type)
		{
		case R.id.wt_rzrq_repay_mode:
			post(new RzrqRepayModeChoiceDialogRunnable(this));
			break;
		case R.id.wt_rzrq_contract:
			if (contractNumbers != null)
			{
				post(new RzrqChoiceDialogRunnable(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 内部类：自定义弹出框的item点击监听器
	 */
	public class ChoiceListener implements DialogInterface.OnClickListener
	{
		private int which;
		private int type;

		public ChoiceListener(int initWhich, int type)
		{
			this.which = initWhich;
			this.type = type;
		}

		/*
		 * 点击监听
		 */
		@Override
		public void onClick(DialogInterface dialog, int index)
		{
			if (index >= 0)
			{
				this.which = index;
				switch (this.type)
				{
				case 1:
					repayModeIndex = this.which;
					repayModeButton.setText(repayModeNames[RzrqZxMqhq.getRepayModeIndex(RzrqZxMqhq.this)]);
					break;
				case 2:
					contractIndex = this.which;
					contractButton.setText(contractNumbers[RzrqZxMqhq.getContractIndex(RzrqZxMqhq.this)]);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		}
	}
}
