/*
 * Shows and drives a quick-order form for one stock, with price and quantity fields, limit-price
 * shortcuts, position-fraction buttons, order and cancel buttons, a custom soft keyboard and a
 * confirm dialog. The view holds display state and hands each user action to a
 * FlashOrderPresenter. The presenter and every helper listener are built with this view, so they
 * can reach it through its public methods and static accessors. Setup runs in a fixed order: the
 * constructors create the presenter, then onFinishInflate finds the child views, then
 * setOrderViewType must run so the theme, IME labels and keyboard match the order type. The shared
 * fields orderPrice, orderNumber, canTradeAmount and priceStep feed the order and position
 * handlers.
 */
package com.evtanix.android.weituo.flashorder;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.DialogFactory;
import unnamed.FlashOrderPresenter;
import unnamed.HSConfirmClickListener;
import unnamed.HSDismissClickListener;
import unnamed.HSFlashOrderPresenter;
import unnamed.HSFlashTradeCallback;
import unnamed.HSNumberTextWatcher;
import unnamed.HSPriceTextWatcher;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.HsFlashTradeInputListener;
import unnamed.HsStockViewStyle;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * The protected create methods at the end pick the market-specific presenter, listeners, watchers
 * and keyboard style. All other behaviour lives here.
 */
public class FlashTradeHSStockView extends FlashOrderBaseView implements View.OnClickListener {
    private ImageView logoImage;

    /**
     * Java runs this initializer after the super constructor and before any constructor body, so
     * createKeyboardListener runs before presenter is set. An override must not rely on fields of
     * its own class, because they are not yet initialized at that point. initKeyboard registers
     * this one listener instance on each keyboard it builds.
     */
    private SoftKeyboard.OnKeyboardListener keyboardListener = createKeyboardListener();

    private TextView priceUpButton;
    private TextView priceDownButton;

    private TextView fullPositionButton;
    private TextView halfPositionButton;
    private TextView thirdPositionButton;
    private TextView twoThirdsPositionButton;
    private TextView quarterPositionButton;

    /**
     * initViews makes this button unclickable at first, and only changeOrderBtnVisible toggles it
     * afterwards.
     */
    private Button orderButton;
    private Button cancelButton;

    private TextView stockNameCodeText;
    private TextView accountNameText;

    /*
     *输入框交易价格
     */
    private EditText priceEdit;
    private EditText numberEdit;

    /*
     *此处分别为跌停标识和跌停价；涨停标识和涨停价；利息标识和利息值；全价标识和全价值；分别公用显示；公用一个控件
     */
    private TextView limitLabel;
    /**
     * limitLabel2 and limitValue2 show either the zhangting pair or the fullprice pair. A tap on
     * risePriceView copies limitValue2 into the price, and a tap on dropPriceView copies
     * limitValue.
     */
    private TextView limitLabel2;
    private TextView limitValue;
    private TextView limitValue2;
    private TextView canTradeText;

    private Button tradeMoneyButton;
    private View closeView;
    private View dropPriceView;
    private View risePriceView;


    /**
     * The order button sends these two values, not the edit texts. In this code they are written
     * only through the static setters below.
     */
    private String orderPrice;
    private String orderNumber;

    private HexinCommonSoftKeyboard keyboard;
    private FlashOrderPresenter presenter;

    private EQBasicStockInfo stockInfo;

    /**
     * Holds the last couldbuy or couldsale value with its final character removed. canTradeAmount
     * is parsed from it, stays 0 until a digit-only value arrives, and is sent as a string by
     * every position button.
     */
    private String canTradeText2;
    private int canTradeAmount;
    /**
     * Changed only through setKeyboardShown and returned by isKeyboardShow.
     */
    private boolean keyboardShown = false;

    /**
     * The step used by the price up and down buttons. It stays 0.01 until setViewData receives a
     * price, then becomes HSFlashOrderPresenter.getDecimalUnit of that price.
     */
    private double priceStep = 0.01;

    /**
     * Each constructor creates the presenter only after super returns. Child views are not found
     * yet, because they exist only after inflation.
     */
    public FlashTradeHSStockView(Context context) {
        super(context);
        presenter = createPresenter();
    }

    public FlashTradeHSStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = createPresenter();
    }

    public FlashTradeHSStockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        presenter = createPresenter();
    }

    /**
     * These public static accessors let helper objects that hold this view read and write its
     * private fields. None of them checks for null.
     */
    public static FlashOrderPresenter getPresenter(FlashTradeHSStockView view) {
        return view.presenter;
    }

    public static HexinCommonSoftKeyboard getKeyboard(FlashTradeHSStockView view) {
        return view.keyboard;
    }

    public static EditText getPriceEdit(FlashTradeHSStockView view) {
        return view.priceEdit;
    }

    public static EditText getNumberEdit(FlashTradeHSStockView view) {
        return view.numberEdit;
    }

    public static Button getOrderButton(FlashTradeHSStockView view) {
        return view.orderButton;
    }

    public static String getOrderPrice(FlashTradeHSStockView view) {
        return view.orderPrice;
    }

    public static void setOrderPrice(FlashTradeHSStockView view, String price) {
        view.orderPrice = price;
    }

    public static String getOrderNumber(FlashTradeHSStockView view) {
        return view.orderNumber;
    }

    public static void setOrderNumber(FlashTradeHSStockView view, String number) {
        view.orderNumber = number;
    }

    public static EQBasicStockInfo getStockInfo(FlashTradeHSStockView view) {
        return view.stockInfo;
    }

    public static int getCanTradeAmount(FlashTradeHSStockView view) {
        return view.canTradeAmount;
    }

    public static void setKeyboardShown(FlashTradeHSStockView view, boolean shown) {
        view.keyboardShown = shown;
    }

    /**
     * Forwards to the private trackInputPosition so outside helpers can log position-shortcut
     * input.
     */
    public static void trackInputPosition(FlashTradeHSStockView view, int position) {
        view.trackInputPosition(position);
    }

    @Override
    protected void onFinishInflate() {
        // Child views are found here and not in the constructors, because inflation adds them only
        // at this point.
        super.onFinishInflate();
        initViews();
    }


    @Override
    public void clearData() {
        // Clearing the quantity and disabling the order button means no order can be sent until a
        // new quantity is entered.
        numberEdit.setText("");
        changeOrderBtnVisible(false);
        // Setting the price text to its own value triggers the price TextWatcher again without
        // changing the text. setSelection then puts the cursor back at the end.
        priceEdit.setText(priceEdit.getText().toString());
        setSelection(priceEdit);
    }

    @Override
    public void removeData() {
        // Destroys the presenter first, then closes the keyboard and any dialog that is still
        // open. The dialog reference is cleared so showConfirmDialog can create a new one later.
        presenter.destroy();
        //关闭自定义键盘
        if (keyboard != null) {
            keyboard.hideSoftKeyboard();
        }
        if(dialog!=null){
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    public void changeOrderBtnVisible(boolean visible) {
        if (visible) {
            orderButton.setClickable(true);
            orderButton.setTextColor(ThemeManager.getColor(getContext(), R.color.hxFlashOrderBtnTextColor));
            // Only types 1 and 2 get a themed background here. Any other type becomes clickable
            // but keeps its earlier background.
            if (flashOrderType == 1) {
                orderButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_hs_kj_on_btn_buy));
            } else if (flashOrderType == 2) {
                orderButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_hs_kj_on_btn_sell));
            }
        } else {
            orderButton.setTextColor(ThemeManager.getColor(getContext(), R.color.hxFlashHsOffBtnColor));
            orderButton.setClickable(false);
            orderButton.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxFlashOrderOffBackground));
        }
        // Every toggle, including the disabled state set by applyTheme, sends the keyboard event
        // 800, which re-applies the theme of the keyboard's action key to the new button state.
        scheduleKeyboard(800);
    }

    @Override
    public boolean isKeyboardShow() {
        return keyboardShown;
    }

    @Override
    public void hideKeyboard() {
        if (keyboard != null) {
            keyboard.hideSoftKeyboard();
        }
    }

    @Override
    public void setFlashOrderPrice(String price) {
        // Empty or non-numeric input is ignored and the current price stays. For example, "12.50"
        // is shown and "abc" changes nothing.
        if (!TextUtils.isEmpty(price) && HexinUtils.isNumerical(price)) {
            priceEdit.setText(price);
            setSelection(priceEdit);
        }
    }

    @Override
    public void setFlashOrderNumber(String number) {
        // Unlike the price, the quantity is set without validation, so an empty string clears the
        // field.
        numberEdit.setText(number);
        setSelection(numberEdit);
    }

    @Override
    public void setStockInfo(EQBasicStockInfo stockInfo, int currentPrice, BaseAccount account) {
        // A null stock leaves the earlier stockInfo in place, shows the stock error alert and
        // never reaches the presenter.
        if (stockInfo != null) {
            this.stockInfo = stockInfo;
            presenter.submitOrder(stockInfo, getContext(), flashOrderType, currentPrice, account);
        } else {
            showAlertDialog(getResources().getString(R.string.flash_order_stock_error), 0);
        }
    }

    @Override
    public EQBasicStockInfo getStockInfo() {
        return stockInfo;
    }

    @Override
    public void refreshFlashOrderView() {
        // The presenter is reset only after the base refresh has run. The null check covers a call
        // made while the presenter is not yet set.
        super.refreshFlashOrderView();
        if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public void setOrderViewType(int flashOrderType) {
        // flashOrderType must be set before applyTheme and configureImeOptions, which both branch
        // on it. applyTheme ends in changeOrderBtnVisible(false). On the first call the keyboard
        // is still null, so no keyboard event is sent. initKeyboard then builds and registers a fresh
        // keyboard on every call.
        this.flashOrderType = flashOrderType;
        applyTheme();
        configureImeOptions();
        //设置键盘
        initKeyboard();
        // Any type other than 1 or 2 keeps the current button text and quantity hint.
        if (this.flashOrderType == 1) {
            orderButton.setText(R.string.flash_order_buy);
            numberEdit.setHint(R.string.flash_order_buy_number);
        } else if (this.flashOrderType == 2) {
            orderButton.setText(R.string.flash_order_sell);
            numberEdit.setHint(R.string.flash_order_sell_number);
        }
    }

    @Override
    public void setViewData(HashMap<String, String> dataMap) {
        // Each key is optional and handled on its own, so a partial map updates only the fields it
        // names. A null or empty map changes nothing.
        if (dataMap != null && !dataMap.isEmpty()) {
            if (dataMap.containsKey("price")) {
                // A price already in the field is never overwritten, so a value the user has typed
                // survives later updates. The cursor is still moved to the end.
                if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    priceEdit.setText(dataMap.get("price"));
                }
                setSelection(priceEdit);
                // priceStep is recomputed from the incoming price even when the field kept its old
                // text.
                priceStep = HSFlashOrderPresenter.getDecimalUnit(dataMap.get("price"));
            }

            // dieting and lixi share limitLabel and limitValue, and zhangting and fullprice share
            // the second pair. If both keys of a pair arrive, lixi or fullprice wins because it is
            // applied later.
            if (dataMap.containsKey("dieting")) { //跌停
                limitLabel.setText("跌停");
                limitValue.setText(dataMap.get("dieting"));
            }
            if (dataMap.containsKey("zhangting")) {//涨停
                limitLabel2.setText("涨停");
                limitValue2.setText(dataMap.get("zhangting"));
            }
            if (dataMap.containsKey("lixi")) {//利息
                limitLabel.setText("利息");
                limitValue.setText(dataMap.get("lixi"));
            }
            if (dataMap.containsKey("fullprice")) {//全价
                limitLabel2.setText("全价");
                limitValue2.setText(dataMap.get("fullprice"));
            }

            // The last character is stripped before parsing. For example, 1200 followed by one
            // unit character gives "1200" and canTradeAmount 1200. A non-digit result leaves
            // canTradeAmount unchanged, and Integer.valueOf throws on digits beyond the int range.
            if (dataMap.containsKey("couldbuy") && !TextUtils.isEmpty(dataMap.get("couldbuy"))) {
                canTradeText2 = dataMap.get("couldbuy").substring(0, dataMap.get("couldbuy").length() - 1);
                if (HexinUtils.isDigital(canTradeText2)) {
                    canTradeAmount = Integer.valueOf(canTradeText2);
                }
                String tempdata = String.format(getResources().getString(R.string.flash_order_can_trade_buy_hs), dataMap.get("couldbuy"));
                // The color runs from index 2 up to, but not including, the last character of the
                // formatted text. For a 10-character string, characters 2 to 8 are colored.
                canTradeText.setText(buildColoredText(tempdata, 2, tempdata.length() - 1, R.color.hxFlashOrderCanTradeTextColor));
            }
            // Applied after couldbuy, so when both keys arrive the sale amount and text replace
            // the buy ones.
            if (dataMap.containsKey("couldsale") && !TextUtils.isEmpty(dataMap.get("couldsale"))) {
                canTradeText2 = dataMap.get("couldsale").substring(0, dataMap.get("couldsale").length() - 1);
                if (HexinUtils.isDigital(canTradeText2)) {
                    canTradeAmount = Integer.valueOf(canTradeText2);
                }
                String tempdata = String.format(getResources().getString(R.string.flash_order_can_trade_sale_hs), dataMap.get("couldsale"));
                canTradeText.setText(buildColoredText(tempdata, 2, tempdata.length() - 1, R.color.hxFlashOrderCanTradeTextColor));
            }

            if (dataMap.containsKey("stocknamecode")) {
                stockNameCodeText.setText(dataMap.get("stocknamecode"));
            }
            if (dataMap.containsKey("qsnameaccount")) {
                accountNameText.setText((dataMap.get("qsnameaccount")));
            }
            if (dataMap.containsKey("trademoney")) {
                // An empty trademoney value hides the button. A non-empty value shows it and sizes
                // it to fit the text.
                if (TextUtils.isEmpty(dataMap.get("trademoney"))) {
                    tradeMoneyButton.setVisibility(GONE);
                } else {
                    tradeMoneyButton.setVisibility(VISIBLE);
                    tradeMoneyButton.setText(dataMap.get("trademoney"));
                    adjustWidthToText(tradeMoneyButton, dataMap.get("trademoney"));
                }
            }
        }
    }

    @Override
    public void showConfirmDialog(String title, String content, String confirmText, String cancelText, int orderType) {
        // Only one dialog at a time: a request arriving while one is showing is dropped. The
        // factory shows its first button text on btn_right, which confirms.
        if (dialog == null || !dialog.isShowing()) {
        	// orderType goes only to the confirm listener. The dismiss listener is built without
        	// it.
        	dialog = DialogFactory.createTwoButtonDialog(getContext(),
					title, content, confirmText, cancelText);
			((Button)dialog.findViewById(R.id.btn_right)).setOnClickListener(createConfirmListener(orderType));
			((Button)dialog.findViewById(R.id.btn_left)).setOnClickListener(createDismissListener());
			dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The click is logged before it is handled, so the log uses the stockInfo that was current
        // at the time of the tap.
        trackCbasClick(v);
        if (v == closeView || v == cancelButton) {
            // Close and cancel do the same thing: both restart the presenter.
            presenter.start();
        } else if (v == priceUpButton) {
            // Up passes 2 and down passes 1, each with the current priceStep. For example, 10.00
            // with a step of 0.01 becomes the presenter's next or previous step.
            presenter.updateAmount(priceEdit.getText().toString(), 2, this.priceStep);
        } else if (v == priceDownButton) {
            presenter.updateAmount(priceEdit.getText().toString(), 1, this.priceStep);
        } else if (v == risePriceView) {
            // Both limit shortcuts send the text shown on screen, so an empty label sends an empty
            // string.
            presenter.setPrice(limitValue2.getText().toString());
        } else if (v == dropPriceView) {
            presenter.setPrice(limitValue.getText().toString());
        } else if (v == fullPositionButton) {// 全仓
            // Each position button sends the same amount with its own code: full 3, half 4, third
            // 5, two-thirds 6, quarter 7. The presenter works out the fraction.
            presenter.applyQuote(canTradeAmount + "", 3);
        } else if (v == halfPositionButton) {// 半仓
            presenter.applyQuote(canTradeAmount + "", 4);
        } else if (v == thirdPositionButton) {// 1/3仓
            presenter.applyQuote(canTradeAmount + "", 5);
        } else if (v == quarterPositionButton) {// 1/4仓
            presenter.applyQuote(canTradeAmount + "", 7);
        } else if (v == twoThirdsPositionButton) {// 2/3仓
            presenter.applyQuote(canTradeAmount + "", 6);
        } else if (v == orderButton) {
            // setStockInfo must have stored a stock before this tap, because the stock code is
            // read from stockInfo directly.
            presenter.requestOrder(stockInfo.mStockCode, orderPrice, orderNumber, flashOrderType);
        }
    }

    private void trackCbasClick(View v) {
        // The event name is the base-class prefix plus a suffix for each view. The order button
        // returns early and is never logged from here.
        String cbasClickPostfix = getCbasPrefix();
        if (v == closeView) {
            cbasClickPostfix += "close";
        } else if (v == cancelButton) {
            cbasClickPostfix += "quxiao";
        } else if (v == priceUpButton || v == priceDownButton) {
            cbasClickPostfix += "price.spin";
        } else if (v == risePriceView) {
            cbasClickPostfix += "price.rose";
        } else if (v == dropPriceView) {
            cbasClickPostfix += "price.drop";
        } else if (v == fullPositionButton) {// 全仓
            cbasClickPostfix += "number.cang100";
        } else if (v == halfPositionButton) {// 半仓
            cbasClickPostfix += "number.cang50";
        } else if (v == thirdPositionButton) {// 1/3仓
            cbasClickPostfix += "number.cang33";
        } else if (v == quarterPositionButton) {// 1/4仓
            cbasClickPostfix += "number.cang25";
        } else if (v == twoThirdsPositionButton) {// 2/3仓
            cbasClickPostfix += "number.cang67";
        } else if (v == orderButton) {
            return;
        }
        HexinCBASUtil.logEvent(1, cbasClickPostfix, stockInfo, false);
    }

    @Override
    public int getCurrentSupportType() {
        // The presenter's state takes priority. The base value is used only while no presenter
        // exists.
        if (presenter != null) {
            return presenter.getState();
        } else {
            return super.getCurrentSupportType();
        }
    }

    private void trackInputPosition(int position) {
        // Keyboard position codes map to log suffixes: -60000 full, -60001 half, -60002 third,
        // -60003 quarter, -60004 two-thirds. Any other position is not logged.
        String cbasClickPostfix = getCbasPrefix();
        boolean needStatistics = false;
        if (position == -60001) {
            cbasClickPostfix += "input.cang50";//半仓
            needStatistics = true;
        } else if (position == -60000) {
            cbasClickPostfix += "input.cang100";//全仓
            needStatistics = true;
        } else if (position == -60002) {
            cbasClickPostfix += "input.cang33";//1/3仓
            needStatistics = true;
        } else if (position == -60004) {
            cbasClickPostfix += "input.cang67";//2/3仓
            needStatistics = true;
        } else if (position == -60003) {
            cbasClickPostfix += "input.cang25";//1/4仓
            needStatistics = true;
        }
        if (needStatistics) {
            HexinCBASUtil.logEvent(1, cbasClickPostfix, stockInfo, false);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        // Each attach starts with no focused field and the keyboard closed, so an earlier
        // session's keyboard does not reappear.
        super.onAttachedToWindow();
        clearFocus();
        hideKeyboard();
    }

    private void initViews() {

        // Both limit labels take the label color here. applyTheme does not recolor them later.
        int labelcolor = ThemeManager.getColor(getContext(), R.color.hxFlashOrderLabelTextColor);

        logoImage = (ImageView) findViewById(R.id.image_logo);

        priceUpButton = (TextView) findViewById(R.id.text_price_up);
        priceDownButton = (TextView) findViewById(R.id.text_price_down);

        fullPositionButton = (TextView) findViewById(R.id.text_full_position);
        halfPositionButton = (TextView) findViewById(R.id.text_half_position);
        thirdPositionButton = (TextView) findViewById(R.id.text_third_position);
        twoThirdsPositionButton = (TextView) findViewById(R.id.text_two_third_position);
        quarterPositionButton = (TextView) findViewById(R.id.text_quarter_position);

        orderButton = (Button) findViewById(R.id.button_order);
        cancelButton = (Button) findViewById(R.id.button_cancel);

        stockNameCodeText = (TextView) findViewById(R.id.flash_order_stock_namecode);
        accountNameText = (TextView) findViewById(R.id.flash_order_account_name);

        priceEdit = (EditText) findViewById(R.id.edit_price);
        numberEdit = (EditText) findViewById(R.id.edit_number);

        // The view ids are used as they stand. limitLabel and limitValue belong to the drop side
        // and are read by dropPriceView clicks.
        limitLabel = (TextView) findViewById(R.id.text_cooperate_rate_value);
        limitLabel.setTextColor(labelcolor);
        limitLabel2 = (TextView) findViewById(R.id.text_all_price_value);
        limitLabel2.setTextColor(labelcolor);

        limitValue = (TextView) findViewById(R.id.text_interest_rate_value);
        limitValue2 = (TextView) findViewById(R.id.text_all_rate_value);

        canTradeText = (TextView) findViewById(R.id.text_can_trade);

        tradeMoneyButton = (Button) findViewById(R.id.button_trade_money);

        dropPriceView = findViewById(R.id.view_interest_rate);
        risePriceView = findViewById(R.id.view_all_rate);

        closeView = findViewById(R.id.cannel_flash_order_view);

        // tradeMoneyButton, logoImage and the name texts get no click listener, so onClick never
        // sees them.
        closeView.setOnClickListener(this);
        priceUpButton.setOnClickListener(this);
        priceDownButton.setOnClickListener(this);
        dropPriceView.setOnClickListener(this);
        risePriceView.setOnClickListener(this);
        fullPositionButton.setOnClickListener(this);
        halfPositionButton.setOnClickListener(this);
        quarterPositionButton.setOnClickListener(this);
        twoThirdsPositionButton.setOnClickListener(this);
        thirdPositionButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The button stays unclickable until changeOrderBtnVisible(true) runs.
        orderButton.setClickable(false);


        // The watchers are added last, after every field they may touch has been found.
        priceEdit.addTextChangedListener(createPriceWatcher());
        numberEdit.addTextChangedListener(createNumberWatcher());
    }

    private void applyTheme() {
        // Colors and drawables all come from ThemeManager, so calling this again after a theme
        // change restyles the whole form.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxFlashOrderBackground));

        final int editTextHintColor = ThemeManager.getColor(getContext(), R.color.hxFlashOrderHintTextColor);
        final int editTextTextColor = ThemeManager.getColor(getContext(), R.color.hxFlashOrderLabelTextColor);
        stockNameCodeText.setTextColor(editTextTextColor);
        priceEdit.setTextColor(editTextTextColor);
        priceEdit.setHintTextColor(editTextHintColor);
        numberEdit.setTextColor(editTextTextColor);
        numberEdit.setHintTextColor(editTextHintColor);

        limitValue.setTextColor(ThemeManager.getColor(getContext(), R.color.hxFlashUpTextColor));
        limitValue2.setTextColor(ThemeManager.getColor(getContext(), R.color.hxFlashDownTextColor));

        accountNameText.setTextColor(editTextHintColor);
        canTradeText.setTextColor(editTextHintColor);

        fullPositionButton.setTextColor(editTextTextColor);
        halfPositionButton.setTextColor(editTextTextColor);
        quarterPositionButton.setTextColor(editTextTextColor);
        thirdPositionButton.setTextColor(editTextTextColor);
        twoThirdsPositionButton.setTextColor(editTextTextColor);

        // This second setTextColor replaces the hint color set just above, so canTradeText ends in
        // the label color. Its span from setViewData still colors the amount part.
        canTradeText.setTextColor(editTextTextColor);
        tradeMoneyButton.setTextColor(editTextTextColor);

        cancelButton.setTextColor(ThemeManager.getColor(getContext(), R.color.hxFlashHsOffBtnColor));
        orderButton.setTextColor(ThemeManager.getColor(getContext(), R.color.hxFlashHsOffBtnColor));

        findViewById(R.id.line_top).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxFlashOrderLine));// 轮廓色

        logoImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_logo_hs));

        cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_kj_qx_btn));

        fullPositionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_kj_def_btn));
        halfPositionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_kj_def_btn));
        quarterPositionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_kj_def_btn));
        twoThirdsPositionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_kj_def_btn));
        thirdPositionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_kj_def_btn));

        // Type 1 uses the buy drawables and type 2 the sale drawables. Other types keep their
        // earlier backgrounds for these five views.
        if (flashOrderType == 1) {
            priceUpButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_add_btn_buy));
            priceDownButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_subtract_btn_sell));
            priceEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_v5_kj_edit_bg_in));
            numberEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_v5_kj_edit_bg_in));
            tradeMoneyButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_flash_order_trade_money_buy_bg));
        } else if (flashOrderType == 2) {
            priceUpButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_add_btn_sale));
            priceDownButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_subtract_btn_sale));
            priceEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_v5_kj_edit_bg_out));
            numberEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_v5_kj_edit_bg_out));
            tradeMoneyButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_flash_order_trade_money_sale_bg));
        }
        // Only the left padding is set. The top, right and bottom padding of the quantity field
        // are set to 0.
        int left = (int) getResources().getDimension(R.dimen.flash_order_text_input_margin_left);
        numberEdit.setPadding(left, 0, 0, 0);
        risePriceView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_dro_rise_bg));
        dropPriceView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_dro_rise_bg));
        // Ends with the order button disabled. Because of the existing comment in
        // changeOrderBtnVisible, this also re-themes the action key of any existing keyboard.
        changeOrderBtnVisible(false);
    }

    private void configureImeOptions() {
        priceEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        numberEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Type 1 labels the action key with the buy string. Every other type, not just 2, gets the
        // sell string.
        if (flashOrderType == 1) {
            priceEdit.setImeActionLabel(getResources().getString(R.string.flash_order_buy), EditorInfo.IME_ACTION_DONE);
            numberEdit.setImeActionLabel(getResources().getString(R.string.flash_order_buy), EditorInfo.IME_ACTION_DONE);
        } else {
            priceEdit.setImeActionLabel(getResources().getString(R.string.flash_order_sell), EditorInfo.IME_ACTION_DONE);
            numberEdit.setImeActionLabel(getResources().getString(R.string.flash_order_sell), EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Moves the cursor to the end of the text. A null field or null text is skipped quietly.
     */
    private void setSelection(EditText editText) {
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                String textString = text.toString();
                if (textString != null) {
                    Selection.setSelection(text, textString.length());
                }
            }
        }
    }

    /**
     * Events sent before initKeyboard has built a keyboard are dropped, not queued.
     */
    private void scheduleKeyboard(int eventKind) {
        if (keyboard != null) {
            keyboard.notifySoftKeyEvent(eventKind);
        }
    }

    private void initKeyboard() {
        // A fresh keyboard replaces any earlier one, and both fields are registered again with
        // their own holders.
        keyboard = new HexinCommonSoftKeyboard(getContext());

        HexinCommonSoftKeyboard.HexinEditTextHolder priceField = new HexinCommonSoftKeyboard.HexinEditTextHolder(priceEdit, 11);
        keyboard.registeEditToKeyboard(priceField);

        HexinCommonSoftKeyboard.HexinEditTextHolder numberField = new HexinCommonSoftKeyboard.HexinEditTextHolder(numberEdit, 10);
        keyboard.registeEditToKeyboard(numberField);

        // The shared listener field is reused, but the edit callback and theme callback are
        // created anew on each call.
        keyboard.registeOnKeyboardListener(keyboardListener);

        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener callback = createKeyboardCallback();
        HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack style = createKeyboardStyle();

        keyboard.registeHexinEditAndSoftKeyboardListener(callback);
        keyboard.regitsteHexinSoftKeyboardThemeCallBack(style);

        // Registers the newest keyboard with the current page through MiddlewareProxy.
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
    }

    private SpannableStringBuilder buildColoredText(String text, int start, int end, int colorResId) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // SPAN_EXCLUSIVE_INCLUSIVE widens the span when text is inserted at its end, but not at
        // its start.
        ssb.setSpan(new ForegroundColorSpan(ThemeManager.getColor(getContext(), colorResId)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    private void adjustWidthToText(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            // The width is the measured text plus the horizontal padding. For example, 80 px of
            // text with 12 px padding on each side gives 104 px. An empty text leaves the layout
            // unchanged.
            int width = (int) (view.getPaint().measureText(text) + view.getPaddingLeft() + view.getPaddingRight());
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    // The market's own presenter and listeners; FlashTradeHKStockView and FlashTradeUSStockView give theirs
    protected FlashOrderPresenter createPresenter() {
        return new HSFlashOrderPresenter(this);
    }

    /**
     * Called from the keyboardListener field initializer, before the constructor body and before
     * presenter is set.
     */
    protected SoftKeyboard.OnKeyboardListener createKeyboardListener() {
        return new HsFlashTradeInputListener(this);
    }

    /**
     * Builds a new listener for each dialog and binds it to that dialog's order type.
     */
    protected View.OnClickListener createConfirmListener(int orderType) {
        return new HSConfirmClickListener(this, orderType);
    }

    /**
     * Builds the listener for the left dialog button.
     */
    protected View.OnClickListener createDismissListener() {
        return new HSDismissClickListener(this);
    }

    /**
     * The price watcher added in initViews. It also fires when clearData sets the price text to
     * itself.
     */
    protected TextWatcher createPriceWatcher() {
        return new HSPriceTextWatcher(this);
    }

    /**
     * The quantity watcher added in initViews. It fires on every quantity change, including the
     * clear in clearData.
     */
    protected TextWatcher createNumberWatcher() {
        return new HSNumberTextWatcher(this);
    }

    /**
     * Called on each initKeyboard, so each keyboard gets a new callback instance.
     */
    protected HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener createKeyboardCallback() {
        return new HSFlashTradeCallback(this);
    }

    /**
     * Called on each initKeyboard to style the new keyboard.
     */
    protected HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack createKeyboardStyle() {
        return new HsStockViewStyle(this);
    }
}
