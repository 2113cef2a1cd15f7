/*
 * Root container for a quotation page, telling the page framework how to build its title bar and
 * that the bottom bar stays visible. The title bar carries a search view on the right and hides
 * its left button. The foreground, background and remove callbacks do nothing, and
 * onMenuItemSelected returns false, so menu items are not consumed here.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;

public class HangQingContainer extends RelativeLayout implements ComponentContainer {

    public HangQingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        titleBarStruct.setRightView(TitleBarViewBuilder.CreateSearchView(getContext()));
        titleBarStruct.setTitleBarLeftVisible(false);//隐藏左侧按钮
        return titleBarStruct;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The background colour is read from the theme once, at inflation; nothing here repaints
        // it later.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }
}
