/*
 * Builds one row of a trade menu: a label and a small round red dot used as a hint.
 * onFinishInflate sets up the row. The setValue overloads and setmLab only change the label text,
 * and setRedpointVisibiliable shows or hides the dot. initDisplayAndBg applies the theme's
 * background and text colors. Until inflation finishes, mLabel and mRedPoint are null and those
 * calls do nothing.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 交易菜单的一行：名称和红点提示。名称是id为kfsjj_menu_name的TextView，布局中没有时由
 * 本view自己添加。
 */
public class ListMenuItem extends LinearLayout {

    /**
     * 菜单项：menuId为点击后进入的页面id，0表示分组标题
     */
    public static class MenuItemModel {
        public String menuText;
        public int iconResId;
        public int menuId;
        public boolean isNew;

        public MenuItemModel(String menuText, int iconResId, int menuId, boolean isNew) {
            this.menuText = menuText;
            this.iconResId = iconResId;
            this.menuId = menuId;
            this.isNew = isNew;
        }
    }

    private TextView mLabel;
    private View mRedPoint;

    public ListMenuItem(Context context) {
        super(context);
    }

    public ListMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding only: 12 dp on each side, leaving the height to the layout.
        int padding = dp(12);
        setPadding(padding, 0, padding, 0);
        View label = findViewById(R.id.kfsjj_menu_name);
        // Uses the layout's kfsjj_menu_name only if it is a TextView. Otherwise it adds one of
        // width 0 and weight 1, so the label takes the remaining width.
        if (label instanceof TextView) {
            mLabel = (TextView) label;
        } else {
            mLabel = new TextView(getContext());
            addView(mLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The dot is a 6 dp oval drawn by a GradientDrawable. It is added after the label, so it
        // sits at the row's right end.
        mRedPoint = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFE93030);
        mRedPoint.setBackgroundDrawable(dot);
        // INVISIBLE rather than GONE keeps the dot's 6 dp slot, so showing it later does not shift
        // the label.
        mRedPoint.setVisibility(View.INVISIBLE);
        addView(mRedPoint, new LayoutParams(dp(6), dp(6)));
    }

    /**
     * Converts dp to whole pixels, truncating; at density 1.5, 6 dp gives 9 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A null model leaves the label unchanged; of the model only menuText is shown.
     */
    public void setValue(MenuItemModel model) {
        if (model != null) {
            setLabel(model.menuText);
        }
    }

    /**
     * @param textResId 名称
     * @param frameId 点击后进入的页面（点击由页面按view处理）
     */
    public void setValue(int textResId, int frameId) {
        // Like setmLab, only the label changes; getString throws if the resource id does not
        // exist.
        setLabel(getResources().getString(textResId));
    }

    /**
     * 只设置名称，没有目标页面
     */
    public void setmLab(int textResId) {
        setLabel(getResources().getString(textResId));
    }

    /**
     * Every label change goes through here, so this null check covers calls made before inflation
     * finishes.
     */
    private void setLabel(CharSequence text) {
        if (mLabel != null) {
            mLabel.setText(text);
        }
    }

    /**
     * @param visibility View.VISIBLE或View.INVISIBLE
     */
    public void setRedpointVisibiliable(int visibility) {
        if (mRedPoint != null) {
            mRedPoint.setVisibility(visibility);
        }
    }

    /**
     * 按当前主题设置文字颜色和背景
     */
    public void initDisplayAndBg() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_item_bg));
        if (mLabel != null) {
            mLabel.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        }
    }
}
