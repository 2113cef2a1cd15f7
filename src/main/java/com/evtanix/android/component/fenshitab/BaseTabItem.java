/*
 * Builds its three child views in code: a centred single-line name, a 6dp red oval anchored to the
 * name's top right, and a 2dp line along the bottom. setDefaultBg and setSelectedBg switch the
 * colours and the line and record the selected flag, which subclasses read. Both read their
 * colours from ThemeManager on each call, so calling them again picks up a theme change. The
 * layout key and the red-dot flag are kept for the owner.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 分时页 {@link TabBar} 的一个标签：标签名(id text)、右上角的新内容红点(id tip)，选中时名称变色并在底部画指示线。
 */
public class BaseTabItem extends RelativeLayout {

    protected TextView nameView;
    protected View tipView;
    protected View indicatorView;
    /**
     * Changed only by applyDefaultLook and setSelectedBg; subclasses check it to reapply the
     * background of the current state.
     */
    protected boolean selected;
    /**
     * Only stored and returned; nothing else in this class reads it.
     */
    private String layoutKey;
    /**
     * Kept apart from tipView's visibility, so isShowRedDot reports the last request.
     */
    private boolean showRedDot;

    public BaseTabItem(Context context) {
        this(context, null);
    }

    public BaseTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        // The fixed ids let tipView's RelativeLayout rules refer to the name view.
        nameView.setId(R.id.text);
        nameView.setSingleLine(true);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        nameParams.addRule(CENTER_IN_PARENT);
        addView(nameView, nameParams);
        tipView = new View(context);
        tipView.setId(R.id.tip);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ThemeManager.getColor(context, R.color.new_red));
        tipView.setBackgroundDrawable(dot);
        tipView.setVisibility(View.GONE);
        // 6dp by 6dp; the oval drawable makes it a round dot.
        LayoutParams tipParams = new LayoutParams(dip(6), dip(6));
        tipParams.addRule(ALIGN_TOP, R.id.text);
        // Together with ALIGN_TOP, this puts the dot just past the name's right edge, level with
        // its top.
        tipParams.addRule(RIGHT_OF, R.id.text);
        addView(tipView, tipParams);
        indicatorView = new View(context);
        // Full width, 2dp high, pinned to the bottom edge.
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, dip(2));
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorView, indicatorParams);
        // Calls the private method, not the overridable setDefaultBg, so a subclass override does
        // not run before that subclass's fields are initialised.
        applyDefaultLook();
    }

    protected int dip(float value) {
        // Converts dp to pixels by display density and truncates: 6dp at density 2.0 gives 12, and
        // 2.5dp at 1.5 gives 3 (3.75 cut down).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTabName(String name) {
        nameView.setText(name);
    }

    public void setLayoutKey(String layoutKey) {
        this.layoutKey = layoutKey;
    }

    public String getLayoutKey() {
        return layoutKey;
    }

    /** 未选中的样子 */
    public void setDefaultBg() {
        applyDefaultLook();
    }

    private void applyDefaultLook() {
        selected = false;
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxscene_bg_color));
        nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        // INVISIBLE keeps the line's 2dp of space, so selecting an item does not change its
        // height.
        indicatorView.setVisibility(View.INVISIBLE);
    }

    /** 选中的样子 */
    public void setSelectedBg() {
        selected = true;
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxscene_bg_color));
        int color = ThemeManager.getColor(getContext(), R.color.hsxf_selector_color);
        nameView.setTextColor(color);
        // The line and the name share the selected colour.
        indicatorView.setBackgroundColor(color);
        indicatorView.setVisibility(View.VISIBLE);
    }

    /** 显示或隐藏新内容的红点 */
    public void showNewTip(boolean isShow) {
        showRedDot = isShow;
        if (tipView != null) {
            tipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }
}
