/*
 * Runs one buy-or-sell order screen: the user picks a stock code from a typed search, the history
 * list or the holdings list, and the screen then asks for that stock's control data and quote
 * levels, shows price limits and available quantity, checks price and volume locally, and sends an
 * order request. Network replies enter through receive, which wraps each struct in a Message for
 * MyUIHandler, so view updates run on the handler's thread. Text structs from receive become
 * confirm or info dialogs. The isBuyState flag, read from layout attributes, selects the request
 * ids, the list adapter and the volume rules. Custom soft keyboards are built on foreground,
 * destroyed on background, and switched per focused field by handleSoftKeyBoard.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One view acts as component, network client and the listener for its own child views, dialogs,
 * the quote-level view and the holdings list, so every callback shares the fields below and ends
 * up in the same handler.
 */
public class GuoJinTransactionNew extends RelativeLayout implements Component, NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener,
        View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, SoftKeyboard.OnImeActionListener,
        StockWDMMView.StockWDMMSelectChangeListner, WeiTuoChicangStockList.OnStockSelectListener,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, ComponentContainer {

    /**
     * The HANDLER_ values are the Message.what codes that receive, request paths and click
     * handlers post, and that MyUIHandler.handleMessage dispatches on; each value must stay
     * distinct.
     */
    private static final int HANDLER_CTRL_UPDATE = 1; // 控件数据更新
    private static final int HANDLER_TEXT_UPDATE = 2; // 标记文本更新类型
    private static final int HANDLER_SET_EDIT_CODE = 3;
    private static final int HANDLER_EDIT_ERRO = 4;
    private static final int HANDLER_LOGIN_FIRST = 5;
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    private static final int HANDLER_TABLE_UPDATE = 7;
    private static final int HANDLER_AUTO_SEARCH = 8; // 自动搜索
    private static final int HANDLER_SHOW_TUISHI_DIALOG = 9;// 推式提示框
    /**
     * 弹出确认提示请求框ID
     */
    private static final int BUY_CONFRIM_PAGEID = 1820;
    /**
     * These page ids and SELL_CONFIRM_FRAMEID are passed to MiddlewareProxy.request when the
     * confirm button or the prompt dialog's continue button is pressed.
     */
    private static final int SELL_CONFIRM_PAGEID = 1821;
    private static final int TUISHI_CONFRIM_PAGEID = 1835;
    private static final String BUY_CONFIRM_TYPE = "买入";
    private static final String SALE_CONFIRM_TYPE = "卖出";
    /**
     * Dialog ids passed with a frame id to saveDialogDismissOperation when the error dialog (0),
     * confirm dialog (1) or plain info dialog (2) is dismissed.
     */
    private static final int DIALOGID_0 = 0;
    private static final int DIALOGID_1 = 1;
    private static final int DIALOGID_2 = 2;
    private static int FRAMEID = 2604;
    private static final int SELL_CONFIRM_FRAMEID = 2618;
    /**
     * Static, so one value is shared by every instance of this class; setCtrlStruct sets it from
     * the reply, onForeground resets it, and checkBuyVolumn reads it to choose a lot of 10 instead
     * of 100.
     */
    private static boolean isZhaiQuan = false;
    /**
     * Created lazily on the first non-empty price edit in buy state and reused afterwards, so it
     * keeps a single queue id.
     */
    private PriceChangeRequestClient client;
    /**
     * Null until initSoftKeyBoard runs from onForeground; handleSoftKeyBoard and
     * closeSoftKeyBoards check for null and return or do nothing until then.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList; // 数字键盘映射数组
    /**
     * Guards init() so that child lookup and listener wiring happen once even if onFinishInflate
     * runs again.
     */
    private boolean isInit = false; // EQComponent使用，标记Component是否初始化
    /**
     * Set by parseRuntimeParam or notifySelectStock and reused by request(); the confirm button
     * clears it after an order is sent.
     */
    private EQBasicStockInfo stockInfo = null;
    // 自定义UI组件开始
    private StockWDMMView stockWDMMView; // 买卖档信息
    // 自定义UI组件结束

    // 原生UI组件开始
    private AutoCompleteTextView autoStockCode; // 查询栏
    private TextView stockName; // 股票名称
    private Button content_price_add, content_price_sub, // 加减钮
    buyOrSaleButton, // 买入或卖出钮
    confirmButton, // 确认钮，确认框
    cancelButton; // 取消钮，确认框

    private EditText stockPrice, // 买入价输入栏
    stockVolume; // 买入量输入栏
    private Dialog confirmDialog;// 买入确认框
    private ListView listView; // 历史信息列表
    private TextView viewMinPrice, // 跌停价
    couldbuy_volumn, // 可买入股票股数
    couldbuy, // 可买入股票
    viewMaxPrice; // 涨停价
    private LinearLayout trade_title;
    private RelativeLayout content_buy_stock; // content_buy_stock 父类控件
    // 原生UI组件结束

    private WeiTuoChicangStockList weiTuoChicangStockList; // 持仓资金信息控件
    /** 是否为买入状态 */
    private boolean isBuyState; // true为买入状态，false为卖出状态
    /** 列表隐藏动画 */
    private Animation hiddenAnimation;
    /** 历史记录列表Adapter */
    private SearchLogListAdapter searchLogListAdapter;
    /** 自动补全列表Adapter */
    private StockListAdapter stockListAdapter;
    /** 持仓股票列表Adapter */
    private PositionsAdapter positionsAdapter;
    /** UI线程消息处理器 */
    private MyUIHandler handler;

    /**
     * Last values parsed by setCtrlStruct; strMaxAvailableBuyValue is also overwritten by the
     * runnable that PriceChangeRequestClient posts.
     */
    private String strStockName, strMinPrice, strMaxPrice, strMaxAvailableBuyValue;
    /**
     * Holds the code field's text just before its latest edit; saveCodeToSeachLog records it
     * together with the chosen code.
     */
    private String textViewRecentText;
    /**
     * Right margins in pixels applied to the code field's container by stretchAET (narrow) and
     * shrinkAET (wide).
     */
    private int dipWidth_4; // 伸缩后查询项的间距
    private int dipWidth_10; // 伸缩前查询项间距

    /**
     * Default price format with exactly two decimals, e.g. 5 becomes "5.00" and 0.5 becomes
     * "0.50"; getDecimalFormat returns it for steps with fewer than three decimals.
     */
    DecimalFormat doubleFormat = new DecimalFormat("#0.00");

    /**
     * Set by onBackground and cleared by onForeground; receive drops control structs while it is
     * true so that hidden fields are not refilled.
     */
    private boolean isInBackground;

    /**
     * Does not call init(Context, AttributeSet), so a view built this way keeps isBuyState at the
     * field default of false.
     */
    public GuoJinTransactionNew(Context context) {
        super(context);
    }

    public GuoJinTransactionNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GuoJinTransactionNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /** 初始化自定义属性 */
    public void init(Context context, AttributeSet attrs) {
        // Index 0 of the Transaction styleable is read as the buy flag, with true when the
        // attribute is absent; the TypedArray is recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        this.isBuyState = a.getBoolean(0, true);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Called from onFinishInflate because every findViewById below needs the inflated children;
     * wires all listeners to this object and chooses the list adapter by isBuyState.
     */
    private void init() {
        if (isInit) { // 在用户看来，Component初始化最多执行一次
            return;
        }
        isInit = true; // 标记Component已经初始化执行了init

        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Converts 4 and 10 scaled dp to pixels and truncates after adding 1; with scaledDensity
        // 2.0 this gives (int) 9.0 = 9 and (int) 21.0 = 21.
        dipWidth_4 = (int) (4 * dm.scaledDensity + 1.0f);
        dipWidth_10 = (int) (10 * dm.scaledDensity + 1.0f);
        // Handler's no-argument constructor binds to the looper of the thread running init, so
        // every posted message is handled on that thread.
        handler = new MyUIHandler();

        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale); // 买卖档
        stockWDMMView.addStockWDMMSelectChangeListner(this);

        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        autoStockCode.setOnKeyListener(this);
        autoStockCode.setOnFocusChangeListener(this);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);
        autoStockCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only the text from before each change is kept, which is the value
                // saveCodeToSeachLog later reports as the search input.
                textViewRecentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Autocomplete rows for the typed code; this view is set as its keyboard listener, so
        // hideSoftKeyboard is called back through the StuffCtrl-free OnHideSoftKeyboardListener
        // interface.
        stockListAdapter = new StockListAdapter(getContext(), null, true);// 股票搜索结果
        stockListAdapter.setShowTost(true);
        stockListAdapter.setKeyboardListener(this);
        autoStockCode.setAdapter(stockListAdapter);

        stockName = (TextView) findViewById(R.id.stockname); // 股票名称

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        Cursor searchLogCursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), searchLogCursor);
        FileIOUtil.closeQuietly(searchLogCursor);

        // In buy state the list shows the search history and its panel is hidden when the history
        // is empty; in sell state it shows holdings, filled later by handleTableData.
        if (isBuyState) { // 买入状态显示历史查询记录
            listView.setAdapter(searchLogListAdapter);
            if (searchLogListAdapter.getCount() <= 0) {
                ((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.GONE);
            }
        } else { // 卖出状态显示已经持仓股票
            positionsAdapter = new PositionsAdapter(getContext());
            listView.setAdapter(positionsAdapter);
        }
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        content_price_sub = (Button) findViewById(R.id.content_price_sub); // 减
        content_price_add = (Button) findViewById(R.id.content_price_add); // 加
        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);

        couldbuy = (TextView) findViewById(R.id.couldbuy); // 可买入股票数
        couldbuy_volumn = (TextView) findViewById(R.id.couldbuy_volumn); // 可买入股票股数
        viewMinPrice = (TextView) findViewById(R.id.dietingprice); // 跌停价
        viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice); // 涨停价

        stockVolume = (EditText) findViewById(R.id.stockvolume);// 买入量
        stockVolume.setOnKeyListener(this);
        stockVolume.setOnFocusChangeListener(this);
        stockVolume.setOnClickListener(this);
        // Whenever the volume or the price is empty the quantity hint is hidden; this watcher
        // never shows it again.
        stockVolume.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String stockVolumestr = s.toString();
                String stockPricestr = stockPrice.getText().toString();
                if ((stockVolumestr == null || "".equals(stockVolumestr)) || (stockPricestr == null || "".equals(stockPricestr))) {
                    couldbuy_volumn.setVisibility(View.INVISIBLE);
                }
            }
        });
        buyOrSaleButton = (Button) findViewById(R.id.btn_buy);
        buyOrSaleButton.setOnClickListener(this);
        weiTuoChicangStockList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);
        weiTuoChicangStockList.setInTransaction(true);
        weiTuoChicangStockList.addItemClickStockSelectListner(this);
        weiTuoChicangStockList.initTheme();
        stockPrice = (EditText) findViewById(R.id.stockprice); // 买入价
        stockPrice.setOnKeyListener(this);
        stockPrice.setOnFocusChangeListener(this);
        stockPrice.setOnClickListener(this);
        // Validates each price edit, restores the previous text when the edit is invalid, and in
        // buy state triggers a delayed request for the maximum buyable quantity.
        stockPrice.addTextChangedListener(new TextWatcher() {
            // Cursor position and full text captured in beforeTextChanged, used to undo a rejected
            // edit and to place the cursor again.
            private int cursorIndex;

            /**
             * 用来临时存放用户编辑的字符串
             */
            private String tmp = null;
            // tmp marks text that this watcher writes back itself; when afterTextChanged sees that
            // same text it clears tmp and returns, so the restore does not loop.
            private String beforeString = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // getSelectionStart is read before the edit, so it is the cursor position in the
                // old text.
                cursorIndex = stockPrice.getSelectionStart();
                beforeString = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int len = str.length();
                StringBuffer noticeString = new StringBuffer();
                boolean isNotice = false;
                // Reached again from inside the stockPrice.setText(tmp) call below; the equality
                // test stops that nested pass before any validation or request runs.
                if (str == null || str.equals(tmp)) {
                    tmp = null;
                    return;
                } else {
                    // 小数点不能在首位，且最多只能有一个
                    int pointCount = 0;
                    // Rejects a dot at index 0, or a second dot; "1.2.3" reaches pointCount 2 at
                    // index 3 and gets the second notice.
                    for (int i = 0; i < str.length(); i++) {
                        if (str.charAt(i) == '.') {
                            if (i == 0) {
                                noticeString.append(getResources().getString(R.string.weituo_price_notice1));
                                isNotice = true;
                                break;
                            }
                            pointCount++;
                        }
                        if (pointCount > 1) {
                            noticeString.append(getResources().getString(R.string.weituo_price_notice2));
                            isNotice = true;
                            break;
                        }
                    }
                    // Writes back the text from before the edit, with tmp set so the nested
                    // watcher call returns at once, then clears tmp for the next real edit.
                    if (isNotice) {
                        tmp = beforeString;
                        int len2 = tmp.length();
                        stockPrice.setText(tmp);
                        tmp = null;
                        Editable editable = stockPrice.getText();
                        if (editable != null) {
                            // Moves the cursor back by the number of characters the rejected edit
                            // added: old text "12.5" with cursor 4, new text "12.5." gives 4 - (5
                            // - 4) = 3, clamped to 0..4.
                            int selectionIndex = cursorIndex - (len - len2);
                            // 新输入字符串的长度
                            int newStrLength = editable.toString().length();
                            // 用cursorIndex控制光标的位置
                            Selection.setSelection(editable, Math.max(0, Math.min(selectionIndex, newStrLength)));
                            stockPrice.invalidate();
                            HXToast.makeText(getContext(), noticeString.toString(), 4000, 0).show();
                        }
                        return;
                    }
                }
                // With either field empty the volume hint is hidden; an empty price also hides the
                // quantity label, while in sell state a non-empty price keeps that label visible.
                String stockVolumestr = stockVolume.getText().toString();
                if ((str == null || "".equals(str)) || (stockVolumestr == null || "".equals(stockVolumestr))) {
                    couldbuy_volumn.setVisibility(View.INVISIBLE);
                    if (str == null || "".equals(str)) {
                        couldbuy.setVisibility(View.INVISIBLE);
                    } else if (!isBuyState) { // 卖出状态
                        couldbuy.setVisibility(View.VISIBLE);
                    }

                }
                // Only buy state asks for a fresh maximum quantity;
                // PriceChangeRequestClient.request replaces any pending send with one for the
                // current price.
                if (null != str && !"".equals(str) && isBuyState) {
                    if (null == client) {
                        client = new PriceChangeRequestClient();
                    }
                    client.request();
                }
            }
        });

    }

    /**
     * Returns up to 10 search-log rows from MiddlewareProxy; callers close the returned cursor
     * themselves.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * Hides expanded search, tears down the custom keyboards and closes adapter cursors;
     * onForeground rebuilds keyboards and resets the form.
     */
    @Override
    public void onBackground() {
        isInBackground = true;
        setCtrlVisibility(false); // 隐藏买入卖出项
        closeSoftKeyBoards(); // 隐藏数字键盘
        closeSqlite(); // 关闭数据库
    }

    /**
     * Refreshes holdings only if the last load did not succeed, restores the collapsed layout,
     * rebuilds the keyboards, empties all inputs and resets the bond flag.
     */
    @Override
    public void onForeground() {
        isInBackground = false;
        if (!weiTuoChicangStockList.isReceiveDataSuccess()) {
            weiTuoChicangStockList.requestByRefresh();
        }
        hiddenListView(false);
        clearFocus();
        initSoftKeyBoard();
        autoStockCode.setText("");
        clear(true);
        isZhaiQuan = false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onRemove() {
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(this);
        }
    }

    @Override
    public int OnNotifyProcess(String info) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Takes a stock passed in by navigation, asks the quote-level view for its data, and posts the
     * code so the handler fills the field and asks for control data.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            Object object = param.getValue();
            if (object instanceof EQBasicStockInfo) {
                stockInfo = (EQBasicStockInfo) object;
                stockWDMMView.setStockInfo(stockInfo);
                stockWDMMView.request();
                Message msg = new Message();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = stockInfo.mStockCode;
                handler.sendMessage(msg);
                Log.d("KOP", "stock " + stockInfo.mStockCode + toString());
                Log.d("KOP", "isBuyState " + isBuyState);
            }
        }
    }

    /**
     * Routes each reply type to the handler: control structs fill the form, text structs become
     * dialogs, table structs fill the holdings list.
     */
    @Override
    public void receive(StuffBaseStruct stuffbase) {
        if (stuffbase instanceof StuffCtrlStruct) {
            if (isInBackground) { // 在后台不显示，不处理
                return;
            }
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffbase;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            handler.sendMessage(msg);
        } else if (stuffbase instanceof StuffTextStruct) {
            StuffTextStruct textStucture = (StuffTextStruct) stuffbase;
            int pageId = textStucture.getId();
            Message msg = new Message();
            // A text struct whose id is 3047 opens the prompt dialog; every other text id goes to
            // createDialog.
            if (pageId != 3047) {
                msg.what = HANDLER_TEXT_UPDATE;
                msg.obj = textStucture;
                handler.sendMessage(msg);
            } else {
                msg.what = HANDLER_SHOW_TUISHI_DIALOG;
                msg.obj = textStucture;
                handler.sendMessage(msg);
            }
        } else if (stuffbase instanceof StuffTableStruct) {
            StuffTableStruct tabStuff = (StuffTableStruct) stuffbase;
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = tabStuff;
            handler.sendMessage(msg);
        }
    }

    /**
     * When logged in and a stock is already set, repeats the quote and code requests for it; when
     * not logged in it shows a toast and navigates instead.
     */
    @Override
    public void request() {
        String intent = autoStockCode.getText().toString();
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) { // 未登录先跳转登录
            gotoWeituoLoginFirst();
        } else {
            if (stockInfo != null) {
                stockWDMMView.setStockInfo(stockInfo);
                stockWDMMView.request();
                Message msg = new Message();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = stockInfo.mStockCode;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Buy order: builds the request with volume control 36615 and request control 4507 and sends
     * it to 2682/1804; a null text means validation failed and an error dialog is already posted.
     */
    private void requestBuyStock() {
        String requestStockText = getRequestStock("36615", "4507", true);
        if (requestStockText == null) {
            return;
        }
        MiddlewareProxy.request(2682, 1804, getInstanceId(), requestStockText);

    }

    /**
     * Sell order: same flow as requestBuyStock with volume control 36621, request control 4530,
     * sent to 2604/1805.
     */
    private void requestSaleStock() {
        String requestStockText = getRequestStock("36621", "4530", false);
        if (requestStockText == null) {
            return;
        }
        MiddlewareProxy.request(2604, 1805, getInstanceId(), requestStockText);
    }

    /**
     * Checks code, price and volume in that order, posting the first error as a HANDLER_EDIT_ERRO
     * message with the field to refocus (0 code, 1 price, 2 volume) and returning null; otherwise
     * returns the order text and disables the submit button.
     */
    private String getRequestStock(String volumeId, String ctrlId, boolean isBuy) {
        String stockCode = autoStockCode.getText().toString();
        String stockPiceStr = stockPrice.getText().toString();
        String stockVolumeStr = stockVolume.getText().toString();
        TextStruct erroText = new TextStruct();
        Message msg = new Message();
        msg.what = HANDLER_EDIT_ERRO;
        if (!isStockcodeRight(stockCode)) { // 股票代码是否合理
            erroText.textId = 0;
            erroText.textContent = getResources().getString(R.string.stock_not_exist);

            msg.obj = erroText;
            handler.sendMessage(msg);
            return null;
        }
        if (!checkPrice(stockPiceStr)) {
            String priceAddValue = (String) content_price_sub.getText();
            // The price notice is chosen by the step shown on the minus button: a step with three
            // decimals such as "0.001" selects notice2, any other selects notice3.
            if (priceAddValue.substring(priceAddValue.indexOf(".") + 1).length() == 3) {
                erroText.textContent = getResources().getString(R.string.transaction_price_notice2);
            } else {
                erroText.textContent = getResources().getString(R.string.transaction_price_notice3);
            }
            erroText.textId = 1;
            msg.obj = erroText;
            handler.sendMessage(msg);
            return null;
        }
        // isVolumnRight reads isBuyState while this branch reads the isBuy argument; both callers
        // pass the value matching the current state.
        if (!isVolumnRight(stockVolumeStr)) {
            erroText.textId = 2;
            if (isBuy) {
                int ret = checkBuyVolumn(stockVolumeStr);
                if (ret == 1) { // 买入数量超过100W
                    erroText.textContent = getResources().getString(R.string.transaction_volume_notice);
                } else if (ret == 2) { // 用于买入主板和创业板交易买入数量不是100整数倍
                    erroText.textContent = getResources().getString(R.string.buy_volume_notice1);
                } else if (ret == 0) { // 买入数量非法
                    erroText.textContent = getResources().getString(R.string.buy_volume_notice);
                } else if (ret == 4) { // 买入债券数量不是10整数倍
                    erroText.textContent = getResources().getString(R.string.buy_volume_notice2);
                }
            } else {
                int volumeTemp = 0;
                if (isDigital(stockVolumeStr)) {
                    try {
                        volumeTemp = Integer.parseInt(stockVolumeStr);
                    } catch (NumberFormatException e) {
                        volumeTemp = 0;
                    }
                }
                int ret = checkSellVolumn(stockVolumeStr);
                if (ret == 1) { // 卖出数量超过100W
                    erroText.textContent = getResources().getString(R.string.transaction_volume_notice);
                } else if (ret == 0) { // 卖出量非法
                    erroText.textContent = getResources().getString(R.string.sell_volume_notice);
                } else if (volumeTemp == 0) { // 卖的量为零
                    erroText.textContent = getResources().getString(R.string.sale_volume_notice1);
                }
            }
            if (erroText.textContent != null) {
                msg.obj = erroText;
                handler.sendMessage(msg);
                return null;
            }
        }
        // Builds newline-separated key=value pairs with three control id/value pairs; for code
        // 123456, price 10.50, volume 100 when buying, the last lines are "ctrlid_2=36615",
        // "ctrlvalue_2=100", "reqctrl=4507".
        StringBuilder requestStr = new StringBuilder();
        requestStr.append("ctrlcount=").append(3).append("\n");
        requestStr.append("ctrlid_0=").append(2102).append("\n");
        requestStr.append("ctrlvalue_0=").append(stockCode).append("\n");
        requestStr.append("ctrlid_1=").append(2127).append("\n");
        requestStr.append("ctrlvalue_1=").append(stockPiceStr).append("\n");
        requestStr.append("ctrlid_2=").append(volumeId).append("\n");
        requestStr.append("ctrlvalue_2=").append(stockVolumeStr).append("\n");
        requestStr.append("reqctrl=").append(ctrlId);
        // Blocks repeat submits until the dialog shown for the reply makes the button clickable
        // again when it closes.
        buyOrSaleButton.setClickable(false);
        return requestStr.toString();
    }

    /**
     * Prices without a dot pass; otherwise the allowed decimals follow the minus button's step:
     * fewer than three step decimals allow one or two, else one to three. "12.34" passes with step
     * "0.01", "12.345" only with step "0.001", and "012.3" never.
     */
    private boolean checkPrice(String wditemprice) {
        if (wditemprice.indexOf(".") < 0) {
            return true;
        }
        String content_price_sub_text = (String) content_price_sub.getText();
        Pattern pattern = null;
        if (content_price_sub_text.substring(content_price_sub_text.indexOf(".") + 1).length() < 3) {
            pattern = Pattern.compile("^[1-9]\\d*\\.\\d{1,2}|0\\.\\d{1,2}");
        } else {
            pattern = Pattern.compile("^[1-9]\\d*\\.\\d{1,3}|0\\.\\d{1,3}");
        }
        Matcher matcher = pattern.matcher(wditemprice);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any text of exactly six characters; content is not checked here.
     */
    private boolean isStockcodeRight(String stockCode) {
        if (stockCode == null || stockCode.length() != 6) {
            return false;
        }
        return true;
    }

    /**
     * In buy state it requires checkBuyVolumn to return 3. In sell state it requires
     * checkSellVolumn to return 3.
     */
    private boolean isVolumnRight(String volumnStr) {
        // A null string is rejected without calling either check.
        boolean result = true;
        if (volumnStr != null) {
            if (isBuyState) {
                if (checkBuyVolumn(volumnStr) != 3) {
                    result = false;
                }
            } else {
                if (checkSellVolumn(volumnStr) != 3) {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns 0 for text that is not a positive integer without a leading zero or that overflows
     * int, 1 above 1,000,000, and 3 otherwise; no lot size applies when selling.
     */
    private int checkSellVolumn(String volumeValue) {
        int tmpValue = 0;
        if (isDigital(volumeValue)) {
            try {
                tmpValue = Integer.parseInt(volumeValue);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            if (tmpValue > 1000000) {
                return 1;
            }
            return 3;
        }
        return 0;
    }

    /**
     * return code: 0-错误、1-超过100W、2-买入数量不是整数倍、3-ok、4-债券整数倍
     * */
    private int checkBuyVolumn(String volumeValue) {
        // Same parse as checkSellVolumn, then the lot rule: bonds need a multiple of 10 and stocks
        // a multiple of 100, so 1500 gives 3, 150 gives 2 for a stock, and 155 gives 4 for a bond.
        int tmpValue = 0;
        if (isDigital(volumeValue)) {
            try {
                tmpValue = Integer.parseInt(volumeValue);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            if (tmpValue > 1000000) {
                return 1;
            }
            if (isZhaiQuan) {
                if (tmpValue % 10 != 0) {
                    return 4;
                }
            } else {
                if (tmpValue % 100 != 0) {
                    return 2;
                }
            }
            return 3;
        }
        return 0;
    }

    /**
     * Matches only positive integers without a leading zero, so "0", "007" and "" all fail and the
     * volume checks report them as code 0.
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    public boolean isDigital(String strNum) {
        if (DIGITAL_PATTERN.matcher(strNum).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Posts the login toast through the handler, then runs a frame action to 2602 with
     * setRuningInUIThread(false).
     */
    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Hides each custom keyboard and calls onDestroy; the list is kept, so initSoftKeyBoard clears
     * it and makes new keyboards on the next foreground.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int id = 0; id < editSoftKayBoardList.size(); id++) {
                EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(id);
                if (editSoftKayBoard != null) {
                    SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
                    if (softKeyBoard != null) {
                        softKeyBoard.hideWindow();
                        softKeyBoard.onDestroy();
                    }
                }
            }
        }
    }

    /**
     * Closes both adapters' cursors on background; the history adapter is notified so its list
     * drops the closed rows.
     */
    private void closeSqlite() {
        if (stockListAdapter != null) {
            stockListAdapter.closeCursor();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches by view: the submit button, the code field, the price and volume fields, the
     * confirm dialog's two buttons, and the price step buttons.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        TextStruct erroText = new TextStruct();
        Message msg = new Message();
        // All keyboards are hidden first; an empty code posts an error with field 0 so the
        // dialog's OK refocuses nothing.
        if (id == R.id.btn_buy) {
            handleSoftKeyBoard(null);
            String intent = autoStockCode.getText().toString();
            if (intent == null || "".equals(intent)) {
                erroText.textId = 0;
                erroText.textContent = getResources().getString(R.string.stock_input_first);
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = erroText;
                handler.sendMessage(msg);
                return;
            }
            // The chosen code is stored in the runtime data manager before the order request,
            // separately for buy and sell.
            if (isBuyState) {
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setBuyStockCode(intent);
                requestBuyStock();
            } else {
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setSaleStockCode(intent);
                requestSaleStock();
            }
            // The volume is cleared after getRequestStock has read it, whether or not validation
            // passed.
            stockVolume.setText(null); // 买卖之后清楚输入框
        } else if (view == autoStockCode) { // 点击股票代码输入框，展开搜索
            stretchAET();
            handleSoftKeyBoard(view);
            displayListView();
        } else if (view == stockPrice || view == stockVolume) { // 点击价格、数量输入框，弹出自定义键盘
            handleSoftKeyBoard(view);
        } else if (view == confirmButton) {
            buyOrSaleButton.setClickable(true);
            if (isBuyState) {
                MiddlewareProxy.request(2617, BUY_CONFRIM_PAGEID, getInstanceId(), "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1");
            } else {
                MiddlewareProxy.request(SELL_CONFIRM_FRAMEID, SELL_CONFIRM_PAGEID, getInstanceId(), "reqctrl=4626");
            }
            clearWDMMView();
            clear(true);
            stockInfo = null;
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        } else if (view == cancelButton) { // 确认框取消
            // After closing the dialog, a six-character code is posted back as
            // HANDLER_SET_EDIT_CODE so the form is cleared and its control data asked for again; a
            // shorter code gets an error instead.
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            buyOrSaleButton.setClickable(true);
            if (autoStockCode.getText().toString().length() < 6) {
                erroText.textId = 0;
                erroText.textContent = getResources().getString(R.string.stock_not_exist);

                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = erroText;
                handler.sendMessage(msg);
            } else {
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = autoStockCode.getText().toString();
                handler.sendMessage(msg);
            }
        } else if (view == content_price_sub) { // 股票价格加减
            // Subtracts the step shown on the minus button, but keeps the old price when the
            // result would be zero or less: 0.01 minus step 0.01 stays 0.01, while 10.50 becomes
            // 10.49.
            String wditemprice_text = stockPrice.getText().toString();
            if (null != wditemprice_text && !"".equals(wditemprice_text)) {
                stockPrice.requestFocus();
                double doublePrice = Double.parseDouble(wditemprice_text);
                double addValue = 0.01;
                if (null != content_price_sub) {
                    addValue = Double.parseDouble((String) content_price_sub.getText());
                }
                double tmp = 0.0;
                tmp = doublePrice - addValue;
                doublePrice = tmp > 0 ? tmp : doublePrice;
                // The format follows the step's decimals and the cursor is moved to the end;
                // setText also runs the price watcher, which in buy state asks for a new maximum
                // quantity.
                stockPrice.setText(getDecimalFormat(addValue + "").format(doublePrice));
                Editable editable = stockPrice.getText();
                if (null != editable) {
                    String text = editable.toString();
                    if (null != text) {
                        Selection.setSelection(editable, text.length());
                    }
                }
            }
        } else if (view == content_price_add) {// 股票价格加加
            String wditemprice_text = stockPrice.getText().toString();
            if (null != wditemprice_text && !"".equals(wditemprice_text)) {
                stockPrice.requestFocus();
                double doublePrice = Double.parseDouble(wditemprice_text);
                double addValue = 0.01;
                // Both step buttons show the same text from setAddAndSubButtonText, so the minus
                // button's text is used as the step for adding too.
                if (null != content_price_sub) {
                    addValue = Double.parseDouble((String) content_price_sub.getText());
                }
                double tmp = 0.0;
                tmp = doublePrice + addValue;
                stockPrice.setText(getDecimalFormat(addValue + "").format(tmp));
                Editable editable = stockPrice.getText();
                if (null != editable) {
                    String text = editable.toString();
                    if (null != text) {
                        Selection.setSelection(editable, text.length());
                    }
                }
            }
        }
    }

    /**
     * Counts characters after the dot in the step text: "0.01" gives 2 and returns the shared
     * two-decimal format, "0.001" gives 3 and builds "#0.000".
     */
    private DecimalFormat getDecimalFormat(String addValueStr) {
        DecimalFormat decimalFormat = null;
        int length = addValueStr.substring(addValueStr.indexOf(".") + 1).length();
        if (length < 3) {
            decimalFormat = doubleFormat;
        } else {
            StringBuffer patterns = new StringBuffer("#0.");
            for (int i = 0; i < length; i++) {
                patterns.append("0");
            }
            decimalFormat = new DecimalFormat(patterns.toString());
        }
        return decimalFormat;
    }

    /**
     * Gaining focus shows that field's keyboard and hides the others; the code field also moves
     * its cursor to the end and expands the search list.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) { // 获取当前view焦点
            handleSoftKeyBoard(view);
            if (view == autoStockCode) {
                Editable editable = autoStockCode.getText();
                if (null != editable) {
                    String text = editable.toString();
                    if (null != text) {
                        Selection.setSelection(editable, text.length());
                    }
                }
                stretchAET();
                displayListView();
            }
        }
    }

    /**
     * A row from the history or holdings list, or from the autocomplete drop-down, yields a code;
     * history and autocomplete picks are saved to the search log before handleCode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
        String code = null;
        // Buy state reads history rows; sell state reads holdings rows and does not write the
        // search log.
        if (parent == listView) {
            if (isBuyState) {
                if (searchLogListAdapter == null) {
                    return;
                }
                code = searchLogListAdapter.getStockCode(position);
                saveCodeToSeachLog(code);
            } else {
                if (positionsAdapter == null) {
                    return;
                }
                code = positionsAdapter.getStockCode(position);
            }
        } else {
            // Any other parent is the code field's autocomplete drop-down, whose rows come from
            // stockListAdapter.
            if (searchLogListAdapter == null) {
                return;
            }
            code = stockListAdapter.getStockCode(position);
            saveCodeToSeachLog(code);
        }
        handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * Dragging the list hides every custom keyboard; false is returned so the list still scrolls
     * and handles clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Integer action = event.getAction();
        if (v == listView) {
            switch (action) {
            case MotionEvent.ACTION_MOVE:
                handleSoftKeyBoard(null);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
            }
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean keyProcessed = false;
        // On back, handleSoftKeyBoard(null) hides all keyboards and returns the id of the last one
        // it hid: -1 for none, 0 for the code keyboard. In those cases the key collapses the
        // expanded search if it is open; hiding the price or volume keyboard consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            keyProcessed = super.onKeyDown(keyCode, event);
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 用户点击返回键,隐藏数字键盘
                int soft = handleSoftKeyBoard(null);
                if (soft == -1 || soft == 0) {
                    keyProcessed = setCtrlVisibility(false);
                } else {
                    keyProcessed = true;
                }
                break;
            default:
                break;
            }
        }
        return keyProcessed;
    }

    /**
     * Returns true only when the quote-level view is GONE, which stretchAET sets while the search
     * is expanded; it then restores the layout and hides the list panel.
     */
    private boolean setCtrlVisibility(boolean changeForce) {
        if (stockWDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView(changeForce);
            return true;
        }
        return false;
    }

    /**
     * Shows the keyboard paired with the given view and hides every other; null hides all. Returns
     * the kbId of the last entry actually hidden, or -1.
     */
    private int handleSoftKeyBoard(final View view) {
        int id = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
                if (editSoftKayBoard != null) {
                    SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
                    if (softKeyBoard != null) {
                        if (editSoftKayBoard.view == view) {
                            // The system input method is hidden in a posted runnable so the call
                            // runs after the current event, while the custom keyboard is shown at
                            // once.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            displaySoftKeyBoard(softKeyBoard);
                            // Below API level 14 the field's raw input type is set to TYPE_NULL,
                            // in addition to the posted hide of the system input method.
                            if (android.os.Build.VERSION.SDK_INT < 14) {
                                if (view instanceof AutoCompleteTextView) {
                                    ((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
                                } else if (view instanceof EditText) {
                                    ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                                }
                            }
                        } else {
                            if (hideSoftKeyBoard(softKeyBoard)) {
                                id = editSoftKayBoard.kbId;
                                continue;
                            }
                        }
                    }
                }
            }
        }
        return id;
    }

    private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
        if (!softKeyBoard.isInputViewShown()) {
            softKeyBoard.showWindow(true, getContext());
        }
    }

    private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
        if (softKeyBoard.isInputViewShown()) {
            softKeyBoard.hideWindow();
            return true;
        }
        return false;
    }

    /**
     * Expanded search mode: hides the quote levels and stock name and narrows the code row's right
     * margin; shrinkAET reverses each change.
     */
    private void stretchAET() {
        stockWDMMView.setVisibility(View.GONE);// 买卖档
        stockName.setVisibility(View.GONE); // 股票名称
        RelativeLayout content_stock = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content_stock.getLayoutParams();
        params.rightMargin = dipWidth_4;
        content_stock.setLayoutParams(params);
    }

    private void shrinkAET() {
        stockWDMMView.setVisibility(View.VISIBLE);// 买卖档
        stockName.setVisibility(View.VISIBLE); // 股票名称
        RelativeLayout content_stock = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content_stock.getLayoutParams();
        params.rightMargin = dipWidth_10;
        content_stock.setLayoutParams(params);
    }

    /**
     * Hides the order form and its title as INVISIBLE rather than GONE, because hiddenListView
     * restores them only when they are INVISIBLE.
     */
    private void displayListView() {
        content_buy_stock = (RelativeLayout) findViewById(R.id.content_buy_stock);
        trade_title = (LinearLayout) findViewById(R.id.stock_list);
        content_buy_stock.setVisibility(View.INVISIBLE);
        trade_title.setVisibility(View.INVISIBLE);
        if (isBuyState) {
            notifyByCodeFocus();
        } else {
            // In sell state the holdings list is reloaded by a request to 2605/1808; a table
            // struct reaching receive is turned into list rows by handleTableData via the handler.
            MiddlewareProxy.request(2605, 1808, getInstanceId(), "");
        }
    }

    /**
     * Reloads the history adapter from the search log and shows the history panel when it has
     * rows; it does not hide the panel when empty.
     */
    private void notifyByCodeFocus() {
        Cursor searchLogCursor = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(searchLogCursor);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), searchLogCursor);
            searchLogListAdapter.notifyDataSetChanged();
        }
        FileIOUtil.closeQuietly(searchLogCursor);
        if (searchLogListAdapter.getCount() > 0) {
            ((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏listView
     */
    private void hiddenListView(final boolean changeForce) {
        // Shows the form and title again if displayListView hid them, then slides the history
        // panel out.
        content_buy_stock = (RelativeLayout) findViewById(R.id.content_buy_stock);
        if (content_buy_stock.getVisibility() == View.INVISIBLE) {// 资金持仓界面和搜索控件同时显示OR同时消失
            content_buy_stock.setVisibility(View.VISIBLE);
            trade_title = (LinearLayout) findViewById(R.id.stock_list);
            trade_title.setVisibility(View.VISIBLE);

        }
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search); // 显示历史搜索项的ListView
        if (llayout.getVisibility() == View.VISIBLE) {
            // A new listener replaces the previous one on the shared animation; at its end the
            // panel becomes GONE and, when changeForce is true, focus moves to the volume field.
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);
                    if (changeForce) {
                        stockVolume.requestFocus();
                    }
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * Builds three code, price and volume keyboard pairs in that order; only the code keyboard
     * gets the IME action listener, so onImeAction fires only from it.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        // Clearing first keeps exactly three entries after repeated foregrounds.
        editSoftKayBoardList.clear();
        SoftKeyboard softKeyBoard = new SoftKeyboard(getContext(), EditSoftKayBoard.STOCK_CODE_ID);
        softKeyBoard.setEdit(autoStockCode);
        softKeyBoard.setOnImeActionListener(this);
        EditSoftKayBoard editSoftKayBoard = new EditSoftKayBoard();
        editSoftKayBoard.view = autoStockCode;
        editSoftKayBoard.softKeyBoard = softKeyBoard;
        editSoftKayBoard.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(editSoftKayBoard);

        // 数字键盘显示
        softKeyBoard = new SoftKeyboard(getContext(), EditSoftKayBoard.STOCK_PRICE_ID);
        softKeyBoard.setEdit(stockPrice);
        editSoftKayBoard = new EditSoftKayBoard();
        editSoftKayBoard.view = stockPrice;
        editSoftKayBoard.softKeyBoard = softKeyBoard;
        editSoftKayBoard.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
        editSoftKayBoardList.add(editSoftKayBoard);

        softKeyBoard = new SoftKeyboard(getContext(), EditSoftKayBoard.STOCK_VOLUME_ID);
        softKeyBoard.setEdit(stockVolume);
        editSoftKayBoard = new EditSoftKayBoard();
        editSoftKayBoard.view = stockVolume;
        editSoftKayBoard.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
        editSoftKayBoard.softKeyBoard = softKeyBoard;
        editSoftKayBoardList.add(editSoftKayBoard);
    }

    /**
     * 处理键盘上的搜索动作
     */
    @Override
    public void onImeAction(int actionId, View view) {
        // Acts only when the code field's IME action id is 7. With autocomplete rows present the
        // first row is taken as if clicked; otherwise a typed code accepted by
        // EQUtils.checkStockCode is searched directly, keeping the typed text.
        if (autoStockCode == null) {
            return;
        }
        if (autoStockCode.getImeActionId() == 7) {// 判断是否为搜索
            if (stockListAdapter.getCount() > 0) {
                try {
                    String tempCode = stockListAdapter.getStockCode(0);
                    saveCodeToSeachLog(tempCode);
                    handleCode(tempCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                }
            } else {
                String intent = autoStockCode.getText().toString();
                if (EQUtils.checkStockCode(intent)) {
                    handleCode(intent, HANDLER_AUTO_SEARCH);
                }
            }
        }
    }

    /**
     * 清空界面显示
     * 
     * @param clearCode 是否同时清空股票代码
     */
    public void clear(boolean clearCode) {
        // Resets labels, limits and the hint views, empties price and volume, and clears the
        // runtime transaction stock; the code field is kept when clearCode is false.
        stockName.setText("股票名称");
        viewMinPrice.setText("跌停价");
        viewMaxPrice.setText("涨停价");
        strMinPrice = null;
        strMaxPrice = null;
        couldbuy.setVisibility(View.INVISIBLE);
        couldbuy_volumn.setVisibility(View.INVISIBLE);

        if (clearCode) {
            autoStockCode.setText(null);
        }
        stockPrice.setText(null);
        stockVolume.setText(null);
        clearFocus();
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setTransStock(null);
    }

    private void clearWDMMView() {
        stockWDMMView.clearData();
    }

    /**
     * 请求买卖档并交给Handler处理股票代码
     * 
     * @param code
     */
    private void handleCode(String code, int handle) {
        // The quote request runs even when code is null, with an EQBasicStockInfo built from null
        // and the code; the handler message is posted only for a non-null code.
        handleSoftKeyBoard(null);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, code);
        stockWDMMView.setStockInfo(stockInfo);
        stockWDMMView.request();
        if (code != null) {
            Message msg = new Message();
            msg.what = handle;
            msg.obj = code;
            handler.sendMessage(msg);
        }
    }

    /**
     * Records the code, reloads the history adapter, then saves a search operation pairing the
     * code with the text the field had before its last edit.
     */
    private void saveCodeToSeachLog(String code) {
        if (code == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(code);
        Cursor searchLogCursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(searchLogCursor);
        FileIOUtil.closeQuietly(searchLogCursor);
        // 搜索行为
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code, textViewRecentText);
    }

    /**
     * The code argument is only checked for null; the request reads the code field itself, so the
     * handler sets the field text before calling this.
     */
    private void requestEditStockCode(String code) {
        if (autoStockCode == null || null == code) {
            return;
        }
        if (isBuyState) {
            requestBuyEdit();
        } else {
            requestSaleEdit();
        }
    }

    /**
     * Buy and sell look up the same code with different request controls, 4491 to 2682/1804 and
     * 4514 to 2604/1805; getRequestEdit never returns null.
     */
    private void requestBuyEdit() {
        String requestEditText = getRequestEdit("4491");
        if (requestEditText == null) {
            return;
        }

        MiddlewareProxy.request(2682, 1804, getInstanceId(), requestEditText);
    }

    private void requestSaleEdit() {
        String requestEditText = getRequestEdit("4514");
        if (requestEditText == null) {
            return;
        }
        MiddlewareProxy.request(2604, 1805, getInstanceId(), requestEditText);
    }

    /**
     * For code 123456 and control 4491 this returns
     * "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=123456\nreqctrl=4491".
     */
    private String getRequestEdit(String ctrlid) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("reqtype=262144\n");
        requestBuilder.append("ctrlcount=1").append("\n");
        requestBuilder.append("ctrlid_0=2102").append("\n");
        requestBuilder.append("ctrlvalue_0=").append(autoStockCode.getText().toString()).append("\n");
        requestBuilder.append("reqctrl=").append(ctrlid);
        return requestBuilder.toString();
    }

    /**
     * Returns -1 when the queue reports full, and that -1 is sent as the instance id.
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

    /**
     * Fills the form from one control struct. Each value is taken from the text after the first
     * newline when one is present, e.g. "x\n12.30" gives "12.30", and the whole text otherwise.
     * The bond flag is reset before the null check, so a null struct also clears it.
     */
    private void setCtrlStruct(StuffCtrlStruct ctrlStruct) {
        isZhaiQuan = false;
        if (ctrlStruct == null) {
            return;
        }
        strStockName = ctrlStruct.getCtrlContent(2103);
        if (strStockName != null) {
            // Only the second segment is used, so any third segment after another newline is
            // dropped.
            String[] result = strStockName.split("\n");
            if (result.length > 1) {
                strStockName = result[1];
            }
            if (stockName != null) {
                stockName.setText(strStockName);
            }
        }
        int decimals = 3;
        if (autoStockCode != null) {
            decimals = decimals(autoStockCode.getText().toString());
        }
        strMinPrice = ctrlStruct.getCtrlContent(36617);
        if (strMinPrice != null) {
            String[] result = strMinPrice.split("\n");
            if (result.length > 1) {
                strMinPrice = displayPrice(result[1], decimals);
            }
            if (viewMinPrice != null) {
                viewMinPrice.setText("跌停" + strMinPrice);
            }
        }
        strMaxPrice = ctrlStruct.getCtrlContent(36616);
        if (strMaxPrice != null) {
            String[] result = strMaxPrice.split("\n");
            if (result.length > 1) {
                strMaxPrice = displayPrice(result[1], decimals);
            }
            if (viewMaxPrice != null) {
                viewMaxPrice.setText("涨停" + strMaxPrice);
            }
        }
        // Sell state shows the sellable count from control 36620 and hides it when the value is
        // the literal text "null"; buy state always shows the buyable count from 36614.
        if (!isBuyState) {
            strMaxAvailableBuyValue = ctrlStruct.getCtrlContent(36620); // 卖出可用股票数
            if (strMaxAvailableBuyValue != null) {
                String[] result = strMaxAvailableBuyValue.split("\n");
                if (result.length > 1) {
                    strMaxAvailableBuyValue = result[1];
                }
                if (couldbuy != null) {
                    couldbuy.setText("可卖" + strMaxAvailableBuyValue + "股");
                    if (strMaxAvailableBuyValue.equals("null")) {
                        couldbuy.setVisibility(View.INVISIBLE);
                    } else {
                        couldbuy.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (isBuyState) {
            strMaxAvailableBuyValue = ctrlStruct.getCtrlContent(36614); // 可买入最大股数
            if (strMaxAvailableBuyValue != null) {
                String[] result = strMaxAvailableBuyValue.split("\n");
                if (result.length > 1) {
                    strMaxAvailableBuyValue = result[1];
                }
                if (couldbuy != null) {
                    couldbuy.setText("可买" + strMaxAvailableBuyValue + "股");
                    couldbuy.setVisibility(View.VISIBLE);
                }
            }
        }
        // The control 2127 price fills the price field, which runs the price watcher, and then
        // sets the step buttons from its decimals.
        String buyPrice = ctrlStruct.getCtrlContent(2127);
        if (buyPrice != null) {
            String[] result = buyPrice.split("\n");
            if (result.length > 1) {
                buyPrice = displayPrice(result[1], decimals);
            }
            if (stockPrice != null) {
                stockPrice.setText(buyPrice);
            }
            setAddAndSubButtonText(buyPrice);
        }
        // 关于焦点一定要放到最后

        stockVolume.requestFocus();
        // A bond is assumed when the full price (36656) parses to zero or more and an interest
        // value (36657) exists; the limit labels then show interest and full price, counts use 张,
        // and volumes need multiples of 10.
        String interestRateStr = ctrlStruct.getCtrlContent(36657);// 利息
        if (interestRateStr != null) {
            String[] arr = interestRateStr.split("\n");
            if (arr.length > 1) {
                interestRateStr = arr[1];
            }
        }
        String allPriceStr = ctrlStruct.getCtrlContent(36656);// 全价
        if (allPriceStr != null) {
            String[] arr = allPriceStr.split("\n");
            if (arr.length > 1) {
                allPriceStr = arr[1];
            }
        }
        if (allPriceStr != null && allPriceStr.length() > 0 && Double.valueOf(allPriceStr) >= 0 && interestRateStr != null) {

            if (strMaxAvailableBuyValue == null) {
                strMaxAvailableBuyValue = "0"; // 为了防止空指针实行的一层非空输出
            }
            isZhaiQuan = true;
            viewMaxPrice.setText("利息" + interestRateStr);
            viewMinPrice.setText("全价" + allPriceStr);
            // 库存采用可买入股票数
            if (isBuyState) {
                couldbuy.setText("可买" + strMaxAvailableBuyValue + "张");
            } else {
                couldbuy.setText("可卖" + strMaxAvailableBuyValue + "张");
            }
            if (couldbuy.getVisibility() == View.INVISIBLE) {
                couldbuy.setVisibility(View.VISIBLE);
            }
        } else {
            // Without bond data, present limits mean a plain stock. With limits missing, the unit
            // is picked from whatever the max label already shows, interest meaning 张 and a limit
            // meaning 股.
            if (strMaxPrice != null && strMaxPrice.length() > 0 && strMinPrice != null && strMinPrice.length() > 0) {
                isZhaiQuan = false;
            } else {
                if (strMaxAvailableBuyValue == null) {
                    strMaxAvailableBuyValue = "0"; // 为了防止空指针实行的一层非空输出
                }

                if (viewMaxPrice.getText().toString().startsWith("利息")) {
                    if (isBuyState) {
                        couldbuy.setText("可买" + strMaxAvailableBuyValue + "张");
                    } else {
                        couldbuy.setText("可卖" + strMaxAvailableBuyValue + "张");
                    }
                } else if (viewMaxPrice.getText().toString().startsWith("涨停")) {
                    if (isBuyState) {
                        couldbuy.setText("可买" + strMaxAvailableBuyValue + "股");
                    } else {
                        couldbuy.setText("可卖" + strMaxAvailableBuyValue + "股");
                    }
                }
                if (couldbuy.getVisibility() == View.INVISIBLE) {
                    couldbuy.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A price "12.34" has two decimals, so the step is 1/10/10 = 0.01 and both buttons show
     * "0.01"; checkPrice and getDecimalFormat read this text back.
     */
    private void setAddAndSubButtonText(String wditemprice) {
        /** 按价格的小数位数计算加减按钮的步长 */
        int length = wditemprice.substring(wditemprice.indexOf(".") + 1).length();
        double buttonAddValue = 1;
        for (int i = 0; i < length; i++) {
            buttonAddValue = buttonAddValue / 10;
        }
        if (null != content_price_sub) {
            content_price_sub.setText(buttonAddValue + "");
        }
        if (null != content_price_add) {
            content_price_add.setText(buttonAddValue + "");
        }
    }

    /**
     * 按指定小数位数格式化价格，小数位数为3时原样返回
     * 
     * @param priceString
     * @param decimals
     * @return
     */
    private String displayPrice(String priceString, int decimals) {
        // With a dot after the first character the price is cut to the given decimals, "12.3456"
        // with 2 giving "12.34"; without a dot zeros are added, "12" giving "12.00"; a leading dot
        // gives "0." plus zeros.
        if (priceString == null || decimals == 3) {
            return priceString;
        }
        int pos = -1;
        pos = priceString.indexOf(".");
        StringBuffer tmp = new StringBuffer();
        if (pos > 0) {
            tmp.append(priceString.substring(0, pos + decimals + 1));
        } else {
            if (pos < 0) {
                tmp.append(priceString);
                tmp.append(".");
                for (int i = 0; i < decimals; i++) {
                    tmp.append("0");
                }
            } else {
                tmp.append("0.");
                for (int i = 0; i < decimals; i++) {
                    tmp.append("0");
                }
            }
        }
        return tmp.toString();
    }

    /**
     * 显示推式提示框
     * 
     * @param textStruct
     */
    private void showTuiShiDialog(StuffTextStruct textStruct) {
        if (textStruct == null) {
            return;
        }
        String content = textStruct.getContent();
        if (content == null) {
            return;
        }
        // The positive button sends an empty-body request to 2617 with TUISHI_CONFRIM_PAGEID and
        // closes; the negative button only closes.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.danger_prompt)) // 标题
                .setMessage(content) // 提示内容
                .setPositiveButton("继续买入", new DialogInterface.OnClickListener() { // 继续买入
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MiddlewareProxy.request(2617, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Rebuilds the holdings rows from columns 2103 and 2102. The old rows are kept when the table
     * has no rows, and an empty cell is stored as "".
     */
    private void handleTableData(StuffTableStruct tabStruct) {
        if (positionsAdapter != null && tabStruct != null) {
            int[] needIdes = { 2103, 2102 };
            ArrayList<PositionsAdapter.SearchLogStockInfo> tmpStockInfos = positionsAdapter.getPositionsList();
            if (tmpStockInfos == null) {
                return;
            }
            int rows = tabStruct.getRow();
            if (rows > 0) {
                tmpStockInfos.clear();
            }
            for (int index = 0; index < rows; index++) {
                PositionsAdapter.SearchLogStockInfo searchLogStockInfo = positionsAdapter.new SearchLogStockInfo();
                for (int index1 = 0; index1 < needIdes.length; index1++) {
                    String rowValues[] = tabStruct.getData(needIdes[index1]);
                    String rowValue = null;
                    // When a column is absent the row gets a null value for that id instead of "".
                    if (rowValues != null && rowValues.length > 0) {
                        rowValue = rowValues[index];
                        if (rowValue == null) { // 允许为空
                            rowValue = "";
                        }
                    }
                    searchLogStockInfo.setValue(needIdes[index1], rowValue);
                }
                tmpStockInfos.add(searchLogStockInfo);
            }
            positionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Text ids 3016 and 3020 open the custom confirm dialog for the current state; any other id
     * stops the quote levels' real-time data and shows a plain dialog whose OK button refreshes
     * holdings.
     */
    private void createDialog(StuffTextStruct textStruct) {
        if (textStruct == null) {
            return;
        }
        int textId = textStruct.getId();
        String title = textStruct.getCaption();
        String content = textStruct.getContent();
        if (title == null || content == null) {
            return;
        }
        // In sell state a message containing that fixed phrase is not shown.
        if (!isBuyState && content.indexOf("没有持有股票") >= 0) { // 只有在委托卖出的时候
            return;
        }
        Resources res = getResources();
        if (textId == 3016 || textId == 3020) {
            int rId = -1;
            String type = null;
            if (isBuyState) {
                rId = R.drawable.button_buy_confirm;
            } else {
                rId = R.drawable.button_sell_confirm;
            }
            if (isBuyState) {
                type = BUY_CONFIRM_TYPE;

            } else {
                type = SALE_CONFIRM_TYPE;
            }
            confirmDialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
            confirmDialog.setContentView(R.layout.component_weituo_confirm_new);
            cancelButton = (Button) confirmDialog.findViewById(R.id.dialog_button_cancle);
            if (cancelButton instanceof Button) {
                cancelButton.setOnClickListener(this);
            }

            confirmButton = (Button) confirmDialog.findViewById(R.id.dialog_button_ok);
            if (confirmButton instanceof Button) {
                confirmButton.setText(type);
                confirmButton.setBackgroundResource(rId);
                confirmButton.setOnClickListener(this);
            }
            TextView weituo_confirm_type = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_type);
            if (weituo_confirm_type != null) {
                weituo_confirm_type.setText(type);
            }

            TextView weituo_confirm_text = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_text);
            if (weituo_confirm_text != null) {
                weituo_confirm_text.setText(content);
            }

            // Both dialog kinds re-enable the submit button that getRequestStock disabled, so
            // closing either one allows another order.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (buyOrSaleButton != null) {
                        buyOrSaleButton.setClickable(true);
                    }
                    MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2604, DIALOGID_1);
                }
            });
            confirmDialog.show();
        } else {
            stockWDMMView.requestStopRealTimeData();
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                    .setNegativeButton(res.getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            weiTuoChicangStockList.requestByRefresh();
                        }
                    }).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (buyOrSaleButton != null) {
                        buyOrSaleButton.setClickable(true);
                    }
                    MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2682, DIALOGID_2);
                }
            });
            dialog.show();
        }

    }

    private void createErroDialog(TextStruct textStruct) {
        if (textStruct == null) {
            return;
        }
        final int editId = textStruct.textId;
        final String content = textStruct.textContent;
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.system_info)).setMessage(content)
                .setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button moves focus back to the field named by textId: 1 price, 2
                        // volume; 0 leaves focus where it is.
                        switch (editId) {
                        case 0:
                            break;
                        case 1:
                            clearFocus();
                            stockPrice.requestFocus();
                            break;
                        case 2:
                            clearFocus();
                            stockVolume.requestFocus();
                            break;
                        }
                    }
                }).create();
        // A sell-state error dialog reports 2682; FRAMEID itself is left unchanged.
        final int dialogFrameId = isBuyState ? FRAMEID : 2682;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(dialogFrameId, DIALOGID_0);
            }
        });

        dialog.show();
    }

    /**
     * 接收买卖档选择的价格
     * 
     * @param selectPrice
     */
    @Override
    public void notifySelectPrice(String selectPrice) {
        // Ignores empty and "--" levels; a real price fills the field, focuses it and moves the
        // cursor to the end.
        if (selectPrice != null && !"".equals(selectPrice) && !"--".equals(selectPrice)) {
            stockPrice.setText(selectPrice);
            stockPrice.requestFocus();
            Editable editable = stockPrice.getText();
            if (null != editable) {
                String text = editable.toString();
                if (null != text) {
                    Selection.setSelection(editable, text.length());
                }
            }
        }
    }

    /**
     * 接收选择的股票
     * 
     * @param stockInfo
     */
    @Override
    public void notifySelectStock(EQBasicStockInfo stockInfo) {
        // Called when a holding is picked from the holdings list: keeps the stock, asks for its
        // quote levels, and posts its code for the form request.
        this.stockInfo = stockInfo;
        stockWDMMView.setStockInfo(stockInfo);
        stockWDMMView.request();
        clearFocus();
        Message msg = new Message();
        msg.what = HANDLER_SET_EDIT_CODE;
        msg.obj = stockInfo.mStockCode;
        handler.sendMessage(msg);
    }

    /**
     * MyUIHandler主要控制查询、持仓资金、买入、卖出、可买入股份栏的刷新
     */
    class MyUIHandler extends Handler {
        /**
         * Runs every view update on the handler's thread; each case casts msg.obj to the type its
         * sender put there.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_CTRL_UPDATE:
                setCtrlStruct((StuffCtrlStruct) msg.obj);
                break;
            case HANDLER_TEXT_UPDATE:
                createDialog((StuffTextStruct) msg.obj);
                break;

            // clear(true) empties the code field, so the new code must be set after it and before
            // requestEditStockCode, whose request text reads that field.
            case HANDLER_SET_EDIT_CODE:
                clear(true);
                if (autoStockCode != null) {
                    autoStockCode.setText((String) msg.obj);
                }
                requestEditStockCode((String) msg.obj);
                break;
            case HANDLER_EDIT_ERRO:
                createErroDialog((TextStruct) msg.obj);
                break;
            case HANDLER_LOGIN_FIRST:
                HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            // A list pick: setCtrlVisibility(true) collapses the search and focuses volume once
            // the list animation ends, then the form is cleared and the code requested.
            case HANDLER_SET_EDIT_CODE_FROM_LIST:
                setCtrlVisibility(true);
                clear(true);
                clearFocus();
                if (autoStockCode != null) {
                    autoStockCode.setText((String) msg.obj);
                }
                clearFocus();
                requestEditStockCode((String) msg.obj);
                break;
            // After rebuilding the holdings, the list panel is shown only when it has rows.
            case HANDLER_TABLE_UPDATE:
                if (msg.obj instanceof StuffTableStruct) {
                    handleTableData((StuffTableStruct) msg.obj);
                }
                LinearLayout stock_search = (LinearLayout) findViewById(R.id.stock_search); // 显示历史搜索项的ListView
                if (positionsAdapter.getCount() > 0) {
                    stock_search.setVisibility(View.VISIBLE);
                } else {
                    stock_search.setVisibility(View.GONE);
                }
                break;
            // clear(false) keeps the typed code because the request below reads it from the field.
            case HANDLER_AUTO_SEARCH:
                setCtrlVisibility(false);
                clear(false);
                requestEditStockCode((String) msg.obj);
                break;
            case HANDLER_SHOW_TUISHI_DIALOG: // 弹出推式提示框
                showTuiShiDialog((StuffTextStruct) msg.obj);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Error text plus the field to refocus, built by getRequestStock and onClick and read by
     * createErroDialog.
     */
    class TextStruct {
        private int textId;
        private String textContent;
    }

    /**
     * Sends a price-only request, with its own queue id, to ask again for the maximum buyable
     * quantity, and posts any value it receives to the quantity label.
     */
    private class PriceChangeRequestClient implements NetWorkClinet {
        private ScheduledExecutorService service = null;
        /**
         * Each send waits 20 milliseconds, so quick price edits that replace the executor within
         * that time send only the last price.
         */
        private long delay = 20;
        private TimeUnit unit = TimeUnit.MILLISECONDS;
        int clientInstanceid = -1;

        /**
         * Gets its own queue id so that replies to these requests come to this client's receive
         * instead of the outer view's.
         */
        public PriceChangeRequestClient() {
            try {
                clientInstanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only control 36614 is read, with the same newline rule as setCtrlStruct; the label
         * update is posted so it runs on the view's UI thread.
         */
        @Override
        public void receive(StuffBaseStruct stuffbase) {
            Log.d("KOP", "PriceChangeRequestClient receive()");
            if (stuffbase instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffbase;
                String maxValue = ctrlStruct.getCtrlContent(36614); // 可买入最大股数
                if (maxValue != null) {
                    String[] result = maxValue.split("\n");
                    if (result.length > 1) {
                        maxValue = result[1];
                    }
                    if (couldbuy != null) {
                        final String value = maxValue;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                strMaxAvailableBuyValue = value;
                                // The unit already shown is kept: a label containing 张 after its
                                // first character stays in 张, otherwise 股 is used.
                                if (couldbuy.getText().toString().indexOf("张") > 0) {
                                    couldbuy.setText("可买" + strMaxAvailableBuyValue + "张");
                                } else {
                                    couldbuy.setText("可买" + strMaxAvailableBuyValue + "股");
                                }
                                if (couldbuy.getVisibility() == View.INVISIBLE) {
                                    couldbuy.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                }
            }
        }

        /**
         * Builds a request only in buy state; sell state returns without sending.
         */
        @Override
        public void request() {
            String tempRequest = null;
            if (isBuyState) {
                tempRequest = getRequestEdit("4492");
            }
            if (tempRequest == null) {
                return;
            }
            // The first call schedules, and each executor ends after its send. Later calls shut down
            // the old executor first, which drops a send that has not run yet, and then schedule
            // again with the current price.
            if (service == null) {
                service = Executors.newSingleThreadScheduledExecutor();
                final String requestTextTemp = tempRequest;
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        MiddlewareProxy.request(2682, 1804, clientInstanceid, requestTextTemp, true, false);
                    }
                }, delay, unit);
                service.shutdown();
            } else { // 停止线程
                try {
                    service.shutdownNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                service = Executors.newSingleThreadScheduledExecutor();
                final String requestTextTemp = tempRequest;
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        MiddlewareProxy.request(2682, 1804, clientInstanceid, requestTextTemp, true, false);
                    }
                }, delay, unit);
                service.shutdown();
            }
        }

        /**
         * Unlike the outer getRequestEdit, this sends the price text under control 2127 rather
         * than the code under 2102.
         */
        private String getRequestEdit(String ctrlid) {
            StringBuilder requestBuilder = new StringBuilder();
            requestBuilder.append("reqtype=262144\n");
            requestBuilder.append("ctrlcount=1").append("\n");
            requestBuilder.append("ctrlid_0=2127").append("\n");
            requestBuilder.append("ctrlvalue_0=").append(stockPrice.getText().toString()).append("\n");
            requestBuilder.append("reqctrl=").append(ctrlid);
            return requestBuilder.toString();
        }

    }

    private int decimals(String code) {
        return 3;
    }

    /**
     * Pairs an input field with its custom keyboard; kbId is what handleSoftKeyBoard returns, and
     * onKey treats STOCK_CODE_ID (0) like no keyboard hidden.
     */
    private class EditSoftKayBoard {
        public static final int STOCK_CODE_ID = 0;
        public static final int STOCK_PRICE_ID = 1;
        public static final int STOCK_VOLUME_ID = 2;
        int kbId;
        View view;
        SoftKeyboard softKeyBoard;
    }

    /**
     * Called back by the autocomplete adapter; hides every custom keyboard and always returns
     * false.
     */
    @Override
    public boolean hideSoftKeyboard() {
        handleSoftKeyBoard(null);
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    /**
     * The title bar is hidden for this component; the bottom bar stays visible through
     * getBottomVisiable.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        titleBarStruct.setTitleBarVisible(false);
        return titleBarStruct;
    }

    /**
     * The remaining container and price callbacks are empty and do nothing here.
     */
    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void notifyUpdateCurrentPrice(double currentPrice, int stockType) {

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
}
