/*
 * A LinearLayout container that paints itself with the theme's global background once inflated.
 * Its container lifecycle callbacks do nothing, it returns null from getTitleStruct, and it
 * returns false from getBottomVisiable and onMenuItemSelected.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;

public class CustomService extends LinearLayout implements ComponentContainer {
    public CustomService(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The colour is read only once, at inflation, so a later theme change does not repaint
        // this view.
        CustomService.this.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
