/*
 * Runs a trading screen for one stock. The user enters a code, a price and a volume, plus YDH and
 * XWH on pages 5 and 6; the view checks them and sends order requests through MiddlewareProxy.
 * pageType, read from the layout attributes, picks the page and frame ids, the buy or sell state
 * and which request templates apply. Replies reach receive() and are handed to MyUIHandler, which
 * fills limit prices, available amounts and dialogs on the UI thread. Typing in the code box
 * switches to a search mode that shows the search log and suggestions. Submitting is a two-step
 * exchange: a first request, then a confirm request once the confirmation dialog is accepted.
 */
package com.evtanix.android.weituo.component.xsb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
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
import android.widget.Toast;

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新三板交易页面
 */
public class XinSBTransaction extends RelativeLayout implements Component,
        NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, SoftKeyboard.OnImeActionListener,
        StockWDMMView.StockWDMMSelectChangeListner, WeiTuoChicangStockList.OnStockSelectListener,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, ComponentContainer,
        View.OnKeyListener, View.OnTouchListener {
    // 页面类型: 1意向买入，2意向卖出，3定价买入，4定价卖出，5成交确认买入，6成交确认卖出
    private int pageType;
    // 书写格式化
    DecimalFormat doubleFormat = new DecimalFormat("#0.00");
    private EditText mStockPriceEditText = null;
    private EditText mStockVolumeEditText = null;
    private EditText mYDHEditText = null;
    private EditText mXWHEditText = null;
    private Button mBackButton = null;
    private Button mRefreshButton = null;
    private Button mYXDButton = null;
    private Button mPriceSubButton = null;
    private Button mPriceAddButton = null;
    private Button mBuyButton = null;
    private TextView mStockNameTextView = null;
    private TextView mZhangTingTextView = null;
    private TextView mDieTingTextView = null;
    private TextView mCouldBuyTextView = null;
    private TextView mCouldBuyVolumnTextView = null;
    /**
     * Guards init() so a second onFinishInflate does not rebuild handlers, listeners and theme.
     */
    private boolean isInit = false;
    /**
     * Rebuilt in setCtrlStruct only when the replied code differs from the cached one, so its
     * mWtAmount survives successive replies for the same stock.
     */
    private EQBasicStockInfo stockInfo = null;
    private String strStockCode;
    private String strStockName;
    /**
     * Both limits are filled by setCtrlStruct and nulled by clear(); checkStockPrice refuses to
     * submit while either is null or empty, so an order needs a ctrl reply for the current code
     * first.
     */
    private String strMinPrice;
    private String strMaxPrice;
    /**
     * Written both by setCtrlStruct and by PriceChangeRequestClient.receive, whichever reply lands
     * last.
     */
    private String strMaxAvailableBuyValue;
    private String strMaxAvailableSellValue;
    /**
     * 处理五档买卖返回解析数据
     */
    private StockWDMMView stockWDMMView;
    /**
     * 股票输入框
     */
    private AutoCompleteTextView autoStockCode;
    /**
     * 判断是否后台运行
     */
    private boolean isInBackground = false;
    /**
     * 股票输入框变化前的文本
     */
    private String textViewRecentText;
    /**
     * 自动提示
     */
    private StockListAdapter stockListAdapter;
    /**
     * 搜索记录listview
     */
    private ListView mHistoryListView;
    private SearchLogListAdapter searchLogListAdapter;
    /**
     * Rebuilt on every onForeground by initSoftKeyBoard, and its windows are destroyed on
     * onBackground; list order decides which kbId handleSoftKeyBoard reports when several
     * keyboards were open.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;
    /**
     * 新三板持仓界面
     */
    private XinSBChicangList weiTuoChicangStockList;

    /**
     * Its visibility doubles as the mode flag: INVISIBLE while the search log is shown, VISIBLE in
     * normal entry mode, which handleBackButtonClick and hiddenListView test.
     */
    private RelativeLayout stockPriceAndstockVolumeLayout;

    // 股票输入框放大标志,服务于搜索部分
    private boolean enlager = false;
    /**
     * Created in init(), which runs from onFinishInflate on the UI thread, so every message it
     * handles touches views on that thread.
     */
    private MyUIHandler handler;

    /**
     * Both stay 0 until initUsedid runs; each send method returns early while either is 0.
     */
    private int currentPageId = 0;
    private int currentFrameId = 0;
    /**
     * Values 1 to 6 match the index plus one of confirmDialogTitle, which createDialog relies on.
     */
    private static final int PAGE_TYPE_YXMR = 1;
    private static final int PAGE_TYPE_YXMC = 2;
    private static final int PAGE_TYPE_DJMR = 3;
    private static final int PAGE_TYPE_DJMC = 4;
    private static final int PAGE_TYPE_CJQRMR = 5;
    private static final int PAGE_TYPE_CJQRMC = 6;
    private static final int PAGE_ID_YXMR = 20102;
    private static final int PAGE_ID_YXMC = 20103;
    private static final int PAGE_ID_DJMR = 20104;
    private static final int PAGE_ID_DJMC = 20105;
    private static final int PAGE_ID_CJQRMR = 20106;
    private static final int PAGE_ID_CJQRMC = 20107;
    /**
     * 持仓页面id
     */
    private static final int PAGE_ID_CHICHANG = 20101;

    /**
     * ctrl 数据更新
     */
    private static final int HANDLER_CTRL_UPDATE = 1;
    /**
     * text 数据更新
     */
    private static final int HANDLER_TEXT_UPDATE = 2;
    /**
     * 设置股票代码并查询
     */
    private static final int HANDLER_SET_EDIT_CODE = 3;
    /**
     * 处理输入框错误
     */
    private static final int HANDLER_EDIT_ERRO = 4;
    /**
     * 接收到需要先登录 提示消息
     */
    private static final int HANDLER_LOGIN_FIRST = 5;
    /**
     * 搜索历史及搜索列表触发的相关逻辑处理
     */
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    /**
     * 搜索触发的相关逻辑处理
     */
    private static final int HANDLER_AUTO_SEARCH = 8;
    /**
     * 运行时参数数据填充
     */
    private static final int HANDLER_RUNTIME_UPDATAVIEW = 10;

    /**
     * YDH/XWH输入框区域
     */
    private LinearLayout mYDHContainer = null;
    /**
     * Pixel margins for the code area, set by stretchAET (search mode) and shrinkAET (normal
     * mode).
     */
    private int dipWidth_4;
    private int dipWidth_10;
    /**
     * search log slide hidden animation.
     */
    private Animation hiddenAnimation;

    // Query stock price change
    private PriceChangeRequestClient client;
    /**
     * Each template is newline-separated key=value pairs; ctrlcount must equal the number of
     * ctrlid/ctrlvalue pairs that follow (2, 3 and 5 here), and the %s slots are filled in order
     * by String.format.
     */
    private static final String REQUEST_YXMR_DMCX = "reqctrl=2026\nctrlcount=2\nctrlid_0=36714\nctrlvalue_0=%s\nctrlid_1=36716\nctrlvalue_1=%s";
    private static final String REQUEST_YXMR_DJYXMR = "reqctrl=2027\nctrlcount=3\nctrlid_0=36714\nctrlvalue_0=%s\nctrlid_1=36716\nctrlvalue_1=%s\nctrlid_2=36719\nctrlvalue_2=%s";
    /**
     * The confirm templates carry no ctrl values; they only follow a first request whose reply
     * produced the confirmation dialog.
     */
    private static final String REQUEST_YXMR_DJQRMR = "reqctrl=2028";
    private static final String REQUEST_CJQRMR_MR = "reqctrl=2027\nctrlcount=5\nctrlid_0=36714\nctrlvalue_0=%s\nctrlid_1=36716\nctrlvalue_1=%s\nctrlid_2=36719\nctrlvalue_2=%s\nctrlid_3=36720\nctrlvalue_3=%s\nctrlid_4=36721\nctrlvalue_4=%s";
    private static final String REQUEST_CJQRMR_QRMR = "reqctrl=2028";

    /**
     * 默认价格小数位个数
     */
    private static final int DEFAULT_PRICE_DECIMALS = 3;
    /**
     * 判断股票id是否是数字
     */
    private final static Pattern DIGITAL_PATTERN = Pattern.compile("[0-9]\\d*");
    /**
     * 判断价格是否为全数字
     */
    private final static Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");

    /**
     * Accepts digits, one dot and 1 to 3 decimals: "12.345" matches, "12.3456" and "12." do not;
     * PRICE_PATTERN covers prices with no dot.
     */
    private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");

    /**
     * Set by initUsedid; selects buy or sell drawables, the 100-share rule in checkStockVolume and
     * which available-amount control setCtrlStruct reads.
     */
    private boolean isBuyState = false;

    /**
     * Indexed by pageType minus one, so the order must follow the PAGE_TYPE constants.
     */
    private static final String[] confirmDialogTitle = {"意向买入确认", "意向卖出确认",
            "定价买入确认", "定价卖出确认", "成交确认买入", "成交确认卖出"};


    /**
     * pageType stays 0 here, so initUsedid falls into its default branch and uses the intent-buy
     * ids and buy state.
     */
    public XinSBTransaction(Context context) {
        super(context);
    }

    public XinSBTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XinSBTransaction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads the first attribute of the XinSBTransaction styleable as pageType, defaulting to
     * PAGE_TYPE_YXMR; the TypedArray is recycled at once as the platform requires.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.XinSBTransaction);
        pageType = a.getInt(0, PAGE_TYPE_YXMR);
        a.recycle();
    }

    /**
     * Views only exist after inflation, so the one-time setup waits until here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Looks up every child view and wires this class as the listener for clicks, keys, focus and
     * list items; the three TextWatchers drive search, cost display and the can-buy query.
     */
    private void initView() {
        mStockPriceEditText = (EditText) findViewById(R.id.edittext_stockprice);
        mStockVolumeEditText = (EditText) findViewById(R.id.edittext_stockvolume);
        mYDHEditText = (EditText) findViewById(R.id.edittext_ydh);
        mXWHEditText = (EditText) findViewById(R.id.edittext_xwh);
        mBackButton = (Button) findViewById(R.id.btn_back);
        mRefreshButton = (Button) findViewById(R.id.btn_refresh);
        mYXDButton = (Button) findViewById(R.id.btn_yxd);
        mPriceSubButton = (Button) findViewById(R.id.btn_price_sub);
        mPriceAddButton = (Button) findViewById(R.id.btn_price_add);
        mBuyButton = (Button) findViewById(R.id.btn_buy);
        mStockNameTextView = (TextView) findViewById(R.id.textview_stockname);
        mZhangTingTextView = (TextView) findViewById(R.id.textview_zhangtingprice);
        mDieTingTextView = (TextView) findViewById(R.id.textview_dietingprice);
        mCouldBuyTextView = (TextView) findViewById(R.id.textview_couldbuy);
        mCouldBuyVolumnTextView = (TextView) findViewById(R.id.textview_couldbuy_volumn);
        mYDHContainer = (LinearLayout) findViewById(R.id.hm_edittext_container);
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        mHistoryListView = (ListView) findViewById(R.id.listView);
        weiTuoChicangStockList = (XinSBChicangList) findViewById(R.id.chicang_stock_list);
        // currentFrameId is already set because init() calls initUsedid before this method; the
        // holdings list then uses the same frame.
        if(currentFrameId!=0){
            weiTuoChicangStockList.setTableType(currentFrameId);
        }

        stockPriceAndstockVolumeLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);
        stockWDMMView.addStockWDMMSelectChangeListner(this);
        autoStockCode.setOnKeyListener(this);
        autoStockCode.setOnFocusChangeListener(this);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);
        // Watches the code box and decides, on each change, whether to keep waiting, report an
        // error or start a search.
        autoStockCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Kept so saveCodeToSeachLog can record what was in the box just before the last
                // edit.
                textViewRecentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the box rather than the Editable; a null text is treated as empty, and
                // empty input does nothing.
                String str = null;
                if (autoStockCode.getText() == null) {
                    str = "";
                } else {
                    str = autoStockCode.getText().toString();
                }
                if (str != null && str.length() > 0) {
                    boolean isDigital = isDigital(str);
                    if (isDigital) {
                        // Under six digits the box stays in search mode; any prefix EQUtils does
                        // not accept, whether 1, 2 or more digits, shows the input error at once.
                        if (str.length() < 6) {// 位数未到6,先扩大EditText
                            enlager = true;
                            if (str.length() == 1 && !EQUtils.isXinSBStockBeginWith(str)) {
                                handleSearchInputError();
                            } else if (str.length() == 2 && !EQUtils.isXinSBStockBeginWith(str)) {
                                handleSearchInputError();
                            } else if (str.length() > 2 && !EQUtils.isXinSBStockBeginWith(str)) {
                                handleSearchInputError();
                            }
                            // Short input never triggers a search; the code is only acted on once
                            // it has six characters.
                            return;
                        }
                        // enlager gates the search so that codes set by MyUIHandler with enlager
                        // false do not search again; six valid digits save the log entry and post
                        // HANDLER_AUTO_SEARCH, while seven or more digits fail isXinSBStockCode
                        // and show the error.
                        if (enlager) {// 处理输入6数字代码，举例000555
                            boolean isXinSBStockCode = isXinSBStockCode(str);
                            if (isXinSBStockCode) {
                                enlager = false;
                                saveCodeToSeachLog(str);
                                handleCode(str, HANDLER_AUTO_SEARCH);
                            } else {
                                handleSearchInputError();// 处理类似：230555
                            }
                        }
                    } else {// 数字之间间插入英文字符代码,或者非数字代码
                        // Non-digit text is tolerated below six characters so suggestions can
                        // still match; at six or more it is reported as an error.
                        if (str.length() >= 6) {
                            handleSearchInputError();
                        }
                    }
                }
            }
        });
        // The adapter starts with a null cursor and calls back into this class through the
        // keyboard listener to hide custom keyboards.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        stockListAdapter.setIsXinSB(true);
        autoStockCode.setAdapter(stockListAdapter);

        mHistoryListView.setOnItemClickListener(this);
        mHistoryListView.setOnTouchListener(this);
        // With no search log rows the log panel starts hidden; notifyByCodeFocus shows it again
        // once entries exist.
        Cursor searchLogCursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(),
                searchLogCursor);
        mHistoryListView.setAdapter(searchLogListAdapter);
        if (searchLogListAdapter.getCount() <= 0) {
            LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
            llayout.setVisibility(View.GONE);
        }

        mPriceSubButton.setOnClickListener(this);
        mPriceAddButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mBuyButton.setOnClickListener(this);
        mYXDButton.setOnClickListener(this);
        mRefreshButton.setOnClickListener(this);

        mXWHEditText.setOnClickListener(this);
        mXWHEditText.setOnKeyListener(this);
        mXWHEditText.setOnFocusChangeListener(this);

        mYDHEditText.setOnClickListener(this);
        mYDHEditText.setOnKeyListener(this);
        mYDHEditText.setOnFocusChangeListener(this);
        mStockVolumeEditText.setOnKeyListener(this);
        mStockVolumeEditText.setOnFocusChangeListener(this);
        mStockVolumeEditText.setOnClickListener(this);
        // Recomputes the order cost whenever the volume changes, hiding the cost label when price
        // or volume is empty.
        mStockVolumeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String volume = s.toString();
                String money = mStockPriceEditText.getText().toString();
                if (volume == null || "".equals(volume) || money == null
                        || "".equals(money)) {
                    mCouldBuyVolumnTextView.setVisibility(View.INVISIBLE);
                    return;
                }
                try {
                    double price = Double.parseDouble(money);
                    int volumes = Integer.parseInt(volume);

                    // Example: price "12.5" and volume "300" give 3750.0, shown as "￥3750.00"
                    // through the two-decimal format.
                    double cost = price * volumes;
                    mCouldBuyVolumnTextView.setText("￥"
                            + doubleFormat.format(cost));
                    if (mCouldBuyVolumnTextView.getVisibility() == View.INVISIBLE) {
                        mCouldBuyVolumnTextView.setVisibility(View.VISIBLE);
                    }
                } catch (NumberFormatException e) {
                    // Unparseable input leaves the previous cost text and visibility unchanged.
                    e.printStackTrace();
                }
            }
        });
        mStockPriceEditText.setOnKeyListener(this);
        mStockPriceEditText.setOnFocusChangeListener(this);
        mStockPriceEditText.setOnClickListener(this);
        // Rejects a price that starts with a dot or holds two dots by restoring the previous text,
        // then updates the cost and schedules the can-buy query.
        mStockPriceEditText.addTextChangedListener(new TextWatcher() {

            private int cursorIndex;
            private String validText = null;
            private String beforeString = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The caret and text are captured before the edit so an invalid change can be
                // undone with the caret near where it was.
                cursorIndex = mStockPriceEditText.getSelectionStart();
                beforeString = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = s.toString();
                int length = money.length();
                StringBuffer errMessage = new StringBuffer();
                // validText equals the restored text only during the nested callback caused by
                // setText below, so that callback returns at once instead of re-validating.
                if (money == null || money.equals(validText)) {
                    return;
                }
                // 以小数点开头或含有多个小数点时输入无效
                boolean invalidInput = false;
                int dotCount = 0;
                // Checks character by character: a dot at index 0 fails immediately, and the
                // second dot anywhere fails once dotCount exceeds one.
                for (int i = 0; i < money.length(); i++) {
                    if (money.charAt(i) == '.') {
                        if (i == 0) {
                            errMessage.append(getResources().getString(R.string.weituo_price_notice1));
                            invalidInput = true;
                            break;
                        }
                        dotCount++;
                    }
                    if (dotCount > 1) {
                        errMessage.append(getResources().getString(R.string.weituo_price_notice2));
                        invalidInput = true;
                        break;
                    }
                }
                if (invalidInput) {
                    // Example: "1.2" plus a typed "." becomes "1.2."; it is reset to "1.2" and the
                    // caret goes to min(3 - (4 - 3), 3) = 2.
                    validText = beforeString;
                    int tmpLength = validText.length();
                    mStockPriceEditText.setText(validText);
                    validText = null;
                    Editable etable = mStockPriceEditText.getText();
                    if (etable != null) {
                        Selection.setSelection(etable, Math.min(cursorIndex
                                        - (length - tmpLength),
                                etable.toString().length()));
                        mStockPriceEditText.invalidate();
                        HXToast.makeText(
                                getContext(),
                                errMessage.toString(), 4000,
                                0).show();
                    }
                    return;
                }
                // An empty price also hides the can-buy label, because that count depends on a
                // price query.
                String volume = mStockVolumeEditText.getText().toString();
                if (money == null || "".equals(money) || volume == null
                        || "".equals(volume)) {
                    mCouldBuyVolumnTextView.setVisibility(View.INVISIBLE);
                    if (money == null || "".equals(money)) {
                        mCouldBuyTextView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    try {
                        double price = Double.parseDouble(money);
                        int volumes = Integer.parseInt(volume);

                        double cost = price * volumes;
                        mCouldBuyVolumnTextView.setText("￥"
                                + doubleFormat.format(cost));
                        if (mCouldBuyVolumnTextView.getVisibility() == View.INVISIBLE) {
                            mCouldBuyVolumnTextView.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Every non-empty price, including one set by the +/- buttons or a reply, triggers
                // a debounced can-buy query through the lazily created client.
                if (money != null && !"".equals(money)) {
                    if (client == null) {
                        client = new PriceChangeRequestClient();
                    }
                    client.request();
                }
            }
        });
    }

    /**
     * Applies theme colors and buy or sell drawables, so it must run after initView (views exist)
     * and initUsedid (isBuyState is known).
     */
    private void initTheme() {
        // 背景
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));

        // 字体颜色
        int textDarkColor = ThemeManager.getColor(getContext(),
                R.color.text_dark_color);

        int textGreenColor = ThemeManager.getColor(getContext(),
                R.color.new_green);
        int textRedColor = ThemeManager.getColor(getContext(),
                R.color.new_red);
        int textYellowColor = ThemeManager.getColor(getContext(),
                R.color.new_yellow);
        // The left padding is saved first because setting a background drawable can replace the
        // view's padding with the drawable's own; it is restored right after.
        int stockEditPaddingLeft = autoStockCode.getPaddingLeft();
        // 股票代码输入框
        autoStockCode.setHintTextColor(ThemeManager.getColor(
                getContext(), R.color.text_light_color));

        autoStockCode.setTextColor(textDarkColor);
        autoStockCode.setDropDownBackgroundResource(ThemeManager
                .getDrawableRes(getContext(),
                        R.drawable.jiaoyi_login_pulldown_listview_bg));
        if (isBuyState) {
            autoStockCode.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_input_buy_bg));
        } else {
            autoStockCode.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_input_sale_bg));
        }
        autoStockCode.setPadding(stockEditPaddingLeft, 0, 0, 0);
        // 股票名称:股票名称
        mStockNameTextView.setTextColor(textDarkColor);
        // ,委托减号按钮:button
        if (isBuyState) {
            mPriceSubButton.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_buy_minus_bg));
        } else {
            mPriceSubButton.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_sale_minus_bg));
        }

        // ,委托加号按钮:button
        if (isBuyState) {
            mPriceAddButton.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_buy_plus_bg));
        } else {
            mPriceAddButton.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_sale_plus_bg));
        }

        // 可买/可卖
        mCouldBuyTextView.setTextColor(textYellowColor);
        mZhangTingTextView.setTextColor(textGreenColor);
        mDieTingTextView.setTextColor(textRedColor);

        // Reuses the code box's restored left padding for the volume box so both inputs start
        // their text at the same offset.
        int volumeEditPaddingLeft = autoStockCode.getPaddingLeft();
        // 委托量输入框
        mStockVolumeEditText.setHintTextColor(ThemeManager.getColor(
                getContext(), R.color.text_light_color));

        mStockVolumeEditText.setTextColor(textDarkColor);
        if (isBuyState) {
            mStockVolumeEditText.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_input_buy_bg));
        } else {
            mStockVolumeEditText.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_input_sale_bg));
        }
        mStockVolumeEditText.setPadding(volumeEditPaddingLeft, 0, 0, 0);

        // 确认button
        if (isBuyState) {
            mBuyButton.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), R.drawable.jiaoyi_btn_buy_bg));
        } else {
            mBuyButton.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), R.drawable.jiaoyi_btn_sale_bg));
        }
        // 买入价格输入框
        mStockPriceEditText.setHintTextColor(ThemeManager.getColor(
                getContext(), R.color.text_light_color));

        mStockPriceEditText.setTextColor(textDarkColor);
        if (isBuyState) {
            mStockPriceEditText.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_input_buy_bg
                    ));
        } else {
            mStockPriceEditText.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.jiaoyi_input_sale_bg
                    ));
        }
        // 最近输入列表
        LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        llayout.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
        TextView recentSearchTextView = (TextView) findViewById(R.id.textview_tip);
        recentSearchTextView.setTextColor(textDarkColor);
        recentSearchTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_fenlei_title_bar_bg));
        // 搜索记录的item分割线颜色
        ColorDrawable listItemDivider = new ColorDrawable(
                ThemeManager.getColor(getContext(),
                        R.color.list_divide_color));
        mHistoryListView.setDivider(listItemDivider);
        // A one-pixel divider drawn in the themed divide color.
        mHistoryListView.setDividerHeight(1);
        mHistoryListView.setSelector(ThemeManager.getDrawableRes(getContext(),
                R.drawable.list_item_pressed_bg));
    }

    /**
     * 初始化成交的id号
     */
    private void initUsedid() {
        // Maps pageType to page id, frame id and buy state; any value outside 1 to 6 falls back to
        // the intent-buy settings.
        switch (pageType) {
            case PAGE_TYPE_YXMR:
                currentPageId = PAGE_ID_YXMR;
                currentFrameId = 2952;
                isBuyState = true;
                break;
            case PAGE_TYPE_YXMC:
                currentPageId = PAGE_ID_YXMC;
                currentFrameId = 2953;
                isBuyState = false;
                break;
            case PAGE_TYPE_DJMR:
                currentPageId = PAGE_ID_DJMR;
                currentFrameId = 2954;
                isBuyState = true;
                break;
            case PAGE_TYPE_DJMC:
                currentPageId = PAGE_ID_DJMC;
                currentFrameId = 2955;
                isBuyState = false;
                break;
            case PAGE_TYPE_CJQRMR:
                currentPageId = PAGE_ID_CJQRMR;
                currentFrameId = 2956;
                isBuyState = true;
                break;
            case PAGE_TYPE_CJQRMC:
                currentPageId = PAGE_ID_CJQRMC;
                currentFrameId = 2957;
                isBuyState = false;
                break;
            default:
                currentPageId = PAGE_ID_YXMR;
                currentFrameId = 2952;
                isBuyState = true;
                break;
        }
    }

    /**
     * Sets up the view once. Order matters: ids and buy state first, then views (the holdings list
     * needs the frame id), then the theme (which needs both).
     */
    private void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        DisplayMetrics displayMetrics = getContext().getResources()
                .getDisplayMetrics();
        // Adding 1 before truncating rounds the dp width up; with scaledDensity 2.0 this gives 9
        // px and 21 px.
        dipWidth_4 = (int) (displayMetrics.scaledDensity * 4.0f + 1);
        dipWidth_10 = (int) (displayMetrics.scaledDensity * 10.0f + 1);
        handler = new MyUIHandler();
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_left_out);
        initUsedid();
        initView();
        initTheme();
    }

    /**
     * Returns at most 10 search log rows through MiddlewareProxy.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.queryXinSBSearchLog(10);
    }

    /**
     * Marks the page as background so ctrl replies are dropped, leaves search mode, destroys the
     * custom keyboards and closes both cursors.
     */
    @Override
    public void onBackground() {
        isInBackground = true;
        setCtrlVisibility(false);
        closeSoftKeyBoards();
        closeSqlite();
    }

    /**
     * Restores entry mode and recreates the custom keyboards that onBackground destroyed.
     */
    @Override
    public void onForeground() {
        isInBackground = false;
        hiddenListView(false);
        clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void onActivity() {
    }

    /**
     * Stops any pending can-buy query and unregisters this client from QueueManagement so no more
     * replies are routed here.
     */
    @Override
    public void onRemove() {
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(this);
        }

        if (client != null && client.service != null) {
            client.service.shutdownNow();
        }

        QueueManagement.remove(this);
    }

    /**
     * 如果有运行时参数传入
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Accepts either a String[] of code, YDH and XWH, or an EQBasicStockInfo; other values and
        // codes that fail isXinSBStockCode are ignored.
        if (param == null) {
            return;
        }
        Object value = param.getValue();
        if (value instanceof String[]) {
            String[] values = (String[]) value;
            // enlager is set to true when this message is handled, so writing the code into the
            // box makes the code watcher start the search itself.
            if (values.length == 3 && isXinSBStockCode(values[0])) {
                Message msg = new Message();
                msg.what = HANDLER_RUNTIME_UPDATAVIEW;
                msg.obj = value;
                handler.sendMessage(msg);
            }
        } else if (value instanceof EQBasicStockInfo) {
            // A stock object asks for the order-book data at once and posts HANDLER_SET_EDIT_CODE
            // to fill the box without searching again.
            EQBasicStockInfo info = (EQBasicStockInfo) value;
            if (isXinSBStockCode(info.mStockCode)) {
                sendWDMMRequest(info.mStockCode);
                clearFocus();
                Message msg = new Message();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = info.mStockCode;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        // Ctrl replies are dropped while in background, but text replies are always posted so
        // dialogs still appear.
        if (stuff instanceof StuffCtrlStruct) {
            if (isInBackground) {
                return;
            }
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            handler.sendMessage(msg);
        } else if (stuff instanceof StuffTextStruct) {
            StuffTextStruct rTextStruct = (StuffTextStruct) stuff;
            rTextStruct.getId();
            Message msg = new Message();
            msg.what = HANDLER_TEXT_UPDATE;
            msg.obj = rTextStruct;
            handler.sendMessage(msg);
        }
    }

    /**
     * A page-level refresh only reloads the holdings list.
     */
    @Override
    public void request() {
        weiTuoChicangStockList.request();
    }

    // send wudangmaimai request
    private void sendWDMMRequest(String code) {
        // The order-book view is cleared even when the code is null or invalid, so stale data
        // never stays on screen.
        EQBasicStockInfo info = new EQBasicStockInfo(null, code);
        clearWDMMView();
        if (code == null) {
            return;
        }
        if (isXinSBStockCode(info.mStockCode)) {
            stockWDMMView.setStockInfo(info);
            stockWDMMView.request();
        }
    }

    /**
     * Sends the price-aware query with its own client id so the reply goes to
     * PriceChangeRequestClient rather than this view.
     */
    private void sendQueryStockCanBuyRequest(String stockCode, String stockPrice, int clientInstanceId) {
        if (currentFrameId == 0 || currentPageId == 0) {
            return;
        }
        if (isXinSBStockCode(stockCode)) {
            String request = String.format(REQUEST_YXMR_DMCX, stockCode, stockPrice);
            MiddlewareProxy.request(currentFrameId, currentPageId, clientInstanceId, request, true, false);
        }
    }

    private void sendQueryStockInfoRequest(String stockCode) {
        if (currentFrameId == 0 || currentPageId == 0) {
            return;
        }

        if (isXinSBStockCode(stockCode)) {
            // Uses the same template with an empty price, so the query carries only the code.
            String stockPrice = "";
            String request = String.format(REQUEST_YXMR_DMCX, stockCode,
                    stockPrice);
            MiddlewareProxy.request(currentFrameId, currentPageId,
                    getInstanceId(), request);
        }
    }

    /**
     * First step of an intent or fixed-price order, used by frames 2952 to 2955; the confirmation
     * dialog and the second step follow its reply.
     */
    private void sendYXMRRequest(String stockCode, String stockPrice, String stockVolume) {
        if (currentFrameId == 0 || currentPageId == 0) {
            return;
        }
        String request = String.format(REQUEST_YXMR_DJYXMR, stockCode,
                stockPrice, stockVolume);
        MiddlewareProxy.request(currentFrameId, currentPageId, getInstanceId(),
                request);
    }

    private void sendQRYXMRRequest() {
        if (currentFrameId == 0 || currentPageId == 0) {
            return;
        }
        MiddlewareProxy.request(currentFrameId, currentPageId, getInstanceId(),
                REQUEST_YXMR_DJQRMR);

    }

    /**
     * First step for the frames 2956 and 2957 pages, carrying YDH and XWH in addition to code,
     * price and volume.
     */
    private void sendCJQRMRRequest(String stockCode, String stockPrice,
                                   String stockVolume, String stockYDH, String stockXWH) {
        if (currentFrameId == 0 || currentPageId == 0) {
            return;
        }
        String request = String.format(REQUEST_CJQRMR_MR, stockCode,
                stockPrice, stockVolume, stockYDH, stockXWH);
        MiddlewareProxy.request(currentFrameId, currentPageId, getInstanceId(),
                request);
    }

    private void sendQRCJQRMRRequest() {
        if (currentFrameId == 0 || currentPageId == 0) {
            return;
        }
        String request = REQUEST_CJQRMR_QRMR;
        MiddlewareProxy.request(currentFrameId, currentPageId, getInstanceId(),
                request);

    }

    /**
     * True only for exactly six characters with a prefix EQUtils accepts.
     */
    public boolean isXinSBStockCode(String strStock) {
        if (strStock != null && strStock.length() == 6 && EQUtils.isXinSBStockBeginWith(strStock)) {
            return true;
        }
        return false;
    }

    /**
     * matches() covers the whole string, so "" and "12a" fail while "000555" passes.
     */
    public boolean isDigital(String strStock) {
        Matcher matcher = DIGITAL_PATTERN.matcher(strStock);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Hides and destroys each keyboard but keeps the list entries; initSoftKeyBoard clears and
     * refills the list on the next foreground.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard ekb = editSoftKayBoardList.get(i);
            if (ekb == null) {
                continue;
            }
            SoftKeyboard softKb = ekb.softKeyBoard;
            if (softKb == null) {
                continue;
            }
            softKb.hideWindow();
            softKb.onDestroy();
        }
    }

    /**
     * Closes the suggestion and search log cursors; notifyDataSetChanged lets the log list drop
     * rows from the closed cursor.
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
     * Moves work from listeners and reply callbacks onto the UI thread; each message type maps to
     * one screen update.
     */
    class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE:
                    StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) msg.obj;
                    setCtrlStruct(ctrlStruct);
                    break;
                case HANDLER_TEXT_UPDATE:
                    // Custom keyboards are closed first so the dialog is not covered.
                    handleSoftKeyBoard(null);
                    StuffTextStruct rTextStruct = (StuffTextStruct) msg.obj;
                    createDialog(rTextStruct);
                    break;
                case HANDLER_SET_EDIT_CODE:
                    // clear(false) keeps the code, YDH and XWH boxes; enlager is reset before
                    // setText so the code watcher does not search a second time.
                    clear(false);
                    String stockcode = (String) msg.obj;
                    if (autoStockCode != null) {
                        enlager = false;
                        autoStockCode.setText(stockcode);
                    }
                    if (mStockNameTextView != null) {
                        mStockNameTextView.setText(getStockName(stockcode));
                    }
                    sendQueryStockInfoRequest(stockcode);
                    break;
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    // Selection from a list leaves search mode and wipes all boxes before writing
                    // the chosen code.
                    setCtrlVisibility(true);
                    clear(true);
                    clearFocus();
                    String sc = (String) msg.obj;
                    if (autoStockCode != null) {
                        enlager = false;
                        autoStockCode.setText(sc);
                    }
                    if (mStockNameTextView != null) {
                        mStockNameTextView.setText(getStockName(sc));
                    }
                    sendQueryStockInfoRequest(sc);
                    break;
                case HANDLER_AUTO_SEARCH:
                    // The typed code is already in the box, so only labels are reset before
                    // querying the stock's details.
                    setCtrlVisibility(false);
                    clear(false);
                    if (mStockNameTextView != null) {
                        mStockNameTextView.setText(getStockName((String) msg.obj));
                    }
                    sendQueryStockInfoRequest((String) msg.obj);
                    break;
                case HANDLER_EDIT_ERRO:
                    // Error dialogs go through the handler so checks can run from any caller and
                    // still draw on the UI thread.
                    handleSoftKeyBoard(null);
                    createErroDialog((TextStruct) msg.obj);
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(
                            getContext(),
                            getContext().getResources().getString(
                                    R.string.login_first), 4000,
                            1).show();
                    break;
                case HANDLER_RUNTIME_UPDATAVIEW:
                    String[] strings = (String[]) msg.obj;
                    String stockY = strings[0];
                    String ydh = strings[1];
                    String xwh = strings[2];
                    if (autoStockCode != null) {
                        // The YDH and XWH boxes are only filled when the code box exists.
                        enlager = true;
                        autoStockCode.setText(stockY);
                        mYDHEditText.setText(ydh);
                        mXWHEditText.setText(xwh);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 按钮及输入框点击分发
     */
    @Override
    public void onClick(View v) {
        // One click listener for every button and input; the four numeric boxes only open their
        // custom keyboard.
        int vid = v.getId();
        if (vid == R.id.btn_back) {
            handleBackButtonClick();
        } else if (vid == R.id.btn_refresh) {
            handleRefreshButtonClick();
        } else if (vid == R.id.btn_yxd) {
            handleYXDClick();
        } else if (vid == R.id.btn_buy) {
            handleBuyButtonClick();
        } else if (vid == R.id.auto_stockcode) {
            handleAutoStockSearchClick(v);
        } else if (vid == R.id.edittext_ydh || vid == R.id.edittext_xwh
                || vid == R.id.edittext_stockprice || vid == R.id.edittext_stockvolume) {
            handleSoftKeyBoard(v);
        } else if (vid == R.id.btn_price_sub) {
            handleSubButtonClick();
        } else if (vid == R.id.btn_price_add) {
            handleAddButtonClick();
        } else if (vid == R.id.dialog_button_ok) {
            handleConfirmBuyButtonClick();
        } else if (vid == R.id.dialog_button_cancle) {
            handleCancelBuyButtonCLick();
        }
    }

    /**
     * Clears the order-book view and every box, so an invalid code leaves no stale stock data.
     */
    private void handleSearchInputError() {
        clearWDMMView();
        clear(true);
        Toast.makeText(getContext(),
                R.string.gfbjzr_search_input_error_text, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Tapping the code box enters search mode: expand the box, show its keyboard, show the search
     * log.
     */
    private void handleAutoStockSearchClick(View v) {
        stretchAET();
        handleSoftKeyBoard(v);

        displayListView();
    }

    /**
     * Lowers the price by 0.01 and rewrites it with two decimals, so "10.00" becomes "9.99"; an
     * empty box does nothing.
     */
    private void handleSubButtonClick() {
        String price = mStockPriceEditText.getText().toString();
        if (price == null || "".equals(price)) {
            return;
        }
        mStockPriceEditText.requestFocus();
        double priceNumber = Double.parseDouble(price);
        priceNumber -= 0.01;
        // setText fires the price watcher, which refreshes the cost and schedules a new can-buy
        // query.
        mStockPriceEditText.setText(doubleFormat.format(priceNumber));
        Editable etable = mStockPriceEditText.getText();
        if (etable != null) {
            String seString = etable.toString();
            if (seString != null) {
                // Putting the caret at the end lets the user keep typing after the new value.
                Selection.setSelection(etable, seString.length());
            }
        }
    }

    /**
     * Same as the minus button but adds 0.01, so "9.99" becomes "10.00".
     */
    private void handleAddButtonClick() {
        String price = mStockPriceEditText.getText().toString();
        if (price == null || "".equals(price)) {
            return;
        }
        mStockPriceEditText.requestFocus();
        double priceNumber = Double.parseDouble(price);
        priceNumber += 0.01;
        mStockPriceEditText.setText(doubleFormat.format(priceNumber));
        Editable etable = mStockPriceEditText.getText();
        if (etable != null) {
            String seString = etable.toString();
            if (seString != null) {
                Selection.setSelection(etable, seString.length());
            }
        }
    }

    /**
     * In entry mode Back leaves the page; in search mode it returns to entry mode, keeping a valid
     * code and clearing everything otherwise.
     */
    private void handleBackButtonClick() {
        if (stockPriceAndstockVolumeLayout.getVisibility() == View.VISIBLE) {
            closeSoftKeyBoards();
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else {
            if (isXinSBStockCode(getStockCode())) {

                handleSoftKeyBoard(null);// 关闭键盘
                setCtrlVisibility(false);
                clearFocus();
            } else {
                handleSoftKeyBoard(null);
                setCtrlVisibility(false);
                clear(true);
                clearWDMMView();// 清除五档买卖
                clearFocus();
            }
        }
    }

    /**
     * Re-posts the current code through HANDLER_SET_EDIT_CODE, which clears price and volume and
     * queries the stock again; codes not six characters long are ignored.
     */
    private void handleRefreshButtonClick() {
        Message msg = new Message();
        String stockcode = getStockCode();
        if (stockcode != null && stockcode.length() == 6) {
            msg.what = HANDLER_SET_EDIT_CODE;
            msg.obj = stockcode;
            handler.sendMessage(msg);
        }
    }

    private void handleBuyButtonClick() {
        String stockCode = getStockCode();
        String stockPrice = getStockPrice();
        String stockVolume = getStockVolume();
        String ydh = getYDH();
        String xwh = getXWH();

        // Frame ids come from initUsedid; the checks run left to right and stop at the first
        // failure, which posts one error dialog.
        switch (currentFrameId) {
            case 2952:
            case 2953:
            case 2954:
            case 2955:
                if (checkStockCode(stockCode) && checkStockPrice(stockPrice)
                        && checkStockVolume(stockVolume)) {
                    sendYXMRRequest(stockCode, stockPrice, stockVolume);
                }
                break;
            case 2956:
            case 2957:
                if (checkStockCode(stockCode) && checkStockPrice(stockPrice)
                        && checkStockVolume(stockVolume) && checkYDH(ydh)
                        && checkXWH(xwh)) {
                    sendCJQRMRRequest(stockCode, stockPrice, stockVolume, ydh, xwh);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Second step: the dialog's OK sends the matching confirm request, then clears every box and
     * closes the dialog.
     */
    private void handleConfirmBuyButtonClick() {
        handleSoftKeyBoard(null);
        switch (currentFrameId) {
            case 2952:
            case 2953:
            case 2954:
            case 2955:
                sendQRYXMRRequest();
                break;
            case 2956:
            case 2957:
                sendQRCJQRMRRequest();
                break;
            default:
                break;
        }
        clear(true);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    private void handleCancelBuyButtonCLick() {
        handleSoftKeyBoard(null);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Opens frame 2959 through a goto-frame action.
     */
    private void handleYXDClick() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2959));
    }

    /**
     * 检查股票代码
     *
     */
    private boolean checkStockCode(String stockcode) {
        // An empty code and a wrong prefix share one message; a shorter code gets its own message.
        boolean result = false;
        if (stockcode != null && stockcode.length() == 6
                && EQUtils.isXinSBStockBeginWith(stockcode)) {
            result = true;
        } else if (stockcode == null || stockcode.length() == 0) {
            showErrorDialog(
                    EditSoftKayBoard.STOCK_CODE_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockcode_input_error_text1));

            return false;
        } else if (stockcode != null && stockcode.length() < 6) {
            // 新三板股票代码为6位,小于6位提示错误
            showErrorDialog(
                    EditSoftKayBoard.STOCK_CODE_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockcode_input_error_text2));

            return false;
        } else {
            showErrorDialog(
                    EditSoftKayBoard.STOCK_CODE_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockcode_input_error_text1));

            return false;
        }

        return result;
    }

    /**
     * 检查股票价格
     *
     */
    private boolean checkStockPrice(String stockprice) {

        // Missing limit prices count as an invalid price, so a price cannot be sent before a ctrl
        // reply has filled both limits.
        if (stockprice == null || stockprice.length() <= 0
                || strMaxPrice == null || strMaxPrice.length() <= 0
                || strMinPrice == null || strMinPrice.length() <= 0) {
            showErrorDialog(
                    EditSoftKayBoard.STOCK_PRICE_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockprice_input_error_text1));

            return false;
        }
        // The price must be digits with an optional 1 to 3 decimals; "1e3" or "12.3456" fail
        // before parsing.
        Matcher matcher = PRICE_PATTERN.matcher(stockprice);
        Matcher matcher2 = PRICE_PATTERN2.matcher(stockprice);

        if (!matcher.matches() && !matcher2.matches()) {
            showErrorDialog(
                    EditSoftKayBoard.STOCK_PRICE_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockprice_input_error_text1));

            return false;
        }
        try {
            // Accepted range is above 0 and at most 1000, e.g. "0" fails, "1000" passes, "1000.01"
            // fails with the second message.
            float flStockPrice = Float.parseFloat(stockprice);
            if (flStockPrice <= 0) {
                showErrorDialog(
                        EditSoftKayBoard.STOCK_PRICE_ID,
                        getResources().getString(
                                R.string.gfbjzr_stockprice_input_error_text1));

                return false;
            }
            if (flStockPrice > 1000) {
                showErrorDialog(
                        EditSoftKayBoard.STOCK_PRICE_ID,
                        getResources().getString(
                                R.string.gfbjzr_stockprice_input_error_text2));

                return false;
            }
        } catch (Exception e) {
            showErrorDialog(
                    EditSoftKayBoard.STOCK_PRICE_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockprice_input_error_text1));

            return false;
        }
        return true;
    }

    /**
     * 检查股票数量
     *
     */
    private boolean checkStockVolume(String stockvolume) {
        if (stockvolume == null || stockvolume.length() == 0) {

            showErrorDialog(
                    EditSoftKayBoard.STOCK_VOLUME_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockvolume_input_error_text));

            return false;
        } else {
            if (isDigital(stockvolume)) {
                int intValue;
                try {
                    intValue = Integer.parseInt(stockvolume);
                } catch (NumberFormatException e) {
                    // A digit string too long for int becomes Integer.MAX_VALUE, so it fails the
                    // one-million limit instead of throwing.
                    intValue = Integer.MAX_VALUE;
                }
                if (intValue > 1000000) {
                    showErrorDialog(
                            EditSoftKayBoard.STOCK_VOLUME_ID,
                            getResources()
                                    .getString(
                                            R.string.gfbjzr_stockvolume_input_error_text2));

                    return false;
                }
                // Only buys must be whole multiples of 100: 250 fails when buying but passes when
                // selling.
                if (isBuyState) {
                    if (intValue % 100 != 0) {
                        showErrorDialog(
                                EditSoftKayBoard.STOCK_VOLUME_ID,
                                getResources()
                                        .getString(
                                                R.string.gfbjzr_stockvolume_input_error_text1));

                        return false;
                    }
                }
            } else {
                showErrorDialog(
                        EditSoftKayBoard.STOCK_VOLUME_ID,
                        getResources()
                                .getString(
                                        R.string.gfbjzr_stockvolume_input_error_text));

                return false;
            }
        }

        return true;
    }

    /**
     * Requires a digit string of up to 13 characters.
     */
    private boolean checkYDH(String stockydh) {
        if (stockydh == null || stockydh.length() == 0) {
            showErrorDialog(
                    EditSoftKayBoard.STOCK_YDH_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockydh_input_error_text1));

            return false;
        } else {
            if (stockydh != null && isDigital(stockydh)) {
                if (stockydh.length() >= 0 && stockydh.length() <= 13) {
                    return true;
                }
            }

            showErrorDialog(
                    EditSoftKayBoard.STOCK_XWH_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockxwh_input_error_text2));

            return false;
        }
    }

    /**
     * 检查XWH输入
     *
     */
    private boolean checkXWH(String stockxwh) {
        if (stockxwh == null || stockxwh.length() == 0) {
            showErrorDialog(
                    EditSoftKayBoard.STOCK_XWH_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockxwh_input_error_text1));

            return false;
        } else {
            if (stockxwh != null && isDigital(stockxwh)) {
                if (stockxwh.length() >= 0 && stockxwh.length() <= 13) {
                    return true;
                }
            }

            showErrorDialog(
                    EditSoftKayBoard.STOCK_XWH_ID,
                    getResources().getString(
                            R.string.gfbjzr_stockxwh_input_error_text2));

            return false;
        }
    }

    /**
     * Wraps the box id and message in a TextStruct and posts it, so the dialog can later move
     * focus back to that box.
     */
    private void showErrorDialog(int editId, String text) {
        Message errid = new Message();
        errid.what = HANDLER_EDIT_ERRO;
        TextStruct ts = new TextStruct();
        ts.textId = editId;
        ts.textContent = text;
        errid.obj = ts;
        handler.sendMessage(errid);
    }

    /**
     * 根据股票代码获取股票名称
     *
     */
    private String getStockName(String stockCode) {
        // Falls back to the placeholder "股票名称" when the code is empty or MiddlewareProxy has no
        // name for it.
        String stockName = "股票名称";
        if (stockCode != null && !"".equals(stockCode)) {
            stockName = MiddlewareProxy.getStockName(stockCode);
            if (stockName == null || "".equals(stockName)) {
                stockName = "股票名称";
            }
        }
        return stockName;
    }

    /**
     * The five getters return null only when the view was never found; otherwise they return the
     * box text, possibly "".
     */
    private String getStockCode() {
        if (autoStockCode != null) {
            return autoStockCode.getText().toString();
        }
        return null;
    }

    private String getStockPrice() {
        if (mStockPriceEditText != null) {
            return mStockPriceEditText.getText().toString();
        }
        return null;
    }

    private String getStockVolume() {
        if (mStockVolumeEditText != null) {
            return mStockVolumeEditText.getText().toString();
        }
        return null;
    }

    private String getYDH() {
        if (mYDHEditText != null) {
            return mYDHEditText.getText().toString();
        }

        return null;
    }

    private String getXWH() {
        if (mXWHEditText != null) {
            return mXWHEditText.getText().toString();
        }

        return null;
    }

    /**
     * Only gaining focus matters: it opens that box's keyboard, and for the code box moves the
     * caret to the end and enters search mode.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        handleSoftKeyBoard(v);
        if (v == autoStockCode) {
            Editable etable = autoStockCode.getText();
            if (etable != null) {
                String seString = etable.toString();
                if (seString != null) {
                    Selection.setSelection(etable, seString.length());
                }
            }
            stretchAET();
            displayListView();
        }
    }

    /**
     * Ties one input box to its custom keyboard; the id constants also tag error dialogs through
     * TextStruct.
     */
    private class EditSoftKayBoard {
        public static final int STOCK_CODE_ID = 0;// 股票代码输入框
        public static final int STOCK_PRICE_ID = 1;// 价格输入框
        public static final int STOCK_VOLUME_ID = 2; // 数量输入框
        public static final int STOCK_YDH_ID = 3; // YDH输入框
        public static final int STOCK_XWH_ID = 4; // XWH输入框
        /**
         * Must hold one of the constants above; handleSoftKeyBoard returns it and onKey compares
         * it with STOCK_CODE_ID.
         */
        int kbId;// caution,related with the constants above
        View view;
        SoftKeyboard softKeyBoard;
    }


    /**
     * Returns -1 when QueueManagement has no free slot; the request is still sent with that id.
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

    /**
     * Carries one validation error: which box (an EditSoftKayBoard id) and the message text.
     */
    class TextStruct {
        private int textId; // 标识(区分不同的输入框)
        private String textContent; // 内容
    }

    /**
     * Fills labels and boxes from a ctrl reply. Most fields hold several lines; when there is more
     * than one, the second line is the value, e.g. "x\n12.345" gives "12.345".
     */
    private void setCtrlStruct(StuffCtrlStruct struct) {
        if (struct == null) {
            return;
        }
        // If the content has a single line, the whole string is kept as the value.
        strStockCode = struct.getCtrlContent(2102);
        if (strStockCode != null) {
            String[] tempStrings = strStockCode.split("\n");
            if (tempStrings.length > 1) {
                strStockCode = tempStrings[1];
            }
        }

        strStockName = struct.getCtrlContent(2103);
        if (strStockName != null) {
            String[] tempStrings = strStockName.split("\n");
            if (tempStrings.length > 1) {
                strStockName = tempStrings[1];
            }
            if (mStockNameTextView != null) {
                mStockNameTextView.setText(strStockName);
            }
        }
        // A new code replaces stockInfo; the same code keeps it, so the cached amount below can
        // show before a fresh value arrives.
        if (stockInfo == null || (strStockCode != null && !strStockCode.equals(stockInfo.mStockCode))) {
            stockInfo = new EQBasicStockInfo(strStockName, strStockCode);
        }
        // Both limits go through displayPrice and then label the limit views, or stay raw when
        // there is only one line.
        strMinPrice = struct.getCtrlContent(36617);
        if (strMinPrice != null) {
            String[] tmpStrings = strMinPrice.split("\n");
            if (tmpStrings.length > 1) {
                strMinPrice = tmpStrings[1];
                strMinPrice = displayPrice(strMinPrice, DEFAULT_PRICE_DECIMALS);
            }
            if (mDieTingTextView != null) {
                mDieTingTextView.setText("跌停" + strMinPrice);
            }
        }
        strMaxPrice = struct.getCtrlContent(36616);
        if (strMaxPrice != null) {
            String[] tmpStrings = strMaxPrice.split("\n");
            if (tmpStrings.length > 1) {
                strMaxPrice = tmpStrings[1];
                strMaxPrice = displayPrice(strMaxPrice, DEFAULT_PRICE_DECIMALS);
            }
            if (mZhangTingTextView != null) {
                mZhangTingTextView.setText("涨停" + strMaxPrice);
            }
        }
        // Sell pages show the sellable amount from control 36620 and only when its trimmed value
        // is non-empty.
        if (!isBuyState) {
            strMaxAvailableSellValue = struct.getCtrlContent(36620);// 可卖数量
            if (strMaxAvailableSellValue != null) {
                String[] tempStrings = strMaxAvailableSellValue.split("\n");
                if (tempStrings.length > 1 && tempStrings[1] != null && !"".equals(tempStrings[1])) {
                    strMaxAvailableSellValue = tempStrings[1].trim();
                    if (strMaxAvailableSellValue != null && !"".equals(strMaxAvailableSellValue)) {
                        if (mCouldBuyTextView != null) {
                            mCouldBuyTextView.setVisibility(View.VISIBLE);
                            mCouldBuyTextView.setText("可卖"
                                    + strMaxAvailableSellValue + "股");
                        }
                    }
                }
            }
        }
        // Unlike the other fields, the buyable amount is taken from the first line, trimmed.
        strMaxAvailableBuyValue = struct.getCtrlContent(36614);// 可买数量
        if (isBuyState) {
            if (strMaxAvailableBuyValue != null) {
                // First shows the cached amount rounded down to whole hundreds, then overwrites it
                // with the fresh value when one is present and stores that in stockInfo.
                if (stockInfo.mWtAmount != null && !"".equals(stockInfo.mWtAmount)) {
                    if (mCouldBuyTextView != null) {
                        mCouldBuyTextView.setText("可买"
                                + transFormate(stockInfo.mWtAmount) + "股");
                        mCouldBuyTextView.setVisibility(View.VISIBLE);
                    }
                }
                String[] tempStrings1 = strMaxAvailableBuyValue.split("\n");
                System.out.println(tempStrings1.length + "#" + tempStrings1[0]);
                if (tempStrings1.length > 0 && !"".equals(tempStrings1[0])
                        && tempStrings1[0] != null) {
                    strMaxAvailableBuyValue = tempStrings1[0].trim();
                    if (strMaxAvailableBuyValue != null
                            && !"".equals(strMaxAvailableBuyValue)) {
                        if (mCouldBuyTextView != null) {
                            mCouldBuyTextView.setText("可买"
                                    + strMaxAvailableBuyValue + "股");
                            mCouldBuyTextView.setVisibility(View.VISIBLE);
                            stockInfo.mWtAmount = strMaxAvailableBuyValue;
                        }
                    }
                }
            }
        }
        // 给数量编辑框赋值
        String volume = struct.getCtrlContent(36615);
        // Control 36615 fills the volume box, then 36621 does; when both are present the second
        // wins, and the literal text "null" is skipped.
        if (volume != null) {
            String[] vts = volume.split("\n");
            if (vts.length > 1) {
                if (mStockVolumeEditText != null && !"null".equals(vts[1])) {
                    mStockVolumeEditText.setText(vts[1]);
                }
            }
        }
        volume = struct.getCtrlContent(36621);
        if (volume != null) {
            String[] vts = volume.split("\n");
            if (vts.length > 1) {
                if (mStockVolumeEditText != null && !"null".equals(vts[1])) {
                    mStockVolumeEditText.setText(vts[1]);
                }
            }
        }
        // 给价格编辑框赋值
        String price = struct.getCtrlContent(2127);
        // A price in the reply fills the price box, whose watcher then schedules a can-buy query.
        if (price != null) {
            String[] vts = price.split("\n");
            if (vts.length > 1) {
                price = vts[1];
                price = displayPrice(price, DEFAULT_PRICE_DECIMALS);
                if (mStockPriceEditText != null) {
                    mStockPriceEditText.setText(price);
                }
            }
        }

        // Moving focus to the volume box also opens its custom keyboard through onFocusChange.
        mStockVolumeEditText.requestFocus();

    }

    /**
     * Reshapes a price string to a fixed number of decimals when decimals differs from
     * DEFAULT_PRICE_DECIMALS; with the default it returns the input as it is.
     */
    private String displayPrice(String input, int decimals) {
        if (input != null && decimals != DEFAULT_PRICE_DECIMALS) {
            int len = input.indexOf(".");
            StringBuffer buffer = new StringBuffer();
            int i = 0;
            // With a dot after index 0, keeps exactly decimals digits: "12.3456" with 2 becomes
            // "12.34".
            if (len > 0) {
                buffer.append(input.substring(0, len + decimals + 1));
            } else if (len < 0) {
                // Without a dot, pads zeros: "12" with 2 becomes "12.00".
                buffer.append(input);
                buffer.append(".");
                while (i < decimals) {
                    buffer.append("0");
                    i++;
                }
            } else {
                // A leading dot yields zero with padding: ".5" with 2 becomes "0.00".
                buffer.append("0.");
                while (i < decimals) {
                    buffer.append("0");
                    i++;
                }
            }
            input = buffer.toString();
        }
        return input;
    }

    /**
     * 可买数量按100股为单位向下取整,无法解析时为0
     *
     */
    private int transFormate(String iwencaiValue) {
        // Example: "12345" gives 12345 - 45 = 12300; "abc" gives 0; a negative like -150 gives
        // -100, since Java's remainder keeps the sign.
        int resultCode = 0;
        try {
            resultCode = Integer.parseInt(iwencaiValue);
        } catch (Exception e) {
        }
        resultCode -= resultCode % 100;
        return resultCode;
    }

    /**
     * Pages other than the two confirmation pages get a single refresh button.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        View view;
        if (pageType != PAGE_TYPE_CJQRMC && pageType != PAGE_TYPE_CJQRMR) {
            view = TitleBarViewBuilder.createButtonView(getContext(),
                    "刷新");
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRefreshButtonClick();
                }
            });
        } else {
            String okButtonText = null;
            // The second button's text depends on the "qsid" config value; both texts lead to
            // handleYXDClick.
            HangqingConfigManager manager = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
            String config = manager.getConfig("qsid");
            if ("166".equals(config)) {
                okButtonText = "报价行情";
            } else {
                okButtonText = "意向单";
            }
            view = TitleBarViewBuilder.createTwoButtonView(getContext(), "刷新",
                    okButtonText,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.title_bar_right1) {
                                handleRefreshButtonClick();
                            } else if (v.getId() == R.id.title_bar_right2) {
                                handleYXDClick();
                            }
                        }
                    });
        }
        titleStruct.setRightView(view);
        return titleStruct;
    }

    /**
     * Held in a field so the dialog's button handlers and handleConfirmBuyButtonClick can dismiss
     * it.
     */
    private Dialog confirmDialog;

    /**
     * 根据StuffTextStruct 的属性产生dialog
     *
     */
    private void createDialog(StuffTextStruct struct) {
        // Turns a text reply into a dialog: ids 3016 and 3020 open the two-button confirmation,
        // any other id opens a one-button notice.
        if (struct == null) {
            return;
        }
        final int id = struct.getId();
        String cs = struct.getCaption();
        String content = struct.getContent();
        if (cs == null || "".equals(cs)) {
            cs = "提示";
        }
        if (id == 3016 || id == 3020) {// 成交确认弹出框
            String cancelText = getResources().getString(R.string.button_cancel);
            String confirmText = "确定";
            // pageType 1 to 6 selects the matching title from confirmDialogTitle.
            String title = confirmDialogTitle[pageType-1];
            confirmDialog = DialogFactory.getTwoBtnDialog(getContext(),
                    title, content, cancelText, confirmText);
            Button sureButton = (Button) confirmDialog.findViewById(R.id.ok_btn);
            sureButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleConfirmBuyButtonClick();
                }
            });
            Button cancelButton = (Button) confirmDialog.findViewById(R.id.cancel_btn);
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCancelBuyButtonCLick();
                }
            });
            // Dismissal, by either button or by back, makes the submit button clickable again.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mBuyButton != null) {
                        mBuyButton.setClickable(true);
                    }
                }
            });
            confirmDialog.show();
        } else {
            // Any other reply stops the order-book real-time data; closing the notice reloads the
            // holdings list.
            stockWDMMView.requestStopRealTimeData();
            String btx = getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                    cs == null ? "" : cs.toString(),
                    content == null ? "" : content.toString(), btx);
            Button button = (Button) dialog.findViewById(R.id.ok_btn);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    weiTuoChicangStockList.request();
                }
            });
            dialog.show();
        }
    }

    /**
     * 根据TextStruct 的属性产生dialog
     */
    private void createErroDialog(TextStruct struct) {
        // Shows one validation error; OK returns focus to the price or volume box for those ids
        // and leaves focus alone for the others.
        if (struct == null) {
            return;
        }
        final int editId = struct.textId; // 提示文本框的标识
        CharSequence content = struct.textContent; // 提示文本框的内容

        String btx = getResources().getString(R.string.button_ok); // 确认
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                getResources().getString(R.string.system_info),
                content == null ? "" : content.toString(), btx);
        Button button = (Button) dialog.findViewById(R.id.ok_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (editId) {
                    case EditSoftKayBoard.STOCK_CODE_ID:
                        break;
                    case EditSoftKayBoard.STOCK_PRICE_ID:
                        clearFocus();
                        mStockPriceEditText.requestFocus();
                        break;
                    case EditSoftKayBoard.STOCK_VOLUME_ID:
                        clearFocus();
                        mStockVolumeEditText.requestFocus();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public int OnNotifyProcess(String notifyText) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /***
     * 搜索历史及搜索列表item click
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Both the search log and the suggestion dropdown land here; the chosen code is recorded
        // in the log before it is loaded.
        String code = null;
        if (parent == mHistoryListView) {
            if (searchLogListAdapter == null) {
                return;
            }
            code = searchLogListAdapter.getStockCode(position);
            saveCodeToSeachLog(code);
        } else {
            if (stockListAdapter == null) {
                return;
            }
            code = stockListAdapter.getStockCode(position);
            saveCodeToSeachLog(code);
        }
        // A null code still clears the order-book view, but no message is posted.
        handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * A drag over the search log hides the custom keyboards; returning false leaves scrolling to
     * the list.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (v == mHistoryListView) {
            if (MotionEvent.ACTION_MOVE == action) {// fling
                handleSoftKeyBoard(null);
            }
        }
        return false;
    }

    /**
     * Only key-down events are handled; other actions return false so the default handling runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean ret = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int keyBoardId;
            // Hiding all keyboards tells whether one was open: if it was any box's keyboard other
            // than the code box's, Back only closes that keyboard.
            keyBoardId = handleSoftKeyBoard(null);
            if (keyBoardId != -1 && keyBoardId != EditSoftKayBoard.STOCK_CODE_ID) {
                ret = true;
            } else {
                // Otherwise Back leaves search mode, and the return value reports whether search
                // mode was active.
                if (isXinSBStockCode(getStockCode())) {
                    handleSoftKeyBoard(null);// 关闭键盘
                    ret = setCtrlVisibility(false);
                } else {
                    handleSoftKeyBoard(null);
                    ret = setCtrlVisibility(false);
                    clear(true);
                    clearWDMMView();// 清除五档买卖
                    clearFocus();
                }
            }
        }
        return ret;
    }

    /**
     * 切换显示状态
     *
     */
    private boolean setCtrlVisibility(boolean isShowEditText) {
        // Acts only in search mode, which stretchAET marks by hiding the order-book view; returns
        // true when the mode was left.
        boolean ret = false;
        if (stockWDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView(isShowEditText);
            ret = true;
        }
        return ret;
    }

    /**
     * 产生软键盘事件
     *
     */
    private int handleSoftKeyBoard(final View v) {
        // Shows the keyboard tied to v and hides every other; passing null hides them all. Returns
        // the kbId of the last keyboard that was actually open, or -1.
        int ret = -1;
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return ret;
        }
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard ekb = editSoftKayBoardList.get(i);
            if (ekb == null) {
                continue;
            }
            SoftKeyboard softKb = ekb.softKeyBoard;
            if (softKb == null) {
                continue;
            }
            // The system keyboard is hidden in a posted Runnable so it runs after the focus change
            // has settled.
            if (ekb.view == v) {// 当前点击的view 带对应的自定义键盘
                // 隐藏系统键盘
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(v.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                displaySoftKeyBoard(softKb);
                // 安卓4.0以下版本禁用系统输入法
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // The raw input type TYPE_NULL keeps the system keyboard from
                    // opening for this box on those versions.
                    if (v instanceof AutoCompleteTextView) {
                        ((AutoCompleteTextView) v).setRawInputType(InputType.TYPE_NULL);
                    } else if (v instanceof EditText) {
                        ((EditText) v).setRawInputType(InputType.TYPE_NULL);
                    }
                }
            } else {// 当前焦点不同的edittext对应的键盘
                // Only keyboards that were showing count toward the returned id.
                boolean ishide = hideSoftKeyBoard(softKb);
                if (ishide) {// 判断是否显示自定义输入键盘
                    ret = ekb.kbId;
                }
            }
        }
        return ret;
    }

    /**
     * 弹出软键盘
     *
     */
    private void displaySoftKeyBoard(SoftKeyboard softKb) {
        // Skipped when already showing, so repeated clicks do not reopen the window.
        if (!softKb.isInputViewShown()) {
            softKb.showWindow(true, getContext());
        }
    }

    /**
     * 隐藏软键盘
     *
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softKb) {
        // Returns whether a window was actually hidden, which handleSoftKeyBoard turns into a
        // keyboard id.
        boolean ishide = false;
        if (softKb.isInputViewShown()) {
            softKb.hideWindow();
            ishide = true;
        }
        return ishide;
    }

    /**
     * 展开autoedittext
     */
    private void stretchAET() {
        // Hides the order-book view, the YDH/XWH row and the name so the code box can widen; the
        // order-book view being GONE is the search-mode flag.
        stockWDMMView.setVisibility(View.GONE);
        mYDHContainer.setVisibility(View.GONE);
        mStockNameTextView.setVisibility(View.GONE);
        RelativeLayout stockArea = (RelativeLayout) findViewById(R.id.content_stock);
        LayoutParams stockAreaParams = (LayoutParams) stockArea
                .getLayoutParams();
        stockAreaParams.rightMargin = dipWidth_4;
        stockArea.setLayoutParams(stockAreaParams);
    }

    /**
     * 收缩autoedittext
     *
     */
    private void shrinkAET() {
        // Reverses stretchAET and restores the wider right margin.
        stockWDMMView.setVisibility(View.VISIBLE);
        mYDHContainer.setVisibility(View.VISIBLE);
        mStockNameTextView.setVisibility(View.VISIBLE);
        RelativeLayout stockArea = (RelativeLayout) findViewById(R.id.content_stock);
        LayoutParams stockAreaParams = (LayoutParams) stockArea
                .getLayoutParams();
        stockAreaParams.rightMargin = dipWidth_10;
        stockArea.setLayoutParams(stockAreaParams);
    }

    private void displayListView() {
        // Hides the entry area and holdings list while keeping their space, then refreshes the
        // search log.
        stockPriceAndstockVolumeLayout.setVisibility(View.INVISIBLE);
        RelativeLayout chicangAreaLayout = (RelativeLayout) findViewById(R.id.stock_list);
        chicangAreaLayout.setVisibility(View.INVISIBLE);
        notifyByCodeFocus();
    }

    /**
     * 刷新搜索记录列表
     *
     */
    private void notifyByCodeFocus() {
        // Re-queries the log so entries saved since the last refresh appear; the panel is shown
        // only when there is at least one row.
        Cursor searchLogCursor = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(searchLogCursor);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(),
                    searchLogCursor);
            searchLogListAdapter.notifyDataSetChanged();
        }
        if (searchLogListAdapter.getCount() > 0) {
            LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
            llayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏搜索记录项
     */
    private void hiddenListView(final boolean isShowEdit) {
        // Leaves search mode: shows the entry area and holdings list again, then slides the log
        // panel out.
        if (stockPriceAndstockVolumeLayout.getVisibility() == View.INVISIBLE) {
            stockPriceAndstockVolumeLayout.setVisibility(View.VISIBLE);
            // 设置持仓列表显示
            RelativeLayout chicangAreaLayout = (RelativeLayout) findViewById(R.id.stock_list);
            chicangAreaLayout.setVisibility(View.VISIBLE);
        }
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {
            // The panel is set GONE only after the animation ends; isShowEdit then moves focus to
            // the volume box.
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);
                    if (isShowEdit) {
                        mStockVolumeEditText.requestFocus();
                    }
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * Requests order-book data at once and posts msgId so the box and labels are filled on the UI
     * thread.
     */
    private void handleCode(String code, int msgId) {
        handleSoftKeyBoard(null);

        sendWDMMRequest(code);
        if (code != null) {
            Message msg = new Message();
            msg.what = msgId;
            msg.obj = code;
            handler.sendMessage(msg);
        }
    }

    /**
     * @param code 保存code到搜索记录
     *
     */
    private void saveCodeToSeachLog(String code) {
        // Records the code, refreshes the log cursor and stores the user's search with the text
        // held before the last edit.
        if (code == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(code);
        Cursor searchLogCursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(searchLogCursor);
        // 保存用户搜索操作
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code,
                textViewRecentText);
    }

    /**
     * Creates one custom keyboard per input box, in the order code, price, volume, YDH, XWH; the
     * numeric argument selects the keyboard's kind.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        // Only the code box's keyboard reports IME actions back to onImeAction.
        SoftKeyboard softkeyboard0 = new SoftKeyboard(getContext(), 0);
        softkeyboard0.setEdit(autoStockCode);
        softkeyboard0.setOnImeActionListener(this);
        EditSoftKayBoard ekb0 = new EditSoftKayBoard();
        ekb0.view = autoStockCode;
        ekb0.softKeyBoard = softkeyboard0;
        ekb0.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(ekb0);

        SoftKeyboard softkeyboard = new SoftKeyboard(getContext(), 1);
        softkeyboard.setEdit(mStockPriceEditText);
        EditSoftKayBoard ekb = new EditSoftKayBoard();
        ekb.view = mStockPriceEditText;
        ekb.softKeyBoard = softkeyboard;
        ekb.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
        editSoftKayBoardList.add(ekb);

        SoftKeyboard softkeyboard1 = new SoftKeyboard(getContext(), 2);
        softkeyboard1.setEdit(mStockVolumeEditText);
        EditSoftKayBoard ekb1 = new EditSoftKayBoard();
        ekb1.view = mStockVolumeEditText;
        ekb1.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
        ekb1.softKeyBoard = softkeyboard1;
        editSoftKayBoardList.add(ekb1);

        SoftKeyboard softkeyboard2 = new SoftKeyboard(getContext(), 2);
        softkeyboard2.setEdit(mYDHEditText);
        EditSoftKayBoard ekb2 = new EditSoftKayBoard();
        ekb2.view = mYDHEditText;
        ekb2.kbId = EditSoftKayBoard.STOCK_YDH_ID;
        ekb2.softKeyBoard = softkeyboard2;
        editSoftKayBoardList.add(ekb2);
        SoftKeyboard softkeyboard3 = new SoftKeyboard(getContext(), 2);
        softkeyboard3.setEdit(mXWHEditText);
        EditSoftKayBoard ekb3 = new EditSoftKayBoard();
        ekb3.view = mXWHEditText;
        ekb3.kbId = EditSoftKayBoard.STOCK_XWH_ID;
        ekb3.softKeyBoard = softkeyboard3;
        editSoftKayBoardList.add(ekb3);
    }

    @Override
    public void onImeAction(int actionId, View view) {
        if (autoStockCode == null) {
            return;
        }
        // Only IME action id 7 on the code box is handled; the first suggestion wins when the list
        // has any.
        if (autoStockCode.getImeActionId() == 7) {
            String code = null;
            if (stockListAdapter.getCount() > 0) {
                try {
                    code = stockListAdapter.getStockCode(0);
                    saveCodeToSeachLog(code);
                    handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                }
            } else {
                // With no suggestions, a typed code that passes EQUtils.checkStockCode is searched
                // directly without saving it to the log.
                code = autoStockCode.getText().toString();
                if (EQUtils.checkStockCode(code)) {
                    handleCode(code, HANDLER_AUTO_SEARCH);
                }
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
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
    public void notifyUpdateCurrentPrice(double price, int decimal) {
    }

    @Override
    public void notifySelectPrice(String price) {
        // Called when a price is tapped in the order-book view; empty and "--" prices are ignored.
        if (price == null || "".equals(price) || "--".equals(price)) {
            return;
        }
        mStockPriceEditText.setText(price);
        mStockPriceEditText.requestFocus();
        Editable etable = mStockPriceEditText.getText();
        if (etable != null) {
            String seString = etable.toString();
            if (seString != null) {
                Selection.setSelection(etable, seString.length());
            }
        }
    }

    /**
     * Resets labels and limits and empties price and volume; includeAll also empties code, YDH and
     * XWH. The cleared price fires its watcher, which hides the labels but sends no query.
     */
    public void clear(boolean includeAll) {
        mStockNameTextView.setText("股票名称");
        mDieTingTextView.setText( "跌停价");
        mZhangTingTextView.setText("涨停价");
        strMinPrice = null;
        strMaxPrice = null;
        mCouldBuyTextView.setVisibility(View.INVISIBLE);
        mCouldBuyVolumnTextView.setVisibility(View.INVISIBLE);
        if (includeAll) {
            autoStockCode.setText(null);
            mYDHEditText.setText(null);
            mXWHEditText.setText(null);
        }
        mStockPriceEditText.setText(null);
        mStockVolumeEditText.setText(null);
        clearFocus();
        // Also drops the stock handed over from another page, so returning here does not reload
        // it.
        AppEntryHolder.getEQAppFrame()
                .getRuntimeDataManager().setTransStock(null);// 清空跳转传输的数据
    }

    /**
     * 清除五档买卖视图
     *
     */
    private void clearWDMMView() {
        stockWDMMView.clearData();
    }

    /**
     * Debounces can-buy queries: each price change cancels the pending one and schedules a new one
     * 20 ms later, and replies come back to this client's own queue id.
     */
    private class PriceChangeRequestClient implements NetWorkClinet {
        private ScheduledExecutorService service = null;
        private long delay = 20L;
        private TimeUnit unit = TimeUnit.MILLISECONDS;

        int clientInstanceid = -1;

        /**
         * Registers with QueueManagement to get a separate instance id; on a full queue the id
         * stays -1.
         */
        public PriceChangeRequestClient() {
            try {
                clientInstanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;

                // Only buy pages update the label; the first line of the buyable-amount control is
                // used, trimmed.
                strMaxAvailableBuyValue = ctrlStruct.getCtrlContent(36614);// 可买数量
                if (isBuyState) {
                    if (strMaxAvailableBuyValue != null) {
                        String[] tempStrings1 = strMaxAvailableBuyValue
                                .split("\n");
                        if (tempStrings1.length > 0
                                && !"".equals(tempStrings1[0])
                                && tempStrings1[0] != null) {
                            strMaxAvailableBuyValue = tempStrings1[0].trim();
                            if (mCouldBuyTextView != null) {
                                // post() runs the label update on the UI thread.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCouldBuyTextView.setText("可买"
                                                + strMaxAvailableBuyValue
                                                + "股");
                                        if (mCouldBuyTextView.getVisibility() == View.INVISIBLE) {
                                            mCouldBuyTextView
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                            }
                        }
                    }
                }
            }
        }

        @Override
        public void request() {
            // Code and price are read now, so the delayed task sends the values as they were at
            // this change.
            final String stockCode = getStockCode();
            final String stockPrice = getStockPrice();
            if (service == null) {
                service = Executors.newSingleThreadScheduledExecutor();
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        sendQueryStockCanBuyRequest(stockCode, stockPrice, clientInstanceid);
                    }
                }, delay, unit);

            } else {
                try {
                    // shutdownNow drops the task still waiting on the old executor before a fresh
                    // single-thread executor takes over.
                    service.shutdownNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                service = Executors.newSingleThreadScheduledExecutor();
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        sendQueryStockCanBuyRequest(stockCode, stockPrice, clientInstanceid);
                    }
                }, delay, unit);

            }

        }
    }

    @Override
    public void notifySelectStock(EQBasicStockInfo basicInfo) {
        // Called when a stock is picked: requests its order-book data and fills the code box
        // without a new search.
        if (basicInfo == null) {
            return;
        }
        sendWDMMRequest(basicInfo.mStockCode);
        clearFocus();
        Message msg = new Message();
        msg.what = HANDLER_SET_EDIT_CODE;
        msg.obj = basicInfo.mStockCode;
        handler.sendMessage(msg);
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Hides every custom keyboard; returning false lets the caller carry on with its own
        // handling.
        handleSoftKeyBoard(null);
        return false;
    }

}
