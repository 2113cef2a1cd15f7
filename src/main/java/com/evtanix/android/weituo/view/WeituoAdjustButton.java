/*
 * Styles a plus or minus step button on the trade entry screen. Its background depends on three
 * things: buy or sell side, add or subtract, and whether its optional label is showing. setBuy and
 * setAdd only store flags, so the new look appears on the next initTheme or setText call, and only
 * initTheme also recolors the label.
 */
package com.evtanix.android.weituo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media.R;

import com.evtanix.android.theme.ThemeManager;

/**
 * 委托页面的加减调整按钮
 */

public class WeituoAdjustButton extends RelativeLayout {

    private TextView mText;
    private boolean isBuy = true;
    private boolean isAdd = true;

    public WeituoAdjustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        // R here is the imported androidx.media.R; the drawable and color ids below are named
        // through the app's own R class.
        mText = (TextView) findViewById(R.id.text);
    }

    public void initTheme() {
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), getBackgroundResId()));
        mText.setTextColor(ThemeManager.getColor(getContext(), getTextColorResId()));
    }

    /**
     * Picks one of eight drawables, and a visible label selects the deviation variants; for
     * example, sell side, subtract, with the label shown gives trade_sale_minus_deviation_bg.
     */
    private int getBackgroundResId() {
        if (mText.getVisibility() == View.VISIBLE) {
            if (isBuy) {
                if (isAdd) {
                    return com.evtanix.plat.android.R.drawable.trade_buy_plus_deviation_bg;
                }
                return com.evtanix.plat.android.R.drawable.trade_buy_minus_deviation_bg;
            }

            if (isAdd) {
                return com.evtanix.plat.android.R.drawable.trade_sale_plus_deviation_bg;
            }
            return com.evtanix.plat.android.R.drawable.trade_sale_minus_deviation_bg;
        }
        if (isBuy) {
            if (isAdd) {
                return com.evtanix.plat.android.R.drawable.trade_buy_plus_bg;
            }
            return com.evtanix.plat.android.R.drawable.trade_buy_minus_bg;
        }

        if (isAdd) {
            return com.evtanix.plat.android.R.drawable.trade_sale_plus_bg;
        }
        return com.evtanix.plat.android.R.drawable.trade_sale_minus_bg;
    }

    /**
     * The text color depends only on the buy or sell side, not on add or subtract.
     */
    private int getTextColorResId() {
        if (isBuy) {
            return com.evtanix.plat.android.R.color.wt_adjust_btn_text_color_red;
        }
        return com.evtanix.plat.android.R.color.wt_adjust_btn_text_color_blue;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void setText(String text) {
        // A null or empty label is made INVISIBLE rather than GONE, so it keeps its space, and the
        // plain background is chosen.
        if (TextUtils.isEmpty(text)) {
            mText.setVisibility(View.INVISIBLE);
        } else {
            mText.setVisibility(View.VISIBLE);
            mText.setText(text);
        }
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), getBackgroundResId()));
    }
}
