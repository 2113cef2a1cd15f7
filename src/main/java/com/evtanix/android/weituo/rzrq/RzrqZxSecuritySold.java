/*
 * Runs a sell-order form: the user picks a security by typing a code, choosing a suggestion,
 * tapping a search-log or table row, or arriving with a stock parameter. The code then asks the
 * server for that security's details and validates code, price and quantity before sending the
 * order. Control passes through ResultHandler messages: what=1, 3 or 4 fill the code and request a
 * quote, and what=2 shows a validation error. handleAlertMessage stores the limit prices and the
 * price step that checkPrice and the +/- buttons read later. A server tip with id 3070 opens a
 * confirm/cancel dialog that routes back into onClick. initViews24 must run before any other
 * method, and registerKeyboard (from onForeground) must run before onBackground or onRemove touch
 * the keyboard.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.SearchLogAdapter;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;
import unnamed.SoldInputWatcher;
import unnamed.SoldDecimalInputWatcher;
import unnamed.SoldLayoutHideAnimationListener;
import unnamed.SoldInputEventListener;
import unnamed.SoldConfirmClickListener;
import unnamed.SoldDialogClickableOnDismissListener;
import unnamed.SoldNoOpDialogClickListener;
import unnamed.SoldFocusClickListener;

public class RzrqZxSecuritySold extends WeiTuoColumnDragableTable implements
        View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, OnHideSoftKeyboardListener, StockWDMMView.StockWDMMSelectChangeListner,
        WeiTuoChicangStockList.OnStockSelectListener {

    /**
     * Created in initViews24 with no Looper argument, so it handles messages on the thread that
     * inflated the view; every form update after a code choice is posted through it.
     */
    private RzrqZxSecuritySold.ResultHandler handler;
    private Button confirmButton;
    private Button cancelButton;
    private AutoCompleteTextView codeInput;

    private TextView stockNameText;
    private EditText priceEdit;

    private EditText quantityEdit;

    private TextView lowLimitText;
    private TextView highLimitText;
    private Button submitButton;

    private ListView searchLogList;
    private SearchLogAdapter searchLogAdapter;
    private Animation slideAnimation;

    /**
     * Pixel right margins for the code layout: narrow while the quote panel is hidden, wider while
     * it shows.
     */
    private int normalRightMargin;
    private int expandedRightMargin;
    private StockListAdapter suggestAdapter;
    /**
     * Written only through the static setPendingCode accessor; nothing in this class reads it.
     */
    private String pendingCode;
    private StockWDMMView stockWdmmView;
    /**
     * Default two-decimal format; getPriceFormat returns this shared instance for any step with
     * fewer than three decimals.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Function id for the page data request in request(); requestType4 is the page id shared by
     * the order, quote and cancel requests.
     */
    private static int functionId = 2604;
    private static int requestType4 = 20751;
    /**
     * Guards initViews24 so listeners and adapters are attached only once, even if onFinishInflate
     * runs again.
     */
    private boolean initialized = false;
    private TextView priceMinusView;
    private TextView pricePlusView;
    private TextView sellableText;
    /**
     * Accepts a positive integer with no leading zero: "100" matches, "0100" and "0" do not.
     */
    private static final Pattern positiveIntPattern = Pattern
            .compile("[1-9]\\d*");
    private static final Pattern digitsPattern = Pattern.compile("[0-9]*");
    /**
     * Starts out allowing one to three decimals, but checkPrice replaces it with a pattern
     * allowing any number of decimals before its first use.
     */
    private static Pattern decimalPattern = Pattern
            .compile("[0-9]\\d*\\.\\d{1,3}");
    private HexinCommonSoftKeyboard keyboard;


    /**
     * Last stock passed in by parseRuntimeParam or notifySelectStock; request() reloads it after
     * login, and the cancel button clears it.
     */
    private EQBasicStockInfo selectedStock = null;
    /**
     * The four fields below are filled from the server reply in handleAlertMessage; clear() resets
     * both limits to null, so checkPrice reports "no price" until the next reply arrives.
     */
    private String lowLimitPrice;
    private String stockInfo;
    private String highLimitPrice;
    private String sellableAmount;

    /**
     * The order-confirmation dialog from handleOrderResult; onBackground dismisses it so it never
     * outlives the page.
     */
    private Dialog confirmDialog;
    /**
     * While true, handleAlertMessage drops server replies so a backgrounded page does not
     * overwrite its fields.
     */
    private boolean inBackground = false;
    /**
     * Stays -1 until initViews24 reads the function value; 10000 turns on the step-labelled +/-
     * buttons.
     */
    private int priceStyle = -1;
    /**
     * Amount added or subtracted by the +/- buttons; handleAlertMessage derives it from the
     * decimals of the server price, and resetPriceStep puts it back to 0.01.
     */
    private double priceStep = 0.01;

    /**
     * The public static accessors below let code outside the class reach private fields and
     * methods of a given instance.
     */
    public static EditText getPriceEdit(RzrqZxSecuritySold sold) {
        return sold.priceEdit;
    }

    /**
     * Returns the code it stored so a caller can assign and use it in one expression.
     */
    public static String setPendingCode(RzrqZxSecuritySold sold, String code) {
        sold.pendingCode = code;
        return code;
    }

    public static void forwardImeAction(RzrqZxSecuritySold sold, int actionId, View v) {
        sold.handleImeAction(actionId, v);
    }

    public static boolean handleKeyEventOf(RzrqZxSecuritySold sold, View view, int keyCode, KeyEvent event) {
        return sold.handleKeyEvent(view, keyCode, event);
    }

    public static EditText getQuantityEdit(RzrqZxSecuritySold sold) {
        return sold.quantityEdit;
    }

    public static AutoCompleteTextView getCodeInput(RzrqZxSecuritySold sold) {
        return sold.codeInput;
    }

    public static void hideStockPanelOf(RzrqZxSecuritySold sold) {
        sold.hideStockPanel();
    }

    public static void hideSearchPanelsOf(RzrqZxSecuritySold sold) {
        sold.hideSearchPanels();
    }

    public static Button getSubmitButton(RzrqZxSecuritySold sold) {
        return sold.submitButton;
    }

    public RzrqZxSecuritySold(Context context) {
        super(context);
    }

    public RzrqZxSecuritySold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews24();
    }

    /**
     * Resolves every child view, wires the listeners and builds both adapters. For the margins, a
     * scaledDensity of 2.0 gives (int)(8+1)=9 px normal and (int)(20+1)=21 px expanded.
     */
    private void initViews24() {
        if (!initialized) {
            initialized = true;

            DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
            normalRightMargin = (int) (4 * metric.scaledDensity + 1);
            expandedRightMargin = (int) (10 * metric.scaledDensity + 1);
            handler = new RzrqZxSecuritySold.ResultHandler();
            stockWdmmView = (StockWDMMView) findViewById(R.id.trade_stockwdmm);
            stockWdmmView.addStockWDMMSelectChangeListner(this);
            codeInput = (AutoCompleteTextView) findViewById(R.id.camayc_input_code);
            codeInput.setOnItemClickListener(this);
            codeInput.setOnClickListener(this);
            codeInput.addTextChangedListener(new SoldInputWatcher(this));
            suggestAdapter = new StockListAdapter(getContext(), null, true);
            suggestAdapter.setShowPrices(true);
            suggestAdapter.setChangeListener(this);
            codeInput.setAdapter(suggestAdapter);

            stockNameText = (TextView) findViewById(R.id.stock_name_value);
            searchLogList = (ListView) findViewById(R.id.search_log);
            searchLogList.setOnItemClickListener(this);
            searchLogList.setOnTouchListener(this);
            // The cursor is closed right after the adapter is built from it, and refreshSearchLog
            // follows the same pattern.
            Cursor cursor = getSearchLogCursor();
            searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
            FileIOUtil.closeQuietly(cursor);
            searchLogList.setAdapter(searchLogAdapter);

            // With no logged searches, the whole log block is hidden; refreshSearchLog makes it
            // visible again once entries exist.
            if (searchLogAdapter.getCount() <= 0) {
                LinearLayout searchLogLayout = (LinearLayout) findViewById(R.id.search_log_layout);
                searchLogLayout.setVisibility(View.GONE);
            }

            slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.trade_uplayout_slide);
            priceMinusView = (TextView) findViewById(R.id.camayc_price_less);
            pricePlusView = (TextView) findViewById(R.id.camayc_price_add);
            priceMinusView.setOnClickListener(this);
            pricePlusView.setOnClickListener(this);

            sellableText = (TextView) findViewById(R.id.camayc_amount_jl);
            lowLimitText = (TextView) findViewById(R.id.camayc_price_low);
            highLimitText = (TextView) findViewById(R.id.camayc_price_high);
            quantityEdit = (EditText) findViewById(R.id.camayc_amount);
            quantityEdit.setOnClickListener(this);
            submitButton = (Button) findViewById(R.id.camayc_next);
            submitButton.setOnClickListener(this);

            priceEdit = (EditText) findViewById(R.id.camayc_price);
            priceEdit.setOnClickListener(this);
            priceEdit.addTextChangedListener(new SoldDecimalInputWatcher(this));
            // The default of 0 applies when the function value is absent; only 10000 selects the
            // buttons whose labels show the current step.
            priceStyle = MiddlewareProxy.getFunctionManager().getFunctionValue("pt_jiaoyi_price_picture_adapter", 0);
            if (priceStyle == 10000) {
                setPriceButtonsActive();
            } else {
                setPriceButtonsDefault();
            }
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.new_blue_background));

        int titleColor = ThemeManager.getColor(getContext(),
                R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(),
                R.color.search_bar_bg);

        stockNameText.setTextColor(titleColor);

        codeInput.setTextColor(titleColor);
        codeInput.setHintTextColor(hintColor);
        codeInput.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.weituo_input_frame));

        priceEdit.setTextColor(titleColor);
        priceEdit.setHintTextColor(hintColor);
        priceEdit.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.weituo_input_frame));

        quantityEdit.setTextColor(titleColor);
        quantityEdit.setHintTextColor(hintColor);
        quantityEdit.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.weituo_input_frame));

        highLimitText.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_upper_price));
        lowLimitText.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_lower_price));

        sellableText.setTextColor(titleColor);

        TextView quantityTitle = (TextView) findViewById(R.id.camayc_amount_txt);
        quantityTitle.setTextColor(titleColor);

        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.common_button_bg_selector));

        TextView orderList = (TextView) findViewById(R.id.columndragable_orderList);
        orderList.setTextColor(titleColor);
        findViewById(R.id.columndragable_orderList).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(),
                        R.drawable.weituo_orderlist_bg));
    }

    /**
     * Plain backgrounds for the +/- buttons, used when priceStyle is not 10000.
     */
    private void setPriceButtonsDefault() {
        priceMinusView.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.weituo_price_jian_normal));
        pricePlusView.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.weituo_price_jia_bg_normal));
    }

    /**
     * Puts the step back to 0.01 and relabels both buttons; clear() calls it only when priceStyle
     * is 10000.
     */
    private void resetPriceStep() {
        if (priceStep != 0.01) {
            priceStep = 0.01;
        }
        priceMinusView.setText(String.valueOf(priceStep));
        pricePlusView.setText(String.valueOf(priceStep));
    }

    /**
     * Labels both buttons with the current step, for example "0.01", or "0.001" after a
     * three-decimal server price.
     */
    private void setPriceButtonsActive() {
        priceMinusView.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.weituo_price_jian_selector));
        priceMinusView.setText(String.valueOf(priceStep));
        pricePlusView.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.weituo_price_jia_selector));
        pricePlusView.setText(String.valueOf(priceStep));
    }

    /**
     * Callers pass the cursor to the log adapter and then close it themselves.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        keyboard.onBackground();
        inBackground = true;
        showSearchPanel(false);
        resetSuggestions();

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        inBackground = false;
        animateSearchLog(false);
        clearFocus();
        registerKeyboard();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        keyboard.onRemove();
        keyboard = null;
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        if (data != null) {
            Object value = data.getValue();
            if (value != null && (value instanceof EQBasicStockInfo)) {
                selectedStock = (EQBasicStockInfo) value;
                stockWdmmView.setStockInfo(selectedStock);
                stockWdmmView.request();
                Message message = new Message();
                message.what = 1;
                message.obj = selectedStock.mStockCode;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void request() {
        if (!(AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState())) {
            requestData();
        } else {
            if (selectedStock != null) {
                stockWdmmView.setStockInfo(selectedStock);
                stockWdmmView.request();
                Message message = new Message();
                message.what = 1;
                message.obj = selectedStock.mStockCode;
                handler.sendMessage(message);
            }
            MiddlewareProxy.request(functionId, 20750, getInstanceId(), "");
        }
    }

    /**
     * A null result means buildOrderRequest found an error and already posted a what=2 message, so
     * nothing is sent.
     */
    private void requestStockDetail() {

        String url = buildOrderRequest("36615", "2027");
        if (null != url) {
            MiddlewareProxy.request(3140, requestType4, getInstanceId(), url);
        }
    }

    /**
     * Checks code, then price, then quantity, and stops at the first failure, posting status 0, 1
     * or 2 with a message. With code 600000, price 10.50 and amount 200 it returns
     * "ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=600000\nctrlid_1=2127\nctrlvalue_1=10.50\nctrlid_2=36615\nctrlvalue_2=200\nreqctrl=2027".
     */
    private String buildOrderRequest(String type, String reqtype) {
        String codeValue = codeInput.getText().toString();
        String priceValue = priceEdit.getText().toString();
        String amountValue = quantityEdit.getText().toString();

        RzrqZxSecuritySold.ResultInfo result = new RzrqZxSecuritySold.ResultInfo();
        Message message = new Message();
        message.what = 2;
        String url = null;

        if (isValidCode(codeValue)) {
            int market_id = getMarketType(codeValue);
            int checkPriceResult = checkPrice(priceValue, market_id);
            if (checkPriceResult == 3) {
                if (isValidQuantity(amountValue)) {

                    url = "ctrlcount=3"
                            + "\nctrlid_0="
                            + "2102" + "\nctrlvalue_0=" + codeValue
                            + "\nctrlid_1=" + "2127" + "\nctrlvalue_1="
                            + priceValue + "\nctrlid_2=" + type + "\nctrlvalue_2=" + amountValue
                            + "\nreqctrl=" + reqtype;

                    // Blocks repeated submits while an order is in flight; the confirm and cancel
                    // branches of onClick make the button clickable again.
                    submitButton.setClickable(false);
                } else {
                    result.status = 2;
                    // Picks the message text: "1500000" gives level 1 and the max-amount message,
                    // while "150" gives level 3 and "abc" gives level 0, both leading to the
                    // digital-amount message.
                    if (getAmountLevel(amountValue) == 1) {
                        result.message = getResources().getString(
                                R.string.weituo_order_max_amount_result);
                    } else {
                        result.message = getResources().getString(
                                R.string.weituo_order_digital_amount_result);
                    }
                    message.obj = result;
                    handler.sendMessage(message);
                }
            } else {
                result.status = 1;
                if (checkPriceResult == 0) {
                    result.message = getResources().getString(
                            R.string.weituo_order_null_price_result);
                } else if (checkPriceResult == 1) {
                    result.message = getResources().getString(
                            R.string.weituo_order_zero_price_result);
                } else if (checkPriceResult == 2) {
                    // getMarketType returns 3 for every code, so this branch always chooses the
                    // shprice message.
                    if (market_id == 3) {
                        result.message = getResources().getString(
                                R.string.weituo_order_digital_shprice_result);
                    } else {
                        result.message = getResources().getString(
                                R.string.weituo_order_digital_price_result);
                    }
                }
                message.obj = result;
                handler.sendMessage(message);
            }
        } else {
            result.status = 0;
            result.message = getResources().getString(
                    R.string.weituo_order_code_result);
            message.obj = result;
            handler.sendMessage(message);
        }
        return url;
    }

    /**
     * Checks only the length: "600000" passes, "60000" fails, and six letters would also pass.
     */
    private boolean isValidCode(String codeValue) {
        if (codeValue == null || codeValue.length() != 6) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when the price or either limit is empty, 1 for a zero or negative value, 2 for
     * text that is not plain digits or digits.digits, and 3 otherwise. For example, "10.5" gives
     * 3, "0.00" gives 1, and "10." or "1e3" give 2. The price is not compared with the limits
     * here, and market_id is not read.
     */
    private int checkPrice(String priceValue, int market_id) {
        if (priceValue == null || priceValue.length() <= 0
                || highLimitPrice == null || highLimitPrice.length() <= 0
                || lowLimitPrice == null || lowLimitPrice.length() <= 0) {
            return 0;
        } else {
            // Replaces the shared static pattern, so from now on any number of decimals passes:
            // "10.12345" is accepted.
            decimalPattern = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher integerMatcher = digitsPattern.matcher(priceValue);
            Matcher floatMatcher = decimalPattern.matcher(priceValue);
            if (integerMatcher.matches() || floatMatcher.matches()) {
                try {
                    float isValue = Float.parseFloat(priceValue);
                    if (isValue <= 0) {
                        return 1;
                    }
                } catch (Exception e) {

                }
                return 3;
            } else {
                return 2;
            }
        }
    }

    /**
     * Accepts only lot size level 3: a positive integer up to 1,000,000 that is a multiple of 100.
     * So "300" passes, while "250", "0100" and "2000000" fail.
     */
    private boolean isValidQuantity(String amountValue) {
        if (amountValue == null || checkLotSize(amountValue) != 3) {
            return false;
        }
        return true;
    }

    /**
     * 1 (over the cap) picks the max-amount message in buildOrderRequest; any other level, such
     * as 3 for an amount that is not a whole lot, the digital-amount message.
     */
    private int getAmountLevel(String amountValue) {
        int level = 0;
        if (isDigital(amountValue)) {
            try {
                int amount = Integer.parseInt(amountValue);
                if (amount > 1000000) {
                    level = 1;
                } else {
                    level = 3;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    /**
     * Returns 1 for more than 1,000,000, 2 for a number that is not a multiple of 100, 3 for a
     * valid number, and 0 for non-digits. Text too long for an int, such as "99999999999", makes
     * parseInt throw, which is caught, so it also gives 0.
     */
    private int checkLotSize(String amountValue) {
        if (isDigital(amountValue)) {
            try {
                int amount = Integer.parseInt(amountValue);
                if (amount > 1000000) {
                    return 1;
                } else if (amount % 100 != 0) {
                    return 2;
                } else {
                    return 3;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return 0;
    }

    /**
     * Uses positiveIntPattern, so "0" and numbers with leading zeros count as not digital.
     */
    public boolean isDigital(String strNum) {
        return positiveIntPattern.matcher(strNum).matches();
    }


    /**
     * Closes the suggestion cursor and empties the log list; refreshSearchLog fills the log again
     * from a new query.
     */
    private void resetSuggestions() {
        if (suggestAdapter != null) {

            suggestAdapter.closeCursor();
        }
        if (searchLogAdapter != null) {
            searchLogAdapter.clearItems();
            searchLogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        RzrqZxSecuritySold.ResultInfo result = new RzrqZxSecuritySold.ResultInfo();
        Message message = new Message();
        if (viewId == R.id.camayc_next) {
            hideSoftKeyboard();
            String codeValue = codeInput.getText().toString();
            if (codeValue == null || "".equals(codeValue)) {

                result.status = 0;
                result.message = getResources().getString(
                        R.string.weituo_order_null_code_result);
                message.what = 2;
                message.obj = result;
                handler.sendMessage(message);
            } else {
                // The code is stored with the runtime data manager before the order request is
                // built. The quantity is cleared only after buildOrderRequest has read it into the
                // URL.
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
                        .setSaleStockCode(codeValue);
                requestStockDetail();
                quantityEdit.setText(null);
            }
        } else if (v == cancelButton) {
            submitButton.setClickable(true);
            MiddlewareProxy.request(3140, requestType4, getInstanceId(), "reqctrl=2028");
            clearStockData();
            clear(true);
            selectedStock = null;
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        } else if (v == confirmButton) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            submitButton.setClickable(true);
            // Reloads the code through what=1, which clears the form and requests a new quote; a
            // code shorter than six characters shows the code error instead.
            if (codeInput.getText().toString().length() < 6) {
                message.what = 2;
                result.status = 0;
                result.message = getResources().getString(
                        R.string.weituo_order_code_result);
                message.obj = result;
                handler.sendMessage(message);
            } else {
                message.what = 1;
                message.obj = codeInput.getText().toString();
                handler.sendMessage(message);
            }
        } else if (v == priceMinusView) {
            // Steps the price down and clamps it to the low limit. With price 10.05, step 0.01 and
            // low limit 10.00 the result is 10.04; at 10.00 it becomes 9.99, which is clamped back
            // to 10.00. No clamping happens while the limit is null.
            String price = priceEdit.getText().toString();
            if (price != null && !"".equals(price)) {
                priceEdit.requestFocus();
                double tmpValue = Double.parseDouble(price) - priceStep;
                if (lowLimitPrice != null) {
                    if (tmpValue <= Double.parseDouble(lowLimitPrice)) {
                        tmpValue = Double.parseDouble(lowLimitPrice);
                    }
                }
                // The format follows the step's decimals, so a 0.001 step keeps three places.
                priceEdit.setText(getPriceFormat(priceStep + "").format(tmpValue));
                // Moves the caret to the end of the new text so further typing appends.
                Editable editorText = priceEdit.getText();
                if (editorText != null) {
                    String priceValue = editorText.toString();
                    if (priceValue != null) {
                        Selection.setSelection(editorText, priceValue.length());
                    }
                }
            }
        } else if (v == pricePlusView) {
            // Mirror of the minus branch: adds the step and clamps at the high limit, for example
            // 10.98 + 0.01 = 10.99, and 10.99 + 0.01 with a limit of 10.99 stays at 10.99.
            String price = priceEdit.getText().toString();
            if (price != null && !"".equals(price)) {
                priceEdit.requestFocus();
                double tmpValue = Double.parseDouble(price);
                tmpValue = tmpValue + priceStep;
                if (highLimitPrice != null) {
                    if (tmpValue >= Double.parseDouble(highLimitPrice)) {
                        tmpValue = Double.parseDouble(highLimitPrice);
                    }
                }
                priceEdit.setText(getPriceFormat(priceStep + "").format(tmpValue));
                Editable editorText = priceEdit.getText();
                if (editorText != null) {
                    String priceValue = editorText.toString();
                    if (priceValue != null) {
                        Selection.setSelection(editorText, priceValue.length());
                    }
                }
            }
        }
    }

    /**
     * Counts the characters after the dot in the step text: "0.01" has 2, so the shared "#0.00" is
     * used; "0.001" has 3 and builds "#0.000". Without a dot, indexOf returns -1, so the whole
     * string is counted.
     */
    private DecimalFormat getPriceFormat(String price) {
        DecimalFormat format;
        String p = price.substring(price.indexOf(".") + 1);
        int length = p.length();
        if (length < 3) {
            format = priceFormat;
        } else {
            StringBuffer formatStr = new StringBuffer("#0.");
            for (int i = 0; i < length; i++) {
                formatStr.append("0");
            }
            format = new DecimalFormat(formatStr.toString());
        }

        return format;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String code = null;
        if (parent == searchLogList) {
            if (searchLogAdapter == null) {
                return;
            }
            code = searchLogAdapter.getNameAt(position);
            EQBasicStockInfo stockInfo = (EQBasicStockInfo) searchLogAdapter.getItem(position);
            recordSearchLog(stockInfo);
        } else if (parent.getAdapter() == codeInput.getAdapter()) {
            if (suggestAdapter == null) {
                return;
            }
            code = suggestAdapter.getCodeAt(position);
        } else if (parent == this.listview) {
            code = model.getValueById(position, 2102);
        }
        sendStockQuery(code, 3);
    }

    /**
     * Shows the panel only when the quote panel is gone and reports whether it did; handleKeyEvent
     * uses that result as "back was consumed".
     */
    private boolean showSearchPanel(boolean showAnimation) {
        boolean shown = false;
        if (stockWdmmView.getVisibility() == View.GONE) {
            showStockPanel();
            animateSearchLog(showAnimation);
            shown = true;
        }
        return shown;
    }

    /**
     * Collapses the quote panel and stock name and narrows the code layout margin; showStockPanel
     * undoes both.
     */
    private void hideStockPanel() {
        stockWdmmView.setVisibility(View.GONE);
        stockNameText.setVisibility(View.GONE);

        RelativeLayout codeLayout = (RelativeLayout) findViewById(R.id.code_layout);
        RelativeLayout.LayoutParams codeLayoutParams = (RelativeLayout.LayoutParams) codeLayout
                .getLayoutParams();
        codeLayoutParams.rightMargin = normalRightMargin;
        codeLayout.setLayoutParams(codeLayoutParams);
    }

    private void showStockPanel() {
        stockWdmmView.setVisibility(View.VISIBLE);
        stockNameText.setVisibility(View.VISIBLE);
        RelativeLayout codeLayout = (RelativeLayout) findViewById(R.id.code_layout);
        RelativeLayout.LayoutParams codeLayoutParams = (RelativeLayout.LayoutParams) codeLayout
                .getLayoutParams();
        codeLayoutParams.rightMargin = expandedRightMargin;
        codeLayout.setLayoutParams(codeLayoutParams);
    }

    /**
     * Uses INVISIBLE rather than GONE because animateSearchLog checks for INVISIBLE when it
     * restores these layouts.
     */
    private void hideSearchPanels() {
        RelativeLayout codeSearchLayout = (RelativeLayout) findViewById(R.id.code_search_layout);
        codeSearchLayout.setVisibility(View.INVISIBLE);
        RelativeLayout totalSearchLayout = (RelativeLayout) findViewById(R.id.total_frameLayout);
        totalSearchLayout.setVisibility(View.INVISIBLE);
        refreshSearchLog();
    }

    /**
     * Re-queries the log and shows its block when it has entries; it never hides the block.
     */
    private void refreshSearchLog() {
        Cursor cursor = getSearchLogCursor();
        if (searchLogAdapter != null) {
            searchLogAdapter.changeCursor(cursor);
        } else {
            searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
            searchLogAdapter.notifyDataSetChanged();
        }
        FileIOUtil.closeQuietly(cursor);
        if (searchLogAdapter.getCount() > 0) {
            LinearLayout searchLogLayout = (LinearLayout) findViewById(R.id.search_log_layout);
            searchLogLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the search layouts visible again if they were hidden. If the log block is showing, it
     * slides it with a listener that receives the animated flag.
     */
    private void animateSearchLog(boolean animated) {
        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.code_search_layout);
        if (searchLayout.getVisibility() == View.INVISIBLE) {
            searchLayout.setVisibility(View.VISIBLE);
            RelativeLayout searchFrame = (RelativeLayout) findViewById(R.id.total_frameLayout);
            searchFrame.setVisibility(View.VISIBLE);
        }
        LinearLayout searchLogLayout = (LinearLayout) findViewById(R.id.search_log_layout);
        if (searchLogLayout.getVisibility() == View.VISIBLE) {
            slideAnimation.setAnimationListener(new SoldLayoutHideAnimationListener(this, searchLogLayout, animated));
            searchLogLayout.startAnimation(slideAnimation);
        }
    }

    /**
     * Builds a new keyboard only when none exists or its listeners are gone. It binds the code,
     * price and quantity fields with input types 0, 2 and 3, then attaches the keyboard to the
     * current page.
     */
    private void registerKeyboard() {
        if (keyboard == null || !keyboard.isListenersExist()) {
            keyboard = new HexinCommonSoftKeyboard(getContext());

            HexinCommonSoftKeyboard.HexinEditTextHolder codeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(codeInput,
                    0);
            keyboard.registeEditToKeyboard(codeField);
            HexinCommonSoftKeyboard.HexinEditTextHolder priceFiled = new HexinCommonSoftKeyboard.HexinEditTextHolder(priceEdit,
                    2);
            keyboard.registeEditToKeyboard(priceFiled);
            HexinCommonSoftKeyboard.HexinEditTextHolder quantityField = new HexinCommonSoftKeyboard.HexinEditTextHolder(quantityEdit,
                    3);
            keyboard.registeEditToKeyboard(quantityField);
            SoldInputEventListener keyboardStateListener = new SoldInputEventListener(
                    this);
            keyboard.registeHexinEditAndSoftKeyboardListener(keyboardStateListener);
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
    }

    /**
     * Acts only when the code field's IME action id is 7; the actionId argument is not consulted.
     * With suggestions, the first row is logged and queried as what=3, and any error from reading
     * that row is swallowed. Without suggestions, typed text that passes checkStockCode is queried
     * as what=4, which keeps the typed code.
     */
    private void handleImeAction(int actionId, View v) {
        if (codeInput != null) {
            if (codeInput.getImeActionId() == 7) {

                if (suggestAdapter.getCount() > 0) {
                    try {
                        String code = suggestAdapter.getCodeAt(0);
                        int marketId = suggestAdapter.getMarketAt(0);
                        EQBasicStockInfo stockInfo = new EQBasicStockInfo("", code, ""
                                + marketId);
                        recordSearchLog(stockInfo);
                        sendStockQuery(code, 3);
                    } catch (Exception e) {
                    }
                } else {
                    String text = codeInput.getText().toString();
                    if (EQUtils.checkStockCode(text)) {
                        sendStockQuery(text, 4);
                    }
                }
            }
        }
    }

    /**
     * When the code field gains focus, it puts the caret at the end and collapses the quote panel
     * and search area while the code is edited.
     */
    public void handleOnFocusChangeEvent(View view, boolean hasFocus) {
        if (hasFocus && view == codeInput) {
            Editable editorText = codeInput.getText();
            if (editorText != null) {
                String text = editorText.toString();
                if (text != null) {
                    Selection.setSelection(editorText, text.length());
                }
            }
            RzrqZxSecuritySold.this.hideStockPanel();
            RzrqZxSecuritySold.this.hideSearchPanels();
        }
    }

    /**
     * Handles only key-down events. For back with a keyboard, the result comes from hiding the
     * keyboard, but while the code field owns the keyboard it is replaced by whether the search
     * panel was reopened.
     */
    private boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
        boolean back = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            back = super.onKeyDown(keyCode, event);

            if (keyCode == KeyEvent.KEYCODE_BACK && keyboard != null) {
                back = keyboard.hideSoftKeyboard();
                if (keyboard.getCurrentEditText() == codeInput) {
                    back = showSearchPanel(false);
                }
            }
        }
        return back;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (view == searchLogList) {
            if (MotionEvent.ACTION_MOVE == action) {
                hideSoftKeyboard();
            }
        }
        return false;
    }

    /**
     * Resets labels, limits, price and quantity, and the code when resetCode is true. With both
     * limits null, checkPrice returns 0 until handleAlertMessage supplies new ones.
     */
    public void clear(boolean resetCode) {
        if (priceStyle == 10000) {
            resetPriceStep();
        }
        stockNameText.setText("股票名称");
        lowLimitText.setText("跌停价");
        highLimitText.setText("涨停价");
        lowLimitPrice = null;
        highLimitPrice = null;
        sellableText.setText("可卖数量");
        if (resetCode) {
            codeInput.setText(null);
        }

        priceEdit.setText(null);
        quantityEdit.setText(null);
        clearFocus();
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
                .setTransStock((EQBasicStockInfo) null);
    }

    private void clearStockData() {
        stockWdmmView.clearData();
    }

    /**
     * The quote panel is loaded even for a null code, but the handler message is posted only for a
     * non-null code.
     */
    private void sendStockQuery(String code, int sendType) {
        hideSoftKeyboard();
        EQBasicStockInfo info = new EQBasicStockInfo(null, code);
        stockWdmmView.setStockInfo(info);
        stockWdmmView.request();
        if (code != null) {
            Message message = new Message();
            message.what = sendType;
            message.obj = code;
            handler.sendMessage(message);
        }
    }

    /**
     * Writes the entry first and then swaps in a new log cursor so the list shows it at once.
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
     * The code argument is only null-checked; the quote request reads the code field, which the
     * handler set just before calling this.
     */
    private void onCodeSelected(String code) {
        if (codeInput != null && code != null) {
            requestStockQuote();
        }
    }

    private void requestStockQuote() {
        String url = buildQuoteRequest("2026");
        if (null != url) {
            MiddlewareProxy.request(3140, requestType4, getInstanceId(), url);
        }
    }

    /**
     * Always returns a string, so requestStockQuote always sends. For code 600000 it builds
     * "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=600000\nreqctrl=2026".
     */
    private String buildQuoteRequest(String reqtype) {
        String codeValue = codeInput.getText().toString();
        StringBuilder builder = new StringBuilder();
        builder.append("reqtype=262144").append("\n")
                .append("ctrlcount=1").append("\n")
                .append("ctrlid_0=").append("2102").append("\n")
                .append("ctrlvalue_0=").append(codeValue).append("\n")
                .append("reqctrl=").append(reqtype);
        return builder.toString();
    }

    @Override
    public void handleTipsMessage(StuffTextStruct errorResultDto) {
        switch (errorResultDto.getId()) {
            case 3070:
                handleOrderResult(errorResultDto);
                break;
            default:
                showMsgDialog(0, errorResultDto.getContent(), true);
                break;
        }
    }

    @Override
    public void handleAlertMessage(StuffCtrlStruct ctrldata) {

        if (ctrldata == null || inBackground) {
            return;
        }
        stockInfo = ctrldata
                .getCtrlContent(2103);
        if (stockInfo != null) {
            String[] values = stockInfo.split("\n");
            if (values.length > 1) {
                stockInfo = values[1];
            }
            if (stockNameText != null) {
                stockNameText.setText(stockInfo);
            }

        }
        // getMarketType returns 3 for every code, so formatPrice passes these prices through
        // unchanged.
        int market_id = 3;
        if (codeInput != null) {
            market_id = getMarketType(codeInput.getText().toString());
        }
        lowLimitPrice = ctrldata.getCtrlContent(36617);
        if (lowLimitPrice != null) {
            String[] values = lowLimitPrice.split("\n");
            if (values.length > 1) {
                lowLimitPrice = formatPrice(values[1], market_id);
            }

            if (lowLimitText != null) {
                lowLimitText.setText("跌停" + lowLimitPrice);
            }
        }
        highLimitPrice = ctrldata
                .getCtrlContent(36616);
        if (highLimitPrice != null) {
            String[] values = highLimitPrice.split("\n");
            if (values.length > 1) {
                highLimitPrice = formatPrice(values[1], market_id);
            }
            if (highLimitText != null) {
                highLimitText.setText("涨停" + highLimitPrice);
            }
        }
        sellableAmount = ctrldata
                .getCtrlContent(3016);
        if (sellableAmount != null) {
            String[] values = sellableAmount.split("\n");
            if (values.length > 1) {
                // An empty second part is shown as a sellable amount of "0".
                if (values[1] == null || "".equals(values[1])) {
                    sellableAmount = "0";
                } else {
                    sellableAmount = values[1];
                }
            }
            if (sellableText != null) {
                sellableText.setText("可卖" + sellableAmount + "股");
            }
        }
        String buymarketpricestr = ctrldata.getCtrlContent(2127);
        if (buymarketpricestr != null) {
            String[] values = buymarketpricestr.split("\n");
            if (values.length > 1) {
                buymarketpricestr = formatPrice(values[1], market_id);
            }
            if (priceEdit != null) {
                priceEdit.setText(buymarketpricestr);
            }
        }
        // Derives the step from the default price: "10.500" gives 0.001, and "10.50" gives 0.01.
        if (buymarketpricestr != null) {
            setAddAndSubButtonText(buymarketpricestr);
        }

        // Relabels the active buttons so they show the step just derived.
        if (priceStyle == 10000) {
            setPriceButtonsActive();
        }

        quantityEdit.requestFocus();
    }

    /**
     * Divides 1 by 10 once per character after the dot: "10.50" gives 1/10/10 = 0.01. Without a
     * dot, indexOf returns -1 and the whole string is counted, so "12" also gives 0.01.
     */
    private void setAddAndSubButtonText(String buymarketpricestr) {
        String p = buymarketpricestr.substring(buymarketpricestr.indexOf(".") + 1);
        int length = p.length();
        double value = 1;
        for (int i = 0; i < length; i++) {
            value = value / 10;
        }
        priceStep = value;
    }

    /**
     * For a market_id other than 3, it cuts or pads the price to market_id decimals: with 2,
     * "10.12345" becomes "10.12", "10" becomes "10.00", and ".5" becomes "0.00". Market 3 leaves
     * the price as it came.
     */
    private String formatPrice(String price, int market_id) {
        if (price != null) {
            if (market_id != 3) {
                int dotIdx = price.indexOf(".");
                StringBuffer priceBuffer = new StringBuffer();
                if (dotIdx > 0) {

                    priceBuffer = priceBuffer.append(price.substring(0, dotIdx
                            + market_id + 1));
                } else if (dotIdx < 0) {
                    priceBuffer = priceBuffer.append(price).append(".");
                    for (int i = 0; i < market_id; i++) {
                        priceBuffer.append("0");
                    }
                } else {
                    priceBuffer = priceBuffer.append("0.");
                    for (int i = 0; i < market_id; i++) {
                        priceBuffer.append("0");
                    }
                }
                price = priceBuffer.toString();
            }
        }
        return price;
    }

    /**
     * Returns 3 whatever the code is.
     */
    private int getMarketType(String code) {
        int market_id = 3;

        return market_id;
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(
                R.string.camayc_no_holddata);
    }

    // 1: load the given code, 2: show a check error, 3: code picked from a list, 4: code typed in
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    clear(true);
                    if (codeInput != null) {
                        codeInput.setText((String) msg.obj);
                    }
                    onCodeSelected((String) msg.obj);
                    break;
                case 2:
                    RzrqZxSecuritySold.this
                            .showResultDialog((RzrqZxSecuritySold.ResultInfo) msg.obj);
                    break;
                case 3:
                    showSearchPanel(true);
                    clear(true);
                    clearFocus();
                    if (codeInput != null) {
                        codeInput.setText((String) msg.obj);
                    }
                    clearFocus();
                    onCodeSelected((String) msg.obj);
                    break;
                case 4:
                    showSearchPanel(false);
                    clear(false);
                    onCodeSelected((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The OK button's listener receives clearAll; requestCode is not passed on.
     */
    public void showMsgDialog(final int requestCode, String content,
                              final boolean clearAll) {

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.tip_dlg_title))
                .setMessage(content)
                .setPositiveButton(
                        "确定",
                        new SoldConfirmClickListener(this, clearAll)).create();
        dialog.show();
    }

    /**
     * Shows nothing when the caption or content is null. For id 3070 it builds a two-button dialog
     * and stores its buttons in fields so onClick can recognise them by reference.
     */
    private void handleOrderResult(StuffTextStruct result) {
        int type = result.getId();

        String header = result.getCaption();
        String contentStr = result.getContent();
        if (header == null || contentStr == null) {
            return;
        }
        Resources r = getResources();
        if (type == 3070) {
            String positiveButtonStr = getResources().getString(R.string.button_ok);
            String negativeButtonStr = getResources().getString(R.string.button_cancel);
            // The buttons are fetched again for each dialog, so onClick always compares against
            // the newest dialog's buttons.
            confirmDialog = DialogFactory.createTwoButtonDialog(getContext(), "专项融券卖出确认", contentStr, positiveButtonStr, negativeButtonStr);
            confirmButton = (Button) confirmDialog.findViewById(R.id.btn_right);
            confirmButton.setOnClickListener(this);
            cancelButton = (Button) confirmDialog.findViewById(R.id.btn_left);
            cancelButton.setOnClickListener(this);
            confirmDialog.setOnDismissListener(new SoldDialogClickableOnDismissListener(this));
            confirmDialog.show();
        } else {
            // Stops the quote panel's real-time updates before showing the plain result dialog.
            stockWdmmView.requestStopRealTimeData();
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(header)
                    .setMessage(contentStr)
                    .setNegativeButton(r.getString(2131165230),
                            new SoldNoOpDialogClickListener(this)).create();
            dialog.show();
        }

    }

    /**
     * The status goes to the dialog's click listener: 0 for a code error, 1 for price and 2 for
     * quantity, following buildOrderRequest.
     */
    private void showResultDialog(RzrqZxSecuritySold.ResultInfo result) {
        if (result != null) {
            int status = result.status;
            String msg = result.message;

            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(
                            getResources().getString(
                                    R.string.camayc_order_error_title))
                    .setMessage(msg)
                    .setNegativeButton(
                            getResources().getString(2131165230),
                            new SoldFocusClickListener(this, status))
                    .create();
            dialog.show();
        }
    }

    /**
     * Carries a validation error through a what=2 message. Its private fields are read directly by
     * the enclosing class, which Java allows for nested classes.
     */
    public class ResultInfo {
        private int status;
        private String message;

        ResultInfo() {

        }
    }

    @Override
    public void notifyUpdateCurrentPrice(double price, int decimal) {
    }

    @Override
    public void notifySelectPrice(String price) {
        if (price != null && !"".equals(price) && !"--".equals(price)) {
            priceEdit.setText(price);
            priceEdit.requestFocus();
            Editable editorText = priceEdit.getText();
            if (editorText != null) {
                String value = editorText.toString();
                if (value != null) {
                    Selection.setSelection(editorText, value.length());
                }
            }
        }
    }

    @Override
    public void notifySelectStock(EQBasicStockInfo stockInfo) {
        selectedStock = stockInfo;
        stockWdmmView.setStockInfo(selectedStock);
        stockWdmmView.request();
        clearFocus();
        Message message = new Message();
        message.what = 1;
        message.obj = stockInfo.mStockCode;
        handler.sendMessage(message);
    }

    @Override
    public boolean hideSoftKeyboard() {
        if (keyboard != null) {
            return keyboard.hideSoftKeyboard();
        }
        return false;
    }

}
