/*
 * Drives a quick-order panel in which the user sets a price and a quantity for one stock and then
 * places the order. Edits to the two fields go through text watchers that cache the strings,
 * validate them with the presenter, update the price-step buttons and ask the presenter to
 * recompute the trade money. The presenter answers through setViewData, initMultipleButton and
 * showConfirmDialog, so the view and presenter call each other in both directions. The order is
 * onFinishInflate (binds views), then setOrderViewType (stores the order type, themes, builds the
 * keyboard), then setStockInfo (presenter loads data), since later steps read what earlier ones
 * set.
 */
package com.evtanix.android.weituo.flashorder;

import android.content.Context;
import android.graphics.Paint;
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

import com.evtanix.android.component.HkUsStockPriceStepUtil;
import com.evtanix.android.component.hangqing.ZoomInAndOutEditText;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.MultipleButton;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.weituo.view.WeituoAdjustButton;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQGGTStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.Map;

/**
 * Implements click handling for the step, fraction and close buttons, plus the multi-button
 * callbacks for placing an order and switching the selected button.
 */
public class FlashTradeGGTStockView extends FlashOrderBaseView implements View.OnClickListener, MultipleButton.OnMultipleButtonClickListener
        , MultipleButton.OnMultipleButtonChangeListener {

    private static final String TAG = "FlashTradeGGTStockView";

    private ImageView mClose;
    private TextView mAccountInfo;

    private WeituoAdjustButton mStockPriceSub;
    private WeituoAdjustButton mStockPriceAdd;
    private ZoomInAndOutEditText mStockPrice;
    private WeituoAdjustButton mStockNumberSub;
    private WeituoAdjustButton mStockNumberAdd;
    private ZoomInAndOutEditText mStockNumber;
    private Button mTradeMoney;
    private TextView mReferenceRate;
    private TextView mCouldBuyOrSaleStockNumberTV;
    private TextView mAllChicang; //全仓
    private TextView mHalfChicang; //半仓
    private TextView mOneThirdChicang; //1/3仓
    private TextView mTwoThirdChicang;
    private TextView mOneFourChicang; //1/4仓
    private MultipleButton mMultipleOrderBtn;
    /**
     * Quantity that can be bought or sold, parsed from the presenter's data; the fraction buttons
     * pass it to the presenter and it stays 0 until the first value arrives.
     */
    private long mCouldBuyOrSaleStockNumber;
    /**
     * Stays 0.0 until a numeric "number_change_step" value arrives in setViewData; the quantity
     * buttons pass it as the step.
     */
    private double mStockNumberChangeStep; //股票数量增加的最小间隔的数量
    /**
     * Read once by initMultipleButton and then reset to 0, so a value set through
     * setStockTradeMarket affects only the next initMultipleButton call.
     */
    private int mStockTradeMarket = 0;
    /**
     * Copies of the field texts kept by the text watchers; they stay null until the first edit of
     * each field and are what validation, trade money and the keyboard action read.
     */
    private String mStockPriceStr;
    private String mStockNumberStr;
    private boolean isKeyboardShow = false;
    private FlashTradeGGTStockPresenter mPresenter;
    private HexinCommonSoftKeyboard mSoftKeyboard;
    /**
     * Set in setOrderViewType; value 1 chooses the buy-styled resources and enables could-buy
     * requests, and value 2 chooses the sale-styled resources.
     */
    private int mOrderType;

    /**
     * Keeps isKeyboardShow in step with the custom keyboard and tells the presenter about each
     * change.
     */
    private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {

        @Override
        public void onKeyBoardShow(int paramInt, View paramView) {
            isKeyboardShow = true;
            mPresenter.handleKeyBoardShow(getContext());
        }

        @Override
        public void onKeyBoardDismiss(int paramInt, View paramView) {
            // A dismiss callback that arrives while the custom keyboard still reports itself
            // showing is ignored, so isKeyboardShow stays true and the presenter gets no hide
            // event.
            if (mSoftKeyboard != null && mSoftKeyboard.isSoftKeyboardShowing()) {
                return;
            }
            isKeyboardShow = false;
            mPresenter.handleKeyBoardHide(getContext());
        }
    };

    /**
     * Each constructor creates the presenter, so it already exists when onFinishInflate wires
     * listeners that call it.
     */
    public FlashTradeGGTStockView(Context context) {
        super(context);
        mPresenter = new FlashTradeGGTStockPresenter(this);
    }

    public FlashTradeGGTStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPresenter = new FlashTradeGGTStockPresenter(this);
    }

    public FlashTradeGGTStockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPresenter = new FlashTradeGGTStockPresenter(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Binds every child view and installs the listeners; it runs from onFinishInflate, so the
     * later setup methods can rely on these fields not being null.
     */
    private void initView() {
        mChicangViewController = (ImageView) findViewById(R.id.expand_chicang);
        ((ImageView) mChicangViewController).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_order_chicang_expand));
        mAccountInfo = (TextView) findViewById(R.id.account_textview);
        findViewById(R.id.close_layout).setOnClickListener(this);
        mClose = (ImageView) findViewById(R.id.close_imageview);
        mClose.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.select_heyue_bg));
        mStockPriceSub = (WeituoAdjustButton) findViewById(R.id.content_price_sub);
        mStockPriceSub.setAdd(false);
        mStockPriceSub.setOnClickListener(this);
        mStockPriceAdd = (WeituoAdjustButton) findViewById(R.id.content_price_add);
        mStockPriceAdd.setAdd(true);
        mStockPriceAdd.setOnClickListener(this);
        mStockPrice = (ZoomInAndOutEditText) findViewById(R.id.stockprice);
        mStockPrice.setScaling(0.1);
        mStockPrice.setRunAnimator(false);
        mStockPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mStockPriceStr = editable.toString();
                if (mPresenter.judgeInputDataValid(mStockPriceStr, mStockNumberStr)) {
                    changeOrderBtnVisible(true);
                } else {
                    changeOrderBtnVisible(false);
                }

                updatePriceButton(mStockPriceStr);
                // When trimming changes the text, setText runs this watcher again with the trimmed
                // value, and only that second pass reaches the else branch. The cursor is moved to
                // the end after the rewrite.
                String cutPrice = HKUSTradeUtils.cutOffHkPrice(mStockPriceStr);
                if (!mStockPriceStr.equals(cutPrice)) {
                    mStockPrice.setText(cutPrice);
                    mStockPrice.setSelection(cutPrice.length());
                } else {
                    mPresenter.handleCaluateTradeMoney(mStockPriceStr, mStockNumberStr);
                    // Could-buy quantity depends on price, so it is requested again for buy orders
                    // with a non-empty price.
                    if (mOrderType == 1 && !TextUtils.isEmpty(editable)) {
                        mPresenter.handleRequestCouldBuyNum(mStockPriceStr);
                    }
                }
                // Speech output runs only while the field has no focus, which leaves out typing
                // done directly in the field.
                if (!mStockPrice.isFocused()) {
                    setPriceSpeech(mStockPriceStr);
                }
            }
        });
        mStockNumberSub = (WeituoAdjustButton) findViewById(R.id.order_number_sub);
        mStockNumberSub.setAdd(false);
        mStockNumberSub.setOnClickListener(this);
        mStockNumberAdd = (WeituoAdjustButton) findViewById(R.id.order_number_add);
        mStockNumberAdd.setAdd(true);
        mStockNumberAdd.setOnClickListener(this);
        mStockNumber = (ZoomInAndOutEditText) findViewById(R.id.order_number_text);
        mStockNumber.setScaling(0.1);
        mStockNumber.setRunAnimator(false);
        mStockNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mStockNumberStr = editable.toString();
                if (mPresenter.judgeInputDataValid(mStockPriceStr, mStockNumberStr)) {
                    changeOrderBtnVisible(true);
                } else {
                    changeOrderBtnVisible(false);
                }

                if (!mStockNumber.isFocused()) {
                    setOrderNumberSpeech(mStockNumberStr);
                }
                mPresenter.handleCaluateTradeMoney(mStockPriceStr, mStockNumberStr);
            }
        });

        mTradeMoney = (Button) findViewById(R.id.trade_money);
        mReferenceRate = (TextView) findViewById(R.id.tv_reference_rate);
        mCouldBuyOrSaleStockNumberTV = (TextView) findViewById(R.id.could_buy_textview);

        mAllChicang = (TextView) findViewById(R.id.all_chicang);
        mAllChicang.setOnClickListener(this);
        mHalfChicang = (TextView) findViewById(R.id.half_chicang);
        mHalfChicang.setOnClickListener(this);
        mOneThirdChicang = (TextView) findViewById(R.id.one_third_chicang);
        mOneThirdChicang.setOnClickListener(this);
        mTwoThirdChicang = (TextView) findViewById(R.id.two_third_chicang);
        mTwoThirdChicang.setOnClickListener(this);
        mOneFourChicang = (TextView) findViewById(R.id.one_four_chicang);
        mOneFourChicang.setOnClickListener(this);
        mMultipleOrderBtn = (MultipleButton) findViewById(R.id.order_button);
        mMultipleOrderBtn.setDialogShowAsDropDown(false);
        mMultipleOrderBtn.setOnMultipleButtonClickListener(this);
        mMultipleOrderBtn.setOnMultipleButtonChangeListener(this);
    }

    @Override
    public void initMultipleButton(int operatorType, String[] texts) {
        super.initMultipleButton(operatorType, texts);
        mMultipleOrderBtn.setMultipleButtonTitles(texts);
        int currentIndex = 0;
        if (operatorType == 1) {
            mMultipleOrderBtn.setBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_red_button_background));
            mMultipleOrderBtn.setDialogBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
            mMultipleOrderBtn.setMulipleSplitColor(ThemeManager.getColor(getContext(), R.color.wt_rzrq_muliple_split_color));
        } else if (operatorType == 2) {
            mMultipleOrderBtn.setBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
            mMultipleOrderBtn.setDialogBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
            mMultipleOrderBtn.setMulipleSplitColor(ThemeManager.getColor(getContext(), R.color.wt_rzrq_muliple_split_sale_color));
        }
        // Short-circuit evaluation means the cast runs only when the market is 2; in that case
        // mStockInfo has to be an EQGGTStockInfo.
        if (mStockTradeMarket == 2 && ((EQGGTStockInfo) mStockInfo).getTradeChannel() == 3) {
            currentIndex = 1;
        }
        mMultipleOrderBtn.setCurrentIndex(currentIndex);
        mPresenter.switchButtonIndex(currentIndex);
        mStockTradeMarket = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_chicang:
                mPresenter.changeOrderNum(String.valueOf(mCouldBuyOrSaleStockNumber), 3,
                        mStockNumberChangeStep);
                break;
            case R.id.half_chicang:
                mPresenter.changeOrderNum(String.valueOf(mCouldBuyOrSaleStockNumber), 4,
                        mStockNumberChangeStep);
                break;
            case R.id.one_third_chicang:
                mPresenter.changeOrderNum(String.valueOf(mCouldBuyOrSaleStockNumber), 5,
                        mStockNumberChangeStep);
                break;
            case R.id.two_third_chicang:
                mPresenter.changeOrderNum(String.valueOf(mCouldBuyOrSaleStockNumber), 6,
                        mStockNumberChangeStep);
                break;
            case R.id.one_four_chicang:
                mPresenter.changeOrderNum(String.valueOf(mCouldBuyOrSaleStockNumber), 7,
                        mStockNumberChangeStep);
                break;
            case R.id.order_number_add:
                mPresenter.changeOrderNum(mStockNumber.getText().toString(), 12,
                        mStockNumberChangeStep);
                break;
            case R.id.order_number_sub:
                mPresenter.changeOrderNum(mStockNumber.getText().toString(), 13,
                        mStockNumberChangeStep);
                break;
            case R.id.content_price_add:
                mPresenter.changeOrderPrice(mStockPrice.getText().toString(), 1,
                        getPriceStep(false));
                break;
            case R.id.content_price_sub:
                mPresenter.changeOrderPrice(mStockPrice.getText().toString(), 2,
                        getPriceStep(true));
                break;
            case R.id.close_layout:
                mPresenter.closeFlashOrderView();
                break;
            default:
                Log.d("FlashTradeGGTStockView", "No such view");
                break;
        }

        // Runs after every click, including close and unknown ids, because it sits outside the
        // switch.
        mPresenter.sendCBAS("", mStockInfo, 1);
    }

    @Override
    public void onMultipleButtonClick(View v, int buttonIndex) {
        mPresenter.handleOrderEvent(mStockInfo.mStockCode, mStockPrice.getText().toString(),
                mStockNumber.getText().toString(), mOrderType);
    }

    @Override
    public void onMultipleButtonSelected(int buttonIndex, boolean isDialogShow) {
        mPresenter.handleTradeMarketChanged(buttonIndex, isDialogShow);
        if (mOrderType == 1) {
            mPresenter.handleRequestCouldBuyNum(mStockPriceStr);
        }
    }

    @Override
    public void clearData() {
        super.clearData();
        mStockPrice.setText("");
        setSelection(mStockPrice);
        mStockNumber.setText("");
        changeOrderBtnVisible(false);
    }

    @Override
    public void removeData() {
        super.removeData();
        if (mPresenter != null) {
            mPresenter.removeData();
        }
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideSoftKeyboard();
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mMultipleOrderBtn != null && mMultipleOrderBtn.isButtonsDialogShowing()) {
            mMultipleOrderBtn.dismissButtonsDialog();
        }
    }

    @Override
    public void refreshFlashOrderView(){
        super.refreshFlashOrderView();
        if (mPresenter != null) {
            mPresenter.refreshStockInfo();
        }
    }

    @Override
    public Runnable getRunnable() {
        return new Runnable() {

            @Override
            public void run() {
                mAccountInfo.setFocusableInTouchMode(true);
                mAccountInfo.setFocusable(true);
                mAccountInfo.requestFocus();
            }
        };
    }

    @Override
    public boolean isKeyboardShow() {
        return isKeyboardShow;
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideSoftKeyboard();
        }
    }

    @Override
    public void setFlashOrderPrice(String price, boolean isSpeechPrice) {
        super.setFlashOrderPrice(price, isSpeechPrice);
        if (mStockPrice == null || TextUtils.isEmpty(price)) {
            return;
        }
        if (!HexinUtils.isNumerical(price)) {
            return;
        }
        mStockPrice.setText(price);

        mStockPriceAdd.setText(String.valueOf(HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(Double.valueOf(price),
                mStockInfo.mStockCode, true)));
        mStockPriceSub.setText(String.valueOf(HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(Double.valueOf(price),
                mStockInfo.mStockCode, false)));
        setSelection(mStockPrice);
    }

    @Override
    public void setFlashOrderNumber(String number, boolean isSpeechNumber) {
        super.setFlashOrderNumber(number, isSpeechNumber);
        if (mStockNumber == null && TextUtils.isEmpty(number)) {
            return;
        }
        // For buy orders a pushed quantity is ignored while no price is cached. A non-numeric
        // quantity leaves the field unchanged but still moves the cursor to its end.
        if (TextUtils.isEmpty(mStockPriceStr) && mOrderType == 1) {
            return;
        }

        if (HexinUtils.isNumerical(number)) {
            mStockNumber.setText(number);
        }
        setSelection(mStockNumber);
    }

    @Override
    public void showConfirmDialog(String title, String content, String okBtn, String cancelBtn, final int type) {
        super.showConfirmDialog(title, content, okBtn, cancelBtn, type);
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancelBtn, okBtn);
        ((Button) mDialog.findViewById(R.id.ok_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (type == 10) {
                    mPresenter.handleConfirmEvent(mOrderType);
                }
            }
        });
        ((Button) mDialog.findViewById(R.id.cancel_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    @Override
    public void changeOrderBtnVisible(boolean show) {
        super.changeOrderBtnVisible(show);
    }

    @Override
    public void setOrderViewType(int operatorType) {
        super.setOrderViewType(operatorType);
        mOrderType = operatorType;
        initThemeView();
        initImeInfo();
        initSoftKeyBoard();
    }

    /**
     * Attaches both fields to the custom keyboard with the holder codes 2 and 3, hooks up the
     * show/hide listener and the action listener, then registers the keyboard with the current
     * page.
     */
    private void initSoftKeyBoard() {
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        mSoftKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(mStockPrice, 2));
        mSoftKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(mStockNumber, 3));
        mSoftKeyboard.registeOnKeyboardListener(mKeyBoardListener);
        mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            @Override
            public void onHexinImeAction(int imeActionId, View v) {
                // -101: confirm key on the soft keyboard places the order
                if (imeActionId == -101) {
                    mPresenter.handleOrderEvent(mStockInfo.mStockCode, mStockPriceStr, mStockNumberStr, mOrderType);
                }
            }

            @Override
            public void onHexinSpecialKey(int arg0, View arg1, int[] arg2) {
            }
        });
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    private void notifySoftKeyEvent(int arg0) {
    }

    /**
     * Applies theme colours and drawables to every part of the panel, then chooses hints, input
     * backgrounds and button styles for order type 1 or 2. The step buttons are restyled after
     * setBuy, and the method ends by making the order button visible.
     */
    private void initThemeView() {
        setBackgroundColor(ThemeManager.getColor(getContext(),R.color.kline_label_backgroud));
        int lightTextColor = ThemeManager.getColor(getContext(),R.color.text_light_color) ;
        int dartkTextColor = ThemeManager.getColor(getContext(),R.color.weituo_firstpage_font_dark_color) ;
        int chicangHintColor = ThemeManager.getColor(getContext(),R.color.chicang_account_text_color) ;

        mStockPrice.setTextColor(dartkTextColor);
        mStockPrice.setHintTextColor(lightTextColor);
        mStockNumber.setTextColor(dartkTextColor);
        mStockNumber.setHintTextColor(lightTextColor);
        mAccountInfo.setTextColor(chicangHintColor);
        mAccountInfo.setTextColor(lightTextColor);
        mCouldBuyOrSaleStockNumberTV.setTextColor(lightTextColor);
        mAllChicang.setTextColor(dartkTextColor);
        mHalfChicang.setTextColor(dartkTextColor);
        mOneFourChicang.setTextColor(dartkTextColor);
        mOneThirdChicang.setTextColor(dartkTextColor);
        mTwoThirdChicang.setTextColor(dartkTextColor);
        mTradeMoney.setTextColor(dartkTextColor);
        mReferenceRate.setTextColor(dartkTextColor);
        findViewById(R.id.line).setBackgroundColor(ThemeManager.getColor(getContext(),R.color.list_divide_color));

        mClose.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.select_heyue_bg));
        ((ImageView) mChicangViewController).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_order_chicang_expand));
        mAllChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mHalfChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mOneFourChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mTwoThirdChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mOneThirdChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mTradeMoney.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_buy_estimate_money_bg));

        if (mOrderType == 1) {
            mStockPrice.setHint(R.string.buy_price);
            mStockNumber.setHint(R.string.buy_number_str);
            mStockPriceSub.setBuy(true);
            mStockPriceAdd.setBuy(true);
            mStockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
            mStockNumberAdd.setBuy(true);
            mStockNumberSub.setBuy(true);
            mStockNumber.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else if (mOrderType == 2) {
            mStockPrice.setHint(R.string.sale_price);
            mStockNumber.setHint(R.string.sale_number_str);
            mStockPriceSub.setBuy(false);
            mStockPriceAdd.setBuy(false);
            mStockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
            mStockNumberSub.setBuy(false);
            mStockNumberAdd.setBuy(false);
            mStockNumber.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        mStockPriceSub.initTheme();
        mStockPriceAdd.initTheme();
        mStockNumberSub.initTheme();
        mStockNumberAdd.initTheme();
        changeOrderBtnVisible(true);
    }

    /**
     * Both fields finish with IME_ACTION_DONE. Order type 1 gets the buy label and every other
     * value gets the sell label, unlike initThemeView, which handles only 1 and 2.
     */
    private void initImeInfo() {
        mStockPrice.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mStockNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (mOrderType == 1) {
            mStockPrice.setImeActionLabel(getResources().getString(R.string.wt_menu_mairu), EditorInfo.IME_ACTION_DONE);
            mStockNumber.setImeActionLabel(getResources().getString(R.string.wt_menu_mairu), EditorInfo.IME_ACTION_DONE);
        } else {
            mStockPrice.setImeActionLabel(getResources().getString(R.string.wt_menu_maichu), EditorInfo.IME_ACTION_DONE);
            mStockNumber.setImeActionLabel(getResources().getString(R.string.wt_menu_maichu), EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * A non-numeric price, such as empty text, is treated as 0.0, so the step labels then show the
     * minimum step for a zero price. The method reads mStockInfo.mStockCode, so stock info has to
     * be set before the first price edit.
     */
    private void updatePriceButton(String price) {
        double priceDouble = 0.0D;
        if (HexinUtils.isNumerical(price)) {
            priceDouble = Double.valueOf(price);
        }
        mStockPriceSub.setText(String.valueOf(HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(priceDouble,
                mStockInfo.mStockCode, false)));
        mStockPriceAdd.setText(String.valueOf(HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(priceDouble,
                mStockInfo.mStockCode, true)));
    }

    /**
     * Returns the minimum step for the current price text in one direction: isSub true passes
     * false to the step utility and isSub false passes true. Non-numeric text gives the step for
     * 0.0.
     */
    private double getPriceStep(boolean isSub) {
        String stockPrice = mStockPrice.getText().toString();
        double priceDouble = 0.0D;
        if (HexinUtils.isNumerical(stockPrice)) {
            priceDouble = Double.valueOf(stockPrice);
        }
        return HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(priceDouble,
                mStockInfo.mStockCode, !isSub);
    }

    @Override
    public void setStockInfo(EQBasicStockInfo stockInfo, int operatorType, BaseAccount baseAccount) {
        if (stockInfo == null || baseAccount == null || operatorType == -1) {
            return;
        }
        mStockInfo = stockInfo;
        mPresenter.getOrderBaseDataMap(stockInfo, getContext(), mOrderType, operatorType, baseAccount);
        // Trade permissions are mapped only for the GGT stock info subtype.
        if (stockInfo instanceof EQGGTStockInfo) {
            mPresenter.mappingTradePermission(stockInfo, baseAccount);
        }
        mPresenter.getMultipleButtonDatas(getContext(), mOrderType);
    }

    public void setStockTradeMarket(int marketType) {
        mStockTradeMarket = marketType;
    }

    /**
     * 给页面设置相关数据
     */
    @Override
    public void setViewData(Map<String, String> dataMap) {
        // Each known key is handled in a fixed order, and a map with no entries changes nothing.
        // When both "couldbuy" and "couldsale" are present, the sale value runs second and
        // overwrites the count and label.
        super.setViewData(dataMap);
        if (WeiTuoUtil.getMapSize(dataMap) > 0) {
            if (dataMap.containsKey("price")) {
                handleStockPrice(dataMap.get("price"));
            }
            if (dataMap.containsKey("couldbuy")) {
                handleStockCouldBuyOrSale(dataMap.get("couldbuy"), getResources().getString(R.string.weituo_could_buy), dataMap.get("qsnameaccount"));
            }
            if (dataMap.containsKey("couldsale")) {
                handleStockCouldBuyOrSale(dataMap.get("couldsale"), getResources().getString(R.string.weituo_could_sale), dataMap.get("qsnameaccount"));
            }
            if (dataMap.containsKey("reference_rate")) {
                handleReferenceRate(dataMap.get("reference_rate"));
            }
            if (dataMap.containsKey("number_change_step")) {
                handleNumberChangeStep(dataMap.get("number_change_step"));
            }
            if (dataMap.containsKey("qsnameaccount")) {
                mAccountInfo.setText(dataMap.get("qsnameaccount"));
            }
            if (dataMap.containsKey("trademoney")) {
                handleTradeMoney(dataMap.get("trademoney"));
            }
        }
    }

    /**
     * A non-numeric step is ignored and the previous step kept; a numeric one is stored as a
     * double and shown unchanged on both quantity buttons.
     */
    private void handleNumberChangeStep(String numberChangeStep) {
        if (HexinUtils.isNumerical(numberChangeStep)) {
            mStockNumberChangeStep = Double.valueOf(numberChangeStep);
            if (mStockNumberAdd != null && mStockNumberSub != null) {
                mStockNumberAdd.setText(numberChangeStep);
                mStockNumberSub.setText(numberChangeStep);
            }
        }
    }

    /**
     * 设置参考汇率
     *
     * @param referenceRate 参考汇率
     */
    private void handleReferenceRate(String referenceRate) {
        // Only numeric rates are formatted into the label; anything else leaves the previous text
        // in place.
        if (HexinUtils.isNumerical(referenceRate)) {
            String referenceRateMsg = String.format(getResources().getString(R.string.ggt_huilv_a_2_hk), referenceRate);
            mReferenceRate.setText(referenceRateMsg);

        }
    }

    /**
     * 处理此页面的交易金额
     */
    private void handleTradeMoney(String tradeMoney) {
        // Empty money hides the button; otherwise the amount is shown with the HK currency symbol
        // and the button is resized to fit the text.
        if (TextUtils.isEmpty(tradeMoney)) {
            mTradeMoney.setVisibility(View.GONE);
        } else {
            mTradeMoney.setVisibility(View.VISIBLE);
            int color = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_dark_color);
            CharSequence ssb = HKUSTradeUtils.getPriceWithCurrencySymbol("HK", tradeMoney, color);
            mTradeMoney.setText(ssb);
            changeViewLayoutWithContent(mTradeMoney, ssb.toString());
        }
    }

    /**
     * 处理当前可以交易的股票数量
     */
    private void handleStockCouldBuyOrSale(String stockNumbers, String hintMsg, String qsAccount) {
        // Only digit strings are accepted, and they are parsed as a long. The count then drives
        // the fraction buttons and is repeated after the account name in the account view's
        // content description.
        if (HexinUtils.isDigital(stockNumbers)) {
            mCouldBuyOrSaleStockNumber = Long.valueOf(stockNumbers);
            String buyOrsale = String.format(hintMsg, mCouldBuyOrSaleStockNumber + "");
            // highlight from index 2 up to, but excluding, the last character
            mCouldBuyOrSaleStockNumberTV.setText(getSpannbleString(buyOrsale, 2
                    , buyOrsale.length() - 1, R.color.new_yellow));
            mAccountInfo.setContentDescription(qsAccount + buyOrsale);
        }
    }

    /**
     * 处理股票价格
     */
    private void handleStockPrice(String stockPrice) {
        // A pushed price fills the field only when it is empty, so a price the user has already
        // typed is kept; the cursor still moves to the end.
        if (!TextUtils.isEmpty(stockPrice)) {
            if (TextUtils.isEmpty(mStockPrice.getText().toString())) {
                mStockPrice.setText(stockPrice);
            }
            setSelection(mStockPrice);
            // Returns when both buttons are null or the price is not numeric; one null button
            // still reaches the calls below.
            if ((mStockPriceAdd == null && mStockPriceSub == null) || !HexinUtils.isNumerical(stockPrice)) {
                return;
            }
            mStockPriceAdd.setText(String.valueOf(HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(Double.valueOf(stockPrice),
                    mStockInfo.mStockCode, true)));
            mStockPriceSub.setText(String.valueOf(HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(Double.valueOf(stockPrice),
                    mStockInfo.mStockCode, false)));
        }

    }

    /**
     * Puts the cursor at the end of the field's text, for example position 5 for "12.34".
     */
    private void setSelection(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable ea = editText.getText();
        if (ea != null) {
            Selection.setSelection(ea, ea.toString().length());
        }
    }

    /**
     * 设置TextView的富文本
     */
    private SpannableStringBuilder getSpannbleString(String text, int start, int end, int resource) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ThemeManager.getColor(getContext(), resource));
        ssb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Sets the view width to the measured text width plus left and right padding, cut down to an
     * int; 120.6 px of text with 10 px padding on each side gives 140.
     */
    private void changeViewLayoutWithContent(TextView view, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        Paint p = view.getPaint();
        float measureTextWidth = p.measureText(content);
        int width = (int) (measureTextWidth + view.getPaddingLeft() + view.getPaddingRight());
        lp.width = width;
        view.setLayoutParams(lp);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        clearFocus();
		hideKeyboard();
    }

    /**
     * The multi-button's options dialog opens as a dropdown only while the holdings area is
     * expanded.
     */
    public void handleChicangExpandEvent(boolean isShow) {
        if (mMultipleOrderBtn != null) {
            mMultipleOrderBtn.setDialogShowAsDropDown(isShow);
        }
    }
}
