/*
 * Runs an order-entry page. A stock is picked by code search, history, the holdings list or a
 * quote-level tap. A query then fills in the name, limit prices, available quantity and price from
 * the middleware reply, and the checked inputs go out as a buy or sell request, with the side set
 * by autoRefresh. Middleware replies enter through receive and are re-posted as numbered messages
 * to MessageHandler, whose cases update the views; search results go through uiHandler, a
 * TransactionHandler with its own codes. The selected stock sits in the static currentStock,
 * shared by all instances until onRemove or message 12 clears it.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.hangqing.ZoomInAndOutEditText;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.FileIOUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import unnamed.SimpleTextListAdapter;
import unnamed.SearchLogAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import com.evtanix.android.weituo.TransLoginInfo;
import unnamed.AccountHeaderView;
import unnamed.AppropriateManagerDialog;
import unnamed.DialogFactory;
import unnamed.TransactionHandler;
import unnamed.TransactionSubmitClickListener;
import unnamed.TransactionSearchClickListener;
import unnamed.TransactionDismissListener;
import unnamed.DismissResetListener;
import unnamed.OptionalDialogDismissListener;
import unnamed.RefreshOnDismissListener;
import unnamed.DialogActionClickListener;
import unnamed.FocusOnClickListener;
import unnamed.BuyModeDismissListener;
import unnamed.TransactionCodeSearchTextWatcher;
import unnamed.ConfirmRequestClickListener;
import unnamed.DialogDismissOnClickListener;
import unnamed.BrowserDialogCloseCallback;
import unnamed.WithdrawRequestClickListener;
import unnamed.SafeDialogDismissListener;
import unnamed.ScrollArrowListener;
import unnamed.ConditionalRefreshRunnable;
import unnamed.OrderTypeDialogRunnable;
import unnamed.TouchMoveListener;
import unnamed.TransactionQuantityTextWatcher;
import unnamed.PriceInputWatcher;
import unnamed.RefreshClickCallback;
import unnamed.SearchLogAnimationListener;
import unnamed.TransactionEventAdapter;
import unnamed.ThemeColorProvider;
import unnamed.BuyLabelRunnable;
import unnamed.QueryRequestRunnable;
import unnamed.WeituoLoginManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import unnamed.HomeKeyListenerManager;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffInteractStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.database.SearchLogStockInfo;
import com.evtanix.plat.android.net.http.HttpRequest;
import unnamed.HttpRequestFactory;
import com.evtanix.plat.android.R;
import unnamed.StockSearchAdapter;
import unnamed.StockListAdapter;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinThreadPool;
import unnamed.LogUtils;
import unnamed.HttpRequestResult;

public class Transaction extends WeiTuoActionbarFrame implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, NetWorkClinet, OnHideSoftKeyboardListener,
        StockWDMMView.StockWDMMSelectChangeListner, WeiTuoChicangStockListNew.OnStockSelectListener,
        AppropriateManagerDialog.AppropriateManagerCallback, WeituoLoginManager.LoginListener, DataHandleDelegateListener,
        HomeKeyListenerManager.HomeKeyListener {
    /**
     * Static, so every instance shares it. DefaultRequestClient sends to it, and on the sell side
     * showDialogTwo overwrites it with 2682. That new value then stays in force for later requests
     * from any instance.
     */
    private static int frameId = 2604;// 请求委托的frameid
    /**
     * Upper bound used by both amount-status methods: 10000000000 passes with status 3, while
     * 10000000001 gives status 1.
     */
    private static long maxAmount = 10000000000L;// 能输入的最大数量
    /**
     * Matches a whole string of digits with no leading zero. So "100" passes, while "0", "012", ""
     * and "1.5" fail; isDigital uses it to decide whether an amount is parsed at all.
     */
    private static final Pattern positiveIntPattern =
            Pattern.compile("[1-9]\\d*"); // 非零自然数

    /**
     * Accepts an empty string as well as any run of digits. getPriceStatus only calls it on
     * non-empty text, so there it accepts whole-number prices such as "12".
     */
    private static final Pattern digitsPattern = Pattern.compile("[0-9]*"); // 数字
    /**
     * getPriceStatus reassigns this static field on every call to a pattern that allows any number
     * of decimals. This three-decimal form is only in effect until the first price check.
     */
    private static Pattern decimalPattern =
            Pattern.compile("[0-9]\\d*\\.\\d{1,3}"); // 小数
    /**
     * getBuyOrSalePrefix uses index 0 on the buy side and index 1 on the sell side, as the prefix
     * of the available-quantity label built in message 11.
     */
    private static final String[] buyOrSaleTexts = {"\u53ef\u4e70", "\u53ef\u5356"};

    /**
     * Second request argument that DefaultRequestClient sends together with frameId when it asks
     * for the option table.
     */
    private static int requestFrameId = 20501;

    /**
     * Created in initViews with the no-argument Handler constructor, so it runs on the looper of
     * the thread that built the views. receive and the other callbacks post to it so that view
     * changes happen on that thread.
     */
    private MessageHandler handler;
    /**
     * Static, so every Transaction instance reads and writes the same selection.
     * parseRuntimeParam, setSelectedStock and notifySelectStock set it; onRemove and message 12
     * set it back to null.
     */
    private static EQBasicStockInfo currentStock = null;// 当前显示的股票信息
    /**
     * Used by getTitleStruct only when titleMode is not 10000; onRemove clears its listener.
     */
    private AccountHeaderView titleBuilder = new AccountHeaderView(); // 顶部的标题栏
    /**
     * Handed to the keyboard in initKeyboard each time a new keyboard is built.
     */
    private SoftKeyboard.OnKeyboardListener keyboardListener = new ScrollArrowListener(Transaction.this);
    // true 表示需要显示动画，用来设置价格文本框
    private boolean pendingPriceFlag = false;

    // 数据是否准备好用以自动填充价格文本框
    private boolean priceReady = true;
    /**
     * Set by homeKeyClick. While it is set, onBackground keeps the scroll position instead of
     * scrolling back to the top; onForeground clears it again.
     */
    private boolean homeKeyPressed = false;
    /**
     * Right margins for the search row, read from dimensions in initViews. enterSearchMode applies
     * the hidden value and exitSearchMode the shown one.
     */
    private int rightMarginHidden ;
    private int rightMarginShown ;

    // 键盘
    private HexinCommonSoftKeyboard keyboard;

    /**
     * 委托方向：true:买入 false:卖出
     */
    private boolean autoRefresh;

    /**
     * Holdings list, told that it sits inside the trade page. It reports picked stocks to this
     * page, which is its stock-select listener.
     */
    private WeiTuoChicangStockListNew chicangList;// 持仓股票列表

    /**
     * 所有查询的结果，包括数据库查询和远程查询
     */
    private StockListAdapter dbSearchAdapter;
    /**
     * Cloud search results, which showServiceDataList attaches to resultList. Local database
     * matches go through dbSearchAdapter, which showSearchLog attaches instead.
     */
    private StockSearchAdapter serviceAdapter;
    /**
     * Sell-side source for historyList, filled from table replies by updateChicangList. On the buy
     * side it stays null and searchLogAdapter is used.
     */
    private SimpleTextListAdapter localAdapter;

    /**
     * 查询日志
     */
    private SearchLogAdapter searchLogAdapter;

    private EditText codeInput;// 输入股票代码
    private TextView stockNameView;// 显示股票名称
    private Button submitButton;// 提交按钮
    private StockWDMMView stockView;// 五档数据

    /**
     * resultList shows the current search matches. historyList shows past searches on the buy side
     * or localAdapter items on the sell side. Both send taps to onItemClick.
     */
    private ListView resultList;
    private ListView historyList;
    private LinearLayout resultLayout;

    /**
     * Step buttons whose text shows priceStep. setAddAndSubButtonText recomputes the step from
     * each reply price.
     */
    private TextView plusView;
    private TextView minusView;
    private ZoomInAndOutEditText priceInput;// 输入委托价格
    private ZoomInAndOutEditText quantityInput;// 输入委托数量
    private TextView priceHintView;
    private TextView availableView;
    private String stockName;
    /**
     * Limit prices from the last control reply, already padded by padPrice. isPriceLegal compares
     * the input against them, and clear resets both to null.
     */
    private String lowLimitPrice;
    private String highLimitPrice;
    private TextView highLimitLabel;
    private TextView lowLimitView;
    private TextView lowLimitLabel;
    private TextView highLimitView;
    /**
     * Raw values of controls 36657 and 36656. When present, setCtrlStruct shows them in the low
     * and high limit views in place of the limits.
     */
    private String profitPrice;
    private String fullPrice;
    private ImageView titleIcon;
    /**
     * Feature value. 10000 gives a plain title; any other value gives the account header with
     * titleIcon. enterSearchMode and exitSearchMode only touch titleIcon when it is 0.
     */
    private int titleMode;
    /**
     * Feature value read with default 10000. When it is 0, codes must be five characters, the hint
     * and unit label change, and reply prices are cut to two decimals.
     */
    private int tradeMode;
    /**
     * Unit suffix for the available-quantity text. It is taken from the third line of a quantity
     * control when there is one, otherwise a fixed default is used.
     */
    private String unitLabel;
    /**
     * Available quantity parsed by message 11. applyPercentQuantity derives its fill quantities
     * from it; onRemove and message 12 reset it to 0.
     */
    private int holdingCount;

    private TextView fullPositionView;
    private TextView halfPositionView;
    private TextView thirdPositionView;
    private TextView quarterPositionView;

    /**
     * Played on resultLayout by showSearchPanel while the history panel is visible.
     */
    private Animation slideAnimation;
    private LinearLayout searchFooter;
    private Button clearLogButton;
    /**
     * Confirmation dialog from the last order reply; onBackground dismisses it if it is still
     * showing.
     */
    private Dialog confirmDialog;
    private TransactionScrollView scrollView;
    private View altView = null;
    private RelativeLayout stockPanel;
    private RelativeLayout altPanel;
    private View topPanel;
    private View leftArrowView;
    private View rightArrowView;
    /**
     * Code prefixes whose prices getPriceStatusOfCode treats as two-decimal. They come from a
     * resource list or a built-in fallback.
     */
    private String[] marketPrefixes = null;

    /**
     * Option table keyed by mode text ("1", "2", "4", "5"). Each value is an alternating code|name
     * list. It is cached in RuntimeDataManager, so later instances skip the request for it.
     */
    private HashMap<String, String> shiJiaMap;
    /**
     * Index into the active mode's code and label lists. resetShiJiaSelection sets it back to 0
     * whenever a reply brings a mode.
     */
    private int shiJiaIndex = 0; // 默认选择第一个
    /**
     * Feature value read with default 10000. When it is 0, the checkbox is shown, the option table
     * is requested, and mode "1" is assumed when a reply carries none.
     */
    private int shiJiaType;
    /**
     * Mode key taken from control 36646 of the last reply. It picks which of the four code and
     * label pairs applyShiJiaSelection and resetShiJiaSelection read.
     */
    private String shiJiaMode;
    private String shiJiaValue; // 实际提交的市价类型值
    protected String buttonLabel; // 市价按钮显示的文本值
    private Button shiJiaButton;
    /**
     * Created with index 1, but it only writes shiJiaIndex when a row is tapped.
     */
    private ShiJiaSelectListener selectListener;
    private String[] shiJiaLabels1 = null;
    private String[] shiJiaLabels2 = null;
    /**
     * Filled by loadShiJiaOptions: even positions of a split value go to a codes vector and odd
     * positions to the matching names vector. Entries at the same index in each pair belong
     * together.
     */
    private Vector<String> shiJiaCodes1 = new Vector<String>();
    private Vector<String> shiJiaCodes2 = new Vector<String>();
    private Vector<String> shiJiaNames1 = new Vector<String>();
    private Vector<String> shiJiaNames2 = new Vector<String>();
    private Vector<String> shiJiaCodes4 = new Vector<String>();
    private Vector<String> shiJiaCodes5 = new Vector<String>();
    private Vector<String> shiJiaNames4 = new Vector<String>();
    private Vector<String> shiJiaNames5 = new Vector<String>();
    private String[] shiJiaLabels4 = null;
    private String[] shiJiaLabels5 = null;

    /**
     * Public checkbox. While it is checked, order and query strings carry control 36647 with
     * shiJiaValue, and altPanel replaces stockPanel. onBackground saves its state for onForeground
     * to restore.
     */
    public CheckBox shouldBePreserved; // 是否使用市价委托
    /**
     * Set from outside through setPriceClient; onRemove cancels its scheduled task.
     */
    private PriceChangeRequestClient priceClient;
    private DefaultRequestClient defaultRequest;
    /**
     * Step used by the plus and minus buttons. It is 0.01 until a reply price sets its precision.
     */
    private double priceStep = 0.01;
    /**
     * onBackground calls release when a callback is set. showTradeError installs a
     * TransactionDismissListener as the callback when it opens the confirmation dialog.
     */
    public interface ReleaseCallback {
        public void release();
    }
    private ReleaseCallback releaseCallback;
    /**
     * Set by setCtrlStruct. When true, getPriceStatus accepts any integer or decimal text without
     * the check that the price is above zero.
     */
    private boolean priceIsInterest = false;
    private boolean inSearchMode = false;
    /**
     * Increased before each remote search. A remote result is used only if the sequence number it
     * started with still equals this field, so results from older searches still in flight are
     * dropped.
     */
    private int searchSeq = 1;
    private String searchText;
    private String searchKeyword;
    /**
     * Set by searchStockByNameRemote when the HTTP status is not 200.
     */
    private boolean searchFailed = false;
    private long lastSearchTime;
    /**
     * A second handler on the main looper with its own message codes, handled by
     * TransactionHandler. Codes 2 and 3 carry local and remote search results; code 4 is sent with
     * a delay after each order request.
     */
    private Handler uiHandler = new TransactionHandler(this,
            Looper.getMainLooper());


    /**
     * This constructor does not call init, so autoRefresh keeps its Java default of false and the
     * page takes the sell-side path.
     */
    public Transaction(Context paramContext) {
        super(paramContext);
    }
    /**
     * 构造函数 带一个属性
     *
     * @param context
     * @param attrs
     */
    public Transaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Transaction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    /**
     * Reads index 0 of the Transaction styleable into autoRefresh, with true as the default. True
     * selects the buy-side requests, frame 2682 and themes; false selects the sell side. A
     * TypedArray must be recycled once read, which is done at once here.
     */
    public void init(Context context, AttributeSet attrs) {
        // 获取自定义属性
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs,
                        R.styleable.Transaction
                );

        // 买入或卖出
        autoRefresh = typedArray.getBoolean(0, true);

        // 释放属性的集合
        typedArray.recycle();
    }

    /**
     * initViews must run first, because resetPriceTexts writes into the views that initViews looks
     * up.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        resetPriceTexts();
    }

    private void initViews() {
        // Feature values read once. mUseCloudForSearch goes to the code-field watcher, and
        // titleMode decides the form getTitleStruct builds.
        int mUseCloudForSearch = MiddlewareProxy.getFunctionManager().getFunctionValue(
                "transaction_stock_query_use_cloud_search", 0);
        titleMode = MiddlewareProxy.getFunctionManager().getFunctionValue(
                "weituo_transation_page_title", 0);
        // Both registrations are undone in onRemove.
        WeituoLoginManager.getInstance().addLoginListener(this);
        HomeKeyListenerManager.getInstance().addListener(this);

        Resources r = getContext().getResources();

        rightMarginHidden = (int) r.getDimension(2131231789);
        rightMarginShown = (int) r.getDimension(2131231791);

        // A colon-separated prefix list from resources. When the string is null, the built-in list
        // is used instead.
        String code_split = r.getString(2131168407);
        resultLayout = (LinearLayout) findViewById(2131558967);// 历史查询记录

        if (code_split == null) {
            this.marketPrefixes =
                    new String[] {
                            "00", "01", "02", "09", "104", "105", "106", "107", "110", "113",
                            "12", "13", "19", "200", "203", "40", "43", "3", "6"
                    };
        } else {
            // For example "00:6" gives {"00", "6"}.
            this.marketPrefixes = code_split.split(":");

        }

        // The handler must exist before any view callback or middleware reply tries to post to it.
        this.handler = new MessageHandler();
        this.stockView = (StockWDMMView) findViewById(2131559286);
        this.stockView.addStockWDMMSelectChangeListner(this);
        serviceAdapter = new StockSearchAdapter(getContext()); // 云端搜索的adpater
        this.codeInput = (EditText) findViewById(2131558945);
        this.codeInput.addTextChangedListener(new TransactionCodeSearchTextWatcher(
                this, mUseCloudForSearch));
        // tradeMode 0 swaps in a fixed hint and empties the name label.
        this.tradeMode = MiddlewareProxy.getFunctionManager().getFunctionValue("wenjiaosuo", 10000);
        if (tradeMode == 0) {
            codeInput.setHint("\u4efd\u989d\u4ee3\u7801");
            ((TextView) findViewById(2131558948)).setText("");
        }
        // Search matches are first shown without prices; enterSearchMode turns prices on and
        // exitSearchMode turns them off.
        this.dbSearchAdapter = new StockListAdapter(getContext(), null, true);
        this.dbSearchAdapter.setShowPrices(false);
        this.dbSearchAdapter.setChangeListener(this);
        this.resultList = (ListView) findViewById(2131558970);// 显示查询结果
        this.resultList.setOnItemClickListener(this);
        this.resultList.setDividerHeight(1); // 分割线
        this.stockNameView = (TextView) findViewById(2131558948); // 股名
        this.historyList = (ListView) findViewById(2131558969);// 股票历史记录
        this.historyList.setOnItemClickListener(this);
        this.historyList.setOnTouchListener(new TouchMoveListener(this));
        this.historyList.setDividerHeight(1); // 分割线

        // 初始化查询日志的Adapter
        Cursor c = getSearchLogCursor();
        // The log adapter starts from the newest 10 rows, and the cursor is closed once it has
        // been handed over.
        searchLogAdapter = new SearchLogAdapter(getContext(), c);// 历史记录数据库
        FileIOUtil.closeQuietly(c);
        searchFooter =
                (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        2130904583, this.historyList, false);// 清空历史
        clearLogButton = (Button) searchFooter.findViewById(2131563920);
        clearLogButton.setOnClickListener(this);

        // The buy side shows the search log with a clear footer, and the footer is hidden while
        // the log is empty. The sell side shows localAdapter, which updateChicangList fills later.
        if (autoRefresh) {
            if (searchLogAdapter.getCount() <= 0) {
                resultLayout.setVisibility(View.GONE); // 历史记录
                searchFooter.setVisibility(View.GONE); // 清空历史按钮
            }
            else {
                searchFooter.setVisibility(View.VISIBLE); // 清空历史按钮

            }

            // 设置查询历史记录数据库
            this.historyList.addFooterView(searchFooter);
            this.historyList.setAdapter(searchLogAdapter);
        } else {
            // 设置在本地加载的
            localAdapter = new SimpleTextListAdapter(this.getContext());
            this.historyList.setAdapter(localAdapter);
        }

        // 动画效果
        slideAnimation =
                AnimationUtils.loadAnimation(getContext(), 2130968601);

        // 价格 + -
        this.minusView = (TextView) findViewById(2131558957);
        this.plusView = (TextView) findViewById(2131558958);
        // Both step buttons first show the default step of 0.01.
        this.minusView.setText(String.valueOf(priceStep));
        this.plusView.setText(String.valueOf(priceStep));
        this.minusView.setOnClickListener(this);
        this.plusView.setOnClickListener(this);
        this.priceHintView = (TextView) findViewById(2131558965);//可买 可卖
        this.availableView = (TextView) findViewById(2131559280);

        this.lowLimitLabel = (TextView) findViewById(2131559290);
        this.highLimitLabel = (TextView) findViewById(2131559293);

        this.lowLimitView = (TextView) findViewById(2131559291);
        this.highLimitView = (TextView) findViewById(2131559292);
        // The quantity watcher and the price watcher are separate classes; they reach this page
        // through the static accessors at the end of the class.
        this.quantityInput = (ZoomInAndOutEditText) findViewById(2131558964);
        this.quantityInput.setScaling(0.2);
        this.quantityInput.addTextChangedListener(new TransactionQuantityTextWatcher(this));
        this.submitButton = (Button) findViewById(2131558966);
        this.submitButton.setOnClickListener(this);
        this.chicangList = (WeiTuoChicangStockListNew) findViewById(2131558971);

        this.chicangList.setInTransaction(true);
        this.chicangList.addItemClickStockSelectListner(this);
        this.priceInput = (ZoomInAndOutEditText) findViewById(2131558956);
        this.priceInput.setScaling(0.2);
        this.priceInput.addTextChangedListener(new PriceInputWatcher(this));
        this.altView = findViewById(2131558973);

        this.leftArrowView = findViewById(2131559312);
        this.leftArrowView.setOnClickListener(this);
        this.rightArrowView = findViewById(2131559311);
        this.rightArrowView.setOnClickListener(this);

        this.scrollView = (TransactionScrollView) findViewById(2131559308);

        // Each position button carries its quantity code as a string tag. onClick parses it, and
        // applyPercentQuantity maps -60000 to all, -60001 to a half, -60002 to a third and -60003
        // to a quarter of holdingCount.
        this.fullPositionView = (TextView) findViewById(2131559314);
        this.fullPositionView.setTag("-60000");

        this.halfPositionView = (TextView) findViewById(2131559315);
        this.halfPositionView.setTag("-60001");

        this.thirdPositionView = (TextView) findViewById(2131559316);
        this.thirdPositionView.setTag("-60002");

        this.quarterPositionView = (TextView) findViewById(2131559317);
        this.quarterPositionView.setTag("-60003");

        fullPositionView.setOnClickListener(this);
        halfPositionView.setOnClickListener(this);
        quarterPositionView.setOnClickListener(this);
        thirdPositionView.setOnClickListener(this);

        this.topPanel = findViewById(2131559310);
        this.shouldBePreserved = (CheckBox) findViewById(2131559306);
        this.shouldBePreserved.setOnCheckedChangeListener(this);

        // The checkbox is shown only when this feature value is 0.
        this.shiJiaType = MiddlewareProxy.getFunctionManager().getFunctionValue(
                "ptwt_shijia",
                10000);
        if (shiJiaType == 0) {
            shouldBePreserved.setVisibility(View.VISIBLE);
        } else {
            shouldBePreserved.setVisibility(View.GONE);
        }

        shiJiaButton = (Button) findViewById(2131559288);
        shiJiaButton.setOnClickListener(this);
        // A cached option table from an earlier instance is reused. Otherwise an empty map waits
        // for setShijia to fill it from DefaultRequestClient's reply.
        this.shiJiaMap = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getShiJiaWeiTuoMap();
        if (shiJiaMap != null) {
            this.loadShiJiaOptions();
        } else {
            shiJiaMap = new HashMap<String, String>();
        }
        // This page is registered as the data-handle delegate, so the option table text is handled
        // in receiveData.
        this.defaultRequest = new DefaultRequestClient();
        this.defaultRequest.registerDataHandleDelegate(this);
        selectListener = new ShiJiaSelectListener(1);

        this.stockPanel = (RelativeLayout) findViewById(2131558955);
        this.altPanel = (RelativeLayout) findViewById(2131559287);
    }


    /**
     * Reapplies every themed colour and drawable. onForeground calls it each time, so a theme
     * change takes effect on the next return. The drawables differ by side through autoRefresh.
     * updateLimitBackground and applyOrderPanelTheme are called at the end, so the arrows and top
     * panel follow the same theme.
     */
    private void applyTheme() {
        int themeBackground = ThemeManager.getColor(getContext(), 2131493910);
        this.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        int colorBlueText = ThemeManager.getColor(getContext(), 2131493841);
        int colorBlack = ThemeManager.getColor(getContext(), 2131493832);
        int colorRed = ThemeManager.getColor(getContext(), 2131493636);
        int colorGreen = ThemeManager.getColor(getContext(), 2131493639);
        int colorWhite = ThemeManager.getColor(getContext(), 2131493663);

        chicangList.initTheme();
        // 股票
        int leftPadding = codeInput.getPaddingLeft();

        this.codeInput.setHintTextColor(colorBlueText);
        this.codeInput.setTextColor(colorBlack);
        if (autoRefresh) {
            this.codeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
        } else {
            this.codeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
        }
        // Setting a background resource can replace the padding, so the left padding read earlier
        // is put back and the vertical padding set to zero.
        this.codeInput.setPadding(leftPadding, 0, 0, 0);

        this.stockNameView.setTextColor(colorBlack);
        if (autoRefresh) {
            this.minusView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838505));
        } else {
            this.minusView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838591));
        }
        if (autoRefresh) {
            this.plusView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838517));
        } else {
            this.plusView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838601));
        }
        this.priceHintView.setTextColor(colorWhite);

        this.lowLimitLabel.setTextColor(colorBlack);
        this.highLimitLabel.setTextColor(colorBlack);
        this.lowLimitView.setTextColor(colorRed);
        this.highLimitView.setTextColor(colorGreen);

        //数量
        leftPadding = codeInput.getPaddingLeft();
        this.quantityInput.setHintTextColor(colorBlueText);
        this.quantityInput.setTextColor(colorBlack);
        if (autoRefresh) {
            this.quantityInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
        } else {
            this.quantityInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
        }

        // 按钮样式更改：
        if (autoRefresh) {
            this.shiJiaButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
        } else {
            this.shiJiaButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
        }

        //数量
        this.quantityInput.setPadding(leftPadding, 0, 0, 0);
        if (autoRefresh) {
            this.submitButton.setText(2131169085);
            this.submitButton.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), 2130838486));
        } else {
            this.submitButton.setText(2131169084);
            this.submitButton.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), 2130838497));
        }

        //价格
        this.priceInput.setHintTextColor(colorBlueText);
        this.priceInput.setTextColor(colorBlack);
        if (autoRefresh) {
            this.priceInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
        } else {
            this.priceInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
        }
        this.resultLayout.setBackgroundColor(ThemeManager.getColor(
                getContext(), 2131493245));
        TextView footer = (TextView) findViewById(2131558968);
        footer.setTextColor(colorBlack);
        footer.setBackgroundColor(ThemeManager.getColor(
                getContext(), 2131492883));
        this.historyList.setDivider(new ColorDrawable(ThemeManager.getColor(
                getContext(), 2131493505)));
        this.historyList.setDividerHeight(1);
        this.historyList.setSelector(ThemeManager.getDrawableRes(getContext(), 2130838752));

        this.resultList.setDivider(new ColorDrawable(ThemeManager.getColor(
                getContext(), 2131493505)));
        this.resultList.setSelector(ThemeManager.getDrawableRes(getContext(), 2130838752));
        clearLogButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                2130839391));
        clearLogButton.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
        this.fullPositionView.setTextColor(themeBackground);
        this.halfPositionView.setTextColor(themeBackground);
        this.quarterPositionView.setTextColor(themeBackground);
        this.thirdPositionView.setTextColor(themeBackground);
        this.fullPositionView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                2130838133));
        this.halfPositionView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                2130838133));
        this.quarterPositionView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                2130838133));
        this.thirdPositionView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                2130838133));
        availableView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                2130837766));

        updateLimitBackground();
        this.applyOrderPanelTheme();
        shouldBePreserved.setTextColor(colorBlack);
        this.shiJiaButton.setTextColor(colorBlack);

    }

    /**
     * Colours the four header labels of the top panel and its four divider lines.
     */
    private void applyOrderPanelTheme() {
        int piktextColor = ThemeManager.getColor(getContext(), 2131493832);
        int horiLineColor = ThemeManager.getColor(
                getContext(), 2131493505);
        this.topPanel.setBackgroundColor(ThemeManager.getColor(getContext(), 2131492883));
        ((TextView) this.topPanel.findViewById(2131558932)).setTextColor(piktextColor);
        ((TextView) this.topPanel.findViewById(2131558933)).setTextColor(piktextColor);
        ((TextView) this.topPanel.findViewById(2131558934)).setTextColor(piktextColor);
        ((TextView) this.topPanel.findViewById(2131558935)).setTextColor(piktextColor);
        topPanel.findViewById(2131558654).setBackgroundColor(horiLineColor);
        topPanel.findViewById(2131558669).setBackgroundColor(horiLineColor);
        topPanel.findViewById(2131558621).setBackgroundColor(horiLineColor);
        topPanel.findViewById(2131564724).setBackgroundColor(horiLineColor);
    }


    /**
     * While either limit text is empty, the arrows get the plain page colour; once both are
     * filled, they get the button drawable. This matches when onClick has a limit to copy.
     */
    private void updateLimitBackground() {
        if (TextUtils.isEmpty(lowLimitView.getText())
                || TextUtils.isEmpty(highLimitView.getText())) {
            leftArrowView.setBackgroundColor(ThemeManager.getColor(getContext(),
                    2131493245));
            rightArrowView.setBackgroundColor(ThemeManager.getColor(getContext(),
                    2131493245));
        } else {

            leftArrowView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    2130838159));
            rightArrowView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    2130838159));
        }

    }

    /**
     * Sets the limit labels to "--", empties the limit values, puts a fixed text on the option
     * button and flattens the arrows. onClick and the option-dialog check compare the button text
     * against this same literal.
     */
    private void resetPriceTexts() {
        this.lowLimitLabel.setText("--");
        this.lowLimitView.setText("");
        this.highLimitLabel.setText("--");
        this.highLimitView.setText("");
        shiJiaButton.setText("\u4e0d\u652f\u6301\u5e02\u4ef7\u59d4\u6258");
        leftArrowView.setBackgroundColor(ThemeManager.getColor(getContext(),
                2131493245));
        rightArrowView.setBackgroundColor(ThemeManager.getColor(getContext(),
                2131493245));
    }


    /**
     * Reads the newest 10 search-log rows. Callers own the cursor and close it after handing it to
     * an adapter.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }


    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct tstruct = null;
        if (titleMode == 10000) {
            tstruct = new TitleBarStruct();
            tstruct.setTitle(autoRefresh ? getContext().getResources().getString(
                    2131169085) : getContext().getResources().getString(
                    2131169084));

        } else {
            this.titleBuilder.setRefreshEnabled(true);
            this.titleBuilder.setClickListener(new RefreshClickCallback(this));
            this.titleBuilder.setLabel((String) null);
            tstruct = this.titleBuilder.createViewWithCallback(getContext(), null);
            titleIcon = (ImageView) tstruct.getRightView();
        }
        return tstruct;
    }

    @Override
    public boolean handleBack(String param0, String param1, TransLoginInfo param2) {
        boolean flag = false;
        if (!super.handleBack(param0, param1, param2)) {
            flag = true;

            if (MiddlewareProxy.getUiManager() != null
                    && MiddlewareProxy.getUiManager().getActivity() != null) {
                MiddlewareProxy.getUiManager().getTitleBar().setTitleBarStruct(this.getTitleStruct(), null);
            }
            this.chicangList.clearData();
            if (this.chicangList != null) {
                this.chicangList.requestByRefresh();
            }
            if (this.stockView != null) {
                this.stockView.addRequestToRealdataBuff();
            }
            if (currentStock != null) {
                this.requestStockInfo(currentStock.mStockCode);
            }
        }

        return flag;
    }


    @Override
    public void onBackground() {
        if (this.releaseCallback != null) {
            this.releaseCallback.release();
        }
        this.inBackground = true;
        this.restoreStockPanel(false);
        if (this.resultLayout.getVisibility() == View.VISIBLE) {
            this.resultLayout.setVisibility(View.GONE);
        }
        this.chicangList.setonForegroundFlag(false);
        this.clearSearchState(false);
        this.stockView.clearData();
        MiddlewareProxy.requestStopRealTimeData(2250);
        if (currentStock != null && currentStock.mStockCode != null) {
            this.lastStockCode = currentStock.mStockCode;
        }

        // After a home press the scroll position is kept; any other move to the background scrolls
        // back to the top.
        if (!this.homeKeyPressed) {
            this.scrollView.smoothScrollTo(0, 0);
        }
        RuntimeDataManager drm = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // The checkbox state goes to RuntimeDataManager so that onForeground can restore it, even
        // in another instance.
        if (this.shouldBePreserved.isChecked()) {
            drm.setWeiTuoUseShijia(true);
        } else {
            drm.setWeiTuoUseShijia(false);
        }

        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
    }

    @Override
    public void onForeground() {
        this.applyTheme();
        MiddlewareProxy.addSelfStockChangeListener(searchLogAdapter);
        MiddlewareProxy.addSelfStockChangeListener(dbSearchAdapter);
        MiddlewareProxy.addSelfStockChangeListener(serviceAdapter);
        inBackground = false;
        this.chicangList.setonForegroundFlag(true);
        if (autoRefresh) {
            this.chicangList.requestByRefreshByFrameid(2682, true);
        } else {
            this.chicangList.requestByRefreshByFrameid(2604, true);
        }
        if (this.dbSearchAdapter != null) {
            this.dbSearchAdapter.setShowPrices(false);
        }

        if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isWeiTuoUseShijia()) {
            this.stockPanel.setVisibility(View.INVISIBLE);
            this.altPanel.setVisibility(View.VISIBLE);
            shouldBePreserved.setChecked(true);
        } else {
            this.stockPanel.setVisibility(View.VISIBLE);
            this.altPanel.setVisibility(View.INVISIBLE);
            shouldBePreserved.setChecked(false);
        }
        this.showSearchPanel(false);
        this.clearFocus();
        this.configureImeAction();
        this.initKeyboard();
        this.submitButton.setClickable(true);

        // When the same stock returns and pendingPrice is non-zero, the quantity field gets
        // pendingPrice and the price field gets lastPrice if it counts as numeric. For example,
        // lastStockCode "600000" and current code "600000" with pendingPrice 300 gives quantity
        // "300". In every other case the quantity is emptied.
        boolean samePageNewLevel = (currentStock != null &&
                !TextUtils.isEmpty(lastStockCode)) && lastStockCode.equals(currentStock.mStockCode);
        if (samePageNewLevel && pendingPrice != 0) {
            this.quantityInput.setRunAnimator(false);
            this.quantityInput.setText(this.pendingPrice + "");
            if (isNumericPrice(this.lastPrice)) {
                this.setStockPriceContent(this.lastPrice);
            }
        } else {
            this.quantityInput.setText(null);
        }
        this.homeKeyPressed = false;
        AppropriateManagerDialog.getInstance(this.getContext()).setCallbackAndFlag(this, true);
    }

    @Override
    public void onRemove() {
        MiddlewareProxy.removeSelfStockChangeListener(searchLogAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(dbSearchAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(serviceAdapter);
        WeituoLoginManager.getInstance().removeLoginListener(this);
        HomeKeyListenerManager.getInstance().removeListener(this);
        if (serviceAdapter != null) {
            serviceAdapter.setSoftKeyboardHandler((OnHideSoftKeyboardListener) null);
        }
        this.keyboard = null;

        this.clearSearchState(true);
        if (this.stockView != null) {
            this.stockView.onRemove();
            this.stockView.removeStockWDMMSelectChangeListner(this);
        }

        InstanceIdManager.releaseInstanceId(this);
        if (this.priceClient != null) {
            this.priceClient.cancelTask();
        }
        if (this.chicangList != null) {
            this.chicangList.onRemove();
            this.chicangList.removeItemClickStockSelectListner(this);
        }

        this.handler.removeCallbacksAndMessages(null);
        this.uiHandler.removeCallbacksAndMessages(null);
        this.pendingPrice = 0;
        this.titleBuilder.clearListener();
        currentStock = null;
        this.holdingCount = 0;
        AppropriateManagerDialog.getInstance(this.getContext()).close();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            Object value = param.getValue();
            if (value instanceof EQBasicStockInfo && ((EQBasicStockInfo) value).isStockCodeValiable()) {
                try {
                    EQBasicStockInfo stockInfo = (EQBasicStockInfo) value;
                    Transaction.currentStock = (EQBasicStockInfo) stockInfo.clone();
                    stockInfo.clearPriceAndOrderNumData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if ((data instanceof StuffCtrlStruct)) {
            if (inBackground) {
                return;
            }

            StuffCtrlStruct reply = (StuffCtrlStruct) data;
            Message message = new Message();
            message.what = 1;
            message.obj = reply;
            if (this.handler != null) {
                this.handler.sendMessage(message);
            }
        } else if ((data instanceof StuffTextStruct)) {
            StuffTextStruct response = (StuffTextStruct) data;
            int code = response.getId();
            Message message2 = new Message();
            switch (code) {

                case 3047: {
                    message2.what = 9;
                    message2.obj = response;
                    if (this.handler != null) {
                        this.handler.sendMessage(message2);
                    }
                    break;
                }
                default: {
                    message2.what = 2;
                    message2.obj = response;
                    if (this.handler != null) {
                        this.handler.sendMessage(message2);
                    }
                    break;
                }
            }
        } else if ((data instanceof StuffTableStruct)) {
            StuffTableStruct response = (StuffTableStruct) data;
            Message dialogMessage = new Message();
            dialogMessage.what = 7;
            dialogMessage.obj = response;
            if (this.handler != null) {
                this.handler.sendMessage(dialogMessage);
            }
        } else if ((data instanceof StuffInteractStruct)) {
            StuffInteractStruct response = (StuffInteractStruct) data;
            int code = response.getId();
            Message message = new Message();
            switch (code) {
                case 3049:
                    message.what = 10;
                    message.obj = response;
                    if (this.handler != null) {
                        this.handler.sendMessage(message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void request() {
        if (MiddlewareProxy.getCommonLoginWeiTuoAccount() == null) {
            this.requestWeiTuoLogin();
        } else if (currentStock != null) {
            this.stockView.setStockInfo(currentStock);
            this.stockView.addRequestToRealdataBuff();
            Message message = new Message();
            message.what = 3;
            message.obj = currentStock.mStockCode;
            this.handler.sendMessage(message);
        } else {
            this.clearStockView();
            this.clear(true);
            this.quantityInput.setText(null);
            this.setStockPriceContent(null);
        }
        if (this.shiJiaType == 0) {
            defaultRequest.request();
        }
    }


    /**
     * Sends only when validation produced a string. The empty message 4 on uiHandler fires after
     * 5000 ms unless the confirmation branch of showTradeError removes it first.
     */
    private void requestBuyInfo() {
        String param = this.buildRequestString("36615", "4507", true);
        if (param != null) {
            MiddlewareProxy.request(2682, 1804, this.getInstanceId(), param);
            uiHandler.sendEmptyMessageDelayed(4, 5000);
        }
    }


    /**
     * Sell-side counterpart of requestBuyInfo, with its own control, request code and frame.
     */
    private void requestSaleInfo() {
        String param = this.buildRequestString("36621", "4530", false);
        if (param != null) {
            MiddlewareProxy.request(2604, 1805, this.getInstanceId(), param);
            uiHandler.sendEmptyMessageDelayed(4, 5000);
        }

    }


    /**
     * Checks the code, then the price, then the amount. The first failure posts message 4 with a
     * DialogInfo whose code is 0, 1 or 2 and returns null, so nothing is sent. On success there is
     * one key=value per line. For example, code "600000", price "10.50" and amount "100" with
     * "36615"/"4507" give ctrlcount=3, ctrlid_0=2102, ctrlvalue_0=600000, ctrlid_1=2127,
     * ctrlvalue_1=10.50, ctrlid_2=36615, ctrlvalue_2=100, reqctrl=4507.
     */
    private String buildRequestString(String code, String requestCode, boolean isBuy) {
        String param = null;
        String code1 = this.codeInput.getText().toString();
        String price = this.priceInput.getText().toString();
        String amount = this.quantityInput.getText().toString();
        DialogInfo info = new DialogInfo();
        Message dialogMessage = new Message();
        dialogMessage.what = 4;
        if (!this.isCodeValid(code1)) {
            info.code = 0;
            info.message = this.getResources().getString(2131168421);
            dialogMessage.obj = info;
            this.handler.sendMessage(dialogMessage);
        } else {
            // The code's precision, 2 or 3, chooses the message for a price that is not a number.
            int priceStatusOfCode = this.getPriceStatusOfCode(code1);
            int priceStatus = this.getPriceStatus(price, priceStatusOfCode);
            if (priceStatus != 3) {
                info.code = 1;
                if (priceStatus == 0) {
                    if (isBuy) {
                        info.message = this.getResources().getString(2131165583);
                    } else {
                        info.message = this.getResources().getString(2131168187);
                    }
                } else if (priceStatus == 1) {
                    info.message = this.getResources().getString(2131168666);
                } else if (priceStatus == 2) {
                    if (priceStatusOfCode == 3) {
                        info.message = this.getResources().getString(2131168667);
                    } else {
                        info.message = this.getResources().getString(2131168668);
                    }
                }
                dialogMessage.obj = info;
                this.handler.sendMessage(dialogMessage);
            } else if (!this.isAmountValid(amount)) {
                info.code = 2;

                if (isBuy) {
                    if (this.getAmountStatusForCloud(amount) == 1) {
                        info.message = this.getResources().getString(2131168671);
                    } else if (this.getAmountStatusForCloud(amount) == 2) {
                        info.message = this.getResources().getString(2131165586);
                    } else if (this.getAmountStatusForCloud(amount) == 0) {
                        info.message = this.getResources().getString(2131165585);
                    }
                } else {
                    if (this.getAmountStatus(amount) == 1) {
                        info.message = this.getResources().getString(2131168671);
                    } else if (this.getAmountStatus(amount) == 0) {
                        info.message = this.getResources().getString(2131168189);
                    }
                }
                dialogMessage.obj = info;
                this.handler.sendMessage(dialogMessage);
            } else {

                StringBuilder buffer = new StringBuilder();
                // With the checkbox on, the count becomes 4 and a fourth control, 36647, carries
                // shiJiaValue after the reqctrl line.
                if (this.shouldBePreserved.isChecked()) {
                    buffer.append("ctrlcount=4").append("\n")
                            .append("ctrlid_0=2102")
                            .append("\n")
                            .append("ctrlvalue_0=")
                            .append(code1)
                            .append("\n")
                            .append("ctrlid_1=2127")
                            .append("\n")
                            .append("ctrlvalue_1=")
                            .append(price)
                            .append("\n")
                            .append("ctrlid_2=")
                            .append(code)
                            .append("\n")
                            .append("ctrlvalue_2=")
                            .append(amount)
                            .append("\n")
                            .append("reqctrl=")
                            .append(requestCode)
                            .append("\nctrlid_3=36647")
                            .append("\nctrlvalue_3=")
                            .append(shiJiaValue);
                } else {
                    buffer.append("ctrlcount=3").append("\n")
                            .append("ctrlid_0=2102")
                            .append("\n")
                            .append("ctrlvalue_0=")
                            .append(code1)
                            .append("\n")
                            .append("ctrlid_1=2127")
                            .append("\n")
                            .append("ctrlvalue_1=")
                            .append(price)
                            .append("\n")
                            .append("ctrlid_2=")
                            .append(code)
                            .append("\n")
                            .append("ctrlvalue_2=")
                            .append(amount)
                            .append("\n")
                            .append("reqctrl=")
                            .append(requestCode);
                }
                param = buffer.toString();
                // Blocks further taps on submit. In this class only onForeground makes it
                // clickable again.
                this.submitButton.setClickable(false);
            }
        }

        return param;
    }

    /**
     * Checks length only: 5 characters when tradeMode is 0, otherwise 6. Null is invalid, and the
     * characters themselves are not checked.
     */
    private boolean isCodeValid(String code) {
        boolean flag = false;
        if (code != null) {
            if (tradeMode == 0) {
                flag = code.length() == 5;
            } else {
                flag = code.length() == 6;
            }
        }
        return flag;
    }

    /**
     * 0: 价格为空或格式不对, 1: 价格不大于0, 2: 不是数字, 3: 合法
     */
    private int getPriceStatus(String price, int digits) {
        // Traces: "12.5" matches the decimal pattern and is above zero, giving 3; "0" gives 1;
        // "1.2.3" or ".5" give 2; "" or null give 0. With priceIsInterest set, the zero check is
        // skipped, so "0" gives 3 and text that matches neither pattern falls through to 0 instead
        // of 2.
        int status = 3;
        if (price != null && price.length() > 0) {
            // Replaces the shared static pattern with one that allows any number of decimals
            // before matching.
            decimalPattern = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher digitMatcher = digitsPattern.matcher(price);
            Matcher decimalMatcher = decimalPattern.matcher(price);
            if (!priceIsInterest) {
                if (!digitMatcher.matches() && !decimalMatcher.matches()) {
                    return 2;
                }
                try {
                    // A parse failure here still returns 3, because the patterns have already
                    // accepted the text.
                    if (Float.parseFloat(price) <= 0) {
                        status = 1;
                    }
                    return status;
                } catch (Exception e) {
                    return status;
                }
            }
            if (digitMatcher.matches() || decimalMatcher.matches()) {
                return status;
            }
        }
        return 0;
    }

    /**
     * Null is rejected before the side's status method runs; only status 3 counts as valid.
     */
    private boolean isAmountValid(String amount) {
        return amount != null
                && (autoRefresh ? getAmountStatusForCloud(amount) == 3 : getAmountStatus(amount) == 3);
    }

    // 卖出时数量问题
    private int getAmountStatus(String amount) {
        // Returns 3 for a positive integer up to maxAmount, 1 above it, and 0 for anything
        // positiveIntPattern rejects. Digit text too long for a long also ends at 0 through the
        // caught NumberFormatException. For example "500" gives 3, "20000000000" gives 1 and "0"
        // gives 0.
        if (isDigital(amount)) {
            try {
                long l = Long.parseLong(amount);
                if (l <= maxAmount) {
                    return 3;
                } else {
                    return 1;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return 0;
    }

    // 买入时判断数量问题
    private int getAmountStatusForCloud(String amount) {
        // Same thresholds and results as getAmountStatus; isAmountValid and buildRequestString use
        // it on the buy side.
        if (this.isDigital(amount)) {
            try {
                long value = Long.parseLong(amount);
                if (value <= Transaction.maxAmount) {
                    return 3;
                } else {
                    return 1;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return 0;
    }

    /**
     * Whole-string match against positiveIntPattern. Pattern.matcher throws on null, so callers
     * pass non-null text, as isAmountValid ensures.
     */
    public boolean isDigital(String cpus) {
        return Transaction.positiveIntPattern.matcher(cpus).matches();
    }


    /**
     * 登录证券
     */
    private void requestWeiTuoLogin() {

        // Message 5 shows the login toast before the jump action to frame 2602 is run.
        Message dialogMessage = new Message();
        dialogMessage.what = 5;
        this.handler.sendMessage(dialogMessage);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * With flag true, it also closes the database cursor and detaches dbSearchAdapter for good;
     * only onRemove passes true. The log adapter is always unregistered and dropped, and
     * refreshSearchLogAdapter builds a new one the next time the result panel is hidden.
     */
    private void clearSearchState(boolean flag) {
        if (flag && dbSearchAdapter != null) {
            this.dbSearchAdapter.closeCursor();
            this.dbSearchAdapter.notifyDataSetChanged();
            this.dbSearchAdapter.setChangeListener((OnHideSoftKeyboardListener) null);
            this.dbSearchAdapter = null;

        }
        if (this.searchLogAdapter != null) {
            MiddlewareProxy.removeSelfStockChangeListener(this.searchLogAdapter);
            this.searchLogAdapter.clearItems();
            this.searchLogAdapter.notifyDataSetChanged();
            this.searchLogAdapter = null;
        }

    }


    /**
     * Chooses by view. Submit checks the option button and, when enabled, the limit rule before
     * calling submitOrder. The step buttons shift the price, the arrows copy a limit into it, and
     * the position buttons fill in the quantity. The option button opens the choice dialog.
     */
    public void onClick(View v) {
        DialogInfo info = new DialogInfo();
        Message dialogMessage = new Message();
        if (v == this.submitButton) {
            if (this.keyboard != null) {
                this.keyboard.hideSoftKeyboard();
            }
            String code = this.codeInput.getText()
                    .toString();
            if (code != null && !"".equals(code)) {

                // While altPanel is in use and the button still shows the literal set by
                // resetPriceTexts, submission is refused with message 4.
                if (altPanel.getVisibility() != View.INVISIBLE
                        && this.shiJiaButton.getText().toString().equals("\u4e0d\u652f\u6301\u5e02\u4ef7\u59d4\u6258")) {
                    info.code = 0;

                    info.message = this.getResources().getString(
                            2131168329);
                    dialogMessage.what = 4;
                    dialogMessage.obj = info;
                    this.handler.sendMessage(dialogMessage);
                } else if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_price_legal", 0) == 10000 && !isPriceLegal()) {
                    info.code = 0;
                    info.message = this.getResources().getString(
                            2131167759);
                    dialogMessage.what = 13;
                    dialogMessage.obj = info;
                    this.handler.sendMessage(dialogMessage);
                } else {
                    this.submitOrder();
                }
            } else {
                info.code = 0;
                info.message = this.getResources().getString(2131168415);
                dialogMessage.what = 4;
                dialogMessage.obj = info;
                this.handler.sendMessage(dialogMessage);
            }
        } else if (v == this.minusView) {
            String price = this.priceInput.getText().toString();
            if (HexinUtils.isNumerical(price)) {
                this.priceInput.requestFocus();
                // For example, price "0.01" with step 0.01 gives 0, which is not above zero, so
                // the price stays 0.01; "10.50" gives 10.49. The caret is then moved to the end of
                // the text.
                double oldPrice = Double.parseDouble(price);
                double newPrice = oldPrice - priceStep;
                if (!(newPrice > 0)) {
                    newPrice = oldPrice;
                }
                this.setStockPriceContent(HexinUtils.getDecimalFormat(priceStep + "")
                        .format(newPrice));
                Editable editable = priceInput.getText();
                if (editable != null) {
                    String input = editable.toString();
                    if (input != null) {
                        Selection.setSelection(editable, input.length());
                    }
                }
            }
            this.logCbas("price", "spin");
        } else if (v == this.plusView) {
            String price = this.priceInput.getText().toString();
            if (HexinUtils.isNumerical(price)) {
                this.priceInput.requestFocus();
                // Stepping up has no upper bound; isPriceLegal checks the limits only when
                // submitting.
                double nextPrice = Double.parseDouble(price) + priceStep;
                this.setStockPriceContent(HexinUtils.getDecimalFormat(priceStep + "")
                        .format(nextPrice));
                Editable editable = priceInput.getText();
                if (editable != null) {
                    String input = editable.toString();
                    if (input != null) {
                        Selection.setSelection(editable, input.length());
                    }
                }
            }

            this.logCbas("price", "spin");
        } else if (v == this.clearLogButton) {
            this.clearSearchLog();
            HexinCBASUtil.sendPagefunctionPointCBAS("qingchu");
        } else if (v.getId() == 2131559312) {
            String top = this.highLimitView.getText().toString();
            if (!TextUtils.isEmpty(top) && !"--".equals(top)) {
                this.pendingPriceFlag = true;
                this.setStockPriceContent(top);
            }

            this.logCbas("price", "rose");
        } else if (v.getId() == 2131559311) {
            String bottom = this.lowLimitView.getText().toString();
            if (!TextUtils.isEmpty(bottom) && !"--".equals(bottom)) {
                this.pendingPriceFlag = true;
                this.setStockPriceContent(bottom);
            }
            this.logCbas("price", "drop");

        } else if (v == this.fullPositionView
                || v == this.quarterPositionView
                || v == this.thirdPositionView
                || v == this.halfPositionView) {
            // A tag string such as "-60001" becomes the quantity code.
            Transaction.this.applyPercentQuantity(Integer.valueOf((String) v
                    .getTag()), Transaction.this.quantityInput, null,
                    false);
        } else {
            // The option dialog opens only when a stock name is loaded (neither the default name
            // text nor empty), and either altPanel is hidden or the button holds an option.
            if (v.getId() == 2131559288
                    && !this.stockNameView.getText().equals("\u80a1\u7968\u540d\u79f0")
                    && !this.stockNameView.getText().equals("")
                    && (altPanel.getVisibility() == View.INVISIBLE
                    || !this.shiJiaButton.getText().toString().equals("\u4e0d\u652f\u6301\u5e02\u4ef7\u59d4\u6258"))) {

                showShiJiaDialog(); // 展示市价类型相关的listview
            }
        }
    }


    /**
     * Stores the code in RuntimeDataManager for the chosen side before sending. Validation happens
     * afterwards inside requestBuyInfo or requestSaleInfo, through buildRequestString.
     */
    private void submitOrder() {

        String code = this.codeInput.getText().toString();
        if (autoRefresh) {
            RuntimeDataManager data = MiddlewareProxy.getmRuntimeDataManager();
            if (data != null) {
                data.setBuyStockCode(code);
            }
            this.requestBuyInfo();
        } else {
            RuntimeDataManager data = MiddlewareProxy.getmRuntimeDataManager();
            if (data != null) {
                data.setSaleStockCode(code);
            }
            this.requestSaleInfo();
        }
    }


    /**
     * Returns true unless both limits exist, both are above zero, and the input parses to a value
     * outside them. Empty or unparsable input also counts as legal. Example: with limits 9.00 and
     * 11.00, 11.01 gives false and 10 gives true; with a low limit of 0.00, any input gives true.
     */
    public Boolean isPriceLegal() {
        Boolean legal = true;
        if ((this.lowLimitPrice != null) && (this.highLimitPrice != null)) {
            String inputPrice = this.priceInput.getText().toString();
            if (TextUtils.isEmpty(inputPrice)) return legal;
            BigDecimal price;
            try {
                price = new BigDecimal(inputPrice);
            } catch (NumberFormatException e) {
                return legal;
            }
            BigDecimal lowPrice = new BigDecimal(this.lowLimitPrice);
            BigDecimal highPrice = new BigDecimal(this.highLimitPrice);
            BigDecimal zero = new BigDecimal(0);
            if (lowPrice.compareTo(zero) > 0 && highPrice.compareTo(zero) > 0) {
                legal = price.compareTo(lowPrice) >= 0 && price.compareTo(highPrice) <= 0 ? true : false;
            }
            return legal;
        }
        return legal;
    }


    /**
     * Acts only while the footer is visible, which means the log has rows. It deletes every stored
     * log row, empties the adapter and hides the footer.
     */
    private void clearSearchLog() {
        if (this.searchFooter.getVisibility() == View.VISIBLE) {
            MiddlewareProxy.delAllSearchLogData();
            if (this.searchLogAdapter != null) {
                this.searchLogAdapter.changeCursor((Cursor) null);
                this.searchLogAdapter.notifyDataSetChanged();
                this.searchFooter.setVisibility(View.GONE);
            }
        }
    }


    /**
     * When the code field gains focus, the caret moves to the end, search mode starts and the
     * result panel is hidden. Other fields and loss of focus do nothing.
     */
    private void handleFocusChange(View view, boolean flag) {
        if (flag && (view instanceof EditText)) {
            if (view == this.codeInput) {
                Editable editable = codeInput.getText();
                if (editable != null) {
                    String input = editable.toString();
                    if (input != null) {
                        Selection.setSelection(editable, input.length());
                    }
                }


                this.enterSearchMode();
                this.hideResultPanel();
            }
        }
    }

    /**
     * Finds the code and market from the list that was tapped. History rows come from the log on
     * the buy side (and are recorded again) or from localAdapter on the sell side, with no market.
     * Result rows come from the cloud adapter, which are merged into the local database, or from
     * the database adapter. Every path ends in setSelectedStock with message 6.
     */
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        String code = null;
        String type = null;
        EQBasicStockInfo info = null;
        if (parent == this.historyList) {
            if (autoRefresh) {
                if (this.searchLogAdapter == null) {
                    return;
                }

                code = this.searchLogAdapter.getCodeAt(position);
                info = (EQBasicStockInfo) this.searchLogAdapter.getItem(position);
                this.recordSearch(info);
                HexinCBASUtil.sendPagefunctionPointCBAS("lishi");

            } else {
                if (this.localAdapter == null) {
                    return;
                }
                code = this.localAdapter.getCodeAt(position);
            }
        } else if (parent == this.resultList) {// 显示数据
            ListAdapter adapter = resultList.getAdapter();
            if (adapter instanceof StockSearchAdapter) {
                code = ((StockSearchAdapter) adapter).getCodeAt(position);
                info = (EQBasicStockInfo) ((StockSearchAdapter) adapter).getItem(position);
                if (info != null) {
                    MiddlewareProxy.judgeAndMergeStockInfoToDB(info);
                }
            } else {
                // Database rows hold an int market, which is turned into text for
                // EQBasicStockInfo.
                code = ((StockListAdapter) adapter).getCodeAt(position);
                String name = ((StockListAdapter) adapter).getNameAt(position);
                type = Integer.toString(((StockListAdapter) adapter).getMarketAt(position));
                info = new EQBasicStockInfo(name, code, type);
            }
            HexinCBASUtil.sendPagefunctionPointCBAS("jieguo");
            this.recordSearch(info);
            this.quantityInput.setText(null);
        }
        this.setSelectedStock(code, type, 6);
    }

    /**
     * 处理keydown事件
     *
     * @param v
     * @param keyCode
     * @param event
     * @return
     */
    private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        // Each later step overwrites flag, so the last step that applies decides the result. The
        // order is: the parent's key handling, then hiding the keyboard, then whether search mode
        // was left.
        boolean flag = false;
        // Back while editing the code leaves search
        // mode and restores the code of the current stock, or empties the field.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            flag = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (this.keyboard != null) {
                    flag = this.keyboard.hideSoftKeyboard();
                    if (this.keyboard.getCurrentEditText() == this.codeInput) {
                        flag = this.restoreStockPanel(false);
                        if (flag) {
                            // After leaving search mode, the code field goes back to the shared
                            // stock's code, or to empty when no stock is selected.
                            if (Transaction.currentStock != null) {
                                this.codeInput.setText(Transaction.currentStock.mStockCode);
                            } else {
                                this.codeInput.setText(null);
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * stockView is GONE only after enterSearchMode, so this returns true exactly when search mode
     * was open and has now been closed.
     */
    private boolean restoreStockPanel(boolean flag) {
        boolean flag2 = false;
        if (this.stockView.getVisibility() == View.GONE) {
            this.exitSearchMode();
            this.showSearchPanel(flag);
            flag2 = true;
        }

        return flag2;
    }

    /**
     * Hides the quote view and stock name, the checkbox when tradeMode or shiJiaType is 0, and
     * titleIcon when titleMode is 0. It then applies the hidden-state margin and shows prices in
     * database matches. titleIcon is set only by getTitleStruct, which must have run first.
     */
    private void enterSearchMode() {
        this.inSearchMode = true;
        this.stockView.setVisibility(View.GONE);

        if (tradeMode == 0 || shiJiaType == 0) {
            this.shouldBePreserved.setVisibility(View.GONE);
        }


        this.stockNameView.setVisibility(View.GONE);
        if (titleMode == 0) {
            this.titleIcon.setVisibility(View.GONE);
        }
        RelativeLayout layout_search = (RelativeLayout) findViewById(2131558939);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) layout_search.getLayoutParams();
        layoutParam.rightMargin = this.rightMarginHidden;
        layout_search.setLayoutParams(layoutParam);

        this.dbSearchAdapter.setShowPrices(true);
    }

    /**
     * Reverses enterSearchMode step by step and also hides resultList, so the quote view is back
     * in view with no stale matches.
     */
    private void exitSearchMode() {
        this.inSearchMode = false;
        this.dbSearchAdapter.setShowPrices(false);
        this.stockView.setVisibility(View.VISIBLE);
        if (tradeMode == 0 || shiJiaType == 0) {
            this.shouldBePreserved.setVisibility(View.VISIBLE);
        }

        this.resultList.setVisibility(View.GONE);

        this.stockNameView.setVisibility(View.VISIBLE);
        if (titleMode == 0) {
            this.titleIcon.setVisibility(View.VISIBLE);
        }
        RelativeLayout layout_search = (RelativeLayout) findViewById(2131558939);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) layout_search.getLayoutParams();
        layoutParam.rightMargin = this.rightMarginShown;
        layout_search.setLayoutParams(layoutParam);
    }

    /**
     * Hides the panel under the search row and the view with chicangList's id, plus altPanel while
     * the checkbox is on. On the sell side it requests the table that updateChicangList later
     * turns into localAdapter rows.
     */
    private void hideResultPanel() {
        ((RelativeLayout) findViewById(2131558946)).setVisibility(View.GONE);
        findViewById(2131558971).setVisibility(View.GONE);
        if (this.shouldBePreserved.isChecked()) {
            this.altPanel.setVisibility(View.INVISIBLE);
        }
        if (!autoRefresh) {
            MiddlewareProxy.request(2605, 1808, this.getInstanceId(), "");
        }
        this.refreshSearchLogAdapter();

        // The history panel appears only while the code field is empty; once text is typed,
        // matches are shown instead.
        if (this.codeInput.getText().toString().length() < 1) {
            this.resultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the buy side it reloads the newest log rows, rebuilding and re-registering the adapter if
     * clearSearchState dropped it, and shows the footer only when there are rows. On the sell side
     * it only creates an adapter without a cursor and does not attach it.
     */
    private void refreshSearchLogAdapter() {
        if (this.autoRefresh) {
            Cursor cursor = this.getSearchLogCursor();
            if (this.searchLogAdapter != null) {
                this.searchLogAdapter.changeCursor(cursor);
            } else {
                this.searchLogAdapter = new SearchLogAdapter(this.getContext(), cursor);
                MiddlewareProxy.addSelfStockChangeListener(searchLogAdapter);
                this.historyList.setAdapter(this.searchLogAdapter);
                this.searchLogAdapter.notifyDataSetChanged();
            }
            FileIOUtil.closeQuietly(cursor);

            if (this.searchLogAdapter != null && this.searchLogAdapter.getCount() > 0) {
                this.searchFooter.setVisibility(View.VISIBLE);
            } else {
                this.searchFooter.setVisibility(View.GONE);
            }
        } else {
            this.searchLogAdapter = new SearchLogAdapter(this.getContext(), null);
        }

    }

    /**
     * 显示顶部的查询面板，
     *
     * @param flag
     */
    private void showSearchPanel(boolean flag) {
        // Shows again what hideResultPanel hid, including altPanel while the checkbox is on. If
        // the history panel is still visible, it plays slideAnimation, and
        // SearchLogAnimationListener handles the end.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(2131558946);
        if (relativeLayout.getVisibility() != View.VISIBLE) {
            relativeLayout.setVisibility(View.VISIBLE);
            findViewById(2131558971).setVisibility(View.VISIBLE);
            if (this.shouldBePreserved.isChecked()) {
                this.altPanel.setVisibility(View.VISIBLE);
            }
        }
        if (this.resultLayout.getVisibility() == View.VISIBLE) {
            this.slideAnimation.setAnimationListener(new SearchLogAnimationListener(
                    this));
            this.resultLayout.startAnimation(this.slideAnimation);
        }
    }

    /**
     * 配置输入按键
     */
    private void configureImeAction() {
        // Both fields use the done action, labelled with the side's submit text; handleImeAction
        // submits from them.
        this.priceInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.quantityInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (autoRefresh) {
            this.priceInput.setImeActionLabel(getResources().getString(2131169085),
                    EditorInfo.IME_ACTION_DONE);
            this.quantityInput.setImeActionLabel(getResources().getString(
                    2131169085), EditorInfo.IME_ACTION_DONE);
        } else {
            this.priceInput.setImeActionLabel(getResources().getString(2131169084),
                    EditorInfo.IME_ACTION_DONE);
            this.quantityInput.setImeActionLabel(getResources().getString(
                    2131169084), EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Builds a new keyboard only when none exists or it has lost its listeners. It registers the
     * code, price and quantity fields with types 0, 13 and 12 and attaches the keyboard to the
     * current page. onRemove sets the field to null, so the next foreground builds a fresh one.
     */
    private void initKeyboard() {
        if (this.keyboard == null || !this.keyboard.isListenersExist()) {
            this.keyboard = new HexinCommonSoftKeyboard(this.getContext());
            HexinCommonSoftKeyboard.HexinEditTextHolder field_1 =
                    new HexinCommonSoftKeyboard.HexinEditTextHolder(this.codeInput, 0);
            this.keyboard.registeEditToKeyboard(field_1);
            HexinCommonSoftKeyboard.HexinEditTextHolder field_2 =
                    new HexinCommonSoftKeyboard.HexinEditTextHolder(this.priceInput, 13);
            this.keyboard.registeEditToKeyboard(field_2);
            HexinCommonSoftKeyboard.HexinEditTextHolder field_3 =
                    new HexinCommonSoftKeyboard.HexinEditTextHolder(this.quantityInput, 12);
            this.keyboard.registeEditToKeyboard(field_3);

            this.keyboard.registeOnKeyboardListener(keyboardListener);
            TransactionEventAdapter adapter = new TransactionEventAdapter(this);
            ThemeColorProvider themeColorProvider = new ThemeColorProvider(this);
            this.keyboard.registeHexinEditAndSoftKeyboardListener(adapter);
            this.keyboard.regitsteHexinSoftKeyboardThemeCallBack(themeColorProvider);
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(this.keyboard);
        }
    }

    /**
     * 处理键盘回车键事件
     *
     * @param event
     */
    private void handleImeAction(int event, View view) {
        // On the code field, action id 7 selects a stock. On the price and quantity fields, the
        // done action submits the order once the quick form check passes.
        if (view == this.codeInput) {
            if (this.codeInput.getImeActionId() == 7) {
                // With results showing, the first row of the attached adapter is chosen. With no
                // rows, or with no list shown, typed text that HexinUtils.checkStockCode accepts
                // is selected with an empty market through message 8. Anything else resets the
                // page through message 12.
                if (resultList.getVisibility() == View.VISIBLE) {
                    String code;
                    int type;
                    int listSize;
                    if (resultList.getAdapter() instanceof StockListAdapter) {
                        listSize = this.dbSearchAdapter.getCount();
                        code = this.dbSearchAdapter.getCodeAt(0);
                        type = this.dbSearchAdapter.getMarketAt(0);
                    } else {
                        listSize = this.serviceAdapter.getCount();
                        code = this.serviceAdapter.getCodeAt(0);
                        type = this.serviceAdapter.getTypeAt(0);
                    }
                    if (listSize > 0) {
                        // Any failure while recording or selecting is swallowed, and the page
                        // stays as it was.
                        try {
                            this.recordSearch(
                                    new EQBasicStockInfo("", code, "" + type));
                            this.setSelectedStock(code, Integer.toString(type),
                                    6);
                        } catch (Exception e) {
                        }
                    } else {
                        String keyCode = this.codeInput.getText().toString();
                        if (HexinUtils.checkStockCode(keyCode)) {
                            this.setSelectedStock(keyCode, "", 8);
                        } else {
                            this.handler.sendEmptyMessage(12);
                        }
                    }
                } else {
                    String inputCode = this.codeInput.getText().toString();
                    if (HexinUtils.checkStockCode(inputCode)) {
                        this.setSelectedStock(inputCode, "", 8);
                    } else {
                        this.handler.sendEmptyMessage(12);
                    }
                }
            }
        } else if (view == this.priceInput || view == this.quantityInput) {
            // The full checks in buildRequestString still run after this quick check passes.
            if (this.isFormValidFlag()) {
                if (this.keyboard != null) {
                    this.keyboard.hideSoftKeyboard();
                }
                String code = this.codeInput.getText().toString();
                if (code != null && !"".equals(code)) {
                    if (autoRefresh) {
                        RuntimeDataManager runtimeDataManager =
                                MiddlewareProxy.getmRuntimeDataManager();
                        if (runtimeDataManager != null) {
                            runtimeDataManager.setBuyStockCode(code);
                        }
                        this.requestBuyInfo();
                    } else {
                        RuntimeDataManager runtimeDataManager =
                                MiddlewareProxy.getmRuntimeDataManager();
                        if (runtimeDataManager != null) {
                            runtimeDataManager.setSaleStockCode(code);
                        }
                        this.requestSaleInfo();
                    }
                } else {
                    Transaction.DialogInfo dialogInfo = new Transaction.DialogInfo();
                    Message message = new Message();
                    dialogInfo.code = 0;
                    dialogInfo.message = this.getResources().getString(2131168415);
                    message.what = 4;
                    message.obj = dialogInfo;
                    this.handler.sendMessage(message);
                }

            }
        }
    }

    /**
     * Asks the keyboard to redo its movement with the value 800; nothing happens when no keyboard
     * exists.
     */
    private void scrollToKeyboard() {
        if (keyboard != null) {
            // 重新调整键盘的动画
            keyboard.notifySoftKeyEvent(800);
        }

    }


    /**
     * Every code rounds down to a multiple of 100, except the full position on the sell side. With
     * holdingCount 1250: -60000 gives 1200 on the buy side or 1250 on the sell side, -60001 gives
     * 600, -60002 gives 400, -60003 gives 300 and -60004 gives 800; unknown codes give 0. A
     * positive result is written only with a stock selected. Otherwise the field gets "0" when a
     * stock exists or "" when none does.
     */
    private void applyPercentQuantity(int persentCode, View v, int[] position, boolean isMin) {
        if (v instanceof EditText) {
            if (v instanceof ZoomInAndOutEditText) {
                ((ZoomInAndOutEditText) v).setRunAnimator(true);
            }
            EditText editText = (EditText) v;
            String label = "";
            int persent = this.holdingCount;
            switch (persentCode) {
                case -60000: {
                    label += "cang100";
                    if (autoRefresh) {
                        persent = (persent / 100) * 100;
                    }
                    break;

                }

                case -60001: {
                    label += "cang50";
                    persent = ((persent / 2) / 100) * 100;
                    break;

                }
                case -60002: {
                    label += "cang33";
                    persent = ((persent / 3) / 100) * 100;
                    break;
                }
                case -60003: {
                    label += "cang25";
                    persent = ((persent / 4) / 100) * 100;
                    break;
                }
                case -60004: {
                    label += "cang60";
                    persent = (((persent * 2) / 3) / 100) * 100;
                    break;
                }
                default: {
                    persent = 0;
                    break;
                }
            }
            if (persent > 0 && currentStock != null) {
                editText.setText(String.valueOf(persent));
                this.setSelection(editText);
            } else if (currentStock != null) {
                editText.setText("0");
            } else {
                editText.setText("");
            }
            // An unknown code leaves label empty, and logCbas then leaves the suffix off; isMin
            // chooses between the "input" and "number" event names.
            if (label != null) {
                if (isMin) {
                    this.logCbas("input", label);
                } else {
                    this.logCbas("number", label);
                }
            }
        }

    }

    /**
     * Puts the caret after the last character so that further typing appends.
     */
    private void setSelection(EditText editText) {
        if (editText != null) {
            Editable editable = editText.getText();
            if (editable != null) {
                String text = editable.toString();
                if (text != null) {
                    Selection.setSelection(editable, text.length());
                }
            }
        }
    }

    /**
     * 校验表单是否合法
     *
     * @return
     */
    private boolean isFormValidFlag() {
        // Quick check used before submitting from the keyboard: all three fields are non-empty,
        // HexinUtils accepts the price as numeric and the amount as digits, and both are above
        // zero. For example, price "0" fails, while "10.5" with amount "100" passes.
        boolean flag = false;
        String code = this.codeInput.getText().toString();
        String price = this.priceInput.getText().toString();
        String amount = this.quantityInput.getText().toString();
        if (!TextUtils.isEmpty(code)
                && !TextUtils.isEmpty(price)
                && !TextUtils.isEmpty(amount)
                && HexinUtils.isNumerical(price)
                && HexinUtils.isDigital(amount)) {
            float priceInt = Float.valueOf(price);
            double amountInt = Double.valueOf(amount);
            if (priceInt > 0 && amountInt > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * With tradeMode 0, only the name text is emptied. Otherwise the labels, limits and hints are
     * reset, the code field is emptied when flag is true, focus is cleared and RuntimeDataManager
     * forgets the trade stock.
     */
    public void clear(boolean flag) {
        if (tradeMode == 0) {
            this.stockNameView.setText("");
        } else {
            this.stockNameView.setText("\u80a1\u7968\u540d\u79f0");
            this.resetPriceTexts();
            this.lowLimitPrice = null;
            this.highLimitPrice = null;
            this.availableView.setVisibility(View.INVISIBLE);
            this.priceHintView.setVisibility(View.INVISIBLE);
            if (flag) {
                this.codeInput.setText(null);
            }
            this.clearFocus();
            RuntimeDataManager data = MiddlewareProxy.getmRuntimeDataManager();
            if (data != null) {
                data.setTransStock((EQBasicStockInfo) null);
            }
        }

    }


    private void clearStockView() {
        this.stockView.clearData();
    }

    /**
     * Replaces the shared currentStock with a nameless info, restarts the quote view and tags the
     * code field with the new info so buildQueryString can read its market. It then posts the code
     * under the given message code: 6 for list picks and 8 for typed codes. A null code updates
     * the stock but sends no message.
     */
    private void setSelectedStock(String code, String type, int what) {
        if (this.keyboard != null) {
            this.keyboard.hideSoftKeyboard();
        }
        Transaction.currentStock = new EQBasicStockInfo(null, code, type);
        this.stockView.setStockInfo(Transaction.currentStock);
        this.stockView.request();
        this.codeInput.setTag(Transaction.currentStock);
        if (code != null) {
            Message message = new Message();
            message.what = what;
            message.obj = code;

            this.handler.sendMessage(message);
        }
    }

    /**
     * Stores the pick in the search log and refreshes the log adapter from a new cursor, which is
     * closed after it is handed over.
     */
    private void recordSearch(EQBasicStockInfo stockInfo) {
        if (stockInfo != null) {
            MiddlewareProxy.recordSearchLog(stockInfo);
            Cursor cursor = this.getSearchLogCursor();
            this.searchLogAdapter.changeCursor(cursor);
            FileIOUtil.closeQuietly(cursor);
        }
    }

    /**
     * 获取股票信息
     *
     * @param code
     */
    private void requestStockInfo(String code) {
        // code only gates the call; the query reads the code field itself. Messages 3 and 6 fill
        // that field before they call this.
        if (this.codeInput != null && code != null) {
            if (autoRefresh) {
                this.requestStockInfoTrade();
            } else {
                this.requestStockInfoFund();
            }
        }
    }

    /**
     * Buy-side query using request code 4491 on frame 2682.
     */
    private void requestStockInfoTrade() {
        String param = this.buildQueryString("4491");
        if (param != null) {
            MiddlewareProxy.request(2682, 1804, this.getInstanceId(), param);
        }
    }

    /**
     * Sell-side query using request code 4514 on frame 2604.
     */
    private void requestStockInfoFund() {
        String param = this.buildQueryString("4514");
        if (param != null) {
            MiddlewareProxy.request(2604, 1805, this.getInstanceId(), param);
        }

    }

    /**
     * Example: field "600000", tag market "17" and code "4491" give reqtype=262144 (1048576 >> 2),
     * ctrlcount=3, ctrlid_0=2102, ctrlvalue_0=600000, ctrlid_1=36665, ctrlvalue_1=1, reqctrl=4491,
     * mkcode=11. An empty field returns null, and nothing is sent.
     */
    private String buildQueryString(String code) {
        String param = null;
        String code1 = this.codeInput.getText()
                .toString();
        String type = null;
        if (this.codeInput.getTag() instanceof EQBasicStockInfo) {
            type = ((EQBasicStockInfo) this.codeInput.getTag()).mMarket;
        }

        if (code1 != null && !"".equals(code1)) {

            StringBuilder buffer = new StringBuilder();
            buffer.append("reqtype=").append(1048576 >> 2).append("\n")
                    .append("ctrlcount=3").append("\n").append("ctrlid_0=2102").append("\n")
                    .append("ctrlvalue_0=").append(code1).append("\n").append("ctrlid_1=36665").append("\n")
                    .append("ctrlvalue_1=").append("1").append("\n").append("reqctrl=").append(code)
                    .append("\nmkcode=").append(this.toHexMkCode(type));
            // With the checkbox on, control 36647 with shiJiaValue is added after mkcode.
            if (this.shouldBePreserved.isChecked()) {
                buffer.append("\nctrlid_2=36647").append("\nctrlvalue_2=").append(shiJiaValue);
            }
            param = buffer.toString();
        }

        return param;
    }

    /**
     * Turns a decimal market into hex text: "17" becomes "11" and "33" becomes "21". Empty or
     * non-numeric text gives "".
     */
    private String toHexMkCode(String type) {
        if (!TextUtils.isEmpty(type)) {
            try {
                int market = Integer.parseInt(type);
                return Integer.toHexString(market);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        return "";
    }

    /**
     * Allocates an id for this page from InstanceIdManager. If the queue is full, this is printed
     * and -1 is returned, and callers send it unchanged.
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
     * Each control's content is multi-line text, and the second line carries the value, so
     * "x\n10.50" yields "10.50"; a single-line value is used whole. The controls are applied in a
     * fixed order: name, limits, quantities, option mode, then price. Each block runs only when
     * its control is present, so a reply without a control leaves that view as it was.
     */
    private void setCtrlStruct(StuffCtrlStruct reply) {
        if (reply != null) {
            this.stockName = reply.getCtrlContent(2103);
            if (this.stockName != null) {
                String[] data = this.stockName.split("\n");
                if (data.length > 1) {
                    this.stockName = data[1];
                }

                if (this.stockNameView != null) {
                    this.stockNameView.setText(this.stockName);
                }
            }
            // Precision used for padding: 2 for codes with a listed prefix, 3 (no padding)
            // otherwise, and 3 when the field is missing.
            int priceStatus = 3;
            if (this.codeInput != null) {
                priceStatus = this.getPriceStatusOfCode(codeInput.getText().toString());
            }

            this.lowLimitPrice = reply.getCtrlContent(36617);
            if (this.lowLimitPrice != null) {
                String[] data = this.lowLimitPrice.split("\n");
                if (data.length > 1) {
                    this.lowLimitPrice = this.padPrice(data[1], priceStatus);
                }

                if (this.lowLimitView != null) {
                    this.priceIsInterest = false;
                    this.lowLimitLabel.setText("\u8dcc\u505c");
                    this.lowLimitView.setText(this.lowLimitPrice);
                    this.updateLimitBackground();
                }
            }

            // Control 36657 replaces the low display with a different label and value. Each of
            // these four blocks sets priceIsInterest, so the last one present among 36617, 36657,
            // 36616 and 36656 decides its final value.
            this.profitPrice = reply.getCtrlContent(36657);
            if (this.profitPrice != null) {
                String[] data = this.profitPrice.split("\n");
                if (data.length > 1) {
                    this.profitPrice = data[1];
                }

                if (this.lowLimitView != null) {
                    this.priceIsInterest = true;
                    int color = ThemeManager.getColor(this.getContext(), 2131493639);
                    this.lowLimitView.setTextColor(color);
                    this.lowLimitLabel.setText("\u5229\u606f");
                    this.lowLimitView.setText(this.profitPrice);
                }
            }

            this.highLimitPrice = reply.getCtrlContent(36616);
            if (this.highLimitPrice != null) {
                String[] data = this.highLimitPrice.split("\n");
                if (data.length > 1) {
                    this.highLimitPrice = this.padPrice(data[1], priceStatus);
                }
                if (this.highLimitView != null) {
                    this.priceIsInterest = false;
                    this.highLimitLabel.setText("\u6da8\u505c");
                    this.highLimitView.setText(this.highLimitPrice);
                    this.updateLimitBackground();
                }
            }

            this.fullPrice = reply.getCtrlContent(36656);
            if (this.fullPrice != null) {
                String[] data = this.fullPrice.split("\n");
                if (data.length > 1) {
                    this.fullPrice = data[1];
                }
                if (this.highLimitView != null) {
                    this.priceIsInterest = true;
                    this.highLimitLabel.setText("\u5168\u4ef7");
                    this.highLimitView.setText(this.fullPrice);
                }
            }

            // Controls 36620 and 36614 both feed message 11. A third line replaces the unit label;
            // otherwise a fixed default is used. For example, "x\n1200\nU" gives 1200 with unit U.
            String size = reply.getCtrlContent(36620);
            String[] data;
            if (size != null) {
                data = size.split("\n");
                if (data.length > 2) {
                    size = data[1];
                    this.unitLabel = data[2];
                } else {
                    size = data.length > 1 ? data[1] : size;
                    this.unitLabel = "\u80a1";
                }
                Message message = this.handler.obtainMessage(11, size);
                this.handler.sendMessage(message);
            }

            size = reply.getCtrlContent(36614);
            if (size != null) {
                data = size.split("\n");
                if (data.length > 2) {
                    size = data[1];
                    this.unitLabel = data[2];
                } else {
                    size = data.length > 1 ? data[1] : size;
                    this.unitLabel = "\u80a1";
                }

                if (this.priceHintView != null) {
                    // tradeMode 0 forces its own unit label before the available text is shown.
                    if (tradeMode == 0)
                        this.unitLabel = "\u4efd";
                    this.priceHintView.setText((this.autoRefresh ? "\u53ef\u4e70" : "\u53ef\u5356") + size + this.unitLabel);
                    this.priceHintView.setVisibility(View.VISIBLE);
                }
                Message message = this.handler.obtainMessage(11, size);
                this.handler.sendMessage(message);
            }

            // Control 36646 sets the option mode and resets the choice to index 0. When it is
            // absent and shiJiaType is 0, mode "1" is assumed.
            size = reply.getCtrlContent(36646);
            if (size != null) {
                data = size.split("\n");
                if (data.length > 1) {
                    this.shiJiaMode = data[1];
                    resetShiJiaSelection();
                }
            } else {
                if (shiJiaType == 0) {
                    this.shiJiaMode = "1";
                    resetShiJiaSelection();
                }
            }

            // The reply price is padded, then cut to two decimals when tradeMode is 0 ("1.2345"
            // becomes "1.23"), and written into priceInput; the next block may overwrite it.
            size = reply.getCtrlContent(2127);
            if (size != null) {
                data = size.split("\n");
                if (data.length > 1) {
                    size = this.padPrice(data[1], priceStatus);
                    if (tradeMode == 0)
                        size = size.substring(0, size.indexOf(".") + 3);
                    if (this.priceInput != null) {
                        this.priceInput.setText(size);
                    }
                }
                String stockPrice = size.replaceAll("\n", "");
                if (this.priceInput != null) {
                    // Order of preference: values carried in currentStock (used once, then
                    // cleared); otherwise the saved lastPrice when pendingPrice is positive;
                    // otherwise the reply price, but only if priceReady is set. priceReady is
                    // false only between a login success and the next price reply.
                    if (currentStock != null && currentStock.isNeedFillPriceAndOrderNum()) {
                        this.setStockPriceContent("" + currentStock.mPrice);
                        this.quantityInput.setText("" + currentStock.mWTOrderNum);
                        currentStock.clearPriceAndOrderNumData();
                    } else if (this.pendingPrice > 0 && this.isNumericPrice(lastPrice)) {
                        this.setStockPriceContent(this.lastPrice);
                    } else if (this.priceReady) {
                        this.setStockPriceContent(stockPrice);
                    }
                }
                this.priceReady = true;
                // The step follows the number of decimals in the reply price.
                this.setAddAndSubButtonText(stockPrice);
            }

            // The same reply is also passed to the shared dialog for its own parsing, with the
            // side flag.
            AppropriateManagerDialog.getInstance(this.getContext()).parseResponse(reply, autoRefresh);
        }
    }

    /**
     * Blank but non-null text counts as numeric through the first clause; otherwise
     * HexinUtils.isNumerical decides.
     */
    private boolean isNumericPrice(String price) {
        return price != null && TextUtils.equals(price.trim(), "")
                || HexinUtils.isNumerical(price);
    }

    /**
     * 获得精度
     */
    private void setAddAndSubButtonText(String price) {
        // The step is 10 raised to minus the number of characters after the dot: "12.345" gives
        // 0.001 and "12.5" gives 0.1. Without a dot, indexOf returns -1 and the whole text is
        // counted, so "12" gives 0.01.
        int size = price.substring(price.indexOf(".") + 1).length();
        double step = 1;
        for (int i = 0; i < size; i++) {
            step = step / 10;
        }

        this.priceStep = step;
        this.minusView.setText(String.valueOf(this.priceStep));
        this.plusView.setText(String.valueOf(this.priceStep));
    }

    /**
     * digit 3 returns the price unchanged. Otherwise, with digit 2: "10.5" becomes "10.50", "10"
     * becomes "10.00", and ".5" takes the leading-dot branch and becomes "0.00". Longer decimals
     * such as "10.1234" keep the part returned by HexinUtils.hxSubstring for positions 0 to 3 of
     * ".1234".
     */
    private String padPrice(String price, int digit) {
        int index = 0;
        if (price != null && digit != 3) {
            index = price.indexOf(".");
            StringBuffer buffer1 = new StringBuffer();
            StringBuffer buffer = new StringBuffer();
            if (index > 0) {
                buffer.append(price.substring(0, index));
                String decimals = price.substring(index);
                int end = decimals.length();
                if (end >= digit + 1) {
                    price = HexinUtils.hxSubstring(decimals, 0, digit + 1);
                    if (price != null) {
                        buffer.append(price);
                    }
                } else {
                    end = digit + 1 - end;
                    if (end > 0) {
                        buffer.append(decimals);
                        for (index = 0; index < end; ++index) {
                            buffer.append("0");
                        }
                    }
                }

                buffer1.append(buffer);
            } else if (index < 0) {
                buffer1.append(price).append(".");
                for (index = 0; index < digit; ++index) {
                    buffer1.append("0");
                }
            } else {
                buffer1.append("0.");
                for (index = 0; index < digit; ++index) {
                    buffer1.append("0");
                }
            }

            price = buffer1.toString();
        }

        return price;
    }

    /**
     * 获得小数精度
     *
     */
    private int getPriceStatusOfCode(String code) {
        // Returns 2 when the code starts with any prefix in marketPrefixes, else 3. A null or
        // empty code, or an empty prefix list, also gives 3. With the built-in list, "600000"
        // matches "6" and gives 2, while "500001" gives 3.
        int digit = 3;
        if (code != null && code.length() != 0) {

            if (this.marketPrefixes == null || this.marketPrefixes.length == 0) {
                return digit;
            }

            int count = this.marketPrefixes.length;
            for (int i = 0; i < count; ++i) {
                if (code.startsWith(this.marketPrefixes[i])) {
                    return 2;
                }
            }
        }
        return digit;
    }

    public void handleButtonStatus(boolean enabled) {
    }

    @Override
    public void handleConfirmRequest() {
    }

    /**
     * Resets the whole page through message 12.
     */
    @Override
    public void clearStock() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(12);
        }
    }

    @Override
    public void backFromProtocolpage() {

    }

    /**
     * Builds one item per table row from columns 2103 and 2102. Existing items are cleared only
     * when the reply has rows, so an empty reply keeps the old list. A null cell becomes "", while
     * a missing column leaves the value null.
     */
    private void updateChicangList(StuffTableStruct struct) {
        if (this.localAdapter != null && struct != null) {
            int[] ids = {2103, 2102};
            ArrayList<SearchLogStockInfo> items = this.localAdapter.getItems();
            if (items != null) {
                int rowCount = struct.getRow();
                if (rowCount > 0) {
                    items.clear();
                }
                for (int row = 0; row < rowCount; row++) {
                    SearchLogStockInfo item = new SearchLogStockInfo();
                    for (int column = 0; column < ids.length; column++) {
                        String[] values = struct.getData(ids[column]);
                        String value = null;
                        if (values != null && values.length > 0) {
                            value = values[row];
                            if (value == null) {
                                value = "";
                            }
                        }
                        item.setValue(ids[column], value);
                    }
                    items.add(item);
                }
                this.localAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * code records which check failed (0 for code, 1 for price, 2 for amount in
     * buildRequestString) and is passed to the dialog button listeners; message is the text shown.
     */
    public class DialogInfo {
        private int code;
        private String message;

        public void setCode(int code) { this.code = code; }
        public void setMessage(String message) { this.message = message; }
    }

    /**
     * Asks for the option table only while RuntimeDataManager has none cached, so at most the
     * first instance to run this sends it.
     */
    class DefaultRequestClient extends NetWorkClientTask {
        public DefaultRequestClient() {
        }

        @Override
        public void request() {
            if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getShiJiaWeiTuoMap() == null) {
                MiddlewareProxy.request(frameId, Transaction.requestFrameId, instanceId,
                        "");
            }

        }
    }

    /**
     * Builds the event name from the side prefix and the parts: for example "price" and "spin" on
     * the buy side give "jiaoyi_mairu.price.spin". Empty parts are left out together with their
     * dot.
     */
    private void logCbas(String cbas1, String cbas2) {
        String cbasName = this.getCbasPrefix();
        if (!TextUtils.isEmpty(cbas1)) {
            cbasName += cbas1;
        }
        if (!TextUtils.isEmpty(cbas2)) {
            cbasName += "." + cbas2;
        }
        HexinCBASUtil.sendStandardFunctionActionCbas(1, cbasName, null, false);
    }

    @Override
    public void notifySelectPrice(String price) {
        if (price != null && !"".equals(price) && !"--".equals(price)) {
            this.pendingPriceFlag = true;
            this.setStockPriceContent(price);
            this.logCbas("price", "dangwei");
        }

    }

    @Override
    public void notifyUpdateCurrentPrice(double price, int decimal) {
    }

    /**
     * pendingPriceFlag is used once: it drives the animator for this write and is then cleared, so
     * only a write made right after setting it animates.
     */
    private void setStockPriceContent(String price) {
        priceInput.setRunAnimator(this.pendingPriceFlag);
        priceInput.setText(price);
        this.pendingPriceFlag = false;
    }

    @Override
    public void notifySelectStock(EQBasicStockInfo stockInfo) {

        this.hideSoftKeyboard();
        this.quantityInput.setText(null);
        Transaction.currentStock = stockInfo;
        this.stockView.setStockInfo(Transaction.currentStock);
        this.stockView.request();
        this.clearFocus();
        Message message = new Message();
        message.what = 3;
        message.obj = stockInfo.mStockCode;
        Transaction.this.handler.sendMessage(message);
        this.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public boolean hideSoftKeyboard() {
        if (this.keyboard != null) {
            this.keyboard.hideSoftKeyboard();
        }

        return false;
    }

    /**
     * How far the keyboard overlaps the holdings area. Visible height is the screen height minus
     * the area's top; keyboard height is -1 without a keyboard, or a dimension times 4 plus 6 when
     * the keyboard reports 0. Example: screen 1920, top 1200 and keyboard 800 give 800 − 720 = 80.
     */
    private int getContainerMoveY() {
        RelativeLayout layout = (RelativeLayout) this.findViewById(2131558971);
        Rect rect = new Rect();
        layout.getGlobalVisibleRect(rect);
        int visibleHeight = this.getResources().getDisplayMetrics().heightPixels - rect.top;
        int keyboardHeight = -1;
        if (this.keyboard != null) {
            keyboardHeight = this.keyboard.getKeyboardHeight();
        }

        if (keyboardHeight == 0) {
            keyboardHeight = this.getResources().getDimensionPixelSize(2131230748) * 4 + 6;
        }

        return keyboardHeight - visibleHeight;
    }

    /**
     * Raises searchSeq before handing the work to the thread pool, so any search already running
     * is outdated from this point.
     */
    private void searchStockRemoteAsync(String code) {
        ++this.searchSeq;
        HexinThreadPool.getThreadPool().execute(new ConditionalRefreshRunnable(this, code));
    }

    /**
     * The HTTP call here is synchronous with a 3000 ms timeout. The body is parsed only if this
     * search is still the newest and name still equals searchKeyword; a non-200 status only sets
     * searchFailed. It returns true only when parsing produced rows.
     */
    private boolean searchStockByNameRemote(String name, int currentSearchSeq) {
        String searchUrl = String.format(this.getResources().getString(2131168430),
                name);
        LogUtils.logInfo("AM_SEARCHER", "Transaction requestStockSearchString url=" +
                searchUrl);
        HttpRequestResult httpResponse =
                HttpRequestFactory.create(searchUrl.trim()).setTimeout(3000).execute();
        if (httpResponse.isSuccess() && currentSearchSeq == this.searchSeq) {
            LogUtils.logInfo("AM_SEARCHER", "Transaction requestStockSearchString response.code=" + httpResponse.getCode());
            if (httpResponse.getCode() != 200) {
                this.searchFailed = true;
            } else if (!TextUtils.isEmpty((CharSequence) httpResponse.getBody()) && name.equals(this.searchKeyword)) {
                return this.parseStockSearchData((String) httpResponse.getBody(), name);
            }

        }
        return false;

    }

    /**
     * Each line must split on "|" into exactly four fields: code, name, category and market, as in
     * "000001|Name|cat|33". Other lines are skipped. Results go to the UI only when at least one
     * line was valid.
     */
    private boolean parseStockSearchData(String data, String name) {
        LogUtils.logInfo("AM_SEARCHER", "Transaction parseStockSearchData");

        if (data != null && !"".equals(data)) {
            String[] lines = data.split("\n");
            ArrayList<EQBasicStockInfo> mList = new ArrayList<EQBasicStockInfo>();
            if (lines != null && lines.length > 0) {
                for (String line : lines) {
                    String[] params = line.split("\\|");
                    if (params != null && params.length == 4) {
                        EQBasicStockInfo stockInfo = new EQBasicStockInfo();
                        stockInfo.mStockCode = params[0];
                        stockInfo.mStockName = params[1];
                        stockInfo.category = params[2];
                        stockInfo.mMarket = params[3];
                        mList.add(stockInfo);
                    }
                }
                if (mList.size() > 0) {
                    this.dispatchShowServiceData(mList, name);
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Posts the list as uiHandler code 3, with the query text under bundle_key so
     * TransactionHandler can match it to the current search.
     */
    public void dispatchShowServiceData(ArrayList<EQBasicStockInfo> stocks, String name) {

        LogUtils.logInfo("AM_SEARCHER", "Transaction dispatchShowServiceData");
        Message message = new Message();
        message.what = 3;
        message.obj = stocks;
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key", name);
        message.setData(bundle);
        this.uiHandler.sendMessage(message);

    }

    /**
     * An empty cursor shows a toast and is closed here. Otherwise the database adapter takes the
     * cursor, is attached to resultList and gets this page as its listener. A null cursor also
     * takes the adapter branch.
     */
    private void showSearchLog(Cursor cursor, String query) {

        if (cursor != null && cursor.getCount() < 1) {
            ToastWindow toastWindow =
                    ToastWindow.makeToast(this.getContext(), this.getResources().getString(
                            2131168669), 4000, 0);
            toastWindow.setGravity(Gravity.CENTER);
            toastWindow.showAndScheduleHide();
            cursor.close();

        } else {
            this.resultList.setAdapter(dbSearchAdapter);
            this.dbSearchAdapter.updateCursor(cursor, query);
            this.dbSearchAdapter.setChangeListener(this);
        }
    }

    /**
     * Attaches the cloud adapter, loads the list marked with the query text, and lets the adapter
     * hide the keyboard through this page.
     */
    private void showServiceDataList(ArrayList<EQBasicStockInfo> mList, String name) {

        LogUtils.logInfo("AM_SEARCHER", "Transaction showServiceData");
        this.resultList.setAdapter(serviceAdapter);
        this.serviceAdapter.setData(mList, name);
        this.serviceAdapter.setSoftKeyboardHandler(this);

    }

    /**
     * The query runs on the calling thread. A non-null cursor goes to uiHandler as code 2, with
     * the query text under bundle_key.
     */
    private void searchHexinDbLocal(String name) {

        LogUtils.logInfo("AM_SEARCHER", "Transaction searchHexinDB");
        Cursor cursor = this.dbSearchAdapter.runQueryOnBackgroundThread(name);
        if (cursor != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = cursor;
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key", name);
            message.setData(bundle);
            this.uiHandler.sendMessage(message);
        }
    }

    private String getBuyOrSalePrefix() {
        return autoRefresh ? buyOrSaleTexts[0] : buyOrSaleTexts[1];
    }


    /**
     * Stops setCtrlStruct from writing the next reply price into the field; setCtrlStruct sets
     * priceReady back to true after that reply.
     */
    @Override
    public void handleLoginSuccssEvent(String userName,
                                       String userAccount) {
        this.priceReady = false;
    }


    @Override
    public void handleLoginFailEvent() {
    }

    @Override
    public void homeKeyClick() {
        // onBackground reads this and onForeground clears it.
        this.homeKeyPressed = true;
    }

    /**
     * A non-negative which is a row tap: it stores the index, applies it and closes the dialog.
     * The negative button reapplies the index already stored in shiJiaIndex, so cancelling keeps
     * the earlier choice.
     */
    public class ShiJiaSelectListener implements DialogInterface.OnClickListener {
        private int selectedIndex;

        public ShiJiaSelectListener(int index) {
            this.selectedIndex = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0) {
                this.selectedIndex = which;
                shiJiaIndex = this.selectedIndex;
                applyShiJiaSelection();
                dialog.dismiss();

            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                this.selectedIndex = shiJiaIndex;
                applyShiJiaSelection();
            }

        }
    }

    /**
     * Copies the label and code at shiJiaIndex for the current mode to the button, buttonLabel and
     * shiJiaValue. A null mode, or one other than 1, 2, 4 or 5, changes nothing.
     */
    private void applyShiJiaSelection() {
        if (this.shiJiaMode != null) {
            if (this.shiJiaMode.equals("2")) {
                buttonLabel = this.shiJiaLabels2[shiJiaIndex];
                this.shiJiaButton.setText(this.shiJiaLabels2[shiJiaIndex]);
                shiJiaValue = this.shiJiaCodes2.elementAt(shiJiaIndex);

            } else if (this.shiJiaMode.equals("1")) {
                buttonLabel = this.shiJiaLabels1[shiJiaIndex];
                this.shiJiaButton.setText(this.shiJiaLabels1[shiJiaIndex]);
                shiJiaValue = this.shiJiaCodes1.elementAt(shiJiaIndex);

            } else if (this.shiJiaMode.equals("5")) {
                buttonLabel = this.shiJiaLabels5[shiJiaIndex];
                this.shiJiaButton.setText(this.shiJiaLabels5[shiJiaIndex]);
                shiJiaValue = this.shiJiaCodes5.elementAt(shiJiaIndex);

            } else if (this.shiJiaMode.equals("4")) {
                buttonLabel = this.shiJiaLabels4[shiJiaIndex];
                this.shiJiaButton.setText(this.shiJiaLabels4[shiJiaIndex]);
                shiJiaValue = this.shiJiaCodes4.elementAt(shiJiaIndex);

            }
        }
    }

    /**
     * Posted rather than run directly, so the dialog opens after the current click finishes.
     */
    public void showShiJiaDialog() {
        this.post(new OrderTypeDialogRunnable(Transaction.this));
    }

    /**
     * Splits each mode's value on "|" into alternating code and name entries. For example
     * "a|A|b|B" for mode "1" gives codes [a, b] and names [A, B]. The vectors are appended to, not
     * cleared, so each call adds the map's pairs again.
     */
    private void loadShiJiaOptions() {
        if (this.shiJiaMap != null) {
            for (Map.Entry<String, String> entry : this.shiJiaMap.entrySet()) {
                String code = entry.getKey();
                if ("1".equals(code)) {
                    String[] datas = entry.getValue().split("\\|");
                    for (int i = 0; i < datas.length; i++) {
                        if (i % 2 == 0) {
                            this.shiJiaCodes1.add(datas[i]);

                        } else {
                            this.shiJiaNames1.add(datas[i]);

                        }
                    }
                } else if ("2".equals(code)) {
                    String[] datas = entry.getValue().split("\\|");
                    for (int i = 0; i < datas.length; i++) {
                        if (i % 2 == 0) {
                            this.shiJiaCodes2.add(datas[i]);

                        } else {
                            this.shiJiaNames2.add(datas[i]);

                        }
                    }
                } else if ("4".equals(code)) {
                    String[] datas = entry.getValue().split("\\|");

                    for (int i = 0; i < datas.length; i++) {
                        if (i % 2 == 0) {
                            this.shiJiaCodes4.add(datas[i]);

                        } else {
                            this.shiJiaNames4.add(datas[i]);

                        }
                    }
                } else if ("5".equals(code)) {
                    String[] datas = entry.getValue().split("\\|");
                    for (int i = 0; i < datas.length; i++) {
                        if (i % 2 == 0) {
                            this.shiJiaCodes5.add(datas[i]);

                        } else {
                            this.shiJiaNames5.add(datas[i]);
                        }
                    }
                }

            }
            // A label array is built only for a non-empty name list, so a mode missing from the
            // table keeps a null array.
            if (this.shiJiaNames1 != null && this.shiJiaNames1.size() > 0) {
                this.shiJiaLabels1 = new String[this.shiJiaNames1.size()];
                this.shiJiaNames1.toArray(this.shiJiaLabels1);
            }
            if (this.shiJiaNames2 != null && this.shiJiaNames2.size() > 0) {
                this.shiJiaLabels2 = new String[this.shiJiaNames2.size()];
                this.shiJiaNames2.toArray(this.shiJiaLabels2);
            }
            if (this.shiJiaNames4 != null && this.shiJiaNames4.size() > 0) {
                this.shiJiaLabels4 = new String[this.shiJiaNames4.size()];
                this.shiJiaNames4.toArray(this.shiJiaLabels4);
            }
            if (this.shiJiaNames5 != null && this.shiJiaNames5.size() > 0) {
                this.shiJiaLabels5 = new String[this.shiJiaNames5.size()];
                this.shiJiaNames5.toArray(this.shiJiaLabels5);
            }

        }
    }

    /**
     * Sets the index to 0 for the current mode and shows its first option. When that mode's labels
     * are null, the button text and shiJiaValue stay as they were.
     */
    private void resetShiJiaSelection() {
        if (this.shiJiaMode != null) {
            if (this.shiJiaMode.equals("2")) {
                this.shiJiaIndex = 0;
                if (this.shiJiaLabels2 != null) {
                    this.buttonLabel = this.shiJiaLabels2[shiJiaIndex];
                    this.shiJiaButton.setText(this.buttonLabel);
                    this.shiJiaValue = this.shiJiaCodes2.elementAt(shiJiaIndex);

                }
            } else if (this.shiJiaMode.equals("1")) {
                this.shiJiaIndex = 0;
                if (this.shiJiaLabels1 != null) {
                    this.buttonLabel = this.shiJiaLabels1[shiJiaIndex];
                    this.shiJiaButton.setText(this.buttonLabel);
                    this.shiJiaValue = this.shiJiaCodes1.elementAt(shiJiaIndex);

                }

            } else if (this.shiJiaMode.equals("5")) {
                this.shiJiaIndex = 0;
                if (this.shiJiaLabels5 != null) {
                    this.buttonLabel = this.shiJiaLabels5[shiJiaIndex];
                    this.shiJiaButton.setText(this.buttonLabel);
                    this.shiJiaValue = this.shiJiaCodes5.elementAt(shiJiaIndex);

                }
            } else if (this.shiJiaMode.equals("4")) {
                this.shiJiaIndex = 0;
                if (this.shiJiaLabels4 != null) {
                    this.buttonLabel = this.shiJiaLabels4[shiJiaIndex];
                    this.shiJiaButton.setText(buttonLabel);
                    this.shiJiaValue = this.shiJiaCodes4.elementAt(shiJiaIndex);

                }
            }
        }

    }

    /**
     * Event prefix for logCbas, chosen by side.
     */
    private String getCbasPrefix() {
        return this.autoRefresh ? "jiaoyi_mairu." : "jiaoyi_maichu.";
    }


    @Override
    public void hideTopView() {
        if (this.topPanel != null) {
            this.topPanel.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void showTopView() {
        if (this.topPanel != null) {
            this.topPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a delayed price query on the buy side and turns the reply's available quantity into
     * the label and message 11. Each request cancels the one still waiting, and cancelTask stops
     * the last one and releases the client's id.
     */
    public class PriceChangeRequestClient implements NetWorkClinet {
        public final Transaction transaction = Transaction.this;
        private ScheduledFuture<?> taskFuture = null;
        /**
         * Delay before the scheduled query. Because each new request cancels the waiting one, a
         * burst of calls within 20 ms sends only the last.
         */
        private long intervalMs = 20;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;


        /**
         * Allocates an id for this client rather than for the page, so its replies are delivered
         * separately. A full queue gives -1.
         */
        private int requestId() {
            int instanceId = -1;
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }

            return instanceId;
        }

        @Override
        public void receive(StuffBaseStruct reply) {
            LogUtils.logDebug("KOP", "PriceChangeRequestClient receive()");
            if (reply instanceof StuffCtrlStruct) {
                String size = ((StuffCtrlStruct) reply).getCtrlContent(36614);
                String[] data;
                String price;
                if (size != null) {
                    data = size.split("\n");
                    if (data.length > 2) {
                        price = data[1];
                        Transaction.this.unitLabel = data[2];
                    } else {
                        price = data.length > 1 ? data[1] : size;
                        Transaction.this.unitLabel = "\u80a1";
                    }

                    if (Transaction.this.priceHintView != null) {
                        Transaction.this.post(new BuyLabelRunnable(this, price));
                    }
                    Message message = Transaction.this.handler.obtainMessage(11, price);
                    Transaction.this.handler.sendMessage(message);
                }
            }

        }

        public void cancelTask() {
            InstanceIdManager.releaseInstanceId(this);
            LogUtils.logInfo("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + this.taskFuture);
            HexinThreadPool.cancelTaskFuture(this.taskFuture, true);
            this.taskFuture = null;

        }


        @Override
        public void request() {
            String param = null;
            if (autoRefresh) {
                param = this.buildPriceQuery("4492");
            }
            if (param != null && currentStock != null) {
                QueryRequestRunnable queryRequestRunnable = new QueryRequestRunnable(this, param);
                HexinThreadPool.cancelTaskFuture(this.taskFuture, true);
                this.taskFuture = HexinThreadPool.getThreadPool().schedule(queryRequestRunnable, intervalMs, timeUnit);
            }
        }

        /**
         * Example: price "10.50" with code "4492" gives reqtype=262144, ctrlcount=2,
         * ctrlid_0=2127, ctrlvalue_0=10.50, reqctrl=4492 and mkcode from priceInput's tag. mkcode
         * is "" when the tag is not a stock info. The checkbox adds control 36647 with
         * shiJiaValue.
         */
        private String buildPriceQuery(String code) {
            String priceStr = Transaction.this.priceInput.getText()
                    .toString();

            String type = null;

            if (Transaction.this.priceInput.getTag() instanceof EQBasicStockInfo) {
                type = ((EQBasicStockInfo) Transaction.this.priceInput.getTag()).mMarket;

            }
            StringBuilder buffer = new StringBuilder();
            buffer.append("reqtype=").append(1048576 >> 2).append("\n")
                    .append("ctrlcount=2").append("\n").append("ctrlid_0=2127").append("\n")
                    .append("ctrlvalue_0=").append(priceStr).append("\n")
                    .append("reqctrl=").append(code).append("\nmkcode=")
                    .append(Transaction.this.toHexMkCode(type));
            if (Transaction.this.shouldBePreserved.isChecked()) {
                buffer.append("\nctrlid_1=36647").append("\nctrlvalue_1=").append(Transaction.this.shiJiaValue);

            }

            return buffer.toString();
        }
    }

    /**
     * Runs every reply and UI step on its looper. 1 applies a control reply; 2, 9, 10 and 13 open
     * dialogs; 3, 6 and 8 load a code; 4 shows a validation dialog; 5 shows the login toast; 7
     * updates the sell-side list; 11 updates the available count; 12 resets the page.
     */
    public class MessageHandler extends Handler {
        MessageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Transaction.this.setCtrlStruct((StuffCtrlStruct) message.obj);
                    break;
                case 2:
                    showTradeError((StuffTextStruct) message.obj);
                    break;
                // Used by request and notifySelectStock. It clears the page, including the code
                // field, then writes the code back and queries it.
                case 3:
                    Transaction.this.clear(true);
                    if (Transaction.this.codeInput != null) {
                        Transaction.this.codeInput.setText((String) message.obj);
                    }
                    Transaction.this.resultList.setVisibility(View.GONE);
                    requestStockInfo((String) message.obj);
                    break;
                case 4:
                    showDialogTwo((DialogInfo) message.obj);
                    break;
                case 5: {
                    String msg = Transaction.this.getContext().getResources()
                            .getString(2131167191);
                    ToastWindow toastWindow =
                            ToastWindow.makeToast(Transaction.this.getContext(), msg, 4000, 1);
                    toastWindow.showAndScheduleHide();
                    break;
                }
                // A list pick. It closes search mode, empties the quantity, clears the page and
                // focus, sets the code and queries it.
                case 6:
                    Transaction.this.restoreStockPanel(true);
                    Transaction.this.quantityInput.setText("");
                    Transaction.this.clear(true);
                    Transaction.this.clearFocus();
                    if (Transaction.this.codeInput != null) {
                        Transaction.this.codeInput.setText((String) message.obj);
                    }
                    Transaction.this.clearFocus();
                    requestStockInfo((String) message.obj);
                    Transaction.this.resultList.setVisibility(View.GONE);
                    break;
                // Shows the history panel only when there are local rows and the code field is
                // empty; otherwise it hides the history and result panels.
                case 7:
                    if (message.obj instanceof StuffTableStruct) {
                        Transaction.this
                                .updateChicangList((StuffTableStruct) message.obj);
                    }
                    if (Transaction.this.localAdapter != null && Transaction.this.localAdapter.getCount() > 0) {
                        if (Transaction.this.codeInput.getText()
                                .toString().length() < 1) {
                            Transaction.this.resultLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Transaction.this.resultLayout.setVisibility(View.GONE);
                        Transaction.this.resultList.setVisibility(View.GONE);
                    }
                    break;
                // A typed code. clear(false) keeps the field text, which the query then reads.
                case 8:
                    Transaction.this.restoreStockPanel(false);
                    Transaction.this.clear(false);
                    Transaction.this.resultList.setVisibility(View.GONE);
                    requestStockInfo((String) message.obj);
                    break;
                case 9:
                    Transaction.this.showAlert((StuffTextStruct) message.obj);
                    break;
                case 10:
                    Transaction.this.showDialogFromInfo((StuffInteractStruct) message.obj);
                    break;
                // Text that cannot be parsed leaves holdingCount unchanged. The label is rewritten
                // only when its text changes and is made visible if it was hidden.
                case 11: {
                    if (message.obj instanceof String) {
                        try {
                            Transaction.this.holdingCount =
                                    Integer.parseInt((String) message.obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String buysaleLabel = Transaction.this.getBuyOrSalePrefix()
                                + Transaction.this.holdingCount + Transaction.this.unitLabel;
                        if (!TextUtils.equals(buysaleLabel, Transaction.this.priceHintView
                                .getText())) {
                            Transaction.this.priceHintView.setText(buysaleLabel);
                        }

                        if (Transaction.this.priceHintView.getVisibility() != View.VISIBLE) {
                            Transaction.this.priceHintView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
                // Full reset. It drops the shared stock and saved values, empties price and
                // quantity, closes search mode, clears the page and stops the quote stream.
                case 12: {
                    if (Transaction.this.keyboard != null) {
                        Transaction.this.keyboard.hideSoftKeyboard();
                    }
                    Transaction.currentStock = null;
                    Transaction.this.lastStockCode = null;
                    Transaction.this.pendingPrice = 0;
                    Transaction.this.holdingCount = 0;
                    Transaction.this.setStockPriceContent("");
                    Transaction.this.quantityInput.setText("");
                    Transaction.this.restoreStockPanel(true);
                    Transaction.this.clear(true);
                    Transaction.this.clearFocus();
                    Transaction.this.stockView.requestStopRealTimeData();
                    break;
                }
                case 13:
                    Transaction.this.showDialogOne((DialogInfo) message.obj);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Codes 3016 and 3020 open the two-button confirmation. Every other code opens a single-button
     * dialog, except 3057 while ptwt_shijia is 0, which shows nothing. Replies without a caption
     * or content are ignored.
     */
    private void showTradeError(StuffTextStruct response) {

        if (response != null) {
            int code = response.getId();
            String title = response.getCaption();
            String message = response.getContent();

            if (title != null && message != null) {
                message = message.trim();
                // With tradeMode 0, one specific server message is swapped for a fixed replacement
                // text.
                if (tradeMode == 0 && message.equals("\u80a1\u7968\u4ee3\u7801\u4e0d\u5b58\u5728\uff01")) {
                    message = "\u4efd\u989d\u4ee3\u7801\u4e0d\u5b58\u5728!";
                }
                if (code != 3016 && code != 3020) {
                    int shijia = MiddlewareProxy.getFunctionManager().getFunctionValue("ptwt_shijia", 10000);
                    if (code != 3057 || shijia != 0) {
                        String okText = this.getResources().getString(2131165209);
                        Dialog dialog = DialogFactory.createSingleButtonDialog(
                                this.getContext(), title, message, okText);
                        ((Button) dialog.findViewById(2131559040)).setOnClickListener(new OptionalDialogDismissListener(this, dialog));
                        dialog.setOnDismissListener(new RefreshOnDismissListener(this, code));
                        dialog.show();
                    }
                } else {
                    String okBtn = this.autoRefresh ? "\u786e\u8ba4\u4e70\u5165" : "\u786e\u8ba4\u5356\u51fa";
                    String cancelText = this.getResources().getString(2131165208);
                    this.getResources().getString(2131169031);
                    String dialogTitle = this.autoRefresh ? this.getResources().getString(2131169031) : this.getResources().getString(2131169113);
                    // With the checkbox on, a fixed word in the message is replaced and the typed
                    // price is swapped for buttonLabel, so the confirmation shows the chosen
                    // option.
                    String msg = this.shouldBePreserved.isChecked()
                            ? message.replace("\u4ef7\u683c", "\u59d4\u6258\u7b56\u7565")
                            .replace(priceInput.getText().toString(), buttonLabel) : message;

                    this.confirmDialog = DialogFactory.createTwoButtonDialog(this.getContext(), dialogTitle, msg, cancelText, okBtn);
                    Button okButton = (Button) confirmDialog.findViewById(2131559040);
                    Button searchButton = (Button) confirmDialog.findViewById(2131559036);
                    okButton.setOnClickListener(new TransactionSubmitClickListener(this));
                    searchButton.setOnClickListener(new TransactionSearchClickListener(this));
                    this.releaseCallback = new TransactionDismissListener(
                            this);
                    confirmDialog.setOnDismissListener(new DismissResetListener(
                            this));
                    confirmDialog.show();
                    // Cancels the delayed uiHandler message 4 that the order request scheduled.
                    this.uiHandler.removeMessages(4);
                }
            }
        }
    }

    /**
     * Two-button dialog for message 13. The confirm button gets the DialogInfo code, and cancel
     * only closes the dialog.
     */
    private void showDialogOne(DialogInfo info) {

        if (info != null) {
            int code = info.code;
            String content = info.message;
            String title = this.getResources().getString(2131168468);
            String okText = this.getResources().getString(2131165209);
            String cancelText = this.getResources().getString(2131165208);
            Dialog dialog = DialogFactory.createTwoButtonDialog(this.getContext(), title, content, cancelText, okText);
            Button okButton = (Button) dialog.findViewById(2131559040);
            Button searchButton = (Button) dialog.findViewById(2131559036);
            okButton.setOnClickListener(new DialogActionClickListener(this, code, dialog));
            searchButton.setOnClickListener(new DialogDismissOnClickListener(this, dialog));
            dialog.show();
        }

    }

    /**
     * Single-button dialog for validation failures. On the sell side it also sets the static
     * frameId to 2682, which affects later DefaultRequestClient requests from any instance.
     */
    private void showDialogTwo(DialogInfo info) {

        if (info != null) {
            int code = info.code;
            String message = info.message;
            String title = getResources().getString(2131168468);
            String okText = getResources().getString(2131165209);
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, message, okText);
            ((Button) dialog.findViewById(2131559040)).setOnClickListener(new FocusOnClickListener(this, code, dialog));
            if (!this.autoRefresh) {
                frameId = 2682;
            }
            dialog.setOnDismissListener(new BuyModeDismissListener(this));
            dialog.show();
        }

    }


    /**
     * Two-button alert for text id 3047. Confirm goes to ConfirmRequestClickListener and cancel
     * only closes the dialog; empty content shows nothing.
     */
    private void showAlert(StuffTextStruct response) {

        if (response != null) {
            String msg = response.getContent();
            if (msg != null) {
                String title = this.getResources().getString(2131165831);
                String confirmText = this.getResources().getString(2131165787);
                String cancelText = this
                        .getResources().getString(2131165208);
                Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, msg, cancelText, confirmText);
                Button okButton = (Button) dialog.findViewById(2131559040);
                Button searchButton = (Button) dialog.findViewById(2131559036);
                okButton.setOnClickListener(new ConfirmRequestClickListener(this, dialog));
                searchButton.setOnClickListener(new DialogDismissOnClickListener(this, dialog));
                dialog.show();
            }
        }

    }

    /**
     * Missing caption, confirm text or cancel text fall back to resources. Type 0 shows plain
     * text; type 1 loads the content as HTML into a Browser view inside the dialog. Other types
     * show nothing.
     */
    private void showDialogFromInfo(StuffInteractStruct info) {

        if (info != null) {
            String message = info.getContent();
            if (message != null) {
                int dialog_type = info.getType();
                String title;
                String confirmText;
                String cancelText;
                if (info.getCaption() != null) {
                    title = info.getCaption();
                } else {
                    title = this.getResources().getString(2131165832);
                }
                if (info.getConfirmText() != null) {
                    confirmText = info.getConfirmText();
                } else {
                    confirmText = this.getResources().getString(2131165787);
                }
                if (info.getCancelText() != null) {
                    cancelText = info.getCancelText();
                } else {
                    cancelText = this.getResources().getString(2131165208);
                }
                switch (dialog_type) {
                    case 0: {
                        Dialog dialog = DialogFactory.createTwoButtonDialog(this.getContext(), title, message, cancelText, confirmText);
                        this.setOnDialogClickListener(dialog);
                        dialog.show();
                        break;
                    }

                    case 1: {
                        View view = LayoutInflater.from(this.getContext()).inflate(2130904854, null);
                        Dialog dialog = DialogFactory.createTwoButtonViewDialogEx(this.getContext(), title, view, cancelText, confirmText, false);
                        Browser browser = (Browser) view.findViewById(2131563991);

                        browser.setBackStackClearListener(new BrowserDialogCloseCallback(this, dialog));
                        browser.loadData(message, "text/html;charset=UTF-8", null);
                        this.setOnDialogClickListener(dialog);
                        dialog.show();
                        break;
                    }
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Both buttons are looked up by id and are checked for null, because the view-based dialog may
     * lack them.
     */
    private void setOnDialogClickListener(Dialog dialog) {
        Button okButton = (Button) dialog.findViewById(2131559040);
        Button searchButton = (Button) dialog.findViewById(2131559036);
        if (okButton != null) {
            okButton.setOnClickListener(new WithdrawRequestClickListener(this, dialog));
        }
        if (searchButton != null) {
            searchButton.setOnClickListener(new SafeDialogDismissListener(this, dialog));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        this.onSearchModeChanged(checked);
    }

    /**
     * Checked: resets the option choice when a stock is loaded, hides the keyboard, re-queries on
     * the buy side so control 36647 is included, and shows altPanel instead of stockPanel.
     * Unchecked: swaps the panels back and re-queries on the buy side.
     */
    private void onSearchModeChanged(boolean flag) {
        if (flag) {
            if (!this.stockNameView.getText().equals("\u80a1\u7968\u540d\u79f0")
                    && !this.stockNameView.getText().equals("")) {
                this.resetShiJiaSelection();
            }
            this.hideSoftKeyboard();
            if (autoRefresh && this.codeInput != null
                    && !"".equals(this.codeInput.getText().toString())) {
                this.requestStockInfoTrade();
            }
            this.stockPanel.setVisibility(View.INVISIBLE);
            this.altPanel.setVisibility(View.VISIBLE);
            this.availableView.setVisibility(View.INVISIBLE);
        } else {
            this.stockPanel.setVisibility(View.VISIBLE);
            this.altPanel.setVisibility(View.INVISIBLE);
            if (autoRefresh && this.codeInput != null
                    && !"".equals(this.codeInput.getText().toString())) {
                this.requestStockInfoTrade();
            }
        }

    }

    @Override
    public void receiveData(StuffBaseStruct response, NetWorkClientTask request) {

        if (response != null && (response instanceof StuffTextStruct)) {
            this.setShijia((StuffTextStruct) response);
        }
    }

    /**
     * Content is entries separated by ";", each split on the literal "$1#" into a key and a value.
     * For example "1$1#a|A;2$1#b|B" stores keys "1" and "2". Entries without exactly two parts are
     * skipped. The map is cached and the option lists are rebuilt.
     */
    private void setShijia(StuffTextStruct response) {

        String message = response.getContent();
        String[] modes = null;

        if (message != null && !"".equals(message)) {
            modes = message.split(";");
            for (int i = 0; i < modes.length; i++) {
                String[] type = modes[i].split("\\$1#");
                if (type.length == 2) {
                    this.shiJiaMap.put(type[0], type[1]);

                }
            }

            AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setShiJiaWeiTuoMap(this.shiJiaMap);
            this.loadShiJiaOptions();
        }
    }

    /**
     * Set in onBackground and onForeground; while it is true, receive drops control replies.
     */
    private boolean inBackground = false;
    /**
     * Code saved by onBackground and compared in onForeground; message 12 clears it.
     */
    private String lastStockCode = null;
    /**
     * Starts as the four-letter text "null"; setLastPrice replaces it, and it is written into the
     * price field only when isNumericPrice accepts it.
     */
    private String lastPrice = "null";
    /**
     * Quantity value kept across backgrounding; onForeground writes it into the quantity field,
     * and onRemove and message 12 reset it to 0.
     */
    private long pendingPrice = 0;

    // Accessors for the page's listener and task classes, which live outside this class.
    public static TextView getAvailableView(Transaction t) { return t.availableView; }
    public static boolean isAutoRefresh(Transaction t) { return t.autoRefresh; }
    public static Dialog getConfirmDialog(Transaction t) { return t.confirmDialog; }
    public static String getSearchKeyword(Transaction t) { return t.searchKeyword; }
    public static void setSearchKeyword(Transaction t, String keyword) { t.searchKeyword = keyword; }
    public static void setPendingCode(Transaction t, String text) { t.searchText = text; }
    public static View getAltView(Transaction t) { return t.altView; }
    public static ZoomInAndOutEditText getPriceInput(Transaction t) { return t.priceInput; }
    public static ZoomInAndOutEditText getQuantityInput(Transaction t) { return t.quantityInput; }
    public static EditText getCodeInput(Transaction t) { return t.codeInput; }
    public static TextView getPriceHintView(Transaction t) { return t.priceHintView; }
    public static Button getSubmitButton(Transaction t) { return t.submitButton; }
    public static HexinCommonSoftKeyboard getKeyboard(Transaction t) { return t.keyboard; }
    public static StockWDMMView getStockView(Transaction t) { return t.stockView; }
    public static WeiTuoChicangStockListNew getChicangList(Transaction t) { return t.chicangList; }
    public static Handler getBbHandler(Transaction t) { return t.uiHandler; }
    public static LinearLayout getResultLayout(Transaction t) { return t.resultLayout; }
    public static ListView getResultList(Transaction t) { return t.resultList; }
    public static ListView getHistoryList(Transaction t) { return t.historyList; }
    public static SearchLogAdapter getSearchLogAdapter(Transaction t) { return t.searchLogAdapter; }
    public static LinearLayout getSearchFooter(Transaction t) { return t.searchFooter; }
    /**
     * Allocates a page id each time it is called; it does not return a stored value.
     */
    public static int getInstanceIdOf(Transaction t) { return t.getInstanceId(); }
    public static String getShiJiaMode(Transaction t) { return t.shiJiaMode; }
    public static int getShiJiaIndex(Transaction t) { return t.shiJiaIndex; }
    public static ShiJiaSelectListener getShiJiaChoiceListener(Transaction t) { return t.selectListener; }
    public static String[] getShiJiaLabels1(Transaction t) { return t.shiJiaLabels1; }
    public static String[] getShiJiaLabels2(Transaction t) { return t.shiJiaLabels2; }
    public static String[] getShiJiaLabels4(Transaction t) { return t.shiJiaLabels4; }
    public static String[] getShiJiaLabels5(Transaction t) { return t.shiJiaLabels5; }
    public static boolean isInSearchMode(Transaction t) { return t.inSearchMode; }
    public static boolean isSearchFailed(Transaction t) { return t.searchFailed; }
    public static int getSearchSeq(Transaction t) { return t.searchSeq; }
    public static ReleaseCallback getReleaseCallback(Transaction t) { return t.releaseCallback; }
    public static void setReleaseCallback(Transaction t, ReleaseCallback callback) { t.releaseCallback = callback; }
    public static PriceChangeRequestClient getPriceClient(Transaction t) { return t.priceClient; }
    public static void setPriceClient(Transaction t, PriceChangeRequestClient client) { t.priceClient = client; }
    public static void setLastPrice(Transaction t, String price) { t.lastPrice = price; }
    /**
     * Stores a quantity, which onForeground writes into the quantity field when the same stock
     * returns.
     */
    public static void setPendingPrice(Transaction t, long quantity) { t.pendingPrice = quantity; }
    public static void setPendingPriceFlag(Transaction t, boolean flag) { t.pendingPriceFlag = flag; }
    public static long getLastRefreshTime(Transaction t) { return t.lastSearchTime; }
    public static void setLastRefreshTime(Transaction t, long time) { t.lastSearchTime = time; }
    public static void setHoldingCount(Transaction t, int count) { t.holdingCount = count; }
    /**
     * Static: it reads the stock shared by every instance.
     */
    public static EQBasicStockInfo getCurrentStock() { return currentStock; }
    public static void setCurrentStock(EQBasicStockInfo stock) { currentStock = stock; }
    public static int getFrameId() { return frameId; }
    public static int getContainerMoveYOf(Transaction t) { return t.getContainerMoveY(); }
    public static void scrollKeyboardOf(Transaction t) { t.scrollToKeyboard(); }
    public static boolean isFormValid(Transaction t) { return t.isFormValidFlag(); }
    public static void clearStockViewOf(Transaction t) { t.clearStockView(); }
    public static void hideSearchPanelOf(Transaction t) { t.hideResultPanel(); }
    public static void setStockPriceContent(Transaction t, String price) { t.setStockPriceContent(price); }
    public static void logCbasEvent(Transaction t, String cbas1, String cbas2) { t.logCbas(cbas1, cbas2); }
    public static void searchHexinDb(Transaction t, String name) { t.searchHexinDbLocal(name); }
    public static void showSearchLogCursor(Transaction t, Cursor cursor, String query) { t.showSearchLog(cursor, query); }
    public static void showServiceData(Transaction t, ArrayList<EQBasicStockInfo> stocks, String name) { t.showServiceDataList(stocks, name); }
    public static void onKeyActionDone(Transaction t, int event, View view) { t.handleImeAction(event, view); }
    public static void handleFocusChange(Transaction t, View view, boolean flag) { t.handleFocusChange(view, flag); }
    public static boolean handleKeyEvent(Transaction t, View v, int keyCode, KeyEvent event) { return t.handleKeyEvent(v, keyCode, event); }
    public static void applyPercentQuantity(Transaction t, int persentCode, View v, int[] position, boolean isMin) { t.applyPercentQuantity(persentCode, v, position, isMin); }
    public static boolean searchStockByName(Transaction t, String name, int currentSearchSeq) { return t.searchStockByNameRemote(name, currentSearchSeq); }
    public static void searchStockRemote(Transaction t, String code) { t.searchStockRemoteAsync(code); }
    public static void refreshStockDisplay(Transaction t, String code) { t.requestStockInfo(code); }
    public static MessageHandler getHandler(Transaction t) { return t.handler; }
    public static int getTradeMode(Transaction t) { return t.tradeMode; }
    public static String getUnitLabel(Transaction t) { return t.unitLabel; }
    public static void setUnitLabel(Transaction t, String label) { t.unitLabel = label; }
    public static void submitOrder(Transaction t) { t.submitOrder(); }
    /**
     * Allocates an id for the given client rather than for the page.
     */
    public static int getRequestId(PriceChangeRequestClient client) { return client.requestId(); }
}
