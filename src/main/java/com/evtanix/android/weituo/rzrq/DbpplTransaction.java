/*
 * Lets the user enter an order for one stock, split its total quantity into several smaller orders
 * under one of three schemes, and send the whole batch as one request. Picking a stock sends
 * handler message 1, which runs requestStockData; handleCtrlDataReply then fills the name, price,
 * price limits and an available-quantity label from the reply. The submit button runs
 * validateInput, buildSplitAmounts fills splitAmounts, showConfirmDialog displays the plan, and
 * submitOrder encodes the list with the other fields. StockPriceWatcher sends a delayed request
 * built from the price field, cancelling any earlier pending one, and posts two of its reply
 * values back to this view. onFinishInflate wires every child view before onForeground themes
 * them, and onRemove clears the keyboard manager and stock view.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.PriceKeyboard;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.FileIOUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.evtanix.android.ui.NetWorkClinet;
import unnamed.SearchLogAdapter;
import unnamed.DialogUtils;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.DbpplCodeTextWatcher;
import unnamed.DbpplConfirmClickListener;
import unnamed.DbpplCancelClickListener;
import unnamed.DbpplPriceTextWatcher;
import unnamed.DbpplAmountTextWatcher;
import unnamed.InputFocusListener;
import unnamed.InputChangeListener;
import unnamed.PriceKeyboardListener;
import unnamed.SuggestItemListener;
import unnamed.TypeSelectListener;
import unnamed.DbpplTypePopupDismissListener;
import unnamed.PriceUpTask;
import unnamed.PriceDownTask;
import unnamed.ScheduledRequestTask;
import unnamed.RescheduleRequestTask;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.StockListAdapter;

public class DbpplTransaction extends MRelativeLayout implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, StockWDMMView.StockWDMMSelectChangeListner {
    /**
     * Display labels indexed by TYPE_FIXED, TYPE_RANDOM and TYPE_DECREASING, so splitType must
     * stay within 0..2 or setSplitType and showConfirmDialog throw ArrayIndexOutOfBoundsException.
     */
    private String[] splitTypeLabels = new String[]{"固定数量","区间随机","数量递减"};
    private static int TYPE_FIXED = 0;
    private static int TYPE_RANDOM = 1;
    private static int TYPE_DECREASING = 2;
    /**
     * Upper bound for the per-order maximum in every split type, and the value setSplitType writes
     * into maxAmountInput.
     */
    private static int MAX_AMOUNT = 1000000;
    /**
     * Lower bound for the per-order maximum; validateInput also passes it as the format argument
     * of the too-much message.
     */
    private static int MIN_AMOUNT = 100;
    /**
     * Smallest step or minimum accepted for the random and decreasing types, and the default
     * setSplitType writes into countInput; because it is at least 100, every random piece in
     * buildSplitAmounts is at least 100 and that loop ends.
     */
    private static int MIN_STEP = 100;
    private RzrqWeituoRecord recordView;
    private LinearLayout bottomPanel;
    private RelativeLayout mainPanel;
    private LinearLayout searchLogPanel;
    /**
     * Shared by onFinishInflate and onForeground; it is false after construction and only
     * onForeground sets it true, after which both skip their one-time setup.
     */
    private boolean initialized;
    private HexinCommonSoftKeyboard inputManager;
    private EQBasicStockInfo selectedStock;
    /**
     * Amount added or removed by the price up and down buttons; it starts at 0.01 and
     * updatePriceStep resets it from the decimal places of each price in a reply.
     */
    private double priceStep;
    private DecimalFormat priceFormat;
    private TextView errorView;
    /**
     * Set when handleCtrlDataReply writes a price into priceInput; the next
     * StockPriceWatcher.request call clears it and returns without scheduling anything.
     */
    private boolean skipNextRequest;
    /**
     * Selects buy or sell drawables, hints and labels, and the "1" or "2" side flag in
     * submitOrder.
     */
    private boolean isBuyMode;
    private StockPriceWatcher receiver;
    /**
     * Index of the current split scheme; the default 0 is TYPE_FIXED.
     */
    private int splitType;
    /**
     * Per-order quantities, rebuilt by buildSplitAmounts on each valid submit and read by
     * showConfirmDialog and submitOrder; it is cleared first, so it never mixes two batches.
     */
    private ArrayList<Integer> splitAmounts;
    /**
     * Shown only in the confirm dialog as the per-order base or range; buildSplitAmounts sets them
     * and submitOrder does not send them.
     */
    private int lowerAmount;
    private int upperAmount;
    /**
     * Right margins for the code container: wide while the stock info is shown, narrow while the
     * search log replaces it.
     */
    private int wideMargin;
    private int narrowMargin;
    /**
     * Set true by parseRuntimeParam and writable through setParamSelected; read only through
     * isParamSelected.
     */
    private boolean paramSelected;
    /**
     * Function id used by requestStockData: 1992 in buy mode, 1994 in sell mode, and 0 when no
     * type was matched.
     */
    private int functionId;

    /**
     * Bound to the looper of the thread that runs onFinishInflate; message 1 clears focus and the
     * price-related fields, then sends the stock lookup, and any other what value is ignored.
     */
    class RequestHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    clearFocus();
                    clearInputs();
                    requestStockData();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Passes no attributes, so with this constructor isBuyMode stays false and functionId stays 0.
     */
    public DbpplTransaction(Context context) {
        super(context, null);
    }

    public DbpplTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RzrqTransaction);
        // Attribute index 0 defaults to 1, so a layout without it gets buy mode with function id
        // 1992; a value other than 1 or 2 keeps the defaults, false and 0.
        int type = array.getInt(0, 1);
        array.recycle();
        if (type == 1) {
            this.isBuyMode = true;
            this.functionId = 1992;
        } else if (type == 2) {
            this.isBuyMode = false;
            this.functionId = 1994;
        }
        this.initialized = false;
    }

    public void initRequest() {
    }

    protected void onFinishInflate() {
        // Every findViewById must come before initPriceKeyboard and initSearchLog, because those
        // bind codeInput, amountInput, maxAmountInput, countInput and priceInput to keyboards and
        // adapters.
        if (!this.initialized) {
            super.onFinishInflate();
            setFocusable(true);
            requestFocus();
            float scale = getResources().getDisplayMetrics().scaledDensity;
            // Four scaled pixels plus one, truncated: at scaledDensity 2.0 this is (int) 9.0,
            // which gives 9 pixels of right margin while the search log hides the stock info.
            narrowMargin = (int) ((4.0f * scale) + 1.0f);
            wideMargin = getResources().getDimensionPixelSize(R.dimen.tradehall_stockcode_right_margin) ;

            stockView = (StockWDMMView) findViewById(R.id.rzrq_transaction_dbpplwdmm);
            // Registers this view as the stock view's select-change listener, which is how
            // notifyUpdateCurrentPrice and the price picks reach it.
            stockView.addStockWDMMSelectChangeListner(this);

            this.codeInput = (AutoCompleteTextView) findViewById(R.id.code_input);
            codeInput.setOnItemClickListener(this);
            codeInput.addTextChangedListener(new DbpplCodeTextWatcher(this));

            stockNameView = (TextView) findViewById(R.id.name_view);
            priceRow = (RelativeLayout) findViewById(R.id.price_row);
            priceFlagView = (TextView) findViewById(R.id.price_flag);
            priceFlagView.setOnClickListener(this);

            priceInput = (EditText) findViewById(R.id.price_input);
            priceInput.setOnKeyListener(this);
            priceInput.addTextChangedListener(new DbpplPriceTextWatcher(this));

            priceUpView = (TextView) findViewById(R.id.price_up);
            priceUpView.setOnClickListener(this);

            priceDownView = (TextView) findViewById(R.id.price_down);
            priceDownView.setOnClickListener(this);
            maxPriceView = (TextView) findViewById(R.id.max_price);
            minPriceView = (TextView) findViewById(R.id.min_price);
            sellableLayout = (RelativeLayout) findViewById(R.id.sellable_layout);

            amountInput = (EditText) findViewById(R.id.amount_input);
            availableText = (TextView) findViewById(R.id.max_amount_text);
            errorView = (TextView) findViewById(R.id.amount_error);
            amountInput.addTextChangedListener(new DbpplAmountTextWatcher(this));
            anchorLayout = (RelativeLayout) findViewById(R.id.split_type_anchor);
            anchorLayout.setOnClickListener(this);
            splitTypeView = (TextView) findViewById(R.id.split_type);

            splitArrowView = (ImageView) findViewById(R.id.split_type_arrow);
            maxAmountInput = (EditText) findViewById(R.id.max_amount);
            maxLayout = (RelativeLayout) findViewById(R.id.max_layout);
            countLayout = (RelativeLayout) findViewById(R.id.count_layout);
            countHint = (TextView) findViewById(R.id.count_hint);
            countInput = (EditText) findViewById(R.id.count_input);
            submitButton = (Button) findViewById(R.id.submit_btn);
            submitButton.setOnClickListener(this);
            refreshButton = (ImageView) findViewById(R.id.refresh_button);
            refreshButton.setClickable(true);
            refreshButton.setOnClickListener(this);
            initPriceKeyboard();
            initSearchLog();
            recordView = (RzrqWeituoRecord) findViewById(R.id.weituo_record);
            recordView.listview.setOnItemClickListener(this);

            // At most three fractional digits and at least one integer digit, so the sum
            // 10.510000000000002 formats as "10.51" and 0.5 as "0.5", which strips floating-point
            // noise from the step buttons.
            priceFormat = new DecimalFormat("#0.###");
            priceStep = 0.01;
            selectedStock = new EQBasicStockInfo();
            handler = new DbpplTransaction.RequestHandler();
            splitAmounts = new ArrayList<Integer>();
            // Built last; its constructor asks InstanceIdManager for a registration id and keeps
            // -1 if the queue is full.
            receiver = new DbpplTransaction.StockPriceWatcher();
        }
    }

    /**
     * The code field is registered with keyboard type 0 and the three quantity fields with type 3
     * on the shared soft keyboard, while the price field gets its own PriceKeyboard, which starts
     * hidden.
     */
    private void initPriceKeyboard() {
        inputManager = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder f1 = new HexinCommonSoftKeyboard.HexinEditTextHolder(codeInput, 0);
        inputManager.registeEditToKeyboard(f1);
        HexinCommonSoftKeyboard.HexinEditTextHolder f2 = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput, 3);
        inputManager.registeEditToKeyboard(f2);
        HexinCommonSoftKeyboard.HexinEditTextHolder f3 = new HexinCommonSoftKeyboard.HexinEditTextHolder(maxAmountInput, 3);
        inputManager.registeEditToKeyboard(f3);
        HexinCommonSoftKeyboard.HexinEditTextHolder f4 = new HexinCommonSoftKeyboard.HexinEditTextHolder(countInput, 3);
        inputManager.registeEditToKeyboard(f4);
        inputManager.registeHexinEditAndSoftKeyboardListener(new InputFocusListener(this));
        inputManager.registeOnKeyboardListener(new InputChangeListener(this));
        priceKeyboard = (PriceKeyboard) findViewById(R.id.price_keyboard);
        priceKeyboard.setBindView(priceInput);
        priceKeyboard.hideSoftKeyboard();
        priceKeyboard.setkeyboardListener(new PriceKeyboardListener(this));
        // Starts false, so prices are taken from priceInput until decisionMode is changed.
        decisionMode = false;
    }

    public void handleOnImeActionEvent() {
        // Acts only for IME action id 7 when there is at least one suggestion: it takes the first
        // suggestion's code, returns to the main panel and writes the code into codeInput, which
        // runs the attached DbpplCodeTextWatcher.
        if (codeInput.getImeActionId() == 7 && suggestAdapter.getCount() > 0) {
            String code = suggestAdapter.getCodeAt(0);
            showMainPanel();
            codeInput.setText(code);
        }
    }

    private void initSearchLog() {
        bottomPanel = (LinearLayout) findViewById(R.id.submit_layout_save);
        searchLogPanel = (LinearLayout) findViewById(R.id.search_log_layout);
        mainPanel = (RelativeLayout) findViewById(R.id.main_layout);
        searchLogList = (ListView) findViewById(R.id.search_log_view);
        searchLogList.setOnItemClickListener(this);
        Cursor cursor = getSearchLogCursor();
        searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
        FileIOUtil.closeQuietly(cursor);
        searchLogList.setAdapter(searchLogAdapter);
        // The log panel starts GONE; showSearchLog reveals it and showMainPanel hides it again.
        searchLogPanel.setVisibility(View.GONE);

        // The suggestion adapter starts with no cursor and hides prices; SuggestItemListener
        // receives its position events.
        suggestAdapter = new StockListAdapter(getContext(), null, true);
        suggestAdapter.setShowPrices(false);
        suggestAdapter.setShowHint(true);
        suggestAdapter.setIgnoreSelf(true);
        suggestAdapter.positionListener = new SuggestItemListener(this);
        codeInput.setAdapter(suggestAdapter);
    }

    /**
     * initSearchLog and recordSearchLog both read the log through this one query with the argument
     * 10.
     */
    private Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * Runs on every return to the foreground and always restores the main panel; only the first
     * call themes the views and loads the record list, then sets initialized so later calls skip
     * both.
     */
    public void onForeground() {
        showMainPanel();
        if (!initialized) {
            applyTheme();
            recordView._request();
            initialized = true;
        }
    }

    private void applyTheme() {
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.mxrz_text_light_color);
        // One drawable family per mode is used for the step buttons, input backgrounds and submit
        // button, plus mode-specific hints; only sell mode overrides the submit button text, so
        // buy mode keeps the text from the layout.
        if (isBuyMode) {
            priceUpView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_hexin_mx_up));
            priceDownView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_hexin_mx_down));
            codeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_up));
            priceRow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_up));
            amountInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_up));
            anchorLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_up));
            maxLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_up));
            countLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_up));
            submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_btn_buyin_selector));
            priceInput.setHint(getResources().getString(R.string.rzrq_transaction_dbp_buyin_price_input_hint));
            amountInput.setHint(getResources().getString(R.string.weituo_buyin_amount_input_hint));
        } else {
            priceUpView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_hexin_msmse_up));
            priceDownView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_hexin_msmse_down));
            codeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_down));
            priceRow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_down));
            amountInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_down));
            anchorLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_down));
            maxLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_down));
            countLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_osd_text_input_down));
            submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_btn_sellout_selector));
            priceInput.setHint(getResources().getString(R.string.rzrq_transaction_dbp_sellout_price_input_hint));
            amountInput.setHint(getResources().getString(R.string.weituo_sellout_amount_input_hint));
            submitButton.setText("卖出");
        }
        // Text and hint colors are shared by both modes, so they are applied after the branch.
        codeInput.setTextColor(textColor);
        codeInput.setHintTextColor(hintColor);
        stockNameView.setTextColor(textColor);
        priceInput.setTextColor(textColor);
        priceInput.setHintTextColor(hintColor);
        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(hintColor);
        availableText.setTextColor(hintColor);
        splitTypeView.setTextColor(textColor);
        maxAmountInput.setTextColor(textColor);
        maxAmountInput.setHintTextColor(hintColor);
        countHint.setTextColor(hintColor);
        countInput.setTextColor(textColor);
        countInput.setHintTextColor(hintColor);

        ((TextView) findViewById(R.id.max_price_flag)).setTextColor(hintColor);
        ((TextView) findViewById(R.id.min_price_flag)).setTextColor(hintColor);
        ((TextView) findViewById(R.id.amount_flag)).setTextColor(hintColor);
        ((TextView) findViewById(R.id.max_flag)).setTextColor(hintColor);

        // The search log panel, its tip and its list divider are themed here too, even though the
        // panel starts hidden.
        searchLogPanel.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.search_bg_color));
        ((TextView) findViewById(R.id.search_log_tip)).setTextColor(textColor);
        findViewById(R.id.search_log_tip).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_weituo_edit_border));
        searchLogList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.search_log_divider_color)));
        searchLogList.setDividerHeight(1);
        searchLogList.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_selector_transparent));
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.split_type_anchor) {
            inputManager.hideSoftKeyboard();
            priceKeyboard.hideSoftKeyboard();
            showSplitTypePopup();
        } else if (id == R.id.submit_btn) {
            // Clicks are blocked only while validateInput runs; it ends by showing an error dialog
            // or the confirm dialog, and show() returns at once, so the button is clickable again
            // while that dialog is up.
            submitButton.setClickable(false);
            inputManager.hideSoftKeyboard();
            priceKeyboard.hideSoftKeyboard();
            errorView.setVisibility(View.INVISIBLE);
            validateInput();
            submitButton.setClickable(true);
        } else if (id == R.id.refresh_button) {
            String code = codeInput.getText().toString();
            // Refresh needs exactly six characters in the code field; otherwise it does nothing.
            // It queues message 1 (clear fields, then look up the stock) and also reloads the
            // record list.
            if (code.length() == 6) {
                refreshButton.setClickable(false);
                handler.sendEmptyMessage(1);
                recordView.request();
                refreshButton.setClickable(true);
            }
        } else if (id == R.id.price_up) {
            String price = priceInput.getText().toString();
            // Empty text is ignored and non-numeric text is left as it is, because the exception
            // is swallowed; for example 10.5 with a step of 0.01 becomes "10.51".
            if (price.length() > 0) {
                try {
                    double priceVal = Double.parseDouble(price);
                    priceVal += priceStep;
                    price = priceFormat.format(priceVal);
                    priceInput.setText(price);
                } catch (NumberFormatException e) {
                }
            }
        } else if (id == R.id.price_down) {
            String price = priceInput.getText().toString();
            if (price.length() > 0) {
                try {
                    double priceVal = Double.parseDouble(price);
                    priceVal -= priceStep;
                    // Clamped at zero, so 0.005 minus 0.01 shows "0".
                    if (priceVal < 0) {
                        priceVal = 0;
                    }
                    price = priceFormat.format(priceVal);
                    priceInput.setText(price);
                } catch (NumberFormatException e) {
                }
            }
        } else if (id == R.id.price_flag) {
            // A click on the price label is forwarded to the price field, which takes focus.
            priceInput.performClick();
            priceInput.requestFocus();
        }
    }

    private void showSplitTypePopup() {
        // A new spinner and popup are built on every open. The popup is wider than the anchor by
        // xOff on each side: the width adds 2 * xOff and the drop-down is shifted left by xOff.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        typeSpinner = (HexinSpinnerExpandView) inflater.inflate(R.layout.hexin_weituo_spinner_popup_list, null);
        typeSpinner.setAdapter(getContext(), splitTypeLabels, 0, new TypeSelectListener(this));
        typePopup = new PopupWindow(anchorLayout);
        float xOff = getResources().getDimension(R.dimen.dropdown_horizontal_adjust);
        float yOff = getResources().getDimension(R.dimen.dropdown_vertical_adjust);
        typePopup.setWidth(anchorLayout.getWidth() + (int) (2.0F * xOff));
        typePopup.setHeight(LayoutParams.WRAP_CONTENT);
        // The transparent background together with outside-touchable and focusable lets a touch
        // outside close the popup, which then runs DbpplTypePopupDismissListener.
        typePopup.setBackgroundDrawable(new ColorDrawable(0));
        typePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        typePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        typePopup.setOutsideTouchable(true);
        typePopup.setFocusable(true);
        typePopup.setContentView(typeSpinner);
        typePopup.showAsDropDown(anchorLayout, -((int) xOff), -((int) yOff));
        typePopup.setOnDismissListener(new DbpplTypePopupDismissListener(this));
    }

    private void setSplitType(int type) {
        // Any type change, even to the same type, resets maxAmountInput to MAX_AMOUNT (1000000)
        // and countInput to MIN_STEP (100).
        splitType = type;
        splitTypeView.setText(splitTypeLabels[type]);
        maxAmountInput.setText("" + MAX_AMOUNT);
        countInput.setText("" + MIN_STEP);
        // TYPE_FIXED hides the count row because buildSplitAmounts ignores it for that type; the
        // other two types show the same field with different hint text.
        if (type == TYPE_FIXED) {
            countLayout.setVisibility(View.GONE);
        } else if (type == TYPE_RANDOM) {
            countLayout.setVisibility(View.VISIBLE);
            countHint.setText(getResources().getString(R.string.rzrq_transaction_dbp_max_split_amount));
        } else {
            countLayout.setVisibility(View.VISIBLE);
            countHint.setText(getResources().getString(R.string.rzrq_transaction_dbp_split_amount_count));
        }
    }

    /**
     * Checks run in three stages, and a later stage runs only when the earlier ones found nothing:
     * basic fields, parsing of the split fields, then range checks per split type. Stage one
     * reports only its first failure; stages two and three may join several messages with
     * newlines. The outcome is an error dialog or buildSplitAmounts.
     */
    private void validateInput() {
        String errMsg = null;
        int amount = 0;
        if (codeInput.getText().length() < 6) {
            errMsg = getResources().getString(R.string.rzrq_transaction_error_code_input_less);
        } else if (stockNameView.getText().equals("股票名称")) {
            errMsg = getResources().getString(R.string.rzrq_transaction_error_code_input_invalid);
        } else if (priceInput.getText().length() < 1) {
            errMsg = getResources().getString(R.string.rzrq_transaction_error_price_input_empty);
        } else {
            String strAmount = amountInput.getText().toString();
            if (strAmount.length() < 1) {
                errMsg = getResources().getString(R.string.weituo_error_amount_input);
            } else {
                // Text that is not an int, including values outside int range, gets the
                // illegal-value message; only an exact zero gets the zero message.
                try {
                    amount = Integer.parseInt(strAmount);
                } catch (NumberFormatException e) {
                    errMsg = getResources().getString(R.string.weituo_error_amount_value_illegal);
                }
                if (errMsg == null && amount == 0) {
                    errMsg = getResources().getString(R.string.weituo_error_amount_value_zero);
                }
            }
        }
        if (errMsg == null) {
            // Both start empty, so an unused one adds nothing when they are joined below.
            String error = "";
            String maxError = "";
            long maxAmount = 0;
            long amountStep = 0;
            String maxAmountStr = maxAmountInput.getText().toString();
            String countStr = countInput.getText().toString();
            try {
                // Values are parsed as long, so a large number such as 3000000000 still parses
                // here and is then rejected by the range checks rather than by parsing.
                if (maxAmountStr.length() < 1) {
                    maxError = getResources().getString(R.string.rzrq_transaction_error_max_split_amount_input);
                } else {
                    maxAmount = Long.parseLong(maxAmountStr);
                }
            } catch (NumberFormatException e) {
                maxError = getResources().getString(R.string.rzrq_transaction_error_max_split_amount_value_illegal);
                maxAmount = 0;
            }
            try {
                // TYPE_FIXED ignores countInput, so amountStep stays 0 for it.
                if (splitType == TYPE_FIXED) {
                } else if (countStr.length() < 1) {
                    if (splitType == TYPE_RANDOM) {
                        error = getResources().getString(R.string.rzrq_transaction_error_min_split_amount_input);
                    } else if (splitType == TYPE_DECREASING) {
                        error = getResources().getString(R.string.rzrq_transaction_error_min_step_input);
                    }
                } else {
                    amountStep = Long.parseLong(countStr);
                }
            } catch (NumberFormatException e) {
                if (splitType == TYPE_RANDOM) {
                    error = getResources().getString(R.string.rzrq_transaction_error_min_split_amount_value_illegal);
                } else if (splitType == TYPE_DECREASING) {
                    error = getResources().getString(R.string.rzrq_transaction_error_min_step_value_illegal);
                }
            }
            String totalError = maxError + error;
            // Both parts empty means stage two passed; otherwise the two are joined with a
            // newline, which is kept even when one part is empty.
            if (totalError.length() < 1) {
                errMsg = null;
            } else {
                errMsg = maxError + "\n" + error;
            }
            if (errMsg == null) {
                // Ranges by type: TYPE_FIXED needs 100 <= max <= 1000000; TYPE_RANDOM also needs
                // 100 <= step <= max; TYPE_DECREASING needs the same max range and a step of at
                // least 100, with no upper limit on the step.
                if (splitType != TYPE_FIXED) {
                    if (splitType != TYPE_RANDOM) {
                        if (splitType == TYPE_DECREASING) {
                            if (maxAmount < MIN_AMOUNT || maxAmount > MAX_AMOUNT) {
                                errMsg = String.format(getResources().getString(R.string.weituo_error_max_amount_to_much), new Object[]{Integer.valueOf(MIN_AMOUNT)});
                            }
                            if (amountStep < MIN_STEP) {
                                if (errMsg != null) {
                                    errMsg = errMsg + "\n" + getResources().getString(R.string.rzrq_transaction_error_min_step_less);
                                } else {
                                    errMsg = getResources().getString(R.string.rzrq_transaction_error_min_step_less);
                                }
                            }
                        }
                    } else {
                        if (maxAmount < MIN_AMOUNT || maxAmount < amountStep || maxAmount > MAX_AMOUNT) {
                            errMsg = getResources().getString(R.string.rzrq_transaction_error_max_split_amount_invalid);
                        }
                        if (amountStep > maxAmount || amountStep < MIN_STEP) {
                            if (errMsg != null) {
                                errMsg = errMsg + "\n" + getResources().getString(R.string.rzrq_transaction_error_min_split_amount_invalid);
                            } else {
                                errMsg = getResources().getString(R.string.rzrq_transaction_error_min_split_amount_invalid);
                            }
                        }
                    }
                } else if (maxAmount < MIN_AMOUNT || maxAmount > MAX_AMOUNT) {
                    errMsg = String.format(getResources().getString(R.string.weituo_error_max_amount_to_much), new Object[]{Integer.valueOf(MIN_AMOUNT)});
                }
            }
        }
        // Only a form that passed every stage reaches buildSplitAmounts, whose parses depend on
        // these checks.
        if (errMsg != null) {
            DialogUtils.showMessage(getContext(), errMsg);
        } else {
            buildSplitAmounts();
        }
    }

    /**
     * Re-parses the fields validateInput accepted and splits the total into per-order quantities,
     * then opens the confirm dialog. The pieces always add up to the total. Full pieces are
     * multiples of 100; only a leftover piece, or a total small enough for one order, can be any
     * value.
     */
    private void buildSplitAmounts() {
        int amount = Integer.parseInt(amountInput.getText().toString());
        int maxAmount = Integer.parseInt(maxAmountInput.getText().toString());
        // For the random and decreasing types the step is read as a long and capped at
        // Integer.MAX_VALUE before the int cast, because TYPE_DECREASING accepts any step of 100
        // or more; TYPE_FIXED uses 0.
        int minStep = splitType == TYPE_FIXED ? 0 : (int) Math.min(Long.parseLong(countInput.getText().toString()), Integer.MAX_VALUE);
        splitAmounts.clear();
        int i;
        if (splitType == TYPE_FIXED) {
            // A total below the maximum becomes one order; otherwise it becomes orders of the
            // maximum rounded down to 100, plus the remainder. Total 2550 with max 1000 gives
            // [1000, 1000, 550]; total 1050 with max 1050 gives a base of 1000 and [1000, 50].
            if (amount < maxAmount) {
                splitAmounts.add(Integer.valueOf(amount));
            } else {
                // The maximum is at least 100 after validation, so this base is at least 100 and
                // the divisions below cannot divide by zero.
                int eachAmount = (maxAmount / 100) * 100;
                i = 0;
                while (i < amount / eachAmount) {
                    i++;
                    splitAmounts.add(Integer.valueOf(eachAmount));
                }
                if (amount % eachAmount != 0) {
                    splitAmounts.add(Integer.valueOf(amount % eachAmount));
                }
            }
            // Shown in the dialog as the per-order base; for a single order it equals the total.
            upperAmount = splitAmounts.get(0).intValue();
        } else if (splitType == TYPE_RANDOM) {
            // Seeded with the current time in milliseconds.
            Random rd = new Random(new Date().getTime());
            int rand;
            for (int delta = maxAmount - minStep; amount > maxAmount; amount -= rand) {
                // Before flooring, each piece lies in [minStep, maxAmount): with max 1000, step
                // 300 and nextDouble 0.5, (int) (700 * 0.5) + 300 = 650 becomes 600. The loop
                // subtracts only while the total is above maxAmount and no piece exceeds
                // maxAmount, so what remains afterwards is positive and at most maxAmount.
                rand = (((int) (((double) delta) * rd.nextDouble())) + minStep) / 100 * 100;
                splitAmounts.add(Integer.valueOf(rand));
            }
            if (amount != 0) {
                splitAmounts.add(Integer.valueOf(amount));
            }
            // The dialog shows [minStep, maxAmount]; the leftover piece can be smaller than
            // minStep.
            upperAmount = maxAmount;
            lowerAmount = minStep;
        } else if (splitType == TYPE_DECREASING) {
            i = 0;
            // Starts at the maximum rounded down to 100 and lowers each next piece by the step,
            // again rounding down to 100. When that drops below 1 it restarts at the maximum, and
            // it stops before overshooting, putting the rest into one last piece. Total 5000, max
            // 1000, step 300 gives 1000, 700, 400, 100, 1000, 700, 400, 100 (4400 so far); the
            // next 1000 would overshoot, so the list ends with 600.
            if (amount >= maxAmount) {
                int sum = 0 + ((maxAmount / 100) * 100);
                i += maxAmount / 100 * 100;
                splitAmounts.add(Integer.valueOf(maxAmount / 100 * 100));
                while (i < amount) {
                    // Integer division truncates toward zero: from 100 with step 300, (100 - 300)
                    // / 100 * 100 is -200, which triggers the restart below.
                    sum = ((sum - minStep) / 100) * 100;
                    if (sum < 1) {
                        sum = (maxAmount / 100) * 100;
                    }
                    if (i + sum > amount) {
                        break;
                    }
                    i += sum;
                    splitAmounts.add(Integer.valueOf(sum));
                }
                if (amount - i > 0) {
                    splitAmounts.add(Integer.valueOf(amount - i));
                }
            } else {
                // A total below the maximum is sent as one order.
                splitAmounts.add(Integer.valueOf(amount));
            }
            upperAmount = maxAmount;
            // The dialog range for this scheme always starts at 100.
            lowerAmount = 100;
        }
        showConfirmDialog();
    }

    /**
     * Fills a custom view from the current inputs and from the fields buildSplitAmounts sets, so
     * it must run after splitAmounts, lowerAmount and upperAmount are rebuilt. Both button
     * listeners get the dialog instance.
     */
    private void showConfirmDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hexin_weituo_rzrq_dbpgjctconfirmdialog, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setView(view);
        AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.code_text)).setText(codeInput.getText());
        ((TextView) view.findViewById(R.id.name_text)).setText(stockNameView.getText());
        ((TextView) view.findViewById(R.id.price_text)).setText(priceInput.getText());
        if (isBuyMode) {
            view.findViewById(R.id.dialog_confirm_btn).setBackgroundDrawable(getResources().getDrawable(R.drawable.weituo_btn_buyin_selector));
        } else {
            view.findViewById(R.id.dialog_confirm_btn).setBackgroundDrawable(getResources().getDrawable(R.drawable.weituo_btn_sellout_selector));
        }
        // Replaces the price set above: plain text in decisionMode, otherwise HTML with a unit
        // suffix in a fixed dark color.
        if (decisionMode) {
            ((TextView) view.findViewById(R.id.price_text)).setText(priceInput.getText());
        } else {
            ((TextView) view.findViewById(R.id.price_text)).setText(Html.fromHtml(priceInput.getText() + "<font color=\"#1b1919\">元</font>"));
        }
        ((TextView) view.findViewById(R.id.amount_text)).setText(amountInput.getText());
        // TYPE_DECREASING adds the step from countInput to the type label.
        if (splitType == TYPE_DECREASING) {
            ((TextView) view.findViewById(R.id.order_type_text)).setText(splitTypeLabels[splitType] + countInput.getText().toString());
        } else {
            ((TextView) view.findViewById(R.id.order_type_text)).setText(splitTypeLabels[splitType]);
        }
        // TYPE_FIXED shows upperAmount alone as the base; the other types show the range, for
        // example [300,1000].
        if (splitType == TYPE_FIXED) {
            ((TextView) view.findViewById(R.id.split_type_text)).setText("每笔基数");
            ((TextView) view.findViewById(R.id.split_amount_text)).setText("" + upperAmount);
        } else {
            ((TextView) view.findViewById(R.id.split_type_text)).setText("数量区间");
            ((TextView) view.findViewById(R.id.split_amount_text)).setText("[" + lowerAmount + "," + upperAmount + "]");
        }
        ((TextView) view.findViewById(R.id.split_count_text)).setText("" + splitAmounts.size());
        // Sell mode swaps three row titles for sell-specific strings; buy mode keeps the titles
        // from the layout.
        if (!isBuyMode) {
            ((TextView) view.findViewById(R.id.dialog_code_name)).setText(getResources().getString(R.string.rzrq_transaction_dbpps_confirm_code));
            ((TextView) view.findViewById(R.id.dialog_price_name)).setText(getResources().getString(R.string.rzrq_transaction_dbpps_confirm_price));
            ((TextView) view.findViewById(R.id.dialog_amount_name)).setText(getResources().getString(R.string.rzrq_transaction_dbpps_confirm_amount));
        }
        view.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new DbpplConfirmClickListener(this, dialog));
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new DbpplCancelClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Encodes the batch as five id/value pairs. Each quantity is followed by "__", so [1000, 1000,
     * 550] becomes "1000__1000__550__". Only one of decisionCode and price carries a value:
     * decisionMode sends the price keyboard's decision code with an empty price, and otherwise the
     * typed price is sent with an empty code.
     */
    private void submitOrder() {
        int i;
        String splitAmountList = "";
        for (i = 0; i < splitAmounts.size(); i++) {
            splitAmountList = splitAmountList + String.valueOf(splitAmounts.get(i)) + "__";
        }
        String stockCode = codeInput.getText().toString();
        String decisionCode = "";
        String price = "";
        if (decisionMode) {
            decisionCode = priceKeyboard.getDecisionCode();
        } else {
            price = priceInput.getText().toString();
        }
        // "1" marks buy mode and "2" sell mode.
        String bsFlag = isBuyMode ? "1" : "2";
        // ctrlcount matches the five pairs that follow: the code goes under 2102, the joined
        // quantities under 2111, the decision code under 2213, the price under 2127 and the side
        // flag under 2219.
        MiddlewareProxy.request(2604, 22306, getInstanceId(), ("ctrlcount=" + 5 + "\n" + "ctrlid_0=" + 2102 + "\n" + "ctrlvalue_0=" + stockCode + "\n" + "ctrlid_1=" + 2111 + "\n" + "ctrlvalue_1=" + splitAmountList + "\n" + "ctrlid_2=" + 2213 + "\n" + "ctrlvalue_2=" + decisionCode + "\n" + "ctrlid_3=" + 2127 + "\n" + "ctrlvalue_3=" + price + "\n" + "ctrlid_4=" + 2219 + "\n" + "ctrlvalue_4=" + bsFlag));
    }

    /**
     * Only reply id 3004 is handled. It resets the whole form, including the code and quantity
     * that clearInputs keeps, sets the split type back to TYPE_FIXED along with its max and count
     * defaults, and reloads the records. Every reply returns false.
     */
    public boolean handleTextDataReply(StuffTextStruct data) {
        int type = data.getId();
        if (type == 3004) {
            codeInput.setText("");
            stockNameView.setText("股票名称");
            priceInput.setText("");
            sellableLayout.setVisibility(View.INVISIBLE);
            availableText.setText("");
            amountInput.setText("");
            stockView.requestStopRealTimeData();
            setSplitType(0);
            recordView.request();
        }
        return false;
    }

    /**
     * Gives the code field more room while the search log is shown by hiding the quote view and
     * name and using the narrow margin; showStockInfo undoes each step.
     */
    private void hideStockInfo() {
        stockView.setVisibility(View.GONE);
        stockNameView.setVisibility(View.GONE);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.code_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.rightMargin = narrowMargin;
        container.setLayoutParams(params);
    }

    private void showStockInfo() {
        stockView.setVisibility(View.VISIBLE);
        stockNameView.setVisibility(View.VISIBLE);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.code_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.rightMargin = wideMargin;
        container.setLayoutParams(params);
    }

    /**
     * The two panel methods form a toggle keyed on mainPanel's visibility: this one acts only
     * while it is VISIBLE and leaves it INVISIBLE, and showMainPanel acts only while it is
     * INVISIBLE. Setting it to GONE would block both.
     */
    private void showSearchLog() {
        if (mainPanel.getVisibility() == View.VISIBLE) {
            hideStockInfo();
            searchLogPanel.setVisibility(View.VISIBLE);
            mainPanel.setVisibility(View.INVISIBLE);
            submitButton.setVisibility(View.INVISIBLE);
            refreshButton.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.INVISIBLE);
        }
    }

    private void showMainPanel() {
        if (mainPanel.getVisibility() == View.INVISIBLE) {
            showStockInfo();
            searchLogPanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both keyboards and closes the suggestion cursor; onForeground restores the main panel
     * later.
     */
    public void onBackground() {
        super.onBackground();
        inputManager.hideSoftKeyboard();
        priceKeyboard.hideSoftKeyboard();
        suggestAdapter.closeCursor();
    }

    /**
     * Releases the keyboard and stock view, and stops the price watcher's pending send. Both fields
     * are null afterwards.
     */
    public void onRemove() {
        super.onRemove();
        inputManager.onRemove();
        inputManager = null;
        stockView.onRemove();
        stockView = null;
        // The pending watcher send is cancelled and the scheduler cleared, so a later request()
        // would create a new scheduler; the receiver itself is kept.
        if (receiver != null && receiver.scheduler != null) {
            receiver.scheduler.shutdownNow();
            receiver.scheduler = null;
        }
    }

    /**
     * Handles the three lists this view listens to, told apart by adapter view: the search log,
     * the record list, and otherwise the code field's suggestion dropdown. Each branch sets
     * selectedStock and the code text, then a shared tail records the search, points the stock
     * view at the pick, hides the keyboard, queues message 1 and restores the main panel.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        EQBasicStockInfo stockInfo = null;
        String query = null;
        if (adapterView == searchLogList) {
            // With no log adapter the click is dropped before any state changes.
            if (searchLogAdapter == null) {
                return;
            }
            query = searchLogAdapter.getNameAt(position);
            selectedStock = (EQBasicStockInfo) searchLogAdapter.getItem(position);
            stockInfo = selectedStock;
        } else if (adapterView == recordView.listview) {
            // A record row supplies the code from column 2102 and the name from 2103; no market is
            // passed in this branch.
            query = recordView.model.getValueById(position, 2102);
            selectedStock = new EQBasicStockInfo(recordView.model.getValueById(position, 2103), query);
            stockInfo = selectedStock;
        } else {
            query = suggestAdapter.getCodeAt(position);
            String name = suggestAdapter.getNameAt(position);
            int marketCode = suggestAdapter.getMarketAt(position);
            selectedStock = new EQBasicStockInfo(name, query, String.valueOf(marketCode));
            stockInfo = selectedStock;
        }
        codeInput.setText(query);
        recordSearchLog(stockInfo);
        this.stockView.setStockInfo(selectedStock);
        stockView.request();
        inputManager.hideSoftKeyboard();
        // Queued rather than run inline, so clearInputs and requestStockData run after this method
        // returns, with the new code already in the field.
        handler.sendEmptyMessage(1);
        showMainPanel();
    }

    /**
     * Stores the pick in the log and swaps in a fresh cursor so the log list shows it; a null
     * stockInfo skips both.
     */
    private void recordSearchLog(EQBasicStockInfo stockInfo) {
        if (stockInfo != null) {
            MiddlewareProxy.recordSearchLog(stockInfo);
            Cursor cursor = getSearchLogCursor();
            searchLogAdapter.changeCursor(cursor);
            FileIOUtil.closeQuietly(cursor);
        }
    }

    /**
     * Builds the lookup from the code field with reqtype 0x040000, which is 262144, the same value
     * StockPriceWatcher sends. The market and the decision flag are added only when present, while
     * ctrlcount stays 3.
     */
    private void requestStockData() {
        String requestText = "reqtype="+0x040000+"\n"
        + "ctrlcount="+"3"+"\n"
        + "ctrlid_0=2102\n"
        + "ctrlvalue_0=" + codeInput.getText().toString();
        if (selectedStock != null && selectedStock.mMarket != null) {
            String hexValue = selectedStock.mMarket;
        	// The market is sent in hex: a market of "17" becomes "11".
        	requestText = requestText + "\nctrlid_2=2167\nctrlvalue_2=" + toHex(hexValue);
        }
        if (decisionMode) {
            requestText = requestText + "\nctrlid_1=36845\nctrlvalue_1=Y";
        }

        // functionId, 1992 or 1994 from the constructor, picks the buy or sell lookup.
        MiddlewareProxy.request(2604, functionId, getInstanceId(), requestText, true, false);
    }
    @Override
    public void handleCtrlDataReply(StuffCtrlStruct data) {
    	String selValueResult = data.getCtrlContent(2167);
		if (selValueResult!= null) {
			String[] values = selValueResult.split("\n");
			if ( values != null && values.length > 1) {
				// The second line of control 2167 goes to the price keyboard through
				// setShijiaSelection.
				setShijiaSelection(values[1]);
				}
		}

        String stockName = data.getCtrlContent(2103);
        if (stockName != null) {
            String[] values = stockName.split("\n");
            String valueStr = "";
            if (values.length > 1) {
                valueStr = values[1];
            }
            stockNameView.setText(valueStr);
        }

        String newPrice = data.getCtrlContent(2127);
        if (newPrice != null) {
            String[] values = newPrice.split("\n");
            String valueStr = "";
            if (values.length > 1) {
                // The price is kept only if it parses as a double, and then its decimal places set
                // the step; text that is not a number clears the price field.
                try {
                    valueStr = values[1];
                    Double.parseDouble(valueStr);
                    updatePriceStep(valueStr);
                } catch (NumberFormatException e) {
                    valueStr = "";
                }
            }
            priceInput.setText(valueStr);
            // Set after the field is written, so the next StockPriceWatcher.request call is
            // skipped.
            skipNextRequest = true;
        }

        String priceMax = data.getCtrlContent(36617);
        if (priceMax != null) {
            String[] values = priceMax.split("\n");
            String valueStr = "";
            if (values.length > 1) {
                try {
                    Double.parseDouble(values[1]);
                    valueStr = values[1];
                } catch (NumberFormatException e) {
                    valueStr = "";
                }
            }
            // The limit row is shown whenever 36617 is present, even if its value came out blank.
            sellableLayout.setVisibility(View.VISIBLE);
            maxPriceView.setText(valueStr);
        }

        String priceMin = data.getCtrlContent(36616);
        if (priceMin != null) {
            String[] values = priceMin.split("\n");
            String valueStr = "";
            if (values.length > 1) {
                try {
                    Double.parseDouble(values[1]);
                    valueStr = values[1];
                } catch (NumberFormatException e) {
                    valueStr = "";
                }
            }
            minPriceView.setText(valueStr);
        }

        String maxVolume = data.getCtrlContent(36620);
        if (maxVolume != null) {
            String[] values = maxVolume.split("\n");
            // A blank or whitespace-only value leaves the label as it was.
            if (values.length > 1 && values[1] != null && !"".equals(values[1])) {
                String value = values[1].trim();
                if (value != null && !"".equals(value)) {
                    availableText.setText(Html.fromHtml("可卖<font color=\"#e93030\">" + value + "股</font>"));
                    availableText.setVisibility(View.VISIBLE);
                }
            }
        }

        // Applied after 36620 and writes the same availableText, so when both carry a value this
        // one is shown.
        String maxBuyVolume = data.getCtrlContent(36614);
        if (maxBuyVolume != null) {
            String[] values = maxBuyVolume.split("\n");
            if (values.length > 1 && !"".equals(values[1]) && values[1] != null) {
                String value = values[1].trim();
                if (value != null && !"".equals(value)) {
                    availableText.setText(Html.fromHtml("可买<font color=\"#e93030\">" + value + "股</font>"));
                    availableText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The step is one unit in the last decimal place of the price string: "10.5" gives 0.1,
     * "10.125" gives 0.001, and "10" or "10." gives 0.01. Trailing zeros count, so "10.50" gives
     * 0.01.
     */
    private void updatePriceStep(String price) {
        int pointIndex = price.indexOf(".");
        int decimals = 0;
        int i = 0;
        if (pointIndex > -1) {
            decimals = price.substring(pointIndex + 1).length();
        }
        if (decimals < 1) {
            priceStep = 0.01D;
        } else {
            double step = 1.0D;
            for (i = decimals; i > 0; i--) {
                step /= 10.0D;
            }
            priceStep = step;
        }
        refreshPriceButtons();
    }

    /**
     * Both buttons now show the step value.
     */
    private void refreshPriceButtons() {
        // Each button gets the pressed-state drawable for its mode and shows the step in small
        // bottom-aligned text; String.valueOf prints steps below 0.001 in the scientific notation
        // of Double.toString.
        if (isBuyMode) {
            priceDownView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_mx_down_pressed));
            priceDownView.setText(String.valueOf(priceStep));
            priceDownView.setTextSize(10.0F);
            priceDownView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            priceDownView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_msmse_down_pressed));
            priceDownView.setText(String.valueOf(priceStep));
            priceDownView.setTextSize(10.0F);
            priceDownView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        if (isBuyMode) {
            priceUpView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_mx_up_pressed));
            priceUpView.setText(String.valueOf(priceStep));
            priceUpView.setTextSize(10.0F);
            priceUpView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            priceUpView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_msmse_up_pressed));
            priceUpView.setText(String.valueOf(priceStep));
            priceUpView.setTextSize(10.0F);
            priceUpView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Passes the raw second-line value of control 2167 to the price keyboard; notifySelectPrice
     * later resets it with an empty string.
     */
    private void setShijiaSelection(String rowData) {
    	priceKeyboard.setPriceType(rowData);
    }

    /**
     * Back is consumed only to close a visible price keyboard.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || priceKeyboard.getVisibility() != View.VISIBLE) {
            return false;
        }
        priceKeyboard.hideSoftKeyboard();
        return true;
    }

    /**
     * Resets only the price-related display and writes back the placeholder name that
     * validateInput checks; the code, quantity and split fields are kept, and the stock view's
     * real-time stream is stopped.
     */
    private void clearInputs() {
    	stockNameView.setText("股票名称");
        priceInput.setText("");
        sellableLayout.setVisibility(View.INVISIBLE);
        availableText.setText("");
        stockView.requestStopRealTimeData();
    }

    /**
     * Has no body, so current-price updates from the stock view never change the form.
     */
    @Override
    public void notifyUpdateCurrentPrice(double price, int decimal) {
    }

    /**
     * A price picked in the stock view is used unless it is null, empty or "--"; it fills the
     * price field with the cursor at the end and clears the price keyboard's type.
     */
    public void notifySelectPrice(String selectPrice) {
        if (selectPrice != null && !"".equals(selectPrice) && !"--".equals(selectPrice)) {
            stockView.clearFocus();
            priceInput.setText(selectPrice);
            priceInput.setSelection(selectPrice.length());
            priceKeyboard.setPriceType("");
        }
    }
    /**
     * Converts a decimal integer string to lowercase hex: "17" gives "11". Null or empty gives "",
     * and non-integer text gives "" after printing the stack trace.
     */
    private String toHex(String arg){
    	if ( TextUtils.isEmpty(arg) ) {
			return "";
		}
    	try {
    		return Integer.toHexString(Integer.parseInt(arg));
    	} catch (NumberFormatException e) {
    		e.printStackTrace();
		}
    	return "";
    }

	/**
	 * Accepts only parameters of value type 6, whose value is cast to a stock code string. It
	 * focuses the code field, writes the code with the cursor at the end and clears stale price
	 * fields; this method itself sends no request.
	 */
	@Override
	public void parseRuntimeParam(EQParam data) {
		if (data == null || 6 != data.getValueType()) {
            return;
        }
		String stockcode = (String) data.getValue();
        paramSelected = true;
        suggestAdapter.setIgnoreSelf(true);
        codeInput.requestFocus();
        codeInput.setText(stockcode);
        codeInput.setSelection(stockcode.length());
        inputManager.hideSoftKeyboard();
        clearInputs();
	}

    /**
     * Network client for the price-driven query: request() delays each send by one second and
     * replaces any pending one, and receive() hands values from fields 36620 and 36614 to
     * PriceUpTask and PriceDownTask.
     */
    public class StockPriceWatcher implements NetWorkClinet {
    	private ScheduledExecutorService scheduler = null;
    	private long timerTime = 1000;
    	private TimeUnit unit = TimeUnit.MILLISECONDS;
    	/**
    	 * Allocated in the constructor; stays -1 if InstanceIdManager throws QueueFullException.
    	 */
    	public int registrationId = -1;

        public DbpplTransaction getPage() {
            return DbpplTransaction.this;
        }

        public StockPriceWatcher(){
        	try {
        		registrationId = InstanceIdManager.allocateInstanceId(this);
        	} catch (QueueFullException e) {
        		e.printStackTrace();
        	}
        }

        /**
         * Uses the same second-line rule as handleCtrlDataReply and skips blank values. post is
         * the enclosing view's View.post, so the tasks run on the UI thread rather than on the
         * thread that calls receive.
         */
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffCtrlStruct) {
                StuffCtrlStruct result = (StuffCtrlStruct) data;
                String maxVolume = result.getCtrlContent(36620);
                if (maxVolume != null) {
                    String[] values = maxVolume.split("\n");
                    if (values.length > 1 && values[1] != null && !"".equals(values[1])) {
                        String value = values[1].trim();
                        if (value != null && !"".equals(value)) {
                            post(new PriceUpTask(this, value));
                        }
                    }
                }

                String maxBuyVolume = result.getCtrlContent(36614);
                if (maxBuyVolume != null) {
                    String[] values = maxBuyVolume.split("\n");
                    if (values.length > 1 && !"".equals(values[1]) && values[1] != null) {
                        String value = values[1].trim();
                        if (value != null && !"".equals(value)) {
                            post(new PriceDownTask(this, value));
                        }
                    }
                }
            }
        }

        /**
         * 用于发送请求
         */
        public void request() {
            // The flag set by handleCtrlDataReply swallows exactly one call and is cleared.
            if (skipNextRequest) {
                skipNextRequest = false;
                return;
            }

            String requestText = buildRequestText();
            if (requestText != null) {
                // The first call creates a scheduler and delays the send by timerTime, 1000 ms.
                // Each later call kills the old scheduler with shutdownNow, which drops any send
                // not yet run, and schedules a new one. Calls 300 ms apart therefore send only the
                // last text, one second after the last call.
                if (scheduler == null) {
                    scheduler = Executors.newSingleThreadScheduledExecutor();
                    scheduler.schedule(new ScheduledRequestTask(this, requestText), timerTime, unit);
                } else {
                    scheduler.shutdownNow();
                    scheduler = Executors.newSingleThreadScheduledExecutor();
                    scheduler.schedule(new RescheduleRequestTask(this, requestText), timerTime, unit);
                }
            }
        }

        /**
         * Same format as requestStockData, but ctrlid_0 carries the price under 2127 instead of
         * the code, and ctrlcount stays 3 whether or not the optional parts are added.
         */
        private String buildRequestText() {
            String price = getPriceInput(DbpplTransaction.this).getText().toString();
            StringBuilder text = new StringBuilder();
            text.append("reqtype=").append(262144).append("\n");
            text.append("ctrlcount=").append(3).append("\n");
            text.append("ctrlid_0=").append(2127).append("\n");
            text.append("ctrlvalue_0=").append(price);
            if (DbpplTransaction.isDecisionMode(DbpplTransaction.this)) {
                text.append("\nctrlid_1=36845\nctrlvalue_1=").append("Y");
            }
            if (selectedStock != null && selectedStock.mMarket != null) {
                text.append("\nctrlid_2=2167\nctrlvalue_2=").append(toHex(selectedStock.mMarket));
            }
            return text.toString();
        }
    }

    /**
     * The static methods below give code outside this class read and write access to private
     * state; each setter returns the value it stores.
     */
    public static HexinSpinnerExpandView setTypeSpinner(DbpplTransaction dbpplTransaction, HexinSpinnerExpandView spinner) {
        dbpplTransaction.typeSpinner = spinner;
        return spinner;
    }

    public static StockListAdapter getSuggestAdapter(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.suggestAdapter;
    }

    public static void setSplitTypeOf(DbpplTransaction dbpplTransaction, int splitType) {
        dbpplTransaction.setSplitType(splitType);
    }

    public static boolean setParamSelected(DbpplTransaction dbpplTransaction, boolean paramSelected) {
        dbpplTransaction.paramSelected = paramSelected;
        return paramSelected;
    }

    public static boolean isDecisionMode(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.decisionMode;
    }

    public static boolean setDecisionMode(DbpplTransaction dbpplTransaction, boolean decisionMode) {
        dbpplTransaction.decisionMode = decisionMode;
        return decisionMode;
    }

    public static TextView getErrorView(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.errorView;
    }

    public static EditText getAmountInput(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.amountInput;
    }

    public static DecimalFormat getPriceFormat(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.priceFormat;
    }

    public static StockPriceWatcher getReceiver(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.receiver;
    }

    public static EditText getPriceInput(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.priceInput;
    }

    public static PriceKeyboard getPriceKeyboard(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.priceKeyboard;
    }

    public static AutoCompleteTextView getCodeInput(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.codeInput;
    }

    public static void showSearchLogFor(DbpplTransaction dbpplTransaction) {
        dbpplTransaction.showSearchLog();
    }

    public static boolean isParamSelected(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.paramSelected;
    }

    public static void showMainPanelFor(DbpplTransaction dbpplTransaction) {
        dbpplTransaction.showMainPanel();
    }

    public static TextView getPriceFlagView(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.priceFlagView;
    }

    public static HexinCommonSoftKeyboard getInputManager(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.inputManager;
    }

    public static PopupWindow getTypePopup(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.typePopup;
    }

    public static HexinSpinnerExpandView getTypeSpinnerView(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.typeSpinner;
    }

    public static void submitOrderFor(DbpplTransaction dbpplTransaction) {
        dbpplTransaction.submitOrder();
    }

    public static TextView getAvailableText(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.availableText;
    }

    public static int getFunctionId(DbpplTransaction dbpplTransaction) {
        return dbpplTransaction.functionId;
    }

    /**
     * Same path as the refresh button's lookup: queues message 1 on this view's handler.
     */
    public static void requestStockDataFor(DbpplTransaction dbpplTransaction) {
        dbpplTransaction.handler.sendEmptyMessage(1);
    }

    /**
     * Set in onFinishInflate and cleared by onRemove.
     */
    private StockWDMMView stockView;
    private AutoCompleteTextView codeInput;
    private TextView stockNameView;
    private EditText priceInput;
    private TextView priceFlagView;
    private RelativeLayout priceRow;
    private PriceKeyboard priceKeyboard;
    private TextView priceUpView;
    private TextView priceDownView;
    private TextView maxPriceView;
    private TextView minPriceView;
    private RelativeLayout sellableLayout;
    private EditText amountInput;
    private TextView availableText;
    private RelativeLayout anchorLayout;
    private TextView splitTypeView;
    private ImageView splitArrowView;
    private EditText maxAmountInput;
    private RelativeLayout maxLayout;
    private RelativeLayout countLayout;
    private TextView countHint;
    private EditText countInput;
    private Button submitButton;
    private ImageView refreshButton;
    /**
     * Both are replaced on every open of the split-type popup.
     */
    private HexinSpinnerExpandView typeSpinner;
    private PopupWindow typePopup;
    private DbpplTransaction.RequestHandler handler;
    /**
     * When true, submitOrder sends the price keyboard's decision code instead of the typed price,
     * the confirm dialog shows the price as plain text, and both request builders add control
     * 36845 with "Y".
     */
    private boolean decisionMode;
    private ListView searchLogList;
    private SearchLogAdapter searchLogAdapter;
    private StockListAdapter suggestAdapter;
}
