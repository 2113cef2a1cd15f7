/*
 * Lets the user set two US order options as radio pairs: validity (today only or until cancelled)
 * and whether trading outside regular hours is allowed. controlAllViewsVisibility reads the last
 * two characters of a return code to show or hide each pair, and hides the whole view when neither
 * is shown. The getters turn the checked buttons into "0"/"1" strings, or "" for a hidden pair.
 * initTheme colors the texts and picks buy or sell radio drawables, and clearData resets both
 * pairs to their first option. Fields are looked up in onFinishInflate, which must run before the
 * other methods.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class TradeUsValidationView extends LinearLayout {

    /**
     * SHOW/NOT_SHOW are the characters read from the return code, the SELECT values are what the
     * getters return, and the VIEW names choose which layout a code applies to.
     */
    public final static String US_VALIDATION_SHOW = "1";
    public final static String US_VALIDATION_NOT_SHOW = "0";
    public final static String US_VALIDATION_SELECT_POSI_RESULT = "1";
    public final static String US_VALIDATION_SELECT_NEGA_RESULT = "0";
    public final static String US_VALIDATION_VIEW_EXPIRATION = "expiration";
    public final static String US_VALIDATION_VIEW_OUTSIDE_TRADE = "outside_trade";
    private LinearLayout mUsValidationExpirationLayout;             //美股委托有效期布局
    private LinearLayout mUsValidationOutsideTradeLayout;           //美股委托盘前盘后布局

    private RadioButton mUsValidationOnlyToday;     //当日有效
    private RadioButton mUsValidationBeforeCancel;  //美股有效期内
    private RadioButton mUsValidationOutsideTradeAllowed;       //允许盘前盘后交易
    private RadioButton mUsValidationOutsideTradeNotAllowed;    //禁止盘前盘后交易

    public TradeUsValidationView(Context context) {
        super(context);
    }

    public TradeUsValidationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeUsValidationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mUsValidationExpirationLayout = (LinearLayout) findViewById(R.id.us_trade_validation_expiration);
        mUsValidationOnlyToday = (RadioButton) findViewById(R.id.us_trade_validation_only_today);
        mUsValidationBeforeCancel = (RadioButton) findViewById(R.id.us_trade_validation_before_cancel);

        mUsValidationOutsideTradeLayout = (LinearLayout) findViewById(R.id.us_trade_validation_outside_trade);
        mUsValidationOutsideTradeAllowed = (RadioButton) findViewById(R.id.us_trade_validation_outside_trade_allowed);
        mUsValidationOutsideTradeNotAllowed = (RadioButton) findViewById(R.id.us_trade_validation_outside_trade_not_allowed);
    }


    /**
     * isBuyMode only changes which selector drawable is used; all four buttons share one square
     * size. The two titles are looked up by id on every call rather than kept in fields.
     */
    public void initTheme(boolean isBuyMode) {
        int defaultTextColor = ThemeManager.getColor(getContext(), R.color.mgkh_text_normal);
        mUsValidationExpirationLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.button_jiaoyistock_background));
        ((TextView) findViewById(R.id.us_trade_validation_expiration_title)).
                setTextColor(defaultTextColor);
        mUsValidationOnlyToday.setTextColor(defaultTextColor);
        mUsValidationBeforeCancel.setTextColor(defaultTextColor);
        mUsValidationOutsideTradeLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.button_jiaoyistock_background));
        ((TextView) findViewById(R.id.us_trade_validation_outside_trade_title)).
                setTextColor(defaultTextColor);
        mUsValidationOutsideTradeAllowed.setTextColor(defaultTextColor);
        mUsValidationOutsideTradeNotAllowed.setTextColor(defaultTextColor);

        if (isBuyMode) {
            //买入美股按钮初始化
            initCompoundButtonDrawable(mUsValidationOnlyToday, R.drawable.us_trade_buy_radio_selector, R.dimen.mgkh_default_320dp_of_14);
            initCompoundButtonDrawable(mUsValidationBeforeCancel, R.drawable.us_trade_buy_radio_selector, R.dimen.mgkh_default_320dp_of_14);
            initCompoundButtonDrawable(mUsValidationOutsideTradeAllowed, R.drawable.us_trade_buy_radio_selector, R.dimen.mgkh_default_320dp_of_14);
            initCompoundButtonDrawable(mUsValidationOutsideTradeNotAllowed, R.drawable.us_trade_buy_radio_selector, R.dimen.mgkh_default_320dp_of_14);
        } else {
            //卖出美股按钮初始化
            initCompoundButtonDrawable(mUsValidationOnlyToday, R.drawable.mgkh_radio_selector, R.dimen.mgkh_default_320dp_of_14);
            initCompoundButtonDrawable(mUsValidationBeforeCancel, R.drawable.mgkh_radio_selector, R.dimen.mgkh_default_320dp_of_14);
            initCompoundButtonDrawable(mUsValidationOutsideTradeAllowed, R.drawable.mgkh_radio_selector, R.dimen.mgkh_default_320dp_of_14);
            initCompoundButtonDrawable(mUsValidationOutsideTradeNotAllowed, R.drawable.mgkh_radio_selector, R.dimen.mgkh_default_320dp_of_14);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to a
     * size×size square first; the drawable goes on the left.
     */
    public void initCompoundButtonDrawable(CompoundButton radioButton, int drawableId, int dimenX) {
        Drawable drawable = getResources().getDrawable(drawableId);
        int size = getResources().getDimensionPixelSize(dimenX);
        drawable.setBounds(0, 0, size, size);
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * 根据返回码控制显示
     */
    public void controlAllViewsVisibility(String retCode) {
        // An empty code or one shorter than 4 characters hides the whole view. Otherwise only the
        // last two characters are read.
        if (TextUtils.isEmpty(retCode)
                || retCode.length() < 4) {
            setVisibility(GONE);
            return;
        }
        // Example: "0010" gives outside-trade code "0" (that layout hidden) and expiration code
        // "1" (that layout visible), so the view is shown.
        String OUTSIDE_TRADE_RETCODE = retCode.substring(retCode.length() - 1, retCode.length());
        String EXPIRATION_RETCODE = retCode.substring(retCode.length() - 2, retCode.length() - 1);

        boolean expirationControlYes = setValidationViewVissibility(EXPIRATION_RETCODE,
                US_VALIDATION_VIEW_EXPIRATION);
        boolean outsideTadeControlYes = setValidationViewVissibility(OUTSIDE_TRADE_RETCODE,
                US_VALIDATION_VIEW_OUTSIDE_TRADE);
        // The non-short-circuit | does not change which calls run, since both results are computed
        // above; the view is shown if either layout is visible.
        if (expirationControlYes | outsideTadeControlYes) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Code "1" shows the layout and returns true, and "0" hides it and returns false. Any other
     * code leaves the layout untouched and returns false, because visible keeps Integer.MAX_VALUE.
     */
    private boolean setValidationViewVissibility(String code, String type) {
        int visible = Integer.MAX_VALUE;//返回码不是"0"或"1"时返回false
        if (TextUtils.equals(US_VALIDATION_NOT_SHOW, code)
                || TextUtils.equals(US_VALIDATION_SHOW, code)) {
            visible = TextUtils.equals(US_VALIDATION_SHOW, code) ? View.VISIBLE : View.GONE;
            if (!TextUtils.isEmpty(type)
                    && TextUtils.equals(type, US_VALIDATION_VIEW_EXPIRATION)) {
                setValidateionExpirationVisiblie(visible);
            } else if (!TextUtils.isEmpty(type)
                    && TextUtils.equals(type, US_VALIDATION_VIEW_OUTSIDE_TRADE)) {
                setValidateionOutsideTradeVisiblie(visible);
            }
        }
        return visible == VISIBLE ? true : false;
    }

    /**
     * 美股有效日期
     */
    private void setValidateionExpirationVisiblie(int visiblity) {
        // Values other than the three View visibility constants are ignored. Callers here only
        // pass VISIBLE or GONE.
        if (visiblity != View.VISIBLE && visiblity != View.INVISIBLE && visiblity != View.GONE) {
            return;
        }

        if (mUsValidationExpirationLayout != null) {
            mUsValidationExpirationLayout.setVisibility(visiblity);
        }
    }

    /**
     * 美股盘前盘后
     */
    private void setValidateionOutsideTradeVisiblie(int visiblity) {
        if (visiblity != View.VISIBLE && visiblity != View.INVISIBLE && visiblity != View.GONE) {
            return;
        }

        if (mUsValidationOutsideTradeLayout != null) {
            mUsValidationOutsideTradeLayout.setVisibility(visiblity);
        }

    }


    /**
     * 清处数据和选择
     */
    public void clearData() {
        // Selects today-only and outside-trade-allowed, so the getters then return "0" and "1" for
        // visible layouts.
        mUsValidationOnlyToday.setChecked(true);
        mUsValidationOutsideTradeAllowed.setChecked(true);
    }

    /**
     * @return:当日有效"0" 美股有效期内"1"
     */
    public String getValidationExpiration() {
        // Only GONE gives ""; an INVISIBLE layout still reports a choice. If neither button is
        // checked, the result is "1".
        if (mUsValidationExpirationLayout.getVisibility() == View.GONE) {
            return "";

        } else if (mUsValidationOnlyToday.isChecked()) {
            return US_VALIDATION_SELECT_NEGA_RESULT;
        }
        return US_VALIDATION_SELECT_POSI_RESULT;

    }

    /**
     * @return:允许盘前盘后成交"1" 禁止盘前盘后成交"0"
     */
    public String getValidationOutsideTradeAllowed() {
        // If neither button is checked, the result is "0".
        if (mUsValidationOutsideTradeLayout.getVisibility() == View.GONE) {
            return "";

        } else if (mUsValidationOutsideTradeAllowed.isChecked()) {
            return US_VALIDATION_SELECT_POSI_RESULT;
        }
        return US_VALIDATION_SELECT_NEGA_RESULT;

    }

    /**
     * These accessors hand out the buttons themselves, so callers can attach listeners or change
     * the selection.
     */
    public RadioButton getmUsValidationBeforeCancel() {
        return mUsValidationBeforeCancel;
    }

    public RadioButton getmUsValidationOutsideTradeNotAllowed() {
        return mUsValidationOutsideTradeNotAllowed;
    }

    public RadioButton getmUsValidationOutsideTradeAllowed() {
        return mUsValidationOutsideTradeAllowed;
    }

    public RadioButton getmUsValidationOnlyToday() {
        return mUsValidationOnlyToday;
    }
}
