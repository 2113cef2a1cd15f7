package com.evtanix.android.weituo.component.zxqygz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.android.weituo.view.PriceLimitView;
import com.evtanix.app.AppEntryHolder;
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

import java.lang.reflect.Field;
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
 * One instance is the click, focus, key, touch, item, keyboard, quote-selection and
 * positions-selection listener for its own children. Each callback tells the source apart by
 * comparing the view or adapter view with the stored fields, so a new child that uses these
 * listeners must be added to those comparisons too.
 */
public class TransactionZxqygzStock extends RelativeLayout implements Component,
        NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, SoftKeyboard.OnImeActionListener,
        StockWDMMView.StockWDMMSelectChangeListner,
        WeiTuoChicangStockListZxqygz.ItemClickStockSelectListner,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, DataHandleDelegateListener,
        ComponentContainer, HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister,
        TitleBar.OnBackActionOnTopListener {

    /**
     * Page id sent with request 2617 when the user accepts the risk prompt from showAlertDialog
     * with its continue button.
     */
    private static final int TUISHI_CONFRIM_PAGEID = 1835;

    // 统计对话框关闭操作用的页面id
    private static int FRAMEID = 2604;
    // 确认买入页面id
    private static final int PAGEID_BUY_CONFRIM_SHOW = 21784;
    // 确认卖出页面id
    private static final int PAGEID_SALE_CONFRIM_SHOW = 21785;
    // 查询转让方式页面id
    private static final int PAGEID_QUREY_ZRFS = 21781;

    /**
     * Page id used by two requests: the buy-mode code edit request to frame 3301 in
     * requestBuyEdit, and the debounced price query to frame 2682 in PriceChangeRequestClient.
     */
    private static final int PAGEID_HQ_BUY = 21782;
    // 提交买入页面id
    private static final int PAGEID_BUY_CONFRIM = 21786;
    // 提交卖出页面id
    private static final int PAGEID_SALE_CONFRIM = 21787;
    // 自定义handler
    private MyUIHandler handler;
    // 最近操作列表隐藏动画
    private Animation hiddenAnimation;
    // 买入卖出按钮
    private Button buyOrSaleButton;
    // 自动完成编辑框
    private AutoCompleteTextView autoStockCode;
    // 股票名称
    private TextView stockName;
    // 可买股数
    private TextView couldbuy;
    // 涨停跌停标题
    private TextView viewMaxTitle, viewMinTitle;
    // 涨停价格跌停价格
    private TextView viewMaxPrice, viewMinPrice;

    // 持仓股票列表
    private PositionsAdapter positionsAdapter;
    /**
     * Cursor-backed recent-search list from MiddlewareProxy.querySearchLog(1), bound to listView
     * only in buy mode. closeSqlite(true) closes and nulls it. onForeground or notifyByCodeFocus
     * builds a new one from a fresh cursor when it is null.
     */
    private SearchLogListAdapter searchLogListAdapter;
    /**
     * Suggestion adapter behind autoStockCode; it also supplies the first suggestion for the IME
     * search action. It is null after onRemove, which also detaches it from the field.
     */
    private StockListAdapter stockListAdapter;
    // 买入卖出委托价格
    private EditText stockPrice;
    // 买入卖出股票数量
    private EditText stockVolume;
    /**
     * Function property "wenjiaosuo", with default 10000. When it is 0, the code hint, an empty
     * stock name, the unit "份" for the available amount and two-decimal truncation of the current
     * price replace the defaults.
     */
    private int wjstype;
    // 持仓股票委托价格的减号和加号
    private TextView content_price_add, content_price_sub;
    // 搜索历史列表
    private ListView listView;
    // 风险提示文字的id
    private static final int TUISHI_BACK_TEXT_ID = 3047;
    // handler 控件更新
    private static final int HANDLER_CTRL_UPDATE = 1;
    // handler 文本更新
    private static final int HANDLER_TEXT_UPDATE = 2;
    // handler 设置股票代码
    private static final int HANDLER_SET_EDIT_CODE = 3;
    // handler 输入错误提示
    private static final int HANDLER_EDIT_ERRO = 4;
    // handler 提示先登录
    private static final int HANDLER_LOGIN_FIRST = 5;
    // handler 从列表设置股票代码
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    // handler 表格更新
    private static final int HANDLER_TABLE_UPDATE = 7;
    // handler 键盘输入股票代码搜索
    private static final int HANDLER_AUTO_SEARCH = 8;

    /**
     * Message for a text reply whose id equals TUISHI_BACK_TEXT_ID; it opens the two-button risk
     * prompt in showAlertDialog.
     */
    private static final int HANDLER_SHOW_ALERTDIALOG = 9;
    /**
     * Message for a text reply with id 3005; it opens a one-button notice, and receive() also
     * posts a full clear().
     */
    private static final int HANDLER_SHOW_ALERTDIALOG_MESSAGE = 10;

    // 交易五档买卖控件
    private StockWDMMView stockWDMMView;

    // 是否买
    private boolean isBuyState;

    // 买入确认按钮文字
    private static final String BUY_CONFIRM_TYPE = "确认买入";
    // 卖出确认按钮文字
    private static final String SALE_CONFIRM_TYPE = "确认卖出";

    // 保留两位小数点
    private static final DecimalFormat doubleFormat = new DecimalFormat("#0.00");

    /**
     * Positive integer with no leading zero, matched against the whole string: "100" passes, while
     * "0", "0100", "1.5" and "" fail. Only volumes are checked with it.
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    /**
     * Digits only, and it also matches the empty string, which isPriceRight excludes before
     * matching. "12" passes; "12.5" fails here and is left to PRICE_PATTERN2.
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");

    /**
     * Not final: isPriceRight replaces it on each call with a pattern that allows any number of
     * decimal digits, so the one-to-three-digit limit compiled here holds only until the first
     * price check.
     */
    private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");

    // 默认保留小数位
    private static final int DEFAULT_PRICE_DECIMALS = 3;
    // 特殊股票保留小数位
    private static final int SPECIAL_PRICE_DECIMALS = 2;

    // 申报类型选择控件
    private RelativeLayout sbTypeLayout;

    /**
     * SHENGA, HUA, SHENGB and HUB are the four keys read from decideMap. setDeciSelection splits
     * the value under each key on "|", putting even positions in the matching code vector and odd
     * positions in the matching name vector.
     */
    private static final String SHENGA = "1";
    /**
     * Filled only by setDeciSelection. The String[] name fields stay null until their vector gets
     * an entry, and then they are copied from it.
     */
    private Vector<String> v_sacode = new Vector<String>();
    private Vector<String> v_hacode = new Vector<String>();
    private Vector<String> v_sadialogNames = new Vector<String>();
    private Vector<String> v_hadialogNames = new Vector<String>();
    private String[] sadialogNames = null;
    private String[] hadialogNames = null;

    private static final String HUA = "2";

    /**
     * Second pair of keys, whose values go into v_sbcode/v_sbdialogNames and
     * v_hbcode/v_hbdialogNames the same way as for SHENGA and HUA.
     */
    private static final String SHENGB = "4";
    private static final String HUB = "5";
    private Vector<String> v_sbcode = new Vector<String>();
    private Vector<String> v_hbcode = new Vector<String>();
    private Vector<String> v_sbdialogNames = new Vector<String>();
    private Vector<String> v_hbdialogNames = new Vector<String>();
    private String[] sbdialogNames = null;
    private String[] hbdialogNames = null;

    /**
     * Text of autoStockCode just before its latest edit, captured in beforeTextChanged.
     * saveCodeToSeachLog passes it, together with the chosen code, to saveSearchOperation.
     */
    private String textViewRecentText;

    private static final int DIALOGID_0 = 0;
    private static final int DIALOGID_1 = 1;
    private static final int DIALOGID_2 = 2;

    /**
     * Formatted lower limit from control 36617, reset to null by clear(). It is passed with
     * strMaxPrice to priceLimitView.setLimit.
     */
    private String strMinPrice;

    /**
     * Formatted upper limit from control 36616, reset to null by clear().
     */
    private String strMaxPrice;

    /**
     * Value of control 35329 without its first line. It is written into zfrsTv on the view's
     * queue, and setSbValue uses it to choose the options of sbTypeLayout.
     */
    private String strzrfs;

    /**
     * Control 36657. When present, it takes over the lower-limit title and value and sets
     * stockIsGZ to true.
     */
    private String strInterest;

    /**
     * Control 36656. When present, it takes over the upper-limit title and value and sets
     * stockIsGZ to true.
     */
    private String strFullPrice;

    /**
     * Second line of control 36614 in buy mode or 36620 in sell mode, shown in couldbuy. Both
     * setCtrlStruct and PriceChangeRequestClient.receive write it, and the volume cap for
     * isFromYxd entries reads it.
     */
    private String strMaxAvailableBuyValue;
    /**
     * Third line of the same control when there is one, otherwise "股"; it is "份" whenever wjstype
     * is 0.
     */
    private String strUnit;

    /**
     * Second line of control 2103, shown in stockName.
     */
    private String strStockName;

    /**
     * Row holding zfrsTv; stretchAET hides it while the search layout is open.
     */
    private RelativeLayout zrfsLayout;
    /**
     * Its text is sent as ctrlvalue_3 of an order. onHexinSpinnerItemClick compares it with
     * R.string.zr_show_gzinfo to decide whether the counter-party row is offered.
     */
    private TextView zfrsTv;

    // 持仓股票列表
    private WeiTuoChicangStockListZxqygz weiTuoChicangStockList;

    /**
     * Map shared through RuntimeDataManager.getShiJiaWeiTuoMap(). receiveData merges new pairs
     * into it and stores it back there.
     */
    private HashMap<String, String> decideMap;
    /**
     * Options shown in sbTypeLayout before any zrfs reply, and restored by clear(). init() loads
     * them from zxqygz_buy_xyzr or zxqygz_sale_xyzr, depending on the mode.
     */
    private String[] sbValueDefault = { " " };
    /**
     * Options offered by the sbTypeLayout popup; setSbValue replaces them once a zrfs value
     * matches. Until then the popup shows the single blank entry.
     */
    private String[] sbValue = { " " };

    /**
     * Snapshot of zfrsTv, taken on each spinner selection in onHexinSpinnerItemClick.
     */
    private String zrType = "";

    // 约定号，对方席位号，对方账号
    private String strYuedinghao = "";
    /**
     * These counter-party values, like strYuedinghao, are either typed in showDialogInfoGz or
     * carried in from frame 3304 by parseRuntimeParam. clear() empties them when keepYxdInfo is
     * false.
     */
    private String strduifangXiwei = "";
    private String strduiangAccount = "";

    /**
     * Title-bar button. getTitleStruct moves it out of this layout into the title bar, and a click
     * on it opens frame 3304.
     */
    private Button btnYxd;
    /**
     * Volume and price carried in from frame 3304. HANDLER_SET_EDIT_CODE writes them into the
     * inputs after its clear() call.
     */
    private String strVolumnFromYxd = "";
    private String strPriceFromYxd = "";

    /**
     * Set to true when parseRuntimeParam receives an EQGZStockInfo whose mframeId is "3304". While
     * it is true, request() does nothing, setCtrlStruct keeps the carried price instead of the
     * current price and caps the carried volume, and setSbValue preselects the second option.
     * clear() with keepYxdInfo false and the IME search action reset it.
     */
    private boolean isFromYxd = false;

    /**
     * Code prefixes that get two price decimals in decimals(), read from R.string.stock_codes
     * split on ":".
     */
    private String[] stockCodeStart = null;
    /**
     * Step for the +/- price buttons. setAddAndSubButtonText derives it from the number of
     * decimals in the last current price, so "10.125" gives 0.001. resetPriceAddOrSubAdapterText
     * sets it back to 0.01.
     */
    private double subValue = 0.01;

    /**
     * initSoftKeyBoard builds it in the order code, price, volume, with kbId 0, 1 and 2.
     * closeSoftKeyBoards destroys each keyboard and nulls the list, so the list exists only
     * between onForeground and the next onBackground or onRemove.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    /**
     * Display copies of the counter-party values shown in layoutGzInfo. Their visibility decides
     * which values getRequestStock requires and sends.
     */
    private TextView tvYuedinghao, tvXiwei, tvZhanghao;

    // 是否显示约定号等信息
    private boolean isShowGzInfo;
    // 约定号等信息显示区域
    private LinearLayout layoutGzInfo;

    /**
     * Stock currently loaded into stockWDMMView. It is replaced on every new code, and nulled
     * after an order is confirmed, on back with an incomplete code, and in onRemove.
     */
    private EQBasicStockInfo stockInfo = null;
    /**
     * Function property zxqygz_xyd_zqdm, read on each btnYxd click. When it is non-zero, the code
     * typed so far goes to frame 3304 inside an EQGZStockInfo.
     */
    private int isTakeZqdm;

    /**
     * Set by setCtrlStruct according to which limit controls the last reply carried. When it is
     * true, isPriceRight accepts any well-formed number and skips the (0, 1000] range check.
     */
    private boolean stockIsGZ = false;

    /**
     * Set in onBackground and cleared in onForeground. While it is true, receive() drops ctrl
     * replies but still handles text and table replies.
     */
    private boolean isInBackground = false;

    /**
     * Guard for init(). A btnYxd click resets it so that the next onForeground runs init() again.
     */
    private boolean isInit = false;

    /**
     * True when function property zxqygz_cjqr_hide_xwh equals 10000. In the two-field option it
     * hides the counter-party seat field, both on screen and in the dialog.
     */
    private boolean isHideCjqeXwh;

    /**
     * True when function property zxqygz_limit_xwh_zh equals 10000. It adds length filters to the
     * seat and account inputs of showDialogInfoGz.
     */
    private boolean isLimitXwyAndZh;

    /**
     * Scrolled by mKeyBoardListener and parent of priceLimitView; init() casts it to
     * RelativeLayout, so the layout must keep that type.
     */
    private View inputContainer = null;

    /**
     * Right margin of content_stock in the stretched search layout; dipWidth_7 is the margin used
     * in the compact layout.
     */
    private int dipWidth_10;

    private int dipWidth_7;
    /**
     * Function property pt_jiaoyi_price_picture_adapter, read in initTheme; it is -1 before the
     * first initTheme. At 10000 the +/- buttons show the step as text on adapter backgrounds, and
     * clear() resets that text.
     */
    private int price_is_adapter = -1;

    /**
     * Popup list for sbTypeLayout and its window. The dismiss listener clears and nulls the list,
     * while popupWindow keeps the last instance so onHexinSpinnerItemClick can dismiss it.
     */
    HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView = null;
    PopupWindow popupWindow = null;

    /**
     * Added to inputContainer in init(). It receives the price text on each accepted edit and the
     * limits from setCtrlStruct, and it decides whether tapping viewMinPrice or viewMaxPrice
     * copies the price.
     */
    private PriceLimitView priceLimitView;
    /**
     * Created on the first non-empty buy-mode price; onRemove cancels it and drops it.
     */
    private PriceChangeRequestClient client;

    /**
     * Moves inputContainer so the inputs stay visible above a custom keyboard. Keyboard 1 shifts
     * it by the fixed component height and keyboard 2 by getContainerMoveY(), each only when that
     * value is positive; other keyboards leave it in place. Dismiss applies the opposite offset
     * and recomputes getContainerMoveY() at that moment.
     */
    private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {
        @Override
        public void onKeyBoardShow(int currentKeyBoard, View captureView) {
            if (inputContainer == null) {
                return;
            }
            int pad = getContainerMoveY();
            if (currentKeyBoard == 1) {
                if (pad > 0) {
                    inputContainer.scrollBy(getLeft(),
                            getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height));
                }
            } else if (currentKeyBoard == 2) {
                if (pad > 0) {
                    inputContainer.scrollBy(getLeft(), pad);
                }
            }
        }

        @Override
        public void onKeyBoardDismiss(int currentKeyBoard, View captureView) {
            if (inputContainer == null) {
                return;
            }
            int pad = getContainerMoveY();
            if (currentKeyBoard == 1) {
                if (pad > 0)
                    inputContainer.scrollBy(getLeft(),
                            -getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height));
            } else if (currentKeyBoard == 2) {
                if (pad > 0) {
                    inputContainer.scrollBy(getLeft(), -pad);
                }
            }
        }
    };

    // 自定义handler
    class MyUIHandler extends Handler {

        /**
         * The handler was created in init(), so it runs on that thread's Looper. The view work for
         * replies forwarded by receive() therefore happens there.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_CTRL_UPDATE:
                setCtrlStruct((StuffCtrlStruct) msg.obj);
                break;
            case HANDLER_SHOW_ALERTDIALOG:
                showAlertDialog((StuffTextStruct) msg.obj);
                break;
            case HANDLER_SHOW_ALERTDIALOG_MESSAGE:
                showAlertDialogMessage((StuffTextStruct) msg.obj);
                break;
            case HANDLER_TEXT_UPDATE:
                createDialog((StuffTextStruct) msg.obj);
                break;
            // clear() runs first because it empties price and volume. The carried isFromYxd values
            // are written back afterwards, and only then does requestEditStockCode read the code
            // and price fields for its request.
            case HANDLER_SET_EDIT_CODE:
                clear(true, isFromYxd);
                if (null != autoStockCode) {
                    autoStockCode.setText((String) msg.obj);
                }
                // An isFromYxd entry shows the two-field form: the account field is hidden, and
                // with isHideCjqeXwh the seat field is hidden too.
                if (isFromYxd) {
                    layoutGzInfo.setVisibility(View.VISIBLE);
                    tvZhanghao.setVisibility(View.GONE);
                    if (isHideCjqeXwh) {
                        tvXiwei.setVisibility(View.GONE);
                    }
                    isShowGzInfo = true;
                    if (tvYuedinghao != null) {
                        tvYuedinghao.setText(strYuedinghao);
                    }
                    if (tvXiwei != null) {
                        tvXiwei.setText(strduifangXiwei);
                    }
                    if (stockVolume != null) {
                        stockVolume.setText(strVolumnFromYxd);
                    }
                    if (stockPrice != null) {
                        stockPrice.setText(strPriceFromYxd);
                    }

                }
                requestEditStockCode((String) msg.obj);
                break;
            case HANDLER_EDIT_ERRO:
                createErroDialog((TextStruct) msg.obj);
                break;
            case HANDLER_LOGIN_FIRST:
                HXToast.makeText(getContext(),
                        getContext().getResources().getString(R.string.login_first),
                        4000, 1).show();
                break;
            // Collapses the stretched search layout, then resets everything, including carried
            // values, before filling in the chosen code. clearFocus() runs both before and after
            // the code is set.
            case HANDLER_SET_EDIT_CODE_FROM_LIST:
                setCtrlVisibility(true);
                clear(true, false);
                clearFocus();
                if (autoStockCode != null) {
                    autoStockCode.setText((String) msg.obj);
                }
                clearFocus();
                requestEditStockCode((String) msg.obj);
                break;
            // The recent/positions section is shown only when positionsAdapter has rows. In buy
            // mode positionsAdapter is null, so this branch hides the section.
            case HANDLER_TABLE_UPDATE:
                if (msg.obj instanceof StuffTableStruct) {
                    handleTableData((StuffTableStruct) msg.obj);
                }
                LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
                if (positionsAdapter != null && positionsAdapter.getCount() > 0) {
                    llayout.setVisibility(View.VISIBLE);
                } else {
                    llayout.setVisibility(View.GONE);
                }
                break;
            // Same flow as the list case, except that clear(false, false) keeps the typed code
            // text.
            case HANDLER_AUTO_SEARCH:
                setCtrlVisibility(false);
                clear(false, false);
                requestEditStockCode((String) msg.obj);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Pairs an input with its custom keyboard. kbId is one of the three id constants, and
     * handleSoftKeyBoard returns it when that keyboard was hidden.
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
     * Separate network client with its own queue id, so replies to the price query reach its
     * receive() and not the component's. It queries only in buy mode and updates only the
     * available amount.
     */
    private class PriceChangeRequestClient implements NetWorkClinet {

        /**
         * Pending scheduled send. Each request() cancels it before scheduling a new one, so if
         * "1", "12" and "12.5" are typed within 20 ms of each other, only the query for "12.5"
         * goes out.
         */
        private ScheduledFuture<?> taskFuture = null;

        private long delay = 20;

        private TimeUnit unit = TimeUnit.MILLISECONDS;

        public PriceChangeRequestClient() {
        }

        @Override
        public void request() {
            // In sell mode the query string stays null and nothing is sent.
            String reqStrTmep = null;
            if (isBuyState) {
                reqStrTmep = getRequestEdit();
            }
            if (reqStrTmep == null) {
                return;
            }
            final String requestTextTemp = reqStrTmep;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    MiddlewareProxy.request(2682, PAGEID_HQ_BUY, getPriceChangeInstanceId(),
                            requestTextTemp, true, false);
                }
            };
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = HexinThreadPool.getThreadPool().schedule(task, delay, unit);
        }

        /**
         * Builds a one-control query. Price "10.5" becomes
         * "ctrlcount=1\nctrlid_0=36716\nctrlvalue_0=10.5\n", with the final newline coming from
         * priceTmp.
         */
        private String getRequestEdit() {
            String priceTmp = stockPrice.getText().toString() + "\n";
            StringBuilder sst = new StringBuilder();
            sst.append("ctrlcount=1");
            sst.append("\n");
            sst.append("ctrlid_0=36716");
            sst.append("\n");
            sst.append("ctrlvalue_0=" + priceTmp);
            return sst.toString();
        }

        /**
         * Returns -1 when QueueManagement reports a full queue; the exception is only printed.
         */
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
        public void receive(StuffBaseStruct receivedData) {
            Log.d("KOP", "PriceChangeRequestClient receive()");
            if (receivedData instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) receivedData;
                // The content is split on newlines. "label\n500\nunit" gives the value 500 and the
                // unit "unit"; two parts give the second part with unit "股"; a single part keeps
                // the whole content.
                strMaxAvailableBuyValue = ctrlStruct.getCtrlContent(36614);
                if (null != strMaxAvailableBuyValue) {
                    String[] strings = strMaxAvailableBuyValue.split("\n");
                    if (strings.length > 2) {
                        strMaxAvailableBuyValue = strings[1];
                        strUnit = strings[2];
                    } else {
                        strMaxAvailableBuyValue = strings.length > 1 ? strings[1] : strMaxAvailableBuyValue;
                        strUnit = "股";
                    }
                    if (couldbuy != null) {

                        // The TextView is changed through post() so the change runs on the view's
                        // queue; the wjstype unit override is applied inside the posted task.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (wjstype == 0) {
                                    strUnit = "份";
                                }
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
         * Releases the queue id, then cancels any pending send and forgets it.
         */
        public void onRemove() {
            QueueManagement.remove(this);
            Log.i("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture="
                    + taskFuture);
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = null;
        }

    }

    /**
     * Does not call init(Context, AttributeSet), so isBuyState keeps its default false and the
     * screen works in sell mode.
     */
    public TransactionZxqygzStock(Context context) {
        super(context);
    }

    public TransactionZxqygzStock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TransactionZxqygzStock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads attribute index 0 of R.styleable.Transaction, defaulting to buy mode, and recycles the
     * TypedArray once the value is read. The constructors call it before onFinishInflate, which
     * matters because init() branches on isBuyState.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray typearr = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        isBuyState = typearr.getBoolean(0, true);// 默认为购买
        typearr.recycle();
    }

    /**
     * Children are attached only at this point, so init() can look them up by id.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Shows the keyboard tied to targetView and hides every other one. It returns the kbId of the
     * last keyboard that was visible and got hidden, or -1 if none was; a null target hides all of
     * them. onKey relies on the result: with the price keyboard open, back returns 1 and is
     * consumed; with only the code keyboard open it returns 0 and back falls through.
     */
    private int handleSoftKeyBoard(View targetView) {
        int returnValue = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
                if (editSoftKayBoard != null) {
                    SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
                    if (softKeyBoard != null) {
                        if (editSoftKayBoard.view == targetView) {
                            displaySoftKeyBoard(softKeyBoard, targetView);
                        } else {
                            boolean isHide = hideSoftKeyBoard(softKeyBoard, targetView);
                            if (isHide) {
                                returnValue = editSoftKayBoard.kbId;
                            }
                        }
                    }
                }
            }
        }

        return returnValue;
    }

    /**
     * 隐藏系统键盘
     * 
     * @param editText
     *            输入框
     */
    private void hideSoftKeyBoradByView(View editText) {

        // The reflection call stops the system IME from opening when the field gains focus, so
        // only the custom SoftKeyboard appears. API 15 uses setSoftInputShownOnFocus, later levels
        // use setShowSoftInputOnFocus, and levels below 14 set the input type to TYPE_NULL. Any
        // failure is only logged.
        if (editText instanceof EditText) {
            try {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    Method setShowSoftInputOnFocus = editText.getClass().getMethod(
                            "setSoftInputShownOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);

                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    Method setShowSoftInputOnFocus = editText.getClass().getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);

                }
                if (Build.VERSION.SDK_INT < 14) {
                    EditText tmp = (EditText) editText;
                    tmp.setRawInputType(InputType.TYPE_NULL);
                }
            } catch (Exception e) {
                Log.e("AM_LOG", "" + e.getMessage());
            }
        }
    }

    /**
     * Does nothing if the keyboard is already shown. It uses the custom window when that window's
     * view was built, and otherwise forces the system IME for targetView.
     */
    private void displaySoftKeyBoard(SoftKeyboard softKeyBoard, View targetView) {
        if (!softKeyBoard.isInputViewShown()) {
            if (softKeyBoard.isInitViewSuccess()) {
                softKeyBoard.showWindow(true, getContext(), mKeyBoardListener);
            } else if (targetView != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(targetView, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Returns true only when the custom window was showing and got hidden. If the custom view
     * failed to build, it also hides the system IME for targetView, which does not change the
     * result.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard, View targetView) {
        boolean returnValue = false;
        if (softKeyBoard.isInputViewShown()) {
            softKeyBoard.hideWindow();
            returnValue = true;
        }
        if (!softKeyBoard.isInitViewSuccess() && (targetView != null)) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(targetView.getWindowToken(),
                    InputMethodManager.SHOW_FORCED);
        }
        return returnValue;
    }

    /**
     * <p>
     * 收缩交易layout
     * </p>
     */
    private void shrinkAET() {
        // Reverses stretchAET: shows the quote, name, type, zrfs and submit rows, shows the
        // counter-party row only if isShowGzInfo, and restores the compact right margin.
        // priceLimitView, which stretchAET hid, is only passed the current price text here.
        stockListAdapter.setShowTost(false);
        stockWDMMView.setVisibility(View.VISIBLE);
        if (isShowGzInfo) {
            layoutGzInfo.setVisibility(View.VISIBLE);
        }
        buyOrSaleButton.setVisibility(View.VISIBLE);
        sbTypeLayout.setVisibility(View.VISIBLE);
        zrfsLayout.setVisibility(View.VISIBLE);
        stockName.setVisibility(View.VISIBLE);
        RelativeLayout inputoutputLayout = (RelativeLayout) findViewById(R.id.content_stock);
        LayoutParams llp = (LayoutParams) inputoutputLayout.getLayoutParams();
        llp.rightMargin = dipWidth_7;
        inputoutputLayout.setLayoutParams(llp);

        if (priceLimitView != null) {
            priceLimitView.notifyPirce(stockPrice.getText().toString());
        }
    }

    /**
     * <p>
     * 放大交易layout
     * </p>
     */
    private void stretchAET() {
        // Switches the screen to search mode while the code field is edited. It hides the rows
        // that shrinkAET brings back and widens the right margin; shrinkAET undoes
        // setShowTost(true).
        stockWDMMView.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);
        if (isShowGzInfo) {
            layoutGzInfo.setVisibility(View.GONE);
        }
        sbTypeLayout.setVisibility(View.GONE);
        zrfsLayout.setVisibility(View.GONE);
        buyOrSaleButton.setVisibility(View.GONE);

        RelativeLayout inputoutputLayout = (RelativeLayout) findViewById(R.id.content_stock);
        LayoutParams llp = (LayoutParams) inputoutputLayout.getLayoutParams();
        llp.rightMargin = dipWidth_10;
        inputoutputLayout.setLayoutParams(llp);

        stockListAdapter.setShowTost(true);

        if (priceLimitView != null) {
            priceLimitView.setVisibility(View.GONE);
        }
    }

    /**
     * One-time setup guarded by isInit, so both onFinishInflate and every onForeground can call
     * it. It looks up the children, attaches this component as their listener, picks the list
     * adapter and option arrays by isBuyState, and reads the function properties.
     */
    private void init() {
        if (isInit) {
            return;
        } else {
            isInit = true;
        }

        Resources res = getContext().getResources();
        dipWidth_10 = (int) res.getDimension(R.dimen.weituo_transaction_input_margin_left);
        dipWidth_7 = (int) res.getDimension(R.dimen.weituo_transaction_input_margin_right);

        // The built-in prefix list applies only when the resource returns null. Otherwise the
        // resource is split on ":", so "00:6" gives the prefixes "00" and "6".
        String tmp = res.getString(R.string.stock_codes);
        if (tmp == null) {
            stockCodeStart = new String[] { "00", "01", "02", "09", "104", "105", "106", "107",
                    "110", "113", "12", "13", "19", "200", "203", "40", "43", "3", "6" };
        } else {
            stockCodeStart = tmp.split(":");
        }

        // Created here rather than in the constructor, so it binds to the thread that runs init().
        handler = new MyUIHandler();
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        stockWDMMView.addStockWDMMSelectChangeListner(this);

        // 输入框
        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        autoStockCode.setOnKeyListener(this);
        autoStockCode.setOnFocusChangeListener(this);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);

        // Only beforeTextChanged does anything: it saves the text as it was before each edit, for
        // saveSearchOperation.
        autoStockCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // adapter
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        // Toasts stay off in the compact layout; stretchAET turns them on while searching.
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        autoStockCode.setAdapter(stockListAdapter);

        // 股票的名字
        stockName = (TextView) findViewById(R.id.stockname);
        // 搜索listview
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        if (null == btnYxd) {
            btnYxd = (Button) findViewById(R.id.btnCx);
        }
        // Buy mode lists recent searches and hides the section when there are none. Sell mode
        // lists positions, which later table replies fill in.
        if (isBuyState) {
            btnYxd.setText(R.string.buy_serch_title);
            listView.setAdapter(searchLogListAdapter);
            // 隐藏最近操作
            if (searchLogListAdapter.getCount() <= 0) {
                LinearLayout ly = (LinearLayout) findViewById(R.id.stock_search);
                ly.setVisibility(GONE);
            }
        } else {
            btnYxd.setText(R.string.sale_serch_title);
            positionsAdapter = new PositionsAdapter(getContext());
            listView.setAdapter(positionsAdapter);
        }
        // 动画
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        content_price_sub = (TextView) findViewById(R.id.content_price_sub);
        content_price_add = (TextView) findViewById(R.id.content_price_add);
        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);
        // 股票可买
        couldbuy = (TextView) findViewById(R.id.couldbuy);

        // 最大最小值
        viewMinTitle = (TextView) findViewById(R.id.dieting_title);
        viewMaxTitle = (TextView) findViewById(R.id.zhangting_title);
        viewMinPrice = (TextView) findViewById(R.id.dietingprice);
        viewMinPrice.setOnClickListener(this);
        viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);
        viewMaxPrice.setOnClickListener(this);

        // inputs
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
                String vol = s.toString();
                String price = stockPrice.getText().toString();
                if (vol != null && !"".equals(vol) && price != null) {
                    "".equals(price);
                }
            }
        });

        buyOrSaleButton = (Button) findViewById(R.id.btn_transaction);
        buyOrSaleButton.setOnClickListener(this);

        // Marked as being inside a transaction screen and given this component as its item
        // listener; onRemove unregisters it.
        weiTuoChicangStockList = (WeiTuoChicangStockListZxqygz) findViewById(R.id.chicang_stock_list);
        weiTuoChicangStockList.setInTransaction(true);
        weiTuoChicangStockList.addItemClickStockSelectListner(this);

        // Reuses the map kept by RuntimeDataManager if there is one and parses it at once;
        // otherwise it starts an empty map that receiveData fills.
        decideMap = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getShiJiaWeiTuoMap();
        if (decideMap != null) {
            setDeciSelection();
        } else {
            decideMap = new HashMap<String, String>();
        }

        // 添加焦点监听
        stockPrice = (EditText) findViewById(R.id.stockprice);
        stockPrice.setOnKeyListener(this);
        stockPrice.setOnFocusChangeListener(this);
        stockPrice.setOnClickListener(this);

        // Checks every price edit. A leading "." or a second "." is rejected: the previous text is
        // restored, a toast is shown and the cursor moves back by the number of characters
        // removed. Accepted text toggles couldbuy, starts the debounced buy query and is passed to
        // priceLimitView.
        stockPrice.addTextChangedListener(new TextWatcher() {
            private String tmp = null;
            private String beforeString = null;

            private int cursorIndex;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured before the edit, so a rejected edit can be undone to the exact previous
                // text and cursor position.
                cursorIndex = stockPrice.getSelectionStart();
                beforeString = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 获取文本框中内容
                String price = s.toString();
                int length = price.length();
                StringBuffer buffer = new StringBuffer();
                // Text equal to the value being restored is skipped entirely, including the
                // priceLimitView update. This is what stops the watcher from reacting to its own
                // setText.
                if (price != null && !price.equals(tmp)) {
                    int k = 0;
                    boolean errorFlag = false;
                    for (int i = 0; i < price.length(); i++) {
                        char c = price.charAt(i);
                        if (c == '.') {
                            if (i == 0) {
                                buffer.append(getResources().getString(
                                        R.string.weituo_price_notice1));
                                errorFlag = true;
                                break;
                            } else {
                                k++;
                            }
                        }
                        if (k > 1) {
                            buffer.append(getResources()
                                    .getString(R.string.weituo_price_notice2));
                            errorFlag = true;
                            break;
                        }
                    }

                    if (errorFlag) {
                        tmp = beforeString;
                        int l = tmp.length();
                        stockPrice.setText(tmp);
                        tmp = null;
                        Editable etable = stockPrice.getText();
                        if (etable != null) {
                            // Cursor shift example: typing "." at the end of "12.5" gives length 5
                            // against the 4 restored characters, so the saved index 4 becomes 4 -
                            // (5 - 4) = 3. A negative result leaves the selection as it is.
                            cursorIndex = cursorIndex - (length - l);
                            if (cursorIndex >= 0) {
                                Selection.setSelection(etable, Math.min(cursorIndex, etable
                                        .toString().length()));
                            }
                            stockPrice.invalidate();
                            HXToast.makeText(getContext(), buffer.toString(), 4000, 0).show();
                        }
                    } else {
                        // An empty price hides couldbuy. In sell mode a price without a volume
                        // shows it. In buy mode its visibility is left to the query reply.
                        String vol = stockVolume.getText().toString();
                        if ("".equals(price) || "".equals(vol)) {
                            if ("".equals(price)) {
                                couldbuy.setVisibility(View.INVISIBLE);
                            } else {
                                if (!isBuyState) {
                                    couldbuy.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Every non-empty buy-mode price schedules a debounced query for the
                        // amount that can be bought at that price.
                        if (!"".equals(price) && isBuyState) {
                            if (client == null) {
                                client = new PriceChangeRequestClient();
                            }
                            client.request();
                        }
                    }
                    if (priceLimitView != null) {
                        priceLimitView.notifyPirce(price);
                    }
                }
            }
        });

        wjstype = MiddlewareProxy.getFunctionManager().getProperty("wenjiaosuo", 10000);
        if (wjstype == 0) {
            autoStockCode.setHint("份额代码");
            stockName.setText("");
        }

        inputContainer = findViewById(R.id.inputcontainer);

        layoutGzInfo = (LinearLayout) findViewById(R.id.layout_gzinfo);
        layoutGzInfo.setOnClickListener(this);
        layoutGzInfo.setVisibility(View.GONE);
        isShowGzInfo = false;

        sbTypeLayout = (RelativeLayout) findViewById(R.id.spin_sblx);
        sbTypeLayout.setOnClickListener(this);

        tvZhanghao = (TextView) findViewById(R.id.tv_zhanghao);
        tvYuedinghao = (TextView) findViewById(R.id.tv_yuedinghao);
        tvXiwei = (TextView) findViewById(R.id.tv_xiwei);

        zfrsTv = (TextView) findViewById(R.id.zrfs_value);
        if (isBuyState) {
            sbValueDefault = getResources().getStringArray(R.array.zxqygz_buy_xyzr);
        } else {
            sbValueDefault = getResources().getStringArray(R.array.zxqygz_sale_xyzr);
        }
        // Shows the first default option. updateSpinner posts the change, so it happens on a later
        // turn of the view's message queue.
        updateSpinner(sbTypeLayout, sbValueDefault, 0);

        zrfsLayout = (RelativeLayout) findViewById(R.id.zrfs_layout);

        if (MiddlewareProxy.getFunctionManager().getProperty("zxqygz_cjqr_hide_xwh", 0) == 10000) {
            isHideCjqeXwh = true;
        } else {
            isHideCjqeXwh = false;
        }

        if (MiddlewareProxy.getFunctionManager().getProperty("zxqygz_limit_xwh_zh", 0) == 10000) {
            isLimitXwyAndZh = true;
        } else {
            isLimitXwyAndZh = false;
        }

        // Positioned above content_buy_stock and centred. The negative bottom margin of half the
        // component height lets it overlap that block: a height of 80 px gives a margin of -40 px.
        priceLimitView = new PriceLimitView(getContext(), 1);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, R.id.content_buy_stock);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0,
                0,
                0,
                -((int) getContext().getResources().getDimension(R.dimen.weituo_buysale_component_height) / 2));
        ((RelativeLayout) inputContainer).addView(priceLimitView, lp);

    }

    /**
     * Applies theme colours and the buy or sell drawables to every input and button; it runs on
     * each onForeground.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int greenColor = ThemeManager.getColor(getContext(), R.color.new_green);
        int redColor = ThemeManager.getColor(getContext(), R.color.new_red);
        int yellowColor = ThemeManager.getColor(getContext(), R.color.new_yellow);
        // 持仓列表
        weiTuoChicangStockList.initTheme();
        // The left padding is saved before setBackgroundResource because a new background drawable
        // can replace the view's padding. It is then restored, with zero for the other three
        // sides.
        int paddingLeft = autoStockCode.getPaddingLeft();
        // 输入框
        autoStockCode.setHintTextColor(textLightColor);
        autoStockCode.setTextColor(textColor);
        autoStockCode.setDropDownBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_pulldown_listview_bg));
        if (isBuyState) {
            autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_buy_bg));
        } else {
            autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_sale_bg));
        }
        autoStockCode.setPadding(paddingLeft, 0, 0, 0);
        stockName.setTextColor(textColor);

        if (isBuyState) {
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_minus_bg));
        } else {
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_sale_minus_bg));
        }
        if (isBuyState) {
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_plus_bg));
        } else {
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_sale_plus_bg));
        }
        couldbuy.setTextColor(yellowColor);

        viewMinTitle.setTextColor(textColor);
        viewMaxTitle.setTextColor(textColor);
        viewMinPrice.setTextColor(greenColor);
        viewMaxPrice.setTextColor(redColor);

        // Read again after the code field's padding was restored, so the volume field gets the
        // same left padding.
        paddingLeft = autoStockCode.getPaddingLeft();

        // 输入框
        stockVolume.setHintTextColor(textLightColor);
        stockVolume.setTextColor(textColor);

        if (isBuyState) {
            stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_buy_bg));
        } else {
            stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_sale_bg));
        }
        stockVolume.setPadding(paddingLeft, 0, 0, 0);

        if (isBuyState) {
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_btn_buy_bg));
        } else {
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_btn_sale_bg));
        }

        // 输入框
        stockPrice.setHintTextColor(textLightColor);
        stockPrice.setTextColor(textColor);
        if (isBuyState) {
            stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_buy_bg));
        } else {
            stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_sale_bg));
        }
        // Read here rather than in init(), so any clear() call before the first onForeground still
        // sees -1 and skips the step-text reset.
        price_is_adapter = MiddlewareProxy.getFunctionManager().getProperty(
                "pt_jiaoyi_price_picture_adapter", 0);
        if (price_is_adapter == 10000) {
            setPriceAddOrSubAdapterBackground();
        } else {
            setPriceDefaultBackground();
        }
        // 最近操作
        LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        llayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // 文本
        TextView title = (TextView) (findViewById(R.id.tip));
        title.setTextColor(textColor);
        title.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_fenlei_title_bar_bg));
        // 列表
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                R.color.list_divide_color)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(),
                R.drawable.list_item_pressed_bg));

        // 转让方式相关
        ((TextView) findViewById(R.id.zrfs_title)).setTextColor(textColor);
        zfrsTv.setTextColor(textColor);
        View view_type_tip = findViewById(R.id.view_type_tip);
        view_type_tip.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_round_rectangle_normal));

    }

    /**
     * Plain +/- backgrounds in the mode's colours, with no step text.
     */
    private void setPriceDefaultBackground() {
        if (isBuyState) {
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_minus_bg));
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_plus_bg));
        } else {
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_sale_minus_bg));
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_sale_plus_bg));
        }
    }

    /**
     * Restores the 0.01 step and shows it on both buttons; it is called only when price_is_adapter
     * is 10000.
     */
    private void resetPriceAddOrSubAdapterText() {
        if (subValue != 0.01) {
            subValue = 0.01;
        }
        content_price_sub.setText(String.valueOf(subValue));
        content_price_add.setText(String.valueOf(subValue));
    }

    /**
     * The adapter backgrounds carry the current step as text, for example "0.001" after a
     * three-decimal price.
     */
    private void setPriceAddOrSubAdapterBackground() {
        if (isBuyState) {
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_minus_bg_adapter));
            content_price_sub.setText(String.valueOf(subValue));
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_plus_bg_adapter));
            content_price_add.setText(String.valueOf(subValue));
        } else {
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_sale_minus_bg_adapter));
            content_price_sub.setText(String.valueOf(subValue));
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_sale_plus_bg_adapter));
            content_price_add.setText(String.valueOf(subValue));
        }
    }

    /**
     * <p>
     * 获取最近搜索记录cursor
     * </p>
     * 
     * @return Cursor 最近搜索记录cursor
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(1);
    }

    /**
     * <p>
     * 移除动作
     * </p>
     */
    @Override
    public void onRemove() {
        // Tears down in dependency order: unregisters the adapters, closes the keyboards, closes
        // the cursors and detaches the suggestion adapter, stops the quote view, releases the
        // queue ids of this component and of the price client, and releases the positions list.
        // handler is nulled last; receive() checks it before sending.
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);

        if (null != stockListAdapter) {
            stockListAdapter.setKeyboardListener(null);
        }
        // 隐藏键盘
        closeSoftKeyBoards();
        // 关闭sqlite
        closeSqlite(true);
        if (stockWDMMView != null) {
            stockWDMMView.onRemove();
            stockWDMMView.removeStockWDMMSelectChangeListner(this);
            stockWDMMView = null;
        }
        // 清除队列
        QueueManagement.remove(this);

        if (client != null) {
            client.onRemove();
            client = null;
        }

        if (null != weiTuoChicangStockList) {
            weiTuoChicangStockList.onRemove();
            weiTuoChicangStockList.removeItemClickStockSelectListner(this);
            weiTuoChicangStockList = null;
        }

        positionsAdapter = null;
        stockInfo = null;
        hiddenAnimation = null;
        handler = null;
    }

    /**
     * <p>
     * 关闭键盘
     * </p>
     */
    private void closeSoftKeyBoards() {
        // Hides and destroys each keyboard, then drops the list so that initSoftKeyBoard builds
        // new ones on the next onForeground.
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
                if (editSoftKayBoard != null) {
                    SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
                    if (softKeyBoard != null) {
                        softKeyBoard.hideWindow();
                        softKeyBoard.onDestroy();
                    }
                }
            }
            editSoftKayBoardList = null;
        }
    }

    /**
     * 关闭搜索数据库连接
     * 
     * @param clearAdapter
     *            是否清空adapter
     */
    private void closeSqlite(boolean clearAdapter) {

        // Acts only when clearAdapter is true; onBackground passes false, so the cursors stay open
        // until onRemove. Setting the null adapter detaches the closed cursor from the field.
        if (clearAdapter && null != stockListAdapter) {
            stockListAdapter.closeCursor();
            stockListAdapter.notifyDataSetChanged();
            stockListAdapter = null;
            autoStockCode.setAdapter(stockListAdapter);
        }

        if (clearAdapter && null != searchLogListAdapter) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
            searchLogListAdapter = null;
        }

    }

    /**
     * <p>
     * 应用切换到前台时调用
     * </p>
     */
    @Override
    public void onForeground() {
        // Re-entry point. init() does nothing unless btnYxd reset isInit; after it, the theme and
        // self-stock listeners are reapplied, positions are refreshed, a closed search adapter is
        // rebuilt, any stretched list is collapsed and the three keyboards are rebuilt.
        init();
        initTheme();
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        isInBackground = false;
        updataWeiTuoChiCangStockList();
        if (null != stockListAdapter) {
            stockListAdapter.setShowTost(false);
        }
        if (null == searchLogListAdapter) {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), getSearchLogCursor());
        }

        hiddenListView(false);

        clearFocus();

        initSoftKeyBoard();

    }

    /**
     * <p>
     * 应用切换到后台时调用
     * </p>
     */
    @Override
    public void onBackground() {
        // Marks the component as being in the background so ctrl replies are dropped, collapses
        // the search layout, destroys the keyboards and stops live quote data.
        isInBackground = true;
        setCtrlVisibility(false);
        closeSoftKeyBoards();

        closeSqlite(false);
        stockWDMMView.requestStopRealTimeData();

    }

    /**
     * <p>
     * 解析运行参数
     * </p>
     * 
     * @param param
     *            EQParam 运行参数
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Value type 30 carries a menu event: menu 6812 jumps to frame 1722, and menu 6813 hides
        // the keyboards and refreshes the positions list. A stock value is handled afterwards in
        // the same call, separately from the menu branch.
        if (param != null) {
            if (30 == param.getValueType()) {
                EQMenuEventInfo eqMenuEventInfo = (EQMenuEventInfo) param.getValue();
                int menuId = eqMenuEventInfo.getMenuId();
                switch (menuId) {
                case 6812:
                    EQGotoFrameAction gotoCurrentFrameAction = new EQGotoFrameAction(1, 1722);
                    MiddlewareProxy.executorAction(gotoCurrentFrameAction);
                    break;
                case 6813:
                    handleSoftKeyBoard(null);
                    weiTuoChicangStockList.requestByRefresh();
                    break;
                }
            }
            Object value = param.getValue();
            // The EQGZStockInfo check comes first, so a value of that type takes the branch that
            // records carried values.
            if (value instanceof EQGZStockInfo) {
                stockInfo = (EQBasicStockInfo) value;
                EQGZStockInfo gzStockInfo = new EQGZStockInfo((EQGZStockInfo) stockInfo);
                // "3304" is the frame that btnYxd opens. A value coming back from it fills the
                // carried fields, which HANDLER_SET_EDIT_CODE later writes into the form.
                if ("3304".equals(gzStockInfo.mframeId)) {
                    isFromYxd = true;
                    strduifangXiwei = gzStockInfo.mxiWei;
                    strYuedinghao = gzStockInfo.myueDingHao;
                    strduiangAccount = gzStockInfo.mAccount;
                    strVolumnFromYxd = gzStockInfo.mWtAmount;
                    strPriceFromYxd = gzStockInfo.mPrice;
                }
                // The quote request goes out at once; the form reset and the control request
                // follow when the handler processes the message.
                stockWDMMView.setStockInfo(stockInfo);
                stockWDMMView.request();
                Message msg = new Message();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = stockInfo.mStockCode;
                handler.sendMessage(msg);
            } else if (value instanceof EQBasicStockInfo) {
                stockInfo = (EQBasicStockInfo) value;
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
     * <p>
     * 接受推送
     * </p>
     * 
     * @param struct
     *            StuffBaseStruct 推送接受
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        // Passes each reply to MyUIHandler as a Message. Ctrl replies are dropped while in the
        // background. Text replies are split by id: the risk prompt, the notice-and-clear path for
        // 3005, and createDialog for all other ids. Table replies go to handleTableData.
        if (struct instanceof StuffCtrlStruct) {
            if (isInBackground) {
                return;
            }
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            if (null != handler) {
                handler.sendMessage(msg);
            }
        } else if (struct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) struct;
            int textId = textStruct.getId();
            Message msg = new Message();
            if (textId != 3005) {
                if (textId == TUISHI_BACK_TEXT_ID) {
                    msg.what = HANDLER_SHOW_ALERTDIALOG;
                    msg.obj = textStruct;
                    if (null != handler) {
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = HANDLER_TEXT_UPDATE;
                    msg.obj = textStruct;
                    if (null != handler) {
                        handler.sendMessage(msg);
                    }
                }

            } else {
                msg.what = HANDLER_SHOW_ALERTDIALOG_MESSAGE;
                msg.obj = textStruct;
                if (null != handler) {
                    handler.sendMessage(msg);
                }

                // clear() touches views, so it is posted to the view's queue instead of being run
                // here.
                TransactionZxqygzStock.this.post(new Runnable() {

                    @Override
                    public void run() {
                        clear(true, false);
                    }
                });
            }
        } else if (struct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) struct;
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = tableStruct;
            if (null != handler) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * <p>
     * 发送请求
     * </p>
     */
    @Override
    public void request() {
        // 判断是否登录
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        // Checked in order: a logged-out user is sent to login, an isFromYxd entry needs no
        // refresh, and otherwise only a six-character code in the field triggers the quote and
        // control requests.
        if (rdm != null && !rdm.isLoginState()) {
            gotoWeituoLoginFirst();
        } else if (isFromYxd) {
            return;
        } else {
            if (autoStockCode == null) {
                return;
            }
            String stockcode = autoStockCode.getText().toString();
            if (stockcode.length() != 6) {
                return;
            }
            stockInfo = new EQBasicStockInfo(null, stockcode);
            stockWDMMView.setStockInfo(stockInfo);
            stockWDMMView.request();
            Message msg = new Message();
            msg.what = HANDLER_SET_EDIT_CODE;
            msg.obj = stockInfo.mStockCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * getRequestStock returns null only after queuing its own error message, so nothing is sent
     * for invalid input.
     */
    private void requestBuyStock() {
        String requestText = getRequestStock(true);
        if (requestText == null) {
            return;
        }
        MiddlewareProxy.request(2682, PAGEID_BUY_CONFRIM_SHOW, getInstanceId(), requestText);
    }

    /**
     * <p>
     * 卖出股票发送请求并设置请求参数
     * </p>
     */
    private void requestSaleStock() {
        // Sell orders go to frame 2604 and buy orders to frame 2682, each with the confirm-show
        // page id of its mode.
        String requestText = getRequestStock(false);
        if (requestText == null) {
            return;
        }
        MiddlewareProxy.request(2604, PAGEID_SALE_CONFRIM_SHOW, getInstanceId(), requestText);
    }

    /**
     * Validates in a fixed order and stops at the first failure: code length, price, volume, then
     * the visible counter-party fields. Each failure queues HANDLER_EDIT_ERRO with textId 0 for
     * the code, 1 for the price, 2 for the volume or 3 for a counter-party field, which
     * createErroDialog uses to choose where to put focus. On success it returns the order text and
     * disables the submit button.
     */
    private String getRequestStock(boolean isBuy) {
        String reqStr = null;
        String stockCode = autoStockCode.getText().toString();
        String stockPriceText = stockPrice.getText().toString();
        String stockVolumeText = stockVolume.getText().toString();
        String yuedinghao = tvYuedinghao.getText().toString();
        String duifangXiwei = tvXiwei.getText().toString();
        String duifangAccount = tvZhanghao.getText().toString();
        TextStruct errorTextStruct = new TextStruct();
        TextStruct topTextStruct = new TextStruct();
        Message errorMessage = new Message();
        errorMessage.what = HANDLER_EDIT_ERRO;
        if (!isStockcodeRight(stockCode)) {
            errorTextStruct.textId = 0;
            errorTextStruct.textContent = getResources().getString(R.string.stock_not_exist);
            errorMessage.obj = errorTextStruct;
            handler.sendMessage(errorMessage);
            return null;
        } else {
            // decimals only chooses the wording of a format error: 3 gives
            // transaction_price_notice2, and 2 gives transaction_price_notice3.
            int decimals = decimals(stockCode);// 根据代码判断小数点位数
            int priceCheckResult = isPriceRight(stockPriceText, decimals);// 判断返回值
            // isPriceRight returns 3 for a valid price; the results 0, 1 and 2 map to the three
            // messages below.
            if (priceCheckResult != 3) {
                errorTextStruct.textId = 1;
                if (priceCheckResult == 0) {
                    if (isBuy) {
                        errorTextStruct.textContent = getResources().getString(
                                R.string.buy_price_notice);
                    } else {
                        errorTextStruct.textContent = getResources().getString(
                                R.string.sale_price_notice);
                    }
                } else if (priceCheckResult == 1) {
                    errorTextStruct.textContent = getResources().getString(
                            R.string.transaction_price_notice1);
                } else if (priceCheckResult == 2) {
                    if (decimals == 3) {
                        errorTextStruct.textContent = getResources().getString(
                                R.string.transaction_price_notice2);
                    } else {
                        errorTextStruct.textContent = getResources().getString(
                                R.string.transaction_price_notice3);
                    }
                }
                errorMessage.obj = errorTextStruct;
                handler.sendMessage(errorMessage);
                return null;
            } else if (isVolumnRight(stockVolumeText)) {
                // Counter-party values are required only when both their row and the field itself
                // are visible. They are checked in the order agreement number, seat, account.
                if (layoutGzInfo.getVisibility() == View.VISIBLE) {
                    topTextStruct.textId = 3;
                    if (tvYuedinghao.getVisibility() == View.VISIBLE
                            && isNullStock(yuedinghao)) {
                        topTextStruct.textContent = "请输入约定号";
                        errorMessage.obj = topTextStruct;
                        handler.sendMessage(errorMessage);
                        clearFocus();
                        return null;
                    }
                    if (tvXiwei.getVisibility() == View.VISIBLE && isNullStock(duifangXiwei)) {
                        topTextStruct.textContent = "请输入对方席位号";
                        errorMessage.obj = topTextStruct;
                        handler.sendMessage(errorMessage);
                        clearFocus();
                        return null;
                    }
                    if (tvZhanghao.getVisibility() == View.VISIBLE
                            && isNullStock(duifangAccount)) {
                        topTextStruct.textContent = "请输入对方账号";
                        errorMessage.obj = topTextStruct;
                        handler.sendMessage(errorMessage);
                        clearFocus();
                        return null;
                    }

                }

                // Example with all three counter-party fields visible: code 100001, price 10.50
                // and volume 1000 produce entries 0 to 7 in order, each written as a "ctrlid_n="
                // line followed by a "ctrlvalue_n=" line. Hidden fields drop entries 5, 6 or 7.
                StringBuilder sb = new StringBuilder();

                String sbTypeValue = ((TextView) sbTypeLayout.findViewById(R.id.spinner_view))
                        .getText().toString();

                sb.append("ctrlcount=8");
                sb.append("\n");
                sb.append("ctrlid_0=36714\n");
                sb.append("ctrlvalue_0=" + stockCode);
                sb.append("\n");
                sb.append("ctrlid_1=36716\n");
                sb.append("ctrlvalue_1=" + stockPriceText);
                sb.append("\n");
                sb.append("ctrlid_2=36719\n");
                sb.append("ctrlvalue_2=" + stockVolumeText);
                sb.append("\n");
                sb.append("ctrlid_3=35330\n");
                sb.append("ctrlvalue_3=" + zfrsTv.getText());
                sb.append("\n");
                sb.append("ctrlid_4=35331\n");
                sb.append("ctrlvalue_4=" + sbTypeValue);
                sb.append("\n");

                if (layoutGzInfo.getVisibility() == View.VISIBLE) {
                    if (tvXiwei.getVisibility() == View.VISIBLE) {
                        sb.append("ctrlid_5=35332\n");
                        sb.append("ctrlvalue_5=" + duifangXiwei);
                        sb.append("\n");

                    }
                    if (tvYuedinghao.getVisibility() == View.VISIBLE) {
                        sb.append("ctrlid_6=35333\n");
                        sb.append("ctrlvalue_6=" + yuedinghao);
                        sb.append("\n");
                    }

                    if (tvZhanghao.getVisibility() == View.VISIBLE) {
                        sb.append("ctrlid_7=35334\n");
                        sb.append("ctrlvalue_7=" + duifangAccount);
                        sb.append("\n");
                    }
                }
                reqStr = sb.toString();
                // Blocks a second submit while the server's confirmation is pending. The confirm
                // dialog's buttons and dismiss listener, or any other reply dialog, make the button
                // clickable again.
                buyOrSaleButton.setClickable(false);
                return reqStr;
            } else {
                // checkBuyVolumn returns only 0 or 3, so a rejected buy volume always gets
                // buy_volume_notice. A rejected sell volume gets transaction_volume_notice above
                // 1000000 and sale_volume_notice otherwise.
                errorTextStruct.textId = 2;
                if (isBuy) {
                    if (checkBuyVolumn(stockVolumeText) == 1) {
                        errorTextStruct.textContent = getResources().getString(
                                R.string.transaction_volume_notice);
                    } else if (checkBuyVolumn(stockVolumeText) == 2) {
                        errorTextStruct.textContent = getResources().getString(
                                R.string.buy_volume_notice1);
                    } else if (checkBuyVolumn(stockVolumeText) == 0) {
                        errorTextStruct.textContent = getResources().getString(
                                R.string.buy_volume_notice);
                    }
                } else {
                    if (checkSellVolumn(stockVolumeText) == 1) {
                        errorTextStruct.textContent = getResources().getString(
                                R.string.transaction_volume_notice);
                    } else if (checkSellVolumn(stockVolumeText) == 0) {
                        errorTextStruct.textContent = getResources().getString(
                                R.string.sale_volume_notice);
                    }
                }
                errorMessage.obj = errorTextStruct;
                handler.sendMessage(errorMessage);
                return null;
            }
        }
    }

    /**
     * Checks "" before null. Since "".equals(null) is false, a null argument reaches the second
     * test and counts as empty.
     */
    private boolean isNullStock(String stock) {
        return "".equals(stock) || stock == null;
    }

    /**
     * Only the length is checked, so any six characters pass.
     */
    private boolean isStockcodeRight(String stockcode) {
        return stockcode != null && stockcode.length() == 6;

    }

    /**
     * 价格输入判断
     * 
     * @param stockPriceText
     * @return 0:空或格式错误(债券) 1:>1000 or <=0 2:格式错误 3:正确
     */
    private int isPriceRight(String stockPriceText, int decimals) {
        // Traces: "12.5" matches the decimal pattern and lies in (0, 1000], giving 3. "0" and
        // "1200" match but fall outside the range, giving 1. "1.2.3" matches neither, giving 2 for
        // an ordinary stock and 0 when stockIsGZ. "" gives 0.
        if (stockPriceText != null && stockPriceText.length() > 0) {
            PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher matcher = PRICE_PATTERN.matcher(stockPriceText);
            Matcher matchers = PRICE_PATTERN2.matcher(stockPriceText);
            if (!stockIsGZ) {
                if (matcher.matches() || matchers.matches()) {
                    try {
                        if (Float.parseFloat(stockPriceText) <= 0
                                || Float.parseFloat(stockPriceText) > 1000) {
                            return 1;
                        }
                    } catch (Exception e) {
                        return 3;
                    }
                    return 3;
                }
                return 2;
            } else {
                if (matcher.matches() || matchers.matches()) {
                    return 3;
                }
            }
        }
        return 0;
    }

    /**
     * Null gives false. Otherwise only a check result of 3 counts as valid, from checkBuyVolumn or
     * checkSellVolumn depending on the mode.
     */
    private boolean isVolumnRight(String stockVolumeText) {
        if (stockVolumeText != null) {
            if (isBuyState) {
                switch (checkBuyVolumn(stockVolumeText)) {
                case 3:
                    return true;
                case 2:
                case 1:
                case 0:
                default:
                    return false;
                }
            } else {
                switch (checkSellVolumn(stockVolumeText)) {
                case 3:
                    return true;
                case 2:
                case 1:
                case 0:
                default:
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns 3 for a positive integer up to 1000000, 1 above that and 0 otherwise: "500" gives 3,
     * "1000001" gives 1, and "0" gives 0. "99999999999" passes the pattern but overflows parseInt,
     * giving 0.
     */
    private int checkSellVolumn(String stockVolumeText) {
        if (isDigital(stockVolumeText)) {
            int sellVolumn = 0;
            try {
                sellVolumn = Integer.parseInt(stockVolumeText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            if (sellVolumn > 1000000) {
                return 1;
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    /**
     * 检查买入股数
     * 
     * @param volumn
     *            被检查的股数
     * @return 0 非正整数 3 正整数。
     */
    private int checkBuyVolumn(String volumn) {
        // Unlike the sell check, there is no upper bound.
        if (isDigital(volumn)) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * <p>
     * 判断字符串是否为正整数
     * </p>
     * 
     * @param str
     *            要判断的字符串
     * @return true 字符串为正整数 false 字符串不为正整数
     */
    public boolean isDigital(String str) {
        Matcher isDigital = DIGITAL_PATTERN.matcher(str);
        if (isDigital.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * 提示需要重新登录
     * </p>
     */
    private void gotoWeituoLoginFirst() {
        // Shows the login toast through the handler, then switches to frame 2602, with the action
        // flagged not to run on the UI thread.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);

        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
        eqGotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    /**
     * <p>
     * 面板、控件点击
     * </p>
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view; errorTextStruct and errorMessage are used only by the
        // submit branch.
        TextStruct errorTextStruct = new TextStruct();
        Message errorMessage = new Message();

        // Submit: hides the keyboards, refuses an empty code, stores the code in
        // RuntimeDataManager for the current mode, and sends the order request.
        if (v == buyOrSaleButton) {
            handleSoftKeyBoard(null);
            String stockcodeStr = autoStockCode.getText().toString();
            if (stockcodeStr == null || "".equals(stockcodeStr)) {
                errorTextStruct.textId = 0;
                errorTextStruct.textContent = getResources().getString(R.string.stock_input_first);
                errorMessage.what = HANDLER_EDIT_ERRO;
                errorMessage.obj = errorTextStruct;
                handler.sendMessage(errorMessage);
                return;
            }
            if (isBuyState) {
                RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
                if (rdm != null) {
                    rdm.setBuyStockCode(stockcodeStr);
                }

                requestBuyStock();
            } else {
                RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
                if (rdm != null) {
                    rdm.setSaleStockCode(stockcodeStr);
                }
                requestSaleStock();
            }

        } else if (v == autoStockCode) {

            // Tapping the code field switches to search mode, shows the field's keyboard and shows
            // the recent list.
            stretchAET();
            handleSoftKeyBoard(v);
            displayListView();

        } else if (v == stockPrice || v == stockVolume) {
            handleSoftKeyBoard(v);
        } else if (v == content_price_sub) {
            // Minus subtracts the step but keeps the old value if the result is not positive, so
            // 0.01 with step 0.01 stays 0.01. The text is formatted with as many decimals as the
            // step: with step 0.001, 10.125 becomes 10.124.
            String temp = stockPrice.getText().toString();
            if (temp != null && !"".equals(temp)) {
                stockPrice.requestFocus();
                double oldValue = Double.parseDouble(temp);
                double newValue = oldValue - subValue;
                if (newValue <= 0) {
                    newValue = oldValue;
                }
                stockPrice.setText(getDecimalFormat("" + subValue).format(newValue));
                Editable etable = stockPrice.getText();
                if (etable != null) {
                    String eString = etable.toString();
                    if (eString != null) {
                        Selection.setSelection(etable, eString.length());
                    }

                }
            }
        } else if (v == content_price_add) {
            // Plus has no upper bound. The result is formatted the same way, so 9.99 plus 0.01
            // shows 10.00.
            String temp = stockPrice.getText().toString();
            if (temp != null && !"".equals(temp)) {
                stockPrice.requestFocus();
                double oldValue = Double.parseDouble(temp);
                double newValue = oldValue + subValue;
                stockPrice.setText(getDecimalFormat("" + subValue).format(newValue));
                Editable etable = stockPrice.getText();
                if (etable != null) {
                    String eString = etable.toString();
                    if (eString != null) {
                        Selection.setSelection(etable, eString.length());
                    }

                }
            }
        } else if (v == sbTypeLayout) {
            // Opens the popup with typeid 1, which onHexinSpinnerItemClick uses to recognise a
            // choice from this list.
            showPopWindow(sbTypeLayout, sbValue, 1);
        } else if (v == layoutGzInfo) {
            showDialogInfoGz();
        } else if (v == btnYxd) {
            // Clearing isInit makes the next onForeground rebuild the screen. Frame 3304 receives
            // 3301 or 3302 by mode, the same frame ids the code edit requests use. It gets that id
            // alone or with the typed code, depending on zxqygz_xyd_zqdm.
            isInit = false;
            String frameid2;
            EQGotoFrameAction gotoAction;
            if (isBuyState) {
                frameid2 = "3301";
            } else {
                frameid2 = "3302";
            }
            gotoAction = new EQGotoFrameAction(0, 3304);
            isTakeZqdm = MiddlewareProxy.getFunctionManager().getProperty("zxqygz_xyd_zqdm", 0);
            if (isTakeZqdm == 0) {
                gotoAction.setParam(new EQGotoParam(0, frameid2));
            } else {
                String firstenter = autoStockCode.getText().toString();
                EQGZStockInfo gzStockInfo = new EQGZStockInfo(frameid2, firstenter);
                gotoAction.setParam(new EQGotoParam(0, gzStockInfo));
            }
            MiddlewareProxy.executorAction(gotoAction);
        } else if (v == viewMinPrice || v == viewMaxPrice) {
            // A limit price is copied into the price field only when priceLimitView holds limits.
            if (priceLimitView != null && priceLimitView.isHasLimit()) {
                stockPrice.setText(((TextView) v).getText());
                stockPrice.clearFocus();
            }
        }
    }

    /**
     * Opens a list below v, and does nothing for null or empty data. The window is widened by
     * twice the horizontal margin and shifted left by one margin so it is centred on v: a 300 px
     * row with a 10 px margin gives a 320 px window that starts 10 px to the left.
     */
    private void showPopWindow(final View v, final String[] data, final int typeid) {

        if (data == null || data.length <= 0) {
            return;
        }
        hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext())
                .inflate(R.layout.component_weituo_spinner_expand_list, null);
        hexinSpinnerExpandView.setAdapter(getContext(), data, typeid, this);
        popupWindow = new PopupWindow(v);
        float horizontalMargin = getResources().getDimension(
                R.dimen.weituo_login_popwindow_margin_left);
        float verticalMargin = getResources().getDimension(
                R.dimen.weituo_login_popwindow_margin_top);
        popupWindow.setWidth(v.getWidth() + (int) (2 * horizontalMargin));
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(hexinSpinnerExpandView);
        popupWindow.showAsDropDown(v, -(int) horizontalMargin, -(int) verticalMargin);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (hexinSpinnerExpandView != null) {
                    hexinSpinnerExpandView.clearData();
                    hexinSpinnerExpandView = null;
                }
            }
        });
    }

    // 保留小数点后几位
    private DecimalFormat getDecimalFormat(String string) {
        // Counts the characters after ".": "0.01" gives 2 and the shared two-decimal format, and
        // "0.001" gives "#0.000". Double.toString(0.0001) is "1.0E-4", whose tail "0E-4" has 4
        // characters, so that step gives "#0.0000". Without any ".", indexOf returns -1 and the
        // whole string is counted.
        int length = string.substring(string.indexOf(".") + 1).length();
        if (length < 3) {
            return doubleFormat;
        }
        StringBuffer stringBuffer = new StringBuffer("#0.");
        for (int i = 0; i < length; i++) {
            stringBuffer.append("0");
        }
        return new DecimalFormat(stringBuffer.toString());
    }

    /**
     * <p>
     * 根据焦点改变，展示或者改变键盘
     * </p>
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus matters. The field's keyboard is shown; for the code field the cursor
        // also moves to the end and the search layout opens, as on a tap.
        if (hasFocus) {
            handleSoftKeyBoard(v);
            if (v == autoStockCode) {
                Editable etable = autoStockCode.getText();
                if (etable != null) {
                    String str = etable.toString();
                    if (str != null) {
                        Selection.setSelection(etable, str.length());
                    }
                }
                stretchAET();
                displayListView();
            }
        }
    }

    /**
     * <p>
     * 重置交易界面基本信息
     * </p>
     * 
     * @param clearCode
     *            是否清空股票代码
     * @param keepYxdInfo
     *            是否保留意向单带入的信息
     */
    public void clear(boolean clearCode, boolean keepYxdInfo) {
        // Resets the form. clearCode also empties the code field, and keepYxdInfo keeps the
        // counter-party values, zrfs, type choice and isFromYxd state. The transaction stock in
        // RuntimeDataManager is set to null on every call.
        if (wjstype == 0) {
            stockName.setText("");
        } else {
            stockName.setText("股票名称");
        }
        if (price_is_adapter == 10000) {
            resetPriceAddOrSubAdapterText();
        }
        viewMinTitle.setText("跌停价");
        viewMaxTitle.setText("涨停价");
        viewMinPrice.setText("");
        viewMaxPrice.setText("");
        strMinPrice = null;
        strMaxPrice = null;
        if (priceLimitView != null) {
            priceLimitView.clearLimit();
        }
        couldbuy.setVisibility(View.INVISIBLE);
        if (clearCode) {
            autoStockCode.setText(null);
        }
        stockPrice.setText(null);
        stockVolume.setText(null);
        // The isFromYxd state is reset only here and in the IME search action.
        if (!keepYxdInfo) {
            zfrsTv.setText(null);
            tvXiwei.setText(null);
            tvYuedinghao.setText(null);
            tvZhanghao.setText(null);
            updateSpinner(sbTypeLayout, sbValueDefault, 0);
            layoutGzInfo.setVisibility(View.GONE);
            isShowGzInfo = false;
            strYuedinghao = "";
            strduifangXiwei = "";
            strduiangAccount = "";

            isFromYxd = false;
        }
        this.clearFocus();

        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            rdm.setTransStock(null);
        }
    }

    private void clearWDMMView() {

        stockWDMMView.clearData();
    }

    /**
     * Hides the keyboards and starts the quote for the code at once. The form update runs later
     * through headlerId, which is HANDLER_SET_EDIT_CODE_FROM_LIST or HANDLER_AUTO_SEARCH. A null
     * code still starts the quote but posts no message.
     */
    private void handleCode(String stockCode, int headlerId) {
        handleSoftKeyBoard(null);
        // 发送请求
        EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(null, stockCode);
        stockWDMMView.setStockInfo(basicStockInfo);
        stockWDMMView.request();
        if (stockCode != null) {
            Message msg = new Message();
            msg.what = headlerId;
            msg.obj = stockCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * <p>
     * 保存最近操作股票代码到数据库
     * </p>
     * 
     * @param stockCode
     *            要保存的股票代码
     */
    private void saveCodeToSeachLog(String stockCode) {
        // Records the code, refreshes the recent list from a new cursor, and logs the search
        // together with the text the field held before its last edit.
        if (null == stockCode)
            return;
        // 保存最近操作股票代码到数据库
        MiddlewareProxy.recordSearchLog(stockCode);

        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(cursor);

        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(stockCode, textViewRecentText);
    }

    /**
     * Needs both the field and a code, although the request itself reads the field rather than the
     * argument.
     */
    private void requestEditStockCode(String stockCode) {
        if (null == autoStockCode || null == stockCode) {
            return;
        }
        if (isBuyState) {
            requestBuyEdit();
        } else {
            requestSaleEdit();
        }
    }

    /**
     * Buy mode sends the code and price to frame 3301. A ctrl reply to this component is handled
     * by setCtrlStruct.
     */
    private void requestBuyEdit() {
        String requestText = getRequestEdit();
        if (requestText == null) {
            return;
        }
        MiddlewareProxy.request(3301, PAGEID_HQ_BUY, getInstanceId(), requestText);
    }

    /**
     * Sell mode sends the same text to frame 3302 with PAGEID_QUREY_ZRFS.
     */
    private void requestSaleEdit() {
        String requestText = getRequestEdit();
        if (requestText == null) {
            return;
        }
        MiddlewareProxy.request(3302, PAGEID_QUREY_ZRFS, getInstanceId(), requestText);
    }

    /**
     * Two controls, the code and the current price text. Code 100001 with price 10.50 gives
     * "ctrlcount=2\nctrlid_0=36714\nctrlvalue_0=100001\nctrlid_1=36716\nctrlvalue_1=10.50\n". An
     * empty price field sends an empty value.
     */
    private String getRequestEdit() {
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=2");
        sb.append("\n");
        sb.append("ctrlid_0=36714\n");
        sb.append("ctrlvalue_0=" + autoStockCode.getText().toString());
        sb.append("\n");
        sb.append("ctrlid_1=36716\n");
        sb.append("ctrlvalue_1=" + stockPrice.getText().toString());
        sb.append("\n");
        return sb.toString();
    }

    /**
     * <p>
     * 获取实例id
     * </p>
     * 
     * @return int
     */
    private int getInstanceId() {
        // Returns -1 when the queue is full; the exception is only printed.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * <p>
     * 解析价格结构体
     * </p>
     * 
     * @param struct
     *            价格结构体
     */
    private void setCtrlStruct(StuffCtrlStruct struct) {
        // Each control holds lines with its value on the second line. Limits are formatted using
        // decimals(), and controls 36657 and 36656 replace the limit titles when present.
        // stockIsGZ ends up as set by the last of 36617, 36657, 36616 and 36656 that is present,
        // so 36616 and 36656 together leave it true.
        if (struct == null) {
            return;
        }
        strStockName = struct.getCtrlContent(2103);
        if (null != strStockName) {
            String[] strings = strStockName.split("\n");
            if (strings.length > 1) {
                strStockName = strings[1];
            }
            if (null != stockName) {
                stockName.setText(strStockName);
            }
        }
        // Three decimals, unless the code starts with a prefix from stockCodeStart.
        int decimalPlace = DEFAULT_PRICE_DECIMALS;
        int decimals = DEFAULT_PRICE_DECIMALS;
        if (autoStockCode != null) {
            decimals = decimals(autoStockCode.getText().toString());// 根据股票代码判断小数点位数
            decimalPlace = decimals;
        }
        // 跌停价
        strMinPrice = struct.getCtrlContent(36617);
        if (null != strMinPrice) {
            String[] strings = strMinPrice.split("\n");
            if (strings.length > 1) {
                strMinPrice = displayPrice(strings[1], decimalPlace);// 价格显示方式
            }
            if (null != viewMinPrice) {
                stockIsGZ = false;
                viewMinTitle.setText("跌停");
                viewMinPrice.setText(strMinPrice);
            }
        }
        strInterest = struct.getCtrlContent(36657);
        if (null != strInterest) {
            String[] strings = strInterest.split("\n");
            if (strings.length > 1) {
                strInterest = strings[1];
            }
            if (null != viewMinPrice) {
                stockIsGZ = true;
                int redColor = ThemeManager.getColor(getContext(), R.color.new_red);
                viewMinPrice.setTextColor(redColor);

                viewMinTitle.setText("利息");
                viewMinPrice.setText(strInterest);
            }
        }
        // 涨停价
        strMaxPrice = struct.getCtrlContent(36616);
        if (null != strMaxPrice) {
            String[] strings = strMaxPrice.split("\n");
            if (strings.length > 1) {
                strMaxPrice = displayPrice(strings[1], decimalPlace);
            }
            if (null != viewMaxPrice) {
                stockIsGZ = false;
                viewMaxTitle.setText("涨停");
                viewMaxPrice.setText(strMaxPrice);
            }
        }
        // Called even when a limit is missing, in which case null is passed for it.
        if (priceLimitView != null) {
            priceLimitView.setLimit(strMaxPrice, strMinPrice);
        }
        strFullPrice = struct.getCtrlContent(36656);
        if (null != strFullPrice) {
            String[] strings = strFullPrice.split("\n");
            if (strings.length > 1) {
                strFullPrice = strings[1];
            }
            if (null != viewMaxPrice) {
                stockIsGZ = true;
                viewMaxTitle.setText("全价");
                viewMaxPrice.setText(strFullPrice);
            }
        }
        // Sell mode reads control 36620 and shows "可卖"; buy mode reads 36614 and shows "可买".
        if (!isBuyState) {
            strMaxAvailableBuyValue = struct.getCtrlContent(36620);
            if (null != strMaxAvailableBuyValue) {
                String[] strings = strMaxAvailableBuyValue.split("\n");
                // A content of just "\n" splits into an empty array, because split drops trailing
                // empty strings; that case shows 0.
                if (strings.length > 0) {
                    if (strings.length > 2) {
                        strMaxAvailableBuyValue = strings[1];
                        strUnit = strings[2];
                    } else {
                        strMaxAvailableBuyValue = strings.length > 1 ? strings[1] : strMaxAvailableBuyValue;
                        strUnit = "股";
                    }
                } else {
                    strMaxAvailableBuyValue = "0";
                    strUnit = "股";
                }
                if (couldbuy != null) {
                    if (wjstype == 0) {
                        strUnit = "份";
                    }
                    couldbuy.setText("可卖" + strMaxAvailableBuyValue + strUnit);
                    couldbuy.setVisibility(View.VISIBLE);
                }
            }
        } else {
            strMaxAvailableBuyValue = struct.getCtrlContent(36614);
            if (null != strMaxAvailableBuyValue) {
                String[] strings = strMaxAvailableBuyValue.split("\n");
                if (strings.length > 2) {
                    strMaxAvailableBuyValue = strings[1];
                    strUnit = strings[2];
                } else {
                    strMaxAvailableBuyValue = strings.length > 1 ? strings[1] : strMaxAvailableBuyValue;
                    strUnit = "股";
                }
                if (couldbuy != null) {
                    if (wjstype == 0) {
                        strUnit = "份";
                    }
                    couldbuy.setText("可买" + strMaxAvailableBuyValue + strUnit);
                    couldbuy.setVisibility(View.VISIBLE);
                }
            }
        }
        // Caps a carried volume at the available amount, so 5000 with 3000 available becomes 3000.
        // Single-character volumes skip the check, and parse errors, such as a non-numeric
        // available value, are ignored.
        if (isFromYxd) {
            String yxdVoluemn = stockVolume.getText().toString();
            if (yxdVoluemn.length() > 1) {
                try {
                    int volumn = Integer.parseInt(yxdVoluemn);
                    int maxs = Integer.parseInt(strMaxAvailableBuyValue);
                    if (volumn > maxs) {
                        stockVolume.setText(strMaxAvailableBuyValue);
                    }
                } catch (Exception e) {

                }
            }
        }
        // 现价
        String strPrice = struct.getCtrlContent(2127);
        // The current price fills the price field only when isFromYxd is false. With wjstype 0 it
        // is truncated to two decimals, so "10.125" becomes "10.12".
        if (!isFromYxd && strPrice != null) {
            android.util.Log.d("cc", "not from yxd");

            String[] strings = strPrice.split("\n");
            if (strings.length > 1) {
                strPrice = displayPrice(strings[1], decimalPlace);
                if (wjstype == 0) {
                    int point = strPrice.indexOf(".");
                    if (point >= 0 && strPrice.length() > point + 3) {
                        strPrice = strPrice.substring(0, point + 3);
                    }
                }
                if (stockPrice != null) {
                    stockPrice.setText(strPrice);
                }
            }
            // The step is derived from the price text even when the content had no second line.
            setAddAndSubButtonText(strPrice);
            if (price_is_adapter == 10000) {
                setPriceAddOrSubAdapterBackground();
            }
        }
        // zrfs is posted, so zfrsTv and the type options change on the view's queue.
        strzrfs = struct.getCtrlContent(35329);
        if (null != strzrfs) {
            String[] strings = strzrfs.split("\n");
            if (strings.length > 1) {
                strzrfs = strings[1];
            }

            post(new Runnable() {

                @Override
                public void run() {
                    if (zfrsTv != null) {
                        zfrsTv.setText(strzrfs);
                        setSbValue(strzrfs);
                    }
                }
            });
        }
    }

    /**
     * The step is 10 to the power of minus the number of characters after the ".": "10.125" gives
     * 0.001 and "10.50" gives 0.01. Without a ".", indexOf returns -1 and the whole text is
     * counted, so "10" also gives 0.01.
     */
    private void setAddAndSubButtonText(String strPrice) {
        int length = strPrice.substring(strPrice.indexOf(".") + 1).length();
        double tmp = 1;
        for (int i = 0; i < length; i++) {
            tmp = tmp / 10;
        }
        subValue = tmp;
    }

    /**
     * Looks up the zrfs value in zxqygz_zrfs_value. Index 0 selects the xyzr options and any other
     * match selects the zszr options, by mode. isFromYxd entries preselect the second option when
     * there is one. No match leaves the options unchanged.
     */
    private void setSbValue(String strzrfs) {
        String[] zrfsValue = getResources().getStringArray(R.array.zxqygz_zrfs_value);
        for (int i = 0; i < zrfsValue.length; i++) {
            if (strzrfs.equals(zrfsValue[i])) {
                if (isBuyState) {
                    if (i == 0) {
                        sbValue = getResources().getStringArray(R.array.zxqygz_buy_xyzr);
                    } else {
                        sbValue = getResources().getStringArray(R.array.zxqygz_buy_zszr);
                    }
                } else {
                    if (i == 0) {
                        sbValue = getResources().getStringArray(R.array.zxqygz_sale_xyzr);
                    } else {
                        sbValue = getResources().getStringArray(R.array.zxqygz_sale_zszr);
                    }
                }

                if (isFromYxd && sbValue.length > 1) {
                    updateSpinner(sbTypeLayout, sbValue, 1);
                } else {
                    updateSpinner(sbTypeLayout, sbValue, 0);
                }

            }
        }

    }

    /**
     * <p>
     * 修改价格显示方式
     * </p>
     * 
     * @param price
     *            价格字符串
     * @return String 修改后的价格字符串
     */
    private String displayPrice(String price, int length) {
        // Pads or cuts the decimals to length, and returns the price unchanged when length is 3.
        // With length 2: "10.1" becomes "10.10", "10" becomes "10.00", and a price starting with
        // "." becomes "0.00". A longer fraction is passed to HexinUtils.hxSubstring with length 3,
        // counting the point.
        if (null == price)
            return price;
        if (length == DEFAULT_PRICE_DECIMALS) {
            return price;
        }

        int point = price.indexOf(".");
        StringBuffer result = new StringBuffer();
        StringBuffer stuff = new StringBuffer();
        if (point > 0) {
            stuff.append(price.substring(0, point));
            String strdecimal = price.substring(point);
            int len = strdecimal.length();
            length = length + 1;
            if (len >= length) {
                strdecimal = HexinUtils.hxSubstring(strdecimal, 0, length);
                if (strdecimal != null) {
                    stuff.append(strdecimal);
                } else {
                    Log.e("AM_TRADE", "Transaction_displayPrice: strdecimal is null", true);
                }
            } else {
                len = length - len;
                if (len > 0) {
                    stuff.append(strdecimal);
                    for (int i = 0; i < len; i++) {
                        stuff.append("0");
                    }
                }
            }
            result.append(stuff);
        } else if (point < 0) {
            result.append(price);
            result.append(".");
            for (int i = 0; i < length; i++) {
                result.append("0");
            }
        } else {
            result.append("0.");
            for (int i = 0; i < length; i++) {
                result.append("0");
            }
        }
        return result.toString();
    }

    /**
     * <p>
     * 根据股票代码判断小数点位数
     * </p>
     * 
     * @param stockCode
     *            股票代码
     * @return int 小数点位数
     */
    private int decimals(String stockCode) {
        // Two decimals for a code that starts with any prefix in stockCodeStart; three otherwise,
        // or for an empty code.
        if (stockCode == null || stockCode.length() == 0) {
            return DEFAULT_PRICE_DECIMALS;
        } else {
            if (stockCodeStart == null || stockCodeStart.length == 0) {
                return DEFAULT_PRICE_DECIMALS;
            }
            for (int i = 0, c = stockCodeStart.length; i < c; i++) {
                if (stockCode.startsWith(stockCodeStart[i])) {
                    return SPECIAL_PRICE_DECIMALS;
                }
            }
            return DEFAULT_PRICE_DECIMALS;
        }
    }

    /**
     * <p>
     * 账户持仓数据填充
     * </p>
     * 
     * @param struct
     *            表格结构体
     */
    private void handleTableData(StuffTableStruct struct) {

        // Fills the positions list from columns 2103 and 2102, one entry per row. Old entries are
        // dropped only when the new table has rows, so an empty reply keeps the previous list. A
        // missing column stores null, and a null cell stores an empty string.
        if (positionsAdapter == null || struct == null) {
            return;
        }

        int[] displayId = { 2103, 2102 };
        ArrayList<PositionsAdapter.SearchLogStockInfo> searchLogList = positionsAdapter.getPositionsList();
        if (searchLogList == null) {
            return;
        }
        int rowCount = struct.getRow();
        if (rowCount > 0) {
            searchLogList.clear();
        }
        for (int i = 0; i < rowCount; i++) {
            PositionsAdapter.SearchLogStockInfo info = positionsAdapter.new SearchLogStockInfo();
            for (int j = 0; j < displayId.length; j++) {
                String[] dataFormat = struct.getData(displayId[j]);
                String data = null;
                if (dataFormat != null && dataFormat.length > 0) {
                    data = dataFormat[i];
                    if (data == null)
                        data = "";
                }
                info.setValue(displayId[j], data);
            }
            searchLogList.add(info);
        }
        positionsAdapter.notifyDataSetChanged();
    }

    /**
     * <p>
     * 创建对话框(除错误对话框)
     * </p>
     * 
     * @param struct
     *            StuffTextStruct
     */
    private void createDialog(StuffTextStruct struct) {
        // Handles server text replies, as opposed to errors from local checks. Ids 3020 and 3016
        // open the two-button confirmation, and any other id opens a one-button notice. Replies
        // without a caption or content are ignored.
        if (struct == null) {
            return;
        }
        int childDialogId = struct.getId();
        String title = struct.getCaption();
        String content = struct.getContent() == null ? null : struct.getContent().trim();
        // 适用于只有文交所才类似该处理
        if ((wjstype == 0) && ("股票代码不存在！".equals(content))) {
            content = "份额代码不存在!";
        }
        if (title == null || content == null) {
            return;
        }
        /** 确认 */
        if (childDialogId == 3020 || childDialogId == 3016) {
            String tempBtnStr = isBuyState ? BUY_CONFIRM_TYPE : SALE_CONFIRM_TYPE;
            String cancel = getResources().getString(R.string.button_cancel);
            String str_wt_title = getResources().getString(R.string.wt_buy_title);

            String tempTitle = isBuyState ? getResources().getString(R.string.wt_buy_title)
                    : getResources().getString(R.string.wt_sale_title);
            final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), tempTitle, content,
                    cancel, tempBtnStr);
            Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
            Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
            ok_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm sends the final request for the current mode, then clears the quote
                    // and the whole form and forgets the stock.
                    buyOrSaleButton.setClickable(true);
                    if (isBuyState) {
                        MiddlewareProxy.request(2617, PAGEID_BUY_CONFRIM, getInstanceId(), "");
                    } else {
                        MiddlewareProxy.request(2618, PAGEID_SALE_CONFRIM, getInstanceId(),
                                "reqctrl=4626");
                    }
                    clearWDMMView();
                    clear(true, false);
                    stockInfo = null;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // Cancel keeps the order. For a code of at least five characters it reloads the form
            // through HANDLER_SET_EDIT_CODE, which also clears price and volume; shorter codes get
            // the stock-not-exist error.
            cancel_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message errorMessage = new Message();
                    errorMessage.what = HANDLER_EDIT_ERRO;
                    TextStruct errorTextStruct = new TextStruct();

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    buyOrSaleButton.setClickable(true);

                    if (autoStockCode.getText().toString().length() < 5) {
                        errorTextStruct.textId = 0;
                        errorTextStruct.textContent = getResources().getString(
                                R.string.stock_not_exist);
                        errorMessage.obj = errorTextStruct;
                        handler.sendMessage(errorMessage);
                        return;
                    } else {
                        Message msg = new Message();
                        msg.what = HANDLER_SET_EDIT_CODE;
                        msg.obj = autoStockCode.getText().toString();
                        handler.sendMessage(msg);
                    }
                }
            });
            // 对话框关闭时恢复买卖按钮可点击
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (buyOrSaleButton != null) {
                        buyOrSaleButton.setClickable(true);
                    }
                    MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2604, 1);
                }
            });
            dialog.show();
        } else {
            // Notice path: stops live quote data, re-enables submit, and refreshes positions once
            // the notice closes.
            stockWDMMView.requestStopRealTimeData();
            buyOrSaleButton.setClickable(true);
            String buttonOK = getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content,
                    buttonOK);
            Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
            ok_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // 对话框关闭时刷新持仓列表
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    updataWeiTuoChiCangStockList();
                    MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2682, 2);
                }
            });
            dialog.show();
        }

    }

    /**
     * Hides the trade block and the positions block while searching. Buy mode reloads the recent
     * searches; sell mode requests frame 2605 with page 21788.
     */
    private void displayListView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.content_buy_stock);
        layout.setVisibility(View.INVISIBLE);
        LinearLayout stockListLayout = (LinearLayout) findViewById(R.id.stock_list);
        stockListLayout.setVisibility(View.INVISIBLE);
        if (isBuyState) {
            notifyByCodeFocus();

        } else {
            MiddlewareProxy.request(2605, 21788, getInstanceId(), "");

        }

    }

    /**
     * Refreshes the recent list from a new cursor and shows the section when it has rows; it never
     * hides the section.
     */
    private void notifyByCodeFocus() {
        LinearLayout llayout;
        Cursor cursor = getSearchLogCursor();
        if (null != searchLogListAdapter) {
            searchLogListAdapter.changeCursor(cursor);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
            searchLogListAdapter.notifyDataSetChanged();
        }
        // 显示最近操作
        if (searchLogListAdapter.getCount() > 0) {
            llayout = (LinearLayout) findViewById(R.id.stock_search);
            llayout.setVisibility(View.VISIBLE);
        }
    }

    private void updataWeiTuoChiCangStockList() {

        if (isBuyState) {
            weiTuoChicangStockList.requestByRefreshByFrameid(3301);
        } else {
            weiTuoChicangStockList.requestByRefreshByFrameid(3301);

        }

    }

    /**
     * Shows the trade and positions blocks again and slides the recent section out; the section is
     * set to GONE when the animation ends.
     */
    private void hiddenListView(boolean isFromTouch) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.content_buy_stock);
        if (layout.getVisibility() == View.INVISIBLE) {
            layout.setVisibility(View.VISIBLE);
            LinearLayout stockListLayout = (LinearLayout) findViewById(R.id.stock_list);
            stockListLayout.setVisibility(View.VISIBLE);
        }
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {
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
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * <p>
     * 创建弹出对话框(仅错误对话框)
     * </p>
     * 
     * @param errorTextStruct
     *            TextStruct
     */
    private void createErroDialog(TextStruct errorTextStruct) {
        // Dialog for local check errors. OK moves focus to the price field for textId 1 or the
        // volume field for 2, and leaves focus alone for 0 and 3.
        if (errorTextStruct == null) {
            return;
        }
        final int editId = errorTextStruct.textId;
        String content = errorTextStruct.textContent;
        String title = getResources().getString(R.string.system_info);
        String btnStr = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, btnStr);
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (editId) {
                case 0: // 股票代码有误
                    break;
                case 1: // 股票价格不对
                    clearFocus();
                    stockPrice.requestFocus();
                    break;
                case 2: // 股票股数不对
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
        // FRAMEID is static, so all instances share this value, which is read when the dialog
        // closes.
        if (!isBuyState) {
            FRAMEID = 2682;
        } else {
            FRAMEID = 2604;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(FRAMEID, 0);
            }
        });
        dialog.show();
    }

    /**
     * Shown for reply id 3005; it re-enables submit before the dialog opens.
     */
    private void showAlertDialogMessage(StuffTextStruct stuffText) {
        if (stuffText == null) {
            return;
        }
        String currentText = stuffText.getContent();
        if (currentText == null) {
            return;
        }
        String title = getResources().getString(R.string.system_info);
        String button_ok = getResources().getString(R.string.button_ok);
        buyOrSaleButton.setClickable(true);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, currentText,
                button_ok);
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new OnClickListener() {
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
     * Risk prompt: continue sends request 2617 with TUISHI_CONFRIM_PAGEID, and cancel re-enables
     * submit.
     */
    private void showAlertDialog(StuffTextStruct stuffText) {
        if (stuffText == null) {
            return;
        }
        String currentText = stuffText.getContent();
        if (currentText == null) {
            return;
        }
        String dialogTitle = getResources().getString(R.string.danger_prompt);
        String okStr = getResources().getString(R.string.continue_buy);
        String cancel = getResources().getString(R.string.button_cancel);
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), dialogTitle, currentText,
                cancel, okStr);
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MiddlewareProxy.request(2617, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buyOrSaleButton.setClickable(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Ignores empty and "--" prices. Otherwise it fills the price field, which runs the price
     * watcher, and puts the cursor at the end.
     */
    @Override
    public void notifySelectPrice(String selectedPrice) {
        if (selectedPrice == null || "".equals(selectedPrice) || "--".equals(selectedPrice)) {
            return;
        }
        stockPrice.setText(selectedPrice);
        stockPrice.requestFocus();
        Editable etable = stockPrice.getText();
        if (etable != null) {
            String str = etable.toString();
            if (str != null) {
                Selection.setSelection(etable, str.length());
            }

        }
        return;
    }

    /**
     * Resets the whole form, then loads the chosen stock the same way parseRuntimeParam does for a
     * plain stock.
     */
    @Override
    public void notifySelectStock(EQBasicStockInfo stockInfo) {
        clear(true, false);
        this.stockInfo = stockInfo;
        stockWDMMView.setStockInfo(this.stockInfo);
        stockWDMMView.request();
        clearFocus();

        Message msg = new Message();
        msg.what = HANDLER_SET_EDIT_CODE;
        msg.obj = stockInfo.mStockCode;
        handler.sendMessage(msg);
    }

    /**
     * <p>
     * 隐藏键盘事件
     * </p>
     */
    @Override
    public boolean hideSoftKeyboard() {
        // Hides every keyboard and always returns false.
        handleSoftKeyBoard(null);
        return false;
    }

    // 计算键盘弹出时输入区需要上移的距离
    private int getContainerMoveY() {
        // How far the inputs must rise: four key heights minus the space from the top of
        // stock_list to the bottom of the screen. With 50 px keys, a 1920 px screen and the list
        // top at 1800 px, that is 200 - 120 = 80 px; a result of zero or less means no move.
        LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_list);
        Rect outRect = new Rect();
        llayout.getGlobalVisibleRect(outRect);
        Resources res = getResources();
        int screenHeight = res.getDisplayMetrics().heightPixels;
        int stockListTopPos = screenHeight - outRect.top;
        int singleKeyHeight = res.getDimensionPixelSize(R.dimen.key_height);
        return singleKeyHeight * 4 - stockListTopPos;
    }

    /**
     * Parses "key$1#value" pairs separated by ";", so "1$1#a|A;2$1#b|B" adds keys 1 and 2. Entries
     * that do not split into exactly two parts are skipped. The merged map is stored back in
     * RuntimeDataManager and parsed again.
     */
    @Override
    public void receiveData(StuffBaseStruct struct, NetWorkClientTask task) {
        if (struct instanceof StuffTextStruct) {
            String content = ((StuffTextStruct) struct).getContent();
            if (content != null && !"".equals(content)) {
                String[] items = content.split(";");
                for (int i = 0; i < items.length; i++) {
                    String[] pair = items[i].split("\\$1#");
                    if (pair.length == 2) {
                        decideMap.put(pair[0], pair[1]);
                    }
                }
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setShiJiaWeiTuoMap(decideMap);
                setDeciSelection();
            }
        }
    }

    /**
     * <p>
     * 解析市价委托配置，偶数位为代码，奇数位为名称
     * </p>
     */
    private void setDeciSelection() {
        // Splits each known key's value on "|", sending even positions to the code vector and odd
        // positions to the name vector: "c1|N1|c2|N2" gives codes c1 and c2 and names N1 and N2.
        // The vectors are appended to, and each non-empty name vector is copied into its array.
        if (decideMap == null) {
            return;
        }
        for (Map.Entry<String, String> entry : decideMap.entrySet()) {
            String key = entry.getKey();
            if (SHENGA.equals(key)) {
                String[] values = entry.getValue().split("\\|");
                for (int i = 0; i < values.length; i++) {
                    if (i % 2 == 0) {
                        v_sacode.add(values[i]);
                    } else {
                        v_sadialogNames.add(values[i]);
                    }
                }
            } else if (HUA.equals(key)) {
                String[] values = entry.getValue().split("\\|");
                for (int i = 0; i < values.length; i++) {
                    if (i % 2 == 0) {
                        v_hacode.add(values[i]);
                    } else {
                        v_hadialogNames.add(values[i]);
                    }
                }
            } else if (SHENGB.equals(key)) {
                String[] values = entry.getValue().split("\\|");
                for (int i = 0; i < values.length; i++) {
                    if (i % 2 == 0) {
                        v_sbcode.add(values[i]);
                    } else {
                        v_sbdialogNames.add(values[i]);
                    }
                }
            } else if (HUB.equals(key)) {
                String[] values = entry.getValue().split("\\|");
                for (int i = 0; i < values.length; i++) {
                    if (i % 2 == 0) {
                        v_hbcode.add(values[i]);
                    } else {
                        v_hbdialogNames.add(values[i]);
                    }
                }
            }
        }
        if (v_sadialogNames != null && v_sadialogNames.size() > 0) {
            sadialogNames = new String[v_sadialogNames.size()];
            v_sadialogNames.toArray(sadialogNames);
        }
        if (v_hadialogNames != null && v_hadialogNames.size() > 0) {
            hadialogNames = new String[v_hadialogNames.size()];
            v_hadialogNames.toArray(hadialogNames);
        }
        if (v_sbdialogNames != null && v_sbdialogNames.size() > 0) {
            sbdialogNames = new String[v_sbdialogNames.size()];
            v_sbdialogNames.toArray(sbdialogNames);
        }
        if (v_hbdialogNames != null && v_hbdialogNames.size() > 0) {
            hbdialogNames = new String[v_hbdialogNames.size()];
            v_hbdialogNames.toArray(hbdialogNames);
        }
    }

    /**
     * Only key-down is handled. Back first hides the keyboards: if the price or volume keyboard
     * was open, the key is consumed. Otherwise the search layout is collapsed, which consumes the
     * key only if it was stretched, and a code that is not six characters long clears the form.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            boolean consume = super.onKeyDown(keyCode, keyEvent);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int handleSoftCode = handleSoftKeyBoard(null);
                if (handleSoftCode != -1 && handleSoftCode != 0) {
                    consume = true;
                } else {
                    consume = setCtrlVisibility(false);
                    // 清除股票信息
                    if (autoStockCode.getText() == null
                            || autoStockCode.getText().length() != 6) {
                        stockInfo = null;
                        clear(true, false);
                    }

                }
            }
            return consume;
        }
        return false;
    }

    /**
     * <p>
     * 设置控件显示或隐藏
     * </p>
     * 
     * @param flag
     *            true当调用onBackAction()方法的时候赋值为true<br>
     *            false当调用onKey()方法的时候赋值为false
     * 
     * @return boolean
     */
    private boolean setCtrlVisibility(boolean flag) {
        // stockWDMMView being GONE marks the stretched search layout. Returns true only when the
        // layout was collapsed here; flag is passed on to hiddenListView.
        boolean consume = false;
        if (stockWDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView(flag);
            consume = true;
        }
        return consume;
    }

    /**
     * In buy mode, listView items come from recent searches and are saved again; in sell mode they
     * come from positions and are not saved. Any other source is the code field's suggestion
     * dropdown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // 选择的股票名称
        String code = null;
        if (parent == listView) {
            if (isBuyState) {
                if (searchLogListAdapter == null) {
                    return;
                }
                code = searchLogListAdapter.getStockCode(pos);
                saveCodeToSeachLog(code);
            } else {
                if (positionsAdapter == null) {
                    return;
                }
                code = positionsAdapter.getStockCode(pos);
                // 持仓列表不保存搜索记录
            }
        } else {
            if (searchLogListAdapter == null) {
                return;
            }
            code = stockListAdapter.getStockCode(pos);
            saveCodeToSeachLog(code);
        }
        handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * A drag on the list hides the keyboards. Returning false keeps normal touch handling, so the
     * list still scrolls.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean result = false;
        if (v == listView) {
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                handleSoftKeyBoard(null);
                break;
            }
        }
        return result;
    }

    /**
     * 初始化键盘
     */
    private void initSoftKeyBoard() {

        // Builds one keyboard per input, with keyboard types 0, 1 and 2, and disables the system
        // IME on each input; only the code keyboard reports IME actions back here. The list is
        // cleared first, so repeated calls do not duplicate entries.
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        SoftKeyboard keyBoard;
        EditSoftKayBoard editSoftKayBoard;
        keyBoard = new SoftKeyboard(getContext(), 0);
        keyBoard.setEdit(autoStockCode);
        keyBoard.setOnImeActionListener(this);
        editSoftKayBoard = new EditSoftKayBoard();
        hideSoftKeyBoradByView(autoStockCode);
        editSoftKayBoard.view = autoStockCode;
        editSoftKayBoard.softKeyBoard = keyBoard;
        editSoftKayBoard.kbId = 0;
        editSoftKayBoardList.add(editSoftKayBoard);

        keyBoard = new SoftKeyboard(getContext(), 1);
        keyBoard.setEdit(stockPrice);
        editSoftKayBoard = new EditSoftKayBoard();
        hideSoftKeyBoradByView(stockPrice);
        editSoftKayBoard.view = stockPrice;
        editSoftKayBoard.softKeyBoard = keyBoard;
        editSoftKayBoard.kbId = 1;
        editSoftKayBoardList.add(editSoftKayBoard);
        keyBoard = new SoftKeyboard(getContext(), 2);
        keyBoard.setEdit(stockVolume);
        editSoftKayBoard = new EditSoftKayBoard();
        hideSoftKeyBoradByView(stockVolume);
        editSoftKayBoard.view = stockVolume;
        editSoftKayBoard.kbId = 2;
        editSoftKayBoard.softKeyBoard = keyBoard;
        editSoftKayBoardList.add(editSoftKayBoard);
    }

    @Override
    public void onImeAction(int actionId, View v) {
        if (autoStockCode == null) {
            return;
        }
        // Action id 7 on the code field runs the search. The first suggestion is used when there
        // is one and the field is not empty; otherwise the typed text is used if
        // HexinUtils.checkStockCode accepts it. Both paths set isFromYxd to false.
        if (autoStockCode.getImeActionId() == 7) { // 搜索
            int stockCount = stockListAdapter.getCount();
            String searchString = autoStockCode.getText().toString();
            if (stockCount > 0 && searchString != null && !"".equals(searchString)) {
                try {
                    String stockCode = stockListAdapter.getStockCode(0);
                    saveCodeToSeachLog(stockCode);
                    isFromYxd = false;
                    handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                }
            } else {
                String searchCode = autoStockCode.getText().toString();
                if (HexinUtils.checkStockCode(searchCode)) {// 校验股票代码数据
                    isFromYxd = false;
                    handleCode(searchCode, HANDLER_AUTO_SEARCH);
                }
            }
        }
    }

    /**
     * Local error payload for HANDLER_EDIT_ERRO; textId tells createErroDialog which input to
     * focus.
     */
    class TextStruct {
        private int textId;

        private String textContent;
    }

    /**
     * While the container is in front, this component receives the title bar's back action; the
     * background callback removes it.
     */
    @Override
    public void onComponentContainerForeground() {
        if (MiddlewareProxy.getUiManager() != null) {
            if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
                MiddlewareProxy.getUiManager().getTitleBar()
                        .setOnBackActionOnTopListener(TransactionZxqygzStock.this);
            }
        }
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onComponentContainerBackground() {
        if (MiddlewareProxy.getUiManager() != null) {
            if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
                MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
            }
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * A View can have only one parent, so btnYxd is detached from this layout before the title bar
     * takes it.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        if (btnYxd.getParent() != null) {
            ((ViewGroup) btnYxd.getParent()).removeView(btnYxd);
        }
        titleBarStruct.setRightView(btnYxd);
        titleBarStruct.setTitleBarMiddleVisible(true);
        titleBarStruct.setTitleBarVisible(true);
        btnYxd.setOnClickListener(this);
        return titleBarStruct;
    }

    /**
     * Posts the change so it runs on the view's queue; defaultSelect must be a valid index into
     * items.
     */
    private void updateSpinner(final RelativeLayout layout, final String[] items,
            final int defaultSelect) {
        if (items != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    if (items != null && items.length > 0) {
                        TextView textView = (TextView) layout.findViewById(R.id.spinner_view);
                        textView.setText(items[defaultSelect]);
                        textView.setTextColor(ThemeManager.getColor(getContext(),
                                R.color.text_dark_color));
                    }
                }
            });
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void notifyUpdateCurrentPrice(double currentPrice, int priceCompareType) {

    }

    /**
     * Id 1 comes from the sbTypeLayout popup. The counter-party row is offered only when zfrsTv
     * equals zr_show_gzinfo. An option containing zr_show_three shows all three fields; one
     * containing zr_show_two shows the row without the account field and, with isHideCjqeXwh,
     * without the seat field; any other option hides the row.
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout v, int index, long rowId,
            int id) {
        popupWindow.dismiss();
        if (id == 1) {
            TextView textView = (TextView) sbTypeLayout.findViewById(R.id.spinner_view);
            TextView item = (TextView) v.findViewById(R.id.yyb_text);
            textView.setText(item.getText());

            String one = getResources().getString(R.string.zr_show_gzinfo);
            String three = getResources().getString(R.string.zr_show_three);
            String two = getResources().getString(R.string.zr_show_two);
            zrType = zfrsTv.getText().toString();
            if (one.equals(zrType)) {
                String itemStr = item.getText().toString();
                if (itemStr.contains(three)) {
                    layoutGzInfo.setVisibility(View.VISIBLE);
                    tvZhanghao.setVisibility(View.VISIBLE);
                    tvXiwei.setVisibility(View.VISIBLE);
                    isShowGzInfo = true;
                } else if (itemStr.contains(two)) {
                    layoutGzInfo.setVisibility(View.VISIBLE);
                    tvZhanghao.setVisibility(View.GONE);

                    if (isHideCjqeXwh) {
                        tvXiwei.setVisibility(View.GONE);
                    }
                    isShowGzInfo = true;
                } else {
                    layoutGzInfo.setVisibility(View.GONE);
                    isShowGzInfo = false;
                }
            } else {
                isShowGzInfo = false;
            }
        }
    }

    /**
     * Edits the counter-party values. The fields shown follow the chosen option. With
     * isLimitXwyAndZh set, the three-field option limits the seat to 6 and the account to 12
     * characters, and the two-field option limits the seat to 8 and the account to 12. The values
     * are copied to the screen only after validation passes.
     */
    private void showDialogInfoGz() {
        handleSoftKeyBoard(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.JiaoYiDialog);
        builder.setTitle(getResources().getString(R.string.zr_gz_info));
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_zxqyzr_gzinfo_dailog, null);
        final EditText yuedinghao = (EditText) view.findViewById(R.id.yuedinghao_et);
        final EditText duifangXiwei = (EditText) view.findViewById(R.id.duifangxiwei_et);
        final EditText duifangAccount = (EditText) view.findViewById(R.id.duizhagn_account_et);

        String three = getResources().getString(R.string.zr_show_three);
        String two = getResources().getString(R.string.zr_show_two);
        String sbSate = ((TextView) sbTypeLayout.findViewById(R.id.spinner_view)).getText()
                .toString();
        final boolean isThreeState;
        final boolean isTwoState;
        final LinearLayout accountLayout = (LinearLayout) view.findViewById(R.id.dialog_account);
        final LinearLayout xiwhLayout = (LinearLayout) view.findViewById(R.id.dialog_xwh);
        if (sbSate.contains(three)) {
            accountLayout.setVisibility(View.VISIBLE);
            duifangAccount.setText("");
            isThreeState = true;
            isTwoState = false;
            if (isLimitXwyAndZh) {
                duifangXiwei.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
                duifangAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
            }
        } else {
            if (sbSate.contains(two)) {
                if (isHideCjqeXwh) {
                    xiwhLayout.setVisibility(View.GONE);
                }
                accountLayout.setVisibility(View.GONE);
                isTwoState = true;
                if (isLimitXwyAndZh) {
                    duifangXiwei.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
                    duifangAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
                }
            } else {
                accountLayout.setVisibility(View.GONE);
                duifangAccount.setText("");

                isTwoState = false;
            }
            isThreeState = false;
        }
        yuedinghao.setText(strYuedinghao);
        duifangXiwei.setText(strduifangXiwei);
        duifangAccount.setText(strduiangAccount);
        builder.setView(view);
        builder.setPositiveButton(getContext().getResources().getString(R.string.button_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        strYuedinghao = yuedinghao.getText().toString();
                        strduifangXiwei = duifangXiwei.getText().toString();
                        strduiangAccount = duifangAccount.getText().toString();

                        if (dialog != null) {
                            // setDialogState(false) marks the dialog as not showing, so both its
                            // own dismiss and the one AlertDialog performs after a button click
                            // leave it open while a toast reports a missing value.
                            // setDialogState(true) then closes it for real.
                            setDialogState(dialog, false);
                            if ("".equals(strYuedinghao)) {
                                HXToast.makeText(getContext(), "请输入约定号", 2000, 0).show();
                            } else if ("".equals(strduifangXiwei)
                                    && (((isTwoState && !isHideCjqeXwh)) || isThreeState)) {
                                HXToast.makeText(getContext(), "请输入对方席位号", 2000, 0).show();
                            } else if ("".equals(strduiangAccount) && isThreeState) {
                                HXToast.makeText(getContext(), "请输入对方股东账号", 2000, 0).show();
                            } else {
                                try {
                                    setDialogState(dialog, true);
                                    post(new Runnable() {

                                        @Override
                                        public void run() {
                                            tvXiwei.setText(strduifangXiwei);
                                            tvYuedinghao.setText(strYuedinghao);
                                            tvZhanghao.setText(strduiangAccount);

                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }
                        }
                    }

                });
        builder.setNegativeButton(getContext().getResources().getString(R.string.button_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDialogState(dialog, true);
                    }

                });
        builder.create();
        builder.show();
    }

    /**
     * Sets the private mShowing flag declared on the superclass of the dialog's class, which for
     * an AlertDialog is Dialog, then dismisses the dialog; any reflection error is ignored.
     */
    private void setDialogState(DialogInterface dialog, boolean isShowing) {
        Class<?> clz = dialog.getClass().getSuperclass();
        try {
            Field field = clz.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isShowing);
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Back from the title bar: in the search layout it collapses the layout and hides the
     * keyboards; otherwise it hides the system IME and performs EQBackAction(1). The event is
     * reported as handled in both cases.
     */
    @Override
    public boolean onBackAction() {
        if (stockWDMMView.getVisibility() == View.GONE) {
            setCtrlVisibility(true);
            clearFocus();
            handleSoftKeyBoard(null);
        } else {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.SHOW_FORCED);
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        return true;
    }

}
