package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.kfsjj.KFSJJList;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.FileIOUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import unnamed.SimpleTextListAdapter;
import unnamed.SearchLogAdapter;
import unnamed.BaseStuffPage;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.DialogFactory;
import unnamed.RzrqQuantityWatcher;
import unnamed.RzrqRefreshRunnable;
import unnamed.RzrqRequestRunnable;
import unnamed.RzrqSubmitClickListener;
import unnamed.RzrqQueryClickListener;
import unnamed.RzrqDismissResetListener;
import unnamed.RzrqConfirmClickListener;
import unnamed.RzrqDismissClearListener;
import unnamed.RzrqCancelClickListener;
import unnamed.RzrqCloseClickListener;
import unnamed.RzrqAlertCancelClickListener;
import unnamed.RzrqItemSelectListener;
import unnamed.RzrqAlertCloseClickListener;
import unnamed.RzrqFocusClickListener;
import unnamed.RzrqActionClickListener;
import unnamed.RzrqDialogDismissClickListener;
import unnamed.RzrqSingleChoiceRunnable;
import unnamed.RzrqCommitClickListener;
import unnamed.RzrqAmountWatcher;
import unnamed.RzrqPriceWatcher;
import unnamed.RzrqStuffTableTask;
import unnamed.RzrqSpinnerItemClickListener;
import unnamed.RzrqSpinnerDismissListener;
import unnamed.RzrqLayoutHideAnimationListener;
import unnamed.RzrqTransactionImeListener;
import unnamed.BuyAmountTextUpdater;
import unnamed.SellAmountTextUpdater;
import unnamed.RzrqTransactionBuyQueryTask;
import unnamed.RzrqTransactionBuyQueryRetryTask;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.database.SearchLogStockInfo;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.StockListAdapter;

/**
 * The view is its own listener for clicks, list item clicks, checkbox changes and touches. It also
 * takes selection callbacks (notifySelectPrice, notifySelectStock, notifySelectColumn,
 * clickAction) from the embedded quote, list and record views, and each of these ends by posting a
 * UiHandler message or writing the input fields.
 */
public class RzrqTransaction extends RelativeLayout 
	implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, 
		CompoundButton.OnCheckedChangeListener, Component, 
		ComponentContainer, NetWorkClinet, OnHideSoftKeyboardListener, 
		StockWDMMView.StockWDMMSelectChangeListner, WeiTuoChicangStockList.OnStockSelectListener, 
		KFSJJList.ColumnSelectListener, RzrqWeituoRecord.ItemClickAction 
{


	/**
	 * 添加市价标记
	 * */
	private static final String PRICE_TYPE_RTM = "-1";

	/**
	 * Request type code for mode one. init() gives mode two SELL_MODE and gives modes three and
	 * four the literals 1954 and 1953. UiHandler case 10 can later overwrite typeCode with 1992 or
	 * 1994, and mapTypeCode swaps the code again when a market-price order is sent.
	 */
	private static final int BUY_MODE = 1951;

	private static final int SELL_MODE = 1952;

	/**
	 * Values of the first styleable attribute; init() falls back to MODE_ONE when it is unset.
	 * Modes one and four share the search-log list and the buy builder; modes two and three share
	 * the simple text list and the sell builder.
	 */
	private static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;
	private static final int MODE_THREE = 3;
	private static final int MODE_FOUR = 4;

	/**
	 * Fixed after init() and compared throughout the class; mode - 1 also indexes confirmTitles,
	 * so only the values 1 to 4 are expected.
	 */
	private int mode;

	/**
	 * Whole-string match for a positive integer without a leading zero: "100" passes, while "0",
	 * "0100", "1.5" and "" fail. isDigital applies it to the quantity before an order is built.
	 */
	private static final Pattern positiveIntPattern = Pattern
			.compile("[1-9]\\d*");

	/**
	 * typeCode is the page's request type for quote and order requests. requestType is the code
	 * the last order send actually used, which mapTypeCode may have remapped.
	 */
	private int typeCode, requestType;

	private String stockCode;
	/**
	 * marketCode is the even-position token that applyCtrlSide or the option dialog picks from the
	 * market option list, and it becomes ctrlvalue_3 of a market-price order. priceValue keeps the
	 * reply price seen while market price is checked.
	 */
	private String marketCode;
	private String priceValue;
	/**
	 * Stock code parsed out of the last ctrl reply; setCtrlStruct compares it with stockInfo to
	 * decide whether stockInfo must be replaced.
	 */
	private String replyStockCode;

	private RelativeLayout mainPanel;
	private TextView stockNameView;

	/**
	 * Autocomplete adapter of the code field. Its selectedStock is set whenever code fills the
	 * field programmatically, and setIgnoreSelf(false) is called once the user picks a row.
	 */
	private StockListAdapter stockAdapter;

	/**
	 * Recent-search adapter, shown as the list in modes one and four and reloaded after each
	 * recorded search.
	 */
	private SearchLogAdapter searchLogAdapter;

	private ListView resultListView;

	/**
	 * Plain list adapter for modes two and three; its rows come from table replies through
	 * updateListItems.
	 */
	private SimpleTextListAdapter listAdapter;

	private StockWDMMView stockWdmmView;
	private AutoCompleteTextView stockCodeInput;
	private EditText priceInput;
	private EditText quantityInput;
	private TextView lowLimitLabel;
	private TextView highLimitLabel;
	private LinearLayout balancePanel;
	private TextView balanceLabel;
	private TextView modeTitleText;
	private RzrqDebtQueryPage debtQueryPage;
	private RzrqWeituoRecord weituoRecord;
	private TextView hideLabel2;
	private TextView changePercentText;
	private Button shijiaButton;
	private Button minusButton;
	private Button plusButton;
	private TextView availableLabel;
	private TextView availableQtyText;
	private TextView costText;
	private Button submitButton;
	private Button relatedButton;
	private FrameLayout resultPanel;
	private FrameLayout sellPanel;
	private RelativeLayout marketPricePanel;
	private CheckBox shijiaCheckBox;
	private RzrqFinancingMark financingMark;
	private Button queryButton;
	private RelativeLayout mqPanel;
	private TextView contractTipText;
	private TextView totalAmountText;
	private TextView debtAmountText;
	private CheckBox mqCheckBox;
	private TextView mqTipText;
	/**
	 * Hide animation that animateResultsPanel plays on the list header bar; its listener is
	 * replaced before each start.
	 */
	private Animation panelAnimation;
	private HexinCommonSoftKeyboard keyboard;
	private boolean initialized = false;
	private EQBasicStockInfo stockInfo = null;
	/**
	 * Runtime market options map. When it is present, loadMarketOptions splits its two strings
	 * into the four vectors below.
	 */
	private HashMap<String, String> marketParams = null;
	private boolean pendingFlag = false;
	/**
	 * Code chosen in the record list by clickAction. UiHandler case 9 writes it into the code
	 * field, and onBackground drops it.
	 */
	private String pendingStockCode = null;
	private RelativeLayout shijiaPanel;
	/**
	 * Market side from the last ctrl reply, "0" or "1"; it chooses which option pair feeds the
	 * market-price button. Any other value leaves the button untouched.
	 */
	private String ctrlMarket;
	/**
	 * Filled by loadMarketOptions from alternating tokens. The *Names vectors hold the
	 * even-position tokens, used as marketCode; the *Values vectors hold the odd-position ones,
	 * shown as the market-price button text. The two lists of one side are paired by index.
	 */
	private Vector<String> marketNames1 = new Vector<String>();
	private Vector<String> marketNames0 = new Vector<String>();
	private Vector<String> marketValues1 = new Vector<String>();
	private Vector<String> marketValues0 = new Vector<String>();
	/**
	 * Array copies of the *Values vectors for index access. They stay null when the vector is
	 * empty, and applyCtrlSide checks for that.
	 */
	private String[] marketValueArray1 = null;
	private String[] marketValueArray0 = null;
	/**
	 * Index of the chosen market-price option, shared with OptionDialogListener; applyCtrlSide
	 * resets it to 0 on every new reply.
	 */
	private int selectedIndex = 0;
	private Dialog dialog;
	/**
	 * Set when a stock arrives through parseRuntimeParam in the debt-list modes. The next ctrl
	 * reply consumes it and schedules one delayed refresh.
	 */
	private boolean pendingRefresh = false;
	/**
	 * Limit prices from the last reply, kept as received. clear() sets both back to null, which
	 * makes isPriceLegal accept any price and stops the minus button from clamping at zero.
	 */
	private String lowLimit;
	private String highLimit;
	/**
	 * Amount by which the plus and minus buttons move the price. It is recomputed from the decimal
	 * count of every reply price, e.g. "8.123" gives 0.001.
	 */
	private double priceStep = 0.01;
	private String stockNameText;
	/**
	 * Available-amount texts from controls 36614 and 36620, written by setCtrlStruct and
	 * PriceRefreshTask; outside updater classes read them through the static getters.
	 */
	private String buyPrice;
	private String sellPrice;
	/**
	 * Price picked from the quote panel while market price is checked; onShijiaChanged writes it
	 * into the price field when the box is unchecked.
	 */
	private String pendingPrice;
	private TextView tcglNameView;
	private TextView tcglPriceView;
	/**
	 * Price-refresh client installed from outside through setPriceTask; onRemove stops its
	 * executor.
	 */
	private PriceRefreshTask priceTask;
	/**
	 * Right margins in pixels for the toggle layout, computed once in initViews. hideSearchArea
	 * uses the small one and showSearchArea the large one.
	 */
	private int smallMargin;
	private int largeMargin;
	/**
	 * Set when the user picks a row from either list; outside watchers read and reset it as
	 * isIgnoreCodeChange/setIgnoreCodeChange.
	 */
	private boolean itemClicked;
	/**
	 * Two-decimal pattern that getPriceFormatFor reuses for steps with fewer than three decimals.
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");
	/**
	 * Contract id of the selected debt row. It is sent as the 36760 control when isMx or
	 * showTableColumn is set, and reset to null when the contract checkbox in mode three changes.
	 */
	private String selectedContract;
	private RelativeLayout tcglPanel;
	/**
	 * True when parseRuntimeParam has already put the stock into the code field; request() then
	 * skips refilling it once and clears the flag.
	 */
	private boolean stockSetByRuntime;
	private HexinSpinnerExpandView spinnerView;
	private PopupWindow popupWindow;
	/**
	 * buyMode and sellMode switch the page into its alternate layouts (UiHandler case 10).
	 * panelOnly marks the sell-panel variant, in which the market-price preference is neither
	 * restored nor saved.
	 */
	private boolean buyMode;
	private boolean panelOnly;
	private BaseStuffPage tcglRequest;
	private String[] columnNames;
	private String[] columnCodes;
	/**
	 * Rows of the last tcgl table, listed by the popup; the list is created only when that feature
	 * is enabled.
	 */
	private ArrayList<StockItem> stockItems;
	private LinearLayout chicangLayout;
	/**
	 * Config value read in applyTheme: 1 means the plus and minus buttons show the current price
	 * step as text.
	 */
	private int adapterMode = 1;
	/**
	 * Set while the contract checkbox (mqCheckBox) is checked; buildOrderRequest then adds the
	 * contract id and the 2195 and 2167 values.
	 */
	private boolean isMx = false;
	/**
	 * setCtrlStruct sets this to true right before it writes the reply price; outside classes read
	 * and reset it through the static accessors.
	 */
	private boolean priceSetByUser = false;
	/**
	 * When set (config value 10000), orders without isMx still carry selectedContract as the 36760
	 * control.
	 */
	private boolean showTableColumn = false;
	private boolean sellMode;
	/**
	 * Whether onRemove saves the market-price checkbox state into runtime data; it is false only
	 * when the config value is 10000.
	 */
	private boolean keepChecked = true;
	private OptionDialogListener shijiaListener;
	/**
	 * Dialog titles indexed by mode - 1. showAlertDialog uses them unless buyMode or sellMode
	 * picks a string resource instead.
	 */
	private static final String[] confirmTitles = { "融资买入确认", "融券卖出确认", "卖券还款确认", "买券还券确认" };
	/**
	 * Config value that decides whether the market-price checkbox is shown: only 0 makes it
	 * visible.
	 */
	private int shijiaMode;
	private UiHandler uiHandler;
	/**
	 * showFzAmount enables the debt-amount line in mode four. debtShown marks that
	 * parseRuntimeParam has already filled that line, so the next reply skips one overwrite and
	 * clears the flag.
	 */
	private boolean showFzAmount = false;
	private boolean debtShown = false;
	/**
	 * tcglSupported is set only in modes one and two, and only when the feature config is on.
	 * showTcglName chooses between the row name and a tip text in the panel.
	 */
	private boolean tcglSupported = false;
	private boolean showTcglName = true;
	private boolean darkTheme;
	
	/**
	 * Lets setCtrlStruct fire the tcgl table request only for the first reply that carries a
	 * change percent.
	 */
	private boolean needTcglRequest = true;
	/**
	 * Shared by every instance. onMqCheckChanged sets it to 1 or 2 when a contract checkbox is
	 * checked and to -1 otherwise, and onRemove resets it.
	 */
	public static int listViewStyle = -1;

	/**
	 * Unlike the other two constructors, this one does not call init(), so mode, typeCode and the
	 * market option lists keep their field defaults.
	 */
	public RzrqTransaction(Context context) {
		super(context);

	}

	public RzrqTransaction(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public RzrqTransaction(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Derives typeCode and darkTheme from the mode attribute: mode 3 gives typeCode 1954 and the
	 * light theme, and mode 4 gives 1953 and the dark theme. The market options are then loaded
	 * from runtime data.
	 */
	public void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RzrqTransaction);
		mode = typedArray.getInt(0, MODE_ONE);
		if ( mode == MODE_ONE) {
			darkTheme = true;
			typeCode = BUY_MODE;
		} else if(mode == MODE_TWO) {
			typeCode = SELL_MODE;
			darkTheme = false;
		} else if(mode == MODE_THREE) {
			typeCode = 1954;
			darkTheme = false;
		} else if(mode == MODE_FOUR) {
			typeCode = 1953;
			darkTheme = true;
		}
		typedArray.recycle();
		// getMarketDec may return null; in that case the vectors stay empty and both value arrays
		// remain null.
		marketParams = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getMarketDec();
		if (marketParams != null) {
			loadMarketOptions();
		}
	}

	/**
	 * Each option string alternates code and label, separated by "|": "A|x|B|y" gives names [A, B]
	 * and values [x, y]. The escaped "\\|" makes split treat the bar as a literal character rather
	 * than as regex alternation. An odd token count, as in "A|x|B", leaves one more name than
	 * value.
	 */
	private void loadMarketOptions() {
		String market0 = marketParams.get("marketdeicde0");
		String market1 = marketParams.get("marketdeicde1");
		if (market1 != null) {
			String marketNames[] = market1.split("\\" + "|");
			for (int i = 0; i < marketNames.length; i++) {
				if (i % 2 == 0) {
					marketNames1.add(marketNames[i]);
				} else {
					marketValues1.add(marketNames[i]);
				}
			}
		}

		if (market0 != null) {
			String parts0[] = market0.split("\\" + "|");
			for (int j = 0; j < parts0.length; j++) {
				if (j % 2 == 0) {
					marketNames0.add(parts0[j]);
				} else {
					marketValues0.add(parts0[j]);
				}
			}
		}

		if (marketValues1 != null && marketValues1.size() > 0) {
			marketValueArray1 = new String[marketValues1.size()];
			marketValues1.toArray(marketValueArray1);
		}
		if (marketValues0 != null && marketValues0.size() > 0) {
			marketValueArray0 = new String[marketValues0.size()];
			marketValues0.toArray(marketValueArray0);
		}
	}

	/**
	 * Runs after the XML children exist, which findViewById in initViews needs.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Finds and wires the child views once, guarded by initialized. Which views exist depends on
	 * mode, so fields such as balancePanel, debtQueryPage, weituoRecord, mqCheckBox or tcglPanel
	 * stay null in modes that lack them, and much of the later code null-checks them.
	 */
	private void initViews() {
		if (!initialized) {
			initialized = true;
			DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();

			// Four and ten scaled pixels plus one, truncated: with scaledDensity 2.0 the margins
			// are 9 and 21.
			smallMargin = (int) (4 * dm.scaledDensity + 1);
			largeMargin = (int) (10 * dm.scaledDensity + 1);

			mainPanel = (RelativeLayout) findViewById(R.id.rzrq_transaction_layout);
			// Created here, on the thread that inflates the view, so every message posted from
			// receive() or a worker is handled on that thread.
			uiHandler = new UiHandler();
			stockWdmmView = (StockWDMMView) findViewById(R.id.stock_wdmm);
			stockWdmmView.addStockWDMMSelectChangeListner(this);
			stockCodeInput = (AutoCompleteTextView) findViewById(R.id.stock_code_input);
			stockCodeInput.setOnItemClickListener(this);
			stockCodeInput.setOnClickListener(this);
			stockCodeInput.addTextChangedListener(new RzrqQuantityWatcher(this));
			// Prices are hidden in the dropdown, and the page receives its change callbacks;
			// setIgnoreSelf(true) stays in effect until the user picks a row.
			stockAdapter = new StockListAdapter(getContext(), null, true);
			stockAdapter.setShowPrices(false);
			stockAdapter.setChangeListener(this);
			stockAdapter.setIgnoreSelf(true);
			stockAdapter.positionListener = new RzrqItemSelectListener(this);
			stockCodeInput.setAdapter(stockAdapter);
			stockNameView = (TextView) findViewById(R.id.stock_name);
			// 市价
			shijiaButton = (Button) findViewById(R.id.transaction_shijia);
			shijiaButton.setOnClickListener(this);
			shijiaCheckBox = (CheckBox) findViewById(R.id.transaction_cb_shijia);
			shijiaCheckBox.setOnCheckedChangeListener(this);
			// Only the value 0 shows the market-price checkbox; any other config value hides it
			// for the page's life.
			shijiaMode = MiddlewareProxy.getFunctionManager().getFunctionValue("rzrq_shijia", 0);
			if (shijiaMode == 0) {
				shijiaCheckBox.setVisibility(View.VISIBLE);
			} else {
				shijiaCheckBox.setVisibility(View.GONE);
			}
			shijiaPanel = (RelativeLayout) findViewById(R.id.shijia_layout);
			marketPricePanel = (RelativeLayout) findViewById(R.id.market_price_layout);
			// 最近搜索记录
			resultListView = (ListView) findViewById(R.id.result_list_view);
			resultListView.setOnItemClickListener(this);
			// The cursor is closed right after the adapter is built. refreshSearchLog and
			// recordSearch follow the same order: open the cursor, hand it over, close it.
			Cursor cur = getSearchLogCursor();
			searchLogAdapter = new SearchLogAdapter(getContext(), cur);
			FileIOUtil.closeQuietly(cur);
			// Picks the list under the form by mode. With no search-log entries the header bar
			// starts hidden, and refreshSearchLog shows it again once entries exist.
			if (mode == MODE_ONE || mode == MODE_FOUR) {
				resultListView.setAdapter(searchLogAdapter);
				if (searchLogAdapter.getCount() <= 0) {
					// 没有记录时隐藏顶部标题栏
					LinearLayout listHeaderBar = (LinearLayout) findViewById(R.id.list_header_bar);
					listHeaderBar.setVisibility(View.GONE);
				}
			} else if (mode == MODE_TWO) {
				listAdapter = new SimpleTextListAdapter(getContext());
				resultListView.setAdapter(listAdapter);
			} else if (mode == MODE_THREE) {
				// Mode three also owns the contract panel and the total-amount line, both filled
				// from each ctrl reply.
				mqPanel = (RelativeLayout) findViewById(R.id.mq_layout);
				contractTipText = (TextView) findViewById(R.id.contract_tip);
				totalAmountText = (TextView) findViewById(R.id.total_amount);
				listAdapter = new SimpleTextListAdapter(getContext());
				resultListView.setAdapter(listAdapter);
			}

			panelAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.layout_hide);

			minusButton = (Button) findViewById(R.id.minus_button);
			plusButton = (Button) findViewById(R.id.plus_button);
			minusButton.setOnClickListener(this);
			plusButton.setOnClickListener(this);

			availableQtyText = (TextView) findViewById(R.id.available_quantity);
			costText = (TextView) findViewById(R.id.cost_label);
			lowLimitLabel = (TextView) findViewById(R.id.low_limit_label);
			highLimitLabel = (TextView) findViewById(R.id.high_limit_label);
			quantityInput = (EditText) findViewById(R.id.quantity_input);
			quantityInput.setOnClickListener(this);
			quantityInput.addTextChangedListener(new RzrqAmountWatcher(this));

			queryButton = (Button) findViewById(R.id.query_price_button);
			queryButton.setOnClickListener(this);
			relatedButton = (Button) findViewById(R.id.related_op_button);
			relatedButton.setOnClickListener(this);
			// One listener serves the market-price option dialog, starting at index 1; its onClick
			// writes the choice back into this page.
			shijiaListener = new OptionDialogListener(1);
			submitButton = (Button) findViewById(R.id.submit_button);
			submitButton.setOnClickListener(this);

			// The balance panel and change-percent line exist only in modes one and two. Modes
			// three and four hide the related-operation button instead.
			if (mode != MODE_THREE && mode != MODE_FOUR) {
				balancePanel = (LinearLayout) findViewById(R.id.balance_layout);
				changePercentText = (TextView) findViewById(R.id.change_percent);
			} else {
				relatedButton.setVisibility(View.GONE);
			}

			resultPanel = (FrameLayout) findViewById(R.id.result_panel);
			sellPanel = (FrameLayout) findViewById(R.id.sell_Panel);
			availableLabel = (TextView) findViewById(R.id.available_qty_label);

			// In modes one to three the record or debt list below the form shares one id, and
			// modes two and three pass different table models to the debt page. Mode four looks up
			// a separate id and marks its record list as being inside this page.
			if (mode == MODE_ONE) {
				weituoRecord = (RzrqWeituoRecord) findViewById(R.id.rzrq_weituo_query);
			} else if (mode == MODE_TWO) {
				debtQueryPage = (RzrqDebtQueryPage) findViewById(R.id.rzrq_weituo_query);
				debtQueryPage.setTableModel(13);
			} else if (mode == MODE_THREE) {
				debtQueryPage = (RzrqDebtQueryPage) findViewById(R.id.rzrq_weituo_query);
				debtQueryPage.setTableModel(12);
				HangqingConfigManager cr = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
				String qsid = cr.getConfig("qsid");
				// The qsid config hides the contract tip for "55" and the whole contract panel for
				// "33".
				if ("55".equals(qsid)) {
					contractTipText.setVisibility(View.GONE);
				}
				mqCheckBox = (CheckBox) findViewById(R.id.transaction_cb_mq);
				mqCheckBox.setOnCheckedChangeListener(this);
				mqTipText = (TextView) findViewById(R.id.mq_tip);
				if ("33".equals(qsid)) {
					mqPanel.setVisibility(View.GONE);
				}
				// A config value of 10000 shows the contract checkbox with its mode-three label.
				// The same value 10000 switches on the other features read in this method.
				int result = MiddlewareProxy.getFunctionManager().getFunctionValue(
						"rzrq_mqhk_is_show_zdhk", 0);
				if (result == 10000) {
					mqCheckBox.setVisibility(View.VISIBLE);
					mqCheckBox.setText("合约还款");
				}
			} else if (mode == MODE_FOUR) {
				weituoRecord = (RzrqWeituoRecord) findViewById(R.id.rzrq_weituo_query_mode4);
				if (weituoRecord != null) {
					weituoRecord.setInMQHQPage(true);
				}
				debtAmountText = (TextView) findViewById(R.id.debt_amount);
				mqTipText = (TextView) findViewById(R.id.mq_tip);
				mqCheckBox = (CheckBox) findViewById(R.id.transaction_cb_mq);
				mqCheckBox.setOnCheckedChangeListener(this);
				int result = MiddlewareProxy.getFunctionManager().getFunctionValue(
						"rzrq_mqhq_is_show_zdhq", 0);
				if (result == 10000) {
					mqCheckBox.setVisibility(View.VISIBLE);
					mqCheckBox.setText("合约还券");
				}
			}
			priceInput = (EditText) findViewById(R.id.price_input);
			priceInput.setOnClickListener(this);
			priceInput.addTextChangedListener(new RzrqPriceWatcher(this));
			/* 可用总余额/可用总金额 */
			balanceLabel = (TextView) findViewById(R.id.balance_label);
			hideLabel2 = (TextView) findViewById(R.id.hide_label2);
			// A value of 10000 makes orders carry selectedContract even when the contract checkbox
			// is not checked.
			int result = MiddlewareProxy.getFunctionManager().getFunctionValue(
					"rzrq_mqhk_list_type", 0);
			if (result == 10000) {
				this.showTableColumn = true;
			} else {
				this.showTableColumn = false;
			}
			/* 下次显示市价记录 */
			if (MiddlewareProxy.getFunctionManager().getFunctionValue(
					"rzrq_transaction_shijia_keep_checked", 0) == 10000) {
				// This switch is inverted: 10000 stops onRemove from saving the market-price
				// choice.
				this.keepChecked = false;
			} else {
				this.keepChecked = true;
			}
			/* 分支采用数量显示 */
			if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_show_fzamount", 0) == 10000) {
				this.showFzAmount = true;
			} else {
				this.showFzAmount = false;
			}
			// The tcgl panel is built only in modes one and two. In other modes tcglSupported
			// stays false and its views stay null.
			if (MiddlewareProxy.getFunctionManager().getFunctionValue(
					"rzrq_trancasction_support_tcgl", 0) == 10000) {
				if (mode == MODE_ONE || mode == MODE_TWO) {
					int showName = MiddlewareProxy.getFunctionManager().getFunctionValue(
							"rzrq_trancasction_tcgl_show_name", 0);
					if (showName == 0) {
						this.showTcglName = true;
					} else {
						this.showTcglName = false;
					}
					tcglSupported = true;
					tcglPanel = (RelativeLayout) findViewById(R.id.tcgl_panel);
					tcglNameView = (TextView) findViewById(R.id.tcgl_name_view);
					tcglPriceView = (TextView) findViewById(R.id.tcgl_amount_view);
					tcglPanel.setVisibility(View.VISIBLE);
					tcglPanel.setOnClickListener(this);
					// Table request that setCtrlStruct fires once the first quote reply with a
					// change percent arrives; stockItems holds its rows.
					tcglRequest = new RzrqStuffTableTask(this);
					stockItems = new ArrayList<StockItem>();
				}
			}
		}
	}

	/**
	 * Pairs column 2002 with column 2001 row by row into stockItems, replacing the old rows. The
	 * panel shows the first row: its name (or the mode's tip text) plus its amount. With no rows
	 * it shows the tip and an empty amount. For example, names [A, B] and amounts [100, 200] show
	 * A and 100.
	 */
	private void setTcxxTableData(StuffTableStruct data) {
		int len = data.getRow();
		String names[] = data.getData(2002);
		String amounts[] = data.getData(2001);
		/* 构造StockItem链表集合 */
		stockItems.clear();
		for (int i = 0; i < len; ++i) {
			StockItem item = new StockItem();
			item.name = names[i];
			item.amount = amounts[i];
			stockItems.add(item);
		}
		String tipText = getResources().getString(R.string.rzrq_transaction_tcgl_tip);
		if (mode == MODE_TWO) {
			tipText = getResources().getString(R.string.rzrq_transaction_tcgl_tip_mode2);
		}
		if (len > 0) {
			if (showTcglName) {
				tcglNameView.setText(names[0]);
			} else {
				tcglNameView.setText(tipText);
			}
			tcglPriceView.setText(amounts[0]);
		} else {
			tcglPriceView.setText("");
			tcglNameView.setText(tipText);
		}
	}

	/**
	 * Counts the characters after the first dot: "12.345" gives 3, "12" and "12." give 0, and null
	 * or "" gives 0.
	 */
	private int countDecimals(String value) {
		int count = 0;
		if (value != null && value.length() > 0) {
			int pos = value.indexOf('.');
			if (pos != -1) {
				count = value.substring(pos + 1).length();
			}
		}
		return count;
	}

	/**
	 * Turns a decimal count into a step: 3 gives 0.001, 2 gives 0.01 and 1 gives 0.1. A count of 0
	 * or less falls back to 0.01 rather than 1.
	 */
	private double getPriceStep(int digits) {
		double result;
		if (digits <= 0) {
			result = 0.01;
		} else {
			result = 1.0;
			while (digits > 0) {
				result /= 10;
				digits--;
			}
		}
		return result;
	}

	/**
	 * Builds a format with as many decimals as the step text: "0.01" reuses the shared #0.00, and
	 * "0.001" gives #0.000. The plus and minus buttons use it so the new price keeps the step's
	 * precision.
	 */
	private DecimalFormat getPriceFormatFor(String stockValue) {
		int p = stockValue.indexOf(".");
		int digits = stockValue.substring(p + 1).length();
		DecimalFormat stepFormat = null;
		if (digits < 3) {
			stepFormat = this.priceFormat;
		} else {
			StringBuffer pattern = new StringBuffer("#0.");
			for (int i = 0; i < digits; ++i) {
				pattern.append("0");
			}
			stepFormat = new DecimalFormat(pattern.toString());
		}
		return stepFormat;
	}

	/**
	 * Asks for at most search_log_max_count recent-search rows; callers close the cursor after
	 * handing it to the adapter.
	 */
	public Cursor getSearchLogCursor() {
		int count = getResources().getInteger(R.integer.search_log_max_count);
		return MiddlewareProxy.querySearchLog(count);
	}

	/**
	 * Tears the page down: keyboard, child mark view, static list selections, instance id and the
	 * price task's executor. keyboard must be non-null here, which onForeground's initKeyboard
	 * ensures. Finally, outside the panel-only variant and when keepChecked is set, the
	 * market-price checkbox state is stored for the next visit.
	 */
	@Override
	public void onRemove() {
		if (stockAdapter != null) {
			stockAdapter.setChangeListener(this);
		}
		if (mode == MODE_FOUR) {
		}
		keyboard.onRemove();
		keyboard = null;
		// Hands the removal on, so the financing mark unregisters its search log adapter.
		((RzrqFinancingMark) findViewById(R.id.financing_mark)).onRemove();
		// These selections are static and shared, so they are reset to -1 for the next page.
		listViewStyle = -1;
		RzrqDebtQueryPage.listViewSelPos = -1;
		RzrqWeituoRecord.listViewSelPos = -1;
		// Frees the id that getInstanceId allocated for this page's requests.
		InstanceIdManager.releaseInstanceId(this);
		// shutdownNow cancels any refresh that PriceRefreshTask.request still has queued.
		if (priceTask != null && priceTask.executor != null) {
			priceTask.executor.shutdownNow();
		}
		if (!panelOnly) {
			if (keepChecked) {
				RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
				if (shijiaCheckBox.isChecked()) {
					runtimeDataManager.setWeiTuoUseShijia(true);
				} else {
					runtimeDataManager.setWeiTuoUseShijia(false);
				}
			}
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	public int OnNotifyProcess(String str) {
		return 0;
	}

	/**
	 * Leaving the screen: reopens the quote area if it was hidden, backgrounds the keyboard,
	 * empties the autocomplete data, detaches the record-list callback, drops any pending code and
	 * dismisses the confirm dialog held in the dialog field.
	 */
	@Override
	public void onBackground() {
		toggleSearchPanel(false);
		keyboard.onBackground();
		resetAutoComplete();
		if (mode == MODE_FOUR) {

		}
		if (weituoRecord != null) {
			weituoRecord.setItemClickAction(null);
		}
		pendingStockCode = null;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Coming back: applies the theme, reloads the list under the form for the mode, clears focus
	 * and makes sure a keyboard is registered. It then restores the market-price mode from runtime
	 * data, registers the search-log adapter for self-stock changes, and hides the tcgl panel in
	 * the buy and sell variants.
	 */
	@Override
	public void onForeground() {
		applyTheme();

		if (mode == MODE_ONE) {
			// In mode one, the position record is shown and requested only when this config value
			// is 10000; the record list then reports row clicks to clickAction.
			if (MiddlewareProxy.getFunctionManager().getFunctionValue("rzrq_rzmr_is_show_chicang", 0) == 10000) {
				weituoRecord.setVisibility(View.VISIBLE);
				weituoRecord._request();
				weituoRecord.setItemClickAction(this);
			}
			animateResultsPanel(false);
		} else if (mode == MODE_TWO) {
			// In mode two only the sell variant refreshes the debt list here; the plain variant
			// refreshes the financing mark further down instead.
			if (this.sellMode) {
				debtQueryPage.applyTheme();
				debtQueryPage.sendRefreshRequest();
				animateResultsPanel(false);
			}
		} else if (mode == MODE_THREE) {
			debtQueryPage.applyTheme();
			debtQueryPage.sendRefreshRequest();
			animateResultsPanel(false);
		} else if (mode == MODE_FOUR) {
			weituoRecord.applyTheme();
			weituoRecord._request();
			animateResultsPanel(false);
		}
		if (mode == MODE_TWO) {
			if (sellMode == false) {
				relatedButton.setVisibility(View.GONE);
				financingMark = (RzrqFinancingMark) findViewById(R.id.financing_mark);
				financingMark.applyTheme();
				financingMark.onForeground();
				financingMark.sendRefreshRequest();
			}
		}
		clearFocus();
		initKeyboard();

		if (!panelOnly) {
			// setChecked fires onCheckedChanged only when the state actually changes. A switch
			// here therefore also re-requests the stock info and writes the same flag back to
			// runtime data.
			if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isWeiTuoUseShijia()) {
				shijiaPanel.setVisibility(View.GONE);
				marketPricePanel.setVisibility(View.VISIBLE);
				shijiaCheckBox.setChecked(true);
			} else {
				shijiaPanel.setVisibility(View.VISIBLE);
				marketPricePanel.setVisibility(View.GONE);
				shijiaCheckBox.setChecked(false);
			}
		}
		MiddlewareProxy.addSelfStockChangeListener(searchLogAdapter);
		if (this.tcglSupported && (buyMode || sellMode)) {
			this.tcglPanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Colours the views for the current theme, with darkTheme choosing between the two drawable
	 * sets. The code field's left padding is read before setBackgroundResource and set again
	 * afterwards, because a new background replaces the view's padding with the drawable's.
	 */
	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.rzrq_transaction_bg));
		int hintColor = ThemeManager.getColor(getContext(), R.color.rzrq_query_et_hint);
		int textColor = ThemeManager.getColor(getContext(), R.color.rzrq_query_et_text);
		int priceText = ThemeManager.getColor(getContext(), R.color.rzrq_stock_query_price_text);
		int changeText = ThemeManager.getColor(getContext(), R.color.rzrq_stock_query_change_text);
		int numberText = ThemeManager.getColor(getContext(), R.color.rzrq_number_text);
		int horizontalPadding = stockCodeInput.getPaddingLeft();
		stockCodeInput.setHintTextColor(hintColor);
		stockCodeInput.setTextColor(textColor);
		stockCodeInput.setDropDownBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
				R.drawable.rzrq_item_select_bg));
		if (darkTheme) {
			stockCodeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_rzmr_query));
		} else {
			stockCodeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_jypager_stock_input));
		}
		stockCodeInput.setPadding(horizontalPadding, 0, 0, 0);
		stockNameView.setTextColor(textColor);
		stockNameView.setBackgroundColor(ThemeManager.getColor(getContext(), 
				R.color.rzrq_margin_separator));
		// Read on each foreground: 1 shows the price step on the plus and minus buttons, and other
		// values use plain plus and minus drawables.
		this.adapterMode = MiddlewareProxy.getFunctionManager().getFunctionValue("is_jiaoyi_unit_adapter", 1);
		if (adapterMode == 1) {
			updatePriceButtons();
		} else {
			if (darkTheme) {
				minusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.rzrq_jypager_minus_selector));
			} else {
				minusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.jy_btn_minus_selector));
			}
			if (darkTheme) {
				plusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.rzrq_jypager_plus_selector));
			} else {
				plusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.jy_btn_plus_selector));
			}
		}
		availableQtyText.setTextColor(numberText);
		shijiaCheckBox.setTextColor(numberText);
		if (mqCheckBox != null) {
			mqCheckBox.setTextColor(numberText);
		}
		lowLimitLabel.setTextColor(priceText);
		highLimitLabel.setTextColor(changeText);
		int quantityPadding = stockCodeInput.getPaddingLeft();
		quantityInput.setHintTextColor(hintColor);
		quantityInput.setTextColor(textColor);
		quantityInput.setPadding(quantityPadding, 0, 0, 0);
		priceInput.setHintTextColor(hintColor);
		priceInput.setTextColor(textColor);
		if (darkTheme) {
			quantityInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
					R.drawable.rzrq_rzmr_query));
			submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
					R.drawable.jypager_red_button));
			priceInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
					R.drawable.rzrq_rzmr_query));
		} else {
			quantityInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
					R.drawable.rzrq_jypager_stock_input));
			submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
					R.drawable.jy_btn_lucent_selector));
			priceInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
					R.drawable.rzrq_jypager_stock_input));
		}
		// The header bar, title bar and toggle layout take the page background colour; title_bar
		// may be absent from the layout, so it is checked.
		LinearLayout layout = (LinearLayout) findViewById(R.id.list_header_bar);
		layout.setBackgroundColor(ThemeManager.getColor(getContext(), 
				R.color.rzrq_transaction_bg));
		TextView textView = (TextView) layout.findViewById(R.id.clear_button);
		textView.setTextColor(textColor);
		textView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
				R.drawable.rzrq_list_header_clear_selector));
		resultListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), 
				R.color.rzrq_record_list_divider)));
		resultListView.setDividerHeight(1);
		resultListView.setSelector(ThemeManager.getDrawableRes(getContext(), 
				R.drawable.rzrq_record_list_selector));
		queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
				R.drawable.rzrq_jypager_refresh_selector));
		RelativeLayout panel = (RelativeLayout) findViewById(R.id.title_bar);
		if (panel != null) {
			panel.setBackgroundColor(ThemeManager.getColor(getContext(), 
					R.color.rzrq_transaction_bg));
		}
		RelativeLayout toggleLayout = (RelativeLayout) findViewById(R.id.transaction_toggle_layout);
		toggleLayout.setBackgroundColor(ThemeManager.getColor(getContext(), 
				R.color.rzrq_transaction_bg));
		shijiaButton.setTextColor(ThemeManager.getColor(getContext(), R.color.rzrq_query_et_text));
		shijiaButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_transaction_toggle_selector));
		if (availableLabel != null) {
			availableLabel.setTextColor(textColor);
		} 
		if (this.balanceLabel != null) {
			balanceLabel.setTextColor(numberText);
		}
		if (this.hideLabel2 != null) {
			hideLabel2.setTextColor(numberText);
		}
		if (weituoRecord != null) {
			weituoRecord.applyTheme();
		}
		if (tcglSupported) {
			if (tcglPanel != null) {
				if (darkTheme) {
					tcglPanel.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_rzmr_query));
				} else {
					tcglPanel.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_jypager_stock_input));
				}
				tcglNameView.setTextColor(hintColor);
				tcglPriceView.setTextColor(textColor);
			}
		}
	}

	/**
	 * Shows the step itself on both buttons, e.g. "0.01" or "0.001", drawn small at the bottom of
	 * the themed drawable.
	 */
	private void updatePriceButtons() {
		if (darkTheme) {
			minusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.rzrq_transaction_dark_minus));
			minusButton.setText(String.valueOf(this.priceStep));
			minusButton.setTextSize(10);
			minusButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		} else {
			minusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.rzrq_transaction_bright_minus));
			minusButton.setTextSize(10);
			minusButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			minusButton.setText(String.valueOf(this.priceStep));
		}
		if (darkTheme) {
			plusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.rzrq_transaction_dark_plus));
			plusButton.setText(String.valueOf(this.priceStep));
			plusButton.setTextSize(10);
			plusButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		} else {
			plusButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.rzrq_transaction_bright_plus));
			plusButton.setText(String.valueOf(this.priceStep));
			plusButton.setTextSize(10);
			plusButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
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
	 * Takes navigation data in three forms. Value type 5 is a menu item whose type switches on the
	 * buy variant, the sell variant or the panel-only variant. Type 6 is a "type=name=key" string.
	 * Type 0 carries an EQBasicStockInfo that fills the code field, records the debt contract and
	 * may show the debt amount.
	 */
	@Override
	public void parseRuntimeParam(EQParam data) {
		int itemType;
		if (data != null) {

			if (5 == data.getValueType()) {

				itemType = ((MenuListViewWeituo.MenuItemData) data.getValue()).type;
				// Both variants post message 10, so the layout switch runs on the handler after
				// this call returns.
				if (itemType == 2656) {
					buyMode = true;
					uiHandler.sendEmptyMessage(10);
				} else if (itemType == 2657) {
					sellMode = true;
					resultPanel.setVisibility(View.VISIBLE);
					this.sellPanel.setVisibility(View.GONE);
					uiHandler.sendEmptyMessage(10);
				} else if (itemType == 2650) {
					showDatePickerPanel();
				}
			} else if (6 == data.getValueType()) {
				// The -1 limit keeps trailing empty parts, so "DBPSELL=name=" still yields three
				// parts, with an empty key. Anything other than exactly three parts is ignored.
				String[] params = ((String) data.getValue()).split("=", -1);
				if (params != null && params.length == 3) {
					String type = params[0];
					String name = params[1];
					String keyValue = params[2];
					if ("DBPSELL".equals(type)) {
						sellMode = true;
						uiHandler.sendEmptyMessage(10);
					} else if ("DBPBUY".equals(type)) {
						buyMode = true;
						uiHandler.sendEmptyMessage(10);
					}
					// The middle part is passed as the second constructor argument and the last
					// part becomes mMarket. Only the buy and sell variants copy the stock into the
					// adapter and the code field.
					EQBasicStockInfo info = new EQBasicStockInfo(null, name);
					info.mMarket = keyValue;
					stockInfo = info;
					if (buyMode || sellMode) {
						stockSetByRuntime = true;
						stockAdapter.selectedStock = info;
						stockCodeInput.setText(stockInfo.mStockCode);
					}
				}
			} else if (data.getValueType() == 0) {
				Object obj = data.getValue();
				if (obj instanceof EQBasicStockInfo) {
					EQBasicStockInfo info = (EQBasicStockInfo) obj;
					if (info != null) {
						stockInfo = info;
					}
					// In these modes the stock comes from the debt or record list, so
					// pendingRefresh makes the next ctrl reply also schedule a delayed refresh.
					if ((mode == MODE_TWO && sellMode) || mode == MODE_THREE || mode == MODE_FOUR) {
						pendingRefresh = true;
						selectedContract = stockInfo.getHtbh();
						if (mode == MODE_THREE && mqCheckBox != null
								&& mqCheckBox.isChecked()) {
							// 勾选合约还款时只保存合约，不加载股票信息
							stockInfo = null;
							return;
						}
						// debtShown keeps the next reply from overwriting this amount;
						// setCtrlStruct clears the flag instead of writing.
						if (mode == MODE_FOUR && this.showFzAmount) {
							debtAmountText.setVisibility(View.VISIBLE);
							debtAmountText.setText("负债数量: " + stockInfo.mFzAmount);
							debtShown = true;
						}
						// stockSetByRuntime tells request() that the field is already filled.
						if (stockInfo != null) {
							stockSetByRuntime = true;
							stockAdapter.selectedStock = stockInfo;
							stockCodeInput.setText(stockInfo.mStockCode);
						} else {
							stockAdapter.setIgnoreSelf(false);
							stockWdmmView.setStockInfo(stockInfo);
							stockWdmmView.request();
							Message msg = new Message();
							msg.what = 3;
							msg.obj = stockInfo.mStockCode;
							uiHandler.sendMessage(msg);
						}
					}
					// The plain mode-two variant fills the code field the same way but schedules
					// no refresh.
					if ((mode == MODE_TWO && !sellMode)) {
						if (stockInfo != null) {
							stockSetByRuntime = true;
							stockAdapter.selectedStock = stockInfo;
							stockCodeInput.setText(stockInfo.mStockCode);
						} else {
							stockAdapter.setIgnoreSelf(false);
							showDatePickerPanel();
							stockWdmmView.setStockInfo(stockInfo);
							stockWdmmView.request();
							Message msg = new Message();
							msg.what = 3;
							msg.obj = stockInfo.mStockCode;
							uiHandler.sendMessage(msg);
						}
					}
				}
			}
		}
	}

	/**
	 * Switches to the panel-only variant: the result panel is hidden, the sell panel is shown, and
	 * message 11 hides the market-price checkbox. panelOnly also keeps onForeground and onRemove
	 * away from the saved market-price choice.
	 */
	private void showDatePickerPanel() {
		panelOnly = true;
		resultPanel.setVisibility(View.GONE);
		this.sellPanel.setVisibility(View.VISIBLE);
		uiHandler.sendEmptyMessage(11);
	}

	/**
	 * Hands each reply to UiHandler by type: ctrl data as message 1, text as message 2, table as
	 * message 7. A pending refresh is scheduled right after the first ctrl reply and then cleared,
	 * so it happens once per runtime stock.
	 */
	@Override
	public void receive(StuffBaseStruct message) {

		if (message instanceof StuffCtrlStruct) {

			StuffCtrlStruct reply = (StuffCtrlStruct) message;

			Message msg = new Message();
			msg.what = 1;
			msg.obj = reply;
			uiHandler.sendMessage(msg);

			if (pendingRefresh) {
				scheduleRefresh();
				pendingRefresh = false;
			}
		} else if (message instanceof StuffTextStruct) {

			StuffTextStruct errorResponse = (StuffTextStruct) message;

			errorResponse.getId();

			Message msg = new Message();
			msg.what = 2;
			msg.obj = errorResponse;
			uiHandler.sendMessage(msg);

		} else if (message instanceof StuffTableStruct) {
			//表格详细数据包
			final StuffTableStruct data = (StuffTableStruct) message;
			Message msg = new Message();
			msg.what = 7;
			msg.obj = data;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * If the user is not logged in, shows the login toast and opens the login frame. Otherwise it
	 * writes the stock from stockInfo into the code field, unless parseRuntimeParam already did,
	 * in which case it only consumes that flag. Then, in mode one, plain mode two and mode three,
	 * it sends the 20111 request with an empty body.
	 */
	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestLogin();
		} else {
			if (stockInfo != null) {
				if (!stockSetByRuntime) {
					stockAdapter.selectedStock = stockInfo;
					stockCodeInput.setText(stockInfo.mStockCode);
				} else {
					stockSetByRuntime = false;
				}
			}
		}

		if (mode == MODE_ONE || (mode == MODE_TWO && !sellMode) || mode == MODE_THREE) {
			HangqingConfigManager cr = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
			String qsid = cr.getConfig("qsid");
			// qsid "33" hides the balance and change-percent lines, and outside the buy variant
			// also the available labels.
			if ("33".equals(qsid)) {
				if (!buyMode) {
					hideLabel2.setVisibility(View.GONE);
					availableLabel.setVisibility(View.GONE);
				}
				balanceLabel.setVisibility(View.GONE);
				changePercentText.setVisibility(View.GONE);
			}
			MiddlewareProxy.request(2604, 20111, getInstanceId(), "");
		}
	}

	/**
	 * Sends the buy-side order: control 36615 carries the quantity, and 5113 is the reqctrl of the
	 * limit-price text. With market price checked the type is remapped, e.g. 1951 becomes 1985.
	 * Nothing is sent when validation fails.
	 */
	private void sendBuyOrder() {
		String Orderrequest = buildOrderRequest("36615", "5113", true);
		if (Orderrequest != null) {
			requestType = typeCode;
			if (shijiaCheckBox.isChecked()) {
				requestType = mapTypeCode(typeCode);
			}
			MiddlewareProxy.request(2604, requestType, getInstanceId(), Orderrequest);
		}

	}

	/**
	 * Same as sendBuyOrder but with control 36621 for the quantity. SELL_MODE itself has no entry
	 * in mapTypeCode, so a market-price sell in mode two keeps 1952.
	 */
	private void sendSellOrder() {
		String Orderrequest = buildOrderRequest("36621", "5113", false);
		if (Orderrequest != null) {
			requestType = typeCode;
			if (shijiaCheckBox.isChecked()) {
				requestType = mapTypeCode(typeCode);
			}
			MiddlewareProxy.request(2604, requestType, getInstanceId(), Orderrequest);
		}
	}

	/**
	 * Maps a limit-order type to its market-price type: 1951→1985, 1953→1964, 1954→1976,
	 * 1992→1983, 1994→1984. Any other code is returned unchanged.
	 */
	private int mapTypeCode(int typeCode) {
		switch (typeCode) {
		case BUY_MODE:
			typeCode = 1985;
			break;
		case 1953:
			typeCode = 1964;
			break;
		case 1954:
			typeCode = 1976;
			break;
		case 1992:
			typeCode = 1983;
			break;
		case 1994:
			typeCode = 1984;
			break;
		default:
			break;
		}
		return typeCode;
	}

	/**
	 * Validates the fields in this order: a 6-character code, a price unless market price is
	 * checked, a non-empty quantity, and a positive-integer quantity. On the first failure it
	 * posts message 4 with an ErrorInfo and returns null. On success it returns the
	 * newline-separated request text and disables the submit button; failures leave the button
	 * clickable.
	 */
	private String buildOrderRequest(String ID, String buID, boolean flag) {
		String r = null;

		String stockCode = stockCodeInput.getText().toString();
		String price = priceInput.getText().toString();
		String quantity = quantityInput.getText().toString();
		// 创建提示框信息
		ErrorInfo err = new ErrorInfo();
		Message uiMsg = new Message();
		uiMsg.what = 4;

		if (!isValidCode(stockCode)) {
			ErrorInfo.setErrorCode(err, ErrorInfo.INVALID_STOCK);
			ErrorInfo.setErrorMessage(err, getResources().getString(R.string.invalid_stock_code));
			uiMsg.obj = err;
			uiHandler.sendMessage(uiMsg);
			return r;
		} else if (!shijiaCheckBox.isChecked() && (""
				.equals(price) || price == null)) {
			ErrorInfo.setErrorCode(err, ErrorInfo.INVALID_PRICE);
			// The light theme outside the buy variant gets the sell-side wording; every other case
			// gets the buy-side wording.
			if (!darkTheme && !buyMode ) {
				ErrorInfo.setErrorMessage(err, getResources().getString(R.string.rzrq_rqmcjgbnwk));
			} else {
				ErrorInfo.setErrorMessage(err, getResources().getString(R.string.rzrq_mrjgbnwk));
			}
			uiMsg.obj = err;
			uiHandler.sendMessage(uiMsg);
			return r;
		} else if ("".equals(quantity) || quantity == null) {
			ErrorInfo.setErrorCode(err, ErrorInfo.INVALID_QUANTITY);
			if (!darkTheme && !buyMode) {
				ErrorInfo.setErrorMessage(err, getResources().getString(R.string.rzrq_rqmcsbnwk));
			} else {
				ErrorInfo.setErrorMessage(err, getResources().getString(R.string.rzrq_mrsbnwk));
			}
			uiMsg.obj = err;
			uiHandler.sendMessage(uiMsg);
			return r;
		} else if (!isDigital(quantity)) {
			ErrorInfo.setErrorMessage(err, getResources().getString(R.string.invalid_quantity));
			uiMsg.obj = err;
			uiHandler.sendMessage(uiMsg);
			return r;
		} else {
			StringBuilder request = new StringBuilder();
			// Market-price text: there is no reqctrl line, the price slot carries PRICE_TYPE_RTM,
			// and slot 3 carries marketCode. For example, code 123456 with quantity 100 starts
			// "ctrlcount=8\nctrlid_0=2102\nctrlvalue_0=123456\nctrlid_1=2127\nctrlvalue_1=-1\nctrlid_2=36615\nctrlvalue_2=100".
			if (shijiaCheckBox.isChecked()) {
				request.append("ctrlcount=8").append("\n")
				.append("ctrlid_0=2102" + "\n")
				.append("ctrlvalue_0=" + stockCode + "\n")
				.append("ctrlid_1=2127").append("\n")
				.append("ctrlvalue_1=" + PRICE_TYPE_RTM)
				.append("\n").append("ctrlid_2=" + ID).append("\n")
				.append("ctrlvalue_2=" + quantity).append("\n")
				.append("ctrlid_3=2213").append("\n")
				//得到市场编号
				.append("ctrlvalue_3=" + marketCode);
				// With a contract selected, slot 4 carries the contract id and slots 5 and 6 carry
				// values from the list. Mode four reads both from the record list and sends no
				// slot 6.
				if (this.isMx) {
					request.append("\n").append("ctrlid_4=36760").append("\n")
					.append("ctrlvalue_4=");
					if (mode == MODE_FOUR) {
						request.append(weituoRecord.getContractId());
						request.append("\n")
						.append("ctrlid_5=2195").append("\n")
						.append("ctrlvalue_5=");
						request.append(weituoRecord.getKCRQ());
					} else {
						request.append(selectedContract);
						request.append("\n")
						.append("ctrlid_5=2195").append("\n")
						.append("ctrlvalue_5=");
						request.append(this.debtQueryPage.getKCRQ());
						request.append("\n")
						.append("ctrlid_6=2167").append("\n")
						.append("ctrlvalue_6=");
						request.append(this.debtQueryPage.getMKCD());
					}
				} else if (showTableColumn) { 
					request.append("\n").append("ctrlid_4=36760").append("\n")
					.append("ctrlvalue_4=").append(selectedContract);
				}
			} else {
				// The limit-price text starts with the reqctrl line and sends the typed price in
				// slot 1. Here the contract id goes into slot 3, since no market code occupies
				// that slot.
				request.append("reqctrl=").append(buID).append("\n")
				.append("ctrlcount=8").append("\n")
				.append("ctrlid_0=2102" + "\n")
				.append("ctrlvalue_0=" + stockCode).append("\n")
				.append("ctrlid_1=2127").append("\n")
				.append("ctrlvalue_1=" + price)
				.append("\n").append("ctrlid_2=" + ID).append("\n")
				.append("ctrlvalue_2=" + quantity);
				if (isMx) {
					request.append("\n").append("ctrlid_3=36760").append("\n")
					.append("ctrlvalue_3=");
					if (mode == MODE_FOUR) {
						request.append(weituoRecord.getContractId());
						request.append("\n")
						.append("ctrlid_5=2195").append("\n")
						.append("ctrlvalue_5=");
						request.append(weituoRecord.getKCRQ());
					}  else {
						request.append(selectedContract);
						request.append("\n")
						.append("ctrlid_5=2195").append("\n")
						.append("ctrlvalue_5=");
						request.append(this.debtQueryPage.getKCRQ());
						request.append("\n")
						.append("ctrlid_6=2167").append("\n")
						.append("ctrlvalue_6=");
						request.append(this.debtQueryPage.getMKCD());
					}
				} else if (showTableColumn) {
					request.append("\n").append("ctrlid_4=36760").append("\n")
					.append("ctrlvalue_4=").append(selectedContract);
				}
			}
			// In the plain variants of modes one and two with the tcgl feature, slot 7 adds the
			// amount shown in the tcgl panel.
			if (((mode == MODE_ONE && !buyMode) || (mode == MODE_TWO && !sellMode)) && this.tcglSupported) {
				request.append("\n").append("ctrlid_7=3039").append("\n")
				.append("ctrlvalue_7=").append(this.tcglPriceView.getText().toString());
			}
			r = request.toString();
			// The button is disabled only after a request text exists, which stops a second tap
			// from sending the same order.
			submitButton.setClickable(false);
		}
		return r;
	}

	/**
	 * Checks the length only: any six characters pass, and null or other lengths fail.
	 */
	private boolean isValidCode(String stockCode) {
		if (stockCode != null && stockCode.length() == 6) {
			return true;
		}
		return false;
	}

	public boolean isDigital(String str) {
		return positiveIntPattern.matcher(str).matches();
	}

	/**
	 * Message 5 shows the login toast on the handler thread; the goto action opens frame 2602 with
	 * its UI-thread flag set to false.
	 */
	private void requestLogin() {

		Message msg = new Message();

		msg.what = 5;

		uiHandler.sendMessage(msg);

		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	/**
	 * Drops the autocomplete cursor and empties the recent-search rows, so stale data is not shown
	 * when the page returns.
	 */
	private void resetAutoComplete() {
		if (stockAdapter != null) {
			stockAdapter.closeCursor();
		}
		if (searchLogAdapter != null) {
			searchLogAdapter.clearItems();
			searchLogAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Routes taps by view. Submit validates and sends; plus and minus step the price; the query
	 * button reloads the typed code; the market-price button opens the option dialog; the tcgl
	 * panel opens its popup.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// 创建提示框信息
		ErrorInfo err = new ErrorInfo();
		Message uiMsg = new Message();

		if (viewId == R.id.submit_button) {
			hideSoftKeyboard();
			String stockCode = stockCodeInput.getText().toString();
			if (stockCode != null && !"".equals(stockCode)) {
				// Blocked when the market-price panel is visible but the button still shows the
				// text that clear() writes when no market option has matched.
				if (marketPricePanel.getVisibility() != View.GONE && shijiaButton.getText().toString().equals("不支持市价委托")) {
					ErrorInfo.setErrorCode(err, 0);
					ErrorInfo.setErrorMessage(err, getResources().getString(R.string.cannot_support_market_price_order));
					uiMsg.what = 4;
					uiMsg.obj = err;
					uiHandler.sendMessage(uiMsg);
				} else if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_price_legal", 0) == 10000
						&& !isPriceLegal()) {
					// The price is checked against the limits only when is_price_legal is 10000. A
					// failure posts message 12, which shows a two-button dialog rather than a
					// plain error.
					ErrorInfo.setErrorCode(err, 0);
					ErrorInfo.setErrorMessage(err, getResources().getString(R.string.invalid_price));
					uiMsg.what = 12;
					uiMsg.obj = err;
					uiHandler.sendMessage(uiMsg);
				} else if (mode == MODE_THREE && mqCheckBox != null && mqCheckBox.isChecked()
						&& selectedContract == null) {
					// With contract repayment checked in mode three, a contract row must be chosen
					// first.
					ErrorInfo.setErrorCode(err, 0);
					ErrorInfo.setErrorMessage(err,
							"请从下方选择一条合约");
					uiMsg.what = 4;
					uiMsg.obj = err;
					uiHandler.sendMessage(uiMsg);
				} else {
					submitOrder();
				}
			} else {

				// Empty code field: mode four asks for a contract while the contract box is
				// checked, and for a stock otherwise.
				ErrorInfo.setErrorCode(err, ErrorInfo.INVALID_STOCK);
				if (mode == MODE_FOUR) {
					if (this.mqCheckBox != null && mqCheckBox.isChecked()) {
						ErrorInfo.setErrorMessage(err, getResources().getString(R.string.rzrq_transaction_invalid_contract));
					} else {
						ErrorInfo.setErrorMessage(err, getResources().getString(R.string.invalid_stock));
					}
				} else {
					ErrorInfo.setErrorMessage(err, getResources().getString(R.string.invalid_stock));
				}
				uiMsg.what = 4;
				uiMsg.obj = err;
				uiHandler.sendMessage(uiMsg);
				return;
			}
		} else if (view == minusButton) {
			// Subtracts one step, formats with the step's decimals and moves the cursor to the
			// end. For example, "10.00" with step 0.01 gives 9.99, shown as "9.99". The result is
			// clamped at 0 only while a lower limit is known.
			String priceText = priceInput.getText().toString();
			if (priceText == null || "".equals(priceText))
				return;
			priceInput.requestFocus();
			double dprice = Double.parseDouble(priceText) - this.priceStep;
			if (lowLimit != null) {
				if (dprice <= 0) {
					dprice = 0;
				}
			}
			String stock = "" + this.priceStep;
			DecimalFormat stepFormat = getPriceFormatFor(stock);
			priceInput.setText(stepFormat.format(dprice));

			Editable editText = priceInput.getText();
			if (editText != null) {
				String str = editText.toString();
				if (str != null) {
					Selection.setSelection(editText, str.length());
				}
			}
		} else if (view == plusButton) {
			// Adds one step the same way, e.g. "9.999" with step 0.001 gives "10.000"; there is no
			// upper clamp here.
			String priceText = priceInput.getText().toString();
			if (priceText == null || "".equals(priceText))
				return;
			priceInput.requestFocus();
			double dprice = Double.parseDouble(priceText) + this.priceStep;
			String stock = "" + this.priceStep;
			DecimalFormat stepFormat = getPriceFormatFor(stock);
			priceInput.setText(stepFormat.format(dprice));
			Editable editText = priceInput.getText();
			if (editText != null) {
				String str = editText.toString();
				if (str != null) {
					Selection.setSelection(editText, str.length());
				}
			}
		} else if (viewId == R.id.related_op_button) {

			openRelatedAction();

		} else if (viewId == R.id.query_price_button) {
			if (mode == MODE_TWO) {

			}
			// Re-posts a six-character code as message 3, which clears the form and requests the
			// quote again; shorter input is ignored.
			String stockCode = stockCodeInput.getText().toString();
			if (stockCode != null && stockCode.length() == 6) {
				stockCodeInput.setText(stockCode);
				uiMsg.what = 3;
				uiMsg.obj = stockCode;
				uiHandler.sendMessage(uiMsg);
			}

		} else if (viewId == R.id.transaction_shijia) {
			// Acts only once a stock name has replaced the placeholder. While the market-price
			// panel is showing, an unsupported market blocks the dialog.
			if (!stockNameView.getText().equals("股票名称")) {
				if (marketPricePanel.getVisibility() != View.GONE) {
					if (!shijiaButton.getText().toString().equals("不支持市价委托")) {
						showShiJiaDialog();
					}
				} else {
					showShiJiaDialog();
				}
			}
		} else if (viewId == R.id.tcgl_panel) {
			showStockListPopup();
		}
	}

	/**
	 * Lists each row as "name amount", or just the amount when names are hidden; an empty list
	 * shows nothing. The popup is 2 × dip2pix_5 wider than the panel and shifted left by one
	 * dip2pix_5 and up by dip2pix_18, so it overlaps the panel evenly. Being focusable and
	 * outside-touchable lets a tap outside close it.
	 */
	private void showStockListPopup() {
		/*没有达到弹出下拉式列表的条件*/
		if (stockItems == null || stockItems.size() < 1) {
			return;
		}
		this.spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.transaction_tcgl_list_popup_layout, null);
		String[] items = new String[stockItems.size()];
		for( int i = 0; i < stockItems.size();++i) {
			if (showTcglName) {
				items[i] = stockItems.get(i).name + " " + stockItems.get(i).amount;
			} else {
				items[i] = stockItems.get(i).amount;
			}
		}
		this.spinnerView.setAdapter(getContext(), items, 0, new RzrqSpinnerItemClickListener(this));
		popupWindow = new PopupWindow(tcglPanel);
		float xOffset = getResources().getDimension(R.dimen.dip2pix_5);
		float yOffset = getResources().getDimension(R.dimen.dip2pix_18);
		popupWindow.setWidth(tcglPanel.getWidth() + (int) (2 * xOffset));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(this.spinnerView);
		popupWindow.showAsDropDown(this.tcglPanel, 0 - (int) xOffset, - (int) yOffset);
		popupWindow.setOnDismissListener(new RzrqSpinnerDismissListener(this));
	}

	/**
	 * Returns false only when both limits are positive and the typed price lies outside them; the
	 * bounds themselves count as legal. With limits 9.00 and 11.00, "11.00" passes and "11.01"
	 * fails. Empty or unparsable input, missing limits and non-positive limits all count as legal.
	 */
	public Boolean isPriceLegal() {
		Boolean baoleanFlag = true;
		if (lowLimit == null || highLimit == null) {
			baoleanFlag = true;
		} else {
			String buyPrice = priceInput.getText().toString();
			if(buyPrice == null || "".equals(buyPrice)){
				baoleanFlag = true;
			}else{
				BigDecimal buyPriceBigDecimal;
				try {
					buyPriceBigDecimal = new BigDecimal(buyPrice);
				} catch (NumberFormatException e) {
					return true;
				}
				BigDecimal lowLimitBigDecimal = new BigDecimal(lowLimit);
				BigDecimal highLimitBigDecimal = new BigDecimal(highLimit);
				BigDecimal priceBigDecimal = new BigDecimal(0);
				if (lowLimitBigDecimal.compareTo(priceBigDecimal) > 0
						&& highLimitBigDecimal.compareTo(priceBigDecimal) > 0) {
					if (buyPriceBigDecimal.compareTo(lowLimitBigDecimal) >= 0
							&& buyPriceBigDecimal.compareTo(highLimitBigDecimal) <= 0) {
						baoleanFlag = true;
					} else {
						baoleanFlag = false;
					}
				} else {
					baoleanFlag = true;
				}
			}
		}
		return baoleanFlag;
	}


	/**
	 * Modes one and four go out through the buy builder, modes two and three through the sell
	 * builder. The quantity field is cleared after every attempt, whether or not a request was
	 * sent.
	 */
	private void submitOrder() {
		if (mode == MODE_ONE) {
			sendBuyOrder();
		} else if (mode == MODE_TWO) {
			sendSellOrder();
		} else if (mode == MODE_THREE) {
			sendSellOrder();
		} else if (mode == MODE_FOUR) {
			sendBuyOrder();
		}
		quantityInput.setText(null);
	}

	/**
	 * Opens frame 2670 with a parameter chosen by mode and variant; the buy and sell variants also
	 * set navigation frame 2658. In modes three and four the parameter stays null.
	 */
	private void openRelatedAction() {

		EQGotoFrameAction action = new EQGotoFrameAction(0, 2670);
		EQGotoParam r = null;
		if (this.mode == MODE_ONE) {
			if (buyMode) {
				r = new EQGotoParam(0, 2659);
				action.setPageNaviFrameId(2658);
			} else {
				r = new EQGotoParam(5, 2670);
			}
		} else if (this.mode == MODE_TWO) {
			if (this.sellMode) {
				r = new EQGotoParam(0, 2660);
				action.setPageNaviFrameId(2658);
			} else {
				r = new EQGotoParam(5, 2671);
			}
		}
		action.setParam(r);
		MiddlewareProxy.executorAction(action);
	}

	/**
	 * Picks a stock from either list. Rows of the recent-search list (modes one and four) or the
	 * autocomplete dropdown are recorded in the search log and loaded through selectStock with
	 * message 6. Rows of the simple list (modes two and three) fill stockInfo and the code field
	 * directly and return; there, getNameAt supplies mStockCode and getCodeAt supplies mStockName.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// After a user pick, the adapter no longer ignores its own stocks.
		stockAdapter.setIgnoreSelf(false);
		String stockCode = null;
		String market = null;
		String stockName = null;
		if (parent == resultListView) {
			if (mode == MODE_ONE || mode == MODE_FOUR) {
				if (searchLogAdapter == null)
					return;
				itemClicked = true;
				stockCode = searchLogAdapter
						.getCodeAt(position);
				market = String.valueOf(searchLogAdapter
						.getMarketAt(position));
				stockName = searchLogAdapter
						.getNameAt(position);
				stockInfo = new EQBasicStockInfo(stockName, stockCode, market);
				recordSearch(stockInfo);
			} else {
				if (listAdapter != null) {
					if (stockInfo == null) {
						stockInfo = new EQBasicStockInfo();
					}
					stockCode = listAdapter.getNameAt(position);
					String code = listAdapter.getCodeAt(position);
					market = listAdapter.getMarketAt(position);
					stockInfo.mStockCode = stockCode;
					stockInfo.mStockName = code;
					stockInfo.mMarket = market;
					stockCodeInput.setText(stockInfo.mStockCode);
					stockAdapter.selectedStock = stockInfo;
					toggleSearchPanel(true);
					clear(false);
					clearFocus();
				}
				return;
			}
		} else {
			if (stockAdapter == null)
				return;
			itemClicked = true;
			stockCode = stockAdapter.getCodeAt(position);
			market = String.valueOf(stockAdapter
					.getMarketAt(position));
			stockName = stockAdapter.getNameAt(position);
			recordSearch(new EQBasicStockInfo(stockName, stockCode, market));
		}
		selectStock(stockCode, market, 6);
	}
	/**
	 * Reopens the quote area only if it is hidden, then restores the panels. It returns whether it
	 * did so, and the back-key handler passes that result on.
	 */
	private boolean toggleSearchPanel(boolean requestPriceFlag) {
		if (stockWdmmView.getVisibility() == View.GONE) {
			showSearchArea();
			animateResultsPanel(requestPriceFlag);
			return true;
		}
		return false;
	}

	/**
	 * Hides the quote and name views while a code is typed and narrows the toggle layout's right
	 * margin.
	 */
	private void hideSearchArea() {
		stockWdmmView.setVisibility(View.GONE);
		stockNameView.setVisibility(View.GONE);
		RelativeLayout panel = (RelativeLayout) findViewById(R.id.transaction_toggle_layout);
		LayoutParams params = (LayoutParams) panel.getLayoutParams();
		params.rightMargin = smallMargin;
		panel.setLayoutParams(params);
	}

	private void showSearchArea() {
		stockWdmmView.setVisibility(View.VISIBLE);
		stockNameView.setVisibility(View.VISIBLE);
		RelativeLayout panel = (RelativeLayout) findViewById(R.id.transaction_toggle_layout);
		LayoutParams params = (LayoutParams) panel.getLayoutParams();
		params.rightMargin = largeMargin;
		panel.setLayoutParams(params);
	}

	/**
	 * While a code is typed, the form panels turn INVISIBLE, keeping their space. Modes two and
	 * three then request their list (2605/2010), which comes back as a table and message 7; other
	 * modes reload the recent searches.
	 */
	private void resetPanelState() {
		mainPanel.setVisibility(View.INVISIBLE);
		if (this.shijiaCheckBox.isChecked()) {
			this.marketPricePanel.setVisibility(View.INVISIBLE);
		}
		if (balancePanel != null) {
			balancePanel.setVisibility(View.INVISIBLE);
		}
		if (mode == MODE_THREE) {
			this.mqPanel.setVisibility(View.INVISIBLE);
		}
		if (mode != MODE_ONE) {
			RelativeLayout panel = (RelativeLayout) findViewById(R.id.result_panel_top);
			panel.setVisibility(View.INVISIBLE);
		}
		if (mode == MODE_THREE || mode == MODE_TWO) {
			MiddlewareProxy.request(2605, 2010, getInstanceId(), "");
		} else {
			refreshSearchLog();
		}
	}

	/**
	 * Swaps in a fresh search-log cursor, creating the adapter if needed, and shows the header bar
	 * once there are entries; this method never hides the bar.
	 */
	private void refreshSearchLog() {
		Cursor cur = getSearchLogCursor();
		if (searchLogAdapter != null) {
			searchLogAdapter.changeCursor(cur);
		} else {
			searchLogAdapter = new SearchLogAdapter(getContext(), cur);
			searchLogAdapter.notifyDataSetChanged();
		}
		FileIOUtil.closeQuietly(cur);
		if (searchLogAdapter.getCount() > 0) {
			LinearLayout listHeaderBar = (LinearLayout) findViewById(R.id.list_header_bar);
			listHeaderBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Makes the form visible again if resetPanelState hid it, then plays the hide animation on a
	 * visible header bar; the animation listener receives requestPriceFlag.
	 */
	private void animateResultsPanel(boolean requestPriceFlag) {
		if (mainPanel.getVisibility() == View.INVISIBLE) {
			mainPanel.setVisibility(View.VISIBLE);
			if (shijiaCheckBox.isChecked()) {
				this.marketPricePanel.setVisibility(View.VISIBLE);
			}
			if (balancePanel != null) {
				balancePanel.setVisibility(View.VISIBLE);
			}
			if (mode == MODE_THREE) {
				mqPanel.setVisibility(View.VISIBLE);
			}
			if (mode != MODE_ONE) {
				RelativeLayout panel = (RelativeLayout) findViewById(R.id.result_panel_top);
				panel.setVisibility(View.VISIBLE);
			}
		}

		LinearLayout listHeaderBar = (LinearLayout) findViewById(R.id.list_header_bar);
		if (listHeaderBar.getVisibility() == View.VISIBLE) {
			panelAnimation
			.setAnimationListener(new RzrqLayoutHideAnimationListener(
					this, listHeaderBar, requestPriceFlag));
			listHeaderBar.startAnimation(panelAnimation);
		}
	}

	/**
	 * Builds a keyboard only when none exists or the existing one has lost its listeners. It
	 * registers the code, price and quantity fields with the values 0, 2 and 3, then hands the
	 * keyboard to the current page.
	 */
	private void initKeyboard() {
		if (keyboard == null || !keyboard.isListenersExist()) {
			keyboard = new HexinCommonSoftKeyboard(getContext());
			HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockCodeInput, 0);
			keyboard.registeEditToKeyboard(field);

			field = new HexinCommonSoftKeyboard.HexinEditTextHolder(priceInput, 2);
			keyboard.registeEditToKeyboard(field);

			field = new HexinCommonSoftKeyboard.HexinEditTextHolder(quantityInput, 3);
			keyboard.registeEditToKeyboard(field);

			RzrqTransactionImeListener listener = new RzrqTransactionImeListener(this);
			keyboard.registeHexinEditAndSoftKeyboardListener(listener);

			MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
		}
	}

	/**
	 * Focusing the code field puts the cursor at the end, hides the quote area and blanks the
	 * form; focus on other fields is ignored.
	 */
	private void onFocusChangedInternal(View view, boolean focused) {
		if (focused && view instanceof EditText) {
			if (view == stockCodeInput) {
				Editable editText = stockCodeInput.getText();
				if (editText != null) {
					String str = editText.toString();
					if (str != null) {
						Selection.setSelection(editText, str.length());
					}
				}

				hideSearchArea();

				resetPanelState();
			}
		}
	}

	/**
	 * Runs only when the code field's IME action id is 7. With suggestions and input, the first
	 * row decides: if the input occurs in its name, code or pinyin, its code is used, otherwise
	 * the input itself; the result is logged and loaded with message 6. For example, input "123"
	 * with first code "123456" loads 123456. With no suggestions, a code accepted by
	 * checkStockCode loads with message 8, without logging or a market.
	 */
	public void handleOnImeActionEvent(int i, View view) {
		if (stockCodeInput != null
				&& stockCodeInput.getImeActionId() == 7) {

			int stockCount = stockAdapter.getCount();
			String input = stockCodeInput.getText().toString();
			if (stockCount > 0 && input != null && !"".equals(input)) {
				try {
					String code = stockAdapter.getCodeAt(0);
					String name = stockAdapter.getNameAt(0);
					String namePy = stockAdapter.getPinyinAt(0);
					String stockMarket = String.valueOf(stockAdapter
							.getMarketAt(0));
					String codeValue;
					if (name.indexOf(input) != -1 || code.indexOf(input) != -1
							|| namePy.indexOf(input) != -1) {
						codeValue = code;
					} else {
						codeValue = input;
					}

					int market = stockAdapter.getMarketAt(0);
					recordSearch(new EQBasicStockInfo("", codeValue, "" + market));
					selectStock(codeValue, stockMarket, 6);
				} catch (Exception e) {
					// ignore
				}
			} else {
				String value = stockCodeInput.getText().toString();
				if (HexinUtils.checkStockCode(value)) {
					selectStock(value, "", 8);
				}
			}
		}
	}

	/**
	 * On a key-down, back hides the keyboard. If the code field was being edited, it also reopens
	 * the quote area and either clears the form or reloads a six-character code. The returned
	 * value is the last of these results.
	 */
	private boolean onKeyInternal(View view, int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			result = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK && keyboard != null) {
				result = keyboard.hideSoftKeyboard();
				if (keyboard.getCurrentEditText() == stockCodeInput) {
					result = toggleSearchPanel(false);
					handleAutoCodeBack();
				}
			}
		}
		return result;
	}

	/**
	 * Dragging the result list hides the keyboard; returning false leaves the touch event to the
	 * list.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int pos = event.getAction();
		if (v == resultListView) {
			if (MotionEvent.ACTION_MOVE == pos) {
				hideSoftKeyboard();
			}
		}
		return false;
	}

	@Override
	public boolean hideSoftKeyboard() {
		if (keyboard != null) {
			return keyboard.hideSoftKeyboard();
		}
		return false;
	}

	/**
	 * Resets the form to placeholder texts, empties price and quantity, and sets lowLimit and
	 * highLimit to null. clearname also empties the code field, and the runtime transaction stock
	 * is cleared. The lower label reads as the current price only in plain mode two.
	 */
	public void clear(boolean clearname) {
		stockNameView.setText("股票名称");
		if (mode == MODE_TWO && !sellMode) {
			lowLimitLabel.setText("现价");
		} else {
			lowLimitLabel.setText("跌停价");
		}
		if (this.debtAmountText != null && !showFzAmount) {
			this.debtAmountText.setText("负债数量:");
		}
		shijiaButton.setText("不支持市价委托");
		highLimitLabel.setText("涨停价");
		lowLimit = null;
		highLimit = null;
		if (changePercentText != null) {
		}
		if (availableLabel != null) {
		}
		if (this.contractTipText != null) {
			contractTipText.setText(getResources().getString(
					R.string.rzrq_transaction_mq_contract));
		}
		if (this.totalAmountText != null) {
			totalAmountText.setText("尚欠总金额：");
		}
		availableQtyText.setVisibility(View.INVISIBLE);
		costText.setVisibility(View.INVISIBLE);
		if (clearname) {
			stockCodeInput.setText(null);
		}
		priceInput.setText(null);
		quantityInput.setText(null);
		clearFocus();
		AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setTransStock((EQBasicStockInfo) null);
	}

	private void clearStockDataInternal() {
		stockWdmmView.clearData();
	}

	/**
	 * Tags the code field with a stock holding the market so later requests can send it, starts
	 * the quote panel, then posts message `event` (6 or 8) carrying the code.
	 */
	private void selectStock(String code, String market, int event) {
		hideSoftKeyboard();
		EQBasicStockInfo info = new EQBasicStockInfo(null, code, market);
		stockCodeInput.setTag(info);
		stockWdmmView.setStockInfo(info);
		stockWdmmView.request();
		if (code != null) {
			Message msg = new Message();
			msg.what = event;
			msg.obj = code;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Writes the pick to the search log and reloads the recent-search adapter from a new cursor.
	 */
	private void recordSearch(EQBasicStockInfo stock) {
		if (stock != null) {
			MiddlewareProxy.recordSearchLog(stock);
			Cursor cur = getSearchLogCursor();
			searchLogAdapter.changeCursor(cur);
			FileIOUtil.closeQuietly(cur);
		}
	}

	/**
	 * Sends the quote request only when a non-empty code is given; the request text itself is
	 * built from the code field, not from this argument.
	 */
	private void requestStockInfo(String stockCode) {
		if (stockCodeInput != null && stockCode != null && !"".equals(stockCode)) {
			requestPriceData();
		}
	}
	/**
	 * getRequestEdit builds a similar text but only serves as a non-null gate here; the text sent
	 * carries the market in hex. For example, market "17" gives ctrlvalue_2=11. With no tagged
	 * stock, or a non-numeric market, the value is empty.
	 */
	private void requestPriceData() {
		if (null != getRequestEdit()) {
			String request = "reqtype=262144\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0="
					+ stockCodeInput.getText().toString();
			if (shijiaCheckBox.isChecked()) {
				request = request + "\nctrlid_1=36845\nctrlvalue_1=Y";
			}
			String market = stockCodeInput.getTag() instanceof EQBasicStockInfo
					? ((EQBasicStockInfo) stockCodeInput.getTag()).mMarket : null;
			request = request + "\nctrlid_2=2167\nctrlvalue_2=" + toHexString(market);
			MiddlewareProxy.request(2604, typeCode, getInstanceId(), request);
		}
	}
	/**
	 * Same request as requestPriceData but with the market left unconverted; without a tagged
	 * stock, StringBuilder appends the text "null".
	 */
	private String getRequestEdit() {
		String stockCode = stockCodeInput.getText().toString();

		StringBuilder requestbuffer = new StringBuilder();
		requestbuffer.append("reqtype=262144").append("\n")
		.append("ctrlcount=2").append("\n").append("ctrlid_0=")
		.append("2102").append("\n")
		.append("ctrlvalue_0=").append(stockCode);

		if (shijiaCheckBox.isChecked()) {
			requestbuffer.append("\n").append("ctrlid_1=36845").append("\n")
			.append("ctrlvalue_1=").append("Y");
		}
		String requestinstanceId = null;
		if (stockCodeInput.getTag() instanceof EQBasicStockInfo) {
			requestinstanceId = ((EQBasicStockInfo) stockCodeInput.getTag()).mMarket;
		}
		requestbuffer.append("\n").append("ctrlid_2=").append("2167")
		.append("\n").append("ctrlvalue_2=").append(requestinstanceId);

		return requestbuffer.toString();
	}
	/**
	 * Converts a decimal market string to hex: "255" gives "ff". Null, empty or non-numeric input
	 * yields "".
	 */
	private String toHexString(String str) {
		if (!TextUtils.isEmpty(str)) {
			try {
				return Integer.toHexString(Integer.parseInt(str));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	/**
	 * Allocates an id for this page from InstanceIdManager on each call, and returns -1 when its
	 * queue is full.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * Each control content holds its value on the second line, so the code splits on "\n" and
	 * takes index 1; a content without a second line gives "" for the name and limits and is
	 * otherwise skipped. Fields are applied in this order: market side, stock code (which
	 * refreshes the market-price button), name, limits, available amounts, quantities, price and
	 * step, change percent, then mode-specific balances and debts.
	 */
	private void setCtrlStruct(StuffCtrlStruct data) {
		if (data != null) {
			// 消息包ID信息
			String marketString = data.getCtrlContent(2167);
			if (marketString != null) {
				String ctrlValues[] = marketString.split("\n");
				if (ctrlValues != null && ctrlValues.length > 1) {
					// 市场代码直接赋值
					ctrlMarket = ctrlValues[1];
				}
			}
			// 股票代码
			replyStockCode = data.getCtrlContent(2102);
			if (replyStockCode != null) {
				String stockCodeString[] = replyStockCode.split("\n");
				if (stockCodeString.length > 1) {
					replyStockCode = stockCodeString[1];
					// The market side was parsed first, so applyCtrlSide can pick the matching
					// option list.
					applyCtrlSide();
				}
			}
			// 股票名称
			stockNameText = data.getCtrlContent(2103);
			if (stockNameText != null) {
				String stockNameString[] = stockNameText.split("\n");
				if (stockNameString.length > 1) {
					stockNameText = stockNameString[1];
				} else {
					stockNameText = "";
				}
				if (stockNameView != null) {
					stockNameView.setText(stockNameText);
				}
			}

			// stockInfo is replaced when it is missing or holds another code, so the
			// available-amount code below always has an object to write into.
			if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)
					|| !stockInfo.mStockCode.equals(replyStockCode)) {
				stockInfo = new EQBasicStockInfo(stockNameText, replyStockCode);
			}

			// 跌停
			lowLimit = data.getCtrlContent(36617);
			if (lowLimit != null) {
				String lowLimitStrings[] = lowLimit.split("\n");
				if (lowLimitStrings.length > 1) {
					// formatNumber with 3 returns the text unchanged, so the limits keep the
					// server's decimals.
					lowLimit = formatNumber(lowLimitStrings[1], 3);
				} else {
					lowLimit = "";
				}
				if (this.lowLimitLabel != null) {
					lowLimitLabel.setText("跌停" + lowLimit);
				}
			}

			// 涨停
			highLimit = data.getCtrlContent(36616);
			if (highLimit != null) {
				String highLimitStrings[] = highLimit.split("\n");
				if (highLimitStrings.length > 1) {
					highLimit = formatNumber(highLimitStrings[1], 3);
				} else {
					highLimit = "";
				}
				if (this.highLimitLabel != null) {
					highLimitLabel.setText("涨停" + highLimit);
				}
			}

			// num is the decimals argument for the price, change and current-price texts, and 3
			// leaves them unchanged. It becomes 2, cutting those texts to two decimals, when the
			// price_decimal_limit resource is "1" and the text hxSubstring returns from the dot of
			// highLimit to its end has three characters.
			int num = 3;
			if (!TextUtils.isEmpty(highLimit)) {
				if ("1".equals(getResources().getString(R.string.price_decimal_limit))) {
					int pos = highLimit.indexOf(".");
					int decimalDigits = 0;
					if (pos > 0) {
						String text = HexinUtils.hxSubstring(highLimit, pos, highLimit.length());
						decimalDigits = text.length();
					}
					if (decimalDigits == 3) {
						num = 2;
					}
				}
			}

			// 可卖数量
			sellPrice = data.getCtrlContent(36620);
			// Sell-side available amount. The amount already in stockInfo is shown first, rounded
			// down to a multiple of 100 (1234 shows as 1200). It is then replaced by the reply's
			// own value when the reply has one, and that value is stored back.
			if (sellPrice != null) {

				if (stockInfo.mCanSellNum != null && !"".equals(stockInfo.mCanSellNum) && availableQtyText != null) {
					int amt = parseLotAmount(stockInfo.mCanSellNum);
					availableQtyText.setText("可卖" + amt + "股");
					availableQtyText.setVisibility(View.VISIBLE);
				}

				String num1[] = sellPrice.split("\n");
				if (num1.length > 1) {
					if (num1[1] != null && !"".equals(num1[1])) {
						sellPrice = num1[1].trim();
						if (sellPrice != null && !"".equals(sellPrice) && availableQtyText != null) {
							availableQtyText.setText("可卖" + sellPrice + "股");
							availableQtyText.setVisibility(View.VISIBLE);
							stockInfo.mCanSellNum = sellPrice;
						}
					}
				}
			}

			// Buy-side available amount, handled like the sell side and stored in the same
			// mCanSellNum field.
			buyPrice = data.getCtrlContent(36614);

			if (buyPrice != null) {
				if (stockInfo.mCanSellNum != null && !"".equals(stockInfo.mCanSellNum) && availableQtyText != null) {
					int amt = parseLotAmount(stockInfo.mCanSellNum);
					availableQtyText.setText("可买" + amt + "股");
					availableQtyText.setVisibility(View.VISIBLE);
				}
				String num1[] = buyPrice.split("\n");
				if (num1.length > 1) {
					if (!"".equals(num1[1]) && num1[1] != null) {
						buyPrice = num1[1].trim();
						if (buyPrice != null && !"".equals(buyPrice) && availableQtyText != null) {
							availableQtyText.setText("可买" + buyPrice + "股");
							availableQtyText.setVisibility(View.VISIBLE);
							stockInfo.mCanSellNum = buyPrice;
						}
					}
				}
			}

			//最新买入数量
			String buyAmount = data.getCtrlContent(36615);
			// The reply may suggest a quantity; the literal text "null" is skipped.
			if (buyAmount != null) {
				String num1[] = buyAmount.split("\n");
				if (num1.length > 1) {
					if (quantityInput != null && !"null".equals(num1[1])) {
						quantityInput.setText(num1[1]);
					}
				}
			}

			String sellAmount = data.getCtrlContent(36621);
			if (sellAmount != null) {
				String num1[] = sellAmount.split("\n");
				if (num1.length > 1) {
					if (quantityInput != null && !"null".equals(num1[1])) {
						quantityInput.setText(num1[1]);
					}
				}
			}

			// -1 marks that the reply carried no price; the mode-two comparison below then lets
			// any positive current or next price win.
			double iPrice = -1;
			//最新买入（卖出）价格
			String transactionPrice = data.getCtrlContent(2127);
			if (transactionPrice != null) {
				String num1[] = transactionPrice.split("\n");
				if (num1.length > 1) {
					transactionPrice = formatNumber(num1[1], num);
					// The step follows the price's decimals, e.g. "8.123" gives 0.001; the buttons
					// are refreshed when they show the step.
					iPrice = Double.parseDouble(transactionPrice);
					this.priceStep = getPriceStep(countDecimals(transactionPrice));
					if (this.adapterMode == 1) {
						updatePriceButtons();
					}
				} else {
					transactionPrice = "";
				}
				// In market-price mode the reply price is also kept in priceValue.
				if (shijiaCheckBox.isChecked()) {
					this.priceValue = transactionPrice;
				}
				if (priceInput != null) {
					this.priceSetByUser = true;
					priceInput.setText(transactionPrice);
				}
			}

			// Strips a trailing % and colours the text by value: up to 150 uses the default
			// colour, above 150 up to 300 blue, above 300 red. An unparsable value stays -1 and so
			// takes the default colour. For example, "180.5%" shows in blue.
			String changePercent = data.getCtrlContent(36648);
			if (changePercent != null) {
				String num1[] = changePercent.split("\n");
				if (num1 != null && num1.length > 1) {
					changePercent = formatNumber(num1[1], num);
					if (!"".equals(changePercent) && changePercent != null) {
						if (changePercentText != null) {
							changePercentText.setText(changePercent);
						}

						String value = changePercent;
						if ("%".equals(changePercent.substring(changePercent
								.length() - 1))) {
							value = changePercent.substring(0,
									changePercent.length() - 1);
						}
						double percent = -1;
						try {
							percent = Double.parseDouble(value);
						} catch (Exception e) {

						}

						if (changePercentText != null) {
							if (percent <= 150) {
								changePercentText.setTextColor(ThemeManager.getColor(getContext(), R.color.rzrq_stock_query_change_text));
							} else if (percent > 150 && percent <= 300) {
								changePercentText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_color_blue));
							} else if (percent > 300) {
								changePercentText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_color_red));
							}
						}

						// The tcgl table request goes out once per page, on the first reply
						// carrying a change percent.
						if (tcglRequest != null && needTcglRequest) {
							needTcglRequest = false;
							tcglRequest.request();
						}
					}
				}
			}

			//可用融资
			if (mode == MODE_ONE || (mode == MODE_TWO && !sellMode)) {
				// The buy variant reads control 36646 into the available label, and the other
				// variants read 36650.
				String availableBalance;
				if (buyMode) {
					availableBalance = data.getCtrlContent(36646);
				} else {
					availableBalance = data.getCtrlContent(36650);
				}
				if (availableBalance != null) {
					String[] num1 = availableBalance.split("\n");
					if (num1 != null && num1.length > 1) {
						availableLabel = (TextView) findViewById(R.id.available_qty_label);
						availableLabel.setText(num1[1]);
					}
				}
			}

			//融券卖出
			if (mode == MODE_TWO && !sellMode) {
				// Plain mode two: the current price (2124) replaces the reply price when it is
				// higher. Only when there is no current price is the next price (36649) compared
				// instead. For example, reply 10.00 and current 10.05 leave 10.05 in the field.
				double last = -1;

				String availableBalance = data.getCtrlContent(2124);
				if (availableBalance != null && !"\n\n".equals(availableBalance)) {
					String num1[] = availableBalance.split("\n");
					if (num1.length > 1) {
						availableBalance = formatNumber(num1[1], num);
						last = Double.parseDouble(availableBalance);
					}
					if (lowLimitLabel != null) {
						lowLimitLabel.setText("现价" + availableBalance);
					}
				}

				double nextBuy = -1;

				String nextBuyPrice = data.getCtrlContent(36649);
				if (nextBuyPrice != null) {
					String num1[] = nextBuyPrice.split("\n");
					if (num1.length > 1) {
						nextBuyPrice = formatNumber(num1[1], num);
						nextBuy = Double.parseDouble(nextBuyPrice);
					}
				}

				if (priceInput != null) {
					if (last != -1) {
						if (last > iPrice) {
							priceInput.setText(availableBalance);
						}
					} else if (nextBuy != -1) {
						if (nextBuy > iPrice) {
							priceInput.setText(nextBuyPrice);
						}
					}
				}
			}

			//卖券还款
			if (mode == MODE_THREE) {
				// Mode three shows the contract and the outstanding total after their fixed label
				// texts.
				String debtContract = data.getCtrlContent(36696);
				if (debtContract != null) {
					String num1[] = debtContract.split("\n");
					if (num1.length > 1) {
						if (contractTipText != null) {
							contractTipText.setText(getResources().getString(
									R.string.rzrq_transaction_mq_contract)
									+ num1[1]);
						}
					}
				}

				String debtAmount = data.getCtrlContent(36697);
				if (debtAmount != null) {
					String num1[] = debtAmount.split("\n");
					if (num1.length > 1) {
						if (totalAmountText != null) {
							totalAmountText.setText("尚欠总金额："
									+ num1[1]);
						}
					}
				}
			}

			// Mode four shows the 3643 debt amount only when showFzAmount is set, and skips one
			// reply after parseRuntimeParam has filled it.
			if (mode == MODE_FOUR) {
				String debtAmount = data.getCtrlContent(3643);
				if (debtAmount != null && debtAmountText != null) {
					String num1[] = debtAmount.split("\n");
					if (num1.length > 1) {
						if (debtAmountText != null) {
							if (this.showFzAmount && !debtShown) {
								debtAmountText.setText("负债数量:" + num1[1]);
							} else {
								debtShown = false;
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Puts the first option of the reply's market side on the market-price button and into
	 * marketCode, resetting selectedIndex to 0. Nothing changes when the side is neither "0" nor
	 * "1", or when its list is empty.
	 */
	private void applyCtrlSide() {
		if (ctrlMarket != null) {
			if (ctrlMarket.equals("0")) {
				selectedIndex = 0;
				if (marketValueArray0 != null) {
					shijiaButton.setText(marketValueArray0[selectedIndex]);
					marketCode = marketNames0.elementAt(selectedIndex);
				}

			} else if (ctrlMarket.equals("1")) {
				selectedIndex = 0;
				if (marketValueArray1 != null) {
					shijiaButton.setText(marketValueArray1[selectedIndex]);
					marketCode = marketNames1.elementAt(selectedIndex);
				}
			}
		}
	}

	/**
	 * 格式化数字
	 */
	private String formatNumber(String num, int padingNum) {
		// With 3 the text is returned as is. Other counts cut the decimals or pad a whole number;
		// with 2, "12.3456" gives "12.34", "12.3" stays "12.3", "12" gives "12.00", and a text
		// starting with the dot, such as ".5", gives "0.00".
		if (num != null && padingNum != 3) {
			StringBuffer numFormat = new StringBuffer();
			int pos = num.indexOf(".");

			if (pos > 0) {
				numFormat.append(num.substring(0, Math.min(num.length(), pos + padingNum + 1)));
			} else if (pos < 0) {
				numFormat.append(num).append(".");

				for (int i = 0; i < padingNum; i++) {
					numFormat.append("0");
				}
			} else if (pos == 0) {
				numFormat.append("0.");

				for (int i = 0; i < padingNum; i++) {
					numFormat.append("0");
				}
			}

			return numFormat.toString();
		} else {
			return num;
		}
	}

	/**
	 * Rounds toward zero to a multiple of 100: "1234" gives 1200, "99" gives 0, and unparsable
	 * text gives 0.
	 */
	private int parseLotAmount(String amt) {
		int result = 0;
		try {
			result = Integer.parseInt(amt);
		} catch (Exception e) {

		}
		return result - result % 100;
	}

	/**
	 * Runs one refresh task 100 ms later on a fresh single-thread executor: RzrqRequestRunnable in
	 * mode four, RzrqRefreshRunnable otherwise. Calling shutdown() right after scheduling still
	 * lets the delayed task run, since that is the default policy for scheduled executors, and the
	 * thread ends afterwards.
	 */
	private void scheduleRefresh() {
		ScheduledExecutorService s = Executors.newSingleThreadScheduledExecutor();
		if(mode != MODE_FOUR) {
			s.schedule(new RzrqRefreshRunnable(this), 100, TimeUnit.MILLISECONDS);
		} else {
			s.schedule(new RzrqRequestRunnable(this), 100, TimeUnit.MILLISECONDS);
		}
		s.shutdown();
	}

	/**
	 * Rebuilds the simple list from columns 2103 and 2102, one item per row, with missing cells
	 * stored as "" and missing columns as null. Rows are cleared only when the table has rows, so
	 * an empty reply keeps the old list. Mode four, a missing adapter or missing data returns
	 * early.
	 */
	private void updateListItems(StuffTableStruct data) {
		if (mode == MODE_FOUR) {
			return;
		}
		if (listAdapter == null || data == null) {
			return;
		}
		int intIDArray[] = {2103, 2102 };
		ArrayList<SearchLogStockInfo> list = listAdapter.getItems();
		if (list == null) {
			return;
		}
		int len = data.getRow();
		if (len > 0) {
			list.clear();
		}
		for (int i = 0; i < len; ++i) {
			SearchLogStockInfo item = new SearchLogStockInfo();
			for (int j = 0; j < intIDArray.length; ++j) {
				String[] strings = data.getData(intIDArray[j]);
				String value = null;

				if (strings != null && strings.length > 0) {
					value = strings[i];
					if (value == null) {
						value = "";
					}
				}
				item.setValue(intIDArray[j], value);
			}
			list.add(item);
		}
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * Shows the server's text reply. Codes 3016, 3020 and 3056 open the confirm dialog held in the
	 * dialog field, titled by mode or variant. Code 3102 opens a contract or sign dialog,
	 * depending on the trade_sign_account_flag resource. Any other code stops the quote panel's
	 * live data and shows a single-button message. Nothing is shown when both caption and content
	 * are null.
	 */
	private void showAlertDialog(StuffTextStruct response) {
		if (response == null)
			return;

		int errorcode = response.getId();
		String title = response.getCaption();
		String content = response.getContent();

		if (title != null || content != null) {
			if ((errorcode == 3016) || (errorcode == 3020)
					|| (errorcode == 3056)) {
				String positiveText;
				// The button wording follows the theme: dark pages confirm a buy, light pages a
				// sell.
				if (darkTheme) {
					positiveText = "确认买入";
				} else {
					positiveText = "确认卖出";
				}
				String negativeText = getResources().getString(
						R.string.dialog_cancel);
				String titleHeader = confirmTitles[mode - 1];
				if (buyMode) {
					titleHeader = getContext().getResources().getString(R.string.rzrq_bqhqqr);
				} else if (sellMode) {
					titleHeader = getContext().getResources().getString(R.string.rzrq_hqbhqr);
				}

				dialog = DialogFactory.createTwoButtonDialog(getContext(),
						titleHeader, content, negativeText, positiveText);

				Button button = (Button) dialog
						.findViewById(R.id.btn_left);
				button.setOnClickListener(new RzrqSubmitClickListener(this));

				button = (Button) dialog.findViewById(R.id.btn_right);
				button.setOnClickListener(new RzrqQueryClickListener(this));

				dialog.setOnDismissListener(new RzrqDismissResetListener(this));

				dialog.show();
			} else if (errorcode == 3102) {
				String signFlag = getResources().getString(R.string.trade_sign_account_flag);

				if (signFlag.equals("custom")) {
					showContractDialog(content);
				} else {
					showConfirmDialog();
				}

			} else {
				stockWdmmView.requestStopRealTimeData();

				String buttonText = getResources().getString(R.string.button_ok);

				Dialog errorDialog = DialogFactory
						.createSingleButtonDialog(getContext(),
								(title == null ? "" : title.toString()),
								(content == null ? "" : content.toString()),
								buttonText);

				Button button = (Button) errorDialog
						.findViewById(R.id.btn_left);
				button.setOnClickListener(new RzrqConfirmClickListener(this, content, errorcode, errorDialog));

				errorDialog.setOnDismissListener(new RzrqDismissClearListener(this));

				errorDialog.show();
			}
		}

	}

	
	/**
	 * Contract confirmation showing the server text; each button gets its own listener, which is
	 * given the dialog.
	 */
	private void showContractDialog(String content) {
		Dialog checkDialog = DialogFactory
				.createTwoButtonDialog(getContext(), "合同确认", content, 
						"取消", "确定");
		View view = checkDialog.findViewById(R.id.btn_left);
		view.setOnClickListener(new RzrqCancelClickListener(this, checkDialog));
		view = checkDialog.findViewById(R.id.btn_right);
		view.setOnClickListener(new RzrqCloseClickListener(this, checkDialog));
		checkDialog.show();
	}

	/**
	 * Inflated sign-account dialog whose two buttons get listeners that hold the dialog.
	 */
	private void showConfirmDialog() {
		View layout = LayoutInflater.from(getContext()).inflate(
				R.layout.sign_account_adapter_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(layout);
		final AlertDialog alertdialog = builder.create();
		Button cancelButton = ((Button) layout
				.findViewById(R.id.left_button));
		cancelButton.setOnClickListener(new RzrqAlertCancelClickListener(this, alertdialog));

		Button okButton = ((Button) layout.findViewById(R.id.right_button));
		okButton.setOnClickListener(new RzrqAlertCloseClickListener(this, alertdialog));
		alertdialog.show();
	}

	/**
	 * Shows a local validation error; the OK button's listener receives the error code along with
	 * the dialog.
	 */
	private void showErrorDialog(ErrorInfo error) {
		if (error == null)
			return;

		int errorCode = error.errorCode;
		String errorMessage = error.errorMessage;

		String positiveText = getResources().getString(R.string.button_ok);

		Dialog errorDialog = DialogFactory
				.createSingleButtonDialog(getContext(), getResources().getString(R.string.jiaoyi_errortip),
						(errorMessage == null ? "" : errorMessage.toString()),
						positiveText);

		Button button = (Button) errorDialog.findViewById(R.id.btn_left);
		button.setOnClickListener(new RzrqFocusClickListener(this, errorCode, errorDialog));
		errorDialog.show();
	}

	/**
	 * Two-button version used for a price outside the limits: the left button's listener gets the
	 * error code, the right one only the dialog.
	 */
	private void showTradeConfirm(ErrorInfo error) {
		if (error == null) {
			return;
		}
		int errorCode = error.errorCode;
		String errorMessage = error.errorMessage;
		String titleText = getResources().getString(R.string.jiaoyi_errortip);
		String cancelText = getResources().getString(R.string.dialog_cancel);
		String closeText = getResources().getString(R.string.button_ok);

		Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
				titleText, errorMessage, cancelText, closeText);
		Button cancelBtn = (Button) dialog.findViewById(R.id.btn_left);
		Button okBtn = (Button) dialog.findViewById(R.id.btn_right);

		cancelBtn.setOnClickListener(new RzrqActionClickListener(this, errorCode, dialog));
		okBtn.setOnClickListener(new RzrqDialogDismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Validation error passed through message 4 or 12; the static setters return the value they
	 * assign.
	 */
	public static class ErrorInfo {

		public static final int INVALID_STOCK = 0;

		public static final int INVALID_PRICE = 1;

		public static final int INVALID_QUANTITY = 2;

		private int errorCode;

		private String errorMessage;

		public static int setErrorCode(ErrorInfo info, int errorCode) {

			return info.errorCode = errorCode;

		}

		public static String setErrorMessage(ErrorInfo info, String errorMessage) {

			return info.errorMessage = errorMessage;

		}

	}

	@Override
	public void notifyUpdateCurrentPrice(double price, int decimal) {
	}

	/**
	 * Ignores empty and "--" prices. With market price checked, the price is parked in
	 * pendingPrice; otherwise it goes straight into the price field.
	 */
	@Override
	public void notifySelectPrice(String price) {
		if (price != null && !"".equals(price) && !"--".equals(price) && shijiaCheckBox != null) {
			if (shijiaCheckBox.isChecked()) {
				pendingPrice = price;
			} else {
				setStockPrice(price);
			}
		}

	}

	/**
	 * Writes the price, focuses the field and puts the cursor after the last character.
	 */
	public void setStockPrice(String price) {
		priceInput.setText(price);
		priceInput.requestFocus();
		Editable priceEdit = priceInput.getText();
		if (priceEdit != null) {
			String text = priceEdit.toString();
			if (text != null) {
				Selection.setSelection(priceEdit, text.length());
			}
		}
	}

	/**
	 * Handles the market-price option dialog. A which of 0 or more is a list row: it becomes the
	 * outer selectedIndex, updates the button and marketCode for the current side, and closes the
	 * dialog. The negative button reapplies the current index; the positive button does nothing.
	 */
	public class OptionDialogListener implements DialogInterface.OnClickListener {
		private int selectedIndex;

		public OptionDialogListener(int selected) {
			selectedIndex = selected;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which >= 0) {
				selectedIndex = which;
				RzrqTransaction.this.selectedIndex = selectedIndex;
				if (ctrlMarket != null) {
					if (ctrlMarket.equals("0")) {
						shijiaButton
						.setText(marketValueArray0[RzrqTransaction.this.selectedIndex]);
						marketCode = marketNames0
								.elementAt(RzrqTransaction.this.selectedIndex);
					} else if (ctrlMarket.equals("1")) {
						shijiaButton
						.setText(marketValueArray1[RzrqTransaction.this.selectedIndex]);
						marketCode = marketNames1
								.elementAt(RzrqTransaction.this.selectedIndex);
					}
				}
				dialog.dismiss();
				return;
			} else if (which == DialogInterface.BUTTON_POSITIVE) {

			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				selectedIndex = RzrqTransaction.this.selectedIndex;
				if (ctrlMarket != null) {
					if (ctrlMarket.equals("0")) {
						shijiaButton
						.setText(marketValueArray0[RzrqTransaction.this.selectedIndex]);
						marketCode = marketNames0
								.elementAt(RzrqTransaction.this.selectedIndex);
					} else if (ctrlMarket.equals("1")) {
						shijiaButton
						.setText(marketValueArray1[RzrqTransaction.this.selectedIndex]);
						marketCode = marketNames1
								.elementAt(RzrqTransaction.this.selectedIndex);
					}
				}
			}
		}
	}

	/**
	 * Loads a stock picked in an embedded list: starts the quote panel and posts message 3, which
	 * clears the form and requests the quote.
	 */
	@Override
	public void notifySelectStock(EQBasicStockInfo info) {
		stockInfo = info;
		stockWdmmView.setStockInfo(stockInfo);
		stockWdmmView.request();
		clearFocus();
		Message msg = new Message();
		msg.what = 3;
		msg.obj = info.mStockCode;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Builds the stock from columnNames[index], stores columnCodes[index] as its available amount,
	 * then loads it like notifySelectStock.
	 */
	@Override
	public void notifySelectColumn(int index) {
		if (columnNames != null && columnCodes != null && index <= columnNames.length && index <= columnCodes.length) {
			stockInfo = new EQBasicStockInfo(null, columnNames[index]);
			stockInfo.mCanSellNum = columnCodes[index];
			stockWdmmView.setStockInfo(stockInfo);
			stockWdmmView.request();
			clearFocus();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = this.stockInfo.mStockCode;
			uiHandler.sendMessage(msg);
		}
	}
	/**
	 * Runs all view work for replies and background events. Message codes: 1 ctrl reply, 2 server
	 * text, 3 load a code after a full clear, 4 error dialog, 5 login toast, 6 load a picked code
	 * and reopen the quote area, 7 table rows, 8 load a code keeping the field, 9 pending record
	 * code, 10 variant layout, 11 hide the market-price box, 12 price-limit dialog.
	 */
	public class UiHandler extends Handler {
		UiHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case 2:
				showAlertDialog((StuffTextStruct) msg.obj);
				break;
			// The code is written after clear(true) has emptied the field.
			case 3:
				clear(true);
				if (stockCodeInput != null) {
					pendingFlag = false;
					stockCodeInput.setText((String) msg.obj);
				}
				requestStockInfo((String) msg.obj);
				break;
			case 4:
				showErrorDialog((ErrorInfo) msg.obj);
				break;
			case 5:
				ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.login_first_text), 4000, Toast.LENGTH_LONG).show();
				break;
			case 6:
				toggleSearchPanel(true);
				clear(true);
				clearFocus();
				if (stockCodeInput != null) {
					pendingFlag = true;
					stockCodeInput.setText((String) msg.obj);
				}
				requestStockInfo((String) msg.obj);
				break;
			// Outside mode four, the header bar follows the list's row count.
			case 7:
				// 更新最近搜索记录
				if (msg.obj instanceof StuffTableStruct) {
					updateListItems((StuffTableStruct) msg.obj);
				}
				//当可见状态改变时，提示信息需要重新显示
				LinearLayout listHeaderBar = (LinearLayout) findViewById(R.id.list_header_bar);
				if (mode != MODE_FOUR) {
					if (listAdapter.getCount() <= 0) {
						listHeaderBar.setVisibility(View.GONE);
					} else {
						listHeaderBar.setVisibility(View.VISIBLE);
					}
				}
				break;

			case 8:
				toggleSearchPanel(false);
				clear(false);
				requestStockInfo((String) msg.obj);
				break;
			// There is no break, so after writing the pending code, case 9 continues into the work
			// of case 10.
			case 9:
				if (pendingStockCode != null) {
					pendingFlag = true;
					stockCodeInput.setText(pendingStockCode);
				}
			// Switches to the buy or sell variant. It hides the position layout (and, for sell,
			// the repayment layout), retitles the page and the submit button, shows the related
			// button, and sets typeCode to 1992 or 1994.
			case 10:
				if (buyMode) {
					TextView view = (TextView) findViewById(R.id.hide_label2);
					chicangLayout = (LinearLayout) findViewById(R.id.chicang_layout);
					chicangLayout.setVisibility(View.GONE);
					view.setText("可用余额 ");
					typeCode = 1992;
					modeTitleText = (TextView) findViewById(R.id.mode_title);
					modeTitleText.setText(getContext().getResources().getString(R.string.rzrq_bqhqqr));
					relatedButton.setText("担保品查询");
					relatedButton.setVisibility(View.VISIBLE);
					submitButton.setText(getContext().getResources().getString(R.string.rzrq_bqhqqr));
				} else if (sellMode){
					typeCode = 1994;
					//将还款的页面隐藏掉
					LinearLayout hideLayout = (LinearLayout) findViewById(R.id.hide_layout);
					hideLayout.setVisibility(View.GONE);
					chicangLayout = (LinearLayout) findViewById(R.id.chicang_layout);
					chicangLayout.setVisibility(View.GONE);
					modeTitleText = (TextView) findViewById(R.id.mode_title);
					modeTitleText.setText(getContext().getResources().getString(R.string.rzrq_hqbhqr));
					relatedButton.setText("担保品查询");
					relatedButton.setVisibility(View.VISIBLE);
					submitButton.setText(getContext().getResources().getString(R.string.rzrq_hqbhqr));
					lowLimitLabel.setText("跌停价");
				}
				break;
			case 11:
				shijiaCheckBox.setVisibility(View.GONE);
				break;
			case 12:
				showTradeConfirm((ErrorInfo) msg.obj);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Posted so the option dialog is built after the current click returns.
	 */
	public void showShiJiaDialog() {
		this.post(new RzrqSingleChoiceRunnable(this));
	}

	@Override
	public void notifyDialogClick(boolean left, int pageId) {

	}

	@Override
	public void requestHelp(StuffBaseStruct message) {

	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == shijiaCheckBox) {
			onShijiaChanged(isChecked);
		} else if (buttonView == mqCheckBox) {
			onMqCheckChanged(isChecked);
		}
	}
	/**
	 * Mode three filters the debt list by contract and forgets the chosen contract. Mode four
	 * switches the record list and, when checked, empties the form, stops live quotes and disables
	 * the code field. In both modes isMx follows the box: checking hides the keyboard and shows
	 * the tip; unchecking hides the tip and re-requests a typed code.
	 */
	private void onMqCheckChanged(boolean checked) {
		if (mode == MODE_THREE) {
			debtQueryPage.setMQHKHY(checked);
			debtQueryPage.sendRefreshRequest();
			RzrqDebtQueryPage.listViewSelPos = -1;
			selectedContract = null;
			if (checked) {
				listViewStyle = 2;
			} else {
				listViewStyle = -1;
			}
		} else if (mode == MODE_FOUR) {
			weituoRecord.setIsMx(checked);
			weituoRecord._request();
			RzrqWeituoRecord.listViewSelPos = -1;
			if (checked) {
				stockCodeInput.setText("");
				priceInput.setText("");
				quantityInput.setText("");
				stockNameView.setText("股票名称");
				lowLimitLabel.setText("");
				highLimitLabel.setText("");
				stockWdmmView.requestStopRealTimeData();
				listViewStyle = 1;
			} else {
				listViewStyle = -1;
			}
			stockCodeInput.setEnabled(!checked);
		}
		if (checked) {
			hideSoftKeyboard(); // 关闭键盘
			isMx = true;
			this.mqTipText.setVisibility(View.VISIBLE);
		} else {
			isMx = false;
			this.mqTipText.setVisibility(View.GONE);
			String code = stockCodeInput.getText().toString();
			if (!"".equals(code)) {
				this.requestStockInfo(code);
			}
		}
	}
	/**
	 * Checking shows the market-price panel, refreshes its option when a stock is loaded, and
	 * re-requests the quote with the market-price flag. Unchecking restores the price panel and
	 * either applies a parked price or re-requests. Either way, the choice is stored in runtime
	 * data at once.
	 */
	private void onShijiaChanged(boolean checked) {
		RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		if (checked) {
			if (!stockNameView.getText().equals("股票名称")) {
				applyCtrlSide();
			}
			hideSoftKeyboard();
			shijiaPanel.setVisibility(View.GONE);
			marketPricePanel.setVisibility(View.VISIBLE);
			String code = stockCodeInput.getText().toString();
			if (!"".equals(code)) {
				this.requestStockInfo(code);
			}
			runtimeDataManager.setWeiTuoUseShijia(true);
		} else {
			shijiaPanel.setVisibility(View.VISIBLE);
			marketPricePanel.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(pendingPrice)) {
				setStockPrice(pendingPrice);
				pendingPrice = "";
			} else {
				String code = stockCodeInput.getText().toString();
				if (!"".equals(code)) {
					this.requestStockInfo(code);
				}
			}
			runtimeDataManager.setWeiTuoUseShijia(false);
		}
	}

	@Override
	public void requestNextPage(int arg0) {
	}

	/**
	 * Titles the buy and sell variants and gives them a right-side button unless qsid is "166".
	 * Plain mode one always gets its button, and other modes get none.
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		View tabView = null;
		HangqingConfigManager cr = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		String qsid = cr.getConfig("qsid");
		if (mode == MODE_ONE) {
			if (buyMode) {
				config.setTitle(this.getContext().getResources().getString(R.string.rzrq_bqhqqr));
				if (!"166".equals(qsid)) {
				tabView = TitleBarViewFactory.createButton(getContext(), "担保品查询");
				}
			} else {
				tabView = TitleBarViewFactory.createButton(getContext(), "融资标的");
			}
		} else if (mode == MODE_TWO) {
			if (sellMode) {
				config.setTitle(this.getContext().getResources().getString(R.string.rzrq_hqbhqr));
				
				
				if (!"166".equals(qsid)) {
					tabView = TitleBarViewFactory.createButton(getContext(), "担保品查询");
				}
			}
		}
		if (tabView != null)

		{
			tabView.setOnClickListener(new RzrqCommitClickListener(this));
			config.setRightView(tabView);
		}
		return config;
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

	/**
	 * Takes a record row: the value at index 2102 becomes the code and the value at index 2108 the
	 * market (optString gives "" when it is missing). The form is cleared and message 9 writes the
	 * code on the handler. A too-short array makes get throw; the exception is caught and printed.
	 */
	@Override
	public void clickAction(JSONArray datas) {
		if (datas != null && datas.length() > 0) {
			try {
				pendingStockCode = (String) datas.get(2102);
				stockInfo = new EQBasicStockInfo("", pendingStockCode);
				stockInfo.mMarket = datas.optString(2108);
				stockAdapter.selectedStock = stockInfo;
				clear(true);
				Message msg = Message.obtain();
				msg.what = 9;
				uiHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	
	

	/**
	 * Separate network client that refreshes the available amount, with its own instance id.
	 * request() schedules the send on an executor; receive() parses the amounts into the outer
	 * fields and posts an updater.
	 */
	public class PriceRefreshTask implements NetWorkClinet {

		public final RzrqTransaction owner = RzrqTransaction.this;
		private ScheduledExecutorService executor = null;
		private long delayMillis = 20;
		private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
		public int instanceId = -1;

		public PriceRefreshTask() {
			super();
			try {
				instanceId = InstanceIdManager.allocateInstanceId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void receive(StuffBaseStruct message) {
			// The buy amount takes precedence: the sell amount is parsed only when the reply has
			// no 36614 control. An empty second line stops without posting.
			if (message instanceof StuffCtrlStruct) {
				StuffCtrlStruct reply = (StuffCtrlStruct) message;

				buyPrice = reply.getCtrlContent(36614);
				sellPrice = reply.getCtrlContent(36620);
				if (buyPrice != null) {
					String num[] = buyPrice.split("\n");
					if (num.length > 1) {
						if (!"".equals(num[1]) && num[1] != null) {
							buyPrice = num[1].trim();
						} else {
							return;
						}
						if (availableQtyText != null) {
							post(new BuyAmountTextUpdater(this));
						}
					}
				} else if (sellPrice != null) {
					String num[] = sellPrice.split("\n");
					if (num.length > 1) {
						if (!"".equals(num[1]) && num[1] != null) {
							sellPrice = num[1].trim();
						} else {
							return;
						}
						if (availableQtyText != null) {
							post(new SellAmountTextUpdater(this));
						}
					}
				}
			}
		}

		/**
		 * The first call schedules a BuyQuery task 20 ms out. Each later call cancels the previous
		 * executor with shutdownNow and schedules a Retry task instead.
		 */
		@Override
		public void request() {
			String request = buildRequestText();
			if (request != null) {
				if (executor == null) {
					executor = Executors.newSingleThreadScheduledExecutor();
					executor.schedule(new RzrqTransactionBuyQueryTask(this, request), delayMillis, timeUnit);
				} else {
					try {
						executor.shutdownNow();
					} catch (Exception e) {
						e.printStackTrace();
					}
					executor = Executors.newSingleThreadScheduledExecutor();
					executor.schedule(new RzrqTransactionBuyQueryRetryTask(this, request),
							delayMillis, timeUnit);

				}
			}
		}

		/**
		 * Slot 0 carries the typed price, slot 1 the market-price flag, slot 2 the tcgl amount (in
		 * the plain variants of modes one and two), and slot 3 the hex market of the tagged stock.
		 */
		private String buildRequestText() {

			String price = RzrqTransaction.this.priceInput.getText().toString();
			StringBuilder requestbuffer = new StringBuilder();
			requestbuffer.append("reqtype=262144").append("\n").append("ctrlcount=4").append("\n").append("ctrlid_0=")
			.append("2127").append("\n").append("ctrlvalue_0=").append(price);

			if (shijiaCheckBox.isChecked()) {
				requestbuffer.append("\n").append("ctrlid_1=36845").append("\n")
				.append("ctrlvalue_1=").append("Y");
			}
			if ((mode == MODE_ONE && !buyMode)
					|| (mode == MODE_TWO && !sellMode) ) {
				if (tcglSupported) {
					requestbuffer.append("\n")
					.append("ctrlid_2=3039").append("\n")
					.append("ctrlvalue_2=").append(tcglPriceView.getText().toString());
				}
			}
			String requestinstanceId = null;
			if (stockCodeInput.getTag() instanceof EQBasicStockInfo) {
				requestinstanceId = ((EQBasicStockInfo) stockCodeInput.getTag()).mMarket;
			}
			requestbuffer.append("\n").append("ctrlid_3=").append("2167")
			.append("\n").append("ctrlvalue_3=")
			.append(RzrqTransaction.this.toHexString(requestinstanceId));

			return requestbuffer.toString();
		}

	}

	/**
	 * Back from the code field: anything other than six characters clears the form, the quote
	 * panel and stockInfo, while six characters load the code, with no market, through message 6.
	 */
	public void handleAutoCodeBack() {
		String stockCode = stockCodeInput.getText().toString();
		if (TextUtils.isEmpty(stockCode) || stockCode.length() != 6) {
			clear(false);
			clearStockDataInternal();
			stockInfo = null;
		} else {
			selectStock(stockCode, "", 6);
		}
	}
	
	/**
	 * One row of the tcgl table; the private constructor keeps creation inside this class.
	 */
	public class StockItem {
		public String name;
		public String amount;

		private StockItem() {
		}
	}

	/** The code field's text before its last edit, and whether a partial code was typed since. */
	private String previousStockCode;
	private boolean stockCodeChanged;

	// Accessors for the page's listener and task classes, which live outside this class.
	public static int getMode(RzrqTransaction t) { return t.mode; }
	public static boolean isBuyMode(RzrqTransaction t) { return t.buyMode; }
	public static boolean isSellMode(RzrqTransaction t) { return t.sellMode; }
	/**
	 * Allocates through getInstanceId on each call rather than returning a stored id.
	 */
	public static int getInstanceIdValue(RzrqTransaction t) { return t.getInstanceId(); }
	public static AutoCompleteTextView getStockCodeInput(RzrqTransaction t) { return t.stockCodeInput; }
	public static EditText getPriceInput(RzrqTransaction t) { return t.priceInput; }
	public static EditText getQuantityInput(RzrqTransaction t) { return t.quantityInput; }
	public static TextView getCostText(RzrqTransaction t) { return t.costText; }
	public static TextView getAvailableQtyText(RzrqTransaction t) { return t.availableQtyText; }
	public static CheckBox getShijiaCheckBox(RzrqTransaction t) { return t.shijiaCheckBox; }
	public static Button getSubmitButton(RzrqTransaction t) { return t.submitButton; }
	public static Dialog getDialog(RzrqTransaction t) { return t.dialog; }
	public static PopupWindow getPopupWindow(RzrqTransaction t) { return t.popupWindow; }
	public static HexinSpinnerExpandView getSpinnerView(RzrqTransaction t) { return t.spinnerView; }
	public static void setSpinnerView(RzrqTransaction t, HexinSpinnerExpandView view) { t.spinnerView = view; }
	public static PriceRefreshTask getPriceTask(RzrqTransaction t) { return t.priceTask; }
	public static void setPriceTask(RzrqTransaction t, PriceRefreshTask task) { t.priceTask = task; }
	public static DecimalFormat getPriceFormat(RzrqTransaction t, String value) { return t.getPriceFormatFor(value); }
	public static String getPriceValue(RzrqTransaction t) { return t.priceValue; }
	public static String getBuyPrice(RzrqTransaction t) { return t.buyPrice; }
	public static String getSellPrice(RzrqTransaction t) { return t.sellPrice; }
	public static String getCtrlMarket(RzrqTransaction t) { return t.ctrlMarket; }
	public static String[] getMarketValueArray0(RzrqTransaction t) { return t.marketValueArray0; }
	public static String[] getMarketValueArray1(RzrqTransaction t) { return t.marketValueArray1; }
	public static int getSelectedIndex(RzrqTransaction t) { return t.selectedIndex; }
	public static OptionDialogListener getShijiaListener(RzrqTransaction t) { return t.shijiaListener; }
	public static RzrqDebtQueryPage getDebtQueryPage(RzrqTransaction t) { return t.debtQueryPage; }
	public static RzrqFinancingMark getFinancingMark(RzrqTransaction t) { return t.financingMark; }
	public static RzrqWeituoRecord getWeituoRecord(RzrqTransaction t) { return t.weituoRecord; }
	public static StockWDMMView getStockWdmmView(RzrqTransaction t) { return t.stockWdmmView; }
	public static TextView getTcglNameView(RzrqTransaction t) { return t.tcglNameView; }
	public static TextView getTcglPriceView(RzrqTransaction t) { return t.tcglPriceView; }
	public static ArrayList<StockItem> getStockItems(RzrqTransaction t) { return t.stockItems; }
	public static boolean isShowTcglName(RzrqTransaction t) { return t.showTcglName; }
	public static UiHandler getUiHandler(RzrqTransaction t) { return t.uiHandler; }
	public static StockListAdapter getCodeSearchHelper(RzrqTransaction t) { return t.stockAdapter; }
	/**
	 * The itemClicked flag, exposed under a different name.
	 */
	public static boolean isIgnoreCodeChange(RzrqTransaction t) { return t.itemClicked; }
	public static void setIgnoreCodeChange(RzrqTransaction t, boolean ignore) { t.itemClicked = ignore; }
	public static void setStockCodeChanged(RzrqTransaction t, boolean changed) { t.stockCodeChanged = changed; }
	public static void setPreviousStockCode(RzrqTransaction t, String code) { t.previousStockCode = code; }
	public static boolean isPriceSetByUser(RzrqTransaction t) { return t.priceSetByUser; }
	public static void setPriceSetByUser(RzrqTransaction t, boolean byUser) { t.priceSetByUser = byUser; }
	public static void setStockInfo(RzrqTransaction t, EQBasicStockInfo info) { t.stockInfo = info; }
	public static void setTableData(RzrqTransaction t, StuffTableStruct data) { t.setTcxxTableData(data); }
	public static void clearStockData(RzrqTransaction t) { t.clearStockDataInternal(); }
	public static void hideSearchPanel(RzrqTransaction t) { t.hideSearchArea(); }
	public static void resetPanels(RzrqTransaction t) { t.resetPanelState(); }
	public static void setSearchPanelVisible(RzrqTransaction t, boolean visible) {
		if (visible) {
			t.showSearchArea();
		} else {
			t.hideSearchArea();
		}
	}
	/**
	 * Outside listeners route key, focus and submit events to the private handlers through these
	 * methods.
	 */
	public static boolean onKeyEvent(RzrqTransaction t, View view, int keyCode, KeyEvent event) { return t.onKeyInternal(view, keyCode, event); }
	public static void openRelatedPage(RzrqTransaction t) { t.openRelatedAction(); }
	public static void submitOrderAction(RzrqTransaction t) { t.submitOrder(); }
	public static int getTypeCode(RzrqTransaction t) { return t.typeCode; }
	public static void onFocusChanged(RzrqTransaction t, View view, boolean focused) { t.onFocusChangedInternal(view, focused); }
}
