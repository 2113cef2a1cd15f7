/*
 * Runs a stock buy-order entry view: a code field with suggestions and search history, a
 * five-level quote panel, price and quantity fields with step buttons, and a checkbox for a
 * market-price mode whose order types come from runtime market data. UI work goes through
 * MessageHandler: codes 1, 3 and 4 reset the form and request price data, and codes 2 and 5 show
 * result dialogs. handleAlertMessage stores the limits, market type and price step that the
 * validators and step buttons read later. Lifecycle order matters: init, then onFinishInflate,
 * then onForeground creates the keyboard that onBackground and onRemove use.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtanix.android.ui.NetWorkClinet;
import unnamed.SearchLogAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.DialogFactory;
import unnamed.BuyPriceTextWatcher;
import unnamed.BuyDismissListener;
import unnamed.BuyCloseClickListener;
import unnamed.BuyFocusClickListener;
import unnamed.BuyClearClickListener;
import unnamed.BuyDismissClickListener;
import unnamed.BuyAmountTextWatcher;
import unnamed.BuyTotalTextWatcher;
import unnamed.OrderTypeDialogTask;
import unnamed.PanelAnimationListener;
import unnamed.BuyImeListener;
import unnamed.BuyConfirmClickListener;
import unnamed.BuySubmitClickListener;
import unnamed.BuyQueryClickListener;
import unnamed.AvailableNumberTask;
import unnamed.BuyRequestTask;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.StockListAdapter;
import com.evtanix.util.HexinThreadPool;
import unnamed.LogUtils;

/**
 * One object serves as the listener for its own widgets: clicks, touches on the history list, item
 * clicks from the history list and suggestion dropdown, the price-mode checkbox, price taps in the
 * quote panel and stock picks from the holdings list.
 */
public class RzrqZxFinancingBuy extends WeiTuoColumnDragableTable
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, OnHideSoftKeyboardListener, StockWDMMView.StockWDMMSelectChangeListner,
        WeiTuoChicangStockList.OnStockSelectListener {

    /**
     * Accepts positive integers with no leading zero: "100" and "1" match, while "0", "0100" and
     * "" do not, so a quantity of zero or with padding fails isDigital.
     */
    private static final Pattern POSITIVE_INT_PATTERN = Pattern.compile("[1-9]\\d*");
    /**
     * Matches any run of digits, including the empty string and leading zeros, so "0", "007" and
     * "10" all pass as whole-number prices before the positive check.
     */
    private static final Pattern NUMERIC_PATTERN = Pattern.compile("[0-9]*");
    /**
     * Static and reassigned by checkPriceInput on every call, so its value always reflects the
     * decimal limit of the most recent check in any instance.
     */
    private static Pattern decimalPattern = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
    /**
     * Two fixed decimals: 12.5 formats as "12.50" and 9.999 rounds to "10.00"; getDecimalFormat
     * returns this shared instance whenever the step has fewer than three decimals.
     */
    DecimalFormat defaultFormat = new DecimalFormat("#0.00");
    /**
     * Guards initViews so the views and listeners are set up at most once per instance.
     */
    private boolean initialized = false;
    /**
     * Market description map from the runtime data manager; null leaves every market list below
     * unset.
     */
    private HashMap<String, String> configMap = null;
    private ListView searchLogListView;
    private StockListAdapter stockAdapter;
    private SearchLogAdapter searchLogAdapter;
    private Animation slideAnimation;
    private AutoCompleteTextView stockCodeInput;
    private StockWDMMView stockWdmmView;
    private TextView stockNameView;
    private Button orderTypeButton;
    private RelativeLayout normalPanel;
    private RelativeLayout checkedPanel;
    private CheckBox priceModeCheckBox;
    private Button submitButton;
    private Button queryButton;
    private EditText priceInput;
    private EditText amountInput;
    private TextView priceDownView;
    private TextView priceUpView;
    private TextView hintView;
    private TextView iconView;
    private TextView upperLimitView;
    private TextView lowerLimitView;
    private MessageHandler messageHandler;
    private Dialog errorDialog;
    /**
     * Order-type names for market types "1" and "0"; they stay null when the config has no names,
     * which applyMarketSelection checks before indexing.
     */
    private String[] nameArray1 = null;
    private String[] nameArray0 = null;
    private String stockCode;
    private String stockName;
    /**
     * Code of the chosen order type, appended as the fourth control of a market-price order
     * request.
     */
    private String selectedMarketCode;
    /**
     * Limit prices from the last quote; clear() sets both to null, which makes checkPriceInput
     * report 0 and isPriceLegal report true until a new quote arrives.
     */
    private String upperLimit;
    private String lowerLimit;
    /**
     * Second line of control 2167 in the last quote; only "0" and "1" select an order-type list.
     */
    private String marketType;
    /**
     * Filled by PriceRequestClient.receive from control 36614 and handed out by getAvailableCount.
     */
    private String latestPrice;
    /**
     * Position of the chosen order type; the same index reads the name array and the code list for
     * the current market type.
     */
    private int selectedIndex = 0;
    private Vector<String> codeList1;
    private Vector<String> codeList0;
    private Vector<String> nameList1;
    private Vector<String> nameList0;
    private OptionClickListener optionClickListener;
    private PriceRequestClient priceRequestClient;
    private EQBasicStockInfo selectedStock = null;
    private HexinCommonSoftKeyboard hexinKeyboard;
    private boolean paused = false;
    private String selectedCode;
    /**
     * Step used by the up and down price buttons; handleAlertMessage replaces it with one unit of
     * the quote's last decimal place.
     */
    private double priceStep = 0.01;
    /**
     * Background resources for the step buttons; updateStepButtons swaps both to a second pair and
     * applyTheme reads whichever pair is current.
     */
    private int downBgRes = 2130838504;
    private int upBgRes = 2130838516;
    /**
     * Right margins of the bottom bar, in pixels, for the collapsed and expanded quote panel;
     * computed in initViews from the display scale.
     */
    private int collapsedMargin;
    private int expandedMargin;

    /**
     * Each static method below reads or writes one private field, or forwards to one private
     * method, so that other classes can reach this view's state.
     */
    public static EditText getPriceEdit(RzrqZxFinancingBuy buy) {
        return buy.priceInput;
    }

    public static PriceRequestClient setAvailableClient(RzrqZxFinancingBuy buy, PriceRequestClient client) {
        buy.priceRequestClient = client;
        return client;
    }

    public static EQBasicStockInfo setStockInfo(RzrqZxFinancingBuy buy, EQBasicStockInfo stockInfo) {
        buy.selectedStock = stockInfo;
        return stockInfo;
    }

    public static String setTextBeforeChange(RzrqZxFinancingBuy buy, String code) {
        buy.selectedCode = code;
        return code;
    }

    public static EditText getAmountEdit(RzrqZxFinancingBuy buy) {
        return buy.amountInput;
    }

    /**
     * Forwards to getDecimalFormat, which picks the format from the digits after the first '.' in
     * the given text.
     */
    public static DecimalFormat getPriceFormat(RzrqZxFinancingBuy buy, String price) {
        return buy.getDecimalFormat(price);
    }

    /**
     * Returns the iconView field under this name.
     */
    public static TextView getTotalView(RzrqZxFinancingBuy buy) {
        return buy.iconView;
    }

    /**
     * Returns the hintView field under this name; PriceRequestClient checks that field before
     * posting AvailableNumberTask.
     */
    public static TextView getAvailableView(RzrqZxFinancingBuy buy) {
        return buy.hintView;
    }

    public static PriceRequestClient getAvailableClient(RzrqZxFinancingBuy buy) {
        return buy.priceRequestClient;
    }

    public static String getMarketType(RzrqZxFinancingBuy buy) {
        return buy.marketType;
    }

    public static String[] getMarketZeroOrderTypes(RzrqZxFinancingBuy buy) {
        return buy.nameArray0;
    }

    public static int getOrderTypeIndex(RzrqZxFinancingBuy buy) {
        return buy.selectedIndex;
    }

    public static OptionClickListener getOrderTypeListener(RzrqZxFinancingBuy buy) {
        return buy.optionClickListener;
    }

    public static String[] getMarketOneOrderTypes(RzrqZxFinancingBuy buy) {
        return buy.nameArray1;
    }

    public static AutoCompleteTextView getStockCodeEdit(RzrqZxFinancingBuy buy) {
        return buy.stockCodeInput;
    }

    public static void handleStockCodeFocus(RzrqZxFinancingBuy buy) {
        buy.collapseStockPanel();
    }

    public static void refreshStockCodeState(RzrqZxFinancingBuy buy) {
        buy.hideSearchPanels();
    }

    public static Button getSubmitButton(RzrqZxFinancingBuy buy) {
        return buy.submitButton;
    }

    public static CheckBox getOptionCheckBox(RzrqZxFinancingBuy buy) {
        return buy.priceModeCheckBox;
    }

    public static void afterOrderSent(RzrqZxFinancingBuy buy) {
        buy.clearStockView();
    }

    public static Dialog getConfirmDialog(RzrqZxFinancingBuy buy) {
        return buy.errorDialog;
    }

    public static MessageHandler getHandler(RzrqZxFinancingBuy buy) {
        return buy.messageHandler;
    }

    public static void callRequestAvailable(RzrqZxFinancingBuy buy) {
        buy.requestAvailable();
    }

    /**
     * Returns latestPrice, the value PriceRequestClient.receive reads from control 36614.
     */
    public static String getAvailableCount(RzrqZxFinancingBuy buy) {
        return buy.latestPrice;
    }

    public static void setResultCode(ResultMessage resultMessage, int code) {
        resultMessage.code = code;
    }

    public static void setResultText(ResultMessage resultMessage, String message) {
        resultMessage.message = message;
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public RzrqZxFinancingBuy(Context context) {
        // Unlike the two-argument constructor, this one does not call init, so configMap and the
        // market lists stay null unless init is called later.
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public RzrqZxFinancingBuy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads the market description map; when the map is null the market lists are left unset and
     * applyMarketSelection skips setting the order type.
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        //配置文件
        configMap = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getMarketDec();
        // 设置市场信息
        if (configMap != null) {
            loadMarketCodes();
        }
    }

    /**
     * 设置模板，含变色龙
     */
    @Override
    public void applyTheme() {
        // Dereferences the view fields found in initViews, so it has to run after onFinishInflate.
        super.applyTheme();

        // 从当前主题中获取配色
        int textColor = ThemeManager.getColor(getContext(), 2131493832);
        int background = ThemeManager.getDrawableRes(getContext(), 2130838532);
        int hintColor = ThemeManager.getColor(getContext(), 2131493841);
        int bubbleTextColor = ThemeManager.getColor(getContext(), 2131492946);

        RelativeLayout rl_wt_bottombar = (RelativeLayout) findViewById(2131562908);
        rl_wt_bottombar.setBackgroundResource(background);
        orderTypeButton.setBackgroundResource(background);
        orderTypeButton.setTextColor(textColor);

        // Uses downBgRes and upBgRes rather than fixed resources so a theme change keeps the pair
        // set by updateStepButtons.
        priceDownView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), downBgRes));
        priceDownView.setTextColor(bubbleTextColor);
        priceUpView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), upBgRes));
        priceUpView.setTextColor(bubbleTextColor);

        priceInput.setBackgroundResource(background);
        priceInput.setTextColor(textColor);
        priceInput.setHintTextColor(hintColor);
        amountInput.setBackgroundResource(background);
        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(hintColor);
        // Upper limit text takes one theme color and lower limit text another, matching the rise
        // and fall limits they show.
        int red = ThemeManager.getColor(getContext(), 2131493639);
        upperLimitView.setTextColor(red);
        int green = ThemeManager.getColor(getContext(), 2131493636);
        lowerLimitView.setTextColor(green);
        stockNameView.setTextColor(textColor);
        stockCodeInput.setTextColor(textColor);
        priceModeCheckBox.setTextColor(textColor);
        hintView.setTextColor(hintColor);
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838486));
        iconView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130837766));
        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839112));

        LinearLayout ll_wt_history = (LinearLayout) findViewById(2131558967);
        ll_wt_history.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        TextView txtView = (TextView) ll_wt_history.findViewById(2131558968);
        txtView.setTextColor(textColor);
        txtView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838530));
    }

    /**
     * 加载市场信息，在init的时候被调用
     */
    private void loadMarketCodes() {
        // Each config value alternates code and name, split on '|': "A|x|B|y" gives codes [A, B]
        // and names [x, y], so code and name share an index.
        String key0 = "marketdeicde0";
        String key1 = "marketdeicde1";
        String nameString0 = configMap.get(key0);
        String nameString1 = configMap.get(key1);

        codeList1 = new Vector<String>();
        codeList0 = new Vector<String>();
        nameList1 = new Vector<String>();
        nameList0 = new Vector<String>();

        // With an odd count the last code has no name: "A|x|B" gives codes [A, B] and names [x],
        // and selectedIndex only reaches entries that have a name.
        if (nameString1 != null) {
            String[] items = nameString1.split("\\|");
            for (int i = 0; i < items.length; i++) {
                if (i % 2 == 0) {
                    codeList1.add(items[i]);
                } else {
                    nameList1.add(items[i]);
                }
            }
        }
        if (nameString0 != null) {
            String[] items = nameString0.split("\\|");
            for (int i = 0; i < items.length; i++) {
                if (i % 2 == 0) {
                    codeList0.add(items[i]);
                } else {
                    nameList0.add(items[i]);
                }
            }
        }

        // The arrays are built only when there is at least one name, so an empty or missing entry
        // leaves its array null rather than empty.
        if (nameList1 != null && nameList1.size() > 0) {
            nameArray1 = new String[nameList1.size()];
            nameList1.toArray(nameArray1);
        }
        if (nameList0 != null && nameList0.size() > 0) {
            nameArray0 = new String[nameList0.size()];
            nameList0.toArray(nameArray0);
        }
    }

    @Override
    public void onFinishInflate() {
        // Views exist only after inflation, so initViews runs here rather than in a constructor.
        super.onFinishInflate();
        initViews();
    }

    /**
     * 初始化视图，设置按钮的listener等
     */
    public void initViews() {
        // onFinishInflate can run again, and repeated setup would add a second text watcher to
        // each field.
        if (initialized) return;
        initialized = true;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Margins are rounded up by one pixel before truncation: at scale 2.0, collapsed is
        // (int)(8 + 1) = 9 and expanded is (int)(20 + 1) = 21.
        float scale = dm.scaledDensity;// dp与像素之间的倍数，有可能是非整数
        collapsedMargin = (int) (4.0f * scale + 1);
        expandedMargin = (int) (10.0f * scale + 1);

        // Handler() binds to the looper of the thread running initViews, the UI thread during
        // inflation, so handleMessage runs on the UI thread.
        messageHandler = new MessageHandler();
        stockWdmmView = (StockWDMMView) findViewById(2131559286);
        stockWdmmView.addStockWDMMSelectChangeListner(this);
        stockCodeInput = (AutoCompleteTextView) findViewById(2131562910);
        stockCodeInput.setOnItemClickListener(this);
        stockCodeInput.setOnClickListener(this);
        // The code field gets its own watcher, distinct from the ones the price and amount fields
        // get below.
        stockCodeInput.addTextChangedListener(new BuyPriceTextWatcher(this));

        stockAdapter = new StockListAdapter(getContext(), null, true);
        stockAdapter.setShowPrices(true);
        stockAdapter.setChangeListener(this);
        stockCodeInput.setAdapter(stockAdapter);

        stockNameView = (TextView) findViewById(2131562909);

        normalPanel = (RelativeLayout) findViewById(2131562914);
        checkedPanel = (RelativeLayout) findViewById(2131562911);

        priceModeCheckBox = (CheckBox) findViewById(2131562924);
        priceModeCheckBox.setOnCheckedChangeListener(this);

        orderTypeButton = (Button) findViewById(2131562912);
        orderTypeButton.setOnClickListener(this);

        searchLogListView = (ListView) findViewById(2131558969);
        searchLogListView.setOnItemClickListener(this);
        searchLogListView.setOnTouchListener(this);
        // The cursor is closed right after the adapter is built from it; the adapter count decides
        // whether the history list is shown.
        Cursor cursor = getSearchLogCursor();
        searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
        FileIOUtil.closeQuietly(cursor);
        searchLogListView.setAdapter(searchLogAdapter);
        // Hides the history list when there is no saved search.
        if (searchLogAdapter.getCount() <= 0) {
            LinearLayout scanList = (LinearLayout) findViewById(2131558967);
            scanList.setVisibility(View.GONE);
        }
        slideAnimation = AnimationUtils.loadAnimation(getContext(), 2130968601);

        priceDownView = (TextView) findViewById(2131562915);
        priceUpView = (TextView) findViewById(2131562916);
        priceDownView.setOnClickListener(this);
        priceUpView.setOnClickListener(this);

        hintView = (TextView) findViewById(2131562922);
        iconView = (TextView) findViewById(2131562925);

        lowerLimitView = (TextView) findViewById(2131562919);
        upperLimitView = (TextView) findViewById(2131562918);

        priceInput = (EditText) findViewById(2131562917);
        priceInput.setOnClickListener(this);
        priceInput.addTextChangedListener(new BuyAmountTextWatcher(this));
        amountInput = (EditText) findViewById(2131562921);
        amountInput.setOnClickListener(this);
        amountInput.addTextChangedListener(new BuyTotalTextWatcher(this));

        queryButton = (Button) findViewById(2131562555);
        queryButton.setOnClickListener(this);
        submitButton = (Button) findViewById(2131562923);
        submitButton.setOnClickListener(this);

        // 选择类型数据
        optionClickListener = new OptionClickListener(1);
    }

    public Cursor getSearchLogCursor() {
        // 获取搜索历史纪录
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * Needs setupKeyboard to have run in onForeground, since hexinKeyboard is used without a null
     * check.
     */
    @Override
    public void onBackground() {
        super.onBackground();
        hexinKeyboard.onBackground();
        paused = true;
        showStockPanel(false);
        // With false, releaseAdapters releases neither adapter, so both survive a trip to the
        // background.
        releaseAdapters(false);
        // 用户控制记忆
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // Saves the market-price checkbox state in runtime data.
        if (priceModeCheckBox.isChecked()) {
            runtimeDataManager.setWeiTuoUseShijia(true);
        } else {
            runtimeDataManager.setWeiTuoUseShijia(false);
        }
        stockWdmmView.requestStopRealTimeData();
        // Only the dialog kept in errorDialog is dismissed here; dialogs shown by other methods
        // are not held in a field.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        paused = false;
        // Adapters are registered before the null check below, so an adapter rebuilt there is not
        // the one passed to addSelfStockChangeListener.
        MiddlewareProxy.addSelfStockChangeListener(searchLogAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockAdapter);
        if (searchLogAdapter == null) {
            Cursor cursor = getSearchLogCursor();
            searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
            FileIOUtil.closeQuietly(cursor);
        }
        // Passing false means the history slide-in is not asked to bring up the keyboard.
        showSearchLogAnimated(false);
        clearFocus();
        // Makes a new keyboard unless one is already showing, which onBackground and onRemove then
        // rely on.
        setupKeyboard();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        hexinKeyboard.onRemove();
        hexinKeyboard = null;
        MiddlewareProxy.removeSelfStockChangeListener(searchLogAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockAdapter);
        if (stockAdapter != null) {
            stockAdapter.setChangeListener(null);
        }
        releaseAdapters(true);
        if (stockWdmmView != null) {
            stockWdmmView.onRemove();
            stockWdmmView.removeStockWDMMSelectChangeListner(this);
            stockWdmmView = null;
        }
        // Cancelling also releases the client's instance id and stops any pending scheduled
        // request.
        if (priceRequestClient != null) {
            priceRequestClient.cancel();
            priceRequestClient = null;
        }
        selectedStock = null;
        slideAnimation = null;
        messageHandler = null;
    }

    @Override
    public void parseRuntimeParam(EQParam paramEntity) {
        if (paramEntity == null) {
            return;
        }
        Object value = paramEntity.getValue();
        if (value instanceof EQBasicStockInfo) {
            selectedStock = (EQBasicStockInfo) value;
            stockWdmmView.setStockInfo(selectedStock);
            stockWdmmView.request();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = selectedStock.mStockCode;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Message codes: 1 resets everything and fills the code, 3 also re-expands the quote panel
     * with the keyboard flag set, 4 keeps the typed code and collapses nothing, and 2 and 5 show
     * single- and two-button result dialogs.
     */
    public class MessageHandler extends Handler {

        MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The code field is cleared first and then set to the new code, so its watcher
                    // sees the new text last.
                    clear(true);
                    if (stockCodeInput != null) {
                        stockCodeInput.setText((String) msg.obj);
                    }
                    onSearchTextChanged((String) msg.obj);
                    break;
                case 2:
                    showSingleButtonResult((ResultMessage) msg.obj);
                    break;
                case 3:
                    // Panel expansion runs before the reset, and focus is cleared on both sides of
                    // setText so no field keeps focus after the code is written.
                    showStockPanel(true);
                    clear(true);
                    clearFocus();
                    if (stockCodeInput != null) {
                        stockCodeInput.setText((String) msg.obj);
                    }
                    clearFocus();
                    onSearchTextChanged((String) msg.obj);
                    break;
                case 4:
                    showStockPanel(false);
                    // clear(false) keeps the code the user typed, which is the one then used for
                    // the price request.
                    clear(false);
                    onSearchTextChanged((String) msg.obj);
                    break;
                case 5:
                    showTwoButtonResult((ResultMessage) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else {
            if (selectedStock != null) {
                stockWdmmView.setStockInfo(selectedStock);
                stockWdmmView.request();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = selectedStock.mStockCode;
                messageHandler.sendMessage(msg);
            }
            MiddlewareProxy.request(2604, 20760, getInstanceId(), "");
        }
    }

    /**
     * A null request text means a check failed and a dialog message has already been queued, so
     * nothing is sent.
     */
    private void requestAvailable() {
        String reqText = buildOrderRequest("36615", "2027");
        if (reqText != null) {
            MiddlewareProxy.request(2604, 20757, getInstanceId(), reqText);
        }
    }

    /**
     * 校验输入并拼装委托请求，校验失败时返回null
     */
    private String buildOrderRequest(String number, String reqCtrl) {
        // Checks run in order code, price, quantity; the first failure queues message 2 with a
        // ResultMessage whose code is 0, 1 or 2 for that field, and the method returns null.
        String requestText = null;
        String code = stockCodeInput.getText().toString();
        String price = priceInput.getText().toString();
        String amount = amountInput.getText().toString();
        ResultMessage msg = new ResultMessage();
        Message message = new Message();
        message.what = 2;
        if (!isValidStockCode(code)) {
            msg.code = 0;
            msg.message = getResources().getString(2131168421);
            message.obj = msg;
            messageHandler.sendMessage(message);
        } else {
            int decimalPlaces = getDecimalPlaces(code);
            int status = checkPriceInput(price, decimalPlaces);
            // The price is checked even in market-price mode, though that mode sends -1 in place
            // of the typed price.
            if (status != 3) {
                msg.code = 1;
                if (status == 0) {
                    msg.message = getResources().getString(2131165583);
                } else if (status == 1) {
                    msg.message = getResources().getString(2131168666);
                } else if (status == 2) {
                    if (decimalPlaces == 3) {
                        msg.message = getResources().getString(2131168667);
                    } else {
                        msg.message = getResources().getString(2131168668);
                    }
                }
                message.obj = msg;
                messageHandler.sendMessage(message);
            } else if (!isValidQuantity(amount)) {
                msg.code = 2;
                // quantityStatus gives only 3 or 0, so after a failed check the last branch
                // supplies the message.
                if (quantityStatus(amount) == 1) {
                    msg.message = getResources().getString(2131168671);
                } else if (quantityStatus(amount) == 2) {
                    msg.message = getResources().getString(2131165586);
                } else if (quantityStatus(amount) == 0) {
                    msg.message = getResources().getString(2131165585);
                }
                message.obj = msg;
                messageHandler.sendMessage(message);
            } else {
                StringBuilder builder = new StringBuilder();
                // Market-price mode sends four controls: code, -1 as the price, the quantity under
                // the given id and selectedMarketCode, with no reqctrl line.
                if (priceModeCheckBox.isChecked()) {
                    builder.append("ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=").append(code).append("\nctrlid_1=2127")
                            .append("\n").append("ctrlvalue_1=").append("-1").append("\n").append("ctrlid_2=")
                            .append(number).append("\n").append("ctrlvalue_2=").append(amount)
                            .append("\nctrlid_3=2213").append("\nctrlvalue_3=").append(selectedMarketCode);// 证券市场
                } else {
                    // Limit mode: code "123456", price "10.50", amount "100", number "36615" and
                    // reqCtrl "2027" give ctrlcount=3, ctrlvalue_0=123456, ctrlvalue_1=10.50,
                    // ctrlid_2=36615, ctrlvalue_2=100 and reqctrl=2027, one per line.
                    builder.append("ctrlcount=3").append("\n").append("ctrlid_0=2102").append("\n")
                            .append("ctrlvalue_0=").append(code).append("\n").append("ctrlid_1=2127").append("\n")
                            .append("ctrlvalue_1=").append(price).append("\n").append("ctrlid_2=").append(number)
                            .append("\n").append("ctrlvalue_2=").append(amount).append("\n").append("reqctrl=")
                            .append(reqCtrl);
                }
                requestText = builder.toString();
                // Once request text is built the submit button stops taking clicks, so a repeat
                // tap sends nothing.
                submitButton.setClickable(false);
            }
        }
        return requestText;
    }


    /**
     * 检查股票代码
     *
     * @param stockCode
     * @return
     */
    private boolean isValidStockCode(String stockCode) {
        // Only the length is checked: "12345a" passes, "12345" and null fail.
        if (stockCode == null || stockCode.length() != 6) {
            return false;
        }
        return true;
    }

    private DecimalFormat getDecimalFormat(String price) {
        // Counts the characters after the first '.'; with no '.' indexOf gives -1 and the whole
        // string is counted. "0.01" gives 2 and defaultFormat, "0.001" gives "#0.000", and
        // "1.0E-4" gives 4 and "#0.0000".
        int count = price.substring(price.indexOf(".") + 1).length();
        if (count < 3) {
            return defaultFormat;
        }
        StringBuffer format = new StringBuffer("#0.");
        for (int i = 0; i < count; i++) {
            format.append("0");
        }
        return new DecimalFormat(format.toString());
    }

    /**
     * 0-价格或涨跌停为空 1-价格不大于0 2-格式错误 3-合法
     */
    private int checkPriceInput(String price, int stockPriceValue) {
        // Status 0 covers an empty price and missing limits alike, so any price gives 0 before the
        // first quote or after clear().
        int status;
        if (price != null && price.length() > 0 && upperLimit != null && upperLimit.length() > 0 && lowerLimit != null
                && lowerLimit.length() > 0) {
            // The static pattern is replaced on every check with one that allows up to
            // stockPriceValue decimals, and the replacement is shared by all instances. Examples
            // with 3 places: "10" and "10.125" pass the format check, "10.1234" and ".5" give 2,
            // and "0" or "0.00" gives 1. A parse failure falls through to 3.
            decimalPattern = Pattern.compile("[0-9]\\d*\\.\\d{1," + stockPriceValue + "}");
            Matcher num = NUMERIC_PATTERN.matcher(price);
            Matcher bal = decimalPattern.matcher(price);
            if (!num.matches() && !bal.matches()) {
                status = 2;
            } else {
                try {
                    if (Float.parseFloat(price) <= 0) {
                        return 1;
                    }
                } catch (Exception e) {
                }
                status = 3;
            }
        } else {
            status = 0;
        }
        return status;
    }

    private boolean isValidQuantity(String quantity) {
        // The null check must come first because isDigital would fail on null.
        if (quantity == null || quantityStatus(quantity) != 3) {
            return false;
        }
        return true;
    }

    private int quantityStatus(String quantity) {
        return isDigital(quantity) ? 3 : 0;
    }

    // 判断是否为正整数
    public boolean isDigital(String str) {
        return POSITIVE_INT_PATTERN.matcher(str).matches();
    }

    private void releaseAdapters(boolean release) {
        // With true, the stock adapter's cursor is closed and the adapter detached from the code
        // field; the search log adapter is emptied and dropped, and onForeground rebuilds it.
        if (release && stockAdapter != null) {
            stockAdapter.closeCursor();
            stockAdapter.notifyDataSetChanged();
            stockAdapter = null;
            stockCodeInput.setAdapter(stockAdapter);
        }
        if (release && searchLogAdapter != null) {
            searchLogAdapter.clearItems();
            searchLogAdapter.notifyDataSetChanged();
            searchLogAdapter = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ResultMessage temp = new ResultMessage();
        Message tempMsg = new Message();
        // Submit: an empty code queues message 2; an out-of-limit price, when the "is_price_legal"
        // property is 10000, queues message 5 for a confirm dialog; otherwise the request is sent.
        if (id == 2131562923) {
            hideSoftKeyboard();
            String s = stockCodeInput.getText().toString();
            if (s == null || "".equals(s)) {
                temp.code = 0;
                temp.message = getResources().getString(2131168415);
                tempMsg.what = 2;
                tempMsg.obj = temp;
                messageHandler.sendMessage(tempMsg);
                return;
            }
            if (MiddlewareProxy.getFunctionManager().getProperty("is_price_legal", 0) == 10000 && !isPriceLegal()) {
                temp.code = 0;
                temp.message = getResources().getString(2131167759);
                tempMsg.what = 5;
                tempMsg.obj = temp;
                messageHandler.sendMessage(tempMsg);
            } else {
                // Saves the code in runtime data before the request is built.
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setSaleStockCode(s);
                requestAvailable();
                // Quantity is cleared only after requestAvailable has read and validated it;
                // clearing first would fail the quantity check.
                amountInput.setText((String) null);
            }
        } else if (v == priceDownView) {
            // Step down: "10.00" with step 0.01 becomes 9.99 and prints "9.99"; at lower limit
            // "9.00", "9.00" would drop to 8.99 and is clamped back to 9.00.
            String price1 = priceInput.getText().toString();
            if (price1 == null || "".equals(price1)) {
                // 直接返回
                return;
            }
            priceInput.requestFocus();
            double priceValue;
            try {
                priceValue = Double.parseDouble(price1);
            } catch (NumberFormatException e) {
                return;
            }
            priceValue -= priceStep;
            // A result that is not above zero falls back to the typed price, so the price never
            // steps to zero or below.
            if (!(priceValue > 0)) {
                priceValue = Double.parseDouble(price1);
            }
            if (lowerLimit != null) {
                double lowlimit = Double.parseDouble(lowerLimit);
                if (priceValue <= lowlimit) {
                    priceValue = lowlimit;
                }
            }
            // The format follows the step's decimals, so step 0.001 prints 9.999 as "9.999" and
            // step 0.01 rounds double error away.
            priceInput.setText(getDecimalFormat("" + priceStep).format(priceValue));
            Editable etd = priceInput.getText();
            if (etd != null) {
                String old = etd.toString();
                if (old != null) {
                    // Moves the caret to the end of the new text.
                    Selection.setSelection(etd, old.length());
                }
            }
        } else if (v == priceUpView) {
            String price2 = priceInput.getText().toString();
            if (price2 == null || "".equals(price2)) {
                // 直接返回
                return;
            }
            priceInput.requestFocus();
            double priceValue;
            try {
                priceValue = Double.parseDouble(price2);
            } catch (NumberFormatException e) {
                return;
            }
            // Step up: "10.99" with step 0.01 and upper limit "11.00" becomes 11.00; "11.00" would
            // rise to 11.01 and is clamped to 11.00.
            priceValue += priceStep;
            if (!(priceValue > 0)) {
                priceValue = Double.parseDouble(price2);
            }

            if (upperLimit != null) {
                double uplimit = Double.parseDouble(upperLimit);
                if (priceValue >= uplimit) {
                    priceValue = uplimit;
                }
            }
            priceInput.setText(getDecimalFormat("" + priceStep).format(priceValue));
            Editable etd = priceInput.getText();
            if (etd != null) {
                String old = etd.toString();
                if (old != null) {
                    Selection.setSelection(etd, old.length());
                }
            }
        } else if (id == 2131562555) {
            request();
        } else if (id == 2131562912) {
            // The order-type button does nothing while the stock name still shows the placeholder
            // set by clear().
            if (stockNameView.getText().equals("股票名称")) {
                // 直接返回
            } else {
                // The dialog opens when the market-price panel is hidden or the button text
                // differs from the placeholder clear() writes.
                if (checkedPanel.getVisibility() == View.GONE || !orderTypeButton.getText().toString().equals("不支持市价委托")) {
                    showShiJiaDialog();
                }
            }
        }
    }

    /**
     * 价格类型选择对话框的点击监听
     */
    public class OptionClickListener implements DialogInterface.OnClickListener {

        private int index;

        public OptionClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A row click stores the index, then writes that entry's name and code for the current
            // market type, so nameArray0 or nameArray1 must be non-null with that index in range.
            if (which >= 0) {
                index = which;
                selectedIndex = index;
                if (marketType != null) {
                    if (marketType.equals("0")) {
                        orderTypeButton.setText(nameArray0[selectedIndex]);
                        selectedMarketCode = codeList0.elementAt(selectedIndex);
                    } else if (marketType.equals("1")) {
                        orderTypeButton.setText(nameArray1[selectedIndex]);
                        selectedMarketCode = codeList1.elementAt(selectedIndex);
                    }
                }
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                index = selectedIndex;
                if (marketType != null) {
                    if (marketType.equals("0")) {
                        orderTypeButton.setText(nameArray0[selectedIndex]);
                        selectedMarketCode = codeList0.elementAt(selectedIndex);
                    } else if (marketType.equals("1")) {
                        orderTypeButton.setText(nameArray1[selectedIndex]);
                        selectedMarketCode = codeList1.elementAt(selectedIndex);
                    }
                }
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton group, boolean checkedId) {
        // Market-price mode: when a stock is loaded, the order type resets to the first entry of
        // its market list, then the keyboard hides and the two panels swap.
        if (checkedId) {
            if (!stockNameView.getText().equals("股票名称") && !stockNameView.getText().equals("")) {
                applyMarketSelection();
            }
            hideSoftKeyboard();
            normalPanel.setVisibility(View.INVISIBLE);
            checkedPanel.setVisibility(View.VISIBLE);
        } else {
            normalPanel.setVisibility(View.VISIBLE);
            checkedPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 价格类型对话框
     */
    public void showShiJiaDialog() {
        // Posted to this view's message queue, so the dialog opens after the current event
        // finishes.
        OrderTypeDialogTask runnable = new OrderTypeDialogTask(this);
        post(runnable);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code;
        // History rows are recorded again so the chosen stock refreshes the history; dropdown rows
        // are recorded with an empty name and the row's market id.
        if (parent == searchLogListView) {
            if (searchLogAdapter == null) {
                return;
            }
            code = searchLogAdapter.getCodeAt(position);
            recordSearch((EQBasicStockInfo) searchLogAdapter.getItem(position));
        } else {
            // Clicks from the inherited listview are ignored here.
            if (parent == listview || stockAdapter == null) {
                return;
            }
            code = stockAdapter.getCodeAt(position);
            int marketId = stockAdapter.getMarketAt(position);
            recordSearch(new EQBasicStockInfo("", code, "" + marketId));
        }
        // Command 3 re-expands the quote panel and resets the form with the chosen code.
        selectStock(code, 3);
    }

    /*
     * 显示五档面板
     */
    private boolean showStockPanel(boolean showKeyboard) {
        // Returns true only when the quote panel was hidden and has now been expanded;
        // handleOnKeyEvent uses this to report whether back was consumed.
        boolean updated = false;
        if (stockWdmmView.getVisibility() == View.GONE) {
            expandStockPanel();
            showSearchLogAnimated(showKeyboard);
            updated = true;
        }
        return updated;
    }

    /**
     * Hides the quote panel and name and narrows the bottom bar's right margin, leaving more width
     * for the code field.
     */
    private void collapseStockPanel() {
        stockWdmmView.setVisibility(View.GONE);
        stockNameView.setVisibility(View.GONE);
        RelativeLayout layout = (RelativeLayout) findViewById(2131562908);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.rightMargin = collapsedMargin;
        layout.setLayoutParams(params);
    }

    private void expandStockPanel() {
        stockWdmmView.setVisibility(View.VISIBLE);
        stockNameView.setVisibility(View.VISIBLE);
        RelativeLayout layout = (RelativeLayout) findViewById(2131562908);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.rightMargin = expandedMargin;
        layout.setLayoutParams(params);
    }

    /**
     * Hides the two layouts around the code input and reloads the history from the search log.
     */
    private void hideSearchPanels() {
        RelativeLayout layout = (RelativeLayout) findViewById(2131562913);
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout layout2 = (RelativeLayout) findViewById(2131559307);
        layout2.setVisibility(View.INVISIBLE);
        refreshSearchLog();
    }

    private void refreshSearchLog() {
        // The cursor is closed right after changeCursor; the history list is shown again only when
        // it has entries.
        Cursor newCursor = getSearchLogCursor();
        if (searchLogAdapter != null) {
            searchLogAdapter.changeCursor(newCursor);
        } else {
            searchLogAdapter = new SearchLogAdapter(getContext(), newCursor);
            searchLogAdapter.notifyDataSetChanged();
        }
        FileIOUtil.closeQuietly(newCursor);
        if (searchLogAdapter.getCount() > 0) {
            LinearLayout scanList = (LinearLayout) findViewById(2131558967);
            scanList.setVisibility(View.VISIBLE);
        }
    }

    private void showSearchLogAnimated(boolean showKeyboard) {
        // 开始动画
        RelativeLayout codeInputLayout = (RelativeLayout) findViewById(2131562913);
        // Restores the two layouts that hideSearchPanels hid, before the history list animates.
        if (codeInputLayout.getVisibility() == View.INVISIBLE) {
            codeInputLayout.setVisibility(View.VISIBLE);
            RelativeLayout fLayout = (RelativeLayout) findViewById(2131559307);
            fLayout.setVisibility(View.VISIBLE);
        }
        LinearLayout scanList = (LinearLayout) findViewById(2131558967);
        // Only a visible history list animates; the listener receives the keyboard flag.
        if (scanList.getVisibility() == View.VISIBLE) {
            slideAnimation.setAnimationListener(new PanelAnimationListener(this, scanList, showKeyboard));
            scanList.startAnimation(slideAnimation);
        }
    }

    private void setupKeyboard() {
        // A new keyboard is built only when none exists or the current one is not showing, so a
        // visible keyboard is kept across onForeground calls.
        if (hexinKeyboard == null || !hexinKeyboard.isSoftKeyboardShowing()) {

            hexinKeyboard = new HexinCommonSoftKeyboard(getContext());

            // The integer given with each field is the keyboard type for the code, price and
            // quantity fields.
            HexinCommonSoftKeyboard.HexinEditTextHolder codeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockCodeInput, 0);
            hexinKeyboard.registeEditToKeyboard(codeField);

            HexinCommonSoftKeyboard.HexinEditTextHolder priceField = new HexinCommonSoftKeyboard.HexinEditTextHolder(priceInput, 2);
            hexinKeyboard.registeEditToKeyboard(priceField);

            HexinCommonSoftKeyboard.HexinEditTextHolder numberField = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput, 3);
            hexinKeyboard.registeEditToKeyboard(numberField);

            BuyImeListener imeListener = new BuyImeListener(this);
            hexinKeyboard.registeHexinEditAndSoftKeyboardListener(imeListener);

            MiddlewareProxy.registeHexinKeyboardToCurrentPage(hexinKeyboard);
        }
    }

    public void handleOnImeActionEvent(int actionId, View keyboard) {
        // Acts only when the code field's IME action id is 7.
        if (stockCodeInput != null && stockCodeInput.getImeActionId() == 7) {
            int count = stockAdapter.getCount();
            String code = stockCodeInput.getText().toString();
            // With suggestions and typed text, the first suggestion wins when the text is inside
            // its name, code or pinyin: typing "12" with first code "123456" selects "123456";
            // otherwise the typed text is used as the code with the suggestion's market id.
            if (count > 0 && code != null && !"".equals(code)) {
                try {
                    String tempCode = stockAdapter.getCodeAt(0);
                    String tempName = stockAdapter.getNameAt(0);
                    String tempStockPinyin = stockAdapter.getPinyinAt(0);
                    if (tempName.indexOf(code) != -1 || tempCode.indexOf(code) != -1
                            || tempStockPinyin.indexOf(code) != -1) {
                        code = tempCode;
                    }
                    int marketId = stockAdapter.getMarketAt(0);
                    EQBasicStockInfo info = new EQBasicStockInfo(tempName, code, "" + marketId);
                    recordSearch(info);
                    selectStock(code, 3);
                } catch (Exception e) {
                }
            } else {
                // Without suggestions, a typed code that passes HexinUtils.checkStockCode is
                // selected with command 4, keeping the typed text in the field.
                String inputCode = stockCodeInput.getText().toString();
                if (HexinUtils.checkStockCode(inputCode)) {
                    selectStock(inputCode, 4);
                }
            }
        }
    }

    public void handleOnFocusChangeEvent(View inputEdt, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        // Focus on the code field moves the caret to the end, collapses the quote panel and
        // reloads the history.
        if (inputEdt == stockCodeInput) {
            Editable etd = stockCodeInput.getText();
            if (etd != null) {
                String old = etd.toString();
                if (old != null) {
                    Selection.setSelection(etd, old.length());
                }
            }
            collapseStockPanel();
            hideSearchPanels();
        }
    }

    public boolean handleOnKeyEvent(View inputEdt, int keyCode, KeyEvent event) {
        boolean upUsed = false;
        // Only key-down is handled; back first reports whether the keyboard was hidden, then, on
        // the code field, whether the quote panel was re-expanded, which replaces the earlier
        // result.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            upUsed = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK && hexinKeyboard != null) {
                upUsed = hexinKeyboard.hideSoftKeyboard();
                if (hexinKeyboard.getCurrentEditText() == stockCodeInput) {
                    upUsed = showStockPanel(false);
                }
            }
        }
        return upUsed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Dragging the history list hides the keyboard; returning false lets the list still
        // scroll.
        if (v == searchLogListView && MotionEvent.ACTION_MOVE == action) {
            hideSoftKeyboard();
        }
        return false;
    }

    /**
     * Resets labels and inputs; the lower-limit label reflects the market-price mode, and limits
     * go back to null so price checks report missing limits until the next quote.
     */
    public void clear(boolean clearCode) {
        stockNameView.setText("股票名称");
        if (priceModeCheckBox.isChecked()) {
            lowerLimitView.setText("现价");
        } else {
            lowerLimitView.setText("跌停价");
        }
        orderTypeButton.setText("不支持市价委托");
        upperLimitView.setText("涨停价");
        lowerLimit = null;
        upperLimit = null;
        hintView.setVisibility(View.INVISIBLE);
        if (clearCode) {
            stockCodeInput.setText(null);
        }
        priceInput.setText(null);
        amountInput.setText(null);
        clearFocus();
        // Also clears the transferred stock held in runtime data.
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setTransStock((EQBasicStockInfo) null);
    }

    private void clearStockView() {
        // 清除股票五档数据
        stockWdmmView.clearData();
    }

    /**
     * The quote panel is pointed at the code with no name before the message runs; command 1, 3 or
     * 4 picks how MessageHandler resets the form, and a null code skips the message but still
     * requests the quote.
     */
    private void selectStock(final String code, int command) {
        hideSoftKeyboard();
        EQBasicStockInfo info = new EQBasicStockInfo(null, code);

        stockWdmmView.setStockInfo(info);
        stockWdmmView.request();
        if (code != null) {
            Message msg = new Message();
            msg.what = command;
            msg.obj = code;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Writes the stock to the search log and reloads the history adapter from a fresh cursor,
     * which is closed right away; searchLogAdapter must be non-null here.
     */
    private void recordSearch(EQBasicStockInfo stockInfo) {
        if (stockInfo != null) {
            MiddlewareProxy.recordSearchLog(stockInfo);
            Cursor cursor = getSearchLogCursor();
            searchLogAdapter.changeCursor(cursor);
            FileIOUtil.closeQuietly(cursor);
        }
    }

    /**
     * The text is only checked for null; the request reads the code from the field itself.
     */
    private void onSearchTextChanged(String text) {
        if (stockCodeInput == null || text == null) {
            return;
        }
        requestPriceInfo();
    }

    private void requestPriceInfo() {
        // Example: code "123456" in limit mode gives the title followed by "123456" and then
        // "\nreqctrl=2026".
        String reqText = buildRequestString("reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=");
        if (reqText != null) {
            MiddlewareProxy.request(2604, 20757, getInstanceId(), reqText);
        }
    }

    // 调用方传入的是同一字符串常量，按引用比较
    private String buildRequestString(String title) {
        String result = "";
        String number = priceInput.getText().toString();
        String code = stockCodeInput.getText().toString();
        StringBuilder builder = new StringBuilder(title);
        // Java interns identical string literals, so the callers' literals compare equal by
        // reference; any other title gets only the reqctrl line and the market-price flag.
        if (title == "reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=") {
            builder.append(code);
        } else if (title == "reqtype=262144\nctrlcount=2\nctrlid_0=2127\nctrlvalue_0=") {
            builder.append(number);
        }
        builder.append("\nreqctrl=").append("2026");

        // In market-price mode a second control with value "Y" is added, while ctrlcount in the
        // title stays 2.
        if (priceModeCheckBox.isChecked()) {
            builder.append("\nctrlid_1=36845\nctrlvalue_1=").append("Y");
        }

        result = builder.toString();
        return result;
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(2131167550);
    }

    /**
     * 价格提示信息处理
     */
    @Override
    public void handleAlertMessage(StuffCtrlStruct atomDataStruct) {
        // Each control holds a label and value split by newline; only the second line is kept, and
        // a field without a second line keeps its raw text.
        if (atomDataStruct == null) {
            return;
        }
        if (paused) {// 不在前台不处理数据
            return;
        }
        // The market type is read before the code because applyMarketSelection, run when the code
        // is parsed, picks its list by marketType.
        String value1 = atomDataStruct.getCtrlContent(2167);
        if (value1 != null) {
            String result[] = value1.split("\n");
            if (result != null && result.length > 1) {
                marketType = result[1];
            }
        }

        stockCode = atomDataStruct.getCtrlContent(2102);
        if (stockCode != null) {
            String result[] = stockCode.split("\n");
            if (result.length > 1) {
                stockCode = result[1];
                applyMarketSelection();
            }
        }
        // 当前股票name
        stockName = atomDataStruct.getCtrlContent(2103);
        if (stockName != null) {// 解析数据
            String result[] = stockName.split("\n");
            if (result.length > 1) {
                stockName = result[1];
            }
            if (stockNameView != null) {
                stockNameView.setText(stockName);
            }
        }
        // getDecimalPlaces returns 3, and formatPrice passes values through unchanged when given
        // 3.
        int decimalPlaces = 3;
        if (stockCodeInput != null) {
            decimalPlaces = getDecimalPlaces(stockCodeInput.getText().toString());
        }

        lowerLimit = atomDataStruct.getCtrlContent(36617);
        if (lowerLimit != null) {
            String result[] = lowerLimit.split("\n");
            if (result.length > 1) {
                lowerLimit = formatPrice(result[1], decimalPlaces);
            }
            if (lowerLimitView != null) {
                lowerLimitView.setText("跌停" + lowerLimit);
            }
        }
        upperLimit = atomDataStruct.getCtrlContent(36616);
        if (upperLimit != null) {
            String result[] = upperLimit.split("\n");
            if (result.length > 1) {
                upperLimit = formatPrice(result[1], decimalPlaces);
            }
            if (upperLimitView != null) {
                upperLimitView.setText("涨停" + upperLimit);
            }
        }
        String stockPrice = atomDataStruct.getCtrlContent(2127);
        if (stockPrice != null) {
            String result[] = stockPrice.split("\n");
            // The step follows the quote's decimals: "10.25" gives 0.01, "3.125" gives 0.001, and
            // "10" gives the 0.01 default.
            if (result.length > 1) {
                stockPrice = formatPrice(result[1], decimalPlaces);
                priceStep = decimalStep(countDecimals(stockPrice));
                updateStepButtons();
            }
            if (priceInput != null) {
                // Writing the price fires the price field's watcher.
                priceInput.setText(stockPrice);
            }
        }

        // Focus moves to quantity once the price is filled, since the quantity is the field still
        // empty.
        amountInput.requestFocus();
    }

    @Override
    public void handleTipsMessage(StuffTextStruct errorInfo) {
        // Id 3004 shows a single-button dialog whose listener is given true to close the trade
        // tab, 3016 a two-button confirmation, and any other id a single-button dialog with false.
        switch (errorInfo.getId()) {
            case 3004:
                showMsgDialog(0, errorInfo.getContent(), true);
                break;
            case 3016:
                handleOrderError(errorInfo);
                break;
            default:
                showMsgDialog(0, errorInfo.getContent(), false);
                break;
        }
    }

    /**
     * After the first quote the buttons switch to the alternate background pair and show the step
     * as text. String.valueOf gives "0.01" for 0.01 but "1.0E-4" for 0.0001. applyTheme reads these
     * fields, so a theme change keeps the alternate pair.
     */
    private void updateStepButtons() {
        downBgRes = 2130838505;
        upBgRes = 2130838517;
        priceDownView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), downBgRes));
        priceDownView.setText(String.valueOf(priceStep));
        priceUpView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), upBgRes));
        priceUpView.setText(String.valueOf(priceStep));
    }

    private int countDecimals(String v) {
        // Counts digits after the first '.': "12.345" gives 3; "12", "" and null give 0.
        if (v == null || v.length() <= 0) {
            return 0;
        }
        String vt = v;
        int index = vt.indexOf('.');
        if (index != -1) {
            vt = vt.substring(index + 1);
            return vt.length();
        }
        return 0;
    }

    /**
     * Divides 1 by ten once per decimal, so 2 gives 0.01 and 3 gives 0.001; zero or less falls
     * back to 0.01.
     */
    private double decimalStep(int count) {
        double result;
        if (count <= 0) {
            result = 0.01;
        } else {
            result = 1;
            while (count > 0) {
                result /= 10.0;
                count--;
            }
        }
        return result;
    }

    public Boolean isPriceLegal() {
        // Returns true when a limit is missing, the price is empty or not a number, or a limit is
        // not above zero; otherwise the range is inclusive: with limits 9.00 and 11.00, "11.00" is
        // legal and "11.01" is not.
        Boolean islegal = true;
        if (lowerLimit != null && upperLimit != null) {
            String s = priceInput.getText().toString();
            if (s != null && !"".equals(s)) {
                BigDecimal priceinput;
                try {
                    priceinput = new BigDecimal(s);
                } catch (NumberFormatException e) {
                    return true;
                }
                BigDecimal priceinputlow = new BigDecimal(lowerLimit);
                BigDecimal priceinputhigh = new BigDecimal(upperLimit);
                BigDecimal priceinputzero = new BigDecimal(0);
                if (priceinputlow.compareTo(priceinputzero) > 0 && priceinputhigh.compareTo(priceinputzero) > 0) {
                    if (priceinput.compareTo(priceinputlow) >= 0 && priceinput.compareTo(priceinputhigh) <= 0) {
                        islegal = true;
                    } else {
                        islegal = false;
                    }
                }
            } else {
                return true;
            }
        }
        return islegal;
    }

    private String formatPrice(String price, int decimalPlaces) {
        // Truncates, not rounds, to decimalPlaces for any count other than 3: with 2, "10.256"
        // becomes "10.25", "10" becomes "10.00" and ".5" becomes "0.00".
        if (price != null && decimalPlaces != 3) {
            int index = price.indexOf(".");
            StringBuffer bf = new StringBuffer();
            if (index > 0) {
                bf.append(price.substring(0, index + decimalPlaces + 1));
            } else if (index < 0) {
                bf.append(price).append(".");
                for (int i = 0; i < decimalPlaces; i++) {
                    bf.append("0");
                }
            } else {
                bf.append("0.");
                for (int i = 0; i < decimalPlaces; i++) {
                    bf.append("0");
                }
            }
            return bf.toString();
        }
        return price;
    }

    private int getDecimalPlaces(String stockCode) {
        // Returns 3 whatever the code, so prices are checked to three decimals and formatPrice
        // leaves quote values unchanged.
        return 3;
    }

    /**
     * @param message 弹出框中显示文字
     */
    public void showMsgDialog(int type, String message, boolean needCloseWeituoTab) {
        // The flag goes to the confirm listener; a null message is shown as empty text.
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), getResources().getString(2131165241),
                null == message ? "" : message.toString(), "确定");
        Button buttonOk = (Button) dialog.findViewById(2131559040);
        buttonOk.setOnClickListener(new BuyConfirmClickListener(this, dialog, needCloseWeituoTab));
        dialog.show();
    }

    private void handleOrderError(StuffTextStruct errorInfo) {
        if (errorInfo == null) {
            return;
        }
        int errorCode = errorInfo.getId();
        String title = errorInfo.getCaption();
        String msg = errorInfo.getContent();
        if (title == null || msg == null) {
            return;
        }
        // Kept in errorDialog so onBackground can dismiss it; OK goes to BuySubmitClickListener,
        // cancel to BuyQueryClickListener, and the dismiss listener runs however the dialog
        // closes.
        if (errorCode == 3016) {
            String okbtn = getResources().getString(2131165209);
            String cancelbtn = getResources().getString(2131165208);
            errorDialog = DialogFactory.createTwoButtonDialog(getContext(), title, msg, cancelbtn, okbtn);

            Button buttonOk = (Button) errorDialog.findViewById(2131559040);
            buttonOk.setOnClickListener(new BuySubmitClickListener(this));
            Button buttonCancel = (Button) errorDialog.findViewById(2131559036);
            buttonCancel.setOnClickListener(new BuyQueryClickListener(this));
            errorDialog.setOnDismissListener(new BuyDismissListener(this));
            errorDialog.show();
        } else {
            // Other error ids stop the quote panel's real-time updates before the dialog appears.
            stockWdmmView.requestStopRealTimeData();
            String okbtn = getResources().getString(2131165209);
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), null == title ? "" : title.toString(),
                    null == msg ? "" : msg.toString(), okbtn);
            Button buttonOk = (Button) dialog.findViewById(2131559040);
            buttonOk.setOnClickListener(new BuyCloseClickListener(this, dialog));
            dialog.show();
        }
    }

    private void showSingleButtonResult(ResultMessage resultMessage) {
        if (resultMessage != null) {
            final int resultCode = resultMessage.code;
            final String resultMsg = resultMessage.message;
            String okbtn = getResources().getString(2131165209);
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), getResources().getString(2131168468),
                   null == resultMsg ? "" : resultMsg.toString(), okbtn);
            Button buttonOk = (Button) dialog.findViewById(2131559040);
            // The result code tells the OK listener which check failed: 0 for the code, 1 for
            // price, 2 for quantity.
            buttonOk.setOnClickListener(new BuyFocusClickListener(this, resultCode, dialog));
            dialog.show();
        }
    }

    private void showTwoButtonResult(ResultMessage resultMessage) {
        if (resultMessage != null) {
            final int resultCode = resultMessage.code;
            final String resultMsg = resultMessage.message;
            String title = getResources().getString(2131168468);
            String okbtn = getResources().getString(2131165209);
            String cancelbtn = getResources().getString(2131165208);
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, resultMsg, cancelbtn, okbtn);
            Button buttonOk = (Button) dialog.findViewById(2131559040);
            Button buttonCancel = (Button) dialog.findViewById(2131559036);
            // OK passes the result code to BuyClearClickListener; cancel only dismisses the
            // dialog.
            buttonOk.setOnClickListener(new BuyClearClickListener(this, resultCode, dialog));
            buttonCancel.setOnClickListener(new BuyDismissClickListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Carries the failed check's code and text through MessageHandler codes 2 and 5; the static
     * setters let other classes fill it.
     */
    public class ResultMessage {

        private int code;
        private String message;
    }

    @Override
    public void notifyUpdateCurrentPrice(double price, int decimal) {
    }

    @Override
    public void notifySelectPrice(String price) {
        // A tapped quote level fills the price unless it is empty or "--", then focuses the price
        // field with the caret at the end.
        if (null != price && !"".equals(price) && !"--".equals(price)) {
            priceInput.setText(price);
            priceInput.requestFocus();
            Editable etd = priceInput.getText();
            if (etd != null) {
                String old = etd.toString();
                if (old != null) {
                    Selection.setSelection(etd, old.length());
                }
            }
        }

    }

    /**
     * Network client that sends the price request after a delay and reads the value of control
     * 36614 from the reply into latestPrice.
     */
    public class PriceRequestClient implements NetWorkClinet {
        private ScheduledFuture<?> scheduledTask = null;
        private long requestDelay = 20;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        public int instanceId = -1;
        public final RzrqZxFinancingBuy buy = RzrqZxFinancingBuy.this;

        /**
         * If no id can be allocated the exception is printed and instanceId stays -1.
         */
        public PriceRequestClient() {
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void receive(StuffBaseStruct message) {
            if (message instanceof StuffCtrlStruct) {
                StuffCtrlStruct atomDataStruct = (StuffCtrlStruct) message;
                latestPrice = atomDataStruct.getCtrlContent(36614);
                if (latestPrice != null) {
                    // 解析数据
                    String result[] = latestPrice.split("\n");
                    // The value is the second line of the control, trimmed; a missing or empty
                    // second line leaves the raw text in latestPrice and skips the UI update.
                    if (result.length > 1 && !"".equals(result[1]) && result[1] != null) {
                        latestPrice = result[1].trim();
                        if (hintView != null) {
                            // Posted so that the view update runs on the UI thread.
                            post(new AvailableNumberTask(this));
                        }
                    }
                }
            }
        }

        @Override
        public void request() {
            String reqText = buildRequestString("reqtype=262144\nctrlcount=2\nctrlid_0=2127\nctrlvalue_0=");
            if (reqText != null) {
                Runnable runnable = new BuyRequestTask(this, reqText);
                // Each call cancels the pending task before scheduling a new one 20 ms later, so a
                // burst of calls sends only the last request.
                HexinThreadPool.cancelTaskFuture(scheduledTask, true);
                scheduledTask = HexinThreadPool.getThreadPool().schedule(runnable, requestDelay, timeUnit);
            }
        }

        /**
         * Releases the instance id and cancels any pending scheduled request; onRemove calls this
         * before dropping the client.
         */
        public void cancel() {
            InstanceIdManager.releaseInstanceId(this);
            LogUtils.logInfo("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + scheduledTask);
            HexinThreadPool.cancelTaskFuture(scheduledTask, true);
            scheduledTask = null;
        }
    }

    @Override
    public void notifySelectStock(EQBasicStockInfo stockInfo) {
        selectedStock = stockInfo;
        stockWdmmView.setStockInfo(selectedStock);
        stockWdmmView.request();
        clearFocus();
        Message msg = new Message();
        msg.what = 1;
        msg.obj = stockInfo.mStockCode;
        messageHandler.sendMessage(msg);
    }

    /**
     * Resets the order type to the first entry of the market's list; a null name array leaves the
     * button and selectedMarketCode unchanged.
     */
    private void applyMarketSelection() {
        if (marketType != null) {
            if (marketType.equals("0")) {
                selectedIndex = 0;
                if (nameArray0 != null) {
                    orderTypeButton.setText(nameArray0[selectedIndex]);
                    selectedMarketCode = codeList0.elementAt(selectedIndex);
                }
            } else if (marketType.equals("1")) {
                selectedIndex = 0;
                if (nameArray1 != null) {
                    orderTypeButton.setText(nameArray1[selectedIndex]);
                    selectedMarketCode = codeList1.elementAt(selectedIndex);
                }
            }
        }
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Returns false when no keyboard exists, otherwise whatever the keyboard reports on
        // hiding.
        return hexinKeyboard != null ? hexinKeyboard.hideSoftKeyboard() : false;
    }
}
