/*
 * Header bar for a chicang/chedan switch, made of two tab texts, two column-header views and two
 * dividers, all colored from ThemeManager once inflation finishes. The view never switches on its
 * own. The caller passes a click listener for each tab and calls onChicangTxClick or
 * onChedanTxClick, which highlights that tab, resets the other one and shows the matching header.
 * Until one of those runs, the headers' visibility is whatever the layout sets.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class StockOptionCCTopView extends LinearLayout {

    private TextView mChedanTx;
    private TextView mChiCangTx;
    private View mChicangChedanLayout;
    private View mChicangHeadView;
    private View mChedanHeadView;
    private View divider0;
    private View divider1;

    public StockOptionCCTopView(Context context) {
        super(context);
    }

    public StockOptionCCTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionCCTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views are looked up only after super.onFinishInflate, and every later method relies on them,
     * so none may be called before inflation finishes. The two tab texts are searched inside the
     * switch layout rather than the whole view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChicangChedanLayout = findViewById(R.id.chicangchedan_switch);
        mChiCangTx = (TextView) mChicangChedanLayout.findViewById(R.id.view_chicang_click);
        mChedanTx = (TextView) mChicangChedanLayout.findViewById(R.id.view_chedan_click);
        divider0 = findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.divider0);
        divider1 = findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.divider1);
        mChicangHeadView = findViewById(R.id.chicanghead);
        mChedanHeadView = findViewById(R.id.chedanhead);
        initChedanHead();
        initChicangHead();
        int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        divider0.setBackgroundColor(dividerColor);
        divider1.setBackgroundColor(dividerColor);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    /**
     * The selected tab gets the light text color and the pressed background, and the other tab
     * gets dark text on the global background, so calling the two methods alternately swaps the
     * styles back and forth.
     */
    public void onChedanTxClick() {
        int colorUn = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int color = ThemeManager.getColor(getContext(), R.color.text_light_color);
        mChedanTx.setTextColor(color);
        mChedanTx.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.list_item_pressed_bg));
        mChiCangTx.setTextColor(colorUn);
        int bgColorUn = ThemeManager.getColor(getContext(), R.color.global_bg);
        mChiCangTx.setBackgroundColor(bgColorUn);
        showChedanHead();
    }

    /**
     * Mirror of onChedanTxClick with the two tabs' roles swapped.
     */
    public void onChicangTxClick() {
        int colorUn = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int color = ThemeManager.getColor(getContext(), R.color.text_light_color);
        mChiCangTx.setTextColor(color);
        mChiCangTx.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.list_item_pressed_bg));
        mChedanTx.setTextColor(colorUn);
        int bgColorUn = ThemeManager.getColor(getContext(), R.color.global_bg);
        mChedanTx.setBackgroundColor(bgColorUn);
        showChicangHead();
    }

    /**
     * A null listener leaves any earlier listener in place rather than clearing it.
     */
    public void setClickListenerForChicang(OnClickListener listener) {
        if (listener != null) {
            mChiCangTx.setOnClickListener(listener);
        }
    }

    public void setClickListenerForChedan(OnClickListener listener) {
        if (listener != null) {
            mChedanTx.setOnClickListener(listener);
        }
    }

    private void showChicangHead() {
        if (mChicangHeadView.getVisibility() != View.VISIBLE) {
            mChicangHeadView.setVisibility(View.VISIBLE);
        }
        // The hidden header is made INVISIBLE rather than GONE, so it keeps taking up layout
        // space.
        if (mChedanHeadView.getVisibility() != View.INVISIBLE) {
            mChedanHeadView.setVisibility(View.INVISIBLE);
        }
    }

    private void showChedanHead() {
        if (mChedanHeadView.getVisibility() != View.VISIBLE) {
            mChedanHeadView.setVisibility(View.VISIBLE);
        }
        if (mChicangHeadView.getVisibility() != View.INVISIBLE) {
            mChicangHeadView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Colors the four column titles and three lines of the chicang header. The ids are looked up
     * inside that header only, so the chedan header's views with the same ids are not affected.
     */
    private void initChicangHead() {
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);

        ((TextView) mChicangHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.shizhi)).setTextColor(textColor);
        ((TextView) mChicangHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.chengbenandnewprice)).setTextColor(textColor);
        ((TextView) mChicangHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.chicangandcanuse)).setTextColor(textColor);
        ((TextView) mChicangHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.yingkui)).setTextColor(textColor);
        mChicangHeadView.findViewById(androidx.media.R.id.line1).setBackgroundColor(dividerColor);
        mChicangHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.line2).setBackgroundColor(dividerColor);
        mChicangHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.middle_line).setBackgroundColor(dividerColor);
    }

    /**
     * Applies the same coloring to the chedan header; it runs first in onFinishInflate, but the
     * two init methods do not depend on each other.
     */
    private void initChedanHead() {
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);

        ((TextView) mChedanHeadView.findViewById(R.id.qiquan)).setTextColor(textColor);
        ((TextView) mChedanHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.yingkui)).setTextColor(textColor);
        ((TextView) mChedanHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.chicangandcanuse)).setTextColor(textColor);
        ((TextView) mChedanHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.chengbenandnewprice)).setTextColor(textColor);
        mChedanHeadView.findViewById(androidx.media.R.id.line1).setBackgroundColor(dividerColor);
        mChedanHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.line2).setBackgroundColor(dividerColor);
        mChedanHeadView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.middle_line).setBackgroundColor(dividerColor);
    }
}
