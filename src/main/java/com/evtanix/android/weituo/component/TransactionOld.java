/*
 * Drives a stock buy-or-sell order page: a code box with suggestion and search-log lists, price
 * and quantity inputs, a depth panel (StockWDMMView), a holdings list and an optional shiJia mode
 * whose choices come from a server-supplied option list. Network replies reach receive,
 * PriceChangeClient, OccupyDaysClient and receiveData, and most are wrapped in Messages for
 * MessageHandler, which applies them on the thread that created it in initViews. Choosing a stock
 * goes through selectStock or request4codeinfo, then a what-6, 8 or 3 message, then
 * requestStockDetails, whose control reply setCtrlStruct spreads over price, limits and available
 * amount. Submitting runs the checks in buildOrderRequest and sends the order; replies with ids
 * 3016 or 3020 come back to showTradeError as a two-button confirmation dialog. buyMode, read from
 * XML attributes in init, picks request ids, texts and drawables throughout.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.hangqing.AutoAdaptContentTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.FileIOUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.TextStyleHelper;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import unnamed.SimpleTextListAdapter;
import unnamed.SearchLogAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.AccountHeaderView;
import unnamed.AppropriateManagerDialog;
import unnamed.DialogFactory;
import unnamed.OldTransactionTextWatcher;
import unnamed.OldTransactionDismissListener;
import unnamed.TradeConfirmClickListener;
import unnamed.TransactionOldFxdsCancelClickListener;
import unnamed.TransactionOldMsgDismissClickListener;
import unnamed.ShijiaDismissListener;
import unnamed.ChoiceDialogClickListener;
import unnamed.DismissOnClickListener;
import unnamed.FocusSwitchClickListener;
import unnamed.TransactionOldEmptyDismissListener;
import unnamed.InstanceRequestClickListener;
import unnamed.ItemSelectCallback;
import unnamed.CloseDialogClickListener;
import unnamed.ScrollListener;
import unnamed.ShowChoiceDialogTask;
import unnamed.AmountTextWatcher3;
import unnamed.PriceTextWatcher;
import unnamed.TransactionOldChicangRefreshClickListener;
import unnamed.SlideAnimationListener;
import unnamed.TransactionOldEventListener;
import unnamed.OrderResetClickListener;
import unnamed.QueryClickListener;
import unnamed.UpdateBuyableTextTask;
import unnamed.PriceChangeRequestTask;
import unnamed.ShowDaysTask;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.database.SearchLogStockInfo;
import unnamed.RequestParam;
import com.evtanix.plat.android.R;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.StockListAdapter;
import com.evtanix.util.HexinThreadPool;
import unnamed.LogUtils;

/**
 * 普通买卖委托页面
 */
public class TransactionOld extends WeiTuoActionbarFrame implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, Component,
        NetWorkClinet, OnHideSoftKeyboardListener, StockWDMMView.StockWDMMSelectChangeListner,
        WeiTuoChicangStockList.OnStockSelectListener, AppropriateManagerDialog.AppropriateManagerCallback, DataHandleDelegateListener {

	/**
	 * Static, so it is shared by every instance: AccountInfoRequester sends with it, and
	 * showConfirmMessage switches it to 2682 when a sell page shows a message, which changes the
	 * frame id used by every later config request in the process.
	 */
	private static int requestFrameId = 2604;
	/**
	 * Default two-decimal pattern that getDecimalFormat falls back to when the price step has
	 * fewer than three decimals.
	 */
	private static final DecimalFormat priceFormat = new DecimalFormat("#0.00");

	/**
	 * 指定正整数模式
	 */
	private static final Pattern positiveIntPattern = Pattern.compile("[1-9]\\d*");
	/**
	 * Matches any run of digits, including the empty string; validatePriceInput uses it for
	 * whole-number prices.
	 */
	private static final Pattern digitsPattern = Pattern.compile("[0-9]*");
	/**
	 * Not final: validatePriceInput replaces this shared pattern on each call with one that
	 * accepts any number of fraction digits, so the one-to-three-digit form here only holds until
	 * the first price check.
	 */
	private static Pattern decimalPricePattern = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
	protected StockWDMMView stockWdmmView;
	/**
	 * Function id for the shiJia option config request sent by AccountInfoRequester.
	 */
	private static int requestFunctionId = 20501;
	/**
	 * 买入标志
	 */
	public boolean buyMode;

	/**
	 * 委托方式配置请求
	 */
	private AccountInfoRequester accountRequester;
	/**
	 * Created in initViews and set to null in onRemove; receive checks for null before posting, so
	 * replies that arrive after removal are dropped.
	 */
	public MessageHandler messageHandler;
	/**
	 * Code of the chosen shiJia option, taken from one of the optionCodes vectors at
	 * selectedOptionIndex; sent as ctrl 36647 in orders and price-change requests while
	 * shiJiaCheckBox is checked.
	 */
	private String selectedCode;
	private OptionSelectListener optionListener;
	/**
	 * Which option list is active ("1", "2", "4" or "5"), read from ctrl 36646 of a control reply
	 * or forced to "1" in setCtrlStruct; both applyOptionSelection and OptionSelectListener branch
	 * on it.
	 */
	private String selectedOptionType;

	public HexinCommonSoftKeyboard keyboard;
	private RelativeLayout normalLayout;
	private RelativeLayout shiJiaLayout;
	public WeiTuoChicangStockList chicangStockList;
	private WeituoChicangListGuangzhou chicangListGuangzhou;

	private TextView lowerLimitValue;
	private TextView upperLimitValue;
	private TextView lowerLimitLabel;
	private TextView upperLimitLabel;

	public AutoCompleteTextView codeInput;
	public EditText priceInput;
	public EditText quantityInput;
	public TextView stockNameView;
	public CheckBox shiJiaCheckBox;
	public AutoAdaptContentTextView infoTextView;
	private TextView availableLabel;

	private Button shiJiaButton;
	public Button submitButton;
	private TextView priceMinusButton;
	private TextView pricePlusButton;

	private HashMap<String, String> paramMap;
	/**
	 * Parallel lists filled by parseOptionLists: for each key, even positions of the "|"-split
	 * value go to optionCodesN and odd positions to optionNamesN, so index i in one list pairs
	 * with index i in the other.
	 */
	private Vector<String> optionCodes1 = new Vector<String>();
	private Vector<String> optionCodes2 = new Vector<String>();
	private Vector<String> optionNames1 = new Vector<String>();
	private Vector<String> optionNames2 = new Vector<String>();
	private String[] optionNames1Array = null;
	private String[] optionNames2Array = null;
	private Vector<String> optionCodes4 = new Vector<String>();
	private Vector<String> optionCodes5 = new Vector<String>();
	private Vector<String> optionNames4 = new Vector<String>();
	private Vector<String> optionNames5 = new Vector<String>();
	private String[] optionNames4Array = null;
	private String[] optionNames5Array = null;

	private SimpleTextListAdapter stockListAdapter;
	private SearchLogAdapter searchLogAdapter;
	private StockListAdapter suggestAdapter;
	private ListView searchLogList;
	private Animation slideAnimation;
	public String optionLabel;
	private int selectedOptionIndex = 0;
	private String accountType;
	private AccountHeaderView titleBuilder = new AccountHeaderView();
	private String pendingCode;
	private String[] codePrefixes = null;
	/**
	 * Amount the minus and plus buttons move the price; setAddAndSubButtonText derives it from the
	 * number of decimals in the last price received, and resetPriceStep puts it back to 0.01.
	 */
	private double priceStep = 0.01;

	public EQBasicStockInfo currentStock = null;
	/**
	 * True when the last control reply carried interest or full-price fields; it makes
	 * validatePriceInput skip the positive-value check and report 0 instead of 2 for text that is
	 * not a number.
	 */
	private boolean interestMode = false;
	/**
	 * Right margins applied to the top layout by expandQuotePanel and collapseQuotePanel
	 * respectively; both are read once from dimensions in initViews.
	 */
	private int expandedMarginRight;
	private int dialogMarginRight;
	public View mainContainer = null;

	private Button refreshButton;
	/**
	 * Set in onBackground and cleared in onForeground; while true, receive drops control replies
	 * so setCtrlStruct does not touch the page.
	 */
	private boolean inBackground = false;
	/**
	 * Function value "wenjiaosuo"; 0 switches the page to share units: five-digit codes, a
	 * different hint, "份" as the unit and prices cut to two decimals.
	 */
	private int unitMode;
	private String stockName;
	/**
	 * Text of the available amount from the last reply (second line of the field);
	 * fillQuantityByKey parses it as an int to fill quick-quantity keys.
	 */
	private String availableAmount;
	private String availableUnit;
	private Dialog confirmDialog;

	/**
	 * Kept as the formatted strings shown on screen and parsed again by isPriceLegal; clear sets
	 * both to null, which makes isPriceLegal accept any price.
	 */
	private String lowerLimitPrice;
	private String upperLimitPrice;
	private String interestValue;
	private String fullPriceValue;
	private boolean initialized = false;
	private String currentStockCode;
	/**
	 * Function value "pt_jiaoyi_price_picture_adapter", read in requestExit; 10000 makes the price
	 * buttons use the drawables that show the step as text.
	 */
	private int priceAdapterMode = -1;
	/**
	 * Function value "ptwt_shijia" with default 10000; only 0 enables the shiJia checkbox and the
	 * option config request.
	 */
	private int shiJiaMode;

	private PriceChangeClient priceChangeClient;

	private OccupyDaysClient occupyDaysClient;

	private TextView occupyDaysView;

	/**
	 * Set from each OccupyDaysClient reply and cleared by clear; showTradeError splices it into
	 * the sell confirmation text.
	 */
	private String occupyDays = null;

	/**
	 * Read once when the object is built; 10000 turns on the occupy-days lookup for sell orders of
	 * codes matched by isSpecialCode.
	 */
	private int occupyDaysFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("putong_mairu_page_is_need_show_gzzkts", 0);

	private SoftKeyboard.OnKeyboardListener keyActionListener = new ScrollListener(this);

	/**
	 * This constructor skips init, so buyMode keeps its field default of false.
	 */
	public TransactionOld(Context context) {
		super(context);
	}

	public TransactionOld(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TransactionOld(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Index 0 of the Transaction styleable is the buy flag, defaulting to true; the TypedArray is
	 * recycled straight away because only this value is kept.
	 */
	public void init(Context context, AttributeSet attrs) {
		TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
		buyMode = mArray.getBoolean(0, true);
		mArray.recycle();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * The initialized flag makes this run once even if onFinishInflate is called again, so
	 * listeners and adapters are not registered twice.
	 */
	private void initViews() {
		if (!initialized) {
			initialized = true;
			Resources resources = getContext().getResources();
			dialogMarginRight = (int) resources.getDimension(2131231789);
			expandedMarginRight = (int) resources.getDimension(2131231791);

			HangqingConfigManager configReader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
			accountType = configReader.getConfig("qsid");

			// A colon-separated list of code prefixes; getStockTypeCode returns 2 decimals for
			// codes starting with any of them and 3 otherwise.
			String codePrefixValue = resources.getString(2131168407);
			if (codePrefixValue == null) {
				codePrefixes = new String[] { "00", "01", "02", "09", "104", "105", "106", "107", "110", "113", "12", "13", "19", "200", "203",
						"40", "43", "3", "6" };
			} else {
				codePrefixes = codePrefixValue.split(":");
			}

			// Built here, during inflation on the UI thread, so the Handler binds to that thread's
			// Looper and messages posted from network callbacks are handled there.
			messageHandler = new MessageHandler();

			// 处理行情模块界面
			stockWdmmView = (StockWDMMView) findViewById(2131559286);
			stockWdmmView.addStockWDMMSelectChangeListner(this);

			// 处理标准版代码编辑框
			codeInput = (AutoCompleteTextView) findViewById(2131558945);
			codeInput.setOnFocusChangeListener(this);
			codeInput.setOnItemClickListener(this);
			codeInput.setOnClickListener(this);
			codeInput.addTextChangedListener(new OldTransactionTextWatcher(this));

			suggestAdapter = new StockListAdapter(getContext(), null, true);
			suggestAdapter.setShowPrices(false);
			suggestAdapter.setChangeListener(this);
			suggestAdapter.positionListener = new ItemSelectCallback(this);

			codeInput.setAdapter(suggestAdapter);
			stockNameView = (TextView) findViewById(2131558948);

			// 处理代码搜索条目
			searchLogList = (ListView) findViewById(2131558969);
			searchLogList.setOnItemClickListener(this);
			searchLogList.setOnTouchListener(this);

			// The adapter is built from the cursor, and the cursor is then closed right away
			// through FileIOUtil.closeQuietly.
			Cursor searchLogCursor = getSearchLogCursor();
			searchLogAdapter = new SearchLogAdapter(getContext(), searchLogCursor);
			FileIOUtil.closeQuietly(searchLogCursor);

			// Buy pages list the local search log; sell pages use a plain list that
			// updateSearchLogFromStruct fills from a server table reply.
			if (buyMode) {
				searchLogList.setAdapter(searchLogAdapter);
				if (searchLogAdapter.getCount() <= 0) {
					((LinearLayout) findViewById(2131558967)).setVisibility(View.GONE);
				}
			} else {
				stockListAdapter = new SimpleTextListAdapter(getContext());
				searchLogList.setAdapter(stockListAdapter);
			}

			shiJiaCheckBox = (CheckBox) findViewById(2131559306);
			shiJiaCheckBox.setOnCheckedChangeListener(this);
			// The checkbox is shown only when the function value is 0; the default 10000 hides it.
			shiJiaMode = MiddlewareProxy.getFunctionManager().getFunctionValue("ptwt_shijia", 10000);

			if (shiJiaMode == 0) {
				shiJiaCheckBox.setVisibility(View.VISIBLE);
			} else {
				shiJiaCheckBox.setVisibility(View.GONE);
			}
			shiJiaButton = (Button) findViewById(2131559288);
			shiJiaButton.setOnClickListener(this);

			normalLayout = (RelativeLayout) findViewById(2131558955);
			shiJiaLayout = (RelativeLayout) findViewById(2131559287);
			slideAnimation = AnimationUtils.loadAnimation(getContext(), 2130968601);

			priceMinusButton = (TextView) findViewById(2131558957);
			pricePlusButton = (TextView) findViewById(2131558958);
			priceMinusButton.setOnClickListener(this);
			pricePlusButton.setOnClickListener(this);

			availableLabel = (TextView) findViewById(2131558965);

			infoTextView = (AutoAdaptContentTextView) findViewById(2131559280);
			lowerLimitLabel = (TextView) findViewById(2131559290);
			upperLimitLabel = (TextView) findViewById(2131559293);

			lowerLimitValue = (TextView) findViewById(2131559291);
			upperLimitValue = (TextView) findViewById(2131559292);

			quantityInput = (EditText) findViewById(2131558964);
			quantityInput.setOnFocusChangeListener(this);
			quantityInput.setOnClickListener(this);

			quantityInput.addTextChangedListener(new AmountTextWatcher3(this));

			submitButton = (Button) findViewById(2131558966);
			submitButton.setOnClickListener(this);

			// 持仓列表
			if ("552".equals(accountType)) {
				// Accounts of type "552" use WeituoChicangListGuangzhou for holdings, all others
				// WeiTuoChicangStockList; only one of the two fields is set, so every later use
				// checks accountType the same way.
				chicangListGuangzhou = (WeituoChicangListGuangzhou) findViewById(2131558971);
				chicangListGuangzhou.setInTransaction(true);
				chicangListGuangzhou.setRefreshButtonVisibility(false);
				chicangListGuangzhou.addItemClickStockSelectListner(this);
			} else {
				chicangStockList = (WeiTuoChicangStockList) findViewById(2131558971);
				chicangStockList.setInTransaction(true);
				chicangStockList.addItemClickStockSelectListner(this);
			}
			// 市价委托方式配置
			paramMap = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getShiJiaWeiTuoMap();
			// A config map cached in RuntimeDataManager by an earlier receiveData is parsed at
			// once; otherwise an empty map is made so receiveData can put into it.
			if (paramMap != null) {
				parseOptionLists();
			} else {
				paramMap = new HashMap<String, String>();
			}

			// The requester sends only when no config is cached; its StuffTextStruct reply reaches
			// receiveData through the delegate registered here.
			accountRequester = new AccountInfoRequester();
			accountRequester.registerDataHandleDelegate(this);

			// 交易类型选项对话框监听
			optionListener = new OptionSelectListener(1);
			priceInput = (EditText) findViewById(2131558956);
			priceInput.setOnFocusChangeListener(this);
			priceInput.setOnClickListener(this);

			priceInput.addTextChangedListener(new PriceTextWatcher(this));

			// In share mode the stock name starts blank instead of the default label, which clear
			// also keeps.
			unitMode = MiddlewareProxy.getFunctionManager().getFunctionValue("wenjiaosuo", 10000);
			if (unitMode == 0) {
				codeInput.setHint("份额代码");
				stockNameView.setText("");
			}
			mainContainer = findViewById(2131558938);
			refreshButton = (Button) findViewById(2131559017);

			// The refresh button is optional in the layout; it is shown only when
			// "transaction_refresh_button" is 10000, but its click listener is attached either
			// way.
			if (refreshButton != null) {
				// 刷新按钮显示与否，及其点击处理
				int flagValue = MiddlewareProxy.getFunctionManager().getFunctionValue("transaction_refresh_button", 0);
				if (flagValue == 10000) {
					refreshButton.setVisibility(View.VISIBLE);
				}
				refreshButton.setOnClickListener(new TransactionOldChicangRefreshClickListener(this));
			}
		}
	}

	/**
	 * 设置主题样式,注意留意新老按钮颜色
	 */
	public void requestExit() {
		// 背景颜色
		setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));

		// Applies theme colours and drawables to every control and is called from onForeground, so
		// a theme change takes effect each time the page comes back; buy and sell pages use
		// different drawable sets.
		int textColor = ThemeManager.getColor(getContext(), 2131493841);
		int ziduanNameColor = ThemeManager.getColor(getContext(), 2131493832);
		int lowerPriceColor = ThemeManager.getColor(getContext(), 2131493636);
		int upperPriceColor = ThemeManager.getColor(getContext(), 2131493639);
		int blackTip = ThemeManager.getColor(getContext(), 2131493663);

		// 持仓列表主题
		if (!"552".equals(accountType)) {
			chicangStockList.initTheme();
		}

		// 代码
		int padding = codeInput.getPaddingLeft();
		codeInput.setHintTextColor(textColor);
		codeInput.setTextColor(ziduanNameColor);
		codeInput.setDropDownBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838560));
		if (buyMode) {
			codeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
		} else {
			codeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
		}
		codeInput.setPadding(padding, 0, 0, 0);

		// 股票名称
		stockNameView.setTextColor(ziduanNameColor);

		// 递减价格
		if (buyMode) {
			priceMinusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838504));
		} else {
			priceMinusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838590));
		}

		// 增加价格
		if (buyMode) {
			pricePlusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838516));
		} else {
			pricePlusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838600));
		}

		// 市价交易
		if (buyMode) {
			shiJiaButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
		} else {
			shiJiaButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
		}

		// 市价checkbox
		shiJiaCheckBox.setTextColor(ziduanNameColor);
		// 91模式
		if (TextStyleHelper.getQsid91()) {
			shiJiaCheckBox.setButtonDrawable(ThemeManager.getDrawableRes(getContext(), 2130837794));
			shiJiaCheckBox.setScaleX(0.8f);
			shiJiaCheckBox.setScaleY(0.8f);
			shiJiaCheckBox.setTextScaleX(1.0f);
		}

		shiJiaButton.setTextColor(ziduanNameColor);
		availableLabel.setTextColor(blackTip);
		lowerLimitLabel.setTextColor(ziduanNameColor);
		upperLimitLabel.setTextColor(ziduanNameColor);
		// 跌停、涨停、利息、全价单独上色
		lowerLimitValue.setTextColor(lowerPriceColor);
		upperLimitValue.setTextColor(upperPriceColor);
		// 股数或张数
		int originalPadding = codeInput.getPaddingLeft();
		quantityInput.setHintTextColor(textColor);
		quantityInput.setTextColor(ziduanNameColor);
		if (buyMode) {
			quantityInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
		} else {
			quantityInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
		}
		quantityInput.setPadding(originalPadding, 0, 0, 0);

		if (buyMode) {
			submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838486));
		} else {
			submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838497));
		}

		// 价格
		priceInput.setHintTextColor(textColor);
		priceInput.setTextColor(ziduanNameColor);
		if (buyMode) {
			priceInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
		} else {
			priceInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
		}

		// Read here rather than in initViews, so each return to the foreground picks up the
		// current value before the price buttons are styled.
		priceAdapterMode = MiddlewareProxy.getFunctionManager().getFunctionValue("pt_jiaoyi_price_picture_adapter", 0);

		if (priceAdapterMode == 10000) {
			setPriceButtonBackgrounds();
		} else {
			updateButtonBackgrounds();
		}

		// 备注说明
		infoTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130837766));
		((LinearLayout) findViewById(2131558967)).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));

		TextView titleText = (TextView) findViewById(2131558968);
		titleText.setTextColor(ziduanNameColor);
		titleText.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838530));
		searchLogList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), 2131493505)));
		searchLogList.setDividerHeight(1);
		searchLogList.setSelector(ThemeManager.getDrawableRes(getContext(), 2130838752));

		// 刷新按钮
		if (refreshButton != null) {
			refreshButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839113));
		}

		// Sell pages start with the occupy-days view hidden; ShowDaysTask shows it when a reply
		// carries a value.
		if (!buyMode) {
			occupyDaysView = (TextView) findViewById(2131559362);
			if (occupyDaysView != null) {
				occupyDaysView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * [设置价格增减按钮背景]
	 */
	private void updateButtonBackgrounds() {
		// Plain price button backgrounds used when priceAdapterMode is not 10000.
		if (buyMode) {
			priceMinusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838504));
			pricePlusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838516));
		} else {
			priceMinusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838590));
			pricePlusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838600));
		}
	}

	/**
	 * [恢复表单设置价格步长]
	 */
	private void resetPriceStep() {
		// Step text is written back to both buttons even when the step is already 0.01, so any
		// earlier text is replaced.
		if (priceStep != 0.01) {
			priceStep = 0.01;
		}
		priceMinusButton.setText(String.valueOf(priceStep));
		pricePlusButton.setText(String.valueOf(priceStep));
	}

	/**
	 * Drawables that show the step as text; called again from setCtrlStruct after each price so
	 * the buttons show the new priceStep.
	 */
	private void setPriceButtonBackgrounds() {
		if (buyMode) {
			priceMinusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838505));
			priceMinusButton.setText(String.valueOf(priceStep));
			pricePlusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838517));
			pricePlusButton.setText(String.valueOf(priceStep));
		} else {
			priceMinusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838591));
			priceMinusButton.setText(String.valueOf(priceStep));
			pricePlusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838601));
			pricePlusButton.setText(String.valueOf(priceStep));
		}
	}

	/**
	 * Shared by initViews, onForeground, refreshSearchLog and recordSearchHistory so every list
	 * reads the same search log query.
	 */
	public Cursor getSearchLogCursor() {
		return MiddlewareProxy.querySearchLog(1);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void onBackground() {
		// The flag is set before anything else so control replies arriving during teardown are
		// ignored; the keyboard reference is dropped and rebuilt by initKeyboard in onForeground.
		inBackground = true;
		restoreTradePanel(false);
		hideSoftKeyboard();
		keyboard = null;
		clearAdapters(false);
		stockWdmmView.requestStopRealTimeData();
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	@Override
	public void onForeground() {
		// Re-applies the theme, re-adds the self-stock listeners that onRemove takes off,
		// refreshes holdings, and resets the layout to the trade area with focus cleared before
		// the keyboard is set up.
		requestExit();
		// 添加自选股票变化监听器
		MiddlewareProxy.addSelfStockChangeListener(searchLogAdapter);
		MiddlewareProxy.addSelfStockChangeListener(suggestAdapter);

		inBackground = false;
		refreshChicangList();

		if (suggestAdapter != null) {
			suggestAdapter.setShowPrices(false);
		}
		if (searchLogAdapter == null) {
			Cursor cursor = getSearchLogCursor();
			searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
			FileIOUtil.closeQuietly(cursor);
		}

		hideSearchLogPanel(false);
		clearFocus();

		initKeyboard();

		// Frame ids match the ones used by buy and sell requests, 2682 and 2604.
		if (buyMode) {
			curFrameid = 2682;
		} else {
			curFrameid = 2604;
		}
		AppropriateManagerDialog.getInstance(getContext()).setCallbackAndFlag(this, true);
	}

	/**
	 * Undoes onForeground and initViews: removes listeners, frees this page's instance id and
	 * those of both helper clients, cancels any pending price task through
	 * PriceChangeClient.release, and nulls the handler so late replies are dropped.
	 */
	@Override
	public void onRemove() {
		// 移除自选股票变化监听器
		MiddlewareProxy.removeSelfStockChangeListener(searchLogAdapter);
		MiddlewareProxy.removeSelfStockChangeListener(suggestAdapter);
		if (suggestAdapter != null) {
			suggestAdapter.setChangeListener(null);
		}
		keyboard = null;
		clearAdapters(true);
		if (stockWdmmView != null) {
			stockWdmmView.onRemove();
			stockWdmmView.removeStockWDMMSelectChangeListner(this);
			stockWdmmView = null;
		}
		InstanceIdManager.releaseInstanceId(this);
		if (priceChangeClient != null) {
			priceChangeClient.release();
			priceChangeClient = null;
		}

		if (occupyDaysClient != null) {
			occupyDaysClient.release();
			occupyDaysClient = null;
		}
		if (chicangStockList != null) {
			chicangStockList.onRemove();
			chicangStockList.removeItemClickStockSelectListner(this);
			chicangStockList = null;
		}
		stockListAdapter = null;
		currentStock = null;
		slideAnimation = null;
		messageHandler = null;
		AppropriateManagerDialog.getInstance(getContext()).close();
		super.onRemove();
	}

	/**
	 * Chooses the keyboard layout for the quantity field: type 3 when the code box is empty or the
	 * code's market is outside HS stocks, otherwise type 4. It does nothing unless the keyboard
	 * has a holder for that field.
	 */
	private void handleFocusView(View v) {
		if (v == quantityInput) {
			HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField = null;
			if (keyboard != null) {
				keyboardField = keyboard.getHexinEditTextHolderByEditText(v);
			}
			if (keyboardField != null && keyboardField.getmEditText() != null) {

				if ((codeInput == null || codeInput.getText() == null || "".equals(codeInput.getText().toString())) && keyboardField.getmEditText() == quantityInput) {
					keyboardField.setmKeyboardType(3);
				} else {
					String code = codeInput.getText().toString();
					String stockMarket = MiddlewareProxy.getStockMarket(code);
					if (!HexinUtils.isMarketIdInHSStock(stockMarket)) {
						keyboardField.setmKeyboardType(3);
					} else {
						keyboardField.setmKeyboardType(4);
					}
				}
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

	/**
	 * Value type 30 carries a menu event: 6812 jumps to frame 1722 and 6813 hides the keyboard and
	 * refreshes whichever holdings list this account uses.
	 */
	@Override
	public void parseRuntimeParam(EQParam paramObject) {
		if (paramObject != null) {
			if (paramObject.getValueType() == 30) {
				int buttonStyle = -1;
				EQMenuEventInfo msg = (EQMenuEventInfo) paramObject.getValue();
				buttonStyle = msg.getMenuId();
				switch (buttonStyle) {
				case 6812:
					MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 1722));
					break;
				case 6813:
					hideSoftKeyboard();
					if ("552".equals(accountType)) {
						chicangListGuangzhou.requestRefresh();
					} else {
						chicangStockList.requestByRefresh();
					}
					break;
				default:
					break;
				}
			}
			// A stock passed in with a market name but no market id only fills the code box
			// through notifySelectStock; any other stock is requested right away through
			// request4codeinfo.
			Object obj = paramObject.getValue();
			if (obj instanceof EQBasicStockInfo) {
				currentStock = (EQBasicStockInfo) obj;
				if (HexinUtils.isSdkUserForIceCream()) {
					if (buyMode) {
						lastPosition = 1;
					} else {
						lastPosition = 2;
					}
				}
				if (TextUtils.isEmpty(currentStock.mMarket) && !TextUtils.isEmpty(currentStock.mMarketName)) {
					notifySelectStock(currentStock);
				} else {
					request4codeinfo();
				}
			}
		}
	}

	/**
	 * Called with network replies; each type is wrapped in a Message so the UI work runs in
	 * MessageHandler: control structs become what 1, text structs what 2 or 9, and table structs
	 * what 7.
	 */
	@Override
	public void receive(StuffBaseStruct response) {
		if (response instanceof StuffCtrlStruct) { // 控制台回报消息
			if (!inBackground) {
				StuffCtrlStruct crd = (StuffCtrlStruct) response;
				Message msg = new Message();
				msg.what = 1;
				msg.obj = crd;
				if (messageHandler != null) {
					messageHandler.sendMessage(msg);
				}
			}
		} else if (response instanceof StuffTextStruct) { // 委托错误消息
			StuffTextStruct err = (StuffTextStruct) response;
			int functionId = err.getId();
			Message msg = new Message();
			// Text id 3031 is ignored, 3047 goes to showErrorMessage (what 9), and every other id
			// goes to showTradeError (what 2).
			switch (functionId) {
			case 3031:
				break;
			case 3047:
				msg.what = 9;
				msg.obj = err;
				if (messageHandler != null) {
					messageHandler.sendMessage(msg);
				}
				break;
			default:
				msg.what = 2;
				msg.obj = err;
				if (messageHandler != null) {
					messageHandler.sendMessage(msg);
				}
				break;
			}
		} else if (response instanceof StuffTableStruct) {
			StuffTableStruct st = (StuffTableStruct) response;
			Message msg = new Message();
			msg.what = 7;
			msg.obj = st;
			if (messageHandler != null) {
				messageHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 刷新行情页面
	 */
	@Override
	public void request() {
		// The shiJia option config is fetched only when shiJia is enabled; the stock request
		// always follows.
		if (shiJiaMode == 0) {
			accountRequester.request();
		}
		request4codeinfo();
	}

	/**
	 * 请求买卖基本信息
	 */
	public void request4codeinfo() {
		// A logged-out state shows a toast and leaves the page; otherwise, with a current stock,
		// the depth panel starts its own request and a what-3 message clears the form and asks for
		// price details.
		RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
		if (dataManager != null && !dataManager.isLoginState()) {
			handleNotLoggedIn();
		} else if (currentStock != null) {
			// The tag carries the stock's market, which buildPriceRequest and buildPriceParams
			// turn into the mkcode field.
			codeInput.setTag(currentStock);
			// 请求梯队数据
			stockWdmmView.setStockInfo(currentStock);
			stockWdmmView.request();
			Message message = new Message();
			message.what = 3;
			message.obj = currentStock.mStockCode;
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * 处理买入业务
	 */
	public void requestBuyOrder() {

		// The buy ids 36615 and 4507 go into the order text; a null result means a check failed
		// and a message was already posted.
		String params = buildOrderRequest("36615", "4507", true);
		if (params != null) {
			MiddlewareProxy.request(2682, 1804, getInstanceId(), params);
		}
	}

	/**
	 * 处理卖出业务
	 */
	public void requestSellOrder() {

		// Same flow as requestBuyOrder with the sell ids and frame 2604.
		String params = buildOrderRequest("36621", "4530", false);
		if (params != null) {
			MiddlewareProxy.request(2604, 1805, getInstanceId(), params);
		}
	}

	/**
	 * [构建委托请求参数，校验失败时发送提示并返回null]
	 * 
	 * @return 请求参数
	 */
	public String buildOrderRequest(String cId, String tId, boolean flag) {
		// Returns the order text or null. Checks run in order code length, price, quantity; the
		// first failure posts a what-4 message whose code (0 code, 1 price, 2 quantity) tells
		// FocusSwitchClickListener which check failed. cId names the quantity control and tId the
		// request control.
		String params = null;
		String code = codeInput.getText().toString();
		String price = priceInput.getText().toString(), digit = quantityInput.getText().toString();
		int stockType = 0;
		int value = 0;

		DialogMessage dialogMessage = new DialogMessage();
		Message msg = new Message();
		msg.what = 4;

		if (isValidCodeLength(code)) {

			stockType = getStockTypeCode(code);

			value = validatePriceInput(price, stockType);

			// validatePriceInput returns 3 for a good price; 0 means empty or not a number in
			// interest mode, 1 means zero or negative, 2 means not a number, and for 2 the text
			// differs when the code takes three decimals.
			if (value != 3) {
				dialogMessage.setCode(1);
				if (value == 0) {
					if (flag) {
						dialogMessage.setMessage(getResources().getString(2131165583));
					} else {
						dialogMessage.setMessage(getResources().getString(2131168187));
					}
				} else if (value == 1) {
					dialogMessage.setMessage(getResources().getString(2131168666));
				} else if (value == 2) {
					if (stockType == 3) {
						dialogMessage.setMessage(getResources().getString(2131168667));

					} else {
						dialogMessage.setMessage(getResources().getString(2131168668));

					}

				}
				msg.obj = dialogMessage;
				messageHandler.sendMessage(msg);
			} else if (!isValidNumber(digit)) {
				dialogMessage.setCode(2);
				if (flag) {

					if (getNumberStatus(digit) == 1) {
						dialogMessage.setMessage(getResources().getString(2131168671));

					} else if (getNumberStatus(digit) == 2) {
						dialogMessage.setMessage(getResources().getString(2131165586));

					} else if (getNumberStatus(digit) == 0) {
						// 空
						dialogMessage.setMessage(getResources().getString(2131165585));

					}
				} else {
					if (getDigitalStatus(digit) == 1) {
						dialogMessage.setMessage(getResources().getString(2131168671));

					} else if (getDigitalStatus(digit) == 0) {
						// 空
						dialogMessage.setMessage(getResources().getString(2131168189));

					}
				}
				msg.obj = dialogMessage;
				messageHandler.sendMessage(msg);
			} else {
				// For code 600000, price 10.50, quantity 100 on a buy page the unchecked form is
				// "ctrlcount=3", then ctrlid_0=2102 / ctrlvalue_0=600000, ctrlid_1=2127 /
				// ctrlvalue_1=10.50, ctrlid_2=36615 / ctrlvalue_2=100 and reqctrl=4507, one per
				// line; the checked form adds a fourth control 36647 with selectedCode.
				StringBuilder builder = new StringBuilder();
				if (shiJiaCheckBox.isChecked()) {
					// shiJiaCheckBox 选中
					builder.append("ctrlcount=4").append("\n").append("ctrlid_0=2102").append("\n")
							.append("ctrlvalue_0=").append(code).append("\n").append("ctrlid_1=2127").append("\n")
							.append("ctrlvalue_1=").append(price).append("\n").append("ctrlid_2=").append(cId)
							.append("\n").append("ctrlvalue_2=").append(digit).append("\n")
							.append("reqctrl=").append(tId).append("\nctrlid_3=36647")
							.append("\nctrlvalue_3=").append(selectedCode);

				} else {
					// 正常价格
					builder.append("ctrlcount=3").append("\n").append("ctrlid_0=2102").append("\n")
							.append("ctrlvalue_0=").append(code).append("\n").append("ctrlid_1=2127").append("\n")
							.append("ctrlvalue_1=").append(price).append("\n")

							.append("ctrlid_2=").append(cId).append("\n").append("ctrlvalue_2=").append(digit)
							.append("\n").append("reqctrl=").append(tId);
				}
				params = builder.toString();
				// The submit button stays unclickable after a valid order is built; other handlers
				// must make it clickable again before another order.
				submitButton.setClickable(false);
			}
		} else {

			dialogMessage.setCode(0);
			dialogMessage.setMessage(getResources().getString(2131168421));
			msg.obj = dialogMessage;
			messageHandler.sendMessage(msg);
		}
		return params;
	}

	/**
	 * [验证代码长度是否合法]
	 * 
	 * @param code 股票代码
	 * @return true合法，反之
	 */
	private boolean isValidCodeLength(String code) {
		// Null yields false; share mode expects five characters, all other modes six.
		boolean isValid = false;
		if (code != null) {
			int codeLength = (unitMode == 0) ? 5 : 6;
			isValid = code.length() == codeLength;
		}
		return isValid;
	}

	/**
	 * [验证价格的合法性，返回对应的状态码]
	 * 
	 * @param price 待验证的价格
	 * @param identifier 股票类型标识
	 * @return 验证状态码：0为非法，1为小于0，2为不是数字，3为正常的价格
	 */
	private int validatePriceInput(String price, int identifier) {
		// Example outside interest mode: "10.5" matches the decimal pattern and parses above 0,
		// giving 3; "0" matches digits but is not above 0, giving 1; "1e3" matches neither, giving
		// 2; "" gives 0.
		int validity = 0;

		if (price != null && price.length() > 0) {
			validity = 3;

			// Replaces the shared static pattern so fractions of any length pass, for example
			// "1.2345".
			decimalPricePattern = Pattern.compile("[0-9]\\d*\\.\\d+");
			Matcher digitsMatcher = digitsPattern.matcher(price);
			Matcher decimalPriceMatcher = decimalPricePattern.matcher(price);

			// Outside interest mode a price must also parse above zero; a parse failure is
			// swallowed and leaves 3.
			if (!interestMode) {
				if (!digitsMatcher.matches() && !decimalPriceMatcher.matches()) {
					validity = 2;
				} else {

					try {
						double nonNegPrice = Float.parseFloat(price);
						if (nonNegPrice <= 0) {
							validity = 1;
						}
					} catch (Exception e) {
					}
				}
			} else {

				// In interest mode there is no sign check: matching text stays 3 and anything else
				// drops to 0.
				if (!(digitsMatcher.matches() || decimalPriceMatcher.matches())) {
					validity = 0;
				}
			}
		}
		return validity;
	}

	/**
	 * [验证数量的合法性]
	 * 
	 * @param digit 数量字符串
	 * @return true合法,反之
	 */
	private boolean isValidNumber(String digit) {
		// Buy and sell pages use different helpers, but both reduce to the same positive-integer
		// test.
		boolean isValid = false;
		if (digit != null) {
			isValid = (buyMode) ? (getNumberStatus(digit) == 3) : (getDigitalStatus(digit) == 3);
		}
		return isValid;
	}

	/**
	 * [获得数字的状态码]
	 * 
	 * @param digit 数字
	 * @return 数字的状态码
	 */
	private int getDigitalStatus(String digit) {
		// 3 for a positive integer, 0 for anything else, including the empty string.
		return isDigital(digit) ? 3 : 0;
	}

	/**
	 * [获得数量的状态码]
	 * 
	 * @param digitStr
	 * @return
	 */
	private int getNumberStatus(String digitStr) {
		// Same result as getDigitalStatus; used for buy pages.
		if (isDigital(digitStr)) {
			return 3;
		}
		return 0;
	}

	/**
	 * [判断是否是正整数]
	 * 
	 * @param value
	 * @return
	 */
	public boolean isDigital(String value) {
		// The pattern forbids a leading zero, so "0100" and "0" fail while "100" passes.
		return positiveIntPattern.matcher(value).matches();
	}

	/**
	 * [未登录时给出提示并跳转页面]
	 */
	private void handleNotLoggedIn() {
		// The toast is sent through the handler (what 5) so it shows on the UI thread, then the
		// page jumps to frame 2602.
		Message msg = new Message();
		msg.what = 5;
		messageHandler.sendMessage(msg);
		EQGotoFrameAction afterClearRequest = new EQGotoFrameAction(0, 2602);
		// The jump action is marked as not needing the UI thread, so executorAction may run it
		// where it is.
		afterClearRequest.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(afterClearRequest);

	}

	/**
	 * [清除搜索适配器]
	 * 
	 * @param isClearAll 是否清楚所有的Adapter，而不仅仅是搜索框的
	 */
	private void clearAdapters(boolean isClearAll) {
		// Both releases happen only when isClearAll is true; the suggestion adapter is also
		// detached from the code box so it no longer holds a closed cursor.
		if (isClearAll && suggestAdapter != null) {
			suggestAdapter.closeCursor();
			suggestAdapter.notifyDataSetChanged();
			suggestAdapter = null;
			codeInput.setAdapter(suggestAdapter);
		}

		if (isClearAll && searchLogAdapter != null) {
			searchLogAdapter.clearItems();
			searchLogAdapter.notifyDataSetChanged();
			searchLogAdapter = null;
		}
	}

	/*
	 * 响应点击事件
	 */
	@Override
	public void onClick(View v) {
		// Submit checks run in order: empty code, shiJia layout showing the unsupported label,
		// then, when "is_price_legal" is 10000, the limit check through isPriceLegal; only after
		// all pass does submitOrder run. The limit failure uses what 10, the two-button dialog,
		// and the others what 4.
		int id = v.getId();
		DialogMessage dialogMessage = new DialogMessage();
		Message msg = new Message();
		if (v == submitButton) { // 下单
			hideSoftKeyboard();
			String code = codeInput.getText().toString();
			if (code == null || "".equals(code)) {
				// 无代码，不能提交
				dialogMessage.setCode(0);
				dialogMessage.setMessage(getResources().getString(2131168415));
				msg.what = 4;
				msg.obj = dialogMessage;
				messageHandler.sendMessage(msg);
			} else {
				// 有价格不支持市价交易情况
				String price = shiJiaButton.getText().toString();
				// The label is checked only while the shiJia layout is visible; clear resets it to
				// the unsupported text until applyOptionSelection sets a real option.
				if (shiJiaLayout.getVisibility() != View.INVISIBLE) {
					if (price.equals("不支持市价委托")) {
						dialogMessage.setCode(0);
						dialogMessage.setMessage(getResources().getString(2131168329));
						msg.what = 4;
						msg.obj = dialogMessage;
						messageHandler.sendMessage(msg);
						return;
					}
				}

				int isClientFundFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("is_price_legal", 0);
				if (isClientFundFlag == 10000 && !isPriceLegal()) {
					dialogMessage.setCode(0);
					dialogMessage.setMessage(getResources().getString(2131167759));
					msg.what = 10;
					msg.obj = dialogMessage;
					messageHandler.sendMessage(msg);
					return;
				}
				submitOrder();
			}
		} else if (v == priceMinusButton) { // 减少交易价格
			String priceStr = priceInput.getText().toString();
			if (priceStr != null && !"".equals(priceStr)) {
				priceInput.requestFocus();
				double price = Double.parseDouble(priceStr);
				// Example: price "0.01" with step 0.01 gives 0, which is not above 0, so the old
				// value is kept; price "10.05" gives 10.04.
				price -= priceStep;
				// 限制价格输入不能为负数
				if (!(price > 0)) {
					price = Double.parseDouble(priceStr);
				}
				// The format has as many decimals as the step, at least two, so a step of 0.001
				// prints "10.049" rather than "10.05".
				priceInput.setText(getDecimalFormat(priceStep + "").format(price));
				Editable editable = priceInput.getText();
				if (editable != null) {
					String textStr = editable.toString();
					if (textStr != null) {
						// Placing the cursor at the end keeps further typing appended after the
						// new value.
						Selection.setSelection(editable, textStr.length());
					}
				}
			}
		} else if (v == pricePlusButton) { // 增加交易价格
			String priceStr = priceInput.getText().toString();
			if (priceStr != null && !"".equals(priceStr)) {
				priceInput.requestFocus();
				// No upper bound is applied; the limit check happens only at submit time.
				double price = Double.parseDouble(priceStr);
				price += priceStep;
				priceInput.setText(getDecimalFormat(priceStep + "").format(price));
				Editable editable = priceInput.getText();
				if (editable != null) {
					String textStr = editable.toString();
					if (textStr != null) {
						Selection.setSelection(editable, textStr.length());
					}
				}
			}
		} else if (id == 2131559288) {
			// The id matches shiJiaButton; the option dialog opens only when a stock name is shown
			// and the page is not showing the unsupported label.
			if (!stockNameView.getText().equals("股票名称") && !stockNameView.getText().equals("")
					&& !(shiJiaLayout.getVisibility() != View.INVISIBLE && shiJiaButton.getText().toString()
							.equals("不支持市价委托"))) {
				showShiJiaDialog();
			}
		}
	}

	/**
	 * 检测输入的价格是否合法
	 * 
	 * @return
	 */
	public Boolean isPriceLegal() {
		// Returns false only when both limits are known and positive and the price lies outside
		// them. Example: limits 9.00 and 11.00 reject 11.01 and accept 11.00, since both ends are
		// inclusive.
		if (lowerLimitPrice == null || upperLimitPrice == null) {
			return true;
		}
		String price = priceInput.getText().toString();
		if (price == null || "".equals(price)) {
			return true;
		} else {
			// 价格须在跌停价与涨停价之间
			BigDecimal priceNum;
			try {
				priceNum = new BigDecimal(price);
			} catch (NumberFormatException e) {
				return true;
			}
			BigDecimal lower_limit_price = new BigDecimal(lowerLimitPrice);
			BigDecimal upper_limit_price = new BigDecimal(upperLimitPrice);
			BigDecimal num = new BigDecimal(0);
			// A zero or negative limit means no limit applies, so every price passes.
			if (!(lower_limit_price.compareTo(num) > 0 && upper_limit_price.compareTo(num) > 0)) {
				return true;
			} else {
				if (priceNum.compareTo(lower_limit_price) < 0 || priceNum.compareTo(upper_limit_price) > 0) {
					return false;
				} else {
					return true;
				}
			}

		}

	}

	/**
	 * 触发买卖操作
	 */
	private void submitOrder() {
		// The code is stored before the request so it can be read later through
		// getCurrentStockCode.
		currentStockCode = codeInput.getText().toString();
		String stockName = stockNameView.getText().toString();

		if (buyMode) {
			// For accountType "304", a runtime flag decides whether a bought code not already in
			// the self-stock list is added to it before the order goes out.
			boolean isAddSelf = false;
			RuntimeDataManager mdataManager = MiddlewareProxy.getmRuntimeDataManager();
			if (mdataManager != null) {
				mdataManager.setBuyStockCode(currentStockCode);
				// 券商304买入后按配置自动添加自选股
				if ("304".equals(accountType)) {
					isAddSelf = mdataManager.getaddselfcode();
				}
				if (isAddSelf) {
					if (currentStockCode != null) {
						String mkt_code = MiddlewareProxy.getStockMarket(currentStockCode, stockName);
						if (!MiddlewareProxy.isSelfStock(currentStockCode, mkt_code)) {
							MiddlewareProxy.addSelfcode(2205, getInstanceId(), currentStockCode, stockName, mkt_code);
						}
					}
				}
			}
			requestBuyOrder();
		} else {
			RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
			if (dataManager != null) {
				dataManager.setSaleStockCode(currentStockCode);
			}
			requestSellOrder();
		}
		// The quantity is cleared after every submit, whether or not the order text was built.
		quantityInput.setText(null);
	}

	/**
	 * Builds a format with as many decimals as the step text, with at least two. Examples: "0.01"
	 * gives "#0.00", "0.001" gives "#0.000", and "1" has no dot so it gets the default format.
	 */
	private DecimalFormat getDecimalFormat(String priceStep) {
		int decimalLength = priceStep.substring(priceStep.indexOf(".") + 1).length();
		DecimalFormat format = null;
		if (!priceStep.contains(".")) {
			format = priceFormat;
		} else {
			if (decimalLength < 3) {
				format = priceFormat;
			} else {
				StringBuffer sb = new StringBuffer("#0.");
				for (int i = 0; i < decimalLength; i++) {
					sb.append("0");
				}
				format = new DecimalFormat(sb.toString());
			}
		}
		return format;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	/**
	 * Three sources: on sell pages the server-filled search list sets currentStock directly and
	 * returns; on buy pages the search log; otherwise the suggestion list. The last two record the
	 * choice in the search log and go through selectStock with what 6.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
		String code = null;
		String name = null;
		String marketId = null;

		if (parent == searchLogList) {

			// This path only fills currentStock and the code box and restores the layout; it does
			// not call selectStock itself.
			if (!buyMode) {
				if (stockListAdapter != null) {
					if (currentStock == null) {
						currentStock = new EQBasicStockInfo();
					}
					code = stockListAdapter.getCodeAt(position);
					currentStock.mStockCode = code;
					currentStock.mStockName = stockListAdapter.getNameAt(position);
					currentStock.mMarketName = stockListAdapter.getMarketAt(position);
					codeInput.setText(code);
					suggestAdapter.selectedStock = currentStock;
					restoreTradePanel(true);
					clear(true);
					clearFocus();

				}
				return;
			}
			// The adapter is null after onRemove, so a late click is ignored.
			if (null == searchLogAdapter) {
				return;
			}

			code = searchLogAdapter.getCodeAt(position);

			marketId = String.valueOf(searchLogAdapter.getMarketAt(position));
			EQBasicStockInfo tempStockInfo = (EQBasicStockInfo) searchLogAdapter.getItem(position);
			recordSearchHistory(tempStockInfo);
		} else {
			if (suggestAdapter == null) {
				return;
			}
			code = suggestAdapter.getCodeAt(position);
			name = suggestAdapter.getNameAt(position);
			marketId = Integer.toString(suggestAdapter.getMarketAt(position));
			recordSearchHistory(new EQBasicStockInfo(name, code, marketId));
		}
		// The market id is passed as text; selectStock tags the code box with it for later price
		// requests.
		selectStock(code, marketId, 6);
	}

	/**
	 * Returns false so the list still gets the touch and scrolls; dragging the list only hides the
	 * keyboard.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int eventType = event.getAction();
		switch (eventType) {
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			if (view == searchLogList) {
				hideSoftKeyboard();
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * [行情面板收起时恢复行情面板与交易区域]
	 * 
	 * @param animated
	 * @return 是否做了恢复
	 */
	private boolean restoreTradePanel(boolean animated) {

		// The depth panel being GONE means collapseQuotePanel ran for a code search; only then are
		// the panel and trade area restored, and the return value tells handleKeyEvent whether the
		// back key was used for this.
		if (stockWdmmView.getVisibility() == View.GONE) {
			expandQuotePanel();
			hideSearchLogPanel(animated);
			return true;
		}
		return false;
	}

	/**
	 * 收拢行情面板
	 */
	private void collapseQuotePanel() {
		// Collapsing narrows the top layout to the dialog margin and lets the suggestion list show
		// prices; the shiJia checkbox is hidden in share mode or when shiJia is enabled.
		stockWdmmView.setVisibility(View.GONE);
		if (unitMode == 0 || shiJiaMode == 0) {
			shiJiaCheckBox.setVisibility(View.GONE);
		}

		if (occupyDaysView != null) {
			occupyDaysView.setVisibility(View.GONE);
		}
		stockNameView.setVisibility(View.GONE);
		RelativeLayout trLayout = (RelativeLayout) findViewById(2131558939);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trLayout.getLayoutParams();
		params.rightMargin = dialogMarginRight;
		trLayout.setLayoutParams(params);
		suggestAdapter.setShowPrices(true);
	}

	/**
	 * 展开行情面板
	 */
	private void expandQuotePanel() {
		// Reverses collapseQuotePanel; the checkbox comes back only when shiJia is enabled.
		suggestAdapter.setShowPrices(false);
		stockWdmmView.setVisibility(View.VISIBLE);
		if (shiJiaMode == 0) {
			shiJiaCheckBox.setVisibility(View.VISIBLE);
		}
		stockNameView.setVisibility(View.VISIBLE);
		RelativeLayout trLayout = (RelativeLayout) findViewById(2131558939);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trLayout.getLayoutParams();
		params.rightMargin = expandedMarginRight;
		trLayout.setLayoutParams(params);
	}

	/**
	 * 暂时隐藏交易区域，展示搜索条目
	 */
	private void showSearchLogArea() {
		((RelativeLayout) findViewById(2131558946)).setVisibility(View.INVISIBLE);
		((LinearLayout) findViewById(2131559307)).setVisibility(View.INVISIBLE);
		// Hides the trade area so the search list has room; the shiJia layout is hidden only while
		// in use because expandQuotePanel restores it under the same check.
		submitButton.setVisibility(View.INVISIBLE);
		if (shiJiaCheckBox.isChecked()) {
			shiJiaLayout.setVisibility(View.INVISIBLE);
		}
		// Buy pages read the local log; sell pages ask the server, whose table reply arrives as
		// what 7 and fills stockListAdapter.
		if (buyMode) {
			refreshSearchLog();
		} else {
			MiddlewareProxy.request(2605, 1808, getInstanceId(), "");
		}
	}

	/**
	 * [从已得到的数据源更新搜索]
	 */
	private void refreshSearchLog() {
		// The adapter is made on demand if onRemove released it; the panel is shown only when the
		// log has entries.
		Cursor cursor = getSearchLogCursor();
		if (searchLogAdapter != null) {
			searchLogAdapter.changeCursor(cursor);
		} else {
			searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
			searchLogAdapter.notifyDataSetChanged();
		}
		FileIOUtil.closeQuietly(cursor);
		if (searchLogAdapter.getCount() > 0) {
			((LinearLayout) findViewById(2131558967)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * [隐藏搜索条目]
	 * 
	 * @param animation 动画
	 */
	private void hideSearchLogPanel(boolean animation) {
		// Brings back the trade area if showSearchLogArea hid it, then runs the slide animation on
		// the log panel; SlideAnimationListener receives the animated flag.
		RelativeLayout layout = (RelativeLayout) findViewById(2131558946);
		if (layout.getVisibility() == View.INVISIBLE) {
			layout.setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(2131559307)).setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			if (shiJiaCheckBox.isChecked()) {
				shiJiaLayout.setVisibility(View.VISIBLE);
			}
		}

		final LinearLayout logLayout = (LinearLayout) findViewById(2131558967);
		if (logLayout.getVisibility() == View.VISIBLE) {
			slideAnimation.setAnimationListener(new SlideAnimationListener(this, logLayout, animation));
			logLayout.startAnimation(slideAnimation);
		}
	}

	/**
	 * 展示键盘
	 */
	public void initKeyboard() {
		// A new keyboard is built only when none exists or its listeners are gone. The code field
		// uses type 0, price 2 and quantity 4; handleFocusView may switch quantity to type 3
		// later.
		if (keyboard == null || !keyboard.isListenersExist()) {
			// 弹出键盘
			keyboard = new HexinCommonSoftKeyboard(getContext());

			// 代码编辑框
			HexinCommonSoftKeyboard.HexinEditTextHolder codeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(codeInput, 0);

			keyboard.registeEditToKeyboard(codeField);

			HexinCommonSoftKeyboard.HexinEditTextHolder priceField = new HexinCommonSoftKeyboard.HexinEditTextHolder(priceInput, 2);

			keyboard.registeEditToKeyboard(priceField);

			HexinCommonSoftKeyboard.HexinEditTextHolder numberField = new HexinCommonSoftKeyboard.HexinEditTextHolder(quantityInput, 4);

			keyboard.registeEditToKeyboard(numberField); // 数量输入框
			keyboard.registeOnKeyboardListener(keyActionListener);
			TransactionOldEventListener mHexinKeyboardListener = new TransactionOldEventListener(this);
			keyboard.registeHexinEditAndSoftKeyboardListener(mHexinKeyboardListener);
			MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard); // 将该键盘进行注册
		}
	}

	/**
	 * Focus on the code box moves the cursor to the end, collapses the quote panel and opens the
	 * search list; other inputs only update the keyboard type.
	 */
	private void handleFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v instanceof EditText) {
				handleFocusView(v);

				if (v == codeInput) {
					Editable editable = codeInput.getText();
					if (editable != null) {
						String textStr = editable.toString();
						if (textStr != null) {
							Selection.setSelection(editable, textStr.length());
						}
					}
					collapseQuotePanel();
					showSearchLogArea();
				}
			}
		}
	}

	/**
	 * Runs when the code box's IME action id is 7. With suggestions and typed text it uses the
	 * first row: if the text occurs in its name, code or initials, the row's code replaces it.
	 * Example: typing "6000" with first row "600000" selects "600000". With no suggestions, a text
	 * that passes checkStockCode is selected with what 8 and no market.
	 */
	public void handleOnImeActionEvent(int requestCode, View v) {
		if (codeInput != null && codeInput.getImeActionId() == 7) {
			int count = suggestAdapter.getCount();
			String value = codeInput.getText().toString();

			if (count > 0 && value != null && !"".equals(value)) {
				try {
					String code = suggestAdapter.getCodeAt(0);
					String name = suggestAdapter.getNameAt(0);
					String initials = suggestAdapter.getPinyinAt(0);
					int market = suggestAdapter.getMarketAt(0);

					if (name.indexOf(value) != -1 || code.indexOf(value) != -1 || initials.indexOf(value) != -1) {
						value = code;
					}
					recordSearchHistory(new EQBasicStockInfo(name, value, "" + market));

					// Any exception while reading the first row is swallowed, so nothing is
					// selected.
					selectStock(value, Integer.toString(market), 6);
				} catch (Exception e) {

				}
			} else {
				// 将输入的代码推入自动填充
				String content = codeInput.getText().toString(); // 自动搜索框输入的内容
				if (HexinUtils.checkStockCode(content)) {

					selectStock(content, "", 8);
				}
			}
		}
	}

	/**
	 * [执行返回键]
	 * 
	 * @param keyCode 按键代码
	 * @param keyEvent 按键事件
	 * @return 是否消费了按键
	 */
	private boolean handleKeyEvent(View view, int keyCode, KeyEvent keyEvent) {
		// Only key-down events are handled; an up event returns false.
		boolean consumed = false;

		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// On back, the result of super is replaced by keyboard.hideSoftKeyboard(). When the code input had
			// focus, it is replaced again by whether the quote panel was restored.
			consumed = super.onKeyDown(keyCode, keyEvent);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (keyboard != null) {
					consumed = keyboard.hideSoftKeyboard();

					if (keyboard.getCurrentEditText() == codeInput) {
						consumed = restoreTradePanel(false);
						// After the back key in the code box, a full six-character code is
						// selected again, anything else clears the form.
						handleAutoCodeBack();
					}
				}
			}
		}
		return consumed;
	}

	// 快捷数量按键：四分之一、三分之一、一半、全部
	private void fillQuantityByKey(int keyCode, View view, int[] dataIndex) {
		// Fills the quantity from the available amount, rounded down to whole hundreds. Example:
		// available "1250" gives 300 for a quarter (1250/4=312, then 3 hundreds), 400 for a third,
		// 600 for half, and 1200 for all on buy pages.
		if (view instanceof EditText) {
			EditText et = (EditText) view;
			int canSellAmount = 0;

			// A missing or non-numeric amount leaves 0, so every key then writes "0".
			try {
				canSellAmount = Integer.parseInt(availableAmount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			switch (keyCode) {

			case -60003:
				canSellAmount = canSellAmount / 4 / 100 * 100;
				break;

			case -60002:
				canSellAmount = canSellAmount / 3 / 100 * 100;
				break;

			case -60001:
				canSellAmount = canSellAmount / 2 / 100 * 100;
				break;

			case -60000:
				// The all key rounds down to hundreds only on buy pages; sell pages get the full
				// amount, e.g. 1250.
				if (buyMode) {
					canSellAmount /= 100;
					canSellAmount *= 100;
				}
				break;

			// An unknown key code writes "0".
			default:
				canSellAmount = 0;
				break;
			}

			et.setText(String.valueOf(canSellAmount));

		}

	}

	/**
	 * [清除操作内容,并清除搜索框上次点击记录]
	 * 
	 * @param all
	 */
	public void clear(boolean all) {
		// Returns the form to a blank stock; with all false the typed code stays, which
		// handleAutoCodeBack and case 8 rely on.
		if (unitMode == 0) {
			stockNameView.setText("");
		} else {
			stockNameView.setText("股票名称");
		}
		if (priceAdapterMode == 10000) {
			resetPriceStep();
		}
		lowerLimitLabel.setText("跌停价");
		upperLimitLabel.setText("涨停价");
		lowerLimitValue.setText("");
		upperLimitValue.setText("");
		// Null limits make isPriceLegal accept any price until the next reply sets them.
		lowerLimitPrice = null;
		upperLimitPrice = null;
		// This label makes onClick block shiJia submits until applyOptionSelection sets a real
		// option name.
		shiJiaButton.setText("不支持市价委托");
		availableLabel.setVisibility(View.INVISIBLE);
		infoTextView.setVisibility(View.INVISIBLE);

		if (all) {
			codeInput.setText(null);
		}

		if (occupyDaysView != null) {
			if (occupyDaysView.getVisibility() == View.VISIBLE) {
				occupyDaysView.setVisibility(View.INVISIBLE);
			}
		}
		occupyDays = null;

		priceInput.setText(null);
		quantityInput.setText(null);
		clearFocus();
		// The shared transaction stock is also cleared so other pages do not pick up the old one.
		RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
		if (dataManager != null) {
			dataManager.setTransStock((EQBasicStockInfo) null);
		}
	}

	/**
	 * 清除行情数据
	 */
	public void clearStockData() {
		stockWdmmView.clearData();
	}

	/**
	 * [选择当前股票]
	 * 
	 * @param code 股票代码
	 * @param mktcode marketId
	 * @param inputMode 输入模式
	 */
	private void selectStock(String code, String mktcode, int inputMode) {
		hideSoftKeyboard();
		// The new stock has no name; the name arrives later as ctrl 2103 in setCtrlStruct.
		EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, code, mktcode);

		currentStock = stockInfo;
		// 请求梯队数据
		stockWdmmView.setStockInfo(stockInfo);
		stockWdmmView.request();
		codeInput.setTag(stockInfo);

		// The message is handled as case 6 (chosen from a list or IME) or 8 (typed code), and both
		// end in requestStockDetails.
		if (code != null) {
			Message message = new Message();
			message.what = inputMode;
			message.obj = code;
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * [记录搜索历史]
	 * 
	 * @param stockInfo 股票信息
	 */
	private void recordSearchHistory(EQBasicStockInfo stockInfo) {
		// Records the stock, then reloads the log cursor so the list shows it.
		if (stockInfo != null) {
			MiddlewareProxy.recordSearchLog(stockInfo);
			Cursor cursor = getSearchLogCursor();
			searchLogAdapter.changeCursor(cursor);
			FileIOUtil.closeQuietly(cursor);
		}
	}

	/**
	 * [请求买入卖出价格信息操作]
	 * 
	 * @param code 买入或卖出的股票代码
	 */
	private void requestStockDetails(String code) {
		// Sell pages with occupyDaysFlag at 10000 also hide the old days text and ask for occupy
		// days, but only for codes matched by isSpecialCode.
		if (codeInput != null && code != null && !code.equals("")) {

			if (buyMode) {
				requestBuyPrice();
			} else {
				requestSellPrice();
				if (occupyDaysFlag == 10000) {
					if (occupyDaysView != null) {
						if (occupyDaysView.getVisibility() == View.VISIBLE) {
							occupyDaysView.setVisibility(View.INVISIBLE);
						}
					}
					if (occupyDaysClient == null) {
						occupyDaysClient = new OccupyDaysClient();
					}
					if (isSpecialCode()) {
						occupyDaysClient.request();
					}

				}

			}
		}
	}

	/**
	 * Asks for occupy days of currentStock with frame 2626 and function 22439; it allocates its
	 * own instance id so replies reach its receive rather than the page's.
	 */
	public class OccupyDaysClient implements NetWorkClinet {
		public final TransactionOld transaction = TransactionOld.this;

		/**
		 * The code is substituted for %s, e.g. "ctrlvalue_0=204001" on the third line.
		 */
		String requestFormat = "ctrlcount=1\n" + "ctrlid_0=2102\n" + "ctrlvalue_0=%s";

		OccupyDaysClient() {

		}

		@Override
		public void receive(StuffBaseStruct response) {
			if (response instanceof StuffCtrlStruct) { // 控制台回报消息
				StuffCtrlStruct crd = (StuffCtrlStruct) response;
				// Stored even when empty, so showTradeError sees an empty value and skips the
				// extra line.
				String daysValue = crd.getCtrlContent(3041);
				occupyDays = daysValue;
				if (!TextUtils.isEmpty(daysValue)) {
					post(new ShowDaysTask(this, daysValue));
				}
			}
		}

		@Override
		public void request() {
			if (currentStock != null) {
				String requestString = String.format(requestFormat, currentStock.mStockCode);
				MiddlewareProxy.request(2626, 22439, getClientInstanceId(), requestString);
			}
		}

		public void release() {
			InstanceIdManager.releaseInstanceId(this);
		}

		/**
		 * Returns 0 if the id queue is full, while getInstanceId on the page returns -1.
		 */
		private int getClientInstanceId() {
			int mInstanceId = 0;
			try {
				mInstanceId = InstanceIdManager.allocateInstanceId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return mInstanceId;
		}

	}

	// 买入时价格改变，动态请求可买数量
	public class PriceChangeClient implements NetWorkClinet {
		/**
		 * Asks for the buyable amount whenever the price changes; release cancels the pending task
		 * and frees the id.
		 */
		public final TransactionOld transaction = TransactionOld.this;
		private ScheduledFuture<?> future = null;
		/**
		 * Each request cancels the pending task and schedules a new one 20 ms later, so a burst of
		 * edits sends only the last price.
		 */
		private long delay = 20L;
		private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

		public int getClientInstanceId() {
			int mInstanceId = -1;
			try {
				mInstanceId = InstanceIdManager.allocateInstanceId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return mInstanceId;
		}

		@Override
		public void receive(StuffBaseStruct response) {
			LogUtils.logDebug("KOP", "PriceChangeRequestClient receive()");
			if (response instanceof StuffCtrlStruct) { // 控制台回报消息
				StuffCtrlStruct crd = (StuffCtrlStruct) response;
				// The amount field is split into lines: with three or more, the second is the
				// amount and the third the unit; with two, the second line and "股"; with one, the
				// whole text and "股". The label update is posted to the view's thread.
				availableAmount = crd.getCtrlContent(36614);
				if (availableAmount != null) {
					String[] itemData = availableAmount.split("\n");
					if (itemData.length > 2) {
						availableAmount = itemData[1];
						availableUnit = itemData[2];
					} else {
						availableAmount = itemData.length > 1 ? itemData[1] : availableAmount;
						availableUnit = "股";
					}
					if (availableLabel != null) {
						post(new UpdateBuyableTextTask(this));
					}
				}
			}
		}

		public void release() {
			InstanceIdManager.releaseInstanceId(this);
			LogUtils.logInfo("AM_TRADE",
					"Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + future);
			HexinThreadPool.cancelTaskFuture(future, true);
			future = null;
		}

		@Override
		public void request() {
			// Only buy pages set a request control, so on sell pages nothing is scheduled.
			String reqCtrl = null;
			String params = null;

			if (buyMode) {
				// 买
				reqCtrl = "4492";
			}
			if (reqCtrl != null) {
				params = buildPriceParams(reqCtrl);
			}
			if (params != null) {
				PriceChangeRequestTask task = new PriceChangeRequestTask(this, params);
				HexinThreadPool.cancelTaskFuture(future, true);
				future = HexinThreadPool.getThreadPool().schedule(task, delay, timeUnit);
			}
		}

		/**
		 * [构建价格变化请求参数]
		 * 
		 * @param reqCtrl
		 * @return
		 */
		private String buildPriceParams(String reqCtrl) {
			// Example with price 10.50 and market id "17": reqtype=262144, ctrlcount=2,
			// ctrlid_0=2127 with the price, reqctrl=4492 and mkcode=11, one per line, plus ctrl
			// 36647 with selectedCode while shiJia is checked.
			String price = priceInput.getText().toString();
			String marketId = null;
			if (codeInput.getTag() instanceof EQBasicStockInfo) {
				marketId = ((EQBasicStockInfo) codeInput.getTag()).mMarket;
			}
			StringBuilder builder = new StringBuilder();
			builder.append("reqtype=262144");
			builder.append("\n");
			builder.append("ctrlcount=2");
			builder.append("\n");
			builder.append("ctrlid_0=2127");
			builder.append("\n");
			builder.append("ctrlvalue_0=").append(price);
			builder.append("\n");
			builder.append("reqctrl=").append(reqCtrl);
			builder.append("\n");
			builder.append("mkcode=").append(toHexMarketCode(marketId));
			// 市价交易发送 价格委托方式
			if (shiJiaCheckBox.isChecked()) {
				builder.append("\n");
				builder.append("ctrlid_1=36647");
				builder.append("\n");
				builder.append("ctrlvalue_1=").append(selectedCode);
			}
			return builder.toString();
		}
	}

	/**
	 * [请求买入价格]
	 */
	private void requestBuyPrice() {
		// Uses the page's own instance id and frame 2682, so the reply comes through receive as
		// what 1 and updates the whole form.
		String params = buildPriceRequest("4491");
		if (params != null) {
			MiddlewareProxy.request(2682, 1804, getInstanceId(), params);
		}
	}

	/**
	 * [请求卖出价格]
	 */
	private void requestSellPrice() {
		String params = buildPriceRequest("4514");
		if (params != null) {
			MiddlewareProxy.request(2604, 1805, getInstanceId(), params);
		}
	}

	/**
	 * [构建获取买入卖出价格的请求]
	 * 
	 * @param reqCtrl
	 * @return
	 */
	private String buildPriceRequest(String reqCtrl) {
		// Asks for price details of the typed code, with ctrl 36665 fixed at "1", and the market
		// from the code box tag as hex.
		String c = codeInput.getText().toString();
		String marketId = null;
		if (codeInput.getTag() instanceof EQBasicStockInfo) {
			marketId = ((EQBasicStockInfo) codeInput.getTag()).mMarket;
		}
		StringBuilder builder = new StringBuilder();

		builder.append("reqtype=262144");
		builder.append("\n");
		builder.append("ctrlcount=2");
		builder.append("\n");
		builder.append("ctrlid_0=2102");
		builder.append("\n");
		builder.append("ctrlvalue_0=").append(c);
		builder.append("\n");
		builder.append("ctrlid_1=36665");
		builder.append("\n");
		builder.append("ctrlvalue_1=").append("1");
		builder.append("\n");
		builder.append("reqctrl=").append(reqCtrl);
		builder.append("\n");
		builder.append("mkcode=").append(toHexMarketCode(marketId));

		return builder.toString();
	}

	/**
	 * [转换为16进制市场码]
	 * 
	 * @param marketId
	 * @return
	 */
	private String toHexMarketCode(String marketId) {
		// Example: "17" gives "11"; null, empty or non-numeric input gives "".
		String hexMarketCode = "";
		if (!TextUtils.isEmpty(marketId)) {
			try {
				hexMarketCode = Integer.toHexString(Integer.parseInt(marketId));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return hexMarketCode;
	}

	/**
	 * 获取 InstanceId
	 */
	public int getInstanceId() {
		// Each request allocates through InstanceIdManager; a full queue is logged and -1 is
		// returned.
		int mInstanceId = -1;
		try {
			mInstanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return mInstanceId;
	}

	/**
	 * [保存获取到的结构数据]
	 * 
	 * @param data 数据包
	 */
	private void setCtrlStruct(StuffCtrlStruct data) {
		// Reads a control reply into the form. Each field is newline-separated text whose second
		// line holds the value; fields that are missing leave their views as they are.
		if (data != null) {

			// 股票名称
			stockName = data.getCtrlContent(2103);
			if (stockName != null) {
				String[] array = stockName.split("\n");
				if (array.length > 1) {
					stockName = array[1];
				}
				if (stockNameView != null) {
					stockNameView.setText(stockName);
				}
			}
			// Three decimals unless the code starts with a configured prefix, which gives two.
			int stockTypeNo = 3;
			if (codeInput != null) {
				String c = codeInput.getText().toString();
				stockTypeNo = getStockTypeCode(c);
			}

			// 跌停价格
			lowerLimitPrice = data.getCtrlContent(36617);

			if (lowerLimitPrice != null) {
				String[] array = lowerLimitPrice.split("\n");
				if (array.length > 1) {
					lowerLimitPrice = formatPriceDecimals(array[1], stockTypeNo);
				}
				if (lowerLimitValue != null) {
					// Interest and full price are read after the limits and set interestMode to
					// true, so when both kinds arrive the final mode follows whether full price,
					// then upper limit, then interest, then lower limit is present.
					interestMode = false;
					lowerLimitLabel.setText("跌停");
					lowerLimitValue.setText(lowerLimitPrice);
				}
			}

			// 国债利息
			interestValue = data.getCtrlContent(36657);

			if (interestValue != null) {
				String[] array = interestValue.split("\n");
				if (array.length > 1) {
					interestValue = array[1];
				}
				if (lowerLimitValue != null) {
					interestMode = true;
					int textColor = ThemeManager.getColor(getContext(), 2131493639);
					lowerLimitValue.setTextColor(textColor);
					lowerLimitLabel.setText("利息");
					lowerLimitValue.setText(interestValue);
				}
			}

			// 涨停价格
			upperLimitPrice = data.getCtrlContent(36616);
			if (upperLimitPrice != null) {
				String[] array = upperLimitPrice.split("\n");
				if (array.length > 1) {
					upperLimitPrice = formatPriceDecimals(array[1], stockTypeNo);
				}
				if (upperLimitValue != null) {
					interestMode = false;
					upperLimitLabel.setText("涨停");
					upperLimitValue.setText(upperLimitPrice);
				}
			}

			// 国债全价
			fullPriceValue = data.getCtrlContent(36656);
			if (fullPriceValue != null) {
				String[] array = fullPriceValue.split("\n");
				if (array.length > 1) {
					fullPriceValue = array[1];
				}
				if (upperLimitValue != null) {
					interestMode = true;
					upperLimitLabel.setText("全价");
					upperLimitValue.setText(fullPriceValue);
				}
			}

			// 可买数量或者可卖数量
			int canBuyAmountFlag = buyMode ? 36614 : 36620;
			availableAmount = data.getCtrlContent(canBuyAmountFlag);

			if (availableAmount != null) {

				String[] array = availableAmount.split("\n");
				if (array.length > 2) {
					availableAmount = array[1];
					availableUnit = array[2];
				} else {
					availableAmount = array.length > 1 ? array[1] : availableAmount;
					availableUnit = "股";
				}
				if (availableLabel != null) {
					// Share mode always shows "份" as the unit, replacing any unit from the reply.
					if (unitMode == 0) {
						availableUnit = "份";
					}

					// 显示买入和卖出可以买或卖的数量
					availableLabel.setText((buyMode ? "可买" : "可卖") + availableAmount + availableUnit);
					availableLabel.setVisibility(View.VISIBLE);
				}
			}

			// The option type is set only when a price is present; with no type field and shiJia
			// enabled, type "1" is used so the first option of list 1 is picked.
			String priceData = data.getCtrlContent(2127);
			if (priceData != null) {
				String mPtwtTypeParams = data.getCtrlContent(36646);
				if (mPtwtTypeParams != null) {
					String[] array = mPtwtTypeParams.split("\n");
					if (array != null) {
						if (array.length > 1) {
							selectedOptionType = array[1];
							applyOptionSelection();
						}
					}
				} else {
					if (mPtwtTypeParams == null) {
						if (shiJiaMode == 0) {
							selectedOptionType = "1";
							applyOptionSelection();
						}
					}
				}
				String[] array = priceData.split("\n");
				if (array.length > 1) {
					// When "no_edit_price_str" is 0 the price is padded or cut to the code's
					// decimals; otherwise it is shown as received.
					int priceStrFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("no_edit_price_str", 0);
					if (priceStrFlag == 0) {
						// 格式化价格.
						priceData = formatPriceDecimals(array[1], stockTypeNo);
					} else {
						priceData = array[1];
					}

					// Share mode keeps two decimals after the dot, e.g. "1.2345" becomes "1.23".
					if (unitMode == 0) {
						int startPos = priceData.indexOf(".");
						priceData = priceData.substring(0, startPos + 3);
					}
					if (priceInput != null) {
						priceInput.setText(priceData);
					}
				}
				// The step follows the shown price's decimals, so a price of "10.125" gives a step
				// of 0.001.
				setAddAndSubButtonText(priceData);

				if (priceAdapterMode == 10000) {
					setPriceButtonBackgrounds();
				}

			}

			// The whole reply is also handed to AppropriateManagerDialog, with the buy flag.
			AppropriateManagerDialog.getInstance(getContext()).parseResponse(data, buyMode);
		}
	}

	/**
	 * [按价格的小数位数设置价格步长]
	 * 
	 * @param priceData
	 */
	private void setAddAndSubButtonText(String priceData) {

		// Divides 1 by ten once per character after the dot. Example: "12.345" gives 0.001. A text
		// with no dot is measured whole, so "12" gives 0.01.
		int decimalLength = priceData.substring(priceData.indexOf(".") + 1).length();
		double step = 1;
		for (int i = 0; i < decimalLength; i++) {

			step = step / 10.0;
		}
		priceStep = step;
	}

	/**
	 * [格式化传入股票价格的小数位]
	 * 
	 * @param originalData 价格
	 * @param stockTypeNo 股票类型标号
	 * @return 格式化后的价格
	 */
	private String formatPriceDecimals(String originalData, int stockTypeNo) {
		// Pads or cuts the fraction to stockTypeNo digits; type 3 returns the text unchanged.
		// Examples with 2: "10.5" becomes "10.50", "7" becomes "7.00", ".5" becomes "0.00".
		String formatedData = originalData;
		if (formatedData != null && stockTypeNo != 3) {
			int dotIndex = formatedData.indexOf(".");
			StringBuffer sBuffer = new StringBuffer();
			StringBuffer prefixBuffer = new StringBuffer();

			if (dotIndex > 0) {
				prefixBuffer.append(formatedData.substring(0, dotIndex));
				String strdecimal = formatedData.substring(dotIndex);
				int length = strdecimal.length();

				// The fraction string includes the dot, so stockTypeNo digits need stockTypeNo + 1
				// characters; longer ones are cut through hxSubstring.
				if (length >= stockTypeNo + 1) {
					String number = HexinUtils.hxSubstring(strdecimal, 0, stockTypeNo + 1);
					if (number != null) {
						prefixBuffer.append(number);
					} else {
						LogUtils.logErrorRemote("AM_TRADE",
								"Transaction_displayPrice: strdecimal is null", true);
					}
				} else {
					// When the fraction already has the right length, zeros is 0 and nothing is
					// appended, leaving only the whole part.
					int zeros = stockTypeNo + 1 - length;
					if (zeros > 0) {
						prefixBuffer.append(strdecimal);
						for (int i = 0; i < zeros; i++) {
							prefixBuffer.append("0");
						}
					}
				}
				sBuffer.append(prefixBuffer);
			} else if (dotIndex < 0) {
				sBuffer.append(formatedData).append(".");
				for (int i = 0; i < stockTypeNo; i++) {
					sBuffer.append("0");
				}
			} else {
				sBuffer.append("0.");
				for (int i = 0; i < stockTypeNo; i++) {
					sBuffer.append("0");
				}
			}
			formatedData = sBuffer.toString();
		}
		return formatedData;
	}

	/**
	 * [辨别股票类型，返回价格小数位数]
	 */
	private int getStockTypeCode(String stockCode) {
		// Example with the default prefixes: "600000" starts with "6" and gets 2, while "510050"
		// matches none and gets 3.
		int type = 3;
		if (stockCode == null || stockCode.length() == 0 || codePrefixes == null || codePrefixes.length == 0) {
			return type;
		}
		int prefixLength = codePrefixes.length;
		for (int i = 0; i < prefixLength; i++) {
			if (stockCode.startsWith(codePrefixes[i])) {
				return 2;
			}
		}
		return type;
	}

	/**
	 * [按委托类型选中第一个委托方式]
	 */
	private void applyOptionSelection() {
		// Always picks index 0 of the list for the current type, sets the button label and the
		// matching code; an unknown type or a list that was never parsed changes nothing.
		if (selectedOptionType != null) {
			if (selectedOptionType.equals("2")) {
				selectedOptionIndex = 0;
				if (optionNames2Array != null) {
					optionLabel = optionNames2Array[selectedOptionIndex];
					shiJiaButton.setText(optionLabel);
					selectedCode = optionCodes2.elementAt(selectedOptionIndex);
				}
			} else if (selectedOptionType.equals("1")) {
				selectedOptionIndex = 0;
				if (optionNames1Array != null) {
					optionLabel = optionNames1Array[selectedOptionIndex];
					shiJiaButton.setText(optionLabel);
					selectedCode = optionCodes1.elementAt(selectedOptionIndex);
				}
			} else if (selectedOptionType.equals("5")) {
				selectedOptionIndex = 0;
				if (optionNames5Array != null) {
					optionLabel = optionNames5Array[selectedOptionIndex];
					shiJiaButton.setText(optionLabel);
					selectedCode = optionCodes5.elementAt(selectedOptionIndex);
				}
			} else if (selectedOptionType.equals("4")) {
				selectedOptionIndex = 0;
				if (optionNames4Array != null) {
					optionLabel = optionNames4Array[selectedOptionIndex];
					shiJiaButton.setText(optionLabel);
					selectedCode = optionCodes4.elementAt(selectedOptionIndex);
				}
			}

		}
	}

	/**
	 * [更新搜索状态信息]
	 * 
	 * @param st
	 */
	private void updateSearchLogFromStruct(StuffTableStruct st) {
		// Replaces the list with the table rows, reading the name, code and a resource-configured
		// third column for each row; a table with no rows keeps the old items.
		if (stockListAdapter != null && st != null) {
			int[] ids = new int[] { 2103, 2102, 0 };
			ids[2] = Integer.parseInt(getResources().getString(2131168804));
			ArrayList<SearchLogStockInfo> allItems = stockListAdapter.getItems();
			if (allItems != null) {
				int mLength = st.getRow();
				if (mLength > 0) {
					allItems.clear();
				}
				for (int i = 0; i < mLength; i++) {
					SearchLogStockInfo item = new SearchLogStockInfo();
					for (int id : ids) {
						String[] arrays = st.getData(id);
						String addString = null;
						// A column that is missing or empty gives null for that value, and a null
						// cell gives "".
						if (arrays != null && arrays.length > 0) {
							addString = arrays[i];
							if (addString == null) {
								addString = "";
							}
						}
						item.setValue(id, addString);
					}
					allItems.add(item);
				}
				stockListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * [将返回的错误标识展示给用户]
	 * 
	 * @param errorResponse 错误返回数据
	 */
	public void showTradeError(StuffTextStruct errorResponse) {
		// Ids 3016 and 3020 show the order confirmation; messages containing "[H100]" get a
		// two-button dialog when "fxjsgp_jiaoyiquanxian" is 10000; everything else gets a
		// single-button dialog, except id 3057 when shiJia is enabled.
		if (errorResponse != null) {

			int id = errorResponse.getId(); // 从id判断是否为下单的确认界面
			String title = errorResponse.getCaption();
			String message = errorResponse.getContent();

			if (title != null && message != null) {
				message = message.trim(); // 错误信息。
				// Share mode swaps the fixed not-found text for its share wording.
				if (unitMode == 0) {
					if (message.equals("股票代码不存在！")) {
						message = "份额代码不存在!";
					}
				}
				int fxjsgp = MiddlewareProxy.getFunctionManager().getFunctionValue("fxjsgp_jiaoyiquanxian", 0);
				if (id == 3016 || id == 3020) {
					String sureBuyOrSell = null;
					String cancelButtonName = null;
					String dialogTitle = null;
					if (buyMode) {
						sureBuyOrSell = "确认买入";
					} else {
						sureBuyOrSell = "确认卖出";
					}
					cancelButtonName = getResources().getString(2131165208);
					getResources().getString(2131169031);
					if (buyMode) {
						dialogTitle = getResources().getString(2131169031);
					} else {
						dialogTitle = getResources().getString(2131169113);
					}
					// With shiJia checked, the word "价格" and the typed price in the text are
					// replaced with the chosen option label.
					if (shiJiaCheckBox.isChecked()) {
						message = message.replace("价格", "委托策略").replace(priceInput.getText().toString(), optionLabel);
					}
					// For sell orders of special codes with a known value, the occupy days become
					// a numbered line inserted before the first "\n您".
					if (occupyDaysFlag == 10000 && isSpecialCode() && !buyMode && !TextUtils.isEmpty(occupyDays)) {
						message = message.replace("\n您", "\n6.实际占款天数：" + occupyDays + "天" + "\n\n您");
					}

					// Stored in confirmDialog so onBackground can dismiss it.
					confirmDialog = DialogFactory.createTwoButtonDialog(getContext(), dialogTitle, message, cancelButtonName, sureBuyOrSell);
					((Button) confirmDialog.findViewById(2131559040)).setOnClickListener(new OrderResetClickListener(this));
					((Button) confirmDialog.findViewById(2131559036)).setOnClickListener(new QueryClickListener(this));

					confirmDialog.setOnDismissListener(new OldTransactionDismissListener(this));
					confirmDialog.show();
				} else if (fxjsgp == 10000 && message != null && message.contains("[H100]")) {
					String mRiskRuleFlag = getResources().getString(2131168674);
					String mResource = getResources().getString(2131165208);
					Dialog mFxdsDialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, mResource, mRiskRuleFlag);
					((Button) mFxdsDialog.findViewById(2131559040)).setOnClickListener(new TradeConfirmClickListener(this, mFxdsDialog));
					((Button) mFxdsDialog.findViewById(2131559036)).setOnClickListener(new TransactionOldFxdsCancelClickListener(this, mFxdsDialog));
					mFxdsDialog.show();
				} else {
					String positiveButtonName = getResources().getString(2131165209);
					int flag = MiddlewareProxy.getFunctionManager().getFunctionValue("ptwt_shijia", 10000);
					// Real-time depth data is stopped before the message dialog;
					// ShijiaDismissListener runs when it closes.
					if (id != 3057 || flag != 0) {
						stockWdmmView.requestStopRealTimeData();
						Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, message, positiveButtonName);
						((Button) dialog.findViewById(2131559040)).setOnClickListener(new TransactionOldMsgDismissClickListener(this, dialog));

						dialog.setOnDismissListener(new ShijiaDismissListener(this));
						dialog.show();
					}
				}
			}
		}
	}

	/**
	 * [展示后台消息]
	 * 
	 * @param dialogMessage 对话框信息
	 */
	private void showDialogMessage(DialogMessage dialogMessage) {
		// Used for what 10; ChoiceDialogClickListener gets the check code and the dialog.
		if (dialogMessage != null) {
			final int code = dialogMessage.code;
			String message = dialogMessage.message;

			String mTitle = getResources().getString(2131168468);

			String secondButtonLabel = getResources().getString(2131165209);
			String firstButtonLabel = getResources().getString(2131165208);

			Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), mTitle, message, firstButtonLabel, secondButtonLabel);
			Button okBtn = (Button) dialog.findViewById(2131559040);
			Button cancelBtn = (Button) dialog.findViewById(2131559036);
			okBtn.setOnClickListener(new ChoiceDialogClickListener(this, code, dialog));
			cancelBtn.setOnClickListener(new DismissOnClickListener(this, dialog));
			dialog.show();
		}
	}

	private void showConfirmMessage(DialogMessage dialogMessage) {
		// Single-button dialog for what 4; FocusSwitchClickListener gets the check code from
		// buildOrderRequest or onClick.
		if (dialogMessage != null) {
			final int code = dialogMessage.code;
			String message = dialogMessage.message;

			String mTitle = getResources().getString(2131168468);

			String buttonLabel = getResources().getString(2131165209);

			Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), mTitle, message, buttonLabel);

			Button okBtn = (Button) dialog.findViewById(2131559040);
			okBtn.setOnClickListener(new FocusSwitchClickListener(this, code, dialog));
			// Changes the static frame id for later config requests from all pages.
			if (!buyMode) {
				requestFrameId = 2682;
			}

			dialog.setOnDismissListener(new TransactionOldEmptyDismissListener(this));
			dialog.show();
		}
	}

	/**
	 * [展示后台消息]
	 * 
	 * @param error {@link ErrorResponse}
	 */
	private void showErrorMessage(StuffTextStruct error) {
		// Shown for reply id 3047; one button runs InstanceRequestClickListener and the other
		// closes the dialog.
		if (error != null) {
			String message = error.getContent(); // 错误信息。
			if (message != null) {
				String mTitle = getResources().getString(2131165831);
				String buttonLabelRequest = getResources().getString(2131165787);
				String buttonLabelCancel = getResources().getString(2131165208);
				Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), mTitle, message, buttonLabelCancel, buttonLabelRequest);
				Button requestBtn = (Button) dialog.findViewById(2131559040);
				requestBtn.setOnClickListener(new InstanceRequestClickListener(this, dialog));
				((Button) dialog.findViewById(2131559036)).setOnClickListener(new CloseDialogClickListener(this, dialog));
				dialog.show();
			}
		}
	}

	/**
	 * 选中查询到的价格
	 * 
	 * @param price 价格
	 */
	@Override
	public void notifyUpdateCurrentPrice(double price, int decimal) {
	}

	@Override
	public void notifySelectPrice(String price) {
		// Null, empty and "--" prices are ignored, and so is any price while shiJia is checked,
		// since that mode does not use the price box.
		if (price != null && !"".equals(price) && !"--".equals(price)) {
			if (shiJiaCheckBox == null || !shiJiaCheckBox.isChecked()) {
				priceInput.setText(price);
				priceInput.requestFocus();
				Editable editable = priceInput.getText();
				if (editable != null) {
					String textStr = editable.toString();
					if (textStr != null) {
						Selection.setSelection(editable, textStr.length());
					}
				}
			}
		}
	}

	@Override
	public void notifySelectStock(EQBasicStockInfo stock) {
		// The selected stock is set on the adapter before the text so the change can be matched to
		// it.
		clearFocus();
		suggestAdapter.selectedStock = stock;
		codeInput.setText(stock.mStockCode);
	}

	/**
	 * [隐藏键盘]
	 * 
	 * @return 键盘隐藏操作的结果
	 */
	@Override
	public boolean hideSoftKeyboard() {
		// Without a keyboard nothing is hidden and false is returned.
		return keyboard != null ? keyboard.hideSoftKeyboard() : false;
	}

	/**
	 * Carries a check code and text from validation to the dialog methods through MessageHandler.
	 */
	public class DialogMessage {
		private int code;
		private String message;

		public void setCode(int code) {
			this.code = code;
		}

		public void setMessage(String message) {
			this.message = message;
		}

	}

	/**
	 * Handles the shiJia option choice dialog. A row click keeps its index and updates the label
	 * and code from the list for selectedOptionType; the negative button re-applies the current
	 * index; the positive button does nothing.
	 */
	public class OptionSelectListener implements DialogInterface.OnClickListener {
		private int selectedIndex = 0;

		public OptionSelectListener(int index) {
			selectedIndex = index;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int clickIndex) {
			// List rows have indices of 0 or more; the dialog's buttons use negative constants.
			if (clickIndex >= 0) {
				selectedIndex = clickIndex;
				selectedOptionIndex = selectedIndex;

				if (selectedOptionType != null) {
					if (selectedOptionType.equals("2")) {
						optionLabel = optionNames2Array[selectedOptionIndex];
						shiJiaButton.setText(optionNames2Array[selectedOptionIndex]);
						selectedCode = optionCodes2.elementAt(selectedOptionIndex);
					} else if (selectedOptionType.equals("1")) {
						optionLabel = optionNames1Array[selectedOptionIndex];
						shiJiaButton.setText(optionNames1Array[selectedOptionIndex]);
						selectedCode = optionCodes1.elementAt(selectedOptionIndex);
					} else if (selectedOptionType.equals("5")) {
						optionLabel = optionNames5Array[selectedOptionIndex];
						shiJiaButton.setText(optionNames5Array[selectedOptionIndex]);
						selectedCode = optionCodes5.elementAt(selectedOptionIndex);
					} else if (selectedOptionType.equals("4")) {
						optionLabel = optionNames4Array[selectedOptionIndex];
						shiJiaButton.setText(optionNames4Array[selectedOptionIndex]);
						selectedCode = optionCodes4.elementAt(selectedOptionIndex);
					}
				}
				dialogInterface.dismiss();
			} else if (clickIndex != DialogInterface.BUTTON_POSITIVE) {
				if (clickIndex == DialogInterface.BUTTON_NEGATIVE) {// 取消按钮
					selectedIndex = selectedOptionIndex;

					if (selectedOptionType != null) {
						if (selectedOptionType.equals("2")) {
							optionLabel = optionNames2Array[selectedOptionIndex];
							shiJiaButton.setText(optionNames2Array[selectedOptionIndex]);
							selectedCode = optionCodes2.elementAt(selectedOptionIndex);
						} else if (selectedOptionType.equals("1")) {
							optionLabel = optionNames1Array[selectedOptionIndex];
							shiJiaButton.setText(optionNames1Array[selectedOptionIndex]);
							selectedCode = optionCodes1.elementAt(selectedOptionIndex);
						} else if (selectedOptionType.equals("5")) {
							optionLabel = optionNames5Array[selectedOptionIndex];
							shiJiaButton.setText(optionNames5Array[selectedOptionIndex]);
							selectedCode = optionCodes5.elementAt(selectedOptionIndex);
						} else if (selectedOptionType.equals("4")) {
							optionLabel = optionNames4Array[selectedOptionIndex];
							shiJiaButton.setText(optionNames4Array[selectedOptionIndex]);
							selectedCode = optionCodes4.elementAt(selectedOptionIndex);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns how far the input row would need to move for four rows of a set height to fit below
	 * it. Example: row height 50 px gives 200; a layout top of 1800 on a 1920 px screen leaves
	 * 120, so 80 is returned.
	 */
	private int getContainerMoveY() {
		LinearLayout layout = (LinearLayout) findViewById(2131559307);
		Rect touchFrame = new Rect();
		layout.getGlobalVisibleRect(touchFrame);
		int heightPixels = getResources().getDisplayMetrics().heightPixels - touchFrame.top;
		int h4 = getResources().getDimensionPixelSize(2131230748) * 4;
		return h4 - heightPixels;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// When "weituo_transation_page_title" is 10000 a plain buy or sell title is used;
		// otherwise the account header view is built with refresh enabled but hidden.
		int showTransactionTitleFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_transation_page_title", 0);
		if (showTransactionTitleFlag == 10000) {
			TitleBarStruct struct = new TitleBarStruct();
			String title = buyMode ? getContext().getResources().getString(2131169085)
					: getContext().getResources().getString(2131169084);
			struct.setTitle(title);
			return struct;
		} else {
			titleBuilder.setRefreshEnabled(true);
			titleBuilder.setShowRefresh(false);
			titleBuilder.setLabel((String) null);
			return titleBuilder.createViewWithCallback(getContext(), stateListener);
		}
	}

	@Override
	public void receiveData(StuffBaseStruct msg, NetWorkClientTask request) {
		// Parses the option config reply: entries separated by ";" and key and value by the
		// literal "$1#". Example: "1$1#a|X|b|Y;2$1#c|Z" puts two keys in the map; parts that do
		// not split in two are skipped.
		if (msg != null && msg instanceof StuffTextStruct) {
			StuffTextStruct response = (StuffTextStruct) msg;
			String msgContent = response.getContent();
			if (null != msgContent && !"".equals(msgContent)) {
				String[] values = msgContent.split(";");
				for (int i = 0; i < values.length; i++) {
					String[] keyVal = values[i].split("\\$1#");
					if (keyVal.length == 2) {
						String key = keyVal[0];
						String val = keyVal[1];
						paramMap.put(key, val);
					}
				}
				// Caching the map means AccountInfoRequester sends no further requests in this
				// run.
				AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setShiJiaWeiTuoMap(paramMap);
				parseOptionLists();
			}
		}
	}

	public void showShiJiaDialog() {
		// Posted so the dialog is shown from the view's message queue.
		post(new ShowChoiceDialogTask(this));
	}

	/**
	 * [解析委托方式选定范围]
	 */
	private void parseOptionLists() {
		// Splits each value on "|" into codes at even and names at odd positions; only keys "1",
		// "2", "4" and "5" are used. The vectors are appended to, and the name arrays are rebuilt
		// from the full vectors afterwards.
		if (paramMap != null) {
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				String key = entry.getKey();
				String[] mArray = null;
				if ("1".equals(key)) {
					mArray = entry.getValue().split("\\|");
					for (int i = 0; i < mArray.length; i++) {
						if (i % 2 == 0) {
							optionCodes1.add(mArray[i]);
						} else {
							optionNames1.add(mArray[i]);
						}
					}
				} else if ("2".equals(key)) {
					mArray = entry.getValue().split("\\|");
					for (int i = 0; i < mArray.length; i++) {
						if (i % 2 == 0) {
							optionCodes2.add(mArray[i]);
						} else {
							optionNames2.add(mArray[i]);
						}
					}
				} else if ("4".equals(key)) {
					mArray = entry.getValue().split("\\|");
					for (int i = 0; i < mArray.length; i++) {
						if (i % 2 == 0) {
							optionCodes4.add(mArray[i]);
						} else {
							optionNames4.add(mArray[i]);
						}
					}
				} else if ("5".equals(key)) {
					mArray = entry.getValue().split("\\|");
					for (int i = 0; i < mArray.length; i++) {
						if (i % 2 == 0) {
							optionCodes5.add(mArray[i]);
						} else {
							optionNames5.add(mArray[i]);
						}
					}
				}
			}

			// An empty list leaves its array null, which applyOptionSelection checks before use.
			if (optionNames1 != null && optionNames1.size() > 0) {
				optionNames1Array = new String[optionNames1.size()];
				optionNames1.toArray(optionNames1Array);
			}

			if (optionNames2 != null && optionNames2.size() > 0) {
				optionNames2Array = new String[optionNames2.size()];
				optionNames2.toArray(optionNames2Array);
			}

			if (optionNames4 != null && optionNames4.size() > 0) {
				optionNames4Array = new String[optionNames4.size()];
				optionNames4.toArray(optionNames4Array);
			}

			if (optionNames5 != null && optionNames5.size() > 0) {
				optionNames5Array = new String[optionNames5.size()];
				optionNames5.toArray(optionNames5Array);
			}
		}
	}

	/**
	 * [请求委托方式配置，已缓存时不再请求]
	 */
	class AccountInfoRequester extends NetWorkClientTask {

		public AccountInfoRequester() {
		}

		@Override
		public void request() {
			// Sends nothing once a config is cached; frame id comes from the static
			// requestFrameId.
			if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getShiJiaWeiTuoMap() == null) {
				MiddlewareProxy.request(requestFrameId, requestFunctionId, instanceId, "");
			}
		}
	}

	/**
	 * [添加网络请求任务]
	 * 
	 * @param baseRequest
	 */
	public void addNetWorkClientTask(NetWorkClientTask baseRequest) {
		// Routes that task's replies to receiveData.
		baseRequest.registerDataHandleDelegate(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Checking needs a stock name first; without one, and with the resource flag on, a toast
		// appears and the box is unchecked again. Both states re-request buy prices so the reply
		// reflects the new mode.
		if (checked) {
			if (!stockNameView.getText().equals("股票名称") && !stockNameView.getText().equals("")) {
				applyOptionSelection();
			} else {
				boolean enableShouHua = getResources().getBoolean(2131361796);
				if (enableShouHua) {
					// 提示请先选择股票
					String notice = getResources().getString(2131168416);
					Toast toast = Toast.makeText(getContext(), notice, Toast.LENGTH_LONG);
					toast.show();
					shiJiaCheckBox.setChecked(false);
					return;
				}

			}
			hideSoftKeyboard();
			// The buy-price reply carries the option type, so setCtrlStruct picks the first option
			// again.
			if (buyMode && codeInput != null && !"".equals(codeInput.getText().toString())) {
				requestBuyPrice();
			}
			normalLayout.setVisibility(View.INVISIBLE);
			shiJiaLayout.setVisibility(View.VISIBLE);
			infoTextView.setVisibility(View.INVISIBLE);
		} else {
			normalLayout.setVisibility(View.VISIBLE);
			shiJiaLayout.setVisibility(View.INVISIBLE);
			if (buyMode && codeInput != null && !"".equals(codeInput.getText().toString())) {
				requestBuyPrice();
			}
		}
	}

	private void refreshChicangList() {
		// Sell and buy pages refresh holdings under their own frame ids.
		if ("552".equals(accountType)) {
			chicangListGuangzhou.requestRefresh();
		} else {
			if (buyMode) {
				chicangStockList.requestByRefreshByFrameid(2682);
			} else {
				chicangStockList.requestByRefreshByFrameid(2604);
			}

		}
	}

	/**
	 * 处理搜索框焦点与清除按钮状态
	 */
	public void handleButtonStatus(boolean isClearImageExist) {
	}

	/**
	 * 处理搜索框的返回，代码完整时重新选中该股票，否则清空
	 */
	public void handleAutoCodeBack() {
		// Only a six-character code is selected again; other text clears the form and depth data
		// but keeps the typed code.
		String code = codeInput.getText().toString(); // 自动搜索框输入的内容
		if (!TextUtils.isEmpty(code) && code.length() == 6) {
			selectStock(code, "", 6);
		} else {
			clear(false);
			clearStockData();
			currentStock = null;
		}
	}

	@Override
	public void handleConfirmRequest() {
		// The risk-protocol request is sent when no function manager exists or the flag is
		// non-zero, carrying the typed code as ctrl 2102.
		FunctionManager fManager = MiddlewareProxy.getFunctionManager();
		// 是否需要签署风险协议
		if (fManager == null || fManager.getFunctionValue("transaction_is_need_sign_risk_protocol", 0) != 0) {
			RequestParam mParam = new RequestParam();
			if (codeInput != null) {
				mParam.putCtrl(2102, codeInput.getText().toString());
			}
			MiddlewareProxy.request(3000, 20479, getInstanceId(), mParam.build(), true, false);
		}
	}

	@Override
	public void clearStock() {
		// Full reset: the form, the code, depth data, real-time data and currentStock.
		clear(true);
		clearStockData();
		stockWdmmView.requestStopRealTimeData();
		currentStock = null;
		if (priceInput != null) {
			priceInput.setText("");
		}
	}

	@Override
	public void backFromProtocolpage() {

	}

	/**
	 * Runs UI updates for replies and checks on the thread whose Looper it was built with; each
	 * what value maps to one case below.
	 */
	public class MessageHandler extends Handler {
		protected MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case 2:
				showTradeError((StuffTextStruct) msg.obj);
				break;
			// Case 3 comes from request4codeinfo: the form is cleared, the code written back and
			// price details requested.
			case 3:
				clear(true);
				if (codeInput != null)
					codeInput.setText((String) msg.obj);
				requestStockDetails((String) msg.obj);
				break;
			case 4:
				showConfirmMessage((DialogMessage) msg.obj);
				break;
			case 5:
				ToastWindow.makeToast(getContext(), getContext().getResources().getString(2131167191), 4000, 1).show();
				break;
			// Case 6 comes from a list or IME pick and also restores the trade area; case 8, for a
			// typed code, keeps the code box text.
			case 6:
				restoreTradePanel(true);
				clear(true);
				clearFocus();
				if (codeInput != null)
					codeInput.setText((String) msg.obj);
				clearFocus();
				requestStockDetails((String) msg.obj);
				break;
			case 7:
				RelativeLayout layout = (RelativeLayout) findViewById(2131558946);
				int visibility = layout.getVisibility();
				// A server list reply that arrives after the trade area is back on screen is
				// ignored, so it cannot reopen the list.
				if (visibility == View.VISIBLE) {
					return;
				}
				if (msg.obj instanceof StuffTableStruct) {
					updateSearchLogFromStruct((StuffTableStruct) msg.obj);
				}
				LinearLayout logLayout = (LinearLayout) findViewById(2131558967);
				if (stockListAdapter != null) {
					if (stockListAdapter.getCount() > 0) {
						logLayout.setVisibility(View.VISIBLE);
					} else {
						logLayout.setVisibility(View.GONE);
					}
				} else {
					logLayout.setVisibility(View.GONE);
				}
				break;
			case 8:
				restoreTradePanel(false);
				clear(false);
				requestStockDetails((String) msg.obj);
				break;
			case 9:
				showErrorMessage((StuffTextStruct) msg.obj);
				break;
			case 10:
				showDialogMessage((DialogMessage) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Codes starting with "204" or "1318" get the occupy-days lookup; with no current stock the
	 * answer is false.
	 */
	private boolean isSpecialCode() {
		if (currentStock == null || currentStock.mStockCode == null) {
			return false;
		}
		String code = currentStock.mStockCode;
		if (code.startsWith("204") || code.startsWith("1318")) {
			return true;
		}
		return false;
	}

	// Accessors for the page's fields and helpers in package unnamed
	public static TextView getAvailableLabel(TransactionOld page) {
		// Static helpers let classes in package unnamed reach this page's private fields and
		// methods; each reads or writes the named member of the given page.
		return page.availableLabel;
	}

	public static DecimalFormat formatPriceForInput(TransactionOld page, String priceStep) {
		return page.getDecimalFormat(priceStep);
	}

	public static String getAccountType(TransactionOld page) {
		return page.accountType;
	}

	public static PriceChangeClient getPriceChangeClient(TransactionOld page) {
		return page.priceChangeClient;
	}

	public static void setPriceChangeClient(TransactionOld page, PriceChangeClient client) {
		page.priceChangeClient = client;
	}

	public static int getUnitMode(TransactionOld page) {
		return page.unitMode;
	}

	public static String getAvailableAmount(TransactionOld page) {
		return page.availableAmount;
	}

	public static String getAvailableUnit(TransactionOld page) {
		return page.availableUnit;
	}

	public static void setAvailableUnit(TransactionOld page, String unit) {
		page.availableUnit = unit;
	}

	public static TextView getOccupyDaysView(TransactionOld page) {
		return page.occupyDaysView;
	}

	public static Dialog getConfirmDialog(TransactionOld page) {
		return page.confirmDialog;
	}

	public static String getCurrentStockCode(TransactionOld page) {
		return page.currentStockCode;
	}

	public static int getContainerMoveYFor(TransactionOld page) {
		return page.getContainerMoveY();
	}

	public static void submitTradeFor(TransactionOld page) {
		page.submitOrder();
	}

	public static void refreshChicangListFor(TransactionOld page) {
		page.refreshChicangList();
	}

	public static void setPendingCode(TransactionOld page, String code) {
		page.pendingCode = code;
	}

	/**
	 * dataIndex is passed through as received.
	 */
	public static void applyPercentage(TransactionOld page, int keyCode, View view, int[] dataIndex) {
		page.fillQuantityByKey(keyCode, view, dataIndex);
	}

	public static void updateFocusState(TransactionOld page, View view) {
		page.handleFocusView(view);
	}

	public static void collapseInputAreaFor(TransactionOld page) {
		page.collapseQuotePanel();
	}

	public static void resetAfterQueryFor(TransactionOld page) {
		page.showSearchLogArea();
	}

	public static void handleFocusChange(TransactionOld page, View view, boolean hasFocus) {
		page.handleFocusChange(view, hasFocus);
	}

	public static boolean handleKeyEvent(TransactionOld page, View view, int keyCode, KeyEvent keyEvent) {
		return page.handleKeyEvent(view, keyCode, keyEvent);
	}

	public static String getSelectedOptionType(TransactionOld page) {
		return page.selectedOptionType;
	}

	public static int getSelectedOptionIndex(TransactionOld page) {
		return page.selectedOptionIndex;
	}

	public static OptionSelectListener getOptionListener(TransactionOld page) {
		return page.optionListener;
	}

	public static String[] getOptionNames1Array(TransactionOld page) {
		return page.optionNames1Array;
	}

	public static String[] getOptionNames2Array(TransactionOld page) {
		return page.optionNames2Array;
	}

	public static String[] getOptionNames4Array(TransactionOld page) {
		return page.optionNames4Array;
	}

	public static String[] getOptionNames5Array(TransactionOld page) {
		return page.optionNames5Array;
	}
}
