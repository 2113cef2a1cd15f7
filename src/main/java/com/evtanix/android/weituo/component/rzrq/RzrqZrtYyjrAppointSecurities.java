/*
 * A form for booking a security: the user enters a six-character code, picks a contract term, a
 * booking mode and a start date, types a volume and submits. Typing the sixth character, choosing
 * a history or suggestion row, or changing a dialog choice all go through handleCode, which
 * requests the quote panel and posts a message to MyUIHandler; the handler resets the form and
 * sends a query built from xCode, bookMode and contractLimiteValue. The reply reaches receive():
 * control values fill the labels, and a text result either opens the confirm dialog (id 3067) or
 * shows a message. Apply validates the inputs, sends the confirm request and blocks the apply
 * button until a dialog closes or a text reply arrives. Custom soft keyboards exist only between
 * onForeground and onBackground, which rebuild and destroy them.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 预约标的券
 */
public class RzrqZrtYyjrAppointSecurities extends RelativeLayout implements Component,  NetWorkClinet,
    View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener, View.OnTouchListener,
    AdapterView.OnItemClickListener, SoftKeyboard.OnImeActionListener, StockWDMMView.StockWDMMSelectChangeListner,
    WeiTuoChicangStockList.OnStockSelectListener, StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener,
    ComponentContainer {
	
    /**
     * Requires the whole string to be digits with no leading zero, because matches() tests the
     * full input. "100" passes, while "0100", "0" and "" fail.
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");
    /**
     * Text shown both on the confirm dialog's OK button and in its type label.
     */
    private static final String BUY_CONFIRM_TYPE = "买入";
    public static final String TAG = "RzrqZrtYyjrAppointSecurities";
    
    /**
     * Values of Message.what that MyUIHandler.handleMessage switches on, so each must stay
     * distinct.
     */
    private static final int HANDLER_CTRL_UPDATE = 1;
    private static final int HANDLER_TEXT_UPDATE = 2;
    private static final int HANDLER_SET_EDIT_CODE = 3;
    private static final int HANDLER_EDIT_ERRO = 4;
    private static final int HANDLER_LOGIN_FIRST = 5;
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    private static final int HANDLER_AUTO_SEARCH = 8;

    private static final int DIALOGID_0 = 0;

    /**
     * getRequestEdit fills the three %s in order with xCode, bookMode and contractLimiteValue, and
     * %s prints the ints in decimal. For example "123456", 1 and 14 give ctrlvalue_0=123456,
     * ctrlvalue_1=1 and ctrlvalue_2=14.
     */
    private static final String REQUEST_STOCK_CODE = "ctrlcount=3\n"+
                                                   "ctrlid_0=2102\n"+
                                                   "ctrlvalue_0=%s\n"+
                                                   "ctrlid_1=36762\n"+
                                                   "ctrlvalue_1=%s\n"+
                                                   "ctrlid_2=36763\n"+
                                                   "ctrlvalue_2=%s";
    /**
     * getRequestStock fills the five %s in order with code, bookMode, contractLimiteValue, volume
     * and mStartTimeStr, and the reqctrl line is sent ahead of them.
     */
    private static final String REQUEST_STOCK_CODE_CONFIRM = "reqctrl=2026\n"+
                                                            "ctrlcount=5\n"+
                                                            "ctrlid_0=2102\n"+
                                                            "ctrlvalue_0=%s\n"+
                                                            "ctrlid_1=36762\n"+
                                                            "ctrlvalue_1=%s\n"+
                                                            "ctrlid_2=36763\n"+
                                                            "ctrlvalue_2=%s\n"+
                                                            "ctrlid_3=36615\n"+
                                                            "ctrlvalue_3=%s\n"+
                                                            "ctrlid_4=36633\n"+
                                                            "ctrlvalue_4=%s";
    private TextView stockName;
    // 合约期限
    private Button contractLimitBtn;
    // 预约方式
    private Button bookModeBtn;


    /**
     * Frame id used both by the request in request() and by the dismiss log in createErroDialog.
     */
    private static int FRAMEID = 2604;
    /**
     * Feeds the code field's drop-down suggestions. onRemove drops it, after which closeSqlite
     * skips it.
     */
    private StockListAdapter stockListAdapter;
    /**
     * Created in init, so every message it handles runs on the looper of the thread that inflated
     * the view.
     */
    private MyUIHandler handler;
    private AutoCompleteTextView autoStockCode;
    private TextView canBookAmountTv;// 可预约标的数量
    private TextView availableBzjTv;
    private TextView contractInterestTv;
    private EditText stockVolume;
    private Button applyButton;
    private Button confirmButton;
    private Button cancelButton;
    private Dialog confirmDialog;
    private ListView listView;
    private SearchLogListAdapter searchLogListAdapter;
    private StockWDMMView stockWDMMView;
    /**
     * Holds one entry per custom keyboard. It stays null until the first onForeground, and while
     * it is null handleSoftKeyBoard returns -1 without doing anything.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    private RelativeLayout stockWDMMLayout;
    /**
     * Pixel margins that stretchAET and shrinkAET give the code input row.
     */
    private int dipWidth_4;
    private int dipWidth_10;
    DecimalFormat doubleFormat = new DecimalFormat("#0.00");
    /**
     * Lets init() run only once, so listeners are never registered twice.
     */
    private boolean isInit = false;
    private Animation hiddenAnimation;

    /**
     * Set by notifySelectStock and cleared after a confirm. request() reuses it to reload the
     * quote and the code.
     */
    private EQBasicStockInfo stockInfo;
    /**
     * Holds the code field text from just before the last edit, which saveCodeToSeachLog passes
     * along with the chosen code.
     */
    private String textViewRecentText;
    /**
     * While true, receive() drops control results but still posts text results.
     */
    private boolean isInBackground = false;
    /**
     * The two index fields only choose which row each dialog preselects. contractLimiteValue and
     * bookMode are the values that go into requests, and they are set by ButtonOnClick or
     * parseRuntimeParam.
     */
    private int conteactLimitsIndex = 0;
    private int bookModesIndex = 0;
    private int contractLimiteValue = 14;
    private int bookMode = 1;
    /**
     * Set while the code field holds fewer than six characters and cleared when it reaches six. A
     * six-character text therefore fires the automatic query only if a shorter text was seen since
     * the last time it fired.
     */
    private boolean enlager = false;

    private ButtonOnClick contractLimitOnClick;
    private ButtonOnClick bookLimitOnClick;

    /**
     * The arrays run in parallel by index, each label with its value: row 0 "7天期" pairs with 7,
     * row 3 "182天期" with 182, and the booking mode has a single row, "T+1" with 1.
     */
    private static final String[] conteactLimits = { "7天期", "14天期", "28天期", "182天期" };
    private static final int[] conteactLimitValues = { 7, 14, 28, 182 };
    private static final String[] bookModes = { "T+1" };
    private static final int[] bookModeValues = { 1 };

    private String xCode;// 代码输入框中最近的代码

    /**
     * textId tells createErroDialog what to do when OK is pressed: 0 does nothing, 1 clears focus,
     * and 2 clears focus and then focuses the volume field.
     */
    class TextStruct {
        private int textId;
        private String textContent;
    }

    /**
     * Skips the styled-attribute read. The child views are looked up in onFinishInflate.
     */
    public RzrqZrtYyjrAppointSecurities(Context context) {
        super(context);
    }

    public RzrqZrtYyjrAppointSecurities(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RzrqZrtYyjrAppointSecurities(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Obtains the Transaction styleable and recycles it at once without reading any value from
        // it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        a.recycle();
    }

    /**
     * Child views exist only after inflation completes, so this is the earliest point where init()
     * can find them by id.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void onPageFinishInflate() {
    }

    private void init() {
        // Guards against a second wiring pass.
        if (isInit) {
            return;
        }
        isInit = true;
        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
        // Converts 4 and 10 into pixels, adding 1 before truncating. With scaledDensity 2.0 this
        // gives 9 and 21, and with 1.5 it gives 7 and 16.
        dipWidth_4 = (int) (4 * dm.scaledDensity + 1);
        dipWidth_10 = (int) (10 * dm.scaledDensity + 1);
        
        handler = new MyUIHandler();
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale1);
        stockWDMMView.addStockWDMMSelectChangeListner(this);
        stockWDMMLayout = (RelativeLayout) findViewById(R.id.five_buy_sale);
        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        autoStockCode.setOnKeyListener(this);
        autoStockCode.setOnFocusChangeListener(this);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);
        autoStockCode.addTextChangedListener(new TextWatcher() {
            // Captured before every edit so saveCodeToSeachLog can log what the field held
            // earlier.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Empty text leaves xCode at its last value, so clearing the field does not erase
                // the code later used by getRequestEdit.
                String xcode = null;
                if (autoStockCode.getText() == null) {
                    xcode = "";
                } else {
                    xcode = autoStockCode.getText().toString();
                }
                if (xcode != null && xcode.length() > 0) {
                    xCode = xcode;
                    // Typing "12345" sets enlager. The sixth digit, giving "123456", clears it,
                    // logs the code and posts HANDLER_AUTO_SEARCH. Input longer than six
                    // characters fires nothing.
                    if (xCode.length() < 6) {
                        enlager = true;
                    } else if (xCode.length() == 6 && enlager) {
                        enlager = false;
                        saveCodeToSeachLog(xCode);
                        handleCode(xCode, HANDLER_AUTO_SEARCH);
                    }
                }
            }
        });
        // Starts without a cursor and toasts when enabled. This view is passed as its keyboard
        // listener, so the adapter can call hideSoftKeyboard().
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(true);
        stockListAdapter.setKeyboardListener(this);
        autoStockCode.setAdapter(stockListAdapter);

        stockName = (TextView) findViewById(R.id.stockname);

        contractLimitBtn = (Button) findViewById(R.id.button_contract_limit);
        contractLimitBtn.setOnClickListener(this);
        bookModeBtn = (Button) findViewById(R.id.button_appoint_mode);
        bookModeBtn.setOnClickListener(this);

        startImage = (ImageView)findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        startDateEt = (EditText)findViewById(R.id.start_date_et);
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);

        // The start date defaults to today. Calendar.MONTH is zero-based, and both format helpers
        // add 1.
        Calendar c = Calendar.getInstance();
        int startYear = c.get(Calendar.YEAR);
        int startMonth = c.get(Calendar.MONTH);
        int startDay = c.get(Calendar.DAY_OF_MONTH);
        mStartTimeStr = parseDateToString(startYear, startMonth, startDay);
        displayStartDate = parseToDisplayDateString(startYear, startMonth, startDay);
        startDateEt.setText(displayStartDate);

        // A date picked in the dialog updates the request string and the displayed string
        // together.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                mStartTimeStr = parseDateToString(year, month, day);
                displayStartDate = parseToDisplayDateString(year, month, day);
                startDateEt.setText(displayStartDate);
            }
        };

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        Cursor searchCursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), searchCursor);
        listView.setAdapter(searchLogListAdapter);
        // The history panel starts hidden when the log holds no entries, and notifyByCodeFocus
        // shows it again once entries exist.
        if (searchLogListAdapter.getCount() <= 0) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.stock_search);
            layout.setVisibility(GONE);
        }

        // One animation instance, reused each time hiddenListView slides the history panel away.
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        canBookAmountTv = (TextView) findViewById(R.id.can_book_amount_content);
        availableBzjTv = (TextView) findViewById(R.id.available_bzj_content);
        contractInterestTv = (TextView) findViewById(R.id.contract_interest_content);
        stockVolume = (EditText) findViewById(R.id.stockvolume);
        stockVolume.setOnKeyListener(this);
        stockVolume.setOnFocusChangeListener(this);
        stockVolume.setOnClickListener(this);
        applyButton = (Button) findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(this);
        // Both listeners start at index 0 and overwrite it with each row picked.
        contractLimitOnClick = new ButtonOnClick(0, ButtonOnClick.CONTRACT_LIMIT_ID);
        bookLimitOnClick = new ButtonOnClick(0, ButtonOnClick.BOOK_MODE_ID);
    }

    public Cursor getSearchLogCursor() {
        // Each call returns a new cursor, which callers give to searchLogListAdapter.
        Cursor cursor = MiddlewareProxy.querySearchLog(10);
        return cursor;
    }

    @Override
    public void onBackground() {
        // The flag is set first so that control results arriving during teardown are dropped. Then
        // the layout is restored, the keyboards are destroyed and the adapter cursors are closed.
        isInBackground = true;
        setCtrlVisibility(false);
        closeSoftKeyBoards();
        closeSqlite();
    }

    @Override
    public void onForeground() {
        // Restores the form rows and rebuilds the keyboards that onBackground destroyed.
        isInBackground = false;
        hiddenListView(false);
        clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void onRemove() {
        // Only clears the reference; the adapter's cursor is not closed here.
        if (stockListAdapter != null) {
            stockListAdapter = null;
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a value of type 6 holding a String of the form prefix&code&term is handled. For
        // "T1&123456&28" this sets contractLimiteValue to 28 and bookMode to 1, labels the term
        // button "28天期", and queries code 123456.
        if (param != null && 6 == param.getValueType()) {
            Object obj = param.getValue();
            if (obj instanceof String) {
                String value = (String) obj;
                String[] splits = value.split("&");
                if (splits != null && splits.length == 3) {
                    if ("T0".equals(splits[0])) {
                        try {
                            // A non-numeric term keeps the previous contractLimiteValue. A prefix
                            // other than "T0" or "T1" leaves both the term and the mode unchanged,
                            // but the code is still queried.
                            contractLimiteValue = Integer.parseInt(splits[2]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        bookMode = 0;
                    } else if ("T1".equals(splits[0])) {
                        try {
                            contractLimiteValue = Integer.parseInt(splits[2]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        bookMode = 1;
                    }
                    // A term that is not in conteactLimitValues leaves the button text as it was.
                    // conteactLimitsIndex is not changed, so the term dialog still preselects its
                    // earlier row.
                    for (int i = 0; i < conteactLimitValues.length; i++) {
                        if (contractLimiteValue == conteactLimitValues[i]) {
                            contractLimitBtn.setText(conteactLimits[i]);
                            break;
                        }
                    }
                    handleCode(splits[1], HANDLER_SET_EDIT_CODE);
                }
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct obj) {
        // Hands every result to the handler so that view updates run on the handler's thread, not
        // the caller's.
        if (obj instanceof StuffCtrlStruct) {
            if (isInBackground) {
                return;
            }
            StuffCtrlStruct struct = (StuffCtrlStruct) obj;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = struct;
            handler.sendMessage(msg);
        } else if (obj instanceof StuffTextStruct) {
            Message msg = new Message();
            msg.what = HANDLER_TEXT_UPDATE;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        // When the user is logged out, this shows a toast and navigates away. When logged in and a
        // stock is held, it reloads the quote and sets the code again.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            String stockCode = null;
            if (stockInfo != null) {
                stockWDMMView.setStockInfo(stockInfo);
                stockWDMMView.request();
                stockCode = this.stockInfo.mStockCode;
                Message msg = new Message();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = stockCode;
                handler.sendMessage(msg);
            }
        }
        // Sent in both branches, whatever the login state.
        MiddlewareProxy.request(FRAMEID, 20111, getInstanceId(), "");
    }

    private void requestBuyStock() {
        String requestStr = getRequestStock();
        // A null string means validation failed, and the error dialog has already been posted.
        if (requestStr == null) {
            return;
        }
        MiddlewareProxy.request(3121, 20702, getInstanceId(), requestStr);
    }

    // 发交易 协议
    private String getRequestStock() {
        // Checks the code first and then the volume, so only one error is shown per press. Passing
        // both locks the apply button. It is unlocked by the confirm dialog closing, by cancel or
        // confirm, or by any text reply with an id other than 3067.
        String stockCode = autoStockCode.getText().toString();
        String volume = stockVolume.getText().toString();
        TextStruct erroStruct = new TextStruct();
        Message msg = new Message();
        msg.what = HANDLER_EDIT_ERRO;
        if (!isStockcodeRight(stockCode)) {
            erroStruct.textId = 0;
            erroStruct.textContent = getResources().getString(R.string.stock_not_exist);
            msg.obj = erroStruct;
            handler.sendMessage(msg);
            return null;
        }
        if (!isVolumnRight(volume)) {
            erroStruct.textId = 2;
            // Maps checkBuyVolumn's result to a message: "2000000" gives 1, "150" gives 2, and
            // "abc" or "" gives 0.
            if (checkBuyVolumn(volume) == 1) {
                erroStruct.textContent = getResources().getString(R.string.transaction_volume_notice);
            } else if (checkBuyVolumn(volume) == 2) {
                erroStruct.textContent = getResources().getString(R.string.buy_volume_notice1);
            } else if (checkBuyVolumn(volume) == 0) {
                erroStruct.textContent = getResources().getString(R.string.buy_volume_notice);
            }
            msg.obj = erroStruct;
            handler.sendMessage(msg);
            return null;
        } else {
            // mStartTimeStr goes last, in the YYYYMMDD form that parseDateToString builds.
            String requestStr = String.format(REQUEST_STOCK_CODE_CONFIRM, stockCode, bookMode, contractLimiteValue, volume, mStartTimeStr);
            applyButton.setClickable(false);
            return requestStr;
        }
    }

    // 输入合法性判断：证券代码不为空且长度为6，数量不为空且是100的整数倍。

    private boolean isStockcodeRight(String s) {
        // Only the length is tested, so any six characters pass, digits or not.
        if (s != null && s.length() == 6)
            return true;
        return false;
    }

    private boolean isVolumnRight(String str) {
        if (str != null) {
            // Valid only when checkBuyVolumn returns 3, meaning a positive multiple of 100 no
            // larger than 1000000.
            if (checkBuyVolumn(str) == 3) {
                return true;
            }
        }
        return false;
    }

    /*
     * 查看数量是否合法:不为正整数或者无法解析，返回值为0
     * 不是100的整数倍，返回值为2
     * 数量超过1000000，返回值为1 返回值为3说明是合法的
     */
    private int checkBuyVolumn(String s) {
        // Stays 0 when the pattern fails or parsing throws. "99999999999" matches the pattern, but
        // Integer.parseInt overflows and throws, so the result is 0. Examples: "1000000" gives 3,
        // "1000100" gives 1, "250" gives 2.
        int ifBuy = 0;
        if (isDigital(s)) {
            try {
                int volumn = Integer.parseInt(s);
                if (volumn <= 1000000) {
                    if (volumn % 100 != 0) {
                        ifBuy = 2;
                    } else {
                        ifBuy = 3;
                    }
                } else {
                    ifBuy = 1;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ifBuy;
    }

    public boolean isDigital(String s) {
        // s must not be null, because Pattern.matcher throws NullPointerException on null input.
        Matcher m = DIGITAL_PATTERN.matcher(s);
        return m.matches();
    }

    private void gotoWeituoLoginFirst() {
        // The toast is posted to the handler before the navigation action is run.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction gotoLoginAction = new EQGotoFrameAction(0, 2602);
        gotoLoginAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoLoginAction);
    }

    private void closeSoftKeyBoards() {
        // Hides and destroys every keyboard but keeps the list. onForeground clears the list and
        // builds new keyboards.
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard temp = editSoftKayBoardList.get(i);
                if (temp != null) {
                    SoftKeyboard softKeyBoard = temp.softKeyBoard;
                    if (softKeyBoard != null) {
                        softKeyBoard.hideWindow();
                        softKeyBoard.onDestroy();
                    }
                }
            }
        }
    }

    private void closeSqlite() {
        // Closes the cursors behind both adapters when the page goes to the background. The
        // history adapter is also told its data changed.
        if (stockListAdapter != null) {
            stockListAdapter.closeCursor();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
        }

    }

    public void onClick(View v) {
        // Dispatches by view id for the buttons, and by identity for the two inputs and the dialog
        // buttons that createDialog assigned most recently.
        int id = v.getId();
        TextStruct erroStruct = new TextStruct();
        Message msg = new Message();
        if (id == R.id.btn_apply) {// “买入”按钮
            // Hides every custom keyboard before the inputs are read.
            handleSoftKeyBoard(null);

            String stockCode = autoStockCode.getText().toString();
            // getText().toString() never returns null, so in practice only the empty check can
            // fire.
            if (stockCode == null || "".equals(stockCode)) {
                erroStruct.textId = 0;
                erroStruct.textContent = getResources().getString(R.string.stock_input_first);
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = erroStruct;
                handler.sendMessage(msg);
                return;
            } else {
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setBuyStockCode(stockCode);
            }
            requestBuyStock();
            // The volume field is emptied whether or not validation passed.
            stockVolume.setText(null);
        } else if (v == autoStockCode) {
            // Widens the code input, opens its keyboard and brings up the history list over the
            // form.
            stretchAET();
            handleSoftKeyBoard(v);
            displayListView();
        } else if (v == stockVolume) {
            handleSoftKeyBoard(v);
        } else if (v == confirmButton) {
            applyButton.setClickable(true);
            // Confirms the pending booking, then resets the quote, the form and the selected
            // stock.
            MiddlewareProxy.request(3121, 20702, getInstanceId(), "reqctrl=2027");
            clearWDMMView();
            clear(true);
            stockInfo = null;
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        } else if (v == cancelButton) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            applyButton.setClickable(true);
            // A code shorter than six characters shows an error. Otherwise the code is posted
            // again, so the form is cleared and queried afresh.
            if (autoStockCode.getText().toString().length() < 6) {
                erroStruct.textId = 0;
                erroStruct.textContent = getResources().getString(R.string.stock_not_exist);
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = erroStruct;
                handler.sendMessage(msg);
            } else {
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = autoStockCode.getText().toString();
                handler.sendMessage(msg);
            }
        } else if (id == R.id.button_contract_limit || id == R.id.button_appoint_mode) {
            showSingleChoiceDialog(id);
        } else if (id == R.id.start_date_iv || id == R.id.start_date_et) {
            showDatePickerDialog();
        }
    }

    public void onFocusChange(View view, boolean flag) {
        // Losing focus does nothing; only gaining focus opens the field's keyboard.
        if (flag) {
            handleSoftKeyBoard(view);

            if (view == autoStockCode) {
                Editable editable = autoStockCode.getText();
                if (editable != null) {
                    String temp = editable.toString();
                    if (temp != null) {
                        // Moves the caret to the end of the code so typing appends to it.
                        Selection.setSelection(editable, temp.length());
                    }
                }
                stretchAET();
                displayListView();
            } else if (view.getId() == R.id.start_date_et) {
                showDatePickerDialog();
            }
        }

    }

    // 代码的自动补齐
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on listView comes from the history panel, and any other parent is the code field's
        // suggestion drop-down. Both paths log the code and post HANDLER_SET_EDIT_CODE_FROM_LIST.
        String code = null;
        if (parent == listView) {
            if (searchLogListAdapter == null) {
                return;
            }
            code = searchLogListAdapter.getStockCode(position);
            saveCodeToSeachLog(code);
        } else {
            if (searchLogListAdapter == null) {
                return;
            }
            code = stockListAdapter.getStockCode(position);
            saveCodeToSeachLog(code);
        }
        handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Scrolling the history list hides the keyboards. Returning false leaves the list free to
        // scroll.
        int action = event.getAction();
        if (v == listView && MotionEvent.ACTION_MOVE == action) {
            handleSoftKeyBoard(null);
        }
        return false;
    }

    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events are handled, so each press acts once.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean retValue = super.onKeyDown(keyCode, keyEvent);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // handleSoftKeyBoard(null) hides every keyboard and returns the kbId of the last one
            // it hid, in list order code then volume. -1 (none hidden) or 0 (code keyboard)
            // restores the layout. 2 (volume keyboard) consumes Back and leaves the layout alone.
            int keyboardFlag = handleSoftKeyBoard(null);
            if (keyboardFlag == -1 || keyboardFlag == 0) {
                retValue = setCtrlVisibility(false);
            } else {
                retValue = true;
            }

        }
        return retValue;
    }

    private boolean setCtrlVisibility(boolean force) {
        // Acts only while the quote panel is GONE, that is after stretchAET. It returns true when
        // it restored the layout, which onKey passes back as the Back result.
        boolean retValue = false;
        if (stockWDMMLayout.getVisibility() == GONE) {
            shrinkAET();
            hiddenListView(force);
            retValue = true;
        } else {
            retValue = false;
        }
        return retValue;
    }

    // 处理软键盘
    private int handleSoftKeyBoard(View text) {
        // For the entry whose view is text, the system input method is hidden and that entry's
        // keyboard is shown. Every other keyboard is hidden. Passing null matches no entry, so all
        // keyboards are hidden. The result is the kbId of the last keyboard actually hidden, or
        // -1.
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            final View view = text;
            int retValue = -1;
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard temp = editSoftKayBoardList.get(i);
                if (temp != null) {
                    final SoftKeyboard softKeyBoard = temp.softKeyBoard;
                    if (softKeyBoard != null) {
                        if (temp.view == text) {
                            // 隐藏系统输入法
                            post(new Runnable() {
                                public void run() {
                                    InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            displaySoftKeyBoard(softKeyBoard);
                            // On API 13 and below, the raw input type is set to TYPE_NULL so the system
                            // keyboard does not open over the custom one.
                            if (Build.VERSION.SDK_INT > 13) {
                                // 高版本无需处理
                            } else if (text instanceof AutoCompleteTextView) {
                                AutoCompleteTextView auto = (AutoCompleteTextView) text;
                                auto.setRawInputType(InputType.TYPE_NULL);
                            } else if (text instanceof EditText) {
                                EditText edit = (EditText) text;
                                edit.setRawInputType(InputType.TYPE_NULL);
                            }
                        } else {
                            boolean isClose = hideSoftKeyBoard(softKeyBoard);
                            if (isClose)
                                retValue = temp.kbId;
                        }
                    }
                }
            }
            return retValue;
        }
        return -1;
    }

    private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
        // Showing the window is skipped when the keyboard is already up.
        if (!softKeyBoard.isInputViewShown()) {
            softKeyBoard.showWindow(true, getContext());
        }
    }

    private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
        // Returns true only when a visible keyboard was hidden, which handleSoftKeyBoard uses to
        // pick its return id.
        boolean hideSoftKeyBoard = false;
        if (softKeyBoard.isInputViewShown()) {
            softKeyBoard.hideWindow();
            hideSoftKeyBoard = true;
        }
        return hideSoftKeyBoard;
    }

    private void stretchAET() {
        // Hides the quote panel and stock name, then narrows the input row's right margin to
        // dipWidth_4. setLayoutParams is called so the changed margin takes effect.
        stockWDMMLayout.setVisibility(GONE);
        stockName.setVisibility(GONE);

        RelativeLayout contentStock = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentStock
            .getLayoutParams();
        params.rightMargin = dipWidth_4;
        contentStock.setLayoutParams(params);
    }

    private void shrinkAET() {
        // Undoes stretchAET: both views become visible again and the margin returns to
        // dipWidth_10.
        stockWDMMLayout.setVisibility(VISIBLE);
        stockName.setVisibility(VISIBLE);
        RelativeLayout contentStock = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentStock
            .getLayoutParams();
        params.rightMargin = dipWidth_10;
        contentStock.setLayoutParams(params);
    }

    private void displayListView() {
        ((RelativeLayout) findViewById(R.id.content_buy_stock)).setVisibility(INVISIBLE);
        ((RelativeLayout) findViewById(R.id.stock_list)).setVisibility(INVISIBLE);
        ((RelativeLayout) findViewById(R.id.contract_limit_layout)).setVisibility(INVISIBLE);
        ((RelativeLayout) findViewById(R.id.appoint_mode_layout)).setVisibility(INVISIBLE);
        ((RelativeLayout) findViewById(R.id.start_date_layout)).setVisibility(INVISIBLE);

        // The form rows are made INVISIBLE, not GONE, so they keep their space. The history list
        // is then reloaded.
        notifyByCodeFocus();
    }

    private void notifyByCodeFocus() {
        // Creates the adapter if it is missing. It only ever shows the history panel and never
        // hides it when the log is empty.
        Cursor cur = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cur);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cur);
            searchLogListAdapter.notifyDataSetChanged();
        }
        if (searchLogListAdapter.getCount() > 0) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.stock_search);
            layout.setVisibility(VISIBLE);
        }
    }

    private void hiddenListView(final boolean focusFlag) {
        // Rows come back only if content_buy_stock was made INVISIBLE by displayListView.
        final RelativeLayout contentAEG = (RelativeLayout) findViewById(R.id.content_buy_stock);
            if (contentAEG.getVisibility() == View.INVISIBLE) {
                contentAEG.setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.stock_list)).setVisibility(VISIBLE);
                ((RelativeLayout) findViewById(R.id.contract_limit_layout)).setVisibility(VISIBLE);
                ((RelativeLayout) findViewById(R.id.appoint_mode_layout)).setVisibility(VISIBLE);
                ((RelativeLayout) findViewById(R.id.start_date_layout)).setVisibility(VISIBLE);
            }

            final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
            // With the panel showing, it slides out and is set GONE when the animation ends. When
            // focusFlag is true, the volume field then takes focus. If the panel is already
            // hidden, nothing runs and focusFlag has no effect.
            if (llayout.getVisibility() == VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation anim) {
                    llayout.setVisibility(GONE);
                    if(focusFlag){
                        stockVolume.requestFocus();
                    }
                }

                public void onAnimationRepeat(Animation anim) {
                }

                public void onAnimationStart(Animation anim) {
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }

    }

    private void initSoftKeyBoard() {
        // Clears the list before adding, so calling this on each foreground never stacks duplicate
        // entries.
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        // Only the code keyboard registers this view for IME actions, so onImeAction is reached
        // from the code keyboard alone.
        SoftKeyboard softKeyBoard4Code = new SoftKeyboard(getContext(), 0);
        softKeyBoard4Code.setEdit(autoStockCode);
        softKeyBoard4Code.setOnImeActionListener(this);
        EditSoftKayBoard board0 = new EditSoftKayBoard();
        board0.view = autoStockCode;
        board0.softKeyBoard = softKeyBoard4Code;
        // kbId is what handleSoftKeyBoard returns and onKey compares against 0.
        board0.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(board0);

        SoftKeyboard softKeyBoard4Volume = new SoftKeyboard(getContext(), 2);
        softKeyBoard4Volume.setEdit(stockVolume);
        EditSoftKayBoard board2 = new EditSoftKayBoard();
        board2.view = stockVolume;
        board2.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
        board2.softKeyBoard = softKeyBoard4Volume;
        editSoftKayBoardList.add(board2);
    }

    /**
     * Links one input view to its custom keyboard and the id that handleSoftKeyBoard reports when
     * it hides that keyboard.
     */
    private class EditSoftKayBoard {
        public static final int STOCK_CODE_ID = 0;
        public static final int STOCK_VOLUME_ID = 2;
        View view;
        SoftKeyboard softKeyBoard;
        int kbId;
    }

    public void onImeAction(int actionId, View v) {
        // Ignores actionId and reads the code field's own IME action id. Only the value 7 triggers
        // a lookup.
        if (autoStockCode == null) {
            return;
        }
        int id = autoStockCode.getImeActionId();
        if (id == 7) {
            // Takes the first suggestion if there is one, and swallows any exception the lookup
            // throws. With no suggestions, the typed text is queried only if
            // EQUtils.checkStockCode accepts it.
            if (stockListAdapter.getCount() > 0) {
                try {
                    String code = stockListAdapter.getStockCode(0);
                    saveCodeToSeachLog(code);
                    handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                }
            } else {
                String edit = autoStockCode.getText().toString();
                if (EQUtils.checkStockCode(edit)) {
                    handleCode(edit, HANDLER_AUTO_SEARCH);
                }
            }

        }
    }

    public void clear(boolean bIsClearHead) {
        // availableBzjTv is not reset here. Setting the code to null runs the watcher with empty
        // text, which leaves xCode unchanged.
        stockName.setText("证券名称");
        if (bIsClearHead) {
            autoStockCode.setText(null);
        }
        stockVolume.setText(null);
        canBookAmountTv.setText(null);
        contractInterestTv.setText(null);
        clearFocus();
    }

    private void clearWDMMView() {
        (stockWDMMView).clearData();
    }

    @Override
    public void notifySelectPrice(String s) {
        if (s != null && !"".equals(s)) {
            if ("--".equals(s)) {
            }
        }
    }

    @Override
    public void notifySelectStock(EQBasicStockInfo obj) {
        // obj must not be null, because its mStockCode is read below.
        stockInfo = obj;
        stockWDMMView.setStockInfo(stockInfo);
        stockWDMMView.request();
        clearFocus();
        String stockCode = null;
        stockCode = stockInfo.mStockCode;
        Message msg = new Message();
        msg.what = HANDLER_SET_EDIT_CODE;
        msg.obj = stockCode;
        handler.sendMessage(msg);
    }

    @Override
    public int OnNotifyProcess(String str) {
        return 0;
    }

    private void handleCode(String code, int type) {
        // The quote panel is asked for the code, with a null name, even when code is null. Only a
        // non-null code goes on to the handler.
        handleSoftKeyBoard(null);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, code);
        stockWDMMView.setStockInfo(stockInfo);
        stockWDMMView.request();
        if (code != null) {
            Message msg = new Message();
            msg.what = type;
            msg.obj = code;
            handler.sendMessage(msg);
        }
    }

    private void saveCodeToSeachLog(String code) {
        // Records the code, refreshes the history list and logs the search together with the text
        // the field held before. searchLogListAdapter must already exist, as init creates it.
        if (code == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(code);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code, textViewRecentText);
    }

    /**
     * Runs every UI update from network results and input events in one place. Three cases reset
     * the form and send the code query.
     */
    class MyUIHandler extends Handler {

        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case HANDLER_CTRL_UPDATE:
                    StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) msg.obj;
                    setCtrlStruct(ctrlStruct);
                    break;
                case HANDLER_TEXT_UPDATE:
                    StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                    handleTextStruct(textStruct);
                    break;
                case HANDLER_SET_EDIT_CODE:
                    // Clearing before setText makes the field's watcher see empty text and then
                    // the new code. That sets xCode, which the query below uses.
                    clear(true);
                    if(autoStockCode != null){
                        autoStockCode.setText((String) msg.obj);    
                    }
                    requestEditStockCode((String) msg.obj);
                    break;
                case HANDLER_EDIT_ERRO:
                    TextStruct erroStruct = (TextStruct) msg.obj;
                    createErroDialog(erroStruct);
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(), getContext().getResources().getString(
                        R.string.login_first), 4000, 1).show();
                    break;
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    // Restores the layout with force true, so the volume field gets focus once the
                    // history panel's animation ends. enlager is cleared before setText so the
                    // six-character code does not fire a second query from the watcher.
                    setCtrlVisibility(true);
                    clear(true);
                    enlager = false;
                    clearFocus();
                    if(autoStockCode != null){
                        autoStockCode.setText((String) msg.obj);
                    }
                    clearFocus();
                    requestEditStockCode((String) msg.obj);
                    break;
                case HANDLER_AUTO_SEARCH:
                    // Passes false to clear, which keeps the typed code and resets only the other
                    // fields before querying again.
                    setCtrlVisibility(false);
                    clear(false);
                    requestEditStockCode((String) msg.obj);
                    break;
            }
        }

    }

    private void requestEditStockCode(String code) {
        // code only gates the call; the request itself is built from xCode.
        if (autoStockCode == null || code == null) {
            return;
        }
        requestByEdit();
    }

    private void requestByEdit() {
        String requestStr = getRequestEdit();
        if (requestStr == null) {
            return;
        }
        MiddlewareProxy.request(3121, 20702, getInstanceId(), requestStr);
    }

    private String getRequestEdit() {
        // With xCode "123456", bookMode 1 and contractLimiteValue 28, the values become
        // ctrlvalue_0=123456, ctrlvalue_1=1 and ctrlvalue_2=28.
        String requestStr = String.format(REQUEST_STOCK_CODE, xCode, bookMode, contractLimiteValue);
        return requestStr;
    }

    private int getInstanceId() {
        // Falls back to -1 when QueueManagement reports a full queue.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    private void setCtrlStruct(StuffCtrlStruct ctrlStruct) {
        // Each control value may hold several lines. The second line is used when present,
        // otherwise the whole value. For "label\n1000" the view shows "1000". Control 36650 fills
        // availableBzjTv, 2103 fills stockName, 36768 fills canBookAmountTv and 36769 fills
        // contractInterestTv. Focus then moves to the volume field.
        if (ctrlStruct == null)
            return;
        String ctrlContent = "";
        ctrlContent = ctrlStruct.getCtrlContent(36650);
        if (ctrlContent != null) {
            String[] splits = ctrlContent.split("\n");
            if (splits.length > 1) {
                ctrlContent = splits[1];
            }
            if (this.availableBzjTv != null) {
                availableBzjTv.setText(ctrlContent);
            }
        }
        ctrlContent = ctrlStruct.getCtrlContent(2103);
        if (ctrlContent != null) {
            String[] splits = ctrlContent.split("\n");
            if (splits.length > 1) {
                ctrlContent = splits[1];
            }
            if (this.canBookAmountTv != null) {
                stockName.setText(ctrlContent);
            }
        }

        ctrlContent = ctrlStruct.getCtrlContent(36768);
        if (ctrlContent != null) {
            String[] splits = ctrlContent.split("\n");
            if (splits.length > 1) {
                ctrlContent = splits[1];
            }
            if (this.canBookAmountTv != null) {
                canBookAmountTv.setText(ctrlContent);
            }
        }

        ctrlContent = ctrlStruct.getCtrlContent(36769);
        if (ctrlContent != null) {
            String[] splits = ctrlContent.split("\n");
            if (splits.length > 1) {
                ctrlContent = splits[1];
            }
            if (this.contractInterestTv != null) {
                contractInterestTv.setText(ctrlContent);
            }
        }

        /* 数据更新后数量输入框获得焦点(不需要用户点击) */
        stockVolume.requestFocus();
    }

    private void handleTextStruct(StuffTextStruct textStruct) {
        // Text id 3067 opens the confirm dialog and leaves the apply button locked. Any other id
        // unlocks it and shows the text in a message dialog.
        content = textStruct.getContent();
        int id = textStruct.getId();
        if (id != 3067) {
            applyButton.setClickable(true);
            // 展示提示对话框
            showMsgDialog(DIALOGID_0, content);
        } else {
            createDialog(textStruct);
        }
    }

    private void createDialog(StuffTextStruct textStruct) {
        // Builds a new dialog for each 3067 reply and replaces the confirmButton and cancelButton
        // fields, so the identity checks in onClick match the newest dialog.
        if (textStruct == null) {
            return;
        }
        int id = textStruct.getId();
        String stuffTextStr = textStruct.getContent();
        if (stuffTextStr == null) {
            Log.d(TAG, "createDialog: content is null");
            return;
        }
        if (id == 3067) {
            confirmDialog = new Dialog(this.getContext(), R.style.WeituoConfirmDialog);
            confirmDialog.setContentView(R.layout.component_weituo_confirm_new);
            cancelButton = (Button) confirmDialog.findViewById(R.id.dialog_button_cancle);
            if (cancelButton instanceof Button) {
                cancelButton.setOnClickListener(this);
            }

            confirmButton = (Button) confirmDialog.findViewById(R.id.dialog_button_ok);
            confirmButton.setText(BUY_CONFIRM_TYPE);
            confirmButton.setBackgroundResource(R.drawable.button_buy_confirm);
            confirmButton.setOnClickListener(this);

            TextView sTypeTv = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_type);
            if (sTypeTv != null) {
                sTypeTv.setText(BUY_CONFIRM_TYPE);
            }

            TextView sTextTv = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_text);
            if (sTextTv != null) {
                sTextTv.setText(stuffTextStr);
            }

            // Closing the dialog any way at all unlocks the apply button.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (applyButton != null) {
                        applyButton.setClickable(true);
                    }
                }
            });
            confirmDialog.show();
        }
    }

    public void showMsgDialog(int id, String msg) {
        // Stops the quote panel's real-time data before the message is shown.
        stockWDMMView.requestStopRealTimeData();
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle(
            getResources().getString(R.string.revise_notice)).setMessage(msg).setPositiveButton(
            "确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        alertDialog.show();
    }

    private void createErroDialog(TextStruct erroStruct) {
        if (erroStruct == null)
            return;
        // Copied into a final local so the button listener can read it once the dialog is created.
        final int editId = erroStruct.textId;
        String erroMsg = erroStruct.textContent;
        Dialog erroDialog = new AlertDialog.Builder(getContext()).setTitle(
            getResources().getString(R.string.system_info)).setMessage(erroMsg).setNegativeButton(
            getResources().getString(R.string.label_ok_key),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (editId) {
                        case 0:
                            break;
                        case 1:
                            clearFocus();
                            break;
                        case 2:
                            clearFocus();
                            stockVolume.requestFocus();
                            break;
                    }
                }
            }).create();
        // Every dismissal is logged under FRAMEID.
        erroDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(FRAMEID, 0);
            }
        });
        erroDialog.show();
    }
    
    
    /**
     * The start date is held in two forms: mStartTimeStr in YYYYMMDD for requests, and
     * displayStartDate in YYYY-MM-DD for the field.
     */
    private EditText startDateEt;
    private ImageView startImage;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private String mStartTimeStr = "";
    private String displayStartDate = null;
    /**
     * Last text reply received, set by handleTextStruct.
     */
    private String content = "";
    
    
    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Reopens the picker at the stored date. DatePicker months are zero-based, so characters 4
        // to 6, such as "03", become month index 2. mStartTimeStr must be eight digits; an empty
        // value falls back to today.
        if (mStartTimeStr != null && !"".equals(mStartTimeStr)) {
            year = Integer.parseInt(mStartTimeStr.substring(0, 4));
            month = Integer.parseInt(mStartTimeStr.substring(4, 6)) - 1;
            day = Integer.parseInt(mStartTimeStr.substring(6, 8));
        }

        DatePickerDialog dpd = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
        dpd.show();
    }


    /**
     * 将时间转换成统一形式（YYYYMMDD）
     */
    private String parseDateToString(int year, int month, int day) {
        // Month index 0 and day 5 give "01" and "05". The year is appended unpadded.
        StringBuilder sb = new StringBuilder();
        sb.append(year).append(pad(month + 1)).append(pad(day));
        return sb.toString();
    }

    /**
     * 将时间转换成显示串（YYYY-MM-DD）
     */
    private String parseToDisplayDateString(int year, int month, int day) {
        // Uses the same padding as parseDateToString, with hyphens between the parts.
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-").append(pad(month + 1)).append("-").append(pad(day));
        return sb.toString();
    }
    
    /**
    * Given a number, returns string. If the number in less than 10, pad by '0'.
    *
    * @param c number
    * @return string by number
    */
    private static String pad(int c) {
        // 9 gives "09" and 12 gives "12".
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Hides every custom keyboard and always returns false.
        handleSoftKeyBoard(null);
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void notifyUpdateCurrentPrice(double gearPrice, int dwType) {
    }

    public void lock() {

    }

    public void unlock() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onActivity() {
    }

    // 弹出选择对话框
    public void showSingleChoiceDialog(int id) {
        // Posted so the dialog opens after the current click returns. Each dialog preselects its
        // saved index and reports picks to its ButtonOnClick.
        if (id == R.id.button_contract_limit) {
            post(new Runnable() {
                public void run() {
                    AlertDialog.Builder conteactLimitBuilder = new AlertDialog.Builder(getContext());
                    conteactLimitBuilder.setSingleChoiceItems(conteactLimits, conteactLimitsIndex, contractLimitOnClick);
                    conteactLimitBuilder.show();
                }
            });
        } else if (id == R.id.button_appoint_mode) {
            post(new Runnable() {
                public void run() {
                    AlertDialog.Builder bookModeBuilder = new AlertDialog.Builder(getContext());
                    bookModeBuilder.setSingleChoiceItems(bookModes, bookModesIndex, bookLimitOnClick);
                    bookModeBuilder.show();
                }
            });
        }
    }

    /**
     * Handles a row picked in either single-choice dialog. type selects which pair of index and
     * value to update.
     */
    private class ButtonOnClick implements DialogInterface.OnClickListener {
        private int index;
        private int type;
        public static final int CONTRACT_LIMIT_ID = 1;
        public static final int BOOK_MODE_ID = 2;

        public ButtonOnClick(int index, int type) {
            this.index = index;
            this.type = type;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Negative which values are not row picks and are ignored, and the dialog stays open
            // for them. In the term dialog, row 2 sets contractLimiteValue to 28 and labels the
            // button "28天期".
            if (which >= 0) {
                index = which;
                if (type == CONTRACT_LIMIT_ID) {
                    conteactLimitsIndex = index;
                    contractLimiteValue = conteactLimitValues[conteactLimitsIndex];
                    contractLimitBtn.setText(conteactLimits[conteactLimitsIndex]);
                } else if (type == BOOK_MODE_ID) {
                    bookModesIndex = index;
                    bookMode = bookModeValues[bookModesIndex];
                    bookModeBtn.setText(bookModes[bookModesIndex]);
                }
                // A new choice re-queries the current code when it is six characters long, so the
                // figures shown match the new term or mode.
                if (xCode != null && xCode.length() == 6) {
                    handleCode(xCode, HANDLER_AUTO_SEARCH);
                }
                // The dialog is dismissed only after a row is picked.
                dialog.dismiss();
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titlStruct = new TitleBarStruct();
        // The title bar's right button opens frame 3131.
        View rightView = TitleBarViewBuilder.createButtonView(getContext(), "可预约标的券");
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3131));
			}
		});
		titlStruct.setRightView(rightView);
        return titlStruct;
    }

    /**
     * These static accessors give the separate watchers, dialogs and keyboard listener access to
     * private state.
     */
    public static AutoCompleteTextView getCodeInput(RzrqZrtYyjrAppointSecurities page) {
        // Each accessor passes straight through to a private field or method of the given page.
        return page.autoStockCode;
    }

    public static EditText getAmountInput(RzrqZrtYyjrAppointSecurities page) {
        return page.stockVolume;
    }

    /** The apply button, made clickable again when its confirm dialog closes. */
    public static Button getDatePickerButton(RzrqZrtYyjrAppointSecurities page) {
        return page.applyButton;
    }

    public static void hideHistoryPanel(RzrqZrtYyjrAppointSecurities page) {
        page.stretchAET();
    }

    public static void showInputPanel(RzrqZrtYyjrAppointSecurities page) {
        page.displayListView();
    }

    public static void setPreviousInput(RzrqZrtYyjrAppointSecurities page, String text) {
        // Sets the text that saveCodeToSeachLog logs as the field's previous content.
        page.textViewRecentText = text;
    }

    public static void setStockCode(RzrqZrtYyjrAppointSecurities page, String code) {
        // Replaces the code that getRequestEdit and ButtonOnClick read.
        page.xCode = code;
    }

    public static String getStockCode(RzrqZrtYyjrAppointSecurities page) {
        return page.xCode;
    }

    public static void setQueryPending(RzrqZrtYyjrAppointSecurities page, boolean pending) {
        // Sets the flag the text watcher checks before firing the automatic query at six
        // characters.
        page.enlager = pending;
    }

    public static boolean isQueryPending(RzrqZrtYyjrAppointSecurities page) {
        return page.enlager;
    }

    public static void sendStockQuery(RzrqZrtYyjrAppointSecurities page, String code, int type) {
        // Same path the text watcher takes at six characters: log the code, then hand it to
        // handleCode with the given message type.
        page.saveCodeToSeachLog(code);
        page.handleCode(code, type);
    }

    public static String[] getCurrencyItems() {
        // Returns the static array itself, so changing an element changes the term dialog's
        // labels.
        return conteactLimits;
    }

    public static int getSelectedCurrencyIndex(RzrqZrtYyjrAppointSecurities page) {
        return page.conteactLimitsIndex;
    }

    public static DialogInterface.OnClickListener getCurrencyChoiceListener(RzrqZrtYyjrAppointSecurities page) {
        return page.contractLimitOnClick;
    }

    public static String[] getTypeItems() {
        return bookModes;
    }

    public static int getSelectedTypeIndex(RzrqZrtYyjrAppointSecurities page) {
        return page.bookModesIndex;
    }

    public static DialogInterface.OnClickListener getTypeChoiceListener(RzrqZrtYyjrAppointSecurities page) {
        return page.bookLimitOnClick;
    }

    public static String formatRequestDate(RzrqZrtYyjrAppointSecurities page, int year, int month, int day) {
        // month is zero-based, as in Calendar, and is padded after adding 1.
        return page.parseDateToString(year, month, day);
    }

    public static String formatDisplayDate(RzrqZrtYyjrAppointSecurities page, int year, int month, int day) {
        return page.parseToDisplayDateString(year, month, day);
    }

    public static void setRequestDate(RzrqZrtYyjrAppointSecurities page, String date) {
        // The value is sent unchanged in the confirm request and parsed by showDatePickerDialog,
        // so it must be YYYYMMDD or empty.
        page.mStartTimeStr = date;
    }

    public static void setDisplayDate(RzrqZrtYyjrAppointSecurities page, String date) {
        page.displayStartDate = date;
    }

    public static String getDisplayDate(RzrqZrtYyjrAppointSecurities page) {
        return page.displayStartDate;
    }

    public static EditText getDateView(RzrqZrtYyjrAppointSecurities page) {
        return page.startDateEt;
    }
}
