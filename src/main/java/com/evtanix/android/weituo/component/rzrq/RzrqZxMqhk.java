/*
 * Runs a margin-account sell form. The user picks a stock code by typing it, from the
 * recent-search list, from the autocomplete list or from the holdings list, then enters a price
 * and quantity or switches to a market order and submits. Each chosen code passes through
 * MyUIHandler, which clears the form and sends a code query; the ctrl reply fills in the name, the
 * limit prices, the price step, the sellable amount and the debt. Price edits schedule a delayed
 * query through PriceChangeRequestClient that updates only the sellable label. Network replies are
 * posted to the handler so that views change on its thread. The custom keyboards exist only after
 * onForeground has built them.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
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
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own listener for focus, clicks, keys, touches, list items, the market-order
 * checkbox, the code keyboard's IME action, price taps in the quote view and holdings selections,
 * so every widget callback lands in this one instance.
 */
public class RzrqZxMqhk extends LinearLayout implements Component,
        NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        SoftKeyboard.OnImeActionListener, StockWDMMView.StockWDMMSelectChangeListner,
        WeiTuoChicangStockList.OnStockSelectListener,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener {

    /**
     * Placeholder text for the market-order type button. clear() puts it back, and while the
     * market-order row is not GONE, onClick will not open the type chooser as long as the button
     * still shows it.
     */
    private final static String Text = "不支持市价委托";

    /**
     * Key prefix into the runtime market-order map: setDeciSelection reads DECIDE + "0" into the
     * hs lists and DECIDE + "1" into the ss lists.
     */
    private static final String DECIDE                      = "marketdeicde";
    /**
     * Compared with marketId from the code reply: HUA selects the hs names and codes and SHENGA
     * the ss ones. Any other value selects neither list.
     */
    private static final String HUA            = "0";
    private static final String SHENGA         = "1";

    /**
     * Frame id sent with every request and used to reload the holdings list.
     */
    private static final int ZX_MQHK_FRAME_ID                = 3144;
    /**
     * Page id for sell orders and for their confirmation request.
     */
    private static final int ZX_MQHK_BUY_PAGEID_ID  = 20758;
    /**
     * Page id for the code query and for the delayed price query.
     */
    private static final int FINANCING_SELL_SECURITY_PAY_PAGE_ID = 1954;

    //buy sale
    private static final String ZX_MQHK_BUY_CODE_REQ                = "reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=";
    /**
     * Query prefixes end just after ctrlvalue_0=, so getRequestEdit appends the code or the price
     * directly. It tells them apart by reference, so callers must pass these constants themselves.
     */
    private static final String ZX_MQHK_BUY_PRICE_REQ               = "reqtype=262144\nctrlcount=2\nctrlid_0=2127\nctrlvalue_0=";
    /**
     * reqctrl value appended to both query kinds and to limit-price sell orders, but not to market
     * orders.
     */
    private static final String ZX_MQHK_BUY_REQCTRL         = "2026";
    /**
     * Appended with the value Y to query requests while the market-order box is checked.
     */
    private static final String ZX_MQHK_BUY_SJWT_REQ                = "\nctrlid_1=36845\nctrlvalue_1=";

    //HANDLER
    private static final int HANDLER_CTRL_UPDATE                = 1;
    /**
     * Message codes handled by MyUIHandler. The three code-loading ones differ in whether the code
     * field is cleared and in how the search panels are closed.
     */
    private static final int HANDLER_TEXT_UPDATE                = 2;
    private static final int HANDLER_SET_EDIT_CODE              = 3;
    private static final int HANDLER_EDIT_ERRO                  = 4;
    private static final int HANDLER_LOGIN_FIRST                = 5;
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST    = 6;
    private static final int HANDLER_TABLE_UPDATE               = 7;
    private static final int HANDLER_AUTO_SEARCH                = 8;
    private static final int HANDLER_INFO_NOTICE                = 9;

    /**
     * Used both as the dialog id of the login jump and in the dismissal record of error dialogs.
     */
    private static final int DIALOGID_0                         = 0;
    /**
     * displayPrice returns its input unchanged when asked for this many decimals. decimals()
     * always returns 3, so prices from replies are shown exactly as received.
     */
    private static final int DEFAULT_PRICE_DECIMALS = 3;
    //价格正则表达式
    private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");
    /**
     * Not final: on every call, isPriceRight replaces it with a pattern that accepts any number of
     * decimals. The three-decimal form here applies only until the first validation.
     */
    private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
    //数量正则表达式
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    /**
     * Two-decimal format that getDecimalFormat returns for steps with fewer than three decimals,
     * such as 0.01 or 0.1.
     */
    DecimalFormat doubleFormat = new DecimalFormat("#0.00");//默认数值格式化

    /**
     * Payload of HANDLER_EDIT_ERRO and HANDLER_INFO_NOTICE messages. textContent is the dialog
     * text. textId picks the follow-up: in the error dialog 1 focuses the price field and 2 the
     * quantity field; in the notice dialog 0 sends the sale.
     */
    class TextStruct {
        private String textContent;
        private int textId;
    }

    /**
     * Code input. Its text, not stockInfo, is what queries and sell orders send, and
     * isStockcodeRight requires exactly six characters.
     */
    private AutoCompleteTextView autoStockCode;
    private TextView stockName;
    //市价委托开关
    private CheckBox sjCheckBox;
    /**
     * Market-order row. onCheckedChanged shows it in place of relative_content_price while the
     * checkbox is checked.
     */
    private RelativeLayout relative_shijia_weituo;
    //市价委托方式选择按钮
    private Button contentBtn;
    /**
     * Limit-price row that holds the price field and the step buttons.
     */
    private RelativeLayout relative_content_price;
    /**
     * Recent-search list backed by searchLogListAdapter; item taps load the code through
     * onItemClick.
     */
    private ListView listView;
    //价格增减的button
    private TextView content_price_sub;
    /**
     * Both step buttons show the current step value once a code reply has set it.
     */
    private TextView content_price_add;
    //可卖
    private TextView couldbuy;
    //跌停价、涨停价
    private TextView viewMinPrice;
    private TextView viewMaxPrice;
    //负债总额
    private TextView totalDebt;
    //价格输入框
    private EditText stockPrice;
    //数量输入框
    private EditText stockVolume;
    //卖出按钮
    private Button buyOrSaleButton;
    //contentBtn的监听器
    private ButtonOnClick buttonOnClick;
    //五档买入卖出View
    private StockWDMMView stockWDMMView;
    //一些显示的股票信息
    private String strStockCode;
    /**
     * Name from the latest code reply, reduced to its second line when the content has one.
     */
    private String strStockName;
    /**
     * Lower and upper limit prices from the latest code reply, as shown. Both are null until a
     * reply arrives and again after clear(). Then isPriceRight rejects every price and
     * isPriceLegal accepts every price.
     */
    private String strMinPrice;
    private String strMaxPrice;
    /**
     * Holds the raw content first and then the trimmed second line. Both setCtrlStruct and
     * PriceChangeRequestClient.receive write it.
     */
    private String strMaxAvailableSellValue;
    //价格增减的间隔单位
    private double subValue = 0.01;
    //可卖数量的请求、响应
    private PriceChangeRequestClient client;
    //监听器的异步处理
    private MyUIHandler handler;
    //搜索框下的显示列表
    private SearchLogListAdapter searchLogListAdapter;
    //搜索的联动显示
    private StockListAdapter stockListAdapter;
    //动画
    private Animation hiddenAnimation;
    //适配差别
    private int dipWidth_4;
    /**
     * Right margins in pixels for the code row: dipWidth_4 when it is stretched for search and
     * dipWidth_10 when it is shrunk back.
     */
    private int dipWidth_10;
    //持仓列表
    private WeiTuoChicangStockList weiTuoChicangStockList;

    //是否已初始化
    private boolean isInit = false;
    //市价委托方式名称与代码
    private HashMap<String, String> decideMap = null;
    //市价委托方式代码
    private Vector<String> v_sscode = new Vector<String>();
    /**
     * Codes and names are filled from the same split, so position i in a name array matches
     * element i of the code vector, provided the configured text alternates code and name.
     */
    private Vector<String> v_hscode = new Vector<String>();
    //市价委托方式名称
    private Vector<String> v_ssdialogNames = new Vector<String>();
    private Vector<String> v_hsdialogNames = new Vector<String>();
    //市价委托方式名称
    private String[] ssdialogNames = null;
    /**
     * Arrays handed to the chooser dialog. Each stays null when its configured entry yields no
     * names.
     */
    private String[] hsdialogNames = null;
    //数组下标
    private int fundNameIndex = 0;
    //市场标识
    private String marketId;
    //选中的市价委托方式代码
    private String decisionCode;

    /**
     * Stock the form currently refers to. setCtrlStruct replaces it when a reply brings another
     * code, and its mWtAmount serves as a cached sellable amount.
     */
    private EQBasicStockInfo stockInfo = null;

    //搜索框变更前的文本
    private String textViewRecentText;

    /**
     * Set in onBackground and cleared in onForeground. While it is set, ctrl replies to the page
     * are dropped; text and table replies still pass.
     */
    private boolean isInBackground = false;

    /**
     * Programmatic constructor that skips reading the market-order configuration, so both name
     * arrays stay null unless init is called separately.
     */
    public RzrqZxMqhk(Context context) {
        super(context);
    }

    /**
     * XML constructor. It reads the market-order configuration right away, while view setup waits
     * for onFinishInflate.
     */
    public RzrqZxMqhk(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 读取市价委托方式配置
     *
     */
    public void init(Context context, AttributeSet attrs) {
        // A null map leaves every code and name list empty and both name arrays null.
        decideMap = AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
                .getMarketDec();
        if (decideMap != null)
            setDeciSelection();
    }

    //获取市价委托方式名称与代码
    private void setDeciSelection() {
        // Each value alternates code and name separated by |. For example, "a|N1|b|N2" splits into
        // four parts: even positions a and b go to the codes, odd ones to the names. The lists are
        // only appended to, so a second call adds the same entries again.
        String strcode0 = decideMap.get(DECIDE + "0");
        String strcode1 = decideMap.get(DECIDE + "1");
        if (strcode1 != null) {
            String[] temp = strcode1.split("\\|");
            for (int i = 0; i < temp.length; i++) {
                if (i % 2 == 0) {
                    v_sscode.add(temp[i]);
                } else {
                    v_ssdialogNames.add(temp[i]);
                }
            }
        }
        if (strcode0 != null) {
            String[] temp = strcode0.split("\\|");
            for (int i = 0; i < temp.length; i++) {
                if (i % 2 == 0) {
                    v_hscode.add(temp[i]);
                } else {
                    v_hsdialogNames.add(temp[i]);
                }
            }
        }

        // An array is built only when at least one name exists, and setShijiaSelection checks for
        // null before using it.
        if (v_ssdialogNames != null && v_ssdialogNames.size() > 0) {
            ssdialogNames = new String[v_ssdialogNames.size()];
            v_ssdialogNames.toArray(ssdialogNames);
        }
        if (v_hsdialogNames != null && v_hsdialogNames.size() > 0) {
            hsdialogNames = new String[v_hsdialogNames.size()];
            v_hsdialogNames.toArray(hsdialogNames);
        }
    }

    /**
     * 关闭SoftKeyboard
     */
    private void closeSoftKeyBoards() {
        // Hides and destroys every custom keyboard but leaves them in the list; onForeground
        // replaces them through initSoftKeyBoard.
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard softKeyBoard = editSoftKayBoardList.get(i);

                if (softKeyBoard != null) {
                    SoftKeyboard softKeyBd = softKeyBoard.softKeyBoard;
                    if (softKeyBd != null) {
                        softKeyBd.hideWindow();
                        softKeyBd.onDestroy();
                    }
                }
            }
        }
    }

    /**
     * 关闭sqlite
     *
     * @param close
     */
    private void closeSqlite(boolean close) {
        // Does nothing when close is false, which is how onBackground calls it; only onRemove
        // passes true. The code adapter's cursor is closed, then the field's adapter is set to the
        // now-null reference.
        if (close && stockListAdapter != null) {
            stockListAdapter.closeCursor();
            stockListAdapter.notifyDataSetChanged();
            stockListAdapter = null;
            autoStockCode.setAdapter(stockListAdapter);
        }
        if (close && searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
            searchLogListAdapter = null;
        }
    }

    /**
     * Views can be looked up only once inflation is done, so all lookups and listeners are set
     * here. init must run before initTheme, which uses fields such as stockName and
     * buyOrSaleButton that init assigns.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
        initTheme();
    }

    /**
     * Applies theme colours and backgrounds. Several views are fetched again by id here rather
     * than through their fields.
     */
    private void initTheme() {
        ThemeManager.setGlobalBackground(this);
        ThemeManager.setTextDarkColorIn(stockName);
        ThemeManager.setBackgroundDrawableRes(buyOrSaleButton, R.drawable.jiaoyi_btn_sale_bg);

        ThemeManager.setBackgroundDrawableRes(this.findViewById(R.id.tip), R.drawable.jiaoyi_fenlei_title_bar_bg);
        TextView textView = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_stockname);
        ThemeManager.setTextDarkColorIn(textView);
        textView = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_auto_stockcode);
        ThemeManager.setTextDarkColorIn(textView);
        textView = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_content_price_add);
        ThemeManager.setTextDarkColorIn(textView);
        textView = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_content_price_sub);
        ThemeManager.setTextDarkColorIn(textView);
        textView = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_stockprice);
        ThemeManager.setTextDarkColorIn(textView);
        textView = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_stockvolume);
        ThemeManager.setTextDarkColorIn(textView);
        textView = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_couldbuy);
        ThemeManager.setTextDarkColorIn(textView);
        textView = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_fzze_str);
        ThemeManager.setTextDarkColorIn(textView);
        textView = (TextView) this.findViewById(R.id.tip);
        ThemeManager.setTextDarkColorIn(textView);
        ThemeManager.setBackgroundDrawableRes(autoStockCode, R.drawable.jiaoyi_input_sale_bg);
        ThemeManager.setBackgroundDrawableRes(stockPrice, R.drawable.jiaoyi_input_sale_bg);
        ThemeManager.setBackgroundDrawableRes(stockVolume, R.drawable.jiaoyi_input_sale_bg);
        ThemeManager.setBackgroundDrawableRes(content_price_add, R.drawable.jiaoyi_sale_plus_bg);
        ThemeManager.setBackgroundDrawableRes(content_price_sub, R.drawable.jiaoyi_sale_minus_bg);

        ThemeManager.setGlobalBackground(findViewById(R.id.stock_search));

    }

    /**
     * 各个组件的初始化
     */
    private void init() {
        // The isInit flag keeps listeners and adapters from being added a second time if inflation
        // finishes again.
        if (isInit)
            return;
        isInit = true;

        DisplayMetrics densityFactor = getContext().getResources().getDisplayMetrics();
        // Adding 1 before truncating rounds the margins up. For example, a scaledDensity of 1.5
        // gives 7 and 16 pixels, and 2.0 gives 9 and 21.
        dipWidth_4 = (int) (densityFactor.scaledDensity * 4 + 1);
        dipWidth_10 = (int) (densityFactor.scaledDensity * 10 + 1);

        this.handler = new MyUIHandler();
        //买入股票五档涨跌价格、数量
        this.stockWDMMView = (StockWDMMView) this.findViewById(R.id.five_buy_sale);
        this.stockWDMMView.addStockWDMMSelectChangeListner(this);

        //自动关联界面输入框
        this.autoStockCode = (AutoCompleteTextView) this.findViewById(R.id.rzrq_zx_mqhk_auto_stockcode);
        autoStockCode.setOnKeyListener(this);
        this.autoStockCode.setOnFocusChangeListener(this);
        this.autoStockCode.setOnItemClickListener(this);
        this.autoStockCode.setOnClickListener(this);
        // Only the text before each change is kept. saveCodeToSeachLog later records it with the
        // chosen code.
        this.autoStockCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                textViewRecentText = arg0.toString();
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // Starts without a cursor. Registering this page as the keyboard listener lets the adapter
        // call hideSoftKeyboard here.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(true);
        stockListAdapter.setKeyboardListener(this);
        this.autoStockCode.setAdapter(stockListAdapter);

        //股票名称
        this.stockName = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_stockname);

        relative_content_price = (RelativeLayout) findViewById(R.id.rzrq_zx_mqhk_content_price);

        relative_shijia_weituo = (RelativeLayout) findViewById(R.id.rzrq_zx_mqhk_content_shijia_weituo);
        sjCheckBox = (CheckBox) findViewById(R.id.rzrq_zx_mqhk_checkbox_shijia);
        sjCheckBox.setOnCheckedChangeListener(this);

        contentBtn = (Button) findViewById(R.id.rzrq_zx_mqhk_spinner_shijia_weituo);
        contentBtn.setOnClickListener(this);


        this.listView = (ListView) this.findViewById(R.id.listView);//最近搜索结果
        this.listView.setOnItemClickListener(this);
        this.listView.setOnTouchListener(this);
        // The log cursor is loaded once here; when it has no rows, the search panel starts hidden.
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        this.listView.setAdapter(searchLogListAdapter);

        if (searchLogListAdapter.getCount() <= 0) {
            LinearLayout searchLayout = (LinearLayout) this.findViewById(R.id.stock_search);
            searchLayout.setVisibility(View.GONE);
        }

        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        // 股价的变动
        this.content_price_sub = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_content_price_sub);
        this.content_price_add = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_content_price_add);
        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);

        // 可卖
        this.couldbuy = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_couldbuy);
        // 跌停、涨停
        this.viewMinPrice = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_dietingprice);
        this.viewMaxPrice = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_zhangtingprice);

        // 负债总额
        this.totalDebt = (TextView) this.findViewById(R.id.rzrq_zx_mqhk_fzze);

        //股票价格的输入框
        this.stockPrice = (EditText) this.findViewById(R.id.rzrq_zx_mqhk_stockprice);
        stockPrice.setOnKeyListener(this);
        stockPrice.setOnFocusChangeListener(this);
        stockPrice.setOnClickListener(this);
        // Rejects a leading dot or a second dot by restoring the previous text. Any other change
        // either hides the sellable label, when the price is empty, or schedules a sellable-amount
        // query.
        stockPrice.addTextChangedListener(new TextWatcher() {

            // tmp holds the restored text while setText runs, so the nested afterTextChanged call
            // sees equal text and does nothing. It is then reset to null.
            private String tmp = null;
            private String beforeString = null;
            private int cursorIndex;

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                // Cursor position and text before the edit are saved so that an invalid edit can
                // be undone.
                cursorIndex = stockPrice.getSelectionStart();
                beforeString = arg0.toString();

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                int length = 0;
                String string = null;
                string = arg0.toString();
                length = string.length();
                StringBuffer sb = new StringBuffer();
                boolean fb = false;
                int d = 0;
                // Examples: ".5" stops at i = 0 with notice1; "1.2.3" reaches d = 2 at the second
                // dot and gives notice2; "1.25" passes.
                if (string != null && !string.equals(tmp)) {
                    for (int i = 0; i < string.length(); i++) {
                        if (string.charAt(i) == '.') {
                            if (i == 0) {
                                fb = true;
                                sb.append(getResources().getString(R.string.weituo_price_notice1));
                                break;
                            }
                            d++;
                        }

                        if (d > 1) {
                            fb = true;
                            sb.append(getResources().getString(R.string.weituo_price_notice2));
                            break;
                        }
                    }
                    if (fb) {
                        // 输入非法时恢复为修改前的内容
                        tmp = beforeString;
                        int length_1 = tmp.length();
                        stockPrice.setText(tmp);
                        tmp = null;
                        Editable etext = stockPrice.getText();
                        if (etext != null) {
                            // The cursor moves back by the number of characters removed. Typing a
                            // dot after "1.5": cursorIndex is 3, length is 4 and the restored
                            // length is 3, so the cursor lands at 2.
                            Selection.setSelection(etext, Math.min(cursorIndex - (length - length_1), etext.toString().length()));
                            stockPrice.invalidate();
                            HXToast.makeText(getContext(), sb.toString(), 4000, 0).show();
                        }
                    } else {
                        // Only an empty price hides the label here; whether the quantity is empty
                        // makes no difference, because the second alternative alone decides.
                        String volum = stockVolume.getText().toString();
                        if ((string != null && !"".equals(string) && volum != null && !"".equals(volum))
                                || (string != null && !"".equals(string))) {
                        } else {
                            couldbuy.setVisibility(View.INVISIBLE);
                        }
                        if (string != null && !"".equals(string)) {
                            // The client is created on first use and reused afterwards. Each
                            // non-empty price cancels and reschedules its pending query.
                            if (client == null) {
                                client = new PriceChangeRequestClient();
                            }
                            client.request();
                        }
                    }
                }

            }
        });


        //数量输入框
        this.stockVolume = (EditText) this.findViewById(R.id.rzrq_zx_mqhk_stockvolume);
        stockVolume.setOnKeyListener(this);
        stockVolume.setOnFocusChangeListener(this);
        stockVolume.setOnClickListener(this);
        stockVolume.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        //卖出按钮
        this.buyOrSaleButton = (Button) this.findViewById(R.id.rzrq_zx_mqhk_btn_sell);
        buyOrSaleButton.setOnClickListener(this);
        //对话框 取消、确定 得到选择后的
        buttonOnClick = new ButtonOnClick(1);

        // 持仓列表
        this.weiTuoChicangStockList = (WeiTuoChicangStockList) this.findViewById(R.id.chicang_stock_list);
        // 设置交易组件
        weiTuoChicangStockList.setInTransaction(true);
        // 增加股票选择监听器
        weiTuoChicangStockList.addItemClickStockSelectListner(this);
        // Switches the holdings list to the credit-account list; the first load happens in
        // onForeground.
        weiTuoChicangStockList.changeToXinYongChicangList();
        weiTuoChicangStockList.initTheme();
    }

    /**
     * 查询股票记录--日志
     */
    public Cursor getSearchLogCursor() {
        // Search log rows read through MiddlewareProxy. Both the initial list and every refresh
        // use this query.
        Cursor cursor = MiddlewareProxy.querySearchLog(10);
        return cursor;
    }

    /**
     * Stores the market-order checkbox state in the runtime data manager and stops the live
     * quote-depth data while the page is hidden.
     */
    @Override
    public void onBackground() {
        closeSoftKeyBoards();
        isInBackground = true;
        // Restores the quote panel and closes the search list if search mode is open.
        setCtrlVisibility(false);
        hideSoftKeyboard();
        //断开sqlite
        this.closeSqlite(false);

        RuntimeDataManager manager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();

        if (sjCheckBox.isChecked()) {
            manager.setWeiTuoUseShijia(true);
        } else {
            manager.setWeiTuoUseShijia(false);
        }

        //五档
        this.stockWDMMView.requestStopRealTimeData();
    }

    @Override
    public void onForeground() {
        // Registers both adapters for self-stock changes, reloads the holdings, closes the search
        // panel and builds fresh custom keyboards. Keyboard handling does nothing until this has
        // run once.
        isInBackground = false;
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        updataWeiTuoChiCangStockList();
        // searchLogListAdapter is null only after closeSqlite(true); in that case a new adapter is
        // built from a fresh cursor.
        if (searchLogListAdapter == null) {
            Cursor cursor = getSearchLogCursor();
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        }
        hiddenListView(false);

        this.clearFocus();
        //初始化keyboard
        this.initSoftKeyBoard();
    }

    /**
     * Reloads the holdings for this page's frame id; it also runs after a refreshing message
     * dialog.
     */
    private void updataWeiTuoChiCangStockList() {
        this.weiTuoChicangStockList.requestByRefreshByFrameid(ZX_MQHK_FRAME_ID);
    }

    /**
     * Listeners are removed before closeSqlite nulls the adapters, because the removal calls take
     * the adapter references.
     */
    @Override
    public void onRemove() {
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(null);
        }
        if (stockWDMMView != null) {
            stockWDMMView.onRemove();
            stockWDMMView.removeStockWDMMSelectChangeListner(this);
            stockWDMMView = null;
        }
        this.closeSqlite(true);
        // Releases this page's queue id; the price client releases its own id in its own onRemove.
        QueueManagement.remove(this);

        if (client != null) {
            client.onRemove();
            client = null;
        }
        stockInfo = null;
        hiddenAnimation = null;
        handler = null;
    }


    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a stock-info value is used. It requests quote depth at once and posts
        // HANDLER_SET_EDIT_CODE, which clears the form, writes the code and sends the code query.
        if (param != null) {
            Object value = param.getValue();
            if (value instanceof EQBasicStockInfo) {
                stockInfo = (EQBasicStockInfo) value;
                stockWDMMView.setStockInfo(stockInfo);
                stockWDMMView.request();
                Message message = new Message();
                message.what = HANDLER_SET_EDIT_CODE;
                message.obj = stockInfo.mStockCode;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct structBase) {
        // Each reply kind is posted to the handler so that the views change on its thread. Ctrl
        // replies are dropped while the page is in the background; text replies are not, so
        // confirmations still open their dialogs.
        if (structBase instanceof StuffCtrlStruct) {
            if (isInBackground) {
                return;
            }
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) structBase;
            Message message = new Message();
            message.what = HANDLER_CTRL_UPDATE;
            message.obj = ctrlStruct;
            handler.sendMessage(message);
        } else if (structBase instanceof StuffTextStruct) {
            Message message = new Message();
            message.what = HANDLER_TEXT_UPDATE;
            message.obj = structBase;
            handler.sendMessage(message);
        } else if (structBase instanceof StuffTableStruct) {
            Message message = new Message();
            message.what = HANDLER_TABLE_UPDATE;
            message.obj = structBase;
            handler.sendMessage(message);
        }
    }

    @Override
    public void request() {
        // Without a login, the user is sent to the login frame. Otherwise only a known stockInfo
        // triggers queries, so on an empty form the call does nothing.
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        if (!runtimeDataManager.isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            if (stockInfo != null) {
                //买入股票五档涨跌价格、数量的请求
                this.stockWDMMView.setStockInfo(stockInfo);
                this.stockWDMMView.request();
                Message message = new Message();
                message.what = HANDLER_SET_EDIT_CODE;
                message.obj = stockInfo.mStockCode;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 发送卖出委托请求
     */
    private void requestSaleStock() {
        // 36621 goes in as ctrlid_2, the control that carries the quantity. A null result means
        // validation failed and already posted an error dialog, so nothing is sent and the
        // quantity stays.
        String request = getRequestStock("36621", ZX_MQHK_BUY_REQCTRL);
        if (request == null) return;
        MiddlewareProxy.request(ZX_MQHK_FRAME_ID, ZX_MQHK_BUY_PAGEID_ID, getInstanceId(), request);
        // The quantity is cleared only after an order request has been sent.
        stockVolume.setText(null);
    }


    /**
     * 组合交易信息请求交易
     *
     * @return
     */
    private String getRequestStock(String code, String req) {
        // Validation checks the code, then the price, then the quantity, and stops at the first
        // failure with one error dialog whose textId names the field to focus.
        String saleCode = autoStockCode.getText().toString();
        String salePrice = stockPrice.getText().toString();
        String saleVolume = stockVolume.getText().toString();
        TextStruct textStruct = new TextStruct();
        Message message = new Message();
        message.what = HANDLER_EDIT_ERRO;

        if (!isStockcodeRight(saleCode)) {
            textStruct.textId = 0;
            textStruct.textContent = getResources().getString(R.string.stock_not_exist);
            message.obj = textStruct;
            handler.sendMessage(message);
            return null;
        }
        // decimals() returns 3 for every code, so a format error in case 2 always shows notice2.
        int decimals = this.decimals(saleCode);
        // isPriceRight returns 0 for an empty price or missing limit prices, 1 for a price outside
        // (0, 1000], 2 for anything that is not digits with an optional fraction, and 3 for an
        // accepted price.
        switch (isPriceRight(salePrice, decimals)) {
            case 0:
                textStruct.textId = 1;
                textStruct.textContent = getResources().getString(R.string.buy_price_notice);
                message.obj = textStruct;
                handler.sendMessage(message);
                return null;
            case 1:
                textStruct.textId = 1;
                textStruct.textContent = getResources().getString(R.string.transaction_price_notice1);
                message.obj = textStruct;
                handler.sendMessage(message);
                return null;
            case 2:
                textStruct.textId = 1;
                if (decimals == 3)
                    textStruct.textContent = getResources().getString(R.string.transaction_price_notice2);
                else
                    textStruct.textContent = getResources().getString(R.string.transaction_price_notice3);
                message.obj = textStruct;
                handler.sendMessage(message);
                return null;
            case 3:
                break;
            default:
                return null;
        }

        // The quantity must be digits without a leading zero, at most 1000000 and a multiple of
        // 100. The range notice appears only when checkSellVolumn returns 1, which means above
        // 1000000. Other failures, such as 150 or "abc", show the generic notice.
        if (!isVolumnRight(saleVolume)) {
            textStruct.textId = 2;
            if (checkSellVolumn(saleVolume) == 1)
                textStruct.textContent = getResources().getString(R.string.transaction_volume_notice);
            else
                textStruct.textContent = getResources().getString(R.string.buy_volume_notice);
            message.obj = textStruct;
            handler.sendMessage(message);
            return null;
        }

        StringBuilder sb = new StringBuilder();

        // Market order: the price control carries -1, a fourth control carries the chosen type
        // code, and no reqctrl line is added. If no type was ever chosen, decisionCode is null and
        // StringBuilder appends the text "null".
        if (sjCheckBox.isChecked() == true) {
            sb.append("ctrlcount=" + 4 + "\nctrlid_0=2102\nctrlvalue_0=" + saleCode);
            sb.append("\nctrlid_1=2127");
            sb.append("\n");
            sb.append("ctrlvalue_1=");
            sb.append("-1");
            sb.append("\n");
            sb.append("ctrlid_2=");
            sb.append(code);
            sb.append("\n");
            sb.append("ctrlvalue_2=");
            sb.append(saleVolume);
            sb.append("\nctrlid_3=2213");
            sb.append("\nctrlvalue_3=");
            sb.append(decisionCode);
        } else {
            sb.append("ctrlcount=" + 3);
            sb.append("\n");
            sb.append("ctrlid_0=2102");
            sb.append("\n");
            sb.append("ctrlvalue_0=");
            sb.append(saleCode);
            sb.append("\n");
            sb.append("ctrlid_1=2127");
            sb.append("\n");
            sb.append("ctrlvalue_1=");
            sb.append(salePrice);
            sb.append("\n");
            sb.append("ctrlid_2=");
            sb.append(code);
            sb.append("\n");
            sb.append("ctrlvalue_2=");
            sb.append(saleVolume);
            sb.append("\n");
            sb.append("reqctrl=");
            sb.append(req);
        }

        String strBuild = sb.toString();
        // The button is disabled only once a request is built. OK, Cancel or dismissal of the 3020
        // confirmation dialog turns it back on.
        buyOrSaleButton.setClickable(false);
        return strBuild;
    }

    /**
     * Checks only the length: any six characters pass, digits or not, and null fails.
     */
    private boolean isStockcodeRight(String saleCode) {
        boolean isRight = false;
        if (saleCode == null || saleCode.length() != 6) {
            isRight = false;
        } else {
            isRight = true;
        }
        return isRight;
    }

    /**
     * One zero per character after the dot, but at least two. A step of 0.001 gives "#0.000". A
     * step of 0.0001 turns into the text "1.0E-4", whose four characters after the dot give
     * "#0.0000".
     */
    private DecimalFormat getDecimalFormat(String subValue) {
        int index = subValue.indexOf(".");
        String a;
        int intb2 = 0;
        a = subValue.substring(index + 1);
        intb2 = a.length();
        if (intb2 < 3) {
            return doubleFormat;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("#0.");
        for (int i = 0; i < intb2; i++) {
            buffer.append("0");
        }
        return new DecimalFormat(buffer.toString());
    }


    /**
     * Both limit prices must be known before any price can pass, so this returns 0 until a code
     * reply has arrived.
     */
    private int isPriceRight(String salePrice, int decimals) {

        int isRight = 0;
        if (salePrice == null || salePrice.length() <= 0 || strMaxPrice == null || strMaxPrice.length() <= 0 || strMinPrice == null || strMinPrice.length() <= 0) {
            isRight = 0;
            return isRight;
        }

        PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");

        // A price passes the format check when it is all digits, or digits, a dot and at least one
        // more digit. "10." and "1e3" fail with code 2.
        Matcher m2 = PRICE_PATTERN.matcher(salePrice);
        Matcher matcher = PRICE_PATTERN2.matcher(salePrice);
        if (!(m2.matches() || matcher.matches())) {
            isRight = 2;
            return isRight;
        }

        try {
            // The range excludes 0 and includes 1000, so "0.000" and "1000.5" both return 1. An
            // exception while parsing also returns 3, the same as success.
            if (Float.parseFloat(salePrice) <= 0 || Float.parseFloat(salePrice) > 1000) {
                isRight = 1;
                return isRight;
            }
        } catch (Exception e) {
            isRight = 3;
            return isRight;
        }

        isRight = 3;
        return isRight;

    }

    /**
     * Delegates to checkBuyVolumn and accepts only its code 3; a null quantity fails without
     * parsing.
     */
    private boolean isVolumnRight(String saleVolume) {
        boolean isRight = false;
        if (saleVolume == null) {
            isRight = false;
        } else {
            if (checkBuyVolumn(saleVolume) == 3)
                isRight = true;
        }
        return isRight;
    }

    /**
     * Returns 3 for a positive integer up to 1000000, 1 above that, and 0 otherwise. Text too long
     * for an int throws NumberFormatException, which is printed and leaves 0.
     */
    private int checkSellVolumn(String saleVolumn) {
        int isRight = 0;
        try {
            if (this.isDigital(saleVolumn)) {
                int number = Integer.parseInt(saleVolumn);
                if (number <= 1000000) {
                    isRight = 3;
                } else {
                    isRight = 1;
                }
            } else {
                isRight = 0;
            }

        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRight;
    }

    /**
     * Adds a check for lots of 100 and returns 1 above 1000000, 2 when not a multiple of 100, and
     * 3 otherwise. For example, 1000000 gives 3, 1000100 gives 1 and 250 gives 2.
     */
    private int checkBuyVolumn(String saleVolume) {
        int isRight = 0;
        try {
            if (this.isDigital(saleVolume)) {
                int number = Integer.parseInt(saleVolume);
                if (number > 1000000)
                    isRight = 1;
                else if (number % 100 != 0) {
                    isRight = 2;
                } else {
                    isRight = 3;
                }
            } else {
                isRight = 0;
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRight;
    }

    /**
     * Accepts positive integers without leading zeros: "100" passes, while "0" and "0100" fail.
     */
    public boolean isDigital(String str) {
        Matcher isNum = DIGITAL_PATTERN.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Shows the login toast through the handler and runs the jump to frame 2602 with
     * setRuningInUIThread(false).
     */
    private void gotoWeituoLoginFirst() {
        Message message = new Message();
        message.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(message);
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(DIALOGID_0, 2602);
        eqGotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    /**
     * Dispatches by id for the sell, refresh and market-type buttons and by view identity for the
     * input fields and the step buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        TextStruct textStruct = new TextStruct();
        Message message = new Message();

        if (id == R.id.rzrq_zx_mqhk_btn_sell) {
            // Passing null hides every custom keyboard before validation begins.
            handleSoftKeyBoard(null);
            String stockCode = autoStockCode.getText().toString();
            if (stockCode == null || "".equals(stockCode)) {
                textStruct.textId = 0;
                textStruct.textContent = getResources().getString(R.string.stock_input_first);
                message.what = HANDLER_EDIT_ERRO;
                message.obj = textStruct;
                handler.sendMessage(message);
                return;
            } else {
                // When the function property is_price_legal equals 10000, a price outside the
                // limits opens a confirm dialog whose OK still sends the sale. Otherwise the
                // limits are not checked here.
                if (MiddlewareProxy.getFunctionManager().getProperty("is_price_legal", 0) == 10000) {
                    if (!isPriceLegal()) {
                        textStruct.textId = 0;
                        textStruct.textContent = getResources().getString(R.string.price_is_illegal);
                        message.what = HANDLER_INFO_NOTICE;
                        message.obj = textStruct;
                        handler.sendMessage(message);
                        return;
                    }
                }
                RuntimeDataManager dataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
                // The code is stored in the runtime data manager before the request is built, even
                // if validation then fails.
                dataManager.setSaleStockCode(stockCode);
                requestSaleStock();
            }
        } else if (v == autoStockCode) {
            stretchAET();
            handleSoftKeyBoard(v);
            displayListView();
        } else if (v == stockPrice || v == stockVolume) {
            handleSoftKeyBoard(v);
        } else if (v == content_price_sub) {
            // The price drops by one step unless that would reach zero or below, and is raised to
            // the lower limit when at or under it. With step 0.01 and lower limit 9.45, a price of
            // 10.50 gives 10.49, while 9.45 would become 9.44 and is set back to 9.45.
            String price = stockPrice.getText().toString();
            if (price == null || "".equals(price)) {
                return;
            } else {
                stockPrice.requestFocus();
                double buttonPrice = Double.parseDouble(price);
                if (buttonPrice - subValue > 0) {
                    buttonPrice = buttonPrice - subValue;
                }

                if (strMinPrice != null && buttonPrice <= Double.parseDouble(strMinPrice)) {
                    buttonPrice = Double.parseDouble(strMinPrice);
                }

                // Formatted with the step's decimal count, then the cursor goes after the last
                // character.
                stockPrice.setText(getDecimalFormat("" + subValue).format(buttonPrice));

                Editable etext = stockPrice.getText();
                if (etext != null) {
                    String strBuilder = etext.toString();
                    if (strBuilder != null) {
                        Selection.setSelection(etext, strBuilder.length());
                    }
                }
            }
        } else if (v == content_price_add) {
            // Mirror of the minus button, clamped to the upper limit. With step 0.01 and an upper
            // limit of 11.55, 10.50 gives 10.51, and 11.55 gives 11.56, which is cut back to
            // 11.55.
            String price = stockPrice.getText().toString();
            if (price == null || "".equals(price)) {
                return;
            } else {
                stockPrice.requestFocus();
                double buttonPrice = Double.parseDouble(price);
                if (buttonPrice + subValue > 0) {
                    buttonPrice = buttonPrice + subValue;
                }

                if (strMaxPrice != null && buttonPrice >= Double.parseDouble(strMaxPrice)) {
                    buttonPrice = Double.parseDouble(strMaxPrice);
                }

                stockPrice.setText(getDecimalFormat("" + subValue).format(buttonPrice));
                Editable etext = stockPrice.getText();
                if (etext != null) {
                    String strBuilder = etext.toString();
                    if (strBuilder != null) {
                        Selection.setSelection(etext, strBuilder.length());
                    }
                }
            }

        }
        else if (id == R.id.btn_refresh) {
            // Re-runs the page request, which queries only when stockInfo is set.
            this.request();
        } else if (id == R.id.rzrq_zx_mqhk_spinner_shijia_weituo) {
            // The chooser opens only once a stock name has replaced the placeholder name. While
            // the market-order row is not GONE, it also needs a chosen type, so a market without
            // configured names never opens it.
            if (stockName.getText().equals("股票名称")) {
                return;
            } else {
                if (relative_shijia_weituo.getVisibility() != View.GONE) {
                    if (contentBtn.getText().toString().equals(Text))
                        return;
                }
            }
            showShiJiaDialog();
        }

    }

    /**
     * Checking swaps the price row for the market-order row and, if a stock is loaded, selects the
     * first type of its market. Unchecking only swaps the rows back and leaves decisionCode as it
     * was.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!stockName.getText().equals("股票名称") && !stockName.getText().equals("")) {
                setShijiaSelection();
            }
            this.hideSoftKeyboard();
            relative_content_price.setVisibility(View.INVISIBLE);
            relative_shijia_weituo.setVisibility(View.VISIBLE);
        } else {
            relative_content_price.setVisibility(View.VISIBLE);
            relative_shijia_weituo.setVisibility(View.INVISIBLE);
        }
    }

    // 显示市价委托对话框
    public void showShiJiaDialog() {
        // Posted to the view's queue, so it runs on the UI thread after the current event. Nothing
        // is shown while marketId is null, and any other market shows only the title and the
        // cancel button.
        post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("市价委托方式");

                if (marketId != null) {
                    if (marketId.equals(HUA)) {
                        builder.setSingleChoiceItems(hsdialogNames, fundNameIndex, buttonOnClick);
                    } else if (marketId.equals(SHENGA)) {
                        builder.setSingleChoiceItems(ssdialogNames, fundNameIndex, buttonOnClick);
                    }
                    builder.setNegativeButton("取消", buttonOnClick);
                    builder.show();
                }
            }
        });


    }

    /**
     * Handles both item taps and the cancel button. Item positions are zero or more, while the
     * negative button reports DialogInterface.BUTTON2, the same value as BUTTON_NEGATIVE.
     */
    private class ButtonOnClick implements DialogInterface.OnClickListener {

        private int index; // 当前选中项的下标

        public ButtonOnClick(int i) {
            index = i;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {

            // Picking an item stores its position in fundNameIndex, shows its name and takes the
            // code at the same position, then closes the dialog.
            if (whichButton >= 0) {//选项处理
                // 记录选中了那个选项
                index = whichButton;
                fundNameIndex = index;
                if (marketId != null) {
                    if (marketId.equals(HUA)) {
                        contentBtn.setText(hsdialogNames[fundNameIndex]);
                        decisionCode = v_hscode.elementAt(fundNameIndex);
                    } else if (marketId.equals(SHENGA)) {
                        contentBtn.setText(ssdialogNames[fundNameIndex]);
                        decisionCode = v_sscode.elementAt(fundNameIndex);

                    }
                }
                // 取消弹出窗口
                dialog.dismiss();
            } else if (whichButton == DialogInterface.BUTTON2){//cancel
                // Cancel applies the current choice again, so the button text and decisionCode
                // stay in step with fundNameIndex.
                index = fundNameIndex;
                if (marketId != null) {
                    if (marketId.equals(HUA)) {
                        contentBtn.setText(hsdialogNames[fundNameIndex]);
                        decisionCode = v_hscode.elementAt(fundNameIndex);
                    } else if (marketId.equals(SHENGA)) {
                        contentBtn.setText(ssdialogNames[fundNameIndex]);
                        decisionCode = v_sscode.elementAt(fundNameIndex);
                    }
                }
            }
        };
    }

    /**
     * Resets to the first type of the current market whenever a code reply or the checkbox calls
     * it. The code vector is read only when the names array exists.
     */
    private void setShijiaSelection() {
        if (marketId != null) {
            if (marketId.equals(HUA)) {
                fundNameIndex = 0;
                if (hsdialogNames != null) {
                    contentBtn.setText(hsdialogNames[fundNameIndex]);
                    decisionCode = v_hscode.elementAt(fundNameIndex);
                }
            } else if (marketId.equals(SHENGA)) {
                fundNameIndex = 0;
                if (ssdialogNames != null) {
                    contentBtn.setText(ssdialogNames[fundNameIndex]);
                    decisionCode = v_sscode.elementAt(fundNameIndex);
                }
            }
        }
    }


    /**
     * 当有搜索Item被click时隐藏AnimationEditText
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Serves both the recent-search list and the autocomplete dropdown. Either way the code is
        // logged and then loaded with HANDLER_SET_EDIT_CODE_FROM_LIST, which closes the search
        // panels.
        String stockCode = null;
        if (parent == listView && searchLogListAdapter == null) {
            return;
        }
        if (parent == listView) {
            stockCode = searchLogListAdapter.getStockCode(position);
            saveCodeToSeachLog(stockCode);
        } else {
            if (stockListAdapter == null) {
                return;
            }
            stockCode = stockListAdapter.getStockCode(position);
            saveCodeToSeachLog(stockCode);
        }
        handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * 滑动最近搜索列表时隐藏软键盘
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves scrolling to the list; each move event only hides the keyboards.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (v == this.listView) {
                    handleSoftKeyBoard(null);
                }
                break;
        }

        return false;
    }

    /**
     * On a back press, hiding the price or quantity keyboard (ids 1 and 2) consumes the key.
     * Otherwise, including when only the code keyboard was hidden, the search layout is closed if
     * open, and the key counts as handled only when that happened.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // For keys other than back, the result of the layout's own onKeyDown is returned.
                boolean flag = super.onKeyDown(keyCode, event);
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    int catchKeyProcess = handleSoftKeyBoard(null);
                    if (catchKeyProcess != -1 && catchKeyProcess != 0) {
                        return true;
                    }
                    flag = this.setCtrlVisibility(false);
                }
                return flag;
        }

        return false;
    }

    // 五档控件被隐藏时恢复显示，并隐藏搜索列表
    private boolean setCtrlVisibility(boolean changeForce) {
        // A GONE quote panel marks that search mode is open, since stretchAET hides it. Leaving
        // search mode shrinks the code row and closes the search list.
        boolean flag = false;
        if (stockWDMMView.getVisibility() == View.GONE) {
            this.shrinkAET();
            this.hiddenListView(changeForce);
            flag = true;
        }
        return flag;
    }

    /**
     * Shows the keyboard bound to v and hides all the others. It returns the id of the last
     * keyboard that was actually hidden, or -1 when none was or the list is not built yet. With v
     * null, every keyboard is a candidate for hiding; closing an open price keyboard then returns
     * 1.
     */
    private int handleSoftKeyBoard(View v) {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            int kbId = -1;
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard edsoftKayBoard = editSoftKayBoardList.get(i);
                if (edsoftKayBoard != null) {
                    final SoftKeyboard softKeyBoard = edsoftKayBoard.softKeyBoard;
                    if (softKeyBoard != null) {
                        if (edsoftKayBoard.view == v) {
                            //屏蔽系统键盘
                            this.post(new Runnable() {

                                @Override
                                public void run() {
                                    InputMethodManager imm =
                                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // The system
                                    // keyboard is closed after the custom one is requested, so
                                    // only the custom keyboard stays up.
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            displaySoftKeyBoard(softKeyBoard);
                            // Below API 14 the raw input type is set to TYPE_NULL, so tapping
                            // the field does not bring up the system keyboard.
                            if (Build.VERSION.SDK_INT < 14) {
                                if (v instanceof AutoCompleteTextView) {
                                    AutoCompleteTextView editText = (AutoCompleteTextView) v;
                                    editText.setRawInputType(InputType.TYPE_NULL);
                                } else if (v instanceof EditText) {
                                    EditText editText = (EditText) v;
                                    editText.setRawInputType(InputType.TYPE_NULL);
                                }
                            }
                        } else if (hideSoftKeyBoard(softKeyBoard)) {
                            kbId = edsoftKayBoard.kbId;
                        }
                    }
                }
            }

            return kbId;
        }
        return -1;
    }

    /**
     * showWindow is called only while the keyboard is not showing, so repeated taps do not reopen
     * it.
     */
    private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
        boolean flag = softKeyBoard.isInputViewShown();
        if (flag == false) {
            softKeyBoard.showWindow(true, getContext());
        }
    }

    /**
     * Reports whether a visible keyboard was closed; handleSoftKeyBoard turns that into its
     * returned id.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
        boolean flag = false;
        if (softKeyBoard.isInputViewShown()) {
            softKeyBoard.hideWindow();
            flag = true;
        }
        return flag;
    }

    /**
     * 拉伸AnimationEditText
     */
    private void stretchAET() {
        // Enters search mode: hides the quote panel and the name and narrows the code row's right
        // margin. shrinkAET undoes both.
        this.stockWDMMView.setVisibility(View.GONE);
        this.stockName.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.rzrq_zx_mqhk_content_stock);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.rightMargin = dipWidth_4;
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * 缩小AnimationEditText
     */
    private void shrinkAET() {
        this.stockWDMMView.setVisibility(View.VISIBLE);
        this.stockName.setVisibility(View.VISIBLE);
        RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.rzrq_zx_mqhk_content_stock);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.rightMargin = dipWidth_10;
        relativeLayout.setLayoutParams(layoutParams);
    }

    //显示最近搜索列表
    private void displayListView() {
        // Hides the order form and the holdings so the recent-search list has room, then reloads
        // the log.
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.rzrq_zx_mqhk_content_buy_stock);
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout layout_1 = (RelativeLayout) this.findViewById(R.id.stock_list);
        layout_1.setVisibility(View.INVISIBLE);
        this.notifyByCodeFocus();
    }


    /**
     * 获取焦点时刷新View
     */
    private void notifyByCodeFocus() {
        // The search panel is made visible only here, and only when the log has rows; an empty log
        // leaves it as it was.
        Cursor cursor = getSearchLogCursor();

        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cursor);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
            searchLogListAdapter.notifyDataSetChanged();
        }

        if (searchLogListAdapter.getCount() > 0) {
            LinearLayout layout = (LinearLayout) this.findViewById(R.id.stock_search);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏listView
     *
     * @param changeForce
     */
    private void hiddenListView(boolean changeForce) {
        // Brings back the form and holdings that displayListView hid, then slides the search panel
        // out. The panel becomes GONE only when the animation ends.
        RelativeLayout layout_1 = (RelativeLayout) this.findViewById(R.id.rzrq_zx_mqhk_content_buy_stock);
        if (layout_1.getVisibility() == View.INVISIBLE) {
            layout_1.setVisibility(View.VISIBLE);
            RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.stock_list);
            layout.setVisibility(View.VISIBLE);
        }
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * Null until the first onForeground; the keyboard helpers do nothing while it is null or
     * empty.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    /**
     * Binds a field to its keyboard. kbId is what handleSoftKeyBoard returns when that keyboard is
     * hidden, and onKey treats 0, the code field, differently from 1 and 2.
     */
    private class EditSoftKayBoard {

        public static final int STOCK_CODE_ID = 0;
        public static final int STOCK_PRICE_ID = 1;
        public static final int STOCK_VOLUME_ID = 2;

        View view;
        SoftKeyboard softKeyBoard;
        int kbId;
    }

    /**
     * 初始化各输入框对应的软键盘
     */
    private void initSoftKeyBoard() {

        // The list is cleared rather than replaced. The old keyboards are simply dropped here;
        // closeSoftKeyBoards destroyed them in onBackground.
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();

        // Keyboard types 0, 1 and 2 go to the code, price and quantity fields; only the code
        // keyboard reports IME actions to this page.
        int keyboardType = 0;
        SoftKeyboard softKeyboard = new SoftKeyboard(getContext(), keyboardType);
        softKeyboard.setEdit(autoStockCode);
        softKeyboard.setOnImeActionListener(this);
        EditSoftKayBoard saleSoftKayBoard = new EditSoftKayBoard();
        saleSoftKayBoard.view = autoStockCode;
        saleSoftKayBoard.softKeyBoard = softKeyboard;
        saleSoftKayBoard.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(saleSoftKayBoard);

        keyboardType = 1;
        softKeyboard = new SoftKeyboard(getContext(), keyboardType);
        softKeyboard.setEdit(stockPrice);
        EditSoftKayBoard saleSoftKayBoard1 = new EditSoftKayBoard();
        saleSoftKayBoard1.view = stockPrice;
        saleSoftKayBoard1.softKeyBoard = softKeyboard;
        saleSoftKayBoard1.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
        editSoftKayBoardList.add(saleSoftKayBoard1);

        keyboardType = 2;
        softKeyboard = new SoftKeyboard(getContext(), keyboardType);
        softKeyboard.setEdit(stockVolume);
        EditSoftKayBoard saleSoftKayBoard2 = new EditSoftKayBoard();
        saleSoftKayBoard2.view = stockVolume;
        saleSoftKayBoard2.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
        saleSoftKayBoard2.softKeyBoard = softKeyboard;
        editSoftKayBoardList.add(saleSoftKayBoard2);
    }

    /**
     * Runs only when the code field's IME action id is 7 and the field is not null.
     */
    @Override
    public void onImeAction(int keyCode, View view) {
        if (autoStockCode == null) {
            return;
        }
        // With no suggestions or an empty field, the typed text is loaded directly if
        // checkStockCode accepts it. Otherwise the first suggestion is used, unless none of its
        // name, code or pinyin contains the typed text, in which case the typed text is used.
        if (autoStockCode.getImeActionId() == 7) {

            int resultCount = stockListAdapter.getCount();
            String stringBuilder = autoStockCode.getText().toString();
            if (resultCount <= 0 || stringBuilder == null || "".equals(stringBuilder)) {
                String stockCode = (this.autoStockCode.getText()).toString();
                if (HexinUtils.checkStockCode(stockCode)) {
                    handleCode(stockCode, HANDLER_AUTO_SEARCH);
                }
            } else {
                // Any exception while reading the first suggestion is swallowed, and nothing is
                // loaded.
                try {
                    String code = stockListAdapter.getStockCode(0);
                    String name = stockListAdapter.getStockName(0);
                    String pinyin = stockListAdapter.getStockPingY(0);

                    if (name.indexOf(stringBuilder) == -1 && code.indexOf(stringBuilder) == -1 && pinyin.indexOf(stringBuilder) == -1) {
                        code = stringBuilder;
                    }
                    saveCodeToSeachLog(code);
                    handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 清空一些显示信息
     */
    public void clear(boolean isClearCode) {
        // Resets the labels to their placeholders and forgets the limit prices, so validation
        // fails until the next reply. It empties price and quantity and clears the runtime
        // transfer stock. The code is kept when isClearCode is false.
        stockName.setText("股票名称");
        if (sjCheckBox.isChecked()) {
            viewMinPrice.setText("现价");
        } else {
            viewMinPrice.setText("跌停价");
        }
        this.contentBtn.setText(Text);
        viewMaxPrice.setText("涨停价");

        this.strMaxPrice = null;
        this.strMinPrice = null;

        couldbuy.setVisibility(View.INVISIBLE);
        if (isClearCode) {
            (this.autoStockCode).setText(null);
        }
        // Emptying the price runs the price watcher, which hides the sellable label and sends no
        // query.
        stockPrice.setText(null);
        stockVolume.setText(null);
        clearFocus();

        RuntimeDataManager manager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        manager.setTransStock(null);

    }

    /**
     * 清空5档买卖
     */
    private void clearWDMMView() {
        // Empties the quote-depth view once an order has been confirmed.
        stockWDMMView.clearData();
    }

    /**
     * Requests quote depth for the bare code, without a name, right away, then lets the handler
     * message fill in the form. A null code still triggers the depth request but sends no message.
     */
    private void handleCode(String code, int what) {
        this.handleSoftKeyBoard(null);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, code);
        //五档
        this.stockWDMMView.setStockInfo(stockInfo);
        this.stockWDMMView.request();
        if (code != null) {
            Message message = new Message();
            message.what = what;
            message.obj = code;
            handler.sendMessage(message);
        }
    }

    /**
     * 将股票代码写入到搜索记录
     *
     * @param stockCode
     */
    private void saveCodeToSeachLog(String stockCode) {
        // Writes the code to the log, refreshes the recent list from it and records the field text
        // from before the change together with the chosen code.
        if (stockCode == null) {
            return;
        }

        MiddlewareProxy.recordSearchLog(stockCode);//往日志中插值
        Cursor cursor = this.getSearchLogCursor();
        searchLogListAdapter.changeCursor(cursor);
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(stockCode, textViewRecentText);
    }

    /**
     * The stockCode argument only gates the call. The query reads the code from the field, so the
     * handler writes the field first.
     */
    private void requestEditStockCode(String stockCode) {
        if (autoStockCode == null || stockCode == null) {
            return;
        }

        requestBuyEdit();
    }

    /**
     * Sends the code query on the query page id; its reply reaches receive as a ctrl struct.
     */
    private void requestBuyEdit() {
        String request = getRequestEdit(ZX_MQHK_BUY_CODE_REQ);
        if (request == null) return;
        MiddlewareProxy.request(ZX_MQHK_FRAME_ID, FINANCING_SELL_SECURITY_PAY_PAGE_ID, getInstanceId(), request);
    }

    /**
     * For code 123456 with the box unchecked the text is the code prefix, 123456, a newline and
     * reqctrl=2026; checking the box adds ctrlid_1=36845 and ctrlvalue_1=Y.
     */
    private String getRequestEdit(String code) {
        String price = "";
        String saleCode = "";
        price = stockPrice.getText().toString();
        saleCode = autoStockCode.getText().toString();
        StringBuilder sb = new StringBuilder(code);

        // Matches by reference only, so an equal string built elsewhere gets no value appended.
        if (code == ZX_MQHK_BUY_CODE_REQ) {
            sb.append(saleCode);
        } else if (code == ZX_MQHK_BUY_PRICE_REQ) {
            sb.append(price);
        }
        sb.append("\n");
        sb.append("reqctrl=");
        sb.append(ZX_MQHK_BUY_REQCTRL);

        if (sjCheckBox.isChecked() == true) {
            sb.append(ZX_MQHK_BUY_SJWT_REQ);
            sb.append("Y");
        }
        return sb.toString();
    }

    /**
     * Asks QueueManagement for this page's id on each call and returns -1 if the queue is full.
     */
    private int getInstanceId() {
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e1) {
            e1.printStackTrace();
        }
        return instanceid;
    }

    /**
     * Each ctrl content is split on newlines and only its second line is used; for example, the
     * content "x\n123456" yields 123456. Code, name and limit fields without a second line keep
     * the raw content.
     */
    private void setCtrlStruct(StuffCtrlStruct struct) {
        if (struct == null) {
            return;
        }
        int decimals = DEFAULT_PRICE_DECIMALS;
        String dataInString = struct.getCtrlContent(2167);
        if (dataInString != null) {
            String[] content = dataInString.split("\n");
            if (content != null && content.length > 1) {
                // marketId decides which type list setShijiaSelection and the chooser use.
                marketId = content[1];
            }
        }

        strStockCode = struct.getCtrlContent(2102);
        if (strStockCode != null) {
            String[] content = strStockCode.split("\n");
            if (content.length > 1) {
                strStockCode = content[1];
                // A new code resets the market-order choice to the first type of its market.
                // marketId is set in the block above, so these blocks must keep their order.
                setShijiaSelection();
            }
        }

        strStockName = struct.getCtrlContent(2103);
        if (strStockName != null) {
            String[] content = strStockName.split("\n");
            if (content.length > 1) {
                strStockName = content[1];
            }
            if (stockName != null) {
                stockName.setText(strStockName);
            }
        }
        // stockInfo is replaced when it is null or names another code, which drops the cached
        // sellable amount. A stockInfo whose code is null is kept.
        if (stockInfo == null || (stockInfo.mStockCode != null && !stockInfo.mStockCode.equals(strStockCode))) {
            stockInfo = new EQBasicStockInfo(strStockName, strStockCode);
        }

        AutoCompleteTextView autoStockCode = this.autoStockCode;
        if (autoStockCode != null) {
            // decimals() returns 3 for every code, so displayPrice below returns the reply text
            // unchanged.
            decimals = decimals(autoStockCode.getText().toString());
        }
        strMinPrice = struct.getCtrlContent(36617);
        if (strMinPrice != null) {
            String[] content = strMinPrice.split("\n");
            if (content.length > 1) {
                strMinPrice = this.displayPrice(content[1], decimals);
            }
            if (viewMinPrice != null) {
                viewMinPrice.setText("跌停" + strMinPrice);
            }
        }
        strMaxPrice = struct.getCtrlContent(36616);
        if (strMaxPrice != null) {
            String[] content = strMaxPrice.split("\n");
            if (content.length > 1) {
                strMaxPrice = this.displayPrice(content[1], decimals);
            }
            if (viewMaxPrice != null) {
                viewMaxPrice.setText("涨停" + strMaxPrice);
            }
        }

        strMaxAvailableSellValue = struct.getCtrlContent(36620);//可卖数量的字段
        if (strMaxAvailableSellValue != null) {
            // The cached amount from stockInfo is shown first, rounded down to a multiple of 100,
            // so 1234 shows 1200. A non-empty value in the reply then overwrites the label
            // unrounded and becomes the new cache.
            if (stockInfo != null && stockInfo.mWtAmount != null && !"".equals(stockInfo.mWtAmount)) {
                if (couldbuy != null) {
                    couldbuy.setText("可卖" + transFormate(stockInfo.mWtAmount) + "股");
                    couldbuy.setVisibility(View.VISIBLE);
                }
            }
            String[] content = strMaxAvailableSellValue.split("\n");
            if (content.length > 1 && content[1] != null && !"".equals(content[1])) {
                strMaxAvailableSellValue = content[1].trim();
                if (strMaxAvailableSellValue != null && !"".equals(strMaxAvailableSellValue) && couldbuy != null) {
                    couldbuy.setText("可卖" + strMaxAvailableSellValue + "股");
                    couldbuy.setVisibility(View.VISIBLE);
                    if (stockInfo != null) {
                        stockInfo.mWtAmount = strMaxAvailableSellValue;
                    }
                }
            }
        }

        // The decimal count n of the reply price sets the step to one unit in the n-th place:
        // "10.125" gives 0.001, and "10" gives 0.01.
        String dataInString2 = struct.getCtrlContent(2127);
        if (dataInString2 != null) {
            String[] content = dataInString2.split("\n");
            if (content.length > 1) {
                dataInString2 = this.displayPrice(content[1], decimals);
                int subValueLength = getMantissaLength(dataInString2);
                subValue = getUnit(subValueLength);
                setJiaoyiUnitAdapterTheme();
            }
            if (stockPrice != null) {
                // Writing the price also fires the price watcher, which schedules a
                // sellable-amount query.
                stockPrice.setText(dataInString2);
            }
        }
        dataInString2 = struct.getCtrlContent(36696);
        if (dataInString2 != null) {
            String[] content = dataInString2.split("\n");
            if (content.length > 1) {
                if (totalDebt != null) {
                    totalDebt.setText(content[1]);
                }
            }
        }

        // Focus moves to the quantity field, and onFocusChange then opens that field's custom
        // keyboard.
        this.stockVolume.requestFocus();
    }

    /**
     * Shows the step on both buttons through String.valueOf, so four decimals appear as 1.0E-4.
     */
    private void setJiaoyiUnitAdapterTheme() {
        content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg_adapter));
        content_price_sub.setText(String.valueOf(subValue));
        content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter));
        content_price_add.setText(String.valueOf(subValue));
    }

    /**
     * Counts the characters after the first dot: "1.50" gives 2, while text without a dot, or
     * empty text, gives 0.
     */
    private int getMantissaLength(String value) {
        if (value != null && value.length() > 0) {
            int index = value.indexOf('.');
            if (index != -1) {
                String substring = value.substring(index + 1);
                return substring.length();
            }
        }
        return 0;
    }

    /**
     * Missing limits, an empty or unparsable price, or a limit not above zero all count as legal.
     * Otherwise the price must lie within both limits inclusive, compared as BigDecimal, so
     * "10.50" equals "10.5".
     */
    public Boolean isPriceLegal() {
        if (strMinPrice == null || strMaxPrice == null) {
            return true;
        }
        Boolean islegal = true;
        String saleprice = "";
        BigDecimal salePrice = null;
        BigDecimal minPrice = null;
        BigDecimal maxPrice = null;
        saleprice = stockPrice.getText().toString();
        if (saleprice != null && !"".equals(saleprice)) {
            try {
                salePrice = new BigDecimal(saleprice);
            } catch (NumberFormatException e) {
                return true;
            }
            minPrice = new BigDecimal(strMinPrice);
            maxPrice = new BigDecimal(strMaxPrice);
            BigDecimal zeroMinPrice = new BigDecimal(0);

            if (minPrice.compareTo(zeroMinPrice) > 0 && maxPrice.compareTo(zeroMinPrice) > 0) {
                if (salePrice.compareTo(minPrice) >= 0 && salePrice.compareTo(maxPrice) <= 0) {
                    islegal = true;
                } else {
                    islegal = false;
                }
            } else {
                islegal = true;
            }
        }
        return islegal;
    }

    /**
     * Rounds down to whole lots of 100, and unparsable text gives 0: "1299" gives 1200, and "99"
     * gives 0.
     */
    private int transFormate(String couldbuy2) {
        int result = 0;
        try {
            result = Integer.parseInt(couldbuy2);
        } catch (Exception e) {

        }
        result = result - result % 100;
        return result;
    }

    /**
     * 通过配置显示方式显示价格
     *
     * @param value
     * @param decimals
     */
    private String displayPrice(String value, int decimals) {
        // For a decimal count other than 3, the value is cut or padded to that many places. With
        // 2, "12.3456" gives "12.34", "12" gives "12.00", and ".5" gives "0.00". Cutting reads
        // that many characters past the dot.
        String returnValue = value;
        if (value == null || decimals == DEFAULT_PRICE_DECIMALS) {
            return returnValue;
        }

        int index = value.indexOf(".");
        int intPointExcess = decimals;
        StringBuffer buffer = new StringBuffer();
        if (index > 0) {
            buffer.append(value.substring(0, index + intPointExcess + 1));
        } else if (index < 0) {
            buffer.append(value);
            buffer.append(".");
            for (int i = 0; i < intPointExcess; i++) {
                buffer.append("0");
            }
        } else {
            buffer.append("0.");
            for (int i = 0; i < intPointExcess; i++) {
                buffer.append("0");
            }
        }

        returnValue = buffer.toString();

        return returnValue;
    }

    /**
     * When isRefreshAll is set, OK re-runs the page request and reloads the holdings; the handler
     * passes true only for text id 3004.
     */
    public void showMsgDialog(int what, String id, boolean isRefreshAll) {
        if (id == null) {
            id = "";
        }
        Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), getResources().getString(R.string.revise_notice),
                id.toString(), "确定");
        final Dialog mDialog = dialog;
        final boolean needRefresh = isRefreshAll;
        Button btn1 = (Button) dialog.findViewById(R.id.ok_btn);
        btn1.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                if (needRefresh) {
                    RzrqZxMqhk.this.request();
                    updataWeiTuoChiCangStockList();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Text id 3020 asks to confirm the order just sent. OK sends the confirm request on the sell
     * page and resets the form; Cancel reloads the current code, or warns when the field has fewer
     * than six characters. Any other id stops the quote-depth updates and shows the message with
     * one button.
     */
    private void createDialog(StuffTextStruct struct) {
        if (struct == null) {
            return;
        }
        int id = struct.getId();
        String title = struct.getCaption();
        String content = struct.getContent();
        // A reply that lacks its caption or its content shows no dialog.
        if (title == null || content == null) {
            return;
        }
        if (3020 == id) {
            String okMsg = getResources().getString(R.string.button_ok);
            String cancelMsg = getResources().getString(R.string.button_cancel);
            final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancelMsg, okMsg);
            Button btn1 = (Button) dialog.findViewById(R.id.ok_btn);
            btn1.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    buyOrSaleButton.setClickable(true);
                    if (sjCheckBox.isChecked() == true) {
                        // The market-order confirmation carries reqctrl=5122, while the
                        // limit-order confirmation has an empty body.
                        MiddlewareProxy.request(ZX_MQHK_FRAME_ID, ZX_MQHK_BUY_PAGEID_ID, getInstanceId(), "reqctrl=5122");//市价委托
                    } else {
                        MiddlewareProxy.request(ZX_MQHK_FRAME_ID, ZX_MQHK_BUY_PAGEID_ID, getInstanceId(), "");
                    }
                    // The form is reset right after sending, without waiting for a reply.
                    // stockInfo is nulled, so a later request() does nothing until a new stock is
                    // chosen.
                    clearWDMMView();
                    clear(true);
                    stockInfo = null;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            Button btn2 = (Button) dialog.findViewById(R.id.cancel_btn);
            btn2.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextStruct textStruct = new TextStruct();
                    Message message = new Message();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    buyOrSaleButton.setClickable(true);
                    // Cancel posts HANDLER_SET_EDIT_CODE, which clears the form and queries the
                    // current code again.
                    if (autoStockCode.getText().toString().length() < 6) {
                        message.what = HANDLER_EDIT_ERRO;
                        textStruct.textId = 0;
                        textStruct.textContent = getResources().getString(R.string.stock_not_exist);
                        message.obj = textStruct;
                        handler.sendMessage(message);
                    } else {
                        message.what = HANDLER_SET_EDIT_CODE;
                        message.obj = autoStockCode.getText().toString();
                        handler.sendMessage(message);
                    }
                }
            });
            // Dismissal by any route, the back key included, turns the submit button back on,
            // which covers the cases where neither button is pressed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (buyOrSaleButton != null) {
                        buyOrSaleButton.setClickable(true);
                    }
                }
            });
            dialog.show();
        } else {
            //停止五档实时数据
            this.stockWDMMView.requestStopRealTimeData();

            String close = getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title == null ? "" : title.toString(),
                    content != null ? content.toString() : "", close);
            final Dialog dialog_1 = dialog;
            dialog.findViewById(R.id.ok_btn).setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    dialog_1.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * OK clears focus and then focuses the field named by textId, 1 for price and 2 for quantity,
     * so the focus change opens that field's keyboard. Dismissal is recorded as a user-behaviour
     * event.
     */
    private void createErroDialog(TextStruct struct) {
        if (struct == null) {
            return;
        }
        final int editId = struct.textId;
        String content = struct.textContent;

        String close = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), getResources().getString(R.string.system_info),
                content == null ? "" : content.toString(), close);
        final Dialog dialog_2 = dialog;
        Button btn1 = (Button) dialog.findViewById(R.id.ok_btn);
        btn1.setOnClickListener(new android.view.View.OnClickListener() {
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
                dialog_2.dismiss();
            }
        });


        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(ZX_MQHK_FRAME_ID, DIALOGID_0);
            }
        });
        dialog.show();
    }

    /**
     * Serves the out-of-limit price warning. With textId 0, OK sends the sale anyway; any other id
     * only closes, and cancel only closes.
     */
    private void createNoticeDialog(TextStruct struct) {
        if (struct == null) {
            return;
        }
        final int editId = struct.textId;
        String content = struct.textContent;

        String title = getResources().getString(R.string.system_info);
        String okMsg = getResources().getString(R.string.button_ok);
        String cancelMsg = getResources().getString(R.string.button_cancel);
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancelMsg, okMsg);
        Button btn1 = (Button) dialog.findViewById(R.id.ok_btn);
        Button btn2 = (Button) dialog.findViewById(R.id.cancel_btn);
        btn1.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                switch (editId) {
                    case 0:
                        requestSaleStock();
                        break;
                    default:
                        break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        btn2.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A field that gains focus gets its own keyboard; the code field also moves its cursor to the
     * end, widens and shows the search list, as a click on it does.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            handleSoftKeyBoard(view);
            if (view == autoStockCode) {
                Editable etext = autoStockCode.getText();
                if (etext != null) {
                    String string = etext.toString();
                    if (string != null) {
                        Selection.setSelection(etext, string.length());
                    }
                }
                stretchAET();
                displayListView();
            }
        }
    }

    /**
     * A price tapped in the quote view replaces the price field, ignoring empty and "--" cells;
     * the price watcher then schedules a sellable-amount query.
     */
    @Override
    public void notifySelectPrice(String sellPrice) {
        if (sellPrice == null || "".equals(sellPrice) || "--".equals(sellPrice))  {
            return;
        }
        stockPrice.setText(sellPrice);
        stockPrice.requestFocus();
        Editable etext = stockPrice.getText();
        if (etext != null) {
            String strBuilder = etext.toString();
            if (strBuilder != null) {
                Selection.setSelection(etext, strBuilder.length());
            }
        }
    }

    /**
     * A holdings row sets stockInfo before the code query, so any sellable amount it carries
     * survives a reply with the same code. stockInfo must not be null, since its code is read.
     */
    @Override
    public void notifySelectStock(EQBasicStockInfo stockInfo) {
        this.stockInfo = stockInfo;
        this.stockWDMMView.setStockInfo(this.stockInfo);
        this.stockWDMMView.request();

        this.clearFocus();
        Message message = new Message();
        message.what = HANDLER_SET_EDIT_CODE;
        message.obj = stockInfo.mStockCode;
        handler.sendMessage(message);
    }

    /**
     * new Handler() binds to the looper of the thread that runs init. All reply-driven updates and
     * validation dialogs pass through here.
     */
    class MyUIHandler extends

            Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE: {
                    setCtrlStruct((StuffCtrlStruct) msg.obj);
                    break;
                }
                case HANDLER_TEXT_UPDATE: {
                    StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                    int id = textStruct.getId();
                    switch (id) {
                        case 3004:
                            showMsgDialog(0, textStruct.getContent(), true);
                            break;
                        case 3020:
                            createDialog(textStruct);
                            break;
                        default:
                            showMsgDialog(0, textStruct.getContent(), false);
                            break;
                    }
                    break;
                }
                case HANDLER_TABLE_UPDATE: {
                    boolean isTable = msg.obj instanceof StuffTableStruct;
                    break;
                }
                // Clears the form, including the code, then writes the new code and sends the code
                // query. The query reads the field, so the write must come before it.
                case HANDLER_SET_EDIT_CODE: {
                    clear(true);
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    requestEditStockCode((String) msg.obj);
                    break;
                }
                // Keeps the typed code, leaves search mode and clears the rest before querying.
                case HANDLER_AUTO_SEARCH: {
                    setCtrlVisibility(false);
                    clear(false);
                    requestEditStockCode((String) msg.obj);
                    break;
                }
                // Leaves search mode, clears the form and the focus, then writes the code, so no
                // field keeps the focus or reopens a keyboard.
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    setCtrlVisibility(true);
                    clear(true);
                    clearFocus();//清除之前的focus
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    clearFocus();
                    requestEditStockCode((String) msg.obj);
                    break;
                case HANDLER_EDIT_ERRO:
                    createErroDialog((TextStruct) msg.obj);
                    break;
                case HANDLER_INFO_NOTICE:
                    createNoticeDialog((TextStruct) msg.obj);
                    break;

                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
                            4000, 1).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A second network client with its own queue id; from its replies only the sellable amount is
     * used. Each request cancels the pending task and schedules a new one 20 ms later, so typing
     * "1", "12" and "12.5" within that time sends a single query for 12.5.
     */
    public class PriceChangeRequestClient implements NetWorkClinet {

        private ScheduledFuture<?> taskFuture = null;
        private long delay = 20;
        private TimeUnit unit = TimeUnit.MILLISECONDS;
        /**
         * Holds -1 if the queue was full when the client was built.
         */
        public int clientInstanceid = -1;
        // The page this client reports to, for its lifted runnables in package unnamed
        public final RzrqZxMqhk outer = RzrqZxMqhk.this;

        public PriceChangeRequestClient() {
            try {
                clientInstanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        /**
         * Releases the queue id, then cancels any pending query, interrupting it if it is running.
         */
        public void onRemove() {
            QueueManagement.remove(this);
            Log.i("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + taskFuture);

            cancelTaskTrade();
        }

        @Override
        public void receive(StuffBaseStruct structBase) {
            if (structBase instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) structBase;
                // Writes the page's shared field, which setCtrlStruct also writes.
                strMaxAvailableSellValue = ctrlStruct.getCtrlContent(36620);
                if (strMaxAvailableSellValue != null) {
                    String[] content = strMaxAvailableSellValue.split("\n");
                    if (content.length > 1) {
                        if (!"".equals(content[1]) && content[1] != null) {
                            strMaxAvailableSellValue = content[1].trim();
                            if (couldbuy != null) {
                                // The label is changed by a runnable posted to the page view,
                                // which reads strMaxAvailableSellValue when it runs, not when it
                                // is posted. An empty second line leaves the label as it was.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        couldbuy.setText("可卖" + strMaxAvailableSellValue + "股");
                                        if (couldbuy.getVisibility() == INVISIBLE) {
                                            couldbuy.setVisibility(VISIBLE);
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
            // The request text, with the current price, is built at call time; the scheduled
            // runnable only sends it.
            final String requestTextTemp = getRequestEdit(ZX_MQHK_BUY_PRICE_REQ);
            if (requestTextTemp == null)
                return;
            Runnable when = new Runnable() {
                @Override
                public void run() {
                    MiddlewareProxy.request(ZX_MQHK_FRAME_ID, FINANCING_SELL_SECURITY_PAY_PAGE_ID, clientInstanceid,
                            requestTextTemp, true, false);
                }
            };
            // Cancelling first ensures that at most one delayed query is pending.
            cancelTaskTrade();
            taskFuture = HexinThreadPool.getThreadPool().schedule(when, delay, unit);
        }

        /**
         * Cancels the pending query, interrupting it if it is running, and forgets the reference.
         */
        private void cancelTaskTrade() {
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = null;
        }
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void notifyUpdateCurrentPrice(double currentPrice, int scale) {
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onActivity() {

    }

    /**
     * Hides every custom keyboard and returns false whether or not one was closed.
     */
    @Override
    public boolean hideSoftKeyboard() {
        handleSoftKeyBoard(null);
        return false;
    }


    /**
     * Returns 3, the value of DEFAULT_PRICE_DECIMALS, for every code.
     */
    private int decimals(String stockCode) {
        return 3;
    }

    /**
     * One unit in the last of length decimals: 1 gives 0.1 and 3 gives 0.001, while zero or a
     * negative length gives 0.01.
     */
    private double getUnit(int length) {
        if (length <= 0)
            return 0.01;
        double initval = 1;
        while (length > 0) {
            initval = initval / 10;
            length--;
        }
        return initval;
    }


    /**
     * These static accessors give the separate dialog listeners, watchers and keyboard listener
     * access to private state.
     */
    public static Button getSubmitButton(RzrqZxMqhk page) {
        // Returns the sell button, whose clickable state getRequestStock and the confirmation
        // dialog toggle.
        return page.buyOrSaleButton;
    }

    public static AutoCompleteTextView getCodeEdit(RzrqZxMqhk page) {
        return page.autoStockCode;
    }

    public static EditText getPriceEdit(RzrqZxMqhk page) {
        return page.stockPrice;
    }

    public static EditText getAmountEdit(RzrqZxMqhk page) {
        return page.stockVolume;
    }

    public static TextView getSellableLabel(RzrqZxMqhk page) {
        return page.couldbuy;
    }

    public static NetWorkClinet getSellableQuery(RzrqZxMqhk page) {
        // Returns the price client, which is null until the first non-empty price or after
        // onRemove.
        return page.client;
    }

    /**
     * Builds a new price client, which takes its own queue id, and stores it in the page.
     */
    public static void newSellableQuery(RzrqZxMqhk page) {
        page.client = page.new PriceChangeRequestClient();
    }

    public static Handler getHandler(RzrqZxMqhk page) {
        return page.handler;
    }

    public static int getInstanceId(RzrqZxMqhk page) {
        return page.getInstanceId();
    }

    public static CheckBox getReqCtrlCheckBox(RzrqZxMqhk page) {
        return page.sjCheckBox;
    }

    /**
     * Empties only the quote-depth view; form fields and stockInfo stay as they are.
     */
    public static void resetAfterSubmit(RzrqZxMqhk page) {
        page.clearWDMMView();
    }

    /**
     * Sets stockInfo without sending anything; the next request() or reply works from it.
     */
    public static void setStockModel(RzrqZxMqhk page, EQBasicStockInfo stockInfo) {
        page.stockInfo = stockInfo;
    }

    /** A message for the handler's error dialog; textId 0 keeps the focus where it is. */
    public static Object newTipMessage(RzrqZxMqhk page, int textId, String content) {
        TextStruct struct = page.new TextStruct();
        struct.textId = textId;
        struct.textContent = content;
        return struct;
    }

    public static void setTextBeforeChange(RzrqZxMqhk page, String text) {
        page.textViewRecentText = text;
    }

    /** OK on the notice dialog sends the sale. */
    public static void onDialogConfirm(RzrqZxMqhk page) {
        page.requestSaleStock();
    }

    /** After the page's request, the holdings list is reloaded as well. */
    public static void afterConfirm(RzrqZxMqhk page) {
        page.updataWeiTuoChiCangStockList();
    }

    public static String getMarketCode(RzrqZxMqhk page) {
        return page.marketId;
    }

    /**
     * Names for the HUA market; getAltPriceTypeItems returns those for SHENGA.
     */
    public static String[] getPriceTypeItems(RzrqZxMqhk page) {
        return page.hsdialogNames;
    }

    public static String[] getAltPriceTypeItems(RzrqZxMqhk page) {
        return page.ssdialogNames;
    }

    public static int getPriceTypeIndex(RzrqZxMqhk page) {
        return page.fundNameIndex;
    }

    public static DialogInterface.OnClickListener getPriceTypeListener(RzrqZxMqhk page) {
        return page.buttonOnClick;
    }

    /**
     * Hides the quote panel and the stock name and narrows the code row margin, as a tap on the
     * code field does.
     */
    public static void collapseStockPanel(RzrqZxMqhk page) {
        page.stretchAET();
    }

    /**
     * Hides the order form and the holdings and shows the recent-search panel when the log has
     * rows.
     */
    public static void hideSearchPanels(RzrqZxMqhk page) {
        page.displayListView();
    }

    // The sellable amount of the last reply, for the lifted label runnable of PriceChangeRequestClient
    public static String getSellableCount(RzrqZxMqhk page) {
        return page.strMaxAvailableSellValue;
    }
}
