/*
 * Builds a buy or sell order form, with the mode fixed by the first styleable attribute, for
 * stocks whose exchange rate is shown as HK$ to ￥. A typed five-character code makes the
 * StockListAdapter report through onDataSet, MyUIHandler settles the market from the matches, and
 * handleCode then queues the message that makes requestEditStockCode fetch the control data, the
 * price-step table and the edit reply. Server replies reach the UI through handler messages or
 * post(), and fill the name, price, lot size, maximum quantity, exchange rate and price step.
 * Shared fields such as stockInfo, isSgt, subValue, transactionUnit and strMaxAvailableBuyValue
 * link these paths, and isSgt picks every market string a request carries. onForeground builds
 * mSoftKeyboard, so it must run before onBackground, handleCode or onRemove, and onRemove nulls
 * the handler and the keyboard for good.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import android.widget.Toast;

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientMultiple;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class TransactionHKStockNew extends RelativeLayout implements Component, NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener,
        View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, SoftKeyboard.OnImeActionListener,
        StockWDMMView.StockWDMMSelectChangeListner, WeiTuoChicangStockListHKNew.ItemClickStockSelectListner,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, DataHandleDelegateListener, PopupWindow.OnDismissListener,
        HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister, StockListAdapter.OnDataSetListener {
    /**
     * UI-thread dispatcher for all HANDLER_* codes. It is created in init without a Looper
     * argument, so it binds to the thread that runs onFinishInflate, and every server reply and
     * deferred step is funnelled through it.
     */
    class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages come from receive, handleCode, parseRuntimeParam, notifySelectStock,
            // getRequestStock, gotoWeituoLoginFirst, onDataSet and showTips; msg.obj's type
            // depends on the code.
            switch (msg.what) {
                // 股票信息发生变化将股票信息绑定的控件上
                case HANDLER_CTRL_UPDATE:
                    // Control data from receive fills the stock name, the price and the lot size;
                    // see setCtrlStruct.
                    setCtrlStruct((StuffCtrlStruct) msg.obj);
                    break;
                case HANDLER_TEXT_UPDATE:
                    createDialog((StuffTextStruct) msg.obj);
                    break;
                case HANDLER_SET_EDIT_CODE:
                    // clear(false) resets every field except the code, so setting the code text
                    // afterwards starts a fresh lookup for it through the TextWatcher and the
                    // adapter.
                    clear(false);
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    break;
                case HANDLER_EDIT_ERRO:
                    // Validation errors raised while building an order request become a one-button
                    // dialog; textId picks which field gets focus on OK.
                    createErroDialog((TransactionHKStockNew.TextStruct) msg.obj);
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                    break;
                case HANDLER_TABLE_UPDATE:
                    // Table replies fill the positions list; positionsAdapter exists only in sell
                    // mode, so in buy mode this does nothing.
                    if (msg.obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    LinearLayout lLayout = (LinearLayout) findViewById(R.id.stock_search);
                    
                    // The search section is hidden whenever there is no positions adapter or it is
                    // empty, which includes buy mode whenever a table reply arrives.
                    if (positionsAdapter != null && positionsAdapter.getCount() > 0) {
                        lLayout.setVisibility(View.VISIBLE);
                    } else {
                        lLayout.setVisibility(View.GONE);
                    }
                    break;

                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    // A pick from a list restores the hidden layout first, then sets the code;
                    // focus is cleared both before and after setting the text.
                    setCtrlVisibility(true);
                    clear(false);
                    clearFocus();
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    clearFocus();
                    break;
                case HANDLER_AUTO_SEARCH:
                    // This is the step that really requests data: requestEditStockCode checks only
                    // that the code is not null, and then sends the text currently in
                    // autoStockCode.
                    setCtrlVisibility(false);
                    clear(false);
                    requestEditStockCode((String) msg.obj);
                    break;
                case HANDLER_SHOW_ALERTDIALOG:
                    showAlertDialog((StuffTextStruct) msg.obj);
                    break;
                case HANDLER_HINT_TIPS:
                    tipsTv.setVisibility(View.GONE);
                    break;
                case HANDLER_SET_ADAPTER_CODE:
                    // Decides what to do from the number of matches for a five-character code:
                    // none, one, or two; three or more do nothing here.
                    if (stockListAdapter.getCount() == 0) { 
                        // 没有查询到结果
                        if (isSelected) {
                            isSelected = false;
                        }
                        // No match: isSgt falls back to false, so later requests carry "ggt" and
                        // the default market codes, and clear(true) also empties the code field.
                        isNeedShowTip = false;
                        isSgt = false;
                        
                        String tsMsg = getResources().getString(R.string.ggt_no_stockcode_tip);
                        showTips(tsMsg);
                        clear(true);
                        clearWDMMView();
                    } else if (stockListAdapter.getCount() == 1) { 
                
                        // isSelected is a one-shot flag; it is consumed whichever branch runs.
                        if (isSelected) {
                            isSelected = false;
                        }
                        isNeedShowTip = false;
                        arrowDownImage.setVisibility(View.INVISIBLE);
                        
                        // One match: its market decides isSgt. For example, mMarket "153" sets
                        // isSgt, so handleCode builds quotes with market "153" and the edit
                        // request sends "sgt" and "99".
                        EQBasicStockInfo info =  stockListAdapter.getEQBasicStockInfo(0);
                        stockInfo = info;
                        updateGgtMarket(info.mMarket);
                        handleCode(autoStockCode.getText().toString(), HANDLER_AUTO_SEARCH);
                    } else if(stockListAdapter.getCount() == 2) {
                        // Two matches: if a stock was already chosen (from a list, the holdings
                        // page or the cancel button), the search goes ahead with the current
                        // isSgt; otherwise the user must pick from the popup.
                        if (isSelected) {
                            isSelected = false;
                            
                            if (isNeedShowTip) {
                                showTips(null);
                            }
                            handleCode(autoStockCode.getText().toString(), HANDLER_AUTO_SEARCH);
                            
                            // 玩家自行选择了股票代码或 提示联想查询到双市场数据，需要给出提示
                        } else {
                            // 从持仓跳过来，已经在handler中通过autoStockCode.setText写入，不需要再次调用该方法
                            if (!isFromChicangPage) {
                                // Coming from the holdings page the market is already known, so
                                // neither the tip nor the popup is shown.
                                showTips(null);
                                showStockListPop();
                            }
                        }
                        // isNeedShowTip is cleared after any two-match result, so the tip shows at
                        // most once per selection.
                        isNeedShowTip = false;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Error payload for HANDLER_EDIT_ERRO: textId 1 moves focus to the price field and 2 to the
     * volume field after OK; 0 or any other value leaves focus alone.
     */
    public class TextStruct {
        private String textContent;
        private int textId;
    }

    private CtrlDataNetWorkClientTask mCtrlDataNetWorkClient;
    private MyUIHandler handler;
    /**
     * Three fixed decimals for prices and steps, e.g. 0.05 becomes "0.050" and 12 becomes
     * "12.000".
     */
    private static final DecimalFormat doubleFormat = new DecimalFormat("#0.000");

    private Animation hiddenAnimation;
    private View inputContainer = null;
    private TextView stockName;
    private EditText stockPrice;
    private EditText stockVolume;
    private TextView couldbuyContentTv;
    private TextView huilvTv;
    /**
     * fileStruct, columnNameid, values and model hold the last price-step table from
     * setTableStruct; model is null until a table arrives and again after resetLabel.
     */
    private StuffTableStruct fileStruct;
    private int columnNameid[];
    private String[][] values;
    private myColumnDragableTableModel model;
    /**
     * Stock in use for quotes; set by list picks, the match popup, parseRuntimeParam and
     * notifySelectStock, replayed by request(), and cleared when the form is reset after an order
     * or an invalid code.
     */
    private EQBasicStockInfo stockInfo = null;
    private TableDataNetWorkClientTask mTableDataNetWorkClient;
    protected HexinCommonSoftKeyboard mSoftKeyboard;

    /**
     * While true, receive drops control data so a background page does not update its fields.
     */
    private boolean isInBackground = false;

    private boolean isInit = false;
    private WeiTuoChicangStockListHKNew WeiTuoChicangStockListHK;
    private final static int DIALOGID_0 = 0;
    private final static int DIALOGID_1 = 1;
    private final static int DIALOGID_2 = 2;

    private static int FRAMEID = 2604;

    private final static int HANDLER_CTRL_UPDATE = 1;
    private final static int HANDLER_TEXT_UPDATE = 2;
    private final static int HANDLER_SET_EDIT_CODE = 3;
    private final static int HANDLER_EDIT_ERRO = 4;
    private final static int HANDLER_LOGIN_FIRST = 5;
    private final static int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    private final static int HANDLER_TABLE_UPDATE = 7;
    private final static int HANDLER_AUTO_SEARCH = 8;
    private final static String BUY_CONFIRM_TYPE = "确认买入";
    private final static String SALE_CONFIRM_TYPE = "确认卖出";
    private final static String TAG = "TransactionHKStock";
    /**
     * Text replies with this id go to showAlertDialog instead of createDialog.
     */
    private final static int TUISHI_BACK_TEXT_ID = 3047;
    private final static int HANDLER_SHOW_ALERTDIALOG = 9;
    private final static int HANDLER_HINT_TIPS = 10;
    private final static int HANDLER_SET_ADAPTER_CODE = 11;

    /**
     * Used as the first request argument for the price, control-data and table queries and for the
     * alert's continue request.
     */
    private final static int TUISHI_CONFRIM_PAGEID = 1835;
    /**
     * Matches a positive integer with no leading zero: "100" matches, while "0", "010" and "1.5"
     * do not.
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    /**
     * Read once in init(Context, AttributeSet); the one-argument constructor skips that call, so
     * the field keeps its default false and the form behaves as a sell form.
     */
    private boolean isBuyState;
    private ListView listView;

    private Button buyOrSaleButton;

    private TextView content_volume_add;
    private TextView content_volume_sub;
    private TextView content_price_add;
    private TextView content_price_sub;

    /**
     * Lot size from the control data; 0 means unknown, and then the volume buttons change nothing.
     */
    private int transactionUnit = 0;
    /**
     * Price step for the +/- buttons, from getPriceUnit; 0 when the price is empty or the form is
     * reset.
     */
    private double subValue = 0.000;

    private PositionsAdapter positionsAdapter;
    private View transactionDescription;
    /**
     * Maximum tradable quantity from PriceChangeRequestClient. In sell mode an empty value blocks
     * the order and lets PriceChangeRequestClient.request send a new query.
     */
    private String strMaxAvailableBuyValue;

    /**
     * Set when the page opens with a stock from elsewhere; it stops onForeground wiping the code
     * and the two-match branch showing the popup, and the next request() clears it.
     */
    private boolean isFromChicangPage = false;
    private double unit;

    /**
     * Set while 2 to 4 characters are typed, so that reaching 5 characters hides the keyboard
     * once.
     */
    private boolean enlager = false;
    private AutoCompleteTextView autoStockCode;
    private PriceChangeRequestClient client;
    /**
     * priceCursorIndex and priceBeforeString are captured before each price edit so an invalid
     * edit can be rolled back.
     */
    private int priceCursorIndex;
    private StockWDMMView stockWDMMView;
    private String priceBeforeString = null;
    private String huilv;

    /**
     * Order-type labels for the mode; mSelectedTypeIndex indexes them and is sent as-is in the
     * order and price requests.
     */
    private String[] mStrsType = null;
    private RelativeLayout mLayoutWtType;
    private RelativeLayout mLayoutType;
    private ImageView ggtMarket;
    private TextView mTextType;
    private int mSelectedTypeIndex = 0;
    private ImageView mImageArrowType;

    /**
     * Set to false after a manual type pick, so the next maximum-quantity reply does not let
     * changeWeituoType override it; any reply sets it back to true.
     */
    private boolean isweituocelue = true;
    /**
     * popupWindow shows the order-type list; mPopupWindow shows the stock match list.
     */
    private PopupWindow popupWindow;
    private PopupWindow mPopupWindow;
    private SearchLogListAdapter searchLogListAdapter;
    private StockListAdapter stockListAdapter;
    private HexinSpinnerExpandView hexinSpinnerExpandView;
    /**
     * true when the chosen market is "153" or "9"; it switches every market string built by
     * getGgtType, getMkCode16, getMkCode and getMkCodeQs.
     */
    private boolean isSgt = false;
    /**
     * Marks that a stock has already been chosen, so the two-match branch searches directly
     * instead of asking.
     */
    private boolean isSelected = false;
    /**
     * Requests the two-market tip once, for a selection arriving from outside the code field.
     */
    private boolean isNeedShowTip = false;
    private TextView tipsTv;
    private LinearLayout mPpopupView;
    private ImageView arrowDownImage;
    /**
     * Right margin in pixels from a dimension resource.
     */
    private int dipWidth_7;
    private String strStockName;

    /**
     * No attributes are read here, so isBuyState stays false.
     */
    public TransactionHKStockNew(Context context) {
        super(context);
    }

    public TransactionHKStockNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TransactionHKStockNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads index 0 of the Transaction styleable, defaulting to buy, and recycles the TypedArray
     * as the platform requires.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        isBuyState = a.getBoolean(0, true);
        a.recycle();
    }

    /**
     * Child views exist only after inflation, so all lookups and listeners are set up here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // Guards against a second inflation callback registering every listener and client twice.
        if (isInit) {
            return;
        }
        isInit = true;
        
        dipWidth_7 = (int) getContext().getResources().getDimension(R.dimen.weituo_transaction_input_margin_right);
        handler = new MyUIHandler();
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        stockWDMMView.addStockWDMMSelectChangeListner(this);
        ggtMarket = (ImageView) findViewById(R.id.tv_ggt_market);
        ggtMarket.setVisibility(View.GONE);
        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        autoStockCode.setOnKeyListener(this);
        autoStockCode.setOnFocusChangeListener(this);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);
        // The dropdown threshold comes from a string resource; Integer.valueOf throws if that
        // string is not a number.
        autoStockCode.setThreshold(Integer.valueOf(getContext().getResources().getString(R.string.ggt_stock_search_number)));
        // Drives the code field by length: empty clears, 2 to 4 characters enters typing mode, and
        // exactly 5 shows the match arrow.
        autoStockCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (autoStockCode.getText() != null) {
                    String inputString = autoStockCode.getText().toString();
                    // toString never returns null, so in practice only the empty case clears the
                    // form and stops quotes.
                    if (inputString == null || inputString.length() < 1) {
                        clear(false);
                        stockWDMMView.requestStopRealTimeData();
                    }
                    // Typing mode keeps the code but resets the other fields and stops quotes, so
                    // old data never sits next to a half-typed code.
                    if (inputString.length() < 5 && inputString.length() > 1) {
                        enlager = true;
                        autoStockCode.requestFocus();
                        resetLabel(false);
                        stockWDMMView.requestStopRealTimeData();
                    }
                    // Example: "0070" sets enlager, then "00700" hides the keyboard once and
                    // resets the flag; pasting five characters at once does not hide it.
                    if (inputString.length() == 5) {
                        if (enlager) {
                            enlager = false;
                            hideSoftKeyboard();
                        }
                    }

                    // Any length other than 5, including 6, hides the arrow and the market badge.
                    if (inputString.length() == 5) {
                        arrowDownImage.setVisibility(View.VISIBLE);
                        if (isBuyState) {
                            arrowDownImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_buy_arrow_up));
                        } else {
                            arrowDownImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_sale_arrow_up));
                        }
                    } else {
                        arrowDownImage.setVisibility(View.INVISIBLE);
                        ggtMarket.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Matches are fetched with numeric search and the HK flag; setOnDataSetListener(this) is
        // how onDataSet learns that the results changed.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setSearchNumber(true);
        stockListAdapter.setKeyboardListener(this);
        stockListAdapter.setHkStock(true);
        stockListAdapter.setOnDataSetListener(this);
        autoStockCode.setAdapter(stockListAdapter);

        arrowDownImage = (ImageView) findViewById(R.id.arrow_down);
        arrowDownImage.setOnClickListener(this);

        stockName = (TextView) findViewById(R.id.stockname);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);

        // A search-log adapter is built in both modes, but only buy mode shows it; sell mode lists
        // positions, filled later by handleTableData.
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        if (isBuyState) {
            listView.setAdapter(searchLogListAdapter);
            // With no search history the section is hidden from the start.
            if (searchLogListAdapter.getCount() <= 0) {
                LinearLayout lLayout = (LinearLayout) findViewById(R.id.stock_search);
                lLayout.setVisibility(View.GONE);
            }
        } else {
            positionsAdapter = new PositionsAdapter(getContext());
            listView.setAdapter(positionsAdapter);
        }
        
        // Slide-out animation used by hiddenListView to hide the search section.
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        content_price_sub = (TextView) findViewById(R.id.content_price_sub);
        content_price_add = (TextView) findViewById(R.id.content_price_add);
        content_volume_sub = (TextView) findViewById(R.id.content_volume_sub);
        content_volume_add = (TextView) findViewById(R.id.content_volume_add);

        tipsTv = (TextView) findViewById(R.id.tips);

        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);
        content_volume_sub.setOnClickListener(this);
        content_volume_add.setOnClickListener(this);

        couldbuyContentTv = (TextView) findViewById(R.id.couldbuy_content_tv);
        huilvTv = (TextView) findViewById(R.id.parities_content_tv);

        stockVolume = (EditText) findViewById(R.id.stockvolume);
        stockVolume.setOnKeyListener(this);
        stockVolume.setOnFocusChangeListener(this);
        stockVolume.setOnClickListener(this);
        stockVolume.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        buyOrSaleButton = (Button) findViewById(R.id.btn_transaction);
        buyOrSaleButton.setOnClickListener(this);
        WeiTuoChicangStockListHK = (WeiTuoChicangStockListHKNew) findViewById(R.id.chicang_stock_list);
        WeiTuoChicangStockListHK.setInTransaction(true);
        WeiTuoChicangStockListHK.addItemClickStockSelectListner(this);

        stockPrice = (EditText) findViewById(R.id.stockprice);
        stockPrice.setOnKeyListener(this);
        stockPrice.setOnFocusChangeListener(this);
        stockPrice.setOnClickListener(this);
        stockPrice.addTextChangedListener(new TextWatcher() {
            // Holds the rolled-back text during the rollback's own setText, so the nested
            // afterTextChanged sees it unchanged and returns.
            private String tmp = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot taken before every change; the rollback below restores it.
                priceCursorIndex = stockPrice.getSelectionStart();
                priceBeforeString = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String sPrice = s.toString();
                int length = sPrice.length();
                StringBuffer tips = new StringBuffer();
                // Skips the call caused by the rollback itself, since its text equals tmp.
                if (sPrice != null && !sPrice.equals(tmp)) {
                    // 小数点不能在首位，且最多一个
                    boolean invalid = false;
                    int index = 0;
                    // Rejects a leading dot or a second dot: ".5" fails at the first character,
                    // and "1.2." fails once the counter reaches 2.
                    for (int i = 0; i < sPrice.length(); i++) {
                        if (sPrice.charAt(i) == '.') {
                            if (i == 0) {
                                tips.append(getResources().getString(R.string.weituo_price_notice1));
                                invalid = true;
                                break;
                            }
                            index++;
                        }
                        if (index > 1) {
                            tips.append(getResources().getString(R.string.weituo_price_notice2));
                            invalid = true;
                            break;
                        }
                    }
                    // On invalid input the previous text is restored, the cursor moves back by the
                    // number of removed characters (capped at the text length), and a toast
                    // explains why.
                    if (invalid) {
                        tmp = priceBeforeString;
                        int newLength = tmp.length();
                        stockPrice.setText(tmp);
                        tmp = null;
                        Editable eText = stockPrice.getText();
                        if (eText != null) {
                            Selection.setSelection(eText, Math.min(priceCursorIndex - (length - newLength), eText.toString().length()));
                            stockPrice.invalidate();
                            HXToast.makeText(getContext(), tips.toString(), 4000, 0).show();
                        }
                        return;
                    } else {
                        // An empty price clears the step labels and sets the step to 0.
                        if ("".equals(sPrice)) {
                            subValue = 0;
                            content_price_sub.setText(sPrice);
                            content_price_add.setText(sPrice);
                        } else {
                            double fPrice = 0;
                            try {
                                // Unparsable text leaves 0, which getPriceUnit maps to a 0.001
                                // step.
                                fPrice = Double.parseDouble(sPrice);
                            } catch (NumberFormatException nfe) {

                            }
                            double value = getPriceUnit(fPrice);
                            // A step of 0 means no band matched, so the previous labels and
                            // subValue are kept.
                            if (value > 0) {
                                content_price_sub.setText(doubleFormat.format(value));
                                content_price_add.setText(doubleFormat.format(value));
                                subValue = value;
                            }
                        }
                    }

                    // Each non-empty price queues a maximum-quantity query; the client is created
                    // on first use and debounces rapid edits.
                    if (!"".equals(sPrice)) {
                        if (client == null) {
                            client = new PriceChangeRequestClient();
                        }
                        client.request();
                    }
                }

            }
        });

        inputContainer = findViewById(R.id.inputcontainer);

        mLayoutWtType = (RelativeLayout) findViewById(R.id.weituo_type_layout); 
        mLayoutType = (RelativeLayout) findViewById(R.id.type_layout);
        mLayoutType.setOnClickListener(this);
        mLayoutType.setOnTouchListener(this);
        mTextType = (TextView) findViewById(R.id.type_view);
        mImageArrowType = (ImageView) findViewById(R.id.arrow_image);
        if (isBuyState) {
            mStrsType = getResources().getStringArray(R.array.ggt_weituo_type_buy);
        } else {
            mStrsType = getResources().getStringArray(R.array.ggt_weituo_type_sell);
        }
        // The order-type row appears only when this property is 0.
        if (MiddlewareProxy.getFunctionManager().getProperty("is_ggtxianjiapan", 0) == 0) {
            mLayoutWtType.setVisibility(View.VISIBLE);
        }

        mCtrlDataNetWorkClient = new CtrlDataNetWorkClientTask();
        mCtrlDataNetWorkClient.registerDataHandleDelegate(this);

        mTableDataNetWorkClient = new TableDataNetWorkClientTask();
        mTableDataNetWorkClient.registerDataHandleDelegate(this);

        transactionDescription = findViewById(R.id.description_view);
        transactionDescription.setOnClickListener(this);
        // Either of these config values, or the property below equal to 10000, shows the
        // description link.
        String qsStr = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
        if ("166".equals(qsStr) || "230".equals(qsStr)) {
            transactionDescription.setVisibility(View.VISIBLE);
        }
        if (MiddlewareProxy.getFunctionManager().getProperty("ggt_transaction_show_rule", 0) == 10000) {
            transactionDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applied on every onForeground; buy and sell mode use different backgrounds for the
     * inputs, the button and the +/- controls.
     */
    private void initTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        int black = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int lightGray = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        WeiTuoChicangStockListHK.initTheme();

        autoStockCode.getPaddingLeft();
        autoStockCode.setHintTextColor(black);
        autoStockCode.setTextColor(lightGray);
        autoStockCode.setDropDownBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_pulldown_listview_bg));
        if (isBuyState) {
            findViewById(R.id.content_stock).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else {
            findViewById(R.id.content_stock).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        stockName.setTextColor(lightGray);

        autoStockCode.getPaddingLeft();
        stockVolume.setHintTextColor(black);
        stockVolume.setTextColor(lightGray);
        if (isBuyState) {
            stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else {
            stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }

        int background;
        int backgroundPlus;
        if (isBuyState) {
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
            backgroundPlus = ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg_adapter);
            background = ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg_adapter);
            mLayoutWtType.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else {
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
            backgroundPlus = ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter);
            background = ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg_adapter);
            mLayoutWtType.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }

        stockPrice.setHintTextColor(black);
        stockPrice.setTextColor(lightGray);
        if (isBuyState) {
            stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else {
            stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        LinearLayout stockSearch = (LinearLayout) findViewById(R.id.stock_search);
        stockSearch.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView textView = (TextView) findViewById(R.id.tip);
        textView.setTextColor(lightGray);
        textView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));

        content_price_sub.setBackgroundResource(background);
        content_volume_sub.setBackgroundResource(background);
        content_price_add.setBackgroundResource(backgroundPlus);
        content_volume_add.setBackgroundResource(backgroundPlus);
        int newYellow = ThemeManager.getColor(getContext(), R.color.new_yellow);
        ((TextView) findViewById(R.id.couldbuy_tv)).setTextColor(newYellow);
        ((TextView) findViewById(R.id.parities_tv)).setTextColor(newYellow);
        ((TextView) findViewById(R.id.type_view_text)).setTextColor(black);
        int newGreen = ThemeManager.getColor(getContext(), R.color.new_green);
        couldbuyContentTv.setTextColor(newGreen);
        huilvTv.setTextColor(newGreen);
        
        mLayoutType.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_left_bg));
        mTextType.setTextColor(lightGray);
    }

    // 获取搜索记录
    public Cursor getSearchLogCursor() {
        // Cursor over the stored search log; the adapter that wraps it owns it until closeSqlite
        // closes it.
        return MiddlewareProxy.querySearchLog(1);
    }

    /**
     * Needs mSoftKeyboard, which only onForeground creates, so this must follow at least one
     * onForeground.
     */
    @Override
    public void onBackground() {
        isInBackground = true;
        setCtrlVisibility(false);
        // Closes only the search-log cursor; the match adapter stays open so the code field still
        // works on return.
        mSoftKeyboard.onBackground();
        // 关闭数据库
        closeSqlite(false);
        stockWDMMView.requestStopRealTimeData();
        // isSelected survives the return only when onForeground skips its reset, i.e. when coming
        // from the holdings page.
        if (stockInfo != null) {
            isSelected = true;
        }
    }

    /**
     * Runs on each return: theme, resetting a leftover valid code, rebuilding the closed log
     * adapter, registering listeners, refreshing holdings, order type by time, restoring the
     * layout and building a new keyboard.
     */
    @Override
    public void onForeground() {
        initTheme();
        // Unless arriving from the holdings page, a complete 5-character code from the last visit
        // is wiped, so the form starts empty.
        if (!isFromChicangPage) {
            String stockCode = autoStockCode.getText().toString();
            if (HexinUtils.checkStockCode(stockCode) && stockCode.length() == 5) {
                stockInfo = null;
                isSelected = false;
                autoStockCode.setText("");
            }
        }
        // onBackground nulled this adapter when it closed its cursor, so it is rebuilt here.
        if (searchLogListAdapter == null) {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), getSearchLogCursor());
            if (isBuyState) {
                listView.setAdapter(searchLogListAdapter);
            }
        }
        // Both adapters are registered every time and removed in onRemove.
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        isInBackground = false;
        updataWeiTuoChicangStockListHK();
        if (stockListAdapter != null) {
            stockListAdapter.setShowTost(false);
        }
        changeWtTypeByTime();
        hiddenListView(false);
        clearFocus();
        // mSoftKeyboard is created here, so handleCode, onClick and onKey rely on onForeground
        // having run.
        initSoftKeyBoard();
    }

    /**
     * Final teardown: listeners, cursors, quotes, queue ids and clients are released, and handler
     * and mSoftKeyboard become null, so the instance cannot be shown again.
     */
    @Override
    public void onRemove() {
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(null);
        }
        mSoftKeyboard.onRemove();
        mSoftKeyboard = null;
        closeSqlite(true);
        if (stockWDMMView != null) {
            stockWDMMView.onRemove();
            stockWDMMView.removeStockWDMMSelectChangeListner(this);
            stockWDMMView = null;
        }
        // Drops the id that getInstanceId registered for this page.
        QueueManagement.remove(this);
        if (client != null) {
            client.onRemove();
            client = null;
        }
        mCtrlDataNetWorkClient.remove();
        mTableDataNetWorkClient.remove();
        if (WeiTuoChicangStockListHK != null) {
            WeiTuoChicangStockListHK.onRemove();
            WeiTuoChicangStockListHK.removeItemClickStockSelectListner(this);
            WeiTuoChicangStockListHK = null;
        }
        positionsAdapter = null;
        stockInfo = null;
        hiddenAnimation = null;
        handler = null;
    }

    /**
     * Value type 30 carries a menu event: menu 6812 opens another frame and 6813 refreshes the
     * holdings list.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            if (param.getValueType() == 30) {
                EQMenuEventInfo menuInfo = (EQMenuEventInfo) param.getValue();
                switch (menuInfo.getMenuId()) {
                    case 6812:
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 1722));
                        break;
                    case 6813:
                        hideSoftKeyboard();
                        WeiTuoChicangStockListHK.requestByRefresh();
                        break;
                    default:
                        break;
                }
            }
            
            Object obj = param.getValue();
            // A stock passed in from another page starts quotes right away and marks the selection
            // as already made.
            if (obj instanceof EQBasicStockInfo) {
                isFromChicangPage = true;
                stockInfo = (EQBasicStockInfo) obj;
                stockWDMMView.setStockInfo(stockInfo);
                stockWDMMView.request();
                updateGgtMarket(stockInfo.mMarket);
                isSelected = true;
                isNeedShowTip = true;
                // Cancels a pending tip-hide and hides the tip so it does not stay up for the
                // incoming stock.
                handler.removeMessages(HANDLER_HINT_TIPS);
                tipsTv.setVisibility(View.GONE);
                // The code is set through the handler so that it runs after this call returns, and
                // isSelected makes a two-match result search directly.
                Message message = new Message();
                message.what = HANDLER_SET_EDIT_CODE;
                message.obj = stockInfo.mStockCode;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Sorts replies by type and forwards each to the handler; a null handler after onRemove makes
     * each one a no-op.
     */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        if (stuffBaseStruct instanceof StuffCtrlStruct) {
            // Control data is dropped while in the background, but text and table replies are
            // still delivered.
            if (isInBackground) {
                return;
            }
            StuffCtrlStruct ctrlstruct = (StuffCtrlStruct) stuffBaseStruct;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlstruct;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct struct = (StuffTextStruct) stuffBaseStruct;
            int paraid = struct.getId();
            Message msg = new Message();
            // Any text reply except TUISHI_BACK_TEXT_ID becomes an ordinary notice or confirmation
            // dialog.
            if (paraid != TUISHI_BACK_TEXT_ID) {
                msg.what = HANDLER_TEXT_UPDATE;
                msg.obj = struct;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = HANDLER_SHOW_ALERTDIALOG;
                msg.obj = struct;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
            
        }else if(stuffBaseStruct instanceof StuffTableStruct){
            StuffTableStruct tablestruct = (StuffTableStruct)stuffBaseStruct;
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = tablestruct;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * If there is no runtime data manager the user is treated as logged in; otherwise a logged-out
     * user is sent to login.
     */
    @Override
    public void request() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null && !runtimeDataManager.isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            if (stockInfo != null) {
            	stockWDMMView.setStockInfo(stockInfo);
                stockWDMMView.request();
                // The holdings-page flag is cleared on the first replay, so later visits reset the
                // code as usual.
                if (isFromChicangPage) {
                    isFromChicangPage = false;
                }
            }
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public int OnNotifyProcess(String eventData) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * Fires after the match list changes; only a full 5-character code triggers the market
     * decision, while shorter codes only refresh the dropdown.
     */
    @Override
    public void onDataSet() {
        //清空光标后list数据变化刷新
        if(autoStockCode.length() == 5) {
            // A null handler after onRemove makes this a no-op.
            Message msg = new Message();
            msg.what = HANDLER_SET_ADAPTER_CODE;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * A new popup is built on each call, as wide as the code box and focusable; its list shares
     * stockListAdapter with the dropdown.
     */
    private void showStockListPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (isBuyState) {
            arrowDownImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_buy_arrow_up));
        } else {
            arrowDownImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_sale_arrow_up));
        }

        mPpopupView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_hexin_stock_popup_view, null);
        mPpopupView.findViewById(R.id.view_no_stock).setVisibility(View.GONE);

        mPopupWindow = new PopupWindow(mPpopupView, findViewById(R.id.content_stock).getWidth(), LayoutParams.WRAP_CONTENT, true);
        // Without a background drawable the platform would not dismiss the window on an outside
        // touch.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (isBuyState) {
                    arrowDownImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_buy_arrow_down));
                } else {
                    arrowDownImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_sale_arrow_down));
                }
            }
        });
        mPopupWindow.setFocusable(true);
        ListView stockLV = (ListView) mPpopupView.findViewById(R.id.stock_search_history);
        stockLV.setVisibility(View.VISIBLE);
        stockLV.setAdapter(stockListAdapter);
        stockLV.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_pulldown_listview_bg));
        stockLV.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        stockLV.setDividerHeight(1);
        stockLV.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_common_list_item));

        stockLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked row supplies stockInfo and its market, but handleCode sends the text
                // already in the field, since every row matches that code.
                EQBasicStockInfo info =  stockListAdapter.getEQBasicStockInfo(position);
                stockInfo = info;
                updateGgtMarket(info.mMarket);
                isSelected = true;
                handleCode(autoStockCode.getText().toString(), HANDLER_SET_EDIT_CODE_FROM_LIST);
                
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // The popup is dismissed again if still showing before it is shown below the code box.
        stockListAdapter.notifyDataSetChanged();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow.showAsDropDown(findViewById(R.id.content_stock));
    }

    // 买股票
    private void requestBuyStock() {
        // Null means validation failed and an error dialog is already queued.
        String content = getRequestStock("36615", "4507", true);
        if (content == null) {
            return;
        }
        MiddlewareProxy.request(2682, 1804, getInstanceId(), content);
    }

    // 卖出股票
    private void requestSaleStock() {
        // Sell uses its own control ids and request targets, the same pair requestSaleEdit uses.
        String content = getRequestStock("36621", "4530", false);
        if (content == null) {
            return;
        }
        MiddlewareProxy.request(2604, 1805, getInstanceId(), content);
    }

    /**
     * Validates the code and price, then builds the order text; the volume is cut at its first
     * dot, e.g. "200.5" becomes "200", while a dot at index 0 is kept.
     */
    private String getRequestStock(String volumncontrolid, String reqCtrl, boolean isbuy) {
        String stockcode = autoStockCode.getText().toString();
        String stockprit = stockPrice.getText().toString();
        String stockvolumn = stockVolume.getText().toString();
        if (stockvolumn.indexOf(".") > 0) {
            stockvolumn = stockvolumn.substring(0, stockvolumn.indexOf("."));
        }
        TextStruct textStruct = new TextStruct();
        Message erromsg = new Message();
        erromsg.what = HANDLER_EDIT_ERRO;
        // Only length is checked here; see isStockcodeRight.
        if (!isStockcodeRight(stockcode)) {
            textStruct.textId = 0;
            textStruct.textContent = getResources().getString(R.string.stock_not_exist);
            erromsg.obj = textStruct;
            handler.sendMessage(erromsg);
            return null;
        }

        // isPriceRight returns only 0 or 3, so the message is always set when this branch runs.
        int i = isPriceRight(stockprit);
        if (i != 3) {
            textStruct.textId = 1;
            if (i == 0) {
                if (isbuy) {
                    textStruct.textContent = getResources().getString(R.string.buy_price_notice);
                } else {
                    textStruct.textContent = getResources().getString(R.string.sale_price_notice);
                }
            }
            erromsg.obj = textStruct;
            handler.sendMessage(erromsg);
            return null;
        }

        // Newline-separated ctrlid_n/ctrlvalue_n pairs: the code, price and volume, three fixed
        // values, the market from getGgtType and the order type index.
        String requestStr = "reqctrl=" + reqCtrl + "\n" 
                + "ctrlcount=8\n" 
                + "ctrlid_0=2102\n" + "ctrlvalue_0=" + stockcode + "\n" 
                + "ctrlid_1=2127\n" + "ctrlvalue_1=" + stockprit + "\n" 
                + "ctrlid_2=" + volumncontrolid + "\n" + "ctrlvalue_2=" + stockvolumn + "\n" 
                + "ctrlid_3=36622\n" + "ctrlvalue_3=2" + "\n" 
                + "ctrlid_4=5\n" + "ctrlvalue_4=2" + "\n" 
                + "ctrlid_5=6\n" + "ctrlvalue_5=0" + "\n" 
                + "ctrlid_6=2213\n" + "ctrlvalue_6=" + getGgtType() + "\n" 
                + "ctrlid_7=2214\n" + "ctrlvalue_7=" + mSelectedTypeIndex;
        // The button stays disabled until createDialog's handlers or its dismiss listener enable
        // it again.
        buyOrSaleButton.setClickable(false);// 请求股票交易后，改按钮不能点击
        return requestStr;
    }

    // 判断输入股票号码是否有效
    private boolean isStockcodeRight(String stockcode) {
        // Accepts any text of 5 or 6 characters: "00700" passes, "0070" fails; the characters
        // themselves are not checked.
        if (stockcode == null || !(stockcode.length() == 5 || stockcode.length() == 6)) {
            return false;
        }
        return true;
    }

    /**
     * 返回： 0: 无效的数据，即 price 为 null 或 "" 3: 有效数据
     */
    private int isPriceRight(String price) {
        // Only emptiness is tested; the format was already checked by the price TextWatcher.
        if (price == null || price.length() <= 0) {
            return 0;
        }
        return 3;
    }

    public boolean isDigital(String intext) {
        // intext must not be null; every caller rejects empty or null text first.
        if (DIGITAL_PATTERN.matcher(intext).matches()) {
            return true;
        } else {
            return false;
        }
    }

    // 提示请先登录
    private void gotoWeituoLoginFirst() {
        // The toast goes through the handler so it shows on the UI thread, and the jump to the
        // login frame is queued afterwards.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction gotoF = new EQGotoFrameAction(0, 2602);
        gotoF.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoF);
    }

    // 关闭搜索相关的数据库游标
    private void closeSqlite(boolean closeStok) {
        // true only from onRemove, which also releases the match adapter; the search-log adapter
        // is closed in both cases.
        if (closeStok) {
            if (stockListAdapter != null) {
                stockListAdapter.closeCursor();
                stockListAdapter.notifyDataSetChanged();
                stockListAdapter = null;
            }
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
            searchLogListAdapter = null;
        }
    }

    @Override
    public void onClick(View v) {
        TextStruct textStruct = new TextStruct();
        // Order button: the code must be non-empty, the price non-empty, and the volume a positive
        // integer; in sell mode the volume must also be within the known maximum.
        if (v == buyOrSaleButton) {
                hideSoftKeyboard();
                String stockcode = autoStockCode.getText().toString();
                if (stockcode == null || "".equals(stockcode)) {
                    textStruct.textId = 0;
                    textStruct.textContent = getResources().getString(R.string.stock_input_first);
                    Toast.makeText(getContext(), textStruct.textContent, Toast.LENGTH_LONG).show();
                    return;
                }
                String stockprit = stockPrice.getText().toString();
                int i = isPriceRight(stockprit);
                if (i != 3) {
                    textStruct.textId = 1;
                    if (i == 0) {
                        if (isBuyState) {
                            textStruct.textContent = getResources().getString(R.string.buy_price_notice);
                        } else {
                            textStruct.textContent = getResources().getString(R.string.sale_price_notice);
                        }
                    }
                    Toast.makeText(getContext(), textStruct.textContent, Toast.LENGTH_LONG).show();
                    return;
                }
                String stockvolumnStr = stockVolume.getText().toString();
                if (isBuyState) {
                    if (stockvolumnStr == null || "".equals(stockvolumnStr) || !isDigital(stockvolumnStr)) {
                        Toast.makeText(getContext(), getResources().getString(R.string.price_correct_notice), Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    if (stockvolumnStr == null || "".equals(stockvolumnStr) || !isDigital(stockvolumnStr)) {
                        Toast.makeText(getContext(), getResources().getString(R.string.price_correct_notice), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Without a known maximum (blanked after a reset or a type change) a sell
                    // order is refused.
                    if (strMaxAvailableBuyValue == null || "".equals(strMaxAvailableBuyValue)) {
                        Toast.makeText(getContext(), "交易数量不合法", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // -1 marks a failed parse; if either parse fails, the limit check is skipped
                    // and the order goes ahead.
                    double dCouldBuy = -1;
                    double dStockBuy = -1;
                    try {
                        dCouldBuy = Double.parseDouble(strMaxAvailableBuyValue);
                        dStockBuy = Double.parseDouble(stockvolumnStr);
                    } catch (NumberFormatException nfe) {

                    }
                    // Example: maximum "300" and volume "500" gives the too-many toast; volume
                    // "300" is allowed.
                    if (dCouldBuy != -1 && dStockBuy != -1 && dCouldBuy < dStockBuy) {
                        Toast.makeText(getContext(), getResources().getString(R.string.price_too_more), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // The code is recorded in runtime data before the request is sent.
                if (isBuyState) {
                    RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
                    if (runtimeData != null) {
                        runtimeData.setBuyStockCode(stockcode);
                    }
                    requestBuyStock();
                } else {
                    RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
                    if (runtimeData != null) {
                        runtimeData.setSaleStockCode(stockcode);
                    }
                    requestSaleStock();
                }
                // The volume is cleared even when getRequestStock rejected the order.
                stockVolume.setText(null);
        }

        // Price minus one step; if the result would be 0 or less the price stays as it is, e.g.
        // 0.005 minus 0.010 keeps 0.005, and 10.000 minus 0.010 gives 9.990.
        if (v == content_price_sub) {
            String price = stockPrice.getText().toString();
            if (price != null && !"".equals(price)) {
                stockPrice.requestFocus();
                double financeprice = Double.parseDouble(price);
                financeprice = financeprice - subValue;
                if (financeprice <= 0) {
                    financeprice = Double.parseDouble(price);
                }
                stockPrice.setText(doubleFormat.format(financeprice));
                Editable ea = stockPrice.getText();
                if (ea != null) {
                    String str = ea.toString();
                    if (str != null) {
                        Selection.setSelection(ea, str.length());
                    }
                }
            }
        } else if (v == content_price_add) {
            // Price plus one step, with no upper limit; each new price re-runs the TextWatcher,
            // which may change the step.
            String price = stockPrice.getText().toString();
            if (price != null && !"".equals(price)) {
                stockPrice.requestFocus();
                double financeprice = Double.parseDouble(price);
                financeprice = financeprice + subValue;
                stockPrice.setText(doubleFormat.format(financeprice));
                Editable ea = stockPrice.getText();
                if (ea != null) {
                    String str = ea.toString();
                    if (str != null) {
                        Selection.setSelection(ea, str.length());
                    }
                }
            }
        } else if (v == content_volume_sub) {
            // Volume minus one lot, floored at 0: 500 with a lot of 100 gives 400, and 50 gives 0;
            // text that is not a number counts as 0.
            stockVolume.requestFocus();
            String volume = stockVolume.getText().toString();
            if (volume == null || "".equals(volume)) {
                volume = "0";
            }
            int iVolume = 0;
            try {
                iVolume = Integer.parseInt(volume);
            } catch (NumberFormatException e) {
            }
            if (iVolume >= transactionUnit) {
                iVolume = iVolume - transactionUnit;
            } else {
                iVolume = 0;
            }
            stockVolume.setText(String.valueOf(iVolume));
            Editable ea = stockVolume.getText();
            if (ea != null) {
                String str = ea.toString();
                if (str != null) {
                    Selection.setSelection(ea, str.length());
                }
            }
        } else if (v == content_volume_add) {
            // Volume plus one lot, with empty text treated as 0: "" with a lot of 100 gives "100";
            // with an unknown lot (0) nothing changes.
            stockVolume.requestFocus();
            String volume = stockVolume.getText().toString();
            if (volume == null || "".equals(volume)) {
                volume = "0";
            }
            int iVolume = 0;
            try {
                iVolume = Integer.parseInt(volume);
            } catch (NumberFormatException e) {
            }
            iVolume = iVolume + transactionUnit;
            stockVolume.setText(String.valueOf(iVolume));
            Editable ea = stockVolume.getText();
            if (ea != null) {
                String str = ea.toString();
                if (str != null) {
                    Selection.setSelection(ea, str.length());
                }
            }
        } else if (v == mLayoutType) {
            // The type list opens only once types are loaded; changeWeituoType makes this row
            // unclickable in the odd-lot case.
            mSoftKeyboard.hideSoftKeyboard();
            if (mStrsType != null && mStrsType.length > 0) {
                showWindowSelectType();
            }
        } else if (v == transactionDescription) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3319));
        } else if(v == arrowDownImage){
            // The match popup opens only for codes of 5 or more characters that have matches.
            if(autoStockCode.getText().toString().length() > 4){
                autoStockCode.clearFocus();
                mSoftKeyboard.hideSoftKeyboard();
                if(stockListAdapter.getCount() != 0){
                    showStockListPop();
                }
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 设置光标在最后
            if (v == autoStockCode) {
                // Moves the cursor to the end of the code text when that field gains focus.
                Editable ea = autoStockCode.getText();
                if (ea != null) {
                    String str = ea.toString();
                    if (str != null) {
                        Selection.setSelection(ea, str.length());
                    }
                }
            }
        } else {
            if (v == stockPrice) {
                String stockprice = stockPrice.getText().toString();
                if (stockprice != null) {
                    "".equals(stockprice);
                }
            } else if (v == stockVolume) {
                String stockvolume = stockVolume.getText().toString();
                if (stockvolume != null) {
                    "".equals(stockvolume);
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code;
        // The main list holds the search log in buy mode and positions in sell mode; those picks
        // keep the current stockInfo and isSgt.
        if (parent == listView) {
            if (isBuyState) {
                if (searchLogListAdapter == null) {
                    return;
                }
                code = searchLogListAdapter.getStockCode(position);
            } else {
                if (positionsAdapter == null) {
                    return;
                }
                code = positionsAdapter.getStockCode(position);
            }
        } else {
            // Dropdown picks also set stockInfo and the market from the adapter's market id.
            code = stockListAdapter.getStockCode(position);
            stockInfo = stockListAdapter.getEQBasicStockInfo(position);
            updateGgtMarket(String.valueOf(stockListAdapter.getMarketId(position)));
            isSelected = true;
        }
        handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * Callback from the type popup; in sell mode the maximum is blanked so
     * PriceChangeRequestClient.request will query it again for the new type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int selectedIndex, long id, int selfStockNotifi) {
        /**
         * 单选回掉事件
         */
      popupWindow.dismiss();
      mSelectedTypeIndex = selectedIndex;
      if(!isBuyState) {
          strMaxAvailableBuyValue = "";
          couldbuyContentTv.setText("");
          if (client == null) {
              client = new PriceChangeRequestClient();
          }
          // Keeps the next maximum reply from letting changeWeituoType replace the type just
          // picked.
          isweituocelue = false;
          client.request();
      }
      // The label changes only when the index lies within the loaded type list.
      if (mTextType != null && mStrsType.length > mSelectedTypeIndex) {
          mTextType.setText(mStrsType[mSelectedTypeIndex]);
      }
    }

    /**
     * 列表滑动时隐藏键盘
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard while the main list is dragged.
        int fingerAction = event.getAction();
        if (v == listView && MotionEvent.ACTION_MOVE == fingerAction) {
            mSoftKeyboard.hideSoftKeyboard();
        }
        // Returns false so the list still scrolls and handles clicks.
        return false;
    }

    /**
     * Releases the type list's view; called by the type popup's dismiss listener.
     */
    @Override
    public void onDismiss() {
        if (null != hexinSpinnerExpandView) {
            hexinSpinnerExpandView.clearData();
            hexinSpinnerExpandView = null;
        }
    }

    /**
     * Back on key-down hides the keyboard; if the code field was being edited, the layout is
     * restored and the typed code resolved.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The parent's result is kept unless the back branch replaces it.
            boolean ret = super.onKeyDown(keyCode, event);
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: // 返回键
                    if (mSoftKeyboard != null) {
                        ret = mSoftKeyboard.hideSoftKeyboard();
                        if (mSoftKeyboard.getCurrentEditText() == autoStockCode) {
                            ret = setCtrlVisibility(false);
                            handleAutoCodeBack();
                        }
                    }
                    break;
            }
            return ret;
        }
        return false;
    }

    /**
     * 回退到联想代码模式
     */
    public void handleAutoCodeBack() {
        // A code that is empty or not 5 or 6 characters wipes the fields, the quotes and
        // stockInfo; a valid one is looked up again.
        String autoCode = autoStockCode.getText().toString();
        if (TextUtils.isEmpty(autoCode) || !isStockcodeRight(autoCode)) {
            clear(false);
            clearWDMMView();
            stockInfo = null;
            return;
        }
        handleCode(autoCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * 设置组件状态
     */
    private boolean setCtrlVisibility(boolean transactionVisibility) {
        // Acts only when the quote view is GONE, and returns whether it restored the layout.
        boolean dealWithPositionVisibilityRight = false;
        if (stockWDMMView != null) {
            if (stockWDMMView.getVisibility() == GONE) {
                hiddenListView(transactionVisibility);
                dealWithPositionVisibilityRight = true;
            }
        }
        return dealWithPositionVisibilityRight;
    }

    private void shrinkAET() {
        stockListAdapter.setShowTost(false);
        stockWDMMView.setVisibility(View.VISIBLE);
        stockName.setVisibility(View.VISIBLE);

        RelativeLayout contentStock = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams scaleLayoutParams = (RelativeLayout.LayoutParams) contentStock.getLayoutParams();
        scaleLayoutParams.rightMargin = dipWidth_7;
        contentStock.setLayoutParams(scaleLayoutParams);
    }

    private void hiddenListView(boolean transactionVisibility) {
        // Shows the buy area and stock list again if they were hidden, then slides the search
        // section out.
        RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);
        if (rLayout.getVisibility() == View.INVISIBLE) {
            rLayout.setVisibility(View.VISIBLE);
            LinearLayout lLayout = (LinearLayout) findViewById(R.id.stock_list);
            lLayout.setVisibility(View.VISIBLE);
        }

        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {
            // The section is set GONE only when the animation ends; hiddenAnimation is null after
            // onRemove.
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * Builds a new keyboard and binds the code, price and volume fields to it with their keyboard
     * types.
     */
    private void initSoftKeyBoard() {
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder codeEditTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(autoStockCode, 0);
        mSoftKeyboard.registeEditToKeyboard(codeEditTextHolder);
        HexinCommonSoftKeyboard.HexinEditTextHolder priceEditTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockPrice, 2);
        mSoftKeyboard.registeEditToKeyboard(priceEditTextHolder);
        HexinCommonSoftKeyboard.HexinEditTextHolder numberEditTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockVolume, 3);
        mSoftKeyboard.registeEditToKeyboard(numberEditTextHolder);
        // The listener scrolls the head layout so the keyboard does not cover the inputs.
        mSoftKeyboard.registeOnKeyboardListener(mKeyBoardListener);
    }

    @Override
    public void onImeAction(int actionId, View v) {
        if (autoStockCode == null) {
            return;
        } else {
            // Reacts only when the code field's IME action id is 7.
            if (autoStockCode.getImeActionId() == 7) {
                // With matches, the first match's code is used; any exception from the adapter is
                // swallowed.
                if (stockListAdapter.getCount() > 0) {
                    try{
                        String stockCode = stockListAdapter.getStockCode(0);
                        handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
                    } catch (Exception e){
                               
                    }
                } else {
                    // Without matches, the typed code is searched directly if
                    // HexinUtils.checkStockCode accepts it.
                    String stockCode = autoStockCode.getText().toString();
                    if(HexinUtils.checkStockCode(stockCode)){
                        handleCode(stockCode, HANDLER_AUTO_SEARCH);
                    }
                }
            }
        }
    }

    
    /**
     * Resets the form; forceClear also empties the code field, which fires its TextWatcher with
     * empty text.
     */
    public void clear(boolean forceClear) {
        resetLabel(forceClear);
        clearFocus();
        // The runtime data's trade stock is cleared so that other pages do not reuse it.
        RuntimeDataManager runData = MiddlewareProxy.getmRuntimeDataManager();
        if (runData != null) {
            runData.setTransStock(null);
        }
        // Order type is set back to the time-based default; the change arrives through post().
        changeWtTypeByTime();
        
        // Any match popup still open is closed.
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    private void resetLabel(boolean forceClear) {
        stockName.setText("股票名称");
        if (forceClear) {
            // Only a forced clear removes the code, so clear(false) keeps the code for a new
            // lookup.
            autoStockCode.setText(null);
        }
        stockPrice.setText(null);
        stockVolume.setText(null);
        couldbuyContentTv.setText("");
        huilvTv.setText("");
        content_volume_sub.setText("");
        content_volume_add.setText("");
        subValue = 0;
        transactionUnit = 0;
        // With model null, getPriceUnit uses only its fixed limits until a new table arrives.
        model = null;
        mLayoutType.setClickable(true);
        // Sell mode also forgets the maximum, which re-enables the price-change query.
        if (!isBuyState) {
            strMaxAvailableBuyValue = "";
        }
    }

    private void clearWDMMView() {
        stockWDMMView.clearData();
    }

    /**
     * Starts quotes for the code in the current market, then hands the code to the handler with
     * the given message; a null code only starts quotes. Needs mSoftKeyboard.
     */
    private void handleCode(String code, int what) {
        mSoftKeyboard.hideSoftKeyboard();
        // The market comes from isSgt, so updateGgtMarket must run before this to use the market
        // just picked.
        String mkCode = getMkCode();
        EQBasicStockInfo eqBasicStockInfo = new EQBasicStockInfo(null, code, mkCode);
        stockWDMMView.setStockInfo(eqBasicStockInfo);
        stockWDMMView.request();
        if (code != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = code;
            handler.sendMessage(msg);
        }
    }

    private void requestEditStockCode(String code) {
        if (autoStockCode == null || code == null) {
            return;
        }
        // Three requests in a row: control data for the exchange rate, the price-step table, then
        // the edit request whose reply fills name, price and lot.
        mCtrlDataNetWorkClient.request();
        mTableDataNetWorkClient.request();
        if (isBuyState) {
            requestBuyEdit();
        } else {
            requestSaleEdit();
        }
    }

    private void requestBuyEdit() {
        String content = getRequestEdit("4491");
        if (content == null) {
            return;
        }
        MiddlewareProxy.request(2682, 1804, getInstanceId(), content);
    }

    private void requestSaleEdit() {
        String content = getRequestEdit("4514");
        if (content == null) {
            return;
        }
        MiddlewareProxy.request(2604, 1805, getInstanceId(), content);
    }

    /**
     * Uses the current code text and isSgt, so it must be built after the field and the market are
     * updated.
     */
    private String getRequestEdit(String ctrlId) {
        return "reqtype=262144\n" 
                + "ctrlcount=2\n" 
                + "ctrlid_0=2102\n" + "ctrlvalue_0=" + autoStockCode.getText().toString() + "\n" 
                + "ctrlid_1=2213\n" + "ctrlvalue_1=" + getGgtType() + "\n" 
                + "reqctrl=" + ctrlId + "\n" 
                + "mkcode=" + getMkCode16() + "\n";
    }

    /**
     * Returns -1 when the queue is full; callers still send their request with that id.
     */
    private int getInstanceId() {
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    private void setCtrlStruct(StuffCtrlStruct ctrlstruct) {
        if (ctrlstruct == null) {
            return;
        }
        
        // Each control value holds two newline-separated parts and only the second is shown; a
        // value without a newline is shown whole.
        strStockName = ctrlstruct.getCtrlContent(2103);
        
        if (strStockName != null) {
            String temp[] = strStockName.split("\n");
            if (temp.length > 1) {
                strStockName = temp[1];
            }
            if (stockName != null) {
                stockName.setText(strStockName);
            }
        }

        // Example: a price value whose second part is "12.34" sets the field to "12.340", which
        // also fires the price TextWatcher.
        String data = ctrlstruct.getCtrlContent(2127);
        if (data != null) {
            String temp[] = data.split("\n");
            if (temp.length > 1) {
                data = temp[1];
                if (stockPrice != null) {
                    stockPrice.setText(doubleFormat.format(Double.parseDouble(data)));
                }
            }
        }
        
        // Lot size: a second part "500" sets transactionUnit to 500 and shows 500 on both volume
        // buttons; an unparsable one sets 0 and leaves the labels.
        data = ctrlstruct.getCtrlContent(36648);
        if (data != null) {
            String temp[] = data.split("\n");
            if (temp != null && temp.length > 1) {
                try {
                    transactionUnit = Integer.parseInt(temp[1]);
                } catch (NumberFormatException nfe) {
                    transactionUnit = 0;
                } finally {
                    // Runs even after a failed parse, so the labels and order type change only
                    // when a positive lot was read.
                    if (transactionUnit > 0) {
                        content_volume_sub.setText(String.valueOf(transactionUnit));
                        content_volume_add.setText(String.valueOf(transactionUnit));
                        changeWeituoType();
                    }
                }
            }
        }
    }

    /**
     * Price step for a price: 9995 or more gives 5, below 0.01 gives 0.001; otherwise the first
     * table row whose first column is at or below the price and whose second column is above it
     * gives the third column, and no match gives 0.
     */
    private double getPriceUnit(double value) {
        if (value >= 9995) {
            return 5;
        } else if (0.01 > value) {
            return 0.001;
        }
        // The first three columns of the table head are read as lower bound, upper bound and step,
        // in that order.
        if (model != null) {
            for (int i = 0; i < model.rows; i++) {
                double lowprice = 0;
                double heightprice = 0;
                double financeprice = 0;
                try {
                    // A missing column yields a null cell, whose parse throws NullPointerException
                    // and skips the row; a "--" cell fails to parse and stays 0, so that row
                    // cannot match.
                    lowprice = Double.parseDouble(model.getValueById(i, columnNameid[0]));
                    heightprice = Double.parseDouble(model.getValueById(i, columnNameid[1]));
                    financeprice = Double.parseDouble(model.getValueById(i, columnNameid[2]));
                } catch (NullPointerException npe) {
                    continue;
                } catch (NumberFormatException nfe) {

                }
                // Example rows [0.25, 0.50, 0.005] and [0.50, 10.00, 0.010]: 0.30 gives 0.005, and
                // 0.50 gives 0.010 because the upper bound is exclusive.
                if (lowprice <= value && value < heightprice) {
                    return financeprice;
                }
            }
        }
        return 0;
    }

    /**
     * 卖出时可卖数量不足一手，委托类型改为零股限价盘，否则按时间设置委托类型
     */
    private void changeWeituoType() {
        // Sell mode only; it runs only when both the maximum and the lot size are known.
        if (isBuyState) {
            return;
        }
        if (strMaxAvailableBuyValue != null && !"".equals(strMaxAvailableBuyValue) && transactionUnit > 0) {
            double dCouldBuy = -1;
            try {
                dCouldBuy = Double.parseDouble(strMaxAvailableBuyValue);
            } catch (NumberFormatException nfe) {

            }
            // Example: lot 500 and maximum 300 select index 2 and lock the type row; a maximum of
            // 0 or at least 500 unlocks it and uses the time-based type.
            if (dCouldBuy < transactionUnit && dCouldBuy > 0) {
                mSelectedTypeIndex = 2;
                mTextType.setText("零股限价盘");
                mLayoutType.setClickable(false);
            } else {
                mLayoutType.setClickable(true);
                changeWtTypeByTime();
            }
        }
    }

    // 软键盘弹出或收起时滚动头部布局，避免遮挡输入框
    private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {

        // Type 1 scrolls the head by a fixed component height and type 2 by the overlap from
        // getContainerMoveY, in each case only when there is an overlap.
        @Override
        public void onKeyBoardShow(int type, View view) {
            RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.head_layout);
            if (headLayout == null) {
                return;
            }
            int moveY = getContainerMoveY();
            if (type == 1) {
                if (moveY > 0) {
                    headLayout.scrollBy(getLeft(), getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height));
                }
            } else if (type == 2 && moveY > 0) {
                headLayout.scrollBy(getLeft(), moveY);
            }
        }

        // Scrolls back by the same rule; the overlap is measured again here, so it reverses the
        // show step only if the layout has not moved.
        @Override
        public void onKeyBoardDismiss(int type, View view) {
            RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.head_layout);
            if (headLayout == null) {
                return;
            }
            int moveY = getContainerMoveY();
            if (type == 1) {
                if (moveY > 0) {
                    headLayout.scrollBy(getLeft(), -getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height));
                }
            } else if (type == 2 && moveY > 0) {
                headLayout.scrollBy(getLeft(), -moveY);
            }
        }

    };

    @Override
    public boolean hideSoftKeyboard() {
        // Always returns false, whether or not the keyboard was showing.
        mSoftKeyboard.hideSoftKeyboard();
        return false;
    }

    /**
     * Room needed for a four-row keyboard minus the height below the top of the stock list; a
     * positive result is the overlap.
     */
    private int getContainerMoveY() {
        LinearLayout stockList = (LinearLayout) findViewById(R.id.stock_list);
        Rect rect = new Rect();
        stockList.getGlobalVisibleRect(rect);
        int visibleHeight = getResources().getDisplayMetrics().heightPixels - rect.top;
        // Example: key_height 50 px, screen height 1920 and list top at 1800 give 200 - 120 = 80
        // px.
        return getResources().getDimensionPixelSize(R.dimen.key_height) * 4 - visibleHeight;
    }

    /**
     * The list is rebuilt for every reply, so an empty reply empties it. Each
     * entry takes columns 2103 and 2102, and null cells become "".
     */
    private void handleTableData(StuffTableStruct struct) {
        // positionsAdapter exists only in sell mode, so buy mode returns at once.
        if (positionsAdapter == null || struct == null) {
            return;
        }
        int ids[] = new int[] { 2103, 2102 };
        ArrayList<PositionsAdapter.SearchLogStockInfo> list = positionsAdapter.getPositionsList();
        if (list == null) {
            return;
        }
        int size = struct.getRow();
        list.clear();
        
        for (int i = 0; i < size; i++) {
            PositionsAdapter.SearchLogStockInfo info = positionsAdapter.new SearchLogStockInfo();
            for (int j = 0; j < ids.length; j++) {
                String[] temp = struct.getData(ids[j]);
                String val = null;
                if (temp != null) {
                    if (temp.length > 0) {
                        val = temp[i];
                        if(val == null){
                            val = "";
                        }
                    }
                }
                info.setValue(ids[j], val);
            }
            list.add(info);
        }
        
        positionsAdapter.notifyDataSetChanged();
    }

    private void showTips(String tips) {
        // Cancels a pending hide so a newer tip gets the full time on screen.
        handler.removeMessages(HANDLER_HINT_TIPS);
        
        // Empty or null text shows the default two-market tip.
        if(TextUtils.isEmpty(tips)){
            tipsTv.setText(getResources().getString(R.string.ggt_both_market_tip));
        } else {
            tipsTv.setText(tips);
        }
        tipsTv.setVisibility(View.VISIBLE);
        // HANDLER_HINT_TIPS hides the tip 5000 ms later.
        handler.sendEmptyMessageDelayed(HANDLER_HINT_TIPS, 5000);
    }

    
    /**
     * Replies with no caption or no content are ignored; ids 3016 and 3020 get a two-button
     * confirmation, any other id a one-button notice.
     */
    private void createDialog(StuffTextStruct struct) {
        if (struct == null) {
            return;
        }
        int paraid = struct.getId();
        String caption = struct.getCaption();
        String content = struct.getContent();
        if (TextUtils.isEmpty(caption) || TextUtils.isEmpty(content)) {
            return;
        }

        if (paraid != 3016 && paraid != 3020) {
            // Quotes stop before the notice, and closing it clears the form, refreshes holdings
            // and enables the order button again.
            stockWDMMView.requestStopRealTimeData();// 在弹出对话框之前关闭实时界面
            String yesLabel = getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption, content, yesLabel);
            Button button = (Button) dialog.findViewById(R.id.ok_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TransactionHKStockNew.this.clear(true);
                    updataWeiTuoChicangStockListHK();
                    if (buyOrSaleButton != null) {
                        buyOrSaleButton.setClickable(true);
                    }
                }
            });
            dialog.show();
        } else {
            // The confirm button uses the fixed buy or sell label; the title comes from a resource
            // for the mode.
            String yesLabel = isBuyState ? BUY_CONFIRM_TYPE : SALE_CONFIRM_TYPE;
            String cancleLabel = getResources().getString(R.string.button_cancel);
            getResources().getString(R.string.wt_buy_title);
            String title = isBuyState ? getResources().getString(R.string.wt_buy_title) : getResources().getString(R.string.wt_sale_title);
            final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancleLabel, yesLabel);
            Button button = (Button) dialog.findViewById(R.id.ok_btn);
            // Confirm sends a follow-up request whose form depends on the mode, then clears the
            // quotes, the form and stockInfo.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    buyOrSaleButton.setClickable(true);
                    if (isBuyState) {
                        String ctrl = "reqctrl=2001" + "\n" 
                                + "ctrlcount=2" + "\n" 
                                + "ctrlid_0=36641" + "\n" 
                                + "ctrlvalue_0=1" + "\n" 
                                + "ctrlid_1=2213" + "\n" 
                                + "ctrlvalue_1=" + getGgtType();
                        MiddlewareProxy.request(2617, 1820, getInstanceId(), ctrl);
                    } else {
                        String ctrl = "reqctrl=4626" + "\n" 
                                + "ctrlcount=1" + "\n" 
                                + "ctrlid_0=2213" + "\n" 
                                + "ctrlvalue_0=" + getGgtType();
                        MiddlewareProxy.request(2618, 1821, getInstanceId(), ctrl);
                    }
                    clearWDMMView();
                    TransactionHKStockNew.this.clear(true);
                    stockInfo = null;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            button = (Button) dialog.findViewById(R.id.cancel_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel re-enables the order button; a code under 5 characters raises the
                    // not-exist error, otherwise the code is set again with isSelected so it
                    // searches directly.
                    Message erromsg = new Message();
                    TextStruct textStruct = new TextStruct();
                    if (dialog != null) {
                        dialog.dismiss();
                        
                    }
                    buyOrSaleButton.setClickable(true);
                    if(autoStockCode.getText().toString().length() < 5) {
                        erromsg.what = HANDLER_EDIT_ERRO;
                        textStruct.textId = 0;
                        textStruct.textContent = getResources().getString(R.string.stock_not_exist);
                        erromsg.obj = textStruct;
                        handler.sendMessage(erromsg);
                    } else {
                        isSelected = true;
                        erromsg.what = HANDLER_SET_EDIT_CODE;
                        erromsg.obj = autoStockCode.getText().toString();
                        handler.sendMessage(erromsg);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (buyOrSaleButton != null) {
                        buyOrSaleButton.setClickable(true);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows a one-button system notice; OK moves focus to the field chosen by textId before
     * closing.
     */
    private void createErroDialog(TextStruct struct) {
        if (struct == null) {
            return;
        }
        final int editId = struct.textId;
        String content = struct.textContent;
        String title = getResources().getString(R.string.system_info);
        String yesLabel = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, yesLabel);
        Button button = (Button) dialog.findViewById(R.id.ok_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    default:
                        break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        if (!isBuyState) {
            FRAMEID = 2682;
        }
        dialog.show();
    }

    private void showAlertDialog(StuffTextStruct struct) {
        if (struct == null) {
            return;
        }
        String content = struct.getContent();
        // Null content shows no dialog.
        if (content == null) {
            return;
        }
        String title = getResources().getString(R.string.danger_prompt);
        String yesLabel = getResources().getString(R.string.continue_buy);
        String cancleLabel = getResources().getString(R.string.button_cancel);
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancleLabel, yesLabel);
        Button button = (Button) dialog.findViewById(R.id.ok_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue sends an empty request to the TUISHI_CONFRIM_PAGEID target; cancel only
                // closes.
                MiddlewareProxy.request(2617, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        button = (Button) dialog.findViewById(R.id.cancel_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * @brief 显示委托类型
     **/
    private void showWindowSelectType() {
        // Builds a new list and popup on each call, and flips the arrow until the popup is
        // dismissed.
        if (mStrsType != null && mStrsType.length > 0) {
            if (isBuyState) {
                mImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_buy_arrow_up));
            } else {
                mImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_sale_arrow_up));
            }
            // This view receives item clicks through the five-argument onItemClick, and onDismiss
            // releases it.
            hexinSpinnerExpandView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_login_yyb_list, null);
            hexinSpinnerExpandView.setAdapter(getContext(), mStrsType, 0, this);
            popupWindow = new PopupWindow(mLayoutWtType);
            float marginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
            float marginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
            // Width covers the type row plus both margins, e.g. a 300 px row with a 10 px margin
            // gives 320 px, placed 10 px to the left.
            popupWindow.setWidth(mLayoutWtType.getWidth() + (int) (marginLeft * 2));
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(hexinSpinnerExpandView);
            popupWindow.showAsDropDown(mLayoutWtType, -(int) marginLeft, -((int) marginTop));
            // The listener is attached after showAsDropDown; it still runs when the popup is later
            // dismissed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isBuyState) {
                        mImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_buy_arrow_down));
                    } else {
                        mImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_weituo_sale_arrow_down));
                    }
                    TransactionHKStockNew.this.onDismiss();
                }
            });
        }
    }

    /**
     * 根据时间更改委托类型
     */
    private boolean changeWtTypeByTime() {
        // Uses the device's local clock: before 9:30, or from 16:00 through 16:10, selects index
        // 1; otherwise index 0.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Examples: 9:15 and 16:05 give index 1; 9:30, 12:00 and 16:11 give index 0.
        if (hour < 9 || hour == 9 && minute < 30 || hour == 16 && minute >= 0 && minute <= 10) {
            // 竞价限价盘,竞价指定价盘 委托类型
            post(new Runnable() {
                @Override
                public void run() {
                    // The field and the label change later on the UI thread; the return value only
                    // reports which branch was taken.
                    mSelectedTypeIndex = 1;
                    mTextType.setText("竞价限价盘");
                }
            });
            return true;
        } else {
            // 增强限价盘，特别限价盘 委托类型
            post(new Runnable() {
                @Override
                public void run() {
                    mSelectedTypeIndex = 0;
                    mTextType.setText("增强限价盘");
                }
            });
            return false;
        }
    }

    /**
     * 价格改变的服务
     */
    public class PriceChangeRequestClient implements NetWorkClinet {
        // The page this client reports to, for its lifted runnables in package unnamed
        public final TransactionHKStockNew transaction = TransactionHKStockNew.this;
        /**
         * The pending query; each request cancels it and schedules a new one.
         */
        private ScheduledFuture<?> taskFuture = null;
        /**
         * 20 ms debounce: edits within 20 ms of each other send only the last one.
         */
        private long delay = 20;
        private TimeUnit unit = TimeUnit.MILLISECONDS;

        public PriceChangeRequestClient() {
        }

        /**
         * The client's own queue id, separate from the page's, used for the price-change query.
         */
        public int getPriceChangeInstanceId() {
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            Log.d("KOP", "PriceChangeRequestClient receive()");
            if (stuffBaseStruct instanceof StuffCtrlStruct) {
                StuffCtrlStruct structCtrl = (StuffCtrlStruct) stuffBaseStruct;
                // The maximum quantity is the second newline-separated part of control 36614.
                strMaxAvailableBuyValue = structCtrl.getCtrlContent(36614);
                
                String qs = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
                if (strMaxAvailableBuyValue != null) {
                    String temp[] = strMaxAvailableBuyValue.split("\n");
                    if (temp.length > 1) {
                        strMaxAvailableBuyValue = temp[1];
                        // With qsid "53" the value is truncated to an integer, e.g. "300.00"
                        // becomes "300"; a parse failure keeps the text.
                        if("53".equals(qs)) {
                            try {
                                strMaxAvailableBuyValue = "" + (int)Double.parseDouble(strMaxAvailableBuyValue);
                            } catch (Exception e) {
                                
                            }
                        } 
                        // The label update and the odd-lot check run on the UI thread, and
                        // isweituocelue is reset there so only one reply is skipped.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                couldbuyContentTv.setText(strMaxAvailableBuyValue);
                                if (isweituocelue) {
                                    changeWeituoType();
                                }
                                isweituocelue = true;
                            }
                        });
                    }
                }
            } else if (stuffBaseStruct instanceof StuffTextStruct) {
                StuffTextStruct struct = (StuffTextStruct) stuffBaseStruct;
                String content = struct.getContent();
                if (!TextUtils.isEmpty(content)) {
                    // Replies whose content contains this phrase show a fixed message instead of
                    // going to createDialog.
                    if (content.contains("请求成功")) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.showMessage(getContext(), "查询失败，请确认您是否开通相关权限！");
                            }
                        });
                        return;
                    }
                }

                // Other text replies go to the page's handler, which shows createDialog.
                Message msg = new Message();
                msg.what = HANDLER_TEXT_UPDATE;
                msg.obj = struct;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

        public void onRemove() {
            // 代理移除
            QueueManagement.remove(this);
            Log.i("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + taskFuture);
            // Cancels a query still waiting, interrupting it if it has started.
            if (taskFuture != null) {
                HexinThreadPool.cancelTaskFuture(taskFuture, true);
                taskFuture = null;
            }
        }

        @Override
        public void request() {
            String requestText = null;
            // In sell mode a known maximum blocks new queries until resetLabel or a type change
            // blanks it; buy mode always queries.
            if (isBuyState || "".equals(strMaxAvailableBuyValue)) {
                requestText = getRequestEdit();
            }
            if (requestText != null) {
                final String requestTextTemp = requestText;
                Runnable priceChangeRunnable = new Runnable() {

                    @Override
                    public void run() {
                        MiddlewareProxy.request(TUISHI_CONFRIM_PAGEID, 21608, getPriceChangeInstanceId(), requestTextTemp, true, false);
                    }
                };
                if (taskFuture != null) {
                    HexinThreadPool.cancelTaskFuture(taskFuture, true);
                }
                // Runs on the shared thread pool after the delay; it reads the fields when the
                // text is built, not when the request is sent.
                taskFuture = HexinThreadPool.getThreadPool().schedule(priceChangeRunnable, delay, unit);
            }
        }

        private String getRequestEdit() {
            // Sends the code, price, B or S, the order type index and the market from getMkCode16.
            String type = isBuyState ? "B" : "S";
            StringBuilder sb = new StringBuilder();
            sb.append("ctrlcount=5" + "\n")
                    .append("ctrlid_0=2102" + "\n")
                    .append("ctrlvalue_0=" + autoStockCode.getText().toString() + "\n")
                    .append("ctrlid_1=2127" + "\n")
                    .append("ctrlvalue_1=" + stockPrice.getText().toString() + "\n")
                    .append("ctrlid_2=3019" + "\n")
                    .append("ctrlvalue_2=" + type + "\n")
                    .append("ctrlid_3=34829" + "\n")
                    .append("ctrlvalue_3=" + mSelectedTypeIndex + "\n")
                    .append("\n")
                    .append("ctrlid_4=2167" + "\n")
                    .append("ctrlvalue_4=" + getMkCode16() + "\n");
            return sb.toString();
        }
    }

    /**
     * Control-data query using the inherited instanceId; its reply reaches receiveData, which
     * reads the exchange rate.
     */
    public class CtrlDataNetWorkClientTask extends NetWorkClientMultiple {
        @Override
        public void request() {
            // Sends B or S, the code, the price and the market from getMkCodeQs.
            String type = isBuyState ? "B" : "S";
            String code = autoStockCode.getText().toString();
            String stockprice = stockPrice.getText().toString();
            String qsMkCode = getMkCodeQs();
            
            StringBuilder sb = new StringBuilder();
            sb.append("ctrlcount=4" + "\n")
                    .append("ctrlid_0=2219" + "\n")
                    .append("ctrlvalue_0=" + type + "\n")
                    .append("ctrlid_1=2102" + "\n")
                    .append("ctrlvalue_1=" + code + "\n")
                    .append("ctrlid_2=2127" + "\n")
                    .append("ctrlvalue_2=" + stockprice + "\n")
                    .append("ctrlid_3=2167" + "\n")
                    .append("ctrlvalue_3=" + qsMkCode + "\n");
           MiddlewareProxy.request(TUISHI_CONFRIM_PAGEID, 21606, instanceId, sb.toString());
        }
    }

    /**
     * Price-step table query for the code and market; its reply reaches setTableStruct through
     * receiveData.
     */
    public class TableDataNetWorkClientTask extends NetWorkClientMultiple {
        @Override
        public void request() {
            String code = autoStockCode.getText().toString();
            String qsMkCode = getMkCodeQs();
            StringBuilder builder = new StringBuilder();
            builder.append("ctrlcount=2" + "\n")
                    .append("ctrlid_0=2102" + "\n")
                    .append("ctrlvalue_0=" + code + "\n")
                    .append("ctrlid_1=2167" + "\n")
                    .append("ctrlvalue_1=" + qsMkCode);
            MiddlewareProxy.request(TUISHI_CONFRIM_PAGEID, 21607, instanceId, builder.toString());
        }
    }

    
    /**
     * The default size is set before the parent measures, so if the parent throws, the view still
     * keeps a measured size; the exception is only printed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } 
        catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a price is tapped in the quote view; "" and "--" are ignored.
     */
    @Override
    public void notifySelectPrice(String priceStr) {
        if (priceStr == null) {
            return;
        }

        if ("".equals(priceStr) || "--".equals(priceStr)) {
            return;
        }

        // Setting the price fires its TextWatcher, which updates the step and queues a maximum
        // query; the cursor then goes to the end.
        stockPrice.setText(priceStr);
        stockPrice.requestFocus();

        Editable ea = stockPrice.getText();
        if (ea != null) {
            String str = ea.toString();
            if (str != null) {
                Selection.setSelection(ea, str.length());
            }
        }
    }

    /**
     * Called when a stock is picked in the holdings list; it follows the same flow as
     * parseRuntimeParam, without the holdings-page flag.
     */
    @Override
    public void notifySelectStock(EQBasicStockInfo stockInfo) {
        handler.removeMessages(HANDLER_HINT_TIPS);
        tipsTv.setVisibility(View.GONE);
        this.stockInfo = stockInfo;
        stockWDMMView.setStockInfo(this.stockInfo);
        stockWDMMView.request();
        clearFocus();
        isSelected = true;
        isNeedShowTip = true;
        // The picked stock's market sets isSgt before the code is set, so the lookup uses it.
        updateGgtMarket(stockInfo.mMarket);
        Message message = new Message();
        message.what = HANDLER_SET_EDIT_CODE;
        message.obj = stockInfo.mStockCode;
        handler.sendMessage(message);
    }

    @Override
    public void notifyUpdateCurrentPrice(double currentPrice, int type) {

    }
    
    /**
     * Refreshes holdings with the same frame ids the order requests use for each mode.
     */
    private void updataWeiTuoChicangStockListHK() {
        if (isBuyState) {
            WeiTuoChicangStockListHK.requestByRefreshByFrameid(2682);
        } else {
            WeiTuoChicangStockListHK.requestByRefreshByFrameid(2604);
        }
    }

    /**
     * The market name sent as control 2213 in orders, edits and confirmations.
     */
    private String getGgtType() {
        return isSgt ? "sgt" : "ggt";
    }
    
    /**
     * The market code sent in the edit and price-change requests.
     */
    private String getMkCode16() {
        return isSgt ? "99" : "49";
    }
    
    /**
     * The market used for the quote view's stock info; its sgt value "153" is one that
     * updateGgtMarket accepts.
     */
    private String getMkCode() {
        return isSgt ? "153" : "73";
    }
    
    /**
     * The market code sent in the control-data and table queries; its sgt value "9" is the other
     * one that updateGgtMarket accepts.
     */
    private String getMkCodeQs() {
        return isSgt ? "9" : "8";
    }
    
    /**
     * Shows the market badge and sets isSgt from the "153" or "9" form; any other value, including
     * null, selects the default market.
     */
    private void updateGgtMarket(String mkstr) {
        ggtMarket.setVisibility(View.VISIBLE);
        isSgt = "153".equals(mkstr) || "9".equals(mkstr);
        if (isSgt) {
            ggtMarket.setImageResource(R.drawable.ic_ggt_shk);
        } else {
            ggtMarket.setImageResource(R.drawable.ic_ggt_hhk);
        }
    }
    
    
    /**
     * Price-step table: values[row][column], with ids giving each column's id.
     */
    public class myColumnDragableTableModel {
        public int rows;
        public int cols;
        public String[] tableHeads;
        public String[][] values;
        public int[] ids;

        public int[] getIds() {
            return ids;
        }

        public void setIds(int[] ids) {
            this.ids = ids;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public String[] getTableHeads() {
            return tableHeads;
        }

        public void setTableHeads(String[] tableHeads) {
            this.tableHeads = tableHeads;
        }

        public String[][] getValues() {
            return values;
        }

        public void setValues(String values[][]) {
            this.values = values;
        }

        /**
         * Finds the column by a linear search over ids; a row out of range or an unknown id
         * returns "--", and a missing column returns the null cell.
         */
        public String getValueById(int row, int id) {
            if (rows > 0 && row >= 0 && row < rows) {
                int pos = -1;
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == id) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    return values[row][pos];
                }
            }
            return "--";
        }
    }

    /**
     * Control replies carry the exchange rate in control 34818; table replies carry the price-step
     * table.
     */
    @Override
    public void receiveData(StuffBaseStruct stuffBaseStruct, NetWorkClientTask task) {
        if (stuffBaseStruct != null) {
            if (stuffBaseStruct instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlstruct = (StuffCtrlStruct) stuffBaseStruct;
                // Reset first, so a reply without a rate leaves the label unchanged.
                huilv = null;
                String data = ctrlstruct.getCtrlContent(34818);
                if (data != null) {
                    String temp[] = data.split("\n");
                    if (temp.length > 1) {
                        huilv = temp[1];
                    }
                }
                // Formatted on the UI thread to four decimals, e.g. "0.9123456" shows "1HK$=
                // 0.9123￥"; text that fails to parse shows 0.0000.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (huilvTv != null && huilv != null) {
                            double value = 0.00;
                            try {
                                value = Double.parseDouble(huilv);
                            } catch (NumberFormatException nfe) {

                            }
                            huilv = String.format("%.4f", value);
                            huilvTv.setText("1HK$= " + huilv + "￥");
                        }
                    }
                });
            } else if (stuffBaseStruct instanceof StuffTableStruct) {
                StuffTableStruct tableStruct = (StuffTableStruct) stuffBaseStruct;
                setTableStruct(tableStruct);
            }
        }
    }

    private void setTableStruct(StuffTableStruct struct) {
        fileStruct = struct;
        int rows = fileStruct.getRow();
        // Without column ids the table is ignored and the previous model stays.
        columnNameid = fileStruct.getTableHeadId();
        if (columnNameid == null) {
            return;
        }

        int cols = columnNameid.length;
        // Cells start as null, and a column with no data stays null; getPriceUnit skips rows that
        // hit such a cell.
        values = (String[][]) Array.newInstance(String.class, rows, cols);
        if (rows < 0) {
            return;
        }

        for (int i = 0; i < cols; i++) {
            if (i < columnNameid.length) {
                int id = columnNameid[i];
                String temp[] = fileStruct.getData(id);
                if (temp == null) {
                    continue;
                }
                for (int j = 0; j < rows; j++) {
                    values[j][i] = temp[j];
                }
            }
        }
        // A new model replaces the old, so getPriceUnit uses this table from now on.
        model = new myColumnDragableTableModel();
        model.setIds(columnNameid);
        model.setRows(rows);
        model.setValues(values);
        // With a price already entered, the step is recalculated and its labels are updated on the
        // UI thread; unit is a field so the posted runnable can read it.
        String stockprice = stockPrice.getText().toString();
        if (stockprice != null && !"".equals(stockprice)) {
            double fPrice = 0;
            unit = 0;
            fPrice = Double.parseDouble(stockprice);
            unit = getPriceUnit(fPrice);
            if (unit > 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        content_price_sub.setText(doubleFormat.format(unit));
                        content_price_add.setText(doubleFormat.format(unit));
                        subValue = unit;
                    }
                });
            }
        }
    }


    // Accessors for the page's popup, order-type, exchange-rate, step and keyboard helpers in
    // package unnamed
    public static boolean isBuyTrade(TransactionHKStockNew page) {
        // true for the buy form, false for the sell form.
        return page.isBuyState;
    }

    /**
     * The arrow beside the code field that opens the match popup.
     */
    public static ImageView getPopupArrowImage(TransactionHKStockNew page) {
        return page.arrowDownImage;
    }

    /**
     * The arrow on the order-type row.
     */
    public static ImageView getTabArrowImage(TransactionHKStockNew page) {
        return page.mImageArrowType;
    }

    /**
     * Sets the order type index without changing its label.
     */
    public static void setTabState(TransactionHKStockNew page, int index) {
        page.mSelectedTypeIndex = index;
    }

    /**
     * The label that shows the current order type.
     */
    public static TextView getTabTextView(TransactionHKStockNew page) {
        return page.mTextType;
    }

    /**
     * The label that shows the exchange rate.
     */
    public static TextView getExchangeRateView(TransactionHKStockNew page) {
        return page.huilvTv;
    }

    /**
     * The last rate read; after a rate reply it becomes the four-decimal text.
     */
    public static String getExchangeRate(TransactionHKStockNew page) {
        return page.huilv;
    }

    /**
     * Replaces the stored rate without updating its label.
     */
    public static void setFormattedExchangeRate(TransactionHKStockNew page, String rate) {
        page.huilv = rate;
    }

    /**
     * Returns the price-minus button's step label.
     */
    public static TextView getMaxAmountView(TransactionHKStockNew page) {
        return page.content_price_sub;
    }

    /**
     * Returns the price-plus button's step label.
     */
    public static TextView getMaxAmountHintView(TransactionHKStockNew page) {
        return page.content_price_add;
    }

    /**
     * The shared three-decimal format used for prices and steps.
     */
    public static DecimalFormat getAmountFormat() {
        return doubleFormat;
    }

    /**
     * Returns subValue, the current price step.
     */
    public static double getMaxAmount(TransactionHKStockNew page) {
        return page.subValue;
    }

    /**
     * Sets the price step without updating the +/- labels.
     */
    public static void setMaxAmount(TransactionHKStockNew page, double value) {
        page.subValue = value;
    }

    /**
     * The keyboard overlap from getContainerMoveY; a positive value means the inputs would be
     * covered.
     */
    public static int getScrollOffset(TransactionHKStockNew page) {
        return page.getContainerMoveY();
    }

    /**
     * The order button, which stays disabled while an order is waiting for its reply dialog.
     */
    public static Button getConfirmButton(TransactionHKStockNew page) {
        return page.buyOrSaleButton;
    }

    // Fill an error message for the handler, for the lifted order-check listener
    public static void setErrorCode(TextStruct struct, int textId) {
        // createErroDialog moves focus to the price field for 1 and to the volume field for 2.
        struct.textId = textId;
    }

    /**
     * Becomes the body of the error dialog.
     */
    public static void setErrorMessage(TextStruct struct, String content) {
        struct.textContent = content;
    }
}
