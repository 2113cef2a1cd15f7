/*
 * Runs a trading form: the user enters a 6-character code, price, quantity and trade type, and the
 * page sends a buy order when isSimpleMode is true and a sell order otherwise, through
 * MiddlewareProxy. A chosen code goes through loadStockAndQuery, parseRuntimeParam or
 * notifySelectStock, which start the quote view and post the code to TransactionHandler; the
 * handler clears the form and asks the server for prices. Server replies reach receive, which
 * wraps them in Messages that the handler passes to setCtrlStruct, the dialogs or the history
 * list. initViews runs once, onForeground themes and registers the page, and onRemove releases it.
 * Static accessors give listener classes in another package access to private state.
 */
package com.evtanix.android.weituo.zxqygz;

import unnamed.ToastWindow;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.android.weituo.view.PriceLimitView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.FileIOUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ToastUtil;
import unnamed.SimpleTextListAdapter;
import unnamed.SearchLogAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import unnamed.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQGZStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.database.SearchLogStockInfo;
import com.evtanix.plat.android.R;
import unnamed.StockListAdapter;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.LogUtils;
import unnamed.TransactionZxqygzStockFocusClickListener;
import unnamed.TransactionZxqygzStockRefreshTask;
import unnamed.TransactionZxqygzStockSubmitClickListener;
import unnamed.TransactionZxqygzStockCheckClickListener;
import unnamed.TransactionZxqygzStockDismissListener;
import unnamed.TransactionZxqygzStockCloseClickListener;
import unnamed.TransactionZxqygzStockResetDismissListener;
import unnamed.TransactionZxqygzStockCancelClickListener;
import unnamed.TransactionZxqygzStockQueryClickListener;
import unnamed.TransactionZxqygzStockHideClickListener;
import unnamed.TransactionZxqygzStockAmountTextWatcher;
import unnamed.TransactionZxqygzStockScrollListener;
import unnamed.TransactionZxqygzStockTextSetter;
import unnamed.TransactionZxqygzStockFieldFocusListener;
import unnamed.TransactionZxqygzStockBeforeTextWatcher;
import unnamed.TransactionZxqygzStockEditConfirmListener;
import unnamed.TransactionZxqygzStockEditCancelListener;
import unnamed.TransactionZxqygzStockEditDismissListener;
import unnamed.TransactionZxqygzStockSubmitRunnable;
import unnamed.TransactionZxqygzStockPriceTextWatcher;
import unnamed.TransactionZxqygzStockPriceEnableRunnable;
import unnamed.TransactionZxqygzStockBlockTipClickListener;
import unnamed.TransactionZxqygzStockErrorRunnable;
import unnamed.TransactionZxqygzStockSpinnerDismissListener;
import unnamed.TransactionZxqygzStockSearchPanelAnimationListener;
import unnamed.TransactionZxqygzStockKeyboardListener;
import unnamed.TransactionZxqygzStockPriceChangeRunnable;
import unnamed.TransactionZxqygzStockPriceChangeTask;
import com.evtanix.android.weituo.component.zxqygz.WeiTuoChicangStockListZxqygz;

public class TransactionZxqygzStock extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, Component, ComponentContainer, NetWorkClinet, OnHideSoftKeyboardListener,
        StockWDMMView.StockWDMMSelectChangeListner, TitleBar.OnBackActionOnTopListener,
        HexinSpinnerExpandViewWeiTuo.OnSpinnerItemClickListener, WeiTuoChicangStockListZxqygz.ItemClickStockSelectListner,
        DataHandleDelegateListener {
    /**
     * Static, so all instances share it. It starts at 2604, and showResultDialog sets it to 2682
     * whenever a result dialog opens on a page that is not in simple mode.
     */
    private static int requestFunctionId = 2604;
    /**
     * Two-decimal format that getPriceFormat returns for steps with fewer than three decimals. For
     * example 3.5 formats as "3.50" and 0.456 as "0.46". It is a single static instance that all
     * pages share.
     */
    private static final DecimalFormat defaultDecimalFormat = new DecimalFormat("#0.00");
    /**
     * Quantity rule used by isDigital: a positive whole number with no leading zero. "100"
     * matches; "0", "012", "1.5" and "" do not.
     */
    private static final Pattern digitPattern = Pattern.compile("[1-9]\\d*");
    /**
     * Digits only, and it also matches the empty string. checkPriceLevel uses it only on non-empty
     * prices, so there "12" passes as a whole-number price while "12.5" has to match the decimal
     * pattern instead.
     */
    private static final Pattern numericPattern = Pattern.compile("[0-9]*");
    private StockWDMMView stockWdmmView;
    private WeiTuoChicangStockListZxqygz positionList;
    private AutoCompleteTextView stockCodeInput;
    private EditText priceInput;
    private EditText quantityInput;
    private TextView upperLimitView;
    private TextView lowerLimitView;
    /**
     * Public, and rebuilt by initKeyboardManager whenever it is missing or has lost its listeners.
     * onRemove sets it to null. showEditDialog registers three more fields on it, so that dialog
     * needs it to be non-null.
     */
    public HexinCommonSoftKeyboard keyboardManager;
    /**
     * Every server reply, validation result and code load is delivered through this handler.
     * onRemove sets it to null, so receive and the static posting helpers check it for null before
     * sending.
     */
    private TransactionHandler uiHandler;
    /**
     * Right margin that hideTradeControls gives the left layout in search mode;
     * collapsedRightMargin is the one that showTradeControls restores.
     */
    private int expandedRightMargin;
    private int collapsedRightMargin;
    /**
     * Value of the "wenjiaosuo" function, which defaults to 10000. When it is 0, the code hint,
     * the name label, the unit in the available label, the formatting of the server price and one
     * error text all switch to the share-based wording.
     */
    private int accountFunctionFlag;
    private int xydFlag;
    /**
     * True when "zxqygz_cjqr_hide_xwh" equals 10000. It hides the counterpart seat field for the
     * cjqr trade type, and then a seat is not required in validateTransactionInput.
     */
    private boolean hideCjqrFlag;
    /**
     * True when "zxqygz_limit_xwh_zh" equals 10000. showEditDialog then adds length filters to the
     * seat and account inputs.
     */
    private boolean limitXwhFlag;
    /**
     * Set only in parseRuntimeParam, for menu types 3288 and 3289, and nothing in this class
     * clears it. While it is set, clear keeps the counterpart fields visible and the spinner
     * offers the block-trading lists.
     */
    private boolean blockTradingMode;
    private PriceLimitView priceLimitView;
    private View blockTipView;
    private TextView blockTipTitleView;
    private TextView blockTipButtonView;
    /**
     * From "zxqygz_zdt_js". 10000 hides one view, 0 creates priceLimitView, and any other value
     * does neither.
     */
    private int zdtFlag;
    private HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardInterface keyboardListener;
    /**
     * True except in the short window after a spinner item is picked. While it is false,
     * getRequestEdit adds the selected item as ctrlid_2 and setCtrlStruct skips reading the trade
     * type. setCtrlStruct sets it back to true after each ctrl reply.
     */
    private boolean needRefreshQuote;
    /**
     * Set by setCtrlStruct just before it writes the server price into priceInput.
     * PriceChangeRequestClient.request then skips exactly one call and clears the flag.
     */
    private boolean skipNextPriceRequest;
    private TextView downLimitLabel;
    private TextView upLimitLabel;
    private Button confirmButton;
    private StockListAdapter stockSearchAdapter;
    private TextView stockNameView;
    private ListView listView;
    private SimpleTextListAdapter handicapAdapter;
    private SearchLogAdapter searchLogAdapter;
    private Animation slideAnimation;
    private TextView stepUpButton;
    private TextView stepDownButton;
    /**
     * Amount the two step buttons move the price by. It starts at 0.01, resetStepValues restores
     * it, and setAddAndSubButtonText derives it from the price's decimals when pricePictureMode is
     * 10000.
     */
    private double priceStep = 0.01;
    private TextView availableLabel;
    private TextView priceTipView;
    /**
     * Read from styled attribute index 0, default true. When true, the page sends buy orders,
     * requests frame 3301 and shows the amount it can buy; when false, it sends sell orders,
     * requests frame 3302 and shows the amount it can sell.
     */
    private boolean isSimpleMode;
    private String stockName;
    private String upLimitPrice;
    private String interestRate;
    private String fullPriceValue;
    private String downLimitPrice;
    private String availableCount;
    private String availableUnit;
    /**
     * Assigned from outside through setPriceChangeClient. onRemove releases its pending request
     * and drops it.
     */
    private PriceChangeRequestClient priceChangeClient;
    /**
     * Map shared with the runtime data manager. receiveData merges server entries into it and
     * writes it back, and loadSearchHistory parses it into the code and name vectors below.
     */
    private HashMap<String, String> searchHistoryMap;
    private Button switchButton;
    private LinearLayout counterpartLayout;
    /**
     * Remembers whether the counterpart block should come back when showTradeControls leaves
     * search mode; hideTradeControls hides the block without changing this flag.
     */
    private boolean isCounterpartVisible;
    private RelativeLayout spinnerLayout;
    private TextView counterpartAccountView;
    private TextView agreementNumberView;
    private TextView counterpartSeatView;
    private TextView tradeTypeView;
    private String tradeTypeValue;
    private RelativeLayout searchLayout;
    /**
     * Filled by loadSearchHistory. Each call appends without clearing, so running it twice on the
     * same map duplicates entries.
     */
    private Vector<String> leftCodes = new Vector<>();
    private Vector<String> rightCodes = new Vector<>();
    private Vector<String> leftNames = new Vector<>();
    private Vector<String> rightNames = new Vector<>();
    private String[] leftNameArray = null;
    private String[] rightNameArray = null;
    private Vector<String> topCodes = new Vector<>();
    private Vector<String> bottomCodes = new Vector<>();
    private Vector<String> topNames = new Vector<>();
    private Vector<String> bottomNames = new Vector<>();
    private String[] topNameArray = null;
    private String[] bottomNameArray = null;
    /**
     * Spinner list that clear and the switch button show. spinnerItemsAlt is the list offered when
     * spinnerLayout is tapped, and setSbValue and parseRuntimeParam replace it.
     */
    private String[] spinnerItems = new String[]{" "};
    private String[] spinnerItemsAlt = new String[]{" "};
    private String tradeTypeText = "";
    private String presetAccount = "";
    private String presetSeat = "";
    private String presetCode = "";
    private String presetPriceLabel = "";
    private String presetQuantityLabel = "";
    /**
     * True when the page was opened with an EQGZStockInfo whose mframeId is "3304". While it is
     * set, price-change requests stay disabled, the server price is not written, and handler code
     * 3 refills the counterpart fields from the preset values.
     */
    private boolean isPresetMode = false;
    /**
     * Code prefixes that give a 2-decimal price in getPriceLevel. They are loaded from a resource
     * string in initViews.
     */
    private String[] codePrefixes = null;
    private EQBasicStockInfo currentStockInfo = null;
    private boolean isInterestMode = false;
    private boolean isBackground = false;
    private boolean initialized = false;
    private View rootContainer = null;
    /**
     * Stays -1 until applyTheme reads "pt_jiaoyi_price_picture_adapter". Only the value 10000
     * makes the step buttons show and follow priceStep.
     */
    private int pricePictureMode = -1;
    public HexinSpinnerExpandViewWeiTuo spinnerView = null;
    PopupWindow spinnerPopup = null;
    /**
     * checkPriceLevel replaces this static pattern on each call with one that allows any number of
     * decimals.
     */
    private static Pattern pricePattern = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
    private SoftKeyboard.OnKeyboardListener keyboardCallback = new TransactionZxqygzStockScrollListener(this);

    /**
     * This constructor does not call init, so isSimpleMode keeps its default of false here.
     */
    public TransactionZxqygzStock(Context context) {
        super(context);
    }

    public TransactionZxqygzStock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public TransactionZxqygzStock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    /**
     * Reads the first attribute of R.styleable.Transaction, with true when it is absent, and
     * recycles the TypedArray because it comes from a shared pool.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        this.isSimpleMode = array.getBoolean(0, true);
        array.recycle();
    }

    /**
     * initViews needs the children to exist, so it runs after inflation. onForeground calls
     * initViews again, but that call does nothing.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
    }

    private void initViews() {
        // initialized stops repeated setup, so later onForeground calls skip this.
        if(!this.initialized) {
            this.initialized = true;
            Resources resources = this.getContext().getResources();
            this.expandedRightMargin = (int)resources.getDimension(2131231789);
            this.collapsedRightMargin = (int)resources.getDimension(2131231791);
            // A resource string of prefixes separated by ":". For example "00:60" becomes
            // {"00","60"}; when the string is null, the built-in list below is used.
            String prefixes = resources.getString(2131168407);
            if(prefixes == null) {
                this.codePrefixes = new String[]{"00", "01", "02", "09", "104", "105", "106", "107", "110", "113", "12", "13", "19", "200", "203", "40", "43", "3", "6"};
            } else {
                this.codePrefixes = prefixes.split(":");
            }

            // Handler() binds to the Looper of the thread running initViews, which is where every
            // Message in this class is handled.
            this.uiHandler = new TransactionHandler();
            this.stockWdmmView = (StockWDMMView)this.findViewById(2131559286);
            this.stockWdmmView.addStockWDMMSelectChangeListner(this);
            this.stockCodeInput = (AutoCompleteTextView)this.findViewById(2131558945);
            this.stockCodeInput.setOnItemClickListener(this);
            this.stockCodeInput.setOnClickListener(this);
            this.stockCodeInput.addTextChangedListener(new TransactionZxqygzStockBeforeTextWatcher(this));
            // Auto-complete adapter that starts with no cursor. It shows prices only in search
            // mode (hideTradeControls) and reports keyboard hiding back to this page.
            this.stockSearchAdapter = new StockListAdapter(this.getContext(), (Cursor)null, true);
            this.stockSearchAdapter.setShowPrices(false);
            this.stockSearchAdapter.setChangeListener(this);
            this.stockCodeInput.setAdapter(this.stockSearchAdapter);
            this.stockNameView = (TextView)this.findViewById(2131558948);
            this.listView = (ListView)this.findViewById(2131558969);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnTouchListener(this);
            // The cursor is closed as soon as the adapter is built. refreshSearchLog and
            // recordSearchStock follow the same open, hand over, close order.
            Cursor searchLogCursor = this.getSearchLogCursor();
            this.searchLogAdapter = new SearchLogAdapter(this.getContext(), searchLogCursor);
            FileIOUtil.closeQuietly(searchLogCursor);
            // getTitleStruct later moves this same button into the title bar and sets its click
            // listener there.
            if(this.switchButton == null) {
                this.switchButton = (Button)this.findViewById(2131561425);
            }

            // In simple mode the list shows the local search log. Otherwise it shows
            // handicapAdapter, which updateSearchLogList fills from a server table.
            if(this.isSimpleMode) {
                this.switchButton.setText(2131165584);
                this.listView.setAdapter(this.searchLogAdapter);
                if(this.searchLogAdapter.getCount() <= 0) {
                    ((LinearLayout)this.findViewById(2131558967)).setVisibility(View.GONE);
                }
            } else {
                this.switchButton.setText(2131168188);
                this.handicapAdapter = new SimpleTextListAdapter(this.getContext());
                this.listView.setAdapter(this.handicapAdapter);
            }

            this.slideAnimation = AnimationUtils.loadAnimation(this.getContext(), 2130968601);
            this.stepUpButton = (TextView)this.findViewById(2131558957);
            this.stepDownButton = (TextView)this.findViewById(2131558958);
            this.stepUpButton.setOnClickListener(this);
            this.stepDownButton.setOnClickListener(this);
            this.availableLabel = (TextView)this.findViewById(2131558965);
            this.priceTipView = (TextView)this.findViewById(2131559280);
            this.downLimitLabel = (TextView)this.findViewById(2131559290);
            this.upLimitLabel = (TextView)this.findViewById(2131559293);
            this.upperLimitView = (TextView)this.findViewById(2131559291);
            this.downLimitLabel.setOnClickListener(this);
            this.upperLimitView.setOnClickListener(this);
            this.lowerLimitView = (TextView)this.findViewById(2131559292);
            this.upLimitLabel.setOnClickListener(this);
            this.lowerLimitView.setOnClickListener(this);
            this.quantityInput = (EditText)this.findViewById(2131558964);
            this.quantityInput.setOnClickListener(this);
            this.quantityInput.addTextChangedListener(new TransactionZxqygzStockAmountTextWatcher(this));
            this.confirmButton = (Button)this.findViewById(2131558966);
            this.confirmButton.setOnClickListener(this);
            this.positionList = (WeiTuoChicangStockListZxqygz)this.findViewById(2131558971);
            this.positionList.setInTransaction(true);
            this.positionList.addItemClickStockSelectListner(this);
            // If the runtime data manager already holds a map, it is parsed right away. Otherwise
            // an empty map is created, and receiveData fills it later.
            this.searchHistoryMap = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getShiJiaWeiTuoMap();
            if(this.searchHistoryMap != null) {
                this.loadSearchHistory();
            } else {
                this.searchHistoryMap = new HashMap<>();
            }

            this.priceInput = (EditText)this.findViewById(2131558956);
            this.priceInput.setOnClickListener(this);
            this.priceInput.addTextChangedListener(new TransactionZxqygzStockPriceTextWatcher(this));
            // The default of 10000 means "not set". Only 0 switches the hint and name label to the
            // share-based text below.
            this.accountFunctionFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("wenjiaosuo", 10000);
            if(this.accountFunctionFlag == 0) {
                this.stockCodeInput.setHint("份额代码");
                this.stockNameView.setText("");
            }

            this.rootContainer = this.findViewById(2131558938);
            this.counterpartLayout = (LinearLayout)this.findViewById(2131563397);
            this.counterpartLayout.setOnClickListener(this);
            this.counterpartLayout.setVisibility(View.GONE);
            this.isCounterpartVisible = false;
            this.spinnerLayout = (RelativeLayout)this.findViewById(2131563395);
            this.spinnerLayout.setOnClickListener(this);
            this.counterpartAccountView = (TextView)this.findViewById(2131563400);
            this.agreementNumberView = (TextView)this.findViewById(2131563398);
            this.counterpartSeatView = (TextView)this.findViewById(2131563399);
            this.tradeTypeView = (TextView)this.findViewById(2131563394);
            if(this.isSimpleMode) {
                this.spinnerItems = this.getResources().getStringArray(2131427751);
            } else {
                this.spinnerItems = this.getResources().getStringArray(2131427756);
            }

            // Posted, so the spinner text is applied later on the view's message queue rather than
            // during inflation.
            this.showSpinnerPosted(this.spinnerLayout, this.spinnerItems, 0);
            this.searchLayout = (RelativeLayout)this.findViewById(2131563392);
            FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
            // Both flags are true only when their function value is exactly 10000; any other
            // value, including the default 0, leaves them false.
            if(functionManager.getFunctionValue("zxqygz_cjqr_hide_xwh", 0) == 10000) {
                this.hideCjqrFlag = true;
            } else {
                this.hideCjqrFlag = false;
            }

            if(functionManager.getFunctionValue("zxqygz_limit_xwh_zh", 0) == 10000) {
                this.limitXwhFlag = true;
            } else {
                this.limitXwhFlag = false;
            }

            this.zdtFlag = functionManager.getFunctionValue("zxqygz_zdt_js", 0);
            if(this.zdtFlag == 10000) {
                this.findViewById(2131559289).setVisibility(View.INVISIBLE);
            }

            // priceLimitView sits above the view with id 2131558946, centered. A bottom margin of
            // minus half the tip height makes it overlap that view; with a 40px tip the margin is
            // -20px.
            if(this.zdtFlag == 0) {
                this.priceLimitView = new PriceLimitView(this.getContext(), 1);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, 2131558946);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                int tipHeight = (int)this.getContext().getResources().getDimension(2131231596);
                params.setMargins(0, 0, 0, -(tipHeight / 2));
                ((RelativeLayout)this.rootContainer).addView(this.priceLimitView, params);
            }

            // Start state: the first ctrl reply reads the trade type, and the first price request
            // is not skipped.
            this.needRefreshQuote = true;
            this.skipNextPriceRequest = false;
        }
    }

    /**
     * Runs on every onForeground, so theme changes apply the next time the page returns.
     * Step-button backgrounds are set here and then again by applyStepBackgrounds or
     * applyLimitBackgrounds, and the later call decides what shows.
     */
    private void applyTheme() {
        this.setBackgroundColor(ThemeManager.getColor(this.getContext(), 2131493245));
        int hintColor = ThemeManager.getColor(this.getContext(), 2131493841);
        int textColor = ThemeManager.getColor(this.getContext(), 2131493832);
        int redColor = ThemeManager.getColor(this.getContext(), 2131493636);
        int greenColor = ThemeManager.getColor(this.getContext(), 2131493639);
        int blueColor = ThemeManager.getColor(this.getContext(), 2131493663);
        this.positionList.initTheme();
        ((TextView)this.findViewById(2131563393)).setTextColor(textColor);
        ((TextView)this.findViewById(2131563394)).setTextColor(textColor);
        this.switchButton.setTextColor(ThemeManager.getColor(this.getContext(), 2131493854));
        this.spinnerLayout.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838569));
        ((TextView)this.spinnerLayout.findViewById(2131564548)).setTextColor(textColor);
        ((ImageView)this.spinnerLayout.findViewById(2131564547)).setImageResource(ThemeManager.getDrawableRes(this.getContext(), 2130838541));
        TextView agreeView = (TextView)this.findViewById(2131563398);
        if(this.isSimpleMode) {
            agreeView.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838532));
        } else {
            agreeView.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838535));
        }

        agreeView.setHintTextColor(hintColor);
        agreeView.setTextColor(textColor);
        TextView seatView = (TextView)this.findViewById(2131563399);
        if(this.isSimpleMode) {
            seatView.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838532));
        } else {
            seatView.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838535));
        }

        seatView.setHintTextColor(hintColor);
        seatView.setTextColor(textColor);
        TextView accountView = (TextView)this.findViewById(2131563400);
        if(this.isSimpleMode) {
            accountView.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838532));
        } else {
            accountView.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838535));
        }

        accountView.setHintTextColor(hintColor);
        accountView.setTextColor(textColor);
        // The left padding is saved before the background changes and put back after it, because a
        // new background drawable can replace the view's padding.
        int codePaddingLeft = this.stockCodeInput.getPaddingLeft();
        this.stockCodeInput.setHintTextColor(hintColor);
        this.stockCodeInput.setTextColor(textColor);
        this.stockCodeInput.setDropDownBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838560));
        if(this.isSimpleMode) {
            this.stockCodeInput.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838532));
        } else {
            this.stockCodeInput.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838535));
        }

        this.stockCodeInput.setPadding(codePaddingLeft, 0, 0, 0);
        this.stockNameView.setTextColor(textColor);
        if(this.isSimpleMode) {
            this.stepUpButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838504));
        } else {
            this.stepUpButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838590));
        }

        if(this.isSimpleMode) {
            this.stepDownButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838516));
        } else {
            this.stepDownButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838600));
        }

        this.availableLabel.setTextColor(blueColor);
        this.downLimitLabel.setTextColor(textColor);
        this.upLimitLabel.setTextColor(textColor);
        this.upperLimitView.setTextColor(redColor);
        this.lowerLimitView.setTextColor(greenColor);
        // Taken from stockCodeInput, not from quantityInput, so the quantity field ends up with
        // the code field's left padding.
        int amountPaddingLeft = this.stockCodeInput.getPaddingLeft();
        this.quantityInput.setHintTextColor(hintColor);
        this.quantityInput.setTextColor(textColor);
        if(this.isSimpleMode) {
            this.quantityInput.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838532));
        } else {
            this.quantityInput.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838535));
        }

        this.quantityInput.setPadding(amountPaddingLeft, 0, 0, 0);
        if(this.isSimpleMode) {
            this.confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838486));
        } else {
            this.confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838497));
        }

        this.priceInput.setHintTextColor(hintColor);
        this.priceInput.setTextColor(textColor);
        if(this.isSimpleMode) {
            this.priceInput.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838532));
        } else {
            this.priceInput.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838535));
        }

        // 10000 selects backgrounds that carry the step value as text; any other value keeps the
        // plain limit backgrounds.
        this.pricePictureMode = MiddlewareProxy.getFunctionManager().getFunctionValue("pt_jiaoyi_price_picture_adapter", 0);
        if(this.pricePictureMode == 10000) {
            this.applyStepBackgrounds();
        } else {
            this.applyLimitBackgrounds();
        }

        ((LinearLayout)this.findViewById(2131558967)).setBackgroundColor(ThemeManager.getColor(this.getContext(), 2131493245));
        TextView searchLogTitleText = (TextView)this.findViewById(2131558968);
        searchLogTitleText.setTextColor(textColor);
        searchLogTitleText.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838530));
        this.listView.setDivider(new ColorDrawable(ThemeManager.getColor(this.getContext(), 2131493505)));
        this.listView.setDividerHeight(1);
        this.listView.setSelector(ThemeManager.getDrawableRes(this.getContext(), 2130838752));
        // blockTipView exists only after showBlockTradingTip has inflated it, so the tip is
        // skipped until then.
        if(this.blockTipView != null) {
            this.blockTipView.setBackgroundColor(ThemeManager.getColor(this.getContext(), 2131493659));
            if(this.blockTipTitleView != null) {
                this.blockTipTitleView.setTextColor(ThemeManager.getColor(this.getContext(), 2131493832));
            }

            if(this.blockTipButtonView != null) {
                this.blockTipButtonView.setTextColor(ThemeManager.getColor(this.getContext(), 2131493605));
            }
        }

    }

    /**
     * Sets the plain step backgrounds without touching the button text.
     */
    private void applyLimitBackgrounds() {
        if(this.isSimpleMode) {
            this.stepUpButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838504));
            this.stepDownButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838516));
        } else {
            this.stepUpButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838590));
            this.stepDownButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838600));
        }

    }

    /**
     * Puts the step back to 0.01 and shows "0.01" on both buttons. clear calls this when
     * pricePictureMode is 10000, so every new code starts from the default step.
     */
    private void resetStepValues() {
        if(this.priceStep != 0.01D) {
            this.priceStep = 0.01D;
        }

        this.stepUpButton.setText(String.valueOf(this.priceStep));
        this.stepDownButton.setText(String.valueOf(this.priceStep));
    }

    /**
     * Same backgrounds per mode as applyLimitBackgrounds, but these variants show the current
     * priceStep as button text.
     */
    private void applyStepBackgrounds() {
        if(this.isSimpleMode) {
            this.stepUpButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838505));
            this.stepUpButton.setText(String.valueOf(this.priceStep));
            this.stepDownButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838517));
            this.stepDownButton.setText(String.valueOf(this.priceStep));
        } else {
            this.stepUpButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838591));
            this.stepUpButton.setText(String.valueOf(this.priceStep));
            this.stepDownButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838601));
            this.stepDownButton.setText(String.valueOf(this.priceStep));
        }

    }

    /**
     * Queries search log type 1. The caller owns the cursor and must close it, as every caller
     * here does right after use.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(1);
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String text) {
        return 0;
    }

    /**
     * Leaves search mode, hides the keyboard and stops the real-time quote.
     * releaseAdaptersAndViews(false) does nothing, because both of its branches need release to be
     * true.
     */
    @Override
    public void onBackground() {
        this.isBackground = true;
        this.showSearchPanelIfHidden(false);
        if(this.keyboardManager != null) {
            this.keyboardManager.hideSoftKeyboard();
        }

        this.releaseAdaptersAndViews(false);
        this.stockWdmmView.requestStopRealTimeData();
    }

    /**
     * initViews must come before applyTheme because applyTheme reads the views it finds. The two
     * adapters registered here as self-stock listeners are removed in onRemove.
     * clearStockInfo(false) keeps a 6-character code without reloading it and clears anything
     * else.
     */
    @Override
    public void onForeground() {
        this.initViews();
        this.applyTheme();
        MiddlewareProxy.addSelfStockChangeListener(this.searchLogAdapter);
        MiddlewareProxy.addSelfStockChangeListener(this.stockSearchAdapter);
        this.isBackground = false;
        this.refreshPositionList();
        if(this.stockSearchAdapter != null) {
            this.stockSearchAdapter.setShowPrices(false);
        }

        if(this.searchLogAdapter == null) {
            Cursor searchLogCursor = this.getSearchLogCursor();
            this.searchLogAdapter = new SearchLogAdapter(this.getContext(), searchLogCursor);
            FileIOUtil.closeQuietly(searchLogCursor);
        }

        this.animateSearchPanelHide(false);
        this.clearFocus();
        this.initKeyboardManager();
        this.clearStockInfo(false);
    }

    /**
     * Tears down in order: listeners, keyboard, adapters, quote view, queue entry, price client
     * and position list. The handler is set to null last, so later posts through the static
     * helpers are dropped.
     */
    @Override
    public void onRemove() {
        MiddlewareProxy.removeSelfStockChangeListener(this.searchLogAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(this.stockSearchAdapter);
        if(this.stockSearchAdapter != null) {
            this.stockSearchAdapter.setChangeListener((OnHideSoftKeyboardListener)null);
        }

        if(this.keyboardManager != null) {
            this.keyboardManager.onRemove();
            this.keyboardManager = null;
        }

        this.releaseAdaptersAndViews(true);
        if(this.stockWdmmView != null) {
            this.stockWdmmView.onRemove();
            this.stockWdmmView.removeStockWDMMSelectChangeListner(this);
            this.stockWdmmView = null;
        }

        QueueManagement.remove(this);
        if(this.priceChangeClient != null) {
            this.priceChangeClient.releaseRequest();
            this.priceChangeClient = null;
        }

        if(this.positionList != null) {
            this.positionList.onRemove();
            this.positionList.removeItemClickStockSelectListner(this);
            this.positionList = null;
        }

        this.handicapAdapter = null;
        this.currentStockInfo = null;
        this.slideAnimation = null;
        this.uiHandler = null;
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
     * valueType 30 carries a menu event and valueType 5 a menu item. Whatever the type, the value
     * is then checked for a stock to load.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if(param != null) {
            int valueType = param.getValueType();
            if(valueType == 30) {
                // Menu 6812 opens frame 1722; menu 6813 hides the keyboard and refreshes the
                // position list.
                switch(((EQMenuEventInfo)param.getValue()).getMenuId()) {
                    case 6812:
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 1722));
                        break;
                    case 6813:
                        this.hideSoftKeyboard();
                        this.positionList.requestByRefresh();
                        break;
                    default:
                        break;
                }
            } else if(valueType == 5) {
                int menuType;
                if(param.getValue() != null) {
                    menuType = ((MenuListViewWeituo.MenuItemData)param.getValue()).type;
                } else {
                    menuType = -1;
                }

                // Menu types 3288 and 3289 switch to block trading: the tip is shown, both spinner
                // lists become the block-trading list, and the counterpart account and seat fields
                // are shown.
                if(menuType != -1 && (menuType == 3288 || menuType == 3289)) {
                    this.blockTradingMode = true;
                    this.showBlockTradingTip();
                    if(this.isSimpleMode) {
                        this.spinnerItems = this.getResources().getStringArray(2131427749);
                        this.spinnerItemsAlt = this.spinnerItems;
                    } else {
                        this.spinnerItems = this.getResources().getStringArray(2131427754);
                        this.spinnerItemsAlt = this.spinnerItems;
                    }

                    this.showSpinnerPosted(this.spinnerLayout, this.spinnerItems, 0);
                    this.counterpartLayout.setVisibility(View.VISIBLE);
                    this.counterpartAccountView.setVisibility(View.VISIBLE);
                    this.counterpartSeatView.setVisibility(View.VISIBLE);
                    this.isCounterpartVisible = true;
                }
            }

            Object value = param.getValue();
            // EQGZStockInfo is tested before StockInfo because the same value is also used as a
            // StockInfo. In the reverse order the preset branch would never run.
            if(value instanceof EQGZStockInfo) {
                this.currentStockInfo = (EQBasicStockInfo)value;
                // Preset values come from a copy of the incoming info. The copy's mAccount goes to
                // presetCode, mWtAmount to presetPriceLabel and mPrice to presetQuantityLabel.
                EQGZStockInfo presetInfo = new EQGZStockInfo((EQGZStockInfo)value);
                if("3304".equals(presetInfo.mframeId)) {
                    this.isPresetMode = true;
                    this.setPriceChangeEnable(false);
                    this.presetSeat = presetInfo.mxiWei;
                    this.presetAccount = presetInfo.myueDingHao;
                    this.presetCode = presetInfo.mAccount;
                    this.presetPriceLabel = presetInfo.mWtAmount;
                    this.presetQuantityLabel = presetInfo.mPrice;
                }

                this.stockWdmmView.setStockInfo(this.currentStockInfo);
                this.stockWdmmView.request();
                // Handler code 3 clears the form while keeping presets in preset mode, writes the
                // code, refills the preset fields and requests prices.
                Message message = new Message();
                message.what = 3;
                message.obj = this.currentStockInfo.mStockCode;
                this.uiHandler.sendMessage(message);
            } else if(value instanceof EQBasicStockInfo) {
                this.currentStockInfo = (EQBasicStockInfo)value;
                this.stockWdmmView.setStockInfo(this.currentStockInfo);
                this.stockWdmmView.request();
                Message message = new Message();
                message.what = 3;
                message.obj = this.currentStockInfo.mStockCode;
                this.uiHandler.sendMessage(message);
            }
        }

    }

    /**
     * Posted so that the enable state is applied on the view's message queue, whatever thread
     * receive runs on.
     */
    private void setPriceChangeEnable(boolean enable) {
        this.post(new TransactionZxqygzStockPriceEnableRunnable(this, enable));
    }

    /**
     * The tip is shown unless the SharedPreferences flag is already true. The view found may be a
     * ViewStub, which is inflated now, or a view that is already in place; both cases are handled.
     */
    private void showBlockTradingTip() {
        if(!SPConfig.getBooleanSPValue(this.getContext(), "sp_zxqygz", "SP_KEY_ZXQYGZ_BLOCK_TRADING_TIP", false)) {
            View tipView = this.findViewById(2131563389);
            if(tipView instanceof ViewStub) {
                this.blockTipView = ((ViewStub)tipView).inflate();
            } else {
                this.blockTipView = tipView;
            }

            this.blockTipTitleView = (TextView)this.blockTipView.findViewById(2131563390);
            this.blockTipTitleView.requestFocus();
            this.blockTipButtonView = (TextView)this.blockTipView.findViewById(2131560722);
            this.blockTipButtonView.setOnClickListener(new TransactionZxqygzStockBlockTipClickListener(this));
        }

    }

    /**
     * Price changes are re-enabled on any reply unless the page is in preset mode. Each reply is
     * then wrapped in a Message so the UI work runs on the handler's thread.
     */
    @Override
    public void receive(StuffBaseStruct response) {
        if(!this.isPresetMode) {
            this.setPriceChangeEnable(true);
        }

        if(response instanceof StuffCtrlStruct) {
            // Ctrl replies that arrive while the page is in the background are dropped, so a
            // hidden page does not refill its fields.
            if(!this.isBackground) {
                StuffCtrlStruct data = (StuffCtrlStruct)response;
                Message message = new Message();
                message.what = 1;
                message.obj = data;
                if(this.uiHandler != null) {
                    this.uiHandler.sendMessage(message);
                }
            }
        } else if(response instanceof StuffTextStruct) {
            StuffTextStruct errorInfo = (StuffTextStruct)response;
            int id = errorInfo.getId();
            Message message = new Message();
            // Text id 3005 shows a message dialog and also posts
            // TransactionZxqygzStockErrorRunnable; id 3047 shows the confirm dialog; any other id
            // goes to showErrorDialog.
            switch(id) {
                case 3005:
                    message.what = 10;
                    message.obj = errorInfo;
                    if(this.uiHandler != null) {
                        this.uiHandler.sendMessage(message);
                    }

                    this.post(new TransactionZxqygzStockErrorRunnable(this));
                    break;
                case 3047:
                    message.what = 9;
                    message.obj = errorInfo;
                    if(this.uiHandler != null) {
                        this.uiHandler.sendMessage(message);
                    }
                    break;
                default:
                    message.what = 2;
                    message.obj = errorInfo;
                    if(this.uiHandler != null) {
                        this.uiHandler.sendMessage(message);
                    }
                    break;
            }
        } else if(response instanceof StuffTableStruct) {
            StuffTableStruct struct = (StuffTableStruct)response;
            Message message = new Message();
            message.what = 7;
            message.obj = struct;
            if(this.uiHandler != null) {
                this.uiHandler.sendMessage(message);
            }
        }

    }

    /**
     * When a runtime data manager exists and reports no login, the page shows a toast and moves to
     * frame 2602. Otherwise, outside preset mode, a 6-character code already typed is loaded
     * again. A null manager falls through to the reload branch.
     */
    @Override
    public void request() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if(runtimeDataManager != null && !runtimeDataManager.isLoginState()) {
            this.sendStockQueryRequest();
        } else if(!this.isPresetMode && this.stockCodeInput != null) {
            String code = this.stockCodeInput.getText().toString();
            if(code.length() == 6) {
                this.currentStockInfo = new EQBasicStockInfo((String)null, code);
                this.stockWdmmView.setStockInfo(this.currentStockInfo);
                this.stockWdmmView.request();
                Message message = new Message();
                message.what = 3;
                message.obj = this.currentStockInfo.mStockCode;
                this.uiHandler.sendMessage(message);
            }
        }

    }

    /**
     * Sent with ids 2682 and 21784; the sell path uses 2604 and 21785. Nothing is sent when
     * validation fails and buildTradeRequest returns null.
     */
    private void submitBuyRequest() {
        String request = this.buildTradeRequest(true);
        if(request != null) {
            MiddlewareProxy.request(2682, 21784, this.getInstanceId(), request);
        }

    }

    private void submitSellRequest() {
        String request = this.buildTradeRequest(false);
        if(request != null) {
            MiddlewareProxy.request(2604, 21785, this.getInstanceId(), request);
        }

    }

    /**
     * Validates in a fixed order: code, then price, then amount, then the counterpart fields. The
     * first failure posts an OperationResult (code 0, 1, 2 or 3) to the result dialog and returns
     * null; only a fully valid form produces a request string.
     */
    private String buildTradeRequest(boolean isBuy) {
        String code = this.stockCodeInput.getText().toString();
        String price = this.priceInput.getText().toString();
        String amount = this.quantityInput.getText().toString();
        String agreementNumber = this.agreementNumberView.getText().toString();
        String counterpartSeat = this.counterpartSeatView.getText().toString();
        String counterpartAccount = this.counterpartAccountView.getText().toString();
        OperationResult result = new OperationResult();
        Message message = new Message();
        message.what = 4;
        String request;
        if(!this.isStockCodeValid(code)) {
            result.resultCode = 0;
            result.resultMessage = this.getResources().getString(2131168421);
            message.obj = result;
            this.uiHandler.sendMessage(message);
            request = null;
        } else {
            // priceLevel is 2 or 3 from the code prefix. Here it only chooses between the two
            // messages for price result 2.
            int priceLevel = this.getPriceLevel(code);
            int priceCheck = this.checkPriceLevel(price, priceLevel);
            if(priceCheck != 3) {
                result.resultCode = 1;
                // Result 0 (empty price) has separate buy and sell texts; results 1 and 2 share
                // one text for both directions.
                if(priceCheck == 0) {
                    if(isBuy) {
                        result.resultMessage = this.getResources().getString(2131165583);
                    } else {
                        result.resultMessage = this.getResources().getString(2131168187);
                    }
                } else if(priceCheck == 1) {
                    result.resultMessage = this.getResources().getString(2131168666);
                } else if(priceCheck == 2) {
                    if(priceLevel == 3) {
                        result.resultMessage = this.getResources().getString(2131168667);
                    } else {
                        result.resultMessage = this.getResources().getString(2131168668);
                    }
                }

                message.obj = result;
                this.uiHandler.sendMessage(message);
                request = null;
            } else if(!this.isAmountSatisfied(amount)) {
                result.resultCode = 2;
                if(isBuy) {
                    if(this.checkAmountTypeAlt(amount) == 1) {
                        result.resultMessage = this.getResources().getString(2131168671);
                    } else if(this.checkAmountTypeAlt(amount) == 2) {
                        result.resultMessage = this.getResources().getString(2131165586);
                    } else if(this.checkAmountTypeAlt(amount) == 0) {
                        result.resultMessage = this.getResources().getString(2131165585);
                    }
                } else if(this.checkAmountType(amount) == 1) {
                    result.resultMessage = this.getResources().getString(2131168671);
                } else if(this.checkAmountType(amount) == 0) {
                    result.resultMessage = this.getResources().getString(2131168189);
                }

                message.obj = result;
                this.uiHandler.sendMessage(message);
                request = null;
            } else {
                // Only fields that are visible are checked, in the order agreement, seat, account.
                // The first empty one posts its prompt, clears focus and ends the method.
                if(this.counterpartLayout.getVisibility() == View.VISIBLE) {
                    result.resultCode = 3;
                    if(this.agreementNumberView.getVisibility() == View.VISIBLE && this.isEmptyText(agreementNumber)) {
                        result.resultMessage = "请输入约定号";
                        message.obj = result;
                        this.uiHandler.sendMessage(message);
                        this.clearFocus();
                        return null;
                    }

                    if(this.counterpartSeatView.getVisibility() == View.VISIBLE && this.isEmptyText(counterpartSeat)) {
                        result.resultMessage = "请输入对方席位号";
                        message.obj = result;
                        this.uiHandler.sendMessage(message);
                        this.clearFocus();
                        return null;
                    }

                    if(this.counterpartAccountView.getVisibility() == View.VISIBLE && this.isEmptyText(counterpartAccount)) {
                        result.resultMessage = "请输入对方账号";
                        message.obj = result;
                        this.uiHandler.sendMessage(message);
                        this.clearFocus();
                        return null;
                    }
                }

                // Each control is a "ctrlid_n=" line followed by a "ctrlvalue_n=" line. For
                // example, code 123456 at 10.00 for 100 starts
                // "ctrlcount=8\nctrlid_0=36714\nctrlvalue_0=123456\nctrlid_1=36716\nctrlvalue_1=10.00\n".
                // ctrlcount stays 8 even when controls 5 to 7 are left out.
                StringBuilder builder = new StringBuilder();
                String selectedItem = ((TextView)this.spinnerLayout.findViewById(2131564548)).getText().toString();
                builder.append("ctrlcount=8").append("\n").append("ctrlid_0=36714\n").append("ctrlvalue_0=").append(code).append("\n").append("ctrlid_1=36716\n").append("ctrlvalue_1=").append(price).append("\n").append("ctrlid_2=36719\n").append("ctrlvalue_2=").append(amount).append("\n").append("ctrlid_3=35330\n").append("ctrlvalue_3=").append(this.tradeTypeView.getText()).append("\n").append("ctrlid_4=35331\n").append("ctrlvalue_4=").append(selectedItem).append("\n");
                // Controls 5, 6 and 7 are added only for counterpart fields that are visible,
                // matching the fields the checks above required.
                if(this.counterpartLayout.getVisibility() == View.VISIBLE) {
                    if(this.counterpartSeatView.getVisibility() == View.VISIBLE) {
                        builder.append("ctrlid_5=35332\n").append("ctrlvalue_5=").append(counterpartSeat).append("\n");
                    }

                    if(this.agreementNumberView.getVisibility() == View.VISIBLE) {
                        builder.append("ctrlid_6=35333\n").append("ctrlvalue_6=").append(agreementNumber).append("\n");
                    }

                    if(this.counterpartAccountView.getVisibility() == View.VISIBLE) {
                        builder.append("ctrlid_7=35334\n").append("ctrlvalue_7=").append(counterpartAccount).append("\n");
                    }
                }

                request = builder.toString();
                // Keeps a repeat tap from sending the same order again; the dialog shown for the
                // reply makes the button clickable again.
                this.confirmButton.setClickable(false);
            }
        }

        return request;
    }

    /**
     * "".equals(null) is false, so a null text reaches the second test and also counts as empty.
     */
    private boolean isEmptyText(String text) {
        return "".equals(text) || text == null;
    }

    /**
     * Checks length only: "12345a" passes and "12345" fails.
     */
    private boolean isStockCodeValid(String code) {
        return code != null && code.length() == 6;
    }

    // Returns 3 when the price is valid, 0 when empty, 1 when out of range, 2 when not a number.
    private int checkPriceLevel(String price, int priceLevel) {
        // Start value for a valid price; the checks below return early with 1 or 2.
        int valid = 3;
        if(price != null && price.length() > 0) {
            // The decimal pattern allows any number of digits after the point, but needs at least
            // one digit before it, so ".5" matches neither pattern.
            pricePattern = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher integerMatcher = numericPattern.matcher(price);
            Matcher decimalMatcher = pricePattern.matcher(price);
            // Outside interest mode, a price must match, be above 0 and be at most 1000. "10.5"
            // gives 3, "0" gives 1, "1000.01" gives 1 and "abc" gives 2.
            if(!this.isInterestMode) {
                if(!integerMatcher.matches() && !decimalMatcher.matches()) {
                    return 2;
                }

                try {
                    if(!(Float.parseFloat(price) <= 0.0F) && !(Float.parseFloat(price) > 1000.0F)) {
                        return valid;
                    }

                    return 1;
                } catch (Exception e) {
                    return valid;
                }
            }

            // In interest mode the range check is skipped, and a non-matching price falls through
            // to 0 instead of 2; "abc" then gives 0.
            if(integerMatcher.matches() || decimalMatcher.matches()) {
                return valid;
            }
        }

        return 0;
    }

    /**
     * Both branches apply the same digit rule. A null amount is rejected before the check, so
     * isDigital never gets null from here.
     */
    private boolean isAmountSatisfied(String amount) {
        return amount != null && (this.isSimpleMode ? this.checkAmountTypeAlt(amount) == 3 : this.checkAmountType(amount) == 3);
    }

    private int checkAmountType(String amount) {
        return this.isDigital(amount) ? 3 : 0;
    }

    private int checkAmountTypeAlt(String amount) {
        return this.isDigital(amount) ? 3 : 0;
    }

    /**
     * Matches the whole text against digitPattern. "25" is true and "025" is false; a null text
     * makes Pattern.matcher throw.
     */
    public boolean isDigital(String text) {
        return digitPattern.matcher(text).matches();
    }

    /**
     * Handler code 5 shows the toast. The frame action is marked not to run on the UI thread.
     */
    private void sendStockQueryRequest() {
        Message message = new Message();
        message.what = 5;
        this.uiHandler.sendMessage(message);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Does nothing when release is false. With true, the search adapter's cursor is closed and the
     * adapter is detached from the code field, and the history adapter is emptied and dropped.
     */
    private void releaseAdaptersAndViews(boolean release) {
        if(release && this.stockSearchAdapter != null) {
            this.stockSearchAdapter.closeCursor();
            this.stockSearchAdapter.notifyDataSetChanged();
            this.stockSearchAdapter = null;
            this.stockCodeInput.setAdapter(this.stockSearchAdapter);
        }

        if(release && this.searchLogAdapter != null) {
            this.searchLogAdapter.clearItems();
            this.searchLogAdapter.notifyDataSetChanged();
            this.searchLogAdapter = null;
        }

    }

    /**
     * A single click handler for every registered view; the view it receives decides the branch.
     */
    @Override
    public void onClick(View view) {
        OperationResult result = new OperationResult();
        Message message = new Message();
        if(view == this.confirmButton) {
            this.hideSoftKeyboard();
            String code = this.stockCodeInput.getText().toString();
            // An empty code is rejected here with result code 0, before any order is built.
            if(code == null || "".equals(code)) {
                result.resultCode = 0;
                result.resultMessage = this.getResources().getString(2131168415);
                message.what = 4;
                message.obj = result;
                this.uiHandler.sendMessage(message);
                return;
            }

            RuntimeDataManager runtimeDataManager;
            // The code is stored in the runtime data manager under buy or sell, depending on the
            // mode, before the order is sent.
            if(this.isSimpleMode) {
                runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if(runtimeDataManager != null) {
                    runtimeDataManager.setBuyStockCode(code);
                }

                this.submitBuyRequest();
            } else {
                runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if(runtimeDataManager != null) {
                    runtimeDataManager.setSaleStockCode(code);
                }

                this.submitSellRequest();
            }
        }

        // stepUpButton lowers the price by priceStep but never to zero or below: 10.00 with step
        // 0.01 becomes "9.99", while 0.01 gives 0, so the price stays 0.01.
        if(view == this.stepUpButton) {
            String priceText = this.priceInput.getText().toString();
            if(priceText != null && !"".equals(priceText)) {
                this.priceInput.requestFocus();
                double price = Double.parseDouble(priceText);
                double lowered = price - this.priceStep;
                double newPrice = !(lowered > 0.0D) ? price : lowered;
                // The format follows the step's decimals. String.valueOf(0.01) is "0.01", which
                // gives "#0.00"; a step of 0.001 gives "#0.000".
                this.priceInput.setText(this.getPriceFormat("" + this.priceStep).format(newPrice));
                Editable text = this.priceInput.getText();
                if(text != null) {
                    String textValue = text.toString();
                    if(textValue != null) {
                        // Moves the caret to the end so that further typing appends.
                        Selection.setSelection(text, textValue.length());
                    }
                }
            }
        } else if(view == this.stepDownButton) {
            // stepDownButton raises the price by priceStep with no upper bound; 9.99 plus 0.01
            // formats as "10.00".
            String priceText = this.priceInput.getText().toString();
            if(priceText != null && !"".equals(priceText)) {
                this.priceInput.requestFocus();
                double newPrice = Double.parseDouble(priceText) + this.priceStep;
                this.priceInput.setText(this.getPriceFormat("" + this.priceStep).format(newPrice));
                Editable text = this.priceInput.getText();
                if(text != null) {
                    String textValue = text.toString();
                    if(textValue != null) {
                        Selection.setSelection(text, textValue.length());
                    }
                }
            }
        } else if(view == this.spinnerLayout) {
            // Opens spinner type 1 with spinnerItemsAlt; type 1 is the only type that
            // onHexinSpinnerItemClick acts on.
            this.showSpinner((View)this.spinnerLayout, this.spinnerItemsAlt, 1);
        } else if(view == this.counterpartLayout) {
            this.showEditDialog();
        } else if(view == this.switchButton) {
            // Resets the spinner text, then opens frame 3304 with "3301" in simple mode and "3302"
            // otherwise, the same frame ids that requestBuyPrice and requestSellPrice use.
            this.showSpinnerPosted(this.spinnerLayout, this.spinnerItems, 0);
            String frame;
            if(this.isSimpleMode) {
                frame = "3301";
            } else {
                frame = "3302";
            }

            EQGotoFrameAction action = new EQGotoFrameAction(0, 3304);
            this.xydFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("zxqygz_xyd_zqdm", 0);
            // With zxqygz_xyd_zqdm at 0 only the frame is passed; otherwise the current code
            // travels with it in an EQGZStockInfo.
            if(this.xydFlag == 0) {
                action.setParam(new EQGotoParam(0, frame));
            } else {
                String code = this.stockCodeInput.getText().toString();
                EQGZStockInfo presetInfo = new EQGZStockInfo(frame, code);
                action.setParam(new EQGotoParam(0, presetInfo));
            }

            MiddlewareProxy.executorAction(action);
        } else if(view != this.upperLimitView && view != this.lowerLimitView) {
            if(view == this.downLimitLabel) {
                if(this.priceLimitView != null && this.priceLimitView.isHasLimit()) {
                    this.priceInput.setText(this.upperLimitView.getText());
                    this.priceInput.clearFocus();
                }
            } else if(view == this.upLimitLabel && this.priceLimitView != null && this.priceLimitView.isHasLimit()) {
                this.priceInput.setText(this.lowerLimitView.getText());
                this.priceInput.clearFocus();
            }
        } else if(this.priceLimitView != null && this.priceLimitView.isHasLimit()) {
            this.priceInput.setText(((TextView)view).getText());
            this.priceInput.clearFocus();
        }

    }

    /**
     * Builds a new popup on each call. Its width is the anchor width plus offsetX on both sides,
     * and it is shifted left by offsetX; with a 300px anchor and 10px offset it is 320px wide. A
     * background drawable and outside-touchable let taps outside dismiss it.
     */
    private void showSpinner(View anchor, String[] items, int selected) {
        if(items != null && items.length > 0) {
            this.spinnerView = (HexinSpinnerExpandViewWeiTuo)LayoutInflater.from(this.getContext()).inflate(2130903239, (ViewGroup)null);
            this.spinnerView.setAdapter(this.getContext(), items, selected, this);
            this.spinnerPopup = new PopupWindow(anchor);
            float offsetX = this.getResources().getDimension(2131231722);
            float offsetY = this.getResources().getDimension(2131231723);
            this.spinnerPopup.setWidth(anchor.getWidth() + (int)(2.0F * offsetX));
            this.spinnerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
            this.spinnerPopup.setOutsideTouchable(true);
            this.spinnerPopup.setFocusable(true);
            this.spinnerPopup.setContentView(this.spinnerView);
            this.spinnerPopup.showAsDropDown(anchor, -((int)offsetX), -((int)offsetY));
            this.spinnerPopup.setOnDismissListener(new TransactionZxqygzStockSpinnerDismissListener(this));
        }

    }

    /**
     * The decimal count is the length of the text after the first ".". "0.01" gives 2 and the
     * shared "#0.00"; "0.001" gives "#0.000". String.valueOf(0.0001) is "1.0E-4", whose tail
     * "0E-4" counts as 4 and gives "#0.0000".
     */
    private DecimalFormat getPriceFormat(String step) {
        int decimals = step.substring(step.indexOf(".") + 1).length();
        DecimalFormat format;
        if(decimals < 3) {
            format = defaultDecimalFormat;
        } else {
            StringBuffer pattern = new StringBuffer("#0.");

            for(int i = 0; i < decimals; ++i) {
                pattern.append("0");
            }

            format = new DecimalFormat(pattern.toString());
        }

        return format;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code;
        // For the history list, the value at the tapped row from getNameAt is used as the code; in
        // simple mode it is also recorded again in the search log.
        if(parent == this.listView) {
            if(this.isSimpleMode) {
                if(this.searchLogAdapter == null) {
                    return;
                }

                code = this.searchLogAdapter.getNameAt(position);
                this.recordSearchStock((EQBasicStockInfo)this.searchLogAdapter.getItem(position));
            } else {
                if(this.handicapAdapter == null) {
                    return;
                }

                code = this.handicapAdapter.getNameAt(position);
            }
        } else {
            // Taps on the auto-complete list record the picked code with its market in the search
            // log before loading it.
            if(this.searchLogAdapter == null) {
                return;
            }

            code = this.stockSearchAdapter.getCodeAt(position);
            int market = this.stockSearchAdapter.getMarketAt(position);
            this.recordSearchStock(new EQBasicStockInfo("", code, "" + market));
        }

        // Handler code 6 leaves search mode, clears the whole form and requests prices for the
        // picked code.
        this.loadStockAndQuery(code, 6);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Dragging the list hides the keyboard. Returning false leaves scrolling to the list.
        int action = event.getAction();
        if(view == this.listView && MotionEvent.ACTION_MOVE == action) {
            this.hideSoftKeyboard();
        }

        return false;
    }

    /**
     * A GONE quote view marks search mode. Returns true only when this call left search mode,
     * which lets handleKey treat Back as handled.
     */
    private boolean showSearchPanelIfHidden(boolean animate) {
        boolean shown;
        if(this.stockWdmmView.getVisibility() == View.GONE) {
            this.showTradeControls();
            this.animateSearchPanelHide(animate);
            shown = true;
        } else {
            shown = false;
        }

        return shown;
    }

    /**
     * Enters search mode: the trade widgets are hidden, the left layout gets the wider margin, and
     * suggestions show prices.
     */
    private void hideTradeControls() {
        this.stockWdmmView.setVisibility(View.GONE);
        this.stockNameView.setVisibility(View.GONE);
        if(this.isCounterpartVisible) {
            this.counterpartLayout.setVisibility(View.GONE);
        }

        this.spinnerLayout.setVisibility(View.GONE);
        this.searchLayout.setVisibility(View.GONE);
        this.confirmButton.setVisibility(View.GONE);
        RelativeLayout leftLayout = (RelativeLayout)this.findViewById(2131558939);
        LayoutParams params = (LayoutParams)leftLayout.getLayoutParams();
        params.rightMargin = this.expandedRightMargin;
        leftLayout.setLayoutParams(params);
        this.stockSearchAdapter.setShowPrices(true);
        if(this.priceLimitView != null) {
            this.priceLimitView.setVisibility(View.GONE);
        }

    }

    /**
     * Leaves search mode, the reverse of hideTradeControls. priceLimitView is given the current
     * price so its display matches the field.
     */
    private void showTradeControls() {
        this.stockSearchAdapter.setShowPrices(false);
        this.stockWdmmView.setVisibility(View.VISIBLE);
        if(this.isCounterpartVisible) {
            this.counterpartLayout.setVisibility(View.VISIBLE);
        }

        this.confirmButton.setVisibility(View.VISIBLE);
        this.spinnerLayout.setVisibility(View.VISIBLE);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.stockNameView.setVisibility(View.VISIBLE);
        RelativeLayout leftLayout = (RelativeLayout)this.findViewById(2131558939);
        LayoutParams params = (LayoutParams)leftLayout.getLayoutParams();
        params.rightMargin = this.collapsedRightMargin;
        leftLayout.setLayoutParams(params);
        if(this.priceLimitView != null) {
            this.priceLimitView.notifyPirce(this.priceInput.getText().toString());
        }

    }

    /**
     * Hides the keyboard container and one panel while history is shown; animateSearchPanelHide
     * makes both visible again. Simple mode reads the local log, and other modes ask the server
     * with request 2605 and an empty body.
     */
    private void requestSearchLog() {
        ((RelativeLayout)this.findViewById(2131558946)).setVisibility(View.INVISIBLE);
        ((LinearLayout)this.findViewById(2131559307)).setVisibility(View.INVISIBLE);
        if(this.isSimpleMode) {
            this.refreshSearchLog();
        } else {
            MiddlewareProxy.request(2605, 21788, this.getInstanceId(), "");
        }

    }

    /**
     * Reuses the adapter when there is one and creates it otherwise, then closes the cursor. The
     * title is shown when there are entries but is never hidden here.
     */
    private void refreshSearchLog() {
        Cursor searchLogCursor = this.getSearchLogCursor();
        if(this.searchLogAdapter != null) {
            this.searchLogAdapter.changeCursor(searchLogCursor);
        } else {
            this.searchLogAdapter = new SearchLogAdapter(this.getContext(), searchLogCursor);
            this.searchLogAdapter.notifyDataSetChanged();
        }
        FileIOUtil.closeQuietly(searchLogCursor);

        if(this.searchLogAdapter.getCount() > 0) {
            ((LinearLayout)this.findViewById(2131558967)).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Restores the two views that requestSearchLog made invisible, then animates the history title
     * if it is visible. The animate flag is passed on to the animation listener.
     */
    private void animateSearchPanelHide(boolean animate) {
        RelativeLayout keyboardContainer = (RelativeLayout)this.findViewById(2131558946);
        if(keyboardContainer.getVisibility() == View.INVISIBLE) {
            keyboardContainer.setVisibility(View.VISIBLE);
            ((LinearLayout)this.findViewById(2131559307)).setVisibility(View.VISIBLE);
        }

        LinearLayout searchLogTitle = (LinearLayout)this.findViewById(2131558967);
        if(searchLogTitle.getVisibility() == View.VISIBLE) {
            this.slideAnimation.setAnimationListener(new TransactionZxqygzStockSearchPanelAnimationListener(this, searchLogTitle, animate));
            searchLogTitle.startAnimation(this.slideAnimation);
        }

    }

    /**
     * Builds a new keyboard when there is none or its listeners are gone. The code, price and
     * quantity fields are registered with types 0, 2 and 3, then the keyboard is handed to the
     * current page.
     */
    private void initKeyboardManager() {
        if(this.keyboardManager == null || !this.keyboardManager.isListenersExist()) {
            this.keyboardManager = new HexinCommonSoftKeyboard(this.getContext());
            HexinCommonSoftKeyboard.HexinEditTextHolder codeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.stockCodeInput, 0);
            this.keyboardManager.registeEditToKeyboard(codeField);
            HexinCommonSoftKeyboard.HexinEditTextHolder priceField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.priceInput, 2);
            this.keyboardManager.registeEditToKeyboard(priceField);
            HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.quantityInput, 3);
            this.keyboardManager.registeEditToKeyboard(amountField);
            this.keyboardManager.registeOnKeyboardListener(this.keyboardCallback);
            this.keyboardListener = new TransactionZxqygzStockKeyboardListener(this);
            this.keyboardManager.registeHexinEditAndSoftKeyboardListener(this.keyboardListener);
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(this.keyboardManager);
        }

    }

    public void handleAutoCodeBack() {
        this.clearStockInfo(true);
    }

    /**
     * A 6-character code is kept, and reloaded when reload is true. Any other text, such as the
     * 5-character "12345", clears the form, the quote view and currentStockInfo.
     */
    public void clearStockInfo(boolean reload) {
        String code = this.stockCodeInput.getText().toString();
        if(!TextUtils.isEmpty(code) && code.length() == 6) {
            if(reload) {
                this.loadStockAndQuery(code, 6);
            }
        } else {
            this.clear(true, false);
            this.clearStockData();
            this.currentStockInfo = null;
        }

    }

    private boolean handleKey(View view, int keyCode, KeyEvent event) {
        boolean handled;
        // Only key-down events are handled; key-up and other actions return false.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            handled = super.onKeyDown(keyCode, event);
            // On key-down, Back hides the keyboard. When the code field had focus it also
            // leaves search mode and checks the code again. The last assignment decides the
            // result.
            if(keyCode == KeyEvent.KEYCODE_BACK && this.keyboardManager != null) {
                handled = this.keyboardManager.hideSoftKeyboard();
                if(this.keyboardManager.getCurrentEditText() == this.stockCodeInput) {
                    handled = this.showSearchPanelIfHidden(false);
                    this.handleAutoCodeBack();
                }
            }
        } else {
            handled = false;
        }

        return handled;
    }

    private void onViewFocus(View view, boolean hasFocus) {
        // When the code field gains focus, the caret moves to its end, trade controls hide and
        // history loads. Focus on other views does nothing here.
        if(hasFocus && view instanceof EditText && view == this.stockCodeInput) {
            Editable text = this.stockCodeInput.getText();
            if(text != null) {
                String textValue = text.toString();
                if(textValue != null) {
                    Selection.setSelection(text, textValue.length());
                }
            }

            this.hideTradeControls();
            this.requestSearchLog();
        }

    }

    public void handleOnImeActionEvent(int actionId, View view) {
        // Acts only when the code field's IME action id is 7. With suggestions and typed text it
        // loads the first suggestion; otherwise it loads the typed code if
        // HexinUtils.checkStockCode accepts it. Errors while reading the first suggestion are
        // ignored.
        if(this.stockCodeInput != null && this.stockCodeInput.getImeActionId() == 7) {
            int count = this.stockSearchAdapter.getCount();
            String input = this.stockCodeInput.getText().toString();
            if(count > 0 && input != null && !"".equals(input)) {
                try {
                    String code = this.stockSearchAdapter.getCodeAt(0);
                    int market = this.stockSearchAdapter.getMarketAt(0);
                    this.recordSearchStock(new EQBasicStockInfo("", code, "" + market));
                    this.isPresetMode = false;
                    this.loadStockAndQuery(code, 6);
                } catch (Exception e) {
                }
            } else {
                String code = this.stockCodeInput.getText().toString();
                if(HexinUtils.checkStockCode(code)) {
                    this.isPresetMode = false;
                    // Handler code 8 clears the form but keeps the typed code text, unlike code 6.
                    this.loadStockAndQuery(code, 8);
                }
            }
        }

    }

    /**
     * clearCode decides whether the code text is erased. keepPreset keeps the trade type, spinner
     * and preset values, and only empties the counterpart fields.
     */
    public void clear(boolean clearCode, boolean keepPreset) {
        if(this.accountFunctionFlag == 0) {
            this.stockNameView.setText("");
        } else {
            this.stockNameView.setText("股票名称");
        }

        if(this.pricePictureMode == 10000) {
            this.resetStepValues();
        }

        this.downLimitLabel.setText("跌停价");
        this.upLimitLabel.setText("涨停价");
        this.upperLimitView.setText("");
        this.lowerLimitView.setText("");
        this.upLimitPrice = null;
        this.downLimitPrice = null;
        if(this.priceLimitView != null) {
            this.priceLimitView.clearLimit();
        }

        this.availableLabel.setVisibility(View.INVISIBLE);
        this.priceTipView.setVisibility(View.INVISIBLE);
        if(clearCode) {
            this.stockCodeInput.setText((CharSequence)null);
        }

        this.priceInput.setText((CharSequence)null);
        this.quantityInput.setText((CharSequence)null);
        // A full reset shows the default spinner list again, hides the counterpart block and
        // leaves preset mode.
        if(!keepPreset) {
            this.tradeTypeView.setText((CharSequence)null);
            this.counterpartSeatView.setText((CharSequence)null);
            this.agreementNumberView.setText((CharSequence)null);
            this.counterpartAccountView.setText((CharSequence)null);
            this.showSpinnerPosted(this.spinnerLayout, this.spinnerItems, 0);
            this.counterpartLayout.setVisibility(View.GONE);
            this.isCounterpartVisible = false;
            this.presetAccount = "";
            this.presetSeat = "";
            this.presetCode = "";
            this.isPresetMode = false;
        } else {
            this.counterpartSeatView.setText("");
            this.agreementNumberView.setText("");
            this.counterpartAccountView.setText("");
        }

        // Block trading keeps the counterpart fields visible after any clear.
        if(this.blockTradingMode) {
            this.counterpartLayout.setVisibility(View.VISIBLE);
            this.counterpartAccountView.setVisibility(View.VISIBLE);
            this.counterpartSeatView.setVisibility(View.VISIBLE);
            this.isCounterpartVisible = true;
        }

        this.clearFocus();
        // Also clears the stock held in the runtime data manager.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if(runtimeDataManager != null) {
            runtimeDataManager.setTransStock((EQBasicStockInfo)null);
        }

    }

    private void clearStockData() {
        this.stockWdmmView.clearData();
    }

    /**
     * what is 6 or 8 and selects how the handler resets the form. The quote view is asked for data
     * before the form is reset.
     */
    private void loadStockAndQuery(String code, int what) {
        this.hideSoftKeyboard();
        EQBasicStockInfo stockInfo = new EQBasicStockInfo((String)null, code);
        this.stockWdmmView.setStockInfo(stockInfo);
        this.stockWdmmView.request();
        if(code != null) {
            Message message = new Message();
            message.what = what;
            message.obj = code;
            this.uiHandler.sendMessage(message);
        }

    }

    /**
     * Records the stock and reloads the history adapter's cursor so the new entry appears. A null
     * stock is ignored.
     */
    private void recordSearchStock(EQBasicStockInfo stockInfo) {
        if(stockInfo != null) {
            MiddlewareProxy.recordSearchLog(stockInfo);
            Cursor searchLogCursor = this.getSearchLogCursor();
            this.searchLogAdapter.changeCursor(searchLogCursor);
            FileIOUtil.closeQuietly(searchLogCursor);
        }

    }

    /**
     * The code argument is only checked for null. The request itself reads the current code and
     * price from the fields through getRequestEdit.
     */
    private void requestQuoteForCode(String code) {
        if(this.stockCodeInput != null && code != null) {
            if(this.isSimpleMode) {
                this.requestBuyPrice();
            } else {
                this.requestSellPrice();
            }
        }

    }

    /**
     * Frame 3301 is used for buy-price requests and 3302 for sell-price requests.
     */
    private void requestBuyPrice() {
        String request = this.getRequestEdit();
        if(request != null) {
            MiddlewareProxy.request(3301, 21782, this.getInstanceId(), request);
        }

    }

    private void requestSellPrice() {
        String request = this.getRequestEdit();
        if(request != null) {
            MiddlewareProxy.request(3302, 21781, this.getInstanceId(), request);
        }

    }

    /**
     * ctrlcount is 3 even when only controls 0 and 1 are written. The selected spinner item is
     * added as control 2 only while needRefreshQuote is false, that is, right after a spinner
     * pick.
     */
    private String getRequestEdit() {
        String code = this.stockCodeInput.getText().toString();
        String price = this.priceInput.getText().toString();
        StringBuilder builder = new StringBuilder();
        String selectedItem = ((TextView)this.spinnerLayout.findViewById(2131564548)).getText().toString();
        builder.append("ctrlcount=3").append("\n").append("ctrlid_0=36714").append("\n").append("ctrlvalue_0=").append(code).append("\n").append("ctrlid_1=36716").append("\n").append("ctrlvalue_1=").append(price).append("\n");
        if(!this.needRefreshQuote) {
            builder.append("ctrlid_2=35331\n").append("ctrlvalue_2=").append(selectedItem).append("\n");
        }

        return builder.toString();
    }

    /**
     * Returns -1 when QueueManagement reports a full queue.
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
     * Each control's content is a "\n"-separated string whose value sits at index 1; for example
     * "x\n10.5" gives "10.5". Content without a second part is used as it is.
     */
    private void setCtrlStruct(StuffCtrlStruct data) {
        if(data != null) {
            this.stockName = data.getCtrlContent(2103);
            if(this.stockName != null) {
                String[] parts = this.stockName.split("\n");
                if(parts.length > 1) {
                    this.stockName = parts[1];
                }

                if(this.stockNameView != null) {
                    this.stockNameView.setText(this.stockName);
                }
            }

            // Starts at 3 when no code field exists; formatPrice leaves prices unchanged for level
            // 3.
            int priceLevel = 3;
            if(this.stockCodeInput != null) {
                priceLevel = this.getPriceLevel(this.stockCodeInput.getText().toString());
            }

            // The limit and interest fields set isInterestMode in order: upper limit false,
            // interest true, lower limit false, full price true. The last field present decides;
            // with only an upper limit and interest present, interest mode ends up on.
            this.upLimitPrice = data.getCtrlContent(36617);
            if(this.upLimitPrice != null) {
                String[] parts = this.upLimitPrice.split("\n");
                if(parts.length > 1) {
                    this.upLimitPrice = this.formatPrice(parts[1], priceLevel);
                }

                if(this.upperLimitView != null) {
                    this.isInterestMode = false;
                    this.downLimitLabel.setText("跌停");
                    this.upperLimitView.setText(this.upLimitPrice);
                }
            }

            this.interestRate = data.getCtrlContent(36657);
            if(this.interestRate != null) {
                String[] parts = this.interestRate.split("\n");
                if(parts.length > 1) {
                    this.interestRate = parts[1];
                }

                if(this.upperLimitView != null) {
                    this.isInterestMode = true;
                    int color = ThemeManager.getColor(this.getContext(), 2131493639);
                    this.upperLimitView.setTextColor(color);
                    this.downLimitLabel.setText("利息");
                    this.upperLimitView.setText(this.interestRate);
                }
            }

            this.downLimitPrice = data.getCtrlContent(36616);
            if(this.downLimitPrice != null) {
                String[] parts = this.downLimitPrice.split("\n");
                if(parts.length > 1) {
                    this.downLimitPrice = this.formatPrice(parts[1], priceLevel);
                }

                if(this.lowerLimitView != null) {
                    this.isInterestMode = false;
                    this.upLimitLabel.setText("涨停");
                    this.lowerLimitView.setText(this.downLimitPrice);
                }
            }

            if(this.priceLimitView != null) {
                this.priceLimitView.setLimit(this.downLimitPrice, this.upLimitPrice);
            }

            this.fullPriceValue = data.getCtrlContent(36656);
            if(this.fullPriceValue != null) {
                String[] parts = this.fullPriceValue.split("\n");
                if(parts.length > 1) {
                    this.fullPriceValue = parts[1];
                }

                if(this.lowerLimitView != null) {
                    this.isInterestMode = true;
                    this.upLimitLabel.setText("全价");
                    this.lowerLimitView.setText(this.fullPriceValue);
                }
            }

            // The sell side reads control 36620 and the buy side 36614. "x\n1000\n股" gives a count
            // of 1000 with the unit 股, and a content with no parts gives 0. Share accounts (flag
            // 0) replace the unit on the sell side only.
            if(!this.isSimpleMode) {
                this.availableCount = data.getCtrlContent(36620);
                if(this.availableCount != null) {
                    String[] parts = this.availableCount.split("\n");
                    if(parts.length > 0) {
                        if(parts.length > 2) {
                            this.availableCount = parts[1];
                            this.availableUnit = parts[2];
                        } else {
                            this.availableCount = parts.length > 1 ? parts[1] : this.availableCount;
                            this.availableUnit = "股";
                        }
                    } else {
                        this.availableCount = "0";
                        this.availableUnit = "股";
                    }

                    if(this.availableLabel != null) {
                        if(this.accountFunctionFlag == 0) {
                            this.availableUnit = "份";
                        }

                        this.availableLabel.setText("可卖" + this.availableCount + this.availableUnit);
                        this.availableLabel.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                this.availableCount = data.getCtrlContent(36614);
                if(this.availableCount != null) {
                    String[] parts = this.availableCount.split("\n");
                    if(parts.length > 2) {
                        this.availableCount = parts[1];
                        this.availableUnit = parts[2];
                    } else {
                        this.availableCount = parts.length > 1 ? parts[1] : this.availableCount;
                        this.availableUnit = "股";
                    }

                    if(this.availableLabel != null) {
                        this.availableLabel.setText("可买" + this.availableCount + this.availableUnit);
                        this.availableLabel.setVisibility(View.VISIBLE);
                    }
                }
            }

            // In preset mode the quantity is capped at the available count, but only when its text
            // is longer than one character. Available "500" with quantity "800" becomes "500";
            // parse errors leave the quantity as it is.
            if(this.isPresetMode) {
                String amount = this.quantityInput.getText().toString();
                if(amount.length() > 1) {
                    try {
                        if(Integer.parseInt(amount) > Integer.parseInt(this.availableCount)) {
                            this.quantityInput.setText(this.availableCount);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // The trade type is read only on the normal path, not after a spinner pick, and a
            // refresh task is posted to apply it.
            if(this.needRefreshQuote) {
                this.tradeTypeValue = data.getCtrlContent(35329);
                if(this.tradeTypeValue != null) {
                    String[] parts = this.tradeTypeValue.split("\n");
                    if(parts.length > 1) {
                        this.tradeTypeValue = parts[1];
                    }

                    this.post(new TransactionZxqygzStockRefreshTask(this));
                }
            }

            // Set back to true here so that only the ctrl reply right after a spinner pick skips
            // reading the trade type.
            this.needRefreshQuote = true;
            String price = data.getCtrlContent(2127);
            if(!this.isPresetMode && price != null) {
                String[] parts = price.split("\n");
                if(parts.length > 1) {
                    price = this.formatPrice(parts[1], priceLevel);
                    // For share accounts the price is formatted again to 2 decimals, whatever the
                    // code prefix gave.
                    if(this.accountFunctionFlag == 0) {
                        price = this.formatPrice(price, 2);
                    }

                    if(this.priceInput != null) {
                        // Set before setText, so the next PriceChangeRequestClient.request call is
                        // skipped rather than sending a request for a price the server just
                        // supplied.
                        this.skipNextPriceRequest = true;
                        this.priceInput.setText(price);
                    }
                }

                // When the content has no second part, the raw content string is used to set the
                // step.
                this.setAddAndSubButtonText(price);
            } else {
                this.setAddAndSubButtonText(this.priceInput.getText().toString());
            }
        }

    }

    /**
     * Derives the step from the price's decimals: "10.25" gives 0.01 and "10.125" gives 0.001.
     * With no dot, indexOf is -1 and the whole text is counted, so "10" gives 0.01 and "100" gives
     * 0.001. Nothing changes unless pricePictureMode is 10000.
     */
    private void setAddAndSubButtonText(String price) {
        if(this.pricePictureMode == 10000) {
            int decimals = price.substring(price.indexOf(".") + 1).length();
            double step = 1.0D;

            for(int i = 0; i < decimals; ++i) {
                step /= 10.0D;
            }

            this.priceStep = step;
            this.stepUpButton.setText(String.valueOf(this.priceStep));
            this.stepDownButton.setText(String.valueOf(this.priceStep));
            this.applyStepBackgrounds();
        }

    }

    /**
     * Block trading always uses the block-trading list. Otherwise the value's position in the
     * regular list decides: position 0 picks one list and any other position picks a second one. A
     * value not in that list changes nothing.
     */
    private void setSbValue(String value) {
        if(this.blockTradingMode) {
            if(this.isSimpleMode) {
                this.spinnerItemsAlt = this.getResources().getStringArray(2131427749);
            } else {
                this.spinnerItemsAlt = this.getResources().getStringArray(2131427754);
            }

            this.showSpinnerPosted(this.spinnerLayout, this.spinnerItemsAlt, 0);
        } else {
            String[] regularValues = this.getResources().getStringArray(2131427758);

            for(int i = 0; i < regularValues.length; ++i) {
                if(value.equals(regularValues[i])) {
                    if(this.isSimpleMode) {
                        if(i == 0) {
                            this.spinnerItemsAlt = this.getResources().getStringArray(2131427750);
                        } else {
                            this.spinnerItemsAlt = this.getResources().getStringArray(2131427752);
                        }
                    } else if(i == 0) {
                        this.spinnerItemsAlt = this.getResources().getStringArray(2131427755);
                    } else {
                        this.spinnerItemsAlt = this.getResources().getStringArray(2131427757);
                    }

                    // In preset mode the second entry is selected when the list has more than one.
                    if(this.isPresetMode && this.spinnerItemsAlt.length > 1) {
                        this.showSpinnerPosted(this.spinnerLayout, this.spinnerItemsAlt, 1);
                    } else {
                        this.showSpinnerPosted(this.spinnerLayout, this.spinnerItemsAlt, 0);
                    }
                }
            }
        }

    }

    /**
     * Pads or trims the decimal part to the given count. Level 3 and null return the input
     * unchanged. "10.5" with 2 becomes "10.50" and "10" becomes "10.00"; longer decimals are cut
     * through HexinUtils.hxSubstring.
     */
    private String formatPrice(String price, int decimals) {
        int count = 0;
        if(price != null && decimals != 3) {
            int dotIndex = price.indexOf(".");
            StringBuffer buffer = new StringBuffer();
            StringBuffer integerBuffer = new StringBuffer();
            // dotIndex 0 means the text starts with ".", and that branch writes only "0." plus
            // zeros, so ".5" with 2 becomes "0.00".
            if(dotIndex > 0) {
                integerBuffer.append(price.substring(0, dotIndex));
                String decimalPart = price.substring(dotIndex);
                int length = decimalPart.length();
                if(length >= decimals + 1) {
                    String trimmed = HexinUtils.hxSubstring(decimalPart, 0, decimals + 1);
                    if(trimmed != null) {
                        integerBuffer.append(trimmed);
                    } else {
                        LogUtils.logErrorRemote("AM_TRADE", "Transaction_displayPrice: strdecimal is null", true);
                    }
                } else {
                    int missing = decimals + 1 - length;
                    if(missing > 0) {
                        integerBuffer.append(decimalPart);

                        for(; count < missing; ++count) {
                            integerBuffer.append("0");
                        }
                    }
                }

                buffer.append(integerBuffer);
            } else if(dotIndex < 0) {
                buffer.append(price).append(".");

                for(; count < decimals; ++count) {
                    buffer.append("0");
                }
            } else {
                buffer.append("0.");

                for(; count < decimals; ++count) {
                    buffer.append("0");
                }
            }

            price = buffer.toString();
        }

        return price;
    }

    // Codes starting with one of the configured prefixes use 2 decimals, others 3.
    private int getPriceLevel(String code) {
        // Null or empty codes, and an empty or missing prefix list, give 3. With the built-in
        // list, "600000" starts with "6" and gives 2.
        int level = 3;
        if(code != null && code.length() != 0 && this.codePrefixes != null && this.codePrefixes.length != 0) {
            int length = this.codePrefixes.length;

            for(int i = 0; i < length; ++i) {
                if(code.startsWith(this.codePrefixes[i])) {
                    return 2;
                }
            }

            return level;
        }

        return level;
    }

    /**
     * Each row takes columns 2103 and 2102 into one item. Old items are removed only when the
     * table has rows, so an empty reply keeps the previous list. A missing column leaves that
     * value null.
     */
    private void updateSearchLogList(StuffTableStruct struct) {
        if(this.handicapAdapter != null && struct != null) {
            int[] ids = new int[]{2103, 2102};
            ArrayList<SearchLogStockInfo> items = this.handicapAdapter.getItems();
            if(items != null) {
                int rowCount = struct.getRow();
                if(rowCount > 0) {
                    items.clear();
                }

                for(int row = 0; row < rowCount; ++row) {
                    SearchLogStockInfo item = new SearchLogStockInfo();

                    for(int col = 0; col < ids.length; ++col) {
                        String[] values = struct.getData(ids[col]);
                        String value = null;
                        if(values != null && values.length > 0) {
                            value = values[row];
                            if(value == null) {
                                value = "";
                            }
                        }

                        item.setValue(ids[col], value);
                    }

                    items.add(item);
                }

                this.handicapAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Needs both a caption and content. Ids 3016 and 3020 open a two-button confirm dialog whose
     * texts depend on the mode; any other id stops real-time data, makes the confirm button
     * clickable again and shows a one-button dialog.
     */
    private void showErrorDialog(StuffTextStruct errorInfo) {
        if(errorInfo != null) {
            int id = errorInfo.getId();
            String title = errorInfo.getCaption();
            String content = errorInfo.getContent() == null ? null : errorInfo.getContent().trim();
            // Share accounts get share-based wording for the server's text about a missing stock
            // code.
            if(this.accountFunctionFlag == 0 && "股票代码不存在！".equals(content)) {
                content = "份额代码不存在!";
            }

            if(title != null && content != null) {
                if(id != 3016 && id != 3020) {
                    this.stockWdmmView.requestStopRealTimeData();
                    this.confirmButton.setClickable(true);
                    String sureText = this.getResources().getString(2131165209);
                    Dialog dialog = DialogFactory.createDialog(this.getContext(), title, content, sureText);
                    ((Button)dialog.findViewById(2131559040)).setOnClickListener(new TransactionZxqygzStockCloseClickListener(this, dialog));
                    dialog.setOnDismissListener(new TransactionZxqygzStockResetDismissListener(this));
                    dialog.show();
                } else {
                    String confirmText = this.isSimpleMode ? "确认买入" : "确认卖出";
                    String cancelText = this.getResources().getString(2131165208);
                    this.getResources().getString(2131169031);
                    String dialogTitle = this.isSimpleMode ? this.getResources().getString(2131169031) : this.getResources().getString(2131169113);
                    Dialog dialog = DialogFactory.createDialog(this.getContext(), dialogTitle, content, cancelText, confirmText);
                    ((Button)dialog.findViewById(2131559040)).setOnClickListener(new TransactionZxqygzStockSubmitClickListener(this, dialog));
                    ((Button)dialog.findViewById(2131559036)).setOnClickListener(new TransactionZxqygzStockCheckClickListener(this, dialog));
                    dialog.setOnDismissListener(new TransactionZxqygzStockDismissListener(this));
                    dialog.show();
                }
            }
        }
    }

    /**
     * The result code goes to the OK listener along with the dialog, so the listener can react to
     * the check that failed.
     */
    private void showResultDialog(OperationResult result) {
        if(result != null) {
            int resultCode = result.resultCode;
            String resultMessage = result.resultMessage;
            String title = this.getResources().getString(2131168468);
            String sureText = this.getResources().getString(2131165209);
            Dialog dialog = DialogFactory.createDialog(this.getContext(), title, resultMessage, sureText);
            ((Button)dialog.findViewById(2131559040)).setOnClickListener(new TransactionZxqygzStockFocusClickListener(this, resultCode, dialog));
            if(!this.isSimpleMode) {
                requestFunctionId = 2682;
            }

            dialog.show();
        }
    }

    /**
     * Makes the confirm button clickable again, because an order reply ends the wait started in
     * buildTradeRequest.
     */
    private void showMessageDialog(StuffTextStruct errorInfo) {
        if(errorInfo != null) {
            String content = errorInfo.getContent();
            if(content != null) {
                String title = this.getResources().getString(2131168468);
                String sureText = this.getResources().getString(2131165209);
                this.confirmButton.setClickable(true);
                Dialog dialog = DialogFactory.createDialog(this.getContext(), title, content, sureText);
                ((Button)dialog.findViewById(2131559040)).setOnClickListener(new TransactionZxqygzStockCancelClickListener(this, dialog));
                dialog.show();
            }
        }
    }

    /**
     * Two buttons: the query button gets TransactionZxqygzStockQueryClickListener and the other
     * button gets TransactionZxqygzStockHideClickListener.
     */
    private void showConfirmDialog(StuffTextStruct errorInfo) {
        if(errorInfo != null) {
            String content = errorInfo.getContent();
            if(content != null) {
                String title = this.getResources().getString(2131165831);
                String queryText = this.getResources().getString(2131165787);
                String cancelText = this.getResources().getString(2131165208);
                Dialog dialog = DialogFactory.createDialog(this.getContext(), title, content, cancelText, queryText);
                ((Button)dialog.findViewById(2131559040)).setOnClickListener(new TransactionZxqygzStockQueryClickListener(this, dialog));
                ((Button)dialog.findViewById(2131559036)).setOnClickListener(new TransactionZxqygzStockHideClickListener(this, dialog));
                dialog.show();
            }
        }
    }

    @Override
    public void notifyUpdateCurrentPrice(double price, int decimal) {
    }

    @Override
    public void notifySelectPrice(String price) {
        // Ignores null, empty and "--" prices. A valid price is written with the caret at the end
        // and focus in the price field.
        if(price != null && !"".equals(price) && !"--".equals(price)) {
            this.priceInput.setText(price);
            this.priceInput.requestFocus();
            Editable text = this.priceInput.getText();
            if(text != null) {
                String textValue = text.toString();
                if(textValue != null) {
                    Selection.setSelection(text, textValue.length());
                }
            }
        }

    }

    /**
     * Clears the form fully, loads the chosen stock into the quote view and posts handler code 3
     * with its code.
     */
    @Override
    public void notifySelectStock(EQBasicStockInfo stockInfo) {
        this.clear(true, false);
        this.currentStockInfo = stockInfo;
        this.stockWdmmView.setStockInfo(this.currentStockInfo);
        this.stockWdmmView.request();
        this.clearFocus();
        Message message = new Message();
        message.what = 3;
        message.obj = stockInfo.mStockCode;
        this.uiHandler.sendMessage(message);
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Returns false when no keyboard manager exists.
        return this.keyboardManager != null ? this.keyboardManager.hideSoftKeyboard() : false;
    }

    /**
     * Four times one dimension, minus the height from the container's top to the bottom of the
     * screen. With a 100px unit, a 1920px screen and a top at 1600, the result is 400 minus 320,
     * that is 80.
     */
    private int getContainerMoveY() {
        LinearLayout container = (LinearLayout)this.findViewById(2131559307);
        Rect rect = new Rect();
        container.getGlobalVisibleRect(rect);
        int visibleHeight = this.getResources().getDisplayMetrics().heightPixels - rect.top;
        return this.getResources().getDimensionPixelSize(2131230748) * 4 - visibleHeight;
    }

    @Override
    public void receiveData(StuffBaseStruct response, NetWorkClientTask request) {
        // Content has the form "key$1#value;key$1#value". "\\$1#" splits on the literal "$1#", and
        // entries that do not split into exactly two parts are skipped.
        if(response != null && response instanceof StuffTextStruct) {
            String content = ((StuffTextStruct)response).getContent();
            if(content != null && !"".equals(content)) {
                String[] entries = content.split(";");

                for(int i = 0; i < entries.length; ++i) {
                    String[] pair = entries[i].split("\\$1#");
                    if(pair.length == 2) {
                        this.searchHistoryMap.put(pair[0], pair[1]);
                    }
                }

                // The merged map is stored back and parsed again. loadSearchHistory appends, so
                // repeated replies add entries again.
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setShiJiaWeiTuoMap(this.searchHistoryMap);
                this.loadSearchHistory();
            }
        }

    }

    // Values are "code|name|code|name..." lists keyed by "1", "2", "4" and "5".
    private void loadSearchHistory() {
        // Even positions are codes and odd positions are names, so "a|A|b|B" gives codes a, b and
        // names A, B. Keys other than these four are ignored.
        if(this.searchHistoryMap != null) {
            for(Map.Entry<String, String> entry : this.searchHistoryMap.entrySet()) {
                String key = entry.getKey();
                if("1".equals(key)) {
                    String[] values = entry.getValue().split("\\|");

                    for(int i = 0; i < values.length; ++i) {
                        if(i % 2 == 0) {
                            this.leftCodes.add(values[i]);
                        } else {
                            this.leftNames.add(values[i]);
                        }
                    }
                } else if("2".equals(key)) {
                    String[] values = entry.getValue().split("\\|");

                    for(int i = 0; i < values.length; ++i) {
                        if(i % 2 == 0) {
                            this.rightCodes.add(values[i]);
                        } else {
                            this.rightNames.add(values[i]);
                        }
                    }
                } else if("4".equals(key)) {
                    String[] values = entry.getValue().split("\\|");

                    for(int i = 0; i < values.length; ++i) {
                        if(i % 2 == 0) {
                            this.topCodes.add(values[i]);
                        } else {
                            this.topNames.add(values[i]);
                        }
                    }
                } else if("5".equals(key)) {
                    String[] values = entry.getValue().split("\\|");

                    for(int i = 0; i < values.length; ++i) {
                        if(i % 2 == 0) {
                            this.bottomCodes.add(values[i]);
                        } else {
                            this.bottomNames.add(values[i]);
                        }
                    }
                }
            }

            // A name array is rebuilt only when its vector has entries; otherwise the array keeps
            // its previous value, null at first.
            if(this.leftNames != null && this.leftNames.size() > 0) {
                this.leftNameArray = new String[this.leftNames.size()];
                this.leftNames.toArray(this.leftNameArray);
            }

            if(this.rightNames != null && this.rightNames.size() > 0) {
                this.rightNameArray = new String[this.rightNames.size()];
                this.rightNames.toArray(this.rightNameArray);
            }

            if(this.topNames != null && this.topNames.size() > 0) {
                this.topNameArray = new String[this.topNames.size()];
                this.topNames.toArray(this.topNameArray);
            }

            if(this.bottomNames != null && this.bottomNames.size() > 0) {
                this.bottomNameArray = new String[this.bottomNames.size()];
                this.bottomNames.toArray(this.bottomNameArray);
            }
        }

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        // Outside block trading, the switch button is taken from its current parent and set as the
        // title bar's right view, since a view can have only one parent.
        if(!this.blockTradingMode) {
            if(this.switchButton.getParent() != null) {
                ((ViewGroup)this.switchButton.getParent()).removeView(this.switchButton);
            }

            this.switchButton.setVisibility(View.VISIBLE);
            titleStruct.setRightView(this.switchButton);
            this.switchButton.setOnClickListener(this);
        }

        titleStruct.setTitleBarLeftVisible(true);
        titleStruct.setTitleBarRightVisible(true);
        return titleStruct;
    }

    /**
     * Both modes pass 3301.
     */
    private void refreshPositionList() {
        if(this.isSimpleMode) {
            this.positionList.requestByRefreshByFrameid(3301);
        } else {
            this.positionList.requestByRefreshByFrameid(3301);
        }

    }

    /**
     * Null item lists are ignored. Non-null ones are posted, so the text appears after the current
     * work on the message queue.
     */
    private void showSpinnerPosted(RelativeLayout layout, String[] items, int selected) {
        if(items != null) {
            this.post(new TransactionZxqygzStockTextSetter(this, items, layout, selected));
        }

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
        // The page handles title-bar Back only while its container is in the foreground;
        // onComponentContainerBackground removes the listener.
        if(MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }

    }

    @Override
    public void onComponentContainerBackground() {
        if(MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }

    }

    @Override
    public void onComponentContainerRemove() {
    }

    /**
     * The popup is dismissed first. Type 1 is the only type handled, and nothing happens when the
     * tapped item matches the current text.
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout itemLayout, int position, long id, int spinnerType) {
        this.spinnerPopup.dismiss();
        switch(spinnerType) {
            case 1:
                TextView selectedView = (TextView)this.spinnerLayout.findViewById(2131564548);
                TextView clickedView = (TextView)itemLayout.findViewById(2131559353);
                if(!clickedView.getText().toString().equals(selectedView.getText().toString())) {
                    selectedView.setText(clickedView.getText());
                    // Under block trading the counterpart account and seat fields stay visible for
                    // any pick, and the trade-type logic below is skipped.
                    if(this.blockTradingMode) {
                        this.counterpartLayout.setVisibility(View.VISIBLE);
                        this.counterpartAccountView.setVisibility(View.VISIBLE);
                        this.counterpartSeatView.setVisibility(View.VISIBLE);
                        this.isCounterpartVisible = true;
                        break;
                    }

                    String regularText = this.getResources().getString(2131169473);
                    String specialText = this.getResources().getString(2131169474);
                    String cjqrText = this.getResources().getString(2131169475);
                    this.tradeTypeText = this.tradeTypeView.getText().toString();
                    // Prices are asked for again with needRefreshQuote false, so the request
                    // carries the new item; the code needs more than five characters. Preset mode
                    // ends here.
                    if(!"".equals(selectedView.getText().toString())) {
                        String code = this.stockCodeInput.getText().toString();
                        this.needRefreshQuote = false;
                        this.isPresetMode = false;
                        if(code.length() > 5) {
                            this.requestQuoteForCode(code);
                        }
                    }

                    // With the regular trade type, a special item shows account and seat, a cjqr
                    // item shows the block without the account (and without the seat when
                    // hideCjqrFlag is set), and other items hide it. The counterpart texts are
                    // emptied in every case.
                    if(regularText.equals(this.tradeTypeText)) {
                        String clickedText = clickedView.getText().toString();
                        if(clickedText.contains(specialText)) {
                            this.counterpartLayout.setVisibility(View.VISIBLE);
                            this.counterpartAccountView.setVisibility(View.VISIBLE);
                            this.counterpartSeatView.setVisibility(View.VISIBLE);
                            this.isCounterpartVisible = true;
                        } else if(clickedText.contains(cjqrText)) {
                            this.counterpartLayout.setVisibility(View.VISIBLE);
                            this.counterpartAccountView.setVisibility(View.GONE);
                            if(this.hideCjqrFlag) {
                                this.counterpartSeatView.setVisibility(View.GONE);
                            }

                            this.isCounterpartVisible = true;
                        } else {
                            this.counterpartLayout.setVisibility(View.GONE);
                            this.isCounterpartVisible = false;
                        }

                        this.counterpartAccountView.setText("");
                        this.counterpartSeatView.setText("");
                        this.agreementNumberView.setText("");
                        break;
                    }

                    // Other trade types only reset the flag; the layout keeps its current
                    // visibility.
                    this.isCounterpartVisible = false;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the counterpart edit dialog. Which fields are visible depends on the selected item
     * and block trading; limitXwhFlag adds length limits. The three fields are registered on
     * keyboardManager with type 7, so the keyboard must already exist.
     */
    private void showEditDialog() {
        this.hideSoftKeyboard();
        Resources resources = this.getResources();
        int textColor = ThemeManager.getColor(this.getContext(), 2131493832);
        int hintColor = ThemeManager.getColor(this.getContext(), 2131493841);
        int editBackground = ThemeManager.getDrawableRes(this.getContext(), 2130838563);
        View dialogView = LayoutInflater.from(this.getContext()).inflate(2130904919, (ViewGroup)null);
        EditText agreeInput = (EditText)dialogView.findViewById(2131564886);
        EditText seatInput = (EditText)dialogView.findViewById(2131564889);
        EditText accountInput = (EditText)dialogView.findViewById(2131564892);
        agreeInput.setTextColor(textColor);
        agreeInput.setHintTextColor(hintColor);
        agreeInput.setBackgroundResource(editBackground);
        seatInput.setTextColor(textColor);
        seatInput.setHintTextColor(hintColor);
        seatInput.setBackgroundResource(editBackground);
        accountInput.setTextColor(textColor);
        accountInput.setHintTextColor(hintColor);
        accountInput.setBackgroundResource(editBackground);
        ((TextView)dialogView.findViewById(2131564885)).setTextColor(textColor);
        ((TextView)dialogView.findViewById(2131564888)).setTextColor(textColor);
        ((TextView)dialogView.findViewById(2131564891)).setTextColor(textColor);
        String specialText = this.getResources().getString(2131169474);
        String cjqrText = this.getResources().getString(2131169475);
        String selectedItem = ((TextView)this.spinnerLayout.findViewById(2131564548)).getText().toString();
        LinearLayout seatLayout = (LinearLayout)dialogView.findViewById(2131564890);
        LinearLayout contractLayout = (LinearLayout)dialogView.findViewById(2131564887);
        boolean isSpecial;
        boolean isCjqr;
        // A special item or block trading shows the seat field with a 6-character seat limit. A
        // cjqr item hides the seat and uses an 8-character limit on the seat input. Both set a
        // 12-character account limit.
        if(!selectedItem.contains(specialText) && !this.blockTradingMode) {
            if(selectedItem.contains(cjqrText)) {
                if(this.hideCjqrFlag) {
                    contractLayout.setVisibility(View.GONE);
                }

                seatLayout.setVisibility(View.GONE);
                isCjqr = true;
                isSpecial = false;
                if(this.limitXwhFlag) {
                    seatInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                }
            } else {
                isCjqr = false;
                seatLayout.setVisibility(View.GONE);
                accountInput.setText("");
                isSpecial = false;
            }
        } else {
            seatLayout.setVisibility(View.VISIBLE);
            accountInput.setText("");
            isSpecial = true;
            isCjqr = false;
            if(this.limitXwhFlag) {
                seatInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            }
        }

        // The preset values fill the fields after the visibility branches, so presetCode replaces
        // the empty account text set above.
        agreeInput.setText(this.presetAccount);
        seatInput.setText(this.presetSeat);
        accountInput.setText(this.presetCode);
        Dialog dialog = DialogFactory.createViewDialog(this.getContext(), resources.getString(2131169472), dialogView, resources.getString(2131165208), resources.getString(2131165209), false);
        HexinCommonSoftKeyboard.HexinEditTextHolder agreeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(agreeInput, 7);
        this.keyboardManager.registeEditToKeyboard(agreeField);
        HexinCommonSoftKeyboard.HexinEditTextHolder seatField = new HexinCommonSoftKeyboard.HexinEditTextHolder(seatInput, 7);
        this.keyboardManager.registeEditToKeyboard(seatField);
        HexinCommonSoftKeyboard.HexinEditTextHolder accountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(accountInput, 7);
        this.keyboardManager.registeEditToKeyboard(accountField);
        // The last visible field gets Done and earlier ones get Next, so the IME steps
        // through the visible fields.
        if(seatLayout.getVisibility() == View.VISIBLE && contractLayout.getVisibility() == View.VISIBLE) {
            agreeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            agreeInput.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
            seatInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            seatInput.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
            accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            accountInput.setImeActionLabel(this.getResources().getString(2131165209), EditorInfo.IME_ACTION_DONE);
        } else if(seatLayout.getVisibility() != View.VISIBLE && contractLayout.getVisibility() == View.VISIBLE) {
            agreeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            agreeInput.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
            seatInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            seatInput.setImeActionLabel(this.getResources().getString(2131165209), EditorInfo.IME_ACTION_DONE);
        } else if(seatLayout.getVisibility() != View.VISIBLE && contractLayout.getVisibility() != View.VISIBLE) {
            agreeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            agreeInput.setImeActionLabel(this.getResources().getString(2131165209), EditorInfo.IME_ACTION_DONE);
        }

        // The focus listener, the confirm listener and the cancel listener all get the same
        // visibility flags and dialog.
        TransactionZxqygzStockFieldFocusListener fieldFocusListener = new TransactionZxqygzStockFieldFocusListener(this, seatLayout, contractLayout, agreeInput, seatInput, accountInput, isCjqr, isSpecial, dialog);
        this.keyboardManager.registeHexinEditAndSoftKeyboardListener(fieldFocusListener);
        dialog.findViewById(2131559040).setOnClickListener(new TransactionZxqygzStockEditConfirmListener(this, agreeInput, seatInput, accountInput, isCjqr, isSpecial, dialog));
        dialog.findViewById(2131559036).setOnClickListener(new TransactionZxqygzStockEditCancelListener(this, dialog));
        dialog.setOnDismissListener(new TransactionZxqygzStockEditDismissListener(this));
        HexinUtils.adjustHXKeyBoard(dialog);
        dialog.show();
    }

    /**
     * The dialog is first marked not showing, so the dismiss inside setDialogShowing leaves it
     * open while a field is missing. A seat is required for special items, and for cjqr items
     * unless hideCjqrFlag is set; an account is required only for special items.
     */
    private void validateTransactionInput(String agreementNumber, String seat, String account, boolean isCjqr, boolean isSpecial, Dialog dialog) {
        if(dialog != null) {
            this.setDialogShowing(dialog, false);
            if("".equals(agreementNumber)) {
                ToastWindow.makeToast(this.getContext(), "请输入约定号", 2000, 0).show();
            } else if("".equals(seat) && (isCjqr && !this.hideCjqrFlag || isSpecial)) {
                ToastWindow.makeToast(this.getContext(), "请输入对方席位号", 2000, 0).show();
            } else if("".equals(account) && isSpecial) {
                ToastWindow.makeToast(this.getContext(), "请输入对方股东账号", 2000, 0).show();
            } else {
                try {
                    // On success the entries become the preset values, the dialog is closed for
                    // real, and TransactionZxqygzStockSubmitRunnable is posted.
                    this.presetAccount = agreementNumber;
                    this.presetSeat = seat;
                    this.presetCode = account;
                    this.setDialogShowing(dialog, true);
                    this.post(new TransactionZxqygzStockSubmitRunnable(this));
                } catch (Exception e) {
                }
            }
        }

    }

    // Sets the dialog's private showing flag so dismiss() either closes it or keeps it open.
    private void setDialogShowing(DialogInterface dialog, boolean showing) {
        // Sets the field through reflection on the dialog class's superclass. If the field lookup
        // or the set fails, the exception is ignored and dismiss is not called.
        try {
            Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            showingField.setAccessible(true);
            showingField.set(dialog, showing);
            dialog.dismiss();
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onBackAction() {
        // In search mode, Back leaves search mode and checks the code again. Otherwise it hides
        // the IME and sends a back action. It returns true in both cases, so the title bar does no
        // further Back handling.
        if(this.stockWdmmView.getVisibility() == View.GONE) {
            this.showSearchPanelIfHidden(true);
            this.clearFocus();
            this.hideSoftKeyboard();
            this.handleAutoCodeBack();
        } else {
            ((InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }

        return true;
    }

    /**
     * Sends price-change requests with a delay: each request cancels the pending task and
     * schedules a new one 20ms later, so quick edits send only the last price.
     */
    public class PriceChangeRequestClient implements NetWorkClinet {
        private ScheduledFuture<?> requestFuture = null;
        private long requestDelayMs = 20L;
        private TimeUnit requestTimeUnit = TimeUnit.MILLISECONDS;

        public int queryInstanceId() {
            int instanceId = -1;

            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }

            return instanceId;
        }

        /**
         * Updates the outer page's available count and unit from control 36614, as setCtrlStruct
         * does on the buy side, and posts a runnable to show them.
         */
        @Override
        public void receive(StuffBaseStruct response) {
            LogUtils.logDebug("KOP", "PriceChangeRequestClient receive()");
            if(response instanceof StuffCtrlStruct) {
                StuffCtrlStruct data = (StuffCtrlStruct)response;
                TransactionZxqygzStock.this.availableCount = data.getCtrlContent(36614);
                if(TransactionZxqygzStock.this.availableCount != null) {
                    String[] parts = TransactionZxqygzStock.this.availableCount.split("\n");
                    if(parts.length > 2) {
                        TransactionZxqygzStock.this.availableCount = parts[1];
                        TransactionZxqygzStock.this.availableUnit = parts[2];
                    } else {
                        TransactionZxqygzStock.this.availableCount = parts.length > 1 ? parts[1] : TransactionZxqygzStock.this.availableCount;
                        TransactionZxqygzStock.this.availableUnit = "股";
                    }

                    if(TransactionZxqygzStock.this.availableLabel != null) {
                        TransactionZxqygzStock.this.post(new TransactionZxqygzStockPriceChangeRunnable(this));
                    }
                }
            }

        }

        /**
         * Removes the client from the queue and cancels any scheduled task. Cancelling a null
         * future is passed to HexinThreadPool as it is.
         */
        public void releaseRequest() {
            QueueManagement.remove(this);
            LogUtils.logInfo("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + this.requestFuture);
            HexinThreadPool.cancelTaskFuture(this.requestFuture, true);
            this.requestFuture = null;
        }

        @Override
        public void request() {
            // Consumes the skip that setCtrlStruct set, so a price the server wrote does not
            // trigger a request.
            if(TransactionZxqygzStock.this.skipNextPriceRequest) {
                TransactionZxqygzStock.this.skipNextPriceRequest = false;
            } else {
                String params = null;
                // Only simple mode builds parameters; in other modes params stays null and nothing
                // is scheduled.
                if(TransactionZxqygzStock.this.isSimpleMode) {
                    params = this.buildPriceRequestParams();
                }

                if(params != null) {
                    TransactionZxqygzStockPriceChangeTask task = new TransactionZxqygzStockPriceChangeTask(this, params);
                    HexinThreadPool.cancelTaskFuture(this.requestFuture, true);
                    this.requestFuture = HexinThreadPool.getThreadPool().schedule(task, this.requestDelayMs, this.requestTimeUnit);
                }
            }

        }

        /**
         * Gives task classes outside this class access to the page.
         */
        public TransactionZxqygzStock getPage() {
            return TransactionZxqygzStock.this;
        }

        private String buildPriceRequestParams() {
            String price = TransactionZxqygzStock.this.priceInput.getText().toString();
            String selectedItem = ((TextView)TransactionZxqygzStock.this.spinnerLayout.findViewById(2131564548)).getText().toString();
            String params;
            // No request is built while the first default item is selected. Otherwise the request
            // carries two controls, price and selected item, for example
            // "ctrlcount=2\nctrlid_0=36716\nctrlvalue_0=10.00\nctrlid_1=35331\nctrlvalue_1=<item>\n".
            if(TransactionZxqygzStock.this.spinnerItems != null && TransactionZxqygzStock.this.spinnerItems.length > 0 && selectedItem.equals(TransactionZxqygzStock.this.spinnerItems[0])) {
                params = null;
            } else {
                StringBuilder builder = new StringBuilder("ctrlcount=2\nctrlid_0=36716\nctrlvalue_0=").append(price + "\n");
                builder.append("ctrlid_1=35331\n").append("ctrlvalue_1=").append(selectedItem).append("\n");
                params = builder.toString();
            }

            return params;
        }
    }

    /**
     * Codes: 1 ctrl reply, 2 error dialog, 3 load keeping presets, 4 result dialog, 5 login toast,
     * 6 load from search, 7 history table, 8 load keeping the typed code, 9 confirm dialog, 10
     * message dialog.
     */
    public class TransactionHandler extends Handler {
        TransactionHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            switch(message.what) {
                case 1:
                    TransactionZxqygzStock.this.setCtrlStruct((StuffCtrlStruct)message.obj);
                    break;
                case 2:
                    TransactionZxqygzStock.this.showErrorDialog((StuffTextStruct)message.obj);
                    break;
                case 3:
                    // The form is cleared before the code is written, so the code survives; in
                    // preset mode the presets survive too.
                    TransactionZxqygzStock.this.clear(true, TransactionZxqygzStock.this.isPresetMode);
                    if(TransactionZxqygzStock.this.stockCodeInput != null) {
                        TransactionZxqygzStock.this.stockCodeInput.setText((String)message.obj);
                    }

                    if(TransactionZxqygzStock.this.isPresetMode) {
                        TransactionZxqygzStock.this.counterpartLayout.setVisibility(View.VISIBLE);
                        TransactionZxqygzStock.this.counterpartAccountView.setVisibility(View.GONE);
                        if(TransactionZxqygzStock.this.hideCjqrFlag) {
                            TransactionZxqygzStock.this.counterpartSeatView.setVisibility(View.GONE);
                        }

                        TransactionZxqygzStock.this.isCounterpartVisible = true;
                        if(TransactionZxqygzStock.this.agreementNumberView != null) {
                            TransactionZxqygzStock.this.agreementNumberView.setText(TransactionZxqygzStock.this.presetAccount);
                        }

                        if(TransactionZxqygzStock.this.counterpartSeatView != null) {
                            TransactionZxqygzStock.this.counterpartSeatView.setText(TransactionZxqygzStock.this.presetSeat);
                        }

                        // presetPriceLabel came from mWtAmount and goes into the quantity field,
                        // and presetQuantityLabel came from mPrice and goes into the price field.
                        if(TransactionZxqygzStock.this.quantityInput != null) {
                            TransactionZxqygzStock.this.quantityInput.setText(TransactionZxqygzStock.this.presetPriceLabel);
                        }

                        if(TransactionZxqygzStock.this.priceInput != null) {
                            TransactionZxqygzStock.this.priceInput.setText(TransactionZxqygzStock.this.presetQuantityLabel);
                        }
                    }

                    TransactionZxqygzStock.this.requestQuoteForCode((String)message.obj);
                    break;
                case 4:
                    TransactionZxqygzStock.this.showResultDialog((OperationResult)message.obj);
                    break;
                case 5:
                    ToastWindow.makeToast(TransactionZxqygzStock.this.getContext(), TransactionZxqygzStock.this.getContext().getResources().getString(2131167191), 4000, 1).show();
                    break;
                case 6:
                    TransactionZxqygzStock.this.showSearchPanelIfHidden(true);
                    TransactionZxqygzStock.this.clear(true, false);
                    TransactionZxqygzStock.this.clearFocus();
                    if(TransactionZxqygzStock.this.stockCodeInput != null) {
                        TransactionZxqygzStock.this.stockCodeInput.setText((String)message.obj);
                    }

                    TransactionZxqygzStock.this.clearFocus();
                    TransactionZxqygzStock.this.requestQuoteForCode((String)message.obj);
                    break;
                case 7:
                    // After the list updates, the title shows only when the history list has
                    // entries.
                    if(message.obj instanceof StuffTableStruct) {
                        TransactionZxqygzStock.this.updateSearchLogList((StuffTableStruct)message.obj);
                    }

                    LinearLayout searchLogTitle = (LinearLayout)TransactionZxqygzStock.this.findViewById(2131558967);
                    if(TransactionZxqygzStock.this.handicapAdapter != null && TransactionZxqygzStock.this.handicapAdapter.getCount() > 0) {
                        searchLogTitle.setVisibility(View.VISIBLE);
                    } else {
                        searchLogTitle.setVisibility(View.GONE);
                    }
                    break;
                case 8:
                    TransactionZxqygzStock.this.showSearchPanelIfHidden(false);
                    TransactionZxqygzStock.this.clear(false, false);
                    TransactionZxqygzStock.this.requestQuoteForCode((String)message.obj);
                    break;
                case 9:
                    TransactionZxqygzStock.this.showConfirmDialog((StuffTextStruct)message.obj);
                    break;
                case 10:
                    TransactionZxqygzStock.this.showMessageDialog((StuffTextStruct)message.obj);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * resultCode is 0 for code, 1 for price, 2 for amount and 3 for counterpart failures. The
     * private fields can be reached from the outer class.
     */
    public class OperationResult {
        private int resultCode;
        private String resultMessage;
    }

    // Static accessors for the page's listeners and tasks in package unnamed.
    public static EditText getPriceInput(TransactionZxqygzStock page) {
        return page.priceInput;
    }

    public static EditText getQuantityInput(TransactionZxqygzStock page) {
        return page.quantityInput;
    }

    public static AutoCompleteTextView getStockCodeInput(TransactionZxqygzStock page) {
        return page.stockCodeInput;
    }

    public static TextView getAvailableLabel(TransactionZxqygzStock page) {
        return page.availableLabel;
    }

    public static String getAvailableCount(TransactionZxqygzStock page) {
        return page.availableCount;
    }

    public static String getAvailableUnit(TransactionZxqygzStock page) {
        return page.availableUnit;
    }

    public static int getAccountFunctionFlag(TransactionZxqygzStock page) {
        return page.accountFunctionFlag;
    }

    public static PriceLimitView getPriceLimitView(TransactionZxqygzStock page) {
        return page.priceLimitView;
    }

    public static boolean isSimpleMode(TransactionZxqygzStock page) {
        return page.isSimpleMode;
    }

    public static PriceChangeRequestClient getPriceChangeClient(TransactionZxqygzStock page) {
        return page.priceChangeClient;
    }

    /**
     * onRemove releases whichever client was last set here.
     */
    public static void setPriceChangeClient(TransactionZxqygzStock page, PriceChangeRequestClient client) {
        page.priceChangeClient = client;
    }

    public static TextView getStepUpButton(TransactionZxqygzStock page) {
        return page.stepUpButton;
    }

    public static TextView getStepDownButton(TransactionZxqygzStock page) {
        return page.stepDownButton;
    }

    public static View getBlockTipView(TransactionZxqygzStock page) {
        return page.blockTipView;
    }

    public static View getRootContainer(TransactionZxqygzStock page) {
        return page.rootContainer;
    }

    public static int getContainerMoveY(TransactionZxqygzStock page) {
        return page.getContainerMoveY();
    }

    public static boolean handleKey(TransactionZxqygzStock page, View view, int keyCode, KeyEvent event) {
        return page.handleKey(view, keyCode, event);
    }

    public static void onViewFocus(TransactionZxqygzStock page, View view, boolean hasFocus) {
        page.onViewFocus(view, hasFocus);
    }

    public static TextView getTradeTypeView(TransactionZxqygzStock page) {
        return page.tradeTypeView;
    }

    public static String getTradeTypeValue(TransactionZxqygzStock page) {
        return page.tradeTypeValue;
    }

    public static void setSbValue(TransactionZxqygzStock page, String value) {
        page.setSbValue(value);
    }

    public static Button getConfirmButton(TransactionZxqygzStock page) {
        return page.confirmButton;
    }

    /**
     * Same as the private method: -1 when the queue is full.
     */
    public static int getInstanceId(TransactionZxqygzStock page) {
        return page.getInstanceId();
    }

    /**
     * Clears the quote view, the form and the current stock, as after a confirmed order.
     */
    public static void resetAfterOrder(TransactionZxqygzStock page) {
        page.clearStockData();
        page.clear(true, false);
        page.currentStockInfo = null;
    }

    public static void refreshPositionList(TransactionZxqygzStock page) {
        page.refreshPositionList();
    }

    /**
     * Posts a check result (code 0 code, 1 price, 2 amount, 3 counterpart) for the result dialog.
     */
    public static void postOperationResult(TransactionZxqygzStock page, int resultCode, String resultMessage) {
        OperationResult result = page.new OperationResult();
        result.resultCode = resultCode;
        result.resultMessage = resultMessage;
        Message message = new Message();
        message.what = 4;
        message.obj = result;
        if(page.uiHandler != null) {
            page.uiHandler.sendMessage(message);
        }
    }

    /**
     * Loads the code again keeping the preset values (handler code 3).
     */
    public static void reloadCode(TransactionZxqygzStock page, String code) {
        // Unlike loadStockAndQuery, this skips the quote view and goes straight to handler code 3.
        Message message = new Message();
        message.what = 3;
        message.obj = code;
        if(page.uiHandler != null) {
            page.uiHandler.sendMessage(message);
        }
    }

    public static TextView getCounterpartSeatView(TransactionZxqygzStock page) {
        return page.counterpartSeatView;
    }

    public static TextView getAgreementNumberView(TransactionZxqygzStock page) {
        return page.agreementNumberView;
    }

    public static TextView getCounterpartAccountView(TransactionZxqygzStock page) {
        return page.counterpartAccountView;
    }

    public static String getPresetAccount(TransactionZxqygzStock page) {
        return page.presetAccount;
    }

    public static String getPresetSeat(TransactionZxqygzStock page) {
        return page.presetSeat;
    }

    public static String getPresetCode(TransactionZxqygzStock page) {
        return page.presetCode;
    }

    public static HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardInterface getKeyboardListener(TransactionZxqygzStock page) {
        return page.keyboardListener;
    }

    /**
     * Lets the edit dialog's confirm listener run the private checks.
     */
    public static void validateTransactionInput(TransactionZxqygzStock page, String agreementNumber, String seat, String account, boolean isCjqr, boolean isSpecial, Dialog dialog) {
        page.validateTransactionInput(agreementNumber, seat, account, isCjqr, isSpecial, dialog);
    }

    public static void setDialogShowing(TransactionZxqygzStock page, DialogInterface dialog, boolean showing) {
        page.setDialogShowing(dialog, showing);
    }
}
