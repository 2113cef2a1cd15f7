/*
 * A tab item that shows only a name. After inflation it finds its text view and paints the theme's
 * background and text colors. Returning to the default state repaints those same colors.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/*
 * 该tab条目比较简单，只设置背景颜色和文本颜色
 */
public class SingleTabItem extends BaseTabItem{
    private TextView tabNameView;

    public SingleTabItem(Context context) {
        super(context);
    }

    public SingleTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before initTheme, which uses tabNameView directly; setTabName skips setting the
        // text while this lookup has not yet run.
        tabNameView = (TextView)findViewById(R.id.text);
        initTheme();
    }

    public void initTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxscene_bg_color));
        tabNameView.setTextColor(ThemeManager.getColor(getContext(), R.color.hsxf_selector_color));
    }

    @Override
    public void setDefaultBg() {
        // The default state only reapplies the theme colors, and setSelectedBg leaves the view
        // unchanged.
        initTheme();
    }

    @Override
    public void setSelectedBg() {
    }

    @Override
    public void showNewTip(boolean isShow) {
    }

    @Override
    public void setTabName(String name) {
        if(tabNameView != null){
            tabNameView.setText(name);
        }
    }
}
