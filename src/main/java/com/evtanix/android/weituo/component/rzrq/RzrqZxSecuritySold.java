/*
 * Implements a sell-order screen where the user enters a six-character security code, a price and
 * a volume, then submits a sale request through MiddlewareProxy. A code can be typed, picked from
 * the search history, taken from a row of a server-sent table, or handed in as an
 * EQBasicStockInfo. Replies reach receive, are wrapped in Messages and handled on MyUIHandler. The
 * handler fills in the name, limit prices and sellable amount, rebuilds the table, or shows text
 * and confirmation dialogs. Submitting validates the fields, disables the sell button and sends
 * the request; the confirmation dialog's buttons then confirm the sale or refetch the code's
 * fields. init must run first, from onFinishInflate, because it finds every view and creates the
 * handler that the other methods post to.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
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
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 证券卖出 操作界面
 */

public class RzrqZxSecuritySold extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnFocusChangeListener,
								 View.OnClickListener, View.OnKeyListener,
                                 View.OnTouchListener, AdapterView.OnItemClickListener,
                                 SoftKeyboard.OnImeActionListener,
                                 StockWDMMView.StockWDMMSelectChangeListner,
                                 WeiTuoChicangStockList.OnStockSelectListener,StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener{
    /**
     * 
     * 主要内部类 定义
     */
    class TextStruct {
        /**
         * Tells createErroDialog which field the error is about, as DIALOGID_0, DIALOGID_1 or
         * DIALOGID_2; after the user presses OK, focus moves to the price field for DIALOGID_1 and
         * to the volume field for DIALOGID_2.
         */
        private int textId;

        /**
         * Message shown as the body of the error dialog.
         */
        private String textContent;
    }

    /**
     * Carries out every UI change asked for by network callbacks and listeners. It is created in
     * init, so it is bound to the looper of the thread that inflates the view, and receive can
     * post to it from any thread.
     */
    class MyUIHandler extends Handler {
        public void handleMessage(Message message) {
            switch (message.what) {
            case HANDLER_CTRL_UPDATE: {
                StuffCtrlStruct struct = (StuffCtrlStruct) message.obj;
                setCtrlStruct(struct);
                break;
            }
            case HANDLER_TABLE_UPDATE: {
                // Only a StuffTableStruct goes on to handleTableData; any other object sent under
                // this code is dropped.
                if (message.obj instanceof StuffTableStruct) {
                    StuffTableStruct struct = (StuffTableStruct) message.obj;
                    handleTableData(struct);
                }
                break;
            }
            case HANDLER_TEXT_UPDATE: {
                StuffTextStruct structText = (StuffTextStruct) message.obj;
                // Text with id 3070 opens the sale confirmation dialog. Any other text is shown in
                // a plain dialog whose OK button calls request again, so the page reloads after a
                // server message.
                if (structText.getId() != 3070) {
                    showMsgDialog(0, structText.getContent(), true);
                } else {
                    createDialog(structText);
                }
                break;
            }
            // Clears every field, the code included, then writes the code back before asking for
            // its sellable amount and limit prices. Setting the text again after clear matters
            // because requestEditStockCode builds its request from the code box, not from the
            // message.
            case HANDLER_SET_EDIT_CODE: {
                clear(true);
                if (autoStockCode != null) {
                    autoStockCode.setText((String) message.obj);
                }
                requestEditStockCode((String) message.obj);
                break;
            }
            case HANDLER_EDIT_ERRO: {
                TextStruct struct = (TextStruct) message.obj;
                createErroDialog(struct);
                break;
            }
            // Used after a code is picked from a list or through the keyboard's action key. The
            // normal layout is restored with needFreshFocus true, so the volume field takes focus
            // once the search panel's hiding animation ends; then the code is filled in and its
            // fields are requested.
            case HANDLER_SET_EDIT_CODE_FROM_LIST: {

                setCtrlVisibility(true);
                clear(true);
                clearFocus();
                if (autoStockCode != null) {
                    autoStockCode.setText((String) message.obj);
                }

                clearFocus();
                requestEditStockCode((String) message.obj);
                break;
            }
            // Used when a typed code is searched directly: the layout is restored without moving
            // focus to the volume field, and clear(false) keeps the typed code in the box before
            // its fields are requested.
            case HANDLER_AUTO_SEARCH: {

                setCtrlVisibility(false);
                clear(false);
                requestEditStockCode((String) message.obj);
                break;
            }
            // Shown before the app switches to the login frame in gotoWeituoLoginFirst.
            case HANDLER_LOGIN_FIRST:{
            	HXToast
				.makeText(
						getContext(),
						getContext().getResources().getString(
								R.string.login_first), 4000, 1)
				.show();
            	break;
            }
            default:
                break;
            }

        }
    }

    /**
     * 唯一标识时使用
     */
    private class EditSoftKayBoard {
        /*
         * 当前EditTextView
         */
        View view;

        /*
         * 股票代码 镶嵌的软键盘
         */
        SoftKeyboard softKeyBoard;

        /**
         * 软键盘id
         */
        int kbId;

        /**
         * These ids are stored in kbId; handleSoftKeyBoard returns the kbId of a keyboard it hid,
         * and onKey compares that result with STOCK_CODE_ID.
         */
        public static final int STOCK_CODE_ID = 0;

        public static final int STOCK_PRICE_ID = STOCK_CODE_ID + 1;

        public static final int STOCK_VOLUME_ID = STOCK_PRICE_ID + 1;

    }

    /**
     * Accepts a positive whole number with no leading zero and nothing else: "100" matches, while
     * "0", "0100" and "" do not; it is used for volumes.
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    /**
     * Matches a run of digits, including the empty string; isPriceRight rejects an empty price
     * before using it, so in practice it admits whole-number prices such as "12".
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");

    /**
     * A decimal price with a leading digit and one to three digits after the dot, such as "12.5"
     * or "0.123". isPriceRight replaces it with a pattern built from the decimal count it is
     * given.
     */
    private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");

    /**
     * 默认价格小数位数
     */
    private static final int DEFAULT_PRICE_DECIMALS = 3;

    // 这个类内用的标志
    /**
     * 控件更新
     */
    private static final int HANDLER_CTRL_UPDATE = 1;

    /**
     * 文本消息
     */
    private static final int HANDLER_TEXT_UPDATE = 2;

    /**
     * 设置edit stockcode
     */
    private static final int HANDLER_SET_EDIT_CODE = 3;

    /**
     * 错误提示
     */
    private static final int HANDLER_EDIT_ERRO = 4;
    
    /**
     * 登录提示
     */
    private static final int HANDLER_LOGIN_FIRST =5;

    /**
     * 从列表修改edit stockcode
     */
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    /**
     * 表格更新
     */
    private static final int HANDLER_TABLE_UPDATE = 7;
    /**
     * 更新搜索到的代码
     */
    private static final int HANDLER_AUTO_SEARCH = 8;

    /**
     * 对话框标识符
     */
    private static final int DIALOGID_0 = 0;

    /**
     * DIALOGID_1 and DIALOGID_2 hold 1 and 2. Besides tagging errors for createErroDialog, they
     * are passed as dialog ids when a dismissal is recorded.
     */
    private static final int DIALOGID_1 = DIALOGID_0 + 1;

    private static final int DIALOGID_2 = DIALOGID_1 + 1;

    /**
     * 股票代码标识id value对应股票代码
     */
    private static final int ID_STOCK_CODE = 2102;

    /**
     * pageid 类似于二维坐标的x
     */
    private static int PAGEID = 20751;

    /**
     * frameid 类似于二维坐标的y
     */
    private static int FRAMEID = 2604;

    /**
     * 卖出 确认框 type
     */
    private static final String SALE_CONFIRM_TYPE = "专项融券卖出";

    /**
     * 五档买卖盘
     */
    private StockWDMMView stockWDMMView;

    /**
     * 股票代码输入框
     */
    private AutoCompleteTextView autoStockCode;

    /**
     * 股票名称
     */
    private TextView stockName;

    /**
     * 列表
     */
    private ListView listView;

    /**
     * 价格加减按钮
     */
    private TextView content_price_sub;

    /**
     * Raises the price by subValue, capped at the limit-up price; its text shows the step when
     * adapter mode is on.
     */
    private TextView content_price_add;

    /**
     * 价格输入框
     */
    private EditText stockPrice;

    /**
     * 可用
     */
    private TextView couldsell;

    /**
     * 最高价，最低价
     */
    private TextView viewMaxPrice, viewMinPrice;

    /**
     * 股数
     */
    private EditText stockVolume;

    /**
     * 可用买入数额
     */
    private String strMaxAvailableBuyValue;

    /**
     * 股票名称
     */
    private String strStockName, strMinPrice, strMaxPrice;

    /**
     * 卖出按钮
     */
    private Button buyOrSaleButton;

    /**
     * 确认对话框
     */
    private Dialog confirmDialog;

    /**
     * 确认按钮
     */
    private Button confirmButton;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * 是否在后台
     */
    private boolean isInBackground = false;

    /**
     * 初始化是否完毕
     */
    private boolean isInit = false;

    /**
     * 股票代码适配器
     */
    private StockListAdapter stockListAdapter;

    /**
     * 搜索log list 适配器
     */
    private SearchLogListAdapter searchLogListAdapter;

    /**
     * Filled by initSoftKeyBoard with one entry for each input field, in the order code, price,
     * volume. It stays null until the first onForeground, and every method that walks it checks
     * for null first.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    /**
     * 收放列表
     */
    private Animation hiddenAnimation;

    /**
     * 中间变量
     */
    private EQBasicStockInfo stockInfo = null;

    /**
     * Created in init; every UI update from callbacks and listeners goes through it.
     */
    private MyUIHandler handler;

    /**
     * now px
     */
    private int dipWidth_4;

    /**
     * now px
     */
    private int dipWidth_10;

    /**
     * 记录real time string
     */
    private String textViewRecentText;

    /**
     * 设置加减调整变化值
     */
    private double subValue = 0.01; // 默认的subValue

    /**
     * 判断是否使用特定加减仓数值
     */
    private int price_is_adapter = -1;

    /**
     * 表格列颜色
     */
    private int[] columnColors;

    /**
     * 默认价格格式
     */
    DecimalFormat doubleFormat = new DecimalFormat("#0.00");

    /**
     * Adds nothing to its parent; handleTableData fills its inherited fields and hands it to the
     * adapter, the header and this.model.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

    }

    /**
     * Every field that refers to a view stays null until onFinishInflate calls init.
     */
    public RzrqZxSecuritySold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    public RzrqZxSecuritySold(Context context) {
        super(context);

    }

   
    /**
     * init must come before initTheme, because initTheme styles the fields that init looks up.
     */
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	init();
    	initTheme();
    }

    /**
     * 
     * 设置主题
     * */
    private void initTheme() {
        // Applies the global background, dark text colour and input backgrounds to the views that
        // init found.
        ThemeManager
                .setGlobalBackground(this);
        ThemeManager.setTextDarkColorIn(stockName);
        ThemeManager.setBackgroundDrawableRes(buyOrSaleButton,
                R.drawable.jiaoyi_btn_sale_bg);// 卖出按钮

        // 顶部买卖代码背景
        ThemeManager.setBackgroundDrawableRes(findViewById(R.id.tip),
                R.drawable.jiaoyi_fenlei_title_bar_bg);

        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.stockname));
        ThemeManager
                .setTextDarkColorIn((TextView) findViewById(R.id.auto_stockcode));
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.content_price_sub));
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.content_price_add));
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.stockprice));
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.stockvolume));
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.couldsell_tv));
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.can_ues_bzj));
        ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.tip));
        
        //edittext背景全
        ThemeManager.setBackgroundDrawableRes(autoStockCode,
                R.drawable.jiaoyi_input_sale_bg);
        //edittext背景全
        ThemeManager.setBackgroundDrawableRes(stockPrice,
                  R.drawable.jiaoyi_input_sale_bg);
        //edittext背景全
        ThemeManager.setBackgroundDrawableRes(stockVolume,
                  R.drawable.jiaoyi_input_sale_bg);
        
     // 设置加减调整按钮背景
         ThemeManager.setBackgroundDrawableRes(content_price_add,
                 R.drawable.jiaoyi_sale_plus_bg);
         ThemeManager.setBackgroundDrawableRes(content_price_sub,
                 R.drawable.jiaoyi_sale_minus_bg);
         
         //代码框
         ThemeManager.setGlobalBackground(findViewById(R.id.stock_search));
    }

    /**
     * 
     * 初始化
     * */
    private void init() {
        // Guards against a second run, which would add the listeners and TextWatchers to the same
        // fields twice.
        if (isInit) {
            return;
        }

        isInit = true;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Converts 4 and 10 scaled pixels to whole pixels, adding 1 before truncation; with a
        // scaledDensity of 2.0, dipWidth_4 is 9 and dipWidth_10 is 21. They are the right margins
        // of the code box when it is stretched and when it is shrunk.
        dipWidth_4 = (int) (dm.scaledDensity * 4 + 1);
        dipWidth_10 = (int) (dm.scaledDensity * 10 + 1);

        // Must exist before any listener fires, since nearly every path ends in
        // handler.sendMessage.
        handler = new MyUIHandler();

        // 五档
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        stockWDMMView.addStockWDMMSelectChangeListner(this);

        // 输入框
        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        autoStockCode.setOnKeyListener(this);
        autoStockCode.setOnFocusChangeListener(this);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);

        autoStockCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int start,
                    int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int start,
                    int count, int after) {
                // Keeps the code text as it was before each edit; saveCodeToSeachLog passes it
                // along with the chosen code when it records the search.
                textViewRecentText = arg0.toString();
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // The suggestion adapter starts without a cursor and registers this view as its keyboard
        // listener.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(true);
        stockListAdapter.setKeyboardListener(this);
        autoStockCode.setAdapter(stockListAdapter);

        // 股票名称
        stockName = (TextView) findViewById(R.id.stockname);

        // 列表
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        // The search-history cursor fills listView, and the panel that holds it is hidden from the
        // start when the history is empty; notifyByCodeFocus shows it again once entries exist.
        Cursor cur = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cur);
        listView.setAdapter(searchLogListAdapter);
        if (searchLogListAdapter.getCount() <= 0) {
            LinearLayout l = (LinearLayout) findViewById(R.id.stock_search);
            l.setVisibility(GONE);
        }
        // Played by hiddenListView on the search panel; the panel is only set to GONE when this
        // animation ends.
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_left_out);

        // 卖出价格加减调整按钮
        content_price_sub = (TextView) findViewById(R.id.content_price_sub);
        content_price_add = (TextView) findViewById(R.id.content_price_add);
        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);
        // 可卖 最低 最高
        couldsell = (TextView) findViewById(R.id.couldsell_tv);
        viewMinPrice = (TextView) findViewById(R.id.dietingprice);
        viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);

        // 卖出股数
        stockVolume = (EditText) findViewById(R.id.stockvolume);
        stockVolume.setOnKeyListener(this);
        stockVolume.setOnFocusChangeListener(this);
        stockVolume.setOnClickListener(this);

        // 卖出按钮
        buyOrSaleButton = (Button) findViewById(R.id.btn_sell);
        buyOrSaleButton.setOnClickListener(this);

        // 卖出价格
        stockPrice = (EditText) findViewById(R.id.stockprice);
        stockPrice.setOnKeyListener(this);
        stockPrice.setOnFocusChangeListener(this);
        stockPrice.setOnClickListener(this);
        stockPrice.addTextChangedListener(new TextWatcher() {
            // cursorIndex and beforeString are taken in beforeTextChanged so afterTextChanged can
            // restore the text and the caret; tmp holds the last text that was restored.
            private int cursorIndex;
            private String tmp = null;
            private String beforeString = null;

            @Override
            public void beforeTextChanged(CharSequence arg0, int start,
                    int count, int after) {
                cursorIndex = stockPrice.getSelectionStart();
                beforeString = arg0.toString();
            }

            @Override
            public void onTextChanged(CharSequence arg0, int start,
                    int before, int count) {

            }

            // Rejects a price edit that puts a dot first or adds a second dot. The text is
            // restored to what it was before the change. setText runs beforeTextChanged again, so
            // cursorIndex then holds the caret after the change, and the caret is moved back by the
            // number of characters removed. For example, "1.2" with the caret at 3, after typing "."
            // becomes "1.2." (4 characters, caret 4); it is restored to "1.2" (3 characters) with
            // the caret at min(4 - (4 - 3), 3) = 3.
            @Override
            public void afterTextChanged(Editable arg0) {
                String tmpFlow = arg0.toString();
                int flowLength = tmpFlow.length();
                StringBuffer notify = new StringBuffer();

                // When setText(tmp) runs this watcher again with the restored text, the text
                // equals tmp and the method returns at once instead of checking it again.
                if (tmpFlow == null || tmpFlow.equals(tmp)) {
                    return;
                }

                // 小数点不能在首位，且最多一个
                boolean isError = false;
                // j counts the dots seen so far. A dot at index 0 fails at once, and a second dot
                // fails as soon as it is reached; for "1.2.3" the loop stops at index 3 with
                // notice2.
                for (int i = 0, length = tmpFlow.length(), j = 0; i < length; i++) {
                    if (tmpFlow.charAt(i) == '.') {
                        j++;
                        if (i == 0) {
                            isError = true;
                            notify
                                    .append(getResources()
                                            .getString(
                                                    R.string.weituo_price_notice1));
                            break;
                        }
                    }
                    if (j > 1) {
                        isError = true;
                        notify
                                .append(getResources()
                                        .getString(
                                                R.string.weituo_price_notice2));
                        break;
                    }
                }

                if (isError) {
                    tmp = beforeString;
                    int tmpLength = tmp.length();
                    stockPrice.setText(tmp);
                    Editable etext = stockPrice.getText();
                    if (etext != null) {
                        Selection.setSelection(etext,
                                Math.min(cursorIndex - (flowLength - tmpLength),
                                        etext.toString().length()));
                        stockPrice.invalidate();
                        HXToast
                                .makeText(getContext(), notify.toString(), 4000, 0)
                                .show();
                    }
                }
            }
        });
        
        // Sets up the base class's draggable table. Its rows come from handleTableData, and
        // tapping a row fills the code from that row's 2102 (stock code) column.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        
        // The header shares the base class's mHandler, the same handler handleTableData posts its
        // header and list refresh to.
        header.setMhandler(mHandler);
        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);

        // A property value of 10000 switches the price step buttons to the adapter look, where
        // their text shows the current step; any other value, including the default 0, keeps the
        // plain backgrounds.
        price_is_adapter = MiddlewareProxy.getFunctionManager().getProperty(
                "pt_jiaoyi_price_picture_adapter", 0);
        if (price_is_adapter == 10000) {
            setPriceAddOrSubAdapterBackground();
        } else {
            setPriceDefaultBackground();
        }
    }
    
    /**
     * 把加减价格按钮背景设为默认
     */

    private void setPriceDefaultBackground() {
        // Both buttons get the theme's plain minus and plus backgrounds, with no step text.
        content_price_sub.setBackgroundResource((ThemeManager
                .getDrawableRes(getContext(),
                        R.drawable.jiaoyi_sale_minus_bg)));
        content_price_add.setBackgroundResource((ThemeManager
                .getDrawableRes(getContext(),
                        R.drawable.jiaoyi_sale_plus_bg)));
    }

    /**
     * 重置加减价格按钮的文本
     */
    private void resetPriceAddOrSubAdapterText() {
        // 默认subValue
       subValue = ( (subValue == 0.01) ? 0.01 : 0.01);
        // The step goes back to 0.01 and both buttons show "0.01" until setCtrlStruct sets a step
        // from the next suggested price.
        content_price_sub.setText(String.valueOf(subValue));
        content_price_add.setText(String.valueOf(subValue));
    }

    /**
     * 设置 加减价格的背景和文本
     */

    private void setPriceAddOrSubAdapterBackground() {
        // 设置背景
        content_price_sub.setBackgroundResource((ThemeManager
                .getDrawableRes(getContext(),
                        R.drawable.jiaoyi_sale_minus_bg_adapter)));

        // 设置文本为 股票对应报价 默认0.01
        content_price_sub.setText(String.valueOf(subValue));

        // Both buttons show the same step, since one value is used to lower and to raise the
        // price.
        content_price_add.setBackgroundResource((ThemeManager
                .getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter)));
        content_price_add.setText(String.valueOf(subValue));
    }

    /**
     * 获得log cur
     */
    public Cursor getSearchLogCursor() {
        // Each call opens a new cursor, which callers pass to searchLogListAdapter through its
        // constructor or changeCursor.
        return MiddlewareProxy.querySearchLog(10);
    }

    @Override
    public void onBackground() {
        // While in the background, control updates from receive are dropped. The keyboards are
        // destroyed here and rebuilt by initSoftKeyBoard in onForeground, and the cursors of both
        // adapters are closed.
        isInBackground = true;
        setCtrlVisibility(false);
        closeSoftKeyBoards();
        closeSqlite();

    }

    @Override
    public void onForeground() {
        // Returning restores the order form and hides the search panel, drops focus and builds new
        // keyboards, since onBackground destroyed the old ones.
        isInBackground = false;
        hiddenListView(false);
        clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void onRemove() {
        if (null != stockListAdapter) {
            stockListAdapter.setKeyboardListener(this);
        }
    }

    /**
     * 解析附加参数
     * 
     * @param param
     */
    public void parseRuntimeParam(EQParam param) {
        // Only an EQBasicStockInfo value is used: it is kept in stockInfo so a later request can
        // reuse it, the quote panel is pointed at it and refreshed, and the code is set through
        // the handler.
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

    /**
     * Always returns 0 and does nothing with the notice.
     */
    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct arg0) {
        // Control data is ignored while in the background, but text and table data are always
        // forwarded, so their dialogs and table updates still happen.
        if (arg0 instanceof StuffCtrlStruct) {
            if (isInBackground) {
                return;
            }
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) arg0;
            Message message = new Message();
            message.what = HANDLER_CTRL_UPDATE;
            message.obj = ctrlStruct;
            handler.sendMessage(message);
        } else if (arg0 instanceof StuffTextStruct) {
            Message message = new Message();
            message.what = HANDLER_TEXT_UPDATE;
            message.obj = arg0;
            handler.sendMessage(message);
        }else if(arg0 instanceof StuffTableStruct){
            Message message = new Message();
            message.what = HANDLER_TABLE_UPDATE;
            message.obj = arg0;
            handler.sendMessage(message);
        }
    }

    @Override
    public void request() {
      	
        // Without a login, a toast is queued and the app moves to the frame with id 2602; no data
        // is requested.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
            return ;
        }
        // A stock handed in earlier is applied again on each request, refreshing the quotes and
        // refetching its sellable amount and limit prices.
        if (stockInfo != null) {
            stockWDMMView.setStockInfo(stockInfo);
            stockWDMMView.request();
            Message message = new Message();
            message.what = HANDLER_SET_EDIT_CODE;
            message.obj = stockInfo.mStockCode;
            handler.sendMessage(message);
        }
        // This page request is sent whether or not a stock is set.
        MiddlewareProxy.request(FRAMEID, 20750, getInstanceId(), "");
    }

    /**
     * 
     * 请求卖出股票
     * */
    private void requestSaleStock() {
        // 36615 becomes the control id for the volume value and 2027 the reqctrl. A null string
        // means a check failed, and the matching error dialog is already queued.
        String req = getRequestStock("36615", "2027");
        if (req == null) {
            return;
        }
        MiddlewareProxy.request(3140, PAGEID,
                getInstanceId(), req);
    }

    /**
     * 
     * 获得 请求 卖出 字符串
     * */
    private String getRequestStock(String code, String reqCtrl) {
        // 交易规则提示
        // 股票代码合法性检测
        String codeValue = autoStockCode.getText().toString();
        // 价格合法性检测
        String priceValue = stockPrice.getText().toString();
        // 数量合法性检测
        String numValue = stockVolume.getText().toString();
        // Checks run in the order code, price, volume and stop at the first failure. Each failure
        // queues an error dialog tagged with the field that should take focus, and returns null
        // without building a request.
        TextStruct struct = new TextStruct();
        Message message = new Message();
        message.what = HANDLER_EDIT_ERRO;
        if (!isStockcodeRight(codeValue)) {
            struct.textId = DIALOGID_0;
            struct.textContent = getResources().getString(
                    R.string.stock_not_exist);
            message.obj = struct;
            handler.sendMessage(message);
            return null;
        }
        // decimals returns 3 for every code, so prices with up to three decimals pass, and
        // transaction_price_notice2 is the message chosen when the format check fails.
        int decimal = decimals(codeValue);
        int res = isPriceRight(priceValue,decimal);
        if (res != 3) {
            struct.textId = DIALOGID_1;
            if (res == 0) {
                struct.textContent = getResources().getString(
                        R.string.sale_price_notice);
            } else if (res == 1) {
                struct.textContent = getResources().getString(
                        R.string.transaction_price_notice1);
            } else if (res == 2) {
                if (decimal==3) {
                    struct.textContent = getResources().getString(
                            R.string.transaction_price_notice2);
                }else {
                    struct.textContent = getResources().getString(
                            R.string.transaction_price_notice3);
                }
                
            }
            message.obj = struct;
            handler.sendMessage(message);
            return null;
        }
        // isVolumnRight also requires a multiple of 100 through checkBuyVolumn, while
        // checkSellVolumn only picks the message: 1 above 1,000,000 shares, otherwise the general
        // sell notice. For example, "150" gets 3 from checkSellVolumn but fails isVolumnRight, so
        // it gets sell_volume_notice.
        if (!isVolumnRight(numValue)) {
            struct.textId = DIALOGID_2;
            if (checkSellVolumn(numValue) == 1) {
                struct.textContent = getResources().getString(
                        R.string.transaction_volume_notice);
            } else {
                struct.textContent = getResources().getString(
                        R.string.sell_volume_notice);
            }

            message.obj = struct;
            handler.sendMessage(message);
            return null;
        }

        // Builds a request of key=value lines: ctrlcount=3, then id and value pairs for code,
        // price (id 2127) and volume, then reqctrl. For code 123456, price 10.5 and volume 100 the
        // lines are ctrlcount=3, ctrlid_0=2102, ctrlvalue_0=123456, ctrlid_1=2127,
        // ctrlvalue_1=10.5, ctrlid_2=36615, ctrlvalue_2=100 and reqctrl=2027.
        String s = "ctrlcount=3\nctrlid_0=" + ID_STOCK_CODE + "\nctrlvalue_0="
                + codeValue + "\nctrlid_1=2127\nctrlvalue_1=" + priceValue
                + "\nctrlid_2=" + code + "\nctrlvalue_2=" + numValue
                + "\nreqctrl=" + reqCtrl;
        // The sell button stays disabled until the confirmation dialog is dismissed or one of its
        // buttons is pressed, so a second submit cannot start meanwhile.
        buyOrSaleButton.setClickable(false);
        return s;
    }

    /**
     * 
     * 代码是否合法 合法返回 true
     * */
    private boolean isStockcodeRight(String code) {
        // Only the length is checked: any six characters pass, and "12345" fails.
        if (code == null) {
            return false;
        }
        return code.length() == 6;
    }

    /**
     * 
     * 价格是否合法 0 空 1 price <=0 或超过上限 2 非法 3 合法
     * */
    private int isPriceRight(String price,int decimal) {
        // Returns 0 not only for an empty price but also while the limit prices from setCtrlStruct
        // are missing, that is, before the code's fields arrive or after clear.
        if (price == null || price.length() <= 0) {
            return 0;
        }
        if (strMaxPrice == null || strMaxPrice.length() <= 0) {
            return 0;
        }
        if (strMinPrice == null || strMinPrice.length() <= 0) {
            return 0;
        }
        String expression ="[0-9]\\d*\\.\\d{1," + decimal + "}";
        // Rebuilds the shared pattern on every call, so 1 up to decimal places are accepted.
        PRICE_PATTERN2 = Pattern.compile(expression);
        // A price passes if either pattern matches the whole string: "12" matches the digits
        // pattern and "12.345" the decimal one, while "12.3456" and ".5" match neither and give 2.
        Matcher m1 = PRICE_PATTERN.matcher(price);
        Matcher m2 = PRICE_PATTERN2.matcher(price);
        if (!m1.matches() && !m2.matches()) {
            return 2;
        }
        try {

            // The range checked here is above 0 and at most 1000; for example "0" and "1000.5"
            // both return 1, and "1000" returns 3.
            if (Float.parseFloat(price) <= 0) {
                return 1;
            }
            if (Float.parseFloat(price) > 1000) {
                return 1;
            }

        } catch (Exception e) {

        }

        return 3;
    }

    /**
     * 
     * 数量 是否合法
     * */
    private boolean isVolumnRight(String vol) {
        if (vol == null) {
            return false;
        }
        // Only result 3 from checkBuyVolumn counts, which means a positive whole number up to
        // 1,000,000 that is a multiple of 100.
        if (checkBuyVolumn(vol) == 3) {
            return true;
        }
        return false;
    }

    /**
     * 
     * 检测卖出 数量是否合法
     * */
    private int checkSellVolumn(String num) {
        // Returns 0 for anything that is not a positive whole number with no leading zero, or that
        // is too large for an int and makes parseInt throw; 1 above 1,000,000; otherwise 3.
        int _int = 0;
        if (isDigital(num)) {
            try {
                _int = Integer.parseInt(num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
            if (_int > 1000000) {

                return 1;
            }
        } else {
            return 0;
        }
        return 3;
    }

    /**
     * 
     * 检测买入 数量是否合法
     * */
    private int checkBuyVolumn(String num) {
        int _int = 0;
        if (isDigital(num)) {
            try {
                _int = Integer.parseInt(num);
                if (_int > 1000000) {

                    return 1;// 超过上限
                }

                // Volumes must be whole lots of 100: "250" leaves 50 and returns 2, while "300"
                // returns 3.
                int mod = _int % 100;
                if (mod != 0) {

                    return 2;// 不符合买入要求
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;// 非法
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;// 非法
            }
        } else
            return 0;
        return 3;
    }

    /**
     * 
     * 判断输入 是否为 数字
     * */
    public boolean isDigital(String d) {
        // The whole string must match, so "12a" and "" both return false.
        Matcher m1 = DIGITAL_PATTERN.matcher(d);
        if (m1.matches())
            return true;
        return false;
    }



    /**
     * 到登录界面
     */
    private void gotoWeituoLoginFirst() {
      	// The toast goes through the handler before the frame switch is handed to MiddlewareProxy.
      	Message message = new Message();
      	message.what = HANDLER_LOGIN_FIRST;
      	handler.sendMessage(message);
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(
                0, 2602);
        eqGotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    /**
     * 关闭 软键盘
     * */
    private void closeSoftKeyBoards() {
        // Every keyboard is hidden and destroyed, but the list entries are kept; onForeground's
        // initSoftKeyBoard clears the list and builds new ones.
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
                if (editSoftKayBoard != null) {
                    SoftKeyboard keyBoard = editSoftKayBoard.softKeyBoard;
                    if (keyBoard != null) {
                        keyBoard.hideWindow();
                        keyBoard.onDestroy();
                    }
                }
            }
        }
    }

    /**
     * 关闭数据库
     * */
    private void closeSqlite() {
        // Closes the cursors of both adapters; the history adapter is told its data changed so
        // listView no longer shows the closed cursor's rows.
        if (null != stockListAdapter) {
            stockListAdapter.closeCursor();
        }

        if (null != searchLogListAdapter) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        
        // The back and sell buttons are matched by id, the fields, dialog buttons and step buttons
        // by identity. struct and message are only sent in the error branches and the cancel
        // branch.
        int v_id = v.getId();
        TextStruct struct = new TextStruct();
        Message message = new Message();
        // While the order form is visible, back leaves the screen. While the search view has
        // replaced it, back restores the form and clears every field instead.
        if (v_id == R.id.btnFh) {
            RelativeLayout r1 = (RelativeLayout) findViewById(R.id.content_buy_stock);
            if (r1.getVisibility() == View.VISIBLE) {
                closeSoftKeyBoards();
				MiddlewareProxy.executorAction(
						new EQBackAction(1));
            } else {
                handleSoftKeyBoard(null);
                setCtrlVisibility(true);
                clear(true);
                clearFocus();
            }
        } else if (v_id == R.id.btn_sell) {// 卖出
            handleSoftKeyBoard(null);
            String code = autoStockCode.getText().toString();
            // An empty code gets its own message. Any other code is stored as the runtime sale
            // code and then checked by requestSaleStock, and the volume is cleared afterwards
            // whether or not the checks passed.
            if (code == null || "".equals(code)) {
                struct.textId = DIALOGID_0;
                struct.textContent = getResources().getString(
                        R.string.stock_input_first);
                message.what = HANDLER_EDIT_ERRO;
                message.obj = struct;
                handler.sendMessage(message);
            } else {
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setSaleStockCode(code);
                requestSaleStock();
                stockVolume.setText(null);
            }
        } else if (v == autoStockCode) {
            // Tapping the code box widens it by hiding the quote panel and the name, shows its
            // keyboard and swaps the order form for the search history.
            stretchAET();
            handleSoftKeyBoard(v);
            displayListView();
        } else if (v == stockPrice || v == stockVolume) {
            handleSoftKeyBoard(v);
        } else if (v == confirmButton) {
            // Sends the confirmation with reqctrl=2028 to the same page, then clears the quotes
            // and every field and drops stockInfo, so a later request does not bring back the old
            // stock.
            buyOrSaleButton.setClickable(true);
            MiddlewareProxy.request(3140, PAGEID,
                    getInstanceId(), "reqctrl=2028");
            clearWDMMView();
            clear(true);
            stockInfo = null;

            if (confirmDialog != null)
                confirmDialog.dismiss();
        } else if (v == cancelButton) {
            if (confirmDialog != null)
                confirmDialog.dismiss();
            // After cancelling, a code of six or more characters is requested again through
            // HANDLER_SET_EDIT_CODE, which clears the fields and refetches its limits and sellable
            // amount; a shorter code shows the stock_not_exist error.
            buyOrSaleButton.setClickable(true);
            // 请求对话框
            if (autoStockCode.getText().toString().length() < 6) {
                message.what = HANDLER_EDIT_ERRO;
                struct.textId = DIALOGID_0;
                struct.textContent = getResources().getString(
                        R.string.stock_not_exist);
                message.obj = struct;
                handler.sendMessage(message);
            } else {
                message.what = HANDLER_SET_EDIT_CODE;

                message.obj = autoStockCode.getText().toString();
                handler.sendMessage(message);
            }
           
        } else if (v == content_price_sub) {
        	
            // 得到文本框文本
            String sub = stockPrice.getText().toString();

            // The new price is one step below the current text, floored at the limit-down price
            // when one is known. With step 0.01, text "9.00" and a limit of 9.00, 8.99 is raised
            // to 9.00 and shown as "9.00".
            String strMin = null;
            if (sub != null && !"".equals(sub)) {
                stockPrice.requestFocus();
                double dsub = Double.parseDouble(sub) - subValue;

                if (this.strMinPrice != null) {
                    strMin = this.strMinPrice;
                    double minValue = Double.parseDouble(strMin);
                    if (dsub <= minValue) {
                    	dsub = minValue;
                    }
                }
                // The step's own digits choose the output format: "0.01" keeps two decimals and
                // "0.001" keeps three.
                String subStr = subValue + "";
                DecimalFormat df = getDecimalFormat(subStr);
                stockPrice.setText((df.format(dsub)));
                Editable etext = stockPrice.getText();
                if (etext != null) {
                    String strText = etext.toString();
                    if (strText != null)
                        Selection.setSelection(etext, strText.length());
                }
            }
        } else if (v == content_price_add) {
        	// Works like the step-down branch but caps the result at the limit-up price. With step
        	// 0.001, text "5.123" and a limit of 5.124, the first tap gives 5.124 and the next tap
        	// stays at 5.124.
        	String add = stockPrice.getText().toString();
            
            
            
            String strMax = null;
            if (add != null && !"".equals(add)) {
            	stockPrice.requestFocus();
            	double dadd = Double.parseDouble(add) + subValue;

                if (this.strMaxPrice != null) {
                    strMax = this.strMaxPrice;
                    double maxValue = Double.parseDouble(strMax);
                    if (dadd >= maxValue) {
                    	dadd = maxValue;
                    }
                }
                String addStr = subValue + "";
                DecimalFormat df = getDecimalFormat(addStr);
                stockPrice.setText((df.format(dadd)));
                Editable etext = stockPrice.getText();
                if (etext != null) {
                    String strText = etext.toString();
                    if (strText != null)
                        Selection.setSelection(etext, strText.length());
                }
            }
        } 

    }

    /**
     * 
     * 根据格式串获得数字串
     * */
    private DecimalFormat getDecimalFormat(String str) {
        // Counts the characters after the first dot. Fewer than three reuse the shared "#0.00"
        // format; three or more build a pattern with that many zeros, so "0.001" gives "#0.000".
        str = str.substring(str.indexOf(".") + 1);
        int len = str.length();
        if (len < 3) {
            return doubleFormat;
        } else {
            StringBuffer s = new StringBuffer("#0.");
            for (int i = 0; i < len; i++) {
                s.append("0");
            }
            return new DecimalFormat(s.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows that field's custom keyboard and hides the others; for the code box
        // it also moves the caret to the end and opens the search history, just as a tap does.
        if (hasFocus) {

            handleSoftKeyBoard(v);
            if (v == autoStockCode) {
                Editable etext = autoStockCode.getText();
                if (etext != null) {
                    String strText = etext.toString();
                    if (strText != null)
                        Selection.setSelection(etext, strText.length());
                }
                stretchAET();
                displayListView();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int id, long arg3) {
        String stockCode = null;
        // listView is the search history and listview the base class's table. A history pick is
        // recorded in the log again, while a table pick reads the row's 2102 (stock code) column.
        // handleCode then refreshes the quotes; with a null code only the quote panel is updated
        // and no message is sent.
        if (arg0 == listView) {
            if (searchLogListAdapter == null) {
                return;
            }
            stockCode = searchLogListAdapter.getStockCode(id);
            saveCodeToSeachLog(stockCode);
        } else if (arg0 == listview) {
            if (null == simpleListAdapter) {
                return;
            }
            stockCode = model.getValueById(id, 2102);

        }
        handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Dragging the history list closes every custom keyboard; returning false lets the list
        // still handle the touch and scroll.
        if (v == listView) {
            if (MotionEvent.ACTION_MOVE == action) {
                handleSoftKeyBoard(null);
            }
                
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        
        boolean intercept = false;
        // The base class's onKeyDown is always called first. For back, when a price or volume
        // keyboard was open it is only closed and the key is consumed. Otherwise back collapses
        // the search view if it is open, and the key is consumed only when that happened.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            intercept = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) { // back
                int id = handleSoftKeyBoard(null);
                if (id == -1 || id == EditSoftKayBoard.STOCK_CODE_ID) {
                    intercept = setCtrlVisibility(false);
                } else
                    intercept = true;
            }
        }
        return intercept;
       
    }

    /**
     * 
     * 设置EditTextView显示
     * 
     * @param needFreshFocus 动画结束后是否让数量框获得焦点
     * @return true 隐藏动画执行
     * @return false 隐藏动画不执行
     * 
     * */
    private boolean setCtrlVisibility(boolean needFreshFocus) {
        // stockWDMMView being GONE marks the search layout set by stretchAET. Only then is the
        // code box shrunk back and the search panel hidden, and only then is true returned.
        boolean needAnimator = false;
        if (stockWDMMView.getVisibility() == View.GONE) {// 小AutoComptletTextView
            shrinkAET();
            hiddenListView(needFreshFocus);
            needAnimator = true;
        }
        return needAnimator;
    }

    /**
     * 
     * 当前是否可以显示 出入法
     * */
    private int handleSoftKeyBoard(View view) {
        // Shows the keyboard bound to view and hides every other one, so passing null hides them
        // all. Returns the kbId of the last keyboard actually hidden, or -1 if none was open; with
        // the price and volume keyboards open and view null, it returns STOCK_VOLUME_ID.
        int keyBoardId = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
                if (editSoftKayBoard != null) {
                    SoftKeyboard keyBoard = editSoftKayBoard.softKeyBoard;
                    if (keyBoard != null) {
                        if (editSoftKayBoard.view == view) {// 当前view是否有 软键盘
                            // Posted so it runs after the current event; it hides the system input
                            // method for the field, leaving only the custom keyboard on screen.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getContext()
                                            .getSystemService(
                                                    Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view
                                            .getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });

                            displaySoftKeyBoard(keyBoard);
                            // Before Ice Cream Sandwich, raw input type TYPE_NULL
                            // keeps the system keyboard from opening over the custom one.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                if (view instanceof AutoCompleteTextView) { 
                                    ((AutoCompleteTextView)view).setRawInputType(InputType.TYPE_NULL);
                                }
                                else if (view instanceof EditText){
                                    ((EditText)view).setRawInputType(InputType.TYPE_NULL);
                                }
                            }

                        } else {
                            if (hideSoftKeyBoard(keyBoard)) {
                                keyBoardId = editSoftKayBoard.kbId;
                            }

                        }
                    }
                }
            }
        }
        return keyBoardId;
    }

    /**
     * 
     * 显示键盘
     * */
    private void displaySoftKeyBoard(SoftKeyboard keyBoard) {
        // showWindow is only called when the keyboard is not already showing.
        if (!keyBoard.isInputViewShown()) {
            keyBoard.showWindow(true,getContext());
        }
    }

    /**
     * 
     * 隐藏键盘
     * */
    private boolean hideSoftKeyBoard(SoftKeyboard keyBoard) {
        boolean flag = false;
        // Reports whether a keyboard was really closed, which is what lets handleSoftKeyBoard
        // return its id.
        if (keyBoard.isInputViewShown()) {
            keyBoard.hideWindow();
            flag = true;
        }
        return flag;
    }

    /**
     * 
     * autocompletetextview 拉伸显示
     * */
    private void stretchAET() {
        // Hides the quote panel and the stock name and sets the code box's right margin to
        // dipWidth_4, so the box takes the freed width; shrinkAET undoes this.
        stockWDMMView.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout
                .getLayoutParams();
        params.rightMargin = dipWidth_4;
        relativeLayout.setLayoutParams(params);
    }

    /**
     * 
     * autocompletetextview 缩小显示
     * */
    private void shrinkAET() {
        // Restores the quote panel and the name, and sets the code box's right margin back to
        // dipWidth_10.
        stockWDMMView.setVisibility(View.VISIBLE);
        stockName.setVisibility(View.VISIBLE);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout
                .getLayoutParams();
        params.rightMargin = dipWidth_10;
        relativeLayout.setLayoutParams(params);
    }

    /**
     * 
     * 显示列表
     * */
    private void displayListView() {
        // The order form and the table are made INVISIBLE, not GONE; hiddenListView tests for
        // INVISIBLE when it restores them.
        RelativeLayout r1 = (RelativeLayout) findViewById(R.id.content_buy_stock);
        r1.setVisibility(View.INVISIBLE);
        RelativeLayout r2 = (RelativeLayout) findViewById(R.id.stock_list);
        r2.setVisibility(View.INVISIBLE);
        notifyByCodeFocus();
    }

    /**
     * 通知获得焦点
     */
    private void notifyByCodeFocus() {
        // Swaps in a new history cursor so codes recorded since init appear, and shows the search
        // panel when there is at least one entry.
        Cursor cur = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cur);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cur);
            searchLogListAdapter.notifyDataSetChanged();
        }
        if (searchLogListAdapter.getCount() > 0) {
            LinearLayout l = (LinearLayout) findViewById(R.id.stock_search);
            l.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 
     * 隐藏列表
     * */
    private void hiddenListView(final boolean needFreshFocus) {
        final RelativeLayout r1 = (RelativeLayout) findViewById(R.id.content_buy_stock);
        // The form and the table are restored only if displayListView hid them; in the normal
        // layout this method only touches the search panel.
        if (r1.getVisibility() == View.INVISIBLE) {
            r1.setVisibility(View.VISIBLE);
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.stock_list);
            rl.setVisibility(View.VISIBLE);
        }
        final LinearLayout l = (LinearLayout) findViewById(R.id.stock_search);
        // The search panel is set to GONE only when the animation ends, and the
        // volume field takes focus only after that.
        if (l.getVisibility() == View.VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation arg0) {
                    l.setVisibility(View.GONE);
                    if (needFreshFocus) {
                        stockVolume.requestFocus();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationStart(Animation arg0) {

                }
            });

            l.startAnimation(hiddenAnimation);
        }
    }

    /**
     * 
     * 初始化软件盘
     * */
    private void initSoftKeyBoard() {
        // Builds three keyboards, created with the arguments 0, 1 and 2, for the code, price and
        // volume fields. The list order decides which id handleSoftKeyBoard returns when several
        // keyboards close, and only the code keyboard gets this view as its IME action listener
        // here.
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();

        SoftKeyboard softKeyBoard1 = new SoftKeyboard(getContext(), 0);
        softKeyBoard1.setEdit(autoStockCode);
        softKeyBoard1.setOnImeActionListener(this);
        EditSoftKayBoard editSoftKayBoard1 = new EditSoftKayBoard();
        editSoftKayBoard1.view = autoStockCode;
        editSoftKayBoard1.softKeyBoard = softKeyBoard1;
        editSoftKayBoard1.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(editSoftKayBoard1);

        SoftKeyboard softKeyBoard2 = new SoftKeyboard(getContext(), 1);
        softKeyBoard2.setEdit(stockPrice);
        EditSoftKayBoard editSoftKayBoard2 = new EditSoftKayBoard();
        editSoftKayBoard2.view = stockPrice;
        editSoftKayBoard2.softKeyBoard = softKeyBoard2;
        editSoftKayBoard2.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
        editSoftKayBoardList.add(editSoftKayBoard2);

        SoftKeyboard softKeyBoard3 = new SoftKeyboard(getContext(), 2);
        softKeyBoard3.setEdit(stockVolume);
        EditSoftKayBoard editSoftKayBoard3 = new EditSoftKayBoard();
        editSoftKayBoard3.view = stockVolume;
        editSoftKayBoard3.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
        editSoftKayBoard3.softKeyBoard = softKeyBoard3;
        editSoftKayBoardList.add(editSoftKayBoard3);
    }

    @Override
    public void onImeAction(int imeId, View view) {
        // 软键盘回调
        if (autoStockCode == null) {
            return;
        }
        // Acts only when the code box's IME action id is 7. With suggestions present, the first
        // one is recorded and applied like a list pick. Otherwise typed text that
        // EQUtils.checkStockCode accepts is searched directly, keeping the typed code and leaving
        // focus where it is.
        if (autoStockCode.getImeActionId() == 7) {
            if (stockListAdapter.getCount() > 0) {

                try {
                    String stockCode = stockListAdapter.getStockCode(0);
                    saveCodeToSeachLog(stockCode);
                    handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception ex) {
                }
            } else {

                String text = autoStockCode.getText().toString();
                if (EQUtils.checkStockCode(text)) {
                    handleCode(text, HANDLER_AUTO_SEARCH);

                }
            }
        }
    }

    /**
     * 
     * 清空数据
     * */
    public void clear(boolean before) {
       
        // Resets the step buttons (in adapter mode), the placeholder texts, the cached limit
        // prices, price, volume and the app-wide trading stock; the code box is emptied only when
        // before is true.
        if (price_is_adapter == 10000) {
            resetPriceAddOrSubAdapterText();
        }
        stockName.setText("股票名称");
        viewMinPrice.setText("跌停价");
        viewMaxPrice.setText("涨停价");
        couldsell.setText("可卖数量");

        // With the limits null, isPriceRight returns 0 and the step buttons skip clamping until
        // setCtrlStruct fills the limits again.
        strMinPrice=null;
        strMaxPrice = null;
        if (before) {
            autoStockCode.setText(null);
        }

        stockPrice.setText(null);
        stockVolume.setText(null);
        clearFocus();

        // 清空全局股票代码
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setTransStock(null);
    }

    /**
     * 
     * 清除五档
     * */
    private void clearWDMMView() {
        stockWDMMView.clearData();
    }

    /**
     * 
     * 请求五档并发送设置代码的消息
     */
    private void handleCode(String code, int handlerEditCode) {
        // Closes the keyboards, points the quote panel at a new info built from the code alone and
        // requests it. The code message is sent only for a non-null code, and its type decides how
        // the layout and fields are reset.
        handleSoftKeyBoard(null);
        EQBasicStockInfo pStockInfo = new EQBasicStockInfo(null, code);
        stockWDMMView.setStockInfo(pStockInfo);
        stockWDMMView.request();
        if (code != null) {
            Message message = new Message();
            message.what = handlerEditCode;
            message.obj = code;
            handler.sendMessage(message);
        }
    }

    /**
     * 
     * 加入搜索log
     * */
    private void saveCodeToSeachLog(String stockCode) {
        // Records the code, refreshes the history list with a new cursor, and logs the search
        // along with the text the code box held before its last edit.
        if (stockCode == null) {
            return;
        }
        
        MiddlewareProxy.recordSearchLog(stockCode);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(stockCode,
                textViewRecentText);
    }

    /**
     * 
     * 请求 可卖数量,涨跌停价
     * */
    private void requestEditStockCode(String stockCode) {
        // The request reads the code from the code box, so callers set that text first; stockCode
        // is only checked for null.
        if (autoStockCode == null || stockCode == null) {
            return;
        }

        requestSaleEdit();// 卖出
    }

    /**
     * 
     * 获得请求可卖股数 请求
     * */
    private void requestSaleEdit() {
        // Sent to the same page, PAGEID, as the sale request itself.
        String req = getRequestEdit("2026");
        if (req == null) {
            return;
        }
        MiddlewareProxy.request(3140, PAGEID,
                getInstanceId(), req);
    }

    /**
     * 
     * 获得可卖数量请求字符串
     * */
    private String getRequestEdit(String ctrlid) {
        // For code 123456 the lines are reqtype=262144, ctrlcount=1, ctrlid_0=2102,
        // ctrlvalue_0=123456 and reqctrl=2026.
        String s = "reqtype=262144\nctrlcount=1\nctrlid_0=" + ID_STOCK_CODE
                + "\nctrlvalue_0=" + autoStockCode.getText().toString()
                + "\nreqctrl=" + ctrlid;
        return s;
    }

    /**
     * gen instance id
     */
    private int getInstanceId() {
        // When QueueManagement throws QueueFullException the id stays -1, and callers still send
        // their request with it.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * A control's content is split on newlines and the second line is the value used; for example
     * "x\nABC" gives "ABC".
     */
    private void setCtrlStruct(StuffCtrlStruct struct) {
        if (struct == null) {
            return;
        }
        strStockName = struct.getCtrlContent(2103);
        if (strStockName != null) {
            String[] sName = strStockName.split("\n");
            if (sName.length > 0)
                strStockName = sName[1];
            if (stockName != null)
                stockName.setText(strStockName);
        }
        // currentDecimal comes from decimals, which gives 3 for every code, so displayPrice leaves
        // the limit prices and the suggested price as they were sent.
        int currentDecimal = DEFAULT_PRICE_DECIMALS;

        if (autoStockCode != null) {
            String code = autoStockCode.getText().toString();
            currentDecimal = decimals(code);
        }
        strMinPrice = struct.getCtrlContent(36617);// 跌停
        if (strMinPrice != null) {
            String[] sName = strMinPrice.split("\n");
            if (sName.length > 0)
                strMinPrice = displayPrice(sName[1], currentDecimal);
            if (viewMinPrice != null)
                viewMinPrice.setText("跌停" + strMinPrice);
        }

        strMaxPrice = struct.getCtrlContent(36616);// 涨停
        if (strMaxPrice != null) {
            String[] sName = strMaxPrice.split("\n");
            if (sName.length > 0)
                strMaxPrice = displayPrice(sName[1], currentDecimal);
            if (viewMaxPrice != null)
                viewMaxPrice.setText("涨停" + strMaxPrice);
        }
        // An empty sellable amount is shown as 0, which gives "可卖0股".
        strMaxAvailableBuyValue = struct.getCtrlContent(3016);// 可卖
        if (strMaxAvailableBuyValue != null) {
            String[] sName = strMaxAvailableBuyValue.split("\n");
            if (sName.length > 0)
                strMaxAvailableBuyValue = (sName[1] == null
                        || "".equals(sName[1]) ? "0" : sName[1]);
            if (couldsell != null)
                couldsell.setText("可卖" + strMaxAvailableBuyValue + "股");
        }

        // The suggested price goes into the price box, and setAddAndSubButtonText takes the step
        // from its decimal count.
        String priceFromBk = struct.getCtrlContent(2127);// 委托价格

        if (priceFromBk != null) {
            String[] sName = priceFromBk.split("\n");
            if (sName.length > 1) {
                priceFromBk = displayPrice(sName[1], currentDecimal);
            }
            if (stockPrice != null)
                stockPrice.setText(priceFromBk);
            setAddAndSubButtonText(priceFromBk);
        }

        // In adapter mode the step buttons are redrawn so their text shows the new step.
        if (price_is_adapter == 10000) {
            setPriceAddOrSubAdapterBackground();
        } 
        
        // 设置焦点
        stockVolume.requestFocus();

    }

    /**
     * 根据小数位数 设置加减调整变化值
     * 
     * @param priceFromBk
     *            价格
     */
    private void setAddAndSubButtonText(String priceFromBk) {
        // subValue becomes 10 raised to minus the number of characters after the first dot:
        // "10.50" gives 0.01 and "3.125" gives 0.001.
        double tmp = 1;
        String subTmp = priceFromBk.substring(priceFromBk.indexOf(".") + 1);
        int length = subTmp.length();
        for (int i = 0; i < length; i++) {
            tmp = tmp / 10;
        }
        subValue = tmp;
    }

    /**
     * 
     * 
     * @param value
     *            原始字符串
     * @param currentDecimal
     * @return 判断价格
     * */
    private String displayPrice(String value, int currentDecimal) {
        // Changes the value only when currentDecimal differs from 3. A value with a dot is cut to
        // currentDecimal places, and a value without one gets a dot and that many zeros; with
        // currentDecimal 2, "12.345" becomes "12.34" and "12" becomes "12.00".
        if (value == null) {
            return value;
        }

        int pos = value.indexOf(".");
        StringBuffer sb = new StringBuffer();
        if (pos > 0) {
            if (currentDecimal != DEFAULT_PRICE_DECIMALS) {

                sb.append(value.substring(0, pos + currentDecimal + 1));
                value = sb.toString();
            }
        } else if (pos < 0) {
            if (currentDecimal != DEFAULT_PRICE_DECIMALS) {// 无小数点
                sb.append(value);
                sb.append(".");
                for (int i = 0; i < currentDecimal; i++) {
                    sb.append("0");
                }
                value = sb.toString();
            }
        } else {// 小数点在首位
            if (currentDecimal != DEFAULT_PRICE_DECIMALS) {
                sb.append("0.");
                for (int i = 0; i < currentDecimal; i++) {
                    sb.append("0");
                }

                value = sb.toString();
            }
        }

        return value;
    }

    private void handleTableData(final StuffTableStruct struct) {
        // Copies the column-wise data into a grid indexed by row and then column. A column whose
        // data or colours are missing keeps null values and colour 0, and every header colour is
        // -1.
        int rows = struct.getRow();
        int cols = struct.getCol();
        final String[] columnNames = struct.getTableHead();
        int[] colIds = struct.getTableHeadId();

        if (colIds == null) {
            return;
        }
        columnColors = new int[colIds.length];
        for (int i = 0; i < colIds.length; i++) {
            columnColors[i] = -1;
        }
        String[][] stringArray = new String[rows][colIds.length];
        int[][] colors = new int[rows][colIds.length];
        for (int i = 0; i < colIds.length; i++) {
            int id = colIds[i];
            String[] strings = struct.getData(id);
            int[] colorArray = struct.getDataColor(id);
            if (strings != null && colorArray != null) {
                for (int j = 0; j < rows; j++) {
                    stringArray[j][i] = strings[j];
                    colors[j][i] = colorArray[j];
                }
            }
        }
        // The model is also kept in this.model, which onItemClick reads to get a row's code.
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = colIds;
        model.rows = rows;
        model.cols = cols;
        model.colors = colors;
        model.values = stringArray;
        model.tableHeads = columnNames;
        simpleListAdapter.setItems(model);
        this.model = model;

        // The header and list refresh is posted to the base class's mHandler, so the adapter's new
        // items are shown only when that runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                header.setModel(model);
                header.setValues(columnNames, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null)
                    simpleListAdapter.notifyDataSetChanged();
            }
        });
        // When rows or cols is 0, a no_security_return message is posted whose OK does not call
        // request, unlike messages sent by the server.
        if (rows == 0 || cols == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    showMsgDialog(0, getResources().getString(
                            R.string.no_security_return),false);
                }
            });
        }
    }

    /**
     * 显示信息对话框
     * */
    public void showMsgDialog(int type, String msg,final boolean isfresh) {
        // type is not used. With isfresh true, OK also calls request, so the page is fetched again
        // after the message is read.
        AlertDialog dlg = new AlertDialog.Builder(getContext())
        .setTitle(getResources().getString(R.string.revise_notice))
        .setMessage(msg)
        .setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        //跳刷新 
                        dialog.dismiss();
                        if (isfresh) {
                            request();
                        }
                        
                    }
                }).create();
        dlg.show();
    }

    /**
     * 
     * 显示确认对话框
     * */
    private void createDialog(StuffTextStruct textStruct) {
        int id = textStruct.getId();
        String caption = textStruct.getCaption();
        String msg = textStruct.getContent();
        if (caption == null || msg == null) {
            return;
        }
        Resources res = getResources();

        // Id 3070 builds a custom confirmation dialog whose OK and cancel buttons are handled in
        // onClick; the dialog and both buttons are kept in fields so onClick can recognise them.
        if (id == 3070) {
            confirmDialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
            confirmDialog.setContentView(R.layout.component_weituo_confirm_new);
            cancelButton = (Button) confirmDialog
                    .findViewById(R.id.dialog_button_cancle);
            if (cancelButton instanceof Button) {
                cancelButton.setOnClickListener(this);
            }
            confirmButton = (Button) confirmDialog
                    .findViewById(R.id.dialog_button_ok);
            if (confirmButton instanceof Button) {
            	confirmButton.setText(SALE_CONFIRM_TYPE);
            	confirmButton.setBackgroundResource(R.drawable.button_sell_confirm);
                confirmButton.setOnClickListener(this);
            }

            TextView textview = (TextView) confirmDialog
                    .findViewById(R.id.weituo_confirm_type);
            if (null != textview) {
                textview.setText(SALE_CONFIRM_TYPE);
            }
            textview = (TextView) confirmDialog
                    .findViewById(R.id.weituo_confirm_text);
            if (null != textview) {
                textview.setText(msg);
            }

            // Any dismissal, including after OK or cancel, turns the sell button back on and
            // records the dismissal under FRAMEID and DIALOGID_1.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != buyOrSaleButton)
                        buyOrSaleButton.setClickable(true);
                    MiddlewareProxy.getUserBehaviorInstance()
                            .saveDialogDismissOperation(FRAMEID, DIALOGID_1);
                }
            });
            confirmDialog.show();
        } else {
            // Other ids stop the quote panel's real-time data before showing a plain dialog with
            // one OK button, and its dismissal is recorded under 2682 and DIALOGID_2.
            stockWDMMView.requestStopRealTimeData();
            AlertDialog dlg = new AlertDialog.Builder(getContext())
                    .setTitle(caption)
                    .setMessage(msg)
                    .setNegativeButton(
                            res.getString(R.string.label_ok_key),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            }).create();
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MiddlewareProxy.getUserBehaviorInstance()
                            .saveDialogDismissOperation(2682, DIALOGID_2);
                }
            });
             
            dlg.show();
        }
    }

    /**
     * 错误的弹出框
     */
    private void createErroDialog(TextStruct struct) {
        if (struct == null) {
            return;
        }
        // editId is copied to a final local so the OK listener can read it. OK moves focus to the
        // price field for DIALOGID_1 and the volume field for DIALOGID_2, and leaves focus alone
        // for DIALOGID_0.
        final int editId = struct.textId;
        String contentText = struct.textContent;
        Resources res = getResources();
        AlertDialog dlg = new AlertDialog.Builder(getContext())
                .setTitle(
                        getResources()
                                .getString(R.string.system_info))
                .setMessage(contentText)
                .setNegativeButton(res.getString(R.string.label_ok_key),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                switch (editId) {
                                case DIALOGID_0:
                                    break;
                                case DIALOGID_1:
                                    clearFocus();
                                    stockPrice.requestFocus();
                                    break;
                                case DIALOGID_2:
                                    clearFocus();
                                    stockVolume.requestFocus();
                                    break;
                                }
                            }
                        }).create();
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MiddlewareProxy.getUserBehaviorInstance()
                        .saveDialogDismissOperation(FRAMEID, DIALOGID_0);
            }
        });
        dlg.show();

    }

    /**
     * 五档选中价格后填入价格框
     */
    public void notifySelectPrice(String price) {
        // Empty and "--" prices from the quote panel are ignored. Any other price goes into the
        // box, which takes focus with the caret at the end; the price TextWatcher still checks the
        // dots.
        if (price == null || "".equals(price) || "--".equals(price))
            return;
        stockPrice.setText(price);
        stockPrice.requestFocus();
        Editable etext = stockPrice.getText();
        if (etext != null) {
            String strText = etext.toString();
            if (strText != null)
                Selection.setSelection(etext, strText.length());
        }
    }

    /*
     * @see com.evtanix.android.component.StockWDMMView.StockWDMMSelectChangeListner#notifyUpdateCurrentPrice(double, int)
     */
    @Override
    public void notifyUpdateCurrentPrice(double currentPrice, int currentDecimal) {
        
    }
    
    /**
     * Same steps as parseRuntimeParam plus clearFocus; stockInfo is kept so request can bring this
     * stock back later.
     */
    @Override
    public void notifySelectStock(EQBasicStockInfo info) {

        stockInfo = info;
        stockWDMMView.setStockInfo(stockInfo);
        stockWDMMView.request();
        clearFocus();
        Message message = new Message();
        message.what = HANDLER_SET_EDIT_CODE;
        message.obj = stockInfo.mStockCode;
        handler.sendMessage(message);
    }

    /*
     * @see com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener#hideSoftKeyboard()
     */
    @Override
    public boolean hideSoftKeyboard() {
        // Closes every custom keyboard when the search box asks for it.
        handleSoftKeyBoard(null);
        return false;
    }

    /**
     * 判断 价格的最大小数位
     * 
     * @param stockcode
     * @return 
     */
    private int decimals(String stockcode) {
        // Every code gets DEFAULT_PRICE_DECIMALS, which is 3, whatever stockcode holds.
        return DEFAULT_PRICE_DECIMALS;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }
    @Override
    public void lock() {
        
    }
    @Override
    public void unlock() {
        
    }

}
