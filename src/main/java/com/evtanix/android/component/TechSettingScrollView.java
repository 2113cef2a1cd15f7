package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.mobeta.android.dslv.DragSortListView;

/**
 * The scrolling body of the tech settings page (MyTechSetting, id deteter). Its technical list is
 * as tall as all its rows, so while a row is dragged near the list's edge this view scrolls by the
 * same amount instead.
 */
public class TechSettingScrollView extends ScrollView implements DragSortListView.j {

    public TechSettingScrollView(Context context) {
        super(context);
    }

    public TechSettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TechSettingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDragScroll(int dy) {
        scrollBy(0, dy);
    }
}
