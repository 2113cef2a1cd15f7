/*
 * A layout container for the new-stock subscription tab that only supplies its title bar and
 * otherwise takes no action. The title is built with `WeituoTitleBuilder` from a string resource.
 * The bottom bar is reported hidden, menu selections are never handled, and the foreground,
 * background and remove callbacks are empty.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoTitleBuilder;
import com.evtanix.plat.android.R;

/**
 * 新股申购tab
 */
public class WeituoStockApplyContainer extends LinearLayout implements ComponentContainer {

    public WeituoStockApplyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoStockApplyContainer(Context context) {
        super(context);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        WeituoTitleBuilder titleBuilder = new WeituoTitleBuilder();
        String xgsgText = getContext().getString(R.string.weituo_firstpage_xgsg_text);
        titleBuilder.setTitle(xgsgText);
        // Passing the context lets the builder produce the final `TitleBarStruct` for the title
        // set just above.
        return titleBuilder.buildStruct(getContext());
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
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
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

}
