/*
 * Drives a buy or sell order page; the side is fixed by isBuyState, which init(Context,
 * AttributeSet) reads from a layout attribute and which then picks request ids, list adapters,
 * labels and backgrounds. A stock code can be typed, or picked from the dropdown, the search log,
 * the position list or a runtime parameter. It goes through handleCode or HANDLER_SET_EDIT_CODE,
 * which clear the form, fill the code field and call requestEditStockCode for the lookup and the
 * limit price query. Replies reach receive, receiveData and the inner NetWorkClinet classes;
 * receive forwards them as Messages to MyUIHandler, which fills name, price and quantity or opens
 * dialogs. The order button validates the fields in getRequestStock and sends a first request, and
 * the confirmation dialog for text ids 3016 or 3020 sends the final order. Three SoftKeyboard
 * instances, one per edit field, are rebuilt on each onForeground and shown or hidden together
 * through handleSoftKeyBoard.
 */
package com.evtanix.android.weituo.component.hkustrade.hgstock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapterNew;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoTitleBuilder;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoType;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.session.INetWorkClientTaskHandler;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 沪港通(买入/卖出)交易页面
 */
public class TransactionHG extends WeiTuoActionbarFrame implements Component, NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, SoftKeyboard.OnImeActionListener, StockWDMMView.StockWDMMSelectChangeListner, WeiTuoChicangStockListHG.ItemClickStockSelectListner,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, DataHandleDelegateListener, INetWorkClientTaskHandler {

    /**
     * Label of the confirm button in the two-button dialog that createDialog builds for text ids
     * 3016 and 3020; SALE_CONFIRM_TYPE is used instead when isBuyState is false.
     */
    private static final String BUY_CONFIRM_TYPE = "确认买入";
    private static final String SALE_CONFIRM_TYPE = "确认卖出";
    private static final int DIALOGID_0 = 0;
    private static final int DIALOGID_1 = 1;
    private static final int DIALOGID_2 = 2;
    /**
     * Static, so all instances share it: init overwrites it, and dismiss logging reads the last
     * value. createErroDialog uses 2682 in its place on the sell side and does not change it.
     */
    private static int FRAMEID = 2604;
    private static final String HUA = "2";
    private static final String HUB = "5";
    private static final String SHENGA = "1";
    private static final String SHENGB = "4";
    private static final String TAG = "hugutong";
    // 显示成功后的Dialog
    private static final int SHOW_SUCCESS_DIALOG = 10;
    /**
     * 退市股票继续买入的确认页面id
     */
    private static final int TUISHI_CONFRIM_PAGEID = 1835;
    /**
     * 退市风险提示的文字id
     */
    private static final int TUISHI_BACK_TEXT_ID = 3047;
    /**
     * 控件数据更新
     */
    private static final int HANDLER_CTRL_UPDATE = 0x01;
    /**
     * 设置文本更新UI
     */
    private static final int HANDLER_TEXT_UPDATE = 0x02;
    /**
     * 设置编辑框中的股票代码
     */
    private static final int HANDLER_SET_EDIT_CODE = 0x03;
    /**
     * 操作失败返回
     */
    private static final int HANDLER_EDIT_ERRO = 0x04;
    /**
     * 登录
     */
    private static final int HANDLER_LOGIN_FIRST = 0x05;
    /**
     * 从列表中选择某一个股票
     */
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 0x06;
    /**
     * 更新持仓列表
     */
    private static final int HANDLER_TABLE_UPDATE = 0x07;

    /**按输入的股票代码直接查询*/
    private static final int HANDLER_AUTO_SEARCH = 0x08;

    /**
     * 显示告警对话框
     */
    private static final int HANDLER_SHOW_ALERTDIALOG = 0x09;
    /**
     * 可买/可卖数量
     */
    private String strMaxAvailableBuyValue;
    /**
     * strFullPrice and strInterest are filled by setCtrlStruct from controls 36656 and 36657,
     * keeping the second line of each. When either arrives it takes over the limit price label and
     * value beside it and sets stockIsGZ.
     */
    private String strFullPrice;
    private String strInterest;
    /**
     * Market code from the second line of control 2167, reset on each control reply. It is sent as
     * stocktype in the order text and in the buy quantity query, and
     * StockMarketUtils.isHSA(strScdm) lets getRequestStock accept a code that fails the six-digit
     * check.
     */
    private String strScdm;
    // 涨停、跌停数据
    private String strMaxPrice;
    /**
     * Written by ZDTRequestClient.receive and read by the runnables it posts; clear sets both to
     * null and empties their views.
     */
    private String strMinPrice;
    // 当前股票名称
    private String strStockName;

    /**
     * Fixed for the life of the instance: init(Context, AttributeSet) reads it with true as
     * default, while the one-argument constructor never calls that method and leaves it false.
     */
    private boolean isBuyState;

    private EditText stockPrice;
    private EditText stockVolume;

    /**
     * Made unclickable once getRequestStock builds a request, and made clickable again by the
     * confirm, cancel and dismiss handlers in createDialog and by the one-button notice's dismiss.
     */
    private Button buyOrSaleButton;

    /**
     * couldbuy shows the prefix from getBuyOrSalePrefix, a quantity and strUnit; couldbuy_volumn
     * shows price times volume with a ￥ sign and is hidden while either input is empty or cannot
     * be parsed.
     */
    private TextView couldbuy;
    private TextView couldbuy_volumn;

    private TextView viewMinPrice;
    private TextView viewMaxPrice;
    private TextView viewMaxTitle;
    private TextView viewMinTitle;

    // 深A股的代码
    private Vector<String> v_sacode = new Vector<String>();
    // 沪A股的代码
    private Vector<String> v_hacode = new Vector<String>();
    /**
     * Filled by setDeciSelection from decideMap values split on '|': entries at even positions go
     * to the code vectors and odd ones to the matching name vectors, under keys "1", "2", "4" and
     * "5".
     */
    private Vector<String> v_sadialogNames = new Vector<String>();
    private Vector<String> v_hadialogNames = new Vector<String>();
    /**
     * Array copies of the name vectors, rebuilt by setDeciSelection only when the vector has
     * entries, so they stay null until then.
     */
    private String[] sadialogNames = null;
    private String[] hadialogNames = null;
    private Vector<String> v_sbcode = new Vector<String>();
    private Vector<String> v_hbcode = new Vector<String>();
    private Vector<String> v_sbdialogNames = new Vector<String>();
    private Vector<String> v_hbdialogNames = new Vector<String>();
    private String[] sbdialogNames = null;
    private String[] hbdialogNames = null;
    /**
     * Map shared through RuntimeDataManager; receiveData adds key/value pairs and stores it back
     * there, and init replaces a null map with an empty one so those puts have a target.
     */
    private HashMap<String, String> decideMap;
    private TextView content_price_add;
    private TextView content_price_sub;

    /**
     * Code prefixes for which decimals returns 2; init loads them from a colon-separated resource
     * or from a built-in list.
     */
    private String[] stockCodeStart = null;

    private AutoCompleteTextView autoStockCode;
    private StockListAdapter stockListAdapter;
    private TextView stockName;

    /**
     * Step used by the price +/- buttons and shown as their label. updateViewData sets it from the
     * decimals of the current quote through setAddAndSubButtonText, and clear restores 0.01.
     */
    private double subValue = 0.01;
    /**
     * Current stock for the quote view; set by parseRuntimeParam, handleCode and
     * notifySelectStock, and set to null after an order is confirmed and in onRemove.
     */
    private EQBasicStockInfo stockInfo = null;
    /**
     * Set when a reply carries the interest or full price control and reset by clear; while true,
     * isPriceRight skips its range check and tests only the number pattern.
     */
    private boolean stockIsGZ = false;
    private StockWDMMView stockWDMMView;// 五档买卖

    private ListView listView;// 历史搜索列表
    private SearchLogListAdapterNew searchLogListAdapter;
    private PositionsAdapter positionsAdapter;
    /**
     * Unit suffix for the available quantity; PriceChangeRequestClient replaces it with the third
     * line of control 36614 when there is one, otherwise with "股".
     */
    private String strUnit = "股";

    private PriceChangeRequestClient client;
    private ZDTRequestClient zdtClient;
    /**
     * While true, receive drops control replies so the form is not filled while the page is in the
     * background; text and table replies still pass.
     */
    private boolean isInBackground = false;
    /**
     * Guards init() so a second onFinishInflate does not attach listeners and adapters again.
     */
    private boolean isInit = false;
    /**
     * Code field text captured before each edit; saveCodeToSeachLog passes it, together with the
     * chosen code, to user behaviour logging.
     */
    private String textViewRecentText;
    // 刷新按钮
    private ImageView mRefreshBtn;

    /**
     * View scrolled by mKeyBoardListener so the inputs stay above the custom keyboard.
     */
    private View inputContainer = null;

    /**
     * Right margins for content_stock: dipWidth_10 while stretchAET widens the code field,
     * dipWidth_7 after shrinkAET.
     */
    private int dipWidth_10;
    private int dipWidth_7;
    /**
     * Created in init and set to null in onRemove; receive checks it for null before sending.
     */
    private MyUIHandler handler;
    private Animation hiddenAnimation;
    /**
     * Position list component; it reports picks through notifySelectStock and is refreshed by
     * updataWeiTuoChiCangStockList.
     */
    private WeiTuoChicangStockListHG weiTuoChicangStockList;

    /**
     * Does not call init(Context, AttributeSet), so isBuyState stays false and the shared FRAMEID
     * is left as it was.
     */
    public TransactionHG(Context context) {
        super(context);
    }

    public TransactionHG(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TransactionHG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads attribute index 0 of the Transaction styleable, with true as default, to choose buy or
     * sell, then sets the shared FRAMEID to 2933 or 2934. The TypedArray is recycled afterwards
     * because obtainStyledAttributes hands out pooled arrays.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        isBuyState = typedArray.getBoolean(0, true);
        if (isBuyState) {
            FRAMEID = 2933;
        }
        else {
            FRAMEID = 2934;
        }
        typedArray.recycle();
    }

    /**
     * Posts the call so clearAnimation runs on the view's UI thread whatever thread receive is
     * called on; receive calls this first for every reply, which stops the spin started by the
     * refresh button.
     */
    private void clearRefreshAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshBtn != null) {
                    mRefreshBtn.clearAnimation();
                }
            }
        });
    }

    /**
     * Created lazily by request, by the result dialogs and by the refresh click, then kept for
     * later requests.
     */
    private RequestKYClient mRequestKYClient;

    /**
     * init() runs here because it looks up child views with findViewById, which finds them only
     * once inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.init();
    }

    private void init() {
        // Returns at once on a second call, so listeners and adapters are attached once per
        // instance.
        if (isInit) {
            return;
        }
        isInit = true;
        Resources res = getContext().getResources();
        this.dipWidth_10 = (int) res.getDimension(R.dimen.weituo_transaction_input_margin_left);
        this.dipWidth_7 = (int) res.getDimension(R.dimen.weituo_transaction_input_margin_right);

        // A null lookup falls back to the literal prefixes; otherwise the resource string is split
        // on ':' into the same array form.
        String strStock = res.getString(R.string.stock_codes);
        if (strStock == null) {
            stockCodeStart = new String[] { "00", "01", "02", "09", "104", "105", "106", "107", "110", "113", "12", "13", "19", "200", "203", "40", "43", "3", "6" };
        }
        else {
            stockCodeStart = strStock.split(":");
        }

        // The Handler is created with no Looper argument, so its messages run on the Looper of the
        // thread that inflated this view.
        this.handler = new MyUIHandler();

        this.stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        this.stockWDMMView.addStockWDMMSelectChangeListner(this);

        this.autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        this.autoStockCode.setOnKeyListener(this);
        this.autoStockCode.setOnFocusChangeListener(this);
        this.autoStockCode.setOnItemClickListener(this);
        this.autoStockCode.setOnClickListener(this);
        // Only beforeTextChanged does work, keeping the text as it was before the edit for the
        // search log record.
        autoStockCode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The dropdown adapter starts without a cursor; setKeyboardListener(this) lets it call
        // hideSoftKeyboard, and its toasts stay off until stretchAET turns them on.
        this.stockListAdapter = new StockListAdapter(getContext(), null, true);
        this.stockListAdapter.setShowTost(false);
        this.stockListAdapter.setKeyboardListener(this);
        this.autoStockCode.setAdapter(this.stockListAdapter);

        this.stockName = (TextView) findViewById(R.id.stockname);
        this.listView = (ListView) findViewById(R.id.listView);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnTouchListener(this);
        // The same ListView shows the search log on the buy side and the position list on the sell
        // side; on the buy side an empty log hides the stock_search panel from the start.
        Cursor cursor = getSearchLogCursor();
        this.searchLogListAdapter = new SearchLogListAdapterNew(getContext(), cursor, false);
        if (isBuyState) {
            this.listView.setAdapter(this.searchLogListAdapter);
            if (searchLogListAdapter.getCount() <= 0) {
                ((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.GONE);
            }
        }
        else {
            this.positionsAdapter = new PositionsAdapter(getContext());
            this.listView.setAdapter(this.positionsAdapter);
        }
        this.hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        this.content_price_sub = (TextView) findViewById(R.id.content_price_sub);
        this.content_price_add = (TextView) findViewById(R.id.content_price_add);
        this.content_price_sub.setOnClickListener(this);
        this.content_price_add.setOnClickListener(this);

        this.couldbuy = (TextView) findViewById(R.id.couldbuy);
        this.couldbuy_volumn = (TextView) findViewById(R.id.couldbuy_volumn);
        this.viewMinTitle = (TextView) findViewById(R.id.dieting_title);
        this.viewMaxTitle = (TextView) findViewById(R.id.zhangting_title);
        this.viewMinPrice = (TextView) findViewById(R.id.dietingprice);
        this.viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);

        this.stockVolume = (EditText) findViewById(R.id.stockvolume);
        this.stockVolume.setOnKeyListener(this);
        this.stockVolume.setOnFocusChangeListener(this);
        this.stockVolume.setOnClickListener(this);
        // Recomputes the order amount whenever the volume changes. Example: price "10.5" and
        // volume "200" give 2100.0; getDecimalFormat("10.5") sees one decimal, under three, so the
        // text becomes "￥2100.00".
        this.stockVolume.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strVolume = s.toString();
                String strPrice = stockPrice.getText().toString();
                // Both inputs must be non-empty; a volume that is not an int, such as "1.5",
                // throws in parseInt and hides the amount.
                if (strVolume != null && !"".equals(strVolume) && strPrice != null && !"".equals(strPrice)) {
                    try {
                        double doublePrice = Double.parseDouble(strPrice);
                        int intVolume = Integer.parseInt(strVolume);
                        double volumnPrice = doublePrice * intVolume;

                        try {
                            couldbuy_volumn.setText("￥" + getDecimalFormat(strPrice).format(volumnPrice));

                            couldbuy_volumn.setVisibility(View.VISIBLE);
                        }
                        catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                        couldbuy_volumn.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    couldbuy_volumn.setVisibility(View.INVISIBLE);
                }

            }
        });
        this.buyOrSaleButton = (Button) findViewById(R.id.btn_transaction);
        this.buyOrSaleButton.setOnClickListener(this);

        this.weiTuoChicangStockList = (WeiTuoChicangStockListHG) findViewById(R.id.chicang_stock_list);
        this.weiTuoChicangStockList.setInTransaction(true);
        this.weiTuoChicangStockList.addItemClickStockSelectListner(this);
        // Uses the map already held by RuntimeDataManager if there is one and parses it right
        // away; otherwise receiveData fills the new empty map later.
        this.decideMap = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getShiJiaWeiTuoMap();
        if (this.decideMap != null) {
            setDeciSelection();
        }
        else {
            this.decideMap = new HashMap<String, String>();
        }

        this.stockPrice = (EditText) findViewById(R.id.stockprice);
        this.stockPrice.setOnKeyListener(this);
        this.stockPrice.setOnFocusChangeListener(this);
        this.stockPrice.setOnClickListener(this);
        // Rejects a price edit that starts with '.' or adds a second '.', putting back the text
        // from before the edit and showing a toast; any other edit updates the amount and the buy
        // quantity.
        this.stockPrice.addTextChangedListener(new TextWatcher() {
            private int cursorIndex;
            private String lastValid = null;
            private String beforeString = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.cursorIndex = stockPrice.getSelectionStart();
                this.beforeString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String currentTypeTxt = s.toString();
                int currentTxtLength = currentTypeTxt.length();
                int numExcessive = 0;
                boolean isExcessive = false;
                StringBuffer strNotice = new StringBuffer();
                // lastValid is set only for the span of the rollback setText below, so the nested
                // call that setText triggers sees equal text and does nothing.
                if (currentTypeTxt != null && !currentTypeTxt.equals(lastValid)) {// 如果改变
                    // Example: "1.2.3" counts a second '.' at index 3 and is rejected with
                    // notice2, while ".5" stops at index 0 with notice1.
                    for (int i = 0; i < currentTypeTxt.length(); i++) {
                        if (currentTypeTxt.charAt(i) == '.') {
                            if (i == 0) {
                                isExcessive = true;
                                strNotice.append(getResources().getString(R.string.weituo_price_notice1));
                                break;
                            }
                            numExcessive++;
                        }
                        if (numExcessive > 1) {
                            isExcessive = true;
                            strNotice.append(getResources().getString(R.string.weituo_price_notice2));
                            break;
                        }
                    }
                    if (isExcessive) {
                        // The pre-edit text is restored; index is its length and is used next to
                        // place the cursor.
                        lastValid = this.beforeString;
                        int index = lastValid.length();
                        stockPrice.setText(lastValid);
                        lastValid = null;
                        Editable editTextInfo = stockPrice.getText();
                        if (editTextInfo != null) {
                            // Moves the cursor back by the number of characters the rejected edit
                            // added, starting from the position captured in beforeTextChanged,
                            // capped at the restored length.
                            Selection.setSelection(editTextInfo, Math.min(cursorIndex - (currentTxtLength - index), editTextInfo.toString().length()));
                            stockPrice.invalidate();
                            HXToast.makeText(getContext(), strNotice.toString(), 4000, 0).show();
                        }
                    }
                    else {
                        // With price or volume empty the amount is hidden; an empty price hides
                        // couldbuy as well, while on the sell side a price with no volume shows
                        // it.
                        String volume = stockVolume.getText().toString();
                        if ("".equals(currentTypeTxt) || "".equals(volume)) {
                            couldbuy_volumn.setVisibility(View.INVISIBLE);
                            if ("".equals(currentTypeTxt)) {
                                couldbuy.setVisibility(View.INVISIBLE);
                            }
                            else if (!isBuyState) {
                                couldbuy.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            try {
                                double doublePrice = Double.parseDouble(currentTypeTxt);
                                int intVolume = Integer.parseInt(volume);
                                double volumnPrice = doublePrice * intVolume;

                                try {
                                    couldbuy_volumn.setText("￥" + getDecimalFormat(currentTypeTxt).format(volumnPrice));

                                    couldbuy_volumn.setVisibility(View.VISIBLE);
                                }
                                catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            catch (NumberFormatException e) {
                                e.printStackTrace();
                                couldbuy_volumn.setVisibility(View.INVISIBLE);
                            }
                        }
                        // A non-empty price recomputes the buy quantity from
                        // strMaxAvailableBuyValue; on the sell side updateStockCountsByPrice does
                        // nothing.
                        if (!"".equals(currentTypeTxt)) {
                            updateStockCountsByPrice(currentTypeTxt);
                        }
                    }
                }
            }
        });
        this.inputContainer = findViewById(R.id.inputcontainer);
    }

    // 皮肤的设置
    private void initTheme() {

        // Called from each onForeground, so theme colours and the buy or sell drawables are set
        // again whenever the page returns.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        int paddingLeft = 0;
        int globalTextLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int globalTextDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int redColor = ThemeManager.getColor(getContext(), R.color.new_green);
        int greenColor = ThemeManager.getColor(getContext(), R.color.new_red);
        int yellowColor = ThemeManager.getColor(getContext(), R.color.new_yellow);

        this.weiTuoChicangStockList.initTheme();
        // The left padding is read before the background is replaced and written back afterwards,
        // since a background drawable with padding can change the view's padding.
        paddingLeft = autoStockCode.getPaddingLeft();
        this.autoStockCode.setHintTextColor(globalTextLightColor);
        this.autoStockCode.setTextColor(globalTextDarkColor);
        this.autoStockCode.setDropDownBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_pulldown_listview_bg));// 弹出列表背景
        if (isBuyState) {
            this.autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        }
        else {
            this.autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        this.autoStockCode.setPadding(paddingLeft, 0, 0, 0);
        this.stockName.setTextColor(globalTextDarkColor);

        if (isBuyState) {
            this.content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg));
        }
        else {
            this.content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg));
        }
        if (isBuyState) {
            this.content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg));
        }
        else {
            this.content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg));
        }
        this.couldbuy.setTextColor(yellowColor);
        this.viewMinTitle.setTextColor(globalTextDarkColor);
        this.viewMaxTitle.setTextColor(globalTextDarkColor);
        this.viewMinPrice.setTextColor(redColor);
        this.viewMaxPrice.setTextColor(greenColor);

        // Reads the code field's padding again, after it was reset above, and gives the same left
        // padding to the volume field.
        paddingLeft = autoStockCode.getPaddingLeft();
        this.stockVolume.setHintTextColor(globalTextLightColor);
        this.stockVolume.setTextColor(globalTextDarkColor);
        if (isBuyState) { // 买入状态变化
            this.stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        }
        else {
            this.stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        this.stockVolume.setPadding(paddingLeft, 0, 0, 0);
        if (isBuyState) {
            this.buyOrSaleButton.setText(R.string.wt_menu_mairu);
            this.buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        }
        else {
            this.buyOrSaleButton.setText(R.string.wt_menu_maichu);
            this.buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
        }
        this.stockPrice.setHintTextColor(globalTextLightColor);
        this.stockPrice.setTextColor(globalTextDarkColor);
        if (isBuyState) {
            this.stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        }
        else {
            this.stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }

        // Sets the adapter-style +/- backgrounds, replacing the ones chosen just above, and writes
        // subValue into both labels.
        setPriceAddOrSubAdapterBackground();
        ((LinearLayout) findViewById(R.id.stock_search)).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        ((TextView) findViewById(R.id.tip)).setTextColor(globalTextDarkColor);
        ((TextView) findViewById(R.id.tip)).setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
        this.listView.setDivider(new ColorDrawable(ThemeManager.getColor(this.getContext(), R.color.list_divide_color)));
        this.listView.setDividerHeight(1);
        this.listView.setSelector(ThemeManager.getDrawableRes(this.getContext(), R.drawable.list_item_pressed_bg));
    }

    /**
     * Restores the 0.01 step and writes it into both buttons; clear calls it whenever the form is
     * reset.
     */
    private void resetPriceAddOrSubAdapterText() {
        if (subValue != 0.01) {
            subValue = 0.01;
        }
        this.content_price_sub.setText(String.valueOf(subValue));
        this.content_price_add.setText(String.valueOf(subValue));
    }

    /**
     * Chooses the buy or sell button drawables and shows subValue on both buttons; called from
     * initTheme and after updateViewData changes the step.
     */
    private void setPriceAddOrSubAdapterBackground() {
        if (isBuyState) {
            this.content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg_adapter));
            this.content_price_sub.setText(String.valueOf(subValue));
        }
        else {
            this.content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg_adapter));
            this.content_price_sub.setText(String.valueOf(subValue));
        }
        if (isBuyState) {
            this.content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg_adapter));
            this.content_price_add.setText(String.valueOf(subValue));
        }
        else {
            this.content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter));
            this.content_price_add.setText(String.valueOf(subValue));
        }
    }

    /**
     * Search log cursor used by the buy-side list and its adapter.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(1);
    }

    /**
     * Marks the page as in the background so receive drops control replies, restores the normal
     * layout, destroys the custom keyboards and stops the real-time quote. closeSqlite(false)
     * leaves both adapters open, so onForeground can reuse them.
     */
    @Override
    public void onBackground() {
        isInBackground = true;
        setCtrlVisibility(false);
        closeSoftKeyBoards();
        closeSqlite(false);
        this.stockWDMMView.requestStopRealTimeData();
    }

    /**
     * Reapplies the theme, registers both adapters for self-stock changes and refreshes positions;
     * initSoftKeyBoard is needed here because onBackground destroyed the previous keyboards.
     * curFrameid becomes 2682 on the buy side and 2604 on the sell side.
     */
    @Override
    public void onForeground() {
        initTheme();

        MiddlewareProxy.addSelfStockChangeListener(this.searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(this.stockListAdapter);
        isInBackground = false;
        updataWeiTuoChiCangStockList();

        if (this.stockListAdapter != null) {
            this.stockListAdapter.setShowTost(false);
        }
        if (this.searchLogListAdapter == null) {
            this.searchLogListAdapter = new SearchLogListAdapterNew(getContext(), getSearchLogCursor(), false);
        }
        hiddenListView(false);
        clearFocus();
        initSoftKeyBoard();
        if (isBuyState) {
            curFrameid = 2682;
        }
        else {
            curFrameid = 2604;
        }
    }

    /**
     * Releases listeners, keyboards, cursors, the quote view, the queue entry and both helper
     * clients, then drops the references. Setting handler to null makes later receive calls drop
     * their messages.
     */
    @Override
    public void onRemove() {
        MiddlewareProxy.removeSelfStockChangeListener(this.searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(this.stockListAdapter);
        if (this.stockListAdapter != null) {
            this.stockListAdapter.setKeyboardListener(null);

        }
        this.closeSoftKeyBoards();
        this.closeSqlite(true);
        if (this.stockWDMMView != null) {
            this.stockWDMMView.onRemove();
            this.stockWDMMView.removeStockWDMMSelectChangeListner(this);
            this.stockWDMMView = null;
        }
        QueueManagement.remove(this);
        if (this.client != null) {
            this.client.onRemove();
            this.client = null;
        }
        if (this.zdtClient != null) {
            this.zdtClient.onRemove();
            this.zdtClient = null;
        }
        if (this.weiTuoChicangStockList != null) {
            this.weiTuoChicangStockList.onRemove();
            this.weiTuoChicangStockList.removeItemClickStockSelectListner(this);
            this.weiTuoChicangStockList = null;
        }
        this.positionsAdapter = null;

        this.stockInfo = null;
        this.hiddenAnimation = null;
        this.handler = null;
        super.onRemove();
    }

    /**
     * A menu event of value type 30 with menu id 6812 goes to frame 1722, and 6813 hides the
     * keyboards and refreshes positions. Separately, a stock info value becomes the current stock
     * and is requested; lastPosition is set to 1 for buy or 2 for sell when
     * HexinUtils.isSdkUserForIceCream() is true.
     */
    @Override
    public void parseRuntimeParam(EQParam paramEntity) {
        if (paramEntity == null) {
            return;
        }
        if (paramEntity.getValueType() == 30) {
            EQMenuEventInfo info = (EQMenuEventInfo) paramEntity.getValue();
            int menuId = info.getMenuId();
            if (menuId == 6812) {
                EQGotoFrameAction gotoFrameaAction = new EQGotoFrameAction(1, 1722);
                MiddlewareProxy.executorAction(gotoFrameaAction);
            }
            else if (menuId == 6813) {
                handleSoftKeyBoard(null);
                weiTuoChicangStockList.requestByRefresh();
            }
        }
        Object obj = paramEntity.getValue();
        if (obj instanceof EQBasicStockInfo) {
            stockInfo = (EQBasicStockInfo) obj;
            if (HexinUtils.isSdkUserForIceCream()) {
                if (isBuyState) {
                    lastPosition = 1;
                }
                else {
                    lastPosition = 2;
                }
            }
            request4codeinfo();
        }
    }

    /**
     * Sends the RequestKYClient request first, then requests the current stock if there is one.
     */
    @Override
    public void request() { 
        if (mRequestKYClient == null) {
            mRequestKYClient = new RequestKYClient();
        }
        mRequestKYClient.request();

        request4codeinfo();
    }

    /**
     * Without login it shows the login toast, asks for frame 2602 and stops; a missing
     * RuntimeDataManager skips the check. The code goes through HANDLER_SET_EDIT_CODE rather than
     * straight into the field, so clearing, filling and the lookup run on the handler's thread in
     * that order.
     */
    public void request4codeinfo() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            if (runtimeDataManager.isLoginState() == false) {
                gotoWeituoLoginFirst();
                return;
            }
        }

        if (this.stockInfo != null) {
            stockWDMMView.setStockInfo(stockInfo);
            this.stockWDMMView.request();
            Message msg = new Message();
            msg.what = HANDLER_SET_EDIT_CODE;
            msg.obj = this.stockInfo.mStockCode;
            handler.sendMessage(msg);
        }

    }

    /**
     * Nothing is sent when validation fails, because getRequestStock has then already queued the
     * error dialog and returned null. requestSaleStock below differs only in the ids 3315/22115
     * and in building the text for the sell side.
     */
    private void requestBuyStock() {
        String requesttext = getRequestStock(true);
        if (requesttext == null) {
            return;
        }
        MiddlewareProxy.request(3314, 22114, getInstanceId(), requesttext);
    }

    private void requestSaleStock() {
        String requesttext = getRequestStock(false);
        if (requesttext == null) {
            return;
        }
        MiddlewareProxy.request(3315, 22115, getInstanceId(), requesttext);
    }

    /**
     * Checks the code, then the price, then the volume, and stops at the first failure: it queues
     * HANDLER_EDIT_ERRO with a TextStruct whose textId tells createErroDialog which field to
     * focus, and returns null. The local stockcount holds the price text.
     */
    private String getRequestStock(boolean isbuy) {
        String stockcode = this.autoStockCode.getText().toString();
        String stockcount = this.stockPrice.getText().toString();
        String stockvolume = this.stockVolume.getText().toString();
        String stockname = this.stockName.getText().toString();
        TextStruct tStruct = new TextStruct();
        Message erroMsg = new Message();
        erroMsg.what = HANDLER_EDIT_ERRO;
        // A code is rejected only when it is not six digits and strScdm is also not an HSA market
        // per StockMarketUtils.
        if (!isStockcodeRight(stockcode) && !StockMarketUtils.isHSA(strScdm)) {
            tStruct.textId = 0;
            tStruct.textContent = getResources().getString(R.string.stock_not_exist_sha_sz);
            erroMsg.obj = tStruct;
            handler.sendMessage(erroMsg);
            return null;
        }
        // Only used to word the non-numeric price message: 3 decimals gives notice2, anything else
        // notice3.
        int decimals = this.decimals(stockcode);
        int iIsPriceRight = isPriceRight(stockcount);
        if (iIsPriceRight != 3) { // 价格无效
            tStruct.textId = 1;
            if (iIsPriceRight == 0) {// 没有填写
                if (isbuy) {
                    tStruct.textContent = getResources().getString(R.string.buy_price_notice);
                }
                else {
                    tStruct.textContent = getResources().getString(R.string.sale_price_notice);
                }
            }
            else if (iIsPriceRight == 1) {// 非0价格，但不合理
                tStruct.textContent = getResources().getString(R.string.transaction_price_notice1);
            }
            else if (iIsPriceRight == 2) {// 非数字
                if (decimals == 3) {
                    tStruct.textContent = getResources().getString(R.string.transaction_price_notice2);
                }
                else {
                    tStruct.textContent = getResources().getString(R.string.transaction_price_notice3);
                }
            }
            erroMsg.obj = tStruct;
            handler.sendMessage(erroMsg);
            return null;
        }
        // checkBuyVolumn and checkSellVolumn return only 0 or 3, so an invalid volume gets
        // buy_volume_notice or sale_volume_notice.
        if (!isVolumnRight(stockvolume)) {// 判断是否填写了数量
            tStruct.textId = 2;
            if (isbuy) {
                if (checkBuyVolumn(stockvolume) == 1) {
                    tStruct.textContent = getResources().getString(R.string.transaction_volume_notice);
                }
                else if (checkBuyVolumn(stockvolume) == 2) {
                    tStruct.textContent = getResources().getString(R.string.buy_volume_notice1);
                }
                else if (checkBuyVolumn(stockvolume) == 0) {
                    tStruct.textContent = getResources().getString(R.string.buy_volume_notice);
                }
            }
            else {
                if (checkSellVolumn(stockvolume) == 1) {
                    tStruct.textContent = getResources().getString(R.string.transaction_volume_notice);
                }
                else if (checkSellVolumn(stockvolume) == 0) {
                    tStruct.textContent = getResources().getString(R.string.sale_volume_notice);
                }
            }
            erroMsg.obj = tStruct;
            handler.sendMessage(erroMsg);
            return null;
        }

        // Key=value lines joined by "\n". Example: code "123456", price "10.50", volume "200" give
        // "reqtype=196608\nstockcode=123456\nstocktype=<strScdm>\nordertype\nstockname=<name>\nprice=10.50\nmount=200\njypb=L\n";
        // "ordertype" is sent with no '='.
        String result = "reqtype=" + 196608 + "\n" + "stockcode=" + stockcode + "\n" + "stocktype=" + strScdm + "\n" + "ordertype" + "\n" + "stockname=" + stockname + "\n" + "price=" + stockcount + "\n" + "mount="
                + stockvolume + "\n" + "jypb=L" + "\n";
        // Disabled only after all checks pass, so a failed check leaves the button usable. The
        // dialog shown for the reply re-enables it when it closes.
        buyOrSaleButton.setClickable(false);
        return result;
    }

    /**
     * True only for exactly six characters that HexinUtils.isDigital accepts; null and empty input
     * fail first.
     */
    private boolean isStockcodeRight(String stockcode) {
        if (stockcode == null || "".equals(stockcode) || stockcode.length() != 6 || !HexinUtils.isDigital(stockcode)) {// 股票代码位数
            return false;
        }
        return true;
    }

    /**
     * PRICE_PATTERN matches digits only, which covers integer prices. PRICE_PATTERN2 is reassigned
     * on every isPriceRight call to allow any number of decimals, so the up-to-three-decimals form
     * here is replaced before its first use.
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");
    private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");

    /**
     * 判断价格是否是有效值,正常应该只大于0，不管是A股还是港股都不应该有负号
     * 
     * @param price
     * @return 没填写:0,非0但不合理:1,非数字:2，OK:3
     */
    private int isPriceRight(String price) {
        // With stockIsGZ false, text matching neither pattern returns 2, a match outside (0, 1000]
        // returns 1, and any other match returns 3. Examples: "12.34" and "1000" give 3, "0" and
        // "1000.5" give 1, "abc" and "1." give 2. With stockIsGZ true only the patterns count, and
        // a non-match falls through to 0 like an empty field.
        if (price != null && price.length() > 0) {
            PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher matcher = PRICE_PATTERN.matcher(price); // 采用正则表达式进行验证
            Matcher matcher2 = PRICE_PATTERN2.matcher(price);
            if (!stockIsGZ) {
                if (matcher.matches() || matcher2.matches()) {
                    try {
                        boolean boo = ((Float.parseFloat(price)) <= 0);
                        boolean boo2 = ((Float.parseFloat(price)) > 1000);
                        if (boo || boo2) {
                            return 1;
                        }
                    }
                    catch (Exception e) {
                        return 3;
                    }
                }
                else {
                    return 2;
                }
            }
            if (matcher.matches() || matcher2.matches()) {
                return 3;
            }
        }

        return 0;
    }

    /**
     * 判断买入或卖出的数量是否是有效值
     * 
     * @param todayPrice
     * @return
     */
    private boolean isVolumnRight(String todayPrice) {
        // Null is invalid; otherwise the side's check must return 3, meaning a positive integer
        // with no leading zero. Example: "100" passes, "0100" and "0" fail.
        if (todayPrice != null) {
            if (isBuyState) {
                if (this.checkBuyVolumn(todayPrice) == 3) {
                    return true;
                }
            }
            else {
                if (this.checkSellVolumn(todayPrice) == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as checkBuyVolumn: 3 for a positive integer, 0 for anything else; the argument is
     * a quantity despite the parameter name.
     */
    private int checkSellVolumn(String todayPrice) {
        if (isDigital(todayPrice)) {
            return 3;
        }
        else {
            return 0;
        }
    }

    private int checkBuyVolumn(String todayPrice) {
        if (isDigital(todayPrice)) {
            return 3;
        }
        else {
            return 0;
        }
    }

    /**
     * One non-zero digit followed by any digits, so zero, leading zeros, signs and decimal points
     * are rejected.
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    /**
     * 判断字符串是否是正整数
     * 
     * @param str
     * @return
     */
    public boolean isDigital(String str) {
        // A null argument would make matcher throw, which is why isVolumnRight checks for null
        // before calling.
        Matcher matcher = DIGITAL_PATTERN.matcher(str); // 采用正则表达式进行验证
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Queues the login toast on the handler, then asks for frame 2602 with
     * setRuningInUIThread(false).
     */
    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction gotoFrameaAction = new EQGotoFrameAction(0, 2602);
        gotoFrameaAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameaAction);
    }

    /**
     * Hides and destroys every custom keyboard and drops the list; handleSoftKeyBoard returns -1
     * until initSoftKeyBoard builds a new list.
     */
    private void closeSoftKeyBoards() {
        if (this.editSoftKayBoardList != null && this.editSoftKayBoardList.size() > 0) {
            int alistSize = this.editSoftKayBoardList.size();
            for (int i = 0; i < alistSize; i++) {
                EditSoftKayBoard ed = this.editSoftKayBoardList.get(i);
                if (ed != null) {
                    SoftKeyboard softKeyboard = ed.softKeyBoard;
                    if (softKeyboard != null) {
                        softKeyboard.hideWindow();
                        softKeyboard.onDestroy();
                    }
                }
            }
            this.editSoftKayBoardList = null;
        }
    }

    /**
     * Does nothing when isClose is false. With true it closes the dropdown cursor, detaches that
     * adapter from the code field and drops the search log adapter reference.
     */
    private void closeSqlite(boolean isClose) {
        if (isClose) {
            if (this.stockListAdapter != null) {
                this.stockListAdapter.closeCursor();
                this.stockListAdapter.notifyDataSetChanged();
                this.stockListAdapter = null;
                autoStockCode.setAdapter(this.stockListAdapter);
            }
        }
        if (isClose) {
            if (this.searchLogListAdapter != null) {
                this.searchLogListAdapter.notifyDataSetChanged();
                this.searchLogListAdapter = null;
            }
        }
    }

    /**
     * Applies the changes that receive, validation and the selection paths post as Messages, one
     * at a time in posting order, on the thread that created it.
     */
    class MyUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_CTRL_UPDATE:
                // setCtrlStruct fills name, price and market first; updateViewData may then
                // replace the price with the quote and recompute the quantity from it.
                setCtrlStruct((StuffCtrlStruct) msg.obj);
                updateViewData();
                break;
            case HANDLER_TEXT_UPDATE:
                createDialog((StuffTextStruct) msg.obj);
                break;
            // The form is cleared before the code is set, so values of the previous stock do not
            // mix with the new lookup.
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
            case HANDLER_LOGIN_FIRST:// login first
                Context context = getContext();
                if (context != null) {
                    HXToast.makeText(context, context.getResources().getString(R.string.login_first), 4000, 1).show();
                }
                break;
            // Unlike HANDLER_SET_EDIT_CODE, this first restores the trade layout that was hidden
            // while the list was shown.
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
            case HANDLER_TABLE_UPDATE:
                RelativeLayout LL = (RelativeLayout) findViewById(R.id.content_buy_stock);
                // Table replies apply only while content_buy_stock is hidden, that is while
                // displayListView shows the list; afterwards stock_search is shown only if
                // positions exist.
                if (LL.getVisibility() != View.VISIBLE) {
                    if (msg.obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    LinearLayout ll11 = (LinearLayout) findViewById(R.id.stock_search);
                    if (positionsAdapter != null && positionsAdapter.getCount() > 0) {
                        ll11.setVisibility(View.VISIBLE);
                    }
                    else {
                        ll11.setVisibility(View.GONE);
                    }
                }
                break;
            // clear(false) keeps the typed code, since the lookup reads it back from the field.
            case HANDLER_AUTO_SEARCH:
                setCtrlVisibility(false);
                clear(false);
                requestEditStockCode((String) msg.obj);
                break;
            case HANDLER_SHOW_ALERTDIALOG:
                showAlertDialog((StuffTextStruct)msg.obj);
                break;
            // Falls through to default, which only breaks.
            case SHOW_SUCCESS_DIALOG:
                showRetMsgDialog((String) msg.obj);
            default:
                break;
            }
        }

    }

    /**
     * OK closes the dialog, then refreshes the RequestKYClient data and the position list.
     */
    public void showRetMsgDialog(String result) {
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", result, "确定");

        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                if (mRequestKYClient == null) {
                    mRequestKYClient = new RequestKYClient();
                }
                mRequestKYClient.request();

                updataWeiTuoChiCangStockList();
            }
        });
        dialog.show();
    }

    /**
     * Hides the quote and name so the code field can widen, and turns on the dropdown toast;
     * setCtrlVisibility later reads the quote view being GONE as the sign that this state is
     * active.
     */
    private void stretchAET() {
        stockWDMMView.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);
        RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl2.getLayoutParams();
        rlp.rightMargin = this.dipWidth_10;
        rl2.setLayoutParams(rlp);
        stockListAdapter.setShowTost(true);
    }

    /**
     * Undoes stretchAET, switching the dropdown toast off and restoring the dipWidth_7 margin.
     */
    private void shrinkAET() {
        stockListAdapter.setShowTost(false);
        stockWDMMView.setVisibility(View.VISIBLE);
        stockName.setVisibility(View.VISIBLE);
        RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl2.getLayoutParams();
        rlp.rightMargin = this.dipWidth_7;
        rl2.setLayoutParams(rlp);
    }

    /**
     * Hides the trade panel and stock_list with INVISIBLE, which hiddenListView checks to restore
     * them. The buy side refreshes the search log, while the sell side asks for positions with
     * 3301/22111, answered through HANDLER_TABLE_UPDATE.
     */
    private void displayListView() {
        RelativeLayout buyLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);// 交易
        buyLayout.setVisibility(View.INVISIBLE);
        LinearLayout ll = (LinearLayout) findViewById(R.id.stock_list);

        ll.setVisibility(View.INVISIBLE);

        if (isBuyState) {// 只有买入列表绘制
            notifyByCodeFocus();
        }
        else {
            MiddlewareProxy.request(3301, 22111, getInstanceId(), "");
        }
    }

    /**
     * Swaps in a fresh cursor, or builds the adapter if it was dropped, and shows the panel when
     * the log has rows; an empty log leaves the panel as it was.
     */
    private void notifyByCodeFocus() {
        Cursor cursor = getSearchLogCursor();
        if (this.searchLogListAdapter != null) {
            this.searchLogListAdapter.changeCursor(cursor);
        }
        else {
            this.searchLogListAdapter = new SearchLogListAdapterNew(getContext(), cursor, false);
            this.searchLogListAdapter.notifyDataSetChanged();
        }

        if (searchLogListAdapter.getCount() > 0) {
            ((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.VISIBLE);// 历史搜索
        }
    }

    /**
     * Brings back the trade panel if displayListView hid it, then slides the search panel out and
     * sets it GONE once the animation ends.
     */
    private void hiddenListView(boolean switchState) {
        RelativeLayout buyLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);
        if (buyLayout.getVisibility() == View.INVISIBLE) {
            buyLayout.setVisibility(View.VISIBLE);
            LinearLayout ll = (LinearLayout) findViewById(R.id.stock_list);
            ll.setVisibility(View.VISIBLE);
        }

        final LinearLayout searchLayout = (LinearLayout) findViewById(R.id.stock_search);

        if (searchLayout.getVisibility() == View.VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    searchLayout.setVisibility(View.GONE);
                }
            });
            searchLayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * One SoftKeyboard per field, type 0 for the code and type 2 for price and volume; only the
     * code keyboard reports IME actions to this view. hideSoftKeyBoradByView keeps the system
     * keyboard from opening on focus, and kbId is what handleSoftKeyBoard returns for a keyboard
     * it hides.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        SoftKeyboard softKeyboard = new SoftKeyboard(getContext(), 0);
        softKeyboard.setEdit(autoStockCode);
        softKeyboard.setOnImeActionListener(this);
        EditSoftKayBoard esk = new EditSoftKayBoard();
        this.hideSoftKeyBoradByView(autoStockCode);
        esk.view = autoStockCode;
        esk.softKeyBoard = softKeyboard;
        esk.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(esk);

        softKeyboard = new SoftKeyboard(getContext(), 2);
        softKeyboard.setEdit(stockPrice);
        esk = new EditSoftKayBoard();
        this.hideSoftKeyBoradByView(stockPrice);
        esk.view = stockPrice;
        esk.softKeyBoard = softKeyboard;
        esk.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
        editSoftKayBoardList.add(esk);

        softKeyboard = new SoftKeyboard(getContext(), 2);
        softKeyboard.setEdit(stockVolume);
        esk = new EditSoftKayBoard();
        this.hideSoftKeyBoradByView(stockVolume);
        esk.view = stockVolume;
        esk.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
        esk.softKeyBoard = softKeyboard;
        editSoftKayBoardList.add(esk);
    }

    /**
     * Runs only when the code field's IME action id is 7. With dropdown rows and typed text, the
     * first row's code is used unless the text appears in none of its name, code and pinyin, in
     * which case the typed text is used; either goes to the search log and
     * HANDLER_SET_EDIT_CODE_FROM_LIST. Without rows, a code that HexinUtils.checkStockCode accepts
     * takes HANDLER_AUTO_SEARCH. An exception while reading the first row drops the action.
     */
    @Override
    public void onImeAction(int actionId, View view) {
        if (this.autoStockCode == null) {
            return;
        }
        if (this.autoStockCode.getImeActionId() == 7) {
            int stockListCount = this.stockListAdapter.getCount();
            String fullStockCodeName = autoStockCode.getText().toString();
            if (stockListCount > 0 && fullStockCodeName != null && !"".equals(fullStockCodeName)) {
                try {
                    String stockCode = this.stockListAdapter.getStockCode(0);
                    String stockName = this.stockListAdapter.getStockName(0);
                    String stockPinYin = this.stockListAdapter.getStockPingY(0);
                    // Example: typed "12" is contained in a first-row code "123456", so that code
                    // is used.
                    if (stockName.indexOf(fullStockCodeName) == -1 && stockCode.indexOf(fullStockCodeName) == -1 && stockPinYin.indexOf(fullStockCodeName) == -1) {// 下拉菜单和输入的代码不一致
                        stockCode = fullStockCodeName;// 取输入的代码请求数据
                    }
                    saveCodeToSeachLog(stockCode);
                    handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
                }
                catch (Exception e) {
                }
            }
            else {
                String fullCode = this.autoStockCode.getText().toString();
                if (HexinUtils.checkStockCode(fullCode)) {
                    handleCode(fullCode, HANDLER_AUTO_SEARCH);
                }
            }
        }
    }

    /**
     * Resets labels, limit prices, stockIsGZ and the +/- step, hides both quantity texts and
     * empties price and volume, whose watchers then hide them again. isclearCode decides whether
     * the code field is emptied too; the stored trans stock is cleared either way.
     */
    public void clear(boolean isclearCode) {
        this.stockName.setText("股票名称");// 股票名称
        this.resetPriceAddOrSubAdapterText();
        this.viewMinTitle.setText("跌停价");
        this.viewMaxTitle.setText("涨停价");
        this.viewMinPrice.setText("");
        this.viewMaxPrice.setText("");
        this.strMinPrice = null;
        this.strMaxPrice = null;
        this.stockIsGZ = false;
        this.couldbuy.setVisibility(View.INVISIBLE);// 可买
        this.couldbuy_volumn.setVisibility(View.INVISIBLE);// 可买金额
        if (isclearCode) {
            this.autoStockCode.setText(null);
        }
        this.stockPrice.setText(null);
        this.stockVolume.setText(null);
        clearFocus();
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setTransStock(null);
        }
    }

    private void clearWDMMView() {
        this.stockWDMMView.clearData();
    }

    /**
     * Hides the keyboards, builds a nameless stock info from the code and starts its quote before
     * posting the form update; a null code starts the quote but posts nothing.
     */
    private void handleCode(String fullCode, int handlerMessageType) {
        handleSoftKeyBoard(null);// 收起键盘
        this.stockInfo = new EQBasicStockInfo(null, fullCode);
        stockWDMMView.setStockInfo(stockInfo);
        stockWDMMView.request();

        if (fullCode != null) {
            Message msg = new Message();
            msg.what = handlerMessageType;
            msg.obj = fullCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * Needs searchLogListAdapter to exist, since its cursor is swapped right after recording.
     */
    private void saveCodeToSeachLog(String stockCode) {
        if (stockCode == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(stockCode);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(stockCode, textViewRecentText);
    }

    /**
     * 请求可买可卖数量以及涨跌停价
     */
    private void requestEditStockCode(String fullStockCode) {
        // The lookup id depends on the side, 3312/22112 for buy and 3313/22113 for sell, and the
        // limit price query follows through zdtClient after its 20 ms delay. A code that is not
        // six digits sends neither, since both builders return null.
        if (this.autoStockCode != null && fullStockCode != null) {
            if (isBuyState) {
                requestBuyEdit();
            }
            else {
                requestSaleEdit();
            }
            if (zdtClient == null) {
                zdtClient = new ZDTRequestClient();
            }
            zdtClient.request();
        }
    }

    // 买入页查询
    private void requestBuyEdit() {
        String requesttext = getRequestEdit();
        if (requesttext == null) {
            return;
        }
        MiddlewareProxy.request(3312, 22112, getInstanceId(), requesttext);
    }

    // 卖出页查询
    private void requestSaleEdit() {
        String requesttext = getRequestEdit();
        if (requesttext == null) {
            return;
        }
        MiddlewareProxy.request(3313, 22113, getInstanceId(), requesttext);
    }

    /**
     * Example: "123456" gives "reqtype=196608\nstockcode=123456\n"; any other length gives null
     * and no request.
     */
    private String getRequestEdit() {
        String stockcode = this.autoStockCode.getText().toString();

        if (!isStockcodeRight(stockcode)) {// 股票代码位数
            return null;
        }
        String result = "reqtype=" + 196608 + "\n" + "stockcode=" + stockcode + "\n";
        return result;
    }

    /**
     * Returns -1 when QueueManagement is full; callers still send their request with that id.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * @param struct
     *            设置各项文本
     */
    private void setCtrlStruct(StuffCtrlStruct struct) {
        // Control values are split on "\n" and their second line kept when there is one, except
        // control 2111 on the sell side. Interest and full price take over the limit labels, the
        // current price is trimmed or padded to the stock's decimals and written to the price
        // field, which runs its watcher, and the market code is read last.
        if (struct == null) {
            return;
        }
        int decimals = 3;
        this.strStockName = struct.getCtrlContent(2103);// 股票名称
        if (this.strStockName != null) {
            String[] content = this.strStockName.split("\n");
            if (content.length > 1) {
                this.strStockName = content[1];
            }
            if (this.stockName != null) {
                this.stockName.setText(this.strStockName);
            }
        }

        if (this.autoStockCode != null) {
            decimals = decimals(this.autoStockCode.getText().toString());
        }

        // 利息 全价：当股票是国债时，会需要显示这两个值
        this.strInterest = struct.getCtrlContent(36657);// 利息
        if (this.strInterest != null) {
            String[] content = this.strInterest.split("\n");
            if (content.length > 1) {
                this.strInterest = content[1];
            }
            if (this.viewMinPrice != null) {
                stockIsGZ = true;
                int red = ThemeManager.getColor(getContext(), R.color.new_red);
                this.viewMinPrice.setTextColor(red);
                this.viewMinTitle.setText("利息");
                this.viewMinPrice.setText(this.strInterest);
            }
        }

        this.strFullPrice = struct.getCtrlContent(36656);
        if (this.strFullPrice != null) {
            String[] content = this.strFullPrice.split("\n");
            if (content.length > 1) {
                this.strFullPrice = content[1];
            }
            if (this.viewMaxPrice != null) {
                stockIsGZ = true;
                this.viewMaxTitle.setText("全价");
                this.viewMaxPrice.setText(this.strFullPrice);
            }
        }

        // The sell side keeps control 2111 as received, while the buy side takes the second line
        // of 2112.
        if (!isBuyState) {
            this.strMaxAvailableBuyValue = struct.getCtrlContent(2111);
        }
        else {
            this.strMaxAvailableBuyValue = struct.getCtrlContent(2112);
            if (this.strMaxAvailableBuyValue != null) {
                String[] content = this.strMaxAvailableBuyValue.split("\n");
                if (content.length > 1) {
                    this.strMaxAvailableBuyValue = content[1];
                }
            }
        }

        // 现价
        String strStockTradePrice = struct.getCtrlContent(2127);// 现价
        if (strStockTradePrice != null) {
            String[] content = strStockTradePrice.split("\n");
            if (content.length > 1) {
                strStockTradePrice = content[1];
                strStockTradePrice = this.displayPrice(strStockTradePrice, decimals);

                if (this.stockPrice != null) {
                    this.stockPrice.setText(strStockTradePrice);
                }
            }
        }

        // 市场编号
        strScdm = null;
        strScdm = struct.getCtrlContent(2167);
        if (strScdm != null) {
            String[] content = strScdm.split("\n");
            if (content.length > 1) {
                strScdm = content[1];
            }
        }
    }

    /**
     * Sets the +/- step to one unit in the last decimal place of the price. "12.345" gives 0.001
     * and "12.3" gives 0.1. Without a point the current step is kept.
     */
    private void setAddAndSubButtonText(String currentPrice) {
        int posPoi = currentPrice.indexOf(".");
        if (posPoi < 0) {
            return;
        }
        int index = currentPrice.substring(posPoi + 1).length();
        double value = 1.0;
        for (int i = 0; i < index; i++) {
            value = value / 10;
        }
        subValue = value;
    }

    /**
     * Returns the text unchanged when it is null or decimals is 3. Otherwise it forces exactly
     * that many decimals: with 2, "12.3" becomes "12.30", "12" becomes "12.00" and ".5" becomes
     * "0.00", and "12.3456" has its point and digits passed to hxSubstring with end 3.
     */
    private String displayPrice(String strInterest, int decimals) {
        if (strInterest != null && decimals != 3) {// 非3位小数时，按小数位数截断或补0
            int posPoi = strInterest.indexOf(".");
            StringBuffer result = new StringBuffer();
            StringBuffer decimal = new StringBuffer();
            String strdecimal;
            int intExDecimal = 0;
            if (posPoi > 0) {
                decimal.append(strInterest.substring(0, posPoi));
                strdecimal = strInterest.substring(posPoi);// 从小数点开始的部分
                int iSubLength = strdecimal.length();
                if (iSubLength >= (decimals + 1)) {
                    strdecimal = HexinUtils.hxSubstring(strdecimal, 0, decimals + 1);
                    if (strdecimal != null) {
                        decimal.append(strdecimal);
                    }
                    else {
                        Log.e("AM_TRADE", "Transaction_displayPrice: strdecimal is null", true);
                    }
                }
                else {
                    intExDecimal = decimals + 1 - iSubLength;
                    if (intExDecimal > 0) {
                        decimal.append(strdecimal);
                        for (int i = 0; i < intExDecimal; i++) {
                            decimal.append("0");
                        }
                    }
                }
                result.append(decimal);
            }
            else if (posPoi < 0) {
                result.append(strInterest);
                result.append(".");
                for (int i = 0; i < decimals; i++) {
                    result.append("0");
                }
            }
            else {
                result.append("0.");
                for (int i = 0; i < decimals; i++) {
                    result.append("0");
                }
            }
            strInterest = result.toString();
        }
        return strInterest;
    }

    /**
     * @param strStockCode
     * @return 小数点的位数
     */
    private int decimals(String strStockCode) {
        // Returns 2 when the code starts with any prefix in stockCodeStart and 3 otherwise,
        // including for null or empty input. With the built-in prefixes "612345" gives 2 and
        // "512345" gives 3.
        int decimals = 3;// 获取股票的小数点位
        if (strStockCode == null || strStockCode.length() == 0 || this.stockCodeStart == null || this.stockCodeStart.length == 0) {
            return decimals;
        }
        int length = this.stockCodeStart.length;
        for (int i = 0; i < length; i++) {
            if (strStockCode.startsWith(this.stockCodeStart[i])) {
                decimals = 2;
                break;
            }
        }
        return decimals;
    }

    /**
     * 失败回调的时候创建对话框
     * 
     * @param struct
     */
    private void createErroDialog(TextStruct struct) {
        // After OK, textId 1 moves focus to the price and 2 to the volume; 0, 3 and other ids only
        // close. The dismiss listener logs the frame id with 0.
        if (struct == null) {
            return;
        }
        final int editId = struct.textId;
        String mess = struct.textContent;
        String title = getResources().getString(R.string.system_info);
        String btnt = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, mess, btnt);
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {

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
                case 3:
                    break;
                default:
                    break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Captured when the dialog is built, so a later init of another instance does not change
        // the id this dialog logs.
        final int dialogFrameId = isBuyState ? FRAMEID : 2682;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(dialogFrameId, 0);
            }
        });
        dialog.show();
    }

    /**
     * Shown for text id TUISHI_BACK_TEXT_ID; continuing sends request 2617 for
     * TUISHI_CONFRIM_PAGEID with an empty body, and cancel only closes.
     */
    private void showAlertDialog(StuffTextStruct struct){
        if(struct == null)return;
        String mess = struct.getContent();
        if (mess == null)
        {
            return;
        }
        final Dialog dialog;
        String title = getResources().getString(R.string.danger_prompt);
        String okMess = getResources().getString(R.string.continue_buy);
        String cacelMess = getResources().getString(R.string.button_cancel);
        dialog = DialogFactory.getTwoBtnDialog(getContext(), title, mess, cacelMess, okMess);
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MiddlewareProxy.request(2617, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
            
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
     * 创建对话框
     * 
     * @param struct
     */
    private void createDialog(StuffTextStruct struct) {
        // Needs both caption and content. Ids 3016 and 3020 get a two-button dialog whose OK sends
        // the final order and whose cancel reloads the stock; any other text gets a one-button
        // notice that stops real-time data and refreshes positions.
        if (struct == null) {
            return;
        }
        int id = struct.getId();
        String title = struct.getCaption();
        String mess = struct.getContent();
        if (title != null && mess != null) {
            mess = mess.trim();
        }
        else {
            return;
        }
        final Dialog dialog;
        if (id == 3016 || id == 3020) {// 需要确认的交易对话框
            String okMess = null;
            String cacelMess = null;
            if (isBuyState) {
                okMess = BUY_CONFIRM_TYPE;
            }
            else {
                okMess = SALE_CONFIRM_TYPE;
            }
            cacelMess = getResources().getString(R.string.button_cancel);
            if (isBuyState) {
                title = getResources().getString(R.string.wt_buy_title);
            }
            else {
                title = getResources().getString(R.string.wt_sale_title);
            }
            dialog = DialogFactory.getTwoBtnDialog(getContext(), title, mess, cacelMess, okMess);
            ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getRequestStock runs before clear(true) because it reads the code, price and
                    // volume fields that clear empties; the final request uses 3316/22116 on the
                    // buy side and 3317/22117 on the sell side.
                    buyOrSaleButton.setClickable(true);
                    if (isBuyState) {
                        MiddlewareProxy.request(3316, 22116, getInstanceId(), getRequestStock(true));
                    }
                    else {
                        MiddlewareProxy.request(3317, 22117, getInstanceId(), getRequestStock(false));
                    }
                    clearWDMMView();
                    clear(true);
                    stockInfo = null;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message erroMsg = new Message();
                    erroMsg.what = HANDLER_EDIT_ERRO;
                    TextStruct tStruct = new TextStruct();

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    buyOrSaleButton.setClickable(true);
                    // A code shorter than five characters shows stock_not_exist; otherwise
                    // HANDLER_SET_EDIT_CODE clears the form and looks the code up again.
                    if (TransactionHG.this.autoStockCode.getText().toString().length() < 5) {// 长度错误
                        tStruct.textId = 0;
                        tStruct.textContent = getResources().getString(R.string.stock_not_exist);
                        erroMsg.obj = tStruct;
                        handler.sendMessage(erroMsg);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = HANDLER_SET_EDIT_CODE;
                    msg.obj = TransactionHG.this.autoStockCode.getText().toString();
                    handler.sendMessage(msg);
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (buyOrSaleButton != null) {
                        buyOrSaleButton.setClickable(true);
                    }
                    // Runs on every close, including ones that use neither button, so the order
                    // button is usable again; it logs frame 2604 with 1.
                    MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2604, 1);
                }
            });
        }
        else {// 一般就直接弹出提示就行的
            stockWDMMView.requestStopRealTimeData();
            String button = getResources().getString(R.string.button_ok);
            dialog = DialogFactory.getOneBtnDialog(getContext(), title, mess, button);
            ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (mRequestKYClient == null) {
                        mRequestKYClient = new RequestKYClient();
                    }
                    mRequestKYClient.request();

                    updataWeiTuoChiCangStockList();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The position refresh and the button reset here run on every close of the
                    // notice; the logged frame is 2682 with 2.
                    updataWeiTuoChiCangStockList();
                    if (buyOrSaleButton != null) {
                        buyOrSaleButton.setClickable(true);
                    }
                    MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2682, 2);
                }
            });
        }
        dialog.show();
    }

    /**
     * 选择五档中的某一个价格
     */
    @Override
    public void notifySelectPrice(String currentPrice) {
        // Ignores null, empty and "--", then sets the price, which runs its watcher, and puts the
        // cursor at the end.
        if (currentPrice != null && !"".equals(currentPrice) && !("--").equals(currentPrice)) {
            this.stockPrice.setText(currentPrice);
            this.stockPrice.requestFocus();
            Editable etext = this.stockPrice.getText();
            if (etext != null) {
                String strPosition = etext.toString();
                if (strPosition != null) {
                    Selection.setSelection(etext, strPosition.length());
                }
            }
        }
    }

    /**
     * Called by the position list with the picked stock; starts its quote and fills the form
     * through HANDLER_SET_EDIT_CODE.
     */
    @Override
    public void notifySelectStock(EQBasicStockInfo stockInfo) {
        this.stockInfo = stockInfo;
        this.stockWDMMView.setStockInfo(this.stockInfo);
        this.stockWDMMView.request();
        clearFocus();
        Message msg = new Message();
        msg.what = HANDLER_SET_EDIT_CODE;
        msg.obj = stockInfo.mStockCode;
        handler.sendMessage(msg);
    }

    /**
     * 输入框与其软键盘的绑定
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    /**
     * Binds an edit field to its SoftKeyboard; kbId is STOCK_CODE_ID, STOCK_PRICE_ID or
     * STOCK_VOLUME_ID, and handleSoftKeyBoard returns it, which onKey then tests.
     */
    private class EditSoftKayBoard {
        public static final int STOCK_CODE_ID = 0;
        public static final int STOCK_PRICE_ID = 1;
        public static final int STOCK_VOLUME_ID = 2;
        public int kbId;
        public View view;
        public SoftKeyboard softKeyBoard;
    }

    /**
     * Dispatches by the clicked view. The order button hides the keyboards, rejects an empty code,
     * records it as the buy or sell code and starts validation; the edit fields show their own
     * keyboard, and the code field also widens and shows the list.
     */
    @Override
    public void onClick(View v) {
        TextStruct tStruct = new TextStruct();
        Message erroMsg = new Message();

        if (v == this.buyOrSaleButton) {
            handleSoftKeyBoard(null);
            String stockcode = this.autoStockCode.getText().toString();
            this.stockName.getText().toString();
            if (stockcode == null || "".equals(stockcode)) {
                tStruct.textId = 0;
                tStruct.textContent = getResources().getString(R.string.stock_input_first);
                erroMsg.what = HANDLER_EDIT_ERRO;
                erroMsg.obj = tStruct;
                handler.sendMessage(erroMsg);
                return;
            }
            if (isBuyState) {
                RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (runtimeDataManager != null) {
                    runtimeDataManager.setBuyStockCode(stockcode);
                }
                requestBuyStock();
            }
            else {
                RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (runtimeDataManager != null) {
                    runtimeDataManager.setSaleStockCode(stockcode);
                }
                requestSaleStock();
            }
        }
        else if (v == this.autoStockCode) {
            stretchAET();
            handleSoftKeyBoard(v);
            displayListView();
        }
        else if (v == this.stockPrice) {
            handleSoftKeyBoard(v);
        }
        else if (v == stockVolume) {
            handleSoftKeyBoard(v);
        }
        else if (v == this.content_price_sub) {
            // Subtracts the step only when the result stays above zero, so "0.01" with step 0.01
            // stays "0.01". The result uses the step's decimals: step 0.01 turns "10.00" into
            // "9.99" with "#0.00", while step 0.001 uses "#0.000".
            String priceString = this.stockPrice.getText().toString();
            if (priceString == null || "".equals(priceString)) {
                return;
            }

            this.stockPrice.requestFocus();
            double currentPrice = Double.parseDouble(priceString);
            double subPrice = currentPrice - subValue;
            if (subPrice > 0) {
                currentPrice = subPrice;
            }
            this.stockPrice.setText(getDecimalFormat("" + subValue).format(currentPrice));
            Editable etext = this.stockPrice.getText();
            if (etext != null) {
                String strPosition = etext.toString();
                if (strPosition != null) {
                    Selection.setSelection(etext, strPosition.length());
                }
            }

        }
        else if (v == this.content_price_add) {
            String priceString = this.stockPrice.getText().toString();
            if (priceString == null || "".equals(priceString)) {
                return;
            }

            this.stockPrice.requestFocus();
            double currentPrice = Double.parseDouble(priceString);
            // Adding has no bound here; isPriceRight rejects prices over 1000 at order time unless
            // stockIsGZ is set.
            double addPrice = currentPrice + subValue;
            this.stockPrice.setText(getDecimalFormat("" + subValue).format(addPrice));
            Editable etext = this.stockPrice.getText();
            if (etext != null) {
                String strPosition = etext.toString();
                if (strPosition != null) {
                    Selection.setSelection(etext, strPosition.length());
                }
            }
        }
    }

    /**
     * Counts the characters after the first '.'; under 3 it returns the shared "#0.00" format,
     * otherwise it builds "#0." plus that many zeros. Without a point the whole string counts,
     * since indexOf gives -1: "10" gives "#0.00" and "100" gives "#0.000".
     */
    private DecimalFormat getDecimalFormat(String subValue) {
        int decimalIndex = subValue.substring(subValue.indexOf(".") + 1).length();
        if (decimalIndex < DEFAULT_PRICE_DECIMALS) {
            return doubleFormat;
        }
        else {
            StringBuffer decimalFormat = new StringBuffer();
            decimalFormat.append("#0.");
            for (int i = 0; i < decimalIndex; i++) {
                decimalFormat.append("0");
            }
            return new DecimalFormat(decimalFormat.toString());
        }
    }

    private static final DecimalFormat doubleFormat = new DecimalFormat("#0.00");
    private static final int SPECIAL_PRICE_DECIMALS = 2;
    private static final int DEFAULT_PRICE_DECIMALS = 3;

    /**
     * Gaining focus shows that field's keyboard and hides the others; for the code field it also
     * puts the cursor at the end, widens the field and shows the list. Losing focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            handleSoftKeyBoard(v);
            if (v == this.autoStockCode) {
                Editable etext = this.autoStockCode.getText();
                if (etext != null) {
                    String strPosition = etext.toString();
                    if (strPosition != null) {
                        Selection.setSelection(etext, strPosition.length());
                    }
                }
                stretchAET();
                displayListView();
            }
        }
    }

    /**
     * The shared listView gives a search log row on the buy side, recorded in the log again, or a
     * position row on the sell side; any other parent is the dropdown. A path that finds its
     * adapter ends in handleCode with HANDLER_SET_EDIT_CODE_FROM_LIST.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String stockCode = null;
        if (parent == this.listView) {
            if (isBuyState) {
                if (this.searchLogListAdapter == null) {
                    return;
                }
                stockCode = this.searchLogListAdapter.getStockCode(position);
                saveCodeToSeachLog(stockCode);
            }
            else {
                if (this.positionsAdapter == null) {
                    return;
                }
                stockCode = this.positionsAdapter.getStockCode(position);
            }
        }
        else {
            if (this.stockListAdapter == null) {
                return;
            }
            stockCode = this.stockListAdapter.getStockCode(position);
            saveCodeToSeachLog(stockCode);
        }
        handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * Dragging the list hides the keyboards; returning false lets the list still scroll and take
     * clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (v == this.listView) {
            if (MotionEvent.ACTION_MOVE == action) {
                handleSoftKeyBoard(null);
            }
        }
        return false;
    }

    /**
     * Only key-down events count. For back, if handleSoftKeyBoard reports a hidden price or volume
     * keyboard the key is consumed; if it reports -1 or the code keyboard, the key is consumed
     * only when setCtrlVisibility leaves the list state. Other keys return what super.onKeyDown
     * returned.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean return_value = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int boardStatus = handleSoftKeyBoard(null);
                if (boardStatus != -1 && boardStatus != 0)// 软键盘head有按钮的状态
                {
                    return_value = true;
                }
                else {
                    return_value = setCtrlVisibility(false);
                }
            }
            return return_value;
        }
        return false;
    }

    /**
     * Restores the normal layout and returns true only when the quote view is GONE, i.e. after
     * stretchAET.
     */
    private boolean setCtrlVisibility(boolean changeText) {
        boolean bo = false;
        if (stockWDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView(changeText);
            bo = true;
        }
        return bo;
    }

    /**
     * Shows the keyboard bound to v and hides all others, returning the kbId of the last one that
     * was visible and got hidden, or -1. With null v every keyboard is hidden, so an open price
     * keyboard gives 1.
     */
    private int handleSoftKeyBoard(View v) {
        int result = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            int sizeKeyBoard = editSoftKayBoardList.size();
            for (int i = 0; i < sizeKeyBoard; i++) {
                EditSoftKayBoard ed = editSoftKayBoardList.get(i);
                if (ed != null) {
                    SoftKeyboard softKeyBoard = ed.softKeyBoard;
                    if (softKeyBoard != null) {
                        if (ed.view == v) {
                            displaySoftKeyBoard(softKeyBoard, v);
                        }
                        else {
                            boolean bo = hideSoftKeyBoard(softKeyBoard, v);
                            if (bo) {
                                result = ed.kbId;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Keeps the system keyboard from opening on focus: via reflection it calls
     * setSoftInputShownOnFocus on API 15 and setShowSoftInputOnFocus above 15, and it sets
     * TYPE_NULL raw input below API 14. API 14 gets none of these, and reflection failures are
     * only logged.
     */
    private void hideSoftKeyBoradByView(View v) {
        if (v instanceof EditText) {
            try {
                if (Build.VERSION.SDK_INT == 15) {
                    Class<EditText> cls = EditText.class;
                    Method setSoftInputShownOnFocus;
                    setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                    setSoftInputShownOnFocus.setAccessible(true);
                    setSoftInputShownOnFocus.invoke(v, false);
                }
                else if (Build.VERSION.SDK_INT > 15) {
                    Class<EditText> cls = EditText.class;
                    Method setShowSoftInputOnFocus;
                    setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(v, false);
                }

                if (Build.VERSION.SDK_INT < 14) {
                    ((EditText) v).setRawInputType(InputType.TYPE_NULL);
                }
            }
            catch (Exception e) {
                Log.e("AM_LOG", "" + e.getMessage());
            }
        }

    }

    /**
     * Acts only when the custom keyboard is not already shown. If its view failed to initialise,
     * the system keyboard is forced instead, which needs a non-null view.
     */
    private void displaySoftKeyBoard(SoftKeyboard softKeyboard, View v) {

        boolean isSoftKeyShow = softKeyboard.isInputViewShown();
        if (!isSoftKeyShow) {

            boolean isSuccessInit = softKeyboard.isInitViewSuccess();
            if (isSuccessInit) { // 已经初始化完
                softKeyboard.showWindow(true, getContext(), mKeyBoardListener);
            }
            else { // 未初始化成功，只能用默认键盘
                if (v != null) {
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
            }
        }

    }

    /**
     * Returns true only when the custom keyboard was showing; for one that failed to initialise it
     * also hides the system keyboard for v.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softKeyboard, View v) {
        boolean softKeyShow = false;
        if (softKeyboard.isInputViewShown()) {
            softKeyboard.hideWindow();
            softKeyShow = true;
        }
        boolean isSuccessInit = softKeyboard.isInitViewSuccess();
        if (!isSuccessInit) { // 未初始化成功
            if (v != null) {
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return softKeyShow;
    }

    /**
     * 软键盘显示、隐藏时滚动输入区域
     */
    private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {

        // Show and dismiss move inputContainer by the same amounts in opposite directions: type 1
        // by the fixed weituo_buysale_component_height, type 2 by getContainerMoveY. Either moves
        // only when getContainerMoveY is positive.
        @Override
        public void onKeyBoardShow(int showKeyboard, View view) {
            if (inputContainer == null) {
                return;
            }
            int moveY = getContainerMoveY();
            switch (showKeyboard) {
            case 1:
                if (moveY > 0) {
                    inputContainer.scrollBy(getLeft(), getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height));
                }
                break;

            case 2:
                if (moveY > 0) {
                    inputContainer.scrollBy(getLeft(), moveY);
                }

                break;

            default:
                break;

            }
        }

        @Override
        public void onKeyBoardDismiss(int dismissKeyboard, View view) {
            if (inputContainer == null) {
                return;
            }
            int moveY = getContainerMoveY();
            switch (dismissKeyboard) {
            case 1:
                if (moveY > 0) {
                    inputContainer.scrollBy(getLeft(), -getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height));
                }
                break;

            case 2:
                if (moveY > 0) {
                    inputContainer.scrollBy(getLeft(), -moveY);
                }
                break;

            default:
                break;
            }

        }

    };

    /**
     * Called through the dropdown adapter's keyboard listener; hides every keyboard and returns
     * false.
     */
    @Override
    public boolean hideSoftKeyboard() {
        handleSoftKeyBoard(null);
        return false;
    }

    // 计算键盘弹出时输入区域需要上移的距离
    private int getContainerMoveY() {
        // Space needed for four key rows minus the space below the top of stock_list. Example:
        // key_height 100 px, screen height 1920 px and list top at 1700 give gap 220 and moveY
        // 180; zero or less means no scroll.
        LinearLayout click = (LinearLayout) findViewById(R.id.stock_list);
        Rect rect = new Rect();
        click.getGlobalVisibleRect(rect);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int gap = dm.heightPixels - rect.top;
        int moveY = getResources().getDimensionPixelSize(R.dimen.key_height) * 4 - gap;
        return moveY;
    }

    /**
     * textId picks the field createErroDialog focuses: 1 price, 2 volume, 0 none.
     */
    class TextStruct {
        private int textId;
        private String textContent;
    }
    
    /********加右上角刷新按钮********/
    @Override
    public TitleBarStruct getTitleStruct() {
        // The refresh views are found in the title bar by tags 3001 and 3000. A click restarts the
        // spin only when the network is available, then repeats the lookup for the typed code and
        // the RequestKYClient request; the next receive call stops the spin.
        final WeituoTitleBuilder builder = new WeituoTitleBuilder();
        TitleBarStruct titleBarStruct = builder.buildStructWithRefreshBtn(getContext(), WeituoType.HG);
        mRefreshBtn = (ImageView) titleBarStruct.getRightView().findViewWithTag(3001);
        RelativeLayout layout = (RelativeLayout) titleBarStruct.getRightView().findViewWithTag(3000);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRefreshBtn.clearAnimation();
                if (HXNetworkManager.isAvaliable()) {
                    mRefreshBtn.startAnimation(builder.getRefreshAnimation());
                }
                String fullCode = TransactionHG.this.autoStockCode.getText().toString();
                requestEditStockCode(fullCode);
                if (mRequestKYClient == null) {
                    mRequestKYClient = new RequestKYClient();
                }
                mRequestKYClient.request();
            }
        });
        return titleBarStruct;
    }
    
    /**
     * Separate NetWorkClinet with its own queue id. request sends 3301/22100 with one control
     * value, and receive only removes the client from QueueManagement, whatever the reply.
     */
    class RequestKYClient implements NetWorkClinet {

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffTableStruct) {
                StuffTableStruct tableData = (StuffTableStruct) stuff;
            }
            QueueManagement.remove(mRequestKYClient);
        }

        @Override
        public void request() {
            requestCurrentPageData();
        }

        private int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            }
            catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return instanceId;
        }

        public void requestCurrentPageData() {
            MiddlewareProxy.request(3301, 22100, getInstanceId(), "ctrlcount=1\r\nctrlid_0=36800\r\nctrlvalue_0=HK\r\n");
        }
    }

    /**
     * 查询可买数量
     */
    private class PriceChangeRequestClient implements NetWorkClinet {

        /**
         * Holds the pending buy quantity query. Each request cancels the pending task and
         * schedules a new one 20 ms later, so quick repeats send only the last; the sell side
         * sends nothing.
         */
        private ScheduledFuture<?> taskFuture = null;
        private long delay = 20;
        private TimeUnit unit = TimeUnit.MILLISECONDS;

        @Override
        public void receive(StuffBaseStruct stuff) {
            Log.d("KOP", "PriceChangeRequestClient receive()");
            if (stuff instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStuff = (StuffCtrlStruct) stuff;
                // 股数
                strMaxAvailableBuyValue = ctrlStuff.getCtrlContent(36614);
                if (strMaxAvailableBuyValue != null) {
                    String[] content = strMaxAvailableBuyValue.split("\n");
                    if (content.length > 2) {
                        strMaxAvailableBuyValue = content[1];
                        strUnit = content[2];
                    }
                    else {
                        strMaxAvailableBuyValue = content.length > 1 ? content[1] : strMaxAvailableBuyValue;
                        strUnit = "股";
                    }
                    if (couldbuy != null) {
                        post(new Runnable() {

                            @Override
                            public void run() {
                                couldbuy.setText("可买" + strMaxAvailableBuyValue + strUnit);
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
         * Leaves the queue and cancels any pending query through HexinThreadPool.
         */
        public void onRemove() {
            QueueManagement.remove(this);
            Log.i("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + taskFuture);
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = null;
        }

        // 股票代码变了，股票代码不存在的时候不发送请求
        @Override
        public void request() {
            String requesttext = null;
            if (isBuyState) {
                requesttext = getRequestEdit();
            }
            else {
                return;
            }
            if (requesttext == null) {
                return;
            }
            final String requestTextTemp = requesttext;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MiddlewareProxy.request(3312, 22112, getInstanceId(), requestTextTemp);
                }
            };
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = HexinThreadPool.getThreadPool().schedule(runnable, delay, unit);
        }

        /**
         * Like the outer getRequestEdit but adds stocktype=strScdm, with no trailing newline.
         */
        private String getRequestEdit() {
            String stockcode = autoStockCode.getText().toString();

            if (!isStockcodeRight(stockcode)) {// 股票代码位数
                return null;
            }
            String result = "reqtype=" + 196608 + "\n" + "stockcode=" + stockcode + "\n" + "stocktype=" + strScdm;
            return result;
        }
    }

    /**
     * 为查询涨停跌停数据
     * 
     */
    private class ZDTRequestClient implements NetWorkClinet {

        /**
         * Limit price query with the same 20 ms debounce as PriceChangeRequestClient; it runs on
         * both sides and sends 3312/20025 with a ParamFactory parameter mapping 2012 to the code.
         */
        private ScheduledFuture<?> taskFuture = null;
        private long delay = 20;
        private TimeUnit unit = TimeUnit.MILLISECONDS;

        public ZDTRequestClient() {

        }

        private int getZdtChangeInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            }
            catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        /**
         * Control 36616 goes to strMaxPrice and 36617 to strMinPrice, each formatted to the code's
         * decimals when it has a second line; a one-line value is shown as received. The views are
         * updated through post.
         */
        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStuff = (StuffCtrlStruct) stuff;
                int decimals = 3;// 获取股票的小数点位
                if (autoStockCode != null) {
                    decimals = decimals(autoStockCode.getText().toString());
                }

                strMaxPrice = ctrlStuff.getCtrlContent(36616);// 涨停价
                if (strMaxPrice != null) {
                    String[] content = strMaxPrice.split("\n");
                    if (content.length > 1) {
                        strMaxPrice = content[1];
                        strMaxPrice = displayPrice(strMaxPrice, decimals);
                    }
                    if (viewMaxPrice != null) {
                        post(new Runnable() {

                            @Override
                            public void run() {
                                viewMaxPrice.setText(strMaxPrice);
                            }
                        });

                    }
                }

                strMinPrice = ctrlStuff.getCtrlContent(36617);// 跌停价
                if (strMinPrice != null) {
                    String[] content = strMinPrice.split("\n");
                    if (content.length > 1) {
                        strMinPrice = content[1];
                        strMinPrice = displayPrice(strMinPrice, decimals);
                    }
                    if (viewMinPrice != null) {
                        post(new Runnable() {

                            @Override
                            public void run() {
                                viewMinPrice.setText(strMinPrice);
                            }
                        });
                    }
                }
            }
        }

        public void onRemove() {
            QueueManagement.remove(this);
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = null;
        }

        @Override
        public void request() {
            final String requesttext = getRequestEdit();
            if (requesttext == null) {
                return;
            }
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    MiddlewareProxy.request(3312, 20025, getZdtChangeInstanceId(), requesttext);
                }
            };
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = HexinThreadPool.getThreadPool().schedule(runnable, delay, unit);
        }

        private String getRequestEdit() {
            String stockcode = autoStockCode.getText().toString();

            if (!isStockcodeRight(stockcode)) {// 股票代码位数
                return null;
            }
            return ParamFactory.createParam(new int[]{2012},new String[]{stockcode}).parseString();
        }

    }

    @Override
    public int OnNotifyProcess(String procesor) {
        return 0;
    }

    /**
     * 更新视图数据
     */
    private void updateViewData() {
        // 更新现价
        if (this.stockWDMMView != null && this.stockWDMMView.getCurrenrPrice(this.isBuyState) != null) {
            // The quote's current price for this side replaces the price from setCtrlStruct when
            // HexinUtils.isNumerical accepts it.
            if (HexinUtils.isNumerical(stockWDMMView.getCurrenrPrice(this.isBuyState))) {
                this.stockPrice.setText(this.stockWDMMView.getCurrenrPrice(this.isBuyState));
            }          
        }
        // 更新可买或可卖
        if (this.strMaxAvailableBuyValue != null) {
            // The sell side shows the quantity as received; the buy side derives it from the quote
            // price and sets the +/- step from that price's decimals.
            if (!this.isBuyState) {
                couldbuy.setText(getBuyOrSalePrefix() + this.strMaxAvailableBuyValue + this.strUnit);
            }
            else {
                if (this.stockWDMMView != null && this.stockWDMMView.getCurrenrPrice(this.isBuyState) != null) {
                    String currenrPrice = this.stockWDMMView.getCurrenrPrice(this.isBuyState);
                    updateStockCountsByPrice(currenrPrice);
                    setAddAndSubButtonText(currenrPrice);
                    setPriceAddOrSubAdapterBackground();// 更新背景
                }
            }
        }
    }

    /**
     * 根据价格更新股票的买入数量
     * 
     * @param price
     */
    private void updateStockCountsByPrice(String price) {
        // Buy side only: the quantity is the available amount divided by the price, cut to a whole
        // number and rounded down to a multiple of 100. Example: 10000 at 3.3 gives 3030, shown as
        // 3000. A zero price or non-numeric input leaves the text unchanged, and the int cast
        // clamps quotients above Integer.MAX_VALUE.
        if (this.isBuyState) {
            if (HexinUtils.isNumerical(strMaxAvailableBuyValue) && HexinUtils.isNumerical(price)) {
                double bv = Double.parseDouble(strMaxAvailableBuyValue);// 最大值
                double p = Double.parseDouble(price);// 价格
                if (p != 0) {
                    int v = (int) (bv / p);
                    v = v - v % 100;
                    couldbuy.setText(getBuyOrSalePrefix() + v + strUnit);
                    couldbuy.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Needs both the positions adapter and a table. Each row takes columns 2103 and 2102; a
     * missing column gives null and a null cell gives "". A column that is present must have at
     * least rowCount entries.
     */
    private void handleTableData(StuffTableStruct tds) {
        if (this.positionsAdapter == null || tds == null) {
            return;
        }
        int[] wd = { 2103, 2102 };
        ArrayList<PositionsAdapter.SearchLogStockInfo> chiCangList = this.positionsAdapter.getPositionsList();
        if (chiCangList == null) {
            return;
        }
        int INIT_COLUMN_SIZE = 2;
        int rowCount = tds.getRow();
        // The old rows are replaced by the new table's rows; an empty table empties the list.
        chiCangList.clear();

        for (int i = 0; i < rowCount; i++) {
            PositionsAdapter.SearchLogStockInfo stockInfoHk = this.positionsAdapter.new SearchLogStockInfo();
            for (int j = 0; j < INIT_COLUMN_SIZE; j++) {
                String[] content = tds.getData(wd[j]);
                String contentS = null;
                if (content != null && content.length > 0) {
                    contentS = content[i];
                    if (contentS == null) {
                        contentS = "";
                    }
                }
                stockInfoHk.setValue(wd[j], contentS);
            }
            chiCangList.add(stockInfoHk);
        }
        this.positionsAdapter.notifyDataSetChanged();

    }

    /**
     * Clears the refresh spin, then turns each reply into a handler message: control replies
     * unless in the background, text ids 3004 and 3006 into a plain result dialog,
     * TUISHI_BACK_TEXT_ID into the warning dialog, other texts into createDialog, and tables into
     * the position update.
     */
    @Override
    public void receive(StuffBaseStruct stuff) {
        clearRefreshAnimation();

        if (stuff instanceof StuffCtrlStruct) {
            if (this.isInBackground) {
                return;
            }
            StuffCtrlStruct ctrlStuff = (StuffCtrlStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStuff;
            if (this.handler != null) {
                this.handler.sendMessage(msg);
            }
        }
        else if (stuff instanceof StuffTextStruct) {
            StuffTextStruct textStuff = (StuffTextStruct) stuff;
            int id = textStuff.getId();
            Message msg = new Message();
            if (id == 3004 || id == 3006) {// 只显示提示信息
                msg.what = SHOW_SUCCESS_DIALOG;
                msg.obj = textStuff.getContent();
                if (this.handler != null) {
                    this.handler.sendMessage(msg);
                }
            }
            else if (id == TUISHI_BACK_TEXT_ID) { // 该股票退市，警告是否需要买入
                msg.what = HANDLER_SHOW_ALERTDIALOG;
                msg.obj = textStuff;
                if (this.handler != null) {
                    this.handler.sendMessage(msg);
                }
            }
            else {
                msg.what = HANDLER_TEXT_UPDATE;
                msg.obj = textStuff;
                if (this.handler != null) {
                    this.handler.sendMessage(msg);
                }
            }
            
        }

        else if (stuff instanceof StuffTableStruct) {
            StuffTableStruct structTable = (StuffTableStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = structTable;
            if (this.handler != null) {
                this.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    private static final String DEFAULT_STOCK_TYPE_SHA = "SHA";
    private static final String DEFAULT_STOCK_TYPE_SZA = "SHA";

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    /**
     * Parses text of the form "key$1#value;key$1#value" into decideMap; a segment that does not
     * split into exactly two parts is skipped, and a repeated key overwrites. Example: "1$1#a|b;x"
     * puts "1" → "a|b" and skips "x". The map is stored back on RuntimeDataManager and parsed
     * again by setDeciSelection.
     */
    @Override
    public void receiveData(StuffBaseStruct data, NetWorkClientTask networkTask) {
        if (data != null && data instanceof StuffTextStruct) {
            String content = ((StuffTextStruct) data).getContent();
            if (content != null && !"".equals(content)) {
                String[] splitcontent = content.split(";");
                for (int i = 0; i < splitcontent.length; i++) {
                    String d = splitcontent[i];
                    String[] item = d.split("\\$1#");
                    if (item.length == 2) {
                        decideMap.put(item[0], item[1]);
                    }
                }
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setShiJiaWeiTuoMap(decideMap);
                setDeciSelection();
            }
        }

    }

    /**
     * For keys "1", "2", "4" and "5" it splits the value on '|' and alternates code and name:
     * "c1|n1|c2|n2" adds c1 and c2 to the code vector and n1 and n2 to the name vector. Other keys
     * are ignored, and name vectors with entries are then copied into arrays.
     */
    private void setDeciSelection() {
        if (this.decideMap != null) {
            for (Map.Entry<String, String> entry : decideMap.entrySet()) {
                String key = entry.getKey();
                if ("1".equals(key)) {// 深股东A
                    String value = entry.getValue();
                    String[] itemValue = value.split("\\|");
                    for (int i = 0; i < itemValue.length; i++) {
                        if (i % 2 == 0) {
                            v_sacode.add(itemValue[i]);
                        }
                        else {
                            v_sadialogNames.add(itemValue[i]);
                        }
                    }
                }
                else if ("2".equals(key)) {
                    String value = entry.getValue();
                    String[] itemValue = value.split("\\|");
                    for (int i = 0; i < itemValue.length; i++) {
                        if (i % 2 == 0) {
                            v_hacode.add(itemValue[i]);
                        }
                        else {
                            v_hadialogNames.add(itemValue[i]);
                        }
                    }
                }
                else if ("4".equals(key)) {
                    String value = entry.getValue();
                    String[] itemValue = value.split("\\|");
                    for (int i = 0; i < itemValue.length; i++) {
                        if (i % 2 == 0) {
                            v_sbcode.add(itemValue[i]);
                        }
                        else {
                            v_sbdialogNames.add(itemValue[i]);
                        }
                    }
                }
                else if ("5".equals(key)) {
                    String value = entry.getValue();
                    String[] itemValue = value.split("\\|");
                    for (int i = 0; i < itemValue.length; i++) {
                        if (i % 2 == 0) {
                            v_hbcode.add(itemValue[i]);
                        }
                        else {
                            v_hbdialogNames.add(itemValue[i]);
                        }
                    }
                }
            }
            if (this.v_sadialogNames != null && this.v_sadialogNames.size() > 0) {
                sadialogNames = new String[v_sadialogNames.size()];
                v_sadialogNames.toArray(sadialogNames);
            }
             if(this.v_hadialogNames != null && this.v_hadialogNames.size() > 0){
                hadialogNames = new String[v_hadialogNames.size()];
                v_hadialogNames.toArray(hadialogNames);
             }
             if(this.v_sbdialogNames != null && this.v_sbdialogNames.size() > 0){
                sbdialogNames = new String[v_sbdialogNames.size()];
                v_sbdialogNames.toArray(sbdialogNames);
             }
             if(this.v_hbdialogNames != null && this.v_hbdialogNames.size() > 0){
                hbdialogNames = new String[v_hbdialogNames.size()];
                v_hbdialogNames.toArray(hbdialogNames);
             }
        }
    }

    /**
     * Refreshes positions with frame 2682 on the buy side and 2604 on the sell side.
     */
    private void updataWeiTuoChiCangStockList() {
        if (isBuyState) {
            this.weiTuoChicangStockList.requestByRefreshByFrameid(2682);
        }
        else {
            this.weiTuoChicangStockList.requestByRefreshByFrameid(2604);
        }
    }

    /**
     * Registers this as the data delegate so the task's replies arrive in receiveData.
     */
    @Override
    public void addNetWorkClientTask(NetWorkClientTask networkTask) {
        networkTask.registerDataHandleDelegate(this);
    }

    /**
     * 买入时显示“可买”，否则显示“可卖”
     */
    private String getBuyOrSalePrefix() {
        if (isBuyState) {
            return BUY_OR_SALE_PREFIX[0];
        }
        return BUY_OR_SALE_PREFIX[1];
    }

    private static final String[] BUY_OR_SALE_PREFIX = new String[] { "可买", "可卖" };

    @Override
    public void notifyUpdateCurrentPrice(double d, int type) {

    }

}
