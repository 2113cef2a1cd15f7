/*
 * Runs a two-field order-entry panel (price and order number) that sends every user action to an
 * IFlashOrderPresenter and draws whatever the presenter sends back. Each constructor creates a
 * FlashTradeRZRQStockPresenter bound to this view, and onFinishInflate binds the child views.
 * setOrderViewType then applies the mOrderType-dependent theme, IME labels and soft keyboard. Text
 * watchers copy the two fields into mStockPrice and mOrderNum, which the order button, the
 * keyboard action key and the trade-money estimate all read. Data arrives through setViewData as a
 * key/value map. Orders are confirmed by sliding a FlashTradeHSConfirmView over the input content
 * and back.
 */
package com.evtanix.android.weituo.flashorder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.ZoomInAndOutEditText;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.MultipleButton;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.Map;

/**
 * 闪电下单界面（融资融券）
 */
public class FlashTradeRZRQStockView extends FlashOrderBaseView implements View.OnClickListener,
        MultipleButton.OnMultipleButtonClickListener, MultipleButton.OnMultipleButtonChangeListener, IFlashOrderView {

    /**
     * Prefix for the current-price line; its three characters stay uncoloured, and
     * getSpannbleString colours everything from index 3 to the end.
     */
    private static final String RZRQ_CURRENT_PRICE_TEXT = "现价:";

    /**
     * After formatting, the first four characters and the last character stay uncoloured, so a
     * span of 4..length-1 covers exactly the inserted amount. For "12.5" the text is 10 characters
     * and the span is 4..9.
     */
    private static final String RZ_LIABILITY_TEXT = "负债总额%s元";

    /**
     * The prefix is three characters and the suffix one, so 3..length-1 colours only the inserted
     * volume. For "500" the text is 7 characters and the span is 3..6.
     */
    private static final String RQ_LIABILITY_TEXT = "负债量%s股";

    /**
     * Step passed to the presenter by the price minus and plus controls.
     */
    private static final double PRICE_CHANGE_UNIT = 0.01;

    private TextView mAllChiCang;

    private TextView mAccountInfoTextView;

    private String mButtonCbasId;

    private BaseAccount mCurrentAccount;

    private RelativeLayout mPriceContent;

    private TextView mLiabilityVolumeTextView;

    private Button mTradeMoneyTextView;

    private ZoomInAndOutEditText mPriceEditText;
    private ZoomInAndOutEditText mOrderNumberEditText;

    private Button mStockVolumeAddBtn;
    private Button mStockVolumeSubBtn;

    private RelativeLayout mStockVolumeLayout;

    private TextView mPriceSubTextView;
    private TextView mPriceAddTextView;

    private String mStockPrice;
    private String mOrderNum;

    private TextView mHalfChicang;
    private TextView mOneFourChicang;
    private TextView mTwoThirdChicang;
    private TextView mOneThirdChicang;

    private TextView mDieTingValueTextView;
    private TextView mZhangTingValueTextView;

    private View mDieTingLayout;
    private View mZhangTingLayout;

    /**
     * Last count parsed from "couldbuy" or "couldsale" data. The position buttons and the keyboard
     * special keys send it as a string to changeOrderNum. It stays 0 until the first such value
     * arrives.
     */
    private long mCouldOrder;

    private TextView mCurrentPriceTextView;

    private TextView mCouldBuyTextView;
    private FlashTradeHSConfirmView mFlashTradeHSConfirmView;

    private TextView mStockInfoTextView;

    private ImageView mCloseImageView;
    private MultipleButton mBuyButton;
    /**
     * Set and cleared only by mKeyBoardListener. isKeyboardShow reports this flag rather than
     * asking the keyboard.
     */
    private boolean isShowKeyboard = false;

    private TextView mPriceEditTextLabel;

    private TextView mOrderNumEditTextLabel;

    private View mCloseLayout;

    /**
     * Created in initSoftKeyBoard, so it is null until setOrderViewType has run; every use outside
     * that method checks for null first.
     */
    private HexinCommonSoftKeyboard mSoftKeyboard;
    // 账号信息，确认界面展示用
    private String mWeituoAccountInfoStr = "";

    /**
     * Turns keyboard show and dismiss events into presenter calls and keeps isShowKeyboard in step
     * with them.
     */
    private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {

        @Override
        public void onKeyBoardShow(int keyboardId, View trigerView) {
            isShowKeyboard = true;
            mFlashOrderPresenter.handleKeyBoardShow(getContext());
        }

        @Override
        public void onKeyBoardDismiss(int keyboardId, View trigerView) {
            // A dismiss event is ignored while the keyboard still reports itself as showing, so
            // the flag stays true and the presenter gets no hide call for that event.
            if (mSoftKeyboard != null && mSoftKeyboard.isSoftKeyboardShowing()) {
                return;
            }
            isShowKeyboard = false;
            mFlashOrderPresenter.handleKeyBoardHide(getContext());
        }
    };

    /**
     * Created in every constructor, before onFinishInflate, so the listeners and watchers bound in
     * initView can always reach it.
     */
    private IFlashOrderPresenter mFlashOrderPresenter;

    public FlashTradeRZRQStockView(Context context) {
        super(context);
        mFlashOrderPresenter = new FlashTradeRZRQStockPresenter(this);
    }

    public FlashTradeRZRQStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlashOrderPresenter = new FlashTradeRZRQStockPresenter(this);
    }

    public FlashTradeRZRQStockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFlashOrderPresenter = new FlashTradeRZRQStockPresenter(this);
    }

    /**
     * Views exist only after inflation, so binding them here keeps the field lookups from
     * returning null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Clears the number before the price. The price watcher therefore sees an already empty number
     * when it runs judgeInputDataValid and the trade-money estimate.
     */
    @Override
    public void clearData() {
        mOrderNumberEditText.setText("");
        changeOrderBtnVisible(false);
        mPriceEditText.setText("");
        setSelection(mPriceEditText);
        // The could-buy or could-sale line is reset to a count of "0" only if it is visible; the
        // resource chosen depends on whether mOrderType is 1 or 2.
        if (mCouldBuyTextView.getVisibility() == View.VISIBLE) {
            if (mOrderType == 1) {
                String buyText = String.format(getResources().getString(R.string.weituo_could_buy), "0");
                mCouldBuyTextView.setText(getSpannbleString(buyText, 2, buyText.length() - 1, R.color.new_yellow));
            } else if (mOrderType == 2) {
                String saleText = String.format(getResources().getString(R.string.weituo_could_sale), "0");
                mCouldBuyTextView.setText(getSpannbleString(saleText, 2, saleText.length() - 1, R.color.new_yellow));
            }
        }
        // Limit-price values go back to "0.00", the same format the zhangting and dieting clicks
        // later pass to setOrderPrice.
        mZhangTingValueTextView.setText("0.00");
        mDieTingValueTextView.setText("0.00");
    }

    /**
     * Tears down in order: presenter data, keyboard, dialog, confirm view, then the
     * multiple-button popup. The confirm view is nulled here, so showAlertDialog and
     * setConfirmLayoutView need a fresh inflation afterwards.
     */
    @Override
    public void removeData() {
        mFlashOrderPresenter.removeData();
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideSoftKeyboard();
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mFlashTradeHSConfirmView != null) {
            mFlashTradeHSConfirmView.onRemove();
            mFlashTradeHSConfirmView = null;
        }

        if (mBuyButton != null && mBuyButton.isButtonsDialogShowing()) {
            mBuyButton.dismissButtonsDialog();
        }
    }

    /**
     * The returned task moves focus onto the account text, making it focusable first because a
     * TextView is not focusable in touch mode by default.
     */
    @Override
    public Runnable getRunnable() {
        Runnable run = new Runnable() {

            @Override
            public void run() {
                mAccountInfoTextView.setFocusableInTouchMode(true);
                mAccountInfoTextView.setFocusable(true);
                mAccountInfoTextView.requestFocus();
            }
        };
        return run;
    }

    @Override
    public boolean isKeyboardShow() {
        return isShowKeyboard;
    }

    @Override
    public void hideKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideSoftKeyboard();
        }
    }

    /**
     * Empty or non-numeric prices are dropped, leaving the field unchanged. Accepted text fires
     * the price watcher, which updates mStockPrice and the estimates, and the cursor is then moved
     * to the end.
     */
    @Override
    public void setFlashOrderPrice(String price, boolean animate) {
        if (!TextUtils.isEmpty(price) && HexinUtils.isNumerical(price)) {
            mPriceEditText.setRunAnimator(animate);
            mPriceEditText.setText(price);
            setSelection(mPriceEditText);
        }
    }

    /**
     * For order type 1 a number is refused while no price has been stored. For that type the price
     * watcher is what requests the could-buy count.
     */
    @Override
    public void setFlashOrderNumber(String number, boolean animate) {
        if (TextUtils.isEmpty(mStockPrice) && mOrderType == 1) {
            return;
        }
        mOrderNumberEditText.setRunAnimator(animate);
        mOrderNumberEditText.setText(number);
        setSelection(mOrderNumberEditText);
    }

    /**
     * The account is stored even when stockInfo is null. The presenter receives both the current
     * mOrderType and the new orderType, so it can compare them. A null stock shows the stock-error
     * alert through the confirm view with code 0.
     */
    @Override
    public void setStockInfo(EQBasicStockInfo stockInfo, int orderType, BaseAccount account) {
        mCurrentAccount = account;
        if (null != stockInfo) {
            mStockInfo = stockInfo;
            mFlashOrderPresenter.getOrderBaseDataMap(stockInfo, getContext(), mOrderType, orderType, mCurrentAccount);
        } else {
            showAlertDialog(getResources().getString(R.string.flash_order_stock_error), 0);
        }
    }

    /**
     * The price field is cleared before the refresh. handleStockPrice writes only into an empty
     * field, so the refreshed price can then replace the old one.
     */
    @Override
    public void refreshFlashOrderView() {
        super.refreshFlashOrderView();
        mPriceEditText.setText("");
        if (mFlashOrderPresenter != null) {
            mFlashOrderPresenter.refreshStockInfo();
        }
    }

    /**
     * Runs after the base call. initThemeView, initImeInfo and the hint choice below each branch
     * on mOrderType, and initSoftKeyBoard builds a new keyboard on every call.
     */
    @Override
    public void setOrderViewType(int type) {
        super.setOrderViewType(type);
        initThemeView();
        initImeInfo();
        initSoftKeyBoard();
        // 设置默认标签文字
        setPriceEditTextLabel(mPriceEditTextLabel);
        setOrderNumEditTextLabel(mOrderNumEditTextLabel);

        // The presenter answers through initMultipleButton with the titles for this order type.
        mFlashOrderPresenter.getMultipleButtonDatas(getContext(), mOrderType);
        if (mOrderType == 1) {
            mOrderNumberEditText.setHint(R.string.buy_number_str);
        } else if (mOrderType == 2) {
            mOrderNumberEditText.setHint(R.string.sale_number_str);
        }
    }

    /**
     * Type 1 uses the buy-named backgrounds and split colour and type 2 the sale-named ones; any
     * other type keeps the titles but no theme changes.
     */
    @Override
    public void initMultipleButton(int type, String[] strings) {
        mBuyButton.setMultipleButtonTitles(strings);
        if (type == 1) {
            mBuyButton.setBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_red_button_background));
            mBuyButton.setDialogBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
            mBuyButton.setMulipleSplitColor(ThemeManager.getColor(getContext(), R.color.wt_rzrq_muliple_split_color));
        } else if (type == 2) {
            mBuyButton.setBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
            mBuyButton.setDialogBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
            mBuyButton.setMulipleSplitColor(ThemeManager.getColor(getContext(), R.color.wt_rzrq_muliple_split_sale_color));
        }
        // The presenter's selection is reset to the first button whenever new titles are set.
        mFlashOrderPresenter.switchButtonIndex(0);
    }

    /**
     * An empty or null map is ignored. Each key is handled on its own, so a partial map updates
     * only its own widgets. "qsnameaccount" is also passed with "couldbuy" and "couldsale" to
     * build the accessibility text.
     */
    @Override
    public void setViewData(Map<String, String> viewDatas) {
        if (WeiTuoUtil.getMapSize(viewDatas) > 0) {
            // Stays unset if the user or earlier data already filled the field; see
            // handleStockPrice.
            if (viewDatas.containsKey("price")) {
                handleStockPrice(viewDatas.get("price"));
            }
            if (viewDatas.containsKey("dieting")) {
                mDieTingValueTextView.setText(viewDatas.get("dieting"));
            }
            if (viewDatas.containsKey("zhangting")) {
                mZhangTingValueTextView.setText(viewDatas.get("zhangting"));
            }
            if (viewDatas.containsKey("couldbuy")) {
                handleStockCouldBuyOrSale(viewDatas.get("couldbuy"),
                        getResources().getString(R.string.weituo_could_buy),
                        viewDatas.get("qsnameaccount"));
            }
            if (viewDatas.containsKey("couldsale")) {
                handleStockCouldBuyOrSale(viewDatas.get("couldsale"), getResources().getString(
                        R.string.weituo_could_sale), viewDatas.get("qsnameaccount"));
            }
            if (viewDatas.containsKey("stocknamecode")) {
                mStockInfoTextView.setText(viewDatas.get("stocknamecode"));
            }
            if (viewDatas.containsKey("qsnameaccount")) {
                handleQsNameAccount(viewDatas.get("qsnameaccount"));
            }
            if (viewDatas.containsKey("trademoney")) {
                handleTradeMoney(viewDatas.get("trademoney"));
            }
            if (viewDatas.containsKey("current_price")) {
                String currentPrice = RZRQ_CURRENT_PRICE_TEXT + viewDatas.get("current_price");
                mCurrentPriceTextView.setText(getSpannbleString(currentPrice, 3, currentPrice.length(), R.color.new_yellow));
            }
            // When both liability keys are present, the "rq_liability" value wins.
            if (viewDatas.containsKey("rq_liability")
                    || viewDatas.containsKey("rz_liability")) {
                handleRzAndRqLiability(viewDatas);
            }
        }
    }

    /**
     * Both branches format the value with %s and colour only the inserted part, using the prefix
     * lengths noted on the constants. A missing "rz_liability" formats as "null".
     */
    private void handleRzAndRqLiability(Map<String, String> viewDatas) {
        if (viewDatas.containsKey("rq_liability")) {
            String rqLiability = String.format(RQ_LIABILITY_TEXT, viewDatas.get("rq_liability"));
            mLiabilityVolumeTextView.setText(getSpannbleString(rqLiability, 3, rqLiability.length() - 1, R.color.new_yellow));
        } else {
            String rzLiability = String.format(RZ_LIABILITY_TEXT, viewDatas.get("rz_liability"));
            mLiabilityVolumeTextView.setText(getSpannbleString(rzLiability, 4, rzLiability.length() - 1, R.color.new_yellow));
        }
    }

    /**
     * An empty amount hides the button with GONE so it takes no space. Otherwise the button width
     * is set to fit the text.
     */
    private void handleTradeMoney(String tradeMoney) {
        if (TextUtils.isEmpty(tradeMoney)) {
            mTradeMoneyTextView.setVisibility(View.GONE);
        } else {
            mTradeMoneyTextView.setVisibility(View.VISIBLE);
            mTradeMoneyTextView.setText(tradeMoney);
            changeViewLayoutWithContent(mTradeMoneyTextView, tradeMoney);
        }
    }

    /**
     * The string is stored for updateConfirmData in setConfirmLayoutView as well as shown here.
     */
    private void handleQsNameAccount(String qsnameaccount) {
        mWeituoAccountInfoStr = qsnameaccount;
        mAccountInfoTextView.setText(mWeituoAccountInfoStr);
        // The logo is added only in this login state; otherwise any compound drawable set earlier
        // is left in place.
        if (MiddlewareProxy.getmRuntimeDataManager().isRzrqXYLoginState()) {
            Drawable drawable = getContext().getResources().getDrawable(
                    ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_index_logo));
            // The drawable's minimum size is divided by the configured magnification. For a 60x60
            // image and a value of "2" the bounds are 30x30. Bounds must be set because
            // setCompoundDrawables draws the drawable at its own bounds.
            float maxScale = Float.valueOf(getContext().getResources().getString(R.string.img_magnification));
            drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() / maxScale), (int) (drawable.getMinimumHeight() / maxScale));
            mAccountInfoTextView.setCompoundDrawables(drawable, null, null, null);
            mAccountInfoTextView.setCompoundDrawablePadding(3);
        }
    }

    /**
     * Non-digital input is ignored, and the old count and text stay. For "1200" mCouldOrder
     * becomes 1200, the resource string is formatted with "1200", and characters 2..length-1 are
     * coloured. The account text's content description becomes the account string followed by that
     * text.
     */
    private void handleStockCouldBuyOrSale(String couldStr, String type, String content) {
        if (HexinUtils.isDigital(couldStr)) {
            mCouldOrder = Long.valueOf(couldStr);
            String couldTradeStr = String.format(type, mCouldOrder + "");
            mCouldBuyTextView.setText(getSpannbleString(couldTradeStr, 2, couldTradeStr.length() - 1, R.color.new_yellow));
            mAccountInfoTextView.setContentDescription(content + couldTradeStr);
        }
    }

    /**
     * Writes the price only into an empty field. The cursor move is done in every case.
     */
    private void handleStockPrice(String price) {
        if (TextUtils.isEmpty(mPriceEditText.getText().toString())) {
            mPriceEditText.setText(price);
        }
        setSelection(mPriceEditText);
    }

    /**
     * Alerts are shown inside the confirm view, not as a separate dialog.
     */
    @Override
    public void showAlertDialog(String message, int alertCode) {
        mFlashTradeHSConfirmView.updateConfirmView(message, alertCode);
    }

    /**
     * Always returns true. Below API 11 the swap is instant because property animators and setX
     * are not available there. From API 11 on, the content fades while the confirm view slides,
     * and visibility changes only when the animation ends.
     */
    @Override
    public boolean setConfirmLayoutView(final boolean isShow) {
        hideKeyboard();
        final View contentView = findViewById(R.id.buy_or_sell_content_layout);
        // Same final state as the animated path: on show, the confirm data is filled and the
        // content hidden; on hide, the confirm view is reset and hidden and the form refreshed.
        if (Build.VERSION.SDK_INT < 11) {
            if (isShow) {
                String price = mPriceEditText.getText().toString();
                String volume = mOrderNumberEditText.getText().toString();
                mFlashTradeHSConfirmView.updateConfirmData(mStockInfo, mWeituoAccountInfoStr, price, volume);
                mFlashTradeHSConfirmView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                mFlashTradeHSConfirmView.reductionForWeituo();
                mFlashTradeHSConfirmView.setVisibility(View.GONE);
                refreshFlashOrderView();
            }
            return true;
        }
        // The slide distance is this view's full width.
        final int width = getWidth();
        // 确定界面点击
        ObjectAnimator translateFadeAnimator = null;
        if (isShow) {
            // The confirm data is filled before the slide, so the view never slides in with stale
            // price or volume.
            translateFadeAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1, 0);

            String price = mPriceEditText.getText().toString();
            String volume = mOrderNumberEditText.getText().toString();
            mFlashTradeHSConfirmView.updateConfirmData(mStockInfo, mWeituoAccountInfoStr, price, volume);
            mFlashTradeHSConfirmView.setVisibility(View.VISIBLE);
            // Placed fully off to the left before it becomes visible, so the first frame does not
            // show it at x=0.
            mFlashTradeHSConfirmView.setX(-width);
        } else {
            contentView.setVisibility(View.VISIBLE);
            translateFadeAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1);
        }
        // The fade and the slide both last 150 ms and run together, so they finish at the same
        // moment.
        translateFadeAnimator.setDuration(150);

        // value runs from 0 to width. On show x = value - width, moving from -width to 0; on hide
        // x = -value, moving from 0 to -width. With width 1080 and value 540, both directions give
        // x = -540.
        ValueAnimator confirmTranslateAnimation = ValueAnimator.ofInt(0, width);
        confirmTranslateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                if (isShow) {
                    mFlashTradeHSConfirmView.setX(value - width);
                } else {
                    mFlashTradeHSConfirmView.setX(-value);
                }
            }

        });
        confirmTranslateAnimation.setDuration(150);
        AnimatorSet pointAnimatorSet = new AnimatorSet();
        pointAnimatorSet.playTogether(translateFadeAnimator, confirmTranslateAnimation);
        // The final visibility is set only in onAnimationEnd, so the content stays laid out during
        // the fade-out.
        pointAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On hide, the reset and refreshFlashOrderView run after the confirm view has slid
                // away, and the price field is cleared at that point.
                if (isShow) {
                    contentView.setVisibility(View.GONE);
                } else {
                    // 返回界面 恢复
                    mFlashTradeHSConfirmView.reductionForWeituo();
                    mFlashTradeHSConfirmView.setVisibility(View.GONE);
                    refreshFlashOrderView();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        pointAnimatorSet.start();
        return true;
    }

    /**
     * All confirmation text is ignored; it only slides in the confirm view, which reads its data
     * from the input fields.
     */
    @Override
    public void showConfirmDialog(String title, String message, String positivr, String nagivte, int alertCode) {
        setConfirmLayoutView(true);
    }

    /**
     * Each branch maps one control to a presenter call with a fixed code. Price minus and plus
     * send 2 and 1 with step 0.01. The position buttons send mCouldOrder with codes 3, 4, 5, 7 and
     * 6. sendCbasInfoByView runs after every click, including clicks that match no branch.
     */
    @Override
    public void onClick(View v) {
        if (v == mCloseLayout) {
            mFlashOrderPresenter.closeFlashOrderView();
        } else if (v == mPriceSubTextView) {
            // The current text is passed as typed, even when empty; the presenter gets the raw
            // string.
            mFlashOrderPresenter.changeOrderPrice(mPriceEditText.getText().toString(), 2, PRICE_CHANGE_UNIT);
        } else if (v == mPriceAddTextView) {
            mFlashOrderPresenter.changeOrderPrice(mPriceEditText.getText().toString(), 1, PRICE_CHANGE_UNIT);
        } else if (v == mStockVolumeSubBtn) {
            handleStockVolumeSubEvent();
        } else if (v == mStockVolumeAddBtn) {
            // Add sends code 8 with the raw text. Subtract goes through handleStockVolumeSubEvent,
            // which filters it first.
            mFlashOrderPresenter.changeOrderNum(mOrderNumberEditText.getText().toString(), 8);
        } else if (v == mZhangTingLayout) {
            mFlashOrderPresenter.setOrderPrice(mZhangTingValueTextView.getText().toString());
        } else if (v == mDieTingLayout) {
            mFlashOrderPresenter.setOrderPrice(mDieTingValueTextView.getText().toString());
        } else if (v == mAllChiCang) {
            // mCouldOrder is 0 until could-buy or could-sale data arrives, so clicks before that
            // send "0".
            mFlashOrderPresenter.changeOrderNum(mCouldOrder + "", 3);
        } else if (v == mHalfChicang) {
            mFlashOrderPresenter.changeOrderNum(mCouldOrder + "", 4);
        } else if (v == mOneThirdChicang) {
            mFlashOrderPresenter.changeOrderNum(mCouldOrder + "", 5);
        } else if (v == mOneFourChicang) {
            mFlashOrderPresenter.changeOrderNum(mCouldOrder + "", 7);
        } else if (v == mTwoThirdChicang) {
            mFlashOrderPresenter.changeOrderNum(mCouldOrder + "", 6);
        }
        sendCbasInfoByView(v);
    }

    /**
     * Sends code 9 only when the text is non-empty and not exactly "0", so subtract does nothing
     * on an empty or zero field.
     */
    private void handleStockVolumeSubEvent() {
        String volumeStr = mOrderNumberEditText.getText().toString();
        if (!TextUtils.isEmpty(volumeStr) && !volumeStr.equals("0")) {
            mFlashOrderPresenter.changeOrderNum(mOrderNumberEditText.getText().toString(), 9);
        }
    }

    /**
     * Falls back to the base implementation only if no presenter exists.
     */
    @Override
    public int getCurrentSupportType() {
        if (mFlashOrderPresenter != null) {
            return mFlashOrderPresenter.getCurrentSupportType();
        }
        return super.getCurrentSupportType();
    }

    /**
     * The current price and the dieting control share a place in the layout: showing one hides the
     * other.
     */
    @Override
    public void changeCurrentPriceVisible(boolean flag) {
        if (flag) {
            mCurrentPriceTextView.setVisibility(View.VISIBLE);
            mDieTingLayout.setVisibility(View.GONE);
        } else {
            mCurrentPriceTextView.setVisibility(View.GONE);
            mDieTingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing the line always resets it to a zero amount; real values come later through
     * handleRzAndRqLiability.
     */
    @Override
    public void changeLiabilityVisible(boolean isShow, boolean isRzLiability) {
        if (isShow) {
            if (isRzLiability) {
                // The int 0 formats through %s as "0", giving a 5-character RQ text with span
                // 3..4, or a 6-character RZ text with span 4..5.
                String rzLiability = String.format(RZ_LIABILITY_TEXT, 0);
                mLiabilityVolumeTextView.setText(getSpannbleString(rzLiability, 4, rzLiability.length() - 1, R.color.new_yellow));
            } else {
                String rqLiability = String.format(RQ_LIABILITY_TEXT, 0);
                mLiabilityVolumeTextView.setText(getSpannbleString(rqLiability, 3, rqLiability.length() - 1, R.color.new_yellow));
            }
            mLiabilityVolumeTextView.setVisibility(View.VISIBLE);
        } else {
            mLiabilityVolumeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Focus is cleared and the keyboard hidden each time the view is attached, so a reattached
     * panel does not open with a field focused.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        clearFocus();
        hideKeyboard();
    }

    /**
     * Only binds views and listeners. Theme, IME and keyboard setup wait for setOrderViewType,
     * because they depend on the order type.
     */
    private void initView() {
        mCloseImageView = (ImageView) findViewById(R.id.close_imageview);

        mPriceContent = (RelativeLayout) findViewById(R.id.content_price);
        mPriceSubTextView = (TextView) findViewById(R.id.content_price_sub);
        mPriceAddTextView = (TextView) findViewById(R.id.content_price_add);

        mAllChiCang = (TextView) findViewById(R.id.all_chicang);
        mHalfChicang = (TextView) findViewById(R.id.half_chicang);
        mOneThirdChicang = (TextView) findViewById(R.id.one_third_chicang);
        mTwoThirdChicang = (TextView) findViewById(R.id.two_third_chicang);
        mOneFourChicang = (TextView) findViewById(R.id.one_four_chicang);

        // The popup is set not to open as a drop-down. This view handles both the click and the
        // selection-change callbacks.
        mBuyButton = (MultipleButton) findViewById(R.id.multi_other_button);
        mBuyButton.setDialogShowAsDropDown(false);
        mBuyButton.setOnMultipleButtonClickListener(this);
        mBuyButton.setOnMultipleButtonChangeListener(this);

        mStockInfoTextView = (TextView) findViewById(R.id.stock_name_textview);
        mAccountInfoTextView = (TextView) findViewById(R.id.account_textview);

        // Animation is off at first; setFlashOrderPrice and setFlashOrderNumber switch it per
        // update.
        mPriceEditText = (ZoomInAndOutEditText) findViewById(R.id.stockprice);
        mPriceEditText.setRunAnimator(false);
        mStockVolumeLayout = (RelativeLayout) findViewById(R.id.stockvolume_layout);
        mStockVolumeSubBtn = (Button) findViewById(R.id.stockvolume_sub);
        mStockVolumeSubBtn.setOnClickListener(this);
        mStockVolumeAddBtn = (Button) findViewById(R.id.stockvolume_add);
        mStockVolumeAddBtn.setOnClickListener(this);

        mOrderNumberEditText = (ZoomInAndOutEditText) findViewById(R.id.order_number_text);
        mOrderNumberEditText.setRunAnimator(false);

        mDieTingValueTextView = (TextView) findViewById(R.id.dieting_value);
        mZhangTingValueTextView = (TextView) findViewById(R.id.zhangting_value);

        mCouldBuyTextView = (TextView) findViewById(R.id.could_buy_textview);
        mLiabilityVolumeTextView = (TextView) findViewById(R.id.liability_volume);
        mTradeMoneyTextView = (Button) findViewById(R.id.trade_money);

        mDieTingLayout = findViewById(R.id.dieting_layout);
        mZhangTingLayout = findViewById(R.id.zhangting_layout);

        mCurrentPriceTextView = (TextView) findViewById(R.id.current_price);
        mCloseLayout = findViewById(R.id.close_layout);
        mCloseLayout.setOnClickListener(this);

        mPriceSubTextView.setOnClickListener(this);
        mPriceAddTextView.setOnClickListener(this);
        mDieTingLayout.setOnClickListener(this);
        mZhangTingLayout.setOnClickListener(this);

        mAllChiCang.setOnClickListener(this);
        mHalfChicang.setOnClickListener(this);
        mOneFourChicang.setOnClickListener(this);
        mTwoThirdChicang.setOnClickListener(this);
        mOneThirdChicang.setOnClickListener(this);

        // The confirm view is a child of this layout, found by id, and is shown and hidden by
        // setConfirmLayoutView.
        mFlashTradeHSConfirmView = (FlashTradeHSConfirmView) findViewById(R.id.buy_or_sell_confirm_layout);
        mPriceEditTextLabel = (TextView) findViewById(R.id.label_price_text);
        mOrderNumEditTextLabel = (TextView) findViewById(R.id.label_number_text);

        // Every price change, typed or set by code, passes through here. It updates the stored
        // price, the button state, the could-buy request, the speech text, the trade-money
        // estimate and the could-buy visibility, in that order.
        mPriceEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mStockPrice = s.toString();
                // The price and number are checked together, so the stored number from the other
                // watcher counts here too.
                if (mFlashOrderPresenter.judgeInputDataValid(mStockPrice, mOrderNum)) {
                    changeOrderBtnVisible(true);
                } else {
                    changeOrderBtnVisible(false);
                }
                // The could-buy count is requested only for order type 1 and a non-empty price;
                // other types rely on "couldsale" data instead.
                if (mOrderType == 1 && !TextUtils.isEmpty(s)) {
                    mFlashOrderPresenter.handleRequestCouldBuyNum(mStockPrice);
                }
                // Speech text is updated only when the field lacks focus, so characters typed into
                // the focused field are not announced.
                if (!mPriceEditText.isFocused()) {
                    setPriceSpeech(mStockPrice);
                }
                // 预估交易金额
                mFlashOrderPresenter.handleCaluateTradeMoney(mStockPrice, mOrderNum);
                
                // INVISIBLE rather than GONE keeps the line's space, so the layout does not jump
                // while a type 1 price is empty.
                if (TextUtils.isEmpty(mStockPrice) && mOrderType == 1) {
                    mCouldBuyTextView.setVisibility(View.INVISIBLE);
                } else {
                    mCouldBuyTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirrors the price watcher for the number field, without the could-buy request or the
        // visibility change.
        mOrderNumberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mOrderNum = s.toString();
                if (mFlashOrderPresenter.judgeInputDataValid(mStockPrice, mOrderNum)) {
                    changeOrderBtnVisible(true);
                } else {
                    changeOrderBtnVisible(false);
                }
                // Same focus rule as for the price: only changes made while the field is unfocused
                // update the speech text.
                if (!mOrderNumberEditText.isFocused()) {
                    setOrderNumberSpeech(mOrderNum);
                }
                // 预估交易金额
                mFlashOrderPresenter.handleCaluateTradeMoney(mStockPrice, mOrderNum);
            }
        });
    }

    /**
     * Reads colours and drawables through ThemeManager on every call, so calling setOrderViewType
     * again re-applies the current theme.
     */
    private void initThemeView() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.kline_label_backgroud));
        int textLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int textDarkColor = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_dark_color);
        int weituoAccountTextColor = ThemeManager.getColor(getContext(), R.color.chicang_account_text_color);

        mStockInfoTextView.setTextColor(textDarkColor);

        mPriceEditText.setTextColor(textDarkColor);
        mPriceEditText.setHintTextColor(textLightColor);
        mPriceEditText.setBackgroundColor(getResources().getColor(R.color.transparent));

        mOrderNumberEditText.setTextColor(textDarkColor);
        mOrderNumberEditText.setHintTextColor(textLightColor);
        mOrderNumberEditText.setBackgroundColor(getResources().getColor(R.color.transparent));

        mDieTingValueTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
        mZhangTingValueTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));

        mAccountInfoTextView.setTextColor(weituoAccountTextColor);

        mAllChiCang.setTextColor(textDarkColor);
        mHalfChicang.setTextColor(textDarkColor);
        mOneFourChicang.setTextColor(textDarkColor);
        mOneThirdChicang.setTextColor(textDarkColor);
        mTwoThirdChicang.setTextColor(textDarkColor);

        mCouldBuyTextView.setTextColor(textLightColor);
        mLiabilityVolumeTextView.setTextColor(textLightColor);
        mTradeMoneyTextView.setTextColor(textDarkColor);
        mCurrentPriceTextView.setTextColor(textLightColor);

        ((TextView) findViewById(R.id.zhangting_textview)).setTextColor(textDarkColor);
        ((TextView) findViewById(R.id.dieting_textview)).setTextColor(textDarkColor);

        mCloseImageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.select_heyue_bg));
        mAllChiCang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mHalfChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mOneFourChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mTwoThirdChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mOneThirdChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        // The input and plus/minus backgrounds are set only for types 1 and 2; other types keep
        // their inflated backgrounds.
        if (mOrderType == 1) {
            mPriceContent.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
            mPriceSubTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_buy_minus_bg));
            mPriceAddTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_buy_plus_bg));

            mStockVolumeLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
            mStockVolumeSubBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_buy_minus_bg));
            mStockVolumeAddBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_buy_plus_bg));
        } else if (mOrderType == 2) {
            mPriceContent.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
            mPriceSubTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_sale_minus_bg));
            mPriceAddTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_sale_plus_bg));

            mStockVolumeLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
            mStockVolumeSubBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_sale_minus_bg));
            mStockVolumeAddBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_sale_plus_bg));
        }

        mZhangTingLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mDieTingLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));

        // The order button starts in its not-ready state until the watchers find valid input.
        changeOrderBtnVisible(false);

    }

    /**
     * Both fields get a done action. Type 1 uses the wt_menu_mairu label, and every other type,
     * not just type 2, uses wt_menu_maichu.
     */
    private void initImeInfo() {
        mPriceEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mOrderNumberEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (mOrderType == 1) {
            mPriceEditText.setImeActionLabel(getResources().getString(R.string.wt_menu_mairu), EditorInfo.IME_ACTION_DONE);
            mOrderNumberEditText.setImeActionLabel(getResources().getString(R.string.wt_menu_mairu), EditorInfo.IME_ACTION_DONE);
        } else {
            mPriceEditText.setImeActionLabel(getResources().getString(R.string.wt_menu_maichu), EditorInfo.IME_ACTION_DONE);
            mOrderNumberEditText.setImeActionLabel(getResources().getString(R.string.wt_menu_maichu), EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Places the cursor after the last character so further input appends. Null views and null
     * text are skipped.
     */
    private void setSelection(EditText editView) {
        if (editView != null) {
            Editable editable = editView.getText();
            if (editable != null) {
                Selection.setSelection(editable, editable.length());
            }
        }
    }

    /**
     * Builds a fresh keyboard on each call and registers both fields, the show/dismiss listener
     * and the key listener with it, then hands it to MiddlewareProxy for the current page.
     */
    private void initSoftKeyBoard() {

        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());

        // The price field is registered with 2 and the number field with 4; these values select
        // how the keyboard handles each field.
        HexinCommonSoftKeyboard.HexinEditTextHolder mPriceToKeyBoard = new HexinCommonSoftKeyboard.HexinEditTextHolder(mPriceEditText,
                2);
        mSoftKeyboard.registeEditToKeyboard(mPriceToKeyBoard);

        HexinCommonSoftKeyboard.HexinEditTextHolder mVolumeToKeyBoard = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                mOrderNumberEditText, 4);
        mSoftKeyboard.registeEditToKeyboard(mVolumeToKeyBoard);
        mSoftKeyboard.registeOnKeyboardListener(mKeyBoardListener);

        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener columbusHexinKeyboard = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            // Action id -101 places the order, the same presenter call as clicking the multiple
            // button.
            @Override
            public void onHexinImeAction(int actionId, View src) {
                if (actionId == -101) {
                    mFlashOrderPresenter.handleOrderEvent(mStockInfo.mStockCode, mStockPrice, mOrderNum, mOrderType);
                }
            }

            @Override
            public void onHexinSpecialKey(int theKey, View src, int[] asciiArray) {
                // The special keys reuse the position-button codes: -60000 sends 3 like
                // mAllChiCang, -60001 sends 4 like mHalfChicang, -60002 sends 5 like
                // mOneThirdChicang, -60003 sends 7 like mOneFourChicang. Other keys are ignored.
                if (theKey == -60001) {
                    mFlashOrderPresenter.changeOrderNum(mCouldOrder + "", 4);
                } else if (theKey == -60000) {
                    mFlashOrderPresenter.changeOrderNum(mCouldOrder + "", 3);
                } else if (theKey == -60002) {
                    mFlashOrderPresenter.changeOrderNum(mCouldOrder + "", 5);
                } else if (theKey == -60003) {
                    mFlashOrderPresenter.changeOrderNum(mCouldOrder + "", 7);
                }
            }
        };
        mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(columbusHexinKeyboard);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    /**
     * Colours characters star to end-1 with a themed colour. Indexes outside the string make
     * setSpan throw, so callers size them from the formatted text.
     */
    private SpannableStringBuilder getSpannbleString(String str, int star, int end, int colorResId) {
        SpannableStringBuilder sp = new SpannableStringBuilder(str);
        // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the colour as well.
        sp.setSpan(new ForegroundColorSpan(ThemeManager.getColor(getContext(), colorResId)), star, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }

    /**
     * Sizes the view to its text. A text measured at 120 px with 10 px left and right padding
     * gives a width of 140. Empty text leaves the layout unchanged.
     */
    private void changeViewLayoutWithContent(TextView view, String content) {
        if (!TextUtils.isEmpty(content)) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            float contentWidth = view.getPaint().measureText(content);
            // The measurement uses the view's own paint, so the width follows its current text
            // size.
            layoutParams.width = (int) (contentWidth + view.getPaddingLeft() + view.getPaddingRight());
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The button index is ignored; the order goes out with the stored price, number and current
     * mOrderType.
     */
    @Override
    public void onMultipleButtonClick(View view, int index) {
        mFlashOrderPresenter.handleOrderEvent(mStockInfo.mStockCode, mStockPrice, mOrderNum, mOrderType);
    }

    /**
     * The presenter index is switched before refreshing, so the refresh uses the newly selected
     * button.
     */
    @Override
    public void onMultipleButtonSelected(int index, boolean smooth) {
        mFlashOrderPresenter.switchButtonIndex(index);
        mFlashOrderPresenter.refreshStockInfo();
    }

    /**
     * Returns 0 when the presenter is not the RZRQ presenter created in the constructors.
     */
    public int getCurrentPageIndex() {
        if (mFlashOrderPresenter instanceof FlashTradeRZRQStockPresenter) {
            return ((FlashTradeRZRQStockPresenter) mFlashOrderPresenter).getCurrentPageIndex();
        }
        return 0;
    }

    /**
     * True only while the confirm view exists and is VISIBLE. During the slide-out it is still
     * VISIBLE until the animation ends.
     */
    @Override
    public boolean isConfirmLayoutViewShow() {
        return mFlashTradeHSConfirmView != null && mFlashTradeHSConfirmView.getVisibility() == View.VISIBLE;
    }

    private void notifySoftKeyEvent(int theKey) {
    }

    private void sendCbasInfoByView(View button) {
    }

    private void sendCbasInfoByKeycode(int keycode) {
    }

    @Override
    public void changeOrderBtnVisible(boolean isShow) {
    }

}
