/*
 * Runs an order-entry screen for the "买券还券" order type, with a stock code field, price and volume
 * fields, a five-level quote view, return-mode and contract-number pickers, and a table loaded
 * from the middleware. Server data arrives in receive() and is posted to MyUIHandler. The handler
 * sends control data to setCtrlStruct, text to dialogs, and tables to handleTableData. Entering a
 * six-character code sends an edit request (reqctrl 2026), and the buy button validates the form
 * and sends the order (reqctrl 2027). Server text with id 3071 opens a confirm dialog, whose
 * confirm button sends reqctrl 2028. init must run before any other method, and the soft keyboard
 * list exists only after onForeground has called initSoftKeyBoard.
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

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as a Component, a network client and the listener for its own fields, lists, dialogs and
 * quote view, so nearly every UI and server callback in this screen lands in this class. State
 * written by one callback, such as the price limits or the selected indices, is read by the
 * others.
 */
public class RzrqZxMqhq extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnFocusChangeListener,
        View.OnClickListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        SoftKeyboard.OnImeActionListener, StockWDMMView.StockWDMMSelectChangeListner,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener {

    /**
     * Frame id reported with dialog-dismiss events for the error dialog and the order confirm
     * dialog.
     */
    private static int FRAMEID = 2604;

    /**
     * Page id sent with the edit request, the order request and the confirm request. The table
     * refresh uses page 20754 instead.
     */
    private static int PAGEID = 20752;

    /**
     * Message codes handled by MyUIHandler. receive() and the UI callbacks post these so that view
     * updates run on the handler's thread rather than on the caller's.
     */
    private static final int HANDLER_CTRL_UPDATE = 1;

    private static final int HANDLER_TEXT_UPDATE = 2;

    private static final int HANDLER_SET_EDIT_CODE = 3;

    private static final int HANDLER_EDIT_ERRO = 4;

    private static final int HANDLER_LOGIN_FIRST = 5;

    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;

    private static final int HANDLER_TABLE_UPDATE = 7;

    private static final int HANDLER_AUTO_SEARCH = 8;

    // stockcode edit box id
    private static final int ID_STOCK_CODE = 2102;

    // Contract number
    private static final int ID_CONTRACT_CODE = 2135;

    /**
     * Text shown both on the confirm dialog's OK button and in its type label.
     */
    private static final String BUY_CONFIRM_TYPE = "买券还券";

    /**
     * Default price precision. decimals() returns this value for every code, so in getRequestStock
     * a format error always picks transaction_price_notice2 and displayPrice leaves prices
     * unchanged.
     */
    private static final int DEFAULT_PRICE_DECIMALS = 3;

    // dialog有两个按钮的dialog的id：0
    private static final int DIALOGID_0 = 0;

    /*
     * dialog有一个按钮的dialog的id： 1，2
     */
    private static final int DIALOGID_1 = 1;

    private static final int DIALOGID_2 = 2;

    /**
     * Matches a positive integer with no leading zero: "100" matches, while "0100", "0" and "" do
     * not. checkBuyVolumn relies on it before parsing.
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    /**
     * Matches only digit strings such as "12". isPriceRight checks for a non-empty price first, so
     * the empty match is never used there.
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");

    /**
     * isPriceRight reassigns this field before every match. The pattern it uses there accepts
     * digits, a point and one or more digits, so "12.3456" matches.
     */
    private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");

    /**
     * Labels for the return-mode picker, parallel to returnSecurityValues. returnSecurityIndex
     * selects one entry from each array.
     */
    private static final String[] returnSecurityModes = {
            "按顺序还券", "按编号还券"
    };

    /**
     * Value sent as control 36766 in the order. Value 1 is also the only mode in which the
     * contract-number button opens its picker.
     */
    private static final int[] returnSecurityValues = {
            0, 1
    };

    /**
     * Static, so every instance shares it. setWaterNumbers fills it with the contract column of
     * each table row whose code equals the entered code, or sets it to null when no row matches.
     */
    private static String[] waterNumbers;

    private EditText stockVolume;

    private EditText stockPrice;

    private AutoCompleteTextView autoStockCode;

    private TextView stockName;

    private TextView couldbuy;

    private TextView viewMinPrice;

    private TextView viewMaxPrice;

    private TextView content_price_sub;

    private TextView content_price_add;

    private Button buyOrSaleButton;

    private Button returnSecurityBtn;

    private Button waterNumberBtn;

    /**
     * Each listener carries its own type, RETURN_MODE_ID or WATER_NUMBER_ID, so a single class can
     * update either index.
     */
    private ButtonOnClick returnSecurityOnClick;

    private ButtonOnClick waterNumberOnClick;

    /**
     * Built anew for each server text with id 3071. Its buttons are stored in confirmButton and
     * cancelButton so that onClick can recognise them.
     */
    private Dialog confirmDialog;

    private Button confirmButton;

    private Button cancelButton;

    /**
     * Header colour per column, reset to -1 for every column each time a table arrives.
     */
    private int[] columnColors;

    public RzrqZxMqhq(Context context) {
        super(context);
    }

    public RzrqZxMqhq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 承载交易业务性质的Model
     */
    class AndroidMarketOrderTableLandscapeModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {

    }

    /**
     * Name parsed from control 2103 and shown in stockName.
     */
    private String strStockName;

    /**
     * Lower and upper price limits parsed from the control data. clear() sets both to null. While
     * they are null, isPriceRight returns 0 and the +/- buttons skip clamping.
     */
    private String strMinPrice;

    private String strMaxPrice;

    /*
     * 可买的数量
     */
    private String strMaxAvailableBuyValue;

    /**
     * 保留的代码
     */
    private String xCode;

    /**
     * Two-decimal format used by getDecimalFormat when the price step has fewer than three
     * decimals.
     */
    DecimalFormat doubleFormat = new DecimalFormat("#0.00");

    /**
     * Guards init so that the listeners and adapters are created only once per instance.
     */
    private boolean isInit = false;

    /**
     * Pairs each input field with its custom keyboard. It stays null until the first onForeground,
     * and handleSoftKeyBoard and closeSoftKeyBoards treat null or empty as "no keyboards".
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    /**
     * Index into returnSecurityModes and returnSecurityValues, changed only by
     * returnSecurityOnClick.
     */
    private int returnSecurityIndex = 0;

    /**
     * Index into waterNumbers. setWaterNumbers resets it to 0 whenever it builds a new list.
     */
    private int waterNumberIndex = 0;

    /**
     * Stock passed in by parseRuntimeParam. request() re-applies it, and the confirm button clears
     * it after an order is confirmed.
     */
    private EQBasicStockInfo stockInfo = null;

    /**
     * While true, receive() drops control data so that the form is not refilled in the background.
     * Text and table data are still posted.
     */
    private boolean isInBackground = false;

    /**
     * Slide-out animation that hiddenListView plays on the search-log layout before setting it to
     * GONE.
     */
    private Animation hiddenAnimation;

    /**
     * stock stock list adapter
     */
    private StockListAdapter stockListAdapter;

    /**
     * search log cursor adapter
     */
    private SearchLogListAdapter searchLogListAdapter;

    /**
     * Search-log list shown while the code field is in search mode. It is distinct from the
     * inherited table list, listview.
     */
    private ListView listView;

    /**
     * addTextChangedListener 自动加字符的标志
     */
    private boolean enlager = false;

    /**
     * 用于处理消息的handler
     */
    private MyUIHandler handler;

    /**
     * Code text as it stood before the last edit. It is passed with each saved search as the text
     * the user started from.
     */
    private String textViewRecentText;

    /**
     * Step for the +/- price buttons. setAddAndSubButtonText derives it from the last digit of the
     * server price, for example 0.01 or 0.001.
     */
    private double subValue = 0.01;

    /**
     * Value of the middleware property "pt_jiaoyi_price_picture_adapter". 10000 selects the
     * adapter backgrounds, which also print the step as button text.
     */
    private int price_is_adapter = -1;

    /**
     * Right margin of the stock content area in pixels: dipWidth_4 in search mode and dipWidth_10
     * in normal mode.
     */
    private int dipWidth_4;

    private int dipWidth_10;

    /**
     * Five-level quote view. Its visibility doubles as the search-mode flag: GONE means search
     * mode is on.
     */
    private StockWDMMView stockWDMMView;

    /**
     * Called once the layout children exist, so the findViewById calls in init can resolve them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {

        if (isInit) {
            return;
        }

        isInit = true;

        // density
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Converts dp to pixels with +1 before truncation. At a scaled density of 1.5, 4 dp gives
        // (int) 7.0 = 7 px and 10 dp gives (int) 16.0 = 16 px.
        dipWidth_4 = (int) (4 * dm.scaledDensity + 1.0f);
        dipWidth_10 = (int) (10 * dm.scaledDensity + 1.0f);

        // Created here without a looper argument, so it binds to the looper of the thread running
        // init, the one that inflates the view.
        handler = new MyUIHandler();
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        stockWDMMView.addStockWDMMSelectChangeListner(this);
        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);

        // 股票代码
        autoStockCode.setOnKeyListener(this);
        autoStockCode.setOnFocusChangeListener(this);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);
        // Triggers an automatic lookup when the code field grows from fewer than six characters to
        // exactly six.
        autoStockCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 当前内容
                textViewRecentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 现在内容
                String code;
                if (autoStockCode.getText() == null) {
                    code = "";
                }
                else {
                    code = autoStockCode.getText().toString();
                }
                // enlager is set while the text is shorter than six characters and consumed when
                // the text reaches six. Typing "12345" then "6" searches once for "123456";
                // setting a six-character code directly while enlager is false does not search.
                if (code != null && code.length() > 0) {
                    xCode = code;
                    int length = xCode.length();
                    if (length < 6) {
                        enlager = true;
                    }
                    else if ((length == 6) && enlager) {
                        enlager = false;
                        saveCodeToSeachLog(xCode);
                        handleCode(xCode, HANDLER_AUTO_SEARCH);
                        setWaterNumbers(xCode);
                    }
                }
            }
        });

        // Starts with no cursor; the autocomplete adapter loads its own matches. Its keyboard
        // listener lets it call hideSoftKeyboard on this view.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(true);
        stockListAdapter.setKeyboardListener(this);
        autoStockCode.setAdapter(stockListAdapter);
        stockName = (TextView) findViewById(R.id.stockname);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        // The search-log panel is hidden at start when the log is empty, and notifyByCodeFocus
        // shows it again once entries exist.
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        listView.setAdapter(searchLogListAdapter);
        int count = searchLogListAdapter.getCount();
        if (count <= 0) {
            LinearLayout dymLinearLayout = (LinearLayout) findViewById(R.id.stock_search);
            dymLinearLayout.setVisibility(View.GONE);
        }
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        content_price_sub = (TextView) findViewById(R.id.content_price_sub);
        content_price_add = (TextView) findViewById(R.id.content_price_add);
        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);

        returnSecurityBtn = (Button) findViewById(R.id.button_return_mode);
        returnSecurityBtn.setOnClickListener(this);

        waterNumberBtn = (Button) findViewById(R.id.button_water_number);
        waterNumberBtn.setOnClickListener(this);

        couldbuy = (TextView) findViewById(R.id.couldbuy);
        viewMinPrice = (TextView) findViewById(R.id.dietingprice);
        viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);
        stockVolume = (EditText) findViewById(R.id.stockvolume);

        stockVolume.setOnKeyListener(this);
        stockVolume.setOnFocusChangeListener(this);
        stockVolume.setOnClickListener(this);
        buyOrSaleButton = (Button) findViewById(R.id.btn_buy);
        buyOrSaleButton.setOnClickListener(this);
        stockPrice = (EditText) findViewById(R.id.stockprice);
        stockPrice.setOnKeyListener(this);
        stockPrice.setOnFocusChangeListener(this);
        stockPrice.setOnClickListener(this);

        // 价格输入校验：不允许以小数点开头，也不允许多个小数点
        stockPrice.addTextChangedListener(new TextWatcher() {

            private int cursorIndex;

            private String tmp = null;

            private String beforeString = null;

            // tmp holds the text this watcher last restored. When setText(tmp) fires the watcher
            // again, the equal text is skipped, which prevents recursion.
            public void afterTextChanged(Editable s) {
                String oldString = s.toString();
                int oldLen = oldString.length();
                StringBuffer sb = new StringBuffer();
                if (oldString != null && !oldString.equals(tmp)) {
                    boolean isError = false;
                    int dotCount = 0;
                    // Scans for a point at index 0, which triggers notice1, or for a second point,
                    // which triggers notice2. The first offending character stops the scan, so
                    // only one notice is shown.
                    for (int i = 0; i < oldString.length(); i++) {
                        if (oldString.charAt(i) == '.') {
                            if (i == 0) {
                                sb.append(getResources().getString(R.string.weituo_price_notice1));
                                isError = true;
                                break;
                            }
                            dotCount++;
                        }
                        if (dotCount > 1) {
                            sb.append(getResources().getString(R.string.weituo_price_notice2));
                            isError = true;
                            break;
                        }
                    }
                    if (isError) {
                        tmp = beforeString;
                        int newLen = tmp.length();
                        stockPrice.setText(tmp);
                        Editable editabletext = stockPrice.getText();
                        if (editabletext != null) {
                            // Moves the cursor back by the length the rejected edit added. Typing
                            // "." at the end of "1.2" gives oldLen 4, newLen 3 and cursorIndex 3,
                            // so the cursor lands at min(3-1, 3) = 2.
                            int position = Math.min(cursorIndex - (oldLen - newLen), editabletext.toString().length());
                            Selection.setSelection(editabletext, position);
                        }
                        else {
                            return;
                        }

                        stockPrice.invalidate();
                        HXToast.makeText(getContext(), sb.toString(), 4000, 0).show();
                    }
                }
            }

            // Records the cursor and the text before each edit so that afterTextChanged can roll
            // back to them.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cursorIndex = stockPrice.getSelectionStart();
                beforeString = s.toString();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // The table views and fields such as header, mHandler, toast and loading are not declared
        // in this class; they come from ColumnDragableTableWeiTuo. The table rows are filled later
        // by handleTableData.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);
        // Both pickers start at index 0, matching the initial values of returnSecurityIndex and
        // waterNumberIndex.
        returnSecurityOnClick = new ButtonOnClick(0, ButtonOnClick.RETURN_MODE_ID);
        waterNumberOnClick = new ButtonOnClick(0, ButtonOnClick.WATER_NUMBER_ID);
        // The property default is 0, so the adapter styling applies only when the property is set
        // to 10000.
        price_is_adapter = MiddlewareProxy.getFunctionManager().getProperty("pt_jiaoyi_price_picture_adapter", 0);
        if (price_is_adapter == 10000) {
            setPriceAddOrSubAdapterBackground();
        }
        else {
            setPriceDefaultBackground();
        }

    }

    /**
     * Theme-resolved backgrounds for the +/- buttons when the adapter property is not 10000. No
     * step text is set here.
     */
    private void setPriceDefaultBackground() {
        content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg));
        content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg));
    }

    /**
     * 恢复坐标 -,+的文字
     * 
     * @tag 适配
     */
    private void resetPriceAddOrSubAdapterText() {
        // Resets the step to 0.01 after clear(), so the adapter buttons show "0.01" until new
        // control data sets a finer step.
        if (subValue != 0.01) {
            subValue = 0.01;
        }
        content_price_sub.setText(String.valueOf(subValue));
        content_price_add.setText(String.valueOf(subValue));
    }

    /**
     * 设置价格的+ - 有适配逻辑
     * 
     * @tag 适配
     */
    private void setPriceAddOrSubAdapterBackground() {
        // Adapter backgrounds, with the current step printed on both buttons, for example "0.001".
        content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg_adapter));
        content_price_sub.setText(String.valueOf(subValue));
        content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter));
        content_price_add.setText(String.valueOf(subValue));
    }

    /**
     * Cursor over the saved searches, fetched from the middleware with the argument 10. It feeds
     * both the initial adapter and each later refresh.
     */
    public Cursor getSearchLogCursor() {
        Cursor cursor = MiddlewareProxy.querySearchLog(10);
        return cursor;
    }

    /**
     * Leaves search mode, then hides and destroys every custom keyboard and closes both adapters'
     * cursors. onForeground rebuilds the keyboards.
     */
    @Override
    public void onBackground() {
        isInBackground = true;
        setCtrlVisibility(false);
        closeSoftKeyBoards();
        closeSqlite();
    }

    /**
     * Clears any search-mode layout without moving focus, then rebuilds the three custom
     * keyboards, since onBackground destroyed the previous ones.
     */
    @Override
    public void onForeground() {
        isInBackground = false;
        hiddenListView(false);
        clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void onRemove() {
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(this);
        }
    }

    /**
     * Only an EQBasicStockInfo value is used. Its code is posted as HANDLER_SET_EDIT_CODE, which
     * clears the form, fills the code field and sends the edit request.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            Object obj = param.getValue();
            if (obj != null && obj instanceof EQBasicStockInfo) {
                stockInfo = (EQBasicStockInfo) obj;
                stockWDMMView.setStockInfo(stockInfo);
                stockWDMMView.request();
                Message msg = new Message();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = stockInfo.mStockCode;
                handler.sendMessage(msg);

            }

        }

    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        if (stuff instanceof StuffCtrlStruct) {
            // Control data that arrives while the screen is in the background is dropped, not
            // queued.
            if (isInBackground) {
                return;
            }
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            handler.sendMessage(msg);
        }
        else if (stuff instanceof StuffTextStruct) {
            Message msg = new Message();
            msg.what = HANDLER_TEXT_UPDATE;
            msg.obj = stuff;
            handler.sendMessage(msg);
        }
        else if (stuff instanceof StuffTableStruct) {
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = stuff;
            handler.sendMessage(msg);
        }
    }

    /**
     * Without a login, the method shows a toast and goes to frame 2602 instead of loading
     * anything.
     */
    @Override
    public void request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
            return;
        }
        // Re-applies a stock passed earlier through parseRuntimeParam, so the quote view and the
        // edit request match it again.
        if (stockInfo != null) {
            stockWDMMView.setStockInfo(stockInfo);
            stockWDMMView.request();
            Message msg = new Message();
            msg.what = HANDLER_SET_EDIT_CODE;
            msg.obj = stockInfo.mStockCode;
            handler.sendMessage(msg);
        }
        sendRefreshRequest();
    }

    /*
     * 请求表格数据
     */
    public void sendRefreshRequest() {
        // Requests the table for page 20754 with an empty body. The reply comes back through
        // receive() as a StuffTableStruct.
        MiddlewareProxy.addRequestToBuffer(3141, 20754, getInstanceId(), "");
    }

    /**
     * 发送编辑请求
     */
    private void requestBuyStock() {

        // Sends the validated order as reqctrl 2027, with control 36615 carrying the volume.
        String str = getRequestStock("36615", "2027");
        if (str == null) {
            return;
        }
        // getRequestStock returns null on any validation failure, so nothing is sent and the
        // volume field is kept.
        MiddlewareProxy.request(3141, PAGEID, getInstanceId(), str);
        // The quantity is cleared only after an order request has been sent.
        stockVolume.setText(null);
    }

    /**
     * Validates the code, then the price, then the volume. The first failure posts
     * HANDLER_EDIT_ERRO with a TextStruct whose textId names the field to refocus (0 code, 1
     * price, 2 volume), and null is returned.
     */
    private String getRequestStock(String leixin, String requctrl) {
        String code = autoStockCode.getText().toString();
        String price = stockPrice.getText().toString();
        String volume = stockVolume.getText().toString();
        TextStruct textStruct = new TextStruct();
        Message msg = new Message();
        msg.what = HANDLER_EDIT_ERRO;
        // 提示用户请输入股票代码
        if (!isStockcodeRight(code)) {
            textStruct.textId = 0;
            textStruct.textContent = getResources().getString(R.string.stock_not_exist);
            msg.obj = textStruct;
            handler.sendMessage(msg);
            return null;
        }
        // decimals() returns DEFAULT_PRICE_DECIMALS for every code, so the price check and the
        // chosen notice do not vary with the code.
        int decimal = decimals(code);
        int priceres = isPriceRight(price, decimal);
        // 出错
        if (priceres == 3) {/* nothing */
        }
        else {
            textStruct.textId = 1;
            if (priceres == 0) {
                textStruct.textContent = getResources().getString(R.string.sale_price_notice);

            }
            else if (priceres == 1) {
                textStruct.textContent = getResources().getString(R.string.transaction_price_notice1);

            }
            else if (priceres == 2) {
                if (decimal == DEFAULT_PRICE_DECIMALS)
                    textStruct.textContent = getResources().getString(R.string.transaction_price_notice2);
                else
                    textStruct.textContent = getResources().getString(R.string.transaction_price_notice3);
            }

            msg.obj = textStruct;
            handler.sendMessage(msg);
            return null;
        }

        // checkBuyVolumn picks the message: 1 means above 1000000, 2 means not a multiple of 100,
        // and 0 means empty or non-numeric.
        if (!isVolumnRight(volume)) {
            textStruct.textId = 2;
            if (checkBuyVolumn(volume) == 1) {
                textStruct.textContent = getResources().getString(R.string.transaction_volume_notice);
            }
            else if (checkBuyVolumn(volume) == 2) {
                textStruct.textContent = getResources().getString(R.string.buy_volume_notice1);
            }
            else if (checkBuyVolumn(volume) == 0) {
                textStruct.textContent = getResources().getString(R.string.buy_volume_notice);
            }
            msg.obj = textStruct;
            handler.sendMessage(msg);
            return null;
        }

        // Uses "0" as the contract number when no list exists or the index falls outside it.
        String simpleWaterNumber = "0";
        if (waterNumbers != null && waterNumbers.length > waterNumberIndex)
            simpleWaterNumber = waterNumbers[waterNumberIndex];

        // Builds a body of key=value lines. Code "123456", price "10.50", volume "200", mode index
        // 0 and no contract list give ctrlvalue_0=123456, ctrlvalue_1=10.50, ctrlid_2=36615 with
        // ctrlvalue_2=200, ctrlvalue_3=0 and ctrlvalue_4=0, followed by reqctrl=2027.
        String mimi = "";
        mimi = mimi + "ctrlcount=5\nctrlid_0=" + ID_STOCK_CODE + "\nctrlvalue_0=" + code + "\nctrlid_1=2127" + "\nctrlvalue_1=" + price
                + "\nctrlid_2=" + leixin + "\nctrlvalue_2=" + volume + "\nctrlid_3=" + "36766" + "\nctrlvalue_3="
                + returnSecurityValues[returnSecurityIndex] + "\nctrlid_4=" + ID_CONTRACT_CODE + "\nctrlvalue_4=" + simpleWaterNumber
                + "\nreqctrl=" + requctrl;
        // Disables the buy button until the confirm dialog's confirm, its cancel or its dismiss
        // listener enables it again.
        buyOrSaleButton.setClickable(false);
        return mimi;
    }

    /**
     * 验证股票代码是否正确
     * 
     * @param code @return
     */
    private boolean isStockcodeRight(String code) {
        // Checks only the length: exactly six characters, with no check for digits.
        if (code == null || code.length() != 6)
            return false;
        return true;

    }

    /**
     * 验证股票价格是否正确
     * 
     * @param price @return 0是当前没有价格信息，1为超出范围，2为格式错误，3为正确
     */
    private int isPriceRight(String price, int decimal) {
        // Returns 0 when the price is empty or either limit is not yet known. The limit values are
        // not compared: the range test is a fixed one.
        if (price != null && price.length() > 0 && strMaxPrice != null && strMaxPrice.length() > 0 && strMinPrice != null
                && strMinPrice.length() > 0) {
            // Allows any number of fractional digits at match time, so "10.5" and "10.12345" both
            // reach the range test.
            PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher m = PRICE_PATTERN.matcher(price);
            Matcher m2 = PRICE_PATTERN2.matcher(price);
            if (!m.matches() && !m2.matches()) {
                return 2;
            }
            else {
                try {
                    // Accepts prices in (0, 1000]: "10.5" returns 3, while "0" and "1000.01"
                    // return 1. A parse exception also returns 3.
                    if (Float.parseFloat(price) <= 0 || Float.parseFloat(price) > 1000) {
                        return 1;
                    }

                }
                catch (Exception e) {
                    return 3;
                }
            }
        }
        else {
            return 0;
        }
        return 3;
    }

    /**
     * 验证买入数量是否正确
     * 
     * @return
     */
    private boolean isVolumnRight(String volume) {
        // True only for result 3 of checkBuyVolumn. A null volume is rejected before the pattern
        // is used.
        if (volume != null && checkBuyVolumn(volume) == 3) {
            return true;
        }
        else
            return false;
    }

    /**
     * @param volume
     * @return 1大于1000000股，0为股数为空或非数字字符，2为不是100的整数倍，3为格式正确
     */
    private int checkBuyVolumn(String volume) {

        // Results: "300" gives 3, "250" gives 2, "2000000" gives 1, and "abc" or "0" gives 0.
        // "99999999999" passes the pattern but overflows int, so it gives 0 through
        // NumberFormatException.
        if (isDigital(volume)) {
            try {
                int vol = Integer.parseInt(volume);

                if (vol > 1000000)
                    return 1;
                else {
                    if (vol % 100 != 0) {
                        return 2;
                    }
                }
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
            catch (Exception e) {
                e.printStackTrace();
                // 不处理异常
                return 0;
            }
        }
        else
            return 0;
        return 3;

    }

    /**
     * 验证是否为数字
     * 
     * @param xvolume @return 是数字返回true
     */
    public boolean isDigital(String xvolume) {
        // The whole string must match DIGITAL_PATTERN, so "12a" and "012" return false.
        Matcher m = DIGITAL_PATTERN.matcher(xvolume);
        if (m.matches()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 提示先登录，并跳转到登录页面
     */
    private void gotoWeituoLoginFirst() {
        // Shows the login toast through the handler and executes a goto-frame action to frame
        // 2602, with setRuningInUIThread(false).
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);

    }

    /**
     * Hides and destroys every keyboard but keeps the list entries. initSoftKeyBoard clears the
     * list and recreates them.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard esk = editSoftKayBoardList.get(i);
                if (esk != null) {
                    SoftKeyboard sk = esk.softKeyBoard;
                    if (sk != null) {
                        sk.hideWindow();
                        sk.onDestroy();
                    }
                }
            }
        }
    }

    /**
     * Closes both adapters' cursors. The search-log adapter is notified so that its list drops the
     * closed data.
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
     * 根据按钮id对按钮进行相关的操作
     * 
     * @param v View
     */

    @Override
    public void onClick(View v) {

        // One TextStruct and Message are prepared for the branches that report an input error.
        int viewId = v.getId();
        TextStruct textStruct = new TextStruct();
        Message msg = new Message();
        // Back button: when the form is visible it hides the keyboards and navigates back; in
        // search mode it only leaves search mode and clears the whole form.
        if (viewId == R.id.btnFh) {
            RelativeLayout content_buy_stock = (RelativeLayout) findViewById(R.id.content_buy_stock);
            if (content_buy_stock.getVisibility() == View.VISIBLE) {
                closeSoftKeyBoards();
                EQBackAction backAction = new EQBackAction(1);
                MiddlewareProxy.executorAction(backAction);
            }
            else {
                handleSoftKeyBoard(null);
                setCtrlVisibility(true);
                clear(true);
                clearFocus();
            }
        }
        else if (viewId == R.id.btn_buy) {
            handleSoftKeyBoard(null);
            String stockCode = autoStockCode.getText().toString();
            if (stockCode == null || "".equals(stockCode)) {
                textStruct.textId = 0;
                textStruct.textContent = getResources().getString(R.string.stock_input_first);
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = textStruct;
                handler.sendMessage(msg);
                return;
            }
            // Stores the code in the runtime data before the request is built.
            AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setSaleStockCode(stockCode);
            requestBuyStock();
        }
        else if (v == autoStockCode) {
            stretchAET();
            handleSoftKeyBoard(v);
            displayListView();
        }
        else if (v == stockPrice || v == stockVolume) {

            handleSoftKeyBoard(v);
        }
        else if (v == confirmButton) {
            buyOrSaleButton.setClickable(true);
            MiddlewareProxy.request(3141, PAGEID, getInstanceId(), "reqctrl=2028");
            clearWDMMView();
            clear(true);
            stockInfo = null;
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        }
        else if (v == cancelButton) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            // Cancel keeps the order unsent. With six or more characters the code is re-posted,
            // which clears the form and re-requests its data; a shorter code shows
            // stock_not_exist.
            buyOrSaleButton.setClickable(true);
            // 如果编辑框里面的字符串长度少于6就什么都不做
            if (autoStockCode.getText().toString().length() < 6) {
                msg.what = HANDLER_EDIT_ERRO;
                textStruct.textId = 0;
                textStruct.textContent = getResources().getString(R.string.stock_not_exist);
                msg.obj = textStruct;
                handler.sendMessage(msg);
            }
            else {
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = autoStockCode.getText().toString();
                handler.sendMessage(msg);
            }

        }
        else if (v == content_price_sub) {
            String text = stockPrice.getText().toString();
            if (text != null && !"".equals(text)) {
                double price;
                stockPrice.requestFocus();
                price = Double.parseDouble(text) - subValue;
                if (strMinPrice != null) {
                    double priceStockPrice = Double.parseDouble(strMinPrice);
                    if (price <= priceStockPrice) {
                        price = priceStockPrice;
                    }
                }
                // The format follows the step's decimals, so a step of 0.001 keeps three decimals.
                // The cursor then moves to the end.
                stockPrice.setText(getDecimalFormat(subValue + "").format(price));
                Editable editabletext = stockPrice.getText();
                if (editabletext != null) {
                    String s = editabletext.toString();
                    if (s != null) {
                        int length = s.length();
                        Selection.setSelection(editabletext, length);
                    }
                }

            }
        }
        else if (v == content_price_add) {
            // Plus step, clamped at the upper limit. With "10.50", step 0.01 and limit "11.55" the
            // result is "10.51".
            String text = stockPrice.getText().toString();
            if (text != null && !"".equals(text)) {
                double price;
                stockPrice.requestFocus();
                price = Double.parseDouble(text) + subValue;
                if (strMaxPrice != null) {
                    double priceStockPrice = Double.parseDouble(strMaxPrice);
                    if (price >= priceStockPrice) {
                        price = priceStockPrice;
                    }

                }
                stockPrice.setText(getDecimalFormat(subValue + "").format(price));

                Editable editabletext = stockPrice.getText();
                if (editabletext != null) {
                    String s = editabletext.toString();
                    if (s != null) {
                        int length = s.length();
                        Selection.setSelection(editabletext, length);
                    }
                }
            }
        }
        else if (viewId == R.id.button_return_mode) {
            handleSoftKeyBoard(null);
            showSingleChoiceDialog(viewId);
        }
        else if (viewId == R.id.button_water_number && 1 == returnSecurityValues[returnSecurityIndex]) {
            if (waterNumbers != null && waterNumbers.length > 0) {
                handleSoftKeyBoard(null);
                showSingleChoiceDialog(viewId);
            }
        }
    }

    /**
     * Chooses a format from the number of digits after the point in the step string. "0.01" has 2,
     * so doubleFormat is used; "0.001" has 3, giving "#0.000".
     */
    private DecimalFormat getDecimalFormat(String str) {

        // Without a point, indexOf returns -1, so the whole string's length is used.
        int len = str.substring(str.indexOf(".") + 1).length();
        if (len < 3) {
            return doubleFormat;
        }
        else {
            StringBuffer sb = new StringBuffer("#0.");
            for (int i = 0; i < len; i++) {
                sb.append("0");
            }
            return new DecimalFormat(sb.toString());
        }
    }

    /**
     * 
     * 根据不同的焦点事件做出不同的响应
     * 
     * @param v View 当前的View
     * @param hasFocus boolean 是否获得焦点
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        // Gaining focus opens that field's keyboard and hides the others. Losing focus does
        // nothing.
        if (hasFocus) {

            handleSoftKeyBoard(v);
            if (v == autoStockCode) {
                Editable editabletext = autoStockCode.getText();
                if (editabletext != null) {
                    String s = editabletext.toString();
                    if (s != null) {
                        int length = s.length();
                        Selection.setSelection(editabletext, length);
                    }
                }
                stretchAET();
                displayListView();
            }

        }
    }

    /**
     * 处理listView的item的click事件
     * 
     * @param parent AdapterView<?>
     * @param v View
     * @param position int 表示list上的第几个
     * @param id long
     * @category implements OnItemClickListener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // The code comes from one of three lists: the search log, the inherited table (its 2102
        // column for that row), or the autocomplete dropdown. Only the search-log and dropdown
        // picks are saved to the log.
        String code = null;
        if (parent == listView) {
            if (searchLogListAdapter == null) {
                return;
            }
            code = searchLogListAdapter.getStockCode(position);// 得到item对应的编号
            saveCodeToSeachLog(code);
        }
        else {
            if (parent == listview) {
                code = model.getValueById(position, 2102);
            }
            else {
                if (searchLogListAdapter == null) {
                    return;
                }
                code = stockListAdapter.getStockCode(position);// 得到item对应的编号
                saveCodeToSeachLog(code);
            }
        }
        handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * listview的触屏监听事件
     * 
     * @param v View
     * @param event MotionEvent
     * @return 表示是否处理完这种事件
     * @category implements OnTouchListener
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag inside the search-log list hides the keyboards. Returning false lets the list
        // still scroll.
        int action = event.getAction();
        if (v == listView) {
            if (MotionEvent.ACTION_MOVE == action) {
                handleSoftKeyBoard(null);
            }
        }
        return false;
    }

    /**
     * 处理输入框的键盘事件
     * 
     * @param view View 当前的view
     * @param keyCode int 当前事件的keycode
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Back hides any open keyboard. If none was open (-1), or the last one hidden was the code
        // keyboard, it also tries to leave search mode. The return value tells the caller
        // whether the key was consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // For keys other than back, the superclass result is returned as is.
            boolean b = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int id = handleSoftKeyBoard(null);
                if (id == -1 || id == EditSoftKayBoard.STOCK_CODE_ID) {
                    b = setCtrlVisibility(false);
                }
                else {
                    b = true;
                }

            }
            return b;
        }
        else {
            return false;
        }
    }

    /**
     * 设置最底下的控件的显示
     */
    private boolean setCtrlVisibility(boolean xflag) {
        // GONE on the quote view means search mode, which stretchAET sets. Only then does this
        // method restore the layout and return true.
        boolean b = false;
        if (stockWDMMView.getVisibility() == View.GONE) {
            b = true;
            shrinkAET();
            hiddenListView(xflag);
        }

        return b;
    }

    /**
     * 处理输入框的键盘显示的相关逻辑
     * 
     * @param view 当前焦点所在的控件
     * @return 返回最后键盘的id号
     */
    private int handleSoftKeyBoard(final View view) {
        // Shows the keyboard paired with view and hides all the others. The return value is the id
        // of the last keyboard that was actually open before being hidden, or -1. Passing null
        // hides everything.
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            int id = -1;
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard esk = editSoftKayBoardList.get(i);
                if (esk != null) {
                    SoftKeyboard sk = esk.softKeyBoard;
                    if (sk != null) {
                        View tview = esk.view;
                        // This runs only for the entry whose field equals view, so a null view
                        // never reaches the posted view.getWindowToken() call.
                        if (tview == view) {

                            // Posted, so the system input method is closed after the current event
                            // finishes and the custom keyboard is the only one left on screen.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            displaySoftKeyBoard(sk);
                            // Below API level 14, setting the raw input type to TYPE_NULL on the field
                            // keeps the system keyboard from opening alongside the custom one.
                            if (Build.VERSION.SDK_INT < 14) {
                                if (view instanceof AutoCompleteTextView) {
                                    ((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
                                }
                                else if (view instanceof EditText) {
                                    ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                                }
                            }
                        }
                        else {
                            // Only keyboards that were showing update id, so closed ones do not
                            // mask the result.
                            boolean b = hideSoftKeyBoard(sk);
                            if (b) {
                                id = esk.kbId;
                            }

                        }
                    }
                }
            }
            return id;
        }
        else {
            return -1;
        }

    }

    /**
     * Opens the keyboard window only when it is not already showing.
     */
    private void displaySoftKeyBoard(SoftKeyboard sk) {
        if (!sk.isInputViewShown()) {
            sk.showWindow(true, getContext());
        }
    }

    /**
     * Returns whether a hide actually happened; handleSoftKeyBoard uses this to report which
     * keyboard was open.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard sk) {
        boolean b = false;
        if (sk.isInputViewShown()) {
            sk.hideWindow();
            b = true;
        }
        return b;
    }

    /**
     * 下方三个控件的动态效果弄开
     */
    private void stretchAET() {
        // 当键盘处于弹出的状态的时候，下方的三个控件被拉开
        stockWDMMView.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);
        // A narrower right margin (dipWidth_4) is used while in search mode.
        RelativeLayout contentStock = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) contentStock.getLayoutParams();
        relativeLayoutParams.rightMargin = dipWidth_4;
        contentStock.setLayoutParams(relativeLayoutParams);

    }

    /**
     * 下方的三个控件重新并拢
     */
    private void shrinkAET() {
        // Leaves search mode: the quote view and name return and the margin widens to dipWidth_10.
        stockWDMMView.setVisibility(View.VISIBLE);
        stockName.setVisibility(View.VISIBLE);
        RelativeLayout contentStock = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) contentStock.getLayoutParams();
        relativeLayoutParams.rightMargin = dipWidth_10;
        contentStock.setLayoutParams(relativeLayoutParams);

    }

    /**
     * Hides the form and the table area with INVISIBLE rather than GONE, so that hiddenListView
     * can detect and restore them.
     */
    private void displayListView() {
        RelativeLayout contentBuyStock = (RelativeLayout) findViewById(R.id.content_buy_stock);
        // 设置内容窗口为不可见
        contentBuyStock.setVisibility(View.INVISIBLE);
        RelativeLayout stockListView = (RelativeLayout) findViewById(R.id.stock_list);
        // 设置股票列表为不可见
        stockListView.setVisibility(View.INVISIBLE);
        notifyByCodeFocus();
    }

    /**
     * 通过cursor更新SearchLogListAdapter视图对象
     */
    private void notifyByCodeFocus() {

        // Refreshes the search log from a new cursor and shows its panel only when entries exist.
        Cursor cursor = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cursor);
        }
        else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
            searchLogListAdapter.notifyDataSetChanged();
        }
        int count = searchLogListAdapter.getCount();
        if (count > 0) {
            LinearLayout dymLinearLayout = (LinearLayout) findViewById(R.id.stock_search);
            dymLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复内容窗口并以动画隐藏搜索记录列表
     */
    private void hiddenListView(final boolean changeForce) {

        // Restores the form and the table only when displayListView had hidden them.
        RelativeLayout contentBuyStock = (RelativeLayout) findViewById(R.id.content_buy_stock);
        if (contentBuyStock.getVisibility() == View.INVISIBLE) {
            contentBuyStock.setVisibility(View.VISIBLE);
            RelativeLayout stockListView = (RelativeLayout) findViewById(R.id.stock_list);
            stockListView.setVisibility(View.VISIBLE);
        }

        // The search panel is set to GONE only when the slide-out animation ends. With
        // changeForce, the volume field then takes focus.
        final LinearLayout searchLayout = (LinearLayout) findViewById(R.id.stock_search);
        if (searchLayout.getVisibility() == View.VISIBLE) {

            // A new listener is set on the shared animation on each call, so it holds the
            // changeForce value of the latest call.
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchLayout.setVisibility(View.GONE);
                    if (changeForce) {
                        stockVolume.requestFocus();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            searchLayout.startAnimation(hiddenAnimation);

        }
    }

    private void initSoftKeyBoard() {

        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<RzrqZxMqhq.EditSoftKayBoard>();
        }
        // Cleared first, so repeated foregrounds do not stack duplicate entries.
        editSoftKayBoardList.clear();
        // Keyboard types 0, 1 and 2 serve the code, price and volume fields. Only the code
        // keyboard reports IME actions to this view.
        SoftKeyboard sk = new SoftKeyboard(getContext(), 0);
        sk.setEdit(autoStockCode);
        sk.setOnImeActionListener(this);
        EditSoftKayBoard esk = new EditSoftKayBoard();
        esk.view = autoStockCode;
        esk.softKeyBoard = sk;
        esk.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(esk);
        sk = new SoftKeyboard(getContext(), 1);
        sk.setEdit(stockPrice);
        esk = new EditSoftKayBoard();
        esk.view = stockPrice;
        esk.softKeyBoard = sk;
        esk.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
        editSoftKayBoardList.add(esk);
        sk = new SoftKeyboard(getContext(), 2);
        sk.setEdit(stockVolume);
        esk = new EditSoftKayBoard();
        esk.view = stockVolume;
        esk.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
        esk.softKeyBoard = sk;
        editSoftKayBoardList.add(esk);
    }

    /**
     * @param actionId 当前的确认id （确认键）
     * @param v 当前的输入控件
     * @category implements virtualKeyboard class
     */
    @Override
    public void onImeAction(int actionId, View v) {
        // Only the code keyboard has this listener. Action id 7 on the code field triggers a
        // lookup.
        if (autoStockCode == null) {
            return;
        }
        // 股票代码小键盘确认键处理
        if (autoStockCode.getImeActionId() == 7) {
            // With dropdown matches, the first one is taken and saved to the log. Without any,
            // typed text accepted by EQUtils.checkStockCode is searched directly. Exceptions from
            // the first branch are ignored.
            if (stockListAdapter.getCount() > 0) {
                String code;
                try {
                    code = stockListAdapter.getStockCode(0);
                    saveCodeToSeachLog(code);
                    handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
                }
                catch (Exception e) {
                }
            }
            else {
                String text = autoStockCode.getText().toString();
                if (EQUtils.checkStockCode(text)) {
                    handleCode(text, HANDLER_AUTO_SEARCH);
                }
            }
        }
    }

    /**
     * 
     * 清除信息
     */
    public void clear(boolean all) {
        // Resets the labels, the price limits, the price and volume fields, and the step shown in
        // adapter mode.
        if (price_is_adapter == 10000) {
            resetPriceAddOrSubAdapterText();
        }
        stockName.setText("股票名称");
        viewMinPrice.setText("跌停价");
        viewMaxPrice.setText("涨停价");

        strMinPrice = null;// 下面计算逻辑判断用到了以上数值，需要初始化null值
        strMaxPrice = null;
        couldbuy.setText("可买数量");

        // clear(false) keeps the typed code, as the auto search needs; clear(true) also empties
        // the code field.
        if (all) {
            autoStockCode.setText(null);
        }
        stockPrice.setText(null);
        stockVolume.setText(null);
        clearFocus();

        // clear memory data

        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setTransStock(null);

    }

    private void clearWDMMView() {
        stockWDMMView.clearData();
    }

    /*
     * 传什么handler
     */
    private void handleCode(final String code, int xHandler) {
        // Keyboards are hidden and the quote view re-requested for every call, even with a null
        // code. The handler message is posted only for a non-null code.
        handleSoftKeyBoard(null);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, code);
        stockWDMMView.setStockInfo(stockInfo);
        stockWDMMView.request();
        if (code != null) {
            Message msg = new Message();
            msg.what = xHandler;
            msg.obj = code;
            handler.sendMessage(msg);
        }
    }

    /**
     * 将股票代码保存到搜索记录
     */
    private void saveCodeToSeachLog(String code) {
        // Records the code through the middleware, refreshes the log list, and reports the search
        // along with the text before the last edit.
        if (code == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(code);
        searchLogListAdapter.changeCursor(getSearchLogCursor());

        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code, textViewRecentText);
    }

    /**
     * 当填入股票代码后，发送请求，查询可买数量等基本信息
     * 
     * @param xstockCode String
     */
    private void requestEditStockCode(String xstockCode) {
        // The code argument only gates the call: getRequestEdit reads the code from the field, so
        // callers set the field text first.
        if (autoStockCode != null && xstockCode != null) {
            requestBuyEdit();
        }
    }

    /**
     * 在股票编号栏会填入代码时会自动请求编辑
     */
    private void requestBuyEdit() {

        // Sends the edit request as reqctrl 2026. The reply arrives as control data for
        // setCtrlStruct.
        String postData = getRequestEdit("2026");
        if (postData == null) {
            return;
        }
        MiddlewareProxy.request(3141, PAGEID, getInstanceId(), postData);
    }

    private String getRequestEdit(String type) {
        String stockCode = autoStockCode.getText().toString();
        String uppper = "";
        // For code "123456" the body is
        // "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=123456\nreqctrl=2026".
        uppper += "reqtype=262144\nctrlcount=1\nctrlid_0=2102" + "\nctrlvalue_0=" + stockCode + "\nreqctrl=" + type;
        return uppper;
    }

    /**
     * Returns -1 when QueueManagement throws QueueFullException; the requests are still sent with
     * that id.
     */
    private int getInstanceId() {
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Fills the form from the edit reply. Each control value is split on newlines, and the second
     * piece is used when there is one: "label\n10.50" yields "10.50". Content without a newline is
     * used whole.
     */
    private void setCtrlStruct(StuffCtrlStruct ctrlData) {
        if (ctrlData == null) {
            return;
        }
        /*-------------------更新弹出的股票数据-----------------------------*/
        strStockName = ctrlData.getCtrlContent(2103);
        // Control 2103 holds the stock name.
        if (strStockName != null) {
            String[] structTemp = strStockName.split("\n");
            if (structTemp.length > 1) {
                strStockName = structTemp[1];
            }
            if (stockName != null) {
                stockName.setText(strStockName);
            }
        }

        // Both limits and the price are passed through displayPrice with this precision.
        int decimals = DEFAULT_PRICE_DECIMALS;
        if (autoStockCode != null) {
            decimals = decimals(autoStockCode.getText().toString());
        }
        // Controls 36617 and 36616 give the lower and upper limits that the price check and the
        // +/- clamping read.
        strMinPrice = ctrlData.getCtrlContent(36617);
        String minPrice = null;
        if (strMinPrice != null) {
            String[] structTemp = strMinPrice.split("\n");
            if (structTemp.length > 1) {
                minPrice = displayPrice(structTemp[1], decimals);
                strMinPrice = minPrice;
            }
            if (viewMinPrice != null) {
                viewMinPrice.setText("跌停" + strMinPrice);
            }
        }
        strMaxPrice = ctrlData.getCtrlContent(36616);
        if (strMaxPrice != null) {
            String[] maxPrice = strMaxPrice.split("\n");
            if (maxPrice.length > 1) {
                strMaxPrice = displayPrice(maxPrice[1], decimals);
            }
            if (viewMaxPrice != null) {
                viewMaxPrice.setText("涨停" + strMaxPrice);
            }
        }
        // Control 3016 gives the available quantity. An empty second piece is shown as "0".
        strMaxAvailableBuyValue = ctrlData.getCtrlContent(3016);
        if (strMaxAvailableBuyValue != null) {
            String[] maxAvail = strMaxAvailableBuyValue.split("\n");
            if (maxAvail.length > 1) {
                if (maxAvail[1] == null || "".equals(maxAvail[1])) {
                    maxAvail[1] = "0";
                }
                strMaxAvailableBuyValue = maxAvail[1];
            }
            if (couldbuy != null) {
                couldbuy.setText("可买" + strMaxAvailableBuyValue + "股");
            }
        }
        /*-------------------更新弹出的股票数据-----------------------------*/
        String sprice = ctrlData.getCtrlContent(2127);
        // Control 2127 gives the default price. The step is then derived from it, so "12.345" sets
        // 0.001.
        if (sprice != null) {
            String[] maxAvail = sprice.split("\n");
            if (maxAvail.length > 1) {
                sprice = displayPrice(maxAvail[1], decimals);
            }
            if (stockPrice != null) {
                stockPrice.setText(sprice);
            }

        }
        setAddAndSubButtonText(sprice);
        if (price_is_adapter == 10000) {
            setPriceAddOrSubAdapterBackground();
        }
        // Focus moves to volume, since the price is already filled.
        stockVolume.requestFocus();
    }

    /**
     * The step for the +/- buttons is one unit in the last decimal place of the price. "12.345"
     * has 3 decimals, so the step is 0.001; "3.50" gives 0.01. Without a price or a point it is 0.01.
     */
    private void setAddAndSubButtonText(String str) {
        if (str == null || str.indexOf(".") < 0) {
            subValue = 0.01;
            return;
        }
        int len = str.substring(str.indexOf(".") + 1).length();
        double xForNum = 1.0;
        for (int i = 0; i < len; i++) {
            xForNum = xForNum / 10;
        }
        subValue = xForNum;
    }

    /**
     * Keeps decimals digits after the point when decimals differs from the default: "12.3456" with
     * 2 gives "12.34", "12" gives "12.00", and ".5" gives "0.00". As called here, decimals()
     * always returns the default, so the price passes through unchanged.
     */
    private String displayPrice(String price, int decimals) {
        if (price == null) {
            return price;
        }
        if (decimals != DEFAULT_PRICE_DECIMALS) {
            StringBuffer sb = new StringBuffer();
            int id = price.indexOf(".");
            if (id > 0) {
                // 小数点的位置+decimals+1
                sb.append(price.substring(0, id + decimals + 1));
            }
            else if (id < 0) {
                sb.append(price);
                sb.append(".");
                for (int i = 0; i < decimals; i++) {
                    sb.append("0");
                }
            }
            else {
                sb.append("0.");
                for (int i = 0; i < decimals; i++) {
                    sb.append("0");
                }
            }
            price = sb.toString();
        }
        return price;
    }

    /**
     * Returns early without a table or a code, leaving any earlier list in place.
     */
    private void setWaterNumbers(String xStock) {
        if (model == null || model.rows <= 0) {
            return;
        }
        if (xStock == null)
            return;

        // 统计当前流程号的个数
        int count = 0;
        // The first pass counts the matching rows so that the array can be sized exactly.
        for (int i = 0; i < model.rows; i++) {
            if (xStock.equals(model.getValueById(i, ID_STOCK_CODE))) {
                count++;
            }
        }

        // For rows with codes [A, B, A] and contracts [c1, c2, c3], the code A gives ["c1", "c3"]
        // and the button shows "c1".
        if (count > 0) {
            // 创建流程号数组
            waterNumbers = new String[count];
            waterNumberIndex = 0;
            // 找到当前股票代码相应的流程号
            int j = 0;
            for (int i = 0; i < model.rows; i++) {
                if (xStock.equals(model.getValueById(i, ID_STOCK_CODE))) {
                    waterNumbers[j] = model.getValueById(i, ID_CONTRACT_CODE);
                    j++;
                }
            }
            waterNumberBtn.setText(waterNumbers[waterNumberIndex]);
        }
        else {
            // No match leaves the button's previous text but empties the list, so the picker will
            // not open.
            waterNumbers = null;

        }
    }

    /**
     * Turns the column arrays into row-major grids for the model, installs the model on the
     * adapter and the superclass, and refreshes the header on mHandler.
     */
    private void handleTableData(StuffTableStruct tableStruct) {
        final int row = tableStruct.getRow();
        final int col = tableStruct.getCol();
        final String[] tableHeads = tableStruct.getTableHead();
        final int[] ids = tableStruct.getTableHeadId();
        if (ids == null) {
            return;
        }

        // Every header colour is -1; the per-cell colours come from the data.
        columnColors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            columnColors[i] = -1;
        }
        // Grids are row by column. A column with null data or null colours stays null and 0 for
        // every row.
        final int[][] colors = (int[][]) Array.newInstance(int.class, row, ids.length);
        final String[][] sValues = (String[][]) Array.newInstance(String.class, row, ids.length);
        final int length = ids.length;
        for (int k = 0; k < ids.length && k < length; k++) {
            int id = ids[k];
            String[] temp = tableStruct.getData(id);
            int[] color = tableStruct.getDataColor(id);
            if (temp == null || color == null) {
                continue;
            }
            // Assumes each column array holds at least row entries.
            for (int i = 0; i < row; i++) {
                sValues[i][k] = temp[i];
                colors[i][k] = color[i];

            }
        }
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = ids;
        model.rows = row;
        model.cols = col;
        model.values = sValues;
        model.colors = colors;
        model.tableHeads = tableHeads;
        simpleListAdapter.setItems(model);
        // super.model is what onItemClick and setWaterNumbers read, so contract numbers reflect
        // the latest table.
        super.model = model;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                header.setModel(model);
                header.setValues(tableHeads, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null)
                    simpleListAdapter.notifyDataSetChanged();
            }
        });
        // 判断是否含有委托单
        if (row == 0 || col == 0) {
            // An empty table posts a notice dialog with no_security_return.
            post(new Runnable() {
                @Override
                public void run() {
                    showMsgDialog(DIALOGID_0, getResources().getString(R.string.no_security_return));
                }
            });

        }
    }

    /**
     * Runs on the handler's looper and dispatches each message code from receive() and from the UI
     * callbacks.
     */
    class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE:
                    setCtrlStruct((StuffCtrlStruct) msg.obj);
                    break;
                case HANDLER_TEXT_UPDATE:
                    StuffTextStruct stuffText = (StuffTextStruct) msg.obj;
                    // Text id 3071 is the order confirmation; every other text is shown in a plain
                    // notice dialog.
                    if (stuffText.getId() != 3071) {
                        showMsgDialog(DIALOGID_0, stuffText.getContent());
                    }
                    else {
                        createDialog(stuffText);
                    }
                    break;
                case HANDLER_SET_EDIT_CODE:
                    // clear(true) runs before setText, so the code set here is not wiped, and the
                    // edit request reads it.
                    clear(true);
                    if (autoStockCode != null) {
                        // 设置编号栏
                        autoStockCode.setText((String) msg.obj);
                    }
                    requestEditStockCode((String) msg.obj);
                    break;
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    // A list pick leaves search mode with focus moving to volume after the
                    // animation, then loads the stock and its contract numbers.
                    setCtrlVisibility(true);
                    clear(true);
                    clearFocus();
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    clearFocus();
                    requestEditStockCode((String) msg.obj);
                    setWaterNumbers((String) msg.obj);
                    break;
                case HANDLER_EDIT_ERRO:
                    TextStruct textStruct = (TextStruct) msg.obj;
                    createErroDialog(textStruct);
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000,
                            1).show();
                    break;
                case HANDLER_TABLE_UPDATE:
                    // Anything other than a StuffTableStruct is ignored.
                    if (!(msg.obj instanceof StuffTableStruct))
                        break;
                    handleTableData((StuffTableStruct) msg.obj);
                    break;
                // A typed lookup keeps the code: it leaves search mode without the focus move and
                // clears all but the code.
                case HANDLER_AUTO_SEARCH:
                    setCtrlVisibility(false);
                    clear(false);
                    requestEditStockCode((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * createDialog(根据StuffText显示dialog信息)
     * 
     * @param stuffText void
     */
    private void createDialog(StuffTextStruct stuffText) {
        // Returns without a dialog when the caption or the content is null.
        int id = stuffText.getId();
        String titleString = stuffText.getCaption();
        String dialogString = stuffText.getContent();
        if (titleString == null || dialogString == null) {
            return;
        }
        Resources res = getResources();
        // The confirm dialog routes both buttons to onClick, which sends reqctrl 2028 or cancels.
        if (id == 3071) {
            confirmDialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
            confirmDialog.setContentView(R.layout.component_weituo_confirm_new);
            cancelButton = (Button) confirmDialog.findViewById(R.id.dialog_button_cancle);
            if (cancelButton instanceof Button) {
                cancelButton.setOnClickListener(this);
            }
            // 确定按钮并设置
            confirmButton = (Button) confirmDialog.findViewById(R.id.dialog_button_ok);
            if (confirmButton instanceof Button) {
                confirmButton.setText(BUY_CONFIRM_TYPE);
                confirmButton.setBackgroundResource(R.drawable.button_buy_confirm);
                confirmButton.setOnClickListener(this);
            }
            // 设置弹框买卖提示类型
            TextView typeview = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_type);
            if (typeview != null) {
                typeview.setText(BUY_CONFIRM_TYPE);
            }
            // 设置提示信息
            TextView infoView = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_text);
            if (infoView != null) {
                infoView.setText(dialogString);
            }
            // Every dismissal, whether confirm, cancel or back, re-enables the buy button.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (null != buyOrSaleButton) {
                        buyOrSaleButton.setClickable(true);
                    }
                    MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(FRAMEID, DIALOGID_1);
                }
            });
            confirmDialog.show();
        }
        else {
            // Any other text first stops the quote view's real-time data, then shows a plain
            // dialog.
            stockWDMMView.requestStopRealTimeData();
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(titleString).setMessage(dialogString)
                    .setNegativeButton(res.getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2682, DIALOGID_2);
                }
            });
            dialog.show();
        }
    }

    /**
     * createErroDialog(弹出提示信息)
     * 
     * @param textStruct 其中textId表示哪个编辑框需要设置焦点。 0股票代码 1股票价格 2数量 void
     */
    private void createErroDialog(TextStruct textStruct) {
        // textId chooses the field to refocus when OK is pressed: 1 price, 2 volume, 0 none.
        if (textStruct == null) {
            return;
        }
        final int editId = textStruct.textId;
        String dialogString = textStruct.textContent;
        // 退出对话框
        AlertDialog alert = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.system_info))
                .setMessage(dialogString).setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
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
                    }
                }).create();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(FRAMEID, DIALOGID_0);
            }
        });
        alert.show();
    }

    /**
     * 委托对话框接口的第二种类型
     * 
     * @param dialogid int
     * @param contentStr String void
     */
    public void showMsgDialog(int dialogid, String contentStr) {
        // Plain notice with a single button that dismisses it.
        AlertDialog alert = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice))
                .setMessage(contentStr).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alert.show();
    }

    @Override
    public void unlock() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void notifySelectPrice(String price) {
        // Price chosen in the quote view. Empty and "--" are ignored; otherwise it fills the price
        // with the cursor at the end.
        if (price != null && !"".equals(price) && !"--".equals(price)) {
            stockPrice.setText(price);
            stockPrice.requestFocus();
            Editable editabletext = stockPrice.getText();
            if (editabletext != null) {
                String s = editabletext.toString();
                if (s != null) {
                    int length = s.length();
                    Selection.setSelection(editabletext, length);
                }
            }
        }
    }

    @Override
    public void notifyUpdateCurrentPrice(double price, int decimal) {
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Hides every custom keyboard; returning false tells the caller nothing was consumed.
        handleSoftKeyBoard(null);
        return false;
    }

    /**
     * Links one input field to its custom keyboard. kbId is what handleSoftKeyBoard returns and
     * onKey compares with STOCK_CODE_ID.
     */
    private class EditSoftKayBoard {
        public static final int STOCK_CODE_ID = 0;

        public static final int STOCK_PRICE_ID = 1;

        public static final int STOCK_VOLUME_ID = 2;

        SoftKeyboard softKeyBoard;

        View view;

        int kbId;

    }

    public void showSingleChoiceDialog(int viewId) {

        final int xViewId = viewId;
        // The dialog is posted, so it opens after the current click finishes. The checked item is
        // the current index.
        if (xViewId == R.id.button_return_mode) {

            post(new Runnable() {

                @Override
                public void run() {

                    AlertDialog.Builder b = new AlertDialog.Builder(getContext());
                    b.setSingleChoiceItems(returnSecurityModes, returnSecurityIndex, returnSecurityOnClick);
                    b.show();
                }
            });
        }
        else if (xViewId == R.id.button_water_number && waterNumbers != null) {
            post(new Runnable() {

                @Override
                public void run() {

                    AlertDialog.Builder b = new AlertDialog.Builder(getContext());
                    b.setSingleChoiceItems(waterNumbers, waterNumberIndex, waterNumberOnClick);
                    b.show();
                }
            });
        }
    }

    /**
     * Single-choice listener that stores the picked index in the shared field for its type and
     * shows the label on the matching button.
     */
    private class ButtonOnClick implements DialogInterface.OnClickListener {

        private int index;

        private int type;

        public static final int RETURN_MODE_ID = 1;

        public static final int WATER_NUMBER_ID = 2;

        public ButtonOnClick(int index, int type) {
            this.index = index;
            this.type = type;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only list-item clicks, where which is 0 or more, are handled; the dialog closes
            // after the choice.
            if (which >= 0) {
                this.index = which;
                switch (this.type) {
                    case RETURN_MODE_ID:
                        returnSecurityIndex = this.index;
                        returnSecurityBtn.setText(returnSecurityModes[returnSecurityIndex]);
                        break;
                    case WATER_NUMBER_ID:
                        waterNumberIndex = this.index;
                        waterNumberBtn.setText(waterNumbers[waterNumberIndex]);
                        break;
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns DEFAULT_PRICE_DECIMALS whatever the code.
     */
    private int decimals(String code) {
        return DEFAULT_PRICE_DECIMALS;
    }

    /**
     * Error payload for HANDLER_EDIT_ERRO: textContent is the message, and textId is the field to
     * refocus (0 code, 1 price, 2 volume).
     */
    class TextStruct {
        private int textId;

        private String textContent;

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public int OnNotifyProcess(String action) {
        return 0;
    }
}
