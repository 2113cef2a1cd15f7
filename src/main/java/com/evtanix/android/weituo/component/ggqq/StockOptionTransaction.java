/*
 * Runs one trading screen for option contracts: a contract chosen from the holdings list, the
 * contract popup or a runtime parameter loads its quote, the underlying's quote, a curve and a
 * five-level order book, and then the page asks how many contracts can be traded at the entered
 * price. Replies reach receive on this class or on its inner request clients and are passed to
 * MyUIHandler or posted to the view, so view work runs on the handler's thread instead of the
 * caller's. mQiQuanHeYueStockInfo holds the current contract, and isKaiCangState, mCheckBoxClicked
 * and the isInChiCang flags decide the button labels, which getRequestStock maps back to order
 * type codes. An order takes two round trips: a validated request to the confirmation page, then a
 * send request once the user confirms the returned dialog. Custom soft keyboards replace the
 * system keyboard for price and volume, and the page scrolls so those inputs stay visible.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQStockOptionStockInfo;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.StockPairHolder;

/**
 * 个股期权交易页面
 */
public class StockOptionTransaction extends WeiTuoActionbarFrame implements
        Component, NetWorkClinet, View.OnClickListener, View.OnTouchListener,
        SoftKeyboard.OnImeActionListener, CompoundButton.OnCheckedChangeListener,
        StockWDMMView.StockWDMMSelectChangeListner, StockOptionChicangList.ItemClickStockSelectListner,
        DataHandleDelegateListener, ComponentContainer,
        StockOptionQqhyPopupWindow.QqhyListOnItemClickLister,
        StockOptionQqhyPopupWindow.QqhyPopWindowDismissListener, View.OnKeyListener,
        View.OnFocusChangeListener{
    public static final String TAG = "StockOptionTransaction";
    /**
     * Message codes for MyUIHandler, one branch of handleMessage each; HANDLER_BDQHQ_UPDATE
     * expects a String code in msg.obj and HANDLER_PRICE_UPDATE a String array of order types.
     */
    private static final int HANDLER_TEXT_UPDATE = 2;
    private static final int HANDLER_SET_EDIT_CODE = 3;
    private static final int HANDLER_EDIT_ERRO = 4;
    private static final int HANDLER_LOGIN_FIRST = 5;
    private static final int HANDLER_TABLE_UPDATE = 6;
    private static final int HANDLER_BDQHQ_UPDATE = 7;
    private static final int HANDLER_PRICE_UPDATE = 8;
    /**
     * Values of listState. changeShowList and updataStockOptionList treat LIST_CHICANG as the
     * holdings list and any other value as the cancel list.
     */
    public static final int LIST_CHICANG = 0; // 持仓
    public static final int LIST_CHEDAN = 1; // 撤单

    private static final String defaultValue = "--";
    /**
     * Offset measured when a custom keyboard opens. It is kept so the dismiss callback scrolls
     * back by exactly the amount scrolled on show, and both callbacks act only when it is
     * positive.
     */
    private int scrollYByKeybord;
    /**
     * Set by the title-bar refresh so the next could-buy and could-sell replies update only the
     * counts and leave the typed volume alone; each reply clears its own flag after skipping the
     * autofill once.
     */
    private boolean isFromRefreshBuy = false;
    private boolean isFromRefreshSale = false;
    /**
     * Column ids read from table replies to build the curve component's index bar, one matrix
     * column per entry in this order.
     */
    private static final int[] ID = new int[] { 55, 34318, 34315, 36008, 10 };
    private TextView viewMinPrice;
    private TextView viewMaxPrice;
    private TextView viewMinTitle;
    private TextView viewMaxTitle;
    private MyUIHandler handler;
    /**
     * Frame and page ids for MiddlewareProxy.request. PAGEID_DIALOG_CONFRIM receives the validated
     * order, PAGEID_SB the confirmed send, PAGEID_JYNUM the count queries and PAGEID_BDQHQ the
     * underlying's quote.
     */
    private static int FRAMEID = 3616;
    private static int PAGEID_SB = 22005;
    private static int PAGEID_BDQHQ = 4004;
    private static int PAGEID_JYNUM = 22010;
    private static int PAGEID_DIALOG_CONFRIM = 22025;
    private static final String KC_NUM = "1";
    private int listState;
    private StockOptionCheDanList cheDanStockList;
    private StockOptionChicangList chiCangStockList;
    /**
     * Index into bjfs_name and bjfs_value. The name watcher resets it to 0 on every new contract
     * name, and both the order-mode dialog and the ggqq_shijia_check click treat index 1 as the
     * price-entry choice.
     */
    private int selectShiJiaIndex = 0;
    /**
     * True only when the function property ggqq_shijia equals 10000. While it is false, requests
     * send the fixed mode xjgfd and bjfs_name and bjfs_value are not assigned.
     */
    private boolean ggqqShiJiaFlag = false;
    private boolean isShowChedan = false;
    /**
     * Backs the covered-position checkbox image. handlerCheckBoxOnClick toggles it,
     * judgeBtnAndTvShow forces it on for a covered holding and clear() turns it off.
     */
    private boolean mCheckBoxClicked = false;
    private View allview = null;

    /**
     * Two-decimal pattern that getDecimalFormat returns whenever the price step has fewer than
     * three decimals.
     */
    private static final DecimalFormat doubleFormat = new DecimalFormat(
            "#0.00");
    /**
     * Price step recomputed from the typed text on every price +/- click; the starting value is
     * overwritten before its first use.
     */
    private double subValue = 0.0001;
    private int numValue = 1;
    /**
     * A volume must be a positive integer with no leading zero: "15" matches, while "0" and "015"
     * do not.
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");
    /**
     * PRICE_PATTERN accepts digits only, including the empty string. isPriceRight recompiles
     * PRICE_PATTERN2 on each call so that it accepts digits, a dot and at least one decimal.
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");
    private static Pattern PRICE_PATTERN2 = Pattern
           .compile("[0-9]\\d*\\.\\d{1,3}");
    /**
     * Holding type labels that getHyType compares with column 3955 of holdings rows; indexes 0, 1
     * and 2 set isInChiCangQuanLi, isInChiCangBeiDui and isInChiCangYiWu.
     */
    private static final String[] CHICANG_TYPE = { "权利仓", "备兑仓", "义务仓" };
    /**
     * Button labels written by setBtnBuyAndSale. getRequestStock compares the button text with
     * these exact strings to choose a YEWU_TYPE code, so editing a label also changes which order
     * type is sent.
     */
    private static final String[] PING_CNAG_BTN = { "买入平仓", "卖出平仓" };
    private static final String[] KAI_CNAG_BTN = { "买入开仓", "卖出开仓" };
    private static final String[] BEIDUI_CNAG_BUY_BTN = { "备兑买入平仓" };
    private static final String[] BEIDUI_CNAG_SALE_BTN = { "备兑卖出开仓" };

    /**
     * Order type codes sent as ctrlvalue_1. Indexes 0 and 1 pair with KAI_CNAG_BTN, 2 and 3 with
     * PING_CNAG_BTN, 4 with BEIDUI_CNAG_SALE_BTN and 5 with BEIDUI_CNAG_BUY_BTN, in both
     * requestKjysl and getRequestStock.
     */
    private static final String[] YEWU_TYPE = { "mrkc", "mckc", "mrpc", "mcpc",
            "bdkc", "bdpc" };
    /**
     * Titles for the two count labels; the second entry of each two-entry pair starts with a comma
     * because it is shown right after the first.
     */
    private static final String[] PING_CANG_STR = { "可买平", ",可卖平" };
    private static final String[] KAI_CANG_STR = { "可买开", ",可卖开" };
    private static final String[] BEI_DUI_BUY_STR = { "可备兑买入平仓" };
    private static final String[] BEI_DUI_SALE_STR = { "可备兑卖出开仓" };

    /**
     * Parallel name and value arrays. The dialog shows the names and requests send the value at
     * the same index, so each pair must keep the same length and order.
     */
    private static final String[] BJFS_HU_NAME = { "限价", "限价即全成否则撤", "市价即成剩撤",
           "市价即全成否则撤", "市价剩转限价" };
    private static final String[] BJFS_HU_VALUE = { "xjgfd", "xjfok", "sjioc",
           "sjfok", "sjszxjgfd" };
    private static final String[] BJFS_SHEN_NAME = { "限价", "限价即全成否则撤",
           "市价即成剩撤", "市价即全成否则撤", "市价最优五档即成剩撤", "市价本方最优价格", "市价对手最优价格" };
    private static final String[] BJFS_SHEN_VALUE = { "xjgfd", "xjfok", "sjioc",
           "sjfok", "sj5ioc", "sjbfzy", "sjdfzy" };

    /**
     * Set by the contract-name watcher from the contract's market to one of the two pairs above.
     */
    private String[] bjfs_name;
    private String[] bjfs_value;

    /**
     * Built from the underlying's quote reply and passed to the contract popup when the name field
     * is clicked; clear() sets it back to null.
     */
    private StockOptionBdq mQiQuanBdqInfo;
    private StockOptionCurveComponent mSopCurveComp;
    private View mCheckBoxLayout;
    /**
     * One client per request kind, each registered under its own queue id, so replies for buy
     * counts, sell counts, the underlying and risk tips reach different receive methods. They are
     * released in onRemove.
     */
    private PriceChangeRequestClient mPriceChangeRequestClient;
    private PriceChangeSaleRequestClient mPriceChangeSaleRequestClient;
    private BDQClientTask mBDQNetWorkClient;
    private RiskTipConfirmRequestClient mRiskTipConfirmRequestClient;
    /**
     * Set when the name field opens the popup and set back to null in onPopWindowDismiss.
     */
    private StockOptionQqhyPopupWindow mQqhyPopWindow;
    /**
     * Holding flags for the current contract. isInChiCang only ever sets them to true while
     * scanning the holdings list, and clear() is what resets them; isInChiCangDouble means two
     * different holding types were found for one code.
     */
    private boolean isInChiCangQuanLi = false;
    private boolean isInChiCangBeiDui = false;
    private boolean isInChiCangYiWu = false;
    private boolean isInChiCangDouble = false;
    /**
     * The selected contract. Most requests read its mStockCode, and every change is followed by
     * HANDLER_SET_EDIT_CODE, which rebuilds the page from it.
     */
    private EQStockOptionStockInfo mQiQuanHeYueStockInfo = null;
    private TextViewOnChangeClickListener tvOnChangeClickListener;
    /**
     * True for opening mode. The two mode tabs toggle it, judgeBtnAndTvShow forces it from the
     * holdings, and clear(true, ...) sets it back to true.
     */
    public boolean isKaiCangState = true;
    /**
     * Cleared when the result dialog for text id 3121 is confirmed and set again by
     * HANDLER_SET_EDIT_CODE. Reply handlers check it so that late replies do not refill a cleared
     * page.
     */
    private boolean mIsNeedSetData = true;
    /**
     * Marker the title refresh places in msg.obj; HANDLER_SET_EDIT_CODE compares against it to
     * keep the price and volume and to skip re-requesting the quotes.
     */
    private final String refresh = "refresh";

    // 控件
    private Button btnBuy;
    private Button btnSale;
    private EditText mStockNameEdit;
    private TextView couldBuyTitle;
    private TextView couldSaleTitle;
    private TextView couldBuyNum;
    private TextView couldSaleNum;
    private TextView viewBdqName;
    private TextView viewBdqZhangFu;
    private TextView viewBdqZhangZhi;
    private TextView mPingCangTextView;
    private TextView mKaiCangTextView;
    private EditText stockVolume;
    private EditText stockPrice;
    private TextView mViewCheDanClick;
    private TextView mViewChiCangClick;
    /**
     * Tab text colors set in initTheme and read by changeShowList, so initTheme has to run before
     * any tab switch.
     */
    private int colorNormal;
    private int colorPress;
    private StockWDMMView stockWDMMView;
    private TextView ggqq_shijia_check;
    private TextView ggqq_shijia_content;
    private TextView content_price_sub;
    private TextView content_price_add;
    private TextView content_num_sub;
    private TextView content_num_add;
    /**
     * Rebuilt by initSoftKeyBoard on each foreground and set to null by closeSoftKeyBoards, so
     * handleSoftKeyBoard finds no keyboards while the page is in the background.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;
    private ImageView mCheckBoxImg;
    private View viewCheDan;
    private View viewChiCang;

    /**
     * Scrolls allview up when a custom keyboard opens over the lists and back down when it closes;
     * the price and volume ids are handled identically.
     */
    private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {
        @Override
        public void onKeyBoardShow(int id, View view) {
            if (allview == null) {
                return;
            }
            // Measured at show time and stored, so onKeyBoardDismiss undoes the same scroll even
            // if the layout changed in between.
            scrollYByKeybord = getContainerMoveY();
            switch (id) {
                case EditSoftKayBoard.STOCK_VOLUME_ID:
                    if (scrollYByKeybord > 0) {
                        allview.scrollBy(StockOptionTransaction.this.getLeft(),
                                scrollYByKeybord);
                    }
                    break;
                case EditSoftKayBoard.STOCK_PRICE_ID:
                    if (scrollYByKeybord > 0) {
                        allview.scrollBy(StockOptionTransaction.this.getLeft(),
                                scrollYByKeybord);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onKeyBoardDismiss(int id, View view) {
            if (allview == null) {
                return;
            }
            switch (id) {
                case EditSoftKayBoard.STOCK_VOLUME_ID:
                    if (scrollYByKeybord > 0) {
                        // Applies the negative of the stored offset; if show skipped scrolling
                        // because the offset was not positive, this skips for the same reason.
                        allview.scrollBy(StockOptionTransaction.this.getLeft(),
                                -scrollYByKeybord);
                    }
                    break;
                case EditSoftKayBoard.STOCK_PRICE_ID:
                    if (scrollYByKeybord > 0) {
                        allview.scrollBy(StockOptionTransaction.this.getLeft(),
                                -scrollYByKeybord);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public StockOptionTransaction(Context context) {
        super(context);
    }

    public StockOptionTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionTransaction(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views exist only after inflation, so all lookups and listener wiring happen here and not in
     * the constructors.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // Created on the thread that inflates the view, which is where its messages run; onRemove
        // sets it to null.
        handler = new MyUIHandler();

        // Market-order modes are enabled only for the exact property value 10000; any other value,
        // including the default 0, leaves ggqqShiJiaFlag false.
        if (MiddlewareProxy.getFunctionManager().getProperty(
                "ggqq_shijia",
                0) == 10000) {
            ggqqShiJiaFlag = true;
        }

        mSopCurveComp = (StockOptionCurveComponent) findViewById(R.id.sopcurvecomp);
        // Uses frame id 4003, the same id requestEditStockCode uses when buffering the contract's
        // quote request.
        mSopCurveComp.setFrameid(4003);
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        stockWDMMView.addStockWDMMSelectChangeListner(this);
        stockWDMMView.setFrameid(4003);
        ggqq_shijia_check = (TextView) findViewById(R.id.ggqq_shijia_check);
        ggqq_shijia_check.setOnClickListener(this);
        ggqq_shijia_content = (TextView) findViewById(R.id.ggqq_shijia_content);
        ggqq_shijia_content.setOnClickListener(this);

        mStockNameEdit = ((EditText) findViewById(R.id.stockname));
        mStockNameEdit.setOnClickListener(this);
        // Runs each time the contract name is written, which HANDLER_SET_EDIT_CODE does after
        // every selection; it picks the mode list for the market and puts the page back into price
        // entry at index 0.
        mStockNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() == null || !ggqqShiJiaFlag) {
                    return;
                }
                if (mQiQuanHeYueStockInfo == null) {
                    return;
                }
                String market = mQiQuanHeYueStockInfo.mMarket;

                if (market == null) {
                    return;
                }
                // A market containing 上 or equal to "233" selects the five-entry pair; any other
                // non-null market selects the seven-entry pair.
                if (market.contains("上") || "233".equals(market)) {
                    bjfs_name = BJFS_HU_NAME;
                    bjfs_value = BJFS_HU_VALUE;
                } else {
                    bjfs_name = BJFS_SHEN_NAME;
                    bjfs_value = BJFS_SHEN_VALUE;
                }
                ggqq_shijia_check.setVisibility(View.VISIBLE);
                ggqq_shijia_check.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.ggqq_xianjia));
                selectShiJiaIndex = 0;
                ggqq_shijia_content
                        .setText(bjfs_name[selectShiJiaIndex]);
                ggqq_shijia_content.setVisibility(View.GONE);
                // Price entry is restored so that the mode shown (index 0) matches a visible price
                // box with working step buttons.
                stockPrice.setVisibility(View.VISIBLE);
                content_price_sub.setEnabled(true);
                content_price_add.setEnabled(true);
            }
        });

        mCheckBoxImg = (ImageView) findViewById(R.id.checkbox_img);
        mCheckBoxLayout = findViewById(R.id.checkbox_layout);
        mCheckBoxLayout.setOnClickListener(this);
        content_price_sub = (TextView) findViewById(R.id.content_price_sub);
        content_price_add = (TextView) findViewById(R.id.content_price_add);
        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);

        content_num_sub = (TextView) findViewById(R.id.content_num_sub);
        content_num_add = (TextView) findViewById(R.id.content_num_add);
        content_num_sub.setOnClickListener(this);
        content_num_add.setOnClickListener(this);
        couldBuyTitle = ((TextView) findViewById(R.id.could_buy_title));
        couldBuyNum = ((TextView) findViewById(R.id.could_buy_num));
        couldSaleTitle = ((TextView) findViewById(R.id.could_sale_title));
        couldSaleNum = ((TextView) findViewById(R.id.could_sale_num));
        btnBuy = (Button) findViewById(R.id.stock_option_buy);
        btnBuy.setOnClickListener(this);
        btnSale = ((Button) findViewById(R.id.stock_option_sale));
        btnSale.setOnClickListener(this);
        mViewChiCangClick = ((TextView) findViewById(R.id.view_chicang_click));
        mViewCheDanClick = ((TextView) findViewById(R.id.view_chedan_click));

        tvOnChangeClickListener = new TextViewOnChangeClickListener();
        mViewChiCangClick.setOnClickListener(tvOnChangeClickListener);
        mViewCheDanClick.setOnClickListener(tvOnChangeClickListener);

        viewChiCang = findViewById(R.id.chicang_stock_option_list);
        viewCheDan = findViewById(R.id.chedan_stock_option_list);
        listState = LIST_CHICANG;
        viewBdqName = ((TextView) findViewById(R.id.bdq_name));
        viewBdqZhangZhi = ((TextView) findViewById(R.id.bdq_zhangzhi));
        viewBdqZhangFu = ((TextView) findViewById(R.id.bdq_zhangfu));
        mKaiCangTextView = ((TextView) findViewById(R.id.kaicang_textview));
        mKaiCangTextView.setOnClickListener(this);
        mPingCangTextView = ((TextView) findViewById(R.id.pingcang_textview));
        mPingCangTextView.setOnClickListener(this);
        viewMinTitle = (TextView) findViewById(R.id.dieting_title);
        viewMaxTitle = (TextView) findViewById(R.id.zhangting_title);
        viewMinPrice = ((TextView) findViewById(R.id.dietingprice));
        viewMaxPrice = ((TextView) findViewById(R.id.zhangtingprice));
        stockVolume = ((EditText) findViewById(R.id.stockvolume));
        stockPrice = ((EditText) findViewById(R.id.stockprice));
        stockVolume.setOnClickListener(this);
        stockVolume.setOnKeyListener(this);
        stockVolume.setOnFocusChangeListener(this);
        chiCangStockList = (StockOptionChicangList) findViewById(R.id.chicang_stock_option_list);
        chiCangStockList.addItemClickStockSelectListner(this);
        cheDanStockList = (StockOptionCheDanList) findViewById(R.id.chedan_stock_option_list);
        mBDQNetWorkClient = new BDQClientTask();
        stockPrice.setOnClickListener(this);
        stockPrice.setOnKeyListener(this);
        stockPrice.setOnFocusChangeListener(this);
        // Rejects a leading dot or a second dot by restoring the text from before the edit; any
        // other changed, non-empty price starts a count query.
        stockPrice.addTextChangedListener(new TextWatcher() {
            private String tmp = null;
            private int cursorIndex;
            private String beforeString = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Saved before every edit so a rejected edit can restore both the text and the
                // cursor position.
                cursorIndex = stockPrice.getSelectionStart();
                beforeString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String price = s.toString();
                int changedLength = price.length();
                int dotCount = 0;
                StringBuffer tip = new StringBuffer();
                // tmp holds the text this watcher is restoring, so the nested call triggered by
                // setText sees an equal string and is skipped instead of being validated again.
                if (price != null && !price.equals(tmp)) {
                    do {
                        boolean toomanyDots = false;
                        int i = 0;
                        for (int len = price.length(); i < len; ++i) {
                            char aa = price.charAt(i);
                            if (aa == '.') {
                                // A dot in the first position is refused immediately: ".5" is
                                // rejected while "0.5" passes.
                                if (i == 0) {
                                    tip.append(getResources().getString(R.string.weituo_price_notice1));
                                    toomanyDots = true;
                                    break;
                                }
                                ++dotCount;
                            }

                            // Checked on every character as dots are counted, so "1.2.3" fails as
                            // soon as the second dot is reached.
                            if (dotCount > 1) {
                                tip.append(getResources().getString(R.string.weituo_price_notice2));
                                toomanyDots = true;
                                break;
                            }
                        }

                        if (toomanyDots) {
                            tmp = beforeString;
                            int oldlength = tmp.length();
                            stockPrice.setText(tmp);
                            tmp = null;
                            Editable etext = stockPrice.getText();
                            if (etext != null) {
                                // New cursor is the saved cursor minus how much the text grew,
                                // capped at the text length: with "1.2" and the cursor at 3,
                                // typing a dot gives 4 characters, and restoring 3 puts the cursor
                                // at 3 - 1 = 2.
                                Selection.setSelection(etext, Math.min(cursorIndex - (changedLength - oldlength), etext.toString().length()));
                                stockPrice.invalidate();
                                HXToast.makeText(getContext(), tip.toString(), 4000, 0).show();
                            }
                            return;
                        }
                        // Only a non-empty price that differs from the previous text triggers
                        // requestKjysl; clearing the field sends nothing.
                        if (!"".equals(price) && !price.equals(beforeString)) {
                            requestKjysl();
                            return;
                        }
                        return;
                    } while (false);
                }

            }
        });
        // The scrolling container that the keyboard listener moves; the listener does nothing
        // while this is null.
        allview = findViewById(R.id.allview);
    }

    /**
     * Reapplies theme colors and drawables on every foreground. It stores colorNormal and
     * colorPress for changeShowList, always styles the holdings tab as selected, and calls
     * changeKaiPingCangTiTleColor so the mode tabs and buttons match isKaiCangState.
     */
    private void initTheme() {
        // 整体背景颜色
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
        int textColorLight = ThemeManager.getColor(getContext(),
                R.color.text_light_color);
        int textColorDark = ThemeManager.getColor(getContext(),
                R.color.text_dark_color);
        int green = ThemeManager.getColor(getContext(), R.color.new_green);
        int red = ThemeManager.getColor(getContext(), R.color.new_red);
        int dividerColor = ThemeManager.getColor(getContext(),
                R.color.list_divide_color);
        int yellow = ThemeManager.getColor(getContext(), R.color.new_yellow);
        colorNormal = ThemeManager.getColor(getContext(),
                R.color.text_dark_color);
        colorPress = ThemeManager
                .getColor(getContext(), R.color.text_light_color);
        chiCangStockList.initTheme();
        cheDanStockList.initTheme();
        mStockNameEdit.setTextColor(textColorLight);
        mStockNameEdit.setHintTextColor(textColorLight);
        mStockNameEdit.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.jiaoyi_input_buy_bg));
        viewBdqName.setTextColor(textColorLight);
        content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.qiquan_sub_bg));
        content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.qiquan_add_bg));
        content_num_sub.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.qiquan_sub_bg));
        content_num_add.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.qiquan_add_bg));
        viewMinTitle.setTextColor(textColorLight);
        viewMaxTitle.setTextColor(textColorLight);
        viewMinPrice.setTextColor(green);
        viewMaxPrice.setTextColor(red);
        stockVolume.setHintTextColor(textColorLight);
        stockVolume.setTextColor(textColorLight);
        stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.jiaoyi_input_buy_bg));
        stockPrice.setHintTextColor(textColorLight);
        stockPrice.setTextColor(textColorLight);
        stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.jiaoyi_input_buy_bg));
        couldBuyTitle.setTextColor(textColorLight);
        couldSaleTitle.setTextColor(textColorLight);
        couldSaleNum.setTextColor(yellow);
        couldBuyNum.setTextColor(yellow);
        findViewById(R.id.kai_ping_cang_view).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(),
                        R.drawable.list_item_pressed_bg));
        changeKaiPingCangTiTleColor();
        btnBuy.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_btn_buy_bg));
        btnBuy.setTextColor(textColorLight);
        btnSale.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_btn_sale_bg));
        btnSale.setTextColor(textColorLight);

        View listView = findViewById(R.id.stock_option_list);
        listView.findViewById(R.id.line1).setBackgroundColor(dividerColor);
        listView.findViewById(R.id.line2).setBackgroundColor(dividerColor);
        mViewChiCangClick.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        mViewChiCangClick.setTextColor(textColorLight);
        mViewCheDanClick.setBackgroundResource(0);
        mViewCheDanClick.setTextColor(colorNormal);
        mCheckBoxLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        mCheckBoxImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox_unchecked));
        ((TextView)findViewById(R.id.checkbox_text)).setTextColor(textColorDark);

    }

    private void changeKaiPingCangTiTleColor() {
        // Highlights the tab of the current mode, then chenckChanged relabels the buttons and
        // re-queries counts when a contract is set.
        if (isKaiCangState) {
            mKaiCangTextView.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(), R.drawable.yellow_btn_bg));
            mPingCangTextView.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.list_item_pressed_bg));
        } else {
            mPingCangTextView.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(), R.drawable.yellow_btn_bg));
            mKaiCangTextView.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(),
                            R.drawable.list_item_pressed_bg));
        }
        chenckChanged();
    }

    /**
     * Stops the order book's real-time feed, records navi state 6 when the cancel list is showing
     * so initPageInfoWithJump can reopen it, dismisses the contract popup and destroys the custom
     * keyboards.
     */
    public void onBackground() {
        stockWDMMView.requestStopRealTimeData();

        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager != null && listState == LIST_CHEDAN) {
            dataManager.setNaviState(6);
        }

        if (mQqhyPopWindow != null) {
            mQqhyPopWindow.dismiss();
        }

        closeSoftKeyBoards();
    }

    /**
     * Order matters: initTheme resets the tabs to the holdings style, so initPageInfoWithJump must
     * come after it to restore the cancel tab, and setPageWait keeps the trade buttons disabled
     * until HANDLER_SET_EDIT_CODE calls setPageAlive.
     */
    public void onForeground() {
        initTheme();
        initPageInfoWithJump();
        setPageWait();
        updataStockOptionList();
        initSoftKeyBoard();
    }

    /**
     * With no transfer stock, it only re-syncs the tabs when listState already points at the
     * cancel list, for example after parseRuntimeParam. With one, navi state 6 switches to the
     * cancel list, and the transfer stock is cleared so it takes effect once.
     */
    private void initPageInfoWithJump() {
        RuntimeDataManager dataManager = MiddlewareProxy
                .getmRuntimeDataManager();
        if ((dataManager == null) || (dataManager.getTransStock() == null)) {
            if (listState == LIST_CHEDAN) {
                changeShowList();
            }
            return;
        }
        if (dataManager.getNaviState() == 6) {
            listState = LIST_CHEDAN;
            changeShowList();
        }
        dataManager.setTransStock(null);
    }

    /**
     * Detaches listeners, removes each child and request client from the request queue and nulls
     * them, then drops the contract and the handler; paths that check handler for null stop
     * delivering after this.
     */
    public void onRemove() {
        if (stockWDMMView != null) {
            stockWDMMView.onRemove();
            stockWDMMView.removeStockWDMMSelectChangeListner(this);
            stockWDMMView = null;
        }

        // 从请求队列中注销
        QueueManagement.remove(this);

        if (mPriceChangeRequestClient != null) {
            mPriceChangeRequestClient.onRemove();
            mPriceChangeRequestClient = null;
        }

        if (mPriceChangeSaleRequestClient != null) {
            mPriceChangeSaleRequestClient.onRemove();
            mPriceChangeSaleRequestClient = null;
        }

        if (mBDQNetWorkClient != null) {
            mBDQNetWorkClient.onRemove();
            mBDQNetWorkClient = null;
        }

        if (chiCangStockList != null) {
            chiCangStockList.onRemove();
            chiCangStockList.removeItemClickStockSelectListner(this);
            chiCangStockList = null;
        }

        if (cheDanStockList != null) {
            cheDanStockList.onRemove();
            cheDanStockList = null;
        }

        if (mSopCurveComp != null) {
            mSopCurveComp.onRemove();
            mSopCurveComp = null;
        }
        if (mRiskTipConfirmRequestClient != null) {
            mRiskTipConfirmRequestClient.onRemove();
            mRiskTipConfirmRequestClient = null;
        }

        mQiQuanHeYueStockInfo = null;
        handler = null;
    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {
        // Value type 49 carrying an option stock info sets the contract. Value type 5 expects a
        // value whose string form is an integer and selects the cancel list for 3610; the tabs are
        // restyled later by changeShowList.
        if (eqParam != null && eqParam.getValueType() == 49) {
            if (eqParam.getValue() instanceof EQStockOptionStockInfo) {
                mQiQuanHeYueStockInfo = (EQStockOptionStockInfo) eqParam.getValue();
            }
        } else if (eqParam != null && eqParam.getValueType() == 5) {
            int value = Integer.valueOf(eqParam.getValue().toString());
            if (value == 3610) {
                listState = LIST_CHEDAN;
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        // Text replies become dialogs through HANDLER_TEXT_UPDATE; the handler null check drops
        // replies that arrive after onRemove.
        if (stuff instanceof StuffTextStruct) {
            StuffTextStruct tsresponse = (StuffTextStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_TEXT_UPDATE;
            msg.obj = tsresponse;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (stuff instanceof StuffTableStruct) {
            final StuffTableStruct data = (StuffTableStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = data;
            if (handler != null) {
                handler.sendMessage(msg);
            }

            // Copies the ID columns into a row-by-column matrix for the curve's index bar. Columns
            // with no values or no colors are skipped and stay null and 0, so a 3-row reply gives
            // 3 x 5 arrays with gaps where data was missing.
            if (mSopCurveComp != null && mSopCurveComp.getVisibility() == View.VISIBLE) {
                final int row = data.getRow();
                final int col = ID.length;
                final String[][] values = new String[row][col];
                final int[][] colors = new int[row][col];

                for (int i = 0; i < col && i < ID.length; i++) {
                    final int id = ID[i];
                    final String[] tmpValues = data.getData(id);
                    final int[] tmpColors = data.getDataColor(id);

                    if (tmpValues == null || tmpColors == null) {
                        continue;
                    }

                    for (int j = 0; j < row; j++) {
                        values[j][i] = tmpValues[j];
                        colors[j][i] = tmpColors[j];
                    }
                }
                // values.length is the row count, so a reply with no rows posts nothing.
                // mIsNeedSetData is checked again when the runnable runs because a clear may
                // happen between post and run.
                if (values.length > 0) {
                    post(new Runnable() {

                        @Override
                        public void run() {
                            if (mSopCurveComp != null && mIsNeedSetData) {
                                mSopCurveComp.setIndexBarValues(values, colors);
                            }
                        }
                    });
                }
            }
        }
    }

    /** 请求期权合约信息 **/
    @Override
    public void request() {
        requestQiQuanInfo();
    }

    /**
     * Without a login it shows the login toast and jumps to the login frame. With a login and a
     * contract it rebuilds the page through HANDLER_SET_EDIT_CODE; with no contract nothing
     * happens.
     */
    public void requestQiQuanInfo() {
        if (!isWeiTuoLogin()) {
            gotoWeituoLoginFirst();
            return;
        }

        if (mQiQuanHeYueStockInfo != null) {
            Message msg = handler.obtainMessage();
            msg.what = HANDLER_SET_EDIT_CODE;
            handler.sendMessage(msg);
        }
    }

    /**
     * Produces a newline followed by stockcode=<code>, for example "\nstockcode=12345678"; a null
     * code gives null, which callers treat as nothing to send.
     */
    private String getRequestStockOption(String stockcode) {
        if (stockcode == null) {
            return null;
        }
        StringBuffer requestStr = new StringBuffer();
        requestStr.append("\n").append("stockcode").append("=")
                .append(stockcode);
        return requestStr.toString();
    }

    /**
     * Records which button started the last confirmation request; createDialog reads it for the
     * confirm label and the button color.
     */
    private boolean isBuyState;

    /**
     * getRequestStock shows its own error dialog and returns null when validation fails, so
     * isBuyState changes and the request goes out only for a valid form.
     */
    private void requestBuyStock() {
        String cmd = getRequestStock(btnBuy.getText().toString());
        if (cmd == null) {
            return;
        }
        isBuyState = true;
        MiddlewareProxy.request(FRAMEID, PAGEID_DIALOG_CONFRIM,
                getInstanceId(), cmd);
    }

    private void requestSaleStock() {
        String cmd = getRequestStock(btnSale.getText().toString());
        if (cmd == null) {
            return;
        }
        isBuyState = false;
        MiddlewareProxy.request(FRAMEID, PAGEID_DIALOG_CONFRIM,
                getInstanceId(), cmd);
    }

    /**
     * Requires mQiQuanHeYueStockInfo to be set. It checks code, then price, then volume, and stops
     * at the first failure with an error dialog whose textId tells createErroDialog which field to
     * focus. A button text matching no label leaves the type empty.
     */
    private String getRequestStock(String btnText) {
        final String stockCode = mQiQuanHeYueStockInfo.mStockCode;
        final String stockPriceStr = stockPrice.getText().toString();
        final String stockVolumeStr = stockVolume.getText().toString();
        final String stockName = mStockNameEdit.getText().toString();
        String type = "";
        if (btnText.equals(KAI_CNAG_BTN[0])) {
            type = YEWU_TYPE[0];
        } else if (btnText.equals(KAI_CNAG_BTN[1])) {
            type = YEWU_TYPE[1];
        } else if (btnText.equals(PING_CNAG_BTN[0])) {
            type = YEWU_TYPE[2];
        } else if (btnText.equals(PING_CNAG_BTN[1])) {
            type = YEWU_TYPE[3];
        } else if (btnText.equals(BEIDUI_CNAG_SALE_BTN[0])) {
            type = YEWU_TYPE[4];
        } else if (btnText.equals(BEIDUI_CNAG_BUY_BTN[0])) {
            type = YEWU_TYPE[5];
        }

        // Without the market-order feature the mode is fixed to xjgfd; with it, the value at
        // selectShiJiaIndex in the current market's list is used.
        String shiJia = ggqqShiJiaFlag ? bjfs_value[selectShiJiaIndex]
                : "xjgfd";
        TextStruct errTips = new TextStruct();
        Message msg = new Message();
        msg.what = HANDLER_EDIT_ERRO;
        if (!isStockcodeRight(stockCode)) {
            errTips.textId = 0;
            errTips.textContent = "期权合约代码不存在!";
            msg.obj = errTips;
            handler.sendMessage(msg);
            return null;
        }
        // isPriceRight codes: 0 means empty and 2 means bad format, and both show the same prompt;
        // 1 is out of range, and 3 passes through to the volume check.
        switch (isPriceRight(stockPriceStr)) {
            case 1:
                errTips.textId = 1;
                errTips.textContent = "交易价格必须在0和1000之间!";
                msg.obj = errTips;
                handler.sendMessage(msg);
                return null;
            case 2:
                errTips.textId = 1;
                errTips.textContent = "请输入您交易的价格!";
                msg.obj = errTips;
                handler.sendMessage(msg);
                return null;
            case 0:
                errTips.textId = 1;
                errTips.textContent = "请输入您交易的价格!";
                msg.obj = errTips;
                handler.sendMessage(msg);
                return null;
            case 3:
                break;
        }
        // Both failing cases of checkBuyVolumn return 0 here, so a zero, a leading zero or
        // non-digits get the enter-volume prompt.
        if (!isVolumnRight(stockVolumeStr)) {
            errTips.textId = 2;
            if (checkBuyVolumn(stockVolumeStr) == 1) {
                errTips.textContent = "交易数量不能超过100万!";
            } else if (checkBuyVolumn(stockVolumeStr) == 0) {
                errTips.textContent = "请输入您交易的数量!";
            }
            msg.obj = errTips;
            handler.sendMessage(msg);
            return null;
        }

        // Six id/value control pairs on separate lines, carrying in index order the price, order
        // type, contract code, order mode, volume and contract name.
        return "ctrlcount=6" + "\n" + "ctrlid_0=3015\nctrlvalue_0="
                + stockPriceStr + "\n" + "ctrlid_1=3029\nctrlvalue_1=" + type
                + "\n" + "ctrlid_2=3028\nctrlvalue_2=" + stockCode + "\n"
                + "ctrlid_3=3030\nctrlvalue_3=" + shiJia + "\n"
                + "ctrlid_4=3886\nctrlvalue_4=" + stockVolumeStr + "\n"
                + "ctrlid_5=3033\nctrlvalue_5=" + stockName;
    }

    /**
     * Only the length is checked: any 8-character code passes whatever its characters.
     */
    private boolean isStockcodeRight(String stockcode) {
        if (stockcode != null && stockcode.length() == 8) {
            return true;
        }
        return false;
    }

    /**
     * Traces: "" gives 0; "12." matches neither pattern and gives 2; "0" parses to 0 and gives 1;
     * "1000.5" exceeds 1000 and gives 1; "3.25" gives 3. A parse exception falls through to 3.
     */
    private int isPriceRight(String stockprice) {
        if (stockprice != null && stockprice.length() > 0) {
            PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher mc = PRICE_PATTERN.matcher(stockprice);
            Matcher mc2 = PRICE_PATTERN2.matcher(stockprice);
            if (!mc.matches() && !mc2.matches()) {
                return 2;
            }
            float p;
            try {
                p = Float.parseFloat(stockprice);
                if (p <= 0 || p > 1000) {
                    return 1;
                }
            } catch (Exception e) {
            }

            return 3;
        }
        return 0;
    }

    /**
     * True only when checkBuyVolumn returns 3, meaning the text matched DIGITAL_PATTERN.
     */
    private boolean isVolumnRight(String volumn) {
        if (volumn != null && checkBuyVolumn(volumn) == 3) {
            return true;
        }
        return false;
    }

    /**
     * Returns 3 for a positive integer without a leading zero and 0 for anything else.
     */
    private int checkBuyVolumn(String volumn) {
        if (isDigital(volumn)) {
            return 3;
        }
        return 0;
    }

    /**
     * Uses matches(), so the whole string must fit the pattern; "12a" fails even though it starts
     * with digits.
     */
    public boolean isDigital(String str) {
        Matcher mc = DIGITAL_PATTERN.matcher(str);
        if (mc.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Disables both trade buttons and hides the checkbox row until a contract is loaded;
     * clear(true, ...) calls this as well.
     */
    private void setPageWait() {
        btnBuy.setEnabled(false);
        btnBuy.setClickable(false);
        btnSale.setEnabled(false);
        btnSale.setClickable(false);
        mCheckBoxLayout.setVisibility(View.GONE);
    }

    /**
     * Called by HANDLER_SET_EDIT_CODE on every contract load, so the buttons are enabled as soon
     * as a contract is set.
     */
    private void setPageAlive() {
        btnBuy.setEnabled(true);
        btnBuy.setClickable(true);
        btnSale.setEnabled(true);
        btnSale.setClickable(true);
        mCheckBoxLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the login toast through the handler, then runs a goto-frame action for frame 2602 that
     * is flagged as not running on the UI thread.
     */
    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);

        // 跳转页面
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(
                0,
                2602);
        eqGotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
        return;
    }

    /**
     * Single click dispatcher for the trade buttons, the price and volume fields and steppers, the
     * name field, the mode tabs, the checkbox row and the order-mode views.
     */
    public void onClick(View v) {
        TextStruct errTips = new TextStruct();
        int max = 0;
        double value = 0.00;
        Message msg = handler.obtainMessage();
        if (v == btnBuy || v == btnSale) {
            // Passing null matches no keyboard entry, so every open custom keyboard is hidden
            // before trading.
            handleSoftKeyBoard(null);
            if (mQiQuanHeYueStockInfo == null) {
                return;
            }
            String code = mQiQuanHeYueStockInfo.mStockCode;
            if (code == null || "".equals(code)) {
                errTips.textId = 0;
                errTips.textContent = getResources().getString(
                        R.string.stock_input_first);
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = errTips;
                handler.sendMessage(msg);
                return;
            }
            // When this property equals 10000, the click validates the form, stores the clicked
            // button and asks RiskTipConfirmRequestClient for the contract's risk text, instead of
            // calling requestBuyStock or requestSaleStock.
            if (MiddlewareProxy.getFunctionManager().getProperty(
                    "ggqq_selected_contract_risk", 0) == 10000) {
                if (mRiskTipConfirmRequestClient == null) {
                    mRiskTipConfirmRequestClient = new RiskTipConfirmRequestClient();
                }
                if (getRequestStock(btnSale.getText().toString()) == null) {
                    return;
                }
                mRiskTipConfirmRequestClient.setBtn(v);
                mRiskTipConfirmRequestClient.request();
            } else {
                if (v == btnBuy) {
                    requestBuyStock();
                } else if (v == btnSale) {
                    requestSaleStock();
                }
            }
        } else if (v == stockPrice) {
            handleSoftKeyBoard(v);
        } else if (v == content_price_sub) {
            String value1 = stockPrice.getText().toString();
            if (value1 == null || "".equals(value1)) {
                return;
            }
            double maxPrice = Double.parseDouble(value1);
            subValue = getSubAddValuePrice(value1);
            maxPrice -= subValue;
            if (maxPrice > 0) {
                value = maxPrice;
            } else {
                value = Double.parseDouble(value1);
            }
            // The format follows the step's decimals so a three-decimal price keeps three
            // decimals; setText also fires the price watcher, which queries counts for the new
            // price.
            stockPrice.setText(getDecimalFormat("" + subValue).format(value));
            Editable etext = stockPrice.getText();
            if (etext != null) {
                String text = etext.toString();
                if (text != null) {
                    Selection.setSelection(etext, text.length());
                }
            }
        } else if (v == content_price_add) {

            String value1 = stockPrice.getText().toString();
            if (value1 == null || "".equals(value1)) {
                return;
            }
            double maxPrice = Double.parseDouble(value1);
            subValue = getSubAddValuePrice(value1);
            value = maxPrice + subValue;

            stockPrice.setText(getDecimalFormat("" + subValue).format(value));
            Editable etext = stockPrice.getText();
            if (etext != null) {
                String text = etext.toString();
                if (text != null) {
                    Selection.setSelection(etext, text.length());
                }
            }
        } else if (v == content_num_sub) {
            String value1 = stockVolume.getText().toString();
            if (value1 == null || "".equals(value1)) {
                return;
            }

            max = getInt(value1);
            max -= numValue;
            if (max > 0) {
                value = max;
            } else {
                value = getInt(value1);
            }
            stockVolume.setText("" + (int) value);
            Editable etext = stockVolume.getText();
            if (etext != null) {
                String text = etext.toString();
                if (text != null) {
                    Selection.setSelection(etext, text.length());
                }
            }
        } else if (v == content_num_add) {
            String value1 = stockVolume.getText().toString();
            if (value1 == null || "".equals(value1)) {
                return;
            }

            max = getInt(value1);

            max += 1;
            value = max;
            stockVolume.setText("" + (int) value);
            Editable etext = stockVolume.getText();
            if (etext != null) {
                String text = etext.toString();
                if (text != null) {
                    Selection.setSelection(etext, text.length());
                }
            }
        } else if (v == stockVolume) {
            handleSoftKeyBoard(v);
        } else if (v == mStockNameEdit) {
            handleSoftKeyBoard(null);
            mQqhyPopWindow = new StockOptionQqhyPopupWindow(getContext(),
                    mQiQuanBdqInfo, this);
            mQqhyPopWindow.setQqhyDismissListener(this);
            mQqhyPopWindow.showAtLocation(
                    (View) findViewById(R.id.stock_option_jiaoyi_page),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0, 0);
        } else if (v == mKaiCangTextView || v == mPingCangTextView) {
            if (mQiQuanHeYueStockInfo != null) {
                isKaiCangState = !isKaiCangState;
                couldBuyNum.setText("--");
                couldSaleNum.setText("--");
                changeKaiPingCangTiTleColor();
            }
        } else if (v == mCheckBoxLayout) {
            couldBuyNum.setText("--");
            couldSaleNum.setText("--");
            handlerCheckBoxOnClick();
        } else if (v == ggqq_shijia_check) {
            ggqq_shijia_check.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.ggqq_shijia));
            ggqq_shijia_content.setVisibility(View.VISIBLE);
            stockPrice.setVisibility(View.GONE);
            content_price_sub.setEnabled(false);
            content_price_add.setEnabled(false);
            if (selectShiJiaIndex == 1) {
                selectShiJiaIndex = 0;
                ggqq_shijia_content.setText(bjfs_name[selectShiJiaIndex]);
            }
        } else if (v == ggqq_shijia_content) {
            showShiJiaDialog();

        }
    }

    /**
     * Posted so the dialog is built on the view's thread. Picking index 1 restores price entry
     * with its own icon; any other choice keeps market entry and only updates the label.
     */
    public void showShiJiaDialog() {
        post(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder build = new AlertDialog.Builder(getContext());
                build.setTitle("市价委托方式");
                build.setSingleChoiceItems(bjfs_name, selectShiJiaIndex, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectShiJiaIndex = which;
                        ggqq_shijia_content
                                .setText(bjfs_name[selectShiJiaIndex]);
                        if (selectShiJiaIndex == 1) {
                            ggqq_shijia_check.setBackgroundDrawable(getResources().getDrawable(R.drawable.ggqq_xianjia_for));
                            ggqq_shijia_content.setVisibility(View.GONE);
                            stockPrice.setVisibility(View.VISIBLE);
                            content_price_sub.setEnabled(true);
                            content_price_add.setEnabled(true);
                        }
                        dialog.dismiss();
                    }
                });
                build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                build.show();
            }
        });

    }

    /**
     * Keeps the whole part only: "12.7" gives 12, ".5" gives 0, and text that fails to parse gives
     * 0 because the exception is swallowed.
     */
    private int getInt(String value) {

        if (value.contains(".")) {
            int index = value.indexOf(".");

            if (index > 0) {
                value = value.substring(0, index);
            } else if (index == 0) {
                value = "0";
            }
        }
        int max = 0;
        try {
            max = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return max;
    }

    /**
     * One unit in the last typed decimal place: "12" gives 1, "12.5" gives 0.1, "12.50" gives
     * 0.01, and "12." has no digits after the dot so it gives 1.
     */
    private double getSubAddValuePrice(String value) {
        int index = value.indexOf(".");
        double subValue = 1;
        if (index < 0) {
            return subValue;
        }
        int count = value.substring(index + 1).length();
        for (int i = 0; i < count; i++) {
            subValue /= 10;
        }
        return subValue;
    }

    /**
     * Counts the digits after the dot in the step's string form: "1.0" and "0.01" keep the
     * two-decimal default, while "0.001" yields "#0.000" so the stepped price keeps its precision.
     */
    private DecimalFormat getDecimalFormat(String subValue) {
        int index = subValue.indexOf(".") + 1;
        int count = subValue.substring(index).length();
        if (count < 3) {
            return doubleFormat;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("#0.");
        for (int i = 0; i < count; i++) {
            buffer.append("0");
        }
        return new DecimalFormat(buffer.toString());
    }

    /**
     * 初始化自定义软键盘
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }

        // Cleared and refilled on each foreground, since closeSoftKeyBoards destroyed the previous
        // keyboards when the page went to the background.
        editSoftKayBoardList.clear();
        EditSoftKayBoard stockPriceEditBoard = new EditSoftKayBoard();
        SoftKeyboard stockPriceKeyboard = new SoftKeyboard(getContext(),
                1);
        stockPriceKeyboard.setEdit(stockPrice);
        stockPriceEditBoard = new EditSoftKayBoard();
        // Stops the system keyboard from opening on focus, so only the custom keyboard appears for
        // this field.
        hideSoftKeyBoradByView(stockPrice);
        stockPriceEditBoard.view = stockPrice;
        stockPriceEditBoard.softKeyBoard = stockPriceKeyboard;
        stockPriceEditBoard.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
        editSoftKayBoardList.add(stockPriceEditBoard);

        SoftKeyboard stockVolumeKeyboard = new SoftKeyboard(getContext(),
                2);
        stockVolumeKeyboard.setEdit(stockVolume);
        EditSoftKayBoard stockVolumeEditBoard = new EditSoftKayBoard();
        hideSoftKeyBoradByView(stockVolume);
        stockVolumeEditBoard.view = stockVolume;
        stockVolumeEditBoard.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
        stockVolumeEditBoard.softKeyBoard = stockVolumeKeyboard;
        editSoftKayBoardList.add(stockVolumeEditBoard);
    }

    /**
     * clearName also drops the contract, disables the buttons and returns to opening mode. Holding
     * flags, checkbox and button labels are always reset, the labels to the mode's.
     */
    public void clear(boolean clearName, boolean clearPriAndNum) {
        viewMinTitle.setText("跌停价");
        viewMaxTitle.setText("涨停价");
        viewMinPrice.setText("");
        viewMaxPrice.setText("");
        if (clearName) {
            mQiQuanHeYueStockInfo = null;
            mStockNameEdit.setText("");
            setPageWait();
            isKaiCangState = true;
            changeKaiPingCangTiTleColor();
        }
        viewBdqName.setText("");
        viewBdqZhangZhi.setText("");
        viewBdqZhangFu.setText("");
        // HANDLER_SET_EDIT_CODE passes false for a title refresh, so the typed price and volume
        // survive a refresh but not a new selection.
        if (clearPriAndNum) {
            stockPrice.setText(null);
            stockVolume.setText(null);
        }

        RuntimeDataManager runtimeData = MiddlewareProxy
                .getmRuntimeDataManager();
        if (runtimeData != null) {
            // Clears the transfer stock so initPageInfoWithJump does not act on it again.
            runtimeData.setTransStock(null);
        }
        // Must happen before judgeBtnAndTvShow, because isInChiCang only sets these flags and
        // would otherwise mix holdings from the previous contract.
        isInChiCangQuanLi = false;
        isInChiCangBeiDui = false;
        isInChiCangYiWu = false;
        isInChiCangDouble = false;
        btnBuy.setText(isKaiCangState ? KAI_CNAG_BTN[0] : PING_CNAG_BTN[0]);
        btnSale.setText(isKaiCangState ? KAI_CNAG_BTN[1] : PING_CNAG_BTN[1]);
        btnSale.setVisibility(View.VISIBLE);
        couldBuyTitle.setText(isKaiCangState ? KAI_CANG_STR[0] : PING_CANG_STR[0]);
        couldBuyNum.setText("--");
        couldSaleTitle.setText(isKaiCangState ? KAI_CANG_STR[1] : PING_CANG_STR[1]);
        couldSaleTitle.setVisibility(View.VISIBLE);
        couldSaleNum.setText("--");
        couldSaleNum.setVisibility(View.VISIBLE);
        mCheckBoxImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox_unchecked));
        mCheckBoxClicked = false;
        mCheckBoxLayout.setVisibility(View.GONE);
        mQiQuanBdqInfo = null;
    }

    private void clearWDMMView() {
        stockWDMMView.clearData();
    }

    /**
     * Returns -1 when the request queue is full; the exception is only printed.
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
     * Restyles the tabs for listState and swaps the two lists; colorNormal and colorPress must
     * already be set by initTheme.
     */
    private void changeShowList() {
        if (listState == LIST_CHICANG) {
            mViewChiCangClick.setTextColor(colorPress);
            mViewChiCangClick.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
            mViewCheDanClick.setTextColor(colorNormal);
            mViewCheDanClick.setBackgroundResource(0);
            setLayoutHideShow(viewCheDan, viewChiCang);

        } else {
            mViewCheDanClick.setTextColor(colorPress);
            mViewCheDanClick.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
            mViewChiCangClick.setTextColor(colorNormal);
            mViewChiCangClick.setBackgroundResource(0);
            setLayoutHideShow(viewChiCang, viewCheDan);
        }
    }

    /**
     * Also refreshes the list chosen by listState, which is the one just shown.
     */
    private void setLayoutHideShow(View hide, View show) {
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
        updataStockOptionList();
    }

    public void onChedanTxClick() {
        // No-op when the cancel list is already showing, so repeated calls send no extra refresh.
        if (listState == LIST_CHICANG) {
            listState = LIST_CHEDAN;
            changeShowList();
        }
    }

    public void onChicangTxClick() {
        if (listState == LIST_CHEDAN) {
            listState = LIST_CHICANG;
            changeShowList();
        }
    }

    private class TextViewOnChangeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.view_chicang_click:
                    if (listState == LIST_CHEDAN) {
                        listState = LIST_CHICANG;
                        changeShowList();
                    }
                    break;
                case R.id.view_chedan_click:
                    if (listState == LIST_CHICANG) {
                        listState = LIST_CHEDAN;
                        changeShowList();
                        if (mSopCurveComp.getVisibility() == View.VISIBLE) {
                            mSopCurveComp.dismissCurveView();
                        }
                    }
                    break;
            }
        }
    }

    private void handleTableData(StuffTableStruct data) {
        // Skips replies while mIsNeedSetData is false, so a page cleared by the 3121 result stays
        // empty.
        if (data == null || !mIsNeedSetData) {
            return;
        }
        final int[] ids = { 10, 69, 70 };
        String[] infos = data.getData(ids[0]);
        if (infos != null) {
            // Fills the price only when the box is empty, so this reply never overwrites a typed
            // price; filling it fires the price watcher and a count query.
            if ("".equals(stockPrice.getText().toString().trim())) {
                stockPrice.setText(infos[0]);
            }
        }

        // The first values of columns 69 and 70 are written to viewMaxPrice and viewMinPrice.
        infos = data.getData(ids[1]);
        if (infos != null) {
            viewMaxPrice.setText(infos[0]);
        }

        infos = data.getData(ids[2]);
        if (infos != null) {
            viewMinPrice.setText(infos[0]);
        }
    }

    /** 请求期权合约行情及标的券行情 **/
    private void requestEditStockCode(String stockcode) {
        if (stockcode == null) {
            return;
        }

        // Both requests go into the buffer; the send happens at the requestFlush that
        // HANDLER_SET_EDIT_CODE calls afterwards.
        MiddlewareProxy.addRequestToBuffer(4003, 4003, getInstanceId(),
                getRequestStockOption(stockcode));

        // The underlying's quote is requested with the contract's own code through the separate
        // client, so its reply reaches BDQClientTask.receive.
        if (mBDQNetWorkClient != null && mQiQuanHeYueStockInfo != null) {
            mBDQNetWorkClient.setCode(mQiQuanHeYueStockInfo.mStockCode);
            mBDQNetWorkClient.request();
        }
    }

    /**
     * Ignores responses without a caption or content. Text id 3016 gets a two-button confirmation;
     * every other id gets a one-button dialog that refreshes the list when dismissed.
     */
    private void createDialog(StuffTextStruct stuffResponse) {
        if (stuffResponse == null) {
            return;
        }
        final int textId = stuffResponse.getId();
        String caption = stuffResponse.getCaption();
        String content = stuffResponse.getContent();
        if (caption == null || content == null) {
            return;
        }
        content = content.trim();

        if (textId == 3016) {
            String button1 = getResources().getString(R.string.button_cancel);
            // The confirm label repeats the text of the button that started the request, chosen by
            // isBuyState.
            String button2 = "确认"
                    + (isBuyState ? btnBuy.getText().toString() : btnSale
                    .getText().toString());
            final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
                    "确认委托", content, button1, button2);

            Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
            ok_btn.setTextColor(getResources().getColor(R.color.text_dark_color));
            if (isBuyState) {
                ok_btn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.jiaoyi_btn_buy_bg));
            } else {
                ok_btn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.jiaoyi_btn_sale_bg));
            }
            ok_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirming sends an empty request to PAGEID_SB under this page's instance
                    // id, after the order details went to PAGEID_DIALOG_CONFRIM.
                    MiddlewareProxy.request(FRAMEID, PAGEID_SB,
                            getInstanceId(), "");

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
            cancel_btn.setTextColor(getResources().getColor(R.color.text_dark_color));
            cancel_btn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.jiaoyi_btn_cancel_bg));
            cancel_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
            return;
        }

        String button = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                caption, content, button);
        Button btn = (Button) dialog.findViewById(R.id.ok_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text id 3121 stops quote updates, clears the order book and every field, drops
                // the contract and refreshes the list; text id 3000 sends the user to login.
                if (textId == 3121) {
                    if (mSopCurveComp.getVisibility() != View.GONE) {
                        mSopCurveComp.dismissCurveView();
                        mSopCurveComp.setVisibility(View.GONE);
                    }
                    mIsNeedSetData = false;
                    stockWDMMView.setIsNeedSetData(mIsNeedSetData);
                    stockWDMMView.requestStopRealTimeData();
                    clearWDMMView();
                    clear(true, true);
                    updataStockOptionList();
                } else if (textId == 3000) {
                    gotoWeituoLoginFirst();
                } else {
                    Log.d(TAG, "other result info text");
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Every one-button result refreshes the current list when the dialog closes, whatever
        // button or back action closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                updataStockOptionList();
            }
        });

        dialog.show();
    }

    private void createErroDialog(TextStruct stuffResponse) {
        if (stuffResponse == null) {
            return;
        }
        // textId 0 focuses nothing, 1 focuses the price box and 2 the volume box when the user
        // taps OK.
        final int editId = stuffResponse.textId;
        String content = stuffResponse.textContent;
        String caption = getResources().getString(R.string.system_info);
        String button = getResources().getString(R.string.button_ok);

        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                caption, content, button);
        Button btn = (Button) dialog.findViewById(R.id.ok_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (editId) {
                    case 0:
                        break;
                    case 1:
                        // Focus is cleared first so requestFocus fires onFocusChange, which opens
                        // the custom keyboard for that field.
                        clearFocus();
                        stockPrice.requestFocus();
                        break;
                    case 2:
                        clearFocus();
                        stockVolume.requestFocus();
                        break;
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void notifySelectStock(EQStockOptionStockInfo stock) {
        // Called by the holdings list; the page is rebuilt through HANDLER_SET_EDIT_CODE and the
        // parent ScrollView is scrolled to the top so the order form is visible.
        mQiQuanHeYueStockInfo = stock;
        Message msg = handler.obtainMessage();
        msg.what = HANDLER_SET_EDIT_CODE;
        handler.sendMessage(msg);

        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ScrollView) {
                    ((ScrollView) getParent()).smoothScrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void onQqhyPopupWindowItemClick(EQStockOptionStockInfo stock) {
        // Same rebuild as a holdings selection, without the scroll to the top.
        mQiQuanHeYueStockInfo = stock;
        Message msg = handler.obtainMessage();
        msg.what = HANDLER_SET_EDIT_CODE;
        handler.sendMessage(msg);
    }

    public void notifySelectPrice(String price) {
        // Ignores empty prices and the "--" placeholder from the order book; a real price fires
        // the price watcher and a count query.
        if (price == null || "".equals(price) || "--".equals(price)) {
            return;
        }
        stockPrice.setText(price);
        Editable etext = stockPrice.getText();
        if (etext != null) {
            String text = etext.toString();
            if (text != null) {
                Selection.setSelection(etext, text.length());
            }
        }
    }

    @Override
    public void notifyUpdateCurrentPrice(double price, int changeFlag) {

    }

    /**
     * Queries the count for types[0]; when a second type was given, each reply chains the
     * sell-side query through PriceChangeSaleRequestClient.
     */
    public class PriceChangeRequestClient implements NetWorkClinet {
        // The page this client reports to, for its lifted runnable in package unnamed
        public final StockOptionTransaction owner = StockOptionTransaction.this;
        String[] type;

        private int getPriceChangeInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffCtrlStruct) {
                final StuffCtrlStruct ctrl = (StuffCtrlStruct) stuff;
                // Control 3886 may contain several lines; the second line is used when present, so
                // "x\n25" gives "25", and a single line is used as it is.
                String couldBuy = ctrl.getCtrlContent(3886);
                if (couldBuy != null) {
                    String[] couldBuyArray = couldBuy.split("\n");
                    if (couldBuyArray.length > 1) {
                        couldBuy = couldBuyArray[1];
                    }
                    if (couldBuy != null && !"".equals(couldBuy) && couldBuyNum != null) {
                        final String strValue = couldBuy;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsNeedSetData) {
                                    couldBuyNum.setText(strValue);

                                    if (isFromRefreshBuy) {
                                        isFromRefreshBuy = false;
                                        return;
                                    }

                                    // Volume autofill: opening mode or a double holding puts "1";
                                    // an obligation-type or covered holding in closing mode puts
                                    // the count just shown.
                                    if (isKaiCangState || isInChiCangDouble) {
                                        stockVolume.setText("1");
                                    } else if (isInChiCangYiWu || isInChiCangBeiDui) {
                                        stockVolume.setText(strValue);
                                    }
                                }
                            }
                        });
                    }
                }

                // With only one type there is no sell-side reply to consume isFromRefreshSale, so
                // the flag is cleared here instead.
                if (type != null && type.length > 1) {
                    if (mPriceChangeSaleRequestClient == null) {
                        mPriceChangeSaleRequestClient = new PriceChangeSaleRequestClient();
                    }
                    mPriceChangeSaleRequestClient.request(type[1]);
                } else {
                    isFromRefreshSale = false;
                }
            }
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }

        @Override
        public void request() {
        }

        public void request(String[] types) {
            // The types are kept so receive can read type[1] when the reply arrives.
            type = types;
            String cmd = getRequestEdit(types[0]);
            if (cmd == null) {
                return;
            }
            MiddlewareProxy.request(FRAMEID, PAGEID_JYNUM, getPriceChangeInstanceId(), cmd, true, false);
        }
    }

    /**
     * Sell-side count client; on each reply it also requests the contract's risk text, then fills
     * couldSaleNum.
     */
    public class PriceChangeSaleRequestClient implements NetWorkClinet {
        // The page this client reports to, for its lifted runnable in package unnamed
        public final StockOptionTransaction owner = StockOptionTransaction.this;
        private int getPriceChangeInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffCtrlStruct) {
                // Every sell-side reply triggers a risk text request for the current contract, so
                // requestKjysl in two-type modes also leads to a risk message when one is
                // returned.
                if (mRiskTipConfirmRequestClient == null) {
                    mRiskTipConfirmRequestClient = new RiskTipConfirmRequestClient();
                }
                mRiskTipConfirmRequestClient.request();
                final StuffCtrlStruct ctrl = (StuffCtrlStruct) stuff;
                String couldSale = ctrl.getCtrlContent(3886);
                if (couldSale != null) {
                    String[] couldSaleArray = couldSale.split("\n");
                    if (couldSaleArray.length > 1) {
                        couldSale = couldSaleArray[1];
                    }
                    if (couldSale != null && !"".equals(couldSale) && couldSaleNum != null) {
                        final String strValue = couldSale;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsNeedSetData) {
                                    couldSaleNum.setText(strValue);
                                    if (isFromRefreshSale) {
                                        isFromRefreshSale = false;
                                        return;
                                    }
                                    // Only a holding of the first CHICANG_TYPE in closing mode
                                    // copies the sell count into the volume.
                                    if (isInChiCangQuanLi && !isKaiCangState) {
                                        stockVolume.setText(strValue);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }

        @Override
        public void request() {
        }

        public void request(String type) {
            String cmd = getRequestEdit(type);
            if (cmd == null) {
                return;
            }
            MiddlewareProxy.request(FRAMEID, PAGEID_JYNUM, getPriceChangeInstanceId(), cmd, true, false);
        }
    }

    /**
     * Asks page 22034 for a text about the current contract and shows any non-empty content in a
     * message dialog.
     */
    public class RiskTipConfirmRequestClient implements NetWorkClinet {
        // The page this client reports to, for its lifted dialog runnable in package unnamed
        public final StockOptionTransaction owner = StockOptionTransaction.this;
        private final static int PAGEID_RISK_CONFIRM = 22034;
        private View btn;

        public void setBtn(View btn) {
            this.btn = btn;
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffTextStruct) {
                StuffTextStruct data = (StuffTextStruct) stuff;
                if (data == null) {
                    return;
                }
                data.getCaption();
                final String content = data.getContent();
                if (content != null && !"".equals(content)) {
                    post(new Runnable() {

                        @Override
                        public void run() {
                            DialogHelper.showMessage(getContext(), content);
                        }
                    });
                }
            }
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }

        private int getInstanceIdR() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        @Override
        public void request() {
            // Requires mQiQuanHeYueStockInfo to be set; it sends one control carrying the contract
            // code.
            String cmd = "ctrlcount=1\nctrlid_0=3028\nctrlvalue_0="
                    + mQiQuanHeYueStockInfo.mStockCode;
            MiddlewareProxy.request(FRAMEID, PAGEID_RISK_CONFIRM,
                    getInstanceIdR(), cmd);
        }

    }

    /**
     * Picks the order types from the mode and the checkbox: opening unchecked sends 0 and 1,
     * opening checked only 4, closing unchecked 2 and 3, closing checked only 5. Single-type
     * arrays skip the sell-side query, matching the single count label then shown.
     */
    private void requestKjysl() {
        if ("".equals(stockPrice.getText().toString().trim())) {
            return;
        }

        Message msg = handler.obtainMessage();
        if (isKaiCangState) {
            if (mCheckBoxClicked) {
                String[] type = new String[1];
                type[0] = YEWU_TYPE[4];
                msg.what = HANDLER_PRICE_UPDATE;
                msg.obj = type;
                handler.sendMessage(msg);
            } else {
                String[] type = new String[2];
                type[0] = YEWU_TYPE[0];
                type[1] = YEWU_TYPE[1];
                msg.what = HANDLER_PRICE_UPDATE;
                msg.obj = type;
                handler.sendMessage(msg);
            }
        } else {
            if (mCheckBoxClicked) {
                String[] type = new String[1];
                type[0] = YEWU_TYPE[5];
                msg.what = HANDLER_PRICE_UPDATE;
                msg.obj = type;
                handler.sendMessage(msg);
            } else {
                String[] type = new String[2];
                type[0] = YEWU_TYPE[2];
                type[1] = YEWU_TYPE[3];
                msg.what = HANDLER_PRICE_UPDATE;
                msg.obj = type;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * The first four controls of the order request (price, type, code, mode), used for count
     * queries; it returns null without a contract.
     */
    private String getRequestEdit(String type) {
        if (mQiQuanHeYueStockInfo != null) {
            return "ctrlcount=4" + "\n" + "ctrlid_0=3015\nctrlvalue_0="
                    + stockPrice.getText().toString() + "\n"
                    + "ctrlid_1=3029\nctrlvalue_1=" + type + "\n"
                    + "ctrlid_2=3028\nctrlvalue_2="
                    + mQiQuanHeYueStockInfo.mStockCode + "\n"
                    + "ctrlid_3=3030\nctrlvalue_3="
                    + (ggqqShiJiaFlag ? bjfs_value[selectShiJiaIndex] : "xjgfd");
        }
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * The refresh icon reloads the current contract while keeping typed values, marks both counts
     * to skip autofill once, and always refreshes the current list.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titlbarStruct = new TitleBarStruct();
        View imageView = TitleBarViewBuilder.createImageView(getContext(),
                R.drawable.hk_refresh_img);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mQiQuanHeYueStockInfo != null) {
                    isFromRefreshBuy = true;
                    isFromRefreshSale = true;
                    Message msg = new Message();
                    msg.obj = refresh;
                    msg.what = HANDLER_SET_EDIT_CODE;
                    handler.sendMessage(msg);
                }
                updataStockOptionList();
            }
        });
        titlbarStruct.setRightView(imageView);
        titlbarStruct.setTitle(getContext().getResources().getString(
                R.string.ggqq_transaction_title));
        return titlbarStruct;
    }

    /**
     * Flips mCheckBoxClicked and its image, then, with a contract set, relabels the buttons and
     * count titles for the new state and queries counts.
     */
    private void handlerCheckBoxOnClick() {
        mCheckBoxClicked = !mCheckBoxClicked;
        if (mCheckBoxClicked) {
            mCheckBoxImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox_checked));
        } else {
            mCheckBoxImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox_unchecked));
        }
        if (mQiQuanHeYueStockInfo != null && !mStockNameEdit.getText().equals("")) {
            if (mCheckBoxClicked) {
                if (isKaiCangState) {
                    setBtnBuyAndSale(BEIDUI_CNAG_SALE_BTN, true, false);
                    setTvCouldBuyAndSale(BEI_DUI_SALE_STR, false);
                } else {
                    setBtnBuyAndSale(BEIDUI_CNAG_BUY_BTN, false, true);
                    setTvCouldBuyAndSale(BEI_DUI_BUY_STR, false);
                }
            } else {
                if (isKaiCangState) {
                    setBtnBuyAndSale(KAI_CNAG_BTN, true, true);
                    setTvCouldBuyAndSale(KAI_CANG_STR, true);
                } else {
                    setBtnBuyAndSale(PING_CNAG_BTN, true, true);
                    setTvCouldBuyAndSale(PING_CANG_STR, true);
                }
            }
            requestKjysl();
        }
    }

    /**
     * Same mapping as handlerCheckBoxOnClick, but driven by the isChecked argument rather than
     * mCheckBoxClicked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mQiQuanHeYueStockInfo != null && !mStockNameEdit.getText().equals("")) {
            if (isChecked) {
                if (isKaiCangState) {
                    setBtnBuyAndSale(BEIDUI_CNAG_SALE_BTN, true, false);
                    setTvCouldBuyAndSale(BEI_DUI_SALE_STR, false);
                } else {
                    setBtnBuyAndSale(BEIDUI_CNAG_BUY_BTN, false, true);
                    setTvCouldBuyAndSale(BEI_DUI_BUY_STR, false);
                }
            } else {
                if (isKaiCangState) {
                    setBtnBuyAndSale(KAI_CNAG_BTN, true, true);
                    setTvCouldBuyAndSale(KAI_CANG_STR, true);
                } else {
                    setBtnBuyAndSale(PING_CNAG_BTN, true, true);
                    setTvCouldBuyAndSale(PING_CANG_STR, true);
                }
            }
            requestKjysl();
        }
    }

    /**
     * For XqType "C", opening mode shows the checkbox row and the labels follow mCheckBoxClicked;
     * any other type hides the row and uses the plain labels. It ends with a count query.
     */
    public void chenckChanged() {
        if (mQiQuanHeYueStockInfo != null && !mStockNameEdit.getText().equals("")) {
            String cpLb = mQiQuanHeYueStockInfo.getXqType();
            if (isKaiCangState) {
                if ("C".equals(cpLb)) {
                    mCheckBoxLayout.setVisibility(View.VISIBLE);
                    if (mCheckBoxClicked) {
                        setBtnBuyAndSale(BEIDUI_CNAG_SALE_BTN, true, false);
                        setTvCouldBuyAndSale(BEI_DUI_SALE_STR, false);
                    } else {
                        setBtnBuyAndSale(KAI_CNAG_BTN, true, true);
                        setTvCouldBuyAndSale(KAI_CANG_STR, true);
                    }
                } else {
                    mCheckBoxLayout.setVisibility(View.GONE);
                    setBtnBuyAndSale(KAI_CNAG_BTN, true, true);
                    setTvCouldBuyAndSale(KAI_CANG_STR, true);
                }
            } else {
                if ("C".equals(cpLb)) {
                    if (mCheckBoxClicked) {
                        setBtnBuyAndSale(BEIDUI_CNAG_BUY_BTN, false, true);
                        setTvCouldBuyAndSale(BEI_DUI_BUY_STR, false);
                    } else {
                        setBtnBuyAndSale(PING_CNAG_BTN, true, true);
                        setTvCouldBuyAndSale(PING_CANG_STR, true);
                    }
                } else {
                    mCheckBoxLayout.setVisibility(View.GONE);
                    setBtnBuyAndSale(PING_CNAG_BTN, true, true);
                    setTvCouldBuyAndSale(PING_CANG_STR, true);
                }
            }
            requestKjysl();
        }
    }

    /**
     * Holding priority is double, then obligation type, then the first holding type, then covered;
     * any holding forces closing mode. The covered branch only checks the box and leaves the
     * labels to chenckChanged, and the final XqType check decides the checkbox visibility over any
     * earlier setting.
     */
    private void judgeBtnAndTvShow(EQStockOptionStockInfo eqStockInfo) {
        if (eqStockInfo != null) {
            boolean isInChiCang = isInChiCang(eqStockInfo);
            if (isInChiCang) {
                if (isInChiCangDouble) {
                    isKaiCangState = false;
                    setBtnBuyAndSale(PING_CNAG_BTN, true, true);
                    setTvCouldBuyAndSale(PING_CANG_STR, true);
                } else if (isInChiCangYiWu) {
                    isKaiCangState = false;
                    mCheckBoxLayout.setVisibility(View.GONE);

                    setBtnBuyAndSale(PING_CNAG_BTN, true, true);
                    setTvCouldBuyAndSale(PING_CANG_STR, true);
                } else if (isInChiCangQuanLi) {
                    isKaiCangState = false;
                    mCheckBoxLayout.setVisibility(View.VISIBLE);
                    setBtnBuyAndSale(PING_CNAG_BTN, true, true);
                    setTvCouldBuyAndSale(PING_CANG_STR, true);
                } else if (isInChiCangBeiDui) {
                    isKaiCangState = false;
                    mCheckBoxLayout.setVisibility(View.VISIBLE);
                    mCheckBoxClicked = true;
                    mCheckBoxImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox_checked));
                }
            } else {
                isKaiCangState = true;
                setBtnBuyAndSale(KAI_CNAG_BTN, true, true);
                setTvCouldBuyAndSale(KAI_CANG_STR, true);
            }
            changeKaiPingCangTiTleColor();

            String cpLb = eqStockInfo.getXqType();
            if ("C".equals(cpLb)) {
                mCheckBoxLayout.setVisibility(View.VISIBLE);
            } else {
                mCheckBoxLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both flags: str[0] goes to btnBuy and str[1] to btnSale. Only buy: str[0] goes to btnBuy and
     * btnSale is hidden. Only sale: str[0] goes to btnSale and btnBuy is hidden. Both false
     * changes nothing.
     */
    private void setBtnBuyAndSale(String[] str, boolean sale, boolean buy) {
        if (sale && buy) {
            btnBuy.setText(str[0]);
            btnBuy.setVisibility(View.VISIBLE);
            btnSale.setText(str[1]);
            btnSale.setVisibility(View.VISIBLE);
        } else if (buy) {
            btnBuy.setText(str[0]);
            btnBuy.setVisibility(View.VISIBLE);
            btnSale.setVisibility(View.GONE);
        } else if (sale) {
            btnSale.setText(str[0]);
            btnSale.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.GONE);
        }
    }

    /**
     * With sale both titles are set and the sell label and count are shown; otherwise only str[0]
     * is used and the sell label and count are hidden.
     */
    private void setTvCouldBuyAndSale(String[] str, boolean sale) {
        if (sale) {
            couldBuyTitle.setText(str[0]);
            couldSaleTitle.setText(str[1]);
            couldSaleTitle.setVisibility(View.VISIBLE);
            couldSaleNum.setVisibility(View.VISIBLE);
        } else {
            couldBuyTitle.setText(str[0]);
            couldSaleTitle.setVisibility(View.GONE);
            couldSaleNum.setVisibility(View.GONE);
        }
    }

    /**
     * Scans every holdings row whose column 3950 equals the code and sets a flag for each holding
     * type found, so two rows of different types set isInChiCangDouble. A null model means no
     * holding.
     */
    private boolean isInChiCang(EQBasicStockInfo stock) {
        final List<StockOptionChicangView.StockListItem> listData = chiCangStockList.getModel();
        if (listData == null) {
            return false;
        }
        String stockCode = stock.mStockCode;
        for (int i = 0; i < listData.size(); i++) {
            StockOptionChicangView.StockListItem selfStock = listData.get(i);
            if (stockCode.equals(selfStock
                    .getDataValue(3950))) {
                String cpLb = selfStock
                        .getDataValue(3955);
                getHyType(cpLb);
                if (isInChiCangQuanLi && isInChiCangBeiDui
                        || isInChiCangQuanLi && isInChiCangYiWu
                        || isInChiCangBeiDui && isInChiCangYiWu) {
                    isInChiCangDouble = true;
                }
            }
        }
        if (isInChiCangQuanLi || isInChiCangBeiDui || isInChiCangYiWu) {
            return true;
        }
        return false;
    }

    /**
     * Labels outside CHICANG_TYPE set no flag, so such a row does not count as a holding.
     */
    private void getHyType(String type) {
        if (type.equals(CHICANG_TYPE[0])) {
            isInChiCangQuanLi = true;
        } else if (type.equals(CHICANG_TYPE[1])) {
            isInChiCangBeiDui = true;
        } else if (type.equals(CHICANG_TYPE[2])) {
            isInChiCangYiWu = true;
        }
    }

    /**
     * Fetches the underlying's quote and, on the handler's thread, fills the underlying's name,
     * price and change, colors them by sign and stores the underlying info for the contract popup.
     */
    public class BDQClientTask implements NetWorkClinet {
        // The page this client reports to, for its lifted runnable in package unnamed
        public final StockOptionTransaction owner = StockOptionTransaction.this;
        private String bdqCode;

        public BDQClientTask() {

        }

        public void setCode(String bdqCode) {
            this.bdqCode = bdqCode;
        }

        private int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffTableStruct) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        StuffTableStruct data = (StuffTableStruct) stuff;
                        // Replies without rows are ignored, leaving the previous underlying's
                        // values on screen.
                        if (data.getRow() <= 0) {
                            return;
                        }
                        if (mIsNeedSetData) {
                            final int[] bdqid = { 55, 10, 34818, 4 };
                            String[] names = data.getData(bdqid[0]);
                            String[] price = data.getData(bdqid[1]);
                            String[] ups = data.getData(bdqid[2]);
                            String[] jys = data.getData(bdqid[3]);
                            viewBdqName.setText(names[0]);
                            viewBdqZhangZhi.setText(price[0]);
                            viewBdqZhangFu.setText(ups[0]);
                            if (ups[0] != null && !"".equals(ups[0])) {
                                int value;
                                // A change text containing "-" is drawn in the transformed green,
                                // any other non-empty change in the transformed red.
                                if (ups[0].contains("-")) {
                                    value = HexinUtils.getTransformedColor(0xff00ff00,
                                            getContext());
                                } else {
                                    value = HexinUtils.getTransformedColor(0xffff0000,
                                            getContext());
                                }
                                viewBdqZhangZhi.setTextColor(value);
                                viewBdqZhangFu.setTextColor(value);
                            }
                            // Built from the first values of column 4 and column 55, in that
                            // order.
                            mQiQuanBdqInfo = new StockOptionBdq(jys[0],
                                    names[0]);
                        }
                    }
                });
            }
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }

        @Override
        public void request() {
            String cmd = getRequestStockOption(bdqCode);
            if (cmd != null) {
                MiddlewareProxy.addRequestToBuffer(4003, PAGEID_BDQHQ,
                        getInstanceId(), cmd);
            }
        }
    }


    /**
     * Error payload for HANDLER_EDIT_ERRO: textId selects which field createErroDialog focuses,
     * textContent is the message.
     */
    class TextStruct {
        private int textId;

        private String textContent;
    }

    /**
     * Runs every message on the handler's thread; the cases match the HANDLER_* codes above.
     */
    class MyUIHandler extends Handler {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TEXT_UPDATE:
                    createDialog((StuffTextStruct) msg.obj);
                    break;
                case HANDLER_EDIT_ERRO:
                    createErroDialog((TextStruct) msg.obj);
                    break;
                case HANDLER_SET_EDIT_CODE:
                    // Null for a normal selection and the refresh marker for a title refresh; the
                    // cast accepts both.
                    String str = (String) msg.obj;
                    // Keeps the contract but resets labels, counts, holding flags and the
                    // checkbox; price and volume are cleared only for a new selection.
                    clear(false, !refresh.equals(str));
                    mIsNeedSetData = true;
                    stockWDMMView.setIsNeedSetData(mIsNeedSetData);
                    setPageAlive();
                    if (mQiQuanHeYueStockInfo != null) {
                        if (mStockNameEdit != null) {
                            // Writing the name fires the name watcher, which resets the order mode
                            // for the contract's market.
                            mStockNameEdit
                                    .setText(mQiQuanHeYueStockInfo.mStockName);
                        }
                        // Runs after clear so the holding flags are rebuilt from the current
                        // holdings only.
                        judgeBtnAndTvShow(mQiQuanHeYueStockInfo);
                        mSopCurveComp
                                .setStockCode(mQiQuanHeYueStockInfo.mStockCode);
                        mSopCurveComp.request();
                        if (mSopCurveComp.getVisibility() != View.VISIBLE) {
                            mSopCurveComp.setVisibility(View.VISIBLE);
                        }
                        // The old feed is stopped before the new contract is set and its real-time
                        // request is buffered.
                        stockWDMMView.requestStopRealTimeData();
                        stockWDMMView
                                .setStockInfo(mQiQuanHeYueStockInfo);
                        stockWDMMView.addRequestToRealdataBuff();
                        if (!refresh.equals(str)) {
                            requestEditStockCode(mQiQuanHeYueStockInfo.mStockCode);
                        }
                        // Sends the buffered requests together, including the ones added by
                        // requestEditStockCode.
                        MiddlewareProxy.requestFlush(true);
                    }
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(),
                            getContext().getResources().getString(R.string.login_first),
                            4000, 1).show();
                    break;
                case HANDLER_TABLE_UPDATE:
                    if (msg.obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    break;
                case HANDLER_BDQHQ_UPDATE:
                    // msg.obj must be the code String for the underlying's quote request.
                    mBDQNetWorkClient.setCode((String) msg.obj);
                    if (mBDQNetWorkClient != null) {
                        mBDQNetWorkClient.request();
                    }
                    break;
                case HANDLER_PRICE_UPDATE:
                    // A null or empty type array sends nothing; the price client is created on
                    // first use and reused afterwards.
                    final String[] messageStr = (String[]) msg.obj;
                    if (messageStr == null || messageStr.length <= 0) {
                        break;
                    }
                    if (mPriceChangeRequestClient == null) {
                        mPriceChangeRequestClient = new PriceChangeRequestClient();
                    }
                    mPriceChangeRequestClient.request(messageStr);
                    break;
            }
        }

    }

    /**
     * Pairs an edit field with its custom keyboard; kbId matches the cases of mKeyBoardListener
     * and is what handleSoftKeyBoard reports on close.
     */
    private class EditSoftKayBoard {
        public static final int STOCK_PRICE_ID = 1;
        public static final int STOCK_VOLUME_ID = 2;

        int kbId;
        View view;
        SoftKeyboard softKeyBoard;
    }

    private boolean isWeiTuoLogin() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy
                .getmRuntimeDataManager();

        // A missing runtime data manager counts as logged in, so the login jump happens only when
        // the manager reports no login.
        if (runtimeDataManager == null || runtimeDataManager.isLoginState()) {
            return true;
        }
        return false;
    }

    @Override
    public void onImeAction(int actionId, View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public int getListState() {
        return listState;
    }

    @Override
    public void onPopWindowDismiss(int key) {
        // A non-zero key re-requests the curve and flushes the buffer; the popup reference is
        // dropped in every case so the next click builds a fresh one.
        if (key != 0) {
            if (mSopCurveComp != null) {
                mSopCurveComp.request();
            }
            MiddlewareProxy.requestFlush(true);
        }

        if (mQqhyPopWindow != null) {
            mQqhyPopWindow.setQqhyDismissListener(null);
            mQqhyPopWindow = null;
        }
    }

    @Override
    public void receiveData(StuffBaseStruct paramStuffBaseStruct,
                            NetWorkClientTask paramNetWorkClientTask) {

    }

    @Override
    public void onActivity() {

    }

    /**
     * Shows the keyboard whose field is view and hides every other one. It returns the kbId of the
     * last keyboard that was actually open and got hidden, or -1; passing null hides all of them.
     */
    private int handleSoftKeyBoard(View view) {
        int id = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
                if (editSoftKayBoard != null) {
                    SoftKeyboard softKeyboard = editSoftKayBoard.softKeyBoard;
                    if (softKeyboard != null) {
                        if (editSoftKayBoard.view == view) {
                            displaySoftKeyBoard(softKeyboard, view);
                        } else {
                            if (hideSoftKeyBoard(softKeyboard, view)) {
                                id = editSoftKayBoard.kbId;
                            }
                        }
                    }
                }
            }
        }
        return id;
    }

    private void hideSoftKeyBoradByView(View view) {
        if (!(view instanceof EditText)) {
            return;
        }
        try {
            // Uses reflection to stop the system keyboard on focus: the API 15 name and the later
            // name are tried by SDK level, and SDK levels below 14 fall back to a null input type.
            // Failures are only logged.
            if (Build.VERSION.SDK_INT == 15) {
                Method setShowSoftInputMethod = view.getClass().getMethod("setSoftInputShownOnFocus", boolean.class);
                setShowSoftInputMethod.setAccessible(true);

                setShowSoftInputMethod.invoke(view, false);
            } else if (Build.VERSION.SDK_INT > 15) {
                Method setShowSoftInputMethod = view.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputMethod.setAccessible(true);

                setShowSoftInputMethod.invoke(view, false);
            }
            if (Build.VERSION.SDK_INT < 14) {
                ((EditText) view).setRawInputType(InputType.TYPE_NULL);
            }
        } catch (Exception e) {
            Log.e("AM_LOG", e.getMessage() + "");
        }
    }

    private void displaySoftKeyBoard(SoftKeyboard softKeyboard, View view) {
        // Does nothing when the custom window is already showing; if the custom keyboard failed to
        // initialize, the system keyboard is forced for the field instead.
        if (!softKeyboard.isInputViewShown()) {
            if (softKeyboard.isInitViewSuccess()) {
                softKeyboard.showWindow(true, getContext(),
                        mKeyBoardListener);
            } else if (view != null) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Keyboard height is four key heights, minus the space from the list container's top to the
     * screen bottom. Example: screen 1920 px with the list top at 1500 px leaves 420; with
     * key_height 150 the keyboard needs 600, so the result is 180. Zero or below means no scroll.
     */
    private int getContainerMoveY() {
        LinearLayout container = (LinearLayout) findViewById(R.id.stock_option_list);
        Rect contRect = new Rect();
        container.getGlobalVisibleRect(contRect);
        int rBottom = contRect.top;
        int allKeyHeight = getResources().getDisplayMetrics().heightPixels
                - rBottom;
        int keyBoardHeight = getResources().getDimensionPixelSize(
                R.dimen.key_height) * 4;
        return keyBoardHeight - allKeyHeight;
    }

    /**
     * Returns true only when the custom window was open; the system keyboard is also hidden
     * whenever the custom one failed to initialize and a view is given.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softKeyboard, View view) {
        boolean closeState = false;
        if (softKeyboard.isInputViewShown()) {
            closeState = true;
            softKeyboard.hideWindow();
        }

        if (!softKeyboard.isInitViewSuccess()) {
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return closeState;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isSuc = false;
        // Only key-down events count. Back is consumed when it closed a custom keyboard and passes
        // on otherwise; other keys return super.onKeyDown's result.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean keyDownResult = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (handleSoftKeyBoard(null) != -1) {
                    isSuc = true;
                }
            } else {
                isSuc = keyDownResult;
            }
        }

        return isSuc;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the field's custom keyboard and closes the other one; losing focus
        // does nothing.
        if (hasFocus) {
            handleSoftKeyBoard(v);
        }

    }

    /**
     * Hides and destroys each keyboard, then drops the list so initSoftKeyBoard builds fresh ones
     * on the next foreground.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
                if (editSoftKayBoard != null) {
                    SoftKeyboard softKeyboard = editSoftKayBoard.softKeyBoard;
                    if (softKeyboard != null) {
                        softKeyboard.hideWindow();
                        softKeyboard.onDestroy();
                    }
                }
            }
            editSoftKayBoardList = null;
        }
    }


    /**
     * 更新持仓或撤单列表
     */
    private void updataStockOptionList() {
        // Any listState other than LIST_CHICANG, or a null holdings list, refreshes the cancel
        // list; after onRemove both are null and nothing is refreshed.
        if (listState == LIST_CHICANG && chiCangStockList != null) {
            chiCangStockList.requestByRefresh();
        } else if (cheDanStockList != null) {
            cheDanStockList.requestByRefresh();
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String param) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {

    }

    // Accessors for the page's edits, order-mode dialog, keyboard scroll and request helpers in
    // package unnamed
    public static EditText getPriceEditText(StockOptionTransaction page) {
        return page.stockPrice;
    }

    public static EditText getAmountEditText(StockOptionTransaction page) {
        return page.stockVolume;
    }

    public static String[] getOrderModeNames(StockOptionTransaction page) {
        return page.bjfs_name;
    }

    public static int getOrderModeIndex(StockOptionTransaction page) {
        return page.selectShiJiaIndex;
    }

    public static void setOrderModeIndex(StockOptionTransaction page, int index) {
        page.selectShiJiaIndex = index;
    }

    public static TextView getOrderModeView(StockOptionTransaction page) {
        return page.ggqq_shijia_content;
    }

    public static TextView getPriceLayout(StockOptionTransaction page) {
        return page.ggqq_shijia_check;
    }

    public static TextView getPriceMinusView(StockOptionTransaction page) {
        return page.content_price_sub;
    }

    public static TextView getPricePlusView(StockOptionTransaction page) {
        return page.content_price_add;
    }

    public static View getScrollView(StockOptionTransaction page) {
        return page.allview;
    }

    /**
     * Measures a new offset now, while getScrollOffset returns the value stored at the last
     * keyboard show.
     */
    public static int computeScrollOffset(StockOptionTransaction page) {
        return page.getContainerMoveY();
    }

    public static int getScrollOffset(StockOptionTransaction page) {
        return page.scrollYByKeybord;
    }

    public static void setScrollOffset(StockOptionTransaction page, int offset) {
        page.scrollYByKeybord = offset;
    }

    public static void requestData(StockOptionTransaction page) {
        page.request();
    }

    public static int getFrameId() {
        return FRAMEID;
    }

    /**
     * The confirmation page id that receives the validated order request.
     */
    public static int getPageId() {
        return PAGEID_DIALOG_CONFRIM;
    }

    public static int getInstanceId(StockOptionTransaction page) {
        return page.getInstanceId();
    }

    // The underlying's quote views, their update switch and the underlying kept for the contract
    // popup, for the lifted quote runnable of BDQClientTask
    public static boolean isQuoteVisible(StockOptionTransaction page) {
        // Returns mIsNeedSetData, which is false only after the 3121 result cleared the page.
        return page.mIsNeedSetData;
    }

    public static TextView getStockNameView(StockOptionTransaction page) {
        return page.viewBdqName;
    }

    public static TextView getLatestPriceView(StockOptionTransaction page) {
        return page.viewBdqZhangZhi;
    }

    public static TextView getPriceChangeView(StockOptionTransaction page) {
        return page.viewBdqZhangFu;
    }

    /**
     * Passes key then value to StockOptionBdq, the same order BDQClientTask uses for the column 4
     * value and then the column 55 value.
     */
    public static void setStock(StockOptionTransaction page, StockPairHolder stock) {
        page.mQiQuanBdqInfo = new StockOptionBdq(stock.key, stock.value);
    }
}
